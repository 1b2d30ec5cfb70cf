/*
 * Adds the prefixs, suffixs and domain strings to BaseBO, with accessors generated by Lombok
 * @Data.
 */
package com.quadato.chromeapi.bo;

import lombok.Data;

@Data
public class DomainBO extends BaseBO{

    private String prefixs;

    private String suffixs;

    private String domain;

}
