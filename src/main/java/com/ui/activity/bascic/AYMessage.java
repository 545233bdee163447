/*
 * Shows the two unread counts returned by MsgCountRequest and opens one of two message lists on
 * click. The counts are requested again in every onResume, so returning from a list refreshes
 * them.
 */
package com.ui.activity.bascic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.api.MsgCountRequest;
import com.data.CXMessage;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.request.ApiRequest;

/**
 * 消息中心：系统通知和订单消息，显示未读数量
 */
public class AYMessage extends BaseActivity {
    TextView msgCountText, orderCountText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ay_message;
    }

    @Override
    public int getTitleId() {
        return R.string.message_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        msgCountText = (TextView) findViewById(R.id.textView1);
        orderCountText = (TextView) findViewById(R.id.textView2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRequest(new MsgCountRequest(), null, -1);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof MsgCountRequest) {
            showCount(msgCountText, ((MsgCountRequest) request).getMsg());
            showCount(orderCountText, ((MsgCountRequest) request).getOrder());
        }
    }

    /**
     * 未读数量为 0 时不显示
     */
    void showCount(TextView view, String count) {
        // A null, empty or "0" count hides its view; any other text, such as "00" or "-1", is
        // shown exactly as sent.
        if (TextUtils.isEmpty(count) || count.equals("0")) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(count);
        }
    }

    /**
     * Views with ids other than the two rows do nothing.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.layout_1: // 系统通知
                startActivity(new Intent(this, NotifyMessage.class));
                break;
            case R.id.layout_2: // 订单消息
                startActivity(new Intent(this, CXMessage.class));
                break;
        }
    }
}
