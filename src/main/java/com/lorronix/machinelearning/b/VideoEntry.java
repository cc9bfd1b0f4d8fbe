/*
 * Holds one video's title and id as plain public fields for list display.
 */
package com.lorronix.machinelearning.b;

public class VideoEntry {

    public String title;
    public String videoId;

    public VideoEntry(String title, String videoId) {
        this.title = title;
        this.videoId = videoId;
    }
}
