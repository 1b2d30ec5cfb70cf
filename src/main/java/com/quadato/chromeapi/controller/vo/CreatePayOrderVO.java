/*
 * Lombok @Data holder of a pay order id, an Integer amount, a currency, a pay URL, a prepay id and
 * a send-order id.
 */
package com.quadato.chromeapi.controller.vo;

import lombok.Data;

@Data
public class CreatePayOrderVO {

    private String payOrderId;

    private Integer amount;

    private String currency;

    private String payUrl;

    private String prepayId;

    private String sendOrderId;
}
