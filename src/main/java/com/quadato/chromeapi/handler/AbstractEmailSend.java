/*
 * Per-merchant strategy that builds the template data for a registration email.
 */
package com.quadato.chromeapi.handler;

import com.quadato.chromeapi.db.model.ChromeUsers;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public abstract class AbstractEmailSend {

    public abstract Map<String, String> buildRegisterMap(ChromeUsers chromeUsers);

}
