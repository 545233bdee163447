package com.d;

/**
 * Groups the keys used for passing extras between screens and the request code used when starting
 * one for a result.
 */
public interface ExtraConstants {
    interface ExtraKeys {
        /**
         * EXTRA_KEY
         */
        String EXTRA_KEY = "EXTRA";

        /**
         * NAME_KEY
         */
        String NAME_KEY = "NAME";

        /**
         * INDEX_KEY
         */
        String INDEX_KEY = "INDEX";

        /**是否刷新数据
         */
        String REFRESH_DATE_KEY = "refreshDate";

    }

    interface RequestConstants {

        /**
         * REQUEST_CODE
         */
        int REQUEST_CODE = 1;
    }
}
