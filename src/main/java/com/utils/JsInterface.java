/*
 * Each bridge method packs the page's string arguments into an Order or ProductDetail, puts it in
 * an Intent and passes it to start. start launches the target screen for a result from the host
 * activity. The activity given to the constructor is held for the object's lifetime and receives
 * every result.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.bean.Goods;
import com.bean.Order;
import com.bean.ProductDetail;
import com.d.ExtraConstants;
import com.ui.activity.goods.GoodsDetail;
import com.ui.activity.goods.GoodsDetailEdit;
import com.ui.activity.order.ChangeAddress;
import com.ui.activity.order.ChangeOrderPrice;
import com.ui.activity.order.OrderSend;

/**
 * 网页调用的本地方法，以 "JLT" 加入 WebView（IBrower、ContentFragment）。
 * 订单页的改价、改地址、发货打开对应页面，成功后返回 79，IBrower 重新加载页面。
 */
public class JsInterface {
    Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * 修改订单价格
     */
    @JavascriptInterface
    public void changePrice(String orderId, String price) {
        // Only the id and the page's price string are set before the Order reaches
        // ChangeOrderPrice.
        Order order = new Order();
        order.setOrderId(orderId);
        order.setPrice(price);
        start(new Intent(activity, ChangeOrderPrice.class).putExtra(ExtraConstants.ExtraKeys.EXTRA_KEY, order));
    }

    /**
     * 修改收货地址（不重选地区时 ChangeAddress 提交的是页面给的省市区 id）
     */
    @JavascriptInterface
    public void changeAddress(String orderId, String name, String tel, String province, String city,
                              String county, String detail, String provinceId, String cityId, String countyId) {
        // The region ids are set on top of buildAddress's fields; sendOrder leaves them unset. The
        // order id travels under EXTRA_KEY and the address under the ProductDetail class name.
        ProductDetail address = buildAddress(name, tel, province, city, county, detail);
        address.setProvinceId(provinceId);
        address.setCityId(cityId);
        address.setCountyId(countyId);
        start(new Intent(activity, ChangeAddress.class).putExtra(ExtraConstants.ExtraKeys.EXTRA_KEY, orderId)
                .putExtra(ProductDetail.class.getName(), address));
    }

    /**
     * 发货
     */
    @JavascriptInterface
    public void sendOrder(String orderId, String name, String tel, String province, String city,
                          String county, String detail) {
        Order order = new Order();
        order.setOrderId(orderId);
        // Unlike changeAddress, the address rides inside the Order under EXTRA_KEY and carries no
        // region ids.
        order.setAddress(buildAddress(name, tel, province, city, county, detail));
        start(new Intent(activity, OrderSend.class).putExtra(ExtraConstants.ExtraKeys.EXTRA_KEY, order));
    }

    /**
     * 编辑商品详情（商品详情页的内容页）
     */
    @JavascriptInterface
    public void editGoods() {
        // From any other host the call does nothing, since only GoodsDetail supplies the goods
        // being shown.
        if (activity instanceof GoodsDetail) {
            Goods goods = ((GoodsDetail) activity).getGoods();
            start(new Intent(activity, GoodsDetailEdit.class).putExtra(Goods.class.getName(), goods));
        }
    }

    /**
     * ChangeAddress 和 OrderSend 读取的地址：姓名 model，电话 style，省市区 brand/size/origin，详细地址 season
     */
    ProductDetail buildAddress(String name, String tel, String province, String city, String county,
                               String detail) {
        ProductDetail address = new ProductDetail();
        address.setModel(name);
        address.setStyle(tel);
        address.setBrand(province);
        address.setSize(city);
        address.setOrigin(county);
        address.setSeason(detail);
        return address;
    }

    /**
     * 网页在后台线程调用，回到主线程打开页面
     */
    void start(final Intent intent) {
        // Using startActivityForResult with REQUEST_CODE routes each opened screen's result back
        // to the host's onActivityResult.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, ExtraConstants.RequestConstants.REQUEST_CODE);
            }
        });
    }
}
