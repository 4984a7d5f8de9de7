// Stand-in for Google Play Games' LeaderboardVariant (not available here).
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
}
