/*
 * Shows the login form, prefilling the username from any cached user so only the password is
 * needed. The login button sends a LoginRequest with the password run through CodecUtil.encode. On
 * success it saves "city,street" under ACCOUNT for Launcher's auto-login, caches the user and
 * resumes push. It then routes by material and weight and finishes. The other two buttons open the
 * forgot-password and register screens.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import c.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.api.LoginRequest;
import com.ui.activity.bascic.AuthStatusActivity;
import com.ui.activity.bascic.BindCommunityActivity;
import com.ui.activity.bascic.ShopAuthActivity;

import f.CacheStore;
import util.CodecUtil;

import core.net.request.ApiRequest;

/**
 * 描述：登陆界面
 * 功能：1、用户密码登陆
 *      2、忘记密码
 */
public class Login extends BaseActivity {
    public static final int REQUEST_LOGIN = 1; // 登陆

    EditText usernameEdit;

    EditText passwordEdit;
    int sourceCode;

    @Override
    public int getTitleId() {
        return R.string.login;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Read from the extra keyed by this class's name; 0 when the caller passed none.
        sourceCode = getIntent().getIntExtra(Login.class.getName(), 0);
        usernameEdit = (EditText) findViewById(R.id.editText1);
        passwordEdit = (EditText) findViewById(R.id.editText2);
        if (MyApplication.getInstance().getData(OrderInfo.class.getName()) instanceof OrderInfo) {
            OrderInfo user = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());
            if (user != null) {
                // getCity supplies the username, the same field saved as the first half of
                // ACCOUNT.
                usernameEdit.setText(user.getCity());
                passwordEdit.requestFocus();
            }
        }
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button1: {// 登陆
                // Only the username is checked for emptiness before sending.
                if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NULL), false);
                } else {
                    sendRequest(
                            new LoginRequest(usernameEdit.getText().toString(), CodecUtil.encode(passwordEdit.getText().toString())),
                            null, 0);
                }
            }
            break;
            case R.id.button2: {//忘记密码
                startActivity(new Intent(this, ForgetPassword.class));
            }
            break;
            case R.id.button3: {// 注册
                startActivity(new Intent(this, Register.class));
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        // 登录结果处理
        super.onRequestSuccess(request);
        if (request instanceof LoginRequest) {
            OrderInfo user = ((LoginRequest) request).getUser();
            // Launcher.autoLogin splits this on the first comma, so a city value containing a
            // comma would move part of it into the second half.
            CacheStore.getInstance().put("ACCOUNT", user.getCity() + "," + user.getStreet());
            MyApplication.getInstance().put(OrderInfo.class.getName(), user);

            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            // The routing here must match Launcher.onRequestSuccess, so that auto-login and manual login
            // land on the same screen.
            if (user.getMaterial().equals("0")) {
                startActivity(new Intent(this, BindCommunityActivity.class));
            } else {
                // Maps weight 1 and unknown values to ShopAuthActivity, 2 and 4 to
                // AuthStatusActivity and 3 to Main; a non-numeric weight makes parseInt throw
                // NumberFormatException.
                switch (Integer.parseInt(user.getWeight())) {
                    case 1:
                        startActivity(new Intent(this, ShopAuthActivity.class));

                        break;


                    case 2:
                        startActivity(new Intent(this, AuthStatusActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(this, Main.class));
                        break;
                    case 4:
                        startActivity(new Intent(this, AuthStatusActivity.class));
                        break;


                    default:
                        startActivity(new Intent(this, ShopAuthActivity.class));
                        break;
                }
            }

            // Closing Login keeps it out of the back stack behind whichever screen was started.
            finish();
        }
    }
}
