/*
 * Static helpers for the UMPS card-entry form, built around a seven-slot boolean array that
 * parseRequiredFields derives from a required-field string. Slots 0 to 6 line up with parallel
 * EditText and HwErrorTipTextLayout arrays: expiry date, CVV2, mobile number, ID number, ID type,
 * name, and a slot 6 field that validateInputs checks as a country code. checkAndProceed runs the
 * NFC check, then validateInputs, then hides the keyboard. setControlDisplay switches the visible
 * layout, and resetControls clears text and error tips.
 */
package com.huawei.nfc.carrera.ui.bindcard.oversea.umps;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.OverSeaCommonUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

public abstract class InputCardNumUmpsUtil {

    public static final String TAG = "InputCardNumUmpsUtil";

    /**
     * check whether user input data is valid.
     */
    public static boolean validateInputs(final OpenCardInfo openCardInfo, final Activity activity, final Map<String, Object> values) {
        // The map must hold these three keys with these array types. A missing key gives null, so
        // indexing it throws NullPointerException, and a wrong type throws ClassCastException.
        boolean[] cardKeyList = (boolean[])values.get("cardKeyList");
        EditText[] cardInfoList = (EditText[])values.get("cardInfoList");
        HwErrorTipTextLayout[] errorTipTextLayoutList = (HwErrorTipTextLayout[])values.get("errorTipLayoutList");
        // Checks run in form order and return at the first failure, so fields after a failing one
        // are not checked on this pass.
        if ((cardKeyList[0] != false) && (!BindCardInputFragmentUtil.checkValidDate(activity, openCardInfo, cardInfoList[0], errorTipTextLayoutList[0]))) {
            return false;
        }

        if ((cardKeyList[1] != false) && (!BindCardInputFragmentUtil.checkCvv(activity, openCardInfo, cardInfoList[1], errorTipTextLayoutList[1]))) {
            return false;
        }
        // The slot 6 field is checked whenever it exists, whatever its flag, so a country code
        // entry is validated even when mobileNo was not required.
        if (cardInfoList[6] != null && (cardInfoList[6].getText() != null) && (!BindCardInputFragmentUtil.checkCountryCode(activity, cardInfoList[6], errorTipTextLayoutList[6]))) {
            return false;
        }
        if ((cardKeyList[2] != false) && (!BindCardInputFragmentUtil.checkPhone(activity, openCardInfo, cardInfoList[2], errorTipTextLayoutList[2]))){
            return false;
        }

        // Slots 4 and 5 (ID type and name) have no check here, so they never make this method
        // return false.
        if ((cardKeyList[3] != false) && (!BindCardInputFragmentUtil.checkIdNumber(activity, openCardInfo, cardInfoList[3], errorTipTextLayoutList[3]))) {
            return false;
        }
        return true;

    }

    /**
     * check and proceed to next step.
     */
    public static boolean checkAndProceed(Activity activity, String inputCardNumContent, Map<String, Object> values, OpenCardInfo info) {
        LogC.info(TAG, "checkUmpsNext", false);
        // NFC is checked before any field, so when it is off the form is not validated and
        // onNfcUnavailable receives inputCardNumContent instead.
        if (!OverSeaCommonUtil.openNfc(activity, TAG)) {
            SecureKeyboardUtil.onNfcUnavailable(activity, inputCardNumContent);
            return false;
        }
        if (!InputCardNumUmpsUtil.validateInputs(info, activity, values)) {
            LogC.error(TAG, "info filled error", false);
            return false;
        }
        // The keyboard is hidden only after every check has passed; a true return tells the caller
        // it may proceed.
        View focusView = activity.getCurrentFocus();
        hideSoftInput(focusView, activity);

        return true;
    }

    /**
     * check CVM is null and setNextStep's state.
     */
    public static void updateNextEnable(int issuerMode, boolean[] cardKeyList, TextView mNextStep) {
        LogC.info(TAG, "cvmIsNullAndsetNextEnable", false);
        // The first loop looks at slots 0 to 2 and then 1 to 3, so cvmIsNull is true only when
        // slots 0 to 3 are all false. The second loop covers slots 3 to 6 in the same way, so the
        // array must have at least seven entries.
        boolean cvmIsNull = true;
        for (int i = 0; i < 2; ++i) {
            if (cardKeyList[i] || cardKeyList[(i + 1)] || cardKeyList[(i + 2)]) {
                cvmIsNull = false;
                break;
            }

        }

        boolean linkDirectivesIsNull = true;
        for (int i = 0; i < 2; ++i) {
            if (cardKeyList[(i + 3)] || cardKeyList[(i + 4)] || cardKeyList[(i + 5)]) {
                linkDirectivesIsNull = false;
                break;
            }

        }

        // The control is enabled only when no slot is set and the mode is 15; a flag array from
        // "name" sets slot 5, so nothing changes. This method never disables the control, so an
        // earlier enabled state stays.
        boolean isNullList = cvmIsNull && linkDirectivesIsNull && (!cardKeyList[6]);
        if ((issuerMode == 15) && (isNullList)) {
            mNextStep.setEnabled(true);
        }
    }

    /**
     * Receive card information data.
     */
    public static boolean[] parseRequiredFields(int issuerMode, String requiredCardInfo) {
        LogC.info(TAG, "UMPS: installCard", false);
        // Always returns a seven-slot array. Any mode other than 15, or an empty requiredCardInfo,
        // yields all false.
        boolean[] cardKeyList = new boolean[7];
        if (issuerMode == 15) {
            if (StringUtil.isEmpty(requiredCardInfo, true)) {
                return cardKeyList;
            }
            // split takes a regex, so the pipe is escaped to split on a literal "|". Tokens must
            // match exactly and case-sensitively with no trimming; unknown tokens are ignored, and
            // a repeated token just sets the same slot again.
            String[] cardRequiredArrays = requiredCardInfo.split("\\|");
            cardKeyList = new boolean[7];
            for (String elem : cardRequiredArrays) {
                switch (elem) {
                    default:
                        break;
                    case "cvv2":
                        cardKeyList[1] = true;
                        break;
                    case "expiryDate":
                        cardKeyList[0] = true;
                        break;
                    // mobileNo sets both slot 2 and slot 6, so "cvv2|mobileNo" gives true in slots
                    // 1, 2 and 6 and false elsewhere.
                    case "mobileNo":
                        cardKeyList[2] = true;
                        cardKeyList[6] = true;
                        break;
                    case "idNo":
                        cardKeyList[3] = true;
                        break;
                    case "idType":
                        cardKeyList[4] = true;
                        break;
                    case "name":
                        cardKeyList[5] = true;
                        break;
                }
            }

        }
        else {
            LogC.warn(TAG, "UMPS: Can not identify issuerMode! issuerMode = " + issuerMode, false);
        }

        return cardKeyList;
    }

    /**
     * hide soft keyboard.
     *
     * @param view view
     */
    public static void hideSoftInput(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view hides nothing; otherwise the keyboard is hidden through the window token of
        // the given view.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * set cvv2 listener.
     */
    public static void setCvv2Listeners(final Activity activity, final EditText[] cardInfoList, final LinearLayout mCvvLayout, final TextView mStubIntroTextView, final HwErrorTipTextLayout[] errorTipTextLayoutList) {
        // These setters replace any listener already on the CVV2 field, so calling this method
        // again replaces the previous handlers.
        cardInfoList[1].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard through the decor view's token on every focus change, gained
                // or lost, whenever shouldHideSoftInput returns true.
                if (InputCardNumVisaUtil.shouldHideSoftInput(activity)) {
                    final InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
                // When mCvvLayout is null, both the intro toggle and the CVV2 check on focus loss
                // are skipped.
                if (mCvvLayout != null) {
                    if (hasFocus) {
                        InputCardNumActivityUtil.setCvvIntroVisible(true, mCvvLayout, mStubIntroTextView);
                    }
                    else {
                        InputCardNumActivityUtil.setCvvIntroVisible(false, mCvvLayout, mStubIntroTextView);
                        // On focus loss an empty field clears the error tip; only non-empty text
                        // that fails isCvvValid shows the CVV2 error.
                        if (!BindCardInputFragmentUtil.isCvvValid(cardInfoList[1]) && !TextUtils.isEmpty(cardInfoList[1].getText())) {
                            BindCardInputFragmentUtil.showErrorTip(activity,
                                    R.string.huaweipay_cvv2_error, errorTipTextLayoutList[1]);
                        }
                        else {
                            InputCardNumVisaUtil.clearErrorTip(errorTipTextLayoutList[1]);
                        }
                    }
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
        cardInfoList[1].setOnClickListener(new View.OnClickListener() {

            @Override
            @HAInstrumented
            public void onClick(View v) {
                // A click shows the intro even when the field already has focus and no focus
                // change fires.
                InputCardNumActivityUtil.setCvvIntroVisible(true, mCvvLayout, mStubIntroTextView);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * reset all controls in view.
     */
    public static void resetControls(EditText[] cardInfoList, HwErrorTipTextLayout[] errorTipTextLayoutList) {
        LogC.info(TAG, "setControlContentDisplay", false);
        // Clears all seven slots in order. Both arrays need at least seven entries and non-null
        // EditTexts, while setErrorIconDismiss tolerates null error layouts.
        cardInfoList[0].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[0]);
        cardInfoList[1].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[1]);
        cardInfoList[2].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[2]);
        cardInfoList[3].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[3]);
        cardInfoList[4].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[4]);
        cardInfoList[5].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[5]);
        cardInfoList[6].setText("");
        setErrorIconDismiss(errorTipTextLayoutList[6]);
    }

    /**
     * update controls in view.
     */
    public static void setControlDisplay(boolean isUmps, Map<String, View> umpsControls) {
        LogC.info(TAG, "setControlDisplay:UMPS", false);
        HwButton mConfirmBtn = (HwButton)umpsControls.get("confirmNumber");
        RelativeLayout mUmpsLayout = (RelativeLayout)umpsControls.get("umpsLayout");
        TextView mNextStep = (TextView)umpsControls.get("nextStepTextView");
        LinearLayout visaPan = (LinearLayout)umpsControls.get("visaPan");
        // Each call flips these two views between GONE and VISIBLE, and INVISIBLE becomes GONE.
        // The result therefore depends on the current state rather than on isUmps, and two calls
        // restore the original.
        if (mConfirmBtn != null) {
            mConfirmBtn.setVisibility(mConfirmBtn.getVisibility() == View.GONE
                    ? View.VISIBLE : View.GONE);
        }
        if (mUmpsLayout != null) {
            mUmpsLayout.setVisibility(mUmpsLayout.getVisibility() == View.GONE
                    ? View.VISIBLE : View.GONE);
        }

        // The remaining two views are set from isUmps directly, and only when both are present; if
        // either is missing, the toggles above still happen.
        if ((visaPan == null) || (mNextStep == null)) {
            return;
        }

        if (isUmps) {
            mNextStep.setVisibility(View.GONE);
            visaPan.setVisibility(View.VISIBLE);
        }
        else {
            mNextStep.setVisibility(View.VISIBLE);
            visaPan.setVisibility(View.GONE);
        }
    }

    /**
     * remove the error icon and error tip text.
     */
    public static void setErrorIconDismiss(HwErrorTipTextLayout errorTipTextLayout) {
        LogC.info(TAG, "umps:setErrorIconDismiss", false);
        if (errorTipTextLayout != null) {
            // setError(null) clears the layout's error, and a null layout is skipped.
            errorTipTextLayout.setError(null);
        }
    }
}
