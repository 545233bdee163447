/*
 * Ships one order. It shows the recipient and address, takes a tracking number and a courier
 * chosen from a picker, and submits an OrderShipRequest. The courier list is loaded with
 * ExpressListRequest on the first Click and kept in posts for later clicks. Picking a courier
 * writes its id and name into the order's express object, which the submit checks along with the
 * tracking number. On success the screen returns RESULT_RELOAD and finishes.
 */
package com.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.api.ExpressListRequest;
import com.api.OrderShipRequest;
import com.bean.Order;
import com.bean.Post;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

import java.util.ArrayList;

import core.net.request.ApiRequest;
import v.Widget.picker.OptionPicker;

public class OrderSend extends BaseActivity {

    EditText postCodeEdit;
    TextView expressText;
    /**
     * The order is changed in place, and this same object is what OrderShipRequest sends.
     */
    Order order;
    ArrayList<Post> posts = new ArrayList<>();
    OptionPicker<Post> postPicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_send;
    }

    @Override
    public int getTitleId() {
        return R.string.fh;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        postCodeEdit = (EditText) findViewById(R.id.editText1);
        expressText = (TextView) findViewById(R.id.editText2);
        // The order must carry non-null address and express objects. The header shows name, phone,
        // and an address joined from province, city, district and street.
        order = getIntent().getParcelableExtra("EXTRA");
        ((TextView) findViewById(org.cj.R.id.textView1)).setText(Html.fromHtml(getString(R.string.send_1_s_f, order.getAddress().getModel(), order.getAddress().getStyle(),
                order.getAddress().getBrand() + order.getAddress().getSize() + order.getAddress().getOrigin() + order.getAddress().getSeason())));
        // Both fields are filled from the order's stored express info.
        postCodeEdit.setText(order.getExpress().getTrackingNo());
        expressText.setText(order.getExpress().getExpressName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The tracking number is copied before the checks; the courier id is set only by the
        // picker.
        order.getExpress().setTrackingNo(postCodeEdit.getText().toString());
        if (TextUtils.isEmpty(order.getExpress().getTrackingNo())) {
            showToast(R.string.NEED_POST_CODE);
        } else if (TextUtils.isEmpty(order.getExpress().getExpressId())) {
            showToast(R.string.NEES_POST);
        } else {
            sendRequest(new OrderShipRequest(order), null, 0);
            // The base menu handling runs only when a request has been sent.
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    public void Click(View view) {
        // An empty list means the couriers are not loaded yet, so an empty server answer makes
        // every click request the list again.
        if (posts.size() == 0) {
            sendRequest(new ExpressListRequest(), null, 0);
        } else {
            showPostPicker();
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof ExpressListRequest) {
            // Replaces the stored list and opens the picker straight away.
            posts = ((ExpressListRequest) request).getPosts();
            showPostPicker();
        }
        if (request instanceof OrderShipRequest) {
            showToast(R.string.SEND_SUCCESS);
            setResult(IBrower.RESULT_RELOAD, new Intent());
            finish();
        }
    }

    void showPostPicker() {
        // The picker is made once and reused; its data and listener are set again on every show.
        if (postPicker == null) {
            postPicker = new OptionPicker<>(this);
        }
        postPicker.setPicker(posts);
        postPicker.setCyclic(false);
        postPicker.setOnOptionSelectListener(new OptionPicker.OptionSelectListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3) {
                // Only the first wheel is used, and its index points into posts, the same list
                // given to setPicker.
                Post post = posts.get(option1);
                order.getExpress().setExpressId(post.getId());
                order.getExpress().setExpressName(post.getName());
                expressText.setText(post.getName());
            }
        });
        postPicker.show();
    }
}
