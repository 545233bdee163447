/*
 * Draws a pill-shaped track in one of two colors, with a white knob at the left or right end, both
 * read from toggleOn at each draw. Clicks flip that flag and redraw, and only clicks reach the
 * listener.
 */
package v.Widget.Button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点一下在开/关之间切换并通知 OnToggleChanged；setToggleOn/Off 只改状态不通知。
 * 不可用（setEnabled(false)）时画成半透明且不响应点击。
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    static final int ON_COLOR = Color.parseColor("#4EBB7F");
    static final int OFF_COLOR = Color.parseColor("#DADBDA");

    boolean toggleOn = false;
    OnToggleChanged listener;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF rect = new RectF();

    public ToggleButton(Context context) {
        super(context);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes and the redraw is requested before the listener runs, so the
                // listener sees the new value.
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) listener.onToggle(toggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled View gets no clicks from the framework, so only its look needs changing here.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50x30dp, which resolveSize keeps unless the parent gives an exact size or a
        // smaller limit.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track ends round and also sets the knob size.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = toggleOn ? getWidth() - radius : radius;
        // The knob is 2px smaller than the track radius, leaving a thin ring of track color around
        // it; its center sits one radius in from the active end.
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
