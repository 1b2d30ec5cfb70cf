/*
 * Lists member billing kinds, each with a numeric id, a short key and a Chinese description.
 * MerchantInfoEnum assigns one to each merchant. Ids are 1, 2 and 99, and no method looks a type
 * up by id.
 */
package com.quadato.chromeapi.enums;

public enum UserMemberTypeEnum {

    VALIDATE_TIMES(1, "times", "有效期类型"),

    LEFT_COUNT(2, "count", "剩余次数类型"),

    FREE(99, "free", "免费");

    private int id;

    private String memberType;

    private String desc;

    UserMemberTypeEnum(int id, String memberType, String desc) {
        this.id = id;
        this.memberType = memberType;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getDesc() {
        return desc;
    }
}
