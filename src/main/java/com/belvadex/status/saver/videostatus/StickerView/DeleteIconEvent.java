package com.belvadex.status.saver.videostatus.StickerView;

import android.view.MotionEvent;

/**
 * On release, the current sticker is removed.
 */
public class DeleteIconEvent implements StickerActionListener {

    @Override
    public void onFlipAction(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onZoomAction(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onDeleteAction(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
