/*
 * Lists .mp3 files from a status audio folder in a vertical RecyclerView with pull-to-refresh, and
 * shows an adaptive banner ad. onViewCreated wires the views and calls loadAudios. loadAudios
 * picks the first folder of two that exists and passes it to a background thread. There,
 * scanAudios builds a new list and posts it back through the Handler, which swaps the contents of
 * the shared audioFiles list and rebuilds the adapter. The refresh spinner is stopped by a posted
 * task after each scan, or directly when neither folder exists.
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

public class ReceivedAudiosFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * Bound to the looper of the thread that constructs the fragment; scan results are posted
     * through it so every view change happens on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Changed only inside posted tasks; the adapter created in showAudios reads this same list.
     */
    private final List<MediaFile> audioFiles = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private AudioAdapter adapter;
    private RelativeLayout container;
    private FrameLayout adContainer;
    private AdView adView;

    private void startLoading(final File dir) {
        // The scan runs on a new background thread on every load or refresh; each fills its own
        // list, which replaces the shared one on the UI thread.
        new Thread(() -> scanAudios(dir)).start();
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 2.75 gives 392 dp after the int cast truncates 392.7.
     */
    private AdSize createAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Prefers audioFolder and falls back to mediaAudio. If neither exists, it reports the missing
     * folder and stops the spinner itself, because no scan will run to stop it.
     */
    private void loadAudios() {

        File dir;
        if (StatusFolders.audioFolder.exists()) {
            dir = StatusFolders.audioFolder;
        } else if (StatusFolders.mediaAudio.exists()) {
            dir = StatusFolders.mediaAudio;
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("cant find Audios dir");
            Toast.makeText(getActivity(), "cant find Audios dir", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            return;
        }
        startLoading(dir);

    }

    private void showAudios() {

        // The list can be empty here when the folder held files but none of their names ended in
        // .mp3.
        if (audioFiles.size() > 0) {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("cant find Audios");
        }
        // A new adapter is created after each scan that found files, always bound to the same
        // shared list.
        adapter = new AudioAdapter(audioFiles, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    private void showNoAudios() {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("cant find Audios");
        Toast.makeText(getActivity(), "cant find Audios", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the background thread. Files are sorted by pathname before filtering, so rows appear
     * in name order. Only names ending in lowercase ".mp3" are kept, so "a.MP3" is skipped.
     */
    private void scanAudios(File folder) {
        File[] files = folder.listFiles();
        // The scan fills a new list; the shared one the adapter reads changes only on the UI thread.
        List<MediaFile> found = new ArrayList<>();
        // A null result from listFiles, such as for an unreadable folder, and an empty folder both
        // take the no-audios branch.
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            for (File file : files) {
                MediaFile audioFile = new MediaFile(
                        file,
                        file.getName(),
                        file.getAbsolutePath()
                );
                if (audioFile.getName().endsWith(".mp3")) {

                    found.add(audioFile);
                }
            }
            handler.post(() -> { audioFiles.clear(); audioFiles.addAll(found); showAudios(); });
        } else {
            // Empties the shared list and notifies any existing adapter so old rows disappear
            // before the message appears.
            handler.post(() -> { audioFiles.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showNoAudios(); });
        }
        // Posted to the handler like the other UI updates above.
        handler.post(() -> refreshLayout.setRefreshing(false));
    }


    /**
     * Must run after adView has been created and given its unit id; it sizes the ad from the
     * current display width, then requests it.
     */
    private void loadBannerAd() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = createAdSize();

        // Set the ad size on the AdView.
        adView.setAdSize(adSize);

        // Load the ad.
        adView.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_received_audios, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        messageView = view.findViewById(R.id.messageTextVideo);
        // Installs a VmPolicy built with no detections set, replacing whatever VM policy the
        // process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        // A pull gesture reruns the whole folder choice and scan.
        refreshLayout.setOnRefreshListener(this::loadAudios);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Called before the ad setup, so the first scan is already running on its own thread while
        // the banner is prepared.
        loadAudios();

        super.onViewCreated(view, savedInstanceState);

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The ad unit id is read from the preferences held by BelvaDexSplash, with an empty
        // default when none is stored.
        String id = BelvaDexSplash.prefs.getString("banner", "");
        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(id);
        adContainer.addView(adView);
        loadBannerAd();

    }
}
