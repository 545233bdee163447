/*
 * Logs in with a phone number and password and keeps the returned account and shop data. The
 * constructor holds the credentials in an OrderInfo, and writeParams sends them along with device
 * and client details from AppConfig. onStartTag then refills that same object from the response,
 * so getUser returns the parsed data after the call. The session id from the root tag is written
 * into AppConfig, and the other requests here send it as sid.
 */
package com.api;

import com.bean.OrderInfo;
import com.c.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import protocol.xml.XmlTags;

/**
 * 登录请求接口
 *
 */
public class LoginRequest extends XmlRequest {
	public LoginRequest(String tel,String pwd){
		// Until writeParams sends them, the phone number sits in the city field and the password
		// in the street field.
		user.setCity(tel);
		user.setStreet(pwd);
	}
	/**
	 * Field initializers run before the constructor body, so user already exists when the
	 * constructor sets it, even though it is declared below.
	 */
	OrderInfo user = new OrderInfo();
	@Override
	protected String getPath() {
		return "yh_user_login" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "user_tel", user.getCity());
		// getScreenType is inherited from the parent class.
		xmlSerializer.attribute(null, "s_v", String.valueOf(getScreenType()));
		xmlSerializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
		xmlSerializer.attribute(null, "user_pwd", user.getStreet());
		xmlSerializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		xmlSerializer.attribute(null, "imei", AppConfig.getInstance().getImei());
	}

	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		// The root tag carries the new session id, and storing it in AppConfig lets later requests
		// send it as sid.
		if (xpp.getName().equals(XmlTags.ROOT_TAG)) {
			// XML会话ID
			AppConfig.getInstance().setSid(xpp.getAttributeValue(null, "sid"));
		}
		if(xpp.getName().equals("user")){
			user.setId(xpp.getAttributeValue(null, "id"));
			// The tel from the response overwrites the phone number that was sent, and the name
			// attribute goes into the phone field.
			user.setCity(xpp.getAttributeValue(null, "tel"));
			user.setPhone(xpp.getAttributeValue(null, "name"));
				user.setSku(xpp.getAttributeValue(null, "shop_id"));
				user.setColor(xpp.getAttributeValue(null, "shop_name"));
				user.setSize(xpp.getAttributeValue(null, "shop_sign"));
				user.setMaterial(xpp.getAttributeValue(null, "type"));
				user.setWeight(xpp.getAttributeValue(null, "status"));
				user.setBrand(xpp.getAttributeValue(null, "wallet_money"));
				user.setSerial(xpp.getAttributeValue(null, "power_type"));
				user.setBatch(xpp.getAttributeValue(null, "recive_note"));
		}else if(xpp.getName().equals("img")){
			// Each child text is trimmed; the img, shop_img, shop_xcimg, shop_card and bk texts
			// land in the zip, length, width, height and volume fields.
			user.setZip(xpp.nextText().trim());
		}else if(xpp.getName().equals("shop_img")){
			user.setLength(xpp.nextText().trim());
		}else if(xpp.getName().equals("shop_xcimg")){
			user.setWidth(xpp.nextText().trim());
		}else if(xpp.getName().equals("shop_card")){
			user.setHeight(xpp.nextText().trim());
		}else if(xpp.getName().equals("bk")){
			user.setVolume(xpp.nextText().trim());
		}else if(xpp.getName().equals("address")){
			// The province comes from the attribute spelled provice.
			user.getProduct().setProvince(xpp.getAttributeValue(null, "provice"));
			user.getProduct().setCity(xpp.getAttributeValue(null, "city"));
			user.getProduct().setCounty(xpp.getAttributeValue(null, "county"));
			user.getProduct().setVillage(xpp.getAttributeValue(null, "village"));
			// nextText is read after the attributes because it moves the parser off the address
			// start tag.
			user.getProduct().setAddress(xpp.nextText().trim());
		}
		
		
	}
	public OrderInfo getUser() {
		return user;
	}	
	
}
