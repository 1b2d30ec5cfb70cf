/*
 * MyBatis mapper for code rows, with the generated primary-key CRUD plus a look-up by code key and
 * a reduceLeftCode update that takes the key and a date.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeCode;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeCodeMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeCode record);

    int insertSelective(ChromeCode record);

    ChromeCode selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeCode record);

    int updateByPrimaryKey(ChromeCode record);

    ChromeCode getByCodeKey(String codeKey);

    int reduceLeftCode(String codeKey, Date date);
}
