/*
 * Lombok @Data holder of a keyword, an int page and an id, read by UnsplashService.
 */
package com.quadato.chromeapi.bo;

import lombok.Data;

@Data
public class UnsplashBO {

    private String keyword;

    private int page;

    private String id;
}
