/*
 * Null-safe emptiness tests for any Collection, where null counts as empty.
 */
package com.quadato.chromeapi.util;

import java.util.Collection;

public class ChromeListUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
