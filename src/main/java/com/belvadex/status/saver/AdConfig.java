package com.belvadex.status.saver;

/**
 * View types of the list rows: adViewType for an ad row, contentViewType for a content row.
 */
public class AdConfig {
    public static final int adViewType = 1;
    public static final int contentViewType = 0;
}
