/*
 * The super constructor runs EditView's init, which inflates the item and finds contentLayout, so
 * initEditText can add a full-size EditText there. setText and getText read and write that
 * EditText directly.
 */
package com.view.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnovia.common.R;

/**
 * 商品描述里的一段文字。
 */
public class EditTextView extends EditView {

    EditText editText;

    public EditTextView(Context context) {
        super(context);
        initEditText();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    void initEditText() {
        editText = new EditText(getContext());
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setHint(R.string.view_goods_text_hint);
        contentLayout.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public boolean isEmpty() {
        // Whitespace-only text counts as empty, so a block holding only spaces or newlines reports
        // true.
        return getText().trim().length() == 0;
    }
}
