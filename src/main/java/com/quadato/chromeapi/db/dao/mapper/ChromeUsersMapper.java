/*
 * MyBatis mapper for user rows, with the generated primary-key CRUD plus look-ups by email within
 * a merchant and by API key, each declared to return a single row.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeUsers;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeUsersMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeUsers record);

    int insertSelective(ChromeUsers record);

    ChromeUsers selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeUsers record);

    int updateByPrimaryKey(ChromeUsers record);

    ChromeUsers getByEmailAndMerchId(String email, int merchId);

    ChromeUsers getByApiKey(String apiKey);
}
