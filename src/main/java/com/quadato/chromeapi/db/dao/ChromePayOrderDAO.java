/*
 * Persists pay orders and moves them through their payment states. Each update method fixes the
 * target status from PayStatusEnum and stamps the current time. It returns the mapper's row count
 * so callers can tell whether the row changed.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromePayOrderMapper;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.enums.PayStatusEnum;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromePayOrderDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromePayOrderDAO.class);

    @Autowired
    private ChromePayOrderMapper chromePayOrderMapper;

    public int insert(ChromePayOrder chromePayOrder) {
        return chromePayOrderMapper.insert(chromePayOrder);
    }

    public ChromePayOrder getByPayOrderId(String payOrderId) {
        return chromePayOrderMapper.getByPayOrderId(payOrderId);
    }

    public ChromePayOrder getByPrepayId(String prepayId) {
        return chromePayOrderMapper.getByPrepayId(prepayId);
    }

    public int updatePrepayInfo(String payOrderId, String prepayId, String sendOrderId) {
        // Records the prepay and sent-order ids and marks the order PREPARE_PAY, with the current
        // time as the update time.
        return chromePayOrderMapper.updatePrepayInfo(payOrderId, new Date(), PayStatusEnum.PREPARE_PAY.getStatus(), prepayId, sendOrderId);
    }

    public int updateUserPayStatus(String payOrderId, Date userPayTime, String payerId) {
        // The payment time and payer id come from the caller, not the clock.
        return chromePayOrderMapper.updateUserPayStatus(payOrderId, PayStatusEnum.USER_PAY.getStatus(), userPayTime, payerId);
    }

    public int updatePayStatusSuccess(String payOrderId, String outTradeId) {
        Date now = new Date();
        // One Date instance fills both time arguments so they match exactly, and the literal
        // message "success" is stored with the outside trade id.
        return chromePayOrderMapper.updatePayStatusSuccess(payOrderId, now, PayStatusEnum.SUCCESS.getStatus(), now, "success", outTradeId);
    }

    public int updatePayStatusFail(String payOrderId, String errorNo, String errorMsg, String outTradeId) {
        Date now = new Date();
        // As on the success path, both time arguments share one instant, with the given error
        // number and message stored.
        return chromePayOrderMapper.updatePayStatusFail(payOrderId, now, PayStatusEnum.FAIL.getStatus(), now, errorNo, errorMsg, outTradeId);
    }
}
