/*
 * Lets the user change their password. The cached OrderInfo's street holds the encoded current
 * password, and Click checks the typed values against it before sending a PasswordModifyRequest.
 * onRequestSuccess then stores the encoded new password in the app data and in the "ACCOUNT" cache
 * entry, and closes the screen.
 */
package com.ui.activity.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import c.MyApplication;

import com.api.PasswordModifyRequest;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import f.CacheStore;
import util.CodecUtil;
import util.ToastHelper;
import util.Validator;

import core.net.request.ApiRequest;

/**
 * 修改密码
 * 
 */
public class ChangePassword extends BaseActivity {
	@Override
	public int getLayoutId() {
		return R.layout.activity_change_password;
	}

	@Override
	public int getTitleId() {
		return R.string.me_sys_changepwd;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		oldPassword = (EditText) findViewById(R.id.editText1);
		newPassword = (EditText) findViewById(R.id.editText2);
		confirmPassword = (EditText) findViewById(R.id.editText3);

	}

	EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;

	/**
	 * Checks run in order and only the first failure shows a toast: empty old password, wrong old
	 * password, bad new length, new equal to old, empty confirmation, confirmation mismatch. For
	 * example, a correct old password with new "abc" stops at the length check.
	 */
	public void Click(View v) {

		OrderInfo user = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());
		if (TextUtils.isEmpty(oldPassword.getText().toString())) {
			showToast(getString(R.string.PLEASE_INPUT_OLD), false);
		} else if (!user.getStreet().equals(CodecUtil.encode(oldPassword.getText().toString()))) {
			showToast(getString(R.string.OLD_NOT_RIGHT), false);
		} else if (!Validator.isValidLength(newPassword.getText().toString(), 6, 18)) {
			showToast(getString(R.string.INPUT_SIX_PW), false);
		} else if (user.getStreet().equals(CodecUtil.encode(newPassword.getText().toString()))) {
			showToast(getString(R.string.PASSWORD_NOT_SAME), false);
		} else if (TextUtils.isEmpty(confirmPassword.getText().toString())) {
			showToast(getString(R.string.PLEASE_INPUT_NEW_CONFIRM_PW), false);
		} else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
			showToast(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE), false);
		} else {
			// Both passwords go into the request as typed; the encoding is used only for the local
			// checks above.
			sendRequest(new PasswordModifyRequest(newPassword.getText().toString(), oldPassword.getText().toString()), null, 0);

		}
	}

	@Override
	public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		OrderInfo user = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());
		// Updating the cached user makes later checks, here and in ChangePhone, compare against
		// the new password.
		user.setStreet(CodecUtil.encode(newPassword.getText().toString()));
		MyApplication.getInstance().put(OrderInfo.class.getName(), user);
		ToastHelper.getInstance().show(this, R.string.MODIFY_SUCCESS);
		// The entry joins the city value and the encoded password with a comma, the same format
		// ChangePhone writes.
		CacheStore.getInstance().put("ACCOUNT", user.getCity() + "," + user.getStreet());
		finish();
	}
}
