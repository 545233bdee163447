/*
 * onDraw lets the image button draw first, then the caption, then the badge, so the badge sits on
 * top. setNum only stores the text and invalidates, and all sizes come from display metrics. Text
 * sizes use scaledDensity, so they follow the user's font scale.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.selnovia.common.R;

/**
 * 右上角带数字角标的图片按钮；数字为空或 "0" 时不画角标，超过 99 显示 "99+"。
 * 按钮的说明文字（contentDescription）写在图片下方的留白里，随按钮一起隐藏。
 */
public class IndexImageButton extends AppCompatImageButton {

    String num;
    final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexImageButton(Context context) {
        super(context);
        initPaints();
    }

    public IndexImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    void initPaints() {
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        captionPaint.setColor(getResources().getColor(R.color.text_color));
        captionPaint.setTextAlign(Paint.Align.CENTER);
        captionPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNum(String num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(getContentDescription())) {
            // The baseline centers the caption in the bottom padding. Height 100, padding 30,
            // ascent -11 and descent 3 give 100 - 15 + 4 = 89.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    getHeight() - getPaddingBottom() / 2f - (captionPaint.descent() + captionPaint.ascent()) / 2, captionPaint);
        }
        // The caption is drawn before this check, so it shows even without a badge.
        if (TextUtils.isEmpty(num) || "0".equals(num)) return;
        String text = num;
        // "120" becomes "99+", while a non-numeric value such as "new" is drawn unchanged.
        try {
            if (Integer.parseInt(num) > 99) text = "99+";
        } catch (NumberFormatException e) {
            // 不是数字就原样显示
        }
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The center sits one radius from the right and top edges, so the 8dp circle touches the
        // top-right corner.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
