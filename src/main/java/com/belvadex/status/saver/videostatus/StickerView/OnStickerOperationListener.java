/*
 * Callback StickerView's owner sets to hear when a zoom gesture ends.
 */
package com.belvadex.status.saver.videostatus.StickerView;

public interface OnStickerOperationListener {

    void onStickerZoomFinished(StickerItem sticker);
}
