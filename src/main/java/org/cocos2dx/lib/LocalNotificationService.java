/*
 * Schedules, fires and cancels local notifications through AlarmManager. The static schedule
 * method packs id, title, message, defaults and interval into an Intent aimed at this service,
 * records the entry through DBUtil, and sets either a one-shot or a repeating alarm. When the
 * alarm fires, onStartCommand deletes the stored entry of a one-shot alarm and posts the
 * notification from a worker thread. unschedule rebuilds a matching PendingIntent to cancel the
 * alarm, removes any posted notification and deletes the stored entry. The integer id is the
 * shared key: it is the PendingIntent request code, the notification id and the DBUtil key, so
 * cancelling needs the same id that schedule used.
 */
package org.cocos2dx.lib;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.seltenix.app.AppActivity;

import org.cocos2dx.sql.DBUtil;

public class LocalNotificationService extends Service {

    /**
     * Shared by schedule, unschedule and onStartCommand; each of them assigns a new DBUtil built
     * from its own context rather than reusing an earlier one.
     */
    private static DBUtil dbUtil;

    /**
     * Returning null means clients cannot bind; the service is only started, here by the alarm's
     * PendingIntent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LocalNotificationService.class.getName(), "333333333333 ");
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "22222222222 ");
        // With a null intent the cleanup is skipped and showNotificationCompat does nothing, so
        // the run only stops itself.
        if (intent != null) {
            Log.d(LocalNotificationService.class.getName(), "onStartCommand : " + startId);
            Bundle bundle = intent.getExtras();
            int id = bundle.getInt("id");
            int intervalMillis = bundle.getInt("intervalMillis");
            // schedule sets a repeating alarm only when the interval is positive, so zero or less
            // marks a one-shot alarm whose stored entry is deleted once it fires; entries of
            // repeating alarms are kept.
            if (intervalMillis <= 0) {
                Log.d(LocalNotificationService.class.getName(), "intervalMillis : " + intervalMillis);
                dbUtil = new DBUtil(getApplicationContext());
                dbUtil.delete(id);
            }
        }
        // The notification is built and posted on a new thread, which keeps the bitmap decoding
        // off the main thread; stopSelf(startId) stops the service only if no later start request
        // has arrived, so overlapping alarms each still get their notification.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(LocalNotificationService.class.getName(), "onStartCommand 1111111111111 ");
                showNotificationCompat(intent);
                stopSelf(startId);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // unless new start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Reads the extras written by schedule and posts one notification, tagged with the package
     * name and numbered by id; there are separate paths for Android O and later, for Lollipop, and
     * for other versions.
     */
    private void showNotificationCompat(Intent intent) {
        Log.d(LocalNotificationService.class.getName(), "showNotificationCompat : " + intent);
        if (intent != null) {
            int icon = getApplicationInfo().icon;
            int id = intent.getIntExtra("id", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // The fallback -1 equals Notification.DEFAULT_ALL, so a missing behavior extra gives
            // default sound, vibration and lights.
            int behavior = intent.getIntExtra("behavior", -1);
            Log.d(LocalNotificationService.class.getName(), "icon : " + icon);
            Log.d(LocalNotificationService.class.getName(), "id : " + id);
            Log.d(LocalNotificationService.class.getName(), "title : " + title);
            Log.d(LocalNotificationService.class.getName(), "message : " + message);
            Log.d(LocalNotificationService.class.getName(), "behavior : " + behavior);
            Log.d(LocalNotificationService.class.getName(), "TaskStackBuilder create");
            Log.d(LocalNotificationService.class.getName(), "Notification.DEFAULT_ALL : " + Notification.DEFAULT_ALL);
            Log.d(LocalNotificationService.class.getName(), "Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE : " + (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
            Log.d(LocalNotificationService.class.getName(), "Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS : " + (Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS));

            Context context = getApplicationContext();
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(AppActivity.class);
            stackBuilder.addNextIntent(new Intent(context, AppActivity.class));
            // Tapping the notification opens AppActivity; NEW_TASK is needed to start an activity
            // from a non-activity context such as this service.
            Intent start = new Intent("android.intent.action.AppActivity");
            start.addCategory("android.intent.category.DEFAULT");
            start.setClass(context, AppActivity.class);
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Using id as the request code keeps each notification's PendingIntent separate, for
            // example ids 3 and 4 give two PendingIntents, while FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing one with the same id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, start, PendingIntent.FLAG_UPDATE_CURRENT);

            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "NotificationCompat builder");
            // From Android O a notification needs a channel; creating channel "1" again on every
            // notification is allowed and keeps the channel that already exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d(LocalNotificationService.class.getName(), "notification notify");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("1", "simplegame", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification.Builder builder = new Notification.Builder(context, "1");
                builder.setSmallIcon(icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setDefaults(behavior);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                // The package-name tag and id here must match the tag and id that unschedule
                // passes to cancel.
                notificationManager.notify(context.getPackageName(), id, builder.build());
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                // Prefer a dedicated notification icon on Lollipop if the app provides one
                int resId = context.getResources().getIdentifier("icon_notify", "drawable", context.getPackageName());
                Log.d(LocalNotificationService.class.getName(), "resId " + resId);
                // getIdentifier returns 0 when there is no drawable named icon_notify, so the app
                // icon is used instead.
                if (resId > 0) {
                    builder.setSmallIcon(resId);
                } else {
                    builder.setSmallIcon(icon);
                }
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setDefaults(behavior);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                Log.d(LocalNotificationService.class.getName(), "notificationManager notify");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(context.getPackageName(), id, builder.build());
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(icon);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon));
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setDefaults(behavior);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                Log.d(LocalNotificationService.class.getName(), "notificationManager notify");
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(context.getPackageName(), id, builder.build());
            }
        }
    }

    /**
     * Does nothing unless id is positive. Both duration and intervalMillis are multiplied by 1000,
     * so both are given in seconds; defaults is passed through as the notification defaults flags.
     */
    public static void schedule(int id, String text, int duration, int intervalMillis, int defaults) {
        com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "11111111111111111 ");
        if (id > 0) {
            String title = ApplicationInfo.getApplicationName();
            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "schedule requestCode : " + id);
            Bundle extras = new Bundle();
            extras.putInt("id", id);
            extras.putString("title", title);
            extras.putString("message", text);
            extras.putInt("behavior", defaults);
            extras.putInt("intervalMillis", intervalMillis);
            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "title : " + title);
            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "message : " + text);
            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "behavior : " + defaults);
            Context context = AppActivity.getContext().getApplicationContext();
            // The extras travel to onStartCommand; PendingIntent matching ignores extras and
            // flags, so the PendingIntent below is identified only by this class and by id.
            Intent data = new Intent().putExtras(extras).setClass(context, LocalNotificationService.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent =
                    PendingIntent.getService(context, id, data, PendingIntent.FLAG_UPDATE_CURRENT);
            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "AlarmManager cancel");
            AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // Cancelling first removes any alarm already set with the same id, so scheduling an id
            // again replaces its alarm.
            alarmManager.cancel(pendingIntent);
            com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "AlarmManager set");
            // Multiplying by 1000L makes the product a long, so a large duration cannot overflow
            // int; for example duration 90 gives a trigger time 90,000 ms from now.
            long triggerAt = System.currentTimeMillis() + duration * 1000L;
            dbUtil = new DBUtil(context);
            // The entry is stored with its absolute trigger time in milliseconds before the alarm
            // is set.
            dbUtil.insert(id, triggerAt, intervalMillis, defaults, title, text);
            if (intervalMillis > 0) {//如果间隔时间大于0 重复触发
                // RTC_WAKEUP wakes the device at wall-clock time; for example intervalMillis 3600
                // repeats every 3,600,000 ms, which is hourly, though from KitKat the system may
                // deliver repeating alarms inexactly.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, intervalMillis * 1000L, pendingIntent);
            } else {//如果间隔时间小于等于0 只触发一次
                // From M, setExactAndAllowWhileIdle fires on time even in Doze idle mode; from
                // KitKat plain set() may be deferred, so setExact is used; before KitKat set()
                // itself is exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "setExactAndAllowWhileIdle");
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "setExact");
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                } else {
                    com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "set");
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                }
            }
        }
    }

    /**
     * Cancels by rebuilding a PendingIntent with the same class and request code as schedule;
     * extras are left out because they play no part in matching. It then removes the posted
     * notification with the same tag and id and deletes the stored entry, and for an id that was
     * never scheduled the cancels match nothing.
     */
    public static void unschedule(int id) {
        com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "unschedule requestCode : " + id);
        Context context = AppActivity.getContext().getApplicationContext();
        Intent data = new Intent().setClass(context, LocalNotificationService.class);
        PendingIntent pendingIntent =
                PendingIntent.getService(context, id, data, PendingIntent.FLAG_UPDATE_CURRENT);
        com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "alarmManager cancel");
        context = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        com.seltenix.frame.utils.Log.d(LocalNotificationService.class.getName(), "notificationManager cancel");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(context.getPackageName(), id);
        dbUtil = new DBUtil(context);
        dbUtil.delete(id);
    }

}
