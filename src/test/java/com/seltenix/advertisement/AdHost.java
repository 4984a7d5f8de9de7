package com.seltenix.advertisement;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the game for the ad tests: its activity, the main looper, and what went to C++ and to analytics. */
class AdHost {
    /**
     * Builds, creates, starts and resumes a plain Cocos2dxActivity, so the ad classes have a live
     * activity to attach to.
     */
    static Cocos2dxActivity start() {
        return Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward and runs what falls due by then; 0 runs only what is
     * already due.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The events sent to C++ since the log was last cleared. */
    static List<String> cpp() {
        return logged("Cocos2dxHelper", "sendCustomEventToCpp: ");
    }

    /** The analytics event ids recorded since the log was last cleared. */
    static List<String> events() {
        List<String> ids = new ArrayList<>();
        // Only the text up to the first space is kept, so "X_onDisplay a b" gives "X_onDisplay".
        for (String event : logged("MobclickAgent", "onEvent ")) ids.add(event.split(" ")[0]);
        return ids;
    }

    private static List<String> logged(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Messages without the prefix are skipped; the prefix is cut, so
            // "sendCustomEventToCpp: onBannerAdReceive" gives "onBannerAdReceive".
            if (item.msg.startsWith(prefix)) found.add(item.msg.substring(prefix.length()));
        }
        return found;
    }
}
