package com.belvadex.status.saver.videostatus.Activity;

import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.m;

/**
 * Holds the ad unit id so a dismissed ad can be reloaded. A failed load clears the shared static
 * reference.
 */
class InterstitialLoadCallback extends com.google.android.gms.ads.b0.b {
    final HomeActivity activity;
    final String adUnitId;

    InterstitialLoadCallback(HomeActivity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    @Override
    public void a(m error) {
        HomeActivity.interstitialAd=null;
    }

    @Override
    public void b(a ad) {
        HomeActivity.interstitialAd = ad;
        ad.b(new InterstitialContentCallback(this));
    }
}
