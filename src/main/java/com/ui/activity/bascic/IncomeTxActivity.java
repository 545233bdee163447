/*
 * Shows the withdrawable balance and the bound bank card, then checks an entered amount against
 * that balance before sending a withdrawal request. Both values are loaded by the two requests
 * sent on start, and Click compares against the balance string kept from the first one.
 */
package com.ui.activity.bascic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.api.BankInfoRequest;
import com.api.CommissionInfoRequest;
import com.api.VipWithdrawRequest;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.request.ApiRequest;

/**
 * 提现：显示可提现金额和绑定的银行卡，输入金额提交
 */
public class IncomeTxActivity extends BaseActivity {
    TextView balanceText, cardText;
    EditText amountEdit;
    /**
     * Read from the launching intent's "type" extra; it only chooses which bank card type to
     * request.
     */
    String type = "";
    /**
     * Starts at "0", so every positive amount is rejected as too large until the balance response
     * arrives.
     */
    String balance = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_income_tx;
    }

    @Override
    public int getTitleId() {
        return R.string.income_tx;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        type = getIntent().getStringExtra("type");
        balanceText = (TextView) findViewById(R.id.textView1);
        cardText = (TextView) findViewById(R.id.textView2);
        amountEdit = (EditText) findViewById(R.id.editText1);
        sendRequest(new CommissionInfoRequest(), null, 0);
        // 与 Income 相同：类型 "1" 对应银行卡类型 "2"，其他对应 "1"
        sendRequest(new BankInfoRequest("1".equals(type) ? "2" : "1"), null, -1);
    }

    public void Click(View v) {
        hideKeyboard();
        String amount = amountEdit.getText().toString();
        // Checks run in order: empty, below 0.01, then above the balance. With a balance of "50",
        // "0" is rejected as too small, "60" as too much, and "30" is submitted as typed.
        if (TextUtils.isEmpty(amount)) {
            showToast(R.string.INPUT_TX_AMOUNT);
        } else if (Double.parseDouble(amount) < 0.01) {
            showToast(R.string.PRICE_NEED_0);
        } else if (Double.parseDouble(amount) > Double.parseDouble(balance)) {
            showToast(R.string.TX_AMOUNT_TOO_MUCH);
        } else {
            sendRequest(new VipWithdrawRequest(amount), null, 0);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof CommissionInfoRequest) {
            // 可提现余额
            balance = ((CommissionInfoRequest) request).getInfo().getStreet();
            if (TextUtils.isEmpty(balance)) {
                balance = "0";
            }
            balanceText.setText("￥" + balance);
        }
        if (request instanceof BankInfoRequest) {
            cardText.setText(((BankInfoRequest) request).getBankInfo().getSelectedOption().getHint());
        }
        if (request instanceof VipWithdrawRequest) {
            showToast(R.string.submit_success);
            finish();
        }
    }
}
