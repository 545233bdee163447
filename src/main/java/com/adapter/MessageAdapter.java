/*
 * Binds MessageItem rows into item_message. MessageHolder caches the dot and three text views, and
 * each bind sets the dot's visibility and the title, content and date texts from the item at that
 * position.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bean.MessageItem;
import com.selnovia.common.R;

import java.util.List;

/**
 * 消息列表：标题、内容、日期，未读的消息前面有红点。
 */
public class MessageAdapter extends BaseListAdapter {

    public MessageAdapter(Context context, List<MessageItem> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new MessageHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder baseHolder, int position) {
        MessageHolder holder = (MessageHolder) baseHolder;
        MessageItem item = (MessageItem) getItem(position);
        // The dot is hidden only when getUrl() returns "1". Putting the constant first makes a
        // null value show the dot instead of throwing. Example: "1" hides the dot, while "0" or
        // null shows it.
        holder.unreadDot.setVisibility("1".equals(item.getUrl()) ? View.GONE : View.VISIBLE);
        holder.titleText.setText(item.getTitle());
        holder.contentText.setText(item.getContent());
        holder.dateText.setText(item.getDate());
    }

    @Override
    public View inflateItemView(int position) {
        return inflater.inflate(R.layout.item_message, null);
    }

    class MessageHolder extends BaseViewHolder {
        /**
         * Held as a plain View, so any view type in the layout works for the dot.
         */
        View unreadDot;
        TextView titleText;
        TextView contentText;
        TextView dateText;

        MessageHolder(View view) {
            super(view);
            unreadDot = view.findViewById(R.id.message_unread);
            titleText = (TextView) view.findViewById(R.id.message_title);
            contentText = (TextView) view.findViewById(R.id.message_content);
            dateText = (TextView) view.findViewById(R.id.message_date);
        }
    }
}
