package com.belvadex.status.saver.Android11;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem implements Parcelable {
    private String text;
    public boolean selected;

    public StatusItem(String text) {
        this.text = text;
    }

    protected StatusItem(Parcel in) {
        this.text = in.readString();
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

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
    }
}
