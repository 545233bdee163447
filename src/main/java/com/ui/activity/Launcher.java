/*
 * Runs the launch screen: init starts the upgrade/config request and two one-shot countdown timers
 * that post to a shared handler after 1.5 s and 3 s. The 1.5 s message checks the saved account,
 * which may send a login request, shows the guide pager on a first run and loads a cached launch
 * image. The handler and the request callbacks set the flags guideShown, timerDone, requestDone
 * and loginChecked. startMainIfReady opens startIntent and closes this screen only once all four
 * are true, so whichever event arrives last moves the app on. The login outcome picks
 * startIntent's target, and the push extras this activity received travel along with it.
 */
package com.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import c.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.bumptech.glide.Glide;
import com.api.LoginRequest;
import com.api.UpgradeRequest;
import com.ui.activity.bascic.AuthStatusActivity;
import com.ui.activity.bascic.BindCommunityActivity;
import com.ui.activity.bascic.ShopAuthActivity;
import com.utils.GuidePager;

import f.CacheStore;
import f.FileUtil;
import f.Logger;

import java.io.IOException;

import m.common.CountdownTimer;
import m.common.push.ErrorResponse;
import m.download.DownloadManager;
import m.download.task.DownloadTask;
import core.net.request.ApiRequest;

import org.cj.R;
import org.cj.exception.NoNetworkException;

/**
 * 描述：启动页
 * 功能：1 判断是否首次运行，显示3张引导图，然后进入登陆
 *          否则，显示预备图3秒后，进入登陆
 *      2 下载公共参数及检查更新
 */
public class Launcher extends BaseActivity {
    /**
     * Timer message codes. Codes 0, 3 and -1 also reach this handler from code that is given it,
     * such as the update check in onRequestSuccess, so these two values must not clash with them.
     */
    static final int MSG_SPLASH_TIMER = 10000;
    static final int MSG_IMAGE_TIMER = 10001;
    /**
     * One of the four gates in startMainIfReady; set by the update handler messages (0, 3, -1) or
     * by a failed UpgradeRequest.
     */
    boolean requestDone = false;
    boolean loginChecked = false;
    boolean timerDone = false;
    /**
     * Overwritten in init from the cached "First" value; false means a first run, for which
     * showGuide shows the pager and stores true.
     */
    boolean guideShown = true;
    /**
     * Keeps the no-network dialog to a single instance when both the login and upgrade requests
     * fail offline.
     */
    boolean dialogShown;
    Intent startIntent;
    /**
     * Account returned by a successful LoginRequest; also stored in the application under the
     * OrderInfo class name.
     */
    OrderInfo user;
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SPLASH_TIMER:
                    timerDone = true;
                    startMainIfReady();
                    break;
                case MSG_IMAGE_TIMER:
                    showLaunchImage();
                    break;
                // 0 and 3 both mean the update check finished, and -1 also lets the launch
                // continue after its toast, so the update check never blocks startup.
                case 0:
                case 3:
                    requestDone = true;
                    startMainIfReady();
                    break;
                case -1:
                    showToast(R.string.UPGRADE_FAILED, false);
                    requestDone = true;
                    startMainIfReady();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(com.selnovia.common.R.layout.activity_loading);

        // 引导页是否已显示过
        guideShown = CacheStore.getInstance().getBoolean("First");

        // 设置启动参数，传递解析推送消息
        startIntent = new Intent();
        // Main is the default target. autoLogin, onRequestSuccess and onRequestError later retarget this same
        // intent, and the last setClass before startMainIfReady decides the screen.
        startIntent.setClass(this, Main.class);
        // Copies the push payload into the next screen's intent; Main reads the ErrorResponse
        // extra in handleIntent to open the screen the notification points to.
        startIntent.putExtra(ErrorResponse.class.getName(), getIntent().getSerializableExtra(ErrorResponse.class.getName()));
        startIntent.putExtra(EMMessage.class.getName(), (Parcelable) getIntent().getParcelableExtra(EMMessage.class.getName()));

        // Sent before the timers start; its success or error path is what eventually sets
        // requestDone.
        requestConfig(); // 开始请求配置信息

        // onTick does nothing, so the 1000 ms interval has no effect; one MSG_SPLASH_TIMER arrives
        // at 3000 ms and sets timerDone.
        new DelayedMessageTimer(3000, 1000, handler, MSG_SPLASH_TIMER).start(); // 3秒后,发送一条启动结束消息
        // Fires at 1500 ms, so the account check, guide and launch image start halfway through the
        // splash delay, and a login request is only sent from then on.
        new DelayedMessageTimer(1500, 1000, handler, MSG_IMAGE_TIMER).start(); // 1.5秒，显示预备图或引导图
        EaseUI.getInstance().getNotifier().reset(); // 重置消息通知，清除
    }

    /**
     * 判断登陆状态，显示引导页及本地启动图
     */
    void showLaunchImage() {
        // Runs before showGuide so loginChecked and the target class are settled, or a login
        // request is under way, before the guide is laid over the screen.
        autoLogin(); // 判断登陆状态
        showGuide(); // 引导页处理
        try {
            // Path saved by downloadStartImage on an earlier launch; an empty value or a file not
            // yet on disk shows only the layout's own image.
            String startFile = (String) CacheStore.getInstance().get("START", "");
            if (!TextUtils.isEmpty(startFile) && FileUtil.exists(startFile)) {
                Logger.getInstance().setStartImage(startFile);
                Glide.with(this)
                        .load(startFile)
                        .dontAnimate()
                        .placeholder(com.selnovia.common.R.drawable.loading)
                        .error(com.selnovia.common.R.drawable.loading)
                        .skipMemoryCache(true)
                        .into((ImageView) findViewById(R.id.image));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or loading drops the START key, so later launches stop
            // trying that image until a new upgrade response stores one.
            CacheStore.getInstance().remove("START");
        }
    }

    /**
     * Three guide drawables, handed to GuidePager in this order.
     */
    int[] guideImages = new int[]{com.selnovia.common.R.mipmap.l_1, com.selnovia.common.R.mipmap.l_2, com.selnovia.common.R.mipmap.l_3};

    void showGuide() {
        if (!guideShown) {
            // Passes the current value, which is always false inside this branch.
            Logger.getInstance().setFirstRun(guideShown);
            new GuidePager().setup(
                    this,
                    (ViewGroup) findViewById(com.selnovia.common.R.id.layout),
                    guideImages,
                    null);
            try {
                // Once stored, later launches read true in init and skip the guide; if the write
                // fails, the exception is only printed and the guide shows again next time.
                CacheStore.getInstance().put("First", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束启动画面条件：引导标记已设置，计时3秒结束，请求版本完成，自动登陆验证完成
     */
    void startMainIfReady() {
        // guideShown is read only in init, so on a launch that shows the guide this method never
        // starts the next screen.
        if (guideShown && timerDone && requestDone && loginChecked) {
            startActivity(startIntent);
            exitActivity();
        }
    }

    /**
     * 判断本地是否有登陆帐号，选择合适的界面
     */
    void autoLogin() {
        // Expected format is "phone,password" as written by Login and Register; an empty value
        // sends the user to Login.
        String account = CacheStore.getInstance().getString("ACCOUNT");
        if (!TextUtils.isEmpty(account)) {
            // Splits on the first comma: "a,b,c" gives phone "a" and psw "b,c".
            int indx = account.indexOf(",");
            // A value without a comma is treated as having no saved credentials.
            if (indx == -1) {
                loginChecked = true;
                startIntent.setClass(this, Login.class);
                startMainIfReady();
            } else {
                String phone = account.substring(0, indx);
                String psw = account.substring(indx + 1);
                // loginChecked is set later, by onRequestSuccess or onRequestError, when this request completes.
                sendRequest(new LoginRequest(phone, psw), null, -1);
            }
        } else {
            loginChecked = true;
            startIntent.setClass(this, Login.class);
            startMainIfReady();
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        if (request instanceof LoginRequest) {
            // super is called only for LoginRequest; the UpgradeRequest branch below does not call
            // it.
            super.onRequestSuccess(request);
            user = ((LoginRequest) request).getUser();
            // Login reads this entry to prefill the username field.
            MyApplication.getInstance().put(OrderInfo.class.getName(), user);
            loginChecked = true;

            // Resumes push delivery if it had been stopped, so a logged-in user gets notifications
            // again.
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            // Material "0" goes to BindCommunityActivity whatever the weight; otherwise the weight
            // must be numeric, since Integer.parseInt throws NumberFormatException on any other
            // text.
            if (user.getMaterial().equals("0")) {
                startIntent.setClass(this, BindCommunityActivity.class);
            } else {
                // Weight 1 and any unknown value go to ShopAuth, 2 and 4 go to AuthStatus, and 3
                // goes to Main. Login.onRequestSuccess uses the same mapping.
                switch (Integer.parseInt(user.getWeight())) {
                    case 1:
                        startIntent.setClass(this, ShopAuthActivity.class);
                        break;


                    case 2:
                        startIntent.setClass(this, AuthStatusActivity.class);
                        break;
                    case 3:
                        startIntent.setClass(this, Main.class);
                        break;
                    case 4:
                        startIntent.setClass(this, AuthStatusActivity.class);
                        break;


                    default:
                        startIntent.setClass(this, ShopAuthActivity.class);
                        break;
                }
            }
            startMainIfReady();
        }
        if (request instanceof UpgradeRequest) {
            UpgradeRequest upgrade = (UpgradeRequest) request;
            String dq_v = upgrade.getVersionName();
            String dq_v2 = upgrade.getVersionCode();
            // requestDone is not set here; it waits for UpdateChecker to post 0, 3 or -1 to
            // handler.
            new UpdateChecker().check(upgrade, this, false, handler);
            // The image is fetched for the next launch; showLaunchImage on this launch may already
            // have run with the previous path.
            downloadStartImage(upgrade.getImageUrl());
            // Each flag is set when the new value differs from the stored one: with nothing stored
            // the default is "", so any non-empty version sets it. The new values are stored
            // afterwards so the next comparison uses them.
            if (!MyApplication.getInstance().getValue("dq_v", "").equals(dq_v)) {
                MyApplication.getInstance().setFlag("dq_v", true);
            }
            if (!MyApplication.getInstance().getValue("dq_v2", "").equals(dq_v2)) {
                MyApplication.getInstance().setFlag("dq_v2", true);
            }
            MyApplication.getInstance().put("dq_v", dq_v);
            MyApplication.getInstance().put("dq_v2", dq_v2);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRequestError(ApiRequest request, Throwable ex) {
        Logger.getInstance().logError(ex);
        // On no network neither flag is set, so the launch stalls until the user taps OK, which
        // finishes this activity.
        if (ex instanceof NoNetworkException) {
            showNoInternetDialog();
        } else {
            if (request instanceof LoginRequest) {
                loginChecked = true;
                // Dropping the cached user leaves Login's fields empty instead of prefilled.
                MyApplication.getInstance().remove(OrderInfo.class.getName());
                startIntent.setClass(this, Login.class);
                startMainIfReady();
            }
            if (request instanceof UpgradeRequest) {
                requestDone = true;
                startMainIfReady();
            }
        }
    }

    // 无网络弹窗
    void showNoInternetDialog() {
        if (!dialogShown) {
            dialogShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(com.selnovia.common.R.string.dialog_default_title);
            builder.setMessage(com.selnovia.common.R.string.no_internet);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * 下载启动画面，并设置属性到缓存
     */
    void downloadStartImage(String url) {
        // An empty URL clears START, so later launches show no custom image.
        if (TextUtils.isEmpty(url)) {
            try {
                CacheStore.getInstance().put("START", (Object) "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Keeps only the last path segment: ".../img/start.png" becomes imageDir +
            // "start.png"; with no '/', lastIndexOf gives -1 and the whole URL is used.
            String fileName = FileUtil.imageDir + url.substring(url.lastIndexOf('/') + 1);
            // The download starts only if the file is missing, while START is stored at once.
            // Until the file exists, the FileUtil.exists check in showLaunchImage skips it.
            if (!FileUtil.exists(fileName)) {
                DownloadTask task = new DownloadTask();
                task.setUrl(url);
                task.setSaveDir(FileUtil.imageDir);
                DownloadManager.getInstance(this).download(task, null);
            }
            try {
                CacheStore.getInstance().put("START", (Object) fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 请求配置检查版本
    void requestConfig() {
        sendRequest(new UpgradeRequest(), null, -1);
    }

    /**
     * 延时消息计时器
     */
    class DelayedMessageTimer extends CountdownTimer {
        /**
         * Target handler and message code are fixed per timer, so the two timers differ only by
         * delay and code.
         */
        Handler handler;
        int what;

        public DelayedMessageTimer(long millisInFuture, long countDownInterval, Handler target, int what) {
            super(millisInFuture, countDownInterval);
            this.handler = target;
            this.what = what;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Sends one empty message when the countdown ends; nothing is posted on ticks.
            handler.sendEmptyMessage(what);
        }
    }
}
