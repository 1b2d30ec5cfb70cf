/*
 * Holds the endpoint URLs for the four Serper search kinds, which SerperTypeEnum reads, and the
 * API key that SerperService sends in a header.
 */
package com.quadato.chromeapi.service.channels.serper.constant;

public class SerperConstant {
    public static final String SEARCH_URL = "https://google.serper.dev/search";
    public static final String SEARCH_IMAGE_URL = "https://google.serper.dev/images";
    public static final String SEARCH_PLACES_URL = "https://google.serper.dev/places";
    public static final String SEARCH_NEWS_URL = "https://google.serper.dev/news";

    public static final String SEARCH_KEY = "YOUR_SERPER_API_KEY";

}
