/*
 * Lets the user pick several images, videos or audio files, depending on the type in the
 * "PickerMediaOptions" extra, and returns the chosen list under that same key. initData reads the
 * parameter and derives the title first, because the adapter limit, the limit tip and every status
 * message depend on them. It then requests MANAGE_EXTERNAL_STORAGE. A grant runs pickMediaByType,
 * which sends the matching MediaLoader result into the adapter and then calls
 * updateListVisibility. onPageShow reloads with a loading indicator whenever the permission is
 * held.
 */
package com.obmero.photo.frame.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obmero.photo.frame.R
import com.obmero.photo.frame.ViewIds
import com.obmero.photo.frame.adapter.MediaPickerAdapter
import com.obmero.photo.frame.base.BaseActivity
import com.obmero.photo.frame.entity.MediaModel
import com.obmero.photo.frame.entity.PickerMediaParameter
import com.obmero.photo.frame.util.MediaLoader
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class PickerMediaActivity : BaseActivity() {

    /**
     * Falls back to a default PickerMediaParameter when the caller sent none, so type, min and max
     * can be read after initData.
     */
    private lateinit var parameter: PickerMediaParameter
    private lateinit var adapter: MediaPickerAdapter
    private lateinit var title: String
    override fun initData() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setBackgroundResource(R.color.bg)
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftImageButton(R.mipmap.write_back, R.id.top_bar_right_image).setOnClickListener {
            finish()
        }

        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("确定", R.id.top_bar_right_text).apply {
            setTextColor(resources.getColor(R.color.colorfa6));
        }.setOnClickListener {
            confirmSelection()
        }
        
        parameter = intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()
        // Any type other than 1 or 2, for example 0 or 5, gets the third label, which is the same
        // case that loads audio in pickMediaByType.
        title = when(parameter.type) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("选择${title}").setTextColor(resources.getColor(R.color.white))

        setupContainer(findViewById<FrameLayout>(ViewIds.frameContainer))

        val medias = intent.getParcelableArrayListExtra<MediaModel>("PickerMedia")
        // Previously picked items are passed as a third argument only when the extra is present
        // and non-empty; otherwise the two-argument constructor is used. Either way the adapter is
        // bounded by parameter.max.
        adapter = if (!medias.isNullOrEmpty()) MediaPickerAdapter(arrayListOf(), parameter.max, medias) else MediaPickerAdapter(arrayListOf(), parameter.max)

        adapter.setCallback(object : MediaPickerAdapter.SelectLimitListener {
            override fun onLimitReached() {
                // The unit word depends only on whether type is 1, so videos and audio share one
                // unit.
                val danwei = if (parameter.type ==1) "张" else "个"
                showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "最多${parameter.max}${danwei}${title}")
            }
        })

        // Disabling change animations stops a cell that is rebound after a selection toggle from
        // cross-fading.
        findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).apply {
            layoutManager = GridLayoutManager(this@PickerMediaActivity, 4)
            adapter = this@PickerMediaActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // Runs after parameter, title and adapter are set, since both callbacks and the loaders
        // they trigger read them.
        XXPermissions.with(this).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                if (allGranted) {
                    pickMediaByType()
                } else {
                    showPermissionDenied()
                }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                showPermissionDenied()
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_picker_media
    override fun isSwipeBackEnabled(): Boolean = false

    override fun onPageShow() {
        super.onPageShow()
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            // The loading state stays until the loader callback calls updateListVisibility.
            findViewById<QMUIEmptyView>(ViewIds.emptyPickerMedia).show(true, "正在加载...", null, null, null)
            pickMediaByType()
        }
    }

    private fun updateListVisibility() {
        // The else branch leaves the RecyclerView's visibility as it is and only shows the empty
        // message.
        if (adapter.getItemCount() > 0) {
            findViewById<QMUIEmptyView>(ViewIds.emptyPickerMedia).hide()
            findViewById<RecyclerView>(ViewIds.recyclerPickerMedia).setVisibility(View.VISIBLE)
        } else {
            findViewById<QMUIEmptyView>(ViewIds.emptyPickerMedia).show(false, "暂无${title}", null, null, null)
        }
    }

    private fun pickAnyMedia() {
        // Serves every type other than 1 and 2 by loading audio files.
        MediaLoader.loadAudios(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                adapter.setList(medias)
                updateListVisibility()
            }
        })
    }

    private fun pickMediaByType() {
        when(parameter.type) {
            1 -> {
                pickImages()
            }
            2 -> {
                pickVideos()
            }
            else -> {
                pickAnyMedia()
            }
        }
    }

    private fun pickImages() {
        MediaLoader.loadImages(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                adapter.setList(medias)
                updateListVisibility()
            }
        })
    }

    private fun pickVideos() {
        MediaLoader.loadVideos(this, object : MediaLoader.MediaLoadCallback {
            override fun onLoaded(medias: ArrayList<MediaModel>) {
                adapter.setList(medias)
                updateListVisibility()
            }
        })
    }

    private fun confirmSelection() {
        // The checks run in order. An empty selection always gets the choose tip, even when min is
        // 0. With min 3, two selections show the minimum tip and three return the list.
        if (adapter.getSelectedList().isEmpty()) {
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "请选择${title}")
        } else if (adapter.getSelectedList().size < parameter.min) {
            val danwei = if (parameter.type ==1) "张" else "个"
            showTip(findViewById<QMUITopBarLayout>(ViewIds.topBar), "最少${parameter.min}${danwei}${title}")
        } else {
            val intent = Intent()
            // Reuses the input key for the output, carrying the selected list instead of the
            // parameter object.
            intent.putExtra("PickerMediaOptions", adapter.getSelectedList())
            // Callers must compare against PickerMediaParameter.RESULT_OK (1000); Activity.RESULT_OK
            // never comes back from this screen.
            setResult(PickerMediaParameter.RESULT_OK, intent)
            finish()
        }
    }

    private fun showPermissionDenied() {
        // The button sends the user to the settings page for MANAGE_EXTERNAL_STORAGE, and
        // onPageShow reloads if the permission is held afterwards.
        findViewById<QMUIEmptyView>(ViewIds.emptyPickerMedia).show(false, "未授予访问存储权限，无法访问本地${title}！", "", "去授权", object : View.OnClickListener {
            override fun onClick(v: View) {
                XXPermissions.startPermissionActivity(this@PickerMediaActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")
            }
        })
    }
}
