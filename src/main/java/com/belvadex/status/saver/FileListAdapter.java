/*
 * Shows a list of files given as paths, one row per path with its name, its size and an icon or
 * thumbnail, and opens a file in another app when its row is tapped. The adapter keeps the
 * caller's list itself, so getItemCount and onBindViewHolder read whatever that list holds at the
 * time. Opening goes through a FileProvider content URI with a read grant rather than a raw file
 * path.
 */
package com.belvadex.status.saver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

/**
 * Lists files by path. The constructor's mediaType picks the icon: 1 or 2 load a thumbnail of the
 * file, 3 uses the writing icon, and any other value uses the music icon.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * Built once from the constructor's context and reused for every row that onCreateViewHolder
     * inflates.
     */
    private LayoutInflater inflater;
    private List<String> files;
    Context context;
    int mediaType;

    FileListAdapter(Context context, List<String> files, int mediaType) {
        inflater = LayoutInflater.from(context);
        this.files = files;
        this.context = context;
        this.mediaType = mediaType;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // The parent supplies layout parameters; attachToRoot is false because RecyclerView adds
        // the row to itself.
        View view = inflater.inflate(R.layout.dt_apps_item_media, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        String path = files.get(position);

        final File file = new File(path);

        // When the file is missing, the row shows its name with no size or image. The click
        // handler is still attached.
        if(file.exists()) {

            holder.fileNameText.setText(file.getName());
            holder.fileSizeText.setText("Size: " + Formatter.formatFileSize(context, file.length()));

            // Both media types load the file itself through Glide, center-cropped to fill the
            // image view.
            if (mediaType == 1 || mediaType == 2) {
                    com.bumptech.glide.Glide.with(context).load(file).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform()).into(holder.imageView);
            } else if (mediaType == 3) {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.writing));
            } else {
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.music_file));
            }
        } else {
            holder.fileNameText.setText(file.getName());
            holder.fileSizeText.setText("");
            // Cancels any Glide load still aimed at this recycled view and empties it, so a
            // previous row's picture does not stay.
            com.bumptech.glide.Glide.with(context).clear(holder.imageView);
        }

        // A new listener is set on each bind, replacing the one left by the holder's earlier row,
        // so a tap opens this row's file.
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent target = new Intent();
                target.setAction(Intent.ACTION_VIEW);


                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for the app, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

                // Lets the receiving app read the content URI it is handed.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                target.setData(contentUri);

                try {
                    context.startActivity(target);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Reached when no installed app handles the view intent; the user gets a short
                    // toast instead.
                    Toast.makeText(context, "No app found to handle it", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount(){
        return files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;

        TextView fileNameText, fileSizeText;

        LinearLayout topLayout;

        FileViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);

            fileNameText = view.findViewById(R.id.fileName);

            fileSizeText = view.findViewById(R.id.fileSize);

            topLayout = view.findViewById(R.id.topLayout);

        }
    }
}
