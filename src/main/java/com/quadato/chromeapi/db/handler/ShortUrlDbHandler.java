/*
 * Creates and looks up short URLs. insert builds a record whose short key is the base-62 form of
 * the nanosecond clock plus a random offset, stores it, and on a key collision rebuilds and
 * retries once. selectByShortKey returns a stored record only while it is unexpired and not
 * deleted, and null otherwise, so callers need no separate checks.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.bo.ShortUrlBO;
import com.quadato.chromeapi.constant.ChromeConstant;
import com.quadato.chromeapi.db.dao.ChromeShortUrlDAO;
import com.quadato.chromeapi.db.model.ChromeShortUrl;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeDateUtil;
import com.quadato.chromeapi.util.ChromeNumberUtil;
import com.quadato.chromeapi.util.ShortUrlUtil;
import com.alibaba.fastjson.JSON;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class ShortUrlDbHandler {
	private static final Logger log = LoggerFactory.getLogger(ShortUrlDbHandler.class);

	/**
	 * Filled with the request's base URL and the short key: base "B" and key "K" give "B/u/K".
	 */
	private static final String SHORT_URL_FORMAT = "%s/u/%s";
	
	@Autowired
	private ChromeShortUrlDAO chromeShortUrlDAO;

	/**
	 * Builds and stores a short URL, rebuilding once with a new key after a key collision. A second
	 * collision and other failures throw SHORT_URL_CREATE_ERROR.
	 */
	public ChromeShortUrl insert(ShortUrlBO shortUrlBO) {
		ChromeShortUrl chromeShortUrl = null;
		
		try {
			chromeShortUrl = buildShortUrl(shortUrlBO);
			chromeShortUrlDAO.insert(chromeShortUrl);
			return chromeShortUrl;

		} catch (DuplicateKeyException e) {
			//如果主键冲突，重新生成一次
			log.info("插入数据主键冲突,originUrl={},shortKey={}" , shortUrlBO.getOriginUrl(), chromeShortUrl.getShortKey());
			// The retry rebuilds the whole record, so besides a new key it also gets fresh
			// timestamps and a new expiry time.
			try {
				chromeShortUrl = buildShortUrl(shortUrlBO);
				chromeShortUrlDAO.insert(chromeShortUrl);
				return chromeShortUrl;
			}catch(DuplicateKeyException e1) {
				log.info("重试插入数据主键冲突,originUrl={},shortKey={}" , shortUrlBO.getOriginUrl(), chromeShortUrl.getShortKey());
				throw new BaseException(ErrCodeEnum.SHORT_URL_CREATE_ERROR);
			}catch(Exception e2) {
				log.error("重试生成shorturl失败,param={}" , JSON.toJSON(shortUrlBO) ,  e2);
				throw new BaseException(ErrCodeEnum.SHORT_URL_CREATE_ERROR);
			}

		}catch(Exception e) {
			log.error("生成shorturl失败,param={}" , JSON.toJSON(shortUrlBO) ,  e);
			throw new BaseException(ErrCodeEnum.SHORT_URL_CREATE_ERROR);
		}
		

	}

	private ChromeShortUrl buildShortUrl(ShortUrlBO shortUrlBO) {
		ChromeShortUrl shortUrl = new ChromeShortUrl();
		Date now = new Date();
		shortUrl.setCreateTime(now);
		shortUrl.setUpdateTime(now);
		shortUrl.setIsDelete(ChromeConstant.IS_DELETE_FALSE);
		shortUrl.setOriginUrl(shortUrlBO.getOriginUrl());
		
		// Two builds get the same key only when the nanosecond clock plus the random offset give
		// the same sum; that is the collision insert retries once.
		String shortKey = ShortUrlUtil.convertToBase62(System.nanoTime() + ChromeNumberUtil.random(100000));
		shortUrl.setShortKey(shortKey);
		// Expiry is counted from this moment using getExpireTimeSeconds from the request, through
		// ChromeDateUtil.getNSecondsLater.
		shortUrl.setExpireTime(ChromeDateUtil.getNSecondsLater(new Date() , shortUrlBO.getExpireTimeSeconds()));
		
		String urlStr = String.format(SHORT_URL_FORMAT , shortUrlBO.getBaseUrl() , shortKey);
		shortUrl.setShortUrl(urlStr);
		
		return shortUrl;
	}

	public ChromeShortUrl selectByShortKey(String shortKey) {
		
		ChromeShortUrl chromeShortUrl = chromeShortUrlDAO.selectByShortKey(shortKey);
		
		// null is returned for a missing key, for a record ChromeDateUtil.isExpiredNow reports as
		// expired, or for one flagged deleted.
		if (chromeShortUrl != null && !ChromeDateUtil.isExpiredNow(chromeShortUrl.getExpireTime()) && 
				chromeShortUrl.getIsDelete() == ChromeConstant.IS_DELETE_FALSE) {
			return chromeShortUrl;
		}else {
			return null;
		}
	}

}
