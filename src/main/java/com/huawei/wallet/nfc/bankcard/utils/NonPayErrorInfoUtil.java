/*
 * Supports the bind-card failure screen in two ways. applyNonPayErrorState marks an ErrorInfo
 * whose error code equals one of four fixed strings with result code 2. buildBindCardFailMessage
 * builds the failure text from a title, a reason and a tip, each taken from the ErrorInfo when set
 * and from a string resource otherwise. The last two methods only delegate.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.R;

/**
 * 绑卡失败错误信息工具类
 *
 */
public final class NonPayErrorInfoUtil {

    public static final String CODE_CARD_IDENTITY_ERROR = "9966";

    public static final String CODE_ERROR_9910 = "9910";

    public static final String CODE_ERROR_0097 = "0097";

    public static final String CODE_VERIFY_CODE_ERROR = "9971";

    /**
     * constructor.
     */
    public NonPayErrorInfoUtil() {

    }

    /**
     * 指定错误码时将结果码置为2.
     *
     * @param result
     * @return result
     */
    public static ErrorInfo applyNonPayErrorState(ErrorInfo result) {
        if (result == null) {
            return null;
        }
        // Matching is exact string equality on the error code, so a null code matches none of the
        // four; other codes leave result unchanged, and the same object is returned.
        if (CODE_CARD_IDENTITY_ERROR.equals(result.getErrorCode())
                || CODE_ERROR_9910.equals(result.getErrorCode())
                || CODE_ERROR_0097.equals(result.getErrorCode())
                || CODE_VERIFY_CODE_ERROR.equals(result.getErrorCode())) {
            result.setResultCode(2);
        }
        return result;
    }

    /**
     * 构造绑卡失败提示文案.
     *
     * @param context
     * @param errorInfo
     * @return 绑卡失败提示文案
     */
    public static String buildBindCardFailMessage(Context context, ErrorInfo errorInfo) {
        // A null errorInfo, or an empty field, gives the resource fallback for that part only, so
        // the other parts from the ErrorInfo are kept.
        String title = errorInfo != null && !TextUtils.isEmpty(errorInfo.getTitle())
                ? errorInfo.getTitle() : context.getString(R.string.bankcard_bind_card_fail);
        String reasonTitle = errorInfo != null && !TextUtils.isEmpty(errorInfo.getReason())
                ? errorInfo.getReason() : context.getString(R.string.bankcard_bind_card_fail_unknown_reason);
        String commonError = errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorTip())
                ? errorInfo.getErrorTip() : context.getString(R.string.bankcard_bind_card_fail_call_bank_or_unionpay, "95516");

        // The three parts fill the title-desc format string in order: title, reason, then tip.
        return context.getString(R.string.bankcard_bind_card_fail_title_desc, title, reasonTitle, commonError);
    }

    public static ErrorInfo convertErrorInfo(ErrorInfo result) {
        return applyNonPayErrorState(result);
    }

    public static String getErrorTip(Context context, ErrorInfo errorInfo) {
        return buildBindCardFailMessage(context, errorInfo);
    }
}
