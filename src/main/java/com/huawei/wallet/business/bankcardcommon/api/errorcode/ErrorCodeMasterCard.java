/*
 * Maps a numeric error code to a three-entry row of code, string resource id and a 0 or 1 flag,
 * and the server operation name chooses which table to search. getLocalErrorInfo searches the
 * operation's own table first, then commErrors, then httpErrors, and falls back to the default
 * row, so every result has exactly three entries. Earlier tables shadow later ones: for any server
 * name, code -1 resolves to the commErrors row and never to the httpErrors row. ErrorInfoUtil
 * reads index 1 as the message resource and index 2 as the showstopper flag.
 */
package com.huawei.wallet.business.bankcardcommon.api.errorcode;

import com.huawei.wallet.business.bankcardcommon.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ErrorCodeMasterCard {
  private static final String TAG = ErrorCodeMasterCard.class.getCanonicalName();
  
  /**
   * Fallback row, identical to the -99 row of commErrors. It is shared across calls, so it is kept
   * unmodifiable and copied into the result rather than returned.
   */
  private static final List<Integer> defaultErrors = Collections.unmodifiableList(
    Arrays.asList(new Integer[] { Integer.valueOf(-99), Integer.valueOf(R.string.bankcard_visa_retrun_other_error), Integer.valueOf(0) }));
  
  /**
   * Searched only after commErrors, so for codes in both tables (1 and -1) the commErrors row
   * wins; codes 2, 3, -2 and -4 resolve here.
   */
  private static final Integer[][] httpErrors = new Integer[][] { { Integer.valueOf(1), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(2), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(3), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(-1), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(0) }, { Integer.valueOf(-2), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(0) }, { Integer.valueOf(-4), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(0) } };
  
  /**
   * Second stop for every server name, and the first table that can match when serverName is not
   * one of the four known names.
   */
  private static final Integer[][] commErrors = new Integer[][] { { Integer.valueOf(-99998), Integer.valueOf(R.string.nfc_bind_card_fail), Integer.valueOf(1) }, { Integer.valueOf(-99), Integer.valueOf(R.string.bankcard_visa_retrun_other_error), Integer.valueOf(0) }, { Integer.valueOf(-1), Integer.valueOf(R.string.shield_dialog_del_error_no_net), Integer.valueOf(1) }, { Integer.valueOf(1), Integer.valueOf(R.string.bankcard_visa_invalid_parameter), Integer.valueOf(1) }, { Integer.valueOf(-10), Integer.valueOf(R.string.umps_retrun_error_88), Integer.valueOf(1) }, { Integer.valueOf(10130001), Integer.valueOf(R.string.visa_retrun_in_error), Integer.valueOf(1) }, { Integer.valueOf(10130002), Integer.valueOf(R.string.visa_retrun_vcm_null), Integer.valueOf(1) }, { Integer.valueOf(10130003), Integer.valueOf(R.string.visa_retrun_vcm_error), Integer.valueOf(1) }, { Integer.valueOf(10130004), Integer.valueOf(R.string.visa_retrun_bad_request), Integer.valueOf(1) }, { Integer.valueOf(10130005), Integer.valueOf(R.string.visa_retrun_empty_param), Integer.valueOf(1) }, { Integer.valueOf(10130006), Integer.valueOf(R.string.visa_retrun_sign_error), Integer.valueOf(1) } };
  
  /**
   * Serves both get.bankCardInfo and wc.check.eligibility; every row carries flag 1.
   */
  private static final Integer[][] eligibilityErrors = new Integer[][] { { Integer.valueOf(-110), Integer.valueOf(R.string.umps_retrun_error_88_message), Integer.valueOf(1) }, { Integer.valueOf(13501), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13502), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13503), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13010), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13011), Integer.valueOf(R.string.bankcard_visa_card_not_eligible), Integer.valueOf(1) }, { Integer.valueOf(13012), Integer.valueOf(R.string.bankcard_visa_card_verification_failed), Integer.valueOf(1) }, { Integer.valueOf(13014), Integer.valueOf(R.string.bankcard_visa_declined), Integer.valueOf(1) }, { Integer.valueOf(13015), Integer.valueOf(R.string.bankcard_visa_card_verification_failed), Integer.valueOf(1) }, { Integer.valueOf(13016), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13017), Integer.valueOf(R.string.bankcard_visa_invalid_parameter), Integer.valueOf(1) }, { Integer.valueOf(13018), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13020), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13021), Integer.valueOf(R.string.bankcard_visa_service_error), Integer.valueOf(1) }, { Integer.valueOf(13022), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13023), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) } };
  
  /**
   * Every row maps to the error_22 message with flag 1, so 13501 to 13503 read differently here
   * than in the eligibility table.
   */
  private static final Integer[][] installErrors = new Integer[][] { { Integer.valueOf(13555), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13501), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13502), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13503), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13504), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13505), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13506), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) } };
  
  /**
   * 13501 to 13503 and 13506 share the install table's message, while 13507 and 13508 use the
   * error_17 message.
   */
  private static final Integer[][] apduErrors = new Integer[][] { { Integer.valueOf(13501), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13502), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13503), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13506), Integer.valueOf(R.string.umps_retrun_error_22_message), Integer.valueOf(1) }, { Integer.valueOf(13507), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) }, { Integer.valueOf(13508), Integer.valueOf(R.string.bankcard_umps_retrun_error_17_message), Integer.valueOf(1) } };
  
  private ErrorCodeMasterCard() {}
  
  /**
   * The first switch turns the name into an index, and the second picks the table, with indexes 0
   * and 1 falling through to the same one. An unlisted name, including one that differs only in
   * case, gives -1 and an empty table, so lookup moves straight on to commErrors. A null
   * serverName throws NullPointerException from the string switch.
   */
  private static Integer[][] selectErrorTable(String serverName) {
    int signType;
    switch (serverName) {
      case "get.bankCardInfo": 
        signType = 0;
        break;
      case "wc.check.eligibility": 
        signType = 1;
        break;
      case "download.install.app": 
        signType = 2;
        break;
      case "get.apdu": 
        signType = 3;
        break;
      default: 
        signType = -1;
        break;
    }
    switch (signType) {
      case 0: 
      case 1: 
        return eligibilityErrors;
      case 2: 
        return installErrors;
      case 3: 
        return apduErrors;
    }
    // A table with no rows makes findErrorRow's loop run zero times, so it returns its empty list.
    return new Integer[0][0];
  }
  
  /**
   * Example: ("get.apdu", 13507) returns [13507, error_17 id, 1]. ("wc.check.eligibility", -1)
   * misses its own table and returns the commErrors row with flag 1, not the HTTP row with flag 0.
   * ("other", 2) returns the HTTP row. ("get.apdu", 12345) misses everywhere and returns a copy of
   * the default row [-99, other-error id, 0].
   */
  public static List<Integer> getLocalErrorInfo(String serverName, int sourceError)
  {
    List<Integer> errors = ErrorInfoBaseUtil.findErrorRow(selectErrorTable(serverName), sourceError);
    if (errors.isEmpty())
    {
      LogC.warn(TAG, "get local error text in comm.", false);
      errors = ErrorInfoBaseUtil.findErrorRow(commErrors, sourceError);
    }
    if (errors.isEmpty())
    {
      LogC.warn(TAG, "get local error text in http.", false);
      errors = ErrorInfoBaseUtil.findErrorRow(httpErrors, sourceError);
    }
    if (errors.isEmpty())
    {
      LogC.warn(TAG, "get local error text is default.", false);
      // addAll succeeds because a miss leaves errors as the fresh ArrayList from findErrorRow; a
      // matched row would be a fixed-size view, but this branch only runs after a miss.
      errors.addAll(defaultErrors);
    }
    return errors;
  }
}
