/*
 * Logs two search events through CkEventColectionUtil to a StubServer and checks the JSON each one
 * arrives with. Sending is asynchronous, so the test waits on server.events() with Await.until.
 */
package com.galmetra.android.defaults.ck.util;

import static org.junit.Assert.assertEquals;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CkEventColectionUtilTest {

    @Test
    public void anEventReachesTheServerWithTheFieldsItsMethodSet() {
        StubServer server = StubServer.start();
        try {
            AppEnvConstants.host = server.host();
            // The static method puts the keyword in param2 and the count in paramInt. eventId,
            // channel and param1 are set by the method, and appId and terminal are added as well.
            CkEventColectionUtil.ResSearchLoading("java", 12);

            Await.until(() -> !server.events().isEmpty());
            JsonObject event = server.events().get(0);
            assertEquals("content_search", event.get("eventId").getAsString());
            assertEquals("app_resource_page", event.get("channel").getAsString());
            assertEquals("ALL", event.get("param1").getAsString());
            assertEquals("java", event.get("param2").getAsString());
            assertEquals(12, event.get("paramInt").getAsLong());
            assertEquals("zdp", event.get("appId").getAsString());
            assertEquals("APP_ANDROID", event.get("terminal").getAsString());

            // The instance method sends a second event under the same eventId, so the test waits
            // for two events.
            new CkEventColectionUtil().qtkSearchKeyWordData("track1", "menu1", 3);
            Await.until(() -> server.events().size() == 2);
            assertEquals("content_search", server.events().get(1).get("eventId").getAsString());
        } finally {
            server.stop();
        }
    }
}
