package com.quadato.chromeapi.service.common.datas;

import com.quadato.chromeapi.bo.CommDataInfoBO;
import com.quadato.chromeapi.db.model.ChromeCommDataInfo;

import java.util.List;

/**
 * Storage for shared per-merchant data, read by merchant and language in pages, as a count, or
 * singly by dataKey. Paging arguments pass through as given.
 */
public interface ICommonDataService {

    /**
     * 插入数据
     *
     * @param bo
     */
    ChromeCommDataInfo insert(CommDataInfoBO bo);

    /**
     * 获取分页数据
     *
     * @param merchId
     * @param dataLang
     * @param start
     * @param pageSize
     * @return
     */
    List<ChromeCommDataInfo> selectDataByMerchId(int merchId, String dataLang, int start, int pageSize);

    /**
     * 获取符合商户产品条件的总数
     *
     * @param merchId
     * @param dataLang
     * @return
     */
    long selectDataCountByMerchId(int merchId, String dataLang);

    /**
     * 根据key 获取数据
     *
     * @param merchId
     * @param dataLang
     * @param dataKey
     * @return
     */
    ChromeCommDataInfo selectDataByKey(int merchId, String dataLang, String dataKey);

}
