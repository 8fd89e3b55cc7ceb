/*
 * Drives the bound-card list screen for pay change. Each public query or delete call hands a do*
 * method to the shared thread pool. That method builds a request, sends it synchronously through
 * PayChangeCardServiceImp and reports the outcome through the view interface. A null response is
 * replaced by an empty response with return code -99, so the failure branch runs. Successful card
 * queries also store the bound and to-be-bound cards under the current bank id through the two
 * storage operators. Query and delete outcomes are each sent to BI reporting afterwards.
 */
package com.huawei.wallet.business.paychange.function.account.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.storage.BindCardsOperator;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.base.util.storage.ToBeBindCardsOperator;
import com.huawei.wallet.business.paychange.function.account.card.request.DeletePayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.request.QuerySupportIssuerRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.DeletePayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.QuerySupportIssuerResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.account.card.ui.PayChangeCardListViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.HwSecureScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * pay change bound card list presenter
 */
public class PayChangeCardListPresenter implements PayChangeCardListPresenterInterface {
    public static final String TAG = "PayChangeCardListPresenter:";
    /**
     * Held weakly, so a queued background task does not keep the Context alive; get() can return
     * null once it has been collected.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Receives the bound cards of each successful query, stored under the current bank id.
     */
    public final BindCardsOperator bindCardsOperator;

    /**
     * Receives the not-yet-bound cards of a successful query, and only when that list is
     * non-empty.
     */
    public final ToBeBindCardsOperator toBeBindCardsOperator;

    /**
     * Supplies the bank id and Context for every request and receives every result callback. Those
     * callbacks run on the pool thread that executed the work.
     */
    public final PayChangeCardListViewInterface view;

    /**
     * Both storage operators are built from the Context passed here, while the later service calls
     * take their Context from the view.
     */
    public PayChangeCardListPresenter(PayChangeCardListViewInterface payChangeCardListViewInterface,
        Context context) {
        this.view = payChangeCardListViewInterface;
        this.contextRef = new WeakReference<>(context);
        this.bindCardsOperator = new BindCardsOperator(context);
        this.toBeBindCardsOperator = new ToBeBindCardsOperator(context);
    }

    @Override
    public void queryBindCardData(final String queryType, final String deviceId, final String isNeedRechargeAmount,
        final String cardType) {
        // Returns at once. queryType is never sent to the server; it is only echoed back to
        // onGetBindCardList or onQueryBindCardFail.
        ThreadPoolFactory.executeByType(10010, TAG, "queryBindCardData",
            (WalletRunnable) () -> doQueryBindCardData(deviceId, isNeedRechargeAmount, cardType, queryType));
    }

    @Override
    public void queryBindCardSupportList(final String bankId) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryBindCardSupportList", new Runnable() {
            @Override
            public void run() {
                doQueryBindCardSupportList(bankId);
            }
        });
    }

    @Override
    public void deleteBindCard(final Map<String, String> bindCardKeyMap, final String bindId,
        final String clientPassType, final String clientPass) {
        // bindCardKeyMap must be non-null and is read for the deviceId, huaweirsaIndex and aesKey
        // entries when doDeleteBindCard builds the request.
        ThreadPoolFactory.executeByType(10010, TAG, "deleteBindCard",
            (WalletRunnable) () -> doDeleteBindCard(bindCardKeyMap, bindId, clientPassType, clientPass));
    }

    @Override
    public void setSecureScreen(boolean mIsSecure) {
        HwSecureScreen.setSecure(this.view.getDialogWindow(), mIsSecure);
    }

    @Override
    public void applyWindowFlags() {
        BaseLibUtil.applyWindowFlags(this.view.getContext());
    }

    /**
     * Falls back to an empty bank id when no view is set. Requests and the storage operators use
     * this value, but the BI reports read the view directly.
     */
    public final String getBankId() {
        if (this.view == null) {
            LogPayChange.logDebug(TAG, "payChangeCardListView is null", false);
            return "";
        }
        return this.view.getBankId6();
    }

    public final void doDeleteBindCard(Map<String, String> bindCardKeyMap, String bindId, String clientPassType,
        String clientPass) {
        // request
        DeletePayChangeCardRequest request = new DeletePayChangeCardRequest();
        request.setDeviceId(bindCardKeyMap.get("deviceId"));
        request.setBindId(bindId);
        request.setHuaweiRsaIndex(bindCardKeyMap.get("huaweirsaIndex"));
        request.setAesKey(bindCardKeyMap.get("aesKey"));
        request.setClientPassType(clientPassType);
        request.setClientPass(clientPass);
        // contextRef.get() is called twice here, and both calls may yield null once the Context
        // has been collected.
        String locationInfo = PayChangeCommonUtil.getLocationInfo(contextRef.get());
        request.setRiskInfo(new PayChangeRiskInfo(contextRef.get(), "unknow", locationInfo, "0"));
        request.setBankId(getBankId());
        // response
        DeletePayChangeCardResponse response =
            new PayChangeCardServiceImp(view.getContext()).deleteBindCard((request));
        // Turning a missing response into return code -99 lets the failure dialog and the BI
        // report still run.
        if (response == null) {
            LogPayChange.logWarn(TAG, "deleteBindCard DeletePayChangeCardResponse is null.", false);
            response = new DeletePayChangeCardResponse();
            response.setReturnCode(-99);
        }
        // Return code 0 is the only success. Any other code, including the -99 above, shows the
        // server's cause and error messages, with the two local string resources passed as
        // defaults.
        if (response.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "deleteBindCard success.", false);
            PaychangeInfoCache.getInstance(view.getContext())
                .deleteBindCardCache(bindId);
            view.refreshCardList();
        }
        else {
            LogPayChange.logWarn(TAG, "deleteBindCard fail.", false);
            view.showBindCardResult(
                response.getErrorCode(),
                response.getCauseCodeMsg(view.getContext()
                    .getString(R.string.bankcard_pos_server_error)),
                response.getErrorCodeMsg(view.getContext()
                    .getString(R.string.paychange_management_addcard_1013201)));
        }
        // Reported for both outcomes, after the view has been updated.
        reportDeleteBiEvent(response);
    }

    public final void doQueryBindCardData(String deviceId, String isNeedRechargeAmount, String cardType,
        String queryType) {
        QueryPayChangeCardRequest queryBindCardRequest = new QueryPayChangeCardRequest();
        queryBindCardRequest.setDeviceId(deviceId);
        queryBindCardRequest.setIsNeedMaxRechargeAmount(isNeedRechargeAmount);
        queryBindCardRequest.setBankId(getBankId());
        // A null or empty cardType leaves the request's card type unset instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(cardType)) {
            queryBindCardRequest.setCardType(cardType);
        }
        QueryPayChangeCardResponse queryBindCardResponse =
            new PayChangeCardServiceImp(view.getContext()).queryBindCard(
                queryBindCardRequest);
        if (queryBindCardResponse == null) {
            LogPayChange.logDebug(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
            queryBindCardResponse = new QueryPayChangeCardResponse();
            queryBindCardResponse.setReturnCode(-99);
        }
        // Bound cards come first in the combined list, then unbound ones. If both are missing, the
        // view still gets an empty list.
        if (queryBindCardResponse.getReturnCode() == 0) {
            LogPayChange.logWarn(TAG, "getBindCardData success.", false);
            List<BindCardInfo> bindCardInfos = new ArrayList<>();
            if (queryBindCardResponse.getBindCards() != null) {
                List<BindCardInfo> bindCards = queryBindCardResponse.getBindCards();
                // addAll copies references, so the app fields that parseBankCardInfo fills in
                // before storage also reach the view through bindCardInfos.
                bindCardInfos.addAll(bindCards);
                //ReplaceBindCards
                bindCardsOperator.updateBindCards(getBankId(),parseBankCardInfo(bindCards));
            }
            // Unbound cards use an emptiness check, not a null check. An empty unbound list
            // therefore leaves the stored to-be-bound cards untouched, while an empty bound list
            // still goes to updateBindCards.
            if (!Util.isListEmpty(queryBindCardResponse.getUnBindCards())) {
                List<BindCardInfo> unBindCards = queryBindCardResponse.getUnBindCards();
                bindCardInfos.addAll(unBindCards);
                //UpdateToBeBindCards
                toBeBindCardsOperator.replacePetalPayCards(getBankId(),unBindCards);
            }
            view.onGetBindCardList(queryType, bindCardInfos);
        }
        else {
            LogPayChange.logDebug(TAG,
                "getBindCardData fail: " + queryBindCardResponse.getReturnCode(), false);
            view.onQueryBindCardFail(queryType,
                queryBindCardResponse.getErrorCode(),
                queryBindCardResponse.getErrorCodeMsg(
                    view.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID)));
        }
        reportQueryBiEvent(queryBindCardResponse);
    }

    public final void doQueryBindCardSupportList(String bankId) {
        QuerySupportIssuerRequest queryBindCardRequest = new QuerySupportIssuerRequest();
        // Uses the bankId argument here, not the view's bank id used by the other requests.
        queryBindCardRequest.setBankId(bankId);
        queryBindCardRequest.setQueryType("bindCard");
        QuerySupportIssuerResponse queryBindCardResponse =
            new PayChangeCardServiceImp(view.getContext()).querySupportIssuer(
                queryBindCardRequest);
        if (queryBindCardResponse == null) {
            LogPayChange.logWarn(TAG, "queryBindCardData QueryPayChangeCardResponse is null.", false);
            queryBindCardResponse = new QuerySupportIssuerResponse();
            queryBindCardResponse.setReturnCode(-99);
        }

        // Both outcomes end in showCardList; any failure shows an empty list.
        if (queryBindCardResponse.getReturnCode() == 0) {
            view.showCardList(queryBindCardResponse.getBankInfos());
        }
        else {
            view.showCardList(new ArrayList<>());
        }
    }

    /**
     * For each card, the JSON in appInfos is parsed, and its url, appId and title go to apkName,
     * issuerAppPkg and issuerAppId in that order. Cards whose JSON yields null are left as they
     * are. The elements are changed in place and the same list is returned, including when it is
     * null or empty.
     */
    public final List<BindCardInfo> parseBankCardInfo(List<BindCardInfo> bindCards) {
        LogPayChange.logWarn(TAG, "parseBankCardInfo", false);
        if (bindCards != null && !bindCards.isEmpty()) {
            for (BindCardInfo bindCardInfo : bindCards) {
                AppInfo appInfo = BindCardInfo.parseAppInfoJson(bindCardInfo.getAppInfos());
                if (null != appInfo) {
                    bindCardInfo.setApkName(appInfo.getUrl());
                    bindCardInfo.setIssuerAppPkg(appInfo.getAppId());
                    bindCardInfo.setIssuerAppId(appInfo.getTitle());
                }
            }
        }
        return bindCards;
    }

    /**
     * Skips reporting when the response or the view is null. The last argument is an empty string
     * when the return code is 0 and -1 otherwise.
     */
    public final void reportQueryBiEvent(QueryPayChangeCardResponse queryBindCardResponse) {
        if (queryBindCardResponse == null || view == null) {
            return;
        }
        PayChangeSceneInfo paychangeSceneInfo =
            PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003",
                "Wallet_paychange_003004");
        paychangeSceneInfo.setBankId(view.getBankId6());
        PayChangeBiReportUtil.updateSceneInfo(paychangeSceneInfo,
            String.valueOf(queryBindCardResponse.getReturnCode()),
            queryBindCardResponse.getResultDesc(),
            queryBindCardResponse.getErrorCode(),
                queryBindCardResponse.getReturnCode()==0?"":"-1");
    }

    /**
     * Same shape as reportQueryBiEvent with its own event id, but it passes 0 instead of an empty
     * string on success.
     */
    public final void reportDeleteBiEvent(DeletePayChangeCardResponse response) {
        if (response == null || view == null) {
            return;
        }
        PayChangeSceneInfo paychangeSceneInfo =
            PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_003",
                "Wallet_paychange_003005");
        paychangeSceneInfo.setBankId(view.getBankId6());
        PayChangeBiReportUtil.updateSceneInfo(paychangeSceneInfo,
            String.valueOf(response.getReturnCode()),
            response.getResultDesc(),
            response.getErrorCode(),
            response.getReturnCode()==0?"0":"-1");
    }
}
