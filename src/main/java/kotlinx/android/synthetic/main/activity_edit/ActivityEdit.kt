// The view accessors that Kotlin's synthetic views generate for layout activity_edit: one per view
// id EditActivity reads, each looked up in the activity's content.
package kotlinx.android.synthetic.main.activity_edit

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.obmero.photo.frame.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each getter runs findViewById on every read and takes the result type from the property, so
 * nothing is cached; a read before the layout is set, or on an activity without this id, gives
 * null and fails the non-null type.
 */
val Activity.edit_root: RelativeLayout get() = findViewById(R.id.edit_root)
val Activity.topbar: QMUITopBarLayout get() = findViewById(R.id.topbar)
val Activity.v_photo_editor_color: View get() = findViewById(R.id.v_photo_editor_color)
val Activity.iv_photo_editor_bg: ImageView get() = findViewById(R.id.iv_photo_editor_bg)
val Activity.fl_photo_editor: FrameLayout get() = findViewById(R.id.fl_photo_editor)
val Activity.editInnerIv: ImageView get() = findViewById(R.id.editInnerIv)
val Activity.iv_photo_wc: ImageView get() = findViewById(R.id.iv_photo_wc)
val Activity.iv_photo_nbk: ImageView get() = findViewById(R.id.iv_photo_nbk)
val Activity.iv_photo_img: ImageView get() = findViewById(R.id.iv_photo_img)
/**
 * The editor's tabs; EditorScreens.tab clicks its rows by position.
 */
val Activity.rvtitle: RecyclerView get() = findViewById(R.id.rvtitle)
/**
 * EditorScreens.pick clicks in whichever of its children is visible.
 */
val Activity.cente: FrameLayout get() = findViewById(R.id.cente)
/**
 * Made visible by the editor's tab at position 5.
 */
val Activity.cahngj: FrameLayout get() = findViewById(R.id.cahngj)
val Activity.container: FrameLayout get() = findViewById(R.id.container)
