package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages are a fixed list of fragments. The pager's page objects are the fragments' root views, not
 * the fragments themselves.
 */
public class FragmentPageAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	static class OnPageChangeCallback {

		/**
		 * Called when the current page is scrolled.
		 *
		 * @param position Position index of the first page currently being displayed.
		 * @param positionOffset Value from [0, 1) indicating the offset from the page at position.
		 * @param positionOffsetPixels Value in pixels indicating the offset from position.
		 */
		public void onScrolled(int position, float positionOffset, int positionOffsetPixels){}

		/**
		 * Called when a new page becomes selected.
		 *
		 * @param position Position index of the new selected page.
		 */
		public void onSelected(int position){}

		/**
		 * Called when the scroll state changes.
		 *
		 * @param state The new scroll state.
		 */
		public void onStateChanged(int state){}

	}
	
	private FragmentManager fragmentManager;
	
	private ArrayList<Fragment> fragments;

	private int currentPosition = 0;

	private OnPageChangeCallback listener;
	
	public FragmentPageAdapter(ArrayList<Fragment> fragments,FragmentManager fragmentManager) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * The onPage callbacks arrive only when this adapter is registered as the pager's page change
	 * listener.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if(listener != null){
			listener.onStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(listener != null){
			listener.onScrolled(position,positionOffset,positionOffsetPixels);
		}

	}

    public OnPageChangeCallback getListener() {
        return listener;
    }

    public void setListener(OnPageChangeCallback listener) {
        this.listener = listener;
    }
	@Override
	public void onPageSelected(int position) {
		// The previous page is paused before the new one resumes. currentPosition starts at 0, so
		// the list must not be empty. Selecting the same index again pauses it and then resumes
		// it.
		fragments.get(currentPosition).onPause();
		if(fragments.get(position).isAdded()){
			fragments.get(position).onResume();
		}
		currentPosition = position;
		if(listener != null){
			listener.onSelected(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// Only the first instantiation adds the fragment. Its tag is the simple class name, so two
		// fragments of one class share a tag.
		if(!fragment.isAdded()){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();
			
			fragmentManager.executePendingTransactions();
		}
		// getView() must be non-null here. destroyItem only detaches the view and leaves the
		// fragment added, so a returning page is re-attached rather than re-added.
		if(fragment.getView().getParent() == null){
			container.addView(fragment.getView());
		}
		return fragment.getView();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This matches the view object returned by instantiateItem.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The default keeps existing pages in place when notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	
	
}
