/*
 * Builds the home screen's top shortcut row and handles the card-package shortcut's click.
 * Construction reads a shortcut-feature string from QuerySupportCondition, which decides whether
 * the door-opening shortcut is shown. It then fills shortcutView with the items and passes the
 * same flag to FaCardFunctionManager. The pay, traffic and door items use listeners built from the
 * context cast to Activity, so the context must be an Activity. The card-package item goes through
 * onCardPackageClick, which opens CardPackageActivity unless clicks come too fast.
 */
package com.huawei.wallet.usercenter.main.home.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.shortcut.ShortcutItem;
import com.huawei.wallet.customview.shortcut.WalletHomeTopShortcutView;
import com.huawei.wallet.usercenter.facard.manager.FaCardFunctionManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.home.head.KeyClickListener;
import com.huawei.wallet.usercenter.main.home.head.PayClickListener;
import com.huawei.wallet.usercenter.main.home.head.TrafficCardClickListener;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部快捷入口，包括入口配置与点击处理
 */
public class TopShortcutManager {
    public static final String TAG = "TopShortcutManager";
    
    public static final String SHORTCUT_FEATURES_KEY = "homeShortcutFeatures";
    /**
     * Only the exact string "1" enables the door shortcut; any other non-empty value, such as "0",
     * disables it.
     */
    public static final String ENABLED_VALUE = "1";
    
    /**
     * 主界面快捷入口 UI
     */
    public WalletHomeTopShortcutView shortcutView;
    
    public Context context;
    
    /**
     * 是否展示门禁入口
     */
    public boolean smartCardEnabled = true;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the manager
     * must be created on a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();
    
    public TopShortcutManager(Context context, WalletHomeTopShortcutView shortcutView) {
        this.context = context;
        this.shortcutView = shortcutView;
        // init runs inside the constructor, so context and shortcutView must be assigned before
        // it.
        init();
    }
    
    public final void init() {
        String smartTripEnable =
            QuerySupportCondition.getInstance(this.context.getApplicationContext())
                .getShortcutFeatures(this.context);
        if (!TextUtils.isEmpty(smartTripEnable)) {
            smartCardEnabled = ENABLED_VALUE.equals(smartTripEnable);
        }
        // Runs after smartCardEnabled is settled, because buildShortcuts reads the flag to decide
        // on the door item.
        buildShortcuts();
        FaCardFunctionManager.getInstance().initFaCardFunctionsWithSupport(this.context, smartCardEnabled);
    }
    
    /**
     * Insertion order is display order: pay, traffic, door (only when enabled), then card package,
     * giving three or four items.
     */
    public final void buildShortcuts() {
        List<ShortcutItem> items = new ArrayList<ShortcutItem>();
        
        // The cast throws ClassCastException if the context is not an Activity.
        items.add(new ShortcutItem(ShortcutItem.Type.BANK_CARD, R.string.wb_passtype_pay,
            R.drawable.ic_shortcut_pay_default, new PayClickListener((Activity) context)));
        
        items.add(new ShortcutItem(ShortcutItem.Type.TRAFFIC_CARD, R.string.hw_tab_ride_global,
            R.drawable.ic_shortcut_traffic_default, new TrafficCardClickListener((Activity) context)));
        
        // 是否开启了智能出行，如果开启，则展示打开门禁
        if (smartCardEnabled) {
            items.add(new ShortcutItem(ShortcutItem.Type.SMART_CARD,
                R.string.hw_tab_open_door_global, R.drawable.ic_shortcut_open_door_default, new KeyClickListener(
                    (Activity) context)));
        }
        
        items.add(new ShortcutItem(ShortcutItem.Type.CARD_PACKAGE, R.string.wb_pocket,
            R.drawable.ic_shortcut_card_packadge_default, v -> onCardPackageClick(v)));
        
        shortcutView.setData(items);
    }

    /**
     * 打开卡包
     */
    public void openCardPackage() {
        // A second call within 1000 ms under the "home_group" key is dropped, which stops a double
        // tap from opening two card-package screens.
        if (WalletDoubleClickUtil.isDoubleClick("home_group", 1000L)) {
            LogC.info(TAG, "double click and return");
            return;
        } else {
            // 统计首页-卡包点击事件耗时
            WalletProcessAnalysisUtil.recordProcess("Wallet_108", 0, "CardPackage onClick");
            Intent intent1 = new Intent(context, CardPackageActivity.class);
            SafeStartActivityUtil.startActivity(context, intent1);
            WalletHomeAnalyticsUtil.reportClick(context, "card_package");
            return;
        }
    }

    @HAInstrumented
    public final void onCardPackageClick(View v) {
        openCardPackage();
        // Reports the click to the analytics instrumentation after the open attempt, even when a
        // double click was dropped.
        ViewClickInstrumentation.clickOnView(v);
    }
}
