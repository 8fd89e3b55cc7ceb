/*
 * Decides whether the convenience-settings row of the wallet Mine page is shown, and binds its
 * click listener. showView first hides the row when zapper support is reported. It then derives
 * business-support flags for the city code and either shows the row outright or passes the flags
 * to applyVisibility, which picks a visibility from account, HCE and power-button support.
 * updateOverseaView and updateSettingTitle retitle the row outside China for signed-in users, and
 * the overseas path can show the row again after applyVisibility hid it. Visibility changes go
 * through setRootViewVisibility, which ignores calls when no row is bound.
 */
package com.huawei.wallet.usercenter.main.mine.convincesetting;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.oversea.OverseaWalletPassUtil;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

public class MineConvinceSettingViewManager {
    private Activity activity;
    private MyItemSingleView itemView;
    private ImageView settingNewTagView;
    
    /**
     * Binds the row: the passed view must be a MyItemSingleView, and its update icon is kept for
     * setSettingNewTagVisibility.
     */
    public MineConvinceSettingViewManager(Activity activity, View view) {
        this.activity = activity;
        this.itemView = (MyItemSingleView) view;
        this.itemView.setOnClickListener(new MineConvinceSettingViewClick(activity));
        this.settingNewTagView = this.itemView.getUpdateIcon();
    }

    /**
     * Binds no row, so calls through setRootViewVisibility have no effect. settingNewTagView stays
     * null here, so setSettingNewTagVisibility needs the two-argument constructor.
     */
    public MineConvinceSettingViewManager(Activity activity) {
        this.activity = activity;
    }

    public void showView(boolean isHasHWAccount, String cityCode) {
        boolean isShowTrafficIcon;
        boolean isSurpprtTrafficCard;
        boolean isShowHcePayBankcard;
        boolean defaultIsShowTrafficIcon;
        boolean defaultHcePayBankcard;
        // In the calls below, 8 is View.GONE and 0 is View.VISIBLE. Zapper support hides the row
        // before any per-city check runs.
        if (SupportBusinessManager.getInstance(BaseCommonContext.getApplication()).isSuuportZapper()) {
            setRootViewVisibility(8);
            return;
        }
        boolean isShowTrafficIcon2 = SupportBusinessManager.getInstance(this.activity).isSupportBusiness("Traffic_Card", cityCode);
        boolean isHcePayBankcard = SupportBusinessManager.getInstance(this.activity).isSupportBusiness("Offline_Bank_Card", cityCode);
        // isShowTrafficIcon needs all three: a signed-in account, owner mode per
        // ProductConfigUtil, and traffic-card support for the city.
        if (!isHasHWAccount || !ProductConfigUtil.isOwner() || !isShowTrafficIcon2) {
            isShowTrafficIcon = false;
        } else {
            isShowTrafficIcon = true;
        }
        // Owner mode and offline bank card support are required, and the account condition passes
        // if either an account is signed in or HCE is supported. For example, no account, HCE
        // supported, owner and bank card supported gives true.
        if ((!isHasHWAccount && !CommonUtil.isSupportHCE()) || !ProductConfigUtil.isOwner() || !isHcePayBankcard) {
            isSurpprtTrafficCard = false;
        } else {
            isSurpprtTrafficCard = true;
        }
        if (!ProductConfigUtil.isOwner() || !WalletCardViewQueryManager.isSupportAccessCard(this.activity, cityCode, isHasHWAccount, "")) {
            isShowHcePayBankcard = false;
        } else {
            isShowHcePayBankcard = true;
        }
        boolean isSupportScanPay = SupportBusinessManager.getInstance(this.activity).isSupportBusiness("Scan_Pay", cityCode);
        // These conditions are already part of isShowTrafficIcon, so defaultIsShowTrafficIcon
        // always equals it. defaultHcePayBankcard is therefore true when either
        // isSurpprtTrafficCard or isShowTrafficIcon is true.
        if (isHasHWAccount && ProductConfigUtil.isOwner() && isShowTrafficIcon) {
            defaultIsShowTrafficIcon = true;
        } else {
            defaultIsShowTrafficIcon = false;
        }
        if (!isSurpprtTrafficCard) {
            defaultHcePayBankcard = defaultIsShowTrafficIcon;
        } else {
            defaultHcePayBankcard = true;
        }
        boolean isShowNfcPayBankcard = SupportBusinessManager.getInstance(this.activity).isSupportBusiness("Offline_Bank_Card", cityCode);
        // The row is shown directly only on a non-Huawei-Pay phone in China with offline bank card
        // and quick pay support. Every other combination goes through applyVisibility.
        if (CommonUtil.isHuaweiPayPhone() || !isShowNfcPayBankcard || !Util.isQuickPaySupported(this.activity) || !AccountComonUtil.isChina()) {
            applyVisibility(isHasHWAccount, isShowTrafficIcon, isSurpprtTrafficCard, isShowHcePayBankcard, isSupportScanPay, defaultHcePayBankcard, isShowNfcPayBankcard);
        } else {
            setRootViewVisibility(0);
        }
    }

    /**
     * Arguments arrive by position: showView's isSurpprtTrafficCard lands in
     * defaultHcePayBankcard, and its defaultHcePayBankcard lands in localHcePayBankcard.
     */
    private void applyVisibility(boolean isHasHWAccount, boolean isShowTrafficIcon, boolean defaultHcePayBankcard, boolean isShowHcePayBankcard, boolean isSupportScanPay, boolean localHcePayBankcard, boolean isShowNfcPayBankcard) {
        if (!isShowTrafficIcon && !defaultHcePayBankcard && !isShowHcePayBankcard && !isSupportScanPay && !localHcePayBankcard && !isShowNfcPayBankcard) {
            setRootViewVisibility(8);
        }
        // An account or HCE support shows the row and hides its update icon. Otherwise,
        // double-click power-button support shows the row and returns early, skipping
        // updateOverseaView. Anything else hides the row, though the overseas check that follows
        // may show it again.
        if (isHasHWAccount || CommonUtil.isSupportHCE()) {
            setRootViewVisibility(0);
            setSettingNewTagVisibility();
        } else if (PhoneFeatureUtil.isSupportDoubleClikcPowerBtn()) {
            LogC.i("ConvinceSettingViewManager", "support double click power btn", false);
            setRootViewVisibility(0);
            updateSettingTitle();
            return;
        } else {
            setRootViewVisibility(8);
        }
        updateOverseaView();
    }

    public void setRootViewVisibility(int visibility) {
        if (this.itemView != null) {
            this.itemView.setVisibility(visibility);
        }
    }

    /**
     * Always sets the update icon to GONE. The icon comes from the bound row, so this needs the
     * two-argument constructor.
     */
    public void setSettingNewTagVisibility() {
        this.settingNewTagView.setVisibility(View.GONE);
    }

    private void updateOverseaView() {
        boolean isChina = AccountComonUtil.isChina();
        LogC.d("ConvinceSettingViewManager", "judgeShwo.isChina is " + AccountComonUtil.isChina(), false);
        boolean isOversea = OverseaWalletPassUtil.isOverseaPassSupported(this.activity);
        LogC.d("ConvinceSettingViewManager", "judgeShwo: isOversea=" + isOversea, false);
        // Only signed-in users outside China get the general-settings title. The row is shown
        // again only when all of these hold: overseas passes are supported; the checked account
        // package reaches version code 40002310 or the services package is installed; and either
        // WidgetBuilder.isHonor() holds or the ROM version comparison against the stored geofence
        // version passes.
        if (!isChina && AccountManager.getInstance().hasLoginHWAccount(this.activity)) {
            LogC.i("ConvinceSettingViewManager", "judgeShwo: Current is isOversea", false);
            if (this.itemView != null) {
                this.itemView.getMiTtemTitleText().setText(this.activity.getResources().getString(R.string.general_setting));
            }
            if (isOversea) {
                String hmsVerCode = UserCenterPreferences.getInstance(this.activity).getValue("geofence_rom_version", "");
                if (PackageUtil.getVersionCode(this.activity, "com.huawei.hwid") >= 40002310 || PackageUtil.isAppInstalled(this.activity, "com.huawei.hms")) {
                    if (WidgetBuilder.isHonor() || EMUIBuildUtil.compareRomVer(EMUIBuildUtil.EMUI_ROM_VERSION, hmsVerCode)) {
                        setRootViewVisibility(0);
                    }
                }
            }
        }
    }

    /**
     * Applies the same retitle as updateOverseaView, without the overseas re-show; it is used on
     * the power-button path, which returns before updateOverseaView.
     */
    private void updateSettingTitle() {
        if (!AccountComonUtil.isChina() && AccountManager.getInstance().hasLoginHWAccount(this.activity) && this.itemView != null) {
            this.itemView.getMiTtemTitleText().setText(this.activity.getResources().getString(R.string.general_setting));
        }
    }
}
