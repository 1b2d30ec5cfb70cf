/*
 * Spring service holding only a logger; it declares no operations of its own.
 */
package com.quadato.chromeapi.db.handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class OrderDbHandler {
	private static final Logger log = LoggerFactory.getLogger(OrderDbHandler.class);
	
	

}
