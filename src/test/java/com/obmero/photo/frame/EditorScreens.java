/*
 * Helpers shared by the editor tests: write a one-colour PNG into the cache, advance the main
 * looper, click rows of the editor's lists by position, read back the resource an ImageView was
 * made from, and check the album folder a save writes to. Each click is followed by a short idle,
 * so the work it posts has run before the caller looks.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

final class EditorScreens {
    private EditorScreens() {
    }

    static File photo(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(RecyclerView list, int position) {
        // A row that is not laid out, such as a far row of a long list, has no view holder;
        // scrolling there and idling binds it before the second lookup.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            idle(100);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(200);
    }

    static void tab(Activity activity, int position) {
        click(activity.findViewById(R.id.rvtitle), position);
    }

    static void pick(Activity activity, int position) {
        ViewGroup centre = activity.findViewById(R.id.cente);
        // The first visible child of cente is the list page on show; its style list is used when
        // present, else its background list, and the test fails when no child is visible.
        for (int i = 0; i < centre.getChildCount(); i++) {
            View shown = centre.getChildAt(i);
            if (shown.getVisibility() == View.VISIBLE) {
                View list = shown.findViewById(R.id.recycler_style);
                click(list != null ? (RecyclerView) list : shown.findViewById(R.id.recycler_bg), position);
                return;
            }
        }
        fail("no fragment shown");
    }

    static int res(Activity activity, int imageViewId) {
        // Gives the resource id the drawable was built from; the tests read a value of 0 or less
        // as a drawable not made from a resource.
        return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
    }

    static File[] album() {
        File[] files = new File(App.getContext().getPicturesPath()).listFiles();
        // listFiles gives null when the folder does not exist yet, which counts as an empty album.
        return files == null ? new File[0] : files;
    }

    static void clearAlbum() {
        for (File file : album()) {
            file.delete();
        }
    }

    static void saveWithStorage(Activity activity) {
        // Grants both storage permissions to the application, then saves through the same top-bar
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save(activity);
    }

    static void save(Activity activity) {
        activity.findViewById(R.id.top_bar_right_text).performClick();
        idle(200);
    }

    static void assertSaved(Activity activity, int viewId) {
        View saved = activity.findViewById(viewId);
        assertEquals(1, album().length);
        Bitmap picture = BitmapFactory.decodeFile(album()[0].getPath());
        // The single saved picture must have exactly the saved view's laid-out size.
        assertEquals(saved.getWidth(), picture.getWidth());
        assertEquals(saved.getHeight(), picture.getHeight());
        assertTrue(activity.isFinishing());
    }
}
