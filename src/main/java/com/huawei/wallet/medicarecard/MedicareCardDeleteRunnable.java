/*
 * Deletes a list of medicare passes and reports one integer result through a callback. run()
 * checks the network first. For each pass it then removes the trusteeship copy and then the local
 * pass, stopping at the first failure. Every failure goes through onDeleteFailed, which sends
 * analytics and hands the error code to the callback. Only when all passes succeed is the stored
 * medicare card info cleared and CODE_SUCCESS delivered, on the same thread that ran the task.
 */
package com.huawei.wallet.medicarecard;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.callback.Consumer;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.base.pass.logic.trusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;

import java.util.List;

public class MedicareCardDeleteRunnable implements Runnable {
    public static final String TAG = MedicareCardDeleteRunnable.class.getSimpleName();

    public static final int ERROR_NETWORK_UNAVAILABLE = 90010;

    public static final int ERROR_PASS_DATA_INVALID = 10002;

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_TRUSTEESHIP_ABSENT = 5;

    public static final String TRUSTEESHIP_DELETE_TYPE = "3";

    /**
     * Set at the start of run() and passed to both analytics events, so it marks when this delete
     * attempt began.
     */
    public long startTime;

    public List<IPassData> passDataList;

    public Consumer<Integer> callback;

    public MedicareCardDeleteRunnable(@NonNull List<IPassData> passDataList, Consumer<Integer> callback) {
        this.callback = callback;
        this.passDataList = passDataList;
    }

    /**
     * Shared exit for all failures. The code given to the callback is either one of the constants
     * above or the raw code returned by a delete call, so callers may receive other values too.
     */
    public final void onDeleteFailed(String reason, int errorCode) {
        LogC.e(TAG, "deleteCard failed, reason:" + errorCode);
        MedicareCardUtils.reportHianalyticsStatus("delete_medicare_card_fail", "Delete medicare card fail reason = " + reason);
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_003",
            "medicare_card_003002",
            String.valueOf(errorCode), reason, -1, startTime);
        if (this.callback != null) {
            this.callback.accept(errorCode);
        }
    }

    @Override
    public void run() {
        LogC.k(TAG, "task start running.");
        startTime = System.currentTimeMillis();
        Context context = BaseCommonContext.a();
        if (!NetworkUtil.isNetworkConnected(context)) {
            onDeleteFailed("network not available.", ERROR_NETWORK_UNAVAILABLE);
            return;
        }
        MedicareCardUtils.reportEvent("delete_medicare_card",
            "Start delete medicare card as size = " + passDataList.size());
        // An empty list skips the loop and falls through to the success path, which clears the
        // stored info. A failure part way through returns at once: passes earlier in the list stay
        // deleted and the stored info is kept.
        for (IPassData passData : passDataList) {
            String cardType = passData.getPassType();
            String cardNumber = passData.getPassId();
            if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardNumber)) {
                onDeleteFailed("pass data info invalid.", ERROR_PASS_DATA_INVALID);
                return;
            }

            int result = new DeleteTrusteeshipPassManager()
                .deleteTrusteeshipPass(context, cardType, cardNumber, TRUSTEESHIP_DELETE_TYPE).getPassReturnCode();
            // CODE_TRUSTEESHIP_ABSENT is accepted like success, so a pass with nothing to remove
            // on this side still goes on to local deletion.
            if (result != CODE_SUCCESS && result != CODE_TRUSTEESHIP_ABSENT) {
                onDeleteFailed("delete trusteeship pass failed, code:" + result, result);
                return;
            }

            result = new IPassManagerImpl().deletePassByType(cardType, cardNumber,
                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), true);
            if (result != CODE_SUCCESS) {
                onDeleteFailed("delete local pass failed, code:" + result, result);
                return;
            }
        }
        // Reached only after every pass in the list was deleted both ways.
        MedicareCardUtils.clearMedicareCardInfo(context);
        MedicareCardUtils.reportHianalyticsStatus("delete_medicare_card_success", "Delete medicare card success");
        MedicareCardUtils.reportHianalyticsEvent("medicare_card_003",
            "medicare_card_003002",
            "0", "delete card success.", -1, startTime);
        if (this.callback != null) {
            this.callback.accept(CODE_SUCCESS);
        }
    }
}
