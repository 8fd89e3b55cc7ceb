/*
 * Decides what the middle view shows for the double-click power button entry. A chain of gates in
 * onStart checks provisioning, agreement, feature support, network or a cached support value, and
 * the top activity. checkLoginAndIntro then routes to login, license or introduction screens. When
 * everything passes, the cached support value or an asynchronous cloud query leads to jumpToSwipe,
 * which picks the pay code list, swipe, error, or an NFC check through NfcSwitcher whose callbacks
 * end in checkAndOpenNfcEnv. onDestroy unregisters the switcher's receiver before the base class
 * drops the view.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

import android.content.Context;

import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.nfc.carrera.util.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountChildModeManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

public class DoubleClickPowerSwipePresenter extends BaseSwipePresenter {
    /**
     * Values returned by resolveDoubleClickState; onStart compares the result with the literal 1.
     */
    public static final int NOT_SUPPORTED = 1;
    public static final int SUPPORTED = 2;
    public static final String SUPPORT_DOUBLE_CLICK_POWER_KEY = "support_double_click_power";
    public static final String TAG = "PowerSwipePresenter";
    public Context context;
    public NFCPreferences nfcPreferences;
    public NfcSwitcher nfcSwitcher;
    /**
     * Preference flag read in onStart. When true, onStart passes without phone support, and
     * checkLoginAndIntro passes even with the UI power button disabled.
     */
    public boolean supportDoubleClickPower;
    /**
     * Cached support value. 2 and 1 call jumpToSwipe with true or false directly, and any other
     * value triggers the cloud query. With 0 and no network, onStart ends.
     */
    public int supportValue = 0;
    /**
     * When true, checkLoginAndIntro skips its introduction screens and only logs.
     */
    public boolean notMinderDoubleClickIntro = false;

    public DoubleClickPowerSwipePresenter(SwipeContract.ISwipeMiddleView iSwipeMiddleView) {
        this.middleView = iSwipeMiddleView;
    }

    @Override
    public boolean onStart() {
        // These fields are loaded before any gate, so they are set even when onStart returns
        // false.
        this.context = PayCommonContext.getInstance().getContext();
        this.nfcPreferences = NFCPreferences.getInstance(this.context);
        this.supportDoubleClickPower = UserCenterPreferences.getInstance(this.context).getBoolean(SUPPORT_DOUBLE_CLICK_POWER_KEY, false);
        if (!RomUtil.isDeviceProvisioned()) {
            LogC.error(TAG, "device not ready, is doing OOBE", false);
            return false;
        } else if (!RomUtil.isChina() && !LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(TAG, "Overseas version login does not agree to the privacy agreement does not allow pulling up the swipe page", false);
            return false;
        } else if (!PhoneFeatureUtil.isDoubleClickPowerBtnSupported() && !this.supportDoubleClickPower) {
            LogC.error(TAG, "not support double click power btn", false);
            return false;
        } else if (resolveDoubleClickState() == 1) {
            LogC.info(TAG, "double click power btn is close", false);
            return false;
        } else {
            this.notMinderDoubleClickIntro = UserCenterPreferences.getInstance(this.context).getBoolean("doubleClickPowerNoMinder", false);
            this.supportValue = this.nfcPreferences.getInt("support_huaweipay_value", 0);
            LogC.warn(TAG, "isNotMinderDoubleClickIntro: " + this.notMinderDoubleClickIntro + ", supportValue: " + this.supportValue);
            // Network is needed only when no support value is cached.
            if (Util.isNetworkConnected(this.context) || this.supportValue != 0) {
                // Skips the launch when a swipe-list activity is on top but the quick swipe is not
                // shown.
                if (!QuickSwipeUtil.getInstance().isQuickSwipeShown() && QuickSwipeUtil.getInstance().isTopActivityInSwipeList(this.context)) {
                    LogC.info(TAG, "SwipeActivity is on top, skip launch", false);
                    return false;
                } else if (SupportBusinessManager.getInstance(this.context).isSupportZapper()) {
                    LogC.info(TAG, "onStart isSuuportZapper is true", false);
                    return false;
                } else {
                    return checkLoginAndIntro();
                }
            }
            LogC.error(TAG, "no network, no support huawei pay cache value", false);
            return false;
        }
    }

    /**
     * Shows at most one screen and returns true only when the user is logged in, the license is
     * accepted, and either the UI power button is enabled or supportDoubleClickPower is set. Every
     * other branch returns false.
     */
    public final boolean checkLoginAndIntro() {
        SwipeContract.ISwipeMiddleView iSwipeMiddleView = this.middleView;
        if (iSwipeMiddleView == null) {
            LogC.info(TAG, "initLogin and middleView == null", false);
            return false;
        }
        boolean isLogin = AccountManager.getInstance().isLogin(this.context);
        LogC.warn(TAG, "isLogin: " + isLogin);
        if (!isLogin) {
            // For a visitor, the tourist switch opens the introduction page directly; otherwise
            // the intro is shown unless the user chose not to be reminded.
            if (PaySettingPreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean("sp_key_tourist_double_click_switch", false)) {
                LogC.warn(TAG, "initLogin, touristDoubleClickSwitch open, jumpIntroductionLoginActivity");
                JumpActivityUtil.jumpToIntroduction(this.context, "double_click_power_btn");
            } else if (this.notMinderDoubleClickIntro) {
                LogC.info(TAG, "not minder is true, need not jump double click intro page", false);
            } else {
                iSwipeMiddleView.onIntroduction();
            }
            return false;
        } else if (!LicenseCommonUtil.isAcceptAgreementForLicense(this.context)) {
            // With the button disabled, the license intro is shown instead of the license page,
            // again unless not-remind is set.
            if (!DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(this.context)) {
                if (this.notMinderDoubleClickIntro) {
                    LogC.info(TAG, "isLogin uiStatus is false, not minder is true, need not jump intro", false);
                } else {
                    iSwipeMiddleView.onLicenseIntroduction();
                }
                return false;
            }
            // Child mode is refreshed before the license page is requested.
            AccountChildModeManager.refreshChildMode(this.context);
            iSwipeMiddleView.onLicense();
            return false;
        } else {
            LogC.warn(TAG, "support_double_click_power supportStatus " + this.supportDoubleClickPower);
            if (!DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(this.context) && !this.supportDoubleClickPower) {
                // Outside China ROMs the close-introduction screen is never shown.
                if (!RomUtil.isChina()) {
                    LogC.info(TAG, "is not China Rom,DoubleClickPower is close forbidden jumpToIntroductionActivity", false);
                } else if (this.notMinderDoubleClickIntro) {
                    LogC.info(TAG, "isLogin uiStatus is false, not minder is true, need not jump intro", false);
                } else {
                    iSwipeMiddleView.onCloseIntroduction();
                }
                return false;
            }
            // The support query may finish asynchronously, after this method has already returned
            // true.
            queryHuaweiPaySupport();
            return true;
        }
    }

    // Uses the cached support value if present, otherwise asks the cloud
    public final void queryHuaweiPaySupport() {
        int value = this.supportValue;
        if (value == 2) {
            jumpToSwipe(true);
        } else if (value == 1) {
            jumpToSwipe(false);
        } else {
            // The cloud result reaches jumpToSwipe through onHuaweiPaySupportResult.
            DeviceSuportHuaweiPayInCloud.getInstance(this.context).queryAsync(isSupport -> onHuaweiPaySupportResult(isSupport));
        }
    }

    /**
     * Maps power button status 1 to 2 (SUPPORTED) and any other status to 1 (NOT_SUPPORTED).
     */
    public final int getDoubleClickPowerState() {
        return DoubleClickPowerBtnUtil.getPowerBtnStatus(this.context, false) != 1 ? 1 : 2;
    }

    public final int resolveDoubleClickState() {
        if (ProductConfigUtil.isFeatureSupported()) {
            return getDoubleClickPowerState();
        }
        return 1;
    }

    public final void jumpToSwipe(boolean isSupportHuaweiPay) {
        // True only on a phone where isHuaweiPayPhone holds and at least one of the three support
        // flags is set.
        boolean isSupportHuaweiPayPhone = CommonUtil.isHuaweiPayPhone() && (isSupportHuaweiPay || SupportBusinessManager.getInstance(this.context).isSupportPayBusiness() || SupportBusinessManager.getInstance(this.context).isSupportCardBusiness());
        boolean isSupportHce = CommonUtil.isSupportHce();
        LogC.warn(TAG, "ScanPayMiddleActivity jumpToSwipeWithNFCFlag isSupportHuaweiPay " + isSupportHuaweiPay + ", isHuaweiPayPhone " + CommonUtil.isHuaweiPayPhone() + ", isSupportHce = " + isSupportHce + ", isPayPhone: " + isSupportHuaweiPayPhone);
        // With neither pay support nor HCE, an NFC phone gets the pay code list or the swipe view,
        // and a phone without NFC gets the error view.
        if (!isSupportHuaweiPayPhone && !isSupportHce) {
            if (CommonUtil.isNfcPhone()) {
                if (!AccountComonUtil.isAccountRestricted() && SupportBusinessManager.getInstance(this.context).isSupportBlueAccount()) {
                    this.middleView.onPayCodeList();
                } else {
                    this.middleView.onSwipe();
                }
            } else {
                SwipeContract.ISwipeMiddleView iSwipeMiddleView = this.middleView;
                if (iSwipeMiddleView != null) {
                    iSwipeMiddleView.onError();
                }
            }
        } else if (SupportBusinessManager.getInstance(this.context).isSupportBlueAccount()) {
            LogC.info(TAG, "ScanPayMiddleActivity jumpToSwipe isSupportBlueAccount", false);
            this.middleView.onPayCodeList();
        } else {
            // Supported phones without blue account support go on to the NFC state check.
            initNfcSwitcher();
        }
    }

    public final void onHuaweiPaySupportResult(boolean isSupport) {
        LogC.info(TAG, "isSupportHuaweiPay isSupport = " + isSupport, false);
        jumpToSwipe(isSupport);
    }

    /**
     * The NFC status is saved before the check starts. The switcher is kept in a field so
     * onDestroy can unregister its receiver.
     */
    public final void initNfcSwitcher() {
        NFCStatusManager.getInstance().saveNfcStatus(this.context);
        this.nfcSwitcher = new NfcSwitcher();
        this.nfcSwitcher.checkNfc(this.context, new INfcReceiverCallback() {
            @Override
            public void onNfcEnabled() {
                SwipeContract.ISwipeMiddleView iSwipeMiddleView = DoubleClickPowerSwipePresenter.this.middleView;
                if (iSwipeMiddleView != null) {
                    DoubleClickPowerSwipePresenter.this.checkAndOpenNfcEnv();
                }
            }

            @Override
            public void onNfcDisabled() {
                SwipeContract.ISwipeMiddleView iSwipeMiddleView = DoubleClickPowerSwipePresenter.this.middleView;
                if (iSwipeMiddleView != null) {
                    iSwipeMiddleView.onSetDefaultPay();
                }
            }

            @Override
            public void onNfcRecheck() {
                // No view check here, because checkAndOpenNfcEnv returns early when the view is
                // gone.
                DoubleClickPowerSwipePresenter.this.checkAndOpenNfcEnv();
            }
        });
    }

    public final void checkAndOpenNfcEnv() {
        if (this.middleView == null) {
            LogC.info(TAG, "checkAndOpenNFCEnvSuccess and middleView == null", false);
            return;
        }
        boolean isDefaultPayService = DefaultPayServiceUtil.isCurrentDefaultPayService();
        LogC.info(TAG, "checkAndOpenNFCEnvSuccess isDefaultPayService: " + isDefaultPayService, false);
        // Not being the default payment service leads to the default-pay prompt; otherwise the
        // swipe view opens.
        if (!isDefaultPayService) {
            this.middleView.onSetDefaultPay();
        } else {
            this.middleView.onSwipe();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first, and the base class then clears middleView.
        NfcSwitcher nfcSwitcher = this.nfcSwitcher;
        if (nfcSwitcher != null) {
            nfcSwitcher.unregisterResultReceiver();
        }
        super.onDestroy();
    }
}
