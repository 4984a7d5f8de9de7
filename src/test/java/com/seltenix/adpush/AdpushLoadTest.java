/*
 * Follows one full load: the channel request to /replace, then /applied with user id, app key and
 * store key, then the picture download, then /respone with the page id. It then checks what is
 * kept in the preferences read through Cocos2dxHelper. A second load reuses the stored picture.
 */
package com.seltenix.adpush;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.AdpushServer;

@RunWith(RobolectricTestRunner.class)
public class AdpushLoadTest {
    @Test
    public void loadWalksChannelAppliedPictureDbAndRespone() throws Exception {
        GameActivity game = startGame();
        AdpushServer server = startServer(game, "$/replace");
        AdpushAgent.getInstance().onCreate(game);
        // /respone closes the chain, so its arrival marks the load as done.
        runUntil(() -> server.received("/adpush/respone").size() == 1);

        assertEquals(1, server.received("/adpush/replace").size());
        Map<String, String> applied = server.received("/adpush/applied").get(0);
        assertEquals(ApplicationInfo.getOpenUDID(), applied.get("userid"));
        assertEquals("5f2e118a266c09a2", applied.get("appkey"));
        assertEquals("googleplay", applied.get("storekey"));
        assertEquals("7", server.received("/adpush/respone").get(0).get("pageid"));
        assertEquals(server.base(), Cocos2dxHelper.getStringForKey("adpushurl", null));
        assertEquals("7", Cocos2dxHelper.getStringForKey("pageid", null));
        // the screen is portrait: the portrait picture is stored
        assertEquals(1, server.received("/adpush/page/img/001.jpg").size());
        assertTrue(server.received("/adpush/page/img/002.jpg").isEmpty());
        AdpushData data = AdpushLoader.getInstance().getAdpushData();
        assertEquals(LINK, data.getUrl());
        // The portrait picture is 480 pixels high, and no landscape bitmap is kept.
        assertEquals(480, data.getBitmap().getHeight());
        assertNull(data.getHorizontalBitmap());

        // the next load finds the picture with the same CRC in the DB: no download, straight to /respone
        AdpushLoader.getInstance().load();
        runUntil(() -> server.received("/adpush/respone").size() == 2);
        // The second load skips /replace and uses the base url kept from the first, but it asks
        // /applied again.
        assertEquals(1, server.received("/adpush/replace").size());
        assertEquals(2, server.received("/adpush/applied").size());
        assertEquals(1, server.received("/adpush/page/img/001.jpg").size());
        server.stop();
    }
}
