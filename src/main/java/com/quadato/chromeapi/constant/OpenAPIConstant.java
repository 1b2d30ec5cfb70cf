/*
 * Holds the OpenAI completions endpoint URL as one shared constant.
 */
package com.quadato.chromeapi.constant;

public class OpenAPIConstant {

    public static final String URL = "https://api.openai.com/v1/completions";
}
