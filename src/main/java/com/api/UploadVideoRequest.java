/*
 * Uploads a video file as form data instead of XML. getXml and getUrl return null, buildParams
 * puts sid and the file under profile, and isEncrypted returns false. readElement reads only the
 * video attribute of the root tag, which getVideo returns.
 */
package com.api;

import java.io.File;
import java.io.FileNotFoundException;

import com.c.AppConfig;
import com.net.http.params.FormParams;

import protocol.xml.XmlTags;

import org.xmlpull.v1.XmlPullParser;

/**
 * 上传视频
 */
public class UploadVideoRequest extends XmlRequest {

    public UploadVideoRequest(String filePath) {

        this.filePath = filePath;
    }

    String video = "";
    String reserved;
    String filePath = "";

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    @Override
    public String getXml() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public FormParams buildParams() {
        FormParams params = new FormParams();
        // A File object is only a path; nothing here checks that the file exists.
        File video = new File(filePath);
        try {
            // sid is put before the file, so if the file can't be opened the params still carry
            // sid but no profile.
            params.put("sid", AppConfig.getInstance().getSid());
            params.put("profile", video);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    boolean isEncrypted() {
        return false;
    }

    @Override
    protected String getPath() {

        return "yh_uploadvideo" + super.getPath();
    }

    @Override
    public void readElement(XmlPullParser xmlPullParser) throws Exception {

        if (xmlPullParser.getName().equals(XmlTags.ROOT_TAG)) {
            video = xmlPullParser.getAttributeValue(null, "video");

        }
    }

    public String getVideo() {
        return video;
    }
}
