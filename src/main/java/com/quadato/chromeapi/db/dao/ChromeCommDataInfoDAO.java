/*
 * Stores merchant data entries keyed by merchant, language and data key, and reads them back by
 * merchant with paging or by exact key. Insert works as an upsert: a duplicate-key failure
 * switches to updating the existing row found by the same three values. Every read passes the
 * language through filterLang first, so a missing language reads the English entries.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeCommDataInfoMapper;
import com.quadato.chromeapi.db.model.ChromeCommDataInfo;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.LangEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeListUtil;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.alibaba.fastjson.JSON;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeCommDataInfoDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeCommDataInfoDAO.class);

    @Autowired
    private ChromeCommDataInfoMapper mapper;

    public ChromeCommDataInfo insert(ChromeCommDataInfo chromeCommDataInfo) {
        // A zero insert count becomes UPDATE_DB_ERROR; only DuplicateKeyException takes the update
        // path.
        try {
            int count = mapper.insert(chromeCommDataInfo);
            if (count <= 0) {
                log.info("插入数据失败，chromeCommDataInfo={},merchId={}", JSON.toJSONString(chromeCommDataInfo),
                        chromeCommDataInfo.getMerchId());
                throw new BaseException(ErrCodeEnum.UPDATE_DB_ERROR);
            }
        } catch (DuplicateKeyException e) {
            log.info("出现重复数据，进行更新,merchId={},dataKey={}", chromeCommDataInfo.getMerchId(),
                    chromeCommDataInfo.getDataKey());
            ChromeCommDataInfo dbInfo = selectDataByKey(chromeCommDataInfo.getMerchId(),
                    chromeCommDataInfo.getDataLang(), chromeCommDataInfo.getDataKey());
            // A fresh object with only the copied fields is built so the selective update writes
            // just these columns onto the row with the existing id.
            ChromeCommDataInfo updateChromeDataInfo = new ChromeCommDataInfo();
            updateChromeDataInfo.setId(dbInfo.getId());
            updateChromeDataInfo.setDataLang(chromeCommDataInfo.getDataLang());
            updateChromeDataInfo.setDataDetail(chromeCommDataInfo.getDataDetail());
            updateChromeDataInfo.setDataKey(chromeCommDataInfo.getDataKey());
            updateChromeDataInfo.setDataTitle(chromeCommDataInfo.getDataTitle());
            updateChromeDataInfo.setDataType(chromeCommDataInfo.getDataType());
            updateChromeDataInfo.setMerchId(chromeCommDataInfo.getMerchId());
            updateChromeDataInfo.setRemark(chromeCommDataInfo.getRemark());
            mapper.updateByPrimaryKeySelective(updateChromeDataInfo);
        }
        // The caller gets back its own argument on both paths; on the update path this method does
        // not set its id from the stored row.
        return chromeCommDataInfo;
    }

    /**
     * When no language is given, ChromeStringUtil.defaultStr falls back to the key of
     * LangEnum.ENGLISH.
     */
    private String filterLang(String lang) {
        return ChromeStringUtil.defaultStr(lang, LangEnum.ENGLISH.getKey());
    }

    public List<ChromeCommDataInfo> selectDataByMerchId(int merchId, String dataLang, int start, int number) {
        return mapper.selectDataByMerchId(merchId, filterLang(dataLang), start, number);
    }

    public long selectDataCountByMerchId(int merchId, String dataLang) {
        return mapper.selectDataCountByMerchId(merchId, filterLang(dataLang));
    }

    /**
     * No match returns null. Several matches are logged and the first one in the mapper's order is
     * returned.
     */
    public ChromeCommDataInfo selectDataByKey(int merchId, String dataLang, String dataKey) {
        List<ChromeCommDataInfo> list = mapper.selectDataByKey(merchId, filterLang(dataLang), dataKey);
        if (ChromeListUtil.isEmpty(list)) {
            return null;
        }
        if (list.size() > 1) {
            log.info("数据大于1条，key={},merchId={},lang={}", dataKey, merchId, dataLang);
        }
        return list.get(0);
    }
}
