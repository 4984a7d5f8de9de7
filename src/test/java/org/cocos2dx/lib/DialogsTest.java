/*
 * Robolectric tests of the loading dialog, the exit dialog and NativeDialog on a fresh
 * Cocos2dxActivity. ShadowNativeDialog replaces the native OnCallBack and records each handler and
 * button type it receives. popups() counts the window roots whose name starts with "PopupWindow",
 * which is how the loading dialog's showing and hiding is seen. Each dialog is shown through calls
 * posted to the main looper, so every step idles before checking.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import org.cocos2dx.lib.view.LoadingImgDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialogsTest.ShadowNativeDialog.class)
public class DialogsTest {
    private Cocos2dxActivity activity;

    /** Plays the C++ side of NativeDialog's callback. */
    @Implements(value = NativeDialog.class, isInAndroidSdk = false)
    public static class ShadowNativeDialog {
        /**
         * Each entry is {handler, type} from one OnCallBack.
         */
        static final List<int[]> calls = new ArrayList<>();

        @Implementation
        protected static void OnCallBack(int handler, int type) {
            calls.add(new int[]{handler, type});
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the open popup windows among all root views.
     */
    private static long popups() {
        return Arrays.stream(WindowManagerGlobal.getInstance().getViewRootNames())
                .filter(name -> name.startsWith("PopupWindow")).count();
    }

    @Test
    public void loadingDialogShowsAndHidesInBothModes() {
        // the shipped loding_mode "0": the frames in assets/img/loading
        ApplicationInfo.showLoadingDialog();
        idle();
        // One popup while loading is shown, none after dismissing.
        assertEquals(1, popups());
        ApplicationInfo.dismissLoadingDialog();
        idle();
        assertEquals(0, popups());

        // loding_mode "1": the spinning icon on its background, as showLoadingDialog builds it
        LoadingImgDialog spinner = new LoadingImgDialog(activity, "img/common_icon_b01.png", "1");
        spinner.show();
        idle();
        assertTrue(spinner.isShowing());
        assertEquals(1, popups());
        spinner.dismiss();
        idle();
        assertEquals(0, popups());
    }

    @Test
    public void exitDialogCancelKeepsTheAppRunning() {
        final List<String> heard = new ArrayList<>();
        // The listener is set through an instance, but the static showExitDialog still reaches it.
        new ApplicationInfo().setExitListener(new ApplicationInfo.ExitListener() {
            public void showDialog() {
                heard.add("show");
            }

            public void confirmExit() {
                heard.add("confirm");
            }

            public void cancelExit() {
                heard.add("cancel");
            }
        });
        ApplicationInfo.showExitDialog();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Template", shadowOf(dialog).getTitle().toString());
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage().toString());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // Cancel only calls cancelExit: the dialog closes and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("show", "cancel"), heard);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nativeDialogAsTheGameSetsItUp() {
        // Each setter stores a part of the next dialog; showDialog builds it from them, and 42 is
        // the handler passed back to C++.
        NativeDialog.setTitle("Name");
        NativeDialog.setMessage("Who are you?");
        NativeDialog.setEnableEditInput(true);
        NativeDialog.setEditText("Bo");
        NativeDialog.setCallback(42);
        NativeDialog.setPositiveButton("OK");
        NativeDialog.setNegativeButton("No");
        NativeDialog.showDialog();
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name", shadowOf(dialog).getTitle().toString());
        assertEquals("Who are you?", shadowOf(dialog).getMessage().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // With edit input enabled, the dialog's view is an EditText filled with the preset text.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Bo", input.getText().toString());
        input.setText("Bob");
        // getLastDialogInput reads what the field holds now, not the preset text.
        assertEquals("Bob", NativeDialog.getLastDialogInput());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ShadowNativeDialog.calls.size());
        assertEquals(42, ShadowNativeDialog.calls.get(0)[0]);
        // The positive button reports type 0 with handler 42, once.
        assertEquals(0, ShadowNativeDialog.calls.get(0)[1]);
    }
}
