/*
 * Looks up per-merchant email templates from a JSON array held in the merch.email.template
 * property. On the first lookup the array is parsed into a map keyed by merchant id and email
 * type, formatted with ChromeConstant.PATTERN_TWO. The field holding the map is volatile, so other
 * threads see the finished map once it is assigned.
 */
package com.quadato.chromeapi.service.common;

import com.quadato.chromeapi.constant.ChromeConstant;
import com.quadato.chromeapi.dto.EmailTemplateDTO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class EmailTemplateService {

    @Value("${merch.email.template}")
    private String emailTemplateConfig;

    /**
     * Null until the first lookup. It is only ever swapped for a new map, not changed in place.
     */
    private volatile Map<String, EmailTemplateDTO> templateMap = null;

    /**
     * 返回email 模版
     *
     * @param merchId
     * @param emailType
     * @return
     */
    public EmailTemplateDTO getTemplatePath(int merchId, String emailType) {
        // Builds the map if needed. A merchant and type with no configured template returns null.
        initMap();
        // Same key format as in convertMap, so the lookup matches the stored entries.
        String key = String.format(ChromeConstant.PATTERN_TWO, merchId, emailType);
        return templateMap.get(key);
    }


    private Map<String, EmailTemplateDTO> initMap() {
        // An empty parsed array leaves the map empty, so each later lookup parses the property
        // again.
        if (templateMap == null || templateMap.isEmpty()) {
            synchronized (EmailTemplateService.class) {
                convertMap();
            }
        }
        return templateMap;
    }

    /**
     * 转化
     */
    private Map<String, EmailTemplateDTO> convertMap() {
        JSONArray jsonArray = JSON.parseArray(emailTemplateConfig);
        // A fresh map is filled, then replaces the old one whole. A later entry with the same id and
        // type overwrites an earlier one.
        Map<String, EmailTemplateDTO> map = new ConcurrentHashMap<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            EmailTemplateDTO templateDTO = jsonArray.getObject(i, EmailTemplateDTO.class);
            String key = String.format(ChromeConstant.PATTERN_TWO, templateDTO.getId(), templateDTO.getType());
            map.put(key, templateDTO);
        }
        templateMap = map;
        return templateMap;
    }


}
