package com.belvadex.status.saver;

import android.content.Context;

import com.belvadex.status.saver.OpenAd.MyApplication;

/**
 * Ads show unless the purchase flag kept in the "billing" preferences says purchased.
 */
public class PurchaseGate {
    public static boolean shouldShowAds() {
        return !MyApplication.getAppContext().getSharedPreferences("billing", Context.MODE_PRIVATE)
                .getBoolean("purchased", false);
    }
}
