/*
 * Inserts, selectively updates and looks up short-link rows by short key or by original URL, each
 * call going straight to the mapper.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeShortUrlMapper;
import com.quadato.chromeapi.db.model.ChromeShortUrl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeShortUrlDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeShortUrlDAO.class);

    @Autowired
    private ChromeShortUrlMapper chromeUrlMapper;

    /**
     * The mapper's result is widened to long and returned.
     */
    public long insert(ChromeShortUrl chromeUrl) {
        return chromeUrlMapper.insert(chromeUrl);
    }

    public int updateByPrimaryKeySelective(ChromeShortUrl record) {
        return chromeUrlMapper.updateByPrimaryKeySelective(record);
    }

    public ChromeShortUrl selectByShortKey(String shortKey) {
        return chromeUrlMapper.selectByShortKey(shortKey);
    }

    /**
     * Looks up a stored row by its original URL and returns the mapper's result as it is.
     */
    public ChromeShortUrl checkUrlIsExist(String originUrl) {
        return chromeUrlMapper.checkUrlIsExist(originUrl);
    }
}
