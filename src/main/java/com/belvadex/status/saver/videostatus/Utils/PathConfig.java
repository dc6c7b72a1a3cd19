package com.belvadex.status.saver.videostatus.Utils;

import com.belvadex.status.saver.OpenAd.MyApplication;
import com.belvadex.status.saver.R;

public class PathConfig {

    /**
     * The order here is the theme index order.
     */
    public static int[] themeThumbs = new int[]{
            R.drawable.d3_01, R.drawable.d3_02, R.drawable.d3_03, R.drawable.d3_04,
            R.drawable.d3_05, R.drawable.d3_06, R.drawable.d3_07, R.drawable.d3_08,
            R.drawable.d3_09, R.drawable.d3_10, R.drawable.d3_11, R.drawable.d3_12,
            R.drawable.d3_13, R.drawable.d3_14, R.drawable.d3_15, R.drawable.d3_16,
            R.drawable.d3_17, R.drawable.d3_18, R.drawable.d3_19
    };
    public static String[] effectNames =
            {"light-snow", "bubbles"};
    /**
     * Evaluated once, when the class is first used, so MyApplication.getAppContext() must already be available
     * by then.
     */
    public static String filesDirPath = MyApplication.getAppContext().getFilesDir().getAbsolutePath();
    /**
     * Package names used to target sharing to these apps.
     */
    public static String whatsappPackage = "com.whatsapp";
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";

}
