/*
 * Shows a non-cancelable dialog whose icon, texts, visible parts and single action button depend
 * on a DialogType chosen when it is built. The constructor stores the callback and type, then init
 * inflates the layout, binds every view, lets setDialogType fill them for that type, and wires the
 * buttons. The Know button and the title close button lead to onCancel, and the confirm button
 * leads to onConfirm. Both paths dismiss the dialog first and then notify the DialogCallback, so
 * the caller learns the outcome only after the dialog is gone.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * EDD处理dialog
 *
 */
public class EDDDialog extends PetalPayDialog {
    /**
     * Passed to the base dialog as its tag.
     */
    private final static String TAG = "EDDDialog";
    private HwImageView mNormalHeaderImg;
    private HwTextView mGuideDialogTitle;
    private HwTextView mRiskWarningDialogTitle;
    private HwTextView mRiskWarningDialogContent;
    private HwTextView mReviewTips;
    private HwButton mConfirmButton;
    private HwButton mKnowButton;
    /**
     * Receives exactly one of onConfirm or onCancel each time the dialog is closed through its
     * buttons or title close.
     */
    private final DialogCallback mDialogCallback;

    /**
     * These are format arguments for the string resources: the two integers fill strings that take
     * a lower and an upper day count, and THREE_TO_FIVE_DAYS fills strings that take a single
     * range argument.
     */
    public final static Integer THREE_WORKING_DAYS = 3;
    public final static Integer FIVE_WORKING_DAYS = 5;
    public final static String THREE_TO_FIVE_DAYS = "3-5";

    /**
     * Read only by setDialogType during init, so it must be non-null, because a switch on a null
     * enum throws NullPointerException.
     */
    private EDDDialogManager.DialogType dialogType;

    /**
     * 构造函数
     */
    public EDDDialog(@NonNull Activity ownerActivity, EDDDialogManager.DialogType type, @NonNull DialogCallback callback) {
        super(ownerActivity, TAG, true);
        this.mDialogCallback = callback;
        // The type must be assigned before init runs, because init calls setDialogType, which
        // switches on it.
        this.dialogType = type;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflated without a parent and then handed to the base dialog as scrollable content at
        // the end of init.
        View view = View.inflate(getActivity(), R.layout.petalpay_edd_dialog, null);
        mConfirmButton = view.findViewById(R.id.btn_upload_id_card);
        mKnowButton = view.findViewById(R.id.btn_known);
        mNormalHeaderImg = view.findViewById(R.id.normal_header_img);
        mGuideDialogTitle = view.findViewById(R.id.guide_dialog_title);
        mRiskWarningDialogTitle = view.findViewById(R.id.risk_warning_dialog_title);
        mRiskWarningDialogContent = view.findViewById(R.id.risk_warning_dialog_content);
        mReviewTips = view.findViewById(R.id.review_tips);
        // Runs after all findViewById calls, because every case writes to the bound view fields.
        setDialogType();
        // The Know button calls onCancel directly, while the confirm button goes through
        // SingleClickWrapper.
        mKnowButton.setOnClickListener(v -> onKnowClick());
        mConfirmButton.setOnClickListener(new SingleClickWrapper(v -> onConfirmClick()));
        setCustomScrollContentView(view);
        // Back presses and outside touches do not close the dialog, so the callback hears about
        // every close that goes through the buttons or the title close.
        setCancelable(false);
        // A title close is reported to the callback the same way as Know, as onCancel.
        setTitleCloseButton((dialog, which) -> onCloseClick());
    }

    private void onKnowClick() {
        onCancel();
    }


    private void onConfirmClick() {
        onConfirm();
    }

    private void onCloseClick() {
        onCancel();
    }

    /**
     * Dismisses before calling back. The null check only guards against a null callback, since the
     * constructor stores whatever it is given.
     */
    private void onCancel() {
        dismiss();
        if (mDialogCallback != null) {
            mDialogCallback.onCancel();
        }
    }

    private void onConfirm() {
        dismiss();
        if (mDialogCallback != null) {
            mDialogCallback.onConfirm();
        }
    }

    /**
     * 设置显示类型
     */
    public void setDialogType() {
        // Each case sets the header icon, the guide title, either the risk title or the risk
        // content, the tips line, and exactly one of Confirm or Know. For example,
        // NO_PAY_NO_DOCUMENTS_NO_UPLOAD hides the risk title, shows the content formatted with 3
        // and 5, hides the tips, and shows only Confirm. Any unlisted type leaves the layout as
        // inflated.
        switch (dialogType) {
            // The first four cases share the title, icon, visible risk title and tips formatted
            // with "3-5". The HAVE_DOCUMENTS types show Know only, and the NO_UPLOAD types show
            // Confirm only.
            case IN_PAY_HAVE_DOCUMENTS:
                setTitle(getActivity().getString(R.string.petalpay_add_card_success));
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                mGuideDialogTitle.setVisibility(View.GONE);
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setVisibility(View.GONE);
                mRiskWarningDialogTitle.setText(R.string.petalpay_edd_risk_warning_pay_title_hint);
                mReviewTips.setVisibility(View.VISIBLE);
                mReviewTips.setText(getActivity().getString(R.string.petalpay_edd_sign_security_review_tips_hint, THREE_TO_FIVE_DAYS));
                mConfirmButton.setVisibility(View.GONE);
                mKnowButton.setVisibility(View.VISIBLE);
                break;
            case IN_PAY_NO_DOCUMENTS_NO_UPLOAD:
                setTitle(getActivity().getString(R.string.petalpay_add_card_success));
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                mGuideDialogTitle.setVisibility(View.GONE);
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setVisibility(View.GONE);
                mRiskWarningDialogTitle.setText(R.string.petalpay_edd_risk_warning_title_hint);
                mReviewTips.setVisibility(View.VISIBLE);
                mReviewTips.setText(getActivity().getString(R.string.petalpay_edd_review_tips_hint, THREE_TO_FIVE_DAYS));
                mConfirmButton.setVisibility(View.VISIBLE);
                mKnowButton.setVisibility(View.GONE);
                break;
            case IN_SIGN_NO_DOCUMENTS_NO_UPLOAD:
                setTitle(getActivity().getString(R.string.petalpay_add_card_success));
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                mGuideDialogTitle.setVisibility(View.GONE);
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setVisibility(View.GONE);
                mRiskWarningDialogTitle.setText(R.string.petalpay_edd_risk_warning_sign_title_hint);
                mReviewTips.setVisibility(View.VISIBLE);
                mReviewTips.setText(getActivity().getString(R.string.petalpay_edd_review_tips_hint, THREE_TO_FIVE_DAYS));
                mConfirmButton.setVisibility(View.VISIBLE);
                mKnowButton.setVisibility(View.GONE);
                break;
            case NO_PAY_HAVE_DOCUMENTS:
                setTitle(getActivity().getString(R.string.petalpay_add_card_success));
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                mGuideDialogTitle.setVisibility(View.GONE);
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setVisibility(View.GONE);
                mRiskWarningDialogTitle.setText(R.string.petalpay_edd_dialog_system_detected_risk_hint);
                mReviewTips.setVisibility(View.VISIBLE);
                mReviewTips.setText(getActivity().getString(R.string.petalpay_edd_sign_security_review_tips_hint, THREE_TO_FIVE_DAYS));
                mConfirmButton.setVisibility(View.GONE);
                mKnowButton.setVisibility(View.VISIBLE);
                break;
            case NO_PAY_NO_DOCUMENTS_NO_UPLOAD:
                setTitle(getActivity().getString(R.string.petalpay_add_card_success));
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                // Unlike the earlier cases, this one does not hide the guide title, so it keeps
                // its inflated visibility.
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.GONE);
                mRiskWarningDialogContent.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setText(getActivity().getString(
                        R.string.petalpay_edd_security_review_tips_hint, THREE_WORKING_DAYS, FIVE_WORKING_DAYS));
                mReviewTips.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.VISIBLE);
                mKnowButton.setVisibility(View.GONE);
                break;
            // This case and ACCOUNT_AND_SAFETY_NO_PAY_NO_DOCUMENTS_NO_UPLOAD never call setTitle,
            // so the title stays as the base dialog sets it.
            case NO_PAY_NO_DOCUMENTS_NO_UPLOAD_NO_ADD_CARD:
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.GONE);
                mRiskWarningDialogContent.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setText(getActivity().getString(
                        R.string.petalpay_edd_security_review_tips_hint, THREE_WORKING_DAYS, FIVE_WORKING_DAYS));
                mReviewTips.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.VISIBLE);
                mKnowButton.setVisibility(View.GONE);
                break;
            case UNDER_REVIEW_DOCUMENTS_UPLOADED:
                // The two under-review cases clear the title and switch the icon to the countdown
                // drawable.
                setTitle("");
                mNormalHeaderImg.setImageResource(R.drawable.petal_count_down);
                mGuideDialogTitle.setText(R.string.petalpay_edd_under_review);
                mRiskWarningDialogTitle.setVisibility(View.GONE);
                mRiskWarningDialogContent.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setText(getActivity().getString(R.string.petalpay_edd_uploaded_under_review,
                        THREE_WORKING_DAYS, FIVE_WORKING_DAYS));
                mReviewTips.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.GONE);
                mKnowButton.setVisibility(View.VISIBLE);
                break;
            case ACCOUNT_AND_SAFETY_NO_PAY_NO_DOCUMENTS_NO_UPLOAD:
                mNormalHeaderImg.setImageResource(R.drawable.petal_transaction_restrict_icon);
                mGuideDialogTitle.setText(R.string.petalpay_edd_upload_image_title_hint);
                mRiskWarningDialogTitle.setVisibility(View.GONE);
                mRiskWarningDialogContent.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setText(getActivity().getString(
                        R.string.petalpay_edd_account_and_safety_upload_tip, THREE_WORKING_DAYS, FIVE_WORKING_DAYS));
                mReviewTips.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.VISIBLE);
                mKnowButton.setVisibility(View.GONE);
                break;
            // Same layout as UNDER_REVIEW_DOCUMENTS_UPLOADED, but its text takes the single "3-5"
            // argument instead of the two integers.
            case UNDER_REVIEW_JUST_DOCUMENTS_UPLOAD:
                setTitle("");
                mNormalHeaderImg.setImageResource(R.drawable.petal_count_down);
                mGuideDialogTitle.setText(R.string.petalpay_edd_under_review);
                mRiskWarningDialogTitle.setVisibility(View.GONE);
                mRiskWarningDialogContent.setVisibility(View.VISIBLE);
                mRiskWarningDialogContent.setText(getActivity().getString(R.string.petalpay_edd_just_upload_under_review,
                        THREE_TO_FIVE_DAYS));
                mReviewTips.setVisibility(View.GONE);
                mConfirmButton.setVisibility(View.GONE);
                mKnowButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * This class calls only onConfirm and onCancel. The two default methods do nothing unless an
     * implementer overrides them and invokes them elsewhere.
     */
    public interface DialogCallback {
        /**
         * 确认
         */
        void onConfirm();

        /**
         * 取消
         */
        void onCancel();

        /**
         * 勾选状态改变回调
         *
         * @param checked 状态
         */
        default void onCheckedChange(boolean checked) {
        }

        /**
         * 不再引导回调
         */
        default void onNoGuide() {
        }
    }
}
