/*
 * Shows .jpg files from a status images folder in a two-column grid with pull-to-refresh, plus an
 * adaptive banner ad. loadImages selects the first existing of two folders and starts a thread
 * running scanImages. scanImages collects matches into its own list and posts them to the Handler.
 * On the Handler's thread the shared imageFiles list is refilled and a fresh ImageAdapter is
 * bound. Each scan also posts a task that ends the refresh spinner. A missing folder ends it
 * immediately instead.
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

public class ReceivedImagesFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * Created with the constructing thread's looper; the scan thread reaches the views only
     * through tasks posted here.
     */
    private final Handler handler = new Handler();
    /**
     * The single list every ImageAdapter instance displays; posted tasks clear and refill it in
     * place.
     */
    private final List<MediaFile> imageFiles = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;
    private ImageAdapter adapter;
    private RelativeLayout container;
    private FrameLayout adContainer;
    private AdView adView;

    private void startLoading(final File dir) {
        // A fresh thread is started per load; each fills its own list, handed to the UI thread.
        new Thread(() -> scanImages(dir)).start();
    }

    /**
     * Divides the pixel width by density to get the banner width in dp; for example, 1440 px at
     * density 3.5 gives 411 dp after truncating 411.4.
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
     * Uses imagesFolder if it exists, else mediaImages. With neither present, it shows the message
     * and ends refreshing on the spot, since nothing else would.
     */
    private void loadImages() {

        File dir;
            if (StatusFolders.imagesFolder.exists()) {
                dir = StatusFolders.imagesFolder;
            } else if (StatusFolders.mediaImages.exists()) {
                dir = StatusFolders.mediaImages;
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("cant find images directory");
                Toast.makeText(getActivity(), "cant find images directory", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
                return;
            }
        startLoading(dir);
    }

    /**
     * Runs on the Handler's thread after a non-empty listing; the list may still be empty if no
     * file ended in .jpg.
     */
    private void showImages() {

        if (imageFiles.size() > 0) {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("cant find images");
        }

        adapter = new ImageAdapter(imageFiles, container);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Used when the listing was null or had no entries; it hides the progress bar and shows both
     * the message and a toast.
     */
    private void showNoImages() {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("cant find images");
        Toast.makeText(getActivity(), "cant find images", Toast.LENGTH_SHORT).show();
    }

    /**
     * Works on the scan thread; files are sorted by pathname so the grid fills in name order.
     */
    private void scanImages(File folder) {
        File[] files = folder.listFiles();
        // The shared list the UI binds from is replaced only on the UI thread.
        List<MediaFile> found = new ArrayList<>();
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            for (File file : files) {
                MediaFile imageFile = new MediaFile(
                        file,
                        file.getName(),
                        file.getAbsolutePath()
                );
                // Only a lowercase ".jpg" suffix is accepted, so ".jpeg", ".JPG" and ".png" files
                // are left out.
                if (imageFile.getName().endsWith(".jpg")) {
                    found.add(imageFile);
                }
            }
            handler.post(() -> { imageFiles.clear(); imageFiles.addAll(found); showImages(); });
        } else {
            // Empties the shared list and refreshes any bound adapter so the grid clears before
            // the message is shown.
            handler.post(() -> { imageFiles.clear(); if (adapter != null) adapter.notifyDataSetChanged(); showNoImages(); });
        }
        // Touches the refresh view through the handler, not from the background thread.
        handler.post(() -> refreshLayout.setRefreshing(false));
    }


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
        return inflater.inflate(R.layout.fragment_received__images, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Here the superclass call comes first, before any view lookups.
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewImage);
        progressBar = view.findViewById(R.id.prgressBarImage);
        container = view.findViewById(R.id.image_container);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        messageView = view.findViewById(R.id.messageTextImage);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(requireActivity(), android.R.color.holo_orange_dark),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_green_dark),
                ContextCompat.getColor(requireActivity(), R.color.colorPrimary),
                ContextCompat.getColor(requireActivity(), android.R.color.holo_blue_dark)
        );
        refreshLayout.setOnRefreshListener(this::loadImages);

        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Starts the first scan before the ad is configured.
        loadImages();

        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner unit id comes from the preferences in BelvaDexSplash, defaulting to an empty
        // string.
        String id = BelvaDexSplash.prefs.getString("banner", "");
        adContainer = view.findViewById(R.id.adaptive_banner);
        adView = new AdView(getContext());
        adView.setAdUnitId(id);
        adContainer.addView(adView);
        loadBannerAd();

    }
}
