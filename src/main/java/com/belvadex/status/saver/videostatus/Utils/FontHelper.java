/*
 * Applies one font asset to a TextView or to every TextView found under a view tree. The font is
 * loaded once per FontHelper and then reused.
 */
package com.belvadex.status.saver.videostatus.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

    public static FontHelper helveticaInstance = new FontHelper("HelveticaNeueMediumCond.otf");
    private final String fontFileName;
    /**
     * Volatile so that the double-checked load in applyTypeface publishes a fully built Typeface
     * to other threads.
     */
    private volatile Typeface typeface;

    private FontHelper(String fontFileName) {
        this.fontFileName = fontFileName;
    }


    /**
     * Each recursive call has its own catch, so an exception on one child is dropped and the walk
     * goes on with its siblings.
     */
    public void applyFontRecursively(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    applyFontRecursively(context, child);
                }
            } else if (v instanceof TextView) {
                TextView textView = (TextView) v;
                applyTypeface(context, textView);
            }
        } catch (Exception ignored) {
        }
    }

    public void applyTypeface(Context context, TextView textView) {
        if (typeface == null) {
            synchronized (this) {
                // Rechecked under the lock so that only one thread creates the Typeface. If
                // createFromAsset throws, the field stays null and the next call tries again.
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
                }
            }
        }
        textView.setTypeface(typeface);
    }
}
