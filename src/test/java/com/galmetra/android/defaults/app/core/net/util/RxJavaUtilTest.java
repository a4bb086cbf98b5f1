/*
 * Feeds a parsed ResponseModel through RxJavaUtil.applySchedulersAndHandleError. It checks, code
 * by code, whether the caller gets the result or an AppOpenException, and which message that
 * exception carries.
 */
package com.galmetra.android.defaults.app.core.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class RxJavaUtilTest {

    @Test
    public void eachServerCodeBecomesItsResultOrError() {
        assertEquals("done", answer("{code:1001,result:'done'}"));
        assertError("2000", "busy", null, answer("{code:2000,msg:'busy'}"));
        // Code 2001 keeps its code but drops the server's message.
        assertError("2001", "", null, answer("{code:2001,msg:'hidden'}"));
        assertError("2002", "wrong", "abcd", answer("{code:2002,msg:'wrong',verifyCode:'abcd'}"));
        assertError("20001", "change it", null, answer("{code:20001,msg:'change it'}"));
        // Other failure codes, such as 3005, get a fixed message in place of the server's.
        assertError("3005", "请求失败，请稍后重试", null, answer("{code:3005,msg:'internal'}"));
        // Gson turns null JSON into a null model, which becomes code 1.
        assertError("1", "获取数据失败", null, answer(null));
        assertNull("a lost session is handled by the app, not the caller", answer("{code:1002,msg:'gone'}"));
    }

    private static Object answer(String json) {
        // The TypeToken keeps ResponseModel's String parameter for Gson. Await.result gives either
        // the emitted value or the error.
        ResponseModel<String> model = new Gson().fromJson(json, new TypeToken<ResponseModel<String>>() { }.getType());
        return Await.result(Observable.just(model).compose(RxJavaUtil.<String>applySchedulersAndHandleError()));
    }

    private static void assertError(String code, String msg, String verifyCode, Object result) {
        AppOpenException e = (AppOpenException) result;
        assertEquals(code, e.getCode());
        assertEquals(msg, e.getMessage());
        assertEquals(verifyCode, e.getVerifyCode());
    }
}
