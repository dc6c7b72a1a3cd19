/*
 * Receives the result of HomeActivity.loadInterstitialAd: a loaded ad is stored in the static
 * HomeActivity.interstitialAd and given an InterstitialContentCallback built from this object; a
 * failed load clears that field.
 */
package com.belvadex.status.saver.videostatus.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

class InterstitialLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    final HomeActivity activity;
    /**
     * Kept so the content callback can request the next ad with the same id.
     */
    final String adUnitId;

    InterstitialLoadCallback(HomeActivity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        HomeActivity.interstitialAd=null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        HomeActivity.interstitialAd = ad;
        ad.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
