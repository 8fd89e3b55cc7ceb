/*
 * Holds the event id and entrance type constants used when reporting the opening of CUP cards. It
 * also records an entrance change on a CardBiInfo and in ConvergenceManager. Three other public
 * methods forward to recordEntranceTransfer unchanged.
 */
package com.huawei.wallet.bankcard.report;

import androidx.annotation.NonNull;

import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.OpenCardEntranceTransferUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class OpenCUPCardReportUtil {

    /**
     * Event ids run from 021001 to 021039 with the "Wallet_" prefix; they are only defined here,
     * not used by this class.
     */
    public static final String EVENT_021001 = "Wallet_021001";

    public static final String EVENT_021002 = "Wallet_021002";

    public static final String EVENT_021003 = "Wallet_021003";

    public static final String EVENT_021004 = "Wallet_021004";

    public static final String EVENT_021005 = "Wallet_021005";

    public static final String EVENT_021006 = "Wallet_021006";

    public static final String EVENT_021007 = "Wallet_021007";

    public static final String EVENT_021008 = "Wallet_021008";

    public static final String EVENT_021009 = "Wallet_021009";

    public static final String EVENT_021010 = "Wallet_021010";

    public static final String EVENT_021011 = "Wallet_021011";

    public static final String EVENT_021012 = "Wallet_021012";

    public static final String EVENT_021013 = "Wallet_021013";

    public static final String EVENT_021014 = "Wallet_021014";

    public static final String EVENT_021015 = "Wallet_021015";

    public static final String EVENT_021016 = "Wallet_021016";

    public static final String EVENT_021017 = "Wallet_021017";

    public static final String EVENT_021018 = "Wallet_021018";

    public static final String EVENT_021019 = "Wallet_021019";

    public static final String EVENT_021020 = "Wallet_021020";

    public static final String EVENT_021021 = "Wallet_021021";

    public static final String EVENT_021022 = "Wallet_021022";

    public static final String EVENT_021023 = "Wallet_021023";

    public static final String EVENT_021024 = "Wallet_021024";

    public static final String EVENT_021025 = "Wallet_021025";

    public static final String EVENT_021026 = "Wallet_021026";

    public static final String EVENT_021027 = "Wallet_021027";

    public static final String EVENT_021028 = "Wallet_021028";

    public static final String EVENT_021029 = "Wallet_021029";

    public static final String EVENT_021030 = "Wallet_021030";

    public static final String EVENT_021031 = "Wallet_021031";

    public static final String EVENT_021032 = "Wallet_021032";

    public static final String EVENT_021033 = "Wallet_021033";

    public static final String EVENT_021034 = "Wallet_021034";

    public static final String EVENT_021035 = "Wallet_021035";

    public static final String EVENT_021036 = "Wallet_021036";

    public static final String EVENT_021037 = "Wallet_021037";

    public static final String EVENT_021038 = "Wallet_021038";

    public static final String EVENT_021039 = "Wallet_021039";

    /**
     * Entrance type values 0 to 3; recordEntranceTransfer accepts any int, not just these.
     */
    public static final int ENTRANCE_TYPE_0 = 0;

    public static final int ENTRANCE_TYPE_1 = 1;

    public static final int ENTRANCE_TYPE_2 = 2;

    public static final int ENTRANCE_TYPE_3 = 3;

    /**
     * The comparison must run before setEntranceType, or the old and new types would always match.
     * When the entrance type changes, the stored entrance extra and source are reset to empty so
     * values from the previous entrance are not carried over. Example: stored type 1 and call with
     * 2 clears them; a call with 1 keeps them.
     */
    public static void recordEntranceTransfer(@NonNull CardBiInfo cardBiInfo, int entranceType, String jumpScr, String transferInfo) {
        if (cardBiInfo.getEntranceType() != entranceType) {
            ConvergenceManager.getInstance().setEntranceExtra("");
            ConvergenceManager.getInstance().setEntranceSource("");
        }
        // The transfer uses the application context from BaseCommonContext, not one from the
        // caller.
        OpenCardEntranceTransferUtil.transferEntranceType(BaseCommonContext.getContext(), entranceType, transferInfo);
        cardBiInfo.setEntranceType(entranceType);
        cardBiInfo.setJumpScr(jumpScr);
    }

    // Other names callers use for recordEntranceTransfer.
    public static void report(@NonNull CardBiInfo cardBiInfo, int entranceType, String jumpScr, String transferInfo) {
        recordEntranceTransfer(cardBiInfo, entranceType, jumpScr, transferInfo);
    }

    public static void fillBiInfo(@NonNull CardBiInfo cardBiInfo, int entranceType, String jumpScr, String transferInfo) {
        recordEntranceTransfer(cardBiInfo, entranceType, jumpScr, transferInfo);
    }

    public static void fillReportInfo(@NonNull CardBiInfo cardBiInfo, int entranceType, String jumpScr, String transferInfo) {
        recordEntranceTransfer(cardBiInfo, entranceType, jumpScr, transferInfo);
    }
}
