/*
 * Lists the files saved in the app's creations folder on external storage, which is the folder
 * named by R.string.my_creation inside the one named by R.string.mainFolder. The files are sorted
 * by last-modified time and their absolute paths are handed to VideoCreationAdapter in a vertical
 * list. When the adapter reports a delete, the file is removed from disk and from the shared path
 * list. The screen then switches between the list and a "no data" text depending on how many
 * entries are left. A missing main folder, a missing creations folder and an empty folder all show
 * the same empty state, and each case writes a different log line.
 */
package com.belvadex.status.saver.videostatus.Activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.R;
import com.belvadex.status.saver.adapter.VideoCreationAdapter;

import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MyCreationActivity extends Activity {
    public TextView emptyText;
    public RecyclerView recyclerView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        SplitCompat.install(this);
        SplitCompat.installActivity(this);
    }

    /**
     * Back only finishes this screen. super.onBackPressed is not called.
     */
    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        recyclerView = findViewById(R.id.rv_cratevideo_lst);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        emptyText = findViewById(R.id.txtNoData);

        String mainFolderName = getString(R.string.mainFolder);
        String creationFolderName = getString(R.string.my_creation);

        // The folders are found by name under the root of primary external storage. They are not
        // looked up in app-specific storage.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File mainFolder = new File(root + "/" + mainFolderName);
        String logToPrint;
        if (mainFolder.exists()) {
            Log.w("log", "log 1");
            File creationFolder = new File(mainFolder, creationFolderName);
            if (creationFolder.exists()) {
                Log.w("log", "log 2");
                // listFiles returns null when the path is not a readable directory. The check
                // below treats null the same way as an empty folder.
                File[] list = creationFolder.listFiles();
                if (list != null && list.length > 0) {
                    // The commons-io LASTMODIFIED_COMPARATOR sorts in ascending order, so the
                    // oldest file comes first and the newest comes last.
                    Arrays.sort(list, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
                    ArrayList<String> filePaths = new ArrayList<>();
                    for (File f : list) {
                        filePaths.add(f.getAbsolutePath());
                    }
                    Log.e("SortingTheme", "*******************************************************");
                    // The adapter receives this same list object, and the delete listener below
                    // removes entries from it. After a removal, the adapter is notified so the
                    // change shows on screen.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.addAll(filePaths);
                    VideoCreationAdapter adapter = new VideoCreationAdapter(this, paths);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnVideoDeleteListener(new VideoCreationAdapter.OnVideoDeleteListener() {
                        public void onVideoDelete(int position) {
                            // The path is passed through a file URI and back again to get the
                            // File. The list and the views change only when the file existed and
                            // was actually deleted, so a failed delete leaves the screen as it
                            // was.
                            File videoFile = new File(Uri.fromFile(new File(paths.get(position))).getPath());
                            if (videoFile.exists() && videoFile.delete()) {
                                paths.remove(position);
                                adapter.notifyItemChanged(position);
                                adapter.notifyDataSetChanged();
                                // With three entries, deleting one leaves two and the list stays
                                // visible. Deleting the last one brings size down to 0, which
                                // hides the list and shows the empty text.
                                if (paths.size() > 0) {
                                    MyCreationActivity.this.emptyText.setVisibility(View.GONE);
                                    MyCreationActivity.this.recyclerView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                MyCreationActivity.this.emptyText.setVisibility(View.VISIBLE);
                                MyCreationActivity.this.recyclerView.setVisibility(View.GONE);
                            }
                        }
                    });
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    logToPrint = "log 3";
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    logToPrint = "log 4";
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                logToPrint = "log 5";
            }
        } else {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            logToPrint = "log 6";
        }
        Log.w("log", logToPrint);
    }
}
