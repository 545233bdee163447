/*
 * Fills a grid with one image per element. Each element is turned into a string with
 * String.valueOf, loaded by Glide and center-cropped into the cell. Rows are inflated and recycled
 * by the base adapter.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.common.R;

import java.util.List;

/**
 * 分享素材的图片九宫格，每格一张图片（列表元素是图片地址）。
 */
public class ImageGridAdapter extends BaseListAdapter {

    public ImageGridAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Callers that change the shared list in place call this so the grid redraws; setData is for
     * swapping in a different list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ImageHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position) {
        ImageHolder holder = (ImageHolder) baseHolder;
        Glide.with(context).load(String.valueOf(getItem(position))).placeholder(R.drawable.net).centerCrop()
                .into(holder.imageView);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_image_grid, null);
    }

    class ImageHolder extends BaseViewHolder {
        ImageView imageView;

        ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.grid_image);
        }
    }
}
