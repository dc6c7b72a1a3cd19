package com.belvadex.status.saver;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenCallback extends FullScreenContentCallback {

    final AppOpenLoadCallback appOpenLoadCallback;

    FullScreenCallback(AppOpenLoadCallback appOpenLoadCallback) {
        this.appOpenLoadCallback = appOpenLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        BelvaDexFirst.interstitialAd = null;

        appOpenLoadCallback.activity.loadInterstitial(appOpenLoadCallback.adUnitId);


        if (appOpenLoadCallback.activity.pendingAction == 1) {
            Bundle b = new Bundle();
            b.putInt("key", 0);
            Intent intent = new Intent(appOpenLoadCallback.activity, BelvaDexWhatsAppStats.class);
            intent.putExtras(b); //Put your id to your next Intent
            appOpenLoadCallback.activity.startActivity(intent);
            appOpenLoadCallback.activity.pendingNavigation = true;


        }

        if (appOpenLoadCallback.activity.pendingAction == 2) {

            Bundle b = new Bundle();
            b.putInt("key", 1);
            Intent intent = new Intent(appOpenLoadCallback.activity, BelvaDexWhatsAppStats.class);
            intent.putExtras(b); //Put your id to your next Intent
            appOpenLoadCallback.activity.startActivity(intent);
            appOpenLoadCallback.activity.pendingNavigation = true;

        }


        if (appOpenLoadCallback.activity.pendingAction == 3) {

            Intent intent = new Intent(appOpenLoadCallback.activity, BelvaDexGallery.class);
            appOpenLoadCallback.activity.startActivity(intent);
            appOpenLoadCallback.activity.pendingNavigation = true;

        }

        if (appOpenLoadCallback.activity.pendingAction == 4) {

            appOpenLoadCallback.activity.launchDynamicFeature();
            appOpenLoadCallback.activity.pendingNavigation = true;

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
