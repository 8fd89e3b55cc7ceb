/*
 * Abstract base fragment that drives an hbm agreement / follow area (a checkbox, a linked hint
 * text and their layout) through an HbmServicePresenter and the HbmView callbacks. onStart checks
 * support and starts an availability check. setButtonEnabled(true) then asks for the agreement
 * state, and showCode renders that state and stores it in agreementState, which
 * performPendingAction later reads to enable the agreement or follow the public account. Follow
 * results are written per bank to HuaweiCardSPUtil under "hcard_pub_follow_state" and
 * "hbm_check_state". Subclasses learn whether the area is shown, and why not, through
 * onFollowStateChanged. bindViews must run before onStart, and UI changes from callbacks are
 * posted with runOnUiThread.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.HbmServicePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.HbmView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.logic.down.BaseCommonContext;

public abstract class BaseHbmViewFragment extends WalletBaseFragment implements HbmView {
    public static final String BASE_HBM_VIEW_TAG = "BaseHbmViewActivity";

    /**
     * Reason codes handed to onFollowStateChanged when the area is hidden; an empty string is
     * passed when it is shown or hidden without a specific reason.
     */
    public static final String HBM_REASON_NOT_SUPPORT = "hbm_reason_not_support";

    public static final String HBM_REASON_NOT_AVAILABLE = "hbm_reason_not_available";

    public static final String HBM_REASON_HAS_FOLLOWED = "hbm_reason_has_followed";

    public static final String HBM_REASON_STATE_ERROR = "hbm_reason_state_error";

    public HwCheckBox privacyCheckBox;

    public TextView privacyTextView;

    public LinearLayout agreementLayout;

    public HbmServicePresenter presenter;

    /**
     * -1 means no state has been received yet; performPendingAction only logs a warning for it,
     * and showCode overwrites it.
     */
    public int agreementState = -1;

    /**
     * Set once an availability check has been started; together with a checked checkbox it makes
     * onStart skip reloading.
     */
    public boolean dataLoaded = false;

    /**
     * Updates hbm agreement.
     *
     * @param agreementState 0 or 2 shows the agreement layout, 1 queries the followed public account.
     */
    public final void refreshAgreementState(int agreementState) {
        // Without an attached context and activity, neither resources nor views can be used
        // safely, so nothing is updated.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        // The two link texts are formatted into the hint template and then searched for again in
        // buildAgreementSpan to place the clickable spans.
        final String replace1 = getResources().getString(R.string.huaweicard_opencard_hbm_user_agreement_hint_param1);
        final String replace2 = getResources().getString(R.string.huaweicard_opencard_hbm_user_agreement_hint_param2);
        String hint = getResources().getString(R.string.huaweicard_opencard_hbm_user_agreement_hint1, replace1, replace2);
        // States 0 and 2 are handled identically: show the area, report it shown, uncheck the box,
        // show the linked hint and reset this bank's stored check flag to false.
        if (agreementState == 0) {
            agreementLayout.setVisibility(View.VISIBLE);
            onFollowStateChanged(true, "");
            privacyCheckBox.setChecked(false);
            privacyTextView.setText(buildAgreementSpan(hint, replace1, replace2));
            // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
            // highlight suppresses the pressed background on the link.
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setHighlightColor(Color.TRANSPARENT);
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putBooleanMultiBank("hbm_check_state", false, bankId);
        } else if (agreementState == 1) {
            if (this.presenter == null) {
                return;
            }
            // State 1 asks the presenter whether the public account, read from the system property
            // with an empty default, is already followed; the answer comes back through the
            // HbmView callbacks.
            this.presenter.queryFollowedPubs(
                WalletSystemProperties.getInstance().getProperty("HUAWEI_CARD_HBM_PUB_ID", ""));
        } else if (agreementState == 2) {
            agreementLayout.setVisibility(View.VISIBLE);
            onFollowStateChanged(true, "");
            privacyCheckBox.setChecked(false);
            privacyTextView.setText(buildAgreementSpan(hint, replace1, replace2));
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
            privacyTextView.setHighlightColor(Color.TRANSPARENT);
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .putBooleanMultiBank("hbm_check_state", false, bankId);
        } else {
            // Any other value, including -1, hides the area.
            agreementLayout.setVisibility(View.GONE);
            onFollowStateChanged(false, "");
            LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "the state is not corret", false);
        }
    }

    /**
     * Returns null when either link text is not found in the hint or the activity is gone. Only
     * the first occurrence of each is linked; e.g. hint "Read Terms and Privacy" gives "Terms"
     * 5..10 and "Privacy" 15..22.
     */
    private SpannableString buildAgreementSpan(String hint, String replace1, String replace2) {
        if (!hint.contains(replace1) || !hint.contains(replace2)) {
            return null;
        }

        int positionStartOne = hint.indexOf(replace1);
        int positionEndOne = positionStartOne + replace1.length();
        int positionStartTwo = hint.indexOf(replace2);
        int positionEndTwo = positionStartTwo + replace2.length();

        SpannableString spannableString = new SpannableString(hint);
        Context context = getActivity();
        if (context == null) {
            return null;
        }

        EmuiClickableSpan emuiClickableSpan1 = new EmuiClickableSpan(context, s -> {
            onAgreementClick(s);
        }, getResources().getColor(R.color.wallet_revision_theme_color));

        EmuiClickableSpan emuiClickableSpan2 = new EmuiClickableSpan(context, s -> {
            onPrivacyClick(s);
        }, getResources().getColor(R.color.wallet_revision_theme_color));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the link.
        spannableString.setSpan(emuiClickableSpan1, positionStartOne, positionEndOne,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(emuiClickableSpan2, positionStartTwo, positionEndTwo,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void setButtonEnabled(final boolean result) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "checkHbmAvailableSuccess", false);

        if (agreementLayout == null) {
            return;
        }

        if (result && presenter != null) {
            presenter.queryAgreementState();
        }

        // Hides the layout when hbm is not available.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!result) {
                    agreementLayout.setVisibility(View.GONE);
                    onFollowStateChanged(false, HBM_REASON_NOT_AVAILABLE);
                }
            }
        });
    }

    @Override
    public void showTip(String errorCode, String errorStr) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "checkHbmAvailableFailed:" + errorCode + ":" + errorStr, false);

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agreementLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showCode(final int value) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "getHbmAgreementStateSuccess:" + value, false);

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshAgreement(BaseHbmViewFragment.this, value);
                storeAgreementState(BaseHbmViewFragment.this, value);
            }
        });
    }

    @Override
    public void showErrorDialog(String errorCode, String errorStr) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "getHbmAgreementStateFailed:" + errorCode + ":" + errorStr, false);

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agreementLayout.setVisibility(View.GONE);
                onFollowStateChanged(false, HBM_REASON_STATE_ERROR);
            }
        });
    }

    @Override
    public void showStep(int stepCode) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "enableHbmAgreementSuccess", false);
    }

    @Override
    public void showRetry(int retryCode) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "enableChannelSuccess", false);
    }

    @Override
    public void showDialogInfo(String code, String message, int channelId) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "enableChannelFailed:" + code + ":" + message, false);
    }

    @Override
    public void showFailure(String code, String message, int channelId) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "enableHbmAgreementFailed:" + code + ":" + message, false);
    }

    @Override
    public void showErrorCode(int pubCode) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "followPubSuccess", false);

        if (getActivity() == null) {
            return;
        }

        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putStringMultiBank("hcard_pub_follow_state",
            "1", bankId);
    }

    @Override
    public void showStatusDialog(String code, String message, int pubCode) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "followPubFailed:" + code + ":" + message, false);
    }

    @Override
    public void showMessage(String code, String message) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "unFollowPubFailed:" + code + ":" + message, false);
    }

    @Override
    public void hideLoading() {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "unFollowPubSuccess", false);
    }

    @Override
    public void setLoading(final boolean followed) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "queryFollowPubSuccess:" + followed, false);

        if (followed) {
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putStringMultiBank("hcard_pub_follow_state",
                "2", bankId);
        } else {
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putStringMultiBank("hcard_pub_follow_state",
                "0", bankId);
        }

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already followed hides the area. Otherwise it is shown with the follow hint and
                // the box pre-checked, while the stored check flag is still reset to false.
                if (followed) {
                    agreementLayout.setVisibility(View.GONE);
                    onFollowStateChanged(false, HBM_REASON_HAS_FOLLOWED);
                } else {
                    agreementLayout.setVisibility(View.VISIBLE);
                    onFollowStateChanged(true, "");
                    privacyCheckBox.setChecked(true);
                    privacyTextView.setText(getString(R.string.huaweicard_opencard_hbm_follow_hint));
                    HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                        .putBooleanMultiBank("hbm_check_state", false, bankId);
                }
            }
        });
    }

    @Override
    public void showCardInfo(String code, String message) {
        LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "qyeryFollowPubFailed:" + code + ":" + message, false);

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                agreementLayout.setVisibility(View.GONE);
                onFollowStateChanged(false, "");
            }
        });
    }

    /**
     * No-op hook; subclasses override it to react to the area being shown or hidden and the reason
     * code.
     */
    public void onFollowStateChanged(boolean isShow, String reason) {
    }

    /**
     * Static helpers used by the showCode runnable to reach the outer instance; getUserId returns
     * the bank id.
     */
    public static void refreshAgreement(BaseHbmViewFragment hbmViewFragment, int agreementState) {
        hbmViewFragment.refreshAgreementState(agreementState);
    }

    public static int storeAgreementState(BaseHbmViewFragment hbmViewFragment, int agreementState) {
        hbmViewFragment.agreementState = agreementState;
        return hbmViewFragment.agreementState;
    }

    public static String getUserId(BaseHbmViewFragment hbmViewFragment) {
        return hbmViewFragment.bankId;
    }

    /**
     * Acts on the last stored state: 0 and 2 enable the agreement, 1 follows the public account id
     * from the system property, and anything else only logs a warning. Nothing happens without a
     * presenter.
     */
    public void performPendingAction() {
        if (presenter == null) {
            return;
        }

        if (agreementState == 0) {
            presenter.enableHbmAgreement2(1);
        } else if (agreementState == 1) {
            presenter.followPub2(
                WalletSystemProperties.getInstance().getProperty("HUAWEI_CARD_HBM_PUB_ID", ""),
                1);
        } else if (agreementState == 2) {
            presenter.enableHbmAgreement2(1);
        } else {
            LogHuaweiCard.warn(BASE_HBM_VIEW_TAG, "the stateTmp is not correct", false);
        }
    }

    /**
     * Must be given the inflated layout before onStart runs; otherwise agreementLayout stays null
     * and onStart returns early.
     */
    public void bindViews(View view) {
        privacyCheckBox = (HwCheckBox) view.findViewById(R.id.hbm_privacy_checkbox);
        privacyTextView = (TextView) view.findViewById(R.id.tv_hbm_privacy);
        agreementLayout = (LinearLayout) view.findViewById(R.id.layout_user_agreement);
    }

    @HAInstrumented
    public final void onAgreementClick(View view) {
        if (presenter != null) {
            presenter.openUserAgreement(getActivity());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onPrivacyClick(View view) {
        if (presenter != null) {
            presenter.openPrivacyAgreement(getActivity());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new HbmServicePresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (agreementLayout == null) {
            LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "process case has the null scene", false);
            return;
        }

        if (dataLoaded && privacyCheckBox.isChecked()) {
            LogHuaweiCard.info(BASE_HBM_VIEW_TAG, "the user has agree the checkbox and has load data once", false);
            return;
        }

        if (presenter != null) {
            if (presenter.isHbmSupported()) {
                presenter.checkHbmAvailable();
                dataLoaded = true;
            } else {
                onFollowStateChanged(false, HBM_REASON_NOT_SUPPORT);
            }
        }
    }
}
