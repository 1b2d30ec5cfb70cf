/*
 * Wraps every public method of a RestController class under the controller package, logging its
 * signature, its arguments as JSON, its result and the elapsed milliseconds. The advice returns
 * the controller's result as its toString text. It turns any thrown error into a message string
 * instead of letting it propagate: a BaseException yields its own buildReturnMsg, and anything
 * else yields a SYSTEM_ERROR message. getParam only feeds the log line and never changes the call.
 */
package com.quadato.chromeapi.aspect;

import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.alibaba.fastjson.JSON;
import com.google.common.base.Stopwatch;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.support.StandardMultipartHttpServletRequest;

@Component
@Aspect
public class ControllerAspect {

    private static final Logger log = LoggerFactory.getLogger(ControllerAspect.class);

    /**
     * 拦截所有controller
     */
    @Around(
            value = "execution(public * com.quadato.chromeapi.controller..*.*(..)) && @within(org.springframework.web.bind.annotation.RestController)")
    public Object handleControllerMethod(ProceedingJoinPoint pjp) {
        // Started before the arguments are logged, so the elapsed time includes their
        // serialization. Each exit path stops it once.
        final Stopwatch stopwatch = Stopwatch.createStarted();
        try {
            log.info("开始执行 controller，方法名：{},参数：{}", pjp.getSignature(), getParam(pjp));
            final Object object = pjp.proceed(pjp.getArgs());
            log.info("执行 controller 正常结束，方法名：{},返回值：{}", pjp.getSignature(), object == null ? "null" : object.toString());
            log.info("执行 controller 正常结束，方法名：{},耗时：{} 毫秒", pjp.getSignature(), stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
            // A non-null result is replaced by its toString text, so clients receive that string
            // rather than the object itself; null stays null.
            return object == null ? null : object.toString();
        } catch (final BaseException baseException) {
            // Business errors are logged at info level without a stack trace, and their built
            // message becomes the response.
            log.info("执行 controller 业务异常，方法名：{},耗时：{} 毫秒,异常原因：{}", pjp.getSignature(),
                    stopwatch.stop().elapsed(TimeUnit.MILLISECONDS),
                    baseException.buildReturnMsg());
            return baseException.buildReturnMsg();
        } catch (final Exception e) {
            log.error("出现预期外异常,", e);
            log.info("执行 controller 异常结束，方法名：{},耗时：{} 毫秒", pjp.getSignature(), stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
            return new BaseException(ErrCodeEnum.SYSTEM_ERROR).buildReturnMsg();
        } catch (final Throwable throwable) {
            // Errors and other throwables that are not Exceptions, which proceed can also raise,
            // end here, so nothing escapes the advice.
            log.error("出现预期外throwable,", throwable);
            log.info("执行 controller 异常结束，方法名：{},耗时：{} 毫秒", pjp.getSignature(), stopwatch.stop().elapsed(TimeUnit.MILLISECONDS));
            return new BaseException(ErrCodeEnum.SYSTEM_ERROR).buildReturnMsg();
        }
    }

    /**
     * Joins the JSON of each argument, one per line, for logging. Servlet request and response
     * arguments are left out, and any serialization failure returns a fixed placeholder instead of
     * failing the controller call.
     */
    private String getParam(ProceedingJoinPoint pjp) {
        final StringBuffer sb = new StringBuffer();
        try {
            final Object[] objects = pjp.getArgs();
            // No arguments gives an empty string.
            if (objects == null || objects.length <= 0) {
                return sb.toString();
            }
            for (final Object object : objects) {
                // Checked before HttpServletRequest because a multipart request is also an
                // HttpServletRequest. The break drops every later argument but keeps the ones
                // already appended.
                if (object instanceof StandardMultipartHttpServletRequest) {
                    // 有文件上传参数，无法格式化，直接跳出
                    sb.append("有文件上传参数，无法格式化");
                    break;
                } else if (object instanceof HttpServletRequest) {
                    log.info("HttpServletRequest 入参");
                } else if (object instanceof HttpServletResponse) {
                    log.info("HttpServletResponse 入参");
                } else {
                    sb.append(JSON.toJSONString(object)).append(System.lineSeparator());
                }
            }
            return sb.toString();
        } catch (final Exception e) {
            log.error("ControllerAspect 参数转换异常", e);
            return "未知";
        }
    }
}
