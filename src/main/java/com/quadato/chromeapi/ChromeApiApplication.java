/*
 * Boots the Spring application and registers a plain RestTemplate bean, which ChromeHttpClient
 * receives by injection. When the gpts.import.file property is set, it also registers a runner
 * that, once the context has started, passes that path and a start index to
 * GPTsStoreDataInit.readFile.
 */
package com.quadato.chromeapi;

import com.quadato.chromeapi.service.common.datas.GPTsStoreDataInit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
public class ChromeApiApplication {
    private static final Logger log = LoggerFactory.getLogger(ChromeApiApplication.class);
    public static void main(String[] args) {
        log.info("abc");
        SpringApplication.run(ChromeApiApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    /**
     * Started with --gpts.import.file=FILE (and --gpts.import.begin=N), imports that GPTs Store
     * file into common data at start-up.
     */
    @Bean
    @ConditionalOnProperty("gpts.import.file")
    public ApplicationRunner gptsStoreImport(GPTsStoreDataInit gptsStoreDataInit, @Value("${gpts.import.file}") String filePath,
                                             @Value("${gpts.import.begin:0}") int beginIndex) {
        // The start index is 0 when gpts.import.begin is absent. The runner runs after the context
        // is ready, and an exception thrown by readFile makes start-up fail.
        return args -> gptsStoreDataInit.readFile(filePath, beginIndex);
    }

}
