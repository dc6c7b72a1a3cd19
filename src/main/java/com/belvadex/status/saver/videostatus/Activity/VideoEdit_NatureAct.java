/*
 * An editor screen whose work runs in two steps: onCreate loads and loops the preview, then
 * onClick sends the user to the text-sticker screen or calls saveVideo. saveVideo captures the
 * sticker layer to a PNG in the cache, builds an ffmpeg command that scales that PNG to the
 * video's frame and lays it over the top-left corner, and runs it through EpEditor. The progress
 * dialog is created just before the command starts, and every editor callback reaches it through
 * the progressDialog field on the UI thread, so it must exist before execCmd is called.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.StickerView.StickerView;
import com.belvadex.status.saver.videostatus.Utils.FontHelper;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the video given by the videoPath extra with the sticker layer over it; add text puts a
 * text sticker on the layer, save burns the layer into a copy of the video and opens the share
 * screen with it.
 */
public class VideoEdit_NatureAct extends Activity implements View.OnClickListener {
    /**
     * Static, so other classes can reach the current sticker layer without a reference to this
     * activity; each onCreate overwrites it with the newest instance.
     */
    public static StickerView stickerView;
    private VideoView videoView;
    private String videoPath;
    /**
     * Set by showProgressDialog and read by each editor callback.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        FontHelper.helveticaInstance.applyFontRecursively(this, findViewById(android.R.id.content));
        videoPath = getIntent().getStringExtra("videoPath");
        videoView = findViewById(R.id.video_preview);
        stickerView = findViewById(R.id.sticker_view);
        findViewById(R.id.btn_add_text).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        // Looping is switched on once the player is prepared, so the preview repeats until
        // saveVideo pauses it.
        videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_text:
                // Position 2 tells the text screen to add its sticker to this screen's layer.
                EditParams params = new EditParams();
                params.setPosition(2);
                BitmapUtils.openActivity(this, TextStickerActivity.class, true, params, false);
                return;
            case R.id.btn_save:
                saveVideo();
                return;
            default:
                return;
        }
    }

    /**
     * The sticker layer covers the video's picture, so its capture, scaled to the video's size by
     * ffmpeg, puts each sticker where it was seen.
     */
    private void saveVideo() {
        videoView.pause();
        // Hiding the control icons before drawing keeps them out of the captured overlay.
        stickerView.setIconsVisible(false);
        // The bitmap matches the view's on-screen size in pixels, and ARGB_8888 keeps transparency
        // so only the stickers cover the video.
        Bitmap overlay = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(overlay));
        File overlayFile = new File(getCacheDir(), "overlay.png");
        try (FileOutputStream out = new FileOutputStream(overlayFile)) {
            // PNG is lossless and keeps the alpha channel; the quality value 100 is ignored for
            // this format.
            overlay.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the overlay cannot be written, the save stops here, before the output folder is
            // made or any dialog is shown.
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoMaker/EditedVideos/");
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file name.
        final File output = new File(dir, "editedVideo_" + System.currentTimeMillis() + ".mp4");
        showProgressDialog();
        // scale2ref resizes input 1, the overlay, to the size of input 0, the video, and
        // overlay=0:0 places it at the top-left corner; audio is copied unchanged while video is
        // re-encoded with x264 in yuv420p.
        String cmd = "-y -i " + videoPath + " -i " + overlayFile.getAbsolutePath()
                + " -filter_complex [1:v][0:v]scale2ref[o][b];[b][o]overlay=0:0"
                + " -c:a copy -c:v libx264 -preset ultrafast -pix_fmt yuv420p " + output.getAbsolutePath();
        // The callbacks can arrive off the main thread, so each UI change is posted.
        EpEditor.execCmd(cmd, Jni.VideoUitls.getDuration(videoPath), new OnEditorListener() {
            public void onSuccess() {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    EditParams params = new EditParams();
                    params.setPath(output.getAbsolutePath());
                    BitmapUtils.openActivity(VideoEdit_NatureAct.this, SaveNShareActivity.class, true, params, true);
                });
            }

            public void onFailure() {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Some Error occured", Toast.LENGTH_SHORT).show();
                });
            }

            public void onProgress(float fraction) {
                // The fraction is scaled to a percentage and truncated, so 0.456 becomes (int)
                // 45.6, shown as "45 %".
                runOnUiThread(() -> ((TextView) progressDialog.findViewById(R.id.txtvlu)).setText((int) (fraction * 100) + " %"));
            }
        });
    }

    private void showProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.dialog_save_video);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user cannot close it while ffmpeg runs; only onSuccess or
        // onFailure dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressDialog.show();
    }
}
