/*
 * Robolectric tests of UMSocialController's share board. Cpp replaces the native callbacks and
 * records them, and cpp() lets the main looper run for 100 ms before draining that record.
 * openBoard opens the board and returns the alert dialog's items. shareTo clicks the item named
 * after a platform and returns the activity started for a result, and answer feeds a result for
 * that request back to the activity. The platform list, content and share image are set through
 * static calls, and each test sets the ones it uses.
 */
package com.umeng.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brinenia.WBShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// In name order: the first test makes the Facebook share dialog, which UMSocialController keeps for its activity.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UMSocialControllerTest.Cpp.class)
public class UMSocialControllerTest {
    /**
     * Stands in for the C++ side: records "platform code", where the tests see 200 for success,
     * 400 for cancel and 500 for an error.
     */
    @Implements(value = UMSocialController.class, isInAndroidSdk = false)
    public static class Cpp {
        static final List<String> calls = new ArrayList<>();

        @Implementation protected static void OnShareOpen() { calls.add("OnShareOpen"); }
        @Implementation protected static void OnShareComplete(String platform, int code, String msg) {
            calls.add(platform + " " + code);
        }
    }

    /**
     * Given in this order, yet the board lists SINA first.
     */
    private static final SHARE_MEDIA[] APP_PLATFORMS = {SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.SMS,
            SHARE_MEDIA.EMAIL, SHARE_MEDIA.SINA};
    /** A build whose resources have no share permission prompt. */
    public static class NoPromptActivity extends Cocos2dxActivity {
        /**
         * The second test builds this activity and grants READ_PHONE_STATE before initSocialSDK,
         * after which no permission is requested.
         */
        @Override public String getPackageName() { return "no.prompt"; }
    }

    /**
     * A fresh activity per test instance; shareTo and answer use this field, so reassigning it
     * redirects them.
     */
    private Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

    /**
     * The 100 ms idle lets delayed main-thread posts run before the copy, and clearing afterwards
     * makes each call return only callbacks made since the last one.
     */
    private static List<String> cpp() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> calls = new ArrayList<>(Cpp.calls);
        Cpp.calls.clear();
        return calls;
    }

    /**
     * Every opening of the board must produce exactly one OnShareOpen.
     */
    private static CharSequence[] openBoard() {
        UMSocialController.openShare();
        assertEquals(Arrays.asList("OnShareOpen"), cpp());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    /**
     * Board items are labelled with the enum names. When a platform's checks refuse the share,
     * nothing is started and this returns null.
     */
    private ShadowActivity.IntentForResult shareTo(SHARE_MEDIA platform) {
        int item = Arrays.asList(openBoard()).indexOf(platform.toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * receiveResult matches the result to the started request and delivers it to the activity as
     * an activity result.
     */
    private void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void aShareAsTheGameCallsIt() throws Exception {
        UMSocialController.initSocialSDK(activity);
        // Without the permission granted, initSocialSDK asks for READ_PHONE_STATE with request
        // code 101.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        UMSocialController.selectPlatforms(APP_PLATFORMS);
        UMSocialController.setShareContent("Beat my score");
        UMSocialController.setTargetUrl("https://example.com/game");
        UMSocialController.setAppTitle("My Game");

        assertArrayEquals(new String[]{"SINA", "FACEBOOK", "TWITTER", "SMS", "EMAIL"}, openBoard());
        ShadowActivity.IntentForResult mail = shareTo(SHARE_MEDIA.EMAIL);
        // The shared text is the content, a space, then the target URL; the app title becomes the
        // subject.
        assertEquals("Beat my score https://example.com/game", mail.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("My Game", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        answer(mail, Activity.RESULT_OK, null);
        // Email reports its platform as "EMAIL", while Facebook below reports "facebook".
        assertEquals(Arrays.asList("EMAIL 200"), cpp());

        ShadowActivity.IntentForResult link = shareTo(SHARE_MEDIA.FACEBOOK);
        assertEquals("Beat my score https://example.com/game", link.intent.getStringExtra(Intent.EXTRA_TEXT));
        answer(link, Activity.RESULT_OK, null);
        answer(link, Activity.RESULT_OK, null); // a result handed on twice is reported once
        assertEquals(Arrays.asList("facebook 200"), cpp());
        answer(shareTo(SHARE_MEDIA.FACEBOOK), Activity.RESULT_CANCELED, null);
        // A cancelled result maps to code 400.
        assertEquals(Arrays.asList("facebook 400"), cpp());
        File png = new File(activity.getFilesDir(), "score.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4 x 4 PNG on disk gives the Facebook share an image to attach.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UMSocialController.setShareImageName(png.getPath());
        // Without the Facebook app installed, the image share is still a plain ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, shareTo(SHARE_MEDIA.FACEBOOK).intent.getAction());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once com.facebook.katana is installed, the share becomes ACTION_SEND_MULTIPLE aimed at
        // that package with the image as its one stream.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        Intent photo = shareTo(SHARE_MEDIA.FACEBOOK).intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, photo.getAction());
        assertEquals("com.facebook.katana", photo.getPackage());
        assertEquals(1, photo.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void shareAnswersRefusalsAndPlatformRules() {
        activity = Robolectric.buildActivity(NoPromptActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UMSocialController.initSocialSDK(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        UMSocialController.selectPlatforms(APP_PLATFORMS);

        answer(shareTo(SHARE_MEDIA.EMAIL), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("EMAIL 400"), cpp());
        // A cancel also shows a toast naming the platform.
        assertEquals("EMAIL share cancelled", ShadowToast.getTextOfLatestToast());
        // A result code other than OK or CANCELED, here carrying an error extra, maps to 500.
        answer(shareTo(SHARE_MEDIA.EMAIL), Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "quota"));
        assertEquals(Arrays.asList("EMAIL 500"), cpp());

        // Sina goes to the com.sina.weibo package; its outcome comes back through WBShareActivity,
        // which reports SINA 200 for error code 0 and finishes itself.
        assertEquals("com.sina.weibo", shareTo(SHARE_MEDIA.SINA).intent.getPackage());
        WBShareActivity weibo = Robolectric.buildActivity(WBShareActivity.class,
                new Intent().putExtra("_weibo_resp_errcode", 0)).create().get();
        assertTrue(weibo.isFinishing());
        assertEquals(Arrays.asList("SINA 200"), cpp());

        // The first Twitter share starts an authorize activity, and only an OK answer to it starts
        // the tweet in com.twitter.android; a later share goes straight to the tweet.
        ShadowActivity.IntentForResult signIn = shareTo(SHARE_MEDIA.TWITTER);
        assertEquals("com.umeng.socialize.AUTHORIZE", signIn.intent.getAction());
        answer(signIn, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult tweet = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.twitter.android", tweet.intent.getPackage());
        answer(tweet, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("TWITTER 200"), cpp());
        assertEquals("com.twitter.android", shareTo(SHARE_MEDIA.TWITTER).intent.getPackage());

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM card, SMS starts nothing, sends no callback and shows a toast.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertNull(shareTo(SHARE_MEDIA.SMS));
        assertEquals(Arrays.asList(), cpp());
        assertEquals("SIM card no or unknown", ShadowToast.getTextOfLatestToast());
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("smsto:", shareTo(SHARE_MEDIA.SMS).intent.getData().toString());
        // With no active network, email is refused in the same way with a toast that mentions the
        // network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(shareTo(SHARE_MEDIA.EMAIL));
        assertEquals(Arrays.asList(), cpp());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("network"));

        // With an empty Facebook app id, selecting the same platforms again leaves FACEBOOK off
        // the board.
        UMSocialController.setFacebookAppId("");
        UMSocialController.selectPlatforms(APP_PLATFORMS);
        assertArrayEquals(new String[]{"SINA", "TWITTER", "SMS", "EMAIL"}, openBoard());
    }
}
