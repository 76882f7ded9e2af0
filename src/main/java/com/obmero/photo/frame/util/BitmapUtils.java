/*
 * Static helpers for the picture pipeline: draw a view into a bitmap, decode a photo at reduced
 * size, and write a bitmap as a JPEG into the folder App reports as its pictures path. saveToAlbum
 * names each file with createFileName and then broadcasts a media scan so that galleries list the
 * new file.
 */
package com.obmero.photo.frame.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.obmero.photo.frame.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns views into bitmaps, decodes photos at a bounded size and saves pictures to the app's
 * album folder under the public Pictures directory.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Draws the view as it is laid out now into a new bitmap of its size.
     */
    public static Bitmap viewToBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so a view that is not laid out yet
        // still gives a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes the image at path, sampled down by powers of two while both sides stay at least
     * reqWidth by reqHeight.
     */
    public static Bitmap decodeScaledBitmap(String path, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000 by 3000 photo with a 1000 by 750 request goes to a sample of 2 (2000 by
        // 1500), then 4 (1000 by 750), and stops before 8, because 4000/8 = 500 is below 1000.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A new JPEG file name from the current time, e.g. IMG_20260801_120000123.jpg.
     */
    public static String createFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Writes the bitmap as a JPEG into the album folder and tells the media scanner; returns the
     * file, or null when it could not be written.
     */
    public static File saveToAlbum(Context context, Bitmap bitmap) {
        File dir = new File(App.getContext().getPicturesPath());
        File file = new File(dir, createFileName());
        // Only the folder is created here, after the File object is built; if the folder cannot be
        // made, the method returns null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 95 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The caller's context is used only for this broadcast.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
