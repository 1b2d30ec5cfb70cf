/*
 * Lists the Serper search kinds. Each constant pairs a short type name and a description with an
 * endpoint URL from SerperConstant. SerperService sends its GET to the URL of whichever constant
 * the caller picks, so adding a kind needs a new constant here with its URL.
 */
package com.quadato.chromeapi.service.channels.serper.enums;

import lombok.Getter;

import static com.quadato.chromeapi.service.channels.serper.constant.SerperConstant.SEARCH_IMAGE_URL;
import static com.quadato.chromeapi.service.channels.serper.constant.SerperConstant.SEARCH_NEWS_URL;
import static com.quadato.chromeapi.service.channels.serper.constant.SerperConstant.SEARCH_PLACES_URL;
import static com.quadato.chromeapi.service.channels.serper.constant.SerperConstant.SEARCH_URL;

public enum SerperTypeEnum {
    SEARCH("search", SEARCH_URL, "文本搜索"),
    IMAGES("images", SEARCH_IMAGE_URL, "图片搜索"),
    PLACES("places", SEARCH_PLACES_URL, "地点搜索"),
    NEWS("news", SEARCH_NEWS_URL, "新闻搜索");

    @Getter
    private String typeName;
    @Getter
    private String url;
    @Getter
    private String desc;

    SerperTypeEnum(String typeName, String url, String desc) {
        this.typeName = typeName;
        this.url = url;
        this.desc = desc;
    }
}
