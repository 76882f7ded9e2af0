/*
 * Shows the device's images in a four-column grid, lets the user mark one, and returns it as the
 * "MediaModel" extra with Activity.RESULT_OK when the right top-bar button is tapped. initData
 * builds the top bar, adapter and list, then asks for READ_EXTERNAL_STORAGE. A grant leads to
 * loadMedia, which fills the adapter through MediaLoader, and a refusal leads to
 * showPermissionDenied. onPageShow repeats the load whenever the permission is already held.
 */
package com.obmero.photo.frame.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obmero.photo.frame.R
import com.obmero.photo.frame.ViewIds
import com.obmero.photo.frame.adapter.PicPickerAdapter
import com.obmero.photo.frame.base.BaseActivity
import com.obmero.photo.frame.entity.MediaModel
import com.obmero.photo.frame.util.MediaLoader
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PicPickerActivity : BaseActivity() {

    /**
     * Holds the single selection and is assigned in initData before any callback that reads it can
     * run.
     */
    private lateinit var adapter: PicPickerAdapter

    override fun initData() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("相册").setTextColor(resources.getColor(R.color.white))
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftImageButton(R.mipmap.write_back,  R.id.top_bar_right_image).setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定",  R.id.top_bar_right_text).apply {
            setTextColor(resources.getColor(R.color.colorfa6));
        }.setOnClickListener {
            // Reads the adapter only when the button is tapped, so the lateinit field assigned
            // further down is already set by then.
            val mediaModel = adapter.getSelectedItem()
            val intent = Intent()
            intent.putExtra("MediaModel", mediaModel)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        adapter = PicPickerAdapter(arrayListOf())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Qualified with the activity because the listener's own adapter parameter shadows
                // the field.
                this@PicPickerActivity.adapter.setSelectedPosition(position)
            }
        })
        findViewById<RecyclerView>(ViewIds.recyclerAlbum).apply {
            layoutManager = GridLayoutManager(this@PicPickerActivity, 4)
            adapter = this@PicPickerActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Must come after the adapter assignment, because a grant calls loadMedia, which writes
        // into the adapter.
        requestStoragePermission()
        setupContainer(findViewById<FrameLayout>(ViewIds.frameContainer))
    }

    override fun getLayoutId() = R.layout.activity_pic_picker
    override fun isSwipeBackEnabled(): Boolean = false

    override fun onPageShow() {
        super.onPageShow()
        // Reload the album once the storage permission is granted
        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            loadMedia()
        }
    }

    private fun loadMedia() {
        findViewById<QMUIEmptyView>(ViewIds.emptyAlbum).hide()
        MediaLoader.loadImages(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                // setList replaces the whole data set, so a repeated load from onPageShow does not
                // append duplicates.
                adapter.setList(medias)
            }
        })
    }

    private fun showPermissionDenied() {
        // Shows a non-loading message with a button that opens the permission settings page for
        // the same permission.
        findViewById<QMUIEmptyView>(ViewIds.emptyAlbum).show(false, "未授予读取存储权限，无法访问相册！", null, "去授权", object : View.OnClickListener {
            override fun onClick(v: View) {
                XXPermissions.startPermissionActivity(this@PicPickerActivity, "android.permission.READ_EXTERNAL_STORAGE")
            }
        })
    }

    override fun requestStoragePermission() {
        XXPermissions.with(this).permission("android.permission.READ_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // allGranted is false when only part of the request was granted. With one
                // permission asked, every branch ends with either the grid loading or the denial
                // message.
                if (allGranted) {
                    loadMedia()
                } else {
                    showPermissionDenied()
                }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                showPermissionDenied()
            }
        })
    }
}
