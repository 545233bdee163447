/*
 * Keeps a key-value store backed by CacheStore and a list of live activities, fed by lifecycle
 * callbacks registered in onCreate. Activities are appended when created and dropped when
 * destroyed, so the list stays in creation order. getTopActivityName, getActivity and
 * prepareLaunch all read that list, and logout and exit both rely on prepareLaunch finishing every
 * tracked activity. The static instance and CacheStore are only ready once onCreate has run.
 */
package c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import core.Activity.BaseAppCompatFragmentActivity;
import f.CacheStore;
import f.Logger;

import com.c.AppConfig;
import com.ui.activity.Login;

/**
 * 应用数据存储（持久化到 CacheStore）与已打开界面的记录。
 */
public class MyApplication extends android.app.Application {

    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static MyApplication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // CacheStore must be initialised before any put, getData, getValue or remove call reaches
        // it.
        CacheStore.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * A write failure is logged and swallowed, so callers cannot tell that the value was not
     * stored.
     */
    public void put(String key, Object value) {
        try {
            CacheStore.getInstance().put(key, value);
        } catch (IOException e) {
            Logger.getInstance().logError(e);
        }
    }

    public Object getData(String key) {
        return CacheStore.getInstance().get(key, null);
    }

    public Object getValue(String key, Object defValue) {
        return CacheStore.getInstance().get(key, defValue);
    }

    /** 记录一个标记（如版本号有变化）。 */
    public void setFlag(String key, boolean flag) {
        // Example: setFlag("upgrade", true) stores true under "flag_upgrade", so reading it back
        // with getValue needs the prefixed key.
        put("flag_" + key, flag);
    }

    public void remove(String key) {
        CacheStore.getInstance().remove(key);
    }

    public Logger getLogger() {
        return Logger.getInstance();
    }

    /** 当前最上层界面的类名，没有界面时为 null。 */
    public String getTopActivityName() {
        // "Top" means the last created activity that is not yet destroyed, which need not be the
        // one in front if an older activity was brought forward.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).getClass().getName();
    }

    public BaseAppCompatFragmentActivity getActivity(String className) {
        // The first match in creation order wins, and a class-name match that is not a
        // BaseAppCompatFragmentActivity is skipped.
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className) && activity instanceof BaseAppCompatFragmentActivity) {
                return (BaseAppCompatFragmentActivity) activity;
            }
        }
        return null;
    }

    /** 关闭所有界面，下次从启动页进入。 */
    public void prepareLaunch() {
        // Walks a copy so that removals made by onActivityDestroyed never change the list being
        // iterated.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    /** 退出登录：清除会话、登录用户与保存的账号（不再自动登录），回到登录页。 */
    public void logout() {
        AppConfig.getInstance().setSid("");
        remove(com.bean.OrderInfo.class.getName());
        remove("ACCOUNT");
        prepareLaunch();
        // The new-task flag is needed because this starts an activity from the application
        // context, not from an activity.
        startActivity(new Intent(this, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** 退出应用：关闭所有界面。 */
    public void exit() {
        prepareLaunch();
    }
}
