package com.belvadex.status.saver.videostatus.Utils;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

// Shared state and drawing of the cube, flip, roll, split and block transitions that the
// FlipFrameUtils setup* methods configure. Progress 0 shows the first image, frameCount the second.
public class FlipAnimation {
    public static int partCount;
    // 0: pieces are columns turning about the Y axis; any other value: rows turning about X.
    public static int direction;
    public static Camera camera;
    public static Matrix matrix;
    public static int frameCount = 20;

    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private static float progress;
    private static Bitmap firstBitmap;
    private static Bitmap secondBitmap;

    public static void reset() {
        frameCount = 20;
        progress = 0;
        firstBitmap = null;
        secondBitmap = null;
    }

    public static void setRollProgress(float p) {
        progress = p;
    }

    public static void setFrameProgress(float p) {
        progress = p;
    }

    public static void setSplitProgress(float p) {
        progress = p;
    }

    public static void initRollBitmaps(Bitmap from, Bitmap to) {
        firstBitmap = from;
        secondBitmap = to;
    }

    public static void initSplitBitmaps(Bitmap from, Bitmap to) {
        firstBitmap = from;
        secondBitmap = to;
    }

    public static void drawFlip(Bitmap from, Bitmap to, Canvas canvas, boolean cube) {
        drawStrips(from, to, canvas, cube ? 'c' : 'f');
    }

    public static void drawRoll(Canvas canvas) {
        drawStrips(firstBitmap, secondBitmap, canvas, 'r');
    }

    public static void drawSplit(Canvas canvas) {
        drawStrips(firstBitmap, secondBitmap, canvas, 's');
    }

    // A partCount x partCount grid of tiles, each flipping like a card, starting one after the
    // other from the top-left corner.
    public static void drawBlocks(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        int n = partCount;
        float t = time(), pw = canvas.getWidth() / (float) n, ph = canvas.getHeight() / (float) n;
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                float delay = 0.5f * (r + c) / (2f * (n - 1));
                drawCard(canvas, firstBitmap, secondBitmap, c * pw, r * ph, pw, ph, clamp((t - delay) / 0.5f));
            }
        }
    }

    // partCount strips (columns or rows by direction); family c = cube, f = flip, r = roll
    // (cubes one after the other), s = split (cubes turning opposite ways, drawn apart mid-way).
    private static void drawStrips(Bitmap from, Bitmap to, Canvas canvas, char family) {
        canvas.drawColor(Color.BLACK);
        int n = partCount;
        boolean columns = direction == 0;
        float t = time();
        float pw = canvas.getWidth() / (columns ? (float) n : 1f);
        float ph = canvas.getHeight() / (columns ? 1f : (float) n);
        for (int k = 0; k < n; k++) {
            float left = columns ? k * pw : 0, top = columns ? 0 : k * ph;
            if (family == 'f') {
                drawCard(canvas, from, to, left, top, pw, ph, t);
            } else if (family == 'r') {
                drawCube(canvas, from, to, left, top, pw, ph, clamp(t * (1 + (n - 1f) / n) - (float) k / n), false, 1);
            } else if (family == 's') {
                drawCube(canvas, from, to, left, top, pw, ph, t, k % 2 == 1, 1 - 0.2f * (float) Math.sin(Math.PI * t));
            } else {
                drawCube(canvas, from, to, left, top, pw, ph, t, false, 1);
            }
        }
    }

    // Two faces of a cube sharing an edge that runs across the cell, from its far end to its near
    // end (reversed: the other way), each face turning away from the viewer about that edge.
    private static void drawCube(Canvas canvas, Bitmap from, Bitmap to, float left, float top,
                                 float pw, float ph, float t, boolean reversed, float scale) {
        float start = direction == 0 ? left : top, length = direction == 0 ? pw : ph;
        float edge = reversed ? start + length * t : start + length * (1 - t);
        float fromHinge = reversed ? 0 : length, sign = reversed ? -1 : 1, angle = 90 * t;
        if (t < 0.5f) {
            drawPiece(canvas, to, left, top, pw, ph, length - fromHinge, edge, -sign * (90 - angle), scale);
            drawPiece(canvas, from, left, top, pw, ph, fromHinge, edge, sign * angle, scale);
        } else {
            drawPiece(canvas, from, left, top, pw, ph, fromHinge, edge, sign * angle, scale);
            drawPiece(canvas, to, left, top, pw, ph, length - fromHinge, edge, -sign * (90 - angle), scale);
        }
    }

    // A card turning about the cell's centre line: the first image turns away to edge-on, then
    // the second turns in from edge-on.
    private static void drawCard(Canvas canvas, Bitmap from, Bitmap to, float left, float top,
                                 float pw, float ph, float t) {
        float length = direction == 0 ? pw : ph, centre = (direction == 0 ? left : top) + length / 2;
        if (t < 0.5f) {
            drawPiece(canvas, from, left, top, pw, ph, length / 2, centre, 180 * t, 1);
        } else {
            drawPiece(canvas, to, left, top, pw, ph, length / 2, centre, -180 * (1 - t), 1);
        }
    }

    /**
     * Draws the cell (left, top, pw, ph) of the image, centre-cropped to the canvas, turned by
     * angle degrees about the line that lies hinge pixels into the cell along the motion and is
     * placed at canvas position at; then scaled about the cell's centre. The four corners are
     * projected with a viewer 2 * max(W, H) in front of the canvas and the piece is drawn through
     * matrix.setPolyToPoly.
     */
    private static void drawPiece(Canvas canvas, Bitmap bitmap, float left, float top, float pw, float ph,
                                  float hinge, float at, float angle, float scale) {
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        if (Math.abs(cos) < 0.001f) {
            return;
        }
        boolean columns = direction == 0;
        float distance = 2f * Math.max(canvas.getWidth(), canvas.getHeight());
        float middle = columns ? left + pw / 2 : top + ph / 2;
        float across = columns ? top + ph / 2 : left + pw / 2;
        float[] src = {0, 0, pw, 0, pw, ph, 0, ph};
        float[] dst = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float d = (columns ? src[i] : src[i + 1]) - hinge;
            float v = (columns ? top + src[i + 1] : left + src[i]) - across;
            float f = distance / (distance - d * sin);
            float u = middle + (at + d * cos * f - middle) * scale;
            v = across + v * f * scale;
            dst[i] = columns ? u : v;
            dst[i + 1] = columns ? v : u;
        }
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, sourceRect(bitmap, canvas, left, top, pw, ph), new RectF(0, 0, pw, ph), paint);
        canvas.restore();
    }

    // The part of the bitmap that shows in the canvas rectangle when the bitmap is centre-cropped
    // to the canvas.
    private static Rect sourceRect(Bitmap bitmap, Canvas canvas, float left, float top, float pw, float ph) {
        float k = Math.max(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
        float ox = (bitmap.getWidth() - canvas.getWidth() / k) / 2, oy = (bitmap.getHeight() - canvas.getHeight() / k) / 2;
        return new Rect(Math.round(ox + left / k), Math.round(oy + top / k),
                Math.round(ox + (left + pw) / k), Math.round(oy + (top + ph) / k));
    }

    private static float time() {
        return clamp(progress / frameCount);
    }

    private static float clamp(float t) {
        return Math.max(0, Math.min(1, t));
    }
}
