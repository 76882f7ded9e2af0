/*
 * Queries MediaStore for one kind of media on a new background thread for each call and delivers
 * the list through a Handler on the main looper. The three public loaders differ only in the
 * content URI and flag they pass to load. query builds one MediaModel per row, with a formatted
 * duration for audio and video and "" for images.
 */
package com.obmero.photo.frame.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.obmero.photo.frame.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the device's images, videos or audio from MediaStore, newest first, off the main thread;
 * the callback runs on the main thread.
 */
public final class MediaLoader {

    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> medias);
    }

    private MediaLoader() {
    }

    public static void loadImages(Context context, MediaLoadCallback callback) {
        load(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_IMAGE, callback);
    }

    public static void loadVideos(Context context, MediaLoadCallback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_VIDEO, callback);
    }

    public static void loadAudios(Context context, MediaLoadCallback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_AUDIO, callback);
    }

    private static void load(Context context, Uri uri, int flag, MediaLoadCallback callback) {
        // The application context is captured so that the thread does not hold on to the caller.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> medias = query(app, uri, flag);
            main.post(() -> callback.onLoaded(medias));
        }, "MediaLoader").start();
    }

    private static ArrayList<MediaModel> query(Context context, Uri uri, int flag) {
        ArrayList<MediaModel> medias = new ArrayList<>();
        // Column 0 is always the file path; column 1, the duration, is requested only for audio
        // and video and read only for them.
        String[] projection = flag == MediaModel.FLAG_IMAGE
                ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor gives an empty list instead of an error; try-with-resources accepts a
            // null resource.
            while (cursor != null && cursor.moveToNext()) {
                String duration = flag == MediaModel.FLAG_IMAGE ? "" : formatDuration(cursor.getLong(1));
                medias.add(new MediaModel(cursor.getString(0), flag, duration));
            }
        }
        return medias;
    }

    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
