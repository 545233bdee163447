/*
 * Scans QR codes through a ZXing camera view and, for an order belonging to the logged-in shop,
 * opens IBrower with the order id. The camera starts in onResume and stops in onPause, and the
 * result handler is attached again on each resume. Each decoded text is parsed as JSON into the
 * shared order field, and its shop_id is compared with the user's sku. A match opens a page chosen
 * by type and closes the activity; anything else shows a toast and resumes scanning.
 */
package com.ui.activity.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bean.LabelValue;
import com.google.zxing.Result;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.cj.exception.SessionException;
import org.json.JSONException;
import org.json.JSONObject;

public class Scaner extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_CODE = 666;

	/**
	 * Defaults to 1 and is replaced by the "op" int extra when the starting intent carries one.
	 */
	int op = 1;

	private ZXingScannerView scannerView;
	/**
	 * Reused across scans: each parse writes type into label, id into name and shop_id into hint.
	 */
	LabelValue order = new LabelValue();

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_capture1);// 自定义layout ui界面
		scannerView = (ZXingScannerView) findViewById(R.id.scannerView);
		scannerView.setResultHandler(resultListener);
		findViewById(R.id.capture_light_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleFlash();

			}
		});
		if (getIntent().hasExtra("op")) {
			op = getIntent().getExtras().getInt("op");
		}

		findViewById(org.cj.R.id.left).setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		scannerView.setResultHandler(resultListener);
		scannerView.startCamera();
	}

	@Override
	public void onPause() {
		super.onPause();
		scannerView.stopCamera();
	}

	/**
	 * Branches that keep scanning pass this same handler to resumeCameraPreview so the next code
	 * is delivered.
	 */
	private ZXingScannerView.ResultHandler resultListener = new ZXingScannerView.ResultHandler() {

		@Override
		public void handleResult(final Result rawResult) {
			// Empty text skips parsing and resumes the preview, leaving the activity open.
			if (!TextUtils.isEmpty(rawResult.getText())) {
				try {
					// For example {"type":"3","id":"A1","shop_id":"S9"} sets label "3", name "A1"
					// and hint "S9".
					JSONObject obj = new JSONObject(rawResult.getText());
					order.setLabel(obj.getString("type"));
					order.setName(obj.getString("id"));
					order.setHint(obj.getString("shop_id"));
				} catch (JSONException e) {

					e.printStackTrace();
				}
				try {
					// a code that is not a valid order leaves the shop id unset
					if (order.getHint() != null && order.getHint().equals(getLoggedInUser().getSku())) {
						// Type "3" opens IBrower with 22 under its simple-name key and "1" opens
						// it with 7. A matching shop with another type opens nothing but still
						// reaches finish.
						if (order.getLabel().equals("3")) {
							startActivity(new Intent(Scaner.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 22).putExtra("id",
									order.getName()));
						} else if (order.getLabel().equals("1")) {
						startActivity(new Intent(Scaner.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 7).putExtra("id",
									order.getName()));
						}
					} else {
						// The return skips finish, so the user can scan another code.
						showToast(R.string.no_this_order);
						scannerView.resumeCameraPreview(resultListener);
						return;
					}
				} catch (SessionException e) {

					// A session failure is only logged and then falls through to finish.
					e.printStackTrace();
				}
				// A code of this shop ends the activity; one that is not stays to scan again.
				finish();
			} else {
				scannerView.resumeCameraPreview(resultListener);
			}
		}

	};

	private boolean flashOn;

	/**
	 * flashOn starts false, so the first tap turns the flash on.
	 */
	private void toggleFlash() {
		flashOn = !flashOn;
		scannerView.setFlash(flashOn);
	}

	@Override
	public int getTitleId() {
		return 0;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case org.cj.R.id.left:
			finish();
			break;

		default:
			break;
		}

	}
}
