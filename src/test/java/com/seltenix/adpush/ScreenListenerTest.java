/*
 * Checks that screen-off, screen-on and user-present broadcasts sent through the application reach
 * the listener set on the ScreenListener singleton, in the order they were sent, and that none
 * reach it after unregisterListener.
 */
package com.seltenix.adpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenListenerTest {
    @Test
    public void screenBroadcastsReachTheListenerUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder seen = new StringBuilder();
        ScreenListener.getInstance(app).setListener(new ScreenStateListener() {
            public void onScreenOn() {
                seen.append("on ");
            }

            public void onScreenOff() {
                seen.append("off ");
            }

            public void onUserPresent() {
                seen.append("present ");
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Receivers run on the main looper, so the broadcasts are only handled once it is idled;
        // without this the string would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("off on present ", seen.toString());

        ScreenListener.unregisterListener(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The string is unchanged, so the screen-on broadcast sent after unregistering reached
        // nobody.
        assertEquals("off on present ", seen.toString());
    }
}
