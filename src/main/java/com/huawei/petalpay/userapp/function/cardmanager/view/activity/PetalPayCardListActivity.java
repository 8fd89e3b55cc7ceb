/*
 * Shows the user's bound bank cards, recommended cards to bind and cards found without manual
 * input, each in its own non-scrolling list, and starts the add-card, card-detail and unbind
 * flows. init reads the intent extras, binds views and builds the adapters. It then shows one of
 * four things: the offline layout, a register dialog, an environment and login check, or the
 * combined card query. Presenters call back through the view methods, and each one hops to the UI
 * thread before it touches the shared lists and adapters. Results from the bind, detail, verify
 * and register screens come back through onActivityResult and trigger refreshCardList again.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.BindCardRecommendManager;
import com.huawei.petalpay.userapp.function.bindcard.WithResultPageController;
import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.view.adapter.PetalPayCardListAdapter;
import com.huawei.petalpay.userapp.function.cardmanager.view.adapter.PetalPayCardRecommendListAdapter;
import com.huawei.petalpay.userapp.function.cardmanager.view.adapter.PetalPayNoInputCardListAdapter;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.BindAndRecommendCardListPresenter;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CardDetailPresenterImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.presenter.CardListPresenterImp;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.BindAndRecommendCardListView;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardDetailView;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.CardListView;
import com.huawei.petalpay.userapp.function.register.util.BusinessSourceManager;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.PromotionBean;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.listener.ClickCallBackListener;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.LicenseClickUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.function.account.EnvInspector;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.util.WebViewUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Bank card list page.
 */
public class PetalPayCardListActivity extends BaseMvpActivity implements CardListView, View.OnClickListener,
    PetalPayCardListAdapter.OnCardItemCallBack, ClickCallBackListener, CardDetailView,
    PetalPayCardRecommendListAdapter.BindCardRecommendItemCallBack, BindAndRecommendCardListView,
    PetalPayNoInputCardListAdapter.NoInputCardListItemCallBack {
    private static final String TAG = "PetalPayCardListActivity";

    /**
     * Action name passed to reportClickForBiz when a recommendation's bind button is pressed.
     */
    private static final String ACTION_CARD_RECOMMEND_LIST_CLICK_BIND_CARD = "action_card_recommend_list_click_bind_card";

    /**
     * Action name reported when a bound card row is tapped, before the card detail page opens.
     */
    private static final String ACTION_CARD_LIST_CLICK_SIGN_CARD = "action_card_list_click_sign_card";

    /**
     * Action name reported when the floating add-card button starts a bind, but not when the
     * max-count dialog is shown instead.
     */
    private static final String ACTION_CARD_LIST_CLICK_ADD_CARD_BTN = "action_card_list_click_add_card_btn";

    /**
     * Request code checked in onActivityResult: result 4 or 7 finishes the page, and any other
     * result queries account info and reloads the cards.
     */
    private static final int REQUEST_CODE = 76;

    /**
     * Request code given to BindCardHelper.startBindForResult; a result under this code reloads
     * the list only if the account is opened.
     */
    private static final int REQUEST_BINDCARD_CODE = 9527;

    /**
     * Backing list the card adapter is built over; it is cleared and refilled in place, so the
     * adapter keeps reading the same instance.
     */
    private final List<AccountDetail> cardList = new ArrayList<>();

    /**
     * Backing list for the recommendation adapter, refilled in place by showRecommendCardList.
     */
    private final List<PetalBindCardRecommendInfo> recommendCardList = new ArrayList<>();

    /**
     * Backing list for the no-input card adapter, refilled in place by refreshNoInputCardList.
     */
    private final List<NoInputCardInfo> noInputCardList = new ArrayList<>();

    private CardListPresenterImp cardListPresenter;

    private CardDetailPresenterImp cardDetailPresenter;

    private BindAndRecommendCardListPresenter bindAndRecommendPresenter;

    private PetalPayCardListAdapter cardListAdapter;

    private PetalPayCardRecommendListAdapter recommendListAdapter;

    private PetalPayNoInputCardListAdapter noInputCardListAdapter;

    private HwRecyclerView cardListRecyclerView;

    private HwRecyclerView recommendRecyclerView;

    private LinearLayout noInputCardListLayout;

    private HwRecyclerView noInputCardRecyclerView;

    private HwButton addCardFloatButton;

    private HwTextView marketingTextView;

    private LinearLayout netUnavailableLayout;

    private RelativeLayout contentLayout;

    private HwButton netRefreshButton;

    private ImageButton netErrorImageButton;

    private LinearLayout emptyCardListLayout;

    private LinearLayout progressBarLayout;

    /**
     * Card id handed to unBindCard after a password check passes, and to removeBindCard once the
     * delete succeeds.
     */
    private String cardId;

    private String bindCardNo;

    private SupportBankBean supportBank;

    /**
     * Number of bound cards whose tag is one of three signable tags; counted in showCardList and
     * passed to the detail page.
     */
    private int supportSignCardCount;

    /**
     * Id shown on the unbind result page, after both a failed and a successful unbind.
     */
    private String unbindCardId;

    /**
     * Channel from the intent. A non-empty value wins in getChannel, switches re-login to the
     * outside variant, and shows the main-page link instead of loading a promotion.
     */
    private String channel;

    /**
     * Set by showPromotion and read when the promotion link is tapped; until then, taps are
     * ignored.
     */
    private PromotionBean promotionBean;

    /**
     * Raw support-mode extra that startAddCard turns into an int through
     * PetalPayCardUtil.getSupportMode.
     */
    private String supportMode;

    /**
     * Target bank code from the intent, used for the floating add-card button's bind flow.
     */
    private String bankCode;

    /**
     * When true, refreshPageState shows the register dialog without querying any cards.
     */
    private boolean guideRegisterWithoutQuery = false;

    /**
     * Forwarded into every BindCardParam; defaults to true when the extra is absent.
     */
    private boolean supportBindRegister = true;

    /**
     * When true, the page first runs EnvInspector and only loads cards if that succeeds. It also
     * makes checkAgeGroupOrShowMainPage show the main-page link.
     */
    private boolean needCheckLoginFromThird = false;

    // the flag for if need refresh card list when back to frontend.
    private boolean needRefreshOnResume = false;

    /**
     * Creates the three presenters and hands each to addToPresenters; cardListPresenter must exist
     * before refreshPageState asks it about the network.
     */
    @Override
    public void addPresenters() {
        cardListPresenter = new CardListPresenterImp();
        cardDetailPresenter = new CardDetailPresenterImp();
        bindAndRecommendPresenter = new BindAndRecommendCardListPresenter();
        addToPresenters(cardListPresenter);
        addToPresenters(cardDetailPresenter);
        addToPresenters(bindAndRecommendPresenter);
    }

    @Override
    public String getPrefixTag() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_cardlist;
    }

    /**
     * The order matters: the intent flags and views must be ready before refreshPageState reads
     * them, and the channel used for report data may fall back through getChannel.
     */
    @Override
    public void init() {
        setTitle(R.string.petalpay_home_page_bank);
        readIntentParams();
        bindViews();
        setClickListeners();

        refreshPageState();
        setBizReportEvent("action_card_list_enter", "action_card_list_leave");
        LinkedHashMap<String, String> sourceMap = new LinkedHashMap<>();
        sourceMap.put("channel", getChannel());
        setReportData(sourceMap);
        applyElderMode();
    }

    /**
     * Reads the launch extras through SafeIntent. Missing booleans default to false, except
     * supportBindRegister, which defaults to true.
     */
    private void readIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        channel = safeIntent.getStringExtra("channel");
        guideRegisterWithoutQuery = safeIntent.getBooleanExtra("guideRegisterWithoutQuery", false);
        supportBindRegister = safeIntent.getBooleanExtra("supportBindRegister", true);
        supportMode = safeIntent.getStringExtra("supportMode");
        bankCode = safeIntent.getStringExtra("bankCode");
        needCheckLoginFromThird = safeIntent.getBooleanExtra("needCheckLoginFromThird", false);
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.linear_content);
        cardListRecyclerView = findViewById(R.id.petalpay_listview);
        recommendRecyclerView = findViewById(R.id.petal_pay_bind_card_recommend_recyclerview);
        noInputCardListLayout = findViewById(R.id.petal_pay_no_input_card_list_layout);
        noInputCardRecyclerView = findViewById(R.id.petal_pay_no_input_card_recyclerview);
        addCardFloatButton = findViewById(R.id.add_card_add_float_btn);
        marketingTextView = findViewById(R.id.tv_petal_cardlist_marketing);
        netUnavailableLayout = findViewById(R.id.petal_net_unavailable_ui);
        // Hidden at first; refreshPageState decides whether the offline layout is shown.
        netUnavailableLayout.setVisibility(View.GONE);
        netErrorImageButton = findViewById(R.id.img_net_un);
        netRefreshButton = findViewById(R.id.net_refresh);
        emptyCardListLayout = findViewById(R.id.linear_empty_card_list);
        progressBarLayout = findViewById(R.id.petalpay_progress_bar_layout);
    }

    /**
     * Only in elder mode are the marketing and main-page texts given the 14-point two-line limit
     * through UIUtil.
     */
    private void applyElderMode() {
        if (!UITool.isElderMode()) {
            return;
        }
        float fontSize = 14f;
        UIUtil.setElderModeLimitTwoFontTextView(marketingTextView, fontSize);
        TextView mainPageTextView = findViewById(R.id.tv_petal_cardlist_main_page);
        UIUtil.setElderModeLimitTwoFontTextView(mainPageTextView, fontSize);
    }

    /**
     * The activity handles all three buttons in onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        netErrorImageButton.setOnClickListener(this);
        netRefreshButton.setOnClickListener(this);
        addCardFloatButton.setOnClickListener(this);
    }

    /**
     * Adapters are built before anything else so later callbacks always find them. Then, in order:
     * no network shows the offline layout and stops; guideRegisterWithoutQuery shows the register
     * dialog; needCheckLoginFromThird shows the spinner and waits for EnvInspector. Only when none
     * of these applies does the card query start.
     */
    private void refreshPageState() {
        setupAdapters();
        if (cardListPresenter.isNetworkReady()) {
            netUnavailableLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            netUnavailableLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            return;
        }
        if (guideRegisterWithoutQuery) {
            showRegisterDialog();
            return;
        }
        if (needCheckLoginFromThird) {
            showLoadingProgress();
            startEnvInspector();
            return;
        }
        refreshCardList();
        checkAgeGroupOrShowMainPage();
    }

    /**
     * Returns a LinearLayoutManager whose canScrollVertically is false, so none of the three lists
     * scrolls vertically on its own.
     */
    private LinearLayoutManager createNonScrollLayoutManager() {
        return new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    /**
     * Each list gets its own non-scrolling manager, an adapter over its backing list, this
     * activity as the item callback, and stable ids.
     */
    private void setupAdapters() {
        cardListRecyclerView.setLayoutManager(createNonScrollLayoutManager());
        cardListAdapter = new PetalPayCardListAdapter(getContext(), cardList);
        cardListAdapter.setOnCardItemCallBack(this);
        cardListAdapter.setHasStableIds(true);
        cardListRecyclerView.setAdapter(cardListAdapter);

        recommendRecyclerView.setLayoutManager(createNonScrollLayoutManager());
        recommendListAdapter = new PetalPayCardRecommendListAdapter(getContext(), recommendCardList);
        recommendListAdapter.setCallBack(this);
        recommendListAdapter.setHasStableIds(true);
        recommendRecyclerView.setAdapter(recommendListAdapter);

        noInputCardRecyclerView.setLayoutManager(createNonScrollLayoutManager());
        noInputCardListAdapter = new PetalPayNoInputCardListAdapter(getContext(), noInputCardList);
        noInputCardListAdapter.setCallBack(this);
        noInputCardListAdapter.setHasStableIds(true);
        noInputCardRecyclerView.setAdapter(noInputCardListAdapter);
    }

    /**
     * Resolves the channel in three steps. For example, an empty intent channel with a stored
     * business source "X" gives "X", and with no stored source either it gives "WALLET_APP".
     */
    private String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (!TextUtils.isEmpty(BusinessSourceManager.getInstance().getSource())) {
            return BusinessSourceManager.getInstance().getSource();
        }
        return "WALLET_APP";
    }

    /**
     * Posts to the UI thread so it can be called from presenter callbacks on any thread.
     */
    public void showLoadingProgress() {
        runOnUiThread(this::showProgressBar);
    }

    /**
     * Runs the environment inspector with its flags and a show-tip-to-login mission; the result
     * arrives through postPrepareEnvResult.
     */
    private void startEnvInspector() {
        EnvInspector inspector = new EnvInspector();
        inspector.setFlags(220, 10);
        inspector.addShowTipToLoginMission();
        inspector.start(this, this::postPrepareEnvResult);
    }

    /**
     * Reorders the callback's arguments, which arrive as (result, step, code, desc), into the
     * handler's (result, code, desc, step) order, and runs it on the UI thread.
     */
    private void postPrepareEnvResult(int result, int step, String code, String desc) {
        runOnUiThread(() -> handlePrepareEnvResult(result, code, desc, step));
    }

    /**
     * Only results 1 and 3 go on to load cards. Any other result, for example 2, logs the code and
     * step, sets result 4 and closes the page.
     */
    private void handlePrepareEnvResult(int result, String code, String desc, int step) {
        final int loginTipSuccess = 1;
        final int loginTipLendIn = 3;

        if (result != loginTipSuccess && result != loginTipLendIn) {
            LogPetalPay.error(TAG, "prepareEnv fail with code: " + code + ", desc: " + desc + ", step: " + step);
            setResult(4);
            finish();
            return;
        }
        refreshCardList();
        checkAgeGroupOrShowMainPage();
    }

    /**
     * For an in-app entry (no channel and no third-party check), a promotion is loaded only when
     * the age-group flag is "0"; otherwise nothing extra is shown. Any external or third-party
     * entry shows the main-page link instead.
     */
    private void checkAgeGroupOrShowMainPage() {
        if (TextUtils.isEmpty(channel) && !needCheckLoginFromThird) {
            if (TextUtils.equals(PetalPayAccountManager.getInstance(this).getAgeGroupFlag(), "0")) {
                cardListPresenter.loadPromotionParam(this);
            }
        } else {
            runOnUiThread(this::showMainPageEntry);
        }
    }

    /**
     * Hides the bound and recommended lists behind the spinner; the no-input layout keeps its
     * visibility.
     */
    private void showProgressBar() {
        progressBarLayout.setVisibility(View.VISIBLE);
        cardListRecyclerView.setVisibility(View.GONE);
        recommendRecyclerView.setVisibility(View.GONE);
    }

    /**
     * The spinner is shown only when the presenter has no local card data, so cached cards stay
     * visible while the query runs.
     */
    private void refreshCardList() {
        if (!bindAndRecommendPresenter.hasLocalCardData()) {
            LogPetalPay.info(TAG, "refreshCardListAndCardRecommendList, show progress.", false);
            showLoadingProgress();
        }
        runOnUiThread(this::showAddCardButton);
        bindAndRecommendPresenter.queryBindAndRecommendCardList(this.getContext(), getChannel());
    }

    private void showAddCardButton() {
        addCardFloatButton.setVisibility(View.VISIBLE);
    }

    private void showMainPageEntry() {
        showMainPageLink();
    }

    /**
     * Builds the sentence with the link phrase inside it and colours that phrase; tapping it goes
     * to protocolClickListener, which opens account balance.
     */
    private void showMainPageLink() {
        TextView mainPageLink = findViewById(R.id.tv_petal_cardlist_main_page);
        String text = getString(R.string.petalpay_cardlist_functions_content,
            getString(R.string.petalpay_cardlist_to_main_page));
        String linkOne = getString(R.string.petalpay_cardlist_to_main_page);
        LicenseClickUtil.setLicenseTextColor(this, mainPageLink, protocolClickListener, text, linkOne);
        findViewById(R.id.scroll_petal_cardlist_main_page).setVisibility(View.VISIBLE);
    }

    /**
     * The bean is stored before the UI post, so performOneProtocolClick can read it once the link
     * is visible.
     */
    @Override
    public void showPromotion(PromotionBean promotionBean) {
        LogPetalPay.info(TAG, "queryPromotionSuccess", false);
        PetalPayCardListActivity.this.promotionBean = promotionBean;
        UIUtil.runOnUIThread(() -> showPromotionText(promotionBean));
    }

    /**
     * Both the name and the right name must be non-empty, or the text stays hidden. The right name
     * is the clickable part and the activity is its click listener.
     */
    private void showPromotionText(PromotionBean promotionBean) {
        String linkOne = promotionBean.getRightName();
        String allText = promotionBean.getName() + " " + promotionBean.getRightName();
        if (TextUtils.isEmpty(promotionBean.getName()) || TextUtils.isEmpty(linkOne)) {
            LogPetalPay.error(TAG, "allText is empty", false);
            return;
        }
        marketingTextView.setVisibility(View.VISIBLE);
        LicenseClickUtil.setLicenseTextColor(this, marketingTextView, this, allText, linkOne);
    }

    /**
     * Opens the promotion URL only when a bean with a non-empty URL exists and the tap is not a
     * fast double click.
     */
    @Override
    public void performOneProtocolClick(String str) {
        if (promotionBean == null) {
            LogPetalPay.error(TAG, "mPromotionBean is null.", false);
            return;
        }
        if (TextUtils.isEmpty(promotionBean.getUrl())) {
            LogPetalPay.error(TAG, "promotion url is empty.", false);
            return;
        }
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        WebViewUtil.jumpSupportCardListWeb(this, promotionBean.getUrl());
    }

    /**
     * Click listening of protocol 2.
     */
    @Override
    public void performTwoProtocolClick(String str) {

    }

    /**
     * Click listening of protocol 3.
     */
    @Override
    public void performThreeProtocolClick(String str) {

    }

    /**
     * Presenter callback; showCardList runs on the UI thread.
     */
    @Override
    public void showAccountDetails(List<AccountDetail> cardInfoList) {
        runOnUiThread(() -> showCardList(cardInfoList));
    }

    /**
     * Posts the recommendation list to the UI thread, where it replaces the adapter's data.
     */
    public void showBindCardRecommendList(List<PetalBindCardRecommendInfo> cardRecommendInfoList) {
        LogPetalPay.warn(TAG, "showBindCardRecommendList, come in.", false);
        PetalPayCardListActivity.this.runOnUiThread(
            () -> showRecommendCardList(cardRecommendInfoList));
    }

    /**
     * Posts the no-input list to the UI thread for refreshNoInputCardList.
     */
    public void showNoInputCardList(List<NoInputCardInfo> noInputCardInfoList) {
        LogPetalPay.info(TAG, "showNoInputCardList, come in.", false);
        PetalPayCardListActivity.this.runOnUiThread(() -> refreshNoInputCardList(noInputCardInfoList));
    }

    /**
     * Called with all three lists, which must be non-null because isEmpty is called on each. It
     * only hides the spinner and sets each list's visibility from its emptiness; the rows
     * themselves come from the separate show callbacks.
     */
    @Override
    public void showCardLists(List<PetalBindCardRecommendInfo> cardRecommendInfoList,
        List<AccountDetail> bindCardInfoList, List<NoInputCardInfo> noInputCardInfoList) {
        LogPetalPay.warn(TAG, "cardInfoList, mData size is " + this.cardList.size() + "  mRecommendData size is  "
            + this.recommendCardList.size() + " mNoInputCardInfoData size is " + noInputCardList.size(), false);
        showEmptyCards();
        boolean hasBindCard = !bindCardInfoList.isEmpty();
        boolean hasRecommendBindCard = !cardRecommendInfoList.isEmpty();
        boolean hasNoInputCard = !noInputCardInfoList.isEmpty();
        PetalPayCardListActivity.this.updateNoCardViewOnUi(hasBindCard, hasRecommendBindCard, hasNoInputCard);
    }

    /**
     * Wraps hideNoCardView in a UI-thread post so presenter threads can call it.
     */
    public void updateNoCardViewOnUi(boolean hasBindCard, boolean hasRecommendBindCard, boolean hasNoInputCard) {
        PetalPayCardListActivity.this.runOnUiThread(()
            -> hideNoCardView(hasBindCard, hasRecommendBindCard, hasNoInputCard));
    }

    /**
     * An empty list only clears the rows and notifies the adapter, leaving visibility and
     * supportSignCardCount unchanged. Otherwise it counts signable tags. For example, tags
     * AGMT_CARD, DEBIT and UNION_PAY_BIND give a count of 2. It then refills the backing list and
     * shows the card list.
     */
    private void showCardList(List cardInfoList) {
        LogPetalPay.info(TAG, "showCardList start", false);
        if (CollectionUtil.isEmpty(cardInfoList)) {
            LogPetalPay.info(TAG, "showCardList, cardInfoList = null.", false);
            this.cardList.clear();
            this.cardList.addAll(cardInfoList);
            LogPetalPay.info(TAG, "showCardList refresh", false);
            cardListAdapter.notifyDataSetChanged();
            return;
        }

        int countSupportSignCard = 0;
        for (Object o : cardInfoList) {
            AccountDetail detail = (AccountDetail) o;
            if (TextUtils.equals(detail.getCardTag(), "AGMT_CARD")
                || TextUtils.equals(detail.getCardTag(), "HUAWEI_CARD")
                || TextUtils.equals(detail.getCardTag(), "UNION_PAY_BIND")) {
                countSupportSignCard++;
            }
        }
        supportSignCardCount = countSupportSignCard;

        LogPetalPay.info(TAG, "showCardList refresh", false);
        showEmptyCards();
        this.cardList.clear();
        this.cardList.addAll(cardInfoList);
        // The adapter is marked dirty and given the refilled list before notifyDataSetChanged, so
        // it rebinds from the new accounts.
        cardListAdapter.markDirty();
        cardListAdapter.setAccounts(this.cardList);
        cardListAdapter.notifyDataSetChanged();

        emptyCardListLayout.setVisibility(View.GONE);
        cardListRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the no-input rows in place, then shows their layout and hides the empty view.
     */
    private void refreshNoInputCardList(List noInputCardInfoList) {
        LogPetalPay.info(TAG, "showNoInputCardList refresh", false);
        showEmptyCards();
        noInputCardList.clear();
        noInputCardList.addAll(noInputCardInfoList);
        noInputCardListAdapter.updateData(noInputCardList);
        noInputCardListAdapter.notifyDataSetChanged();
        emptyCardListLayout.setVisibility(View.GONE);
        noInputCardListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the recommendation rows in place, then shows their list and hides the empty view.
     */
    private void showRecommendCardList(List cardRecommendInfoList) {
        LogPetalPay.info(TAG, "showCardRecommendInfoList refresh", false);
        showEmptyCards();
        recommendCardList.clear();
        recommendCardList.addAll(cardRecommendInfoList);
        recommendListAdapter.updateData(recommendCardList);
        recommendListAdapter.notifyDataSetChanged();

        emptyCardListLayout.setVisibility(View.GONE);
        recommendRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * With all three flags false, only the empty-card layout is shown. Otherwise each list is
     * shown or hidden by its own flag. For example, (true, false, true) shows the bound and
     * no-input lists and hides recommendations.
     */
    private void hideNoCardView(boolean hasBindCard, boolean hasRecommendBind, boolean hasNoInputCard) {
        String message = "hideNoCardView, hasBindCard = " + hasBindCard + "  hasRecommendBindCard = "
            + hasRecommendBind + " hasNoInputCard = " + hasNoInputCard;
        LogPetalPay.info(TAG, message, false);
        if (!hasBindCard && !hasRecommendBind && !hasNoInputCard) {
            LogPetalPay.info(TAG, "hideNoCardView, no data.", false);
            emptyCardListLayout.setVisibility(View.VISIBLE);
            cardListRecyclerView.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
            noInputCardListLayout.setVisibility(View.GONE);
            return;
        }
        emptyCardListLayout.setVisibility(View.GONE);
        int showListFlag = hasBindCard ? View.VISIBLE : View.GONE;
        cardListRecyclerView.setVisibility(showListFlag);
        showListFlag = hasRecommendBind ? View.VISIBLE : View.GONE;
        recommendRecyclerView.setVisibility(showListFlag);
        showListFlag = hasNoInputCard ? View.VISIBLE : View.GONE;
        noInputCardListLayout.setVisibility(showListFlag);
    }

    /**
     * Handles clicks on the network and add card buttons.
     *
     * @param view View
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeated taps are filtered per view id before any branch runs.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            return;
        }

        // The net-error image only logs; it does not start a reload.
        if (view.getId() == R.id.img_net_un) {
            LogPetalPay.info(TAG, "refresh netWork has clicked", false);
        }
        if (view.getId() == R.id.net_refresh) {
            LogPetalPay.info(TAG, "jump to settings has clicked", false);
            PetalPayBaseLibUtil.jumpToSettings(mContext);
        }

        // When the presenter reports the maximum card count, dialog 1019 explains the limit
        // instead of starting a bind.
        if (view.getId() == R.id.add_card_add_float_btn) {
            if ((cardListPresenter != null) && (cardListPresenter.checkMaxCardCount())) {
                LogPetalPay.info(TAG, "checkMaxCardCount, result is true.", false);
                showDialogTip(1019,
                    "", PetalPayCardUtil.getMaxCardCountDesc(mContext), "",
                    getResources().getString(R.string.petalpay_common_known), false);
            } else {
                reportRecommendItemType("");
                reportClickForBiz(ACTION_CARD_LIST_CLICK_ADD_CARD_BTN);
                startAddCard();
            }
        }
    }

    /**
     * Overwrites recommendItemType in the report data; plain card actions pass "" so a channel
     * left by an earlier recommendation tap is not reported again.
     */
    private void reportRecommendItemType(String itemType) {
        if (recommendCardList != null) {
            mReportData.put("recommendItemType", itemType);
        }
    }

    /**
     * startAddCard.
     */
    public void startAddCard() {
        // Uses the launch extras, so the floating button may bind for a preset bank and mode.
        int cardSupportMode = PetalPayCardUtil.getSupportMode(supportMode);
        openBindCard(cardSupportMode, bankCode);
    }

    /**
     * openBindCard.
     */
    public void openBindCard(int supportMode, String bankCode) {
        startBindCard(supportMode, bankCode, null);
    }

    /**
     * Builds the bind request. The same support mode also sets the one-click channel, the scene is
     * fixed at 0, and the card is attached only when one is given. The outcome comes back to
     * onActivityResult under REQUEST_BINDCARD_CODE.
     */
    public void startBindCard(int cardSupportMode, String bankCode, PetalBankCard cardInfo) {
        final int scene = 0;
        BindCardParam param = new BindCardParam();
        WithResultPageController bindCallback = new WithResultPageController();

        if (cardInfo != null) {
            param.setBankCardInfo(cardInfo);
        }

        param.getReportInfo().setChannel(getChannel());
        param.getReportInfo().setChannelPageWhere("APP_207");
        param.getReportInfo().setTransactionId(getBusinessTransactionId());
        param.setSupportMode(cardSupportMode);
        param.setOneClickSupportChannel(cardSupportMode);
        param.setTargetBankCode(bankCode);
        param.setSupportBindRegister(supportBindRegister);
        param.setScene(scene);
        param.setCanGuideUpgrade(true);

        // get result.
        BindCardHelper.startBindForResult(this, REQUEST_BINDCARD_CODE, param, bindCallback);
    }

    /**
     * Copies the tapped card into a bundle for the detail page. The bank name falls back to the
     * bank info's name, and the logo and bank code are added only when bank info exists. Request
     * 9529 makes onActivityResult reload the list on return.
     */
    @Override
    public void onCardSelected(AccountDetail cardSelectItem) {
        final String unionPayCardInfoKey = "union_pay_card_info";

        if (cardSelectItem == null) {
            LogPetalPay.info(TAG, "selectCard|cardSelectItem is null", false);
            return;
        }
        reportRecommendItemType("");
        reportClickForBiz(ACTION_CARD_LIST_CLICK_SIGN_CARD);
        Bundle bundle = new Bundle();
        bundle.putString("card_Tag", cardSelectItem.getCardTag());
        bundle.putBoolean("card_IsSupport", cardSelectItem.isSupport());
        bundle.putBoolean("card_IsSign", cardSelectItem.isSign());
        String bankName = cardSelectItem.getBankName();
        if (TextUtils.isEmpty(bankName) && cardSelectItem.getBankInfo() != null) {
            bankName = cardSelectItem.getBankInfo().getBankName();
        }
        bundle.putString("card_BankName", bankName);
        bundle.putString("card_BankType", cardSelectItem.getAccountType());
        if (cardSelectItem.getBankInfo() != null) {
            bundle.putString("card_BankLogo", cardSelectItem.getBankInfo().getLogoUrl());
            bundle.putString("card_BankCode", cardSelectItem.getBankInfo().getBankCode());
        }
        bundle.putString("card_BankNum", cardSelectItem.getAccountNoMask());
        bundle.putString("card_BankNumHash", cardSelectItem.getAccountNoHash());
        bundle.putInt("card_Timelimit", cardSelectItem.getLimitSingleTrans());
        bundle.putInt("card_Daylimit", cardSelectItem.getLimitSumDay());
        bundle.putInt("supportSignCardCount", supportSignCardCount);
        bundle.putBoolean("is_complete", cardSelectItem.isComplete());
        bundle.putString("ext_info", cardSelectItem.getExtInfo());
        if (cardSelectItem.getUnionPayCardInfo() != null) {
            bundle.putParcelable(unionPayCardInfoKey, cardSelectItem.getUnionPayCardInfo());
        }
        JumpPageCommonUtil.jumpToCardDetail(this, bundle, 9529);
    }

    /**
     * A blank rule logs and returns; otherwise dialog 2002 shows the rule with a confirm button
     * only.
     */
    @Override
    public void onPromotionRuleClick(String promotionRule) {
        if (StringUtil.isEmpty(promotionRule, true)) {
            LogPetalPay.info(TAG, "selectViewRule, but promotionRule is null.", false);
            return;
        }
        showDialogTip(2002,
            getString(R.string.petalpay_bind_card_recommend_rule_title), promotionRule,
            getString(R.string.petalpay_dialog_confirm), null, false);
    }

    /**
     * If the card's bank code matches a suspended bank, dialog 1016 names the bank and no bind
     * starts. An empty code or an empty suspend list skips the check. Otherwise binding starts in
     * mode 4 for that bank.
     */
    @Override
    public void onBindCardClick(NoInputCardInfo noInputCardInfo) {
        if (noInputCardInfo == null) {
            LogPetalPay.info(TAG, "selectNoInputCard, noInputCardInfo is null.", false);
            return;
        }

        List<SuspendBankBean> suspendBankList =
            FunctionControlManager.getInstance(mContext).getSuspendBankList();
        String currentBankCode = noInputCardInfo.getBankCode();
        int whatAlertDialog = 1016;
        if (!TextUtils.isEmpty(currentBankCode) && suspendBankList.size() > 0) {
            for (SuspendBankBean bankBean : suspendBankList) {
                if (TextUtils.equals(bankBean.getBankCode(), currentBankCode)) {
                    showDialogTip(whatAlertDialog, "", getResources().getString(
                        R.string.petalpay_bind_suspend_bank, noInputCardInfo.getBankName()), "",
                        getResources().getString(R.string.petalpay_common_known), false);
                    return;
                }
            }
        }
        int cardSupportMode = 4;
        openBindCard(cardSupportMode, currentBankCode);
    }

    /**
     * The channel is reported as the item type, and the flag set after the jump makes onResume
     * query the cards again when the user comes back.
     */
    @Override
    public void onPromotionButtonClick(PetalBindCardRecommendInfo recommendCardInfo) {
        reportRecommendItemType(recommendCardInfo.getChannel());
        reportClickForBiz(ACTION_CARD_RECOMMEND_LIST_CLICK_BIND_CARD);
        BindCardRecommendManager.jumpByBindCardRecommendInfo(recommendCardInfo, this, recommendCardInfo.getChannel());
        needRefreshOnResume = true;
    }

    /**
     * Listener for the main-page link sentence; only the first link is handled, and it opens
     * account balance.
     */
    private ClickCallBackListener protocolClickListener = new ClickCallBackListener() {
        @Override
        public void performOneProtocolClick(String str) {
            JumpPageCommonUtil.jumpToAccountBalance(PetalPayCardListActivity.this);
        }

        /**
         * Click listening of protocol 2.
         */
        @Override
        public void performTwoProtocolClick(String str) {
        }

        /**
         * Click listening of protocol 3.
         */
        @Override
        public void performThreeProtocolClick(String str) {

        }
    };

    /**
     * Toasts on the UI thread because presenters may call it from other threads.
     */
    @Override
    public void showNotice(String errorMsg) {
        runOnUiThread(() -> displayToast(errorMsg));
    }

    private void displayToast(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * The message is not used; only the code decides whether re-login verification starts.
     */
    public void onConfirmDialog(String errCode, String errMsg) {
        runOnUiThread(() -> retryLoadCardList(errCode));
    }

    /**
     * If re-login verification does not start, a load-failed toast is shown instead.
     */
    private void retryLoadCardList(String errCode) {
        if (!reLoginVerifyCheck(errCode)) {
            showNotice(getString(R.string.petalpay_cardlist_load_list_failed));
        }
    }

    /**
     * An external channel uses the outside re-login variant; an in-app entry uses the plain one.
     */
    private boolean reLoginVerifyCheck(String errCode) {
        if (!TextUtils.isEmpty(channel)) {
            return VerifyAccountServiceModel.getInstance().reLoginVerifyFromOutSide(this,
                true, true, errCode);
        }
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errCode);
    }

    /**
     * A failure with no code does nothing more after the message default. Codes CST340002 and
     * CST340003 ask for the password again and re-verify login. CST340010 opens the go-replace
     * dialog, whose confirm is handled in onAlertDialogPositiveClick. Any other code cancels
     * verification and opens the failed unbind result page.
     */
    @Override
    public void showUnBindFailure(UnBindCardFailInfo unBindCardFailInfo) {
        LogPetalPay.info(TAG, "unBindCardFailed  .", false);
        String errMsg = unBindCardFailInfo.getErrMsg();
        final String verifyErrCode1 = "CST340002";
        final String verifyErrCode2 = "CST340003";
        String needGoReplaceErrCode = "CST340010";
        String errCode = unBindCardFailInfo.getErrCode();
        if (TextUtils.isEmpty(errMsg)) {
            LogPetalPay.info(TAG, "errMsg is null", false);
            errMsg = getString(R.string.petalpay_common_system_error);
        }
        if (TextUtils.isEmpty(errCode)) {
            return;
        }
        final int whatAlertDialog = 340000;
        if (isShowingProgress()) {
            cancelProgress();
        }
        if (TextUtils.equals(errCode, verifyErrCode1) || TextUtils.equals(errCode, verifyErrCode2)) {
            verifyOrRefresh(false);
            reLoginVerifyCheck(errCode);
        } else if (TextUtils.equals(errCode, needGoReplaceErrCode)) {
            showDialogTip(whatAlertDialog, "", errMsg,
                    getResources().getString(R.string.petalpay_dialog_go_replace),
                    getResources().getString(R.string.cancel), false);
        } else {
            verifyOrRefresh(true);
            JumpPageCommonUtil.jumpToUnbindResult(this, "", unbindCardId, false, errMsg, 3001);
        }
    }

    /**
     * After a successful unbind, it cancels the verify flow, tells BankCardManager to refresh and
     * drop the card, opens the success result page and reloads the list.
     */
    @Override
    public void showCardDeleted() {
        LogPetalPay.info(TAG, "unBindCardSuccessful  .", false);
        verifyOrRefresh(true);
        BankCardManager.getInstance().refreshCardListView(PetalPayCardListActivity.this);
        BankCardManager.getInstance().removeBindCard(this.mContext, cardId);
        JumpPageCommonUtil.jumpToUnbindResult(this, "", unbindCardId,
            true, "", 3001);
        refreshCardList();
    }

    /**
     * Cancels the verification when true, otherwise collects the password again.
     *
     * @param verifyResult boolean
     */
    public void verifyOrRefresh(boolean verifyResult) {
        if (verifyResult) {
            cancelVerifyFlow();
        } else {
            collectPassAgain();
        }
    }

    /**
     * Whatever the name suggests, this hides the spinner and shows the bound and recommended
     * lists.
     */
    @Override
    public void showEmptyCards() {
        runOnUiThread(this::showCardListContent);
    }

    private void showCardListContent() {
        progressBarLayout.setVisibility(View.GONE);
        cardListRecyclerView.setVisibility(View.VISIBLE);
        recommendRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The three request checks are independent. Bind or detail results reload only for an opened
     * account. Verify results (76) finish on 4 or 7 and load otherwise. Register results (109)
     * load on 1 and show the register dialog again on anything else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "requestCode is " + requestCode + ",resultCode is " + resultCode, false);
        if (((requestCode == REQUEST_BINDCARD_CODE)
            || (requestCode == 9529)) && PetalPayAccountManager.isAccountOpened(this)) {
            refreshCardList();
        }

        if (requestCode == REQUEST_CODE) {
            if (resultCode == 4) {
                LogPetalPay.info(TAG, "onActivityResult verify cancel" + resultCode, false);
                finish();
            } else if (resultCode == 7) {
                LogPetalPay.info(TAG, "onActivityResult verify failed" + resultCode, false);
                finish();
            } else {
                if (cardListPresenter != null) {
                    LogPetalPay.info(TAG, "onActivityResult verify success start queryRealNameInfo", false);
                    cardListPresenter.queryAccountInfo();
                }
                LogPetalPay.info(TAG, "onActivityResult verify success start refreshCardList " + resultCode, false);
                refreshCardList();
                checkAgeGroupOrShowMainPage();
            }
        }
        if (requestCode == 109) {
            if (resultCode == 1) {
                refreshCardList();
                checkAgeGroupOrShowMainPage();
            } else {
                showRegisterDialog();
            }
        }
    }

    /**
     * Dialog 2001; its back, cancel and confirm actions are routed by that id in the three alert
     * handlers below.
     */
    private void showRegisterDialog() {
        showDialogTip(2001,
            "", getResources().getString(R.string.petalpay_common_no_register),
            getResources().getString(R.string.petalpay_register_btn_title),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    /**
     * Backing out of the register dialog closes the page with result 4.
     */
    @Override
    public void onAlertDialogKeyBack(int whatAlertDialog) {
        super.onAlertDialogKeyBack(whatAlertDialog);
        LogPetalPay.info(TAG, "onAlertDialogKeyBack,what:" + whatAlertDialog, false);
        if (whatAlertDialog == 2001) {
            finishOnCancelRegister();
        }
    }

    /**
     * Cancelling the register dialog also closes the page with result 4.
     */
    @Override
    public void onAlertDialogNegativeClick(int whatAlertDialog) {
        super.onAlertDialogNegativeClick(whatAlertDialog);
        LogPetalPay.info(TAG, "onAlertDialogNegativeClick,what:" + whatAlertDialog, false);
        if (whatAlertDialog == 2001) {
            finishOnCancelRegister();
        }
    }

    /**
     * Confirming 2001 saves the resolved channel as the business source before opening
     * registration with request 109. Confirming 340000, the go-replace dialog, opens payment
     * settings.
     */
    @Override
    public void onAlertDialogPositiveClick(int whatAlertDialog) {
        super.onAlertDialogPositiveClick(whatAlertDialog);
        LogPetalPay.info(TAG, "onAlertDialogPositiveClick,what:" + whatAlertDialog, false);
        final int businessError = 340000;
        if (whatAlertDialog == 2001) {
            BusinessSourceManager.getInstance().setSource(getChannel());
            JumpPageCommonUtil.jumpToUserAppControlWithGuideFlag(
                this,
                "iap_card_list",
                109,
                "iap_card_list",
                true,
                true
            );
            return;
        }
        if (whatAlertDialog == businessError) {
            JumpPageCommonUtil.jumpToPaymentSetting((Context) this, (Intent) null, 0);
        }
    }

    /**
     * Result 4 is the same code used when the environment check fails.
     */
    private void finishOnCancelRegister() {
        LogPetalPay.info(TAG, "cancelRegister", false);
        setResult(4);
        finish();
    }

    /**
     * back button.
     */
    @Override
    public void onBackPressed() {
        // Sets result 6005 for the caller before finishing.
        final int resultBackPressed = 6005;

        setResult(resultBackPressed);
        finish();
        super.onBackPressed();
    }

    /**
     * Delegates to the base class cancelVerify; reached through verifyOrRefresh(true).
     */
    public void cancelVerifyFlow() {
        cancelVerify();
    }

    /**
     * Only a flag set by a recommendation jump triggers a reload here, and it is cleared first so
     * later resumes do not query again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshOnResume) {
            LogPetalPay.info(TAG, "onResume, query card List.", false);
            needRefreshOnResume = false;
            refreshCardList();
        }
    }

    /**
     * When a password check passes, it unbinds the stored card using the verify content and type;
     * success or failure returns through showCardDeleted or showUnBindFailure.
     */
    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyPassEvent) {
        LogPetalPay.info(TAG, "collectOrVerifySuccess", false);
        int verifyType = verifyPassEvent.getVerifyType();
        cardDetailPresenter.unBindCard(cardId, verifyPassEvent.getContent(),
            verifyType, bindCardNo, supportBank);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The title is forwarded as the error code and the message as the error message, so the title
     * decides the re-login check.
     */
    @Override
    public void showConfirmDialog(String title, String message) {
        onConfirmDialog(title, message);
    }

    /**
     * Recommendation results from the presenter go through the UI-thread wrapper.
     */
    @Override
    public void showRecommendCards(List<PetalBindCardRecommendInfo> cardInfoList) {
        showBindCardRecommendList(cardInfoList);
    }

    /**
     * No-input card results from the presenter go through the UI-thread wrapper.
     */
    @Override
    public void showNoInputCards(List<NoInputCardInfo> noInputCardInfoList) {
        showNoInputCardList(noInputCardInfoList);
    }
}
