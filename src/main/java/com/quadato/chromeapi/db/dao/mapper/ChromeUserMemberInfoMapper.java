/*
 * MyBatis mapper behind ChromeUserMemberInfoDAO, whose extra queries all address a membership row
 * by user id plus merchant id rather than by primary key.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeUserMemberInfo;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeUserMemberInfoMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeUserMemberInfo record);

    int insertSelective(ChromeUserMemberInfo record);

    ChromeUserMemberInfo selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeUserMemberInfo record);

    int updateByPrimaryKey(ChromeUserMemberInfo record);

    ChromeUserMemberInfo getByUserIdAndMerchId(long userId, int merchId);

    int updateExpireTime(long userId, int merchId, Date expireTime);

    int updateLeftCount(long userId, int merchId, int leftCount);

    /**
     * Takes no amount, so the size of the change is set in the mapping SQL. A return of 0 means no
     * row was updated.
     */
    int decreaseLeftCount(long userId, int merchId);
}
