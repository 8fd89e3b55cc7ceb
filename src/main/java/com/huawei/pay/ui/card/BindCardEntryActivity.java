/*
 * Runs the bank-card binding requested by intent extras and finishes with RESULT_OK once a card is
 * bound, or RESULT_CANCELED carrying a key_returnCode. After an optional tips dialog, it validates
 * the extras, asks the presenter to start work, and queries system info. It then waits on a
 * CountDownLatch for the SDK-key authorisation and account-login callbacks before asking the
 * presenter for a bind-card response and opening its web page. Every asynchronous result arrives
 * as a Message code on LocalHandler and is routed by dispatchHandlerMessage. The shared errorCode
 * field gathers failures from the callbacks and decides, when message 1 arrives, whether binding
 * goes on.
 */
package com.huawei.pay.ui.card;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hwpay.service.ServiceManager;
import com.huawei.pay.R;
import com.huawei.pay.constant.WPLanguageConstant;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.RequestInfo;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.card.bindcardmvp.BindCardEntryPresenter;
import com.huawei.pay.ui.card.bindcardmvp.base.IBindCardPresenter;
import com.huawei.pay.ui.card.bindcardmvp.base.IBindCardView;
import com.huawei.pay.ui.card.wp.WPDialogImpListener;
import com.huawei.pay.ui.card.wp.WPTipsCallback;
import com.huawei.pay.ui.thirdpay.ThirdPayWebViewActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Implements IBindCardView so the presenter created in updateFingerAndVerifyPayPass can report
 * back through showErrorCode; the fields below hold the state that the handler messages move
 * forward.
 */
public class BindCardEntryActivity extends BasePayActivity implements IBindCardView
{
    /**
     * Intent extra naming the mode; parseIntentParams accepts only MODE_VERIFYREALNAME or
     * MODE_BINDBANKCARD and fails with PARAMS_ERROR_CODE otherwise.
     */
    public static final String KEY_MODE = "key_mode";
    
    /**
     * Intent extra with the service country; required in bind-card mode and later passed to the
     * presenter for both startWork and bindWPCard.
     */
    public static final String KEY_SRVCOUNTRY = "key_srvcountry";
    
    public static final String MODE_VERIFYREALNAME = "0";
    
    public static final String MODE_BINDBANKCARD = "1";
    
    /**
     * Result code used when the intent extras fail validation in parseIntentParams.
     */
    public static final String PARAMS_ERROR_CODE = "3001";
    
    /**
     * Callback id for the bind-failure dialog; the positive-click and back-key callbacks compare
     * against it before finishing.
     */
    protected static final int DIALOGFRAGMENT_WHAT_BIND_CARD_FAIL = 1482343;
    
    /**
     * Cancellation code; handleResultCode finishes at once for it instead of showing the failure
     * dialog, even in bind-card mode.
     */
    public static final String CANCEL_ERROR_CODE = "3000";
    
    /**
     * Returned when a failed wallet query reported 900200, via handleNoPassPayMessage and then
     * showPaySuccessToast.
     */
    public static final String ST_ERROR_CODE = "3004";
    
    public static final int REQUEST_CODE_BIND_CARD = 100;
    
    /**
     * Receives every asynchronous result of the flow, including the delayed retry message 6.
     */
    private LocalHandler handler = new LocalHandler(this);
    
    private String serviceCountry;
    
    private IBindCardPresenter presenter;
    
    /**
     * Created in fillPayRequestParams with one count per started callback (auth, login); until
     * each of those counts down, the pool thread stays blocked and message 1 is not posted.
     */
    private CountDownLatch countDownLatch;
    
    /**
     * Collected failure code, "0" while nothing has failed; auth failure, login error, country
     * checks and wallet query failure overwrite it, and message 1 reads it to choose between
     * binding and failing.
     */
    private String errorCode = "0";
    
    /**
     * Last code given to handleResultCode; finishWithResult returns it under key_returnCode.
     */
    private String resultCode;
    
    private String mode;
    
    /**
     * Locale at creation; onConfigurationChanged compares against it to decide whether the tips
     * dialog is rebuilt.
     */
    private Locale locale;
    
    /**
     * Remaining wallet-info polls after the web bind page returns OK; set to 3 in onActivityResult
     * and lowered by one on each message 6.
     */
    private int retryCount = 0;
    
    @Override
    public void showErrorCode(String resultCode)
    {
        if ("0".equals(resultCode))
        {
            LogC.i("BindCardEntryActivity", "obtainSystemInfoFromServer", false);
            showProgress();
            SystemInfoUtil.querySystemInfo(handler, 18, 19);
        }
        else
        {
            handleResultCode(resultCode);
        }
    }
    
    @Override
    public void setPresenter(IBindCardPresenter presenter)
    {
        this.presenter = presenter;
    }
    
    /**
     * Routes by message code: 18/19 system info, 2/3 wallet info after login, 1 latch released,
     * 20000/20001 bind-card response, 4/5 wallet info after the web page, 6 delayed retry; other
     * codes are ignored.
     */
    private void dispatchHandlerMessage(Message msg)
    {
        if (msg.what == 18)
        {
            LogC.i("BindCardEntryActivity", "OBTAINSYSTEMINFO_SUCCESS", false);
            callPayInterface();
            
        }
        else if (msg.what == 19)
        {
            LogC.i("BindCardEntryActivity", "OBTAINSYSTEMINFO_ERROR", false);
            cancelProgress();
            handleResultCode("3003");
        }
        else if (msg.what == 2)
        {
            // Wallet query after login succeeded; releases the login count and leaves errorCode as
            // it was.
            countDownLatch.countDown();
            LogC.i("BindCardEntryActivity", "QUERY_WALLET_INFO_SUCCESS", false);
        }
        else if (msg.what == 3)
        {
            LogC.i("BindCardEntryActivity", "QUERY_WALLET_INFO_FAILED", false);
            // Counting down before recording the failure is fine here: the pool thread posts
            // message 1 to this same handler, so it is handled only after this message, once
            // errorCode is updated.
            countDownLatch.countDown();
            handleNoPassPayMessage(msg);
        }
        else if (msg.what == 1)
        {
            // Latch released; errorCode still "0" means every awaited callback succeeded.
            if ("0".equals(errorCode))
            {
                showSetPayPassDialog();
            }
            else
            {
                LogC.i("BindCardEntryActivity", "handle_event_initinfo_complete, but fail.", false);
                showPaySuccessToast();
            }
            
        }
        else if (msg.what == 20000)
        {
            // Progress is cancelled first because both outcomes either open the web page or end
            // the flow.
            cancelProgress();
            if (null != msg.obj && (msg.obj instanceof BindCardResponse))
            {
                handleQueryPayResultMessage(msg);
            }
            else
            {
                LogC.i("BindCardEntryActivity", "handler_event_wp_bank_pack_success,but msg.obj is illegal", false);
                handleResultCode("3003");
            }
        }
        else if (msg.what == 20001)
        {
            LogC.i("BindCardEntryActivity", "handler_event_wp_bank_pack_faile", false);
            handleResultCode("3003");
        }
        else if (msg.what == 4)
        {
            LogC.i("BindCardEntryActivity", "QUERY_WALLET_BIND_CARD_INFO_SUCCESS", false);
            // Wallet info read after the web bind page; startPayAfterVerify either schedules
            // another poll or finishes.
            startPayAfterVerify();
        }
        else if (msg.what == 5)
        {
            LogC.i("BindCardEntryActivity", "QUERY_WALLET_BIND_CARD_INFO_FAILED", false);
            handleResultCode("3003");
        }
        else if (msg.what == 6)
        {
            // Delayed retry posted by startPayAfterVerify; each pass uses up one retry before
            // querying again.
            retryCount--;
            queryWalletInfo();
        }
        
    }
    
    private void callPayInterface()
    {
        fillPayRequestParams();
    }
    
    private void handleQueryPayResultMessage(Message msg)
    {
        // The cast is guarded by the instanceof check in the caller; only a return code of "0"
        // opens the web page, and any other value, null included, is reported as 3003.
        BindCardResponse bindCardResponse = (BindCardResponse) msg.obj;
        if ("0".equals(bindCardResponse.getReturnCode()))
        {
            LogC.i("BindCardEntryActivity", "handler_event_wp_bank_pack_success，to WP BindCard View.", false);
            jumpToWpBindCard(bindCardResponse);
        }
        else
        {
            LogC.i("BindCardEntryActivity", "handler_event_wp_bank_pack_success，but IServerReturnCode is not success.", false);
            handleResultCode("3003");
        }
    }
    
    /**
     * Example with retryCount 3 from onActivityResult: query, message 4, count 3 so message 6
     * after 2 s, count 2 and query again, repeating until a message 4 arrives with count 0. That
     * makes four queries and about six seconds of waiting before the result is set; a message 5 on
     * any pass ends with 3003.
     */
    private void startPayAfterVerify()
    {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null)
        {
            LogC.i("BindCardEntryActivity", "callHwIdBindCardResult, accountInfo is null.", false);
            cancelProgress();
            handleResultCode("3003");
            return;
        }
        
        WalletInfoManager walletInfoManager = WalletInfoManager.getInstance();
        if (walletInfoManager == null)
        {
            LogC.i("BindCardEntryActivity", "callHwIdBindCardResult, walletInfoManager is null.", false);
            cancelProgress();
            handleResultCode("3003");
            return;
        }
        
        // A positive count means polls are left, so it waits 2000 ms and queries again instead of
        // finishing.
        if (retryCount <= 0)
        {
            LogC.i("BindCardEntryActivity", "bindcard is query over.", false);
        }
        else
        {
            handler.sendEmptyMessageDelayed(6, 2000);
            return;
        }
        
        // WP cards bound without real-name (CA) checks need the pay password set up.
        if (walletInfoManager.hasWpBindCard(accountInfo.getUserId()))
        {
            LogC.i("BindCardEntryActivity", "BindCardEntryActivity, has NoRealOverseaBindCardList need check.", false);
            SecureUtil.jumpToGuideSetPwd(this, accountInfo.getUserId(), mInitParams);
        }
        
        // RESULT_OK is set whether or not the password guide was started.
        setResult(RESULT_OK);
        finish();
    }
    
    private void showPaySuccessToast()
    {
        // Reached when message 1 finds a non-zero errorCode: 900200 is reported as ST_ERROR_CODE
        // and every other code as 3003.
        if("900200".equals(errorCode))
        {
            handleResultCode(ST_ERROR_CODE);
        }else{
            handleResultCode("3003");
        }
    }
    
    private void handleNoPassPayMessage(Message msg)
    {
        
        // A String payload from the failed wallet query replaces errorCode; a missing or
        // non-String payload leaves the earlier value.
        if (null != msg.obj && (msg.obj instanceof String))
        {
            LogC.i("BindCardEntryActivity", "setStReturnCode,mReturnCode is " + errorCode, false);
            errorCode = (String) msg.obj;
        }
        
        // Reduces to two outcomes, 900200 kept and anything else -1, so message 1 always sees a
        // non-zero code after a wallet query failure.
        if ("900200".equals(errorCode))
        {
            errorCode = "900200";
            LogC.i("BindCardEntryActivity", "ST is invilad", false);
            
        }
        else
        {
            errorCode = "-1";
        }
    }
    
    private void showSetPayPassDialog()
    {
        // Binding needs bind-card mode and a service country; in verify mode this always ends with
        // 3003.
        if (MODE_BINDBANKCARD.equals(mode) && !TextUtils.isEmpty(serviceCountry))
        {
            LogC.i("BindCardEntryActivity", "to bind bankcard", false);
            if (null != handler)
            {
                showProgress(getString(R.string.jump_to_third));
                LogC.i("BindCardEntryActivity", "srvCountry is not cn, to wp bind card", false);
                // The presenter reports back as message 20000, whose obj should be a
                // BindCardResponse, or as 20001.
                presenter.bindWPCard(serviceCountry,mInitParams, handler,
                    20000, 20001);
            }
            else
            {
                LogC.i("BindCardEntryActivity", "srvCountry is null or handler is null", false);
                handleResultCode("3003");
            }
        }
        else
        {
            LogC.i("BindCardEntryActivity", "handle_event_initinfo_complete, but not bindbankcard or verifyrealname", false);
            handleResultCode("3003");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this,true);
        SafeIntent intent = new SafeIntent(getIntent());
        // Remembered so a later language change can be detected.
        locale = this.getResources().getConfiguration().locale;
        // The rest of setup waits for the tips dialog, or the stored preference, so the flow
        // starts only after the user confirms.
        showWpTipsIfNeeded();
    }
    
    private void registerRechargeListenerAndVerify()
    {
        
        // Only bind-card mode starts work here; in verify mode nothing further is started by this
        // class.
        if (MODE_BINDBANKCARD.equals(mode))
        {
            showProgress();
            LogC.i("BindCardEntryActivity", "MODE_BINDBANKCARD, need grs", false);
            obtainGrsPayUrl();
            
        }
    }
    
    private void updateFingerAndVerifyPayPass()
    {
        // Creates the presenter with this view; it must exist before obtainGrsPayUrl, which
        // otherwise ends with 3003.
        presenter = new BindCardEntryPresenter(this);
    }
    
    private void registerRequestInfo()
    {
        // Registered under the wallet package; onLoginHwAccountSuccess looks it up by
        // mInitParams.appPid, set to the same package, and queries wallet info only when it is
        // found.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setAppPid("com.huawei.wallet");
        ServiceManager.addRequestInfo("com.huawei.wallet", requestInfo);
    }
    
    private void fillPayRequestParams()
    {
        // Counts the callbacks this method starts; the latch below is sized by it.
        int needWait = 0;
        
        // 判断HwSdkKey
        boolean isHwSdkKeyEmpty =
            MerchantManager.getInstance().isNotRegistered("com.huawei.wallet");
        if (isHwSdkKeyEmpty)
        {
            LogC.i("BindCardEntryActivity", "need to init SdkKey", false);
            showProgress();
            walletNewAuth();
            // onWalletNewAuthSuccess or onWalletNewAuthFail counts this down.
            needWait++;
        }
        // showProgress ignores the call while a dialog is already showing, so calling it twice
        // does not stack dialogs.
        showProgress();
        AccountManager accountManager = AccountManager.getInstance();
        if (null != accountManager)
        {
            boolean hadLogined = accountManager.hasLoginHWAccount(mContext);
            LogC.i("BindCardEntryActivity", "Account is login " + hadLogined, false);
            if (!hadLogined)
            {
                loginHwAccount(true);
                // onLoginHwAccountSuccess, through its checks or wallet query, or
                // onLoginHwAccountError counts this down.
                needWait++;
            }
        }
        
        LogC.i("BindCardEntryActivity", "mDownLatch:" + needWait, false);
        
        // Example: SDK key registered and account logged in gives a count of 0, so await returns
        // at once and message 1 is posted immediately; both missing gives 2.
        countDownLatch = new CountDownLatch(needWait);
        // Waiting happens on a pool thread so the main thread keeps delivering the callbacks that
        // count the latch down.
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    countDownLatch.await();
                }
                catch (InterruptedException e)
                {
                    // On interruption message 1 is still posted, so the flow goes on with whatever
                    // errorCode holds.
                    LogC.e("BindCardEntryActivity", "InterruptedException true", false);
                }
                
                handler.sendEmptyMessage(1);
            }
        });
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by jumpToWpBindCard.
        if (101 == requestCode)
        {
            LogC.i("BindCardEntryActivity", "request code wp bind card,onActivityResult:"+resultCode,false);
            if (RESULT_OK == resultCode)
            {
                // Gives four wallet queries in total: this one plus three delayed retries.
                retryCount = 3;
                queryWalletInfo();
            }
            else
            {
                LogC.i("BindCardEntryActivity", "WP bind card is fail or cancle.", false);
                String returnCode;
                // The web activity signals failure with key_returnCode "fail"; a null intent or
                // any other value is taken as a cancellation, which finishes without the failure
                // dialog.
                if(null != data && "fail".equals(data.getStringExtra("key_returnCode"))){
                    LogC.i("BindCardEntryActivity", "WP bind card is fail", false);
                    returnCode = "3003";
                }else{
                    returnCode = CANCEL_ERROR_CODE;
                }
                handleResultCode(returnCode);
            }
        }
        
    }

    private void queryWalletInfo()
    {
        showProgress();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null)
        {
            // Query type 1024, answered as message 4 or 5; with no signed-in account nothing is
            // posted.
            WalletInfoManager.getInstance().queryWalletInfo(accountInfo.getUserId(),
                1024, handler,
                4,
                5);
        }
    }
    
    @Override
    public void onLoginHwAccountSuccess(final AccountInfo accountInfo)
    {
        super.onLoginHwAccountSuccess(accountInfo);
        
        // Country checks: an empty country fails in any mode, and verify mode also needs CN. Each
        // failure sets errorCode to -1 and releases the login count without querying.
        String srvCountryCode = accountInfo.getServiceCountryCode();
        if (TextUtils.isEmpty(srvCountryCode))
        {
            LogC.i("BindCardEntryActivity", "serviceCountryCode is Empty or not China.", false);
            errorCode = "-1";
            countDownLatch.countDown();
            return;
        }
        else
        {
            if (MODE_VERIFYREALNAME.equals(mode) && !"CN".equals(srvCountryCode))
            {
                LogC.i("BindCardEntryActivity", "mode is verifyrealname, but serviceCountryCode is not China .", false);
                errorCode = "-1";
                countDownLatch.countDown();
                return;
            }
        }
        
        RequestInfo requestInfo =
            ServiceManager.getRequestInfo(mInitParams.appPid);
        if (requestInfo != null)
        {
            // Query type 256, answered as message 2 or 3, and both of them count the latch down.
            WalletInfoManager.getInstance().queryWalletInfo(
                accountInfo.getUserId(),
                256, handler,
                2,
                3);
        }
        
    }
    
    @Override
    public void onLoginHwAccountError(int resultCode)
    {
        LogC.i("BindCardEntryActivity", "onLoginHwAccountError", false);
        super.onLoginHwAccountError(resultCode);
        // Stored as text so message 1 compares it like the other codes.
        errorCode = "" + resultCode;
        countDownLatch.countDown();
        
    }
    
    @Override
    public void onWalletNewAuthSuccess()
    {
        super.onWalletNewAuthSuccess();
        
        // 接口鉴权成功，修改状态
        
        countDownLatch.countDown();
        
    }
    
    @Override
    public void onWalletNewAuthFail(String returnCode)
    {
        LogC.i("BindCardEntryActivity", "onWalletNewAuthFail", false);
        // 接口鉴权失败，记录返回码
        super.onWalletNewAuthFail(returnCode);
        // A null returnCode leaves errorCode null, which message 1 also routes to the failure
        // path, ending with 3003.
        errorCode = returnCode;
        countDownLatch.countDown();
    }
    
    public void showProgress()
    {
        
        if (!isShowingProgress())
        {
            showProgress(getString(R.string.loading));
        }
        
    }
    
    /**
     * Returns false for a missing or unknown mode, or for bind-card mode without a service
     * country; serviceCountry is read in both modes but checked only in bind-card mode.
     */
    private boolean parseIntentParams()
    {
        SafeIntent intent = new SafeIntent(getIntent());
        mode = intent.getStringExtra(KEY_MODE);
        
        // 绑卡类型为空或者不是1或0
        if (TextUtils.isEmpty(mode))
        {
            LogC.i("BindCardEntryActivity", "get intent, but intent_key_bind_or_real_type is null", false);
            return false;
        }
        else if (MODE_BINDBANKCARD.equals(mode) || MODE_VERIFYREALNAME.equals(mode))
        {
        }
        else
        {
            LogC.i("BindCardEntryActivity", "get intent, but intent_key_bind_or_real_type is not right.", false);
            return false;
        }
        
        // 1绑银行卡需要进一步判断serviceCountry
        serviceCountry = intent.getStringExtra(KEY_SRVCOUNTRY);
        if (MODE_BINDBANKCARD.equals(mode))
        {
            if (TextUtils.isEmpty(serviceCountry))
            {
                LogC.i("BindCardEntryActivity", "get intent, but intent_key_srvcountry is null", false);
                return false;
            }
        }
        LogC.i("BindCardEntryActivity", "get intent, param is ok", false);
        return true;
    }
    
    private void obtainGrsPayUrl()
    {
        if (presenter == null)
        {
            LogC.e("BindCardEntryActivity", "obtainGrsPayUrl, but IBindCardPresenter is null", false);
            handleResultCode("3003");
            return;
        }
        
        // The outcome of this work comes back through showErrorCode.
        presenter.startWork(mInitParams.appPid,serviceCountry);
    }
    
    private void handleResultCode(String resultCode)
    {
        this.resultCode = resultCode;
        // Example: mode "1" with 3003 shows the failure dialog, which finishes on OK or back; mode
        // "1" with 3000, mode "0" or a null mode finishes at once.
        if (MODE_BINDBANKCARD.equals(mode)
            && !CANCEL_ERROR_CODE.equals(this.resultCode))
        {
            LogC.i("BindCardEntryActivity", "bind card", false);
            // 弹框并返回操作
            
            showBindFailDialog();
            
        }
        else
        {
            LogC.i("BindCardEntryActivity", "bind card is cancle", false);
            finishWithResult();
        }
    }
    
    private void showBindFailDialog()
    {
        String title = getResources().getString(R.string.hwpay_wp_bind_card_fail);
        
        String yesButtonMessage = getResources().getString(R.string.hwpay_exitpay_yes);
        
        showErrorMessage(DIALOGFRAGMENT_WHAT_BIND_CARD_FAIL, title, yesButtonMessage, null,
            true);
        
    }
    
    /**
     * Every failure and cancel path ends here with RESULT_CANCELED; only startPayAfterVerify sets
     * RESULT_OK.
     */
    private void finishWithResult()
    {
        Bundle bundle = new Bundle();
        bundle.putString("key_returnCode", this.resultCode);
        Intent data = new Intent();
        data.putExtras(bundle);
        cancelProgress();
        setResult(RESULT_CANCELED, data);
        finish();
    }
    
    private void jumpToWpBindCard(BindCardResponse bindCardResponse)
    {
        if (bindCardResponse == null)
        {
            LogC.i("BindCardEntryActivity",
                "jumpToWPBinadCardWebViewActivity bindCardResponse is null",
                false);
            this.handleResultCode("3003");
            return;
        }
        SafeIntent wpWebActivity = new SafeIntent(new Intent());
        wpWebActivity.setClass(this,
            ThirdPayWebViewActivity.class);
        
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_title",
            getString(R.string.hwpay_pay_type_cybs));
        bundle.putString("intent_bundle_redict_url",
            bindCardResponse.getWeburl());
        bundle.putString("intent_bundle_redict_url_cancel",
            bindCardResponse.getWeburl() + "?cancel=yes");
        bundle.putString("intent_bundle_redict_url_FAIL",
            bindCardResponse.getWeburl() + "?fail=yes");
        bundle.putString("intent_bundle_load_url_method",
            "get");
        
        // Example with web URL W: successURL=W, cancelURL=W?cancel=yes, and pending, failure and
        // error URLs all W?fail=yes, matching the redirect URLs put in the bundle above.
        String invokeAllUrl = bindCardResponse.getInvokeUrl() + "&successURL=" + bindCardResponse.getWeburl() + "&pendingURL=" + bindCardResponse.getWeburl() + "?fail=yes&failureURL=" + bindCardResponse.getWeburl() + "?fail=yes&cancelURL=" + bindCardResponse.getWeburl() + "?cancel=yes&errorURL=" + bindCardResponse.getWeburl() + "?fail=yes";
        
        // The device default language is appended only when WPLanguageConstant lists it; otherwise
        // the URL carries no language.
        String local = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(local))
        {
            LogC.i("BindCardEntryActivity", "wp local language " + local, false);
            if (WPLanguageConstant.hasContainsLanguageCode(local))
            {
                LogC.i("BindCardEntryActivity", "wp support language ", false);
                invokeAllUrl += "&language=" + local;
            }
        }
        
        // Only the invoke URL is encrypted; the redirect URLs stay plain in the bundle.
        String encryptInvokeAllUrl =
            ParamsEncryptUtil.encrypt(invokeAllUrl);
        
        bundle.putString("intent_bundle_invoke_url",
            encryptInvokeAllUrl);
        
        wpWebActivity.putExtras(bundle);
        
        // The result comes back to onActivityResult under request code 101.
        SafeStartActivityUtil.startActivityForResult(this, wpWebActivity, 101);
    }
    
    @Override
    public void onAlertDialogPositiveClick(int whatCallback)
    {
        super.onAlertDialogPositiveClick(whatCallback);
        // Both the positive button and the back key on the failure dialog finish with the stored
        // resultCode.
        if (DIALOGFRAGMENT_WHAT_BIND_CARD_FAIL == whatCallback)
        {
            finishWithResult();
        }
    }
    
    @Override
    public void onAlertDialogKeyBack(int whatCallback)
    {
        super.onAlertDialogKeyBack(whatCallback);
        if (DIALOGFRAGMENT_WHAT_BIND_CARD_FAIL == whatCallback)
        {
            finishWithResult();
        }
    }
    
    private void showWpTipsDialog(WPTipsCallback dialogListener)
    {
        // Wraps the callback and shows the dialog under the tag wpTipsDialog, which
        // onConfigurationChanged looks up.
        WPDialogImpListener wpTipsDialogListener = new WPDialogImpListener(this, dialogListener);
        CommonBaseDialogFragment commonBaseDialog = new CommonBaseDialogFragment(wpTipsDialogListener);
        showDialogFragment(commonBaseDialog, "wpTipsDialog");
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        LogC.i("BindCardEntryActivity","onconfigurationchang is receiver",false);
        super.onConfigurationChanged(newConfig);
        Locale locale = this.getResources().getConfiguration().locale;
        // Only a locale change while the tips dialog is present reruns showWpTipsIfNeeded, which
        // reads the preference again and rebuilds the dialog in the new language.
        if (this.locale != null && this.locale.equals(locale) != true)
        {
            this.locale = locale;
            if (getSupportFragmentManager().findFragmentByTag("wpTipsDialog") != null)
            {
                showWpTipsIfNeeded();
            }
        }
    }
    
    private void showWpTipsIfNeeded(){
        // When the stored flag is true the dialog is skipped and setup starts directly.
        boolean isNotPrompt = UserCenterPreferences.getInstance(this).getValue("remainder_not_show_wp_tips", false);
        if (!isNotPrompt)
        {
            showWpTipsDialog(new WPTipsCallback()
            {
                @Override
                public void onConfirm()
                {
                    LogC.i("BindCardEntryActivity", "BindCardEntry show dialog, confim.", false);
                    initAfterTips();
                }
                
                @Override
                public void onCancel()
                {
                    LogC.i("BindCardEntryActivity", "BindCardEntry show dialog, but cancle.", false);
                    handleResultCode(CANCEL_ERROR_CODE);
                }
            });
        }
        else
        {
            LogC.i("BindCardEntryActivity", "BindCardEntry,no need show dialog.", false);
            initAfterTips();
        }
    }
    
    /**
     * Order matters: presenter first, then intent validation, then mInitParams and RequestInfo,
     * because the later steps read mode, serviceCountry and mInitParams.appPid.
     */
    private void initAfterTips(){
        updateFingerAndVerifyPayPass();
        if (!parseIntentParams())
        {
            handleResultCode(PARAMS_ERROR_CODE);
            return;
        }
        
        mInitParams = InitParams.initDefaultParams("com.huawei.wallet");
        mInitParams.appPid = "com.huawei.wallet";
        registerRequestInfo();
        registerRechargeListenerAndVerify();
    }
    
    /**
     * Holds the activity weakly, so pending messages such as the 2-second retry do not keep a
     * destroyed activity alive; messages for a collected or finishing activity are dropped.
     */
    static class LocalHandler extends Handler
    {
        
        private WeakReference<BindCardEntryActivity> activityRef;
        
        public LocalHandler(BindCardEntryActivity activity)
        {
            activityRef = new WeakReference<BindCardEntryActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            BindCardEntryActivity activity = activityRef.get();
            if (activity == null)
            {
                LogC.e("BindCardEntryActivity", "activity is null", false);
                return;
            }
            
            // Drops results once finish has been called, so late callbacks cannot show dialogs or
            // start activities on a closing screen.
            if (activity.isFinishing())
            {
                return;
            }
            
            activity.dispatchHandlerMessage(msg);
        }
    }
}
