package com.d;

/**
 * Numeric status codes one to four, named by number.
 */
public interface StatusCodes {

    /**
     * STATUS_ONE
     */
    int STATUS_ONE = 1;

    /**
     * STATUS_TWO
     */
    int STATUS_TWO = 2;
    
    /**
     * STATUS_THREE
     */
    int STATUS_THREE = 3;
    
    /**
     * STATUS_FOUR
     */
    int STATUS_FOUR = 4;
}
