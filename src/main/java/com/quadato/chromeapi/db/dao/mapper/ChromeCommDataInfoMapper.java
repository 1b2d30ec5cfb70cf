/*
 * MyBatis mapper for data rows scoped by merchant id and language, offering the generated
 * primary-key CRUD, a paged list with a matching count, and a look-up by data key.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeCommDataInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeCommDataInfoMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeCommDataInfo record);

    int insertSelective(ChromeCommDataInfo record);

    ChromeCommDataInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeCommDataInfo record);

    int updateByPrimaryKey(ChromeCommDataInfo record);

    List<ChromeCommDataInfo> selectDataByMerchId(int merchId, String dataLang, int startNum, int pageSize);

    /**
     * Pair with the paged query using the same merchId and dataLang to get its total.
     */
    long selectDataCountByMerchId(int merchId, String dataLang);

    List<ChromeCommDataInfo> selectDataByKey(int merchId, String dataLang, String dataKey);
}
