/*
 * Deletes a transit card for a third-party caller and returns the outcome as a JSON result string.
 * deleteCard runs a chain of checks (parameters, agreement, issuer version, NFC, CPLC, TA card
 * record, account, signature and issuer rules) and returns the code of the first one that fails.
 * Once all pass, it learns the issuer's flow mode, may mark the TA card status, then posts
 * doDeleteCard to the handler and blocks until handleResult stores a code. Work posted to the
 * handler hands its results back through instance fields guarded by the static locks queryLock and
 * callbackLock, with -1 in queryState and resultCode meaning pending. The caller must therefore
 * run on a thread other than the handler's.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.QueryTransCardIssuerExtraTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.UninstallTrafficCardSAOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.util.CheckHwNFCOpenApiUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteCardOperator extends TransitOpenBase {
    /**
     * Static, so every instance shares it; it guards resultCode between handleResult and the wait
     * at the end of deleteCard.
     */
    public static final byte[] callbackLock = new byte[0];

    public final Context context;

    public final Handler handler;

    /**
     * Holds the mapped delete outcome. deleteCard sets it to -1 before posting doDeleteCard and
     * treats any other value as finished; a non-zero checkSignAndIssuerRule result is also stored
     * here.
     */
    public int resultCode = 0;

    public static final String TAG = DeleteCardOperator.class.getSimpleName();

    /**
     * Holds the value WalletCardInfoDBManager.getCardCount returns for the issuer and the
     * "flowMode" key. Values 1, 2 and 3 select the special branch of doDeleteCard, and any other
     * value selects the normal uninstall.
     */
    public int flowMode;

    /**
     * Starts true and becomes false only when checkFlowMode, in flow mode 1, gets false from
     * updateTaCardInfoStatus. It is never reset, so its value carries over if the instance is
     * reused.
     */
    public boolean updateStatusSuccess = true;

    /**
     * Static lock that queryFlowMode and updateTaCardInfoStatus share with the runnables they
     * post.
     */
    public static final byte[] queryLock = new byte[0];

    public IssuerInfoItem issuerInfo;

    /**
     * Is -1 while a posted query is pending and 0 once the runnable has stored its result;
     * volatile so the waiting thread sees the write.
     */
    public volatile int queryState = -1;

    /**
     * Returns queryLock, not callbackLock; the posted runnables take the lock through this
     * accessor.
     */
    public static byte[] getCallerLock() {
        return queryLock;
    }

    public static Context getContext(DeleteCardOperator operator) {
        return operator.context;
    }

    /**
     * This setter and the next two assign a field of the given operator and return the value
     * assigned.
     */
    public static int setFlowMode(DeleteCardOperator deleteCardOperator, int flowMode) {
        deleteCardOperator.flowMode = flowMode;
        return flowMode;
    }

    public static IssuerInfoItem setIssuerInfo(DeleteCardOperator deleteCardOperator, IssuerInfoItem issuerInfoItem) {
        deleteCardOperator.issuerInfo = issuerInfoItem;
        return issuerInfoItem;
    }

    public static int setQueryState(DeleteCardOperator deleteCardOperator, int queryState) {
        deleteCardOperator.queryState = queryState;
        return queryState;
    }

    public DeleteCardOperator(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Runs on the calling thread and, in flow mode 1, blocks twice: once for the flow-mode query
     * and once for the issuer lookup. Only flow mode 1 touches the TA status, asking for 28
     * (logged as CARD_REFUNDING); other modes leave updateStatusSuccess unchanged.
     */
    public final void checkFlowMode(String issuerId) throws TrafficCardOperateException {
        this.flowMode = queryFlowMode(issuerId);
        if (this.flowMode == 1) {
            this.updateStatusSuccess = updateTaCardInfoStatus(28, issuerId);
            LogC.i(TAG, "DeleteCardOperator updateTaCardInfoStatus to CARD_REFUNDING and result is ".concat(String.valueOf(this.updateStatusSuccess)));
        }
    }

    /**
     * Called from the delete callbacks and from the direct uninstall path. Writing resultCode and
     * notifying while holding callbackLock means the thread waiting in deleteCard wakes only after
     * the value is stored.
     */
    private void handleResult(int code) {
        synchronized (callbackLock) {
            LogC.i(TAG, "DeleteCardOperator resuletCode: ".concat(String.valueOf(code)));
            if (code == 0) {
                Router.getCardInfoManager(this.context).refreshCardList("transportationCard");
            }
            // mapResultCode receives 10701 alongside the raw code.
            this.resultCode = mapResultCode(code, 10701);
            callbackLock.notifyAll();
        }
    }

    /**
     * Runs on the handler thread, and every branch ends in handleResult, called either directly or
     * from a callback. For example, flow mode 1 with updateStatusSuccess false uninstalls through
     * UninstallTrafficCardSAOperator. Flow mode 2 or 3, or mode 1 after a successful status
     * update, refunds. Any other mode uninstalls through the card-operate API.
     */
    public final void doDeleteCard(String issuerId, String appId, Map<String, String> map) {
        LogC.i(TAG, "DeleteCardOperator, doDeleteCard start issuerId=".concat(String.valueOf(issuerId)));
        // Refund account type, account number and order number come from the caller's map; a
        // missing key puts null into the request.
        Map<String, String> requestParams = new HashMap<>(6);
        requestParams.put("appId", appId);
        requestParams.put("issuerId", issuerId);
        requestParams.put("uiMode", "2");
        requestParams.put("accountType", map.get("refundAccountType"));
        requestParams.put("account", map.get("refundAccountNumber"));
        requestParams.put("orderNo", map.get("orderNo"));
        // The type-7 orders with this order number are queried for every flow mode, before any branch is taken.
        LogicApiFactory.createCardOperateLogicApi(this.context).queryOrder(issuerId, 7, map.get("orderNo"), null);
        // Flow modes 1, 2 and 3 go through refund or local uninstall instead of the normal delete
        if (this.flowMode == 1 || this.flowMode == 2 || this.flowMode == 3) {
            LogC.i(TAG, "DeleteCardOperator, doDeleteCard FlowMode is special");
            // A failed status update matters only in flow mode 1; in modes 2 and 3 the try body
            // does nothing and control falls through to the refund.
            if (!this.updateStatusSuccess) {
                try {
                    if (this.flowMode != 2 && this.flowMode != 3) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("delete card,mInfo=");
                        sb.append(this.issuerInfo);
                        LogC.i(TAG, sb.toString());
                        // A true result is reported to handleResult as 0 and false as 2002.
                        boolean uninstallCard = new UninstallTrafficCardSAOperator(this.context, this.issuerInfo, true, false).uninstallCard("SpPartner", "Delete card because doDeleteCard from third part, from DeleteCardOperator", "13", null, null);
                        handleResult(!uninstallCard ? 2002 : 0);
                        return;
                    }
                } catch (TrafficCardOperateException exception) {
                    // Only the direct uninstall can throw here; its error code goes to
                    // handleResult as is.
                    StringBuilder sb = new StringBuilder();
                    sb.append("DeleteCardOperator, updateStatusSuccess =");
                    sb.append(this.updateStatusSuccess);
                    LogC.i(TAG, sb.toString());
                    handleResult(exception.getErrorCode());
                    return;
                }
            }
            LogC.i(TAG, "DeleteCardOperator refundTrafficCard");
            // The callback ignores detailCode and errorInfo and reports only code.
            LogicApiFactory.createCardOperateLogicApi(this.context).refundTrafficCard(requestParams,
                    (int code, int detailCode, ErrorInfo errorInfo) -> handleResult(code));
            return;
        }
        // Only the normal uninstall request carries a reason, source and reason code; the refund
        // request does not.
        requestParams.put("reason", "Delete card because doDeleteCard from third part, from DeleteCardOperator");
        requestParams.put("source", "SpPartner");
        requestParams.put("reasonCoce", "13");
        LogicApiFactory.createCardOperateLogicApi(this.context).uninstallTrafficCard(requestParams,
                (int code, int detailCode, ErrorInfo errorInfo) -> handleResult(code), true, null, null, false);
    }

    /**
     * True only when all five values pass StringUtil.isEmpty with its true flag; an empty value in
     * any position rejects the request.
     */
    public final boolean isParamsValid(String issuerId, String appOrSpId, String signData, String timestamp, String callerPackage) {
        if (StringUtil.isEmpty(issuerId, true) || StringUtil.isEmpty(appOrSpId, true) || StringUtil.isEmpty(signData, true) || StringUtil.isEmpty(timestamp, true) || StringUtil.isEmpty(callerPackage, true)) {
            return false;
        }
        return true;
    }

    /**
     * Posts the lookup to the handler, waits for it, then returns the flowMode field. If the wait
     * is interrupted, the loop ends and the current field value, possibly from an earlier call, is
     * returned.
     */
    public final int queryFlowMode(final String issuerId) {
        // Reset before posting, so the wait below cannot pass on a 0 left by an earlier query.
        this.queryState = -1;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DeleteCardOperator.getCallerLock()) {
                    // The issuer extra task runs to completion on the handler thread before the
                    // database read below.
                    new QueryTransCardIssuerExtraTask(DeleteCardOperator.getContext(DeleteCardOperator.this), issuerId, null, null).run();
                    DeleteCardOperator.setFlowMode(DeleteCardOperator.this, WalletCardInfoDBManager.getInstance(DeleteCardOperator.getContext(DeleteCardOperator.this)).getCardCount(issuerId, "flowMode"));
                    DeleteCardOperator.setQueryState(DeleteCardOperator.this, 0);
                    DeleteCardOperator.getCallerLock().notifyAll();
                }
            }
        });
        synchronized (queryLock) {
            try {
                // The loop skips waiting if the runnable has already set queryState and guards
                // against early wakeups. Each wait times out after 120 seconds and only rechecks,
                // so a runnable that never runs keeps the caller here.
                while (this.queryState == -1) {
                    queryLock.wait(120000L);
                    StringBuilder sb = new StringBuilder();
                    sb.append("DeleteCardOperator, queryFlowMode done: ");
                    sb.append(this.flowMode);
                    LogC.i(TAG, sb.toString());
                }
            } catch (InterruptedException exception) {
                LogC.e(TAG, "CheckAccessRule, InterruptedException");
            }
        }
        return this.flowMode;
    }

    /**
     * Fetches the issuer record through the handler, then reads the TA card by its wallet card id.
     * Returns true when there is no issuer, no wallet card id or no TA card, when the TA status is
     * already 28, or after setting it to status. Returns false only for status 29 (logged as
     * GOOD_CARD_DELETING). TA errors during the update become TrafficCardOperateException with
     * codes 99 and "2199".
     */
    public final boolean updateTaCardInfoStatus(int status, String issuerId) throws TrafficCardOperateException {
        LogC.i(TAG, "updateTaCardInfoStatus start");
        this.queryState = -1;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DeleteCardOperator.getCallerLock()) {
                    DeleteCardOperator.setIssuerInfo(DeleteCardOperator.this, Router.getCardAndIssuerInfoCache(DeleteCardOperator.getContext(DeleteCardOperator.this)).getIssuerInfo(issuerId));
                    DeleteCardOperator.setQueryState(DeleteCardOperator.this, 0);
                    DeleteCardOperator.getCallerLock().notifyAll();
                }
            }
        });
        synchronized (queryLock) {
            try {
                while (-1 == this.queryState) {
                    queryLock.wait(120000L);
                    LogC.i(TAG, "DeleteCardOperator, queryIssuer done");
                }
            } catch (InterruptedException exception) {
                LogC.e(TAG, "CheckAccessRule, InterruptedException");
            }
        }
        // A missing record counts as success, so in flow mode 1 doDeleteCard takes the refund
        // path.
        if (this.issuerInfo == null || TextUtils.isEmpty(this.issuerInfo.getWalletCardId())) {
            LogC.e(TAG, "DeleteCardOperator mInfo null ");
            return true;
        }
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(this.issuerInfo.getWalletCardId());
        if (queryCardByWalletId == null) {
            LogC.e(TAG, "DeleteCardOperator ta null");
            return true;
        } else if (queryCardByWalletId.getCardStatus() == 29) {
            StringBuilder sb = new StringBuilder();
            sb.append("DeleteCardOperator getCardStatus= GOOD_CARD_DELETING mInfo=");
            sb.append(this.issuerInfo);
            LogC.e(TAG, sb.toString());
            return false;
        } else if (queryCardByWalletId.getCardStatus() == 28) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("updateTaCardInfoStatus. taStatus=");
            sb2.append(queryCardByWalletId.getCardStatus());
            LogC.i(TAG, sb2.toString());
            return true;
        } else {
            try {
                // The TA record is updated first and the in-memory copy second, so the log shows
                // the new status.
                WalletTaManager.getOrInitInstance(this.context).updateCardStatus(this.issuerInfo.getWalletCardId(), status);
                queryCardByWalletId.updateCardStatus(status);
                StringBuilder sb3 = new StringBuilder();
                sb3.append("updateTaCardInfoStatus. taStatus=");
                sb3.append(queryCardByWalletId.getCardStatus());
                LogC.i(TAG, sb3.toString());
                return true;
            } catch (WalletTaException.WalletTaCardNotExistException exception) {
                LogC.e(TAG, "DeleteCardOperator updateTaCardInfoStatus, WalletTaCardNotExistException");
                throw new TrafficCardOperateException(99, 99, "2199", "DeleteCardOperator updateTaCardInfoStatus, WalletTaCardNotExistException", null);
            } catch (WalletTaException.WalletTaSystemErrorException exception) {
                LogC.e(TAG, "DeleteCardOperator updateTaCardInfoStatus, WalletTaSystemErrorException");
                throw new TrafficCardOperateException(99, 99, "2199", "DeleteCardOperator updateTaCardInfoStatus, WalletTaSystemErrorException", null);
            }
        }
    }

    /**
     * Each check returns its own code at the first failure, in this order: 10001 for invalid
     * parameters, 10011 when the agreement check fails, 10402 for a low issuer version, 10003 when
     * NFC is off, 10101 for an empty CPLC, 10201 when there is no TA card, 10702 for an account
     * mismatch, then the non-zero rule result, then 10004 for a failed signature check.
     */
    public String deleteCard(String callerPackage, Map<String, String> map, ArrayList<String> extraList) throws TrafficCardOperateException {
        LogC.i(TAG, "DeleteCardOperator deleteCard start111111.");
        final String issuerId = map.get("issuerID");
        String appOrSpId = CommonUtil.getAppOrSpId(map);
        String signData = map.get("signData");
        String timestamp = map.get("timestamp");
        if (!isParamsValid(issuerId, appOrSpId, signData, timestamp, callerPackage)) {
            LogC.e(TAG, "DeleteCardOperator deleteCard, param invalid");
            return buildResultJson(10001).toString();
        } else if (!(LicenseCommonUtil.isAcceptAgreement() && !TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", "")) || AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted())) {
            return buildResultJson(10011).toString();
        } else {
            if (!CheckHwNFCOpenApiUtil.getInstance(this.context).isIssuerVersionOk(callerPackage, issuerId)) {
                LogC.e(TAG, "DeleteCardOperator deleteCard, RESULT_WALLET_VERSION_LOW");
                return buildResultJson(10402).toString();
            } else if (!NfcUtil.isNfcOpened(this.context)) {
                return buildResultJson(10003).toString();
            } else {
                // The CPLC read here is also passed to verifySign below.
                String queryCplc = ESEApiFactory.createEseApi(this.context).queryCplc();
                if (StringUtil.isEmpty(queryCplc, true)) {
                    LogC.e(TAG, "DeleteCardOperator deleteCard, query cplc error.");
                    return buildResultJson(10101).toString();
                }
                BaseCardInfo cardInfo = findTaCardInfo(this.context, issuerId);
                if (cardInfo == null) {
                    LogC.e(TAG, "DeleteCardOperator deleteCard, CARD_NOT_OPEN_TA_RECORDS_IS_NULL.");
                    return buildResultJson(10201).toString();
                } else if (!AccountManager.getInstance().getAccountInfo2().getUserId().equals(cardInfo.getUserId())) {
                    LogC.e(TAG, "DeleteCardOperator deleteCard, LOGIN_ACCOUNT_NO_OPEN_CARD_ACCOUNT_DELETECARD.");
                    return buildResultJson(10702).toString();
                } else {
                    // Any non-zero result is returned directly as the result code.
                    int checkSignAndIssuerRule = checkSignAndIssuerRule(this.context, this.handler, callerPackage, issuerId, 2);
                    if (checkSignAndIssuerRule != 0) {
                        this.resultCode = checkSignAndIssuerRule;
                        LogC.e(TAG, "DeleteCardOperator deleteCard checkSignAndIssuersAccessRule failed");
                        return buildResultJson(this.resultCode).toString();
                    } else if (!verifySign(this.context, this.handler, map, queryCplc, appOrSpId)) {
                        LogC.e(TAG, "DeleteCardOperator deleteCard, verifySign failed");
                        return buildResultJson(10004).toString();
                    } else {
                        // Must finish before doDeleteCard is posted, because that method branches
                        // on the flowMode and updateStatusSuccess set here.
                        checkFlowMode(issuerId);
                        // Marks the delete as pending after all checks, so a code stored by an
                        // earlier step cannot end the wait at once.
                        this.resultCode = -1;
                        final String appId = appOrSpId;
                        final Map<String, String> params = map;
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DeleteCardOperator.this.doDeleteCard(issuerId, appId, params);
                            }
                        });
                        // Block until the delete callback reports a result
                        synchronized (callbackLock) {
                            // As in the query waits, each timeout only rechecks, so deleteCard
                            // returns only after handleResult runs or the thread is interrupted;
                            // after an interrupt, the pending -1 is what goes into the result.
                            try {
                                while (this.resultCode == -1) {
                                    callbackLock.wait(120000L);
                                    LogC.d(TAG, "DeleteCardOperator, deleteCard done");
                                }
                            } catch (InterruptedException exception) {
                                LogC.e(TAG, "deleteCard, InterruptedException");
                            }
                        }
                        return buildResultJson(this.resultCode).toString();
                    }
                }
            }
        }
    }
}
