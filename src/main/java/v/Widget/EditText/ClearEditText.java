/*
 * Shows a clear icon at the right end of the input whenever it holds text, and empties the input
 * when that icon is tapped. Both constructors run init, which sizes the icon and registers a text
 * watcher. Every text change calls updateClearIcon, which swaps the right compound drawable and
 * keeps the other three. onTouchEvent tests whether a release falls inside the icon's horizontal
 * band.
 */
package v.Widget.EditText;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 输入框右侧带清除按钮：有文字时显示，点它清空输入。
 */
public class ClearEditText extends AppCompatEditText {

    Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // 20dp converted to pixels; at density 2.0 the icon is 40x40 px. The bounds must be set
        // because setCompoundDrawables draws each drawable with the bounds it already has.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        // Called once at the end of init because text set from XML attributes arrives in the super
        // constructor, before the watcher exists.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right drawable; indices 0, 1 and 3 (left, top, bottom) are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon occupies the strip between the width minus the total right padding (which
        // includes the drawable) and the width minus the plain right padding. For example, with
        // width 300, right padding 10 and total right padding 50, a release with x from 250 to 290
        // clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // Clearing fires the text watcher, which hides the icon again; returning true keeps
            // the base class from handling the release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
