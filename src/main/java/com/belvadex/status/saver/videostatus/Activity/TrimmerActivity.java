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

/**
 * Trims a video given by the videoPath extra, writes the result to a time-stamped file, and opens
 * the share screen with it.
 */
public final class TrimmerActivity extends Activity implements VideoTrimmingListener {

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
        // A missing intent or extra gives null, and new File(null) then throws, so the finish
        // branch below only runs if fromFile returns null.
        String stringExtra = intent == null ? null : intent.getStringExtra("videoPath");
        File file = new File(stringExtra);
        final Uri uri = Uri.fromFile(file);
        if (uri == null) {
            finish();
            return;
        }
        String path = uri.getPath();
        // The duration is narrowed to int, which limits the trimmer's maximum to about 24.8 days
        // in milliseconds.
        long duration = Jni.VideoUitls.getDuration(path) / 1000;
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setMaxDurationInMs((int) duration);
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setOnK4LVideoListener(this);
        File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoMaker/EditedVideos/");
        file2.mkdirs();
        // The millisecond timestamp in the name keeps successive trims from overwriting each
        // other.
        File file3 = new File(file2, "trimmedVideo_" + System.currentTimeMillis() + ".mp4");
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setDestinationFile(file3);
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setVideoURI(uri);
        ((VideoTrimmerView) findCachedView(ViewIds.videoTrimmer)).setVideoInformationVisibility(true);
    }

    /**
     * Looks up a view once and caches it by id; a missing view is not cached, so later calls look
     * it up again.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        if (findViewById == null) {
            return null;
        }
        map.put(i, findViewById);
        return findViewById;
    }

    @Override
    public void onVideoPrepared() {
    }

    /**
     * Shows the loading overlay while trimming runs.
     */
    @Override
    public void onTrimStarted() {
        ((LinearLayout) findCachedView(ViewIds.loadingLayout)).setVisibility(View.VISIBLE);
    }

    /**
     * A null uri means trimming failed; otherwise the trimmed file opens in the share screen as a
     * video.
     */
    @Override
    public void onFinishedTrimming(Uri uri) {
        ((LinearLayout) findCachedView(ViewIds.loadingLayout)).setVisibility(View.GONE);
        if (uri == null) {
            Toast.makeText(this, "failed trimming", Toast.LENGTH_SHORT).show();
        } else {
            EditParams EditParams = new EditParams();
            EditParams.setIsImage(false);
            EditParams.setPath(uri.getPath());
            BitmapUtils.openActivity(this, SaveNShareActivity.class, Boolean.TRUE, EditParams, true);
        }
    }

    /**
     * A preview error only hides the overlay and shows a message; the screen stays open.
     */
    @Override
    public void onErrorWhileViewingVideo(int i, int i1) {
        ((LinearLayout) findCachedView(ViewIds.loadingLayout)).setVisibility(View.GONE);
        Toast.makeText(this, "error while previewing video", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
