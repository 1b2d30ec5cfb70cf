/*
 * Spring repository that passes membership log inserts and look-ups by pay order id through to its
 * MyBatis mapper unchanged.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeUserMemberLogMapper;
import com.quadato.chromeapi.db.model.ChromeUserMemberLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeUserMemberLogDAO {
    private static final Logger log = LoggerFactory.getLogger(ChromeUserMemberLogDAO.class);
    @Autowired
    private ChromeUserMemberLogMapper chromeUserMemberLogMapper;

    public int insert(ChromeUserMemberLog chromeUserMemberLog) {
        return chromeUserMemberLogMapper.insert(chromeUserMemberLog);
    }

    /**
     * Returns the single row the mapper finds for the pay order id; MyBatis gives null when none
     * matches and throws if the query yields more than one row.
     */
    public ChromeUserMemberLog getByPayOrderId(String payOrderId) {
        return chromeUserMemberLogMapper.getByPayOrderId(payOrderId);
    }
}
