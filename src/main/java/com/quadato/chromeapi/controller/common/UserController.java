/*
 * Registers users by email for a merchant through UserService, and also serves a logging test
 * endpoint. Registration validates with checkParam, then calls userRegister, and returns only the
 * new user's API key.
 */
package com.quadato.chromeapi.controller.common;

import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.service.UserService;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserController {

    private static final Logger log = LoggerFactory.getLogger(UserController.class);


    @Autowired
    private UserService userService;

    /**
     * 用户用邮箱来申请
     *
     * @param request
     * @param merchId
     * @param email
     * @return api key
     */
    @RequestMapping("/user/register/email/{merchId}")
    @ResponseBody
    public String registerEmail(HttpServletRequest request, @PathVariable("merchId") int merchId, String email) {
        // checkParam runs before userRegister, so any exception it throws stops the request before
        // registration starts.
        userService.checkParam(merchId, email);
        ChromeUsers chromeUsers = userService.userRegister(merchId, email);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apiKey", chromeUsers.getApiKey());
        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }

    /**
     * Writes one line each at info, warn and error, then logs a BaseException that it throws and
     * catches itself, with its stack trace. It always returns "aaa" in a success envelope.
     */
    @RequestMapping("/user/test")
    @ResponseBody
    public String test() {
        log.info("info log ------ info log");
        log.warn("warn log ------ warn log");
        log.error("error log ----- error log ");

        try {
            throw new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR);
        } catch (BaseException e) {
            log.error("base exception,", e);
        }

        return ReturnMsgUtil.buildSucRetMsg("aaa");
    }
}
