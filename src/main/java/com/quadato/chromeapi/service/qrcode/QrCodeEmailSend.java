/*
 * Email sender registered as bean email_send_1 that supplies the template values for a user's
 * registration mail: the user's API key, and a date ChromeConstant.AWARD_DATES days after the
 * user's creation time, formatted in English.
 */
package com.quadato.chromeapi.service.qrcode;

import com.quadato.chromeapi.constant.ChromeConstant;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.handler.AbstractEmailSend;
import com.quadato.chromeapi.util.ChromeDateUtil;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("email_send_1")
public class QrCodeEmailSend extends AbstractEmailSend {

	@Override
	public Map<String, String> buildRegisterMap(ChromeUsers chromeUsers) {
		Map<String, String> map = Maps.newHashMap();
		map.put("apiKey", chromeUsers.getApiKey());
		// Counts from the account's creation time, not from when the mail is sent, so a resent
		// mail shows the same date.
		Date freeDay = ChromeDateUtil.getNDaysLater(chromeUsers.getCreateTime(), ChromeConstant.AWARD_DATES);
		map.put("freeDay", ChromeDateUtil.formatDateEn(freeDay));
		return map;
	}
}
