/*
 * Checks the exit dialog from getExitDialog on a landscape screen: its texts, the landscape
 * picture, one game pause and no popup over it. Cancel closes it and resumes the game, and a tap
 * on the picture opens LINK and closes it. Quit finishes the activity and exits the process with
 * status 0, which a SecurityManager turns into an exception so the test survives.
 */
package com.seltenix.adpush;

import static com.seltenix.adpush.TestHost.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenix.template.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.AdpushServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ExitappDialogTest {
    @Test
    public void exitDialogShowsTheTextsAndThePromotionAndItsButtonsWork() throws Exception {
        GameActivity game = startGame();
        AdpushServer server = startServer(game, "$/replace");
        AdpushAgent agent = AdpushAgent.getInstance();
        agent.onCreate(game);
        runUntil(() -> server.received("/adpush/respone").size() == 1);
        assertEquals(1, server.received("/adpush/page/img/002.jpg").size()); // landscape screen: landscape picture
        int pauses = game.pauses;

        agent.getExitDialog();
        idle();
        ExitappDialog dialog = (ExitappDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to quit the game?", ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        assertEquals("Quit", ((TextView) dialog.findViewById(R.id.button1)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.button2)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bodyLayout).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageview)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(320, shown.getHeight());
        assertEquals(pauses + 1, game.pauses);
        assertFalse(agent.displayAdpush()); // no popup over it

        int resumes = game.resumes;
        // button2 is the Cancel button.
        dialog.findViewById(R.id.button2).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(resumes + 1, game.resumes);

        // a tap on the picture opens the link and closes
        installBrowser(game, LINK);
        agent.getExitDialog();
        idle();
        dialog = (ExitappDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imageview).performClick();
        assertEquals(LINK, openedPage(game));
        assertFalse(dialog.isShowing());
        // Tells the agent the app is back in front, as AppActivity.onResume does.
        agent.onResume();

        // Quit finishes the activities and ends the process
        agent.getExitDialog();
        idle();
        dialog = (ExitappDialog) ShadowDialog.getLatestDialog();
        final List<Integer> exits = new ArrayList<>();
        // checkPermission allows everything, so only System.exit is stopped: checkExit records the
        // status and throws, which keeps the JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.button1).performClick();
            // Reached only if Quit did not call System.exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals(0, (int) exits.get(0));
        } finally {
            // Removed in finally so the exit hook does not outlive this test.
            System.setSecurityManager(null);
        }
        assertFalse(dialog.isShowing());
        // Quit also finished the game activity.
        assertTrue(game.isFinishing());
        server.stop();
    }
}
