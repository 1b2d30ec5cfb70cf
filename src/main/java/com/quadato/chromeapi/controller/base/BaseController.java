package com.quadato.chromeapi.controller.base;

import com.quadato.chromeapi.util.ChromeStringUtil;

import javax.servlet.http.HttpServletRequest;

public class BaseController {

    /**
     * The client's address: the first of X-Forwarded-For behind a proxy, else the remote address.
     */
    protected String getIpAddr(HttpServletRequest request) {
        String forwardedFor = request.getHeader("X-Forwarded-For");
        if (!ChromeStringUtil.isBlank(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    /**
     * Scheme, host and port the request came to, e.g. "http://localhost:8080".
     */
    protected String getBaseHttpUrl(HttpServletRequest request) {
        StringBuffer url = request.getRequestURL();
        return url.substring(0, url.length() - request.getRequestURI().length());
    }
}
