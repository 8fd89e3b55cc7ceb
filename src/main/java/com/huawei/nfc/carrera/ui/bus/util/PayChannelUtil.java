/*
 * Maps pay-type keys to numeric ids and display names, and picks pay channels, promotions and
 * activity channels for transport-card payment screens. The two static maps built at class load
 * are the shared lookup tables: getPayTypeId, getPayTypeName and findPayTypeInfo read them, and
 * getPayTypeDisplayName turns a key into the text that getAgreementPayNames joins. Activity items
 * carry a payChannel attribute as text; getActivityPayChannels and getActivityChannelInfos parse
 * it and filter by issuer. findPayChannel then picks a channel by status and threshold, and
 * getChannelNameForPayType reads the picked channel's name. Most methods after the nested types
 * forward to these under other names.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.PayChannel;
import com.huawei.nfc.carrera.server.card.model.PayChannelInfo;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayChannelUtil {
    public static final String TAG = "PayChannelUtil";
    public static final String SEPARATOR = "、";
    /**
     * payTypeIds is the same writable HashMap that PAY_TYPE_IDS wraps as a read-only view, so a
     * put through payTypeIds also shows through PAY_TYPE_IDS; the same holds for payTypeNames and
     * PAY_TYPE_NAMES.
     */
    public static Map<String, Integer> payTypeIds;
    public static final Map<String, Integer> PAY_TYPE_IDS;
    public static Map<Integer, String> payTypeNames;
    public static final Map<Integer, String> PAY_TYPE_NAMES;

    static {
        // Key-to-id table. Ids 16 and 17 exist only in the id-to-key table below, so getPayTypeId
        // never returns them and the reverse lookup in getPayChannelCouponCompareSelected never
        // reaches them.
        Map<String, Integer> ids = new HashMap<String, Integer>() {
            {
                put("wechat", 2);
                put("huaweipayonline", 3);
                put("alipay", 5);
                put("coinpay", 6);
                put("jdpay", 7);
                put("linepay", 8);
                put("rtaPay", 9);
                put("rtaWallet", 10);
                put("quickpassonline", 13);
                put("hwpay", 18);
                put("xl_huaweipayonline", 19);
            }
        };
        payTypeIds = ids;
        PAY_TYPE_IDS = Collections.unmodifiableMap(ids);
        // Id-to-key table: every entry of the key table reversed, plus 16 and 17.
        Map<Integer, String> names = new HashMap<Integer, String>() {
            {
                put(2, "wechat");
                put(3, "huaweipayonline");
                put(5, "alipay");
                put(6, "coinpay");
                put(7, "jdpay");
                put(8, "linepay");
                put(9, "rtaPay");
                put(10, "rtaWallet");
                put(13, "quickpassonline");
                put(16, "inneraccount");
                put(17, "debit");
                put(18, "hwpay");
                put(19, "xl_huaweipayonline");
            }
        };
        payTypeNames = names;
        PAY_TYPE_NAMES = Collections.unmodifiableMap(names);
    }

    /**
     * An unknown or null key gives -1, the sentinel that getChannelNameForPayType and
     * getPromotionId check before comparing ids.
     */
    public static int getPayTypeId(String payType) {
        Integer id = PAY_TYPE_IDS.get(payType);
        if (id == null) {
            return -1;
        }
        return id.intValue();
    }

    // A channel without any channel infos accepts every pay type.
    public static boolean isChannelSupported(PayChannel payChannel, String name) {
        if (payChannel == null) {
            return false;
        }
        List<PayChannelInfo> channelInfos = payChannel.getChannelInfos();
        if (ListUtils.isEmpty(channelInfos)) {
            return true;
        }
        for (PayChannelInfo channelInfo : channelInfos) {
            if (TextUtils.equals(channelInfo.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same name scan as isChannelSupported, except that a channel with a null or empty info list
     * counts as not containing the name, where isChannelSupported accepts it.
     */
    public static boolean containsChannel(PayChannel payChannel, String name) {
        if (payChannel == null) {
            return false;
        }
        List<PayChannelInfo> channelInfos = payChannel.getChannelInfos();
        if (ListUtils.isEmpty(channelInfos)) {
            return false;
        }
        for (PayChannelInfo channelInfo : channelInfos) {
            if (TextUtils.equals(channelInfo.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    // Shows the install dialog and returns true when the app is missing.
    public static boolean promptInstallIfMissing(Context context, String packageName, int type) {
        if (PackageUtil.isAppInstalled(context, packageName)) {
            return false;
        }
        BusCardCommonUtil.showInstallDialog(context, type, packageName);
        return true;
    }

    // Converts an amount string into cents.
    public static int toCents(String amount) {
        if (StringUtil.isEmpty(amount, true)) {
            return 0;
        }
        // Rounding instead of truncating keeps binary fractions exact: 0.29 * 100 is
        // 28.999999999999996 as a double, which a plain int cast would turn into 28, while
        // Math.round gives 29. Text that does not parse falls back to the 0.0 default, giving 0.
        return (int) Math.round(TransportNumberUtil.parseDouble(amount, 0.0d) * 100.0d);
    }

    /**
     * Returns true when there is nothing to check: an empty pay-type list, no coupon, or
     * checkChannel false. It also returns true when the coupon has no channel or an empty channel
     * info list. Otherwise the coupon is usable only if some listed pay type equals one of the
     * coupon channel's info names.
     */
    public static boolean isCouponUsable(List<PayTypeInfo> list, boolean checkChannel, ServiceCouponInfo serviceCouponInfo) {
        if (ListUtils.isEmpty(list) || serviceCouponInfo == null || !checkChannel) {
            return true;
        }
        // A coupon carrying any rule code is rejected here, before its channel is examined.
        if (!TextUtils.isEmpty(serviceCouponInfo.getRuleCode())) {
            return false;
        }
        PayChannel payChannel = serviceCouponInfo.getPayChannel();
        if (payChannel == null) {
            return true;
        }
        List<PayChannelInfo> channelInfos = payChannel.getChannelInfos();
        if (ListUtils.isEmpty(channelInfos)) {
            return true;
        }
        for (PayTypeInfo payType : list) {
            for (PayChannelInfo channelInfo : channelInfos) {
                // A match on the hwpay key, compared ignoring case, never makes the coupon usable,
                // even when the channel lists it.
                if (TextUtils.equals(payType.getPayType(), channelInfo.getName()) && !"hwpay".equalsIgnoreCase(payType.getPayType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the swipe-recharge app ids in their own order and adds a fresh PayTypeInfo for each
     * listed pay type with the same name. The result follows the app id order, and a pay type
     * listed twice is added twice. When there are no app ids the result is empty and list is not
     * read.
     */
    public static List<PayTypeInfo> getSwipeRechargePayTypes(List<PayTypeInfo> list, Context context, String issuerId) {
        List<PayTypeInfo> result = new ArrayList<>();
        List<String> swipeRechargeAppIds = SwipeRechargeUtil.getSwipeRechargeAppIds(context, issuerId);
        if (!ListUtils.isEmpty(swipeRechargeAppIds)) {
            for (String appId : swipeRechargeAppIds) {
                for (PayTypeInfo payType : list) {
                    if (appId.equals(payType.getPayType())) {
                        result.add(new PayTypeInfo(appId));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Passing -1 turns off the threshold check, so only channel status decides.
     */
    public static PayChannel findPayChannel(List<PayChannel> list, boolean isAuto) {
        return findPayChannel(list, isAuto, -1);
    }

    /**
     * Returns the picked channel's name only when that channel is selected and one of its info
     * names maps to payTypeId; otherwise it returns "". For channels built by
     * getActivityPayChannels, that name is the activity code and selection comes from
     * needParticipate.
     */
    public static String getChannelNameForPayType(List<PayChannel> list, boolean isAuto, int payTypeId) {
        PayChannel payChannel = findPayChannel(list, isAuto);
        if (payChannel != null && payChannel.isSelected()) {
            for (PayChannelInfo channelInfo : payChannel.getChannelInfos()) {
                int id = getPayTypeId(channelInfo.getName());
                if (id != -1 && id == payTypeId) {
                    return payChannel.getChannelName();
                }
            }
        }
        return "";
    }

    /**
     * Every matching item overwrites result, so the channel infos of the last matching item in
     * list order are returned. An empty list is returned for a blank issuer, no items or no match.
     */
    public static List<PayChannelInfo> getActivityChannelInfos(List<ActivitiesItem> list, String issuerId) {
        List<PayChannelInfo> result = new ArrayList<>();
        if (StringUtil.isEmpty(issuerId, true)) {
            return result;
        }
        if (list == null || ListUtils.isEmpty(list)) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, String> splitIssuerIds;
            ActivitiesItem activitiesItem = list.get(i);
            Map<String, String> activityAttr = activitiesItem.getActivityAttr();
            if (activityAttr != null && activityAttr.get("payChannel") != null) {
                PayChannel parsePayChannel = ActivitiesItem.parsePayChannel(activityAttr.get("payChannel"));
                if (parsePayChannel != null && parsePayChannel.getChannelInfos() != null) {
                    String issuerIds = activityAttr.get("issuerId");
                    splitIssuerIds = LabelJsonUtil.splitIssuerIds(issuerIds);
                    // An item matches only if its issuerId attribute is non-empty, the split ids
                    // contain the given issuer or "ALL", and the item type is 1.
                    if (!(TextUtils.isEmpty(issuerIds) || (!splitIssuerIds.containsKey(issuerId) && !splitIssuerIds.containsKey("ALL")) || activitiesItem.getType() != 1)) {
                        result = parsePayChannel.getChannelInfos();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sizes 1 to 5 use fixed string resources with that many placeholders. A larger list goes to
     * the separator join, and an empty list also lands there and comes back as "".
     */
    public static String getAgreementPayNames(List<PayChannelInfo> list, Context context) {
        int size = list.size();
        if (size == 1) {
            return getPayTypeDisplayName(list.get(0).getName());
        }
        if (size == 2) {
            return context.getString(R.string.transportation_ride_code_agreement_two, getPayTypeDisplayName(list.get(0).getName()), getPayTypeDisplayName(list.get(1).getName()));
        } else if (size == 3) {
            return context.getString(R.string.transportation_ride_code_agreement_three, getPayTypeDisplayName(list.get(0).getName()), getPayTypeDisplayName(list.get(1).getName()), getPayTypeDisplayName(list.get(2).getName()));
        } else if (size == 4) {
            return context.getString(R.string.transportation_ride_code_agreement_four, getPayTypeDisplayName(list.get(0).getName()), getPayTypeDisplayName(list.get(1).getName()), getPayTypeDisplayName(list.get(2).getName()), getPayTypeDisplayName(list.get(3).getName()));
        } else {
            return joinPayNames(size, list, context);
        }
    }

    /**
     * Trace for six names a to f: each name before the second-to-last is followed by SEPARATOR,
     * the second-to-last (i + 2 == size) by the localized "and" text, and the last by nothing,
     * giving a、b、c、d、e, then the and-text, then f.
     */
    public static String joinPayNames(int size, List<PayChannelInfo> list, Context context) {
        if (size == 5) {
            return context.getString(R.string.transportation_ride_code_agreement_five, getPayTypeDisplayName(list.get(0).getName()), getPayTypeDisplayName(list.get(1).getName()), getPayTypeDisplayName(list.get(2).getName()), getPayTypeDisplayName(list.get(3).getName()), getPayTypeDisplayName(list.get(4).getName()));
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < size) {
            stringBuilder.append(getPayTypeDisplayName(list.get(i).getName()));
            // Separators between names, "and" before the last one
            if (i + 2 < size) {
                stringBuilder.append(SEPARATOR);
            }
            if (i + 2 == size) {
                stringBuilder.append(context.getString(com.huawei.nfc.R.string.nfc_and_text));
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * A blank key or an unknown key (linepay, for example, has no case) gives "". Two switches are
     * used: the first maps the key to a case index, and the second maps that index to a name.
     */
    public static String getPayTypeDisplayName(String payType) {
        String name = "";
        if (StringUtil.isEmpty(payType, true)) {
            return name;
        }
        int i;
        switch (payType) {
            case "huaweipayonline":
                i = 0;
                break;
            case "alipay":
                i = 1;
                break;
            case "rtaWallet":
                i = 2;
                break;
            case "rtaPay":
                i = 3;
                break;
            case "wechat":
                i = 4;
                break;
            case "hwpay":
                i = 5;
                break;
            case "jdpay":
                i = 6;
                break;
            case "quickpassonline":
                i = 7;
                break;
            case "coinpay":
                i = 8;
                break;
            case "xl_huaweipayonline":
                i = 9;
                break;
            default:
                i = -1;
                break;
        }
        // Some cases return fixed literals; the others are localized through string resources read
        // from the BaseCommonContext singleton.
        switch (i) {
            case 0:
                name = "Huawei Pay";
                break;
            case 1:
                name = BaseCommonContext.getInstance().getString(R.string.huaweipay_alipay);
                break;
            case 2:
                name = "e-purse";
                break;
            case 3:
                name = "DubaiPay";
                break;
            case 4:
                name = BaseCommonContext.getInstance().getString(R.string.huaweipay_wechat_pay);
                break;
            case 5:
                name = "华为支付";
                break;
            case 6:
                name = BaseCommonContext.getInstance().getString(R.string.transportation_jd_pay);
                break;
            case 7:
                name = BaseCommonContext.getInstance().getString(R.string.transportation_quickpass_name);
                break;
            case 8:
                name = BaseCommonContext.getInstance().getString(R.string.transportation_paytype_balance);
                break;
            case 9:
                name = "Huawei Pay";
                break;
            default:
                break;
        }
        return name;
    }

    // Returns the first channel within the amount limit (in cents, -1 for none) whose status fits.
    public static PayChannel findPayChannel(List<PayChannel> list, boolean isAuto, int maxAmount) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        for (int index = 0; index < list.size(); index++) {
            PayChannel payChannel = list.get(index);
            int amount;
            // A channel passes the amount test when there is no limit (-1), when its threshold
            // converts to 0 cents (blank or unparseable text included), or when its threshold is
            // within the limit. Example: with a limit of 500, a threshold of "6.00" is 600 and is
            // skipped, while "" is 0 and passes. Its status must be "auto" for auto mode or
            // "common" otherwise; "all" or an empty status fits both modes.
            if ((maxAmount == -1 || (amount = toCents(payChannel.getThresholdAmount())) == 0 || amount <= maxAmount)
                    && ((isAuto ? "auto".equals(payChannel.getChannelStatus())
                    : "common".equals(payChannel.getChannelStatus()))
                    || "all".equals(payChannel.getChannelStatus())
                    || TextUtils.isEmpty(payChannel.getChannelStatus()))) {
                return payChannel;
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, for a blank issuer or an empty item list. Otherwise it
     * returns the issuer's type-1 activity channels, sorted by PayChannel's own ordering.
     */
    public static List<PayChannel> getActivityPayChannels(List<ActivitiesItem> list, String issuerId) {
        if (StringUtil.isEmpty(issuerId, true) || ListUtils.isEmpty(list)) {
            return null;
        }
        List<PayChannel> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String attrValue;
            HashMap<String, String> splitIssuerIds;
            ActivitiesItem activitiesItem = list.get(i);
            Map<String, String> activityAttr = activitiesItem.getActivityAttr();
            if (activityAttr != null && activityAttr.get("payChannel") != null) {
                PayChannel parsePayChannel = ActivitiesItem.parsePayChannel(activityAttr.get("payChannel"));
                if (parsePayChannel != null && parsePayChannel.getChannelInfos() != null) {
                    // The parsed channel's fields are reused to carry activity attributes: the
                    // name holds the activity code, the icon holds the preferred channel, the
                    // description holds the activity amount, the pay type holds the activity
                    // threshold amount, and the tag holds the change-channel toast.
                    parsePayChannel.setSelected("true".equals(activityAttr.get("needParticipate")));
                    parsePayChannel.setChannelName(activitiesItem.getActivityCode());
                    attrValue = activityAttr.get("activityPriorityForPositiveOrder");
                    if (!StringUtil.isEmpty(attrValue, true)) {
                        // A priority that does not parse falls back to Integer.MAX_VALUE, the
                        // largest int.
                        parsePayChannel.setSortOrder(TransportNumberUtil.parseInt(attrValue, Integer.MAX_VALUE));
                    }
                    parsePayChannel.setChannelIcon(activityAttr.get("preferredPayChannel"));
                    parsePayChannel.setChannelDesc(activityAttr.get("activityAmount"));
                    parsePayChannel.setPayType(activityAttr.get("activityThresholdAmt"));
                    parsePayChannel.setChannelTag(activityAttr.get("changePayChannelToast"));
                    attrValue = activityAttr.get("issuerId");
                    splitIssuerIds = LabelJsonUtil.splitIssuerIds(attrValue);
                    // Integer.parseInt("1") is 1, so this is the same issuer and type filter as in
                    // getActivityChannelInfos; channels that fail it are parsed and filled but not
                    // kept.
                    if (!(TextUtils.isEmpty(attrValue) || (!splitIssuerIds.containsKey(issuerId) && !splitIssuerIds.containsKey("ALL")) || activitiesItem.getType() != Integer.parseInt("1"))) {
                        arrayList.add(parsePayChannel);
                    }
                }
            }
        }
        // Sorting needs PayChannel to implement Comparable; the sortOrder set above is the value
        // available for ordering.
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Returns the id of the first promotion whose pay type maps to payTypeId. A promotion with an
     * unknown pay type maps to -1 and is skipped, so passing -1 never matches.
     */
    public static String getPromotionId(int payTypeId, ArrayList<PromotionInfo> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return "";
        }
        for (PromotionInfo promotionInfo : arrayList) {
            int id = getPayTypeId(promotionInfo.getPayType());
            if (id != -1 && id == payTypeId) {
                return promotionInfo.getPromotionId();
            }
        }
        return "";
    }

    /**
     * Replaces the item's text collection only when a textCollection attribute exists; otherwise
     * the item is left as it was. The item must be non-null.
     */
    public static void parseTextCollection(ActivitiesItem activitiesItem) {
        if (activitiesItem.getActivityAttr() != null && activitiesItem.getActivityAttr().get("textCollection") != null) {
            activitiesItem.setTextCollection(ActivitiesItem.parsetextCollection(activitiesItem.getActivityAttr().get("textCollection")));
        }
    }

    /**
     * Parses each item in place; list must be non-null.
     */
    public static void parseTextCollections(List<ActivitiesItem> list) {
        for (ActivitiesItem activitiesItem : list) {
            parseTextCollection(activitiesItem);
        }
    }

    /**
     * Returns null for an id that has no entry in the table.
     */
    public static String getPayTypeName(int payTypeId) {
        return PAY_TYPE_NAMES.get(payTypeId);
    }

    /**
     * Maps the id to its key, then returns the first entry whose pay type equals that key. It
     * returns null for an empty list, an unknown id or no match.
     */
    public static PayTypeInfo findPayTypeInfo(List<PayTypeInfo> list, int payTypeId) {
        if (ListUtils.isEmpty(list) || !PAY_TYPE_NAMES.containsKey(payTypeId)) {
            return null;
        }
        String name = PAY_TYPE_NAMES.get(payTypeId);
        for (PayTypeInfo payTypeInfo : list) {
            if (TextUtils.equals(name, payTypeInfo.getPayType())) {
                return payTypeInfo;
            }
        }
        return null;
    }

    /**
     * Literal display names; the same strings are what getPayTypeDisplayName returns for keys that
     * are not looked up in resources.
     */
    public interface IPayTypeName {
        String HUAWEI_PAY_ONLINE = "Huawei Pay";
        String LINE_PAY = "Line Pay";
        String DUBAI_PAY = "DubaiPay";
        String E_PURSE = "e-purse";
        String HW_PAY = "华为支付";
        String XL_HUAWEI_PAY = "Huawei Pay";
    }

    /**
     * Event name constants for picking JD, Line and RTA pay methods during card binding and
     * recharge.
     */
    public static class TrafficEvent {
        public static final String BIND_CARD_JD_PAY = "Transportation_Function_Bind_Card_PayMethod_JdPay";
        public static final String BIND_CARD_LINE_PAY = "Transportation_Function_Bind_Card_PayMethod_linePay";
        public static final String BIND_CARD_RTA_PAY = "Transportation_Function_Bind_Card_PayMethod_rtaPay";
        public static final String RECHARGE_JD_PAY = "Transportation_Function_Recharge_SelectPayRechargeMethod_JdPay";
        public static final String RECHARGE_LINE_PAY = "Transportation_Function_Recharge_SelectPayRechargeMethod_LinePay";
        public static final String RECHARGE_RTA_PAY = "Transportation_Function_Recharge_SelectPayRechargeMethod_rtaPay";
    }

    /**
     * Both aliases point to the PAY_TYPE_NAMES view itself, not to copies.
     */
    public static final Map<Integer, String> PAYTYPE_INT2STR = PAY_TYPE_NAMES;

    public static final Map<Integer, String> codeChannels = PAY_TYPE_NAMES;

    /**
     * getChannelCode, getPayChannelCode and getPayTypeByChannel all return getPayTypeId's result,
     * -1 included.
     */
    public static int getChannelCode(String payType) {
        return getPayTypeId(payType);
    }

    public static int getPayChannelCode(String payType) {
        return getPayTypeId(payType);
    }

    public static int getPayTypeByChannel(String payType) {
        return getPayTypeId(payType);
    }

    /**
     * Same null-for-unknown rule as getPayTypeName.
     */
    public static String getChannelNameByCode(int payTypeId) {
        return getPayTypeName(payTypeId);
    }

    public static String getPayChannelName(int payTypeId) {
        return getPayTypeName(payTypeId);
    }

    public static String getPayChannelName(String payType) {
        return getPayTypeDisplayName(payType);
    }

    public static String getPayMethod(String payType) {
        return getPayTypeDisplayName(payType);
    }

    /**
     * No threshold limit is applied here.
     */
    public static PayChannel getDefaultPayChannel(List<PayChannel> list, boolean isAuto) {
        return findPayChannel(list, isAuto);
    }

    public static String getPayChannelPromotionId(int payTypeId, ArrayList<PromotionInfo> list) {
        return getPromotionId(payTypeId, list);
    }

    public static String getPromotionValue(int payTypeId, ArrayList<PromotionInfo> list) {
        return getPromotionId(payTypeId, list);
    }

    public static String getPayChannelDisplayName(int payTypeId, ArrayList<PromotionInfo> list) {
        return getPromotionId(payTypeId, list);
    }

    public static String getChannelActivityCode(List<PayChannel> list, boolean isAuto, int payTypeId) {
        return getChannelNameForPayType(list, isAuto, payTypeId);
    }

    /** The display name of a coupon's pay channel. */
    public static String getPayChannelCouponUse(String payType) {
        return getPayTypeDisplayName(payType);
    }

    /** The pay type id whose display name is the given one, else -1. */
    public static int getPayChannelCouponCompareSelected(String displayName) {
        // Reverse lookup through display names: a blank name returns -1 without any match. Ids 3
        // and 19 share one literal display name, so which of them comes back depends on HashMap
        // iteration order.
        for (Map.Entry<String, Integer> entry : PAY_TYPE_IDS.entrySet()) {
            if (!StringUtil.isEmpty(displayName, true) && displayName.equals(getPayTypeDisplayName(entry.getKey()))) {
                return entry.getValue();
            }
        }
        return -1;
    }

    public static String getCouponCode(int payTypeId, ArrayList<PromotionInfo> list) {
        return getPromotionId(payTypeId, list);
    }

    public static String getPromotionActivityCode(int payTypeId, ArrayList<PromotionInfo> list) {
        return getPromotionId(payTypeId, list);
    }

    /**
     * Like getActivityPayChannels, this may return null.
     */
    public static List<PayChannel> getPayChannelList(List<ActivitiesItem> list, String issuerId) {
        return getActivityPayChannels(list, issuerId);
    }

    public static List<PayChannel> getPayChannels(List<ActivitiesItem> list, String issuerId) {
        return getActivityPayChannels(list, issuerId);
    }

    public static List<PayChannel> getSortedActivityPayChannels(List<ActivitiesItem> list, String issuerId) {
        return getActivityPayChannels(list, issuerId);
    }

    public static PayTypeInfo getPayTypeInfo(List<PayTypeInfo> list, int payTypeId) {
        return findPayTypeInfo(list, payTypeId);
    }

    /**
     * Arguments pass through in the same order, so the same early-true cases apply.
     */
    public static boolean hasAvailablePayType(List<PayTypeInfo> list, boolean checkChannel, ServiceCouponInfo couponInfo) {
        return isCouponUsable(list, checkChannel, couponInfo);
    }

    public static boolean hasChannelInfo(PayChannel payChannel, String name) {
        return containsChannel(payChannel, name);
    }

    public static boolean isChannelAllowed(PayChannel payChannel, String name) {
        return isChannelSupported(payChannel, name);
    }

    public static void parseActivityTextCollection(ActivitiesItem item) {
        parseTextCollection(item);
    }

    public static void parseAllActivityTextCollections(List<ActivitiesItem> list) {
        parseTextCollections(list);
    }

    public static int parseAmountInCents(String amount) {
        return toCents(amount);
    }

    /**
     * Returns true only when the install dialog was shown.
     */
    public static boolean redirectIfPackageMissing(Context context, String packageName, int type) {
        return promptInstallIfMissing(context, packageName, type);
    }

    /**
     * An empty list yields "".
     */
    public static String buildAgreementText(List<PayChannelInfo> list, Context context) {
        return getAgreementPayNames(list, context);
    }
}
