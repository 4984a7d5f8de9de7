/*
 * Exercises GooglePlayLeaderboard's static sign-in, score, leaderboard and achievement calls under
 * Robolectric, as the game makes them. The Cpp shadow records each sign-in state the helper
 * reports. started() clears that record, gets the instance for this test's fresh activity and runs
 * its onCreate and onStart before the test's calls. Outcomes are read from the activity's started
 * intents, the latest alert dialog and toast, and log output. The main looper is idled after any
 * call whose result arrives later.
 */
package com.seltenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.seltenix.frame.utils.Log;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GooglePlayLeaderboardTest.Cpp.class)
public class GooglePlayLeaderboardTest {
    /**
     * Each reported sign-in state is appended to auth. The list is static, which is why started()
     * clears it.
     */
    @Implements(value = GooglePlayLeaderboard.class, isInAndroidSdk = false)
    public static class Cpp {
        static final List<Boolean> auth = new ArrayList<>();

        @Implementation protected static void onAuthenticationChanged(boolean isAuth) { auth.add(isAuth); }
    }

    private final Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message of the most recent AlertDialog. It fails when no alert dialog has been
     * shown.
     */
    private static String lastDialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private GooglePlayLeaderboard started() {
        Cpp.auth.clear();
        GooglePlayLeaderboard board = GooglePlayLeaderboard.getInstance(activity);
        board.onCreate();
        board.onStart();
        return board;
    }

    @Test
    public void signInScoresAndAchievementsAsTheGameCallsThem() {
        started();
        // authenticateLocalUser's result lands only after the looper is idled, and it arrives as a
        // single true.
        assertFalse(GooglePlayLeaderboard.isAuthenticated());
        GooglePlayLeaderboard.authenticateLocalUser();
        idle();
        assertEquals(Arrays.asList(true), Cpp.auth);
        assertTrue(GooglePlayLeaderboard.isAuthenticated());

        // Two scores go to the same board. The account query below logs 42, so the lower 7 did not
        // replace it.
        GooglePlayLeaderboard.reportScore(42, "board");
        GooglePlayLeaderboard.reportScore(7, "board");
        // Opens the leaderboard screen for result with request code 1001.
        GooglePlayLeaderboard.showLeaderboard("board");
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shown.intent.getAction());
        assertEquals(1001, shown.requestCode);

        // The helper logs through Log.log, a log4j logger, so a writer appender captures its lines
        // for the checks below.
        StringWriter log = new StringWriter();
        Log.log.addAppender(new WriterAppender(new SimpleLayout(), log));
        // Without GET_ACCOUNTS no account score is logged. Once the permission is granted, the
        // same call logs mAccountScore:42. The first Leaderboards line is that second query: its
        // second argument gives collection=1 and its third gives span=0.
        GooglePlayLeaderboard.retrieveTopTenScores("board", 0, 0);
        idle();
        assertFalse(log.toString(), log.toString().contains("mAccountScore"));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS");
        GooglePlayLeaderboard.retrieveTopTenScores("board", 1, 0);
        idle();
        assertTrue(log.toString(), log.toString().contains("mAccountScore:42"));
        assertEquals("loadCurrentPlayerLeaderboardScore board span=0 collection=1",
                ShadowLog.getLogsForTag("Leaderboards").get(0).msg);

        // Progress adds up: 0.5 then 0.25 become 75 in the intent that loadAchievements starts,
        // keyed by the achievement id, with request code 1000.
        GooglePlayLeaderboard.reportAchievementIdentifier("first_win", 0.5f);
        GooglePlayLeaderboard.reportAchievementIdentifier("first_win", 0.25f);
        GooglePlayLeaderboard.loadAchievements();
        shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
        assertEquals(1000, shown.requestCode);
        assertEquals(75, shown.intent.getIntExtra("first_win", 0));
    }

    @Test
    public void signedOutCallsAreRefusedAndAFailedSignInIsShown() {
        // When signed out, reportScore shows a no_sing_in toast, and showLeaderboard and
        // loadAchievements show not-available dialogs. None of them starts an activity.
        GooglePlayLeaderboard board = started();
        GooglePlayLeaderboard.reportScore(42, "board");
        assertEquals("no_sing_in", ShadowToast.getTextOfLatestToast());
        GooglePlayLeaderboard.showLeaderboard("board");
        assertEquals(activity.getString(com.seltenix.app.simple_gp.R.string.leaderboards_not_available), lastDialogText());
        GooglePlayLeaderboard.loadAchievements();
        assertEquals(activity.getString(com.seltenix.app.simple_gp.R.string.achievements_not_available), lastDialogText());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Request code 9001 carries the sign-in result. RESULT_CANCELED shows the failure dialog,
        // reports nothing to Cpp and leaves the user signed out. RESULT_OK then reports a single
        // true.
        board.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("Signing in to Google Play Games failed.", lastDialogText());
        idle();
        assertFalse(GooglePlayLeaderboard.isAuthenticated());
        board.onActivityResult(9001, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList(true), Cpp.auth);
    }
}
