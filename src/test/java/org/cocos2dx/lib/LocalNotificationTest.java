/*
 * Drives LocalNotificationService through one full round under Robolectric. Two alarms are
 * scheduled, the first is fired by starting the service with its intent, the posted notification
 * is checked, and then both are unscheduled. At each step the test checks that three places agree:
 * the shadow AlarmManager, the NotificationManager and the rows DBUtil stores. AppHost.start must
 * run before any scheduling, and the server it starts is stopped after the test.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seltenix.app.AppHost;

import org.cocos2dx.sql.DBUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @After
    public void stopServer() {
        // JUnit runs this after each test, even one that failed, so the server started by
        // AppHost.start is always stopped.
        AppHost.server.stop();
    }

    @Test
    public void schedulesPostsAndUnschedulesNotifications() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        DBUtil db = new DBUtil(app);

        // The third argument is a delay in seconds and the fourth a repeat interval in seconds.
        // Here 60 gives a trigger 60000 ms after the shadow clock's now, and 0 gives a one-shot
        // alarm with interval 0.
        LocalNotificationService.schedule(1, "Your energy is full", 60, 0, Notification.DEFAULT_SOUND);
        ShadowAlarmManager.ScheduledAlarm once = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, once.getType());
        assertEquals(ShadowSystem.currentTimeMillis() + 60000, once.getTriggerAtMs());
        assertEquals(0, once.getIntervalMs());
        assertTrue(once.isAllowWhileIdle());
        LocalNotificationService.schedule(2, "Daily gift", 10, 3600, Notification.DEFAULT_ALL);
        // An interval of 3600 seconds becomes a repeating alarm every 3600000 ms.
        assertEquals(3600000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Each schedule also stores one row in DBUtil, so both alarms are persisted next to the
        // AlarmManager entries.
        assertEquals(2, db.query().size());

        // The intent saved in the first alarm's PendingIntent is what the alarm would deliver, so
        // starting the service with it imitates the alarm firing.
        Intent fired = shadowOf(once.operation).getSavedIntent();
        Robolectric.buildService(LocalNotificationService.class, fired).create().startCommand(0, 1);
        // The test waits with AppHost.idleUntil until exactly one notification is posted instead
        // of checking at once.
        assertTrue(AppHost.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1));
        // The notification is looked up by id 1, the id passed to schedule, so schedule ids double
        // as notification ids.
        Notification posted = shadowOf(notifications).getNotification(app.getPackageName(), 1);
        assertEquals(ApplicationInfo.getApplicationName(), shadowOf(posted).getContentTitle().toString());
        assertEquals("Your energy is full", shadowOf(posted).getContentText().toString());
        assertNotNull(posted.getSmallIcon());
        assertEquals(app.getApplicationInfo().icon, posted.getSmallIcon().getResId());
        // The row of the one-shot notification is gone once it has been posted.
        assertFalse(db.query(1));

        // Unscheduling cancels posted notifications, removes the alarms and deletes the stored
        // rows.
        LocalNotificationService.unschedule(1);
        LocalNotificationService.unschedule(2);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(0, db.query().size());
    }
}
