/*
 * Loads the shop with ShopInfoRequest and draws it in showShopInfo; every later request reports
 * back through onRequestSuccess, which tells them apart by type. Editing the sign sends
 * ShopChangeRequest and reloads the shop on success. Changing the logo or license is a chain
 * across calls: Click records pendingButtonId and opens the image source dialog, onActivityResult
 * compresses the camera or picked image into imagePath, the crop result uploads it with
 * ModifyHeadRequest, and on success the returned URL is drawn and the local file deleted.
 */
package com.ui.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bean.ShopBean;
import com.api.BankInfoRequest;
import com.api.ModifyHeadRequest;
import com.api.ShopChangeRequest;
import com.api.ShopInfoRequest;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.utils.DensityUtil;
import com.utils.RoundCornerTransform;

import f.FileUtil;
import f.ImageCompressor;
import f.InputDialog;

import core.net.request.ApiRequest;

import org.cj.exception.SessionException;

/**
 * Shows the shop's logo, license, name, sign and address, and lets the sign and both images be
 * changed; the address and verification rows open AddressSet and AuthInfoCenter.
 */
public class ShopInfo extends BaseActivity {
	TextView nameView;
	TextView signView;
	TextView addressView;
	ImageView logoImage;
	ImageView licenseImage;
	ShopBean shopInfo = new ShopBean();

	@Override
	public int getTitleId() {
		return R.string.dpzl;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_shop_info;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		logoImage = (ImageView) findViewById(R.id.imageView);
		licenseImage = (ImageView) findViewById(R.id.imageView3);
		// The license preview is fixed at 120 by 40 dp before any image loads.
		ViewGroup.LayoutParams params = licenseImage.getLayoutParams();
		params.width = DensityUtil.dp2px(this, 120.0f);
		params.height = DensityUtil.dp2px(this, 40.0f);
		licenseImage.setLayoutParams(params);
		nameView = (TextView) findViewById(org.cj.R.id.textView1);
		signView = (TextView) findViewById(R.id.textView3);
		addressView = (TextView) findViewById(R.id.textView7);
		loadShopInfo();
		buildImageSourceDialog();
	}

	public void loadShopInfo() {
		sendRequest(new ShopInfoRequest(), null, -1);
	}

	@Override
	public void onBackPressed() {
		exitActivity();
	}

	void showShopInfo() {
		// The logo uses RoundCornerTransform 5 with the net3 placeholder and the license uses 3
		// with net; the upload branch in onRequestSuccess repeats these settings, so a new image
		// looks the same.
		Glide
				.with(this)
				.load(shopInfo.getImage())
				.transform(new BitmapTransformation[] { new RoundCornerTransform(
						this, 5) }).placeholder(R.drawable.net3)
				.into(logoImage);
		Glide
				.with(this)
				.load(shopInfo.getAdImage())
				.transform(new BitmapTransformation[] { new RoundCornerTransform(
						this, 3) }).placeholder(R.drawable.net)
				.into(licenseImage);
		nameView.setText(shopInfo.getName());
		signView.setText(shopInfo.getSign());
		addressView.setText(shopInfo.getVillage());
	}

	/**
	 * Which image button started the current pick: button1 for the logo, button3 for the license.
	 * Activity results carry no such tag, so every later step reads this field.
	 */
	int pendingButtonId;

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.button3:
		case R.id.button1:
			// Both image buttons share one flow; only pendingButtonId tells them apart.
			pendingButtonId = v.getId();
			showImageSourceDialog();
			break;
		case R.id.button7:
			try {
				// On a session failure nothing opens.
				startActivity(new Intent(this, IBrower.class)
						.putExtra(IBrower.class.getSimpleName(),
								17)
						.putExtra("id", getLoggedInUser().getSku()));
			} catch (SessionException e) {
				e.printStackTrace();
			}
			break;
		case R.id.button5:
			startActivity(new Intent(this, AddressSet.class));
			break;
		case R.id.button6:
			startActivity(new Intent(this, AuthInfoCenter.class));
			break;
		case R.id.button4:
			EditText input = (EditText) LayoutInflater.from(this).inflate(
					R.layout.view_input, null);
			// The dialog starts with the current sign, cursor at its end.
			input.setText(shopInfo.getSign());
			input.setSelection(input.getText().length());
			InputDialog.show(this, R.string.xgdpqm, input,
					new InputDialog.Callback() {
						@Override
						public void onConfirm(View view) {
							String sign = ((EditText) view).getText()
									.toString();
							// shopInfo is changed before the request is sent, so the local copy
							// holds the new sign even if the change fails.
							shopInfo.setSign(sign);
							// A successful change reloads the shop info in onRequestSuccess.
							sendRequest(new ShopChangeRequest(shopInfo), null,
									0);
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(ApiRequest action, Throwable error) {
		if (action instanceof BankInfoRequest)
			return;
		super.onRequestError(action, error);
	}

	@Override
	public void onRequestSuccess(ApiRequest action) {
		super.onRequestSuccess(action);
		if (action instanceof ShopChangeRequest) {
			showToast(R.string.MODIFY_SUCCESS, true);
			loadShopInfo();
		}
		if (action instanceof ModifyHeadRequest) {
			ModifyHeadRequest request = (ModifyHeadRequest) action;
			// The new image comes from the finished request's URL instead of reloading the whole
			// shop.
			String url = request.getHeadImg();
			if (pendingButtonId == R.id.button1)
				Glide
						.with(this)
						.load(url)
						.transform(
								new BitmapTransformation[] { new RoundCornerTransform(
										this, 5) }).placeholder(R.drawable.net3)
						.into(logoImage);
			else if (pendingButtonId == R.id.button3)
				Glide
						.with(this)
						.load(url)
						.transform(
								new BitmapTransformation[] { new RoundCornerTransform(
										this, 3) }).placeholder(R.drawable.net)
						.into(licenseImage);
			showToast(R.string.MODIFY_SUCCESS, true);
			// imagePath is the compressed local copy; it is deleted only after a successful
			// upload.
			FileUtil.deleteFile(imagePath);
		}
		if (action instanceof ShopInfoRequest) {
			shopInfo = ((ShopInfoRequest) action).getShop();
			showShopInfo();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// upload the prepared image
			case ImageCompressor.REQUEST_CROP:
				// With an empty path nothing is uploaded.
				if (!TextUtils.isEmpty(imagePath)) {
					String type = "";
					// The upload type follows pendingButtonId: the logo sends "2" and the license
					// "3".
					switch (pendingButtonId) {
					case R.id.button1:
						type = "2";
						break;
					case R.id.button3:
						type = "3";
						break;
					default:
						break;
					}
					sendRequest(new ModifyHeadRequest(type,
							imagePath), null, 0);
				}
				break;
			// compress the image already stored at imagePath
			case ImageCompressor.REQUEST_CAMERA:
				// Logo and license use different compress arguments; the returned path replaces
				// imagePath for the upload step.
				if (pendingButtonId == R.id.button1) {
					imagePath = ImageCompressor.compress(this,
							imagePath, 500, 500, 1);
				} else if (pendingButtonId == R.id.button3) {
					imagePath = ImageCompressor.compress(this,
							imagePath, 500, 1500, 3, 1);
				}
				break;
			// resolve the picked image, then compress it
			case 4:
				// Without data nothing is resolved and imagePath keeps its earlier value.
				if (data != null) {
					Uri uri = data.getData();
					imagePath = ImageCompressor.getPathFromUri(
							this, uri);
					if (pendingButtonId == R.id.button1) {
						imagePath = ImageCompressor.compress(this,
								imagePath, 500, 500, 1);
					} else if (pendingButtonId == R.id.button3) {
						imagePath = ImageCompressor.compress(this,
								imagePath, 500, 500, 3, 1);
					}
				}
				break;
			}
		}
	}
}
