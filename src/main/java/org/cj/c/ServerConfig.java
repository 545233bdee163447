/*
 * Holds process-wide client settings behind one shared instance. init must run once, early, with a
 * Context: it calls the initConfig hook so a subclass can set host, config name and the like, then
 * loads assets/<configName>.properties and records the screen size and Android ID. Settings and
 * sizes read before init are empty strings or zero.
 */
package org.cj.c;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器与客户端配置：服务器地址等取自设置文件 assets/&lt;configName&gt;.properties，
 * 另有会话 id、客户端来源、渠道、版本、UA、设备号与屏幕尺寸。
 */
public class ServerConfig {

    /**
     * Protected so a subclass can place its own instance here before getInstance creates a plain
     * one.
     */
    protected static ServerConfig instance;

    /** 客户端来源（c_s）：Android 客户端。 */
    private static final int CLIENT_SOURCE = 2;

    private Context context;
    private boolean debug;
    private String host = "";
    private String configName = "";
    private String domain = "";
    private String appName = "";
    private String sid = "";
    private String imei = "";
    private int screenWidth;
    private int screenHeight;
    private Properties settings = new Properties();

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    public void init(Context context, boolean isDebug) {
        // Keeping the application context means the shared instance never holds on to an activity
        // that has closed.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.debug = isDebug;
        // initConfig must run before the file is opened, because that is where configName gets
        // set.
        initConfig();
        try {
            InputStream in = this.context.getAssets().open(configName + ".properties");
            settings.load(in);
            in.close();
        } catch (Exception e) {
            // A missing or unreadable file is only printed; settings then stay empty and every
            // lookup returns its default.
            e.printStackTrace();
        }
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The imei field holds ANDROID_ID, which can be null, so it falls back to an empty string.
        String id = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        imei = id == null ? "" : id;
    }

    /** 子类在此设置 host、配置文件名等。 */
    public void initConfig() {
    }

    public Context getContext() {
        return context;
    }

    /** 读取设置文件中的一项。 */
    public String getSetting(String key) {
        return settings.getProperty(key, "");
    }

    public String getServerUrl() {
        return getSetting("server_url");
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        // null becomes the empty string so callers can append sid without a check.
        this.sid = sid == null ? "" : sid;
    }

    public int getCs() {
        return CLIENT_SOURCE;
    }

    public String getChannelId() {
        // Falls back to "000000" when the file has no channel_id.
        return settings.getProperty("channel_id", "000000");
    }

    public String getClientVersion() {
        return com.selnovia.common.AppConfig.versionName;
    }

    public String getUserAgent() {
        // Builds appName/version (Android release; model), reading the release and model from
        // Build on every call.
        return appName + "/" + getClientVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public String getImei() {
        return imei;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
