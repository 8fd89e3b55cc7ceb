/*
 * Runs the "apply for a card" sub-screen: it shows a card preview, an optional credit limit and
 * promo description, and a grid of rewards, then drives the user through agreement signing,
 * location checks and an identity query before sending them to the matching verification page.
 * Setup runs in a fixed order: the launch arguments fill the channel fields, the views are bound,
 * and the view state is then derived from those fields. Presenter callbacks (identity query, bind
 * apply, reward overview) are posted onto the UI thread and handled by private helpers that
 * dismiss the progress dialog and pick the next page. The agreement, license, permission and
 * location steps all end in `checkLocationAndProceed`, which calls `updateIdentityInfo` only when
 * every precondition holds. Preference values are looked up per bank, using the `huawei_card_bank`
 * preference as the bank key.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.agreement.AgreementChangeDialog;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseLicenseOpFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.RewardOverviewInfo;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IdentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BindHCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the view for several presenters and dialogs. The identity, reward, bind-apply,
 * agreement-dialog and permission callbacks all land here, and the base fragment supplies the
 * license, dialog, progress and bottom-button plumbing.
 */
@Deprecated
public class OpenCardSubNaviFragment
        extends BaseLicenseOpFragment
        implements IIdentity.IdentityView, RewardOver,
        AgreementChangeDialog.AgreementDialogOnClickListener, AgreementChangeDialog.AgreementLinkClickListener,
        RelationCard.BindApply, View.OnClickListener, PermissionsManager.PermissionsResultsCallback {
    public static final String TAG = "OpenCardSubNaviFragment";

    /**
     * Request code for the agreement-sign dialog from `showAgreementDialog`;
     * `onAlertDialogPositiveClick` matches it to record the signing and continue to the location
     * check.
     */
    public static final int REQUEST_CODE_AGREEMENT = 65500;

    /**
     * Request code for the "area not supported" dialog. `onAlertDialogPositiveClick` has no branch
     * for it, so a positive click there only logs the generic message.
     */
    public static final int REQUEST_CODE_AREA_NOT_SUPPORT = 65501;

    /**
     * Registered in `addPresenters`. `updateIdentityInfo` creates it lazily if it is still null
     * when a query is needed.
     */
    public IdentityQueryPresenter identityQueryPresenter;

    /**
     * Registered in `addPresenters`. `applyForCard` skips the request when it is null.
     */
    public BindApplyPresenter bindApplyPresenter;

    /**
     * The channel fields are read from the fragment arguments in `initData` and passed unchanged
     * into each identity query and `IdentifyInfo`.
     */
    public String channel;

    public String channelExt;

    /**
     * Besides going into the identity query, `updateCreditLimit` formats this value as money for
     * the credit-limit row, which is hidden when it is empty.
     */
    public String extendInfo;

    /**
     * Text for the description row. When it is empty, `updateDescription` hides that row and never
     * attaches the promo-link click listener.
     */
    public String preDesc;

    /**
     * Created on the first `onNetworkConnected` and reused on later reconnects.
     */
    public RewardOverPresenter rewardOverPresenter;

    public LinearLayout subCardLayout;

    public LinearLayout tabLayout;

    public LinearLayout creditLayout;

    public LinearLayout descLayout;

    public TextView creditLimitText;

    public TextView descText;

    public CardGlView subCardView;

    public FunGridView applyGridView;

    public WalletTextViewWithBi h5Text;

    /**
     * `checkLocationAndProceed` requires both permissions, so a missing fine or coarse grant
     * triggers a request for both.
     */
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set when `checkLocationAndProceed` asks for permissions. On a grant,
     * `onRequestPermissionsResult` retries the location check once and then clears the flag.
     */
    public boolean pendingLocationQuery;

    /**
     * Builds the sign dialog text with both document names embedded, so `buildAgreementText` can
     * turn each name into a clickable link. A positive click returns through
     * `onAlertDialogPositiveClick` with `REQUEST_CODE_AGREEMENT`.
     */
    private void showAgreementDialog() {
        String param1 = getResources().getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1);
        String param2 = getResources().getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1);
        String content = getResources().getString(R.string.huaweicard_opencard_protocol_dialog_text_new, param1,
                param2);
        SpannableString agreementText = buildAgreementText(content, param1, param2);
        showDialogTip(
                REQUEST_CODE_AGREEMENT, getString(R.string.huaweicard_accept_agreement), agreementText, getString(
                        R.string.huaweipay_agree), getString(R.string.hwpay_cancel), true, true);
    }

    /**
     * This fragment is both the link listener (constructor argument) and the button listener.
     * `clickOkButton` refreshes the license, and the link callbacks open the documents.
     */
    private void showAgreementChangeDialog(String showParam1, String showParam2) {
        AgreementChangeDialog agreeDialog = new AgreementChangeDialog(getActivity(), showParam1, showParam2, this);
        agreeDialog.setAgreementDialogOnClickListener(this);
        agreeDialog.show();
    }

    /**
     * Every view field must be bound before `setupViews` runs, because that method and its update
     * helpers use these fields directly.
     */
    private void initViews(View rootView) {
        creditLimitText = rootView.findViewById(R.id.tv_opencard_subcreditlimit_text);
        creditLayout = rootView.findViewById(R.id.ll_opencard_creditlayout);
        subCardLayout = rootView.findViewById(R.id.open_sublayout);
        subCardView = rootView.findViewById(R.id.img_card_subcardview);
        applyGridView = rootView.findViewById(R.id.grid_applycard_menu);
        tabLayout = rootView.findViewById(R.id.tabview_layout);
        descLayout = rootView.findViewById(R.id.open_descLayout);
        descText = rootView.findViewById(R.id.tv_open_desc);
        h5Text = rootView.findViewById(R.id.tv_open_h5);
        setupViews();
    }

    /**
     * Reached through `showIdentityStep1` on the UI thread. It dismisses the progress dialog that
     * `updateIdentityInfo` showed and then displays the error.
     */
    private void onIdentityQueryFail(HCardApplyStep1Response response) {
        LogHuaweiCard.infoWithoutTag("queryIdentityFail", false);
        dismissProgressDialog();
        handleStep1Failure(response);
    }

    /**
     * Reached through `showIdentityResult` on the UI thread. It routes the user to a verification
     * page based on the returned identity status.
     */
    private void onIdentityQuerySuccess(HCardApplyStep1Response response) {
        dismissProgressDialog();
        LogHuaweiCard.infoWithoutTag("queryIdentitySuccess", false);
        if (response != null) {
            // Null or empty response fields become "", so later setters and jumps never receive
            // null for these values.
            String identityStatus = TextUtils.isEmpty(response.getIdentityStatus()) ? ""
                    : response.getIdentityStatus();
            String name = TextUtils.isEmpty(response.getName()) ? "" : response.getName();
            String certifId = TextUtils.isEmpty(response.getCertifId()) ? "" : response.getCertifId();
            String transactionId = TextUtils.isEmpty(response.getTransactionId()) ? "" : response.getTransactionId();
            // When the status is empty, nothing else happens: the stored phone is left unchanged
            // and no page opens.
            if (!TextUtils.isEmpty(identityStatus)) {
                // The stored phone is keyed by bank. A present mobile number overwrites it, and an
                // absent one removes any stale value from an earlier query.
                String spBankValue = HuaweiCardSPUtil.getInstance(this.getContext())
                        .getString("huawei_card_bank", "");
                if (!TextUtils.isEmpty(response.getMobileNo())) {
                    HuaweiCardSPUtil.getInstance(this.getActivity())
                            .putBankString("huaweicard_step1_phone", response.getMobileNo(), spBankValue);
                } else {
                    HuaweiCardSPUtil.getInstance(this.getContext())
                            .removeBankValue("huaweicard_step1_phone", spBankValue);
                }
                IdentifyInfo identifyInfo = new IdentifyInfo();
                identifyInfo.setIdentityStatus(identityStatus);
                identifyInfo.setChannel(channel);
                identifyInfo.setExtendInfo(extendInfo);
                identifyInfo.setChannelExt(channelExt);
                // Statuses "1" and "3" both open the default identify page. Only "3" adds the
                // name, "2" opens the non-identity page with name and ID number, "4" opens the
                // silent-customer check with the mobile number, and any other value is only
                // logged.
                if ("1".equals(identityStatus)) {
                    HuaweiCardPageJumpUtil.getInstance().jumpToIdentifyDefault(getActivity(), identifyInfo, transactionId);
                } else if ("3".equals(identityStatus)) {
                    identifyInfo.setName(name);
                    HuaweiCardPageJumpUtil.getInstance().jumpToIdentifyDefault(getActivity(), identifyInfo, transactionId);
                } else if ("2".equals(identityStatus)) {
                    identifyInfo.setName(name);
                    identifyInfo.setCertifId(certifId);
                    HuaweiCardPageJumpUtil.getInstance()
                            .jumpToNonIdentityDefault(getActivity(), identifyInfo, transactionId);
                } else if ("4".equals(identityStatus)) {
                    String moblie = response.getMobileNo();
                    HuaweiCardPageJumpUtil.getInstance().jumpToSilentCustomerVerify(getActivity(), transactionId, moblie);
                } else {
                    LogHuaweiCard.info(TAG, "this case should not run on release", false);
                }
            }
        } else {
            LogHuaweiCard.info(TAG, "response is null", false);
        }
    }

    /**
     * Missing arguments leave the four fields null, which hides the credit and description rows
     * later. The analytics report is handed to a thread pool so it does not delay view creation.
     */
    private void initData() {
        Bundle data = getArguments();
        if (data != null) {
            channel = data.getString("channel");
            channelExt = data.getString("channel_ext");
            extendInfo = data.getString("extend");
            preDesc = data.getString("preDesc");
        }
        reportBusinessAsync();
    }

    private void initListener() {
        LogHuaweiCard.info(TAG, "initListener", false);
    }

    /**
     * Limits how often a user can start the bind request. The per-bank counter goes up each time a
     * request is sent, whether or not it later succeeds.
     */
    private void applyForCard() {
        String spBankValue = HuaweiCardSPUtil.getInstance(getActivity())
                .getString("huawei_card_bank", "");
        int failedTimes = HuaweiCardSPUtil.getInstance(getActivity())
                .getBankInt("huawei_card_apply_cache_times", 0, spBankValue);
        // Example: with a stored count of 4, the request is sent and 5 is saved, so the next click
        // shows the bind-tips toast and sends nothing.
        if (failedTimes < 5) {
            showProgressDialog(getString(R.string.huaweicard_get_entity_card_loading));
            if (bindApplyPresenter != null) {
                bindApplyPresenter.bindApply(spBankValue);
                HuaweiCardSPUtil.getInstance(getActivity())
                        .putBankInt("huawei_card_apply_cache_times", ++failedTimes, spBankValue);

            }
        } else {
            showToastText(getString(R.string.huaweicard_opencard_bind_tips));
        }
    }

    /**
     * A null response ends here with only the progress dialog dismissed. Otherwise the user sees
     * either the area dialog or the common failure page.
     */
    private void handleStep1Failure(HCardApplyStep1Response response) {
        if (response == null) {
            return;
        }
        // Error code 01010107 gets a dialog whose text falls back to the bundled
        // area-not-supported string when the response carries no message. Every other error opens
        // the failure result page.
        if (!TextUtils.isEmpty(response.getErrorCode())
                && TextUtils.equals("01010107", response.getErrorCode())) {
            showCommonDialogWithButtons(REQUEST_CODE_AREA_NOT_SUPPORT, getString(R.string.huaweicard_repay_auto_tips),
                    response.getErrorCodeMsg(getString(R.string
                            .huaweicard_opencard_area_not_support)),
                    getString(R.string.huaweicard_common_know), "", false);
        } else {
            String desc = response.getErrorCodeMsg(getString(ResourceUtil.getStringId(getContext(),
                    "paychange_error_system_error")));
            // A return code of -4 replaces the server or system-error text with the
            // request-control message.
            if (-4 == response.getReturnCode()) {
                desc = getString(R.string.wb_request_control_global);
            }
            HuaweiCardPageJumpUtil.getInstance()
                    .jumpToCommonResult(getActivity(), false, desc, getString(R.string.huaweicard_opencard_title),
                            getString(R.string.huaweicard_open_failed_common_des));
        }
    }

    /**
     * Runs `reportSilentFirstEvent` on a thread-pool task, so its `getActivity()` call happens off
     * the UI thread.
     */
    private void reportBusinessAsync() {
        ThreadPoolFactory.execute(
                10020, TAG, "reportBusiness", () -> reportSilentFirstEvent());
    }

    /**
     * Opens the identify page in relation mode. The name and ID number come from the bind
     * response, and the mobile and account numbers come from the first card info entry.
     */
    public final void jumpToRelationIdentify(BindHCardApplyResponse bindHCardApplyResponse, FragmentActivity activity,
                                String transactionId, HCardBasicInfo hCardBasicInfo) {
        LogHuaweiCard.info(TAG, "jump to Identity relation", false);
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(activity, IdentifyActivity.class);
        // CLEAR_TOP reuses an existing identify activity in the task instead of stacking another
        // copy on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String name = bindHCardApplyResponse.getName();
        String certifId = bindHCardApplyResponse.getCertifId();
        intent.putExtra("key_name", name);
        intent.putExtra("key_certifId", certifId);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("key_mobile", hCardBasicInfo.getMobileNo());
        intent.putExtra("key_isrelation", true);
        intent.putExtra("key_account", hCardBasicInfo.getAccountNo());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * Depends on `initData` having filled `extendInfo` and `preDesc` and on `initViews` having
     * bound the views. The product id only selects the rendered card style.
     */
    public final void setupViews() {
        setRightImgVisible(false);
        HuaweiCardUiUtil.setCardSize(getActivity(), subCardLayout);
        CardSettings settings = new CardSettings();
        settings.setProductId("HuaweiCard_03");
        settings.setName("");
        subCardView.setCardSettings(settings);
        subCardView.setContentDescription(requireContext().getString(R.string.huaweicard_title)
                + requireContext().getString(R.string.huaweicard_card_other_image_read));
        setExtraFuncVisible(true);
        // Inside a parent fragment the tab row is hidden and the tip appears in the bind-card
        // description area. Used standalone, the tab row shows and the tip goes into the
        // silent/relation text.
        if (hasParentFragment()) {
            tabLayout.setVisibility(View.GONE);
            setBindCardDesVisible(true);
            setBindCardDes(getString(R.string.huaweicard_olduser_card_tips2));
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            setSilentTextVisible(true);
            setRelationText(getString(R.string.huaweicard_olduser_card_tips2));
        }
        setExtraFuncText(getString(R.string.huaweicard_olduser_card_apply));
        updateCreditLimit();
        updateDescription();
        setBindCardNew(true, getString(R.string.huaweicard_opencard_bind_invoke_text_new));
    }

    /**
     * A null or empty list leaves the grid untouched, so any adapter set earlier stays in place.
     */
    public final void showRewardList(final List<RewardOverviewInfo> rewardList) {
        if (getActivity() == null) {
            return;
        }
        if (rewardList != null && !rewardList.isEmpty()) {
            ApplyRewardAdapter rewardAdapter = new ApplyRewardAdapter(getActivity(), rewardList, true);
            applyGridView.setAdapter(rewardAdapter);
            // The click lambda captures this list, so a click looks up the position in the same
            // list the adapter shows.
            applyGridView.setOnItemClickListener(
                    (parent, view, position, id) -> onRewardItemClick(rewardList, parent, view, position, id));
        }
    }

    /**
     * With no network, only the error shows and `super` is not called. Otherwise the bind request
     * starts before the base handling runs.
     */
    @Override
    public void onBottomTextClick() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            BaseLibUtil.showNetworkError(getActivity());
            return;
        }
        applyForCard();
        super.onBottomTextClick();
    }

    /**
     * Unlike the bottom button, `super` runs first, even when the network check then stops the
     * flow. `checkLicenseState` replies through `onLicenseRefresh`, `onLicenseQueryResult` or
     * `onLicenseSignStateChanged`.
     */
    @Override
    public void onExtraFuncClicked() {
        super.onExtraFuncClicked();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            BaseLibUtil.showNetworkError(getActivity());
            return;
        }
        checkLicenseState();
    }

    /**
     * The license is already signed, so the location check runs with the request code the base
     * fragment passes in.
     */
    @Override
    public void onLicenseRefresh(int requestCode) {
        checkLocationAndProceed(requestCode);
    }

    /**
     * Hops onto the UI thread before touching the grid. A detached fragment drops the result.
     */
    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse overviewResponse) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> handleRewardOverResponse(overviewResponse));
    }

    @Override
    public void onLicenseQueryResult(int requestCode) {
        //user need to sign up the huawei card protocol.
        showAgreementDialog();
    }

    /**
     * An empty parameter means that document did not change. Both parameters go to the change
     * dialog, whose OK button refreshes the license.
     */
    @Override
    public void onLicenseSignStateChanged(boolean isAgreementNewSigned, boolean isPrivacyPolicyNewSigned) {
        String showParam1 = isAgreementNewSigned
                ? getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1) : "";
        String showParam2 = isPrivacyPolicyNewSigned
                ? getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1) : "";
        showAgreementChangeDialog(showParam1, showParam2);
    }

    @Override
    public void onSubFragmentShow() {
        LogHuaweiCard.info(TAG, "onLocaleChange", false);
    }

    /**
     * Shows the relation failure page only while the fragment is attached, because `getString`
     * needs an attached fragment. The progress dialog is dismissed in both cases.
     */
    public final void handleBindApplyFail(FragmentActivity activity, String message) {
        dismissProgressDialog();
        if (isDetached() || !isAdded()) {
            LogHuaweiCard.info(TAG, "the fragment is detached,should not use the resource!", false);
        } else {
            HuaweiCardPageJumpUtil.getInstance()
                    .jumpToCommonResult(activity, false, message, getString(R.string.huaweicard_relation_head),
                            getString(R.string.huaweicard_relation_bindcard_fail));
        }
    }

    /**
     * Despite its name, this callback carries the failure response of the step-one identity query
     * and sends it to the failure handler on the UI thread.
     */
    @Override
    public void showIdentityStep1(final HCardApplyStep1Response response) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> onIdentityQueryFail(response));
    }

    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse rewardPackageListResponse) {
        LogHuaweiCard.info(TAG, "queryRewardPackageSuccess", false);
    }

    /**
     * handle bind response
     */
    public final void handleBindApplyResponse(final BindHCardApplyResponse bindHCardApplyResponse,
                                         final FragmentActivity activity) {
        // A card info entry means an existing card can be linked through the relation identify
        // page. Without one, the identity status decides between the non-identity page, an error
        // toast, or only a log entry.
        dismissProgressDialog();
        if (bindHCardApplyResponse != null) {
            String transactionId = bindHCardApplyResponse.getTransactionId();
            List<HCardBasicInfo> hCardBasicInfos = bindHCardApplyResponse.getHcardBasicInfos();
            HCardBasicInfo hCardBasicInfo = null;
            // Only the first entry is used. A null or empty list falls through to the status
            // branch.
            if (hCardBasicInfos != null && !hCardBasicInfos.isEmpty()) {
                hCardBasicInfo = hCardBasicInfos.get(0);
            }
            if (hCardBasicInfo != null) {
                jumpToRelationIdentify(bindHCardApplyResponse, activity, transactionId, hCardBasicInfo);
            } else {
                String identityStatus = bindHCardApplyResponse.getIdentityStatus();
                // Statuses "1" and "3" open the non-identity page in relation mode with just the
                // transaction id. Status "2" without card info shows the bind error toast.
                if (TextUtils.equals(identityStatus, "1") || TextUtils.equals(identityStatus, "3")) {
                    LogHuaweiCard.info(TAG, "jump To NonIdentity relation", false);
                    SafeIntent intent = new SafeIntent(null);
                    intent.setClass(activity, NonIdentityActivity.class);
                    intent.putExtra("transactionId", transactionId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("key_isrelation", true);
                    SafeStartActivityUtil.startActivity(activity, intent);
                } else if (TextUtils.equals(identityStatus, "2")) {
                    LogHuaweiCard.info(TAG, "serve error ,hCardBasicInfo is null", false);
                    showToast(R.string.huaweicard_relation_bindcard_error_tips);
                } else {
                    LogHuaweiCard.info(TAG, "the other identityStatus :" + identityStatus, false);
                }
            }
        } else {
            LogHuaweiCard.info(TAG, "serve error , BindHCardApplyResponse is null", false);
        }
    }

    /**
     * Captures the activity once, so the UI-thread task works on the same activity it checked for
     * null.
     */
    @Override
    public void onApplySuccess(final BindHCardApplyResponse bindHCardApplyResponse) {
        LogHuaweiCard.info(TAG, "bindApplySuccess", false);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> handleBindApplyResponse(bindHCardApplyResponse, activity));
    }

    /**
     * Reuses presenters that already exist so that repeated calls register the same instances.
     */
    @Override
    public void addPresenters() {
        super.addPresenters();
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (identityQueryPresenter == null) {
            identityQueryPresenter = new IdentityQueryPresenter();
        }
        this.addPresenter(identityQueryPresenter);
        if (bindApplyPresenter == null) {
            bindApplyPresenter = new BindApplyPresenter();
        }
        this.addPresenter(bindApplyPresenter);
    }

    @Override
    public void clickCancelButton() {
        LogHuaweiCard.info(TAG, "click cancel btn", false);
    }

    @Override
    public void clickOkButton() {
        LogHuaweiCard.info(TAG, "click ok btn", false);
        /**
         * User click ok btn at the AgreementChangeDialog, must refresh the protocols.
         */
        updateCloudLicense();
    }

    @Override
    public void clickTheAgreementLink() {
        LogHuaweiCard.info(TAG, "click agreement link", false);
        HuaweiCardPageJumpUtil.openUserAgreementPage(requireActivity());
    }

    @Override
    public void clickThePrivacyLink() {
        LogHuaweiCard.info(TAG, "click privacy link", false);
        HuaweiCardPageJumpUtil.openPrivacyStatementPage(requireActivity());
    }

    /**
     * do handle reward over response
     * @param rewardOverviewResponse rewardOverviewResponse
     */
    public final void handleRewardOverResponse(RewardOverviewResponse rewardOverviewResponse) {
        // A null response is only logged and the grid keeps its current content.
        if (rewardOverviewResponse != null) {
            showRewardList(rewardOverviewResponse.getData());
        } else {
            LogHuaweiCard.info(TAG, "server error,the list is null", false);
        }
    }

    /**
     * Called from the background task started in `reportBusinessAsync`. `bankId` comes from the
     * base fragment.
     */
    public final void reportSilentFirstEvent() {
        BusinessBiUtil.reportEvent(getActivity(), "action_applycard_silent_first", bankId, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opencard_subnavi;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The order matters: the arguments must be read before views are bound and set up, and the
     * base `initView` runs last, after this screen's state is ready.
     */
    @Override
    public void initView(View rootView) {
        initData();
        initViews(rootView);
        initListener();
        super.initView(rootView);
    }

    /**
     * open user agreement
     *
     * @param spBankValue spBankValue
     * @param view clicked view
     */
    @HAInstrumented
    public final void openUserAgreement(String spBankValue, View view) {
        // Opens the document page for the bank passed in by the span lambda. It then logs an
        // analytics event and records the click for auto-collection.
        HuaweiCardPageJumpUtil.getInstance()
                .openUserAgreementWebPage(getActivity(), spBankValue);
        BusinessBiUtil.reportEvent(getActivity(), "action_applycard_reward_user_agreement", spBankValue, null);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * open privacy agreement
     *
     * @param spBankValue spBankValue
     * @param view clicked view
     */
    @HAInstrumented
    public final void openPrivacyAgreement(String spBankValue, View view) {
        // Same pattern as `openUserAgreement`, but for the privacy statement page and its own
        // analytics event.
        HuaweiCardPageJumpUtil.getInstance()
                .openPrivacyStatementWebPage(getActivity(), spBankValue);
        BusinessBiUtil.reportEvent(getActivity(), "action_applycard_reward_privacy_agreement", spBankValue, null);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRewardItemClick(List<RewardOverviewInfo> rewardList, AdapterView<?> parent, View view,
                                        int position, long id) {
        // A fast repeat click is still recorded for instrumentation before returning, so every
        // click reaches `clickOnListView` exactly once.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(TAG, "gridView onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        // The position indexes the list that was passed to the adapter, so it matches the tapped
        // reward cell.
        String url = rewardList.get(position)
                .getDetailUrl();
        String spBankValue = HuaweiCardSPUtil.getInstance(getActivity())
                .getString("huawei_card_bank", "");
        HuaweiCardPageJumpUtil.getInstance()
                .openWebPageWithOptions(getActivity(), url, getString(R.string.hauweicard_equity_detail), true, spBankValue);
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    @Override
    public void showIdentityResult(final HCardApplyStep1Response response) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> onIdentityQuerySuccess(response));
    }

    /**
     * A positive click on the agreement dialog records the signing and then runs the location
     * check with 3001, which is allowed to request permissions. Code 5000 and all other codes only
     * log.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        if (requestCode == REQUEST_CODE_AGREEMENT) {
            LogHuaweiCard.info(TAG, "agree huawei card open protocol", false);
            updateCloudLicense();
            checkLocationAndProceed(3001);
        } else if (requestCode == 5000) {
            LogHuaweiCard.info(TAG, "close the sign up failed dialog", false);
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick other", false);
        }
    }

    /**
     * Only the promo link is handled. It opens the per-bank promo URL saved in preferences and
     * does nothing when that URL is empty. Every click is recorded for instrumentation.
     */
    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View v) {
        int viewId = v.getId();
        String spBankValue = HuaweiCardSPUtil.getInstance(getActivity())
                .getString("huawei_card_bank", "");
        if (R.id.tv_open_h5 == viewId) {
            String url = HuaweiCardSPUtil.getInstance(getActivity())
                    .getBankString("huawei_card_account_promurl", "", spBankValue);
            if (!TextUtils.isEmpty(url)) {
                LogHuaweiCard.info(TAG, "url is not null", false);
                HuaweiCardPageJumpUtil.getInstance().openWebPageDefault(getActivity(), "", url, spBankValue);
            }
        } else {
            LogHuaweiCard.info(TAG, "no valid id", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Only the first result is checked, which corresponds to fine location in
     * `LOCATION_PERMISSIONS`. A null or empty array counts as a failure and does not retry.
     */
    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            LogHuaweiCard.info(TAG, "request location permission failed", false);
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogHuaweiCard.info(TAG, "request location permission success", false);
            // The retry uses 3001 so that a still-missing permission can be requested again. The
            // flag is cleared after the call, so the next grant is retried only if that call set
            // the flag again.
            if (pendingLocationQuery) {
                checkLocationAndProceed(3001);
                pendingLocationQuery = false;
            }
        } else {
            LogHuaweiCard.info(TAG, "request location permission failed", false);
        }
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse rewardOverviewResponse) {
        LogHuaweiCard.info(TAG, "queryRewardOverFail", false);
    }

    /**
     * Sends the step-one identity query, whose result arrives in `showIdentityResult` or
     * `showIdentityStep1`. A mock location stops the flow with a dialog before anything is sent.
     */
    public final void updateIdentityInfo() {
        if (identityQueryPresenter == null) {
            identityQueryPresenter = new IdentityQueryPresenter();
        }
        boolean isMock = WalletHmsLocationManager.getInstance()
                .isMockLocation();
        LogHuaweiCard.info(TAG, "updateIdentityInfo isMock: " + isMock, false);
        if (isMock) {
            showCommonDialogWithButtons(0, getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_opencard_area_ismock), getString(R.string.huaweicard_common_know),
                    "", false);
            return;
        }
        // The last flag tells the presenter whether the host activity is the card's main activity.
        // Once the query is sent, the progress dialog shows and a click event tagged type=silent
        // is reported.
        identityQueryPresenter
                .queryIdentity(bankId, channel, extendInfo, channelExt, "",
                        getActivity() instanceof HuaweiCardMainActivity);
        showProgressDialog(getString(R.string.huaweicard_get_entity_card_loading));
        LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
        extraParams.put("type", "silent");
        BusinessBiUtil.reportEvent(getContext(), "action_applycard_clickstep1", bankId, extraParams);
    }


    /**
     * Checks are made in order: permissions, then location mode, then a known city. Any failed
     * check returns without querying identity. Request code 3000 never triggers a permission
     * prompt and is the only code that shows the GPS guide.
     */
    public final void checkLocationAndProceed(int requestCode) {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        String locationMode = WalletLocationUtil.getLocationMode();
        LogHuaweiCard.info(TAG, "location mode:" + locationMode, false);
        // Both fine and coarse location must be granted. For any code other than 3000, both are
        // requested and `pendingLocationQuery` marks that this check should be retried once
        // permission is granted.
        if (!PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                !PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LogHuaweiCard.info(TAG, "the location permission is not granted!", false);
            if (requestCode == 3000) {
                LogHuaweiCard.info(TAG, "no location permission and back", false);
                return;
            } else {
                PermissionsManager.getInstance().requestPermissions(this, LOCATION_PERMISSIONS);
                pendingLocationQuery = true;
                return;
            }
        }
        // Location mode "OTHER" (compared ignoring case) stops every request code. Only 3000 shows
        // the GPS guide dialog, and all other codes return silently.
        if (!TextUtils.isEmpty(locationMode) && locationMode.equalsIgnoreCase("OTHER")) {
            if (requestCode != 3000) {
                LogHuaweiCard.info(TAG, "no location permission and back", false);
                return;
            } else {
                showGpsGuideDialog(false);
                return;
            }
        }
        // Without a cached city, the user gets a toast and a fresh location request starts, but
        // the identity query is not sent. The user has to trigger the flow again once a city is
        // known.
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance()
                .getCity())) {
            LogHuaweiCard.info(TAG, "the city info is empty!", false);
            showToastText(getString(R.string.huaweicard_error_get_location_info_failed));
            WalletHmsLocationManager.getInstance()
                    .requestLocation(getActivity(), TAG, true);
            return;
        }
        updateIdentityInfo();
    }

    /**
     * Each reconnect fetches the reward overview again. The reply comes back through
     * `onRewardOverviewLoaded` or `onRewardOverviewFailed`.
     */
    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        if (rewardOverPresenter == null) {
            rewardOverPresenter = new RewardOverPresenter(getActivity(), this);
        }
        rewardOverPresenter.queryRewardOver("");
    }

    /**
     * The error message is handed unchanged to `handleBindApplyFail` on the UI thread, where it
     * becomes the result-page text.
     */
    @Override
    public void onApplyFailed(String errorMsg) {
        LogHuaweiCard.info(TAG, "OpenCardSubNaviFragment bindApplyFail", false);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> handleBindApplyFail(activity, errorMsg));
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        BaseLibUtil.showNetworkError(getActivity());
    }

    /**
     * Treats `extendInfo` as an amount and shows it formatted as money. When it is empty or null,
     * the whole credit row is hidden.
     */
    public final void updateCreditLimit() {
        if (!TextUtils.isEmpty(extendInfo)) {
            creditLayout.setVisibility(View.VISIBLE);
            String creditLimit =
                    HuaweiCardMoneyUtil.getInstance().formatMoney(String.valueOf(extendInfo));
            creditLimitText.setText(creditLimit);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse rewardPackageListResponse) {
        LogHuaweiCard.info(TAG, "queryRewardPackageFailed", false);
    }

    /**
     * The promo link gets this fragment as its click listener only when a description exists, so
     * `onClick` can fire for it only in that case.
     */
    public final void updateDescription() {
        if (!TextUtils.isEmpty(preDesc)) {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(preDesc);
            h5Text.setOnClickListener(this);
        } else {
            descLayout.setVisibility(View.GONE);
        }
    }

    /**
     * build the protocol text
     *
     * @param signMessage signMessage
     * @param usrAgm      usrAgm
     * @param prvcPlcy    prvcPlcy
     * @return the protocol string text
     */
    public final SpannableString buildAgreementText(String signMessage, String usrAgm, String prvcPlcy) {
        if (getActivity() == null) {
            return null;
        }
        // Returns null when the activity is gone or when either document name is missing from the
        // message, so no link span is ever placed at index -1.
        if (!signMessage.contains(usrAgm) || !signMessage.contains(prvcPlcy)) {
            return null;
        }
        // Only the first occurrence of each name becomes a link. Example: for message "Read A and
        // B" with names "A" and "B", the spans cover [5,6) and [11,12).
        final int linkStart1 = signMessage.indexOf(usrAgm);
        final int linkEnd1 = linkStart1 + usrAgm.length();
        final int linkStart2 = signMessage.indexOf(prvcPlcy);
        final int linkEnd2 = linkStart2 + prvcPlcy.length();
        SpannableString msp = new SpannableString(signMessage);
        // The bank key is read once here and captured by both link lambdas, so later clicks use
        // the bank value current at build time.
        String spBankValue = HuaweiCardSPUtil.getInstance(getActivity())
                .getString("huawei_card_bank", "");
        EmuiClickableSpan clickableSpan1 =
                new EmuiClickableSpan(getActivity(), view -> openUserAgreement(spBankValue, view));
        EmuiClickableSpan clickableSpan2 =
                new EmuiClickableSpan(getActivity(), view -> openPrivacyAgreement(spBankValue, view));
        msp.setSpan(clickableSpan1, linkStart1, linkEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(clickableSpan2, linkStart2, linkEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }
}
