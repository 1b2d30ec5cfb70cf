/*
 * Carries one photo search request: keyword, page number, page size and orientation.
 */
package com.quadato.chromeapi.vendor.unsplash.dto;

import lombok.Data;

public @Data class UnsplashSearchDTO {
    // 搜索那个关键字
    private String keyWord;

    // 搜索第几页
    private int page;

    // 每页几条
    private int pageSize;

    // 图片方向
    private String orientation;
}
