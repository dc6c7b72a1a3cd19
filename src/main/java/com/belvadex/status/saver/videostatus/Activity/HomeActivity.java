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
    public static InterstitialAd interstitialAd;
    public static com.google.android.gms.ads.AdRequest adRequest;
    public static int launchMode;
    private LinearLayout imageEffectsLayout;
    private LinearLayout letsStartLayout;
    EditParams selectionState=new EditParams();
    private byte[] audioBuffer = null;
    Context themeContext;
    public ArrayList themePaths;
    com.google.android.gms.ads.nativead.NativeAd nativeAd;

    /**
     * Cancel only dismisses the dialog; the listener runs for OK alone.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

    private void showPermissionDeniedDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setTitle("Permission Denied").setMessage(message).setPositiveButton("Give Permission", onClickListener).setNegativeButton("Deny Permission", null).create().show();
    }

    private boolean hasStoragePermissions() {
        // True only when both write and read access are granted.
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermissions() {
        // Result arrives in onRequestPermissionsResult with code 200. The order, write then read,
        // is relied on there by index.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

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
        MediaView mediaView2 = (MediaView) mediaView;
        MediaContent mediaContent = nativeAd.getMediaContent();
        // The ad must carry media content; otherwise this throws and the ad is not shown.
        Objects.requireNonNull(mediaContent);
        mediaView2.setMediaContent((MediaContent) mediaContent);
        // INVISIBLE keeps a hidden asset's layout space. Only the icon uses GONE, which collapses
        // its slot.
        if (nativeAd.getBody() == null) {
            View bodyView = nativeAdView.getBodyView();
            Objects.requireNonNull(bodyView);
            ((View) bodyView).setVisibility(View.INVISIBLE);
        } else {
            View bodyView2 = nativeAdView.getBodyView();
            Objects.requireNonNull(bodyView2);
            ((View) bodyView2).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            View callToActionView = nativeAdView.getCallToActionView();
            Objects.requireNonNull(callToActionView);
            ((View) callToActionView).setVisibility(View.INVISIBLE);
        } else {
            View callToActionView2 = nativeAdView.getCallToActionView();
            Objects.requireNonNull(callToActionView2);
            ((View) callToActionView2).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            ((View) iconView).setVisibility(View.GONE);
        } else {
            View iconView2 = nativeAdView.getIconView();
            Objects.requireNonNull(iconView2);
            ((ImageView) iconView2).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            View priceView = nativeAdView.getPriceView();
            Objects.requireNonNull(priceView);
            ((View) priceView).setVisibility(View.INVISIBLE);
        } else {
            View priceView2 = nativeAdView.getPriceView();
            Objects.requireNonNull(priceView2);
            ((View) priceView2).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            View storeView = nativeAdView.getStoreView();
            Objects.requireNonNull(storeView);
            ((View) storeView).setVisibility(View.INVISIBLE);
        } else {
            View storeView2 = nativeAdView.getStoreView();
            Objects.requireNonNull(storeView2);
            ((View) storeView2).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            View starRatingView = nativeAdView.getStarRatingView();
            Objects.requireNonNull(starRatingView);
            ((View) starRatingView).setVisibility(View.INVISIBLE);
        } else {
            View starRatingView2 = nativeAdView.getStarRatingView();
            Objects.requireNonNull(starRatingView2);
            ((RatingBar) starRatingView2).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            View advertiserView = nativeAdView.getAdvertiserView();
            Objects.requireNonNull(advertiserView);
            ((View) advertiserView).setVisibility(View.INVISIBLE);
        } else {
            View advertiserView2 = nativeAdView.getAdvertiserView();
            Objects.requireNonNull(advertiserView2);
            ((TextView) advertiserView2).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    private void loadNativeAd( String adsId) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adsId);
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // Only one native ad is kept; the previous one is handled before the reference is
                // replaced.
                if (HomeActivity.this.nativeAd != null) {
                    HomeActivity.this.nativeAd.destroy();
                }
                HomeActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout = (FrameLayout) HomeActivity.this.findViewById(R.id.fl_adplaceholder);
                NativeAdView nativeAdView = (NativeAdView) HomeActivity.this.getLayoutInflater().inflate(R.layout.ad_helper1, null);
                HomeActivity.this.populateNativeAdView(nativeAd, nativeAdView);
                // Clears any earlier ad view so the placeholder never holds two.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            }
        });
        builder.build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
        });
        builder.build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    /**
     * The result lands in the static interstitialAd through InterstitialLoadCallback. That
     * callback keeps the id so the ad can be reloaded later.
     */
    public void loadInterstitialAd(String adsId) {

        InterstitialAd.load(this, adsId, adRequest, new InterstitialLoadCallback(this,adsId));
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The stream is closed on both paths.
     */
    public Bitmap loadAssetBitmap(Context context, String str) {
        Bitmap bitmap;
        try {
            InputStream inputStream = getAssets().open(str);
            bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    public void saveFrameImage(Bitmap bitmap, int i, String str) {
        String string = getString(R.string.mainFolder);
        String string2 = getString(R.string.theme_folder);
        File file = new File(PathConfig.filesDirPath + "/" + string);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, string2);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(file2, str + "/" + str);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        // The effect name becomes part of the format pattern, so it must not contain a percent
        // sign. The index is zero-padded to three digits; indices above 999 simply grow wider.
        File file4 = new File(file3, String.format(str + "_%03d.png", Integer.valueOf(i)));
        try {
            // Any existing frame with the same index is replaced, so rerunning the task overwrites
            // earlier output instead of appending.
            if (file4.exists()) {
                file4.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file4);
            // A null bitmap, from a missing or undecodable asset, still leaves a zero-byte file,
            // because the stream is opened before this check.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public void saveThumbnail(Bitmap bitmap, String str) {
        String string = getString(R.string.mainFolder);
        String string2 = getString(R.string.theme_folder);
        File file = new File(PathConfig.filesDirPath + "/" + string);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, string2);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(file2, str);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        File file4 = new File(file3, getString(R.string.theme_img_name));
        // A null bitmap, from a missing or undecodable asset, keeps the old thumbnail.
        if (bitmap == null) {
            return;
        }
        try {
            if (file4.exists()) {
                file4.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file4);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void copyTempAudio() {
        // One read into a 3,000,000-byte buffer: any part of the resource beyond it is not copied.
        this.audioBuffer = new byte[3000000];
        String string = getString(R.string.mainFolder);
        File file = new File(PathConfig.filesDirPath + "/" + string);
        // mkdir creates only the last level, so PathConfig.filesDirPath must already exist for
        // these folders to be made.
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file, getString(R.string.temp_audio_folder));
        if (!file2.exists()) {
            file2.mkdir();
        }
        try {
            int read = getResources().openRawResource(R.raw._2).read(this.audioBuffer);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(file2, "temp.mp3"));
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

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ImageEffects:
                // Recorded before the permission check so the same screen can be opened after a
                // grant.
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
                // Opens the store listing through the market scheme. Without an app that handles
                // it, a long toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent2 = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, " unable to find market app", 1).show();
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
                // The isTrim extra selects the mode for VideoGallary_NatureAct: 1 for trim and 2
                // for slow motion.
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
        // Must be assigned before loadInterstitialAd, which passes this static request to the load
        // call.
        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        String native_id = BelvaDexSplash.prefs.getString("nativ", "");
        String interstitial_home = BelvaDexSplash.prefs.getString("inters", "");
        loadInterstitialAd(interstitial_home);
        loadNativeAd(native_id);

        try {
            // If this fails, themeContext stays null and is still passed to each library load
            // below.
            this.themeContext = createPackageContext(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load the native libraries; the optional ones may be missing on some devices
        try {
            SplitInstallHelper.loadLibrary(this.themeContext, "avutil");
            SplitInstallHelper.loadLibrary(this.themeContext, "avcodec");
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "postproc");
            } catch (UnsatisfiedLinkError e2) {
                e2.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "swresample");
            } catch (UnsatisfiedLinkError e3) {
                e3.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "avformat");
            } catch (UnsatisfiedLinkError e4) {
                e4.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "swscale");
            } catch (UnsatisfiedLinkError e5) {
                e5.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "avfilter");
            } catch (UnsatisfiedLinkError e6) {
                e6.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "avdevice");
            } catch (UnsatisfiedLinkError e7) {
                e7.printStackTrace();
            }
            try {
                SplitInstallHelper.loadLibrary(this.themeContext, "ffmpeg");
            } catch (UnsatisfiedLinkError e8) {
                e8.printStackTrace();
            }
            SplitInstallHelper.loadLibrary(this.themeContext, "yuv-decoder");
        } catch (UnsatisfiedLinkError e9) {
            e9.printStackTrace();
        }

        imageEffectsLayout = (LinearLayout) findViewById(R.id.ImageEffects);
        letsStartLayout = (LinearLayout) findViewById(R.id.letsStart);
        imageEffectsLayout.setOnClickListener(this);
        findViewById(R.id.savedVideos).setOnClickListener(this);
        findViewById(R.id.trimVideo).setOnClickListener(this);
        findViewById(R.id.slowMotion).setOnClickListener(this);
        findViewById(R.id.rateUs).setOnClickListener(this);
        letsStartLayout.setOnClickListener(this);
        // Theme extraction and the temp audio copy need storage access. Without it they are
        // deferred to onRequestPermissionsResult.
        if (hasStoragePermissions()) {
            copyTempAudio();
            new ThemeLoadTask().execute(new Void[0]);
        }


        PurchaseGate.shouldShowAds();
        // Runs on every create, with or without storage permission. The folder-exists check in the
        // task makes the copy happen only once.
        new SongCopyTask().execute(new Void[0]);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        boolean readGranted = false;
        boolean launchFlag = true;
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Request code 200 matches requestStoragePermissions. Indices 0 and 1 rely on that request
        // listing write before read.
        if (i == 200 && iArr.length > 0) {
            boolean writeGranted = iArr[0] == 0;
            if (iArr[1] == 0) {
                readGranted = true;
            }
            boolean writeRationale = shouldShowRequestPermissionRationale(strArr[0]);
            boolean readRationale = shouldShowRequestPermissionRationale(strArr[1]);
            // Work skipped in onCreate for lack of permission runs here instead.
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
                        startActivity(new Intent(this, VideoGallary_NatureAct.class).putExtra("isTrim", 1));
                        return;
                    default:
                        return;
                }
            } else if (writeRationale || readRationale) {
                BitmapUtils.logWarning("Permission", "Permission Denied, You cannot access Read State Permission Data.");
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
     * Copies bundled songs to external storage. Nothing is copied if the songs folder already
     * exists, even when it is only partly filled.
     */
    private class SongCopyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voidArr) {
            // This writes under the external storage root, not under PathConfig.filesDirPath like
            // the theme files.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + HomeActivity.this.getResources().getString(R.string.mainFolder) + "/songs/");
            Log.i("Do ", "doInBackground: " + file.exists());
            if (!file.exists()) {
                file.mkdirs();
                try {
                    String[] list = HomeActivity.this.getAssets().list("songs");
                    if (list != null) {
                        for (String str : list) {
                            FileUtils.copyInputStreamToFile(HomeActivity.this.getAssets().open("songs/" + str), new File(file, str));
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
     * Runs once per effect name. For each one it writes the thumbnail, then every frame found
     * under the nested asset folder "name/name", into storage folders with the same layout.
     */
    private class ThemeLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voidArr) {
            for (String str : PathConfig.effectNames) {
                // Reset for each effect, so frame indices restart at 0. With three frame assets,
                // effect "x" gets x_000.png, x_001.png and x_002.png.
                HomeActivity.this.themePaths = new ArrayList();
                String string = HomeActivity.this.getString(R.string.theme_img_name);
                HomeActivity.this.saveThumbnail(HomeActivity.this.loadAssetBitmap(HomeActivity.this, str + "/" + string), str);
                try {
                    String[] list = HomeActivity.this.getAssets().list(str + "/" + str);
                    for (String str2 : list) {
                        HomeActivity.this.themePaths.add(str + "/" + str + File.separator + str2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < HomeActivity.this.themePaths.size(); i++) {
                    HomeActivity.this.saveFrameImage(HomeActivity.this.loadAssetBitmap(HomeActivity.this, (String) HomeActivity.this.themePaths.get(i)), i, str);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }
    }
}
