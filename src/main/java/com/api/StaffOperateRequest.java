/*
 * Sends an operation on one staff member. writeParams writes type, staff_id and power_id as root
 * attributes and the remark as the text of a bk element. handleElement passes the parser to
 * readElement, which only delegates to the base.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 员工操作
 */
public class StaffOperateRequest extends XmlRequest {
    public StaffOperateRequest(String type, String staffId, String powerId, String bk) {
        this.type = type;
        this.staffId = staffId;
        this.powerId = powerId;
        // The bk argument is stored as remark and is sent back out under the bk tag.
        this.remark = bk;
    }

    private String type = "";
    private String staffId = "";
    private String powerId = "";
    private String remark = "";

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    @Override
    protected String getPath() {

        return "yh_sp_staff_operat" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "type", type);
        xmlSerializer.attribute(null, "staff_id", staffId);
        xmlSerializer.attribute(null, "power_id", powerId);
        xmlSerializer.startTag(null,"bk");
        // The text is written even when empty, so every request carries a bk element.
        xmlSerializer.text(remark);
        xmlSerializer.endTag(null,"bk");
    }


    @Override
    public void readElement(XmlPullParser xmlPullParser) throws  Exception {
        super.readElement(xmlPullParser);


    }
}
