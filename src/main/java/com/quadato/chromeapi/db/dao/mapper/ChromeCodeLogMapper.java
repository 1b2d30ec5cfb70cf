/*
 * MyBatis mapper holding only the generated insert, select, update and delete by primary key for
 * code log rows.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeCodeLog;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeCodeLogMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeCodeLog record);

    int insertSelective(ChromeCodeLog record);

    ChromeCodeLog selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeCodeLog record);

    int updateByPrimaryKey(ChromeCodeLog record);
}
