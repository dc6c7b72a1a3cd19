package com.belvadex.status.saver;

import com.google.android.gms.ads.b0.a;

/**
 * Keeps the gallery and unit id so InterstitialCallback can reload with the same id and open the
 * pending section.
 */
class InterstitialLoadCallback extends com.google.android.gms.ads.b0.b {
    final BelvaDexGallery gallery;
    final String adUnitId;
    InterstitialLoadCallback(BelvaDexGallery gallery,String adUnitId){
        this.gallery = gallery;
        this.adUnitId = adUnitId;
    }
    @Override
    public void a(com.google.android.gms.ads.m loadAdError) {
        // Handle the error
        BelvaDexGallery.interstitialAd = null;
    }

    @Override
    public void b(a ad) {
        // Attached as soon as the ad loads, so every shown ad carries the reload-and-open
        // callback.
        BelvaDexGallery.interstitialAd = ad;
        BelvaDexGallery.interstitialAd.b(new InterstitialCallback(this));
    }
}
