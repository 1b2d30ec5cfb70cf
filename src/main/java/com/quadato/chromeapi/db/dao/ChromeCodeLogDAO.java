/*
 * Spring repository that saves ChromeCodeLog records by handing each one to the injected mapper's
 * insert, with no logic of its own.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeCodeLogMapper;
import com.quadato.chromeapi.db.model.ChromeCodeLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeCodeLogDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeCodeLogDAO.class);

    @Autowired
    private ChromeCodeLogMapper chromeCodeLogMapper;

    /**
     * Returns the mapper's int result unchanged and does no checks, so a null record goes to the
     * mapper as is.
     */
    public int insert(ChromeCodeLog chromeCodeLog) {
        return chromeCodeLogMapper.insert(chromeCodeLog);
    }
}
