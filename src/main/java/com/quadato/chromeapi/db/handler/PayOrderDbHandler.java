/*
 * Persists payment orders and moves them through their statuses. insert creates an INIT order
 * whose order id and pay order id share one generated value. Each update method runs a conditional
 * DAO update. When that touches no row, it reloads the order and calls checkStatus to decide
 * whether the stored status already satisfies the transition. A reload that finds no order, or a
 * status that fails the check, throws a BaseException, so a repeated update is accepted once the
 * order already holds a matching status.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.bo.CreatePayOrderBO;
import com.quadato.chromeapi.controller.vo.CreatePayOrderVO;
import com.quadato.chromeapi.db.dao.ChromePayOrderDAO;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.db.model.ChromeProductInfo;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.enums.PayStatusEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeOrderUtil;
import com.google.common.collect.Lists;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

@Service
public class PayOrderDbHandler {
	private static final Logger log = LoggerFactory.getLogger(PayOrderDbHandler.class);

	@Autowired
	private ChromePayOrderDAO payOrderDAO;
	
	/**
	 * Amount, currency and product id come from the product, merchant and user ids from the user,
	 * and channel and IP from the request object.
	 */
	public ChromePayOrder insert(ChromeUsers users, ChromeProductInfo productInfo, CreatePayOrderBO bo) {
		String payOrderId = ChromeOrderUtil.createOrderId();

		ChromePayOrder payOrder = buildPayOrder(users, productInfo, bo, payOrderId);
		try {
			int count = payOrderDAO.insert(payOrder);
			// A zero-row insert is turned into DuplicateKeyException so it follows the same path
			// as a real key collision.
			if(count < 1) {
				throw new DuplicateKeyException("插入支付订单，影响条数为0");
			}else {
				return payOrder;
			}
			
		} catch (DuplicateKeyException e) {
			// 存在主键冲突，查询一次
			ChromePayOrder queryOrder = getByPayOrderIdException(payOrderId);
			// Reaching here means the lookup found the order, so the existing row is returned as
			// if just inserted; a missing row already threw ORDER_CRATE_ERROR from
			// getByPayOrderIdException.
			log.info("插入订单失败，但查询后，订单存在,payOrderId={}", payOrderId);
			return queryOrder;
		} catch (Exception e2) {
			log.error("插入订单发生其他异常,payOrderId={}" , payOrderId , e2);
			throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
		}
	}

	/**
	 * <pre>
	 * 查询订单id，如果为空，则抛出异常
	 * </pre>
	 * 
	 * @param payOrderId
	 */
	public ChromePayOrder getByPayOrderIdException(String payOrderId) {
		ChromePayOrder queryOrder = payOrderDAO.getByPayOrderId(payOrderId);
		if(queryOrder == null) {
			log.error("查询订单为空,payOrderId={}" , payOrderId);
			throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
		}
		return queryOrder;
	}
	
	/**
	 * <pre>
	 *  查询订单id，如果为空，则抛出异常
	 * </pre>
	 * 
	 * @param prepayId
	 * @return
	 */
	public ChromePayOrder getByPrepayIdException(String prepayId) {
		ChromePayOrder queryOrder = payOrderDAO.getByPrepayId(prepayId);
		if(queryOrder == null) {
			log.error("根据预支付单号查询订单为空,prepayId={}" , prepayId);
			throw new BaseException(ErrCodeEnum.ORDER_CRATE_ERROR);
		}
		return queryOrder;
	}

	private ChromePayOrder buildPayOrder(ChromeUsers users, ChromeProductInfo productInfo, CreatePayOrderBO bo, String payOrderId) {
		ChromePayOrder payOrder = new ChromePayOrder();
		
		Date now = new Date();
		
		payOrder.setAmount(productInfo.getAmount());
		payOrder.setCreateTime(now);
		payOrder.setCurrency(productInfo.getCurrency());
		payOrder.setMerchId(users.getMerchId());
		payOrder.setPayChannel(bo.getChannelId());
		payOrder.setStatus(PayStatusEnum.INIT.getStatus());
		payOrder.setUpdateTime(now);
		payOrder.setUserId(users.getId());
		payOrder.setUserIp(bo.getUserIp());
		payOrder.setPayOrderId(payOrderId);
		payOrder.setOrderId(payOrderId);
		payOrder.setProductId(productInfo.getId());
		
		return payOrder;
	}

	/**
	 * <pre>
	 * 更新预支付信息
	 * </pre>
	 * 
	 * @param vo 
	 * @param payOrderId 
	 */
	public void updatePrePayId(String payOrderId, CreatePayOrderVO vo) {
		// Stores the prepay id and send order id from the VO; a zero count is accepted when the
		// order already shows PREPARE_PAY, USER_PAY, SUCCESS or FAIL.
		int count = payOrderDAO.updatePrepayInfo(payOrderId, vo.getPrepayId() , vo.getSendOrderId());
		if(count < 1) {
			log.warn("更新订单状态，影响条数为0,payOrderId={}" , payOrderId);
			ChromePayOrder queryOrder = getByPayOrderIdException(payOrderId);
			if(!checkStatus(PayStatusEnum.PREPARE_PAY, queryOrder.getStatus())) {
				log.error("更新订单状态为预支付成功，影响条数为0，订单状态不符合预期，status={}",queryOrder.getStatus());
				throw new BaseException(ErrCodeEnum.ORDER_UPDATE_ERROR);
			}
		}	
	}

	/**
	 * <pre>
	 *  更新订单状态为用户支付
	 * </pre>
	 * 
	 * @param payOrderId
	 */
	public void updateUserPayStatus(String payOrderId, CapturePayOrderBO bo) {
		// The current time and payer id are written; zero rows are tolerated only if the stored
		// status is USER_PAY, SUCCESS or FAIL.
		int count = payOrderDAO.updateUserPayStatus(payOrderId, new Date(), bo.getPayerId());
		if(count < 1) {
			log.warn("更新订单状态为用户支付成功，影响条数为0,payOrderId={}" , payOrderId);
			ChromePayOrder queryOrder = getByPayOrderIdException(payOrderId);
			if(!checkStatus(PayStatusEnum.USER_PAY, queryOrder.getStatus())) {
				log.error("更新订单状态未用户支付成功，影响条数为0，订单状态不符合预期，status={}",queryOrder.getStatus());
				throw new BaseException(ErrCodeEnum.ORDER_UPDATE_ERROR);
			}
		}	
		
	}
	
	public void updatePayStatusSuccess(String payOrderId, String outTradeId) {
		// Example: zero rows updated and the reloaded status is SUCCESS, so the call returns
		// quietly; if it is FAIL instead, ORDER_UPDATE_ERROR is thrown.
		int count = payOrderDAO.updatePayStatusSuccess(payOrderId, outTradeId);
		if(count < 1) {
			log.warn("更新订单状态为支付成功，影响条数为0,payOrderId={}" , payOrderId);
			ChromePayOrder queryOrder = getByPayOrderIdException(payOrderId);
			if(!checkStatus(PayStatusEnum.SUCCESS, queryOrder.getStatus())) {
				log.error("更新订单状态为用户支付成功，影响条数为0，订单状态不符合预期，status={}",queryOrder.getStatus());
				throw new BaseException(ErrCodeEnum.ORDER_UPDATE_ERROR);
			}
		}
	}
	
	/**
	 * <pre>
	 * 更新订单状态为支付失败
	 * </pre>
	 * 
	 * @param payOrderId
	 * @param errNo
	 * @param errMsg
	 * @param outTradeId 
	 */
	public void updatePayStatusFail(String payOrderId, String errNo, String errMsg, String outTradeId) {
		// Zero rows are tolerated only when the order is already FAIL, so an order found as
		// SUCCESS makes this call throw ORDER_UPDATE_ERROR.
		int count = payOrderDAO.updatePayStatusFail(payOrderId, errNo, errMsg, outTradeId);
		if(count < 1) {
			log.warn("更新订单状态为支付失败，影响条数为0,payOrderId={}" , payOrderId);
			ChromePayOrder queryOrder = getByPayOrderIdException(payOrderId);
			if(!checkStatus(PayStatusEnum.FAIL, queryOrder.getStatus())) {
				log.error("更新订单状态为支付失败，影响条数为0，订单状态不符合预期，status={}",queryOrder.getStatus());
				throw new BaseException(ErrCodeEnum.ORDER_UPDATE_ERROR);
			}
		}
	}
	
	
	/**
	 * Returns whether dbStatus is acceptable for the target. PREPARE_PAY accepts itself, USER_PAY,
	 * SUCCESS and FAIL; USER_PAY accepts itself, SUCCESS and FAIL; SUCCESS and FAIL accept only
	 * themselves. Any other target, INIT included, gives false.
	 */
	public boolean checkStatus(PayStatusEnum statusEnum, byte dbStatus) {
		
		switch (statusEnum) {
		//如果其他状态，旧可修改 
		case PREPARE_PAY:
			return Lists.newArrayList(
					PayStatusEnum.PREPARE_PAY.getStatus(), 
					PayStatusEnum.SUCCESS.getStatus(), 
					PayStatusEnum.FAIL.getStatus(),
					PayStatusEnum.USER_PAY.getStatus()
				).contains(dbStatus);
		//如果是成功，失败，用户支付，就可以
		case USER_PAY:
			return Lists.newArrayList(
					PayStatusEnum.SUCCESS.getStatus(), 
					PayStatusEnum.FAIL.getStatus(),
					PayStatusEnum.USER_PAY.getStatus()
				).contains(dbStatus);
		case SUCCESS:
			return Lists.newArrayList(
					PayStatusEnum.SUCCESS.getStatus()
				).contains(dbStatus);
		case FAIL:
			return Lists.newArrayList(
					PayStatusEnum.FAIL.getStatus()
				).contains(dbStatus);
		default:
			return false;
		}
	}

}
