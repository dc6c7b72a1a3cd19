/*
 * Lists saved images and videos, each row with a thumbnail, a share button and a delete button,
 * and opens a full-screen dialog for a tapped thumbnail. Every row is content, so positions index
 * the list directly. Deleting, from the row or from the dialog, removes the file from disk first
 * and drops the list entry only if that works, then refreshes the whole list so the positions
 * captured by listeners stay aligned.
 */
package com.belvadex.status.saver.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.Android11.MediaFile;
import com.belvadex.status.saver.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    /**
     * Captured in onCreateViewHolder, which runs before any bind, and used for dialogs, toasts,
     * intents and Glide.
     */
    private Context context;
    private final List<MediaFile> items;

    public ImageAdapter(List<MediaFile> list, RelativeLayout relativeLayout) {
        this.items = list;
    }

    private void shareMedia(MediaFile mediaFile, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows the file kind: video/mp4 for videos, image/jpg otherwise.
        intent.setType(mediaFile.isVideo() ? "video/mp4" : "image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile.getFile().getAbsolutePath()));
        this.context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    /**
     * Removes by position only after the file is gone from disk; either way a toast reports the
     * result.
     */
    private void deleteItem(MediaFile mediaFile, int position, View view) {
        Context toastContext;
        String message;
        if (mediaFile.getFile().delete()) {
            this.items.remove(position);
            notifyDataSetChanged();
            toastContext = this.context;
            message = "File Deleted";
        } else {
            toastContext = this.context;
            message = "Unable to Delete File";
        }
        Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Always shares as image/jpg; used from the full-screen dialog.
     */
    private void shareImage(MediaFile mediaFile, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile.getFile().getAbsolutePath()));
        this.context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    /**
     * Builds a translucent, title-less dialog that fills the screen and loads the file into its
     * image. It wires four buttons: send to a fixed app package, delete, share through a chooser,
     * and back. position is the row to drop on delete.
     */
    private void showFullScreenImage(final MediaFile mediaFile, final File file, final int position, View view) {
        Dialog dialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_image_full_screen2);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        ImageView imageView = dialog.findViewById(R.id.img);
        Picasso.get().load(mediaFile.getFile()).into(imageView);
        dialog.findViewById(R.id.sharetostatus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri fileUri = Uri.parse(String.valueOf(file));
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Targets one package directly instead of a chooser; if that app is not installed,
                // startActivity throws and the catch shows a toast.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile.getFile().getAbsolutePath()));
                // This later setType replaces the text/plain set above, so the intent goes out as
                // image/jpeg.
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    ImageAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(ImageAdapter.this.context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deletes the file, drops the row at position and closes the dialog; on failure the
                // dialog stays open.
                if (mediaFile.getFile().delete()) {
                    ImageAdapter.this.items.remove(position);
                    ImageAdapter.this.notifyDataSetChanged();
                    Toast.makeText(ImageAdapter.this.context, "File Deleted", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(ImageAdapter.this.context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.findViewById(R.id.share).setOnClickListener(shareView -> {
            ImageAdapter.this.shareImage(mediaFile, shareView);
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Window attributes are applied after the listeners are set: centered, with the
        // blur-behind flag cleared, then sized to match the parent in both directions before
        // showing.
        attributes.gravity = Gravity.CENTER;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(attributes);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int position) {
        final MediaFile mediaFile = this.items.get(position);
        final File file = mediaFile.getFile();
        // Videos go through Glide as a bitmap, which gives a still frame for the thumbnail; images
        // are decoded by Picasso.
        if (mediaFile.isVideo()) {
            Glide.with(this.context)
                    .asBitmap()
                    .load(mediaFile.getFile())
                    .into(imageViewHolder.thumbnailView);
        } else {
            Picasso.get().load(mediaFile.getFile()).into(imageViewHolder.thumbnailView);
        }
        imageViewHolder.shareButton.setOnClickListener(view -> shareMedia(mediaFile, view));
        // position comes from this bind. It stays correct because every removal refreshes the
        // whole list and rebinds.
        imageViewHolder.deleteButton.setOnClickListener(view -> deleteItem(mediaFile, position, view));
        View fullScreenView = LayoutInflater.from(this.context).inflate(R.layout.view_video_full_screen, null);
        // Tapping the thumbnail opens the full-screen dialog for this file and row.
        imageViewHolder.thumbnailView.setOnClickListener(view -> showFullScreenImage(mediaFile, file, position, view));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, so viewType is not checked.
        this.context = viewGroup.getContext();
        return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.received_imagess, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
