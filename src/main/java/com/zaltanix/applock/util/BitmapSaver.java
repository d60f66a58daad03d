/*
 * Saves a bitmap as a JPEG in the app's external cache directory and returns the file's path, or
 * null on any failure.
 */
package com.zaltanix.applock.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {

    /**
     * Writes the bitmap as a JPEG file in the external cache folder, where other apps can read
     * it, and returns its path; null when it cannot be written.
     */
    public static String save(Bitmap bitmap, Context context) {
        try {
            // The file name is fixed, so each save overwrites the image from the last one.
            File file = new File(context.getExternalCacheDir(), "share.jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 on compress's scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any exception while opening, writing or closing the file ends here, so callers only
            // need to check for null.
            return null;
        }
    }
}
