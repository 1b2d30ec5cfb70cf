/*
 * Lombok @Data row holder of a payment order: its own and related order ids, user, merchant,
 * product, Integer amount with currency, channel and status, payer and trade ids, pay time, error
 * fields and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromePayOrder {

    private Long id;

    private String payOrderId;

    private String orderId;

    private Long userId;

    private Integer merchId;

    private Long productId;

    private Integer amount;

    private String currency;

    private Byte payChannel;

    private Byte status;

    private String userIp;

    private String prepayId;

    private String sendOrderId;

    private String outTradeId;

    private String payerId;

    private Date payTime;

    private String errorNo;

    private String errorMsg;

    private Date createTime;

    private Date updateTime;
}
