/*
 * MyBatis mapper for payment order rows that can be found by pay order id, prepay id, out trade id
 * or send order id. Separate updates move a row through its states: one for prepay details, one
 * for success, one for failure and one for a user payment status. Each update writes its status as
 * an int and returns the affected-row count, and the single-row look-ups return null when no row
 * matches.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromePayOrder;

import java.util.Date;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ChromePayOrderMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromePayOrder record);

    int insertSelective(ChromePayOrder record);

    ChromePayOrder selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromePayOrder record);

    int updateByPrimaryKey(ChromePayOrder record);

    ChromePayOrder getByPayOrderId(@Param("payOrderId") String payOrderId);

    ChromePayOrder getByPrepayId(@Param("prepayId") String prepayId);

    ChromePayOrder getByOutTradeId(@Param("outTradeId") String outTradeId);

    ChromePayOrder getBySendOrderId(@Param("sendOrderId") String sendOrderId);

    int updatePrepayInfo(@Param("payOrderId") String payOrderId,
                         @Param("updateTime") Date updateTime,
                         @Param("status") int status,
                         @Param("prepayId") String prepayId,
                         @Param("sendOrderId") String sendOrderId);

    int updatePayStatusSuccess(@Param("payOrderId") String payOrderId,
                               @Param("updateTime") Date updateTime,
                               @Param("status") int status,
                               @Param("payTime") Date payTime,
                               @Param("errorNo") String errorNo,
                               @Param("outTradeId") String outTradeId);

    int updateUserPayStatus(String payOrderId, int status, Date payTime, String payerId);

    int updatePayStatusFail(@Param("payOrderId") String payOrderId,
                            @Param("updateTime") Date updateTime,
                            @Param("status") int status,
                            @Param("payTime") Date payTime,
                            @Param("errorNo") String errorNo,
                            @Param("errorMsg") String errorMsg,
                            @Param("outTradeId") String outTradeId);

}
