/*
 * Connects the pay flow to PayPal's Orders API. createPayUrl builds a CAPTURE-intent order and
 * returns the buyer's approval link, storing PayPal's order id as the prepay id. captureOrder and
 * queryOrderInfo later use that prepay id to capture the money or read the order status. Each call
 * builds a new PayPalHttpClient from ApplicationValues, picking live or sandbox, and checkResponse
 * validates every SDK response before its result is read.
 */
package com.quadato.chromeapi.service.channels.paypal;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.bo.CreatePayOrderBO;
import com.quadato.chromeapi.common.http.ChromeHttpClientAuth;
import com.quadato.chromeapi.config.ApplicationValues;
import com.quadato.chromeapi.constant.ChromeConstant;
import com.quadato.chromeapi.controller.vo.CapturePayOrderVO;
import com.quadato.chromeapi.controller.vo.CreatePayOrderVO;
import com.quadato.chromeapi.controller.vo.QueryPayOrderVO;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.MerchantInfoEnum;
import com.quadato.chromeapi.enums.PayStatusEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.service.channels.paypal.constant.PayPalConstant;
import com.quadato.chromeapi.service.pay.IPayService;
import com.quadato.chromeapi.util.ChromeAmountUtil;
import com.quadato.chromeapi.util.ChromeListUtil;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.paypal.core.PayPalEnvironment;
import com.paypal.core.PayPalHttpClient;
import com.paypal.http.HttpResponse;
import com.paypal.orders.AmountWithBreakdown;
import com.paypal.orders.ApplicationContext;
import com.paypal.orders.Capture;
import com.paypal.orders.LinkDescription;
import com.paypal.orders.Order;
import com.paypal.orders.OrderRequest;
import com.paypal.orders.OrdersCaptureRequest;
import com.paypal.orders.OrdersCreateRequest;
import com.paypal.orders.OrdersGetRequest;
import com.paypal.orders.PurchaseUnit;
import com.paypal.orders.PurchaseUnitRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("pay_service_1")
public class PayPalPayService implements IPayService {

    private static final Logger log = LoggerFactory.getLogger(PayPalPayService.class);
    @Autowired
    private ApplicationValues applicationValues;

    @Autowired
    private ChromeHttpClientAuth httpClientAuth;

    /**
     * Form value for grant_type in getToken's token request.
     */
    private String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";

    /**
     * Order and capture status strings as PayPal returns them. SAVED and PAYER_ACTION_REQUIRED
     * have no case in convertToPayStatus, so they reach its default branch and map to FAIL.
     */
    private static final String STATUS_CREATED = "CREATED";

    private static final String STATUS_SAVED = "SAVED";

    private static final String STATUS_APPROVED = "APPROVED";

    private static final String STATUS_VOIDED = "VOIDED";

    private static final String STATUS_COMPLETED = "COMPLETED";

    private static final String STATUS_PAYER_ACTION_REQUIRED = "PAYER_ACTION_REQUIRED";

    /**
     * Builds the order request, sends it through getPayLink, then insists on a non-blank approval
     * URL before returning. The users argument is not read here.
     */
    @Override
    public CreatePayOrderVO createPayUrl(CreatePayOrderBO bo,ChromePayOrder payOrder, ChromeUsers users) {
        OrdersCreateRequest request = createPayPalOrder(bo,payOrder);
        CreatePayOrderVO vo = getPayLink(request,payOrder);
        // getPayLink already throws when no approve link exists, but a link with a blank href
        // would still get through without this check.
        if(vo == null || ChromeStringUtil.isBlank(vo.getPayUrl())){
            throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
        }
        return  vo;
    }

    @Override
    public CapturePayOrderVO captureOrder(CapturePayOrderBO bo, ChromePayOrder payOrder) {
        try {
            CapturePayOrderVO vo = new CapturePayOrderVO();
            // The prepay id is the PayPal order id that getPayLink saved, so this only works on an
            // order created by createPayUrl that the buyer has approved.
            OrdersCaptureRequest request = new OrdersCaptureRequest(payOrder.getPrepayId());
            request.requestBody(new OrderRequest());
            // Sets PayPal's request-id header so a retried capture of the same pay order is
            // treated as the same request. For pay order P123 the header is capture_P123.
            request.payPalRequestId("capture_"+payOrder.getPayOrderId());
            HttpResponse<Order> response = client().execute(request);
            checkResponse(response);
            List<PurchaseUnit> purchaseUnits = response.result().purchaseUnits();
            // A successful response without purchase units cannot yield a capture id, so it is
            // treated as a capture failure.
            if(ChromeListUtil.isEmpty(purchaseUnits)){
                log.error("capture 返回的purchaseUnits为空");
                throw new BaseException(ErrCodeEnum.ORDER_CAPTURE_ERROR);
            }
            // Returns on the first capture that is COMPLETED (SUCCESS) or PENDING (USER_PAY).
            // Captures in any other status are only logged, and the loop moves on to the next one.
            for (PurchaseUnit purchaseUnit : response.result().purchaseUnits()) {
                for (Capture capture : purchaseUnit.payments().captures()) {
                    log.info("response.result().id={},capture id={},status={},invoice_id={}",response.result().id(),capture.id(), capture.status(), capture.invoiceId());
                    vo.setOutTradeId(capture.id());
                    vo.setPayOrderId(capture.invoiceId());
                    if(STATUS_COMPLETED.equals(capture.status())){
                        vo.setStatus(PayStatusEnum.SUCCESS.getStatus());
                        return vo;
                    }else if("PENDING".equals(capture.status())){
                        String errorMsg = "PENDING";
                        if(capture.captureStatusDetails() != null && capture.captureStatusDetails().reason() != null){
                            errorMsg = capture.captureStatusDetails().reason();
                        }
                        vo.setErrorMsg(errorMsg);
                        vo.setStatus(PayStatusEnum.USER_PAY.getStatus());
                        log.info("支付成功,状态为=PENDING:{}",errorMsg);
                        return vo;
                    }
                    log.warn("订单状态非终态：{}",capture.status());
                }
            }
            // Reached when no capture was COMPLETED or PENDING, so callers receive null rather
            // than an exception.
            return null;
        } catch (IOException e) {
            log.error("调用paypal扣款失败，失败原因 {}",e.getMessage());
            throw new BaseException(ErrCodeEnum.ORDER_CAPTURE_ERROR);
        }
    }

    @Override
    public QueryPayOrderVO queryOrderInfo(String prepayId, ChromePayOrder payOrder) {
        try {
            QueryPayOrderVO vo = new QueryPayOrderVO();
            OrdersGetRequest request = new OrdersGetRequest(prepayId);
            HttpResponse<Order> response = client().execute(request);
            checkResponse(response);
            String paypalStatus = response.result().status();
            String payOrderId = payOrder.getPayOrderId();
            PayStatusEnum statusEnum = convertToPayStatus(paypalStatus);
            // The capture id exists only once the order is COMPLETED, so it is looked up only in
            // the SUCCESS case. For other statuses outTradeId stays unset.
            if(statusEnum == PayStatusEnum.SUCCESS){
                log.info("查询订单已经支付成功，获取outTradeId,payOrderId={}",payOrderId);
                vo.setOutTradeId(getOutTradeId(response));
            }
            log.info("订单当前状态：paypalStatus={},payOrderId={},after convert status={}",paypalStatus,payOrderId,statusEnum);
            vo.setStatus(statusEnum.getStatus());
            return vo;
        } catch (IOException e) {
            log.error("调用paypal 查询失败，失败原因 {}",e.getMessage());
            throw new BaseException(ErrCodeEnum.ORDER_QUERY_ERROR);
        }


    }

    /**
     * Returns the id of the first capture of the first purchase unit. Each level is checked for
     * null or empty first, so an order without captures gives null instead of throwing.
     */
    private String getOutTradeId(HttpResponse<Order> response) {
        if(response.result() != null && ChromeListUtil.isNotEmpty(response.result().purchaseUnits())
                && response.result().purchaseUnits().get(0).payments() != null
                && ChromeListUtil.isNotEmpty(response.result().purchaseUnits().get(0).payments().captures())
        ) {
                return response.result().purchaseUnits().get(0).payments().captures().get(0).id();
        }
        return null;
    }

    /**
     * Maps the PayPal order status to the internal status: COMPLETED to SUCCESS, APPROVED to
     * USER_PAY, CREATED to PREPARE_PAY, and VOIDED or any other string to FAIL. A null status
     * throws NullPointerException, because a Java switch on a String dereferences it.
     */
    private PayStatusEnum convertToPayStatus(String status) {
        switch (status) {
            case STATUS_COMPLETED:
                return PayStatusEnum.SUCCESS;
            case STATUS_APPROVED:
                return PayStatusEnum.USER_PAY;
            case STATUS_CREATED:
                return PayStatusEnum.PREPARE_PAY;
            case STATUS_VOIDED:
                return PayStatusEnum.FAIL;

            // 其他状态（保持默认处理）
            default:
                return PayStatusEnum.FAIL;
        }
    }


    /**
     * Joins the base URL and the auth path with ChromeConstant.PATTERN_TWO_NO_SPLIT. It then posts
     * a client-credentials form through httpClientAuth and returns the string that postFormPaypal
     * gives back.
     */
    public String getToken() {
        String url = String.format(ChromeConstant.PATTERN_TWO_NO_SPLIT, applicationValues.getBaseUrl(), applicationValues.getAuthUrl());
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("grant_type",GRANT_TYPE_CLIENT_CREDENTIALS);
        return httpClientAuth.postFormPaypal(url,paramMap, null);
    }

    /**
     * Builds a new client on every call from the configured client id and secret. Only the exact
     * value live selects the live environment, and any other value falls back to sandbox.
     */
    public PayPalHttpClient client(){
        PayPalEnvironment environment;
        if(ChromeStringUtil.equals("live", applicationValues.getPaypalEnv())){
            environment= new PayPalEnvironment.Live(applicationValues.getClientId(), applicationValues.getSecret());
        }else{
            environment= new PayPalEnvironment.Sandbox(applicationValues.getClientId(), applicationValues.getSecret());
        }
        return new PayPalHttpClient(environment);
    }


    /**
     * Builds a single-unit order for the full pay order amount in USD. The amount goes through
     * ChromeAmountUtil.fenToYuan before it becomes the PayPal value string.
     */
    private OrdersCreateRequest createPayPalOrder(CreatePayOrderBO bo,ChromePayOrder payOrder) {
        OrdersCreateRequest request = new OrdersCreateRequest();
        request.header("Content-Type", "application/json");
        OrderRequest orderRequest = new OrderRequest();
        // CAPTURE intent means the buyer only authorizes on PayPal's page, and the money moves
        // when captureOrder runs after approval.
        orderRequest.checkoutPaymentIntent("CAPTURE");

        // Cancel and return share the same URL, so the return page cannot tell them apart by
        // address alone. PAY_NOW sets the label of the final button on PayPal's page.
        ApplicationContext payPalApplicationContext = new ApplicationContext()
                .brandName("shop.example")    //用户头像信息中心显示公司名称
                .cancelUrl(applicationValues.getPaypalReturnUrl())
                .returnUrl(applicationValues.getPaypalReturnUrl())
                .userAction("PAY_NOW");

        orderRequest.applicationContext(payPalApplicationContext);
        List<PurchaseUnitRequest> purchaseUnitRequests = new ArrayList<>();
        // The pay order id is sent as both custom id and invoice id. captureOrder reads the
        // invoice id back from the capture to fill payOrderId.
        PurchaseUnitRequest purchaseUnitRequest = new PurchaseUnitRequest()
                .description(getShopDescription(payOrder))
                .customId(payOrder.getPayOrderId())
                .invoiceId(payOrder.getPayOrderId())
                .amountWithBreakdown(new AmountWithBreakdown()
                        .currencyCode(PayPalConstant.CURRENCY_USD)
                        .value(ChromeAmountUtil.fenToYuan(payOrder.getAmount()))
                );
        purchaseUnitRequests.add(purchaseUnitRequest);
        orderRequest.purchaseUnits(purchaseUnitRequests);
        request.requestBody(orderRequest);
        return request;
    }

    /**
     * Uses the merchant's title as the purchase unit description. The enum lookup result is
     * dereferenced directly.
     */
    private String getShopDescription(ChromePayOrder payOrder) {
        return MerchantInfoEnum.findByMerchId(payOrder.getMerchId()).getTitle();
    }

    /**
     * Sends the create request and returns the approve link with the PayPal order id as the prepay
     * id. The broad catch also wraps the BaseException thrown when no approve link exists, so
     * every failure leaves as ORDER_CRATE_ERROR with the stack trace logged.
     */
    private CreatePayOrderVO getPayLink(OrdersCreateRequest request,ChromePayOrder payOrder) {
        HttpResponse<Order> response = null;
        CreatePayOrderVO vo = new CreatePayOrderVO();
        try {
            response = client().execute(request);
            vo.setSendOrderId(payOrder.getPayOrderId());
            checkResponse(response);
            Order order = response.result();
            log.info("请求paypal后，返回参数,id={},updateTime={},status={},payer={}",order.id(),order.updateTime(),order.status(),order.payer());

            // Only the link whose rel equals PayPalConstant.LINK_NAME_APPROVE is the buyer-facing
            // payment page. Other links in the response are skipped.
            for (LinkDescription link : order.links()) {
                if (link.rel().equals(PayPalConstant.LINK_NAME_APPROVE)) {
                    vo.setPayUrl(link.href());
                    vo.setPrepayId(order.id());
                    return vo;
                }
            }
            log.warn("未获取到，链接名称为 approve 的链接");
            throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);

        }catch (Exception e){
            log.error("调用paypal接口失败,",e);
            throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
        }
    }

    /**
     * Rejects a null response, a non-2xx status, or a missing order body, in that order, so
     * callers can read result() safely. The capture and query paths share it, so their failures
     * here also carry ORDER_CRATE_ERROR.
     */
    private void checkResponse(HttpResponse<Order> response) {
        if(response == null){
            log.error("paypal接口返回为空");
            throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
        }
        if(!isSuccessResp(response.statusCode())){
            log.error("paypal接口返回非200-300，http code={}",response.statusCode());
            throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
        }
        if(response.result() == null){
            log.error("请求paypal后，返回的订单信息为空");
            throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
        }
    }

    /**
     * Accepts 200 to 299 inclusive. For example, 201 passes and 300 fails.
     */
    private boolean isSuccessResp(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }
}
