/*
 * Catalogs each result the API can report, each with a code string, an English message for callers
 * and a Chinese description. Codes are grouped by prefix range: E0000 success, E0001–E0013
 * request, order, sign, notify, email and short-URL failures, E0051 database, E0101 open API,
 * E0151–E0152 code keys, and E9999 as the catch-all. MerchantInfoEnum.findByMerchId throws a
 * BaseException carrying MERCHANT_NOT_EXIST_ERROR.
 */
package com.quadato.chromeapi.enums;

/**
 * errcode enums
 *
 */
public enum ErrCodeEnum {

    SUCCESS("E0000", "success", "成功"),

    API_KEY_NOT_EXIST_ERROR("E0001", "api key not exist,please check your api key", "apiKey 不存在"),

    MERCHANT_NOT_EXIST_ERROR("E0002", "request url is not exist,please try again or send email to us", "商户号不存在"),

    PARAM_EMPTY_ERROR("E0003", "some param is empty or unavailable", "参数为空，或者参数错误"),

    ORDER_CRATE_ERROR("E0004", "sorry,we can not create pay order", "订单创建失败"),

    /**
     * E0005, E0006, E0007 and E0051 share this exact English message, so callers cannot tell them
     * apart by errMsg; errCode or desc separates them.
     */
    ORDER_UPDATE_ERROR("E0005", "Sorry, there are some exceptions in the payment process", "支付流程出现异常"),

    ORDER_CAPTURE_ERROR("E0006", "Sorry, there are some exceptions in the payment process", "capture订单出现异常"),

    ORDER_QUERY_ERROR("E0007", "Sorry, there are some exceptions in the payment process", "查询订单出现异常"),

    ORDER_QUERY_FAIL_ERROR("E0008", "Sorry, Order payment failed", "查询后，订单状态非成功态，无需处理"),

    API_KEY_NOT_MATCH_ERROR("E0009", "api key not match the current plugin,please check your api key",
        "apiKey 和商户号不匹配"),

    SIGN_VERIFY_ERROR("E0010", "sign verify error", "签名验证不通过"),

    NOTIFY_HANDLE_ERROR("E0011", "notify handle fail", "回调处理失败"),

    EMAIL_CHECK_ERROR("E0012", "send email failed,please check your email address", "邮件发送失败，请检查邮箱"),

    SHORT_URL_CREATE_ERROR("E0013", "create short url failed", "生成短链接失败"),

    UPDATE_DB_ERROR("E0051", "Sorry, there are some exceptions in the payment process", "数据库更新异常"),

    OPEN_API_CALL_ERROR("E0101", "call open api failed", "调用openAPI失败"),

    CODE_KEY_ERROR("E0151", "code key not exist", "code key不存在"),

    CODE_LEFT_COUNT_ERROR("E0152", "No times available, you may need to top up", "无可用次数，需要充值"),

    SYSTEM_ERROR("E9999", "system error,please contact us", "处理异常");

    private String errCode;

    private String errMsg;

    private String desc;

    public String getDesc() {
        return desc;
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * Returns the English text; getDesc returns the Chinese one.
     */
    public String getErrMsg() {
        return errMsg;
    }

    ErrCodeEnum(String errCode, String errMsg, String desc) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.desc = desc;
    }
}
