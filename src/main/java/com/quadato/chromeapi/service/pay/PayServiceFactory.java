/*
 * Picks a payment service from the map Spring injects of all IPayService beans, keyed by bean
 * name.
 */
package com.quadato.chromeapi.service.pay;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PayServiceFactory {

	@Autowired
	private Map<String, IPayService> payServiceMap;

	// pay services are registered as beans named "pay_service_<channelId>"
	public IPayService getPayService(byte channelId) {
		// For example, channelId 2 gives "pay_service_2", and an id with no matching bean returns
		// null.
		String serviceName = String.format("pay_service_%s", channelId);
		return payServiceMap.get(serviceName);
	}
}
