package com.belvadex.status.saver.videostatus.StickerView;

import android.view.MotionEvent;

/**
 * Flip does nothing here; zoom and delete go to the sticker view.
 */
public class DefaultStickerActionHandler implements StickerActionListener {

    @Override
    public void onFlipAction(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onZoomAction(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onDeleteAction(StickerView stickerView, MotionEvent event) {
        // Delete is reported only when a listener is set, and passes the current sticker along.
        if (stickerView.getOnStickerOperationListener() != null)
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());

    }
}
