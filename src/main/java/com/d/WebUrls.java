package com.d;

import com.c.AppConfig;

/**
 * Keys and URLs for web pages. CALLBACK_URL is built once, when this interface is first
 * initialized, from the AppConfig domain at that moment; a domain set later is not reflected. The
 * trailing "?" lets callers append query parameters directly.
 */
public interface WebUrls {
    /**
     * START_KEY
     */
    String START_KEY = "START";

    /**
     * BLANK_String
     */
    String BLANK_ONE = "";

    /**
     * BLANK_String
     */
    String BLANK_TWO = "";

    /**
     * ACCOUNT_KEY
     */
    String ACCOUNT_KEY = "ACCOUNT";

    /**
     * BLANK_String
     */
    String BLANK_THREE = "";

    /**
     * CALLBACK_URL
     */
    String CALLBACK_URL = AppConfig.getInstance().getDomain()
            + "html/page/wx_call_back_fh.html?";

}
