/*
 * MyBatis mapper behind ChromeUserMemberLogDAO, with the generated primary-key CRUD plus one
 * look-up of a membership log row by pay order id, which returns null when none matches.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeUserMemberLog;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeUserMemberLogMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeUserMemberLog record);

    int insertSelective(ChromeUserMemberLog record);

    ChromeUserMemberLog selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeUserMemberLog record);

    int updateByPrimaryKey(ChromeUserMemberLog record);

    ChromeUserMemberLog getByPayOrderId(String payOrderId);
}
