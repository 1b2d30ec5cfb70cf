/*
 * Holds one page of image search results, with totals plus a list of nested ImageInfo entries;
 * Lombok generates accessors, equality and toString at both levels.
 */
package com.quadato.chromeapi.service.search.dto;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SearchResultDTO {

    private int totalCount;

    private int totalPages;

    private List<ImageInfo> list;

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class ImageInfo {

        private String smallUrl;

        private String largeUrl;

        private String imageId;

        private String downloadUrl;

        private int likeCount;

        private String imageAlt;

        private String typeDescription;

        private String altDescription;

    }

}
