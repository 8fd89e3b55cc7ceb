/*
 * Shows a swipeable detail page for the user's bank cards. A pager of card faces sits on top.
 * Below it are action items (swipe, payment code, set default, recharge, detail info), issuer
 * contact data, information tiles and transactions for the card on the current page. The card list
 * is built on a pool thread from the local card store and is later merged with pushes from the
 * card list listener; refreshCardList then picks the selected card, rebuilds the pager and starts
 * the bank card and issuer queries, whose callbacks fill bankCardInfo and bankIssuerInfo. The
 * fields uniCardInfo and baseCardInfo hold the selected card, and the update methods read them, so
 * both must be set before refreshAllViews runs. Deletion, default setting and password checks go
 * through CardDetailPresenterImp, which receives this activity as its view.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.nfc.carrera.ui.carddetail.adapter.BankDetailPagerAdapter;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardStatusUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.InfoRecycleItemDecoration;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailOverseaView;
import com.huawei.nfc.carrera.ui.carddetail.view.UMPSCardDetailTransRecordView;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwdotspageindicator.widget.HwDotsPageIndicator;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;
import com.huawei.wallet.business.financialcommon.api.umps.information.CardDetailInfoAdapter;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.DeleteBankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.util.StatusBarUtil;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoAppInfoItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoFuncItemView;
import com.huawei.wallet.business.financialcommon.api.widget.CardDetailInfoItemView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.commonview.SnappingHorizontalScrollView;
import com.huawei.wallet.customview.recyclerview.GallerySnapHelper;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ScrollToTopRecyclerView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.oversea.apply.bankcard.callback.PaywiserFundingCardCallback;
import com.huawei.wallet.oversea.apply.bankcard.model.ApplyBankCardDataModel;
import com.huawei.wallet.oversea.apply.bankcard.model.bean.FundingCardBean;
import com.huawei.wallet.oversea.apply.bankcard.util.ThirdInvokeActivityJumpUtil;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardHintDialogLimitUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡详情界面
 *
 */
public class CardInfoDetailActivity extends BasePayActivity implements CardDetailOverseaView, CardListInfoListener,
    View.OnClickListener, PaywiserFundingCardCallback {
    public static final String LOG_TAG = "CardInfoDetailActivity ";

    /**
     * Message what-value that makes handleMessage run queryBankCardAndIssuer; onPageSelected
     * removes and re-posts it so that rapid page changes end in one query.
     */
    public static final int MSG_QUERY_CARD_INFO = 1003;

    /**
     * Message what-value whose obj is a FundingCardBean; onFundingCardResult posts it and
     * handleMessage passes it to showFundingCard.
     */
    public static final int MSG_FUNDING_CARD = 1004;

    public static final String UP_ICON_ID = "up";

    /**
     * Bundle key under which startActiveCardActivity puts the selected card's reference id;
     * ISSUER_MODE_KEY below carries the issuer mode parsed to int.
     */
    public static final String REF_ID_KEY = "refId";

    public static final String ISSUER_MODE_KEY = "issuerMode";

    public static final float SCROLL_FACTOR = 0.3f;

    /**
     * Resource key initUi looks up for the set-default label, falling back to
     * R.string.nfc_set_default when the key has no value.
     */
    public static final String DEFAULT_SETTING_KEY = "bankcard_oversea_default_setting";

    /**
     * Cards shown as pager pages, in page order. refreshCardList replaces its whole content and
     * onPageSelected indexes it by page position, so its order must match what the adapter was
     * built from.
     */
    public List<UniCardInfo> uniCardInfoList = Collections.synchronizedList(new ArrayList<UniCardInfo>());

    /**
     * Card on the current page; replaced by onPageSelected and refreshCardList, and read by nearly
     * every update and click method.
     */
    public UniCardInfo uniCardInfo;

    /**
     * Set only by onBankCardInfoQueried after a successful query and never cleared; while it is
     * null, clickDeleteCard does nothing and getMode returns 0.
     */
    public BankCardInfo bankCardInfo;

    /**
     * Set by onBankIssuerInfoQueried on success; jumpToReaddCard returns early while it is null.
     */
    public BankIssuerInfo bankIssuerInfo;

    public AppInfo appInfo;

    /**
     * Local store record for uniCardInfo, looked up by reference id whenever the selected card
     * changes; the update methods call methods on it without a null check.
     */
    public BaseCardInfo baseCardInfo;

    public WalletCardInfoDBManager dbManager;

    public OneByOneViewPager viewPager;

    public HwDotsPageIndicator pageIndicator;

    public BankDetailPagerAdapter pagerAdapter;

    /** 应用信息layout **/
    public CardDetailInfoAppInfoItemView appInfoItem;

    public HwAdvancedCardView appCardView;

    /** 充值，卡信息,详情info **/
    public HwAdvancedCardView centerInfoCardView;

    public TextView titleText;

    public ImageView homeImage;

    /** 充值button **/
    public CardDetailInfoFuncItemView rechargeItem;

    /** 交易 button **/
    public CardDetailInfoFuncItemView operateItem;

    /** 设置默认 button **/
    public CardDetailInfoFuncItemView setDefaultItem;

    /** 付款码 button **/
    public CardDetailInfoFuncItemView paymentCodeItem;

    /** 银行卡信息button **/
    public CardDetailInfoFuncItemView detailInfoItem;

    public LinearLayout infoLayout;

    public ScrollToTopRecyclerView infoRecyclerView = null;

    /**
     * Created lazily by refreshInfoListView on the first showInformation call and reused after
     * that.
     */
    public CardDetailInfoAdapter infoAdapter = null;

    /**
     * Backing list handed to infoAdapter; showInformation refills it in place, so the adapter and
     * onInfoItemClick see the same items.
     */
    public List<InformationBean> infoBeanList = new ArrayList<InformationBean>();

    public CardDetailInfoItemView hotlineItem;

    public RelativeLayout detailCardInfoLayout;

    public RelativeLayout emailLayout;

    public TextView emailText;

    public Button statusButton;

    public CardDetailPresenterImp presenter;

    public SnappingHorizontalScrollView funcScrollView;

    public LinearLayout funcGridLayout;

    /**
     * Issuer hotline computed in bindViewsForIssuer; getCardName returns it, so it is null until
     * the first successful issuer query.
     */
    public String contactNumber;

    public NFCOpenApi nfcApi;

    public TextView infoMoreText;

    public ImageView overflowImage;

    public ImageView transImage;

    public UMPSCardDetailTransRecordView transRecordView;

    public LinearLayout helpLayout;

    public LinearLayout deleteLayout;

    public View divideLine;

    public BankPayEntity bankPayEntity;

    // button
    public TextView paywiserStatusButton;

    public HwAdvancedCardView websiteCardView;

    public TextView webText;

    // error tips
    public RelativeLayout paywiserErrorTips;

    // column system
    public HwColumnSystem columnSystem;

    /**
     * Written by setDefaultCard(Boolean) and read back by isPayPassVerified.
     */
    public boolean payPassVerified = false;

    /**
     * Created during field initialisation, so it binds to the Looper of the thread that constructs
     * the activity, which Android does on the main thread; every message goes to handleMessage.
     */
    public Handler handler = new Handler(this::handleMessage);

    /**
     * Set to true before a delete starts from this page and to false when the online delete path
     * starts; onEvent reports a delete result only while it is true.
     */
    public boolean deleteRequested = false;

    /**
     * Built by initWalletStartTimestamp in onCreate; getCardNumber returns it, and getCardId
     * returns walletStartTimestamp.
     */
    public String walletProcessTag = "";

    public String walletStartTimestamp = "";

    /**
     * Cleared by clickDeleteCard so that the next onResume skips its extra updateSetDefaultItem
     * call once; onResume then sets it back to true.
     */
    public boolean isExcuetOnResumeFlag = true;

    public FaqSdkListener faqSdkListener = new FaqSdkListener();

    public LinearLayout fundingCardsLayout;

    /**
     * Debounce delay in milliseconds for the card queries. Swiping through three pages within 400
     * ms cancels the first two pending queries and leaves one query for the last page.
     */
    public int pageSwitchDelay = 400;

    public static final String BANK_CARD_KEY = "bankCard";

    public static final String BANK_CARD_DETAIL_SOURCE = "bank_card_detail";

    /**
     * Opens the payment code screen only when CardInfoDetailActivityUtil reports the card as
     * activated; the card counts as debit when its category equals "1". The analytics event and
     * the click instrumentation run even when the card is not activated.
     */
    @HAInstrumented
    private void onPaymentCodeClick(final View view) {
        if (CardInfoDetailActivityUtil.isCardActivated(uniCardInfo, baseCardInfo)) {
            final boolean isDebit = TextUtils.equals(uniCardInfo.getCardCategory(), "1");
            NonPayOperate.openPaymentCode(CardInfoDetailActivity.this, uniCardInfo.getReferenceId(), isDebit);
        }
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_payment_code", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Uses the same activation gate as the payment code item; handleOperaIconClick then picks the
     * destination from card type and status.
     */
    @HAInstrumented
    private void onSwipeClick(final View view) {
        if (CardInfoDetailActivityUtil.isCardActivated(uniCardInfo, baseCardInfo)) {
            handleOperaIconClick();
        }
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_swipe", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * No gate here: setDefaultCard chooses between the HCE, express-card and presenter paths
     * itself.
     */
    @HAInstrumented
    private void onSetDefaultClick(final View view) {
        setDefaultCard();
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_set_default", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handler callback for the activity handler. Returning false lets the Handler's own
     * handleMessage run as well, which does nothing by default. Unknown what-values are only
     * logged.
     */
    private boolean handleMessage(final Message msg) {
        LogC.info(LOG_TAG, "handleMessage what = " + msg.what, false);
        if (msg.what == MSG_QUERY_CARD_INFO) {
            queryBankCardAndIssuer();
        } else if (msg.what == MSG_FUNDING_CARD) {
            showFundingCard((FundingCardBean) msg.obj);
        } else {
            LogC.error(LOG_TAG, "unknow msg.what", false);
        }
        return false;
    }

    /**
     * HCE cards go straight to the swipe flow whatever their status. Other cards route on
     * uniCardInfo status: 1 or 10020 open ActiveCardActivity, 2 or 10000 start swiping, and 93,
     * 94, 10100, 10120 or 10330 go to re-adding the card. Any other status is only logged.
     * dealStatusBtn routes the same re-add statuses, so both lists must change together.
     */
    private void handleOperaIconClick() {
        if (BankCardTypeUtil.isHceCard(baseCardInfo)) {
            startSwipeCard();
            return;
        }
        int status = uniCardInfo.getCardStatus();
        switch (status) {
            case 1:
            case 10020:
                startActiveCardActivity();
                break;
            case 2:
            case 10000:
                startSwipeCard();
                break;
            case 93:
            case 94:
            case 10100:
            case 10120:
            case 10330:
                jumpToReaddCard();
                break;
            default:
                LogC.info(LOG_TAG, "handleOperaIconClick cardStatus is " + uniCardInfo.getCardStatus(), false);
                break;
        }
    }

    /**
     * Removing the pending query first makes only the newest page's query survive. The empty check
     * covers a page event that arrives before any card list was loaded.
     */
    public final void onPageSelected(final int position) {
        handler.removeMessages(MSG_QUERY_CARD_INFO);
        if (uniCardInfoList.isEmpty()) {
            LogC.error(LOG_TAG, "onPageSelected uniCardInfoList is empty.", false);
            return;
        }
        // get(position) assumes the pager position is inside the list; this holds as long as the
        // adapter was built from this same list in refreshViewPager.
        UniCardInfo uniCardInfo2 = uniCardInfoList.get(position);
        uniCardInfo = uniCardInfo2;
        baseCardInfo = WalletCardInfoManagerUtil.getCardInfo(this.getApplicationContext(), uniCardInfo2.getReferenceId());
        // Views refresh at once from the local record, but bankCardInfo and bankIssuerInfo keep
        // describing the previous card until this delayed query answers.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_QUERY_CARD_INFO), pageSwitchDelay);
        refreshAllViews();
        presenter.setCardInfo(baseCardInfo);
        presenter.showCardDetail(baseCardInfo);
        transRecordView.setBankCardInfo(baseCardInfo, null);
    }

    /**
     * Startup order matters: the card passed in the intent extra "uniCardInfo" is read and
     * validated before any layout is set, so an invalid launch finishes without building views.
     * Layout, views, labels and listeners follow, then the presenter gets the card and the first
     * list load is queued. The card list listener and the EventBus subscription are registered
     * last and released in onDestroy.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        initWalletStartTimestamp();
        LogC.info(LOG_TAG, "CardInfoDetailActivity onCreate savedInstanceState is null ? " + (savedInstanceState == null),
            false);
        presenter = new CardDetailPresenterImp(this);
        dbManager = WalletCardInfoDBManager.getInstance(this);
        nfcApi = Router.getNfcOpenApi(mContext);
        // SafeIntent wraps the launch intent so the extra reads go through the wrapper instead of
        // the raw intent.
        Intent intent = new SafeIntent(getIntent());
        final Serializable serializable = intent.getSerializableExtra("uniCardInfo");
        if (serializable == null) {
            LogC.error(LOG_TAG, "CardInfoDetailActivity serializable is null.", false);
            finish();
            return;
        }
        if (serializable instanceof UniCardInfo) {
            uniCardInfo = (UniCardInfo) serializable;
            baseCardInfo =
                WalletCardInfoManagerUtil.getCardInfo(getApplicationContext(), uniCardInfo.getReferenceId());
        }
        // Cards with support type 2 need the bank pay entity from mInitParams; it is cached into
        // bankPayEntity inside the condition, and the page closes when it is null. When
        // mInitParams itself is null, this check is skipped.
        if (uniCardInfo.getBankCardSuportType() == 2 && mInitParams != null
            && (bankPayEntity = mInitParams.getBankPayEntity()) == null) {
            finish();
            return;
        }

        if (!isParamsValid()) {
            finish();
            return;
        }
        // The layout must be set before initView, because every findViewById call there resolves
        // against it.
        setContentView(R.layout.nfc_cardinfo_detail_layout);
        showHead(R.string.nfc_cardlist_detail);

        // initView must run before initListener: homeImage, overflowImage and transImage are
        // assigned only in initTitleBar, which initView calls last, and initListener sets
        // listeners on them.
        initView();
        initUi();
        initListener();
        presenter.setCardInfo(baseCardInfo);
        presenter.showCardDetail(baseCardInfo);
        // The first load starts from an empty list with isNeedBankCard true, so the worker reads
        // all bank cards from the local store; later updates come in through onCardsLoaded with
        // isNeedBankCard false.
        loadCardListAsync(new ArrayList<UniCardInfo>(), true);
        Router.getCardInfoManager(this.getApplicationContext()).registerCardListListener(this, BANK_CARD_KEY);
        NfcHianalyticsUtil.reportEvent(this, "click_to_card_detail");
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up every view of the page, wires the horizontal information list and finishes with the
     * account-dependent visibility, the custom title bar and the status bar.
     */
    private void initView() {
        setTitle(R.string.nfc_cardlist_detail);
        viewPager = (OneByOneViewPager) findViewById(R.id.mViewPager);
        pageIndicator = (HwDotsPageIndicator) findViewById(R.id.mPointDots);
        appInfoItem = (CardDetailInfoAppInfoItemView) findViewById(R.id.card_app_item_view);
        appCardView = (HwAdvancedCardView) findViewById(R.id.card_app_layout);
        centerInfoCardView = (HwAdvancedCardView) findViewById(R.id.centerInfo);
        operateItem = (CardDetailInfoFuncItemView) findViewById(R.id.card_operate_layout);
        paymentCodeItem = (CardDetailInfoFuncItemView) findViewById(R.id.ll_bankcard_nopay_payment_code);
        setDefaultItem = (CardDetailInfoFuncItemView) findViewById(R.id.bankcard_detail_setdefault);
        statusButton = (Button) findViewById(R.id.detail_status_btn);
        paywiserStatusButton = (TextView) findViewById(R.id.paywiser_detail_status_btn);
        hotlineItem = (CardDetailInfoItemView) findViewById(R.id.bankcard_detail_hotline);
        detailCardInfoLayout = (RelativeLayout) findViewById(R.id.detail_card_info);
        emailLayout = (RelativeLayout) findViewById(R.id.emailView);
        emailText = (TextView) findViewById(R.id.bankcard_detail_email);
        funcScrollView = (SnappingHorizontalScrollView) findViewById(R.id.func_scrollview);
        funcGridLayout = (LinearLayout) findViewById(R.id.func_grid_layout);
        // The snapping scroll view must be told its content before CardDetailActUtil lays out the
        // function grid inside it.
        funcScrollView.setContentView(funcGridLayout);
        CardDetailActUtil.initFuncGridLayout(mContext, funcGridLayout, funcScrollView);
        detailInfoItem = (CardDetailInfoFuncItemView) findViewById(R.id.detail_info);
        rechargeItem = (CardDetailInfoFuncItemView) findViewById(R.id.detail_recharge);
        divideLine = findViewById(R.id.divideLineOfHotline);
        helpLayout = (LinearLayout) findViewById(R.id.detail_help);
        deleteLayout = (LinearLayout) findViewById(R.id.detail_del);

        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        infoRecyclerView = (ScrollToTopRecyclerView) findViewById(R.id.recyclerview_info);
        infoMoreText = (TextView) findViewById(R.id.info_more_tv);

        paywiserErrorTips = (RelativeLayout) findViewById(R.id.paywiser_error_tips);
        websiteCardView = (HwAdvancedCardView) findViewById(R.id.paywiserWebsite);
        webText = (TextView) findViewById(R.id.webText);
        fundingCardsLayout = (LinearLayout) findViewById(R.id.funding_cards_info);

        columnSystem = new HwColumnSystem(this.getApplicationContext());
        // The layout direction is reversed when UiUtil.isRtl is true, so the information tiles
        // start from the right in right-to-left locales.
        LinearLayoutManager layoutManager =
            new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL,
                UiUtil.isRtl());
        infoRecyclerView.setLayoutManager(layoutManager);
        // The leading margin is fixed at 16 dp, converted to pixels for the current display; the
        // gap between tiles is one third of columnSystem.s(), using integer division.
        int pageLeadingMargin =
            UiUtil.dp2px(this, 16.0F);
        int itemSpaceLength = columnSystem.s() / 3;
        infoRecyclerView.addItemDecoration(new InfoRecycleItemDecoration(pageLeadingMargin, itemSpaceLength));
        // GallerySnapHelper makes the horizontal information list settle on a tile after a fling.
        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(infoRecyclerView);
        transRecordView = (UMPSCardDetailTransRecordView) findViewById(R.id.trans_record_view);

        updateAccountViews();

        initTitleBar();
        initStatusBar();
    }

    /**
     * Checks only that the launch intent exists and that the card carries a non-blank reference
     * id; the other card fields are not checked.
     */
    private boolean isParamsValid() {
        if (getIntent() == null) {
            return false;
        }
        if (StringUtil.isEmpty(uniCardInfo.getReferenceId(), true)) {
            LogC.error(LOG_TAG, "params referenceId is illegal.", false);
            return false;
        }
        return true;
    }

    /**
     * Passes the reference id, issuer id, card type and issuer mode to ActiveCardActivity; the
     * issuer mode string from the issuer info manager is parsed as an int, with 0 when parsing
     * fails.
     */
    private void startActiveCardActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(REF_ID_KEY, uniCardInfo.getReferenceId());
        bundle.putInt(ISSUER_MODE_KEY,
            StringUtil.parseInt(Router.getIssuerInfoManager(this).getIssuerInfo(uniCardInfo.getBankIssuerID()).getIssuerMode(), 0));
        bundle.putString("issuer_id", uniCardInfo.getBankIssuerID());
        bundle.putInt("card_type", uniCardInfo.getType());

        Intent intent = new SafeIntent(new Intent(this, ActiveCardActivity.class));
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Opens the bind-card screen in re-add mode with the current card's issuer, type, reference id
     * and issuer name. It depends on bankIssuerInfo from the asynchronous issuer query, so a click
     * before that query succeeds does nothing but log.
     */
    private void jumpToReaddCard() {
        if (bankIssuerInfo == null) {
            LogC.warn(LOG_TAG, "maybe query bank issuer info failed so bankissuerinfo is null", false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.putExtra("readd_card", true);
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardActivity");
        intent.putExtra("issuer_id", uniCardInfo.getBankIssuerID());
        intent.putExtra("card_type", baseCardInfo.getCardType());
        intent.putExtra("issuer_mode", bankIssuerInfo.getMode());
        intent.putExtra("reference_id", uniCardInfo.getReferenceId());
        // The value of baseCardInfo.getCardArt() is decrypted with CommonAegisAESManager and sent
        // as the card_num extra.
        intent.putExtra("card_num", CommonAegisAESManager.getInstance().decrypt(baseCardInfo.getCardArt()));
        intent.putExtra("issuer_name", bankIssuerInfo.getIssuerName());
        // The cast stores the extra as a long, so a reader calling getLongExtra gets 0 rather than
        // the default for a missing extra.
        intent.putExtra("card_request_id", (long) 0);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * The hotline item triggers presenter.refresh; it does not dial anything here.
     */
    @HAInstrumented
    private void onHotlineClick(final View view) {
        presenter.refresh();
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_hot_line", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty address shown on the page means no intent is sent, only the click is recorded.
     * Otherwise ACTION_SENDTO with a mailto: URI limits the chooser to mail apps, and the address,
     * empty subject and empty body are passed as standard extras.
     */
    @HAInstrumented
    private void onEmailClick(final View view) {
        final String sendEmailAddress = emailText.getText().toString();
        if (TextUtils.isEmpty(sendEmailAddress)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        Intent data = new Intent("android.intent.action.SENDTO");
        data.setData(Uri.parse("mailto:"));
        data.putExtra("android.intent.extra.EMAIL", new String[] {sendEmailAddress});
        data.putExtra("android.intent.extra.SUBJECT", "");
        data.putExtra("android.intent.extra.TEXT", "");
        SafeStartActivityUtil.startActivity(this, data);
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_email", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public String getCardName() {
        return contactNumber;
    }

    /**
     * Returns the store record's card description; getCardImageUrl below returns the record's
     * alias.
     */
    @Override
    public String getCardAlias() {
        return baseCardInfo.getCardDesc();
    }

    @Override
    public String getCardImageUrl() {
        return baseCardInfo.getCardAlias();
    }

    @Override
    public BankIssuerInfo getBankIssuerInfo() {
        return bankIssuerInfo;
    }

    @Override
    public BankCardInfo getBankCardInfo() {
        return bankCardInfo;
    }

    @Override
    public void cancelLoading() {
        cancelProgress();
    }

    /**
     * Returns walletProcessTag as built in initWalletStartTimestamp; getCardStatus and
     * getCardToken below return the reference id and issuer id of uniCardInfo.
     */
    @Override
    public String getCardNumber() {
        return walletProcessTag;
    }

    @Override
    public String getCardStatus() {
        return uniCardInfo.getReferenceId();
    }

    @Override
    public String getCardToken() {
        return uniCardInfo.getBankIssuerID();
    }

    @Override
    public String getCardId() {
        return walletStartTimestamp;
    }

    @Override
    public InitParams getInitParams() {
        return mInitParams;
    }

    @Override
    public void setInitParams(InitParams initParams) {
        this.mInitParams = initParams;
    }

    /**
     * Falls back to mode 0, with a log record, while the bank card query has not yet filled
     * bankCardInfo.
     */
    @Override
    public int getMode() {
        if (bankCardInfo != null) {
            return bankCardInfo.getMode();
        }
        LogC.record(LOG_TAG, "mBankCardInfo == null");
        return 0;
    }

    /**
     * Stores the flag that isPayPassVerified later returns.
     */
    @Override
    public void setDefaultCard(Boolean cardDefault) {
        payPassVerified = cardDefault;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    /**
     * This detail page offers no card transfer.
     */
    @Override
    public boolean isSupportTransfer() {
        return false;
    }

    @Override
    public boolean isPayPassVerified() {
        return payPassVerified;
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public UniCardInfo getUniCardInfo() {
        return uniCardInfo;
    }

    /**
     * Finishes the page instead of redrawing it.
     */
    @Override
    public void refreshView() {
        finish();
    }

    /**
     * Status 0 means the default card was set: every list entry whose reference id matches the
     * current card is flagged default and all others are cleared, including entries with an empty
     * reference id. The pager and the set-default item are then refreshed. Any other status shows
     * the failure toast. The progress dialog is cancelled in both cases.
     */
    @Override
    public void showCardDeleteDialog(final int status) {
        if (status == 0) {
            LogC.info(LOG_TAG, "setDefault success.", false);
            for (int i = 0; i < uniCardInfoList.size(); ++i) {
                final UniCardInfo info = uniCardInfoList.get(i);
                if (!TextUtils.isEmpty(info.getReferenceId())
                    && uniCardInfo.getReferenceId().equals(info.getReferenceId())) {
                    uniCardInfoList.get(i).setDefault(true);
                } else {
                    uniCardInfoList.get(i).setDefault(false);
                }
            }
            // Activity.runOnUiThread runs the refresh at once when already on the main thread and
            // posts it otherwise.
            runOnUiThread(() -> refreshPagerAdapter());
            updateSetDefaultItem();
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.wb_set_default_card_success));

        } else {
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.nfc_set_default_card_fail));
        }
        cancelProgress();
    }

    /**
     * Does nothing before refreshViewPager has created the adapter, which happens on the first
     * card list load.
     */
    public final void refreshPagerAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.refreshAdapter();
        }
    }

    @Override
    public void showLoading() {
        LogC.info(LOG_TAG, "toShowProgress.", false);
        showProgress(getString(R.string.nfc_loading));
    }

    @Override
    public void dismissLoading() {
        LogC.info(LOG_TAG, "toCancelProgress.", false);
        cancelProgress();
    }

    /**
     * Passes the transaction items together with the current store record; onPageSelected passes
     * null items when the page changes.
     */
    @Override
    public void showTransactions(final List<UMPSTransactionItem> items) {
        LogC.info(LOG_TAG, "refreshTransactionList start", false);
        transRecordView.setBankCardInfo(baseCardInfo, items);
    }

    /**
     * A click inside the NoDoubleClickUtils window is dropped after recording it. The other views
     * are told apart by id: back, opening the bank card list, delete, add card from the overflow
     * icon, presenter.onStop for the card info area, FAQ, more information, and three third-party
     * pages keyed card_show, top-up and application_card. The click is recorded after every
     * branch.
     */
    @HAInstrumented
    @Override
    public void onClick(final View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.info(LOG_TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int resID = v.getId();
        if (R.id.img_home == resID) {
            onBackPressed();
        } else if (R.id.img_trans == resID) {
            Intent intent = new Intent();
            intent.setAction("com.huawei.wallet.intent.action.OVERSEAS_BANK_CARD_LIST");
            intent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivity(this, intent);
            CardPackageReportUtils.reportEnterCardList(CardInfoDetailActivity.this, "CardFragment", "Bank cards");
        } else if (R.id.detail_del == resID) {
            onDeleteCardClick();
        } else if (R.id.img_overflow == resID) {
            openOverflowMenu(this);
        } else if (R.id.detail_card_info == resID) {
            presenter.onStop();
        } else if (resID == R.id.detail_help) {
            //Paywiser about FAQ
            Router.getFaqApi(this.getApplicationContext()).openFaq(this, null);
        } else if (R.id.info_more_tv == resID) {
            CardDetailJumpUtil.jumpToMoreInformation(this, presenter, uniCardInfo);
        } else if (R.id.detail_info == resID) {
            openThirdPartyPage("card_show");
        } else if (R.id.detail_recharge == resID) {
            openThirdPartyPage("top-up");
        } else if (R.id.paywiser_error_tips == resID) {
            openThirdPartyPage("application_card");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Only an owner account may add a card; others get the not-owner dialog. Without network a
     * long toast is shown and nothing starts; otherwise the card add flow starts and the add is
     * reported.
     */
    private static void openOverflowMenu(final Activity activity) {
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showNotOwnerDialog(activity, null);
            LogC.info(LOG_TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        } else {
            if (!Util.isNetworkAvailable(activity.getApplicationContext())) {
                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
                return;
            }
            Router.getCardInfoManager(activity).startCardAdd(activity);
            CardPackageReportUtils.reportAddCard(activity, "Bank cards");
        }
    }

    /**
     * Only requestCode 1001 with RESULT_OK continues a deletion; it sets deleteRequested so
     * onEvent reports the outcome. Every other result is only logged.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(LOG_TAG,
            "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK)) {
            deleteRequested = true;
            clickDeleteCard();
            return;
        } else {
            LogC.info(LOG_TAG, "onActivityResult other type", false);
        }

    }

    /**
     * Function to start to delete card.
     */
    public final void clickDeleteCard() {
        LogC.info(LOG_TAG, "clickDeleteCard.", false);
        // Nothing happens until the bank card query has filled bankCardInfo. The onResume flag is
        // cleared before the presenter takes over, so returning from the delete flow skips one
        // extra updateSetDefaultItem call.
        if (bankCardInfo == null) {
            return;
        }
        isExcuetOnResumeFlag = false;
        presenter.jumpToDeleteCard();
    }

    /**
     * With NFC on, or on a device without NFC, deletion starts directly. On an NFC device with NFC
     * off, the NFC settings page opens with request code 27 instead, and deletion does not start
     * here.
     */
    public final void onDeleteCardClick() {
        if (NfcUtil.isNfcOpen(this, !PhoneFeatureAdaptUtil.isNfcCheckDisabled())) {
            deleteRequested = true;
            clickDeleteCard();
        } else {
            if (CommonUtil.isNfcDevice()) {
                Router.getNfcOpenApi(this).openNfcSettingPage(this, 27);
            } else {
                deleteRequested = true;
                clickDeleteCard();
            }
        }

    }

    @Override
    public void onPayPassVerifyFail(final String iban, final VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(iban, response);
    }

    /**
     * After the base class handles success, the presenter receives the password and the change
     * flag to continue its pending step.
     */
    @Override
    public void onPayPassVerifySuccess(final String password, final int mIsChangePayPassword) {
        super.onPayPassVerifySuccess(password, mIsChangePayPassword);
        presenter.onPayPassVerified(password, mIsChangePayPassword);
    }

    /**
     * For cards with support type 2, the offline item deletes through onDeleteCardClick and the
     * online item clears deleteRequested before presenter.onStart, so onEvent does not report that
     * path. Other cards offer offline delete and help. The base class still gets every item.
     */
    @Override
    @HAInstrumented
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        LogC.info(LOG_TAG, "onMenuItemSelected.", false);
        if (uniCardInfo.getBankCardSuportType() == 2) {
            if (item.getItemId() == com.huawei.pay.R.id.offline_card_delete) {
                onDeleteCardClick();
            }
            if (item.getItemId() == com.huawei.pay.R.id.online_card_delete) {
                deleteRequested = false;
                presenter.onStart();
            }
        } else {
            if (item.getItemId() == com.huawei.pay.R.id.offline_card_delete) {
                onDeleteCardClick();
            }
            if (item.getItemId() == R.id.menu_help) {
                Router.getFaqApi(this.getApplicationContext()).openFaq(this, null);
            }

        }
        boolean flag = super.onMenuItemSelected(featureId, item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return flag;

    }

    /**
     * refreshAllViews already calls updateSetDefaultItem, so the flag only decides whether it is
     * called a second time; after a skip the flag goes back to true for the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG, "onResume and isExcuetOnResumeFlag " + isExcuetOnResumeFlag, false);
        refreshAllViews();
        if (isExcuetOnResumeFlag) {
            updateSetDefaultItem();
        } else {
            isExcuetOnResumeFlag = true;
        }
        if (pagerAdapter != null) {
            pagerAdapter.refreshAdapter();
        }
    }

    /**
     * The online delete item is shown only for a known card with support type 2; help is always
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        LogC.info(LOG_TAG, "onCreateOptionsMenu.", false);
        getMenuInflater().inflate(R.menu.bankcard_detail_menu, menu);
        if (uniCardInfo != null && (uniCardInfo.getBankCardSuportType() == 2)) {
            menu.findItem(com.huawei.pay.R.id.online_card_delete).setVisible(true);
        } else {
            menu.findItem(com.huawei.pay.R.id.online_card_delete).setVisible(false);
        }
        menu.findItem(R.id.menu_help).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Delivered on the main thread by EventBus. Only type 1 events that arrive while a delete
     * started here is pending and the page is resumed are reported, together with the issuer id
     * and the card mode; both card objects must be present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent<String> event) {
        LogC.info(LOG_TAG, "onEvent.", false);
        if ((event != null) && (event.getType() == 1) && deleteRequested && isResume()) {
            if ((uniCardInfo != null) && (bankCardInfo != null)) {
                DeleteBankCardReportUtil.reportDeleteResult(event.getData(), uniCardInfo.getBankIssuerID(),
                    bankCardInfo.getMode());
            }
        }
    }

    /**
     * Releases the card list listener and the EventBus subscription taken in onCreate, before the
     * base class tears down.
     */
    @Override
    public void onDestroy() {
        Router.getCardInfoManager(this.getApplicationContext()).unregisterCardListListener(this, BANK_CARD_KEY);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * isPaywiserCard cards go to the apply page for their status; other cards share dealStatusBtn
     * with the bind button.
     */
    @HAInstrumented
    public final void onStatusButtonClick(final View view) {
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            jumpToApplyCard();
        } else {
            dealStatusBtn();
        }
        NfcHianalyticsUtil.reportUserEventWithPage("card_list_click_to_card_detail", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBindCardClick(final View view) {
        dealStatusBtn();
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_bind_card", BANK_CARD_DETAIL_SOURCE);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        LogC.info(LOG_TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        refreshAllViews();

    }

    /**
     * Sets the labels that depend on card type and starts two background steps: the UMPS support
     * check and, for isPaywiserCard cards in status 0 or 0x2710 (10000), the funding card fetch
     * that answers through onFundingCardResult.
     */
    public final void initUi() {
        // 初始化交易按钮中文案本地化
        String paywiserIconName = mContext.getString(getResources().getIdentifier("pay_icon_text", "string",
            mContext.getPackageName()));
        operateItem.setText(paywiserIconName);
        ThreadPoolFactory.submit(10010, LOG_TAG, "initUI", () ->
            checkUmpsSupport());

        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())
            && (baseCardInfo.getCardStatus() == 0 || baseCardInfo.getCardStatus() == 0x2710)) {
            ApplyBankCardDataModel.fetchFundingCards(getBaseContext(), baseCardInfo.getAid(), this);
        }
        // 初始化"设置默认卡"按钮文案
        if (ConvenientCardManager.getInstance().isSupportConvenientCard() && !BankCardTypeUtil.isHceCard(baseCardInfo)) {
            // setDefaultCard compares the item's text against this same string to choose the
            // express-card path, so the label and that branch must stay in step.
            setDefaultItem.setText(ResourceUtil.getString("ac_detail_quickcard_desc_global"));
        } else {
            setDefaultItem.setText(ResourceUtil.getStringOrDefault(DEFAULT_SETTING_KEY, getString(
                R.string.nfc_set_default)));
        }
    }

    /**
     * Runs on a pool thread from initUi. It returns early for non-UMPS cards, and when UMPS is
     * disabled on a device without NFC. HCE cards use the hce_ dictionary keys. The result is only
     * logged: a null dictionary value or country code, or a country code not contained in the
     * value, logs an error; a match logs the code.
     */
    public final void checkUmpsSupport() {
        if (!BankCardTypeUtil.isUmpsCard(baseCardInfo)) {
            return;
        }
        if (!CommonUtil.isUmpsEnabled() && !CommonUtil.isNfcDevice()) {
            return;
        }
        String str = "umps_transRecord";
        String str2 = "umps_support_country";
        if (BankCardTypeUtil.isHceCard(baseCardInfo)) {
            str = "hce_umps_transRecord";
            str2 = "hce_umps_support_country";
        }
        String dicValue = GetDicUtil.getDicValue(str, str2);
        String countryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // contains is a substring test, so a country code appearing anywhere inside the dictionary
        // value counts as supported.
        if (dicValue == null || countryCode == null || !dicValue.contains(countryCode)) {
            LogC.error(LOG_TAG, "get dicvalue failed. query server failed." + str, false);
        } else {
            LogC.verbose(LOG_TAG, "countryCode======" + countryCode, false);
        }

    }

    /**
     * Listener push: the list is reduced to bank cards and merged without re-reading the local
     * store, because isNeedBankCard is false.
     */
    @Override
    public void onCardsLoaded(final int type, final List<UniCardInfo> cardList) {
        LogC.record(LOG_TAG, "refreshCardListInfo type = " + type);
        List<UniCardInfo> cards = CardDetailActUtil.getBankCardList(cardList);
        loadCardListAsync(cards, false);
    }

    /**
     * Submits the load to the shared thread pool so that reading the local card store stays off
     * the UI thread.
     */
    public final void loadCardListAsync(final List<UniCardInfo> cardList, final boolean isNeedBankCard) {
        ThreadPoolFactory.submit(10010, LOG_TAG, "loadDataAndRefreshUI",
            () -> loadAndRefreshCards(isNeedBankCard, cardList));
    }

    /**
     * Runs on the pool thread. With isNeedBankCard it appends the cards read from the store to the
     * given list (which it mutates), then hands the result to refreshCardList on the UI thread.
     */
    public final void loadAndRefreshCards(final boolean isNeedBankCard, final List<UniCardInfo> cardList) {
        if (isNeedBankCard) {
            List<UniCardInfo> list = loadBankCardList();
            cardList.addAll(list);
        }
        runOnUiThread(() -> this.refreshCardList(cardList, isNeedBankCard));
    }

    /**
     * Runs on the UI thread. It rebuilds the page list, closes the page when no bank card is left,
     * keeps the selected card by reference id (or falls back to the first card), then rebuilds the
     * pager, refreshes the views and queries card and issuer data for the selection.
     */
    public final void refreshCardList(final List<UniCardInfo> cardList, final boolean isNeedBankCard) {
        // Existing order wins. With current pages A, B, C and a new list C, D, A, the result is A,
        // C, D: A and C keep their places, take the new objects and are removed from the new list,
        // B is dropped, and the remaining D is appended.
        final List<UniCardInfo> uniCardInfos = mergeCardLists(uniCardInfoList, cardList);
        uniCardInfoList.clear();
        uniCardInfoList.addAll(uniCardInfos);
        if (uniCardInfoList.isEmpty()) {
            LogC.record(LOG_TAG, "no bank card, so finish the activity");
            finish();
            return;
        }
        // Card numbers are filled only for listener pushes; the store load in loadBankCardList
        // returns without them.
        fillCardNumbers(uniCardInfoList, isNeedBankCard);

        // Matching by reference id keeps the user on the same card after a refresh, even though
        // the merge replaced the objects.
        final UniCardInfo card = findCardByReferenceId(uniCardInfoList, uniCardInfo.getReferenceId());

        if (card != null) {
            uniCardInfo = card;
            baseCardInfo = WalletCardInfoManagerUtil.getCardInfo(this.getApplicationContext(), card.getReferenceId());
        } else {
            uniCardInfo = uniCardInfoList.get(0);
            baseCardInfo =
                WalletCardInfoManagerUtil.getCardInfo(this.getApplicationContext(), uniCardInfo.getReferenceId());
        }
        refreshViewPager();
        refreshAllViews();
        queryBankCardAndIssuer();
    }

    /**
     * A failed query or a null result leaves the previous bankCardInfo in place, possibly a
     * different card's after a page change.
     */
    public final void onBankCardInfoQueried(final int resultCode, final BankCardInfo info) {
        LogC.info(LOG_TAG, "queryBankCardInfo result is: " + resultCode + "   bankcardInfo == null : "
            + (info == null), false);
        if (resultCode == 0 && info != null) {
            bankCardInfo = info;
        }
    }

    /**
     * Only a successful, non-null result updates bankIssuerInfo and rebinds the issuer views;
     * failures keep the old issuer data.
     */
    public final void onBankIssuerInfoQueried(final int resultCode, final BankIssuerInfo info) {
        LogC.info(LOG_TAG, "queryBankIssuerInfoCallback result is: " + resultCode + "  info == null : "
            + (info == null), false);
        if (resultCode == 0 && info != null) {
            bankIssuerInfo = info;
            bindViewsForIssuer(info);
        }
    }

    /**
     * Starts two independent queries for the selected card; their callbacks can arrive in either
     * order and do not depend on each other.
     */
    public final void queryBankCardAndIssuer() {
        LogC.debug(LOG_TAG, "Begin queryBankCardInfo");
        final CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManager(CardInfoDetailActivity.this);
        cardInfoManagerApi.queryBankCardInfo(uniCardInfo.getReferenceId(),
            (resultCode, object) -> onBankCardInfoQueried(resultCode, object));
        cardInfoManagerApi.queryBankIssuerInfo(uniCardInfo.getBankIssuerID(),
            (resultCode, object) -> onBankIssuerInfoQueried(resultCode, object));
    }

    /**
     * The item views get lambdas that route to the instrumented handlers; the remaining views
     * share onClick, which tells them apart by id.
     */
    private void initListener() {
        paymentCodeItem.setOnClickListener(view -> onPaymentCodeClick(view));
        operateItem.setOnClickListener(view -> onSwipeClick(view));
        setDefaultItem.setOnClickListener(view -> onSetDefaultClick(view));
        // 绑定银行卡按钮
        statusButton.setOnClickListener(view -> onBindCardClick(view));
        paywiserStatusButton.setOnClickListener(view -> onStatusButtonClick(view));
        hotlineItem.setOnClickListener(view -> onHotlineClick(view));
        // 点击“Email the bank”
        emailLayout.setOnClickListener(view -> onEmailClick(view));
        viewPager.setOnPageSelectedListener(index -> onPageSelected(index));

        deleteLayout.setOnClickListener(this);
        homeImage.setOnClickListener(this);
        overflowImage.setOnClickListener(this);
        transImage.setOnClickListener(this);
        detailCardInfoLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        infoMoreText.setOnClickListener(this);
        detailInfoItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);
        paywiserErrorTips.setOnClickListener(this);
    }

    /**
     * Opens the web view with the address shown in webText, which bindViewsForIssuer fills from
     * the issuer's credit website for isPaywiserCard cards.
     */
    @HAInstrumented
    public final void onWebsiteClick(final View view) {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("url", webText.getText().toString());
        ThirdInvokeActivityJumpUtil.goIntoBindCardAwardsWebview(getActivity(), options);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Open the third party page of the given type.
     *
     * @param url page type
     */
    public final void openThirdPartyPage(final String url) {
        // The argument is a page type key such as top-up or card_external; ApplyBankCardDataModel
        // turns it into the real address before the web view opens.
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("url", ApplyBankCardDataModel.getRedirectUrl(url, this));
        ThirdInvokeActivityJumpUtil.goIntoBindCardAwardsWebview(getActivity(), options);
    }

    /**
     * Redraws the action items, status buttons and tips from uniCardInfo and baseCardInfo. Several
     * steps change views only for isPaywiserCard cards, so for other cards those views keep their
     * earlier state.
     */
    public final void refreshAllViews() {
        updateRechargeItem();
        updateTipsVisibility();
        updateHelpItem();
        updateDetailInfoItem();
        updateOperateItem();
        updatePaymentCodeItem();
        updateSetDefaultItem();
        updateStatusButton();
        updatePaywiserStatus();
    }

    /**
     * Builds the custom title bar: on phones a placeholder is sized to the status bar height. When
     * the system up-arrow resource exists and has a drawable, its icon replaces the back image; in
     * dark mode the icons are tinted with the primary text colour.
     */
    public final void initTitleBar() {
        if (!PhoneDeviceUtil.isPadDevice()) {
            final ViewGroup.LayoutParams para = findViewById(R.id.detail_status_bar).getLayoutParams();
            para.height = StatusBarUtil.getStatusBarHeight(this);
            findViewById(R.id.detail_status_bar).setLayoutParams(para);
        }
        homeImage = (ImageView) findViewById(R.id.img_home);
        overflowImage = (ImageView) findViewById(R.id.img_overflow);
        titleText = (TextView) findViewById(R.id.tv_title);
        SpannableString content = BaseActionBarUtil.getTitleSpannable(titleText.getText(), mContext);
        titleText.setText(content);
        if (SystemUtil.isNewEmuiVersion()) {
            homeImage.setImageResource(R.drawable.ic_card_detail_back);
        } else {
            homeImage.setImageResource(R.drawable.ic_card_detail_back_old);
        }

        CardDetailActUtil.copyActionBarStyle(this, titleText, homeImage);
        transImage = (ImageView) findViewById(R.id.img_trans);
        boolean isDarkTheme = BaseActionBarUtil.isDarkMode(this);
        // getIdentifier returns 0 when the system has no "up" id, and then the whole up-icon step
        // is skipped.
        int id = Resources.getSystem().getIdentifier(UP_ICON_ID, "id", "android");
        if (id != 0) {
            ImageView upIcon = (ImageView) findViewById(id);
            if (upIcon != null && upIcon.getDrawable() != null) {
                homeImage.setImageDrawable(upIcon.getDrawable());
            } else if (isDarkTheme) {
                homeImage.setColorFilter(mContext.getResources().getColor(R.color.emui_color_text_primary));
            }
        }
        if (isDarkTheme) {
            transImage.setColorFilter(getResources().getColor(R.color.emui_color_text_primary));
            overflowImage.setColorFilter(getResources().getColor(R.color.emui_color_text_primary));
        }
        super.setTitle(R.string.nfc_cardlist_detail);
    }

    /**
     * The status bar is made translucent, with its icon style chosen from dark mode, because the
     * page draws its own title bar in place of the base action bar.
     */
    public final void initStatusBar() {
        StatusBarUtil.setTranslucentStatus(this, false);
        StatusBarUtil.setStatusBarDarkIcon(this, BaseActionBarUtil.isDarkMode(this));
        // hide origin action bar
        hideHead();
    }

    /**
     * Restricted accounts get the information list and card info area hidden; the centre info card
     * is made visible only in the unrestricted branch.
     */
    public final void updateAccountViews() {
        if (AccountComonUtil.isRestrictedAccount()) {
            infoLayout.setVisibility(View.GONE);
            detailCardInfoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            detailCardInfoLayout.setVisibility(View.VISIBLE);
            centerInfoCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新"设置默认卡"item的显示与可用状态
     */
    public final void updateSetDefaultItem() {
        LogC.info(LOG_TAG, "setDefaultCardIconClick.", false);
        // Status 2 or 10000 counts as activated here, the same values handleOperaIconClick sends
        // to swiping.
        boolean isActivated =
            uniCardInfo.getCardStatus() == 2
                || uniCardInfo.getCardStatus() == 10000;
        boolean operateItemEnabled = CommonUtil.isNfcDevice() && isActivated;
        boolean operateItemVisible;
        if (BankCardTypeUtil.isPaywiserCard(uniCardInfo.getBankProductID())) {
            operateItemVisible =
                uniCardInfo.getCardStatus() != 212;
        } else {
            operateItemVisible = CommonUtil.isNfcDevice() || BankCardTypeUtil.isHceCard(baseCardInfo);
        }
        setDefaultItem.setVisibility(operateItemVisible ? View.VISIBLE : View.GONE);
        // On an NFC device, or for a non-HCE card, the item is enabled only on an NFC device with
        // an activated card. An HCE card on a device without NFC needs card status 0 instead. For
        // example, an HCE card with status 0 on such a device passes, while a non-HCE card there
        // never does.
        if ((CommonUtil.isNfcDevice() || !BankCardTypeUtil.isHceCard(baseCardInfo))
            ? !operateItemEnabled
            : uniCardInfo.getCardStatus() != 0) {
            NonPayOperate.setLayoutEnabled(false, setDefaultItem);
            return;
        }
        // Past the status gate, the item is greyed out when the card already has the role the
        // button would give: the default card when express cards are unsupported, and the express
        // card when they are supported.
        boolean isSupportExpressCard = ConvenientCardManager.getInstance().isSupportConvenientCard();
        // 已是默认卡（支持快速卡时为已是快速卡）时置灰按钮
        if ((!isSupportExpressCard && this.isDefaultCard()) || (isSupportExpressCard && this.isConvenientCard())) {
            NonPayOperate.setLayoutEnabled(false, setDefaultItem);
        } else {
            NonPayOperate.setLayoutEnabled(true, setDefaultItem);
        }
    }

    /**
     * isPaywiserCard cards show the item unless status is 212 and enable it only for status 0 or
     * 10000. Other cards show it on NFC devices or for HCE cards and enable it when
     * CardInfoDetailActivityUtil reports activation.
     */
    public final void updateOperateItem() {
        boolean operateItemVisible = false;
        boolean operateItemEnabled = false;
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            operateItemVisible = baseCardInfo.getCardStatus() != 212;
            operateItemEnabled =
                baseCardInfo.getCardStatus() == 0 || baseCardInfo.getCardStatus() == 0x2710;
        } else {
            operateItemVisible =
                CommonUtil.isNfcDevice() || BankCardTypeUtil.isHceCard(
                    baseCardInfo);
            operateItemEnabled = CardInfoDetailActivityUtil.isCardActivated(uniCardInfo, baseCardInfo);
        }
        operateItem.setVisibility(operateItemVisible ? View.VISIBLE
            : View.GONE);
        NonPayOperate.setLayoutEnabled(operateItemEnabled, operateItem);
    }

    /**
     * The payment code item stays hidden and disabled for isPaywiserCard cards. For other cards it
     * is shown only on devices without NFC and for non-HCE cards, which is the case where the
     * operate item is hidden.
     */
    public final void updatePaymentCodeItem() {
        boolean PaymentCodeItemVisible = false;
        boolean PaymentCodeItemEnabled = false;
        if (!BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            PaymentCodeItemVisible = !CommonUtil.isNfcDevice() && !BankCardTypeUtil.isHceCard(baseCardInfo);
            PaymentCodeItemEnabled = CardInfoDetailActivityUtil.isCardActivated(uniCardInfo, baseCardInfo);
        }
        paymentCodeItem.setVisibility(PaymentCodeItemVisible ? View.VISIBLE
            : View.GONE);
        NonPayOperate.setLayoutEnabled(PaymentCodeItemEnabled, paymentCodeItem);
    }

    /**
     * Only isPaywiserCard cards are handled: the item hides at status 212 and is enabled at status
     * 0 or 10000.
     */
    public final void updateDetailInfoItem() {
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            boolean isVisible = baseCardInfo.getCardStatus() != 212;
            boolean isNeedShowProgress =
                baseCardInfo.getCardStatus() == 0 || baseCardInfo.getCardStatus() == 0x2710;
            detailInfoItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            NonPayOperate.setLayoutEnabled(isNeedShowProgress, detailInfoItem);
        }
    }

    /**
     * Only isPaywiserCard cards are handled: help hides at status 212 and is otherwise always
     * enabled.
     */
    public final void updateHelpItem() {
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            boolean isVisible = baseCardInfo.getCardStatus() != 212;
            helpLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            NonPayOperate.setLayoutEnabled(true, helpLayout);
        }
    }

    /**
     * Only isPaywiserCard cards are handled: the item is relabelled with nfc_pay, hides at status
     * 212 and is enabled at status 0 or 10000.
     */
    public final void updateRechargeItem() {
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            // paywiser card
            boolean isVisible = baseCardInfo.getCardStatus() != 212;
            boolean isShowProgress =
                baseCardInfo.getCardStatus() == 0 || baseCardInfo.getCardStatus() == 0x2710;
            rechargeItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            rechargeItem.setText(getString(R.string.nfc_pay));
            NonPayOperate.setLayoutEnabled(isShowProgress, rechargeItem);
        }
    }

    /**
     * The error tips are the counterpart of the items above: they show exactly at status 212,
     * where those items hide.
     */
    public final void updateTipsVisibility() {
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            if (baseCardInfo.getCardStatus() == 212) {
                paywiserErrorTips.setVisibility(View.VISIBLE);
            } else {
                paywiserErrorTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The local variable shadows the field: this checks the store record found by the current
     * card's AID. Without an AID or a TA card id the card counts as not default.
     */
    public final boolean isDefaultCard() {
        if (!TextUtils.isEmpty(uniCardInfo.getAid())) {
            final BaseCardInfo baseCardInfo =
                WalletCardInfoManagerUtil.getInstance(this).getCardInfoByAid(uniCardInfo.getAid());
            if (baseCardInfo != null && !TextUtils.isEmpty(baseCardInfo.getTaCardId())) {
                return DefaultCardUtil.isDefaultCard(mContext, baseCardInfo.getDefaultCardType(),
                    baseCardInfo.getTaCardId());
            }
        }
        return false;
    }

    /**
     * Looks up the store record by AID and asks ConvenientCardManager; an empty AID or a missing
     * record means not an express card.
     */
    public final boolean isConvenientCard() {
        if (!TextUtils.isEmpty(uniCardInfo.getAid())) {
            final BaseCardInfo info =
                WalletCardInfoManagerUtil.getInstance(this).getCardInfoByAid(uniCardInfo.getAid());
            if (info != null && ConvenientCardManager.isConvenientCard(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three paths: HCE cards are set directly through WalletCardInfoManagerUtil; when the label is
     * the express-card text, the express flow runs; otherwise a progress dialog is shown and
     * presenter.removeCard takes over. showCardDeleteDialog and showDefaultCardTip both cancel
     * that progress.
     */
    public final void setDefaultCard() {
        if (BankCardTypeUtil.isHceCard(baseCardInfo)) {
            setHceDefaultCard(baseCardInfo);
            return;
        }

        // 按钮文案为快速卡提示时
        if (TextUtils.equals(ResourceUtil.getString("ac_detail_quickcard_desc_global"), setDefaultItem.getText())) {
            setDefaultCardWithHint();
            return;
        }
        this.showProgress(this.getString(R.string.nfc_open_swipe_setting));
        presenter.removeCard(uniCardInfo.getReferenceId());
    }

    /**
     * Returns the first card with the given reference id, or null; referenceId must not be null,
     * since equals is called on it.
     */
    public final UniCardInfo findCardByReferenceId(final List<UniCardInfo> uniCardInfoList, final String referenceId) {
        for (UniCardInfo info : uniCardInfoList) {
            if (referenceId.equals(info.getReferenceId())) {
                return info;
            }
        }
        return null;
    }


    /**
     * HCE cards always ask the NFC API for a status text; other cards ask only when CardStatusUtil
     * allows it for the status and the OTA default flag. The button is shown only when the text is
     * non-empty.
     */
    public final void updateStatusButton() {
        boolean isSetDefaultOta = false;

        if (CodeStandardUtil.isSetDefaultOta(uniCardInfo, mContext)) {
            isSetDefaultOta = true;
        } else {
            LogC.info(LOG_TAG, "statusBtnShow other card type", false);
        }
        statusButton.setVisibility(View.GONE);
        String desc = "";
        if (BankCardTypeUtil.isHceCard(baseCardInfo)) {
            desc = nfcApi.getCardStatusDescription(uniCardInfo.getCardStatus(), baseCardInfo);
        } else if (CardStatusUtil.isShowStatusButton(uniCardInfo.getCardStatus(), isSetDefaultOta)) {
            desc = nfcApi.getCardStatusDescription(uniCardInfo.getCardStatus(), baseCardInfo);
        }
        if (!TextUtils.isEmpty(desc)) {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(desc);
        } else {
            statusButton.setVisibility(View.GONE);
        }
    }

    /**
     * For isPaywiserCard cards the status text always comes from the NFC API, and at status 210
     * the button loses its background. The function grid is laid out again on every refresh. These
     * cards also get the issuer email area and the website card in place of the card info area,
     * and the website listener is replaced each time.
     */
    public final void updatePaywiserStatus() {
        boolean isSetDefaultOta = false;
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            isSetDefaultOta = true;
        } else {
            LogC.info(LOG_TAG, "statusBtnShow other card type", false);
        }

        paywiserStatusButton.setVisibility(View.GONE);
        String desc = "";
        if (isSetDefaultOta) {
            desc = nfcApi.getCardStatusDescription(uniCardInfo.getCardStatus(), baseCardInfo);
        }

        if (!TextUtils.isEmpty(desc)) {
            paywiserStatusButton.setVisibility(View.VISIBLE);
            paywiserStatusButton.setText(desc);
        } else {
            paywiserStatusButton.setVisibility(View.GONE);
        }

        if (uniCardInfo.getCardStatus() == 210) {
            paywiserStatusButton.setBackground(null);
        }
        CardDetailActUtil.initFuncGridLayout(mContext.getApplicationContext(), funcGridLayout, funcScrollView);
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            updateIssuerViews();
            websiteCardView.setVisibility(View.VISIBLE);
            detailCardInfoLayout.setVisibility(View.GONE);
            websiteCardView.setOnClickListener(view -> onWebsiteClick(view));
        } else {
            websiteCardView.setVisibility(View.GONE);
        }
    }

    /**
     * For isPaywiserCard cards, hides the app card and the divider and shows the issuer email from
     * ApplyBankCardDataModel in the centre card.
     */
    public final void updateIssuerViews() {
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            appCardView.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(ApplyBankCardDataModel.getEmail(mContext));
            centerInfoCardView.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.GONE);
        }
    }

    /**
     * The hint dialog appears only while ConvenientCardHintDialogLimitUtil allows it; after that
     * the express card is set without asking.
     */
    public final void setDefaultCardWithHint() {
        if (ConvenientCardHintDialogLimitUtil.canShowBankCardHint()) {
            showExpressCardDialog();
        } else {
            setDoubleClickExpressCard(baseCardInfo);
        }
    }

    /**
     * Shows progress on the UI thread, sets the express card on a pool thread, and returns through
     * onExpressCardReady to onSetDefaultResult on the UI thread.
     */
    public final void setDoubleClickExpressCard(final BaseCardInfo cardInfo) {
        showProgress(getString(R.string.nfc_open_swipe_setting));
        ThreadPoolFactory.submit(10010, LOG_TAG, "setDoubleClickExpressCard",
            () -> onExpressCardReady(cardInfo));
    }

    public final void onExpressCardReady(final BaseCardInfo cardInfo) {
        final boolean state = ConvenientCardManager.setConvenientCard(cardInfo);
        runOnUiThread( () -> this.onSetDefaultResult(state));
    }

    /**
     * On success the double-click power button switch is turned on if it was off, and the item is
     * refreshed so it greys out. On failure only a toast is shown; progress is cancelled either
     * way.
     */
    public final void onSetDefaultResult(final boolean state) {
        cancelProgress();
        if (state) {
            updateSetDefaultItem();
            if (!DoubleClickPowerBtnUtil.isSwitchOn(getApplicationContext())) {
                DoubleClickPowerBtnUtil.setSwitchOn(getApplicationContext(), true);
            }
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.bankcard_carddetail_setdefault_end));
        } else {
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.wb_set_default_card_fail));
        }
    }

    /**
     * Every showing counts toward the hint limit, whether the user confirms or cancels. Cancel
     * does nothing.
     */
    public final void showExpressCardDialog() {
        ConvenientCardUtils.showOffScreenDialog(this, new DialogClickCallback() {
            @Override
            public void onClickOk() {
                // getCardInfo reads the field when OK is pressed, so the card on the current page
                // at that moment is used, not the one shown when the dialog opened.
                setExpressCardFromDialog(CardInfoDetailActivity.this, getCardInfo(CardInfoDetailActivity.this));
            }

            @Override
            public void onClickCancel() {
            }
        });
        ConvenientCardHintDialogLimitUtil.addBankCardHintTimes();
    }

    public static BaseCardInfo getCardInfo(final CardInfoDetailActivity activity) {
        return activity.baseCardInfo;
    }

    public static void setExpressCardFromDialog(final CardInfoDetailActivity activity,
        final BaseCardInfo cardInfo) {
        activity.setDoubleClickExpressCard(cardInfo);
    }

    /**
     * An HCE card in status 3 refreshes through the presenter. Otherwise uniCardInfo status
     * decides: 92 or 99 refresh, the re-add set shared with handleOperaIconClick re-adds, and 1 or
     * 10020 check the issuer on a pool thread before opening activation. Any other status only
     * logs.
     */
    public final void dealStatusBtn() {
        if (BankCardTypeUtil.isHceCard(baseCardInfo)
            && baseCardInfo.getCardStatus() == 3) {
            presenter.refresh();
            return;
        }

        int status = uniCardInfo.getCardStatus();
        if (status != 1 && status != 10020) {
            switch (status) {
                case 92:
                case 99:
                    presenter.refresh();
                    return;
                case 93:
                case 94:
                case 10100:
                case 10120:
                case 10330:
                    jumpToReaddCard();
                    return;
                default:
                    LogC.info(LOG_TAG, "dealStatusBtn default.", false);
                    return;
            }
        }
        ThreadPoolFactory.submit(10010, LOG_TAG, "dealStatusBtnClick",
            (WalletRunnable) () -> checkIssuerInfoAndJump());
    }

    /**
     * Only statuses 210, 211 and 213 open the application page; any other status does nothing.
     */
    public final void jumpToApplyCard() {
        int status = baseCardInfo.getCardStatus();
        if (status == 210 || status == 211 || status == 213) {
            openThirdPartyPage("application_card");
        }
    }

    /**
     * Starts the swipe screen chosen by SwipeCardProcessUtil in a new task. The card name extra is
     * added only once bankCardInfo is loaded, and the card group is sent as a string.
     */
    public final void startSwipeCard() {
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(this, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jump_src", "card_detail");
        if (bankCardInfo != null) {
            intent.putExtra("card_name", bankCardInfo.getCardName());
        }
        if (uniCardInfo != null) {
            intent.putExtra("issuer_id", uniCardInfo.getBankIssuerID());
            intent.putExtra("card_group", "" + uniCardInfo.getCardGroup());
            intent.putExtra("target_transaction_card_aid", uniCardInfo.getAid());
        }
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Runs on the pool thread from dealStatusBtn. A missing issuer record stops the jump;
     * otherwise the activity start is posted to the UI thread.
     */
    public final void checkIssuerInfoAndJump() {
        LogC.info(LOG_TAG, "start to get issuer info", false);
        if (Router.getIssuerInfoManager(this).getIssuerInfo(uniCardInfo.getBankIssuerID()) == null) {
            LogC.info(LOG_TAG, "dealStatusBtn,issuerInfo is null", false);
            return;
        }
        LogC.info(LOG_TAG, "get issuer info end", false);
        runOnUiThread(() -> jumpToActiveCard());
    }

    public final void jumpToActiveCard() {
        LogC.info(LOG_TAG, "start to jump to active Activity,issuerInfo is legal", false);
        startActiveCardActivity();
    }

    /**
     * Read bank card list info.
     */
    public final List<UniCardInfo> loadBankCardList() {
        // Reads every stored card and keeps those with card group type 1. They are converted and
        // sorted with dbManager, and an empty or null store gives a new empty list that the caller
        // may extend.
        LogC.info(LOG_TAG, "loadData start.", false);
        // 普通卡
        final List<BaseCardInfo> totalBaseInfoList =
            WalletCardInfoManagerUtil.getInstance(this).getAllCards();

        if (totalBaseInfoList == null || totalBaseInfoList.isEmpty()) {
            return new ArrayList<UniCardInfo>();
        }
        final List<BaseCardInfo> bankInfoList = new ArrayList<BaseCardInfo>();
        for (final BaseCardInfo cardInfo : totalBaseInfoList) {
            if (cardInfo.getCardGroupType() == 1) {
                bankInfoList.add(cardInfo);
            }
        }
        final List<UniCardInfo> bankUniCardList =
            CardInfoDetailActivityUtil.toUniCardInfoList(bankInfoList);
        CardInfoDetailActivityUtil.sortCardList(bankUniCardList, dbManager);
        LogC.record(LOG_TAG, "initBankListData end.uniCardInfoList:" + bankUniCardList.size());
        return bankUniCardList;
    }

    /**
     * Mutates localCardList: matched entries are removed from it, and what remains is appended
     * after the kept ones.
     */
    public final List<UniCardInfo> mergeCardLists(final List<UniCardInfo> unifyCards,
        final List<UniCardInfo> localCardList) {
        final List<UniCardInfo> bankUniCardList = new ArrayList<UniCardInfo>();
        for (final UniCardInfo uniCard : unifyCards) {
            final int index = indexOfCard(localCardList, uniCard.getReferenceId());
            if (index != -1) {
                bankUniCardList.add(localCardList.get(index));
                localCardList.remove(index);
            }
        }
        bankUniCardList.addAll(localCardList);
        return bankUniCardList;
    }

    /**
     * The counter is incremented before the comparison, so the first element reports index 0; -1
     * means not found.
     */
    public final int indexOfCard(final List<UniCardInfo> localCardList, final String referenceId) {
        int index = -1;
        for (final UniCardInfo uniCard : localCardList) {
            ++index;
            if (referenceId.equals(uniCard.getReferenceId())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Every card's number is replaced with CardInfoDetailActivityUtil.getCardNumOrDesc applied to
     * the card and its store record; store loads skip this step.
     */
    public final void fillCardNumbers(final List<UniCardInfo> cardList, final boolean isNeedBankCard) {
        if (isNeedBankCard) {
            return;
        }
        if (cardList != null && !cardList.isEmpty()) {
            for (final UniCardInfo uniCard : cardList) {
                uniCard.setCardNum(CardInfoDetailActivityUtil.getCardNumOrDesc(uniCard,
                    WalletCardInfoManagerUtil.getCardInfo(getApplicationContext(),
                        uniCard.getReferenceId())
                ));
            }
        }
    }

    /**
     * A new adapter is built on every list refresh and the pager jumps to the selected card. The
     * dots indicator is hidden when there is one page or none.
     */
    public final void refreshViewPager() {
        LogC.info(LOG_TAG, "refreshViewPager .", false);
        pagerAdapter =
            new BankDetailPagerAdapter(CardInfoDetailActivity.this, getActivity(), uniCardInfoList, viewPager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        int index = findPagerIndex(uniCardInfo.getReferenceId());
        viewPager.setCurrentItem(index);
        int pageCount = uniCardInfoList.size();
        pageIndicator.setVisibility(pageCount <= 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns 0 when no card matches, so the pager falls back to the first page, as
     * refreshCardList does.
     */
    public final int findPagerIndex(final String refId) {
        if (!uniCardInfoList.isEmpty()) {
            for (int i = 0; i < uniCardInfoList.size(); i++) {
                UniCardInfo uniCardInfo = uniCardInfoList.get(i);
                if (uniCardInfo != null) {
                    String referenceId = uniCardInfo.getReferenceId();
                    if (!TextUtils.isEmpty(referenceId) && referenceId.equals(refId)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Chooses the app entry by whether the card type is 2 and hides the app card when the entry
     * lacks a package or app name. It shows the hotline only when there is a contact number,
     * clickable only when dialable. isPaywiserCard cards get the credit website text; other cards
     * show the divider.
     */
    public final void bindViewsForIssuer(final BankIssuerInfo issuerInfo) {
        LogC.info(LOG_TAG, "bindViewsForIssuer", false);
        appInfo = CardDetailActUtil.selectAppInfo(baseCardInfo.getCardType() == 2,
            issuerInfo);
        if (appInfo == null || TextUtils.isEmpty(appInfo.getPackageName()) || TextUtils.isEmpty(
            appInfo.getAppName())) {
            appCardView.setVisibility(View.GONE);
        } else {
            appCardView.setVisibility(View.VISIBLE);
        }
        appInfoItem.bindData(issuerInfo, baseCardInfo);
        // onBankIssuerInfoQueried passes only non-null issuers, so this branch covers other
        // callers.
        if (issuerInfo == null) {
            hotlineItem.setVisibility(View.GONE);
            return;
        } else {
            contactNumber = CardInfoDetailActivityUtil.getIssuerContactNumber(issuerInfo, baseCardInfo);
            if (TextUtils.isEmpty(contactNumber)) {
                LogC.debug(LOG_TAG, "contactNumber is NULL");
                hotlineItem.setVisibility(View.GONE);
            } else {
                LogC.debug(LOG_TAG, "contactNumber is " + contactNumber);
                hotlineItem.setVisibility(View.VISIBLE);
                hotlineItem.setRightText(contactNumber);
                if (AccountUtil.isNotDialable(contactNumber)) {
                    hotlineItem.setClickable(false);
                } else {
                    hotlineItem.setClickable(true);
                }
            }
        }
        if (BankCardTypeUtil.isPaywiserCard(baseCardInfo.getBankProductId())) {
            webText.setText(issuerInfo.getCreditWebsite());
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null card is ignored. Otherwise the card is posted to the activity handler so
     * showFundingCard runs on its thread.
     */
    @Override
    public void onFundingCardResult(final FundingCardBean card) {
        if (card != null) {
            Message message = handler.obtainMessage();
            message.what = MSG_FUNDING_CARD;
            message.obj = card;
            handler.sendMessage(message);

        }
    }

    /**
     * Fills the funding card names and makes the whole block open the card_external page.
     */
    public final void showFundingCard(final FundingCardBean card) {
        fundingCardsLayout.setVisibility(View.VISIBLE);
        final TextView fundingCardName = (TextView) findViewById(R.id.funding_card_name);
        final TextView fundingCardCardName = (TextView) findViewById(R.id.funding_card_cardname);
        fundingCardName.setText(card.getName());
        fundingCardCardName.setText(card.getCardName());
        fundingCardsLayout.setOnClickListener(view -> onFundingCardClick(view));
    }

    @HAInstrumented
    public final void onFundingCardClick(final View view) {
        openThirdPartyPage("card_external");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Either TA error ends in the failure toast without refreshing; only a successful call
     * refreshes the item and shows the success toast.
     */
    public final void setHceDefaultCard(final BaseCardInfo baseCardInfo) {
        try {
            WalletCardInfoManagerUtil.setHceDefaultCard(mContext, baseCardInfo.getTaCardId());
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.record(LOG_TAG, "dealtDefaultCardSettingButtonClick setHceDefaultCard error: WalletTaCardNotExistException");
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.nfc_set_default_card_fail));
            return;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.record(LOG_TAG, "dealtDefaultCardSettingButtonClick setHceDefaultCard error: WalletTaSystemErrorException");
            SecureKeyboardUtil.showToast(this, getResources().getString(R.string.nfc_set_default_card_fail));
            return;
        }
        updateSetDefaultItem();
        SecureKeyboardUtil.showToast(this, getResources().getString(R.string.wb_set_default_card_success));
    }

    /**
     * Reuses the start timestamp passed by the caller and falls back to the current time in
     * milliseconds. With timestamp 123 the tag is
     * WalletProcess|NullifyCard|123|CardInfoDetail_oversea|.
     */
    public final void initWalletStartTimestamp() {
        Intent intent = new SafeIntent(getIntent());
        walletStartTimestamp = intent.getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(walletStartTimestamp)) {
            walletStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        walletProcessTag = "WalletProcess|NullifyCard|" + walletStartTimestamp
            + "|CardInfoDetail_oversea|";
    }

    @Override
    public void onError(final int errorCode) {
        LogC.record(LOG_TAG, "refreshError errorCode = " + errorCode);
    }

    @Override
    public void openCardPage(final int entrance, final String cardBrand, final String top,
        final String left, final boolean isShow) {
        LogC.info(LOG_TAG, "toShowErrorMessage.", false);
        showErrorMessage(entrance, cardBrand, top, left, isShow);
    }

    @Override
    public void showPassErrorDialog(final String top) {
        LogC.info(LOG_TAG, "showPassErrorDialog.", false);
        // Passes fixed code 2014062033 with forget-password and input-again buttons; the locked
        // variant below uses 2014062034 with forget-password and cancel.
        showErrorMessage(2014062033, top, getString(com.huawei.pay.R.string.hwpay_forget_password),
            getString(com.huawei.pay.R.string.hwpay_input_again), true);
    }

    @Override
    public void showPassLockedDialog(final String top) {
        LogC.info(LOG_TAG, "showPassErrorDialog.", false);
        showErrorMessage(2014062034, top, getString(com.huawei.pay.R.string.hwpay_forget_password),
            getString(com.huawei.pay.R.string.cancel), true);
    }

    @Override
    public void showStatus(final int errorCode) {
        LogC.info(LOG_TAG, "toShowToast.", false);
        SecureKeyboardUtil.showToastById(this, errorCode);
    }

    @Override
    public void showCardInfo(final String cardName, final String referenceId, final boolean isSetDefaultOta,
        final boolean needVerify, final int entrance) {
        LogC.info(LOG_TAG, "toShowVerifyPayPass.", false);
        showVerifyPayPass(cardName, referenceId, isSetDefaultOta, needVerify, entrance);
    }

    @Override
    public void showDefaultCardTip() {
        SecureKeyboardUtil.showToast(this, getResources().getString(R.string.hwpay_loadmore_error));
        LogC.info(LOG_TAG, " check failure Toast", false);
        cancelProgress();
    }

    @Override
    public void showErrorMessage3(final String desc) {
        LogC.info(LOG_TAG, "toShowProgress.", false);
        showProgress(desc);
    }

    @Override
    public UpdateFp2Server getUpdateFp2Server() {
        LogC.info(LOG_TAG, "toGetMserver.", false);
        return getMserver();
    }

    /**
     * Refills the shared list before the adapter is told to redraw, so the adapter and click
     * handler index the same items.
     */
    @Override
    public void showInformation(final List<InformationBean> infomationList) {
        infoBeanList.clear();
        infoBeanList.addAll(infomationList);
        refreshInfoListView();
    }

    /**
     * The first call builds the adapter with the click listener; later calls hand it the same list
     * and redraw everything.
     */
    public final void refreshInfoListView() {
        LogC.info(LOG_TAG, "freshInfoListView start", false);
        if (infoAdapter == null) {
            infoAdapter = new CardDetailInfoAdapter(mContext, infoBeanList);
            infoAdapter.setOnItemClickListener((view, position) -> onInfoItemClick(view, position));
            infoRecyclerView.setAdapter(infoAdapter);
        } else {
            infoAdapter.setItems(infoBeanList);
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Positions beyond the current list and null entries are ignored; otherwise the item's jump
     * type and url decide the destination.
     */
    public final void onInfoItemClick(final View view, final int position) {
        if (position >= infoBeanList.size()) {
            return;
        }
        final InformationBean infoBean = infoBeanList.get(position);
        if (infoBean == null) {
            LogC.info(LOG_TAG, "item is null", false);
            return;
        }
        CardDetailJumpUtil.jumpToInformation(this, infoBean.getJumpType(), infoBean.getUrl());
    }
}
