/*
 * Full-screen callback attached to each gallery interstitial, which finishes the navigation that
 * BelvaDexGallery deferred when it showed the ad. It reaches the activity and the unit id through
 * the InterstitialLoadCallback that created it. It clears the static ad once the ad is shown. On
 * dismissal or show failure, it reloads an ad and opens the section named by pendingSection.
 */
package com.belvadex.status.saver;

import android.content.Intent;
import android.os.Bundle;

import com.belvadex.status.saver.Android11.Saved_Status;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;
    InterstitialCallback(InterstitialLoadCallback callback){
        this.loadCallback = callback;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Reload the ad and open the section that was tapped before the ad was shown.
        BelvaDexGallery.interstitialAd = null;
        // The reload is started before navigating, so a new ad can be ready when the user comes
        // back to the gallery.
        loadCallback.gallery.loadInterstitialAd(loadCallback.adUnitId);
        // Codes 1, 3 and 5 are the values set by the saved-status, image and audio buttons; any
        // other value opens nothing.
        if (loadCallback.gallery.pendingSection ==1){
            Intent savedStatus = new Intent(loadCallback.gallery,Saved_Status.class);
            loadCallback.gallery.startActivity(savedStatus);
            // Setting the flag makes the next gated tap skip the ad.
            BelvaDexFirst.pendingNavigation = true;
        }
        if (loadCallback.gallery.pendingSection ==3){
            Bundle b = new Bundle();
            b.putString("title","rec image");
            Intent recent = new Intent(loadCallback.gallery,BelvaDexMedia.class);
            recent.putExtra("which", 2);
            recent.putExtras(b);
            loadCallback.gallery.startActivity(recent);
            BelvaDexFirst.pendingNavigation = true;

        }
        if(loadCallback.gallery.pendingSection ==5){
            Bundle b = new Bundle();
            b.putString("title","rec audios");
            Intent recent = new Intent(loadCallback.gallery, BelvaDexMedia.class);
            recent.putExtra("which", 4);
            recent.putExtras(b);
            loadCallback.gallery.startActivity(recent);
            BelvaDexFirst.pendingNavigation = true;
        }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // Cleared here as well. The dismissal handler then reuses its reload and navigation, so a
        // tap whose ad fails to show still opens its section.
        BelvaDexGallery.interstitialAd = null;
        // As after a dismissed ad: reload and open the tapped section.
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        BelvaDexGallery.interstitialAd = null;
    }
}
