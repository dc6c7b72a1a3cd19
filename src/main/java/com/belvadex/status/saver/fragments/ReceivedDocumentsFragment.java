/*
 * Lists document-like files from a status documents folder in a vertical RecyclerView with
 * pull-to-refresh, and shows an adaptive banner ad. loadDocuments chooses between two folders and
 * hands the one that exists to a new thread. scanDocuments filters the listing there into a
 * private list, then posts to the Handler, which refills documentFiles and rebuilds the adapter on
 * the Handler's thread. A posted task stops the refresh spinner after every scan. When no folder
 * exists, loadDocuments stops it directly and no thread is started.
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
import com.belvadex.status.saver.adapters.ReceivedDocumentsAdapter;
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

public class ReceivedDocumentsFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * Tied to the looper of the thread that builds the fragment; every posted task below runs
     * there, which keeps view updates off the scan thread.
     */
    private final Handler handler = new Handler();
    /**
     * Owned by the fragment and passed to each new adapter, so it is only cleared and refilled,
     * never reassigned.
     */
    private final List<MediaFile> documentFiles = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private ReceivedDocumentsAdapter adapter;
    private RelativeLayout container;
    private FrameLayout adContainer;
    private AdView adView;

    private void startLoading(final File dir) {
        // Each load starts a separate thread; each scans into its own list, handed to the UI thread.
        new Thread(() -> scanDocuments(dir)).start();
    }

    /**
     * Turns the screen width in pixels into dp for the adaptive banner; for example, 720 px at
     * density 2.0 gives 360 dp.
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
     * Checks documentsFolder first and mediaDocuments second. When both are missing, it shows the
     * message and clears the refresh state here, since no scan thread runs.
     */
    private void loadDocuments() {

        File dir;
        if (StatusFolders.documentsFolder.exists()) {
            dir = StatusFolders.documentsFolder;
        } else if (StatusFolders.mediaDocuments.exists()) {
            dir = StatusFolders.mediaDocuments;
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("cant find Doc directory");
            Toast.makeText(getActivity(), "cant find Doc directory", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            return;
        }
        startLoading(dir);
    }

    private void showDocuments() {

        // Empty after a scan when the folder had files but none matched the extension test.
        if (documentFiles.size() > 0) {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("cant find Doc");
        }
        // The adapter is rebuilt on each load, wrapping the same list the scan results fill.
        adapter = new ReceivedDocumentsAdapter(documentFiles, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Reached only when the folder listing itself was null or empty, and unlike the missing-folder
     * case it also hides the progress bar.
     */
    private void showNoDocuments() {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("cant find Doc");
        Toast.makeText(getActivity(), "cant find Doc", Toast.LENGTH_SHORT).show();
    }

    /**
     * Executes on the scan thread; sorting by pathname first gives the rows a name order.
     */
    private void scanDocuments(File folder) {
        File[] files = folder.listFiles();
        // The shared list the adapter displays is replaced only on the UI thread.
        List<MediaFile> found = new ArrayList<>();
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            for (File file : files) {
                MediaFile documentFile = new MediaFile(
                        file,
                        file.getName(),
                        file.getAbsolutePath()
                );

                // The test uses contains on the whole path rather than a suffix check, so
                // "notes.txt.bak" matches, and a folder name containing ".pdf" would make every
                // file in it match. It is case-sensitive, so "A.PDF" is skipped.
                if (file.getPath().contains(".docx") || file.getPath().contains(".java") ||
                        file.getPath().contains(".xml") || file.getPath().contains(".pdf") ||
                        file.getPath().contains(".txt")


                ) {
                    found.add(documentFile);
                }
            }
            handler.post(() -> { documentFiles.clear(); documentFiles.addAll(found); showDocuments(); });
        } else {
            // Clears old entries and refreshes any existing adapter before showing the empty
            // message.
            handler.post(() -> { documentFiles.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showNoDocuments(); });
        }
        // Stops the refresh spinner through the handler, like the posted show methods.
        handler.post(() -> refreshLayout.setRefreshing(false));
    }


    /**
     * Expects adView to exist already; it computes the width-based size, sets it, then issues the
     * request.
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
        return inflater.inflate(R.layout.fragment_received__documents, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        container = view.findViewById(R.id.videos_container);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        messageView = view.findViewById(R.id.messageTextVideo);
        // Sets a VmPolicy with no checks enabled, which replaces any policy already set for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        // Pulling to refresh repeats the folder choice and starts another scan thread.
        refreshLayout.setOnRefreshListener(this::loadDocuments);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The first scan starts here, before the ad views are created.
        loadDocuments();

        super.onViewCreated(view, savedInstanceState);

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Reads the banner unit id from the preferences in BelvaDexSplash; an empty string is used
        // if the key is absent.
        String id = BelvaDexSplash.prefs.getString("banner", "");
        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(id);
        adContainer.addView(adView);
        loadBannerAd();

    }
}
