/*
 * Checks the GPTs Store entries that the application imports at startup from the file named by the
 * TestPropertySource setting, reading them back through the common data list and detail endpoints
 * for merchant 3 in English. Entries are keyed by their name with spaces turned into hyphens, so
 * "Travel Guide" is found under Travel-Guide. The last test calls readFile directly on a rewritten
 * temporary copy of the sample, first from begin index 2 and then from 0, and checks what each
 * call stored.
 */
package com.quadato.chromeapi;

import com.quadato.chromeapi.service.common.datas.GPTsStoreDataInit;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The GPTs Store import, started by the gpts.import.file setting, and the common data reads of
 * what it stored.
 */
@TestPropertySource(properties = "gpts.import.file=src/test/resources/gpts-sample.json")
class CommonDataApiTest extends ApiTestBase {

    @Autowired
    private GPTsStoreDataInit gptsStoreDataInit;

    /**
     * Unwraps data twice, because the reply's data field holds an object whose own data field is
     * the entry; for an unknown key this inner object is empty rather than absent, which the
     * missing-key assertion relies on.
     */
    private JSONObject detail(String key) {
        return get("/common/data/detail/get?merchId=3&lang=en&key=" + key).getJSONObject("data").getJSONObject("data");
    }

    @Test
    void importAtStartIsPagedThroughLeavingOutTooLongEntries() {
        List<String> names = new ArrayList<>();
        // Pages of two are read at start 0, 2, 4 and so on until the first empty page, and no page
        // may hold more than two; for example, with three stored entries the pages hold 2, 1 and
        // then 0.
        for (int start = 0; ; start += 2) {
            JSONArray page = get("/common/data/get?merchId=3&lang=en&number=2&start=" + start).getJSONObject("data").getJSONArray("data");
            assertTrue(page.size() <= 2);
            if (page.isEmpty()) {
                break;
            }
            page.forEach(item -> names.add(((JSONObject) item).getString("gpts_name_trim")));
        }
        // containsAll accepts other entries and any order, so only the presence of the three names
        // and the absence of Long-Entry are fixed here.
        assertTrue(names.containsAll(List.of("Travel-Guide", "Code-Helper", "Recipe-Finder")), names.toString());
        assertFalse(names.contains("Long-Entry"));
    }

    @Test
    void pageSizeOver100OrUnknownMerchantIsRefused() {
        // A page size of 101 is refused with E0003, and merchant 9 is refused with E0002, so a bad
        // size and an unknown merchant are told apart.
        assertEquals("E0003", get("/common/data/get?merchId=3&lang=en&start=0&number=101").getString("errCode"));
        assertEquals("E0002", get("/common/data/get?merchId=9&lang=en&start=0&number=10").getString("errCode"));
    }

    @Test
    void detailByKeyAndEmptyForAMissingKey() {
        JSONObject travel = detail("Travel-Guide");
        assertEquals("Travel Guide", travel.getString("gpts_name"));
        assertEquals("https://chat.openai.com/g/g-travel01", travel.getString("url"));
        // create_time comes back as text in the form year-month-day hour:minute:second, and each
        // entry keeps its own time.
        assertEquals("2023-11-10 03:43:26", travel.getString("create_time"));
        assertEquals("Tell me about Travel Guide", travel.getJSONArray("gpts_prompt_starters").getString(0));
        assertEquals("2023-11-11 02:00:00", detail("Code-Helper").getString("create_time"));
        assertTrue(detail("No-Such-GPT").isEmpty());
    }

    @Test
    void readFileSkipsEntriesBeforeTheBeginIndexAndUpdatesOnReimport() throws Exception {
        String sample = Files.readString(new File("src/test/resources/gpts-sample.json").toPath());
        // The nanoTime suffix makes the renamed keys new on each run, so rows left by an earlier
        // run cannot satisfy the emptiness or value checks.
        String suffix = String.valueOf(System.nanoTime());
        File file = File.createTempFile("gpts", ".json");
        file.deleteOnExit();
        // Begin index 2 skips the entries before it, which here include the renamed Travel Guide
        // but not the renamed Code Helper, whose description becomes first.
        Files.writeString(file.toPath(), sample.replace("Travel Guide", "Skipped " + suffix)
                .replace("Code Helper", "Kept " + suffix).replace("Explains code", "first"));
        gptsStoreDataInit.readFile(file.getPath(), 2);
        assertTrue(detail("Skipped-" + suffix).isEmpty());
        assertEquals("first", detail("Kept-" + suffix).getString("gpts_description"));

        // The same Kept key is imported again with a new description, and readFile from index 0
        // must overwrite the stored row rather than keep the old value.
        Files.writeString(file.toPath(), sample.replace("Code Helper", "Kept " + suffix).replace("Explains code", "second"));
        gptsStoreDataInit.readFile(file.getPath(), 0);
        assertEquals("second", detail("Kept-" + suffix).getString("gpts_description"));
    }
}
