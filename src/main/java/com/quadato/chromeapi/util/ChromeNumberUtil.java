package com.quadato.chromeapi.util;

import java.util.concurrent.ThreadLocalRandom;

public class ChromeNumberUtil {

    /**
     * A random number from 1 to max, both included.
     */
    public static int random(int max) {
        return ThreadLocalRandom.current().nextInt(max) + 1;
    }
}
