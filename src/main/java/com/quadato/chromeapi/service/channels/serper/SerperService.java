/*
 * Runs searches against the Serper service. Each call builds an X-API-KEY header and the query
 * parameters, sends a GET through the shared HTTP client to the URL of the chosen search type, and
 * parses the JSON reply with fastjson. The default entry point asks for the first page of up to
 * 100 plain text results.
 */
package com.quadato.chromeapi.service.channels.serper;

import com.quadato.chromeapi.common.http.ChromeHttpClient;
import com.quadato.chromeapi.service.channels.serper.constant.SerperConstant;
import com.quadato.chromeapi.service.channels.serper.dto.SerperSearchResultDTO;
import com.quadato.chromeapi.service.channels.serper.enums.SerperTypeEnum;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * 调用外部平台 Serper
 *
 */
@Slf4j
@Service
public class SerperService {

    public static final int PAGE_NO_DEFAULT = 1;
    public static final int PAGE_SIZE_DEFAULT = 100;

    @Autowired
    private ChromeHttpClient chromeHttpClient;

    /**
     * 默认搜索
     *
     * @param keyword
     * @return
     */
    public SerperSearchResultDTO searchDefault(String keyword) {
        // Uses the SEARCH type, page 1 and 100 results per page.
        return search(SerperTypeEnum.SEARCH, keyword, PAGE_NO_DEFAULT, PAGE_SIZE_DEFAULT);
    }

    /**
     * pageNo and pageSize go out as the page and num query parameters, as decimal strings; no
     * range check is made on either.
     */
    public SerperSearchResultDTO search(SerperTypeEnum serperTypeEnum, String keyword, int pageNo, int pageSize) {
        Map<String, String> headerMap = new HashMap<>();
        // The key comes from SerperConstant and is sent on every request.
        headerMap.put("X-API-KEY", SerperConstant.SEARCH_KEY);
        Map<String, String> params = new HashMap<>();
        params.put("q", keyword);
        params.put("page", String.valueOf(pageNo));
        params.put("num", String.valueOf(pageSize));
        String resp = chromeHttpClient.sendGetHeader(serperTypeEnum.getUrl(), headerMap, params);
        return JSON.parseObject(resp, SerperSearchResultDTO.class);
    }



}
