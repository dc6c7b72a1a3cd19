/*
 * Lists recent statuses from a document tree that the user grants through the system folder
 * picker, and shows them in a swipe-to-refresh grid. The granted tree URI is stored via
 * StoragePrefs, and getStatusFiles reopens it, returning null when the tree is missing or not both
 * readable and writable; the loaders turn that null into showing the access prompt. Loading
 * normally runs in LoadStatusTask: onPreExecute hides the grid and prompt, doInBackground lists
 * the files off the main thread, and onPostExecute installs a fresh adapter after a one-second
 * delay. The access button starts the picker at an initial folder, and onActivityResult saves the
 * granted URI and starts a load.
 */
package com.belvadex.status.saver.Android11;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvadex.status.saver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class RecentStatusFragment extends Fragment {
    RecentStatusAdapter adapter;
    TextView accessButton;
    GridView gridView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout permissionLayout;
    /**
     * The list handed to the current adapter; each load replaces it with a new list instead of
     * appending to it.
     */
    ArrayList<StatusItem> loadedStatuses = new ArrayList();
    /**
     * Only the refresh handler iterates and clears this list; no loader in this class fills it.
     */
    ArrayList<StatusItem> statuses = new ArrayList();
    /**
     * Request code for the folder picker, matched in onActivityResult to recognise the picker's
     * result.
     */
    int folderRequestCode = 101;

    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when access is unavailable, and onPostExecute reads it to decide whether to
         * show the access prompt.
         */
        DocumentFile[] files;
        ArrayList<StatusItem> loaded;

        LoadStatusTask() {
        }

        public Void doInBackground(Void... params) {
            try {
                this.files = null;
                // A fresh list is made instead of clearing the old one, so the adapter currently
                // shown keeps its own list until it is replaced on the main thread.
                this.loaded = new ArrayList();
                this.files = RecentStatusFragment.this.getStatusFiles();
                int i = 0;
                // getStatusFiles returns null when access is lost; that throws here, the catch
                // logs it, the list stays empty, and onPostExecute shows the access prompt again.
                while (i < this.files.length) {
                    // Any URI containing .nomedia, the marker file that hides a folder from media
                    // scans, is skipped so it never becomes a grid item.
                    if (!this.files[i].getUri().toString().contains(".nomedia")) {
                        this.loaded.add(new StatusItem(this.files[i].getUri().toString()));
                    }
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so this Handler posts to the main looper; the
            // one-second delay postpones swapping the grid back in.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    // getContext is null once the fragment is detached, and the views must not be
                    // touched then.
                    if (RecentStatusFragment.this.getContext() != null) {
                        RecentStatusFragment.this.loadedStatuses = LoadStatusTask.this.loaded;
                        RecentStatusFragment.this.adapter = new RecentStatusAdapter(RecentStatusFragment.this, RecentStatusFragment.this.loadedStatuses);
                        RecentStatusFragment.this.gridView.setAdapter(RecentStatusFragment.this.adapter);
                        RecentStatusFragment.this.gridView.setVisibility(View.VISIBLE);
                        // files stays null both when getStatusFiles returns null and when it
                        // throws, and either way the prompt is shown over an empty grid.
                        if (LoadStatusTask.this.files == null) {
                            RecentStatusFragment.this.accessButton.setVisibility(View.VISIBLE);
                            RecentStatusFragment.this.permissionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 1000);
        }

        public void onPreExecute() {
            super.onPreExecute();
            RecentStatusFragment.this.gridView.setVisibility(View.GONE);
            RecentStatusFragment.this.accessButton.setVisibility(View.GONE);
            RecentStatusFragment.this.permissionLayout.setVisibility(View.GONE);
        }
    }

    public DocumentFile[] getStatusFiles() {
        // requireContext throws when the fragment is not attached; inside LoadStatusTask that
        // exception is caught and leads to an empty list.
        DocumentFile statusTree = DocumentFile.fromTreeUri(requireContext().getApplicationContext(), Uri.parse(StoragePrefs.getSavedUri(getContext())));
        if (statusTree == null) {
            return null;
        }
        // All four checks must pass, so a tree that is readable but not writable also yields null
        // and brings the access prompt back.
        if (statusTree.exists() && statusTree.isDirectory() && statusTree.canRead() && statusTree.canWrite()) {
            return statusTree.listFiles();
        }
        return null;
    }

    // Picks the URL-encoded statuses folder: the newer Android/media location if present, else the legacy one
    public String getStatusFolderPath() {
        String storageDir = String.valueOf(Environment.getExternalStorageDirectory());
        String separator = File.separator;
        return new File(storageDir + separator + "Android/media/com.whatsapp/WhatsApp" + separator + "Media" + separator + ".Statuses").isDirectory() ? "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses" : "WhatsApp%2FMedia%2F.Statuses";
    }

    public void loadStatuses() {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new LoadStatusTask().execute(new Void[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        RecentStatusAdapter recentStatusAdapter = this.adapter;
        if (recentStatusAdapter != null) {
            recentStatusAdapter.handleActivityResult(requestCode, resultCode, intent);
        }
        // Code 10 for both request and result reloads the list synchronously on the main thread;
        // when access is lost the list stays empty and the access prompt is shown again.
        if (requestCode == 10 && resultCode == 10) {
            this.loadedStatuses = new ArrayList();
            DocumentFile[] statusFiles = getStatusFiles();
            if (statusFiles == null) {
                this.accessButton.setVisibility(View.VISIBLE);
                this.permissionLayout.setVisibility(View.VISIBLE);
            }
            for (int i = 0; statusFiles != null && i < statusFiles.length; i++) {
                if (!statusFiles[i].getUri().toString().contains(".nomedia")) {
                    this.loadedStatuses.add(new StatusItem(statusFiles[i].getUri().toString()));
                }
            }
            this.adapter = new RecentStatusAdapter(this, this.loadedStatuses);
            this.gridView.setAdapter(this.adapter);
        }
        // The persistable read and write grant keeps access to the tree after a restart, and only
        // then is the URI saved and loaded.
        if (requestCode == this.folderRequestCode && resultCode == Activity.RESULT_OK) {
            Uri data = intent.getData();
            Log.e("onActivityResult: ", "" + intent.getData());
            try {
                // Persistable URI grants exist from KitKat onward; a failure to take one is only
                // logged, and the URI is still saved.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    requireContext().getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saving comes before loadStatuses because getStatusFiles reads the URI back from
            // StoragePrefs.
            StoragePrefs.saveUri(getContext(), data.toString());
            loadStatuses();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.recent_fragment, viewGroup, false);
        this.permissionLayout = (LinearLayout) root.findViewById(R.id.permission_dlg);
        this.gridView = (GridView) root.findViewById(R.id.WorkImageGrid);
        this.swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeToRefresh);
        this.swipeRefresh.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Clears the selected flag on every entry of statuses before that list is emptied
                // and a new load begins.
                Iterator<StatusItem> it = RecentStatusFragment.this.statuses.iterator();
                while (it.hasNext()) {
                    StatusItem next = it.next();
                    next.selected = false;
                    RecentStatusFragment.this.loadedStatuses.contains(false);
                }
                BaseAdapter currentAdapter = RecentStatusFragment.this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }
                RecentStatusFragment.this.statuses.clear();
                RecentStatusFragment.this.loadStatuses();
                // The indicator is turned off at once; LoadStatusTask hides the grid while the new
                // load runs.
                RecentStatusFragment.this.swipeRefresh.setRefreshing(false);
            }
        });
        this.accessButton = (TextView) root.findViewById(R.id.sAccessBtn);
        this.accessButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                String statusFolderPath;
                // The picker is offered only when the package named here is installed; otherwise a
                // toast asks the user to install it.
                if (StatusUtils.isPackageInstalled(RecentStatusFragment.this.getContext(), "com.whatsapp")) {
                    StorageManager storageManager = (StorageManager) RecentStatusFragment.this.getContext().getSystemService("storage");
                    statusFolderPath = RecentStatusFragment.this.getStatusFolderPath();
                    // From Android Q the primary storage volume builds the tree intent, which
                    // already carries an INITIAL_URI extra; older versions use the plain
                    // OPEN_DOCUMENT_TREE action.
                    Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent() : new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    StringBuilder sb = new StringBuilder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The Q+ extra points at a root URI, and swapping /root/ for /document/
                        // and then appending %3A, an encoded colon, makes it a document prefix;
                        // for example, .../root/primary becomes .../document/primary%3A followed
                        // by the encoded folder path.
                        sb.append(((Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString().replace("/root/", "/document/"));
                        sb.append("%3A");
                    } else {
                        // Before Q, the document prefix for primary storage is written out in
                        // full.
                        sb.append("content://com.android.externalstorage.documents/document/primary%3A");
                    }
                    sb.append(statusFolderPath);
                    intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(sb.toString()));
                    // Write, read, prefix and persistable grants. Persistable is needed for
                    // takePersistableUriPermission to succeed later.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // The picker's result returns to onActivityResult under folderRequestCode.
                    RecentStatusFragment.this.startActivityForResult(intent, RecentStatusFragment.this.folderRequestCode);
                    return;
                }
                Toast.makeText(RecentStatusFragment.this.getContext(), "Please Install WhatsApp For Download Status!!!!!", Toast.LENGTH_SHORT).show();
            }
        });
        // Loading starts at creation only when a non-empty tree URI is already saved; otherwise
        // nothing loads until access is granted.
        if (!StoragePrefs.getSavedUri(getContext()).equals("")) {
            loadStatuses();
        }
        return root;
    }
}
