/*
 * Spring repository that forwards each membership operation for a user and merchant pair straight
 * to the injected MyBatis mapper. It adds no checks, caching or transaction handling of its own,
 * so callers get the mapper's result unchanged, and the int returns are the affected-row counts
 * MyBatis reports.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeUserMemberInfoMapper;
import com.quadato.chromeapi.db.model.ChromeUserMemberInfo;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeUserMemberInfoDAO {
    private static final Logger log = LoggerFactory.getLogger(ChromeUserMemberInfoDAO.class);
    /**
     * Field injection means the mapper is set only once Spring builds this bean; an instance
     * created with new would hold null here.
     */
    @Autowired
    private ChromeUserMemberInfoMapper chromeUserMemberInfoMapper;

    public int insert(ChromeUserMemberInfo chromeUserMemberInfo) {
        return chromeUserMemberInfoMapper.insert(chromeUserMemberInfo);
    }

    public ChromeUserMemberInfo getByUserIdAndMerchId(long userId, int merchId) {
        return chromeUserMemberInfoMapper.getByUserIdAndMerchId(userId, merchId);
    }

    public int updateExpireTime(long userId, int merchId, Date expireTime) {
        return chromeUserMemberInfoMapper.updateExpireTime(userId, merchId, expireTime);
    }

    public int updateLeftCount(long userId, int merchId, int leftCount) {
        return chromeUserMemberInfoMapper.updateLeftCount(userId, merchId, leftCount);
    }

    public int decreaseLeftCount(long userId, int merchId) {
        return chromeUserMemberInfoMapper.decreaseLeftCount(userId, merchId);
    }
}
