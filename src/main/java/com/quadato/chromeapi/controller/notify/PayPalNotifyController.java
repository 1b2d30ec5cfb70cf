/*
 * Receives PayPal webhook callbacks and acts on them only after checkSign has verified the body
 * against one of the configured webhook ids. handleNotify reads the event's resource object. An
 * APPROVED event asks PayHandler to capture the order, a COMPLETED event marks the pay order paid
 * and updates member info, and refund or reversal events are only logged. Any exception leads
 * notifyPay to answer HTTP 503 with "fail", and success gives 200 with "success".
 */
package com.quadato.chromeapi.controller.notify;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.config.ApplicationValues;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.handler.pay.PayHandler;
import com.quadato.chromeapi.service.channels.paypal.constant.PayPalConstant;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.paypal.api.payments.Event;
import com.paypal.base.rest.APIContext;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PayPalNotifyController {

    private static final Logger log = LoggerFactory.getLogger(PayPalNotifyController.class);

    @Autowired
    private ApplicationValues applicationValues;
    @Autowired
    private PayHandler payHandler;


    //成功状态
    private static final String STATUS_COMPLETED = "COMPLETED";
    /**
     * Together with COMPLETED, these are the only resource statuses that get past the early return
     * in handleNotify.
     */
    private static final String STATUS_APPROVED = "APPROVED";



    @RequestMapping(value = "/paypal/pay/notify")
    public String notifyPay(HttpServletResponse response,@RequestHeader Map<String,String> headers,@RequestBody String requestBody) {
        // The signature check runs before handling, so an unverified body never reaches capture or
        // the success update.
        try {
            //验签回调
            checkSign(headers,requestBody);

            //处理回调
            handleNotify(requestBody);

            response.setStatus(HttpStatus.OK.value());
            return "success";
        } catch (BaseException e) {
            log.error("paypal 回调出现业务异常,{},",e.getMessage(),e);
            // A non-2xx status tells the sender that the delivery was not processed.
            response.setStatus(HttpStatus.SERVICE_UNAVAILABLE.value());
            return "fail";
        }catch (Exception e) {
            log.error("回调出现预期外异常,", e);
            response.setStatus(HttpStatus.SERVICE_UNAVAILABLE.value());
            return "fail";
        }
    }

    private void handleNotify(String  requestBody) {
        JSONObject requestJson = JSON.parseObject(requestBody);
        // A body that is not a JSON object, or that has no "resource" object, ends here as
        // NOTIFY_HANDLE_ERROR, which notifyPay turns into a 503.
        JSONObject resourceJson = requestJson == null ? null : requestJson.getJSONObject("resource");
        if (resourceJson == null) {
            throw new BaseException(ErrCodeEnum.NOTIFY_HANDLE_ERROR);
        }

        // The resource id is the token used for capture on approved events and the outside trade
        // id passed on when marking success.
        String token = resourceJson.getString("id");
        String status = resourceJson.getString("status");
        String eventType = requestJson.getString("event_type");
        // A capture resource carries our pay order id as invoice_id.
        String payOrderId = resourceJson.getString("invoice_id");
        //回调过来的不是成功态 或者是 APPROVED 则不需要调捕获
        if (!STATUS_COMPLETED.equals(status) && !STATUS_APPROVED.equals(status)) {
            // For other statuses, the invoice id is read from the first purchase unit only to be
            // logged, and the method returns without any capture or update.
            JSONArray purchaseArray = resourceJson.getJSONArray("purchase_units");
            JSONObject purchaseJson = purchaseArray.getJSONObject(0);
            if (purchaseJson != null) {
                payOrderId = purchaseJson.getString("invoice_id");
            }
            log.info("订单状态，非成功态/APPROVED，不进行capture,payderId={},token={},status={}",  payOrderId, token, status);
            return;
        }

        //成功态的回调
        String payerId = "";
        JSONObject payerJson = resourceJson.getJSONObject("payer");
        if (payerJson != null){
            payerId = payerJson.getString("payer_id");
        }
        // Dispatch goes by event_type rather than status, so a passing status paired with any
        // other event type falls through every branch and nothing happens.
        if (PayPalConstant.EventType.APPROVED.equals(eventType)) {//订单已批准，开始捕获订单
            doCapture(token,payerId);
        } else if (PayPalConstant.EventType.COMPLETED.equals(eventType)) {//代表订单捕获成功,更新订单和会员状态
            doUpdateSuccess(payOrderId,token);
        } else if (PayPalConstant.EventType.REFUNDED.equals(eventType)||PayPalConstant.EventType.REVERSED.equals(eventType)){
            log.error("接收到退款的回调:payOrderId={},requestJson={}",payOrderId,requestJson.toJSONString());
        }

    }

    /**
     * 捕获订单
     * @param token
     * @param payerId
     */
    private void doCapture(String token,String payerId){
        // The capture request needs only the approved order's token and the payer id.
        CapturePayOrderBO bo = new CapturePayOrderBO();
        bo.setToken(token);
        bo.setPayerId(payerId);
        payHandler.capturePayOrder(bo);
    }
    private void doUpdateSuccess(String payOrderId,String outTradeId){
        // payOrderId comes from the resource's invoice_id and outTradeId from its id.
        payHandler.updatePaySuccessAndMemberInfo(payOrderId,outTradeId);
    }




    /**
     * 校验回调信息
     *
     * @param headers
     * @param requestBody
     */

    private void checkSign(Map<String, String> headers, String requestBody) {
        try {

            // A new APIContext is built on every callback from the configured client id, secret
            // and environment.
            APIContext apiContext = new APIContext(applicationValues.getClientId(), applicationValues.getSecret(), applicationValues.getPaypalEnv());

            String webhookIds = applicationValues.getPaypalWebhookIds();
            boolean result = false;
            // 任一配置的webhook id验签通过即可
            for (String webhookId : webhookIds.split(",")) {
                apiContext.addConfiguration("webhook.id", webhookId);
                result = Event.validateReceivedEvent(apiContext, headers, requestBody);
                if (result) {
                    break;
                }
            }

            log.info("Webhook Validated:  " + result);
            if (!result) {
                throw new BaseException(ErrCodeEnum.SIGN_VERIFY_ERROR);
            }

        } catch (Exception e) {
            // Every failure, including the BaseException thrown just above for a false result, is
            // rethrown as SIGN_VERIFY_ERROR, so callers see a single error code.
            log.error("验签出现异常", e);
            throw new BaseException(ErrCodeEnum.SIGN_VERIFY_ERROR);
        }

    }
}
