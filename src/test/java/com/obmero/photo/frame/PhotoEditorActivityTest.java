/*
 * Robolectric tests of the photo editor screen. Each test starts with an emptied album, writes a
 * photo of a chosen size, opens PhotoEditorActivity with its path in the "path" extra, and drives
 * the editor with the tab and pick helpers. The tests check how the shown image and its frame are
 * sized for each zoom choice, which image each style tab applies, how background and color events
 * posted on EventBus change the canvas, and which layout a save writes.
 */
package com.obmero.photo.frame;

import static com.obmero.photo.frame.EditorScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obmero.photo.frame.activity.PhotoEditorActivity;
import com.obmero.photo.frame.entity.event.BgEvent;
import com.obmero.photo.frame.entity.event.ColorEvent;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    @Before
    public void emptyAlbum() {
        clearAlbum();
    }

    /**
     * The file name carries the size, for example p1280x640.png, so photos of different sizes
     * never share a file. idle(600) lets the load settle before views are read.
     */
    private static PhotoEditorActivity open(int photoWidth, int photoHeight) throws Exception {
        String path = photo("p" + photoWidth + "x" + photoHeight + ".png", photoWidth, photoHeight).getPath();
        PhotoEditorActivity editor = TestSupport.launch(PhotoEditorActivity.class, new Intent().putExtra("path", path));
        idle(600);
        return editor;
    }

    /**
     * The canvas is the color view minus 100dp on each axis. A photo whose ratio exceeds the
     * canvas ratio fits the width, and any other photo fits the height. Example: a 320x160 image
     * (ratio 2) on a 300x400 canvas (ratio 0.75) is wide, so at scale 1 the frame is 300 by 150,
     * and at 0.5 it is 150 by 75. The iv_photo_wc view must stay 8dp narrower than the frame.
     */
    private static void assertFitAndZoom(int photoWidth, int photoHeight, int shownWidth, int shownHeight) throws Exception {
        PhotoEditorActivity editor = open(photoWidth, photoHeight);
        View color = editor.findViewById(R.id.v_photo_editor_color);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_photo_img)).getDrawable()).getBitmap();
        assertEquals(shownWidth, shown.getWidth());
        assertEquals(shownHeight, shown.getHeight());
        // The ratio comes from the shown bitmap; both tested sizes keep the file's ratio, so it
        // matches the photo.
        float ratio = (float) shown.getWidth() / shown.getHeight();
        int canvasWidth = color.getWidth() - QMUIDisplayHelper.dp2px(editor, 100);
        int canvasHeight = color.getHeight() - QMUIDisplayHelper.dp2px(editor, 100);
        boolean wide = ratio > (float) canvasWidth / canvasHeight;
        // The LayoutParams object is read once, before any zoom, so the assertions expect the
        // activity to update that same object in place.
        ViewGroup.LayoutParams frame = editor.findViewById(R.id.fl_photo_editor).getLayoutParams();
        tab(editor, 4);
        // Scale 1 is the state right after opening tab 4; pick 0 is expected to halve the fit and
        // pick 4 to double it.
        for (double scale : new double[]{1, 0.5, 2}) {
            if (scale != 1) {
                pick(editor, scale == 0.5 ? 0 : 4);
            }
            assertEquals(wide ? (int) (canvasWidth * scale) : (int) (canvasHeight * ratio * scale), frame.width);
            assertEquals(wide ? (int) (canvasWidth / ratio * scale) : (int) (canvasHeight * scale), frame.height);
            assertEquals(frame.width - QMUIDisplayHelper.dp2px(editor, 8), editor.findViewById(R.id.iv_photo_wc).getLayoutParams().width);
        }
    }

    @Test
    public void landscapeAndPortraitPhotosFitTheCanvasAndZoomScalesTheFit() throws Exception {
        // A 2:1 and a 1:3 photo, each with the shown bitmap size the editor is expected to
        // produce.
        assertFitAndZoom(1280, 640, 320, 160);
        assertFitAndZoom(600, 1800, 300, 900);
    }

    /**
     * Each tab's pick 2, or pick 1 on the opening tab, is expected to apply a specific image
     * resource to its view.
     */
    @Test
    public void tabsStyleThePreviewAndSaveWritesIt() throws Exception {
        PhotoEditorActivity editor = open(640, 480);
        pick(editor, 1);
        assertEquals(R.mipmap.da02, res(editor, R.id.iv_photo_style));
        tab(editor, 1);
        pick(editor, 2);
        assertEquals(R.mipmap.dank03, res(editor, R.id.iv_photo_nbk));
        tab(editor, 2);
        pick(editor, 2);
        assertEquals(R.mipmap.dwc03, res(editor, R.id.iv_photo_wc));
        tab(editor, 3);
        pick(editor, 2);
        assertEquals(R.mipmap.ic_photo_editor_bg_d02, res(editor, R.id.iv_photo_editor_bg));
        ImageView bg = editor.findViewById(R.id.iv_photo_editor_bg);
        EventBus.getDefault().post(new BgEvent(photo("bg.png", 90, 60).getPath()));
        // A background from a file path replaces the resource image. The wait ends once the
        // drawable no longer comes from a resource id (id of 0 or less), since it does not arrive
        // at once.
        TestSupport.waitFor(() -> bg.getDrawable() != null && shadowOf(bg.getDrawable()).getCreatedFromResId() <= 0);
        // A color event is expected to hide the background image and paint the color view instead.
        EventBus.getDefault().post(new ColorEvent(0xff112233));
        assertEquals(View.GONE, bg.getVisibility());
        assertEquals(0xff112233, ((ColorDrawable) editor.findViewById(R.id.v_photo_editor_color).getBackground()).getColor());

        saveWithStorage(editor);
        assertSaved(editor, R.id.rl_photo_content);
    }

    /**
     * After the scene tab and its pick 1, saving is expected to write album_layout rather than
     * rl_photo_content, followed by the saved-to-album toast.
     */
    @Test
    public void saveAfterTheSceneTabWritesTheSceneCanvas() throws Exception {
        PhotoEditorActivity editor = open(640, 480);
        tab(editor, 5);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cahngj).getVisibility());
        pick(editor, 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.cj2).getVisibility());
        saveWithStorage(editor);
        assertSaved(editor, R.id.album_layout);
        assertEquals("已保存相册", ShadowToast.getTextOfLatestToast());
    }
}
