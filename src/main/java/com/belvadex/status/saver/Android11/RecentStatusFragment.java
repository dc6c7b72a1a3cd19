package com.belvadex.status.saver.Android11;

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

/**
 * Lists status files from a folder picked through the storage access framework, using the tree URI
 * kept in StoragePrefs.
 */
public class RecentStatusFragment extends Fragment {
    RecentStatusAdapter adapter;
    TextView accessButton;
    GridView gridView;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout permissionLayout;
    ArrayList<StatusItem> loadedStatuses = new ArrayList();
    ArrayList<StatusItem> statuses = new ArrayList();
    int requestCode = 101;

    public class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        DocumentFile[] files;
        ArrayList<StatusItem> loaded;

        LoadStatusTask() {
        }

        public Void doInBackground(Void... voidArr) {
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
                    // Entries whose URI contains ".nomedia" are skipped so the marker file is not
                    // shown as a status.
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

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The adapter is swapped in after a 1 second delay and only if the fragment is still
            // attached, because the adapter needs a live context.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    if (RecentStatusFragment.this.getContext() != null) {
                        RecentStatusFragment recentFragmentCopy = RecentStatusFragment.this;
                        recentFragmentCopy.loadedStatuses = LoadStatusTask.this.loaded;
                        recentFragmentCopy.adapter = new RecentStatusAdapter(recentFragmentCopy, recentFragmentCopy.loadedStatuses);
                        RecentStatusFragment.this.gridView.setAdapter(RecentStatusFragment.this.adapter);
                        RecentStatusFragment.this.gridView.setVisibility(0);
                        if (LoadStatusTask.this.files == null) {
                            RecentStatusFragment.this.accessButton.setVisibility(0);
                            RecentStatusFragment.this.permissionLayout.setVisibility(0);
                        }
                    }
                }
            }, 1000);
        }

        public void onPreExecute() {
            super.onPreExecute();
            RecentStatusFragment.this.gridView.setVisibility(8);
            RecentStatusFragment.this.accessButton.setVisibility(8);
            RecentStatusFragment.this.permissionLayout.setVisibility(8);
        }
    }

    public DocumentFile[] getStatusFiles() {
        // The saved string is parsed as a tree URI, so it is empty or a URI from the folder
        // picker.
        DocumentFile e = DocumentFile.fromTreeUri(requireContext().getApplicationContext(), Uri.parse(StoragePrefs.getSavedUri(getContext())));
        if (e == null) {
            return null;
        }
        // Files are listed only when the tree exists, is a directory, and is both readable and
        // writable; otherwise the result is null.
        if (e.exists() && e.isDirectory() && e.canRead() && e.canWrite()) {
            return e.listFiles();
        }
        return null;
    }

    // Picks the URL-encoded statuses folder: the newer Android/media location if present, else the legacy one
    public String getStatusFolderPath() {
        String str = String.valueOf(Environment.getExternalStorageDirectory());
        String str2 = File.separator;
        // The returned path is already percent-encoded, with %2F for each slash, because it is
        // appended straight into a document URI.
        return new File(str + str2 + "Android/media/com.whatsapp/WhatsApp" + str2 + "Media" + str2 + ".Statuses").isDirectory() ? "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses" : "WhatsApp%2FMedia%2F.Statuses";
    }

    public void loadStatuses() {
        new LoadStatusTask().execute(new Void[0]);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        RecentStatusAdapter recentStatusAdapter = this.adapter;
        if (recentStatusAdapter != null) {
            recentStatusAdapter.handleActivityResult(i, i2, intent);
        }
        // Code 10 for both request and result reloads the list synchronously on the main thread;
        // when access is lost the list stays empty and the access prompt is shown again.
        if (i == 10 && i2 == 10) {
            this.loadedStatuses = new ArrayList();
            DocumentFile[] statusFiles = getStatusFiles();
            if (statusFiles == null) {
                this.accessButton.setVisibility(0);
                this.permissionLayout.setVisibility(0);
            }
            for (int i3 = 0; statusFiles != null && i3 < statusFiles.length; i3++) {
                if (!statusFiles[i3].getUri().toString().contains(".nomedia")) {
                    this.loadedStatuses.add(new StatusItem(statusFiles[i3].getUri().toString()));
                }
            }
            RecentStatusAdapter recentStatusAdapter2 = new RecentStatusAdapter(this, this.loadedStatuses);
            this.adapter = recentStatusAdapter2;
            this.gridView.setAdapter(recentStatusAdapter2);
        }
        // -1 is RESULT_OK. The persistable grant (3 = read | write) keeps access to the tree after
        // a restart, and only then is the URI saved and loaded.
        if (i == this.requestCode && i2 == -1) {
            Uri data = intent.getData();
            Log.e("onActivityResult: ", "" + intent.getData());
            try {
                if (Build.VERSION.SDK_INT >= 19) {
                    requireContext().getContentResolver().takePersistableUriPermission(data, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            StoragePrefs.saveUri(getContext(), data.toString());
            loadStatuses();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.recent_fragment, viewGroup, false);
        this.permissionLayout = (LinearLayout) inflate.findViewById(R.id.permission_dlg);
        this.gridView = (GridView) inflate.findViewById(R.id.WorkImageGrid);
        this.swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeToRefresh);
        this.swipeRefresh.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                Iterator<StatusItem> it = RecentStatusFragment.this.statuses.iterator();
                while (it.hasNext()) {
                    StatusItem next = it.next();
                    next.selected = false;
                    // This call's result is discarded, and a list of StatusItem never contains the
                    // Boolean false, so the line has no effect.
                    RecentStatusFragment.this.loadedStatuses.contains(false);
                }
                BaseAdapter baseAdapterR = RecentStatusFragment.this.adapter;
                if (baseAdapterR != null) {
                    baseAdapterR.notifyDataSetChanged();
                }
                RecentStatusFragment.this.statuses.clear();
                RecentStatusFragment.this.loadStatuses();
                RecentStatusFragment.this.swipeRefresh.setRefreshing(false);
            }
        });
        this.accessButton = (TextView) inflate.findViewById(R.id.sAccessBtn);
        this.accessButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                String statusFolderPath;
                if (StatusUtils.isPackageInstalled(RecentStatusFragment.this.getContext(), "com.whatsapp")) {
                    StorageManager storageManager = (StorageManager) RecentStatusFragment.this.getContext().getSystemService("storage");
                    statusFolderPath = RecentStatusFragment.this.getStatusFolderPath();
                    Intent intentR = Build.VERSION.SDK_INT >= 29 ? storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent() : new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    StringBuilder sb = new StringBuilder();
                    if (Build.VERSION.SDK_INT >= 29) {
                        // On API 29+ the volume's initial URI is rewritten from a /root/ form into
                        // a /document/ form and given "%3A" (an encoded colon), so the picker
                        // opens directly at the statuses folder.
                        sb.append(((Uri) intentR.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString().replace("/root/", "/document/"));
                        sb.append("%3A");
                    } else {
                        sb.append("content://com.android.externalstorage.documents/document/primary%3A");
                    }
                    sb.append(statusFolderPath);
                    String sb2 = sb.toString();
                    intentR.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(sb2));
                    // Flags: 2 write, 1 read, 128 persistable, 64 prefix grant. Persistable is
                    // needed for takePersistableUriPermission to succeed later.
                    intentR.addFlags(2);
                    intentR.addFlags(1);
                    intentR.addFlags(128);
                    intentR.addFlags(64);
                    RecentStatusFragment.this.startActivityForResult(intentR, RecentStatusFragment.this.requestCode);
                    return;
                }
                Toast.makeText(RecentStatusFragment.this.getContext(), "Please Install WhatsApp For Download Status!!!!!", 0).show();
            }
        });
        // The list loads at startup only when a tree URI has already been saved; otherwise the
        // permission prompt stays in charge.
        if (!StoragePrefs.getSavedUri(getContext()).equals("")) {
            loadStatuses();
        }
        return inflate;
    }
}
