/*
 * Gathers the fields of one bind-card analytics event through setters and flattens them into an
 * ordered string map for the ReportData interface. toReportMap writes the core fields in a fixed
 * order and then merges extraData over them. getChannelPage either returns an explicit channelPage
 * or builds one from the where and how codes, filling defaults for missing parts. Calling
 * getChannelPage, toReportMap or toString can write those defaults back into the fields. After
 * that, getChannelPageWhere and getChannelPageHow return the defaults instead of an empty value.
 */
package com.huawei.petalpay.userapi.api.bindcard;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.ReportData;
import com.huawei.petalpay.userapi.impl.common.util.MapUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.LinkedHashMap;

public class BindCardReportInfo implements ReportData {

    private static final String TAG = "BindCardReportInfo";

    private String transactionId;//交易ID

    private String entranceType;//入口类型

    private String channel;//渠道

    private String channelPageWhere;//渠道位置编码

    private String channelPageHow;//渠道方式编码

    private String channelPage;//渠道位置方式,优先使用如果有，拼接通用

    private String bankName;//借记卡/信用卡归属银行机构名称

    private String bankCode;//借记卡/信用卡归属银行机构代码

    private String cardType;//卡类型

    /**
     * source is kept only for its getter; neither toReportMap nor toString writes it out.
     */
    private String source;

    private String channelCode;

    /**
     * Merged last into the report map. A key equal to a core key such as "channel" replaces that
     * core value. A null map adds nothing.
     */
    private LinkedHashMap<String, String> extraData;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /**
     * A non-empty channelPage wins. Otherwise the where and how codes are joined with an
     * underscore; for example, where "X" and an empty how give "X_01". Each missing part is logged
     * once and then stored in its field, so later calls neither log again nor change the result.
     * The returned value is never empty.
     */
    public String getChannelPage() {
        if (!TextUtils.isEmpty(channelPage)) {
            return channelPage;
        }
        if (TextUtils.isEmpty(channelPageWhere)) {
            LogPetalPay.error(TAG, "can not find channelPageWhere");
            channelPageWhere = "APP_201";
        }
        if (TextUtils.isEmpty(channelPageHow)) {
            LogPetalPay.error(TAG, "can not find channelPageHow");
            channelPageHow = "01";
        }
        return channelPageWhere + "_" + channelPageHow;
    }

    public String getChannelPageHow() {
        return channelPageHow;
    }

    public String getChannelPageWhere() {
        return channelPageWhere;
    }

    public String getEntranceType() {
        return entranceType;
    }

    public LinkedHashMap<String, String> getExtraData() {
        return extraData;
    }

    public String getSource() {
        return source;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelPage(String channelPage) {
        this.channelPage = channelPage;
    }

    public void setChannelPageHow(String channelPageHow) {
        this.channelPageHow = channelPageHow;
    }

    public void setChannelPageWhere(String channelPageWhere) {
        this.channelPageWhere = channelPageWhere;
    }

    public void setEntranceType(String entranceType) {
        this.entranceType = entranceType;
    }

    public void setExtraData(LinkedHashMap<String, String> extraData) {
        this.extraData = extraData;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public LinkedHashMap<String, String> toReportMap() {
        // LinkedHashMap keeps insertion order, so the report lists keys in the order they are
        // written below.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        MapUtil.putOptional(data, "transactionId", transactionId);
        MapUtil.putOptional(data, "entranceType", entranceType);
        MapUtil.putOptional(data, "channel", channel);
        MapUtil.putOptional(data, "channelCode", channelCode);
        // Uses the derived value instead of the raw field, so channelPage gets a value even when
        // only the where/how codes were set, or none at all.
        MapUtil.putOptional(data, "channelPage", getChannelPage());
        MapUtil.putOptional(data, "bankName", bankName);
        MapUtil.putOptional(data, "bankCode", bankCode);
        MapUtil.putOptional(data, "cardType", cardType);

        // putAll runs after the core fields, so extra entries override core keys with the same
        // name. Because a LinkedHashMap keeps a key's first position on reinsertion, an overridden
        // key stays in its original slot.
        if (extraData != null) {
            data.putAll(extraData);
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        // transactionId appears only as an emptiness flag, never as its value. Bank name, bank
        // code, card type, source and extraData are left out. Because getChannelPage is called
        // here, just logging the object can fill in default where/how values.
        builder.append("transactionId").append(" is empty:").append(TextUtils.isEmpty(this.transactionId))
                .append(", ").append("entranceType").append(":").append(this.entranceType)
                .append(", ").append("channel").append(":").append(this.channel)
                .append(", ").append("channelPageWhere").append(":").append(this.channelPageWhere)
                .append(", ").append("channelPageHow").append(":").append(this.channelPageHow)
                .append(", ").append("channelPage").append(":").append(this.getChannelPage())
                .append(", ").append("channelCode").append(":").append(this.channelCode);
        builder.append("}");
        return builder.toString();
    }
}
