/*
 * Holds fixed locations under the external storage root where WhatsApp and WhatsApp Business keep
 * status and media files, as path strings and File objects. Most locations come in pairs: one
 * under a top-level app folder and one under the Android/media folder of the app's package. All
 * fields are static and are built when the class is first loaded, so they reflect the storage root
 * at that moment.
 */
package com.belvadex.status.saver.Android11;

import android.os.Environment;

import java.io.File;

public class StatusFolders {

    /**
     * Status folder under the top-level WhatsApp directory; its partner below sits under the
     * com.whatsapp package folder in Android/media.
     */
    private static final String oldWhatsAppStatusPath = Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/.Statuses";
    private static final String newWhatsAppStatusPath = Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    /**
     * The same pairing for WhatsApp Business, whose package-folder path uses com.whatsapp.w4b.
     */
    private static final String oldBusinessStatusPath = Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp Business/Media/.Statuses/";
    private static final String newBusinessStatusPath = Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";


    private static final String mediaAudioSentPath = Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio/Sent";
    /**
     * These public File fields are static but not final, so any code can replace them. Creating a
     * File does not touch the disk, so nothing here checks that the directory exists.
     */
    public static File whatsAppImagesSent = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Images/Sent");
    public static File mediaImagesSent = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images/Sent");
    public static File imagesFolder = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Images");
    public static File mediaImages = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");

    /**
     * Video directories follow the same split as images: a Sent folder and a main folder, each in
     * both the top-level and the package-folder location.
     */
    public static File videosSent = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Video/Sent");
    public static File mediaVideosSent = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video/Sent");
    public static File videosFolder = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Video");
    public static File mediaVideos = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video");

    /**
     * Audio directories are split the same way as images and videos.
     */
    public static File audioSent = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Audio/Sent");
    public static File mediaAudioSent = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio/Sent");
    public static File audioFolder = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Audio");
    public static File mediaAudio = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio");

    /**
     * For documents, the Sent folders are kept as path strings and the main folders as File
     * objects.
     */
    private static final String documentsSentPath = Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Documents/Sent";
    private static final String mediaDocumentsSentPath = Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents/Sent";
    public static File documentsFolder = new File(Environment.getExternalStorageDirectory() +
            File.separator + "WhatsApp/Media/WhatsApp Documents");
    public static File mediaDocuments = new File(Environment.getExternalStorageDirectory() +
            File.separator + "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Documents");

    /**
     * This field is not initialized here, so it stays null until some code assigns it.
     */
    public static String savedStatusesPath;
    /**
     * toString on the storage root gives the same text as the concatenation used above. The path
     * points at a folder inside Download.
     */
    private static final String galleryPath = Environment.getExternalStorageDirectory().toString()
            + File.separator + "Download" + File.separator + "Status Saver and Famous Celebrity Sticker Creator";

}
