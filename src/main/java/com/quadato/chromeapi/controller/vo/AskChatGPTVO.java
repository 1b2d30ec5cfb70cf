/*
 * Holds an answer string together with a remaining-count integer, read and written through plain
 * getters and setters.
 */
package com.quadato.chromeapi.controller.vo;

public class AskChatGPTVO {
    private String answer;

    private int leftCount;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }
}
