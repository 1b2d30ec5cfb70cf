/*
 * Implements ICommonDataService on top of the ChromeCommDataInfo DAO. insert checks the BO's key,
 * title and detail, then copies matching properties onto a new entity. It stamps the timestamps,
 * sets delete status INIT and defaults the language to English before handing the entity to the
 * DAO. The three read methods pass their arguments straight to the DAO.
 */
package com.quadato.chromeapi.service.common.datas;

import com.quadato.chromeapi.bo.CommDataInfoBO;
import com.quadato.chromeapi.db.dao.ChromeCommDataInfoDAO;
import com.quadato.chromeapi.db.model.ChromeCommDataInfo;
import com.quadato.chromeapi.enums.DelStatusEnum;
import com.quadato.chromeapi.enums.LangEnum;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommDataServiceImpl implements ICommonDataService {

    @Autowired
    private ChromeCommDataInfoDAO dataInfoDAO;

    /**
     * 插入数据
     *
     * @param bo
     */
    @Override
    public ChromeCommDataInfo insert(CommDataInfoBO bo) {
        // Runs before any entity is built, so a failed check writes nothing.
        ChromeStringUtil.checkBlankException(bo.getDataKey(), bo.getDataTitle(), bo.getDataDetail());
        ChromeCommDataInfo commDataInfo = new ChromeCommDataInfo();
        // Spring copies same-named properties. The setters that follow override anything copied,
        // so the timestamps and delete status are always set here.
        BeanUtils.copyProperties(bo, commDataInfo);
        Date now = new Date();
        commDataInfo.setCreateTime(now);
        commDataInfo.setUpdateTime(now);
        commDataInfo.setDelStatus(DelStatusEnum.INIT.getStatus());
        // The BO's language is passed through defaultStr with the English key as the fallback
        // value.
        commDataInfo.setDataLang(ChromeStringUtil.defaultStr(bo.getDataLang(), LangEnum.ENGLISH.getKey()));
        return dataInfoDAO.insert(commDataInfo);
    }

    /**
     * 分页获取数据
     *
     * @param merchId
     * @param dataLang
     * @param start
     * @param number
     * @return
     */
    @Override
    public List<ChromeCommDataInfo> selectDataByMerchId(int merchId, String dataLang, int start, int number) {
        // start and number reach the DAO unchanged; the cap of 100 rows is applied in
        // DataBusinessService.
        return dataInfoDAO.selectDataByMerchId(merchId, dataLang, start, number);
    }

    /**
     * 查询总数
     *
     * @param merchId
     * @param dataLang
     * @return
     */
    @Override
    public long selectDataCountByMerchId(int merchId, String dataLang) {
        return dataInfoDAO.selectDataCountByMerchId(merchId, dataLang);
    }

    /**
     * 根据key检索对象
     *
     * @param merchId
     * @param dataLang
     * @param dataKey
     * @return
     */
    @Override
    public ChromeCommDataInfo selectDataByKey(int merchId, String dataLang, String dataKey) {
        return dataInfoDAO.selectDataByKey(merchId, dataLang, dataKey);
    }
}
