/*
 * Order search screen. It embeds OrderListFragment at index 0 and loads it only when the
 * keyboard's search action fires. The search text is written into the fragment's query, then
 * showEmptyState starts the refresh. Back and Click both go through exitActivity, which hides the
 * keyboard before the base exit.
 */
package com.ui.activity.order;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import v.Widget.EditText.ClearEditText;

public class OrderSearch extends BaseActivity {

	ClearEditText searchEdit;
	OrderListFragment resultFragment;

	@Override public void initView(Bundle savedInstanceState) {
		// Sets the theme, content view and toolbar itself instead of relying on getLayoutId and
		// getTitleId.
		setTheme(R.style.SearchTheme);
		setContentView(R.layout.activity_order_search);
		toolbar = (Toolbar) findViewById(R.id.id_toolbar);
		setSupportActionBar(toolbar);
		initToolbar(R.drawable.back, -1);
		// Index 0 is PAGE_ALL and no LOAD_ALL argument is given, so the fragment loads nothing on
		// resume until a search runs.
		resultFragment = OrderListFragment.newInstance(0);
		getSupportFragmentManager().beginTransaction().add(R.id.container, resultFragment, OrderListFragment.class.getName()).commit();
		searchEdit = (ClearEditText) findViewById(R.id.editText1);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The search text goes into the shared query through setSortOrder and is sent
					// with the next OrderListRequest.
					resultFragment.getQuery().setSortOrder(searchEdit.getText().toString());
					resultFragment.showEmptyState();
					hideKeyboard();
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
	}

	public void Click(View view) {
		exitActivity();
	}

	/**
	 * Back goes through exitActivity so the keyboard is hidden first.
	 */
	@Override public void onBackPressed() {
		//don't super
		exitActivity();
	}

	@Override public void exitActivity() {
		hideKeyboard();
		super.exitActivity();
	}
}
