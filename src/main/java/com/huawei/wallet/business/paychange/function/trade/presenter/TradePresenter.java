/*
 * Runs a recharge or withdraw-cash trade for a bank-linked change account: card selection, trade
 * submission, verification-code retrieval, result polling and routing each outcome back to a view
 * that is held weakly. Network work runs as thread-pool tasks of type 10010. submitTrade queues
 * executeTrade, which encrypts the password with a fresh AES key, posts the request and passes the
 * response to handleTradeResponse; that step shows protocols for an SMS step, hands the
 * transaction id to the view for face auth, or starts polling through showCardNo, whose callback
 * ends in handleTradeResult. Mutable fields (currentCard, amount, transactionId, mobileNo,
 * otpType, cardNo, bindCards, dialog) carry state between these steps, so fetchOtpCode depends on
 * handleTradeResponse having stored the transaction and SMS details first. Failures converge on
 * showTradeInfo, and every stage records its outcome through PayChangeBiReportUtil.
 */
package com.huawei.wallet.business.paychange.function.trade.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.BindCardListComparator;
import com.huawei.wallet.business.paychange.base.common.BindSignCardListComparator;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeReportManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiBankAccountInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.account.card.utils.BindCardRuleUtil;
import com.huawei.wallet.business.paychange.function.finance.reponse.ExtInfo;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.trade.request.PayChangeTradeRequest;
import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.business.paychange.function.trade.service.PayChangeTradeServiceImpl;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeResultActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.SwitchChannelInterface;
import com.huawei.wallet.business.paychange.function.trade.ui.TradeViewInterface;
import com.huawei.wallet.business.paychange.function.trade.ui.adapter.TopUpBankChooseAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.widget.AutoResizeTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TradePresenterInterface with Integer, which is the type that the stored callBack
 * receives from showTradeInfo.
 */
public class TradePresenter implements TradePresenterInterface<Integer> {


    public static final String TAG = "TradePresenter";

    /**
     * Each entry point calls viewRef.get() again and returns when it is null, so a background task
     * that finishes after the screen is gone does nothing.
     */
    public final WeakReference<TradeViewInterface> viewRef;

    /**
     * showTradeInfo returns unless this is a BaseActivity, while showProcessing and
     * getFailureMessage cast it to an activity type, so the context passed in is expected to be an
     * activity.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Set only by the five-argument constructor and null with the three-argument one, which is why
     * handleSwitchChannel and goSignListener check it before use.
     */
    public WeakReference<SwitchChannelInterface> switchChannelRef;

    /**
     * Starts as an empty BindCardInfo and is replaced by submitTrade; executeTrade reads its bind
     * id, and addDefaultExtInfo reads its last digits for withdrawals.
     */
    public BindCardInfo currentCard = new BindCardInfo();

    /**
     * Compared against the RECHARGE and WITHDRAW_CASH values of CoinConstants.OtpType to pick the
     * service call, titles, strings and report ids; any other value only logs in most branches.
     */
    public final String tradeType;

    /**
     * Taken from a successful trade response; fetchOtpCode sends it as the trx number,
     * buildOtpBundle copies it into the bundle, and handleTradeResponse starts polling with it.
     */
    public String transactionId;

    /**
     * mobileNo, otpType and cardNo are filled only when the trade response asks for an SMS or OTP
     * step; fetchOtpCode and buildOtpBundle read them afterwards.
     */
    public String mobileNo;

    public String otpType;

    public String cardNo;

    public CardPopupAdapter<BindCardInfo> cardAdapter;

    /**
     * Last value passed to setButtonEnabled; refreshCardsAfterChange reuses it when it reloads the
     * cards.
     */
    public boolean needRefresh;

    /**
     * Filled by loadBindCards from the cache or the server; showErrorDialog builds its list from
     * it, and a null value there means no add-card entry.
     */
    public List<BindCardInfo> bindCards;

    /**
     * Written by syncBindCardsFromServer on success, then overwritten in showErrorDialog from the
     * cached list for the current bank id.
     */
    public List<BindCardInfo> unBindCards;

    /**
     * Created lazily in showErrorDialog and reused on later calls; dismissLoading sets it back to
     * null, so the next call builds a new dialog.
     */
    public HwDialogInterface dialog;

    /**
     * Set from the forceQuery argument of queryTradeResult; when true, showTradeInfo opens
     * RechargeResultActivity and may call callBack.
     */
    public boolean toResultPage;

    public String eidName;

    public CallBack<Integer> callBack;

    /**
     * Decimal amount string as entered; convertAmountToFen multiplies it by 100 for the request,
     * and handleTradeResult passes it unchanged to the balance update.
     */
    public String amount;

    public String bankId;

    /**
     * Set through showBindCardInfo and sent as an extra to the result activity in showTradeInfo.
     */
    @androidx.annotation.Nullable
    public BindCardInfo selectedCard;

    /**
     * Sent as the entrance of every BI report; it stays null when the three-argument constructor
     * is used.
     */
    public String sceneId;

    public static final int ITEM_LIMIT = 100;

    /**
     * Error codes for which showTradeInfo shows the message on the current view through
     * showAccountInfo instead of opening a result page, provided the message is not empty.
     */
    public static final List<String> SHOW_MESSAGE_CODES = new ArrayList<String>() {
        {
            add("1015105");
            add("1015106");
            add("1014201");
        }
    };

    /**
     * showTradeInfo checks codes against this read-only view of the list above.
     */
    public static final List<String> SHOW_MESSAGE_CODES_VIEW = Collections.unmodifiableList(SHOW_MESSAGE_CODES);

    public static final int MAX_DISPLAY_COUNT = 3;

    /**
     * Return code for success; the other codes handled in this class are -1 and -11 for network
     * errors, -4 for server overload and -99, which is set here when a response is null.
     */
    public static final int RETURN_CODE_SUCCESS = 0;

    /**
     * Compared only with the first entry of the authType list in handleTradeResponse, as is
     * AUTH_TYPE_SMS below.
     */
    public static final String AUTH_TYPE_FACE = "FACE";

    public static final String AUTH_TYPE_SMS = "SMS";

    /**
     * With this constructor switchChannelRef and sceneId stay null, so channel switching is
     * skipped and reports carry a null entrance.
     */
    public TradePresenter(TradeViewInterface view, Context context, String type) {
        viewRef = new WeakReference<>(view);
        contextRef = new WeakReference<>(context);
        tradeType = type;
    }

    public TradePresenter(TradeViewInterface view, SwitchChannelInterface switchChannel, Context context, String type,
            String scene) {
        viewRef = new WeakReference<>(view);
        switchChannelRef = new WeakReference<>(switchChannel);
        contextRef = new WeakReference<>(context);
        tradeType = type;
        sceneId = scene;
    }

    /**
     * Despite the name, no query is made here; the values are only stored for showTradeInfo, which
     * reads toResultPage, eidName, bankId and callBack when a failure arrives.
     */
    @Override
    public void queryTradeResult(boolean forceQuery, String eidName, String bankId, CallBack<Integer> callBack) {
        this.toResultPage = forceQuery;
        this.eidName = eidName;
        this.bankId = bankId;
        this.callBack = callBack;
    }

    /**
     * Card and amount are stored before the view check, so they are set even when the view is gone
     * and nothing is submitted.
     */
    @Override
    public void submitTrade(String clientPass, int passWdType, BindCardInfo bindCard, String amount) {
        currentCard = bindCard;
        this.amount = amount;
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            return;
        }
        // Saves the chosen card's bind id under a key that depends on the trade type, scoped by
        // the view's bank id; an unknown type only logs but still submits.
        switch (CoinConstants.OtpType.formString(tradeType)) {
            case RECHARGE:
                MutilPayChangeSPUtil.getInstance(contextRef.get()).putString(view.getBankId6(),
                        "choose_method_recharge", bindCard.getBindId());
                break;
            case WITHDRAW_CASH:
                MutilPayChangeSPUtil.getInstance(contextRef.get()).putString(view.getBankId6(),
                        "choose_method_withdraw", bindCard.getBindId());
                break;
            default:
                LogPayChange.logWarn(TAG, "unknown type: " + tradeType, false);
                break;
        }
        // The network trade runs off the UI thread; the lambda keeps a strong reference to the
        // view for as long as the task runs.
        ThreadPoolFactory.executeByType(10010, TAG, "trade",
                () -> executeTrade(passWdType, clientPass, amount, view));
    }

    /**
     * Called on the worker thread by executeTrade; each success branch returns before
     * reportTradeResult, so only non-zero return codes are reported here.
     */
    public final void handleTradeResponse(PayChangeTradeResponse response) {
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            return;
        }
        // return code:0 success
        if (response.getReturnCode() == RETURN_CODE_SUCCESS) {
            LogPayChange.logWarn(TAG, "Get bind bankcard success.", false);
            transactionId = response.getTransactionId();
            // isNeedAuth is checked before isNeedOtp, so when both are "true" the auth type list
            // decides the path.
            if ("true".equals(response.getIsNeedAuth())) {
                List<String> authType = response.getAuthType();
                // SMS auth stores the mobile number, OTP type and card number for fetchOtpCode and
                // shows the response's extra policy to the view.
                if (authType != null && AUTH_TYPE_SMS.equals(authType.get(0))) {
                    LogPayChange.logWarn(TAG, " trade Auth is OTP", false);
                    mobileNo = response.getMobileNo();
                    otpType = response.getOtpType();
                    cardNo = response.getCardNo();
                    view.showProtocols(response.getExtendPolicy());
                    return;
                } else if (authType != null && AUTH_TYPE_FACE.equals(authType.get(0))) {
                    LogPayChange.logWarn(TAG, " trade Auth is Face", false);
                    // Face auth passes the transaction id to the view and does not start polling
                    // here.
                    view.showBankName(response.getTransactionId());
                } else {
                    LogPayChange.logWarn(TAG, " trade Auth is No", false);
                    // Auth required with a missing or unrecognised type is shown as a failure with
                    // an empty code, which showTradeInfo maps through PayChangeErrorCodeUtil.
                    showTradeInfo("", "", "");
                }
            } else if ("true".equals(response.getIsNeedOtp())) {
                LogPayChange.logWarn(TAG, " trade Auth is OTP", false);
                mobileNo = response.getMobileNo();
                otpType = response.getOtpType();
                cardNo = response.getCardNo();
                view.showProtocols(response.getExtendPolicy());
            } else {
                LogPayChange.logWarn(TAG, "trade success without Auth.", false);
                // No verification needed: polling starts at once, with the transaction id passed
                // as the cardNo argument of showCardNo.
                showCardNo(transactionId);
            }
            return;
        } else if (-1 == response.getReturnCode()) {
            LogPayChange.logWarn(TAG, "Recharge no network.", false);
            Context context = contextRef.get();
            if (context != null) {
                showTradeInfo(String.valueOf(response.getReturnCode()), context.getString(R.string.card_network_fail),
                        "");
            }
        } else if (-4 == response.getReturnCode()) {
            LogPayChange.logWarn(TAG, "trade serverOverLoad.", false);
            showTradeInfo(String.valueOf(response.getReturnCode()), "", "");
        } else {
            LogPayChange.logWarn(TAG, "trade fail.", false);
            // Covers every other code, including -99 from a null response in executeTrade, using
            // the server's error code and both message texts.
            showTradeInfo(response.getErrorCode(), response.getErrorCodeMsg(null), response.getCauseCodeMsg(null));
        }
        reportTradeResult(response, view.getBankId6());
    }

    @androidx.annotation.Nullable
    public BindCardInfo getSelectedCard() {
        return selectedCard;
    }

    /**
     * Callback target of the polling in showCardNo. The status is compared case-insensitively:
     * SUCCESS updates the stored balance, PROCESS opens the timeout page, and anything else is
     * checked against specific error codes before the FAIL status.
     */
    public final void handleTradeResult(TradeViewInterface view, String cardNoStr, String tradeResultStatus,
            String tradeResultErrorCode, String tradeResultErrorDesc, String tradeResultCauseDesc) {
        // response 成功
        if ("SUCCESS".equalsIgnoreCase(tradeResultStatus)) {
            // Balance update type is 1 for a recharge and 2 for a withdrawal; the stored amount
            // field is passed, not the polled result.
            int amountType = 1;
            if (CoinConstants.OtpType.WITHDRAW_CASH.value.equals(tradeType)) {
                amountType = 2;
            }
            MultiPayChangeAccountManage.getInstance()
                    .updateAccountBalance(view.getBankId6(), amount, amountType);
            view.showTitle(tradeResultErrorDesc);
        } else if ("PROCESS".equalsIgnoreCase(tradeResultStatus)) {
            // 处理中
            showProcessing();
        } else {
            // These two codes go to handleSwitchChannel whatever the status, and are checked
            // before the FAIL status.
            if ("1015279".equalsIgnoreCase(tradeResultErrorCode)
                    || "1015280".equalsIgnoreCase(tradeResultErrorCode)) {
                // 换渠道
                handleSwitchChannel(tradeResultErrorCode, view.getBankId6());
            } else if ("I02010107".equalsIgnoreCase(tradeResultErrorCode)) {
                // Another specific code passes the polled value to view.showCardNumber; an unknown
                // non-FAIL status with any other code shows nothing but is still reported.
                view.showCardNumber(cardNoStr);
            } else if ("FAIL".equalsIgnoreCase(tradeResultStatus)) {
                // 处理失败
                showTradeInfo(tradeResultErrorCode, tradeResultErrorDesc, tradeResultCauseDesc);
            }
        }
        reportTradeFinish(tradeResultStatus, tradeResultErrorCode, tradeResultErrorDesc, view.getBankId6());
    }

    /**
     * Returns without refreshing when there is no switch interface; otherwise the first code
     * cancels, the second switches channel only for the bank id "CMBC", and both codes then reload
     * the card list.
     */
    public final void handleSwitchChannel(String tradeResultErrorCode, String bankId6) {
        if (switchChannelRef == null) {
            LogPayChange.logDebug(TAG, "switchChannelInterface is null", false);
            return;
        } else {
            SwitchChannelInterface switchChannelInterface = switchChannelRef.get();
            if (switchChannelInterface == null) {
                LogPayChange.logDebug(TAG, "channelInterface is null", false);
                return;
            }
            if ("1015279".equalsIgnoreCase(tradeResultErrorCode)) {
                switchChannelInterface.onSwitchCancel();
            } else if ("1015280".equalsIgnoreCase(tradeResultErrorCode)) {
                if ("CMBC".equals(bankId6)) {
                    switchChannelInterface.onSwitchChannel();
                }
            }
            // 刷新银行卡列表
            refreshCardsAfterChange(bankId6);
        }
    }

    /**
     * Clears the cached card data for the bank so that the reload through setButtonEnabled does
     * not return the stale list, forcing the query with the last needRefresh value.
     */
    public void refreshCardsAfterChange(String bankId6) {
        PaychangeInfoCache.getInstance(contextRef.get()).clearBankIdCache(bankId6);
        TradePresenter.this.setButtonEnabled(true, needRefresh);
    }

    /**
     * Runs on a worker thread started from showBindCards and blocks on the OTP request, so it must
     * not be called on the UI thread.
     */
    public final void fetchOtpCode(List<CoinBindCardProtocol> coinBindCardProtocols) {
        LogPayChange.logWarn(TAG, "Get the verification code.", false);
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            return;
        }
        GetCodeRequest request = new GetCodeRequest();
        // When the view has no bank id, a fixed default bank id "CGB" is sent instead.
        if (view.getBankId6() != null) {
            request.setBankId(view.getBankId6());
        } else {
            LogPayChange.logDebugPair(TAG, "No bank ID, using CGB", false);
            request.setBankId("CGB");
        }
        // otpType comes from the trade response; when it parses to UNKNOWN, the trade type decides
        // the code type.
        CoinConstants.OtpType type = CoinConstants.OtpType.formString(otpType);
        if (type == CoinConstants.OtpType.UNKNOWN) {
            type = CoinConstants.OtpType.formString(tradeType);
            LogPayChange.logDebugPair(TAG, "bad type, using trade: " + tradeType, false);
        }
        request.setDeviceId(PhoneDeviceUtil.getUdid(contextRef.get()));
        request.setTrxNo(transactionId);
        request.setCodeType(type);
        request.setCardNo(cardNo);
        request.setMobileNo(mobileNo);
        // The same extra fields go both into the request and, on success, to view.fillFields, so
        // what is shown matches what was sent.
        List<FieldInfo> extInfos = addDefaultExtInfo();
        request.setFieldInfos(extInfos);
        CommonServiceImp commonService = new CommonServiceImp(contextRef.get());
        GetCodeResponse response = commonService.applyOtpCode(request);
        // A null response becomes -99 so that a single error path handles it and
        // reportOtpCodeResult can record it as a null response.
        if (response == null) {
            LogPayChange.logWarn(TAG, "Get verify fail.", false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() == RETURN_CODE_SUCCESS) {
            LogPayChange.logWarn(TAG, "Get verify code success.", false);
            // The view is read again after the blocking call because the screen may have closed
            // while it ran.
            TradeViewInterface view2 = viewRef.get();
            if (view2 != null) {
                Bundle bundle = buildOtpBundle(response, type);
                bundle.putString("BankIdentity", request.getBankId());
                bundle.putString("MobileNumber", request.getMobileNo());
                // The protocols are copied into an ArrayList because putParcelableArrayList takes
                // only that type; a null or empty list adds no key.
                if (!ListUtils.isEmpty(coinBindCardProtocols)) {
                    bundle.putParcelableArrayList("OTPSignPolicies",
                            new ArrayList<CoinBindCardProtocol>(coinBindCardProtocols));
                }
                view2.fillFields(bundle, extInfos);
            }
        } else if (-4 == response.getReturnCode()) {
            LogPayChange.logWarn(TAG, "obtainOtpCode serverOverLoad.", false);
            showTradeInfo(String.valueOf(response.getReturnCode()), "", "");
        } else {
            LogPayChange.logWarn(TAG, "obtainOtpCode fail.", false);
            showTradeInfo(response.getErrorCode(), response.getErrorCodeMsg(null), response.getCauseCodeMsg(null));
        }
        // Reported for every outcome, using the view captured before the request.
        reportOtpCodeResult(response, view.getBankId6());
    }

    /**
     * Any trade type other than recharge is reported under the withdrawal event id. For -99 the
     * description records a null response; otherwise, for example, code 0 gives "0", "<type> get
     * verification code success", an empty error code and result "0", while -4 gives "-4", a fail
     * description, the server error code and result "-1".
     */
    public final void reportOtpCodeResult(GetCodeResponse response, String bankId6) {
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
                tradeType.equals(CoinConstants.OtpType.RECHARGE.value) ? "Wallet_paychange_006002"
                        : "Wallet_paychange_006006");
        info.setBankId(bankId6);
        info.setEntrance(sceneId);
        if (-99 == response.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()),
                    "CardServerBaseResponse is null", "",
                    "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()),
                    response.getReturnCode() == RETURN_CODE_SUCCESS ? (tradeType + " get verification code success")
                            : (tradeType + " get verification code fail"),
                    response.getReturnCode() != RETURN_CODE_SUCCESS ? response.getErrorCode() : "",
                    response.getReturnCode() == RETURN_CODE_SUCCESS ? "0" : "-1");
        }
    }

    /**
     * Always records result "-1", which matches its only caller in handleTradeResponse, reached
     * just for non-zero return codes.
     */
    public final void reportTradeResult(PayChangeTradeResponse response, String bankId6) {
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
                tradeType.equals(CoinConstants.OtpType.RECHARGE.value) ? "Wallet_paychange_006003"
                        : "Wallet_paychange_006007");
        info.setBankId(bankId6);
        info.setEntrance(sceneId);
        PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()), response.getResultDesc(),
                response.getErrorCode(), "-1");
    }

    /**
     * Called from executeTrade for a null response before handleTradeResponse runs, so that case
     * yields this report and then reportTradeResult as well, both with code -99.
     */
    public final void reportNullTradeResponse(PayChangeTradeResponse response, String bankId6) {
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
                tradeType.equals(CoinConstants.OtpType.RECHARGE.value) ? "Wallet_paychange_006003"
                        : "Wallet_paychange_006007");
        info.setBankId(bankId6);
        info.setEntrance(sceneId);
        PayChangeBiReportUtil.updateSceneInfo(info, String.valueOf(response.getReturnCode()),
                "PayChangeTradeResponse is null", "", "-1");
    }

    /**
     * Sets the end time to pair with the start time set in executeTrade. Status "SUCCESS"
     * (case-sensitive here) is reported as code "0" with result "0"; any other status is reported
     * as its own string, with the error description and result "-1".
     */
    public final void reportTradeFinish(String tradeResultStatus, String tradeResultErrorCode,
            String tradeResultErrorDesc, String bankId6) {
        PayChangeReportManage.getInstance().setEndTime(System.currentTimeMillis());
        PayChangeSceneInfo info = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_006",
                tradeType.equals(CoinConstants.OtpType.RECHARGE.value) ? "Wallet_paychange_006003"
                        : "Wallet_paychange_006007");
        info.setBankId(bankId6);
        info.setEntrance(sceneId);
        PayChangeBiReportUtil.updateSceneInfo(info,
                tradeResultStatus.equals("SUCCESS") ? "0" : tradeResultStatus,
                tradeResultStatus.equals("SUCCESS")
                        ? (tradeType + " " + tradeResultStatus)
                        : (tradeType + " " + tradeResultErrorDesc),
                tradeResultErrorCode,
                !"SUCCESS".equals(tradeResultStatus)
                        ? "-1"
                        : "0");
        // The reset of the shared report timing is posted to the UI thread 200 ms later rather
        // than done inline.
        UIUtil.runOnUiThreadDelayed(TradePresenter::flushReportData, 200L);
    }

    public static void flushReportData() {
        PayChangeReportManage.getInstance().reset();
    }

    /**
     * Builds two entries, the cached account name and the amount, plus a third with the card's
     * last digits only for withdrawals, which is why the capacity is 3.
     */
    private List<FieldInfo> addDefaultExtInfo() {
        List<FieldInfo> extInfoList = new ArrayList<>(3);
        FieldInfo extInfo1 = new FieldInfo();
        extInfo1.setKey("re_account");
        String account;
        account = PayAccountManager.getCacheAccountName(BaseCommonContext.getInstance());
        extInfo1.setValue(account);
        extInfoList.add(extInfo1);
        FieldInfo extInfo2 = new FieldInfo();
        extInfo2.setKey("re_amount");
        extInfo2.setValue(amount);
        extInfoList.add(extInfo2);
        if (CoinConstants.OtpType.WITHDRAW_CASH.value.equals(tradeType)) {
            FieldInfo extInfo3 = new FieldInfo();
            extInfo3.setKey("re_cardno");
            extInfo3.setValue(currentCard.getLastDigits());
            extInfoList.add(extInfo3);
        }
        return extInfoList;
    }

    /**
     * Copies the response's code id, message id and send date together with the stored cardNo,
     * transactionId and mobileNo, so it is only complete after handleTradeResponse has stored
     * them.
     */
    @NonNull
    public final Bundle buildOtpBundle(GetCodeResponse response, CoinConstants.OtpType type) {
        SafeBundle bundle = new SafeBundle();
        bundle.W0("codeIdentity", response.getCodeId());
        bundle.W0("msgId", response.getMsgId());
        bundle.W0("sendDate", response.getSendDate());
        bundle.W0("cardNo", cardNo);
        bundle.W0("OneTimePasswordType", type.value);
        bundle.W0("TransactionIdentity", transactionId);
        bundle.W0("MobileNumber", mobileNo);
        return bundle.i();
    }

    /**
     * Runs on a worker thread from submitTrade and starts the timing that reportTradeFinish
     * closes.
     */
    public final void executeTrade(int passWdType, String clientPass, String amount, TradeViewInterface view) {
        PayChangeReportManage.getInstance().setStartTime(System.currentTimeMillis());
        LogPayChange.logWarn(TAG, "passWdType is " + passWdType, false);
        PayChangeTradeRequest request = new PayChangeTradeRequest();
        String deviceId = PhoneDeviceUtil.getUdid(contextRef.get());
        // A new AES key and IV are made for each trade; the string "0-AES-<key>:<iv>" is encrypted
        // with the financial key and sent, so the password can be decrypted with this key pair.
        String iv = AES.generateIv();
        String key = AES.generateKey();
        String content = "0-AES-" + key + ":" + iv;
        request.setAesKey(EncryptionUtil.encryptWithFinancialKey(content));
        String clientPassAesStr = clientPass;
        // Only password type 0 is AES/CBC encrypted; every other type sends clientPass as given,
        // and the type code comes from FINGER_TYPE_MAP_READONLY.
        if (passWdType == 0) {
            clientPassAesStr = AES.encrypt(clientPass, key, iv, "AES/CBC/PKCS5Padding");
        }
        request.setDeviceId(deviceId);
        request.setHuaweiRsaIndex("0");
        request.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(passWdType));
        request.setClientPass(clientPassAesStr);
        request.setBindId(currentCard.getBindId());
        // Uses the amount parameter, e.g. "50.00" becomes 5000.
        request.setAmount(convertAmountToFen(amount));
        request.setBankId(view.getBankId6());
        String riskInfo = PayChangeCommonUtil.getLocationInfo(contextRef.get());
        request.setRiskInfo(new PayChangeRiskInfo(contextRef.get(), "unknow",
                riskInfo, "0"));
        PayChangeTradeServiceImpl service;
        // Starts as a fresh response so that an unknown trade type skips the network call and
        // still reaches handleTradeResponse.
        PayChangeTradeResponse response = new PayChangeTradeResponse();
        if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType)) {
            service = new PayChangeTradeServiceImpl(contextRef.get());
            response = service.recharge(request);
        } else if (CoinConstants.OtpType.WITHDRAW_CASH.value.equals(tradeType)) {
            service = new PayChangeTradeServiceImpl(contextRef.get());
            response = service.withdraw(request);
        } else {
            LogPayChange.logInfo(TAG, "unknown type", false);
        }
        // A null service response is replaced by -99 and reported, then handled like any other
        // failure.
        if (response == null) {
            LogPayChange.logDebug(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
            response = new PayChangeTradeResponse();
            response.returnCode = -99;
            reportNullTradeResponse(response, view.getBankId6());
        }
        handleTradeResponse(response);
    }

    /**
     * Returns hundredths of the decimal amount: "12.34" gives 1234, and "0.005" gives 0.5, which
     * intValue truncates to 0. Null or empty gives 0, and a non-numeric string makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    public final int convertAmountToFen(String amount) {
        if (StringUtil.isEmpty(amount)) {
            return 0;
        }
        BigDecimal bigDecimal = new BigDecimal(amount);
        return bigDecimal.multiply(new BigDecimal(100)).intValue();
    }

    /**
     * Attaches the shared goSignListener so that sign requests from the bank-choice adapter reach
     * the switch-channel interface.
     */
    @Override
    public void bindBankAdapter(TopUpBankChooseAdapter topUpBankChooseAdapter) {
        LogPayChange.logWarn(TAG, "addRechargeSignClickListener set success", false);
        if (topUpBankChooseAdapter == null) {
            LogPayChange.logDebug(TAG, "adapter is null", false);
            return;
        }
        topUpBankChooseAdapter.setGoSignClickListener(goSignListener);
    }

    /**
     * Closes the card dialog first, then forwards the card to the switch-channel interface when
     * one is still alive; otherwise only the dialog closes.
     */
    public final CardPopupAdapter.GoSignClickListener goSignListener = new CardPopupAdapter
            .GoSignClickListener() {
        @Override
        public void onGoSignClick(BindCardInfo bindCardInfo) {
            TradePresenter.this.dismissLoading();
            if (switchChannelRef != null) {
                SwitchChannelInterface switchChannelInterface = switchChannelRef.get();
                if (switchChannelInterface != null) {
                    switchChannelInterface.onBindCardSelected(bindCardInfo);
                }
            }
        }
    };

    /**
     * Dismisses the card-choice dialog and clears the field so that showErrorDialog creates a new
     * one next time.
     */
    @Override
    public void dismissLoading() {
        if (dialog != null) {
            LogPayChange.logWarn(TAG, "closeCardsDialog", false);
            TradePresenter.this.dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Despite the name, stores the refresh flag and loads the bound cards on a worker thread;
     * forceQuery is passed on to view.showBindCards.
     */
    @Override
    public void setButtonEnabled(boolean forceQuery, boolean needRefresh) {
        this.needRefresh = needRefresh;
        ThreadPoolFactory.executeByType(10010, TAG, "getBindBankCards",
                () -> loadBindCards(needRefresh, forceQuery));
    }

    /**
     * Tries the local cache for the view's bank id first and queries the server only when the
     * cache gives an empty list; the result is sorted in place and then handed to the view with an
     * empty response object.
     */
    public final void loadBindCards(boolean needRefresh, boolean forceQuery) {
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            return;
        }
        bindCards = PaychangeInfoCache.getInstance(contextRef.get())
                .getBindCardListWithQuery(needRefresh,
                        view.getBankId6());
        if (ListUtils.isEmpty(bindCards)) {
            // 本地缓存失效，查询服务获取
            bindCards = syncBindCardsFromServer(needRefresh);
        }
        bindCards.sort(new BindCardListComparator());
        if (!bindCards.isEmpty()) {
            for (BindCardInfo bindCard : bindCards) {
                // Only a wrapped form of the last digits and the card type are logged for each
                // card.
                LogPayChange.logWarn(TAG, "tp_b_c_l_d=" + PayChangeCommonUtil
                        .wrapRandomDigits(bindCard.getLastDigits()) + ":" + bindCard.getCardType(), false);
            }
        }
        view.showBindCards(bindCards, new QueryPayChangeCardResponse(), forceQuery);
    }

    /**
     * needRefresh maps to isNeedMaxRechargeAmount "true" or "false". A failed or null response
     * returns an empty list and leaves unBindCards unchanged; success also stores the unbound
     * cards.
     */
    public final List<BindCardInfo> syncBindCardsFromServer(boolean needRefresh) {
        LogPayChange.logWarn(TAG, "syncBindCardsFromServer", false);
        String deviceId = PhoneDeviceUtil.getUdid(contextRef.get());
        QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
        request.setDeviceId(deviceId);
        request.setIsNeedMaxRechargeAmount(needRefresh ? "true" : "false");
        TradeViewInterface view = viewRef.get();
        if (view != null) {
            request.setBankId(view.getBankId6());
        }
        PayChangeCardServiceImp cardService = new PayChangeCardServiceImp(contextRef.get());
        QueryPayChangeCardResponse response = cardService.queryBindCard(request);
        if (response == null) {
            LogPayChange.logDebug(TAG, "QueryPayChangeCardResponse is null.", false);
            response = new QueryPayChangeCardResponse();
            response.returnCode = -99;
        }
        List<BindCardInfo> cards = new ArrayList<>();
        if (response.getReturnCode() == RETURN_CODE_SUCCESS) {
            cards = response.getBindCards();
            unBindCards = response.getUnBindCards();
        } else {
            LogPayChange.logDebug(TAG, "get bindCards from server fail" + response.getErrorCode(), false);
        }
        return cards;
    }

    /**
     * Despite the name, builds and shows the card-choice dialog with the card whose bind id
     * matches marked as selected; it creates views, so it must run on the UI thread.
     */
    @Override
    public void showErrorDialog(Context context, String bindId) {
        TradeViewInterface view = viewRef.get();
        if (view == null || context == null) {
            return;
        }
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(context);
        }
        // The dialog's content layout is passed as parent for layout parameters only;
        // setCustomContentView attaches the view.
        View cardsView = LayoutInflater.from(context)
                .inflate(R.layout.paychange_choose_bankcards_new, dialog.getContentLayout(), false);
        dialog.setCustomContentView(cardsView);
        TextView titleView = cardsView.findViewById(R.id.paychange_trade_bankcards_popup_title);
        if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType)) {
            titleView.setText(context.getText(R.string.paychange_recharge_choose_bankcards));
        } else if (CoinConstants.OtpType.WITHDRAW_CASH.value.equals(tradeType)) {
            titleView.setText(context.getText(R.string.paychange_withdraw_choose_bankcards));
        } else {
            LogPayChange.logInfo(TAG, "unknown type", false);
        }
        LinearLayout addBankLayout = cardsView.findViewById(R.id.paychange_add_new_bankcard);
        addBankLayout.setVisibility(View.VISIBLE);
        AutoResizeTextView cancelTextView = cardsView.findViewById(R.id.cancel_button);
        cancelTextView.setVisibility(View.VISIBLE);
        AutoResizeTextView signTextView = cardsView.findViewById(R.id.banklist_add_bank);
        signTextView.setVisibility(View.GONE);
        // The add-card row only closes the dialog.
        addBankLayout.setOnClickListener(this::dismissDialogOnClick);
        List<BindCardInfo> cardInfos = new ArrayList<>();
        if (!Util.isListEmpty(bindCards)) {
            cardInfos.addAll(bindCards);
        }
        // Cached cards for this bank are filtered through BankAccountUtil and appended after the
        // bound cards.
        unBindCards = PaychangeInfoCache.getInstance(contextRef.get()).getPetalPayCardList(view.getBankId6());
        if (!Util.isListEmpty(unBindCards)) {
            cardInfos.addAll(BankAccountUtil.getInstance().filterPetalCards(unBindCards));
        }
        // The add-card entry appears only with fewer than 10 bound cards and when the bank allows
        // adding: 9 bound cards add it, 10 do not, and a null list never does. This local shadows
        // the needRefresh field.
        boolean needRefresh = false;
        if (bindCards != null && bindCards.size() < 10 && BindCardRuleUtil.isAddCardSupported(view.getBankId6())) {
            needRefresh = true;
        }
        if (needRefresh) {
            // empty entry used as the "add new card" item
            cardInfos.add(new BindCardInfo());
        }
        // Only recharge re-sorts the merged list; withdrawals keep the bound cards, then the
        // filtered cards, then the add entry.
        if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType)) {
            cardInfos.sort(new BindSignCardListComparator());
        }
        // The adapter and its scene are set on the first call only; later calls just swap the
        // items.
        if (cardAdapter == null) {
            cardAdapter = new CardPopupAdapter<>(contextRef.get(), cardInfos);
            cardAdapter.setScene(view.getBankId6());
        } else {
            cardAdapter.setItems(cardInfos);
        }

        cardAdapter.setBizType(tradeType);
        cardAdapter.setSelectedPosition(PayChangeCommonUtil.getBindCardIndex(cardInfos, bindId));

        cardAdapter.setGoSignListener(goSignListener);

        ListView listView = cardsView.findViewById(R.id.paychange_bankcard_list);
        listView.setAdapter(cardAdapter);
        // cardInfos is captured so that a click indexes the same list the adapter shows.
        listView.setOnItemClickListener(
                (parent, view1, position, id) -> onCardItemClick(cardInfos, view, parent, view1, position, id));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The background change applies only when the dialog is an HwDialogCustom whose content
        // view has a parent.
        applyDialogBackground();
        dialog.show();
    }

    public final void applyDialogBackground() {
        if (dialog instanceof HwDialogCustom) {
            HwDialogCustom customDialog = (HwDialogCustom) dialog;
            View parent = (View) customDialog.getContentView().getParent();
            if (parent != null) {
                parent.setBackgroundResource(R.drawable.shape_dialog_bg);
            }
        }
    }

    /**
     * Each path records the click through ViewClickInstrumentation, whether or not a card is
     * selected.
     */
    @HAInstrumented
    public final void onCardItemClick(List<BindCardInfo> cardInfos, TradeViewInterface view, AdapterView<?> parent,
            View v, int position, long id) {
        BindCardInfo bindCard = cardInfos.get(position);
        // 新增卡
        if (bindCard != null && bindCard.getCardType() == null) {
            view.hideLoading();
            dialog.dismiss();
            ViewClickInstrumentation.clickOnListView(parent, v, position);
            return;
        }
        // An item without a bind id is ignored and the dialog stays open.
        if (bindCard == null || TextUtils.isEmpty(bindCard.getBindId())) {
            ViewClickInstrumentation.clickOnListView(parent, v, position);
            return;
        }
        boolean isNotActivation = false;
        if (bindCard != null && !TextUtils.isEmpty(bindCard.getBindId())) {
            // 卡项重激活，不支持选择
            if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType) && "3".equals(bindCard.getIsSign())) {
                isNotActivation = true;
            }
        }
        if (isNotActivation) {
            ViewClickInstrumentation.clickOnListView(parent, v, position);
            return;
        }
        // A valid choice passes the bind id to the view, moves the highlighted row and closes the
        // dialog.
        view.showMessage(bindCard.getBindId());
        view.dismissProgress();
        cardAdapter.setSelectedPosition(position);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnListView(parent, v, position);
    }

    /**
     * -1 and -11 both show the network message, -4 shows the overload case with empty texts, and
     * every other code passes returnCode and both messages to showTradeInfo.
     */
    @Override
    public void showResultMessage(int errorCode, String returnCode, String errorMsg, String failReason) {
        if (-1 == errorCode || -11 == errorCode) {
            LogPayChange.logWarn(TAG, "network error", false);
            Context context = contextRef.get();
            if (context != null) {
                showTradeInfo(String.valueOf(errorCode), context.getString(R.string.card_network_fail),
                        "");
            }
        } else {
            if (-4 == errorCode) {
                LogPayChange.logWarn(TAG, "trade serverOverLoad.", false);
                showTradeInfo(String.valueOf(errorCode), "", "");
            } else {
                showTradeInfo(returnCode, errorMsg, failReason);
            }
        }
    }

    /**
     * Despite the name, requests the verification code on a worker thread and passes the protocols
     * through to the OTP bundle.
     */
    @Override
    public void showBindCards(@androidx.annotation.Nullable List<CoinBindCardProtocol> coinBindCardProtocols) {
        ThreadPoolFactory.executeByType(10010, TAG, "obtainOtpCode",
                () -> fetchOtpCode(coinBindCardProtocols));
    }

    @Override
    public void showBindCardInfo(@androidx.annotation.Nullable BindCardInfo bindCardInfo) {
        selectedCard = bindCardInfo;
    }

    /**
     * Shared failure path, often called from worker threads, so UI work on the activity is posted
     * with runOnUiThread. It returns unless the context is a BaseActivity and the view is alive.
     */
    @Override
    public void showTradeInfo(String errorCode, String errorMsg, String causeMsg) {
        LogPayChange.logWarn(TAG, "request fail " + errorCode + " errorMsg is " + errorMsg, false);
        Context context = contextRef.get();
        if (!(context instanceof BaseActivity)) {
            LogPayChange.logDebug(TAG, "Bad type of context", false);
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            LogPayChange.logDebug(TAG, "No View", false);
            return;
        }
        // With toResultPage set, opens RechargeResultActivity; the error description falls back to
        // causeMsg when errorMsg is empty.
        if (toResultPage) {
            Intent newIntent = new SafeIntent(new Intent());
            newIntent.putExtra("rechargeTradeStatus", false);
            newIntent.putExtra("rechargeEidName", eidName);
            newIntent.putExtra("bankId", bankId);
            newIntent.putExtra("rechargeCurrentBindCardInfo", selectedCard);
            if (StringUtil.isEmpty(errorMsg)) {
                newIntent.putExtra("rechargeErrorDes", causeMsg);
            } else {
                newIntent.putExtra("rechargeErrorDes", errorMsg);
            }
            newIntent.setClass(activity, RechargeResultActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, newIntent);
            // callBack gets 0 unless the code has at least four characters and either starts with
            // "1014" or is in PaychangeOtpDialog's allowed list; "-99" (three characters) triggers
            // it, while a code beginning "1014" only cancels progress.
            if (errorCode == null || errorCode.length() < 4 || (
                    !"1014".equals(errorCode.substring(0, 4)) && !PaychangeOtpDialog.ALLOWED_ERROR_CODE_VIEW
                            .contains(errorCode))) {
                callBack.onResult(RETURN_CODE_SUCCESS);
            } else {
                activity.cancelProgress();
            }

        } else if (SHOW_MESSAGE_CODES_VIEW.contains(errorCode) && !TextUtils.isEmpty(errorMsg)) {
            view.showAccountInfo(errorCode, errorMsg);
        } else {
            // An empty message is replaced by the string that PayChangeErrorCodeUtil maps for the
            // code.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = activity.getString(PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode));
            }
            String resultStatusFail = getFailureMessage();
            // For "-1" the network message becomes the status text and the detail is cleared, so
            // it is not shown twice.
            if (String.valueOf(-1).equals(errorCode)) {
                resultStatusFail = errorMsg;
                errorMsg = "";
            }
            String result = "";
            if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType)) {
                result = activity.getString(R.string.hwpay_recharge);
            } else if (CoinConstants.OtpType.WITHDRAW_CASH.value.equals(tradeType)) {
                result = activity.getString(R.string.paychange_withdraw_head);
            } else {
                LogPayChange.logWarn(TAG, "unknown type", false);
            }
            // "-4" replaces any message with the request-control text.
            if (String.valueOf(-4).equals(errorCode)) {
                errorMsg = activity.getString(R.string.wb_request_control_global);
            }
            String finalErrorMsg = errorMsg;
            String finalResultStatusFail = resultStatusFail;
            String finalResult = result;
            // Progress is cancelled on the UI thread, and the multi-result page receives the
            // title, status, message, code, cause and bank id.
            activity.runOnUiThread(activity::cancelProgress);
            MultiResultInfo resultInfo = new MultiResultInfo(false, finalResult, finalResultStatusFail,
                    finalErrorMsg, errorCode, causeMsg, "", view.getBankId6());
            PayChangeCommonUtil.startMultiResultPage(activity, resultInfo);
        }
    }

    /**
     * Despite the name, loads the account details on a worker thread.
     */
    @Override
    public void showLoading() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryAccountInfo",
                this::loadAccountInfo);
    }

    /**
     * On success, merges the response into the cached MultiBankAccountInfo for this bank, stores
     * the balance through the manager, saves the cache and passes the response to
     * showAccountBalance; other codes go to showAccountDetail.
     */
    public final void loadAccountInfo() {
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            return;
        }
        QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
        request.setDeviceId(PhoneDeviceUtil.getUdid(contextRef.get()));
        request.setType("0");

        request.setBankId(view.getBankId6());

        CommonServiceImp service = new CommonServiceImp(contextRef.get());
        QueryPayChangeAccountResponse response = service.queryPayChangeAccount(request);
        // return code:0 success
        if (response.getReturnCode() == RETURN_CODE_SUCCESS) {
            LogPayChange.logWarn(TAG, "paychange account status update:" + response.getStatus(), false);
            MultiBankAccountInfo cache = MultiPayChangeAccountManage.getInstance()
                    .queryMultiBankAccountInfo(view.getBankId6());

            // A cached entry without a bank id gets the view's bank id, so the saved entry is
            // keyed correctly.
            if (TextUtils.isEmpty(cache.getBankId())) {
                cache.getMainPageAccountInfo().setBankId(view.getBankId6());
            }
            cache.getMainPageAccountInfo().setAccountNo(response.getAccountNo());
            cache.getMainPageAccountInfo().setAccountType(response.getAccountType());
            cache.getMainPageAccountInfo().setStatus(response.getStatus());
            cache.getMainPageAccountInfo().setLockReason(response.getLockReason());
            MultiPayChangeAccountManage.getInstance().
                    setAccountBalance(view.getBankId6(), response.getAccountBalance());
            cache.getMainPageUserInfo().setName(response.getName());
            cache.getMainPageUserInfo().setMobileNo(response.getMobileNo());
            cache.getMainPageUserInfo().setCertifId(response.getCertifId());
            MultiPayChangeAccountManage.getInstance().saveMultiBankAccountInfo(cache);
            view.showAccountBalance(response);
        } else {
            view.showAccountDetail(response);
        }
    }

    /**
     * Returns an empty string when the context is gone or the trade type is neither recharge nor
     * withdraw.
     */
    public final String getFailureMessage() {
        Context context = (Activity) contextRef.get();
        if (context == null) {
            return "";
        }
        String result = "";
        if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType)) {
            result = context.getString(R.string.paychange_recharge_result_failure);
        } else if (CoinConstants.OtpType.WITHDRAW_CASH.value.equals(tradeType)) {
            result = context.getString(R.string.paychange_withdraw_result_failure);
        }
        return result;
    }

    /**
     * Any trade type other than recharge uses the withdrawal strings; progress is cancelled before
     * opening the timeout page.
     */
    public final void showProcessing() {
        BaseActivity activity = (BaseActivity) contextRef.get();
        if (activity == null) {
            return;
        }
        String activityTitle;
        String errorDesc;
        activity.cancelProgress();
        if (CoinConstants.OtpType.RECHARGE.value.equals(tradeType)) {
            activityTitle = activity.getString(R.string.hwpay_recharge);
            errorDesc = activity.getString(R.string.paychange_recharge_request_isprocessing);
        } else {
            activityTitle = activity.getString(R.string.paychange_withdraw_head);
            errorDesc = activity.getString(R.string.paychange_withdraw_request_isprocessing);
        }
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(activity, activityTitle, errorDesc);
    }

    @HAInstrumented
    public final void dismissDialogOnClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Called with the transaction id from handleTradeResponse; polling runs with the keep-polling
     * flag set and scoped to the view's bank id, and each result goes to handleTradeResult with
     * the same value as cardNoStr.
     */
    @Override
    public void showCardNo(String cardNo) {
        LogPayChange.logWarn(TAG, "start queryTradeResult", false);
        TradeViewInterface view = viewRef.get();
        if (view == null) {
            return;
        }
        TimeOutUtil timeOutUtil = new TimeOutUtil();
        timeOutUtil.setSceneId(view.getBankId6());
        timeOutUtil.startWithNewCallBackKeepPolling(true, contextRef.get(), cardNo, (status, resultCode, resultDesc, failReason) ->
                handleTradeResult(view, cardNo, status, resultCode, resultDesc, failReason));
    }
}
