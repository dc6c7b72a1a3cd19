/*
 * Binds a list of MediaFile video entries into RecyclerView rows and opens a full-screen looping
 * player dialog when a row is tapped. onCreateViewHolder stores the Context from the parent. Every
 * later share, delete, toast and dialog call uses that stored Context, so rows must be created
 * before any click handler runs. Deleting, whether from a row or from the dialog, removes the file
 * from disk first. Only if that succeeds is the entry removed from the shared items list and every
 * row redrawn. The list passed to the constructor is held directly, so removals made here are
 * visible to whoever owns it.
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
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.Android11.MediaFile;
import com.belvadex.status.saver.R;

import java.util.List;

/**
 * Adapter for a list of videos: each row shows a thumbnail and title, with share, delete and
 * play buttons; play opens a full-screen dialog that loops the video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    /**
     * Set by onCreateViewHolder from the RecyclerView parent; it stays null until the first row is
     * created.
     */
    private Context context;
    /**
     * The caller's list, held without copying; the delete handlers remove entries from it in
     * place.
     */
    private final List<MediaFile> items;

    /**
     * The RelativeLayout argument is accepted but never stored.
     */
    public VideoAdapter(List<MediaFile> items, RelativeLayout relativeLayout) {
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Captured here because the constructor receives no Context, and the share and dialog
        // methods depend on it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_sent_videos,parent,false);
        return new VideoViewHolder(view);
    }


    private void shareVideoFromRow(MediaFile mediaFile, View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(share, "Share image"));
    }

    /**
     * Builds the same send intent as the row share; the dialog's share button uses it, with a
     * different chooser title.
     */
    private void shareVideo(MediaFile mediaFile, View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile.getFile().getAbsolutePath()));
        context.startActivity(Intent.createChooser(share, "Share video"));
    }

    /**
     * Builds and shows a full-screen translucent dialog for one video, with title,
     * send-to-package, delete, share and back controls, then a VideoView that plays and loops once
     * it is prepared. position is the adapter index captured at bind time, and it is the entry the
     * delete button removes from items.
     */
    private void showVideoDialog(MediaFile mediaFile, int position, View dialogView, View view) {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_video_full_screen_sent);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        TextView title = dialog.findViewById(R.id.title_video);
        title.setText(mediaFile.getName());
        // Targets a single app package; if no activity handles the intent, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        dialog.findViewById(R.id.sharetostatus).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
                whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + mediaFile.getFile().getAbsolutePath()));
                // This second setType call replaces the "text/plain" type set above, so the intent
                // goes out typed as a video.
                whatsappIntent.setType("video/mp4");
                // Gives the receiving app read access to the stream URI.
                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.findViewById(R.id.delete_video).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The list entry is removed only when File.delete returns true, so a failed delete
                // leaves both the file and the row in place.
                if (mediaFile.getFile().delete()) {
                    items.remove(position);
                    // notifyDataSetChanged redraws every row, so the remaining items rebind at
                    // their shifted positions.
                    notifyDataSetChanged();
                    Toast.makeText(context, "File Deleted", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.findViewById(R.id.share).setOnClickListener(shareView -> shareVideo(mediaFile, shareView));
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final FrameLayout videoViewWrapper = dialog.findViewById(R.id.videoViewWrapper);

        // Detaches the row's pre-inflated view from any parent it is still attached to.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        final VideoView videoView = dialog.findViewById(R.id.video_full);

        MediaController mediaController = new MediaController(context, false);
        // Playback starts only once the media is prepared; show(0) keeps the controller visible
        // with no timeout, and looping restarts the video when it ends.
        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
            mediaController.show(0);
            mediaPlayer.setLooping(true);
        });

        videoView.setMediaController(mediaController);
        // Links the controller and the view in both directions so the controller's buttons drive
        // this VideoView.
        mediaController.setMediaPlayer(videoView);
        videoView.setVideoURI(Uri.fromFile(mediaFile.getFile()));
        videoView.requestFocus();

        ((ViewGroup) mediaController.getParent()).removeView(mediaController);

        if (videoViewWrapper.getParent() != null) {
            videoViewWrapper.removeView(mediaController);
        }
        // The controller, taken out of its previous parent just above, is added inside the wrapper
        // frame so it sits within the dialog layout.
        videoViewWrapper.addView(mediaController);

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the content behind the translucent dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Applied after the attributes so the dialog window fills the whole screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        final MediaFile mediaFile = items.get(position);
        // Glide decodes a frame of the video file as a bitmap for the row thumbnail.
        Glide.with(context).asBitmap().load(mediaFile.getFile()).into(holder.thumbnailView);
        holder.titleView.setText(mediaFile.getName());
        holder.shareButton.setOnClickListener(view -> shareVideoFromRow(mediaFile, view));
        // Follows the same rule as the dialog: the row is removed only if the file was deleted,
        // using the position captured at this bind.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mediaFile.getFile().delete()) {
                    items.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Video Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to Delete File", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Inflated again on every bind, with no parent, and handed to the dialog method for this
        // row.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen_sent, null);
        holder.linearClickLayout.setOnClickListener( view -> showVideoDialog(mediaFile, position, dialogView, view) );
    }

    @Override
    public int getItemCount() {
        // Reflects deletions at once, since items is the same list the delete handlers shrink.
        return items.size();
    }
}
