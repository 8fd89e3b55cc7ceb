/*
 * Shows a dialog that invites the user to turn on small-amount password-free payment, lets them
 * choose a limit from a list, and later shows whether activation succeeded. Construction inflates
 * a normal or elder-mode layout, binds the close, amount and confirm clicks, then fills in the
 * default amount, builds a list chooser over the amounts and turns the agreement name into a
 * clickable link. Confirm puts the button into a busy state when it still shows the activate
 * label, then calls the callback; the caller can read the chosen limit from getSelectedAmount. The
 * caller reports the outcome through showResult, setSuccessDescription or resetConfirmButton, and
 * the latter two clear or bypass the busy state.
 */
package com.huawei.petalpay.userapp.function.withhold.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导开通极速免密支付
 *
 */
public class GuideSmallFreePwdDialog extends PetalPayDialog {

    // 全部限额通道金额集合
    private List<Integer> amounts;

    // 默认限额通道金额
    private int defaultAmount;

    // 选中的限额通道金额
    private int selectedAmount;

    // 限额通道选择框
    private DialogListChooseHelper chooseHelper;

    /**
     * Position of selectedAmount in the chooser list, used to preselect a row each time the
     * chooser opens. It stays 0 when defaultAmount is not found in amounts.
     */
    private int selectedIndex;

    private LinearLayout successLayout;

    private LinearLayout successContainer;

    private HwTextView successDescText;

    private DialogCallback callback;

    private HwTextView titleText;

    private HwTextView payFastText;

    private HwTextView securityText;

    private HwTextView closeAnytimeText;

    private LinearLayout modifyAmountLayout;

    private HwTextView modifyAmountText;

    private LinearLayout failLayout;

    private HwTextView failTitleText;

    private HwTextView failReasonText;

    private HwTextView agreementText;

    private LinearLayout confirmButton;

    /**
     * Spinner shown inside the confirm button while activation is pending.
     */
    private HwProgressBar progressBar;

    private HwTextView confirmButtonText;

    /**
     * 回调接口
     */
    public interface DialogCallback {
        /**
         * 根据所选的限额通道金额提交
         */
        default void onConfirm3() {
            // The default forwards to onDialogConfirm. The dialog itself always calls onConfirm3
            // and onCancel5, so an implementer may override either level.
            onDialogConfirm();
        }

        /**
         * 点击取消
         */
        default void onCancel5() {
            onDialogCancel();
        }

        void onDialogConfirm();

        void onDialogCancel();
    }

    /**
     * 构造函数
     *
     * @param activity        context
     * @param amounts         全部限额通道金额集合
     * @param defaultAmount   默认限额通道金额
     * @param dialogCallback  callback
     */
    public GuideSmallFreePwdDialog(@NonNull Activity activity, @NonNull List<Integer> amounts,
                                   int defaultAmount, @NonNull DialogCallback dialogCallback) {
        super(activity, "GuideSmallFreePwdDialog", true);
        this.amounts = amounts;
        this.defaultAmount = defaultAmount;
        callback = dialogCallback;
        // amounts and defaultAmount must be assigned before initDialog, because initData reads
        // them.
        initDialog();
    }

    private void initDialog() {
        inflateViews();
        bindListeners();
        // Views are inflated first because bindListeners and initData both dereference them.
        initData();
    }

    public int getSelectedAmount() {
        return selectedAmount;
    }

    private void initData() {
        // The default amount label is filled before the context check, so it is shown even when
        // the early return below is taken.
        modifyAmountText.setText(PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes("" + defaultAmount, true));
        Context context = AppContextWrapper.getApplicationContext();
        // Without an application context, neither the chooser nor the agreement link is built.
        // chooseHelper then stays null, so tapping the amount row does nothing.
        if (context == null) {
            LogPetalPay.info("GuideSmallFreePwdDialog", "initData context is null");
            return;
        }
        setupAmountChooser(context);
        setupAgreement(context);
    }

    private void setupAmountChooser(Context context) {
        chooseHelper = new DialogListChooseHelper();
        List<BaseItemBean> itemList = new ArrayList<>();
        // Builds one item per amount and records where the default sits. If the default appears
        // more than once, the last match wins; if it is absent, selectedAmount and selectedIndex
        // stay 0.
        for (Integer amount : this.amounts) {
            if (amount == defaultAmount) {
                selectedAmount = amount;
                selectedIndex = itemList.size();
            }
            BaseItemBean item = new BaseItemBean();
            // The item type keeps the raw amount as a string so onPositiveBtnClicked can parse it
            // back, while the description holds the formatted text shown in the list.
            item.setItemType("" + amount);
            String amountText = PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes("" + amount, true);
            item.setItemDesc(amountText);
            itemList.add(item);
        }
        DialogListChooseHelper.HelperConfig config = new DialogListChooseHelper.HelperConfig();
        config.setPositiveBtnStr(context.getString(R.string.petalpay_common_sure));
        config.setNegativeBtnStr(context.getString(R.string.petalpay_common_cancle));
        config.setShowRadioButton(true);
        // Only the positive button changes the stored selection. Choosing a row or pressing cancel
        // just logs, so the previously confirmed amount stays in effect.
        chooseHelper.chooseItem(getActivity(), config, itemList, new ChooseHelperCallback() {
            @Override
            public void onItemChoose(String s, int i, String s1) {
                LogPetalPay.info("GuideSmallFreePwdDialog", "onItemChoose");
            }

            @Override
            public void onNegativeBtnClicked() {
                LogPetalPay.info("GuideSmallFreePwdDialog", "onNegativeBtnClicked");
            }

            @Override
            public void onPositiveBtnClicked(String positiveText, int currentIndex) {
                LogPetalPay.info("GuideSmallFreePwdDialog", "onPositiveBtnClicked");
                // currentIndex indexes itemList, which has one entry per amount in the same order;
                // for example, index 2 maps to the third amount.
                selectedIndex = currentIndex;
                BaseItemBean bean = itemList.get(currentIndex);
                if (bean != null) {
                    String amountStr = bean.getItemType();
                    // Parses the stored string back to an int for getSelectedAmount, and refreshes
                    // the row label so it matches the new choice.
                    selectedAmount = StringUtil.parseInt(amountStr);
                    modifyAmountText.setText(PetalPayMoneyUtil.cashFen2YuanNoDecimalWhenHundredTimes(amountStr,
                            true));
                }
            }
        });
    }

    private void setupAgreement(Context context) {
        // The read-agreement sentence embeds the agreement name. Its position is found by search
        // so that only the name becomes the link.
        String agreement = context.getString(R.string.petalpay_small_free_pwd_agreement);
        String desc = context.getString(R.string.petalpay_agreement_read_content, agreement);
        SpannableString sp = new SpannableString(desc);
        int index = desc.indexOf(agreement);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LogPetalPay.info("GuideSmallFreePwdDialog", "initAgreement, click agreement");
                // A second tap on the same view in quick succession is dropped, so the agreement
                // page is not opened twice.
                if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogPetalPay.warn("GuideSmallFreePwdDialog", "initAgreement, onClick isFastDoubleClick", false);
                    return;
                }
                jumpAgreementPage();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color without an underline, replacing
                // ClickableSpan's default link style.
                ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, index, index + agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(sp);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in this TextView.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void inflateViews() {
        // Elder mode inflates a separate layout, and the ids below are looked up in whichever
        // layout was chosen.
        int layoutId = UITool.isElderMode() ? R.layout.dialog_guide_small_free_pwd_elder :
                R.layout.dialog_guide_small_free_pwd;
        View view = View.inflate(getActivity(), layoutId, null);
        successLayout = view.findViewById(R.id.guide_dialog_success_layout);
        successContainer = view.findViewById(R.id.guide_dialog_payment_success_ll);
        successDescText = view.findViewById(R.id.guide_dialog_payment_success_desc);
        titleText = view.findViewById(R.id.guide_dialog_title);
        payFastText = view.findViewById(R.id.guide_dialog_pay_fast);
        securityText = view.findViewById(R.id.guide_dialog_security_assurance);
        closeAnytimeText = view.findViewById(R.id.guide_dialog_close_at_any_time);
        modifyAmountLayout = view.findViewById(R.id.guide_dialog_modify_amount_ll);
        modifyAmountText = view.findViewById(R.id.guide_dialog_modify_amount_tv);
        failLayout = view.findViewById(R.id.guide_dialog_fail_layout);
        failTitleText = view.findViewById(R.id.guide_dialog_fail_title);
        failReasonText = view.findViewById(R.id.guide_dialog_fail_reason);
        agreementText = view.findViewById(R.id.guide_dialog_agreement);
        confirmButton = view.findViewById(R.id.guide_dialog_btn_confirm);
        progressBar = view.findViewById(R.id.guide_dialog_btn_progress);
        confirmButtonText = view.findViewById(R.id.guide_dialog_btn_confirm_tv);
        setCancelable(false);
        setCustomContentView(view);
        // Runs after every view is found, because it adjusts several of them.
        applyElderMode();
    }

    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        // The two titles get the limited text style with the 1.75 value, and the three feature
        // lines get the two-font variant.
        UIUtil.setElderModeLimitTextView(titleText, 1.75f);
        UIUtil.setElderModeLimitTextView(failTitleText, 1.75f);
        UIUtil.setElderModeLimitTwoFontTextView(payFastText);
        UIUtil.setElderModeLimitTwoFontTextView(securityText);
        UIUtil.setElderModeLimitTwoFontTextView(closeAnytimeText);
    }

    private void bindListeners() {
        setTitleCloseButton(this::onCloseClicked);
        modifyAmountLayout.setOnClickListener(new SingleClickWrapper(this::onAmountClicked));
        confirmButton.setOnClickListener(new SingleClickWrapper(this::onSubmitClicked));
    }

    private void jumpAgreementPage() {
        Context activity = getActivity();
        if (activity == null) {
            LogPetalPay.error("GuideSmallFreePwdDialog", "jumpAgreementPage, activity is null");
            return;
        }
        // Opens the agreement page, passing the agreement name along with a properties file name
        // and key.
        WalletLicenseWrapper.startPetalPayAgreementPage(activity, activity.getString(
                R.string.petalpay_small_free_pwd_agreement), "agreement_constants.properties",
                "URL_SMALL_FREE_PWD_PROTOCOLS");
    }

    private void notifyCancel() {
        callback.onCancel5();
    }

    private void notifyConfirm() {
        // The busy state is entered only while the button shows the activate label. When it shows
        // another label, for example after showResult, the click reaches the callback without the
        // spinner.
        String activeText = AppContextWrapper.getApplicationContext().getString(
                R.string.petalpay_guid_opne_biology_agree_confirm_des2);
        if (activeText.equals(confirmButtonText.getText())) {
            progressBar.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(false);
            confirmButtonText.setText(R.string.petalpay_is_activating);
        }
        // The callback runs in both cases, so it decides whether to start activation or close the
        // dialog.
        callback.onConfirm3();
    }

    /**
     * Reselects selectedIndex every time the chooser opens, so the list shows the last confirmed
     * amount.
     */
    private void showAmountChooser() {
        if (chooseHelper != null) {
            chooseHelper.showDialog();
            chooseHelper.setCurrentPos(selectedIndex);
        }
    }

    private void onAmountClicked(View view) {
        showAmountChooser();
    }

    private void onCloseClicked(DialogInterface dialogInterface, int i) {
        notifyCancel();
    }

    private void onSubmitClicked(View view) {
        notifyConfirm();
    }

    /**
     * setSuccessDescription
     *
     * @param desc desc
     */
    public void setSuccessDescription(String desc) {
        // A null or empty description hides the success container instead of leaving a blank line.
        if (TextUtils.isEmpty(desc)) {
            successContainer.setVisibility(View.GONE);
        } else {
            successDescText.setText(desc);
            successContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * showResult
     *
     * @param success    success
     * @param failReason failReason
     */
    public void showResult(boolean success, String failReason) {
        // Clears the busy state and relabels the button first, whatever the outcome.
        resetConfirmButton(R.string.petalpay_deregister_btn_confirm);
        if (success) {
            titleText.setText(R.string.petalpay_small_free_pwd_open_success);
            successLayout.setVisibility(View.VISIBLE);
        } else {
            failReasonText.setText(failReason);
            // INVISIBLE rather than GONE keeps the success area's space, so the fail block appears
            // without the layout collapsing.
            successLayout.setVisibility(View.INVISIBLE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so the caller can end the busy state with a label of its choice.
     */
    public void resetConfirmButton(int id) {
        progressBar.setVisibility(View.GONE);
        confirmButton.setEnabled(true);
        confirmButtonText.setText(id);
    }
}
