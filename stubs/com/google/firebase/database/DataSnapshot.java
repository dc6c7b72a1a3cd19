/* Stand-in for Firebase Realtime Database (not served by any registry here): no server answers. */
package com.google.firebase.database;

/** A value at a path; the stand-in never delivers one. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(null);
    }

    public Object getValue() {
        return value;
    }
}
