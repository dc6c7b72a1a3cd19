/*
 * Handles the full-screen events of an interstitial loaded through InterstitialLoadCallback,
 * reading that callback's activity and unit id to start the next load after a dismissal.
 */
package com.belvadex.status.saver.videostatus.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Every outcome clears the static ad reference. Only onAdDismissedFullScreenContent() then requests
 * a fresh ad with the same unit id.
 */
class InterstitialContentCallback extends FullScreenContentCallback {
    /**
     * Supplies the HomeActivity and unit id reused for the reload.
     */
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared before reloading, so interstitialAd stays null until the new ad's onAdLoaded
        // sets it.
        HomeActivity.interstitialAd = null;
        this.loadCallback.activity.loadInterstitialAd(loadCallback.adUnitId);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        HomeActivity.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        HomeActivity.interstitialAd = null;
    }
}
