/*
 * Builds share text from a goods name and price or a shop name, then hands it to share, which
 * wraps an ACTION_SEND intent in a chooser. handlePhone opens the dialer instead, and every method
 * starts its activity from the Activity passed in.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bean.Goods;
import com.bean.ShopBean;
import com.selnovia.common.R;

/**
 * 商品和店铺的外部动作：用系统分享面板分享、拨打电话。
 * 分享内容只有名称和价格，userId/sku 不进分享文字。
 */
public class GoodsActions {

    /**
     * 商品详情里的分享。
     */
    public static void shareGoods(Activity activity, Goods goods, String userId) {
        share(activity, goods.getName() + " ￥" + goods.getPrice());
    }

    /**
     * 首页商品行的分享。
     */
    public static void handleGoods(Activity activity, Goods goods, String sku) {
        share(activity, goods.getName() + " ￥" + goods.getPrice());
    }

    /**
     * 分享店铺。
     */
    public static void shareShop(Activity activity, ShopBean shop) {
        share(activity, shop.getName());
    }

    /**
     * 打开拨号界面并填好号码（不直接拨出，不需要电话权限）。
     */
    public static void handlePhone(Activity activity, String phone) {
        // A null or empty number returns without starting anything, so no empty dialer screen
        // opens.
        if (TextUtils.isEmpty(phone)) return;
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * The chooser, titled from view_share_title, lets the user pick a target app each time instead
     * of using a saved default.
     */
    static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.view_share_title)));
    }
}
