/*
 * MyBatis mapper for access token rows, with the generated primary-key CRUD set plus a token
 * refresh and a look-up by client id; the SQL comes from mapping configuration outside this
 * interface.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeAccessToken;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ChromeAccessTokenMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeAccessToken record);

    int insertSelective(ChromeAccessToken record);

    ChromeAccessToken selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeAccessToken record);

    int updateByPrimaryKey(ChromeAccessToken record);

    int updateAccessToken(@Param("accessToken") String accessToken,
                          @Param("updateTime") Date updateTime,
                          @Param("expireTime") Date expireTime,
                          @Param("expireNum") long expireNum,
                          @Param("id") long id,
                          @Param("originAccessToken") String originAccessToken);

    ChromeAccessToken getByClientId(String clientId);
}
