/*
 * Sends one operation of the given type on a single goods id, with the session id and c_s value
 * from the AppConfig singleton; nothing in the response is parsed here.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 商品操作请求接口
 *
 */
public class GoodsOperateRequest extends XmlRequest {
	private String goodsId;
	private String operateType;
	/**
	 * This value is never written to the request; only getCount reads it back.
	 */
	private int count;
	public GoodsOperateRequest(String goodsId,String operateType,int count){
		this.goodsId = goodsId;
		this.operateType = operateType;
		this.count = count;
	}
	@Override
	protected String getPath() {
		return "yh_sp_goods_operat" + super.getPath();
	}
	@Override
	protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
		super.writeParams(xmlSerializer);
		xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		xmlSerializer.attribute(null, "goods_id", goodsId);
		xmlSerializer.attribute(null, "type", operateType);
	}
	public int getCount() {
		return count;
	}
	
}
