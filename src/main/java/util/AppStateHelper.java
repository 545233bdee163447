/*
 * Static helpers for dp-to-pixel rounding, date text reformatting, and login and foreground checks
 * read from the MyApplication instance.
 */
package util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

import c.MyApplication;

import com.bean.OrderInfo;

/**
 * 应用状态（登录、是否在前台运行）与尺寸、日期换算。
 */
public class AppStateHelper {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 日期文本从 fromPattern 转为 toPattern，无法解析时原样返回。 */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text));
        } catch (Exception e) {
            return text;
        }
    }

    public static boolean isLoggedIn(Context context) {
        // instanceof is false for null, so nothing stored counts as logged out.
        return MyApplication.getInstance().getData(OrderInfo.class.getName()) instanceof OrderInfo;
    }

    /** 有打开的界面即视为在运行。 */
    public static boolean isAppRunning(Context context) {
        return MyApplication.getInstance().getTopActivityName() != null;
    }
}
