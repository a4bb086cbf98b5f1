/*
 * Runs SessionUtil.baseLogin against a StubServer and checks both outcomes. On success there is a
 * session id, the server's user, an encrypted password, auto-login and one saved row in
 * login_user. On refusal there is an AppOpenException with the server's code, message and verify
 * code, and nothing is saved. setUp points AppEnvConstants.host at the stub and clears the session
 * and user, so the refusal checks can expect null.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.db.AppDbHelper;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionUtilTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        AppEnvConstants.host = server.host();
        MainApplication.setSessionId(null);
        MainApplication.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rightPasswordOpensSessionAndSavesTheServersUser() {
        // The arguments are corp code, login name, password and verify code. Await.result blocks
        // on the login and gives its value, here "normal".
        assertEquals("normal", Await.result(SessionUtil.baseLogin("zdp", "zhangsan", "Passw0rd1", "")));

        assertEquals(32, MainApplication.getSessionId().length());
        assertEquals("u1001", MainApplication.getUserInfo().getUserId());
        assertEquals("张三", MainApplication.getUserInfo().getUserName());
        // The password is kept encrypted, and decrypting it with the app's DES key gives back what
        // was typed.
        assertEquals("Passw0rd1", DesEncrypt.decrypt(MainApplication.getUserInfo().getPassword(), "tbc"));
        assertTrue(TbcSharedpreferences.get("AUTO_LOGIN", false));
        assertEquals(1, savedUsers());
    }

    @Test
    public void wrongPasswordOrUnknownUserComeBackAsTheServersCodeAndSaveNothing() {
        AppOpenException wrong = (AppOpenException) Await.result(SessionUtil.baseLogin("zdp", "zhangsan", "nope", ""));
        assertEquals("2002", wrong.getCode());
        assertEquals("用户名或密码错误", wrong.getMessage());
        // The verify code travels AES-encoded and decodes to four characters.
        assertEquals(4, AESUtil.decode(wrong.getVerifyCode()).length());

        TbcSharedpreferences.remove("UC_LOGIN_ACCESS_ID");
        AppOpenException unknown = (AppOpenException) Await.result(SessionUtil.baseLogin("zdp", "nobody", "Passw0rd1", ""));
        assertEquals("2000", unknown.getCode());

        assertNull(MainApplication.getSessionId());
        assertNull(MainApplication.getUserInfo());
        assertFalse(TbcSharedpreferences.get("AUTO_LOGIN", false));
        assertEquals(0, savedUsers());
    }

    @Test
    public void afterAWrongPasswordTheNextLoginNeedsTheVerifyCode() {
        // One wrong password is enough. After it, the right password fails with 2002 until the
        // code from that refusal is sent along.
        AppOpenException wrong = (AppOpenException) Await.result(SessionUtil.baseLogin("zdp", "lisi", "nope", ""));
        AppOpenException noCode = (AppOpenException) Await.result(SessionUtil.baseLogin("zdp", "lisi", "Secret22", ""));
        assertEquals("2002", noCode.getCode());

        String code = AESUtil.decode(noCode.getVerifyCode());
        assertEquals("normal", Await.result(SessionUtil.baseLogin("zdp", "lisi", "Secret22", code)));
        assertEquals("u1002", MainApplication.getUserInfo().getUserId());
    }

    /**
     * Creates login_user if it is absent, so the count works, and returns 0, even when no login
     * ever wrote to it.
     */
    private int savedUsers() {
        AppDbHelper.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS login_user (corp_code TEXT, login_name TEXT,"
                + " user_json TEXT, last_login_time INTEGER, PRIMARY KEY (corp_code, login_name))");
        try (Cursor cursor = AppDbHelper.getDatabase().rawQuery("SELECT * FROM login_user", null)) {
            return cursor.getCount();
        }
    }
}
