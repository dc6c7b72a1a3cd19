/*
 * Home screen activity that routes taps on its tiles to the status, gallery, received-media and
 * sent-media screens. It also loads a native ad into a placeholder, keeps one shared interstitial,
 * and installs an on-demand feature module before opening it. Tiles that read files check storage
 * permissions first, then the overlay permission, and only then start their screen. For three
 * tiles, a loaded interstitial is shown first; pendingAction records which tile asked, and
 * FullScreenCallback reads it after dismissal to start that screen. The static interstitialAd,
 * adRequest and pendingNavigation fields are shared with that callback, so onCreate must set
 * adRequest before loadInterstitial uses it.
 */
package com.belvadex.status.saver;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvadex.status.saver.Android11.StatusFolders;
import com.belvadex.status.saver.OpenAd.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BelvaDexFirst extends AppCompatActivity {

    /**
     * The native ad currently on screen, kept so the load callback can destroy it when a
     * replacement arrives.
     */
    NativeAd nativeAd;
    /**
     * Built at the end of onCreate and dismissed by handleInstallState when an install finishes,
     * is cancelled or fails; the null checks there cover updates that arrive before it exists.
     */
    private ProgressDialog progressDialog;
    /**
     * Cleared by FullScreenCallback when the ad is shown, fails to show or is dismissed. The tile
     * handlers treat null as no ad ready and open their screen directly.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Built at the start of onCreate and reused by every loadInterstitial call, including the
     * reload FullScreenCallback triggers after dismissal.
     */
    public static AdRequest adRequest;
    /**
     * When true, the next status, bussiness or gallery tap skips the interstitial, navigates and
     * resets the flag to false. It is set to true as soon as an ad is shown, and again by
     * FullScreenCallback after it opens the pending screen.
     */
    public static boolean pendingNavigation = false;
    /**
     * Records which tile triggered the current interstitial: 1 status (key 0), 2 bussiness (key
     * 1), 3 gallery. FullScreenCallback maps these values to screens, and maps 4 to
     * launchDynamicFeature.
     */
    int pendingAction;
    // Manager used to install and launch the dynamic feature module
    private SplitInstallManager splitInstallManager;
    /**
     * Forwards every install session update to handleInstallState. It is kept as a field so the
     * same instance registered in launchDynamicFeature can be unregistered in onDestroy.
     */
    private final SplitInstallStateUpdatedListener installListener = state -> handleInstallState(state);

    private List<String> myPicsPath = new ArrayList<String>();

    /**
     * True only when both external-storage read and write are granted; the file-reading tiles call
     * requestStoragePermissions otherwise.
     */
    private boolean hasStoragePermissions() {
        int writePermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    //--- Dynamic Feature ---- //
    //progress handler for download and install process
    private void handleInstallState(final SplitInstallSessionState installState) {
        // On INSTALLED it refreshes app info and tells the user, and on DOWNLOADING it only logs
        // byte counts. REQUIRES_USER_CONFIRMATION opens the system confirmation dialog, and
        // CANCELED or FAILED show a message. Any other status falls through with no action. UI
        // work is posted with runOnUiThread so it runs on the main thread whatever thread delivers
        // the update.
        switch (installState.status()) {

            // installed
            case SplitInstallSessionStatus.INSTALLED:
                Log.e("statusmakerdummy", "statusmakerdummy: Installed");


                // On API 26 and above, updateAppInfo makes the newly installed split's code and
                // resources visible to this running process.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.O) {
                        Log.d("angnuo_test", String.valueOf(sdk));
                        SplitInstallHelper.updateAppInfo(getApplicationContext());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Builds a fresh package context for this app and reads its assets and
                            // resources so the updated app info is picked up; a
                            // NameNotFoundException is only printed.
                            Context context = createPackageContext(getPackageName(), 0);
                            context.getAssets();
                            context.getResources();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(getApplicationContext(), "Module Installed Succesfully .", Toast.LENGTH_SHORT).show();
                        // Dismisses only if the dialog was created and is still showing, so
                        // nothing happens when it never appeared.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                break;
            // downloading
            case SplitInstallSessionStatus.DOWNLOADING:
                // Byte counts are only logged; the user sees no progress.
                long total = installState.totalBytesToDownload();
                long progress = installState.bytesDownloaded();
                Log.e("videomaker", "videomaker:total  " + total);
                Log.e("videomaker", "videomaker:progress  " + progress);
                break;

            // requires user confirmation
            case SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION:


                Log.e("statusmakerdummy", "statusmakerdummy: permission needed");
                try {
                    // Shows the system confirmation dialog for this session with request code 1; a
                    // SendIntentException is only printed.
                    splitInstallManager.startConfirmationDialogForResult(installState, BelvaDexFirst.this, 1);

                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;

            // canceled
            case SplitInstallSessionStatus.CANCELED:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Module downloading canceled .", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                break;

            // failed
            case SplitInstallSessionStatus.FAILED:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Module failed to download .", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
                break;

        }
    }


    /**
     * Registers each asset view of the inflated layout with the ad view, fills in the headline and
     * media, then shows or hides each optional asset depending on whether the ad supplies it. The
     * requireNonNull calls make a layout that lacks any of these ids fail at once with a
     * NullPointerException. setNativeAd comes last, after every view is registered and filled.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        Objects.requireNonNull(adView.getHeadlineView());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        Objects.requireNonNull(adView.getMediaView());
        // Media content is required; an ad without it throws here, before the optional assets are
        // handled.
        Objects.requireNonNull(nativeAd.getMediaContent());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing optional assets are hidden
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView());
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon uses GONE, which frees its space, while the other optional assets use
        // INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView());
            adView.getIconView().setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getIconView());
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView());
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView());
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView());
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView());
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView());
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStarRatingView());
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView());
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getAdvertiserView());
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // This runs after the branch, so the advertiser view is visible even when the ad has no
        // advertiser text.
        adView.getAdvertiserView().setVisibility(View.VISIBLE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Requests one native ad for the given unit id. When it arrives, the previous ad is destroyed
     * and a fresh ad_helper1 view is inflated and populated. That view then replaces whatever
     * fl_adplaceholder held.
     */
    private void loadNativeAd(String adUnitId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd loadedAd) {
                // Release the previously shown ad before replacing it
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = loadedAd;
                // The view is inflated with a null parent, so it is attached only when added to
                // the frame below.
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_helper1, null);
                populateNativeAdView(loadedAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        builder.build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        builder.withAdListener(new AdListener() {});
        // A new loader is built with the options and listener set above, and it sends a single
        // request.
        builder.build().loadAd(new AdRequest.Builder().build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dt_apps_activity_first);
        // Must come before loadInterstitial, which passes this static request.
        adRequest = new AdRequest.Builder().build();


        // Ad unit ids come from BelvaDexSplash.prefs under "nativ" and "inters", so those prefs
        // must be initialized before this activity is created.
        String nativeAdId = BelvaDexSplash.prefs.getString("nativ", "");
        String interstitialAdId = BelvaDexSplash.prefs.getString("inters", "");

        loadInterstitial(interstitialAdId);
        loadNativeAd(nativeAdId);


        getSharedPreferences("billing", MODE_PRIVATE);
        PurchaseGate.shouldShowAds();

        // Created before any tile can call launchDynamicFeature; onDestroy also needs it to
        // unregister the listener.
        splitInstallManager = SplitInstallManagerFactory.create(this);

        findViewById(R.id.status).setOnClickListener(v -> {

            Bundle b = new Bundle();

            // If pendingNavigation is set, the tap opens the stats screen with key 0 and clears
            // the flag. Otherwise a ready interstitial is shown, and pendingAction 1 lets
            // FullScreenCallback open the screen after dismissal. With no ad ready, the screen
            // opens at once.
            if (pendingNavigation) {
                b.putInt("key", 0);
                Intent intent = new Intent(this, BelvaDexWhatsAppStats.class);
                intent.putExtras(b); //Put your id to your next Intent
                startActivity(intent);
                pendingNavigation = false;

            } else if (interstitialAd != null) {
                if (interstitialAd != null) {
                    pendingAction = 1;
                    interstitialAd.show(BelvaDexFirst.this);

                    // Set as soon as show is called, so a second tap before dismissal opens the
                    // screen directly.
                    pendingNavigation = true;

                }
            } else {
                b.putInt("key", 0);
                Intent intent = new Intent(this, BelvaDexWhatsAppStats.class);
                intent.putExtras(b); //Put your id to your next Intent
                startActivity(intent);
                pendingNavigation = false;


            }


        });

        findViewById(R.id.bussiness).setOnClickListener(v -> {

            Bundle b = new Bundle();

            // Same flow as the status tile, but with key 1 and pendingAction 2.
            if (pendingNavigation) {
                b.putInt("key", 1);
                Intent intent1 = new Intent(this, BelvaDexWhatsAppStats.class);
                intent1.putExtras(b); //Put your id to your next Intent
                startActivity(intent1);
                pendingNavigation = false;

            } else if (interstitialAd != null) {

                if (interstitialAd != null) {
                    pendingAction =2;
                    interstitialAd.show(BelvaDexFirst.this);

                    pendingNavigation = true;

                }
            } else {
                b.putInt("key", 1);

                Intent intent = new Intent(this, BelvaDexWhatsAppStats.class);
                intent.putExtras(b); //Put your id to your next Intent
                startActivity(intent);
                pendingNavigation = false;


            }


        });


        findViewById(R.id.gallery).setOnClickListener(v -> {
            // Gallery needs storage permission first, then overlay permission. A missing overlay
            // permission sends the user to this package's system settings page and the tap ends
            // there, so the user must tap again after granting it.
            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    // Same interstitial gating as the status tile, with pendingAction 3.
                    if (pendingNavigation) {
                        Intent intent = new Intent(this, BelvaDexGallery.class);
                        startActivity(intent);
                        pendingNavigation = false;

                    } else if (interstitialAd != null) {
                        if (interstitialAd != null) {
                            pendingAction = 3;
                            interstitialAd.show(BelvaDexFirst.this);

                            pendingNavigation = true;

                        }
                    } else {

                        Intent intent = new Intent(this, BelvaDexGallery.class);
                        startActivity(intent);
                        pendingNavigation = false;

                    }


                }
            } else {
                requestStoragePermissions();
            }

        });

        findViewById(R.id.makeVideo).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    // Opens the feature module, or installs it first; no interstitial is shown on
                    // this path.
                    launchDynamicFeature();


                }
            } else {
                requestStoragePermissions();
            }
        });

        findViewById(R.id.waImages).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    // Received-media screen: "which" selects the kind (2 images here, 1 videos, 4
                    // audio), and "title" travels in a separate bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "rec image");
                    Intent intent = new Intent(this, BelvaDexMedia.class);
                    intent.putExtra("which", 2);
                    // putExtra and putExtras both add to the same intent extras, so the screen
                    // receives both "which" and "title".
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

            } else {
                requestStoragePermissions();
            }
        });


        findViewById(R.id.waVideos).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "rec videos");
                    Intent intent = new Intent(this, BelvaDexMedia.class);
                    intent.putExtra("which", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

            } else {
                requestStoragePermissions();
            }
        });


        findViewById(R.id.waAudio).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "rec audios");
                    Intent intent = new Intent(this, BelvaDexMedia.class);
                    intent.putExtra("which", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

            } else {
                requestStoragePermissions();
            }


        });


        findViewById(R.id.sentImages).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    // Sent-media screen, using the same "which" values as the received-media
                    // tiles: 2 images, 1 videos, 4 audio.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "send image");
                    Intent intent = new Intent(this, BelvaDexSentMedia.class);
                    intent.putExtra("which", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

            } else {
                requestStoragePermissions();
            }
        });


        findViewById(R.id.sentVideos).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "send videos");
                    Intent intent = new Intent(this, BelvaDexSentMedia.class);
                    intent.putExtra("which", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

            } else {
                requestStoragePermissions();
            }
        });


        findViewById(R.id.sentAudio).setOnClickListener(v -> {

            if (hasStoragePermissions()) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent overlayIntent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(overlayIntent, 0);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "send audios");
                    Intent intent = new Intent(this, BelvaDexSentMedia.class);
                    intent.putExtra("which", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);


                }

            } else {
                requestStoragePermissions();
            }
        });

        // Pulses the blockAds image between normal size and 1.2x forever; each half-cycle takes
        // 310 ms, then the animation reverses.
        ImageView img = findViewById(R.id.blockAds);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.2f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(img, scaleX, scaleY);
        objectAnimator.setDuration(310);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();

        // Back and outside touches cannot close it during a module install; handleInstallState
        // dismisses it when the install ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading module !");
        progressDialog.setMessage("Downloading the required module .Please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

    }


    /**
     * Starts an asynchronous load with the shared adRequest. FirstInterstitialLoadCallback
     * receives this activity and id, and FullScreenCallback later uses the same pair to reload.
     */
    public void loadInterstitial(String id) {

        InterstitialAd.load(this, id, adRequest, new FirstInterstitialLoadCallback(this, id));

    }


    public void launchDynamicFeature() {

        // If the "dynamicfeature" split is installed, its HomeActivity is started by class name
        // string rather than by a class reference. Otherwise the user is told and an install is
        // requested.
        if (splitInstallManager.getInstalledModules().contains("dynamicfeature")) {
            Intent intent = new Intent().setClassName(this.getPackageName(), "com.belvadex.status.saver.videostatus.Activity.HomeActivity");
            startActivity(intent);

        } else {

            try {
                Toast.makeText(getApplicationContext(), "Module not loaded", Toast.LENGTH_SHORT).show();
                SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
                builder.addModule("dynamicfeature");
                SplitInstallRequest request = builder.build();
                // The listener is registered on each install attempt, and handleInstallState then
                // drives the UI until INSTALLED, CANCELED or FAILED. INSTALLED does not open the
                // module, so the user taps again afterwards.
                splitInstallManager
                        .registerListener(installListener);

                // Success here only means the request was accepted and given a session id; install
                // progress arrives through installListener.
                Task<Integer> task = splitInstallManager.startInstall(request);
                task.addOnSuccessListener(new OnSuccessListener<Integer>() {
                    @Override
                    public void onSuccess(Integer sessionId) {
                        Log.e("videomaker", "videomaker:request submitted" + sessionId);
                    }
                });
                // If the request cannot start, the user sees the exception text.
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception ex) {

                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void requestStoragePermissions() {
        // Read and write storage are requested together under code 111, which
        // onRequestPermissionsResult matches.
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS,
                111
        );

    }

    @Override
    public void onBackPressed() {

        // Back press asks for confirmation through ExitDialog instead of finishing directly.
        ExitDialog exitDialog = new ExitDialog();

        exitDialog.show(BelvaDexFirst.this, "Do you Want to exit");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks whether the first requested permission, write storage, was granted. The tiles
        // re-check permissions on every tap, so a grant takes effect on the next tap.
        if (requestCode == 111 && grantResults.length > 0) {
            boolean value = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Rebuilds the saved-statuses path as Download/<app name> under external storage each time
        // this screen resumes, overwriting the static field in StatusFolders.
        StatusFolders.savedStatusesPath = android.os.Environment.getExternalStorageDirectory().toString() + File.separator + "Download" + File.separator + getResources().getString(R.string.app_name);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the app-open ad's showing flag whenever this screen becomes visible.
        MyApplication.AppOpenAdManager.isShowing = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps later install updates from reaching this
        // destroyed activity.
        splitInstallManager.unregisterListener(installListener);
        super.onDestroy();
    }
}
