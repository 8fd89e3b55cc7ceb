/*
 * Handles taps on function icons in the pager. Each tap is reported to analytics first. The tap is
 * then checked against a product-feature restriction, a double-tap guard and a login requirement
 * before being passed to HandleItemClick. The listener builds one FunIconClickManager and shares
 * it with its HandleItemClick. The optional pager is used only to turn the tapped position into a
 * global icon index for reporting.
 */
package com.huawei.wallet.usercenter.funicon.click;

import android.app.Activity;
import android.content.res.Resources;

import androidx.viewpager.widget.ViewPager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletmain.R;

/**
 * Items arrive as FunItem objects whose extra payload is expected to be a FunIconConfigItem built
 * by the JSON adapter.
 */
public class FunIconClickListener implements FunViewPager.OnItemClickListener {
    /**
     * Minimum gap in milliseconds between two accepted taps. It is checked with the listener TAG
     * as the shared key, so all icons share one timer.
     */
    public static final long CLICK_INTERVAL_MS = 500;
    public static final String TAG = "FunIconClickListener";
    public static final String TYPE_FIRST = "1";
    public static final String TYPE_SECOND = "2";
    public Activity activity;
    public final FunIconClickManager clickManager;
    /**
     * Null when the single-argument constructor is used. Reporting then treats every tap as being
     * on the first page.
     */
    public FunViewPager funViewPager;
    public HandleItemClick handleItemClick;
    /**
     * When set, clicks are reported with this page id through the level-aware report call;
     * otherwise the plain report call is used.
     */
    public String reportPageId;

    public FunIconClickListener(Activity activity, FunViewPager funViewPager) {
        this.clickManager = new FunIconClickManager(activity);
        this.activity = activity;
        this.funViewPager = funViewPager;
        this.handleItemClick = new HandleItemClick(activity, this.clickManager);
    }

    /**
     * Without a pager, reportClick uses page 0, so the reported index equals the tapped position.
     */
    public FunIconClickListener(Activity activity) {
        this.clickManager = new FunIconClickManager(activity);
        this.activity = activity;
        this.handleItemClick = new HandleItemClick(activity, this.clickManager);
    }

    /**
     * Sends the tourist report, the home-button event and the jump report for every tap, whatever
     * happens to the tap afterwards.
     */
    private void reportClick(int position, String title) {
        TouristBiReportUtil.getInstance().reportTouristClick(this.activity, title);
        int currentItem = 0;
        ViewPager viewPager;
        if (this.funViewPager != null && (viewPager = this.funViewPager.getViewPager()) != null) {
            currentItem = viewPager.getCurrentItem();
        }
        // each page of the pager holds 8 icons
        int index = (currentItem * 8) + position;
        LogC.infoWithFlag(TAG, " reportWalletHomeBtnClick info = " + index + " # " + title, false);
        // For example, position 3 on page 2 gives index 2*8+3 = 19 and event id
        // "wallet_funiocn_position_19_event".
        String eventId = "wallet_funiocn_position_" + index + "_event";
        if (this.reportPageId != null) {
            WalletHomeBtnReportManager.getInstance(this.activity).reportHomeBtnClickWithLevel(eventId, title, HomeWalletFragment.class.getName(), this.reportPageId, "");
        } else {
            WalletHomeBtnReportManager.getInstance(this.activity).reportHomeBtnClick(eventId, title, HomeWalletFragment.class.getName());
        }
        WalletBusinessActivityJumpUtil.reportJumpWithExtra("com.huawei.wallet.usercenter.funicon.click.FunIconClickListener", title);
    }

    @Override
    public void onItemClick(int position, FunItem item) {
        // Reporting runs before any validation, so taps later refused by the restriction,
        // double-tap or login checks are still counted.
        reportClick(position, item.getTitle());
        FunIconConfigItem obj = null;
        if (item.getExtra() instanceof FunIconConfigItem) {
            obj = (FunIconConfigItem) item.getExtra();
        }
        if (obj == null) {
            LogC.infoWithFlag(TAG, "FunIconConfigItem is null", false);
        } else if (this.activity == null) {
            LogC.infoWithFlag(TAG, "onClickView onClickView is null", false);
        } else {
            // The checks run in a fixed order: the feature restriction comes first, then the
            // double-tap guard, then login. A restricted icon therefore shows the owner dialog
            // even on a rapid repeat tap.
            String str = obj.getIcon();
            // restricted icons only show a tip unless the product config allows them
            if ((obj.getSupportType() == 1 || str.contains("ic_cardpackage_fp") || str.contains("ic_cardpackage_pos") || str.contains("ic_cardpackage_mobile_pos_new")) && !ProductConfigUtil.isFeatureSupported()) {
                showOnlyOwnerDialog();
            } else if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, CLICK_INTERVAL_MS)) {
                LogC.infoWithFlag(TAG, "click is too fast", false);
            } else if (AccountManager.getInstance().isAccountLogin(this.activity) || !isLoginRequired(str)) {
                this.handleItemClick.handleItemClick(obj);
            } else {
                LoginAccountUtil.touristLogin(this.activity, TAG);
            }
        }
    }

    /**
     * Matches by substring on the icon name, so any icon name containing one of these fragments,
     * including longer names, requires login.
     */
    public final boolean isLoginRequired(String str) {
        if (str.contains("ic_cardpackage_mt") || str.contains("ic_cardpackage_fp") || str.contains("ic_cardpackage_hfcz") || str.contains("ic_cardpackage_points") || str.contains("ic_cardpackage_pos") || str.contains("ic_cardpackage_mobile_pos_new") || str.contains("ic_cardpackage_jd") || str.contains("ic_service_payment") || str.contains("ic_ride_code_home") || str.contains("ic_cardpackage_xykhk") || str.contains("ic_help_selected") || str.contains("ic_insurance")) {
            return true;
        }
        return false;
    }

    public void setReportPageId(String reportPageId) {
        this.reportPageId = reportPageId;
    }

    /**
     * Shows a dialog with a single confirm button and no click handler, so the button only closes
     * it. Nothing is shown if the activity or its resources are null.
     */
    public void showOnlyOwnerDialog() {
        if (this.activity != null) {
            Resources res = this.activity.getResources();
            if (res != null) {
                HwDialogInterface alertDialog = WidgetBuilder.createDialog(this.activity);
                alertDialog.setMessage(res.getString(R.string.only_owner_use_tips));
                alertDialog.setPositiveButton(res.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
                alertDialog.show();
            }
        }
    }
}
