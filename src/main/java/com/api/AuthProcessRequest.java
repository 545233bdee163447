/*
 * Requests an authorization status and keeps four strings from the reply. writeParams appends sid
 * and c_s from AppConfig after the base attributes, and getPath puts its own prefix before the
 * base path. onStartTag fills the fields while the reply is parsed, and the getters read them
 * afterwards. All four fields start as empty strings, so a getter returns "" if its tag never
 * arrives and no setter was called.
 */
package com.api;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.c.AppConfig;

/**
 * 授权状态
 */
public class AuthProcessRequest extends XmlRequest {

    /**
     * Set from the resp attributes; getAttributeValue gives null when status is absent, which
     * replaces the empty default.
     */
    private String status = "";
    private String bzjStatus = "";
    private String bk = "";
    private String bzjBk = "";

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public String getBzjBk() {
        return bzjBk;
    }

    public void setBzjBk(String bzjBk) {
        this.bzjBk = bzjBk;
    }

    public String getBzjStatus() {
        return bzjStatus;
    }

    public String getStatus() {
        return status;
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getPath() {
        return "yh_auth_process" + super.getPath();
    }


    @Override
    public void onStartTag(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        // The base onStartTag runs first, then this class reads its own tags.
        super.onStartTag(xmlPullParser);
        String tagName = xmlPullParser.getName();
        if (tagName.equals("resp")) {
            status = xmlPullParser.getAttributeValue(null, "status");
            bzjStatus = xmlPullParser.getAttributeValue(null, "bzj_status");
        }
        if (tagName.equals("bk")) {
            // nextText returns the element's text up to its end tag, so bk and bzj_bk carry text
            // content, not attributes.
            bk = xmlPullParser.nextText();
        }
        if (tagName.equals("bzj_bk")) {
            bzjBk = xmlPullParser.nextText();
        }
    }
}
