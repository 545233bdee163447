/*
 * Loads a staff member's real-name record, by staff id, into one OrderInfo bean. Each start tag
 * goes from handleElement to readElement, which runs the base handling and then dispatches on the
 * element name. shiming attributes fill the top-level fields, the text of img1, img2, img3 and bk
 * fills the pay-config part, and address attributes fill the product part. getUser returns the
 * bean as filled so far.
 */
package com.api;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.bean.OrderInfo;
import com.c.AppConfig;

public class RealNameInfoRequest extends XmlRequest {
	private String staffId = "";
	OrderInfo user = new OrderInfo();

	@Override
	public void handleElement(Object src) throws Exception {
		readElement((XmlPullParser) src);
	}

	public RealNameInfoRequest(String pStaffId) {
		staffId = pStaffId;
	}

	public OrderInfo getUser() {
		return user;
	}

	@Override
	protected String getPath() {
		return "yh_user_shiming_info" + super.getPath();
	}

	@Override
	protected void writeParams(XmlSerializer serializer) throws Exception {
		super.writeParams(serializer);

		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));		 
		serializer.attribute(null, "staff_id", staffId);

	}

	@Override
	public void readElement(XmlPullParser parser) throws Exception {
		super.readElement(parser);

		if (parser.getName().equals("shiming")) {
			// The field names do not match the data: the name attribute goes to phone, sfzh to
			// model, status to weight and type to material.
			user.setPhone(parser.getAttributeValue(null, "name"));
			user.setModel(parser.getAttributeValue(null, "sfzh"));
			user.setWeight(parser.getAttributeValue(null, "status"));
			user.setMaterial(parser.getAttributeValue(null, "type"));
		} else if (parser.getName().equals("img1")) {
			// nextText reads the element's text and leaves the parser on its end tag, and trim
			// removes surrounding whitespace.
			user.getPayConfig().setImage1(parser.nextText().trim());
		} else if (parser.getName().equals("img2")) {
			user.getPayConfig().setImage2(parser.nextText().trim());
		} else if (parser.getName().equals("img3")) {
			user.getPayConfig().setImage3(parser.nextText().trim());
		} else if (parser.getName().equals("bk")) {
			user.getPayConfig().setBk(parser.nextText().trim());
		} else if (parser.getName().equals("address")) {
			// The reply spells the keys provice and provice_id, and these lookups have to match
			// that spelling exactly.
			user.getProduct().setProvince(parser.getAttributeValue(null, "provice"));
			user.getProduct().setProvinceId(parser.getAttributeValue(null, "provice_id"));
			user.getProduct().setCity(parser.getAttributeValue(null, "city"));
			user.getProduct().setCityId(parser.getAttributeValue(null, "city_id"));
			user.getProduct().setCounty(parser.getAttributeValue(null, "county"));
			user.getProduct().setCountyId(parser.getAttributeValue(null, "county_id"));
			user.getProduct().setVillage(parser.getAttributeValue(null, "village"));
			user.getProduct().setVillageId(parser.getAttributeValue(null, "village_id"));
		}
	}
}
