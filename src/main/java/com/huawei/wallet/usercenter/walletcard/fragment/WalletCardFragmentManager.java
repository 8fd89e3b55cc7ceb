/*
 * Routes wallet home actions from one held Activity to the card-swipe, scan and default-card
 * screens. goPayActivity checks ownership before startNfcSwipe saves the NFC state and launches
 * the swipe action. toDefaultCard either opens the default-card settings directly or first sends
 * the user to enable NFC. Every path works through the Activity given to the constructor.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class WalletCardFragmentManager {
    private Activity activity;
    private long lastClickTime = 0;


    public WalletCardFragmentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Saves the current NFC status before launching. It then builds an implicit intent limited to
     * this app's package, so only this app's own handler for the swipe action can receive it.
     * SwipeCardProcessUtil picks the target class from the type value before the start call.
     */
    private void startNfcSwipe() {
        if (this.activity == null) {
            return;
        }
        LogC.i("WalletCardFragmentManager", "save nfc status", false);
        NFCStatusManager.getInstance().saveNfcStatus(this.activity);
        Intent activityIntent = new Intent();
        activityIntent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
        String appPackageName = this.activity.getPackageName();
        activityIntent.setPackage(appPackageName);
        activityIntent.putExtra("key_enterance", 21);
        int typeEnum = 2;
        SwipeCardProcessUtil.setSwipeClassName(this.activity, activityIntent, typeEnum);
        SafeStartActivityUtil.startActivity(this.activity, activityIntent);
    }

    /**
     * Non-owner users get the owner-only dialog instead of the swipe screen.
     */
    public void goPayActivity() {
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showOnlyOwnerUseDialog(this.activity, null);
        } else {
            startNfcSwipe();
        }
    }

    public void toScanActivity() {
        new ScanClickListener(this.activity, false).onClick(null);
    }

    /**
     * When NFC is off, the NFC settings entry screen is started for a result, and the reply
     * returns to the host Activity under request code 1005. In that case this method does not open
     * the default-card screen itself.
     */
    public void toDefaultCard() {
        if (this.activity != null) {
            if (NfcUtil.isEnabledNFC(this.activity)) {
                startSetDefaultCard();
            } else {
                Intent nfcEnableIntent = new Intent(this.activity, NFCEntranceActivity.class);
                nfcEnableIntent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
                String appPackage = this.activity.getPackageName();
                nfcEnableIntent.setPackage(appPackage);
                this.activity.startActivityForResult(nfcEnableIntent, 1005);
            }
        }
    }

    /**
     * Opens the help page through the NFC open API before starting the default-card settings
     * screen.
     */
    private void startSetDefaultCard() {
        NFCOpenApiImpl.getInstance(this.activity).openHelpPage(this.activity);
        Intent defaultCardIntent = new Intent(this.activity, SetDefaultCardActivity.class);
        this.activity.startActivity(defaultCardIntent);
    }
}
