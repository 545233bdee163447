/*
 * Shows the shop dashboard and routes its entries to other screens. onViewCreated reads the stored
 * OrderInfo account and registers this fragment as click listener for the info area, four stat
 * layouts and twelve buttons. Every onResume sends a ShopIndexRequest. Its success stores the
 * ShopBean in shop, and bindShop fills the avatar, name, sign, four amounts and badge counts, and
 * hides the staff button for material "2" accounts. onClick maps each view id to an activity,
 * intent extras or a share action, and most routes first pass checkAuthority, which reads the same
 * user.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.MyApplication;
import c.base.BaseFragment;

import com.api.ShopIndexRequest;
import com.bumptech.glide.Glide;
import com.bean.OrderInfo;
import com.bean.ShopBean;
import com.d.NumberFormats;
import com.selnovia.common.R;
import com.ui.activity.IBrower;
import com.ui.activity.Main;
import com.ui.activity.bascic.GoodsManageActivity;
import com.ui.activity.bascic.IncomeTxActivity;
import com.ui.activity.bascic.OrderList;
import com.ui.activity.bascic.SendOrderList;
import com.ui.activity.bascic.WorkerManageActivity;
import com.ui.activity.income.Income;
import com.ui.activity.order.OrderManager;
import com.ui.activity.qrcode.Scaner;
import com.ui.activity.shop.ShopInfo;
import com.ui.activity.statistics.Statistics;
import com.utils.GoodsActions;
import com.utils.RoundCornerTransform;
import com.view.IndexImageButton;

import org.cj.exception.SessionException;

import core.net.request.ApiRequest;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Latest ShopIndexRequest result. Until the first reply it is a default ShopBean, and that is
     * what clicks pass to the opened screens.
     */
    ShopBean shop = new ShopBean();
    /**
     * Account whose material and serial decide button visibility in bindShop and permissions in
     * checkAuthority; set non-null in onViewCreated.
     */
    OrderInfo user;

    private ImageView iconView;
    private TextView nameView, signView;
    private TextView statView1, statView2, statView3, statView4;
    /**
     * Kept as fields because bindShop sets their badge numbers; workerButton can also be hidden.
     */
    private IndexImageButton orderButton, orderButton2, workerButton, sendOrderButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_shops, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The stored account is looked up in MyApplication under the OrderInfo class name.
        user = (OrderInfo) MyApplication.getInstance().getData(OrderInfo.class.getName());
        // With no stored account, an empty OrderInfo (as in Main) keeps user non-null for
        // bindShop and checkAuthority.
        if (user == null)
            user = new OrderInfo();
        ((TextView) v.findViewById(R.id.topbar_center)).setText("店铺");

        v.findViewById(R.id.info_layout).setOnClickListener(this);
        iconView =  (ImageView) v.findViewById(R.id.icon_iv);
        nameView = (TextView) v.findViewById(R.id.name_tv);
        signView = (TextView) v.findViewById(R.id.sign_tv);

        v.findViewById(R.id.layout_1).setOnClickListener(this);
        v.findViewById(R.id.layout_2).setOnClickListener(this);
        v.findViewById(R.id.layout_3).setOnClickListener(this);
        v.findViewById(R.id.layout_4).setOnClickListener(this);

        statView1 = (TextView) v.findViewById(org.cj.R.id.textView1);
        statView2 = (TextView) v.findViewById(R.id.textView2);
        statView3 = (TextView) v.findViewById(R.id.textView3);
        statView4 = (TextView) v.findViewById(R.id.textView4);

        v.findViewById(R.id.button_1).setOnClickListener(this);
        v.findViewById(R.id.button_2).setOnClickListener(this);
        v.findViewById(R.id.button_3).setOnClickListener(this);
        v.findViewById(R.id.button_4).setOnClickListener(this);
        v.findViewById(R.id.button_5).setOnClickListener(this);
        orderButton = (IndexImageButton) v.findViewById(R.id.button_6);
        orderButton.setOnClickListener(this);
        orderButton2 = (IndexImageButton) v.findViewById(R.id.button_7);
        orderButton2.setOnClickListener(this);
        sendOrderButton = (IndexImageButton) v.findViewById(R.id.button_8);
        sendOrderButton.setOnClickListener(this);
        v.findViewById(R.id.button_9).setOnClickListener(this);
        v.findViewById(R.id.button_10).setOnClickListener(this);
        v.findViewById(R.id.button_11).setOnClickListener(this);
        workerButton = (IndexImageButton) v.findViewById(R.id.button_12);
        workerButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not just at creation, so the amounts and counts reload whenever
        // the user comes back from a screen opened here.
        sendRequest(new ShopIndexRequest(), null, -1);
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        // Other request types only get the base class handling.
        if (request instanceof ShopIndexRequest) {
            ShopIndexRequest shopRequest = (ShopIndexRequest) request;
            shop = shopRequest.getShop();
            bindShop();
        }
    }

    /**
     * Writes straight to the views bound in onViewCreated; onRequestSuccess is its only caller.
     */
    private void bindShop() {
        try {
            // A SessionException is only logged. The user then keeps the value read in
            // onViewCreated, which checkAuthority also uses before the first reply.
            user = ((Main) getActivity()).getLoggedInUser();
        } catch (SessionException e) {
            e.printStackTrace();
        }

        // Nothing in this class makes the button visible again once hidden. getMaterial must not
        // return null here, since equals is called on it.
        if (user.getMaterial().equals("2"))
            workerButton.setVisibility(View.GONE);

        // Glide shows the default avatar placeholder until the shop image loads, and applies the
        // rounded-corner transform to the loaded image.
        Glide.with(getActivity()).load(shop.getImage())
                .transform(new RoundCornerTransform(getActivity(), 5))
                .placeholder(R.drawable.personal_icon_default_avatar).into(iconView);

        nameView.setText(shop.getName());
        signView.setText(shop.getSign());

        // Each amount arrives as a string and is parsed before formatting. A null or non-numeric
        // value makes parseFloat throw, and the remaining fields are then left unset.
        statView1.setText(NumberFormats.TWO_DECIMALS.format(Float.parseFloat(shop.getDayFxe())));
        statView2.setText(NumberFormats.TWO_DECIMALS.format(Float.parseFloat(shop.getAllFxe())));
        statView3.setText(NumberFormats.TWO_DECIMALS.format(Float.parseFloat(shop.getDayIncome())));
        statView4.setText(NumberFormats.TWO_DECIMALS.format(Float.parseFloat(shop.getAllIncome())));

        // Badge counts: dfh on the OrderList button, all on the OrderManager button, pei on
        // SendOrderList, yg on the staff button.
        orderButton.setNum(shop.getDfhCount());
        orderButton2.setNum(shop.getAllCount());
        sendOrderButton.setNum(shop.getPeiCount());
        workerButton.setNum(shop.getYgCount());
    }

    @Override
    public void onClick(View v) {
        // Checked levels: 2 for the four stat layouts and buttons 9 to 11; 1 for the info area and
        // buttons 1 and 5 to 8. Buttons 2, 3, 4 and 12 open without a check.
        switch (v.getId()) {
            case R.id.layout_1:
                // layout_1 and layout_2 start the same IBrower intent: 15 under IBrower's simple
                // name, type "1" and option "2".
                if (checkAuthority(2)) {
                    startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 15)
                            .putExtra("type", "1")
                            .putExtra("option", "2"));
                }
                break;
            case R.id.layout_2:
                if (checkAuthority(2)) {
                    startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 15)
                            .putExtra("type", "1")
                            .putExtra("option", "2"));
                }
                break;
            case R.id.layout_3:
                // Same Income intent, type "2", as button_9.
                if (checkAuthority(2))
                    startActivity(new Intent(getActivity(), Income.class).putExtra("type", "2"));
                break;
            case R.id.layout_4:
                // layout_4 differs from layouts 1 and 2 only in type "2".
                if (checkAuthority(2))
                    startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 15)
                            .putExtra("type", "2")
                            .putExtra("option", "2"));
                break;
            case R.id.button_1:
                // GoodsManageActivity and Statistics receive the current ShopBean as an extra
                // keyed by its class name.
                if (checkAuthority(1))
                    startActivity(new Intent(getActivity(), GoodsManageActivity.class).putExtra(ShopBean.class.getName(), shop));
                break;
            case R.id.button_2:
                // Passes the shop id as sp_id here, while button_4 passes it as id.
                startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 16)
                        .putExtra("sp_id", shop.getId()));
                break;
            case R.id.button_3:
                // Sharing is delegated to GoodsActions with the current shop and its activity.
                GoodsActions.shareShop(getActivity(), shop);
                break;
            case R.id.button_4:
                startActivity(new Intent(getActivity(), IBrower.class).putExtra(IBrower.class.getSimpleName(), 17)
                        .putExtra("id", shop.getId()));
                break;
            case R.id.button_5:
                if (checkAuthority(1))
                    startActivity(new Intent(getActivity(), Scaner.class));
                break;
            case R.id.button_6:
                // button_6 opens OrderList and button_7 OrderManager, both without extras.
                if (checkAuthority(1))
                    startActivity(new Intent(getActivity(), OrderList.class));
                break;
            case R.id.button_7:
                if (checkAuthority(1))
                    startActivity(new Intent(getActivity(), OrderManager.class));
                break;
            case R.id.button_8:
                if (checkAuthority(1))
                    startActivity(new Intent(getActivity(), SendOrderList.class));
                break;
            case R.id.button_9:
                if (checkAuthority(2))
                    startActivity(new Intent(getActivity(), Income.class).putExtra("type", "2"));
                break;
            case R.id.button_10:
                if (checkAuthority(2))
                    startActivity(new Intent(getActivity(), IncomeTxActivity.class).putExtra("type", "2"));
                break;
            case R.id.button_11:
                if (checkAuthority(2))
                    startActivity(new Intent(getActivity(), Statistics.class).putExtra(ShopBean.class.getName(), shop));
                break;
            // The staff screen opens with no check; the button itself is hidden for material "2"
            // accounts.
            case R.id.button_12:
                startActivity(new Intent(getActivity(), WorkerManageActivity.class));
                break;
            case R.id.info_layout:
                if (checkAuthority(1))
                    startActivity(new Intent(getActivity(), ShopInfo.class));
                break;
        }
    }

    /**
     * For accounts whose material is "2", denies the action when the account's
     * serial equals the requested authority level (0, 1 or 2) and shows a toast.
     */
    public boolean checkAuthority(int authority) {
        // Example: with material "2" and serial "1", checkAuthority(1) shows the toast and returns
        // false, while checkAuthority(2) returns true. Any other material, or a level outside 0 to
        // 2, returns true without a toast.
        boolean result = true;
        // Relies on user and its material and serial being non-null, since equals is called on
        // them.
        if (user.getMaterial().equals("2")) {
            if (authority == 0) {
                if (user.getSerial().equals("0")) {
                    showToast(R.string.have_no_authority);
                    result = false;
                }
            } else if (authority == 1) {
                if (user.getSerial().equals("1")) {
                    showToast(R.string.have_no_authority);
                    result = false;
                }
            } else if (authority == 2) {
                if (user.getSerial().equals("2")) {
                    showToast(R.string.have_no_authority);
                    result = false;
                }
            }
        }
        return result;
    }
}
