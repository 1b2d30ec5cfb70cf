/*
 * Creates and finds users by email and merchant, and looks users up by API key. Each new user gets
 * a random 24-character key that is also stored as the user name. Lookup by key checks the key's
 * format before any query, and every rejection, malformed or unknown, throws
 * API_KEY_NOT_EXIST_ERROR.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.db.dao.ChromeUserDAO;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class UsersDbHandler {

    @Autowired
    private ChromeUserDAO chromeUserDAO;


    /**
     * Follows the same read, insert, read-again pattern as the membership handler. A duplicate key
     * from a concurrent insert leads to a second lookup, and any other failure becomes
     * SYSTEM_ERROR.
     */
    public ChromeUsers insertOrSelect(String email, int merchId) {
        ChromeUsers users = getByEmailAndMerchId(email, merchId);
        if (users != null) {
            return users;
        }
        users = buildChromeUsers(email, merchId);
        try {
            chromeUserDAO.insert(users);
            return users;
        } catch (DuplicateKeyException e) {
            log.error("插入数据并发，主键冲突,进行查询,{}", email, e);
            return getByEmailAndMerchId(email, merchId);
        } catch (Exception e) {
            log.error("插入失败");
            throw new BaseException(ErrCodeEnum.SYSTEM_ERROR);
        }
    }

    public ChromeUsers getByEmailAndMerchId(String email, int merchId) {
        return chromeUserDAO.getByEmailAndMerchId(email, merchId);
    }

    public ChromeUsers getByApiKey(String apiKey) {
        //校验格式
        checkApiKeyFormat(apiKey);

        ChromeUsers chromeUsers = chromeUserDAO.getByApiKey(apiKey);
        if (chromeUsers == null) {
            log.error("apiKey不存在，apiKey={}", apiKey);
            throw new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR);
        }
        return chromeUsers;
    }

    /**
     * A blank key, a length outside the 16 and 32 bounds passed to checkLength, or a key that
     * fails isApiKeyStr all throw the same not-exist error. Callers therefore cannot tell a
     * malformed key from one that is not registered.
     */
    public void checkApiKeyFormat(String apiKey) {
        if (ChromeStringUtil.isBlank(apiKey)) {
            log.info("apiKey为空，apiKey={}", apiKey);
            throw new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR);
        }

        if (!ChromeStringUtil.checkLength(apiKey, 16, 32)) {
            log.info("apiKey长度不符合，apiKey={},length={}", apiKey, apiKey.length());
            throw new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR);
        }
        if (!ChromeStringUtil.isApiKeyStr(apiKey)) {
            log.error("apiKey格式不符合，不止包含字母和数字，apiKey={}", apiKey);
            throw new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR);
        }
    }

    private ChromeUsers buildChromeUsers(String email, int merchId) {
        ChromeUsers chromeUsers = new ChromeUsers();
        Date date = new Date();
        chromeUsers.setCreateTime(date);
        // A length of 24 lies between the 16 and 32 bounds that checkApiKeyFormat checks.
        String apiKey = ChromeStringUtil.randomStr(24);
        chromeUsers.setApiKey(apiKey);
        chromeUsers.setEmail(email);
        chromeUsers.setMerchId(merchId);
        chromeUsers.setUpdateTime(date);
        chromeUsers.setUserName(apiKey);
        return chromeUsers;
    }

}
