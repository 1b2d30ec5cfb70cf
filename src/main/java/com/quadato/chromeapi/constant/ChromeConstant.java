/*
 * Shared constants: image formats, cookie names, separators, sign types, size limits, format
 * patterns, and nested merchant and pay-channel ids. Everything is static and final, so the values
 * are read directly and never change at run time.
 */
package com.quadato.chromeapi.constant;

public class ChromeConstant {

    public static final String IMAGE_FORMAT_PNG = "png";
    public static final String IMAGE_FORMAT_JPG = "jpg";

    public static final String COOKIE_USER_NAME = "userName";
    public static final String COOKIE_SOURCES = "sources";

    public static final String POINT = ".";
    public static final String COMMA = ",";
    public static final String WHY = "?";
    public static final String AND = "&";
    public static final String UNDER_LINE = "_";
    public static final String SIGN_TYPE_MD5 = "MD5";
    public static final String SIGN_TYPE_RSA2 = "RSA2";
    public static final String CHARSET_UTF8 = "utf-8";
    public static final String FORMAT_JSON = "JSON";
    /**
     * SIZE_M is 1024 × 1024 = 1,048,576, and SIZE_M_HALF is 1024 × 512 = 524,288.
     */
    public static final int SIZE_M = 1024 * 1024;
    public static final int SIZE_M_HALF = 1024 * 512;
    /**
     * 3 × 1,048,576 = 3,145,728, while the compress limit below is 2 × 1,048,576 = 2,097,152.
     */
    public static final int MAX_SIZE_IMAGE = 3*SIZE_M;
    public static final int MAX_SIZE_IMAGE_COMPRESS = 2*SIZE_M;

    /**
     * With String.format, PATTERN_TWO joins "a" and "b" as "a_b", and PATTERN_TWO_NO_SPLIT gives
     * "ab".
     */
    public static final String PATTERN_TWO = "%s_%s";
    public static final String PATTERN_TWO_NO_SPLIT = "%s%s";

    public static final int AWARD_DATES = 7;


    public static class Merchants {

        public static final int QR_CODE = 1;
        public static final int CHAT_GPT = 2;

        public static final int GPTS_STORE = 3;
    }


    public static class PayChannel {
        public static final byte PAYPAL = 1;

    }

    public static final int IS_DELETE_FALSE = 0;

}
