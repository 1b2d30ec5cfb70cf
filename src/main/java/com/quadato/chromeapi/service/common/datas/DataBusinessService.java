/*
 * Checks requests for merchant common data before they reach ICommonDataService. A page request is
 * capped at 100 rows. A key lookup needs a non-blank key that passes checkLength with bounds 0 and
 * 64. Both methods then call MerchantInfoEnum.findByMerchId and discard its result before
 * querying.
 */
package com.quadato.chromeapi.service.common.datas;

import com.quadato.chromeapi.db.model.ChromeCommDataInfo;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.MerchantInfoEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公共数据
 *
 */
@Service
public class DataBusinessService {

    @Autowired
    private ICommonDataService commdataService;

    /**
     * 获取数据，分页
     *
     * @param merchId
     * @param dataLang
     * @param start
     * @param number   不能大于 100
     * @return
     */
    public List<ChromeCommDataInfo> getDataByPage(int merchId, String dataLang,int start, int number) {
        // 100 passes and 101 is refused. There is no lower bound, and start is not checked.
        if (number > 100) {
            // An oversized page reuses the empty-parameter error code.
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }
        MerchantInfoEnum.findByMerchId(merchId);
        return commdataService.selectDataByMerchId(merchId, dataLang, start,number);
    }

    /**
     * 根据key获取数据
     *
     * @param merchId
     * @param dataLang
     * @param dataKey
     * @return
     */
    public ChromeCommDataInfo selectDataByKey(int merchId, String dataLang, String dataKey) {
        // A blank key and a key failing the length check get the same PARAM_EMPTY_ERROR.
        if (ChromeStringUtil.isBlank(dataKey) || !ChromeStringUtil.checkLength(dataKey, 0, 64)) {
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }
        MerchantInfoEnum.findByMerchId(merchId);
        return commdataService.selectDataByKey(merchId, dataLang, dataKey);
    }

}
