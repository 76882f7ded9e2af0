/*
 * Tests the home screen and the media picker under Robolectric, with FakeMediaStore registered as
 * the media provider. setUp writes three blank images into the cache, lists them as image rows,
 * allows all-files access, turns ads on and builds MainActivity. Tests carry results between
 * activities by hand: take the intent an activity started for a result, build the target on it,
 * act there, and feed its result code and intent back with receiveResult, idling the main looper
 * so the follow-up start is recorded. Picker tips are found by searching the latest dialog's views
 * for shown text.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmero.photo.frame.activity.EditActivity;
import com.obmero.photo.frame.activity.MainActivity;
import com.obmero.photo.frame.activity.MineActivity;
import com.obmero.photo.frame.activity.PickerMediaActivity;
import com.obmero.photo.frame.common.AdSdkManager;
import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.entity.MediaModel;
import com.obmero.photo.frame.entity.PickerMediaParameter;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** MediaStore: rows of {path, duration ms} per kind (images, video, audio). */
    public static class FakeMediaStore extends ContentProvider {
        static final Map<String, List<Object[]>> rows = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A kind with no rows gives an empty cursor with the asked-for columns.
            for (Object[] row : rows.getOrDefault(uri.getPathSegments().get(1), new ArrayList<>())) {
                // A one-column projection gets only the path; otherwise the row is used whole, so
                // its length must match the projection.
                cursor.addRow(projection.length == 1 ? new Object[]{row[0]} : row);
            }
            return cursor;
        }

        /**
         * Writes and type lookups do nothing; the fake only answers queries.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Ads not closed and a config naming a splash and a banner id; the first test checks the
        // banner container stays empty.
        AppConfig.adClosed = false;
        AppConfig.setHuaweiConfig("splash1,banner1");
        AdSdkManager.init(null);
        // Sets the external storage root to the public directories' root, so both lie under one
        // folder.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        FakeMediaStore.rows.clear();
        List<Object[]> images = new ArrayList<>();
        // Widths 30, 48 and 16, all 36 high, with only the 48 one a PNG; rows keep this order, so
        // picker positions 0, 1 and 2 are p30.jpg, p48.png and p16.jpg.
        for (int size : new int[]{30, 48, 16}) {
            images.add(new Object[]{writeImage("p" + size + (size == 48 ? ".png" : ".jpg"), size, 36).getPath()});
        }
        FakeMediaStore.rows.put("images", images);
        // Registered under the media authority, so MediaStore queries made through the content
        // resolver reach the fake.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Allowed by default; the denied-storage test turns it off.
        allowAllFilesAccess(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void allowAllFilesAccess(boolean allowed) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the all-files-access app op for this uid and package; MODE_ERRORED stands for
        // refusal.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static File writeImage(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(
                    name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Intent pickerIntent(PickerMediaParameter parameter) {
        return new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class)
                .putExtra(PickerMediaParameter.PICKER_MEDIA, parameter);
    }

    private static Activity openPicker(Intent intent, int items) {
        Activity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerPickerMedia);
        // Waits for the row count and for the last row to be bound, so item can reach every row.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == items
                && list.findViewHolderForAdapterPosition(items - 1) != null);
        return picker;
    }

    private static View item(Activity picker, int position) {
        return ((RecyclerView) picker.findViewById(R.id.recyclerPickerMedia)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickItem(Activity picker, int position) {
        item(picker, position).performClick();
        idle();
    }

    private static boolean checked(Activity picker, int position) {
        return ((CheckBox) item(picker, position).findViewById(R.id.cb_item)).isChecked();
    }

    private static void confirm(Activity picker) {
        picker.findViewById(R.id.top_bar_right_text).performClick();
        idle();
    }

    private static TextView shownText(View root, String text) {
        if (root instanceof TextView) {
            // A TextView counts only if it and all its parents are visible and its text contains
            // the wanted text.
            return root.isShown() && ((TextView) root).getText().toString().contains(text) ? (TextView) root : null;
        }
        // Depth first over a ViewGroup's children; the loop does not run for other views, which
        // give null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertTip(String text) {
        // The wanted text is also the failure message.
        assertNotNull(text, shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void panelShowsSettingsOpenMineAndMissingBannerLeavesContainerEmpty() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.clbj).getVisibility());
        // No banner view is added to the container.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerContainer)).getChildCount());
        main.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.nextStarted(MineActivity.class);
        // cancel hides the clbj panel and actionButton shows it again.
        main.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.clbj).getVisibility());
        main.findViewById(R.id.actionButton).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.clbj).getVisibility());
    }

    @Test
    public void albumPickOfOneOfSeveralIsCroppedAndOpensTheEditorWithTheCrop() {
        main.findViewById(R.id.album).performClick();
        // The album button hides the panel and starts the picker for a result.
        assertEquals(View.GONE, main.findViewById(R.id.clbj).getVisibility());
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity picker = openPicker(pick, 3);
        clickItem(picker, 0);
        clickItem(picker, 1);
        assertFalse(checked(picker, 0));
        // Clicking row 1 after row 0 moves the single choice to row 1.
        assertTrue(checked(picker, 1));
        confirm(picker);
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The picked image goes to UCrop before the editor.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        cropper.cropAndSaveImage();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        idle();

        Bitmap cropped = BitmapFactory.decodeFile(TestSupport.nextStarted(EditActivity.class).getStringExtra("path"));
        // 48 by 36 is p48.png whole, the image at row 1, passed on as EditActivity's path extra.
        assertEquals(48, cropped.getWidth());
        assertEquals(36, cropped.getHeight());
    }

    @Test
    public void cameraPhotoIsCroppedOnOkAndCancelledCaptureOrCropDoesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.camera).performClick();
        IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // A cancelled capture starts nothing further.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        main.findViewById(R.id.camera).performClick();
        capture = shadowOf(main).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 24 by 18 JPEG to the output URI the capture intent names, as a camera would.
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(24, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();

        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri source = crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        // The crop source is the main screen's photo file, and its width of 24 shows it holds the
        // written picture.
        assertEquals(main.getPhotoFile(), new File(source.getPath()));
        assertEquals(24, BitmapFactory.decodeFile(source.getPath()).getWidth());

        // A cancelled crop wrote no file, so the editor does not open: the crop stays the last start.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        idle();
        TestSupport.nextStarted(UCropActivity.class);
    }

    @Test
    public void pickerEnforcesMinAndMaxWithTipsAndReturnsSelectionWithCode1000() {
        // The parameter crosses to the picker in a parcel, with its request code and preselection.
        List<MediaModel> preselected = new ArrayList<>();
        preselected.add(new MediaModel("/pictures/a.jpg", MediaModel.FLAG_IMAGE, ""));
        Parcel parcel = Parcel.obtain();
        // Two to two pictures, request code 7 and one preselected path, written to a parcel and
        // read back from its start after setDataPosition(0).
        new PickerMediaParameter().picture().min(2).max(2).requestCode(7).pickerData(preselected).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PickerMediaParameter parameter = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        assertEquals(7, parameter.getRequestCode());
        assertEquals(preselected, parameter.getPickerData());

        Activity picker = openPicker(pickerIntent(parameter), 3);
        // The preselected path is none of the three rows, and the first confirm still gets the
        // nothing-chosen tip.
        confirm(picker);
        assertTip("请选择图片");
        clickItem(picker, 0);
        confirm(picker);
        // One picture against a minimum of two gives the minimum tip.
        assertTip("最少2张图片");
        clickItem(picker, 1);
        clickItem(picker, 2);
        // A third pick against a maximum of two gives the maximum tip, and row 2 stays unchecked.
        assertTip("最多2张图片");
        assertFalse(checked(picker, 2));
        clickItem(picker, 1);
        // Unchecking row 1 frees a place for row 2, leaving rows 0 and 2 chosen.
        clickItem(picker, 2);
        confirm(picker);

        assertEquals(PickerMediaParameter.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<MediaModel> picked = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
        assertEquals(2, picked.size());
        // The result lists the chosen rows in list order: p30.jpg, then p16.jpg.
        assertTrue(picked.get(0).getPath().endsWith("p30.jpg") && picked.get(1).getPath().endsWith("p16.jpg"));
    }

    @Test
    public void videoAndAudioPickersListTheirKindOrShowNone() {
        List<Object[]> audio = new ArrayList<>();
        // 65000 ms is 65 seconds, shown as 01:05.
        audio.add(new Object[]{"/music/a.mp3", 65_000L});
        FakeMediaStore.rows.put("audio", audio);

        Activity videos = Robolectric.buildActivity(PickerMediaActivity.class,
                pickerIntent(new PickerMediaParameter().video())).setup().get();
        // With no video rows the empty view shows its no-video text.
        TestSupport.waitFor(() -> shownText(videos.findViewById(R.id.emptyPickerMedia), "暂无视频") != null);

        Activity audios = openPicker(pickerIntent(new PickerMediaParameter().audio()), 1);
        assertEquals("01:05", ((TextView) item(audios, 0).findViewById(R.id.tv_item)).getText().toString());
    }

    @Test
    public void deniedStorageShowsPromptThatReopensAllFilesAccessAndLoadsOnceGranted() {
        allowAllFilesAccess(false);
        ActivityController<PickerMediaActivity> controller =
                Robolectric.buildActivity(PickerMediaActivity.class, pickerIntent(new PickerMediaParameter())).setup();
        Activity picker = controller.get();
        // With access refused, opening the picker first starts the access page for a result;
        // cancelling it leaves the empty view with a prompt and no second request.
        Intent access = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(access, Activity.RESULT_CANCELED, null);
        idle();

        View empty = picker.findViewById(R.id.emptyPickerMedia);
        assertNotNull(shownText(empty, "未授予访问存储权限，无法访问本地图片！"));
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        shownText(empty, "去授权").performClick();
        // The prompt opens the access page the first request opened, with 1025, the code BaseActivity
        // takes as the return from the system permission page.
        IntentForResult again = shadowOf(picker).getNextStartedActivityForResult();
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(access.filterEquals(again.intent));
        assertEquals(1025, again.requestCode);

        allowAllFilesAccess(true);
        // With access allowed again, pausing and resuming the picker loads the three image rows.
        controller.pause().resume();
        RecyclerView list = picker.findViewById(R.id.recyclerPickerMedia);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
