/*
 * Runs one Robolectric test that follows the app from first start to the editor and saves a
 * numbered PNG of each screen, on a 360×720 dp xxhdpi device. Each step takes the activity the
 * previous one started from the application's record of started activities, builds it through to
 * resumed, and runs the main looper for a set time so posted work and layout finish before the
 * view is drawn into a bitmap. The shared counter gives the files their order.
 */
package com.obmero.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obmero.photo.frame.activity.EditActivity;
import com.obmero.photo.frame.activity.LauncherActivity;
import com.obmero.photo.frame.activity.MainActivity;
import com.obmero.photo.frame.activity.MineActivity;
import com.obmero.photo.frame.activity.StartActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (scripts/start.sh): starts the app as Android would, follows the screens it
 * opens and writes a PNG of each into tour/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class AppTour {
    /**
     * The output folder comes from the tour.dir system property, otherwise tour under the working
     * directory.
     */
    private final File out = new File(System.getProperty("tour.dir", "tour"));
    private int count = 0;

    @Test
    public void tour() throws IOException {
        out.mkdirs();
        TestSupport.server();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        snap("privacy-consent", privacy.getWindow().getDecorView());
        // Accepting the privacy dialog lets StartActivity move on to the splash screen, which open
        // then checks.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);

        LauncherActivity splash = open(LauncherActivity.class);
        snap("splash", splash);
        // The splash starts the home screen after a delay; peeking waits for that start without
        // taking it from the record that open reads.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class);
        idle(500);
        snap("home", main);

        main.findViewById(R.id.top_bar_right_image).performClick();
        MineActivity mine = open(MineActivity.class);
        snap("settings", mine);
        for (int id : new int[]{R.id.feedback, R.id.aboutUs, R.id.privacy}) {
            mine.findViewById(id).performClick();
            // These pages are not class-checked; each shot is named by the clicked view's id, such
            // as settings-aboutUs.
            snap("settings-" + mine.getResources().getResourceEntryName(id), open(null));
        }

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tour-photo.jpg");
        // The crop screen reads a file path, so a bundled picture is first written into the cache
        // as a JPEG.
        Bitmap sample = BitmapFactory.decodeResource(main.getResources(), R.mipmap.cj05);
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            sample.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        main.startCrop(photo.getPath());
        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        idle(100);
        snap("crop", crop);
        crop.cropAndSaveImage();
        // The crop's own result code and intent go back to the home screen, which then opens the
        // editor.
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        EditActivity edit = open(EditActivity.class);
        // The photo loads after the editor opens, so the shot waits until it is in place.
        TestSupport.waitFor(() -> ((ImageView) edit.findViewById(R.id.iv_photo_img)).getDrawable() != null);
        idle(800);
        snap("editor", edit);
        RecyclerView tabs = edit.findViewById(R.id.rvtitle);
        // Position 0 is the tab already shown in the editor shot; each later tab is clicked and
        // shot under its visible name.
        for (int tab = 1; tab < tabs.getAdapter().getItemCount(); tab++) {
            tabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
            idle(300);
            snap("editor-" + ((TextView) tabs.findViewHolderForAdapterPosition(tab).itemView.findViewById(R.id.tv_name)).getText(), edit);
        }
    }

    /**
     * Opens the activity the app started last (checked against type when given).
     */
    private <T extends Activity> T open(Class<T> type) {
        // Takes the start out of the record, so the next call sees the start after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            if (type != null && type != cls) {
                throw new AssertionError("expected " + type.getSimpleName() + " but the app opened " + cls.getSimpleName());
            }
            T activity = Robolectric.buildActivity(cls, next).setup().get();
            idle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            // A class the test cannot load becomes an assertion failure of the tour.
            throw new AssertionError(e);
        }
    }

    private void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs everything due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void snap(String name, Activity activity) throws IOException {
        snap(name, activity.getWindow().getDecorView());
    }

    private void snap(String name, View view) throws IOException {
        // The bitmap takes the view's laid-out size, so the view must already be measured; a zero
        // size cannot make a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // count is raised before use: the third shot, the home screen, is written as 03-home.png
        // after 01-privacy-consent and 02-splash.
        File file = new File(out, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + file.getPath());
    }
}
