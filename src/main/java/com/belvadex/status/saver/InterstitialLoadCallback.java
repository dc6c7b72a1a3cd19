/*
 * Stores each loaded gallery interstitial in BelvaDexGallery's static field and attaches an
 * InterstitialCallback, or clears the field on failure. It keeps the gallery and the unit id for
 * that callback's reload.
 */
package com.belvadex.status.saver;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final BelvaDexGallery gallery;
    final String adUnitId;
    InterstitialLoadCallback(BelvaDexGallery gallery,String adUnitId){
        this.gallery = gallery;
        this.adUnitId = adUnitId;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error
        BelvaDexGallery.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        BelvaDexGallery.interstitialAd = ad;
        // The callback is attached at load time, before any show, so every shown ad reports back
        // to it.
        BelvaDexGallery.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}
