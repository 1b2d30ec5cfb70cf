/*
 * Names payment channels by a byte id, name and Chinese remark; PAYPAL with id 1 is the single
 * constant.
 */
package com.quadato.chromeapi.enums;

public enum PayChannelEnum {

    PAYPAL((byte) 1, "paypal", "paypal支付方式");

    private byte channelId;

    private String name;

    private String remark;

    PayChannelEnum(byte channelId, String name, String remark) {
        this.channelId = channelId;
        this.name = name;
        this.remark = remark;
    }

}
