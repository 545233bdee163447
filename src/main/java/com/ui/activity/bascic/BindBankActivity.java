/*
 * Collects bank details and a verification code, then submits them in one BankAuthRequest. The
 * bank list is fetched on the first tap of the bank field and cached, and later taps reuse it.
 * Requesting a code starts the shared CountdownManager, whose messages drive codeHandler to
 * disable and relabel the code button until the countdown ends. The "type" extra is passed through
 * unchanged with the submission.
 */
package com.ui.activity.bascic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.api.BankAuthRequest;
import com.api.BankListRequest;
import com.api.VerifyCodeRequest;
import com.bean.OptionItem;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;

import core.net.request.ApiRequest;

import framework.manager.CountdownManager;

import java.util.ArrayList;

import util.CodecUtil;
import util.Validator;

/**
 * 绑定银行卡：选择银行，填写卡号、开户人、手机号及验证码、登录密码后提交
 */
public class BindBankActivity extends BaseActivity {
    /**
     * 验证码类型：绑定银行卡
     */
    static final int CODE_TYPE = 4;
    EditText cardEdit, holderEdit, phoneEdit, codeEdit, passwordEdit;
    TextView bankText;
    Button getCodeButton;
    /**
     * Empty until BankListRequest succeeds, then replaced by its list; its size decides in Click
     * whether to fetch.
     */
    ArrayList<OptionItem> banks = new ArrayList<OptionItem>();
    /**
     * Null until a bank is picked from the dialog; submit refuses to proceed while it is null.
     */
    OptionItem bank;
    /**
     * Taken from the "type" extra; it is null when the extra is absent.
     */
    String type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_bank;
    }

    @Override
    public int getTitleId() {
        return R.string.bind_bank_title;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        type = getIntent().getStringExtra("type");
        bankText = (TextView) findViewById(R.id.textView1);
        cardEdit = (EditText) findViewById(R.id.editText1);
        holderEdit = (EditText) findViewById(R.id.editText2);
        phoneEdit = (EditText) findViewById(R.id.editText3);
        codeEdit = (EditText) findViewById(R.id.editText4);
        passwordEdit = (EditText) findViewById(R.id.editText5);
        getCodeButton = (Button) findViewById(R.id.button2);
        // The countdown is a shared singleton. Setting its handler here sends its ticks to this
        // screen, and onDestroy cancels it.
        CountdownManager.getInstance().setHandler(codeHandler);
    }

    Handler codeHandler = new Handler(new Handler.Callback() {

        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: // 倒计时更新
                    getCodeButton.setEnabled(false);
                    // msg.obj carries the remaining milliseconds as a String, shown in whole
                    // seconds by long division. For example, "59000" and "59999" both show 59.
                    getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf(((String) msg.obj)) / 1000));
                    break;
                case 2: // 倒计时结束
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.re_get_code);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler run its own handleMessage as well, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    public void Click(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.textView1: // 选择银行
                // An empty cache triggers a fetch, and the picker then opens from
                // onRequestSuccess. If the server returns no banks, every tap fetches again.
                if (banks.size() == 0) {
                    sendRequest(new BankListRequest(), null, 0);
                } else {
                    showBankPicker();
                }
                break;
            case R.id.button2: // 获取验证码
                // The phone is checked before sending, so a bad number never sends a request or
                // starts the countdown.
                if (!Validator.isPhone(phoneEdit.getText().toString())) {
                    showToast(R.string.PHONE_IS_NOT_RIGHT);
                    break;
                }
                sendRequest(new VerifyCodeRequest(phoneEdit.getText().toString(), CODE_TYPE), null, 0);
                break;
            case R.id.button1: // 提交
                // Checks run in order and stop at the first failure, so only one toast shows at a
                // time.
                if (bank == null) {
                    showToast(R.string.NEED_BANK);
                } else if (TextUtils.isEmpty(cardEdit.getText().toString())) {
                    showToast(R.string.NEED_BANK_CARD);
                } else if (TextUtils.isEmpty(holderEdit.getText().toString())) {
                    showToast(R.string.NEED_BANK_HOLDER);
                } else if (!Validator.isPhone(phoneEdit.getText().toString())) {
                    showToast(R.string.PHONE_IS_NOT_RIGHT);
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    showToast(R.string.VCCODE_IS_NOT_RIGHT);
                } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    showToast(R.string.NEED_LOGIN_PW);
                } else {
                    // 银行名称和卡号随银行一起提交，开户人放在 bk 中
                    bank.setValue(bank.getLabel());
                    // bank is the same object held in banks, so these values stay on it, and a
                    // later pick of the same bank still carries this card number.
                    bank.setHint(cardEdit.getText().toString());
                    // The password goes through CodecUtil.encode before sending; the code, holder
                    // and phone are sent as typed.
                    sendRequest(new BankAuthRequest(type, CodecUtil.encode(passwordEdit.getText().toString()),
                            codeEdit.getText().toString(), bank, holderEdit.getText().toString(),
                            phoneEdit.getText().toString()), null, 0);
                }
                break;
        }
    }

    void showBankPicker() {
        // Labels are copied in list order, so the dialog's index maps straight back to banks.
        String[] names = new String[banks.size()];
        for (int i = 0; i < banks.size(); i++) {
            names[i] = banks.get(i).getLabel();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bank = banks.get(which);
                bankText.setText(bank.getLabel());
            }
        }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from reaching codeHandler after this screen is destroyed.
        CountdownManager.getInstance().cancel();
    }

    @Override
    public void onRequestSuccess(ApiRequest request) {
        super.onRequestSuccess(request);
        if (request instanceof BankListRequest) {
            // Replaces the cached list with the response and opens the picker at once.
            banks = ((BankListRequest) request).getBankList();
            showBankPicker();
        }
        if (request instanceof VerifyCodeRequest) {
            codeEdit.requestFocus();
            // The countdown starts only after the server accepts the request, so a failed send
            // leaves the button usable.
            CountdownManager.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE);
        }
        if (request instanceof BankAuthRequest) {
            showToast(R.string.submit_success);
            // On success the screen closes without setting a result.
            finish();
        }
    }
}
