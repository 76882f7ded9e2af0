/*
 * Opens EditActivity before each test on a freshly written 600×800 photo, with the album folder
 * emptied, and drives it through the EditorScreens helpers: tab picks an editor tab and pick
 * clicks a row in the list now shown. Results are read back from the views: which drawable
 * resource each image holds, the layout sizes of canvas, frame and photo, and the files and toasts
 * a save leaves.
 */
package com.obmero.photo.frame;

import static com.obmero.photo.frame.EditorScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.obmero.photo.frame.activity.EditActivity;
import com.obmero.photo.frame.activity.PicPickerActivity;
import com.obmero.photo.frame.entity.MediaModel;
import com.obmero.photo.frame.util.BitmapUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity editor;

    @Before
    public void openWithCroppedPhoto() throws Exception {
        clearAlbum();
        editor = TestSupport.launch(EditActivity.class,
                new Intent().putExtra("path", photo("crop.png", 600, 800).getPath()));
        // Lets layout and delayed loading run before the tests read sizes.
        idle(600);
    }

    @Test
    public void eachTabChangesThePreview() throws Exception {
        TestSupport.waitFor(() -> ((ImageView) editor.findViewById(R.id.iv_photo_img)).getDrawable() != null);
        // Canvas width is the colour view's width less 100 dp, and height is that width divided by
        // the aspect ratio, truncated: a width of 900 with a ratio of 0.75 gives 1200.
        int canvasWidth = editor.findViewById(R.id.v_photo_editor_color).getWidth() - QMUIDisplayHelper.dp2px(editor, 100);
        assertEquals(canvasWidth, editor.getCanvasWidth());
        assertEquals((int) (canvasWidth / editor.getAspectRatio()), editor.getCanvasHeight());

        // Row 1 of tabs 0 to 3 loads one resource each into editInnerIv, iv_photo_nbk, iv_photo_wc
        // and the background image.
        pick(editor, 1);
        assertEquals(R.mipmap.da02, res(editor, R.id.editInnerIv));
        tab(editor, 1);
        pick(editor, 1);
        assertEquals(R.mipmap.dank02, res(editor, R.id.iv_photo_nbk));
        tab(editor, 2);
        pick(editor, 1);
        assertEquals(R.mipmap.dwc02, res(editor, R.id.iv_photo_wc));
        Bitmap mat = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.dwc02);
        int matColour = mat.getPixel(mat.getWidth() / 2, mat.getHeight() / 2);
        Bitmap preview = BitmapUtils.viewToBitmap(editor.findViewById(R.id.edit_root));
        int[] pixels = new int[preview.getWidth() * preview.getHeight()];
        preview.getPixels(pixels, 0, preview.getWidth(), 0, 0, preview.getWidth(), preview.getHeight());
        // The mat's centre colour must appear somewhere in the drawn root, so the mat is actually
        // drawn and not only set on its view.
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == matColour));
        tab(editor, 3);
        pick(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_photo_editor_bg).getVisibility());
        assertEquals(R.mipmap.ic_photo_editor_bg_d01, res(editor, R.id.iv_photo_editor_bg));

        pick(editor, 0);
        // Row 0 of the background list asks PicPickerActivity for a picture instead of setting a
        // resource.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PicPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        MediaModel picked = new MediaModel(photo("bg.png", 90, 60).getPath(), MediaModel.FLAG_IMAGE, "");
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("MediaModel", picked));
        ImageView bg = editor.findViewById(R.id.iv_photo_editor_bg);
        // A drawable not made from a resource shows that the picked file has replaced the bundled
        // background.
        TestSupport.waitFor(() -> bg.getDrawable() != null && shadowOf(bg.getDrawable()).getCreatedFromResId() <= 0);

        tab(editor, 4);
        pick(editor, 0);
        View frame = editor.findViewById(R.id.fl_photo_editor);
        // Row 0 of tab 4 sizes the frame to half the canvas, truncated, and the photo 1 dp
        // narrower than the frame.
        assertEquals((int) (editor.getCanvasWidth() * 0.5), frame.getLayoutParams().width);
        assertEquals((int) (editor.getCanvasHeight() * 0.5), frame.getLayoutParams().height);
        assertEquals(frame.getLayoutParams().width - QMUIDisplayHelper.dp2px(editor, 1),
                editor.findViewById(R.id.iv_photo_img).getLayoutParams().width);

        tab(editor, 5);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cahngj).getVisibility());
        // Tab 5 row 3 shows style cj04 in style_img, turning slot cj4 on and cj1 off.
        pick(editor, 3);
        assertEquals(R.mipmap.cj04, res(editor, R.id.style_img));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cj4).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.cj1).getVisibility());
        assertNotNull(((ImageView) editor.findViewById(R.id.cj4)).getDrawable());
        // The style list leaves cj16 out, so type 16 shows style cj18 in slot cj17.
        pick(editor, 16);
        assertEquals(R.mipmap.cj18, res(editor, R.id.style_img));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cj17).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.cj14).getVisibility());
    }

    @Test
    public void saveNeedsStorageThenWritesTheFramedPicture() {
        save(editor);
        // Without storage permission the save writes nothing and the editor stays open.
        assertEquals(0, album().length);
        assertFalse(editor.isFinishing());
        saveWithStorage(editor);
        // With permission, one picture of edit_root's size is written and the editor closes.
        assertSaved(editor, R.id.edit_root);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAfterTheSceneTabWritesTheSceneCanvas() {
        tab(editor, 5);
        pick(editor, 4);
        saveWithStorage(editor);
        // After a style on the scene tab the save writes album_layout instead, with a toast worded
        // differently from the framed save.
        assertSaved(editor, R.id.album_layout);
        assertEquals("已保存相册", ShadowToast.getTextOfLatestToast());
    }
}
