/*
 * Binds price-comparison rows into item_goods_price. The list is raw, so each element must be a
 * ComparePriceBean or the cast in bindViewHolder fails. PriceHolder caches the image and three
 * text views, and every bind refills them and starts a new Glide load so that recycled rows show
 * current data.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.ComparePriceBean;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.utils.RoundCornerTransform;

import java.util.List;

/**
 * 商品详情里的比价列表：每行图片、标题、价格和可赚金额。
 */
public class GoodsListAdapter extends BaseListAdapter {

    public GoodsListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new PriceHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position) {
        PriceHolder holder = (PriceHolder) baseHolder;
        ComparePriceBean item = (ComparePriceBean) getItem(position);
        holder.titleText.setText(item.getTitle());
        holder.priceText.setText("￥" + item.getPrice());
        // The earn value is inserted into the view_goods_earn format string, while the price is
        // only prefixed with the yuan sign.
        holder.earnText.setText(context.getString(R.string.view_goods_earn, item.getEarn()));
        // The placeholder drawable shows until the load finishes.
        Glide.with(context).load(item.getImg()).placeholder(R.drawable.net)
                .transform(new RoundCornerTransform(context, 5)).into(holder.photoView);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_goods_price, null);
    }

    class PriceHolder extends BaseViewHolder {
        ImageView photoView;
        TextView titleText;
        TextView priceText;
        TextView earnText;

        PriceHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.price_image);
            titleText = (TextView) view.findViewById(R.id.price_title);
            priceText = (TextView) view.findViewById(R.id.price_value);
            earnText = (TextView) view.findViewById(R.id.price_earn);
        }
    }
}
