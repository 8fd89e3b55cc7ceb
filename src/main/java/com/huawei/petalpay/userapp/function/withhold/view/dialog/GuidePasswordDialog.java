/*
 * Shows a dialog that prompts the user to set or reset the payment password, with the
 * password-change phrase drawn in red inside the prompt and an optional success description. The
 * constructor inflates the layout, builds the prompt from mode, and then wires the title close
 * button and the confirm button. Both clicks are only passed on to the DialogCallback, so the
 * caller decides what to do with them. setSuccessDescription can be called later to show or hide
 * the success block.
 */
package com.huawei.petalpay.userapp.function.withhold.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;

/**
 * 引导重置支付密码
 *
 */
public class GuidePasswordDialog extends PetalPayDialog {
    private static final String TAG = "GuidePasswordDialog";

    /**
     * Receives every confirm and close click. It is set once in the constructor and never
     * replaced.
     */
    private DialogCallback callback;

    private View confirmButton;

    private View successLayout;

    private TextView successDescText;

    private TextView resetPasswordText;

    /**
     * Picks the prompt text: 1 selects the set-password string and any other value selects the
     * reset-password string.
     */
    private int mode;

    /**
     * 回调接口
     */
    public interface DialogCallback {
        /**
         * 点击 确认
         */
        default void onConfirm2() {
            // The default forwards to onDialogConfirm, so an implementer needs only the two
            // abstract methods but may override this one instead.
            onDialogConfirm();
        }

        /**
         * 点击 取消
         */
        default void onCancel4() {
            onDialogCancel();
        }

        void onDialogConfirm();

        void onDialogCancel();
    }

    /**
     * 构造函数
     *
     * @param activity      context
     * @param dialogCallback callback
     */
    public GuidePasswordDialog(@NonNull Activity activity, @NonNull DialogCallback dialogCallback, int which) {
        super(activity, TAG, true);
        callback = dialogCallback;
        mode = which;
        // mode must be assigned before initDialog, because initDescription reads it while the
        // views are being built.
        initDialog();
    }

    private void initDialog() {
        initViews();
        // Views are inflated first because bindListeners dereferences confirmButton.
        bindListeners();
    }

    private void initViews() {
        View view = View.inflate(getActivity(), R.layout.activity_guide_reset_password, null);
        confirmButton = view.findViewById(R.id.guide_dialog_btn_confirm_tv);
        successLayout = view.findViewById(R.id.guide_dialog_payment_success_ll);
        successDescText = view.findViewById(R.id.guide_dialog_payment_success_desc);
        resetPasswordText = view.findViewById(R.id.tv_guild_reset_pwd);
        // The dialog is made non-cancelable, so closing goes through the title close button, which
        // is reported through onCancel4.
        setCancelable(false);
        setCustomContentView(view);
        initDescription();
    }

    private void bindListeners() {
        setTitleCloseButton(this::onCloseClicked);
        confirmButton.setOnClickListener(new SingleClickWrapper(this::onConfirmClicked));
    }

    private void initDescription() {
        String resetPwdStr = resetPasswordText.getContext().getString(R.string.petalpay_modify_password);
        int id;
        if (mode == 1) {
            id = R.string.petalpay_guild_set_password;
        } else {
            id = R.string.petalpay_guild_reset_password;
        }
        // The localized template takes the phrase as its argument, so the phrase's position is
        // found by searching the formatted text instead of using a fixed offset.
        String text = resetPasswordText.getContext().getString(id, resetPwdStr);
        int startIndex = text.indexOf(resetPwdStr);
        // Falls back to plain text when the phrase is empty or does not appear in the formatted
        // string, since a span starting at -1 cannot be set.
        if (TextUtils.isEmpty(resetPwdStr) || startIndex < 0) {
            LogPetalPay.info(TAG, "no high light text");
            resetPasswordText.setText(text);
            return;
        }
        // The end is exclusive: a phrase of length 4 found at index 10 is highlighted over [10,
        // 14).
        int endIndex = startIndex + resetPwdStr.length();
        highlightText(resetPasswordText, text, startIndex, endIndex);
    }

    private void onConfirmClicked(View view) {
        callback.onConfirm2();
    }

    private void onCloseClicked(DialogInterface dialogInterface, int i) {
        callback.onCancel4();
    }

    private void highlightText(TextView textView, String desc, int startIndex, int endIndex) {
        if (textView == null || TextUtils.isEmpty(desc)) {
            LogPetalPay.error(TAG, "setHighlightColorRed but textView or desc is null", false);
            return;
        }
        // The span is exclusive at both ends, so text inserted at either edge of the range is not
        // colored.
        ForegroundColorSpan describeSpan = new ForegroundColorSpan(
                resetPasswordText.getResources().getColor(R.color.petal_functional_red));
        SpannableString textTemp = new SpannableString(desc);
        textTemp.setSpan(describeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The pink color is used for the view's selection highlight, not for the phrase itself.
        textView.setHighlightColor(resetPasswordText.getResources().getColor(R.color.pink_1));
        textView.setText(textTemp);
    }

    /**
     * setSuccessDescription
     *
     * @param desc desc
     */
    public void setSuccessDescription(String desc) {
        // A null or empty description hides the whole success block instead of showing an empty
        // line.
        if (TextUtils.isEmpty(desc)) {
            successLayout.setVisibility(View.GONE);
        } else {
            successDescText.setText(desc);
            successLayout.setVisibility(View.VISIBLE);
        }
    }
}
