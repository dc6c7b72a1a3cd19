/*
 * Hub screen that sends the user either to saved statuses or to BelvaDexMedia lists of videos,
 * images, documents or audio, and shows a native ad in a placeholder. Some taps show an
 * interstitial first. onCreate reads both unit ids from BelvaDexSplash.prefs, starts both ad loads
 * and wires the five buttons. The interstitial sits in the static interstitialAd field.
 * InterstitialLoadCallback fills that field. InterstitialCallback clears it, reloads it and
 * finishes the navigation the tap started, using pendingSection. The static
 * BelvaDexFirst.pendingNavigation flag, which other screens also read, makes gated taps alternate
 * between showing the ad and not showing it.
 */
package com.belvadex.status.saver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvadex.status.saver.Android11.Saved_Status;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Objects;

public class BelvaDexGallery extends AppCompatActivity {
    /**
     * Set by InterstitialLoadCallback on load and nulled on load failure; InterstitialCallback
     * nulls it once the ad is shown, dismissed or fails to show. While it is null, a gated tap
     * navigates with no ad.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Built in onCreate and reused by loadInterstitialAd, so every interstitial load, including
     * the reloads started from InterstitialCallback, needs onCreate to have run first.
     */
    public static AdRequest adRequest;
    /**
     * Section to open after the interstitial closes: 1 is saved statuses, 3 is images, 5 is audio.
     * InterstitialCallback checks for exactly these values, and taps that skip the ad leave the
     * field unchanged.
     */
    int pendingSection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_gallery);
        adRequest = new AdRequest.Builder().build();
        // Unit ids come from the preferences held by BelvaDexSplash; each id is passed on unchanged.
        String nativeId = BelvaDexSplash.prefs.getString("nativ","");
        String interId = BelvaDexSplash.prefs.getString("inters","");
        loadInterstitialAd(interId);
        loadNativeAd(nativeId);
        PurchaseGate.shouldShowAds();

        // Gated tap. If the flag is true, the last gated tap showed an ad, so this tap goes
        // straight in and clears the flag. If the flag is false and an ad is loaded, the tap shows
        // the ad and InterstitialCallback opens Saved_Status when the ad is dismissed. Example:
        // tap 1 shows the ad and sets the flag, tap 2 opens directly and clears it, and tap 3
        // tries the ad again.
        findViewById(R.id.savedstatus).setOnClickListener(v->{
            Intent savedStatus;
            if (BelvaDexFirst.pendingNavigation) {
                savedStatus = new Intent(BelvaDexGallery.this, Saved_Status.class);
                startActivity(savedStatus);
                BelvaDexFirst.pendingNavigation = false;
            }else{
                if (interstitialAd != null) {
                    pendingSection =  1;
                    interstitialAd.show(this);
                    // InterstitialCallback sets this flag again on dismissal, so the next gated
                    // tap on any of the three gated buttons skips the ad.
                    BelvaDexFirst.pendingNavigation = true;
                }else{
                    savedStatus = new Intent(BelvaDexGallery.this, Saved_Status.class);
                    startActivity(savedStatus);
                    BelvaDexFirst.pendingNavigation = false;
                }

            }
        });
        // Videos and documents are never gated. The "which" extra is a separate code from
        // pendingSection: videos use which 1 here, and images use which 2 although their
        // pendingSection is 3.
        findViewById(R.id.videos).setOnClickListener(v->{
            Intent recent = new Intent(BelvaDexGallery.this, BelvaDexMedia.class);
            Bundle b = new Bundle();
            b.putString("title","rec videos");
            recent.putExtra("which", 1);
            recent.putExtras(b);
            startActivity(recent);

        });
        // Same alternation as the saved-status button, with pendingSection 3. The extras here
        // (which 2, title "rec image") must match the ones InterstitialCallback builds for section
        // 3, or the two paths open different lists.
        findViewById(R.id.images).setOnClickListener(v -> {
             Intent recent;
             Bundle b;
             if (BelvaDexFirst.pendingNavigation) {
                 b = new Bundle();
                 b.putString("title","rec image");
                 recent = new Intent(BelvaDexGallery.this, BelvaDexMedia.class);
                 recent.putExtra("which", 2);
                 recent.putExtras(b);
                 startActivity(recent);
                 BelvaDexFirst.pendingNavigation = false;
             }else {
                 if(interstitialAd != null){
                     pendingSection =  3;
                     interstitialAd.show(this);
                     BelvaDexFirst.pendingNavigation = true;
                 }else {
                     b = new Bundle();
                     b.putString("title","rec image");
                     recent = new Intent(BelvaDexGallery.this, BelvaDexMedia.class);
                     recent.putExtra("which", 2);
                     recent.putExtras(b);
                     startActivity(recent);
                     BelvaDexFirst.pendingNavigation = false;
                 }
             }

        });
        findViewById(R.id.docs).setOnClickListener(v->{
            Intent recent = new Intent(BelvaDexGallery.this, BelvaDexMedia.class);
            Bundle b = new Bundle();
            b.putString("title","rec docs");
            recent.putExtra("which", 3);
            recent.putExtras(b);
            startActivity(recent);
        });
        // Same pattern with pendingSection 5 and which 4; InterstitialCallback rebuilds this same
        // intent for section 5.
        findViewById(R.id.audio).setOnClickListener(v->{
            Intent recent;
            Bundle b;
            if (BelvaDexFirst.pendingNavigation) {
                recent = new Intent(BelvaDexGallery.this, BelvaDexMedia.class);
                recent.putExtra("which", 4);
                b = new Bundle();
                b.putString("title","rec audios");
                recent.putExtras(b);
                startActivity(recent);
                BelvaDexFirst.pendingNavigation = false;
            }else {
                if(interstitialAd != null){
                    pendingSection =  5;
                    interstitialAd.show(this);
                    BelvaDexFirst.pendingNavigation = true;
                }else {
                    recent = new Intent(BelvaDexGallery.this, BelvaDexMedia.class);
                    recent.putExtra("which", 4);
                    b = new Bundle();
                    b.putString("title","rec audios");
                    recent.putExtras(b);
                    startActivity(recent);
                    BelvaDexFirst.pendingNavigation = false;
                }
            }
        });
    }





    /**
     * Native ad now on screen. Each new load calls destroy() on the previous one before replacing it.
     */
    NativeAd nativeAd;
    /**
     * Requests one native ad for the given unit. On success the listener swaps the ad into
     * fl_adplaceholder. On failure the empty AdListener does nothing, so the placeholder stays as
     * the layout left it.
     */
    private void loadNativeAd(String unitId) {


        AdLoader.Builder builder = new AdLoader.Builder(this,unitId);
        builder.forNativeAd( new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                // Show the ad.
                if (nativeAd != null){
                    // The old ad is destroyed before the field points at the new one; after that,
                    // neither this listener nor onDestroy could reach it to release it.
                    nativeAd.destroy();
                }
                nativeAd = loadedAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_helper1, null);
                populateNativeAdView(loadedAd,adView);
                // Clearing first keeps exactly one ad view in the placeholder when a new ad
                // replaces an old one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
        };
        builder.withAdListener(adListener);
        // Uses a fresh request rather than the static adRequest. The options and listener have to
        // be on the builder before this last build, because the loader only takes what the builder
        // holds at that point.
        builder.build().loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected void onDestroy() {
        // Releases the last native ad; earlier ads were destroyed as they were replaced.
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    /**
     * Binds each asset view of the inflated ad_helper1 layout, fills the views, then registers the
     * ad. Headline and media are required: requireNonNull throws if the layout lacks those views
     * or the ad has no media content.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        Objects.requireNonNull(((TextView) Objects.requireNonNull(adView.getHeadlineView()))).setText(nativeAd.getHeadline());

        Objects.requireNonNull(adView.getMediaView()).setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space so the layout does not shift. Only the icon below
            // uses GONE, which gives its space up.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull((adView.getIconView())).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(((ImageView) Objects.requireNonNull(adView.getIconView()))).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            // The rating comes as a Double, and the RatingBar takes a float.
            Objects.requireNonNull((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(((TextView) adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registration comes last so the SDK sees the fully bound asset views when it attaches its
        // click and impression handling.
        adView.setNativeAd(nativeAd);
    }



    /**
     * Public so InterstitialCallback can reload after each show. The load callback keeps this
     * activity and the unit id, so each reload uses the same id.
     */
    public void loadInterstitialAd(String adUnitId){

        InterstitialAd.load(this,adUnitId,
                adRequest, new InterstitialLoadCallback(this,adUnitId));
    }




}
