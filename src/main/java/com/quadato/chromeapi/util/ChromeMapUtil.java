/*
 * Holds a null-safe emptiness test for maps and a conversion of a flat String map into a Spring
 * MultiValueMap.
 */
package com.quadato.chromeapi.util;

import java.util.Map;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ChromeMapUtil {

    public static boolean isNotBlank(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static MultiValueMap<String, String[]> translate2MultiMap(Map<String, String> params) {
        MultiValueMap<String, String[]> multiValueMap = new LinkedMultiValueMap<>();
        if (isNotBlank(params)) {
            // Each key gets a list holding one String[]{value}, so {a=1} becomes a -> [["1"]].
            // Order follows the input's iteration order, and a null or empty input yields an empty
            // map, never null.
            params.forEach((key, value) -> multiValueMap.add(key, new String[]{value}));
        }
        return multiValueMap;
    }
}
