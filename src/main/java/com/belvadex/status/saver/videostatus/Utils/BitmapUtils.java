package com.belvadex.status.saver.videostatus.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.R;
import com.belvadex.status.saver.model.EditParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    private static final int SQUARE_SIZE = 800;

    /**
     * Starts the screen with the params under "mIntentData" when launch is set, then finishes the
     * calling screen when finishCurrent is set.
     */
    public static void openActivity(Activity from, Class<?> to, boolean launch, EditParams params, boolean finishCurrent) {
        if (launch) {
            from.startActivity(new Intent(from, to).putExtra("mIntentData", params));
        }
        if (finishCurrent) {
            from.finish();
        }
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarningMessage(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * The image at path, turned upright and fitted inside 800x800, centred on a black 800x800
     * square: the size of the editor's frames. The flag is not used.
     */
    public static Bitmap loadSquareBitmap(String path, boolean flag) {
        Bitmap fitted = BitmapLoader.loadScaledBitmap(path);
        Bitmap square = Bitmap.createBitmap(SQUARE_SIZE, SQUARE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(fitted, (SQUARE_SIZE - fitted.getWidth()) / 2f, (SQUARE_SIZE - fitted.getHeight()) / 2f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return square;
    }

    /**
     * Writes image number index as IMG_%03d.jpg into the temp folder under the main folder. The
     * flag is not used.
     */
    public static void saveTempImage(Bitmap bitmap, int index, boolean flag) {
        Context context = MyApplication.getAppContext();
        File folder = new File(PathConfig.filesDirPath + "/" + context.getString(R.string.mainFolder), context.getString(R.string.temp_folder));
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, String.format("IMG_%03d.jpg", index)))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
