/*
 * Shows a confirmation dialog before a face-liveness check and reports the user's choice through
 * DialogCallback. The constructor stores the activity, entity and callback, then runs initView,
 * initData and initEvent in that order, because initData writes into the views that initView looks
 * up. initView picks an elder-mode or normal layout, and initData fills the tip text, the optional
 * agreement link, the optional reset-password button and the confirm label from a GarraDorEntity.
 * Confirm dismisses the dialog and asks for camera permission before reporting, while cancel and
 * reset report first and then dismiss.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.permission.PetalPayPermissionsManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * 自定义人脸验证Dialog
 *
 */
public class GarraDorDialog extends PetalPayDialog {

    /**
     * Key handed, together with the properties file name, to the agreement-page launcher in
     * jumpBiometricAgreementPage.
     */
    private static final String URL_BIOMETRIC_PROTOCOLS = "URL_BIOMETRIC_PROTOCOLS";

    /**
     * When the entity's face channel equals this value, getTipsContent picks the register-specific
     * tip strings.
     */
    public static final String ALIVE_FACE_CHANNEL = "Register_ResetPwd";

    private static final String TAG = "GarraDorDialog";

    /**
     * 用户同意人脸验证并去验证
     */
    private static final String CONFIRM_ACTION = "action_face_live_confirm";

    /**
     * onCancel receives one of these reason strings; the handlers in this class send only
     * CANCEL_CLICK and CANCEL_GRANT_PERMISSION.
     */
    public interface DialogCallback {
        /**
         * 因点击取消按钮而取消
         */
        String CANCEL_CLICK = "clickCancel";

        /**
         * 因未授权相机权限而取消
         */
        String CANCEL_GRANT_PERMISSION = "permissionCancel";
        /**
         * 弹框被取消(设备不支持人脸)
         */
        String CANCEL_STATUS_NOT_SUPPORT = "statusNotSupport";
        /**
         * 取消重试弹窗
         */
        String CANCEL_RETRY_DIALOG = "cancelRetryDialog";

        /**
         * Runs only after a confirm click and a granted camera permission; by then the dialog has
         * already been dismissed.
         */
        void onConfirm();

        void onCancel(String cancelDes);
        /**
         * Runs when the reset-password button is clicked, before the dialog is dismissed.
         */
        void onResetPwd();
    }

    private final DialogCallback mDialogCallback;

    /**
     * Taken from the entity first; if empty, initData falls back to the masked name from the
     * account manager, and it can still end up empty.
     */
    private String mRealName;

    private final GarraDorEntity mGarraDorEntity;

    private final Context mContext;

    private TextView mCancelImageView;

    private TextView mPositiveTextView;

    private TextView mTextViewContent;

    private TextView mAgreementContext;

    private String mBiTransactionId;

    /**
     * Selects the freeze-related tip strings in getTipsContent for channels other than the two
     * named ones.
     */
    private boolean mUnFreezeFlag = false;

    private String mFaceChannel;

    private TextView mResetPassword;

    /**
     * Controls both whether the agreement link is shown and which confirm label getPositiveText
     * returns.
     */
    private boolean mShowBiometricAgreement;

    /**
     * 构造器
     *
     * @param activity        context
     * @param garraDorEntity 用户相关信息
     * @param callback        回调监听
     */
    public GarraDorDialog(@NonNull Activity activity, @NonNull GarraDorEntity garraDorEntity,
                            @NonNull DialogCallback callback) {
        super(activity, TAG);
        mContext = activity;
        mDialogCallback = callback;
        mGarraDorEntity = garraDorEntity;
        // This must run last, because initData reads mGarraDorEntity and the click handlers use
        // mDialogCallback.
        init();
    }

    private void init() {
        initView();
        initData();
        initEvent();
    }

    /**
     * Both layouts must define every id looked up here, because the results are used later without
     * null checks.
     */
    private void initView() {
        View dialogView = null;
        if (UITool.isElderMode()) {
            dialogView = View.inflate(getActivity(), R.layout.petalpay_live_detect_dialog_elder, null);
        } else {
            dialogView = View.inflate(getActivity(), R.layout.petalpay_live_detect_dialog, null);
        }
        mCancelImageView = dialogView.findViewById(R.id.dialog_cancel);
        mPositiveTextView = dialogView.findViewById(R.id.dialog_positive_emphasize);
        mAgreementContext = dialogView.findViewById(R.id.dialog_agreement_context);
        mTextViewContent = dialogView.findViewById(R.id.dialog_content);
        mResetPassword = dialogView.findViewById(R.id.dialog_reset_password);
        setCustomContentView(dialogView);
        initElderConfig();
    }

    private void initElderConfig() {
        if (!UITool.isElderMode()) {
            return;
        }
        UIUtil.setElderModeLimitTwoFontTextView(mAgreementContext, 12);
    }

    /**
     * Formats the contract title into the read-agreement sentence, then makes the text clickable
     * from the first occurrence of the title to the end of the string. With "Read and agree to
     * <title>." the span covers "<title>." including the trailing punctuation. The outer string
     * must contain the title verbatim; otherwise indexOf gives -1 as the span start.
     */
    private SpannableString getAgreementSpannable() {
        String userAgreementText = mContext.getString(R.string.petalpay_biometric_agreement_contract);
        String agreementTextResult = mContext.getString(R.string.petalpay_agreement_read_content, userAgreementText);
        int start;
        int end;
        SpannableString spanAgreementText = new SpannableString(agreementTextResult);
        start = agreementTextResult.indexOf(userAgreementText);
        end = agreementTextResult.length();
        //设置部分文字点击事件
        ClickableSpan clickAgreementSpanner = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                LogPetalPay.info(TAG, "getAgreementSpannable, ClickableSpan click");
                //不允许快速点击
                if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                    LogPetalPay.warn(TAG, "initAgreementView, onClick isFastDoubleClick", false);
                    return;
                }
                jumpBiometricAgreementPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(mContext.getResources()
                        .getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        };
        spanAgreementText.setSpan(clickAgreementSpanner, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanAgreementText;
    }

    private String getPositiveText() {
        String result;
        if (mShowBiometricAgreement) {
            result = mContext.getString(R.string.petalpay_face_live_detect_agreement_confirm2);
        } else {
            result = mContext.getString(R.string.petalpay_api_face_go_verify);
        }
        return result;
    }

    /**
     * A non-empty detect hint from the entity always wins. Otherwise the text starts as the
     * no-real-name default and is replaced based on channel, name and freeze state. For example,
     * with the register channel and name "A**", the result is the register string formatted with
     * "(A**)". With the real-name query channel and an empty name, the default is kept. The same
     * happens for other channels when the name is empty and the unfreeze flag is false.
     */
    private String getTipsContent() {
        String result;
        if (!TextUtils.isEmpty(mGarraDorEntity.getDetectHint())) {
            result = mGarraDorEntity.getDetectHint();
        } else {
            result = mContext.getString(com.huawei.petalpay.userapi.R.string.petalpay_api_face_no_real_name_keep_info);
            if (TextUtils.equals(mFaceChannel, "Query_person_account_method_real_name")) {
                if (!TextUtils.isEmpty(mRealName)) {
                    result = mContext.getString(
                        com.huawei.petalpay.userapi.R.string.petalpay_api_face_real_name, "(" + mRealName + ")");
                }
            } else if (TextUtils.equals(mFaceChannel, ALIVE_FACE_CHANNEL)) {
                if (TextUtils.isEmpty(mRealName)) {
                    result = mContext.getString(
                        com.huawei.petalpay.userapi.R.string.petalpay_api_face_no_real_name_for_register_keep_info);
                } else {
                    result = mContext.getString(
                        com.huawei.petalpay.userapi.R.string.petalpay_api_face_real_name_for_register_keep_info,
                        "(" + mRealName + ")");
                }
            } else if (TextUtils.isEmpty(mRealName)) {
                if (mUnFreezeFlag) {
                    result = mContext.getString(
                        com.huawei.petalpay.userapi.R.string.petalpay_api_face_no_real_name_freeze_new_keep_info);
                }
            } else {
                if (mUnFreezeFlag) {
                    // A freeze reason of "RULE" selects the long-term-no-deal string from this
                    // module's resources; any other reason uses the generic freeze string.
                    if ("RULE".equals(mGarraDorEntity.getFreezeReason())) {
                        result = mContext.getString(R.string.petalpay_api_face_real_name_freeze_long_term_no_deal_keep_info,
                            "(" + mRealName + ")");
                    } else {
                        result = mContext.getString(
                            com.huawei.petalpay.userapi.R.string.petalpay_api_face_real_name_freeze_new_keep_info,
                            "(" + mRealName + ")");
                    }
                } else {
                    result = mContext.getString(com.huawei.petalpay.userapi.R.string.petalpay_api_face_real_name_keep_info,
                        "(" + mRealName + ")");
                }
            }

        }

        return result;
    }

    /**
     * Copies the entity fields into members before getTipsContent runs, because that method reads
     * mRealName, mFaceChannel and mUnFreezeFlag.
     */
    private void initData() {
        mRealName = mGarraDorEntity.getRealName();
        mUnFreezeFlag = mGarraDorEntity.isUnFreezeFlag();
        mBiTransactionId = mGarraDorEntity.getBiTransactionId();
        mFaceChannel = mGarraDorEntity.getFaceChannel();
        mShowBiometricAgreement = mGarraDorEntity.isNeedShowBiometricAgreement();
        if (TextUtils.isEmpty(mRealName)) {
            // 尝试通过其他途径获取脱敏的真实姓名
            mRealName = PetalPayAccountManager.getInstance(getActivity()).getMaskRealNameByAnyWay();
        }
        mTextViewContent.setText(getTipsContent());

        if (mShowBiometricAgreement) {
            mAgreementContext.setText(getAgreementSpannable());
            // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the
            // agreement text would not respond.
            mAgreementContext.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementContext.setVisibility(View.VISIBLE);
        }
        // These calls only switch views to visible, so their hidden state depends on the layout
        // defaults.
        if (mGarraDorEntity.isNeedShowResetPwd()) {
            mResetPassword.setVisibility(View.VISIBLE);
        }
        mPositiveTextView.setText(getPositiveText());
        // Turns off normal cancelling, so the dialog is closed through its buttons.
        setCancelable(false);
    }

    private void jumpBiometricAgreementPage() {
        // Passes the agreement title string, not an activity name, despite the variable name.
        String launchActivity = mContext.getString(R.string.petalpay_biometric_agreement_contract);
        WalletLicenseWrapper.startPetalPayAgreementPage(mContext, launchActivity, "agreement_constants.properties",
                URL_BIOMETRIC_PROTOCOLS);
    }

    /**
     * Every button goes through SingleClickWrapper so that repeated taps are filtered before the
     * handlers below run.
     */
    private void initEvent() {
        mPositiveTextView.setOnClickListener(new SingleClickWrapper(v -> onConfirm()));
        mCancelImageView.setOnClickListener(new SingleClickWrapper(v -> onCancel()));
        mResetPassword.setOnClickListener(new SingleClickWrapper(v -> resetPassword()));
    }

    /**
     * Dismisses first, then requests the camera permission asynchronously; the callback is told
     * only once the result arrives, with a denial reported as CANCEL_GRANT_PERMISSION.
     */
    private void onConfirm() {
        dismiss();
        PetalPayPermissionsManager.getInstance().simpleRequestPermission(getActivity(), Manifest.permission.CAMERA, result -> {
            if (result) {
                mDialogCallback.onConfirm();
            } else {
                mDialogCallback.onCancel(DialogCallback.CANCEL_GRANT_PERMISSION);
            }
        });
    }

    /**
     * Reports before dismissing, the reverse of the order in onConfirm.
     */
    private void onCancel() {
        mDialogCallback.onCancel(DialogCallback.CANCEL_CLICK);
        dismiss();
    }

    private void resetPassword() {
        LogPetalPay.info(TAG, "click reset password");
        mDialogCallback.onResetPwd();
        dismiss();
    }
}
