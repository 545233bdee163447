/*
 * Describes one slider page: it stores a context, an image address and an optional click listener,
 * and leaves building the page View to subclasses through getView. The setters return this so
 * calls can be chained. A subclass passes its view to bindClick to route taps to the listener.
 */
package v.Widget.library.SliderTypes;

import android.content.Context;
import android.view.View;

/**
 * 轮播里的一页：一张图片地址加点击监听，具体的 View 由子类 getView 给出。
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected Context context;
    protected String url;
    protected OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    /**
     * 给整页 View 绑上点击，点击时通知监听者。
     */
    protected void bindClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after bindClick still receives
                // clicks; with none set, the tap is ignored.
                if (onSliderClickListener != null) onSliderClickListener.onSliderClick(BaseSliderView.this);
            }
        });
    }

    public abstract View getView();
}
