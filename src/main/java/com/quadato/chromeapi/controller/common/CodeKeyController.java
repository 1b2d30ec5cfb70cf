/*
 * Serves two code-key endpoints backed by CodeKeyDbHandler. checkCodeKey looks up a code and
 * reports its remaining counts, and createCodeKey stores a new code with the given counts for a
 * merchant. Each builds a map, serializes it to a string with fastjson and wraps it with
 * ReturnMsgUtil.buildSucRetMsg.
 */
package com.quadato.chromeapi.controller.common;

import com.quadato.chromeapi.db.handler.CodeKeyDbHandler;
import com.quadato.chromeapi.db.model.ChromeCode;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CodeKeyController {
    private final static Logger log = LoggerFactory.getLogger(CodeKeyController.class);


    @Autowired
    private CodeKeyDbHandler codeKeyDbHandler;

    @RequestMapping("/codekey/check")
    @ResponseBody
    public String checkCodeKey(String codeKey, int merchId) {
        ChromeCode chromeCode = codeKeyDbHandler.checkCodeKey(codeKey);
        Map<String, Object> map = new HashMap<>();
        // Status is set to 1 on every path that reaches this line.
        map.put("status", 1);
        map.put("codeKey", chromeCode.getCodeKey());
        // The code key is sent twice with the same value, under "codeKey" and under "token".
        map.put("token", chromeCode.getCodeKey());
        map.put("leftCounts", chromeCode.getLeftCounts());
        return ReturnMsgUtil.buildSucRetMsg(JSON.toJSONString(map));
    }

    @RequestMapping("/codekey/create")
    @ResponseBody
    public String createCodeKey(int leftCounts, int merchId) {
        // The response echoes the stored record's code and leftCounts, not the request arguments.
        ChromeCode chromeCode = codeKeyDbHandler.insertCode(leftCounts, merchId);
        Map<String, Object> map = new HashMap<>();
        map.put("codeKey", chromeCode.getCodeKey());
        map.put("leftCounts", chromeCode.getLeftCounts());
        return ReturnMsgUtil.buildSucRetMsg(JSON.toJSONString(map));
    }
}
