/*
 * Lombok data holder for a lookup server name, the text that marks no match, and a date pattern.
 */
package com.quadato.chromeapi.service.domain.dto;

import lombok.Data;

@Data
public class WhoisServerConfig {

	private String server;

	private String noMatchText;

	private String dateRegex;
}
