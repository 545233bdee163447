/*
 * Asks the server for version data and, if an update URL comes back, offers a dialog that
 * downloads the package and opens the system installer. checkUpdate shows a wait dialog and sends
 * an UpgradeRequest; on success, check picks the no-update path or the prompt and reports result
 * codes to a Handler. download saves into FileUtil.saveDir and builds a FileProvider URI with the
 * authority packageName + ".fileprovider", which must match a provider declared by the app or
 * getUriForFile throws.
 */
package com.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.api.UpgradeRequest;
import com.selnovia.common.R;

import core.net.request.ApiRequest;

import f.DialogHelper;
import f.FileUtil;
import f.Logger;

import java.io.File;

import m.download.DownloadManager;
import m.download.task.DownloadTask;

import module.download.model.Upgrade;

import util.ToastHelper;

/**
 * 版本检查：服务器比较客户端版本（c_v），有新版本时回复 upgrade 节点。
 * 有新版本时弹窗提示升级并下载安装包；没有新版本时继续。
 * 结果发给 handler：0 无新版本，3 已提示（升级或取消），-1 检查失败。
 */
public class UpdateChecker {
    /**
     * Created lazily by getInstance and reused afterwards, so the wait dialog stored in it stays
     * reachable from dismissDialog.
     */
    static UpdateChecker instance;
    /**
     * Holds the latest wait dialog from checkUpdate. checkUpdate never closes it, so callers must
     * call dismissDialog to remove it.
     */
    ProgressDialog waitDialog;

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * 显示等待框并请求版本信息，返回后按 check 处理
     */
    public void checkUpdate(final Activity activity, final boolean showLatest) {
        waitDialog = ProgressDialog.show(activity, null, activity.getString(R.string.uibase_loading));
        new UpgradeRequest().send(new ApiRequest.Callback() {
            @Override
            public void onSuccess(ApiRequest request) {
                check((UpgradeRequest) request, activity, showLatest, new Handler());
            }

            @Override
            public void onFailure(ApiRequest request, Exception e) {
                // On failure only a toast is shown and no result code is sent.
                ToastHelper.getInstance().show(activity, R.string.UPGRADE_FAILED);
            }
        });
    }

    public void dismissDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    /**
     * @param request    已成功返回的升级请求
     * @param showLatest 为 true 时（手动检查）提示已是最新版本
     * @param handler    接收结果码的 handler
     */
    public void check(UpgradeRequest request, final Activity activity, boolean showLatest, final Handler handler) {
        // Any exception while reading the upgrade or showing the dialog, for instance a null
        // Upgrade, is logged and reported as -1.
        try {
            final Upgrade upgrade = request.getUpgrade();
            // An empty URL is the no-update case. The toast depends on showLatest, and the handler
            // gets 0 either way before the method returns.
            if (TextUtils.isEmpty(upgrade.getUrl())) {
                // 与当前版本相同
                if (showLatest) {
                    ToastHelper.getInstance().show(activity, R.string.UPGRADE_LATEST);
                }
                handler.sendEmptyMessage(0);
                return;
            }
            DialogHelper.getInstance().showDialog(activity.getString(R.string.UPGRADE_TITLE), upgrade.getDescription(), activity, new DialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    try {
                        // 3 is sent as soon as the download starts, not when it ends. A later
                        // download failure then also sends -1 from download, so the handler can
                        // receive 3 and then -1.
                        download(activity, upgrade, handler);
                        handler.sendEmptyMessage(3);
                    } catch (Exception e) {
                        // Only an exception thrown while starting the download turns a confirm
                        // into -1.
                        Logger.getInstance().logError(e);
                        handler.sendEmptyMessage(-1);
                    }
                }

                @Override
                public void onCancel() {
                    handler.sendEmptyMessage(3);
                }
            }, false);
        } catch (Exception e) {
            Logger.getInstance().logError(e);
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * 下载安装包，完成后交给系统安装；下载失败发 -1
     */
    void download(Activity activity, Upgrade upgrade, final Handler handler) {
        // The application context is used in the callback so the install can start after the
        // activity is gone.
        final Context context = activity.getApplicationContext();
        DownloadTask task = new DownloadTask();
        task.setUrl(upgrade.getUrl());
        task.setSaveDir(FileUtil.saveDir);
        DownloadManager.getInstance(activity).download(task, new DownloadManager.DownloadListener() {
            @Override
            public void onComplete(DownloadTask task, Exception error) {
                if (error != null) {
                    handler.sendEmptyMessage(-1);
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                        new File(task.getSavePath())), "application/vnd.android.package-archive");
                // READ_URI permission lets the installer open the content URI. NEW_TASK is
                // required to start an activity from a non-activity context.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        });
    }
}
