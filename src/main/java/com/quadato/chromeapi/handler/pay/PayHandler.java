/*
 * Runs the life of a payment order, from creating the provider payment link to confirming payment
 * and extending the buyer's membership. createPayUrl stores a local order and asks the channel's
 * IPayService for a pay URL and prepay id, which it then saves on the order. capturePayOrder later
 * finds that order by the prepay id (sent back as the token) and asks the provider for its status.
 * If the user has paid but the payment is not yet captured, it runs a capture, then marks the
 * order successful and extends membership. A membership log row for an order marks it as already
 * handled.
 */
package com.quadato.chromeapi.handler.pay;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.bo.CreatePayOrderBO;
import com.quadato.chromeapi.controller.vo.CapturePayOrderVO;
import com.quadato.chromeapi.controller.vo.CreatePayOrderVO;
import com.quadato.chromeapi.controller.vo.QueryPayOrderVO;
import com.quadato.chromeapi.db.handler.PayOrderDbHandler;
import com.quadato.chromeapi.db.handler.ProductInfoDbHandler;
import com.quadato.chromeapi.db.handler.UserMemberInfoDbHandler;
import com.quadato.chromeapi.db.handler.UserMemberLogDbHandler;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.db.model.ChromeProductInfo;
import com.quadato.chromeapi.db.model.ChromeUserMemberInfo;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.PayStatusEnum;
import com.quadato.chromeapi.enums.UserMemberTypeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.service.UserService;
import com.quadato.chromeapi.service.pay.IPayService;
import com.quadato.chromeapi.service.pay.PayServiceFactory;
import com.quadato.chromeapi.util.ChromeDateUtil;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.alibaba.fastjson.JSON;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class PayHandler {

    private static final Logger log = LoggerFactory.getLogger(PayHandler.class);

    @Autowired
    private PayServiceFactory payServiceFactory;
    @Autowired
    private PayOrderDbHandler payOrderDbHandler;
    @Autowired
    private ProductInfoDbHandler productInfoDbHandler;
    @Autowired
    private UserMemberInfoDbHandler userMemberInfoDbHandler;
    @Autowired
    private UserMemberLogDbHandler userMemberLogDbHandler;
    @Autowired
    private UserService userService;

    /**
     * The user is resolved first because the order row is inserted with that user.
     */
    public CreatePayOrderVO createPayUrl(CreatePayOrderBO bo) {
        ChromeUsers chromeUsers = userService.checkUser(bo.getApiKey());

        ChromeProductInfo chromeProductInfo = productInfoDbHandler.getByProductId(bo.getProductId());
        ChromePayOrder chromePayOrder = payOrderDbHandler.insert(chromeUsers, chromeProductInfo, bo);

        IPayService payService = payServiceFactory.getPayService(bo.getChannelId());
        String payOrderId = chromePayOrder.getPayOrderId();
        CreatePayOrderVO createPayOrderVO = payService.createPayUrl(bo, chromePayOrder, chromeUsers);

        CreatePayOrderVO retVo = new CreatePayOrderVO();
        // Copies the matching fields of the stored order into the reply, then sets the ids and URL
        // from the channel's answer.
        BeanUtils.copyProperties(chromePayOrder, retVo);
        retVo.setPayOrderId(payOrderId);
        // The channel's send order id is passed to getDefaultStr with the local payOrderId as the
        // default.
        retVo.setSendOrderId(ChromeStringUtil.getDefaultStr(createPayOrderVO.getSendOrderId(), payOrderId));
        retVo.setPayUrl(createPayOrderVO.getPayUrl());
        // The prepay id saved next is the key capturePayOrder later uses to find this order.
        retVo.setPrepayId(createPayOrderVO.getPrepayId());

        //更新prepayId
        payOrderDbHandler.updatePrePayId(retVo.getPayOrderId(), retVo);
        return retVo;
    }

    /**
     * The token is matched against the stored prepay id, so it must come from a createPayUrl call.
     */
    public ChromePayOrder capturePayOrder(CapturePayOrderBO bo) {
        checkCaptureParam(bo);           //参数为空校验
        ChromePayOrder chromePayOrder = payOrderDbHandler.getByPrepayIdException(bo.getToken());

        String payOrderId = chromePayOrder.getPayOrderId();
        // If the order is SUCCESS and a membership log exists, the call returns without contacting
        // the provider, so repeated calls do nothing. A SUCCESS order with no log goes on, so its
        // membership still gets applied.
        if (chromePayOrder.getStatus().equals(PayStatusEnum.SUCCESS.getStatus())
                && isUpdated(payOrderId)) {
            log.info("支付单对应的会员信息，已经更新，无需重复处理，payOrderId={}", payOrderId);
            return chromePayOrder;
        }
        // The channel comes from the stored order, not from the request.
        IPayService payService = payServiceFactory.getPayService(chromePayOrder.getPayChannel());
        //判断是否购买成功
        QueryPayOrderVO queryPayOrderVO = payService.queryOrderInfo(chromePayOrder.getPrepayId(), chromePayOrder);

        // Only provider states SUCCESS and USER_PAY go on. Any other state throws
        // ORDER_QUERY_FAIL_ERROR.
        if (PayStatusEnum.SUCCESS.getStatus() != queryPayOrderVO.getStatus()   //user pay, 支付成功的
                && PayStatusEnum.USER_PAY.getStatus() != queryPayOrderVO.getStatus()) {
            log.info("查询后，订单非成功态，payOrderId={}", payOrderId);
            throw new BaseException(ErrCodeEnum.ORDER_QUERY_FAIL_ERROR);
        }

        //更新用户支付状态
        payOrderDbHandler.updateUserPayStatus(payOrderId, bo);
        // Starts as the query's trade id and is replaced by the capture's id when a capture runs.
        String outTradeId = queryPayOrderVO.getOutTradeId();

        //如果还没支付成功，调用capture
        if (PayStatusEnum.USER_PAY.getStatus() == queryPayOrderVO.getStatus()) {
            // USER_PAY means payment is not yet successful, so a capture is made. If the capture
            // returns null or a status other than SUCCESS, the order is returned as loaded,
            // without error and without any membership change.
            CapturePayOrderVO capturePayOrderVO = payService.captureOrder(bo, chromePayOrder);
            if (capturePayOrderVO == null || capturePayOrderVO.getStatus() != PayStatusEnum.SUCCESS.getStatus()) {
                log.info("capture订单失败，payOrderId={},status={}", payOrderId,
                        capturePayOrderVO == null ? null : capturePayOrderVO.getStatus());
                return chromePayOrder;
            }
            outTradeId = capturePayOrderVO.getOutTradeId();
        }
        //更新支付状态,会员信息
        return updatePaySuccessAndMemberInfo(payOrderId, outTradeId);
    }

    /**
     * The status is written first and the order is then re-read, so the membership update works
     * from the stored row. This method is public, so it can also be called outside the capture
     * flow.
     */
    public ChromePayOrder updatePaySuccessAndMemberInfo(String payOrderId, String outTradeId) {
        //更新订单状态
        payOrderDbHandler.updatePayStatusSuccess(payOrderId, outTradeId);
        ChromePayOrder queryPayOrder = payOrderDbHandler.getByPayOrderIdException(payOrderId);
        //更新会员信息
        updateMemberInfo(queryPayOrder);
        return queryPayOrder;
    }

    /**
     * A membership log row for this order is the marker that its membership was already applied.
     */
    private boolean isUpdated(String payOrderId) {
        return userMemberLogDbHandler.getByPayOrderId(payOrderId) != null;
    }

    /**
     * Only products whose member type is VALIDATE_TIMES extend an expiry. Other types change
     * nothing here.
     */
    private void updateMemberInfo(ChromePayOrder chromePayOrder) {
        ChromeProductInfo productInfo = productInfoDbHandler.getByProductId(chromePayOrder.getProductId());

        //只处理有效期类型，其他类型不处理
        if (UserMemberTypeEnum.VALIDATE_TIMES.getId() == productInfo.getMemberType()) {
            log.info("有效期类型支付单，更新过期时间");
            updateExpireTime(productInfo, chromePayOrder);
        }
    }

    /**
     * Days are added to the stored expiry if it is still in the future, otherwise to now. With
     * timesAdd 30, an expiry 5 days ahead becomes 35 days from now. A past or null expiry becomes
     * 30 days from now.
     */
    public void updateExpireTime(ChromeProductInfo chromeProductInfo, ChromePayOrder chromePayOrder) {
        long userId = chromePayOrder.getUserId();
        int merchId = chromePayOrder.getMerchId();
        int addDay = chromeProductInfo.getTimesAdd();   //增加的天数

        Date nowDate = new Date();
        Date nowExpireTime = nowDate;  //当前过期时间
        final ChromeUserMemberInfo userMemberInfo =
                userMemberInfoDbHandler.getByUserIdAndMerchId(userId, merchId);

        Date dbExpireTime = userMemberInfo.getExpireTime();
        if (dbExpireTime != null && dbExpireTime.after(nowDate)) {
            //当前过期时间在当前时间之后的，在此基础上增加
            nowExpireTime = userMemberInfo.getExpireTime();
        }

        Date expireTime = ChromeDateUtil.getNDaysLater(nowExpireTime, addDay);
        // A DuplicateKeyException is only logged, and the method returns normally. Any other
        // failure is logged and rethrown as UPDATE_DB_ERROR.
        try {
            userMemberInfoDbHandler.updateExpireTime(userMemberInfo, chromePayOrder, expireTime, chromeProductInfo);
        } catch (DuplicateKeyException e) {
            log.info("更新会员信息主键冲突,{}", chromePayOrder.getPayOrderId());
        } catch (Exception e) {
            log.error("更新会员信息异常,payOrderId={},merchId={}", chromePayOrder.getPayOrderId(), chromePayOrder.getMerchId(), e);
            throw new BaseException(ErrCodeEnum.UPDATE_DB_ERROR);
        }
    }

    /**
     * A blank token or a blank payer id throws PARAM_EMPTY_ERROR, after logging the whole request
     * as JSON.
     */
    private void checkCaptureParam(CapturePayOrderBO bo) {
        if (ChromeStringUtil.isHaveBlank(bo.getToken(), bo.getPayerId())) {
            log.error("参数校验不通过，CapturePayOrderBO={}", JSON.toJSONString(bo));
            throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
        }
    }
}
