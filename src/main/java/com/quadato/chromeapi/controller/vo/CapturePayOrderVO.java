/*
 * Lombok @Data holder of a pay order id, outside trade id, byte status and error message.
 */
package com.quadato.chromeapi.controller.vo;

import lombok.Data;

@Data
public class CapturePayOrderVO {

    private String payOrderId;

    private String outTradeId;

    private byte status;

    private String errorMsg;
}
