/*
 * Shows the card customization entry screen, with a card-number option and a card-face option that
 * are each shown or hidden from boolean extras of the launching intent. When number customization
 * is supported, init starts a recommend query right away so a result can be cached before the user
 * taps. The presenter answers through onNumRecommended or onNumRecommendFailed, and hasFirstResult
 * decides whether a callback only caches the result or also navigates. A usable result is saved as
 * JSON in per-bank preferences and leads to either the number-picking screen or the unreachable
 * screen, while errors open a shared result page. The face option hands off to CardGlManger and
 * reports a BI event, and onResume refreshes a red dot on the face label from a per-bank
 * preference flag.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.model.ResultPageInput;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter.CardCustomizationPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;

public class HuaweiCardCustomActivity extends BaseMvpActivity implements CardCustomizationView {
    public static final String TAG = "HuaweiCardCustomActivity";
    /**
     * init reads the literal keys "support_num" and "support_face", which equal these two
     * constants.
     */
    public static final String EXTRA_SUPPORT_NUM = "support_num";
    public static final String EXTRA_SUPPORT_FACE = "support_face";
    /**
     * jumpToFailPage matches both cancellation codes as literals and gives them the cancellation
     * image together with the server message.
     */
    public static final String ERROR_CODE_CARD_CANCELLED = "01024002";
    public static final String ERROR_CODE_ACCOUNT_CANCELLED = "01140101";
    public RelativeLayout numCustomLayout;
    // The first recommend result only preloads; later results answer a user click.
    public boolean hasFirstResult = false;
    public RelativeLayout faceCustomLayout;
    public CardCustomizationPresenterImpl presenter;
    public HwTextView faceCustomText;
    /**
     * Holds the last response passed to onNumRecommended, even when it is null; onNumCustomClick
     * reuses it only when it carries a transaction id.
     */
    public AccountSwitchNumRecommendResponse recommendResponse;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_customization;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        LogHuaweiCard.info(TAG, "onNetworkDisconnected", false);
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_card_custom);
        this.numCustomLayout = (RelativeLayout) findViewById(R.id.cv_card_num_customization);
        this.faceCustomLayout = (RelativeLayout) findViewById(R.id.cv_card_face_customization);
        this.faceCustomText = (HwTextView) findViewById(R.id.huaweicard_card_face_custom);
        this.numCustomLayout.setOnClickListener(view -> onNumCustomClick(view));
        this.faceCustomLayout.setOnClickListener(view -> onFaceCustomClick(view));
        // Visibility comes only from the intent, and a missing extra defaults to false, which
        // hides that option.
        updateSupportViews(new SafeIntent(getIntent()).getBooleanExtra("support_num", false), new SafeIntent(getIntent()).getBooleanExtra("support_face", false));
        // This is the preload. It runs while hasFirstResult is false, so a success only fills
        // recommendResponse and a failure only sets the flag; neither leaves the screen.
        if (getIntent().getBooleanExtra("support_num", false)) {
            this.presenter.recommendAccountNumber();
        }
    }

    @HAInstrumented
    private void onNumCustomClick(View view) {
        // Double taps are dropped before the network check, but the click still reaches the
        // analytics instrumentation at the end.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            BaseLibUtil.showNoNetworkToast(this);
        } else {
            LogHuaweiCard.info(TAG, "onClick card CustomNum", false);
            // A cached result is reused without a new request. It is set only by a successful
            // callback, so after a failed, null or transaction-id-less preload every tap queries again.
            if (this.recommendResponse != null && !TextUtils.isEmpty(this.recommendResponse.getTransactionId())) {
                handleNumRecommendResponse(this.recommendResponse);
            } else {
                // The progress dialog is closed by onNumRecommended or onNumRecommendFailed when
                // the answer arrives.
                showProgress(getString(R.string.huaweicard_card_number_qualification_query));
                this.presenter.recommendAccountNumber();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Routes a recommend result. Without a transaction id it goes to the fail page. Otherwise it
     * saves the whole response and opens the picking screen when isHasRight is true, or the
     * unreachable screen when it is false. The BI event is reported only on this non-fail path,
     * with hasRight sent as "1" or "0".
     */
    public final void handleNumRecommendResponse(AccountSwitchNumRecommendResponse accountSwitchNumRecommendResponse) {
        if (TextUtils.isEmpty(accountSwitchNumRecommendResponse.getTransactionId())) {
            LogHuaweiCard.info(TAG, "AccountSwitchNumRecommendResponse transactionId is null ", false);
            jumpToFailPage(accountSwitchNumRecommendResponse);
            return;
        }
        // The response is saved per bank id so HuaweiCardNumCustomUnReachActivity can rebuild it
        // from the same key, which is why the write happens before either screen starts.
        HuaweiCardSPUtil.getInstance(this).putString("huawei_card_switch_num_recommend_response", new Gson().toJson(accountSwitchNumRecommendResponse), getIntentBankId());
        if (accountSwitchNumRecommendResponse.isHasRight()) {
            SafeIntent safeIntent = new SafeIntent(new Intent(this, HuaweiCardNumCustomActivity.class));
            // The picking screen receives only the transaction id under "transId", not the full
            // response.
            safeIntent.putExtra("transId", accountSwitchNumRecommendResponse.getTransactionId());
            SafeStartActivityUtil.startActivity(this, safeIntent);
        } else {
            SafeStartActivityUtil.startActivity(this, new SafeIntent(new Intent(this, HuaweiCardNumCustomUnReachActivity.class)));
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("hasRight", accountSwitchNumRecommendResponse.isHasRight() ? "1" : "0");
        BusinessBiUtil.reportEvent(this, "huaweicard_customnum_enter_click", getIntentBankId(), linkedHashMap);
    }

    /**
     * Builds a failed result page (isSuccess "-1") under the number-customization head. For the
     * two cancellation codes, the description is the response's error message, falling back to the
     * generic fail text, and the cancellation image is shown. Any other code shows the fail text
     * as the result and the message, with an empty fallback, as the description. A null response,
     * which onNumRecommendFailed may pass, gets only the fail text.
     */
    public final void jumpToFailPage(AccountSwitchNumRecommendResponse accountSwitchNumRecommendResponse) {
        ResultPageInput resultPageInput = new ResultPageInput();
        resultPageInput.setHead(getString(R.string.huaweicard_card_number_custom));
        resultPageInput.setIsSuccess("-1");
        if (accountSwitchNumRecommendResponse != null) {
            if (TextUtils.equals("01024002", accountSwitchNumRecommendResponse.getErrorCode())) {
                resultPageInput.setResultDesc(accountSwitchNumRecommendResponse.getErrorCodeMsg(getString(R.string.huaweicard_card_number_custom_fail)));
                resultPageInput.setCustomImgId(R.drawable.ic_card_cancellation);
            } else if (TextUtils.equals("01140101", accountSwitchNumRecommendResponse.getErrorCode())) {
                resultPageInput.setResultDesc(accountSwitchNumRecommendResponse.getErrorCodeMsg(getString(R.string.huaweicard_card_number_custom_fail)));
                resultPageInput.setCustomImgId(R.drawable.ic_card_cancellation);
            } else {
                resultPageInput.setResult(getString(R.string.huaweicard_card_number_custom_fail));
                resultPageInput.setResultDesc(accountSwitchNumRecommendResponse.getErrorCodeMsg(""));
            }
        } else {
            resultPageInput.setResult(getString(R.string.huaweicard_card_number_custom_fail));
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPage(this, resultPageInput);
    }

    @HAInstrumented
    private void onFaceCustomClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            BaseLibUtil.showNoNetworkToast(this);
        } else {
            // Face customization is handed to CardGlManger with the current bank id, and the BI
            // event is reported after that call.
            CardGlManger.createCardArtFromBank(this, getIntentBankId());
            reportFaceCustomEnter();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Card and account types are read from per-bank preferences and are sent as empty strings when
     * absent.
     */
    public final void reportFaceCustomEnter() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        String str = "huawei_card_type";
        String str2 = "";
        linkedHashMap.put("card_type", HuaweiCardSPUtil.getInstance(getContext()).getString(str, str2, getIntentBankId()));
        linkedHashMap.put("account_type", HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_account_type", str2, getIntentBankId()));
        BusinessBiUtil.reportEvent(this, "huaweicard_customnum_faceRelative_enter", getIntentBankId(), linkedHashMap);
    }

    /**
     * Each flag maps straight to VISIBLE or GONE, so a hidden option takes no layout space.
     */
    public final void showSupportViews(boolean z, boolean z2) {
        if (z) {
            this.numCustomLayout.setVisibility(View.VISIBLE);
        } else {
            this.numCustomLayout.setVisibility(View.GONE);
        }
        if (z2) {
            this.faceCustomLayout.setVisibility(View.VISIBLE);
        } else {
            this.faceCustomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the update when the views are not bound yet or the activity is finishing; posting
     * through runOnUiThread means it can be called from any thread.
     */
    public void updateSupportViews(boolean z, boolean z2) {
        LogHuaweiCard.info(TAG, "isNumSupport " + z + " isFaceSupport " + z2, false);
        if (this.numCustomLayout != null && !isFinishing()) {
            runOnUiThread(() -> showSupportViews(z, z2));
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Creates the presenter only once and registers it; init dereferences presenter, so it
        // must exist by then.
        if (this.presenter == null) {
            this.presenter = new CardCustomizationPresenterImpl(this, this);
        }
        addPresenter(this.presenter);
    }

    @Override
    public void onNumRecommended(AccountSwitchNumRecommendResponse accountSwitchNumRecommendResponse) {
        LogHuaweiCard.info(TAG, "accountSwitchNumRecommendSuccess", false);
        this.recommendResponse = accountSwitchNumRecommendResponse;
        if (this.hasFirstResult) {
            cancelProgress();
            if (accountSwitchNumRecommendResponse != null) {
                handleNumRecommendResponse(accountSwitchNumRecommendResponse);
            } else {
                LogHuaweiCard.info(TAG, "accountSwitchNumRecommendSuccess response is null", false);
            }
        }
        this.hasFirstResult = true;
    }

    @Override
    public void onNumRecommendFailed(AccountSwitchNumRecommendResponse accountSwitchNumRecommendResponse) {
        LogHuaweiCard.info(TAG, "accountSwitchNumRecommendFail", false);
        cancelProgress();
        if (this.hasFirstResult) {
            jumpToFailPage(accountSwitchNumRecommendResponse);
        }
        this.hasFirstResult = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.faceCustomText != null) {
            // The dot flag is keyed by the card art id and defaults to true, so the dot shows
            // until false is stored for this bank.
            updateRedDot(this.faceCustomText, HuaweiCardSPUtil.getInstance(getContext()).getBoolean(CardGlManger.getCardArtId(getContext(), getIntentBankId()), Boolean.TRUE, getIntentBankId()));
        }
    }

    /**
     * Places the red dot on the start side in RTL layouts and on the end side otherwise; false
     * clears all four compound drawables.
     */
    public final void updateRedDot(HwTextView hwTextView, boolean z) {
        if (z) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.simple_dot_red);
            if (HuaweiCardUiUtil.isRtl()) {
                hwTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                hwTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        } else {
            hwTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The check, apply and confirm callbacks and onViewError are left empty on this entry screen.
     */
    @Override
    public void onNumCheckResult(AccountSwitchNumCheckResponse accountSwitchNumCheckResponse) {
    }

    @Override
    public void onNumCheckFailed(AccountSwitchNumCheckResponse accountSwitchNumCheckResponse) {
    }

    @Override
    public void onAccountSwitchApplied(AccountSwitchApplyResponse accountSwitchApplyResponse) {
    }

    @Override
    public void onAccountSwitchApplyFailed(AccountSwitchApplyResponse accountSwitchApplyResponse) {
    }

    @Override
    public void onAccountSwitchConfirmed(AccountSwitchConfirmResponse accountSwitchConfirmResponse) {
    }

    @Override
    public void onAccountSwitchConfirmFailed(AccountSwitchConfirmResponse accountSwitchConfirmResponse) {
    }

    @Override
    public void onViewError(String str) {
    }
}
