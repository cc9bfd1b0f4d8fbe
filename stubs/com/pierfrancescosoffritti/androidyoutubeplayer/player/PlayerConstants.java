// Stand-in for the YouTube player library's constants (its old API is not served).
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public class PlayerConstants {

    /**
     * Only one error here; the library has several.
     */
    public enum PlayerError {
        INVALID_PARAMETER_IN_REQUEST
    }
}
