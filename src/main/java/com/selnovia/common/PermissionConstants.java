/*
 * Groups custom permission names declared by the app; the push group holds the message permission
 * name.
 */
package com.selnovia.common;

/**
 * 应用中定义的 {@link android.Manifest.permission} 信息。
 */
public final class PermissionConstants {
	public static final class PushPermissions {
		public static final String messagePermission = "com.demo.market.shop.permission.JPUSH_MESSAGE";
	}
}
