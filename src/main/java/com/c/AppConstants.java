/*
 * Shared string keys and flag values for the app. The two MESSAGE_POINT keys match the literal
 * cache keys CXMessage reads and writes, and ONE and ZERO are string forms of flags.
 */
package com.c;

public interface AppConstants {
    String POINT_NET1 = "POINT_NET1";
    String POINT_NET2 = "POINT_NET2";
    String POINT_LOCAL1 = "POINT_LOCAL1";
    String POINT_LOCAL2 = "POINT_LOCAL2";
    String MESSAGE_POINT_NET = "MESSAGE_POINT_NET";
    String MESSAGE_POINT_NATIVE = "MESSAGE_POINT_NATIVE";

    /**
     * 是否刷新
     */
    String REFRESH_DATA = "refreshData";
    
    String POSITION = "position";

    String ONE = "1";

    String ZERO = "0";
    
    String GOOD_STATUS = "goodStatus";
}
