// Stand-in for the YouTube player library's empty listener (its old API is not served): callers
// override what they need.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onError(PlayerConstants.PlayerError error) {
    }
}
