/*
 * Builds the home shortcut list from three flags and pushes it to OverseaHomeShortcutView through
 * setData. Items are added in a fixed order (pay, key, scan), and the card package item is always
 * last. For example, pay=true, key=false and scan=true produce three items and therefore three
 * grid columns. A card package tap is dropped if it repeats within the double-click window;
 * otherwise it opens CardPackageActivity and posts an analytics event.
 */
package com.huawei.wallet.oversea.ui.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.home.head.KeyClickListener;
import com.huawei.wallet.usercenter.main.home.head.PayClickListener;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.util.WalletHomeAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutManager {
    public static final String TAG = "ShortcutManager";
    public static final String FEATURES_KEY = "homeShortcutFeatures";
    public static final String ENABLED_VALUE = "1";
    public OverseaHomeShortcutView shortcutView;
    public String pendingTag;
    public boolean enabled = true;
    public Activity activity;

    public ShortcutManager(Activity activity, OverseaHomeShortcutView overseaHomeShortcutView) {
        this.activity = activity;
        shortcutView = overseaHomeShortcutView;
    }

    /**
     * 为首页构建快速操作取决于这些位置
     */
    public void buildShortcuts(boolean pay, boolean key, boolean scan) {
        List<ShortcutItem> buildShortcutList = new ArrayList<>();
        if (pay) {
            // Both branches share the title and listener. Only tourists in China, per
            // isTouristChina, get ic_shortcut_pay, and everyone else gets the oversea icon.
            buildShortcutList.add(!AccountComonUtil.isTouristChina(activity) ? new ShortcutItem(ShortcutItem.Type.PAY, R.string.wb_passtype_pay, R.drawable.ic_shortcut_pay_oversea, new PayClickListener(activity, true)) : new ShortcutItem(ShortcutItem.Type.PAY, R.string.wb_passtype_pay, R.drawable.ic_shortcut_pay, new PayClickListener(activity, true)));
        }
        if (key) {
            buildShortcutList.add(new ShortcutItem(ShortcutItem.Type.KEY, R.string.hw_card_area_list_title_access_card, R.drawable.ic_shortcut_open_door, new KeyClickListener(activity)));
        }
        if (scan) {
            buildShortcutList.add(new ShortcutItem(ShortcutItem.Type.SCAN, R.string.wb_sao_yi_sao, R.drawable.ic_oversea_shortcut_scan, new ScanClickListener(activity, false)));
        }
        // Added regardless of the flags, so even with all three false the bar holds one item.
        buildShortcutList.add(new ShortcutItem(ShortcutItem.Type.CARD_PACKAGE, R.string.wb_pocket, R.drawable.ic_shortcut_card_packadge, this::onCardPackageClick));
        shortcutView.setData(buildShortcutList);
    }

    public final void jumpToCardPackage() {
        // Taps under the "home_group" key within 1500 ms of the previous one are ignored, so the
        // activity is not started twice.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("home_group", 1500L)) {
            LogC.info(TAG, "jumpToCardPackage double click and return");
            return;
        }
        Intent intent = new Intent(activity, CardPackageActivity.class);
        // Analytics is posted only after the start call, and only for taps that pass the repeat
        // check.
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        WalletHomeAnalyticsUtil.postShortcutClick(activity, "card_package");
    }

    @HAInstrumented
    public final void onCardPackageClick(View view) {
        jumpToCardPackage();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bar keeps its layout space. A null view is
     * skipped.
     */
    public void setShortcutVisible(boolean visible) {
        if (this.shortcutView != null) {
            this.shortcutView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
