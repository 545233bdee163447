/*
 * Builds a goods-list query from a ConfigBean and collects the goods the response returns.
 * writeParams maps the query's getters onto request attributes. The start-tag and end-tag hooks
 * fill this object's state as tags arrive. A Goods is created at each good start tag and filled
 * from its attributes and its img and bk children, then appended at the matching end tag, so those
 * children must sit between the good tags. The resp tag supplies the total count that getSum
 * returns.
 */
package com.api;

import com.bean.ConfigBean;
import com.bean.Goods;
import com.c.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品列表请求接口
 *
 */
public class GoodsListRequest extends XmlRequest {
	private int sum;
	/**
	 * Nothing here clears this list, so parsing again on the same instance appends more goods
	 * rather than replacing them.
	 */
	private List<Goods> goods = new ArrayList();
	private ConfigBean query;
	/**
	 * The Goods being filled right now, shared between the start-tag and end-tag hooks.
	 */
	Goods good;
	public GoodsListRequest(ConfigBean query){
		this.query = query; 
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		// The ConfigBean getters carry different wire fields: total goes out as type, sort order
		// as search_key and status as start_id. The user name, phone and email getters carry the
		// three classification filters.
		xmlSerializer.attribute(null, "type", String.valueOf(query.getTotal()));
		xmlSerializer.attribute(null, "search_key", query.getSortOrder());
		xmlSerializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
		xmlSerializer.attribute(null, "start_id", query.getStatus());
		xmlSerializer.attribute(null, "time_classfy", query.getUserName());
		xmlSerializer.attribute(null, "sale_classfy", query.getUserPhone());
		xmlSerializer.attribute(null, "storage_classfy", query.getUserEmail());
	}
	@Override
	protected String getPath(){
		return "yh_goods_list" + super.getPath();
	}
	@Override
	public void onStartTag(XmlPullParser xpp) throws IOException, XmlPullParserException {
		super.onStartTag(xpp);
		if(xpp.getName().equals("resp")){
			// If the resp tag has no numeric sum attribute, parseInt throws NumberFormatException.
			sum = Integer.parseInt(xpp.getAttributeValue(null, "sum"));
		}
		// 商品
		if(xpp.getName().equals("good")){
			good = new Goods();
			good.setId(xpp.getAttributeValue(null, "id"));
			good.setName(xpp.getAttributeValue(null, "name"));
			good.setCssId(xpp.getAttributeValue(null, "css_id"));
			good.setPrice(xpp.getAttributeValue(null, "price"));
			good.setStatus(xpp.getAttributeValue(null, "status"));
			good.setSales(xpp.getAttributeValue(null, "xl"));
			good.setStock(xpp.getAttributeValue(null, "kc"));
			good.setTurnover(xpp.getAttributeValue(null, "cje"));
			good.setDate(xpp.getAttributeValue(null, "date"));
			good.setRecommend(xpp.getAttributeValue(null, "is_tj"));
		}
		if(xpp.getName().equals("img")){
			// nextText returns the text inside img and leaves the parser on img's end tag.
			good.setImg(xpp.nextText());
		}
		// 内容
		if (xpp.getName().equals("bk")) {
			// The bk text is trimmed, unlike the img text.
			good.setRemark(xpp.nextText().trim());
		}
	}
	@Override
	public void onEndTag(XmlPullParser xpp) {
		super.onEndTag(xpp);
		// 商品
		if(xpp.getName().equals("good")){
			// Appends the object filled since the start tag; each good tag makes a new Goods, so
			// list entries never share state.
			goods.add(good);
		}
	}
	public int getSum() {
		return sum;
	}

	public List<Goods> getGoods() {
		return goods;
	}
	
	
}
