/*
 * Sends outbound HTTP calls and returns the response body: JSON posts, GETs whose query string is
 * built from a map, GETs with extra headers, form posts, and a form post authenticated with a
 * username and password. Map parameters become either an encoded query string through
 * generateRequestParameters or a multi-value form body through ChromeMapUtil.translate2MultiMap.
 * With the default RestTemplate registered in ChromeApiApplication, 4xx and 5xx replies throw
 * instead of returning a body.
 */
package com.quadato.chromeapi.common.http;

import com.quadato.chromeapi.util.ChromeMapUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriUtils;

/**
 * Wraps the injected RestTemplate; only the PayPal auth post uses a credentialed one of its own.
 * Every call logs its request and response and returns the response body as a String, which is
 * null when the body is empty.
 */
@Service
public class ChromeHttpClient {

    private final static Logger log = LoggerFactory.getLogger(ChromeHttpClient.class);

    @Autowired
    private RestTemplate restTemplate;

    /**
     * The JSON object is serialized by fastjson and then sent by the String overload, so both
     * overloads send the same request.
     */
    public String sendJsonPost(String url, JSONObject paramsJson) {
        return sendJsonPost(url, paramsJson.toJSONString());
    }

    public String sendJsonPost(String url, String jsonStr) {
        log.info("sendJsonPost request,url:{},params:{}", url, jsonStr);
        // The body goes out as application/json with UTF-8.
        ResponseEntity<String> apiResponse = restTemplate.postForEntity(url, generatePostJson(jsonStr), String.class);
        String resp = apiResponse.getBody();
        log.info("sendJsonPost response:{}", resp);
        return resp;
    }


    /**
     * Query keys are used as given and only the values are encoded. Passing a URI, not a String,
     * keeps RestTemplate from encoding those values again, which would turn %26 into %2526.
     */
    public String sendGet(String url, Map<String, String> params) {
        log.info("sendGet request,url:{},params:{}", url, JSON.toJSONString(params));
        // The query string is built and encoded by generateRequestParameters before the call.
        ResponseEntity<String> responseEntity = restTemplate.getForEntity(URI.create(generateRequestParameters(url, params)), String.class);
        String resp = responseEntity.getBody();
        log.info("sendGet response:{}", resp);
        return resp;
    }

    public String sendGetHeader(String url, Map<String, String> headerMap, Map<String, String> params) {
        long startTime = System.currentTimeMillis();
        HttpHeaders requestHeaders = new HttpHeaders();
        // Extra headers are added only when ChromeMapUtil.isNotBlank accepts the map; otherwise
        // the request carries only the default headers.
        if (ChromeMapUtil.isNotBlank(headerMap)) {
            for (String key : headerMap.keySet()) {
                requestHeaders.add(key, headerMap.get(key));
            }
        }
        HttpEntity<String> request = new HttpEntity<>(requestHeaders);
        String wholeUrl = generateRequestParameters(url, params);
        log.info("send get request with header,header:{},wholeUrl:{}", headerMap, wholeUrl);
        // wholeUrl is already encoded, so it goes out as a URI, with no template expansion.
        ResponseEntity<String> exchange = restTemplate.exchange(URI.create(wholeUrl), HttpMethod.GET, request, String.class);
        // The server Date header is read only to be logged.
        String serverDate = exchange.getHeaders().getFirst("Date");
        log.info("server date:{}", serverDate);
        String resp=exchange.getBody();
        HttpHeaders headers=exchange.getHeaders();
        log.info("resp header:{}",JSON.toJSONString(headers));
        // The time covers everything from building the headers to reading the body.
        log.info("send get with header,resp :{}，耗时：{} ms", resp, System.currentTimeMillis() - startTime);
        return resp;
    }

    /**
     * Same flow as the JSON post, but the map is converted to a MultiValueMap and sent as a
     * form-urlencoded body.
     */
    public String sendPost(String url, Map<String, String> params) {
        log.info("sendPost request,url:{},params:{}", url, JSON.toJSONString(params));
        MultiValueMap<String, String[]> multiValueMap = ChromeMapUtil.translate2MultiMap(params);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String[]>> request = new HttpEntity<MultiValueMap<String, String[]>>(multiValueMap, headers);
        ResponseEntity<String> responseEntity = restTemplate.postForEntity(url, request, String.class);
        String resp = responseEntity.getBody();
        log.info("sendPost response:{}", resp);
        return resp;
    }

    /**
     * Builds the same form body as sendPost but sends it through a new client that holds basic
     * credentials for the host of url. The log line shows userName but never the password.
     */
    public String sendPostForPaypalAuth(String url, Map<String, String> params,String userName,String password) {
        log.info("sendPost request,url:{},params:{},userName:{}", url, JSON.toJSONString(params),userName);
        HttpComponentsClientHttpRequestFactory requestFactory = buildClientHttpRequestFactory(url, userName, password);
        MultiValueMap<String, String[]> multiValueMap = ChromeMapUtil.translate2MultiMap(params);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String[]>> request = new HttpEntity<MultiValueMap<String, String[]>>(multiValueMap, headers);
        // The credentialed client serves this call alone and is closed after it; the shared
        // template keeps its own factory.
        ResponseEntity<String> responseEntity;
        try {
            // A new RestTemplate is built here, so any customisation of the shared bean does not
            // apply to this call.
            responseEntity = new RestTemplate(requestFactory).postForEntity(url, request, String.class);
        } finally {
            // Runs even when the post throws, so the one-off client's connections are released
            // before the exception leaves the method; responseEntity is only read after a
            // successful post.
            HttpClientUtils.closeQuietly(requestFactory.getHttpClient());
        }
        String resp = responseEntity.getBody();
        log.info("sendPost response:{}", resp);
        return resp;
    }

    /**
     * The credentials are offered only to the host of url. useSystemProperties applies the JVM's
     * proxy and SSL settings.
     */
    private HttpComponentsClientHttpRequestFactory buildClientHttpRequestFactory(String url, String userName,String password) {
        BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // URI.create throws IllegalArgumentException for a malformed url before any request is
        // made. ANY_PORT matches every port on that host.
        credentialsProvider.setCredentials(new AuthScope(URI.create(url).getHost(), AuthScope.ANY_PORT), new UsernamePasswordCredentials(userName, password));
        CloseableHttpClient httpclient = HttpClients.custom().setDefaultCredentialsProvider(credentialsProvider).useSystemProperties().build();
        return new HttpComponentsClientHttpRequestFactory(httpclient);
    }

    private HttpEntity<String> generatePostJson(String jsonStr) {
        HttpHeaders httpHeaders = new HttpHeaders();
        MediaType type = MediaType.parseMediaType("application/json;charset=UTF-8");
        httpHeaders.setContentType(type);
        return new HttpEntity<>(jsonStr, httpHeaders);
    }

    /**
     * Returns url unchanged when params is null or empty. Otherwise each value goes through
     * String.valueOf, so a null value is sent as the text "null" before it is encoded.
     */
    private String generateRequestParameters(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            sb.append("?");
            for (Map.Entry entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(UriUtils.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8)).append("&");
            }
            // This drops the trailing "&". For example, "/q" with a=1 and b="x&y" gives "/q?a=1&b=x%26y".
            return sb.substring(0, sb.length() - 1);
        }
        return sb.toString();
    }
}
