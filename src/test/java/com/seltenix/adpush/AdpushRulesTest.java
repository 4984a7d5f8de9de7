/*
 * Checks two rules for showing ads. A stored remove-ad purchase counts only when its checknum
 * matches this device, so a checknum made from the md5 of the key name alone still lets the popup
 * show. A CheckAllowFunc that returns false stops the popup and hides the picture in the exit
 * dialog.
 */
package com.seltenix.adpush;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import android.view.View;

import com.seltenix.template.R;

import org.cocos2dx.lib.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdpushServer;

@RunWith(RobolectricTestRunner.class)
public class AdpushRulesTest {
    @Test
    public void removeAdNeedsTheDevicesChecknumAndAllowAdTimeKeepsEveryAdBack() throws Exception {
        GameActivity game = startGame();
        // "bought" remove-ad, with a checknum that is not this device's
        game.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("HasBuyCloseAd", true)
                .putString("HasBuyCloseAdChecknum", ApplicationInfo.md5("HasBuyCloseAd")).commit();
        AdpushServer server = startServer(game, "$/replace");
        AdpushAgent agent = AdpushAgent.getInstance();
        agent.onCreate(game);
        runUntil(() -> server.received("/adpush/respone").size() == 1);
        assertFalse(agent.isBuyReomveAd());
        assertTrue(agent.displayAdpush());
        idle();
        AdpushDialog popup = (AdpushDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup is closed so that it does not block the exit dialog below.
        popup.findViewById(R.id.closeBtn).performClick();
        idle();

        // before AllowAdTime Protocol sets a CheckAllowFunc that says no: no popup, no picture in the exit dialog
        agent.setCheckAllowFunc(() -> false);
        assertFalse(agent.displayAdpush());
        agent.getExitDialog();
        idle();
        ExitappDialog exit = (ExitappDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.GONE, exit.findViewById(R.id.bodyLayout).getVisibility());
        server.stop();
    }
}
