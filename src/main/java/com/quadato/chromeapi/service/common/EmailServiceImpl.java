/*
 * Sends plain-text, HTML, templated HTML and attachment mails through JavaMailSender, always from
 * the spring.mail.username address. Both the HTML and the attachment paths go through
 * sendMimeMail, and the only difference is whether a file is passed. Templated mail fills in
 * ${key} placeholders and then sends the result as HTML. Registration mail asks
 * EmailTemplateService for a path and subject, reads the template from the classpath as UTF-8, and
 * then takes the templated path. IOException while reading the template maps to SYSTEM_ERROR.
 */
package com.quadato.chromeapi.service.common;

import com.quadato.chromeapi.dto.EmailTemplateDTO;
import com.quadato.chromeapi.enums.EmailTypeEnum;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mail.MailException;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;

/**
 * Sends mail through the configured SMTP server. A failure to send answers EMAIL_CHECK_ERROR.
 */
@Slf4j
@Service
public class EmailServiceImpl implements IEmailService {

    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private EmailTemplateService emailTemplateService;

    /**
     * The sender is the same account used to log in to SMTP, so every message shows that account
     * as its From address.
     */
    @Value("${spring.mail.username}")
    private String from;

    @Override
    public void sendSimpleMail(String to, String subject, String content) {
        // SimpleMailMessage carries only plain text, so HTML tags in content arrive as literal
        // text.
        SimpleMailMessage message = new SimpleMailMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setSubject(subject);
        message.setText(content);
        try {
            mailSender.send(message);
        } catch (MailException e) {
            log.error("发送邮件失败,to={}", to, e);
            throw new BaseException(ErrCodeEnum.EMAIL_CHECK_ERROR);
        }
    }

    @Override
    public void sendHtmlMail(String to, String subject, String content) {
        sendMimeMail(to, subject, content, null);
    }

    /**
     * Each ${key} of the template is replaced by its value in params.
     */
    @Override
    public void sendHtmlMailTemplate(String to, String subject, String template, Map<String, String> params) {
        String content = template;
        // Entries are applied one after another, so a value that itself contains ${other} may be
        // rewritten by a later entry. A null params map or a null value throws
        // NullPointerException, and placeholders with no entry stay literal. Example: "Hi ${name}"
        // with name=Bob gives "Hi Bob".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            content = content.replace("${" + entry.getKey() + "}", entry.getValue());
        }
        sendHtmlMail(to, subject, content);
    }

    @Override
    public void sendAttachmentsMail(String to, String subject, String content, String filePath) {
        sendMimeMail(to, subject, content, new File(filePath));
    }

    /**
     * The template and subject are those that EmailTemplateService holds for the merchant's
     * registration mail.
     */
    @Override
    public void sendTemplateRegisterEmail(int merchId, String email, Map<String, String> params) {
        EmailTemplateDTO templateDTO = emailTemplateService.getTemplatePath(merchId, EmailTypeEnum.REGISTER.getType());
        try {
            String template = StreamUtils.copyToString(new ClassPathResource(templateDTO.getPath()).getInputStream(),
                    StandardCharsets.UTF_8);
            sendHtmlMailTemplate(email, templateDTO.getSubject(), template, params);
        } catch (IOException e) {
            log.error("读取邮件模版失败,path={}", templateDTO.getPath(), e);
            throw new BaseException(ErrCodeEnum.SYSTEM_ERROR);
        }
    }

    private void sendMimeMail(String to, String subject, String content, File attachment) {
        try {
            MimeMessage message = mailSender.createMimeMessage();
            // Multipart mode is switched on only when there is an attachment, because
            // MimeMessageHelper accepts addAttachment only in multipart mode. The UTF-8 encoding
            // covers non-ASCII subjects and bodies.
            MimeMessageHelper helper = new MimeMessageHelper(message, attachment != null, StandardCharsets.UTF_8.name());
            helper.setFrom(from);
            helper.setTo(to);
            helper.setSubject(subject);
            // The true flag marks the body as HTML instead of plain text.
            helper.setText(content, true);
            if (attachment != null) {
                helper.addAttachment(attachment.getName(), new FileSystemResource(attachment));
            }
            mailSender.send(message);
        } catch (MessagingException | MailException e) {
            log.error("发送邮件失败,to={}", to, e);
            throw new BaseException(ErrCodeEnum.EMAIL_CHECK_ERROR);
        }
    }
}
