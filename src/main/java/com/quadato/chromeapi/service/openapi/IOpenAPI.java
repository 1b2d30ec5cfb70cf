/*
 * Contract for a service that takes a question string and returns an answer string.
 */
package com.quadato.chromeapi.service.openapi;

public interface IOpenAPI {


    String doChatGPT(String question);
}
