/*
 * Checks whether a cloud transit card can be transferred out for an issuer and returns the outcome
 * as a result string. The agreement gate runs first, then issuerID validation. A valid request
 * posts the query to the handler and waits on the static LOCK until the callback stores resultCode
 * and resultMessage. The callback passes the raw code through the inherited mapResultCode with
 * 12301 and takes the message from the raw code.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckTransferOutConditionCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Posts a transfer-out condition query to the handler and blocks until its callback stores a
 * result or 120 s have passed.
 */
public class CheckCloudTransferOutConditionOperator extends TransitOpenBase {
    /**
     * Static, so all instances share one monitor; the callback writes both result fields and calls
     * notifyAll while holding it.
     */
    public static final byte[] LOCK = new byte[0];

    public final Context context;

    public final Handler handler;

    public int resultCode;

    /**
     * Reset to "operate failed" on each call, so a timeout or an interrupt returns that message
     * with code -1.
     */
    public String resultMessage;

    public CheckCloudTransferOutConditionOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public String checkCloudTransferOutCondition(String requestParam, Map<String, String> map,
                                                 ArrayList<String> extraList) {
        // Gives 10011 only when both parts hold: the license is not accepted or the country
        // preference is empty, and AcceptAgreementOperator also reports no acceptance. Example:
        // license accepted, empty country preference, operator reports accepted, so the check
        // continues.
        if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(
                UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country",
                        ""))) {
            if (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted()) {
                return buildResultJson(10011).toString();
            }
        }
        // -1 is the "no answer yet" marker; the wait loop below ends when the callback
        // replaces it or its time limit passes.
        this.resultCode = -1;
        this.resultMessage = "operate failed";
        final String issuerId = map.get("issuerID");
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.error("CheckCloudTransferOutConditionOperator",
                    "checkCloudTransferOutCondition, param invalid");
            // The parameter error here uses code 1001 with message "param error"; no query is
            // posted.
            this.resultCode = 1001;
            this.resultMessage = "param error";
            return buildResultString(1001, this.resultMessage);
        }
        // The query runs on the handler's thread, and its callback writes the result fields from
        // there.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                queryTransferOutCondition(issuerId);
            }
        });
        synchronized (LOCK) {
            try {
                // The loop waits until the code is no longer -1 or 120000 ms have passed in total.
                long deadline = System.currentTimeMillis() + 120000;
                while (this.resultCode == -1) {
                    // Example: a wake-up at 30000 ms with no answer leaves remaining = 90000, so
                    // early or spurious wake-ups never extend the total wait.
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    LOCK.wait(remaining);
                    LogC.debug("CheckCloudTransferOutConditionOperator",
                            "checkCloudTransferOutCondition, doCloudTransferOut done");
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the current values are returned, which are -1
                // and "operate failed" if the callback has not run.
                LogC.error("CheckCloudTransferOutConditionOperator",
                        "checkCloudTransferOutCondition, InterruptedException");
            }
        }
        // After a timeout this returns -1 with "operate failed".
        return buildResultString(this.resultCode, this.resultMessage);
    }

    public final void queryTransferOutCondition(String issuerId) {
        LogicApiFactory.createCardOperateLogicApi(this.context).checkTransferOutConditionWithId(issuerId,
                new CheckTransferOutConditionCallback() {
                    @Override
                    public void onTransferOutConditionResult(int resultCode, int detailCode,
                                                             ErrorInfo errorInfo) {
                        LogC.debug("CheckCloudTransferOutConditionOperator",
                                "checkTransferOutConditionCallback resuletCode: " + resultCode);
                        // Both fields are written under LOCK, so the waiting thread, which
                        // reacquires LOCK on waking, sees the new code and message together.
                        synchronized (CheckCloudTransferOutConditionOperator.LOCK) {
                            CheckCloudTransferOutConditionOperator.this.resultCode =
                                    CheckCloudTransferOutConditionOperator.this.mapResultCode(resultCode,
                                            12301);
                            // The message comes from the raw callback code, not the mapped one.
                            CheckCloudTransferOutConditionOperator.this.resultMessage =
                                    CheckCloudTransferOutConditionOperator.this.getResultMessage(
                                            resultCode);
                            CheckCloudTransferOutConditionOperator.LOCK.notifyAll();
                        }
                    }
                }, "OpenAPI");
    }
}
