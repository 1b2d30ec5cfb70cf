/*
 * Builds a JSON body from the configured model, the question as prompt and a max_tokens cap of
 * 1024. It posts the body with the configured key as a bearer token to OpenAPIConstant.URL through
 * the shared RestTemplate. The result is the trimmed text of the first choice.
 */
package com.quadato.chromeapi.service.openapi;

import com.quadato.chromeapi.constant.OpenAPIConstant;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Asks OpenAI's completions API. Any failure, or an answer without a choice, is
 * OPEN_API_CALL_ERROR.
 */
@Slf4j
@Service
public class OpenAPIService implements IOpenAPI {

    @Autowired
    private RestTemplate restTemplate;

    @Value("${openapi.apiKey}")
    private String apiKey;

    @Value("${openapi.model}")
    private String model;

    @Override
    public String doChatGPT(String question) {
        JSONObject params = new JSONObject();
        params.put("model", model);
        params.put("prompt", question);
        // Caps the length of the generated answer at 1024 tokens.
        params.put("max_tokens", 1024);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.setBearerAuth(apiKey);
        try {
            String resp = restTemplate.postForObject(OpenAPIConstant.URL, new HttpEntity<>(params.toJSONString(), headers), String.class);
            // A null body, a missing choices array, an empty array or a null text each raise a
            // runtime exception here or on the next line. The broad catch below turns every one of
            // them into the same error as an HTTP failure.
            JSONArray choices = JSON.parseObject(resp).getJSONArray("choices");
            return choices.getJSONObject(0).getString("text").trim();
        } catch (Exception e) {
            // The question is logged so the failing prompt can be traced.
            log.error("调用openAPI失败,question={}", question, e);
            throw new BaseException(ErrCodeEnum.OPEN_API_CALL_ERROR);
        }
    }
}
