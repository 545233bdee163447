/*
 * Binds order rows for a list whose page-wide status value, fixed at construction, selects which
 * controls and labels each row shows. The BaseListAdapter hooks delegate to createHolder and
 * bindItem, which casts to ExchangeOrderHolder, so the holder type and the binding logic stay
 * paired. bindItem hides every control first and fills the status and price text by status branch.
 * It then sets the date, goods name, contact line and rounded goods image, which are common to all
 * rows. Only in the refund branch does the right button forward clicks to the
 * OnExchangeActionListener given through setListener, with an action index of 1 or 2.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.Order;
import com.bumptech.glide.Glide;
import com.d.NumberFormats;
import com.selnovia.common.R;
import com.utils.RoundCornerTransform;

import java.text.DecimalFormat;
import java.util.List;

public class ExchangeOrderAdapter extends BaseListAdapter {

    DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Page-wide row mode read in bindItem: 1 to 3 show purchase prices and 4 shows refund details.
     * Any other value leaves statusText and priceText untouched by the switch.
     */
    int status;

    public ExchangeOrderAdapter(Context context, List<Order> list, int status) {
        super(context, list);
        this.status = status;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The cast holds because createViewHolder always builds an ExchangeOrderHolder.
        bindItem((ExchangeOrderHolder) holder, position);
    }

    @Override
    public View inflateItemView(int position) {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // a container here.
        return inflater.inflate(R.layout.item_fragment_exchange_order, null);
    }

    public ExchangeOrderHolder createHolder(View view) {
        return new ExchangeOrderHolder(view);
    }

    public void bindItem(final ExchangeOrderHolder holder, final int position) {
        final Order order = (Order) getItem(position);

        // All three buttons and the control bar start hidden on each bind. Only the refund branch
        // turns any of them back on, and leftButton and middleButton stay hidden in every case.
        holder.leftButton.setVisibility(View.GONE);
        holder.middleButton.setVisibility(View.GONE);
        holder.rightButton.setVisibility(View.GONE);
        holder.rootView.findViewById(R.id.view_control).setVisibility(View.GONE);
        switch (status) {
            case 1://待收货
                holder.statusText.setText("待收货");
                // Both price values are strings parsed with Float.parseFloat, so a null or
                // non-numeric value throws here. Cases 1 to 3 differ only in the status label.
                holder.priceText.setText("价格：" + NumberFormats.TWO_DECIMALS.format(Float.parseFloat(order.getGoods().getPrice()))
                        + "\t\t数量：" + order.getBuyCount() + "\t\t合计：" + NumberFormats.TWO_DECIMALS.format(Float.parseFloat(order.getAllPrice())));
                break;
            case 2://待取货
                holder.statusText.setText("待取货");
                holder.priceText.setText("价格：" + NumberFormats.TWO_DECIMALS.format(Float.parseFloat(order.getGoods().getPrice()))
                        + "\t\t数量：" + order.getBuyCount() + "\t\t合计：" + NumberFormats.TWO_DECIMALS.format(Float.parseFloat(order.getAllPrice())));
                break;
            case 3://已完成
                holder.statusText.setText("已完成");
                holder.priceText.setText("价格：" + NumberFormats.TWO_DECIMALS.format(Float.parseFloat(order.getGoods().getPrice()))
                        + "\t\t数量：" + order.getBuyCount() + "\t\t合计：" + NumberFormats.TWO_DECIMALS.format(Float.parseFloat(order.getAllPrice())));
                break;
            case 4://退款
                // Refund values are shown raw, without number formatting. For example, a return
                // count of 2 and a return price of "20" give 退款数量：2, two tabs, then 退款金额：20.
                holder.priceText.setText("退款数量：" + order.getReturnCount() + "\t\t退款金额：" + order.getReturnPrice());
                holder.rootView.findViewById(R.id.view_control).setVisibility(View.VISIBLE);
                // The inner switch reads the order's own status, unlike the outer one. The right
                // button is made visible for 1, 2 and 6, and a value outside 1 to 6 sets no status
                // label.
                switch (order.getStatus()) {
                    case 1://发起申请
                        holder.statusText.setText("发起申请");
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setText("取消申请");
                        break;
                    case 2:
                        holder.statusText.setText("平台驳回");
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setText("取消申请");
                        break;
                    case 3:
                        holder.statusText.setText("平台同意");
                        holder.rightButton.setVisibility(View.GONE);
                        holder.rightButton.setText("取消申请");
                        break;
                    case 4:
                        holder.statusText.setText("货物退回完毕");
                        holder.rightButton.setVisibility(View.GONE);
                        break;
                    case 5:
                        holder.statusText.setText("退款退货完成");
                        holder.rightButton.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder.statusText.setText("退款退货关闭");
                        holder.rightButton.setVisibility(View.VISIBLE);
                        holder.rightButton.setText("删除订单");
                        break;
                }
                // Status 6 rows, which get the delete label, report action index 1; every other
                // refund status reports index 2. The listener must be set before a click, because
                // onClick calls the field directly.
                if (order.getStatus() == 6) {
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onOrderAction(1, order, position);
                        }
                    });
                } else {
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onOrderAction(2, order, position);
                        }
                    });
                }

                break;
        }

        // These fields are filled for every status, so order.getGoods() must be non-null for all
        // rows, not just priced ones.
        holder.dateText.setText(order.getDate());
        holder.nameText.setText(order.getGoods().getName());
        // Customer name, contact phone and room number are joined by single tabs into one line.
        holder.addressText.setText(order.getCustomerName() + "\t" + order.getContactTel() + "\t" + order.getRoomNumber());

        //加载商品图片（圆角）
        Glide.with(context).load(order.getGoods().getImage())
                .placeholder(R.drawable.net3)
                .transform(new RoundCornerTransform(context, 5))
                .into(holder.photoView);

    }


    /**
     * Looks up its views once from the row root. nameText resolves its id through org.cj.R, while
     * the rest use the common R class, so that id must exist in the inflated layout.
     */
    class ExchangeOrderHolder extends BaseViewHolder {
        TextView nameText;
        TextView priceText;
        TextView dateText;
        TextView statusText;
        private final TextView addressText;
        TextView countText;

        RelativeLayout spareLayout;
        TextView spareTextA;
        TextView spareTextB;
        TextView spareTextC;
        TextView spareTextD;
        TextView spareTextE;

        Button leftButton;
        Button middleButton;
        Button rightButton;

        ImageView photoView;

        public ExchangeOrderHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(org.cj.R.id.textView1);
            priceText = (TextView) view.findViewById(R.id.textView2);
            dateText = (TextView) view.findViewById(R.id.textView1_1);
            statusText = (TextView) view.findViewById(R.id.textView1_2);
            addressText = (TextView) view.findViewById(R.id.textView1_3);
            countText = (TextView) view.findViewById(R.id.textView2_1);

            leftButton = (Button) view.findViewById(R.id.button1);
            middleButton = (Button) view.findViewById(R.id.button2);
            rightButton = (Button) view.findViewById(R.id.button3);

            photoView = (ImageView) view.findViewById(R.id.imageView);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Receives the right-button action: index 1 from status 6 refund rows and index 2 from the
     * others, together with the bound order and its row position.
     */
    public interface OnExchangeActionListener {
        public void onOrderAction(int index, Order order, int position);
    }

    OnExchangeActionListener listener;

    public void setListener(OnExchangeActionListener listener) {
        this.listener = listener;
    }

}
