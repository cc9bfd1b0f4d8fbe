// Stand-in for Google Mobile Ads' banner, which is not served at this API: every load succeeds on
// the next turn of the main looper and shows a plain bar with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load here succeeds with a grey bar labelled Ad, unlike Google Mobile Ads, which
     * fetches an ad over the network and can fail.
     */
    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView bar = new TextView(getContext());
                bar.setText("Ad");
                bar.setGravity(Gravity.CENTER);
                bar.setTextColor(Color.BLACK);
                bar.setBackgroundColor(Color.LTGRAY);
                bar.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
                removeAllViews();
                addView(bar);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
