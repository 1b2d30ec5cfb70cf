/*
 * Drives a PayPal checkout for merchant 1 from start to finish: createOrder registers a user and
 * opens a pay order, approve marks the PayPal order as approved through a path under STUB, and
 * then either the capture endpoint or a signed webhook completes it. Completion is judged in the
 * database: the member expiry in chrome_user_member_info must move by 30 days, and exactly one
 * chrome_user_member_log row must appear. createOrder stores the new user's id in userId, which
 * expireTime and memberLogs read, so each test must call it first.
 */
package com.quadato.chromeapi;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.db.handler.PayOrderDbHandler;
import com.quadato.chromeapi.service.channels.paypal.PayPalPayService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.HttpServerErrorException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * PayPal payments and webhooks through the PayPal stand-in of stubs/: it keeps orders unpaid until a test approves
 * one.
 */
class PayPalApiTest extends ApiTestBase {

    /**
     * Base of the paths used to approve an order and to have a signed webhook sent to the
     * application's notify URL.
     */
    private static final String STUB = "https://api.sandbox.paypal.com/stub/paypal";

    /**
     * One day in milliseconds is 86,400,000; the L suffix keeps the arithmetic long, which matters
     * because 30 * DAY = 2,592,000,000 exceeds the int range.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Autowired
    private PayPalPayService payPalPayService;

    @Autowired
    private PayOrderDbHandler payOrderDbHandler;

    /**
     * Set by createOrder and read by expireTime and memberLogs; a second createOrder switches both
     * checks over to the new user.
     */
    private String userId;

    /**
     * A new user of merchant 1 and a pay order of product 1 (30 days); answers the PayPal order id.
     */
    private String createOrder() {
        // The prepay id is the PayPal order id taken from payUrl after token=, and the query
        // confirms that the stored pay order holds it with status 2.
        String apiKey = register(1, uniqueEmail("pay"));
        userId = String.valueOf(jdbcTemplate.queryForObject("SELECT id FROM chrome_users WHERE api_key = ?", Long.class, apiKey));
        JSONObject data = get("/pay/order/create?productId=1&channelId=1&apiKey=" + apiKey).getJSONObject("data");
        // Product 1 costs 2.99.
        assertEquals("2.99", data.getString("amount"));
        String payUrl = data.getString("payUrl");
        String prepayId = payUrl.substring(payUrl.indexOf("token=") + 6);
        assertEquals(prepayId, jdbcTemplate.queryForObject("SELECT prepay_id FROM chrome_pay_order WHERE pay_order_id = ? AND status = 2",
                String.class, data.getString("payOrderId")));
        return prepayId;
    }

    private long expireTime() {
        return jdbcTemplate.queryForObject("SELECT expire_time FROM chrome_user_member_info WHERE user_id = ?", Timestamp.class, userId).getTime();
    }

    private int memberLogs() {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM chrome_user_member_log WHERE user_id = ?", Integer.class, userId);
    }

    /**
     * Captures through the application with a fixed payer id; the tests read status 1 as completed
     * and 3 as failed, with the reason in errMsg.
     */
    private JSONObject capture(String token) {
        return get("/pay/order/capture?payerId=PAYER1&token=" + token).getJSONObject("data");
    }

    /**
     * Marks the PayPal order approved by PAYER1; until then a capture cannot succeed.
     */
    private void approve(String prepayId) {
        http.postForObject(STUB + "/orders/" + prepayId + "/approve?payerId=PAYER1", null, String.class);
    }

    /**
     * The reply carries the application's HTTP status and answer, together with the signed headers
     * and the body that were sent, so a test can replay them.
     */
    private JSONObject notifyEvent(String prepayId, String eventType) {
        return JSON.parseObject(http.postForObject(STUB + "/webhook?orderId=" + prepayId + "&eventType=" + eventType
                + "&notifyUrl=" + url("/paypal/pay/notify"), null, String.class));
    }

    @Test
    void configGivesTheClientId() {
        // The configured PayPal client id is returned as configured.
        assertEquals("YOUR_PAYPAL_CLIENT_ID", get("/pay/config/get").getJSONObject("data").getString("paypalClientId"));
    }

    @Test
    void createRefusesAnUnknownProduct() {
        String apiKey = register(1, uniqueEmail("product"));
        // An unknown product id is refused with E0003 before any order is made.
        assertEquals("E0003", get("/pay/order/create?productId=999&channelId=1&apiKey=" + apiKey).getString("errCode"));
    }

    @Test
    void captureFailsWhileUnpaidThenExtendsTheMembershipOnce() {
        String prepayId = createOrder();
        long expireBefore = expireTime();

        // Before approval, capture answers status 3 with E0008 in errMsg and leaves the expiry
        // untouched.
        JSONObject unpaid = capture(prepayId);
        assertEquals(3, unpaid.getIntValue("status"));
        assertTrue(unpaid.getString("errMsg").contains("E0008"), unpaid.toJSONString());
        assertEquals(expireBefore, expireTime());

        approve(prepayId);
        // After approval, capture gives status 1 and an expiry of T becomes T + 2,592,000,000 ms,
        // with one second of tolerance.
        assertEquals(1, capture(prepayId).getIntValue("status"));
        assertEquals(30 * DAY, expireTime() - expireBefore, 1000);
        assertEquals(1, memberLogs());

        // A second capture of the same token still answers 1 but adds no member log, so membership
        // is extended only once; an empty token gets E0003.
        assertEquals(1, capture(prepayId).getIntValue("status"));
        assertEquals(1, memberLogs());
        assertTrue(capture("").getString("errMsg").contains("E0003"));
    }

    @Test
    void signedWebhooksCaptureAndCompleteTheOrder() {
        String prepayId = createOrder();
        long expireBefore = expireTime();
        approve(prepayId);
        // The APPROVED event alone must lead the application to capture and complete the order:
        // status byte 1 and 30 more days.
        JSONObject approved = notifyEvent(prepayId, "CHECKOUT.ORDER.APPROVED");
        assertEquals(200, approved.getIntValue("status"), approved.toJSONString());
        assertEquals((byte) 1, payOrderDbHandler.getByPrepayIdException(prepayId).getStatus());
        assertEquals(30 * DAY, expireTime() - expireBefore, 1000);

        // captured at PayPal only: the capture event completes the order
        prepayId = createOrder();
        expireBefore = expireTime();
        approve(prepayId);
        CapturePayOrderBO bo = new CapturePayOrderBO();
        payPalPayService.captureOrder(bo, payOrderDbHandler.getByPrepayIdException(prepayId));
        // memberLogs now counts only the second user's rows, because userId was replaced, so 1
        // means this order extended membership exactly once.
        JSONObject completed = notifyEvent(prepayId, "PAYMENT.CAPTURE.COMPLETED");
        assertEquals(200, completed.getIntValue("status"), completed.toJSONString());
        assertEquals((byte) 1, payOrderDbHandler.getByPrepayIdException(prepayId).getStatus());
        assertEquals(30 * DAY, expireTime() - expireBefore, 1000);
        assertEquals(1, memberLogs());

        // The headers of the completed event are replayed with a body changed from COMPLETED to
        // REFUNDED; the signature covers a CRC32 of the original body, so the notify endpoint must
        // refuse it with 503 and body fail, which RestTemplate raises as HttpServerErrorException.
        HttpHeaders headers = new HttpHeaders();
        completed.getJSONObject("headers").forEach((name, value) -> headers.add(name, (String) value));
        headers.add("Content-Type", "application/json");
        String tampered = completed.getString("body").replace("COMPLETED", "REFUNDED");
        HttpServerErrorException refused = assertThrows(HttpServerErrorException.class,
                () -> http.exchange(url("/paypal/pay/notify"), HttpMethod.POST, new HttpEntity<>(tampered, headers), String.class));
        assertEquals(503, refused.getRawStatusCode());
        assertEquals("fail", refused.getResponseBodyAsString());
    }
}
