/*
 * Wraps one path plus a mutable selected flag and makes it `Parcelable` for passing in bundles or
 * intents. Only the path crosses the parcel, so `selected` comes back false.
 */
package com.belvadex.status.saver.Android11;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem implements Parcelable {
    private String path;
    public boolean selected;

    public StatusItem(String path) {
        this.path = path;
    }

    protected StatusItem(Parcel in) {
        this.path = in.readString();
    }

    public static final Creator<StatusItem> CREATOR = new Creator<StatusItem>() {
        @Override
        public StatusItem createFromParcel(Parcel in) {
            return new StatusItem(in);
        }

        @Override
        public StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the path, in the order the `Parcel` constructor reads it back; the two must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.path);
    }
}
