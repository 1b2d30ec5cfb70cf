/*
 * Holds the inputs for creating a pay order: apiKey, productId, channelId and userIp, with
 * hand-written getters and setters.
 */
package com.quadato.chromeapi.bo;

public class CreatePayOrderBO {

    private String apiKey;

    /**
     * A primitive long, so it is 0 until set, and an unset id cannot be told apart from 0.
     */
    private long productId;

    /**
     * A byte, so channel ids are limited to -128 to 127; it is 0 when never set.
     */
    private byte channelId;

    private String userIp;

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public byte getChannelId() {
        return channelId;
    }

    public void setChannelId(byte channelId) {
        this.channelId = channelId;
    }
}
