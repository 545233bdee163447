package f;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：确定回调 onConfirm，取消回调 onCancel；listener 为 null 时只有确定按钮。
 */
public class DialogHelper {

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    private static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public AlertDialog showDialog(String title, String message, Context context, final DialogListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        if (listener != null) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            });
        }
        return builder.show();
    }
}
