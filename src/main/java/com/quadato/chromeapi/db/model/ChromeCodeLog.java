/*
 * Lombok @Data row holder linking a code (codeId, codeKey, merchId) to its beforeLeftCounts and
 * business info, with timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeCodeLog {

    private Long id;

    private Long codeId;

    private String codeKey;

    private Integer merchId;

    private Integer beforeLeftCounts;

    private String businessInfo;

    private Date createTime;

    private Date updateTime;
}
