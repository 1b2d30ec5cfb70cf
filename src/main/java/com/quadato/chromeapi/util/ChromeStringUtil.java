/*
 * Static string helpers for blank checks, regex format checks, defaults, email masking, random
 * keys, truncation and splitting at the last dot.
 */
package com.quadato.chromeapi.util;

import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;

public class ChromeStringUtil {

    private static final String LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern API_KEY_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");
    /**
     * Exactly 32 letters or digits: "abc" fails, while 32 'A's pass the format.
     */
    private static final Pattern CODE_KEY_PATTERN = Pattern.compile("^[A-Za-z0-9]{32}$");
    /**
     * One SecureRandom is shared by all calls; SecureRandom is thread-safe.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isBlank(String str) {
        // trim strips characters up to U+0020, so "  " counts as blank.
        return str == null || str.trim().isEmpty();
    }

    public static boolean isHaveBlank(String... strs) {
        // With no arguments the stream is empty and the result is false; a null array throws
        // NullPointerException.
        return Arrays.stream(strs).anyMatch(ChromeStringUtil::isBlank);
    }

    /**
     * Throws PARAM_EMPTY_ERROR when any of the values is blank.
     */
    public static void checkBlankException(String... strs) {
        if (isHaveBlank(strs)) {
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean checkLength(String str, int minLength, int maxLength) {
        // Both bounds are inclusive, so ("abc", 3, 3) is true; null is always false.
        return str != null && str.length() >= minLength && str.length() <= maxLength;
    }

    public static String defaultStr(String str, String defaultStr) {
        // A whitespace-only str also falls back, so ("  ", "x") gives "x".
        return isBlank(str) ? defaultStr : str;
    }

    public static String getDefaultStr(String str, String defaultStr) {
        return defaultStr(str, defaultStr);
    }

    public static boolean equals(String str1, String str2) {
        return Objects.equals(str1, str2);
    }

    /**
     * Keeps the first two characters of the name part, e.g. "alice@mail.com" gives "al***@mail.com".
     */
    public static String emailDesens(String email) {
        if (isBlank(email) || email.indexOf('@') < 0) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }

    public static boolean isApiKeyStr(String apiKey) {
        return apiKey != null && API_KEY_PATTERN.matcher(apiKey).matches();
    }

    public static boolean isCodeKeyStr(String codeKey) {
        return codeKey != null && CODE_KEY_PATTERN.matcher(codeKey).matches();
    }

    /**
     * Random letters and digits of the given length.
     */
    public static String randomStr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; length 0 gives "".
            sb.append(LETTERS_AND_DIGITS.charAt(RANDOM.nextInt(LETTERS_AND_DIGITS.length())));
        }
        return sb.toString();
    }

    public static String subString(String str, int maxLength) {
        // A null passes through unchanged; ("abcdef", 3) gives "abc".
        return str == null || str.length() <= maxLength ? str : str.substring(0, maxLength);
    }

    /**
     * The part before the last dot: "abc.com" gives "abc".
     */
    public static String getPrefix(String domain) {
        int index = domain == null ? -1 : domain.lastIndexOf('.');
        // Null or a string with no dot comes back unchanged; "a.b.com" gives "a.b".
        return index < 0 ? domain : domain.substring(0, index);
    }

    /**
     * The part after the last dot: "abc.com" gives "com".
     */
    public static String getSuffix(String domain) {
        int index = domain == null ? -1 : domain.lastIndexOf('.');
        // Null or a string with no dot gives ""; "a.b.com" gives "com".
        return index < 0 ? "" : domain.substring(index + 1);
    }
}
