/*
 * Loads product pricing rows by product id or by merchant id and turns a missing row or an empty
 * result into PARAM_EMPTY_ERROR. Callers therefore get either a non-null product or a list that
 * ChromeListUtil.isEmpty judges non-empty.
 */
package com.quadato.chromeapi.db.handler;

import com.quadato.chromeapi.db.dao.ChromeProductInfoDAO;
import com.quadato.chromeapi.db.model.ChromeProductInfo;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.exceptions.BaseException;
import com.quadato.chromeapi.util.ChromeListUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductInfoDbHandler {
	private static final Logger log = LoggerFactory.getLogger(ProductInfoDbHandler.class);

	
	@Autowired
	private ChromeProductInfoDAO productInfoDAO;

	public ChromeProductInfo getByProductId(long productId) {
		ChromeProductInfo chromeProductInfo = productInfoDAO.getByProductId(productId);
		// A missing product is reported as a parameter error rather than returning null, with the
		// requested id logged.
		if(chromeProductInfo == null) {
			log.error("productId={} 不存在", productId);
			throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
		}else {
			return chromeProductInfo;
		}
	}

	/**
	 * <pre>
	 *  按商户查询产品价格信息，为空则抛出异常
	 * </pre>
	 * 
	 * @param merchId
	 * @return
	 */
	public List<ChromeProductInfo> getByMerchId(int merchId) {
		List<ChromeProductInfo> list = productInfoDAO.getByMerchId(merchId);
		// A merchant with no pricing rows fails the same way as an unknown product, logging the
		// merchant id.
		if(ChromeListUtil.isEmpty(list)) {
			log.error("无产品价格信息，merchId={}" , merchId);
			throw new BaseException(ErrCodeEnum.PARAM_EMPTY_ERROR);
		}else {
			return list;
		}
	}
	

}
