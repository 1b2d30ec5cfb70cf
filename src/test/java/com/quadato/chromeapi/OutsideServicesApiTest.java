/*
 * Exercises the application's endpoints that call outside services: questions to ChatGPT paid for
 * with code keys, whois lookups, Google search and Unsplash image search. Requests go through the
 * inherited get helper, except one keyword that needs exact URL encoding. For questions, the test
 * also reads the chrome_code_log row through jdbcTemplate to see what was recorded.
 */
package com.quadato.chromeapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.web.util.UriUtils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * ChatGPT, whois, Google search and Unsplash, through the stand-ins of stubs/.
 */
class OutsideServicesApiTest extends ApiTestBase {

    @Test
    void askSpendsOneUseAndLogsQuestionAndAnswer() {
        // A code key with three uses for merchant 2; each answered question lowers leftCounts by
        // one, so 3 becomes 2 here.
        String codeKey = get("/codekey/create?leftCounts=3&merchId=2").getJSONObject("data").getString("codeKey");
        JSONObject data = get("/chat/openapi?token=" + codeKey + "&question=What is a short URL").getJSONObject("data");
        assertTrue(data.getString("answer").startsWith("Answer to: What is a short URL"), data.toJSONString());
        assertEquals(2, data.getIntValue("leftCounts"));

        // The log row keeps the count from before the question (3), and it stores the question
        // under q and the answer text under answer, as JSON in business_info.
        Map<String, Object> log = jdbcTemplate.queryForMap("SELECT * FROM chrome_code_log WHERE code_key = ?", codeKey);
        assertEquals(3, log.get("before_left_counts"));
        JSONObject businessInfo = JSON.parseObject((String) log.get("business_info"));
        assertEquals("What is a short URL", businessInfo.getString("q"));
        assertEquals(data.getString("answer"), businessInfo.getString("answer"));
    }

    @Test
    void askPastTheLastUseOrWithoutTokenIsRefused() {
        // With a single use, the first question succeeds and leaves 0, the next one on the same
        // key gets E0152, and an empty token gets E0151, so a spent key and a missing token are
        // told apart.
        String codeKey = get("/codekey/create?leftCounts=1&merchId=2").getJSONObject("data").getString("codeKey");
        JSONObject last = get("/chat/openapi?token=" + codeKey + "&question=hello");
        assertEquals("E0000", last.getString("errCode"), last.toJSONString());
        assertEquals(0, last.getJSONObject("data").getIntValue("leftCounts"));
        assertEquals("E0152", get("/chat/openapi?token=" + codeKey + "&question=hello").getString("errCode"));
        assertEquals("E0151", get("/chat/openapi?token=&question=hello").getString("errCode"));
    }

    /**
     * Success is asserted before unwrapping, so a failed lookup shows the whole reply instead of
     * failing on a missing data field.
     */
    private JSONArray whois(String path) {
        JSONObject answer = get(path);
        assertEquals("E0000", answer.getString("errCode"), answer.toJSONString());
        return answer.getJSONObject("data").getJSONArray("list");
    }

    @Test
    void whoisTellsRegisteredFromAvailableOnBothRoutes() {
        // Two prefixes against .com and .zzz give only two rows, both .com and in prefix order, so
        // no row is returned for the .zzz names.
        JSONArray list = whois("/domain/whois/check?prefixs=example,free-name-4711&suffixs=.com,.zzz");
        assertEquals(2, list.size());
        JSONObject registered = list.getJSONObject(0);
        assertEquals("example.com", registered.getString("domain"));
        assertFalse(registered.getBooleanValue("available"));
        // Only the registered domain is checked for a creation date, which comes back as the whois
        // server wrote it.
        assertEquals("1995-08-14T04:00:00Z", registered.getString("createDateStr"));
        JSONObject available = list.getJSONObject(1);
        assertEquals("free-name-4711.com", available.getString("domain"));
        assertTrue(available.getBooleanValue("available"));

        // The path form takes comma-separated prefixes and a suffix without the dot, and keeps the
        // same order: registered first, then available.
        JSONArray pathList = whois("/domain/whois/wikipedia,free-name-4711/org");
        assertFalse(pathList.getJSONObject(0).getBooleanValue("available"));
        assertTrue(pathList.getJSONObject(1).getBooleanValue("available"));

        // An empty prefix list is refused with E0003.
        assertEquals("E0003", get("/domain/whois/check?prefixs=&suffixs=com").getString("errCode"));
    }

    @Test
    void googleSearchAnswersResultsForTheKeyword() {
        // A keyword with a space comes back unchanged, with 100 organic results.
        JSONObject data = get("/search/keyword?keyWord=spring boot&token=t1").getJSONObject("data");
        assertEquals("spring boot", data.getJSONObject("searchParameters").getString("q"));
        assertEquals(100, data.getJSONArray("organic").size());
        // The keyword holds +, &, =, braces and #; it is encoded once with UriUtils and passed as
        // a finished URI, so RestTemplate neither encodes it again nor reads {1} as a template
        // variable, and the keyword must come back exactly.
        String keyword = "c++ Q&A = {1} #1";
        JSONObject odd = JSON.parseObject(http.getForObject(
                URI.create(url("/search/keyword?token=t1&keyWord=" + UriUtils.encode(keyword, UTF_8))), String.class));
        assertEquals(keyword, odd.getJSONObject("data").getJSONObject("searchParameters").getString("q"));
        // An empty token is refused with E0003.
        assertEquals("E0003", get("/search/keyword?keyWord=spring&token=").getString("errCode"));
    }

    @Test
    void unsplashSearchAndTheDetailOfAFoundImage() {
        // The keyword cat gives 1500 results in 150 pages, which means ten per page, and the first
        // page holds all ten.
        JSONObject data = get("/unsplash/search/keyword?keyword=cat").getJSONObject("data");
        assertEquals(1500, data.getIntValue("totalCount"));
        assertEquals(150, data.getIntValue("totalPages"));
        JSONArray list = data.getJSONArray("list");
        assertEquals(10, list.size());
        JSONObject image = list.getJSONObject(0);
        assertEquals("a picture of cat", image.getString("imageAlt"));

        // Looking up the found imageId must give back the same id, small url and like count as the
        // search row.
        JSONObject detail = get("/unsplash/detail/id?id=" + image.getString("imageId")).getJSONObject("data");
        assertEquals(image.getString("imageId"), detail.getString("imageId"));
        assertEquals(image.getString("smallUrl"), detail.getString("smallUrl"));
        assertEquals(image.getIntValue("likeCount"), detail.getIntValue("likeCount"));
    }
}
