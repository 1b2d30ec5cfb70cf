package com.quadato.chromeapi.util;

import java.util.Date;

public class ChromeOrderUtil {

    /**
     * A time-ordered id: yyyyMMddHHmmssSSS and six random digits.
     */
    public static String createOrderId() {
        return ChromeDateUtil.formatDate(new Date(), "yyyyMMddHHmmssSSS")
                + String.format("%06d", ChromeNumberUtil.random(1000000) - 1);
    }
}
