package com.belvadex.status.saver;

/**
 * View types of the list rows: minCount for an ad row, maxCount for a content row.
 */
public class AdConfig {
    public static final int minCount = 1;
    public static final int maxCount = 0;
}
