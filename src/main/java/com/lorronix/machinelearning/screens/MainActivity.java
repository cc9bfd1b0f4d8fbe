/*
 * Runs the home screen: five topic tiles, two banner ads, an interstitial ad and an exit
 * confirmation dialog. onCreate sets the layout and subscribes to a messaging topic, then calls
 * initViews, which wires the tiles and starts every ad load. Each tile has a card and a text view
 * that both lead to the same screen, either the video list or SubActivity with a numeric topic
 * extra. Back presses first show the interstitial if it has loaded, and closing that ad hands over
 * to the same dialog toggle used when no ad is ready.
 */
package com.lorronix.machinelearning.screens;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorronix.machinelearning.utils.AppActions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.iaz.datascience.machine.learning.tutorials.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private AdView topAdView, bottomAdView;
    private Activity activity;
    private InterstitialAd interstitialAd;
    /**
     * Set by showExitDialog and reset to null when a back press dismisses it; a dialog closed by
     * its own buttons stays referenced but is no longer showing, so the next back press still
     * builds a new one.
     */
    private AlertDialog exitDialog;

    /**
     * Must run after setContentView, since every view it registers is looked up in the inflated
     * layout.
     */
    private void initViews() {
        activity = this;

        // Initializes the ads SDK with the app id resource before any ad below is requested.
        MobileAds.initialize(this, getString(R.string.app_id));

        findViewById(R.id.cvLearn).setOnClickListener(this);
        findViewById(R.id.tvLearn).setOnClickListener(this);
        findViewById(R.id.cvCode).setOnClickListener(this);
        findViewById(R.id.tvCode).setOnClickListener(this);
        findViewById(R.id.cvProjects).setOnClickListener(this);
        findViewById(R.id.tvProjects).setOnClickListener(this);
        findViewById(R.id.cvAppendices).setOnClickListener(this);
        findViewById(R.id.tvAppendices).setOnClickListener(this);
        findViewById(R.id.cvVideos).setOnClickListener(this);
        findViewById(R.id.tvVideos).setOnClickListener(this);

        // The interstitial is requested once here, and onBackPressed is the only place that shows
        // it.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After the ad closes, a visible exit dialog is dismissed and cleared, otherwise
                // the dialog is shown, the same toggle onBackPressed uses when no ad is ready.
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                    exitDialog = null;
                } else {
                    showExitDialog();
                }
            }
        });

        topAdView = findViewById(R.id.adViewTop);
        topAdView.loadAd(new AdRequest.Builder().build());
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Visibility is switched to VISIBLE only after a successful load; a failed load
                // leaves the view as the layout set it.
                topAdView.setVisibility(View.VISIBLE);
            }
        });

        bottomAdView = findViewById(R.id.adViewBottom);
        bottomAdView.loadAd(new AdRequest.Builder().build());
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Same rule as the top banner.
                bottomAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds and shows a three-button dialog: No closes it, Rate us opens this package's store
     * page, Yes finishes the activity.
     */
    private void showExitDialog() {
        try {
            exitDialog = new AlertDialog.Builder(this)
                    .setTitle("Confirmation")
                    .setMessage("Do you really want to exit?")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("Rate us", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent playStore = new Intent(Intent.ACTION_VIEW);
                            playStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                            // Starts the store intent only when some activity can handle it, so a
                            // device without a handler does not throw ActivityNotFoundException.
                            if (playStore.resolveActivity(getPackageManager()) != null) {
                                startActivity(playStore);
                            }
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();

            // Button colors are set in onShow because getButton returns the buttons only once the
            // dialog has been shown.
            exitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    exitDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorAccent));
                    exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorAccent));
                    exitDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.colorAccent));
                }
            });
            exitDialog.show();
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        try {
            // Example: with an ad loaded, the first press shows it and its close opens the exit
            // dialog; with no ad, one press opens the dialog and a second press while it shows
            // dismisses it.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                    exitDialog = null;
                } else {
                    showExitDialog();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each case pair covers a card and its text label, so a tap on either starts the same
        // screen; topic values run from 1 for Learn to 4 for Appendices.
        switch (view.getId()) {
            case R.id.cvVideos:
            case R.id.tvVideos:
                intent = new Intent(activity, VideosActivity.class);
                startActivity(intent);
                break;
            case R.id.cvLearn:
            case R.id.tvLearn:
                intent = new Intent(activity, SubActivity.class).putExtra("topic", 1);
                startActivity(intent);
                break;
            case R.id.cvCode:
            case R.id.tvCode:
                intent = new Intent(activity, SubActivity.class).putExtra("topic", 2);
                startActivity(intent);
                break;
            case R.id.cvProjects:
            case R.id.tvProjects:
                intent = new Intent(activity, SubActivity.class).putExtra("topic", 3);
                startActivity(intent);
                break;
            case R.id.cvAppendices:
            case R.id.tvAppendices:
                intent = new Intent(activity, SubActivity.class).putExtra("topic", 4);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseApp.initializeApp(this);
        // The subscription uses the package name as the topic and happens on every creation of
        // this activity, before the views and ads are set up.
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Banners are released before super.onDestroy; the null checks cover a view not yet
        // assigned.
        if (bottomAdView != null)
            bottomAdView.destroy();

        if (topAdView != null)
            topAdView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            // Each menu action is delegated to AppActions, and the call still falls through to the
            // superclass result.
            AppActions.share(activity);
        } else if (item.getItemId() == R.id.menu_rate_us) {
            AppActions.rateUs(activity);
        } else if (item.getItemId() == R.id.menu_privacy) {
            AppActions.privacyPolicy(activity);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Banners pause before super.onPause and resume after super.onResume, mirroring the
        // activity's own order.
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
}
