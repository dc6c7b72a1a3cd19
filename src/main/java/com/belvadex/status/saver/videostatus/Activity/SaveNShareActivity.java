/*
 * Final screen after a video is made. It plays the saved file on a loop and offers ways to share
 * it. The path and the fromHome flag come from an EditParams passed as the "mIntentData" extra.
 * initPlayer also asks the media scanner to index the file, then builds an ExoPlayer over a
 * FileDataSource. onPause releases the player and onResume rebuilds it. The WhatsApp, Facebook and
 * Instagram buttons share only to that app through shareToApp. "More" lets the system choose a
 * target. Back goes to HomeActivity or MyCreationActivity depending on fromHome.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.belvadex.status.saver.videostatus.Utils.PathConfig;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.File;

public class SaveNShareActivity extends Activity implements View.OnClickListener {
    DataSpec dataSpec;
    private ImageView backButton;
    private boolean fromHome;
    private ImageView instagramButton;
    private SimpleExoPlayer player;
    private ImageView moreButton;
    private LinearLayout myVideoLayout;
    private SimpleExoPlayerView previewPlayer;
    private String videoPath;
    private ImageView facebookButton;
    private ImageView whatsappButton;

    /**
     * getPackageInfo throws NameNotFoundException when the package can't be found, and this method
     * turns that exception into false.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.img_shar_Back);
        whatsappButton = findViewById(R.id.img_shr_whatsapp);
        facebookButton = findViewById(R.id.img_shr_fb);
        instagramButton = findViewById(R.id.img_shr_insta);
        moreButton = findViewById(R.id.img_shr_more);
        myVideoLayout = findViewById(R.id.lin_my_video);
        previewPlayer = findViewById(R.id.previe_exoplayer);

        backButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        myVideoLayout.setOnClickListener(this);
    }

    private void initPlayer() {
        // The "mIntentData" extra must be present. It is read outside both try blocks, so a
        // missing extra fails here instead of being logged.
        videoPath = ((EditParams) getIntent().getSerializableExtra("mIntentData")).getVideoPath();
        fromHome = ((EditParams) getIntent().getSerializableExtra("mIntentData")).isFromHome();
        try {
            // Indexing the file lets other apps' media pickers find it. The callback only logs the
            // result. Because initPlayer runs again on each resume after a pause, the scan runs
            // again then too.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoPath}, new String[]{".MP4"}, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.d("UCropFragment", "Finished scanning " + path + " New row: " + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            dataSpec = new DataSpec(Uri.parse(videoPath));
            // The source is opened first so that getUri can supply the URI to
            // ExtractorMediaSource. The factory below returns this same opened instance each time.
            // If opening fails, the error is printed and setup continues.
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            ExtractorMediaSource audioSource = new ExtractorMediaSource(fileDataSource.getUri(), new DataSource.Factory() {
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            }, new DefaultExtractorsFactory(), null, null);
            player.prepare(new LoopingMediaSource(audioSource));
            player.setPlayWhenReady(true);
            previewPlayer.setPlayer(player);
            previewPlayer.setVisibility(View.VISIBLE);
            player.setRepeatMode(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order, and each one ends in either a toast or a share. A missing file
     * gives "Something went wrong...!!". An app that isn't installed gives "<appName> is not
     * Installed.". Otherwise a SEND intent is sent to that package alone.
     */
    public void shareToApp(String appName, String packageName, String path) {
        String message;
        File videoFile = new File(path);
        if (!videoFile.exists()) {
            message = "Something went wrong...!!";
        } else if (isPackageInstalled(packageName, getPackageManager())) {
            // The authority is this app's package name plus ".provider". The flag added below lets
            // the receiving app read the content URI.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("video/*");
            if (packageName != null) {
                shareIntent.setPackage(packageName);
            }
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            startActivity(shareIntent);
            return;
        } else {
            message = appName + " is not Installed.";
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void onClick(View view) {
        Uri uri;
        switch (view.getId()) {
            // Back opens a new screen instead of just closing this one. It goes to HomeActivity
            // when the video was started from home, and to the creations list otherwise.
            case R.id.img_shar_Back:
                if (fromHome) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    return;
                }
                startActivity(new Intent(this, MyCreationActivity.class));
                finish();
                return;
            case R.id.img_shr_fb:
                shareToApp("Facebook", PathConfig.facebookPackage, videoPath);
                return;
            case R.id.img_shr_insta:
                shareToApp("Instagram", PathConfig.instagramPackage, videoPath);
                return;
            case R.id.img_shr_more:
                File videoFile = new File(videoPath);
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", videoFile);
                    } catch (Exception e) {
                        uri = Uri.parse(videoFile.getAbsolutePath());
                    }
                } else {
                    uri = Uri.fromFile(videoFile);
                }
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                startActivity(shareIntent);
                return;
            case R.id.img_shr_whatsapp:
                shareToApp("WhatsApp", PathConfig.whatsappPackage, videoPath);
                return;
            case R.id.lin_my_video:
                BitmapUtils.openActivity(this, MyCreationActivity.class, true, new EditParams(), true);
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_n_share);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindViews();
        initPlayer();
    }

    /**
     * The player is released every time the screen pauses and set to null. onResume rebuilds it
     * only while it is null. On the first start onCreate has already built it, so that first
     * onResume does nothing.
     */
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    protected void onResume() {
        super.onResume();
        if (player == null) {
            initPlayer();
        }
    }
}
