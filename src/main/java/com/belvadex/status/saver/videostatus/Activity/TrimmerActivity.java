/*
 * Trims the video at the "videoPath" intent extra with a VideoTrimmerView, which this activity
 * configures and then listens to. onCreate sets the trimmer's maximum duration from the native
 * duration and names an output file under VideoMaker/EditedVideos, stamped with the current time
 * so each run gets a new file. The callbacks show a loading layout while trimming runs and hide it
 * when trimming ends or preview fails. On success they open SaveNShareActivity with EditParams
 * marking the result as a non-image at the trimmed path.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.ViewIds;
import com.belvadex.status.saver.model.EditParams;
import com.belvadex.status.saver.videostatus.Utils.VideoTrimmerView;
import com.belvadex.status.saver.videostatus.Utils.BitmapUtils;

import com.belvadex.status.saver.videostatus.Utils.VideoTrimmingListener;
import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TrimmerActivity extends Activity implements VideoTrimmingListener {

    /**
     * Caches views by id; lookups that return null are not cached, so they repeat on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(baseContext);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_trim);
        Intent intent = getIntent();
        String videoPath = intent == null ? null : intent.getStringExtra("videoPath");
        File videoFile = new File(videoPath);
        final Uri uri = Uri.fromFile(videoFile);
        if (uri == null) {
            finish();
            return;
        }
        String path = uri.getPath();
        // The native duration is divided by 1000 before being passed as the max duration, e.g.
        // 15000000 becomes 15000.
        long duration = Jni.VideoUitls.getDuration(path) / 1000;
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setMaxDurationInMs((int) duration);
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setOnK4LVideoListener(this);
        File outputFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoMaker/EditedVideos/");
        // The mkdirs result is ignored; an existing folder makes it return false, which is
        // harmless here.
        outputFolder.mkdirs();
        File outputFile = new File(outputFolder, "trimmedVideo_" + System.currentTimeMillis() + ".mp4");
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setDestinationFile(outputFile);
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setVideoURI(uri);
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setVideoInformationVisibility(true);
    }

    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        if (foundView == null) {
            return null;
        }
        map.put(id, foundView);
        return foundView;
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onTrimStarted() {
        ((LinearLayout) findCachedView(ViewIds.loadingLayout)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishedTrimming(Uri uri) {
        ((LinearLayout) findCachedView(ViewIds.loadingLayout)).setVisibility(View.GONE);
        // A null uri from the trimmer means the trim failed; the user sees a toast and stays on
        // this screen.
        if (uri == null) {
            Toast.makeText(this, "failed trimming", Toast.LENGTH_SHORT).show();
        } else {
            EditParams params = new EditParams();
            params.setIsImage(false);
            params.setPath(uri.getPath());
            BitmapUtils.openActivity(this, SaveNShareActivity.class, Boolean.TRUE, params, true);
        }
    }

    @Override
    public void onErrorWhileViewingVideo(int what, int extra) {
        ((LinearLayout) findCachedView(ViewIds.loadingLayout)).setVisibility(View.GONE);
        Toast.makeText(this, "error while previewing video", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes; super.onBackPressed is not called.
        finish();
    }
}
