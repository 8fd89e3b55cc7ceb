/*
 * Builds the screen for adding new cards and passes. It shows one entry row per card category and
 * a list of cards that can still be added. onCreate reads the launch intent and decides which rows
 * are visible from support checks, then starts NotAddCardDataManager. The manager sends card
 * batches back to MainHandler as messages 1–5. These are merged in LIST_TYPES order and shown
 * after a short debounce. Later support-condition, coupon and ticket results arrive asynchronously
 * and update the rows again. The backup callback runs the wallet-info lookup and pay-password
 * check, and a successful check adds the card stored in selectedBean.
 */
package com.huawei.wallet.usercenter.main.cardpackage.addcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.cardpackage.callback.BackupPackageInterface;
import com.huawei.wallet.business.financialcommon.api.util.CurvePreBundleUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.pass.ticket.coupon.CouponsTypeManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.ridecode.QueryRideCodeSupportCallback;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.viewmanager.NotAddCardDataManager;
import com.huawei.wallet.usercenter.main.cardpackage.manager.NoNFCTipsAdapter;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.IdCardsSupportCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One object is the activity, the click listener for the entry rows, the backup callback and both
 * support-query callbacks, so all results flow back into the fields below.
 */
public class AddCardActivity extends BasePayActivity implements View.OnClickListener, BackupPackageInterface,
    QuerySupportCallBack, QueryRideCodeSupportCallback {
    public static final int REQUEST_CODE_ADD = 1001;
    /**
     * Request code for the pay-password check. onActivityResult only adds selectedBean as an
     * access card when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_VERIFY = 1006;
    /**
     * These values serve three purposes: keys of typedCardsMap, message "what" codes sent by the
     * data manager, and the case labels in dispatchMessage.
     */
    public static final int LIST_TYPE_ONE = 1;
    public static final int LIST_TYPE_TWO = 2;
    public static final int LIST_TYPE_THREE = 3;
    public static final int LIST_TYPE_FOUR = 4;
    public static final int LIST_TYPE_FIVE = 5;
    /**
     * Handler message codes live at 101 and above so they never collide with the list-type codes
     * 1–5 on the same handler.
     */
    public static final int MSG_REFRESH = 101;
    public static final int MSG_SHOW_PROGRESS = 102;
    public static final int MSG_CANCEL_PROGRESS = 103;
    /**
     * Debounce window for redrawing the card list; batches arriving within it collapse into one
     * setData call.
     */
    public static final int LIST_REFRESH_DELAY_MS = 300;
    /**
     * Used twice: as the delay before a refresh after resuming, and as the minimum gap between two
     * real refreshes in dispatchMessage.
     */
    public static final int REFRESH_DELAY_MS = 3000;

    /**
     * 用来进行精细化埋点上报的的
     */
    public static final String EVENT_ID_ADD_CARD_SOURCE = "event_id_add_card_source";
    public static final String EXTRA_JUMP_SOURCE = "extra_jump_source";
    /**
     * MSG_SHOW_PROGRESS is queued with this delay. If MSG_CANCEL_PROGRESS arrives first it removes
     * the queued message, so quick support changes show no spinner.
     */
    public static final long PROGRESS_DELAY_MS = 500L;
    public static final String TAG = "AddCardActivity";
    public static final int LIST_TYPE_ZERO_ONE = 1;
    public static final int LIST_TYPE_ZERO_TWO = 2;
    public static final int LIST_TYPE_ZERO_THREE = 3;
    public static final int LIST_TYPE_ZERO_FOUR = 4;
    public static final int LIST_TYPE_ZERO_FIVE = 5;
    /**
     * Dictionary group and key read in initIntentData; only the exact string "true" counts, and
     * "false" is the fallback.
     */
    public static final String DIC_COUPON_GROUP = "coupons";
    public static final String DIC_KEY_COUPON_CONTROL = "isSupportCouponControl";
    /**
     * The order here is the order in which card batches are concatenated into cardList.
     */
    public static final int[] LIST_TYPES =
        new int[] {LIST_TYPE_ONE, LIST_TYPE_TWO, LIST_TYPE_THREE, LIST_TYPE_FOUR, LIST_TYPE_FIVE};

    /**
     * Created in onCreate; it receives both the data manager's card batches and the progress and
     * refresh messages.
     */
    public MainHandler mainHandler;

    /**
     * Holds the latest batch per list type. initData seeds all five keys with null, so types with
     * no batch yet are skipped when cardList is rebuilt.
     */
    public HashMap<Integer, ArrayList<CardViewBeanEx>> typedCardsMap = new HashMap<Integer, ArrayList<CardViewBeanEx>>();
    public NotAddCardDataManager dataManager;
    /**
     * Replaced by a new list on every batch; refreshListView hands whatever list is current to the
     * layout.
     */
    public ArrayList<CardViewBeanEx> cardList;

    public CardPackageCommonLayout cardLayout;

    public HwTextView secTitle;

    /**
     * Keeps registerBroadcast from registering the same receiver twice and unregisterBroadcast
     * from unregistering one that is not registered.
     */
    public boolean receiverRegistered; // 广播注册标记

    public NetworkChangeReceiver networkReceiver; // 网络变化的广播接收者
    /**
     * Starts at 0, so the first MSG_REFRESH always passes the throttle check.
     */
    public long lastRefreshTime;

    public TextView membershipText;

    public TextView bankCardText;

    /**
     * Set in onDestroy; dispatchMessage drops every message once it is true.
     */
    public boolean destroyed = false;

    public long createTime = 0;

    /**
     * Remembered on an add-click so that, after the verification screen returns, onActivityResult
     * knows which card to add.
     */
    public CardViewBean selectedBean;

    /**
     * onResume skips its refresh on the first call because onCreate has already started the data
     * load.
     */
    public boolean firstResume = true;

    /**
     * Ensures the divider of only the first supported entry is hidden; hideFirstEntry clears it on
     * first use and never sets it back.
     */
    public boolean firstEntryHidden = true;

    /**
     * Launch flag; when true, initIntentData loads support conditions from cache at once and then
     * queries fresh ones in the background.
     */
    public boolean needQueryControl = false;

    /**
     * Used only for the debounced list refresh, so clearing all its callbacks cancels just that
     * work.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Read by NetworkChangeReceiver; it is set from the issuer id of the last clicked list item.
     */
    public boolean needNetworkMonitor = false;
    /**
     * Set when a pay verification had to wait for wallet info; onWalletInfoQuerySuccess consumes
     * it and clears it.
     */
    public boolean pendingPayVerify = false;

    public boolean fromMinimalActivity = false;

    /**
     * Coupon support combined with supportCouponControl; once true, updateEntranceVisibility shows
     * the coupon row without re-running isCouponsSupport.
     */
    public boolean couponSupport = false;

    /**
     * Handles taps on a card in the list. A second tap on the same view id within 1000 ms is
     * ignored, and the view tag must hold a CardViewBeanEx.
     */
    public CardPackageAdapter.OnItemClickListener itemClickListener =
        new CardPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (WalletDoubleClickUtil.isDoubleClick(view.getId(), 1000)) {
                    LogC.debug(TAG, "double click", false);
                    return;
                }
                Object object = view.getTag();
                CardViewBeanEx cardViewBeanEx = (object instanceof CardViewBeanEx) ? (CardViewBeanEx) object : null;
                if (cardViewBeanEx == null) {
                    LogC.warn(TAG, "addClick cardViewBeanEx is null", false);
                    return;
                }
                CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
                // Updated before delegating so that a connectivity broadcast arriving during the
                // card's flow already sees the right monitor flag.
                setNetworkMonitor(cardViewBean);
                AddCardOperationUtil.itemCardClick(AddCardActivity.this, cardViewBeanEx);
            }
        };

    /**
     * True for any account outside the tourist-China check; otherwise it follows the server
     * dictionary value. See initIntentData.
     */
    public boolean supportCouponControl = false;
    /**
     * Handles the add button on a list item with the same double-click and tag checks as
     * itemClickListener, but it also records the bean for the later verify result.
     */
    public CardPackageAdapter.OnAddCardClickListener addCardClickListener =
        new CardPackageAdapter.OnAddCardClickListener() {
            @Override
            public void onAddCardClick(View view, int position) {
                if (WalletDoubleClickUtil.isDoubleClick(view.getId(), 1000)) {
                    LogC.debug(TAG, "double click", false);
                    return;
                }
                Object object = view.getTag();
                CardViewBeanEx cardViewBeanEx = (object instanceof CardViewBeanEx) ? (CardViewBeanEx) object : null;
                if (cardViewBeanEx == null) {
                    LogC.warn(TAG, "addClick cardViewBeanEx is null", false);
                    return;
                }
                CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
                selectedBean = cardViewBean;
                AddCardOperationUtil.addItemCardClick(AddCardActivity.this, cardViewBeanEx, false);
            }
        };
    public CouponsTypeManager couponsManager;
    public CouponsTypeManager.CallBack couponsCallBack;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.addcardlayout);
        findViewById(R.id.add_card_parent).requestFocus();
        createTime = System.currentTimeMillis();
        showHead(R.string.bankcard_nhpp_title);
        // Must exist before initIntentData and initData, since both can start work that posts to
        // mainHandler. It is created here on the main thread, so it is bound to the main looper.
        mainHandler = new MainHandler(this);
        initIntentData();
        // Runs before any support query returns, so rows reflect cached conditions and
        // couponSupport is still false at this point.
        updateEntranceVisibility();
        cardLayout = (CardPackageCommonLayout) findViewById(R.id.not_add_layout);
        cardLayout.initAdapter();
        cardLayout.setOnItemClickListener(itemClickListener);
        cardLayout.setOnAddCardClickListener(addCardClickListener);
        secTitle = (HwTextView) findViewById(R.id.add_sec_title);
        // Accounts outside the tourist-China check get different labels on the membership row, and
        // EU countries also get a different bank card label.
        if (!AccountComonUtil.isTouristChina(mContext)) {
            membershipText = (TextView) findViewById(R.id.add_membership_text);
            membershipText.setText(R.string.ps_oversea_loyalty_card);
            if (LicenseCommonUtil.isInEuCountry()) {
                bankCardText = (TextView) findViewById(R.id.add_bank_card_text);
                bankCardText.setText(R.string.bankcard_bancomat_payment_cards);
            }
        }
        // Must come after cardLayout and secTitle are assigned, because the unsupported-feature
        // branch in initData hides both.
        initData();
        CardPackageSharedPreferences.getInstance(this).putBoolean("hasReloadBankTrafficData", true);
        registerBroadcast();
        new NoNFCTipsAdapter().init(this, getWindow().getDecorView(), "page_add_card");
    }

    private void queryRideCodeAndSupport() {
        // This activity is passed as both callback objects, so results land in
        // onQueryResult(boolean) and onQueryResult(String, boolean, String).
        RideCodeSupportUtil.getRideCodeSupport(this, false, this);
        QuerySupportCondition.getInstance(this).queryForShowViewWithOutCache(this, null);
    }

    /**
     * Seeds typedCardsMap and starts the card data load, or hides the list when the feature is
     * off. It then runs a chain of early returns: the coupon-type query only starts for
     * tourist-China, non-child accounts on a supported phone, outside elder mode, not opened from
     * the minimal activity, with shield cards enabled.
     */
    private void initData() {
        for (int i : LIST_TYPES) {
            typedCardsMap.put(i, null);
        }

        if (ProductConfigUtil.isFeatureSupported()) {
            dataManager = new NotAddCardDataManager(this, mainHandler);
            dataManager.loadData();
        } else {
            secTitle.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
        }

        if (!AccountComonUtil.isTouristChina(this)) {
            return;
        }
        if (PhoneDeviceUtil.isOtherPhone() || AccountComonUtil.isChildAccount()) {
            return;
        }
        if (ElderModeUtil.isElderModeActive() || CommonUtil.isDeviceUnsupported()) {
            return;
        }
        if (fromMinimalActivity) {
            return;
        }
        if (!ShieldCardManager.getInstance(this).isShieldCardEnabled()) {
            return;
        }
        couponsCallBack = new CouponsTypeManager.CallBack() {
            @Override
            public void onResult(boolean isSupport) {
                if (isFinishing() || isDestroyed()) {
                    LogC.info(TAG, "activity is destroy");
                    return;
                }
                // The server answer is overridden to false when the phone is not a pay phone and
                // the extended service is closed. For example, isSupport true on such a device
                // gives postAddCouponItem(false).
                boolean newIsSupport = isSupport;
                if (!PhoneDeviceUtil.isHuaweiPayPhone() &&
                    !ExtendServiceUtil.getInstance(BaseCommonContext.getContext()).isExtendServiceOpen()) {
                    newIsSupport = false;
                }
                postAddCouponItem(newIsSupport);
            }
        };
        couponsManager = new CouponsTypeManager(couponsCallBack);
        couponsManager.queryCouponTypes(AddCardActivity.this);
    }

    private void initIntentData() {
        // Extras are read through SafeIntent around the launch intent.
        Intent intent = new SafeIntent(getIntent());

        needQueryControl = intent.getBooleanExtra("isNeedQueryControl", false);
        if (needQueryControl) {
            // The cached query gives an immediate answer. loadSupportConditions then refreshes the
            // rows, and the fresh query on the thread pool may later change them through
            // onQueryResult.
            QuerySupportCondition.getInstance(this).queryForShowViewFromCache(this);
            loadSupportConditions();
            //查询支持列表
            ThreadPoolFactory.executeByType(10010, TAG, "queryForShowViewWithOutCache",
                new Runnable() {
                    @Override
                    public void run() {
                        queryRideCodeAndSupport();
                    }
                });
        }
        fromMinimalActivity = intent.getBooleanExtra("isFromMinimalActivity", false);
        LogC.info(TAG, "isFromMinimalActivity: " + fromMinimalActivity);
        // Example: a tourist-China account whose dictionary value is "false" gets false. Any other
        // account gets true, whatever the dictionary says.
        supportCouponControl =
            !AccountComonUtil.isTouristChina(mContext)
                || TextUtils.equals(
                    GetDicUtil.getDicDataOrDefault(DIC_COUPON_GROUP, DIC_KEY_COUPON_CONTROL, "false"), "true");
        LogC.info(TAG, "isSupportCouponControl: " + supportCouponControl);
        String jumpSource = intent.getStringExtra(EXTRA_JUMP_SOURCE);
        // A missing source is reported as "other".
        reportJumpSource(jumpSource);
    }

    /**
     * Prepares pay-password verification on the UI thread. If no usable init params exist, they
     * are rebuilt from the current account. If wallet info is not cached, it queries the info with
     * a spinner and marks the verification pending. The success callback then finishes it and the
     * failure callback only hides the spinner.
     */
    @Override
    public void onBackupStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInitParams == null || mInitParams.getUserId() == null) {
                    mInitParams = InitParams.createForPackage(getApplicationContext().getPackageName());
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
                    mInitParams.setUserId(accountInfo.getUserId());
                }
                String walletId = mInitParams.getUserId();
                if (WalletInfoManager.getInstance().getWalletInfo(walletId) == null) {
                    LogC.debug(TAG, "walletInfo is null", false);
                    pendingPayVerify = true;
                    if (!isShowingProgress()) {
                        showProgress(getString(R.string.nfc_loading));
                    }
                    queryWalletInfo(walletId, 16384);
                } else {
                    verifyPayPassword(walletId);
                }
            }
        });
    }

    @Override
    public void onDataLoaded(List<CardViewBeanEx> cardInfoList) {
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * Two result paths. A verification with RESULT_OK adds selectedBean as an access card. Request
     * code 7234 closes any open SwipeActivity and starts a new one with a jump source and a fixed
     * target card AID.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        if (REQUEST_CODE_VERIFY == requestCode && Activity.RESULT_OK == resultCode) {
            AddCardOperationUtil.addAccessCard(this, selectedBean, false);
        } else if (requestCode == 7234) {
            // 关闭已打开的SwipeActivity
            closeSwipeActivity();
            // 重新打开SwipeActivity并定位到健康码对应的卡片
            SafeIntent nfcIntent = new SafeIntent(new Intent());
            nfcIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            nfcIntent.putExtra("jump_src", "healthCode");
            nfcIntent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
            SafeStartActivityUtil.safeStartActivity(mContext, nfcIntent);
        }
    }

    /**
     * Every click is passed to the instrumentation on both paths, including clicks rejected as too
     * rapid, so the analytics record stays complete.
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (!CtidUtil.isNotRapidClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        AddCardOperationUtil.onAddCardClick(this, view.getId());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only the card list needs rebuilding for the new configuration; the entry rows are left as
     * they are.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.debug(TAG, "onConfigurationChanged", false);
        if (cardLayout != null) {
            cardLayout.refreshOnConfigChange();
        }
    }

    /**
     * Refreshes support conditions and then re-saves the ID/eID support state off the main thread.
     * When the preference flag is still false, the rows and card data are reloaded afterwards.
     * When it is already true, only the progress is cancelled.
     */
    public final void loadSupportConditions() {
        SupportConditionManage.getInstance().refreshSupportConditions(mContext);
        if (CardPackageSharedPreferences.getInstance(this).getBoolean("cardPackageIdEidCardsSupport", false)) {
            postDealIdEidSupport(false);
        } else {
            postDealIdEidSupport(true);
        }
    }

    /**
     * Moves dealIdEidSupport to the thread pool.
     */
    public final void postDealIdEidSupport(final boolean isRefreshView) {
        ThreadPoolFactory.executeByType(10010, TAG, "dealIdEidSupport",
            new Runnable() {
                @Override
                public void run() {
                    dealIdEidSupport(isRefreshView);
                }
            });
    }

    /**
     * The callback always cancels the progress, which also drops a still-queued show message. The
     * view refresh is posted to mainHandler so updateEntranceVisibility and loadData run on the
     * main thread whichever thread invokes the callback.
     */
    public final void dealIdEidSupport(final boolean isRefreshView) {
        SupportConditionManage.getInstance()
            .saveEidCardsSupport(
                this,
                new IdCardsSupportCallBack() {
                    @Override
                    public void onSupportResult() {
                        mainHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
                        LogC.debug(TAG, "dealIdEidSupport isRefreshView " + isRefreshView, false);
                        if (isRefreshView) {
                            mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        LogC.debug(TAG, "dealIdEidSupport setClickOrIsVisable", false);
                                        updateEntranceVisibility();
                                        if (dataManager != null) {
                                            dataManager.loadData();
                                        }
                                    }
                                });
                        }
                    }
                });
    }

    /**
     * Handles the fresh support-business answer. An empty answer only cancels progress. Otherwise
     * the value is stored, and if both the business string and the VEDK flag match the current
     * values nothing else happens. On a change, a delayed spinner is queued, the values are
     * updated, and loadSupportConditions is posted. Its chain ends by cancelling that spinner.
     */
    @Override
    public void onQueryResult(String supportBusiness, boolean hasActiveVEDK, String errorCode) {
        LogC.debug(TAG, "call supportBusinessErrorCode is " + errorCode, false);
        if (TextUtils.isEmpty(supportBusiness)) {
            LogC.warn(TAG, "supportBusiness is null", false);
            cancelProgress();
            return;
        }
        UserCenterPreferences.getInstance(this).putString("STRING_SUPPORT_BUSINESS", supportBusiness);
        boolean isSameBusiness = supportBusiness.equals(SupportConditionManage.getInstance().getSupportBusiness())
            && hasActiveVEDK == SupportConditionManage.getInstance().hasActiveVedk();
        if (isSameBusiness) {
            return;
        }
        LogC.debug(TAG, "supportBusiness is not same", false);
        mainHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, PROGRESS_DELAY_MS);
        SupportConditionManage.getInstance().setHasActiveVedk(hasActiveVEDK);
        SupportConditionManage.getInstance().setSupportBusiness(supportBusiness);
        mainHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    loadSupportConditions();
                }
            });
    }

    /**
     * Tourist-China accounts need every listed condition, and are then forced to false when the
     * extended service is closed and isDeviceUnsupported returns false. Other accounts need
     * isChina2 or a non-child account, and elder mode off.
     */
    public final boolean isCouponsSupport(boolean isElderModeActive) {
        boolean isCouponsSupport;
        if (AccountComonUtil.isTouristChina(mContext)) {
            isCouponsSupport =
                (!PhoneDeviceUtil.isOtherPhone())
                    && SupportConditionManage.getInstance().isCouponSupport(mContext)
                    && !isElderModeActive
                    && !AccountComonUtil.isChildAccount()
                    && CommonUtil.isDeviceUnsupported()
                    && isTicketSupport();
            if (!ExtendServiceUtil.getInstance(mContext).isExtendServiceOpen() && !CommonUtil.isDeviceUnsupported()) {
                isCouponsSupport = false;
            }
        } else {
            boolean isNonChinaCardServiceSupport =
                AccountComonUtil.isChina2() || !AccountComonUtil.isChildAccount();
            isCouponsSupport =
                !AccountComonUtil.isTouristChina(mContext)
                    && isNonChinaCardServiceSupport
                    && !isElderModeActive;
        }
        LogC.info(TAG, "getCouponsSupport support:" + isCouponsSupport);
        return isCouponsSupport;
    }

    /**
     * Campus support needs the support condition to be true and no stored pass of either campus
     * pass type.
     */
    public final boolean isCampusSupport() {
        List listNewcapec =
            PassOperateManager.getInstance(mContext).queryPassMainTableByPassType("hwpass.Newcapec");
        List listSynjones =
            PassOperateManager.getInstance(mContext).queryPassMainTableByPassType("hwpass.Synjones");
        LogC.debug(
            TAG,
            "getCampusSupport listNewcapec is "
                + ListUtils.isEmpty(listNewcapec)
                + "listNewcapec is "
                + ListUtils.isEmpty(listSynjones),
            false);
        return SupportConditionManage.getInstance().isCampusCardSupport(mContext)
            && ListUtils.isEmpty(listNewcapec)
            && ListUtils.isEmpty(listSynjones);
    }

    /**
     * Coupon and shield-card results can arrive off the main thread, so the view change is moved
     * onto the UI thread.
     */
    public final void postAddCouponItem(final boolean isSupport) {
        UIUtil.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    setAddCouponItem(isSupport);
                }
            });
    }

    /**
     * Example: isSupport true with supportCouponControl false leaves couponSupport false and hides
     * the coupon row.
     */
    public final void setAddCouponItem(boolean isSupport) {
        couponSupport = isSupport && supportCouponControl;
        LogC.debug(
            TAG, "setAddCouponItem isSupport:" + isSupport + ", isSupportCouponControl " + supportCouponControl,
            false);
        View addOneCard = findViewById(R.id.add_coupon);
        setEntryVisibility(addOneCard, couponSupport);
        hideFirstEntry(couponSupport, R.id.add_coupon);
    }

    /**
     * Only the stored flag changes here. The ride-code row shows the new value the next time
     * updateEntranceVisibility runs.
     */
    @Override
    public void onQueryResult(boolean isSupport) {
        LogC.info(TAG, "queryRideCodeSupportCallback: " + isSupport);
        SupportConditionManage.getInstance().setRideCodeSupport(isSupport);
    }

    public final void reportJumpSource(String jumpSource) {
        String source = jumpSource;
        if (TextUtils.isEmpty(jumpSource)) {
            source = "other";
        }
        LinkedHashMap<String, String> optionalMaps = new LinkedHashMap<>();
        optionalMaps.put("jumpSource", source);
        // The same parameters go to two reporting calls, the report builder and the operation
        // event for VOC.
        ReportUtil.newBuilder(EVENT_ID_ADD_CARD_SOURCE).report().setContext(this).setParams(optionalMaps).commit();
        WalletHiAnalytics.reportOperationEventForVoc(0, EVENT_ID_ADD_CARD_SOURCE, optionalMaps);
    }

    /**
     * After the first resume, a card refresh is queued after REFRESH_DELAY_MS and the campus row
     * is re-checked, since passes may have changed while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }

        mainHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
        refreshCampusLayoutLine();
    }

    /**
     * Sets destroyed and clears both handlers before releasing the data manager, so any queued
     * batch, refresh or list redraw is dropped and never reaches released views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        long stayTime = System.currentTimeMillis() - createTime;
        CardPackageReportUtils.reportActivityStayTime(mContext, TAG, String.valueOf(stayTime));
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        if (dataManager != null) {
            dataManager.release();
        }
        unregisterBroadcast();
        itemClickListener = null;
        addCardClickListener = null;
        if (couponsCallBack != null) {
            couponsCallBack = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a queued refresh from running while the screen is not visible; the next onResume
        // queues a new one.
        mainHandler.removeMessages(MSG_REFRESH);
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        super.onWalletInfoQueryFail(errorCode);
        LogC.error(TAG, "onWalletInfoQueryFail, errorCode = " + errorCode);
        if (isShowingProgress()) {
            cancelProgress();
        }
    }

    /**
     * Finishes a verification deferred by onBackupStarted once the wallet info is available.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogC.info(TAG, "onWalletInfoQuerySuccess");
        if (isShowingProgress()) {
            cancelProgress();
        }
        if (pendingPayVerify) {
            pendingPayVerify = false;
            verifyPayPassword(mInitParams.getUserId());
        }
    }

    /**
     * Reads the cached shield-card state. When nothing is cached it starts an async query and
     * returns false for now. The async result later goes straight to onShieldCardResult, which
     * sets the coupon row.
     */
    public final boolean isTicketSupport() {
        UserCenterPreferences greendaoShardPref = UserCenterPreferences.getInstance(mContext);
        String supportState = greendaoShardPref.getString("is_shield_card_by_rom_and_version", "");
        LogC.debug(TAG, "isTicketSupportSp tickets shield card isSupport " + supportState, false);
        if (TextUtils.isEmpty(supportState)) {
            ShieldCardManager.getInstance(mContext).queryShieldCardAsync(result -> onShieldCardResult(result));
            return false;
        }
        return TextUtils.equals(supportState, "true");
    }

    /**
     * Ignores results that arrive after the activity is finishing or destroyed.
     */
    public final void onShieldCardResult(boolean issuccess) {
        if (isFinishing() || isDestroyed()) {
            LogC.info(TAG, "activity is destroy");
            return;
        }
        postAddCouponItem(issuccess);
    }

    /**
     * The receiver instance is kept and reused. The flag is set just before registering, so a
     * second call is a no-op.
     */
    public final void registerBroadcast() {
        LogC.debug(TAG, "registerBroadcast enter", false);
        if (!receiverRegistered) {
            // 广播接收器,当wifi切换至移动网络或移动网络切换至wifi时,进入onReceive方法
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

            if (networkReceiver == null) {
                networkReceiver = new NetworkChangeReceiver();
            }
            receiverRegistered = true;
            this.registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * Clears the receiver reference so a later registerBroadcast builds a new one.
     */
    public final void unregisterBroadcast() {
        LogC.debug(TAG, "unRegisterBroadcast enter", false);
        if (networkReceiver != null && receiverRegistered) {
            this.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
            networkReceiver = null;
        }
    }

    // Backup load failures reach onDataFailed, which ends here.
    @Override
    public void onDataFailed(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
    }

    public void onError(int errorCode, String errorMessage) {
    }

    /**
     * Monitoring is on only for the issuer ids "key_car" and "key_stdcar". A null bean keeps the
     * previous value.
     */
    public final void setNetworkMonitor(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return;
        }
        LogC.info(TAG, "setNetworkMonitor: " + "issuerid=" + cardViewBean.getIssuerId());
        needNetworkMonitor = TextUtils.equals(cardViewBean.getIssuerId(), "key_car")
            || TextUtils.equals(cardViewBean.getIssuerId(), "key_stdcar");
    }

    /**
     * Removing all pending callbacks first means batches arriving at 0, 100 and 200 ms produce a
     * single setData call at about 500 ms.
     */
    public final void scheduleListRefresh() {
        LogC.debug(TAG, "setListViewData...", false);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(this::refreshListView, LIST_REFRESH_DELAY_MS);
    }

    /**
     * Reads cardList when the delayed task runs, so the redraw shows the latest merged list.
     */
    public final void refreshListView() {
        LogC.debug(TAG, "setListViewData refresh", false);
        cardLayout.setData(cardList);
    }

    /**
     * Only card type 11 backed by a TrafficCardListItem is touched. An empty remark marks it as a
     * cloud card and any remark clears the flag.
     */
    public final void setTrafficCloudFlag(CardViewBeanEx cardViewBeanEx) {
        CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
        if (cardViewBean != null
            && 11 == cardViewBean.getCardType()
            && cardViewBean.getOrgData() instanceof TrafficCardListItem) {
            if (TextUtils.isEmpty(((TrafficCardListItem) cardViewBean.getOrgData()).getRemark())) {
                cardViewBean.setTrafficCloudCard(true);
            } else {
                cardViewBean.setTrafficCloudCard(false);
            }
        }
    }

    /**
     * The divider for an entry id comes from AddCardOperationUtil.ADD_ID_TO_DIVIDER_ID. Only the
     * first supported entry that reaches this method gets its divider hidden.
     */
    public final void hideFirstEntry(boolean isSupport, int id) {
        if (isSupport && firstEntryHidden) {
            firstEntryHidden = false;
            findViewById(AddCardOperationUtil.ADD_ID_TO_DIVIDER_ID.get(id)).setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same campus rule as updateEntranceVisibility to the one-card row, without the
     * elder-mode height changes of setEntryVisibility.
     */
    public final void refreshCampusLayoutLine() {
        LogC.debug(TAG, "refreshCampusLayoutLine start", false);
        boolean isElderModeActive = ElderModeUtil.isElderModeActive();
        boolean isChildAccount = AccountComonUtil.isChildAccount();
        View sepratorTwo = findViewById(R.id.add_onecard);
        if (isElderModeActive || isChildAccount || !isCampusSupport()) {
            sepratorTwo.setVisibility(View.GONE);
        } else {
            sepratorTwo.setVisibility(View.VISIBLE);
        }
        LogC.debug(TAG, "refreshCampusLayoutLine end", false);
    }

    /**
     * With a pay password set, the verify dialog is shown. Otherwise the user is sent to set one,
     * using request code 311.
     */
    public final void verifyPayPassword(String walletId) {
        if (SecureUtil.hasPayPassSetted(walletId)) {
            showVerifyPayPass(walletId, "", true, true, 0);
        } else {
            SecureUtil.jumpToGuideSetPwdForResult(
                AddCardActivity.this, walletId, mInitParams, 311);
        }
    }

    /**
     * For each id in AddCardOperationUtil.ADD_BUTTON_IDS, attaches this activity as click listener
     * and computes support from the matching rule. An id with no rule ends the whole loop, so
     * later ids keep their previous visibility and listeners.
     */
    public final void updateEntranceVisibility() {
        boolean isElderModeActive = ElderModeUtil.isElderModeActive();
        boolean isChildAccount = AccountComonUtil.isChildAccount();
        for (int viewId : AddCardOperationUtil.ADD_BUTTON_IDS) {
            View view = findViewById(viewId);
            view.setOnClickListener(this);
            boolean isSupport;
            if (viewId == R.id.add_bankcard) {
                isSupport = SupportConditionManage.getInstance().isBankCardSupport(mContext);
            } else if (viewId == R.id.add_blue_code) {
                isSupport = SupportConditionManage.getInstance().isPrivaTraSupport(mContext) && !isElderModeActive;
            } else if (viewId == R.id.add_curve_card) {
                isSupport = SupportBusinessManager.getInstance(mContext).isCurveSupported()
                    && !isElderModeActive
                    && CurvePreBundleUtil.isCurveCardAvailable();
            } else if (viewId == R.id.add_trafficcard) {
                isSupport = SupportConditionManage.getInstance().isTrafficCardSupport(mContext);
            } else if (viewId == R.id.add_key) {
                isSupport = SupportConditionManage.getInstance().isKeySupport(mContext);
            } else if (viewId == R.id.add_license) {
                isSupport = SupportConditionManage.getInstance().isLicenseSupport(mContext)
                    && !isElderModeActive
                    && !isChildAccount
                    && !fromMinimalActivity;
            } else if (viewId == R.id.add_membershipcard) {
                isSupport = SupportConditionManage.getInstance().isMembershipCardSupport(mContext)
                    && !isElderModeActive && !isChildAccount;
            } else if (viewId == R.id.add_onecard) {
                isSupport = !isElderModeActive && !isChildAccount && isCampusSupport();
                LogC.debug(TAG, " isShowOneCardEntrance = " + isSupport, false);
            } else if (viewId == R.id.add_gift_card) {
                isSupport = !AccountComonUtil.isTouristChina(mContext)
                    && SupportConditionManage.getInstance().isGiftCardSupport(mContext)
                    && !isElderModeActive;
            } else if (viewId == R.id.add_coupon) {
                // && binds tighter than ||. With control on, the row shows when couponSupport is
                // already true; otherwise isCouponsSupport must be true and the activity must not
                // come from the minimal activity. With control off it is always hidden.
                if (!supportCouponControl || !couponSupport && (!isCouponsSupport(isElderModeActive)
                    || fromMinimalActivity)) {
                    isSupport = false;
                } else {
                    isSupport = true;
                }
            } else if (viewId == R.id.add_ridecode) {
                isSupport = SupportConditionManage.getInstance().isRideCodeSupport(mContext);
            } else if (viewId == R.id.add_Other_entity) {
                isSupport =
                    SupportConditionManage.getInstance().isOtherEntitySupport(mContext)
                        && !isElderModeActive && !isChildAccount;
            } else if (viewId == R.id.add_recharge_card) {
                isSupport = false;
            } else if (viewId == R.id.add_ep_card) {
                isSupport = SupportConditionManage.getInstance().isEpCardSupport(mContext) && !isChildAccount;
            }   else if (viewId == R.id.add_medicare_card) {
                isSupport = !AccountComonUtil.isAbroadChinaService()
                    &&  SupportConditionManage.getInstance().isMedicareCardSupport(mContext);
            } else {
                LogC.info(TAG, "add card invalid");
                return;
            }
            setEntryVisibility(view, isSupport);
            hideFirstEntry(isSupport, viewId);
        }
    }

    /**
     * True only when the card's data is a UniCardInfo whose AID contains the fixed AID string.
     * handleCardListMessage leaves such cards out of the list.
     */
    public final boolean isStdCar(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx == null
            || cardViewBeanEx.getCardViewBean() == null
            || !(cardViewBeanEx.getCardViewBean().getOrgData() instanceof UniCardInfo)) {
            return false;
        }
        UniCardInfo cardInfo = (UniCardInfo) cardViewBeanEx.getCardViewBean().getOrgData();
        if (cardInfo == null) {
            LogC.warn(TAG, "isStdCar cardInfo == null", false);
            return false;
        }
        String aid = cardInfo.getAid();
        return !TextUtils.isEmpty(aid) && aid.contains("A00000086849434345444B7631");
    }

    /**
     * In extreme elder mode, a shown row switches to wrap_content height with an 86 dp minimum.
     * The Other entity row also toggles its separate title view.
     */
    public final void setEntryVisibility(View entry, boolean isSupport) {
        if (isSupport) {
            entry.setVisibility(View.VISIBLE);
            if (ElderModeUtil.isExtremeElderMode()) {
                ViewGroup.LayoutParams params = entry.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                entry.setLayoutParams(params);
                entry.setMinimumHeight(UiUtil.dpToPx(this, 86.0F));
            }
        } else {
            entry.setVisibility(View.GONE);
        }
        if (entry.getId() == R.id.add_Other_entity) {
            View otherEntityTitle = findViewById(R.id.tv_other_entity_title);
            otherEntityTitle.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the batch under its type, then rebuilds cardList over all five types in order. Type 3
     * is skipped unless isChina2 holds, and std-car cards are dropped. Example: type 1 with two
     * cards, one of them a std-car, plus type 3 with one card outside China gives a one-item list.
     */
    public final void handleCardListMessage(Message msg) {
        if (msg.obj == null || !(msg.obj instanceof ArrayList<?>)) {
            return;
        }

        int type = msg.what;
        @SuppressWarnings("unchecked")
        ArrayList<CardViewBeanEx> cards = (ArrayList<CardViewBeanEx>) msg.obj;
        typedCardsMap.put(type, cards);

        cardList = new ArrayList<CardViewBeanEx>();

        for (int entry : LIST_TYPES) {
            ArrayList<CardViewBeanEx> cardViewBeans = typedCardsMap.get(entry);
            if (cardViewBeans == null || cardViewBeans.size() == 0) {
                continue;
            }
            for (CardViewBeanEx cv : cardViewBeans) {
                if (!AccountComonUtil.isChina2() && entry == LIST_TYPE_THREE) {
                    continue;
                }
                setTrafficCloudFlag(cv);
                if (!isStdCar(cv)) {
                    cardList.add(cv);
                }
            }
        }

        // 列表有数据时显示标题和列表，无数据时隐藏
        if (cardList.size() == 0) {
            secTitle.setVisibility(View.GONE);
            cardLayout.setVisibility(View.GONE);
        } else {
            secTitle.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.VISIBLE);
        }

        scheduleListRefresh();
    }

    /**
     * Finishes only the first SwipeActivity found in the tracked activity list.
     */
    public final void closeSwipeActivity() {
        List<Activity> actList = WalletActivityManager.getActivityList();
        // 在ActivityManager中没有找到Activity
        if (ListUtils.isEmpty(actList)) {
            LogC.info(TAG, "mStackActList is null");
            return;
        }
        // 遍历查找SwipeActivity
        for (int index = 0; index < actList.size(); index++) {
            Activity tempAct = actList.get(index);
            if (tempAct instanceof SwipeActivity) {
                LogC.info(TAG, "SwipeActivity is finish");
                tempAct.finish();
                break;
            }
        }
    }

    /**
     * Example of the throttle: a real refresh at t=10000 ms sets lastRefreshTime. A message at
     * 12000 ms is within 3000 ms, so it is requeued for about 15000 ms. That run is 5000 ms later
     * and proceeds. lastRefreshTime only moves when dataManager exists.
     */
    public void dispatchMessage(Message msg) {
        if (destroyed) {
            return;
        }
        switch (msg.what) {
            case MSG_REFRESH:
                LogC.info(TAG, "refesh msg enter");
                // Drops any duplicate queued refresh so only one follow-up remains.
                mainHandler.removeMessages(MSG_REFRESH);
                long now = System.currentTimeMillis();
                if (now - lastRefreshTime <= REFRESH_DELAY_MS) {
                    LogC.info(TAG, "refesh too frequently");
                    mainHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
                    break;
                }
                if (dataManager != null) {
                    LogC.info(TAG, "refesh real start");
                    dataManager.refreshData();
                    lastRefreshTime = now;
                }
                break;
            case MSG_SHOW_PROGRESS:
                showProgress(getResources().getString(R.string.mine_loading));
                break;
            case MSG_CANCEL_PROGRESS:
                // Removes a spinner request that has not shown yet before hiding any visible one.
                mainHandler.removeMessages(MSG_SHOW_PROGRESS);
                cancelProgress();
                break;
            case LIST_TYPE_ONE:
            case LIST_TYPE_TWO:
            case LIST_TYPE_THREE:
            case LIST_TYPE_FOUR:
            case LIST_TYPE_FIVE:
                // Card batches can arrive while finishing, before destroyed is set; they are
                // dropped so views are not updated.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                handleCardListMessage(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive. When it
     * is gone, messages are only logged.
     */
    public static class MainHandler extends Handler {
        public WeakReference<AddCardActivity> activityRef;

        public MainHandler(AddCardActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                activityRef.get().dispatchMessage(msg);
            } else {
                LogC.warn(TAG, "MainHandler mActivity is null", false);
            }
        }
    }

    /**
     * Shows a no-network toast when connectivity drops, but only while needNetworkMonitor is set
     * by a car-key card click. The toast call passes 1 as its duration argument.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.debug(TAG, "NetworkChangeReceiver onReceive isNeedNetworkMonitor" + needNetworkMonitor, false);
            if (mContext != null && !NetworkUtil.isNetworkConnected(mContext) && needNetworkMonitor) {
                ToastManager.showToastWithDuration(mContext, R.string.no_network, 1);
            }
        }
    }
}
