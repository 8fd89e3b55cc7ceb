/*
 * Drives a card-application landing page. It fetches the supported banks and picks one: a
 * diversion bank, the bank already chosen, or the first in the list. It then asks a view model for
 * that bank's reward packages and shows the packages, benefit texts and popups. Bank, package and
 * sub-package choices live in shared fields and in maps keyed by bank id, and cached responses let
 * a bank switch skip a new request. After packages load, a takeover query decides whether a
 * bind-card dialog and relation flow are offered. The apply button checks the network and location
 * permission, then passes through license and agreement dialogs to an identity query whose result
 * dispatches the next page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseManager;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardNaviEvent;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseLicenseNewFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.BenefitOptimizePopupWindowView;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.presenter.BannerPresenter;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.view.BannerView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter.EntityCustomPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.EquityAddSummary;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardReplacement;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardSummaryCombo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.multibank.mvp.presenter.BankFunctionPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.multibank.mvp.presenter.BankFunctionSetQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.multibank.mvp.view.BankFunctionSetQuery;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.HCardBasicInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SubRewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.model.AccountControlInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.IdentityQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.TransferQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IdentifyBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardPackageAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.RewardModuleAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.SelectBankAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.DrainageManager;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.MenuPopupWindowManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.NoCardTipDialog;
import com.huawei.wallet.business.huaweicard.function.opencard.view.PhysicalCardView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.function.opencard.vm.OpenCardRewardsViewModel;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageCacheManger;
import com.huawei.wallet.business.huaweicard.impl.activity.model.IdentifyJumpInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.recyclerview.InnerDividerItemDecorationView;
import com.huawei.wallet.customview.toptitlewidget.TopContentView;
import com.huawei.wallet.customview.util.ListViewMaxShowItemUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.ListViewAdaptWidth;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several presenter callbacks below post their view work with runOnUiThread. handleBanksSupported
 * changes fields directly and posts only refreshBankUi, so field updates and view updates from
 * that path are not on the same step.
 */
public class OpenCardNaviFragment extends BaseLicenseNewFragment implements BanksSupported.BanksSupportedView,
    IIdentity.IdentityView, BankFunctionSetQuery, RelationCard.TransferQuery, View.OnClickListener, BannerView,
    PhysicalCardView.ChangeCallback, PermissionsManager.PermissionsResultsCallback {

    /**
     * Request code checked in onActivityResult. Only this code together with RESULT_IDENTIFY_OK
     * makes the returned IdentifyInfo get stored, and that info is later copied into every
     * IdentifyJumpInfo built by showIdentityResult.
     */
    public static final int REQUEST_IDENTIFY = 111;

    public static final String TAG = "OpenCardNaviFragment";

    /**
     * Codes 16, 17 and 274 are only passed to showCommonDialogWithButtons.
     * onAlertDialogPositiveClick has no case for them, so their single button ends in its default
     * branch.
     */
    public static final int DIALOG_AREA_NOT_SUPPORT = 16;

    public static final int DIALOG_MOCK_LOCATION = 17;

    /**
     * Upper bound handed to RewardOverPresenter.limitRewards each time the reward recycler gets
     * new data, both in updateRewardModule and in onApplyPackageItemClick.
     */
    public static final int REWARD_DISPLAY_LIMIT = 3;

    /**
     * Apply-button width in dp for the unfolded or wide state, chosen by applyCardSizing and
     * onMateXOpened; NARROW_CARD_WIDTH_DP is used otherwise and on fold close.
     */
    public static final int WIDE_CARD_WIDTH_DP = 410;

    public static final int RESULT_IDENTIFY_OK = 222;

    public static final int DIALOG_FLOW_ERROR = 274;

    public static final int NARROW_CARD_WIDTH_DP = 210;

    public static final int BUTTON_HEIGHT_DP = 40;

    public static final int VALUE_FOUR = 4;

    /**
     * Index of the second benefit slot in updateBenefitTexts; the third slot uses the literal 2.
     */
    public static final int VALUE_ONE = 1;

    /**
     * Codes stored in pendingAlertCode and handled in onAlertDialogPositiveClick. The agreement
     * code restarts the apply through agreeAndApply. The real-name code dispatches the jump info
     * saved in pendingIdentifyJumpInfo.
     */
    public static final int DIALOG_AGREEMENT_CODE = 20000;

    public static final int DIALOG_REAL_NAME_CODE = 30000;

    /**
     * The negative lookahead matches every position except the start of input, so splitting "abc"
     * with it gives "a", "b", "c".
     */
    public static final Pattern CHAR_SPLIT_PATTERN = Pattern.compile("(?!^)");

    /**
     * onExtraFuncClicked continues only when both entries are granted; otherwise it requests both
     * at once.
     */
    public static final String[] LOCATION_PERMISSIONS = {
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
    };

    /**
     * Menu and FAQ listeners are held as fields so initView and initViews register one fixed
     * instance each; both are attached only when the fragment is embedded in a parent fragment.
     */
    public final View.OnClickListener menuClickListener = view -> onMenuClick(view);

    public final View.OnClickListener faqClickListener = view -> onFaqClick(view);

    public RewardModuleAdapter rewardModuleAdapter;

    /**
     * Package currently chosen in the grid. It stays null until updateRewardPackageList,
     * selectRewardPackage or a grid click sets it. applyCard falls back to the grid's selected
     * item when it is still null.
     */
    public RewardPackage selectedRewardPackage;

    public MenuPopupWindowManage menuPopupWindowManage;

    public ApplyRewardPackageAdapter rewardPackageAdapter;

    /**
     * Set when an apply click has to request location permission. onRequestPermissionsResult
     * clears it and replays onExtraFuncClicked once, so the user's click is not lost after the
     * system dialog.
     */
    public volatile boolean pendingLocationRequest;

    /**
     * Set in onAttach and used for toasts, adapters and popups; it stays null before attach, which
     * onExtraFuncClicked checks.
     */
    public Context context;

    public WalletTextViewWithBi cashBackView;

    public TextView freeView;

    public WalletTextViewWithBi vipView;

    public TextView benefitNameView;

    public TextView freeDesView;

    public WalletTextViewWithBi cashBackDesView;

    public WalletTextViewWithBi vipDesView;

    public WalletTextViewWithBi cashBackFirstLineView;

    public WalletTextViewWithBi vipFirstLineView;

    public BenefitOptimizePopupWindowView benefitPopupView;

    public PopupWindow bankPopupWindow;

    public TextView selectBankNameView;

    public TextView serviceAboutView;

    public ImageView selectBankIconView;

    public PhysicalCardView physicalCardView;

    public TextView rewardTipsView;

    public FunGridView applyCardPackageGrid;

    public RecyclerView rewardRecyclerView;

    public RelativeLayout bankSelectLayout;

    public LinearLayout cashBackLayout;

    public View lineOne;

    public View lineTwo;

    public ViewGroup rewardPackageLayout;

    /**
     * Ensures reportFirstEntry fires once per fragment instance, whichever path reaches it first:
     * bank list load, bank switch or a successful applyCard.
     */
    public boolean reportedFirstEntry = false;

    /**
     * Lets showBindCardDialog run only once; it is cleared after the first dialog is added and
     * never set back.
     */
    public boolean bindCardDialogPending = true;

    public LinearLayout applyOtherCreditCardHolder;

    public String channel = "";

    public String channelExt = "";

    public String extend = "";

    /**
     * When non-empty and HuaweiCardUiUtil.isSpecialBank accepts it, handleBanksSupported selects
     * this bank and shrinks the bank list to that single entry. It is also passed to the bank
     * query.
     */
    public String diversionBankId = "";

    /**
     * Hint value sent with the bank and package queries and with the bind intents. When non-empty,
     * extractRewardPackages reduces the list to the package that contains it.
     */
    public String rewardPackageValue = "";

    public boolean shouldShowBindDialog = true;

    /**
     * Becomes true as soon as any non-null bank response arrives, even one with no banks.
     * onHiddenChanged re-queries banks only while it is still false.
     */
    public boolean banksSupportedLoaded = false;

    public LinearLayout bgLayout;

    /**
     * Cache of successful package responses keyed by the bank id the request was made for. Failed
     * responses return before the put, so a bank switch re-queries a bank whose last attempt
     * failed.
     */
    public final Map<String, RewardPackageListResponse> rewardPackageResponses = new HashMap<>();

    public BankInfo bankInfo;

    public String introUrl;

    /**
     * Set to true on each apply click and to false in onLicenseSigned, then copied into
     * IdentifyJumpInfo. When it is false and the bank has function "1049", showIdentityResult
     * shows the real-name dialog before dispatching.
     */
    public boolean acceptedAgreement = true;

    /**
     * Jump info held back while the real-name dialog is open; the dialog's positive button
     * dispatches it.
     */
    public IdentifyJumpInfo pendingIdentifyJumpInfo;

    public OpenCardRewardsViewModel rewardsViewModel;

    /**
     * Banks returned by the takeover query. Its size bounds the index accepted by
     * onBindCardDialogClick.
     */
    public List<HCardBasicInfo> takeoverBankInfos = new ArrayList<>();

    /**
     * userName, certifId and mobileNo are filled from a takeover response that has both a name and
     * a cert id. checkAccountAndBind encrypts them before putting them into the bind intent.
     */
    public String userName;

    public String certifId;

    public String mobileNo;

    public String fromPage = "";

    public BanksSupportedQueryPresenter banksSupportedPresenter;

    public IdentityQueryPresenter identityQueryPresenter;

    public BankFunctionSetQueryPresenter bankFunctionPresenter;

    /**
     * Current bank list. It is replaced wholesale by handleBanksSupported and indexed by the popup
     * position in onBankItemSelected.
     */
    public List<BankInfo> bankInfoList = new ArrayList<>();

    public SelectBankAdapter bankAdapter;

    public TransferQueryPresenter transferQueryPresenter;

    /**
     * "1" when the last takeover response lacked a name or cert id, "2" when it had both, and null
     * before any response. checkAccountAndBind chooses the bind page from it.
     */
    public String identityStatus;

    public IdentifyInfo identifyPageInfo;

    public List<RewardInfo> rewardInfos = new ArrayList<>();

    public BannerPresenter bannerPresenter;

    public EntityCustomPresenter entityCustomPresenter;

    /**
     * Starts as the bankId inherited from the base fragment, or "". Later changes go through
     * setSelectedBankId so the activity's report parameters stay in step.
     */
    public String selectedBankId;

    /**
     * Package chosen per bank id, so switching back to a bank restores its earlier choice in
     * updateRewardPackageList. Grid clicks, selectRewardPackage, hinted loads and card presets
     * write it.
     */
    public final ConcurrentHashMap<String, RewardPackage> bankRewardPackageMap = new ConcurrentHashMap<>();

    /**
     * Chosen sub-package id, keyed by the parent RewardPackage. Lookups depend on RewardPackage
     * equality, so a package object rebuilt from a new response only matches if its equals and
     * hashCode treat it as the same.
     */
    public final ConcurrentHashMap<RewardPackage, String> subPackageSelections = new ConcurrentHashMap<>();

    public PhysicalCardInfo currentPhysicalCard = null;

    /**
     * Last code passed to showPendingAlert. onMateXClosed shows it again after a dialog fragment
     * was dismissed by the fold change. It starts as the agreement code.
     */
    public int pendingAlertCode = DIALOG_AGREEMENT_CODE;

    /**
     * Card-preset package ids that filterRewardPackages has already applied, so a card's preset
     * forces the selection only the first time. It is cleared when the card or the bank changes.
     */
    public final List<String> handledRewardIds = new ArrayList<>();

    /**
     * Summary JSON taken from the package response. updateRewardSummary uses it when none of the
     * selected package's rewards carries its own summary.
     */
    public String basicRewardSummary;

    /**
     * Serialized RewardSummaryCombo that getRewardSummary parses on every call; it is rebuilt by
     * each updateRewardSummary.
     */
    public String rewardSummaryJson;

    /**
     * basicRewardInfos is the displayed list after replacements. originalBasicRewardInfos keeps
     * the response's untouched copy, so each updateRewardSummary starts again from the original
     * instead of stacking replacements.
     */
    public List<RewardInfo> basicRewardInfos;

    public List<RewardInfo> originalBasicRewardInfos;

    /**
     * 展开选择银行列表
     *
     * @param view View
     */
    private void toggleBankPopWindow(View view) {
        LogHuaweiCard.info(TAG, "showBankPopWindow", false);
        // A tap while the list is showing closes it. Otherwise a fresh window is built each time,
        // so it reflects the current bankInfoList.
        if (bankPopupWindow != null && bankPopupWindow.isShowing()) {
            bankPopupWindow.dismiss();
            LogHuaweiCard.info(TAG, "showBankPopWindow dismiss", false);
            return;
        }
        bankPopupWindow = createBankPopupWindow();
        LogHuaweiCard.info(TAG, "showBankPopWindow showAsDropDown", false);
        // The content is measured with UNSPECIFIED so its width is known before showing. Anchor
        // width minus popup width shifts the popup so the right edges line up; for example, a 300
        // px anchor and a 200 px popup give a 100 px shift. The popup sits 8 dp below the anchor.
        bankPopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffSet = view.getWidth() - bankPopupWindow.getContentView().getMeasuredWidth();
        bankPopupWindow.showAsDropDown(view, xOffSet, (int) Utils.convertDpToPixel(8f));
    }

    /**
     * Opens a bind page only when identityStatus and the stored account query result are both
     * non-empty. Otherwise it starts a takeover query, whose result fills identityStatus through
     * handleTakeoverResponse and offers the bind dialog.
     */
    private void checkAccountAndBind() {
        if (getActivity() == null) {
            return;
        }
        String accountQueryJson =
            HuaweiCardSPUtil.getInstance(getActivity()).getString("huawei_card_account_queryresult", "");
        if (!TextUtils.isEmpty(identityStatus) && !TextUtils.isEmpty(accountQueryJson)) {
            if (TextUtils.equals("1", identityStatus)) {
                LogHuaweiCard.info(TAG, "NonIdentity situation", false);
                // Status "1" opens the page without identity data. The selected bank, the reward
                // hint and a copy of bankInfoList go along as extras. SINGLE_TOP reuses the page
                // if it is already on top.
                SafeIntent intentBind = new SafeIntent(null);
                intentBind.setClass(getActivity(), NonIdentityBindCardActivity.class);
                intentBind.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentBind.putExtra("key_relation_bankid", selectedBankId);
                intentBind.putExtra("key_reward_package_value", rewardPackageValue);
                ArrayList<BankInfo> bankList = new ArrayList<>();
                if (bankInfoList != null) {
                    bankList.addAll(bankInfoList);
                }
                intentBind.putParcelableArrayListExtra("key_supportbanklist", bankList);
                try {
                    getActivity().startActivity(intentBind);
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG, "jumpToBindCardPage no auth no activity found", false);
                }
            } else if (TextUtils.equals("2", identityStatus)) {
                LogHuaweiCard.info(TAG, "Identify situation", false);
                SafeIntent intentAuth = new SafeIntent(null);
                intentAuth.setClass(getActivity(), IdentifyBindCardActivity.class);
                intentAuth.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Status "2" also passes name, cert id and mobile, each run through
                // CommonAegisAESManager.encrypt before it enters the intent extras.
                intentAuth.putExtra("key_name", CommonAegisAESManager.getInstance().encrypt(userName));
                intentAuth.putExtra("key_certifId", CommonAegisAESManager.getInstance().encrypt(certifId));
                intentAuth.putExtra("key_mobile", CommonAegisAESManager.getInstance().encrypt(mobileNo));
                intentAuth.putExtra("key_relation_bankid", selectedBankId);
                intentAuth.putExtra("key_reward_package_value", rewardPackageValue);
                ArrayList<BankInfo> bankList = new ArrayList<>();
                if (bankInfoList != null) {
                    bankList.addAll(bankInfoList);
                }
                intentAuth.putParcelableArrayListExtra("key_supportbanklist", bankList);
                try {
                    getActivity().startActivity(intentAuth);
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG, "jumpToBindCardPage auth no activity found", false);
                }
            } else {
                LogHuaweiCard.info(TAG, "other situation", false);
            }
            // The bind-click event is reported for any non-empty status, including a value other
            // than "1" or "2" that opens no page.
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("bindCardIdentityStatus", identityStatus);
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_accountbind_click", selectedBankId, linkedHashMap);
        } else {
            // With no transfer presenter nothing is requested and no progress dialog appears.
            if (transferQueryPresenter != null) {
                transferQueryPresenter.executeTransferQuery(buildTakeoverQueryRequest());
                showProgressDialog(getString(R.string.loading));
            }
        }
    }

    /**
     * Only when key_from was "tab" is the fixed source map both stored in DrainageCacheManger and
     * reported. The open-card-first event is reported for every entry path.
     */
    private void reportFirstEntry() {
        if (!TextUtils.isEmpty(fromPage) && TextUtils.equals(fromPage, "tab")) {
            LinkedHashMap<String, String> selectMap = buildEnterFromTabMap();
            DrainageCacheManger.getInstance().updateFromMap(selectMap);
            BusinessBiUtil.reportBiWithMap(getActivity(), "action_wallet_enter_from_hcard", selectedBankId, selectMap);
        }
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_opencardfirst", selectedBankId, null);
    }

    private void tryApplyRelation() {
        if (isAdded() && getActivity() != null) {
            // 当日关联申请次数上限为5次
            int applyCacheTimes =
                HuaweiCardSPUtil.getInstance(getActivity()).getInt("huawei_card_apply_cache_times", 0);
            // The counter is read from preferences. Values 0 to 4 allow a try and are then
            // incremented, so the fifth try stores 5 and the sixth only shows the tip toast.
            // readArguments resets the counter once the stored date is not today.
            if (applyCacheTimes < 5) {
                checkAccountAndBind();
                applyCacheTimes++;
                HuaweiCardSPUtil.getInstance(getActivity()).putInt5("huawei_card_apply_cache_times", applyCacheTimes);
                return;
            }
            showToastText(getString(R.string.huaweicard_opencard_bind_tips));
        }
    }

    /**
     * Takeover requests from this page always carry an empty apply serial number.
     */
    private TakeoverQueryRequest buildTakeoverQueryRequest() {
        TakeoverQueryRequest takeoverQueryRequest = new TakeoverQueryRequest(null);
        takeoverQueryRequest.setApplySerialNo("");
        return takeoverQueryRequest;
    }

    /**
     * A package is kept when the card lists its id among bound packages or when the package does
     * not require binding. A null card or a null package drops it. For example, mustBeBind false
     * passes for any card, while mustBeBind true passes only for a card bound to that id.
     */
    public static boolean isBindRewardPackage(PhysicalCardInfo physicalCardInfo, RewardPackage rewardPackage) {
        if (physicalCardInfo == null) {
            LogHuaweiCard.error(TAG, "physicalCardInfo is null", false);
            return false;
        } else if (rewardPackage == null) {
            LogHuaweiCard.error(TAG, " getFilteredBindRewardPackages | rewardPackage is null", false);
            return false;
        } else {
            String rewardIdStr = rewardPackage.getRewardPackageIdStr();
            return physicalCardInfo.isInBindingRewardPackage(rewardIdStr) || !rewardPackage.isMustBeBind();
        }
    }

    private void showBindCardDialog() {
        // The dialog needs a non-empty takeover list and is shown once. commitAllowingStateLoss
        // lets the add go through even when it arrives from a network callback after state was
        // saved. The click index maps back into takeoverBankInfos in onBindCardDialogClick.
        if (isAdded() && getActivity() != null && !ListUtils.isEmpty(takeoverBankInfos) && bindCardDialogPending) {
            BindCardDialogFragment bindCardDialog = new BindCardDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_list", new ArrayList<>(takeoverBankInfos));
            bindCardDialog.setArguments(bundle);
            getActivity().getSupportFragmentManager().beginTransaction().add(bindCardDialog, "bindCard")
                .commitAllowingStateLoss();
            bindCardDialog.setClickListener(which -> onBindCardDialogClick(which));
            bindCardDialogPending = false;
        }
    }

    public static boolean isRecommended(RewardPackage rewardPackage) {
        // A recommend value of 1 marks the default choice. extractRewardPackages sets it on the
        // package that matches the hint.
        return rewardPackage.getRecommend() == 1;
    }

    /**
     * Popups dim the page to 0.5 and clearBenefitPopup restores 1. FLAG_DIM_BEHIND is added on
     * every call and left set.
     */
    private void setWindowAlpha(Float windowAlpha) {
        if (getActivity() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = windowAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(layoutParams);
    }

    public static boolean isNotMustBind(RewardPackage rewardPackage) {
        return !rewardPackage.isMustBeBind();
    }

    /**
     * The menu manager may not exist yet, because initViews and handleBanksSupported can each
     * create it, so it is ensured before use.
     */
    @HAInstrumented
    private void onMenuClick(View view) {
        LogHuaweiCard.info(TAG, "click the open card navi menu", false);
        ensureMenuPopupWindow();
        menuPopupWindowManage.showBankPopWindow(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onFaqClick(View view) {
        // The repeat-click guard is keyed on the top button container id, not on the clicked
        // view's id.
        if (WalletDoubleClickUtil.isRepeatIntClick(R.id.wallet_top_button_contains_view)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        new FaqManager().openFaq(getActivity(), "", "", "");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The bank id is sent as "" when blank, and the channel is parsed or sent as 0. The response
     * arrives through the LiveData observed in addPresenters, which calls onRewardPackageLoaded.
     */
    private void initData() {
        if (bankInfo != null) {
            rewardsViewModel.queryRewardPackageList(
                TextUtils.isEmpty(bankInfo.getBankId()) ? "" : bankInfo.getBankId(),
                !TextUtils.isEmpty(channel) ? NumberUtils.parseInt(channel) : 0, rewardPackageValue, "", "");
        } else {
            LogHuaweiCard.info(TAG, "bankInfo is null or rewardPackages not null,do not request reward info", false);
        }
    }

    /**
     * Fixed source fields used when the page is entered from the tab; only the service name comes
     * from resources.
     */
    private LinkedHashMap<String, String> buildEnterFromTabMap() {
        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        selectMap.put("sourceId", "fromTab");
        selectMap.put("channel", "0");
        selectMap.put("action", "open_huaweicard");
        selectMap.put("activityCode", "1599555083");
        selectMap.put("mainChannel", "wallet");
        selectMap.put("subChannel", "buttonTab");
        selectMap.put("service", getString(R.string.huaweicard_title));
        selectMap.put("source", "1");
        selectMap.put("extend", "");
        return selectMap;
    }

    /**
     * Sorts ascending by priority with null priorities last. Priorities 2 and 5 give -3, so 2
     * comes first. A null against 4 gives 1, so the null moves after 4. Two nulls compare equal.
     */
    public static int compareSummaryCombo(RewardSummaryCombo o1, RewardSummaryCombo o2) {
        if (o1.getPriority() == null || o2.getPriority() == null) {
            if (o1.getPriority() == null) {
                return o2.getPriority() == null ? 0 : 1;
            }
            return -1;
        }
        return o1.getPriority() - o2.getPriority();
    }

    /**
     * Without arguments it returns before the date check, so the daily apply counter is not reset
     * on that path. fromPage becomes null when key_from is missing, which reportFirstEntry handles
     * through TextUtils.isEmpty.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        fromPage = args.getString("key_from");
        String applyCacheDate =
            HuaweiCardSPUtil.getInstance(getActivity()).getString("huawei_card_apply_cache_date", "");
        if (TextUtils.isEmpty(applyCacheDate) || !TextUtils.equals(applyCacheDate,
            HuaweiCardDateUtil.getCurrentDateCompact())) {
            resetApplyCache();
        }
    }

    /**
     * The background follows dark mode. The adapter is created once from the context field and
     * reused; refreshBankUi replaces it with a new one.
     */
    private PopupWindow createBankPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.layout_analysis_date_pop, new LinearLayout(getContext()), false);
        if (ThemeUtil.isDarkMode(BaseCommonContext.getContext())) {
            view.setBackgroundResource(R.drawable.shape_common_shadow_dark);
        } else {
            view.setBackgroundResource(R.drawable.shape_common_shadow_white);
        }
        ListViewAdaptWidth lv = view.findViewById(R.id.item_list);
        if (bankAdapter == null) {
            bankAdapter = new SelectBankAdapter(context, bankInfoList);
        }
        lv.setAdapter(bankAdapter);
        // 最多显示6项, 超过后滚动显示
        ListViewMaxShowItemUtil.setMaxShowItems(lv, 6);
        // A focusable, outside-touchable window with a transparent background drawable closes when
        // the user taps outside. The item listener receives this window so onBankItemSelected can
        // dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transpaent, requireContext().getTheme())));
        popupWindow.update();

        lv.setOnItemClickListener((parent, view1, position, id) -> onBankItemSelected(popupWindow, parent, view1,
            position, id));
        return popupWindow;
    }

    @HAInstrumented
    public final void onIntroClick(View view) {
        showIntroPopWindow();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs as the popup's dismiss listener. It restores full window alpha and drops the reference,
     * and the next popup is built fresh by createBenefitPopup.
     */
    public final void clearBenefitPopup() {
        setWindowAlpha(1f);
        benefitPopupView = null;
    }

    /**
     * With a non-empty hint and a package containing it, that package is marked recommended and
     * becomes the only entry of the returned list. basicRewardInfos is reset to empty.
     * originalBasicRewardInfos and basicRewardSummary are replaced only when the response carries
     * them, so earlier values survive a response without them.
     */
    @NonNull
    public final List<RewardPackage> extractRewardPackages(RewardPackageListResponse packageListResponse) {
        List<RewardPackage> rewardPackages = new ArrayList<>();
        if (packageListResponse.getRewardPackages() != null && !packageListResponse.getRewardPackages().isEmpty()) {
            rewardPackages = packageListResponse.getRewardPackages();
            if (!StringUtil.isEmpty(rewardPackageValue)) {
                RewardPackage hintedPkg =
                    rewardPackages.stream().filter(pkg -> hasRewardValue(pkg)).findFirst().orElse(null);
                if (null != hintedPkg) {
                    LogHuaweiCard.info(TAG, "Third reward " + rewardPackageValue + " hintted", false);
                    hintedPkg.setRecommend(1);
                    rewardPackages.clear();
                    rewardPackages.add(hintedPkg);
                }
                physicalCardView.setShowDefaultCard(StringUtil.isEmpty(rewardPackageValue));
                LogHuaweiCard.info(TAG, "setRewardData traffic diversion data filtering " + rewardPackages.size(), false);
            }
        }
        basicRewardInfos = new ArrayList<>();
        if (packageListResponse.getBasicRewards() != null && !packageListResponse.getBasicRewards().isEmpty()) {
            basicRewardInfos = packageListResponse.getBasicRewards();
            originalBasicRewardInfos = new ArrayList<>(basicRewardInfos);
        }
        if (!TextUtils.isEmpty(packageListResponse.getBasicRewardSummary())) {
            basicRewardSummary = packageListResponse.getBasicRewardSummary();
        }
        return rewardPackages;
    }

    /**
     * Records the chosen sub-package id under the currently selected parent; a null sub-package is
     * ignored. applyCard and buildActualRewardPackage read this entry.
     */
    public final void onSubPackageClick(Integer position, SubRewardPackage subRewardPackage) {
        if (subRewardPackage != null) {
            subPackageSelections.put(selectedRewardPackage, subRewardPackage.getRewardPackageIdStr());
        }
    }

    /**
     * @param rewardPackageValue 设置分流用的权益包值
     */
    public void setRewardPackageValue(String rewardPackageValue) {
        this.rewardPackageValue = rewardPackageValue;
    }

    /**
     * Popup type "2" with the tapped position leads to showRewardDetail, which shows that
     * sub-package's contents directly.
     */
    public final void onSubPackageItemClick(Integer position) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }

        // The popup is shown before the BI report, so it appears even if building the report map
        // fails.
        showBenefitPopup("2", position);

        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        // 卡片序号
        selectMap.put("itemNo", String.valueOf(position));
        selectMap.put("packageId", selectedRewardPackage == null ? "null" : selectedRewardPackage.getRewardPackageIdStr());
        selectMap.put("bankId", selectedBankId);
        BusinessBiUtil.reportBiWithExtras(requireContext(), "action_applycard_package_item_reward_recycleview_click", selectedBankId, selectMap);
    }

    public void setShouldShowBindDialog(boolean shouldShowBindDialog) {
        this.shouldShowBindDialog = shouldShowBindDialog;
    }

    /**
     * The dictionary lookup runs on the thread pool. loadIntroDictionary then reaches the views
     * only through showIntroPopup's runOnUiThread.
     */
    public void loadIntroData() {
        ThreadPoolFactory.executeByType(10020, "OpenCardNaviFragment", "open_card_intro_load_dic", () -> loadIntroDictionary());
    }

    public final void initViews(View root) {
        bgLayout = (LinearLayout) root.findViewById(R.id.ll_bg);
        physicalCardView = (PhysicalCardView) root.findViewById(R.id.physical_open_card);
        LinearLayout benefitCashBackLayout = (LinearLayout) root.findViewById(R.id.ll_benefit_cash_back);
        LinearLayout benefitVipLayout = (LinearLayout) root.findViewById(R.id.ll_benefit_vip);
        LinearLayout benefitFreeLayout = (LinearLayout) root.findViewById(R.id.ll_benefit_for_free);
        // The three benefit rows and the bank selector share this fragment as their listener;
        // onClick tells them apart by view id.
        benefitCashBackLayout.setOnClickListener(this);
        benefitVipLayout.setOnClickListener(this);
        benefitFreeLayout.setOnClickListener(this);
        physicalCardView.setPageChangeListener(this);
        cashBackView = root.findViewById(R.id.tv_cash_back);
        cashBackDesView = root.findViewById(R.id.tv_cash_back_des);
        cashBackFirstLineView = root.findViewById(R.id.cash_back_first_line);
        vipView = root.findViewById(R.id.tv_vip);
        vipDesView = root.findViewById(R.id.tv_vip_des);
        vipFirstLineView = root.findViewById(R.id.tv_vip_first_line);
        freeView = root.findViewById(R.id.tv_free);
        freeDesView = root.findViewById(R.id.tv_free_des);
        serviceAboutView = root.findViewById(R.id.tv_service_about);
        selectBankNameView = root.findViewById(R.id.select_bank_name);
        selectBankIconView = root.findViewById(R.id.select_bank_icon);
        bankSelectLayout = root.findViewById(R.id.bank_select_layout);
        rewardTipsView = root.findViewById(R.id.applyCard_reward_tips);
        benefitNameView = root.findViewById(R.id.tv_benefit_name);
        lineOne = root.findViewById(R.id.line_one);
        lineTwo = root.findViewById(R.id.line_two);
        cashBackLayout = root.findViewById(R.id.ll_cash_back);
        HwImageView appIconView = root.findViewById(R.id.app_icon);
        applyOtherCreditCardHolder = root.findViewById(R.id.apply_other_credit_card_holder);
        bankSelectLayout.setOnClickListener(this);
        // adjustTopContent, applyCardSizing and the extra-function setters work on views inherited
        // from the base fragment, so they run after the local views are found.
        adjustTopContent();
        applyCardSizing();
        setExtraFuncText(getResources().getString(R.string.huaweicard_opencard_quick_apply_new));
        setExtraFuncElevation(4f);

        applyCardPackageGrid = root.findViewById(R.id.apply_card_package_grid);
        rewardRecyclerView = root.findViewById(R.id.applyCard_reward_recycleView);
        // The recycler gets its layout manager and divider before any adapter is set by
        // initRewardAdapter.
        setupRewardRecycler();
        pendingLocationRequest = false;
        rewardPackageLayout = root.findViewById(R.id.apply_card_reward_package_layout);
        bindGridListener();
        applyThemeColors();
        // extraBkgLayout comes from the base fragment; its background is replaced after the theme
        // colors are applied.
        extraBkgLayout.setBackgroundResource(R.drawable.shape_apply_card_button_bg);

        WalletImageRequest request =
            new WalletImageRequest("OpenCardNaviFragment_appIcon", getContext(), appIconView).setUrl(HuaweiCardCloudRes.equityHwAppIcon);
        WalletImageLoader.loadImage(request);
        // The FAQ button appears on the top bar only when the page is embedded in a parent
        // fragment.
        if (hasParentFragment()) {
            topContentView.setRightImgListener(faqClickListener);
            topContentView.setRightImg(R.drawable.ic_call_financial);
            topContentView.setRightImgContentDescription(getString(R.string.nfc_transfer_help));
        }
        // The menu manager is built with the bank id known at this point; refreshBankUi and
        // onBankItemSelected rebuild its menu after the bank changes.
        menuPopupWindowManage = new MenuPopupWindowManage(getActivity(), selectedBankId);

        // The apply-other-card entry starts hidden state-wise; onCardChanged decides its
        // visibility.
        applyOtherCreditCardHolder.setOnClickListener(v -> onApplyCreditCardClick(v));
    }

    public final void showIntroTitle(FragmentActivity activity) {
        // The title text and its icon share one listener, so both open the intro. The icon is
        // mirrored with a 180 degree Y rotation in right-to-left layouts. Its start margin is set
        // only when the parent uses RelativeLayout params.
        TextView textView = topContentView.getImLeftTitleTxt();
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.huaweicard_entity_card_intro);
        View.OnClickListener introClickListener = v -> onIntroClick(v);
        textView.setOnClickListener(introClickListener);
        ImageView leftTitleTxtIcon = topContentView.getImLeftTitleTxtIcon();
        leftTitleTxtIcon.setVisibility(View.VISIBLE);
        leftTitleTxtIcon.setContentDescription(
            BaseCommonContext.getContext().getString(R.string.huaweicard_entity_card_intro));
        leftTitleTxtIcon.setOnClickListener(introClickListener);
        if (HuaweiCardUiUtil.isRtl()) {
            leftTitleTxtIcon.setRotationY(180f);
        }
        ViewGroup.LayoutParams lp = leftTitleTxtIcon.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) lp;
            Resources resources = activity.getResources();
            iconLp.setMarginStart(resources.getDimensionPixelOffset(R.dimen.dim_margin_4));
            leftTitleTxtIcon.setLayoutParams(iconLp);
        }
    }

    /**
     * Package value "5" switches the reward module to the navi style and shows the tip with the
     * fee formatted by formatCashThousandNoSymbol. A null package leaves the style and tip as they
     * were.
     */
    public final void updatePlatinumTip(RewardPackage rewardPackage) {
        if (rewardPackage != null) {
            boolean isPlatinum = "5".equals(rewardPackage.getPackageValue());
            rewardModuleAdapter.setUseNaviStyle(isPlatinum);
            if (isPlatinum) {
                rewardTipsView.setVisibility(View.VISIBLE);
                String fee = HuaweiCardMoneyUtil.getInstance().formatCashThousandNoSymbol(String.valueOf(rewardPackage.getFee()));
                rewardTipsView.setText(getString(R.string.huaweicard_platinum_upgrade_price, fee));
            } else {
                rewardTipsView.setVisibility(View.GONE);
            }
        }
    }

    public final void onRewardPackageLoaded(RewardPackageListResponse packageListResponse) {
        LogHuaweiCard.info(TAG,
            "query reward package complete... | returnCode = " + packageListResponse.getReturnCode(), false);
        // A non-zero return code disables the apply button, empties the grid and skips caching, so
        // the next bank switch to this bank queries again.
        if (packageListResponse.getReturnCode() != 0) {
            extraFuncButton.setEnabled(false);
            PhysicalCardManage.getInstance().applyButtonStyle(extraFuncButton, getContext(), true);
            LogHuaweiCard.error(TAG, "query reward package failed", false);
            updateRewardPackageList(new ArrayList<>(), new ArrayList<>());
            return;
        }

        rewardPackageResponses.put(packageListResponse.getRequestBankId(), packageListResponse);

        List<RewardPackage> rewardPackages = extractRewardPackages(packageListResponse);
        // With a hint active, the single remaining package is recorded as this bank's choice, so
        // updateRewardPackageList selects it.
        if (!ListUtils.isEmpty(rewardPackages) && !StringUtil.isEmpty(rewardPackageValue)) {
            bankRewardPackageMap.put(packageListResponse.getRequestBankId(), rewardPackages.get(0));
        }
        updateApplyButton();
        updateRewardPackageList(basicRewardInfos, rewardPackages);

        // After the packages are shown, the bank function set is queried and a takeover query is
        // started; its result flows to handleTakeoverResponse and possibly to the bind dialog.
        if (bankFunctionPresenter == null) {
            bankFunctionPresenter = new BankFunctionPresenterImpl(getActivity(), this);
        }
        bankFunctionPresenter.queryFunctionSet(selectedBankId);
        if (transferQueryPresenter == null) {
            transferQueryPresenter = new TransferQueryPresenter(getActivity(), this);
        }

        // The card view receives the unfiltered package list of this bank before the takeover
        // request goes out.
        physicalCardView.setupRewardFilter(packageListResponse.getRequestBankId(), rewardPackages);
        TakeoverQueryRequest request = buildTakeoverQueryRequest();
        transferQueryPresenter.executeTransferQuery(request);
    }

    /**
     * 调整top区域大小
     */
    public final void adjustTopContent() {
        // Standalone, the top content and its button layer are hidden. Embedded, the button layer
        // is shown, its height adjusted, and the scroll view's top margin set to 0 px.
        if (topContentView != null) {
            if (!hasParentFragment()) {
                topContentView.getLtContentMoveLayut().setVisibility(View.GONE);
                topContentView.getTopButtonContainsLayer().setVisibility(View.GONE);
            } else {
                topContentView.getTopButtonContainsLayer().setVisibility(View.VISIBLE);
                adjustTopLayoutHeight();
                FrameLayout.LayoutParams scrollLayoutParams =
                    new FrameLayout.LayoutParams(scrollView.getLayoutParams());
                scrollLayoutParams.topMargin = HuaweiCardUiUtil.dpToPx(getActivity(), 0f);
                scrollView.setLayoutParams(scrollLayoutParams);
            }
        }
    }

    @Override
    public void onBottomTextClick() {
        // Without network, only a toast is shown and super is not called. Otherwise the relation
        // attempt runs before the base class handles the click.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToast(context, R.string.huaweipay_network_error);
            return;
        }
        LogHuaweiCard.info(TAG, "onClick,go to applyRelation", false);
        tryApplyRelation();
        super.onBottomTextClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_card_navi;
    }

    public boolean isShouldShowBindDialog() {
        return shouldShowBindDialog;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * The takeover result updates views and dismisses the progress dialog, so it is posted to the
     * UI thread; it is dropped when the fragment has no activity.
     */
    @Override
    public void onTransferQuerySuccess(TakeoverQueryResponse takeoverQueryResponse) {
        LogHuaweiCard.info(TAG, "transferQuerySuccess", false);
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> handleTakeoverResponse(takeoverQueryResponse));
    }

    /**
     * Re-reading the arguments may also reset the daily apply counter, and the bank query leads
     * through handleBanksSupported to a fresh package request.
     */
    public void refreshPage() {
        readArguments();
        queryBanks();
        refreshBanner();
    }

    @Override
    public void onQueryFailed(String days) {
        LogHuaweiCard.info(TAG, "queryFunctionFail", false);
    }

    /**
     * Needs bank function "1048" for the selected bank and a non-empty re-approval number; either
     * missing gives false. requireActivity throws if the fragment is detached.
     */
    public final boolean supportsZeroQuotaCard(AccountControlInfo controlInfo) {
        // 银行是否支持零额卡
        if (!BankFunctionsetUtil.getInstance(requireActivity()).hasBankFunction("1048", selectedBankId)) {
            LogHuaweiCard.warn(TAG, "the wallet not support zero quota card...", false);
            return false;
        }
        // 判断是否有重审编号
        if (TextUtils.isEmpty(controlInfo.getReapprovalNo())) {
            LogHuaweiCard.warn(TAG, "user has no reApproval number...", false);
            return false;
        }
        return true;
    }

    /**
     * True when the package holds an entry for the current hint value; extractRewardPackages uses
     * it to find the hinted package.
     */
    public final boolean hasRewardValue(RewardPackage rewardPackage) {
        return rewardPackage.getRewardPackageByValue(rewardPackageValue) != null;
    }

    /**
     * Without sub-packages the selected package is returned as it is. Otherwise the recorded
     * sub-package, or the first one when nothing is recorded, is converted, and its rewards become
     * the parent's rewards followed by the sub-package's differing rewards. For example, a parent
     * with [A, B] and a sub-package that adds [C] gives [A, B, C].
     */
    public final RewardPackage buildActualRewardPackage() {
        if (selectedRewardPackage == null) {
            return null;
        }
        List<SubRewardPackage> subRewardPackages = selectedRewardPackage.getSubRewardPackages();
        if (ListUtils.isEmpty(subRewardPackages)) {
            return selectedRewardPackage;
        } else {
            SubRewardPackage subRewardPackage = subRewardPackages.stream().filter(subRewardPackage1 ->
                isActualRewardPackage(subRewardPackage1)).findFirst().orElse(subRewardPackages.get(0));
            RewardPackage rewardPackage = subRewardPackage.toRewardPackage();
            List<RewardInfo> rewardInfoList =
                Stream.concat(selectedRewardPackage.getRewardInfos().stream(),
                    subRewardPackage.getDifferentRewardInfo().stream()).collect(Collectors.toList());
            rewardPackage.setRewardInfos(rewardInfoList);
            return rewardPackage;
        }
    }

    public final void updateApplyButton() {
        if (bankInfo == null || extraFuncButton == null || !isAdded() || getActivity() == null) {
            return;
        }
        // Without control info the button is enabled. Eligibility for the zero-quota card also
        // enables it and reports the event. Otherwise the button is disabled and shows a days-left
        // text.
        AccountControlInfo accountControlInfo = bankInfo.getControlInfo();
        if (accountControlInfo == null) {
            LogHuaweiCard.debug(TAG, "controlInfo is null...", false);
            extraFuncButton.setText(getResources().getString(R.string.huaweicard_opencard_quick_apply_new));
            extraFuncButton.setEnabled(true);
        } else {
            // 用户是否支持零额卡
            if (supportsZeroQuotaCard(accountControlInfo)) {
                LogHuaweiCard.debug(TAG, "the user is supported zero quota card...", false);

                // 报备数据
                DevOpsBiUtil.reportBiAsync("HuaweiCard_031", "HuaweiCard_031002", "0",
                    "query bank info success, and user has zero-card eligibility", "0", "0",
                    new BiExtendData(selectedBankId, null));
                BusinessBiUtil.reportBiSimple(requireContext(), "action_zero_quota_card_step_1", selectedBankId);

                extraFuncButton.setText(getResources().getString(R.string.huaweicard_opencard_quick_apply_new));
                extraFuncButton.setEnabled(true);
            } else {
                LogHuaweiCard.debug(TAG, "the user is not supported zero quota card...", false);
                // nextApplyTime is reformatted from "yyyy-MM-dd" to "yyyyMMdd" and compared with
                // the bank's server time in the same form. A next time 12 days after the server
                // time gives 12, and that count selects the plural form and fills the text.
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                String dateAvailable =
                    HuaweiCardDateUtil.reformatDate(accountControlInfo.getNextApplyTime(), sourceFormat, formatter);
                String startDate = HuaweiCardDateUtil.millisToCompactDate(bankInfo.getSystemTime());
                int days = HuaweiCardDateUtil.getDaysBetween(startDate, dateAvailable);
                extraFuncButton.setText(getActivity().getResources().getQuantityString(R.plurals.huaweicard_opencard_navi_reward_applytips_new, days, days));
                extraFuncButton.setEnabled(false);
            }
        }
        PhysicalCardManage.getInstance().applyButtonStyle(extraFuncButton, getContext(), true);
    }

    /**
     * Steps run in order: context, network, BI report, location permission, location mode, then
     * the license status query. Permission is checked before the mode so a missing grant asks the
     * user first.
     */
    @Override
    public void onExtraFuncClicked() {
        if (context == null) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToast(context, R.string.huaweipay_network_error);
            return;
        }
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_reward_second_page", selectedBankId, null);

        String locationMode = WalletLocationUtil.getLocationMode();
        LogHuaweiCard.info(TAG, "location mode:" + locationMode, false);

        if (PermissionsUtil.isGranted(context, LOCATION_PERMISSIONS[0])
            && PermissionsUtil.isGranted(context, LOCATION_PERMISSIONS[1])) {
            // Location mode "OTHER" leads to the GPS guide dialog instead of applying.
            if (!TextUtils.isEmpty(locationMode) && locationMode.equalsIgnoreCase("OTHER")) {
                showGpsGuideDialog(false);
            } else {
                // An empty city only triggers a location refresh; the license query still goes
                // ahead without waiting for it.
                if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
                    LogHuaweiCard.info(TAG, "the city info is empty!", false);
                    WalletHmsLocationManager.getInstance().refreshLocation(getActivity(), TAG, true);
                }
                acceptedAgreement = true;
                querySignLicenseStatus();
            }
        } else {
            LogHuaweiCard.info(TAG, "the location permission is not granted!", false);
            // The pending flag lets onRequestPermissionsResult replay this click once the user
            // grants access.
            PermissionsManager.getInstance().requestPermissions(this, LOCATION_PERMISSIONS);
            pendingLocationRequest = true;
        }
    }

    public final void showRewardPopup(RewardPackage rewardPackage) {
        // benefitPopupView must already exist; showBenefitPopup builds it before reaching
        // showRewardDetail and this method.
        setWindowAlpha(0.5F);
        benefitPopupView.showRewardPackage(bgLayout, rewardPackage, "");
    }

    public final void updateRewardModule(List<RewardInfo> rewardInfos) {
        // The list is stored even when empty, but an empty list returns before the adapter is
        // touched, so the recycler keeps showing its previous items. selectedRewardPackage must be
        // set before calling, because its sub-packages are passed along.
        this.rewardInfos = rewardInfos;
        if (ListUtils.isEmpty(rewardInfos)) {
            LogHuaweiCard.debug(TAG, "data is empty...", false);
            return;
        }
        // 初始化adapter
        if (rewardModuleAdapter == null) {
            LogHuaweiCard.debug(TAG, "initialize adapter of recycler view again...", false);
            initRewardAdapter();
        }
        rewardModuleAdapter.setData(selectedRewardPackage.getSubRewardPackages(),
            RewardOverPresenter.limitRewards(this.rewardInfos, REWARD_DISPLAY_LIMIT));
    }

    @Override
    public void onLicenseNotSigned() {
        LogHuaweiCard.debug(TAG, "doNextStep", false);
        if (getActivity() == null) {
            LogHuaweiCard.error(TAG, "getActivity is null", false);
            return;
        }
        // The sign-status callback posts applyAndReport, which dismisses the progress dialog and
        // continues to applyCard.
        getActivity().runOnUiThread(() -> applyAndReport());
    }

    public final void showIntroPopWindow() {
        // The intro click is reported before the checks, so it is counted even when no intro URL
        // is loaded.
        reportBenefitClick("INTRO");
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(introUrl)) {
            LogHuaweiCard.info(TAG, "showIntroPopWindow, but introUrl is empty", false);
            return;
        }
        createBenefitPopup("3");
        setWindowAlpha(0.5F);
        benefitPopupView.showVipImage(bgLayout, introUrl);
    }

    public final void refreshBankUi() {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        // bankInfo must be non-null; callers post this only after checking it. The adapter is
        // rebuilt from the current list so the next bank popup shows the new banks.
        updateServiceAbout(selectedBankId);
        physicalCardView.onBankChanged(bankInfo, false);
        selectBankNameView.setText(bankInfo.getBankName());
        GlideUtils.loadImage(getActivity(), bankInfo.getIconUrl(), selectBankIconView);
        bankAdapter = new SelectBankAdapter(getActivity(), bankInfoList);
        menuPopupWindowManage.rebuildEntryMenuPopWindow();
        updateApplyButton();
    }

    public final void applyCard(boolean isFromAgreementDialog) {
        if (identityQueryPresenter == null) {
            identityQueryPresenter = new IdentityQueryPresenter();
        }

        // 是否为模拟位置
        boolean isSimulationApp = WalletHmsLocationManager.getInstance().isFromMockProvider();
        // A mocked location stops the flow with a dialog before any progress dialog or request.
        LogHuaweiCard.info(TAG, "identity isMock: " + isSimulationApp, false);
        if (isSimulationApp) {
            showCommonDialogWithButtons(DIALOG_MOCK_LOCATION, getString(R.string.huaweicard_repay_auto_tips),
                getString(R.string.huaweicard_opencard_area_ismock), getString(R.string.huaweicard_common_know), "",
                false);
            return;
        }
        if (getActivity() != null) {
            showProgressDialog(getString(R.string.hauweicard_opencard_apply_card));
        }
        RewardPackage actualRewardPackage = buildActualRewardPackage();
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        // The value sent to the identity query is resolved here. With a selected package that has
        // sub-packages, the recorded sub id is used; when none is recorded, the parent id is used.
        // With no selected package, the grid's selected item is used if there is one.
        String packageValue = "";
        if (selectedRewardPackage == null) {
            LogHuaweiCard.info(TAG, "curPackageInfo is null ", false);
            if (actualRewardPackage == null && applyCardPackageGrid.getSelectedItem() != null) {
                LogHuaweiCard.info(TAG, "curPackageInfo is null ", false);
                actualRewardPackage = (RewardPackage) applyCardPackageGrid.getSelectedItem();
                selectedRewardPackage = actualRewardPackage;
            }
            if (selectedRewardPackage != null) {
                packageValue = selectedRewardPackage.getRewardPackageIdStr();
            }
        } else {
            if (!ListUtils.isEmpty(selectedRewardPackage.getSubRewardPackages())) {
                packageValue = subPackageSelections.get(selectedRewardPackage);
            }
            if (StringUtil.isEmpty(packageValue)) {
                packageValue = selectedRewardPackage.getRewardPackageIdStr();
            }
        }
        LogHuaweiCard.info(TAG, "rewardPackageAdapter:" + (rewardPackageAdapter != null) + "rewardPackageAdapter" + ".getCount():" + (rewardPackageAdapter == null ? 0 : (rewardPackageAdapter.getCount() > 0)) + "curPackageInfo:" + (selectedRewardPackage != null) + "actualRewardPackage:" + (actualRewardPackage != null), false);

        // A missing or empty adapter, selection or actual package disables the apply button, shows
        // a server-error toast and reports a diagnostic map. Otherwise the identity query starts,
        // and its result arrives in showIdentityResult or showIdentityStep1.
        if (null == rewardPackageAdapter || rewardPackageAdapter.getCount() <= 0 || selectedRewardPackage == null || actualRewardPackage == null) {
            LogHuaweiCard.info(TAG, "go error,btnExtraFunc is unEnabled", false);
            dismissProgressDialog();
            extraFuncButton.setEnabled(false);
            PhysicalCardManage.getInstance().applyButtonStyle(extraFuncButton, getContext(), true);
            showToast(R.string.bankcard_pos_server_error);
            LinkedHashMap<String, String> selectMap = buildErrorReportMap(actualRewardPackage);
            BusinessBiUtil.reportBiWithMap(getContext(), "action_applycard_report_error_scence", selectedBankId, selectMap);
        } else {
            identityQueryPresenter.queryIdentity(selectedBankId, channel, extend, channelExt, packageValue, getActivity() instanceof OpenCardNaviActivity);
            if (!reportedFirstEntry) {
                reportedFirstEntry = true;
                reportFirstEntry();
            }
        }
        // The chosen package value is persisted per bank even when validation failed above, as
        // long as an actual package exists.
        if (actualRewardPackage != null) {
            HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_account_reward_pkg_id", actualRewardPackage.getPackageValue(), selectedBankId);
        }

        // The step-one click is reported on every call that gets past the mock-location check.
        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        selectMap.put("type", "default");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_applycard_clickstep1", selectedBankId, selectMap);
    }

    /**
     * Compares the sub-package id with the id recorded for the given parent; a null sub-package
     * never matches.
     */
    public final boolean isSubPackageMatched(RewardPackage package1, SubRewardPackage subRewardPackage) {
        if (subRewardPackage == null) {
            LogHuaweiCard.error(TAG, "showPackagePopWindow | subRewardPackage is null...", false);
            return false;
        }
        return TextUtils.equals(subRewardPackage.getRewardPackageIdStr(), subPackageSelections.get(
            package1));
    }

    /**
     * Both adapters are refreshed before recoloring. Title and background colors come from
     * PhysicalCardManage.getColor2: indexes 1 and 4 in dark mode, 0 and 3 otherwise. Empty or
     * unparsable values fall back to resource colors.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshPackageStyle() {
        if (getActivity() == null) {
            return;
        }
        if (rewardPackageAdapter != null) {
            rewardPackageAdapter.notifyDataSetChanged();
        }

        if (rewardModuleAdapter != null) {
            rewardModuleAdapter.notifyDataSetChanged();
        }

        GradientDrawable packageGd = null;

        // The background is recolored in place only when it is a GradientDrawable; otherwise
        // packageGd stays null and that null is passed to setBackground below.
        if (rewardPackageLayout.getBackground() instanceof GradientDrawable) {
            packageGd = (GradientDrawable) rewardPackageLayout.getBackground();
        }

        int bgColorDefault = getResources().getColor(R.color.huaweicard_reward_equity_list, null);

        if (BaseActionBarUtil.isDarkMode(getActivity())) {
            //cardtitle
            String titleNode = PhysicalCardManage.getInstance().getColor2(1);
            int titleColorDefault = getResources().getColor(R.color.huaweicard_reward_equity_list_title_dark, null);
            if (TextUtils.isEmpty(titleNode)) {
                cashBackFirstLineView.setTextColor(titleColorDefault);
                vipFirstLineView.setTextColor(titleColorDefault);
            } else {
                cashBackFirstLineView.setTextColor(ColorOperateUtil.parseColorOrDefault(titleNode, titleColorDefault));
                vipFirstLineView.setTextColor(ColorOperateUtil.parseColorOrDefault(titleNode, titleColorDefault));
            }

            //bgColor
            String packageNode = PhysicalCardManage.getInstance().getColor2(4);
            if (packageGd != null && !TextUtils.isEmpty(packageNode)) {
                packageGd.setColor(ColorOperateUtil.parseColorOrDefault(packageNode, bgColorDefault));
            }
            if (packageGd != null && TextUtils.isEmpty(packageNode)) {
                packageGd.setColor(bgColorDefault);
            }
        } else {
            //cardtitle
            String titleNode = PhysicalCardManage.getInstance().getColor2(0);
            int titleColorDefault = getResources().getColor(R.color.huaweicard_reward_equity_list_title, null);
            if (TextUtils.isEmpty(titleNode)) {
                cashBackFirstLineView.setTextColor(titleColorDefault);
                vipFirstLineView.setTextColor(titleColorDefault);
            } else {
                cashBackFirstLineView.setTextColor(ColorOperateUtil.parseColorOrDefault(titleNode, titleColorDefault));
                vipFirstLineView.setTextColor(ColorOperateUtil.parseColorOrDefault(titleNode, titleColorDefault));
            }

            //bgColor
            String packageNode = PhysicalCardManage.getInstance().getColor2(3);
            if (packageGd != null && !TextUtils.isEmpty(packageNode)) {
                packageGd.setColor(ColorOperateUtil.parseColorOrDefault(packageNode, bgColorDefault));
            }
            if (packageGd != null && TextUtils.isEmpty(packageNode)) {
                packageGd.setColor(bgColorDefault);
            }
        }
        rewardPackageLayout.setBackground(packageGd);
        PhysicalCardManage.getInstance().applyButtonStyle(extraFuncButton, getContext(), true);
    }

    public final void onBindCardDialogClick(int which) {
        // An index outside takeoverBankInfos is ignored. A valid pick sets the bank and mobile
        // number that checkAccountAndBind puts into the bind intent.
        if (takeoverBankInfos != null && takeoverBankInfos.size() > which) {
            setSelectedBankId(takeoverBankInfos.get(which).getBankId());
            mobileNo = takeoverBankInfos.get(which).getMobileNo();
            LogHuaweiCard.info(TAG, "on dialog click,go to applyRelation", false);
            tryApplyRelation();
        }
    }

    public final void showRewardDetail(int subRewardPackIdx) {
        // The package comes from this bank's recorded choice. Without sub-packages the whole
        // package is shown. A non-negative index shows that sub-package. A negative index shows
        // the sub-package recorded in subPackageSelections, if any.
        RewardPackage rewardPackage = bankRewardPackageMap.get(selectedBankId);
        if (rewardPackage == null) {
            LogHuaweiCard.error(TAG, "rewardPackage is null...", false);
            return;
        }
        List<SubRewardPackage> subRewardPkgs = rewardPackage.getSubRewardPackages();

        if (ListUtils.isEmpty(subRewardPkgs)) {
            rewardPackage.getAllRewardInfos();
            setWindowAlpha(0.5F);
            benefitPopupView.showRewardPackage(bgLayout, rewardPackage, "");
        } else if (subRewardPackIdx >= 0) {
            Optional.ofNullable(subRewardPkgs.get(subRewardPackIdx)).map(SubRewardPackage::toRewardPackage).ifPresent(
                rewardPackage1 -> showRewardPopup(rewardPackage1));
        } else {
            subRewardPkgs.stream()
                .filter(subRewardPkg -> isSubPackageMatched(rewardPackage, subRewardPkg))
                .findFirst()
                .map(SubRewardPackage::toRewardPackage)
                .ifPresent(rewardPackage1 -> showSubRewardPopup(rewardPackage1));
        }
    }

    public final void onRewardItemClick(Integer position) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }

        // Passing -1 makes showRewardDetail show the recorded sub-package, or the whole package
        // when there are none. The position only labels the report and looks up the reward name.
        showBenefitPopup("2", -1);

        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        // 卡片序号
        selectMap.put("itemNo", String.valueOf(position));
        selectMap.put("itemName", rewardInfos.get(position).getName());
        selectMap.put("packageId", selectedRewardPackage == null ? "null" : selectedRewardPackage.getRewardPackageIdStr());
        selectMap.put("bankId", selectedBankId);
        BusinessBiUtil.reportBiWithExtras(requireContext(), "action_applycard_package_item_reward_recycleview_click", selectedBankId, selectMap);
    }

    @Override
    public void onSubFragmentShow() {
    }

    public final void showFlowError(String message) {
        // Error dialog with one button; code 274 has no positive handler of its own.
        showCommonDialogWithButtons(DIALOG_FLOW_ERROR, getString(R.string.huaweicard_repay_auto_tips), message, getString(R.string.huaweicard_common_know), "", false);
    }

    @Override
    public void onTransferQueryFail(String days) {
        // Closes the progress dialog that checkAccountAndBind may have opened and shows a
        // server-error toast.
        dismissProgressDialog();
        if (getActivity() != null) {
            ToastManager.showToastText(getActivity(), getActivity().getString(R.string.bankcard_pos_server_error));
        }
        LogHuaweiCard.info(TAG, "transferQueryFail", false);
    }

    /**
     * Type "1" shows the basic benefits with the summary for that slot. Type "3" shows the slot's
     * summary image URL. Other types go to showRewardDetail with the index as a sub-package index.
     * For example, onClick on the VIP row passes ("1", 1) and the second basic reward.
     */
    public final void showBenefitPopup(String picType, int packageIdx) {
        if (getActivity() == null) {
            return;
        }

        // A new popup view is built on each call, so it always uses the current bank's rewards
        // URL.
        createBenefitPopup(picType);
        if (picType.equals("1")) {
            // Slots beyond the basic list, or a summary without a URL for type "3", show nothing.
            if (basicRewardInfos != null && basicRewardInfos.size() > packageIdx) {
                setWindowAlpha(0.5F);
                benefitPopupView.showWithSummary(bgLayout, selectedBankId, basicRewardInfos, packageIdx,
                    getRewardSummary(packageIdx));
            }
        } else if (picType.equals("3")) {
            EquityAddSummary equityAddSummary = getRewardSummary(packageIdx);
            if (basicRewardInfos != null && basicRewardInfos.size() > packageIdx && !TextUtils.isEmpty(equityAddSummary.getUrl())) {
                setWindowAlpha(0.5F);
                benefitPopupView.showVipImage(bgLayout, equityAddSummary.getUrl());
            }
        } else {
            showRewardDetail(packageIdx);
        }
    }

    /**
     * Closes any progress dialog before the agreement path continues to applyCard.
     */
    public final void applyAndReport() {
        dismissProgressDialog();
        agreeAndApply();
    }

    public final void reportBenefitClick(String clickId) {
        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        selectMap.put("clickId", clickId);
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_common_text_reward_click", selectedBankId, selectMap);
    }

    @Override
    public void showIdentityStep1(HCardApplyStep1Response hCardApplyStep1Response) {
        // This callback carries the failed identity result. The dialog handling is posted to the
        // UI thread and the failure is reported with stage "-2".
        LogHuaweiCard.infoNoTag("queryIdentityFail", false);
        if (!isAdded() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> handleStep1Failure(hCardApplyStep1Response));
        identityQueryPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001001",
            String.valueOf(hCardApplyStep1Response.getReturnCode()), hCardApplyStep1Response.getErrorCodeMsg(""),
            hCardApplyStep1Response.getErrorCode(), "-2", selectedBankId, null);
    }

    /**
     * The same check as isSubPackageMatched, always against the currently selected package.
     */
    public final boolean isActualRewardPackage(SubRewardPackage subRewardPackage) {
        if (subRewardPackage == null) {
            LogHuaweiCard.error(TAG, "getActualRewardPackage | subRewardPackage is null...", false);
            return false;
        }
        return TextUtils.equals(subRewardPackage.getRewardPackageIdStr(),
            subPackageSelections.get(selectedRewardPackage));
    }

    public final void clearBenefitTexts() {
        // Only the second and third slots and the divider lines are reset; the first slot's texts
        // are kept.
        vipView.setText("");
        vipDesView.setText("");
        vipFirstLineView.setText("");
        freeView.setText("");
        freeDesView.setText("");
        cashBackLayout.setVisibility(View.GONE);
        lineOne.setVisibility(View.GONE);
        lineTwo.setVisibility(View.GONE);
    }

    public final void updateRewardPackageList(List<RewardInfo> basicRewardInfo, List<RewardPackage> rewardPackages) {
        // With an empty list, the grid is hidden only when an adapter already exists. The summary
        // is still recomputed from the current selection.
        if (ListUtils.isEmpty(rewardPackages)) {
            LogHuaweiCard.error(TAG, "Show reward package is null!", false);
            if (rewardPackageAdapter != null) {
                rewardPackageAdapter = new ApplyRewardPackageAdapter(getActivity(), rewardPackages);
                applyCardPackageGrid.setAdapter(rewardPackageAdapter);
                applyCardPackageGrid.setNumColumns(0);
                applyCardPackageGrid.setVisibility(View.GONE);
            }
            updateRewardSummary(basicRewardInfo, selectedRewardPackage);
            return;
        }

        applyCardPackageGrid.setVisibility(View.VISIBLE);

        // The grid is made visible, but the list is not built until the card view has its card
        // info; onCardChanged calls this method again later.
        if (!physicalCardView.isCardInfoReady()) {
            LogHuaweiCard.warn(TAG, "Physical card info is not initialized", false);
            return;
        }

        List<RewardPackage> filteredRewardPackages;
        // With bound cards, packages are filtered against the current card, which may also preset
        // this bank's choice. Without them, only packages that do not require binding remain.
        if (physicalCardView.hasBoundCards()) {
            PhysicalCardInfo cardInfo = physicalCardView.getCurrentCard();
            physicalCardView.getBindRewardPackages();
            filteredRewardPackages = filterRewardPackages(rewardPackages, cardInfo);
        } else {
            filteredRewardPackages =
                rewardPackages.stream().filter(rewardPackage -> isNotMustBind(rewardPackage)).collect(Collectors.toList());
        }
        rewardPackageAdapter = new ApplyRewardPackageAdapter(getActivity(), filteredRewardPackages);
        rewardPackageAdapter.addSelectListener(((position, rewardPackage) -> onRewardPackageChange(position, rewardPackage)));
        applyCardPackageGrid.setAdapter(rewardPackageAdapter);
        applyCardPackageGrid.setNumColumns(filteredRewardPackages.size());

        // Restores this bank's recorded choice when it survived filtering and drops its
        // sub-package entry if the adapter does not confirm it. Otherwise it picks the recommended
        // package, or else the first. For example, with [P1, P2(recommend 1)] and no record, P2 is
        // selected and recorded.
        RewardPackage curPackageInfo = bankRewardPackageMap.get(selectedBankId);
        if (curPackageInfo != null && filteredRewardPackages.contains(curPackageInfo)) {
            this.selectedRewardPackage = curPackageInfo;
            rewardPackageAdapter.selectPackage(curPackageInfo, false);
            updateRewardModule(curPackageInfo.getRewardInfos());
            if (!rewardModuleAdapter.isSubPackageSelected(subPackageSelections.get(curPackageInfo))) {
                subPackageSelections.remove(curPackageInfo);
            }
        } else {
            Optional<RewardPackage> recommendPackage =
                filteredRewardPackages.stream().filter(rewardPackage1 -> isRecommended(rewardPackage1)).findFirst();
            recommendPackage.ifPresent(rewardPackage1 -> selectRewardPackage(rewardPackage1));
            if (!ListUtils.isEmpty(filteredRewardPackages) && !recommendPackage.isPresent()) {
                RewardPackage curPackage = filteredRewardPackages.get(0);
                if (curPackage != null) {
                    bankRewardPackageMap.put(selectedBankId, curPackage);
                    this.selectedRewardPackage = curPackage;
                    updateRewardModule(curPackage.getRewardInfos());
                }
            }
        }
        updateRewardSummary(basicRewardInfo, selectedRewardPackage);
    }

    public final void handleBanksSupported(BanksSupportedResponse banksSupportedResponse) {
        if (banksSupportedResponse == null) {
            LogHuaweiCard.debug(TAG, "response is null", false);
            return;
        }

        // Set before the empty check, so even an empty bank list stops onHiddenChanged from
        // re-querying.
        banksSupportedLoaded = true;
        List<BankInfo> bankInfos = banksSupportedResponse.getBankInfos();
        if (bankInfos == null || bankInfos.isEmpty()) {
            LogHuaweiCard.debug(TAG, "bankInfos is null or isEmpty", false);
            return;
        }

        // LITE 银行只放入菜单, 不出现在银行列表中
        for (Iterator<BankInfo> iterator = bankInfos.iterator(); iterator.hasNext(); ) {
            BankInfo info = iterator.next();
            if (TextUtils.equals(info.getBankId(), "LITE")) {
                ensureMenuPopupWindow();
                menuPopupWindowManage.setBankInfo(info);
                iterator.remove();
            }
        }

        // A diversion bank that is present becomes the selected bank and the only entry in the
        // list. When it is absent, the list stays whole and any earlier bankInfo is kept.
        if (!TextUtils.isEmpty(this.diversionBankId) && HuaweiCardUiUtil.isSpecialBank(this.diversionBankId)) {
            for (int i = 0; i < bankInfos.size(); i++) {
                if (TextUtils.equals(this.diversionBankId, bankInfos.get(i).getBankId())) {
                    bankInfo = bankInfos.get(i);
                    setSelectedBankId(this.diversionBankId);
                    break;
                }
            }
            if (bankInfo != null) {
                bankInfos.clear();
                bankInfos.add(bankInfo);
            }
        }

        // Server time comes from the header, falling back to device time when the header is
        // missing or reports 0. Each bank gets this time for the days-left text in
        // updateApplyButton, and its icon URL is persisted per bank.
        long systemTime =
            banksSupportedResponse.getHeaderInfo() == null ? System.currentTimeMillis() : banksSupportedResponse.getHeaderInfo().getSystemTime();
        if (systemTime == 0L) {
            systemTime = System.currentTimeMillis();
        }

        for (BankInfo info : bankInfos) {
            HuaweiCardSPUtil.getInstance(getActivity()).putStringMultiBank("huawei_card_bank_url", info.getIconUrl(), info.getBankId());
            info.setSystemTime(systemTime);
        }

        bankInfoList = bankInfos;
        // With no bank chosen yet, the first bank becomes the selection. Otherwise the chosen
        // bank's object is swapped for the matching fresh entry, so its control info is current.
        if (bankInfo == null) {
            if (bankInfos.isEmpty()) {
                LogHuaweiCard.error(TAG, "bankInfo list is empty", false);
            } else {
                bankInfo = bankInfoList.get(0);
                setSelectedBankId(bankInfo.getBankId());
                LogHuaweiCard.debug(TAG, "Use default bankInfo", false);
            }
        } else {
            boolean updated = false;
            for (BankInfo info : bankInfos) {
                if (Objects.equals(info.getBankId(), bankInfo.getBankId())) {
                    bankInfo = info;
                    updated = true;
                }
            }
            LogHuaweiCard.debug(TAG, "updatedBankInfo:" + updated, false);
        }

        if (!reportedFirstEntry) {
            reportedFirstEntry = true;
            reportFirstEntry();
        }

        if (getActivity() != null && bankInfo != null) {
            getActivity().runOnUiThread(() -> refreshBankUi());
        }
        // The package request always follows; initData does nothing while bankInfo is still null.
        initData();
    }

    public final void updateServiceAbout(String bankId) {
        // A blank id hides the text. Only "CGB" and "CITIC" set a text; any other id makes the
        // view visible with whatever text it already had.
        if (TextUtils.isEmpty(bankId)) {
            serviceAboutView.setVisibility(View.GONE);
            return;
        }

        serviceAboutView.setVisibility(View.VISIBLE);
        if (TextUtils.equals("CGB", bankId)) {
            serviceAboutView.setText(getResources().getString(R.string.huaweicard_open_card_service_bank,
                getResources().getString(R.string.huaweicard_bank_cgb_body)));
        }
        if (TextUtils.equals("CITIC", bankId)) {
            serviceAboutView.setText(getResources().getString(R.string.huaweicard_open_card_service_bank,
                getResources().getString(R.string.huaweicard_bank_citic_body)));
        }
    }

    public final void updateRewardSummary(@Nullable List<RewardInfo> basicRewardInfo,
        @Nullable RewardPackage rewardPackage) {
        // Rewards of the whole package, including sub-package content from getAllRewardInfos,
        // supply both the replacement rules and the candidate summaries.
        List<RewardReplacement> rewardReplacements = new ArrayList<>();
        if (rewardPackage == null) {
            return;
        }

        List<RewardSummaryCombo> rewardSummaryComboList = new ArrayList<>();
        List<RewardInfo> rewardInfos = rewardPackage.getAllRewardInfos();
        for (int i = 0; i < rewardInfos.size(); ++i) {
            RewardInfo rewardInfo = rewardInfos.get(i);
            rewardReplacements.addAll(rewardInfo.getReplacement());
            RewardSummaryCombo summaryCombo = rewardInfo.getRewardSummary();
            if (summaryCombo != null) {
                rewardSummaryComboList.add(summaryCombo);
            }
        }

        // 用权益包中的权益替换基础权益
        basicRewardInfos =
            originalBasicRewardInfos == null ? new ArrayList<>() : new ArrayList<>(originalBasicRewardInfos);
        for (RewardReplacement replacement : rewardReplacements) {
            RewardInfo originalReward = replacement.findOriginalReward(basicRewardInfos);
            RewardInfo targetReward = replacement.findTargetReward(rewardInfos);
            if (!basicRewardInfos.contains(originalReward) || targetReward == null) {
                continue;
            }
            basicRewardInfos.remove(targetReward);
            basicRewardInfos.set(basicRewardInfos.indexOf(originalReward), targetReward);
        }

        // The combo with the lowest priority, nulls last, is serialized for getRewardSummary;
        // without any combo the response's basic summary is used.
        if (!rewardSummaryComboList.isEmpty()) {
            rewardSummaryComboList.sort((o1, o2) -> compareSummaryCombo(o1, o2));
            Gson gson = new Gson();
            rewardSummaryJson = gson.toJson(rewardSummaryComboList.get(0));
        } else {
            rewardSummaryJson = basicRewardSummary;
        }
        if (!ListUtils.isEmpty(basicRewardInfos)) {
            updateBenefitTexts(basicRewardInfos);
        }
    }

    public final void ensureMenuPopupWindow() {
        // Lazy creation shared by onMenuClick and handleBanksSupported, using the bank id known at
        // that moment.
        if (null == menuPopupWindowManage) {
            LogHuaweiCard.info(TAG, "menuPopupWindowManage is null.", false);
            menuPopupWindowManage = new MenuPopupWindowManage(getActivity(), selectedBankId);
        }
    }

    public final void showSubRewardPopup(RewardPackage rewardPackage) {
        // The same display as showRewardPopup, used for the sub-package matched from
        // subPackageSelections.
        setWindowAlpha(0.5F);
        benefitPopupView.showRewardPackage(bgLayout, rewardPackage, "");
    }

    public final void resetApplyCache() {
        // Stores today's compact date and zeroes the counter that tryApplyRelation limits.
        HuaweiCardSPUtil.getInstance(getActivity()).putMultiBankJson("huawei_card_apply_cache_date", HuaweiCardDateUtil.getCurrentDateCompact());
        HuaweiCardSPUtil.getInstance(getActivity()).putInt5("huawei_card_apply_cache_times", 0);
    }

    public final void applyThemeColors() {
        if (getActivity() == null) {
            return;
        }
        // Colors the selector and all benefit texts for dark or light mode; refreshPackageStyle
        // may later override the title colors from card data.
        if (BaseActionBarUtil.isDarkMode(getActivity())) {
            bankSelectLayout.setBackgroundResource(R.drawable.shape_line_conner_dark);
            serviceAboutView.setTextColor(
                getResources().getColor(R.color.huaweicard_navi_text_service_about_dark, null));
            cashBackView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text_dark, null));
            cashBackFirstLineView.setTextColor(
                getResources().getColor(R.color.huaweicard_reward_equity_list_title_dark, null));
            cashBackDesView.setTextColor(
                getResources().getColor(R.color.huaweicard_basic_equity_text_second_dark, null));
            vipView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text_dark, null));
            vipDesView.setTextColor(
                getResources().getColor(R.color.huaweicard_basic_equity_text_second_dark, null));
            vipFirstLineView.setTextColor(
                getResources().getColor(R.color.huaweicard_reward_equity_list_title_dark, null));
            freeView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text_dark, null));
            freeDesView.setTextColor(
                getResources().getColor(R.color.huaweicard_basic_equity_text_second_dark, null));
            benefitNameView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text_dark, null));
            selectBankNameView.setTextColor(
                getResources().getColor(R.color.huaweicard_package_equity_des_dark, null));
        } else {
            bankSelectLayout.setBackgroundResource(R.drawable.shape_line_conner);
            serviceAboutView.setTextColor(
                getResources().getColor(R.color.huaweicard_navi_text_bottomsubtitle, null));
            cashBackView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text, null));
            cashBackFirstLineView.setTextColor(
                getResources().getColor(R.color.huaweicard_reward_equity_list_title, null));
            cashBackDesView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_subtext, null));
            vipView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text, null));
            vipDesView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_subtext, null));
            vipFirstLineView.setTextColor(getResources().getColor(R.color.huaweicard_reward_equity_list_title, null));
            freeView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_text, null));
            freeDesView.setTextColor(getResources().getColor(R.color.huaweicard_basic_equity_subtext, null));
            benefitNameView.setTextColor(getResources().getColor(R.color.huaweicard_benefit_name, null));
            selectBankNameView.setTextColor(getResources().getColor(R.color.huaweicard_reward_bank_name, null));
        }
    }

    @HAInstrumented
    public final void onBankItemSelected(PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
        LogHuaweiCard.debug(TAG, "bank select onItemSelected :  position:" + position, false);
        // Picking the bank that is already selected, or picking with no network, only closes the
        // popup.
        if (TextUtils.equals(selectedBankId, bankInfoList.get(position).getBankId())) {
            popupWindow.dismiss();
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            ToastManager.showToast(context, R.string.huaweipay_network_error);
            popupWindow.dismiss();
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }

        // Card-preset handling starts over for the new bank, so a preset in filterRewardPackages
        // can apply again.
        handledRewardIds.clear();

        setSelectedBankId(bankInfoList.get(position).getBankId());

        bankInfo = bankInfoList.get(position);

        selectBankNameView.setText(bankInfo.getBankName());
        GlideUtils.loadImage(getActivity(), bankInfo.getIconUrl(), selectBankIconView);

        menuPopupWindowManage.rebuildEntryMenuPopWindow();
        updateApplyButton();
        updateServiceAbout(selectedBankId);

        if (!reportedFirstEntry) {
            reportedFirstEntry = true;
            reportFirstEntry();
        }

        physicalCardView.onBankChanged(bankInfo, false);
        // A cached successful response rebuilds the grid at once. With no cache, or a failed one,
        // a new query runs and its result returns through onRewardPackageLoaded.
        RewardPackageListResponse rewardPackageListResponse = rewardPackageResponses.get(selectedBankId);
        if (rewardPackageListResponse == null || rewardPackageListResponse.getReturnCode() != 0) {
            LogHuaweiCard.info(TAG, "no reponse cache or bad response cached", false);
            rewardsViewModel.queryRewardPackageList(bankInfoList.get(position).getBankId(), NumberUtils.parseInt(channel),
                rewardPackageValue, "", "");
        } else {
            physicalCardView.setupRewardFilter(rewardPackageListResponse.getRequestBankId(),
                rewardPackageListResponse.getRewardPackages());
            updateRewardPackageList(basicRewardInfos, extractRewardPackages(rewardPackageListResponse));
        }

        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        selectMap.put("bankId", selectedBankId);
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_bank_spinner_click", selectedBankId, selectMap);

        // The popup closes after the selection and report, on every path.
        popupWindow.dismiss();
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    public final void updateBenefitTexts(@NonNull List<RewardInfo> rewardInfos) {
        // The first slot is filled before clearBenefitTexts, which keeps it. A size of 2 fills the
        // second slot and one divider. A size of 3 fills both extra slots, both dividers and the
        // row layout. Any other size shows only the first slot. The list must be non-empty.
        cashBackView.setText(rewardInfos.get(0).getName());
        EquityAddSummary summary = getRewardSummary(0);
        cashBackDesView.setText(TextUtils.isEmpty(summary.getSecondLine()) ? "" : summary.getSecondLine());
        cashBackFirstLineView.setText(TextUtils.isEmpty(summary.getFirstLine()) ? "" : summary.getFirstLine());
        clearBenefitTexts();

        if (rewardInfos.size() == 2) {
            EquityAddSummary equityAddSummary = getRewardSummary(VALUE_ONE);
            vipView.setText(rewardInfos.get(VALUE_ONE).getName());
            vipDesView.setText(TextUtils.isEmpty(equityAddSummary.getSecondLine()) ? "" : equityAddSummary.getSecondLine());
            vipFirstLineView.setText(TextUtils.isEmpty(equityAddSummary.getFirstLine()) ? "" : equityAddSummary.getFirstLine());
            lineOne.setVisibility(View.VISIBLE);
        } else if (rewardInfos.size() == 3) {
            EquityAddSummary equityAddSummaryOne = getRewardSummary(VALUE_ONE);
            vipView.setText(rewardInfos.get(VALUE_ONE).getName());
            vipDesView.setText(TextUtils.isEmpty(equityAddSummaryOne.getSecondLine()) ? "" : equityAddSummaryOne.getSecondLine());
            vipFirstLineView.setText(TextUtils.isEmpty(equityAddSummaryOne.getFirstLine()) ? "" : equityAddSummaryOne.getFirstLine());
            EquityAddSummary equityAddSummaryTwo = getRewardSummary(2);
            freeView.setText(rewardInfos.get(2).getName());
            freeDesView.setText(TextUtils.isEmpty(equityAddSummaryTwo.getSecondLine()) ? "" : equityAddSummaryTwo.getSecondLine());
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            cashBackLayout.setVisibility(View.VISIBLE);
        } else {
            LogHuaweiCard.info(TAG, "other size.", false);
        }
    }

    @Override
    public void onLicenseSigned() {
        // Marks the agreement as not yet accepted before the agreement dialog is posted; this
        // value later decides whether the real-name dialog appears.
        acceptedAgreement = false;
        LogHuaweiCard.debug(TAG, "showUserAgreeDialog", false);
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "getActivity is null", false);
            return;
        }
        activity.runOnUiThread(() -> showAgreementDialog());
    }

    public final void setApplyButtonWidth(float widthDp) {
        ViewGroup.LayoutParams params = extraFuncButton.getLayoutParams();
        // Width and the 40 dp height are converted to pixels, and the button is made visible every
        // time.
        params.width = UiUtil.dpToPx(getActivity(), widthDp);
        params.height = UiUtil.dpToPx(getActivity(), BUTTON_HEIGHT_DP);
        extraFuncButton.setLayoutParams(params);
        extraFuncButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardChanged(String bankId, PhysicalCardInfo physicalCardInfo) {
        if (physicalCardInfo == null) {
            LogHuaweiCard.error(TAG, "physical card info is empty.", false);
            return;
        }

        // Presets are reapplied only when a different card object arrives; comparison is by
        // reference.
        if (this.currentPhysicalCard != physicalCardInfo) {
            handledRewardIds.clear();
        }
        this.currentPhysicalCard = physicalCardInfo;
        PhysicalCardManage.getInstance().updateCardInfo(bankId, physicalCardInfo);
        refreshPackageStyle();

        // The apply-other-card entry shows only for exactly one card whose info is ready, and it
        // sits one status-bar height above the bottom.
        if (physicalCardView.getCardListSize() == 1 && physicalCardView.isCardInfoReady()) {
            applyOtherCreditCardHolder.setVisibility(View.VISIBLE);
        } else {
            applyOtherCreditCardHolder.setVisibility(View.GONE);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) applyOtherCreditCardHolder.getLayoutParams();
            params.bottomMargin = SystemBarUtils.getStatusBarHeight(activity);
            applyOtherCreditCardHolder.setLayoutParams(params);
        }

        // The grid is rebuilt from the cached response's unfiltered packages, so a new card
        // re-runs binding filters without a new request.
        RewardPackageListResponse rewardPackageListResponse = rewardPackageResponses.get(selectedBankId);
        if (rewardPackageListResponse == null) {
            LogHuaweiCard.info(TAG, "No response cache", false);
            return;
        }
        updateRewardPackageList(this.basicRewardInfos, rewardPackageListResponse.getRewardPackages());
    }

    public final void handleStep1Error(HCardApplyStep1Response hCardApplyStep1Response) {
        if (hCardApplyStep1Response == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Error code "01010107" shows the area dialog, and codes accepted by NoCardTipDialog show
        // its tip. Any other failure opens the common result page, and a return code of -4
        // replaces its message with the request-control text.
        if (!TextUtils.isEmpty(hCardApplyStep1Response.getErrorCode()) && TextUtils.equals("01010107", hCardApplyStep1Response.getErrorCode())) {
            showCommonDialogWithButtons(DIALOG_AREA_NOT_SUPPORT, getString(R.string.huaweicard_repay_auto_tips),
                hCardApplyStep1Response.getErrorCodeMsg(getString(R.string.huaweicard_opencard_area_not_support)),
                getString(R.string.huaweicard_common_know), "", false);
        } else if (NoCardTipDialog.isTipCode(hCardApplyStep1Response.getErrorCode())) {
            NoCardTipDialog.showTipDialogFromFragment(OpenCardNaviFragment.this,
                hCardApplyStep1Response.getErrorCodeMsg());
        } else {
            String defMessage =
                getString(ResourceUtil.getStringId(context, "paychange_error_system_error"));
            String message = hCardApplyStep1Response.getErrorCodeMsg(defMessage);
            if (-4 == hCardApplyStep1Response.getReturnCode()) {
                message = getString(R.string.wb_request_control_global);
            }
            HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(getActivity(), false, message,
                getString(R.string.huaweicard_opencard_title),
                getString(R.string.huaweicard_open_failed_common_des));
        }
    }

    public final void selectRewardPackage(RewardPackage rewardPackage) {
        // The field is set before updateRewardModule, which reads its sub-packages; the choice is
        // then recorded for the current bank.
        rewardPackageAdapter.selectPackage(rewardPackage, false);
        selectedRewardPackage = rewardPackage;
        updateRewardModule(rewardPackage.getRewardInfos());
        bankRewardPackageMap.put(selectedBankId, rewardPackage);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        if (identityQueryPresenter == null) {
            identityQueryPresenter = new IdentityQueryPresenter();
        }
        if (bankFunctionPresenter == null) {
            bankFunctionPresenter = new BankFunctionPresenterImpl(getActivity(), OpenCardNaviFragment.this);
        }
        if (transferQueryPresenter == null) {
            transferQueryPresenter = new TransferQueryPresenter(getActivity(), this);
        }
        if (bannerPresenter == null) {
            bannerPresenter = new BannerPresenter();
        }
        if (entityCustomPresenter == null) {
            entityCustomPresenter = new EntityCustomPresenter();
        }
        // The transfer presenter is created here but not registered with addPresenter. The view
        // model is observed with the fragment as lifecycle owner, so package results stop arriving
        // after it is destroyed.
        addPresenter(banksSupportedPresenter);
        addPresenter(identityQueryPresenter);
        addPresenter(bankFunctionPresenter);
        addPresenter(bannerPresenter);
        addPresenter(entityCustomPresenter);
        rewardsViewModel = new ViewModelProvider(this).get(OpenCardRewardsViewModel.class);
        rewardsViewModel.getRewardPackageLiveData().observe(this, response -> onRewardPackageLoaded(response));
    }

    @Override
    public void onLicenseUpdated() {
        LogHuaweiCard.debug(TAG, "updateLicenseNext", false);
    }

    public final void agreeAndApply() {
        // The cloud license is updated before applying, and the agreement is reported with fixed
        // version text.
        gotoUpdateCloudLicense(false);
        LogHuaweiCard.info(TAG, "run with applyCard!", false);
        applyCard(true);
        identityQueryPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001002", "0",
            "user agreement version:1.0,privacy statement version:1.0", "", "-1", selectedBankId, null);
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_protocol_agree", selectedBankId, null);
    }

    /**
     * @param channel 设置渠道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void onMateXOpened() {
        // Unfolding widens the apply button and redraws the card view with the flag set to true.
        super.onMateXOpened();
        setApplyButtonWidth(WIDE_CARD_WIDTH_DP);
        if (physicalCardView != null) {
            physicalCardView.onBankChanged(bankInfo, true);
        }
    }

    public final void adjustTopLayoutHeight() {
        TopContentView topLayout = topContentView;
        if (topLayout == null) {
            return;
        }
        View lContent = topLayout.getLtContentMoveLayut();
        if (lContent == null) {
            return;
        }
        View container = topContentView.getTopButtonContainsLayer();
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams topLayoutParams = topContentView.getLayoutParams();
        // The top area wraps its content and is pulled up by a negative margin equal to the 22 dp
        // resource, with a 14 dp bottom padding on the button layer.
        topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topContentView.setLayoutParams(topLayoutParams);
        ViewGroup.LayoutParams lParams = lContent.getLayoutParams();
        if (lParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lParams;
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.huaweicard_margin_22dp) * -1;
            lContent.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
        containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(containerLayoutParams);
        container.setPaddingRelative(0, 0, 0,
            getResources().getDimensionPixelOffset(R.dimen.common_margin_14dp));
    }

    @HAInstrumented
    public final void onApplyCreditCardClick(View v) {
        // 防止重复点击
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "Apply credit card double clicked", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Opens the external credit-card application with fixed channel values; the click is
            // instrumented on both paths.
            ApplyCreditCardUtil.jumpToCreditCardWithChannels(activity, "wallet", "Hwc_apply_side");
        } else {
            LogHuaweiCard.error(TAG, "Can not launch apply credit card H5, null activity", false);
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    public final void onRewardPackageChange(int position, RewardPackage rewardPackage) {
        // Selecting a package in the adapter only refreshes the summary and benefit texts; the
        // grid click handler updates the rest of the selection.
        updateRewardSummary(basicRewardInfos, rewardPackage);
    }

    @Override
    public void onMateXClosed() {
        super.onMateXClosed();

        // If folding dismissed a dialog fragment, the last alert is shown again with
        // pendingAlertCode. The button then narrows.
        if (dismissDialogFragment()) {
            showPendingAlert(pendingAlertCode);
        }
        if (physicalCardView != null) {
            physicalCardView.onBankChanged(bankInfo, true);
        }
        setApplyButtonWidth(NARROW_CARD_WIDTH_DP);
    }

    @Override
    public void initView(View root) {
        // The bank id must be set before readArguments and initViews, because the menu manager and
        // reports use it. The bank query starts the whole loading chain.
        this.selectedBankId = Optional.ofNullable(bankId).orElse("");
        readArguments();
        initViews(root);
        queryBanks();
        // 作为子页面嵌入时显示顶部入口
        if (hasParentFragment()) {
            loadIntroData();
            hideLeftTitleIcon();
            setRightImgMenuListener(menuClickListener);
            setRightImgVisible(true);
        }
        // Registration here is paired with the unregister in onDestroy; updateBanks receives
        // OpenCardNaviEvent on the main thread.
        EventBus.getDefault().register(this);
        refreshBanner();
    }

    /**
     * @param channelExt 设置二级渠道
     */
    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public final void loadIntroDictionary() {
        // Runs on a pool thread. An empty dictionary value keeps any earlier URL, and
        // showIntroPopup posts the view work back to the UI thread.
        String intro = HuaweiCardCommonUtil.getDicValue("huaweicard.dic", "opencard_intro");
        if (!TextUtils.isEmpty(intro)) {
            introUrl = intro;
        }
        showIntroPopup();
    }

    public final void showAgreementDialog() {
        // Routed through showPendingAlert so the code is remembered for the fold-close re-show.
        showPendingAlert(DIALOG_AGREEMENT_CODE);
    }

    /**
     * Filters by binding, then applies the card's preset package once per id: the first matching
     * package is recorded for the current bank before the filtered list is returned. Later calls
     * skip ids already in handledRewardIds.
     */
    @NonNull
    public final List<RewardPackage> filterRewardPackages(List<RewardPackage> rewardPackages, PhysicalCardInfo cardInfo) {
        List<RewardPackage> filteredRewardPackages =
            rewardPackages.stream().filter(rewardPackage -> {
                return isBindRewardPackage(cardInfo, rewardPackage);
            }).collect(Collectors.toList());
        if (cardInfo == null) {
            return filteredRewardPackages;
        }
        String rewardPackageId = cardInfo.getSelectRewardPackageIdStr();
        if (!StringUtil.isEmpty(rewardPackageId) && !handledRewardIds.contains(rewardPackageId)) {
            handledRewardIds.add(rewardPackageId);
            for (int i = 0; i < rewardPackages.size(); ++i) {
                RewardPackage rewardPackage = rewardPackages.get(i);
                if (rewardPackage != null && rewardPackage.equals(rewardPackageId)) {
                    bankRewardPackageMap.put(selectedBankId, rewardPackage);
                    return filteredRewardPackages;
                }
            }
        }
        return filteredRewardPackages;
    }

    public final void setSelectedBankId(String bankId) {
        // The new id is set first, then passed to the activity's report parameters.
        // requireActivity throws if the fragment is detached.
        this.selectedBankId = bankId;
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseReportFragmentActivity) {
            ((BaseReportFragmentActivity) activity).setGlobalParameters(new BasicRouteData(bankId, null));
        } else {
            LogHuaweiCard.error(TAG, "current attached activity isn't BaseReportFragmentActivity...", false);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // The status bar is handled here only when the page stands alone.
        return !hasParentFragment();
    }

    /**
     * @param diversionBankId 设置分流银行id
     */
    public void setDiversionBankId(String diversionBankId) {
        this.diversionBankId = diversionBankId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public void showIdentityResult(HCardApplyStep1Response hCardApplyStep1Response) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Only the progress dismissal is posted; the jump info is built on the calling thread.
        getActivity().runOnUiThread(() -> dismissProgressDialog());
        IdentifyJumpInfo jumpInfo = new IdentifyJumpInfo();
        jumpInfo.setChannel(channel);
        jumpInfo.setChannelExt(channelExt);
        jumpInfo.setExtend(extend);
        jumpInfo.setResponse(hCardApplyStep1Response);
        jumpInfo.setRewardPackageSelect(buildActualRewardPackage());
        jumpInfo.setIdentifyPageInfo(identifyPageInfo);
        // A re-approval number is attached only for a zero-quota-eligible bank, and the outcome is
        // reported with the bank id.
        String reApprovalNO = "";
        if (null != bankInfo) {
            LogHuaweiCard.infoNoTag(" have bankInfo, bankId is :" + bankInfo.getBankId(), false);
            AccountControlInfo accountControlInfo = bankInfo.getControlInfo();
            if (null != accountControlInfo) {
                boolean isSupportZeroQuotaCard = supportsZeroQuotaCard(accountControlInfo);
                if (isSupportZeroQuotaCard) {
                    reApprovalNO = accountControlInfo.getReapprovalNo();
                    LogHuaweiCard.infoNoTag("have reApprovalNo", false);
                }
            }
            LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
            selectMap.put("bankInfoId", bankInfo.getBankId());
            selectMap.put("reApprovalNo", reApprovalNO);
            identityQueryPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_00100111",
                String.valueOf(hCardApplyStep1Response.getReturnCode()), hCardApplyStep1Response.getErrorCodeMsg(""),
                hCardApplyStep1Response.getErrorCode(), "0", selectedBankId, selectMap);
            BusinessBiUtil.reportBiWithExtras(getActivity(), "apply_card_have_reapprovalno", selectedBankId,
                selectMap);
        }
        jumpInfo.setReapprovalNo(reApprovalNO);
        jumpInfo.setSubCard(false);
        jumpInfo.setAcceptedAgreement(acceptedAgreement);
        boolean isRealNameAuth = BankFunctionsetUtil.getInstance(getContext())
            .hasBankFunction("1049", selectedBankId);
        boolean needRealNameVerify = !jumpInfo.isAcceptedAgreement();
        // With function "1049", an agreement not yet accepted and a response whose
        // needVerifyRealName is false, dispatch waits for the real-name dialog. Every other case
        // dispatches at once.
        if (isRealNameAuth && needRealNameVerify && !hCardApplyStep1Response.needVerifyRealName()) {
            pendingIdentifyJumpInfo = jumpInfo;
            showPendingAlert(DIALOG_REAL_NAME_CODE);
        } else {
            DrainageManager.getInstance()
                .dispatchIdentify(jumpInfo, getActivity(), false, selectedBankId, "OpenCardNaviFragment");
            if (hCardApplyStep1Response != null) {
                LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
                selectMap.put("invokePage", getClass().getSimpleName());
                selectMap.put("resTransactionId", hCardApplyStep1Response.getTransactionId());
                identityQueryPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001001",
                    String.valueOf(hCardApplyStep1Response.getReturnCode()),
                    hCardApplyStep1Response.getErrorCodeMsg(""), hCardApplyStep1Response.getErrorCode(), "0",
                    selectedBankId, selectMap);
            }
        }
    }

    public final EquityAddSummary getRewardSummary(int index) {
        EquityAddSummary result = new EquityAddSummary();
        try {
            // The JSON is parsed again on each call. Indexes of 3 or more, empty JSON, a missing
            // entry or a parse error all return an empty summary, so callers can read its lines
            // without null checks.
            if (!TextUtils.isEmpty(rewardSummaryJson) && (index < 3)) {
                Gson gson = new Gson();
                RewardSummaryCombo rewardSummaryCombo = gson.fromJson(rewardSummaryJson, RewardSummaryCombo.class);
                EquityAddSummary equityAddSummary = rewardSummaryCombo.getSummary(index);
                if (null != equityAddSummary) {
                    result.setFirstLine(equityAddSummary.getFirstLine());
                    result.setSecondLine(equityAddSummary.getSecondLine());
                    result.setUrl(equityAddSummary.getUrl());
                    result.setUrlExtra(equityAddSummary.getUrlExtra());
                }
            }
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "getRewardSummary JSONException.", false);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode：" + requestCode + " resultCode: " + resultCode, false);
        // Results without data are ignored before the request code is even checked.
        if (data == null) {
            LogHuaweiCard.info(TAG, "null data", false);
            return;
        }
        switch (requestCode) {
            case REQUEST_IDENTIFY:
                // The identify info is replaced only for an OK result whose extra really is an
                // IdentifyInfo.
                if (RESULT_IDENTIFY_OK == resultCode && data.getParcelableExtra("key_identify_page_res") instanceof IdentifyInfo) {
                    identifyPageInfo = data.getParcelableExtra("key_identify_page_res");
                }
                break;
            default:
                LogHuaweiCard.info(TAG, "code not exist", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int code) {
        super.onAlertDialogPositiveClick(code);
        // Agreement re-runs agreeAndApply. Real name updates the license and dispatches the stored
        // jump info. Other codes only log.
        switch (code) {
            case DIALOG_AGREEMENT_CODE:
                LogHuaweiCard.info(TAG, "agree huawei card apply agreement", false);
                agreeAndApply();
                break;
            case DIALOG_REAL_NAME_CODE:
                gotoUpdateCloudLicense(false);
                LogHuaweiCard.info(TAG, "run with applyCard!", false);
                DrainageManager.getInstance().dispatchIdentify(pendingIdentifyJumpInfo, getActivity(), false, selectedBankId, "OpenCardNaviFragmentDialog");
                break;
            default:
                LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick other", false);
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View v) {
        int viewId = v.getId();
        // Rapid repeats of the same view are dropped before dispatch. Benefit rows open popups for
        // slots 0, 1 and 2, and the selector toggles the bank list.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (viewId == R.id.ll_benefit_cash_back) {
            showBenefitPopup("1", 0);
            reportBenefitClick("BENEFIT_FREE");
        } else if (viewId == R.id.ll_benefit_vip) {
            showBenefitPopup("1", 1);
            reportBenefitClick("CASH_BACK");
        } else if (viewId == R.id.ll_benefit_for_free) {
            showBenefitPopup("3", 2);
            reportBenefitClick("HUAWEI_APP_VIP");
        } else if (viewId == R.id.bank_select_layout) {
            toggleBankPopWindow(v);
            reportBenefitClick("SELECT_BANK");
        } else {
            LogHuaweiCard.info(TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        // The adapter is created if needed and then cleared on any configuration change.
        if (null == rewardModuleAdapter) {
            LogHuaweiCard.error(TAG, "rewardModuleAdapter is null, init again.", false);
            initRewardAdapter();
        }
        rewardModuleAdapter.clearAll();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is built by the base fragment's createHomeView; getLayoutId supplies it.
        return createHomeView(inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHuaweiCard.info(TAG, "onDestroy", false);
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), "action_applycard_opencardnavifragment_ondestroy", selectedBankId, null);
        // The shared open-card cache is cleared and the event subscription removed when the
        // fragment is destroyed.
        OpenCardCache.getInstance().clearAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHuaweiCard.info(TAG, "onHiddenChanged hidden " + hidden, false);
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), "action_applycard_opencardnavifragment_onhiddenchanged", selectedBankId, null);
        // Hiding drops the card view's cache. Showing again re-queries banks only if no bank
        // response ever arrived.
        if (hidden) {
            if (null != physicalCardView) {
                physicalCardView.removeCardCache();
            }
        } else {
            if (!banksSupportedLoaded) {
                queryBanks();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        LogHuaweiCard.info(TAG, "request location permission", false);
        // Only the first result is checked, and a denial leaves the pending flag set.
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            LogHuaweiCard.info(TAG, "request location permission failed", false);
            return;
        }
        if (pendingLocationRequest) {
            pendingLocationRequest = false;
            onExtraFuncClicked();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHuaweiCard.info(TAG, "onResume start", false);
        // The card view is redrawn on each resume. A card face response stored for this bank is
        // used once to refill inventory and then cleared.
        if (physicalCardView != null) {
            physicalCardView.onBankChanged(bankInfo, false);
        }
        CardFaceInfo cardFaceInfo = PhysicalCardManage.getInstance().getCardFaceResponse(selectedBankId);
        if (cardFaceInfo != null && entityCustomPresenter != null) {
            entityCustomPresenter.refillInventory(selectedBankId, cardFaceInfo);
            PhysicalCardManage.getInstance().setCardFaceResponse(selectedBankId, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), "action_applycard_opencardnavifragment_onviewcreated", selectedBankId, null);
    }

    @NonNull
    public final LinkedHashMap<String, String> buildErrorReportMap(RewardPackage actualRewardPackage) {
        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        selectMap.put("rewardPackages",
            rewardPackageResponses.get(selectedBankId) == null || ListUtils.isEmpty(rewardPackageResponses.get(selectedBankId).getRewardPackages()) ? "null" : "not null");
        selectMap.put("selectMap", "not null");
        selectMap.put("chooseBankId", selectedBankId);
        selectMap.put("cachedData", "not null");
        selectMap.put("curPackageInfo", actualRewardPackage == null ? "null" : "not null");
        selectMap.put("curPackageId", selectedRewardPackage == null ? "null" : selectedRewardPackage.getRewardPackageIdStr());
        selectMap.put("bankInfo", bankInfo == null ? "null" : "not null");
        return selectMap;
    }

    public final void handleTakeoverResponse(TakeoverQueryResponse takeoverQueryResponse) {
        // The progress dialog closes first. A missing name or cert id gives status "1", and both
        // present give "2" with the identity fields stored. The status is persisted and the bind
        // dialog offered.
        dismissProgressDialog();
        if (takeoverQueryResponse != null) {
            String name = takeoverQueryResponse.getName();
            String certifId = takeoverQueryResponse.getCertifId();
            String mobileNo = takeoverQueryResponse.getMobileNo();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(certifId)) {
                identityStatus = "1";
            } else {
                identityStatus = "2";
                userName = name;
                this.certifId = certifId;
                // A blank mobile number keeps the earlier one, which may have come from the bind
                // dialog pick.
                if (!TextUtils.isEmpty(mobileNo)) {
                    this.mobileNo = mobileNo;
                }
            }

            HuaweiCardSPUtil.getInstance(getActivity())
                .putMultiBankJson("huawei_card_account_queryresult", identityStatus);
            takeoverBankInfos = takeoverQueryResponse.getTakeoverBankInfos();
            showBindCardDialog();
        }
    }

    @Override
    public void onBanksSupported(String bankId, BanksSupportedResponse banksSupportedResponse) {
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess", false);
        // Responses that arrive after the fragment left its activity are dropped.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        handleBanksSupported(banksSupportedResponse);
    }

    public final void showPendingAlert(int code) {
        pendingAlertCode = code;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(TAG, "No Activity", false);
            return;
        }

        // With function "1049", every code except the real-name code skips the dialog and applies
        // at once. Otherwise the protocol dialog appears only when its text is non-empty.
        if (BankFunctionsetUtil.getInstance(activity).hasBankFunction("1049", selectedBankId) &&
            code != DIALOG_REAL_NAME_CODE) {
            dismissProgressDialog();
            applyCard(false);
        } else {
            CharSequence protocolTxt = LicenseManager.buildProtocolText(activity, true);
            if (TextUtils.isEmpty(protocolTxt)) {
                return;
            }
            BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_protocol_show", selectedBankId, null);
            showDialogTip(code, getString(R.string.huaweicard_accept_agreement),
                LicenseManager.buildProtocolText(getActivity(), true),
                getString(R.string.huaweipay_agree),
                getString(R.string.hwpay_cancel),
                true, true);
            // The delay timer restarts when the dialog is shown.
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        }
    }

    public final void handleStep1Failure(HCardApplyStep1Response hCardApplyStep1Response) {
        // Dismisses the progress dialog before the error dialog or result page opens.
        dismissProgressDialog();
        handleStep1Error(hCardApplyStep1Response);
    }

    public final void createBenefitPopup(String fromWhere) {
        String rewardsUrl = "";
        // The popup takes the rewards URL from this bank's cached response, or "" if none, and
        // clears itself on dismiss.
        RewardPackageListResponse packageListResponse = rewardPackageResponses.get(selectedBankId);
        if (packageListResponse != null) {
            rewardsUrl = packageListResponse.getRewardsUrl();
        }
        benefitPopupView = new BenefitOptimizePopupWindowView(context, rewardsUrl, fromWhere);
        benefitPopupView.setOnDismissListener(() -> clearBenefitPopup());
    }

    public final void queryBanks() {
        // Without network nothing is queried and banksSupportedLoaded stays unchanged. The result
        // arrives in onBanksSupported or onBanksSupportedError.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            return;
        }
        LogHuaweiCard.info(TAG, "init Banks", false);
        if (banksSupportedPresenter == null) {
            banksSupportedPresenter = new BanksSupportedQueryPresenter();
        }
        banksSupportedPresenter.fetchBanksSupportedSilently("", channel, diversionBankId, rewardPackageValue);
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() == null) {
            return;
        }
        // The message is shown as the flow error dialog on the UI thread.
        getActivity().runOnUiThread(() -> showFlowError(message));
    }

    public final void refreshBanner() {
        // Also shows the stop-services dialog for the current bank, if StopServicesDialogManager
        // has one.
        if (bannerPresenter != null) {
            bannerPresenter.createRelationshipIfNeeded(selectedBankId);
        }
        StopServicesDialogManager.showFragmentStopDialog(this, selectedBankId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBanks(OpenCardNaviEvent event) {
        if (event == null) {
            return;
        }
        // A bank refresh event re-queries banks; a card refresh event only logs.
        if (!event.isRefreshCard()) {
            LogHuaweiCard.info(TAG, "update Banks ", false);
            queryBanks();
        } else {
            if (null != physicalCardView) {
                LogHuaweiCard.info(TAG, "update cards ", false);
            }
        }
    }

    @Override
    public void onQuerySucceeded(BankFunctionSetQueryResponse bankFunctionSetQueryResponse) {
        LogHuaweiCard.info(TAG, "queryFunctionSuccess", false);
    }

    public final void initRewardAdapter() {
        // The three click callbacks route reward taps, sub-package taps and sub-package selection
        // back to this fragment.
        if (rewardRecyclerView == null) {
            LogHuaweiCard.error(TAG, "recycler view of reward doesn't initialize...", false);
            return;
        }
        rewardModuleAdapter = new RewardModuleAdapter();
        rewardModuleAdapter.setRewardItemClickConsumer((position) -> onRewardItemClick(position));
        rewardModuleAdapter.setSubPackageItemClickConsumer((position) -> onSubPackageItemClick(position));
        rewardModuleAdapter.setSubPackageClickListener(((position, subRewardPackage) -> onSubPackageClick(position, subRewardPackage)));
        rewardRecyclerView.setAdapter(rewardModuleAdapter);
    }

    public final void bindGridListener() {
        applyCardPackageGrid.setOnItemClickListener(((parent, view, position, id) -> onApplyPackageItemClick(parent, view, position, id)));
    }

    @HAInstrumented
    public final void onApplyPackageItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range or null items and re-taps of the selected package change nothing.
        if (rewardPackageAdapter.getCount() <= position) {
            LogHuaweiCard.error(TAG, "Bad position error", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }

        if (rewardPackageAdapter.getItem(position) == null) {
            LogHuaweiCard.error(TAG, "Bad benefit value", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }

        if (rewardPackageAdapter.getItem(position).equals(selectedRewardPackage)) {
            LogHuaweiCard.info(TAG, "Same item, no updates", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        selectedRewardPackage = rewardPackageAdapter.getItem(position);

        // A default sub-package is recorded only when no selection exists for any package.
        if (!ListUtils.isEmpty(selectedRewardPackage.getSubRewardPackages()) && subPackageSelections.isEmpty()) {
            SubRewardPackage subRewardPackage = selectedRewardPackage.getSubRewardPackages().get(0);
            if (subRewardPackage != null) {
                subPackageSelections.put(selectedRewardPackage, subRewardPackage.getRewardPackageIdStr());
            }
        }
        bankRewardPackageMap.put(selectedBankId, selectedRewardPackage);
        rewardPackageAdapter.setSelectedPosition(position, true);
        rewardInfos = selectedRewardPackage.getRewardInfos();
        // The announcement prefix is looked up by resource name at runtime and followed by the
        // package name.
        String announceText =
            BaseCommonContext.getContext().getString(
                BaseCommonContext.getContext().getResources().getIdentifier("ac_accesscard_selected", "string",
                    BaseCommonContext.getContext().getPackageName())) + selectedRewardPackage.getName();
        TalkBackUtils.announceForAccessibility(announceText);

        if (rewardModuleAdapter == null) {
            LogHuaweiCard.debug(TAG, "initialize adapter of recycler view again...", false);
            initRewardAdapter();
        }
        updatePlatinumTip(selectedRewardPackage);

        // The module shows the new package's sub-packages and at most three rewards.
        rewardModuleAdapter.setData(selectedRewardPackage.getSubRewardPackages(),
            RewardOverPresenter.limitRewards(rewardInfos, REWARD_DISPLAY_LIMIT));

        if (!ListUtils.isEmpty(selectedRewardPackage.getSubRewardPackages())
            && subPackageSelections.get(selectedRewardPackage) != null) {
            rewardModuleAdapter.isSubPackageSelected(subPackageSelections.get(selectedRewardPackage));
        }

        LinkedHashMap<String, String> selectMap = new LinkedHashMap<>();
        // 卡片序号
        selectMap.put("itemNo", String.valueOf(position));
        // 卡片名称
        selectMap.put("itemName", selectedRewardPackage.getName());
        selectMap.put("bankId", selectedBankId);
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_applycard_package_reward_grid_click", selectedBankId, selectMap);
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    @Override
    public void onBanksSupportedError(String s, String s1) {
        LogHuaweiCard.info(TAG, "banksSupportedQueryFail", false);
    }

    public final void showIntroPopup() {
        // Needs a loaded intro URL, an attached activity and the top bar; the title is then set on
        // the UI thread.
        FragmentActivity activity = getActivity();
        if (TextUtils.isEmpty(introUrl)) {
            LogHuaweiCard.error(TAG, "introUrl maybe is null,Servers is error", false);
            return;
        }
        if (activity == null || !isAdded() || topContentView == null) {
            LogHuaweiCard.error(TAG, "Activity or top content view error", false);
            return;
        }
        activity.runOnUiThread(() -> showIntroTitle(activity));
    }

    public final void setupRewardRecycler() {
        if (rewardRecyclerView == null) {
            LogHuaweiCard.error(TAG, "recycler view of reward doesn't initialize...", false);
            return;
        }
        // Fixed size and disabled nested scrolling let the list sit inside the page's scroll view;
        // the divider is added only when the drawable loads.
        rewardRecyclerView.setHasFixedSize(true);
        rewardRecyclerView.setNestedScrollingEnabled(false);
        rewardRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_list_divider_24, null);
        if (drawable != null) {
            InnerDividerItemDecorationView innerDivider = new InnerDividerItemDecorationView(requireContext());
            innerDivider.setOrientation(LinearLayoutManager.VERTICAL);
            innerDivider.setDrawable(drawable);
            rewardRecyclerView.addItemDecoration(innerDivider);
        }
    }

    public final void applyCardSizing() {
        // Works only when all four base views exist. A fold screen whose status is 1 gets the wide
        // button. The 8 px top padding is in raw pixels.
        if (extraBkgLayout == null || extraFuncButton == null || moreLayout == null || bindCardNewText == null) {
            return;
        }

        if (WalletPhoneStateUtil.isFoldScreen()
            && UiUtil.getScreenStatusByConfig(context, null) == 1) {
            setApplyButtonWidth(WIDE_CARD_WIDTH_DP);
        } else {
            setApplyButtonWidth(NARROW_CARD_WIDTH_DP);
        }
        extraBkgLayout.setVisibility(View.VISIBLE);
        extraBkgLayout.setPadding(0, 8, 0, 0);
        moreLayout.setVisibility(View.VISIBLE);
        bindCardNewText.setVisibility(View.GONE);
    }
}
