/*
 * Carries one common-data record (dataKey, dataTitle, merchId, dataType, dataLang, dataDetail and
 * remark) with Lombok accessors.
 */
package com.quadato.chromeapi.bo;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CommDataInfoBO{

    private String dataKey;

    private String dataTitle;

    private Integer merchId;

    private String dataType;

    private String dataLang;

    private String dataDetail;

    private String remark;

}
