/*
 * Binds worker account rows, reusing the Order bean, with the page type given at construction
 * choosing the labels and action codes of the two buttons. The BaseListAdapter hooks delegate to
 * createHolder and bindItem. Each bind shows both buttons and the control bar and assigns button
 * texts and click handlers by page type. It then fills the date, name with phone, power value and
 * a rounded avatar. Clicks go to the OnWorkerActionListener set through setListener, carrying a
 * string code from "1" to "4" plus the order and row position.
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
import com.selnovia.common.R;
import com.utils.RoundCornerTransform;

import java.text.DecimalFormat;
import java.util.List;

public class WorkerManageAdapter extends BaseListAdapter {

    DecimalFormat priceFormat = new DecimalFormat("0.00");
    //页面类型：1、已绑定账户 2、未绑定账户
    int status;

    c.base.BaseFragment helper;
    public WorkerManageAdapter(Context context, List<Order> list, int status,c.base.BaseFragment helper) {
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
        bindItem((WorkerHolder) holder, position);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.worker_manage_item_layout, null);
    }

    public WorkerHolder createHolder(View view) {
        return new WorkerHolder(view);
    }

    public void bindItem(WorkerHolder holder, final int position) {
        final Order order = (Order) getItem(position);

        // Both buttons and the control bar are shown for every page type. A status other than 1 or
        // 2 leaves their text and click handlers unset by this bind.
        holder.firstButton.setVisibility(View.VISIBLE);
        holder.secondButton.setVisibility(View.VISIBLE);
        holder.rootView.findViewById(R.id.view_control).setVisibility(View.VISIBLE);
        switch (status){
            case 1://已绑定账户
                holder.firstButton.setText("解除绑定");
                holder.secondButton.setText("修改权限");
                // Page type 1 maps the first button to code "1" and the second to "2". The
                // listener must already be set when a click arrives, since onClick calls it
                // directly.
                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onWorkerAction("1",order,position);
                    }
                });
                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onWorkerAction("2",order,position);
                    }
                });
                break;
            case 2://未绑定账户
                holder.firstButton.setText("审核通过");
                holder.secondButton.setText("审核不通过");
                // Page type 2 uses codes "3" and "4", so a single listener can tell all four
                // actions apart without knowing the page type.
                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onWorkerAction("3",order,position);
                    }
                });
                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onWorkerAction("4",order,position);
                    }
                });
                break;
        }


        // The order's date value goes into nameText, its name and phone joined by two tabs into
        // infoText, and its power value into addressText.
        holder.nameText.setText(order.getDate());
        holder.infoText.setText(order.getName()+"\t\t"+order.getTel());
        holder.addressText.setText(order.getPower());
        //加载头像（圆角）
        Glide.with(context).load(order.getImg())
                .placeholder(R.drawable.touxiangh)
                .transform(new RoundCornerTransform(context, 5))
                .into(holder.avatarView);

    }


    /**
     * Looks up its views once from the row root. nameText uses org.cj.R and the rest use the
     * common R class.
     */
    class WorkerHolder extends BaseViewHolder{
        TextView nameText;
        TextView infoText;
        TextView addressText;
        TextView extraText;

        RelativeLayout spareLayout;
        TextView spareTextE;


        TextView spareTextG;
        TextView spareTextH;
        TextView spareTextI;
        TextView spareTextJ;

        Button firstButton;
        Button secondButton;

        ImageView avatarView;


        public WorkerHolder(View view) {
            super(view);
            nameText = (TextView)view.findViewById(org.cj.R.id.textView1);
            infoText = (TextView)view.findViewById(R.id.textView2);
            addressText = (TextView)view.findViewById(R.id.textView3);
            extraText = (TextView)view.findViewById(R.id.textView2_1);

            firstButton = (Button)view.findViewById(R.id.button1);
            secondButton = (Button)view.findViewById(R.id.button2);

            avatarView = (ImageView)view.findViewById(R.id.imageView);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Codes "1" and "2" come from bound-account rows and "3" and "4" from unbound ones. position
     * is the index of the row that was bound.
     */
    public interface OnWorkerActionListener{
        public void onWorkerAction(String index,Order order,int position);
    }
    OnWorkerActionListener listener;

    public void setListener(OnWorkerActionListener listener) {
        this.listener = listener;
    }
}
