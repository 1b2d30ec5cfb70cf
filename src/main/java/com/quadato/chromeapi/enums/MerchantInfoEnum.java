/*
 * Registers each merchant with a numeric id, name, UserMemberTypeEnum, Chinese description and
 * title. findByMerchId scans values() in declaration order and returns the first constant whose id
 * matches. If none matches, it logs the id and throws BaseException with MERCHANT_NOT_EXIST_ERROR,
 * so it never returns null.
 */
package com.quadato.chromeapi.enums;

import com.quadato.chromeapi.exceptions.BaseException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum MerchantInfoEnum {

    QR_CODE(1, "qr code", UserMemberTypeEnum.VALIDATE_TIMES, "二维码插件", "qr code"),

    CHAT_GPT(2, "chat GPT", UserMemberTypeEnum.LEFT_COUNT, "chat gpt 网页", "chat GPT"),

    GPTS_STORE(3, "GPTs Store", UserMemberTypeEnum.FREE, "GPTs Store", "GPTs Store");
    private static final Logger log = LoggerFactory.getLogger(MerchantInfoEnum.class);

    private int id;

    private String name;

    private UserMemberTypeEnum memberType;

    private String desc;

    private String title;

    MerchantInfoEnum(int id, String name, UserMemberTypeEnum memberType, String desc, String title) {
        this.id = id;
        this.name = name;
        this.memberType = memberType;
        this.desc = desc;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public UserMemberTypeEnum getMemberType() {
        return memberType;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Example: findByMerchId(2) returns CHAT_GPT, while findByMerchId(4) logs the missing id and
     * throws.
     */
    public static MerchantInfoEnum findByMerchId(int merchId) {
        MerchantInfoEnum merchantInfoEnum =
            Arrays.stream(MerchantInfoEnum.values()).filter(currentEnum -> currentEnum.getId() == merchId)
                .findFirst().orElse(null);
        // The null from orElse is only an internal not-found signal, turned into an exception
        // here.
        if (merchantInfoEnum == null) {
            log.error("商户号不存在,{}", merchId);
            throw new BaseException(ErrCodeEnum.MERCHANT_NOT_EXIST_ERROR);
        }
        return merchantInfoEnum;
    }
}
