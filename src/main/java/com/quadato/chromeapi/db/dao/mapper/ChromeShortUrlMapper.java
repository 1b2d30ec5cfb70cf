/*
 * MyBatis mapper for short URL rows, read by short key or by the full URL to test whether that URL
 * is already stored.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeShortUrl;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeShortUrlMapper {
    int deleteByPrimaryKey(Long id);

    /**
     * Returns long, but the value is still the affected-row count, not a generated id.
     */
    long insert(ChromeShortUrl record);

    int insertSelective(ChromeShortUrl record);

    ChromeShortUrl selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeShortUrl record);

    int updateByPrimaryKey(ChromeShortUrl record);

    ChromeShortUrl selectByShortKey(String shortKey);

    ChromeShortUrl checkUrlIsExist(String checkUrl);
}
