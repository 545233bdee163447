/*
 * Extends MyApplication. After the parent's setup it initialises AppConfig and FileUtil, and it
 * returns the message keys read from the AppConfig settings "encrypt_key" and "decrypt_key".
 */
package com;

import c.MyApplication;
import f.FileUtil;

import com.c.AppConfig;

/**
 * 应用类：初始化配置、目录，提供报文加解密密钥（取自设置文件）。
 */
public class Application extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this, false);
        FileUtil.init(this);
    }

    public String getEncryptKey() {
        return AppConfig.getInstance().getSetting("encrypt_key");
    }

    public String getDecryptKey() {
        return AppConfig.getInstance().getSetting("decrypt_key");
    }
}
