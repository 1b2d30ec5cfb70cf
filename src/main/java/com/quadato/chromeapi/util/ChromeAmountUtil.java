package com.quadato.chromeapi.util;

import java.math.BigDecimal;

public class ChromeAmountUtil {

    /**
     * Cents to a two-decimal amount: 999 gives "9.99".
     */
    public static String fenToYuan(Integer fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }
}
