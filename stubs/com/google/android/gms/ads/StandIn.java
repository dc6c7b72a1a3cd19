/* Stand-in for the Google Mobile Ads SDK (not served by any registry here): nothing ever loads. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Reports every load as failed, on the main thread, as the SDK reports its results. */
public final class StandIn {
    private StandIn() {
    }

    public static void failLoad(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(noFill()));
    }

    public static LoadAdError noFill() {
        return new LoadAdError("No fill: the ads stand-in loads nothing.");
    }
}
