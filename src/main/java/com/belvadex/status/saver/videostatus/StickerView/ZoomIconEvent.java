package com.belvadex.status.saver.videostatus.StickerView;

import android.view.MotionEvent;

/**
 * A down does nothing here; a move zooms and turns the sticker, and a release is reported.
 */
public class ZoomIconEvent implements StickerActionListener {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // The release is reported only when a listener is set, and passes the current sticker along.
        if (stickerView.getOnStickerOperationListener() != null)
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());

    }
}
