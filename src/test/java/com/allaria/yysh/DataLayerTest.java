/*
 * Tests the user repository against the test backend for three cases: a phone that logs in with
 * its issued code, a login with a wrong code, and a profile request made without logging in. Each
 * test hands the repository a Result, waits until it is done, and then reads either its value or
 * its error.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.exception.ServerException;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class DataLayerTest extends AppTest {

    @Test
    public void aNewPhoneLogsInWithTheIssuedCodeAndIsAVisitor() {
        // The phone is new to the backend, and logging in with it must still return a non-empty
        // token.
        Login login = login("13811112222");
        assertTrue(login.getToken().length() > 0);

        Result<HttpResult<My_contentInfo>> info = new Result<>();
        // This request carries no parameters and succeeds only because a login has just been made;
        // the third test sends the same request without one and is refused.
        UserDataRepository.getInstance().getMyContentInfo(FOREVER, new HashMap<>(), info);
        await(info::done);
        assertNull(info.error.get());
        assertEquals(login.getUserId(), info.value.get().getData().getId());
        assertEquals("ROLE_VISITOR", info.value.get().getData().getRole());
    }

    @Test
    public void aWrongCodeEndsInTheServersError() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13811113333");
        Result<HttpResult> sent = new Result<>();
        UserDataRepository.getInstance().sendCode(FOREVER, params, sent);
        await(sent::done);
        // This picks a code that cannot match the one the backend issued: if the backend's last
        // code for the phone is "000000" the test sends "111111", and otherwise it sends "000000".
        params.put("code", "000000".equals(backend.lastCode("13811113333")) ? "111111" : "000000");
        Result<HttpResult<Login>> login = new Result<>();
        UserDataRepository.getInstance().login(FOREVER, params, login);
        await(login::done);
        // A server refusal arrives as a ServerException in the error slot rather than as a value.
        // Any other error type would fail this cast.
        ServerException e = (ServerException) login.error.get();
        assertTrue(e.getCode() != 200);
        assertTrue(e.getMessage().length() > 0);
    }

    @Test
    public void withoutATokenTheServerAnswers1100() {
        Result<HttpResult<My_contentInfo>> info = new Result<>();
        UserDataRepository.getInstance().getMyContentInfo(FOREVER, new HashMap<>(), info);
        await(info::done);
        // No login happens in this test, so the request goes without a token and the server must
        // answer with code 1100.
        assertEquals(1100, ((ServerException) info.error.get()).getCode());
    }
}
