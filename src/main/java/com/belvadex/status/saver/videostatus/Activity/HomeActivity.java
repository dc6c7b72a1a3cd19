/*
 * Runs the app's home screen, where six buttons lead to saved videos, the gallery, image effects,
 * trimming, slow motion and the store rating page; all but slow motion and rating first need
 * storage read and write permission. onCreate builds the shared ad request, loads an interstitial
 * and a native ad using unit ids from BelvaDexSplash.prefs, and loads native media libraries
 * through SplitInstallHelper. When permission is already held, it copies a bundled audio clip and
 * unpacks theme images from assets into folders under PathConfig.filesDirPath; otherwise that work
 * waits for a grant in onRequestPermissionsResult. The static launchMode links the button that
 * asked for permission to the screen opened after the grant. The static interstitialAd is filled
 * and cleared by the two interstitial callback classes.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.PurchaseGate;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by InterstitialLoadCallback when an ad loads and reset to null on a failed load, and
     * when the ad is shown, fails to show or is dismissed; null means no ad is ready.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Built once in onCreate and reused for every interstitial load, including the reload after a
     * dismissal, so loadInterstitialAd must not run before onCreate sets it.
     */
    public static com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Written only by the permission-gated buttons; slow motion leaves it unchanged, so after a
     * slow motion click it still holds the previous button's value.
     */
    public static int launchMode;
    private LinearLayout imageEffectsLayout;
    private LinearLayout letsStartLayout;
    /**
     * Passed to GalleryActivity; its single flag is set to false before each gallery launch.
     */
    EditParams selectionState=new EditParams();
    /**
     * Scratch buffer that copyTempAudio allocates on each call and fills from the raw resource
     * before writing it out.
     */
    private byte[] audioBuffer = null;
    Context packageContext;
    /**
     * Rebuilt from scratch for each effect by ThemeLoadTask, so once the task ends it holds only
     * the last effect's frame paths.
     */
    public ArrayList themePaths;
    /**
     * The ad now shown in fl_adplaceholder; the load listener destroys it before replacing it with
     * a newer ad.
     */
    com.google.android.gms.ads.nativead.NativeAd nativeAd;

    /**
     * Only OK runs the listener; Cancel passes null and just closes the dialog.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

    private void showPermissionDeniedDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setTitle("Permission Denied").setMessage(message).setPositiveButton("Give Permission", onClickListener).setNegativeButton("Deny Permission", null).create().show();
    }

    /**
     * Returns true only when both permissions are granted; holding just one counts as no access.
     */
    private boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        // Request code 200 is the only one onRequestPermissionsResult acts on.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    /**
     * Registers each asset slot of the inflated layout with the NativeAdView, then fills it; every
     * one of the nine ids must exist in the layout, because Objects.requireNonNull throws
     * NullPointerException on a missing view. Missing text assets and rating hide their view as
     * INVISIBLE, keeping its space, while a missing icon uses GONE and frees the space.
     */
    private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        View headlineView = nativeAdView.getHeadlineView();
        Objects.requireNonNull(headlineView);
        ((TextView) headlineView).setText(nativeAd.getHeadline());
        MediaView mediaView = nativeAdView.getMediaView();
        Objects.requireNonNull(mediaView);
        MediaContent mediaContent = nativeAd.getMediaContent();
        Objects.requireNonNull(mediaContent);
        mediaView.setMediaContent(mediaContent);
        if (nativeAd.getBody() == null) {
            View bodyView = nativeAdView.getBodyView();
            Objects.requireNonNull(bodyView);
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            View bodyView = nativeAdView.getBodyView();
            Objects.requireNonNull(bodyView);
            bodyView.setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = nativeAdView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            View callToActionView = nativeAdView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            callToActionView.setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);
        } else {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            View priceView = nativeAdView.getPriceView();
            Objects.requireNonNull(priceView);
            priceView.setVisibility(View.INVISIBLE);
        } else {
            View priceView = nativeAdView.getPriceView();
            Objects.requireNonNull(priceView);
            priceView.setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            View storeView = nativeAdView.getStoreView();
            Objects.requireNonNull(storeView);
            storeView.setVisibility(View.INVISIBLE);
        } else {
            View storeView = nativeAdView.getStoreView();
            Objects.requireNonNull(storeView);
            storeView.setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            View starRatingView = nativeAdView.getStarRatingView();
            Objects.requireNonNull(starRatingView);
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            View starRatingView = nativeAdView.getStarRatingView();
            Objects.requireNonNull(starRatingView);
            ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            View advertiserView = nativeAdView.getAdvertiserView();
            Objects.requireNonNull(advertiserView);
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            View advertiserView = nativeAdView.getAdvertiserView();
            Objects.requireNonNull(advertiserView);
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called after every view is registered and filled, so the ad is attached to a complete
        // view.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad; the listener runs on arrival, destroys the previous ad, inflates a
     * fresh ad_helper1 view, fills it and puts it in place of whatever fl_adplaceholder held. An
     * empty id read from prefs is still sent as is.
     */
    private void loadNativeAd( String adsId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adsId);
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                if (HomeActivity.this.nativeAd != null) {
                    HomeActivity.this.nativeAd.destroy();
                }
                HomeActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout = (FrameLayout) HomeActivity.this.findViewById(R.id.fl_adplaceholder);
                NativeAdView nativeAdView = (NativeAdView) HomeActivity.this.getLayoutInflater().inflate(R.layout.ad_helper1, null);
                HomeActivity.this.populateNativeAdView(nativeAd, nativeAdView);
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            }
        });
        builder.build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
        });
        // The loader that sends the request is built here, after the native ad options and the
        // empty ad listener are attached to the builder.
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    /**
     * The result arrives later in InterstitialLoadCallback, which keeps this activity and the unit
     * id so that a dismissed ad can start the next load with the same id.
     */
    public void loadInterstitialAd(String adsId) {

        InterstitialAd.load(this, adsId, adRequest, new InterstitialLoadCallback(this,adsId));
    }

    /**
     * Opens the named asset through this activity's assets, decodes it and closes the stream;
     * returns null when the asset can't be opened or decoding throws or yields no image.
     */
    public Bitmap loadAssetBitmap(Context context, String assetName) {
        Bitmap bitmap;
        try {
            InputStream inputStream = getAssets().open(assetName);
            bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed before anything else runs, so code and resources from on-demand modules are
        // reachable by this activity.
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    /**
     * Writes one frame as a PNG under mainFolder/theme_folder/effectName/effectName, creating each
     * missing level; a file from an earlier run with the same name is deleted first, and I/O
     * errors are only logged.
     */
    public void saveFrameImage(Bitmap bitmap, int index, String effectName) {
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(PathConfig.filesDirPath + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File themeFolder = new File(mainFolder, themeFolderName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }
        File frameFolder = new File(themeFolder, effectName + "/" + effectName);
        if (!frameFolder.exists()) {
            frameFolder.mkdirs();
        }
        // %03d pads the index to three digits: index 7 of effect "x" gives x_007.png, while index
        // 1234 gives x_1234.png.
        File frameFile = new File(frameFolder, String.format(effectName + "_%03d.png", Integer.valueOf(index)));
        try {
            if (frameFile.exists()) {
                frameFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(frameFile);
            // With a null bitmap the stream is still opened and closed, leaving an empty file in
            // place of the old frame.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the effect's thumbnail, named theme_img_name, into
     * mainFolder/theme_folder/effectName, the folder one level above the frames written by
     * saveFrameImage.
     */
    public void saveThumbnail(Bitmap bitmap, String effectName) {
        String mainFolderName = getString(R.string.mainFolder);
        String themeFolderName = getString(R.string.theme_folder);
        File mainFolder = new File(PathConfig.filesDirPath + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdirs();
        }
        File themeFolder = new File(mainFolder, themeFolderName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }
        File effectFolder = new File(themeFolder, effectName);
        if (!effectFolder.exists()) {
            effectFolder.mkdirs();
        }
        File thumbnailFile = new File(effectFolder, getString(R.string.theme_img_name));
        // A null bitmap, from a missing or undecodable asset, keeps the old thumbnail.
        if (bitmap == null) {
            return;
        }
        try {
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(thumbnailFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the raw resource _2 to mainFolder/temp_audio_folder/temp.mp3; mkdir creates one level
     * only, so PathConfig.filesDirPath must already exist for the folders to be made.
     */
    public void copyTempAudio() {
        // One read into a 3,000,000-byte buffer: any part of the resource beyond it is not copied.
        this.audioBuffer = new byte[3000000];
        String mainFolderName = getString(R.string.mainFolder);
        File mainFolder = new File(PathConfig.filesDirPath + "/" + mainFolderName);
        if (!mainFolder.exists()) {
            mainFolder.mkdir();
        }
        File tempAudioFolder = new File(mainFolder, getString(R.string.temp_audio_folder));
        if (!tempAudioFolder.exists()) {
            tempAudioFolder.mkdir();
        }
        try {
            // read returns how many bytes arrived and only that many are written; an empty
            // resource returns -1, which write rejects with an exception that the catch logs.
            int read = getResources().openRawResource(R.raw._2).read(this.audioBuffer);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(tempAudioFolder, "temp.mp3"));
            fileOutputStream.write(this.audioBuffer, 0, read);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Each storage-gated branch sets launchMode before checking permission, so a later grant opens
     * the same screen; slow motion skips the check and passes isTrim 2, trimming passes isTrim 1.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ImageEffects:
                launchMode = 2;
                if (hasStoragePermissions()) {
                    BitmapUtils.openActivity(this, VideoGallary_NatureAct.class, Boolean.valueOf(true), new EditParams(), false);
                    return;
                } else {
                    requestStoragePermissions();
                    return;
                }
            case R.id.letsStart:
                launchMode = 1;
                if (hasStoragePermissions()) {
                    selectionState.setSingle(false);
                    BitmapUtils.openActivity(this, GalleryActivity.class, true, selectionState, false);
                    return;
                } else {
                    requestStoragePermissions();
                    return;
                }
            case R.id.rateUs:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(marketIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.savedVideos:
                launchMode = 0;
                if (hasStoragePermissions()) {
                    BitmapUtils.openActivity(this, MyCreationActivity.class, true, new EditParams(), false);
                    return;
                } else {
                    requestStoragePermissions();
                    return;
                }
            case R.id.slowMotion:
                intent = new Intent(this, VideoGallary_NatureAct.class);
                intent.putExtra("isTrim", 2);
                startActivity(intent);
                return;
            case R.id.trimVideo:
                launchMode = 3;
                if (hasStoragePermissions()) {
                    intent = new Intent(this, VideoGallary_NatureAct.class);
                    intent.putExtra("isTrim", 1);
                    startActivity(intent);
                    return;
                }
                requestStoragePermissions();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        // Must come before loadInterstitialAd, which reads this static request.
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        // The empty string is the fallback when the splash screen has stored no unit ids.
        String nativeAdId = BelvaDexSplash.prefs.getString("nativ", "");
        String interstitialAdId = BelvaDexSplash.prefs.getString("inters", "");
        loadInterstitialAd(interstitialAdId);
        loadNativeAd(nativeAdId);

        try {
            // If this fails, packageContext stays null and is still passed to each library load
            // below.
            this.packageContext = createPackageContext(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load the native libraries; the optional ones may be missing on some devices
        try {
            // avutil and avcodec have no catch of their own, so if either fails the outer catch
            // skips every library after it, yuv-decoder included; each later optional library has
            // its own catch so one failure doesn't stop the rest.
            SplitInstallHelper.loadLibrary(this.packageContext, "avutil");
            SplitInstallHelper.loadLibrary(this.packageContext, "avcodec");
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "postproc");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "swresample");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "avformat");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "swscale");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "avfilter");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "avdevice");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.packageContext, "ffmpeg");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            SplitInstallHelper.loadLibrary(this.packageContext, "yuv-decoder");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        imageEffectsLayout = (LinearLayout) findViewById(R.id.ImageEffects);
        letsStartLayout = (LinearLayout) findViewById(R.id.letsStart);
        imageEffectsLayout.setOnClickListener(this);
        findViewById(R.id.savedVideos).setOnClickListener(this);
        findViewById(R.id.trimVideo).setOnClickListener(this);
        findViewById(R.id.slowMotion).setOnClickListener(this);
        findViewById(R.id.rateUs).setOnClickListener(this);
        letsStartLayout.setOnClickListener(this);
        // Without permission both jobs are skipped here and run instead from
        // onRequestPermissionsResult once both permissions are granted.
        if (hasStoragePermissions()) {
            copyTempAudio();
            new ThemeLoadTask().execute(new Void[0]);
        }


        PurchaseGate.shouldShowAds();
        // Runs on every create, whether or not storage permission is held.
        new SongCopyTask().execute(new Void[0]);
    }

    /**
     * Acts only on request code 200 with a non-empty result, and reads index 1 of both arrays,
     * relying on the two permissions requested together here. Both granted unpacks themes, copies
     * audio and opens the screen for launchMode; a denial with a rationale available offers to ask
     * again; a denial without one, as after the user chose not to be asked again, offers the app's
     * settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean readGranted = false;
        // Always true; passed as the Boolean argument of each openActivity call below.
        boolean launchFlag = true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200 && grantResults.length > 0) {
            boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                readGranted = true;
            }
            boolean writeRationale = shouldShowRequestPermissionRationale(permissions[0]);
            boolean readRationale = shouldShowRequestPermissionRationale(permissions[1]);
            if (writeGranted && readGranted) {
                new ThemeLoadTask().execute(new Void[0]);
                copyTempAudio();
                // launchMode is set by the button that asked for permission, so the same screen
                // opens once access is granted: 0 saved videos, 1 gallery, 2 image effects, 3 trim.
                switch (launchMode) {
                    case 0:
                        this.selectionState.setSingle(true);
                        BitmapUtils.openActivity(this, MyCreationActivity.class, Boolean.valueOf(launchFlag), new EditParams(), false);
                        return;
                    case 1:
                        this.selectionState.setSingle(false);
                        BitmapUtils.openActivity(this, GalleryActivity.class, Boolean.valueOf(launchFlag), this.selectionState, false);
                        return;
                    case 2:
                        BitmapUtils.openActivity(this, VideoGallary_NatureAct.class, Boolean.valueOf(launchFlag), new EditParams(), false);
                        return;
                    case 3:
                        // Same intent as the trim button; slow motion has no case because its
                        // button never asks for permission.
                        startActivity(new Intent(this, VideoGallary_NatureAct.class).putExtra("isTrim", 1));
                        return;
                    default:
                        return;
                }
            } else if (writeRationale || readRationale) {
                BitmapUtils.logWarning("Permission", "Permission Denied, You cannot access Read State Permission Data.");
                // The rationale is checked again inside the API 23 guard before the re-request
                // dialog is shown.
                if (Build.VERSION.SDK_INT >= 23 && (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE") || shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE"))) {
                    showMessageDialog("You need to allow access to the permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
                            }
                        }
                    });
                    return;
                }
                return;
            } else {
                // Give Permission opens this package's settings page, where access can be granted
                // by hand; Deny Permission just closes the dialog.
                showPermissionDeniedDialog("You need to allow access to the permissions. Without this permission you can't access your storage. Are you sure deny this permission?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", HomeActivity.this.getPackageName(), null));
                        HomeActivity.this.startActivity(intent);
                    }
                });
                BitmapUtils.logWarning("Permission", "Permission Deny Dialog");
            }
        }
    }

    /**
     * Copies every entry in the songs asset folder into mainFolder/songs on external storage, but
     * only when that folder is absent; once it exists later runs skip the copy, even if an earlier
     * one stopped partway.
     */
    private class SongCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            File songsFolder = new File(Environment.getExternalStorageDirectory() + "/" + HomeActivity.this.getResources().getString(R.string.mainFolder) + "/songs/");
            Log.i("Do ", "doInBackground: " + songsFolder.exists());
            if (!songsFolder.exists()) {
                songsFolder.mkdirs();
                try {
                    String[] list = HomeActivity.this.getAssets().list("songs");
                    if (list != null) {
                        for (String songName : list) {
                            FileUtils.copyInputStreamToFile(HomeActivity.this.getAssets().open("songs/" + songName), new File(songsFolder, songName));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * For each name in PathConfig.effectNames, saves the effect's thumbnail, lists its frame
     * assets under effectName/effectName and writes each frame with its list position as the
     * index; it runs on a background thread and writes themePaths from there.
     */
    private class ThemeLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            for (String effectName : PathConfig.effectNames) {
                // A new list for each effect makes frame indices restart at 0 for every effect.
                HomeActivity.this.themePaths = new ArrayList();
                String thumbnailName = HomeActivity.this.getString(R.string.theme_img_name);
                HomeActivity.this.saveThumbnail(HomeActivity.this.loadAssetBitmap(HomeActivity.this, effectName + "/" + thumbnailName), effectName);
                try {
                    // If listing throws, themePaths stays empty and only the thumbnail is written
                    // for this effect.
                    String[] list = HomeActivity.this.getAssets().list(effectName + "/" + effectName);
                    for (String frameName : list) {
                        HomeActivity.this.themePaths.add(effectName + "/" + effectName + File.separator + frameName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Frames are numbered in list order: three listed frames for effect "x" become
                // x_000.png, x_001.png and x_002.png.
                for (int i = 0; i < HomeActivity.this.themePaths.size(); i++) {
                    HomeActivity.this.saveFrameImage(HomeActivity.this.loadAssetBitmap(HomeActivity.this, (String) HomeActivity.this.themePaths.get(i)), i, effectName);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
