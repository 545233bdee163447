/*
 * Wraps a FIT_CENTER android.widget.ImageView, full width with wrap-content height, inside
 * EditView's contentLayout. The class name shadows the platform ImageView, so the platform type is
 * written fully qualified throughout.
 */
package com.view.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 商品描述里的一张图片；图片地址由调用方放在 tag 里，图片由调用方加载到 getImageView()。
 */
public class ImageView extends EditView {

    android.widget.ImageView imageView;

    public ImageView(Context context) {
        super(context);
        initImageView();
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initImageView();
    }

    void initImageView() {
        imageView = new android.widget.ImageView(getContext());
        imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
        contentLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public android.widget.ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends only on the tag, not on whether a picture has been loaded.
        return getTag() == null;
    }
}
