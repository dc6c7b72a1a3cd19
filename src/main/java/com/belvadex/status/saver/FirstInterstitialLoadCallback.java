package com.belvadex.status.saver;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps the loaded ad in BelvaDexFirst's static field, so every screen reading that field shares one
 * ad.
 */
class FirstInterstitialLoadCallback extends InterstitialAdLoadCallback{
    final BelvaDexFirst activity;
    final String adUnitId;
    FirstInterstitialLoadCallback(BelvaDexFirst activity, String adUnitId){
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        BelvaDexFirst.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Clears on the other callback too, so a null field means no ad is ready.
        BelvaDexFirst.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
    }
}
