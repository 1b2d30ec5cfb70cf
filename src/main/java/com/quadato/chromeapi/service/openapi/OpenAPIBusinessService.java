/*
 * Answers a question for a code key and reports how many uses the key has left. The key is
 * validated first through the DB handler, the question then goes to the OpenAPI service, and only
 * after an answer comes back is a use charged. The key's record is then read again through the DAO
 * before the response is built.
 */
package com.quadato.chromeapi.service.openapi;

import com.quadato.chromeapi.controller.vo.AskChatGPTVO;
import com.quadato.chromeapi.db.dao.ChromeCodeDAO;
import com.quadato.chromeapi.db.handler.CodeKeyDbHandler;
import com.quadato.chromeapi.db.model.ChromeCode;
import com.quadato.chromeapi.service.codekey.CodeKeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OpenAPIBusinessService {
	private static final Logger log = LoggerFactory.getLogger(OpenAPIBusinessService.class);

	@Autowired
	private CodeKeyDbHandler codeKeyDbHandler;
	@Autowired
	private ChromeCodeDAO chromeCodeDAO;
	@Autowired
	private CodeKeyService codeKeyService;
	@Autowired
	private OpenAPIService openAPIService;

	public AskChatGPTVO askChatGPT(String codeKey, String question) {
		ChromeCode chromeCode = codeKeyDbHandler.checkCodeKey(codeKey);
		// The question is asked before any charge, so if this call throws, reduceLeftCode is never
		// reached and the count stays unchanged.
		String answer = openAPIService.doChatGPT(question);

		codeKeyService.reduceLeftCode(chromeCode, question, answer);
		// reload to get the remaining count after the reduction
		chromeCode = chromeCodeDAO.getByCodeKey(codeKey);

		AskChatGPTVO vo = new AskChatGPTVO();
		vo.setAnswer(answer);
		// Taken from the re-read record, not the one checkCodeKey returned.
		vo.setLeftCount(chromeCode.getLeftCounts());
		return vo;
	}


}
