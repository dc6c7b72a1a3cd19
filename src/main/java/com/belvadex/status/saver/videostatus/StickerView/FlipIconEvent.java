/*
 * Icon action that ignores the down and move phases and acts once per release; the StickerIcon it
 * is set on forwards every phase.
 */
package com.belvadex.status.saver.videostatus.StickerView;

import android.view.MotionEvent;

/**
 * On release, the current sticker is mirrored left to right.
 */
public class FlipIconEvent implements StickerActionListener {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Each release toggles the sticker's flip flag, so a second tap restores it; the flag
        // changes only the drawing, not the corner points.
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
