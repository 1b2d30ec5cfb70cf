/*
 * Tests PayOrderDbHandler.checkStatus on its own, on a handler made with new and without Spring,
 * by listing which current statuses each target status accepts.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.enums.PayStatusEnum;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The statuses a pay order may already hold when a status update changes no row.
 */
class PayOrderDbHandlerTest {

    private final PayOrderDbHandler handler = new PayOrderDbHandler();

    /**
     * Tries every PayStatusEnum value in declaration order and joins the accepted names; an empty
     * string means none was accepted.
     */
    private String accepted(PayStatusEnum target) {
        StringBuilder sb = new StringBuilder();
        for (PayStatusEnum status : PayStatusEnum.values()) {
            if (handler.checkStatus(target, status.getStatus())) {
                sb.append(status.name()).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    void checkStatusAcceptsOnlyTheTargetOrLaterStatuses() {
        // PREPARE_PAY accepts itself and three others, USER_PAY accepts itself, SUCCESS and FAIL,
        // SUCCESS and FAIL accept only themselves, and INIT accepts none, not even itself.
        assertEquals("PREPARE_PAY SUCCESS FAIL USER_PAY", accepted(PayStatusEnum.PREPARE_PAY));
        assertEquals("SUCCESS FAIL USER_PAY", accepted(PayStatusEnum.USER_PAY));
        assertEquals("SUCCESS", accepted(PayStatusEnum.SUCCESS));
        assertEquals("FAIL", accepted(PayStatusEnum.FAIL));
        assertEquals("", accepted(PayStatusEnum.INIT));
    }
}
