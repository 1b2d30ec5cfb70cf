/*
 * Lombok @Data row holder of a merchant's keyed data item: title, type, language, detail text,
 * delStatus, remark and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeCommDataInfo {

    private Long id;

    private Integer merchId;

    private String dataKey;

    private String dataTitle;

    private String dataType;

    private String dataLang;

    private String dataDetail;

    private Integer delStatus;

    private String remark;

    private Date createTime;

    private Date updateTime;
}
