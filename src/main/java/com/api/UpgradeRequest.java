/*
 * Checks for a client upgrade. writeParams sends the channel id, c_s, user agent, client version
 * and a screen type code, and no sid. readElement reads two version strings from the root tag, the
 * download description, url and size from upgrade, and an image address from the s_img text. The
 * getters expose these values after parsing, and getUpgrade returns the same Upgrade object that
 * parsing filled.
 */
package com.api;

import com.c.AppConfig;

import protocol.xml.XmlTags;
import module.download.model.Upgrade;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 升级请求
 */
public class UpgradeRequest extends XmlRequest {

    String imageUrl = "";
    String versionName = "";
    String versionCode = "";
    Upgrade upgrade = new Upgrade();

    @Override
    public void handleElement(Object response) throws Exception {
        readElement((XmlPullParser) response);
    }

    /**
     * 得到屏幕类型
     *
     * @return 1 代表 640 * 960 ,
     * 2 代表 640 * 1136 ,
     * 3 代表 720 * 1280 及其他 ,
     * 4 代表 750 * 1334 ,
     * 5 代表 1242 * 2208
     */
    @Override
    public int getScreenType() {
        // Only exact width and height pairs match; any other size, such as 960 by 640, keeps the
        // default 3.
        int type = 3;
        int screenWidth = AppConfig.getInstance().getScreenWidth();
        int screenHeight = AppConfig.getInstance().getScreenHeight();

        if (screenWidth == 640 && screenHeight == 960) {
            type = 1;
        } else if (screenWidth == 640 && screenHeight == 1136) {
            type = 2;
        } else if (screenWidth == 720 && screenHeight == 1280) {
            // This branch sets the value already set by default, so 720 by 1280 gives 3 either
            // way.
            type = 3;
        } else if (screenWidth == 750 && screenHeight == 1334) {
            type = 4;
        } else if (screenWidth == 1242 && screenHeight == 2208) {
            type = 5;
        }
        return type;
    }

    @Override
    protected void writeParams(XmlSerializer xmlSerializer) throws Exception {
        super.writeParams(xmlSerializer);
        xmlSerializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
        xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        xmlSerializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
        xmlSerializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());
        // For a 750 by 1334 screen, s_v is sent as "4".
        xmlSerializer.attribute(null, "s_v", String.valueOf(getScreenType()));
        // The client type is sent as the fixed string "2".
        xmlSerializer.attribute(null,"clent_type","2");
    }

    @Override
    protected String getPath() {
        return "gg_upgrade" + super.getPath();
    }


    /**
     * The base readElement is not called, so only the tags below are handled.
     */
    @Override
    public void readElement(XmlPullParser xmlPullParser) throws Exception {


        if (xmlPullParser.getName().equals(XmlTags.ROOT_TAG)) {
            versionName = xmlPullParser.getAttributeValue(null, "dq_v");
            versionCode = xmlPullParser.getAttributeValue(null, "dq2_v");
        }
        if (xmlPullParser.getName().equals("upgrade")) {
            upgrade.setDescription(xmlPullParser.getAttributeValue(null, "des"));
            upgrade.setUrl(xmlPullParser.getAttributeValue(null, "url"));
            // Long.parseLong throws NumberFormatException if size is missing or not numeric, and
            // readElement stops before the file name is set.
            upgrade.setSize(Long.parseLong(xmlPullParser.getAttributeValue(null, "size")));
            // The file name is the fixed "temp", not a value from the reply.
            upgrade.setFileName("temp");
        }
        if (xmlPullParser.getName().equals("s_img")) {
            imageUrl = xmlPullParser.nextText().trim();
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
