/*
 * Builds an onboarding pager inside a given root view. setup inflates the pager and its circle
 * indicator, adds one GuideFragment per background resource, and flags the last one so it shows a
 * button that opens Login and finishes the host activity. During a swipe, PageChangeListener
 * blends the pager background from a start colour to an end colour by overall scroll progress.
 * PageTransformer slides the child views listed in pageTints at decreasing distances. setup must
 * run before either listener is built, because both read activity, adapter or pageTints.
 */
package com.utils;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import com.selnovia.common.R;
import com.ui.activity.Login;
import com.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuidePager {
    /**
     * Maps a page's first child view id to the ids of the views PageTransformer moves. Every
     * GuideFragment reports the same guide id, so one entry serves all pages.
     */
    SparseArray<int[]> pageTints = new SparseArray<>();
    TextSwitcher guideText;
    GuideAdapter adapter;
    ViewPager pager;
    CirclePageIndicator indicator;
    Activity activity;

    /**
     * The field initialisers read activity and adapter, so the listener must be created after
     * setup has set both and added every page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        String[] texts;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        /**
         * Total scroll distance from the first page to the last, taking each page to be one
         * display width wide.
         */
        int totalWidth = width * (adapter.getCount() - 1);
        int startColor = activity.getResources()
                .getColor(R.color.guide_start_background);
        int endColor = activity.getResources()
                .getColor(R.color.guide_end_background);

        @TargetApi(11)
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {// position为当前左边页面Position(从0开始)，positionOffset为变化的比率[0, 1)，positionOffsetPixels为偏移量
            // Example: width 1080 with 3 pages gives totalWidth 2160, the scroll to the last page.
            // The middle page gives 1080 pixels, so v = 0.5 and the colour is the midpoint.
            int pixels = position * width + positionOffsetPixels;
            float v = pixels / (float) totalWidth;
            // ArgbEvaluator blends each colour channel linearly, so v 0 gives the start colour and
            // v 1 gives the end colour.
            Integer color = (Integer) evaluator.evaluate(v, startColor, endColor);
            pager.setBackgroundColor(color);
        }

        @Override
        public void onPageSelected(int position) {
            // Changes the caption only when texts is set and has an entry for the selected page.
            if (texts != null && texts.length > position)
                guideText.setText(texts[position]);
        }


        @Override
        public void onPageScrollStateChanged(int position) {

        }
    }

    public static class GuideFragment extends Fragment {
        boolean last;
        int backgroundRes;
        /**
         * newInstance also stores each new fragment in this shared static field.
         */
        static GuideFragment instance = new GuideFragment();

        /**
         * The flag and resource go into the arguments Bundle and are read back in onViewCreated,
         * so they survive when the system recreates the fragment.
         */
        public static GuideFragment newInstance(boolean isLast, int res) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("last", isLast);
            arguments.putInt("resource", res);
            instance = new GuideFragment();
            instance.setArguments(arguments);
            return instance;
        }

        public int getGuideId() {
            return R.id.guide;
        }

        public int[] getButtonIds() {
            // Views that PageTransformer moves, in order; the first one listed moves the farthest.
            return new int[]{R.id.button1, };
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.view_guide, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            last = getArguments().getBoolean("last");
            backgroundRes = getArguments().getInt("resource");
            getView().setBackgroundResource(backgroundRes);
            // Only the last page shows button1. Both buttons open Login and finish the host
            // activity, and button2's visibility is left as the layout sets it.
            if (last) {
                view.findViewById(R.id.button1).setVisibility(View.VISIBLE);
                view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), Login.class));
                        getActivity().finish();
                    }
                });
                view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), Login.class));
                        getActivity().finish();
                    }
                });
            }
        }

    }

    /**
     * Passed to PageTransformer: the first view moves 1.2 page widths per unit of position, and
     * each later view moves half as far as the one before it.
     */
    final float translationFactor = 1.2f;
    final float fadeFactor = 0.5f;

    class PageTransformer implements ViewPager.PageTransformer {
        float scaleFactor, decayFactor;

        public PageTransformer(float factor, float decayF) {
            scaleFactor = factor;
            decayFactor = decayF;
        }

        @TargetApi(11)
        @Override
        public void transformPage(View view, float position) {
            float width = view.getWidth();
            float translationX = width * scaleFactor;
            ViewGroup vg = (ViewGroup) view;
            int[] ids = pageTints.get(vg.getChildAt(0).getId());
            // Pages whose first child id is not in pageTints are left unmoved.
            if (ids == null)
                return;
            for (int id : ids) {
                View child = view.findViewById(id);
                // A view that is not found is skipped, but the distance is still halved for the
                // views after it.
                if (child != null) {
                    child.setTranslationX(translationX * position);
                }
                translationX *= decayFactor;
            }

        }
    }

    public class GuideAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public GuideAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment f) {
            fragments.add(f);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * The pager is inflated with no parent and then added to rootView. The activity must be a
     * FragmentActivity because of the cast used to get its fragment manager.
     */
    public void setup(Activity activity, ViewGroup rootView, int[] backgrounds, int[] tintColor) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.view_pager, null);
        rootView.addView(view);
        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        adapter = new GuideAdapter(((FragmentActivity) activity).getSupportFragmentManager());
        int i = 0;
        for (int guide : backgrounds) {
            ++i;
            // i counts from 1, so only the last background gets isLast set to true.
            GuideFragment f = GuideFragment.newInstance(i == backgrounds.length, guide);
            adapter.addFragment(f);
            pageTints.put(f.getGuideId(), f.getButtonIds());
        }
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // true reverses the pages' drawing order. The page listener is registered through the
        // indicator, which was attached to the pager just before.
        pager.setPageTransformer(true, new PageTransformer(translationFactor, fadeFactor));
        indicator.setOnPageChangeListener(new PageChangeListener());
    }
}
