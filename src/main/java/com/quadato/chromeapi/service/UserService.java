/*
 * Checks registration input, registers users and resolves callers by API key. userRegister creates
 * or reuses the user row and then its membership row. It then builds email data through the
 * merchant's AbstractEmailSend from EmailSendFactory and sends a templated registration email
 * through IEmailService. checkUser is how PayHandler identifies the caller before creating an
 * order.
 */
package com.quadato.chromeapi.service;

import com.quadato.chromeapi.db.handler.UserMemberInfoDbHandler;
import com.quadato.chromeapi.db.handler.UsersDbHandler;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.MerchantInfoEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.handler.AbstractEmailSend;
import com.quadato.chromeapi.handler.EmailSendFactory;
import com.quadato.chromeapi.service.common.IEmailService;
import com.quadato.chromeapi.util.ChromeStringUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserService {

    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    @Autowired
    private UsersDbHandler usersDbHandler;
    @Autowired
    private UserMemberInfoDbHandler userMemberInfoDbHandler;
    @Autowired
    private EmailSendFactory emailSendFactory;
    @Autowired
    private IEmailService emailService;

    /**
     * merchId is accepted only from 0 to 100 inclusive. For example, -1 or 101 throws
     * PARAM_EMPTY_ERROR, as does a blank email or one that fails checkEmail. The format check runs
     * only after blankness is ruled out.
     */
    public void checkParam(int merchId, String email) {
        if (ChromeStringUtil.isBlank(email) || merchId < 0 || merchId > 100) {
            log.info("参数为空，校验失败！merchId={},email={}", merchId, email);
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }
        //检查邮箱格式
        boolean isEmail = ChromeStringUtil.checkEmail(email);
        if (!isEmail) {
            log.info("邮箱格式错误，校验失败！email={}", email);
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }
        //检查商户信息
        MerchantInfoEnum.findByMerchId(merchId);
    }


    /**
     * The steps must stay in this order, because the membership row and the email data are both
     * built from the user row. The email builder is chosen by merchId, so each merchant needs a
     * bean named email_send_ followed by its id.
     */
    public ChromeUsers userRegister(int merchId, String email) {
        // 新增用户信息
        ChromeUsers chromeUsers = usersDbHandler.insertOrSelect(email, merchId);
        //添加用户会员信息
        userMemberInfoDbHandler.insertOrSelect(chromeUsers);
        //发送邮件
        AbstractEmailSend emailSend = emailSendFactory.getEmailSend(merchId);
        Map<String, String> dataMap = emailSend.buildRegisterMap(chromeUsers);
        emailService.sendTemplateRegisterEmail(merchId, email, dataMap);

        return chromeUsers;
    }

    /**
     * The key's format is checked before any lookup by that key.
     */
    public ChromeUsers checkUser(String apiKey) {
        //校验apikey格式
        usersDbHandler.checkApiKeyFormat(apiKey);

        return usersDbHandler.getByApiKey(apiKey);
    }

}
