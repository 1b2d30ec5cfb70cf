package com.quadato.chromeapi.enums;

/**
 * Delete status of a row.
 */
public enum DelStatusEnum {

    /**
     * 正常: not deleted.
     */
    INIT(0);

    private int status;

    DelStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
