/*
 * Keeps one membership record per user and merchant, plus a log of changes to it. insertOrSelect
 * creates the record the first time a user is seen. The new record takes its member type from the
 * merchant, starts with zero left count and expires a fixed number of days out. checkExpired reads
 * the record and decides by member type whether it has lapsed, creating the record if it is
 * missing. updateExpireTime writes a new expiry and a log row together, taking the before values
 * from the record passed in and the added amounts from the product.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.constant.ChromeConstant;
import com.quadato.chromeapi.db.dao.ChromeUserMemberInfoDAO;
import com.quadato.chromeapi.db.dao.ChromeUserMemberLogDAO;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.db.model.ChromeProductInfo;
import com.quadato.chromeapi.db.model.ChromeUserMemberInfo;
import com.quadato.chromeapi.db.model.ChromeUserMemberLog;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.MerchantInfoEnum;
import com.quadato.chromeapi.enums.UserMemberTypeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeDateUtil;

import java.util.Date;

import javafx.util.Pair;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class UserMemberInfoDbHandler {

    @Autowired
    private ChromeUserMemberInfoDAO userMemberInfoDAO;

    @Autowired
    private ChromeUserMemberLogDAO userMemberLogDAO;

    /**
     * Reads first and inserts only when nothing is found. If a concurrent caller inserts first,
     * the unique-key conflict is caught and the row that caller wrote is read again, so both
     * callers end up with the same record. Any other insert failure is turned into SYSTEM_ERROR.
     */
    public ChromeUserMemberInfo insertOrSelect(ChromeUsers chromeUsers) {
        long userId = chromeUsers.getId();
        int merchId = chromeUsers.getMerchId();

        ChromeUserMemberInfo chromeUserMemberInfo = userMemberInfoDAO.getByUserIdAndMerchId(userId, merchId);
        if (chromeUserMemberInfo != null) {
            return chromeUserMemberInfo;
        }

        chromeUserMemberInfo = buildChromeMemberInfo(chromeUsers);
        try {
            userMemberInfoDAO.insert(chromeUserMemberInfo);
            return chromeUserMemberInfo;
        } catch (DuplicateKeyException e) {
            log.error("插入数据并发，主键冲突,进行查询,{}", userId, e);
            return userMemberInfoDAO.getByUserIdAndMerchId(userId, merchId);
        } catch (Exception e) {
            log.error("插入失败");
            throw new BaseException(ErrCodeEnum.SYSTEM_ERROR);
        }
    }

    /**
     * A new record starts with zero left count and an expiry AWARD_DATES days after now. Its
     * member type id and remark both come from the member type configured for the merchant.
     */
    private ChromeUserMemberInfo buildChromeMemberInfo(ChromeUsers chromeUsers) {
        ChromeUserMemberInfo chromeUserMemberInfo = new ChromeUserMemberInfo();
        Date date = new Date();

        int merchId = chromeUsers.getMerchId();
        long userId = chromeUsers.getId();

        chromeUserMemberInfo.setCreateTime(date);
        UserMemberTypeEnum memberTypeEnum = MerchantInfoEnum.findByMerchId(merchId).getMemberType();
        chromeUserMemberInfo.setMemberType(memberTypeEnum.getId());
        chromeUserMemberInfo.setLeftCount(0);
        chromeUserMemberInfo.setExpireTime(ChromeDateUtil.getNDaysLater(date, ChromeConstant.AWARD_DATES));
        chromeUserMemberInfo.setUpdateTime(date);
        chromeUserMemberInfo.setSubService("");
        chromeUserMemberInfo.setUserId(userId);
        chromeUserMemberInfo.setMerchId(merchId);
        chromeUserMemberInfo.setRemark(memberTypeEnum.getDesc());
        return chromeUserMemberInfo;
    }

    /**
     * Both writes roll back together on any exception, so an expiry change is never kept without
     * its log row. With REQUIRED propagation the method joins a transaction the caller already has
     * open.
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void updateExpireTime(ChromeUserMemberInfo userMemberInfo
            , ChromePayOrder payOrder
            , Date expireTime
            , ChromeProductInfo productInfo) {
        // The row is chosen by the order's user and merchant, not by the ids inside
        // userMemberInfo.
        userMemberInfoDAO.updateExpireTime(payOrder.getUserId(), payOrder.getMerchId(), expireTime);
        insertLog(userMemberInfo, expireTime, payOrder, productInfo);
    }

    /**
     * Has no transaction of its own; when called from updateExpireTime it runs inside that
     * method's transaction.
     */
    public void insertLog(ChromeUserMemberInfo userMemberInfo
            , Date expireTime
            , ChromePayOrder payOrder
            , ChromeProductInfo productInfo) {
        ChromeUserMemberLog userMemberLog = buildUserMemberLog(userMemberInfo, expireTime, payOrder, productInfo);
        userMemberLogDAO.insert(userMemberLog);
    }

    /**
     * The before values come from userMemberInfo as passed in, so it must be the record as it was
     * before the update. The after left count is the old count plus the product's countAdd, e.g. 3
     * left plus 10 added logs 13.
     */
    private ChromeUserMemberLog buildUserMemberLog(ChromeUserMemberInfo userMemberInfo
            , Date expireTime
            , ChromePayOrder payOrder
            , ChromeProductInfo productInfo) {
        ChromeUserMemberLog log = new ChromeUserMemberLog();
        // Leaves the id unset for the insert.
        log.setId(null);
        Date now = new Date();
        log.setCreateTime(now);
        //增加天数
        log.setTimesAdd(productInfo.getTimesAdd());
        log.setAfterExpireTime(expireTime);
        log.setBeforeExpireTime(userMemberInfo.getExpireTime());
        log.setMemberType(productInfo.getMemberType());
        log.setCountAdd(productInfo.getCountAdd());
        log.setBeforeLeftCount(userMemberInfo.getLeftCount());
        log.setAfterLeftCount(userMemberInfo.getLeftCount() + productInfo.getCountAdd());
        log.setLogType(0);
        log.setMerchId(userMemberInfo.getMerchId());
        log.setPayOrderId(payOrder.getPayOrderId());
        log.setUserId(userMemberInfo.getUserId());
        log.setRemark(userMemberInfo.getRemark());
        return log;
    }

    public ChromeUserMemberInfo getByUserIdAndMerchId(long userId, int merchId) {
        return userMemberInfoDAO.getByUserIdAndMerchId(userId, merchId);
    }

    /**
     * 如果返回true则表示过期，false表示未过期
     */
    public Pair<Boolean, ChromeUserMemberInfo> checkExpired(ChromeUsers user) {
        long userId = user.getId();
        int merchId = user.getMerchId();

        // When no record exists, one is created, but this call still reports expired with a null
        // record. A failure while creating it is only logged, not rethrown.
        ChromeUserMemberInfo userMemberInfo = userMemberInfoDAO.getByUserIdAndMerchId(userId, merchId);
        if (userMemberInfo == null) {
            try {
                insertOrSelect(user);
            } catch (Exception e) {
                log.error("插入会员表异常，userId:{},merchId:{}", userId, merchId, e);
            }
            return new Pair<>(true, null);
        }
        int memberType = userMemberInfo.getMemberType();
        // A missing expiry counts as expired for every member type, even count-based ones.
        if (userMemberInfo.getExpireTime() == null) {
            return new Pair<>(true, null);
        }
        // Time-based members are judged by their expiry date. Count-based members are expired once
        // the left count is zero or below. Any other type is treated as expired and no record is
        // returned.
        if (UserMemberTypeEnum.VALIDATE_TIMES.getId() == memberType) {
            boolean isExpired = ChromeDateUtil.isExpired(userMemberInfo.getExpireTime());
            return new Pair<>(isExpired, userMemberInfo);
        } else if (UserMemberTypeEnum.LEFT_COUNT.getId() == memberType) {
            return new Pair<>(userMemberInfo.getLeftCount() <= 0, userMemberInfo);
        } else {
            log.info("会员类型未知，设置为过期");
            return new Pair<>(true, null);
        }
    }

}
