/*
 * Callback for an offline traffic card info query that checks the card's C8 file status and sends
 * an analytics report when it equals the abnormal status constant. Results that arrive after the
 * activity has started finishing are dropped. Failed queries, null card info and a null status are
 * only logged, together with the issuer id.
 */
package com.huawei.wallet.usercenter.cards.transportation;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardC8FileInfoReader;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class QueryOfflineTrafficC8FileStatus implements QueryOfflineTrafficCardInfoCallback {
    private String logTag = "QueryOfflineTrafficC8FileStatus";

    private Activity activity;

    /**
     * Used only in log lines, so each result can be traced to the issuer that was queried.
     */
    private String issuerId;

    public QueryOfflineTrafficC8FileStatus(Activity activity, String issuerId) {
        this.activity = activity;
        this.issuerId = issuerId;
    }

    @Override
    public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo cardInfo) {
        LogC.d(logTag, "queryOfflineTrafficCardInfoCallback resultCode is " + resultCode
            + ", issuerId = " + issuerId, false);
        // This check comes before anything else, so a result that arrives while the screen is
        // closing neither reads the card info nor reports.
        if (this.activity.isFinishing()) {
            LogC.e(logTag, "queryOfflineTrafficCardInfoCallback Activity is finishing, issuerId = " + issuerId, false);
            return;
        }
        if (resultCode == 0) {
            LogC.d(logTag, "queryOfflineTrafficCardInfoCallback, query success.", false);
            if (cardInfo == null) {
                LogC.i(logTag, "queryOfflineTrafficCardInfoCallback, query success but cardInfo is null."
                    + ", issuerId = " + issuerId, false);
                return;
            }
            Integer cardFileStatus = cardInfo.getC8FileStatus();
            if (cardFileStatus != null) {
                LogC.i(logTag, "queryOfflineTrafficCardInfoCallback, query success, c8FileStatus = "
                        + cardFileStatus.toString() + ", issuerId = " + issuerId, false);
                // Compares unboxed int values, because comparing the two Integer objects with ==
                // would test identity and could miss equal values outside the boxing cache.
                if (cardFileStatus.intValue() == CardC8FileInfoReader.C8_FILE_STATUS_ABNORMAL.intValue()) {
                    NfcHianalyticsUtil.reportC8FileAbnormal(this.activity);
                }
            } else {
                LogC.i(logTag, "queryOfflineTrafficCardInfoCallback, query success but c8FileStatus is null."
                    + ", issuerId = " + issuerId, false);
            }
        } else {
            LogC.i(logTag, "QueryOffileTrafficC8FileStatus getC8FileStatus, query failed. resultCode = "
                + resultCode + ", issuerId = " + issuerId, false);
        }
    }
}
