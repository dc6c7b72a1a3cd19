/*
 * Lets the user pick a playback speed for a video, preview the result and export it. The source
 * path comes from the "videoPath" string extra and plays on a loop in an ExoPlayer. Apply passes
 * seekBar.getProgress() / 100 to EpEditor.changePTS, which writes tempVid.mp4 into a hidden temp
 * folder. When that succeeds, the render is loaded into the current player. The Export menu item
 * runs ExportVideoTask, which copies that temp file into /VideoMaker/EditedVideos and opens
 * SaveNShareActivity with the new path. Export depends on Apply having produced the temp file
 * first. One progress dialog is shown for both jobs, and the player is released on pause and
 * rebuilt on resume.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.play.core.splitcompat.SplitCompat;

import kotlin.jvm.internal.Intrinsics;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public final class SpeedActivity extends AppCompatActivity {
    private SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    private SeekBar seekBar;
    private File tempDir;
    private String videoPath;
    private Dialog progressDialog;

    /**
     * Copies the last rendered video to a named file without blocking the UI. outputPath stays
     * null unless the copy succeeds, and onPostExecute uses that to choose between moving to the
     * share screen and showing an error toast.
     */
    private final class ExportVideoTask extends AsyncTask<Void, Void, Void> {

        private String outputPath;

        public ExportVideoTask() {
            Intrinsics.checkNotNullParameter(SpeedActivity.this, "this$0");
        }

        @Override
        protected Void doInBackground(Void... params) {
            Intrinsics.checkNotNullParameter(params, "params");
            // The path has to match the one onApplyClicked renders to, because this task only
            // copies that file and never renders anything itself.
            File tempFile = new File(SpeedActivity.this.getTempDir(), "tempVid.mp4");
            // The millisecond timestamp in the name keeps each export in its own file.
            String fileName = "Slomo-" + System.currentTimeMillis() + ".mp4";
            File dir = new File(Intrinsics.stringPlus(Environment.getExternalStorageDirectory().toString(), "/VideoMaker/EditedVideos//"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File outputFile = new File(dir, fileName);
            // If Apply never produced a render, or if the copy throws, outputPath stays null. The
            // second case happens because copiedPath is set only after copyFile returns.
            if (tempFile.exists()) {
                String copiedPath = null;
                try {
                    FileUtils.copyFile(tempFile, outputFile);
                    copiedPath = outputFile.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.outputPath = copiedPath;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Dialog dialog = SpeedActivity.this.getProgressDialog();
            Intrinsics.checkNotNull(dialog);
            dialog.dismiss();
            if (this.outputPath != null) {
                // The preview player is released before this screen finishes, and the field is
                // cleared so that onPause doesn't release it a second time.
                if (SpeedActivity.this.getPlayer() != null) {
                    SimpleExoPlayer player = SpeedActivity.this.getPlayer();
                    Intrinsics.checkNotNull(player);
                    player.release();
                    SpeedActivity.this.setPlayer(null);
                }
                EditParams params = new EditParams();
                params.setFromHome(false);
                params.setVideoPath(this.outputPath);
                BitmapUtils.openActivity(SpeedActivity.this, SaveNShareActivity.class, true, params, true);
                SpeedActivity.this.finish();
                return;
            }
            Toast.makeText(SpeedActivity.this.getApplicationContext(), "Some Error Occurred", Toast.LENGTH_SHORT).show();
        }

        /**
         * showProgressDialog creates a new dialog and stores it in progressDialog. That is the
         * instance onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SpeedActivity.this.showProgressDialog();
        }
    }

    public SpeedActivity() {
        new LinkedHashMap();
    }

    /**
     * Static entry point that the change listener's finishExport uses to load the rendered file
     * into the existing player.
     */
    public static final void playSavedVideo(SpeedActivity activity, String path) {
        activity.preparePlayerSource(path);
    }

    /**
     * Runs the source through passDataSource's null check and returns that same instance, without
     * wrapping it. wrapRenderedDataSource does the same through passRenderedDataSource.
     */
    public static DataSource wrapDataSource(FileDataSource dataSource) {
        passDataSource(dataSource);
        return dataSource;
    }

    public static DataSource wrapRenderedDataSource(FileDataSource dataSource) {
        passRenderedDataSource(dataSource);
        return dataSource;
    }

    /**
     * Runs when Apply is tapped. It renders the source video at the speed chosen on the seek bar
     * into the temp file. The result shows up later through the listener callbacks.
     */
    private static final void onApplyClicked(SpeedActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Any earlier render is deleted before the new one starts. That way tempVid.mp4 exists
        // afterwards only if this render wrote it, and Export can't pick up an old result.
        File tempFile = new File(activity.tempDir, "tempVid.mp4");
        if (tempFile.exists()) {
            tempFile.getAbsoluteFile().delete();
        }
        activity.showProgressDialog();
        String sourcePath = activity.videoPath;
        String outputPath = tempFile.getAbsolutePath();
        SeekBar seekBar = activity.seekBar;
        Intrinsics.checkNotNull(seekBar);
        // The factor is the seek bar value divided by 100. The bar starts at 100, which gives 1.0,
        // and a value of 50 gives 0.5. PTS.ALL is passed through to EpEditor as it stands.
        EpEditor.changePTS(sourcePath, outputPath, ((float) seekBar.getProgress()) / 100.0f, EpEditor.PTS.ALL, new OnEditorListener() {
            private static final void showError(SpeedActivity owner) {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Dialog progressDialog = owner.getProgressDialog();
                Intrinsics.checkNotNull(progressDialog);
                progressDialog.dismiss();
                Toast.makeText(owner.getApplicationContext(), "Some Error occured", Toast.LENGTH_SHORT).show();
            }

            // Turns the fraction into a whole percent by truncation, so 0.429 shows as "42 %". A
            // value outside 0..100, such as 1.5 giving 150, is logged and the dialog text is left
            // as it was.
            private static final void updateProgress(float fraction, SpeedActivity owner) {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                int percent = (int) (fraction * 100.0f);
                if (percent < 0 || percent > 100) {
                    Log.w("ffmpeg", "onProgress() ********************" + percent + "********************");
                    return;
                }
                Dialog progressDialog = owner.getProgressDialog();
                Intrinsics.checkNotNull(progressDialog);
                ((TextView) progressDialog.findViewById(R.id.txtvlu)).setText(percent + " %");
            }

            // Dismisses the dialog and loads the new render into the preview. If the player was
            // released on pause, preparePlayerSource ignores the call, but the temp file stays on
            // disk for Export.
            private static final void finishExport(SpeedActivity owner, File tempFile) {
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(tempFile, "$file");
                Dialog progressDialog = owner.getProgressDialog();
                Intrinsics.checkNotNull(progressDialog);
                progressDialog.dismiss();
                String outputPath = tempFile.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(outputPath, "file.absolutePath");
                SpeedActivity.playSavedVideo(owner, outputPath);
            }

            // All three callbacks pass their work to runOnUiThread, because each one touches the
            // dialog or the player.
            public void onSuccess() {
                final SpeedActivity target = activity;
                target.runOnUiThread(() -> finishExport(target, tempFile));
            }

            public void onFailure() {
                final SpeedActivity target = activity;
                target.runOnUiThread(() -> showError(target));
            }

            public void onProgress(float fraction) {
                final SpeedActivity target = activity;
                target.runOnUiThread(() -> updateProgress(fraction, target));
            }
        });
    }

    /**
     * Builds a new looping player over a file path and attaches it to the view. Any exception is
     * printed and setup stops, which leaves the view unattached.
     */
    private final void createPlayer(String path) {
        try {
            this.player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            DataSpec dataSpec = new DataSpec(Uri.parse(path));
            final FileDataSource fileDataSource = new FileDataSource();
            try {
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            // The source is opened before this line so that getUri has a value. A
            // SpeedSourceWrapper built around the opened source is passed in as the
            // DataSource.Factory.
            ExtractorMediaSource audioSource = new ExtractorMediaSource(fileDataSource.getUri(), new SpeedSourceWrapper(fileDataSource), new DefaultExtractorsFactory(), null, null);
            this.player.prepare(new LoopingMediaSource(audioSource));
            this.player.setPlayWhenReady(true);
            this.playerView.setPlayer(this.player);
            this.playerView.setVisibility(View.VISIBLE);
            this.player.setRepeatMode(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final DataSource passDataSource(FileDataSource dataSource) {
        Intrinsics.checkNotNullParameter(dataSource, "$fileDataSource");
        return dataSource;
    }

    /**
     * Reuses the current player instead of building a new one; does nothing once the player was
     * released on pause, as onResume builds a new one.
     */
    private final void preparePlayerSource(String path) {
        if (this.player == null) {
            return;
        }
        DataSpec dataSpec = new DataSpec(Uri.parse(path));
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            e.printStackTrace();
        }
        ExtractorMediaSource audioSource = new ExtractorMediaSource(fileDataSource.getUri(), new RenderedSourceWrapper(fileDataSource), new DefaultExtractorsFactory(), null, null);
        this.player.prepare(new LoopingMediaSource(audioSource));
        this.player.setPlayWhenReady(true);
    }

    private static final DataSource passRenderedDataSource(FileDataSource dataSource) {
        Intrinsics.checkNotNullParameter(dataSource, "$fileDataSource");
        return dataSource;
    }

    /**
     * The bar starts at 100, which makes the Apply factor 1.0 until the user moves it.
     */
    private final void setupSeekBar() {
        Intrinsics.checkNotNull(this.seekBar);
        this.seekBar.setProgress(100);
        Intrinsics.checkNotNull(this.seekBar);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Only changes made by the user pause the preview and rewind it to the start.
                // Playback starts again when a render is loaded through preparePlayerSource, or
                // when the player is rebuilt on resume.
                if (fromUser) {
                    SpeedActivity.this.getPlayer().setPlayWhenReady(false);
                    SpeedActivity.this.getPlayer().seekTo(0L);
                    seekBar.setProgress(progress);
                    Log.i("onProgressChanged", Intrinsics.stringPlus("onProgressChanged: ", Integer.valueOf(seekBar.getProgress())));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }
        });
    }

    public final Dialog getProgressDialog() {
        return this.progressDialog;
    }

    public final SimpleExoPlayer getPlayer() {
        return this.player;
    }

    public final File getTempDir() {
        return this.tempDir;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "base");
        super.attachBaseContext(newBase);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    public final void setPlayer(SimpleExoPlayer newPlayer) {
        this.player = newPlayer;
    }

    /**
     * Each call builds a new dialog from dialog_save_video and replaces the stored reference.
     * updateProgress writes into the txtvlu view of that layout. The dialog fills the width and
     * has a transparent background. Exceptions are printed, not thrown.
     */
    public final void showProgressDialog() {
        try {
            this.progressDialog = new Dialog(this);
            Intrinsics.checkNotNull(this.progressDialog);
            this.progressDialog.setContentView(R.layout.dialog_save_video);
            Intrinsics.checkNotNull(this.progressDialog);
            Window window = this.progressDialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Intrinsics.checkNotNull(this.progressDialog);
            // With both cancel options off, the dialog can't be dismissed by back or by an outside
            // touch. It closes only when a callback or onPostExecute calls dismiss.
            this.progressDialog.setCancelable(false);
            Intrinsics.checkNotNull(this.progressDialog);
            Window window2 = this.progressDialog.getWindow();
            Intrinsics.checkNotNull(window2);
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Intrinsics.checkNotNull(this.progressDialog);
            this.progressDialog.setCanceledOnTouchOutside(false);
            Intrinsics.checkNotNull(this.progressDialog);
            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_speed);
        this.playerView = (SimpleExoPlayerView) findViewById(R.id.previe_exoplayer);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Temp renders go to a hidden folder, created on first start; a render left from
        // an earlier screen is deleted (a recreated screen keeps its own), so only this
        // screen's apply can be exported.
        this.tempDir = new File(Intrinsics.stringPlus(Environment.getExternalStorageDirectory().toString(), "/VideoMaker/.temp_video/"));
        File tempFolder = this.tempDir;
        Intrinsics.checkNotNull(tempFolder);
        if (!tempFolder.exists()) {
            tempFolder.mkdirs();
        }
        // The old render is deleted only on a fresh start, so a screen that is recreated keeps the
        // render it already made.
        if (bundle == null) {
            new File(tempFolder, "tempVid.mp4").delete();
        }
        // tempDir has to be set before this point, because Apply and Export both resolve
        // tempVid.mp4 inside it.
        String videoPath = getIntent().getStringExtra("videoPath");
        this.videoPath = videoPath;
        createPlayer(videoPath);
        setupSeekBar();
        findViewById(R.id.apply).setOnClickListener(
                (v) -> onApplyClicked(SpeedActivity.this, v));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater menuInflater = getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.export_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Each tap starts a new ExportVideoTask, because an AsyncTask can only be executed once.
        if (menuItem.getItemId() == R.id.export) {
            new ExportVideoTask().execute(new Void[0]);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SimpleExoPlayer currentPlayer = this.player;
        if (currentPlayer != null) {
            Intrinsics.checkNotNull(currentPlayer);
            currentPlayer.release();
            this.player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rebuilt player is made from the original videoPath, so after a pause the preview
        // shows the source again instead of an applied render. tempVid.mp4 stays on disk, and
        // Export still copies it.
        if (this.player == null) {
            createPlayer(this.videoPath);
        }
    }
}
