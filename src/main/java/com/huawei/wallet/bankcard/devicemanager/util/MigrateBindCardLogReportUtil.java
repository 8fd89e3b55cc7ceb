/*
 * Collects the migrate-bank-card reporting: info logs under the MigrateBankCard tag, events
 * through BaseHianalyticsUtil, heart events through NfcHianalyticsUtil and log uploads through
 * LogUploadOperator. Upload type codes come from getUploadType, which maps a retry count to a code
 * string. The per-action report methods pass BiReportEvent names into reportEvent. Nothing is
 * stored between calls.
 */
package com.huawei.wallet.bankcard.devicemanager.util;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class MigrateBindCardLogReportUtil {
    public static final String TAG = "MigrateBankCard";

    /**
     * Event names that the report* helpers below hand to reportEvent as the heart event id.
     */
    public static class BiReportEvent {
        public static final String COPY_BANKCARD = "copyBankcard";
        public static final String MOVE_BANKCARD = "moveBankcard";
        public static final String DELETE_BANKCARD = "deleteBankcard";
        public static final String CANCEL_MIGRATE_BANKCARD = "cancelMigrateBankcard";
        public static final String DRAG_MOVE_BANKCARD = "dragMoveBankcard";
    }

    public static void printLog(String message) {
        LogC.info(TAG, message);
    }

    /**
     * Null intent data returns without uploading, so getUploadType's own null branch is not
     * reached from here. Otherwise the retry count chooses the upload type.
     */
    public static void uploadMigrateLogByIntentData(MigrateBankCardIntentData migrateBankCardIntentData) {
        if (migrateBankCardIntentData == null) {
            return;
        }
        LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadLog(getUploadType(migrateBankCardIntentData));
    }

    public static void reportApplyCardEvent(String value) {
        BaseHianalyticsUtil.reportEvent("MigrateBankCard_ApplyCard", value);
    }

    /**
     * Uses TAG itself, "MigrateBankCard", as the event id, while reportApplyCardEvent uses a
     * separate id.
     */
    public static void reportMigrateEvent(String value) {
        BaseHianalyticsUtil.reportEvent(TAG, value);
    }

    /**
     * true sends "14" and false sends "13", the same codes getUploadType gives for retry counts 2
     * and 1.
     */
    public static void uploadMigrateLog(boolean z) {
        LogUploadOperator.getInstance(BaseCommonContext.getContext()).uploadLog(z ? "14" : "13");
    }

    /**
     * Unlike BankCardUtil.reportHeartEvent, this has no login check. A null entity still reports,
     * with card type and issuer id left unset on the bean. The card type is turned into text, so 2
     * becomes "2".
     */
    public static void reportEvent(NFCCardsInfoEntity nfcCardsInfoEntity, String event) {
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        if (nfcCardsInfoEntity != null) {
            walletHeartReportBean.setCardType(nfcCardsInfoEntity.getCardType() + "");
            walletHeartReportBean.setIssuerId(nfcCardsInfoEntity.getIssuerId());
        }
        NfcHianalyticsUtil.reportHeartEvent(BaseCommonContext.getContext(), walletHeartReportBean, event);
    }

    /**
     * Retry count 1 maps to "13", 2 to "14" and 4 to "15". Any other count, such as 0, 3 or 5, and
     * null data map to "3".
     */
    public static String getUploadType(MigrateBankCardIntentData migrateBankCardIntentData) {
        if (migrateBankCardIntentData == null) {
            return "3";
        }
        if (migrateBankCardIntentData.getRetryCount() == 1) {
            return "13";
        }
        if (migrateBankCardIntentData.getRetryCount() == 2) {
            return "14";
        }
        return migrateBankCardIntentData.getRetryCount() == 4 ? "15" : "3";
    }

    public static void reportCopyBankcard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        reportEvent(nfcCardsInfoEntity, BiReportEvent.COPY_BANKCARD);
    }

    public static void reportDeleteBankcard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        reportEvent(nfcCardsInfoEntity, BiReportEvent.DELETE_BANKCARD);
    }

    public static void reportDragMoveBankcard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        reportEvent(nfcCardsInfoEntity, BiReportEvent.DRAG_MOVE_BANKCARD);
    }

    public static void reportCancelMigrateBankcard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        reportEvent(nfcCardsInfoEntity, BiReportEvent.CANCEL_MIGRATE_BANKCARD);
    }

    public static void reportMoveBankcard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        reportEvent(nfcCardsInfoEntity, BiReportEvent.MOVE_BANKCARD);
    }

    // Other names callers use for the log and reports above.
    public static void log(String message) {
        printLog(message);
    }

    public static void logInfo(String message) {
        printLog(message);
    }

    public static void reportLog(String value) {
        reportMigrateEvent(value);
    }

    public static void report(String value) {
        reportMigrateEvent(value);
    }

    public static void reportApplyCard(String value) {
        reportApplyCardEvent(value);
    }

    /**
     * Despite its name, this uploads a log and sends no analytics event.
     */
    public static void reportMigrateData(MigrateBankCardIntentData migrateBankCardIntentData) {
        uploadMigrateLogByIntentData(migrateBankCardIntentData);
    }
}
