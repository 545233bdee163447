/*
 * Edits the delivery address of one order and submits it. The address is held in a ProductDetail:
 * model is the recipient, style the phone, brand/size/origin the province, city and district, and
 * season the street detail. Region choice goes through AreaPicker. If the picker cannot show, a
 * CityListRequest is sent and the picker opens when that request succeeds; onRegionSelected writes
 * the names and codes back into the same object. The menu action validates and sends an
 * OrderChangeAddressRequest; on success the screen returns RESULT_RELOAD and finishes.
 */
package com.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.api.CityListRequest;
import com.api.OrderChangeAddressRequest;
import com.bean.ProductDetail;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.utils.AreaPicker;

import util.Validator;
import core.net.request.ApiRequest;

public class ChangeAddress extends BaseActivity implements AreaPicker.AreaCallback {

    EditText nameEdit, phoneEdit, detailEdit;
    TextView regionText;
    String orderNo;
    /**
     * The text fields, the picker callback and the request all change this one object in place, so
     * the object sent holds both the typed text and the picked codes.
     */
    ProductDetail address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_change_address;
    }

    @Override
    public int getTitleId() {
        return R.string.change_address;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, R.string.achieve).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The typed text is copied into address before validation, so the checks below read the
        // current input.
        address.setModel(nameEdit.getText().toString());
        address.setStyle(phoneEdit.getText().toString());
        address.setSeason(detailEdit.getText().toString());
        if (TextUtils.isEmpty(address.getModel())) {
            showToast(R.string.NEED_SHR);
        } else if (!Validator.isPhone(address.getStyle())) {
            showToast(getString(R.string.NEED_SHR_TEL));
        } else if (TextUtils.isEmpty(address.getBrand())) {
            showToast(R.string.NEED_ADDRESS);
        } else if (TextUtils.isEmpty(address.getSeason())) {
            showToast(R.string.NEED_ADDRESS_DETIAL);
        } else {
            sendRequest(new OrderChangeAddressRequest(orderNo, address), null, 0);
            // The base menu handling runs only when a request has been sent; every failed check
            // returns false.
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        orderNo = getIntent().getStringExtra("EXTRA");
        // The extra must be present: initView reads from it at once, and getModel must not be null
        // for setSelection.
        address = (ProductDetail) getIntent().getSerializableExtra(ProductDetail.class.getName());
        nameEdit = (EditText) findViewById(R.id.editText1);
        phoneEdit = (EditText) findViewById(R.id.editText2);
        regionText = (TextView) findViewById(R.id.editText3);
        detailEdit = (EditText) findViewById(R.id.editText4);

        nameEdit.setText(address.getModel());
        phoneEdit.setText(address.getStyle());
        regionText.setText(address.getBrand() + address.getSize()+ address.getOrigin());
        detailEdit.setText(address.getSeason());
        // Puts the cursor at the end of the prefilled name.
        nameEdit.setSelection(address.getModel().length());
    }

    public void Click(View view) {
        // The current province, city and district are passed as the preselection. When show
        // returns false, the city list is requested, and the picker is shown again once that
        // request succeeds.
        if (!AreaPicker.getInstance().show(this, this/*callback*/, new String[]{address.getBrand(), address.getSize(), address.getOrigin()})) {
            loadAddress();
        }
        hideKeyboard();
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof CityListRequest) {
            AreaPicker.getInstance().show(this, this/*callback*/, new String[]{address.getBrand(), address.getSize(), address.getOrigin()});
        }
        if (request instanceof OrderChangeAddressRequest) {
            showToast(R.string.MODIFY_SUCCESS);
            // The price and shipping screens give the same result code.
            setResult(IBrower.RESULT_RELOAD);
            finish();
        }
    }

    @Override
    public void onRegionSelected(String province, String city, String district, String provinceCode, String cityCode, String districtCode) {
        address.setBrand(province);
        address.setSize(city);
        address.setOrigin(district);
        address.setProvinceId(provinceCode);
        address.setCityId(cityCode);
        address.setCountyId(districtCode);
        // Looks the region view up again by the same id as regionText and shows the three names
        // joined together.
        TextView view = (TextView) findViewById(R.id.editText3);
        view.setText(province + city + district);
    }


    public void loadAddress() {
        sendRequest(new CityListRequest(), null, 0);
    }
}
