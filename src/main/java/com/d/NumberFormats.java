/*
 * Holds shared number formats and the login storage keys.
 */
package com.d;

import java.text.DecimalFormat;

public interface NumberFormats {
    /**
     * 两位小数
     */
    DecimalFormat TWO_DECIMALS = new DecimalFormat("######0.00");

    /**
     * 一位小数
     */
    DecimalFormat ONE_DECIMAL = new DecimalFormat("######0.0");

    /**
     * 没有小数
     */
    DecimalFormat NO_DECIMAL = new DecimalFormat("######0");

    interface LoginKeys {
        /**
         * ADDRESS_KEY
         */
        String ADDRESS_KEY = "ADDRESS";

        /**
         * IDENTITY_KEY
         */
        String IDENTITY_KEY = "IDENTITY";

        /**
         * FIRST_KEY
         */
        String FIRST_KEY = "FIRST";

        /**
         * BLANK_String
         */
        String BLANK_TWO = "";

        /**
         * BLANK_String
         */
        String BLANK_ONE = "";

    }
}
