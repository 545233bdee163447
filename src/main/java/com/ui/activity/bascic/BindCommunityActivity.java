/*
 * Lets the user pick a province, city and county through three chained dialogs, search communities
 * inside that county, pick one from the result list, and submit the choice. Every selection is
 * written into the shared area object's product part, which holds both names and ids. The county
 * id gates searching and the hasVillage flag gates submitting. Province data is fetched once with
 * CityListRequest and kept in provinces so later taps reuse it. A successful IdentitySubmitRequest
 * opens ShopAuthActivity and closes this screen.
 */
package com.ui.activity.bascic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.api.CityListRequest;
import com.api.IdentitySubmitRequest;
import com.api.VillageSearchRequest;
import com.bean.Attribute;
import com.bean.CategoryGroup;
import com.bean.Credentials;
import com.bean.ItemGroup;
import com.bean.OrderInfo;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.exception.SessionException;

/**
 * 绑定社区：选择省市区，搜索并选择小区后提交，然后进入实名认证
 */
public class BindCommunityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    TextView regionText, villageText;
    EditText searchEdit;
    ListView listView;
    /**
     * Filled on the first CityListRequest success. While it is empty, tapping the region text
     * starts the download instead of opening the dialog.
     */
    List<ItemGroup> provinces = new ArrayList<ItemGroup>();
    /**
     * Holds the last search result. Row positions in onItemClick index straight into it, so it
     * must stay in step with the adapter built in onRequestSuccess.
     */
    List<Credentials> villages = new ArrayList<Credentials>();
    /**
     * 选择的地区和小区
     */
    OrderInfo area = new OrderInfo();
    /**
     * Set only by picking a list row and cleared whenever a new county is chosen, so a community
     * from an earlier county cannot be submitted.
     */
    boolean hasVillage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_community;
    }

    @Override
    public int getTitleId() {
        return R.string.bind_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        regionText = (TextView) findViewById(R.id.textView1);
        villageText = (TextView) findViewById(R.id.textView3);
        searchEdit = (EditText) findViewById(R.id.editText1);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // Copies the logged-in user's material into area so the search and submit requests carry
        // it. Without a session the exception is only logged and area goes out without it.
        try {
            area.setMaterial(getLoggedInUser().getMaterial());
        } catch (SessionException e) {
            e.printStackTrace();
        }
        uploadPushCid();
    }

    /**
     * Handles the layout's clicks by view id, hiding the keyboard first so toasts and dialogs are
     * not covered.
     */
    public void Click(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.textView1: // 选择省市区
                if (provinces.size() == 0) {
                    sendRequest(new CityListRequest(), null, 0);
                } else {
                    showProvinces();
                }
                break;
            case R.id.textView2: // 搜索小区
                // A county id is only written by the last of the three dialogs, so this check
                // means the whole province, city and county chain was completed.
                if (TextUtils.isEmpty(area.getProduct().getCountyId())) {
                    showToast(R.string.NEED_REGION);
                } else if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    showToast(R.string.SEARCH_KEY_IS_NULL);
                } else {
                    // The trimmed keyword is sent together with area, so the search is scoped to
                    // the chosen region.
                    sendRequest(new VillageSearchRequest(searchEdit.getText().toString().trim(), area), null, 0);
                }
                break;
            case R.id.button1: // 提交
                if (!hasVillage) {
                    showToast(R.string.NEED_VILLAGE);
                } else {
                    sendRequest(new IdentitySubmitRequest(area), null, 0);
                }
                break;
        }
    }

    /**
     * Dialog labels come from each province's getCode, and the tapped index maps back into
     * provinces because both share the same order. Picking a province stores it and opens the city
     * dialog, so the three dialogs always run in order.
     */
    void showProvinces() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).getCode();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ItemGroup province = provinces.get(which);
                area.getProduct().setProvince(province.getCode());
                area.getProduct().setProvinceId(province.getId());
                showCities(province.getItems());
            }
        }).create().show();
    }

    void showCities(final List<CategoryGroup> cities) {
        String[] names = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getDescription();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CategoryGroup city = cities.get(which);
                area.getProduct().setCity(city.getDescription());
                area.getProduct().setCityId(city.getId());
                showCounties(city.getItems());
            }
        }).create().show();
    }

    void showCounties(final List<Attribute> counties) {
        String[] names = new String[counties.size()];
        for (int i = 0; i < counties.size(); i++) {
            names[i] = counties.get(i).getValue();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Attribute county = counties.get(which);
                area.getProduct().setCounty(county.getValue());
                area.getProduct().setCountyId(county.getId());
                // The region text is the plain concatenation of the three names, with no separator
                // between them.
                regionText.setText(area.getProduct().getProvince() + area.getProduct().getCity()
                        + area.getProduct().getCounty());
                // 换了地区，重新选小区
                hasVillage = false;
                villageText.setText("");
            }
        }).create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header row, so position maps directly into villages. The village's
        // getSecret value is used as its display name.
        Credentials village = villages.get(position);
        area.getProduct().setVillage(village.getSecret());
        area.getProduct().setVillageId(village.getId());
        villageText.setText(village.getSecret());
        hasVillage = true;
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof CityListRequest) {
            // Replaces the cached list and opens the province dialog right away, completing the
            // tap that asked for the data.
            provinces = ((CityListRequest) request).getProvinces();
            showProvinces();
        }
        if (request instanceof VillageSearchRequest) {
            // The adapter is rebuilt from the new list each time, which keeps row positions
            // aligned with villages. An empty result still clears the list and also shows a toast.
            villages = ((VillageSearchRequest) request).getVillages();
            List<String> names = new ArrayList<String>();
            for (Credentials village : villages) {
                names.add(village.getSecret());
            }
            listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
            if (villages.size() == 0) {
                showToast(R.string.NO_MORE_INFO);
            }
        }
        if (request instanceof IdentitySubmitRequest) {
            showToast(R.string.submit_success);
            // "from" 使实名认证页返回时回到本页
            startActivity(new Intent(this, ShopAuthActivity.class).putExtra("from", BindCommunityActivity.class.getSimpleName()));
            finish();
        }
    }
}
