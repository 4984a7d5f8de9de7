/*
 * Sets the app key to an empty string through the Keys shadow and checks that adpush stays off: no
 * request, no loaded data, no popup, and an exit dialog that still shows but with its picture body
 * hidden.
 */
package com.seltenix.adpush;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import android.view.View;

import com.seltenix.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdpushServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Keys.class)
public class AdpushOffTest {
    @Test
    public void emptyAppkeyTurnsAdpushOff() throws Exception {
        Keys.values.put("seltenix_appkey", "");
        GameActivity game = startGame();
        AdpushServer server = startServer(game, "$/replace");
        AdpushAgent.getInstance().onCreate(game);
        // With nothing sent there is no event to wait for, so the test idles for a fixed 500 ms of
        // wall-clock time.
        long end = System.currentTimeMillis() + 500;
        runUntil(() -> System.currentTimeMillis() > end);
        assertTrue(server.received("/adpush/replace").isEmpty());
        assertNull(AdpushLoader.getInstance().getAdpushData());
        assertFalse(AdpushAgent.getInstance().displayAdpush());
        AdpushAgent.getInstance().getExitDialog();
        ExitappDialog exit = (ExitappDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.GONE, exit.findViewById(R.id.bodyLayout).getVisibility());
        server.stop();
    }
}
