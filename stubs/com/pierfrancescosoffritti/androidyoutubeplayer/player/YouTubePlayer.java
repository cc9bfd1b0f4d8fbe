// Stand-in for the YouTube player library's player (its old API is not served): it is ready on the
// next turn of the main looper, shows a well-formed video id in its view as the video it plays and
// reports anything else as an invalid parameter.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();
    private final YouTubePlayerView view;

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    public void addListener(YouTubePlayerListener listener) {
        listeners.add(listener);
    }

    void ready() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (YouTubePlayerListener listener : listeners) {
                    listener.onReady();
                }
            }
        });
    }

    /**
     * The id is checked here against eleven letters, digits, dashes or underscores, unlike the
     * library, which hands it to a web player that reports its own errors.
     */
    public void loadVideo(String videoId, float startSeconds) {
        if (videoId == null || !videoId.matches("[A-Za-z0-9_-]{11}")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (YouTubePlayerListener listener : listeners) {
                        listener.onError(PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST);
                    }
                }
            });
            return;
        }
        TextView video = new TextView(view.getContext());
        video.setText(videoId);
        view.removeAllViews();
        view.addView(video);
    }
}
