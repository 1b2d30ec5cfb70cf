/*
 * Lets a token holder ask ChatGPT a question. A blank token is rejected at once with
 * CODE_KEY_ERROR. Otherwise OpenAPIBusinessService.askChatGPT handles the request, and its answer
 * and remaining count are returned as a success message.
 */
package com.quadato.chromeapi.controller.openapi;

import com.quadato.chromeapi.controller.vo.AskChatGPTVO;
import com.quadato.chromeapi.enums.ErrCodeEnum;
import com.quadato.chromeapi.service.openapi.OpenAPIBusinessService;
import com.quadato.chromeapi.util.ChromeStringUtil;
import com.quadato.chromeapi.util.ReturnMsgUtil;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OpenAPIController {

    private static final Logger log = LoggerFactory.getLogger(OpenAPIController.class);

    @Autowired
    private OpenAPIBusinessService openAPIBusinessService;

    /**
     * 请求chatgpt
     * @return
     */
    @RequestMapping(value = "/chat/openapi")
    @ResponseBody
    public String  doChat(String token,String question) {
        // Only the token is checked here, and the question is passed to the service as it is, even
        // when blank.
        if (ChromeStringUtil.isBlank(token)) {
            return ReturnMsgUtil.buildFailRetMsg(ErrCodeEnum.CODE_KEY_ERROR);
        }

        JSONObject jsonObject = new JSONObject();

        AskChatGPTVO vo = openAPIBusinessService.askChatGPT(token,question);
        // The VO's leftCount field is sent under the key "leftCounts", so clients read the plural
        // name.
        jsonObject.put("answer",vo.getAnswer());
        jsonObject.put("leftCounts",vo.getLeftCount());

        return ReturnMsgUtil.buildSucRetMsg(jsonObject);

    }


}
