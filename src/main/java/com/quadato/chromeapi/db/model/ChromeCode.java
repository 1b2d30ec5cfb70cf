/*
 * Lombok @Data row holder of a codeKey with its leftCounts, merchId, delete flag and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeCode {

    private Long id;

    private String codeKey;

    private Integer leftCounts;

    private Integer merchId;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
