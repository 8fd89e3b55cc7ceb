/*
 * Turns an error code from a card operation into a list of integers describing the message to
 * show. The values come from static tables whose rows hold a code, a string resource id for the
 * message and a type value. getErrorTextIds uses getErrorTable to pick a table for the operation,
 * then searches that table, commErrorTable and httpErrorTable in that order, and stops at the
 * first non-empty result. When all three miss, it adds the fixed defaultErrorCodes row.
 * getErrorIntegers is a second entry point to the same lookup. The tables are shared static
 * arrays, and the class keeps no other state and needs no setup before a call.
 */
package com.huawei.nfc.carrera.server.card.errorcode;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoBaseUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All members are static, and instances would carry no state of their own.
 */
public final class ErrorVISACode {
    /**
     * Tag passed to each LogC.info call in getErrorTextIds, so the fallback steps can be traced in
     * the log.
     */
    public static final String className = ErrorVISACode.class.getName();
    /**
     * Result content when no table matches: code -99, the generic other-error message id and type
     * 0, in the same three-column layout as a table row. The list is unmodifiable, so it is copied
     * into the result with addAll. The returned list is therefore never this shared constant
     * itself.
     */
    public static final List<Integer> defaultErrorCodes = Collections.unmodifiableList(Arrays.asList(new Integer[]{-99, R.string.bankcard_visa_retrun_other_error, 0}));

    // Each row: error code, message string resource id, type value.
    public static final Integer[][] httpErrorTable = {new Integer[]{1, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{2, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{3, R.string.umps_retrun_error_22_message, 1}, new Integer[]{-1, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-2, R.string.bankcard_umps_retrun_error_17_message, 0}, new Integer[]{-4, R.string.bankcard_umps_retrun_error_17_message, 0}};
    /**
     * Shared table, searched second, after the operation-specific one and before httpErrorTable.
     * It holds generic codes such as -99998, -1 and 1, plus the 10130001 to 10130006 range. Its
     * -99 row carries the same message id and type 0 as defaultErrorCodes.
     */
    public static final Integer[][] commErrorTable = {new Integer[]{-99998, R.string.nfc_bind_card_fail, 1}, new Integer[]{-99, R.string.bankcard_visa_retrun_other_error, 0}, new Integer[]{-1, R.string.nfc_bindcard_error_no_network_failed, 1}, new Integer[]{1, R.string.bankcard_visa_invalid_parameter, 1}, new Integer[]{-10, R.string.umps_retrun_error_88, 1}, new Integer[]{10130001, R.string.visa_retrun_in_error, 1}, new Integer[]{10130002, R.string.visa_retrun_vcm_null, 1}, new Integer[]{10130003, R.string.visa_retrun_vcm_error, 1}, new Integer[]{10130004, R.string.visa_retrun_bad_request, 1}, new Integer[]{10130005, R.string.visa_retrun_empty_param, 1}, new Integer[]{10130006, R.string.visa_retrun_sign_error, 1}};
    /**
     * Returned by getErrorTable for "get.bankCardInfo". Besides the 135xx and 130xx codes it maps
     * -110, which none of the other operation tables returned by getErrorTable contain.
     */
    public static final Integer[][] bankCardInfoErrorTable = {new Integer[]{-110, R.string.umps_retrun_error_88_message, 1}, new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13503, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13010, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13011, R.string.bankcard_visa_card_not_eligible, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13014, R.string.bankcard_visa_declined, 1}, new Integer[]{13015, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_visa_invalid_parameter, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13020, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13022, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13023, R.string.bankcard_umps_retrun_error_17_message, 1}};
    /**
     * The same code can map to different text in different tables. For example, 13502 here gives
     * umps_retrun_error_22_message, while bankCardInfoErrorTable gives
     * bankcard_umps_retrun_error_17_message. The table consulted therefore decides the message.
     * Row 13509 carries type 6 rather than the usual 1.
     */
    public static final Integer[][] cardChoiceErrorTable = {new Integer[]{10130011, R.string.visa_retrun_card_error, 1}, new Integer[]{1013012, R.string.visa_retrun_card_notorder, 1}, new Integer[]{1013013, R.string.visa_retrun_card_in_error, 1}, new Integer[]{1013014, R.string.visa_retrun_card_delined, 1}, new Integer[]{1013015, R.string.visa_retrun_card_timeout, 1}, new Integer[]{13011, R.string.bankcard_visa_card_not_eligible, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13014, R.string.bankcard_visa_declined, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13025, R.string.bankcard_visa_card_not_allowed, 1}, new Integer[]{13017, R.string.bankcard_visa_invalid_parameter, 1}, new Integer[]{13509, R.string.umps_retrun_error_88_message, 6}, new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13507, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13508, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13013, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_visa_enrollpan_invalidParameter, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13028, R.string.umps_retrun_error_22_message, 1}};
    /**
     * Rows 13019, 13013 and 13014 carry type 8, and every other row carries type 1.
     */
    public static final Integer[][] cardErrorTable = {new Integer[]{13019, R.string.visa_retrun_card_error_choose, 8}, new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13011, R.string.bankcard_visa_card_not_eligible, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13013, R.string.bankcard_visa_cvm_not_available, 8}, new Integer[]{13014, R.string.bankcard_visa_declined, 8}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    public static final Integer[][] verificationErrorTable = {new Integer[]{1013017, R.string.visa_retrun_active_timeout, 1}, new Integer[]{13506, R.string.nfc_detail_active_card_entrance_auto_notmatch, 1}, new Integer[]{13507, R.string.nfc_detail_active_card_entrance_auto_notmatch, 1}, new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13011, R.string.bankcard_visa_card_not_eligible, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13013, R.string.bankcard_visa_cvm_not_available, 1}, new Integer[]{13024, R.string.umps_retrun_error_74_message, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13029, R.string.umps_retrun_error_75_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13030, R.string.bankcard_visa_verification_code_error, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    /**
     * Returned for "download.install.app". Every row maps to umps_retrun_error_22_message with
     * type 1, so a hit here gives that message whichever listed code it was.
     */
    public static final Integer[][] downloadInstallAppErrorTable = {new Integer[]{13555, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13501, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13504, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13505, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13506, R.string.umps_retrun_error_22_message, 1}};
    /**
     * Returned for "get.apdu". Codes 13507 and 13508 map to the 17 message, and the other rows map
     * to the 22 message.
     */
    public static final Integer[][] getApduErrorTable = {new Integer[]{13501, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13506, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13507, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13508, R.string.bankcard_umps_retrun_error_17_message, 1}};
    /**
     * Returned for "delete.app". This table resolves 13019 to the card-not-allowed message, where
     * cvmErrorTable and provisionErrorTable map it to umps_retrun_error_18_message.
     */
    public static final Integer[][] deleteAppErrorTable = {new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13503, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13504, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13505, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13506, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13011, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13019, R.string.bankcard_visa_card_not_allowed, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13022, R.string.bankcard_visa_service_error, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    public static final Integer[][] cvmErrorTable = {new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13011, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13019, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13017, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    public static final Integer[][] enrollmentErrorTable = {new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13506, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13510, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13025, R.string.bankcard_visa_card_not_allowed, 1}, new Integer[]{13011, R.string.bankcard_visa_card_not_eligible, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13014, R.string.bankcard_visa_declined, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13027, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13019, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13026, R.string.bankcard_visa_provision_data_expired, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13015, R.string.bankcard_visa_stale_card_metadata, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    public static final Integer[][] provisionErrorTable = {new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13511, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13506, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13011, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13019, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    public static final Integer[][] serviceErrorTable = {new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13506, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13025, R.string.bankcard_visa_card_not_allowed, 1}, new Integer[]{13011, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13015, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13016, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13017, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.bankcard_visa_service_error, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};
    public static final Integer[][] fallbackErrorTable = {new Integer[]{13501, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13502, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13503, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13010, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13011, R.string.umps_retrun_error_18_message, 1}, new Integer[]{13012, R.string.bankcard_visa_card_verification_failed, 1}, new Integer[]{13015, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13016, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13017, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13018, R.string.bankcard_umps_retrun_error_17_message, 1}, new Integer[]{13020, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13021, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13022, R.string.umps_retrun_error_22_message, 1}, new Integer[]{13023, R.string.umps_retrun_error_22_message, 1}};

    /**
     * Selects the operation-specific table by exact, case-sensitive string match, and only four
     * operation names have one. Any other string gets an empty table, so the search in
     * getErrorTextIds finds nothing there and moves straight on to commErrorTable. A null
     * operationType throws NullPointerException, because a switch on a String calls hashCode on
     * it.
     */
    public static Integer[][] getErrorTable(String operationType) {
        switch (operationType) {
            case "get.bankCardInfo":
                return bankCardInfoErrorTable;
            case "delete.app":
                return deleteAppErrorTable;
            case "download.install.app":
                return downloadInstallAppErrorTable;
            case "get.apdu":
                return getApduErrorTable;
            default:
                // Builds an Integer[0][0] by reflection. With two dimension arguments, newInstance
                // yields an Integer[][], so the cast holds. A new empty array is made on each call
                // that reaches the default branch.
                return (Integer[][]) Array.newInstance(Integer.class, 0, 0);
        }
    }

    /**
     * Returns the result of the first table whose lookup is non-empty, so earlier tables win when
     * codes overlap. Trace: for "delete.app" and 13019, deleteAppErrorTable has a matching row, so
     * the card-not-allowed message is used and nothing else is searched. For "get.apdu" and -1,
     * getApduErrorTable has no -1 row but commErrorTable does, so the no-network message is used
     * and the -1 row in httpErrorTable is never reached. For code 42 with any operation, all three
     * tables miss and the default values are appended.
     */
    public static List<Integer> getErrorTextIds(String operationType, int code) {
        List<Integer> errorInfoIds = ErrorInfoBaseUtil.findRowByCode(getErrorTable(operationType), code);
        // The emptiness check is what chains the tables. Order matters because codes -1 and 1
        // appear in both commErrorTable and httpErrorTable with different messages, and
        // commErrorTable is searched first.
        if (errorInfoIds.isEmpty()) {
            LogC.info(className, "get local error text in comm.", false);
            errorInfoIds = ErrorInfoBaseUtil.findRowByCode(commErrorTable, code);
        }
        // Reached only when both the operation table and commErrorTable gave nothing. Codes 1 and
        // -1 are already caught by commErrorTable, so the http rows still reachable here are 2, 3,
        // -2 and -4.
        if (errorInfoIds.isEmpty()) {
            LogC.info(className, "get local error text in http.", false);
            errorInfoIds = ErrorInfoBaseUtil.findRowByCode(httpErrorTable, code);
        }
        // Last resort once every table has missed. The empty list from the final lookup is reused
        // as the container for the default values.
        if (errorInfoIds.isEmpty()) {
            LogC.info(className, "get local error text is default.", false);
            // Appends to the list returned by the last lookup rather than returning
            // defaultErrorCodes. This relies on that empty list accepting additions; otherwise
            // addAll throws UnsupportedOperationException. The result then holds -99, the
            // other-error message id and 0, in that order.
            errorInfoIds.addAll(defaultErrorCodes);
        }
        // Never empty at this point: either one of the lookups produced entries or the three
        // default values were added.
        return errorInfoIds;
    }

    /**
     * Delegates unchanged, so results, logging and the NullPointerException for a null
     * operationType are identical to getErrorTextIds.
     */
    public static List<Integer> getErrorIntegers(String operationType, int code) {
        return getErrorTextIds(operationType, code);
    }
}
