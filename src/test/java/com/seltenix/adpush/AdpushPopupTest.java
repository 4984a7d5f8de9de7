/*
 * Checks the popup shown by displayAdpush: it shows the portrait picture, pauses the game once,
 * blocks a second popup or an exit dialog, and resumes the game when closed. After a close, the
 * interval rule blocks another popup. With the interval set to 0, a tap on the picture or on
 * openBtn opens LINK and closes the popup without resuming the game.
 */
package com.seltenix.adpush;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.seltenix.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdpushServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Keys.class)
public class AdpushPopupTest {
    @Test
    public void popupShowsThePictureAndPausesTheGameUntilClosed() throws Exception {
        GameActivity game = startGame();
        AdpushServer server = startServer(game, "$/replace");
        AdpushAgent agent = AdpushAgent.getInstance();
        agent.onCreate(game);
        runUntil(() -> server.received("/adpush/respone").size() == 1);
        installBrowser(game, LINK);
        // Pause and resume counts are read before each action, so only the change that action
        // causes is checked.
        int pauses = game.pauses;

        assertTrue(agent.displayAdpush());
        idle();
        AdpushDialog dialog = (AdpushDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth()); // the portrait picture, on a portrait screen
        assertEquals(480, shown.getHeight());
        assertEquals(pauses + 1, game.pauses);

        // a popup or exit dialog is not stacked on one showing
        assertFalse(agent.displayAdpush());
        agent.getExitDialog();
        // getExitDialog added no dialog: the latest one is still the popup.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        int resumes = game.resumes;
        dialog.findViewById(R.id.closeBtn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(resumes + 1, game.resumes);
        // Closing with closeBtn opens no page.
        assertNull(openedPage(game));

        // within adpush_interval_time (120 s) no popup
        assertFalse(agent.displayAdpush());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // a tap on the picture or on openBtn opens the link and closes; the game stays paused in the background
        Keys.values.put("adpush_interval_time", "0");
        for (int id : new int[] {R.id.imageview, R.id.openBtn}) {
            assertTrue(agent.displayAdpush());
            idle();
            AdpushDialog popup = (AdpushDialog) ShadowDialog.getLatestDialog();
            assertNotSame(dialog, popup);
            resumes = game.resumes;
            popup.findViewById(id).performClick();
            idle();
            assertEquals(LINK, openedPage(game));
            assertFalse(popup.isShowing());
            assertEquals(resumes, game.resumes);
            agent.onResume(); // back from the browser, as AppActivity.onResume tells it
            // Kept so that the next turn's assertNotSame compares against the popup just closed.
            dialog = popup;
        }
        server.stop();
    }
}
