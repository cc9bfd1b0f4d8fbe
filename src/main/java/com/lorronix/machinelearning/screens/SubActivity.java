/*
 * Lists the entries of one of four tutorial sections and opens TopicActivity at the tapped entry.
 * The section is picked by the integer "topic" extra, and the tap passes on the section code, the
 * row index and the whole list. onCreate must call setContentView before setupToolbar and
 * setupContent, since both look up views. setupContent sets the shared activity field, which the
 * adapter and view holder later use as their Context. Two banner ads are shown once they load, and
 * an interstitial shown from back or the toolbar arrow finishes the screen when it closes.
 */
package com.lorronix.machinelearning.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorronix.machinelearning.b.ParcelableVideo;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.iaz.datascience.machine.learning.tutorials.R;

import java.util.ArrayList;
import java.util.List;

public class SubActivity extends AppCompatActivity
{
    /**
     * Assigned to this at the start of setupContent and used as the Context for ads, layout
     * managers, row inflation and the TopicActivity intent, so rows must not be created before
     * setupContent runs.
     */
    private Activity activity;

    /**
     * Section code read from the extras; it stays 0 when there are no extras and is forwarded
     * unchanged to TopicActivity when a row is tapped.
     */
    private int topic;
    /**
     * Null until extras arrive, then the ArrayList built in setupContent; the row click casts it
     * to ArrayList for putParcelableArrayListExtra, so it must stay an ArrayList.
     */
    private List<ParcelableVideo> topics;

    private InterstitialAd interstitialAd;
    /**
     * Looked up in setupContent, and the lifecycle methods test each for null before pausing,
     * resuming or destroying it.
     */
    private AdView topAdView, bottomAdView;

    private void setupContent()
    {
        activity = this;

        RecyclerView rvItems = findViewById(R.id.rvItems);
        TextView tvTitle = findViewById(R.id.tvTitle);

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
        // Loading starts when the screen opens; isLoaded() stays false until it finishes, and
        // until then back and the arrow leave without an ad.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // When this listener's onAdClosed() fires the screen finishes, so after the interstitial is shown
        // from back or up, leaving happens here.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();

                finish();
            }
        });

        // Each banner becomes VISIBLE only from onAdLoaded, so a banner whose load fails is never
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

        // With no extras nothing below runs: topics stays null, no title text is set and no
        // adapter is attached.
        Bundle extras = getIntent().getExtras();

        if(extras != null)
        {
            topics = new ArrayList<>();

            // Bundle.getInt gives 0 for a missing key; 0 and any code outside 1 to 4 match no
            // branch, leaving topics empty.
            topic = extras.getInt("topic");

            // Each branch sets the title and appends entries in display order; that order is also
            // the tab order in TopicActivity, which passes each entry's videoId to WebFragment as
            // an asset path.
            if(topic == 1)
            {
                tvTitle.setText("Learn");

                topics.add(new ParcelableVideo("Installation Guide", "Learn/installation_guide/installation_guide"));
                topics.add(new ParcelableVideo("Get Started", "Learn/get_started/get_started"));
                topics.add(new ParcelableVideo("Basics", "Learn/basics/basics"));
                topics.add(new ParcelableVideo("Data Preprocessing", "Learn/data_preprocessing/data_preprocessing"));
                topics.add(new ParcelableVideo("Linear Regression", "Learn/linear_regression/linear_regression"));
                topics.add(new ParcelableVideo("Decision Trees", "Learn/decision_trees/decision_trees"));
                topics.add(new ParcelableVideo("Naive Bayes", "Learn/naive_bayes/naive_bayes"));
                topics.add(new ParcelableVideo("KNN", "Learn/knn/knn"));
                topics.add(new ParcelableVideo("k-means Clustering", "Learn/k_means_clustering/k_means_clustering"));
                topics.add(new ParcelableVideo("SVM", "Learn/svm/svm"));
            }
            else if(topic == 2)
            {
                tvTitle.setText("Code");

                topics.add(new ParcelableVideo("Linear Regression", "Code/linear_regression/linear_regression"));
                topics.add(new ParcelableVideo("k-means Clustering", "Code/k_means_clustering/k_means_clustering"));
                topics.add(new ParcelableVideo("Decision Trees", "Code/decision_trees/decision_trees"));
                topics.add(new ParcelableVideo("Naive Bayes", "Code/naive_bayes/naive_bayes"));
                topics.add(new ParcelableVideo("SVM", "Code/svm/svm"));
                topics.add(new ParcelableVideo("KNN", "Code/knn/knn"));
            }
            else if(topic == 3)
            {
                tvTitle.setText("Projects");

                topics.add(new ParcelableVideo("Sentiment Analysis", "Projects/sentiment_analysis/sentiment_analysis"));
                topics.add(new ParcelableVideo("Web Scraping", "Projects/web_scraping/web_scraping"));
                topics.add(new ParcelableVideo("Handwritten Digit Recognition", "Projects/handwritten_digit_recognition/handwritten_digit_recognition"));
            }
            else if(topic == 4)
            {
                tvTitle.setText("Appendices");

                topics.add(new ParcelableVideo("Numpy", "Appendices/numpy/numpy"));
                topics.add(new ParcelableVideo("Pandas", "Appendices/pandas/pandas"));
                topics.add(new ParcelableVideo("Matplotlib", "Appendices/matplotlib/matplotlib"));
            }

            // An unknown code leaves topics empty, so no adapter is attached and the list shows
            // nothing. For example, topic 3 yields 3 entries in a single LinearLayoutManager
            // column, while topic 2 yields 6 entries laid out as 3 rows of 2.
            if(topics != null && topics.size() > 0)
            {
                // Longer lists are shown as a two-column grid
                rvItems.setLayoutManager(topics.size() > 3 ? new GridLayoutManager(activity, 2) : new LinearLayoutManager(activity));

                rvItems.setAdapter(new TopicListAdapter());
            }
        }
    }

    /**
     * Makes the toolbar the action bar and gives its back arrow the same interstitial rule as
     * onBackPressed, except that without a loaded ad it calls finish() directly. An exception from
     * any of these calls is swallowed, so the screen still opens.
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
            // When isLoaded() is true, the interstitial's show() runs instead of going back and the listener
            // finishes the activity later. Otherwise normal back handling applies.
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
     * setContentView must come first because both setup methods call findViewById on its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub);

        setupToolbar();
        setupContent();
    }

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
     * Banners are paused before super.onPause() and resumed in onResume after super.onResume(),
     * mirroring the lifecycle order.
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
     * Adapter over the enclosing activity's topics list. It is only set when that list is
     * non-empty, so getItemCount() never reads a null list.
     */
    public class TopicListAdapter extends RecyclerView.Adapter
    {
        @Override
        public int getItemCount()
        {
            return topics.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // createTopicViewHolder ignores the view type because every row uses the same layout.
            return createTopicViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItem((TopicViewHolder) holder, position);
        }

        /**
         * Sets the row text to the entry's title; any exception, such as a row layout without
         * tvItem leaving titleView null, is swallowed and leaves the row text unset.
         */
        public void bindItem(TopicViewHolder holder, int position)
        {
            try
            {
                holder.titleView.setText(topics.get(position).title);
            }
            catch(Exception ex) { }
        }

        public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates against parent so the row gets its layout params, but with attachToRoot
            // false because RecyclerView attaches the view itself.
            return new TopicViewHolder(LayoutInflater.from(activity).inflate(R.layout.recycler_view_row_item, parent, false));
        }

        class TopicViewHolder extends RecyclerView.ViewHolder
        {
            private TextView titleView;

            TopicViewHolder(View itemView)
            {
                super(itemView);

                try
                {
                    titleView = itemView.findViewById(R.id.tvItem);

                    // The listener is fixed per holder, so it asks getAdapterPosition() at tap
                    // time instead of keeping the position it was created for; a recycled holder
                    // then opens its current entry.
                    itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try
                            {
                                // Passes the section code, the tapped index and the whole list so
                                // TopicActivity can build the same tabs and open at that index;
                                // for example, tapping the fifth Learn row sends position 4,
                                // Linear Regression.
                                startActivity(new Intent(activity, TopicActivity.class)
                                .putExtra("topic", topic)
                                .putExtra("position", getAdapterPosition())
                                .putParcelableArrayListExtra("topic_list", (ArrayList<? extends Parcelable>) topics));
                            }
                            catch(Exception ex) { }
                        }
                    });
                }
                catch(Exception ex) { }
            }
        }
    }
}
