/*
 * Password reset screen: the user asks for a verification code for a phone number, then submits
 * phone, code and a new password. CountdownManager drives the resend button through codeHandler
 * once a code request succeeds, and onRequestSuccess either starts that countdown or closes the
 * screen after a successful reset.
 */
package com.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import c.MyApplication;

import com.api.PwdForgetRequest;
import com.api.VerifyCodeRequest;
import com.bean.OrderInfo;
import com.selnovia.common.R;

import util.Validator;

import core.net.request.ApiRequest;
import framework.manager.CountdownManager;

/**
 * 忘记密码 可以现在输入手机号 然后发送验证码 输入验证码和密码 点击确定提交
 *
 */
public class ForgetPassword extends BaseActivity {

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    Button getCodeButton;
    /**
     * Phone number a code was last requested for; the reset is submitted only when the field still
     * holds this number.
     */
    String sentPhone;


    @Override
    public int getTitleId() {
        return R.string.forget_pw;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        phoneEdit = (EditText) this.findViewById(R.id.editText1);
        codeEdit = (EditText) this.findViewById(R.id.editText2);
        passwordEdit = (EditText) this.findViewById(R.id.editText3);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.editText4);
        getCodeButton = (Button) this.findViewById(R.id.button2);
        Object obj = MyApplication.getInstance().getData(OrderInfo.class.getName());
        if (obj instanceof OrderInfo) {
            OrderInfo user = (OrderInfo) obj;
            if (user != null) {
                // The phone field is pre-filled from the stored OrderInfo's getCity value, and
                // focus moves to the code field.
                phoneEdit.setText(user.getCity());
                codeEdit.requestFocus();
            }
        }

        // The shared countdown reports to this activity's handler; onDestroy cancels it.
        CountdownManager.getInstance().setHandler(codeHandler);

    }


    Handler codeHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // 倒计时更新
                    getCodeButton.setEnabled(false);
                    // msg.obj carries the remaining milliseconds as a String; dividing by 1000
                    // gives whole seconds, so "59500" shows 59.
                    getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf(((String) msg.obj))/1000));
                    break;
                case 2: // 倒计时结束
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.re_get_code);
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button2: // 获取验证码
                if (!Validator.isPhone(this.phoneEdit
                        .getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                    break;
                }
                // Recorded when the request is sent, before the server confirms it.
                sentPhone = this.phoneEdit.getText().toString();
                sendRequest(new VerifyCodeRequest(phoneEdit
                        .getText().toString(), 3), null, 0);
                break;
            case R.id.button1:

                // Checks run in order and stop at the first failure with a toast: empty phone, bad
                // phone format, empty code, no code requested yet, changed phone, password length,
                // mismatched confirmation.
                if (TextUtils.isEmpty(this.phoneEdit
                        .getText().toString())) { // 请输入手机号
                    showToast(getString(R.string.PLEASE_WRITE_TEL), false);
                    break;
                }
                if (!Validator.isPhone(this.phoneEdit
                        .getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                    break;
                }
                if (TextUtils.isEmpty(this.codeEdit
                        .getText().toString())) {
                    showToast(getString(R.string.VCCODE_IS_NOT_RIGHT), false);
                    break;
                }
                if (TextUtils.isEmpty(sentPhone)) {
                    showToast(getString(R.string.PLEASE_FIRST_GET_CODE), false);
                } else if (!TextUtils.isEmpty(sentPhone)
                        && sentPhone.equals(phoneEdit
                        .getText().toString())) {
                    // Password length must satisfy Validator.isValidLength with bounds 6 and 18.
                    if (!Validator
                            .isValidLength(this.passwordEdit
                                    .getText().toString(), 6,
                                    18)) {
                        showToast(getString(R.string.INPUT_SIX_PW), false);
                        break;
                    }
                    if (!this.passwordEdit
                            .getText()
                            .toString()
                            .equals(this.confirmPasswordEdit
                                    .getText()
                                    .toString())) {
                        showToast(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE),
                                false);
                        break;
                    }
                    // Sends phone, new password and code; the screen closes only in
                    // onRequestSuccess.
                    sendRequest(new PwdForgetRequest(this.phoneEdit
                            .getText().toString(), this.passwordEdit
                            .getText().toString(),
                            this.codeEdit.getText()
                                    .toString()), null,
                            0);
                } else {
                    // For example, after requesting a code for one number and editing the field to
                    // another, the reset is refused here as a wrong phone number.
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared countdown when the screen goes away.
        CountdownManager.getInstance().cancel();
    }


    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof VerifyCodeRequest) {
            codeEdit.requestFocus();
            // The countdown starts only after the server accepts the code request, so a failed
            // request does not start it.
            CountdownManager.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE,true);
        }
        if (request instanceof PwdForgetRequest) {
            showToast(R.string.RESET_PASSWORD_SUCCESS,true);
            this.finish();
        }

    }
}
