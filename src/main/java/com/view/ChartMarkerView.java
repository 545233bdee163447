/*
 * MPAndroidChart calls refreshContent with the highlighted Entry. The view fills tvContent and
 * lets an optional CallBack rewrite it through getTvContent before the base class handles the
 * marker.
 */
package com.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.selnovia.common.R;

/**
 * 折线图点选时弹出的标记：布局里的 tvContent 显示文字，文字由 CallBack 按点的 x 值填写。
 */
public class ChartMarkerView extends MarkerView {

    public interface CallBack {
        void onRefresh(float position, String text);
    }

    final TextView tvContent;
    CallBack callBack;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // 先给默认文字（点的 y 值），再让回调按 x 改写
        tvContent.setText(String.valueOf(e.getY()));
        if (callBack != null) {
            // Both arguments come from the same entry: its x value, and its y value as text.
            callBack.onRefresh(e.getX(), String.valueOf(e.getY()));
        }
        // Called last so the base class works with the final text.
        super.refreshContent(e, highlight);
    }
}
