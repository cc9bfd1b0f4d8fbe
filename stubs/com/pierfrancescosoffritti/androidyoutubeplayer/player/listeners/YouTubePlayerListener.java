// Stand-in for the YouTube player library's player callbacks (its old API is not served).
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;

/**
 * The library's listener declares more callbacks.
 */
public interface YouTubePlayerListener {

    void onReady();

    void onError(PlayerConstants.PlayerError error);
}
