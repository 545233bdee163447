/*
 * Removes the title bar and pins the window to the screen bottom in the constructor, before any
 * caller sets content.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * 从底部弹出的选择框（拍照、相册、取消等），内容由调用方 setContentView。
 */
public class ImageSourceDialog extends Dialog {

    public ImageSourceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
