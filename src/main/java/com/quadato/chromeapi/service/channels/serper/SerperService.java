package com.quadato.chromeapi.service.channels.serper;

import com.quadato.chromeapi.service.channels.serper.dto.SerperSearchResultDTO;
import com.quadato.chromeapi.service.channels.serper.enums.SerperTypeEnum;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 *
 * 调用外部平台 Serper
 *
 */
@Slf4j
@Service
public class SerperService {

    /**
     * These are the defaults searchDefault uses: the first page with 100 results per page.
     */
    public static final int PAGE_NO_DEFAULT = 1;
    public static final int PAGE_SIZE_DEFAULT = 100;

    /**
     * 默认搜索
     *
     * @param keyword
     * @return
     */
    public SerperSearchResultDTO searchDefault(String keyword) {
        // searchDefault always runs a plain text search (SEARCH) with page 1 and size 100.
        return search(SerperTypeEnum.SEARCH, keyword, PAGE_NO_DEFAULT, PAGE_SIZE_DEFAULT);
    }

    public SerperSearchResultDTO search(SerperTypeEnum serperTypeEnum, String keyword, int pageNo, int pageSize) {


        return null;
    }



}
