/*
 * Drives AppActivity end to end under Robolectric and prints what happens; nothing is asserted, so
 * the printed lines are the result. AppHost.start mounts storage, starts the adpush server, stores
 * its address as the channel setting and creates the activity. The test then waits until the
 * server has received a request to /adpush/respone and presses back. Last, it prints any dialog
 * that is showing, with its message, button labels and picture size, followed by each log line
 * under the Cocos2dxHelper tag.
 */
package com.seltenix.app;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): plays Android and the device around the game. Starts the stand-in adpush server,
 * points the channel setting at it, creates AppActivity, waits for the promotion, presses back and
 * prints what the screen shows and what was sent to C++.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Finds the TextView by its resource name, not an R constant, by resolving the id against the
     * dialog's own package.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void run() throws Exception {
        ActivityController<AppActivity> controller = AppHost.start();
        // idleUntil keeps draining the main looper until the server log holds a request to
        // /adpush/respone or its time runs out. The outcome is only printed.
        boolean loaded = AppHost.idleUntil(() -> !AppHost.server.received("/adpush/respone").isEmpty());
        System.out.println("promotion stored: " + loaded);

        // getLatestDialog gives null when no dialog was ever created, and the isShowing checks
        // rule out one that was already dismissed.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + (dialog == null || !dialog.isShowing() ? "the game" : dialog.getClass().getSimpleName()));
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  message: " + text(dialog, "dialogMessage"));
            System.out.println("  buttons: [" + text(dialog, "button1") + "] [" + text(dialog, "button2") + "]");
            ImageView picture = dialog.findViewById(dialog.getContext().getResources()
                    .getIdentifier("imageview", "id", dialog.getContext().getPackageName()));
            System.out.println("  promotion picture: " + (picture.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() + "x"
                    + ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() : "none"));
        }
        // Prints "nothing" when no Cocos2dxHelper lines were logged. Otherwise it prints an empty
        // header, then each message on its own line.
        System.out.println("sent to C++: " + (ShadowLog.getLogsForTag("Cocos2dxHelper").isEmpty() ? "nothing" : ""));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            System.out.println("  " + item.msg);
        }
        // The server lives in a static field of AppHost and so outlasts this test, which is why it
        // is stopped here.
        controller.pause().stop().destroy();
        AppHost.server.stop();
    }
}
