/*
 * Shows a fixed catalogue of titled videos in a two-column grid and starts PlayActivity with the
 * tapped entry's videoId under the "video_id" extra. Unlike the two section screens, onCreate sets
 * the shared activity field before setupToolbar and setupContent. setupContent depends on that
 * order, because every Context it passes is that field. It also loads two banner ads, made visible
 * when loaded, and an interstitial that back and the toolbar arrow show when ready. Closing the
 * interstitial finishes the screen, and the lifecycle methods pause, resume and destroy the
 * banners.
 */
package com.lorronix.machinelearning.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lorronix.machinelearning.a.VideoAdapter;
import com.lorronix.machinelearning.b.VideoEntry;
import com.lorronix.machinelearning.utils.VideoListeners.ItemClickListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.iaz.datascience.machine.learning.tutorials.R;

import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends AppCompatActivity
{
    private InterstitialAd interstitialAd;
    private AdView topAdView, bottomAdView;
    /**
     * Assigned in onCreate before the setup calls; if setupContent ran first, InterstitialAd, the
     * grid layout manager and VideoAdapter would all receive null.
     */
    private Activity activity;
    /**
     * Built once in setupContent; the same list object goes to VideoAdapter and to the click
     * listener, so a position the adapter reports is read back from this list.
     */
    List<VideoEntry> videos;

    /**
     * Gives the toolbar's back arrow the interstitial rule; any exception while setting up the
     * toolbar is swallowed so the screen still opens.
     */
    private void setupToolbar()
    {
        try
        {
            Toolbar toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When isLoaded() is true, show() runs and the interstitial listener finishes the
                    // activity later. Otherwise the activity finishes at once.
                    if(interstitialAd != null && interstitialAd.isLoaded())
                    {
                        interstitialAd.show();
                    }
                    else
                    {
                        finish();
                    }
                }
            });
        }
        catch(Exception ex) { }
    }

    /**
     * Runs after activity is set. It starts all three ad loads, then builds the list and the grid;
     * the interstitial load starts at once so it may be ready by the time the user leaves.
     */
    private void setupContent()
    {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial finishes the screen; this is how the screen ends after show()
        // has been called from back or the arrow.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();

                finish();
            }
        });

        // Banners become VISIBLE only from onAdLoaded, so a banner whose load fails is never
        // changed here.
        topAdView = findViewById(R.id.adViewTop);
        topAdView.loadAd(new AdRequest.Builder().build());
        topAdView.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                topAdView.setVisibility(View.VISIBLE);
            }
        });

        bottomAdView = findViewById(R.id.adViewBottom);
        bottomAdView.loadAd(new AdRequest.Builder().build());
        bottomAdView.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();

                bottomAdView.setVisibility(View.VISIBLE);
            }
        });

        // Each entry pairs a display title with an id, and only the id goes to PlayActivity.
        // Titles may repeat: three entries share "Data Science With R Tutorial" and differ only by
        // id.
        videos = new ArrayList<>();

        videos.add(new VideoEntry("Introduction to Data Science","KxryzSO1Fjs"));
        videos.add(new VideoEntry("Data Science for Beginners","jNeUBWrrRsQ"));
        videos.add(new VideoEntry("Python for Data Science","mkv5mxYu0Wk"));
        videos.add(new VideoEntry("Python Libraries Explained","8OixQrWRiXo"));
        videos.add(new VideoEntry("Introduction to Data Science with R","0vCK17cQt14"));
        videos.add(new VideoEntry("Logistic Regression in R Example","XycruVLySDg"));
        videos.add(new VideoEntry("Linear Regression in R With Example","2Sb1Gvo5si8"));
        videos.add(new VideoEntry("How to Become a Data Scientist","lwgw6L-SD38"));
        videos.add(new VideoEntry("Time Series Forecasting","gj4L2isnOf8"));
        videos.add(new VideoEntry("ARIMA Model Forecasting","Y5T3ZEMZZKs"));
        videos.add(new VideoEntry("SVM Algorithm Example","QkAmOb1AMrY"));
        videos.add(new VideoEntry("Predictive Modelling Techniques","0gf5iLTbiQM"));
        videos.add(new VideoEntry("Basic Analytical Techniques","rqrrTfy-z-c"));
        videos.add(new VideoEntry("Why Data Scientist Best Job?","htNN-RtFb1Q"));
        videos.add(new VideoEntry("SAS and Excel Certification","LpcmA2j8ttg"));
        videos.add(new VideoEntry("Data Scientist Training","LpcmA2j8ttg"));
        videos.add(new VideoEntry("R, SAS & Excel","nMbqZfCGbkI"));
        videos.add(new VideoEntry("Introduction To Business Analytics With R","20Neb7zkHVQ"));
        videos.add(new VideoEntry("Data Science With Python","SUsfmh2BSbg"));
        videos.add(new VideoEntry("Data Analytics Overview","2i8ZqL99Vz0"));
        videos.add(new VideoEntry("Python Certification","ZH13ZXh1_-w"));
        videos.add(new VideoEntry("Statistics For Data Science","Lv0xcdeXaGU"));
        videos.add(new VideoEntry("Natural Language Processing (NLP)","6WpnxmmkYys"));
        videos.add(new VideoEntry("R Programming For Beginners","Uenf8DbOjz0"));
        videos.add(new VideoEntry("R SAS and Excel Tutorial","ZbkiAIeCXQg"));
        videos.add(new VideoEntry("Introduction to Business Analytics","9YXojHh_ZPY"));
        videos.add(new VideoEntry("SAS Certification Training","Ed5NlKco68g"));
        videos.add(new VideoEntry("Business Analytics with Excel","W3vrMSah3rc"));
        videos.add(new VideoEntry("Linear Regression Analysis using R","OsJ-ho-IQsY"));
        videos.add(new VideoEntry("PROC SQL In SAS","hX02sbsmb_w"));
        videos.add(new VideoEntry("Statistical Analysis And Business Applications","kEN-YsAkEMs"));
        videos.add(new VideoEntry("What Is Data Science","xN6dbHSbohk"));
        videos.add(new VideoEntry("Application Of Statistical Concepts In Business","fPeSzzX4NPI"));
        videos.add(new VideoEntry("Probability And Binomial Distribution","KMjMVd73c64"));
        videos.add(new VideoEntry("Hierarchy Clustering In R","qb5QTsPmiLQ"));
        videos.add(new VideoEntry("Clustering In Data Science","a3It88zzbiA"));
        videos.add(new VideoEntry("Pie Charts And Bar Charts In R","dksiRqkye7s"));
        videos.add(new VideoEntry("R Algorithms","nhhTHZCs9v4"));
        videos.add(new VideoEntry("Data Science With R Tutorial","zRz3iTKSx98"));
        videos.add(new VideoEntry("Data Science With R Tutorial","gIAHCGQJ83o"));
        videos.add(new VideoEntry("Data Science With R Tutorial","vwyleNC8ol8"));
        videos.add(new VideoEntry("Poisson Distribution & Confidence Interval","Uerz9V1o4no"));
        videos.add(new VideoEntry("Regression Analysis","DtOYBxi4AIE"));
        videos.add(new VideoEntry("Data Visualization In R","_WyUme_H2ZQ"));
        videos.add(new VideoEntry("Data Science With SAS Tutorial","Y9Sciwp4bv4"));
        videos.add(new VideoEntry("Business Analytics With R","GV7ID_CauJE"));

        // Two columns for 46 entries give 23 rows.
        RecyclerView videoList = findViewById(R.id.recycler_view);
        videoList.setLayoutManager(new GridLayoutManager(activity, 2));
        videoList.setAdapter(new VideoAdapter(activity, videos, new ItemClickListener()
        {
            @Override
            public void onItemClick(int adapterPosition)
            {
                // The adapter position indexes videos directly, so adapter position 2 sends the id
                // of the entry titled Python for Data Science.
                startActivity(new Intent(activity, PlayActivity.class).putExtra("video_id", videos.get(adapterPosition).videoId));
            }
        }));
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // Same rule as the toolbar: when isLoaded() is true, show the interstitial and let its
            // listener finish; otherwise go back normally.
            if (interstitialAd != null && interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
            else
            {
                super.onBackPressed();
            }
        }
        catch(Exception ex) { }
    }

    /**
     * activity must be set before both setup calls, and setContentView must come before them
     * because they look up views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videos);

        activity = this;

        setupToolbar();
        setupContent();
    }

    /**
     * Only the banners are destroyed; the interstitial gets no destroy call.
     */
    @Override
    protected void onDestroy()
    {
        if(bottomAdView != null)
        {
            bottomAdView.destroy();
        }

        if(topAdView != null)
        {
            topAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Banners pause before super.onPause() and resume after super.onResume(), mirroring the
     * lifecycle order.
     */
    @Override
    public void onPause()
    {
        if(bottomAdView != null)
        {
            bottomAdView.pause();
        }

        if(topAdView != null)
        {
            topAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // An exception from a banner's resume is swallowed, so it cannot stop the activity
        // resuming.
        try
        {
            if(bottomAdView != null)
            {
                bottomAdView.resume();
            }

            if(topAdView != null)
            {
                topAdView.resume();
            }
        }
        catch(Exception ex) { }
    }
}
