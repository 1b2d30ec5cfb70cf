/*
 * Charges one use against a code key and records it. In a single transaction it lowers the key's
 * remaining count through the DB handler and then inserts a log row. The log row is built from the
 * key, a question and an answer. It keeps the count as it stood before the decrement, and a JSON
 * blob of trimmed question and answer text.
 */
package com.quadato.chromeapi.service.codekey;

import com.quadato.chromeapi.db.handler.CodeKeyDbHandler;
import com.quadato.chromeapi.db.model.ChromeCode;
import com.quadato.chromeapi.db.model.ChromeCodeLog;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 账户核心服务
 *
 */
@Slf4j
@Service
public class CodeKeyService {

    @Autowired
    private CodeKeyDbHandler codeKeyDbHandler;

    /**
     * 1. 更新剩余额度 -1
     * 2. 增加日志
     * 处理合并为事务
     *
     * @param chromeCode
     * @param question
     * @param answer
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void reduceLeftCode(ChromeCode chromeCode, String question, String answer) {
        // The decrement runs first. If the log insert then throws, rollbackFor = Exception.class
        // undoes the decrement as well, checked exceptions included. REQUIRED joins a caller's
        // open transaction rather than starting a new one.
        codeKeyDbHandler.reduceLeftCode(chromeCode.getCodeKey());
        codeKeyDbHandler.insertLog(buildLog(chromeCode, question, answer));
    }

    /**
     * 构建日志
     *
     * @param chromeCode
     * @param question
     * @param answer
     */
    public ChromeCodeLog buildLog(ChromeCode chromeCode, String question, String answer) {
        ChromeCodeLog codeLog = new ChromeCodeLog();
        codeLog.setCodeKey(chromeCode.getCodeKey());
        // This count is read from the object the caller passed in, not read back from the
        // database.
        codeLog.setBeforeLeftCounts(chromeCode.getLeftCounts());
        Map<String, String> maps = new HashMap<>();
        // The question is cut with a limit of 200 and the answer with 300, and every log is tagged
        // with type chatGPT.
        maps.put("q", ChromeStringUtil.subString(question, 200));
        maps.put("answer", ChromeStringUtil.subString(answer, 300));
        maps.put("type", "chatGPT");
        codeLog.setBusinessInfo(JSON.toJSONString(maps));
        // One Date serves both timestamps, so create and update time match exactly.
        Date now = new Date();
        codeLog.setCreateTime(now);
        codeLog.setUpdateTime(now);
        codeLog.setCodeId(chromeCode.getId());
        codeLog.setMerchId(chromeCode.getMerchId());
        return codeLog;
    }

}
