/*
 * Serves domain WHOIS lookups over HTTP. Both routes build a DomainBO and send it through
 * domainCheck, which has DomainService validate it, run the lookups and wrap the resulting list
 * under "list" in a success message.
 */
package com.quadato.chromeapi.controller.domain;

import com.quadato.chromeapi.bo.DomainBO;
import com.quadato.chromeapi.service.domain.DomainService;
import com.quadato.chromeapi.service.domain.dto.DomainResultDTO;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DomainController {
    @Autowired
    private DomainService domainService;
    /**
     * 查询域名whois信息
     *
     * @return
     */
    @RequestMapping(value = "/domain/whois/check")
    @ResponseBody
    public String domainCheck(DomainBO bo) {
        // Validation runs first, so queryDomains is reached only when checkParam returns normally.
        domainService.checkParam(bo);
        List<DomainResultDTO> list = domainService.queryDomains(bo);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("list",list);
        return ReturnMsgUtil.buildSucRetMsg(jsonObject);
    }

    /**
     * The path form copies the two URL segments into a new DomainBO and reuses domainCheck, so
     * both routes share the same validation and response shape.
     */
    @RequestMapping(value = "/domain/whois/{prefixs}/{suffixs}")
    @ResponseBody
    public String domainCheckPath(@PathVariable(name = "prefixs") String prefixs,
                                  @PathVariable(name = "suffixs") String suffixs) {

        DomainBO bo = new DomainBO();
        bo.setPrefixs(prefixs);
        bo.setSuffixs(suffixs);

        return domainCheck(bo);
    }

}
