/*
 * Runs sign-up. Get-code checks the phone format, remembers the number and sends a
 * VerifyCodeRequest. On success CountdownManager starts, and its messages 1 and 2 to handler
 * disable the button with a countdown and later re-enable it. Submit checks the fields in a fixed
 * order, then sends RegisterSubmitRequest. On success the account is saved for auto-login, the
 * user is cached and ShopAuthActivity opens. The agreement text gets a clickable span that opens
 * IBrower mode 0.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import c.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.api.RegisterSubmitRequest;
import com.api.VerifyCodeRequest;

import f.CacheStore;
import f.Logger;
import util.Validator;

import framework.manager.CountdownManager;
import core.net.request.ApiRequest;

/**
 * 描述：注册页面
 */
public class Register extends BaseActivity {

    EditText phoneEdit;

    EditText codeEdit;

    EditText passwordEdit;

    EditText confirmPasswordEdit;

    Button getCodeButton;

    /**
     * Submit is accepted only while the phone field still equals this value.
     */
    String sentPhone; // 发送过验证码的电话

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getCodeButton.setEnabled(false);
                    // msg.obj carries the remaining milliseconds as a String: "59000" shows 59.
                    getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) msg.obj) / 1000L));
                    break;

                case 2:
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.re_get_code);

                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public int getTitleId() {
        return R.string.register;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        phoneEdit = (EditText) findViewById(R.id.editText1);
        codeEdit = (EditText) findViewById(R.id.editText2);
        passwordEdit = (EditText) findViewById(R.id.editText3);
        confirmPasswordEdit = (EditText) findViewById(R.id.editText4);
        getCodeButton = (Button) findViewById(R.id.button2);
        // The singleton countdown manager posts to this screen's handler; onDestroy cancels it.
        CountdownManager.getInstance().setHandler(handler);

        // 用户协议
        SpannableString ss = new SpannableString(Html.fromHtml(getString(R.string.agree_protocol)));
        // The span runs from the first 《 to the first 》 inclusive; the string must contain both,
        // since an index of -1 makes setSpan throw IndexOutOfBoundsException.
        int begin = ss.toString().indexOf("《");
        int end = ss.toString().indexOf("》");
        ss.setSpan(new AgreementSpan(), begin, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), begin, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.checkedTextView)).setText(ss);
        ((TextView) findViewById(R.id.checkedTextView)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountdownManager.getInstance().cancel();
    }

    /**
     * 控件事件逻辑处理
     */
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1: // 注册
            {
                // Order of checks: empty phone, phone format, empty code, no code requested yet,
                // then phone changed since the code was sent (which shows PHONE_IS_NOT_RIGHT).
                // Only after these come password length 6 to 18 and the confirmation match.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PLEASE_WRITE_TEL), false);
                } else if (!Validator.isPhone(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    showToast(getString(R.string.VCCODE_IS_NOT_RIGHT), false);
                } else if(TextUtils.isEmpty(sentPhone)){
                    showToast(getString(R.string.PLEASE_FIRST_GET_CODE), false);
                } else if(!TextUtils.isEmpty(sentPhone) && sentPhone.equals(phoneEdit.getText().toString())){
                    if (!Validator.isValidLength(passwordEdit.getText().toString(), 6, 18)) {
                        showToast(getString(R.string.INPUT_SIX_PW), false);
                    } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        showToast(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE), false);
                    } else {
                        sendRequest(new RegisterSubmitRequest(phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString()), null, 0);
                    }
                } else {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                }
            }
            break;
            case R.id.button2: // 发验证码
            {
                if (!Validator.isPhone(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                } else {
                    // Recorded before the request is sent.
                    sentPhone = phoneEdit.getText().toString();
                    sendRequest(new VerifyCodeRequest(phoneEdit.getText().toString(), 1), null, 0);
                }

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
            // 开始一个计时器
            CountdownManager.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE, true);
        }
        if (request instanceof RegisterSubmitRequest) {
            showToast(R.string.REGISTER_SUCCESS, true);
            String dq_v = ((RegisterSubmitRequest) request).getVersion();

            // Sets the dq_v flag when the returned version differs from the stored value or this
            // default.
            if (!MyApplication.getInstance().getValue("dq_v", "dq_v").equals(dq_v)) {
                MyApplication.getInstance().setFlag("dq_v", true);
            }

            OrderInfo user = ((RegisterSubmitRequest) request).getAccount();
            Logger.getInstance().setUserInfo(user);
            // Same "city,street" format as Login, so Launcher can log in automatically on the next
            // start.
            CacheStore.getInstance().put("ACCOUNT", user.getCity() + "," + user.getStreet());

            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            MyApplication.getInstance().put(OrderInfo.class.getName(), user);
            // New accounts always go to ShopAuthActivity, without the weight routing used at
            // login.
            startActivity(new Intent(this, com.ui.activity.bascic.ShopAuthActivity.class));
            finish();
        }
    }

    @Override
    public void onRequestError(ApiRequest request, Throwable ex) {
        // Delegates all error handling to the base class.
        super.onRequestError(request, ex);
    }

    /**
     * 用户协议点击
     */
    class AgreementSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the agreement link in text_color without an underline.
            ds.setColor(getResources().getColor(org.cj.R.color.text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Opens IBrower in mode 0, with no other extras.
            startActivity(new Intent(Register.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 0));
        }
    }
}
