/*
 * Encodes a long in base 62, most significant digit first, using digits, then lowercase, then
 * uppercase letters.
 */
package com.quadato.chromeapi.util;

public class ShortUrlUtil {

    private static final String BASE62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String convertToBase62(long number) {
        StringBuilder sb = new StringBuilder();
        long value = Math.abs(number);
        do {
            sb.append(BASE62.charAt((int) (value % 62)));
            value /= 62;
        } while (value > 0);
        // Remainders are collected least significant first, so they are reversed. 125 gives
        // remainders 1 and 2, hence "21". 0 gives "0", and the sign is dropped.
        return sb.reverse().toString();
    }
}
