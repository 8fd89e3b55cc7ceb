/*
 * Builds a dialog that asks for a phone number and then hands off to a trip-code service card from
 * either button. The constructor keeps the prefilled number and a JSON string of target URLs. The
 * text handler enables the authorize button only when the spaces-stripped text passes
 * AccountUtil.isCardNumber, with no checkbox involved. Authorize encrypts and stores the number,
 * calls jumpToTripCode with it and notifies the listener; cancel calls jumpToTripCode with an
 * empty number. Both buttons first finish the host if it is a ThirdInvokeActivity, and both null
 * the dialog field.
 */
package com.huawei.wallet.usercenter.epidemic.dialog;

import android.app.Activity;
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
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.usercenter.epidemic.model.TripFaJumpUrlBean;
import com.huawei.wallet.usercenter.recharge.util.RechargeCenterDataUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

public class EpidemicPreAuthorisationDialog {
    /**
     * A single event key serves both outcomes; the clickType parameter tells cancel from author.
     */
    public static final String EVENT_KEY_CLICK = "event_key_epidemic_click";
    public static final String TAG = EpidemicPreAuthorisationDialog.class.getSimpleName();
    /**
     * Set only when the constructor gets a non-null context.
     */
    public Context context;
    /**
     * Null after a null-context construction and after either button; updatePositiveButton and
     * show then do nothing.
     */
    public HwDialogInterface dialog;
    /**
     * Optional; only onAuthorizeClick calls it, and a null listener is skipped.
     */
    public OnDialogClickListener listener;

    public interface OnDialogClickListener {
        void onPhoneNumberConfirmed(String str);
    }

    /**
     * str prefills the number; str2 is the JSON that jumpToTripCode parses into TripFaJumpUrlBean,
     * and it is passed unchanged to both buttons. A null context returns early and leaves dialog
     * null.
     */
    public EpidemicPreAuthorisationDialog(Context context2, final String str, final String str2) {
        if (context2 == null) {
            LogC.errorWithFlagRaw(TAG, "ReChargeAuthorisationDialog context is null", false);
            return;
        }
        this.context = context2;
        this.dialog = WidgetBuilder.createDialog(context2);
        View inflate = LayoutInflater.from(context2).inflate(R.layout.dialog_epidemic_pre_services_authorisation, null);
        this.dialog.setCustomContentView(inflate);
        final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_custom_view);
        final HwEditText hwEditText = (HwEditText) inflate.findViewById(R.id.et_phone_number);
        final HwImageView hwImageView = (HwImageView) inflate.findViewById(R.id.iv_clear_phone);
        final View findViewById = inflate.findViewById(R.id.view_line_edit);
        final HwTextView hwTextView = (HwTextView) inflate.findViewById(R.id.tv_phone_error_tips);
        limitDialogHeight(context2, linearLayout);
        hwImageView.setImageDrawable(ImageUtil.getTintedDrawable(context2, R.drawable.ic_public_cancel, context2.getResources().getColor(R.color.wallet_black)));
        hwEditText.setText(str);
        // The initial state only checks that the prefill isn't empty; isCardNumber is applied once
        // the text changes.
        updatePositiveButton(!StringUtil.isEmpty(str, true));
        hwEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Empty text resets the icon, tip and underline and disables authorize; other text
                // goes through checkAuthorizeButtonEnable.
                if (charSequence == null || charSequence.length() == 0) {
                    hwImageView.setVisibility(View.GONE);
                    hwTextView.setVisibility(View.GONE);
                    findViewById.setBackgroundColor(context2.getResources().getColor(R.color.wt_license_click_h5));
                    EpidemicPreAuthorisationDialog.this.updatePositiveButton(false);
                    return;
                }
                hwImageView.setVisibility(View.VISIBLE);
                EpidemicPreAuthorisationDialog.this.checkAuthorizeButtonEnable(context2, hwEditText, hwTextView, findViewById);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Each lambda forwards to an instrumented method so the analytics call runs with the
        // event.
        hwEditText.setOnFocusChangeListener((view, z) -> onPhoneFocusChange(hwEditText, hwImageView, view, z));
        hwImageView.setOnClickListener(view -> onClearClick(hwEditText, hwTextView, findViewById, context2, view));
        this.dialog.setNegativeButton(context2.getResources().getString(R.string.wb_cancel),
                (dialogInterface, i) -> onCancelClick(context2, str2, dialogInterface, i));
        // The positive button carries the bankcard_auth label and runs onAuthorizeClick with the
        // URL JSON.
        this.dialog.setPositiveButton(context2.getResources().getString(R.string.bankcard_auth),
                (dialogInterface, i) -> onAuthorizeClick(context2, hwEditText, str2, dialogInterface, i));
    }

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
     * Here the button follows isCardNumber alone. Example: 11 failing characters show the tip with
     * a red underline; 7 failing characters keep the tip hidden but still redden the underline and
     * disable the button.
     */
    public final void checkAuthorizeButtonEnable(Context context2, HwEditText hwEditText, HwTextView hwTextView, View view) {
        String removeSpaces = RechargeCenterDataUtil.removeSpaces(hwEditText.getText().toString());
        LogC.infoWithFlag(TAG, "phoneNumber length = " + removeSpaces.length(), false);
        // A complete number has been typed: hide the cursor and the soft keyboard
        if (removeSpaces.length() == 11) {
            hwEditText.setCursorVisible(false);
            ((InputMethodManager) context2.getSystemService("input_method")).hideSoftInputFromWindow(hwEditText.getWindowToken(), 0);
        }
        if (!AccountUtil.isCardNumber(removeSpaces)) {
            if (removeSpaces.length() == 11) {
                hwTextView.setVisibility(View.VISIBLE);
            } else {
                hwTextView.setVisibility(View.GONE);
            }
            view.setBackgroundColor(context2.getResources().getColor(R.color.color_error));
            updatePositiveButton(false);
            LogC.infoWithFlag(TAG, "checkAuthorizeButtonEnable isValidAllPhoneNumber false", false);
            return;
        }
        hwTextView.setVisibility(View.GONE);
        view.setBackgroundColor(context2.getResources().getColor(R.color.wt_license_click_h5));
        updatePositiveButton(true);
        LogC.infoWithFlag(TAG, "checkAuthorizeButtonEnable isValidAllPhoneNumbertrue", false);
    }

    /**
     * Half the screen height in pixels, used as the content cap by limitDialogHeight.
     */
    public final int calculateMaxHeight(Context context2) {
        return context2.getResources().getDisplayMetrics().heightPixels / 2;
    }

    /**
     * Does nothing, not even report, when the URL JSON is empty. Otherwise the number and a
     * millisecond timestamp are appended to the H5 URL with '&', which treats that URL as already
     * carrying a query; an empty number leaves it untouched. Example: phone 123 gives h5Url +
     * "&phone=123&t=" + the current millis.
     */
    public final void jumpToTripCode(Context context2, String str, String str2) {
        String str3;
        LogC.infoWithFlag(TAG, "jumpToTripCode by dialog...", false);
        if (StringUtil.isEmpty(str2, false)) {
            LogC.errorWithFlagRaw(TAG, "jumpToTripCode tripCodeUrl is null", false);
            return;
        }
        TripFaJumpUrlBean tripFaJumpUrlBean = StringUtil.fromJson(str2, TripFaJumpUrlBean.class);
        String str4 = tripFaJumpUrlBean.getAliPayUrl();
        String str5 = tripFaJumpUrlBean.getH5Url();
        if (!StringUtil.isEmpty(str, false)) {
            str3 = str5 + "&phone=" + str + "&t=" + System.currentTimeMillis();
        } else {
            str3 = str5;
        }
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        // The two parsed URLs go into the bean as the sub redirect and the first reserve redirect,
        // the latter being the phone-bearing H5 one.
        baseServiceCardBean.setSubRedirectUrl(str4);
        baseServiceCardBean.setReserveRedirectUrl1(str3);
        // context2 must be an Activity, or this cast fails.
        LoadIconListUtil.getServiceCard().openServiceCard((Activity) context2, baseServiceCardBean);
        // The number decides the reported clickType: empty gives cancel, anything else gives
        // author.
        reportClick(context2, str);
    }

    @HAInstrumented
    public final void onClearClick(HwEditText hwEditText, HwTextView hwTextView, View view, Context context2, View view2) {
        hwEditText.setText("");
        hwTextView.setVisibility(View.GONE);
        view.setBackgroundColor(context2.getResources().getColor(R.color.wt_license_click_h5));
        hwEditText.setFocusable(true);
        updatePositiveButton(false);
        ViewClickInstrumentation.clickOnView(view2);
    }

    @HAInstrumented
    public final void onCancelClick(Context context2, String str, DialogInterface dialogInterface, int i) {
        if (context2 instanceof ThirdInvokeActivity) {
            ((ThirdInvokeActivity) context2).finish();
        }
        dialogInterface.dismiss();
        jumpToTripCode(context2, "", str);
        this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onAuthorizeClick(Context context2, HwEditText hwEditText, String str, DialogInterface dialogInterface, int i) {
        if (context2 instanceof ThirdInvokeActivity) {
            ((ThirdInvokeActivity) context2).finish();
        }
        String removeSpaces = RechargeCenterDataUtil.removeSpaces(hwEditText.getText().toString());
        dialogInterface.dismiss();
        // The phone number is only persisted in encrypted form
        String encrypted = AesGcm.encrypt(removeSpaces, CommonAegisAESManager.getInstance().getAegisKey());
        UserCenterPreferences.getInstance(context2).putString("key_epidemic_mobile_phone_number", encrypted);
        jumpToTripCode(context2, removeSpaces, str);
        OnDialogClickListener onDialogClickListener = this.listener;
        if (onDialogClickListener != null) {
            onDialogClickListener.onPhoneNumberConfirmed(removeSpaces);
        }
        this.dialog = null;
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Each branch sends two events under EVENT_KEY_CLICK: one with a description only, and one
     * with the context and a clickType parameter.
     */
    public final void reportClick(Context context2, String str) {
        if (TextUtils.isEmpty(str)) {
            ReportUtil.newBuilder(EVENT_KEY_CLICK).setDescription("click cancel").send();
            ReportUtil.newBuilder(EVENT_KEY_CLICK).report().setContext(context2).addParam("clickType", "cancel").send();
            return;
        }
        ReportUtil.newBuilder(EVENT_KEY_CLICK).setDescription("click author").send();
        ReportUtil.newBuilder(EVENT_KEY_CLICK).report().setContext(context2).addParam("clickType", "author").send();
    }

    /**
     * The listener removes itself on its first call, so the cap of half the screen height is
     * applied once, only when the first measured height reaches it.
     */
    public final void limitDialogHeight(final Context context2, final LinearLayout linearLayout) {
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredHeight = linearLayout.getMeasuredHeight();
                int calculateMaxHeight = EpidemicPreAuthorisationDialog.this.calculateMaxHeight(context2);
                String str = EpidemicPreAuthorisationDialog.TAG;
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
     * -1 is DialogInterface.BUTTON_POSITIVE; a disabled button is also set to 0.4 alpha, and
     * without a dialog this only logs.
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
     * Shows only if the dialog exists and isn't already visible.
     */
    public void show() {
        HwDialogInterface hwDialogInterface = this.dialog;
        if (hwDialogInterface != null && !hwDialogInterface.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Must be set before authorize is clicked for the number to be delivered.
     */
    public void setItemClickListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }
}
