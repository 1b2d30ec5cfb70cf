/*
 * Calls the Unsplash API through ChromeHttpClient with a Client-ID authorization header built by
 * buildHeader. searchImage sends the keyword, page and a fixed page size, then maps the totals and
 * each result into ImageInfo. getImageDetailById puts the id into the detail path, signs the call
 * with a different access key and maps one photo into SearchImageDetailDTO. Both methods read the
 * same fields from each photo: id, urls.small, urls.regular, links.download, likes and the
 * descriptions.
 */
package com.quadato.chromeapi.vendor.unsplash;

import com.quadato.chromeapi.bo.UnsplashBO;
import com.quadato.chromeapi.common.http.ChromeHttpClient;
import com.quadato.chromeapi.service.search.dto.SearchImageDetailDTO;
import com.quadato.chromeapi.service.search.dto.SearchResultDTO;
import com.quadato.chromeapi.vendor.unsplash.constant.UnsplashConstant;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Unsplash photo search and photo detail.
 */
@Service
public class UnsplashService {

    /**
     * Sent as per_page, so total_pages from Unsplash counts pages of 10.
     */
    private static final int PAGE_SIZE = 10;

    @Autowired
    private ChromeHttpClient chromeHttpClient;

    public SearchResultDTO searchImage(UnsplashBO bo) {
        Map<String, String> params = new HashMap<>();
        params.put("query", bo.getKeyword());
        // page is a primitive int, so an unset value is sent as "0".
        params.put("page", String.valueOf(bo.getPage()));
        params.put("per_page", String.valueOf(PAGE_SIZE));
        String resp = chromeHttpClient.sendGetHeader(UnsplashConstant.BASE_URL + UnsplashConstant.URL_SEARCH_PHOTO,
                buildHeader(UnsplashConstant.ACCESS_KEY), params);
        // getIntValue yields 0 for a missing key. A null body or a missing results array throws
        // NullPointerException, because nothing here checks for them.
        JSONObject respJson = JSON.parseObject(resp);

        SearchResultDTO dto = new SearchResultDTO();
        dto.setTotalCount(respJson.getIntValue("total"));
        dto.setTotalPages(respJson.getIntValue("total_pages"));
        List<SearchResultDTO.ImageInfo> list = new ArrayList<>();
        JSONArray results = respJson.getJSONArray("results");
        for (int i = 0; i < results.size(); i++) {
            JSONObject photo = results.getJSONObject(i);
            SearchResultDTO.ImageInfo imageInfo = new SearchResultDTO.ImageInfo();
            imageInfo.setImageId(photo.getString("id"));
            imageInfo.setSmallUrl(photo.getJSONObject("urls").getString("small"));
            // The large URL is the regular rendition, not full or raw.
            imageInfo.setLargeUrl(photo.getJSONObject("urls").getString("regular"));
            imageInfo.setDownloadUrl(photo.getJSONObject("links").getString("download"));
            imageInfo.setLikeCount(photo.getIntValue("likes"));
            // alt_description fills both imageAlt and altDescription, while description goes to
            // typeDescription; absent fields stay null.
            imageInfo.setImageAlt(photo.getString("alt_description"));
            imageInfo.setTypeDescription(photo.getString("description"));
            imageInfo.setAltDescription(photo.getString("alt_description"));
            list.add(imageInfo);
        }
        dto.setList(list);
        return dto;
    }

    public SearchImageDetailDTO getImageDetailById(UnsplashBO bo) {
        // The id is formatted into the detail path exactly as given.
        String url = UnsplashConstant.BASE_URL + String.format(UnsplashConstant.URL_SEARCH_PHOTO_DETAIL, bo.getId());
        JSONObject photo = JSON.parseObject(chromeHttpClient.sendGetHeader(url,
                buildHeader(UnsplashConstant.ACCESS_KEY_FOR_IMAGE_ID), new HashMap<>()));

        SearchImageDetailDTO dto = new SearchImageDetailDTO();
        dto.setImageId(photo.getString("id"));
        dto.setSmallUrl(photo.getJSONObject("urls").getString("small"));
        dto.setLargeUrl(photo.getJSONObject("urls").getString("regular"));
        dto.setDownloadUrl(photo.getJSONObject("links").getString("download"));
        dto.setLikeCount(photo.getIntValue("likes"));
        dto.setImageAlt(photo.getString("alt_description"));
        // Here description maps to imageDesc, unlike typeDescription in searchImage.
        dto.setImageDesc(photo.getString("description"));
        return dto;
    }

    private Map<String, String> buildHeader(String accessKey) {
        Map<String, String> headerMap = new HashMap<>();
        // Unsplash expects "Client-ID <key>"; Accept-Version pins the API version named in
        // UnsplashConstant.
        headerMap.put("Authorization", "Client-ID " + accessKey);
        headerMap.put("Accept-Version", UnsplashConstant.ACCEPT_VERSION);
        return headerMap;
    }
}
