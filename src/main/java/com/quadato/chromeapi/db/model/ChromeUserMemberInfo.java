/*
 * Lombok @Data row holder of a user's membership under a merchant: member type, left count, expiry
 * time, sub-service, remark and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeUserMemberInfo {

    private Long id;

    private Long userId;

    private Integer merchId;

    private Integer memberType;

    private Integer leftCount;

    private Date expireTime;

    private String subService;

    private String remark;

    private Date createTime;

    private Date updateTime;
}
