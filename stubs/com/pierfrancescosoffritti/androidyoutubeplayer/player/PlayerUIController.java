// Stand-in for the YouTube player library's controls (its old API is not served): the stand-in
// player draws no controls, so there is nothing to switch.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public class PlayerUIController {

    public void enableLiveVideoUI(boolean enable) {
    }

    public void showFullscreenButton(boolean show) {
    }

    public void showMenuButton(boolean show) {
    }
}
