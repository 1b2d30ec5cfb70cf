/*
 * End-to-end tests against the running application through ApiTestBase. They cover code key
 * creation and checking, a merchant's product list, short URL creation and redirection, and
 * refusal when the short-key insert keeps colliding. Direct jdbcTemplate updates put rows into
 * used-up, expired or deleted states, so those branches can be reached without waiting or
 * consuming.
 */
package com.quadato.chromeapi;

import com.alibaba.fastjson.JSONObject;
import com.quadato.chromeapi.db.dao.ChromeShortUrlDAO;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.ResponseEntity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;

/**
 * Code keys, products and short URLs.
 */
class CodeKeyAndShortUrlApiTest extends ApiTestBase {

    /**
     * The spy wraps the real DAO, so the other tests insert for real; Spring resets the spy's
     * stubbing after each test.
     */
    @SpyBean
    private ChromeShortUrlDAO chromeShortUrlDAO;

    @Test
    void createdCodeKeyChecksWithItsUses() {
        JSONObject created = get("/codekey/create?leftCounts=5&merchId=2").getJSONObject("data");
        String codeKey = created.getString("codeKey");
        // 32 characters is the shape that ChromeStringUtil.isCodeKeyStr accepts.
        assertEquals(32, codeKey.length());
        assertEquals(5, created.getIntValue("leftCounts"));

        JSONObject checked = get("/codekey/check?merchId=2&codeKey=" + codeKey).getJSONObject("data");
        assertEquals(codeKey, checked.getString("token"));
        assertEquals(5, checked.getIntValue("leftCounts"));
        // A fresh key with uses left is expected to report status 1.
        assertEquals(1, checked.getIntValue("status"));
    }

    @Test
    void codeKeyUnknownMalformedOrUsedUp() {
        // "abc" fails the format, while 32 'A's are well-formed but unknown; both are expected to
        // answer E0151.
        assertEquals("E0151", get("/codekey/check?merchId=2&codeKey=abc").getString("errCode"));
        assertEquals("E0151", get("/codekey/check?merchId=2&codeKey=" + "A".repeat(32)).getString("errCode"));
        String codeKey = get("/codekey/create?leftCounts=1&merchId=2").getJSONObject("data").getString("codeKey");
        // Setting left_counts to 0 in the table reaches the used-up branch without spending uses
        // through the API, and that branch is expected to answer E0152.
        jdbcTemplate.update("UPDATE chrome_code SET left_counts = 0 WHERE code_key = ?", codeKey);
        assertEquals("E0152", get("/codekey/check?merchId=2&codeKey=" + codeKey).getString("errCode"));
    }

    @Test
    void productsOfAMerchant() {
        JSONObject data = get("/product/get?merchId=1").getJSONObject("data");
        assertEquals(1, data.getIntValue("merchId"));
        JSONObject first = data.getJSONArray("list").getJSONObject(0);
        // The amount must be a decimal string with exactly two places, such as "9.99".
        assertTrue(first.getString("amount").matches("\\d+\\.\\d{2}"), first.toJSONString());
        assertEquals("USD", first.getString("currency"));
        // Merchant 2 is expected to answer E0003 instead of a product list.
        assertEquals("E0003", get("/product/get?merchId=2").getString("errCode"));
    }

    private ResponseEntity<String> follow(String shortKey) {
        // setFollowRedirects is a static, JVM-wide default for every HttpURLConnection created
        // afterwards.
        java.net.HttpURLConnection.setFollowRedirects(false);
        return http.getForEntity(url("/u/" + shortKey), String.class);
    }

    @Test
    void shortUrlRedirectsToTheOrigin() {
        JSONObject data = get("/shorturl/create?originUrl=https://example.org/page").getJSONObject("data");
        String shortKey = data.getString("shortKey");
        assertEquals(url("/u/" + shortKey), data.getString("shortUrl"));
        // With no expiry given, expireTime in epoch millis must lie more than 2 days ahead:
        // 2*24*3600*1000 = 172,800,000 ms.
        assertTrue(data.getLongValue("expireTime") > System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);

        ResponseEntity<String> response = follow(shortKey);
        assertEquals(302, response.getStatusCodeValue());
        // The Location header must equal the origin URL exactly.
        assertEquals("https://example.org/page", response.getHeaders().getFirst("Location"));
    }

    @Test
    void shortUrlExpiredDeletedOrBlankGoesNowhere() {
        String expired = get("/shorturl/create?originUrl=https://example.org/old").getJSONObject("data").getString("shortKey");
        // MariaDB interval syntax moves the expiry one minute into the past.
        jdbcTemplate.update("UPDATE chrome_short_url SET expire_time = NOW() - INTERVAL 1 MINUTE WHERE short_key = ?", expired);
        // A missing Location header shows that no redirect was issued.
        assertNull(follow(expired).getHeaders().getLocation());

        String deleted = get("/shorturl/create?originUrl=https://example.org/gone").getJSONObject("data").getString("shortKey");
        jdbcTemplate.update("UPDATE chrome_short_url SET is_delete = 1 WHERE short_key = ?", deleted);
        assertNull(follow(deleted).getHeaders().getLocation());
        assertNull(follow("unknownKey").getHeaders().getLocation());

        // A blank originUrl answers E0013, the same code as the collision test below.
        assertEquals("E0013", get("/shorturl/create?originUrl=").getString("errCode"));
    }

    @Test
    void shortUrlWhoseRetriedKeyCollidesTooIsRefused() {
        // Every insert now throws DuplicateKeyException, so any retried key collides as well.
        doThrow(new DuplicateKeyException("short_key")).when(chromeShortUrlDAO).insert(any());
        assertEquals("E0013", get("/shorturl/create?originUrl=https://example.org/twice").getString("errCode"));
    }
}
