/*
 * Lists the supported languages, each with a code key, an English name and a Chinese description.
 * Most keys are two-letter codes; the two Traditional Chinese entries add a region suffix. No
 * lookup method exists, so callers match against getKey themselves.
 */
package com.quadato.chromeapi.enums;

public enum LangEnum {

    ENGLISH("en", "English", "英语"),
    CHINESE("zh", "Chinese", "简体中文"),
    SPANISH("es", "Spanish", "西班牙语"),
    FRENCH("fr", "French", "法语"),
    GERMAN("de", "German", "德语"),
    RUSSIAN("ru", "Russian", "俄语"),
    JAPANESE("ja", "Japanese", "日语"),
    KOREAN("ko", "Korean", "韩语"),
    ITALIAN("it", "Italian", "意大利语"),
    PORTUGUESE("pt", "Portuguese", "葡萄牙语"),
    ARABIC("ar", "Arabic", "阿拉伯语"),
    HINDI("hi", "Hindi", "印地语"),
    /**
     * Matching on the exact key keeps "zh-TW" and "zh-HK" apart from plain "zh".
     */
    TW_CHINESE("zh-TW", "Traditional Chinese", "繁体中文"),
    HK_CHINESE("zh-HK", "Traditional Chinese (Hong Kong)", "繁体中文_香港");

    private String key;

    private String name;

    private String desc;

    LangEnum(String key, String name, String desc) {
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
