/*
 * Runs the QR-code copy of a token 1.0 card. startMigrate passes the activity, card entity and
 * request to applyToken1QrBackup, with this task as the callback, and the outcome returns through
 * onSuccess or onFailure. Success is only logged. A failure is logged and then dropped if the
 * activity is gone, offered to BlockExpUtil first, and otherwise may show a toast before
 * showServerError(false).
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

/**
 * hp token 1.0备份逻辑
 */
public class HPToken10QrBackupTask extends BaseHPTokenBackupTask {
    /**
     * QR-code variant of the HP token 1.0 backup; startMigrate hands the whole request to
     * migrateByQrCode.
     */
    public HPToken10QrBackupTask(Activity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(Object object) {
        logAndReport("callBack success");
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        logAndReport("callBack failed");
        if (!isActivityAlive()) {
            return;
        }
        // When handleBlockError returns true it has taken over the error, and both the toast and
        // the showServerError call below are skipped; its click listener later closes the flow
        // through onBlockExpClick.
        if (BlockExpUtil.handleBlockError(activityRef.get(), errorInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBlockExpClick(view);
            }
        })) {
            return;
        }
        // A toast appears only when errorInfo exists, its error code is not "9999", its result
        // code is not 1002 and its display message is non-empty. For example, code "9999" skips
        // the toast but still reaches showServerError(false).
        if (errorInfo != null && !TextUtils.equals("9999", errorInfo.getErrorCode())
            && errorInfo.getResultCode() != 1002 && !TextUtils.isEmpty(errorInfo.getDisplayMessage())) {
            // The toast is posted to the activity's UI thread, whatever thread delivers onFailure.
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorToast(errorInfo);
                }
            });
        }
        showServerError(false);
    }

    /**
     * 断路器点击
     * @param view 参数
     */
    @HAInstrumented
    private void onBlockExpClick(View view) {
        showServerError(false);
        ViewClickInstrumentation.clickOnView(view);
    }

    /** A token 1.0 QR card is copied without applying for a new migrate id. */
    @Override
    public boolean needMigrateId() {
        // Always false here, because allowRetry returns a constant false.
        return allowRetry();
    }

    public boolean allowRetry() {
        return false;
    }

    private void showErrorToast(ErrorInfo errorInfo) {
        new FakeToastHelper(activityRef.get()).show(errorInfo.getDisplayMessage(), 1);
    }

    /**
     * 1.0放卡
     * @param nfcCardsInfoEntity 参数
     * @param migrateRequestInfo 参数
     */
    @Override
    public void startMigrate(NFCCardsInfoEntity nfcCardsInfoEntity, int virtualPan,
        BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo) {
        BankCardMigrateDataModel
            .applyToken1QrBackup(activityRef.get(), nfcCardsInfoEntity, migrateRequestInfo, this);
    }
}
