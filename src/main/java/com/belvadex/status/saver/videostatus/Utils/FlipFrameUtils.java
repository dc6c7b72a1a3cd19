/*
 * Produces the frames of image-to-image transitions (roll, cube, split, flip, block) as new
 * bitmaps sized to EditImageActivity's output, and also creates folders under its temp directory.
 * Each transition has a setup method that writes partCount, direction, a fresh Camera and Matrix
 * into FlipAnimation's static fields, and for roll, split and block also hands over the two
 * images. Its frame method then sets a progress value and has FlipAnimation draw onto a canvas
 * backed by the new bitmap. Because that state is static and shared, a setup must run before its
 * frames, and another setup in between changes what later frames draw. Reverse variants count
 * progress down from frameCount and swap the two images.
 */
package com.belvadex.status.saver.videostatus.Utils;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.belvadex.status.saver.videostatus.Activity.EditImageActivity;

import java.io.File;

// setup* methods configure FlipAnimation for a pair of bitmaps; *Frame methods render one frame of that transition.
public class FlipFrameUtils {
    /**
     * Creates the named folder under EditImageActivity.tempDir if it is missing. The result of
     * mkdirs is not checked, so the returned File may not exist on disk.
     */
    public static File getDirectory(String folderName) {
        File file = new File(EditImageActivity.tempDir, folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Creates a per-index subfolder inside getDirectory(folderName), so both levels exist after
     * the call unless mkdirs fails, which is again not checked.
     */
    public static File getImageDirectory(String folderName, int i) {
        // %03d pads to at least three digits without truncating: i = 7 gives "IMG_007", i = 1234
        // gives "IMG_1234", and i = -5 gives "IMG_-05".
        File file = new File(getDirectory(folderName), String.format("IMG_%03d", i));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * The bitmap arguments are unused here. drawRoll reads the bitmaps that setupRollVertical
     * passed to initRollBitmaps, so the setup call must come first. Every frame allocates a new
     * outputWidth x outputHeight ARGB_8888 bitmap, which the caller owns.
     */
    public static Bitmap rollVerticalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setRollProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawRoll(new Canvas(frame));
        return frame;
    }
    public static void setupRollVertical(Bitmap from, Bitmap to) {
        // The only difference from setupRollHorizontal is direction 1 instead of 0, so the choice
        // between vertical and horizontal is made here, not in the frame method.
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 1;
        // A new Camera and Matrix on every setup keep transforms left from an earlier transition
        // from leaking into this one.
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        FlipAnimation.initRollBitmaps(from, to);
    }
    /**
     * Same body as rollVerticalFrame; which roll is drawn depends only on the most recent setup
     * call.
     */
    public static Bitmap rollHorizontalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setRollProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawRoll(new Canvas(frame));
        return frame;
    }
    public static void setupRollHorizontal(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 0;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        FlipAnimation.initRollBitmaps(from, to);
    }
    public static Bitmap rollHorizontalReverseFrame(Bitmap from, Bitmap to, int i) {
        // Progress runs backwards: with frameCount = 30, i = 0 sets progress 30 and i = 30 sets 0.
        // The order swap in setupRollHorizontalReverse then makes it end on the second image.
        FlipAnimation.setRollProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawRoll(new Canvas(frame));
        return frame;
    }
    public static void setupRollHorizontalReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 0;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        // Passing (to, from) instead of (from, to) is what pairs with the counted-down progress to
        // produce the reverse roll.
        FlipAnimation.initRollBitmaps(to, from);
    }
    public static Bitmap cubeVerticalReverseFrame(Bitmap from, Bitmap to, int i) {
        // Counts progress down from frameCount, like the other reverse frames.
        FlipAnimation.setFrameProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        // Cube and flip frames get their images directly from these arguments, so swapping them
        // here takes the place of the swapped init call that roll, split and block setups use.
        FlipAnimation.drawFlip(to, from, new Canvas(frame), true);
        return frame;
    }
    /**
     * No images are stored here; the setup arguments are unused because drawFlip receives the
     * bitmaps on every frame.
     */
    public static void setupCubeVerticalReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap cubeVerticalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        // The trailing true is the only difference from flipVerticalFrame, which passes false, so
        // this flag picks the cube drawing over the flat flip.
        FlipAnimation.drawFlip(from, to, new Canvas(frame), true);
        return frame;
    }
    public static void setupCubeVertical(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap cubeSideFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawFlip(from, to, new Canvas(frame), true);
        return frame;
    }
    public static void setupCubeSide(Bitmap from, Bitmap to) {
        // Side variants use partCount 1 and direction 8, unlike the 8 parts and direction 0 or 1
        // of the other setups.
        FlipAnimation.partCount = 1;
        FlipAnimation.direction = 8;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap cubeSideReverseFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawFlip(to, from, new Canvas(frame), true);
        return frame;
    }
    public static void setupCubeSideReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 1;
        FlipAnimation.direction = 8;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    /**
     * Counts progress down from frameCount so the split plays backwards; drawSplit takes only the
     * canvas and uses the images from setupSplitVerticalReverse.
     */
    public static Bitmap splitVerticalReverseFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setSplitProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawSplit(new Canvas(frame));
        return frame;
    }
    public static void setupSplitVerticalReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        // Images go in reversed order (to, from), matching the counted-down progress in
        // splitVerticalReverseFrame.
        FlipAnimation.initSplitBitmaps(to, from);
    }
    /**
     * Returns a constant, so any check on it always passes.
     */
    public static final boolean isEnabled() {
        return true;
    }
    public static Bitmap splitHorizontalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setSplitProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawSplit(new Canvas(frame));
        return frame;
    }
    /**
     * StringBuilder.append writes the text "null" when str is null, so a null argument gives a
     * four-character builder rather than an exception.
     */
    public static StringBuilder stringBuilderOf(String str) {
        return new StringBuilder().append(str);
    }
    public static void setupSplitHorizontal(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 0;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        // splitHorizontalFrame takes no images itself, so this call must come first or drawSplit
        // works with whatever was stored before.
        FlipAnimation.initSplitBitmaps(from, to);
    }
    public static Bitmap flipVerticalReverseFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        // false selects the flat flip; the swapped (to, from) pairs with the counted-down progress
        // for the reverse direction.
        FlipAnimation.drawFlip(to, from, new Canvas(frame), false);
        return frame;
    }
    public static void setupFlipVerticalReverse(Bitmap from, Bitmap to) {
        // Assignment order does not matter; the values are the same as in setupFlipVertical, so
        // only the frame method tells the two apart.
        FlipAnimation.direction = 1;
        FlipAnimation.partCount = 8;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap flipVerticalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawFlip(from, to, new Canvas(frame), false);
        return frame;
    }
    public static void setupFlipVertical(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap flipSideFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawFlip(from, to, new Canvas(frame), false);
        return frame;
    }
    public static void setupFlipSide(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 1;
        FlipAnimation.direction = 8;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap flipHorizontalReverseFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawFlip(to, from, new Canvas(frame), false);
        return frame;
    }
    /**
     * Direction 0 makes this the horizontal counterpart of setupFlipVerticalReverse.
     */
    public static void setupFlipHorizontalReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 0;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
    }
    public static Bitmap blockVerticalReverseFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        // drawBlocks receives only a canvas, so the images it draws come from FlipAnimation's
        // static state filled by the block setups.
        FlipAnimation.drawBlocks(new Canvas(frame));
        return frame;
    }
    public static void setupBlockVerticalReverse(Bitmap from, Bitmap to) {
        // Blocks use 4 parts instead of 8, yet load their images through initRollBitmaps, the same
        // store the roll transitions use.
        FlipAnimation.partCount = 4;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        FlipAnimation.initRollBitmaps(to, from);
    }
    public static Bitmap blockVerticalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawBlocks(new Canvas(frame));
        return frame;
    }
    public static void setupBlockVertical(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 4;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        // Must run before blockVerticalFrame, because the frame method passes no images of its
        // own.
        FlipAnimation.initRollBitmaps(from, to);
    }
    public static Bitmap blockHorizontalFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawBlocks(new Canvas(frame));
        return frame;
    }
    public static void setupBlockHorizontal(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 4;
        FlipAnimation.direction = 0;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        // Same as setupBlockVertical except direction 0.
        FlipAnimation.initRollBitmaps(from, to);
    }
    public static Bitmap blockHorizontalReverseFrame(Bitmap from, Bitmap to, int i) {
        FlipAnimation.setFrameProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawBlocks(new Canvas(frame));
        return frame;
    }
    public static void setupBlockHorizontalReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 4;
        FlipAnimation.direction = 0;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        FlipAnimation.initRollBitmaps(to, from);
    }
    public static Bitmap rollVerticalReverseFrame(Bitmap from, Bitmap to, int i) {
        // Counts down from frameCount; together with the (to, from) order in
        // setupRollVerticalReverse it plays the vertical roll backwards.
        FlipAnimation.setRollProgress(FlipAnimation.frameCount - i);
        Bitmap frame = Bitmap.createBitmap(EditImageActivity.outputWidth, EditImageActivity.outputHeight, Bitmap.Config.ARGB_8888);
        FlipAnimation.drawRoll(new Canvas(frame));
        return frame;
    }
    public static void setupRollVerticalReverse(Bitmap from, Bitmap to) {
        FlipAnimation.partCount = 8;
        FlipAnimation.direction = 1;
        FlipAnimation.camera = new Camera();
        FlipAnimation.matrix = new Matrix();
        // Reversed image order, matching rollVerticalReverseFrame's countdown.
        FlipAnimation.initRollBitmaps(to, from);
    }
}
