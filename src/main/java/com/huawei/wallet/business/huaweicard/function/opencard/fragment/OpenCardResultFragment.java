/*
 * Shows the page that follows an approved card application and runs card activation from it.
 * onActivityIntent must set bankId5, activeMode, accountType, creditLimit and creditUrl before
 * initView, because initView binds the views and then calls updateActiveButtons and
 * refreshCardInfoView, which read those fields. updateActiveButtons picks online activation, a
 * scheduled on-site flow or offline hints from accountType and activeMode. Four presenters
 * registered in addPresenters answer through the view callbacks, which switch to the UI thread
 * before touching views. Activation can pass through location permission, face detection and audio
 * permission before an apply request is sent, and a returned redirect URL opens the bank page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.ActiveCacheManager;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.OnlyFollowDetectSuccessFaceCallBack;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerOpenCardView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardGlInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlApiManger;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.detail.fragment.HuaweiMainHolderFragment;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.ApplyCardManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.handler.OpenCardResultLocationHandler;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ActiveApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ActiveStatusQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ScheduleActivationQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardActiveStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.ScheduleActivationQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.AppointmentToDoorActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardResultActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveApplyView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ActiveStatusQuery;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OpenCardResultView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ScheduleActivationQueryView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OpenCardResultFragment extends BaseHbmViewFragment implements View.OnClickListener,
        ActiveStatusQuery.ActiveStatusQueryView, ActiveApplyView,
        BanksSupported.BanksSupportedView, ScheduleActivationQueryView,
        FaceDetectHelper.FaceDetectResultCallBack, PermissionsManager.PermissionsResultsCallback,
        GarraDorActionHelper.QueryActionCallBack {
    /**
     * Fallback used by parseAccountApplyInfo for channelId when the arguments carry no "channel"
     * string.
     */
    public static final String CHANNEL_DEFAULT = "0";

    /**
     * An accountType equal to this, or to "3", makes updateActiveButtons and onFollowStateChanged
     * take the mode-driven path through handleActiveMode.
     */
    public static final String ACCOUNT_TYPE_NEW_USER = "1";

    /**
     * This value is compared with accountType and also with activeMode in several places, so
     * changing it changes both kinds of check at once.
     */
    public static final String ACCOUNT_TYPE_OLD_USER = "2";

    /**
     * Dialog ids are handed to the base dialog helpers and matched again in
     * onAlertDialogPositiveClick; for this id the positive button only logs.
     */
    public static final int DIALOG_WHAT_GPS_FAIL = 5250;

    /**
     * Tip dialog shown instead of activation when UiUtil reports an oversea version; its positive
     * click only logs.
     */
    public static final int DIALOG_WHAT_GL_TIPS = 5251;

    /**
     * A positive click on this dialog starts face detection again with the fragment as callback
     * and sets the detect token.
     */
    public static final int DIALOG_WHAT_FACE_FAIL = 4752;

    /**
     * Shown when the CGB status query has no cityInfo; a positive click calls
     * initGpsLocation(false) to retry the location lookup.
     */
    public static final int DIALOG_WHAT_LOCATION_INFO = 5247;

    public static final String TAG = "OpenCardResultFragment";

    /**
     * Bundle key under which jumpToAppointment hands scheduleResponse to
     * AppointmentToDoorActivity.
     */
    public static final String SCHEDULE_ACTIVATION_RES_KEY = "schedule_activation_res";

    public static final String STATUS_SUCCESS = "0";

    /**
     * Intent extra that may hold either an HCardBasicInfo or an HCardBasicDetail; onActivityIntent
     * branches on the runtime type of the parcel.
     */
    public static final String BASIC_INFO_KEY = "hcard_basic_info";

    /**
     * Intent extra holding an encrypted credit limit, decrypted by CommonAegisAESManager in
     * onActivityIntent.
     */
    public static final String CREDIT_LIMIT_KEY = "hcard_credit_limit";

    /**
     * Argument key of the AccountApplyInfo parcelable read in parseAccountApplyInfo.
     */
    public static final String ACCOUNT_APPLY_KEY = "key_account_apply";

    /**
     * When a failed status query carries this error code, handleStatusQueryFail shows a dialog
     * with a clickable hint instead of a toast.
     */
    public static final String GPS_ERROR_CODE = "01030101";

    /**
     * Static, so every instance of this fragment in the process shares it and entries outlive
     * onDestroy. Keyed by bank id; get returns null for a bank with no entry, and that null is
     * what setRewardGridStatus then receives.
     */
    public static final HashMap<String, Boolean> rewardGridStatusMap = new HashMap<>();

    /**
     * resizeCardView uses this both as the button height and as the horizontal margin subtracted
     * from the screen width.
     */
    public static final int BUTTON_HEIGHT_DP = 48;

    /**
     * Upper bound, before dp conversion, on the width given to the extra function button by
     * resizeCardView.
     */
    public static final int CARD_WIDTH_DP = 280;

    /**
     * Both location permissions are requested together by requestLocationPermission, and both must
     * be granted before any location is read.
     */
    public final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Requested by checkRecordAudioPermission before a face image from onlyFollowFaceCallback is
     * submitted.
     */
    public final String[] recordAudioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * Overwritten by each active status response; "0" lets onActiveStatusQueried continue
     * activation, any other value shows the reason dialog.
     */
    public String activeAbility = "1";

    public ActiveStatusQueryPresenter activeStatusQueryPresenter;

    public ActiveApplyPresenter activeApplyPresenter;

    public BanksSupportedQueryPresenter banksSupportedPresenter;

    /**
     * Filled from a refused status query together with nextActiveTime; both are passed to
     * showReasonDialog.
     */
    public String reasonCode;

    public String nextActiveTime;

    /**
     * Read from per-bank preferences, then possibly overridden by the basic detail or the apply
     * info. "1" and "4" count as network modes, "2" starts the schedule query, and "3" logs as the
     * offline door path except for the CGB bank id.
     */
    public String activeMode;

    /**
     * Taken from the basic info or detail, then the apply info, then per-bank preferences; "1" and
     * "3" take the mode path, "2" the old-user path, anything else only logs.
     */
    public String accountType;

    /**
     * Plain text after decryption; if empty, refreshCardInfoView falls back to the encrypted
     * "huawei_card_total_limit" preference.
     */
    public String creditLimit;

    /**
     * Bank page URL; onActivityIntent tries the decrypted preference first, then the basic info
     * network URL, and onBanksSupported fills it last. While it is blank, requestLocationAndJump
     * does nothing.
     */
    public String creditUrl;

    /**
     * onActivityIntent sets at most one of this and hCardBasicDetail, depending on the parcel
     * type; refreshCardInfoView prefers this one for cardType.
     */
    public HCardBasicInfo hCardBasicInfo;

    public HCardBasicDetail hCardBasicDetail;

    /**
     * Comes from preferences or the user query; resultView.bindCard is called only once this is
     * non-empty.
     */
    public String rewardPackageId;

    public String channelId;

    /**
     * Current bank id, from the "bankId" argument or else the decrypted "huawei_card_bank"
     * preference; it keys the per-bank preferences, presenter calls and rewardGridStatusMap.
     */
    public String bankId5;

    public String cardType;

    /**
     * Signed "latitude/longitude" text built by updateLocationInfo, empty until a location is
     * read; it is sent with every apply request and encrypted into buildJumpBundle.
     */
    public String locationInfo = "";

    public WalletTextViewWithBi applyOtherBankView;

    public View spaceView;

    /**
     * Holds a detected face image while the audio permission request is pending, so
     * onAudioPermissionResult can still submit it; onDestroy clears it.
     */
    public byte[] faceImageBytes = null;

    /**
     * Set when checkLocationPermission(false) has to ask for permission;
     * onRequestPermissionsResult clears it on grant and runs onExtraFuncClicked once more.
     */
    public boolean needLocationPermission;

    /**
     * Last schedule query result; checkOfflineDoorNotice reads its status and jumpToAppointment
     * passes it on.
     */
    public ScheduleActivationQueryResponse scheduleResponse;

    public ScheduleActivationQueryPresenter scheduleActivationPresenter;

    /**
     * Sub-admin area refreshed by each successful checkLocationPermission; for the CGB bank id an
     * empty value blocks the status query with a dialog.
     */
    public String cityInfo;

    /**
     * True once handleActiveMode picks an offline path; it gates the banner, the apply-other-bank
     * row and the bank page shortcut in onExtraFuncClicked.
     */
    public boolean activeIsOffline;

    /**
     * Supported banks other than bankId5 and "LITE", rebuilt on every all-banks response and
     * handed to ApplyCardManager.
     */
    public final ArrayList<BankInfo> notEnabledBankList = new ArrayList<>();

    public LinearLayout layoutContainer;

    public ApplyCardManager applyCardManager;

    /**
     * Set when the parent fragment is a HuaweiMainHolderFragment; the extra function and bind-card
     * setters then act on the parent instead of the base class.
     */
    public HuaweiMainHolderFragment mainHolderFragment;

    /**
     * -1 when GarraDorActionHelper reports no action, otherwise the number it reports; passed to
     * startSecondCardFaceVerify on a positive click of dialog 47.
     */
    public int activeCode = -1;

    /**
     * Copy of the arguments bundle, written back into the saved state by onSaveInstanceState.
     */
    public Bundle bundleArgs;

    public HwButton activeApplyButton;

    public HwTextView offlineDesText;

    public HwTextView offlineAppointDesText;

    public BannerOpenCardView bannerView;

    public HwButton searchSiteButton;

    public WalletTextViewWithBi activateLaterView;

    public HwTextView offlineHintText;

    public OpenCardResultView resultView;

    public HwTextView approveSuccessText;

    public View scheduleSuccessView;

    public HwTextView scheduleAddressText;

    public HwTextView scheduleDateText;

    public HwTextView scheduleTimeText;

    public HwTextView scheduleContactTip;

    /**
     * Used by activeFromCache when the bank has function "1043". The image is stored first so
     * that, if audio permission is missing, onAudioPermissionResult can submit it later; when
     * permission is already granted the copy is cleared and the bank apply is sent at once.
     */
    public final OnlyFollowDetectSuccessFaceCallBack onlyFollowFaceCallback = new OnlyFollowDetectSuccessFaceCallBack() {
        @Override
        public void onFaceDetectSuccess(byte[] imageBytes) {
            faceImageBytes = imageBytes;
            if (!checkRecordAudioPermission()) {
                return;
            }
            faceImageBytes = null;
            activeApplyPresenter.submitBankApply(bankId5, buildEncodedDeepLink(), buildFaceAuthInfo(imageBytes), locationInfo, true);
        }
    };

    /**
     * Used by startActiveByMode for mode "4". Clearing the detect token stops initView and
     * onDestroy from treating this detection as still pending.
     */
    public final OnlyFollowDetectSuccessFaceCallBack faceDetectCallback = new OnlyFollowDetectSuccessFaceCallBack() {
        @Override
        public void onFaceDetectSuccess(byte[] imageBytes) {
            FaceDetectHelper.getInstance().setDetectToken("");
            // The progress dialog is posted through UIUtil.runOnUiThread so it is shown on the UI
            // thread.
            UIUtil.runOnUiThread(this::showActivatingProgress);
            if (activeApplyPresenter == null) {
                return;
            }
            activeApplyPresenter.submitBankApply(bankId5, buildEncodedDeepLink(), buildFaceAuthInfo(imageBytes), locationInfo, true);
        }

        @Override
        public void onFaceDetectFailed(String msg) {
            OpenCardResultFragment.this.onFaceDetectFailed(msg);
        }

        private void showActivatingProgress() {
            OpenCardResultFragment.this.showProgressDialog(getString(R.string.huaweicard_active_now));
        }
    };

    /**
     * resultView reports whether the reward grid is recommended and the value is stored per bank;
     * onDestroy nulls this and clears it from resultView.
     */
    public OpenCardResultView.RewardGridStatusCallback rewardStatusCallback = isRecommended -> setRewardGridStatus(isRecommended);

    /**
     * Has an effect only after handleActiveMode chose an offline path; it points the banner at
     * bankId5 with the apply-card category and loads it.
     */
    private void refreshApplyCardBanner() {
        if (activeIsOffline) {
            bannerView.setBankNumber(bankId5);
            bannerView.setReportKey("action_banner_apply_card_mgm");
            bannerView.setCategory(BannerCategory.APPLY_CARD_BANNER.getValue());
            bannerView.requestBanner();
        }
    }

    /**
     * cardType is read from preferences, then replaced by the basic info's or the detail's value
     * when one arrived. When the limit or the reward package id is still empty, the user query is
     * sent and onUserQuerySuccess later stores the limit and binds the card; otherwise the card is
     * bound here. Example: limit "50000" and an empty package id lead to queryUserInfo, so
     * bindCard is deferred.
     */
    private void refreshCardInfoView() {
        cardType = HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_card_type", "", bankId5);
        if (hCardBasicInfo != null) {
            cardType = hCardBasicInfo.getCardType();
        } else if (hCardBasicDetail != null) {
            cardType = hCardBasicDetail.getCardType();
        } else {
            LogHuaweiCard.info(TAG, "hCardBasicInfo and hCardBasicDetail is null", false);
        }
        resultView.setCardType(HuaweiCardCommonUtil.getInstance().getCardTypeName(getContext(), cardType));
        // The intent value wins; the stored limit is decrypted only when the intent gave none.
        if (TextUtils.isEmpty(creditLimit)) {
            creditLimit = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("huawei_card_total_limit", "", bankId5);
        }
        resultView.setQuotaNumber(HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(creditLimit));
        if (TextUtils.isEmpty(rewardPackageId)) {
            rewardPackageId = HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_card_account_reward_pkg_id", "", bankId5);
        }
        // Either value missing sends one query that fills both through onUserQuerySuccess and
        // applyRewardPackage.
        if (TextUtils.isEmpty(creditLimit) || TextUtils.isEmpty(rewardPackageId)) {
            if (activeStatusQueryPresenter != null) {
                activeStatusQueryPresenter.queryUserInfo(bankId5);
            }
        } else if (!TextUtils.isEmpty(rewardPackageId)) {
            resultView.bindCard(bankId5, channelId, rewardPackageId, cardType);
        }
        approveSuccessText.setText(getString(R.string.huaweicard_approve_success));
    }

    /**
     * channelId is read even when no apply info is present. The apply info fills activeMode and
     * accountType only when no HCardBasicInfo arrived and the field is still empty, so intent
     * values keep priority; a new accountType is also stored per bank.
     */
    private void parseAccountApplyInfo() {
        SafeBundle safeArgs = new SafeBundle(getArguments());
        bundleArgs = safeArgs.getBundle();
        AccountApplyInfo applyInfo = (AccountApplyInfo) safeArgs.getParcelable(ACCOUNT_APPLY_KEY);
        channelId = safeArgs.getString("channel", CHANNEL_DEFAULT);
        if (applyInfo == null) {
            LogHuaweiCard.error(TAG, "applyInfo is null", false);
            return;
        }
        if (hCardBasicInfo == null) {
            if (TextUtils.isEmpty(activeMode)) {
                activeMode = applyInfo.getActiveMode();
            }
            if (TextUtils.isEmpty(accountType)) {
                accountType = applyInfo.getAccountType();
                if (!TextUtils.isEmpty(accountType)) {
                    HuaweiCardSPUtil.getInstance(getActivity()).putStringMultiBank("huawei_account_type", accountType, bankId5);
                }
            }
        }
    }

    /**
     * A detect token equal to this class name means a face detection started by an earlier
     * instance has not finished, so this instance registers as the single callback to receive its
     * result.
     */
    @Override
    public void initView(View content) {
        initViews(content);
        bindClickListeners();
        String detectToken = FaceDetectHelper.getInstance().getDetectToken();
        if (!TextUtils.isEmpty(detectToken) && detectToken.equals(OpenCardResultFragment.class.getName())) {
            FaceDetectHelper.getInstance().setSingleCallback(this);
        }
    }

    private void bindClickListeners() {
        activeApplyButton.setOnClickListener(this);
        searchSiteButton.setOnClickListener(this);
        activateLaterText.setOnClickListener(this);
        offlineAppointDesText.setOnClickListener(this);
    }

    /**
     * Wraps the image as compressed Base64 with image type "03"; the same fields are built inline
     * in activeWithFace.
     */
    private FaceAuthInfo buildFaceAuthInfo(byte[] imageData) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.encodeToBase64(imageData));
        return faceAuthInfo;
    }

    /**
     * The holder name is empty for banks other than the two compared here. The hotline text
     * becomes a clickable span whose click runs callBankPhone.
     */
    private void showScheduleContactTip() {
        String callNumber = PhoneNumberUtils.getHotLine(getContext(), bankId5);
        String holderName = "";
        if (TextUtils.equals("CGB", bankId5)) {
            holderName = getResources().getString(R.string.huaweicard_bank_cgb_body);
        }
        if (TextUtils.equals("CITIC", bankId5)) {
            holderName = getResources().getString(R.string.huaweicard_bank_citic_body);
        }
        String fullText = getString(R.string.huaweicard_open_card_scheduled_tip_new, holderName, callNumber);
        int linkColor = getResources().getColor(R.color.wallet_theme_color, BaseCommonContext.getContext().getTheme());
        SpannableString spannableString = new SpannableString(fullText);
        SpanUtil.setClickableSpan(spannableString, linkColor, this::callBankPhone, callNumber);
        scheduleContactTip.setMovementMethod(LocalLinkMovementMethod.getInstance());
        scheduleContactTip.setText(spannableString);
    }

    /**
     * Finds and sets up the views, then runs the data-driven steps in order: updateActiveButtons
     * needs accountType and activeMode, refreshCardInfoView may start the user query, and the
     * supported-bank query for bankId5 starts last.
     */
    private void initViews(View content) {
        layoutContainer = content.findViewById(R.id.ll_linear);
        // When the fragment does not inflate its own layout, the container is padded at the bottom
        // by the status bar height plus 16dp.
        if (!inflateOwnLayout) {
            layoutContainer.setPadding(0, 0, 0, getStatusBarHeight() + UiUtil.dp2px(getActivity(), 16.0f));
        }
        updateLayoutMargins();

        approveSuccessText = content.findViewById(R.id.tv_open_card_result);
        activeApplyButton = content.findViewById(R.id.btn_active_apply);
        offlineDesText = content.findViewById(R.id.tv_offline_des);
        offlineAppointDesText = content.findViewById(R.id.tv_offline_apponit_des);
        bannerView = content.findViewById(R.id.banner_lucky_draw);
        applyOtherBankView = content.findViewById(R.id.apply_other_bank);
        resultView = content.findViewById(R.id.result_view);
        searchSiteButton = content.findViewById(R.id.btn_search_site);

        LinearLayout titleLayout = content.findViewById(R.id.ll_approve_title);
        HwImageView bgImage = content.findViewById(R.id.iv_success_bg);
        spaceView = content.findViewById(R.id.space_height);
        spaceView.setVisibility(View.GONE);

        View statusView = content.findViewById(R.id.status_view);
        activateLaterView = content.findViewById(R.id.activate_later_in);
        scheduleSuccessView = content.findViewById(R.id.schedule_activation_success);
        scheduleAddressText = content.findViewById(R.id.schedule_address_info);
        scheduleDateText = content.findViewById(R.id.schedule_service_date);
        scheduleTimeText = content.findViewById(R.id.schedule_service_date_time);
        scheduleContactTip = content.findViewById(R.id.schedule_contact_tip);
        offlineHintText = content.findViewById(R.id.tv_offline_hint);
        statusView.setVisibility(View.GONE);
        resultView.setCardLevelVisibility(View.VISIBLE);
        // Outside its own layout the page shows the title, space and status views; the success
        // background loads from a remote URL except in dark mode, where it is hidden.
        if (!inflateOwnLayout) {
            resultView.setOpenCardLayout();
            resultView.setCardLevelVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            // The search button stays visible here only if some code has set a tag on it.
            if (searchSiteButton.getTag() == null) {
                searchSiteButton.setVisibility(View.GONE);
            }
            activateLaterText.setVisibility(View.VISIBLE);
            if (BaseActionBarUtil.isDarkMode(BaseCommonContext.getContext())) {
                bgImage.setVisibility(View.GONE);
            } else {
                WalletImageLoader.load(new WalletImageRequest(true, "OpenCardResultFragment_ivSuccessBg", getContext(), bgImage).setUrl(HuaweiCardCloudRes.openCardSuccessBgImage));
                bgImage.setVisibility(View.VISIBLE);
            }
        }
        Fragment parentFrag = getParentFragment();
        if (parentFrag instanceof HuaweiMainHolderFragment) {
            mainHolderFragment = (HuaweiMainHolderFragment) parentFrag;
        }
        // When hosted in the holder fragment, the holder's background and apply tip are changed
        // instead of this fragment's own.
        if (mainHolderFragment != null) {
            mainHolderFragment.extraBkgLayout.setBackgroundResource(R.color.emui_appbar_subbg);
            mainHolderFragment.applyTipText.setVisibility(View.GONE);
        } else {
            extraBkgLayout.setBackgroundResource(R.color.emui_appbar_subbg);
        }
        bindViews(content);
        updateActiveButtons();
        refreshCardInfoView();
        setBindCardNewState(false, "", null);
        resizeCardView();
        // Button colours come from the card art info stored locally for this bank;
        // applyCardGlStyle returns early when none is stored.
        applyCardGlStyle(CardGlApiManger.getLocalCardGlInfo(CardGlManger.getCardArtId(getContext(), bankId5)));
        if (banksSupportedPresenter != null) {
            banksSupportedPresenter.queryBanksByCard(bankId5);
        }
        resultView.setRewardGridStatusCallback(rewardStatusCallback);
    }

    /**
     * Each presenter is created once and reused on later calls; all four are registered before the
     * base class adds its own.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (activeStatusQueryPresenter == null) {
            activeStatusQueryPresenter = new ActiveStatusQueryPresenter();
        }
        if (activeApplyPresenter == null) {
            activeApplyPresenter = new ActiveApplyPresenter();
        }
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        if (scheduleActivationPresenter == null) {
            scheduleActivationPresenter = new ScheduleActivationQueryPresenter();
        }
        addPresenter(activeStatusQueryPresenter);
        addPresenter(activeApplyPresenter);
        addPresenter(banksSupportedPresenter);
        addPresenter(scheduleActivationPresenter);
        super.addPresenters();
    }

    /**
     * activeAbility is stored before the activity check. Ability "0" continues activation: mode
     * "1" goes to activeFromCache, mode "3" does so only for the CGB bank id, and other modes only
     * log. Any other ability shows the refusal reason.
     */
    @Override
    public void onActiveStatusQueried(HCardActiveStatusQueryResponse response) {
        LogHuaweiCard.info(TAG, "activeStatusQuerySuccess", false);
        activeAbility = response.getActiveAbility();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if ("0".equals(activeAbility)) {
                if ("1".equals(activeMode)) {
                    activeFromCache();
                } else if ("3".equals(activeMode)) {
                    if (TextUtils.equals("CGB", bankId5)) {
                        activeFromCache();
                    }
                    LogHuaweiCard.info(TAG, "onClick offline door", false);
                } else {
                    LogHuaweiCard.info(TAG, "onClick else", false);
                }
            } else {
                LogHuaweiCard.info(TAG, "can not active :" + reasonCode + "the time is :" + nextActiveTime, false);
                // The reason code and next activation time from this response decide the text of
                // the reason dialog.
                reasonCode = response.getReasonCode();
                nextActiveTime = response.getNextActiveTime();
                showReasonDialog(reasonCode, nextActiveTime);
            }
        });
    }

    /**
     * The failed status response is handled on the UI thread, and only while the fragment has an
     * activity.
     */
    @Override
    public void onActiveStatusUpdated(HCardActiveStatusQueryResponse errorResponse) {
        LogHuaweiCard.info(TAG, "activeStatusQueryFail", false);
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> handleStatusQueryFail(errorResponse));
        }
    }

    @Override
    public void onScheduleQuerySuccess(ScheduleActivationQueryResponse response) {
        LogHuaweiCard.info(TAG, "scheduleQuerySuccess", false);
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "scheduleQuerySuccess getActivity is null", false);
            return;
        }
        activity.runOnUiThread(() -> handleScheduleStatus(response));
    }

    /**
     * Status "0" shows the appointment button and hides the apply-other-bank row; "1" shows the
     * booked appointment; "2" and unknown statuses show the activated state. The reward grid flag
     * is set to true except for "1", which keeps any stored value and defaults to false.
     */
    public final void handleScheduleStatus(ScheduleActivationQueryResponse response) {
        scheduleResponse = response;
        if (TextUtils.equals(response.getStatus(), "0")) {
            rewardGridStatusMap.put(bankId5, true);
            offlineDesText.setVisibility(View.VISIBLE);
            offlineDesText.setText(BaseCommonContext.getContext().getString(R.string.huaweicard_open_card_result));
            offlineAppointDesText.setVisibility(View.VISIBLE);
            applyOtherBankView.setVisibility(View.GONE);
            searchSiteButton.setVisibility(View.VISIBLE);
            // onClick compares the button text with this string to choose between
            // jumpToAppointment and the bank page, so both places must use the same resource.
            searchSiteButton.setText(BaseCommonContext.getContext().getString(R.string.huaweicard_appointment_on_site_activation));
            if (!inflateOwnLayout) {
                activateLaterView.setVisibility(View.VISIBLE);
                activateLaterView.setOnClickListener(this);
            }
            setExtraFuncVisible(false);
        } else if (TextUtils.equals(response.getStatus(), "1")) {
            // A value already reported by rewardStatusCallback is kept rather than overwritten.
            if (!rewardGridStatusMap.containsKey(bankId5)) {
                rewardGridStatusMap.put(bankId5, false);
            }
            showScheduledState(response);
            resultView.adjustAppointMargin();
        } else if (TextUtils.equals(response.getStatus(), "2")) {
            rewardGridStatusMap.put(bankId5, true);
            showActivatedState();
        } else {
            LogHuaweiCard.error(TAG, "scheduleQuerySuccess error status", false);
            rewardGridStatusMap.put(bankId5, true);
            showActivatedState();
        }
    }

    /**
     * A failed schedule query falls back to the activated state on the UI thread.
     */
    @Override
    public void onScheduleQueryFail() {
        LogHuaweiCard.info(TAG, "scheduleQueryFailed", false);
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "scheduleQueryFailed getActivity is null", false);
            return;
        }
        activity.runOnUiThread(this::showActivatedState);
    }

    /**
     * For GPS_ERROR_CODE the dialog appears only when the server message contains the clickable
     * hint phrase; any other error shows the server message, or the default error text, as a
     * toast.
     */
    public final void handleStatusQueryFail(HCardActiveStatusQueryResponse response) {
        if (response == null) {
            return;
        }
        if (TextUtils.equals(response.getErrorCode(), GPS_ERROR_CODE)) {
            SpannableString errMsg = buildClickableOfflineHint(response.getErrorCodeMsg(getString(R.string.bankcard_pos_server_error)));
            if (!TextUtils.isEmpty(errMsg)) {
                LogHuaweiCard.info(TAG, "service message is right", false);
                showDialogTip(DIALOG_WHAT_GPS_FAIL, getActivity().getString(R.string.huaweicard_repay_auto_tips), errMsg,
                        getActivity().getString(R.string.huaweicard_common_know), null, false, false);
                BusinessBiUtil.reportBiWithExtras(getActivity(), "action_gpserror_dialog_pop", bankId5, null);
            }
        } else {
            showToastText(response.getErrorCodeMsg(getString(R.string.bankcard_pos_server_error)));
        }
    }

    /**
     * Returns null when the activity is gone, the message is empty or the hint phrase is absent.
     * Otherwise the phrase is made clickable where it occurs first. Example: the phrase starting
     * at index 10 with length 6 gets a span covering characters 10 to 16, exclusive at both ends.
     */
    public final SpannableString buildClickableOfflineHint(String errMsg) {
        if (getActivity() == null) {
            LogHuaweiCard.error(TAG, "setSpinnerString getActivity is null", false);
            return null;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            String clickText = getActivity().getString(R.string.huaweicard_offline_active_hint_final_desc);
            int splitIndex = errMsg.indexOf(clickText);
            if (splitIndex > -1) {
                LogHuaweiCard.info(TAG, "part is in message!", false);
                int linkColor = BaseCommonContext.getContext().getResources().getColor(
                        com.huawei.base.R.color.wallet_revision_theme_color, BaseCommonContext.getContext().getTheme());
                EmuiClickableSpan clickSpan = new EmuiClickableSpan(getActivity(), this::onOfflineHintClick, linkColor);
                SpannableString result = new SpannableString(errMsg);
                result.setSpan(clickSpan, splitIndex, splitIndex + clickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return result;
            }
        }
        return null;
    }

    /**
     * Clicking the hint span opens the bank page through requestLocationAndJump, then reports the
     * click.
     */
    @HAInstrumented
    public final void onOfflineHintClick(View view) {
        requestLocationAndJump();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Network modes show the online button. Mode "2" marks the page offline and starts the
     * schedule query. Mode "3" goes online for the CGB bank id and otherwise marks the page
     * offline with the extra button hidden. The banner refresh at the end acts only when an
     * offline path was chosen.
     */
    public final void handleActiveMode() {
        if (isNetworkActiveMode()) {
            showOnlineActivate();
        } else if (ACCOUNT_TYPE_OLD_USER.equals(activeMode)) {
            activeIsOffline = true;
            queryScheduleByLocation();
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_active_offline", bankId5, null);
        } else if ("3".equals(activeMode)) {
            if (TextUtils.equals("CGB", bankId5)) {
                showOnlineActivate();
            } else {
                activeIsOffline = true;
                setExtraFuncVisible(false);
                LogHuaweiCard.info(TAG, "the active mode is offline door", false);
                BusinessBiUtil.reportBiWithExtras(getActivity(), "action_active_offline", bankId5, null);
            }
        } else {
            LogHuaweiCard.info(TAG, "the active mode is error", false);
        }
        refreshApplyCardBanner();
    }

    /**
     * Only modes "1" and "4" count as network activation.
     */
    public final boolean isNetworkActiveMode() {
        return TextUtils.equals(activeMode, "1") || TextUtils.equals(activeMode, "4");
    }

    /**
     * Resets activeIsOffline, shows the activate button and apply tip, and labels the extra
     * function button as activate now.
     */
    public final void showOnlineActivate() {
        activeIsOffline = false;
        activeApplyButton.setVisibility(View.VISIBLE);
        offlineHintText.setVisibility(View.GONE);
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_active_online", bankId5, null);
        setExtraFuncVisible(true);
        setExtraFuncText(getString(R.string.huaweicard_activate_now));
        if (mainHolderFragment != null) {
            mainHolderFragment.applyTipText.setVisibility(View.VISIBLE);
        } else {
            applyTipText.setVisibility(View.VISIBLE);
        }
        if (!inflateOwnLayout) {
            activateLaterText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the bank id from the decrypted preference, not bankId5. Function "1043" skips the cache
     * and starts face detection. Otherwise a cached step younger than the period is resumed; no
     * cache, an expired cache or an unknown step restarts the activation steps. A failed parse
     * leaves passedTime at 0, so the elapsed time is the full current epoch time and the cache
     * counts as expired.
     */
    public final void activeFromCache() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "underToActiveStepPage activity is gone!", false);
            return;
        }
        String bankId = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getDecryptedString("huawei_card_bank", "");
        if (BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction("1043", bankId)) {
            FaceDetectHelper.getInstance().startFaceDetectCallback(activity, onlyFollowFaceCallback);
            return;
        }
        String cacheTime = ActiveCacheManager.getInstance().getPassedTime(activity, bankId);
        if (TextUtils.isEmpty(cacheTime)) {
            HuaweiCardPageJumpUtil.getInstance().jumpToActiveStep(activity, buildJumpBundle());
            return;
        }
        long passedTime = 0;
        try {
            passedTime = Long.parseLong(cacheTime);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(TAG, "lastPassedTime NumberFormatException", false);
        }
        // Example: a step saved 10 minutes earlier gives 600000 ms, below 1800000, so the cached
        // step is resumed; 40 minutes gives 2400000 ms, so the steps restart and both cache
        // entries are cleared.
        long timeClick = System.currentTimeMillis() - passedTime;
        // cached activation progress is only reused within 30 minutes
        int periodTime = 1800000;
        if (timeClick > periodTime) {
            HuaweiCardPageJumpUtil.getInstance().jumpToActiveStep(activity, buildJumpBundle());
            ActiveCacheManager.getInstance().savePassedTime(activity, bankId, "");
            ActiveCacheManager.getInstance().saveStepName(activity, bankId, "");
            return;
        }
        String stepName = ActiveCacheManager.getInstance().getStepName(activity, bankId);
        if (TextUtils.isEmpty(stepName)) {
            LogHuaweiCard.info(TAG, "the cache step status is empty!", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToActiveStep(activity, buildJumpBundle());
        } else if (stepName.equals("step_name_eid")) {
            LogHuaweiCard.info(TAG, "the cache step status is eid!", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToActiveStep(activity, buildJumpBundle());
        } else if (stepName.equals("step_name_face_auth")) {
            LogHuaweiCard.info(TAG, "the cache step status is face auth!", false);
            String imageNo = ActiveCacheManager.getInstance().getImageNo(activity, bankId);
            byte[] bitmapByteArray = ActiveCacheManager.getInstance().loadFaceAuthInfo(BaseCommonContext.getContext());
            showProgressDialog(getString(R.string.huaweicard_active_now));
            if (activeApplyPresenter == null) {
                return;
            }
            activeApplyPresenter.submitActiveApply(bankId, imageNo, buildEncodedDeepLink(), buildFaceAuthInfo(bitmapByteArray), locationInfo, true);
        } else if (stepName.equals("step_name_bank_verify")) {
            LogHuaweiCard.info(TAG, "the cache step status is bank verify!", false);
            Router.with(activity).finishAll();
            HuaweiCardSPUtil.getInstance(activity).putBooleanMultiBank("huawei_card_has_open_pay", Boolean.FALSE, bankId);
            HuaweiCardPageJumpUtil.getInstance().jumpToCardActivateSuccessPage(activity, ActiveCacheManager.getInstance().getReturnUrl(activity, bankId), bankId);
        } else {
            LogHuaweiCard.info(TAG, "the cache step status is error!", false);
            ActiveCacheManager.getInstance().saveStepName(activity, bankId, "");
            HuaweiCardPageJumpUtil.getInstance().jumpToActiveStep(activity, buildJumpBundle());
        }
    }

    /**
     * The location is encrypted before it is put in the bundle; the key is spelled
     * "intemt_location_info" and the receiving page must use the same spelling. Reward infos are
     * added as a new list only when resultView holds some.
     */
    public final Bundle buildJumpBundle() {
        Bundle intentBundle = new Bundle();
        intentBundle.putString("intemt_location_info", CommonAegisAESManager.getInstance().encrypt(locationInfo));
        intentBundle.putString("intent_bank_id", bankId5);
        intentBundle.putString("intent_channel_id", channelId);
        intentBundle.putString("intent_package_value", rewardPackageId);
        intentBundle.putString("intent_card_type", cardType);
        if (resultView == null || HuaweiCardCommonUtil.isCollectionEmpty(resultView.getAllRewardInfos())) {
            return intentBundle;
        }
        intentBundle.putParcelableArrayList("intent_reward_info", new ArrayList<>(resultView.getAllRewardInfos()));
        return intentBundle;
    }

    /**
     * The response is handled on the UI thread, where the progress dialog is dismissed and a
     * redirect URL, if any, opens the bank page.
     */
    @Override
    public void onActiveApplySuccess(HCardActiveApplyResponse response) {
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activeSuccess activity is gone!", false);
            return;
        }
        LogHuaweiCard.info(TAG, "active success", false);
        activity.runOnUiThread(() -> handleActiveApplyResult(response));
    }

    /**
     * H5ApplyCardDealer.handleFaceDetect may take over the error code, in which case nothing else
     * happens here; otherwise the failure page is shown on the UI thread.
     */
    @Override
    public void onActiveApplyError(String errorCode, String errorText) {
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activeFail activity is gone!", false);
            return;
        }
        if (H5ApplyCardDealer.handleFaceDetect(errorCode, bankId5, this)) {
            LogHuaweiCard.info(TAG, "Face timeout show dialog", false);
            return;
        }
        LogHuaweiCard.info(TAG, "olds active failed", false);
        activity.runOnUiThread(() -> showActivateFailDialog(errorText, errorCode, activity));
    }

    /**
     * Dismisses the progress dialog and starts the result page in its failure form for a result,
     * with request code 65355, on the activity passed in.
     */
    public final void showActivateFailDialog(String activeMsg, String activeCode, Activity activity) {
        dismissProgressDialog();
        Intent activeFail = HuaweiCardPageJumpUtil.getInstance().buildResultPageIntentWithFields(getActivity(), false,
                getString(R.string.huaweicard_entity_activate_card_success),
                getString(R.string.hauweicard_entity_activate_fail), activeMsg, activeCode);
        activity.startActivityForResult(activeFail, 65355);
    }

    /**
     * When hosted in the holder fragment the extra function button belongs to the parent, so this
     * and the next three setters forward there; otherwise the base class handles them.
     */
    @Override
    public void setExtraFuncVisible(boolean isVisible) {
        if (mainHolderFragment != null) {
            mainHolderFragment.setExtraFuncVisible(isVisible);
        } else {
            super.setExtraFuncVisible(isVisible);
        }
    }

    @Override
    public void setExtraFuncText(String activeTxt) {
        LogHuaweiCard.info(TAG, "setExtraFuncBtnText", false);
        if (mainHolderFragment != null) {
            mainHolderFragment.setExtraFuncText(activeTxt);
        } else {
            super.setExtraFuncText(activeTxt);
        }
    }

    @Override
    public void setBindCardNew(boolean isShow, String text) {
        LogHuaweiCard.info(TAG, "setBindCardNew", false);
        if (mainHolderFragment != null) {
            mainHolderFragment.setBindCardNew(isShow, text);
        } else {
            super.setBindCardNew(isShow, text);
        }
    }

    @Override
    public void setBindCardNewState(boolean isShow, String text, Integer textColor) {
        LogHuaweiCard.info(TAG, "setBindCardNew", false);
        if (mainHolderFragment != null) {
            mainHolderFragment.setBindCardNewState(isShow, text, textColor);
        } else {
            super.setBindCardNewState(isShow, text, textColor);
        }
    }

    /**
     * Embedded offline pages open the bank page straight away. Otherwise location is checked, and
     * a permission request will rerun this method on grant. Old users apply directly, apply after
     * face detection, or run the status query; other account types run startActiveByMode unless
     * UiUtil reports an oversea version. The click is reported only when no early return happened.
     */
    @Override
    public void onExtraFuncClicked() {
        LogHuaweiCard.info(TAG, "onClick activeMode " + activeMode, false);

        if (!inflateOwnLayout && activeIsOffline) {
            LogHuaweiCard.info(TAG, "result activity page jump." + activeMode, false);
            requestLocationAndJump();
            return;
        }
        if (!checkLocationPermission(false)) {
            LogHuaweiCard.info(TAG, "the GPS perm is not allow!", false);
            return;
        }
        // performPendingAction runs when the privacy box is checked and the method then continues.
        if (privacyCheckBox.isChecked()) {
            performPendingAction();
        }
        if (TextUtils.isEmpty(accountType)) {
            LogHuaweiCard.info(TAG, "the account type cache is empty!", false);
            return;
        }
        if (TextUtils.equals(accountType, ACCOUNT_TYPE_OLD_USER)) {
            // Example: bank "CGB" with mode "2" makes the second condition false, so the status
            // query runs; another bank with mode "1" applies directly.
            if (!"3".equals(activeMode) && (!TextUtils.equals("CGB", bankId5) || !ACCOUNT_TYPE_OLD_USER.equals(activeMode))) {
                LogHuaweiCard.info(TAG, "olds user active card", false);
                // CGB without function "1049" detects a face first; the token lets a recreated
                // fragment pick up the result in initView.
                if (TextUtils.equals("CGB", bankId5) && !BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction("1049", bankId5)) {
                    FaceDetectHelper.getInstance().startFaceDetectCallback(getActivity(), this);
                    FaceDetectHelper.getInstance().setDetectToken(OpenCardResultFragment.class.getName());
                } else {
                    activeWithFaceInfo(null);
                }
            } else {
                LogHuaweiCard.info(TAG, "Bank: " + bankId5 + " with mode: " + activeMode, false);
                queryActiveStatusWithLocation();
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_active_offline_olds_active", bankId5, null);
        } else {
            Context context = getActivity();
            if (context == null) {
                LogHuaweiCard.error(TAG, "activity is gone", false);
                return;
            }
            if (UiUtil.isOverseaVersion()) {
                showCommonDialogWithButtons(DIALOG_WHAT_GL_TIPS, context.getString(R.string.huaweicard_repay_auto_tips), context.getString(R.string.bankcard_global_full_tips), getActivity().getString(R.string.huaweicard_common_know), null, false);
                return;
            }
            startActiveByMode();
        }
        reportActiveClickBi();
    }

    /**
     * Builds the face info from raw image bytes the same way buildFaceAuthInfo does, then applies.
     */
    public final void activeWithFace(byte[] imageData) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.encodeToBase64(imageData));
        activeWithFaceInfo(faceAuthInfo);
    }

    /**
     * faceAuthInfo may be null for banks that apply without a face image. The image number is null
     * here and the final flag is false, unlike the cached-step path.
     */
    public final void activeWithFaceInfo(FaceAuthInfo faceAuthInfo) {
        showProgressDialog(getString(R.string.huaweicard_active_now));
        if (activeApplyPresenter != null) {
            activeApplyPresenter.submitActiveApply(bankId5, null, buildEncodedDeepLink(), faceAuthInfo, locationInfo, false);
        }
    }

    /**
     * For the CGB bank id an empty cityInfo shows a dialog and refreshes the location so a later
     * try can succeed, and a mock location shows dialog 17 instead of querying. Other banks query
     * with an empty city. The result arrives in onActiveStatusQueried or onActiveStatusUpdated.
     */
    public final void queryActiveStatusWithLocation() {
        if (getActivity() == null) {
            return;
        }
        if (activeStatusQueryPresenter != null) {
            if (TextUtils.equals("CGB", bankId5)) {
                if (TextUtils.isEmpty(cityInfo)) {
                    showCommonDialogWithButtons(DIALOG_WHAT_LOCATION_INFO, getActivity().getString(R.string.huaweicard_repay_auto_tips),
                            getActivity().getString(R.string.huaweicard_error_get_location_info_failed),
                            getActivity().getString(R.string.huaweicard_common_know),
                            null,
                            false);
                    WalletHmsLocationManager.getInstance().refreshLocation(requireActivity(), TAG, true);
                } else {
                    boolean isMock = WalletHmsLocationManager.getInstance().isFromMockProvider();
                    LogHuaweiCard.info(TAG, "activeStatusQuery isMock: " + isMock, false);
                    if (isMock) {
                        showCommonDialogWithButtons(17, getString(R.string.huaweicard_repay_auto_tips),
                                getString(R.string.huaweicard_opencard_area_ismock),
                                getString(R.string.huaweicard_common_know),
                                "",
                                false);
                    } else {
                        activeStatusQueryPresenter.queryActiveStatus(bankId5, cityInfo);
                    }
                }
            } else {
                activeStatusQueryPresenter.queryActiveStatus(bankId5, "");
            }
        }
    }

    /**
     * Modes "1" and "3" first query the activation status and continue in onActiveStatusQueried;
     * mode "4" goes to face detection with faceDetectCallback; other modes do nothing.
     */
    public final void startActiveByMode() {
        if ("1".equals(activeMode)) {
            queryActiveStatusWithLocation();
        } else if ("3".equals(activeMode)) {
            queryActiveStatusWithLocation();
        } else if (TextUtils.equals(activeMode, "4")) {
            FaceDetectHelper.getInstance().setDetectToken(OpenCardResultFragment.class.getName());
            FaceDetectHelper.getInstance().startFaceDetectCallback(getActivity(), faceDetectCallback);
        } else {
            LogHuaweiCard.info(TAG, "offline no need activeStatusQuery ", false);
        }
    }

    /**
     * bankId5 is copied into the base class bankId. activeMode from preferences may be replaced by
     * the detail's apply info. For an old-user HCardBasicInfo, a GarraDorActionHelper query is
     * started whose callbacks set activeCode. Finally accountType is loaded from, or saved to, the
     * per-bank preference.
     */
    @Override
    public void onActivityIntent(SafeIntent safeIntent) {
        if (safeIntent == null) {
            LogHuaweiCard.error(TAG, "safeIntent is null", false);
            return;
        }
        SafeBundle baseSafeArgs = new SafeBundle(getArguments());
        bankId5 = baseSafeArgs.getString("bankId", HuaweiCardSPUtil.getInstance(getActivity()).getDecryptedString("huawei_card_bank", ""));
        bankId = bankId5;
        creditLimit = CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra(CREDIT_LIMIT_KEY));
        activeMode = HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank("huawei_active_mode", "", bankId5);
        String creditUrl = HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank("huawei_credit_url", "", bankId5);
        this.creditUrl = CommonAegisAESManager.getInstance().decrypt(creditUrl);

        if (safeIntent.getParcelableExtra(BASIC_INFO_KEY) != null) {
            if (safeIntent.getParcelableExtra(BASIC_INFO_KEY) instanceof HCardBasicInfo) {
                hCardBasicInfo = (HCardBasicInfo) safeIntent.getParcelableExtra(BASIC_INFO_KEY);
                if (hCardBasicInfo == null) {
                    LogHuaweiCard.error(TAG, "the hcard info is null!", false);
                } else {
                    accountType = hCardBasicInfo.getAccountType();
                    // The stored URL wins; the network URL from the basic info is used only when
                    // none was stored.
                    this.creditUrl = TextUtils.isEmpty(this.creditUrl) ? hCardBasicInfo.getNetworkUrl() : this.creditUrl;
                    if (ACCOUNT_TYPE_OLD_USER.equals(hCardBasicInfo.getAccountType())) {
                        GarraDorActionHelper checkHelper = new GarraDorActionHelper("scene_old_user_open");
                        checkHelper.setCallBack(this);
                        checkHelper.queryAction();
                    }
                }
            } else if (safeIntent.getParcelableExtra(BASIC_INFO_KEY) instanceof HCardBasicDetail) {
                hCardBasicDetail = (HCardBasicDetail) safeIntent.getParcelableExtra(BASIC_INFO_KEY);
                if (hCardBasicDetail != null) {
                    accountType = hCardBasicDetail.getAccountType();
                    if (hCardBasicDetail.getAccountApplyInfo() != null) {
                        activeMode = hCardBasicDetail.getAccountApplyInfo().getActiveMode();
                    }
                }
            } else {
                LogHuaweiCard.error(TAG, "get KEY_BASIC_INFO error", false);
            }
        } else {
            LogHuaweiCard.error(TAG, "there's no basic info in intent...", false);
        }

        parseAccountApplyInfo();
        if (TextUtils.isEmpty(accountType)) {
            accountType = HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank("huawei_account_type", "", bankId5);
        } else {
            HuaweiCardSPUtil.getInstance(getActivity()).putStringMultiBank("huawei_account_type", accountType, bankId5);
        }
    }

    /**
     * A flag equal to bankId5 marks the reply to queryBanksByCard, which fills creditUrl and the
     * bank icon URL only when they are still empty. Any other flag marks the all-banks reply,
     * which rebuilds notEnabledBankList and may show the apply-other-bank row.
     */
    @Override
    public void onBanksSupported(String allFlag, BanksSupportedResponse response) {
        if (getActivity() == null) {
            LogHuaweiCard.error(TAG, "getActivity is null", false);
            return;
        }
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess", false);
        if (response != null) {
            List<BankInfo> bankInfoList = response.getBankInfos();
            if (TextUtils.equals(allFlag, bankId5)) {
                LogHuaweiCard.debug(TAG, "assignBank scene", false);
                for (BankInfo bankInfo : bankInfoList) {
                    String currentBankId = bankInfo.getBankId();
                    if (TextUtils.equals(bankId5, currentBankId)) {
                        if (TextUtils.isEmpty(creditUrl)) {
                            creditUrl = bankInfo.getNetworkUrl();
                            // The URL is stored encrypted, matching the decryption in
                            // onActivityIntent.
                            HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_credit_url",
                                    CommonAegisAESManager.getInstance().encrypt(creditUrl), bankId5);
                        }
                        if (TextUtils.isEmpty(HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank("huawei_card_bank_url", "", bankId5))) {
                            HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_bank_url", bankInfo.getIconUrl(), bankId5);
                        }
                    }
                }
            } else {
                LogHuaweiCard.debug(TAG, "allBanks scene", false);
                notEnabledBankList.clear();
                for (BankInfo bankInfo : bankInfoList) {
                    // The current bank and "LITE" are both left out of the list of banks the user
                    // can still apply for.
                    if (!TextUtils.equals(bankId5, bankInfo.getBankId()) && !TextUtils.equals("LITE", bankInfo.getBankId())) {
                        notEnabledBankList.add(bankInfo);
                    }
                }
                checkOfflineDoorNotice();
            }
        }
    }

    @Override
    public void onBanksSupportedError(String errorCode, String msg) {
        LogHuaweiCard.error(TAG, "banksSupportedQueryFail", false);
    }

    /**
     * Only the first basic detail is used. The limit is stored encrypted for refreshCardInfoView,
     * and the view update runs on the UI thread.
     */
    @Override
    public void onUserQuerySuccess(HCardUserQueryResponse response) {
        LogHuaweiCard.info(TAG, "accountQuerySuccess", false);
        if (response == null || response.getHcardBasicDetails() == null || response.getHcardBasicDetails().isEmpty() || response.getHcardBasicDetails().get(0) == null) {
            return;
        }
        HCardBasicDetail hCardBasicDetail = response.getHcardBasicDetails().get(0);
        AccountApplyInfo applyInfo = hCardBasicDetail.getAccountApplyInfo();
        if (applyInfo != null) {
            LogHuaweiCard.info(TAG, "query limit success", false);
            int creditLimit = applyInfo.getCreditLimit();
            String creditLimitEncrypted = CommonAegisAESManager.getInstance().encrypt(String.valueOf(creditLimit));
            HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_total_limit", creditLimitEncrypted, bankId5);
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> applyRewardPackage(creditLimit, response));
            }
        }
    }

    /**
     * Shows the limit, takes the reward package id from the first detail and binds the card;
     * called only from onUserQuerySuccess after its null checks.
     */
    public final void applyRewardPackage(int creditLimit, HCardUserQueryResponse response) {
        showCreditLimit(creditLimit);
        rewardPackageId = response.getHcardBasicDetails().get(0).getRewardPackageValue();
        resultView.bindCard(bankId5, channelId, rewardPackageId, cardType);
    }

    /**
     * An empty formatted value or "0.00" is shown as "--", so a zero limit never appears as an
     * amount.
     */
    public final void showCreditLimit(int creditLimit) {
        String formatLimit = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(creditLimit));
        if (TextUtils.isEmpty(formatLimit) || TextUtils.equals(formatLimit, "0.00")) {
            formatLimit = "--";
        }
        resultView.setQuotaNumber(formatLimit);
        LogHuaweiCard.info(TAG, "getActivity is success", false);
    }

    public final void checkOfflineDoorNotice() {
        // True only for the CGB bank id with schedule status "0", meaning no appointment has been
        // made yet.
        boolean isNotSchedule = scheduleResponse != null && TextUtils.equals(scheduleResponse.getStatus(), "0") && TextUtils.equals(bankId5, "CGB");

        LogHuaweiCard.debug(TAG, "isNotSchedule：" + isNotSchedule + " activeIsOffLine:"
                        + activeIsOffline + " notEnabledBankList:"
                        + HuaweiCardCommonUtil.isCollectionNotEmpty(notEnabledBankList),
                false);

        // The apply-other-bank row appears only on offline pages not waiting for an appointment,
        // and only when other banks are available.
        if (activeIsOffline && !isNotSchedule && HuaweiCardCommonUtil.isCollectionNotEmpty(notEnabledBankList)) {
            requireActivity().runOnUiThread(this::initApplyCardManagerIfNeeded);
        }
    }

    /**
     * Requires the page's own layout, function "1019" for the bank and no existing manager, so the
     * manager is created at most once.
     */
    public final void initApplyCardManagerIfNeeded() {
        boolean hasFunction = BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1019", bankId5);

        if (getActivity() != null && inflateOwnLayout && hasFunction && applyCardManager == null) {
            getActivity().runOnUiThread(this::initApplyCardManager);
        }
    }

    /**
     * The manager receives the filtered bank list before its state is loaded, and the row and
     * spacer are made visible.
     */
    public final void initApplyCardManager() {
        applyCardManager = new ApplyCardManager(this, bankId5, applyOtherBankView);
        applyCardManager.setSupportedBanks(notEnabledBankList);
        applyOtherBankView.setVisibility(View.VISIBLE);
        spaceView.setVisibility(View.VISIBLE);
        applyCardManager.loadTransferState();
    }

    /**
     * A repeated click on the same view is dropped but still reported. The search button opens the
     * appointment page or the bank page depending on its text, and either later button closes the
     * activity.
     */
    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "onClick isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_active_apply) {
            LogHuaweiCard.info(TAG, "this case is not use", false);
        } else if (viewId == R.id.btn_search_site) {
            if (TextUtils.equals(searchSiteButton.getText().toString(), getResources().getString(R.string.huaweicard_appointment_on_site_activation))) {
                jumpToAppointment();
            } else {
                requestLocationAndJump();
            }
        } else if (viewId == R.id.activate_later || viewId == R.id.activate_later_in) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            LogHuaweiCard.info(TAG, "activate card later.", false);
        } else if (viewId == R.id.tv_offline_apponit_des) {
            requestLocationAndJump();
        } else {
            LogHuaweiCard.info(TAG, "onClick other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Does nothing while creditUrl is blank. The bank page opens from the permission callback,
     * which does not look at the grant results.
     */
    public final void requestLocationAndJump() {
        if (!StringUtil.isEmptyOrBlank(creditUrl, true)) {
            LogHuaweiCard.info(TAG, "activeStr click the protocol", false);
            PermissionsManager.getInstance().checkPermissions(this::jumpToCreditPage, getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Opens creditUrl with the hint phrase as page title.
     */
    public final void jumpToCreditPage(int[] permissionResult) {
        HuaweiCardPageJumpUtil.getInstance().openBankH5Page(
                getActivity(), creditUrl, getString(R.string.huaweicard_offline_active_hint_final_desc), bankId5);
    }

    /**
     * Passes scheduleResponse to the appointment page, started for a result with request code
     * 10018, and reports the click.
     */
    public final void jumpToAppointment() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "jump2Appointment getActivity is null", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, AppointmentToDoorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(SCHEDULE_ACTIVATION_RES_KEY, scheduleResponse);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResultPlain(getActivity(), intent, 10018);
        BusinessBiUtil.reportBiWithExtras(activity, "action_user_schedule_btn_click", bankId5, null);
    }

    /**
     * rewardGridStatusMap may return null for a bank with no entry. Outside its own layout the
     * page shows the tips and the extra button as view-activated-sites; in its own layout it shows
     * the offline text and search button and hides the extra button.
     */
    public final void showActivatedState() {
        resultView.setRewardGridStatus(rewardGridStatusMap.get(bankId5));
        if (!inflateOwnLayout) {
            applyTipText.setVisibility(View.VISIBLE);
            activateLaterText.setVisibility(View.VISIBLE);
            activeApplyButton.setVisibility(View.VISIBLE);
            offlineHintText.setVisibility(View.VISIBLE);
            setExtraFuncVisible(true);
            setExtraFuncText(getString(R.string.huaweicard_view_activated_sites));
        } else {
            offlineDesText.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            searchSiteButton.setVisibility(View.VISIBLE);
            setExtraFuncVisible(false);
        }
    }

    /**
     * With a holder fragment, the appointment layout is shown only when the response was requested
     * for bankId5.
     */
    public final void showScheduledState(ScheduleActivationQueryResponse response) {
        if(mainHolderFragment != null) {
            if(StringUtil.isEqual(bankId5, response.getRequestBankId())){
                mainHolderFragment.showAppointLayout();
            }else {
                mainHolderFragment.hideAppointLayout();
            }
        }
        offlineDesText.setVisibility(View.VISIBLE);
        offlineDesText.setText(getString(R.string.huaweicard_open_card_result));
        scheduleSuccessView.setVisibility(View.VISIBLE);
        scheduleDateText.setText(response.getDate());
        scheduleTimeText.setText(response.getTime());
        showScheduleContactTip();
        // The address is shown only when a province is present; the city is omitted when it equals
        // the province. Example: province "A", city "A", area "B", address "C" gives "ABC".
        if (response.getAddress() != null
                && !TextUtils.isEmpty(response.getAddress().getProvince())) {
            String province = response.getAddress().getProvince();
            String city = TextUtils.equals(response.getAddress().getProvince(),
                    response.getAddress().getCity()) ? "" : response.getAddress().getCity();
            String area = response.getAddress().getArea();
            String address = response.getAddress().getAddress();
            scheduleAddressText.setText(province + city + area + address);
        }
        searchSiteButton.setVisibility(View.VISIBLE);
        searchSiteButton.setText(getResources().getString(R.string.huaweicard_view_activated_sites));
        setExtraFuncVisible(false);
    }

    /**
     * Needs function "1042" and the CGB bank id, otherwise the activated state is shown. Without
     * an area code it requests a location, and a main-looper handler holding the presenter and
     * bank id is sent message 1001 when the request ends, whether it succeeded or not.
     */
    public final void queryScheduleByLocation() {
        if (getActivity() == null) {
            return;
        }
        boolean isSupport = BankFunctionsetUtil.getInstance(getActivity())
                .hasBankFunction("1042",
                        bankId5)
                && TextUtils.equals(bankId5, "CGB");
        if (isSupport) {
            initGpsLocation(true);
            String areaCode = WalletHmsLocationManager.getInstance().getAdminCode2();
            if (TextUtils.isEmpty(areaCode)) {
                LogHuaweiCard.warn(TAG, "areaCode is null, try to get location again...",
                        false);
                OpenCardResultLocationHandler locationHandler
                        = new OpenCardResultLocationHandler(Looper.getMainLooper());
                locationHandler.setPresenter(scheduleActivationPresenter);
                locationHandler.setBankId(bankId5);
                requestLocationThenNotify(locationHandler);
            } else {
                scheduleActivationPresenter.queryScheduleActivationAsync(bankId5, areaCode);
            }
        } else {
            LogHuaweiCard.info(TAG, "not support", false);
            showActivatedState();
        }
    }

    /**
     * Runs only when both location permissions are granted; otherwise no request is made and the
     * handler is never notified.
     */
    public final void requestLocationThenNotify(Handler locationHandler) {
        if (PermissionsUtil.isGranted(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionsUtil.isGranted(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            WalletHmsLocationManager.getInstance()
                    .requestLocation(getActivity(), TAG,
                            true, new WalletLocationCallBack() {
                                @Override
                                public void onSuccess() {
                                    LogHuaweiCard.info(TAG, "requestLocation success", false);
                                    notifyLocationDone(locationHandler);
                                }

                                @Override
                                public void onFail(int failCode) {
                                    LogHuaweiCard.error(TAG, "requestLocation fail code = " + failCode,
                                            false);
                                    notifyLocationDone(locationHandler);
                                }
                            });
        }
    }

    /**
     * Sends the fixed message 1001 to the handler; a null handler is ignored.
     */
    public final void notifyLocationDone(Handler locationHandler) {
        if (locationHandler == null) {
            return;
        }
        locationHandler.sendEmptyMessage(1001);
    }

    /**
     * Returns FALSE with a network tip when offline, and with a GPS guide when the location mode
     * is "OTHER". If permission is missing, it returns FALSE and sends a request, and sets
     * needLocationPermission only when no GPS connection check is asked. On success it refreshes
     * cityInfo and locationInfo from the last known location.
     */
    public final Boolean checkLocationPermission(boolean checkGpsConnection) {
        final Context context = getContext();
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            BaseLibUtil.showNetworkErrorTip(getActivity());
            return Boolean.FALSE;
        }
        if (PermissionsUtil.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionsUtil
                .isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            String locType = WalletLocationUtil.getLocationMode();
            if (!TextUtils.isEmpty(locType)) {
                if (locType.equalsIgnoreCase("OTHER")) {
                    showGpsGuideDialog(false);
                    return Boolean.FALSE;
                }
            }
            // cityInfo is overwritten on every successful check, even when the location manager
            // returns an empty area.
            cityInfo = WalletHmsLocationManager.getInstance().getSubAdminArea2();
            double latitude = WalletHmsLocationManager.getInstance().getLatitude();
            double longitude = WalletHmsLocationManager.getInstance().getLongitude();

            updateLocationInfo(cityInfo, latitude, longitude);

            WalletHmsLocationManager.getInstance().getLongitude();
            return Boolean.TRUE;
        }
        // With checkGpsConnection false, needLocationPermission makes a later grant rerun
        // onExtraFuncClicked; with true, only the permission request is made.
        requestLocationPermission(checkGpsConnection);
        if (!checkGpsConnection) {
            needLocationPermission = true;
        }
        return Boolean.FALSE;
    }

    /**
     * Skips when the city is empty or latitude plus longitude is 0. Non-negative coordinates get a
     * "+" prefix. Example: if formatCoordinate gives "23.1" and "113.3", locationInfo becomes
     * "+23.1/+113.3"; for "-12.5" and "45.0" it becomes "-12.5/+45.0".
     */
    public final void updateLocationInfo(String city, double latitude, double longitude) {
        if (TextUtils.isEmpty(city) || latitude + longitude == 0) {
            LogHuaweiCard.info(TAG, "location failed,info is invalid", false);
            return;
        }
        if (Double.compare(longitude, 0) != 0 || Double.compare(latitude, 0) != 0) {
            String showLongitude = NumberUtils.formatCoordinate(longitude);
            showLongitude = !showLongitude.startsWith("-") ? ("+" + showLongitude) : showLongitude;
            String showlatitude = NumberUtils.formatCoordinate(latitude);
            showlatitude = !showlatitude.startsWith("-") ? ("+" + showlatitude) : showlatitude;
            locationInfo = showlatitude + "/" + showLongitude;
        }
    }

    /**
     * The GPS-check variant requests through the PermissionsManager instance made with code 1, the
     * other through the default instance; both send results to this fragment.
     */
    public final void requestLocationPermission(boolean checkGpsConnection) {
        if (checkGpsConnection) {
            PermissionsManager.getInstanceWithCode(1)
                    .requestPermissions(this, locationPermissions);
        } else {
            PermissionsManager.getInstance().requestPermissions(this, locationPermissions);
        }
    }

    /**
     * Clearing the token stops initView from re-registering this fragment for a detection that has
     * ended.
     */
    @Override
    public void onFaceDetectCanceled() {
        FaceDetectHelper.getInstance().setDetectToken("");
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    /**
     * Clears the token and shows the retry dialog on the UI thread, while the fragment has an
     * activity.
     */
    @Override
    public void onFaceDetectFailed(String msg) {
        FaceDetectHelper.getInstance().setDetectToken("");
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::showFaceFailDialog);
    }

    /**
     * Its positive button starts detection again through onAlertDialogPositiveClick.
     */
    public final void showFaceFailDialog() {
        showCommonDialogWithButtons(DIALOG_WHAT_FACE_FAIL, null,
                getString(R.string.huaweicard_security_face_fail_tips),
                getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), true);
    }

    /**
     * Reached when the fragment itself is the detection callback, as in the old-user path and the
     * retry dialog; the image is submitted through activeWithFace on the UI thread.
     */
    @Override
    public void onFaceDetectSuccess(byte[] codeBytes) {
        final Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "onFaceDetectSuccess activity is gone!", false);
            return;
        }
        FaceDetectHelper.getInstance().setDetectToken("");
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        activity.runOnUiThread(() -> activeWithFace(codeBytes));
    }

    @Override
    public void onFaceDetectStatus(String msg) {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceRecordSuccess(String msg) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    /**
     * The base handler runs first. Dialog 47 starts the second-card face verification with the
     * activeCode last reported by GarraDorActionHelper.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogWhat) {
        super.onAlertDialogPositiveClick(dialogWhat);
        if (DIALOG_WHAT_LOCATION_INFO == dialogWhat) {
            initGpsLocation(false);
        } else if (DIALOG_WHAT_GPS_FAIL == dialogWhat) {
            LogHuaweiCard.info(TAG, "nothing for DIALOG_WHAT_GPS_FAIL_I01030101", false);
        } else if (DIALOG_WHAT_FACE_FAIL == dialogWhat) {
            FaceDetectHelper.getInstance().startFaceDetectCallback(getActivity(), this);
            FaceDetectHelper.getInstance().setDetectToken(OpenCardResultFragment.class.getName());
        } else if (47 == dialogWhat) {
            H5ApplyCardDealer.startSecondCardFaceVerify(getActivity(), bankId5, activeCode, this);
        } else if (DIALOG_WHAT_GL_TIPS == dialogWhat) {
            LogHuaweiCard.info(TAG, "DIALOG_WHAT_GL_TIPS | onAlertDialogPositiveClick ", false);
        } else {
            LogHuaweiCard.info(TAG, "nothing for onAlertDialogPositiveClick", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogWhat) {
        super.onAlertDialogNegativeClick(dialogWhat);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No action from GarraDorActionHelper resets activeCode to -1.
     */
    @Override
    public void onNoAction() {
        activeCode = -1;
    }

    @Override
    public void onActionNumber(int activeErrorCode) {
        activeCode = activeErrorCode;
    }

    /**
     * Returns early when the activity is finishing or destroyed, or the URL is empty before or
     * after decoding. handleActiveApplyResult passes a decoded URL, which is decoded again here.
     * The activity is finished only when this fragment has no parent fragment.
     */
    public final void openBankPage(String activeStr) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogHuaweiCard.error(TAG, "openBankPage activity is gone!", false);
            return;
        }
        if (StringUtil.isEmpty(activeStr)) {
            LogHuaweiCard.error(TAG, "redirectUrl is empty", false);
            return;
        }
        try {
            activeStr = URLDecoder.decode(activeStr, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "decode url is fail", false);
            return;
        }
        if (StringUtil.isEmpty(activeStr)) {
            LogHuaweiCard.error(TAG, "redirectUrl decoded is empty", false);
            return;
        }

        BusinessBiUtil.reportBiWithExtras(activity, "action_into_active_olds", bankId5, null);
        HuaweiCardPageJumpUtil.getInstance().jumpToCardActivateSuccessPage(activity, activeStr, bankId5);
        if (!hasParentFragment()) {
            activity.finish();
        }
    }

    /**
     * Builds the activation result deep link for bankId5 with "isFromThird" set to "1" or "0",
     * then URL-encodes it; an encoding failure yields null, which is passed on to the apply
     * request.
     */
    public final String buildEncodedDeepLink() {
        boolean isFromHuaweiCard = isFromThirdParty();
        HashMap<String, String> params = new HashMap<>(Collections.singletonMap("isFromThird", isFromHuaweiCard ? "1" : "0"));
        String url = HuaweiCardDeepLinkBuilder.buildDeepLinkWithParams("com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD_RESULT", bankId5, params);
        try {
            url = URLEncoder.encode(url, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
            url = null;
        }
        return url;
    }

    /**
     * True when a CommonBaseActivity host was started with "is_from_third" set, or when the host
     * is HuaweiCardMainActivity.
     */
    private boolean isFromThirdParty() {
        boolean isFromThird = false;
        if (getActivity() instanceof CommonBaseActivity) {
            CommonBaseActivity activity = (CommonBaseActivity) getActivity();
            isFromThird = new SafeIntent(activity.getIntent()).getBooleanExtra("is_from_third", false);
        }
        if (!isFromThird) {
            isFromThird = getActivity() instanceof HuaweiCardMainActivity;
        }
        return isFromThird;
    }

    /**
     * Uses dialog id 0 and shows only a positive button.
     */
    public void showNoActiveDialog(String title, String describe) {
        showCommonDialogWithButtons(0, title, describe, getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    /**
     * Dismisses progress first. With no redirect URL nothing else happens; a decode failure passes
     * null, which openBankPage logs and ignores.
     */
    public final void handleActiveApplyResult(HCardActiveApplyResponse response) {
        dismissProgressDialog();
        String activeStr = response.getRedirectUrl();
        if (!TextUtils.isEmpty(activeStr)) {
            try {
                activeStr = URLDecoder.decode(activeStr, StandardCharsets.UTF_8.name());
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                activeStr = null;
                LogHuaweiCard.info(TAG, "decode url is fail", false);
            }
            LogHuaweiCard.info(TAG, "active success", false);
            openBankPage(activeStr);
        }
    }

    /**
     * Reason "0" shows the stop-service text with the formatted next activation time, "1" shows
     * hours text with the CGB variant taking "9:00" and "21:00", and "2" and "3" have their own
     * texts. An empty or unknown reason falls back to the reason "3" text.
     */
    public final void showReasonDialog(String reason, String lastActiveTime) {
        if (TextUtils.isEmpty(reason)) {
            LogHuaweiCard.info(TAG, "the reason code is empty!hint user system error!but developer need to know this case is not correct!", false);
            showNoActiveDialog(getResources().getString(R.string.huaweicard_repay_auto_tips), getResources().getString(R.string.huaweicard_no_active_hint_reason_3_des));
            return;
        }
        String reasonStr;
        String title;
        String describe;
        if ("0".equalsIgnoreCase(reason)) {
            title = getResources().getString(R.string.huaweicard_detail_stop_service);
            reasonStr = HuaweiCardDateUtil.formatNextActiveTime(lastActiveTime);
            describe = getResources().getString(R.string.huaweicard_detail_stop_service_show, reasonStr);
            showNoActiveDialog(title, describe);
        } else if ("1".equalsIgnoreCase(reason)) {
            if (TextUtils.equals(bankId5, "CGB")) {
                describe = getResources().getString(R.string.huaweicard_no_active_hint_reason_1_des_cgb_new, "9:00", "21:00");
            } else {
                describe = getResources().getString(R.string.huaweicard_no_active_hint_reason_1_des);
            }
            title = getResources().getString(R.string.huaweicard_repay_auto_tips);
            showNoActiveDialog(title, describe);
        } else if ("2".equalsIgnoreCase(reason)) {
            title = getResources().getString(R.string.huaweicard_repay_auto_tips);
            describe = getResources().getString(R.string.huaweicard_no_active_hint_reason_2_des);
            showNoActiveDialog(title, describe);
        } else if ("3".equalsIgnoreCase(reason)) {
            title = getResources().getString(R.string.huaweicard_repay_auto_tips);
            describe = getResources().getString(R.string.huaweicard_no_active_hint_reason_3_des);
            showNoActiveDialog(title, describe);
        } else {
            LogHuaweiCard.info(TAG, "the reason code is not correct parse!", false);
            title = getResources().getString(R.string.huaweicard_repay_auto_tips);
            describe = getResources().getString(R.string.huaweicard_no_active_hint_reason_3_des);
            showNoActiveDialog(title, describe);
        }
    }

    @Override
    public void onHomeSelected() {
        LogHuaweiCard.info(TAG, "onHomeReturnArrowClick", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opencard_result;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Margins are recomputed because the fold display mode can change with the configuration, and
     * the reward shadow background is refreshed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutMargins();
        if (resultView != null) {
            resultView.setRewardShadowingBg();
        }
    }

    /**
     * The container's layout params are cast to FrameLayout.LayoutParams. Fold display mode 1 on a
     * foldable device gets 100dp side margins; every other case gets 24dp.
     */
    public final void updateLayoutMargins() {
        if (layoutContainer == null) {
            return;
        }
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) layoutContainer.getLayoutParams();
        if (containerParams == null) {
            return;
        }
        if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.getFoldDisplayMode(getContext()) == 1) {
            containerParams.setMarginStart(HuaweiCardUiUtil.dpToPx(getContext(), 100));
            containerParams.setMarginEnd(HuaweiCardUiUtil.dpToPx(getContext(), 100));
        } else {
            containerParams.setMarginStart(HuaweiCardUiUtil.dpToPx(getContext(), 24));
            containerParams.setMarginEnd(HuaweiCardUiUtil.dpToPx(getContext(), 24));
        }
        layoutContainer.setLayoutParams(containerParams);
    }

    /**
     * A new card face changes the stored card art, so the button colours are reapplied and the
     * reward grid redrawn.
     */
    @Override
    public void onCardFaceChanged(SafeIntent safeIntent) {
        super.onCardFaceChanged(safeIntent);
        applyCardGlStyle(CardGlApiManger.getLocalCardGlInfo(
                CardGlManger.getCardArtId(getContext(), bankId5)));
        resultView.refreshRewardGrid();
    }

    /**
     * Colours from the card art info style the search button and whichever extra function button
     * is in use, the holder's or this fragment's.
     */
    public final void applyCardGlStyle(CardGlInfo cardGlInfo) {
        if (cardGlInfo == null) {
            return;
        }
        PhysicalCardManage.getInstance().setColors(cardGlInfo.getColors());
        PhysicalCardManage.getInstance().applyButtonStyle(searchSiteButton, getContext());
        if (mainHolderFragment != null) {
            PhysicalCardManage.getInstance()
                    .applyButtonStyle(mainHolderFragment.extraFuncButton,
                            getContext());
        } else {
            PhysicalCardManage.getInstance().applyButtonStyle(extraFuncButton, getContext());
        }
    }

    /**
     * Returns false and starts a request when the microphone permission is missing; the result
     * arrives in onAudioPermissionResult.
     */
    public final boolean checkRecordAudioPermission() {
        if (!PermissionsUtil.isGranted(getContext(), Manifest.permission.RECORD_AUDIO)) {
            PermissionsManager.getInstance().requestPermissions(this::onAudioPermissionResult, recordAudioPermissions);
            return false;
        }
        return true;
    }

    /**
     * Only the first result is read, and only while faceImageBytes still holds the image stored by
     * onlyFollowFaceCallback. A grant submits that image; a denial offers the settings dialog for
     * the microphone.
     */
    public final void onAudioPermissionResult(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if (faceImageBytes == null) {
            return;
        }

        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                LogHuaweiCard.info(TAG, "audio permission has granted!", false);
                activeApplyPresenter.submitBankApply(bankId5, buildEncodedDeepLink(), buildFaceAuthInfo(faceImageBytes), locationInfo, true);
                break;
            case PackageManager.PERMISSION_DENIED:
                showOpenSettingDialog(new String[]{getString(R.string.wb_permission_microphone_global)});
                break;
            default:
                LogHuaweiCard.error(TAG, "not has this permission status", false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The all-banks query runs 1.5 s after each resume; new Handler() binds to the looper of
        // the calling thread.
        new Handler().postDelayed(() -> refreshSupportedBanks(), 1500L);
    }

    public final void refreshSupportedBanks() {
        if (banksSupportedPresenter != null) {
            // Empty options ask for every supported bank; the reply is handled by the all-banks
            // branch of onBanksSupported.
            banksSupportedPresenter.queryBanksWithOptions("", "", "", "");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The original arguments are saved so they are available again after the state is
        // restored.
        if (bundleArgs != null) {
            outState.putAll(bundleArgs);
        }
    }

    /**
     * The single face callback is cleared only if the token still names this class. The apply card
     * manager is released and the reward callback dropped; the static rewardGridStatusMap is kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        faceImageBytes = null;
        String detectToken = FaceDetectHelper.getInstance().getDetectToken();
        if (!TextUtils.isEmpty(detectToken) && detectToken.equals(OpenCardResultFragment.class.getName())) {
            FaceDetectHelper.getInstance().clearSingleCallback();
        }
        if (applyCardManager != null) {
            applyCardManager.release();
        }
        rewardStatusCallback = null;
        if (resultView != null) {
            resultView.clearStatusCallback();
        }
    }

    /**
     * The same metric map, with bank, account type, check state, licence state and follow state,
     * is sent under two event names.
     */
    public final void reportActiveClickBi() {
        LinkedHashMap<String, String> metricMap = new LinkedHashMap<>();
        metricMap.put("bank_id", bankId5);
        metricMap.put("account_type", accountType);
        metricMap.put("auto_checked", String.valueOf(HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext())
                .getBooleanMultiBank("hbm_check_state", Boolean.FALSE, bankId5)));
        metricMap.put("protocol_type", HuaweiCardSPUtil.getInstance(getActivity()).getString("hbm_license_state", "-1"));
        metricMap.put("result", HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank(
                "hcard_pub_follow_state", "-1", bankId5));
        metricMap.put("page_id", "OpenCardResultActivity");
        BusinessBiUtil.reportBiWithExtras(getActivity(),
                "action_active_button_click", bankId5, metricMap);
        BusinessBiUtil.reportBiWithExtras(getActivity(), "huaweicard_result_follow_serviceacount",
                bankId5, metricMap);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // True only when the host activity's class is exactly OpenCardResultActivity; a subclass
        // does not match.
        return OpenCardResultActivity.class.equals(OpenCardResultFragment.this.requireActivity().getClass());
    }

    /**
     * Acts only for the CGB bank id. When the permission check fails in mode "2", the activated
     * state is shown so the page is not left empty; an empty cityInfo triggers a location refresh.
     */
    public final void initGpsLocation(boolean needRequest) {
        if (!TextUtils.equals("CGB", bankId5)) {
            return;
        }
        if (getActivity() == null) {
            LogHuaweiCard.error(TAG, "initGPSLocation getActivity is null", false);
            return;
        }

        if (!checkLocationPermission(needRequest)) {
            LogHuaweiCard.info(TAG, "the GPS perm is not allow!", false);
            if (ACCOUNT_TYPE_OLD_USER.equals(activeMode)) {
                showActivatedState();
            }
            return;
        }

        if (TextUtils.isEmpty(cityInfo)) {
            LogHuaweiCard.info(TAG, "the city info is empty!", false);
            WalletHmsLocationManager.getInstance().refreshLocation(getActivity(),
                    TAG, true);
        }
    }

    /**
     * Only the first result is read. A grant reruns onExtraFuncClicked if a click was waiting for
     * it, then refreshes the buttons on the UI thread; a denial only logs.
     */
    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (grantResults[0]) {
            case PackageManager.PERMISSION_GRANTED:
                LogHuaweiCard.info(TAG, "the request location permission success", false);
                if (needLocationPermission) {
                    needLocationPermission = false;
                    onExtraFuncClicked();
                }
                UIUtil.runOnUiThread(() -> updateActiveButtons());
                break;
            case PackageManager.PERMISSION_DENIED:
                LogHuaweiCard.info(TAG, "the request location permission failed", false);
                break;
            default:
        }
    }

    /**
     * Account types "1" and "3" go through handleActiveMode. Type "2" does so only for the CGB
     * bank id; other banks get the activate-now button and apply tip directly, and the old-user
     * event is reported either way.
     */
    public final void updateActiveButtons() {
        if (TextUtils.isEmpty(accountType)) {
            LogHuaweiCard.info(TAG, "the account type cache is empty!", false);
        } else if (TextUtils.equals(accountType, ACCOUNT_TYPE_NEW_USER) || TextUtils.equals(accountType, "3")) {
            handleActiveMode();
        } else if (TextUtils.equals(accountType, ACCOUNT_TYPE_OLD_USER)) {
            if (TextUtils.equals("CGB", bankId5)) {
                handleActiveMode();
            } else {
                setExtraFuncVisible(true);
                setExtraFuncText(getString(R.string.huaweicard_activate_now));
                if (mainHolderFragment != null) {
                    mainHolderFragment.applyTipText.setVisibility(View.VISIBLE);
                } else {
                    applyTipText.setVisibility(View.VISIBLE);
                }
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_active_offline_olds", bankId5, null);
        } else {
            LogHuaweiCard.info(TAG, "service is error", false);
        }
    }

    /**
     * For account types "1" and "3", the privacy text follows the follow state in network modes
     * and mode "3", and is hidden in mode "2" and unknown modes. Afterwards the bottom margin is
     * adjusted, the state is reported and the reward grid is refreshed from the map.
     */
    @Override
    public void onFollowStateChanged(boolean isFollowActive, String reason) {
        super.onFollowStateChanged(isFollowActive, reason);

        if (TextUtils.equals(accountType, ACCOUNT_TYPE_NEW_USER) || TextUtils.equals(accountType, "3")) {
            if (isNetworkActiveMode()) {
                privacyTextView.setVisibility(isFollowActive ? View.VISIBLE : View.GONE);
            } else if (ACCOUNT_TYPE_OLD_USER.equals(activeMode)) {
                privacyTextView.setVisibility(View.GONE);
            } else if ("3".equals(activeMode)) {
                privacyTextView.setVisibility(isFollowActive ? View.VISIBLE : View.GONE);
                LogHuaweiCard.info(TAG, "HbmPrivacyLayout the active mode is offline door", false);
            } else {
                LogHuaweiCard.info(TAG, "HbmPrivacyLayout the active mode is error", false);
                privacyTextView.setVisibility(View.GONE);
            }
        }

        adjustBottomMargin();
        LinkedHashMap<String, String> metricMap = new LinkedHashMap<>();
        metricMap.put("bank_id", bankId5);
        metricMap.put("account_type", HuaweiCardSPUtil.getInstance(getActivity()).getStringMultiBank(
                "huawei_account_type", "", bankId5));
        metricMap.put("hbm_layout_show_flag", String.valueOf(isFollowActive));
        metricMap.put("hbm_layout_show_reason", reason);
        metricMap.put("protocol_type", HuaweiCardSPUtil.getInstance(getActivity()).getString("hbm_license_state", "-1"));
        BusinessBiUtil.reportBiWithExtras(getActivity(), "huaweicard_hbm_service_state", bankId5, metricMap);

        resultView.setRewardGridStatus(rewardGridStatusMap.get(bankId5));
    }
    /**
     * Adds a 45dp bottom margin to the spacer only when the page is embedded and the privacy text
     * is visible.
     */
    public final void adjustBottomMargin() {

        if (inflateOwnLayout || privacyTextView.getVisibility() != View.VISIBLE || spaceView == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
        params.bottomMargin = HuaweiCardUiUtil.dpToPx(getContext(), 45);
        spaceView.setLayoutParams(params);
    }

    /**
     * The hotLine argument is not read; PhoneNumberUtils dials using bankId5.
     */
    public final void callBankPhone(String hotLine) {
        PhoneNumberUtils.callBankPhone(getContext(), bankId5);
        LogHuaweiCard.info(TAG, "Spannable callBankPhone", false);
    }

    /**
     * Width is the smaller of 280dp and the screen width minus 48dp; height is 48dp. Example at
     * density 3 on a 900 px screen: min(840, 900 - 144) gives 756 px wide and 144 px high.
     */
    public final void resizeCardView() {
        int maxWidth = HuaweiCardUiUtil.dpToPx(getActivity(), CARD_WIDTH_DP);
        int horizontalMargin = HuaweiCardUiUtil.dpToPx(getActivity(), BUTTON_HEIGHT_DP);
        int maxTargetWidth = Math.min(maxWidth, HuaweiCardUiUtil.getScreenWidth(BaseCommonContext.getContext()) - horizontalMargin);

        if (mainHolderFragment != null) {
            ViewGroup.LayoutParams params = mainHolderFragment.extraFuncButton.getLayoutParams();
            params.width = maxTargetWidth;
            params.height = horizontalMargin;
            mainHolderFragment.extraFuncButton.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = extraFuncButton.getLayoutParams();
            params.width = maxTargetWidth;
            params.height = horizontalMargin;
            extraFuncButton.setLayoutParams(params);
        }
    }

    /**
     * Returns a new empty list when resultView is not yet bound.
     */
    public List<RewardInfo> getRewardInfos() {
        if (resultView != null) {
            return resultView.getAllRewardInfos();
        }
        return new ArrayList<>();
    }

    /**
     * Stores the flag for the current bank in the static map so later state changes in this or
     * another instance read it.
     */
    public final void setRewardGridStatus(boolean isRecommend) {
        rewardGridStatusMap.put(bankId5, isRecommend);
    }

    public boolean isActiveOffline() {
        return activeIsOffline;
    }

    @Override
    public void onSubFragmentShow() {

    }
}
