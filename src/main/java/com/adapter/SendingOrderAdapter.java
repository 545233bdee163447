/*
 * Binds delivery order rows, where each order's own status picks the label and decides whether the
 * two action buttons show. The BaseListAdapter hooks delegate to createHolder and bindItem, which
 * casts to SendingOrderHolder. bindItem sets the status display and wires both buttons to
 * OnSendingActionListener with action index 1 or 2. It then builds a multi-line goods summary and
 * makes the phone text open the dialer with the contact number.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.Goods;
import com.bean.Order;
import com.selnovia.common.R;

import java.text.DecimalFormat;
import java.util.List;

public class SendingOrderAdapter extends BaseListAdapter {

    DecimalFormat priceFormat = new DecimalFormat("0.00");//价格

    c.base.BaseFragment helper;
    /**
     * Passed in by the constructor, but bindItem switches on each order's status rather than on
     * this value.
     */
    int status;


    public SendingOrderAdapter(Context context, List<Order> list, int status, c.base.BaseFragment helper) {
        super(context, list);
        this.status = status;
        this.helper = helper;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem((SendingOrderHolder) holder, position);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.sending_order_item_layout, null);
    }

    public SendingOrderHolder createHolder(View view) {
        return new SendingOrderHolder(view);
    }

    public void bindItem(final SendingOrderHolder holder, final int position) {
        final Order order = (Order) getItem(position);

        // Buttons start hidden and only status 2 shows them. A status outside 1 to 4 leaves them
        // hidden and sets no status label during this bind.
        holder.firstButton.setVisibility(View.GONE);
        holder.secondButton.setVisibility(View.GONE);
        holder.rootView.findViewById(R.id.view_control).setVisibility(View.VISIBLE);
        switch (order.getStatus()){
            case 1:
                holder.statusText.setText("取货中");
                holder.firstButton.setVisibility(View.GONE);
                holder.secondButton.setVisibility(View.GONE);
                break;
            case 2:
                holder.statusText.setText("送货中");
                holder.firstButton.setVisibility(View.VISIBLE);
                holder.secondButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.statusText.setText("送货完成(正常)");
                holder.firstButton.setVisibility(View.GONE);
                holder.secondButton.setVisibility(View.GONE);
                break;
            case 4:
                holder.statusText.setText("送货完成(异常)");
                holder.firstButton.setVisibility(View.GONE);
                holder.secondButton.setVisibility(View.GONE);
                break;
        }
        // Listeners are attached to both buttons on every bind, even while hidden: index 1 for the
        // first button, 2 for the second. setListener must be called before any click, since
        // onClick uses the field directly.
        holder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSendingAction(1,order,position);
            }
        });
        holder.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSendingAction(2,order,position);
            }
        });

        holder.dateText.setText("送货日期："+order.getDate());
        // Builds one line per goods entry, with name and count separated by two tabs and each line
        // ending in a newline. Goods A with 2 and B with 1 give "A\t\t2\nB\t\t1\n", and an empty
        // list gives an empty string. Every list element must be a Goods, or the cast throws.
        String goodsInfo = "";
        for (int i = 0; i < order.getGoodsList().size(); i++) {
            goodsInfo += ((Goods) order.getGoodsList().get(i)).getName() + "\t\t" + ((Goods) order.getGoodsList().get(i)).getCount() + "\n";
        }
        holder.goodsText.setText(goodsInfo);
        holder.nameText.setText("送货人："+order.getCourier());
        holder.phoneText.setText("电话："+order.getContactTel());
        holder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getContactTel()));
                context.startActivity(intent);
            }
        });
    }


    /**
     * Finds its views once from the row root. nameText resolves its id through org.cj.R and the
     * other views through the common R class.
     */
    class SendingOrderHolder extends BaseViewHolder {
        TextView nameText;//送货人
        TextView phoneText;//电话
        TextView dateText;//送货日期
        TextView statusText;//状态
        private final TextView goodsText;//货物
        TextView countText;

        RelativeLayout spareLayout;
        TextView spareTextA;
        TextView spareTextB;
        TextView spareTextC;
        TextView spareTextD;
        TextView spareTextE;

        Button firstButton;
        Button secondButton;
        Button thirdButton;

        public SendingOrderHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(org.cj.R.id.textView1);
            phoneText = (TextView) view.findViewById(R.id.textView2);
            dateText = (TextView) view.findViewById(R.id.textView1_1);
            statusText = (TextView) view.findViewById(R.id.textView1_2);
            goodsText = (TextView) view.findViewById(R.id.textView1_3);
            countText = (TextView) view.findViewById(R.id.textView2_1);

            firstButton = (Button) view.findViewById(R.id.button1);
            secondButton = (Button) view.findViewById(R.id.button2);
            thirdButton = (Button) view.findViewById(R.id.button3);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Called with 1 or 2 for the first or second button, together with the bound order and its row
     * position.
     */
    public interface OnSendingActionListener{
        public void onSendingAction(int index,Order order,int position);
    }
    OnSendingActionListener listener;

    public void setListener(OnSendingActionListener listener) {
        this.listener = listener;
    }
}
