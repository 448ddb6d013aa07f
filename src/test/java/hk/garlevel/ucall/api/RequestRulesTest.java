package hk.garlevel.ucall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What every request rests on: the sign, the server lists with their current entry and commit,
 * and the failover of the call-back sender to the next server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    static void setServers(String prefs, String current, String... list) {
        StringBuilder json = new StringBuilder("[");
        for (String s : list)
            json.append(json.length() > 1 ? "," : "").append('"').append(s).append('"');
        RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit()
                .putString("serverUrlList", json.append("]").toString()).putString("curServerUrl", current).commit();
    }

    static int deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void signIsTheMd5OfDataAndKey() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Tools.signEncode("123", "456"));
        assertFalse(Tools.signEncode("{\"a\":1}", "k1").equals(Tools.signEncode("{\"a\":1}", "k2")));
    }

    @Test
    public void serverListKeepsItsCurrentEntryUntilCommitted() {
        Context app = RuntimeEnvironment.getApplication();
        setServers("IHttpServerUrl", "127.0.0.1:1", "127.0.0.1:1", "127.0.0.1:2");
        HttpServerManager servers = new HttpServerManager(app);
        assertEquals("127.0.0.1:1", servers.getCurServerUrl());
        assertTrue(servers.switchToNextServer());
        assertEquals("127.0.0.1:2", servers.getCurServerUrl());
        assertEquals("127.0.0.1:1", new HttpServerManager(app).getCurServerUrl());
        servers.commitServerSwitch();
        assertEquals("127.0.0.1:2", new HttpServerManager(app).getCurServerUrl());
    }

    @Test
    public void callbackFailsOverFromADeadTcpServerToTheNext() throws Exception {
        String live = "127.0.0.1:" + TestApp.server.port();
        String dead = "127.0.0.1:" + deadPort();
        setServers("ITcpServerUrl", dead, dead, live);
        setServers("IUdpServerUrl", dead, dead);
        TestApp.restartEngine();
        ServerResponse resp = UCallApplication.getEngine().requestCall("02012345678");
        assertEquals(2, resp.from);
        assertEquals(live, UCallApplication.getEngine().getTcpUrlManager().getCurServerUrl());
    }
}
