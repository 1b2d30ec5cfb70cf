/*
 * Lombok @Data holder of an Integer id and a merchId.
 */
package com.quadato.chromeapi.db.model;

import lombok.Data;

@Data
public class ChromeMerchantInfo {

    private Integer id;

    private Integer merchId;
}
