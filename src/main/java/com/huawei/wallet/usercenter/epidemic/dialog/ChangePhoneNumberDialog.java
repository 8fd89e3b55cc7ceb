/*
 * Builds and drives a dialog in which the user edits a phone number and ticks a service-agreement
 * checkbox before confirming. The constructor inflates the layout, prefills the number, sets the
 * first positive-button state and wires the text, focus, checkbox, clear and button handlers. The
 * text and checkbox handlers enable the positive button only when the spaces-stripped text passes
 * AccountUtil.isCardNumber and the box is checked. Confirm encrypts and stores the number,
 * notifies the listener and reports the click, while cancel only reports. Both buttons null the
 * dialog field, so show does nothing afterwards.
 */
package com.huawei.wallet.usercenter.epidemic.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

public class ChangePhoneNumberDialog {
    /**
     * Event key that reportClick sends when the string it gets is empty, which is what the cancel
     * button passes.
     */
    public static final String EVENT_KEY_PHONE_CANCEL = "event_key_epidemic_phone_cancel";
    /**
     * Event key sent for a non-empty number, which is what the confirm button passes.
     */
    public static final String EVENT_KEY_PHONE_CHANGE = "event_key_epidemic_phone_change";
    public static final String TAG = ChangePhoneNumberDialog.class.getSimpleName();
    /**
     * Null when the constructor got a null context, and again after either button is clicked;
     * updatePositiveButton and show then only log or do nothing.
     */
    public HwDialogInterface dialog;
    /**
     * Optional; only onConfirmClick calls it, and a null listener is skipped.
     */
    public OnDialogClickListener listener;

    /**
     * Receives the confirmed number with spaces removed, not the encrypted form that is stored.
     */
    public interface OnDialogClickListener {
        void onPhoneNumberConfirmed(String str);
    }

    /**
     * str is the number to prefill. With a null context this returns before creating anything, so
     * dialog stays null and show is a no-op.
     */
    public ChangePhoneNumberDialog(Context context, String str) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "ReChargeAuthorisationDialog context is null", false);
            return;
        }
        this.dialog = WidgetBuilder.createDialog(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_change_phone_number, null);
        this.dialog.setCustomContentView(inflate);
        final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_custom_view);
        final HwEditText hwEditText = (HwEditText) inflate.findViewById(R.id.et_phone_number);
        final HwImageView hwImageView = (HwImageView) inflate.findViewById(R.id.iv_clear_phone);
        final View findViewById = inflate.findViewById(R.id.view_line_edit);
        final HwTextView hwTextView = (HwTextView) inflate.findViewById(R.id.tv_phone_error_tips);
        final HwCheckBox hwCheckBox = (HwCheckBox) inflate.findViewById(R.id.cb_agree_service);
        // Only registers a one-shot layout listener; the height cap is applied after the first
        // layout pass, not here.
        limitDialogHeight(context, linearLayout);
        hwImageView.setImageDrawable(ImageUtil.getTintedDrawable(context, R.drawable.ic_public_cancel, context.getResources().getColor(R.color.wallet_black)));
        hwEditText.setText(str);
        // The first state is judged from the prefilled string and the checkbox alone, without the
        // isCardNumber check that the handlers apply later.
        if (!hwCheckBox.isChecked() || StringUtil.isEmpty(str, false)) {
            updatePositiveButton(false);
        } else {
            updatePositiveButton(true);
        }
        hwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Empty text resets the clear icon, tip and underline to neutral and disables
                // confirm; any other text shows the clear icon and hands the full validation to
                // checkChangeButtonEnable.
                if (charSequence == null || charSequence.length() == 0) {
                    hwImageView.setVisibility(View.GONE);
                    hwTextView.setVisibility(View.GONE);
                    findViewById.setBackgroundColor(context.getResources().getColor(R.color.wt_license_click_h5));
                    ChangePhoneNumberDialog.this.updatePositiveButton(false);
                    return;
                }
                hwImageView.setVisibility(View.VISIBLE);
                ChangePhoneNumberDialog.this.checkChangeButtonEnable(context, hwEditText, hwTextView, findViewById, hwCheckBox);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Each lambda forwards to an instrumented method below, so the analytics call runs with
        // the event.
        hwCheckBox.setOnCheckedChangeListener((compoundButton, z) -> onAgreeCheckedChanged(hwEditText, compoundButton, z));
        hwEditText.setOnFocusChangeListener((view, z) -> onPhoneFocusChange(hwEditText, hwImageView, view, z));
        hwImageView.setOnClickListener(view -> onClearClick(hwEditText, hwTextView, findViewById, context, view));
        // The negative button only reports and closes, while the positive one also saves the
        // number and notifies the listener.
        this.dialog.setNegativeButton(context.getResources().getString(R.string.wb_cancel),
                (dialogInterface, i) -> onCancelClick(context, dialogInterface, i));
        this.dialog.setPositiveButton(context.getResources().getString(R.string.hwpay_sure),
                (dialogInterface, i) -> onConfirmClick(hwEditText, context, dialogInterface, i));
    }

    /**
     * Shows the clear icon only when the field has focus and holds text other than spaces; losing
     * focus always hides it. It is static because it touches only the views passed in.
     */
    @HAInstrumented
    public static void onPhoneFocusChange(HwEditText hwEditText, HwImageView hwImageView, View view, boolean z) {
        LogC.infoWithFlag(TAG, "etPhoneNum setOnFocusChangeListener hasFocus = " + z, false);
        if (StringUtil.isEmpty(RechargeCenterDataUtil.removeSpaces(hwEditText.getText().toString()), false) || !z) {
            hwImageView.setVisibility(View.GONE);
        } else {
            hwImageView.setVisibility(View.VISIBLE);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, z);
    }

    /**
     * Validates the spaces-stripped text and sets the error tip, the underline colour and the
     * positive button from it. Example: 10 characters that fail isCardNumber give a red underline,
     * a hidden tip and a disabled button; 11 failing characters also show the tip; a passing
     * number enables the button only if the checkbox is ticked.
     */
    public final void checkChangeButtonEnable(Context context, HwEditText hwEditText, HwTextView hwTextView, View view, HwCheckBox hwCheckBox) {
        boolean z;
        String removeSpaces = RechargeCenterDataUtil.removeSpaces(hwEditText.getText().toString());
        LogC.infoWithFlag(TAG, "phoneNumber length = " + removeSpaces.length(), false);
        // A complete number has been typed: hide the cursor and the soft keyboard
        if (removeSpaces.length() == 11) {
            hwEditText.setCursorVisible(false);
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(hwEditText.getWindowToken(), 0);
        } else {
            // Any other length keeps or restores the cursor, so deleting a character after a full
            // entry makes it visible again.
            hwEditText.setCursorVisible(true);
        }
        // The tip appears only at 11 characters, while the red underline shows for any length that
        // fails.
        if (!AccountUtil.isCardNumber(removeSpaces)) {
            if (removeSpaces.length() == 11) {
                hwTextView.setVisibility(View.VISIBLE);
            } else {
                hwTextView.setVisibility(View.GONE);
            }
            view.setBackgroundColor(context.getResources().getColor(R.color.color_error));
            updatePositiveButton(false);
            z = false;
        } else {
            hwTextView.setVisibility(View.GONE);
            view.setBackgroundColor(context.getResources().getColor(R.color.wt_license_click_h5));
            z = true;
        }
        // z carries validity into the checkbox test; the invalid branch has already disabled the
        // button, so here it only logs.
        if (!z) {
            LogC.infoWithFlag(TAG, "checkChangeButtonEnable isValidAllPhoneNumber false", false);
        } else if (!hwCheckBox.isChecked()) {
            updatePositiveButton(false);
            LogC.infoWithFlag(TAG, "checkChangeButtonEnable isValidAllPhoneNumber !isChecked false", false);
        } else {
            updatePositiveButton(true);
            LogC.infoWithFlag(TAG, "checkChangeButtonEnable isValidAllPhoneNumber true", false);
        }
    }

    /**
     * Half the screen height in pixels; a 2400 px screen gives 1200.
     */
    public final int calculateMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    @HAInstrumented
    public final void onAgreeCheckedChanged(HwEditText hwEditText, CompoundButton compoundButton, boolean z) {
        String removeSpaces = RechargeCenterDataUtil.removeSpaces(hwEditText.getText().toString());
        if (!z) {
            updatePositiveButton(false);
        } else if (!AccountUtil.isCardNumber(removeSpaces)) {
            updatePositiveButton(false);
        } else {
            updatePositiveButton(true);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    @HAInstrumented
    public final void onClearClick(HwEditText hwEditText, HwTextView hwTextView, View view, Context context, View view2) {
        hwEditText.setText("");
        hwTextView.setVisibility(View.GONE);
        view.setBackgroundColor(context.getResources().getColor(R.color.wt_license_click_h5));
        hwEditText.setFocusable(true);
        updatePositiveButton(false);
        ViewClickInstrumentation.clickOnView(view2);
    }

    @HAInstrumented
    public final void onCancelClick(Context context, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        reportClick(context, "");
        // Dropping the dialog makes later show and updatePositiveButton calls no-ops.
        this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onConfirmClick(HwEditText hwEditText, Context context, DialogInterface dialogInterface, int i) {
        String removeSpaces = RechargeCenterDataUtil.removeSpaces(hwEditText.getText().toString());
        dialogInterface.dismiss();
        // The phone number is only persisted in encrypted form
        String encrypted = AesGcm.encrypt(removeSpaces, CommonAegisAESManager.getInstance().getAegisKey());
        UserCenterPreferences.getInstance(context).putString("key_epidemic_mobile_phone_number", encrypted);
        OnDialogClickListener onDialogClickListener = this.listener;
        if (onDialogClickListener != null) {
            onDialogClickListener.onPhoneNumberConfirmed(removeSpaces);
        }
        reportClick(context, removeSpaces);
        this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Each branch sends two events under the same key: one carrying only a description, and one
     * carrying the context and a clickType parameter.
     */
    public final void reportClick(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            ReportUtil.newBuilder(EVENT_KEY_PHONE_CANCEL).setDescription("click cancel").send();
            ReportUtil.newBuilder(EVENT_KEY_PHONE_CANCEL).report().setContext(context).addParam("clickType", "cancel").send();
            return;
        }
        ReportUtil.newBuilder(EVENT_KEY_PHONE_CHANGE).setDescription("click change").send();
        ReportUtil.newBuilder(EVENT_KEY_PHONE_CHANGE).report().setContext(context).addParam("clickType", "authorisation").send();
    }

    /**
     * The listener removes itself on its first call, so the cap is computed once from the first
     * measured height. Example: a 2400 px screen gives a 1200 px cap; content measuring 1500 is
     * set to 1200, while content measuring 800 keeps its params, which are set back unchanged.
     */
    public final void limitDialogHeight(final Context context, final LinearLayout linearLayout) {
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredHeight = linearLayout.getMeasuredHeight();
                int calculateMaxHeight = ChangePhoneNumberDialog.this.calculateMaxHeight(context);
                String str = ChangePhoneNumberDialog.TAG;
                LogC.info(str, "setDialogWidthAndHeight measuredHeight # DialogMaxHeight:" + measuredHeight + " # " + calculateMaxHeight);
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                if (measuredHeight >= calculateMaxHeight) {
                    layoutParams.height = calculateMaxHeight;
                }
                linearLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * -1 is DialogInterface.BUTTON_POSITIVE. Before the dialog exists, or after it is cleared,
     * this only logs.
     */
    public final void updatePositiveButton(boolean z) {
        if (this.dialog == null) {
            LogC.errorWithFlagRaw(TAG, "setPositiveEnable dialog is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "setPositiveEnable dialog enable " + z, false);
        // A disabled button is also dimmed
        if (!z) {
            this.dialog.getButton(-1).setEnabled(false);
            this.dialog.getButton(-1).setAlpha(0.4f);
            return;
        }
        this.dialog.getButton(-1).setEnabled(true);
        this.dialog.getButton(-1).setAlpha(1.0f);
    }

    /**
     * Must be set before confirm is clicked for the number to be delivered.
     */
    public void setItemClickListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }

    /**
     * Shows only if the dialog exists and isn't already visible, so repeated calls don't stack.
     */
    public void show() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null && !hwDialogInterface.isShowing()) {
            this.dialog.show();
        }
    }
}
