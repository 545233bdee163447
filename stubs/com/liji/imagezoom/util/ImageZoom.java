/*
 * Stand-in for the liji ImageZoom library (a full-screen image viewer outside this project):
 * show() records the image asked for and the list it belongs to; nothing is drawn.
 */
package com.liji.imagezoom.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ImageZoom {

    private static String shownUrl;
    private static List<String> shownUrls;

    public static void show(Context context, String url, List<String> urlList) {
        shownUrl = url;
        shownUrls = urlList == null ? null : new ArrayList<>(urlList);
    }

    public static String getShownUrl() {
        return shownUrl;
    }

    public static List<String> getShownUrls() {
        return shownUrls;
    }
}
