/*
 * Shows the video files from a received-videos status folder as a two-column grid, with
 * pull-to-refresh and an adaptive banner ad underneath. onViewCreated binds the views and calls
 * loadMediaDir. loadMediaDir picks the first folder that exists and passes it to a new worker
 * thread, where scanFolder sorts and filters the listing. The results are posted to handler, so
 * mediaItems, the adapter and the views change only on the handler's thread. A swipe repeats the
 * same path, while the banner is built once per view, sized in buildAdSize and requested by
 * loadBannerAd.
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

public class ReceivedVideosFragment extends Fragment {
    /**
     * Passed to every new VideoAdapter as the same instance; it is cleared and refilled only
     * inside runnables posted to handler, never on the scanning thread.
     */
    private final List<MediaFile> mediaItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private ProgressBar progressBar;
    private RelativeLayout container;
    private SwipeRefreshLayout swipeRefresh;
    private TextView statusText;
    /**
     * Tied to the looper of the thread that constructs the fragment, which is where each posted UI
     * update runs.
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
        // An empty builder gives a VM policy with no checks enabled, and setting it replaces any
        // process-wide policy already in place.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        swipeRefresh.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        // A swipe reruns the folder lookup as well as the scan, so a refresh also notices a folder
        // that appeared or disappeared since the last load.
        swipeRefresh.setOnRefreshListener(this::loadMediaDir);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        loadMediaDir();
        super.onViewCreated(view, savedInstanceState);

        // Start initializing ads
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            // The callback is empty, so nothing waits for initialization to finish before
            // loadBannerAd runs below.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // nothing to do once initialized
            }
        });

        // Reads the ad unit id stored under "banner" in the splash screen's preferences; the
        // default is returned only when that key was never written.
        String adId = BelvaDexSplash.prefs.getString("banner", "");

        // set the ad unit ID
        adContainer = view.findViewById(R.id.adaptive_banner);

        adView = new AdView(getContext());
        adView.setAdUnitId(adId);

        // The view is attached before it has a size; loadBannerAd supplies the size before
        // loading.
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

        // Converts physical pixels to density-independent units, truncating the fraction: 1080 px
        // at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private void scanInBackground(File folder) {
        // Each call starts its own thread, so overlapping scans can run; each posts a full
        // replacement of the list, and the later post decides what is shown.
        new Thread(() -> scanFolder(folder)).start();
    }

    private void loadMediaDir() {
        File folder;
        // The videos folder wins when both exist. When neither exists, the spinner is stopped here
        // because no scan will run to stop it.
        if (StatusFolders.videosFolder.exists()) {
            folder = StatusFolders.videosFolder;
        } else if (StatusFolders.mediaVideos.exists()) {
            folder = StatusFolders.mediaVideos;
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("cant find Videos dir");
            Toast.makeText(getActivity(), "cant find Videos dir", Toast.LENGTH_SHORT).show();
            swipeRefresh.setRefreshing(false);
            return;
        }

        scanInBackground(folder);
    }

    private void scanFolder(File folder) {
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both take the else branch.
        File[] files = folder.listFiles();
        List<MediaFile> found = new ArrayList<>();

        if (files != null && files.length > 0) {
            // Orders by full path, character by character, so "A.mp4" sorts before "b.mp4".
            Arrays.sort(files);
            for (File file : files) {
                MediaFile item = new MediaFile(file, file.getName(), file.getAbsolutePath());
                // A folder that has files but no videos still reaches showMedia with an empty
                // list, which sets the message but skips the toast that showEmpty adds.
                if (item.isVideo()) {
                    found.add(item);
                }
            }
            handler.post(() -> { mediaItems.clear(); mediaItems.addAll(found); showMedia(); });
        } else {
            // The existing adapter, if a previous load made one, is told the list emptied so the
            // grid stops showing old items.
            handler.post(() -> { mediaItems.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showEmpty(); });
        }

        // Posted after the result runnable, so it runs second and the spinner stops only once the
        // list is updated, in either branch.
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
        // A fresh adapter wraps the same list on every load and receives the container view as
        // well.
        adapter = new VideoAdapter(mediaItems, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Nothing makes the progress bar visible again, so after the first load only the swipe
        // indicator shows progress.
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
        // The size is set before loadAd, which needs it.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
}
