/*
 * Builds and immediately shows an AlertDialog around the caller's input view. Cancel only
 * dismisses it, and OK hands that same view back to Callback.onConfirm so the caller can read what
 * was entered.
 */
package f;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 输入对话框：显示给定的输入视图，确定时把该视图交给 callback。
 */
public class InputDialog {

    public interface Callback {
        void onConfirm(View view);
    }

    public static AlertDialog show(Context context, int titleId, final View input, final Callback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the view given to show rather than one looked up from the dialog,
                        // so the caller's own references to its fields stay valid.
                        callback.onConfirm(input);
                    }
                })
                .show();
    }
}
