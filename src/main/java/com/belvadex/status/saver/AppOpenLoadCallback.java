package com.belvadex.status.saver;

import com.google.android.gms.ads.b0.a;

/**
 * Keeps the loaded ad in BelvaDexFirst's static field, so every screen reading that field shares one
 * ad.
 */
class AppOpenLoadCallback extends com.google.android.gms.ads.b0.b{
    final BelvaDexFirst activity;
    final String adUnitId;
    AppOpenLoadCallback(BelvaDexFirst activity, String adUnitId){
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void a(com.google.android.gms.ads.m loadAdError) {
        // Handle the error.
        BelvaDexFirst.interstitialAd = null;
    }

    @Override
    public void b(a interstitialAd) {
        // Clears on the other callback too, so a null field means no ad is ready.
        BelvaDexFirst.interstitialAd = interstitialAd;
        interstitialAd.b(new FullScreenCallback(this));
    }
}
