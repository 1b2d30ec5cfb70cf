/*
 * Lombok @Data holder of a search keyWord and a token, with generated accessors.
 */
package com.quadato.chromeapi.bo;

import lombok.Data;

@Data
public class GoogleSearchBO {

    private String keyWord;

    private String token;
}
