package com.belvadex.status.saver.videostatus.StickerView;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * One sticker: a drawable at its intrinsic size, placed on the view by its matrix.
 */
public class StickerItem {

    Drawable drawable;
    final Matrix matrix = new Matrix();
    boolean flippedHorizontally;

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
    }

    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Corners left-top, right-top, left-bottom, right-bottom (x, y pairs) on the view; a flip
     * leaves them in place, so the icons keep their corners.
     */
    float[] getCornerPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        RectF bounds = new RectF();
        PointsBounds.computeBounds(bounds, getCornerPoints());
        return bounds.contains(x, y);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) canvas.scale(-1, 1, getWidth() / 2f, 0);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
