/*
 * Lombok @Data row holder of a user's apiKey, email, merchId, userName and timestamps.
 */
package com.quadato.chromeapi.db.model;

import java.util.Date;

import lombok.Data;

@Data
public class ChromeUsers {

    private Long id;

    private String apiKey;

    private String email;

    private Integer merchId;

    private String userName;

    private Date createTime;

    private Date updateTime;
}
