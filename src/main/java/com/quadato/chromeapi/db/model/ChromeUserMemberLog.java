/*
 * Lombok @Data row holder of one membership change: the pay order id, the added times and counts,
 * the expiry time and left count before and after the change, a log type and a remark.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeUserMemberLog {

    private Long id;

    private Long userId;

    private Integer merchId;

    private String payOrderId;

    private Integer memberType;

    private Integer timesAdd;

    private Integer countAdd;

    private Date beforeExpireTime;

    private Date afterExpireTime;

    private Integer beforeLeftCount;

    private Integer afterLeftCount;

    private Integer logType;

    private String remark;

    private Date createTime;
}
