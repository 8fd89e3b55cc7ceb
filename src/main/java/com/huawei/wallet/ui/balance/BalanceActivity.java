/*
 * Shows the balance of the account held in the inherited init params and lets the user top it up
 * or withdraw it, switching among loading, normal, query-fail and network-error panels. onCreate
 * validates the intent and builds the views. onResume verifies the gesture and then runs
 * queryOnResume, and queryAccountInfo pairs an SDK-key check with a wallet-info query through a
 * MultiCondition whose completion is posted to LocalHandler. A recharge or deposit tap goes
 * through handleBalanceClick, which may re-query first, show a bind-card or real-name dialog, or
 * start the trade screen for a result. Results from the trade, bind-card and pay-password screens
 * set flags that steer later resumes and clicks.
 */
package com.huawei.wallet.ui.balance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.QueryInstance;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.BaseInvokeActivity;
import com.huawei.pay.ui.card.CardInputNumActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.pay.util.open.MoneyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.mybill.MyBillActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Uses inherited members (mInitParams, mContext, progress and dialog helpers, walletNewAuth,
 * queryWalletInfo and the callbacks overridden here), and is itself the click listener for every
 * tappable view that initViews wires up.
 */
@SuppressLint({ "InflateParams" })
public class BalanceActivity extends BaseInvokeActivity implements
        View.OnClickListener {
    private static final String TAG = "BalanceActivity";

    // Action set on the intent that opens the bill list from the header menu button.
    private static final String ACTION_ORDER_LIST_RECHARGE = "com.huawei.wallet.intent.action.ORDER_LIST_RECHARGE";

    // Minimum gap in milliseconds between two accepted calls to showVerifyPayPassDialog.
    private static final long CLICK_INTERVAL = 300;

    // Dictionary key used to look up the URL of the explanation page, with an empty default.
    private static final String BALANCE_EXP_KEY = "BalanceExp_cn";

    // The four view states handled by showViewState; exactly one panel is visible in each.
    private static final int STATE_LOADING = 0;

    private static final int STATE_NORMAL = 1;

    private static final int STATE_QUERY_FAIL = 2;

    private static final int STATE_NET_ERROR = 3;

    // Query types. getQueryStepCount turns them into a step count, and only CLICK and AFTER_BIND
    // show a progress dialog and run the pending click action once the query finishes.
    private static final int QUERY_TYPE_NORMAL = 3;

    private static final int QUERY_TYPE_CLICK = 4;

    private static final int QUERY_TYPE_AFTER_BIND = 5;

    // Request codes that onActivityResult switches on.
    private static final int REQUEST_CODE_BALANCE_TRADE = 1;

    private static final int REQUEST_CODE_SET_GUIDE = 2;

    private static final int REQUEST_CODE_BIND_CARD = 102;

    private static final int REQUEST_CODE_BALANCE_SET_PAYPASS = 255;

    // Dialog ids compared in onAlertDialogPositiveClick and onAlertDialogNegativeClick.
    private static final int CONFIRM_NOREAL_DIALOG_TIP = 20150430;

    private static final int PAY_ONE_LEVEL_ADD_BALANCE_CAN_PAYCHANGE_BALANCETIP = 20190517;

    private static final int FORGET_PAY_PASS_DIALOG_ID = 2014062033;

    // Kept so that the positive button's listener can dismiss the dialog before it starts the
    // bind-card screen.
    private Dialog noBindCardDialog;

    // Replaced each time queryAccountInfo starts a query with steps, so auth and wallet callbacks
    // always notify the most recent condition. It stays null until the first such query, which is
    // why every notify is null-checked.
    private MultiCondition queryCondition;

    private TextView balanceText;

    private View normalView;

    private View queryFailView;

    private View loadingView;

    private View netErrorView;

    // Set on wallet-info success and cleared on failure and in onStop. While it is true, a CLICK
    // query skips the wallet request.
    private boolean isWalletInfoQueried = false;

    private Button netRefreshButton = null;

    private ImageButton netUnButton = null;

    private TextView netErrorReasonText = null;

    // Remembered so that message 41 can tell whether the finished query came from a click; onStop
    // resets it to 0.
    private int queryType = 0;

    private int networkAvailableCount = 0;

    // Written on every click and read by handleClickAfterQuery, so only the most recent tap is
    // acted on after a deferred query.
    private int clickedViewId = 0;

    // Set after a successful trade result. Until onStop clears it, queryOnResume starts no query
    // and a wallet-query failure keeps the balance text shown after the trade.
    private boolean isBalanceTradeDone = false;

    // Set when the user is sent to the system network settings. queryOnResume returns early while
    // it is true, and it is cleared when a retry from the network-error view finds the network up.
    private boolean isJumpToSettings = false;

    // Delay in milliseconds before message 6 re-queries the balance after a successful trade.
    private long refreshDelay = 500;

    // Read from the "key_third_invoke" extra. It is forwarded to the bind-card screen, and
    // payEvent uses it to decide whether to finish.
    private boolean isThirdInvoke = false;

    // Set by a successful bind-card result and consumed by the next handleBalanceClick, which
    // re-queries if the new card is not yet in the local list.
    private boolean isCardBound = false;

    // Defaults to true when the extra is absent, and is passed to the gesture guide check for
    // message 7.
    private boolean hasAccountInSdk = true;

    // Starts at -1, which matches no case in showViewState, until the first state is shown.
    // onConfigurationChanged reapplies it after rebuilding the layout.
    private int currentState = -1;

    // True from onCreate until the first onResume that finds the gesture password entered. The
    // gesture-success callback runs refreshQuery only while it is set.
    private boolean isFirstCreate = false;

    private Button rechargeButton;
    private Button depositButton;
    private LinearLayout iconBalanceLayout;
    // Built while the activity object is constructed, so it uses the looper of the thread that
    // created the activity.
    private LocalHandler handler = new LocalHandler(this);

    // Message codes 7 and 8 are the ones refreshQuery hands to QueryInstance. 41 comes from
    // queryCondition's onComplete(), and 6 from the post-trade delayed refresh.
    private void handleLocalMessage(Message message) {
        switch (message.what) {
        case 8:
            // For message 8, arg1 carries the return code of the failed query.
            int returnCode = message.arg1;

            // Return codes 1202 and 102, and 900200 parsed from its string, log an error and close
            // the screen. Any other code shows the query-fail panel, where a tap retries.
            if (1202 == returnCode || 102 == returnCode
                    || StringUtil.parseInt("900200", 0) == returnCode) {
                LogC.e(TAG,
                        "instance query fail, st invalid." + returnCode,
                        907125110,
                        LogErrorConstant
                                .getLocalAndErrMap("BalanceActivity.handlerMesg",
                                        "code:" + returnCode), false);
                finish();
            }
            else {
                LogC.i(TAG, "instance query fail, other case.", false);
                showViewState(STATE_QUERY_FAIL);
            }
            break;
        // Shows the network-error panel, whose buttons either retry or open the system settings.
        case 3:
            showViewState(STATE_NET_ERROR);
            break;
        case 6:
            // A normal query; it passes the isBalanceTradeDone check, which only guards
            // queryOnResume.
            queryAccountInfo(QUERY_TYPE_NORMAL);
            break;
        // Both codes close the progress dialog. The pending action runs only for click-driven
        // queries, so a background NORMAL query never opens the trade screen by itself.
        case 41:
        case 14101:
            cancelProgress();
            if (queryType == QUERY_TYPE_CLICK || queryType == QUERY_TYPE_AFTER_BIND) {
                handleClickAfterQuery();
            }
            break;
        case 7:
            // Success of the refresh query goes through the gesture or password guide. Passing the
            // guide shows the normal panel with the balance and buttons, and failing it closes the
            // screen.
            GestureGuideUtil.checkVerifyPwdOrGestureGuide(mInitParams.getAccountId(),
                    this, new GestureGuideUtil.GestureCallback() {
                        @Override
                        public void onSuccess() {
                            LogC.i(TAG, "end to checkGestureGuide", false);
                            showViewState(STATE_NORMAL);
                        }

                        @Override
                        public void onFail() {
                            LogC.i(TAG, "end to checkGestureGuide", false);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            LogC.i(TAG, "onFinish", false);
                        }

                    }, hasAccountInSdk, false);
            break;
        default:
            break;
        }
    }

    // Runs the recharge or deposit that was deferred while a click query ran. If the SDK key is
    // still empty after auth, error dialog 2 asks the user to try again. Otherwise, with at least
    // one card from getCardsByFlag, recharge starts the trade screen at once, and deposit does so
    // only when the balance is positive; a balance of 0 shows the not-enough-money dialog. With no
    // cards nothing is started.
    private void handleClickAfterQuery() {
        if (!isSdkKeyEmpty()) {
            ArrayList<BankPayEntity> cardList =
                    WalletInfoManager.getInstance().getCardsByFlag(mInitParams.getAccountId(), 1);
            if (null != cardList && cardList.size() > 0) {
                if (clickedViewId == R.id.recharge) {
                    startBalanceTradeActivity("balance_recharge");
                }
                else if (clickedViewId == R.id.deposit) {
                    long balance = WalletInfoManager.getInstance()
                            .getBalance(mInitParams.getAccountId());
                    if (balance <= 0) {
                        showErrorMessage(1,
                                this.getString(R.string.huaweipay_no_enough_moeny),
                                this.getResources().getString(R.string.confirm),
                                "", true);
                    }
                    else {

                        startBalanceTradeActivity("balance_deposit");
                    }
                }
                else {
                    LogC.i(TAG, "click other", false);
                }
            }
            // Cleared on the key-present path whether or not a card was found, so a later
            // completion does not repeat the action.
            clickedViewId = 0;
        } else {
            showErrorMessage(2,
                    this.getString(R.string.huaweipay_loading_error_try_again),
                    this.getResources().getString(R.string.confirm), "", true);
        }
    }

    // initHead runs before the intent check, and finish() inside onCreate makes Android skip
    // onResume, so the query code never runs against views that were never created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHead();
        if (!initIntentData()) {
            LogC.i(TAG, "intent data is error, finish balance activity.", false);
            finish();
            return;
        }
        initViews();
        // Asks the first onResume to run refreshQuery once the gesture is verified.
        isFirstCreate = true;
    }

    // Only screens that support rotation rebuild here. initViews replaces every view field, so the
    // saved state is reapplied to show the right panel; only the normal state also refills the
    // balance text and buttons.
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (UIUtil.isSupportHorVerSwitch(this)) {
            initViews();
            showViewState(this.currentState);
        }
        super.onConfigurationChanged(newConfig);
    }

    // Returns false, and so makes onCreate finish, when there is no intent (after setting default
    // params), when mInitParams is null, or when no account info is found for its account id. When
    // an intent is present, mInitParams is only read here, never assigned.
    private boolean initIntentData() {
        final Intent intent = getIntent();
        if (intent == null) {
            mInitParams = InitParams.initDefaultParams(getPackageName());
            LogC.i(TAG, "intent is null.", false);
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle extras = safeIntent.getExtras();
        if (null != extras) {
            isThirdInvoke = extras.getBoolean("key_third_invoke");
            // When the extra is missing, the default of true is used.
            hasAccountInSdk = extras.getBoolean("intent_has_account_in_sdk", true);
        }
        if (mInitParams == null || null == PayAccountManager.queryAccountInfo(mInitParams.getAccountId())) {
            LogC.i(TAG, "initparams is null or account id is null.", false);
            return false;
        }
        return true;
    }

    private void initHead() {
        // The header's right menu button opens the bill list through goToBalanceDetailActivity.
        showHead(R.string.hwpay_my_balance);
        this.setHeadImgViewRight(R.drawable.item_white_meun_selector,
                R.drawable.item_black_meun_selector, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToBalanceDetailActivity();
                    }
                });
    }

    // Inflates the layout and rebinds every view field and listener. It is called again on
    // rotation, so nothing held by the old views survives. The query-fail panel, its image and its
    // text all route to onClick, where each triggers a retry.
    private void initViews() {
        setContentView(R.layout.huawei_balance);
        normalView = findViewById(R.id.normal_relative);
        iconBalanceLayout = (LinearLayout) findViewById(R.id.ll_icon_balance_layout);
        loadingView = findViewById(R.id.loading_linear);
        queryFailView = findViewById(R.id.query_fail_view);
        queryFailView.setOnClickListener(this);
        queryFailView.findViewById(R.id.hwpay_query_fail_image).setOnClickListener(this);
        queryFailView.findViewById(R.id.hwpay_query_fail_text).setOnClickListener(this);
        View rootViewPort = findViewById(R.id.balance_rootview);
        // Adjusts margins of the balance icon block inside the root view using a factor of 0.3.
        UiUtil.setViewMarginWhenVisible(this, rootViewPort, iconBalanceLayout, 0.3f);
        balanceText = (TextView) findViewById(R.id.balance);
        rechargeButton = (Button) findViewById(R.id.recharge);
        depositButton = (Button) findViewById(R.id.deposit);
        UiUtil.setOrangeButtonBackground(BalanceActivity.this, depositButton);
        rechargeButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.explain)).setOnClickListener(this);

        netErrorView = findViewById(R.id.query_net_error_view);
        netRefreshButton = (Button) netErrorView.findViewById(R.id.hwpay_net_refresh);
        netUnButton = (ImageButton) netErrorView.findViewById(R.id.hwpay_net_un);
        netErrorReasonText = (TextView) netErrorView.findViewById(R.id.hwpay_net_error_reason);
        netErrorReasonText.setText(getString(R.string.huaweipay_net_error_click_refresh));
        netRefreshButton.setText(this.getString(R.string.setnetwork));
        final int screenWidth = UiUtil.getScreenWith(this);
        // The settings button is at least half the screen width, for example 540 px on a 1080 px
        // screen.
        netRefreshButton.setMinWidth(screenWidth / 2);
        netUnButton.setOnClickListener(this);
        netRefreshButton.setOnClickListener(this);
        netErrorReasonText.setOnClickListener(this);

        View portRegTermsTextView = findViewById(R.id.hwpay_query_fail_image);
        UiUtil.setViewMarginWhenVisible(this, queryFailView, portRegTermsTextView, 0.3f);

        // On devices flagged as supporting orientation, applies pad page offsets and resets the
        // margins of the three buttons.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(BalanceActivity.this,
                    (ViewGroup) rootViewPort, true);
            UiUtil.resetOneButtonMargin(this, rechargeButton);
            UiUtil.resetOneButtonMargin(this, depositButton);
            UiUtil.resetOneButtonMargin(this, netRefreshButton);
        }
    }

    // Returns 0 for unknown types, which makes queryAccountInfo do nothing; the caller only checks
    // whether the count is above 0. CLICK gives 1 when exactly one of "key empty" and "wallet
    // queried" holds, 2 when the key is empty and the wallet is not queried, and 0 when the key is
    // present and the wallet already queried. For example, key present and not yet queried gives
    // 1.
    private int getQueryStepCount(final int queryType) {
        int count = 0;
        switch (queryType) {
        case QUERY_TYPE_NORMAL:
            if (isSdkKeyEmpty()) {
                count = 2;
            } else {
                count = 1;
            }
            break;
        case QUERY_TYPE_CLICK:
            if ((isSdkKeyEmpty() && isWalletInfoQueried)
                    || (!isSdkKeyEmpty() && !isWalletInfoQueried)) {
                count = 1;
            } else if (isSdkKeyEmpty() && !isWalletInfoQueried) {
                count = 2;
            }
            break;
        case QUERY_TYPE_AFTER_BIND:
            count = 2;
            break;
        default:
            count = 0;
            break;
        }

        return count;
    }

    // queryType is stored even when the step count is 0, so message 41 then sees the new type.
    private void queryAccountInfo(int queryType) {
        LogC.i(TAG, "get account info, query type is " + queryType, false);
        final int stepCount = getQueryStepCount(queryType);
        this.queryType = queryType;
        if (stepCount > 0) {
            if (queryType == QUERY_TYPE_CLICK || queryType == QUERY_TYPE_AFTER_BIND) {
                showProgress(getString(R.string.wallet_main_loading));
            }
            // The mask 17 is the sum of the two conditions notified elsewhere: 1 from checkSdkKey
            // or the auth callbacks, and 16 from the wallet-info callbacks. onComplete() posts 41, which
            // closes the progress dialog and runs any pending click action.
            queryCondition = new MultiCondition(17,
                    new MultiCondition.Callback() {
                        @Override
                        public void onComplete() {
                            handler.sendEmptyMessage(41);
                        }
                    });
            // checkSdkKey either notifies condition 1 at once or starts an auth whose callback
            // notifies it. queryBalance starts the wallet query, whose success and failure
            // callbacks both notify 16.
            checkSdkKey();
            queryBalance(queryType);
        }
    }

    // An empty appPid reports the key as present, so no auth is started and callers take their
    // key-present branches.
    private boolean isSdkKeyEmpty() {
        if (TextUtils.isEmpty(mInitParams.appPid)) {
            LogC.i(TAG, " checkSDKKeyEmpty mInitParams.appPid is Empty ", false);
            return false;
        }
        return MerchantManager.getInstance().isHwSdkKeyEmpty(
                mInitParams.appPid);
    }

    private void checkSdkKey() {
        if (!isSdkKeyEmpty()) {
            if (null != queryCondition) {
                // The key is already available, so the auth half of the condition is satisfied
                // without a request.
                queryCondition.notifyCondition(1);
            }
            return;
        }
        walletNewAuth();
    }

    @Override
    public void onWalletNewAuthSuccess() {
        super.onWalletNewAuthSuccess();
        LogC.i(TAG, "balance activity, GETSIGN_SUCCESS", false);

        // Auth failure below also notifies condition 1, so a failed auth still completes the
        // query. handleClickAfterQuery then sees the key still empty and shows its error.
        if (null != queryCondition)
        {
            queryCondition.notifyCondition(1);
        }
    }

    @Override
    public void onWalletNewAuthFail(String errorCode) {
        super.onWalletNewAuthFail(errorCode);
        LogC.i(TAG, "balance activity, GETSIGN_ERROR", false);
        if (null != queryCondition)
        {
            queryCondition.notifyCondition(1);
        }
    }

    // A CLICK query skips the wallet request once wallet info is already loaded. A query after
    // binding a card passes flag 384 instead of 256.
    private void queryBalance(int queryType) {
        if (queryType == QUERY_TYPE_CLICK && isWalletInfoQueried) {
            return;
        }
        int flag = queryType == QUERY_TYPE_AFTER_BIND ? 384 : 256;
        queryWalletInfo(mInitParams.getAccountId(), flag);
    }

    // Marks the wallet as queried, shows the new balance and notifies condition 16. Then a
    // positive balance opens the pay-change dialog. A zero balance asks the financial service
    // whether pay change is supported and, if so, opens its entrance. A negative balance does
    // neither.
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        isWalletInfoQueried = true;

        showBalanceText(MoneyUtils.getFormatInternationlMoney(WalletInfoManager
                .getInstance().getBalance(mInitParams.getAccountId())));

        if (null != queryCondition)
        {
            queryCondition.notifyCondition(16);
        }
        if (WalletInfoManager.getInstance().getBalance(
                mInitParams.getAccountId()) > 0) {
            // This runs on every successful query with a positive balance, including the refresh
            // that follows a trade.
            showPayChangeDialog();
        } else if (WalletInfoManager.getInstance().getBalance(
                mInitParams.getAccountId()) == 0) {
            final IPayChangeService payChangeService =
                    ComponentRepository.getRepository()
                            .lookup("FinancialServiceApi")
                            .create(IPayChangeService.class);
            payChangeService.querySupportPayChange(mContext,
                    new QuerySupportPayChangeCallBack() {
                        @Override
                        public void onSupportMap(
                                Map<String, Boolean> map) {
                            LogC.i(TAG,
                                    "doQuerySupportPayChangeCallBack ", false);
                            if (null != map) {
                                final boolean isSupportPayChange =
                                        map.get("isSupportPayChange");
                                LogC.i(TAG,
                                        "doQuerySupportPayChangeCallBack "
                                                + isSupportPayChange, false);
                                if (isSupportPayChange) {
                                    payChangeService
                                            .payChangeEntrance(BalanceActivity.this);
                                }
                            }
                        }
                    });
        }
    }

    // Condition 16 is notified on failure too, so the progress dialog still closes.
    @Override
    public void onWalletInfoQueryFail(String retCode) {
        super.onWalletInfoQueryFail(retCode);
        isWalletInfoQueried = false;
        if (null != queryCondition) {
            queryCondition.notifyCondition(16);
        }
        // After a trade, the balance text set in onActivityResult is kept. Otherwise the cached
        // balance for the account is shown.
        if (isBalanceTradeDone) {
            return;
        } else {
            showBalanceText(MoneyUtils.getFormatInternationlMoney(WalletInfoManager
                    .getInstance().getBalance(mInitParams.getAccountId())));
        }
    }

    // Checks run in order: network, a just-bound card not yet in the list, an empty SDK key
    // (deferring the action to a CLICK query), then the local card list. With cards, deposit needs
    // a positive balance and the pay-password guide may take over; with none, a reminder or bind
    // dialog is shown.
    private void handleBalanceClick(String flag) {
        if (!Util.isNetworkAvailable(mContext)) {
            Toast.makeText(BalanceActivity.this,
                    R.string.no_network, Toast.LENGTH_SHORT).show();
        } else {
            // a card was just bound but is not in the local list yet: query again first
            boolean hasRealCard = false;
            final String accountId = mInitParams.getAccountId();
            final ArrayList<BankPayEntity> realCardList =
                    WalletInfoManager.getInstance().getCardsByFlag(accountId, 1);
            if (isCardBound && (null == realCardList || realCardList.size() == 0)) {
                hasRealCard = true;
            }
            if (hasRealCard) {
                // Cleared before querying, so only the first click after a bind forces the
                // AFTER_BIND query.
                isCardBound = false;
                queryAccountInfo(QUERY_TYPE_AFTER_BIND);
            } else if (isSdkKeyEmpty()) {
                queryAccountInfo(QUERY_TYPE_CLICK);
            } else {
                if (null != realCardList && realCardList.size() > 0) {
                    if ("balance_deposit".equals(flag)
                            && WalletInfoManager.getInstance().getBalance(accountId) <= 0) {
                        showErrorMessage(1,
                                this.getString(R.string.huaweipay_no_enough_moeny),
                                this.getResources().getString(
                                        R.string.confirm), "", true);
                    } else {
                        // When the guide screen is shown instead, the trade screen is not started
                        // from here.
                        if (SecureUtil.jumpToGuideSetPwd(this,
                                accountId, mInitParams)) {
                            LogC.i(TAG,
                                    "isNeedPerfectPayPassInfo = true", false);
                            cancelProgress();
                            return;
                        }
                        startBalanceTradeActivity(flag);
                    }
                } else {
                    // A user who is not real-name verified but has at least one bank card gets the
                    // real-name reminder, which leads to card input. Everyone else gets the
                    // bind-card dialog.
                    boolean hasRealStatus =
                            WalletInfoManager.getInstance()
                                    .isRealNameStatus(accountId);
                    final ArrayList<BankPayEntity> unrealCardList =
                            WalletInfoManager.getInstance().getBankCardsByCount(
                                    mInitParams.getAccountId(), 1);
                    if (!hasRealStatus && null != unrealCardList
                            && unrealCardList.size() > 0) {
                        showNoRealStatusRemind();
                    } else {
                        showNoBindCardDialog();
                    }
                }
            }
        }
    }

    // Opens the bill list with the recharge-list action, a marker extra for the caller and the
    // init params packed into the intent.
    private void goToBalanceDetailActivity() {
        LogC.i(TAG, "BalanceActivity goToBalanceDetailActivity ", false);
        SafeIntent jumpIntent = new SafeIntent(new Intent());
        jumpIntent.setClass(this, MyBillActivity.class);
        jumpIntent.setAction(ACTION_ORDER_LIST_RECHARGE);
        jumpIntent.putExtra("which.activity.from", 0xabc);
        ParamsEncryptUtil.setInitParamsToIntent(jumpIntent, mInitParams);
        SafeStartActivityUtil.startActivity(this, jumpIntent);
    }

    @Override
    public void onClick(View v) {
        // Every click is recorded, not only recharge and deposit.
        clickedViewId = v.getId();
        switch (v.getId()) {
        case R.id.query_fail_view:
        case R.id.hwpay_query_fail_image:
        case R.id.hwpay_query_fail_text:
            showViewState(STATE_LOADING);
            refreshQuery();
            break;
        case R.id.hwpay_net_un:
        case R.id.hwpay_net_error_reason:
            // This path runs refreshQuery and, when the network is up, also a NORMAL query.
            // networkAvailableCount only moves from 0 to 1 here.
            showViewState(STATE_LOADING);
            refreshQuery();
            if (Util.isNetworkAvailable(mContext)) {
                isJumpToSettings = false;
                if (networkAvailableCount == 0) {
                    networkAvailableCount++;
                }
                queryAccountInfo(QUERY_TYPE_NORMAL);
            }
            break;
        case R.id.hwpay_net_refresh:
            // Marks the trip to settings so that returning to this screen does not start a query
            // from queryOnResume.
            isJumpToSettings = true;
            BaseLibUtil.jumpToSettings(this);
            break;
        case R.id.recharge:
            handleBalanceClick("balance_recharge");
            break;
        case R.id.deposit:
            handleBalanceClick("balance_deposit");
            break;
        case R.id.explain:
            // Opens the explanation page, with the URL from the dictionary key, in the wallet web
            // view, titled with the balance payment name and allowed to go back.
            WalletWebViewIntentData data =
                    new WalletWebViewIntentData();
            data.setUrl(WebViewActivityUtil.getUrlFromDicByKey(BALANCE_EXP_KEY, ""));
            data.setTitle(getString(R.string.paytype_balance));
            data.setCanGoBack(true);
            data.setDicName("HiWallet_CommonBusiness");
            WalletWebViewActivity.startWalletWebViewActivity(this, data);
            break;
        default:
            break;
        }
    }

    // The positive button of this reminder reaches jumpToCardInput through
    // onAlertDialogPositiveClick.
    private void showNoRealStatusRemind() {
        String message = getString(R.string.huaweipay_no_real_status_remind);
        showErrorMessage(CONFIRM_NOREAL_DIALOG_TIP,
                this.getString(R.string.huaweipay_note), message,
                getString(R.string.know_the_policy), null, true);
    }

    // The two ids are checked independently. Confirming the pay-change dialog reruns the deposit
    // flow, and super runs after either branch.
    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        if (CONFIRM_NOREAL_DIALOG_TIP == dialogId) {
            jumpToCardInput();
        }
        if (PAY_ONE_LEVEL_ADD_BALANCE_CAN_PAYCHANGE_BALANCETIP == dialogId) {
            handleBalanceClick("balance_deposit");
        }
        super.onAlertDialogPositiveClick(dialogId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.i(TAG, "balance on activity result, requestCode = " + requestCode
                + ", resultCode = " + resultCode, false);
        switch (requestCode) {
        case REQUEST_CODE_BALANCE_TRADE:
            // Shows the cached balance right away, updates the buttons and schedules message 6 so
            // a NORMAL query reloads the balance after refreshDelay (500 ms).
            if (resultCode == Activity.RESULT_OK) {

                isBalanceTradeDone = true;
                showBalanceText(MoneyUtils
                        .getFormatInternationlMoney(WalletInfoManager
                                .getInstance().getBalance(
                                        mInitParams.getAccountId())));
                updateButtonVisibility();
                handler.sendEmptyMessageDelayed(6, refreshDelay);
            }
            break;
        case REQUEST_CODE_SET_GUIDE:
            // Cancelling the guide closes the balance screen, and success shows the normal panel.
            if (resultCode == Activity.RESULT_CANCELED) {
                LogC.i(TAG, "on result set guide, user cancel to set.", false);
                finish();
            }
            else if (Activity.RESULT_OK == resultCode) {
                LogC.i(TAG, "on result set guide, set success.", false);
                showViewState(STATE_NORMAL);
            }
            else {
                LogC.i(TAG, "on result set guide, other case.", false);
            }
            break;
        case REQUEST_CODE_BIND_CARD:
            LogC.i(TAG,
                    "on activity result, request code is REQUEST_CODE_BIND_CARD.",
                    false);
            if (resultCode == Activity.RESULT_OK) {
                // Only recorded here. The next recharge or deposit click re-queries with
                // AFTER_BIND if the card is not yet in the list.
                isCardBound = true;
            }
            break;
        case REQUEST_CODE_BALANCE_SET_PAYPASS:
            // Once a pay password exists, the verify dialog opens, and its success continues to
            // the bind-card screen through onPayPassVerifySuccess.
            if (SecureUtil.hasPayPassSetted(mInitParams.getAccountId())) {
                showVerifyPayPassDialog();
            } else {
                LogC.w(TAG, "cancel to set paypass", false);
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Starts the trade screen by class name, with "show_flag" set to balance_recharge or
    // balance_deposit. Its result arrives under REQUEST_CODE_BALANCE_TRADE.
    private void startBalanceTradeActivity(String flag) {
        LogC.i(
                TAG,
                "BalanceActivity start balance trade activity, flag is " + flag,
                false);
        Intent intentjump = new Intent();
        intentjump.setClassName(getPackageName(),
                "com.huawei.wallet.ui.balance.BalanceTradeActivity");
        intentjump.putExtra("show_flag", flag);
        ParamsEncryptUtil.setInitParamsToIntent(intentjump, mInitParams);
        SafeStartActivityUtil.startActivityForResult(this, intentjump,
                REQUEST_CODE_BALANCE_TRADE);
    }

    // Gesture success runs refreshQuery only on the first resume after onCreate, and gesture
    // failure closes the screen. The resume query is skipped entirely until the gesture password
    // has been entered.
    @Override
    public void onResume() {
        GestureGuideUtil.verifyGesture(this, new GestureGuideUtil.GestureCallback() {
            @Override
            public void onSuccess() {
                if (isFirstCreate) {
                    LogC.i(TAG,
                            "on resume balance, execute query .", false);
                    refreshQuery();
                }
            }

            @Override
            public void onFail() {
                finish();
            }

            @Override
            public void onFinish() {
                LogC.i(TAG, "onFinish", false);
            }

        });
        super.onResume();
        LogC.i(TAG, "on resume balance activity.", false);

        if (!GestureGuideUtil.isGestruePwdInputed()) {
            LogC.i(TAG, "gesture password not input.", false);
            return;
        }
        queryOnResume();
        // Cleared only after a resume that got past the gesture check.
        isFirstCreate = false;
    }

    // Offline, only the cached balance is shown. Online, no query starts when returning from
    // network settings or after a trade, because the trade result already scheduled its own
    // refresh.
    private void queryOnResume() {
        if (Util.isNetworkAvailable(this) == true) {
            networkAvailableCount++;
        }
        if (Util.isNetworkAvailable(mContext)) {
            if (this.isJumpToSettings) {
                return;
            }
            if (this.isBalanceTradeDone) {
                return;
            }
            queryAccountInfo(QUERY_TYPE_NORMAL);
        } else {

            showBalanceText(MoneyUtils.getFormatInternationlMoney(WalletInfoManager
                    .getInstance().getBalance(mInitParams.getAccountId())));

        }
    }

    // Resets the per-visit query state so that the next resume queries again and the next click
    // reloads wallet info.
    @Override
    public void onStop() {
        super.onStop();
        queryType = 0;
        isWalletInfoQueried = false;
        isBalanceTradeDone = false;
    }

    // Its positive button reruns the deposit flow through onAlertDialogPositiveClick.
    private void showPayChangeDialog() {
        showDialogTip(PAY_ONE_LEVEL_ADD_BALANCE_CAN_PAYCHANGE_BALANCETIP,
                getResources()
                        .getString(R.string.wb_paychange_balance_dialog_tip),
                getResources().getString(
                        R.string.wb_paychange_balance_dialog_tip_context),
                getResources().getString(
                        R.string.wt_double_click_power_btn_know_no_login),
                getResources().getString(
                        R.string.wt_set_shortcut_card_negative), true);
    }

    // The dialog cannot be closed by touching outside it. Its confirm button shows a no-network
    // toast when offline; otherwise it dismisses the stored dialog and opens the bind-card screen.
    private void showNoBindCardDialog() {
        HwDialogInterface hi = WidgetBuilder.createDialog(this);
        hi.setMessage(R.string.hwpay_no_bind_card_reminder);
        hi.setCanceledOnTouchOutside(false);
        hi.setPositiveButton(R.string.huaweipay_sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        if (!Util
                                .isNetworkAvailable(mContext)) {
                            Toast.makeText(BalanceActivity.this,
                                    R.string.no_network, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            if (null != noBindCardDialog) {
                                noBindCardDialog.dismiss();
                                jumpToBindCardActivity();
                            }
                        }
                    }
                });
        // The listener reads this field rather than a local variable, so it acts on the most
        // recently shown dialog.
        noBindCardDialog = (Dialog) hi;
        noBindCardDialog.show();
    }

    @Override
    public void onPayPassVerifySuccess(String payPassword, int flag) {
        LogC.i(TAG, " onPayPassVerifySuccess ", false);
        super.onPayPassVerifySuccess(payPassword, flag);
        // Flags 1 and 2 store the password as fingerPassword, with 2 also setting isV2Finger. Any
        // other flag stores it as payPassword. In every case the bind-card screen follows.
        if (flag == 1 || 2 == flag) {
            mInitParams.fingerPassword = payPassword;
            mInitParams.isV2Finger = flag == 2 ? true : false;
        } else {

            mInitParams.payPassword = payPassword;
        }
        jumpToBindCardActivity();
    }

    @Override
    public void onPayPassVerifyFail(String password,
            VerifyPwdOrQuizResponse responseBeen) {
        LogC.i(TAG, " onPayPassVerifyFail ", false);
        super.onPayPassVerifyFail(password, responseBeen);
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        LogC.i(TAG, " onAlertDialogNegativeClick", false);
        // The negative button of the forget-pay-password dialog reopens the verify dialog.
        if (FORGET_PAY_PASS_DIALOG_ID == dialogId) {
            showVerifyPayPassDialog();
        }
    }

    // Time of the last accepted call. Ignored calls do not update it, so calls at 1000, 1200 and
    // 1400 ms accept the first and third: 1200 is 200 ms after the last accepted call, and 1400 is
    // 400 ms after it.
    private long lastClickTime = 0;

    private void showVerifyPayPassDialog() {
        long timeD = System.currentTimeMillis();
        // The absolute value also rejects calls when the clock has moved back by less than the
        // interval.
        if (Math.abs(timeD - lastClickTime) < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = timeD;
        String accountId = mInitParams.getAccountId();
        showVerifyPayPass(accountId, null,
                true, true, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops queued messages, including a pending post-trade refresh (message 6), whenever
        // state is saved.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the queue so no message queued earlier is still delivered after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // Reached from the real-name reminder. Over the bind limit it only shows a toast; otherwise it
    // opens card input with just the init params, and the result is handled as a bind-card result.
    private void jumpToCardInput() {
        LogC.i(TAG, " jumpToCardAccountActivity ", false);
        final boolean isCardOver =
                CommonPay.isOverBindLimit(getApplicationContext(),
                        mInitParams.getAccountId());
        if (isCardOver) {
            Toast.makeText(this, R.string.returnCode900213des, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent intent = new Intent(this, CardInputNumActivity.class);
        ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
        SafeStartActivityUtil.startActivityForResult(this, intent,
                REQUEST_CODE_BIND_CARD);
    }

    // Same bind-limit check as jumpToCardInput. This path also sets "to_bind", "limit_card_type" 2
    // and, for third-party calls, the third-invoke flag. Both paths return under
    // REQUEST_CODE_BIND_CARD, so a successful bind sets isCardBound.
    private void jumpToBindCardActivity() {
        final boolean isCardOver =
                CommonPay.isOverBindLimit(getApplicationContext(),
                        mInitParams.getAccountId());
        if (isCardOver) {
            Toast.makeText(this, R.string.returnCode900213des, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent intent = new Intent(this, CardInputNumActivity.class);
        if (isThirdInvoke) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_third_invoke", isThirdInvoke);
            intent.putExtras(bundle);
        }
        intent.putExtra("to_bind", true);
        intent.putExtra("limit_card_type", 2);
        ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
        SafeStartActivityUtil.startActivityForResult(this, intent,
                REQUEST_CODE_BIND_CARD);
    }

    // An empty argument picks the text itself: a positive account balance is shown through
    // MoneyUtil.getBalance; otherwise the balance cached by getBalanceFromSp is shown, and a
    // cached -1 shows the wait-to-check text. A non-empty argument is shown as is inside the unit
    // string. Nothing happens before the views exist.
    private void showBalanceText(String balance) {
        if (null != balanceText) {
            if (TextUtils.isEmpty(balance)) {
                if (WalletInfoManager.getInstance().getBalance(
                        mInitParams.getAccountId()) > 0) {
                    balanceText.setText(this.getString(
                            R.string.huaweipay_balance_unit, MoneyUtil
                                    .getBalance(mInitParams)));
                } else {
                    long preBalance = WalletInfoManager.getInstance()
                            .getBalanceFromSp(this);
                    if (-1 == preBalance) {
                        balanceText.setText(this
                                .getString(R.string.huaweipay_wait_to_check));
                    } else {
                        balanceText.setText(this.getString(
                                R.string.huaweipay_balance_unit, MoneyUtils
                                        .getFormatInternationlMoney(preBalance)));
                    }
                }
            } else {
                balanceText.setText(this.getString(
                        R.string.huaweipay_balance_unit, balance));
            }
        }
    }

    // Records the state even when it is not one of the four known ones. Only the normal state also
    // refreshes the balance text and the button visibility.
    private void showViewState(int state) {
        currentState = state;
        switch (state) {
        case STATE_LOADING:
            normalView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            queryFailView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            break;
        case STATE_NORMAL:
            normalView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            queryFailView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            showBalanceText("");
            updateButtonVisibility();
            break;
        case STATE_QUERY_FAIL:
            normalView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            queryFailView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            break;
        case STATE_NET_ERROR:
            normalView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            queryFailView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    // Offline, the network-error panel is shown without a query. Otherwise QueryInstance reports
    // back through the handler.
    private void refreshQuery() {
        if (!Util.isNetworkAvailable(this))
        {
            showViewState(STATE_NET_ERROR);
            return;
        }
        new QueryInstance().executeQuery(this, handler, mInitParams, 7, 8);
    }

    // Deposit is shown only when its switch value is "1" and the balance is positive, so a switch
    // of "1" with a balance of 0 hides it. Recharge depends only on its own switch. Both switches
    // default to an empty string, which hides the button.
    private void updateButtonVisibility() {
        String depositCntPic = "";
        String rechargeCntPic = "";

        final boolean isBalanceDepositSwitchOpen =
                "1".equals(SystemInfoUtil
                        .getDicByKey("BalanceDepositSwitch",
                                depositCntPic));
        if (isBalanceDepositSwitchOpen
                && WalletInfoManager.getInstance().getBalance(
                        mInitParams.getAccountId()) > 0) {
            depositButton.setVisibility(View.VISIBLE);
        } else {
            depositButton.setVisibility(View.GONE);
        }

        final boolean isBalanceRechargeSwitchOpen =
                "1".equals(SystemInfoUtil
                        .getDicByKey("BalanceRechargeSwitch",
                                rechargeCntPic));
        if (isBalanceRechargeSwitchOpen) {
            rechargeButton.setVisibility(View.VISIBLE);
        } else {
            rechargeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void payEvent(IPayEvent payEvent, ReportEntity reportEntity) {
        int payTarget = payEvent.getPayTarget();
        // A pay event with target 15 closes the screen, but only when it was opened through a
        // third-party call.
        if (payTarget == 15 && isThirdInvoke) {
            LogC.i(TAG, "balance activity, exit third invoke, " + getLocalClassName(), false);
            finish();
        }
    }

    // Holds the activity weakly, so queued messages do not keep it alive. Messages that arrive
    // after it is collected are only logged.
    static class LocalHandler extends Handler {
        private WeakReference<BalanceActivity> activityRef;

        public LocalHandler(BalanceActivity activity) {
            activityRef =  new WeakReference<BalanceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BalanceActivity activity = activityRef.get();
            if (activity == null) {
                LogC.e(TAG, "activity is null", false);
                return;
            }
            activity.handleLocalMessage(msg);
        }
    }
}
