package com.belvadex.status.saver;

/**
 * Database node that holds the ad unit ids.
 */
public class AdTestIds {
    public static String testAdIds = "ads";
}
