/*
 * Robolectric tests of NativeBrowser.openUrl and ApplicationInfo.doSomethingByLua, checking which
 * intent is started, or which toast is shown, depending on the packages registered through
 * ShadowPackageManager. Work that ends in a toast is posted to the main looper, so idle() runs it
 * before the toast is read.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserAndAppsTest {
    private Cocos2dxActivity activity;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        packages = shadowOf(activity.getPackageManager());
    }

    /**
     * Runs every task posted to the main looper so posted toasts and launches have happened before
     * the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openUrlStartsABrowserOrToasts() throws Exception {
        // With no browser installed, a toast is shown and nothing is started.
        NativeBrowser.openUrl("example.com/page");
        idle();
        assertEquals("You don't have to install the browser !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        view.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers a browser activity that handles http VIEW intents and has a launcher entry.
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, view);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(browser, launcher);

        NativeBrowser.openUrl("example.com/page");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://example.com/page"), started.getData());
        assertEquals(browser, started.getComponent());
    }

    @Test
    public void luaCommandsStartOtherAppsOrToast() {
        final List<String> commands = new ArrayList<>();
        // The listener hears every command, including ones doSomethingByLua returns false for.
        ApplicationInfo.setOnCommonControlLister(new ApplicationInfo.CommonControlLister() {
            public void onCommonComand(String which) {
                commands.add(which);
            }
        });
        // A known command returns true even when its app is missing; a toast is shown instead.
        assertTrue(ApplicationInfo.doSomethingByLua("start_app_wx"));
        idle();
        assertEquals("微信客户端不存在，请安装。", ShadowToast.getTextOfLatestToast());
        // Other apps are launched from the application context, so the started activity is read
        // there.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing the QQ package lets start_app_qq launch its SplashActivity.
        packages.installPackage(qq);
        assertTrue(ApplicationInfo.doSomethingByLua("start_app_qq"));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An unknown command returns false but still reaches the listener.
        assertFalse(ApplicationInfo.doSomethingByLua("vibrate"));
        idle();
        assertEquals(Arrays.asList("start_app_wx", "start_app_qq", "vibrate"), commands);
    }
}
