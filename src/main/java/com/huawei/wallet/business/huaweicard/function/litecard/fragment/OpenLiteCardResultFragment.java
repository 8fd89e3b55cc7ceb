/*
 * Shows the result page after a lite card is opened and drives what its button does next. It fills
 * the title, description, quota and an optional card preview, then waits for the user query. When
 * the account is active, the button routes to binding a payment service. Otherwise it starts
 * password setup: getUrlPresenter fetches a URL, and the response either opens a web page directly
 * or requires face detection, whose image goes to riskVerifyPresenter, and a passed risk check
 * opens the redirect URL from its extend JSON. Fields set by onActivityIntent and the fetch step
 * are read by later views and callbacks. Several setters forward to a hosting
 * HuaweiMainHolderFragment when one exists.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.fragment;

import android.util.TypedValue;
import com.huawei.wallet.util.SystemBarUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui.BindThirdServiceActivity;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiMainHolderFragment;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ActiveStatusQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveStatusQuery;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * open litecard result fragment
 *
 */
public class OpenLiteCardResultFragment extends WalletBaseFragment implements FaceDetectHelper.FaceDetectResultCallBack,
        HuaweiCardGetUrlView, HCardRiskVerifyView, ActiveStatusQuery.ActiveStatusQueryView
{

    /**
     * Intent extras key for the LiteCardInfo parcelable; finding a non-null value there is what
     * sets isFromRead.
     */
    public static final String LITE_CARD_INFO_KEY = "lite_card_info";
    /**
     * Fragment arguments key for the AccountApplyInfo parcelable, read only when isFromRead is
     * still false after the intent is processed.
     */
    public static final String ACCOUNT_APPLY_KEY = "key_account_apply";

    /**
     * Request code of the face-failure retry dialog; onAlertDialogPositiveClick restarts face
     * detection only for this code.
     */
    public static final int SET_PASSWORD_REQUEST_CODE = 1001;
    public static final String TAG;

    static {
        TAG = "OpenLiteCardResultFragment";
    }

    public ActiveStatusQueryPresenter activeStatusPresenter;

    /**
     * True only when the intent carried a LiteCardInfo. It gates the card preview, the blank area,
     * skipping the margin reset, and whether userTransactionId is sent with the URL fetch.
     */
    public boolean isFromRead = false;

    /**
     * Limit text shown by bindResultText. It comes from LiteCardInfo, else from AccountApplyInfo,
     * else from the stored total limit.
     */
    public String creditLimit;

    /**
     * Auth type from the last URL fetch response; only "FACE" is handled, and the value is passed
     * unchanged to the risk verify request.
     */
    public String authType;

    /**
     * Set from the URL fetch response and sent with the risk verify request; userTransactionId
     * instead comes from the intent and is sent with the URL fetch.
     */
    public String transactionId = "";
    public String userTransactionId = "";

    /**
     * Set to true only when the fetch response demands FACE auth; onFaceDetectSuccess sends the
     * image only while it is true.
     */
    public boolean needAuth = false;

    /**
     * True whenever the intent had any extras, even without a LiteCardInfo.
     */
    public boolean isFirstEnter = false;

    public HCardGetUrlPresenterImpl getUrlPresenter;
    public FaceVerifyPresenter faceVerifyPresenter;
    public HCardRiskVerifyPresenter riskVerifyPresenter;

    public TextView titleText2;
    public TextView descText;
    public HwTextView quotaText;

    public LinearLayout cardLayout;
    public CardGlView cardView;
    public WalletButtonBi openButton;
    public TextView resultDescView;
    /**
     * Assigned in initViews when the parent is a HuaweiMainHolderFragment; when set, the
     * overridden setters forward to it instead of the base fragment.
     */
    public HuaweiMainHolderFragment parentHolderFragment;
    public LiteCardInfo liteCardInfo;
    public AccountApplyInfo accountApplyInfo;

    /**
     * Visible only on a first entry from read that carries a non-empty userTransactionId.
     */
    public LinearLayout blankArea;

    /**
     * First lite account detail from the user query; it stays null until one is found, and while
     * null onExtraFuncClicked takes the password path.
     */
    public HCardBasicDetail basicDetail;

    /**
     * Builds the preview only when isFromRead: bank "LITE", its product id, the stored spell name
     * after decryption and the card image URL, then shows the card layout with a 24 radius.
     * Otherwise the layout's visibility is left as inflated.
     */
    private void showCardPreview() {
        if (isFromRead) {
            cardLayout.setVisibility(View.VISIBLE);
            CardSettings setting = new CardSettings();
            setting.setBankId("LITE");
            setting.setProductId(
                HuaweiCardUiUtil.getProductId("", "LITE"));
            setting.setName(CommonAegisAESManager.getInstance().decrypt(
                HuaweiCardSPUtil.getInstance(requireActivity())
                    .getStringValue("huawei_spell_name", "", "LITE")));
            String url = CardGlManger.getCardImageUrl(requireActivity(),
                    "LITE");
            setting.setCardImageUrl(url);
            cardView.setCardSettings(setting);
            cardView.setContentDescription(
                requireActivity().getString(R.string.huaweicard_title)
                + requireActivity().getString(R.string.huaweicard_card_other_image_read));
            cardView.setCornerRadius(24.0f);
            HuaweiCardUiUtil.initFuncGridLayout(requireActivity(), cardLayout);
        } else {
            LogHuaweiCard.debug(TAG, "not load fragment after applying...", false);
        }
    }

    /**
     * Reads "redirectUrl" from the response's extend JSON. An empty extend, malformed JSON or a
     * missing key (getString throws JSONException) all yield "". For example, an extend of
     * {"redirectUrl":"a"} returns "a".
     */
    private String parseRedirectUrl(RiskVerifyResponse risk) {
        try {
            String extend = risk.getExtend();
            if (TextUtils.isEmpty(extend)) {
                return "";
            }
            JSONObject json = new JSONObject(extend);
            return json.getString("redirectUrl");
        } catch (JSONException e) {
            LogHuaweiCard.error(TAG, "extend JSONException", false);
        }
        return "";
    }

    /**
     * Runs on the UI thread after the user query. It uses the same ACTIVE check as
     * onExtraFuncClicked, so the button label matches the action a click will take, and the button
     * stops waiting here. It then stores and shows the account limit.
     */
    private void updateQueryResult() {
        if (TextUtils.equals(basicDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
            String liteBindPayAlreadTips = getString(R.string.huaweicard_lite_open_success_desc_active);
            descText.setText(liteBindPayAlreadTips);
            openButton.setWaitingEnable(false,
                    getString(R.string.huaweicard_bindpay_title));
            openButton.setText(getString(R.string.huaweicard_bindpay_title));
        } else {
            // enable set btn, pw set first
            openButton.setWaitingEnable(false,
                    getString(R.string.huaweicard_lite_set_password));
            openButton.setText(getString(R.string.huaweicard_lite_set_password));
        }

        AccountApplyInfo accountApplyInfo = basicDetail.getAccountApplyInfo();
        if (accountApplyInfo != null) {
            LogHuaweiCard.info(TAG, "query limit success", false);
            int limitValue = accountApplyInfo.getCreditLimit();
            HuaweiCardSPUtil.getInstance(getContext())
                .putString("huawei_card_total_limit", String.valueOf(limitValue), "LITE");
            String liteCardQuotaNumber = HuaweiCardMoneyUtil.getInstance().formatAmount(String.valueOf(limitValue));
            // Blank or zero amounts are shown as "--"; for example, formatted text of "0.00"
            // becomes "--".
            if (TextUtils.isEmpty(liteCardQuotaNumber) || TextUtils.equals(liteCardQuotaNumber, "0.00")) {
                liteCardQuotaNumber = "--";
            }
            quotaText.setText(liteCardQuotaNumber);
            LogHuaweiCard.info(TAG, "getActivity is success", false);
        }
    }

    /**
     * Matches on bank id "LITE" only; detail must be non-null, because getBankId is called on it
     * directly.
     */
    public static boolean isLiteCard(HCardBasicDetail detail) {
        return TextUtils.equals(detail.getBankId(), "LITE");
    }

    /**
     * Looks up the views and sets their initial state. parentHolderFragment is resolved before the
     * setters at the end run, so those calls reach the parent when one hosts this page.
     */
    private void initViews(View root) {
        LogHuaweiCard.info(TAG, "initViews is start", false);
        if (SystemBarUtils.isNavigationBarExist(getActivity())) {
            LinearLayout llLinear = root.findViewById(R.id.ll_linear);
            // Bottom padding equals the status bar height plus 16dp when a navigation bar exists.
            llLinear.setPadding(0,0,0,getStatusBarHeight() + UiUtil.dp2px(getActivity(),16.0f));
        }
        Fragment fragment = getParentFragment();
        if (fragment instanceof HuaweiMainHolderFragment) {
            parentHolderFragment = (HuaweiMainHolderFragment) fragment;
        }
        titleText2 = root.findViewById(R.id.tv_open_card_result);
        descText = root.findViewById(R.id.tv_open_card_result_desc);
        quotaText = root.findViewById(R.id.tv_quota_number);
        cardLayout = root.findViewById(R.id.ll_card_layout);
        cardView = root.findViewById(R.id.img_card);
        openButton = root.findViewById(R.id.open_lite_result_btn);
        resultDescView = root.findViewById(R.id.open_lite_result_des);
        blankArea = root.findViewById(R.id.blank_area_ll);
        LogHuaweiCard.info(TAG, "isFirstEnter is : " + isFirstEnter, false);
        LogHuaweiCard.info(TAG, "isFromRead is : " + isFromRead, false);
        if (isFirstEnter && isFromRead && !TextUtils.isEmpty(userTransactionId)) {
            blankArea.setVisibility(View.VISIBLE);
        } else {
            blankArea.setVisibility(View.GONE);
        }
        resultDescView.setTextColor(HuaweiCardUiUtil.getAttrColor(
            requireContext(), android.R.attr.textColorSecondary));
        resultDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.emui_text_size_body3));
        // The button starts in a loading state; updateQueryResult later enables it with its real
        // label once the user query returns a lite detail.
        openButton.setWaitingEnable(true, getString(R.string.loading));
        openButton.setOnClickListener(this::onResultButtonClick);
        // Modify the top margin layout
        resetContentMargin(root);
        // bindResultText reads creditLimit and liteCardInfo, which onActivityIntent sets, so these
        // views reflect the intent only if it ran first.
        bindResultText();
        showCardPreview();
        setSilentTextVisible(false);
        // The base extra button gets the password label and the emphasized style, but is hidden
        // right after; the result button carries the action.
        setExtraFuncText(getString(R.string.huaweicard_lite_set_password));
        extraFuncButton.setBackgroundResource(R.drawable.revision_hwbutton_emphasize_emui_enable);
        extraFuncButton.setTextColor(getResources().getColor(R.color.huaweicard_apply_btn_text_new));
        setExtraFuncVisible(false);
        setBindCardNewVisible(false);
    }

    private void showFaceLoading() {
        showProgressDialog(getString(R.string.nfc_loading));
    }

    /**
     * Posts the dialog to the UI thread so it can be called from presenter callbacks on any
     * thread.
     */
    private void showErrorOnUi(final String message) {
        requireActivity().runOnUiThread(() -> showErrorDialog(message));
    }

    @Override
    public void onUrlFetchedWithMessage(final UrlFetchResponse response, String message) {
        // The message is ignored; only the response drives handleUrlFetchResponse.
        requireActivity().runOnUiThread(() -> handleUrlFetchResponse(response));
    }

    @Override
    public void onUserQuerySuccess(HCardUserQueryResponse response) {
        LogHuaweiCard.info(TAG, "accountQuerySuccess", false);
        // Optional.of requires a non-null response. A missing detail list is treated as empty, and
        // the first detail with bank id "LITE" is kept, or null if there is none.
        basicDetail = Optional.of(response)
                .map(HCardUserQueryResponse::getHcardBasicDetails)
                .orElse(new ArrayList<>())
                .stream()
                .filter(detail -> isLiteCard(detail))
                .findFirst()
                .orElse(null);
        if (basicDetail == null) {
            LogHuaweiCard.error(TAG, "account query success, but can't get detail...", false);
        } else {
            UIUtil.runOnUiThread(this::updateQueryResult);
        }
    }

    @Override
    public void onExtraFuncClicked() {
        // A missing detail yields "", which is never ACTIVE, so the click goes to password setup.
        String cardStatus = Optional.ofNullable(basicDetail)
                .map(HCardBasicDetail::getStatus)
                .orElse("");
        LogHuaweiCard.info(TAG, "onExtraFuncBtnClicked...|isFromRead: " + isFromRead
                + ", status: " + cardStatus, false);
        if (TextUtils.equals(cardStatus, AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
            // bindpay
            Activity activity = this.getActivity();
            if (activity != null) {
                // Builds the route intent for "LITE", then forces BindThirdServiceActivity as the
                // target with single-top and clear-top flags, and finishes the current activity
                // after starting it.
                Intent launchIntent = BasicRouteUtil.getRouteIntent(
                        "LITE",
                        "3");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.setClass(activity, BindThirdServiceActivity.class);
                SafeStartActivityUtil.startActivity(activity, launchIntent);
                activity.finish();
            } else {
                LogHuaweiCard.error(TAG, "activity is null...", false);
            }
        } else {
            // pw set first
            UrlFetchRequest urlFetchRequest = new UrlFetchRequest("LITE");
            urlFetchRequest.setUrlCategory(UrlFetchRequest.UrlCategory.LITE_PASSWORD.getValue());
            // The user transaction id is sent only on a from-read entry that has one; otherwise an
            // empty id is passed.
            if (isFromRead && !TextUtils.isEmpty(userTransactionId)) {
                getUrlPresenter.fetchUrl(urlFetchRequest, userTransactionId);
            } else {
                getUrlPresenter.fetchUrl(urlFetchRequest, "");
            }
        }
        // The click event is reported on both branches, including when the activity is null.
        BusinessBiUtil.reportEvent(getActivity(),
                "action_lite_set_password_click", "LITE", null);
    }

    @Override
    public void onSubFragmentShow() {
        LogHuaweiCard.info(TAG, "onLocaleChange", false);
    }

    @Override
    public void onFaceDetectStatus(String detectStatus) {
        LogHuaweiCard.info(TAG, "onFaceDetectStatus", false);
    }

    /**
     * Restyles this fragment's own bindCardNewText (12dp top margin, body3 size, secondary text
     * color), then forwards the visibility and text to the parent or the base fragment.
     */
    @Override
    public void setBindCardNew(boolean isVisible, String text) {
        if (this.bindCardNewText != null) {
            ViewGroup.LayoutParams layoutParams = this.bindCardNewText.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams linear = ((LinearLayout.LayoutParams) layoutParams);
                linear.topMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_12dp);
                bindCardNewText.setLayoutParams(linear);
            }
            this.bindCardNewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.emui_text_size_body3));
            this.bindCardNewText.setTextColor(
                    HuaweiCardUiUtil.getAttrColor(requireContext(), android.R.attr.textColorSecondary));
        }
        if (parentHolderFragment != null) {
            parentHolderFragment.setBindCardNew(isVisible, text);
        } else {
            super.setBindCardNew(isVisible, text);
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Lazy creation keeps existing presenter instances if this runs more than once. All four
        // are then registered with the base fragment.
        if (getUrlPresenter == null) {
            getUrlPresenter = new HCardGetUrlPresenterImpl(getActivity(), this);
        }
        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        if (riskVerifyPresenter == null) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        if (activeStatusPresenter == null) {
            activeStatusPresenter = new ActiveStatusQueryPresenter();
        }
        addPresenter(riskVerifyPresenter);
        addPresenter(getUrlPresenter);
        addPresenter(faceVerifyPresenter);
        addPresenter(activeStatusPresenter);
    }

    /**
     * Opens the URL in a web page that finishes on back, then blanks the stored
     * "huawei_card_user_response" entry.
     */
    public final void jumpToRedirectUrl(String url) {
        HuaweiCardPageJumpUtil.getInstance().openWebPageWithBackFinish(getActivity(), url,
                getString(R.string.huaweicard_lite_open_active_set), "LITE");
        HuaweiCardSPUtil.getInstance(BaseCommonContext.a()).putString("huawei_card_user_response", "");
    }

    @Override
    public void onActiveStatusQueried(HCardActiveStatusQueryResponse response) {
        LogHuaweiCard.info(TAG, "activeStatusQuerySuccess", false);
    }

    /**
     * Dismisses progress and shows the response's error message, passing the system error text to
     * getErrorCodeMsg.
     */
    public final void onUrlFetchFailed(final UrlFetchResponse response) {
        LogHuaweiCard.info(TAG, "getUrlFetchFail", false);
        dismissProgressDialog();
        String errorInfo = response.getErrorCodeMsg(getString(
                ResourceUtil.getStringId(getContext(), "paychange_error_system_error")));
        showErrorOnUi(errorInfo);
    }

    /**
     * Forwards to the parent holder when one exists, so the text lands on the button that parent
     * owns.
     */
    @Override
    public void setExtraFuncText(String text) {
        LogHuaweiCard.info(TAG, "setExtraFuncBtnText", false);
        if (parentHolderFragment != null) {
            parentHolderFragment.setExtraFuncText(text);
        } else {
            super.setExtraFuncText(text);
        }
    }

    /**
     * Dispatches the fetch result. When auth is needed and the type is FACE, it starts face
     * detection with this fragment as the callback. When auth is needed with any other type, it
     * shows the generic error. When no auth is needed, it opens the returned redirect URL at once.
     * authType and transactionId are kept for the later risk verify call.
     */
    public final void handleUrlFetchResponse(UrlFetchResponse response) {
        if (response == null) {
            LogHuaweiCard.error(TAG, "response is null", false);
            showErrorOnUi("");
            return;
        }
        authType = response.getAuthType();
        transactionId = response.getTransactionId();
        dismissProgressDialog();
        try {
            // Boolean.parseBoolean returns false for null or any text other than a
            // case-insensitive "true", so such values take the direct redirect branch.
            if (Boolean.parseBoolean(response.getNeedAuth())) {
                LogHuaweiCard.info(TAG, "needAuth is true", false);
                if (TextUtils.equals(authType, "FACE")) {
                    needAuth = true;
                    FaceDetectHelper.getInstance().startFaceDetectCallback(getActivity(), this);
                } else {
                    needAuth = false;
                    LogHuaweiCard.error(TAG, "the authType(" + authType + ") doesn't support...", false);
                    showErrorOnUi("");
                }
            } else {
                needAuth = false;
                jumpToRedirectUrl(response.getRedirectUrl());
            }
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "needAuth is not a boolean", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_litecard_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Same forwarding rule as setExtraFuncText: parent holder first, otherwise the base fragment.
     */
    @Override
    public void setExtraFuncVisible(boolean isVisible) {
        if (parentHolderFragment != null) {
            parentHolderFragment.setExtraFuncVisible(isVisible);
        } else {
            super.setExtraFuncVisible(isVisible);
        }
    }

    /**
     * Click handler for the result button. Repeated taps and a missing network stop here, before
     * any request is made.
     */
    public final void onResultButtonClick(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            BaseLibUtil.showNoNetworkToast(getContext());
            return;
        }
        onExtraFuncClicked();
    }

    /**
     * Refreshes the NFC push service and stores has_open_pay as false for LITE before building the
     * views.
     */
    @Override
    public void initView(View root) {
        Router.getNFCPushServiceManager(getActivity()).refresh();
        HuaweiCardSPUtil.getInstance(getActivity())
                .putBoolean("huawei_card_has_open_pay", Boolean.FALSE,
                        "LITE");
        initViews(root);
        // re-register the face detect callback when the detection was started from this page
        String detailToken = FaceDetectHelper.getInstance().getDetectToken();
        // The token equals this class name only if face detection was started from the retry
        // dialog here. In that case the single callback is re-registered, so a recreated fragment
        // still receives the result.
        if (TextUtils.isEmpty(detailToken)
                || !detailToken.equals(OpenLiteCardResultFragment.class.getName())) {
            return;
        }
        FaceDetectHelper.getInstance().setSingleCallback(this);
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse response) {
        LogHuaweiCard.info(TAG, "riskVerifyFailed", false);
        dismissProgressDialog();
        // An empty default makes showErrorDialog fall back to the system error text.
        String errorInfo = response.getErrorCodeMsg("");
        showErrorOnUi(errorInfo);
    }

    /**
     * Example traces: extras with a LiteCardInfo set isFromRead and take the limit from it; extras
     * without one set isFirstEnter but leave isFromRead false, so the arguments are read; no
     * extras clear isFirstEnter. If every source leaves the limit empty, the stored total limit is
     * used.
     */
    @Override
    public void onActivityIntent(SafeIntent safeIntent) {
        LogHuaweiCard.info(TAG, "initIntent is start", false);
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            liteCardInfo = bundle.getParcelable(LITE_CARD_INFO_KEY);
            userTransactionId = bundle.getString("USER_TRANSACTIONID");
            LogHuaweiCard.info(TAG, "isFirstEnter is true", false);
            isFirstEnter = true;
            if (liteCardInfo != null) {
                creditLimit = liteCardInfo.getCreditLimit();
                isFromRead = true;
            }
        } else {
            LogHuaweiCard.info(TAG, "isFirstEnter is false", false);
            isFirstEnter = false;
        }
        // otherwise take the applied limit from the arguments
        if (!isFromRead) {
            Bundle argument = getArguments();
            if (argument != null) {
                accountApplyInfo = argument.getParcelable(ACCOUNT_APPLY_KEY);
                if (accountApplyInfo != null) {
                    creditLimit = String.valueOf(accountApplyInfo.getCreditLimit());
                }
            }
        }
        if (TextUtils.isEmpty(creditLimit)) {
            creditLimit = HuaweiCardSPUtil.getInstance(getContext())
                    .getString("huawei_card_total_limit", "",
                            "LITE");
        }
        // The status query runs only if addPresenters has already created the presenter.
        if (activeStatusPresenter != null) {
            activeStatusPresenter.queryActiveStatus("LITE", "");
        }
    }

    /**
     * Retry prompt after a failed face detection; a positive click arrives in
     * onAlertDialogPositiveClick with this request code.
     */
    public final void showFaceFailDialog() {
        showCommonDialogWithButtons(SET_PASSWORD_REQUEST_CODE,
                null,
                getString(R.string.huaweicard_security_face_fail_tips),
                getString(R.string.hwpay_sure),
                getString(R.string.hwpay_cancel),
                true);
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse response) {
        LogHuaweiCard.info(TAG, "riskVerifySuccess", false);
        dismissProgressDialog();
        // The URL comes from the extend JSON of the risk response, not from the earlier fetch
        // response.
        jumpToRedirectUrl(parseRedirectUrl(response));
        BusinessBiUtil.reportEvent(getActivity(),
                "action_lite_set_password_enter",
                "LITE", null);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Same forwarding rule: parent holder first, otherwise the base fragment.
     */
    @Override
    public void setSilentTextVisible(boolean isVisible) {
        if (parentHolderFragment != null) {
            parentHolderFragment.setSilentTextVisible(isVisible);
        } else {
            super.setSilentTextVisible(isVisible);
        }
    }

    /**
     * An empty message is replaced by the system error text. Request code 0 means a positive click
     * never restarts face detection.
     */
    public final void showErrorDialog(final String message) {
        String errorInfo = message;
        if (TextUtils.isEmpty(errorInfo)) {
            errorInfo = getString(
                    ResourceUtil.getStringId(getContext(), "paychange_error_system_error"));
        }
        showCommonDialogWithButtons(0, "", errorInfo,
                getResources().getString(R.string.huaweicard_common_know),
                null, false);
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Restarts detection and records this class name as the token, so initView can re-register
        // and onDestroy can clear the callback for this page.
        if (SET_PASSWORD_REQUEST_CODE == requestCode) {
            FaceDetectHelper.getInstance().startFaceDetectCallback(getActivity(), this);
            FaceDetectHelper.getInstance().setDetectToken(OpenLiteCardResultFragment.class.getName());
        } else {
            LogHuaweiCard.info(TAG, "nothing for onAlertDialogPositiveClick", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the single callback only when the pending detection was started from this page.
        String detailToken = FaceDetectHelper.getInstance().getDetectToken();
        if (TextUtils.isEmpty(detailToken)
                || !detailToken.equals(OpenLiteCardResultFragment.class.getName())) {
            return;
        }
        FaceDetectHelper.getInstance().clearSingleCallback();
    }

    @Override
    public void onFaceDetectCanceled() {
        // The token is cleared on cancel, failure and success, so later initView or onDestroy
        // calls do not treat the detection as pending.
        FaceDetectHelper.getInstance().setDetectToken("");
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceDetectFailed(String code) {
        FaceDetectHelper.getInstance().setDetectToken("");
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        // Skips the retry dialog when the fragment is no longer attached; the token has already
        // been cleared above.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showFaceFailDialog());
    }

    @Override
    public void onFaceDetectSuccess(byte[] picBytes) {
        // The attach check comes before clearing the token, so a detached fragment leaves the
        // token set.
        if (getActivity() == null) {
            return;
        }
        FaceDetectHelper.getInstance().setDetectToken("");
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess isNeedAuth " + needAuth, false);
        // The image is encoded by BitMapUtils and marked compressed, then sent with the stored
        // transactionId and authType. A success without a preceding FACE demand is only logged.
        if (needAuth) {
            getActivity().runOnUiThread(() -> showFaceLoading());
            FaceAuthInfo faceInfo = new FaceAuthInfo();
            faceInfo.setIsCompressed("true");
            faceInfo.setImageType("03");
            String encrypetdImage = BitMapUtils.encodeImage(picBytes);
            faceInfo.setImageContent(encrypetdImage);
            riskVerifyPresenter.requestRiskVerify("LITE",
                    transactionId, faceInfo, null, authType);
        } else {
            LogHuaweiCard.error(TAG, "onFaceDetectSuccess in error", false);
        }
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceRecordSuccess(String faceStatus) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    /**
     * Only when not from read, sets the top margin of the content layout to 0. Any layout params
     * other than LinearLayout's are left unchanged.
     */
    public final void resetContentMargin(View root) {
        if (isFromRead) {
            LogHuaweiCard.debug(TAG, "no handle when load fragment after applying...", false);
            return;
        }
        ViewGroup setPasswordLayout = root.findViewById(R.id.huaweicard_lite_layout_content);
        if (setPasswordLayout == null) {
            LogHuaweiCard.error(TAG, "couldn't find lite_layout_content...", false);
            return;
        }
        ViewGroup.LayoutParams layoutParams = setPasswordLayout.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linear = ((LinearLayout.LayoutParams) layoutParams);
            linear.topMargin = 0;
            setPasswordLayout.setLayoutParams(linear);
        }
    }

    /**
     * A new-coin user gets the "without_coin" title and everyone else the "with_coin" title. The
     * quota shown here may later be replaced by updateQueryResult.
     */
    public final void bindResultText() {
        if (liteCardInfo != null && liteCardInfo.getWeatherNewCoinUser()) {
            titleText2.setText(getString(R.string.huaweicard_lite_open_success_without_coin));
        } else {
            titleText2.setText(getString(R.string.huaweicard_lite_open_success_with_coin));
        }
        descText.setText(getString(R.string.huaweicard_lite_open_success_desc));
        String quota = HuaweiCardMoneyUtil.getInstance().formatAmount(creditLimit);
        quotaText.setText(quota);
    }

    @Override
    public void onUrlFetched(final UrlFetchResponse response) {
        // Routes the response to onUrlFetchFailed on the UI thread, which dismisses progress and
        // shows the response's error message.
        requireActivity().runOnUiThread(()-> onUrlFetchFailed(response));
    }

    @Override
    public void onActiveStatusUpdated(HCardActiveStatusQueryResponse response) {
        // Logs only; the response is not read.
        LogHuaweiCard.info(TAG, "activeStatusQueryFail", false);
    }

}
