/*
 * The process starts in onViewCreated, which binds the views, picks a vertical list layout and
 * calls loadMediaDir. That call hands the chosen folder to a new thread where scanFolder keeps
 * only names ending in ".mp3". The results travel back through handler, so the list, AudioAdapter
 * and status text change only on the handler's thread, and a separate later post stops the swipe
 * spinner. Pull-to-refresh reruns this path. The banner view is created once per view, sized to
 * the screen width and then requested.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvadex.status.saver.Android11.MediaFile;
import com.belvadex.status.saver.Android11.StatusFolders;
import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.adapters.AudioAdapter;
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
 * Lists sent audio files from the first sent-audio folder found, in a vertical list with
 * pull-to-refresh, plus an adaptive banner ad.
 */
public class SentAudiosFragment extends Fragment {
    /**
     * Owned by the fragment and reused across refreshes; each AudioAdapter is built over this same
     * instance.
     */
    private final List<MediaFile> mediaItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private AudioAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout swipeRefresh;
    private TextView statusText;
    /**
     * Runs posted work on the looper of the thread that created the fragment, keeping every view
     * change off the scanning thread.
     */
    private final Handler handler = new Handler();
    private FrameLayout adContainer;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout uses the same view ids as the video screens, which the lookups below
        // rely on.
        return inflater.inflate(R.layout.fragment_received_audios, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        statusText = view.findViewById(R.id.messageTextVideo);
        // A builder with nothing enabled produces a VM policy that detects nothing, and it
        // replaces any earlier process-wide policy.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        // Each swipe goes back through the folder lookup, not only the scan.
        swipeRefresh.setOnRefreshListener(this::loadMediaDir);
        recyclerView.setHasFixedSize(true);
        // A top-to-bottom list that is not reversed, so the sorted order shows first-to-last down
        // the screen.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);


        loadMediaDir();
        super.onViewCreated(view, savedInstanceState);

        // Start initializing ads
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            // An empty callback means the banner request below is issued without waiting for
            // initialization.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // nothing to do once initialized
            }
        });

        // The unit id comes from the shared preferences exposed by the splash screen, under the
        // key "banner".
        String adId = BelvaDexSplash.prefs.getString("banner", "");

        // set the ad unit ID
        adContainer = view.findViewById(R.id.adaptive_banner);

        adView = new AdView(getContext());
        adView.setAdUnitId(adId);

        // Added unsized; loadBannerAd sets the size afterwards.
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

        // Pixel width divided by density gives the width in dp, truncated: 720 px at density 2.0
        // gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private void scanInBackground(File folder) {
        // A new thread per call; if two scans overlap, each posts a whole replacement and the last
        // one posted is what remains.
        new Thread(() -> scanFolder(folder)).start();
    }

    /**
     * The sent-audio folder is tried first, then the media sent-audio folder. If neither exists,
     * the text and toast report it and the spinner is stopped.
     */
    private void loadMediaDir() {
        File folder;
        if (StatusFolders.audioSent.exists()) {
            folder = StatusFolders.audioSent;
        } else if (StatusFolders.mediaAudioSent.exists()) {
            folder = StatusFolders.mediaAudioSent;
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find Audios dir");
            Toast.makeText(getActivity(), "cant find Audios dir", Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
            return;
        }

        scanInBackground(folder);
    }

    /**
     * Runs on a background thread. The UI thread clears the shared list before adding the results,
     * so each refresh replaces the list instead of appending to it.
     */
    private void scanFolder(File folder) {
        // A null result, for a path that is not a readable directory, is handled the same as an
        // empty folder.
        File[] files = folder.listFiles();
        List<MediaFile> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Sorting compares full paths character by character, so "B.mp3" precedes "a.mp3".
            Arrays.sort(files);
            for (File file : files) {
                MediaFile item = new MediaFile(file, file.getName(), file.getAbsolutePath());
                // The suffix test is case-sensitive, so "song.MP3" or "clip.m4a" is skipped; if
                // every file is skipped, showMedia receives an empty list and sets the message
                // without a toast.
                if (item.getName().endsWith(".mp3")) {
                    found.add(item);
                }
            }
            handler.post(() -> { mediaItems.clear(); mediaItems.addAll(found); showMedia(); });
        } else {
            // Notifies only an adapter left by an earlier load, so a list that was showing items
            // is emptied on screen.
            handler.post(() -> { mediaItems.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showEmpty(); });
        }

        // Queued after the result runnable, so the spinner stops after the list update in both
        // branches.
        handler.post(() -> swipeRefresh.setRefreshing(false));
    }

    private void showMedia() {
        if (mediaItems.size() <= 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find Audios");
        } else {
            statusText.setVisibility(View.GONE);
            statusText.setText("");
        }
        // Each load builds a new adapter over the same list and passes the container view to it.
        adapter = new AudioAdapter(mediaItems, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The progress bar is never shown again after this, so later refreshes rely on the swipe
        // indicator.
        progressBar.setVisibility(View.GONE);
    }

    private void showEmpty() {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("cant find Audios");
        Toast.makeText(getActivity(), "cant find Audios", Toast.LENGTH_SHORT).show();
    }

    // Sizes the banner to the screen width, then requests an ad
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        // The ad size has to be in place before loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

}
