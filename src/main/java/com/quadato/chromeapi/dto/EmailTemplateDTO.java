/*
 * Lombok @Data holder of a template's id, type, subject and path; EmailServiceImpl loads the path
 * as a classpath resource.
 */
package com.quadato.chromeapi.dto;

import lombok.Data;

@Data
public class EmailTemplateDTO {

    private Integer id;

    private String type;

    private String subject;

    private String path;
}
