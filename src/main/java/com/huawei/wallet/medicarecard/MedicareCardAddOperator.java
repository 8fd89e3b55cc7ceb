/*
 * Adds the medicare card as a wallet pass and opens it. openMedicareCard requests permissions,
 * then queryAndOpen runs a MedicareCardQueryRunnable on a pool thread, whose result goes through
 * onQueryResult to checkQuickAppAndOpen. That method checks or upgrades the quick app engine
 * before calling startOpenMedicareCard. startOpenMedicareCard either jumps to the detail screen
 * for an existing card, or builds, signs, submits, reads back, saves and uploads a new pass,
 * ending in finishOpen. finishOpen dismisses the progress dialog on the UI thread and reports
 * through onAddCardResult, which launches the swipe screen or shows a toast and notifies the
 * AddCallback.
 */
package com.huawei.wallet.medicarecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.ui.MedicareCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardConstants;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicareCardAddOperator {
    public static final String LOG_TAG = "MedicareCardAddOperator";
    /**
     * Result codes for finishOpen; the code below passes the literals 0 and 1 with the same
     * meaning.
     */
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_SUCCESS = 0;
    /**
     * Lets checkQuickAppAndOpen jump straight to the detail screen for a known card; onQueryResult
     * sets it to false before every check.
     */
    public boolean allowDetailJump = true;
    public AddCallback callback;
    public Context context;
    /**
     * Set while an engine upgrade is pending, so repeated checks do nothing until
     * onQuickAppUpgradeResult clears it.
     */
    public boolean isProcessing;
    public MedicareCardQueryRunnable queryRunnable;
    /**
     * Created by showOpeningProgress and dismissed in dismissProgressAndReport.
     */
    public HwProgressDialogInterface progressDialog;
    /**
     * Source given to openMedicareCard; it chooses the report channel type and the channel for the
     * swipe screen launch.
     */
    public String sourceScene;
    /**
     * Set when a new card is built in startOpenMedicareCard and passed to both Hianalytics reports
     * in onAddCardResult.
     */
    public long startTime;

    public interface AddCallback {
        void onResult(boolean success);
    }

    /**
     * Static bridge called from the anonymous permission callback.
     */
    public static void requestQueryAndOpen(MedicareCardAddOperator medicareCardAddOperator, Activity activity, String source) {
        medicareCardAddOperator.queryAndOpen(activity, source);
    }

    public MedicareCardAddOperator() {
        this.context = BaseCommonContext.getInstance().getContext();
    }

    /**
     * Every exit of startOpenMedicareCard after the progress is shown ends here. Dismissal and
     * reporting are posted to the UI thread because this can run on a pool thread.
     */
    public final void finishOpen(int result, String resultDesc) {
        LogC.info(LOG_TAG, "openMedicareCard finish as resultDesc " + resultDesc + " resultCode " + result);
        UIUtil.runOnUiThread(() -> dismissProgressAndReport(result, resultDesc));
    }

    public void setCallback(AddCallback callback) {
        this.callback = callback;
    }

    /**
     * With no callback set, results are only reported.
     */
    public final void notifyCallback(boolean result) {
        AddCallback addCallback = this.callback;
        if (addCallback != null) {
            addCallback.onResult(result);
        }
    }

    public final void startOpenMedicareCard(Activity activity, String source, CardViewBean medicareCardInfo) {
        // When MedicareCardUtils.getChannelFlag is true (logged as restoring), the method returns
        // without progress, callback or report.
        if (MedicareCardUtils.getChannelFlag()) {
            LogC.info(LOG_TAG, "RestoreTest startOpenMedicareCard isRestoring ");
            return;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        // A card counts as existing only when a pass of the medicare type is listed and saved card
        // info is also found; either one alone leads to creating a new pass.
        if (!ListUtils.isEmpty(passManager.listPassDataByType("hwpass.license.medicare.card")) && MedicareCardUtils.isMedicareCardInfoExist(this.context)) {
            LogC.info(LOG_TAG, "RestoreTest startOpenMedicareCard jumpToDetailActivity ");
            jumpToDetail(activity);
            notifyCallback(true);
            return;
        }
        this.startTime = System.currentTimeMillis();
        LogC.info(LOG_TAG, "startOpenMedicareCard clearFastAppAcctInfo");
        MedicareCardUtils.clearFastAppAcctInfo(this.context);
        UIUtil.runOnUiThread(() -> showOpeningProgress(activity));
        LogC.info(LOG_TAG, "startOpenMedicareCard start");
        this.queryRunnable.release();
        MedicareCardUtils.recordCardOperation("add_medicare_card_source", source);
        PassDataInfo passDataInfo = buildPassDataInfo(this.context);
        if (passDataInfo == null) {
            finishOpen(1, "passDataInfo is null");
            return;
        }
        // The pass is serialized with Gson and then signed; an empty signature fails the open.
        String passData = new Gson().toJson(passDataInfo);
        String signedPassDataInfo = new PassDataManager(this.context).signPassData(passData);
        if (TextUtils.isEmpty(signedPassDataInfo)) {
            finishOpen(1, "signedPassDataInfo is empty");
            return;
        }
        // The signed pass goes to getInvoiceInfo under the wallet package name; any non-zero
        // return code is a failure.
        int returnCode = passManager.getInvoiceInfo("com.huawei.wallet", signedPassDataInfo).getInvoiceReturnCode();
        if (returnCode != 0) {
            finishOpen(1, "addOrUpdateByPass fail result = " + returnCode);
            return;
        }
        // Reads the stored pass back by type and by the organization pass id generated in
        // buildPassDataInfo. That id is what saveMedicareCardInfo records and what gets uploaded.
        PassDataInfo passDataInfoQueryResult = WhiteCardUtils.queryPassDataInfo(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
        if (passDataInfoQueryResult == null) {
            finishOpen(1, "get pass data is null");
        } else if (!MedicareCardUtils.saveMedicareCardInfo(this.context, passDataInfoQueryResult.getOrganizationPassId())) {
            finishOpen(1, "addTainfo fail");
        } else {
            List<PassDataInfo> passDataInfoList = new ArrayList<>();
            passDataInfoList.add(passDataInfoQueryResult);
            BackupRecoveryUtil.uploadTrustshipToWalletServer(passDataInfoList, this.context);
            LogC.info(LOG_TAG, "openMedicareCard uploadTrustshipToWalletServer end");
            finishOpen(0, "SUCCESS");
        }
    }

    /**
     * Builds a new pass on each call. A fresh id from PassUtil.generatePassId serves as both
     * organization pass id and serial number. modifyTime is the current time formatted as
     * yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public final PassDataInfo buildPassDataInfo(Context ctx) {
        PassDataInfo passPdl = new PassDataInfo();
        passPdl.setFormatVersion("1");
        passPdl.setPassTypeIdentifier("hwpass.license.medicare.card");
        passPdl.setPassStyleIdentifier("hwpass.license.medicare.card");
        passPdl.setOrganizationName("license_medicare_card");
        PassDataField fields = new PassDataField();
        passPdl.setOrganizationPassId(PassUtil.generatePassId());
        List<PassDataFieldInfo> commonFields = new ArrayList<>();
        commonFields.add(new PassDataFieldInfo("cardName", "cardName", ctx.getResources().getString(R.string.medicare_code)));
        commonFields.add(new PassDataFieldInfo("cardSubName", "cardSubName", ctx.getResources().getString(R.string.wb_medicare_card_sub_title)));
        commonFields.add(new PassDataFieldInfo("passId", "passId", "license_medicare_card"));
        commonFields.add(new PassDataFieldInfo("modifyTime", "modifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()))));
        fields.setCommonFields(commonFields);
        passPdl.setFields(fields);
        passPdl.setSerialNumber(passPdl.getOrganizationPassId());
        passPdl.setAuthorizationToken(MedicareCardConstants.AUTHORIZATION_TOKEN);
        passPdl.setWebServiceURL(BackupRecoveryUtil.getWebServiceUrl(ctx));
        return passPdl;
    }

    /**
     * The open-card report always goes first. channelType is 1 only for source AddCardActivity,
     * and 0 for CardBanner or any other source, null included.
     */
    public final void onAddCardResult(int result, String resultDesc) {
        MedicareCardUtils.reportOpenCardAsync(0, result);
        int channelType = 0;
        if (TextUtils.equals(this.sourceScene, "CardBanner")) {
            channelType = 0;
        } else if (TextUtils.equals(this.sourceScene, "AddCardActivity")) {
            channelType = 1;
        }
        // Success removes the medicare promo item and launches the swipe screen with the source.
        // Failure reports resultDesc and shows a toast. Either way the callback gets result == 0.
        if (result == 0) {
            PromoCardOperate.deletePromoItem("hwpass.license.medicare.card");
            MedicareCardUtils.launchSwipeActivityWithChannel(this.context, this.sourceScene);
            MedicareCardUtils.reportHianalyticsEvent("medicare_card_001", "medicare_card_001001", "0", "Add MedicareCard success", channelType, this.startTime);
            MedicareCardUtils.reportCardOperation("add_medicare_card_success", "Add MedicareCard success");
        } else {
            MedicareCardUtils.reportHianalyticsEvent("medicare_card_001", "medicare_card_001002", "-1", "Add MedicareCard fail " + resultDesc, channelType, this.startTime);
            MedicareCardUtils.reportCardOperation("add_medicare_card_fail", "Add MedicareCard fail reason = " + resultDesc);
            ToastManager.showToast(this.context, R.string.wb_pass_add_error);
        }
        notifyCallback(result == 0);
    }

    /**
     * Reached on the UI thread through finishOpen; it dismisses the dialog from
     * showOpeningProgress and then reports.
     */
    public final void dismissProgressAndReport(int result, String resultDesc) {
        DialogUtils.dismissProgressDialog(this.progressDialog);
        onAddCardResult(result, resultDesc);
    }

    /**
     * Clearing allowDetailJump first means a query result never takes the direct detail branch in
     * checkQuickAppAndOpen; an existing card is detected inside startOpenMedicareCard instead.
     */
    public final void onQueryResult(Activity activity, String source, CardViewBean bean) {
        this.allowDetailJump = false;
        checkQuickAppAndOpen(activity, source, bean);
    }

    public final void checkQuickAppAndOpen(Activity activity, String source, CardViewBean medicareCardInfo) {
        if (medicareCardInfo != null && this.allowDetailJump) {
            jumpToDetail(activity);
            notifyCallback(true);
        } else if (!this.isProcessing) {
            this.isProcessing = true;
            // checkVersionOrUpgrade receives the fixed value 120701300. A true return clears
            // isProcessing and opens on the current thread; otherwise isProcessing stays set until
            // onQuickAppUpgradeResult runs.
            if (FastSDKUtils.checkVersionOrUpgrade(120701300,
                    upgradeResult -> onQuickAppUpgradeResult(activity, source, medicareCardInfo, upgradeResult))) {
                this.isProcessing = false;
                LogC.info(LOG_TAG, "quickAppCenterVerValid");
                startOpenMedicareCard(activity, source, medicareCardInfo);
            }
        }
    }

    /**
     * Clears isProcessing first so a later attempt is possible even after a failed upgrade. A
     * non-zero result ends the open as a failure; 0 moves the open to a pool thread.
     */
    public final void onQuickAppUpgradeResult(Activity activity, String source, CardViewBean medicareCardInfo, int upgradeResult) {
        this.isProcessing = false;
        if (upgradeResult != 0) {
            finishOpen(1, "Upgrade QuickAppCenter Fail result = " + upgradeResult);
            return;
        }
        ThreadPoolFactory.executeByType(10060, LOG_TAG, "startOpenMedicareCard",
                () -> doStartOpenMedicareCard(activity, source, medicareCardInfo));
    }

    public final void doStartOpenMedicareCard(Activity activity, String source, CardViewBean medicareCardInfo) {
        startOpenMedicareCard(activity, source, medicareCardInfo);
    }

    /**
     * Releases any pending query runnable, then starts the detail activity from the application
     * context rather than the activity.
     */
    public final void jumpToDetail(Activity activity) {
        MedicareCardQueryRunnable medicareCardQueryRunnable = this.queryRunnable;
        if (medicareCardQueryRunnable != null) {
            medicareCardQueryRunnable.release();
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity.getApplicationContext(), MedicareCardDetailActivity.class);
        SafeStartActivityUtil.startContextActivity(activity.getApplicationContext(), intent);
    }

    public final void showOpeningProgress(Activity activity) {
        this.progressDialog = DialogUtils.showProgressDialog(activity, null, this.context.getString(R.string.idcard_medicare_card_opening));
    }

    /**
     * Entry point that stores the source before the asynchronous permission request. A permission
     * failure is only logged, so no callback fires.
     */
    public void openMedicareCard(Activity activity, String source) {
        this.sourceScene = source;
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.errorWithFlagRaw(MedicareCardAddOperator.LOG_TAG, "openMedicareCard onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(MedicareCardAddOperator.LOG_TAG, "openMedicareCard onRequestPermissionsSuccess", false);
                MedicareCardAddOperator.requestQueryAndOpen(MedicareCardAddOperator.this, activity, source);
            }
        }, null);
    }

    /**
     * Replaces queryRunnable on each call; startOpenMedicareCard and jumpToDetail release it
     * later.
     */
    public final void queryAndOpen(Activity activity, String source) {
        this.queryRunnable = new MedicareCardQueryRunnable(cardViewBean -> onQueryResult(activity, source, cardViewBean));
        ThreadPoolFactory.executeByType(10060, LOG_TAG, "openMedicareCard", this.queryRunnable);
    }
}
