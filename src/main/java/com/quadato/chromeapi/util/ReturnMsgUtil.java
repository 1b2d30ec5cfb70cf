package com.quadato.chromeapi.util;

import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONValidator;

/**
 * The JSON envelope of every answer: errCode and errMsg of ErrCodeEnum, and the data.
 */
public class ReturnMsgUtil {

    /**
     * A String that holds JSON goes in as JSON, any other String as text.
     */
    public static String buildSucRetMsg(Object data) {
        if (data instanceof String && JSONValidator.from((String) data).validate()) {
            data = JSON.parse((String) data);
        }
        return buildRetMsg(ErrCodeEnum.SUCCESS, ErrCodeEnum.SUCCESS.getErrMsg(), data);
    }

    public static String buildFailRetMsg(ErrCodeEnum errCodeEnum) {
        return buildFailRetMsg(errCodeEnum, errCodeEnum.getErrMsg());
    }

    public static String buildFailRetMsg(ErrCodeEnum errCodeEnum, String errMsg) {
        return buildRetMsg(errCodeEnum, errMsg, null);
    }

    private static String buildRetMsg(ErrCodeEnum errCodeEnum, String errMsg, Object data) {
        JSONObject jsonObject = new JSONObject(true);
        jsonObject.put("errCode", errCodeEnum.getErrCode());
        jsonObject.put("errMsg", errMsg);
        jsonObject.put("data", data);
        return jsonObject.toJSONString();
    }
}
