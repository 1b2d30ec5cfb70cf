/*
 * Enumerates email kinds, each pairing a lowercase type key with a Chinese description; REGISTER
 * is the single constant.
 */
package com.quadato.chromeapi.enums;

/**
 * Email type enums
 */
public enum EmailTypeEnum {

    REGISTER("register", "注册邮件");

    private String type;

    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    EmailTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
