/*
 * Runs AppActivity through AppHost and checks that it becomes the log context and that the server
 * receives the adpush response request. Back shows the exit dialog, whose button2 closes it
 * without finishing the activity, and key events still reach a focused text field. After a pause,
 * stop and restart the activity shows the AdpushDialog promotion. The server is stopped after each
 * test.
 */
package com.seltenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltenix.adpush.AdpushDialog;
import com.seltenix.adpush.ExitappDialog;
import com.seltenix.frame.utils.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @After
    public void stopServer() {
        // Stops AppHost's server after each test so it is not running when the next test starts.
        AppHost.server.stop();
    }

    /**
     * Looks up an id resource by name in the dialog's package; getIdentifier returns 0 when there
     * is none.
     */
    private static int id(Dialog dialog, String name) {
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    @Test
    public void runsItsLifecycleShowsTheExitDialogOnBackAndThePromotionAfterARestart() throws Exception {
        ActivityController<AppActivity> controller = AppHost.start();
        AppActivity activity = controller.get();
        assertSame(activity, Log.getsContext());
        // idleUntil must return true once the server has received at least one request at this
        // path.
        assertTrue(AppHost.idleUntil(() -> !AppHost.server.received("/adpush/respone").isEmpty()));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitappDialog && exit.isShowing());
        assertEquals("Do you want to quit the game?", ((TextView) exit.findViewById(id(exit, "dialogMessage"))).getText().toString());
        exit.findViewById(id(exit, "button2")).performClick();
        // button2 closes the dialog and leaves the activity running.
        assertTrue(!exit.isShowing() && !activity.isFinishing());
        EditText field = new EditText(activity);
        activity.addContentView(field, new ViewGroup.LayoutParams(200, 50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the field out
        field.requestFocus();
        // Both down and up are dispatched, and the focused field ends up holding "a".
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertEquals("a", field.getText().toString());

        // This whole sequence, ending in a restart, is what brings up the promotion dialog.
        controller.pause().stop().restart().start().resume();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof AdpushDialog && popup.isShowing());
        controller.pause().stop().destroy();
    }
}
