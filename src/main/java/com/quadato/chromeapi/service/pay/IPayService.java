/*
 * Contract for a payment channel: build a payment URL from a request, a stored order and a user;
 * capture an order given the previously stored one; and query a stored order by its trxNo.
 */
package com.quadato.chromeapi.service.pay;

import com.quadato.chromeapi.bo.CapturePayOrderBO;
import com.quadato.chromeapi.bo.CreatePayOrderBO;
import com.quadato.chromeapi.controller.vo.CapturePayOrderVO;
import com.quadato.chromeapi.controller.vo.CreatePayOrderVO;
import com.quadato.chromeapi.controller.vo.QueryPayOrderVO;
import com.quadato.chromeapi.db.model.ChromePayOrder;
import com.quadato.chromeapi.db.model.ChromeUsers;

public interface IPayService {


    CreatePayOrderVO createPayUrl(CreatePayOrderBO createPayOrderBO, ChromePayOrder chromePayOrder, ChromeUsers chromeUsers);

    CapturePayOrderVO captureOrder(CapturePayOrderBO bo, ChromePayOrder oldPayOrder);

    QueryPayOrderVO queryOrderInfo(String trxNo, ChromePayOrder payOrder);
}
