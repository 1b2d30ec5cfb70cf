/*
 * Lombok @Data holder of an id, an orderId and a Byte status.
 */
package com.quadato.chromeapi.db.model;

import lombok.Data;

@Data
public class ChromeOrders {

    private Long id;

    private String orderId;

    private Byte status;
}
