/*
 * Inserts orders, looks them up by order id and changes their status, handing each call straight
 * to the mapper.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeOrdersMapper;
import com.quadato.chromeapi.db.model.ChromeOrders;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeOrdersDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeOrdersDAO.class);

    @Autowired
    private ChromeOrdersMapper chromeOrdersMapper;

    public int insert(ChromeOrders chromeOrders) {
        return chromeOrdersMapper.insert(chromeOrders);
    }

    public ChromeOrders getOrderByOrderId(String orderId) {
        return chromeOrdersMapper.getOrderByOrderId(orderId);
    }

    /**
     * The mapper receives the new status along with the list of statuses a row may have before the
     * change. The returned count tells the caller whether any row moved.
     */
    public int updateStatusByOrderId(String orderId, byte status, List<Byte> originStatusList) {
        return chromeOrdersMapper.updateStatusByOrderId(orderId, status, originStatusList);
    }
}
