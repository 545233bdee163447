/*
 * Submits real-name data from an OrderInfo. writeParams adds sid, c_s, client version, user agent
 * and imei from AppConfig. It then writes a shiming element whose name and sfzh attributes and
 * three image children come from the OrderInfo and its pay config. No parse handler is overridden
 * here.
 */
package com.api;

import com.bean.OrderInfo;
import com.c.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 实名提交
 */
public class RealNameSubmitRequest extends XmlRequest {

    public RealNameSubmitRequest(OrderInfo realName) {
        this.realName = realName;
    }

    OrderInfo realName;
    @Override
    protected String getPath() {
        return "yh_user_shiming_submit" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
        xmlSerializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
        xmlSerializer.attribute(null,"imei",AppConfig.getInstance().getImei());

        // All root attributes are written before this start tag, as XmlSerializer requires.
        xmlSerializer.startTag(null,"shiming");
        xmlSerializer.attribute(null,"name",realName.getPhone());
        xmlSerializer.attribute(null,"sfzh",realName.getModel());
        xmlSerializer.startTag(null,"img1");
        // getPayConfig() must return non-null for the three image elements to be written.
        xmlSerializer.text(realName.getPayConfig().getImage1());
        xmlSerializer.endTag(null,"img1");
        xmlSerializer.startTag(null,"img2");
        xmlSerializer.text(realName.getPayConfig().getImage2());
        xmlSerializer.endTag(null,"img2");
        xmlSerializer.startTag(null,"img3");
        xmlSerializer.text(realName.getPayConfig().getImage3());
        xmlSerializer.endTag(null,"img3");
        xmlSerializer.endTag(null,"shiming");
    }
}
