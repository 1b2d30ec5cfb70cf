/*
 * Static helpers that format Dates, shift them by days or seconds, test expiry against the current
 * clock and convert ISO offset times to UTC strings. Every format call creates its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.quadato.chromeapi.util;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChromeDateUtil {

    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date, String pattern) {
        // Uses the JVM's default time zone and locale.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * English date, e.g. "Jan 08, 2024".
     */
    public static String formatDateEn(Date date) {
        return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(date);
    }

    public static Date getNDaysLater(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar works in the default zone and rolls months correctly, so Jan 31 plus 1 gives
        // Feb 1. A negative days value moves back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getNSecondsLater(Date date, long seconds) {
        // Seconds are turned into milliseconds as a long, so 3600 adds 3,600,000 ms; a null date
        // throws NullPointerException.
        return new Date(date.getTime() + seconds * 1000L);
    }

    /**
     * True when the expiry time lies before now.
     */
    public static boolean isExpired(Date expireTime) {
        // An expiry equal to the current millisecond is not yet expired; a null expireTime throws
        // NullPointerException.
        return expireTime.before(new Date());
    }

    public static boolean isExpiredNow(Date expireTime) {
        return isExpired(expireTime);
    }

    /**
     * An ISO-8601 time with offset, e.g. "2023-11-10T03:43:26.093505+00:00", as UTC
     * "yyyy-MM-dd HH:mm:ss"; a blank value gives null.
     */
    public static String convertDate(String isoDateTime) {
        if (ChromeStringUtil.isBlank(isoDateTime)) {
            return null;
        }
        // Example: "2023-11-10T03:43:26.5+08:00" becomes "2023-11-09 19:43:26", and the fraction
        // is dropped. A string without an offset throws DateTimeParseException.
        return OffsetDateTime.parse(isoDateTime).withOffsetSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern(PATTERN_DATE_TIME));
    }
}
