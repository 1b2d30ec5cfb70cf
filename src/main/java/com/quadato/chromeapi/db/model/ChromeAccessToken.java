/*
 * Lombok @Data row holder of an access token for a pay channel and client id, with its expiry
 * time, an expireNum and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeAccessToken {

    private Long id;

    private Byte payChannel;

    private String clientId;

    private String accessToken;

    private Date expireTime;

    private Long expireNum;

    private Date createTime;

    private Date updateTime;
}
