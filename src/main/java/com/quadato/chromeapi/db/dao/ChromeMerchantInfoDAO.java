/*
 * Reads and inserts merchant info rows through the mapper, passing each mapper result back as
 * returned.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeMerchantInfoMapper;
import com.quadato.chromeapi.db.model.ChromeMerchantInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeMerchantInfoDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeMerchantInfoDAO.class);

    @Autowired
    private ChromeMerchantInfoMapper chromeMerchantInfoMapper;

    public ChromeMerchantInfo getByMerchId(int merchId) {
        return chromeMerchantInfoMapper.getByMerchId(merchId);
    }

    public int insert(ChromeMerchantInfo chromeMerchantInfo) {
        return chromeMerchantInfoMapper.insert(chromeMerchantInfo);
    }
}
