/*
 * Opens a full-screen preview dialog when a status card is tapped, and picks an image layout or a
 * video layout from the end of the item's path. The listener keeps the adapter and reads
 * adapter.statuses at click time, so every control acts on whatever item is at the stored position
 * in that list at that moment. Both layouts get the same four controls: a package-bound SEND
 * intent, save through StatusUtils.saveFile, share through StatusUtils.shareFile, and back. The
 * video branch also sets up a looping VideoView with a MediaController, and both branches end by
 * centering and sizing the window before showing it.
 */
package com.belvadex.status.saver.Android11;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.belvadex.status.saver.R;

class PreviewClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the item list, the context and the fragment that starts activities for
     * every action below.
     */
    final RecentStatusAdapter adapter;
    /**
     * Precondition: this must still be a valid index into adapter.statuses when a control is
     * clicked, because the guards below only rule out an empty list.
     */
    final int position;
    /**
     * A pre-inflated video layout from the adapter; onClick only detaches it from any parent it
     * has.
     */
    final View view;

    PreviewClickListener(RecentStatusAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    /**
     * Shares the item at position through StatusUtils, passing a URI built by getFileUri together
     * with the raw path; an empty list does nothing.
     */
    private void shareImage(int position, View view) {
        if (adapter.statuses.size() > 0) {
            StatusUtils.shareFile(adapter.fragment.getContext(), StatusUtils.getFileUri(adapter.fragment.getContext(), adapter.statuses.get(position).getPath()), adapter.statuses.get(position).getPath());
        }
    }

    /**
     * Runs the same steps as shareImage; the video branch binds it to its share button.
     */
    private void shareVideo(int position, View view) {
        if (adapter.statuses.size() > 0) {
            StatusUtils.shareFile(adapter.fragment.getContext(), StatusUtils.getFileUri(adapter.fragment.getContext(), adapter.statuses.get(position).getPath()), adapter.statuses.get(position).getPath());
        }
    }

    public void onClick(View view) {
        // Declared final because the back buttons' inner listeners capture it to dismiss it, while
        // window and attributes are set in both branches and used after them.
        final Dialog dialog;
        Window window;
        android.view.WindowManager.LayoutParams attributes;
        // The pattern is anchored with $ and is case-sensitive, so only a listed lowercase
        // extension at the very end selects the video branch; for example a path ending in .jpg,
        // or in .MP4, gets the image dialog.
        if (StatusUtils.firstMatch(adapter.statuses.get(position).getPath(), "((\\.mp4|\\.webm|\\.ogg|\\.mpK|\\.avi|\\.mkv|\\.flv|\\.mpg|\\.wmv|\\.vob|\\.ogv|\\.mov|\\.qt|\\.rm|\\.rmvb|\\.asf|\\.m4p|\\.m4v|\\.mp2|\\.mpeg|\\.mpe|\\.mpv|\\.m2v|\\.3gp|\\.f4p|\\.f4a|\\.f4b|\\.f4v)$)").isEmpty()) {
            // Theme_Translucent_NoTitleBar gives the dialog a see-through background; it is sized
            // to full screen after the branches.
            dialog = new Dialog(adapter.fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            // FEATURE_NO_TITLE must be requested before setContentView, or the
            // framework throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_image_full_screen);
            window = dialog.getWindow();
            // This attributes object is edited after both branches and written back through
            // window.setAttributes.
            attributes = window.getAttributes();
            ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
            // Glide loads the path string as given, which for items built by the fragment's
            // loaders is a content URI string from the granted tree.
            Glide.with(adapter.fragment.getContext()).load(adapter.statuses.get(position).getPath()).into(imageView);
            ((ImageView) dialog.findViewById(R.id.sharetostatus)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // setPackage binds the SEND intent to a single app, so no chooser appears; if
                    // that app is absent, startActivity throws ActivityNotFoundException and a
                    // toast is shown instead.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.TEXT", "");
                    // The stored path string is parsed back into a Uri for EXTRA_STREAM.
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse(adapter.statuses.get(position).getPath()));
                    // The second setType overrides the earlier text/plain, so the intent goes out
                    // as image/jpeg; the video dialog sends video/*.
                    intent.setType("image/jpeg");
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiver read the
                    // stream URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        adapter.fragment.startActivity(intent);
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(adapter.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ((ImageView) dialog.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an empty list is ruled out here; any exception from saveFile becomes a
                    // long failure toast instead of a crash.
                    if (adapter.statuses.size() > 0) {
                        try {
                            StatusUtils.saveFile(adapter.fragment.getContext(), adapter.statuses.get(position).getPath());
                            Toast.makeText(adapter.fragment.getContext(), "Saved Success", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(adapter.fragment.getContext(), "Sorry we can't move file.try with other file.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            ((ImageView) dialog.findViewById(R.id.share)).setOnClickListener(v -> shareImage(position, v));
            ((ImageView) dialog.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog = new Dialog(adapter.fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.view_video_full_screen);
            window = dialog.getWindow();
            attributes = window.getAttributes();
            ((ImageView) dialog.findViewById(R.id.sharetostatus)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.TEXT", "");
                    intent.putExtra("android.intent.extra.STREAM", Uri.parse(adapter.statuses.get(position).getPath()));
                    intent.setType("video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        adapter.fragment.startActivity(intent);
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(adapter.fragment.getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            ((ImageView) dialog.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.statuses.size() > 0) {
                        try {
                            StatusUtils.saveFile(adapter.fragment.getContext(), adapter.statuses.get(position).getPath());
                            Toast.makeText(adapter.fragment.getContext(), "Saved Success", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(adapter.fragment.getContext(), "Sorry we can't move file.try with other file.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            ((ImageView) dialog.findViewById(R.id.share)).setOnClickListener(v -> shareVideo(position, v));
            ((ImageView) dialog.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.videoViewWrapper);
            // Only the pre-inflated layout from the adapter is detached; the dialog shows its own
            // copy of the same layout, inflated through setContentView.
            if (this.view.getParent() != null) {
                ((ViewGroup) this.view.getParent()).removeView(this.view);
            }
            VideoView videoView = (VideoView) dialog.findViewById(R.id.video_full);
            // Passing false leaves out the fast-forward and rewind buttons.
            MediaController mediaController = new MediaController(adapter.fragment.getContext(), false);
            // Runs once the media is prepared: playback starts, show(0) keeps the controls visible
            // with no timeout, and looping replays the clip until the dialog is dismissed.
            videoView.setOnPreparedListener(mp -> {
                mp.start();
                mediaController.show(0);
                mp.setLooping(true);
            });
            // The view and the controller are linked in both directions, so the controls drive
            // this view's playback.
            videoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(videoView);
            // setVideoURI starts preparing the media asynchronously, and the prepared listener
            // above then starts playback.
            videoView.setVideoURI(Uri.parse(adapter.statuses.get(position).getPath()));
            videoView.requestFocus();
            ((ViewGroup) mediaController.getParent()).removeView(mediaController);
            if (frameLayout.getParent() != null) {
                frameLayout.removeView(mediaController);
            }
            // The controller is placed inside the wrapper so it draws within the dialog layout
            // over the video.
            frameLayout.addView(mediaController);
        }
        // Clearing FLAG_BLUR_BEHIND stops the window behind from being blurred.
        attributes.gravity = Gravity.CENTER;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(attributes);
        // MATCH_PARENT in both directions makes the dialog full screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
