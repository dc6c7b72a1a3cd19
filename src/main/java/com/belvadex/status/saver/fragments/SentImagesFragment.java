/*
 * Shows sent images in a grid built in onViewCreated, which calls super first and then binds
 * views, sets the refresh colors and calls loadMediaDir. That call passes the chosen folder to a
 * fresh thread. There scanFolder keeps only names ending in ".jpg" and posts the outcome to
 * handler, so mediaItems, ImageAdapter and the status text are changed only on the handler's
 * thread. A further post stops the swipe spinner once the list is updated. The banner view is made
 * once per view, sized by buildAdSize and loaded by loadBannerAd.
 */
package com.belvadex.status.saver.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvadex.status.saver.Android11.MediaFile;
import com.belvadex.status.saver.Android11.StatusFolders;
import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.adapters.ImageAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows sent .jpg images from the first sent-images folder found, in a two-column grid with
 * pull-to-refresh and an adaptive banner.
 */
public class SentImagesFragment extends Fragment {
    /**
     * One list instance for the fragment's life; every ImageAdapter wraps it, and it is changed
     * only from runnables on handler.
     */
    private final List<MediaFile> mediaItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout swipeRefresh;
    private TextView statusText;
    /**
     * Posts to the looper of the thread that constructed the fragment, where all view updates from
     * a scan run.
     */
    private final Handler handler = new Handler();
    private FrameLayout adContainer;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout ids used below belong to this image layout.
        return inflater.inflate(R.layout.fragment_received__images, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewImage);
        progressBar = view.findViewById(R.id.prgressBarImage);
        container = view.findViewById(R.id.image_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        statusText = view.findViewById(R.id.messageTextImage);
        // With no detections enabled, the built VM policy replaces any earlier process-wide one
        // and reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        // Pull-to-refresh repeats the folder choice too, so a folder created since the last load
        // is picked up.
        swipeRefresh.setOnRefreshListener(this::loadMediaDir);

        // Two columns, so items fill left then right in sorted order.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        loadMediaDir();

        // Start initializing ads
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            // The empty callback lets loadBannerAd go ahead without waiting for initialization to
            // finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // nothing to do once initialized
            }
        });

        // The ad unit id stored under "banner" in the splash screen's preferences.
        String adId = BelvaDexSplash.prefs.getString("banner", "");

        // set the ad unit ID
        adContainer = view.findViewById(R.id.adaptive_banner);

        adView = new AdView(getContext());
        adView.setAdUnitId(adId);

        // Attached before sizing; loadBannerAd sets the size ahead of the request.
        adContainer.addView(adView);

        loadBannerAd();

    }

    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated: 1440 px at density 3.5 gives 411.4, so 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private void scanInBackground(File folder) {
        // Starts a new thread every time, so overlapping scans are possible; each posts a full
        // replacement and the later post is what stays visible.
        new Thread(() -> scanFolder(folder)).start();
    }

    /**
     * The first sent-images folder takes priority over the media sent-images folder. If both are
     * missing, the method reports it and ends the refresh without scanning.
     */
    private void loadMediaDir() {
        File folder;
        if (StatusFolders.whatsAppImagesSent.exists()) {
            folder = StatusFolders.whatsAppImagesSent;
        } else if (StatusFolders.mediaImagesSent.exists()) {
            folder = StatusFolders.mediaImagesSent;
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find images directory");
            Toast.makeText(getActivity(), "cant find images directory", Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
            return;
        }

        scanInBackground(folder);
    }

    /**
     * Executes on the background thread. The UI thread clears the shared list before adding the
     * results, so a rescan never leaves stale or duplicate entries.
     */
    private void scanFolder(File folder) {
        // listFiles gives null for a path that is not a readable directory; the else branch treats
        // that like an empty folder.
        File[] files = folder.listFiles();
        List<MediaFile> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Paths are compared character by character, so "IMG_2.jpg" precedes "img_1.jpg".
            Arrays.sort(files);
            for (File file : files) {
                MediaFile item = new MediaFile(file, file.getName(), file.getAbsolutePath());
                // The match is case-sensitive, so "photo.JPG" and ".png" files are left out; a
                // folder holding only those reaches showMedia with an empty list and shows the
                // message without a toast.
                if (item.getName().endsWith(".jpg")) {
                    found.add(item);
                }
            }
            handler.post(() -> { mediaItems.clear(); mediaItems.addAll(found); showMedia(); });
        } else {
            // If an earlier load made an adapter, it is notified so the grid drops the items it
            // was showing.
            handler.post(() -> { mediaItems.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showEmpty(); });
        }

        // Queued behind the result runnable, so the spinner stops only after the grid is updated,
        // whichever branch ran.
        handler.post(() -> swipeRefresh.setRefreshing(false));
    }

    private void showMedia() {
        if (mediaItems.size() <= 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find images");
        } else {
            statusText.setVisibility(View.GONE);
            statusText.setText("");
        }
        // A new adapter is made on each load over the same list, with the container view passed in
        // too.
        adapter = new ImageAdapter(mediaItems, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Once hidden, the progress bar stays hidden; later refreshes show only the swipe
        // indicator.
        progressBar.setVisibility(View.GONE);
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("cant find images");
        Toast.makeText(getActivity(), "cant find images", Toast.LENGTH_SHORT).show();
    }

    // Sizes the banner to the screen width, then requests an ad
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        // The ad size must be set before loadAd.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

}
