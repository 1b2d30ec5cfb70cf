/*
 * Creates and validates access codes and records their usage logs through the code and code-log
 * DAOs. insertCode builds a row with a random 32-character key and a starting remaining count,
 * inserts it, and on a key collision retries once with a fresh key; every other failure becomes
 * UPDATE_DB_ERROR. checkCodeKey rejects malformed keys before querying, while reduceLeftCode and
 * insertLog pass straight through to their DAOs.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.constant.ChromeConstant;
import com.quadato.chromeapi.db.dao.ChromeCodeDAO;
import com.quadato.chromeapi.db.dao.ChromeCodeLogDAO;
import com.quadato.chromeapi.db.model.ChromeCode;
import com.quadato.chromeapi.db.model.ChromeCodeLog;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class CodeKeyDbHandler {
	private static final Logger log = LoggerFactory.getLogger(CodeKeyDbHandler.class);

	
	@Autowired
	private ChromeCodeDAO chromeCodeDAO;
	@Autowired
	private ChromeCodeLogDAO chromeCodeLogDAO;

	/**
	 * leftCount becomes the row's remaining count and merchId its merchant; the same object is
	 * returned after a successful insert, carrying whichever key was actually stored.
	 */
	public ChromeCode insertCode(int leftCount, int merchId) {

		ChromeCode chromeCode = buildChromeCode(leftCount, merchId);
		try {
			chromeCodeDAO.insert(chromeCode);
			return chromeCode;
		} catch (DuplicateKeyException e) {
			String firstCodeKey = chromeCode.getCodeKey();
			// Only the key is replaced; the timestamps, counts and merchant from the first build
			// are kept for the retry.
			String secondCodeKey = createCodeKey();
			log.info("主键冲突，重试一次，第一次 codeKey={},第二次 codeKey={}", firstCodeKey, secondCodeKey);
			chromeCode.setCodeKey(secondCodeKey);

			try {
				chromeCodeDAO.insert(chromeCode);
				return chromeCode;

			} catch (Exception e2) {
				// A second failure of any kind, collision or not, ends with UPDATE_DB_ERROR, so at
				// most two inserts are ever attempted.
				log.error("主键冲突，重试也失败了");
				throw new BaseException(ErrCodeEnum.UPDATE_DB_ERROR);
			}
		} catch (Exception e) {
			log.error("插入code异常，codeKey={}", chromeCode.getCodeKey(), e);
			throw new BaseException(ErrCodeEnum.UPDATE_DB_ERROR);
		}

	}

	private String createCodeKey() {
		return ChromeStringUtil.randomStr(32);
	}

	private ChromeCode buildChromeCode(int leftCount, int merchId) {
		ChromeCode chromeCode = new ChromeCode();
		chromeCode.setCodeKey(createCodeKey());

		Date now = new Date();
		chromeCode.setCreateTime(now);
		chromeCode.setUpdateTime(now);
		chromeCode.setIsDelete(ChromeConstant.IS_DELETE_FALSE);
		chromeCode.setLeftCounts(leftCount);
		chromeCode.setMerchId(merchId);

		return chromeCode;
	}

	public ChromeCode checkCodeKey(String codeKey) {
		// The format is checked with ChromeStringUtil.isCodeKeyStr first, so a malformed key fails
		// with CODE_KEY_ERROR without a database round trip.
		if(!ChromeStringUtil.isCodeKeyStr(codeKey)) {
			log.info("code key 不存在");
			throw new BaseException(ErrCodeEnum.CODE_KEY_ERROR);
		}
		
		return chromeCodeDAO.checkCodeKey(codeKey);
	}

	public void reduceLeftCode(String codeKey) {
		chromeCodeDAO.reduceLeftCode(codeKey);

	}

	public int insertLog(ChromeCodeLog chromeCodeLog) {
		return chromeCodeLogDAO.insert(chromeCodeLog);
		
	}
}
