/*
 * Lists a merchant's products. It loads them with ProductInfoDbHandler.getByMerchId, maps each to
 * a ProductDTO in convert, and returns them with the merchant id in a success envelope. convert
 * turns each amount into a string via ChromeAmountUtil.fenToYuan. It also parses the enable and
 * disable lists, stored as JSON array text, into string lists. ProductDTO is the bean that
 * fastjson serializes for each entry.
 */
package com.quadato.chromeapi.controller.common;

import com.quadato.chromeapi.db.handler.ProductInfoDbHandler;
import com.quadato.chromeapi.db.model.ChromeProductInfo;
import com.quadato.chromeapi.util.ChromeAmountUtil;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProductInfoController {
    private final static Logger log = LoggerFactory.getLogger(ProductInfoController.class);

    @Autowired
    private ProductInfoDbHandler productInfoDbHandler;

    @RequestMapping("/product/get")
    @ResponseBody
    public String getProductByMerchId(int merchId) {
        List<ChromeProductInfo> productInfoList = productInfoDbHandler.getByMerchId(merchId);
        JSONObject jsonObject = new JSONObject();
        // An empty product list gives an empty "list" array, and merchId is echoed from the
        // request parameter.
        jsonObject.put("list", convert(productInfoList));
        jsonObject.put("merchId", merchId);
        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }

    /**
     * Builds a new list in the input order, one DTO per entity; a null input list throws at
     * forEach.
     */
    private List<ProductDTO> convert(List<ChromeProductInfo> productInfoList) {
        List<ProductDTO> list = new ArrayList<>();
        productInfoList.forEach(p -> {
            ProductDTO dto = new ProductDTO();
            dto.setAmount(ChromeAmountUtil.fenToYuan(p.getAmount()));
            dto.setId(p.getId());
            dto.setCurrency(p.getCurrency());
            dto.setProductDesc(p.getProductDesc());
            dto.setRecommend(p.isRecommend());
            // For example, the text ["a","b"] parses to a two-element list. Text that is not a
            // JSON array makes fastjson throw, which fails the whole request.
            List<String> enableList = JSON.parseArray(p.getEnableList(), String.class);
            dto.setEnableList(enableList);
            List<String> disableList = JSON.parseArray(p.getDisableList(), String.class);
            dto.setDisableList(disableList);

            list.add(dto);
        });
        return list;

    }

    /**
     * Response shape for one product. amount is a String because it holds the fenToYuan result,
     * and recommend is primitive, so it defaults to false.
     */
    public static class ProductDTO {
        private Long id;
        private String amount;
        private String currency;
        private String productDesc;
        private List<String> enableList;
        private List<String> disableList;
        private boolean recommend;


        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public List<String> getEnableList() {
            return enableList;
        }

        public void setEnableList(List<String> enableList) {
            this.enableList = enableList;
        }

        public List<String> getDisableList() {
            return disableList;
        }

        public void setDisableList(List<String> disableList) {
            this.disableList = disableList;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
        }

    }
}
