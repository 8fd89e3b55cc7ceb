/*
 * Shows the account's bank cards and lets the user add or verify them. onCreate reads the account
 * and OOBE extras, marks the session type 3, and calls loadCards. loadCards either runs the auth
 * task, when an account extra is present and auth is required, or uses the stored access token to
 * fetch a token or query cards. Results return through CardBindHandler as messages 18/19, 36/37
 * and 2020. refreshCardList merges local cards with uncompleted ones, drops uncompleted cards
 * whose last four digits match a local card, and then shows either an empty-state layout or a
 * list. Activity results 11, 100 and 101 re-query, finish, or toast, and the page stays registered
 * by class name until onDestroy.
 */
package com.huawei.pay.ui.card;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.request.PayServiceFactory;
import com.huawei.pay.logic.request.auth.AuthTask;
import com.huawei.pay.logic.request.card.CardQueryTask;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.logic.request.result.RequestResult;
import com.huawei.pay.logic.store.BankCardRepository;
import com.huawei.pay.logic.store.BankCardStore;
import com.huawei.pay.logic.store.PayConfigStore;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.model.CardQueryRequest;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.ui.CloseListener;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.helper.ActivityUtil;
import com.huawei.pay.ui.helper.ToastUtils;
import com.huawei.pay.ui.pay.CardPayer;
import com.huawei.pay.ui.widget.CardListAdapter;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.util.ResourceTextHelper;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.WalletSettingsHelper;

import java.util.ArrayList;

/**
 * 我的银行卡页面
 * 包含对卡的查询、添加等操作。
 **/
public class CardAccountBindActivity extends CardBaseActivity implements View.OnClickListener,
        PayEventListener, CloseListener {
    /**
     * Debounce window in milliseconds for startCardVerify.
     */
    private final static long MIN_CLICK_INTERVAL = 300;

    /**
     * Starts at 0, so the first click always passes the debounce.
     */
    private long lastClickTime = 0;

    /**
     * Read from the "account" extra; when it is non-null, loadCards takes the auth-task path.
     */
    private Account account;

    private View cardListLayout;

    private TextView skipText;

    private Button addCardButton;

    /**
     * Set by startCardInput when no verified card exists; read on results 11 and 100 to finish
     * instead of re-querying.
     */
    private boolean finishAfterAdd = false; // 新增银行卡后是否销毁当前页面

    private CardListAdapter cardListAdapter;

    /**
     * From the "isFromOOBE" extra; only then is the skip link shown on the empty-card layout.
     */
    private boolean fromOobe = false;

    /**
     * 没有网络
     */
    View netUnavailableView = null;

    /**
     * 移动网络或wifi重试
     */
    Button netRefreshButton = null;

    /**
     * 网络错误原因
     */
    TextView netErrorReason = null;

    /**
     * 网络重试界面关闭图标
     */
    ImageButton netCloseButton = null;
    
    /**
     * Handed on as the bank card when the auth tips dialog 20150431 is confirmed.
     */
    BankCard selectedCard;

    public void showToast(int resId) {
        ToastUtils.show(this, resId, 0);
    }

    boolean handleResult(String response, RequestResult result) {
        return checkResult(response, result, true);
    }

    void openCardDetail(BankCard card) {
        // The card goes into the shared params before they are copied into the intent; request 100
        // comes back through onActivityResult.
        Intent intent = new Intent();
        mInitParams.bankCard = card;
        setInitParamsToIntent(intent, mInitParams);
        intent.setClass(this, CardBindDetailActivity.class);
        startActivityForResult(intent, 100);
    }

    /** The queried cards: the store takes them from the wallet info and the list shows them. */
    void showQueriedCards() {
        // The spinner is cleared before the list is rebuilt from the store.
        cancelProgress();
        BankCardRepository.INSTANCE.update(mInitParams.getUserId());
        refreshCardList();
    }

    /**
     * 显示无网络界面
     */
    void showNetUnavailableView() {
        // Replaces the page content, and the four view fields are looked up again from the new
        // view; onClick uses them for retry and settings.
        View view = LayoutInflater.from(this).inflate(LayoutIds.net_unavailable_ui, null);
        setContentLayout(view);
        netUnavailableView = view.findViewById(PayIdRes.net_unavailable_ui);
        netRefreshButton = (Button) view.findViewById(PayIdRes.hwpay_net_refresh);
        netRefreshButton.setOnClickListener(this);
        netCloseButton = (ImageButton) view.findViewById(PayIdRes.hwpay_net_un);
        netCloseButton.setOnClickListener(this);
        netErrorReason = (TextView) view.findViewById(PayIdRes.hwpay_net_error_reason);
        netErrorReason.setOnClickListener(this);
    }

    void showAuthCardTips() {
        // Request code 20150431 is handled in onAlertDialogPositiveClick.
        noticeDialog = PayAlertDialogFragment.newInstance(20150431, getString(PayStringIds.huaweipay_note),
                getString(PayStringIds.hwpay_auth_card_tips),
                getString(PayStringIds.know_the_policy), null, true);
        showDialogFragment(noticeDialog);
    }

    /**
     * 加载账号及卡信息
     */
    private void loadCards() {
        showProgress(getString(PayStringIds.loading), true, null);
        // The old content is reset before either loading path starts.
        resetView();

        if (account != null) {
            showProgress(getString(PayStringIds.loading), true, null);
            initAccountState();

            // Without required auth, this branch only initialises the account state and sends no
            // request.
            if (PayConfigStore.isAuthRequired()) {
                // The auth task is created once and reused on later reloads; its results arrive on
                // the handler as messages 18 and 19.
                if (null == authTask) {
                    authTask = (AuthTask) PayServiceFactory.create(
                            0, this,
                            mInitParams
                    );
                }
                authTask.start(super.handler,
                        18,
                        19,
                        new CardAuthCallback(this),
                        false
                );
            }
        } else {
            boolean networkAvailable =
                    DensityUtils.isNetworkAvailable(mContext);
            // Offline, message 2020 is posted to the handler instead of a request.
            if (networkAvailable) {
                showProgress(getString(PayStringIds.loading));
                AccountInfo acctinfo =
                        AccountManager.getAccountInfo(
                                mInitParams.userId);
                // No account info calls handleNoAuth(false); an empty token fetches a new one;
                // otherwise cards are queried directly.
                if (null != acctinfo) {
                    String authtoken = acctinfo.getAccessToken();
                    if (TextUtils.isEmpty(authtoken)) { // 当前登录账号的authToken为空
                        // 查询当前账号
                        requestAuthToken();
                    } else {
                        // 查询当前账号下的所有卡信息
                        queryAccountCards();
                    }
                } else {
                    handleNoAuth(false);
                }
            } else {
                // 无连接
                handler.sendEmptyMessage(2020);
            }
        }
    }

    /**
     * Queries with no init params and the account info for the current user; the handler gets
     * message 36 or 37.
     */
    final void queryAccountCards() {
        CardQueryRequest cardRequest = new CardQueryRequest();
        cardRequest.queryFlags = "101001011";
        CardQueryTask cardQueryTask =
                (CardQueryTask) PayServiceFactory.create(
                        4, mContext, null);

        AccountInfo acctinfo =
                AccountManager.getAccountInfo(mInitParams.userId);

        cardQueryTask.query(cardRequest,
                acctinfo, handler, 36,
                37, null);
    }

    /**
     * 本地银行卡刷新
     */
    @SuppressWarnings("deprecation")
    final void refreshCardList() {
        String accountId = mInitParams.userId;
        // A null user id finishes the page and returns before any store access.
        if (null == accountId) {
            finish();
            PayLog.logInfo("hwpaysdk", "accountID is null", false);
            return;
        }
        
        ArrayList<BankCard> localCards = BankCardRepository.INSTANCE.getLocalCards(accountId, -1);
        BankCardStore cardStore = BankCardRepository.INSTANCE;
        ArrayList<BankCard> myBankCards;
        // Uncompleted cards are used only when the store has an entry for this account; otherwise
        // only local cards remain.
        if (!TextUtils.isEmpty(accountId) && cardStore.cardMap.containsKey(accountId)) {
            ArrayList<BankCard> storedCards = cardStore.getLocalCards(accountId, -1);
            myBankCards = cardStore.getUncompletedCards(accountId, -1);
            ArrayList<BankCard> sameBankCardList = new ArrayList<BankCard>();
            if (myBankCards != null) {
                // 去掉与本地卡后四位相同的未完成卡
                for (BankCard uncompBankCard : myBankCards) {
                    if (storedCards != null) {
                        for (BankCard localBankCard : storedCards) {
                            String uncompCard = uncompBankCard.getCardNumber();
                            String localCard = localBankCard.getCardNumber();
                            // Empty numbers and numbers shorter than four digits are skipped, so
                            // substring never goes out of range.
                            if (!TextUtils.isEmpty(uncompCard) && uncompCard.length() >= 4
                                    && !TextUtils.isEmpty(localCard)
                                    && localCard.length() >= 4) {
                                String subUncompCard = uncompCard.substring(uncompCard.length() - 4,
                                        uncompCard.length());
                                String subLocalCard = localCard.substring(localCard.length() - 4,
                                        localCard.length());
                                // E.g. an uncompleted card ending 1234 and a local card ending
                                // 1234 match, and the uncompleted one is dropped.
                                if (subUncompCard.equals(subLocalCard)) {
                                    sameBankCardList.add(uncompBankCard);
                                }
                            }
                        }
                    }
                }

                if (sameBankCardList.size() > 0) {
                    // Removal happens after the loops finish, because removing from myBankCards
                    // while iterating it would throw ConcurrentModificationException.
                    myBankCards.removeAll(sameBankCardList);
                }
            }
        } else {
            myBankCards = null;
        }
        
        // Local cards come first, followed by the remaining uncompleted ones; if there are no
        // local cards, the filtered uncompleted list, or null, is shown.
        if (localCards != null) {
            if (myBankCards != null && myBankCards.size() > 0) {
                localCards.addAll(myBankCards);
            }
            myBankCards = localCards;
        }
        
        // 我的银行卡列表
        if (myBankCards == null || myBankCards.size() <= 0) { // 没有银行卡
            // With no cards at all, the add-card empty state replaces the content.
            View noCardLayout =
                    LayoutInflater.from(this).inflate(
                            LayoutIds.huaweipay_item_oobe_add_card,
                            null);

            TextView text =
                    (TextView) noCardLayout
                            .findViewById(PayIdRes.detail_add_card_2);
            text.setText(ResourceTextHelper.getText(this,
                    PayStringIds.huaweipay_add_debit_card_detail_2));

            setContentLayout(noCardLayout);

            // 跳过领取
            skipText = (TextView) findViewById(PayIdRes.pass_the_progress);
            if (fromOobe) {
                skipText.setVisibility(View.VISIBLE);
                skipText.setOnClickListener(this);
                // The skip text is underlined through HTML and made clickable.
                skipText.setText(Html.fromHtml("<u>" + skipText.getText()
                        + "</u>"));
                skipText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            addCardButton = (Button) findViewById(PayIdRes.button_add_card);
            addCardButton.setOnClickListener(this);
            // On large screens the button's existing layout params are changed in place to 330dp
            // wide and centred.
            if (ActivityUtil.isLargeScreen(this)) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) addCardButton.getLayoutParams();
                params.width =
                        DensityUtils.dpToPx(this,
                                330.0F);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        } else { // 显示所有银行卡
            cardListLayout =
                    LayoutInflater.from(this).inflate(
                            LayoutIds.huaweipay_item_hwpay_mycard,
                            null);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            cardListLayout.setLayoutParams(layoutParams);

            setContentLayout(cardListLayout);
            // The adapter gets whether any verified card exists; both listeners receive this
            // activity.
            cardListAdapter =
                    new CardListAdapter(this, myBankCards,
                            BankCardRepository.INSTANCE.hasVerifiedCard(accountId));
            cardListAdapter.listener = new CardAdapterListener(this);
            ListView cardList =
                    (ListView) cardListLayout
                            .findViewById(PayIdRes.hwpay_mycard_cardlist);
            cardList.setAdapter(cardListAdapter);
            // 卡列表点击监听器
            cardList.setOnItemClickListener(new CardItemClickListener(this));

            // Looked up in both branches so that onClick can match the button's id.
            addCardButton = (Button) findViewById(PayIdRes.button_add_card);
            addCardButton.setOnClickListener(this);
        }

        // Rebuilds the options menu to match the new content.
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
    }

    /**
     * Receives messages 18, 19, 36, 37 and 2020 from the auth and query tasks.
     */
    private Handler handler = new CardBindHandler(this);
    
    private void startCardVerify() {
        long timeStamp = System.currentTimeMillis();
        // Math.abs keeps the gap positive if the clock moves back; e.g. clicks at 1000 and 1200 ms
        // differ by 200, so the second is ignored, while one at 1400 differs by 400 and passes.
        long timeInterval = Math.abs(timeStamp - lastClickTime);
        if (timeInterval < MIN_CLICK_INTERVAL) {
            return;
        }

        lastClickTime = timeStamp;
        CardPayer payer = new CardPayer(this);

        payer.startVerify(mInitParams.userId, new CardPayCallback(this));
    }
    
    private void startCardInput() {
        // A restricted account only sees a toast; finishAfterAdd stays unchanged.
        if (AppEnvironment.isAccountRestricted(
                CardAccountBindActivity.this.getApplicationContext(),
                mInitParams.userId)) {
            ToastUtils.show(this,
                    PayStringIds.returnCode900213des,
                    0);
            return;
        }
        
        if (!BankCardRepository.INSTANCE.hasVerifiedCard(mInitParams.userId)) {
            finishAfterAdd = true;
        }
        
        Intent intent = new Intent(this, CardInputNumActivity.class);
        setInitParamsToIntent(intent, mInitParams);
        // The result returns as request 11.
        startActivityForResult(intent, 11);
    }

    @Override
    public final void onAlertDialogPositiveClick(int requestCode) {
        // 确认认证提示后进入实名验证
        if (20150431 == requestCode) {
            // The chosen card goes to name verification as request 101; super runs after this for
            // every code.
            BankCard card = selectedCard;
            
            Intent intent = new Intent();
            mInitParams.bankCard = card;
            setInitParamsToIntent(intent, mInitParams);
            intent.setClass(CardAccountBindActivity.this,
                    CardVerifyNameActivtiy.class);
            startActivityForResult(intent, 101);
        }
        super.onAlertDialogPositiveClick(requestCode);
    }

    @Override
    protected final void onCardInfoChanged(String acctId, String newCardId) {
        super.onCardInfoChanged(acctId, newCardId);
    }

    /**
     * 更新卡列表
     */
    @Override
    protected final void onRequestFailed(String cancelBtn,
            String refreshBtn) {
        // After the failure toast, the list is rebuilt from locally stored cards.
        super.onRequestFailed(cancelBtn, refreshBtn);
        cancelProgress();
        
        ToastUtils.show(this,
                                PayStringIds.huaweipay_network_error,
                                0);
        refreshCardList();
    }

    /**
     * 支付事件回调
     * 
     * @param event
     * @param result
     */
    
    @Override
    public final void onPayEvent(PayEvent event, PayResponse result) {
        // Event 9 re-queries the cards; other events are ignored.
        if (9 == event.getEventCode()) {
            // 重新查询卡列表
            queryAccountCards();
        }
    }

    @Override
    public final void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // 开始验证
        if (2014062033 == requestCode) {
            startCardVerify();
        }
    }

    @Override
    public final void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogKeyBack(requestCode);

    }

    @Override
    protected final void onQueryError(String text) {
        super.onQueryError(text);
        // Unlike onRequestFailed, this only shows a toast and leaves the list as it is.
        ToastUtils.show(
                this,
                                                PayStringIds.huaweipay_network_error,
                                                0);
    }

    @Override
    protected final void onAccountIdReceived(String authToken) {
        super.onAccountIdReceived(authToken);
        // A non-empty token is stored in the params before the query; an empty one calls
        // handleNoAuth(true), where loadCards passes false.
        if (!TextUtils.isEmpty(authToken)) {
            mInitParams.authToken = authToken;
            queryAccountCards();
        } else {
            handleNoAuth(true);
        }
    }

    @Override
    protected final void onAddCardAction() {
        super.onAddCardAction();
        startCardInput();
    }

    @Override
    protected final void onRetryAction() {
        super.onRetryAction();
        // Restarts the page with the current params.
        restartWithParams(mInitParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if (RESULT_OK == resultCode) {
                    // 认证成功后，按未完成银行卡的数量选择提示语
                    ArrayList<BankCard> myBankCards =
                            BankCardRepository.INSTANCE.getUncompletedCards(
                                    mInitParams.userId, -1);
                    // More than one uncompleted card shows the plain success toast; zero or one,
                    // or a null list, shows the no-auth variant.
                    if (null != myBankCards && myBankCards.size() > 1) {
                        ToastUtils.show(this,
                                PayStringIds.hwpay_verify_success_toast,
                                0);
                    } else {
                        ToastUtils.show(this,
                                PayStringIds.hwpay_verify_success_no_auth_toast,
                                0);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Results 11 and 100 share handling: finish after a first add, otherwise reload;
            // either way the caller gets RESULT_OK.
            case 11:
            case 100:
                if (resultCode == RESULT_OK) { // 如果回来的结果码是OK
                    if (finishAfterAdd) {
                        finish();
                    } else {
                        showProgress(getString(PayStringIds.loading));
                        resetView();
                        queryAccountCards();
                    }
                    setResult(RESULT_OK);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Views are matched by id; each field stays null until its layout has been inflated.
        if (null != addCardButton && addCardButton.getId() == v.getId()) {
            // An unverified card sends the add button to verification instead of card input.
            if (ActivityUtil.hasUnverifiedCard(mInitParams.userId)) {
                startCardVerify();
            } else {
                startCardInput();
            }
        } else if (null != skipText && skipText.getId() == v.getId()) { // 跳过按钮
            finish();
        } else if ((null != netErrorReason && netErrorReason.getId() == v.getId())
                || (null != netCloseButton && netCloseButton.getId() == v.getId())) {
                // 重试按钮
            if (null != netUnavailableView) {
                // The error text and the close icon both hide the offline view and reload.
                netUnavailableView.setVisibility(View.GONE);
            }
            loadCards();
        } else if (null != netRefreshButton && netRefreshButton.getId() == v.getId()) {
            // The refresh button opens the system settings instead of reloading.
            WalletSettingsHelper.jumpToSettings(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        // Without extras, the page finishes before any extra is read.
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        
        account = (Account) intent.getParcelableExtra("account");
        fromOobe = intent.getBooleanExtra("isFromOOBE", false);

        ActivityUtil.setupWindow(this, false);

        // The session is set to type 3 before loading starts.
        mInitParams.session = new PaySession(mInitParams.appPid,
                3);
        showHead(PayStringIds.my_bank_card);
        loadCards();
        
        // Registered by simple class name; onDestroy removes it before super.
        AppEnvironment.activityRegistry.register(getClass().getSimpleName(), this);
    }

    @Override
    public void onDestroy() {
        AppEnvironment.activityRegistry.unregister(getClass().getSimpleName());
        super.onDestroy();
    }
}
