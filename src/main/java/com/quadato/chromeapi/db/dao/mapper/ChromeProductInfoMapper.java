/*
 * MyBatis mapper for product rows, with the generated primary-key CRUD plus a look-up by product
 * id and a list look-up by merchant id, which returns an empty list rather than null when nothing
 * matches.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeProductInfo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeProductInfoMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeProductInfo record);

    int insertSelective(ChromeProductInfo record);

    ChromeProductInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeProductInfo record);

    int updateByPrimaryKey(ChromeProductInfo record);

    ChromeProductInfo getByProductId(Long productId);

    List<ChromeProductInfo> getByMerchId(int merchId);
}
