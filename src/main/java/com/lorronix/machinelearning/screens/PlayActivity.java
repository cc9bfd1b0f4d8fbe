/*
 * Plays one video, whose id comes from the launching intent's video_id extra, in an embedded
 * YouTube player framed by two banner ads. onCreate reads the id and calls initViews, which shows
 * a loading label and starts the ad loads; the player itself is set up on the first onStart,
 * guarded by playerStarted. Once the player is ready it loads the video from the start and swaps
 * the loading label for the player, and a player error shows a cannot-play message instead. Back
 * presses show the interstitial when it has loaded and finish the activity when it closes.
 */
package com.lorronix.machinelearning.screens;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.iaz.datascience.machine.learning.tutorials.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class PlayActivity extends AppCompatActivity {

    private YouTubePlayerView playerView;
    private TextView loadingText;
    private Activity activity;
    /**
     * Stays null when the intent has no extras; it is passed to loadVideo unchanged.
     */
    private String videoId;
    private AdView topAdView, bottomAdView;
    private InterstitialAd interstitialAd;
    private boolean playerStarted;

    private void initViews() {
        activity = this;
        loadingText = findViewById(R.id.tv_loading);
        // The loading label stays shown until onReady hides it, and onError reuses it for the
        // failure text.
        loadingText.setVisibility(View.VISIBLE);
        playerView = findViewById(R.id.youtube_player_view);

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the interstitial ends the screen, so the ad replaces the normal back
                // navigation rather than coming before it.
                finish();
            }
        });

        topAdView = findViewById(R.id.adViewTop);
        topAdView.loadAd(new AdRequest.Builder().build());
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                topAdView.setVisibility(View.VISIBLE);
            }
        });

        bottomAdView = findViewById(R.id.adViewBottom);
        bottomAdView.loadAd(new AdRequest.Builder().build());
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called from the first onStart only, so a return to the foreground keeps the player and its
     * video.
     */
    private void initPlayer() {
        // Turns off the live-video UI and hides the fullscreen and menu buttons before the player
        // is initialized.
        playerView.getPlayerUIController().enableLiveVideoUI(false);
        playerView.getPlayerUIController().showFullscreenButton(false);
        playerView.getPlayerUIController().showMenuButton(false);
        try {
            // Hides a button inside the player's own layout by its id; the lookup is wrapped so a
            // layout without it does not stop setup.
            playerView.findViewById(R.id.youtube_button).setVisibility(View.GONE);
        } catch (Exception e) {
        }

        // Registering the view as a lifecycle observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(playerView);

        playerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer youTubePlayer) {
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onError(PlayerConstants.PlayerError playerError) {
                        super.onError(playerError);
                        loadingText.setText(R.string.cant_play_text);
                        loadingText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onReady() {
                        try {
                            // Starts at second 0; the label is hidden and the player shown only
                            // after the load call returns without throwing.
                            youTubePlayer.loadVideo(videoId, 0);
                            loadingText.setVisibility(View.GONE);
                            playerView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // Without a loaded ad, default back handling applies, which finishes the activity.
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("video_id");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Banners are destroyed and paused before the superclass call, and resumed after it in
        // onResume.
        if (bottomAdView != null)
            bottomAdView.destroy();

        if (topAdView != null)
            topAdView.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (bottomAdView != null)
            bottomAdView.pause();

        if (topAdView != null)
            topAdView.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bottomAdView != null)
                bottomAdView.resume();

            if (topAdView != null)
                topAdView.resume();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null && !playerStarted) {
            playerStarted = true;
            initPlayer();
        }
    }
}
