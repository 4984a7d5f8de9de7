package com.seltenix.adpush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.seltenix.frame.ui.ActivityManager;
import com.seltenix.frame.utils.Log;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.ApplicationInfo;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import stubs.AdpushServer;

/** Plays the host for the tests: the game's activity, the resource values, the main looper, the browser. */
public class TestHost {
    /**
     * The link the stub server hands out. No server answers it; installBrowser only lets it
     * resolve.
     */
    public static final String LINK = "http://127.0.0.1/store/details";

    /** The game's activity, doing for adpush what AppActivity.onCreate does; counts game pauses and resumes. */
    public static class GameActivity extends Cocos2dxActivity {
        public int pauses, resumes;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            Log.init(this, "ASSERT");
            super.onCreate(savedInstanceState);
            // Registered so the exit dialog's Quit can finish it.
            ActivityManager.getInstance().addActivity(this);
        }

        @Override
        public void onRealPause() {
            super.onRealPause();
            // Counted after super, so each count is a pause or resume that really reached the
            // game.
            pauses++;
        }

        @Override
        public void onRealResume() {
            super.onRealResume();
            resumes++;
        }
    }

    /** Resource values read through ApplicationInfo.getInfoByKey, changed for one test. */
    @Implements(value = ApplicationInfo.class, isInAndroidSdk = false)
    public static class Keys {
        /**
         * Holds the overrides. A key not present here falls through to the real getInfoByKey.
         */
        public static final Map<String, String> values = new HashMap<>();

        @Implementation
        protected static String getInfoByKey(String name) {
            // containsKey rather than a null check, so an override can be an empty string or null.
            return values.containsKey(name) ? values.get(name) : reflector(Real.class).getInfoByKey(name);
        }

        @ForType(ApplicationInfo.class)
        interface Real {
            @Static
            @Direct
            String getInfoByKey(String name);
        }
    }

    public static GameActivity startGame() {
        // Mounted before the activity starts, so code that writes to external storage can work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Starts the adpush server and points the game's channel setting at it. */
    public static AdpushServer startServer(GameActivity game, String channels) throws Exception {
        AdpushServer server = new AdpushServer("7", LINK);
        server.start(0);
        // commit writes synchronously, so the channels are in place before onCreate reads them.
        game.getSharedPreferences("Cocos2dxPrefsFile", 0).edit()
                .putString("last_online_channels", channels.replace("$", server.base())).commit();
        return server;
    }

    /**
     * Runs the main looper until done. Its clock jumps to the next delayed task only once the looper has
     * been quiet for 50 ms of real time, so that answers from the network come in at the time they were asked.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // A cap of 60 s of real time, against a condition that never comes true.
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            looper.idle();
            Thread.sleep(10);
            // quiet counts idle passes in a row; five passes of 10 ms is about 50 ms with nothing
            // to run.
            quiet = looper.isIdle() ? quiet + 1 : 0;
            Duration next = looper.getNextScheduledTaskTime();
            // A zero Duration means no delayed task is scheduled, so the clock stays where it is.
            if (quiet >= 5 && !next.isZero()) {
                // next is an absolute uptime; for example, a task at 25000 ms with the clock at
                // 20000 ms moves the clock 5000 ms.
                looper.idleFor(next.minusMillis(SystemClock.uptimeMillis()));
                quiet = 0;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs a browser that opens url. */
    public static void installBrowser(GameActivity game, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.browser";
        info.activityInfo.name = "com.android.browser.BrowserActivity";
        // One entry resolves VIEW of the url, and the other makes the browser package launchable.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.browser"), info);
    }

    /** The url of the page the game opened last, or null. */
    public static String openedPage(GameActivity game) {
        // getNextStartedActivity removes the intent it returns, so a second call returns the next
        // one or null.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }
}
