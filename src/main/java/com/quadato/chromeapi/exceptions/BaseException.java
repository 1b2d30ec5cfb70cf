/*
 * Runtime exception that carries an error-code enum along with its message. Callers can turn it
 * into a failure reply through buildReturnMsg.
 */
package com.quadato.chromeapi.exceptions;

import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.util.ReturnMsgUtil;

import org.slf4j.helpers.MessageFormatter;

public class BaseException extends RuntimeException {

    private ErrCodeEnum errCodeEnum;

    public BaseException(ErrCodeEnum errCodeEnum, String errMsg) {
        super(errMsg);
        this.errCodeEnum = errCodeEnum;
    }

    /**
     * SLF4J's formatter fills each {} in errMsg with the next param, in order. For example, "bad
     * {}" with "x" becomes "bad x".
     */
    public BaseException(ErrCodeEnum errCodeEnum, String errMsg, Object... params) {
        super(MessageFormatter.arrayFormat(errMsg, params).getMessage());
        this.errCodeEnum = errCodeEnum;
    }

    public BaseException(ErrCodeEnum errCodeEnum) {
        super(errCodeEnum.getErrMsg());
        this.errCodeEnum = errCodeEnum;
    }

    public ErrCodeEnum getErrCodeEnum() {
        return errCodeEnum;
    }

    /**
     * Passes the stored code and the final message, whether formatted or taken from the code's
     * default text, to the failure-reply builder.
     */
    public String buildReturnMsg() {
        return ReturnMsgUtil.buildFailRetMsg(errCodeEnum, getMessage());
    }

    public static void main(String[] args) {
        System.out.println(new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR));
        System.out.println(new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR).buildReturnMsg());
        System.out.println(new BaseException(ErrCodeEnum.API_KEY_NOT_EXIST_ERROR,"string is error,{}","zhangsan").getMessage());
    }
}
