/*
 * Holds the callback that reports the adapter position of a tapped video.
 */
package com.lorronix.machinelearning.utils;

/**
 * Callbacks from the video list.
 */
public class VideoListeners {

    public interface ItemClickListener {
        void onItemClick(int adapterPosition);
    }
}
