/*
 * Defines payment statuses keyed by a byte code, plus static helpers that classify raw byte
 * values. Declaration order does not follow the codes, since PREPARE_PAY is 2 and SUCCESS is 1, so
 * compare by getStatus rather than ordinal. Final means SUCCESS, FAIL or REFUND, while isPayed
 * means SUCCESS or MEMBER_PAY. MEMBER_PAY therefore counts as paid but not final.
 */
package com.quadato.chromeapi.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum PayStatusEnum {

    INIT((byte)0, "初始化"),
    PREPARE_PAY((byte)2, "预支付成功"),
    SUCCESS((byte)1, "支付成功"),
    FAIL((byte)3, "支付失败"),
    REFUND((byte)4, "退款"),
    MEMBER_PAY((byte)5, "会员支付"),
    USER_PAY((byte)6, "用户支付成功，但还未进行capture");

    private byte status;

    private String remark;

    PayStatusEnum(byte status, String remark) {
        this.status = status;
        this.remark = remark;
    }

    public byte getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Example: 3 (FAIL) returns true; 5 (MEMBER_PAY) and 6 (USER_PAY) return false.
     */
    public static boolean isFinalStatus(byte status) {
        if (status == SUCCESS.getStatus()
            || status == FAIL.getStatus()
            || status == REFUND.getStatus()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null for a byte with no constant, such as 7, so callers must check before use.
     */
    public static PayStatusEnum findStatus(byte status) {
        return Arrays.stream(PayStatusEnum.values())
            .filter(statusEnum -> statusEnum.getStatus() == status)
            .findFirst()
            .orElse(null);
    }

    public static boolean isSuccess(byte status) {
        return status == SUCCESS.getStatus();
    }

    public static boolean isFail(byte status) {
        return status == FAIL.getStatus();
    }

    public static boolean isRefund(byte status) {
        return status == REFUND.getStatus();
    }

    /**
     * Builds a new list in declaration order, giving [0, 2, 1, 3, 4, 5, 6].
     */
    public static List<Byte> getAllStatus() {
        List<Byte> statusList = new ArrayList<>();
        Arrays.stream(PayStatusEnum.values()).forEach(enums -> statusList.add(enums.getStatus()));
        return statusList;
    }

    /**
     * 是否已支付（支付成功或会员支付）
     */
    public static boolean isPayed(byte status) {
        return SUCCESS.getStatus() == status || MEMBER_PAY.getStatus() == status;
    }
}
