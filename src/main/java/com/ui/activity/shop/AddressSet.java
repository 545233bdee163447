/*
 * Lets the user pick an address on an AMap map and confirm it. The address text is kept in
 * getSeason, and its coordinates in getCost (latitude) and getPrice (longitude). A map tap sends
 * the tapped point to the GeocodeSearcher, typed text goes to a place search one second after the
 * last keystroke, and a one-shot location fix can fill the address in. Search results come back
 * through this activity's callback methods, which update selectedAddress and redraw the marker
 * with showMarker. The confirm menu item submits the logged-in user's OrderInfo and, on success,
 * caches it in MyApplication.
 */
package com.ui.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import c.MyApplication;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.api.IdentitySubmitRequest;
import com.bean.OrderInfo;
import com.bean.ProductDetail;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.utils.c.AddressPicker;
import com.utils.c.GeocodeSearcher;
import com.utils.c.PlaceSearcher;

import f.DialogHelper;
import util.ToastHelper;

import core.net.request.ApiRequest;

import org.cj.exception.SessionException;

public class AddressSet extends BaseActivity implements TextWatcher, View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnMapClickListener, AMap.OnMapLoadedListener, LocationSource,
		AddressPicker.Listener, PlaceSearcher.Callback,GeocodeSearcher.Callback, Runnable {
	MapView mapView;
	private AMap aMap;
	/**
	 * The address being edited, taken from the logged-in user's product; typed text is written
	 * into it on every change, and search results replace it or its coordinates.
	 */
	ProductDetail selectedAddress;
	/**
	 * Built from the first location fix only; the locate button recentres on it and can copy it
	 * into the address.
	 */
	ProductDetail locatedAddress;
	OrderInfo shop;
	GeocodeSearcher geocoder;
	BitmapDescriptor positionIcon;
	Marker marker;
	EditText addressInput;
	private LocationSource.OnLocationChangedListener locationListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	/**
	 * True while the address lacks text or a non-zero coordinate; while set, showMarker draws
	 * nothing and the next first location fix fills the address in.
	 */
	boolean needLocate = false;
	/**
	 * Debounces the place search: this activity is the Runnable posted to it.
	 */
	Handler handler = new Handler();
	PlaceSearcher placeSearcher;
	boolean skipTextUpdate = false;

	@Override
	public int getTitleId() {
		return R.string.address;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_shop_address;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		try {
			shop = getLoggedInUser();
		} catch (SessionException e1) {
			e1.printStackTrace();
			// Without a logged-in user there is no address to edit: as on an expired session,
			// the login screen opens and this one closes.
			onRequestError(null, e1);
			exitActivity();
			return;
		}
		selectedAddress = shop.getProduct();
		addressInput = (EditText) findViewById(R.id.editText1);
		// Zero in either coordinate counts as unset, so an address with text but a latitude of 0
		// still waits for a location fix.
		if (selectedAddress == null || TextUtils.isEmpty(selectedAddress.getSeason())
				|| selectedAddress.getCost() == 0 || selectedAddress.getPrice() == 0
				)
			needLocate = true;
		else {
			// This runs before the text watcher is attached further down, so restoring the saved
			// text queues no place search.
			addressInput.setText(selectedAddress.getSeason());
		}
		mapView = (MapView) findViewById(R.id.mapview);
		// MapView needs the creation bundle before getMap; the lifecycle overrides below forward
		// resume, pause and destroy.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		geocoder = new GeocodeSearcher(this);
		placeSearcher = new PlaceSearcher();
		aMap.setOnMapClickListener(this);
		geocoder.setCallback(this);
		placeSearcher.setCallback(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(this);
		// With a location source set and my-location enabled, the map calls activate, which starts
		// a location request.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类myLocationStyle.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		positionIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.position);
		addressInput.addTextChangedListener(this);
		findViewById(R.id.imageButton).setOnClickListener(this);
		addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE && TextUtils.isEmpty(addressInput.getText().toString()))
					showToast(R.string.input_address_name);
				// Returning false leaves the Done action to its default handling; an empty field
				// only adds a hint toast.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mapView is still null when initView returned early on a session failure, so each
		// lifecycle call checks it.
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null)
			mapView.onPause();
	}
	
	/**
	 * Replaces the marker with one at the address coordinates, zooms to 14 over 700 ms and opens
	 * the info window with the address text. Empty text keeps the old marker; while needLocate is
	 * set the old marker is removed and nothing is drawn. An empty input is filled with the
	 * address text, cursor at its end.
	 */
	void showMarker(ProductDetail address) {
		if (TextUtils.isEmpty(address.getSeason()))
			return;
		removeMarker();
		if (!needLocate) {
			MarkerOptions options = new MarkerOptions();
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
			LatLng latlng = new LatLng(address.getCost(), address.getPrice());//目的地的坐标
			options.position(latlng);
			options.snippet(address.getSeason());
			options.title(address.getModel());
			marker = aMap.addMarker(options);
			marker.showInfoWindow();
			CameraUpdate update  = CameraUpdateFactory.newLatLngZoom(latlng, 14);
			aMap.animateCamera(update, 700 ,null);
			if (!skipTextUpdate && TextUtils.isEmpty(addressInput.getText().toString())){
				addressInput.setText(address.getSeason());
				addressInput.setSelection(address.getSeason().length());
			}
			skipTextUpdate = false;
		}
	}
	/**
	 * Does nothing without a marker, and clears the field, so showMarker and onTextChanged can
	 * call it repeatedly.
	 */
	void removeMarker() {
		if (marker != null) {
			marker.remove();
			marker.destroy();
			marker = null;
		}
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item;
		// The handler below validates on every item id but the back icon.
		item = menu.add(0, 0, 1, getString(R.string.dialog_ok));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			return super.onOptionsItemSelected(item);
		// The input text always becomes the address text; the coordinates must already have come
		// from a map tap, a place search or a location fix.
		shop.getProduct().setSeason(addressInput.getText().toString());
		if (TextUtils.isEmpty(shop.getProduct().getSeason())) {
			DialogHelper.getInstance().showDialog(
					getString(R.string.tishi),
					getString(R.string.SHOP_NEED_ADDRESS), this, null, false);
			return false;
		}
		if (shop.getProduct().getCost() == 0 || shop.getProduct().getPrice() == 0) {
			DialogHelper.getInstance().showDialog(
					getString(R.string.tishi),
					"获取地图位置失败，请重新点击地图或输入地址以获取经纬度", this, null, false);
			return false;
		}
		// 地址随账户的地区一起提交，成功后在 onRequestSuccess 保存到本地
		sendRequest(new IdentitySubmitRequest(shop), null, 0);
		return true;
	}

	@Override
	public void onMapClick(final LatLng latlng) {
		hideKeyboard();
		// The geocoder's callback is this activity, so the result arrives through one of its
		// callback methods.
		geocoder.search(latlng.latitude, latlng.longitude);
	}

	@Override
	public void onAddressSelected(ProductDetail address) {
		// Takes the result whole, text included, and makes it the user's product; clearing
		// needLocate lets showMarker draw it.
		selectedAddress = address;
		shop.setProduct(selectedAddress);
		needLocate = false;
		showMarker(selectedAddress);
	}

	@Override
	public void onRequestSuccess(ApiRequest action) {
		super.onRequestSuccess(action);
		showToast(R.string.MODIFY_SUCCESS, true);
		// The title kept in model is cleared before the user object is cached for other screens
		// under OrderInfo's class name.
		selectedAddress.setModel("");
		MyApplication.getInstance().put(OrderInfo.class.getName(), shop);
		setResult(RESULT_OK);
		exitActivity();
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The map calls this once my-location is enabled; the listener is kept so each fix moves
		// the location dot.
		locationListener = listener;
		startLocation();
	}

	void startLocation() {
		// The client is built once and reused by the locate button; setOnceLocation makes each
		// start deliver a single fix.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			locationOption.setOnceLocation(true);
			locationClient.setLocationOption(locationOption);
		}
		locationClient.startLocation();
		hideKeyboard();
	}

	@Override
	public void deactivate() {
		locationListener = null;
		// The client is destroyed here, so a later startLocation builds a new one.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationListener != null && amapLocation != null) {
			locationListener.onLocationChanged(amapLocation);
			// Every fix moves the map's location dot, but only the first builds locatedAddress.
			// Address and street number are joined with no separator: "X Road" and "12" give "X
			// Road12".
			if (locatedAddress == null) {
				locatedAddress = new ProductDetail();
				locatedAddress.setModel(amapLocation.getPoiName());
				locatedAddress.setSeason(amapLocation.getAddress()
						+ amapLocation.getStreetNum());
				locatedAddress.setCost(amapLocation.getLatitude());
				locatedAddress.setPrice(amapLocation.getLongitude());
				// Fills the field only when the saved address was incomplete or the locate button
				// was pressed before any fix.
				if (needLocate) {
					needLocate = false;
					fillCurrentLocation();
				}
			}
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning a view here makes it the whole info window, showing the marker snippet, which
		// holds the address text.
		TextView view = (TextView) this.getLayoutInflater().inflate(R.layout.view_infowindow, null);
		view.setText(marker.getSnippet());
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onMapLoaded() {
		// Draws the saved address once the map is ready; needLocate keeps an incomplete address
		// from being drawn.
		showMarker(selectedAddress);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each keystroke updates selectedAddress, so the delayed search and confirm both use the
		// latest text.
		selectedAddress.setSeason(addressInput.getText().toString());
		// Removing the pending run restarts the delay: typing a, b and c 300 ms apart searches
		// once, one second after c.
		handler.removeCallbacks(this);
		if (TextUtils.isEmpty(s)){
			removeMarker();
		}else{
			// search the typed address once the input has been still for a second
			handler.postDelayed(this, 1000);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onSearchResult(ProductDetail result) {
	}
	@Override
	public void onPlaceChosen(ProductDetail address) {
		// Only the coordinates are copied, so the typed text stays the address, while the marker
		// shows the result's own text.
		selectedAddress.setCost(address.getCost());
		selectedAddress.setPrice(address.getPrice());
		needLocate = false;
		showMarker(address);
		shop.setProduct(selectedAddress);
	}

	@Override
	public void onLocationDenied() {
		ToastHelper.getInstance().show(this, getString(R.string.NEED_POS));
		removeMarker();
	}
	@Override
	public void onClick(View v) {
		// With a fix, recentre on it at zoom 14 and fill an empty field; without one, set
		// needLocate and request a fix, whose handler fills the field.
		if (locatedAddress != null) {
			CameraUpdate update  = CameraUpdateFactory.newLatLngZoom(new LatLng(locatedAddress.getCost(), locatedAddress.getPrice()), 14);
			aMap.animateCamera(update, 700 ,null);
			if (TextUtils.isEmpty(addressInput.getText().toString()))
				fillCurrentLocation();
		}
		else {
			needLocate = true;
			startLocation();
		}
	}
		
	@Override
	public void run() {
		// Runs on the main thread one second after the last keystroke and searches the text then
		// held in selectedAddress.
		placeSearcher.search(this, selectedAddress.getSeason());
	}
	void fillCurrentLocation() {
		// The text watcher is detached while drawing, so no place search is queued meanwhile. The
		// located point becomes the address's coordinates, which confirm needs.
		addressInput.removeTextChangedListener(this);
		selectedAddress.setCost(locatedAddress.getCost());
		selectedAddress.setPrice(locatedAddress.getPrice());
		showMarker(locatedAddress);
		addressInput.addTextChangedListener(this);
	}
}
