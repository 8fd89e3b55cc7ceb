/*
 * Drives the "check for update" item on the mine screen. bindView takes the item view and its
 * update icon and makes this object the click listener. A click marks the check as manual and
 * starts a mode-2 upgrade check through WalletUpgradeManager, unless one is already running. Once
 * addUpgradeCallback has registered this object, onCheckUpgradeResult hides the progress bar,
 * clears the in-flight flag, refreshes the new-version dot and shows a toast. Most methods use
 * itemView without a null check, so bindView has to run before them.
 */
package com.huawei.wallet.usercenter.main.mine.checkupadate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeInfoCallback;
import com.huawei.wallet.logic.walletupgrade.WalletUpgradeManager;
import com.huawei.wallet.ui.IMainAcitivityCallback;
import com.huawei.wallet.usercenter.main.mine.MineWalletFragment;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

public class MineCheckUpdateViewManager implements WalletUpgradeInfoCallback, View.OnClickListener {
    public static final String TAG = "MineCheckUpdateViewManager";
    public Activity activity;
    public ImageView updateIcon;
    public View contentView;
    public MyItemSingleView itemView;
    /**
     * Set when a check starts and cleared only in onCheckUpgradeResult, so repeated clicks while a
     * check is in flight don't start another one.
     */
    public boolean checkUpdateRegistered = false;

    public MineCheckUpdateViewManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the dictionary config with a default of "false". Only the exact string "true" enables
     * the item; "TRUE" or an empty value count as off.
     */
    public static boolean isShowCheckUpdateView() {
        String config = GetDicUtil.getConfigValue("MineCheckUpdateViewManager", "isShowMineCheckUpdateView", "false");
        LogC.info("MineCheckUpdateViewManager", "isShowMineCheckUpdateView config: " + config, false);
        return TextUtils.equals(config, "true");
    }

    @Override
    public void onCancelUpgradeWhenForce() {
        // Only hides the progress bar; checkUpdateRegistered is not changed here.
        this.itemView.setProBarVisible(false);
    }

    @Override
    public void onCheckUpgradeResult(boolean state, boolean checkResult) {
        LogC.info("MineCheckUpdateViewManager", "onCheckUpgradeResult result:" + state + "upgrade" + checkResult, false);
        this.itemView.setProBarVisible(false);
        this.checkUpdateRegistered = false;
        // Refreshed before any toast, so the dot already matches the new result.
        refreshNewVersionState();
        if (state) {
            if (!checkResult) {
                ToastManager.showToastText(this.activity.getApplicationContext(),
                        this.activity.getString(R.string.new_version_already));
                return;
            }
            return;
        }
        ToastManager.showToastText(this.activity.getApplicationContext(),
                this.activity.getString(R.string.check_new_version_fail));
    }

    @Override
    public boolean shouldPropagate() {
        return true;
    }

    @Override
    public int getCheckMode() {
        // Same mode value that checkNewVersion passes to checkUpgrade.
        return 2;
    }

    public void checkNewVersion() {
        // With no network, only a toast is shown; the flag and the progress bar are left as they
        // were.
        if (!Util.isNetworkAvailable(this.activity)) {
            ToastManager.showToastById(this.activity, R.string.no_network);
            return;
        }
        LogC.info("MineCheckUpdateViewManager", " checkNewVersion updateCheckCallbackRegistered---> " +
                this.checkUpdateRegistered, false);
        // On a repeat call while a check is running, the progress bar is shown again but no second
        // checkUpgrade is issued.
        if (!this.checkUpdateRegistered) {
            this.checkUpdateRegistered = true;
            this.itemView.setProBarVisible(true);
            WalletUpgradeManager.getInstance(this.activity).checkUpgrade(2);
            return;
        }
        LogC.info("MineCheckUpdateViewManager", " click checkNewVersion again, but check is going on.", false);
        this.itemView.setProBarVisible(true);
    }

    public final void checkNewVersionFromClick() {
        // The manual flag is set before checkNewVersion, so it is in place even when the network
        // check returns early.
        WalletUpgradeManager.getInstance(this.activity).setManualCheck(true);
        checkNewVersion();
    }

    public void refreshNewVersionState() {
        boolean isViewed = WalletUpgradeManager.getInstance(this.activity).isNewVersionViewed();
        boolean hasNewVersion = WalletUpgradeManager.getInstance(this.activity).hasNewVersion();
        LogC.info("MineCheckUpdateViewManager", "upgrade dealRefreshNewVersion hasNewVersion: " +
                hasNewVersion + ",isViewed is " + isViewed, false);
        // Lazily rebinds from itemView when the icon has not been captured yet.
        if (this.updateIcon == null) {
            bindView(this.itemView);
        }
        // The dot is shown only when a new version exists, has not been viewed, and the device is
        // not restricted. On a restricted device with an unseen new version, the icon's visibility
        // is left unchanged.
        if (hasNewVersion && !isViewed) {
            if (!(this.updateIcon == null || PhoneDeviceUtil.isRestrictedDevice())) {
                this.updateIcon.setVisibility(View.VISIBLE);
            }
        } else if (this.updateIcon != null) {
            this.updateIcon.setVisibility(View.GONE);
        }
        // Lets the hosting activity react to the changed version state.
        if (this.activity instanceof IMainAcitivityCallback) {
            ((IMainAcitivityCallback) this.activity).onNewVersionStateChanged();
        }
    }

    public void hideItem() {
        this.itemView.setVisibility(View.GONE);
    }

    public void bindView(View view) {
        this.itemView = (MyItemSingleView) view;
        this.itemView.setOnClickListener(this);
        this.updateIcon = this.itemView.getUpdateIcon();
    }

    public void postRefreshNewVersion() {
        // Posts to the UI thread, so callers on background threads can request a refresh.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MineCheckUpdateViewManager.this.refreshNewVersionState();
            }
        });
    }

    public void removeUpgradeCallback() {
        WalletUpgradeManager.getInstance(this.activity).removeCallback(this);
    }

    public void updateVisibility() {
        // Non-restricted devices always show the item. Restricted devices show it only when the
        // dictionary flag is "true", otherwise it is hidden.
        if (!PhoneDeviceUtil.isRestrictedDevice() || isShowCheckUpdateView()) {
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
        }
    }

    public void addUpgradeCallback() {
        WalletUpgradeManager.getInstance(this.activity).addCallback(this);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (this.activity instanceof MineSettingActivity) {
            ((MineSettingActivity) this.activity).refreshDoubleClickHighlight();
        }
        // Analytics reports are sent before the check starts.
        TouristBiReportUtil.getInstance().reportTouristClick(this.activity, TAG);
        WalletMineHiAnalyticsUtil.reportEvent(this.activity, MineWalletFragment.class.getName(), 11,
                "click mine check update item", 0,
                "Wallet Mine, click mine check update item", "wallet_mine_item_click");
        checkNewVersionFromClick();
        ViewClickInstrumentation.clickOnView(v);
    }
}
