/*
 * Shows a scrollable, non-cancelable prompt to fill in nine essence information. After the
 * constructor inflates the layout, setters configure the header, limit text, tips, check box and
 * confirm action. In elder mode the layout's bottom button area is hidden, and setConfirmDesc adds
 * a dialog positive button in its place; otherwise the inflated confirm button is wired. Confirm
 * dismisses and then calls onConfirm. Close dismisses and then either calls onCancel or, if
 * setmIsNeedRetainDialog(true) was called, opens a NineEssenceRetainDialog whose answers lead to
 * onConfirm or onCancel. Check box changes go straight to onCheckedChange, and show sends a
 * lifecycle report and a show event.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.PetalLanguageUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;

/**
 * nine essence dialog
 */
public class CommonNineEssenceDialog extends PetalPayDialog {
    /**
     * nine essence scene
     */
    public static final String NINE_ESSENCE_SCENE = "nineEssenceScene";

    /**
     * Fill in nine essence information
     */
    public static final String REMIND_TYPE_FILL_NINE_ESSENCE = "fillNineEssence";

    private static final String TAG = "CommonNineEssenceDialog";

    /**
     * remind has expired nine essence
     */
    public static final String REMIND_TYPE_HAS_EXPIRED = "hasExpired";

    /**
     * remind will expired nine essence
     */
    public static final String REMIND_TYPE_WILL_EXPIRED = "willExpired";
    /**
     * TEN_THOUSAND divided by THOUSAND is 10, the factor that turns a count in ten-thousands into
     * a count in thousands; RESTRICT_AMOUNT is the default restriction count and DESCRIPTION_COUNT
     * is the number of newline-separated parts accepted for a custom description.
     */
    private static final int TEN_THOUSAND = 10000;
    private static final int THOUSAND = 1000;
    private static final int RESTRICT_AMOUNT = 5;
    private static final int DESCRIPTION_COUNT = 2;

    private LinearLayout mFinishLayout;
    private HwTextView mTitleTv;
    private View mCheckBoxLayout;
    private HwCheckBox mCheckBox;
    private TextView mCheckBoxTv;
    /**
     * While false, closing the dialog goes straight to the callback's onCancel.
     */
    private boolean mIsNeedRetainDialog = false;

    private HwButton mConfirmButton;
    private ImageView mNormalHeaderImageView;

    private final DialogCallback mDialogCallback;
    private String mBusinessType;

    private HwTextView mHwTvLimitInfo;
    private HwTextView mTipsTv;
    private HwTextView mHwTvDialogTitle;

    /**
     * set tips content
     *
     * @param tipsId tips id
     */
    public void setTipsContent(int tipsId) {
        // Tips bound in init can be set any time after construction, but a later
        // setLimitInfoAndTips may overwrite them.
        mTipsTv.setText(tipsId);
    }

    /**
     * set tips content
     *
     * @param tips tips
     */
    public void setTipsContent(String tips) {
        mTipsTv.setText(tips);
    }

    /**
     * constructor of CommonNineEssenceDialog
     *
     * @param activity       activity
     * @param dialogCallback dialog callback
     */
    public CommonNineEssenceDialog(@NonNull Activity activity, @NonNull DialogCallback dialogCallback) {
        super(activity, TAG, true);
        mDialogCallback = dialogCallback;
        // Runs after the callback is assigned; the check box listener and the close handler it
        // installs both call into mDialogCallback.
        init();
    }

    private void init() {
        View inflater =
            View.inflate(getActivity(), R.layout.petalpay_common_nine_essence_dialog, null);
        mTitleTv = inflater.findViewById(R.id.title);
        mHwTvLimitInfo = inflater.findViewById(R.id.guide_dialog_limit_info);
        mHwTvDialogTitle = inflater.findViewById(R.id.guide_dialog_title);
        mFinishLayout = inflater.findViewById(R.id.finish_header_layout);
        mNormalHeaderImageView = inflater.findViewById(R.id.normal_header_img);
        mConfirmButton = inflater.findViewById(R.id.btn_upload_id_card);
        mTipsTv = inflater.findViewById(R.id.tips);
        mCheckBox = inflater.findViewById(R.id.check_box_box);
        mCheckBoxTv = inflater.findViewById(R.id.check_box_hint);
        mCheckBoxLayout = inflater.findViewById(R.id.check_box_layout);
        // In elder mode mConfirmButton gets no click listener, so confirming is possible only
        // through the positive button added by setConfirmDesc.
        if (UITool.isElderMode()) {
            View llBottomWrappercard = inflater.findViewById(R.id.ll_bottom_wrappercard);
            llBottomWrappercard.setVisibility(View.GONE);
        } else {
            View llBottomWrappercard = inflater.findViewById(R.id.ll_bottom_wrappercard);
            llBottomWrappercard.setVisibility(View.VISIBLE);
            mConfirmButton.setOnClickListener(new SingleClickWrapper(view -> onConfirm()));
        }
        setCustomScrollContentView(inflater);

        // Every state change is forwarded, including one caused by setCheckBox calling setChecked
        // with a different value.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mDialogCallback.onCheckedChange(isChecked);
        });

        setCancelable(false);

        setTitleCloseButton((dialogInterface, i) -> onCancel());
    }

    private void onCancel() {
        // The dialog is dismissed first; with a retain dialog, the final onCancel is left to that
        // dialog's cancel answer.
        dismiss();
        if (mIsNeedRetainDialog) {
            showRetainDialog();
        } else {
            mDialogCallback.onCancel();
        }
    }

    private void onConfirm() {
        // Also reached from the retain dialog's confirm, after this dialog has already been
        // dismissed.
        dismiss();
        mDialogCallback.onConfirm();
    }

    private void showRetainDialog() {
        NineEssenceRetainDialog nineEssenceRetainDialog = new NineEssenceRetainDialog(
            getActivity(), new NineEssenceRetainDialog.DialogCallback() {
            @Override
            public void onRetainDialogConfirm() {
                onConfirm();
            }

            @Override
            public void onRetainDialogCancel() {
                mDialogCallback.onCancel();
            }
        });
        nineEssenceRetainDialog.show();
    }

    /**
     * Setting businessType
     *
     * @param businessType businessType
     */
    public void setBusinessType(String businessType) {
        mBusinessType = businessType;
    }

    /**
     * setCheckBox
     *
     * @param checkBoxText checkBoxText
     * @param isShow       whether the check box is checked
     */
    public void setCheckBox(String checkBoxText, boolean isShow) {
        // Empty text makes the layout INVISIBLE, which keeps its space, whereas
        // setCheckBoxLayoutGone removes the space; isShow sets the initial checked state.
        if (TextUtils.isEmpty(checkBoxText)) {
            mCheckBoxLayout.setVisibility(View.INVISIBLE);
        } else {
            mCheckBoxLayout.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(isShow);
            mCheckBoxTv.setText(checkBoxText);
        }
    }

    /**
     * hide the check box layout
     */
    public void setCheckBoxLayoutGone() {
        if (mCheckBoxLayout != null)
            mCheckBoxLayout.setVisibility(View.GONE);
    }

    /**
     * Setting the Standard Description of the Confirm Button
     *
     * @param descResId Standard Resource Description of the Reminder Button
     */
    public void setConfirmDesc(int descResId) {
        // In elder mode the scene is set and a dialog positive button is added; its handler
        // confirms and then passes the click to the analytics instrumentation.
        if (UITool.isElderMode()) {
            setScene(NINE_ESSENCE_SCENE);
            setPositiveButton(descResId, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    onConfirm();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        } else {
            mConfirmButton.setText(descResId);
        }
    }

    /**
     * Setting the Title of Dialog
     *
     * @param descResId title of Dialog
     */
    public void setDialogTitle(int descResId) {
        mHwTvDialogTitle.setText(descResId);
    }

    /**
     * Setting the Limit Info
     *
     * @param limitType  limitType
     * @param limitValue limitValue
     */
    public void setLimitInfoAndTips(String limitType, String limitValue) {
        Context context = getActivity();
        // The limit line is made visible first and hidden again only for unknown limit types; the
        // tips are left unchanged in that case.
        mHwTvLimitInfo.setVisibility(View.VISIBLE);
        String hintText;
        if ("tenThousandLimitType".equals(limitType)) {
            // limitValue must be a decimal integer here, otherwise parseInt throws
            // NumberFormatException out of this method.
            int limitTenThousandNineEssenceCount = Integer.parseInt(limitValue);
            if (!PetalLanguageUtil.isZhOrBoLanguage()) {
                // other languages show the limit in thousands instead of ten thousands
                int transferAmount = (limitTenThousandNineEssenceCount * TEN_THOUSAND) / THOUSAND;
                hintText = context.getResources()
                        .getQuantityString(R.plurals.petalpay_fill_nine_essence_hint_ten_thousand_limit_info,
                                transferAmount, transferAmount);
                mHwTvLimitInfo.setText(hintText);
            } else {
                hintText = context.getResources()
                        .getQuantityString(R.plurals.petalpay_fill_nine_essence_hint_ten_thousand_limit_info,
                                limitTenThousandNineEssenceCount, limitTenThousandNineEssenceCount);
                mHwTvLimitInfo.setText(hintText);
            }
            // The tips for this type are fixed text and do not depend on limitValue.
            String tips = context.getString(R.string.petalpay_fill_nine_essence_hint_ten_thousand_limit_tips,
                context.getString(R.string.petalpay_fill_nine_essence_hint_ten_thousand_limit_tips_content));
            mTipsTv.setText(tips);
        } else if ("transactionRestrictType".equals(limitType)) {
            // A value with exactly one separating newline, such as "A\nB", supplies its own info
            // and tips; split drops trailing empty strings, so "A\n" has length 1 and uses the
            // default text instead.
            if (!TextUtils.isEmpty(limitValue) && limitValue.contains("\n")
                    && DESCRIPTION_COUNT == limitValue.split("\n").length) {
                String[] valueArray = limitValue.split("\n");
                mHwTvLimitInfo.setText(valueArray[0]);
                mTipsTv.setText(valueArray[1]);
            } else {
                // other languages show the amount in thousands, so 5 becomes 50
                int transferAmount;
                // The default count 5 becomes 50 outside Chinese or Tibetan, and stays 5 in those
                // languages.
                if (!PetalLanguageUtil.isZhOrBoLanguage()) {
                    transferAmount = (RESTRICT_AMOUNT * TEN_THOUSAND) / THOUSAND;
                } else {
                    transferAmount = RESTRICT_AMOUNT;
                }
                hintText =
                        context.getResources()
                                .getQuantityString(R.plurals.petalpay_fill_nine_essence_hint_transaction_restrict_info,
                                        transferAmount, transferAmount);
                mHwTvLimitInfo.setText(hintText);
                String tips = context.getString(R.string.petalpay_fill_nine_essence_hint_transaction_restrict_tips,
                    context.getString(R.string.petalpay_fill_nine_essence_hint_transaction_restrict_tips_content));
                mTipsTv.setText(tips);
            }
        } else {
            // Any other limit type, null included, hides the limit line.
            mHwTvLimitInfo.setVisibility(View.GONE);
        }
    }

    /**
     * setNormalHeaderImageView
     */
    public void setNormalHeaderImageView() {
        mNormalHeaderImageView.setImageResource(R.drawable.petal_transaction_restrict_icon);
    }

    /**
     * Set the text
     *
     * @param titleDesc text
     */
    public void setTitleDesc(String titleDesc) {
        // An empty title shows the normal header image and hides the finish header; a non-empty
        // title does the opposite.
        if (TextUtils.isEmpty(titleDesc)) {
            mFinishLayout.setVisibility(View.GONE);
            mNormalHeaderImageView.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setText(titleDesc);
            mNormalHeaderImageView.setVisibility(View.GONE);
            mFinishLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setmIsNeedRetainDialog
     *
     * @param isRetainDialog is retain dialog or not
     */
    public void setmIsNeedRetainDialog(boolean isRetainDialog) {
        // Must be set before the user closes the dialog, since onCancel reads it at that moment.
        mIsNeedRetainDialog = isRetainDialog;
    }

    @Override
    public void show() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        MapUtil.putOptional(hashMap, "businessType", mBusinessType);
        CustomReport.observeLifeCycle(hwDialogInterface, TAG, hashMap);
        // Besides lifecycle observation, each show call also sends one show event that carries the
        // current business type.
        CustomReport reportContext = new CustomReport(ReportDataContext.of(getActivity()));
        reportContext.addReportField("businessType", mBusinessType);
        reportContext.onEvent(0, "action_fill_nine_essence_dialog_show");
        super.show();
    }

    /**
     * dialog callback
     */
    public interface DialogCallback {
        /**
         * on confirm callback
         */
        void onConfirm();

        /**
         * on not show guide callback
         */
        default void onNoGuide() {
        }

        /**
         * on check box state changed callback
         *
         * @param isChecked is check box state checked
         */
        default void onCheckedChange(boolean isChecked) {
        }

        /**
         * on cancel callback
         */
        void onCancel();
    }
}
