package com.belvadex.status.saver.videostatus.Activity;

import android.app.Dialog;
import android.content.Context;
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
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.c_2;
import c.e_2;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.editor.model.EditParams;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import e.d.b.b.e1.r;
import e.d.b.b.e1.u;
import e.d.b.b.h1.h_2;
import e.d.b.b.h1.i_2;
import e.d.b.b.h1.k_2;
import e.d.b.b.h1.m;
import e.d.b.b.o;
import e.d.b.b.v0;
import e.d.b.b.x;

import g.z.c.l;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Changes playback speed of a video with the seek bar; Apply renders a speed-changed copy to a
 * temp file, and Export copies that temp file to the edited-videos folder.
 */
public final class SpeedActivity extends AppCompatActivity {
    private SimpleExoPlayerView playerView;
    private v0 player;
    private SeekBar seekBar;
    private File tempDir;
    private String videoPath;
    private Dialog progressDialog;

    /**
     * Copies the rendered temp file to a timestamped "Slomo-" file; outputPath stays null when
     * there is no temp file or the copy fails.
     */
    private final class ExportVideoTask extends AsyncTask<Void, Void, Void> {

        private String outputPath;

        public ExportVideoTask() {
            l.f(SpeedActivity.this, "this$0");
        }

        @Override
        protected Void doInBackground(Void... params) {
            l.f(params, "params");
            File file = new File(SpeedActivity.this.getTempDir(), "tempVid.mp4");
            // Example name: Slomo-1700000000000.mp4, from the current time in milliseconds.
            String fileName = "Slomo-" + System.currentTimeMillis() + ".mp4";
            File dir = new File(l.l(Environment.getExternalStorageDirectory().toString(), "/VideoMaker/EditedVideos//"));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File outputFile = new File(dir, fileName);
            if (file.exists()) {
                String str = null;
                try {
                    j.a.a.a.b.n(file, outputFile);
                    str = outputFile.getAbsolutePath();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                this.outputPath = str;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Dialog progressDialog2 = SpeedActivity.this.getProgressDialog();
            l.c(progressDialog2);
            progressDialog2.dismiss();
            // On success the player is released before leaving, and the share screen is told the
            // video did not come from home.
            if (this.outputPath != null) {
                if (SpeedActivity.this.getPlayer() != null) {
                    v0 player = SpeedActivity.this.getPlayer();
                    l.c(player);
                    player.u0();
                    SpeedActivity.this.setPlayer((v0) null);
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SpeedActivity.this.showProgressDialog();
        }
    }

    public SpeedActivity() {
        new LinkedHashMap();
    }

    public static final void playSavedVideo(SpeedActivity activity, String path) {
        activity.preparePlayerSource(path);
    }

    public static h_2 wrapDataSource(m dataSource) {
        passDataSource(dataSource);
        return dataSource;
    }

    public static h_2 wrapDataSourceFactory(m dataSource) {
        passDataSourceFactory(dataSource);
        return dataSource;
    }

    /**
     * Deletes any earlier temp render first so the new output does not mix with an old file.
     */
    private static final void onApplyClicked(SpeedActivity activity, View view) {
        l.f(activity, "this$0");
        File file = new File(activity.tempDir, "tempVid.mp4");
        if (file.exists()) {
            file.getAbsoluteFile().delete();
        }
        activity.showProgressDialog();
        String str = activity.videoPath;
        String absolutePath = file.getAbsolutePath();
        SeekBar seekBar2 = activity.seekBar;
        l.c(seekBar2);
        // Speed factor is seek bar progress over 100, so progress 50 gives 0.5 and the starting
        // value 100 gives 1.0.
        c_2.a(str, absolutePath, ((float) seekBar2.getProgress()) / 100.0f, c_2.f_2.ALL, new e_2() {
            private static final void showError(SpeedActivity owner) {
                l.f(owner, "this$0");
                Dialog progressDialog = owner.getProgressDialog();
                l.c(progressDialog);
                progressDialog.dismiss();
                Toast.makeText(owner.getApplicationContext(), "Some Error occured", Toast.LENGTH_SHORT).show();
            }

            // Fraction is scaled to a percent, e.g. 0.37 gives 37; values outside 0 to 100 are
            // only logged and leave the dialog text as it was.
            private static final void updateProgress(float fraction, SpeedActivity owner) {
                l.f(owner, "this$0");
                int i = (int) (fraction * 100.0f);
                if (i < 0 || i > 100) {
                    Log.w("ffmpeg", "onProgress() ********************" + i + "********************");
                    return;
                }
                Dialog progressDialog = owner.getProgressDialog();
                l.c(progressDialog);
                ((TextView) progressDialog.findViewById(R.id.txtvlu)).setText(i + " %");
            }

            // When rendering ends the dialog closes and the player switches to the rendered temp
            // file.
            private static final void finishExport(SpeedActivity owner, File file) {
                l.f(owner, "this$0");
                l.f(file, "$file");
                Dialog progressDialog = owner.getProgressDialog();
                l.c(progressDialog);
                progressDialog.dismiss();
                String absolutePath = file.getAbsolutePath();
                l.e(absolutePath, "file.absolutePath");
                SpeedActivity.playSavedVideo(owner, absolutePath);
            }

            // The callbacks can arrive off the main thread, so each UI change is posted with
            // runOnUiThread.
            public void a() {
                final SpeedActivity target = activity;
                target.runOnUiThread(() -> finishExport(target, file));
            }

            public void b() {
                final SpeedActivity target = activity;
                target.runOnUiThread(() -> showError(target));
            }

            public void c(float fraction) {
                final SpeedActivity target = activity;
                target.runOnUiThread(() -> updateProgress(fraction, target));
            }
        });
    }

    private final void createPlayer(String path) {
        try {
            this.player = x.g(this, new e.d.b.b.g1.d_2(new e.d.b.b.g1.b.d_2(new k_2())));
            i_2 dataSpec = new i_2(Uri.parse(path));
            final m fileDataSource = new m();
            try {
                fileDataSource.b(dataSpec);
            } catch (m.a e) {
                e.printStackTrace();
            }
            r audioSource = new r(fileDataSource.d(), new SpeedSourceWrapper(fileDataSource), new e.d.b.b.b1.e_2(), null, null);
            v0 currentPlayer = this.player;
            l.c(currentPlayer);
            currentPlayer.s0(new u(audioSource));
            v0 currentPlayer2 = this.player;
            l.c(currentPlayer2);
            currentPlayer2.v(true);
            com.google.android.exoplayer2.ui.e_2 exoPlayerView = this.playerView;
            l.c(exoPlayerView);
            exoPlayerView.setPlayer(this.player);
            com.google.android.exoplayer2.ui.e_2 exoPlayerView2 = this.playerView;
            l.c(exoPlayerView2);
            exoPlayerView2.setVisibility(View.VISIBLE);
            v0 currentPlayer3 = this.player;
            l.c(currentPlayer3);
            currentPlayer3.z0(2);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static final h_2 passDataSource(m dataSource) {
        l.f(dataSource, "$fileDataSource");
        return dataSource;
    }

    /**
     * Reuses the current player instead of building a new one; the player must not be null here.
     */
    private final void preparePlayerSource(String path) {
        i_2 dataSpec = new i_2(Uri.parse(path));
        final m fileDataSource = new m();
        try {
            fileDataSource.b(dataSpec);
        } catch (m.a e) {
            e.printStackTrace();
        }
        r audioSource = new r(fileDataSource.d(), new TrimSourceWrapper(fileDataSource), new e.d.b.b.b1.e_2(), null, null);
        v0 currentPlayer = this.player;
        l.c(currentPlayer);
        currentPlayer.s0(new u(audioSource));
        v0 currentPlayer2 = this.player;
        l.c(currentPlayer2);
        currentPlayer2.v(true);
    }

    private static final h_2 passDataSourceFactory(m dataSource) {
        l.f(dataSource, "$fileDataSource");
        return dataSource;
    }

    private final void setupSeekBar() {
        SeekBar seekBar2 = this.seekBar;
        l.c(seekBar2);
        // Starts at 100, a speed factor of 1.0.
        seekBar2.setProgress(100);
        SeekBar seekBar3 = this.seekBar;
        l.c(seekBar3);
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                l.f(seekBar, "seekBar");
                // Only user drags act: playback is paused and rewound to the start so the next
                // apply starts from a clear state.
                if (z) {
                    v0 player = SpeedActivity.this.getPlayer();
                    l.c(player);
                    player.v(false);
                    o player2 = SpeedActivity.this.getPlayer();
                    l.c(player2);
                    player2.T(0L);
                    seekBar.setProgress(i);
                    Log.i("onProgressChanged", l.l("onProgressChanged: ", Integer.valueOf(seekBar.getProgress())));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                l.f(seekBar, "seekBar");
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                l.f(seekBar, "seekBar");
            }
        });
    }

    public final Dialog getProgressDialog() {
        return this.progressDialog;
    }

    public final v0 getPlayer() {
        return this.player;
    }

    public final File getTempDir() {
        return this.tempDir;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        l.f(newBase, "base");
        super.attachBaseContext(newBase);
        e.d.b.e.a.c.a.a(this);
        e.d.b.e.a.c.a.b(this);
    }

    public final void setPlayer(v0 newPlayer) {
        this.player = newPlayer;
    }

    /**
     * Builds a new non-cancelable dialog each call with a transparent background and full width;
     * failures are only logged.
     */
    public final void showProgressDialog() {
        try {
            this.progressDialog = new Dialog(this);
            Dialog progressDialog2 = this.progressDialog;
            l.c(progressDialog2);
            progressDialog2.setContentView(R.layout.dialog_save_video);
            Dialog progressDialog3 = this.progressDialog;
            l.c(progressDialog3);
            Window window = progressDialog3.getWindow();
            l.c(window);
            window.setBackgroundDrawable(new ColorDrawable(0));
            Dialog progressDialog4 = this.progressDialog;
            l.c(progressDialog4);
            progressDialog4.setCancelable(false);
            Dialog progressDialog5 = this.progressDialog;
            l.c(progressDialog5);
            Window window2 = progressDialog5.getWindow();
            l.c(window2);
            // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height.
            window2.setLayout(-1, -2);
            Dialog progressDialog6 = this.progressDialog;
            l.c(progressDialog6);
            progressDialog6.setCanceledOnTouchOutside(false);
            Dialog progressDialog7 = this.progressDialog;
            l.c(progressDialog7);
            progressDialog7.show();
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
        // Temp renders go to a hidden folder, created on first start.
        this.tempDir = new File(l.l(Environment.getExternalStorageDirectory().toString(), "/VideoMaker/.temp_video/"));
        File file = this.tempDir;
        l.c(file);
        if (!file.exists()) {
            File file2 = this.tempDir;
            l.c(file2);
            file2.mkdirs();
        }
        String stringExtra = getIntent().getStringExtra("videoPath");
        this.videoPath = stringExtra;
        createPlayer(stringExtra);
        setupSeekBar();
        findViewById(R.id.apply).setOnClickListener(
                (v) -> onApplyClicked(SpeedActivity.this, v));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        l.f(menu, "menu");
        MenuInflater menuInflater = getMenuInflater();
        l.e(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.export_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        l.f(menuItem, "item");
        if (menuItem.getItemId() == R.id.export) {
            new ExportVideoTask().execute(new Void[0]);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Same pattern as the share screen: release on pause, rebuild on resume from videoPath.
     */
    @Override
    protected void onPause() {
        super.onPause();
        v0 currentPlayer = this.player;
        if (currentPlayer != null) {
            l.c(currentPlayer);
            currentPlayer.u0();
            this.player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.player == null) {
            createPlayer(this.videoPath);
        }
    }
}
