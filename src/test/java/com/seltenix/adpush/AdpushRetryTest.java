/*
 * Checks the fallback when the cached base url fails. After five failed /applied tries the cached
 * url is cleared, and the channels are tried in order, skipping one that does not answer and one
 * that answers with an HTML page. Once the adpush service answers, its base is stored. Delays are
 * measured on SystemClock, so each gap is an exact multiple of 5000 ms.
 */
package com.seltenix.adpush;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import android.os.SystemClock;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import stubs.AdpushServer;

@RunWith(RobolectricTestRunner.class)
public class AdpushRetryTest {
    @Test
    public void staleBaseUrlFallsBackToChannelsAndDeadOrHtmlChannelsAreSkipped() throws Exception {
        GameActivity game = startGame();
        int closedPort;
        // Binding to port 0 gets a free port; closing the socket right away leaves nothing
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // channels: one nobody answers, one answering an HTML page, then the adpush service
        AdpushServer server = startServer(game, "http://127.0.0.1:" + closedPort + "/adpush/replace, $/page/index.html, $/replace");
        // The same server, but under /old instead of /adpush.
        String stale = server.base().replace("/adpush", "/old");
        Cocos2dxHelper.setStringForKey("adpushurl", stale);
        AdpushAgent.getInstance().onCreate(game);

        // the cached base url answers 404 to /applied: five tries, 5 s apart, then back to the channels
        runUntil(() -> server.received("/old/applied").size() == 1);
        long first = SystemClock.uptimeMillis();
        runUntil(() -> server.received("/old/applied").size() == 5);
        // Five tries leave four gaps: 4 × 5000 = 20000 ms.
        assertEquals(4 * 5000, SystemClock.uptimeMillis() - first);
        long fifth = SystemClock.uptimeMillis();
        runUntil(() -> server.received("/adpush/page/index.html").size() == 1);
        // 5 s to the dead channel, 5 s more to the next one
        assertEquals(2 * 5000, SystemClock.uptimeMillis() - fifth);
        assertNull(Cocos2dxHelper.getStringForKey("adpushurl", null));
        long html = SystemClock.uptimeMillis();
        runUntil(() -> server.received("/adpush/replace").size() == 1);
        // The HTML reply is not accepted, and the next channel follows 5000 ms later.
        assertEquals(5000, SystemClock.uptimeMillis() - html);

        runUntil(() -> server.received("/adpush/respone").size() == 1);
        assertEquals(5, server.received("/old/applied").size());
        assertEquals(server.base(), Cocos2dxHelper.getStringForKey("adpushurl", null));
        assertNotNull(AdpushLoader.getInstance().getAdpushData());
        server.stop();
    }
}
