package com.belvadex.status.saver.videostatus.Activity;

import com.google.android.gms.ads.a;
import com.google.android.gms.ads.l;

/**
 * Every outcome clears the static ad reference. Only b() then requests a fresh ad with the same
 * unit id.
 */
class InterstitialContentCallback extends l {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void b() {
        super.b();
        HomeActivity.interstitialAd = null;
        this.loadCallback.activity.loadInterstitialAd(loadCallback.adUnitId);
    }

    @Override
    public void c(a error) {
        super.c(error);
        HomeActivity.interstitialAd = null;
    }

    @Override
    public void e() {
        super.e();
        HomeActivity.interstitialAd = null;
    }
}
