/*
 * Shows a non-cancelable dialog that asks the user to turn on biometric verification and reports
 * the choice through a DialogCallback. The constructor does all the setup: it inflates one of four
 * layouts, binds the views, and, if the agreement is not signed yet, adds a clickable agreement
 * link that opens an agreement page. Because of that, setters such as setConfirmDesc and
 * setTitleDesc act on views that already exist. Confirm, the title close button and a back-key
 * press each call the matching callback method and then dismiss. show records lifecycle reporting
 * with the business type held at that moment, so setBusinessType should come before show.
 */
package com.huawei.petalpay.usercommon.base.popwindow;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportContext;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportEvent;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SingleClickWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayDialog;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.LinkedHashMap;

/**
 * guide open biometric dialog
 */
public class CommonGuideOpenBiologyDialog extends PetalPayDialog {
    /**
     * Besides logging, this tag is passed to the superclass constructor and used as the page name
     * for lifecycle reporting in show.
     */
    private static final String TAG = "CommonGuideOpenBiologyDialog";

    /**
     * This key goes with the properties file name to the agreement page launcher, which uses them
     * to choose which agreement to load.
     */
    private static final String URL_BIOMETRIC_PROTOCOLS = "URL_BIOMETRIC_PROTOCOLS";

    private LinearLayout mResultLayout;

    private HwTextView mTitleTv;

    private HwTextView mDesTv;

    private HwImageView mImageView;

    private Button mConfirmButton;
    private HwTextView mCancelBtn;
    private HwTextView mAgreementDes;

    /**
     * Held in addition to getActivity() and used for strings, drawables, colors and launching the
     * agreement page; the ReportContext annotation marks it for the reporting framework.
     */
    @ReportContext
    private Activity mActivity;

    private final DialogCallback mDialogCallback;

    private String mScene;
    private String mBusinessType;
    /**
     * Decides whether the agreement link appears in initAgreementView and which text the confirm
     * button starts with.
     */
    private final boolean mIsSign;

    /**
     * constructor of CommonGuideOpenBiologyDialog
     *
     * @param activity       activity
     * @param dialogCallback dialog callback
     * @param isReSet        reset or not
     * @param scene          Entry
     * @param isSign         whether the biometric agreement is already signed
     * @param listener       listener
     */
    public CommonGuideOpenBiologyDialog(@NonNull Activity activity, @NonNull DialogCallback dialogCallback,
            boolean isReSet, String scene, boolean isSign, ConfigChangeListener listener) {
        super(activity, TAG, isReSet, listener);
        mActivity = activity;
        mDialogCallback = dialogCallback;
        mScene = scene;
        mIsSign = isSign;
        // Runs after every field is assigned, because initView reads mScene and mIsSign.
        init();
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
     * Setting the Standard Description of the Confirm Button
     *
     * @param descResId Standard Resource Description of the Reminder Button
     */
    public void setConfirmDesc(int descResId) {
        // No confirmation button is displayed if the resource id is not positive.
        if (descResId > 0) {
            mConfirmButton.setText(descResId);
        } else {
            // When the button is hidden, the close button and the back key are the only ways to
            // leave, and both lead to onCancel.
            mConfirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * Set the text
     *
     * @param titleDesc text
     */
    public void setTitleDesc(String titleDesc) {
        // An empty or null title hides the whole result layout, not just the title text.
        if (TextUtils.isEmpty(titleDesc)) {
            mResultLayout.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(titleDesc);
            mTitleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the layout from elder mode and orientation; for example, elder mode on a landscape
     * screen gives the land_dialog_elder layout.
     */
    private int getResourceLayoutID() {
        int resLayoutId;
        if (UITool.isElderMode()) {
            if (UIUtil.isVerticalScreen(mActivity)) {
                resLayoutId = R.layout.petalpay_common_guid_open_biology_dialog_elder;
            } else {
                resLayoutId = R.layout.petalpay_common_guid_open_biology_land_dialog_elder;
            }
        } else {
            if (UIUtil.isVerticalScreen(mActivity)) {
                resLayoutId = R.layout.petalpay_common_guid_open_biology_dialog;
            } else {
                resLayoutId = R.layout.petalpay_common_guid_open_biology_land_dialog;
            }
        }
        return resLayoutId;
    }

    private void initEvent() {
        // SingleClickWrapper filters out repeated taps, so onConfirm and the callback are not
        // fired twice.
        mConfirmButton.setOnClickListener(new SingleClickWrapper(view -> onConfirm()));
        setTitleCloseButton((dialogInterface, i) -> onCancel());
        setOnKeyListener((dialog, keyCode, event) -> {
            // Only the ACTION_DOWN of back is consumed and turned into onCancel; other keys and
            // back's ACTION_UP return false and go to default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onCancel();
                    return true;
                }
            }
            return false;
        });
    }

    private void initAgreementView() {
        // For a signed agreement nothing is changed here, so the agreement view keeps whatever
        // visibility the layout gives it.
        if (!mIsSign) {
            LogPetalPay.info(TAG, "initView, not sign.");
            String biometric = getActivity().getString(R.string.petalpay_biometric_agreement_contract);
            String allAgreement = getActivity().getString(R.string.petalpay_agreement_read_content, biometric);
            SpannableString agreementSpan = getSpannableString(biometric, allAgreement);
            mAgreementDes.setText(agreementSpan);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            mAgreementDes.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementDes.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private SpannableString getSpannableString(String content, String entireContent) {
        SpannableString spannableString = new SpannableString(entireContent);
        // The span covers the first occurrence of content inside entireContent; for example,
        // content "X" in "Read X" gives start 5 and end 6.
        int start = entireContent.indexOf(content);
        int end = start + content.length();

        // Make the selected text clickable, colored and not underlined
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogPetalPay.info(TAG, "initAgreementView, ClickableSpan click");
                // Rapid repeat taps, keyed by the widget id, are ignored so the agreement page
                // opens once.
                if (PetalPayDoubleClickUtil.isDoubleClick(widget.getId())) {
                    LogPetalPay.warn(TAG, "initAgreementView, onClick isFastDoubleClick", false);
                    return;
                }
                jumpBiometricAgreementPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color with no underline, overriding the default link
                // style set by super.
                ds.setColor(mActivity.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void init() {
        initView();
        initEvent();
    }

    private void initView() {
        View inflater = View.inflate(getActivity(), getResourceLayoutID(), null);
        mResultLayout = inflater.findViewById(R.id.petal_payment_successful_ll);
        mTitleTv = inflater.findViewById(R.id.title);
        mDesTv = inflater.findViewById(R.id.petal_pay_guid_open_des);
        mAgreementDes = inflater.findViewById(R.id.petalpay_biometric_agreement_contract);
        // Runs before the confirm button is bound; it touches only the agreement view.
        initAgreementView();
        mConfirmButton = inflater.findViewById(R.id.btn_confirm_open);
        // A signed user sees the plain confirm text, while an unsigned user sees the text for
        // agreeing and confirming.
        mConfirmButton.setText(
                mIsSign ? R.string.petalpay_guid_opne_biology_confirm_des : R.string.petalpay_guid_opne_biology_agree_confirm_des2);
        mImageView = inflater.findViewById(R.id.petal_pay_guid_open_iv);
        // Only the face scene replaces the description and image; every other scene, null
        // included, keeps the layout's defaults.
        if (TextUtils.equals("guide_face_open_type", mScene)) {
            LogPetalPay.info(TAG, "initData, openType is face");
            mDesTv.setText(mActivity.getString(R.string.petalpay_guid_opne_face_biology_des));
            mImageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.petal_guide_open_face_logo));
        }

        // Touching outside and the default back behavior cannot dismiss the dialog; back is
        // handled by the key listener set in initEvent.
        setCancelable(false);

        // In elder mode the agreement text always gets a font limit, and in landscape the title,
        // cancel and confirm texts get limits as well.
        if (UITool.isElderMode()) {
            UIUtil.setElderModeLimitTwoFontTextView(mAgreementDes, 10.0f);

            if (!UIUtil.isVerticalScreen(getActivity())) {
                UIUtil.setElderModeLimitTwoFontTextView(mTitleTv, 20.0f);
                UIUtil.setElderModeLimitTwoFontTextView(mCancelBtn, 14.0f);
                UIUtil.setElderModeLimitTwoFontTextView(mConfirmButton, 16.0f);
            }
        }

        this.setCustomContentView(inflater);
    }

    /**
     * The annotation reports this event each time the agreement link opens the page.
     */
    @ReportEvent(event = "action_pay_setting_click_biometric_protocols")
    private void jumpBiometricAgreementPage() {
        String title = mActivity.getString(R.string.petalpay_biometric_agreement_contract);
        WalletLicenseWrapper.startPetalPayAgreementPage(mActivity, title,
                "agreement_constants.properties", URL_BIOMETRIC_PROTOCOLS);
    }

    private void onConfirm() {
        // The callback runs before dismiss, so a caller sees the dialog still showing while it
        // handles the choice.
        mDialogCallback.onContinueGuideSettings();
        dismiss();
    }

    private void onCancel() {
        mDialogCallback.onCancel();
        dismiss();
    }

    @Override
    public void show() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        MapUtil.putOptional(hashMap, "businessType", mBusinessType);
        // A fresh map is built on every show, so the reported business type is whatever was set
        // last.
        CustomReport.observeLifeCycle(hwDialogInterface, TAG, hashMap);
        super.show();
    }

    /**
     * dialog callback interface
     */
    public interface DialogCallback {
        /**
         * continue with the guide settings
         */
        void onContinueGuideSettings();

        /**
         * dialog cancelled
         */
        void onCancel();
    }
}
