/*
 * Proxies Unsplash image search and image detail lookups through SearchService. For search, any
 * page the client sends is replaced by a random one, so repeated calls with the same keyword can
 * return different results. A few keywords draw from a smaller page range than the rest.
 */
package com.quadato.chromeapi.controller.randomanimal;

import com.quadato.chromeapi.bo.UnsplashBO;
import com.quadato.chromeapi.service.search.SearchService;
import com.quadato.chromeapi.service.search.dto.SearchImageDetailDTO;
import com.quadato.chromeapi.service.search.dto.SearchResultDTO;
import com.quadato.chromeapi.util.ChromeNumberUtil;
import com.quadato.chromeapi.util.ReturnMsgUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RandomAnimalController {
    private static final Logger log = LoggerFactory.getLogger(RandomAnimalController.class);

    @Autowired
    private SearchService searchService;


    /**
     * Random page bound for any keyword that has no entry in getPage's map.
     */
    private static final int MAX_PAGE = 1000;
    @RequestMapping("/unsplash/search/keyword")
    @ResponseBody
    public String search(UnsplashBO bo, HttpServletRequest request) {
        // The client's page value is overwritten here, before the BO reaches the service.
        bo.setPage(getPage(bo));
        SearchResultDTO dto = searchService.searchByUnsplash(bo);

        return ReturnMsgUtil.buildSucRetMsg(dto);
    }

    @RequestMapping("/unsplash/detail/id")
    @ResponseBody
    public String imageDetail(UnsplashBO bo) {
        SearchImageDetailDTO dto = searchService.getImageDetail(bo);

        return ReturnMsgUtil.buildSucRetMsg(dto);
    }

    /**
     * The map is rebuilt on every call, and lookup is exact and case sensitive: "cat" gets a bound
     * of 100, while "Cat" gets MAX_PAGE.
     */
    private int getPage(UnsplashBO bo) {
        //需要特殊的控制页数
        Map<String, Integer> maxPageMap = new HashMap<>();
        maxPageMap.put("animal",100);
        maxPageMap.put("cat",100);
        maxPageMap.put("snakes",100);
        maxPageMap.put("dog",100);
        // A null keyword finds no entry in the HashMap and so falls back to MAX_PAGE.
        Integer maxPage = maxPageMap.get(bo.getKeyword());

        if (maxPage == null) {
            maxPage = MAX_PAGE;
        }
        // The chosen bound goes to ChromeNumberUtil.random, whose result becomes the requested
        // page.
        return ChromeNumberUtil.random(maxPage);
    }
}
