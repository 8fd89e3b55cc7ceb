/*
 * A dialog fragment that shows a card's bill-date change details and asks the user to confirm or
 * cancel. onCreate reads an EditBillDateInfo from the fragment arguments under BILL_DATE_INFO_KEY.
 * onCreateDialog then inflates the layout, fills it through initView and builds a dialog that the
 * user closes with its two buttons. Both buttons go to onClick, which tells the optional
 * OnButtonClickListener and dismisses. A phone number inside the tip text becomes a tappable span
 * that leads to dialPhoneNumber.
 */
package com.huawei.wallet.business.huaweicard.function.repay.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportDialogFragment;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.repay.entity.EditBillDateInfo;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * 账单日弹窗
 *
 */
public class EditBillDateDialog extends BaseLifeCycleReportDialogFragment implements DialogInterface.OnClickListener {

    /**
     * 日志标签
     */
    public static final String TAG = "EditBillDateDialog";

    /**
     * 账单日信息的bundle key
     */
    public static final String BILL_DATE_INFO_KEY = "key_editbill_date_info";

    /**
     * Filled in onCreate from the arguments; initView reads it without a null check, so the
     * fragment must be given this argument before it is shown.
     */
    public EditBillDateInfo billDateInfo;

    /**
     * Kept only in memory and not in the arguments, so a fragment the system recreates has no
     * listener until setButtonClickListener is called again.
     */
    public OnButtonClickListener buttonClickListener;

    /**
     * Fills the inflated layout from billDateInfo: each date row is hidden when its string is
     * empty, and otherwise shown with that string as its text.
     */
    private void initView(View inflate) {
        ConstraintLayout orBillDayLayout = inflate.findViewById(R.id.bill_date_oribillday_layout);
        ConstraintLayout repayDayLayout = inflate.findViewById(R.id.bill_date_repaymentday_layout);
        ConstraintLayout newBillDateLayout = inflate.findViewById(R.id.bill_date_newbilldate_layout);
        ConstraintLayout newRepayDayLayout = inflate.findViewById(R.id.bill_date_newrepaymentday_layout);
        ConstraintLayout nextBillDateLayout = inflate.findViewById(R.id.bill_date_nextbilldate_layout);
        ConstraintLayout effectiveDateLayout = inflate.findViewById(R.id.bill_date_effectivedate_layout);

        TextView tipsView = inflate.findViewById(R.id.bill_date_tips);
        TextView orBillDayText = inflate.findViewById(R.id.bill_date_oribillday_text);
        TextView repayDayText = inflate.findViewById(R.id.bill_date_repaymentday_text);
        TextView newBillDateText = inflate.findViewById(R.id.bill_date_newbilldate_text);
        TextView newRepayDayText = inflate.findViewById(R.id.bill_date_newrepaymentday_text);
        TextView nextBillDateText = inflate.findViewById(R.id.bill_date_nextbilldate_text);
        TextView effectiveDateText = inflate.findViewById(R.id.bill_date_effectivedate_text);

        if (TextUtils.isEmpty(billDateInfo.getBillStartDate())) {
            orBillDayLayout.setVisibility(View.GONE);
        } else {
            orBillDayLayout.setVisibility(View.VISIBLE);
            orBillDayText.setText(billDateInfo.getBillStartDate());
        }

        if (TextUtils.isEmpty(billDateInfo.getRepayDate())) {
            repayDayLayout.setVisibility(View.GONE);
        } else {
            repayDayLayout.setVisibility(View.VISIBLE);
            repayDayText.setText(billDateInfo.getRepayDate());
        }

        if (TextUtils.isEmpty(billDateInfo.getBillEndDate())) {
            newBillDateLayout.setVisibility(View.GONE);
        } else {
            newBillDateLayout.setVisibility(View.VISIBLE);
            newBillDateText.setText(billDateInfo.getBillEndDate());
        }

        if (TextUtils.isEmpty(billDateInfo.getBillDate())) {
            newRepayDayLayout.setVisibility(View.GONE);
        } else {
            newRepayDayLayout.setVisibility(View.VISIBLE);
            newRepayDayText.setText(billDateInfo.getBillDate());
        }

        if (TextUtils.isEmpty(billDateInfo.getInstallmentDate())) {
            nextBillDateLayout.setVisibility(View.GONE);
        } else {
            nextBillDateLayout.setVisibility(View.VISIBLE);
            nextBillDateText.setText(billDateInfo.getInstallmentDate());
        }

        if (TextUtils.isEmpty(billDateInfo.getDueDate())) {
            effectiveDateLayout.setVisibility(View.GONE);
        } else {
            effectiveDateLayout.setVisibility(View.VISIBLE);
            effectiveDateText.setText(billDateInfo.getDueDate());
        }

        // The tips view is shown only for a selected info object; in that case its text is
        // replaced with a spannable built from the status text.
        if (billDateInfo.isSelected()) {
            tipsView.setVisibility(View.VISIBLE);
            // With no status text the method returns, leaving the tips view visible but with
            // whatever text the layout gave it.
            if (TextUtils.isEmpty(billDateInfo.getStatusText())) {
                LogHuaweiCard.error("tips is null", false);
                return;
            }
            // keyWord is the hotline string derived from the hint text, and keyWord1 is the tip
            // text; both become clickable spans.
            String keyWord = PhoneNumberUtils.getHotLine(getContext(), billDateInfo.getHintText());
            String keyWord1 = billDateInfo.getTipText();
            String tipContent = billDateInfo.getStatusText();
            // Both keywords must occur in the status text before spans can be placed on them;
            // otherwise the method returns and the tip text stays unset.
            if (!tipContent.contains(keyWord) || !tipContent.contains(keyWord1)) {
                LogHuaweiCard.error("keyWord or keyWord1 is null", false);
                return;
            }
            SpannableString spannableString = new SpannableString(tipContent);
            // Each keyword is coloured with the theme colour, and a tap passes the tapped keyword
            // to dialPhoneNumber as s. Only a tap on keyWord places a call.
            SpanUtil.setClickableSpan(spannableString,
                    ContextCompat.getColor(requireActivity(), R.color.wallet_revision_theme_color),
                    s -> dialPhoneNumber(keyWord1, keyWord, s), keyWord1, keyWord);
            // A link movement method is what lets the clickable spans in a TextView receive taps;
            // without it the spans would only be coloured.
            tipsView.setMovementMethod(LocalLinkMovementMethod.getInstance());
            tipsView.setText(spannableString);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The negative button calls onCancel and the positive button calls onConfirm, and both
        // then dismiss; any other button value only reaches the analytics call below.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                if (buttonClickListener != null) {
                    buttonClickListener.onCancel();
                }
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (buttonClickListener != null) {
                    buttonClickListener.onConfirm();
                }
                dialog.dismiss();
                break;
            default:
                break;
        }
        // Runs for every button value, after the dismiss, so every click is reported.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            LogHuaweiCard.info(TAG, "get bundle info", false);
            // If there are no arguments, or the key is missing, billDateInfo keeps its previous
            // value, which is null on a fresh instance.
            billDateInfo = bundle.getParcelable(BILL_DATE_INFO_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because setCustomContentView on the dialog attaches the view.
        View inflate = inflater.inflate(R.layout.dialog_billdate_edit, null);
        // initView must run before the view is handed to the dialog so that row visibility and
        // texts are already set.
        initView(inflate);
        dialog.setTitle(getString(R.string.huaweicard_edit_billdate_title));
        dialog.setCustomContentView(inflate);
        // Back presses and outside taps do not close the dialog, so the user ends it through the
        // confirm or cancel button, which reaches the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(getString(R.string.huaweicard_edit_billdate_confirm), this);
        dialog.setNegativeButton(getString(R.string.cancel), this);
        // The buttons are fetched after setPositiveButton and setNegativeButton so that both exist
        // before they are recoloured with the theme colour.
        TextView positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(
                requireActivity(), R.color.wallet_revision_theme_color));
        TextView negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(
                requireActivity(), R.color.wallet_revision_theme_color));
        return (Dialog) dialog;
    }

    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * 点击提示中的号码时拨号，点击另一关键字时不处理
     */
    public final void dialPhoneNumber(String keyWord1, String keyWord, String s) {
        // s equal to keyWord1 means the tip-text span was tapped, which does nothing.
        if (TextUtils.equals(s, keyWord1)) {
            return;
        }
        // Repeated taps within the double-click window are ignored, so one tap starts only one
        // call.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.warn("onClick isFastDoubleClick", false);
            return;
        }
        PhoneNumberUtils.callPhone(getContext(), keyWord);
    }

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }
}
