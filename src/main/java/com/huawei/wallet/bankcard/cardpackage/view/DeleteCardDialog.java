/*
 * Builds and shows a confirmation dialog for deleting a card in one of two modes, chosen by the
 * content string passed to showDialog: "pay" or "petal". Each mode hides the checkbox row, sets a
 * title and description, and presets one of the two flags walletChecked and payChecked. The
 * checkbox listeners keep those flags and the positive button's enabled state in step.
 * getDeleteType turns the flags into a code for the caller. All views, including both buttons, are
 * created inside showDialog, so the button listener setters must be called after it.
 */
package com.huawei.wallet.bankcard.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class DeleteCardDialog {
    public static final String TAG;

    public Context context;

    public String deleteContent = "";

    public HwDialogCustom dialog;

    public CheckBox walletCheckBox;

    public CheckBox payCheckBox;

    public HwButton positiveButton;

    public HwButton negativeButton;

    public LinearLayout titleLayout;

    public LinearLayout checkboxLayout;

    public TextView titleView;

    public TextView descView;

    public UniCardInfo cardInfo;

    public HwImageView payIcon;

    public HwImageView walletIcon;

    public boolean walletChecked = false;

    public boolean payChecked = false;

    public int mode = 0;

    static {
        TAG = "DeleteCardDialog";
    }

    public DeleteCardDialog(Context context) {
        this.context = context;
    }

    /**
     * Checking either box enables the positive button; unchecking disables it only when the other
     * flag is false too. Example: wallet on, pay on, then wallet off leaves the button enabled;
     * turning pay off as well then disables it.
     */
    public final void setCheckListeners() {
        walletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    walletChecked = true;
                    positiveButton.setEnabled(true);
                } else {
                    walletChecked = false;
                    // walletChecked was just set to false, so this test is true only when
                    // payChecked is also false.
                    if (walletChecked == payChecked) {
                        positiveButton.setEnabled(false);
                    }
                }
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
        payCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payChecked = true;
                    positiveButton.setEnabled(true);
                } else {
                    payChecked = false;
                    if (walletChecked == payChecked) {
                        positiveButton.setEnabled(false);
                    }
                }
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
    }

    public void dismissDialog() {
        // Does nothing before showDialog has built a dialog.
        if (dialog != null) {
            LogC.k(TAG, "dismiss");
            dialog.dismiss();
        }
    }

    /**
     * Both flags give 6, pay alone 5, wallet alone 4 and neither -1; on a new instance,
     * showDialog("pay", ...) with no box changes yields 5, and "petal" yields 4.
     */
    public int getDeleteType() {
        if (payChecked && walletChecked) {
            return 6;
        } else if (payChecked) {
            return 5;
        } else if (walletChecked) {
            return 4;
        }

        return -1;
    }

    /**
     * The views must exist before listeners can be attached to the checkboxes, hence this order.
     */
    public final void setupDialog() {
        initDialogView();
        setCheckListeners();
    }

    public final void initDialogView() {
        // Inflated with no parent; the dialog takes this view as its custom content below.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_delete_card, null);
        titleLayout = dialogView.findViewById(R.id.ll_double_title_layout);
        checkboxLayout = dialogView.findViewById(R.id.ll_checkbox_layout);
        titleView = dialogView.findViewById(R.id.tv_delete_dialog_title);
        descView = dialogView.findViewById(R.id.tv_delete_dialog_dsc);
        walletCheckBox = dialogView.findViewById(R.id.cb_delete_huawei_wallet_checkbox);
        payCheckBox = dialogView.findViewById(R.id.cb_delete_huawei_pay_checkbox);
        payIcon = dialogView.findViewById(R.id.iv_huaweipay_icon);
        walletIcon = dialogView.findViewById(R.id.iv_huaweiwallet_icon);
        positiveButton = dialogView.findViewById(R.id.bt_ok);
        positiveButton.setText(ResourceUtil.r(context, "bankcard_delete_card_dialog_ok"));
        negativeButton = dialogView.findViewById(R.id.bt_cancel);
        negativeButton.setText(ResourceUtil.r(context, "hw_other_setting_close_dialog_no_close"));

        // TextUtils.equals accepts null, so a null content reaches the error log below instead of
        // throwing.
        if (TextUtils.equals("pay", deleteContent)) {
            payChecked = true;
            titleLayout.setVisibility(View.VISIBLE);
            checkboxLayout.setVisibility(View.GONE);
            titleView.setText(R.string.bankcard_delete_card_pay);
            // When CommonUtil.isHuaweiPayPhone is true, the pay description is used only when
            // there is no card or its referenceId fails CardUtil.isValidCardId; a valid
            // referenceId, or any other device, gets the no-NFC description.
            if (CommonUtil.isHuaweiPayPhone()) {
                UniCardInfo uniCardInfo = this.cardInfo;
                if (uniCardInfo == null || !CardUtil.isValidCardId(uniCardInfo.getReferenceId())) {
                    descView.setText(R.string.bankcard_delete_card_pay_dsc);
                } else {
                    descView.setText(R.string.bankcard_delete_no_nfc_card_pay_dsc);
                }
            } else {
                descView.setText(R.string.bankcard_delete_no_nfc_card_pay_dsc);
            }
        } else if (TextUtils.equals("petal", deleteContent)) {
            walletChecked = true;
            titleLayout.setVisibility(View.VISIBLE);
            checkboxLayout.setVisibility(View.GONE);
            titleView.setText(R.string.bankcard_delete_card_petal);
            descView.setText(R.string.bankcard_delete_card_petal_dsc);
        } else {
            // Any other content keeps the layout's own title and description, leaves both flags
            // unchanged, and still builds the dialog.
            LogC.e(TAG, "initDialog false, deleteContent wrong");
        }
        dialog = new HwDialogCustom(context, com.huawei.cp3.R.style.CustomDialogTheme);
        dialog.setShowingOnClick(true);
        dialog.setCancelable(false);
        dialog.setCustomContentView(dialogView);
        payIcon.setImageResource(ResourceUtil.getDrawableId(context, "scanqrcode_pay_channel_wallet"));
        walletIcon.setImageResource(R.drawable.huaweipay_apk_icon);
        // Margins and padding of the dialog's content container are zeroed so the custom view
        // reaches its edges; this is skipped unless the container is a LinearLayout with
        // LinearLayout parameters.
        View parentView = dialog.getContentView();
        if (parentView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) parentView;
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                linearLayoutParams.setMarginStart(0);
                linearLayoutParams.setMarginEnd(0);
                linearLayoutParams.setMargins(0, 0, 0, 0);
                linearLayout.setPadding(0, 0, 0, 0);
                linearLayout.setLayoutParams(linearLayoutParams);
            }
        }
    }

    public void showDialog(String content, UniCardInfo cardInfo) {
        LogC.k(TAG, "showDialog start, deleteContent = " + content);
        // Both fields are set before setupDialog because initDialogView reads deleteContent and
        // cardInfo to pick the texts.
        deleteContent = content;
        this.cardInfo = cardInfo;
        // Each call inflates new views and builds a new dialog object.
        setupDialog();
        dialog.show();
    }

    public void setNegativeOnClickListener(View.OnClickListener listener) {
        // A null listener is logged and ignored, leaving any earlier listener in place.
        if (null == listener) {
            LogC.e(TAG, "setNegativeOnClickListener fail, listener is null");
            return;
        }
        negativeButton.setOnClickListener(listener);
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        if (null == listener) {
            LogC.e(TAG, "setPositiveOnClickListener fail, listener is null");
            return;
        }
        positiveButton.setOnClickListener(listener);
    }
}
