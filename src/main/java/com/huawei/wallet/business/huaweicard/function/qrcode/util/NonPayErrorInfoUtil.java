/*
 * Turns server error details from the non-pay card flow into user-facing text. normalizeErrorInfo
 * fills in and returns the display message for an ErrorInfo. getVerifyCodeFailMessage picks a
 * message for a failed verify-code request from its result description.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.NumberFormat;

public final class NonPayErrorInfoUtil {
  public static final String ERROR_CODE_INFO_ERROR_A = "9966";

  public static final String ERROR_CODE_INFO_ERROR_B = "9910";

  public static final String ERROR_CODE_INFO_ERROR_C = "0097";

  public static final String ERROR_CODE_VERIFY_CODE_ERROR = "9971";

  public static final String ERROR_CODE_REPEAT_OPEN = "02050001";

  public static final String ERROR_CODE_FREQUENT_VERIFY = "9937";

  public static final String ERROR_CODE_NOT_SUPPORTED = "9962";

  public static final String LOG_TAG = "NonPayErrorInfoUtil";

  /**
   * Checks in order: the known info-error codes, the verify-code code, the repeat-open code, then
   * the description; anything left gets "". The same object is changed and returned, and only null
   * input gets a new one.
   */
  public static ErrorInfo normalizeErrorInfo(Context context, String bankType, ErrorInfo errorInfo) {
    if (errorInfo == null) {
      LogHuaweiCard.info("NonPayErrorInfoUtil", "getErrorInfoforNonPay errorInfo is null", false);
      ErrorInfo errorInfo1 = new ErrorInfo();
      errorInfo1.setDisplayMessage("");
      return errorInfo1;
    }
    String bankName = HuaweiCardUiUtil.getAnonymousName(context, bankType);
    if ("9966".equals(errorInfo.getErrorCode()) ||
       "9910".equals(errorInfo.getErrorCode()) ||
       "0097".equals(errorInfo.getErrorCode())) {
      // The numbers 1 and 2 go through NumberFormat so they show in the locale's digits, with the
      // bank name between them.
      errorInfo.setDisplayMessage(context.getString(
          R.string.huaweicard_non_pay_open_card_info_error_tip,
          new Object[]{NumberFormat.getIntegerInstance().format(1L), bankName,
              NumberFormat.getIntegerInstance().format(2L)}));
    } else if ("9971".equals(errorInfo.getErrorCode())) {
      errorInfo.setDisplayMessage(context
          .getString(R.string.huaweicard_non_pay_open_card_verify_code_error));
    } else if ("02050001".equals(errorInfo.getErrorCode())) {
      errorInfo.setDisplayMessage(context
          .getString(R.string.huaweicard_non_pay_open_card_repeate));
    } else if (!StringUtil.isEmpty(errorInfo.getErrorDesc(), true)) {
      String descString = errorInfo.getErrorDesc();
      // Keeps the text between the last ':' and the first '[' when both are present in that order
      if (descString.contains("[")) {
        if (descString.contains(":") &&
           descString.lastIndexOf(":") + 1 <= descString.indexOf("["))
          errorInfo.setDisplayMessage(descString.substring(descString.lastIndexOf(":") + 1,
              descString.indexOf("[")));
        else
          errorInfo.setDisplayMessage(descString);
      } else {
        errorInfo
           .setDisplayMessage(context.getString(ResourceUtil.getStringId(context, "paychange_error_system_error")));
      }
    } else {
      LogHuaweiCard.info("NonPayErrorInfoUtil", "getErrorInfoforNonPay other error", false);
      errorInfo.setDisplayMessage("");
    }
    return errorInfo;
  }

  /**
   * A null response or description keeps the generic failure text. "9937" is checked before
   * "9962", so a description holding both gets the too-frequent message.
   */
  public static String getVerifyCodeFailMessage(Context context, GetNonPayVerifyCodeResponse response) {
    String errorMsg = context
       .getString(R.string.bankcard_paychange_get_verify_code_failed);
    if (response == null || response.getResultDesc() == null)
      return errorMsg;
    if (response.getResultDesc().contains("9937")) {
      errorMsg = context.getString(R.string.bankcard_get_verify_code_frequently);
    } else if (response.getResultDesc().contains("9962")) {
      errorMsg = context.getString(R.string.bankcard_bind_card_fail_not_support_reason);
    }
    return errorMsg;
  }
}
