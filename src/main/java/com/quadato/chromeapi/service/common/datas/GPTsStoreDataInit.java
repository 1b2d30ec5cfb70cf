/*
 * Loads a JSON file holding an array of GPT store entries into common data storage. readFile
 * streams the array with Gson's JsonReader, skips entries before a 1-based start position, and
 * passes each remaining element as JSON text to insertData. insertData reads fields under
 * data.gizmo with fastjson and builds a flat record. A record whose text exceeds 2048 characters
 * is dropped; any other is inserted for the GPTS_STORE merchant in English. Any exception ends the
 * whole read and is only logged.
 */
package com.quadato.chromeapi.service.common.datas;

import com.quadato.chromeapi.bo.CommDataInfoBO;
import com.quadato.chromeapi.enums.LangEnum;
import com.quadato.chromeapi.enums.MerchantInfoEnum;
import com.quadato.chromeapi.util.ChromeDateUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class GPTsStoreDataInit {

    /**
     * 数据大于该值，不入库
     */
    private static final int MAX_LENGTH = 2048;

    @Autowired
    private ICommonDataService commDataService;

    /**
     * 读取文件
     *
     * @param filePath
     * @param beginIndex
     */
    public void readFile(String filePath, int beginIndex) {
        // No charset is given, so InputStreamReader decodes with the platform default.
        try (InputStream inputStream = new FileInputStream(new File(filePath));
             JsonReader reader = new JsonReader(new InputStreamReader(inputStream))) {
            reader.beginArray();
            int currentCount = 0;
            while (reader.hasNext()) {
                // currentCount is 1-based. With beginIndex 3, elements 1 and 2 are skipped and
                // element 3 is the first inserted; 0 or 1 starts from the first element.
                if (++currentCount < beginIndex) {
                    // 跳过 beginIndex 之前的元素
                    reader.skipValue();
                    continue;
                }
                // Streams.parse reads one whole element into a tree, and toString turns it into
                // JSON text for fastjson to parse again.
                String data = Streams.parse(reader).toString();
                insertData(data);
                log.info("当前处理，第 {} 条", currentCount);
            }
            reader.endArray();
        } catch (Exception e) {
            log.error("json转换异常，", e);
        }
    }

    public void insertData(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String lang = LangEnum.ENGLISH.getKey();
        String urlFormat = "https://chat.openai.com/g/%s";
        JSONObject retJson = new JSONObject();
        retJson.put("create_time", ChromeDateUtil.convertDate(jsonObject.getString("created_at")));
        // fastjson's getJSONObject returns null for an absent key, so an entry without data or
        // gizmo fails on the chained call.
        JSONObject gizmoJson = jsonObject.getJSONObject("data").getJSONObject("gizmo");

        retJson.put("url", String.format(urlFormat, gizmoJson.getString("id")));
        retJson.put("author_name", gizmoJson.getJSONObject("author").getString("display_name"));
        retJson.put("author_user_id", gizmoJson.getJSONObject("author").getString("user_id"));

        String gptsName = gizmoJson.getJSONObject("display").getString("name");
        retJson.put("gpts_name", gptsName);
        // Spaces become hyphens, so "Code Helper" gives "Code-Helper". This becomes the data key,
        // and names that differ only by space versus hyphen get the same key.
        String gptsNameTrim = gptsName.replace(" ", "-");
        retJson.put("gpts_name_trim", gptsNameTrim);
        retJson.put("gpts_id", gizmoJson.getString("id"));
        retJson.put("gpts_description", gizmoJson.getJSONObject("display").getString("description"));
        retJson.put("gpts_welcome_message", gizmoJson.getJSONObject("display").getString("welcome_message"));
        retJson.put("gpts_prompt_starters", gizmoJson.getJSONObject("display").getJSONArray("prompt_starters"));
        retJson.put("gtps_image", gizmoJson.getJSONObject("display").getString("profile_picture_url"));
        // The limit is measured on the whole serialized record, description and prompt starters
        // included; records of 2048 characters or fewer are kept.
        if (retJson.toJSONString().length() > MAX_LENGTH) {
            log.info("数据太大，不写入，data={}", retJson.toString());
            return;
        }

        CommDataInfoBO bo = new CommDataInfoBO();
        bo.setMerchId(MerchantInfoEnum.GPTS_STORE.getId());
        bo.setDataKey(gptsNameTrim);
        // The full record is stored as the detail and the untrimmed name as the title.
        bo.setDataDetail(retJson.toString());
        bo.setDataLang(lang);
        bo.setDataTitle(gptsName);

        commDataService.insert(bo);
    }


}
