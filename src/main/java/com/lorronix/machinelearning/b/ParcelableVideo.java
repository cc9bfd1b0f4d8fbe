/*
 * Carries a video's title and id between Android components as a Parcelable, writing both strings
 * to a Parcel and rebuilding an instance from one through CREATOR.
 */
package com.lorronix.machinelearning.b;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableVideo implements Parcelable {

    public String title;
    public String videoId;

    protected ParcelableVideo(Parcel in) {
        // Reads in the same order writeToParcel writes, title then videoId; changing only one of
        // the two orders swaps the fields.
        title = in.readString();
        videoId = in.readString();
    }

    public ParcelableVideo(String title, String videoId) {
        this.title = title;
        this.videoId = videoId;
    }

    public static final Creator<ParcelableVideo> CREATOR = new Creator<ParcelableVideo>() {
        @Override
        public ParcelableVideo createFromParcel(Parcel in) {
            return new ParcelableVideo(in);
        }

        @Override
        public ParcelableVideo[] newArray(int size) {
            return new ParcelableVideo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(videoId);
    }
}
