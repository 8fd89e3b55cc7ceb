/*
 * Last node of the chain. run starts a card query through OOBESyncCardPresent with the shared
 * activity, and the result callback hands control to checkSyncState. That method reads
 * OOBEQueryDataManager and picks an interrupted or a normal finish. No node follows this one in
 * processMap, so every path calls finishChain itself.
 */
package com.huawei.wallet.logic.firstlogin.impl;

import android.provider.Settings;

import com.google.gson.Gson;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.firstlogin.FirstLoginBaseProcess;
import com.huawei.wallet.oobe.data.OOBEResultEntity;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.domain.OOBESyncCardPresent;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 登陆流程的第四步——检测是不是在后台进行了一次同步
 *
 */
public class FirstLoginCheckCardPresent extends FirstLoginBaseProcess {
    public static final String nodeTag = FirstLoginCheckCardPresent.class.getSimpleName();

    public static void checkCardPresentState(FirstLoginCheckCardPresent handler) {
        handler.checkSyncState();
    }

    @Override
    public void run() {
        OOBESyncCardPresent oobeSyncCardPresent
                = new OOBESyncCardPresent(activityRef.get(),
                new OOBESyncCardPresent.QueryCallback() {
                    @Override
                    public void onQueryResult(boolean isSuccessful, boolean isLocalData) {
                        // Both result flags are ignored, so success and failure lead to the same
                        // state check.
                        checkCardPresentState(FirstLoginCheckCardPresent.this);

                    }
                    @Override
                    public void onQueryCancelled() {
                        // do nothing
                    }
                }, null);
        // run never calls finishChain itself. The chain goes on only from the result callback
        // above.
        oobeSyncCardPresent.startQueryCard(false, false);
        LogC.info(nodeTag, "conform to syncCard ");
    }

    /**
     * Every outcome frees the chain and, while the activity is alive, resets the setup flag. Backup
     * data ready or eID already queried interrupts. No background card data writes a status 0 cache
     * entry and interrupts.
     * Otherwise the chain finishes normally and the recover node runs.
     */
    public final void checkSyncState() {
        // Checked first because every later branch dereferences the activity. This path skips the
        // setup reset.
        if (activityRef.get() == null) {
            LogC.info(nodeTag, "activity released, interrupt chain");
            finishChain(nodeTag, true);
            return;
        }
        boolean isSyncInBackground = OOBEQueryDataManager.getInstance().hasAnyCardData();
        LogC.info(nodeTag, "isSyncInBackground " + isSyncInBackground);
        // This test comes before the background-data test. So once the recover node has set the
        // eID-queried flag, the chain interrupts here even when no card data exists.
        if (OOBEQueryDataManager.getInstance().isBackupDataReady() || OOBEQueryDataManager.getInstance().isEidQueried()) {
            LogC.info(nodeTag, "startServiceOrFinish backup is running = " + OOBEQueryDataManager.getInstance().isBackupDataReady()
                    + " is oobe backup running = " + OOBEQueryDataManager.getInstance().isEidQueried());
            resetAddWalletSetup();
            finishChain(nodeTag, true);
            return;
        }
        // 后台没有同步
        if (!isSyncInBackground) {
            OOBEResultEntity oobeResultEntity = new OOBEResultEntity();
            // 状态设置为0
            oobeResultEntity.setStatus(0);
            // The status-0 result is stored as JSON under the oobe_cache_data key in NFC
            // preferences.
            NFCPreferences.getInstance(activityRef.get().getApplicationContext()).putString("oobe_cache_data", new Gson().toJson(oobeResultEntity));
            resetAddWalletSetup();
            // The account backup runs only with storage permission. Without it, this branch just
            // writes the cache and interrupts.
            if (WalletPermissionsUtil.hasStoragePermission()) {
                LogC.info(nodeTag, "hasAllFilesAccessPermission changePassSecret.");
                PassFactoryManager passFactoryManager = new PassFactoryManager();
                passFactoryManager.backUpAccount(activityRef.get(), true);
            }
            finishChain(nodeTag, true);
            return;
        }
        resetAddWalletSetup();
        // The only normal finish. With the activity still alive, finishChain goes on to the
        // recover node.
        finishChain(nodeTag, false);
    }

    /**
     * Needs a live activity, since it reads the application through activityRef. On Honor devices
     * it returns without writing. Otherwise it sets the oobe_addwallet_setup_ok secure setting to
     * 0.
     */
    public final void resetAddWalletSetup() {
        if (PhoneDeviceUtil.isHonor()) {
            LogC.info(nodeTag, "honor Phone exitService");
            return;
        }
        Settings.Secure.putInt(activityRef.get().getApplication().getContentResolver(), "oobe_addwallet_setup_ok", 0);
    }
}
