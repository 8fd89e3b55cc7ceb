/*
 * Maps a numeric error code from a named API call to a string resource and an error type, using
 * static tables whose rows are {code, string resource id, type}. getLocalErrorList searches the
 * table chosen by getErrorTable, then commErrorTable, then httpErrorTable, and finally falls back
 * to defaultError. The search stops at the first table holding the code, so a code listed in
 * several tables takes the row from the earliest table in that order. All tables are static and
 * shared by every caller.
 */
package com.huawei.wallet.business.financialcommon.api.errorcode;

import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ErrorCodeMasterCard {
    /**
     * Fallback row {-99, bankcard_visa_retrun_other_error, 0}, used when no table has the code.
     */
    public static final List<Integer> defaultError;
    public static final String logTag = ErrorCodeMasterCard.class.getName();
    /**
     * Searched last, so codes also found in commErrorTable, such as 1 and -1, take that table's
     * row instead; -2 and -4 resolve here with type 0.
     */
    public static final Integer[][] httpErrorTable = {
            {1, R.string.bankcard_umps_retrun_error_17_message, 1},
            {2, R.string.bankcard_umps_retrun_error_17_message, 1},
            {3, R.string.umps_retrun_error_22_message, 1},
            {-1, R.string.bankcard_umps_retrun_error_17_message, 0},
            {-2, R.string.bankcard_umps_retrun_error_17_message, 0},
            {-4, R.string.bankcard_umps_retrun_error_17_message, 0}
    };
    /**
     * Shared by every API name; for example, code -1 with an unknown API name gives
     * nfc_bindcard_error_no_network_failed with type 1.
     */
    public static final Integer[][] commErrorTable = {
            {-99998, R.string.nfc_bind_card_fail, 1},
            {-99, R.string.bankcard_visa_retrun_other_error, 0},  //-99 default
            {-1, R.string.nfc_bindcard_error_no_network_failed, 1},
            {1, R.string.bankcard_visa_invalid_parameter, 1},
            {-10, R.string.umps_retrun_error_88, 1},
            {10130001, R.string.visa_retrun_in_error, 1},
            {10130002, R.string.visa_retrun_vcm_null, 1},
            {10130003, R.string.visa_retrun_vcm_error, 1},
            {10130004, R.string.visa_retrun_bad_request, 1},
            {10130005, R.string.visa_retrun_empty_param, 1},
            {10130006, R.string.visa_retrun_sign_error, 1}
    };
    //get.bankCardInfo
    public static final Integer[][] bankCardErrorTable = {
            {-110, R.string.umps_retrun_error_88_message, 1},
            {13501, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13502, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13503, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13010, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13011, R.string.bankcard_visa_card_not_eligible, 1},
            {13012, R.string.bankcard_visa_card_verification_failed, 1},
            {13014, R.string.bankcard_visa_declined, 1},
            {13015, R.string.bankcard_visa_card_verification_failed, 1},
            {13016, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13017, R.string.bankcard_visa_invalid_parameter, 1},
            {13018, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13020, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13021, R.string.bankcard_visa_service_error, 1},
            {13022, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13023, R.string.bankcard_umps_retrun_error_17_message, 1}
    };
    //download.install.app
    public static final Integer[][] installErrorTable = {
            {13555, R.string.umps_retrun_error_22_message, 1},
            {13501, R.string.umps_retrun_error_22_message, 1},
            {13502, R.string.umps_retrun_error_22_message, 1},
            {13503, R.string.umps_retrun_error_22_message, 1},
            {13504, R.string.umps_retrun_error_22_message, 1},
            {13505, R.string.umps_retrun_error_22_message, 1},
            {13506, R.string.umps_retrun_error_22_message, 1},

    };
    //get.apdu
    public static final Integer[][] apduErrorTable = {
            {13501, R.string.umps_retrun_error_22_message, 1},
            {13502, R.string.umps_retrun_error_22_message, 1},
            {13503, R.string.umps_retrun_error_22_message, 1},
            {13506, R.string.umps_retrun_error_22_message, 1},
            {13507, R.string.bankcard_umps_retrun_error_17_message, 1},
            {13508, R.string.bankcard_umps_retrun_error_17_message, 1},
    };

    static {
        List<Integer> defaultErrorTmp = new ArrayList<>(3);
        defaultErrorTmp.add(-99);
        defaultErrorTmp.add(R.string.bankcard_visa_retrun_other_error);
        defaultErrorTmp.add(0);
        // The unmodifiable wrapper makes any change to the shared row throw, so getLocalErrorList
        // copies it rather than returning it.
        defaultError = Collections.unmodifiableList(defaultErrorTmp);
    }

    /**
     * A matched row comes back as a fixed-size list view of that table row. A miss returns a new
     * list copied from defaultError, whose first element is -99 rather than errorCode. Example:
     * ("get.apdu", 13507) matches apduErrorTable, while ("get.apdu", 13011) misses all three
     * tables and yields the default.
     */
    public static List<Integer> getLocalErrorList(String apiName, int errorCode) {
        //表映射时，先找接口专属
        List<Integer> localDes = ErrorInfoBaseUtil.findRowByCode(getErrorTable(apiName), errorCode);
        if (localDes.isEmpty()) {
            LogC.errorNoFormat(logTag, "get local error text in comm.", false);
            localDes = ErrorInfoBaseUtil.findRowByCode(commErrorTable, errorCode);
        }
        if (localDes.isEmpty()) {
            LogC.errorNoFormat(logTag, "get local error text in http.", false);
            localDes = ErrorInfoBaseUtil.findRowByCode(httpErrorTable, errorCode);
        }
        if (localDes.isEmpty()) {
            LogC.errorNoFormat(logTag, "get local error text is default.", false);
            // localDes is still the empty ArrayList from findRowByCode here, so addAll succeeds.
            localDes.addAll(defaultError);
        }
        return localDes;
    }

    /**
     * apiName must not be null, since a switch on a null String throws NullPointerException.
     */
    public static Integer[][] getErrorTable(String apiName) {
        switch (apiName) {
            case "get.bankCardInfo":
            case "wc.check.eligibility":
                return bankCardErrorTable;
            case "download.install.app":
                return installErrorTable;
            case "get.apdu":
                return apduErrorTable;
            default:
                // An unknown name gets an empty table, so the search starts in commErrorTable.
                return new Integer[0][0];
        }
    }

}
