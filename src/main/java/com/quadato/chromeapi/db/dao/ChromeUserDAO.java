/*
 * Inserts user rows and finds a user either by email within a merchant or by API key, each call
 * going straight to the mapper.
 */
package com.quadato.chromeapi.db.dao;

import com.quadato.chromeapi.db.dao.mapper.ChromeUsersMapper;
import com.quadato.chromeapi.db.model.ChromeUsers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class ChromeUserDAO {

    private static final Logger log = LoggerFactory.getLogger(ChromeUserDAO.class);

    @Autowired
    private ChromeUsersMapper chromeUsersMapper;

    public int insert(ChromeUsers chromeUsers) {
        return chromeUsersMapper.insert(chromeUsers);
    }

    public ChromeUsers getByEmailAndMerchId(String email, int merchId) {
        return chromeUsersMapper.getByEmailAndMerchId(email, merchId);
    }

    public ChromeUsers getByApiKey(String apiKey) {
        return chromeUsersMapper.getByApiKey(apiKey);
    }

}
