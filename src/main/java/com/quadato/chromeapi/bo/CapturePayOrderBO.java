/*
 * Lombok @Data holder of two strings, token and payerId, with generated accessors.
 */
package com.quadato.chromeapi.bo;

import lombok.Data;

@Data
public class CapturePayOrderBO {

    private String token;

    private String payerId;
}
