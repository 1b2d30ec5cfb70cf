/*
 * Answers a key lookup. It strips spaces from the given API key and loads that key's user. If the
 * user's merchant id differs from merchId, the request is rejected. Otherwise it reports the key,
 * a masked email and the membership expiry. Expiry comes from
 * UserMemberInfoDbHandler.checkExpired, whose Pair holds the expired flag and the member record.
 * The JSON object is wrapped by ReturnMsgUtil.buildSucRetMsg.
 */
package com.quadato.chromeapi.controller.common;

import com.quadato.chromeapi.db.handler.UserMemberInfoDbHandler;
import com.quadato.chromeapi.db.handler.UsersDbHandler;
import com.quadato.chromeapi.db.model.ChromeUserMemberInfo;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeDateUtil;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSONObject;

import javafx.util.Pair;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ApiKeyController {
    private final static Logger log = LoggerFactory.getLogger(ApiKeyController.class);

    @Autowired
    private UsersDbHandler usersDbHandler;

    @Autowired
    private UserMemberInfoDbHandler userMemberInfoDbHandler;

    @RequestMapping("/key/query")
    @ResponseBody
    public String query(String apiKey, int merchId) {
        // Every space character is removed, so " ab c " becomes "abc"; other whitespace, such as
        // tabs, is kept.
        apiKey = apiKey.replace(" ", "");

        ChromeUsers chromeUsers = usersDbHandler.getByApiKey(apiKey);
        // A mismatch logs both merchant ids and ends the request with API_KEY_NOT_MATCH_ERROR, so
        // no key details are returned.
        if(chromeUsers.getMerchId() != merchId) {
            log.error("api key 和当前商户号不匹配," + "api key's merchId={},param merchId={} ", chromeUsers.getMerchId(), merchId);
            throw new BaseException(ErrCodeEnum.API_KEY_NOT_MATCH_ERROR);
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("apiKey", chromeUsers.getApiKey());

        jsonObject.put("email", ChromeStringUtil.emailDesens(chromeUsers.getEmail())); //将邮箱的部分内容替换为*

        // The Pair key is the expired flag, and its value is the member record, which can be null;
        // hence the null check below.
        Pair<Boolean, ChromeUserMemberInfo> res = userMemberInfoDbHandler.checkExpired(chromeUsers);
        boolean isExpired = res.getKey();
        jsonObject.put("isExpired", isExpired);

        // These defaults, "expired" and 0, stay when the membership is expired. They also stay
        // when it is not expired but the record or its expire time is null. Otherwise expireDate
        // is the expire time as MM/dd/yyyy, and expireTimeMSeconds is getTime() of the date that
        // getNDaysLater returns for an offset of 1.
        String expireDate = "expired";
        long expireTimeMSeconds = 0L;
        if (!isExpired) {
            ChromeUserMemberInfo userMemberInfo = res.getValue();
            if (userMemberInfo != null && userMemberInfo.getExpireTime() != null) {
                expireDate = ChromeDateUtil.formatDate(userMemberInfo.getExpireTime(), "MM/dd/yyyy");
                expireTimeMSeconds = ChromeDateUtil.getNDaysLater(userMemberInfo.getExpireTime(), 1).getTime();
            }
        }

        jsonObject.put("expireDate", expireDate);
        jsonObject.put("expireTimeMSeconds", expireTimeMSeconds);


        return ReturnMsgUtil.buildSucRetMsg(jsonObject);

    }
}
