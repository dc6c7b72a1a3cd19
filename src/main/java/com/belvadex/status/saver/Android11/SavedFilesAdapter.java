/*
 * Shows saved image and video files in a RecyclerView and lets the user delete or share each one,
 * either from its row or from a full-screen dialog opened by tapping the thumbnail. Rows and
 * dialogs share the files list and the context captured when the first holder is created. Deleting
 * removes the entry from that list and refreshes the whole adapter. Sharing builds ACTION_SEND
 * intents carrying content URIs from a FileProvider, and the dialog's status button sends the file
 * straight to the com.whatsapp package.
 */
package com.belvadex.status.saver.Android11;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SavedFilesAdapter extends RecyclerView.Adapter<SavedFileViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, so every other method needs at least one holder
     * to have been created first; until then it is null.
     */
    private Context context;
    /**
     * The adapter keeps the caller's list by reference, so a delete here also changes the caller's
     * list, and positions index straight into it.
     */
    private final List<MediaFile> files;

    public SavedFilesAdapter(List<MediaFile> files) {
        this.files = files;
    }

    @Override
    public SavedFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the row XML apply.
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.item_saved_files, parent, false);
        return new SavedFileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SavedFileViewHolder holder, int position) {

        // Holders are recycled, so the delete icon and the visibility of both buttons are set
        // again on every bind instead of relying on what the layout set.
        holder.deleteButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.delete));
        holder.shareButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);

        final MediaFile file = files.get(position);

        // The video marker is shown or hidden in both branches because a recycled holder may still
        // show it from an earlier video row.
        if (file.isVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asBitmap()
                    .load(file.getFile())
                    .into(holder.thumbnail);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        Picasso.get().load(file.getFile()).into(holder.thumbnail);
        // These listeners capture this position; after a delete, notifyDataSetChanged rebinds the
        // rows, so each one captures its new position.
        holder.deleteButton.setOnClickListener(view -> deleteFile(file, position, view));
        holder.shareButton.setOnClickListener(view -> shareFile(file, view));

        // A fresh copy of the video layout is inflated on every bind and handed to the dialog,
        // which only detaches it from any parent it has.
        View mediaView = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen1_fileadapter, null);
        holder.thumbnail.setOnClickListener(view -> showMediaDialog(file, mediaView, position, view));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Deletes the file on disk first and drops the list entry only if File.delete returned true,
     * so a failed delete leaves the row in place and shows a failure toast. Example: deleting
     * position 2 of 5 leaves 4 entries, and the former position 3 becomes 2 when the rows are
     * rebound.
     */
    private void deleteFile(MediaFile file, int position, View view) {

        Boolean isDelete = file.getFile().getAbsoluteFile().delete();
        if (isDelete) {
            files.remove(position);
            notifyDataSetChanged();
            Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares through a chooser. The URI comes from the FileProvider whose authority is the package
     * name plus ".provider"; getUriForFile throws IllegalArgumentException if no provider path
     * covers the file. The read-grant flag lets the chosen app open the URI.
     */
    private void shareFile(MediaFile file, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Videos are shared with the MIME type "video/mp4", and all other files with "image/jpg".
        intent.setType(file.isVideo() ? "video/mp4" : "image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file.getFile().getAbsoluteFile()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share image"));
    }

    /**
     * Builds a translucent, untitled dialog whose layout depends on the file type. Each branch
     * wires its own status, share, delete and back buttons and sets window and lp. The shared tail
     * then uses window and lp to centre the dialog and make it full screen.
     */
    private void showMediaDialog(MediaFile mediaFile, View mediaView, int position, View view) {
        Dialog dialog = null;
        WindowManager.LayoutParams lp = null;
        Window window = null;
        if (mediaFile.isVideo()) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_video_full_screen1_fileadapter);
            window = dialog.getWindow();
            lp = window.getAttributes();

            FrameLayout videoViewWrapper = (FrameLayout) dialog.findViewById(R.id.videoViewWrapper);
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }

            VideoView videoView = (VideoView) dialog.findViewById(R.id.video_full);
            // The false argument builds the controller without fast-forward and rewind buttons.
            MediaController mediaController = new MediaController(context, false);
            // Playback starts only once the video is prepared. show(0) keeps the controls visible
            // until they are hidden, and looping replays the clip.
            videoView.setOnPreparedListener(mp -> {
                mp.start();
                mediaController.show(0);
                mp.setLooping(true);
            });
            videoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(videoView);

            // The player reads the file by its path rather than through the FileProvider, because
            // it runs inside this app.
            videoView.setVideoURI(Uri.fromFile(mediaFile.getFile()));
            videoView.requestFocus();
            ((ViewGroup) mediaController.getParent()).removeView(mediaController);

            if (videoViewWrapper.getParent() != null) {
                videoViewWrapper.removeView(mediaController);
            }
            // The controller is added to the wrapper from the dialog layout, so it appears inside
            // the video area.
            videoViewWrapper.addView(mediaController);

            ((ImageView) dialog.findViewById(R.id.sharetostatus)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The type is set to text/plain and then overwritten with video/mp4 below, so
                    // only video/mp4 takes effect.
                    share.setType("text/plain");
                    // Naming the package skips the chooser. If that app is absent, startActivity
                    // throws ActivityNotFoundException, which is caught below and shown as a
                    // toast.
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mediaFile.getFile().getAbsoluteFile()));
                    share.setType("video/mp4");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            final ImageView deleteButton = dialog.findViewById(R.id.save);
            deleteButton.setBackgroundResource(R.drawable.delete);
            // dialog is assigned in both branches, so it is not effectively final; this copy lets
            // the anonymous listeners refer to it.
            Dialog finalDialog = dialog;
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule as deleteFile applies: the entry is removed and the dialog
                    // closed only when the file was really deleted. On failure the dialog stays
                    // open and shows a toast.
                    Boolean isDelete = mediaFile.getFile().delete();
                    if (isDelete) {
                        files.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                        finalDialog.dismiss();
                    } else {
                        Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ((ImageView) dialog.findViewById(R.id.share)).setOnClickListener(view1 -> shareVideo(mediaFile, view1));
            ((ImageView) dialog.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });
        } else {
            // The image branch uses the same dialog setup with the image layout and loads the file
            // into its ImageView with Picasso.
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_image_full_screen1);
            window = dialog.getWindow();
            lp = window.getAttributes();
            ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
            Picasso.get().load(mediaFile.getFile()).into(imageView);
            ((ImageView) dialog.findViewById(R.id.sharetostatus)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_TEXT, "");
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mediaFile.getFile().getAbsoluteFile()));
                    // As in the video branch, this later setType replaces text/plain, so the
                    // intent goes out as image/jpeg.
                    share.setType("image/jpeg");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(share);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // An effectively final copy for the listeners below, for the same reason as in the
            // video branch.
            Dialog finalDialog1 = dialog;
            ((ImageView) dialog.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog1.dismiss();
                }
            });
            ((ImageView) dialog.findViewById(R.id.share)).setOnClickListener(view1 -> shareImage(mediaFile, view1));
            ((ImageView) dialog.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean isDelete = mediaFile.getFile().delete();
                    if (isDelete) {
                        files.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                        finalDialog1.dismiss();
                    } else {
                        Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Both branches set window and lp, so neither is null here. The dialog is centred and the
        // blur-behind flag cleared before the attributes are written back.
        lp.gravity = Gravity.CENTER;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);
        // Setting both dimensions to MATCH_PARENT makes the dialog fill the screen instead of
        // wrapping its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Works like shareFile but always uses video/mp4 and a video chooser title; the dialog's share
     * button calls it for videos.
     */
    private void shareVideo(MediaFile file, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file.getFile().getAbsoluteFile()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share video"));
    }

    /**
     * The image counterpart of shareVideo, always sent as image/jpg.
     */
    private void shareImage(MediaFile file, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file.getFile().getAbsoluteFile()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share image"));
    }
}
