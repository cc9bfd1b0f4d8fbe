// Stand-in for the YouTube player library's view (its old API is not served): a plain frame that
// hands out a YouTubePlayer and shows the id of the video it plays as text.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final PlayerUIController playerUIController = new PlayerUIController();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /**
     * handleNetworkEvents is ignored here; the library uses it to watch connectivity and retry.
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        YouTubePlayer player = new YouTubePlayer(this);
        initListener.onInitSuccess(player);
        player.ready();
    }
}
