/*
 * Fixed build and environment settings read by the rest of the app.
 */
package com.selnovia.common;

/**
 * 应用全局配置信息。
 */
public final class AppConfig {
	public final static String packageName = "com.demo.market.shop";
	public final static String buildType = "release";
	public final static String flavor = "shop_release";
	public final static int versionCode = 2;
	public final static String versionName = "1.0.1";
	public final static String apiBaseUrl = "http://user.shop.example/";
	public final static String webBaseUrl = "http://user.shop.example/";
	public final static boolean debugMode = false;
	public final static String appDisplayName = "示例商城";
	public final static String appCode = "shop";
	/**
	 * Being a method call, this is not a compile-time constant, so other classes read it at run
	 * time instead of inlining it.
	 */
	public final static boolean loggingEnabled = Boolean
			.parseBoolean("true");
}
