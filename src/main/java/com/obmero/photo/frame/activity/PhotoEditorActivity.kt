/*
 * Shows a photo inside a stack of layered image views and lets the user restyle it from a row of
 * tabs, each of which shows a lazily created fragment in the centre container. The @Subscribe
 * handlers turn StyleEvent, WcEvent, NkEvent, BgEvent, ColorEvent and SfEvent into image,
 * background, colour and size changes on the canvas views. Layout state flows one way:
 * loadPreviewBitmap decodes the photo after a delay, applyPreviewBitmap stores canvasWidth,
 * canvasHeight and aspectRatio, and doSfModel later reads those fields to rescale. Saving either
 * renders the content view to the gallery or, on the last tab, hands saving to the AlbumFragment,
 * and then closes the screen.
 */
package com.obmero.photo.frame.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.obmero.photo.frame.R
import com.obmero.photo.frame.ViewIds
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * getLayoutId, initData, isSwipeBackEnabled and requestStoragePermission override BaseActivity
 * members; this class never calls them itself.
 */
class PhotoEditorActivity : BaseActivity() {
    /**
     * Drawable area in pixels for the photo container, set in applyPreviewBitmap and read by every
     * scale case in doSfModel; both stay 0 until the delayed decode has run.
     */
    private var canvasWidth = 0
    private var canvasHeight = 0
    /**
     * The fragment now visible in the centre container, kept so showCenterFragment can hide it
     * when another tab is picked; null until the first showCenterFragment call in initData.
     */
    private var currentFragment: BaseFragment? = null

    // 声明 Fragment 成员变量
    private var sceneFragment: CjStyleFragment? = null
    /**
     * Each fragment field starts null, is created the first time its tab is chosen and is then
     * reused, so a fragment is shown and hidden rather than rebuilt when the user returns to its
     * tab.
     */
    private var bgFragment: BgFragment? = null
    private var innerFrameFragment: NkFragment? = null
    private var paperFragment: WcFragment? = null
    private var zoomFragment: SizeFragment? = null
    private var sceneEditor: AlbumFragment? = null
    private var outerFrameFragment: StyleFragment? = null
    /**
     * True only after tab 5 has handed a snapshot to sceneEditor; every tab click resets it first,
     * and saveImage reads it to decide which path writes the image.
     */
    private var isEditing = false


    /**
     * Photo path read from the launching intent's "path" extra when the delayed decode runs; empty
     * until then.
     */
    var path = ""
    override fun getLayoutId() = R.layout.activity_photo_editor

    /**
     * Runs setup in order: event subscription, swipe-back, top bar, delayed photo decode,
     * container and tabs, then the first tab's fragment. Registering the bus first means events
     * posted by the fragments added below already have a live subscriber.
     */
    override fun initData() {
        registerEventBus()
        // Swipe-back is turned off twice, on the SwipeBackLayout wrapping the content and through
        // isSwipeBackEnabled, so a horizontal drag on the canvas cannot close the editor.
        if (findViewById<View>(android.R.id.content) is ViewGroup
            && (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) is SwipeBackLayout
        ) {
            ((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }
        // The top bar gets the bg colour, a white title, a back image button that just finishes
        // the activity, and a right-hand save text button.
        findViewById<QMUITopBarLayout>(ViewIds.topbar)
            .setBackgroundResource(R.color.bg)

        findViewById<QMUITopBarLayout>(ViewIds.topbar)
            .setTitle("编辑").setTextColor(getResources().getColor(R.color.white))
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setBackgroundResource(R.color.bg)

        findViewById<QMUITopBarLayout>(ViewIds.topbar)
            .addLeftImageButton(
                R.mipmap.write_back,
                R.id.top_bar_right_image
            )
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })


        // Save does not call saveImage directly. It goes through prepare, so storage
        // access is requested first.
        findViewById<QMUITopBarLayout>(ViewIds.topbar).addRightTextButton(
            "保存",
            R.id.top_bar_right_text
        ).apply {
            setTextColor(resources.getColor(R.color.colorfa6))
            setOnClickListener { prepare() }
        }
        // 初始化数据和视图
        loadPreviewBitmap()
        setupContainer(findViewById<FrameLayout>(ViewIds.fl_container))
        initTabs()

        // cahngj holds the bottom AlbumFragment; it starts hidden, and only the last tab makes it
        // visible.
        findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.GONE

        // 显示外框 fragment
        if (outerFrameFragment == null) {
            outerFrameFragment = StyleFragment()
        }
        if (sceneEditor == null) {
            sceneEditor = AlbumFragment()
        }
        // sceneEditor is added to cahngj now even though cahngj is GONE, so the last tab later
        // only has to show it; the centre starts on the first tab's StyleFragment.
        addBottomFragment(sceneEditor!!)
        showCenterFragment(outerFrameFragment!!)

    }

    /**
     * Kept false to match the swipe-back flag cleared in initData.
     */
    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Asks for read and write storage access; only onGranted is implemented here, and saveImage
     * runs from it.
     */
    override fun requestStoragePermission() {
        PermissionUtils.requestPermissions(
            this,
            object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    saveImage()
                }
            },
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Tab labels in display order; positions 0 to 5 are the indices matched in the when block of
     * initTabs, so reordering this list means reordering those branches too.
     */
    private fun getTabTitles(): ArrayList<String> {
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
     * Decodes the photo half a second after setup, when the colour view has normally been laid
     * out; before layout getWidth and getHeight return 0. The target size passed to
     * decodeScaledBitmap is half the colour view on each axis, for example 540 by 800 for a 1080
     * by 1600 view.
     */
    private fun loadPreviewBitmap() {
        findViewById<ImageView>(ViewIds.iv_photo_preview).postDelayed({
            path = getIntent().getStringExtra("path").toString()
            val bitmap = BitmapUtils.decodeScaledBitmap(
                path, findViewById<View>(ViewIds.v_photo_editor_color).getWidth() / 2f,
                findViewById<View>(ViewIds.v_photo_editor_color).getHeight() / 2f
            )
            // applyPreviewBitmap also measures the colour view, so it is called inside the same
            // delayed block.
            applyPreviewBitmap(bitmap)
        }, 500)
    }

    /**
     * Builds the horizontal tab strip; a click marks the item selected and switches the centre
     * fragment by position.
     */
    private fun initTabs() {
        val textAdapter = TextAdapter(getTabTitles())
        findViewById<RecyclerView>(ViewIds.rvtitle).apply {
            layoutManager = LinearLayoutManager(this@PhotoEditorActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = textAdapter
        }
        // x is the clicked position. isEditing is cleared before the branch so that leaving the
        // scene tab sends saving back to the plain content snapshot.
        textAdapter.setOnItemClickListener { _, _, x ->
            isEditing = false
            textAdapter.setSelectedPosition(x)
            when (x) {
                0 -> { // 显示外框 fragment
                    if (outerFrameFragment == null) {
                        outerFrameFragment = StyleFragment()
                    }
                    // Tabs 0 to 4 all hide cahngj, so the bottom editor is visible only while tab
                    // 5 is selected.
                    findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.GONE
                    showCenterFragment(outerFrameFragment!!)
                }

                1 -> {
                    if (innerFrameFragment == null) {
                        innerFrameFragment = NkFragment()
                    }
                    showCenterFragment(innerFrameFragment!!)
                    findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.GONE
                }

                2 -> {
                    if (paperFragment == null) {
                        paperFragment = WcFragment()
                    }
                    showCenterFragment(paperFragment!!)
                    findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.GONE
                }

                3 -> {
                    if (bgFragment == null) {
                        bgFragment = BgFragment()
                    }
                    showCenterFragment(bgFragment!!)
                    findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.GONE
                }

                4 -> {
                    if (zoomFragment == null) {
                        zoomFragment = SizeFragment()
                    }
                    showCenterFragment(zoomFragment!!)
                    findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.GONE
                }

                // Scene tab: besides the centre fragment it shows the bottom editor and gives it a
                // bitmap of fl_photo_editor as it looks at the moment of the click; changes made
                // later on other tabs reach sceneEditor only when this tab is picked again.
                5 -> {
                    if (sceneFragment == null) {
                        sceneFragment = CjStyleFragment()
                    }
                    showCenterFragment(sceneFragment!!)
                    // 显示底部编辑器
                    if (sceneEditor == null) {
                        sceneEditor = AlbumFragment()
                    }
                    findViewById<FrameLayout>(ViewIds.cahngj).visibility = View.VISIBLE
                    addBottomFragment(sceneEditor!!)

                    val bitmap = BitmapUtils.viewToBitmap(findViewById<FrameLayout>(ViewIds.fl_photo_editor))
                    sceneEditor!!.setImagesBitmap(bitmap)
                    isEditing = true
                }
            }
        }
    }

    /**
     * Shows the tip dialog, then either asks sceneEditor to save its album composition or renders
     * rl_photo_content to a bitmap and writes it to the gallery with a toast; in both cases the
     * activity finishes straight after.
     */
    private fun saveImage() {
        showTipDialog("")
        // sceneEditor is non-null here, because isEditing only becomes true in tab 5 after
        // sceneEditor has been created.
        if (isEditing) {
            sceneEditor!!.saveAlbum()
        } else {
            // 保存主图
            val mainView = findViewById<RelativeLayout>(ViewIds.rl_photo_content)
            // Rendering the whole rl_photo_content view captures its current on-screen look,
            // whereas the scene tab snapshots only fl_photo_editor.
            val mainBitmap = BitmapUtils.viewToBitmap(mainView)
            BitmapUtils.saveToAlbum(this, mainBitmap)
            Toast.makeText(this@PhotoEditorActivity, "已保存到相册", Toast.LENGTH_SHORT).show()
            dismissTipDialog()
        }
        dismissTipDialog()
        finish()
    }

    /**
     * Adds the fragment to cente on first use and only shows it afterwards, and hides the previous
     * one in the same transaction, so at most one centre fragment is visible after commit; picking
     * the current tab again just re-shows it.
     */
    private fun showCenterFragment(fragment: BaseFragment) {
        val ft = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(R.id.cente, fragment)
        }

        if (currentFragment != null && currentFragment !== fragment) {
            ft.hide(currentFragment!!)
        }
        currentFragment = fragment
        ft.commit()
        // The transaction commits asynchronously; cente is set VISIBLE 100 ms later.
        findViewById<FrameLayout>(ViewIds.cente).postDelayed({
            findViewById<FrameLayout>(ViewIds.cente).visibility = View.VISIBLE
        }, 100)
    }

    /**
     * Shows or adds into cahngj without hiding anything; the shown code only ever passes
     * sceneEditor, so the bottom area holds a single fragment.
     */
    private fun addBottomFragment(fragment: BaseFragment) {
        val ft = supportFragmentManager.beginTransaction()

        if (fragment.isAdded) {
            ft.show(fragment)
        } else {
            ft.add(R.id.cahngj, fragment)
        }
        ft.commit()
    }

    /**
     * Bitmap width over height, holding 0.1f until applyPreviewBitmap runs. doSfModel reads it but
     * never writes it, so every zoom keeps the photo's own ratio.
     */
    private var aspectRatio = 0.1f
    /**
     * Fits the container inside the canvas: if the photo is relatively wider than the canvas, the
     * width is pinned and the height follows, otherwise the height is pinned.
     */
    private fun applyPreviewBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(ViewIds.iv_photo_img).setImageBitmap(bitmap)

        // The usable canvas is the colour view's size minus 100 dp on each axis.
        canvasWidth = findViewById<View>(ViewIds.v_photo_editor_color).width - QMUIDisplayHelper.dp2px(this, 100)
        canvasHeight =
            findViewById<View>(ViewIds.v_photo_editor_color).height - QMUIDisplayHelper.dp2px(this, 100)

        // 按位图宽高比重设容器尺寸
        val container = findViewById<FrameLayout>(ViewIds.fl_photo_editor)

        // The cast requires fl_photo_editor's parent to be a RelativeLayout.
        val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
        aspectRatio =
            bitmap.width.toFloat() / bitmap.height
        // Example: a 1080 by 1600 colour view at density 3 gives a 780 by 1300 canvas (ratio 0.6);
        // a 4000 by 3000 photo has ratio 1.333, which is larger, so the container becomes 780 wide
        // and 585 high.
        if (aspectRatio > canvasWidth.toFloat() / canvasHeight) {
            layoutParams.width = canvasWidth
            layoutParams.height = (canvasWidth / aspectRatio).toInt()
        } else {
            layoutParams.height = canvasHeight
            layoutParams.width = (canvasHeight * aspectRatio).toInt()
        }
        findViewById<FrameLayout>(ViewIds.fl_photo_editor).layoutParams = layoutParams

        // This local shadows the aspectRatio field: inner layers follow the container's rounded
        // ratio, while the field keeps the bitmap ratio for doSfModel.
        val aspectRatio =
            layoutParams.width.toFloat() / layoutParams.height
        // 内层视图按容器宽高比调整尺寸
        findViewById<ImageView>(ViewIds.iv_photo_wc).apply {
            val offsetParam = this.layoutParams
            // Each inner layer is narrower than the container by a fixed amount: 8 for wc, 40 for
            // nbk and 45 for img, each in dp. Its height is derived from the
            // container ratio so every layer keeps the same shape.
            offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                this@PhotoEditorActivity,
                8
            )
            // Continuing the example, the container ratio is 780/585 = 1.333 and 8 dp is 24 px, so
            // wc becomes 756 by 567; nbk at 40 dp becomes 660 by 495, and img at 45 dp becomes 645
            // by 483 after truncation.
            offsetParam.height = (offsetParam.width / aspectRatio).toInt()
            this.layoutParams = offsetParam
        }
        findViewById<ImageView>(ViewIds.iv_photo_nbk).apply {
            val offsetParam = this.layoutParams
            offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                this@PhotoEditorActivity,
                40
            )
            offsetParam.height = (offsetParam.width / aspectRatio).toInt()
            this.layoutParams = offsetParam
        }
        findViewById<ImageView>(ViewIds.iv_photo_img).apply {
            val offsetParam = this.layoutParams
            offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                this@PhotoEditorActivity,
                45
            )
            offsetParam.height = (offsetParam.width / aspectRatio).toInt()
            this.layoutParams = offsetParam
        }

    }


    /**
     * EventBus delivers these handlers on the main thread, which the view updates require. Style,
     * wc and nk events each replace the drawable of one overlay view with the resource id they
     * carry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doStyleModel(event: StyleEvent) {
        findViewById<ImageView>(ViewIds.iv_photo_style).setImageResource(event.styleImg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doWcModel(event: WcEvent) {
        findViewById<ImageView>(ViewIds.iv_photo_wc).setImageResource(event.styleImg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doNkModel(event: NkEvent) {
        findViewById<ImageView>(ViewIds.iv_photo_nbk).setImageResource(event.styleImg)
    }


    /**
     * A background event makes iv_photo_editor_bg visible again, since a ColorEvent may have
     * hidden it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun doBgEvent(event: BgEvent) {
        findViewById<ImageView>(ViewIds.iv_photo_editor_bg).apply {
            visibility = View.VISIBLE
        }
        // A null or empty bgPic means the bundled drawable bgIcon; anything else is handed to
        // Glide, which loads it asynchronously into the same view.
        if (event.bgPic.isNullOrEmpty()) {
            findViewById<ImageView>(ViewIds.iv_photo_editor_bg)
                .setImageResource(event.bgIcon)
        } else {
            Glide.with(this)
                .load(event.bgPic)
                .into(findViewById<ImageView>(ViewIds.iv_photo_editor_bg))
        }

    }

    /**
     * Hides the background image so the solid colour on v_photo_editor_color shows instead. That
     * view's size also defines the canvas, but changing its colour resizes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doColorEvent(event: ColorEvent) {
        findViewById<ImageView>(ViewIds.iv_photo_editor_bg).apply {
            visibility = View.GONE
        }

        findViewById<View>(ViewIds.v_photo_editor_color).setBackgroundColor(event.color)

    }

    /**
     * Rescales the photo container by a preset factor of the fitted size: types 0 to 4 map to 0.5,
     * 0.75, 1.0, 1.5 and 2.0, and any other type changes nothing. Each branch repeats the
     * applyPreviewBitmap fit with both sides multiplied by the factor, then resizes the three
     * inner layers the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doSfModel(event: SfEvent) {
        //  根据画布约束计算实际显示尺寸（保持宽高比）
        when (event.gettype()) {
            // Reads the canvas fields and the bitmap ratio stored by applyPreviewBitmap, so each
            // zoom is computed from the fitted size rather than compounding on the previous zoom.
            0 -> {
                // 计算实际需要的缩放比例
                val scaleX = 0.5
                val scaleY = 0.5

                val container =
                    findViewById<FrameLayout>(ViewIds.fl_photo_editor)

                val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
                // With the 780 by 1300 canvas and the 4:3 photo from applyPreviewBitmap, the width
                // branch is taken and factor 0.5 gives a 390 by 292 container.
                if (aspectRatio > canvasWidth.toFloat() / canvasHeight) {
                    layoutParams.width = (canvasWidth * scaleX).toInt()
                    layoutParams.height = (canvasWidth / aspectRatio * scaleY).toInt()
                } else {
                    layoutParams.height = (canvasHeight * scaleY).toInt()
                    layoutParams.width = (canvasHeight * aspectRatio * scaleX).toInt()
                }
                findViewById<FrameLayout>(ViewIds.fl_photo_editor).layoutParams = layoutParams

                // Ratio of the zoomed container, here 390/292 = 1.336; the layers are sized from
                // it, so img becomes 390 - 135 = 255 px wide and 190 px high.
                val aspectRatio =
                    layoutParams.width.toFloat() / layoutParams.height
                // 内层视图按容器宽高比调整尺寸
                findViewById<ImageView>(ViewIds.iv_photo_wc).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        8
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_nbk).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        40
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_img).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        45
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
            }

            // Factor 0.75: in the same example the container becomes 585 by 438.
            1 -> {
                // 计算实际需要的缩放比例
                val scaleX = 0.75
                val scaleY = 0.75

                val container =
                    findViewById<FrameLayout>(ViewIds.fl_photo_editor)

                val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
                if (aspectRatio > canvasWidth.toFloat() / canvasHeight) {
                    layoutParams.width = (canvasWidth * scaleX).toInt()
                    layoutParams.height = (canvasWidth / aspectRatio * scaleY).toInt()
                } else {
                    layoutParams.height = (canvasHeight * scaleY).toInt()
                    layoutParams.width = (canvasHeight * aspectRatio * scaleX).toInt()
                }
                findViewById<FrameLayout>(ViewIds.fl_photo_editor).layoutParams = layoutParams

                val aspectRatio =
                    layoutParams.width.toFloat() / layoutParams.height
                // 内层视图按容器宽高比调整尺寸
                findViewById<ImageView>(ViewIds.iv_photo_wc).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        8
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_nbk).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        40
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_img).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        45
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
            }

            // Factor 1.0 reproduces the size applyPreviewBitmap gave, 780 by 585 in the example,
            // returning the photo to its fitted size.
            2 -> {
                // 计算实际需要的缩放比例
                val scaleX = 1.0
                val scaleY = 1.0

                val container =
                    findViewById<FrameLayout>(ViewIds.fl_photo_editor)

                val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
                if (aspectRatio > canvasWidth.toFloat() / canvasHeight) {
                    layoutParams.width = (canvasWidth * scaleX).toInt()
                    layoutParams.height = (canvasWidth / aspectRatio * scaleY).toInt()
                } else {
                    layoutParams.height = (canvasHeight * scaleY).toInt()
                    layoutParams.width = (canvasHeight * aspectRatio * scaleX).toInt()
                }
                findViewById<FrameLayout>(ViewIds.fl_photo_editor).layoutParams = layoutParams

                val aspectRatio =
                    layoutParams.width.toFloat() / layoutParams.height
                // 内层视图按容器宽高比调整尺寸
                findViewById<ImageView>(ViewIds.iv_photo_wc).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        8
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_nbk).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        40
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_img).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        45
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
            }

            // Factor 1.5 gives 1170 by 877 in the example, wider than the 780 px canvas.
            3 -> {
                // 计算实际需要的缩放比例
                val scaleX = 1.5
                val scaleY = 1.5

                val container =
                    findViewById<FrameLayout>(ViewIds.fl_photo_editor)

                val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
                if (aspectRatio > canvasWidth.toFloat() / canvasHeight) {
                    layoutParams.width = (canvasWidth * scaleX).toInt()
                    layoutParams.height = (canvasWidth / aspectRatio * scaleY).toInt()
                } else {
                    layoutParams.height = (canvasHeight * scaleY).toInt()
                    layoutParams.width = (canvasHeight * aspectRatio * scaleX).toInt()
                }
                findViewById<FrameLayout>(ViewIds.fl_photo_editor).layoutParams = layoutParams

                val aspectRatio =
                    layoutParams.width.toFloat() / layoutParams.height;
                // 内层视图按容器宽高比调整尺寸
                findViewById<ImageView>(ViewIds.iv_photo_wc).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        8
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_nbk).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        40
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_img).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        45
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
            }

            // Factor 2.0 doubles the fitted size, to 1560 by 1170 in the example, twice the canvas
            // width.
            4 -> {
                // 计算实际需要的缩放比例
                val scaleX = 2.0
                val scaleY = 2.0

                val container =
                    findViewById<FrameLayout>(ViewIds.fl_photo_editor)

                val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
                if (aspectRatio > canvasWidth.toFloat() / canvasHeight) {
                    layoutParams.width = (canvasWidth * scaleX).toInt()
                    layoutParams.height = (canvasWidth / aspectRatio * scaleY).toInt()
                } else {
                    layoutParams.height = (canvasHeight * scaleY).toInt()
                    layoutParams.width = (canvasHeight * aspectRatio * scaleX).toInt()
                }
                findViewById<FrameLayout>(ViewIds.fl_photo_editor).layoutParams = layoutParams

                val aspectRatio =
                    layoutParams.width.toFloat() / layoutParams.height
                // 内层视图按容器宽高比调整尺寸
                findViewById<ImageView>(ViewIds.iv_photo_wc).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        8
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_nbk).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        40
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
                findViewById<ImageView>(ViewIds.iv_photo_img).apply {
                    val offsetParam = this.layoutParams
                    offsetParam.width = layoutParams.width - QMUIDisplayHelper.dp2px(
                        this@PhotoEditorActivity,
                        45
                    )
                    offsetParam.height = (offsetParam.width / aspectRatio).toInt()
                    this.layoutParams = offsetParam
                }
            }
        }


    }
}
