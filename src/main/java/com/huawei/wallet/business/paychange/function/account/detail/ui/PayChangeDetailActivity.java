/*
 * Runs the home screen of a balance account: it shows account info, a product grid, ads, scrolling
 * notices and a status banner, and it routes menu, banner and dialog clicks to other screens.
 * Account fields start from the PayChangeAccountManage singleton in onResume and are then
 * overwritten by main-page query results, which arrive in refreshMainData on success and in
 * showMainData on failure. Results are posted as LocalHandler messages (10006, 624, 531) to
 * dispatchMessage, which updates the upgrade menu item, the banner freeze state and the award
 * dialog. First entry is gated by the "paychange_first_enter" preference, and pendingVerifyAction
 * records which action is waiting for the pay-password result. The banner is drawn by
 * updateDetailState, which stores bannerType for later click routing unless bannerFrozen keeps a
 * stop-service notice on screen.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.token.ui.FinancialAuthActivity;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.homepage.Category;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.PromotionItem;
import com.huawei.wallet.business.paychange.base.presenter.MainpageInfoPresenter;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupMonitor;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupWindow;
import com.huawei.wallet.business.paychange.base.util.popup.PopupBackChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.base.view.PaychangeBaseContract;
import com.huawei.wallet.business.paychange.base.view.noticeview.AutoScrollNoticeView;
import com.huawei.wallet.business.paychange.base.view.noticeview.NoticeBean;
import com.huawei.wallet.business.paychange.function.account.benefit.PayChangeBenefitUtil;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardListActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PayChangeCardPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeDetailPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeDetailPresenterInterface;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.PaychangeFaqPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.HomePageManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.maininfo.MainInfoManager;
import com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products.ProductListManager;
import com.huawei.wallet.business.paychange.function.account.detail.util.NoticeServiceUtil;
import com.huawei.wallet.business.paychange.function.account.unfreeze.view.UnfreezeAccountActivity;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityAwardDialog;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityAwardManager;
import com.huawei.wallet.business.paychange.function.ad.AdPayChangeManager;
import com.huawei.wallet.business.paychange.function.ad.IAdCallBack;
import com.huawei.wallet.business.paychange.function.card.AddHuaweiPayCardUtil;
import com.huawei.wallet.business.paychange.function.loan.common.LoanCacheManager;
import com.huawei.wallet.business.paychange.function.loan.loansign.view.LoanSignIntroduceActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentNavActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.WithdrawActivity;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.ui.CoinConfirmDetailActivity;
import com.huawei.wallet.business.paychange.function.transfer.view.TransferMessageViewInterface;
import com.huawei.wallet.business.paychange.function.util.PayChangeMessageEvent;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.popupwindow.CommonPopupWindow;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.response.VersionInfo;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdListRefreshRunnable;
import unnamed.NfcCleaningProgressRunnable;
import unnamed.PaychangeWebUrlSource;

/**
 * 首页 [含特殊状态显示<br>
 *
 * */
public class PayChangeDetailActivity extends BaseMvpActivity implements PaychangeBaseContract.IMaininfoView,
        PayChangeAddCardViewInterface, PaychangeDetailViewInterface, TransferMessageViewInterface, View.OnClickListener,
        PaychangePopupMonitor, PopupBackChange, HomeMenuView.HomeMenuItemClickListener, IAdCallBack,
        CommonPopupWindow.CommonPopupWinCallBack {
    /**
     * Request code for the deposit product screen; a result of 256 under this code opens the
     * account upgrade flow in onActivityResult.
     */
    public static final int ACTIVITY_DEPOSIT_PRODUCT_REQUEST = 530;
    private static final String PREFIX_TAG = "PayChangeDetailActivity";
    /**
     * Request code used by jumpToUpgrade; a result of 3009 under it posts message 10006 so the
     * menu, banner and award dialog are refreshed.
     */
    private static final int REQUEST_CODE_TO_ACCOUNT_UPGRADE = 529;
    /**
     * Created during field initialisation, so the handler binds to the Looper of the thread that
     * builds the activity; every message it receives ends up in dispatchMessage, and the weak
     * reference lets messages arriving after the activity is collected be dropped.
     */
    private final LocalHandler handler = new LocalHandler(this);
    private MainpageInfoPresenter mainpagePresenter;
    private PaychangeDetailPresenterInterface detailPresenter;
    private PopupMenu overflowMenu;
    private HomeMenuView homeMenuView;

    private LinearLayout functionLayout;
    private LinearLayout upgradeLayout;
    private ImageView functionImg;
    private TextView functionText;
    private ImageView functionCloseBtn;
    private AutoScrollNoticeView noticeView;

    private String bankId;
    private String accountName;
    private String mobileNo;
    private String accountNo;
    /**
     * Status and type stay plain strings and are only compared with literals; isAccountUpgradable
     * needs status "0" or "1" with type "3", and type "3" also blocks handleCardClick.
     */
    private String accountStatus = "0";
    private String accountType = "0";
    /**
     * Counts authentication retries triggered by error codes 1016130/1016132 in showMainData;
     * refreshMainData replaces it with a fresh zero counter, and onRestart only re-queries when
     * the count is 0 or above 3.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private String udid;
    /**
     * Last status passed to updateDetailState; handleBannerClick treats -11 as offline, -2 as a
     * failed query and 6 as the upgrade prompt, and sends every other value to
     * handleBannerStatusClick.
     */
    private int bannerType;
    /**
     * Both flags are reloaded from preferences in refreshMainData; the loan product tile is
     * refreshed on its own only when loans are supported and not yet signed.
     */
    private boolean supportLoan = false;
    private boolean loanSigned = false;

    /**
     * Dialog ids passed to showDialogTip and matched again in onAlertDialogPositiveClick: 7 opens
     * loan signing and 6 opens the upgrade flow.
     */
    public static final int REFUSE_DIALOG_TIPS = 7;
    public static final int UPGRADE_DIALOG_TIPS = 6;
    /**
     * Created lazily by addNotice; as long as entries only arrive through addNotice, each notice
     * type appears at most once, because a matching type gets its title updated instead of a
     * second entry being added.
     */
    private List<NoticeBean> noticeBeans;
    private String sourceType;
    /**
     * Action waiting for pay-password verification: 0 for none, otherwise one of the
     * PAY_PASSWORD_ACTION_* values; onPayPassVerifySuccess reads it and resets it to 0.
     */
    private int pendingVerifyAction = 0;
    private String businessType;

    /**
     * Values stored in pendingVerifyAction: add card is set by showLoading, rebind by showCardInfo
     * and first enter by checkFirstEnter.
     */
    private static final int PAY_PASSWORD_ACTION_ADD_CARD = 2;
    private static final int PAY_PASSWORD_ACTION_REBIND_CARD = 3;
    private static final int PAY_PASSWORD_ACTION_FIRST_ENTER = 4;
    private LinearLayout mainInfoLayout;
    private MainInfoManager mainInfoManager;
    private ProductListManager productListManager;
    private HomePageManager homePageManager;
    private GridView productGrid;
    private PayChangeCardPresenter cardPresenter;
    /**
     * Card handed over by showCardInfo and kept until password verification succeeds, when it is
     * passed to reBindCard.
     */
    private BaseCardInfo retryCardInfo;
    private PaychangePopupWindow popupWindow;

    /**
     * 弹窗类型：1-绑卡提示
     */
    private int popupType = 1;

    private AdPayChangeManager adManager;
    private List<PromotionItem> bestList;
    private List<PromotionItem> likeList;
    private ActivityAwardManager awardManager;
    private ActivityAwardDialog awardDialog;
    /**
     * Set by message 624 so updateDetailState stops redrawing the banner and the stop-service
     * notice stays visible; message 531 clears it again.
     */
    private boolean bannerFrozen = false;

    /**
     * On recreation the award dialog fragment is found again by its "awardDialog" tag, so
     * showAwardDialog sees a non-null field and does not add a second copy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.info(PREFIX_TAG, "onCreate:", false);
        if (savedInstanceState != null) {
            awardDialog = (ActivityAwardDialog) getSupportFragmentManager().findFragmentByTag("awardDialog");
        }
    }

    /**
     * Reuses an existing presenter so a repeated call registers the same instance rather than a
     * new one.
     */
    @Override
    public void addPresenters() {
        if (mainpagePresenter == null) {
            mainpagePresenter = new MainpageInfoPresenter();
        }
        addPresenter(mainpagePresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_change_detail;
    }

    /**
     * Reads the launch extras before building views, because checkFirstEnter and
     * shouldContinueAfterAuth branch on sourceType and businessType; initViews must run before
     * bindClickListeners, which looks up the views it creates, and the EventBus registration here
     * is paired with unregister in onDestroy.
     */
    @Override
    public void init() {
        setTitle(R.string.paychange_name);
        SafeIntent intent = new SafeIntent(getIntent());
        sourceType = intent.getStringExtra("sourceType");
        businessType = intent.getStringExtra("openCardBundleBusiness");
        initViews();
        bindClickListeners();
        initOverflowMenu();
        KeyguardUtil.unlock(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Re-applies the upgrade menu item's visibility each time the screen starts, because account
     * status and type can change while another screen is in front.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean isUpgrade = isAccountUpgradable();
        if (overflowMenu != null) {
            overflowMenu.getMenu().findItem(R.id.message_account_upgrade).setVisible(isUpgrade);
            updateMenu(overflowMenu);
        }
        LogPayChange.info(PREFIX_TAG, "upgrade state update:" + isUpgrade, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The popup menu is built without an anchor view and handed to showPopupMenu with the overflow
     * icon, this activity as click listener and a report event key; the upgrade item starts
     * visible only when isAccountUpgradable is true.
     */
    private void initOverflowMenu() {
        overflowMenu = new PopupMenu(this, null);
        overflowMenu.getMenuInflater().inflate(R.menu.paychange_detial_menu, overflowMenu.getMenu());
        overflowMenu.getMenu().findItem(R.id.message_account_upgrade).setVisible(isAccountUpgradable());
        showPopupMenu(overflowMenu, R.drawable.ic_action_bar_overflow_btn, this, "action_paychange_homepage_click_popmenu");
    }

    /**
     * detailLayout has to be assigned first, since both HomeMenuView and the ad manager in loadAd
     * are built on it; the device check decides between the full menu and the two-column menu.
     */
    private void initViews() {
        detailLayout = findViewById(R.id.paychange_detail_layout);
        homeMenuView = new HomeMenuView(this, detailLayout);
        homeMenuView.setClickListener(this);

        if (CommonUtil.isHuaweiPayPhone()) {
            homeMenuView.loadMenu();
        } else {
            homeMenuView.showTwoColumnMenu();
        }

        functionLayout = (LinearLayout) findViewById(R.id.ll_function);
        upgradeLayout = (LinearLayout) findViewById(R.id.ll_function_upgrade);
        functionImg = (ImageView) findViewById(R.id.paychange_function_img);
        functionText = (TextView) findViewById(R.id.paychange_function);
        functionCloseBtn = (ImageView) findViewById(R.id.paychange_function_close_btn);
        noticeView = (AutoScrollNoticeView) findViewById(R.id.notice_view);

        // One HomePageManager is created before the main-info and product-list managers, because
        // both of them receive that same instance.
        UiUtil.adapterRing(findViewById(R.id.paychange_detail_layout));
        initHomePageManager();
        initMainInfo();
        initProductList();
    }

    private void initHomePageManager() {
        homePageManager = new HomePageManager();
    }

    private void initMainInfo() {
        mainInfoLayout = (LinearLayout) findViewById(R.id.homepage_maininfo);
        mainInfoManager = new MainInfoManager(this, mainInfoLayout, homePageManager);
        mainInfoManager.showMainInfo();
    }

    private void initProductList() {
        productGrid = (GridView) findViewById(R.id.homepage_productlist);
        productListManager = new ProductListManager(this, productGrid, homePageManager);
        productListManager.preLoadProdInfo();
        productListManager.showProduct();
    }

    /**
     * The ad manager is created once on this layout with this activity as callback, and later
     * calls only reload ads; loaded categories come back through onCategoriesLoaded.
     */
    private void loadAd() {
        if (adManager == null) {
            adManager = new AdPayChangeManager(detailLayout, this, 2);
        }
        adManager.loadAds();

    }


    /**
     * While the first-enter flag is unset (default true), a launch with sourceType "homeToDetail"
     * opens the authentication screen under request 12201 when online; any other launch asks for
     * the pay password, whose success clears the flag and queries with the password as token. Once
     * the flag is false, an online call just runs a plain query. Both network callbacks call this
     * method.
     */
    public void checkFirstEnter() {
        if (PayChangeSPUtil.getInstance(this).getBooleanValue("paychange_first_enter", true)) {
            boolean isHomeToDetail = !StringUtil.isEmpty(sourceType, true)
                    && sourceType.equals("homeToDetail");
            if (isHomeToDetail) {
                if (networkConnected) {
                    LogPayChange.info(PREFIX_TAG, "checkNeedShowDialog|homeToDetail|initAccountInfo", false);
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(PayChangeDetailActivity.this, FinancialAuthActivity.class);
                    SafeStartActivityUtil.startActivityForResult(this, intent, 12201);
                }
                // Cleared even when offline and no authentication was started, so the next call
                // takes the plain-query branch.
                PayChangeSPUtil.getInstance(this).putBooleanValue("paychange_first_enter", false);
            } else {
                pendingVerifyAction = PAY_PASSWORD_ACTION_FIRST_ENTER;
                showPayPassPrompt();
            }
        } else if (networkConnected) {
            //queryMainPage只传空值，处理和onRestart中一致。
            queryMainPage("", 0);
        }
    }

    /**
     * Reached only from shouldContinueAfterAuth, when the launch asked to continue to repayment
     * after authentication.
     */
    private void jumpToRepayment() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, RepaymentNavActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every item needs network; when offline the user is sent to settings and the item is ignored.
     * Bind card also requires accountName, because the card list receives it as an extra.
     */
    @Override
    public void onMenuItemClick(MenuItem item) {
        if (!networkConnected) {
            BaseLibUtil.jumpToSettings(this);
            return;
        }
        if (item.getItemId() == R.id.message_account_upgrade) {
            jumpToUpgrade();
        } else if (item.getItemId() == R.id.message_account_manage) {
            LogPayChange.info(PREFIX_TAG, "click account manage", false);
            PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                    "success", "action_paychange_homepage_click_account_manage");
            PaychangeJumpPageUtil.getInstance().jumpToAccountManager(this, "", bankId, PREFIX_TAG, 0);
        } else if (item.getItemId() == R.id.message_bind_card) {
            if (TextUtils.isEmpty(accountName)) {
                LogPayChange.warn(PREFIX_TAG, "the name is null,may cause other error!", false);
                return;
            }
            jumpToBindCard();
        } else if (item.getItemId() == R.id.message_benefit) {
            LogPayChange.info(PREFIX_TAG, "click benefit", false);
            PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                    "success", "action_paychange_homepage_click_welfare");
            PayChangeBenefitUtil.openBenefitWebViewForResult(this, 52904);
        } else if (item.getItemId() == R.id.message_problem) {
            jumpToHelp();
        } else {
            LogPayChange.info(PREFIX_TAG, "click other item", false);
        }
    }

    /**
     * Opens the in-app web view with the page title, sharing off and back navigation on; the URL
     * is supplied through PaychangeWebUrlSource.INSTANCE together with the
     * "paychange_business_url" dictionary name.
     */
    private void jumpToHelp() {
        LogPayChange.info(PREFIX_TAG, "jumpToCardListActivity", false);
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success", "action_paychange_homepage_click_help");
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(getString(R.string.paychange_name));
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setGetUrlInterface(PaychangeWebUrlSource.INSTANCE);
        webViewIntentData.setDicName("paychange_business_url");
        WalletWebViewActivity.startWalletWebViewActivity(this, webViewIntentData);
    }

    /**
     * Static so that code without an instance can reach it through getFaqUrl.
     */
    private static String fetchFaqUrl() {
        return PaychangeFaqPresenter.getFaqUrl("action.paychange.url");
    }

    /**
     * Passes the bank id field and the account name, run through encryptAegisPersistent, to the
     * card list screen.
     */
    private void jumpToBindCard() {
        LogPayChange.info(PREFIX_TAG, "jumpToCardListActivity", false);
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success", "action_paychange_homepage_click_bind_card");
        SafeIntent cardListIntent = new SafeIntent(new Intent());
        cardListIntent.putExtra("bankId", bankId);
        cardListIntent.putExtra("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistent(accountName));
        cardListIntent.setClass(mContext, PayChangeCardListActivity.class);
        SafeStartActivityUtil.startActivity(mContext, cardListIntent);
    }

    /**
     * Hides the banner (hasPage false) before checkFirstEnter may query again; ads are loaded only
     * while either list is still null, so reconnecting after both arrived does not reload them.
     */
    @Override
    public void onNetworkConnected() {
        LogPayChange.info(PREFIX_TAG, "onNetworkConnected", false);
        updateDetailState(0, false, 0,
                0, false);
        checkFirstEnter();
        if (likeList == null || bestList == null) {
            loadAd();
        }
    }

    /**
     * Shows the offline banner, then still runs checkFirstEnter: on first entry this either clears
     * the flag or prompts for the password, while later entries do nothing offline.
     */
    @Override
    public void onNetworkDisconnected() {
        showBannerState(-11, R.string.paychange_network_fail,
                R.drawable.paychange_detail_suspend_notify);

        checkFirstEnter();
    }

    /**
     * Takes a snapshot of the singleton's account fields; refreshMainData and updateAccountInfo
     * later overwrite these with server values.
     */
    private void loadAccountInfo() {
        bankId = PayChangeAccountManage.getInstance().getAccountBankId();
        mobileNo = PayChangeAccountManage.getInstance().getAccountMobile();
        accountName = PayChangeAccountManage.getInstance().getAccountName();
        accountStatus = PayChangeAccountManage.getInstance().getAccountStatus();
        accountType = PayChangeAccountManage.getInstance().getAccountType();
    }

    /**
     * An empty token runs loadMainData; a non-empty one runs queryMainpageInfo with the token type
     * as a string. For example, first-enter success passes the entered password and its
     * verifyResult. Offline, the -11 banner is shown and no request is made, although
     * detailPresenter has already been created lazily.
     */
    private void queryMainPage(String verifyToken, int tokenType) {
        if (detailPresenter == null) {
            detailPresenter = new PaychangeDetailPresenter(this);
        }

        if (!networkConnected) {
            LogPayChange.info(PREFIX_TAG, "No network", false);
            showBannerState(-11, R.string.paychange_network_fail,
                    R.drawable.paychange_detail_suspend_notify);
            return;
        }

        if (TextUtils.isEmpty(verifyToken)) {
            mainpagePresenter.loadMainData();
        } else {
            mainpagePresenter.queryMainpageInfo(this, verifyToken, String.valueOf(tokenType));
        }
        udid = PhoneDeviceUtil.getUDID(this);
    }

    /**
     * Initialises the manager on every call; the listener sets the red-packet icon and, only for a
     * non-empty resultDesc and no existing dialog, adds the award dialog under the "awardDialog"
     * tag. commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void showAwardDialog() {
        LogPayChange.info(PREFIX_TAG, "showAwardDialog", false);
        if (awardManager == null) {
            awardManager = new ActivityAwardManager(this);
        }
        awardManager.initialize();
        awardManager.setCompleteListener(new ActivityAwardManager.ActivityAwardComplete() {
            @Override
            public void onRedDotUpdate(Boolean isShow, String resultDesc, String supplyTips) {
                mainInfoManager.showRedpackageIcon(isShow);
                if (!TextUtils.isEmpty(resultDesc)) {
                    if (awardDialog == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", resultDesc);
                        bundle.putString("buttonTitle", supplyTips);
                        bundle.putInt("source", 2);
                        awardDialog = ActivityAwardDialog.newInstance(bundle);
                        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        t.add(awardDialog, "awardDialog").commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Shortcut for a visible banner with isMoreBank false; callers pass the status code, text
     * resource and icon resource.
     */
    private void showBannerState(int type, int notifyStrId, int resId) {
        updateDetailState(type, true, notifyStrId, resId, false);
    }

    private void bindClickListeners() {
        functionLayout.setOnClickListener(this);
        functionText.setOnClickListener(this);
        functionCloseBtn.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        findViewById(R.id.ll_function_upgrade_txt).setOnClickListener(this);
    }

    /**
     * Positions 0 to 3 map to recharge, withdraw, pay code and card; any other position is
     * ignored.
     */
    @Override
    public void onMenuItemClick(int pos) {
        LogPayChange.info(PREFIX_TAG, "menuItemClick|position:" + pos, false);
        switch (pos) {
            case 0:
                onRechargeClick();
                break;
            case 1:
                onWithdrawClick();
                break;
            case 2:
                jumpToPayCode();
                break;
            case 3:
                handleCardClick();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses when bank id or account name is missing, showing a busy toast and reporting failure.
     * Otherwise the extras take accountType from the field, while balance, bank id and name are
     * read again from the singleton, with balance and name run through encryptAegisPersistent.
     */
    private void onRechargeClick() {
        LogPayChange.info(PREFIX_TAG, "onClick Recharge", false);
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(accountName)) {
            LogPayChange.info(PREFIX_TAG, "onClick Recharge param empty", false);
            ToastManager.show(this, R.string.paychange_error_net_busy);
            PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                    "fail", "action_paychange_homepage_click_recharge");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("account_type", accountType);
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistent(
                PayChangeAccountManage.getInstance().getAccountBalance()));
        intent.putExtra("bankId", PayChangeAccountManage.getInstance().getAccountBankId());
        intent.putExtra("eidName",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(
                PayChangeAccountManage.getInstance().getAccountName()));

        intent.setClass(this, RechargeActivity.class);
        SafeStartActivityUtil.startActivity(this, intent);
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success", "action_paychange_homepage_click_recharge");
    }

    /**
     * Adds a non-empty balance to the recharge checks, because the withdraw screen receives the
     * balance; success is reported after the jump.
     */
    private void onWithdrawClick() {
        LogPayChange.info(PREFIX_TAG, "onClick Withdraws", false);
        String accountBalance = PayChangeAccountManage.getInstance().getAccountBalance();
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountBalance)) {
            LogPayChange.info(PREFIX_TAG, "onClick Withdraws param empty", false);
            ToastManager.show(this, R.string.paychange_error_net_busy);
            PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                    "fail", "action_paychange_homepage_click_withdraw");
            return;
        }
        jumpToWithdraw();
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success", "action_paychange_homepage_click_withdraw");
    }

    private void jumpToPayCode() {
        LogPayChange.info(PREFIX_TAG, "onClick_llPayCode", false);
        PaychangeJumpPageUtil.getInstance().jumpToPaymentCodeWithCheck(this, bankId);
    }

    /**
     * Applies three gates in order: a non-owner gets the owner-only dialog, account type "3" gets
     * the upgrade dialog, and only then is the card presenter, which takes this activity as its
     * view, asked to check the card for the current bank id. Each outcome is reported with a
     * matching result string.
     */
    private void handleCardClick() {
        LogPayChange.info(PREFIX_TAG, "onClick_ll_card", false);
        if (!ProductConfigUtil.isOwner()) {
            CommonDialogManager dialogManager = new CommonDialogManager();
            dialogManager.showOnlyOwnerUseDialog(this, null);
            LogC.i(PREFIX_TAG, "!ProductConfigUtil.isOwner()", false);
            PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                    "fail isOwner",
                    "action_paychange_homepage_click_pay");
            return;
        }

        if ("3".equals(accountType)) {
            PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                    "fail, account is third type",
                    "action_paychange_homepage_click_pay");
            showUpgradeDialog(getString(R.string.paychange_bill_item_desc_change_card));
            return;
        }

        if (cardPresenter == null) {
            cardPresenter = new PayChangeCardPresenter(this, this);
        }
        cardPresenter.checkCard(PayChangeAccountManage.getInstance().getAccountBankId());
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success", "action_paychange_homepage_click_pay");
    }

    /**
     * Fills the singleton's upgrade tips resource with the given suffix; a positive click arrives
     * as UPGRADE_DIALOG_TIPS and leads to jumpToUpgrade.
     */
    private void showUpgradeDialog(String msgSuffix) {
        showDialogTip(UPGRADE_DIALOG_TIPS, null,
                getString(PayChangeAccountManage.getInstance().getUpgradeTipsResId(), msgSuffix),
                getString(R.string.paychange_manage_status_upgrade),
                getString(R.string.paychange_cancle),
                false,
                true);
    }

    /**
     * When offline, every click goes to settings instead of its action.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (!networkConnected) {
            BaseLibUtil.jumpToSettings(this);
        } else if (vId == R.id.ll_function || vId == R.id.paychange_function) {
            LogPayChange.info(PREFIX_TAG, "onClick_ll_function", false);
            handleBannerClick();
        } else if (vId == R.id.ll_function_upgrade || vId == R.id.ll_function_upgrade_txt) {
            LogPayChange.info(PREFIX_TAG, "ll_function_upgrade", false);
            jumpToUpgrade();
        } else if (vId == R.id.paychange_function_close_btn) {
            LogPayChange.info(PREFIX_TAG, "ll_function_upgrade_close", false);
            functionLayout.setVisibility(View.GONE);
            functionLayout.setBackground(getResources().getDrawable(R.color.paychange_detail_bg_red));
            functionImg.clearColorFilter();
            functionImg.setVisibility(View.VISIBLE);
            functionText.setTextColor(getResources().getColor(R.color.emui_functional_red));
            functionCloseBtn.setVisibility(View.GONE);
        } else {
            LogPayChange.info(PREFIX_TAG, "onClick other", false);
        }
    }

    /**
     * Routes by the stored bannerType: -11 opens settings, -2 retries the plain query and hides
     * the banner, 6 opens the upgrade flow.
     */
    private void handleBannerClick() {
        if (bannerType == -11) {
            BaseLibUtil.jumpToSettings(this);
        } else if (bannerType == -2) {
            queryMainPage("", 0);
            updateDetailState(0, false, 0, 0, false);
        } else if (bannerType == 6) {
            jumpToUpgrade();
        } else {
            handleBannerStatusClick();
        }
    }

    /**
     * Statuses 1 and 5 open ID recognition under request 528, 2 opens the upgrade flow and 3 the
     * unfreeze check; 7 also opens the unfreeze check unless the account's bank id equals the one
     * literal tested.
     */
    private void handleBannerStatusClick() {
        if (bannerType == 1
                || bannerType == 5) {
            EidInfoBean eidInfoBean = new EidInfoBean();
            eidInfoBean.setBankId(bankId);
            eidInfoBean.setName(accountName);
            PaychangeJumpPageUtil.getInstance().jumpToEidOcr(this, eidInfoBean,
                    528);
        } else if (bannerType == 2) {
            jumpToUpgrade();
        } else if (bannerType == 3) {
            jumpToUnfreezeIfNeeded();
        } else if (bannerType == 7 && !"ICBC".equals(
                PayChangeAccountManage.getInstance().getAccountBankId())) {
            jumpToUnfreezeIfNeeded();
        }
    }

    /**
     * Uses id 531, so both the confirm button and the back key finish the activity.
     */
    private void showStopServiceDialog(String rspmsg) {
        showDialogTip(531,
                getString(R.string.paychange_main_page_stop_service),
                rspmsg,
                getString(R.string.confirm), null, false);
    }

    /**
     * Only status "3" opens the unfreeze screen under 52903, and a 52901 result posts 10006; any
     * other status just logs.
     */
    private void jumpToUnfreezeIfNeeded() {
        if ("3".equals(accountStatus)){
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(mContext, UnfreezeAccountActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, intent,
                    52903);
        } else {
            LogPayChange.info(PREFIX_TAG, "paychange account status is ok.", false);
        }
    }

    /**
     * True only for status "0" or "1" together with type "3". Example: status "1" and type "3"
     * gives true; status "3" gives false whatever the type.
     */
    private boolean isAccountUpgradable() {
        if (!"0".equals(accountStatus)
                && !"1".equals(accountStatus)) {
            return false;
        }

        return "3".equals(accountType);
    }

    /**
     * Reports the click and passes bank id, name and phone to the upgrade screen under request
     * 529.
     */
    private void jumpToUpgrade() {
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success", "action_paychange_homepage_click_upgrade");

        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(bankId);
        eidInfoBean.setName(accountName);
        eidInfoBean.setPhone(mobileNo);
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, REQUEST_CODE_TO_ACCOUNT_UPGRADE, eidInfoBean);
    }

    /**
     * Calls super first, then dispatches on pendingVerifyAction; first enter clears the preference
     * flag before querying with the password as token and verifyResult as token type. Resetting
     * the action to 0 stops a later verification from repeating it.
     */
    @Override
    public void onPayPassVerifySuccess(String payPassword, int verifyResult) {
        LogPayChange.info(PREFIX_TAG, "PayChangeDetialActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(payPassword, verifyResult);
        if (PAY_PASSWORD_ACTION_ADD_CARD == pendingVerifyAction) {
            jumpToAddCardActivity();
        } else if (pendingVerifyAction == PAY_PASSWORD_ACTION_REBIND_CARD) {
            LogPayChange.info(PREFIX_TAG, " rebind card", false);
            FinancialRouter.getBankCardManagerApi(mContext).reBindCard(true, retryCardInfo);
        } else if (pendingVerifyAction == PAY_PASSWORD_ACTION_FIRST_ENTER) {
            LogPayChange.info(PREFIX_TAG, "first enter success", false);
            PayChangeSPUtil.getInstance(getContext()).putBooleanValue("paychange_first_enter", false);
            queryMainPage(payPassword, verifyResult);
        } else {
            LogPayChange.info(PREFIX_TAG, "PayChangeDetialActivity passWd verify success other.", false);
        }

        pendingVerifyAction = 0;
    }

    /**
     * A failed first-enter verification puts the flag back to true and closes the screen, so the
     * next launch prompts again.
     */
    @Override
    public void onPayPassVerifyFail(String bizErrorCode, VerifyPwdOrQuizResponse verifyResult) {
        LogPayChange.info(PREFIX_TAG, "PayChangeDetialActivity onPayPassVerifyFail errorCode = " + bizErrorCode, false);
        if (pendingVerifyAction == PAY_PASSWORD_ACTION_FIRST_ENTER) {
            LogPayChange.info(PREFIX_TAG, "first enter fail", false);
            PayChangeSPUtil.getInstance(getContext()).putBooleanValue("paychange_first_enter", true);
            finish();
        }
        super.onPayPassVerifyFail(bizErrorCode, verifyResult);
    }

    /**
     * Loads the singleton fields, then replaces accountType with the stored
     * "paychange_account_type" value (empty when absent) before the options menu is invalidated.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogPayChange.info(PREFIX_TAG, "onResume", false);
        loadAccountInfo();
        accountType = PayChangeSPUtil.getInstance(this).getStringValue("paychange_account_type", "");
        invalidateOptionsMenu();
    }

    /**
     * 回到首页刷新请求mainpageInfo
     */
    @Override
    public void onRestart() {
        LogPayChange.info(PREFIX_TAG, "onRestart", false);
        super.onRestart();
        LogPayChange.info(PREFIX_TAG, "onRestart,countNum :" + retryCount.get(), false);
        boolean isFirstEnter = PayChangeSPUtil.getInstance(this).getBooleanValue("paychange_first_enter", true);
        if (isFirstEnter) {
            return;
        }
        if (retryCount.get() > 3 || retryCount.get() == 0) {
            //queryMainPage只传空值，onNetworkConnected()调用时也是这样。
            queryMainPage("", 0);
        }
    }

    /**
     * Several results (upgrade 3009, ID recognition 200, unfreeze 52901) post 10006 so the menu,
     * banner and award dialog reflect the new status; request 6 with result 2 re-queries directly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(PREFIX_TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        switch (requestCode) {
            case 6:
                if (2 == resultCode) {
                    queryMainPage("", 0);
                }
                break;
            case REQUEST_CODE_TO_ACCOUNT_UPGRADE:
                if (resultCode == 3009) {
                    handler.obtainMessage(10006).sendToTarget();
                }
                break;
            case 528:
                if (resultCode == 200) {
                    LogPayChange.info(PREFIX_TAG, "onActivityResult|EID_OCR_RESULT_SUCCESS", false);
                    // Clears the stored lock reason before the refresh so the status shown
                    // afterwards is not based on it.
                    PayChangeAccountManage.getInstance().resetBestLockReason();
                    handler.obtainMessage(10006).sendToTarget();
                } else if (resultCode == 500) {
                    LogPayChange.info(PREFIX_TAG, "onActivityResult|EID_OCR_RESULT_FAILED", false);
                } else {
                    LogPayChange.info(PREFIX_TAG, "onActivityResult|ACTIVITY_IDCARD_REQUEST other", false);
                }
                break;
            // Any result from the password-setup guide leads straight to the authentication screen
            // under 12201.
            case 3737:
                LogPayChange.info(PREFIX_TAG, "REQUEST_CODE_TO_GUIDE_SETPWD", false);
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(PayChangeDetailActivity.this, FinancialAuthActivity.class);
                SafeStartActivityUtil.startActivityForResult(this, intent, 12201);
                break;
            case 52903:
                if (resultCode == 52901) {
                    handler.obtainMessage(10006).sendToTarget();
                }
                break;
            case ACTIVITY_DEPOSIT_PRODUCT_REQUEST:
                if (resultCode == 256) {
                    jumpToUpgrade();
                }
                break;
            default:
                handleOtherActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Only request 12201 is handled: result 10 loads main data unless a repayment jump takes over,
     * and 23 brings the wallet main activity forward with CLEAR_TOP; other codes are logged.
     */
    private void handleOtherActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12201) {
            if (resultCode == 10) {
                boolean isNeedContinue = shouldContinueAfterAuth();
                LogPayChange.info(PREFIX_TAG, "onActivityResult|isNeedContinue = " + isNeedContinue, false);
                if (isNeedContinue) {
                    mainpagePresenter.loadMainData();
                }
            } else if (resultCode == 23) {
                SafeIntent returnIntent = new SafeIntent(new Intent());
                returnIntent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
                returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivity(PayChangeDetailActivity.this, returnIntent);
            } else {
                LogPayChange.error(PREFIX_TAG, "onActivityResult other code", false);
            }
        }
    }

    /**
     * When the launch extra named RepaymentNavActivity's simple name, the user goes to repayment
     * and false tells the caller to skip loading main data.
     */
    private boolean shouldContinueAfterAuth() {
        LogPayChange.info(PREFIX_TAG, "onActivityResult businessType = " + businessType, false);
        if (TextUtils.equals(businessType, RepaymentNavActivity.class.getSimpleName())) {
            LogPayChange.info(PREFIX_TAG, "onActivityResult|homeToDetail|goToRepayment", false);
            jumpToRepayment();
            return false;
        }
        return true;
    }

    /**
     * The cancel button dismisses the popup; the confirm button only logs for popup type 1.
     */
    @Override
    public void onPopupShown(View contentView, PopupWindow popupWindow) {
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView contentTips = (TextView) contentView.findViewById(R.id.pop_content_tips);
        if (popupType == 1) {
            contentTips.setText(R.string.paychange_transfer_tips_bind_card);
            tvSure.setText(R.string.paychange_transfer_bind_bank_card);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupType == 1) {
                    LogPayChange.info(PREFIX_TAG, "showPOPDialog-BIND_CARD_POP_DIALOG:1", false);
                }
            }
        });
    }

    /**
     * 设置设置屏幕暗化程度
     *
     * @param bgAlpha 暗化程度
     */
    @Override
    public void onProgress(float bgAlpha) {
        UiViewUtils.setWindowAlpha(this, bgAlpha);
    }

    /**
     * 10006 re-syncs the upgrade item, asks the presenter for the status banner and runs the award
     * check. 624 freezes the banner with the notice text; its obj is non-null because
     * refreshMainData only sends it with a non-empty notice. 531 clears the freeze and shows the
     * stop-service dialog.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 10006:
                if (overflowMenu != null) {
                    overflowMenu.getMenu().findItem(R.id.message_account_upgrade).setVisible(isAccountUpgradable());
                    updateMenu(overflowMenu);
                }
                refreshDetailStatus();
                showAwardDialog();
                break;
            case 624:
                bannerFrozen = true;
                functionLayout.setVisibility(View.VISIBLE);
                functionText.setText(msg.obj.toString());
                functionImg.setImageResource(R.drawable.paychange_detail_suspend_notify);
                functionCloseBtn.setVisibility(View.GONE);
                break;
            case 531:
                bannerFrozen = false;
                showStopServiceDialog(msg.obj == null ? "" : msg.obj.toString());
                break;
            default:
                LogPayChange.info(PREFIX_TAG, "handlerMesg default.", false);
                break;
        }
    }

    /**
     * Creates the detail presenter on first use and asks it to show the status for the current
     * account.
     */
    private void refreshDetailStatus() {
        if (detailPresenter == null) {
            detailPresenter = new PaychangeDetailPresenter(this);
        }
        detailPresenter.showDifferentStatus(false);
    }

    /**
     * Returns on null. User info updates name and mobile; isStopService "true" posts 531, while
     * "false" with a non-empty notice posts 624. Both are sent before updateAccountInfo posts
     * 10006, so they are handled first on the same queue and a 624 freeze is already in place when
     * the status refresh runs.
     */
    @Override
    public void refreshMainData(QueryMainDataResponse mainpageInfo) {
        LogPayChange.info(PREFIX_TAG, "onMainDataSuccess", false);
        if (mainpageInfo == null) {
            return;
        }
        if (mainpageInfo.getMainPageUserInfo() != null) {
            accountName = mainpageInfo.getMainPageUserInfo().getName();
            mobileNo = mainpageInfo.getMainPageUserInfo().getMobileNo();
        }
        if (!StringUtil.isEmpty(mainpageInfo.getIsStopService(), true)
                && "true".equals(mainpageInfo.getIsStopService())) {
            Message message = Message.obtain();
            message.what = 531;
            message.obj = mainpageInfo.getStopNotice();
            handler.sendMessage(message);
        } else if (!StringUtil.isEmpty(mainpageInfo.getIsStopService(), true)
                && "false".equals(mainpageInfo.getIsStopService())
                && !StringUtil.isEmpty(mainpageInfo.getStopNotice(), true)) {
            Message message = Message.obtain();
            message.what = 624;
            message.obj = mainpageInfo.getStopNotice();
            handler.sendMessage(message);
        } else {
            LogPayChange.info(PREFIX_TAG, "do other onMainDataSuccess", false);
        }

        updateAccountInfo(mainpageInfo.getMainPageAccountInfo());

        // Loan flags are read after the account update so the UI refresh below sees their current
        // values.
        supportLoan = PayChangeSPUtil.getInstance(this).getBooleanValue("payChange_support_loan", false);
        loanSigned = PayChangeSPUtil.getInstance(this).getBooleanValue("paychange_loan_sign_status_sp", false);

        // Manager refreshes touch views, so they are posted to the UI thread; the loan tile is
        // refreshed alone only when loans are supported but not signed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainInfoManager.refresh();
                productListManager.refresh();
                if (supportLoan && !loanSigned) {
                    productListManager.refreshSoleProduct("Loan");
                }
            }
        });
        // A successful load resets the retry counter, so onRestart re-queries again and a later
        // auth error gets fresh retries.
        retryCount = new AtomicInteger(0);
    }

    @Override
    public void showMainFailure(int resultCode, String msg) {
    }

    @Override
    public void dismissMainLoading() {
    }

    @Override
    public void showMainError(int result, String msg) {
    }

    @Override
    public void showSignStatusAndVersions(List<UserSignatureStatus> userSignatureStatuses, List<VersionInfo> versionList) {
    }

    /**
     * Does nothing for null; otherwise stores account number, status, type and bank id, then posts
     * 10006 so the menu and banner use them.
     */
    private void updateAccountInfo(MainPageAccountInfo pageAccountInfo) {
        if (pageAccountInfo == null) {
            return;
        }
        accountNo = pageAccountInfo.getAccountNo();
        accountStatus = pageAccountInfo.getStatus();
        accountType = pageAccountInfo.getAccountType();
        bankId = pageAccountInfo.getBankId();

        Message message = Message.obtain();
        message.what = 10006;
        handler.sendMessage(message);
    }

    /**
     * Handles failed queries: it returns unless error info is present. Original code 1016107
     * switches to PayChangeHomeActivity and finishes; 1016130/1016132 count a retry; anything else
     * shows a banner on the UI thread.
     */
    @Override
    public void showMainData(QueryMainDataResponse mainpageInfo) {
        if (mainpageInfo == null || mainpageInfo.getErrorInfo() == null) {
            return;
        }
        LogPayChange.info(PREFIX_TAG, "queryMaininfoFail", false);
        ErrorInfo errorInfo = mainpageInfo.getErrorInfo();
        if (errorInfo != null && String.valueOf(1016107).equals(
                errorInfo.getOriginalCode())) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this.mContext, PayChangeHomeActivity.class);
            SafeStartActivityUtil.startActivity(this.mContext, intent);
            finish();
        } else if (TextUtils.equals(mainpageInfo.getErrorCode().trim(), "1016130")
                || TextUtils.equals(mainpageInfo.getErrorCode().trim(), "1016132")) {
            // Authentication is started only while the incremented count is below 3: the first
            // error gives 1 and starts it, the second gives 2 and starts it, the third gives 3 and
            // stops.
            int retryTime = retryCount.incrementAndGet();
            if (retryTime < 3) {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClass(this, FinancialAuthActivity.class);
                SafeStartActivityUtil.startActivityForResult(this, intent, 12201);
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!networkConnected) {
                        showBannerState(-11, R.string.paychange_network_fail,
                                R.drawable.paychange_detail_suspend_notify);
                    } else {
                        // returnCode -4 picks the request-control text; other failures show the
                        // system-error text; both use status -2, so a banner tap retries.
                        boolean isControl = -4 == mainpageInfo.returnCode;
                        showBannerState(-2,
                                isControl ? R.string.wb_request_control_global : R.string.paychange_error_system_error,
                                R.drawable.paychange_detail_suspend_notify);
                    }
                }
            });
        }
    }

    /**
     * Runs after add-card verification succeeds, passing the account number through
     * encryptAegisPersistent.
     */
    private void jumpToAddCardActivity() {
        LogPayChange.info(PREFIX_TAG, "jumpAddCardActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, PayChangeAddCardActivity.class);
        intent.putExtra("cardNum", CommonAegisAESManager.getInstance().encryptAegisPersistent(accountNo));
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public void coinPaymentQuerySuccess(CoinPaymentQueryResponse coinPaymentQueryResponse) {
        LogPayChange.info(PREFIX_TAG, "CoinPaymentQuerySuccess", false);
    }

    @Override
    public void coinPaymentQueryFail(CoinPaymentQueryResponse coinPaymentQueryResponse) {
        LogPayChange.info(PREFIX_TAG, "CoinPaymentQueryFail", false);
    }

    /**
     * Builds the confirm screen's bundle from the transfer record at pos (its id and amount, the
     * amount through encryptAegisPersistent), the bank id field and the singleton balance;
     * FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    @Override
    public void goReceiver(int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyTransactionId", transferRecords.get(pos).getRecordId());
        bundle.putString("payChangeBundleKeyAmount",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(
                        String.valueOf(transferRecords.get(pos).getAmount())));
        bundle.putString("accountCreateBankId", bankId);
        bundle.putString("payChangeBundleKeyBalance",
                PayChangeAccountManage.getInstance().getAccountBalance());

        bundle.putBoolean("confimFromDialog", true);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtras(bundle);
        intent.setClass(mContext, CoinConfirmDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    private List<TransferRecord> transferRecords;

    /**
     * Delivered on the main thread by EventBus; each refresh event maps to a notice type, and an
     * unrecognised event leaves the type empty and still goes through the lookup and the add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventNotice(PayChangeMessageEvent event) {
        if (!TextUtils.isEmpty(event.getEventType())) {
            String type = "";
            switch (event.getEventType()){
                case "PAYCHANGE_LOAN_NOTICE_REFLESH":
                    type = "loan_notice";
                    break;
                case "PAYCHANGE_FUND_NOTICE_REFLESH":
                    type = "finance_notice";
                    break;
                case "PAYCHANGE_DEPOSIT_NOTICE_REFLESH":
                    type = "deposit_notice";
                    break;
            }

            NoticeBean noticeBean = NoticeServiceUtil.getNoticeBean(this, type, bankId);
            addNotice(noticeBean, type);
            refreshNoticeView();
        }
    }

    /**
     * Steps idx back after each removal so the element shifted into that slot is checked too.
     * Example: for [A, A, B], removing index 0 gives [A, B], and idx returns to 0 to test the
     * second A.
     */
    private void removeNoticeByType(String type) {
        if (noticeBeans != null && !noticeBeans.isEmpty()) {
            for (int idx = 0; idx < noticeBeans.size(); idx++) {
                if (TextUtils.equals(type, noticeBeans.get(idx).getNoticeType())) {
                    noticeBeans.remove(idx);
                    idx--;
                }
            }
        }
    }

    /**
     * A notice with an empty title removes every entry of that type. Otherwise matching entries
     * get the new title, and exceptNum counts the rest; only when it equals the size, meaning no
     * entry matched, is the notice appended. Example: [loan, deposit] plus finance gives 2 == 2,
     * so it is added.
     */
    private void addNotice(NoticeBean newNoticeBean, String noticeType) {
        if (noticeBeans == null) {
            noticeBeans = new ArrayList<>();
        }

        if (TextUtils.isEmpty(newNoticeBean.getTitle())){
            //无动态数据
            removeNoticeByType(noticeType);
        } else {
            int exceptNum = 0;
            for (NoticeBean oldNoticeBean : noticeBeans){
                if (TextUtils.equals(noticeType, oldNoticeBean.getNoticeType())) {
                    //刷新
                    oldNoticeBean.setTitle(newNoticeBean.getTitle());
                } else {
                    exceptNum++;
                }
            }

            //不存在， add
            if (exceptNum == noticeBeans.size()) {
                noticeBeans.add(newNoticeBean);
            }
        }
    }

    /**
     * Relies on noticeBeans being non-null, which holds because it is only called after addNotice;
     * an empty list hides the view.
     */
    private void refreshNoticeView() {
        if (!noticeBeans.isEmpty()) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(noticeBeans);
            noticeView.startIfNeeded();
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the product list, stops the notice timer, unregisters from EventBus (paired with
     * init) and removes the fingerprint view.
     */
    @Override
    public void onDestroy() {
        LogPayChange.info(PREFIX_TAG, "onDestroy", false);
        super.onDestroy();
        if (productListManager != null) {
            productListManager.release();
        }
        if (noticeView != null) {
            noticeView.cancelTimer();
        }
        EventBus.getDefault().unregister(this);
        FingerPrintManager.getInstance().removeFingerView();
    }

    /**
     * 531 finishes the screen, 6 opens the upgrade flow and 7 loan signing; 20000 clears the bank
     * card cache, then posts an NfcCleaningProgressRunnable built with this activity to the UI
     * thread.
     */
    @Override
    public void onAlertDialogPositiveClick(int what) {
        LogPayChange.info(PREFIX_TAG, "AlertDialogPositiveClick what is " + what, false);
        super.onAlertDialogPositiveClick(what);
        switch (what) {
            case 531:
                finish();
                break;
            case UPGRADE_DIALOG_TIPS:
                jumpToUpgrade();
                break;
            case REFUSE_DIALOG_TIPS:
                jumpToLoanSign(this);
                break;
            case 20000:
                FinancialRouter.getBankCardManagerApi(this).clearCache();
                runOnUiThread(new NfcCleaningProgressRunnable(this));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the "nfc_cleaning" string id by name at runtime through ResourceUtil.
     */
    private void showNfcCleaningDialog() {
        showProgress(getString(ResourceUtil.getStringId(this, "nfc_cleaning")));
    }

    /**
     * Product id and brief URL default to empty strings when there is no cached sign info or
     * product; the mobile number goes through encryptAegisPersistent, and the mContext parameter
     * is only used to start the activity.
     */
    private void jumpToLoanSign(CommonBaseActivity mContext) {
        LoanSignInfo info = LoanCacheManager.getLoanSignInfo();
        String productId = "";
        String briefUrl = "";
        if (info != null) {
            LoanProductInfo productInfo = LoanCacheManager.getLoanSignInfo().getProductInfo();
            if (productInfo != null) {
                productId = productInfo.getProductId();
                briefUrl = productInfo.getBriefUrl();
            }
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, LoanSignIntroduceActivity.class);
        intent.putExtra("accountCreateBankId", PayChangeAccountManage.getInstance().getAccountBankId());
        intent.putExtra("upgradeBundleMobileNo",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountMobile()));
        intent.putExtra("paychange_loan_product_id", productId);
        intent.putExtra("paychange_loan_product_briefurl", briefUrl);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    /**
     * Cancelling dialog 20000 reports the cancellation with the current time.
     */
    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        if (what == 20000) {
            //用户点取消或取消的时候
            AddHuaweiPayCardUtil.reportIssueCardProcessBI(this, PREFIX_TAG,
                    "remove_all_bank_card_canceled", System.currentTimeMillis());
        }
    }

    /**
     * The back key on the stop-service dialog finishes the screen, the same as its confirm button.
     */
    @Override
    public void onAlertDialogKeyBack(int what) {
        if (what == 531) {
            finish();
        }
        super.onAlertDialogKeyBack(what);
    }

    /**
     * Unlike recharge, every extra comes from the singleton, including the account type.
     */
    private void jumpToWithdraw() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(mContext, WithdrawActivity.class);
        intent.putExtra("account_type", PayChangeAccountManage.getInstance().getAccountType());
        intent.putExtra("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistent(
                PayChangeAccountManage.getInstance().getAccountBalance()));
        intent.putExtra("bankId", PayChangeAccountManage.getInstance().getAccountBankId());
        intent.putExtra("eidName",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(
                PayChangeAccountManage.getInstance().getAccountName()));
        SafeStartActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void dismiss() {
    }

    /**
     * bannerType is stored before the freeze check, so clicks follow the latest status even while
     * a frozen notice is shown; hasPage false hides both layouts. Status 6 shows the upgrade
     * banner at most once per day through isUpgradeNotToday and setUpgradeDate; any other status
     * uses the red style with descId and imgId, which must be valid resources.
     */
    @Override
    public void updateDetailState(int status, boolean hasPage, int descId, int imgId, boolean isMoreBank) {
        bannerType = status;
        if (bannerFrozen) {
            return;
        }
        if (!hasPage) {
            functionLayout.setVisibility(View.GONE);
            upgradeLayout.setVisibility(View.GONE);
            return;
        }

        if (bannerType == 6) {
            LogPayChange.info(PREFIX_TAG, "setBanner|ACCOUNT_NORMAL_UPGRADE", false);
            if (PayChangeSPUtil.getInstance(getContext()).isUpgradeNotToday(getContext())) {
                LogPayChange.info(PREFIX_TAG, "setBanner|ACCOUNT_NORMAL_UPGRADE|VISIBLE", false);
                PayChangeSPUtil.getInstance(getContext()).setUpgradeDate(getContext());
                functionLayout.setVisibility(View.VISIBLE);
                functionLayout.setBackground(getResources().getDrawable(R.drawable.shape_change_detail_upgrade_bg));
                functionImg.setVisibility(View.GONE);
                functionText.setText(getResources().getString(R.string.paychange_main_page_status_upgrade_temp));
                functionText.setTextColor(getResources().getColor(R.color.emui_color_gray_10));
                functionCloseBtn.setVisibility(View.VISIBLE);
            } else {
                functionLayout.setVisibility(View.GONE);
                upgradeLayout.setVisibility(View.GONE);
            }
        } else {
            functionLayout.setVisibility(View.VISIBLE);
            functionLayout.setBackground(getResources().getDrawable(R.color.paychange_detail_bg_red));
            functionText.setText(getResources().getString(descId));
            functionText.setTextColor(getResources().getColor(R.color.emui_functional_red));
            functionImg.setImageResource(imgId);
            functionImg.setVisibility(View.VISIBLE);
            functionCloseBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Asks for the pay password with the add-card action pending; success then opens the add-card
     * screen.
     */
    @Override
    public void showLoading() {
        pendingVerifyAction = PAY_PASSWORD_ACTION_ADD_CARD;
        showPayPassPrompt();
    }

    /**
     * Opens the card screen class chosen by SwipeCardProcessUtil, passing the card's aid, issuer
     * id and group type as a string.
     */
    @Override
    public void showAddedCardInfo(BaseCardInfo baseCardInfo) {
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(this, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", baseCardInfo.getAid());
        intent.putExtra("jump_src", "card_detail");
        intent.putExtra("issuer_id", baseCardInfo.getIssuerId());
        intent.putExtra("card_group", baseCardInfo.getCardGroupType() + "");

        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Keeps the card and asks for the pay password; success rebinds this card.
     */
    @Override
    public void showCardInfo(BaseCardInfo baseCardInfo) {
        pendingVerifyAction = PAY_PASSWORD_ACTION_REBIND_CARD;
        this.retryCardInfo = baseCardInfo;
        showPayPassPrompt();
    }

    @Override
    public String getPrefixTag() {
        return PREFIX_TAG;
    }

    @Override
    public void showError(String errorResult) {
        showToast(errorResult);
    }

    /**
     * A null list is logged and ignored; otherwise the list is handed to an AdListRefreshRunnable
     * run on the UI thread.
     */
    @Override
    public void onCategoriesLoaded(int page, List<Category> advertisementList) {
        if (advertisementList == null) {
            LogPayChange.info(PREFIX_TAG, " adLoadComplete adList null ", false);
            return;
        }
        runOnUiThread(new AdListRefreshRunnable(this, advertisementList));
    }
    /**
     * The raw list is treated as categories: "LIKE" and "BEST" are matched ignoring case, and a
     * later category of the same name replaces the earlier list. The ad manager is updated only
     * for non-empty lists.
     */
    private void refreshAdData(List advertisementList) {
        List<Category> adList = advertisementList;
        for (Category category : adList) {
            if ("LIKE".equalsIgnoreCase(category.getName())) {
                likeList = category.getPromotionItem();
            } else if ("BEST".equalsIgnoreCase(category.getName())) {
                bestList = category.getPromotionItem();
            } else {
                LogPayChange.info(PREFIX_TAG, "other get bestList ", false);
            }
        }
        if (bestList != null && bestList.size() > 0) {
            LogPayChange.info(PREFIX_TAG, " bestList refresh ", false);
            adManager.updateBest(bestList);
        }
        if (likeList != null && likeList.size() > 0) {
            LogPayChange.info(PREFIX_TAG, " likeList refresh ", false);
            adManager.setBannerList(likeList);
        }
    }

    /**
     * Root layout set in initViews and shared by the home menu and the ad manager.
     */
    private View detailLayout;
    /**
     * Drops fast double clicks, then opens the bestList item at position with its brief as title
     * and its forward URL, and reports both.
     */
    @Override
    public void onAdClick(int position) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPayChange.info(PREFIX_TAG, "isFastDoubleClick", false);
            return;
        }
        LogPayChange.info(PREFIX_TAG, " onAdBestClick position: " + position, false);
        String title = bestList.get(position).getBrief();
        String url = bestList.get(position).getForwordUrl();
        PaychangeJumpPageUtil.getInstance().openOperationWebPage(this, title, url);
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success, title:" + title + ",url:" + url,
                "action_paychange_homepage_click_banner");
    }

    /**
     * Same as onAdClick but indexes likeList and reports a different event key.
     */
    @Override
    public void onBannerClick(int position) {
        if(NoDoubleClickUtils.isFastDoubleClick()){
            LogPayChange.info(PREFIX_TAG, "isFastDoubleClick", false);
            return;
        }
        LogPayChange.info(PREFIX_TAG, " onAdBannerClick position: " + position, false);
        String title = likeList.get(position).getBrief();
        String url = likeList.get(position).getForwordUrl();
        PaychangeJumpPageUtil.getInstance().openOperationWebPage(this, title, url);
        PayChangeBiReportUtil.reportOpenBi(this, PREFIX_TAG, PayChangeAccountManage.getInstance().getAccountBankId(),
                "success, title:" + title + ",url:" + url,
                "action_paychange_homepage_click_adlike");
    }

    @Override
    public void onProductClick(int position) {
        LogPayChange.info(PREFIX_TAG, " onAdProductsClick position: " + position, false);
    }

    /**
     * Makes the ad manager and the card header refresh so they are redrawn for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogPayChange.info(PREFIX_TAG, " onConfigurationChanged ", false);
        super.onConfigurationChanged(newConfig);
        if (adManager != null) {
            adManager.refreshAll();
        }
        if (mainInfoManager != null) {
            mainInfoManager.refreshCardHead();
        }
    }

    /**
     * Static nested class so it holds no implicit reference to the activity; the weak reference
     * lets it drop messages once the activity is gone.
     */
    static class LocalHandler extends Handler {
        private final WeakReference<PayChangeDetailActivity> activityReference;

        public LocalHandler(PayChangeDetailActivity activity) {
            activityReference = new WeakReference<PayChangeDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayChangeDetailActivity activity = activityReference.get();
            if (activity == null) {
                LogPayChange.error(PREFIX_TAG, "PayChangeDetailActivity is null.", false);
                return;
            }

            activity.dispatchMessage(msg);
        }
    }

    /**
     * Static bridge to the private showNfcCleaningDialog for code outside this class.
     */
    public static void showNfcCleaningProgress(PayChangeDetailActivity activity) {
        activity.showNfcCleaningDialog();
    }

    /**
     * Static bridge to the private fetchFaqUrl.
     */
    public static String getFaqUrl() {
        return fetchFaqUrl();
    }

    /**
     * Static bridge to the private refreshAdData for code outside this class.
     */
    public static void refreshAdDataFor(PayChangeDetailActivity activity, List advertisementList) {
        activity.refreshAdData(advertisementList);
    }

    /**
     * Returns the current bank id field, which loadAccountInfo and updateAccountInfo both set.
     */
    @Override
    public String getBankId6() {
        return bankId;
    }
}
