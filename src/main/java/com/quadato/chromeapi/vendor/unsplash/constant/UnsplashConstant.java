/*
 * Holds fixed values for calling the Unsplash API: the base address, two request paths, an API
 * version label and two key pairs.
 */
package com.quadato.chromeapi.vendor.unsplash.constant;

public class UnsplashConstant {

    public static final String BASE_URL = "https://api.unsplash.com";

    public static final String URL_SEARCH_PHOTO = "/search/photos";

    /**
     * The %s is a format placeholder, so this path needs one value substituted in.
     */
    public static final String URL_SEARCH_PHOTO_DETAIL = "/photos/%s";

    public static final String ACCEPT_VERSION = "v1";

    public static final String ACCESS_KEY = "YOUR_UNSPLASH_ACCESS_KEY";

    public static final String SECRET_KEY = "YOUR_UNSPLASH_SECRET_KEY";

    public static final String ACCESS_KEY_FOR_IMAGE_ID = "YOUR_UNSPLASH_ACCESS_KEY_FOR_IMAGE_ID";

    public static final String SECRET_KEY_FOR_IMAGE_ID = "YOUR_UNSPLASH_SECRET_KEY_FOR_IMAGE_ID";
}
