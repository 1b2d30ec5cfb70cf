package com.quadato.chromeapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The running application on a random port, against MariaDB and the stand-ins of stubs/.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ApiTestBase {

    @LocalServerPort
    protected int port;

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    protected final RestTemplate http = new RestTemplate();

    protected String url(String path) {
        return "http://localhost:" + port + path;
    }

    /**
     * GET of an endpoint; the answer's envelope as JSON.
     */
    protected JSONObject get(String pathAndQuery) {
        return JSON.parseObject(http.getForObject(url(pathAndQuery), String.class));
    }

    /**
     * Registers by email; answers the API key.
     */
    protected String register(int merchId, String email) {
        JSONObject answer = get("/user/register/email/" + merchId + "?email=" + email);
        assertEquals("E0000", answer.getString("errCode"), answer.toJSONString());
        return answer.getJSONObject("data").getString("apiKey");
    }

    protected static String uniqueEmail(String name) {
        return name + System.nanoTime() + "@test.example";
    }
}
