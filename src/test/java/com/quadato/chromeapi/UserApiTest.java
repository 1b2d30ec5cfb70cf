/*
 * Covers registration by email for merchant 1, the api key query, the member expiry check of
 * UserMemberInfoDbHandler, the /user/test endpoint and the printed output of BaseException.main.
 * Registration is checked both through the HTTP reply and through the mailbox, which is read over
 * IMAP on localhost port 3143. The expiry tests call the db handlers directly and change
 * expire_time or left_count with jdbcTemplate between calls.
 */
package com.quadato.chromeapi;

import com.quadato.chromeapi.db.handler.UserMemberInfoDbHandler;
import com.quadato.chromeapi.db.handler.UsersDbHandler;
import com.quadato.chromeapi.db.model.ChromeUsers;
import com.quadato.chromeapi.exceptions.BaseException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Register by email, api key query, log check, BaseException's manual check.
 */
class UserApiTest extends ApiTestBase {

    @Autowired
    private UsersDbHandler usersDbHandler;

    @Autowired
    private UserMemberInfoDbHandler userMemberInfoDbHandler;

    @Test
    void registerSendsTheMailWithTheApiKeyAndTheSameEmailKeepsItsKey() throws Exception {
        // Registering the same email a second time returns the same 24-character key, not a new
        // one.
        String email = uniqueEmail("reg");
        String apiKey = register(1, email);
        assertEquals(24, apiKey.length());
        assertEquals(apiKey, register(1, email));

        // The mailbox login uses the email as both user and password.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("localhost", 3143, email, email);
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        Message[] messages = inbox.getMessages();
        // There are two messages, one per register call, so the repeat sends a mail as well; (?s)
        // lets .* cross line breaks, and the expiry appears as a three-letter month, two-digit day
        // and four-digit year.
        assertEquals(2, messages.length);
        assertEquals("Your QR Code API key", messages[0].getSubject());
        String content = messages[0].getContent().toString();
        assertTrue(content.contains(apiKey), content);
        assertTrue(content.matches("(?s).*until [A-Z][a-z]{2} \\d{2}, \\d{4}.*"), content);
        store.close();
    }

    @Test
    void registerRejectsAMalformedEmailAndAnUnknownMerchant() {
        // Malformed and empty emails get E0003, while merchant 7 gets E0002.
        assertEquals("E0003", get("/user/register/email/1?email=not-an-email").getString("errCode"));
        assertEquals("E0003", get("/user/register/email/1?email=").getString("errCode"));
        assertEquals("E0002", get("/user/register/email/7?email=" + uniqueEmail("m")).getString("errCode"));
    }

    @Test
    void queryShowsTheMaskedEmailAndTheExpiry() {
        String email = uniqueEmail("query");
        String apiKey = register(1, email);
        JSONObject data = get("/key/query?merchId=1&apiKey=" + apiKey).getJSONObject("data");
        assertEquals(apiKey, data.getString("apiKey"));
        // The email is masked to its first two characters, three asterisks and the domain.
        assertEquals("qu***@test.example", data.getString("email"));
        assertFalse(data.getBooleanValue("isExpired"));
        // expireDate is two digits, two digits and four digits separated by slashes, and the
        // millisecond value must lie in the future.
        assertTrue(data.getString("expireDate").matches("\\d{2}/\\d{2}/\\d{4}"));
        assertTrue(data.getLongValue("expireTimeMSeconds") > System.currentTimeMillis());
    }

    @Test
    void queryRejectsAMalformedUnknownOrForeignKey() {
        // A short key, a 22-character key with a hyphen and an unregistered 24-letter key all get
        // E0001, while a real key asked for under merchant 2 instead of its own merchant 1 gets
        // E0009.
        assertEquals("E0001", get("/key/query?merchId=1&apiKey=short").getString("errCode"));
        assertEquals("E0001", get("/key/query?merchId=1&apiKey=abcdefghij-klmnopqrstu").getString("errCode"));
        assertEquals("E0001", get("/key/query?merchId=1&apiKey=abcdefghijklmnopqrstuvwx").getString("errCode"));
        String apiKey = register(1, uniqueEmail("foreign"));
        assertEquals("E0009", get("/key/query?merchId=2&apiKey=" + apiKey).getString("errCode"));
    }

    @Test
    void checkExpiredFollowsTheMemberType() {
        ChromeUsers qrUser = usersDbHandler.insertOrSelect(uniqueEmail("times"), 1);
        // no member row yet: expired, and the row is created
        assertTrue(userMemberInfoDbHandler.checkExpired(qrUser).getKey());
        // Right after the row is created the user is not expired, so the new row starts with a
        // future expiry; moving expire_time one second into the past makes the user expired again.
        assertFalse(userMemberInfoDbHandler.checkExpired(qrUser).getKey());
        jdbcTemplate.update("UPDATE chrome_user_member_info SET expire_time = ? WHERE user_id = ?",
                new java.util.Date(System.currentTimeMillis() - 1000), qrUser.getId());
        assertTrue(userMemberInfoDbHandler.checkExpired(qrUser).getKey());

        // For the user made with 2, the row as created counts as expired, and setting left_count
        // to 3 makes the user not expired, so this kind of user follows the count rather than the
        // time.
        ChromeUsers countUser = usersDbHandler.insertOrSelect(uniqueEmail("count"), 2);
        userMemberInfoDbHandler.insertOrSelect(countUser);
        assertTrue(userMemberInfoDbHandler.checkExpired(countUser).getKey());
        jdbcTemplate.update("UPDATE chrome_user_member_info SET left_count = 3 WHERE user_id = ?", countUser.getId());
        assertFalse(userMemberInfoDbHandler.checkExpired(countUser).getKey());

        // For the user made with 3, only the value of the pair is checked, and it must be null.
        ChromeUsers freeUser = usersDbHandler.insertOrSelect(uniqueEmail("free"), 3);
        userMemberInfoDbHandler.insertOrSelect(freeUser);
        assertNull(userMemberInfoDbHandler.checkExpired(freeUser).getValue());
    }

    @Test
    void logCheckAnswersSuccess() {
        // /user/test answers success with the fixed data aaa.
        JSONObject answer = get("/user/test");
        assertEquals("E0000", answer.getString("errCode"));
        assertEquals("aaa", answer.getString("data"));
    }

    @Test
    void baseExceptionMainPrintsEachForm() {
        // System.out is redirected into a buffer and restored in finally, so a failing main cannot
        // leave later tests printing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            BaseException.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so the three printed lines compare the same whatever line
        // separator the platform uses.
        String[] lines = buffer.toString().split("\\R");
        assertTrue(lines[0].contains("api key not exist"));
        assertEquals("{\"errCode\":\"E0001\",\"errMsg\":\"api key not exist,please check your api key\"}", lines[1]);
        assertEquals("string is error,zhangsan", lines[2]);
    }
}
