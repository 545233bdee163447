/*
 * Lets the user switch message notifications, ringtone and vibration on or off, saving each choice
 * in the MyApplication store under the simple class names "Message", "Ringtone" and "Vibrator".
 * Each value is saved inverted, so true means the feature is switched off. The message toggle acts
 * as a master switch: turning it off disables the other two toggles and sets them off. The
 * listeners are attached first, then each toggle is set from its saved value.
 */
package com.ui.activity.bascic;

import android.media.Ringtone;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;

import c.MyApplication;

import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import v.Widget.Button.ToggleButton;

public class MessageSet extends BaseActivity {
    @Override
    public int getTitleId() {
        return R.string.message_set;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_set;
    }

    ToggleButton messageToggle;
    ToggleButton ringtoneToggle;
    ToggleButton vibrateToggle;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        messageToggle = (ToggleButton) findViewById(R.id.toggleButton0);
        ringtoneToggle = (ToggleButton) findViewById(R.id.toggleButton1);
        vibrateToggle = (ToggleButton) findViewById(R.id.toggleButton2);
        messageToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Saves !on, so switching this toggle off writes true under "Message".
                MyApplication.getInstance().put(Message.class.getSimpleName(), !on);
                ringtoneToggle.setEnabled(on);
                vibrateToggle.setEnabled(on);
                // When the master switch goes off, the dependent toggles are forced off as well as
                // disabled; switching it back on only re-enables them and leaves their positions
                // as they were.
                if(!on){
                    ringtoneToggle.setToggleOff();
                    vibrateToggle.setToggleOff();
                }
            }
        });
        ringtoneToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                MyApplication.getInstance().put(Ringtone.class.getSimpleName(), !on);
            }
        });
        vibrateToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                MyApplication.getInstance().put(Vibrator.class.getSimpleName(), !on);
            }
        });
        // 保存的值为 true 表示已关闭
        if (!(boolean) MyApplication.getInstance().getValue(Message.class.getSimpleName(), false)) {
            messageToggle.setToggleOn();
        } else {
            messageToggle.setToggleOff();
        }
        if (!(boolean) MyApplication.getInstance().getValue(Ringtone.class.getSimpleName(), false)) {
            ringtoneToggle.setToggleOn();
        } else {
            ringtoneToggle.setToggleOff();
        }
        if (!(boolean) MyApplication.getInstance().getValue(Vibrator.class.getSimpleName(), false)) {
            vibrateToggle.setToggleOn();
        } else {
            vibrateToggle.setToggleOff();
        }
    }
}
