/*
 * Runs a payment request that arrives by intent. It reads and checks the request extras into the
 * shared mInitParams, and resolves the user's account either from a passed access token or through
 * login. It then starts an auth task alongside a network wait thread and picks what to show: the
 * detail page when a usable default channel and card are found, or the channel list otherwise.
 * Channel choices either stay in this activity or launch a child activity whose request code comes
 * back to onActivityResult. Pay events, dialog callbacks and update callbacks end in
 * exitWithResult, which packs request and response data into the result for the caller. An update
 * check can hold the flow through updateChecked until resumePendingMessage replays a cached
 * message.
 */
package com.huawei.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.net.task.NetworkTask;
import com.huawei.pay.core.PayNetHolder;
import com.huawei.pay.core.PayNetManager;
import com.huawei.pay.core.account.AccountManager;
import com.huawei.pay.core.store.BankCardRepository;
import com.huawei.pay.core.channel.ChannelConfig;
import com.huawei.pay.core.channel.ChannelConfigStore;
import com.huawei.pay.core.task.PayServiceFactory;
import com.huawei.pay.core.task.auth.AuthTask;
import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.core.task.request.PayRequestTask;
import com.huawei.pay.core.update.UpdateCallback;
import com.huawei.pay.core.update.UpdateManager;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.model.BuyRunnable;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PayErrorInfo;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.model.PayParamChecker;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.PayResult;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.storage.prefs.PayPrefs;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.util.DensityUtils;
import com.huawei.pay.util.PathUtil;
import com.huawei.pay.util.PayLog;
import com.huawei.pay.util.PayNotifier;
import com.huawei.pay.ui.alipay.AlipayActivity;
import com.huawei.pay.ui.card.CardInputNumDialogActivity;
import com.huawei.pay.ui.gamecard.GameCardPayActivity;
import com.huawei.pay.ui.mobilecard.MobileCardInfoDialogActivity;
import com.huawei.pay.ui.pay.ChannelFragment;
import com.huawei.pay.ui.pay.LoadingFragment;
import com.huawei.pay.ui.pay.PayDetailFragment;
import com.huawei.pay.ui.pay.PayDetailListener;
import com.huawei.pay.ui.pay.PayFragmentListener;
import com.huawei.pay.ui.pay.PayListFragment;
import com.huawei.pay.ui.pay.PayTypeListener;
import com.huawei.pay.ui.risk.RiskManagerFragment;
import com.huawei.pay.ui.risk.SmsCodeListener;
import com.huawei.pay.ui.sms.SmsPayActivity;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.ui.util.ToastUtils;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.log.HwLog;

import java.util.List;

/**
 * 支付扣款界面,是接口调用进来的相关流程
 */
public class PayActivity extends CommonBaseActivity
    implements
    PayEventListener, UpdateCallback, PayFragmentListener, PayDetailListener, PayTypeListener, SmsCodeListener,
    ActivityCallback
{
    // 支付消息通知
    private static final int REQUEST_CODE_FIRST = 51401;
    /**
     * REQUEST_CODE_FIRST and this code are the pair that requestFirstPayStatus hands to
     * requestPayStatus as its retry and timeout request codes. startPayFlow passes a different,
     * literal pair to the same method.
     */
    private static final int REQUEST_CODE_SECOND = 51402;
    /**
     * Dialog event code: when a dialog carrying it is clicked, onDialogButtonClick forwards
     * mInitParams.payResponse for the session to PayNotifier.
     */
    private static final int EVENT_PAY_RESULT = 2103;
    
    /**
     * Event code of the network error dialog built in showNetworkErrorDialog. Both its button
     * click and its cancel exit with 30005 and then finish.
     */
    private static final int EVENT_AUTH_FAIL = 2014;
    /**
     * A button click on a dialog with this code or EVENT_PAY_CANCEL first dismisses any network
     * error dialog, then exits with -1 and finishes.
     */
    private static final int EVENT_PAY_DONE = 2015;
    private static final int EVENT_PAY_CANCEL = 2016;
    /**
     * Clicking a dialog with this code logs in again with both changed flags set. Dismissing or
     * cancelling it shows the detail page.
     */
    private static final int EVENT_UPDATE_CHECK = 902;
    /**
     * showPayView passes this one value as both event-code arguments of
     * ActivityUtil.checkLoginPrompt.
     */
    private static final int EVENT_LOGIN_PROMPT = 903;
    private static final int EVENT_SMS_PROMPT = 904;
    
    // 支持更新
    boolean updateSupported = false;
    
    // 缓存消息
    Message pendingMessage = null;
    
    // paycase,1扣款，2彩虹桥请求扣款。
    public int payCase = 1;
    
    /**
     * Read from the intent's update extra. OR-ed with the stored is_force_updates flag, it decides
     * whether the update dialog has a cancel button and whether cancelling that dialog ends the
     * pay.
     */
    private boolean forceUpdate = false;
    
    /**
     * Becomes true once no update holds the flow. onCreate sets it when updates are unsupported or
     * checkNewVersion returns false; otherwise it is set in resumePendingMessage.
     */
    boolean updateChecked = false;
    
    boolean payEnded = false;
    
    // 是否从钱包发起支付
    boolean fromWallet = false;
    
    /**
     * Fragment last shown by switchFragment. The next switch hides it, and comparing by identity
     * makes a switch to the same fragment a no-op.
     */
    private Fragment currentFragment;
    
    /**
     * 银行卡签约页面
     */
    ChannelFragment channelFragment;
    
    /**
     * 支付明细页面
     */
    PayDetailFragment cardPayFragment;
    
    /**
     * 风控管理页面
     */
    RiskManagerFragment riskFragment;
    
    /**
     * 支付loading界面
     */
    private Fragment loadingFragment;
    
    /**
     * 支付方式列表页面
     */
    private PayListFragment payListFragment;
    
    /**
     * 网络等待线程
     */
    NetworkTask waitThread;
    
    /**
     * 网络异常提示对话框
     */
    PayAlertDialogFragment networkErrorDialog;
    
    /**
     * Status query task; each requestPayStatus call replaces it with a newly created one.
     */
    private PayRequestTask signTask;
    
    /**
     * Auth task created in startPayFlow. It is given the handler before it executes.
     */
    private AuthTask payTask;
    
    /**
     * Shared target for the wait thread, the auth task and the status query. resumePendingMessage
     * also posts replayed messages here.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayHandler(this);
    
    /**
     * 华为渠道支付回调
     */
    PayCallback channelListener = new ChannelPayListener(this);
    
    /**
     * Kept so that onVersionInfoReady does not build a second update dialog while one is still
     * visible.
     */
    private PayAlertDialogFragment updateDialog;
    
    /**
     * 发送交易状态请求
     *
     * @param isSustainPay boolean
     * @param retryRequest int
     * @param networkTimeOutRequest int
     */
    private void requestPayStatus(boolean isSustainPay, int retryRequest,
            int networkTimeOutRequest)
    {
        // The factory is called with 4 and the result is cast to PayRequestTask. A fresh task is
        // made for every status request.
        signTask =
            (PayRequestTask) PayServiceFactory.create(4, mContext, mInitParams);
        BuyRunnable run = new BuyRunnable();
        // The sustained-pay case swaps in a flag string that differs from this default in a single
        // digit.
        run.queryFlags = "101001011";
        if (isSustainPay)
        {
            run.queryFlags = "101001111";
        }
        // The caller's two request codes go through unchanged, together with the stored account
        // for mInitParams.userId. The reply comes back through handler.
        signTask.sendRequest(run, AccountManager.getAccount(mInitParams.userId), handler,
                retryRequest, networkTimeOutRequest, null);
    }
    
    private void loginAndLoadAccount(boolean userInfoChanged, boolean isChangedUser)
    {
        // userInfoChanged goes to AccountManager.login, and isChangedUser goes to LoginCallback.
        // checkLoginState passes false, false. Switching account and the update-check dialog pass
        // true, true.
        AccountManager.login(this, userInfoChanged,
                new LoginCallback(this, isChangedUser));
    }

    /**
     * 启动支付流程
     *
     * @param case2Ways   是否同时发送交易状态请求
     */
    final synchronized void startPayFlow(boolean case2Ways)
    {
        // This check runs under the method's monitor, which is the activity. While an earlier wait
        // thread is alive, the whole call returns early, so a second auth task cannot start beside
        // a pending one.
        if (waitThread != null && waitThread.isAlive())
        {
            PayLog.info("mWaitMultiThread is alive", false);
            return;
        }
        
        // Count given to the wait thread: 2 when a status query runs next to the auth task,
        // otherwise 1. For example, useTempAccount passes true and gets 2, while checkLoginState
        // passes false and gets 1.
        int tryCount = 1;
        if (case2Ways)
        {
            tryCount = 2;
        }
        PayLog.info("count = " + tryCount, false);
        
        // The wait thread is started before the auth task executes, and it reports through the
        // same handler as the tasks.
        waitThread =
            new NetworkTask(handler, tryCount,
                41, 14101);
        waitThread.start();
        
        // The factory is called with 0 and the result is cast to AuthTask. init hands it the
        // handler and params; this must happen before execute.
        payTask = (AuthTask) PayServiceFactory.create(0, this, mInitParams);
        payTask.init(handler, mInitParams);
        
        // With case2Ways, the status query is sent before the auth task executes. It carries the
        // sustained-pay flag and its own literal request codes.
        if (case2Ways)
        {
            requestPayStatus(true, 20140505, 20140506);
        }
        
        payTask.execute();
    }
    
    private void showLoadingProgress(String msg)
    {
        // The progress can be cancelled by the user; ProgressCancelListener, bound to this
        // activity, handles the cancel.
        super.showProgress(msg, true, new ProgressCancelListener(this));
    }

    /**
     * 退出支付页面，并且返回给调用方结果信息
     */
    final void exitWithResult(String errCode)
    {
        // The progress is closed first, so no spinner is left over the exit.
        cancelProgress();
        // Starts from the request: caller pid, user name, request id, amount and a fresh
        // timestamp.
        PayErrorInfo errInfo =
            new PayErrorInfo(mInitParams.callingPid, mInitParams.userName,
                mInitParams.requestId,
                mInitParams.amount,
                DensityUtils.getTimestamp());
        // Once a pay response is stored, its order id, trade number, time and return code replace
        // the request-side values.
        if (mInitParams.payResponse != null)
        {
            errInfo.orderId = mInitParams.payResponse.orderId;
            errInfo.tradeNo = mInitParams.payResponse.tradeNo;
            errInfo.time = mInitParams.payResponse.time;
            errInfo.returnCode = mInitParams.payResponse.returnCode;
        }
        // The argument is used only when the response gave no return code, and an empty argument
        // falls back to 30000. Example: with no response and errCode -1, the result is -1. With a
        // response whose return code is 0, the result stays 0 whatever is passed.
        if (TextUtils.isEmpty(errInfo.returnCode))
        {
            errInfo.returnCode = TextUtils.isEmpty(errCode) ? "30000" : errCode;
        }
        super.exitPay(errInfo);
    }

    private void switchFragment(Fragment fragment)
    {
        // No transaction is started once the activity is finishing.
        if (isFinishing())
        {
            PayLog.info("switchFragment is finish", false);
            return;
        }
        if (currentFragment == fragment)
        {
            return;
        }
        try
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            
            // The previous fragment is hidden, not removed, so its instance and fields stay in
            // place for the next show.
            if (currentFragment != null)
            {
                fragmentTransaction = fragmentTransaction.hide(currentFragment);
            }
            
            // On first display the fragment is added into door_contents_fl; later displays only
            // show it. commitAllowingStateLoss lets the switch run even after the activity state
            // has been saved.
            if (!fragment.isAdded())
            {
                fragmentTransaction.add(PayIdRes.door_contents_fl,
                    fragment).commitAllowingStateLoss();
            }
            else
            {
                fragmentTransaction.show(fragment).commitAllowingStateLoss();
            }
            // Updated only after a successful commit. If the transaction throws
            // IllegalStateException, currentFragment keeps the earlier fragment and the error is
            // only logged.
            currentFragment = fragment;
        }
        catch (IllegalStateException e)
        {
            PayLog.errorTag("hwpaysdk", "switchFragment");
        }
    }
    
    final void checkAccessToken()
    {
        PayLog.info("authAccessTokenEffective", false);
        
        // Asks for an access token using the stored service token; AccessTokenCallback receives
        // the answer.
        getAtFromSt(this);
    }
    
    final void checkLoginState()
    {
        com.huawei.wallet.logic.account.AccountManager walletAccounts =
            com.huawei.wallet.logic.account.AccountManager.getInstance();
        // With a logged-in wallet account, login runs before the flow. Otherwise the pay flow
        // starts straight away without the status query.
        if (walletAccounts.hasLoginHWAccount(this))
        {
            loginAndLoadAccount(false, false);
        }
        else
        {
            startPayFlow(false);
        }
    }

    /**
     * 判断用户是否显示支付页面
     */
    final void showPayView()
    {
        PayLog.info("PayActivity:showPayView", false);
        // 当前用户是否有绑定过民生卡，华夏网银支付通道
        boolean hasPaymentCMB = BankCardRepository.instance.getCmbCardCount(mInitParams.userId) > 0;
        boolean hasPaymentHX = BankCardRepository.instance.getHxCardCount(mInitParams.userId) > 0;
        boolean hasPaymentCMBNew = BankCardRepository.instance.hasCmbNewCard(mInitParams.userId);
        if (hasPaymentCMB || hasPaymentHX || hasPaymentCMBNew)
        {
            // 不是新用户
            
            if (!ActivityUtil.checkLoginPrompt(this, mInitParams, handler,
                EVENT_LOGIN_PROMPT,
                EVENT_LOGIN_PROMPT))
            {
                // A false result from checkLoginPrompt stops the view choice here, and no fragment
                // is switched.
                return;
            }
            // A true result stops here. The prompt uses request code 21940, and a cancelled result
            // for it in onActivityResult exits and finishes.
            if (ActivityUtil.checkAccountPrompt(this,
                mInitParams.userId, mInitParams, 21940))
            {
                return;
            }
        }
        
        // 是否显示支付明细页
        boolean isShow = false;
        // Without an account for userId, no default channel is looked for and isShow stays false,
        // so the list view opens.
        if (AccountManager.hasAccount(mInitParams.userId))
        {
            // 获得支付默认通道
            ChannelConfig channelConfig = ChannelConfigStore.instance;
            com.huawei.pay.bean.InitParams initParams = mInitParams;
            Context context = mContext;
            int tmpChannel;
            if (initParams != null && context != null)
            {
                String appId = initParams.applicationId;
                String accountId = initParams.getAccountId();
                long amount = initParams.getAmountValue();
                // Last-used channel from the prefs, or -1 when none is stored.
                int lastChannel = PayPrefs.getInstance(context).getInt("last_pay_channel", -1);
                HwLog.info("last paychannel in local is " + lastChannel, false);
                // The labelled block settles tmpChannel. The stored channel is tried first if it
                // is still usable. If not, the others are tried in order: 1 via canUseQuickPay, 20
                // via canUseWalletPay, then card 4 and card 16. Each break skips the fallback
                // chain below.
                findChannel:
                {
                    // 优先使用上次的支付通道
                    if (1 == lastChannel)
                    {
                        if (channelConfig.canUseQuickPay(appId, accountId, amount))
                        {
                            tmpChannel = 1;
                            break findChannel;
                        }
                    }
                    else if (20 == lastChannel)
                    {
                        if (channelConfig.canUseWalletPay(appId, accountId, amount))
                        {
                            tmpChannel = 20;
                            break findChannel;
                        }
                    }
                    else if (4 == lastChannel || 16 == lastChannel)
                    {
                        // For a stored 4 or 16, card 4 is tried before 16 whatever was stored. The
                        // card check takes the channel number where the other checks take the
                        // amount.
                        if (channelConfig.canUseCardChannel(appId, accountId, 4))
                        {
                            tmpChannel = 4;
                            break findChannel;
                        }
                        if (channelConfig.canUseCardChannel(appId, accountId, 16))
                        {
                            tmpChannel = 16;
                            break findChannel;
                        }
                    }
                    // Fallback when the stored channel failed or is unknown. Example: a stored 20
                    // that fails canUseWalletPay skips the 20 test here, tries 1, then 4 and 16. A
                    // stored 4 or 16 tries only 1 and 20 and otherwise ends at -1, since the cards
                    // were already checked.
                    if (1 != lastChannel && channelConfig.canUseQuickPay(appId, accountId, amount))
                    {
                        tmpChannel = 1;
                    }
                    else if (20 != lastChannel && channelConfig.canUseWalletPay(appId, accountId, amount))
                    {
                        tmpChannel = 20;
                    }
                    else if (4 != lastChannel && 16 != lastChannel)
                    {
                        if (channelConfig.canUseCardChannel(appId, accountId, 4))
                        {
                            tmpChannel = 4;
                        }
                        else if (channelConfig.canUseCardChannel(appId, accountId, 16))
                        {
                            tmpChannel = 16;
                        }
                        else
                        {
                            tmpChannel = -1;
                        }
                    }
                    else
                    {
                        tmpChannel = -1;
                    }
                }
                HwLog.info("defaultPayChannel is " + tmpChannel, false);
            }
            else
            {
                // Missing params or context gives no default channel.
                tmpChannel = -1;
            }
            
            // Channels 1 and 20 need no card. The type is written onto payChannel, which is
            // created if absent, and the detail page is chosen.
            if (1 == tmpChannel
                    || 20 == tmpChannel)
            {
                if (null == mInitParams.payChannel)
                {
                    mInitParams.payChannel = new PayChannel();
                }
                mInitParams.payChannel.type = tmpChannel;
                isShow = true;
            }
            else if (4 == tmpChannel
                    || 16 == tmpChannel)
            {
                // 尝试获得默认卡
                List<BankCard> cards = BankCardRepository.instance.getBankCards(mInitParams.userId, -1);
                
                // 有银行卡支付
                if (cards != null && cards.size() != 0)
                {
                    // payChannel is reused when already set, so any bankCard it already holds is
                    // kept unless the loop below finds a match.
                    if (null == mInitParams.payChannel)
                    {
                        mInitParams.payChannel = new PayChannel();
                    }
                    
                    // 获得上次使用的银行卡
                    String lastBindId = "";
                    // The stored bind id is decoded with DensityUtils.decode; when nothing is
                    // stored, decoding is skipped.
                    String storedBindId = PayPrefs.getInstance(this.mContext).getValue("last_pay_bindid", "");
                    if (!TextUtils.isEmpty(storedBindId))
                    {
                        lastBindId = DensityUtils.decode(storedBindId);
                    }
                    String defaultPayBankId = !TextUtils.isEmpty(lastBindId) ? lastBindId : "";
                    
                    // 匹配是否存在此卡
                    for (BankCard bankCard : cards)
                    {
                        // The first card whose bindId equals the decoded id becomes the channel's
                        // card.
                        if (defaultPayBankId.equals(bankCard.bindId))
                        {
                            mInitParams.payChannel.bankCard = bankCard;
                            break;
                        }
                    }
                    
                    // 未匹配到则使用第一张卡
                    if (null == mInitParams.payChannel.bankCard)
                    {
                        mInitParams.payChannel.bankCard = cards.get(0);
                    }
                    // The card is mirrored into mInitParams.bankCard, which onPayConfirm and
                    // onSmsCodeReceived read.
                    mInitParams.bankCard = mInitParams.payChannel.bankCard;
                    // The type follows the chosen card, not tmpChannel: 4 for a debit card, 16
                    // otherwise. A default of 4 can therefore end as 16.
                    if (mInitParams.payChannel.bankCard
                            .isDebitCard())
                    {
                        mInitParams.payChannel.type = 4;
                    }
                    else
                    {
                        mInitParams.payChannel.type = 16;
                    }
                    isShow = true;
                }
                // 无银行卡支付，默认通道无效
                else
                {
                    // With no stored cards, the default is dropped and isShow stays false, so the
                    // list view opens.
                    mInitParams.payChannel = null;
                }
            }
        }
        if (isShow)
        {
            showPayDetailView();
        }
        else
        {
            showPayListView();
        }
    }

    /**
     * 恢复并显示缓存消息
     */
    private void resumePendingMessage()
    {
        // Locks the activity, the same monitor that startPayFlow holds.
        synchronized (this)
        {
            updateChecked = true;
            if (pendingMessage != null)
            {
                // A fresh Message is obtained, and only what and obj are copied from the cached
                // one before it is sent and cleared.
                Message tmpMessage = handler.obtainMessage();
                tmpMessage.what = pendingMessage.what;
                tmpMessage.obj = pendingMessage.obj;
                // 消息通知
                handler.sendMessage(tmpMessage);
                pendingMessage = null;
            }
            else
            {
                // With nothing cached, the flow is still under way, so the init progress is shown
                // instead.
                showLoadingProgress(getResources().getString(
                        PayStringIds.huaweipay_init_safe));
            }
        }
    }
    
    final void showPayListView()
    {
        cancelProgress();
        
        // The list fragment is built once from mInitParams. Later calls push the current params
        // into the existing instance before showing it.
        if (null == payListFragment)
        {
            payListFragment = PayListFragment.newInstance(mInitParams);
        }
        else
        {
            PayListFragment tmpFragment = payListFragment;
            tmpFragment.updateParams(mInitParams);
        }
        switchFragment(payListFragment);
    }
    
    final void showPayDetailView()
    {
        cancelProgress();
        // On reuse the detail fragment also gets refresh(), unlike the list fragment.
        if (null == cardPayFragment)
        {
            cardPayFragment = PayDetailFragment.newInstance(mInitParams);
        }
        else
        {
            PayDetailFragment tmpFragment = cardPayFragment;
            tmpFragment.updateParams(mInitParams);
            tmpFragment.refresh();
        }
        
        switchFragment(cardPayFragment);
    }
    
    private void showLoadingFragment()
    {
        // Created lazily. It is shown while a child activity or a pay request runs.
        if (loadingFragment == null)
        {
            loadingFragment = new LoadingFragment();
        }
        switchFragment(loadingFragment);
    }
    
    static void getAtFromSt(PayActivity activity)
    {
        PayLog.info("getAtFromSt begin~~~", false);
        AccountInfo account = AccountManager.getAccount(activity.mInitParams.userId);
        // With no stored account, an empty service token is sent rather than null.
        String serviceToken = account != null ? account.getServiceToken() : "";
        AccountManager.requestAccessToken(activity.mContext, activity.mInitParams.userId, serviceToken,
                new AccessTokenCallback(activity));
    }
    
    static void useTempAccount(PayActivity activity)
    {
        PayLog.info("the temp account info is effective.", false);
        // Takes the temp account stored under the caller's pid. Its user id and token are copied
        // into mInitParams and the account is saved. Then the token is checked and the flow starts
        // with a status query as well.
        AccountInfo account = AppEnvironment.tempAccounts.get(activity.mInitParams.callingPid);
        activity.mInitParams.userId = account.getUserId();
        activity.mInitParams.accessToken = account.getAccessToken();
        AccountManager.getInstance().saveAccount(account);
        activity.checkAccessToken();
        activity.startPayFlow(true);
    }
    
    static void showNetworkErrorOnUiThread(PayActivity activity)
    {
        // Posting to the UI thread lets this be called from callbacks that run on other threads;
        // onAuthFailed below does the same.
        activity.runOnUiThread(new NetworkErrorRunnable(activity));
    }
    
    static void onAuthFailed(PayActivity activity)
    {
        PayLog.info("authFailed code", false);
        activity.runOnUiThread(new AuthFailedRunnable(activity));
    }
    
    static void requestFirstPayStatus(PayActivity activity)
    {
        // First status query, without the sustained-pay flag.
        activity.requestPayStatus(false, REQUEST_CODE_FIRST, REQUEST_CODE_SECOND);
    }

    /**
     * 在进入该支付前，判断当前的参数时候符合要求
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.common_fragment_layout);
        
        // 设置不能全屏显示
        ActivityUtil.setNotFullScreen(this, true);

        // 判断是否支持更新
        updateSupported = DensityUtils.isUpdateSupported(mContext);

        String actionReturn = null;
        Intent intent = getIntent();
        // A null intent or one without extras skips everything below and exits with 30001.
        if (intent != null && intent.getExtras() != null)
        {
            // A missing pay_case is treated as case 1.
            if (intent.getExtras().containsKey("pay_case"))
            {
                payCase = intent.getExtras().getInt("pay_case");
            }
            else
            {
                payCase = 1;
            }
            
            // 电商产品发起支付
            if (1 == payCase)
            {
                Bundle extras = intent.getExtras();
                if (null == extras)
                {
                    PayLog.warnTag("hwpaysdk", "intent.getExtras() == null");
                    actionReturn = "fail";
                }
                else
                {
                    // 初始化支付参数
                    mInitParams.userName = extras.getString("userName");// 用户名
                    mInitParams.amount = extras.getString("amount");// 支付金额
                    mInitParams.productName = extras.getString("productName");// 商品名称
                    mInitParams.requestId = extras.getString("requestId");
                    mInitParams.productDesc = extras.getString("productDesc");// 商品描述
                    mInitParams.sdkChannel = extras.getInt("sdkChannel");// 渠道号
                    mInitParams.packageName = extras.getString("packageName");// 包名
                    mInitParams.notifyUrl = extras.getString("notifyUrl");// 异步通知地址
                    mInitParams.userId = extras.getString("userID");// 用户id
                    mInitParams.applicationId = extras.getString("applicationID");
                    mInitParams.partnerIds = extras.getString("partnerIDs");
                    mInitParams.sign = extras.getString("sign");// 验签
                    mInitParams.userId = extras.getString("accountId");// 账户id
                    mInitParams.setExtReserved(extras.getString("extReserved"));
                    mInitParams.accessToken = extras.getString("accessToken");
                    String serviceCatalog = extras.getString("serviceCatalog");
                    // 产品码，如果传空，默认为1
                    serviceCatalog =
                        TextUtils.isEmpty(serviceCatalog) ? "1" : serviceCatalog;
                    mInitParams.setServiceCatalog(serviceCatalog);
                    mInitParams.urlVer = extras.getString("urlver");// 支付参数版本号
                    mInitParams.hwClientId = extras.getString("hwClientID");
                    fromWallet = extras.getBoolean("isFromWallet");

                    // 未携带HwClientID且不支持更新时使用默认HwClientID
                    if (TextUtils.isEmpty(mInitParams.hwClientId)
                            && !updateSupported)
                    {
                        // Used only when no client id was passed and update support is off.
                        mInitParams.hwClientId = "HW_CLIENT_ID_PLACEHOLDER";
                    }
                    mInitParams.callingPid = extras.getString("CallingPid");
                    // Without a CallingPid extra, Binder.getCallingPid() is used. The pid then
                    // keys the session, the activity stack entry and the pending-pay entry.
                    if (TextUtils.isEmpty(mInitParams.callingPid))
                    {
                        mInitParams.callingPid = String.valueOf(Binder.getCallingPid());
                    }
                    // Session kind 1 for this case; the bridge case builds its session with 2.
                    mInitParams.session =
                        new PaySession(mInitParams.callingPid, 1);

                    // 获取调用方SDKVersion
                    mInitParams.sdkPayVersion = extras.getInt("sdkPayVersion", 0);
                    // A passed SDK key is saved for the application id before the parameter check,
                    // so it is kept even when the check then fails.
                    String huaweiSDKKey = extras.getString("huaweiSDKKey");
                    if (!TextUtils.isEmpty(huaweiSDKKey))
                    {
                        ChannelConfigStore.instance.saveSdkKey(mInitParams.applicationId,
                            huaweiSDKKey);
                    }
                    if (PayParamChecker.isIllegal(mInitParams))
                    {
                        PayLog.warn("params is illeagal true", false);
                        actionReturn = "ERROR";
                    }
                    else
                    {
                        actionReturn = "success";
                        // The app's pay is under way until HuaweiPayActivity hands its result back.
                        if (!TextUtils.isEmpty(mInitParams.applicationId) && mInitParams.callingPid != null)
                        {
                            // This ChannelConfigStore is a different class, in the order package,
                            // from the imported one. It maps application id to caller pid.
                            com.huawei.pay.core.order.ChannelConfigStore.instance.pendingPays.put(
                                mInitParams.applicationId, mInitParams.callingPid);
                        }
                    }
                }
                // Both ERROR and fail exit with 30001 before any account work starts.
                if (!"success".equals(actionReturn))
                {
                    PayLog.warnTag("hwpaysdk", "params error.");
                    exitWithResult("30001");
                    return;
                }
                showLoadingProgress(getResources().getString(
                        PayStringIds.huaweipay_init_safe));
                PayLog.info("the temp account info is not useful", false);
                // 没有token时检查登录状态，否则根据token获取帐号信息
                if (TextUtils.isEmpty(mInitParams.accessToken))
                {
                    // With no token, the login state decides between logging in and starting the
                    // flow at once.
                    PayLog.info("mInitParams.accessToken null", false);
                    checkLoginState();
                }
                else
                {
                    PayLog.info("mInitParams.accessToken not null", false);
                    // The cached account is reused when its token equals the passed one, which
                    // avoids a query. Any other token goes to queryAccountInfo with the same
                    // callback.
                    AccountInfo currentAccount = AccountManager.getAccountInfo(null);
                    Context context = mContext;
                    String accessToken = mInitParams.accessToken;
                    AccountLoginCallback accountCallback = new AccountInfoCallback(this);
                    if (TextUtils.isEmpty(accessToken))
                    {
                        HwLog.infoTag("AccountManager",
                                "getAccountInfoByAccessToken but accessToken is null", false);
                        accountCallback.onLoginError(111111);
                    }
                    else if (currentAccount != null && accessToken.equals(currentAccount.getAccessToken()))
                    {
                        accountCallback.onLoginSuccess(currentAccount);
                    }
                    else
                    {
                        // The account of another token is had through the wallet's sign-in.
                        AccountManager.getInstance().queryAccountInfo(context, mInitParams.userId, accountCallback);
                    }
                }
            }
            // 彩虹桥发起支付
            else if (2 == payCase)
            {
                // 初始化支付参数
                mInitParams.session =
                    new PaySession(mInitParams.callingPid, 2);
                // 判断支付页面是显示
                showPayView();
            }
            else
            { // input wrong param payCase
                // Any pay_case other than 1 or 2 exits with 30001 and returns before update
                // registration and before the activity stack entry is added.
                PayLog.warn("param pay_case error.", false);
                exitWithResult("30001");
                return;
            }

            // 是否支持升级
            if (updateSupported)
            {
                // Registered for update callbacks. onDestroy unregisters under the same
                // updateSupported condition.
                UpdateManager.getInstance(mContext).registerCallback(this);

                forceUpdate = getIntent().getExtras().getBoolean("update");
                // A forced update, from the stored flag or the intent, runs checkForceUpdate and
                // leaves updateChecked false until a callback resumes the flow. Otherwise a false
                // checkNewVersion means no update and the flow is not held.
                if ((PayPrefs.getInstance(mContext).getBoolean("is_force_updates", false)) || forceUpdate)
                {
                    UpdateManager.getInstance(mContext).checkForceUpdate();
                }
                else
                {
                    if (!UpdateManager.getInstance(mContext).checkNewVersion())
                    {
                        // 不需要强制升级
                        updateChecked = true;
                    }
                }
            }
            else
            {
                updateChecked = true;
            }

            
            // Keyed by class simple name plus caller pid. onDestroy and the success branch of
            // onPayEvent remove the same key.
            AppEnvironment.activityStack.add(PayActivity.class
                .getSimpleName() + mInitParams.callingPid, this);
        }
        else
        {
            PayLog.warnTag("hwpaysdk", "getIntent() == null");
            exitWithResult("30001");
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Removes the key added in onCreate; after a successful pay it was already removed in
        // onPayEvent.
        AppEnvironment.activityStack.remove(PayActivity.class
                .getSimpleName() + mInitParams.callingPid);

        // 取消更新监听
        if (updateSupported)
        {
            UpdateManager.getInstance(mContext).unregisterCallback(this);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isHandled = true;
        
        // A back key-down is consumed on every path; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // The order of checks matters. The signing page goes back to the list. In landscape,
            // an open keypad on the detail page is hidden first. From the list, a confirm dialog
            // appears. Anywhere else the pay exits with 30000.
            if (channelFragment != null
                    && channelFragment.isVisible())
            {
                showPayListView();
            }
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && cardPayFragment != null
                    && cardPayFragment.keyboardLayout.getVisibility() == View.VISIBLE)
            {
                PayDetailFragment tmp = cardPayFragment;
                tmp.keyboardLayout.setVisibility(View.GONE);
                tmp.onKeyboardHidden();
            }
            else if (payListFragment != null && payListFragment.isVisible())
            {
                // The loading fragment takes the list's place under dialog 1481111. Dismissing or
                // cancelling the dialog shows the list again, and its button exits with 30000.
                showConfirmDialog(1481111, getResources().getString(
                        PayStringIds.hwpay_check_to_cancel_pay));
                showLoadingFragment();
            }
            else
            {
                PayLog.info("PayActivity:onKeyDown:KEYCODE_BACK", false);
                exitWithResult("30000");
            }
        }
        else
        {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Pushes the current mInitParams into a visible detail page on each resume.
        if (cardPayFragment != null && cardPayFragment.isVisible())
        {
            cardPayFragment.updateParams(mInitParams);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        PayLog.info("requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // Request codes 52712, 21934, 21936 and 21935 match the child activities started in
        // onChannelSelected, and 52714 is the card-number dialog. 21940 is the account prompt from
        // showPayView.
        switch (requestCode)
        {
            case 52712:
            case 52714:
            case 21934:
            case 21935:
            case 21936:
                // Only a cancelled child is handled. The user goes back to the list if the app has
                // any pay channel, and otherwise the pay exits with 30000. Example: an empty list
                // from getPayChannels exits.
                if (resultCode == Activity.RESULT_CANCELED)
                {
                    // 判断当前用户支付渠道是否有其他可支付渠道
                    List<Integer> tmpResult =
                        ChannelConfigStore.instance.getPayChannels(mInitParams.applicationId);
                    if (tmpResult != null && tmpResult.size() > 0)
                    { // 有其他支付渠道
                        showPayListView();
                    }
                    else
                    {
                        exitWithResult("30000");
                    }
                }
                break;
            case 21937:
                if (resultCode == Activity.RESULT_CANCELED)
                {
                    showPayDetailView();
                }
                break;
            case 21940:
                if (resultCode == Activity.RESULT_CANCELED)
                {
                    cancelProgress();
                    exitWithResult("30000");
                    finish();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onChannelChanged(PayChannel channel)
    {
        // If nothing is shown yet, currentFragment is set to the detail fragment so that the
        // switch below hides it.
        mInitParams.payChannel = channel;
        if (currentFragment == null)
        {
            currentFragment = cardPayFragment;
        }
        showPayListView();
    }
    
    @Override
    public final void onChannelSelected(PayChannel channel)
    {
        mInitParams.payChannel = channel;
        
        // For card types 4 and 16, a card with a protocol goes straight to detail. A card without
        // one opens a signing fragment. No card at all opens the card-number dialog with request
        // code 52714.
        if (4 == channel.type
                || 16 == channel.type)
        {
            if (channel.bankCard != null)
            {
                mInitParams.bankCard = channel.bankCard;
                if (channel.bankCard.hasProtocol)
                { // 有协议直接支付
                    showPayDetailView();
                }
                else
                { // 无协议去签署
                    cancelProgress();
                    // A new ChannelFragment is made per selection, so switchFragment adds it
                    // fresh. Earlier instances stay in the fragment manager, hidden.
                    channelFragment = ChannelFragment.newInstance(mInitParams);
                    switchFragment(channelFragment);
                }
            }
            else
            { // 没有卡对象，让用户输入卡号
                showLoadingFragment();
                Intent intent = new Intent(this, CardInputNumDialogActivity.class);
                setInitParamsToIntent(intent, mInitParams);
                startActivityForResult(intent, 52714);
            }
        }
        else
        {
            if (1 == channel.type
                    || 20 == channel.type)
            { // 直接进入支付明细
                showPayDetailView();
            }
            else
            { // 其他支付方式
                // The loading fragment replaces the list before the child starts. Results come
                // back through onActivityResult under the request codes below.
                showLoadingFragment();
                Intent intent;
                if (5 == channel.type)
                { // 支付宝支付
                    intent = new Intent(this, AlipayActivity.class);
                    setInitParamsToIntent(intent, mInitParams);
                    startActivityForResult(intent, 52712);
                }
                else if (6 == channel.type)
                { // 短信支付
                    intent = new Intent(this, SmsPayActivity.class);
                    setInitParamsToIntent(intent, mInitParams);
                    startActivityForResult(intent, 21934);
                }
                else if (2 == channel.type)
                { // 移动卡
                    intent = new Intent(this, MobileCardInfoDialogActivity.class);
                    setInitParamsToIntent(intent, mInitParams);
                    startActivityForResult(intent, 21936);
                }
                else if (3 == channel.type)
                { // 游戏卡
                    intent = new Intent(this, GameCardPayActivity.class);
                    setInitParamsToIntent(intent, mInitParams);
                    startActivityForResult(intent, 21935);
                }
                else
                {
                    // An unknown type only logs, and the loading fragment stays on screen.
                    PayLog.error("payType error.");
                }
            }
        }
    }
    
    @Override
    public final void onBankIdInput(String bankId)
    {
        // The bank id is stored on the card if there is one; payment starts even when there is
        // none.
        if (mInitParams.bankCard != null)
        {
            mInitParams.bankCard.bankId = bankId;
        }
        else
        {
            PayLog.error("mInitParams.bankPayEntity is null.");
        }
        showLoadingFragment();
        // 和网络交互
        startPay();
    }
    
    @Override
    public final void onPayEvent(PayEvent event, PayResponse response)
    {
        // Codes 1, 2 and 9 count only for events whose pid matches the caller's. Code 5 re-runs
        // showPayView whatever the pid.
        if (mInitParams.callingPid != null
                && mInitParams.callingPid.equals(event.getPid()))
        {
            if (1 == event.getEventCode())
            { // 支付结果
                String respCode = response.returnCode;
                PayLog.info("payEvent"
                        + event.getEventCode() + " returnCode " + respCode, false);
                // Return code mapping: 30099 becomes 30001, and empty or 40000 becomes 30009. A
                // non-zero code listed in PayErrorInfo.ERROR_CODES passes through, any other
                // non-zero code becomes -1, and 0 is success.
                if ("30099".equals(respCode))
                {
                    exitWithResult("30001");
                    return;
                }
                else if (TextUtils.isEmpty(respCode) || "40000".equals(respCode))
                {
                    exitWithResult("30009");
                    return;
                }
                else if (!"0".equals(respCode))
                {// 失败
                    if (PayErrorInfo.ERROR_CODES.contains(respCode))
                    {
                        exitWithResult(respCode);
                        return;
                    }
                    exitWithResult("-1");
                    return;
                }
                else
                {// 成功
                    // On success the activity stack entry is removed first. Then the response is
                    // stored for exitWithResult and onPaySuccess runs with the handler.
                    AppEnvironment.activityStack.remove(
                            PayActivity.class.getSimpleName() + mInitParams.callingPid);
                    mInitParams.payResponse = response;
                    onPaySuccess(mInitParams, handler);
                }
            }
            else if (2 == event.getEventCode())
            { // 用户取消操作
                finish();
            }
            else if (9 == event.getEventCode())
            { // 重新输入密码
                showPayDetailView();
            }
        }
        if (5 == event.getEventCode())
        {
            showPayView();
        }
    }
    
    @Override
    public final void onInitParamsReady(PayInitParams initParams)
    {
        // Progress and the loading fragment are shown before the params are replaced.
        showProgress(getString(PayStringIds.loading));
        showLoadingFragment();
        mInitParams = initParams;

        // An empty product catalog under key 10060708 selects the default channel at once.
        // Otherwise the init request goes to the network first.
        if (TextUtils.isEmpty(ChannelConfigStore.instance
                .getProductCatalog("10060708")))
        {
            onChannelSelected(
                    PayInitParams.getDefaultChannel(PayActivity.this, mInitParams.userId));
        }
        else
        {
            sendPayRequest();
        }
    }
    
    @Override
    protected final void onRiskLevel(String level)
    {
        super.onRiskLevel(level);
        cancelProgress();
        showPayListView();
    }
    
    @Override
    protected final void sendPayRequest()
    {
        // The superclass runs first; then the init request is sent with PayInitCallback bound to
        // this activity.
        super.sendPayRequest();
        
        // 发送网络请求
        PayNetManager manager = PayNetHolder.instance;
        
        PayNetManager.requestPayInit(
                mInitParams, new PayInitCallback(this));
    }
    
    @Override
    public final void onPayCancelled()
    {
        exitWithResult("30000");
    }
    
    @Override
    public final void onSwitchAccount()
    {
        showLoadingFragment();
        
        // The init progress is shown only when none is already showing. Then login runs again with
        // both changed flags set.
        if (!isShowingProgress())
        {
            showLoadingProgress(getResources().getString(
                    PayStringIds.huaweipay_init_safe));
        }
        loginAndLoadAccount(true, true);
    }
    
    @Override
    public final void onVersionInfoReady(int resultCode)
    {
        // Code 0 shows the update dialog; any other code lets the held flow resume.
        if (0 == resultCode)
        {
            cancelProgress();
            boolean isForceUpdate = (PayPrefs.getInstance(mContext).getBoolean("is_force_updates", false))
                    || forceUpdate ? true : false;

            // 升级对话框已显示则不重复显示
            if (updateDialog != null && updateDialog.isVisible())
            {
                return;
            }

            UpdateManager.getInstance(this.mContext);
            String newVerName = PayPrefs.getInstance(mContext).getValue("new_version_name",
                    "");
            String oldVerName = UpdateManager.getCurrentVersionName();
            String newVerDescription =
                    PayPrefs.getInstance(mContext).getValue("new_version_description", "");

            String cancel = getString(PayStringIds.cancel);
            // A null cancel text leaves a forced-update dialog with only the confirm button.
            String btnCancel = isForceUpdate ? null : cancel;
            String btnConfirm = getString(PayStringIds.confirm);
            // Event code 826 links this dialog's button, dismiss and cancel to the update branches
            // in the three dialog callbacks.
            updateDialog = PayAlertDialogFragment.newInstance(826,
                    getString(PayStringIds.huaweipay_note),
                    getString(
                            PayStringIds.update_check_message,
                            newVerName, oldVerName, newVerDescription),
                    btnConfirm, btnCancel, true);
            showFragmentTransactionDialog(updateDialog);
        }
        else
        {
            resumePendingMessage();
        }
    }
    
    @Override
    public final void onDownloadProgress(int progress)
    {
        // The percentage is appended as text; for example, progress 42 shows 42%.
        showProgress(getString(PayStringIds.download_progress,
                progress + "%"));
    }
    
    @Override
    public final void onUpdateChecked(int errorCode)
    {
        // Code 0 records that the new version was viewed. -2 and every other code resume the held
        // flow.
        if (0 == errorCode)
        {
            PayPrefs.getInstance(mContext).putBoolean(
                    "is_new_version_viewed",
                    true);
            PayLog.infoTag("hwpaysdk", "IUpdateCallBack.CALL_BACK_SUCCESS == resCode", false);
        }
        else if (-2 == errorCode)
        {
            resumePendingMessage();
            PayLog.infoTag("hwpaysdk", "IUpdateCallBack.CALL_BACK_NO_NEW_VERSION == resCode", false);
        }
        else
        {
            PayLog.infoTag("hwpaysdk", "other resCode " + errorCode, false);
            
            resumePendingMessage();
        }
    }
    
    @Override
    public final void onDownloadFinished(int errorCode)
    {
        cancelProgress();
        // 已完成下载,准备安装
        if (0 == errorCode)
        {
            // Install starts only when the download returned 0. On failure a toast is shown.
            // Either way the pay then exits with 30000.
            String apkPath = PathUtil.getDownloadDir() + "HwWallet.apk";
            UpdateManager.getInstance(mContext).startInstallApk(
                    mContext, apkPath, "com.huawei.wallet");
        }
        else
        {
            ToastUtils.show(PayActivity.this,
                    PayStringIds.download_new_version_fail,
                    Toast.LENGTH_SHORT);
        }
        
        exitWithResult("30000");
    }
    
    @Override
    public final void exitPay(PayResult errInfo)
    {
        super.exitPay(errInfo);
    }
    
    @Override
    public final void onDialogButtonClick(int eventCode)
    {
        super.onDialogButtonClick(eventCode);
        // super.onDialogButtonClick runs first; then the event code picks the branch.
        if (EVENT_PAY_RESULT == eventCode)
        {
            PayNotifier.notifyPayResult(mInitParams.session,
                    mInitParams.payResponse);
        }
        else if (EVENT_AUTH_FAIL == eventCode)
        {
            if (null != networkErrorDialog)
            {
                networkErrorDialog.dismiss();
            }
            exitWithResult("30005");
            finish();
        }
        else if (EVENT_PAY_CANCEL == eventCode
                || EVENT_PAY_DONE == eventCode)
        {
            if (null != networkErrorDialog)
            {
                networkErrorDialog.dismiss();
            }
            exitWithResult("-1");
            finish();
        }
        else if (1481109 == eventCode)
        {
            exitWithResult("30000");
        }
        else if (826 == eventCode)
        {
            // An already-downloaded package is installed and the pay exits. With a network, the
            // download starts and shows 0%. With no network, the pay exits with 30000 and a toast
            // follows.
            UpdateManager updateManager = UpdateManager.getInstance(mContext);
            if (UpdateManager.isApkDownloaded())
            {
                String apkPath = PathUtil.getDownloadDir() + "HwWallet.apk";
                updateManager.startInstallApk(
                        mContext, apkPath, "com.huawei.wallet");
                exitWithResult("30000");
            }
            else if (DensityUtils.isNetworkAvailable(mContext))
            {
                onDownloadProgress(0);
                updateManager.downloadNewVersion();
            }
            else
            {
                exitWithResult("30000");
                ToastUtils.show(PayActivity.this, PayStringIds.no_network, Toast.LENGTH_SHORT);
            }
        }
        else if (EVENT_UPDATE_CHECK == eventCode)
        {
            loginAndLoadAccount(true, true);
        }
        else if (1481111 == eventCode)
        {// 点击取消导航
            exitWithResult("30000");
        }
    }
    
    @Override
    public final void onAlertDismissed(int eventCode)
    {
        super.onAlertDismissed(eventCode);
        // Dismissing the update dialog resumes the held flow. The listed codes return to detail,
        // and 1481111 returns to the list.
        if (826 == eventCode)
        {
            resumePendingMessage();
        }
        else if (EVENT_UPDATE_CHECK == eventCode)
        {
            showPayDetailView();
        }
        else if (2014062032 == eventCode)
        {
            showPayDetailView();
        }
        else if (2014062033 == eventCode
                || 2014062034 == eventCode)
        {
            showPayDetailView();
        }
        else if (1481111 == eventCode)
        {// 点击取消导航
            showPayListView();
        }
    }
    
    @Override
    public final void onAlertCancelled(int eventCode)
    {
        super.onAlertCancelled(eventCode);
        // An auth-fail cancel exits with 30005 and finishes, matching the button path.
        if (EVENT_AUTH_FAIL == eventCode)
        {
            exitWithResult("30005");
            finish();
        }
        else if (826 == eventCode)
        {
            // 不需要强制升级
            boolean isUpdateOptional =
                !(PayPrefs.getInstance(mContext).getBoolean("is_force_updates", false)) && !forceUpdate ? true
                    : false;
            if (isUpdateOptional)
            {
                resumePendingMessage();
            }
            else
            {
                exitWithResult("30000");
                finish();
            }
        }
        else if (EVENT_UPDATE_CHECK == eventCode)
        {
            showPayDetailView();
        }
        else if (2014062032 == eventCode)
        {
            showPayDetailView();
        }
        else if (2014062033 == eventCode || 2014062034 == eventCode)
        {
            showPayDetailView();
        }
        else if (1481111 == eventCode)
        {
            showPayListView();
        }
    }
    
    @Override
    public final void onPayConfirm(String merchantId, String serviceName, int payType)
    {
        mInitParams.merchantId = merchantId;
        mInitParams.serviceName = serviceName;
        // The detail page is refreshed with the new merchant and service names before the loading
        // fragment covers it.
        if (cardPayFragment != null)
        {
            cardPayFragment.refresh();
        }
        showLoadingFragment();
        
        // 华为渠道直接支付
        if (20 == payType)
        {
            mInitParams.orgCode = "HuaWei";
            mInitParams.payType = 20;
            payCallback = channelListener;
            payMode = 4;
            payChannelCode = "20";
            startPay();
        }
        // 华为渠道直接支付
        else if (1 == payType)
        {
            mInitParams.orgCode = "HuaWei";
            mInitParams.payType = 1;
            payCallback = channelListener;
            payMode = 3;
            payChannelCode = "1";
            startPay();
        }
        else if (4 == payType || 16 == payType)
        {
            // 银行卡支付
            if (mInitParams.bankCard == null)
            {
                return;
            }
            
            // The pay type follows cardType, not the argument: 0 gives 4 and any other value gives
            // 16. Example: payType 4 with cardType 1 sends 16.
            if ("0".equals(mInitParams.bankCard.cardType))
            {
                mInitParams.payType = 4;
            }
            else
            {
                mInitParams.payType = 16;
            }
            
            mInitParams.orgCode = mInitParams.bankCard.orgCode;
            startPayWithAuth(true, channelListener);
        }
    }
    
    /** The risk check's SMS code: it goes with the card and the pay request is sent again. */
    @Override
    public final void onSmsCodeReceived(String smsCode)
    {
        // Without a card the code is dropped, but the pay data request is still sent.
        if (mInitParams.bankCard != null)
        {
            mInitParams.bankCard.smsCode = smsCode;
        }
        showLoadingFragment();
        requestPayData();
    }
    
    @Override
    public final void startRiskManager()
    {
        cancelProgress();
        // A new risk fragment is built on each call, so switchFragment adds it fresh.
        riskFragment = RiskManagerFragment.newInstance(mInitParams);
        switchFragment(riskFragment);
    }
    
    @Override
    public final void onError()
    {
        PayLog.infoTag("hwpaysdk", "onError()", false);
        exitWithResult("30000");
    }
    
    protected final void showNetworkErrorDialog()
    {
        // An existing dialog whose Dialog is present is shown again if hidden. Otherwise a new one
        // is built with EVENT_AUTH_FAIL and no cancel button.
        if (null != networkErrorDialog && null != networkErrorDialog.getDialog())
        {
            if (!networkErrorDialog.getDialog().isShowing())
            {
                networkErrorDialog.getDialog().show();
            }
        }
        else
        {
            networkErrorDialog = PayAlertDialogFragment.newInstance(EVENT_AUTH_FAIL,
                        getResources().getString(PayStringIds.huaweipay_note),
                        getResources().getString(PayStringIds.huaweipay_network_error),
                        getResources().getString(PayStringIds.know_the_policy), null,
                        false);
            
            showFragmentTransactionDialog(networkErrorDialog);
        }
    }
}
