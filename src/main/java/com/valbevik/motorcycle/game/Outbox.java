/*
 * Keeps one pending leaderboard high score in memory and in private shared preferences, so it
 * survives restarts until it is sent. The constructor loads the saved value, updateHighScore keeps
 * only the larger score, and submitAllGameCenterData posts it through a connected GameCenterPl. It
 * then resets the score to -1 and saves in every case. GameCenterPl.onConnected uses isEmpty to
 * decide whether to submit.
 */
package com.valbevik.motorcycle.game;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.games.Games;

public class Outbox {
    private static final String TAG = "AccomplishmentsOutbox";

    // High score pending to be pushed to the cloud, -1 when none
    int mHighScore = -1;

    public Outbox(Context pContext) {
        loadLocal(pContext);
    }

    boolean isEmpty() {
        return mHighScore < 0;
    }

    void updateHighScore(int finalScore) {
        Log.v(TAG, "updateHighScore = " + finalScore);
        // Only raises the pending score: pending 1200 and a new 900 keeps 1200, while a new 1500
        // replaces it.
        if(mHighScore < finalScore) {
            mHighScore = finalScore;
        }
    }

    public void submitAllGameCenterData(GameCenterPl gcPlatform) {
        if (!gcPlatform.isConnected()) {
            saveLocal(gcPlatform.mActivity);
            return;
        }

        if(mHighScore >= 0) {
            Games.Leaderboards.submitScore(gcPlatform.mGoogleApiClient, gcPlatform.mActivity.getString(R.string.leaderboard_highscore), mHighScore);
            // Resetting to -1 makes isEmpty true and gets saved below, so the score is not sent
            // again on the next connect.
            mHighScore = -1;
        }
        
        saveLocal(gcPlatform.mActivity);
    }

    private void saveLocal(Context ctx) {
        ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putInt("highScore", mHighScore).apply();
    }

    private void loadLocal(Context ctx) {
        // A missing key yields -1, the same value isEmpty treats as nothing pending.
        mHighScore = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE).getInt("highScore", -1);
    }
    
}
