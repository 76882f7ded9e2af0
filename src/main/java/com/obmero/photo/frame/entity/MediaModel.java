/*
 * Value type for a picked media file that can travel between screens in a Parcel. Writing and
 * reading must keep the same field order (path, flag, then duration), or the values land in the
 * wrong fields. Equality and hashing use only the path, so two entries for the same file with
 * different flags or durations count as one in sets and in contains checks.
 */
package com.obmero.photo.frame.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One picked media file: its path, its kind (flag 0 image, 1 audio, 2 video) and, for audio and
 * video, its duration text. Two models are equal when their paths are.
 */
public class MediaModel implements Parcelable {
    public static final int FLAG_IMAGE = 0;
    public static final int FLAG_AUDIO = 1;
    public static final int FLAG_VIDEO = 2;

    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        flag = in.readInt();
        duration = in.readString();
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        // Two null paths compare equal; flag and duration are ignored.
        return o instanceof MediaModel && Objects.equals(path, ((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    /**
     * Android finds this field by its name, CREATOR, when it rebuilds MediaModel objects and lists
     * from a Parcel.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
