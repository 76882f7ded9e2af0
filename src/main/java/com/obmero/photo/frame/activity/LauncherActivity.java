/*
 * Launch screen that fetches a remote config record, writes the shared static AppConfig flags from
 * it, then either shows a TTAdSdk splash ad or moves on to MainActivity. Control runs initData,
 * then loadAppConfig or loadChannelConfig, then scheduleSplashStart, then initAdSdk one second
 * later, then loadSplashAd. The exits go through startMainActivity, which also finishes this
 * activity. The config fetch makes up to three attempts, and retryCount is shared by both loaders.
 */
package com.obmero.photo.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.common.AdSdkManager;
import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.common.ScreenUtils;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.entity.AdConfigModel;

import java.util.Map;

import io.reactivex.rxjava3.observers.DefaultObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class LauncherActivity extends BaseActivity {
    private TTAdNative adNative;
    /**
     * Starts at 1 and only rises on errors. Failures at 1 and 2 bump it and retry; at 3 the
     * launcher gives up and continues, so there is one request plus two retries.
     */
    private int retryCount = 1;
    /**
     * Never set to true in this class, so loadSplashAd requests the full screen height.
     */
    private boolean scaleSplash = false;// 是否缩小开屏广告
    /**
     * Filled by LauncherActivity_ViewBinding and left package-private so that binder can assign
     * it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;


    /**
     * finish() keeps Back from returning to the splash, and the finish override below removes the
     * exit animation.
     */
    private void startMainActivity() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    /**
     * Queries the config under AppConfig.getConfigKey(). initData picks this loader only when that
     * key is not "1" and a splash code id already exists.
     */
    private void loadChannelConfig() {
        //检查CloseAd
        RxHttpNoBodyParam param = RxHttp.get("api/queryConfigByKey");
        param.add("key", AppConfig.getConfigKey());
        param.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onError(Throwable e) {
                // After the third failed attempt the launcher proceeds with whatever AppConfig
                // already held.
                if (retryCount > 2) {
                    scheduleSplashStart();
                } else {
                    ++retryCount;
                    loadChannelConfig();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                // Only a 200 code with a non-null obj map is read field by field. Otherwise
                // adClosed comes from closeAd alone (1 means closed), and the thresholds keep
                // their previous values.
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> config = adConfigModel.getObj();
                    if (config != null) {
                        String status = config.get("status");
                        // The map entry named by the channel string resource is compared with
                        // "1.2". Status "0" together with that match closes ads no matter what
                        // closeAd says.
                        if ("0".equals(status) && "1.2".equalsIgnoreCase(config.get(getString(R.string.channel)))) {
                            AppConfig.adClosed = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // closeAd -1, and any channel other than huawei or vivo, close ads
                            // only when the channel entry is "1.2". Huawei and vivo follow closeAd
                            // instead, where 1 means closed.
                            if (adConfigModel.getCloseAd() == -1) {
                                AppConfig.adClosed = "1.2".equalsIgnoreCase(config.get(getString(R.string.channel)));
                            } else if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                            } else {
                                AppConfig.adClosed = "1.2".equalsIgnoreCase(config.get(getString(R.string.channel)));
                            }
                        }

                        AppConfig.vacation = adConfigModel.getVacation();
                        // Status "0" forces vacation 0 and thresholds 10/8. Otherwise vacation 0
                        // gives 10/8, 1 gives 3/3 and 2 gives 1/1, and any other value leaves both
                        // thresholds unchanged.
                        if ("0".equals(status)) {
                            AppConfig.vacation = 0;
                            AppConfig.primaryThreshold = 10;
                            AppConfig.secondaryThreshold = 8;
                        } else {
                            switch (AppConfig.vacation) {
                                case 0:
                                    AppConfig.primaryThreshold = 10;
                                    AppConfig.secondaryThreshold = 8;
                                    break;
                                case 1:
                                    AppConfig.primaryThreshold = 3;
                                    AppConfig.secondaryThreshold = 3;
                                    break;
                                case 2:
                                    AppConfig.primaryThreshold = 1;
                                    AppConfig.secondaryThreshold = 1;
                                    break;
                            }
                        }
                        // The "meizu" and "baidu" entries override the primary and secondary
                        // thresholds when they parse as integers. For example, vacation 1 with
                        // meizu "5" ends as 5/3. A non-numeric value is printed and ignored.
                        String meizu = config.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AppConfig.primaryThreshold = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = config.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AppConfig.secondaryThreshold = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                // Runs for every response delivered here, including non-200 codes, so launch
                // continues after any answer.
                scheduleSplashStart();
            }
        });

    }

    /**
     * Analytics is initialized only on the path where ads are not closed, with the channel
     * resource as its channel name.
     */
    private void initUmeng() {
        UMConfigure.init(this, AppConfig.umengKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Runs after the one-second delay. With adClosed set, it goes straight to MainActivity and
     * skips both analytics and the ad SDK.
     */
    private void initAdSdk() {
        if (!AppConfig.adClosed) {
            initUmeng();
            //广告初始化
            //如果未初始化 ，执行初始化
            Log.i("广告TAG", "开始初始化");
            // An already initialized SDK goes straight to loadSplashAd. Otherwise loadSplashAd is
            // reached from the init success callback.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");// 初始化失败，不启动广告
                        // Records the failed init in the shared flag before leaving the splash.
                        AppConfig.adClosed = true;
                        startMainActivity();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The template size is given in dp: screen width in dp and screen height converted from
        // px. The image size is given in raw px. With scaleSplash set, a 2000 px screen would
        // request 1600 px and four fifths of its dp height.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, height);
        if (scaleSplash) {
            expressViewHeight = expressViewHeight * 4 / 5f;
            height = (int) (height * 4 / 5f);
        }
        adNative = AdSdkManager
                .getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                //设置期望模板渲染view的大小，单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .setDownloadType(AppConfig.vacation == 0 ? 1 : 0)
                .build();
        // The trailing 3000 is the load timeout in milliseconds. onError and onTimeout both move
        // on to MainActivity, so a failed ad does not hold up launch.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG", String.valueOf(s));
                startMainActivity();
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                // The ad view is attached only while the container exists and the activity is not
                // finishing; otherwise the launcher moves on to MainActivity.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    // Clearing first keeps a single splash view in the container.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With adClosed set, the ad is still displayed but made unclickable on both
                    // the container and the ad view.
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }
                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skipping and the ad's time running out are the exits to MainActivity from a
                    // shown ad; clicks and shows are only logged.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                // A download listener is attached only when the interaction type is 4.
                if (ttSplashAd.getInteractionType() == 4) {
                    //设置下载监听
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Same query as loadChannelConfig but under the fixed package key. It first stores appName and
     * the per-channel config strings in AppConfig, then applies the same adClosed and threshold
     * rules. Here vacation 1 yields 4/3, and there is no rule that closes ads for status "0" plus
     * a "1.2" entry.
     */
    private void loadAppConfig() {
        RxHttpNoBodyParam param = RxHttp.get("api/queryConfigByKey");
        param.add("key", "com.obmero.photo.frame");
        param.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> config = adConfigModel.getObj();
                    if (config != null) {
                        AppConfig.setAppName(config.get("appName"));
                        AppConfig.setHuaweiConfig(config.get("huawei"));
                        AppConfig.setVivoConfig(config.get("vivo"));
                        AppConfig.setXiaomiConfig(config.get("xiaomi"));
                        AppConfig.setOppoConfig(config.get("oppo"));
                        AppConfig.setThreeConfig(config.get("three"));

                        String channel = getString(R.string.channel);
                        if (adConfigModel.getCloseAd() == -1) {
                            AppConfig.adClosed = "1.2".equalsIgnoreCase(config.get(getString(R.string.channel)));
                        } else if ("huawei".equals(channel) || "vivo".equals(channel)) {
                            AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                        } else {
                            AppConfig.adClosed = "1.2".equalsIgnoreCase(config.get(getString(R.string.channel)));
                        }
                        AppConfig.vacation = adConfigModel.getVacation();
                        if ("0".equals(config.get("status"))) {
                            AppConfig.vacation = 0;
                            AppConfig.primaryThreshold = 10;
                            AppConfig.secondaryThreshold = 8;
                        } else {
                            switch (AppConfig.vacation) {
                                case 0:
                                    AppConfig.primaryThreshold = 10;
                                    AppConfig.secondaryThreshold = 8;
                                    break;
                                case 1:
                                    AppConfig.primaryThreshold = 4;
                                    AppConfig.secondaryThreshold = 3;
                                    break;
                                case 2:
                                    AppConfig.primaryThreshold = 1;
                                    AppConfig.secondaryThreshold = 1;
                                    break;
                            }
                        }
                        String meizu = config.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AppConfig.primaryThreshold = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = config.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AppConfig.secondaryThreshold = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.adClosed = adConfigModel.getCloseAd() == 1;
                }
                scheduleSplashStart();
            }

            @Override
            public void onError(Throwable e) {
                // Shares retryCount with loadChannelConfig, so the third failure continues to the
                // splash step.
                if (retryCount > 2) {
                    scheduleSplashStart();
                } else {
                    ++retryCount;
                    loadAppConfig();
                }
            }
        });
    }

    /**
     * A missing splash code id forces adClosed, so initAdSdk goes straight to MainActivity. The
     * new Handler uses the current thread's looper, and initAdSdk runs one second after posting.
     */
    private void scheduleSplashStart() {
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.adClosed = true;
        }
        new Handler().postDelayed(() -> {
            // Backing out during the delay finishes the launcher, and then nothing more starts.
            if (!isFinishing()) {
                initAdSdk();
            }
        }, 1000);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // A launch intent carrying the brought-to-front flag closes the launcher at once instead
        // of repeating the config and ad sequence.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Both counters are reset on each full launch, before any config is loaded.
        AppConfig.primaryCount = 0;
        AppConfig.secondaryCount = 0;
        // A key of "1" or an empty splash code id selects the package-wide config; only a non-"1"
        // key with a code id uses the channel config.
        if (!"1".equals(AppConfig.getConfigKey())) {
            if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
                loadAppConfig();
            } else {
                loadChannelConfig();
            }
        } else {
            loadAppConfig();
        }
    }


    /**
     * Covers every finish here, so both the early exit in initData and the hand-off to
     * MainActivity close with no exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the no-title and fullscreen
        // flags come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash ad view from the container before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }


}
