package com.quadato.chromeapi.service.channels.serper.dto;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import lombok.Data;

/**
 * Serper's answer: the search parameters and the result list of the search type.
 */
@Data
public class SerperSearchResultDTO {

    private JSONObject searchParameters;

    private List<JSONObject> organic;

    private List<JSONObject> images;

    private List<JSONObject> places;

    private List<JSONObject> news;
}
