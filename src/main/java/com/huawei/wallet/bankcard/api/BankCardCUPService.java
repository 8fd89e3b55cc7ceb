/*
 * A singleton implementation of IBankCardCUPService that hands bank-card requests to helper
 * utilities and managers. Most query methods pass the callback straight to a loader, and the data
 * those loaders supply includes WeChat and Alipay white lists, injected white lists and red-point
 * state. The core is dealWithThirdInvoke. It sends an external caller's biz and parameter map
 * either to BankCardThirdInvokeManager or, when biz is "financial_bankcard", to one of many page
 * jumps chosen by the map's "action" value. handleThirdInvokeRequest wraps that same dispatch in a
 * response object, and isCardSupported routes scanned codes to EMV or WeChat handling.
 */
package com.huawei.wallet.bankcard.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.push.data.BankCUPPushProcesser;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.cardlist.data.BankCardDataAdapter;
import com.huawei.wallet.bankcard.cardlist.presenter.CupBankCardManager;
import com.huawei.wallet.bankcard.cardlist.ui.BankcardPackageListActivity;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.scanpay.util.InjectWhiteListMgr;
import com.huawei.wallet.bankcard.scanpay.util.WeChatScanQrCodePayUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.thirdinvoke.manager.BankCardThirdInvokeManager;
import com.huawei.wallet.bankcard.utils.OpenBankCardUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;
import com.huawei.wallet.business.financialcommon.api.qrcode.EMVCodeUtil;
import com.huawei.wallet.business.financialcommon.api.util.CreditCardDeepLinkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.service.CreditRepayNaviService;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util.EmvScanUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.petalloan.util.PetalLoanUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.redpoint.MineTransRecordRedPointManger;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.nfc.bankcard.unionpay.UPFastAppJumpImp;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UpCloudFlashPayUpgradeMiddleActivity;
import com.huawei.wallet.nfc.bankcard.utils.ScanPayWhiteUrlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardCUPService implements IBankCardCUPService {
    public static final String LOG_TAG = "BankCardCUPService";
    /**
     * The channel name that isCardSupported passes to the EMV scan page.
     */
    public static final String EMV_CHANNEL = "EMV";

    private BankCardCUPService() {
    }

    /**
     * Returns the single instance held in InnerHolder; the private constructor prevents other code
     * from creating more.
     */
    public static IBankCardCUPService getInstance() {
        return InnerHolder.INSTANCE;
    }

    @Override
    public void queryBankCardList(CallBack<List> callBack) {
        // Passes the callback to the WeChat white-list loader under the key "WeChatQrcode", so the
        // list the callback receives comes from that loader.
        WeChatScanQrCodePayUtil.loadWeChatWhiteList("WeChatQrcode", callBack);
    }

    @Override
    public void queryCardCount(CommTwoCallback<Integer, String> callBack) {
        // The request is sent and its response returned within this same call, so this method
        // blocks the calling thread until the server answers.
        CardServerBaseResponse response = new BankCardServer(BaseCommonContext.getContext().getApplicationContext()).sendCardRequest("cardCenter.repair.card", new CardServerBaseRequest(), CardServerBaseResponse.class);
        // The callback runs only for a non-null response with a non-zero returnCode, and it
        // receives that code and its description. For example, returnCode 0, a null response or a
        // null callback produce no callback call at all.
        if (!(callBack == null || response == null)) {
            int returnCode = response.returnCode;
            if (returnCode != 0) {
                callBack.callback(returnCode, response.getResultDesc());
            }
        }
    }

    @Override
    public void queryTransitCardList(CallBack<List> callBack) {
        // Each call creates a new InjectWhiteListMgr bound to this callback and starts its
        // white-list load.
        new InjectWhiteListMgr(callBack).loadWhiteLists();
    }

    @Override
    public void queryCardListForSync(CallBack<List> callBack) {
        ScanPayWhiteUrlUtil.asyncQueryAlipayWhiteUrl(callBack);
    }

    @Override
    public void dealWithAccountRemove() {
    }

    @Override
    public boolean dealWithPushMsg(String pushMsg, String notifyId) {
        return BankCUPPushProcesser.handlePushMsg(pushMsg, notifyId);
    }

    @Override
    public boolean dealWithThirdInvoke(Activity activity, String biz, Map<String, String> mapInfo) {
        // With a null map no action can be read, so the invoke is reported as unhandled.
        if (mapInfo == null) {
            return false;
        }
        String action = mapInfo.get("action");
        // Any biz other than "financial_bankcard", including null, goes to the third-invoke
        // manager along with the action, which may be null. Only this one biz uses the switch
        // below.
        if (!TextUtils.equals(biz, "financial_bankcard")) {
            return BankCardThirdInvokeManager.getInstance().handleThirdInvoke(activity, mapInfo, action);
        }
        // A switch on a null String throws NullPointerException, so a missing action is rejected
        // first.
        if (action == null) {
            return false;
        }
        // Each case returns true once its jump has started. The only case that can return false is
        // the upgrade case, when its dialog is already showing. Unknown actions return false,
        // which handleThirdInvokeRequest turns into a null response.
        switch (action) {
            case "com.huawei.bankcard.intent.action.CREDIT_CARD_PROGRESS":
                CreditCardDeepLinkUtil.getInstance().jumpToCreditCardProgress(activity, mapInfo);
                return true;
            case "com.huawei.pay.intent.action.INPUTCARDNUM":
                BankCardThirdInvokeManager.getInstance().jumpToInputCardNum(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.CREDIT_REPAY_BIND_CREDIT":
                return handlerThirdInvokeCreditRepayBindCredit(activity, mapInfo);
            case "com.huawei.bankcard.intent.action.CREDIT_CARD_CARD_LIST":
                CreditCardDeepLinkUtil.getInstance().jumpToMoreCreditCard(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.bankcard":
                handleThirdInvokeBankcard(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.CREDIT_REPAY_ENTRANCE":
                return handlerThirdInvokeCreditRepayEntrance(activity, mapInfo);
            case "com.huawei.wallet.intent.action.petalloan":
                handlerThirdInvokePetalloan(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.BANKCARD_PACKAGE_LIST":
                handleThirdInvokePackageList(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.faq":
                handlerThirdInvokeFaq(activity);
                return true;
            case "com.huawei.wallet.intent.action.BANKCARD.INVOICE":
                RecordUtils.jumpToInvoice(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.TRANS_RECORD_LIST":
                handleThirdInvokeTransRecordList(activity);
                return true;
            case "com.huawei.wallet.intent.action.COMBINATION.BANKCARD":
                OpenBankCardUtil.handleApplyParams(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.union.feedback":
                return handlerThirdInvokeFeedback(activity);
            case "com.huawei.hiboard.intent.action.UNION_REPAYMENT":
                UPFastAppJumpImp.getInstance(activity).jumpToUnionRepayment(mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.UPGRADE_UP_CLOUD_FLASH_PAY": {
                // While the HarmonyOS-only dialog is on screen, no page is opened and the invoke
                // counts as unhandled.
                if (UiUtil.isShowingHarmonyOsOnlyDialog(activity)) {
                    LogC.warn(LOG_TAG, "is showing only support HarMoneyOS dialog");
                    return false;
                }
                Intent upgradeIntent = new Intent();
                upgradeIntent.setClass(activity, UpCloudFlashPayUpgradeMiddleActivity.class);
                upgradeIntent.putExtra("jump_src", "auth_input_deeplink_entrance");
                // The BI info is derived from the intent being built and tagged with the caller's
                // channel, or "HUAWEI_PAY" when the map has none. It is reported as entrance
                // transfer 73 with a fixed source and then attached back to the intent under
                // "key_bi_info".
                CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(upgradeIntent);
                cardBiInfo.setThirdInvokeChannel(mapInfo.getOrDefault("channel", "HUAWEI_PAY"));
                OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 73, "auth_input_deeplink_entrance", "");
                upgradeIntent.putExtra("key_bi_info", cardBiInfo);
                SafeStartActivityUtil.startActivityPlain(activity, upgradeIntent);
                return true;
            }
            case "com.huawei.bankcard.intent.action.CREDIT_CARD":
                CreditCardDeepLinkUtil.getInstance().jumpToApplyCreditCard(activity, mapInfo);
                return true;
            case "com.huawei.wallet.intent.action.TRANS_RECORD_DETAIL":
                handleThirdInvokeTransRecordDetail(activity, mapInfo);
                return true;
            default:
                return false;
        }
    }

    private void handleThirdInvokeTransRecordDetail(Activity context, Map<String, String> mapInfo) {
        // If the map has no "transNo", null is passed on as the transaction number.
        CardDetailJumpUtil.jumpToRecordDetailByTransNo(context, mapInfo.get("transNo"));
    }

    private void handleThirdInvokeTransRecordList(Activity context) {
        // The filter page starts with "from" set to 0 and takes nothing from the invoke map.
        SafeIntent bankFilterIntent = new SafeIntent(new Intent());
        bankFilterIntent.setClass(context, UnCardTransRecordFilterActivity.class);
        bankFilterIntent.putExtra("from", 0);
        SafeStartActivityUtil.startActivityPlain(context, bankFilterIntent);
    }

    private void handleThirdInvokeBankcard(Activity context, Map<String, String> mapInfo) {
        LogC.info(LOG_TAG, "dealWithThirdInvoke: bankcard", false);
        UnionAccountInfoUtil.startBankCard(context, mapInfo);
    }

    private void handleThirdInvokePackageList(Activity context, Map<String, String> mapInfo) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, BankcardPackageListActivity.class);
        // Unlike the upgrade case, which reports a fixed source, this channel value, defaulting to
        // "HUAWEI_PAY", serves both as the BI channel and as the reported entrance source.
        String channelParam = mapInfo.getOrDefault("channel", "HUAWEI_PAY");
        CardBiInfo bankCardInfo = CardBiInfo.getCardBiInfo(safeIntent);
        bankCardInfo.setThirdInvokeChannel(channelParam);
        OpenCUPCardReportUtil.recordEntranceTransfer(bankCardInfo, 73, channelParam, "");
        safeIntent.putExtra("key_bi_info", bankCardInfo);
        // When "thirdFlag" places the caller in the bind-card flow, the list page replaces
        // whatever task it was launched into.
        if (ConvergenceUtil.isInBindCardWay(context, mapInfo.get("thirdFlag"))) {
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            safeIntent.setFlags(268468224);
        }
        SafeStartActivityUtil.startActivityPlain(context, safeIntent);
    }

    private boolean handlerThirdInvokeCreditRepayBindCredit(Activity context, Map<String, String> mapInfo) {
        CreditRepayNaviService.getInstance().startBindCardActivity(context, mapInfo);
        return true;
    }

    private boolean handlerThirdInvokeCreditRepayEntrance(Activity context, Map<String, String> mapInfo) {
        CreditRepayNaviService.getInstance().startNaviActivity(context, mapInfo);
        return true;
    }

    private void handlerThirdInvokePetalloan(Activity context, Map<String, String> mapInfo) {
        LogC.info(LOG_TAG, "dealWithThirdInvoke: petalloan", false);
        // Analysis tracking starts before PetalLoanUtil launches the loan page.
        WalletProcessAnalysisUtil.startProcess("Wallet_114", 0, "start_loans");
        PetalLoanUtil.startPetalLoan(context, mapInfo);
    }

    private void handlerThirdInvokeFaq(Activity context) {
        // A null activity skips the jump without error, yet dealWithThirdInvoke still returns true
        // for this action.
        if (context != null) {
            Router.getInstance(BaseCommonContext.getContext()).jumpToFaq(context, null);
        }
    }

    private boolean handlerThirdInvokeFeedback(Activity context) {
        // The restricted page opens first. A click is then reported with the convergence source as
        // "jump_src" and entrance "11", and the method always returns true.
        UnionRestrictedFeedbackUtil.startRestrictedPage(context, "");
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("jump_src", ConvergenceManager.getInstance().getSourceConvergence());
        mapParam.put("entrance", "11");
        UnionRestrictedFeedbackUtil.reportFeedbackClick(mapParam);
        return true;
    }

    /**
     * Loads the scan-pay white URL list into the callback, not a debit card list.
     */
    @Override
    public void queryDebitCardList(CallBack<List> callBack) {
        ScanPayWhiteUrlUtil.queryWhiteUrlList(callBack);
    }

    @Override
    public List<CardViewBean> buildCardViewBeans(Context context, List<IWalletCardBaseInfo> cardInfoList) {
        return BankCardDataAdapter.buildCardViewBeans(cardInfoList, context);
    }

    @Override
    public ThirdInvokeResponse handleThirdInvokeRequest(Activity activity, ThirdInvokeRequest request) {
        // A false dispatch result yields null instead of a response; this covers a null map,
        // unknown actions and the blocked upgrade case. A handled invoke gets an empty built
        // response.
        if (!dealWithThirdInvoke(activity, request.getBiz(), request.getParamMap())) {
            return null;
        }
        return new ThirdInvokeResponse.Builder().build();
    }

    @Override
    public FinancialCardBaseManager createCardManager(Context context, BankCardDataCallback callback) {
        // Each call returns a new manager bound to the given context and callback.
        return new CupBankCardManager(context, callback);
    }

    @Override
    public boolean isCardSupported(Context context, String cardType) {
        // EMV codes are handled here only when isChina2 holds. The code goes to the EMV scan page
        // when scanning is supported and to the EMV QR pay result page otherwise, and either way
        // it counts as supported. In every other case, including an EMV code when isChina2 is
        // false, only WeChat QR codes are handled. Anything else returns false with no side
        // effect.
        if (AccountComonUtil.isChina2() && EMVCodeUtil.isEmvCode(cardType)) {
            if (EmvScanUtil.isEmvScanSupported(context)) {
                EmvScanUtil.startEmvScanHandleActivity(context, EMV_CHANNEL, cardType);
            } else {
                EmvScanUtil.startEmvQrcodePayResult(context);
            }
            return true;
        } else if (!WeChatScanQrCodePayUtil.isWeChatQrCode(cardType)) {
            return false;
        } else {
            WeChatScanQrCodePayUtil.handleQrCodeScanResult(context, cardType);
            return true;
        }
    }

    @Override
    public void checkCardStatus(CallBack<Boolean> callBack) {
        // The Boolean the callback receives is whatever the transaction-record red-point query
        // reports.
        MineTransRecordRedPointManger.getInstance().queryRedPoint(callBack);
    }

    /**
     * The JVM initializes this holder class once, on its first access through getInstance, which
     * builds INSTANCE exactly once.
     */
    public static class InnerHolder {
        public static final BankCardCUPService INSTANCE = new BankCardCUPService();
    }
}
