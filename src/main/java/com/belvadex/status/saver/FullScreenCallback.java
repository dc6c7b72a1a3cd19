/*
 * Handles full-screen events for the home activity's interstitial. On show, on failure to show and
 * on dismissal it clears the shared BelvaDexFirst.interstitialAd, so tiles navigate directly until
 * a new ad loads. After dismissal it reloads with the same unit id and opens the screen that the
 * activity's pendingAction names. It then sets pendingNavigation so the next tap on a gated tile
 * skips the ad check.
 */
package com.belvadex.status.saver;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenCallback extends FullScreenContentCallback {

    /**
     * Supplies the activity and ad unit id used for both the reload and the navigation.
     */
    final FirstInterstitialLoadCallback loadCallback;

    FullScreenCallback(FirstInterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        BelvaDexFirst.interstitialAd = null;

        // Reuses the unit id from the original load, so a replacement ad is requested right after
        // each dismissal.
        loadCallback.activity.loadInterstitial(loadCallback.adUnitId);


        // pendingAction 1 and 2 open the stats screen with key 0 and key 1, 3 opens the gallery,
        // and 4 calls launchDynamicFeature.
        if (loadCallback.activity.pendingAction == 1) {
            Bundle b = new Bundle();
            b.putInt("key", 0);
            Intent intent = new Intent(loadCallback.activity, BelvaDexWhatsAppStats.class);
            intent.putExtras(b); //Put your id to your next Intent
            loadCallback.activity.startActivity(intent);
            // Left true after navigating, so the next gated tap goes straight to its screen and
            // resets the flag.
            loadCallback.activity.pendingNavigation = true;


        }

        if (loadCallback.activity.pendingAction == 2) {

            Bundle b = new Bundle();
            b.putInt("key", 1);
            Intent intent = new Intent(loadCallback.activity, BelvaDexWhatsAppStats.class);
            intent.putExtras(b); //Put your id to your next Intent
            loadCallback.activity.startActivity(intent);
            loadCallback.activity.pendingNavigation = true;

        }


        if (loadCallback.activity.pendingAction == 3) {

            Intent intent = new Intent(loadCallback.activity, BelvaDexGallery.class);
            loadCallback.activity.startActivity(intent);
            loadCallback.activity.pendingNavigation = true;

        }

        if (loadCallback.activity.pendingAction == 4) {

            loadCallback.activity.launchDynamicFeature();
            loadCallback.activity.pendingNavigation = true;

        }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        BelvaDexFirst.interstitialAd = null;
    }


    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        BelvaDexFirst.interstitialAd = null;
    }

}
