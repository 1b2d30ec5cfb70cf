/*
 * Finds the membership log row tied to a pay order ID by passing the lookup straight to the log
 * DAO, with no checks or handling of its own.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.db.dao.ChromeUserMemberLogDAO;
import com.quadato.chromeapi.db.model.ChromeUserMemberLog;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class UserMemberLogDbHandler {

    @Autowired
    private ChromeUserMemberLogDAO userMemberLogDAO;

    public ChromeUserMemberLog getByPayOrderId(String payOrderId) {
        return userMemberLogDAO.getByPayOrderId(payOrderId);
    }

}
