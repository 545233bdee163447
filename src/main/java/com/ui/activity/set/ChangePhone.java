/*
 * Changes the user's phone number in two steps: a verification code is requested for the typed
 * number, then the number, code and password are submitted. The cached OrderInfo supplies the
 * current number (city) and the encoded password (street) for the checks. lastPhone records the
 * number the code was requested for, and submission goes ahead only while the field still holds
 * it. The shared CountdownManager drives the handler that locks the get-code button until the
 * countdown ends, and onDestroy cancels the countdown.
 */
package com.ui.activity.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import c.MyApplication;

import com.api.TelModifyRequest;
import com.api.VerifyCodeRequest;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import f.CacheStore;
import util.CodecUtil;
import util.ToastHelper;
import util.Validator;

import framework.manager.CountdownManager;
import core.net.request.ApiRequest;

/**
 * 修改手机号
 * 
 */
public class ChangePhone extends BaseActivity {
	@Override
	public int getLayoutId() {
		return R.layout.activity_change_phone;
	}

	@Override
	public int getTitleId() {
		return R.string.me_sys_changetel;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		newPhone = (EditText) findViewById(R.id.editText1);
		verifyCode = (EditText) findViewById(R.id.editText2);
		password = (EditText) findViewById(R.id.editText3);
		getCodeButton = (Button) findViewById(R.id.button2);
		// Read once here. Later checks use its city as the current number and its street as the
		// encoded password.
		user = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());
		// CountdownManager is a singleton, so this activity's handler becomes its target until
		// onDestroy cancels it.
		CountdownManager.getInstance().setHandler(handler);
	}

	@Override
	protected void onDestroy() {
		CountdownManager.getInstance().cancel();
		super.onDestroy();
	}

	EditText newPhone;
	EditText verifyCode;
	EditText password;
	/**
	 * Set only when a code is requested and null until then, which the submit checks rely on.
	 */
	String lastPhone;
	Button getCodeButton;
	OrderInfo user;

	/**
	 * Message 1 carries the remaining milliseconds as a String. For example "59000" disables the
	 * button and shows 59. Message 2 re-enables it with the re-get text.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getCodeButton.setEnabled(false);
				getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) msg.obj) / 1000));
				break;
			case 2:
				getCodeButton.setEnabled(true);
				getCodeButton.setText(R.string.re_get_code);
				break;
			}
			return false;
		}
	});

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// Getting a code needs a valid phone format and a number different from the current
			// one.
			if (!Validator.isPhone(newPhone.getText().toString())) {
				showToast(getString(R.string.NEW_PHONE_IS_NOT_RIGHT), false);
			} else if (newPhone.getText().toString().equals(user.getCity())) {
				showToast(getString(R.string.PHONE_CAN_NOT_SAME), false);
			} else {
				// Recorded when the request is sent, before its reply arrives.
				lastPhone = newPhone.getText().toString();
				sendRequest(new VerifyCodeRequest(newPhone.getText().toString(), 2), null, 0);
				verifyCode.requestFocus();
			}
			break;
		case R.id.button1:
			// Submit checks run in order: password present and correct, new number present, valid
			// and different, code present, a code requested, and the field matching that requested
			// number.
			if (TextUtils.isEmpty(password.getText().toString())) {
				showToast(getString(R.string.PLEASE_INPUT_OLD), false);
			} else if (!user.getStreet().equals(CodecUtil.encode(password.getText().toString()))) {
				showToast(getString(R.string.OLD_NOT_RIGHT), false);
			} else if (TextUtils.isEmpty(newPhone.getText().toString())) {
				showToast(getString(R.string.PLEASE_INPUT_NEW_PHONE), false);
			} else if (!Validator.isPhone(newPhone.getText().toString())) {
				showToast(getString(R.string.NEW_PHONE_IS_NOT_RIGHT), false);
			} else if (newPhone.getText().toString().equals(user.getCity())) {
				showToast(getString(R.string.PHONE_CAN_NOT_SAME), false);
			}

			else if (TextUtils.isEmpty(verifyCode.getText().toString())) {
				showToast(getString(R.string.VCCODE_IS_NOT_RIGHT), false);
			} else if (TextUtils.isEmpty(lastPhone)) {
				showToast(getString(R.string.PLEASE_FIRST_GET_CODE), false);

			} else if (!TextUtils.isEmpty(lastPhone) && lastPhone.equals(newPhone.getText().toString())) {
				sendRequest(new TelModifyRequest(newPhone.getText().toString(), verifyCode.getText().toString(), password.getText().toString()), null, -1);
			} else {
				showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		if (request instanceof VerifyCodeRequest) {
			verifyCode.requestFocus();
			// The countdown starts only after the code request succeeds, so a failed request
			// leaves the button enabled.
			CountdownManager.getInstance().start();
			showToast(R.string.CODE_SEND_U_PHONE, true);
		}
		if (request instanceof TelModifyRequest) {
			// The number is read from the field at success time and is written to the cached user
			// and to "ACCOUNT" with the encoded password.
			user.setCity(newPhone.getText().toString());
			MyApplication.getInstance().put(OrderInfo.class.getName(), user);
			CacheStore.getInstance().put("ACCOUNT", user.getCity() + "," + user.getStreet());
			ToastHelper.getInstance().show(this, R.string.MODIFY_SUCCESS);
			finish();
		}
	}
}
