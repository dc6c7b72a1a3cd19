package com.belvadex.status.saver.videostatus.StickerView;

import android.view.MotionEvent;

/**
 * Receives the down, move and up touches on a sticker icon, each with the triggering
 * touch event.
 */
public interface StickerActionListener {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
