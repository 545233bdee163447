/*
 * getView builds a new full-size ImageView on every call and loads the inherited url into it with
 * Glide, showing R.drawable.net until the image arrives. It then hands the view to the inherited
 * bindClick.
 */
package com.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.common.R;

import v.Widget.library.SliderTypes.BaseSliderView;

/**
 * 首页轮播的一页：整页一张图片，点击交给 OnSliderClickListener。
 */
public class BannerSliderView extends BaseSliderView {

    public BannerSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page, trimming whichever side overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).placeholder(R.drawable.net).into(imageView);
        bindClick(imageView);
        return imageView;
    }
}
