/*
 * Base screen for adding a bank card through a bank's web page, and for the account, sign-in and
 * error handling that card screens share. requestBindCard sends a bind request; the reply comes
 * back through LocalHandler to handleResultMessage, and on success jumpToBankWebView opens
 * BankPackWebViewActivity. When that screen returns RESULT_OK, onActivityResult routes by the pay
 * event code. Codes 3 and 11 end in finishAfterBind. Codes 1 and 2 snapshot the known card ids,
 * refresh the wallet, and return the newly seen card from finishWithBankEntity. mInitParams,
 * bindOrderId and bankCardIds carry state between these steps, while the protected on... methods
 * are hooks that only log or cancel progress here.
 */
package com.huawei.pay.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.bi.PayAnalytics;
import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.common.BankCardBaseManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.request.auth.AuthTask;
import com.huawei.pay.logic.request.result.RequestResult;
import com.huawei.pay.logic.store.PayConfigStore;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.EventUtil;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountGetATCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 银行卡基类，提取添加和更新银行卡的通用属性和功能逻辑
 */
public class CardBaseActivity extends BasePayActivity {
    /**
     * @Fields TAG 日志标签
     */
    public static final String TAG = "CardBaseActivity";

    /**
     * The bind request reports back with this code on a reply and with WHAT_BANK_PACK_FAILED on
     * failure. Both are passed in requestBindCard.
     */
    public static final int WHAT_BANK_PACK_SUCCESS = 20000;

    public static final int WHAT_BANK_PACK_FAILED = 20001;

    /**
     * This code and WHAT_USER_INFO_FAIL are passed to SecureUtil.checkSecurityPhone in
     * finishAfterBind and answered in handleResultMessage.
     */
    public static final int WHAT_SECURE_VERIFY_SUCCESS = 2015020414;

    public static final int WHAT_USER_INFO_FAIL = 2015020415;

    public static final int ERROR_DIALOG_ID = 1234;

    /**
     * Ties jumpToBankWebView's startActivityForResult to the branch in onActivityResult.
     */
    public static final int REQUEST_CODE_BANK_WEBVIEW = 1210;

    /**
     * Bind ids of the cards known before the bank flow. The field stays null unless
     * onActivityResult took the code 1 or 2 path and the wallet already had cards.
     */
    public List<String> bankCardIds;

    public static final int FLAG_100 = 100;
    public static final int FLAG_102 = 102;
    public static final int FLAG_9 = 9;
    public static final int FLAG_256 = 256;
    public static final int FLAG_128 = 128;
    public static final int FLAG_64 = 64;
    public static final int FLAG_32 = 32;
    public static final int FLAG_16 = 16;
    public static final int FLAG_8 = 8;
    public static final int FLAG_4 = 4;
    public static final int FLAG_2 = 2;
    public static final int FLAG_1 = 1;

    /**
     * 绑卡订单号
     */
    public String bindOrderId = null;

    /**
     * The handler holds the activity only weakly. A reply that arrives after the activity is gone
     * is logged and dropped instead of keeping the screen alive.
     */
    public LocalHandler handler = new LocalHandler(this);

    public static class LocalHandler extends Handler {

        public WeakReference<CardBaseActivity> activityRef;

        public LocalHandler(CardBaseActivity activity) {
            activityRef = new WeakReference<CardBaseActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CardBaseActivity activity = activityRef.get();
            if (activity == null) {
                LogC.info(TAG, "activity is null", false);
                return;
            }
            CardBaseActivity.dispatchMessage(activity, msg);
        }
    }

    /**
     * A static entry point that lets the static handler class reach the private
     * handleResultMessage.
     */
    public static void dispatchMessage(CardBaseActivity activity, Message msg) {
        activity.handleResultMessage(msg);
    }

    /**
     * 处理各种回调消息
     * 
     * @param msg 消息类型
     */
    private void handleResultMessage(Message msg) {
        // Every handled code cancels the progress first. Codes that match no case are ignored.
        Object objResult ;
        switch (msg.what) {
            case WHAT_BANK_PACK_SUCCESS:
                cancelProgress();
                objResult=msg.obj;
                if (objResult instanceof BindCardResponse) {
                    BindCardResponse response = (BindCardResponse) objResult;
                    // A return code of "0" is the only success. The token id is kept as
                    // bindOrderId, which finishAfterBind later reports for event code 11.
                    if ("0".equals(response.getReturnCode()))
                    {
                        bindOrderId = response.getTokenId();
                        jumpToBankWebView(response);
                    } else {
                        showErrorDialog(ReturnCodeStatus.getErrorMessage(mContext, response));
                    }
                } else {
                    LogC.warn(TAG, "HANDLER_EVENT_BANK_PACK_SUCCESS msg.obj is illegal", false);
                    // An unexpected reply object still shows the error dialog, but with an empty
                    // message.
                    showErrorDialog("");
                }
                break;
            case WHAT_BANK_PACK_FAILED:
                cancelProgress();
                objResult=msg.obj;
                if (objResult instanceof RequestResponseBase) {
                    showErrorDialog(ReturnCodeStatus.getErrorMessage(mContext, (RequestResponseBase) objResult));
                } else {
                    showErrorDialog("");
                    LogC.warn(TAG, "HANDLER_EVENT_BANK_PACK_FAILED msg.obj is illegal", false);
                }
                break;
            case WHAT_SECURE_VERIFY_SUCCESS:
                cancelProgress();
                finishAfterBind();
                break;
            case WHAT_USER_INFO_FAIL:
                cancelProgress();
                LogC.error(TAG, "get userInfo fail.", false);
                // A failed user-info lookup still ends with RESULT_OK, the same as a finished
                // bind.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 初始化初始化参数
     */
    public void initInitParams() {
        // Fills the request parameters with a fixed amount of "10.00" and a timestamp-based
        // transaction id. walletPackage gets its default only when it is empty, so a preset value
        // is kept.
        mInitParams.setPackageName(getPackageName());
        mInitParams.setAmount("10.00");

        mInitParams.setTransactionId(Util.generateTimestampId());
        mInitParams.setApplicationId(Configurations.getAppId());
        mInitParams.setUserId(Configurations.getUserId());
        if (TextUtils.isEmpty(mInitParams.walletPackage)) {
            mInitParams.walletPackage = "com.huawei.wallet";
        }
    }

    /**
     * 判断收否为绑卡支付
     * 
     * @return 判断是否为绑卡支付
     */
    public boolean isBankPayType() {
        // True only for pay event codes 1 and 2, the same codes for which onActivityResult
        // refreshes the wallet and returns the new card.
        if (null != mInitParams && null != mInitParams.payEvent) {
            if (1 == mInitParams.payEvent.getEventCode() ||
                    2 == mInitParams.payEvent.getEventCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调转到绑卡页面
     */
    public final void jumpToBankWebView(BindCardResponse response) {
        // The bundle keys repeat BankPackWebViewActivity's KEY_ constants as literals. The title
        // is added only when the bank entity has a non-empty display name.
        Intent intent = new Intent();
        intent.setClass(CardBaseActivity.this, BankPackWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("intent_bundle_invoke_url", response.getInvokeUrl());
        bundle.putString("intent_bundle_redict_url", response.getWeburl());
        if(null != mInitParams.getBankEntity() &&
            !TextUtils.isEmpty(mInitParams.getBankEntity().getDisplayCardName())) {
          bundle.putString("intent_bundle_title", mInitParams.getBankEntity().getDisplayCardName());
        }
        // The value from getSmsSerial becomes the load method. A null value makes the web screen
        // fall back to "get".
        bundle.putString("intent_bundle_load_url_method",response.getSmsSerial());

        if(!TextUtils.isEmpty(response.getVerifyUrl())){
          Bundle postData=new Bundle();
          try {
            // verifyUrl is read as a JSON object whose top-level keys become post fields. For
            // example, {"a":"1","b":2} gives a="1" and b="2", because getString turns values into
            // text.
            JSONObject jsonObject = new JSONObject(response.getVerifyUrl());
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()){
              String key = (String) iterator.next();
              postData.putString(key,jsonObject.getString(key));
            }
          } catch (JSONException e) {
            LogC.reportError(TAG, "jumpToBankUrlWebViewActivity reservedInfor is not illegal",  907118110, LogErrorConstant.buildErrorInfo("CardBaseActivity.jumpToBankUrlWebViewActivity","Hide JSONException while jumpToBankUrlWebViewActivity"),false);
          }
          // The post-data bundle is attached even after a JSONException, holding whatever entries
          // were put before the error.
          bundle.putBundle("intent_bundle_post_data",postData);
        }
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_BANK_WEBVIEW);
    }


     /**
     * query wallet info again (after bindCard success)
     */
    public void queryWalletInfoAgain() {

      // The result arrives in onWalletInfoQuerySuccess or onWalletInfoQueryFail, and both end in
      // finishWithBankEntity.
      queryWalletInfo(mInitParams.getAccountId(), 0x4B00);

    }

    public void clearBankCardCache(Context context) {
        // The context argument is not read; the call only asks the manager to read card info if
        // needed.
        BankCardBaseManager.getInstance().readCardInfoIfNeeded();
    }

    public void requestBindCard() {
        // Progress is shown first so that both the early return and the handler's reply can cancel
        // it.
        showProgress(getString(R.string.loading));
        BindCardParams params =
                BankCardBaseManager.getInstance().buildBindCardParamsForCheck(mInitParams);
        if (null == params) {
            LogC.reportError(TAG, "requestBindCardViaBankUrl", 907118002, LogErrorConstant.buildErrorInfo("CardBaseActivity.requestBindCardViaBankUrl", "params"),false);
            cancelProgress();
            return;
        }
        // The password field is filled with a timestamp id. The reply goes to handler as
        // WHAT_BANK_PACK_SUCCESS or WHAT_BANK_PACK_FAILED, and extraData is cleared once the
        // request is handed off.
        params.setPassword(Util.generateTimestampId());
        BankCardBaseManager.getInstance()
                .requestBindCard(params, handler, WHAT_BANK_PACK_SUCCESS, WHAT_BANK_PACK_FAILED);
        mInitParams.extraData = null;
    }

    /** Starts the card holder's verification; screens that verify add the request. */
    protected void startVerify() {
        // Only logs here.
        LogC.i(TAG, "startVerify", false);
    }

    /** The verification could not be done. */
    protected void onAuthFail(String reason) {
        // Only logs the reason here.
        LogC.i(TAG, "onAuthFail " + reason, false);
    }

    public void clearEditError(EditText etCardNumber) {
        if (etCardNumber != null) {
            etCardNumber.setError(null);
        }
    }

    public void showNetworkError(int eventId) {
        // eventId doubles as the dialog id, while showErrorDialog always uses ERROR_DIALOG_ID.
        String error = getResources().getString(R.string.huaweipay_network_error);
        String confirm = getResources().getString(R.string.know_the_policy);
        showErrorMessage(eventId, error, confirm, "", true);
    }

    public void showErrorDialog(String error) {
        String confirm = getResources().getString(R.string.confirm);
        showErrorMessage(ERROR_DIALOG_ID, error, confirm, "", true);
    }

    public void onPolicyAccepted() {
    }

    public void finishAfterBind() {
        // Expects payEvent to be non-null. Event code 11 reports bindOrderId as the refund amount
        // together with the pay description, then finishes.
        if (mInitParams.payEvent.getEventCode() == 11) {
            ReportEntity reportEntity = new ReportEntity();
            reportEntity
                    .setRefundAmount2(bindOrderId);
            reportEntity.setDescription(mInitParams.getPayDescription());
            EventUtil.reportEvent(mInitParams.payEvent,
                    reportEntity);
            setResult(RESULT_OK);
            finish();
        } else {
            WalletInfo walletInfo =
                    WalletInfoManager.getInstance().getWalletInfo(mInitParams.getAccountId());
            // When the wallet has a security object, checkSecurityPhone decides the next step. A
            // false result keeps a progress dialog up and returns; the handler codes passed in
            // lead back to handleResultMessage, where success calls this method again and
            // user-info failure finishes.
            if (null != walletInfo && null != walletInfo.securityObj) {
                boolean checkResult =
                        SecureUtil.checkSecurityPhone(this, mInitParams, handler,
                                WHAT_SECURE_VERIFY_SUCCESS, WHAT_USER_INFO_FAIL);
                if (!checkResult) {
                    if (!isShowingProgress()) {
                        showProgress(getString(R.string.loading), false, null);
                    }
                    return;
                }
                // A true check result sends the user to the password-setup guide and then finishes
                // with RESULT_OK.
                SecureUtil.jumpToGuideSetPwd(CardBaseActivity.this, mInitParams.getAccountId(),mInitParams);
                setResult(RESULT_OK);
                finish();
            } else {
                // Without wallet info or a security object, the screen finishes with RESULT_OK
                // straight away.
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the bank web view is handled here. Every other result goes
        // straight to the base class.
        if (REQUEST_CODE_BANK_WEBVIEW == requestCode && RESULT_OK == resultCode) {
          if(mInitParams.isSupportedPayType()) {
            PayAnalytics.reportBindCardComplete(this,
              mInitParams.getAccountId(),
              mInitParams.getPayType());
          }
          // Routing is by pay event code: 3 and 11 finish the bind, 1 and 2 refresh the cards, and
          // 17 calls onPolicyAccepted. Any other code does nothing here.
          if(mInitParams.payEvent.getEventCode() == 3
                    || mInitParams.payEvent.getEventCode() == 11) {
                finishAfterBind();
            }else if (mInitParams.payEvent.getEventCode() == 1
                || mInitParams.payEvent.getEventCode() == 2) {
              // remember the cards bound before, so the new one can be found after the refresh
              ArrayList<BankPayEntity> bankPayEntityList = WalletInfoManager.getInstance().getAllBankCards(mInitParams.getAccountId());
              if (bankPayEntityList != null
                      && !bankPayEntityList.isEmpty()) {
                // Cards with an empty bind id are left out of the snapshot. When there are no
                // cards, bankCardIds stays as it was.
                bankCardIds = new ArrayList<>();
                for (BankPayEntity bankPayEntity : bankPayEntityList) {
                  if (!TextUtils.isEmpty(bankPayEntity.getBindId())) {
                    bankCardIds.add(bankPayEntity.getBindId());
                  }
                }
              }
              showProgress(getString(R.string.loading));
              queryWalletInfoAgain();
            }else if (mInitParams.payEvent.getEventCode() == 17) {
                   onPolicyAccepted();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWalletInfoQueryFail(String mErrorString) {
        // A failed refresh still returns a result, built from whatever card list the wallet
        // manager holds.
        super.onWalletInfoQueryFail(mErrorString);
        cancelProgress();
        finishWithBankEntity();
    }

    @Override
  public void onWalletInfoQuerySuccess() {
    super.onWalletInfoQuerySuccess();
    cancelProgress();
    finishWithBankEntity();
  }


  /**
   * Returns the first card whose bind id was not in the snapshot. With known ids [A, B] and a
   * refreshed list [A, B, C], C is returned. With no snapshot, the first card in the list is
   * returned, and a card with an empty bind id always counts as new.
   */
  public final void finishWithBankEntity(){
    HashSet bankCardIdsSet;
    if(bankCardIds==null){
      bankCardIdsSet=new HashSet();
    }else {
      bankCardIdsSet=new HashSet(bankCardIds);
    }
    ArrayList<BankPayEntity> bankPayEntityList = WalletInfoManager.getInstance().getAllBankCards(mInitParams.getAccountId());
    BankPayEntity bankPayEntity = null;
    if(bankPayEntityList!=null){
      for (BankPayEntity bankEntity : bankPayEntityList){
        if(!bankCardIdsSet.contains(bankEntity.getBindId())){
          bankPayEntity = bankEntity;
          break;
        }
      }
    }
    // The result is RESULT_OK either way; the card extra is added only when a new card was found.
    if(bankPayEntity!=null){
      Intent intent =new Intent();
      intent.putExtra("intent_key_bank_entity",bankPayEntity);
      setResult(RESULT_OK,intent);
    }else{
      setResult(RESULT_OK);
    }
    finish();
  }
  public void refreshSystemInfo() {
    // The system info is queried only while its dictionary is empty.
    if(SystemInfoUtil.isDicEmpty()) {
      SystemInfoUtil.querySystemInfo(handler, 18
        , 19);
    }
  }



  /** The notice dialog on show (the card auth tips), or null. */
  public PayAlertDialogFragment noticeDialog;

  /** The card screens' auth, made on first need. */
  public AuthTask authTask;

  /** Set while a sign-in that handleNoAuth started is running. */
  private boolean signingInForCards = false;

  public static void setInitParamsToIntent(Intent intent, InitParams initParams) {
    // The "initParams" extra that restartWithParams uses to pass parameters to the restarted page.
    intent.putExtra("initParams", initParams);
  }

  /** Shows view as the page's body. */
  public void setContentLayout(View view) {
    // Without a body layout the view becomes the whole content. Otherwise it replaces everything
    // already in the body.
    if (parentBodyLinearLayout == null) {
      setContentView(view);
      return;
    }
    parentBodyLinearLayout.removeAllViews();
    parentBodyLinearLayout.addView(view);
  }

  /** Empties the page's body. */
  public void resetView() {
    if (parentBodyLinearLayout != null) {
      parentBodyLinearLayout.removeAllViews();
    }
  }

  /**
   * The signed-in account becomes the cards' owner; without the gateway auth to run first its
   * token is handed on at once (onAccountIdReceived).
   */
  public void initAccountState() {
    // A signed-in account with a non-empty user id becomes the owner. When PayConfigStore requires
    // auth, nothing else happens here; with no usable account, sign-in starts.
    AccountInfo accountInfo = AccountManager.getAccountInfo(null);
    if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
      mInitParams.setUserId(accountInfo.getUserId());
      if (!PayConfigStore.isAuthRequired()) {
        onAccountIdReceived(accountInfo.getAccessToken());
      }
    } else {
      handleNoAuth(false);
    }
  }

  /** Asks the owner's access token from its service token; it arrives in onAccountIdReceived (null on failure). */
  public void requestAuthToken() {
    AccountInfo accountInfo = AccountManager.getAccountInfo(mInitParams.getUserId());
    // With no account info, an empty service token is sent.
    String serviceToken = accountInfo == null ? "" : accountInfo.getServiceToken();
    AccountManager.requestAccessToken(this, mInitParams.getUserId(), serviceToken, new AccountGetATCallback() {
      @Override
      public void onGetATSuccess(String accessToken) {
        // Both callbacks move to the UI thread, so onAccountIdReceived always runs on the main
        // thread, with null standing for failure.
        runOnUiThread(() -> onAccountIdReceived(accessToken));
      }

      @Override
      public void onGetATError(int errorCode, String desc) {
        runOnUiThread(() -> onAccountIdReceived(null));
      }
    });
  }

  /**
   * No account or token for the cards: the wallet's sign-in runs, after which the page starts
   * again (onRetryAction); a failed sign-in closes it. tokenFailed: a token was asked and refused.
   */
  public void handleNoAuth(boolean tokenFailed) {
    // tokenFailed is only logged. The flag is set before the sign-in starts so the login callbacks
    // can tell this sign-in apart from others.
    LogC.i(TAG, "handleNoAuth tokenFailed " + tokenFailed, false);
    cancelProgress();
    signingInForCards = true;
    loginHwAccount(false);
  }

  @Override
  public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
    // Only a sign-in started by handleNoAuth retries the page; any other sign-in goes to the base
    // class.
    if (signingInForCards) {
      signingInForCards = false;
      onRetryAction();
      return;
    }
    super.onLoginHwAccountSuccess(accountInfo);
  }

  @Override
  public void onLoginHwAccountError(int stateCode) {
    // A failed sign-in started by handleNoAuth closes the page without setting a result.
    if (signingInForCards) {
      signingInForCards = false;
      finish();
      return;
    }
    super.onLoginHwAccountError(stateCode);
  }

  /** Starts the page again with initParams. */
  public void restartWithParams(InitParams initParams) {
    // Copies the current intent so its other extras survive, replaces initParams, then finishes
    // this instance and starts the new one.
    Intent intent = new Intent(getIntent());
    setInitParamsToIntent(intent, initParams);
    finish();
    startActivity(intent);
  }

  /** True for a successful result; otherwise its message is shown when showError. */
  public boolean checkResult(String response, RequestResult result, boolean showError) {
    // A null result counts as failure, and the raw response text is logged in its place. The
    // dialog appears only when showError is set and the result carries a non-empty message.
    if (result != null && result.isSuccess()) {
      return true;
    }
    LogC.i(TAG, "request failed: " + (result == null ? response : result.returnCode), false);
    if (showError && result != null && !TextUtils.isEmpty(result.errorMessage)) {
      showErrorDialog(result.errorMessage);
    }
    return false;
  }

  /** A card's id changed (acctId's card is now newCardId). */
  protected void onCardInfoChanged(String acctId, String newCardId) {
    // Only logs here.
    LogC.i(TAG, "onCardInfoChanged", false);
  }

  /** A card request failed; the button texts of the failure prompt. */
  protected void onRequestFailed(String cancelBtn, String refreshBtn) {
    // Only cancels the progress here; the button texts are not used.
    cancelProgress();
  }

  /** The cards could not be queried. */
  protected void onQueryError(String text) {
    // Only cancels the progress here; the text is not shown.
    cancelProgress();
  }

  /** The owner's access token arrived (null when none could be had). */
  protected void onAccountIdReceived(String authToken) {
    // Only logs here. Both initAccountState and requestAuthToken deliver the token to this method.
    LogC.i(TAG, "onAccountIdReceived", false);
  }

  /** The payer asked to add a card. */
  protected void onAddCardAction() {
    // Only logs here.
    LogC.i(TAG, "onAddCardAction", false);
  }

  /** The page is to load again. */
  protected void onRetryAction() {
    // Only logs here. onLoginHwAccountSuccess calls it after a sign-in started by handleNoAuth.
    LogC.i(TAG, "onRetryAction", false);
  }
}
