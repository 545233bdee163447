/*
 * Base screen adding image picking behind a storage permission check, login state taken from the
 * application's stored OrderInfo, title helpers and push registration. The image flow runs
 * buildImageSourceDialog, then showImageSourceDialog; a button choice goes through
 * checkPermissionThenOpen, which records pendingSource and either opens the source at once or asks
 * for permission and resumes in onRequestPermissionsResult. While resumed, the activity is
 * registered as a PushManager listener.
 */
package com.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import core.Activity.BaseAppCompatFragmentActivity;
import c.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.Application;
import com.api.MobileRegRequest;
import com.bean.OrderInfo;
import com.c.AppConfig;
import com.selnovia.common.R;
import com.view.ImageSourceDialog;

import f.ImageCompressor;

import m.common.push.ErrorResponse;
import framework.manager.push.PushManager;

import org.cj.exception.SessionException;

public abstract class BaseActivity extends
        BaseAppCompatFragmentActivity implements
        PushManager.PushListener {
    /**
     * Null until buildImageSourceDialog runs; showImageSourceDialog does nothing before that.
     */
    ImageSourceDialog imageSourceDialog;
    public final static int SOURCE_CAMERA = 1;
    public final static int SOURCE_GALLERY = 2;
    /**
     * Source chosen last, kept so the permission callback can open it after the asynchronous
     * grant.
     */
    int pendingSource;
    public String imagePath;
    /**
     * Request codes that tell this activity's permission results apart from those passed on to the
     * superclass.
     */
    private final static int REQUEST_WRITE_STORAGE = 110;
    private final static int REQUEST_SECONDARY_PERMISSION = 111;

    /**
     * Each option cancels the dialog before acting, so the permission prompt or picker does not
     * appear beneath it; the third button only closes it.
     */
    public void buildImageSourceDialog() {
        imageSourceDialog = new ImageSourceDialog(BaseActivity.this);
        View clickView = this.getLayoutInflater().inflate(R.layout.view_img_set,
                null);
        clickView.findViewById(R.id.button1_1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        imageSourceDialog.cancel();
                        checkPermissionThenOpen(SOURCE_CAMERA);
                    }
                });
        clickView.findViewById(R.id.button2_1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        imageSourceDialog.cancel();
                        checkPermissionThenOpen(SOURCE_GALLERY);
                    }
                });
        clickView.findViewById(R.id.button3_1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        imageSourceDialog.cancel();
                    }
                });
        imageSourceDialog.setCanceledOnTouchOutside(true);
        // The content spans the full screen width reported by AppConfig.getInstance() and wraps
        // its height.
        imageSourceDialog.setContentView(clickView, new ViewGroup.LayoutParams(
                AppConfig.getInstance()
                        .getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 启动系统图库，或系统图像采集工具选取图片。
     *
     * @param source 指定图片来源。
     */
    public void openImageSource(int source) {
        // Any value other than SOURCE_CAMERA or SOURCE_GALLERY is ignored.
        switch (source) {
            case SOURCE_CAMERA:
                // Keeps the path returned by takePhoto in the public imagePath field; gallery
                // picks leave it unchanged.
                imagePath = ImageCompressor.takePhoto(this);
                break;
            case SOURCE_GALLERY:
                ImageCompressor.pickImage(this, 4);
                break;
            default:
                break;
        }
    }

    /**
     * True exactly when getLoggedInUser returns without throwing SessionException.
     */
    public boolean isLoggedIn() {
        boolean hasLogin;
        try {
            this.getLoggedInUser();
            hasLogin = true;
        } catch (SessionException e) {
            hasLogin = false;
        }
        return hasLogin;
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus; the resulting exception is
            // swallowed, making the call a no-op.
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public void showImageSourceDialog() {
        if (imageSourceDialog != null)
            imageSourceDialog.show();
    }

    public void checkPermissionThenOpen(int source) {
        // Stored before the check so onRequestPermissionsResult can resume with the same source.
        pendingSource = source;

        // Check if the WRITE_EXTERNAL_STORAGE permission is granted.
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without the write-storage permission nothing opens now; the choice goes on only if the
        // user grants it.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The permission is NOT already granted.
            requestPermissionWithRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale_write_storage),
                    REQUEST_WRITE_STORAGE);
        } else {
            // We already have permission, so open the image source.
            switch (source) {
                // Both sources end in openImageSource with the stored source; the camera goes
                // through openPendingImageSource.
                case SOURCE_CAMERA:
                    openPendingImageSource();
                    break;
                case SOURCE_GALLERY:
                    openImageSource(pendingSource);
                    break;
                default:
                    break;
            }
        }
    }

    void openPendingImageSource() {
        openImageSource(pendingSource);
    }

    /**
     * Requests the given permission. If an additional rationale should be
     * displayed, a dialog explaining it is shown before the request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissionWithRationale(final String permission,
                                        String rationale, final int requestCode) {
        // ActivityCompat answers true only on API 23 and up after an earlier denial, so the dialog
        // path, which calls the platform requestPermissions, runs where that method exists; Cancel
        // dismisses without requesting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // Provide an additional rationale to the user if the permission was not
            // granted and the user would benefit from additional context for the use
            // of the permission.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 必须在用户知晓该权限的作用之后，才发起请求
                                    requestPermissions(new String[]{permission}, requestCode);
                                }
                            }).setNegativeButton(android.R.string.cancel, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // An empty results array or a denial leaves the choice unopened without any message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageSource(pendingSource);
            }
        } else if (requestCode == REQUEST_SECONDARY_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageSource(pendingSource);
            }
        } else {
            // Other request codes go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Requires the toolbar set up by the superclass to contain a TextView with id title.
        TextView tv = (TextView) toolbar.findViewById(R.id.title);
        tv.setTextColor(Color.BLACK);
    }

    @Override
    public boolean isCustomTitleEnabled() {
        return false;
    }


    @Override
    public void setTitle(int resourceId) {
        TextView tView = (TextView) this.findViewById(R.id.title);
        tView.setText(resourceId);
    }


    public void setTitleText(String text) {
        TextView tView = (TextView) this.findViewById(R.id.title);
        tView.setText(text);
    }

    /**
     * Reads the OrderInfo stored in Application under its class name; a missing or other-typed
     * object, or an empty id or street, counts as logged out and throws SessionException with an
     * empty message.
     */
    public OrderInfo getLoggedInUser() throws SessionException {
        Object obj = Application.getInstance().getData(OrderInfo.class.getName());
        if (!(obj instanceof OrderInfo)) {
            throw new SessionException("");
        } else if (TextUtils.isEmpty(((OrderInfo) obj).getId())
                || TextUtils.isEmpty(((OrderInfo) obj)
                .getStreet())) {
            throw new SessionException("");
        } else {
            return (OrderInfo) obj;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
         // Registered here and unregistered in onPause, so the listener is attached while the
         // activity is in the foreground.
         PushManager.getInstance().register(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
       PushManager.getInstance().unregister(this);
    }

    public void uploadPushCid() {
        // A stored PUSH_CID takes precedence; the JPush registration ID is the fallback when it is
        // empty.
        String cid = (String) MyApplication.getInstance().getValue("PUSH_CID", "");
        if (TextUtils.isEmpty(cid)) {
            cid = JPushInterface.getRegistrationID(getApplicationContext());
        }
        // Nothing is sent when both identifiers are empty or the user is not logged in.
        if (!TextUtils.isEmpty(cid) &&isLoggedIn()) {

            MobileRegRequest request = new MobileRegRequest(cid);
            sendRequest(request, null, -1);
        }
    }


    @Override
    public void onPushEvent(ErrorResponse event) {
        if (event != null) {
            // Every code falls to the default branch, so events are received without action.
            switch (event.getCode()) {
                default:
                    break;
            }
        }

    }
}
