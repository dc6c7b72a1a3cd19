/*
 * Keeps stickers drawn above the FrameLayout's children, plus at most one current sticker with its
 * border and corner icons. A down tests the current sticker's icons first, else reselects the
 * topmost sticker under the finger; moves then drag the sticker or go to the hit icon's action,
 * which calls back into zoom, flip or remove. Every gesture rebuilds the matrix from downMatrix,
 * the pose saved at the down.
 */
package com.belvadex.status.saver.videostatus.StickerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over its children: a touch selects one, a drag moves it, and the corner icons
 * of the current sticker zoom/rotate, delete or flip it.
 */
public class StickerView extends FrameLayout {

    /**
     * Bit flag tested with & in flipCurrentSticker, the only direction that method acts on.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    /**
     * List order is draw order, so later stickers cover earlier ones, and hit tests scan from the
     * end to find the topmost.
     */
    private final List<StickerItem> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of the current sticker's matrix at the last down; moves and zooms restart from it on
     * each event, so offsets never add up twice.
     */
    private final Matrix downMatrix = new Matrix();
    private StickerItem currentSticker;
    private StickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean iconsVisible = true;
    private boolean locked;
    /**
     * Down point, the sticker's centre, and the down point's distance and angle from that centre;
     * the last four are set only when a down can hit an icon.
     */
    private float downX, downY, midX, midY, oldDistance, oldRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.argb(128, 0, 0, 0));
        borderPaint.setStrokeWidth(2f);
    }

    /**
     * Adds the sticker at the centre (position 1, the only one used), scaled to fit half the view,
     * and makes it current. Before the first layout the call is posted.
     */
    public void addSticker(final StickerItem sticker, final int position) {
        // Before layout getWidth() is 0, which would make the scale 0; the posted call repeats
        // this check after layout.
        if (!isLaidOut()) {
            post(new Runnable() {
                @Override
                public void run() {
                    addSticker(sticker, position);
                }
            });
            return;
        }
        // Example: view 1000x800, sticker 200x100: scale = min(500/200, 400/100) = 2.5, so it
        // shows 500x250. The translate puts it at 400,350; scaling about the view centre keeps it
        // centred, left edge 500 + (400 - 500) * 2.5 = 250.
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** The border and icons of the current sticker show only while visible and unlocked. */
    public void setIconsVisible(boolean iconsVisible) {
        this.iconsVisible = iconsVisible;
        invalidate();
    }

    /** A locked view ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void removeCurrentSticker() {
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    public void flipCurrentSticker(int direction) {
        // Toggling means a second flip undoes the first; the matrix is untouched, so corners and
        // icons stay put.
        if (currentSticker != null && (direction & FLIP_HORIZONTALLY) != 0) {
            currentSticker.flippedHorizontally = !currentSticker.flippedHorizontally;
            invalidate();
        }
    }

    /** Scales and turns the current sticker about its centre as the touch moves from the down point. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) return;
        // Example, y pointing down: down 100 px right of the centre, move to 200 px below it:
        // scale 200/100 = 2, angle 90 - 0 = 90, a clockwise quarter turn.
        float dx = event.getX() - midX, dy = event.getY() - midY;
        float scale = (float) Math.hypot(dx, dy) / oldDistance;
        // No invalidate here; onTouchEvent redraws after the icon action returns.
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, midX, midY);
        currentSticker.matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx)) - oldRotation, midX, midY);
    }

    /** Drawn here rather than in onDraw, so View.draw(canvas) of a FrameLayout captures them. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (StickerItem sticker : stickers) sticker.draw(canvas);
        // Stickers always draw; only the border and icons depend on selection, visibility and
        // lock.
        if (currentSticker == null || !iconsVisible || locked) return;
        // Pairs 0,1 left-top, 2,3 right-top, 4,5 left-bottom, 6,7 right-bottom; the lines are top,
        // left, right, bottom.
        float[] p = currentSticker.getCornerPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        for (StickerIcon icon : icons) {
            placeIcon(icon, p);
            icon.draw(canvas, borderPaint);
        }
    }

    /**
     * Position must be 0 to 3, or the index runs past the eight-value corner array.
     */
    private void placeIcon(StickerIcon icon, float[] corners) {
        icon.x = corners[icon.getPosition() * 2];
        icon.y = corners[icon.getPosition() * 2 + 1];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false at the down means the rest of that gesture is not delivered here.
        if (locked) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                currentIcon = null;
                if (currentSticker != null && iconsVisible) {
                    float[] p = currentSticker.getCornerPoints();
                    for (StickerIcon icon : icons) {
                        placeIcon(icon, p);
                        // No break: where circles overlap, the last matching icon in the list
                        // wins.
                        if (icon.isHit(downX, downY)) currentIcon = icon;
                    }
                    // Midpoint of the left-top and right-bottom corners is the centre under the
                    // translate, scale and rotate used here.
                    midX = (p[0] + p[6]) / 2;
                    midY = (p[1] + p[7]) / 2;
                    oldDistance = (float) Math.hypot(downX - midX, downY - midY);
                    oldRotation = (float) Math.toDegrees(Math.atan2(downY - midY, downX - midX));
                }
                if (currentIcon == null) {
                    currentSticker = null;
                    // Only when no icon was hit: the scan from the end picks the topmost sticker
                    // whose corner bounding box holds the point; a rotated sticker's box is larger
                    // than the sticker.
                    for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                        if (stickers.get(i).contains(downX, downY)) currentSticker = stickers.get(i);
                    }
                }
                // A down on empty space clears the selection, redraws without a border and
                // declines the gesture.
                if (currentSticker == null) {
                    invalidate();
                    return false;
                }
                downMatrix.set(currentSticker.matrix);
                if (currentIcon != null) currentIcon.onActionDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                } else if (currentSticker != null) {
                    // Drag is absolute from the down: reset to downMatrix, then shift by the total
                    // finger offset.
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) currentIcon.onActionUp(this, event);
                currentIcon = null;
                break;
        }
        // Redraw after every event, including moves handled by an icon action.
        invalidate();
        return true;
    }
}
