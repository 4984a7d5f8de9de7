// Stand-in for Google Play Games (not available here): the leaderboards and the achievements of the signed-in
// player, kept in memory as the Games server would; their screens are the Games app's intents.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    public static class Achievements {
        private final Bundle mSteps = new Bundle();

        public void increment(GoogleApiClient client, String id, int numSteps) {
            mSteps.putInt(id, mSteps.getInt(id) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS").putExtras(mSteps);
        }
    }
}
