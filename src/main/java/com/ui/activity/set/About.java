/*
 * Shows the about screen with a back toolbar and a label joining the app name to the client
 * version read from AppConfig.
 */
package com.ui.activity.set;

import android.os.Bundle;
import android.widget.TextView;

import com.c.AppConfig;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

/**
 * 关于我们
 * 
 */
public class About extends BaseActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	public int getTitleId() {
		return R.string.about;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		TextView tx = (TextView) findViewById(R.id.version);
		// The version string resource takes the client version as its format argument.
		tx.setText(getString(org.cj.R.string.app_name) + getString(R.string.tx_version, AppConfig.getInstance().getClientVersion()));
	}

}
