/*
 * UI helpers for the card-info entry screen. The EditText arrays follow one layout, with index 0
 * as the valid date, 1 as the CVV and 2 as the phone number. updateValidButtonState enables the
 * next button from the format checks in BindCardInputFragmentUtil. The date picker flow runs from
 * showDatePickerDialog to ValidDateListener.onDateSet, which writes the date, clears the error and
 * re-runs updateValidButtonState. showInfoDialog shows CVV or date help, and the remaining public
 * methods are aliases.
 */
package com.huawei.nfc.carrera.ui.bindcard.visa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Calendar;

public abstract class InputCardNumVisaUtil {
    public static final String TAG = "InputCardNumVisaUtil";

    public static void clearErrorIcon(HwErrorTipTextLayout textLayout) {
        LogC.i(TAG, "setErrorIconDismiss", false);
        if (textLayout != null) {
            textLayout.setError(null);
        }
    }

    /**
     * The array needs at least three elements; a null element counts as valid, so a form without a
     * phone field can still enable the button.
     */
    public static void updateValidButtonState(EditText[] editText, TextView nextView) {
        LogC.i(TAG, "validButtonState", false);
        if (BindCardInputFragmentUtil.isCvvFormatValid(editText[1]) && BindCardInputFragmentUtil.isValidDateFormat(editText[0]) && BindCardInputFragmentUtil.isPhoneFormat(editText[2])) {
            setViewEnabledIfVisible(true, nextView);
        } else {
            setViewEnabledIfVisible(false, nextView);
        }
    }

    /**
     * A button that is not VISIBLE keeps its enabled state untouched, unlike setNextEnable, which
     * applies to any non-null view.
     */
    public static void setViewEnabledIfVisible(boolean enable, TextView view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.setEnabled(enable);
    }

    public static void updateKeyboardConfirmState(EditText[] editText, HwPayKeyBoardView keyBoardView, HwErrorTipTextLayout[] textLayouts) {
        // Index 1 must hold a real EditText here: a null entry passes the format check and then
        // fails on getText. The emptiness test also keeps an empty field from enabling confirm.
        if (BindCardInputFragmentUtil.isCvvFormatValid(editText[1]) && !TextUtils.isEmpty(editText[1].getText())) {
            keyBoardView.setConfirmEnabled(true);
            clearErrorIcon(textLayouts[1]);
        } else {
            keyBoardView.setConfirmEnabled(false);
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * height: with a height of 2400 the limit is 1600, so a visible bottom at 1500 returns true.
     */
    public static boolean isSoftKeyboardShowing(Activity activity) {
        LogC.i(TAG, "isSoftShowing", false);
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if ((screenHeight * 2) / 3 > rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Only ever makes the images visible; the help and delete images must be non-null, while
     * insImage may be null.
     */
    public static void controlVisible(ImageView helpImage, ImageView deleteImage, View insImage) {
        LogC.i(TAG, "controlVisible", false);
        helpImage.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
        if (insImage != null) {
            insImage.setVisibility(View.VISIBLE);
        }
    }

    public static void setNextEnable(boolean enable, TextView nextStepTextView) {
        LogC.i(TAG, "setNextEnable", false);
        if (nextStepTextView != null) {
            nextStepTextView.setEnabled(enable);
        }
    }

    @SuppressLint("NewApi")
    public static void showDatePickerDialog(Context context, EditText editText, HwErrorTipTextLayout errorTipLayout, EditText[] cardInfoList, TextView nextStepTextView) {
        LogC.i(TAG, "showDatePickerDialog", false);
        Calendar calendar = Calendar.getInstance();
        // The initial selection comes from three fields of the current calendar, with the first
        // raised by one; setMinDate with the current time keeps earlier dates out of reach.
        CustomDatePickerDialog datePicker = new CustomDatePickerDialog(context, new ValidDateListener(editText, errorTipLayout, cardInfoList, nextStepTextView), calendar.get(1) + 1, calendar.get(2), calendar.get(5), false);
        datePicker.setMinDate(System.currentTimeMillis());
        datePicker.showDialog(false);
    }

    public static void showInfoDialog(Activity activity, int which) {
        LogC.i(TAG, "showInfoDialog", false);
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.nfc_info_dialog, null);
        ImageView dialogHelpImage = (ImageView) dialogView.findViewById(R.id.info_body_image);
        TextView dialogInfoText = (TextView) dialogView.findViewById(R.id.info_body_txt);
        String title = "";
        // which 1 picks the CVV help and 2 the date help, matching
        // InputCardNumVisaConstant.GetPartDialog; any other value still shows the dialog, without
        // a title and with the layout's default body.
        if (which == 1) {
            title = activity.getResources().getString(R.string.huaweipay_tips_cvv2_title);
            dialogHelpImage.setImageResource(R.drawable.cvv2_tip);
            // isPayTips chooses between two text resources; the bankcard CVV text is formatted
            // with the length 3.
            if (AccountComonUtil.isPayTips(activity)) {
                dialogInfoText.setText(activity.getResources().getString(R.string.huaweipay_tips_cvv2));
            } else {
                dialogInfoText.setText(activity.getResources().getString(R.string.bankcard_tips_cvv2, 3));
            }
        } else if (which == 2) {
            title = activity.getResources().getString(R.string.huaweipay_tips_date_title);
            dialogHelpImage.setImageResource(R.drawable.dead_date_tip);
            if (AccountComonUtil.isPayTips(activity)) {
                dialogInfoText.setText(activity.getResources().getString(R.string.huaweipay_tips_date));
            } else {
                dialogInfoText.setText(activity.getResources().getString(R.string.bankcard_tips_date));
            }
        } else {
            LogC.d(TAG, "showInfoDialog, unknown which", false);
        }
        if (!TextUtils.isEmpty(title)) {
            hwDialogInterface.setTitle(title);
        }
        hwDialogInterface.setNegativeButton(activity.getString(R.string.know_the_policy), new InfoDialogListener());
        hwDialogInterface.setCustomContentView(dialogView);
        // With cancelling and outside touches turned off, the negative button and its
        // InfoDialogListener are the only way to close the dialog.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.show();
    }

    /**
     * The constructor is private, but the enclosing class can still create instances, as
     * showInfoDialog does.
     */
    public static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int id) {
            dialogInterface.dismiss();
            // The click is reported to the analytics instrumentation after the dialog has been
            // dismissed.
            ViewClickInstrumentation.clickOnDialog(dialogInterface, id);
        }
    }

    /**
     * Carries the target field, its error layout, and the array and button that
     * updateValidButtonState re-evaluates once a date is chosen.
     */
    public static class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        public final EditText[] dateEditText;
        public final EditText editText;
        public final HwErrorTipTextLayout errorTipLayout;
        public final TextView nextStepTextView;

        public ValidDateListener(EditText editText2, HwErrorTipTextLayout errorTipLayout2, EditText[] dateEditText2, TextView nextStepTextView2) {
            this.editText = editText2;
            this.errorTipLayout = errorTipLayout2;
            this.dateEditText = dateEditText2;
            this.nextStepTextView = nextStepTextView2;
        }

        // Writes the picked date as MM/YY.
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            String monthStr;
            String yearStr;
            // DatePicker months start at 0, so month 2 becomes "03".
            if (month + 1 <= 9) {
                monthStr = "0" + (month + 1);
            } else {
                monthStr = String.valueOf(month + 1);
            }
            // Reduces the year to two digits: 2027 gives 27 and then "27", and 2105 gives 105,
            // then 5, then "05".
            int realYear = year % 1000;
            if (realYear % 100 <= 9) {
                yearStr = "0" + (realYear % 100);
            } else {
                yearStr = String.valueOf(realYear % 100);
            }
            this.editText.setText(monthStr + "/" + yearStr);
            // The error is cleared before the button state is re-checked, so the new date can
            // enable the next step right away.
            this.errorTipLayout.setError(null);
            InputCardNumVisaUtil.updateValidButtonState(this.dateEditText, this.nextStepTextView);
        }
    }

    /**
     * From here to the end, each method is an alias that delegates straight to the helper it
     * names.
     */
    public static void setErrorIconDismiss(HwErrorTipTextLayout textLayout) {
        clearErrorIcon(textLayout);
    }

    public static void clearError(HwErrorTipTextLayout textLayout) {
        clearErrorIcon(textLayout);
    }

    public static void clearErrorTip(HwErrorTipTextLayout textLayout) {
        clearErrorIcon(textLayout);
    }

    public static void setNextButtonEnabled(boolean enable, TextView view) {
        setNextEnable(enable, view);
    }

    public static void setNextLinkEnabled(boolean enable, TextView view) {
        setNextEnable(enable, view);
    }

    public static void setNextStepEnable(boolean enable, TextView view) {
        setNextEnable(enable, view);
    }

    public static boolean isSoftInputShown(Activity activity) {
        return isSoftKeyboardShowing(activity);
    }

    public static boolean shouldHideSoftInput(Activity activity) {
        return isSoftKeyboardShowing(activity);
    }

    public static void checkNextEnabled(EditText[] editText, TextView nextView) {
        updateValidButtonState(editText, nextView);
    }

    public static void initTipsImage(ImageView helpImage, ImageView deleteImage, View insImage) {
        controlVisible(helpImage, deleteImage, insImage);
    }

    public static void showDatePicker(Context context, EditText editText, HwErrorTipTextLayout errorTipLayout, EditText[] cardInfoList, TextView nextStepTextView) {
        showDatePickerDialog(context, editText, errorTipLayout, cardInfoList, nextStepTextView);
    }

    public static void showTipsDialog(Activity activity, int which) {
        showInfoDialog(activity, which);
    }

    public static void updateKeyBoardState(EditText[] editText, HwPayKeyBoardView keyBoardView, HwErrorTipTextLayout[] textLayouts) {
        updateKeyboardConfirmState(editText, keyBoardView, textLayouts);
    }
}
