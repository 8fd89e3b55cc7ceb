/*
 * Drives the transport amount pick-up screen. It filters the device's transport cards down to the
 * issuers a campaign lists. It claims an amount by applying for a pay order and then recharging
 * the card with that order. cardOperateLogicApi is created in onViewAttached, so the claim chain
 * (applyPickUp, applyPayOrder, onApplyPayOrderResult, doRecharge, onRechargeResult) needs the view
 * attached first. Each step of the chain reports failures through showPickUpResult using the
 * STATUS_ values.
 */
package com.huawei.wallet.transportationcard.function.transamount.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeModel;
import com.huawei.wallet.transportationcard.function.transamount.TransAmountPickUpView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransAmountPickUpPresenter extends TransportBasePresenter<TransAmountPickUpView> implements ITransAmountPickUpPresenter {
    /**
     * The methods below pass these values as literals (-1, 0, 1, 2), so any change here must be
     * made there as well.
     */
    public static final int STATUS_APPLY_FAILED = 1;
    public static final int STATUS_NETWORK_UNAVAILABLE = -1;
    public static final int STATUS_RECHARGE_FAILED = 2;
    public static final int STATUS_SUCCESS = 0;
    public static final String TAG = "TransAmountPKPresenter";
    public CardOperateLogicApi cardOperateLogicApi;

    /**
     * A named subclass lets Gson read the ArrayList<String> element type when it parses issuerIds.
     */
    public static class IssuerIdsTypeToke extends TypeToken<ArrayList<String>> {
        private IssuerIdsTypeToke() {
        }
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getView().getContext().getApplicationContext());
    }

    /**
     * issuerIds is a JSON string array, for example ["A","B"]. Empty input, an unparsable or empty
     * array, or no local cards all show an empty list. If the card database manager is
     * unavailable, the method returns without touching the view. Otherwise local cards from the TA
     * card list get their issuer background URL and are filtered by issuer id.
     */
    @Override
    public void queryEnablePickUpCardList(String issuerIds) {
        List<TrafficCardListItem> enableCardList = new ArrayList();
        if (TextUtils.isEmpty(issuerIds)) {
            LogC.e(TAG, "issuerIds is empty");
            showCardList(enableCardList);
            return;
        }
        List<String> issuerIdList;
        try {
            issuerIdList = (List) new Gson().fromJson(issuerIds, new IssuerIdsTypeToke().getType());
            if (ListUtils.isEmpty(issuerIdList)) {
                LogC.e(TAG, "issuerIdList is null , issuerIds :" + issuerIds);
                showCardList(enableCardList);
                return;
            }
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "issuerIds parse exception :" + issuerIds);
            showCardList(enableCardList);
            return;
        }
        ArrayList<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(getView().getContext()).getTaCardList();
        List<TrafficCardListItem> shareCardItems = new HomeModel().toShareCardItems(taCardList);
        if (ListUtils.isEmpty(shareCardItems)) {
            LogC.e(TAG, "no local card");
            showCardList(enableCardList);
            return;
        }
        WalletCardInfoDBManager instance = WalletCardInfoDBManager.getInstance(BaseCommonContext.a());
        if (instance == null) {
            LogC.info(TAG, "queryEnablePickUpLocalCardList, dbManager is null");
            return;
        }
        // Backgrounds are filled in before filtering, so the unfiltered list shown when
        // containsAllIssuers matches also carries them.
        for (TrafficCardListItem trafficCardListItem : shareCardItems) {
            IssuerInfoItem issuerInfo = instance.getIssuerInfo(trafficCardListItem.getIssuerId());
            if (issuerInfo != null) {
                trafficCardListItem.setBackgroundUrl(issuerInfo.getBackgroundUrl());
            }
        }
        if (containsAllIssuers(issuerIdList)) {
            showCardList(shareCardItems);
            return;
        }
        // A card is added once per matching id, so input ["X","X"] lists the X card twice. Output
        // order follows the local card list, not the input order.
        for (TrafficCardListItem trafficCardListItem2 : shareCardItems) {
            for (String issuerId : issuerIdList) {
                if (TextUtils.equals(trafficCardListItem2.getIssuerId(), issuerId)) {
                    enableCardList.add(trafficCardListItem2);
                }
            }
        }
        showCardList(enableCardList);
    }

    // An "ALL" entry makes every local card eligible
    public final boolean containsAllIssuers(List<String> list) {
        if (ListUtils.isEmpty(list)) {
            return false;
        }
        for (String issuerId : list) {
            // Upper-casing makes the match case-insensitive, so "all" and "All" qualify too.
            if (TextUtils.equals("ALL", issuerId.toUpperCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    public final void showCardList(List<TrafficCardListItem> list) {
        if (getView() == null) {
            LogC.e(TAG, "getView is null");
        } else {
            getView().showCardList(list);
        }
    }

    @Override
    public void applyPickUp(final String issuerId, final String sign) {
        if (!checkNetworkAvailable()) {
            return;
        }
        // The network check comes first, so an offline device gets -1 at once. The order
        // application only starts inside the checkNfcAutoOpen callback, and applyPayOrder takes
        // sign before issuerId.
        Router.getNFCOpenApi(getContext()).checkNfcAutoOpen(getContext(), () -> applyPayOrder(sign, issuerId));
    }

    public final boolean checkNetworkAvailable() {
        if (Util.isNetworkAvailable(getContext())) {
            return true;
        }
        LogC.info(TAG, "net work not available");
        // -1 is STATUS_NETWORK_UNAVAILABLE, sent with an empty message. This check guards both the
        // order application and the recharge.
        getView().showPickUpResult(-1, "");
        return false;
    }

    public final void applyPayOrder(String sign, final String issuerId) {
        LogC.info(TAG, "do apply pay order");
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(2, null);
        applyOrderInfo.setSign(sign);
        applyOrderInfo.setPeriod(12);
        // The callback captures issuerId because the recharge step needs it along with the
        // returned order.
        this.cardOperateLogicApi.applyPayOrder(issuerId, applyOrderInfo,
                (resultCode, trafficOrder, newResultCode, errorInfo) -> onApplyPayOrderResult(issuerId, resultCode, trafficOrder, newResultCode, errorInfo));
    }

    public final void onApplyPayOrderResult(String issuerId, int resultCode, TrafficOrder trafficOrder, int newResultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "applyPayOrderCallback, resultCode:" + resultCode + ", newResultCode:" + newResultCode);
        if (getView() == null) {
            LogC.e(TAG, "The current activity is finish");
        } else if (resultCode != 0 || trafficOrder == null) {
            getView().showPickUpResult(1, getPickUpErrorMessage(resultCode));
        } else {
            doRecharge(issuerId, trafficOrder);
        }
    }

    /**
     * Maps apply error codes to message resources. 11113010 gives the deleting-or-transferring
     * hint, 11113030 and 11113031 give the out-of-range text, 11113032 gives the time-limit text,
     * and 101101104 gives the not-again text. Any other code, or a missing context, gives an empty
     * message. For example, 11113031 fails the first test, matches the second and returns the
     * out-of-range string.
     */
    public final String getPickUpErrorMessage(int errorCode) {
        if (getContext() == null) {
            return "";
        }
        if (errorCode != 11113010) {
            if (!(errorCode == 11113030 || errorCode == 11113031)) {
                if (errorCode == 11113032) {
                    return getContext().getString(R.string.transportation_pick_up_fail_exceed_time_limit);
                }
                if (errorCode != 101101104) {
                    return "";
                }
                return getContext().getString(R.string.transportation_not_support_pick_up_again);
            }
            return getContext().getString(R.string.transportation_pick_up_fail_out_of_range);
        }
        return getContext().getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
    }

    public final void doRecharge(final String issuerId, TrafficOrder trafficOrder) {
        // The network is checked again before recharging. If it is gone, the view gets -1 and the
        // order obtained above is not used.
        if (!checkNetworkAvailable()) {
            return;
        }
        LogC.info(TAG, "do recharge");
        this.cardOperateLogicApi.rechargeTrafficCard(issuerId, trafficOrder, "0", false,
                (resultCode, extraCode, resultMessage, errorInfo) -> onRechargeResult(resultCode, extraCode, resultMessage, errorInfo));
    }

    public final void onRechargeResult(int resultCode, int extraCode, String resultMessage, ErrorInfo errorInfo) {
        LogC.info(TAG, "rechargeCallback, resultCode:" + resultCode);
        if (getView() == null) {
            LogC.e(TAG, "The current activity is finish");
        } else if (resultCode == 0) {
            getView().showPickUpResult(0, "");
        } else {
            getView().showPickUpResult(2, "");
        }
    }
}
