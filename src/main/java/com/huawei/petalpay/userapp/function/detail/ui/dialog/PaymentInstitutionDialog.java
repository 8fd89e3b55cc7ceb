/*
 * Builds and controls a dialog that shows a payment institution's name, several messages from
 * string resources, a tappable first message and a back button. The constructor checks its inputs
 * and then runs initDialog, which inflates the content, turns the first message into a clickable
 * span and adds the negative button, in that order because the span step reads a view bound during
 * inflation. When the constructor rejects its input, no dialog is built, and show and
 * dismissDialog only log while isShowing returns false.
 */
package com.huawei.petalpay.userapp.function.detail.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * 支付机构信息弹窗
 *
 */

public class PaymentInstitutionDialog {

    private static final String TAG = "PaymentInstitutionDialog";
    private Activity activity;
    private PetalPayDialog paymentDialog;
    private HwTextView enterpriseNameView;
    private HwTextView msg1View;
    private HwTextView msg2View;
    private HwTextView msg3View;
    private HwTextView msg4View;
    private String enterpriseInfo;

    /**
     * Closes the dialog whichever button triggered it; the which argument is not used.
     */
    private static void dismissFromButton(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Returns early, leaving every field null, when activity is null or enterpriseInfo is null or
     * empty; the public methods check paymentDialog first, so calling them afterwards only logs.
     */
    public PaymentInstitutionDialog(Activity activity, String enterpriseInfo) {
        if (activity == null) {
            LogPetalPay.error(TAG, "activity is null", false);
            return;
        }

        if (TextUtils.isEmpty(enterpriseInfo)) {
            LogPetalPay.error(TAG, "enterpriseInfo is Empty", false);
            return;
        }

        this.activity = activity;
        this.enterpriseInfo = enterpriseInfo;

        initDialog();
    }

    private void initDialog() {
        paymentDialog = new PetalPayDialog(activity, TAG);
        // createContentView must run before initCustomerServiceLink, because that method reads
        // msg1View, which is assigned only while the content is inflated.
        paymentDialog.setCustomContentView(createContentView());
        paymentDialog.setCancelable(true);

        initCustomerServiceLink();
        // 初始化底部按钮
        initButtons();
    }

    private View createContentView() {
        View customerServiceView = LayoutInflater.from(activity).inflate(R.layout.petalpay_payment_institution_dialog, null);

        enterpriseNameView = customerServiceView.findViewById(R.id.petalpay_enterprise_name);
        enterpriseNameView.setText(enterpriseInfo);

        msg1View = customerServiceView.findViewById(R.id.petalpay_paymnet_msg1);
        msg2View = customerServiceView.findViewById(R.id.petalpay_paymnet_msg2);
        msg3View = customerServiceView.findViewById(R.id.petalpay_paymnet_msg3);
        msg4View = customerServiceView.findViewById(R.id.petalpay_paymnet_msg4);

        // msg1View and msg3View keep their text from the layout; only the second and fourth
        // messages are formatted here, using fixed format arguments.
        msg4View.setText(activity.getString(R.string.petalpay_home_page_complaint4, new Object[]{1, 2}));

        msg2View.setText(activity.getString(R.string.petalpay_home_page_complaint2, new Object[]{1}));

        return customerServiceView;
    }

    private void initCustomerServiceLink() {
        // The link text comes from the layout; if it is empty, the view is hidden instead of
        // showing an empty link.
        String customerServiceText = msg1View.getText().toString();
        if (!TextUtils.isEmpty(customerServiceText)) {
            msg1View.setVisibility(View.VISIBLE);
            SpannableString msp = new SpannableString(customerServiceText);
            // The span covers the whole text, from 0 to its length. A click that
            // PetalPayDoubleClickUtil treats as a double click for this view id is only logged,
            // and any other click sends a customer-service BI report; the click instrumentation
            // call runs in both cases.
            msp.setSpan(new ClickableSpan() {
                @HAInstrumented
                @Override
                public void onClick(View view) {
                    LogPetalPay.info(TAG, "ClickableSpan click");
                    if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                        LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
                    } else {
                        BusinessBiUtil.report(activity, TAG, "action_detail_click_customer_service");
                    }
                    ViewClickInstrumentation.clickOnView(view);
                }

                // Draws the link in the emui_primary color and removes the default underline.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.emui_primary));
                    ds.setUnderlineText(false);
                }
            }, 0, customerServiceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msg1View.setText(msp);
            // Without LinkMovementMethod, the TextView would not pass touches to the
            // ClickableSpan, so onClick would never run.
            msg1View.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            msg1View.setVisibility(View.GONE);
        }
    }

    private void initButtons() {
        if (paymentDialog == null) {
            LogPetalPay.error(TAG, "initEvent -> paymentDialog is null", false);
            return;
        }
        // The back button both dismisses the dialog and reports the dialog click to the
        // instrumentation.
        paymentDialog.setNegativeButton(R.string.petalpay_common_back, (dialog, which) -> {
            dismissFromButton(dialog, which);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        });
    }

    public void dismissDialog() {
        if (paymentDialog == null) {
            LogPetalPay.error(TAG, "dismiss -> paymentDialog is null", false);
            return;
        }

        paymentDialog.dismiss();
    }

    public void show() {
        if (paymentDialog == null) {
            LogPetalPay.error(TAG, "show -> paymentDialog is null", false);
            return;
        }

        paymentDialog.show();
    }

    public boolean isShowing() {
        // Returns false when the constructor rejected its input and no dialog exists.
        if (paymentDialog == null) {
            return false;
        }
        return paymentDialog.isShowing();
    }
}
