/*
 * Binds MessageItem rows into item_msg_sys. The base adapter's abstract hooks delegate to the
 * public createHolder and bindItem, so callers and subclasses can build or fill a MessageHolder
 * directly. Each bind sets the badge visibility and the title, content and time texts.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bean.MessageItem;
import com.selnovia.common.R;

import java.util.List;

/**
 * The list is raw, so every element must be a MessageItem or the cast in bindItem fails.
 */
public class NotifyMessageAdapter extends BaseListAdapter {

    public NotifyMessageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        // Delegating lets a subclass change the holder by overriding createHolder alone. The
        // object returned must still be a MessageHolder, since bindViewHolder casts to it.
        return createHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem((MessageHolder) holder, position);
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_msg_sys, null);
    }

    public MessageHolder createHolder(View view) {
        return new MessageHolder(view);
    }

    public void bindItem(final MessageHolder holder, final int position) {
        final MessageItem item = (MessageItem)getItem(position);

        // The badge shows until the item is marked read (getUrl() "1"). getUrl() must not return
        // null, or the equals call throws.
        holder.statusBadge.setVisibility(!item.getUrl().equals("1")?View.VISIBLE:View.GONE);
        // All three texts are reset on each bind, so a recycled row does not keep the previous
        // message.
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());
        holder.timeText.setText(item.getDate());
    }

    public class MessageHolder extends BaseViewHolder {
        TextView statusBadge;
        TextView titleText;
        TextView contentText;
        TextView timeText;
        public MessageHolder(View view) {
            super(view);
            // statusBadge is found with an id from org.cj.R. The other views use this module's R.
            statusBadge = (TextView)view.findViewById(org.cj.R.id.textView1);
            titleText = (TextView)view.findViewById(R.id.textView2);
            contentText = (TextView)view.findViewById(R.id.textView3);
            timeText = (TextView)view.findViewById(R.id.textView4);
        }
    }
}
