/*
 * Collects merchant, app and channel identifiers from a card-binding parameter object through the
 * static factory buildRiskControlInfo, which is the only code that fills them here. Channel data
 * comes from the report info, and merchant data comes from the trade order. A single merchant
 * order wins over a combined one. Any field whose source object is missing stays null.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.bindcard.BindCardReportInfo;
import com.huawei.petalpay.userapi.api.mkt.CombinedTransactionOrder;
import com.huawei.petalpay.userapi.api.mkt.MercOrder;
import com.huawei.petalpay.userapi.api.mkt.TradeOrderInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class RiskExtInfo {
    private String mercNo;
    private String collectionMercNo;
    private String subMercNo;
    private String appId;
    private String subAppId;
    private String channel;
    private String channelPage;

    /**
     * Every path returns a new instance, so callers never get null. A null parameter yields an
     * instance with all seven fields null.
     */
    public static RiskExtInfo buildRiskControlInfo(BindCardParam bindCardParam) {
        RiskExtInfo riskExtInfo = new RiskExtInfo();
        if (bindCardParam == null) {
            return riskExtInfo;
        }
        BindCardReportInfo bindCardReportInfo = bindCardParam.getReportInfo();
        // Missing report info leaves channel and channelPage null, but the trade order below is
        // still read.
        if (bindCardReportInfo != null) {
            riskExtInfo.setChannel(bindCardReportInfo.getChannel());
            riskExtInfo.setChannelPage(bindCardReportInfo.getChannelPage());
        }
        TradeOrderInfo tradeOrderInfo = bindCardParam.getTradeOrderInfo();
        if (tradeOrderInfo != null) {
            // If both a merchant order and a combined order are present, only the merchant order
            // is read. The combined branch runs only when getMercOrder() returns null.
            if (tradeOrderInfo.getMercOrder() != null) {
                MercOrder mercOrder = tradeOrderInfo.getMercOrder();
                riskExtInfo.setMercNo(mercOrder.getMercNo());
                riskExtInfo.setSubMercNo(mercOrder.getSubMercNo());
                riskExtInfo.setCollectionMercNo(mercOrder.getCollectionMercNo());
                riskExtInfo.setAppId(mercOrder.getAppId());
                riskExtInfo.setSubAppId(mercOrder.getSubAppId());
            } else if (tradeOrderInfo.getCombinedMercOrder() != null) {
                CombinedTransactionOrder combinedTransactionOrder = tradeOrderInfo.getCombinedMercOrder();
                // A combined order supplies just a merchant number and an app id, mapped onto
                // mercNo and appId. subMercNo, collectionMercNo and subAppId stay null in this
                // case.
                riskExtInfo.setMercNo(combinedTransactionOrder.getCombinedMercNo());
                riskExtInfo.setAppId(combinedTransactionOrder.getCombinedAppId());
            }
        }
        return riskExtInfo;
    }

    public String getMercNo() {
        return mercNo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public String getCollectionMercNo() {
        return collectionMercNo;
    }

    public void setCollectionMercNo(String collectionMercNo) {
        this.collectionMercNo = collectionMercNo;
    }

    public String getSubMercNo() {
        return subMercNo;
    }

    public void setSubMercNo(String subMercNo) {
        this.subMercNo = subMercNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }
}
