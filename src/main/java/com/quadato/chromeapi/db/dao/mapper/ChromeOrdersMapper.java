/*
 * MyBatis mapper for order rows, with the generated primary-key CRUD, a look-up by order id and a
 * status update.
 */
package com.quadato.chromeapi.db.dao.mapper;

import com.quadato.chromeapi.db.model.ChromeOrders;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ChromeOrdersMapper {
    int deleteByPrimaryKey(Long id);

    int insert(ChromeOrders record);

    int insertSelective(ChromeOrders record);

    ChromeOrders selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(ChromeOrders record);

    int updateByPrimaryKey(ChromeOrders record);

    ChromeOrders getOrderByOrderId(String tradeId);

    /**
     * The int result is the number of rows MyBatis reports as changed, so a caller can tell
     * whether any order matched.
     */
    int updateStatusByOrderId(String orderId, byte status, List<Byte> nextStatus);
}
