/*
 * Carries pay-order query results: prepay id, sent order id, a status code and an outside trade
 * id, each exposed by a getter and setter pair.
 */
package com.quadato.chromeapi.controller.vo;

public class QueryPayOrderVO {

    private String prepayId;

    private String sendOrderId;

    /**
     * A boxed Byte, so it can be null when no status is set, unlike the primitive byte used by the
     * order DAOs.
     */
    private Byte status;

    private String outTradeId;


    public String getOutTradeId() {
        return outTradeId;
    }

    public void setOutTradeId(String outTradeId) {
        this.outTradeId = outTradeId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSendOrderId() {
        return sendOrderId;
    }

    public void setSendOrderId(String sendOrderId) {
        this.sendOrderId = sendOrderId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
