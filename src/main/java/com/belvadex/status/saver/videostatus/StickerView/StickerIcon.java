/*
 * Corner handle that is both a drawable item and a touch target. StickerView writes x and y from
 * the current sticker's corners before drawing or hit-testing, and the handle passes each touch
 * phase to the action set with setIconEvent, if one is set.
 */
package com.belvadex.status.saver.videostatus.StickerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A handle drawn at one corner of the current sticker; its touches go to its icon event.
 * Positions: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
 */
public class StickerIcon extends StickerItem implements StickerActionListener {

    /**
     * Hit radius and drawn circle radius in view pixels; the drawable fills a square RADIUS wide,
     * half the circle's diameter.
     */
    static final float RADIUS = 30f;
    private final int position;
    private StickerActionListener iconEvent;
    /**
     * Centre on the view, written by StickerView's placeIcon, so these stay stale until a draw or
     * a down places the icon.
     */
    float x;
    float y;

    public StickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    public void setIconEvent(StickerActionListener iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getPosition() {
        return position;
    }

    /**
     * Circular test: a touch 18 px right and 24 px down from the centre is exactly 30 away and
     * still hits.
     */
    boolean isHit(float touchX, float touchY) {
        return Math.hypot(touchX - x, touchY - y) <= RADIUS;
    }

    void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, RADIUS, paint);
        drawable.setBounds(Math.round(x - RADIUS / 2), Math.round(y - RADIUS / 2), Math.round(x + RADIUS / 2), Math.round(y + RADIUS / 2));
        drawable.draw(canvas);
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // With no action set, the handle still takes the gesture but does nothing with it.
        if (iconEvent != null) iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionUp(stickerView, event);
    }
}
