/*
 * Computes the axis-aligned bounding rectangle of a flat array of x,y pairs, rounding each
 * coordinate to one decimal place first.
 */
package com.belvadex.status.saver.videostatus.StickerView;

import android.graphics.RectF;

class PointsBounds {

    public static void computeBounds(RectF bounds, float[] points) {
        // Inverted infinities let the first pair set every edge, and a trailing odd value is
        // ignored.
        bounds.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        for (int i = 1; i < points.length; i += 2) {
            float x = (float) Math.round(points[i - 1] * 10) / 10;
            float y = (float) Math.round(points[i] * 10) / 10;
            bounds.left = x < bounds.left ? x : bounds.left;
            bounds.top = y < bounds.top ? y : bounds.top;
            bounds.right = x > bounds.right ? x : bounds.right;
            bounds.bottom = y > bounds.bottom ? y : bounds.bottom;
        }
        bounds.sort();
    }
}
