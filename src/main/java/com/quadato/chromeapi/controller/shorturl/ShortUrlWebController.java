/*
 * Resolves a short key from the /u/{key} path to its stored original URL and redirects the browser
 * there. A blank key, an unknown key or a record with a blank original URL each end the request
 * with no redirect and no body.
 */
package com.quadato.chromeapi.controller.shorturl;

import com.quadato.chromeapi.db.model.ChromeShortUrl;
import com.quadato.chromeapi.service.shorturl.ShortUrlService;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ShortUrlWebController {

    private static final Logger log = LoggerFactory.getLogger(ShortUrlWebController.class);

    @Autowired
    private ShortUrlService shortUrlService;

    @ResponseBody
    @GetMapping("/u/{key}")
    public void redirect(@PathVariable("key") String key, HttpServletResponse response) {
        if (ChromeStringUtil.isBlank(key)) {
            return;
        }

        ChromeShortUrl chromeShortUrl = shortUrlService.selectByShortKey(key);
        if (chromeShortUrl == null) {
            return;
        }

        String originUrl = chromeShortUrl.getOriginUrl();
        if (ChromeStringUtil.isBlank(originUrl)) {
            return;
        }
        try {
            // sendRedirect answers with a temporary redirect to the stored URL as it is. An
            // IOException is logged and swallowed, so the handler never throws.
            response.sendRedirect(originUrl);
        } catch (IOException e) {
            log.error("sendRedirect 异常,", e);
        }
    }
}
