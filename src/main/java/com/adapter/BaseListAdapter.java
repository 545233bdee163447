/*
 * Base ListView adapter over a raw List. getView inflates a row only when no recycled view is
 * given, builds its holder once, stores it in the view tag, and then calls bindViewHolder for
 * every position. Subclasses supply inflateItemView, createViewHolder and bindViewHolder, and each
 * must cast the holder and the list elements to its own types.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：子类给出行布局（inflateItemView）、行 holder（createViewHolder）和绑定（bindViewHolder），
 * 行 View 带着 holder 复用。
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * setData replaces this reference without copying, and a null list counts as empty in
     * getCount.
     */
    protected List list;
    /**
     * 子类自己定义的列表类型，基类只保存。
     */
    protected Integer type;

    public BaseListAdapter(Context context, List list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public BaseListAdapter(Context context, List list, Integer type) {
        this(context, list);
        this.type = type;
    }

    public void setData(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = inflateItemView(position);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder stored when it was inflated, so findViewById
            // runs only once per row view.
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    public abstract BaseViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(BaseViewHolder holder, int position);

    public abstract View inflateItemView(int position);
}
