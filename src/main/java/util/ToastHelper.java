/*
 * Shows short toasts through a lazily created shared instance.
 */
package util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。
 */
public class ToastHelper {

    private static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void show(Context context, int resId) {
        // Resolves the string resource, then goes through the text overload, so both paths show
        // the same kind of toast.
        show(context, context.getString(resId));
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
