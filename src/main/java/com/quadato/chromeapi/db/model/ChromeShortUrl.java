/*
 * Lombok @Data row holder of a short key, the full short URL, the origin URL it maps to, an expiry
 * time, a delete flag and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeShortUrl {

    private Long id;

    private String shortKey;

    private String shortUrl;

    private String originUrl;

    private Date expireTime;

    private Integer isDelete;

    private Date createTime;

    private Date updateTime;
}
