package com.quadato.chromeapi.service.common;

import java.util.Map;

/**
 * Mail operations: plain text, HTML, HTML from a template with string parameters, one file
 * attachment, and a per-merchant registration template.
 */
public interface IEmailService {

    /**
     * 发送文本邮件
     *
     * @param to
     * @param subject
     * @param content
     */
    void sendSimpleMail(String to, String subject, String content);

    /**
     * 发送HTML邮件
     *
     * @param to
     * @param subject
     * @param content
     */
    void sendHtmlMail(String to, String subject, String content);


    /**
     * 发送模板html邮件
     *
     * @param to
     * @param subject
     * @param template
     * @param params
     */
    void sendHtmlMailTemplate(String to, String subject, String template, Map<String, String> params);

    /**
     * 发送带附件的邮件
     *
     * @param to
     * @param subject
     * @param content
     * @param filePath
     */
    void sendAttachmentsMail(String to, String subject, String content, String filePath);

    /**
     * 发送註冊邮件模版
     *
     * @param merchId
     * @param email
     * @param params
     */
    void sendTemplateRegisterEmail(int merchId, String email, Map<String, String> params);
}
