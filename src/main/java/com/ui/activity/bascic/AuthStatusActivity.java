/*
 * Loads the auth status on every onResume and sets the status text, an optional reason line and
 * the single button to match it. The last parsed status is kept in a field, and Click routes on it
 * before finishing this screen. uploadPushCid runs once when the view is built, not on each
 * resume.
 */
package com.ui.activity.bascic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.api.AuthProcessRequest;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.Main;

import core.net.request.ApiRequest;

/**
 * 认证状态：1 未认证，2 认证中，3 已认证，4 已驳回。
 * 已认证进入首页，已驳回重新提交认证。
 */
public class AuthStatusActivity extends BaseActivity {
    TextView statusText, reasonText;
    Button button;
    /**
     * Stays 0 until the first response, so a click before that goes to ShopAuthActivity.
     */
    int status;

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_status;
    }

    @Override
    public int getTitleId() {
        return R.string.auth_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        statusText = (TextView) findViewById(R.id.auth_status_tv);
        reasonText = (TextView) findViewById(R.id.textView0);
        button = (Button) findViewById(R.id.button1);
        uploadPushCid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRequest(new AuthProcessRequest(), null, -1);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof AuthProcessRequest) {
            AuthProcessRequest response = (AuthProcessRequest) request;
            // A status that is null or not an integer makes parseInt throw, and nothing here
            // catches it.
            status = Integer.parseInt(response.getStatus());
            // The reason is hidden and the button shown first, so each case only changes what
            // differs from this default.
            reasonText.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            switch (status) {
                case 2:
                    statusText.setText(R.string.auth_status_2);
                    reasonText.setVisibility(View.VISIBLE);
                    reasonText.setText(R.string.shop_authing);
                    button.setVisibility(View.GONE);
                    break;
                case 3:
                    statusText.setText(R.string.auth_status_3);
                    button.setText(R.string.enter_shop);
                    break;
                case 4:
                    statusText.setText(R.string.auth_status_4);
                    reasonText.setVisibility(View.VISIBLE);
                    // The rejection string's format argument is filled with getBk() from the
                    // response.
                    reasonText.setText(getString(R.string.shop_auth_reject, response.getBk()));
                    button.setText(R.string.reauth);
                    break;
                // Any other value, including 1 and unknown codes, shows the not-yet-submitted
                // state.
                default:
                    statusText.setText(R.string.auth_status_1);
                    button.setText(R.string.upload_auth);
                    break;
            }
        }
    }

    public void Click(View v) {
        // 已认证进入首页，其他状态去提交认证
        if (status == 3) {
            startActivity(new Intent(this, Main.class));
        } else {
            startActivity(new Intent(this, ShopAuthActivity.class));
        }
        finish();
    }
}
