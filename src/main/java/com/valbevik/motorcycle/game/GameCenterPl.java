package com.valbevik.motorcycle.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gamecenter.google.BaseGameUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.Plus;

/**
 * Wraps a GoogleApiClient for Plus and Games. Sign-in UI is offered only for connections the
 * player asked for. A leaderboard or achievement request made while offline is replayed once the
 * client connects.
 */
public class GameCenterPl
        implements  
        GoogleApiClient.ConnectionCallbacks, 
        GoogleApiClient.OnConnectionFailedListener {

        private static final String TAG = "GameCenterPlatform";

        /** Outbox */
        Outbox mOutbox;

        /** Are we currently resolving a connection failure? */
        private boolean mResolvingConnectionFailure = false;

        /** Has a connection been requested? */
        private boolean mRequestConnect = false;
        /**
         * Set when a show call had to connect first. onConnected clears it and retries the show.
         */
        private boolean mRequestShowLeaderboard = false;
        private boolean mRequestShowAchievement = false;
        /** Request code used to invoke sign in user interactions. */
        private static final int RC_SIGN_IN = 9001;

        /** Client used to interact with Google APIs. */
        public GoogleApiClient mGoogleApiClient;

        /** Main activity */
        public Activity mActivity;

        /** Request code used to invoke results from activities */
        private static final int RC_RESOLVE = 5000;
        /** Request code used to invoke show activities */
        private static final int RC_UNUSED = 5001;

		public GameCenterPl(Outbox outbox, Activity activity) {
            mOutbox = outbox;
			mActivity = activity;
            // Create the Google Api Client with access to Plus and Games
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
		}

		/**
		 * Call from the activity's onStop. It disconnects only when connected.
		 */
		public void onStop() {
            Log.d(TAG, "onStop(): disconnecting");
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
		}

		/**
		 * Must be forwarded from the activity's onActivityResult, and only RC_SIGN_IN is handled.
		 * Both flags clear whatever the result, so a later failure can start a new resolution. A
		 * cancel or error shows a dialog instead of reconnecting.
		 */
		public void onActivityResult(int requestCode, int responseCode, Intent intent) {
            if (requestCode == RC_SIGN_IN) {
                mRequestConnect = false;
                mResolvingConnectionFailure = false;
                if (responseCode == Activity.RESULT_OK) {
                    mGoogleApiClient.connect();
                } else {
                    BaseGameUtils.showActivityResultError(mActivity, requestCode, responseCode, R.string.signin_other_error);
                }
            }
		}
		
        public void connectGameCenter() {
            mRequestConnect = true;
            mGoogleApiClient.connect();
        }

        public void disconnectGameCenter() {
            // With this cleared, a later connection failure will not open the sign-in UI.
            mRequestConnect = false;

            // signOut needs a connected client, so both run only while connected.
            if (mGoogleApiClient.isConnected()) {
                Games.signOut(mGoogleApiClient);
                mGoogleApiClient.disconnect();
            }
        }

        public boolean isConnected() {
            return mGoogleApiClient!=null && mGoogleApiClient.isConnected();
        }

        /**
         * When offline, this connects and sets the flag, and onConnected calls back here.
         * connect() reports back asynchronously, so setting the flag after it still works.
         */
        public void showLeaderboards() {
            if(isConnected()) {
                mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
                mRequestShowLeaderboard = false;
            } else {
                connectGameCenter();
                mRequestShowLeaderboard = true;
            }
		}

        public void showAchievements() {
            if(isConnected()) {
                mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
                mRequestShowAchievement = false;
            } else {
                connectGameCenter();
                mRequestShowAchievement = true;
            }
		}

		// Called when we are connected to the GoogleApiClient
        @Override
        public void onConnected(Bundle connectionHint) {
            Log.d(TAG, "onConnected(): connected to Google APIs");
            
            Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
            if (player == null) {
                Log.w(TAG,"mGamesClient.getCurrentPlayer() is NULL!");
            } else {
            	player.getDisplayName();
            }

            // Process outbox here
            if (!mOutbox.isEmpty()) {
                // Sends the pending high score now that the client is connected.
                mOutbox.submitAllGameCenterData(this);
            }
            
            //打开正在提交的界面
            if(mRequestShowLeaderboard) {
                // The flag is cleared before the call, so if the client dropped meanwhile, the
                // call sets it again instead of being lost. Only one screen opens per connect.
                // Leaderboards go first, and a pending achievement request waits for the next
                // connect.
                mRequestShowLeaderboard = false;
                showLeaderboards();
            } else if(mRequestShowAchievement) {
                mRequestShowAchievement = false;
                showAchievements();
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            // Attempt to reconnect
            Log.d(TAG, "onConnectionSuspended(): attempting to connect");
            // A successful connect leaves mRequestConnect set. A failure of this reconnect can
            // therefore still open the sign-in UI.
            mGoogleApiClient.connect();
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.d(TAG, "onConnectionFailed(): attempting to resolve");

            // if already looking to resolve a connection failure, don't try
            // again.
            if (mResolvingConnectionFailure) {
                Log.d(TAG, "onConnectionFailed(): already resolving");
                return;
            }
            
            // Only connectGameCenter requests get sign-in UI, and each request gets one attempt.
            // Other failures are dropped.
            if( mRequestConnect ) {
                mRequestConnect = false;
                mResolvingConnectionFailure = true;
                // First, attempt to resolve the connection failure using
                // BaseGameUtils. If that doesn't work, then show an error
                if (!BaseGameUtils.resolveConnectionFailure(mActivity, mGoogleApiClient, connectionResult, RC_SIGN_IN, mActivity.getString(R.string.signin_other_error))) {
                    // No resolution is under way, so nothing will reach onActivityResult to reset
                    // this flag. It is reset here instead.
                    mResolvingConnectionFailure = false;
                }   
            }
        }
}
