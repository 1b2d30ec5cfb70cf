/*
 * Class holding only a logger, with no methods and no Spring stereotype annotation.
 */
package com.quadato.chromeapi.service.qrcode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrCodeService {

	private static final Logger log = LoggerFactory.getLogger(QrCodeService.class);

}
