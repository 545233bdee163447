/*
 * Shows the income summary for the account kind passed in the "type" extra, and routes to the
 * withdrawal, bank-binding and browser pages. initView loads the summary with a ShopIncomeRequest.
 * onRequestSuccess stores each result in income and repaints the four text views through
 * refreshViews. onResume re-reads bank info every time the screen comes back, so bound picks up a
 * binding made in BindBankActivity. Click reads type and bound, so the withdraw button opens
 * IncomeTxActivity only after a BankInfoRequest has reported a non-empty hint.
 */
package com.ui.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.api.BankInfoRequest;
import com.api.ShopIncomeRequest;
import com.api.WithdrawQueryRequest;
import com.bean.AmountSummary;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.bascic.BindBankActivity;
import com.ui.activity.bascic.IncomeTxActivity;
import com.utils.html.HtmlTagHandler;

import f.DialogHelper;
import core.net.request.ApiRequest;

public class Income extends BaseActivity {
	TextView amountText, bindStatusText, totalInText, ytxInText, jyzInText;
	/**
	 * Starts as an empty AmountSummary so that refreshViews, called in initView before any
	 * response arrives, has an object to read.
	 */
	AmountSummary income = new AmountSummary();
	/**
	 * Only the BankInfoRequest result sets this, and it stays false until one succeeds, so until
	 * then the withdraw button asks for a bank card.
	 */
	boolean bound;
	@Override public int getLayoutId() {
		return R.layout.activity_income;
	}

	@Override public int getTitleId() {
		return R.string.incom_title;
	}
	private String type = "";

	@Override public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		// type picks the bank info code, the BindBankActivity type and the IBrower extras used
		// later.
		type = this.getIntent().getStringExtra("type");
		amountText = (TextView) findViewById(org.cj.R.id.textView1);
		bindStatusText = (TextView) findViewById(R.id.textView2);
		totalInText = (TextView) findViewById(R.id.textView1_1);
		ytxInText = (TextView) findViewById(R.id.textView1_2);
		jyzInText = (TextView) findViewById(R.id.textView1_3);
		sendRequest(new ShopIncomeRequest(type), null, 0);
		// Paints the empty summary at once; the ShopIncomeRequest success paints it again with
		// real amounts.
		refreshViews();
		// Runs 50 ms after initView; when the launching intent carries INDEX 1, IBrower page 4 is
		// opened on top of this screen.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (getIntent().getIntExtra("INDEX", 0) == 1) {
					startActivity(new Intent(Income.this, IBrower.class)
							.putExtra(IBrower.class.getSimpleName(), 4));
				}
			}
		}, 50);
	}

	@Override protected void onResume() {
		super.onResume();
		// Type "1" maps to bank info code "2" and any other type maps to "1"; Click uses the same
		// inversion for BindBankActivity.
		if(type.equals("1")){
			sendRequest(new BankInfoRequest("2"), null, -1);
		}else{
			sendRequest(new BankInfoRequest("1"), null, -1);
		}
	}

	@Override public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		if (request instanceof ShopIncomeRequest) {
			income = ((ShopIncomeRequest) request).getShopInfo();
			refreshViews();
		}
		// After a successful withdrawal query the summary is fetched again, so the amounts reflect
		// it.
		if (request instanceof WithdrawQueryRequest) {
			showToast(R.string.submit_success);
			sendRequest(new ShopIncomeRequest(type), null, 0);
		}
		if (request instanceof BankInfoRequest) {
			// The account counts as bound when the hint of the selected bank option is non-empty.
			bound = !TextUtils.isEmpty(((BankInfoRequest) request).getBankInfo().getSelectedOption().getHint());
			bindStatusText.setText(bound ? getString(R.string.binded) : getString(R.string.unbind));
		}
	}

	@Override public void onRequestError(ApiRequest request, Throwable error) {
		// If the summary fails to load, a dialog whose confirm closes the screen is shown; every
		// other error goes to the base handler.
		if (request instanceof ShopIncomeRequest) {
			DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.retry_later), this, new DialogHelper.DialogListener() {
				@Override public void onConfirm() {
					finish();
				}
				@Override public void onCancel() {}
			}, false);
		} else {
			super.onRequestError(request, error);
		}
	}

	public void Click(View view) {
		switch (view.getId()) {
			// Opens IBrower page 4 with the same type; a type other than "1" or "2" opens nothing.
			case R.id.button3:
				if(type.equals("1")){
					startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 4).putExtra("type", "1"));
				}else if(type.equals("2")){
					startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 4).putExtra("type", "2"));
				}
				break;
			case R.id.button2:
				// Both branches send the same extras: page 3, option set to type, and type "2".
				if(type.equals("1")){
					startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 3).putExtra("option", type).putExtra("type", "2"));
				}else if(type.equals("2")){
					startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 3).putExtra("option", type).putExtra("type", "2"));
				}
				
				break;
			case R.id.button4://绑定银行卡
				if(type.equals("1")){
					startActivity(new Intent(this, BindBankActivity.class).putExtra("type", "2"));
				}else{
					startActivity(new Intent(this, BindBankActivity.class).putExtra("type", "1"));
				}
				
				break;
			case R.id.button:
				// When not bound, the dialog's confirm opens BindBankActivity with the same
				// inverted type mapping as button4.
				if (bound) {
					startActivity(new Intent(this, IncomeTxActivity.class).putExtra("type", type));
				} else {
					DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.NEED_YHK), this, new DialogHelper.DialogListener() {
						@Override public void onConfirm() {
							if(type.equals("1")){
								startActivity(new Intent(Income.this, BindBankActivity.class).putExtra("type", "2"));
							}else{
								startActivity(new Intent(Income.this, BindBankActivity.class).putExtra("type", "1"));
							}
						}

						@Override public void onCancel() {}
					}, true);
				}
				break;
		}
	}

	/**
	 * Each breakdown line fills the _1_f_s string with a label and an amount and renders it as
	 * HTML through HtmlTagHandler.
	 */
	void refreshViews() {
		amountText.setText("￥" + income.getSubtotal());
		totalInText.setText(Html.fromHtml(getString(R.string._1_f_s, getString(R.string.total_in), income.getPayableAmount()), null, new HtmlTagHandler(1.0F)));
		ytxInText.setText(Html.fromHtml(getString(R.string._1_f_s, getString(R.string.ytx_in),income.getShipping()), null, new HtmlTagHandler(1.0F)));
		jyzInText.setText(Html.fromHtml(getString(R.string._1_f_s, getString(R.string.jyz_in),income.getDiscountAmount()), null, new HtmlTagHandler(1.0F)));
	}
}
