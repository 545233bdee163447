/*
 * Requests a withdrawal of a given type on the same path as WithdrawQueryRequest. The type
 * attribute is the only thing that sets the two requests' bodies apart. handleElement casts the
 * response to XmlPullParser for readElement, which only delegates to the base.
 */
package com.api;

import com.c.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 申请提现
 */
public class WithdrawRequest extends XmlRequest {

    public WithdrawRequest(String type) {

        this.type = type;
    }

    private String type = "";

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    @Override
    protected String getPath() {

        return "yh_sr_tx" + super.getPath();
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "type", type);
    }


    @Override
    public void readElement(XmlPullParser xmlPullParser) throws  Exception {
        super.readElement(xmlPullParser);


    }
}
