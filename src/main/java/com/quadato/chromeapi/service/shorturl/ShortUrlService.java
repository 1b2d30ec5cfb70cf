/*
 * Creates short URL records and looks them up by short key, delegating storage to
 * ShortUrlDbHandler. createShortUrl does not validate its input, so checkParam is where a blank
 * origin URL gets rejected.
 */
package com.quadato.chromeapi.service.shorturl;

import com.quadato.chromeapi.bo.ShortUrlBO;
import com.quadato.chromeapi.db.handler.ShortUrlDbHandler;
import com.quadato.chromeapi.db.model.ChromeShortUrl;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeStringUtil;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class ShortUrlService {

    @Autowired
    private ShortUrlDbHandler shortUrlDbHandler;

    /**
     * 默认三天时长
     */
    private static final long VALIDATE_SECONDS = 3 * 24 * 3600L;

    public void checkParam(ShortUrlBO shortUrlBO) {
        // Throws SHORT_URL_CREATE_ERROR when ChromeStringUtil treats the origin URL as blank; any
        // other value passes.
        if (ChromeStringUtil.isBlank(shortUrlBO.getOriginUrl())) {
            log.info("create short url failed,origin url is too long,originUrl={}", shortUrlBO.getOriginUrl());
            throw new BaseException(ErrCodeEnum.SHORT_URL_CREATE_ERROR);
        }
    }

    public ChromeShortUrl createShortUrl(ShortUrlBO shortUrlBO) {
        // Overwrites any caller-set expiry with 3 * 24 * 3600 = 259,200 seconds, mutating the
        // passed BO before the insert.
        shortUrlBO.setExpireTimeSeconds(VALIDATE_SECONDS);
        return shortUrlDbHandler.insert(shortUrlBO);
    }

    public ChromeShortUrl selectByShortKey(String shortKey) {
        return shortUrlDbHandler.selectByShortKey(shortKey);
    }

}
