package com.huawei.wallet.logic.agreement;

import android.content.Context;

import java.util.ArrayList;

/**
 * The local record of signed agreements, under the names the agreement screens call.
 */
public class AgreementRecordLocalUtil extends com.huawei.wallet.agreement.AgreementRecordLocalUtil {
    public void saveRecordsInBackground(Context context) {
        saveAllAgreementRecordInThread(context);
    }

    public ArrayList<Integer> findUpdatedAgreementTypes(Context context) {
        return getUpdateAgreementVersion(context);
    }

    public void saveAgreementRecords(Context context, int[] types) {
        saveAgreementRecord(context, types);
    }
}
