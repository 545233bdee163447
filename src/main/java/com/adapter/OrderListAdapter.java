/*
 * Binds Order rows into item_order_list. Each bind writes the order number through a format
 * string, the date, a status label looked up in STATUS_TEXT, the receiver text from the order
 * address and the goods image. A missing address or missing goods leaves that field blank or shows
 * only the placeholder instead of failing.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Order;
import com.bumptech.glide.Glide;
import com.selnovia.common.R;
import com.utils.RoundCornerTransform;

import java.util.List;

/**
 * 订单页签的列表。每行：订单号、下单日期、状态、收件人、商品图片。
 * 状态按 OrderListFragment 的页码：1 待付款、2 待发货、3 待收货、4 已完成、5 已关闭。
 */
public class OrderListAdapter extends BaseListAdapter {

    /**
     * Index 0 is unused so that a status value can index the array directly; valid statuses are 1
     * to 5.
     */
    static final int[] STATUS_TEXT = {0, R.string.view_order_unpaid, R.string.view_order_paid,
            R.string.view_order_shipped, R.string.view_order_done, R.string.view_order_closed};

    /**
     * 列表所在的页（OrderListFragment 对调后的页码）。
     */
    final int page;

    public OrderListAdapter(Activity context, List<Order> list, int page) {
        super(context, list);
        this.page = page;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new OrderHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position) {
        OrderHolder holder = (OrderHolder) baseHolder;
        Order order = (Order) getItem(position);
        holder.orderNoText.setText(context.getString(R.string.view_order_no, order.getOrderId()));
        holder.dateText.setText(order.getDate());
        int status = order.getStatus();
        // The range check turns 0, negatives and values above 5 into an empty label. Example:
        // status 3 shows view_order_shipped, and status 6 shows nothing.
        holder.statusText.setText(status > 0 && status < STATUS_TEXT.length ? context.getString(STATUS_TEXT[status]) : "");
        holder.receiverText.setText(order.getAddress() == null ? "" : order.getAddress().getModel());
        // When there are no goods, Glide is given null, so no image is fetched and the placeholder
        // remains.
        Glide.with(context).load(order.getGoods() == null ? null : order.getGoods().getImage())
                .placeholder(R.drawable.net).transform(new RoundCornerTransform(context, 5)).into(holder.photoView);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_order_list, null);
    }

    class OrderHolder extends BaseViewHolder {
        TextView orderNoText;
        TextView dateText;
        TextView statusText;
        TextView receiverText;
        ImageView photoView;

        OrderHolder(View view) {
            super(view);
            orderNoText = (TextView) view.findViewById(R.id.order_no);
            dateText = (TextView) view.findViewById(R.id.order_date);
            statusText = (TextView) view.findViewById(R.id.order_status);
            receiverText = (TextView) view.findViewById(R.id.order_receiver);
            photoView = (ImageView) view.findViewById(R.id.order_image);
        }
    }
}
