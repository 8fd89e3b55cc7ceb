/*
 * Makes sure the CUP TSM side is ready before binding. start refuses when a password is needed and
 * OMA access is locked. Otherwise it opens DownLoadDialogActivity if the UP apk needs an update,
 * or asks checkCupInitNeeded whether to initialise the CUP service. The download result comes back
 * through ActivityResultNotifier to onResult, which unregisters the observer and rechecks using
 * the "done" flag. Both init paths report to onInitCupResult: 0 calls success, and every other
 * code ends in fail, for three codes only after a dialog.
 */
package com.huawei.wallet.bankcard.checker.bindcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.InitCUPServiceResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.callback.Callback;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.UnionApkUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

/**
 * 检查CUP TSM初始化情况
 */
public class CUPTSMChecker extends BaseChecker implements ActivityResultNotifier.Result{
    public static final String TAG = "CUPTSMChecker";

    /**
     * Stored so that onResult can unregister the same observer that jumpToDownload registered.
     */
    public ActivityResultNotifier.ActivityObserver activityObserver;

    /**
     * 构造
     *
     * @param activity    Activity
     * @param checkInfo   检查参数
     */
    public CUPTSMChecker(Activity activity, BindCardCheckInfo checkInfo) {
        super(activity, checkInfo);
    }


    /**
     * 检查cup初始化
     *
     * @param callback Callback
     */
    @Override
    public void start(Callback callback) {
        super.start(callback);

        // The OMA lock is checked only when checkInfo needs a password. If locked, -3 is sent and
        // fail runs from the tip dialog's callback.
        if (checkInfo.isNeedSetPwd() && Router.getOmaApi(context).isOmaAccessLocking()) {
            notifyError("oma is locked");
            SecureKeyboardUtil.showTipDialog(activity, activity.getString(
                    R.string.bankcard_check_bank_card_is_writing), this::onOmaLockedConfirmed);
            return;
        }

        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(activity.getApplicationContext())) {
            jumpToDownload(activity);
        } else {
            checkCupInitNeeded(false);
        }
    }

    /**
     * 获取标记
     *
     * @return flag
     */
    @Override
    public int getConditionFlag() {
        return TYPE_CUP_TSM;
    }

    @Override
    public void onResult(ActivityResultNotifier.ActivityResultMsg msg) {
        int requestCode = msg.getRequestCode();
        int resultCode = msg.getResultCode();
        LogC.m(TAG, "onResult, requestCode :" + requestCode + ", resultCode :" + resultCode, false);
        // Results for other request codes are ignored and leave the observer registered.
        if (requestCode == REQUEST_CODE_DOWNLOAD_CUP_TSM) {
            // RESULT_OK alone is not enough; the apk must also no longer need an update, or the
            // check fails with the result code. After a good download, -5 is sent and
            // checkCupInitNeeded(true) consults isCheckDone.
            if (resultCode == Activity.RESULT_OK && !UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(
                    activity.getApplicationContext())) {
                notifyCancelled("download cup tsm ok");
                checkCupInitNeeded(true);
            } else {
                fail("onActivityResult download tsm resultCode " + resultCode);
            }
            ActivityResultNotifier.getInstance().unRegisterObserver(activityObserver);
        }
    }

    private void onInitCupResult(int resultCode) {
        // Only 0 returns early. Every other branch, default included, reaches the failed report
        // below. -5, 100002 and -3 send -3 now and fail from their dialog; any other code, e.g.
        // 42, fails at once.
        switch (resultCode) {
            case 0:
                success();
                HiReportServerUtil.reportTrackEvent(context, activity.getClass().getSimpleName(), "user_ok", "success", "" + resultCode, null, null);
                return;
            case -5:
                notifyError("initCUPCardOperatorResult resultCode " + resultCode);

                UnionApkUtil.showUpTsmDialogWithCallback(activity, obj -> onUnionApkConfirmed(resultCode, obj));
                break;
            case 100002:
                notifyError("initCUPCardOperatorResult resultCode " + resultCode);
                SecureKeyboardUtil.showTipDialog(activity, activity.getString(R.string.nfc_query_cplc_erro),
                        dialogEvent -> onQueryCplcConfirmed(resultCode, dialogEvent));
                break;
            case -3:
                notifyError("initCUPCardOperatorResult resultCode " + resultCode);
                SecureKeyboardUtil.showTipDialog(activity, activity.getString(R.string.error_no_network_failed),
                        dialogEvent -> onNetworkErrorConfirmed(resultCode, dialogEvent));
                break;
            default:
                fail("initCUPCardOperatorResult resultCode " + resultCode);
                break;
        }

        HiReportServerUtil.reportTrackEvent(context, TAG, "user_ok", "failed", "" + resultCode, null, null);
    }

    private void initCupService() {
        // When isDeviceUnsupported is true, the BankCardOperateLogic path runs, matching
        // AccountChecker.initEse. A null instance returns without ever calling onInitCupResult.
        if (CommonUtil.isDeviceUnsupported()) {
            final BankCardOperateLogic bankCardOperateLogic = BankCardOperateLogic.getOrCreateInstance(context);
            if (bankCardOperateLogic == null) {
                return;
            }

            LogC.m(TAG, "Start to init ESE.", false);
            bankCardOperateLogic.setScenePrefix("1001");
            bankCardOperateLogic.initEse();

            LogC.m(TAG, "Start to check ESE and SSD status.", false);
            bankCardOperateLogic.initCupCardOperator(this::onInitCupResult);
            bankCardOperateLogic.resetScene();
        } else {
            LogC.m(TAG, "Start to initUPTSM.", false);

            // Otherwise the CUP operator from BankSPIOperatorManager initialises the service. The
            // result is posted through the shared work handler to onInitCupResult.
            BankSPIOperatorManager.getInstance(BaseCommonContext.getInstance().getContext(),
                    BankSPIOperatorManager.getWorkHandler())
                    .getCupOperator().initService(
                    new InitCUPServiceResultTask(BankSPIOperatorManager.getWorkHandler(), this::onInitCupResult));
        }
    }

    private void checkCupInitNeeded(boolean isCheckDone) {
        // The argument picks which checkInfo flag decides: from start (false) isCheckPending,
        // after a download (true) isCheckDone. For example, a good download with isCheckDone false
        // skips initialisation and calls success.
        if ((isCheckDone && checkInfo.isCheckDone()) || (!isCheckDone && checkInfo.isCheckPending())) {
            initCupService();
        } else {
            success();
        }
    }

    private void jumpToDownload(Activity activity) {
        //跳转到下载cuptsm页面，并且等待结果；
        notifyError("download cup tsm");
        notifyFailed("download cup tsm");

        Intent intent = new Intent(activity.getApplicationContext(), DownLoadDialogActivity.class);
        intent.putExtra("scene_source", 100);
        intent.putExtra("key_bi_info", checkInfo.getCardBiInfo());
        LogC.m(TAG, "Jump to DownLoadDialogActivity", false);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, REQUEST_CODE_DOWNLOAD_CUP_TSM);

        // The observer is keyed by the same request code that was passed to
        // startActivityForResultPlain.
        activityObserver = new ActivityResultNotifier.ActivityObserver(REQUEST_CODE_DOWNLOAD_CUP_TSM, this);
        ActivityResultNotifier.getInstance().registerObserver(activityObserver);
        HiReportServerUtil.reportTrackEvent(activity.getApplicationContext(), activity.getClass().getSimpleName(), "next_step", "start_DownLoadDialogActivity", null, null, null);
    }

    private void onOmaLockedConfirmed(SecureKeyboardUtil.DialogEvent dialogEvent) {
        fail("oma is locked");
    }

    private void onNetworkErrorConfirmed(int resultCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
        fail("initCUPCardOperatorResult resultCode " + resultCode);
    }

    private void onQueryCplcConfirmed(int resultCode, SecureKeyboardUtil.DialogEvent dialogEvent) {
        fail("initCUPCardOperatorResult resultCode " + resultCode);
    }

    private void onUnionApkConfirmed(int resultCode, Object obj) {
        fail("initCUPCardOperatorResult resultCode " + resultCode);
    }
}
