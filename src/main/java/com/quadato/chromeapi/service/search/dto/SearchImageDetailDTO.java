/*
 * Lombok generates getters, setters, value-based equals/hashCode and toString for one image's
 * URLs, id, like count, alt text and description.
 */
package com.quadato.chromeapi.service.search.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SearchImageDetailDTO {

    private String smallUrl;

    private String largeUrl;

    private String imageId;

    private String downloadUrl;

    private int likeCount;

    private String imageAlt;

    private String imageDesc;

}
