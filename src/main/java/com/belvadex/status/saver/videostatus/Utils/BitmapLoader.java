/*
 * Loads an image from a file path or content URI into a bitmap whose longer side is 800 pixels.
 * loadScaledBitmap resolves the path with resolveFilePath and reads only the dimensions. It then
 * picks a target size that fits within 1920x1080 and decodes with a sample size from
 * calculateInSampleSize. Finally it draws the result scaled to that target, applies the EXIF
 * rotation and resizes it to 800 on the long side.
 */
package com.belvadex.status.saver.videostatus.Utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.belvadex.status.saver.OpenAd.MyApplication;

import java.io.IOException;

public class BitmapLoader {

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it until the
     * subsampled pixel count is at most twice the requested pixels. Example: 4000x3000 to
     * 1440x1080 gives both ratios round(2.78)=3, and 12,000,000/9 = 1,333,333 is under the cap of
     * 3,110,400, so 3 is returned. Images no larger than the request keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Increase the sample size until the decoded image has at most twice the requested pixel count
        for (; totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap; ++inSampleSize) {

        }
        return inSampleSize;
    }

    public static Bitmap loadScaledBitmap(String imagePath) {

        Bitmap loadedImage;
        String realPath = resolveFilePath(imagePath);
        BitmapUtils.logError("SaveTempImages", "..\nBefore : " + imagePath + "\nAfter: " + realPath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, and both
        // calls below run in that mode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(realPath, options);
        loadedImage = BitmapFactory.decodeFile(realPath, options);

        float rotationDegrees;
        int realImageHeight = options.outHeight;
        int realImageWidth = options.outWidth;
        float ratio = (float) realImageWidth / realImageHeight;

        final int MAX_BITMAP_WIDTH = 1920;
        final int MAX_BITMAP_HEIGHT = 1080;
        int reqHeight, reqWidth;

        //Scaling the image to fit within 1920x1080, if required
        if (realImageHeight > MAX_BITMAP_HEIGHT || realImageWidth > MAX_BITMAP_WIDTH) {
            // Keeps the aspect ratio: an image narrower than 16:9 fixes the height, and a wider
            // one fixes the width. Example: 4000x3000 (ratio 1.33) gives 1440x1080, and 4000x1000
            // (ratio 4) gives 1920x480.
            if (ratio < 16f / 9f) {
                reqHeight = MAX_BITMAP_HEIGHT;
                reqWidth = (int) ((float) MAX_BITMAP_HEIGHT / realImageHeight * realImageWidth);
            } else if (ratio > 16f / 9f) {
                reqWidth = MAX_BITMAP_WIDTH;
                reqHeight = (int) ((float) MAX_BITMAP_WIDTH / realImageWidth * realImageHeight);
            } else {
                reqHeight = MAX_BITMAP_HEIGHT;
                reqWidth = MAX_BITMAP_WIDTH;
            }
        } else {
            // Images already within 1920x1080 keep their native size as the target.
            reqHeight = realImageHeight;
            reqWidth = realImageWidth;
        }

        // Determine how much to scale down the image
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Turning bounds-only mode off makes the next decode return pixels, subsampled by
        // inSampleSize.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        // Decode the bitmap
        try {
            // After this decode, outWidth and outHeight hold the decoded, subsampled size, which
            // the scale ratios below rely on.
            loadedImage = BitmapFactory.decodeFile(realPath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // Create an empty bitmap for drawing
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // Calculate the scaling matrix
        float ratioX = reqWidth / (float) options.outWidth;
        // Scaling about the centre maps the decoded size onto the target, and because the source
        // is drawn centred on the canvas, it fills it. Example: a 1333x1000 decode drawn into
        // 1440x1080 scales by about 1.08 on each axis.
        float ratioY = reqHeight / (float) options.outHeight;
        float middleX = reqWidth / 2f;
        float middleY = reqHeight / 2f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(rotatedBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(loadedImage, middleX - loadedImage.getWidth() / 2, middleY - loadedImage.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // Rotate the bitmap to the proper orientation, if we can
        try {
            ExifInterface exif = new ExifInterface(realPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // We only recognize a subset of orientation tag values
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180f;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270f;
                    break;
                // Flipped, transposed and undefined orientations fall through here and get no
                // rotation.
                default:
                    rotationDegrees = 0f;
            }

            BitmapUtils.logWarningMessage("EXIF", "Exif: " + orientation);

            // Create the matrix
            Matrix matrix = new Matrix();
            // With zero degrees the matrix stays identity, so the copy below keeps the pixels as
            // drawn.
            if (rotationDegrees != 0f) {
                matrix.postRotate(rotationDegrees);
                BitmapUtils.logWarningMessage("EXIF", "Exif: " + orientation);
            }

            // Rotate the bitmap
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight(), matrix, true);
        } catch (IOException exception) {
            exception.printStackTrace();
            // When the EXIF data cannot be read, the drawn bitmap is returned at the target size
            // without the final 800-pixel resize.
            return rotatedBitmap;
        }

        int WIDTH = 800;
        int HEIGHT = 800;
        int newWidth = WIDTH, newHeight = HEIGHT;

        // Fits the longer side to 800 and scales the other side in proportion, which also enlarges
        // small images. Example: 1080x1440 becomes 600x800, 1440x1080 becomes 800x600, and a
        // square takes the else branch and becomes 800x800.
        if (rotatedBitmap.getWidth() < rotatedBitmap.getHeight()) {
            newWidth = rotatedBitmap.getWidth() * HEIGHT / rotatedBitmap.getHeight();
            newHeight = HEIGHT;
        } else {
            newWidth = WIDTH;
            newHeight = rotatedBitmap.getHeight() * WIDTH / rotatedBitmap.getWidth();
        }
        rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, newWidth, newHeight, true);
        BitmapUtils.logWarning("ReSizeBitmap", "Width : " + newWidth + "\tHeight : " + newHeight);

        return rotatedBitmap;
    }

    /**
     * Resolves a content URI through the DATA column of the first row; without a cursor, a row or
     * that column, the URI path is used directly.
     */
    private static String resolveFilePath(String imagePath) {
        String realPath;
        Uri imageUri = Uri.parse(imagePath);
        Cursor cursor = MyApplication.getAppContext().getContentResolver().query(imageUri,
                null, null, null, null);
        if (cursor == null) {
            realPath = imageUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realPath = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : imageUri.getPath();
            cursor.close();
        }
        return realPath;
    }
}
