/*
 * Hosts a photo-frame editor in which a horizontal tab strip swaps option fragments into a centre
 * container, and those fragments report choices back as EventBus events. The handlers at the end
 * of the class apply each choice to the image views stacked inside fl_photo_editor. initData must
 * run first: it registers for events, shows the default fragments and reads the default frame's
 * aspect ratio. After a 500 ms delay it sizes the canvas and sets editorParams. Every later resize
 * goes through applyStyleLayout, which derives each child view's size from the canvas size or
 * aspectRatio. Saving either hands off to the canvas fragment or snapshots the whole editor view.
 */
package com.obmero.photo.frame.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.obmero.photo.frame.R
import com.obmero.photo.frame.adapter.TextAdapter
import com.obmero.photo.frame.base.BaseFragment
import com.obmero.photo.frame.base.BaseActivity
import com.obmero.photo.frame.entity.event.BgEvent
import com.obmero.photo.frame.entity.event.ColorEvent
import com.obmero.photo.frame.entity.event.NkEvent
import com.obmero.photo.frame.entity.event.SfEvent
import com.obmero.photo.frame.entity.event.StyleEvent
import com.obmero.photo.frame.entity.event.WcEvent
import com.obmero.photo.frame.fragment.AlbumFragment
import com.obmero.photo.frame.fragment.BgFragment
import com.obmero.photo.frame.fragment.CjStyleFragment
import com.obmero.photo.frame.fragment.NkFragment
import com.obmero.photo.frame.fragment.SizeFragment
import com.obmero.photo.frame.fragment.StyleFragment
import com.obmero.photo.frame.fragment.WcFragment
import com.obmero.photo.frame.util.BitmapUtils
import com.obmero.photo.frame.util.PermissionUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_edit.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditActivity : BaseActivity() {
    /**
     * Canvas width in pixels. It is set only by the delayed step in initData, and until then it is
     * 0. Scale types 0, 1 and 2 size the frame from this value, so a later frame change does not
     * alter it.
     */
    var canvasWidth = 0
    /**
     * Canvas height in pixels. It is derived from canvasWidth divided by aspectRatio rather than
     * from the color view's height, so it follows the default frame's proportions.
     */
    var canvasHeight = 0
    /**
     * This starts at a nonzero value so the divisions by it in applyStyleLayout cannot divide by
     * zero. initData replaces it with the default image's ratio.
     */
    var aspectRatio = 0.1f
        private set
    /**
     * Initialised only inside the delayed runnable in initData, so anything that reads it earlier
     * fails.
     */
    lateinit var editorParams: RelativeLayout.LayoutParams
    /**
     * The last scale type received through an SfEvent. It starts at 2, the original size, and
     * doStyleModel reapplies it whenever the frame image changes.
     */
    private var styleType = 2
    /**
     * The fragment currently shown in the centre container, so that showCenterFragment can hide it
     * when another one is shown.
     */
    private var currentFragment: BaseFragment? = null
    private var sceneFragment: CjStyleFragment? = null
    private var backgroundFragment: BgFragment? = null
    private var innerFrameFragment: NkFragment? = null
    private var outerMatFragment: WcFragment? = null
    private var zoomFragment: SizeFragment? = null
    /**
     * The canvas fragment shown in the cahngj container. It is created in initData, which is why
     * the later non-null assertions on it hold.
     */
    private var photoCanvas: AlbumFragment? = null
    private var outerFrameFragment: StyleFragment? = null
    private var photoPath = ""
    /**
     * True only while the scene tab is selected. Selecting any other tab resets it to false, and
     * saveAndFinish reads it to choose how to save.
     */
    private var canvasSaveMode = false
    override fun getLayoutId(): Int = R.layout.activity_edit
    override fun isSwipeBackEnabled(): Boolean = false
    /**
     * The getter builds a new list on every access. The order of the titles must match the
     * positions handled in setupTitleTabs, because position 0 maps to the outer frame, position 5
     * to the scene, and so on.
     */
    private val tabTitles: ArrayList<String>
        /**
         * 获取标题标签列表
         */
        get() {
            val list = ArrayList<String>()
            list.add("外框")
            list.add("内框")
            list.add("外衬卡纸")
            list.add("背景")
            list.add("缩放")
            list.add("场景")
            return list
        }

    /**
     * 初始化标题标签
     */
    private fun setupTitleTabs() {
        val tabAdapter = TextAdapter(tabTitles)
        rvtitle.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rvtitle.adapter = tabAdapter
        tabAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Cleared before the switch so that only position 5 can set it back to true.
                canvasSaveMode = false
                tabAdapter.setSelectedPosition(position)
                val targetFragment: BaseFragment
                // Each fragment is created lazily on its first selection and then reused, so its
                // state survives when the user switches tabs. A position outside 0 to 5 returns
                // without changing anything.
                when (position) {
                    0 -> {
                        if (outerFrameFragment == null) {
                            outerFrameFragment = StyleFragment()
                        }
                        targetFragment = outerFrameFragment!!
                        cahngj.visibility = View.GONE
                    }

                    1 -> {
                        if (innerFrameFragment == null) {
                            innerFrameFragment = NkFragment()
                        }
                        targetFragment = innerFrameFragment!!
                    }

                    2 -> {
                        if (outerMatFragment == null) {
                            outerMatFragment = WcFragment()
                        }
                        targetFragment = outerMatFragment!!
                    }

                    3 -> {
                        if (backgroundFragment == null) {
                            backgroundFragment = BgFragment()
                        }
                        targetFragment = backgroundFragment!!
                    }

                    4 -> {
                        if (zoomFragment == null) {
                            zoomFragment = SizeFragment()
                        }
                        targetFragment = zoomFragment!!
                    }

                    // The scene tab shows two fragments at once: the scene options in the centre
                    // and the canvas in cahngj. It passes the canvas a snapshot of the current
                    // frame composition, so the scene works from whatever has been edited so far.
                    5 -> {
                        if (sceneFragment == null) {
                            sceneFragment = CjStyleFragment()
                        }
                        targetFragment = sceneFragment!!
                        showCenterFragment(targetFragment)
                        if (photoCanvas == null) {
                            photoCanvas = AlbumFragment()
                        }
                        val secondary: BaseFragment = photoCanvas!!
                        cahngj.visibility = View.VISIBLE
                        showSecondaryFragment(secondary)
                        val snapshot: Bitmap = BitmapUtils.viewToBitmap(fl_photo_editor)
                        photoCanvas!!.setImagesBitmap(snapshot)
                        canvasSaveMode = true
                        // This returns early so that the shared tail below does not hide cahngj
                        // again.
                        return
                    }

                    else -> return
                }
                // Shared tail for positions 0 to 4, which show the chosen fragment and keep the
                // scene canvas hidden.
                showCenterFragment(targetFragment)
                cahngj.visibility = View.GONE
            }
        })
    }

    /**
     * 保存图片后结束页面
     */
    private fun saveAndFinish() {
        // The scene path leaves saving to the canvas fragment. The editor path snapshots
        // edit_root, so the background, mat, frames and photo are saved as one bitmap. The
        // activity finishes on both paths.
        showTipDialog("")
        if (canvasSaveMode) {
            // 场景模式：由画布保存
            photoCanvas!!.saveAlbum()
        } else {
            // 编辑器模式：视图截图直接保存
            val resultBitmap: Bitmap = BitmapUtils.viewToBitmap(edit_root)
            BitmapUtils.saveToAlbum(context, resultBitmap)
            Toast.makeText(this, "已保存到相册", Toast.LENGTH_SHORT).show()
            dismissTipDialog()
        }
        dismissTipDialog()
        finish()
    }

    /**
     * 请求存储权限，获得后保存
     */
    override fun requestStoragePermission() {
        // saveAndFinish runs only from the granted callback. This callback declares no handler for
        // a denied request, so a denial saves nothing.
        PermissionUtils.requestPermissions(this, object : PermissionUtils.PermissionCallback {
            override fun onGranted() {
                saveAndFinish()
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 根据缩放类型调整画布布局
     * @param type 缩放类型 0=50% 1=75% 2=原始尺寸 3、4=按宽高比
     */
    private fun applyStyleLayout(type: Int) {
        // Types 0 to 2 scale from the fixed canvas size. Types 3 and 4 start from the color view's
        // current width and use aspectRatio for the height. Any other value leaves the layout as
        // it is. In every branch, the mat (iv_photo_wc), the photo (iv_photo_img) and the inner
        // frame (iv_photo_nbk) are each the frame size minus a fixed dp inset.
        when (type) {
            0 -> {
                // 50% - 画布缩小至50%
                val params = fl_photo_editor.layoutParams as RelativeLayout.LayoutParams
                // Example: with canvasWidth 780, the frame becomes 390 px wide. At a density of 3,
                // the 2 dp mat inset is 6 px, so the mat becomes 384 px wide.
                params.width = (canvasWidth * 0.50).toInt()
                params.height = (canvasHeight * 0.50).toInt()
                fl_photo_editor.layoutParams = params
                val innerIv = iv_photo_wc
                val innerPadding = innerIv.layoutParams as RelativeLayout.LayoutParams
                // Each child is the frame size minus its own inset in dp. The insets differ for
                // each child and for each type.
                innerPadding.width = params.width - QMUIDisplayHelper.dp2px(this, 2)
                innerPadding.height = params.height - QMUIDisplayHelper.dp2px(this, 2)
                iv_photo_wc.layoutParams = innerPadding
                val photoIv = iv_photo_img
                val photoParams = photoIv.layoutParams as RelativeLayout.LayoutParams
                photoParams.width = params.width - QMUIDisplayHelper.dp2px(this, 1)
                photoParams.height = params.height - QMUIDisplayHelper.dp2px(this, 1)
                iv_photo_img.layoutParams = photoParams
                val layoutIv = iv_photo_nbk
                val layoutParams = layoutIv.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = params.width - QMUIDisplayHelper.dp2px(this, 4)
                layoutParams.height = params.height - QMUIDisplayHelper.dp2px(this, 4)
                iv_photo_nbk.layoutParams = layoutParams
            }

            1 -> {
                // 75% - 画布缩小至75%
                val params = fl_photo_editor.layoutParams as RelativeLayout.LayoutParams
                // Example: with canvasWidth 780, the frame becomes 585 px wide. At a density of 3,
                // the photo loses 72 px for its 24 dp inset and becomes 513 px wide.
                params.width = (canvasWidth * 0.75).toInt()
                params.height = (canvasHeight * 0.75).toInt()
                fl_photo_editor.layoutParams = params
                val innerIv = iv_photo_wc
                val innerPadding = innerIv.layoutParams as RelativeLayout.LayoutParams
                innerPadding.width = params.width - QMUIDisplayHelper.dp2px(this, 3)
                innerPadding.height = params.height - QMUIDisplayHelper.dp2px(this, 3)
                iv_photo_wc.layoutParams = innerPadding
                val photoIv = iv_photo_img
                val photoParams = photoIv.layoutParams as RelativeLayout.LayoutParams
                photoParams.width = params.width - QMUIDisplayHelper.dp2px(this, 24)
                photoParams.height = params.height - QMUIDisplayHelper.dp2px(this, 24)
                iv_photo_img.layoutParams = photoParams
                val layoutIv = iv_photo_nbk
                val layoutParams = layoutIv.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = params.width - QMUIDisplayHelper.dp2px(this, 15)
                layoutParams.height = params.height - QMUIDisplayHelper.dp2px(this, 15)
                iv_photo_nbk.layoutParams = layoutParams
            }

            2 -> {
                // 原始尺寸 - 画布恢复原始尺寸
                val params = fl_photo_editor.layoutParams as RelativeLayout.LayoutParams
                // The canvas size is written onto params, and the child sizes below are computed
                // from these values.
                params.width = canvasWidth
                params.height = canvasHeight
                // This applies editorParams, which is set in the delayed step of initData.
                // Choosing this type before that step has run throws
                // UninitializedPropertyAccessException.
                fl_photo_editor.layoutParams = editorParams
                val innerIv = iv_photo_wc
                val innerPadding = innerIv.layoutParams as RelativeLayout.LayoutParams
                innerPadding.width = params.width - QMUIDisplayHelper.dp2px(this, 4)
                innerPadding.height = params.height - QMUIDisplayHelper.dp2px(this, 4)
                iv_photo_wc.layoutParams = innerPadding
                val photoIv = iv_photo_img
                val photoParams = photoIv.layoutParams as RelativeLayout.LayoutParams
                photoParams.width = params.width - QMUIDisplayHelper.dp2px(this, 30)
                photoParams.height = params.height - QMUIDisplayHelper.dp2px(this, 30)
                iv_photo_img.layoutParams = photoParams
                val layoutIv = iv_photo_nbk
                val layoutParams = layoutIv.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = params.width - QMUIDisplayHelper.dp2px(this, 20)
                layoutParams.height = params.height - QMUIDisplayHelper.dp2px(this, 20)
                iv_photo_nbk.layoutParams = layoutParams
            }

            3 -> {
                // 按宽高比自适应，宽度减去边距
                val params = fl_photo_editor.layoutParams as RelativeLayout.LayoutParams
                // The width is the color view's width minus a 50 dp inset. Type 4
                // below uses the full width.
                params.width = v_photo_editor_color.width - QMUIDisplayHelper.dp2px(this, 50)
                // Example: a color view 1080 px wide at a density of 3 gives 1080 - 150 = 930 px.
                // With aspectRatio 0.75 the height becomes 1240 px.
                params.height = (params.width / aspectRatio).toInt()
                fl_photo_editor.layoutParams = params
                val innerIv = iv_photo_wc
                val innerPadding = innerIv.layoutParams as RelativeLayout.LayoutParams
                innerPadding.width = params.width - QMUIDisplayHelper.dp2px(this, 5)
                innerPadding.height = params.height - QMUIDisplayHelper.dp2px(this, 5)
                iv_photo_wc.layoutParams = innerPadding
                val photoIv = iv_photo_img
                val photoParams = photoIv.layoutParams as RelativeLayout.LayoutParams
                photoParams.width = params.width - QMUIDisplayHelper.dp2px(this, 30)
                photoParams.height = params.height - QMUIDisplayHelper.dp2px(this, 30)
                iv_photo_img.layoutParams = photoParams
                val layoutIv = iv_photo_nbk
                val layoutParams = layoutIv.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = params.width - QMUIDisplayHelper.dp2px(this, 23)
                layoutParams.height = params.height - QMUIDisplayHelper.dp2px(this, 23)
                iv_photo_nbk.layoutParams = layoutParams
            }

            4 -> {
                // 按背景宽度与宽高比自适应
                val params = fl_photo_editor.layoutParams as RelativeLayout.LayoutParams
                // Unlike type 3, this type takes the full width of the color view. With
                // aspectRatio 0.75, a width of 1080 gives a height of 1440.
                params.width = v_photo_editor_color.width
                params.height = (params.width / aspectRatio).toInt()
                val innerIv = iv_photo_wc
                val innerPadding = innerIv.layoutParams as RelativeLayout.LayoutParams
                innerPadding.width = params.width - QMUIDisplayHelper.dp2px(this, 5)
                innerPadding.height = params.height - QMUIDisplayHelper.dp2px(this, 5)
                iv_photo_wc.layoutParams = innerPadding
                val photoIv = iv_photo_img
                val photoParams = photoIv.layoutParams as RelativeLayout.LayoutParams
                photoParams.width = params.width - QMUIDisplayHelper.dp2px(this, 30)
                photoParams.height = params.height - QMUIDisplayHelper.dp2px(this, 30)
                iv_photo_img.layoutParams = photoParams
                val layoutIv = iv_photo_nbk
                val layoutParams = layoutIv.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = params.width - QMUIDisplayHelper.dp2px(this, 25)
                layoutParams.height = params.height - QMUIDisplayHelper.dp2px(this, 25)
                iv_photo_nbk.layoutParams = layoutParams
            }
        }
    }

    /**
     * 显示中心Fragment，隐藏当前显示的Fragment
     */
    private fun showCenterFragment(target: BaseFragment) {
        // Each fragment is added to R.id.cente on its first use and shown on later uses. The
        // previous fragment is hidden rather than removed, so switching back does not recreate it.
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (target.isAdded) {
            transaction.show(target)
        } else {
            transaction.add(R.id.cente, target)
        }
        // The check against target stops a fragment from being hidden in the same transaction that
        // shows it again.
        if (currentFragment != null && currentFragment != target) {
            transaction.hide(currentFragment!!)
        }
        currentFragment = target
        transaction.commit()
        // The container is made visible 100 ms after the commit instead of at once.
        cente.postDelayed(object : Runnable {
            override fun run() {
                cente.visibility = View.VISIBLE
            }
        }, 100)
    }

    /**
     * 显示副Fragment（如画布）
     */
    private fun showSecondaryFragment(target: BaseFragment) {
        // This differs from showCenterFragment: it neither hides nor tracks any other fragment, so
        // a fragment shown here stays visible until its container view is hidden.
        val transaction = supportFragmentManager.beginTransaction()
        if (target.isAdded) {
            transaction.show(target)
        } else {
            transaction.add(R.id.cahngj, target)
        }
        transaction.commit()
    }

    /**
     * 初始化视图
     */
    override fun initData() {
        // Registration comes first so that the @Subscribe handlers below can receive events from
        // the fragments created in this method.
        registerEventBus()
        val contentView =
            findViewById<View>(android.R.id.content) as? ViewGroup
        val child = contentView?.getChildAt(0)
        // When the content root is a SwipeBackLayout, swipe-back is turned off on that layout
        // directly.
        if (child is SwipeBackLayout) {
            val rootView =
                findViewById<View>(android.R.id.content) as? ViewGroup
            val backgroundLayout = rootView?.getChildAt(0) as SwipeBackLayout
            backgroundLayout.setEnableSwipeBack(false)
        }
        topbar.setBackgroundResource(R.color.bg)
        topbar.setTitle("编辑").setTextColor(resources.getColor(R.color.white))
        topbar.setBackgroundResource(R.color.bg)
        topbar.addLeftImageButton(R.mipmap.write_back, R.id.top_bar_right_image)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        val rightText: Button = topbar.addRightTextButton("保存", R.id.top_bar_right_text)
        rightText.setTextColor(resources.getColor(R.color.colorfa6))
        rightText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                prepare()
            }
        })
        // Tabs are set up before the default fragments are shown. cahngj is hidden even though the
        // canvas fragment is added to it below, so the canvas stays out of view until the scene
        // tab is selected.
        setupContainer(container)
        setupTitleTabs()
        cahngj.visibility = View.GONE

        // 默认显示外框Fragment，并初始化画布
        if (outerFrameFragment == null) {
            outerFrameFragment = StyleFragment()
        }
        if (photoCanvas == null) {
            photoCanvas = AlbumFragment()
        }
        showSecondaryFragment(photoCanvas!!)
        showCenterFragment(outerFrameFragment!!)

        // 计算默认图片的宽高比
        val res = mContext.resources
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, R.mipmap.da01, opts)
        opts.inSampleSize = 1
        opts.inJustDecodeBounds = false
        // Example: a frame image 600 × 800 gives aspectRatio 0.75.
        aspectRatio = opts.outWidth.toFloat() / opts.outHeight.toFloat()

        // 加载传入的图片
        photoPath = intent.getStringExtra("path").toString()
        // Glide loads the photo asynchronously into the photo view inside the frame.
        Glide.with(context).load(photoPath).into(iv_photo_img)

        // 延迟计算画布尺寸（等待布局完成）
        edit_root.postDelayed(object : Runnable {
            override fun run() {
                // The canvas width is the color view's width less a 100 dp inset.
                canvasWidth = v_photo_editor_color.width - QMUIDisplayHelper.dp2px(this@EditActivity, 100)
                canvasHeight = v_photo_editor_color.height - QMUIDisplayHelper.dp2px(this@EditActivity, 100)
                editorParams =
                    fl_photo_editor.layoutParams as RelativeLayout.LayoutParams
                editorParams.width = canvasWidth
                // This replaces the height taken from the color view on the previous line. With a
                // width of 780 and aspectRatio 0.75, the height becomes 1040.
                canvasHeight = (canvasWidth / aspectRatio).toInt()
                editorParams.height = canvasHeight
                fl_photo_editor.layoutParams = editorParams
            }
        }, 500)
    }

    /**
     * 处理背景事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doBgEvent(event: BgEvent) {
        // The background image is made visible first, because doColorEvent hides it.
        iv_photo_editor_bg.visibility = View.VISIBLE
        // A null or empty bgPic falls back to the drawable resource in bgIcon. Otherwise Glide
        // loads bgPic.
        if (event.bgPic.isNullOrEmpty()) {
            iv_photo_editor_bg.setImageResource(event.bgIcon)
        } else {
            Glide.with(this).load(event.bgPic).into(iv_photo_editor_bg)
        }
    }

    /**
     * 处理颜色事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doColorEvent(event: ColorEvent) {
        // Hiding the background image lets the solid color set on v_photo_editor_color show
        // through.
        iv_photo_editor_bg.visibility = View.GONE
        v_photo_editor_color.setBackgroundColor(event.color)
    }

    /**
     * 处理内框样式事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doNkModel(event: NkEvent) {
        iv_photo_nbk.setImageResource(event.styleImg)
    }

    /**
     * 处理缩放类型事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSfModel(event: SfEvent) {
        // The type is stored before it is applied, so doStyleModel can reapply the same scale
        // after a frame change.
        styleType = event.gettype()
        applyStyleLayout(event.gettype())
    }

    /**
     * 处理样式事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doStyleModel(event: StyleEvent) {
        // The aspect ratio is measured with the same bounds-only decode that initData uses, but on
        // the chosen frame image.
        editInnerIv.setImageResource(event.styleImg)

        // 计算选中图片的宽高比
        val res = mContext.resources
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, event.styleImg, opts)
        opts.inSampleSize = 1
        opts.inJustDecodeBounds = false
        aspectRatio = opts.outWidth.toFloat() / opts.outHeight.toFloat()
        // Only types 3 and 4 read aspectRatio. Under types 0 to 2 the new ratio does not take
        // effect until one of those two types is chosen. Because styleType starts at 2, this call
        // also needs the delayed step of initData to have set editorParams.
        applyStyleLayout(styleType)
    }

    /**
     * 处理外衬卡纸事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doWcModel(event: WcEvent) {
        // Only the mat image changes here. Its size stays as the last applyStyleLayout call set
        // it.
        iv_photo_wc.setImageResource(event.styleImg)
    }
}
