/*
 * Home screen that takes a photo from the album picker or the camera, crops it with UCrop and
 * opens EditActivity with the cropped file's path. A source panel (clbj) is hidden during setup
 * and shown once the content is ready. The action button shows it again, and each of its choices
 * hides it. Album picks arrive through pickerLauncher. Camera shots and crop results arrive
 * through onActivityResult, which chains capture, then crop, then editor. The top bar's right
 * button opens MineActivity, and a banner is added unless AppConfig.adClosed is set.
 */
package com.obmero.photo.frame.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.obmero.photo.frame.App;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.ad.AdBannerManager;
import com.obmero.photo.frame.ad.AdBaseActivity;
import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.entity.MediaModel;
import com.obmero.photo.frame.entity.PickerMediaParameter;
import com.obmero.photo.frame.entity.PickerMediaResutl;
import com.obmero.photo.frame.util.BitmapUtils;
import com.obmero.photo.frame.util.PermissionUtils;
import com.obmero.photo.frame.view.PickerMediaContract;
import com.yalantis.ucrop.UCrop;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainActivity extends AdBaseActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * Request code for the camera intent, returned by Companion.getRequestCode. onActivityResult
     * matches it to send the saved shot to cropping.
     */
    private static final int CAPTURE_REQUEST_CODE = 1100;
    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Camera output path, built once per activity instance, so every capture in this instance
     * writes to the same file that photoFile points at.
     */
    private String saveDirPath = App.getContext().getPicturesPath() + "/" + BitmapUtils.createFileName();
    private File photoFile = new File(saveDirPath);
    /**
     * Output path of the current crop. It is replaced on each startCrop call and read when the
     * crop result returns.
     */
    private String cropDirPath = App.getContext().getPicturesPath() + "/cut" + BitmapUtils.createFileName();
    /**
     * Launcher for the album picker. It is null until initData registers it, which is why the
     * album click checks it first.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //淡入淡出动画
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).setBackgroundResource(R.color.bg);
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.home_seting,R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener()  {
            @Override
            public final void onClick(View it) {
                AnkoInternals.internalStartActivity(MainActivity.this, MineActivity.class, new Pair[0]);
            }
        });

        initAdBanner();

        ((QMUIAlphaImageButton)findCachedView(ViewIds.actionButton)).setOnClickListener(new View.OnClickListener()  {
            @Override
            public final void onClick(View it) {
                dispatchPendingAction();
            }
        });

        // The panel starts hidden here. onContentReady shows it through a post on the top bar.
        ConstraintLayout clbj = (ConstraintLayout) findCachedView(ViewIds.clbj);
        clbj.setVisibility(View.GONE);

        ((TextView)findCachedView(ViewIds.album)).setOnClickListener(new View.OnClickListener()  {
            @Override
            public final void onClick(View it) {
                ConstraintLayout clbj = (ConstraintLayout) findCachedView(ViewIds.clbj);
                clbj.setVisibility(View.GONE);

                // Asks the picker for pictures with request code 1. The callback registered below
                // handles the result.
                if (pickerLauncher != null) {
                    pickerLauncher.launch(new PickerMediaParameter().picture().requestCode(1));
                }

            }
        });

        ((TextView)findCachedView(ViewIds.camera)).setOnClickListener(new View.OnClickListener()  {
            @Override
            public final void onClick(View it) {
                PermissionUtils.requestPermissions(MainActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        ConstraintLayout clbj = (ConstraintLayout) findCachedView(ViewIds.clbj);
                        clbj.setVisibility(View.GONE);

                        Uri uri;
                        if (Build.VERSION.SDK_INT < 24) {  // 适配android 7.0
                            uri = Uri.fromFile(photoFile);
                        } else {
                            File file = getPhotoFile();
                            uri = file != null ? FileProvider.getUriForFile(activity,
                                    getPackageName() + ".fileprovider",
                                    file) : null;
                        }

                        // Creates the pictures directory so the camera app has a place to write
                        // photoFile.
                        photoFile.getParentFile().mkdirs();
                        // The capture intent replaces the activity's own intent and is then
                        // launched. EXTRA_OUTPUT makes the camera app write the full image to the
                        // URI.
                        setIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
                        getIntent().putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(getIntent(), Companion.getRequestCode());

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA);

            }
        });

        ((TextView)findCachedView(ViewIds.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ConstraintLayout clbj = (ConstraintLayout) findCachedView(ViewIds.clbj);
                clbj.setVisibility(View.GONE);
            }
        });


        // AndroidX only allows registration before the activity reaches STARTED, so initData must
        // run early. When isPicker is false nothing happens; otherwise the path of item 0 is
        // cropped.
        pickerLauncher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResutl>() {
            @Override
            public final void onActivityResult(PickerMediaResutl it) {
                if (it.isPicker()) {
                    startCrop(((MediaModel) it.getResultData().get(0)).getPath());
                }
            }
        });

    }

    /**
     * The action button brings the source panel back.
     */
    private void dispatchPendingAction() {
        findCachedView(ViewIds.clbj).setVisibility(View.VISIBLE);
    }

    private final void initAdBanner() {
        // When AppConfig.adClosed is true, no ad code runs. Otherwise the shared manager is bound
        // to this activity and made invisible, and showBanner fills the banner container.
        if (!AppConfig.adClosed) {
            AdBannerManager adManager = AdBannerManager.getInstance();
            adManager.setActivity(this);
            adManager.setVisible(false);
            FrameLayout layout = (FrameLayout) findCachedView(ViewIds.bannerContainer);
            showBanner(layout);
        }
    }
    @Override
    protected boolean useDarkStatusBar() {
        return false;
    }

    @Override
    protected void onContentReady() {
        super.onContentReady();
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                ConstraintLayout clbj = (ConstraintLayout) findCachedView(ViewIds.clbj);
                clbj.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Finds a view once and caches it by id. A null lookup is stored as well, but get then returns
     * null again, so the next call repeats the search.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }



    public final File getPhotoFile() {
        return photoFile;
    }

    public final void startCrop(String path) {

        // Each crop gets a new output path from a fresh createFileName call. onActivityResult
        // later reads this same field.
        cropDirPath = App.getContext().getPicturesPath() + "/cut" + BitmapUtils.createFileName();

        // Source and destination are file URIs. The result comes back to onActivityResult with
        // UCrop.REQUEST_CROP.
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(cropDirPath)))
                .withAspectRatio(0, 0)
                .start(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture crops the file the camera wrote at saveDirPath. A cancelled
        // capture, a failed crop or any other request code does nothing.
        if (requestCode == CAPTURE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) startCrop(saveDirPath);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Passes the output path chosen by the most recent startCrop call, which only a
            // finished crop has written.
            AnkoInternals.internalStartActivity(this, EditActivity.class, new Pair[]{TuplesKt.to("path", cropDirPath)});
        }
    }

    /**
     * Static accessor that Companion.getRequestCode uses.
     */
    public static final int getCaptureRequestCode() {
        return CAPTURE_REQUEST_CODE;
    }

    // Registered on construction; a successful result opens the editor with the returned path
    private final ActivityResultLauncher<Intent> editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public final void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                Log.i("8899", "init: " + (result.getData() != null ? result.getData().getStringExtra("path") : null));
                MainActivity mainActivity = MainActivity.this;
                String path = result.getData() != null ? result.getData().getStringExtra("path") : null;
                AnkoInternals.internalStartActivity(mainActivity, EditActivity.class, new Pair[]{TuplesKt.to("path", path)});
            }
        }
    });

    /**
     * Holds the static-style helper. The marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getRequestCode() {
            return MainActivity.getCaptureRequestCode();
        }

    }
}
