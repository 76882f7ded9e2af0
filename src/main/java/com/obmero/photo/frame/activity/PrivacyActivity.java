/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the int "type" extra that
 * Companion.launchWithType puts in the intent. JavaScript is enabled so that, after a page
 * finishes loading, two script calls can pass in the R.string.companyname and R.string.app_name
 * values. Their results go to callbacks that discard them. The top bar's back button finishes the
 * activity.
 */
package com.obmero.photo.frame.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.base.BaseActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PrivacyActivity extends BaseActivity {

    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap viewCache;

    public static final Companion companion = new Companion(null);

    /**
     * Static shortcut that delegates to the companion.
     */
    public static final void launchWithType(Context context, int type) {
        companion.launchWithType(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void initData() {
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                finish();

            }
        });

        // A missing extra reads as 0, which selects the privacy policy. Any non-zero value, not
        // only 1, selects the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        WebSettings webSettings = ((WebView)findCachedView(ViewIds.webView)).getSettings();
        webSettings.setJavaScriptEnabled(true);
        ((WebView)findCachedView(ViewIds.webView)).setWebViewClient(new WebViewClient(){
            // Runs after every page load, so the two scripts run again if the page reloads.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((WebView)findCachedView(ViewIds.webView)).evaluateJavascript("setCompany('" + getString(R.string.companyname) +"')", CompanyScriptCallback.INSTANCE);
                ((WebView)findCachedView(ViewIds.webView)).evaluateJavascript("textModify('" + getString(R.string.app_name) +"')", AppNameScriptCallback.INSTANCE);
            }
        });

        if (type != 0) {
            ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).setTitle("用户协议");
            ((WebView)findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
        } else {
            ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).setTitle("隐私政策");
            ((WebView)findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
        }
    }

    /**
     * Finds a view once and caches it by id. A null result is looked up again on the next call.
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



    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launchWithType(Context context, int type) {
            // A null context is ignored and nothing is started.
            if (context == null) return;
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
        }
    }
}
