/* Stand-in for Firebase Realtime Database (not served by any registry here): no server answers. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/** A path into the database; with no server, every listener is cancelled. */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(path + "/" + child);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(
                new DatabaseError("No database server for " + path)));
    }
}
