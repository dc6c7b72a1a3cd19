/*
 * Shows the contents of the saved-statuses folder as a two-column grid, with an adaptive banner ad
 * below it. `loadFiles` checks that the folder exists and then starts a background thread. That
 * thread lists and sorts the folder and posts the result back through the handler. The posted work
 * then either installs a new adapter or shows the empty message. Swipe-to-refresh reruns the same
 * path. Each scan ends by posting a stop for the refresh spinner, and the shared `files` list is
 * only changed inside those posted runnables.
 */
package com.belvadex.status.saver.Android11;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvadex.status.saver.BelvaDexSplash;
import com.belvadex.status.saver.R;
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

public class SavedFilesFragment extends Fragment {

    private FrameLayout bannerAdContainer;

    private SavedFilesAdapter adapter;

    private RecyclerView filesRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    private TextView no_files_found;
    private AdView adView;
    private final List<MediaFile> files = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment, so posted runnables run
     * there rather than on the scanning thread.
     */
    private final Handler handler = new Handler();

    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes dp. For
     * example, 1080 px at density 2.625 gives 411.4, which the int cast truncates to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFiles);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutFiles);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        no_files_found = (TextView) view.findViewById(R.id.no_files_found);

        // Installs a VM policy with no detections enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark));

        // A refresh reruns the whole load. The spinner is cleared either directly when the folder
        // is missing, or by the runnable that `scanFolder` posts at its end.
        swipeRefreshLayout.setOnRefreshListener(() -> loadFiles());

        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getContext(), 2);
        filesRecyclerView.setHasFixedSize(true);
        filesRecyclerView.setLayoutManager(mLayoutManager);

        loadFiles();

        MobileAds.initialize(this.getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        // Reads the ad unit ID from the splash screen's shared preferences, falling back to an
        // empty string when none is stored.
        String banner = BelvaDexSplash.prefs.getString("banner","");
        bannerAdContainer = (FrameLayout) view.findViewById(R.id.adaptive_banner);
        adView = new AdView(this.getContext());
        adView.setAdUnitId(banner);
        bannerAdContainer.addView(adView);
        // Called only after the view is in the container, so the ad loads into an attached view.
        loadAd();

    }

    /**
     * The existence check runs on the calling thread. Each call starts a new thread, so quick
     * repeated refreshes can overlap. Whichever result is posted last decides what the grid shows.
     */
    private void loadFiles() {
        File files = new File(StatusFolders.savedStatusesPath);
        if (files.exists()) {
            no_files_found.setVisibility(View.GONE);
            Thread t = new Thread(() -> scanFolder(files));
            t.start();
        } else {
            no_files_found.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Replaces the shared list's contents and wraps that same list in a fresh adapter each time.
     * The "no files" label is not touched here because `loadFiles` already hid it.
     */
    private void showFiles(List<MediaFile> found) {
        this.files.clear();
        this.files.addAll(found);
        adapter = new SavedFilesAdapter(this.files);
        filesRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Keeps the existing adapter, which wraps `this.files`, so clearing the list and notifying
     * redraws an empty grid.
     */
    private void showEmpty() {
        this.files.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        no_files_found.setVisibility(View.VISIBLE);
    }

    /**
     * Runs off the main thread and touches views only through handler posts. Every entry
     * `listFiles` returns becomes a `MediaFile`, with no filter on type. Both a null result (an
     * I/O error or not a directory) and an empty folder take the empty path.
     */
    private void scanFolder(File folder) {
        File[] files = folder.listFiles();
        List<MediaFile> found = new ArrayList<>();
        if (files != null && files.length > 0) {
            // Sorts by abstract pathname, so "a.jpg" comes before "b.mp4".
            Arrays.sort(files);
            for (File file : files) {
                MediaFile mediaFile = new MediaFile(file, file.getName(), file.getAbsolutePath());
                found.add(mediaFile);
            }
            handler.post(() -> showFiles(found));
        } else {
            handler.post(() -> showEmpty());
        }
        // Posted after the result on the same handler, so it runs after `showFiles` or
        // `showEmpty`.
        handler.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for `attachToRoot` because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_saved_files, container, false);
    }

    private void loadAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();
        // The size is set before the request is sent, since the `AdView` needs a size in order to
        // load.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

}
