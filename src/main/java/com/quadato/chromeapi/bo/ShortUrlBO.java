/*
 * Lombok @Data holder of an origin URL, a base URL and an expiry in seconds.
 */
package com.quadato.chromeapi.bo;

import lombok.Data;

@Data
public class ShortUrlBO {

    private String originUrl;

    private String baseUrl;

    private long expireTimeSeconds;
}
