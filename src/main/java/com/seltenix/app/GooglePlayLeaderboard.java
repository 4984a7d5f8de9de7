/*
 * Bridges a Cocos2d-x game to Google Play Games leaderboards and achievements through one eagerly
 * created instance and shared static state. getInstance stores the host activity, onCreate builds
 * the shared GoogleApiClient, and the static entry points connect, submit scores, increment
 * achievements or open the Play Games screens, each posting its work to the activity's UI thread.
 * Connection outcomes are passed to native code through onAuthenticationChanged. A failed
 * connection that has a resolution opens the sign-in flow, whose result must be forwarded to
 * onActivityResult before the client reconnects. onCreate has to run before any method that
 * touches the client.
 */
package com.seltenix.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.seltenix.frame.utils.Log;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GooglePlayLeaderboard implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static final String TAG = "GooglePlayLeaderboard";
	/**
	 * Request codes for the Play Games screens; onActivityResult handles only RC_SIGN_IN, so
	 * results sent under these codes are ignored.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 1000;
	private static final int REQUEST_LEADERBOARD = 1001;
	/**
	 * Multiplier turning a 0..1 completion fraction into achievement increment steps in
	 * reportAchievementIdentifier.
	 */
	private static int achievementsProgress = 100;
	/**
	 * Only assigned here, so isGameCenterAvailable() always returns true.
	 */
	private static boolean isGameCenterAvailable = true;

	/**
	 * Static so the static entry points can reach the activity and client without holding the
	 * instance.
	 */
	private static Cocos2dxActivity appActivity = null;
	private static GooglePlayLeaderboard mGooglePlayLeaderboard = new GooglePlayLeaderboard();
	private static GoogleApiClient mGoogleApiClient = null;

	private static int RC_SIGN_IN = 9001;

	// Do I need to resolve a connection failure? (for error handling)
	private boolean mResolvingConnectionFailure = false;

	private boolean mAutoStartSignInflow = true;
	// Has the user clicked the sign-in button?
	private boolean mSignInClicked = false;

	private GooglePlayLeaderboard() {

	}

	private GooglePlayLeaderboard(Cocos2dxActivity activity) {
		appActivity = activity;
	}

	/**
	 * The instance is created at class load, so the null check always passes and every call
	 * replaces the stored activity.
	 */
	public static GooglePlayLeaderboard getInstance(Cocos2dxActivity activity) {
		if (mGooglePlayLeaderboard != null) {
			Log.i(TAG, "++++++++SetActivity");
			mGooglePlayLeaderboard.SetActivity(activity);
		}

		return mGooglePlayLeaderboard;
	}

	public void SetActivity(Cocos2dxActivity activity) {
		appActivity = activity;
	}

	/**
	 * Must run before authenticateLocalUser or any other method that calls the client directly,
	 * since the static client stays null until built here.
	 */
	public void onCreate() {
		Log.i(TAG, "+++++++onCreate");

		mGoogleApiClient = new GoogleApiClient.Builder(appActivity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		Log.e(TAG, "+++++++onCreate" + mGoogleApiClient);
	}

	@Override
	public void onConnected(@Nullable Bundle connectionHint) {
		Log.i(TAG, "+++++++onConnected");
		onAuthenticationChanged(true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.i(TAG, "+++++++onConnectionSuspended");
		// Reconnects at once, with no retry limit.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Native code hears of the failure before any resolution is tried, so a later successful
		// sign-in arrives as a separate onConnected call.
		onAuthenticationChanged(false);
		Log.i(TAG, "onConnectionFailed  getErrorCode:"
				+ connectionResult.getErrorCode());
        Log.i(TAG, "onConnectionFailed  getErrorMessage:"
                + connectionResult.getErrorMessage());

		if (connectionResult.hasResolution()) {
			try {
                Log.i(TAG, "connectionResult.hasResolution()+++" + connectionResult.hasResolution());
				// Opens the sign-in UI; its outcome only arrives if the host activity forwards its
				// onActivityResult here with RC_SIGN_IN.
				connectionResult.startResolutionForResult(appActivity, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// Try connecting again.
				mGoogleApiClient.connect();
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "+++++++onActivityResult++++requestCode:" + requestCode
				+ "resultCode" + resultCode);
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			// On RESULT_OK the client connects again and success reaches native code via
			// onConnected; any other result shows the sign-in failure dialog instead.
			if (resultCode == Activity.RESULT_OK) {
				mGoogleApiClient.connect();
			} else {
				BaseGameUtils.showActivityResultError(appActivity,
						requestCode, resultCode, com.seltenix.app.simple_gp.R.string.signin_failure);
			}
		}
	}

	public static boolean isGameCenterAvailable() {
		Log.i(TAG, "+++++++isGameCenterAvailable");
		return isGameCenterAvailable;
	}

	public static void authenticateLocalUser() {
		// Connecting is posted to the UI thread, so the call returns before the connection outcome
		// is known.
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "+++++++authenticateLocalUser");
				mGoogleApiClient.connect();
			}
		});
	}

	public static boolean isAuthenticated() {

		Log.i(TAG, mGoogleApiClient != null ? "+++++++不空" : "+++++空");
		Log.i(TAG,
				"+++++++isAuthenticated+++"
						+ (mGoogleApiClient != null && mGoogleApiClient
								.isConnected()));
		// Null-safe, so it returns false rather than throwing when onCreate has not run yet.
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public static void showLeaderboard(final String category) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "++++++++showLeaderboard");

				if (!isAuthenticated()) {

					Toast.makeText(appActivity, "no_sing_in",
                            Toast.LENGTH_LONG).show();

					BaseGameUtils
							.makeSimpleDialog(
									appActivity,
									appActivity.getString(com.seltenix.app.simple_gp.R.string.leaderboards_not_available))
							.show();

				} else {
					// The category argument does not narrow this screen; the intent lists all
					// leaderboards.
					appActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), REQUEST_LEADERBOARD);
				}
			}
		});
	}

	public static void retrieveFriends() {

	}

	// ==============================错误处理=================================

	private static native void onAuthenticationChanged(boolean isAuth);

	private static native void onAuthenticationError(int inType);

	// 更新分数
	public static void reportScore(final int score, final String category) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "+++++++reportScore");
				if (!isAuthenticated()) {
					Toast.makeText(appActivity, "no_sing_in",
                            Toast.LENGTH_LONG).show();
				} else {
					// Submission is fire-and-forget: no result callback is set, so native code is
					// not told whether it succeeded.
					Games.Leaderboards.submitScore(mGoogleApiClient, category,
							score);
				}
			}
		});
	}

	// 读取分数
	public static void retrieveTopTenScores(final String category,
			final int leaderboardCollection, final int leaderboardTimeSpan) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "++++++++retrieveTopTenScores");
				if (!isAuthenticated()) {
					Toast.makeText(appActivity, "no_sing_in",
                            Toast.LENGTH_LONG).show();
				} else {
					// Without GET_ACCOUNTS granted, nothing is loaded and only a log line is
					// written; the account-name lookup below needs that permission.
					if (ActivityCompat
							.checkSelfPermission(
									appActivity,
									"android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
						Log.i(TAG, "+++++++checkSelfPermission");
					} else {
						String accountName = Plus.AccountApi
								.getAccountName(mGoogleApiClient);
						Log.i(TAG, "onConnected " + accountName);

						// The time span is passed before the collection, matching the order this
						// API expects, which is the reverse of this method's parameters.
						PendingResult<Leaderboards.LoadPlayerScoreResult> pendingScore = Games.Leaderboards
								.loadCurrentPlayerLeaderboardScore(
										mGoogleApiClient, category,
										leaderboardTimeSpan,
										leaderboardCollection);
						pendingScore.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {

							@Override
							public void onResult(
									Leaderboards.LoadPlayerScoreResult result) {
								Log.i(TAG, "++++++++" + result.getStatus());
								LeaderboardScore score = result.getScore();
								// A player with no score on this board gets a null score; when
								// present, the raw score is only logged and not returned to the
								// caller.
								if (score != null) {
									Log.i(TAG,
											"++++++++Leaderboards.LoadPlayerScoreResult");
									long accountScore = score.getRawScore();
									Log.i(TAG, "++++++++mAccountScore:"
											+ accountScore);
								}
							}
						});
					}
				}
			}
		});
	}

	// 报告成就
	public static void reportAchievementIdentifier(final String identifier,
			final float percentComplete) {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "++++++++reportAchievementIdentifier");
				if (!isAuthenticated()) {
					Toast.makeText(appActivity, "no_sing_in",
                            Toast.LENGTH_LONG).show();
				} else {
					// The fraction is scaled and truncated, e.g. 0.5 becomes 50 steps and 0.257
					// becomes 25, and it is added to existing progress rather than setting it.
					Games.Achievements.increment(mGoogleApiClient, identifier,
							(int) ((percentComplete) * achievementsProgress));
				}
			}
		});
	}

	// 显示成就
	public static void loadAchievements() {
		appActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "+++++++loadAchievements");
				if (!isAuthenticated()) {
					Toast.makeText(appActivity, "no_sing_in",
                            Toast.LENGTH_LONG).show();
					BaseGameUtils
							.makeSimpleDialog(
									appActivity,
									appActivity
											.getString(com.seltenix.app.simple_gp.R.string.achievements_not_available))
							.show();

				} else {
					appActivity.startActivityForResult(
							Games.Achievements
									.getAchievementsIntent(mGoogleApiClient),
							REQUEST_ACHIEVEMENTS);
				}
			}
		});
	}

	// 获取
	public static void getAchievementForIdentifier(final String identifier) {

	}

	// metadata
	public static void retrieveAchievmentMetadata() {

	}

	protected void onStart() {

	}

	protected void onStop() {

	}

	/**
	 * 判断应用是否在后台
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Only the entry whose process name equals the package name counts; if none matches, the
		// method falls through to false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// Only IMPORTANCE_BACKGROUND counts as background; every other importance level,
				// including service or cached ones, is reported as foreground.
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					android.util.Log.i("后台", appProcess.processName);
					return true;
				} else {
					android.util.Log.i("前台", appProcess.processName);
					return false;
				}

			}
		}
		return false;
	}
}
