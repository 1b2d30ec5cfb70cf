package com.quadato.chromeapi.common.http;

import com.quadato.chromeapi.config.ApplicationValues;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Form posts with PayPal's basic authentication: the client id and secret of the settings.
 */
@Service
public class ChromeHttpClientAuth {

    @Autowired
    private ChromeHttpClient chromeHttpClient;

    @Autowired
    private ApplicationValues applicationValues;

    /**
     * A null userName stands for the configured client id.
     */
    public String postFormPaypal(String url, Map<String, String> params, String userName) {
        return chromeHttpClient.sendPostForPaypalAuth(url, params,
                ChromeStringUtil.defaultStr(userName, applicationValues.getClientId()), applicationValues.getSecret());
    }
}
