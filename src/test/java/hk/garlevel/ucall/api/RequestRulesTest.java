/*
 * Checks the rules requests rest on, using Robolectric shared preferences and local sockets.
 * setServers writes a server list and its current entry into a named preference file before the
 * engine is restarted. deadPort gives a port with no listener, and server and splitReplyServer
 * start local servers that either reset the connection or send a fixed reply without closing. The
 * call-back tests put a failing entry first and a live one second in the TCP or HTTP list, point
 * UDP only at a dead port, and then check which entry the manager holds as current after
 * requestCall.
 */
package hk.garlevel.ucall.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import hk.garlevel.coocall.TestApp;
import hk.garlevel.coocall.UCallApplication;
import hk.garlevel.ucall.helper.Tools;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What every request rests on: the sign, the server lists with their current entry and commit,
 * and the failover of the call-back sender to the next server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /**
     * Writes the list as a JSON array of quoted strings, with a comma before every entry but the
     * first; for example, "a","b" gives ["a","b"]. commit() writes synchronously, so an engine
     * restarted next reads the new values.
     */
    static void setServers(String prefs, String current, String... list) {
        StringBuilder json = new StringBuilder("[");
        for (String s : list)
            json.append(json.length() > 1 ? "," : "").append('"').append(s).append('"');
        RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit()
                .putString("serverUrlList", json.append("]").toString()).putString("curServerUrl", current).commit();
    }

    /**
     * Binds an ephemeral port and closes it right away, so the returned number has no listener and
     * connecting to it is refused.
     */
    static int deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A server that reads each request and resets the connection, or answers reply and keeps it open. */
    static String server(byte[] reply) throws Exception {
        // Each accepted connection gets a single read of up to 4096 bytes, whatever the request's
        // length. A socket that got a reply is never closed, so the client must find the end of
        // the reply in its content rather than wait for end of stream.
        ServerSocket server = new ServerSocket(0);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket c = server.accept();
                    c.getInputStream().read(new byte[4096]);
                    if (reply == null) {
                        // With SO_LINGER on and a timeout of 0, close() sends a TCP reset instead
                        // of a normal FIN, so the client sees a reset connection.
                        c.setSoLinger(true, 0);
                        c.close();
                    } else
                        c.getOutputStream().write(reply);
                }
            } catch (Exception e) {
            }
        });
        // As a daemon thread, the endless accept loop does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** A server whose reply, after head, has its end tag over bytes 1020 to 1025: across two reads of 1024. */
    static String splitReplyServer(String head) throws Exception {
        StringBuilder reply = new StringBuilder(head + "<pkg>{\"body\":{\"data\":{\"result\":\"success\",\"desc\":\"");
        // The padding counts the whole reply, head included, up to 1016 chars. The 4 chars `"}}}`
        // then bring it to 1020, so `</pkg>` sits at 1020 to 1025 from the first byte. A reader
        // taking 1024 bytes at a time sees "</pk" in its first read and "g>" in its second. All
        // text is ASCII, so chars and bytes match.
        while (reply.length() < 1020 - 4)
            reply.append('x');
        return server(reply.append("\"}}}</pkg>").toString().getBytes("UTF-8"));
    }

    @Test
    public void signIsTheMd5OfDataAndKey() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Tools.signEncode("123", "456"));
        // Same data with two keys must give two signs, so the key takes part in the digest.
        assertFalse(Tools.signEncode("{\"a\":1}", "k1").equals(Tools.signEncode("{\"a\":1}", "k2")));
    }

    @Test
    public void serverListKeepsItsCurrentEntryUntilCommitted() {
        Context app = RuntimeEnvironment.getApplication();
        // Both the list and the current entry start at port 1, the first entry.
        setServers("IHttpServerUrl", "127.0.0.1:1", "127.0.0.1:1", "127.0.0.1:2");
        HttpServerManager servers = new HttpServerManager(app);
        assertEquals("127.0.0.1:1", servers.getCurServerUrl());
        // The switch changes only this instance's current entry; a fresh manager built from the
        // preferences still gets port 1 until commitServerSwitch writes port 2.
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
        // After failover the live entry has become the current one.
        assertEquals(live, UCallApplication.getEngine().getTcpUrlManager().getCurServerUrl());
    }

    @Test
    public void aResetIsAFailedExchangeAndAnEndTagOverTwoReadsIsFound() throws Exception {
        String live = "127.0.0.1:" + TestApp.server.port();
        // The first TCP server resets every connection, so a reset must count as a failed exchange
        // and move the call on to the live entry.
        String reset = server(null);
        setServers("ITcpServerUrl", reset, reset, live);
        String dead = "127.0.0.1:" + deadPort();
        setServers("IUdpServerUrl", dead, dead);
        TestApp.restartEngine();
        assertEquals(2, UCallApplication.getEngine().requestCall("02012345678").from);
        assertEquals(live, UCallApplication.getEngine().getTcpUrlManager().getCurServerUrl());

        String split = splitReplyServer("");
        setServers("ITcpServerUrl", split, split, live);
        TestApp.restartEngine();
        // The split server never closes its connection, so "success" with the split entry still
        // current shows the end tag was found across two reads and no failover took place.
        ServerResponse resp = UCallApplication.getEngine().requestCall("02012345678");
        assertEquals("success 2", resp.result + " " + resp.from);
        assertEquals(split, UCallApplication.getEngine().getTcpUrlManager().getCurServerUrl());

        // over WAP the request goes by HTTP
        NetworkInfo wap = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        // A connected mobile network whose extra info is "cmwap", made the active network, makes
        // the engine send the request by HTTP, so this time the HTTP list is the one set up.
        shadowOf(wap).setExtraInfo("cmwap");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
        // Here the reply starts with an HTTP status line and blank line, which is counted in the
        // 1020-byte offset of the end tag.
        split = splitReplyServer("HTTP/1.1 200 OK\r\n\r\n");
        setServers("IHttpServerUrl", split, split, live);
        TestApp.restartEngine();
        resp = UCallApplication.getEngine().requestCall("02012345678");
        assertEquals("success 2", resp.result + " " + resp.from);
        assertEquals(split, UCallApplication.getEngine().getHttpEngine().getCurServerUrl());
    }
}
