/*
 * Settings screen showing cache size and the current account, with a notification toggle and
 * buttons for password, phone, message settings, cache clearing, update check and logout. The
 * password, phone and message buttons open Login instead when logged out. The toggle sends a
 * ReceiveNoteRequest, and the reply's value sets the toggle and the user's batch, which is stored
 * back in the app data. Cache clearing runs on a worker thread and reports through handler
 * messages 1 and 2. The update check goes through UpdateChecker with the same handler, and a
 * failed upgrade request posts -1.
 */
package com.ui.activity.set;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import c.MyApplication;

import com.api.ReceiveNoteRequest;
import com.api.UpgradeRequest;
import com.bean.OrderInfo;
import com.ui.activity.BaseActivity;
import com.ui.activity.Login;
import com.ui.activity.UpdateChecker;
import com.ui.activity.bascic.MessageSet;

import f.FileUtil;

import java.io.File;

import core.net.request.ApiRequest;

import org.cj.R;
import org.cj.exception.SessionException;

import v.Widget.Button.ToggleButton;

/**
 * 系统设置
 * 
 */
public class SystemSet extends BaseActivity implements android.view.View.OnClickListener, ToggleButton.OnToggleChanged {

	ToggleButton toggle;
	OrderInfo user;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(com.selnovia.common.R.drawable.back, -1);
		try {
			// A session failure leaves user null, and the batch code below checks for that.
			user = getLoggedInUser();
		} catch (SessionException e) {
			e.printStackTrace();
		}
		toggle = (ToggleButton) findViewById(com.selnovia.common.R.id.toggleButton0);
		findViewById(com.selnovia.common.R.id.button1).setOnClickListener(this);
		findViewById(com.selnovia.common.R.id.button2).setOnClickListener(this);
		findViewById(com.selnovia.common.R.id.button3).setOnClickListener(this);
		findViewById(com.selnovia.common.R.id.button4).setOnClickListener(this);
		findViewById(com.selnovia.common.R.id.button5).setOnClickListener(this);
		findViewById(com.selnovia.common.R.id.button6).setOnClickListener(this);
		// When the cache directory is missing, "0M" is shown instead of a formatted size.
		if (new File(FileUtil.cachePath).exists()) {
			((TextView) findViewById(com.selnovia.common.R.id.textView2)).setText(FileUtil.SizeFormatter.format(FileUtil.cachePath));
		} else {
			((TextView) findViewById(com.selnovia.common.R.id.textView2)).setText("0M");
		}
		// The listener is cleared while the initial state is set and attached only afterwards, so
		// any callback from that setup reaches no onToggle.
		toggle.setOnToggleChanged(null);
		// Batch "0" means off; any other value shows on (also when logged out).
		if (user != null && user.getBatch().equals("0")) {
			toggle.setToggleOff();
		} else {
			toggle.setToggleOn();
		}
		toggle.setOnToggleChanged(this);

	}

	@Override
	public void onToggle(boolean on) {
		// The visible state is set again from the server's reply in onRequestSuccess.
		if (on) {
			sendRequest(new ReceiveNoteRequest("1"), null, 0);
		} else if (!on) {
			sendRequest(new ReceiveNoteRequest("0"), null, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so a number changed in ChangePhone shows on return.
		if (isLoggedIn()) {
			try {
				((TextView) findViewById(R.id.textView1)).setText(getLoggedInUser().getCity());
			} catch (SessionException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return com.selnovia.common.R.layout.activity_systemset;
	}

	@Override
	public int getTitleId() {
		return com.selnovia.common.R.string.me_sys;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onClick(View v) {
		// Read once per click. The password, phone and message buttons use it to choose Login
		// instead.
		boolean isLoggedIn = isLoggedIn();
		switch (v.getId()) {
		case com.selnovia.common.R.id.button6:
			MyApplication.getInstance().logout();
			break;
		case com.selnovia.common.R.id.button3:
			startActivity(new Intent(this, !isLoggedIn ? Login.class : MessageSet.class));
			break;
		case com.selnovia.common.R.id.button4:
			// Message 1 calls UpdateChecker.checkUpdate before clearing. Message 2 dismisses
			// UpdateChecker's dialog and rewrites the cache size after clearing.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					handler.sendEmptyMessage(1);
					FileUtil.clearCache();
					// Uses the current time as the cutoff for the app cache directory.
					FileUtil.deleteOlderThan(getCacheDir(), System.currentTimeMillis());
					handler.sendEmptyMessage(2);

				}
			}).start();

			break;
		case com.selnovia.common.R.id.button1:
			startActivity(new Intent(this, !isLoggedIn ? Login.class : ChangePassword.class));
			break;
		case com.selnovia.common.R.id.button2:
			startActivity(new Intent(this, !isLoggedIn ? Login.class : ChangePhone.class));
			break;

		case com.selnovia.common.R.id.button5:
			// Success hands the request to UpdateChecker.check with this handler, and failure is
			// shown through message -1 in onRequestError.
			sendRequest(new UpgradeRequest(), null, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the activity on the main thread, so messages sent from the cache worker thread
	 * are handled on that thread and may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				UpdateChecker.getInstance().checkUpdate(SystemSet.this, true);
				break;
			case 2:
				UpdateChecker.getInstance().dismissDialog();
				((TextView) findViewById(com.selnovia.common.R.id.textView2)).setText(FileUtil.SizeFormatter.format(FileUtil.cachePath));
				break;
			case -1:
				showToast(R.string.UPGRADE_FAILED);
				break;
			}

			return false;
		}
	});

	@Override
	public void onRequestError(ApiRequest request, Throwable error) {
		// Only upgrade failures are turned into the UPGRADE_FAILED toast; every other error uses
		// the base handling.
		if (request instanceof UpgradeRequest) {
			// 检查更新失败，同 UpdateChecker 的失败一样提示
			handler.sendEmptyMessage(-1);
		} else {
			super.onRequestError(request, error);
		}
	}

	@Override
	public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		if (request instanceof UpgradeRequest) {
			new UpdateChecker().check((UpgradeRequest) request, this, true, handler);
		} else if (request instanceof ReceiveNoteRequest) {
			// For example, a reply of "0" turns the toggle off and saves batch "0", so the next
			// initView also shows it off.
			String type = ((ReceiveNoteRequest) request).getReceiveNote();
			// A value other than "0" or "1" leaves the toggle and batch unchanged, but a logged-in
			// user is still stored.
			if (type.equals("1")) {
				toggle.setToggleOn();
				if (user != null)
					user.setBatch("1");
			} else if (type.equals("0")) {
				toggle.setToggleOff();
				if (user != null)
					user.setBatch("0");
			}
			if (user != null)
				MyApplication.getInstance().put(OrderInfo.class.getName(), user);
		}

	}

}
