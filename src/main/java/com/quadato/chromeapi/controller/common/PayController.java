/*
 * Handles payment flows through PayHandler: creating an order with its pay URL, exposing the
 * configured PayPal client id, and capturing an order. Order creation first records the caller's
 * IP through BaseController.getIpAddr. The returned amount is passed through
 * ChromeAmountUtil.fenToYuan. Capture turns a BaseException into a FAIL status inside a success
 * envelope.
 */
package com.quadato.chromeapi.controller.common;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.bo.CreatePayOrderBO;
import com.quadato.chromeapi.controller.base.BaseController;
import com.quadato.chromeapi.controller.vo.CreatePayOrderVO;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.enums.PayStatusEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.handler.pay.PayHandler;
import com.quadato.chromeapi.util.ChromeAmountUtil;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PayController extends BaseController {
    private final static Logger log = LoggerFactory.getLogger(PayController.class);

    @Autowired
    private PayHandler payHandler;

    /**
     * Read from the channel.paypal.clientId property and returned unchanged by getPayConfig.
     */
    @Value("${channel.paypal.clientId}")
    private String paypalClientId;

    @RequestMapping("/pay/order/create")
    @ResponseBody
    public String createPayOrder(HttpServletRequest request, CreatePayOrderBO bo) {
        // The IP is set on the BO before createPayUrl, so the handler receives it as part of the
        // order request.
        bo.setUserIp(super.getIpAddr(request));
        CreatePayOrderVO vo = payHandler.createPayUrl(bo);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payOrderId", vo.getPayOrderId());
        jsonObject.put("amount", ChromeAmountUtil.fenToYuan(vo.getAmount()));
        jsonObject.put("currency", vo.getCurrency());
        jsonObject.put("payUrl", vo.getPayUrl());
        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }

    @RequestMapping("/pay/config/get")
    @ResponseBody
    public String getPayConfig() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("paypalClientId", paypalClientId);
        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }

    @RequestMapping("/pay/order/capture")
    @ResponseBody
    public String captureOrder(CapturePayOrderBO bo) {
        JSONObject jsonObject = new JSONObject();
        // Only BaseException is caught here; any other exception propagates out of this method.
        try {
            ChromePayOrder payOrder = payHandler.capturePayOrder(bo);
            jsonObject.put("status", payOrder.getStatus());
        } catch (BaseException e) {
            jsonObject.put("status", PayStatusEnum.FAIL.getStatus());
            jsonObject.put("errMsg", e.buildReturnMsg());
        }
        // The envelope is a success in both branches, so callers must read status, and errMsg on
        // failure, to learn whether capture worked.
        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }
}
