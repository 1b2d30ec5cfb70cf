/*
 * MyBatis mapper for merchant rows, keyed by an Integer id unlike the Long keys of the other
 * mappers here, with one extra look-up by merchant id.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeMerchantInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeMerchantInfoMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ChromeMerchantInfo record);

    int insertSelective(ChromeMerchantInfo record);

    ChromeMerchantInfo selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ChromeMerchantInfo record);

    int updateByPrimaryKey(ChromeMerchantInfo record);

    ChromeMerchantInfo getByMerchId(int merchId);
}
