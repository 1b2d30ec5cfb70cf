package com.quadato.chromeapi.enums;

/**
 * Delete status of a row.
 */
public enum DelStatusEnum {

    INIT(0, "正常");

    private int status;

    private String desc;

    DelStatusEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
