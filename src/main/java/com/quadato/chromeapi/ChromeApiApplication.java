package com.quadato.chromeapi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ChromeApiApplication {
    private static final Logger log = LoggerFactory.getLogger(ChromeApiApplication.class);
    /**
     * Entry point; Spring Boot scans components in this package and its subpackages.
     */
    public static void main(String[] args) {
        log.info("abc");
        SpringApplication.run(ChromeApiApplication.class, args);
    }

}
