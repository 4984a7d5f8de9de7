package com.seltenix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.AdpushServer;

/** Plays the host: the device's SD card, the adpush channel setting pointing at the stand-in server, Android running AppActivity's task and starting it. */
public class AppHost {
    /**
     * Static, so all tests share one server; start() starts it each time.
     */
    public static final AdpushServer server = new AdpushServer("1001", "http://127.0.0.1/store/details");

    public static ActivityController<AppActivity> start() throws IOException {
        // The app looks for external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 takes any free port; base() reflects the one bound.
        server.start(0);
        // commit() writes synchronously, so the setting exists before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", 0).edit()
                .putString("last_online_channels", server.base() + "/replace").commit();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Queries of the running tasks see AppActivity on top.
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), AppActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Runs the main looper (without moving its clock) until {@code done} or 20 s of real time. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked once more after the loop, so a success on the last pass still
        // returns true.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
