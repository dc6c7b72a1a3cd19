/*
 * Shows an app open ad each time the whole app comes back to the foreground. The Application
 * registers itself for activity callbacks, which keep currentActivity pointing at the latest
 * started activity, and for process lifecycle events, whose ON_START asks the nested manager to
 * show an ad on that activity. The manager holds one loaded ad and takes its ad unit id from a
 * Firebase database node and a stored preference. It shows the ad while it is under four hours
 * old, otherwise starts a load, and reloads after each show. The static isShowing flag is shared
 * between the manager and the activity tracking.
 */
package com.belvadex.status.saver.OpenAd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.belvadex.status.saver.AdIdsNode;
import com.belvadex.status.saver.BelvaDexSplash;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public static MyApplication instance;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Latest activity started while no ad was on screen; the ad is shown on it. Null until the
     * first activity starts.
     */
    private Activity currentActivity;

    /**
     * Both accessors read the static instance, set in onCreate.
     */
    public static synchronized Application getInstance() {
        synchronized (Application.class) {
            return instance;
        }
    }

    /**
     * Throws NullPointerException if instance is still null when this is called.
     */
    public static synchronized Context getAppContext() {
        synchronized (Application.class) {
            return getInstance().getApplicationContext();
        }
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registering here makes onActivityStarted run for every activity, which keeps
        // currentActivity up to date for the manager.
        registerActivityLifecycleCallbacks(this);
        // Starts the ads SDK; the completion listener does nothing, and no ad load waits for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Process-level ON_START fires when the app as a whole enters the foreground, not once per
        // activity, and reaches onMoveToForeground. The manager is created on the next line,
        // during Application.onCreate and so before any activity starts, which means it exists
        // when that event arrives.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAdManager = new AppOpenAdManager();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
        // While an ad is on screen, the activity it starts is not recorded, so currentActivity
        // keeps pointing at the app's own screen for the next show and reload.
        if (!AppOpenAdManager.isShowing) {
            this.currentActivity = activity;
        }
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // On the first foreground no ad is loaded yet, so this call only starts a load; later
        // returns to the foreground show the ad if it is still fresh.
        this.appOpenAdManager.showAdIfAvailable(this.currentActivity);
    }

    /**
     * Notified when a show attempt ends: at once when no ad is ready, or after the ad is dismissed
     * or fails to show.
     */
    public interface ShowAdCallback {
        void onShowAdComplete();
    }

    public static class AppOpenAdManager {
        public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
        public static boolean debugMode = false;
        /**
         * Static so MyApplication.onActivityStarted can read it; true from just before show()
         * until the ad is dismissed or fails to show.
         */
        public static boolean isShowing = false;
        /**
         * Ad unit id read from the database and the one stored in preferences under openapp; both
         * are filled in by loadAd.
         */
        String latestAdId;
        String savedAdId;
        private AppOpenAd appOpenAd = null;
        /**
         * Stops a second load from starting while one is pending; cleared by each load callback
         * and by a cancelled database read.
         */
        private boolean isLoadingAd = false;
        /**
         * Time in ms at which appOpenAd was loaded, used by the four hour freshness check.
         */
        private long loadTime = 0;

        private void loadAd(final Context context) {
            // Nothing starts while a load is pending or while a fresh ad is already held.
            if (!this.isLoadingAd && !isAdAvailable()) {
                this.isLoadingAd = true;
                final AdRequest request = new AdRequest.Builder().build();
                // The database read is asynchronous: its callback runs later, after the load with
                // the stored id below has already been requested.
                FirebaseDatabase.getInstance().getReference().child(AdIdsNode.path).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Requires the openapp child to exist, since getValue() on a missing child
                        // gives null.
                        AppOpenAdManager.this.latestAdId = snapshot.child("openapp").getValue().toString();
                        AppOpenAdManager.this.savedAdId = BelvaDexSplash.prefs.getString("openapp", "");
                        // When the database id differs from the stored one, it is saved for later
                        // runs and a second load starts at once with it. When they match, the load
                        // started below with the stored id is the only one. Example: stored id
                        // empty and the database holds a value, so that value is saved and loaded
                        // here.
                        if (!AppOpenAdManager.this.savedAdId.equals(AppOpenAdManager.this.latestAdId)) {
                            BelvaDexSplash.prefsEditor.putString("openapp", AppOpenAdManager.this.latestAdId);
                            BelvaDexSplash.prefsEditor.apply();
                            AppOpenAd.load(context, AppOpenAdManager.this.latestAdId, request, 1, new AppOpenAd.AppOpenAdLoadCallback() {
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    AppOpenAdManager.this.isLoadingAd = false;
                                    Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                                }

                                public void onAdLoaded(AppOpenAd loadedAd) {
                                    // If both loads run, whichever finishes last becomes the held
                                    // ad.
                                    AppOpenAdManager.this.appOpenAd = loadedAd;
                                    AppOpenAdManager.this.isLoadingAd = false;
                                    AppOpenAdManager.this.loadTime = new Date().getTime();
                                    Log.d("AppOpenAdManager", "onAdLoaded.");
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Clears the flag so a later foreground can retry; no load with a new id
                        // happens.
                        AppOpenAdManager.this.isLoadingAd = false;
                    }
                });
                // Loads right away with the id saved on an earlier run, without waiting for the
                // database; needs BelvaDexSplash.prefs to be set up beforehand. An empty stored
                // id, as on a first run, skips this load.
                this.savedAdId = BelvaDexSplash.prefs.getString("openapp", "");
                if (!this.savedAdId.equalsIgnoreCase("")) {
                    AppOpenAd.load(context, this.savedAdId, request, 1, new AppOpenAd.AppOpenAdLoadCallback() {
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AppOpenAdManager.this.isLoadingAd = false;
                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }

                        public void onAdLoaded(AppOpenAd loadedAd) {
                            AppOpenAdManager.this.appOpenAd = loadedAd;
                            AppOpenAdManager.this.isLoadingAd = false;
                            AppOpenAdManager.this.loadTime = new Date().getTime();
                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }
                    });
                }
            }
        }

        private void showAdIfAvailable(final Activity activity) {
            // With this no-op callback, nothing runs for the caller when a show attempt ends.
            ShowAdCallback callback = new ShowAdCallback() {
                @Override
                public void onShowAdComplete() {
                }
            };
            showAd(activity, callback);
        }

        private void showAd(Activity activity, final ShowAdCallback callback) {
            // A second foreground event while the ad is up is ignored, and the callback is not
            // called.
            if (isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
            } else if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The callback runs before the load so the caller is not held up; the load
                // prepares an ad for the next foreground.
                callback.onShowAdComplete();
                loadAd(activity);
            } else {
                Log.d("AppOpenAdManager", "Will show ad.");
                // Both the dismiss and failure paths null the ad before calling loadAd; otherwise
                // isAdAvailable would still report the old ad and loadAd would return without
                // loading.
                this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.isShowing = false;
                        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                        callback.onShowAdComplete();
                        AppOpenAdManager.this.loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AppOpenAdManager.this.appOpenAd = null;
                        AppOpenAdManager.isShowing = false;
                        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        callback.onShowAdComplete();
                        AppOpenAdManager.this.loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });
                // Set before show() so the ad's own activity, started by show(), is skipped by
                // onActivityStarted.
                isShowing = true;
                this.appOpenAd.show(activity);
            }
        }

        private boolean isAdAvailable() {
            // An ad counts as ready only if one is held and it was loaded less than 4 hours ago.
            return this.appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Strict comparison: 4 * 3,600,000 = 14,400,000 ms, so an ad loaded 14,399,999 ms ago
            // is fresh and one loaded exactly 14,400,000 ms ago is not.
            return new Date().getTime() - this.loadTime < numHours * DateUtils.HOUR_IN_MILLIS;
        }
    }
}
