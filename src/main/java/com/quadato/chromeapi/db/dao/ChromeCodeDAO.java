/*
 * Wraps the code mapper with checks that turn bad input and missing or used-up codes into
 * BaseException with a matching error code. Insert checks the count and merchant. The lookup
 * rejects blank and unknown keys. Decrementing first runs the same lookup and a positive-count
 * check, then relies on the mapper's update count to catch a code that reached zero in the
 * meantime.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeCodeMapper;
import com.quadato.chromeapi.db.model.ChromeCode;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.MerchantInfoEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeCodeDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeCodeDAO.class);

    @Autowired
    private ChromeCodeMapper chromeCodeMapper;

    public ChromeCode insert(ChromeCode chromeCode) {
        // Null, zero and negative values for either field are all rejected before any database
        // work.
        if (chromeCode.getLeftCounts() == null || chromeCode.getLeftCounts() <= 0
                || chromeCode.getMerchId() == null || chromeCode.getMerchId() <= 0) {
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }

        // 判断商户是否有效
        MerchantInfoEnum.findByMerchId(chromeCode.getMerchId());

        int count = chromeCodeMapper.insert(chromeCode);
        // A non-positive insert count is reported as CODE_KEY_ERROR, the same code used for an
        // unknown key.
        if (count <= 0) {
            log.info("插入失败不存在，leftCount={},merchId={}", chromeCode.getLeftCounts(), chromeCode.getMerchId());
            throw new BaseException(ErrCodeEnum.CODE_KEY_ERROR);
        }

        // The same object passed in is returned; this method sets no field on it.
        return chromeCode;
    }

    public ChromeCode getByCodeKey(String codeKey) {
        if (ChromeStringUtil.isBlank(codeKey)) {
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }

        ChromeCode chromeCode = chromeCodeMapper.getByCodeKey(codeKey);
        if (chromeCode == null) {
            log.info("code key 不存在，codeKey={}", codeKey);
            throw new BaseException(ErrCodeEnum.CODE_KEY_ERROR);
        }

        return chromeCode;
    }

    /**
     * checkCodeKey runs first, so a blank, unknown or zero-count key fails before the update. The
     * count it read is also logged if the update then changes no row.
     */
    public void reduceLeftCode(String codeKey) {
        ChromeCode chromeCode = checkCodeKey(codeKey);
        int count = chromeCodeMapper.reduceLeftCode(codeKey, new Date());
        // A zero count here means the mapper changed nothing even though the earlier read showed
        // uses left.
        if (count <= 0) {
            log.info("无可用次数，codeKey={},更新前可用次数={}", codeKey, chromeCode.getLeftCounts());
            throw new BaseException(ErrCodeEnum.CODE_LEFT_COUNT_ERROR);
        }
    }

    public ChromeCode checkCodeKey(String codeKey) {
        ChromeCode chromeCode = getByCodeKey(codeKey);
        // Unboxes the stored count into an int; a positive value is required to pass.
        int leftCounts = chromeCode.getLeftCounts();
        if (leftCounts <= 0) {
            log.info("当前可用次数小于等于0，codeKey={},更新前可用次数={}", codeKey, leftCounts);
            throw new BaseException(ErrCodeEnum.CODE_LEFT_COUNT_ERROR);
        }
        return chromeCode;
    }
}
