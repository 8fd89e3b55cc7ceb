/*
 * Request object for a bank promotion query. It extends UserBaseRequest and adds the bank entries,
 * order details and context strings that a caller fills in through setters before sending. The
 * class holds no logic: each getter returns exactly what the matching setter last stored, and any
 * field never set stays null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.userapi.api.mkt.CombinedTransactionOrder;
import com.huawei.petalpay.userapi.api.mkt.InnerWithholdInfo;
import com.huawei.petalpay.userapi.api.mkt.MercOrder;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionQueryInfo;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * bank Promotion Query Request
 */
@KeepNotProguard
public class BankPromotionQueryRequest extends UserBaseRequest {

    /**
     * Bank entries to query. The setter keeps the caller's list object itself, not a copy, so
     * later changes to that list also change this request.
     */
    private List<BankPromotionQueryInfo> bankInfos;

    private String checkoutLevelN;

    private String clientType;

    private InnerWithholdInfo innerWithholdInfo;

    /**
     * Single merchant order. This class does not check it against combinedMercOrder, so a caller
     * may set either, both or neither.
     */
    private MercOrder mercOrder;

    /**
     * Combined transaction order, held alongside mercOrder. No rule in this class links the two
     * fields.
     */
    private CombinedTransactionOrder combinedMercOrder;

    /**
     * Merchant promotion information kept as a plain string. Nothing here parses or validates it.
     */
    private String mercPromoInfo;

    private String transType;

    private String terminal;

    private String appendInfo;

    private String serviceType;

    private String orderType;

    /**
     * Scene information string; like every other field here it stays null until its setter is
     * called.
     */
    private String sceneInfo;

    /**
     * Returns the same list instance passed to setBankInfos, or null if none was set.
     */
    public List<BankPromotionQueryInfo> getBankInfos() {
        return this.bankInfos;
    }

    /**
     * Stores the reference as given, so passing null clears the field and passing an empty list
     * keeps it empty.
     */
    public void setBankInfos(final List<BankPromotionQueryInfo> bankInfos) {
        this.bankInfos = bankInfos;
    }

    public String getCheckoutLevelN() {
        return this.checkoutLevelN;
    }

    public void setCheckoutLevelN(final String checkoutLevelN) {
        this.checkoutLevelN = checkoutLevelN;
    }

    public String getClientType() {
        return this.clientType;
    }

    public void setClientType(final String clientType) {
        this.clientType = clientType;
    }

    public InnerWithholdInfo getInnerWithholdInfo() {
        return this.innerWithholdInfo;
    }

    public void setInnerWithholdInfo(final InnerWithholdInfo innerWithholdInfo) {
        this.innerWithholdInfo = innerWithholdInfo;
    }

    public MercOrder getMercOrder() {
        return this.mercOrder;
    }

    public void setMercOrder(final MercOrder mercOrder) {
        this.mercOrder = mercOrder;
    }

    public CombinedTransactionOrder getCombinedMercOrder() {
        return combinedMercOrder;
    }

    public void setCombinedMercOrder(CombinedTransactionOrder combinedMercOrder) {
        this.combinedMercOrder = combinedMercOrder;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    public String getTransType() {
        return this.transType;
    }

    public void setTransType(final String transType) {
        this.transType = transType;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(final String terminal) {
        this.terminal = terminal;
    }

    public String getAppendInfo() {
        return this.appendInfo;
    }

    public void setAppendInfo(final String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(final String orderType) {
        this.orderType = orderType;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(final String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(String sceneInfo) {
        this.sceneInfo = sceneInfo;
    }
}
