/*
 * Uploads a head image file and reads back its image address and parameter. getParams adds xmllen,
 * the byte length of the request XML, and imglen, the byte length of the file that getImageBytes
 * reads from headFile. Both are added before the base parameters are built. readElement takes img
 * and imgParam from the root tag only.
 */
package com.api;

import com.c.AppConfig;

import f.FileUtil;

import protocol.xml.XmlTags;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 修改头像
 */
public class ModifyHeadRequest extends XmlRequest {

    public ModifyHeadRequest(String type, String headFile) {

        this.type = type;
        this.headFile = headFile;
    }

    String type;

    String headImg = "";
    String imgParam = "";
    String reserved;
    String reservedValue;
    String headFile = "";

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "type", type);
    }

    @Override
    protected String getPath() {

        return "yh_user_modifyhead" + super.getPath();
    }


    @Override
    public void readElement(XmlPullParser xmlPullParser) throws Exception {

        // The base readElement is not called, so only the root attributes are read here.
        if (xmlPullParser.getName().equals(XmlTags.ROOT_TAG)) {
            headImg = xmlPullParser.getAttributeValue(null, "img");
            imgParam = xmlPullParser.getAttributeValue(null, "imgParam");

        }
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getImgParam() {
        return imgParam;
    }


    @Override
    public cz.msebera.android.httpclient.NameValuePair[] getParams() {
        try {
            // getBytes uses the platform default charset, so xmllen counts encoded bytes; if
            // getXml fails, the error is printed and xmllen is left out.
            addParam("xmllen", String.valueOf(getXml().getBytes().length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When getImageBytes returns null, imglen is sent as 0.
        addParam("imglen", String.valueOf(getImageBytes() == null ? 0 : getImageBytes().length));
        return super.getParams();
    }

    @Override
    public byte[] getImageBytes() {
        return FileUtil.readBytes(headFile);
    }

}
