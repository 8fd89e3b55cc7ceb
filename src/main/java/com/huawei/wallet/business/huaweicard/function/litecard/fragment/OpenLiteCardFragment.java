/*
 * Drives the lite card application page: it loads a cloud background image, fills a reward grid
 * and a bank description, and starts the account application. A tap on the open button, or
 * arriving with smooth2Second set, runs applyLiteCard, which checks the network and requests
 * location permission. It may then pause at a GPS guide before calling
 * accountApplyPresenter.applyAccount. The presenter answers through showApplyDetail, which builds
 * an OpenLiteCardUserInfo and opens OpenLiteCardActivity, or through showApplyResult, which shows
 * a failure dialog. entranceActive decides whether onDestroy posts a DrainageFinishEvent.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.event.DrainageFinishEvent;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.HcardLiteAccountApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.view.HcardLiteAccountApplyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardNewAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;

/**
 * Open about liteCard
 */
public class OpenLiteCardFragment extends WalletBaseFragment
        implements RewardOver, View.OnClickListener, HcardLiteAccountApplyView, BanksSupported.BanksSupportedView {
    public static final String TAG = OpenLiteCardFragment.class.getSimpleName();

    /**
     * Action id passed to the base class alert handlers for every button of the apply failure
     * dialog.
     */
    public static final int DIALOG_ACTION_ID = 1;

    /**
     * Set when the application stops at the GPS guide; onActivityResult resumes applyLiteCard only
     * while it is true, and clears it first so one result cannot start two applications.
     */
    public boolean waitingForGps;

    public ImageView backgroundImage;

    public FunGridView grid;

    public ApplyRewardNewAdapter rewardAdapter;

    public WalletButtonBi openButton;

    public TextView switchNormalView;

    public TextView descView;

    /**
     * Extra services read from the liteChosenService JSON argument; null when that argument is
     * absent or malformed, and then no chosen services are put into the user info.
     */
    public String[] chosenServices;

    public RewardOverPresenter rewardPresenter;

    public HcardLiteAccountApplyPresenter accountApplyPresenter;

    public List<RewardInfo> rewardInfos = new ArrayList<>();

    public BanksSupportedQueryPresenter banksSupportedQueryPresenter;

    /**
     * Bank entry whose introduction becomes the description text; it is either injected by
     * setBankInfo before initView or filled by onBanksSupported from the entry with id "LITE".
     */
    public BankInfo bankInfo;

    /**
     * channel, extend and channelExt default to empty strings and are forwarded unchanged to
     * applyAccount and to the normal card page.
     */
    public String channel = "";

    public String extend = "";

    public String channelExt = "";

    public String fromKey = "";

    /**
     * Read from the smooth2Second argument; when true the page applies at once on creation, and
     * the success, failure, cancel and no-network paths close the activity.
     */
    public boolean smooth2Second;

    /**
     * True only in smooth2Second mode when an EntranceActivity is already in the activity list; it
     * suppresses the loading dialog and makes onDestroy post DrainageFinishEvent.
     */
    public boolean entranceActive = false;

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_open_lite_card;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
        // Each presenter is created only when missing, so repeated calls keep the same instances;
        // initView relies on rewardPresenter existing by then.
        if (rewardPresenter == null) {
            rewardPresenter = new RewardOverPresenter(PayCommonContext.getInstance().getContext(), this);
        }

        if (accountApplyPresenter == null) {
            accountApplyPresenter = new HcardLiteAccountApplyPresenter();
        }

        if (banksSupportedQueryPresenter == null) {
            banksSupportedQueryPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(banksSupportedQueryPresenter);
        addPresenter(accountApplyPresenter);
    }

    @Override
    public void initView(View layout) {
        // Cleared on every view creation so a GPS wait from an earlier view never triggers an
        // application.
        waitingForGps = false;
        backgroundImage = (ImageView) layout.getRootView().findViewById(R.id.open_lite_card_bg);
        grid = (FunGridView) layout.getRootView().findViewById(R.id.open_lite_card_grid);
        openButton = (WalletButtonBi) layout.getRootView().findViewById(R.id.open_lite_card_btn);
        switchNormalView = (TextView) layout.getRootView().findViewById(R.id.open_lite_card_switch_normal);
        descView = (TextView) layout.getRootView().findViewById(R.id.open_lite_card_desc);
        switchNormalView.setOnClickListener(this);
        openButton.setOnClickListener(this);
        WalletImageLoader.loadImage(
                new WalletImageRequest(TAG + "_initView_liteImageView", getContext(), backgroundImage)
                        .setUrl(HuaweiCardCloudRes.openLiteCardBgImage).setRequestOptions(
                        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)));

        // The reward list arrives in onRewardPackageLoaded and fills the grid.
        rewardPresenter.queryRewardPackageList("LITE", 0, "", "", "");

        // A preset introduction is shown directly; otherwise the "LITE" bank list is queried for
        // this channel, and onBanksSupported updates the text later.
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getIntroduction())) {
            descView.setText(bankInfo.getIntroduction());
        } else {
            banksSupportedQueryPresenter.queryBanksWithMode("LITE", channel);
        }
        // initData runs last because it toggles switchNormalView and may start applyLiteCard at
        // once, which needs the views and presenters set up above.
        initData();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_lite_card_btn) {
            // A repeated tap inside the double-click window is dropped, but the click is still
            // reported to the analytics instrumentation before returning.
            if (NoDoubleClickUtils.isDoubleClick()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            BusinessBiUtil.reportEvent(getActivity(), "action_apply_lite_card_home_open_card_click", "LITE", null);
            applyLiteCard();
        } else if (id == R.id.open_lite_card_switch_normal) {
            LogHuaweiCard.info(TAG, "jump to huaweiCard", false);
            BusinessBiUtil.reportEvent(getActivity(), "action_apply_lite_card_home_open_normal_card_click",
                    "LITE", null);
            // Opens the normal card navigation page with CLEAR_TOP and the same three channel
            // extras, then finishes this activity even when that page was not started.
            if (!com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil.isActivityDestroyed(getActivity())) {
                SafeIntent intent = new SafeIntent(new Intent(getActivity(), OpenCardNaviActivity.class));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("channel", channel);
                intent.putExtra("extend", extend);
                intent.putExtra("channel_ext", channelExt);
                SafeStartActivityUtil.startActivity(getActivity(), intent);
            }
            getActivity().finish();
        } else {
            LogHuaweiCard.info(TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void showApplyResult(HcardLiteAccountApplyResponse response) {
        // This is the failure callback despite its name; the dialog is built on the UI thread, and
        // it is skipped when the fragment is no longer attached.
        LogHuaweiCard.info(TAG, "accountApplyFail", false);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showApplyFailDialog(response, activity));
        }
    }

    @Override
    public void showApplyDetail(HcardLiteAccountApplyResponse response) {
        LogHuaweiCard.info(TAG, "accountApplySuccess", false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        // The button leaves its waiting state before the response is checked, so it is restored
        // even when the response is null.
        activity.runOnUiThread(this::disableOpenButton);

        if (response == null) {
            LogHuaweiCard.error(TAG, "response is null...", false);
            return;
        }

        // 装填开卡用户信息
        OpenLiteCardUserInfo info = new OpenLiteCardUserInfo();
        // The response name fills both the account real name and the applicant name.
        info.setHwAccountRealName(response.getName());
        info.setName(response.getName());
        info.setIdCardNumber(response.getCertifId());
        info.setCompanyName(response.getCompanyName());
        info.setJobId(response.getJob());
        OpenLiteCardUserAddress address = new OpenLiteCardUserAddress();
        address.setAreaCode(response.getDistrictCode());
        address.setLocation(response.getAddress());
        info.setAddress(address);
        // Coin account fields are copied only when that block is present; the account type string
        // is converted to an int by NumberUtils.parseInt.
        if (null != response.getCoinAccountInfo()) {
            info.setCoinAccountType(NumberUtils.parseInt(response.getCoinAccountInfo().getAccountType()));
            info.setCoinStatus(response.getCoinAccountInfo().getStatus());
            info.setCoinAccountNo(response.getCoinAccountInfo().getAccountNo());
            info.setIdExpireStatus(response.getCoinAccountInfo().getIdExpireStatus());
        }

        // 快速开卡 activity 构造参数
        Bundle bundle = new Bundle();
        bundle.putString("USER_TRANSACTIONID", response.getTransactionId());
        List<BindCard> bindCardList = response.getCoinBindCards();
        // The whole bind card list goes to the next page, and the first card supplies the default
        // card number and mobile; an empty list leaves both unset.
        if (bindCardList != null) {
            bundle.putParcelableArrayList("BIND_CARD_LIST", new ArrayList<>(bindCardList));
            if (!bindCardList.isEmpty()) {
                info.setBankCardNum(bindCardList.get(0).getCardNo());
                info.setMobile(bindCardList.get(0).getMobileNo());
            }
        }

        if (chosenServices != null) {
            LogHuaweiCard.debug(TAG, "had chosen extend service... | size = " + chosenServices.length, false);
            info.setChosenService(Arrays.asList(chosenServices));
        }

        // 跳转Lite卡开卡界面
        bundle.putParcelable("USER_INFO", info);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(requireContext(), OpenLiteCardActivity.class);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses an OpenLiteCardActivity already at the top of the stack instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A missing target activity is logged instead of crashing, and the smooth2Second exit
        // below still runs.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            LogHuaweiCard.error(TAG, "bindFaceVerifySuccess no activity found", false);
        }

        if (smooth2Second) {
            dismissProgressDialog();
            activity.finish();
        }
    }

    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse rewardOverviewResponse) {
    }

    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse rewardPackageListResponse) {
        LogHuaweiCard.info(TAG, "queryRewardPackageSuccess", false);
        // The list is stored even when null; the grid is rebuilt only when the fragment is
        // attached and at least one reward exists, so an empty response leaves the earlier grid in
        // place.
        this.rewardInfos = rewardPackageListResponse.getProductFeatures();
        if (null != getActivity() && null != rewardInfos) {
            if (rewardInfos.isEmpty()) {
                return;
            }
            getActivity().runOnUiThread(this::updateRewardAdapter);
        }
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse rewardOverviewResponse) {
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse rewardPackageListResponse) {
        LogHuaweiCard.error(TAG, "queryRewardPackageFailed", false);
    }

    @Override
    public void onLocationDialogCancel() {
        LogHuaweiCard.debug(TAG, "user cancel open gps...", false);
        // Cancelling the location dialog ends the flow only in smooth2Second mode; otherwise the
        // page stays open and the open button can be tapped again.
        if (smooth2Second) {
            dismissProgressDialog();
            requireActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request code 10528 is handled, and it resumes the application only
        // if a run was paused at the GPS guide.
        if (requestCode == 10528) {
            LogHuaweiCard.info(TAG, "open gps success...", false);
            if (waitingForGps) {
                waitingForGps = false;
                applyLiteCard();
            }
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    private void applyLiteCard() {
        LogHuaweiCard.info(TAG, "apply liteCard", false);
        // With no network a toast is shown; in smooth2Second mode the progress dialog is also
        // dismissed and the activity closes.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.show(requireContext(), R.string.huaweipay_network_error);
            if (smooth2Second) {
                dismissProgressDialog();
                requireActivity().finish();
            }
            return;
        }

        // Both fine and coarse location are requested, and the result goes to
        // onApplyLocationPermissionResult.
        String[] locationRequestPermissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        PermissionsManager.getInstance()
                .requestPermissions(this::onApplyLocationPermissionResult, requireActivity(), locationRequestPermissions);
    }

    private void initData() {
        BaseBundle params = getArguments();
        // Without arguments every default stays: no chosen services, smooth2Second false, and the
        // switch link in its layout state.
        if (params == null) {
            return;
        }
        fromKey = params.getString("key_from");
        // The link to the normal card is shown only when key_from is set; INVISIBLE keeps its
        // layout space.
        if (TextUtils.isEmpty(fromKey)) {
            switchNormalView.setVisibility(View.INVISIBLE);
        } else {
            switchNormalView.setVisibility(View.VISIBLE);
        }
        String liteChosenService = params.getString("liteChosenService");
        try {
            // Expects a JSON string array, for example ["a","b"] gives two entries; a missing
            // argument makes Gson return null, and malformed JSON is caught and also leaves null.
            chosenServices = new Gson().fromJson(liteChosenService, String[].class);
        } catch (JsonSyntaxException e) {
            chosenServices = null;
            LogHuaweiCard.error(TAG, "catch JsonSyntaxException while deserializing object...", false);
        }

        smooth2Second = params.getBoolean("smooth2Second", false);
        if (smooth2Second) {
            // A null activity list is treated as empty, so entranceActive is then false and the
            // loading dialog is shown.
            List<Activity> activities =
                    Optional.ofNullable(WalletActivityManager.getActivityList()).orElse(new ArrayList<>());
            entranceActive = activities.stream()
                    .anyMatch(activity -> (activity instanceof EntranceActivity));
            if (!entranceActive) {
                showProgressDialog(getString(R.string.loading));
            }
            // In this mode the application starts without waiting for a tap.
            applyLiteCard();
        }
    }

    private void updateRewardAdapter() {
        // A fresh adapter is built from the current rewardInfos on each call, replacing any
        // earlier one.
        rewardAdapter = new ApplyRewardNewAdapter(getActivity(), rewardInfos);
        grid.setAdapter(rewardAdapter);
    }

    /**
     * onApplyLocationPermissionResult
     *
     * @param grantResults obtain result
     */
    private void onApplyLocationPermissionResult(int[] grantResults) {
        // Only the first result, for fine location, is checked; a null, empty or denied result
        // closes the activity in every mode, after posting the progress dialog dismissal to the UI
        // thread.
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            LogHuaweiCard.warn(TAG, "failed to obtain the location permission of user...", false);
            requireActivity().runOnUiThread(this::dismissProgressDialog);
            requireActivity().finish();
            return;
        }
        String locationMode = WalletLocationUtil.getLocationMode();
        // Location mode "OTHER", in any letter case, pauses the application: waitingForGps is set
        // and the GPS guide is shown, and onActivityResult resumes it later.
        if (!TextUtils.isEmpty(locationMode) && locationMode.equalsIgnoreCase("OTHER")) {
            LogHuaweiCard.warn(TAG, "location mode is other...", false);
            waitingForGps = true;
            requireActivity().runOnUiThread(this::showGpsGuide);
            return;
        }

        // A missing city only triggers a location request; the application goes ahead without
        // waiting for it.
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityInfo())) {
            LogHuaweiCard.info(TAG, "the city info is empty!", false);
            WalletHmsLocationManager.getInstance().requestLocation(getActivity(), TAG, true);
        }
        // The button shows its loading state until a presenter callback restores it through
        // disableOpenButton.
        requireActivity().runOnUiThread(this::showOpenButtonWaiting);
        accountApplyPresenter.applyAccount(channel, channelExt, extend);
    }

    private void showGpsGuide() {
        showGpsGuideDialog(false);
    }

    private void showOpenButtonWaiting() {
        openButton.setWaitingEnable(true, getString(R.string.loading));
    }

    @Override
    public void onBanksSupportedError(String bankId, String error) {
        LogHuaweiCard.error(TAG, "banks supported query fail", false);
    }

    @Override
    public void onBanksSupported(String bankId, BanksSupportedResponse banksSupportedResponse) {
        List<BankInfo> bankInfoList = banksSupportedResponse.getBankInfos();
        if (bankInfoList == null || bankInfoList.isEmpty()) {
            LogHuaweiCard.debug(TAG, "bankInfoList is null or isEmpty", false);
            return;
        }
        // Every entry is scanned, so with several "LITE" entries the last one wins; with no match
        // bankInfo keeps its earlier value.
        for (int i = 0; i < bankInfoList.size(); i++) {
            if (TextUtils.equals(bankInfoList.get(i).getBankId(), "LITE")) {
                bankInfo = bankInfoList.get(i);
            }
        }

        // refreshDescription touches descView, so it is posted to the UI thread, and it is skipped
        // when the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::refreshDescription);
    }

    private void refreshDescription() {
        if (bankInfo == null) {
            return;
        }
        // An empty introduction leaves the current description text in place.
        if (!TextUtils.isEmpty(bankInfo.getIntroduction())) {
            descView.setText(bankInfo.getIntroduction());
        }
    }

    private void disableOpenButton() {
        // Ends the button's waiting state and restores the open card label, undoing
        // showOpenButtonWaiting.
        openButton.setWaitingEnable(false, getString(R.string.huaweicard_opencard_open_card_text));
    }

    private void showApplyFailDialog(HcardLiteAccountApplyResponse response, FragmentActivity activity) {
        disableOpenButton();
        // The message comes from the response's error code message, with the generic server error
        // string passed to it; the positive, negative and back-key callbacks all go through
        // dismissApplyFailDialog.
        dialogFragment =
                new CommonBaseDialogFragment("", response.getErrorCodeMsg(
                        getString(R.string.bankcard_pos_server_error)),
                        getResources().getString(R.string.huaweicard_common_know),
                        fragment -> onDialogPositive(activity, fragment),
                        null,
                        fragment -> onDialogNegative(activity, fragment),
                        fragment -> onDialogKeyBack(activity, fragment),
                        false);
        showDialogFragment(dialogFragment);
    }

    /**
     * Dismisses the apply fail dialog and, when opened from the second page, closes the activity too.
     *
     * @param fragment dialog to dismiss
     * @param activity host activity
     */
    public final void dismissApplyFailDialog(CommonBaseDialogFragment fragment, FragmentActivity activity) {
        // dismissAllowingStateLoss lets the dialog close even after the activity state has been
        // saved.
        if (smooth2Second) {
            dismissProgressDialog();
            fragment.dismissAllowingStateLoss();
            activity.finish();
        } else {
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Each dialog callback dismisses first and then reports DIALOG_ACTION_ID to the matching base
     * class handler.
     */
    private void onDialogNegative(FragmentActivity activity, CommonBaseDialogFragment fragment) {
        dismissApplyFailDialog(fragment, activity);
        onAlertDialogNegativeClick(DIALOG_ACTION_ID);
    }

    private void onDialogPositive(FragmentActivity activity, CommonBaseDialogFragment fragment) {
        dismissApplyFailDialog(fragment, activity);
        onAlertDialogPositiveClick(DIALOG_ACTION_ID);
    }

    private void onDialogKeyBack(FragmentActivity activity, CommonBaseDialogFragment fragment) {
        dismissApplyFailDialog(fragment, activity);
        onAlertDialogKeyBack(DIALOG_ACTION_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted only when this fragment ran in smooth2Second mode with an EntranceActivity
        // already present.
        if (entranceActive) {
            EventBus.getDefault().post(new DrainageFinishEvent());
        }
    }
}
