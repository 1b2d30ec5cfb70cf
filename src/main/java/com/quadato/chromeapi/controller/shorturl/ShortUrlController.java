/*
 * Handles the create-short-link request. It runs the service's parameter check first, then sets
 * the base HTTP URL taken from the incoming request on the bound object. It then asks the service
 * to create the record and replies with the record's key, full short URL and expiry time inside
 * the shared success message.
 */
package com.quadato.chromeapi.controller.shorturl;

import com.quadato.chromeapi.bo.ShortUrlBO;
import com.quadato.chromeapi.controller.base.BaseController;
import com.quadato.chromeapi.db.model.ChromeShortUrl;
import com.quadato.chromeapi.service.shorturl.ShortUrlService;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ShortUrlController extends BaseController {

    private static final Logger log = LoggerFactory.getLogger(ShortUrlController.class);

    @Autowired
    private ShortUrlService shortUrlService;

    @RequestMapping("/shorturl/create")
    @ResponseBody
    public String create(ShortUrlBO shortUrlBO, HttpServletRequest request) {
        shortUrlService.checkParam(shortUrlBO);

        // The base URL comes from the servlet request, not from client parameters, and is set only
        // after checkParam has run on the bound fields.
        shortUrlBO.setBaseUrl(super.getBaseHttpUrl(request));
        ChromeShortUrl chromeShortUrl = shortUrlService.createShortUrl(shortUrlBO);

        // The reply carries only these three fields of the created record.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shortKey", chromeShortUrl.getShortKey());
        jsonObject.put("shortUrl", chromeShortUrl.getShortUrl());
        jsonObject.put("expireTime", chromeShortUrl.getExpireTime());

        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }

}
