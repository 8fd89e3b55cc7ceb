/*
 * Turns one coupon JSON object from the server into a Serializable ServiceCouponInfo and exposes
 * its values through getters. buildFromJson copies the flat string fields through the setters and
 * stores the extra identifiers, times and uiInfo texts directly. It then hands the same JSON to
 * parsePayChannel, which uses parsePayChannelInfo for each channel entry, and to
 * parseMarketingInfo, which fills marketingInfo and couponTag in place. buildFromJson returns null
 * when a JSONException escapes its own reads. Failures inside parsePayChannel and
 * parseMarketingInfo are logged there and only leave payChannel, marketingInfo or couponTag unset.
 * parseCustomInfo reads the customInfo string later, on each call, into an immutable CustomInfo.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//服务卡和融合卡优惠券信息
public class ServiceCouponInfo implements Serializable {
    /**
     * TAG
     */
    public static final String TAG = ServiceCouponInfo.class.getSimpleName();

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 参加活动编号
     */
    public String activityCode;

    /**
     * 活动名称
     */
    public String activityName;

    /**
     * 使用URL
     */
    public String useUrl;

    /**
     * 券所属国家
     */
    public String country;

    /**
     * 券批次id
     */
    public String couponBatchId;

    /**
     * 券内部id
     */
    public String couponId;

    /**
     * 优惠券名称
     */
    public String couponName;

    /**
     * 优惠券来源
     */
    public String couponSource;

    /**
     * 二级标题
     */
    public String couponSubTitle;

    /**
     * marketingRuleTag of coupon
     */
    public String couponTag;

    /**
     * 优惠券标题
     */
    public String couponTitle;

    /** 卡券广告信息 */
    public String marketingInfo;

    /**
     * 优惠券类型
     */
    public String couponType;

    /**
     * 优惠券金额的币制
     */
    public String currency;

    /**
     * 扩展字段
     */
    public String customInfo;

    /**
     * 有效期开始
     */
    public String effectiveTime;

    /**
     * 有效期结束
     */
    public String expireTime;

    /**
     * 抵扣金额或最大随机抵扣金额
     */
    public String faceValue;

    /**
     * 优惠券适用的最低消费金额
     */
    public String minPayment;

    /**
     * paymentType
     */
    public String payType;

    /**
     * rules
     */
    public String rules;

    /**
     * 支付渠道
     */
    public PayChannel payChannel;

    /**
     * 优惠券状态
     */
    public String status;

    /**
     * 适用发卡方列表
     */
    public String supportIssuerIds;

    /**
     * 券的出码规则
     */
    public String ruleCode;

    /**
     * Key names shared by parsePayChannel and parsePayChannelInfo; as interface members they are
     * implicitly public static final constants.
     */
    public interface IPayChannel {
        public String KEY_PAY_CHANNEL = "payChannel";
        public String KEY_TEXT = "text";
        public String KEY_PAY_CHANNELS = "payChannels";
        /**
         * Same string as KEY_PAY_CHANNEL but used one level deeper: KEY_PAY_CHANNEL names the
         * coupon's field holding the whole channel JSON, while this names the channel field inside
         * each entry of the payChannels array.
         */
        public String KEY_CHANNEL_NAME = "payChannel";
        public String KEY_WALLET_VERSION = "walletVersion";
        public String KEY_HEALTH_VERSION = "healthVersion";
        public String KEY_DEFAULT = "default";
    }

    /**
     * 解析优惠券JSON对象
     *
     * @param couponJson 优惠券JSON
     * @return ServiceCouponInfo，解析失败时返回null
     */
    public static ServiceCouponInfo buildFromJson(JSONObject couponJson) {
        // A null input yields null before any object is created, the same result as a parse
        // failure, so callers cannot tell the two apart by the return value.
        if (couponJson == null) {
            return null;
        }

        ServiceCouponInfo serviceCouponInfo = new ServiceCouponInfo();
        // Every read below shares one try, so the first JSONException thrown by a
        // JSONHelper.optString call discards everything read so far and returns null.
        try {
            serviceCouponInfo.setCouponId(JSONHelper.optString(couponJson, "couponId"));
            serviceCouponInfo.setCouponBatchId(JSONHelper.optString(couponJson,
                    "couponBatchId"));
            serviceCouponInfo.setActivityCode(JSONHelper.optString(couponJson,
                    "activityCode"));
            serviceCouponInfo.setActivityName(JSONHelper.optString(couponJson,
                    "activityName"));
            serviceCouponInfo.setCouponType(JSONHelper.optString(couponJson, "couponType"));
            serviceCouponInfo.setSupportIssuerIds(JSONHelper.optString(couponJson,
                    "supportIssuerIds"));
            serviceCouponInfo.setCouponName(JSONHelper.optString(couponJson, "couponName"));
            serviceCouponInfo.setCouponTitle(JSONHelper.optString(couponJson,
                    "couponTitle"));
            serviceCouponInfo.setCouponSubTitle(JSONHelper.optString(couponJson,
                    "couponSubTitle"));
            serviceCouponInfo.setFaceValue(JSONHelper.optString(couponJson, "faceValue"));
            serviceCouponInfo.setMinPayment(JSONHelper.optString(couponJson, "minPayment"));
            serviceCouponInfo.setStatus(JSONHelper.optString(couponJson, "status"));
            serviceCouponInfo.setEffectiveTime(JSONHelper.optString(couponJson,
                    "effectiveTime"));
            serviceCouponInfo.setExpireTime(JSONHelper.optString(couponJson, "expireTime"));
            serviceCouponInfo.setUseUrl(JSONHelper.optString(couponJson, "useUrl"));
            serviceCouponInfo.setPayType(JSONHelper.optString(couponJson, "payType"));
            serviceCouponInfo.setCountry(JSONHelper.optString(couponJson, "country"));
            serviceCouponInfo.setCurrency(JSONHelper.optString(couponJson, "currency"));
            serviceCouponInfo.setRules(JSONHelper.optString(couponJson, "rules"));
            serviceCouponInfo.setCustomInfo(JSONHelper.optString(couponJson, "customInfo"));
            serviceCouponInfo.setCouponSource(JSONHelper.optString(couponJson,
                    "couponSource"));
            serviceCouponInfo.setRuleCode(JSONHelper.optString(couponJson, "ruleCode"));
            // These five identifiers have no setters, so they are assigned straight to the private
            // fields; their getters are the only way to read them afterwards.
            serviceCouponInfo.subType = JSONHelper.optString(couponJson, "subType");
            serviceCouponInfo.cardNum = JSONHelper.optString(couponJson, "cardNum");
            serviceCouponInfo.serviceCase = JSONHelper.optString(couponJson, "serviceCase");
            serviceCouponInfo.applyCardId = JSONHelper.optString(couponJson, "applyCardId");
            serviceCouponInfo.couponAmount = JSONHelper.optString(couponJson, "couponAmount");
            // org.json's optLong gives 0 for a missing or non-numeric value and never throws, so
            // these two reads cannot send control to the catch.
            serviceCouponInfo.globalIssueTime = couponJson.optLong("globalIssueTime");
            serviceCouponInfo.globalExpireDate = couponJson.optLong("globalExpireDate");
            // uiInfo is optional: optJSONObject returns null when the key is missing or not an
            // object, leaving uiInfo null; when present, optString fills a missing "n" or "sN"
            // with "", so {"n":"Gift"} gives title "Gift" and subtitle "".
            JSONObject uiJson = couponJson.optJSONObject("uiInfo");
            if (uiJson != null) {
                serviceCouponInfo.uiInfo = new UiInfo(uiJson.optString("n"), uiJson.optString("sN"));
            }
            // parsePayChannel catches its own JSONException and returns null, so an empty or
            // malformed channel only leaves payChannel null instead of failing the whole coupon.
            serviceCouponInfo.setPayChannel(parsePayChannel(couponJson));
            // Runs last and fills marketingInfo and couponTag on the object in place; its failures
            // are logged inside it and never reach this catch.
            parseMarketingInfo(couponJson, serviceCouponInfo);
            return serviceCouponInfo;
        } catch (JSONException e) {
            // Reached only by a JSONException from a JSONHelper.optString read above; the log line
            // carries no field name or payload.
            LogC.e(TAG, "ServiceCouponInfo buildFromJson JSONException");
            return null;
        }
    }

    /**
     * parse marketingInfos
     *
     * @param couponJson JSONObject
     * @param couponInfo ServiceCouponInfo
     */
    public static void parseMarketingInfo(JSONObject couponJson,
                                          ServiceCouponInfo couponInfo) {
        // couponJson must be non-null because has is called on it first; buildFromJson only calls
        // this after its own null check. A missing "marketingInfos" key returns before touching
        // couponInfo, so its fields keep whatever they held.
        if (!couponJson.has("marketingInfos")) {
            return;
        }

        JSONObject marketInofs = null;

        try {
            // getJSONObject throws when the value is not a JSON object, for example a string or an
            // array, which skips both setters below.
            marketInofs = couponJson.getJSONObject("marketingInfos");
            // The whole object is kept as its JSON text, so callers must parse marketingInfo again
            // to read anything other than couponTag.
            couponInfo.setMarketingInfo(marketInofs.toString());
            // If this read throws, marketingInfo has already been set while couponTag stays unset.
            couponInfo.setCouponTag(JSONHelper.optString(marketInofs,
                    "couponTag"));
        } catch (JSONException e) {
            LogC.e(TAG, "ServiceCouponInfo parseMarketingInfo JSONException");
        }
    }

    /**
     * 解析支付渠道
     *
     * @param couponJson 优惠券JSON
     * @return PayChannel，无支付渠道或解析失败时返回null
     */
    public static PayChannel parsePayChannel(JSONObject couponJson) {
        try {
            // The coupon's payChannel value is taken as text and parsed into a JSON object below,
            // in the shape {"text":"...","payChannels":[{"payChannel":"A","default":true}]}.
            String payChannel = JSONHelper.optString(couponJson,
                    IPayChannel.KEY_PAY_CHANNEL);
            // A null or empty value means the coupon has no channel and yields null, the same
            // result as a parse failure.
            if (TextUtils.isEmpty(payChannel)) {
                return null;
            }

            PayChannel channel = new PayChannel();
            // Throws JSONException when the text is not a JSON object, which the catch turns into
            // a null result.
            JSONObject json = new JSONObject(payChannel);
            // text and payChannels are each optional; an object with neither still produces a
            // non-null PayChannel with both left unset.
            if (json.has(IPayChannel.KEY_TEXT)) {
                channel.setText(json.getString(IPayChannel.KEY_TEXT));
            }

            // channelInfos is set only when this key exists; then it is a non-null list, though it
            // can be empty.
            if (json.has(IPayChannel.KEY_PAY_CHANNELS)) {
                List<PayChannelInfo> payChannels = new ArrayList<PayChannelInfo>();
                // A payChannels value that is not an array throws here and makes the whole method
                // return null.
                JSONArray array = json.getJSONArray(IPayChannel.KEY_PAY_CHANNELS);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // An element that is not a JSON object throws here and discards the whole
                        // PayChannel, whereas a bad field inside an object only drops that one
                        // entry.
                        JSONObject channelJson = array.getJSONObject(i);
                        PayChannelInfo buildFromJson = null;
                        if (channelJson != null) {
                            buildFromJson = parsePayChannelInfo(channelJson);
                        }

                        // Entries that parsePayChannelInfo rejected come back null and are
                        // skipped, so the list keeps the order of the remaining entries: for three
                        // entries where the second has a non-boolean "default", it holds the first
                        // and the third.
                        if (buildFromJson != null) {
                            payChannels.add(buildFromJson);
                        }
                    }
                }
                channel.setChannelInfos(payChannels);
            }
            return channel;
        } catch (JSONException e) {
            LogC.e(TAG, "parsePayChannel buildFromJson JSONException");
            return null;
        }
    }

    /**
     * 解析单个支付渠道信息
     *
     * @param json 支付渠道JSON
     * @return PayChannelInfo，解析失败时返回null
     */
    public static PayChannelInfo parsePayChannelInfo(JSONObject json) {
        try {
            PayChannelInfo payChannel = new PayChannelInfo();

            // Each of the four keys is optional; a missing key leaves that field of the new
            // PayChannelInfo untouched.
            if (json.has(IPayChannel.KEY_CHANNEL_NAME)) {
                payChannel.setPayChannel(json.getString(IPayChannel.KEY_CHANNEL_NAME));
            }

            if (json.has(IPayChannel.KEY_WALLET_VERSION)) {
                payChannel.setWalletVersion(json.getString(IPayChannel.KEY_WALLET_VERSION));
            }

            if (json.has(IPayChannel.KEY_HEALTH_VERSION)) {
                payChannel.setHealthVersion(json.getString(IPayChannel.KEY_HEALTH_VERSION));
            }

            if (json.has(IPayChannel.KEY_DEFAULT)) {
                // getBoolean accepts a boolean or the text "true" or "false"; any other value
                // throws and drops this entire entry.
                payChannel.setDefault(json.getBoolean(IPayChannel.KEY_DEFAULT));
            }

            return payChannel;
        } catch (JSONException e) {
            // This null return is what parsePayChannel's loop filters out, so one bad entry does
            // not fail the others.
            LogC.e(TAG, "parsePayChannelInfo buildFromJson JSONException");
            return null;
        }
    }

    /**
     * 适用发卡方列表
     *
     * @return supportIssuerIds
     */
    public String getCouponSupportIssuerIds() {
        // supportIssuerIds is kept as the single string read in buildFromJson; nothing here splits
        // or checks it.
        return supportIssuerIds;
    }

    /**
     * 使用URL
     *
     * @return String
     */
    public String getUseUrl() {
        return useUrl;
    }

    /**
     * 参加活动编号
     *
     * @param activityCode String
     */
    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * 活动名称
     *
     * @param activityName String
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * 券所属国家
     *
     * @param country String
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 券批次id
     *
     * @param couponBatchId String
     */
    public void setCouponBatchId(String couponBatchId) {
        this.couponBatchId = couponBatchId;
    }

    /**
     * 券内部id
     *
     * @param couponId String
     */
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * 优惠券名称
     *
     * @param couponName String
     */
    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * 优惠券来源
     *
     * @param couponSource String
     */
    public void setCouponSource(String couponSource) {
        this.couponSource = couponSource;
    }

    /**
     * 二级标题
     *
     * @param couponSubTitle String
     */
    public void setCouponSubTitle(String couponSubTitle) {
        this.couponSubTitle = couponSubTitle;
    }

    /**
     * Set marketingRuleTag
     *
     * @param couponTag String
     */
    public void setCouponTag(String couponTag) {
        this.couponTag = couponTag;
    }

    /**
     * 优惠券标题
     *
     * @param couponTitle String
     */
    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    /**
     * 优惠券类型
     *
     * @param couponType String
     */
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * 优惠券金额的币制
     *
     * @param currency String
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * 扩展字段
     *
     * @param customInfo String
     */
    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    /**
     * 有效期开始
     *
     * @param effectiveTime String
     */
    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    /**
     * 有效期结束
     *
     * @param expireTime String
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * 抵扣金额或最大随机抵扣金额
     *
     * @param faceValue String
     */
    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    /**
     * set marketingInfo
     *
     * @param marketingInfo String
     */
    public void setMarketingInfo(String marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    /**
     * 优惠券适用的最低消费金额
     *
     * @param minPayment String
     */
    public void setMinPayment(String minPayment) {
        this.minPayment = minPayment;
    }

    /**
     * Set PayChannel
     *
     * @param payChannel PayChannel
     */
    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * paymentType
     *
     * @param payType String
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * 券的出码规则
     *
     * @param ruleCode String
     */
    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    /**
     * rules
     *
     * @param rules String
     */
    public void setRules(String rules) {
        this.rules = rules;
    }

    /**
     * 参加活动编号
     *
     * @return String
     */
    public String getActivityCode() {
        return activityCode;
    }

    /**
     * 优惠券状态
     *
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 活动名称
     *
     * @return String
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * 适用发卡方列表
     *
     * @param supportIssuerIds the supportIssuerIds to set
     */
    public void setSupportIssuerIds(String supportIssuerIds) {
        this.supportIssuerIds = supportIssuerIds;
    }

    /**
     * 券所属国家
     *
     * @return String
     */
    public String getCountry() {
        return country;
    }

    /**
     * 使用URL
     *
     * @param useUrl String
     */
    public void setUseUrl(String useUrl) {
        this.useUrl = useUrl;
    }

    /**
     * 券批次id
     *
     * @return String
     */
    public String getCouponBatchId() {
        return couponBatchId;
    }

    /**
     * 券内部id
     *
     * @return String
     */
    public String getCouponId() {
        return couponId;
    }

    /**
     * 优惠券名称
     *
     * @return String
     */
    public String getCouponName() {
        return couponName;
    }

    /**
     * 优惠券来源
     *
     * @return String
     */
    public String getCouponSource() {
        return couponSource;
    }

    /**
     * 二级标题
     *
     * @return String
     */
    public String getCouponSubTitle() {
        return couponSubTitle;
    }

    /**
     * Get marketingRuleTag of coupon
     *
     * @return String
     */
    public String getCouponTag() {
        return couponTag;
    }

    /**
     * 优惠券标题
     *
     * @return String
     */
    public String getCouponTitle() {
        return couponTitle;
    }

    /**
     * 优惠券类型
     *
     * @return String
     */
    public String getCouponType() {
        return couponType;
    }

    /**
     * 优惠券金额的币制
     *
     * @return String
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 扩展字段
     *
     * @return String
     */
    public String getCustomInfo() {
        return customInfo;
    }

    /**
     * 有效期开始
     *
     * @return String
     */
    public String getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * 有效期结束
     *
     * @return String
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * 抵扣金额或最大随机抵扣金额
     *
     * @return String
     */
    public String getFaceValue() {
        return faceValue;
    }

    /**
     * Get marketingInfo
     *
     * @return String
     */
    public String getMarketingInfo() {
        return marketingInfo;
    }

    /**
     * 优惠券适用的最低消费金额
     *
     * @return String
     */
    public String getMinPayment() {
        return minPayment;
    }

    /**
     * PayChannel
     *
     * @return PayChannel
     */
    public PayChannel getPayChannel() {
        return payChannel;
    }

    /**
     * 优惠券支付类型
     *
     * @return String
     */
    public String getPayType() {
        return payType;
    }

    /**
     * 券的出码规则
     *
     * @return String
     */
    public String getRuleCode() {
        return ruleCode;
    }

    /**
     * rules
     *
     * @return String
     */
    public String getRules() {
        return rules;
    }

    /**
     * 优惠券状态
     *
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    private String threshold;

    public String getThreshold() {
        return this.threshold;
    }
    private String description;

    public String getDescription() {
        return this.description;
    }
    private String thresholdAmount;

    public String getThresholdAmount() {
        return this.thresholdAmount;
    }
    private String subTitle;

    public String getSubTitle() {
        return this.subTitle;
    }
    private String couponPlatform;

    public String getCouponPlatform() {
        return this.couponPlatform;
    }
    private String couponCardId;

    public String getCouponCardId() {
        return this.couponCardId;
    }
    private String batchId;

    public String getBatchId() {
        return this.batchId;
    }

    /** The least payment the coupon applies to. */
    public String getMinPayAmount() {
        // Returns the same minPayment field as getMinPayment, so both always agree and both follow
        // setMinPayment.
        return minPayment;
    }

    /**
     * Set only by buildFromJson and with no setters, so an instance built any other way keeps null
     * strings, 0 times and a null uiInfo.
     */
    private String subType;
    private String cardNum;
    private String serviceCase;
    private String applyCardId;
    private String couponAmount;
    private long globalIssueTime;
    private long globalExpireDate;
    private UiInfo uiInfo;

    public String getSubType() {
        return subType;
    }

    /** The card the coupon is bound to. */
    public String getCardNum() {
        return cardNum;
    }

    public String getServiceCase() {
        return serviceCase;
    }

    public String getApplyCardId() {
        return applyCardId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    /** Issue time in milliseconds, 0 when the server sent none. */
    public long getGlobalIssueTime() {
        return globalIssueTime;
    }

    /** Expiry in milliseconds, 0 when the server sent none. */
    public long getGlobalExpireDate() {
        return globalExpireDate;
    }

    /** The coupon's display texts; null when the server sent none. */
    public UiInfo getUiInfo() {
        return uiInfo;
    }

    /** Display texts of a coupon: its title ("n") and subtitle ("sN"). */
    public static class UiInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String title;
        private final String subTitle;

        /**
         * Stores the values as given; buildFromJson passes optString results, which are never
         * null.
         */
        public UiInfo(String title, String subTitle) {
            this.title = title;
            this.subTitle = subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }
    }

    /** customInfo's JSON read into its three fields; each is "" when absent or unreadable. */
    public CustomInfo parseCustomInfo() {
        // Parses customInfo anew on every call and caches nothing, so a call after setCustomInfo
        // sees the new value.
        JSONObject json = null;
        // A null or empty customInfo skips parsing and leads straight to the all-empty result.
        if (!TextUtils.isEmpty(customInfo)) {
            try {
                json = new JSONObject(customInfo);
            } catch (JSONException e) {
                // Malformed JSON is only logged; json stays null, so the method still returns a
                // CustomInfo rather than null or an exception.
                LogC.e(TAG, "parseCustomInfo, JSONException");
            }
        }
        // optString gives "" for a missing key and the text form of other values: customInfo
        // {"feature":"x","payChannel":7} yields activityCode "", feature "x" and payChannel "7".
        return json == null ? new CustomInfo("", "", "")
                : new CustomInfo(json.optString("activityCode"), json.optString("feature"), json.optString("payChannel"));
    }

    /** The custom part of a coupon: its activity, feature and pay channel. */
    public static class CustomInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private final String activityCode;
        private final String feature;
        private final String payChannel;

        /**
         * Stores the values as given; parseCustomInfo never passes null.
         */
        public CustomInfo(String activityCode, String feature, String payChannel) {
            this.activityCode = activityCode;
            this.feature = feature;
            this.payChannel = payChannel;
        }

        public String getActivityCode() {
            return activityCode;
        }

        public String getFeature() {
            return feature;
        }

        public String getPayChannel() {
            return payChannel;
        }
    }
}
