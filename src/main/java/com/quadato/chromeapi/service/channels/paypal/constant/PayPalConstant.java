/*
 * Holds fixed values for the PayPal channel: the HTTP 201 created status, the USD currency code,
 * the webhook event type names, and the link name used for approval.
 */
package com.quadato.chromeapi.service.channels.paypal.constant;

public class PayPalConstant {

    //创建的状态类型
    public static final int HTTP_CODE_CREATED = 201;
    public static final String CURRENCY_USD = "USD";

    // paypal 通知类型
    public static class EventType {
        public static final String APPROVED = "CHECKOUT.ORDER.APPROVED";
        public static final String COMPLETED = "PAYMENT.CAPTURE.COMPLETED";
        public static final String REFUNDED = "PAYMENT.CAPTURE.REFUNDED";
        public static final String REVERSED = "PAYMENT.CAPTURE.REVERSED";
    }

    public static final String LINK_NAME_APPROVE = "approve";

}
