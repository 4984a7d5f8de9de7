/*
 * Robolectric test of BroadcastReceiver in this package: it runs initSDK and the tag and alias
 * setters, then sends one broadcast of each push action. The push library's calls are observed
 * through log lines under the tag JPushInterface, which lastPushCall reads back. The shadow below
 * captures the static OnReportNotificationOpened call. Work happens asynchronously, so each check
 * polls with AppHost.idleUntil, and the @After method stops AppHost.server after the test.
 */
package cn.jpush.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.seltenix.app.AppActivity;
import com.seltenix.app.AppHost;
import com.seltenix.frame.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowLog;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.ShadowPushReceiver.class)
public class PushTest {
    /** Catches what the receiver reports to C++. */
    @Implements(value = BroadcastReceiver.class, isInAndroidSdk = false)
    public static class ShadowPushReceiver extends ShadowBroadcastReceiver {
        /**
         * volatile so that a write from any thread is seen by the polling lambda.
         */
        static volatile String reported;

        @Implementation
        protected static void OnReportNotificationOpened(String extra) {
            reported = extra;
        }
    }

    @After
    public void stopServer() {
        AppHost.server.stop();
    }

    /**
     * Returns the last log message that starts with the prefix, or null when there is none; a
     * longer prefix such as "setTags [vip" picks out the later setTags call.
     */
    private static String lastPushCall(String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            if (item.msg.startsWith(prefix)) {
                last = item.msg;
            }
        }
        return last;
    }

    @Test
    public void initSetsTheTagsAndAliasAndTheReceiverHandlesEachPush() throws Exception {
        AppHost.start();
        // The default time zone is set before initSDK because the tag list carries a zone tag:
        // GMT+08:00 yields timezone_E5_8 here, and GMT-10:00 later yields timezone_W9_12.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        BroadcastReceiver.initSDK();
        AppHost.idleUntil(() -> lastPushCall("setTags") != null);
        assertEquals("resumePush", lastPushCall("resumePush"));
        assertEquals("setTags [tag, country_US, language_en, timezone_E5_8, channel_default]", lastPushCall("setTags"));
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
        // The argument is split on | into vip and level_3, which lead the list; the country,
        // language, zone and channel tags are computed again.
        BroadcastReceiver.setTag("vip|level_3");
        AppHost.idleUntil(() -> lastPushCall("setTags [vip") != null);
        assertEquals("setTags [vip, level_3, country_US, language_en, timezone_W9_12, channel_default]", lastPushCall("setTags"));
        BroadcastReceiver.setAlias("player1");
        AppHost.idleUntil(() -> lastPushCall("setAlias") != null);
        assertEquals("setAlias player1", lastPushCall("setAlias"));

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "r1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MSG_ID", "m1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.MSG_ID", "m2").putExtra("cn.jpush.android.EXTRA", "{\"gift\":\"coins\"}"));
        // Opening a notification that has an extra passes the extra text to
        // OnReportNotificationOpened.
        assertTrue(AppHost.idleUntil(() -> ShadowPushReceiver.reported != null));
        assertEquals("{\"gift\":\"coins\"}", ShadowPushReceiver.reported);
        assertEquals("reportNotificationOpened m2", lastPushCall("reportNotificationOpened m2"));
        // The custom message m1 also produced a reportNotificationOpened call with its id.
        assertEquals("reportNotificationOpened m1", lastPushCall("reportNotificationOpened m1"));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.MSG_ID", "m3"));
        // reported only turns back to null through a call, so this shows the report is still made,
        // with null.
        assertTrue(AppHost.idleUntil(() -> ShadowPushReceiver.reported == null)); // opened with no extra data
        // Opening a notification also starts AppActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        // The receiver's log is written to AndroidLog.log, in a folder named after the package on
        // external storage; the notification id and the registration id show up there.
        String logFile = Environment.getExternalStorageDirectory() + "/" + app.getPackageName() + "/AndroidLog.log";
        assertTrue(AppHost.idleUntil(() -> FileUtils.readFile(logFile).contains("onNotificationReceived : 7")));
        assertTrue(FileUtils.readFile(logFile).contains("new userid : r1"));
    }
}
