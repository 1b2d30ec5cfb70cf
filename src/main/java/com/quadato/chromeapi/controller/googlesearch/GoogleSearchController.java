/*
 * Binds keyword search parameters into a GoogleSearchBO, passes it to SearchService and returns
 * the Serper search result as a success message.
 */
package com.quadato.chromeapi.controller.googlesearch;

import com.quadato.chromeapi.bo.GoogleSearchBO;
import com.quadato.chromeapi.service.channels.serper.dto.SerperSearchResultDTO;
import com.quadato.chromeapi.service.search.SearchService;
import com.quadato.chromeapi.util.ReturnMsgUtil;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class GoogleSearchController {
    private static final Logger log = LoggerFactory.getLogger(GoogleSearchController.class);

    @Autowired
    private SearchService searchService;


    @RequestMapping("/search/keyword")
    @ResponseBody
    public String search(GoogleSearchBO bo, HttpServletRequest request) {

        // The BO alone drives the search, and the returned DTO is wrapped as it is, without any
        // reshaping.
        SerperSearchResultDTO dto = searchService.search(bo);

        return ReturnMsgUtil.buildSucRetMsg(dto);
    }
}
