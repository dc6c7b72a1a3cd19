/*
 * Fills a two-column grid with video files from a sent-videos status folder, using pull-to-refresh
 * and an adaptive banner. onViewCreated binds the views and calls loadMediaDir, which uses the
 * sent-videos folder when it exists and otherwise the media sent-videos folder. That folder goes
 * to a new thread where scanFolder keeps the entries MediaFile reports as videos. The outcome
 * reaches mediaItems, VideoAdapter and the views only through runnables posted to handler. The
 * banner is created once per view and sized to the screen width before it is loaded.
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
import com.belvadex.status.saver.adapters.VideoAdapter;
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

public class SentVideosFragment extends Fragment {
    /**
     * Reused across refreshes and wrapped by each new VideoAdapter; only runnables on handler
     * modify it.
     */
    private final List<MediaFile> mediaItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout swipeRefresh;
    private TextView statusText;
    /**
     * Attached to the looper of the thread that builds the fragment, where the posted updates run.
     */
    private final Handler handler = new Handler();
    private FrameLayout adContainer;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        statusText = view.findViewById(R.id.messageTextVideo);
        // The empty builder yields a VM policy with no checks, which replaces any existing
        // process-wide policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        // Swiping calls the whole lookup again, so the choice of folder can change between
        // refreshes.
        swipeRefresh.setOnRefreshListener(this::loadMediaDir);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        loadMediaDir();
        super.onViewCreated(view, savedInstanceState);

        // Start initializing ads
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            // Nothing happens on completion, and the banner request below does not wait for it.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // nothing to do once initialized
            }
        });

        // Reads the "banner" ad unit id from the splash screen's preferences.
        String adId = BelvaDexSplash.prefs.getString("banner", "");

        // set the ad unit ID
        adContainer = view.findViewById(R.id.adaptive_banner);

        adView = new AdView(getContext());
        adView.setAdUnitId(adId);

        // The view is unsized when attached; loadBannerAd sizes it before requesting.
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

        // Pixels over density gives the width in dp, truncated: 1080 px at density 3.0 gives
        // exactly 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private void scanInBackground(File folder) {
        // A new thread for each call, so scans can overlap; whichever posts its replacement last
        // determines the grid.
        new Thread(() -> scanFolder(folder)).start();
    }

    private void loadMediaDir() {
        File folder;
        if (StatusFolders.videosSent.exists()) {
            folder = StatusFolders.videosSent;
        } else if (StatusFolders.mediaVideosSent.exists()) {
            folder = StatusFolders.mediaVideosSent;
        } else {
            // With neither folder present, no scan starts, so the spinner must be stopped here.
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find Videos dir");
            Toast.makeText(getActivity(), "cant find Videos dir", Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
            return;
        }

        scanInBackground(folder);
    }

    /**
     * Runs on a worker thread. The UI thread clears the shared list before adding the results, so
     * each refresh is a full replacement.
     */
    private void scanFolder(File folder) {
        // A null listing, for a path that is not a readable directory, goes to the same empty
        // branch as a folder with no entries.
        File[] files = folder.listFiles();
        List<MediaFile> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Orders by full path, one character at a time, so "Z.mp4" precedes "a.mp4".
            Arrays.sort(files);
            for (File file : files) {
                MediaFile item = new MediaFile(file, file.getName(), file.getAbsolutePath());
                // When files exist but none is a video, showMedia gets an empty list and sets the
                // message but shows no toast.
                if (item.isVideo()) {
                    found.add(item);
                }
            }
            handler.post(() -> { mediaItems.clear(); mediaItems.addAll(found); showMedia(); });
        } else {
            // Tells an adapter from a previous load that the list is now empty, so stale tiles
            // disappear.
            handler.post(() -> { mediaItems.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showEmpty(); });
        }

        // Runs after the result runnable, because both go to the same queue in order.
        handler.post(() -> swipeRefresh.setRefreshing(false));
    }

    private void showMedia() {
        if (mediaItems.size() <= 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find Videos");
        } else {
            statusText.setVisibility(View.GONE);
            statusText.setText("");
        }
        // Every load creates a new adapter around the same list, passing the container view as
        // well.
        adapter = new VideoAdapter(mediaItems, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The progress bar is not made visible again, so only the swipe indicator shows on
        // refreshes.
        progressBar.setVisibility(View.GONE);
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("cant find Videos");
        Toast.makeText(getActivity(), "cant find Videos", Toast.LENGTH_SHORT).show();
    }

    // Sizes the banner to the screen width, then requests an ad
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        // The size must be set before loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
}
