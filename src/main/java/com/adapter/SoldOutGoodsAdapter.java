/*
 * Binds goods rows that show name, price, sales, turnover, stock, added date and a rounded
 * thumbnail, with three image buttons per row. The constructor forwards a type value to the
 * three-argument BaseListAdapter constructor, and the hooks delegate to createHolder and bindItem.
 * Button one reports to a GoodsAdapter.OnGoodsClickListener, button two to this class's
 * OnGoodsActionListener, and button three opens GoodsDetail directly. The two listeners are set
 * separately through setListener and setActionListener.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.ui.activity.goods.GoodsDetail;
import com.utils.RoundCornerTransform;

import java.util.List;

import util.AppStateHelper;

public class SoldOutGoodsAdapter extends BaseListAdapter {


    com.view.ImageSourceDialog imageSourceDialog;//弹出框


    public SoldOutGoodsAdapter(Context context, List<Goods> list, Integer type) {
        super(context, list, type);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem((SoldOutGoodsHolder) holder, position);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_sold_out, null);
    }

    public SoldOutGoodsHolder createHolder(View view) {
        return new SoldOutGoodsHolder(view);
    }


    public void bindItem(final SoldOutGoodsHolder holder, final int position) {
        final Goods goods = (Goods) getItem(position);

        holder.nameText.setText(goods.getName());
        holder.priceText.setText("￥" + goods.getPrice());
        // Sales, turnover and stock are passed as format arguments to string resources, so each
        // resource's placeholders decide how they appear.
        holder.saleText.setText(context.getString(R.string.xl_1_s, goods.getSales()));
        holder.dealAmountText.setText(context.getString(R.string.cje_1_s, goods.getTurnover()));
        holder.storageText.setText(context.getString(R.string.kc_1_s, goods.getStock()));
        holder.addTimeText.setText(context.getString(R.string.tjrq_1_s, AppStateHelper.formatDate(goods.getDate(),"yyyy-MM-dd HH:mm:ss","yyyy/MM/dd")));
        //加载商品图片（圆角）
        Glide.with(context).load(goods.getImg())
                .placeholder(R.drawable.net)
                .override(AppStateHelper.dip2px(context, 100), AppStateHelper.dip2px(context, 100))
                .transform(new RoundCornerTransform(context, 5))
                .into(holder.photoView);

        // Clicks report the fixed index "1" with the goods id. clickListener must be set through
        // setListener before a click arrives.
        holder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onGoodsClick("1",goods.getId());
            }
        });

        // 编辑 hands the row position and goods id to the action listener.
        holder.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position goes out as its decimal string, so row 3 sends "3".
                // actionListener comes from setActionListener, separately from clickListener.
                actionListener.onGoodsAction(String.valueOf(position), goods.getId());
            }
        });

        holder.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The goods object travels as an extra keyed by the Goods class name, so
                // GoodsDetail must read it under that same key. No listener is involved in this
                // action.
                context.startActivity(new Intent(context,GoodsDetail.class).putExtra(Goods.class.getName(),goods));
            }
        });
    }



    /**
     * Views are found once from the row root. The three buttons are ImageButtons here, not the
     * Button type used in the order adapters.
     */
    class SoldOutGoodsHolder extends BaseViewHolder {

        ImageView photoView;
        TextView nameText;
        TextView priceText;
        TextView saleText;
        TextView dealAmountText;
        TextView storageText;
        TextView addTimeText;
        ImageButton firstButton;
        ImageButton secondButton;
        ImageButton thirdButton;

        public SoldOutGoodsHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.imageView1);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            priceText = (TextView) view.findViewById(R.id.price_tv);
            saleText = (TextView) view.findViewById(R.id.sale_tv);
            dealAmountText = (TextView) view.findViewById(R.id.dealAmount_tv);
            storageText = (TextView) view.findViewById(R.id.storage_tv);
            addTimeText = (TextView) view.findViewById(R.id.addTime_tv);
            firstButton = (ImageButton) view.findViewById(R.id.button1);
            secondButton = (ImageButton) view.findViewById(R.id.button2);
            thirdButton = (ImageButton) view.findViewById(R.id.button3);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Receives the second button's click as the row position in string form plus the goods id.
     */
    public interface OnGoodsActionListener{
        public void onGoodsAction(String index,String goodsId);
    }
    /**
     * This listener type is declared in GoodsAdapter; here only button one calls it, passing "1"
     * as the first argument.
     */
    GoodsAdapter.OnGoodsClickListener clickListener;
    OnGoodsActionListener actionListener;

    public void setActionListener(OnGoodsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setListener(GoodsAdapter.OnGoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
