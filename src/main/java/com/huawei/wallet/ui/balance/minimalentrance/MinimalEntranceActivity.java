/*
 * Runs a reduced wallet home page with several parts: a card list or, when there are no cards,
 * configured add-card entries, a balance row, history and message rows, convenience settings and a
 * switch that hides the content. onCreate builds the views and arms an eight-second timeout, and
 * it stops early if the license is not accepted. After that, each resume that passes its gates
 * runs init and then onResumeSetup, whose dealPermissionCallBack starts the data loads once until
 * onStop clears presenterStarted. Cards arrive through showCards from CardPresenter and entries
 * through getNewEnterData, and hideWaitCardView swaps the waiting panel for the card or no-card
 * panel once those results or the timeout allow. Support-business answers re-drive the region
 * rows, pass recovery and the root check.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountBalanceActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.jumpclick.JumpClickBean;
import com.huawei.wallet.base.jumpclick.JumpClickManager;
import com.huawei.wallet.business.financialcommon.api.util.CurvePreBundleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.epidemicprevention.logic.QuerySupportedEpCardRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.passcommon.util.PassPermissionDialogUtill;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.transportationcard.function.preload.TransportPreloadManager;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.usercenter.cardarea.main.CardAreaDataManager;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardContract;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.card.CardPresenter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode.TrafficRideCodeManager;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.usercenter.main.mine.MineWalletSupportViewCallBack;
import com.huawei.wallet.usercenter.main.mine.assets.MineAssetsUtils;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineSaveLocalAsstesData;
import com.huawei.wallet.usercenter.main.mine.setting.manager.ConvinceSettingManager;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.PetalPayUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.GesturePwdCallback;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Two onQueryResult overloads receive the support answers, one with a business string and one with
 * a single flag. showCards is where CardPresenter delivers card lists.
 */
public class MinimalEntranceActivity extends BaseWalletActivity
        implements PayAlertDialogFragment.AlertDialogListener, SupportHuaweiPayCallback,
        CardContract.CardView, QuerySupportCallBack {

    public static final String TAG = "MinimalEntranceActivity";

    /**
     * dispatchJumpTarget sends jump URLs with this prefix to jumpInWallet, which strips it. Any
     * other URL is treated as a cardIdMap key and handled by addCardByKey.
     */
    public static final String WALLET_JUMP_PREFIX = "#wallet/";

    /**
     * Balance subtitle shown when the balance is "-1", "-99", empty or cannot be parsed.
     */
    public static final String EMPTY_VALUE = "--";

    public static final String VALUE_ONE = "1";

    public static final String VALUE_ZERO = "0";

    public static final String NO_VALUE = "-1";

    /**
     * Delay, in milliseconds, after which MSG_QUERY_TIMEOUT fires. Once it fires, hideWaitCardView
     * no longer waits for card or entry results.
     */
    public static final long QUERY_TIMEOUT_MS = 8000L;

    public static final int MAX_SUPPORT_RETRY_COUNT = 3;

    public static final int MAX_CHECK_CARD_COUNT = 3;

    public static final int RETRY_DELAY_MS = 500;

    /**
     * Request code for the child-auth screen. onActivityResult finishes the page unless this
     * request returns RESULT_OK.
     */
    public static final int REQUEST_CODE_CHILD_AUTH = 400;

    /**
     * These add-card keys double as entry jump URLs. isCardSupported gates each key, and cardIdMap
     * turns each into the view id that AddCardOperationUtil.onAddCardClick receives.
     */
    public static final String ADD_BANKCARD = "add_bankcard";

    public static final String ADD_BLUE_CODE = "add_blue_code";

    public static final String ADD_CURVE_CARD = "add_curve_card";

    public static final String ADD_TRAFFICCARD = "add_trafficcard";

    public static final String ADD_KEY = "add_key";

    public static final String ADD_LICENSE = "add_license";

    public static final String ADD_MEMBERSHIPCARD = "add_membershipcard";

    public static final String ADD_ONECARD = "add_onecard";

    public static final String ADD_GIFT_CARD = "add_gift_card";

    public static final String ADD_COUPON = "add_coupon";

    public static final String ADD_RIDECODE = "add_ridecode";

    public static final String ADD_OTHER_ENTITY = "add_Other_entity";

    public static final String ADD_RECHARGE_CARD = "add_recharge_card";

    public static final String ADD_EP_CARD = "add_ep_card";

    /**
     * For child accounts, addNoCardEnter leaves the entry with this jump URL out of the no-card
     * list.
     */
    public static final String SCAN_QRCODE_JUMP =
            "#wallet/com.huawei.wallet.df.pass.receipt.receiptscan.ScanQrcodeActivity";

    /**
     * Preference holding the user id seen on the last visit. clearRideCodeData compares it with
     * the current id to decide whether cached ride-code data still belongs to this user.
     */
    public static final String LAST_ENTER_ACTIVITY_KEY = "last_enter_minimal_activity";

    /**
     * Preference behind the master switch. It defaults to true, so the content shows until the
     * user turns it off through the confirm dialog.
     */
    public static final String OPEN_MINIMAL_ENTRANCE_KEY = "Open_MinimalEntrance_Funtion";

    /**
     * Boolean extra set on the intents built by startTargetActivity and jumpToLicense. It is not
     * set on the history or main-page intents.
     */
    public static final String FROM_MINIMAL_ACTIVITY_KEY = "isFromMinimalActivity";

    public static final String INVALID_VALUE = "-1";

    /**
     * Message code handled by mainHandler. hideWaitCardView removes any pending copy once it has
     * decided which panel to show.
     */
    public static final int MSG_QUERY_TIMEOUT = 100;

    /**
     * Set once in the static initializer from the server base URL. showOverseaView loads this
     * image each time it runs.
     */
    public static final String OVERSEA_TIP_IMAGE_URL;

    /**
     * Main-looper handler created in initData. It carries the timeout, support retries, delayed
     * pass recovery, configuration refreshes and divider updates, and onDestroy drops all of them.
     */
    public Handler mainHandler;

    public static final int REFRESH_DELAY_MS = 3000;

    /**
     * Time of the previous refreshOnResume call. It throttles resumeLoading to gaps longer than
     * three seconds and is updated on every call.
     */
    public long lastResumeTime = 0L;

    public View rootView;

    /**
     * Created lazily by checkDealRoot and reused afterwards. onPause clears its pending flag and
     * onStop destroys it.
     */
    public MinimalRootCheckDialog rootCheckDialog;

    /**
     * There is one add-more row per panel (no-card, has-card, waiting). setupAddMoreView wires
     * each of them to onAddMoreClick, which opens AddCardActivity.
     */
    public PreferenceView addMoreNoCardView;

    public PreferenceView addMoreHasCardView;

    public PreferenceView addMoreWaitCardView;

    public PreferenceView payBalanceView;

    public PreferenceView payRedPacketView;

    public PreferenceView historyView;

    public PreferenceView messageView;

    public PreferenceView walletGoView;

    public PreferenceView openAllSwitchView;

    public LinearLayout contentLayout;

    public ScrollView scrollView;

    public LinearLayout bottomTipParent;

    public HwAdvancedCardView bottomTipCard;

    /**
     * hideWaitCardView shows either has-card or no-card, never both, and hides the waiting panel.
     * showOverseaView hides has-card and no-card together.
     */
    public HwAdvancedCardView hasCardCardPackage;

    public HwAdvancedCardView noCardCardPackage;

    public HwAdvancedCardView waitCardCardPackage;

    public LinearLayout hasCardSecondLayout;

    public LinearLayout noCardSecondLayout;

    public LinearLayout lookMoreLayout;

    public View dividerView;

    public View cardPackageTitleView;

    public View payParentView;

    public View messageParentView;

    public View convinceSettingLayout;

    public View overseaTipParent;

    public HwImageView overseaTipImage;

    public ConvinceSettingManager convinceSettingManager;

    /**
     * Cached login state, re-read in init, dealLogin, onResumeSetup, onActivityResult and
     * onSupportQueryResult. The click handlers use this cache to decide whether to ask for a login
     * before jumping.
     */
    public boolean isLoggedIn;

    /**
     * Holds OverSeasManager.isSupportChina for the current business code. It is passed to
     * canShowNoPayView as the isChina argument.
     */
    public boolean isOverseaAccount;

    /**
     * Last support-business string received. While it is empty, init creates the presenter without
     * starting it, and setSupportPayState schedules re-queries.
     */
    public String supportBusiness;

    /**
     * Pay-support flag from setSupportPayState. Together with supportBusiness, it decides the
     * history row on phones with NFC.
     */
    public boolean supportFlag;

    /**
     * Set in init from CommonUtil.isSupportNfc. addServiceCards uses it to choose which
     * support-type entries to skip.
     */
    public boolean deviceUnsupported;

    /**
     * Created in init. It is started there only when supportBusiness is already known; otherwise
     * it is created idle and later driven through refreshOnResume.
     */
    public CardPresenter cardPresenter;

    public CardPresenter getPresenter() {
        return this.cardPresenter;
    }

    public List<CardViewBeanEx> currentCards;

    public RecyclerView cardRecyclerView;

    public MinimalEntranceAdapter cardAdapter;

    /**
     * Filled in initData. addCardByKey unboxes the looked-up value, so only keys listed here may
     * reach it.
     */
    public HashMap<String, Integer> cardIdMap = new HashMap<>();

    /**
     * Order values that mark a card list as complete. For a logged-in user, showCards holds back a
     * list containing none of them until the presenter reports the page ready.
     */
    public HashSet<Integer> allCardTypes = new HashSet<>();

    /**
     * Counts the delayed re-queries scheduled by setSupportPayState; no more are scheduled after
     * three.
     */
    public int supportRetryCount = 0;

    /**
     * Set once dealPermissionCallBack has run its load sequence. onStop clears it, so the next
     * visible period loads again.
     */
    public boolean presenterStarted = false;

    /**
     * These four flags are written from data callbacks and the timeout. hideWaitCardView reads
     * them to decide when the waiting panel may go and which panel replaces it.
     */
    public volatile boolean serviceCardsLoaded = false;

    public volatile boolean cardDataLoaded = false;

    public volatile boolean hasVisibleCards = false;

    public volatile boolean queryTimedOut = false;

    /**
     * Card orders a child account may see without extra authorization. checkChildAuthRequired
     * tests only the first three cards against this set.
     */
    public HashSet<Integer> filteredCardTypes = new HashSet<>();

    /**
     * Prevents starting child auth twice. It is reset only when auth fails, and that path also
     * finishes the page.
     */
    public boolean childAuthTriggered = false;

    /**
     * onResume returns early while this is false. onPause clears it, while onRestart and onStop
     * set it again, so a resume that follows a plain pause does no reloading.
     */
    public boolean isPageVisible = true;

    /**
     * True while a wallet-info query started by initParamsIfLoggedIn is outstanding. The success
     * and failure callbacks clear it.
     */
    public boolean balanceQueryPending = false;

    /**
     * One-shot flag consumed by recoverPassDelayed. It is set in onCreate and again when the
     * support business changes.
     */
    public boolean needRecoverPass = false;

    /**
     * Set in onActivityResult when an unhandled request fails while permissions are not granted.
     * It is cleared in onStop.
     */
    public boolean needReloadOnResume = false;

    /**
     * The last instance to register the static pass-permission callback. onDestroy clears the
     * registration only while it still points here, so a newer page keeps its own.
     */
    private static MinimalEntranceActivity callbackOwner;

    static {
        OVERSEA_TIP_IMAGE_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/minimal_entrance_oversea_tip.webp";
    }

    /**
     * Refreshes support data, then queries ID/eID support on a pool thread. When the cached flag
     * is already true the query runs without refreshing entries; otherwise getNewEnterData runs
     * after the answer.
     */
    private void initIdEidSupport() {
        SupportConditionManage.getInstance().initSupportData(this.mContext);
        if (CardPackageSharedPreferences.getInstance(this).getBoolean("cardPackageIdEidCardsSupport", false)) {
            dispatchIdEidSupport(false);
        } else {
            dispatchIdEidSupport(true);
        }
    }

    private void dispatchIdEidSupport(boolean needRefresh) {
        ThreadPoolFactory.execute(10010, TAG, "dealIdEidSupport", () -> queryIdEidSupport(needRefresh));
    }

    /**
     * Posts dealPermissionCallBack with a granted result to the UI thread, so login callbacks and
     * other off-thread callers can use it.
     */
    private void runPermissionCheck() {
        UIUtil.runOnUiThread(() -> handlePermissionGranted());
    }

    /**
     * Adds flag 16 to the query mask when the cached wallet status is empty or "-1". For example,
     * status "-1" sends 84762 (84746|16), while a known status sends 84746 alone.
     */
    private void queryWalletInfoIfNeeded(String userId) {
        String walletStatus = WalletInfoManager.getWalletStatus(userId);
        int flag = (TextUtils.isEmpty(walletStatus) || "-1".equals(walletStatus)) ? 16 : 0;
        queryWalletInfo(userId, 84746 | flag);
    }

    /**
     * The campus entry shows only when support data allows it and no stored pass exists under
     * either of the two listed pass type ids.
     */
    private boolean isCampusSupported() {
        List newcapecList = PassOperateManager.getInstance(this.mContext).queryPassByPassTypeId("hwpass.Newcapec");
        List synjonesList = PassOperateManager.getInstance(this.mContext).queryPassByPassTypeId("hwpass.Synjones");
        LogC.debug(TAG, "getCampusSupport listNewcapec is " + ListUtils.isEmpty(newcapecList) + "listNewcapec is "
                + ListUtils.isEmpty(synjonesList), false);
        return SupportConditionManage.getInstance().isSupportCampusCard(this.mContext)
                && ListUtils.isEmpty(newcapecList) && ListUtils.isEmpty(synjonesList);
    }

    /**
     * For an isTouristChina account, the coupon entry also needs coupon support, a non-child
     * account and a phone that is not third-party and has NFC. Otherwise, a child account
     * qualifies only when child coupons are allowed. Elder mode rules it out in both branches.
     */
    private boolean isCouponSupported(boolean isElderMode) {
        boolean isSupport = false;
        if (AccountComonUtil.isTouristChina(this.mContext)) {
            boolean isChinaNfcPhone = !PhoneDeviceUtil.isThirdPartyPhone() && CommonUtil.isSupportNfc();
            if (SupportConditionManage.getInstance().isSupportCoupon(this.mContext) && !isElderMode
                    && !AccountComonUtil.isChildAccount() && isChinaNfcPhone) {
                isSupport = true;
            }
            return isSupport;
        }
        if (!AccountComonUtil.isTouristChina(this.mContext)
                && (AccountComonUtil.isChildCouponAllowed() || !AccountComonUtil.isChildAccount()) && !isElderMode) {
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * Opens the license page with request code 1233. onActivityResult finishes this page if the
     * agreement is still not accepted; on code 1233 it loads function-icon config when the
     * extended service is off.
     */
    private void jumpToLicense() {
        Intent intent = new Intent(this, LicenseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_third_invoke", true);
        intent.putExtras(bundle);
        intent.putExtra(FROM_MINIMAL_ACTIVITY_KEY, true);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1233);
    }

    /**
     * Runs on every resume that passes the license and visibility gates. Both support queries are
     * reissued each time, and a null rootView ends the page.
     */
    private void init() {
        if (this.rootView == null) {
            finish();
            return;
        }
        SupportConditionManage.getInstance().initSupportData(this.mContext);
        // Two support queries go out: one answered on this activity's own callback, the other
        // through MineWalletSupportViewCallBack wrapping this activity.
        QuerySupportCondition.getInstance(getApplicationContext()).queryForShowView(this);
        initConvinceSetting(null, this.rootView);
        this.deviceUnsupported = CommonUtil.isSupportNfc();
        this.isLoggedIn = AccountManager.getInstance().isLogin(this.mContext);
        QuerySupportCondition.getInstance(this.mContext)
                .queryForShowView(new MineWalletSupportViewCallBack(this.mContext, this));
        // Without a support business the presenter is only created. Once the business is known, a
        // later init starts a new presenter or nudges an existing one through
        // refreshOnResume(false).
        if (TextUtils.isEmpty(this.supportBusiness)) {
            if (this.cardPresenter == null) {
                LogC.info(TAG, "cardPresenter.start by init but supportbusiness is null");
                this.cardPresenter = new CardPresenter(this, this);
                return;
            }
            return;
        }
        if (this.cardPresenter == null) {
            LogC.info(TAG, "cardPresenter.start by init");
            this.cardPresenter = new CardPresenter(this, this);
            this.cardPresenter.start();
        } else {
            refreshOnResume(false);
        }
    }

    private void initData() {
        // Card order values. Every value in filteredCardTypes is also in allCardTypes.
        this.allCardTypes.add(10);
        this.allCardTypes.add(32);
        this.allCardTypes.add(11);
        this.allCardTypes.add(4);
        this.allCardTypes.add(12);
        this.allCardTypes.add(26);
        this.allCardTypes.add(33);
        this.allCardTypes.add(19);
        this.allCardTypes.add(16);
        this.allCardTypes.add(22);
        this.allCardTypes.add(15);
        this.allCardTypes.add(21);
        this.allCardTypes.add(23);
        this.allCardTypes.add(25);
        this.allCardTypes.add(9);
        this.allCardTypes.add(27);
        this.filteredCardTypes.add(10);
        this.filteredCardTypes.add(11);
        this.filteredCardTypes.add(4);
        this.filteredCardTypes.add(12);
        this.filteredCardTypes.add(26);
        this.filteredCardTypes.add(33);
        // Each entry key maps to the add-card view id that AddCardOperationUtil expects.
        this.cardIdMap.put(ADD_BANKCARD, Integer.valueOf(R.id.add_bankcard));
        this.cardIdMap.put(ADD_BLUE_CODE, Integer.valueOf(R.id.add_blue_code));
        this.cardIdMap.put(ADD_CURVE_CARD, Integer.valueOf(R.id.add_curve_card));
        this.cardIdMap.put(ADD_TRAFFICCARD, Integer.valueOf(R.id.add_trafficcard));
        this.cardIdMap.put(ADD_KEY, Integer.valueOf(R.id.add_key));
        this.cardIdMap.put(ADD_LICENSE, Integer.valueOf(R.id.add_license));
        this.cardIdMap.put(ADD_MEMBERSHIPCARD, Integer.valueOf(R.id.add_membershipcard));
        this.cardIdMap.put(ADD_ONECARD, Integer.valueOf(R.id.add_onecard));
        this.cardIdMap.put(ADD_GIFT_CARD, Integer.valueOf(R.id.add_gift_card));
        this.cardIdMap.put(ADD_COUPON, Integer.valueOf(R.id.add_coupon));
        this.cardIdMap.put(ADD_RIDECODE, Integer.valueOf(R.id.add_ridecode));
        this.cardIdMap.put(ADD_OTHER_ENTITY, Integer.valueOf(R.id.add_Other_entity));
        this.cardIdMap.put(ADD_RECHARGE_CARD, Integer.valueOf(R.id.add_recharge_card));
        this.cardIdMap.put(ADD_EP_CARD, Integer.valueOf(R.id.add_ep_card));
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == MSG_QUERY_TIMEOUT) {
                    MinimalEntranceActivity.this.onQueryTimeout();
                }
            }
        };
        // Arms the timeout at creation. If the waiting panel is still showing eight seconds after
        // onCreate, onQueryTimeout forces a decision.
        this.mainHandler.sendEmptyMessageDelayed(MSG_QUERY_TIMEOUT, QUERY_TIMEOUT_MS);
    }

    private void initView() {
        this.scrollView = (ScrollView) findViewById(R.id.minimal_entrance_scrollview);
        this.bottomTipParent = (LinearLayout) findViewById(R.id.minimal_entrance_bottom_tip_parent);
        this.bottomTipCard = (HwAdvancedCardView) findViewById(R.id.minimal_entrance_bottom_tip);
        this.hasCardCardPackage = (HwAdvancedCardView) findViewById(R.id.minimal_entrance_hascard_cardpackage);
        this.hasCardSecondLayout = (LinearLayout) findViewById(R.id.minimal_entrance_hascard_second_cardpackage);
        this.noCardCardPackage = (HwAdvancedCardView) findViewById(R.id.minimal_entrance_nocard_cardpackage);
        this.noCardSecondLayout = (LinearLayout) findViewById(R.id.minimal_entrance_nocard_second_cardpackage);
        this.waitCardCardPackage = (HwAdvancedCardView) findViewById(R.id.minimal_entrance_waitcard_cardpackage);
        this.cardPackageTitleView = findViewById(R.id.minimal_entrance_tv_cardpackage_title);
        this.payParentView = findViewById(R.id.minimal_entrance_pay_parent);
        this.messageParentView = findViewById(R.id.minimal_entrance_message_parent);
        this.convinceSettingLayout = findViewById(R.id.convince_setting_layout);
        this.overseaTipParent = findViewById(R.id.minimal_entrance_oversea_tip_parent);
        this.overseaTipImage = (HwImageView) findViewById(R.id.minimal_entrance_oversea_tip_img);
        this.cardRecyclerView = (RecyclerView) findViewById(R.id.minimal_entrance_hascard_hwRecyclerView);
        this.cardRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // Item animations are off and nested scrolling is disabled, so the outer ScrollView
        // handles scrolling for the list.
        this.cardRecyclerView.setItemAnimator(null);
        this.cardRecyclerView.setNestedScrollingEnabled(false);
        this.cardAdapter = new MinimalEntranceAdapter(this, new ArrayList<>());
        this.cardAdapter.setHasStableIds(true);
        this.cardRecyclerView.setAdapter(this.cardAdapter);
        this.addMoreNoCardView = (PreferenceView) findViewById(R.id.minimal_entrance_add_more_nocard);
        setupAddMoreView(this.addMoreNoCardView);
        this.addMoreHasCardView = (PreferenceView) findViewById(R.id.minimal_entrance_add_more_hascard);
        setupAddMoreView(this.addMoreHasCardView);
        this.addMoreWaitCardView = (PreferenceView) findViewById(R.id.minimal_entrance_add_more_waitcard);
        setupAddMoreView(this.addMoreWaitCardView);
        this.lookMoreLayout = (LinearLayout) findViewById(R.id.minimal_entrance_look_more);
        this.lookMoreLayout.setOnClickListener(view ->
                onLookMoreClick(view));
        this.dividerView = findViewById(R.id.minimal_entrance_divider);
        this.payBalanceView = (PreferenceView) findViewById(R.id.minimal_entrance_pay_balance);
        this.payBalanceView.setOnClickListener(view -> onPayBalanceClick(view));
        this.payBalanceView.setArrowVisible(false);
        this.payRedPacketView = (PreferenceView) findViewById(R.id.minimal_entrance_pay_redpacket);
        this.payRedPacketView.setArrowVisible(false);
        this.payRedPacketView.setOnClickListener(view -> onRedPacketClick(view));
        this.payRedPacketView.setVisibility(View.GONE);
        this.walletGoView = (PreferenceView) findViewById(R.id.minimal_entrance_btn_walletgo);
        this.walletGoView.setOnClickListener(view -> onWalletGoClick(view));
        this.walletGoView.setArrowVisible(false);
        this.historyView = (PreferenceView) findViewById(R.id.minimal_entrance_btn_history);
        this.historyView.setOnClickListener(view -> onHistoryClick(view));
        this.messageView = (PreferenceView) findViewById(R.id.minimal_entrance_btn_message);
        this.messageView.setOnClickListener(view -> onMessageClick(view));
        this.messageView.setArrowVisible(false);
        this.contentLayout = (LinearLayout) findViewById(R.id.minimal_entrance_content);
        this.openAllSwitchView = (PreferenceView) findViewById(R.id.minimal_entrance_switch_open_all);
        this.openAllSwitchView.setFromMinimalEntrance(true);
        // The switch sends clicks to switchClickListener, which asks for confirmation before
        // turning the content off.
        this.openAllSwitchView.setPreferenceSwitchClickListener(switchClickListener, R.id.minimal_entrance_switch_open_all);
        ViewUtil.adaptSwitchStyle(this, this.openAllSwitchView.getSwitch());
    }

    /**
     * Shared styling for the three add-more rows. The listener captures the row, so its view id
     * reaches dealClick for double-click tracking.
     */
    public final void setupAddMoreView(PreferenceView preferenceView) {
        preferenceView.setArrowVisible(false);
        preferenceView.getTitle().setTextColor(getColor(R.color.emui_toolbar_text_actived));
        preferenceView.setOnClickListener(view ->
                onAddMoreClick(preferenceView, view));
    }

    /**
     * Clears cached ride-code data when no user id is stored or when it differs from the id seen
     * last; an unchanged id keeps the cache. The stored id is written only on a change, so an
     * empty current id never overwrites it.
     */
    public final void clearRideCodeData() {
        String lastAccount = AccountPreferences.getInstance(this).getString(LAST_ENTER_ACTIVITY_KEY, "");
        String currentAccount = AccountPreferences.getInstance(this).getDecryptedString("user_id", "");
        LogC.info(TAG, "clearRideCodeData.account data is empty " + TextUtils.isEmpty(lastAccount) + " "
                + TextUtils.isEmpty(currentAccount));
        if (TextUtils.isEmpty(currentAccount)) {
            LogC.info(TAG, "clearRideCodeData.CurrentAccount is empty, It will clear ride code data");
            TrafficRideCodeManager.clearCache();
            com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.clearRideCodeCache(getApplicationContext());
        } else if (!TextUtils.equals(lastAccount, currentAccount)) {
            LogC.info(TAG, "clearRideCodeData.Account is change, It will clear ride code data");
            AccountPreferences.getInstance(this).putString(LAST_ENTER_ACTIVITY_KEY, currentAccount);
            TrafficRideCodeManager.clearCache();
            com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.clearRideCodeCache(getApplicationContext());
        }
    }

    @HAInstrumented
    private void onWalletGoClick(View view) {
        // A second tap within 1000 ms on this row is still reported to click analytics but opens
        // nothing.
        if (WalletDoubleClickUtil.isDoubleClick(R.id.minimal_entrance_btn_walletgo, 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        goWalletMainActivity();
        MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_fullWallet_click");
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onMessageClick(View view) {
        // Passes flag value 131072 instead of -1, so startTargetActivity sets those flags on the
        // intent.
        dealClick(R.id.minimal_entrance_btn_message, "messageClick", MessageListActivity.class,
                "event_id_uninstall_minimalActivity_messages_click", 131072);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onHistoryClick(View view) {
        // Unlike dealClick, this path first stops non-owner users with a dialog. After a login, it
        // opens history only when isTouristChina holds and shows the oversea layout otherwise.
        if (WalletDoubleClickUtil.isDoubleClick(R.id.minimal_entrance_btn_history, 1000L)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!ProductConfigUtil.isOwner()) {
            LogC.debug(TAG, "onClickItem, this is not owner.", false);
            new CommonDialogManager().showNotOwnerDialog(this.mContext, null);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!this.isLoggedIn) {
            LoginAccountUtil.login(this.mContext, "RedPacketClick", new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    LogC.info(MinimalEntranceActivity.TAG, "onLoginError " + errorCode);
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    MinimalEntranceActivity.this.runPermissionCheck();
                    if (AccountComonUtil.isTouristChina(MinimalEntranceActivity.this.getApplicationContext())) {
                        MinimalEntranceActivity.this.openTransHistory();
                    } else {
                        MinimalEntranceActivity.this.showNotInChina();
                    }
                }
            });
        } else {
            openTransHistory();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stores the answer, which isCardSupported consults before querying again, then rebuilds the
     * no-card entries so the EP-card entry reflects it.
     */
    public final void onEpCardQueried(boolean isSupport) {
        LogC.debug(TAG, "queryEpCard.isSupportEpCard = " + isSupport, false);
        UserCenterCommonBasePreferences.getInstance(this).putBoolean("is_support_epcard_show", isSupport);
        getNewEnterData();
    }

    @HAInstrumented
    private void onRedPacketClick(View view) {
        dealClick(R.id.minimal_entrance_pay_redpacket, "RedPacketClick", PetalPayAssetsActivity.class,
                "event_id_uninstall_minimalActivity_petalPayRedPack_click", -1);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onPayBalanceClick(View view) {
        dealClick(R.id.minimal_entrance_pay_balance, "payBalanceClick", PetalPayAccountBalanceActivity.class,
                "event_id_uninstall_minimalActivity_petalPayBalance_click", -1);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    private void onLookMoreClick(View view) {
        // The preference is written before either jump. Child accounts go to the wallet main page
        // instead of the card package, and both paths report the same event.
        CardPackageSharedPreferences.getInstance(this.mContext).putBoolean("hasReloadBankTrafficData", true);
        if (AccountComonUtil.isChildAccount()) {
            goWalletMainActivity();
            MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_viewAllCard_click");
        } else {
            dealClick(R.id.minimal_entrance_look_more, "seeAllCard", CardPackageActivity.class,
                    "event_id_uninstall_minimalActivity_viewAllCard_click", -1);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A flags value of -1 leaves the intent flags untouched. The BI info is read from the fresh
     * intent and tagged with this page as jump source before the start and the event report.
     */
    public final void startTargetActivity(Class<?> targetClass, String eventId, int flags) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, targetClass);
        if (flags != -1) {
            safeIntent.setFlags(flags);
        }
        safeIntent.putExtra(FROM_MINIMAL_ACTIVITY_KEY, true);
        safeIntent.putExtra("key_bi_info", CardBiInfo.getCardBiInfo(safeIntent).setJumpScr(TAG));
        SafeStartActivityUtil.startActivity(this, safeIntent);
        MinimalEntranceReportUtil.reportEvent(eventId);
    }

    @HAInstrumented
    public final void onAddMoreClick(PreferenceView preferenceView, View view) {
        // Unless the shield-card preference is already set, shield-card state is synced on a pool
        // thread. The jump below does not wait for that sync.
        if (!UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("is_shield_card_by_rom_and_version")) {
            ThreadPoolFactory.execute(10010, "MinimalEntranceActivity", "syncShieldCard", () -> syncShieldCard());
        }
        dealClick(preferenceView.getId(), "addMoreClick", AddCardActivity.class,
                "event_id_uninstall_minimalActivity_addMoreCards_click", -1);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void setBalancePlaceholder() {
        this.payBalanceView.setSubTitle(EMPTY_VALUE);
    }

    /**
     * Only the first three cards are checked. For example, orders [10, 11, 19] start auth because
     * 19 is not in filteredCardTypes, while [10, 11, 4, 19] stop after three cards without auth.
     * Non-child accounts and a second call after auth return at once.
     */
    public final void checkChildAuthRequired() {
        if (this.childAuthTriggered || !AccountComonUtil.isChildAccount()) {
            return;
        }
        List<CardViewBeanEx> cards = this.cardAdapter.mCards;
        if (Util.isEmpty(cards)) {
            return;
        }
        int i = 0;
        for (CardViewBeanEx cardViewBeanEx : cards) {
            if (i < 3) {
                if (!this.filteredCardTypes.contains(cardViewBeanEx.getOrder())) {
                    this.childAuthTriggered = true;
                    AccountComonUtil.startChildAuth(this, null, REQUEST_CODE_CHILD_AUTH);
                    return;
                }
                i++;
            } else {
                return;
            }
        }
    }

    public final void setBalanceSubtitle(String balance) {
        this.payBalanceView.setSubTitle(balance);
    }

    /**
     * A logged-in user opens the target at once. Otherwise the user logs in first,
     * runPermissionCheck runs again, and the target opens only when isTouristChina holds, with the
     * oversea layout shown otherwise. Login errors are only logged, and double taps within 1000 ms
     * are ignored.
     */
    public final void dealClick(int viewId, String loginScene, Class<?> targetClass, String eventId, int flags) {
        if (WalletDoubleClickUtil.isDoubleClick(viewId, 1000L)) {
            LogC.info(TAG, "dealClick.isDoubleClick");
            return;
        }
        LogC.info(TAG, "dealClick.isLogin " + this.isLoggedIn);
        if (this.isLoggedIn) {
            startTargetActivity(targetClass, eventId, flags);
        } else {
            LoginAccountUtil.login(this.mContext, loginScene, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(MinimalEntranceActivity.TAG, "dealClick.onLoginSuccess " + loginScene + " "
                            + AccountComonUtil.isTouristChina(MinimalEntranceActivity.this.getApplicationContext()));
                    MinimalEntranceActivity.this.runPermissionCheck();
                    if (AccountComonUtil.isTouristChina(MinimalEntranceActivity.this.getApplicationContext())) {
                        MinimalEntranceActivity.this.startTargetActivity(targetClass, eventId, flags);
                    } else {
                        MinimalEntranceActivity.this.showNotInChina();
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.info(MinimalEntranceActivity.TAG, "dealClick.onLoginError " + loginScene + errorCode);
                }
            });
        }
    }

    public final void hideBalanceItem() {
        this.payBalanceView.setVisibility(View.GONE);
    }

    /**
     * An empty or "-1" balance shows the placeholder. A supported balance is formatted, cached in
     * preferences with its support flag and shown; an unsupported one hides the row. Every view
     * change is posted with runOnUiThread.
     */
    public final void showPetalPayBalance(boolean isSupport, String balance) {
        LogC.debug(TAG, "petalPay showBalance newBalance", false);
        new Message();
        if (StringUtil.isEmpty(balance, true) || "-1".equals(balance)) {
            LogC.debug(TAG, "showPetalPayBalance mBalance not query", false);
            runOnUiThread(() -> setBalancePlaceholder());
        } else if (isSupport) {
            MineSaveLocalAsstesData mineSaveLocalAsstesData = MineAssetsUtils.getObjectFromSp(getApplicationContext(),
                    "mine_assets_save_data", MineSaveLocalAsstesData.class);
            if (mineSaveLocalAsstesData == null) {
                mineSaveLocalAsstesData = new MineSaveLocalAsstesData();
            }
            String formatBalance = formatBalance(balance);
            mineSaveLocalAsstesData.setBalanceTitle(formatBalance);
            mineSaveLocalAsstesData.setBalanceIsSupport(isSupport);
            MineAssetsUtils.putObjectToSp(getApplicationContext(), "mine_assets_save_data", mineSaveLocalAsstesData);
            LogC.debug(TAG, "showPetalPayBalance mBalance isSupport balance", false);
            runOnUiThread(() -> setBalanceSubtitle(formatBalance));
        } else {
            LogC.debug(TAG, "showPetalPayBalance mBalance not isSupport", false);
            runOnUiThread(() -> hideBalanceItem());
        }
    }

    /**
     * Reloads only when a presenter exists. needReload true restarts it; false resumes it at most
     * once per three seconds.
     */
    public final void onPassRecovered(boolean needReload, List list) {
        LogC.debug(TAG, "recoverPass,call back " + (this.cardPresenter == null), false);
        if (this.cardPresenter != null) {
            refreshOnResume(needReload);
        }
    }

    /**
     * A logged-out user sees the no-card panel at once. A logged-in account without isTouristChina
     * gets the oversea layout. Otherwise params are prepared, the card views replace the oversea
     * tip, the presenter is paused and the balance query starts.
     */
    public final void dealLogin() {
        this.isLoggedIn = AccountManager.getInstance().isLogin(this.mContext);
        LogC.info(TAG, "dealLogin.isLogin = " + this.isLoggedIn);
        if (!this.isLoggedIn) {
            LogC.info(TAG, "dealLogin.no login");
            this.noCardCardPackage.setVisibility(View.VISIBLE);
            this.hasCardCardPackage.setVisibility(View.GONE);
            this.waitCardCardPackage.setVisibility(View.GONE);
            return;
        }
        if (!AccountComonUtil.isTouristChina(this)) {
            showNotInChina();
            return;
        }
        initParamsIfLoggedIn();
        // showOverseaView(0, 8) here and showNotInChinaLayout's (8, 0) swap the same two
        // visibility values between the card views and the oversea tip.
        showOverseaView(0, 8);
        if (this.cardPresenter != null) {
            this.cardPresenter.onPause();
        }
        querySupportPetalPayAndBalance();
    }

    /**
     * Resets the recovery state, then recovers passes. The callback forwards the caller's reload
     * flag to onPassRecovered.
     */
    public final void recoverPass(boolean needReload) {
        PassAndBackupManager.getInstance(this).resetRecoverState();
        PassAndBackupManager.getInstance(this).recoverPass(this,
                list -> {
                    onPassRecovered(needReload, list);
                });
    }

    /**
     * The first argument goes to the waiting panel and to the title, pay, message and settings
     * views; the second goes to the oversea tip. Has-card and no-card are hidden in every case,
     * and accounts without isTouristChina also lose the master switch.
     */
    public final void showOverseaView(int cardVisibility, int overseaTipVisibility) {
        LogC.info(TAG, "dealLogin.dealOverSeaAccount " + overseaTipVisibility);
        WalletImageLoader.load(new WalletImageRequest("MinimalEntranceActivity_dealLogin_overSeaImg", this,
                this.overseaTipImage).setUrl(OVERSEA_TIP_IMAGE_URL));
        this.noCardCardPackage.setVisibility(View.GONE);
        this.hasCardCardPackage.setVisibility(View.GONE);
        this.waitCardCardPackage.setVisibility(cardVisibility);
        this.cardPackageTitleView.setVisibility(cardVisibility);
        this.payParentView.setVisibility(cardVisibility);
        this.messageParentView.setVisibility(cardVisibility);
        this.convinceSettingLayout.setVisibility(cardVisibility);
        this.overseaTipParent.setVisibility(overseaTipVisibility);
        if (!AccountComonUtil.isTouristChina(getApplicationContext())) {
            this.openAllSwitchView.setVisibility(View.GONE);
        }
    }

    /**
     * Reissues the support query with this activity as the callback. setSupportPayState schedules
     * this 500 ms after a call that found no business.
     */
    public final void retrySupportBusiness() {
        LogC.info(TAG, "call.mSupportBusiness is retry: " + this.supportRetryCount);
        QuerySupportCondition.getInstance(getApplicationContext()).queryForShowView(this);
    }

    public final void showNotInChina() {
        LogC.info(TAG, "dealLogin.Account is not in China");
        runOnUiThread(() -> showNotInChinaLayout());
    }

    /**
     * Shows the tip only while it is hidden, the master switch is on or absent, and the tip card
     * still holds its notification layout. Cancel and open both remove that layout, so the tip
     * cannot return for this instance.
     */
    public final void showBottomTip() {
        LogC.info(TAG, "showBottomTip.start");
        if (this.bottomTipParent != null && this.bottomTipParent.getVisibility() != View.VISIBLE
                && (this.openAllSwitchView == null || this.openAllSwitchView.isChecked())
                && this.bottomTipCard.findViewById(R.id.rl_open_notification) != null) {
            this.bottomTipParent.setVisibility(View.VISIBLE);
            this.bottomTipCard.setShadowEnabled(true);
            this.bottomTipCard.setShadowSize(4);
            View findViewById = this.bottomTipCard.findViewById(R.id.rl_open_notification);
            findViewById.setVisibility(View.VISIBLE);
            HwTextView titleView = (HwTextView) findViewById.findViewById(R.id.tv_notification_title);
            HwTextView openButton = (HwTextView) findViewById.findViewById(R.id.notification_button_open);
            // Ellipsizing and line limits are lifted so the whole title and button text wraps.
            openButton.setEllipsize(null);
            openButton.setMaxLines(Integer.MAX_VALUE);
            titleView.setEllipsize(null);
            titleView.setMaxLines(Integer.MAX_VALUE);
            titleView.setText(getString(R.string.wb_permission_custom_tips_recover_card2));
            ((HwTextView) findViewById.findViewById(R.id.notification_button_cancel)).setOnClickListener(view ->
                    onBottomTipCancelClick(view)
            );
            openButton.setOnClickListener(view ->
                    onBottomTipOpenClick(view)
            );
        }
    }

    @HAInstrumented
    public final void onBottomTipOpenClick(View view) {
        // Resets the permission manager before asking. On success, passes are recovered and cards
        // refreshed without a reload; on failure, only a log line is written.
        PermissionsManager.getInstance().reset();
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(MinimalEntranceActivity.TAG, "showBottomTip.onRequestPermissionsSucess");
                PassAndBackupManager.getInstance(MinimalEntranceActivity.this).resetRecoverState();
                PassAndBackupManager.getInstance(MinimalEntranceActivity.this).recoverPass(MinimalEntranceActivity.this,
                        list -> {
                            LogC.debug(MinimalEntranceActivity.TAG, "recoverPass,call back "
                                    + (MinimalEntranceActivity.this.cardPresenter == null), false);
                            if (MinimalEntranceActivity.this.cardPresenter != null) {
                                MinimalEntranceActivity.this.refreshOnResume(false);
                            }
                        });
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(MinimalEntranceActivity.TAG, "showBottomTip.onRequestPermissionsFail");
            }
        }, this);
        // The tip is removed right away, whatever the permission answer turns out to be.
        if (this.bottomTipCard != null) {
            this.bottomTipCard.removeAllViews();
            this.bottomTipCard.setVisibility(View.GONE);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBottomTipCancelClick(View view) {
        // The parent hides, and the card's children are removed so a later showBottomTip finds no
        // notification layout.
        this.bottomTipCard.removeAllViews();
        if (this.bottomTipParent != null) {
            this.bottomTipParent.setVisibility(View.GONE);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void mockKeyBack() {
        try {
            // Sends a synthetic key event synchronously; if that throws, the page finishes
            // instead.
            new Instrumentation().sendKeyDownUpSync(4);
        } catch (Exception e) {
            LogC.error(TAG, "onActivityResult.mockKeyBack is exception");
            finish();
        }
    }

    /**
     * Asks the platform splitter class by reflection, picking one of two class names from the
     * device check. Any failure to load or call it falls back to UiUtil.getScreenMode, where modes
     * 1 and 2 count as split.
     */
    public boolean isSplitMode() {
        try {
            String className = PhoneDeviceUtil.isHonorDevice() ? "com.hihonor.android.app.IHwActivitySplitterImplEx"
                    : "com.huawei.android.app.IHwActivitySplitterImplEx";
            Class<?> cls = Class.forName(className);
            return ((Boolean) cls.getMethod("isSplitMode")
                    .invoke(cls.getConstructor(Activity.class, Boolean.TYPE).newInstance(this, Boolean.FALSE)))
                    .booleanValue();
        } catch (Exception e) {
            LogC.error(TAG, "isSplitMode, exception");
        } catch (NoClassDefFoundError | NoSuchMethodError e2) {
            LogC.info(TAG, "isSplitMode NoClassDefFoundError | NoSuchMethodError");
        }
        int screenMode = UiUtil.getScreenMode(this);
        return screenMode == 2 || screenMode == 1;
    }

    public final void updateTitle() {
        // In split mode the up button and home button are disabled. onConfigurationChanged
        // re-evaluates this.
        if (isSplitMode()) {
            this.mActionBar.setDisplayHomeAsUpEnabled(false);
            this.mActionBar.setHomeButtonEnabled(false);
        } else {
            this.mActionBar.setDisplayHomeAsUpEnabled(true);
            this.mActionBar.setHomeButtonEnabled(true);
        }
        setTitle(getResources().getString(R.string.minimal_entrance_title));
    }

    public final void openTransHistory() {
        LogC.info(TAG, "onLoginSuccess.historyClick");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, UnCardTransRecordFilterActivity.class);
        // Opens the filtered record list with extra from=0 and then reports the click.
        safeIntent.putExtra("from", 0);
        SafeStartActivityUtil.startActivity(this, safeIntent);
        MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_transRecords_click");
    }

    /**
     * Every child except the last shows its divider; for example, three visible rows show dividers
     * on rows 0 and 1. Only attached children count, so this runs posted after the data change.
     */
    public final void updateDividers() {
        int childCount = this.cardRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == childCount - 1) {
                setDividerVisibility(i, false);
            } else {
                setDividerVisibility(i, true);
            }
        }
    }

    public final void setDividerVisibility(int index, boolean isVisible) {
        LogC.info(TAG, "setDividerVisibility " + index + " " + isVisible);
        View childAt = this.cardRecyclerView.getChildAt(index);
        if (childAt != null && (childAt instanceof MinimalEntranStyle)) {
            ((MinimalEntranStyle) childAt).setDividerVisibility(isVisible);
        }
    }

    /**
     * Builds the settings manager only once, and later calls just refresh initParams.
     * initParamsIfLoggedIn runs first, so a logged-in user's params are in place before the
     * manager is built.
     */
    public final void initConvinceSetting(Bundle bundle, View view) {
        initParamsIfLoggedIn();
        if (this.convinceSettingManager == null) {
            this.convinceSettingManager = new ConvinceSettingManager(this, view, this.initParams, bundle);
            this.convinceSettingManager.setMinimalEntrance(true);
            this.convinceSettingManager.initView();
            this.convinceSettingManager.initData();
            this.convinceSettingManager.refreshView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.cardAdapter != null) {
            // Card rows are rebuilt through showCards on a later pass of the main loop.
            this.mainHandler.post(() -> refreshCards());
        }
        updateTitle();
    }

    @Override
    public void onCreate(Bundle bundle) {
        setNeedCancelSplit(false);
        super.onCreate(bundle);
        LogC.debug(TAG, "onCreate ", false);
        com.huawei.pay.ui.util.UiUtil.setStatusBarStyle(this, false);
        // Without the installed bundle, language resources are initialized for both the
        // application and this activity.
        if (!BundleDFManager.isBundleInstalled(getApplicationContext())) {
            LanguageFeatureCompat.init(getApplication());
            LanguageFeatureCompat.init(this);
        }
        this.rootView = LayoutInflater.from(this.mContext).inflate(R.layout.activity_minimal_entrance, null);
        setContentView(this.rootView);
        WalletActivityManager.addActivity(this);
        updateTitle();
        initView();
        initData();
        updateSettingVisibility();
        // Registers this page for pass-permission changes. callbackOwner records the registration
        // so onDestroy clears only its own.
        PassPermissionDialogUtill.setMinimalEntranceCallback(obj ->
                onPassPermissionChanged(obj));
        callbackOwner = this;
        // Without license acceptance the page only opens the license screen; ride-code cleanup,
        // pass recovery and gesture checks are skipped.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            jumpToLicense();
            return;
        }
        // The flag is set and consumed straight away, so pass recovery without reload runs 500 ms
        // later.
        this.needRecoverPass = true;
        clearRideCodeData();
        recoverPassDelayed(false);
        GestureGuideUtil.setNeedShowGuide(false);
        if (AccountManager.getInstance().isUserIdNotEmpty()) {
            LogC.debug(TAG, "MainActivity userid is not null and do not check suport huawei pay", false);
            GestureGuideUtil.checkVerifyPwdOrGestureGuide(AccountManager.getInstance().getCurrentUserId(), this,
                    new GesturePwdCallback(this), false, false);
        }
        runPermissionCheck();
        if (this.isLoggedIn && !RideCodeSupportUtil.hasCachedSwitch(this)) {
            TransportPreloadManager.getInstance().preload(BaseCommonContext.getContext());
        }
    }

    public final void syncShieldCard() {
        ShieldCardManager.getInstance(getApplicationContext()).isShieldCardEnabled();
    }

    /**
     * Accounts without isTouristChina keep the layout defaults. Otherwise content shows when the
     * switch preference is on (default true), or when it was last changed while logged out and the
     * user is now logged in; for example, a switch turned off while logged out comes back on after
     * a login.
     */
    public final void updateSettingVisibility() {
        if (!AccountComonUtil.isTouristChina(getApplicationContext())) {
            return;
        }
        boolean isOpen = NFCPreferences.getInstance(this).getBoolean(OPEN_MINIMAL_ENTRANCE_KEY, true);
        boolean isNotLogin = NFCPreferences.getInstance(this).getBoolean("IS_NOT_LOGIN", false);
        if (isOpen || (isNotLogin && AccountManager.getInstance().isLogin(this))) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.walletGoView.setVisibility(View.VISIBLE);
            this.openAllSwitchView.setSwitch(true);
            return;
        }
        this.contentLayout.setVisibility(View.GONE);
        this.walletGoView.setVisibility(View.GONE);
        this.openAllSwitchView.setSwitch(false);
    }

    /**
     * A checked switch opens a confirm dialog and is turned off only on confirm. An unchecked
     * switch turns the content on at once and saves the preference.
     */
    public PreferenceView.PreferenceSwitchClickListener switchClickListener = new PreferenceView.PreferenceSwitchClickListener() {
        @Override
        public void onClick(int id) {
            if (MinimalEntranceActivity.this.openAllSwitchView.isChecked()) {
                HwDialogInterface createDialog = WidgetBuilder.createDialog(MinimalEntranceActivity.this);
                createDialog.setTitle(R.string.minimal_entrance_close_all_title);
                createDialog.setMessage(R.string.minimal_entrance_close_all_sub_title);
                createDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(-16098825);
                createDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(-16098825);
                createDialog.setPositiveButton(R.string.hi_wallet_close_button, (dialog, which) ->
                        onSureClick(dialog, which));
                createDialog.setNegativeButton(R.string.cancel, (dialog, which) ->
                        onCancelClick(dialog, which));
                // The dialog can be left only through its two buttons.
                createDialog.setCanceledOnTouchOutside(false);
                createDialog.setCancelable(false);
                createDialog.show();
                MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_closeFuntion_click");
            } else {
                MinimalEntranceActivity.this.contentLayout.setVisibility(View.VISIBLE);
                MinimalEntranceActivity.this.walletGoView.setVisibility(View.VISIBLE);
                NFCPreferences.getInstance(MinimalEntranceActivity.this).putBoolean(OPEN_MINIMAL_ENTRANCE_KEY, true);
                MinimalEntranceActivity.this.openAllSwitchView.setSwitch(true);
                MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_openFuntion_click");
            }
            // Runs on every click, before any dialog answer, recording whether the change came
            // while logged out. updateSettingVisibility reads this value.
            NFCPreferences.getInstance(MinimalEntranceActivity.this).putBoolean("IS_NOT_LOGIN",
                    !AccountManager.getInstance().isLogin(MinimalEntranceActivity.this));
        }

        @HAInstrumented
        private void onSureClick(DialogInterface dialog, int which) {
            LogC.debug(MinimalEntranceActivity.TAG, "PreferenceSwitchClickListener onClick", false);
            dialog.dismiss();
            MinimalEntranceActivity.this.contentLayout.setVisibility(View.GONE);
            MinimalEntranceActivity.this.walletGoView.setVisibility(View.GONE);
            NFCPreferences.getInstance(MinimalEntranceActivity.this).putBoolean(OPEN_MINIMAL_ENTRANCE_KEY, false);
            MinimalEntranceActivity.this.openAllSwitchView.setSwitch(false);
            if (MinimalEntranceActivity.this.bottomTipCard != null) {
                MinimalEntranceActivity.this.bottomTipCard.removeAllViews();
                MinimalEntranceActivity.this.bottomTipCard.setVisibility(View.GONE);
            }
            MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_openFuntion_sure_click");
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        @HAInstrumented
        private void onCancelClick(DialogInterface dialog, int which) {
            LogC.debug(MinimalEntranceActivity.TAG, "PreferenceSwitchClickListener cancel", false);
            dialog.dismiss();
            MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_openFuntion_cancel_click");
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    /**
     * Removing handler messages drops a pending timeout, delayed recoveries and retries. The
     * static pass-permission callback, if this activity registered it last, is cleared so it no
     * longer reaches this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.convinceSettingManager != null) {
            this.convinceSettingManager.onDestroy();
        }
        if (this.cardPresenter != null) {
            this.cardPresenter.refresh();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        WalletActivityManager.removeActivity(this);
        if (callbackOwner == this) {
            callbackOwner = null;
            PassPermissionDialogUtill.setMinimalEntranceCallback(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes an onResume that follows only a pause return early.
        this.isPageVisible = false;
        if (this.rootCheckDialog != null) {
            // Any pending root check is cancelled.
            this.rootCheckDialog.setRootCheckPending(false);
        }
    }

    @Override
    public void onStop() {
        if (this.rootCheckDialog != null) {
            this.rootCheckDialog.destroy();
        }
        super.onStop();
        LogC.info(TAG, "onStop.presenterHasStart is " + this.presenterStarted);
        this.presenterStarted = false;
        // Resets flags so the resume after a stop does full work. Clearing presenterStarted lets
        // dealPermissionCallBack run the load sequence again.
        this.isPageVisible = true;
        this.needReloadOnResume = false;
        PassPermissionDialogUtill.removeRequestedActivity(getClass().getCanonicalName());
    }

    @Override
    public void onPayPassVerifySuccess(String password, int passwordType) {
        LogC.debug(TAG, "onPayPassVerifySuccess passWdType: " + passwordType, false);
        super.onPayPassVerifySuccess(password, passwordType);
        this.convinceSettingManager.onPayPassVerifySuccess(password, passwordType);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (this.convinceSettingManager != null) {
            this.convinceSettingManager.onSaveInstanceState(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onAlertDialogNegativeClick(int which) {
        super.onAlertDialogNegativeClick(which);
        this.convinceSettingManager.onAlertDialogNegativeClick(which);
    }

    @Override
    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        LogC.debug(TAG, " onLoginHwAccountSuccess ", false);
        super.onLoginHwAccountSuccess(accountInfo);
        this.convinceSettingManager.onLoginHwAccountSuccess();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        // On success the pending flag is always cleared and the manager is always told, unlike on
        // failure.
        cancelProgress();
        this.balanceQueryPending = false;
        this.convinceSettingManager.onWalletInfoQuerySuccess();
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        cancelProgress();
        // The manager hears of a failure only when balanceQueryPending is false. A failure while
        // it is true clears the flag.
        if (!this.balanceQueryPending) {
            this.convinceSettingManager.onWalletInfoQueryFail(errorCode);
        }
        this.balanceQueryPending = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Login state may have changed on the child screen, so it is read again before anything
        // else.
        this.isLoggedIn = AccountManager.getInstance().isLogin(this.mContext);
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            finish();
            return;
        }
        if (this.convinceSettingManager != null) {
            this.convinceSettingManager.onActivityResult(requestCode, resultCode, intent);
        }
        // This request code opens the swipe screen for one fixed card AID, with the jump source
        // marked as health code.
        if (requestCode == 7234) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            safeIntent.putExtra("jump_src", "healthCode");
            safeIntent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
            SafeStartActivityUtil.startActivityByContext(this.mContext, safeIntent);
        } else if (requestCode == REQUEST_CODE_CHILD_AUTH) {
            if (resultCode != Activity.RESULT_OK) {
                this.childAuthTriggered = false;
                finish();
            } else {
                this.childAuthTriggered = true;
            }
        } else if (requestCode != 1233) {
            if (resultCode != Activity.RESULT_OK && !WalletPermissionsUtil.hasGrantedPermissions()) {
                this.needReloadOnResume = true;
            }
        } else if (!ExtendServiceUtil.getInstance(this).isExtendServiceEnabled()) {
            LogC.info(TAG, "init.getExtendServiceOpenState is false");
            final CardAreaDataManager cardAreaDataManager = new CardAreaDataManager(this,
                    new MiniQueryFunIconConfigCallback());
            cardAreaDataManager.loadData();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogC.info(TAG, "onRestart.isAcceptAgreement " + LicenseCommonUtil.isAcceptAgreement() + " " + this.isLoggedIn
                + " " + AccountManager.getInstance().isLogin(this.mContext));
        // When the license is still not accepted and login state changed meanwhile, the page
        // replaces itself with a fresh instance.
        if (!LicenseCommonUtil.isAcceptAgreement()
                && this.isLoggedIn != AccountManager.getInstance().isLogin(this.mContext)) {
            startActivity(new Intent(this, MinimalEntranceActivity.class));
            finish();
            return;
        }
        if (this.convinceSettingManager != null) {
            this.convinceSettingManager.onRestart();
        }
        this.isPageVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early when the license is not accepted and when isPageVisible is false, which
        // means a pause happened without a stop.
        if (!LicenseCommonUtil.isAcceptAgreement() || !this.isPageVisible) {
            LogC.error(TAG, "doResume is not agreement or needRefreshUI " + this.isPageVisible);
            return;
        }
        this.scrollView.setVisibility(View.VISIBLE);
        if (!GestureGuideUtil.isGestureVerified()) {
            GestureGuideUtil.verifyGesture(this, new GesturePwdCallback(this));
        }
        // init first creates the presenter and settings manager, and onResumeSetup then relies on
        // them.
        init();
        onResumeSetup();
    }

    /**
     * Fetches no-card entries from the ServiceCard component. A logged-in account without
     * isTouristChina gets the oversea layout instead. An empty result leaves serviceCardsLoaded
     * false, so the waiting panel then depends on cards or the timeout.
     */
    public final void getNewEnterData() {
        LogC.info(TAG, "getNewEnterData.start");
        ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class)
                .queryServiceCardData(this.mContext, "minimal_entrance_nocard_enter", null,
                        new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> serviceDataList) {
                if (MinimalEntranceActivity.this.isLoggedIn
                        && !AccountComonUtil.isTouristChina(MinimalEntranceActivity.this)) {
                    LogC.info(MinimalEntranceActivity.TAG, "requestWalletScanData callSuccess.no in china");
                    MinimalEntranceActivity.this.showNotInChina();
                    return;
                }
                LogC.info(MinimalEntranceActivity.TAG, "requestWalletScanData callSuccess data is empty: "
                        + serviceDataList.size());
                List<BaseServiceCardBean> dataFromJson = new MeServiceCardJsonAdapter().getDataFromJson(serviceDataList);
                List<MeServiceCardBean> arrayList = new ArrayList<>();
                for (BaseServiceCardBean cardBean : dataFromJson) {
                    if (cardBean instanceof MeServiceCardBean) {
                        arrayList.add((MeServiceCardBean) cardBean);
                    }
                }
                if (arrayList.isEmpty()) {
                    LogC.info(MinimalEntranceActivity.TAG, "requestWalletScanData cardBeans.isEmpty()");
                    return;
                }
                // Skipped once the page is finishing, since addServiceCards would add views to it.
                if (MinimalEntranceActivity.this.isFinishing()) {
                    return;
                }
                MinimalEntranceActivity.this.runOnUiThread(() -> addServiceCards(arrayList));
            }

            @Override
            public void onError(String data) {
                LogC.warn(MinimalEntranceActivity.TAG, "requestWalletScanData callError " + data, false);
            }

            // Rebuilds the list from scratch and appends the add-more row last. Setting
            // serviceCardsLoaded lets hideWaitCardView pass its second gate.
            private void addServiceCards(List<MeServiceCardBean> list) {
                MinimalEntranceActivity.this.noCardSecondLayout.removeAllViews();
                // Type "-1" and any other unlisted type string always pass. For example, with
                // deviceUnsupported true, types "-1", "1" and "2" are added and "0" is dropped.
                for (MeServiceCardBean meServiceCardBean : list) {
                    // "1" entries are skipped when deviceUnsupported is false, "0" entries when it is true
                    if (!"-1".equals(meServiceCardBean.getSupportType())
                            && ((MinimalEntranceActivity.this.deviceUnsupported && "0".equals(meServiceCardBean.getSupportType()))
                            || (!MinimalEntranceActivity.this.deviceUnsupported && "1".equals(meServiceCardBean.getSupportType())))) {
                        continue;
                    }
                    MinimalEntranceActivity.this.addNoCardEnter(meServiceCardBean);
                }
                MinimalEntranceActivity.this.noCardSecondLayout.addView(MinimalEntranceActivity.this.addMoreNoCardView);
                MinimalEntranceActivity.this.serviceCardsLoaded = true;
                MinimalEntranceActivity.this.hideWaitCardView();
            }
        });
    }

    /**
     * Unsupported keys are dropped, and so is the scan entry for child accounts. No view is added
     * once the page is finishing or destroyed. URLs outside isCardSupported's switch, such as
     * #wallet/ jumps, count as supported.
     */
    public final void addNoCardEnter(MeServiceCardBean meServiceCardBean) {
        boolean isCardSupported = isCardSupported(meServiceCardBean.getJumpUrl());
        LogC.info(TAG, "addNoCardEnter.isSupport: " + isCardSupported + ", title: " + meServiceCardBean.getPicUrl0());
        if (!isCardSupported) {
            return;
        }
        if (SCAN_QRCODE_JUMP.equals(meServiceCardBean.getJumpUrl()) && AccountComonUtil.isChildAccount()) {
            LogC.info(TAG, "addNoCardEnter.It is child account.");
        } else if (!isFinishing() && !isDestroyed()) {
            PreferenceView preferenceView = new PreferenceView(this, 48);
            preferenceView.setClickAnimationEnable(false);
            // The title comes from getInternalValue for "searchHotWord" with getPicUrl0 as its
            // second argument. getPicUrl0 also serves as the content description.
            preferenceView.setTitle(meServiceCardBean.getInternalValue("searchHotWord", meServiceCardBean.getPicUrl0()));
            preferenceView.setContentDescription(meServiceCardBean.getPicUrl0());
            if (ThemeUtil.isDarkTheme(this)) {
                preferenceView.setIcon(meServiceCardBean.getDarkIcon());
            } else {
                preferenceView.setIcon(meServiceCardBean.getLightIcon());
            }
            preferenceView.setOnClickListener(view ->
                    onServiceCardClick(meServiceCardBean, view));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.noCardSecondLayout.addView(preferenceView, layoutParams);
        }
    }

    @HAInstrumented
    public final void onServiceCardClick(MeServiceCardBean meServiceCardBean, View view) {
        checkLoginAndJump(meServiceCardBean.getJumpUrl());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Each call made while supportBusiness is still empty schedules a re-query 500 ms later, up to
     * three in total. A change from one non-empty business to another refetches entries before the
     * new value is stored.
     */
    public void setSupportPayState(String business, boolean supportPay) {
        if (TextUtils.isEmpty(this.supportBusiness) && this.supportRetryCount < 3) {
            LogC.info(TAG, "setIsSupportPay.mSupportBusiness is null");
            this.mainHandler.postDelayed(() -> retrySupportBusiness(), 500L);
            this.supportRetryCount++;
        }
        if (!TextUtils.isEmpty(this.supportBusiness) && !this.supportBusiness.equals(business)) {
            LogC.info(TAG, "call.mSupportBusiness is update");
            getNewEnterData();
        }
        this.supportBusiness = business;
        this.supportFlag = supportPay;
        // The region flag comes from the stored business code, not from the business argument.
        this.isOverseaAccount = OverSeasManager.getInstance(this.mContext).isSupportChina(
                OverSeasPreferences.getInstance(this.mContext).getString("support_business_for_code", ""));
        updateNoPayVisibility(this.isOverseaAccount, this, this.supportFlag, this.supportBusiness);
    }

    @Override
    public void setPresenter(CardContract.CardPresenter cardPresenter) {
        // The presenter is created in init, so the injected one is not kept.
        LogC.info(TAG, "setPresenter start");
    }

    @Override
    public void showEmptyView(boolean isEmpty) {
        // The empty state is decided by hideWaitCardView, not here.
        LogC.info(TAG, "showChildAuthView start");
    }

    @Override
    public void showCards(List<CardViewBeanEx> list) {
        // Accounts without isTouristChina get the oversea layout. A null or empty list changes
        // nothing, so the no-card panel then appears only through entries or the timeout.
        if (!AccountComonUtil.isTouristChina(this)) {
            LogC.error(TAG, "refreshUI.not isTouristChina");
            showNotInChina();
        } else if (list == null || list.isEmpty()) {
            LogC.error(TAG, "refreshUI.showList.isEmpty()");
        } else {
            boolean hasAllData = false;
            if (this.cardPresenter instanceof CardPresenter) {
                Iterator<CardViewBeanEx> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (this.allCardTypes.contains(it.next().getOrder())) {
                        hasAllData = true;
                        break;
                    }
                }
                LogC.info(TAG, "refreshUI.isAllDataDone: " + hasAllData + " " + this.cardPresenter.isPageReady());
                // A logged-in user's list with no allCardTypes order waits until isPageReady. For
                // example, a list holding only order 5 is held back, while one containing order 10
                // shows at once.
                if (this.isLoggedIn && !hasAllData && !this.cardPresenter.isPageReady()) {
                    return;
                }
            }
            LogC.info(TAG, "refreshUI start: " + list.size());
            this.cardAdapter.setData(list);
            this.currentCards = list;
            checkChildAuthRequired();
            // hasVisibleCards follows the adapter's mViewCount, not the size of the list.
            if (this.cardAdapter.mViewCount > 0) {
                this.hasVisibleCards = true;
            } else {
                this.hasVisibleCards = false;
            }
            this.cardDataLoaded = true;
            hideWaitCardView();
            // Dividers are posted so they run after the list lays out its new children.
            postRefreshDividers();
        }
    }

    public CardContract.CardPresenter getCardPresenter() {
        return this.cardPresenter;
    }

    /**
     * Builds params only when they are missing or lack a user id, so this happens once while a
     * user id is kept. The wallet-info query goes out only if the settings manager already exists,
     * and balanceQueryPending marks it.
     */
    public final void initParamsIfLoggedIn() {
        if (!this.isLoggedIn) {
            return;
        }
        if (this.initParams == null || TextUtils.isEmpty(this.initParams.getUserId())) {
            this.initParams = InitParams.createForPackage(getApplicationContext().getPackageName());
            String userId = AccountManager.getInstance().getUserId(this);
            this.initParams.setUserId(userId);
            if (this.convinceSettingManager != null) {
                this.convinceSettingManager.getPayParams().setUserId(userId);
                this.balanceQueryPending = true;
                queryWalletInfoIfNeeded(userId);
            }
        }
    }

    public final void postRefreshDividers() {
        this.mainHandler.post(() -> updateDividers());
    }

    /**
     * There are two gates: a card result or the timeout, then visible cards, loaded entries or the
     * timeout. For example, cards loaded empty with entries still pending keeps waiting; entries
     * then arriving shows the no-card panel. The timeout alone passes both gates.
     */
    public final void hideWaitCardView() {
        LogC.info(TAG, "hideWaitCardView " + this.cardDataLoaded + " " + this.hasVisibleCards + " "
                + this.serviceCardsLoaded);
        if (!this.cardDataLoaded && !this.queryTimedOut) {
            return;
        }
        if (!this.hasVisibleCards && !this.serviceCardsLoaded && !this.queryTimedOut) {
            return;
        }
        // The pending timeout is removed once the panel is decided.
        this.mainHandler.removeMessages(MSG_QUERY_TIMEOUT);
        this.waitCardCardPackage.setVisibility(View.GONE);
        if (!this.hasVisibleCards) {
            this.noCardCardPackage.setVisibility(View.VISIBLE);
            this.hasCardCardPackage.setVisibility(View.GONE);
        } else {
            this.noCardCardPackage.setVisibility(View.GONE);
            this.hasCardSecondLayout.setVisibility(View.VISIBLE);
            this.hasCardCardPackage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forces the no-card outcome only while still waiting. queryTimedOut stays set, so a later
     * showCards with cards can still switch to the has-card panel.
     */
    public final void onQueryTimeout() {
        this.queryTimedOut = true;
        if (this.waitCardCardPackage != null && this.waitCardCardPackage.getVisibility() == View.VISIBLE) {
            LogC.error(TAG, "hideWaitCardView.Query is overTime");
            this.hasVisibleCards = false;
            hideWaitCardView();
        }
    }

    /**
     * Replays the adapter's own list through showCards, which sets the data again and redraws
     * dividers.
     */
    public final void refreshCards() {
        showCards(this.cardAdapter.mCards);
    }

    public final void queryEpCard() {
        LogC.debug(TAG, "queryEpCard is begin", false);
        // The query runs on a pool thread, and its result goes to onEpCardQueried.
        ThreadPoolFactory.execute(10010, TAG, "queryEpCard", new QuerySupportedEpCardRunnable(this,
                supportResult -> onEpCardQueried(supportResult)));
    }

    public final void queryHuaweiPaySupport() {
        LogC.debug(TAG, " queryHuaweiPaySupport", false);
        // This activity is passed both as the context and as the callback.
        NFCOpenApiImpl.querySupportHuaweiPay(this, this);
    }

    /**
     * The service region answered by the support query (MineWalletSupportViewCallBack): the
     * history row, the one row here that depends on the region, is decided again for it.
     */
    public void updateServiceRegion(String countryCode, boolean overSeasFlag) {
        LogC.info(TAG, "updateServiceRegion overSeasFlag " + overSeasFlag);
        this.isOverseaAccount = OverSeasManager.getInstance(this.mContext).isSupportChina(countryCode);
        // The null check guards calls that arrive before initView has set the row.
        if (this.historyView != null) {
            updateNoPayVisibility(this.isOverseaAccount, this, this.supportFlag, this.supportBusiness);
        }
    }

    public final void updateNoPayVisibility(boolean isChina, Context context, boolean supportPay, String business) {
        if (canShowNoPayView(isChina, context, supportPay, business)) {
            this.historyView.setVisibility(View.VISIBLE);
        } else {
            this.historyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only isChina accounts on phones that are not third-party qualify. Without NFC the row needs
     * non-pay support with its switch on; if that fails, control info is synced on a pool thread
     * and showNoPayEntrance may still reveal the row. With NFC it needs pay support and the
     * "Offline_Bank_Card" business.
     */
    public final boolean canShowNoPayView(boolean isChina, Context context, boolean supportPay, String business) {
        boolean canShow;
        if (isChina && !PhoneDeviceUtil.isThirdPartyPhone()) {
            if (!CommonUtil.isSupportNfc()) {
                QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager =
                        new QuerySupportNonPayBankCardManager(context);
                boolean isSupportNonPay = querySupportNonPayBankCardManager.isSupportNonPay();
                canShow = isSupportNonPay && querySupportNonPayBankCardManager.isSwitchOpen();
                if (!canShow) {
                    ThreadPoolFactory.execute(10010, TAG, "canShowView",
                            () -> showNoPayEntrance(querySupportNonPayBankCardManager));
                }
            } else {
                boolean isSupportOffline = SupportBusinessManager.getInstance(context)
                        .isSupportBusiness("Offline_Bank_Card", business);
                canShow = supportPay && isSupportOffline;
            }
            return canShow;
        }
        LogC.warn(TAG, "canShowView !isChina or thirdPartyPhone", false);
        return false;
    }

    /**
     * Syncs control info on the calling thread, then checks again on the UI thread. It can only
     * show the row, never hide it.
     */
    public final void showNoPayEntrance(QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager) {
        QuerySupportNonPayBankCardManager.syncControlInfo();
        LogC.debug(TAG, "has sync no pay control info", false);
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean canShow;
                if (querySupportNonPayBankCardManager.isSupportNonPay()
                        && querySupportNonPayBankCardManager.isSwitchOpen()) {
                    canShow = true;
                } else {
                    canShow = false;
                }
                if (canShow) {
                    MinimalEntranceActivity.this.historyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void querySupportPetalPayAndBalance() {
        LogC.debug(TAG, "querySupportPetalPayAndBalance start", false);
        // The result arrives asynchronously in showPetalPayBalance.
        PetalPayUtil.queryPetalPaySupportAndBalance(getApplicationContext(), (isSupport, balance) ->
                showPetalPayBalance(isSupport, balance));
        LogC.debug(TAG, "querySupportPetalPayAndBalance end", false);
    }

    public final void queryIdEidSupport(boolean needRefresh) {
        // The callback refreshes entries only when needRefresh was requested.
        SupportConditionManage.getInstance().queryIdEidCardSupport(this, () -> onIdEidSupportResult(needRefresh));
    }

    public final void onIdEidSupportResult(boolean needRefresh) {
        if (needRefresh) {
            UIUtil.runOnUiThread(() -> getNewEnterData());
        }
    }

    /**
     * needReload restarts the presenter. Otherwise resumeLoading runs only when more than 3000 ms
     * have passed since the previous call; for example, calls at 0 and 2000 ms skip the second,
     * and a call at 5500 ms resumes. The first call always resumes, since lastResumeTime starts at
     * 0.
     */
    public final void refreshOnResume(boolean needReload) {
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - this.lastResumeTime;
        this.lastResumeTime = currentTimeMillis;
        LogC.info(TAG, "onResume.inval is " + interval + " needReload " + needReload);
        if (needReload) {
            this.cardPresenter.start();
        } else if (interval > 3000L) {
            this.cardPresenter.resumeLoading();
        }
    }

    public final void showNotInChinaLayout() {
        showOverseaView(8, 0);
    }

    /**
     * Does nothing unless the one-shot flag is set. The flag is cleared before posting, so
     * repeated calls schedule a single recovery.
     */
    public final void recoverPassDelayed(boolean needReload) {
        if (this.needRecoverPass) {
            this.needRecoverPass = false;
            LogC.debug(TAG, "recoverPass", false);
            this.mainHandler.postDelayed(() -> recoverPass(needReload), 500L);
        }
    }

    public final void onResumeSetup() {
        this.isLoggedIn = AccountManager.getInstance().isLogin(this.mContext);
        LogC.info(TAG, "onResume() isLogin is " + this.isLoggedIn);
        runPermissionCheck();
        if (this.isLoggedIn && !RideCodeSupportUtil.hasCachedSwitch(this)) {
            TransportPreloadManager.getInstance().preload(BaseCommonContext.getContext());
        }
        // A panel already decided wins over the waiting one.
        if (this.noCardCardPackage.getVisibility() == View.VISIBLE || this.hasCardCardPackage.getVisibility() == View.VISIBLE) {
            this.waitCardCardPackage.setVisibility(View.GONE);
        }
        // If permissions were granted while away, the bottom tip is removed.
        if (WalletPermissionsUtil.hasGrantedPermissions() && this.bottomTipParent.getVisibility() == View.VISIBLE) {
            this.bottomTipCard.removeAllViews();
            this.bottomTipParent.setVisibility(View.GONE);
        }
        // Passes a granted result (first element 0), the value dealPermissionCallBack does not
        // warn about.
        dealPermissionCallBack(new int[]{0});
        // Re-evaluated in case results or the timeout arrived while the page was paused.
        hideWaitCardView();
    }

    public final void handlePermissionGranted() {
        dealPermissionCallBack(new int[]{0});
    }

    /**
     * Strips the #wallet/ prefix and keeps the text before the first '&'. For example,
     * "#wallet/a.b.C&x=1" gives class "a.b.C", and the class name is also reported as the event
     * id.
     */
    public final void jumpInWallet(String jumpUrl) {
        LogC.debug(TAG, "jumpInWallet", false);
        String substring = jumpUrl.substring(WALLET_JUMP_PREFIX.length());
        JumpClickBean jumpClickBean = new JumpClickBean();
        String[] split = substring.split("&", 2);
        String className = split.length > 0 ? split[0] : "";
        jumpClickBean.setClassName(className);
        new JumpClickManager().jump(this, jumpClickBean);
        MinimalEntranceReportUtil.reportEvent(className);
    }

    /**
     * A failed result is only logged, and the sequence continues. The settings refresh runs on
     * every call, while the load sequence (entries, support data, login handling, pay support)
     * runs only until presenterStarted is set.
     */
    public final void dealPermissionCallBack(int[] grantResults) {
        LogC.debug(TAG, "dealPermissionCallBack.start", false);
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != 0) {
            LogC.warn(TAG, "dealPermissionCallBack.grantResults is failed.", false);
        }
        if (this.convinceSettingManager != null) {
            this.convinceSettingManager.onPermissionGranted();
            if (!this.isLoggedIn) {
                this.convinceSettingManager.showNotLoginState();
            }
        }
        if (this.presenterStarted) {
            LogC.debug(TAG, "dealPermissionCallBack.Request permission successfully.", false);
            return;
        }
        getNewEnterData();
        SupportConditionManage.getInstance().initSupportData(this.mContext);
        dealLogin();
        queryHuaweiPaySupport();
        this.presenterStarted = true;
    }

    /**
     * Keys outside the switch, including #wallet/ URLs, count as supported, and the recharge-card
     * entry is never shown. The EP-card case starts a background query while the cached flag is
     * false, and its answer rebuilds the entries.
     */
    public final boolean isCardSupported(String jumpUrl) {
        boolean isElder = ElderModeUtil.isElderMode();
        boolean isChild = AccountComonUtil.isChildAccount();
        switch (jumpUrl) {
            case ADD_CURVE_CARD:
                return SupportBusinessManager.getInstance(this.mContext).isCurveSupported() && !isElder
                        && CurvePreBundleUtil.isCurveCardAvailable();
            case ADD_BLUE_CODE:
                return SupportConditionManage.getInstance().isSupportPrivaTra(this.mContext) && !isElder;
            case ADD_KEY:
                return SupportConditionManage.getInstance().isSupportKey(this.mContext);
            case ADD_TRAFFICCARD:
                return SupportConditionManage.getInstance().isSupportTrafficCard(this.mContext);
            case ADD_EP_CARD:
                if (!UserCenterCommonBasePreferences.getInstance(this).getBoolean("is_support_epcard_show")) {
                    queryEpCard();
                }
                return SupportConditionManage.getInstance().isSupportEpCard(this.mContext) && !isChild;
            case ADD_ONECARD:
                if (!isElder && !isChild) {
                    return isCampusSupported();
                }
                return false;
            case ADD_RECHARGE_CARD:
                return false;
            case ADD_BANKCARD:
                return SupportConditionManage.getInstance().isSupportBankCard(this);
            case ADD_RIDECODE:
                return SupportConditionManage.getInstance().isSupportRideCode(this.mContext);
            case ADD_MEMBERSHIPCARD:
                return SupportConditionManage.getInstance().isSupportMembershipCard(this.mContext) && !isElder && !isChild;
            case ADD_GIFT_CARD:
                return !AccountComonUtil.isTouristChina(this.mContext)
                        && SupportConditionManage.getInstance().isSupportGiftCard(this.mContext) && !isElder;
            case ADD_LICENSE:
                return SupportConditionManage.getInstance().isSupportLicense(this.mContext) && !isElder && !isChild;
            case ADD_COUPON:
                return CommonUtil.isSupportNfc() && isCouponSupported(isElder);
            case ADD_OTHER_ENTITY:
                return SupportConditionManage.getInstance().isSupportOtherEntity(this.mContext) && !isElder && !isChild;
            default:
                return true;
        }
    }

    /**
     * Callers must pass a non-null URL. Anything without the wallet prefix must be a cardIdMap
     * key.
     */
    public final void dispatchJumpTarget(String jumpUrl) {
        if (jumpUrl.startsWith(WALLET_JUMP_PREFIX)) {
            jumpInWallet(jumpUrl);
        } else {
            addCardByKey(jumpUrl);
        }
    }

    public final void addCardByKey(String key) {
        // The key maps to its add-card view id, and the click event is named after the key.
        AddCardOperationUtil.onAddCardClick(this, this.cardIdMap.get(key).intValue());
        MinimalEntranceReportUtil.reportEvent("event_id_uninstall_minimalActivity_" + key + "_click");
    }

    /**
     * A null or empty URL does nothing. The login path mirrors dealClick, dispatching only when
     * isTouristChina holds after login.
     */
    public final void checkLoginAndJump(final String jumpUrl) {
        if (jumpUrl == null || jumpUrl.isEmpty()) {
            return;
        }
        if (!this.isLoggedIn) {
            LoginAccountUtil.login(this.mContext, "", new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(MinimalEntranceActivity.TAG, "onLoginSuccess.jumpInWalletWithUrl");
                    MinimalEntranceActivity.this.runPermissionCheck();
                    if (AccountComonUtil.isTouristChina(MinimalEntranceActivity.this.getApplicationContext())) {
                        MinimalEntranceActivity.this.dispatchJumpTarget(jumpUrl);
                    } else {
                        MinimalEntranceActivity.this.showNotInChina();
                    }
                }

                @Override
                public void onLoginError(int errorCode) {
                    LogC.info(MinimalEntranceActivity.TAG, "onLoginError " + errorCode);
                }
            });
        } else {
            dispatchJumpTarget(jumpUrl);
        }
    }

    public final void onPassPermissionChanged(Object obj) {
        // Any notification shows the bottom tip, posted to the UI thread.
        runOnUiThread(() -> showBottomTip());
    }

    /**
     * "-99", empty or unparseable input gives "--". Anything else is parsed and then formatted by
     * MoneyUtils.
     */
    public final String formatBalance(String balance) {
        try {
            if (!TextUtils.equals(balance, "-99") && !TextUtils.isEmpty(balance)) {
                return MoneyUtils.formatMoney(MoneyUtils.parseMoney(balance));
            }
            return EMPTY_VALUE;
        } catch (NumberFormatException e) {
            LogC.debug(TAG, "paychange showBalance NumberFormatException", false);
            return EMPTY_VALUE;
        }
    }

    /**
     * Starts the wallet main activity inside this app's own package with a fixed flag set, marking
     * the start with start_from_wallet.
     */
    public final void goWalletMainActivity() {
        LogC.info(TAG, "goWalletMainActivity");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setPackage("com.huawei.wallet");
        safeIntent.addFlags(268468224);
        safeIntent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
        safeIntent.putExtra("start_from_wallet", true);
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * An empty business is ignored. A non-empty one is saved to preferences, and a change from a
     * non-empty value refetches entries. When it differs from SupportConditionManage's business or
     * pay flag, the manager is updated and onSupportBusinessChanged runs on the UI thread. The
     * root check runs on every non-empty answer.
     */
    @Override
    public void onQueryResult(String business, boolean isSupportPay, String errorCode) {
        LogC.debug(TAG, "call supportBusinessErrorCode is " + errorCode, false);
        if (TextUtils.isEmpty(business)) {
            LogC.warn(TAG, "supportBusiness is null", false);
            return;
        }
        UserCenterPreferences.getInstance(this).putString("STRING_SUPPORT_BUSINESS", business);
        if (!TextUtils.isEmpty(this.supportBusiness) && !this.supportBusiness.equals(business)) {
            LogC.info(TAG, "call.mSupportBusiness is update");
            getNewEnterData();
        }
        this.supportBusiness = business;
        if (!business.equals(SupportConditionManage.getInstance().getSupportBusiness())
                || isSupportPay != SupportConditionManage.getInstance().isSupportPay()) {
            LogC.warn(TAG, "supportBusiness is not same " + this.supportBusiness, false);
            SupportConditionManage.getInstance().setSupportPay(isSupportPay);
            SupportConditionManage.getInstance().setSupportBusiness(business);
            runOnUiThread(() -> onSupportBusinessChanged());
        }
        checkDealRoot(errorCode);
    }

    @Override
    public void onQueryResult(boolean isSupport) {
        LogC.info(TAG, "onQueryResult.isSupport " + isSupport);
        // The result is handled on the UI thread in onSupportQueryResult.
        UIUtil.runOnUiThread(() -> onSupportQueryResult(isSupport));
    }

    /**
     * Builds the settings manager if this answer arrived before init made one, then reapplies the
     * logged-out state when needed.
     */
    public final void onSupportQueryResult(boolean isSupport) {
        if (this.convinceSettingManager == null) {
            initConvinceSetting(null, this.rootView);
        }
        this.convinceSettingManager.onQueryHuaweiPaySupport(isSupport);
        this.convinceSettingManager.refreshView();
        this.isLoggedIn = AccountManager.getInstance().isLogin(this.mContext);
        if (!this.isLoggedIn) {
            this.convinceSettingManager.showNotLoginState();
        }
    }

    private boolean isActivityAlive() {
        if (isFinishing()) {
            return false;
        }
        return !isDestroyed();
    }

    /**
     * Ignored once the page is finishing or destroyed. Otherwise it re-inits support data, queries
     * pay support again, schedules pass recovery with reload (which restarts the presenter) and
     * refreshes ID/eID support.
     */
    public final void onSupportBusinessChanged() {
        if (!isActivityAlive()) {
            LogC.info(TAG, "call: canSendMessage false");
            return;
        }
        SupportConditionManage.getInstance().initSupportData(this.mContext);
        queryHuaweiPaySupport();
        this.needRecoverPass = true;
        recoverPassDelayed(true);
        initIdEidSupport();
    }

    public final void checkDealRoot(String errorCode) {
        boolean isChildModeOn = AccountPreferences.getInstance(this).getBoolean("child_mode_on", Boolean.FALSE);
        // The root-check dialog is shown when PhoneDeviceUtil.isThirdPartyPhone is false. On other
        // phones it is shown only when ProjectComonUtils.isProjectSupported(this) is true and child mode is off.
        if (!PhoneDeviceUtil.isThirdPartyPhone() || (ProjectComonUtils.isProjectSupported(this) && !isChildModeOn)) {
            // A "show_progress" code skips the root check for this answer.
            if ("show_progress".equals(errorCode)) {
                LogC.error(TAG, "checkDealRoot,supportBusinessErrorCode is ERR_CODE_SHOWPRGRESS");
                return;
            }
            // The dialog is created once and reused on each later check.
            if (this.rootCheckDialog == null) {
                this.rootCheckDialog = new MinimalRootCheckDialog(this);
            }
            this.rootCheckDialog.checkRoot();
            return;
        }
        LogC.error(TAG, "checkDealRoot,is thirdPhone");
    }

    /**
     * Only logs the outcome of the icon config load started after the license screen returns.
     */
    public static class MiniQueryFunIconConfigCallback implements QueryFunIconConfigCallback {

        private MiniQueryFunIconConfigCallback() {
        }

        @Override
        public void onSuccess(List<FunIconConfigItem> iconConfig) {
            LogC.info(MinimalEntranceActivity.TAG, "MiniQueryFunIconConfigCallback.onSuccess "
                    + ListUtils.isEmpty(iconConfig));
        }

        @Override
        public void onFail(int ec) {
            LogC.info(MinimalEntranceActivity.TAG, "MiniQueryFunIconConfigCallback.onFail " + ec);
        }
    }
}
