/*
 * Reacts only to the JPush custom-message broadcast, passing its message text and the context to
 * PushMessageHandler; other actions are ignored. If the message extra is absent, getStringExtra
 * yields null and that null is passed on.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息广播：把消息内容（JSON）交给 PushMessageHandler 处理
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            PushMessageHandler.handlePushMessage(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), context);
        }
    }
}
