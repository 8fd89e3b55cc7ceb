/*
 * Runs the agreement-signing thread only when a license query returns a usable agreement type. run
 * queries the type for agreementId, bypassing any cached answer when forceQuery is set, and
 * overwrites the inherited agrType from the "agrType" entry. It hands over to the superclass run
 * only when that type is non-zero; a null or empty query result ends the thread without signing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SignAgreementInfoThread;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

public class NewSignAgreementThread extends SignAgreementInfoThread {
    public static final String TAG = "NewSignAgreementThread";
    public String agreementId;
    public boolean forceQuery = false;

    public NewSignAgreementThread(Activity activity, boolean forceSign, int agrType, String agreementId, boolean forceQuery) {
        super(activity, forceSign, agrType);
        this.agreementId = agreementId;
        this.forceQuery = forceQuery;
    }

    @Override
    public void run() {
        Map<String, String> queryResult = QueryLicenseUtil.queryAgrType(this.agreementId, this.forceQuery);
        if (queryResult == null || queryResult.isEmpty()) {
            LogC.info(TAG, "NewSignAgreementThread no switch");
            return;
        }
        try {
            // A missing or non-numeric "agrType" entry throws NumberFormatException, which is
            // logged, and the constructor's agrType stays in force.
            this.agrType = Integer.parseInt(queryResult.get("agrType"));
        } catch (NumberFormatException e) {
            LogC.info(TAG, "NewSignAgreementThread NumberFormatException");
        }
        LogC.info(TAG, "NewSignAgreementThread");
        String queryResultStr = String.valueOf(this.agrType);
        // Signing goes ahead only for a non-zero type; for example, a query that yields "0" logs
        // and stops here.
        if (!StringUtil.isEmpty(queryResultStr, true) && this.agrType != 0) {
            super.run();
            return;
        }
        LogC.info(TAG, "NewSignAgreementThread reportAgreement agrType is null");
    }
}
