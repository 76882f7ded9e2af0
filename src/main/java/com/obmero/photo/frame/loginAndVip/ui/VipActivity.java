/*
 * Shows three membership plans, loads their prices from the server, takes a WeChat Pay payment for
 * the chosen plan, and then asks the server to mark the account as VIP. loadVipPrices fills
 * vipList, which updateVipPriceViews and getSelectedPrice read by matching product names against
 * vipType. vipBtnClick changes vipType and the selected card. startWechatPay hands a
 * WechatPayCallback to WechatPayTools, and on a zero result WechatPayResultTask calls updateVip
 * with the same order number. The success and error consumers of updateVip share retryCount
 * through the static accessors and retry after one second until it reaches zero. Both paths end in
 * handleVipOpenSuccess, which saves the user and closes the screen with RESULT_OK.
 */
package com.obmero.photo.frame.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.rxjava.rxlife.RxLife;
import com.obmero.photo.frame.App;
import com.obmero.photo.frame.R;
import com.obmero.photo.frame.ViewIds;
import com.obmero.photo.frame.activity.PrivacyActivity;
import com.obmero.photo.frame.base.BaseActivity;
import com.obmero.photo.frame.common.AppConfig;
import com.obmero.photo.frame.loginAndVip.model.ApiModel;
import com.obmero.photo.frame.loginAndVip.model.User;
import com.obmero.photo.frame.loginAndVip.model.VipConfigModel;
import com.obmero.photo.frame.loginAndVip.model.VipGoodsModel;
import com.obmero.photo.frame.loginAndVip.wechatpay.WechatModel;
import com.obmero.photo.frame.loginAndVip.wechatpay.WechatPayTools;
import com.obmero.photo.frame.util.UserManager;
import com.obmero.photo.frame.manager.VipTypeConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import io.reactivex.rxjava3.functions.Consumer;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class VipActivity
        extends BaseActivity
{
    /**
     * Product name of the selected plan; it must equal one of the three names the server returns
     * so that getSelectedPrice, startWechatPay and updateVipPriceViews can match it.
     */
    private String vipType;
    /**
     * Remaining server update retries for the current payment; startWechatPay resets it to 3 and
     * the update callbacks decrement it, so one payment makes at most four updateVip requests.
     */
    private int retryCount = 3;
    /**
     * Plans from the server, appended by loadVipPrices; the plan cards are filled only when it
     * holds exactly three entries.
     */
    private final ArrayList<VipGoodsModel> vipList = new ArrayList<VipGoodsModel>();
    
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_vip;
    }
    
    /**
     * Makes the top bar transparent and gives it a back button that closes the activity, strikes
     * through the three original prices, and preselects the permanent plan before any prices
     * arrive.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar))
                .setBackgroundAlpha(0);
        ((QMUITopBarLayout) findCachedViewById(ViewIds.topBar))
                .addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image)
                .setOnClickListener((view)->finish());
        
        
        TextView originalPrice1 = (TextView) findCachedViewById(ViewIds.originalPrice1);
        originalPrice1.setPaintFlags(originalPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        TextView originalPrice2 = (TextView) findCachedViewById(ViewIds.originalPrice2);
        originalPrice2.setPaintFlags(originalPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        TextView originalPrice3 = (TextView) findCachedViewById(ViewIds.originalPrice3);
        originalPrice3.setPaintFlags(originalPrice3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        
        // This default matches the selected vipLayout1, so updateVipPriceViews later puts price1
        // on the pay button.
        vipType = "永久会员";
        ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setSelected(true);
        
        loadVipPrices();
    }
    
    /**
     * Single click handler for the plan cards, the pay button and the agreement link, told apart
     * by comparing the clicked view with the cached views; each plan branch sets vipType, copies
     * that card's price text into the pay button, and swaps the selected and background states of
     * all three cards.
     */
    @SuppressLint("SetTextI18n")
    public final void vipBtnClick(View view) {
        
        if (view == findCachedViewById(ViewIds.vipLayout1)) {//永久会员
            //choose 选择
            vipType = "永久会员";
            ((TextView) findCachedViewById(ViewIds.openVip)).setText(((TextView) findCachedViewById(ViewIds.price1)).getText() + "  开通VIP");
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setSelected(true);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout2)).setSelected(false);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout3)).setSelected(false);
            
            //background 选择
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_check1);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
        }
        else if (view == findCachedViewById(ViewIds.vipLayout2)) {//年度会员
            //choose 选择
            vipType = "年度会员";
            ((TextView) findCachedViewById(ViewIds.openVip)).setText(((TextView) findCachedViewById(ViewIds.price2)).getText() + "  开通VIP");
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setSelected(false);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout2)).setSelected(true);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout3)).setSelected(false);
            
            //background 选择
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_check);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_normal);
        }
        else if (view == findCachedViewById(ViewIds.vipLayout3)) {//月会员
            //choose 选择
            vipType = "月度会员";
            ((TextView) findCachedViewById(ViewIds.openVip)).setText(((TextView) findCachedViewById(ViewIds.price3)).getText() + "  开通VIP");
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setSelected(false);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout2)).setSelected(false);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout3)).setSelected(true);
            
            //background 选择
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout1)).setBackgroundResource(R.mipmap.login_vip_price_normal1);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout2)).setBackgroundResource(R.mipmap.login_vip_price_normal);
            ((LinearLayout) findCachedViewById(ViewIds.vipLayout3)).setBackgroundResource(R.mipmap.login_vip_price_check);
        }
        else if (view == findCachedViewById(ViewIds.openVip)) {
            // A stored user who is already VIP cannot pay again.
            if (UserManager.getInstance().isVip()) {
                showNormalTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar),"您已经是会员了");
                return;
            }
            String selectedPrice = getSelectedPrice();
            // Empty means prices have not loaded or no entry matches vipType, so no order is
            // started.
            if (TextUtils.isEmpty(selectedPrice)) {
                showErrorTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar),"会员数据加载失败");
                return;
            }
            // The price must parse as an integer in yuan; multiplying by 100 gives fen, so "68"
            // becomes 6800, and a non-integer string makes parseInt throw.
            startWechatPay(Integer.parseInt(selectedPrice) * 100);//分
        }else if (view == findCachedViewById(ViewIds.agreement)) {
            PrivacyActivity.companion
                    .launchWithType(this,2);
        }
    }
    
    /**
     * Builds an order number from the current time in milliseconds, a four-digit random part and
     * the channel string, joined by underscores.
     */
    private String createOrderNo() {
        int max = 9;
        int min = 1;
        // Math.random() is in [0,1), so the factor is in [1,10) and the product truncates to
        // 1000..9999; for example 0.5 gives (0.5*9+1)*1000 = 5500.
        int random = (int) ((Math.random() * (max - min + 1) + min) * 1000);
        return System.currentTimeMillis() + "_" + random + "_" + getString(R.string.channel);
    }
    
    /**
     * Reads the package name back through PackageManager; on any exception it prints the trace and
     * returns null, and that null is then passed into the WechatModel.
     */
    private String getAppPackageName() {
        try {
            PackageManager packageManager = App.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(App.getContext().getPackageName(), 0);
            return packageInfo.packageName;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Linear search of vipList for the entry whose product name equals vipType; it returns that
     * entry's price string, or null when the list is empty or nothing matches.
     */
    private String getSelectedPrice() {
        int size = vipList.size();
        VipGoodsModel item;
        for (int i = 0; i < size; i++) {
            item = vipList.get(i);
            if (vipType.equals(item.getProductName())) {
                return item.getProductPrice();
            }
        }
        return null;
    }
    
    /**
     * Shows a loading dialog and requests the plan list; RxLife.toMain delivers the result on the
     * main thread and ties the subscription to this activity's lifecycle.
     */
    private void loadVipPrices() {
        showTipDialog("请稍后...");
        final RxHttpFormParam request = RxHttp.postForm("api/queryVipPriceByKey");
        request.add("key","YOUR_WECHAT_APP_ID");
        request.asClass(VipConfigModel.class).to(RxLife.toMain(this)).subscribe(new Consumer<VipConfigModel>() {
            @Override
            public void accept(VipConfigModel apiModel) {
                // The views are filled only for code 200 with a non-empty list that brings vipList
                // to exactly three plans; every other outcome, including a transport error, ends
                // in the load-failure dialog.
                if (apiModel.getCode() == 200) {
                    Collection<VipGoodsModel> tmpList = apiModel.getObj();
                    if (null!=tmpList&&!tmpList.isEmpty()){
                        // Entries are appended rather than replaced, so the size check below also
                        // counts anything already in vipList.
                        vipList.addAll(tmpList);
                        if (vipList.size() == 3) updateVipPriceViews();
                        else showLoadFailDialog();
                    }else {
                        showLoadFailDialog();
                    }
                    dismissTipDialog();
                } else {
                    dismissTipDialog();
                    showLoadFailDialog();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                dismissTipDialog();
                showLoadFailDialog();
            }
        });
    }
    
    /**
     * Non-cancelable dialog with two choices: exit closes the activity and retry calls
     * loadVipPrices again.
     */
    private void showLoadFailDialog() {
        QMUIDialog.MessageDialogBuilder qumiDialog = new QMUIDialog.MessageDialogBuilder(VipActivity.this);
        qumiDialog.setTitle("提示");
        qumiDialog.setMessage("会员数据加载失败");
        qumiDialog.setCancelable(false);
        qumiDialog.addAction("退出", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                finish();
            }
        });
        qumiDialog.addAction(0, "重试", 0, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                loadVipPrices();
            }
        });
        qumiDialog.create(R.style.QMUI_Dialog).show();
    }
    
    /**
     * Creates an order for the selected plan and starts the WeChat Pay unified order with the
     * price in fen; the order description is the plan's displayed name, a dash and the app name.
     */
    private void startWechatPay(int price) {
        String orderNo = createOrderNo();
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            Toast.makeText(VipActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        WechatModel vipModel = null;
        // The branches differ only in which name view supplies the description; a vipType outside
        // the three names leaves vipModel null.
        switch (vipType){
            case "永久会员":
                vipModel = new WechatModel(orderNo,String.valueOf(price),
                        (((TextView)findCachedViewById(ViewIds.name1)).getText()
                                + "-" + getString(R.string.app_name)),
                        getAppPackageName(),
                        "https://www.baidu.com/");
                break;
            case "年度会员":
                vipModel = new WechatModel(orderNo,String.valueOf(price),
                        (((TextView)findCachedViewById(ViewIds.name2)).getText()
                                + "-" + getString(R.string.app_name)),
                        getAppPackageName(),
                        "https://www.baidu.com/");
                break;
            case "月度会员":
                vipModel = new WechatModel(orderNo,String.valueOf(price),
                        (((TextView)findCachedViewById(ViewIds.name3)).getText()
                                + "-" + getString(R.string.app_name)),
                        getAppPackageName(),
                        "https://www.baidu.com/");
                break;
        }
        // Without a matching plan, the activity closes with a toast instead of paying.
        if (null==vipModel){
            finish();
            Toast.makeText(VipActivity.this, "会员信息获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        
        showTipDialog("正在支付，请稍后...");
        // Each payment starts with a full retry budget for the server update that follows it.
        retryCount = 3;
        // The same orderNo goes into the payment model and the WechatPayCallback, so the later
        // server update refers to the paid order.
        WechatPayTools.wechatPayUnifyOrder(VipActivity.this,
                "YOUR_WECHAT_APP_ID",
                "YOUR_MCH_ID",
                "YOUR_MCH_KEY",
                vipModel,
                new WechatPayCallback(VipActivity.this,orderNo));
    }
    
    //支付成功后向服务器请求开通会员，失败时最多重试3次
    private void updateVip(String orderNo) {
        // Sends the current user's stored username and password, the plan code that VipTypeConfig
        // maps from vipType, and the order number; both consumers get the same orderNo, so every
        // retry reuses it.
        final RxHttpFormParam request = RxHttp.postForm("api/updateVip");
        request.add("appid","YOUR_APP_ID");
        request.add("username", UserManager.getInstance().getCurUser().getUsername());
        request.add("psw", UserManager.getInstance().getCurUser().getPassword());
        request.add("vipType",VipTypeConfig.getVipType(vipType));
        request.add("orderNo",orderNo);
        request.asClass(ApiModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new VipUpdateCallback<>(this, orderNo),
                        new VipUpdateErrorCallback<>(this, orderNo));
    }
    
    /**
     * These static accessors let the callback and task classes in this package read and change
     * private state of a given activity and call its private methods.
     */
    public static String getVipType(VipActivity vipActivity) {
        return vipActivity.vipType;
    }
    
    public static int getRetryCount(VipActivity vipActivity) {
        return vipActivity.retryCount;
    }
    
    public static void setRetryCount(VipActivity vipActivity, int retryCount) {
        vipActivity.retryCount = retryCount;
    }
    
    public static void showTip(VipActivity vipActivity, View view, String tip) {
        vipActivity.showErrorTip(view,tip);
    }
    
    public static void hideLoading(VipActivity vipActivity) {
        vipActivity.dismissTipDialog();
    }
    /**
     * Also makes the first update call after a successful payment, from WechatPayResultTask, not
     * only the retries.
     */
    public static void updateVipRetry(VipActivity vipActivity, String orderNo) {
        vipActivity.updateVip(orderNo);
    }
    /**
     * Reached both when the server confirms the update and after retries run out, when the user
     * was marked VIP locally with the failure flag set.
     */
    public static void onVipOpened(VipActivity vipActivity, User user) {
        vipActivity.handleVipOpenSuccess(user);
    }
    
    /**
     * Writes each plan's name, price and original price into the card whose fixed name it matches,
     * putting ¥ before the prices; entries with a null or unknown name are skipped.
     */
    @SuppressLint("SetTextI18n")
    private void updateVipPriceViews() {
        int size = vipList.size();
        VipGoodsModel item;
        for (int i = 0; i < size; i++) {
            item = vipList.get(i);
            if (item.getProductName() == null) {
                continue;
            }
            switch (item.getProductName()) {
                case "永久会员":
                    ((TextView)findCachedViewById(ViewIds.name1)).setText(item.getProductName());
                    ((TextView)findCachedViewById(ViewIds.price1)).setText("¥" + item.getProductPrice());
                    ((TextView)findCachedViewById(ViewIds.originalPrice1)).setText("¥" + item.getProductOriginalPrice());
                    break;
                case "年度会员":
                    ((TextView)findCachedViewById(ViewIds.name2)).setText(item.getProductName());
                    ((TextView)findCachedViewById(ViewIds.price2)).setText("¥" + item.getProductPrice());
                    ((TextView)findCachedViewById(ViewIds.originalPrice2)).setText("¥" + item.getProductOriginalPrice());
                    break;
                case "月度会员":
                    ((TextView)findCachedViewById(ViewIds.name3)).setText(item.getProductName());
                    ((TextView)findCachedViewById(ViewIds.price3)).setText("¥" + item.getProductPrice());
                    ((TextView)findCachedViewById(ViewIds.originalPrice3)).setText("¥" + item.getProductOriginalPrice());
                    break;
            }
        }
        // The pay button then takes the selected card's new price text; for example, a price1 of
        // "¥68" gives "¥68  开通VIP".
        switch (vipType){
            case "永久会员":
                ((TextView)findCachedViewById(ViewIds.openVip)).setText(((TextView)findCachedViewById(ViewIds.price1)).getText() + "  开通VIP");
                break;
            case "年度会员":
                ((TextView)findCachedViewById(ViewIds.openVip)).setText(((TextView)findCachedViewById(ViewIds.price2)).getText() + "  开通VIP");
                break;
            case "月度会员":
                ((TextView)findCachedViewById(ViewIds.openVip)).setText(((TextView)findCachedViewById(ViewIds.price3)).getText() + "  开通VIP");
                break;
        }
    }
    /**
     * Saves the user, sets AppConfig.adClosed, and returns RESULT_OK to the caller before closing.
     */
    private void handleVipOpenSuccess(User user) {
        Toast.makeText(VipActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
        UserManager.getInstance().saveUser(user);
        AppConfig.adClosed = true;
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    /**
     * Lazily created map from a view id to the View found for it.
     */
    private HashMap viewCache;
    
    /**
     * Looks a view up once and then reuses it; a null result is stored as null, so that id is
     * looked up again on the next call.
     */
    public View findCachedViewById(int i) {
        if (viewCache == null)
            viewCache = new HashMap();
        View view = (View) viewCache.get(Integer.valueOf(i));// 使用缓存
        if (view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
    
    
}
