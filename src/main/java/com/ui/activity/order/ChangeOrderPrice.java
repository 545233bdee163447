/*
 * Lets the user set a new price on one order, received as a Parcelable "EXTRA". initView shows the
 * current total and fills the edit box with it. The menu action checks the input, stores the text
 * on the order and sends an OrderChangePriceRequest. A successful request returns RESULT_RELOAD
 * and finishes the screen.
 */
package com.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.api.OrderChangePriceRequest;
import com.bean.Order;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

import core.net.request.ApiRequest;

public class ChangeOrderPrice extends BaseActivity {

    EditText priceEdit;
    TextView totalText;
    Order order;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_change_price;
    }

    @Override
    public int getTitleId() {
        return R.string.change_price;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        order = getIntent().getParcelableExtra("EXTRA");
        priceEdit = (EditText) findViewById(R.id.editText1);
        totalText = (TextView) findViewById(org.cj.R.id.textView1);
        totalText.setText(Html.fromHtml(getString(R.string._1_s, getString(R.string.order_total), "￥"+order.getPrice())));
        priceEdit.setText(order.getPrice());
        // Puts the cursor at the end of the prefilled price.
        priceEdit.setSelection(order.getPrice().length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.achieve).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // A lone decimal point counts as no price.
        if (TextUtils.isEmpty(priceEdit.getText().toString().replace(".", ""))) {
            showToast(R.string.INPUT_PRICE);
        } else if (Double.parseDouble(priceEdit.getText().toString()) < 0.01) {
            showToast(R.string.PRICE_NEED_0);
        } else {
            // The order stores the price as the typed text, not as the parsed double.
            order.setPrice(priceEdit.getText().toString());
            sendRequest(new OrderChangePriceRequest(order.getOrderId(), order.getPrice()), null, 0);
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        // Reached on every successful request; this screen sends only the price change.
        showToast(R.string.MODIFY_SUCCESS);
        setResult(IBrower.RESULT_RELOAD, new Intent());
        finish();
    }
}
