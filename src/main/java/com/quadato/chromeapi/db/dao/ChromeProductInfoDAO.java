/*
 * Inserts product rows and reads them by product id or by merchant id, passing each call to the
 * mapper.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeProductInfoMapper;
import com.quadato.chromeapi.db.model.ChromeProductInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeProductInfoDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeProductInfoDAO.class);

    @Autowired
    private ChromeProductInfoMapper chromeProductInfoMapper;

    public int insert(ChromeProductInfo chromeProductInfo) {
        return chromeProductInfoMapper.insert(chromeProductInfo);
    }

    public ChromeProductInfo getByProductId(long productId) {
        return chromeProductInfoMapper.getByProductId(productId);
    }

    public List<ChromeProductInfo> getByMerchId(int merchId) {
        return chromeProductInfoMapper.getByMerchId(merchId);
    }
}
