/*
 * Exposes two read endpoints for stored common data records, each fetched through
 * DataBusinessService by merchant id and language. Every record holds its payload as a JSON
 * string, which is parsed into a JSONObject, placed under a "data" key and serialized with
 * fastjson before ReturnMsgUtil wraps it as a success message. getData returns a page of parsed
 * records, while selectDataByKey returns a single record chosen by key.
 */
package com.quadato.chromeapi.controller.data;

import com.quadato.chromeapi.db.model.ChromeCommDataInfo;
import com.quadato.chromeapi.service.common.datas.DataBusinessService;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公共数据的接口
 */
@RestController
public class CommonDataController {

    private static final Logger log = LoggerFactory.getLogger(CommonDataController.class);

    @Autowired
    private DataBusinessService dataBusinessService;

    @RequestMapping(value = "/common/data/get")
    @ResponseBody
    public String getData(int merchId,int start,int number,String lang) {

        // The service takes language before the paging values, so the argument order differs from
        // this method's own parameter order.
        List<ChromeCommDataInfo> list = dataBusinessService.getDataByPage(merchId,lang,start,number);
        Map<String, Object> map = new HashMap<>();
        List<JSONObject> listJson = new ArrayList<>();

        // Each record is parsed on its own, so the response list keeps the service's order and
        // holds one object per record.
        for (ChromeCommDataInfo dataInfo : list) {
            listJson.add(JSONObject.parseObject(dataInfo.getDataDetail()));
        }

        map.put("data", listJson);
        return ReturnMsgUtil.buildSucRetMsg(JSON.toJSONString(map));
    }

    @RequestMapping(value = "/common/data/detail/get")
    @ResponseBody
    public String selectDataByKey(int merchId,String lang,String key) {
        ChromeCommDataInfo commDataInfo = dataBusinessService.selectDataByKey(merchId,lang,key);

        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // With no matching record, the empty JSONObject created above stays in place, so the
        // response carries "data":{} instead of null.
        if (commDataInfo !=null){
            jsonObject = JSONObject.parseObject(commDataInfo.getDataDetail());
        }


        map.put("data", jsonObject);
        return ReturnMsgUtil.buildSucRetMsg(JSON.toJSONString(map));
    }
}
