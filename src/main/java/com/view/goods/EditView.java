/*
 * init inflates view_goods_edit_item into this vertical LinearLayout and wires its three buttons
 * to onClick; subclasses then add their content to contentLayout. The list owner must keep
 * position current with setPosition after every insert, move or removal. onClick reports the
 * stored value, not the view's place in its parent.
 */
package com.view.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnovia.common.R;

/**
 * 商品描述编辑器里的一块（文字或图片）：上面是内容，下面一排按钮“插入”“上移”“删除”，
 * 按钮交给 EditListener，带上这一块当前的序号 position。
 * offset 记下上移动画结束时的 translationY，下一次动画从这里开始。
 */
public abstract class EditView extends LinearLayout implements View.OnClickListener {

    public interface EditListener {
        void onInsertRequested(int position);

        void onItemRemoved(int position);

        void onItemMoved(EditView view, int position);
    }

    EditListener listener;
    int position;
    int offset;
    ViewGroup contentLayout;

    public EditView(Context context) {
        super(context);
        init();
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated item becomes part of this layout and findViewById
        // can reach its ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_goods_edit_item, this, true);
        contentLayout = (ViewGroup) findViewById(R.id.edit_content);
        findViewById(R.id.edit_insert).setOnClickListener(this);
        findViewById(R.id.edit_move_up).setOnClickListener(this);
        findViewById(R.id.edit_delete).setOnClickListener(this);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 这一块有没有内容。
     */
    public abstract boolean isEmpty();

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (listener == null) return;
        if (v.getId() == R.id.edit_insert) {
            listener.onInsertRequested(position);
        } else if (v.getId() == R.id.edit_move_up) {
            // The view itself is passed, so the listener gets both the block and its position.
            listener.onItemMoved(this, position);
        } else if (v.getId() == R.id.edit_delete) {
            listener.onItemRemoved(position);
        }
    }
}
