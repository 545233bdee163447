/*
 * Base for fragments that send ApiRequest calls. sendRequest optionally shows a progress dialog
 * and hands the request a callback. The callback closes the dialog on either outcome and then
 * forwards to onRequestSuccess or onRequestError, which subclasses override. By default an error
 * opens Login on a SessionException and otherwise shows the error message as a toast.
 */
package c.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.selnovia.common.R;
import com.ui.activity.Login;

import core.net.request.ApiRequest;

import org.cj.exception.SessionException;

/**
 * 所有 Fragment 的基类：sendRequest 异步发送请求，结果在主线程回调 onRequestSuccess / onRequestError。
 */
public abstract class BaseFragment extends Fragment {

    public void showToast(String text) {
        showToast(text, false);
    }

    public void showToast(int resId) {
        showToast(getString(resId), false);
    }

    public void showToast(int resId, boolean longTime) {
        showToast(getString(resId), longTime);
    }

    public void showToast(String text, boolean longTime) {
        Toast.makeText(getActivity(), text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 异步发送请求，结果在主线程回调；Fragment 已移除时不再回调。
     *
     * @param message 等待框文字，null 时用默认文字
     * @param code    -1 不显示等待框，否则显示等待框直到返回
     */
    public void sendRequest(ApiRequest request, String message, int code) {
        // Only the sign of code matters: any value of 0 or more, for example 0 or 5, shows the
        // dialog.
        final ProgressDialog dialog = code < 0 ? null : ProgressDialog.show(getActivity(), null,
                message != null ? message : getString(R.string.uibase_loading));
        request.send(new ApiRequest.Callback() {
            @Override
            public void onSuccess(ApiRequest request) {
                // The dialog is dismissed even when the fragment is no longer added, so it does
                // not stay on screen after the response.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Skipping the handler when detached avoids calling getString, startActivity or
                // showToast without an attached activity.
                if (isAdded()) {
                    onRequestSuccess(request);
                }
            }

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (isAdded()) {
                    onRequestError(request, e);
                }
            }
        });
    }

    public void onRequestSuccess(ApiRequest request) {
    }

    /**
     * 默认处理：会话失效时去登录，其他错误提示错误信息。
     */
    public void onRequestError(ApiRequest request, Throwable error) {
        if (error instanceof SessionException) {
            startActivity(new Intent(getActivity(), Login.class));
        } else {
            showToast(error.getMessage());
        }
    }
}
