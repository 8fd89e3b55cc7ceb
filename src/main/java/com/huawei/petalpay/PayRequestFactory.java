/*
 * Assembles the request objects the cashier sends: a trade order built from the per-scene
 * parameters cached under a scene type, and a bind-card request with its reporting data. Both
 * static builders key every lookup on sceneType, so the cached parameters for that scene must
 * already be stored before either is called. The order builder picks a combined or a single
 * merchant order by scene, then fills amount, promotion, terminal, merchant promo and withhold
 * fields. Where the cached parameters are missing, it logs an error and leaves the field null or
 * empty instead of failing.
 */
package com.huawei.petalpay;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.pay.controller.TradeOrderInfo;
import com.huawei.petalpay.checkout.request.createorder.req.MercOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.InnerWithholdInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Params: order and bindCard param build.
 */
public final class PayRequestFactory {
    /**
     * Builds the order for the chosen payment type. The returned object is never null, but fields
     * drawn from missing cached parameters stay null or empty, so callers still need to check
     * them.
     */
    @NonNull
    public static TradeOrderInfo buildTradeOrderInfo(String sceneType, @NonNull PaymentType selectedPaymentType, String token) {
        TradeOrderInfo tradeOrderInfo = new TradeOrderInfo();

        // Combined-pay scenes carry the combined merchant order with type COMBINED_ORDER. Every
        // other scene carries the single merchant order with TRANSACTION, so only one of the two
        // order fields is set.
        if (ContractNavigator.isCombinedPayScene(sceneType)) {
            tradeOrderInfo.setCombinedMercOrder(InnerParamsUtil.getCombinedTransactionOrder(sceneType));
            tradeOrderInfo.setOrderType("COMBINED_ORDER");
        } else {
            InnerParams orderParams = CacheStore.getPetalInnerParams(sceneType);
            MercOrder mercOrder;
            // With no cached parameters for this scene, the error is logged and the merchant order
            // stays null rather than an exception being thrown.
            if (orderParams == null) {
                LogUtil3.logError("InnerParamsUtil", "getMercOrder but innerParams is null", false);
                mercOrder = null;
            } else {
                mercOrder = orderParams.mercOrder;
            }
            tradeOrderInfo.setMercOrder(mercOrder);
            tradeOrderInfo.setOrderType("TRANSACTION");
        }
        tradeOrderInfo.setMercShortName(InnerParamsUtil.getMercShortName(sceneType));
        tradeOrderInfo.setOrderAmount(InnerParamsUtil.getTotalAmount(sceneType));

        // Only the one promotion chosen for display with this payment type is sent, wrapped as a
        // one-element list.
        RecMktInfo bestRecMktInfo = PromotionManager.getShowMktInfo(sceneType, selectedPaymentType);
        ArrayList<RecMktInfo> recMktInfoS = new ArrayList<>();
        recMktInfoS.add(bestRecMktInfo);
        tradeOrderInfo.setRecMktInfo(recMktInfoS);
        tradeOrderInfo.setCouponInfo(selectedPaymentType.getCouponInfo());
        tradeOrderInfo.setPromotionInfo(selectedPaymentType.getPromotionInfo());
        tradeOrderInfo.setTerminal(DeviceInfoManager2.Holder.instance.getTerminalJson(ContextHolder2.Holder.INSTANCE.context, sceneType));

        InnerParams promoParams = CacheStore.getPetalInnerParams(sceneType);
        String mercPromoInfo;
        // Missing parameters, a missing transaction order or a missing append rule all yield an
        // empty promo string. For example, a scene with an order but no append rule sends "".
        if (promoParams == null) {
            LogUtil3.logError("InnerParamsUtil", "getMercPromoInfo but innerParams is null", false);
            mercPromoInfo = "";
        } else {
            // The promo info rides on the transaction order's merchant append rule.
            mercPromoInfo = promoParams.transactionOrder == null
                    || promoParams.transactionOrder.getMercAppendRule() == null
                    ? "" : promoParams.transactionOrder.getMercAppendRule().getMercPromoInfo();
        }
        tradeOrderInfo.setMercPromoInfo(mercPromoInfo);
        tradeOrderInfo.setClientType("APP_CASHIER");
        tradeOrderInfo.setTransType(ContractNavigator.getTransTypeBySceneType(sceneType));
        // Non-withhold scenes send an empty service type rather than leaving it unset.
        tradeOrderInfo.setServiceType(ContractNavigator.isWithholdOrderScene(sceneType) ? "SIGN_WITHHOLD" : "");
        tradeOrderInfo.setCheckoutLevelN(CommonUtil2.obtainCheckoutLevel());
        tradeOrderInfo.setAppendInfo(token);

        InnerParams withholdParams = CacheStore.getPetalInnerParams(sceneType);
        // Stays null when the scene has no cached parameters, and is then set on the order as
        // null.
        InnerWithholdInfo innerWithholdInfo = null;
        if (withholdParams == null) {
            LogUtil3.logError("InnerParamsUtil", "getInnerWithholdInfo but innerParams is null", false);
        } else {
            innerWithholdInfo = withholdParams.innerWithholdInfo;
        }
        tradeOrderInfo.setInnerWithholdInfo(innerWithholdInfo);
        return tradeOrderInfo;
    }

    /**
     * Builds the bind-card request. The two flags choose the reported page and whether binding
     * without a password is allowed; every other value is derived from sceneType.
     */
    @NonNull
    public static BindCardParam buildBindCardParam(String sceneType, boolean isFromThirdPage, boolean isJustFastCard) {
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.setScene(1);
        bindCardParam.setTransType(ContractNavigator.getTransTypeBySceneType(sceneType));

        BindCardReportInfo bindCardReportInfo = new BindCardReportInfo();
        bindCardReportInfo.setTransactionId(InnerParamsUtil.getTransactionId(sceneType));
        bindCardReportInfo.setChannel(ContractNavigator.getChannelBySceneType(sceneType));
        bindCardReportInfo.setEntranceType("cashier");
        // IAP orders report source IAP_CASHIER; all others report APP_CASHIER.
        String source = InnerParamsUtil.getIsFromIap(sceneType) ? "IAP_CASHIER" : "APP_CASHIER";
        bindCardReportInfo.setSource(source);
        // A LinkedHashMap keeps the cached report parameters in the order they were added.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        ReportUtil2.putCacheParams(params, sceneType);
        bindCardReportInfo.setExtraData(params);
        // A call from a third page reports APP_CASHIER_202; otherwise it reports APP_CASHIER_201.
        String where = isFromThirdPage ? "APP_CASHIER_202" : "APP_CASHIER_201";
        bindCardReportInfo.setChannelPageWhere(where);
        bindCardParam.setAllowBindRegisterWithoutPwd(isJustFastCard);
        bindCardParam.setReportInfo(bindCardReportInfo);
        return bindCardParam;
    }
}
