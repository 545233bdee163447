/*
 * Binds Goods rows and turns their button clicks into calls on two listeners that the host sets.
 * bindViewHolder fills the image, name, price and stock text and decides the shelf state from the
 * status. It then attaches fresh click handlers that capture this row's goods and position. Shelf
 * and edit clicks go to OnOperateListener as an operation code, the goods id and the position,
 * while share clicks pass the whole Goods to OnGoodsActionListener.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.utils.RoundCornerTransform;

import java.util.List;

/**
 * 首页的商品列表。每行：图片、名称、价格、库存和销量，按钮“上架/下架”“编辑”“分享”。
 * 上架/下架按状态发操作 "1"（状态 "0" 时上架）或 "2"（状态 "1" 时下架），编辑发操作 "3"，
 * count 都是这一行的序号；分享交给 OnGoodsActionListener。
 */
public class GoodsAdapter extends BaseListAdapter {

    public interface OnOperateListener {
        void onOperate(String operateType, String goodId, int count);
    }

    public interface OnGoodsActionListener {
        void onGoodsAction(Goods goods);
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(String index, String goodsId);
    }

    /**
     * Both listeners are read when a button is clicked, not when the row is bound, so a listener
     * set after binding still receives clicks. A null listener makes the click do nothing.
     */
    OnOperateListener operateListener;
    OnGoodsActionListener actionListener;

    public GoodsAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    public void setOnOperateListener(OnOperateListener listener) {
        operateListener = listener;
    }

    public void setOnGoodsActionListener(OnGoodsActionListener listener) {
        actionListener = listener;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new GoodsHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, final int position) {
        GoodsHolder holder = (GoodsHolder) baseHolder;
        final Goods goods = (Goods) getItem(position);
        holder.nameText.setText(goods.getName());
        // The price string is shown as given after the yuan sign, with no number formatting here.
        holder.priceText.setText("￥" + goods.getPrice());
        holder.stockText.setText(context.getString(R.string.view_goods_stock_sales, goods.getStock(), goods.getSales()));
        // Only status "1" counts as on shelf, and "0", empty or any other value shows the on-shelf
        // label. Example: with status "1" the button shows the off-shelf text and a click sends
        // ("2", id, position). With status "0" a click sends ("1", id, position).
        final boolean onShelf = "1".equals(goods.getStatus());
        holder.shelfButton.setText(onShelf ? R.string.view_goods_off_shelf : R.string.view_goods_on_shelf);
        Glide.with(context).load(goods.getImg()).placeholder(R.drawable.net)
                .transform(new RoundCornerTransform(context, 5)).into(holder.photoView);
        // Handlers are replaced on every bind, so a recycled row reports the goods it now shows
        // rather than the one it first showed.
        holder.shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) operateListener.onOperate(onShelf ? "2" : "1", goods.getId(), position);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) operateListener.onOperate("3", goods.getId(), position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onGoodsAction(goods);
            }
        });
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_goods, null);
    }

    class GoodsHolder extends BaseViewHolder {
        ImageView photoView;
        TextView nameText;
        TextView priceText;
        TextView stockText;
        Button shelfButton;
        Button editButton;
        Button shareButton;

        GoodsHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.goods_image);
            nameText = (TextView) view.findViewById(R.id.goods_name);
            priceText = (TextView) view.findViewById(R.id.goods_price);
            stockText = (TextView) view.findViewById(R.id.goods_stock);
            shelfButton = (Button) view.findViewById(R.id.goods_shelf);
            editButton = (Button) view.findViewById(R.id.goods_edit);
            shareButton = (Button) view.findViewById(R.id.goods_share);
        }
    }
}
