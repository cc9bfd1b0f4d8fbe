/*
 * Shows one section's entries as swipeable tabs and opens on the tab tapped in SubActivity. Each
 * page is a WebFragment loading that entry's local HTML. setupContent reads three extras: "topic"
 * only picks the title, "topic_list" fills the shared topics field that the pager adapter reads,
 * and "position" picks the first tab shown. Ads work as in SubActivity: two banners appear once
 * loaded, and an interstitial shown from back or the arrow finishes the screen when it closes.
 */
package com.lorronix.machinelearning.screens;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lorronix.machinelearning.b.ParcelableVideo;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.iaz.datascience.machine.learning.tutorials.R;

import java.util.List;

public class TopicActivity extends AppCompatActivity
{
    private Activity activity;

    /**
     * Null until setupContent reads the extras; the pager adapter reads it for its count, titles
     * and pages, so the adapter is only created after it is set.
     */
    private List<ParcelableVideo> topics;

    private InterstitialAd interstitialAd;
    private AdView topAdView, bottomAdView;

    private void setupContent()
    {
        activity = this;

        TextView tvTitle = findViewById(R.id.tvTitle);

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial finishes the screen, which is how back and the arrow end it
        // once an ad has been shown.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();

                finish();
            }
        });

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

        Bundle extras = getIntent().getExtras();

        // Without extras no pager adapter is set, so the screen shows no tabs.
        if(extras != null)
        {
            // Local here because the code only chooses the title; a missing key gives 0, which
            // sets no title.
            int topic = extras.getInt("topic");

            if(topic == 1)
            {
                tvTitle.setText("Learn");
            }
            else if(topic == 2)
            {
                tvTitle.setText("Code");
            }
            else if(topic == 3)
            {
                tvTitle.setText("Projects");
            }
            else if(topic == 4)
            {
                tvTitle.setText("Appendices");
            }

            // The list comes from SubActivity, so tab order matches the row order there.
            topics = extras.getParcelableArrayList("topic_list");

            TabLayout tabLayout = findViewById(R.id.tabLayout);

            ViewPager viewPager = findViewById(R.id.viewPager);
            // The adapter is set before setupWithViewPager so the tabs are made from its page
            // titles, and setCurrentItem runs last so the chosen tab gets selected. For example,
            // position 4 from the Learn list opens the Linear Regression tab.
            viewPager.setAdapter(new TopicPagerAdapter(getSupportFragmentManager()));

            tabLayout.setupWithViewPager(viewPager);

            // A missing key gives 0, so the first tab is shown.
            viewPager.setCurrentItem(extras.getInt("position"));
        }
    }

    /**
     * Same toolbar handling as SubActivity: with a loaded interstitial the arrow shows it,
     * otherwise it finishes at once; exceptions are swallowed.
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

    @Override
    public void onBackPressed()
    {
        try
        {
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

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic);

        setupToolbar();
        setupContent();
    }

    @Override
    protected void onDestroy()
    {
        // Only the banners are released here; the interstitial gets no destroy call.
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

    @Override
    public void onPause()
    {
        // Banners pause before super.onPause() and resume after super.onResume().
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

    /**
     * Turns each list entry into one tab. FragmentPagerAdapter keeps the fragments it creates in
     * the FragmentManager, so getItem runs only when no fragment exists yet for that position.
     */
    private class TopicPagerAdapter extends FragmentPagerAdapter
    {
        TopicPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position)
        {
            // videoId is used as the asset path WebFragment loads.
            return WebFragment.newInstance(topics.get(position).videoId);
        }

        @Override
        public int getCount()
        {
            return topics.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return topics.get(position).title;
        }
    }
}
