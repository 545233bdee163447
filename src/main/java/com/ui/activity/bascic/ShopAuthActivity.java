/*
 * Real-name verification screen: it fetches the verification record for a staff id and fills the
 * form from it. The user then picks three photos, and each is compressed and uploaded as soon as
 * it is chosen. The name and ID number are submitted with the returned image URLs. shopInfo is the
 * shared state: RealNameInfoRequest replaces it, each upload writes a URL into its payConfig, and
 * checkInput copies the typed text into it before it is sent. selectedImageId must be set in Click
 * before the picker returns, because both onActivityResult and the upload success branch read it
 * to know which slot they serve.
 */
package com.ui.activity.bascic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c.MyApplication;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bean.OrderInfo;
import com.bean.PaymentSettings;
import com.api.CityListRequest;
import com.api.LoginRequest;
import com.api.MobileRegRequest;
import com.api.ModifyHeadRequest;
import com.api.RealNameSubmitRequest;
import com.api.RealNameInfoRequest;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.Login;
import com.utils.IdCardUtil;

import f.FileUtil;
import f.DialogHelper;
import f.ImageCompressor;
import f.CacheStore;
import core.net.request.ApiRequest;
import m.common.push.ErrorResponse;

public class ShopAuthActivity extends BaseActivity {
	
	/**
	 * Starts as a blank object and is replaced whole when RealNameInfoRequest succeeds, so it is
	 * the object RealNameSubmitRequest later sends.
	 */
	OrderInfo shopInfo = new OrderInfo();
	private TextView statusText;
	EditText nameEdit, idCardEdit;
	ImageView idZImageView, idFImageView, handheldImageView,spareImageView;
	/**
	 * View id of the image slot tapped last; it picks the upload type code in onActivityResult and
	 * the target view and field in onRequestSuccess.
	 */
	int selectedImageId;

	/**
	 * Stays empty when the intent has no "staff_id" extra; it is passed to every
	 * RealNameInfoRequest.
	 */
	private String staffId = "";
	

	@Override
	public int getTitleId() { return R.string.auth_center; }

	@Override
	public int getLayoutId() { return R.layout.activity_shop_auth2; }

	/**
	 * A non-empty value both reroutes the toolbar back arrow to BindCommunityActivity and adds the
	 * exit-to-login menu item.
	 */
	private String fromSource;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		initToolbar(R.drawable.back, -1);

		fromSource = getIntent().getStringExtra("from");

		// The toolbar arrow calls finish directly, so it does not pass through onBackPressed and
		// does not stop push.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!TextUtils.isEmpty(fromSource)){
					startActivity(new Intent(ShopAuthActivity.this,BindCommunityActivity.class));
					finish();
				}else {
					finish();
				}
			}
		});

		if (getIntent().hasExtra("staff_id")) {
			staffId = getIntent().getStringExtra("staff_id");
		}

		statusText = (TextView) findViewById(R.id.auth_status_tv);
		nameEdit = (EditText) findViewById(R.id.editText1);
		idCardEdit = (EditText) findViewById(R.id.editText2);
		idZImageView = (ImageView) findViewById(R.id.imageView1);
		idFImageView = (ImageView) findViewById(R.id.imageView2);
		handheldImageView = (ImageView) findViewById(R.id.imageView3);
		buildImageSourceDialog();

		uploadPushCid();
		// The response replaces shopInfo and calls fillForm, which sets the editable state for the
		// returned status.
		sendRequest(new RealNameInfoRequest(staffId), null, -1);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false when there is no "from" source shows no menu at all.
		if(!TextUtils.isEmpty(fromSource)){
			MenuItem item = menu.add(Menu.NONE, 0, 1, getString(R.string.exit_to_login));
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		}else {

			return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected item leads to Login and closes this screen.
		startActivity(new Intent(ShopAuthActivity.this,Login.class));
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		JPushInterface.stopPush(getApplicationContext());
		super.onBackPressed();
	}

	@Override
	public void onRequestError(ApiRequest request, Throwable error) {
		// Errors from MobileRegRequest are dropped before the base class sees them.
		if (request instanceof MobileRegRequest){
			return;
		}
		super.onRequestError(request, error);
		if (request instanceof LoginRequest) {

			// Login 接口，特殊处理
			DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.try_later), this, new DialogHelper.DialogListener() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onConfirm() {
					finish();
				}
			}, false);
		}
	}

	@Override
	public void onPushEvent(ErrorResponse error){

	}

	@Override
	public void onRequestSuccess(ApiRequest request) {
		super.onRequestSuccess(request);
		// The local compressed file is deleted once uploaded, and the server URL is both displayed
		// and stored in the slot's field.
		if (request instanceof ModifyHeadRequest) {
			ImageView headImageView = (ImageView) findViewById(selectedImageId);
			FileUtil.deleteFile(imagePath);
			String headImg = ((ModifyHeadRequest) request).getHeadImg();
			Glide.with(this).load(headImg).into(headImageView);
			
			// Slot mapping: imageView1 to image1, imageView2 to image2, imageView3 to image3.
			// checkInput, refreshAuthState and fillForm read the same fields.
			switch (selectedImageId) {
				case R.id.imageView1:
					shopInfo.getPayConfig().setImage1(headImg);
					break;
				case R.id.imageView2:
					shopInfo.getPayConfig().setImage2(headImg);
					break;
				case R.id.imageView3:
					shopInfo.getPayConfig().setImage3(headImg);
					break;
			}
			
        }
		// After a successful submit, the screen is replaced by AuthStatusActivity.
		if (request instanceof RealNameSubmitRequest) {

			showToast(R.string.submit_success);
			sendRequest(new RealNameInfoRequest(staffId), null, -1);
			startActivity(new Intent(this, AuthStatusActivity.class));
			finish();
		}

		if (request instanceof LoginRequest) {//登录

			OrderInfo user = ((LoginRequest) request).getUser();
			// Stores "city,street" under "ACCOUNT", e.g. city "A" and street "B" give "A,B".
			CacheStore.getInstance().put("ACCOUNT", user.getCity() + "," + user.getStreet());
			MyApplication.getInstance().put(OrderInfo.class.getName(), user);
			finish();
		}
		if (request instanceof RealNameInfoRequest) {

			// fillForm calls length() on getPhone() and reads getPayConfig(), so both must be
			// non-null in the response.
			shopInfo = ((RealNameInfoRequest) request).getUser();
			fillForm();
		}
		
	}   

	public void Click(View v) {
		hideKeyboard();
		switch (v.getId()) {
	        case R.id.imageView1:
	        case R.id.imageView2:
	        case R.id.imageView3:
	        	selectedImageId = v.getId();
	        	showImageSourceDialog();
	        	break;
	        case R.id.button1:
	        	if(checkInput())
	        		sendRequest(new RealNameSubmitRequest(shopInfo), null, 0);
	        	break;

		}
	}
	
	/**
	 * Checks run in a fixed order and only the first failure is toasted, e.g. a valid name and ID
	 * with image2 empty shows NEED_ID_F_IMG and returns false. On success the name goes into phone
	 * and the ID number into model, the fields fillForm reads back.
	 */
	boolean checkInput() {
		boolean checkFlag = false;
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			showToast("请填写真实姓名！");
		} else if(TextUtils.isEmpty(idCardEdit.getText().toString())) {
			showToast("请填写身份证号！");
		} else if(!IdCardUtil.isValidIdCard(idCardEdit.getText().toString())) {
			showToast(R.string.INPUT_CORRECT_IDCARD,false);
		} else if(TextUtils.isEmpty(shopInfo.getPayConfig().getImage1())) {
			showToast(R.string.NEED_ID_Z_IMG,false);
		} else if(TextUtils.isEmpty(shopInfo.getPayConfig().getImage2())) {
			showToast(R.string.NEED_ID_F_IMG,false);
		} else if(TextUtils.isEmpty(shopInfo.getPayConfig().getImage3())) {
			showToast(R.string.NEED_ID_SH_IMG,false);
		} else {
			shopInfo.setPhone(nameEdit.getText().toString());
			shopInfo.setModel(idCardEdit.getText().toString());
			checkFlag = true;
		}
		return checkFlag;
	}
	
	/**
	 * getWeight() must hold a number, because parseInt throws on anything else. Only status 1
	 * leaves the inputs editable.
	 */
	void refreshAuthState() {
		
		//1:未审核，2:审核中 ，3:审核通过，4:审核未通过/驳回
		int isAuth = Integer.parseInt(shopInfo.getWeight());

		nameEdit.setEnabled(isAuth==1);
		idCardEdit.setEnabled(isAuth==1);
		idZImageView.setEnabled(isAuth==1);
		idFImageView.setEnabled(isAuth==1);
		handheldImageView.setEnabled(isAuth==1);

		// 若网络上无图，则不显示
		if((isAuth==2 || isAuth==4) && TextUtils.isEmpty(shopInfo.getPayConfig().getImage1())){
			findViewById(R.id.relativelayout1).setVisibility(View.GONE);
		}if((isAuth==2 ||isAuth==4) && TextUtils.isEmpty(shopInfo.getPayConfig().getImage2())) {
			findViewById(R.id.relativelayout2).setVisibility(View.GONE);
		}if((isAuth==2 || isAuth==4)&& TextUtils.isEmpty(shopInfo.getPayConfig().getImage3())) {
			findViewById(R.id.relativelayout3).setVisibility(View.GONE);
		}

		// A value outside 1 to 4 changes only the enabled state above, not the labels.
		switch (isAuth) {
			case 1:
				statusText.setText("未认证");
				findViewById(R.id.textView0).setVisibility(View.GONE);
				findViewById(R.id.relativelayout1).setVisibility(View.VISIBLE);
				findViewById(R.id.relativelayout2).setVisibility(View.VISIBLE);
				findViewById(R.id.relativelayout3).setVisibility(View.VISIBLE);
				findViewById(R.id.textView5).setVisibility(View.GONE);
				break;
			case 2:
				statusText.setText("认证中");
				findViewById(R.id.textView0).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.textView0)).setText(R.string.shop_authing);
				findViewById(R.id.button1).setVisibility(View.GONE);
				findViewById(R.id.textView5).setVisibility(View.GONE);
				break;
			case 3:
				statusText.setText("已认证");
				findViewById(R.id.textView0).setVisibility(View.GONE);
				findViewById(R.id.button1).setVisibility(View.GONE);
				findViewById(R.id.textView5).setVisibility(View.VISIBLE);
				break;
			case 4:
				statusText.setText("已驳回");
				findViewById(R.id.textView5).setVisibility(View.GONE);
				findViewById(R.id.textView0).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.textView0)).setText(getString(R.string.shop_auth_reject,shopInfo.getPayConfig().getBk()));
				findViewById(R.id.button1).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.button1)).setText(R.string.reauth);
				// The first tap resets the status to 1 and redraws the form as editable. It then
				// swaps in a listener, so the next tap validates and submits.
				findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shopInfo.setWeight("1");
						refreshAuthState();
						((Button) findViewById(R.id.button1)).setText(R.string.upload_auth);
						findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								if(checkInput())
									sendRequest(new RealNameSubmitRequest(shopInfo), null, 0);

							}
						});
					}
				});
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera code compresses the file already at imagePath, and code 4 compresses the picked
		// content URI. Any other code, or code 4 without data, uploads nothing.
		switch (requestCode) {
			case ImageCompressor.REQUEST_CAMERA:
				// The compressed path replaces imagePath; an empty result skips the upload below.
				imagePath = ImageCompressor.compress(imagePath, 1200,1200);
				break;
			case 4:

				if (data != null) {
					imagePath = ImageCompressor.compress(this, data.getData(),1200,1200);
				} else
					return;
				break;
			default:
				return;
		}

		// Slot to type code: imageView1 sends "4", imageView2 sends "5", imageView3 sends "6".
		if (!TextUtils.isEmpty(imagePath)) {
			String imgType="";
			switch (selectedImageId) {
				case R.id.imageView1:
					imgType = "4";
					break;
				case R.id.imageView2:
					imgType = "5";
					break;
				case R.id.imageView3:
					imgType = "6";
					break;
			}
			sendRequest(new ModifyHeadRequest(imgType,imagePath), null, 0);
		}
	}
	
	public void loadShopInfo() {

		sendRequest(new CityListRequest(), null, 0);
	}
	
	/**
	 * Only non-empty URLs are loaded, so a slot with no image keeps whatever the layout shows.
	 */
	void fillForm() {
		PaymentSettings payConfig=	shopInfo.getPayConfig();
		nameEdit.setText(shopInfo.getPhone());
		// Puts the cursor after the existing name.
		nameEdit.setSelection(shopInfo.getPhone().length());
		idCardEdit.setText(shopInfo.getModel());
		if(!TextUtils.isEmpty(payConfig.getImage1())) {
			Glide.with(this).load(payConfig.getImage1()).into(idZImageView);
		}
		if(!TextUtils.isEmpty(payConfig.getImage2())) {
			Glide.with(this).load(payConfig.getImage2()).into(idFImageView);
		}
		if(!TextUtils.isEmpty(payConfig.getImage3())) {
			Glide.with(this).load(payConfig.getImage3()).into(handheldImageView);
		}
		refreshAuthState();
	}

}
