/*
 * Reads and writes access-token rows through the mapper. Its one piece of logic is a token refresh
 * that computes the new expiry and writes the token. If no row changes, it reads the row again to
 * see whether a token that is still valid is already stored.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeAccessTokenMapper;
import com.quadato.chromeapi.db.model.ChromeAccessToken;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeAccessTokenDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeAccessTokenDAO.class);

    @Autowired
    private ChromeAccessTokenMapper chromeAccessTokenMapper;

    public int insert(ChromeAccessToken chromeAccessToken) {
        return chromeAccessTokenMapper.insert(chromeAccessToken);
    }

    public ChromeAccessToken getById(long id) {
        return chromeAccessTokenMapper.selectByPrimaryKey(id);
    }

    public ChromeAccessToken getByClientId(String clientId) {
        return chromeAccessTokenMapper.getByClientId(clientId);
    }

    /**
     * Returns the updated row count, or 1 without writing when the row already holds an unexpired
     * token. It returns 0 only when the update touched nothing and the stored expiry has passed.
     * The mapper gets both the row id and the old token value along with the new values.
     */
    public int updateAccessToken(ChromeAccessToken accessToken, String newAccessToken, int expiresIn, Date requestTime) {
        Date nowDate = new Date();
        long expireNum = getExpireNum(expiresIn, requestTime);
        Date expireTime = new Date(expireNum);
        int count = chromeAccessTokenMapper.updateAccessToken(newAccessToken, nowDate, expireTime, expireNum, accessToken.getId(), accessToken.getAccessToken());
        if (count >= 1) {
            return count;
        }
        // A zero count means the mapper matched no row for this id and old token. The fresh read
        // decides whether the stored token's expiry is still later than now.
        ChromeAccessToken reQueryAccessToken = getById(accessToken.getId());
        if (reQueryAccessToken.getExpireNum() > nowDate.getTime()) {
            // 该token未过期
            return 1;
        } else {
            log.info("更新失败,channelId:{},accessToken:{}", accessToken.getPayChannel(), newAccessToken);
            return 0;
        }

    }


    /**
     * The request time is cut to whole seconds before the offset is added. Example: requestTime
     * 1,000,000,500 ms and expiresIn 7200 give (1,000,000 + 7200 − 5) × 1000 = 1,007,195,000 ms.
     */
    private long getExpireNum(int expiresIn, Date requestTime) {
        // 先减5秒
        return (requestTime.getTime() / 1000 + expiresIn - 5) * 1000L;
    }

}
