package com.belvadex.status.saver;

/**
 * Database node that holds the ad unit ids.
 */
public class AdIdsNode {
    public static String path = "ads";
}
