// Stand-in for Google Play Games' Leaderboards (not available here): keeps the signed-in player's best score
// per leaderboard in memory, as the Games server would, and writes each score request to the Android log.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private final Map<String, Long> mBest = new HashMap<>();

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore mScore;

        LoadPlayerScoreResult(LeaderboardScore score) {
            mScore = score;
        }

        public String getStatus() {
            // Gives a string here, while the real result returns a Status object.
            return mScore == null ? "STATUS_NO_DATA" : "STATUS_OK";
        }

        public LeaderboardScore getScore() {
            return mScore;
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = mBest.get(leaderboardId);
        if (best == null || score > best) {
            mBest.put(leaderboardId, score);
        }
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        // Span and collection only reach the log; the one stored best answers them all, unlike the
        // Games server.
        Log.i("Leaderboards", "loadCurrentPlayerLeaderboardScore " + leaderboardId + " span=" + span
                + " collection=" + leaderboardCollection);
        Long best = mBest.get(leaderboardId);
        return new PendingResult<>(new LoadPlayerScoreResult(best == null ? null : new LeaderboardScore(best)));
    }
}
