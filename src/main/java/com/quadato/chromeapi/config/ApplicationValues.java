/*
 * Binds the channel.paypal.* properties into fields that are read through Lombok getters; none of
 * the placeholders gives a default value.
 */
package com.quadato.chromeapi.config;

import lombok.Getter;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The channel.paypal.* settings.
 */
@Getter
@Component
public class ApplicationValues {

    /**
     * ChromeHttpClientAuth sends this as the user name whenever the caller's userName is null or
     * whitespace-only.
     */
    @Value("${channel.paypal.clientId}")
    private String clientId;

    /**
     * Passed with the user name to sendPostForPaypalAuth on every ChromeHttpClientAuth form post.
     */
    @Value("${channel.paypal.secret}")
    private String secret;

    /**
     * "live" or "sandbox".
     */
    @Value("${channel.paypal.env}")
    private String paypalEnv;

    /**
     * Comma-separated webhook ids.
     */
    @Value("${channel.paypal.webhookIds}")
    private String paypalWebhookIds;

    @Value("${channel.paypal.returnUrl}")
    private String paypalReturnUrl;

    @Value("${channel.paypal.baseUrl}")
    private String baseUrl;

    @Value("${channel.paypal.authUrl}")
    private String authUrl;
}
