/*
 * Holds a ViewPager of slider pages plus a dot indicator, and can step through the pages on a
 * timer. addSlider and removeAllSliders change the adapter's list, notify the pager and rebuild
 * the indicator's dots; the indicator also listens to the pager, so it follows page changes.
 * startAutoCycle posts cycleTask on a Handler bound to the looper of the thread that built the
 * view. Each run advances one page and reposts itself, so cycling continues until stopAutoCycle is
 * called or the view is detached from the window.
 */
package v.Widget.library;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import v.Widget.library.Indicators.PagerIndicator;
import v.Widget.library.SliderTypes.BaseSliderView;

/**
 * 图片轮播：一个 ViewPager 放各页 BaseSliderView，自动轮播时每 duration 毫秒翻到下一页，最后一页之后回到第一页。
 */
public class SliderLayout extends RelativeLayout {

    public enum PresetIndicators {
        Center_Bottom
    }

    final ViewPager pager;
    final PagerIndicator indicator;
    final SliderAdapter adapter = new SliderAdapter();
    final Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic page changes. cycleTask reads it each time it
     * reschedules, so setDuration takes effect from the next post.
     */
    long duration = 4000;

    final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 pages nothing moves, but the task still reposts itself. The modulo
            // wraps: with 3 pages, from page 2 the next item is (2+1)%3 = 0, scrolled back to the
            // first page with animation.
            if (adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        // Hidden until setIndicatorVisibility is called.
        indicator.setVisibility(View.GONE);
        pager.addOnPageChangeListener(indicator);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        adapter.sliders.add(slider);
        adapter.notifyDataSetChanged();
        // The dots are rebuilt on every addition, with the pager's current item as the selected
        // dot.
        indicator.setCount(adapter.getCount(), pager.getCurrentItem());
    }

    public void removeAllSliders() {
        adapter.sliders.clear();
        adapter.notifyDataSetChanged();
        indicator.setCount(0, 0);
    }

    public void startAutoCycle() {
        // Removing any pending run first keeps repeated starts from stacking several timer chains.
        stopAutoCycle();
        handler.postDelayed(cycleTask, duration);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycleTask);
    }

    public void setPresetIndicator(PresetIndicators preset) {
        // The indicator was added with RelativeLayout params in the constructor, so this cast
        // holds. The rules place it centred at the bottom with an 8dp margin.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setLayoutParams(params);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setVisibility(View.VISIBLE);
    }

    public PagerAdapter getSliderAdapter() {
        return adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending cycleTask, which references this view, so the timer stops once the
        // view leaves the window.
        handler.removeCallbacks(cycleTask);
    }

    static class SliderAdapter extends PagerAdapter {
        final List<BaseSliderView> sliders = new ArrayList<>();

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys
            // and reinstantiates all of them; pages stay correct after removeAllSliders or an
            // insertion.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getView is called each time a page is instantiated, including after every data
            // change.
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
