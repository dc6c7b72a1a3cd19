package com.belvadex.status.saver.videostatus.StickerView;

import android.view.MotionEvent;

/**
 * Receives the flip, zoom and delete gestures raised on a sticker view, each with the triggering
 * touch event.
 */
public interface StickerActionListener {

    void onFlipAction(StickerView stickerView, MotionEvent event);

    void onZoomAction(StickerView stickerView, MotionEvent event);

    void onDeleteAction(StickerView stickerView, MotionEvent event);
}
