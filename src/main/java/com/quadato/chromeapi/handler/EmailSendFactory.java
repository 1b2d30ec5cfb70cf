/*
 * Picks a merchant's email builder from the Spring beans, keyed by bean name.
 */
package com.quadato.chromeapi.handler;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailSendFactory {

    @Autowired
    private Map<String, AbstractEmailSend> emailSendMap;

    /**
     * Merchant 3 maps to the bean named email_send_3. A name with no bean returns null.
     */
    public AbstractEmailSend getEmailSend(int merchId) {
        return emailSendMap.get("email_send_" + merchId);
    }

}
