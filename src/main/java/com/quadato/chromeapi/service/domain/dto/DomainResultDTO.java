/*
 * Lombok-generated data holder for one domain lookup result, with an availability flag and a
 * creation-date string.
 */
package com.quadato.chromeapi.service.domain.dto;

import lombok.Data;

@Data
public class DomainResultDTO {

	private boolean available;
	private String createDateStr;
	private String name;
	private String suffix;
	private String domain;
	private String respStr;
}
