/*
 * Turns stored pass records into view beans and helper beans for membership, gift, loyalty,
 * coupon, transit and boarding cards, and sorts card beans by time. Most builders follow one path:
 * parsePassDataField reads the pass JSON, buildLocalizedMap builds a language lookup, the apply*
 * methods copy matching field keys onto a CardViewBean, and the build* helpers attach status,
 * barcode, message, text and image lists. fillCardViewList fills generic membership data first and
 * then hands each bean to fillCardByPassType, which picks the type-specific filler. The gift-card
 * list builders pair main cards with subsidiary records by parent pass id in two passes. The only
 * shared mutable state is the static passTypeCache.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.Util;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardBarCodeInfo;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardRelatedPassIdsInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.GsonHelper;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.airline.util.AirlinePassInfoUtil;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.common.swipe.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.ticket.movie.util.MovieTimeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.LinkedPassInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketSubsidiaryBean;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MembershipPassUtils
{
    public static final String LOG_TAG = "MembershipPassUtils";
    /**
     * Same identifier that fillCardByPassType, resolveFinalPassType and both add-status methods
     * compare as a string literal, so a change here does not reach those comparisons.
     */
    public static final String LOYALTY_PASS_TYPE = "hwpass.type.loyalty.hmspublic";
    public static final String CARD_TYPE_MAIN = "0";
    public static final String CARD_TYPE_SUBSIDIARY = "1";
    /**
     * Add-status values that setOverseaAddStatusList and setOverseaAddStatus write through
     * setIsAddByPassType.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    /**
     * Template prefixes recognised by setMembershipCardSubTitle; the text after the prefix is the
     * field key to read, for example "Pass.commonFields.level" reads the common field "level".
     */
    public static final String COMMON_FIELDS_PREFIX = "Pass.commonFields.";
    public static final String APPEND_FIELDS_PREFIX = "Pass.appendFields.";
    
    /**
     * Maps a pass type to the category string returned by MembershipJumpUtils.getPassTypeGroup.
     * fillCardByPassType stores only "card_discountShoppingCard" results, so other types are
     * queried again on every call. It is a plain static HashMap shared by every caller and is
     * never cleared here.
     */
    public static Map<String, String> passTypeCache = new HashMap();
    
    /**
     * Copies whitelisted boarding-pass fields into the map returned by the bean's
     * getPassParamsMap, using localized text where the lookup map has it. Common fields, append
     * fields and the time list each have their own key whitelist, and putLocalizedParam ignores
     * every key outside it. Labels are not copied, because null is passed for the label map. A
     * null PassDataField leaves the map as it is.
     */
    public static void fillBoardingParams(PassDataField paramPassDataField, CardViewBean paramCardViewBean, Map<String, Object> paramMap)
    {
        Map localMap = paramCardViewBean.getPassParamsMap();
        if (paramPassDataField != null)
        {
            if (paramPassDataField.getCommonFields() != null)
            {
                // Only these common-field keys reach the params map; the match in
                // putLocalizedParam is exact and case-sensitive, unlike the case-insensitive
                // backgroundColor check below.
                List localList1 = Arrays.asList(new String[] { "flightNumber", "departureTerminal", "departureCity", "arrivalTerminal", "arrivalCity", "merchantName", "boardingSequence", "textColor" });
                Iterator localIterator4 = paramPassDataField.getCommonFields().iterator();
                while (localIterator4.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo4 = (PassDataFieldInfo)localIterator4.next();
                    putLocalizedParam(paramMap, localMap, null, localList1, localPassDataFieldInfo4);
                }
            }
            if (paramPassDataField.getAppendFields() != null)
            {
                List localList2 = Arrays.asList(new String[] { "confirmationNumber" });
                Iterator localIterator3 = paramPassDataField.getAppendFields().iterator();
                while (localIterator3.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo3 = (PassDataFieldInfo)localIterator3.next();
                    // backgroundColor is not in the whitelist, so it is stored only through this
                    // branch, and only when PassUtils.isValidColor accepts it;
                    // applyCommonAndBackground, by contrast, accepts any non-empty value.
                    if (("backgroundColor".equalsIgnoreCase(localPassDataFieldInfo3.getKey())) && (PassUtils.isValidColor(localPassDataFieldInfo3.getValue()))) {
                        localMap.put("backgroundColor", localPassDataFieldInfo3.getValue());
                    }
                    putLocalizedParam(paramMap, localMap, null, localList2, localPassDataFieldInfo3);
                }
            }
            if (paramPassDataField.getTimeList() != null)
            {
                // Times are copied as the raw strings from the pass; no parsing or formatting
                // happens here.
                List localList3 = Arrays.asList(new String[] { "departureTime", "scheduledDepartureTime", "arrivalTime", "scheduledArrivalTime" });
                Iterator localIterator2 = paramPassDataField.getTimeList().iterator();
                while (localIterator2.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo2 = (PassDataFieldInfo)localIterator2.next();
                    putLocalizedParam(paramMap, localMap, null, localList3, localPassDataFieldInfo2);
                }
            }
        }
    }
    
    /**
     * Writes one field into the value map and, when given, the label map, but only if its key is
     * in the whitelist. The raw value or label goes in first and is then replaced by the localized
     * text when the localized key is in either the exact map or the "prefixLocalizedValue" map.
     * paramMap must come from buildLocalizedMap, because the cast assumes the prefix entry exists.
     * An empty value or label skips that map, so an earlier entry for the key stays.
     */
    public static void putLocalizedParam(Map<String, Object> paramMap, Map<String, String> paramMap1, Map<String, String> paramMap2, List<String> paramList, PassDataFieldInfo paramPassDataFieldInfo)
    {
        if (paramList.contains(paramPassDataFieldInfo.getKey()))
        {
            if ((paramMap1 != null) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
            {
                paramMap1.put(paramPassDataFieldInfo.getKey(), paramPassDataFieldInfo.getValue());
                // Example: value "Gate A" with localizedValue "gate.key"; if the exact map has
                // "gate.key" mapped to the current-language text, that text replaces "Gate A",
                // otherwise the prefix map's text is used through getLocalizedValue.
                if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                    paramMap1.put(paramPassDataFieldInfo.getKey(), getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
                }
            }
            // Passing null for either target map skips that half; the boarding and ticket fillers
            // pass null here and so fill values only.
            if ((paramMap2 != null) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getLabel())))
            {
                paramMap2.put(paramPassDataFieldInfo.getKey(), paramPassDataFieldInfo.getLabel());
                if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedLabel())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedLabel()))) {
                    paramMap2.put(paramPassDataFieldInfo.getKey(), getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedLabel()));
                }
            }
        }
    }
    
    /**
     * Chooses the timestamp used to sort a pass, in milliseconds. Airline passes with a revision
     * use the revision time, scanned membership passes use getModifyTimeMillis, and other passes
     * use their creation time. When none of these applies, including unparseable JSON, the
     * caller's paramLong is returned unchanged. A parse failure returns -1, which sorts the pass
     * as oldest.
     */
    public static long getOriginalBeanTime(PassInfo paramPassInfo, long paramLong, SimpleDateFormat paramSimpleDateFormat)
    {
        PassDataInfo localPassDataInfo = (PassDataInfo)StringUtil.fromJson(paramPassInfo.getPassDataInfo(), PassDataInfo.class);
        try
        {
            // The airline case needs a non-empty revision; an airline pass without one falls
            // through to the creation-time branch.
            if ((localPassDataInfo != null) && ("pass.type.membership.airplane".equals(localPassDataInfo.getPassTypeIdentifier())) && (!TextUtils.isEmpty(paramPassInfo.getRevision()))) {
                paramLong = paramSimpleDateFormat.parse(paramPassInfo.getRevision()).getTime();
            } else if ((localPassDataInfo != null) && ("hwpass.com.huawei.pass.scan.membership".equals(localPassDataInfo.getPassTypeIdentifier()))) {
                // This branch does not check the string for emptiness; getModifyTimeMillis does
                // its own fallback and returns 0 when parsing fails.
                paramLong = getModifyTimeMillis(localPassDataInfo, paramSimpleDateFormat);
            } else  if ((localPassDataInfo != null) && (!TextUtils.isEmpty(localPassDataInfo.getCreatePassTime()))) {
                paramLong = paramSimpleDateFormat.parse(localPassDataInfo.getCreatePassTime()).getTime();
            }
        }
        catch (ParseException localParseException)
        {
            LogC.warn("MembershipPassUtils", " getOriginalBeanTime ParseException", true);
            paramLong = -1L;
        }
        return paramLong;
    }
    
    /**
     * Orders two passes newest first: a larger timestamp for the first pass gives -1, equal gives
     * 0, and a smaller one gives 1. Example: times 5000 and 3000 give -1, so the first pass sorts
     * ahead. The first pass goes through getOriginalBeanTime, while the second is resolved inline
     * with the same three rules, and both start from 0 when no rule applies.
     */
    public static int comparePassInfo(PassInfo paramPassInfo1, PassInfo paramPassInfo2)
    {
        long l1 = 0L;
        long l2 = 0L;
        // Default result 1 covers both l1 < l2 and the early return when the second pass's date
        // fails to parse.
        int i = 1;
        // A fresh formatter on each call, so no SimpleDateFormat instance is shared between calls;
        // strings must match "yyyy-MM-dd HH:mm:ss" exactly.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            PassDataInfo localPassDataInfo = (PassDataInfo)StringUtil.fromJson(paramPassInfo2.getPassDataInfo(), PassDataInfo.class);
            // A parse failure for the first pass does not throw here; getOriginalBeanTime turns it
            // into -1, so that pass sorts after anything with a real time.
            l1 = getOriginalBeanTime(paramPassInfo1, l1, localSimpleDateFormat);
            if ((localPassDataInfo != null) && ("pass.type.membership.airplane".equals(localPassDataInfo.getPassTypeIdentifier())) && (!TextUtils.isEmpty(paramPassInfo2.getRevision()))) {
                l2 = localSimpleDateFormat.parse(paramPassInfo2.getRevision()).getTime();
            } else if ((localPassDataInfo != null) && ("hwpass.com.huawei.pass.scan.membership".equals(localPassDataInfo.getPassTypeIdentifier()))) {
                l2 = getModifyTimeMillis(localPassDataInfo, localSimpleDateFormat);
            } else if ((localPassDataInfo != null) && (!TextUtils.isEmpty(localPassDataInfo.getCreatePassTime()))) {
                l2 = localSimpleDateFormat.parse(localPassDataInfo.getCreatePassTime()).getTime();
            }
        }
        catch (ParseException localParseException)
        {
            LogC.warn("MembershipPassUtils", " Date Transfer ParseException", true);
            return i;
        }
        if (l1 > l2) {
            i = -1;
        } else if (l1 == l2) {
            i = 0;
        }
        return i;
    }
    
    public static int compareCardBeans(CardViewBean paramCardViewBean1, CardViewBean paramCardViewBean2)
    {
        return compareByOriginalTime(paramCardViewBean1, paramCardViewBean2);
    }
    
    /**
     * Delegates to comparePassInfo only when both beans carry a PassInfo as original data.
     * Otherwise it returns 1 whichever way round the beans are passed, so beans without PassInfo
     * keep no consistent order against others.
     */
    public static int compareByOriginalTime(CardViewBean paramCardViewBean1, CardViewBean paramCardViewBean2)
    {
        int i = 1;
        if ((paramCardViewBean1 != null) && (paramCardViewBean1.getOrgData() != null) && ((paramCardViewBean1.getOrgData() instanceof PassInfo)) && (paramCardViewBean2 != null) && (paramCardViewBean2.getOrgData() != null) && ((paramCardViewBean2.getOrgData() instanceof PassInfo))) {
            i = comparePassInfo((PassInfo)paramCardViewBean1.getOrgData(), (PassInfo)paramCardViewBean2.getOrgData());
        }
        return i;
    }
    
    /**
     * Serialises the fields needed for a balance query into a JSON object string with Gson. A null
     * input yields an empty string rather than "{}". Null field values are left out by Gson's
     * default settings, while walletCardUID is always written as an empty string.
     */
    public static String buildBalanceInfo(PassDataInfo paramPassDataInfo)
    {
        if (paramPassDataInfo == null)
        {
            LogC.info("MembershipPassUtils", "buildBalanceInfo passData == null", false);
            return "";
        }
        Map localMap = new HashMap();
        localMap.put("passTypeIdentifier", paramPassDataInfo.getPassTypeIdentifier());
        localMap.put("organizationPassId", paramPassDataInfo.getOrganizationPassId());
        localMap.put("walletCardUID", "");
        localMap.put("webServiceURL", paramPassDataInfo.getWebServiceURL());
        localMap.put("serialNumber", paramPassDataInfo.getSerialNumber());
        localMap.put("authorizationToken", paramPassDataInfo.getAuthorizationToken());
        // orderNo is not read from the given PassDataInfo; WhiteCardUtils looks it up again by
        // pass type and organization pass id.
        localMap.put("orderNo", WhiteCardUtils.queryFieldValue(paramPassDataInfo.getPassTypeIdentifier(), paramPassDataInfo.getOrganizationPassId(), "orderNo"));
        return new Gson().toJson(localMap);
    }
    
    /**
     * Returns the scanned card's "modifyTime" field in milliseconds, or its creation time when
     * modifyTime is empty. Both are parsed with the caller's formatter, and a ParseException
     * yields 0, which sorts the pass as oldest.
     */
    public static long getModifyTimeMillis(PassDataInfo paramPassDataInfo, SimpleDateFormat paramSimpleDateFormat)
    {
        long l;
        String str = WhiteCardUtils.getFieldValue(paramPassDataInfo, "modifyTime");
        try
        {
            if (!TextUtils.isEmpty(str)) {
                l = paramSimpleDateFormat.parse(str).getTime();
            } else {
                l = paramSimpleDateFormat.parse(paramPassDataInfo.getCreatePassTime()).getTime();
            }
        }
        catch (ParseException localParseException)
        {
            LogC.warn("MembershipPassUtils", " Date Transfer ParseException", true);
            l = 0L;
        }
        return l;
    }
    
    /**
     * Returns a new list that is empty when the input is null or empty; otherwise fillCardViewList
     * adds one bean per pass that is neither an expand pass nor given away.
     */
    public static List<CardViewBean> buildCardViewList(Context paramContext, List<IPassData> paramList)
    {
        ArrayList localArrayList = new ArrayList();
        if ((paramList != null) && (paramList.size() > 0)) {
            fillCardViewList(paramContext, paramList, localArrayList);
        }
        return localArrayList;
    }
    
    /**
     * For the public loyalty pass type the pass's srcClassId is the more specific type, so it is
     * returned when present. Every other case, including missing pass data or fields, returns the
     * bean's card pass type. setMembershipCardSubTitle uses the result to look up reserve info.
     */
    public static String resolveFinalPassType(CardViewBean paramCardViewBean)
    {
        if ("hwpass.type.loyalty.hmspublic".equals(paramCardViewBean.getCardPassType()))
        {
            PassDataInfo localPassDataInfo = PassDataInfoUtil.toPassDataInfo(paramCardViewBean.getOrgData());
            if ((localPassDataInfo != null) && (localPassDataInfo.getFields() != null))
            {
                String str = localPassDataInfo.getFields().getSrcClassId();
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
                return paramCardViewBean.getCardPassType();
            }
        }
        return paramCardViewBean.getCardPassType();
    }
    
    /**
     * Builds payment-card beans for main gift cards (cardType "0") and fills each one's remaining
     * amount from its subsidiary record (cardType "1"). The first pass sorts records into
     * main-card beans and a subsidiary map keyed by parentPassID; the second pass joins them,
     * because a subsidiary may come before or after its main card. Records whose data or fields
     * cannot be loaded, or whose cardType is anything else, are logged or skipped. Null or empty
     * input returns an empty list.
     */
    public static List<SwipeMarketPaymentCardBean> buildSwipeGiftList(List<IPassData> paramList)
    {
        List localList1 = new ArrayList();
        if (paramList == null)
        {
            LogC.e("MembershipPassUtils", "changeListToGiftBeanList null == list");
            return localList1;
        }
        if (paramList.size() <= 0)
        {
            LogC.e("MembershipPassUtils", "changeListToGiftBeanList list.size() <= 0");
            return localList1;
        }
        LogC.debug("MembershipPassUtils", "changeListToGiftBeanList begin all beanSize : " + paramList.size());
        
        // Keyed by parentPassID; when two subsidiaries share a parent, the later one in the input
        // wins.
        Map localMap = new HashMap();
        
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            IPassData localIPassData = (IPassData)localIterator.next();
            // Pass data is queried again by type and id instead of parsing the IPassData's own
            // JSON.
            PassDataInfo localPassDataInfo = WhiteCardUtils.queryPassDataInfo(localIPassData.getPassType(), localIPassData.getPassId());
            if (localPassDataInfo == null)
            {
                LogC.e("MembershipPassUtils", "changeListToGiftBeanList passDataInfo == null");
            }
            else
            {
                PassDataField localPassDataField = localPassDataInfo.getFields();
                if (localPassDataField == null)
                {
                    LogC.e("MembershipPassUtils", "changeListToGiftBeanList passDataField == null");
                }
                else if ("0".equals(WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardType")))
                {
                    SwipeMarketPaymentCardBean localSwipeMarketPaymentCardBean = buildSwipeMarketPaymentCard(localIPassData, localPassDataInfo, localPassDataField);
                    localList1.add(localSwipeMarketPaymentCardBean);
                }
                else if ("1".equals(WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardType")))
                {
                    SwipeMarketSubsidiaryBean localSwipeMarketSubsidiaryBean = new SwipeMarketSubsidiaryBean();
                    String str = WhiteCardUtils.getCommonFieldValue(localPassDataField, "parentPassID");
                    localSwipeMarketSubsidiaryBean.setParentPassId(str);
                    localSwipeMarketSubsidiaryBean.setRemainAmount(WhiteCardUtils.getCommonFieldValue(localPassDataField, "remainAmount"));
                    localSwipeMarketSubsidiaryBean.setPassData(localIPassData.getPassData());
                    localMap.put(str, localSwipeMarketSubsidiaryBean);
                }
            }
        }
        LogC.debug("MembershipPassUtils", "changeListToGiftBeanList result gift size : " + localList1.size());
        // Join step: a main card whose passId matches a subsidiary's parentPassID gets that
        // subsidiary's remainAmount; a main card with no subsidiary gets "", never null from this
        // method.
        for (int i = 0; i < localList1.size(); i++)
        {
            SwipeMarketPaymentCardBean localSwipeMarketPaymentCardBean = (SwipeMarketPaymentCardBean)localList1.get(i);
            SwipeMarketSubsidiaryBean localObject = (SwipeMarketSubsidiaryBean)localMap.get(localSwipeMarketPaymentCardBean.getPassId());
            String str = localObject == null ? "" : ((SwipeMarketSubsidiaryBean)localObject).getRemainAmount();
            localSwipeMarketPaymentCardBean.setRemainAmount(str);
        }
        LogC.debug("MembershipPassUtils", "changeListToGiftBeanList result sub size : " + localMap.size());
        return localList1;
    }
    
    /**
     * Builds gift-card detail beans for main cards, then sets remaining amount, availability and
     * card status on each. The flow matches buildSwipeGiftList: collect main cards and a
     * subsidiary map keyed by parentPassID, then join. A null Activity returns an empty list
     * before the input is examined, and null or empty input also returns an empty list.
     */
    public static List<GiftCardDetailFunBean> changeBeanToGiftList(List<IPassData> paramList, Activity paramActivity)
    {
        List localList = new ArrayList();
        if (paramActivity == null)
        {
            LogC.warn("MembershipPassUtils", "mActivity is null ", false);
            return localList;
        }
        if (paramList == null)
        {
            LogC.e("MembershipPassUtils", "changeBeanToFunItem null == list");
            return localList;
        }
        if (paramList.size() <= 0)
        {
            LogC.e("MembershipPassUtils", "changeBeanToFunItem list.size() <= 0");
            return localList;
        }
        LogC.debug("MembershipPassUtils", "changeBeanToFunItem begin all beanSize : " + paramList.size());
        
        Map localMap = new HashMap();
        
        // The reference time is read once before the loop, possibly through a network call in
        // getSystemTime, so every card is checked against the same instant.
        long l = getSystemTime(BaseCommonContext.getInstance().getContext());
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            IPassData localIPassData = (IPassData)localIterator.next();
            PassDataInfo localPassDataInfo = WhiteCardUtils.queryPassDataInfo(localIPassData.getPassType(), localIPassData.getPassId());
            if (localPassDataInfo == null)
            {
                LogC.e("MembershipPassUtils", "changeBeanToFunItem passDataInfo == null");
            }
            else
            {
                PassDataField localPassDataField = localPassDataInfo.getFields();
                if (localPassDataField == null)
                {
                    LogC.e("MembershipPassUtils", "changeBeanToFunItem passDataField == null");
                }
                else if ("0".equals(WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardType")))
                {
                    // Main cards whose giveStatus is "2" are left out of the result entirely; any
                    // other value, including empty, is kept.
                    if (!"2".equals(WhiteCardUtils.getCommonFieldValue(localPassDataField, "giveStatus")))
                    {
                        GiftCardDetailFunBean localGiftCardDetailFunBean = buildGiftCardDetail(localIPassData, localPassDataInfo, localPassDataField);
                        localList.add(localGiftCardDetailFunBean);
                    }
                }
                else if ("1".equals(WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardType")))
                {
                    SwipeMarketSubsidiaryBean localSwipeMarketSubsidiaryBean = new SwipeMarketSubsidiaryBean();
                    String str = WhiteCardUtils.getCommonFieldValue(localPassDataField, "parentPassID");
                    localSwipeMarketSubsidiaryBean.setParentPassId(str);
                    localSwipeMarketSubsidiaryBean.setRemainAmount(WhiteCardUtils.getCommonFieldValue(localPassDataField, "remainAmount"));
                    localSwipeMarketSubsidiaryBean.setPassData(localIPassData.getPassData());
                    localMap.put(str, localSwipeMarketSubsidiaryBean);
                }
            }
        }
        LogC.debug("MembershipPassUtils", "changeBeanToFunItem result gift size : " + localList.size());
        for (int i = 0; i < localList.size(); i++)
        {
            GiftCardDetailFunBean localGiftCardDetailFunBean = (GiftCardDetailFunBean)localList.get(i);
            // The subsidiary is looked up by the bean's getPicUrl() value, and a missing match
            // gives an empty remaining amount, which resolveGiftCardStatus then passes to
            // MarketPaymentInfoUtil.isZeroOrInvalidAmount.
            SwipeMarketSubsidiaryBean localObject = (SwipeMarketSubsidiaryBean)localMap.get(localGiftCardDetailFunBean.getPicUrl());
            String str = localObject == null ? "" : ((SwipeMarketSubsidiaryBean)localObject).getRemainAmount();
            localGiftCardDetailFunBean.setRemainAmount(str);
            // Availability and status are both derived from one expiry result, so an expired card
            // is unavailable and resolveGiftCardStatus returns 1 for it.
            boolean bool = isExpired(l, localGiftCardDetailFunBean.getEndTime());
            localGiftCardDetailFunBean.setAvailable(!bool);
            localGiftCardDetailFunBean.setCardStatus(resolveGiftCardStatus(bool, str, localGiftCardDetailFunBean));
        }
        LogC.debug("MembershipPassUtils", "changeBeanToFunItem result sub size : " + localMap.size());
        return localList;
    }
    
    /**
     * Maps parentPassID to a subsidiary bean for each record whose cardType is "1", copying order,
     * payment, remaining amount, address and creation-time fields. Main cards and records without
     * loadable data or fields are skipped. As with the list builders, a later subsidiary with the
     * same parent replaces an earlier one. Null or empty input returns an empty map.
     */
    public static Map<String, SwipeMarketSubsidiaryBean> buildSubsidiaryBeanMap(List<IPassData> paramList)
    {
        HashMap localHashMap = new HashMap();
        if (paramList == null)
        {
            LogC.e("MembershipPassUtils", "getSubsidiaryBeanMap list == null");
            return localHashMap;
        }
        if (paramList.size() == 0)
        {
            LogC.e("MembershipPassUtils", "getSubsidiaryBeanMap size = 0");
            return localHashMap;
        }
        LogC.debug("MembershipPassUtils", "getSubsidiaryBeanMap passData size : " + paramList.size());
        
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            IPassData localIPassData = (IPassData)localIterator.next();
            PassDataInfo localPassDataInfo = WhiteCardUtils.queryPassDataInfo(localIPassData.getPassType(), localIPassData.getPassId());
            if (localPassDataInfo == null)
            {
                LogC.e("MembershipPassUtils", "getSubsidiaryBeanMap passDataInfo == null");
            }
            else
            {
                PassDataField localPassDataField = localPassDataInfo.getFields();
                if (localPassDataField == null)
                {
                    LogC.e("MembershipPassUtils", "getSubsidiaryBeanMap passDataField == null");
                }
                else
                {
                    String str1 = WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardType");
                    if ("1".equals(str1))
                    {
                        SwipeMarketSubsidiaryBean localSwipeMarketSubsidiaryBean = new SwipeMarketSubsidiaryBean();
                        String str2 = WhiteCardUtils.getCommonFieldValue(localPassDataField, "parentPassID");
                        localSwipeMarketSubsidiaryBean.setParentPassId(str2);
                        localSwipeMarketSubsidiaryBean.setOrderNo(WhiteCardUtils.getCommonFieldValue(localPassDataField, "orderNo"));
                        localSwipeMarketSubsidiaryBean.setReqSerialNumber(WhiteCardUtils.getCommonFieldValue(localPassDataField, "reqSerialNumber"));
                        localSwipeMarketSubsidiaryBean.setPayAmount(WhiteCardUtils.getCommonFieldValue(localPassDataField, "payAmount"));
                        localSwipeMarketSubsidiaryBean.setRemainAmount(WhiteCardUtils.getCommonFieldValue(localPassDataField, "remainAmount"));
                        localSwipeMarketSubsidiaryBean.setAddress(WhiteCardUtils.getCommonFieldValue(localPassDataField, "address"));
                        localSwipeMarketSubsidiaryBean.setAddressId(WhiteCardUtils.getCommonFieldValue(localPassDataField, "addressID"));
                        localSwipeMarketSubsidiaryBean.setCreatePassTime(localPassDataInfo.getCreatePassTime());
                        localSwipeMarketSubsidiaryBean.setPassData(localIPassData.getPassData());
                        localHashMap.put(str2, localSwipeMarketSubsidiaryBean);
                    }
                }
            }
        }
        LogC.info("MembershipPassUtils", "getSubsidiaryBeanMap subMap.size : " + localHashMap.size(), false);
        return localHashMap;
    }
    
    /**
     * Returns the current time in milliseconds, preferring the server time from
     * NfcPassToolOperator when a network is connected. Offline, or when the server call returns a
     * negative value, the device clock is used instead. Callers should expect a possible network
     * round trip.
     */
    public static long getSystemTime(Context paramContext)
    {
        LogC.info("MembershipPassUtils", "getSystemTime start", false);
        long l;
        if (!Util.isNetworkConnected(paramContext))
        {
            LogC.info("MembershipPassUtils", "getSystemTime from local", false);
            l = System.currentTimeMillis();
        }
        else
        {
            l = new NfcPassToolOperator(paramContext).getServerTime();
            if (l < 0L)
            {
                LogC.info("MembershipPassUtils", "getSystemTime from server fail", false);
                l = System.currentTimeMillis();
            }
        }
        return l;
    }
    
    /**
     * Decides whether a gift card has expired at the given time. An empty or unparseable end time
     * counts as expired, so cards with bad data become unavailable. The end time must use the
     * "yyyy/MM/dd" pattern.
     */
    public static boolean isExpired(long paramLong, String paramString)
    {
        if (TextUtils.isEmpty(paramString))
        {
            LogC.e("MembershipPassUtils", "isInExpired endTime isEmpty");
            return true;
        }
        Date localDate = TimeUtil.parseDate(paramString, "yyyy/MM/dd");
        if (localDate == null)
        {
            LogC.e("MembershipPassUtils", "isInExpired endDate == null");
            return true;
        }
        // Strict comparison: a reference time equal to the parsed end instant is not expired; the
        // end instant is whatever TimeUtil.parseDate returns for that day-only string.
        return localDate.getTime() < paramLong;
    }
    
    /**
     * Picks a status code by precedence: expired gives 1, given away gives 3, zero or invalid
     * remaining amount gives 2, and anything else gives 0. Example: a card that is both expired
     * and given away returns 1. A report event with the masked card number and all inputs is sent
     * on every call, before the decision.
     */
    public static int resolveGiftCardStatus(boolean paramBoolean, String paramString, GiftCardDetailFunBean paramGiftCardDetailFunBean)
    {
        // The give status is read from the bean's tag, not from its giveStatus field.
        String str1 = paramGiftCardDetailFunBean.getTag();
        boolean bool = isGiveStatusTrue(str1);
        // The value from getPicUrl() passes through PassUtil.maskMiddle before entering the report
        // text.
        String str2 = "cardNo:" + PassUtil.maskMiddle(paramGiftCardDetailFunBean.getPicUrl()) + ", expired:" + paramBoolean + ", remainAmount is empty:" + TextUtils.isEmpty(paramString) + ", giveStatus:" + str1;
        ReportUtil.event("event_id_gift_walmart_status").content(str2).report();
        if (paramBoolean) {
            return 1;
        }
        if (bool) {
            return 3;
        }
        if (MarketPaymentInfoUtil.isZeroOrInvalidAmount(paramString)) {
            return 2;
        }
        return 0;
    }
    
    /**
     * True only for the exact string "1"; values such as " 1" or "true" count as not given.
     */
    public static boolean isGiveStatusTrue(String paramString)
    {
        return (!TextUtils.isEmpty(paramString)) && ("1".equals(paramString));
    }
    
    /**
     * Fills a bean for a public gift-card pass: fixed card type and drawables, gift-specific
     * fields, then status, barcode, message, image, currency and URL data. The localized map is
     * built once and shared by every step that needs localized text. parsePassDataField never
     * returns null, so the chained calls on the field object are safe even when the pass data is
     * empty.
     */
    public static CardViewBean fillGiftCardView(Context paramContext, IPassData paramIPassData, CardViewBean paramCardViewBean)
    {
        String str1 = paramIPassData.getPassType();
        String str2 = paramIPassData.getPassId();
        paramCardViewBean.setCardPassType(str1);
        paramCardViewBean.setCardType(1003);
        paramCardViewBean.setCardPassId(str2);
        paramCardViewBean.setLogoImageId(R.drawable.oversea_gift_card_logo_white);
        paramCardViewBean.setLocalImageId(R.drawable.oversea_gift_card_img_shape);
        String str3 = paramIPassData.getPassData();
        PassDataField localPassDataField = parsePassDataField(str3);
        Map<String, Object> map = buildLocalizedMap(localPassDataField.getLocalized());
        // The Context is needed here only to load the fixed balance and update-time labels from
        // string resources.
        applyGiftFields(paramContext, paramCardViewBean, localPassDataField, map);
        paramCardViewBean.setSrcPassIdentifier(localPassDataField.getSrcClassId());
        paramCardViewBean.setPassState(getCardState(paramIPassData));
        // Original data is a PassInfo wrapping the raw pass JSON, which is what
        // compareByOriginalTime needs for sorting.
        paramCardViewBean.setOrgData(buildPassInfo(str3));
        // buildCardStatusInfo may already set the status on the bean itself; this call sets it
        // again, and the result is also set when the pass has no status block.
        paramCardViewBean.setCardStatusInfo(buildCardStatusInfo(paramCardViewBean, localPassDataField));
        paramCardViewBean.setCardBarCodeInfo(buildBarCodeInfo(localPassDataField));
        paramCardViewBean.setCardMessageInfoList(buildMessageInfoList(localPassDataField, map));
        paramCardViewBean.setCardImageInfoList(buildImageInfoList(localPassDataField));
        paramCardViewBean.setCardCurrencyCode(getCardCurrencyCode(localPassDataField));
        paramCardViewBean.setCardUrlListInfo(buildUrlListInfo(localPassDataField));
        return paramCardViewBean;
    }
    
    /**
     * Fills a bean for a public loyalty pass with fixed card type and drawables, loyalty fields,
     * related pass ids and the common status, barcode, message, image, currency and URL data. NFC
     * support and the pass group are resolved last through OverseaWhiteCardUtils. Unlike the gift
     * filler, the pass state is set before parsing, and the source identifier is the pass type
     * rather than srcClassId.
     */
    public static CardViewBean fillLoyaltyCardView(Context paramContext, IPassData paramIPassData, CardViewBean paramCardViewBean)
    {
        String str1 = paramIPassData.getPassType();
        String str2 = paramIPassData.getPassId();
        paramCardViewBean.setCardPassType(str1);
        paramCardViewBean.setCardType(1002);
        paramCardViewBean.setCardPassId(str2);
        paramCardViewBean.setLogoImageId(R.drawable.oversea_loyalty_card_logo_white);
        paramCardViewBean.setLocalImageId(R.drawable.oversea_loyalty_card_img_shape);
        paramCardViewBean.setPassState(getCardState(paramIPassData));
        String str3 = paramIPassData.getPassData();
        PassDataField localPassDataField = parsePassDataField(str3);
        Map<String, Object> map = buildLocalizedMap(localPassDataField.getLocalized());
        applyLoyaltyFields(paramCardViewBean, localPassDataField, map);
        paramCardViewBean.setSrcPassIdentifier(str1);
        paramCardViewBean.setSrcPassTypeIdentifier(paramIPassData.getSrcPassType());
        paramCardViewBean.setOrgData(buildPassInfo(str3));
        paramCardViewBean.setCardStatusInfo(buildCardStatusInfo(paramCardViewBean, localPassDataField));
        paramCardViewBean.setCardRelatedPassIds(buildRelatedPassIds(localPassDataField));
        paramCardViewBean.setCardBarCodeInfo(buildBarCodeInfo(localPassDataField));
        paramCardViewBean.setCardMessageInfoList(buildMessageInfoList(localPassDataField, map));
        paramCardViewBean.setCardImageInfoList(buildImageInfoList(localPassDataField));
        paramCardViewBean.setCardCurrencyCode(getCardCurrencyCode(localPassDataField));
        paramCardViewBean.setCardUrlListInfo(buildUrlListInfo(localPassDataField));
        // Two OverseaWhiteCardUtils lookups by pass type and id; their results feed
        // applyNfcPassGroup, and the NFC flag is stored on the bean even when no group is set.
        boolean bool = OverseaWhiteCardUtils.isSupportNfc(str1, str2, paramContext);
        paramCardViewBean.setNFC(bool);
        String str4 = OverseaWhiteCardUtils.getSrcPassType(paramContext, str1, str2);
        applyNfcPassGroup(paramContext, paramCardViewBean, bool, str4);
        return paramCardViewBean;
    }
    
    /**
     * Sets the pass group only when NFC is supported and a source pass type exists; otherwise the
     * bean's existing group is left as it is. needsCardStatusClick later compares this group with
     * "MembershipCard_NFC".
     */
    public static void applyNfcPassGroup(Context paramContext, CardViewBean paramCardViewBean, boolean paramBoolean, String paramString)
    {
        LogC.info("MembershipPassUtils", "srcPassType = " + paramString + ", supportNFC = " + paramBoolean, false);
        if ((paramBoolean) && (!TextUtils.isEmpty(paramString)))
        {
        	String str = OverseaWhiteCardUtils.getPassGroup(paramString, paramContext);
        	paramCardViewBean.setPassGroup(str);
        }
    }
    
    /**
     * Converts each non-null pass to a gift-card bean, each in a fresh CardViewBean; null entries
     * are logged and skipped, and a null list returns an empty one.
     */
    public static List<CardViewBean> changeBeanToGiftCardList(Activity paramActivity, List<IPassData> paramList)
    {
        ArrayList localArrayList = new ArrayList();
        
        IPassData localIPassData;
        if (paramList == null) {
            LogC.warn("MembershipPassUtils", "changeBeanToOverSeaGiftCardBean : list == null", false);
            return localArrayList;
        }
        int i = paramList.size();
        LogC.info("MembershipPassUtils", "changeBeanToOverSeaGiftCardBean : list size : " + i, false);
        if (i > 0) {
            for (Iterator localIterator = paramList.iterator(); localIterator.hasNext();)
            {
                localIPassData = (IPassData)localIterator.next();
                if (localIPassData == null)
                {
                    LogC.warn("MembershipPassUtils", "changeBeanToOverSeaGiftCardBean : passData == null", false);
                } else {
                    localArrayList.add(fillGiftCardView(paramActivity, localIPassData, new CardViewBean()));
                }
            }
        }
        return localArrayList;
    }
    
    /**
     * Same loop as the gift list but filling loyalty beans; the Context goes on to the NFC lookups
     * in fillLoyaltyCardView.
     */
    public static List<CardViewBean> changeBeanToLoyaltyCardList(Context paramContext, List<IPassData> paramList)
    {
        ArrayList localArrayList = new ArrayList();

        IPassData localIPassData;
        if (paramList == null) {
            LogC.warn("MembershipPassUtils", "changeBeanToOverSeaLoyaltyCardBean : list == null", false);
            return localArrayList;
        }
        int i = paramList.size();
        LogC.info("MembershipPassUtils", "changeBeanToOverSeaLoyaltyCardBean : list size : " + i, false);
        if (i > 0) {
            for (Iterator localIterator = paramList.iterator(); localIterator.hasNext();)
            {
                localIPassData = (IPassData)localIterator.next();
                if (localIPassData == null)
                {
                    LogC.warn("MembershipPassUtils", "changeBeanToOverSeaLoyaltyCardBean : passData == null", false);
                } else {
                    localArrayList.add(fillLoyaltyCardView(paramContext, localIPassData, new CardViewBean()));
                }
            }
        }
        return localArrayList;
    }
    
    // Falls back to the language-prefix match when the exact locale has no value.
    public static String getLocalizedValue(Map<String, Object> paramMap, String paramString)
    {
        String str = (String)paramMap.get(paramString);
        // Example: if the exact map holds "" for "title.key", the value comes from the prefix map
        // instead, and it is null when neither map has the key. The map must come from
        // buildLocalizedMap, because the prefix entry is cast and read without a check.
        return TextUtils.isEmpty(str) ? (String)((Map)paramMap.get("prefixLocalizedValue")).get(paramString) : str;
    }
    
    /**
     * Builds the lookup that localized field keys resolve against. Entries whose language equals
     * CommonUtil.getCurrentLanguage(), ignoring case, go into the top-level map, and later
     * duplicates overwrite earlier ones. Entries whose language contains the default locale's
     * language code go into the nested "prefixLocalizedValue" map, where the first one for a key
     * wins. The nested map is always present, even for a null list, which the lookup helpers rely
     * on.
     */
    public static Map<String, Object> buildLocalizedMap(List<LanguageInfo> paramList)
    {
        HashMap<String, Object> localHashMap = new HashMap<>(128);
        HashMap localHashMap1 = new HashMap(128);
        localHashMap.put("prefixLocalizedValue", localHashMap1);
        String str1 = Locale.getDefault().getLanguage();
        if (paramList != null)
        {
            String str2 = CommonUtil.getCurrentLanguage();
            Iterator localIterator = paramList.iterator();
            while (localIterator.hasNext())
            {
                LanguageInfo localLanguageInfo = (LanguageInfo)localIterator.next();
                // Both checks run for every entry, so a single entry can land in both maps.
                if (str2.equalsIgnoreCase(localLanguageInfo.getLanguage())) {
                    localHashMap.put(localLanguageInfo.getKey(), localLanguageInfo.getValue());
                }
                // A substring match, not a prefix match: with locale language "en", entries for
                // "en-US" and "en-GB" both qualify, and whichever comes first in the list is kept.
                if ((!TextUtils.isEmpty(localLanguageInfo.getLanguage())) && (localLanguageInfo.getLanguage().contains(str1)) && (!localHashMap1.containsKey(localLanguageInfo.getKey()))) {
                    localHashMap1.put(localLanguageInfo.getKey(), localLanguageInfo.getValue());
                }
            }
        }
        return localHashMap;
    }
    
    /**
     * Wraps raw pass JSON in a PassInfo used as the bean's original data; no other field of
     * PassInfo is set.
     */
    public static PassInfo buildPassInfo(String paramString)
    {
        PassInfo localPassInfo = new PassInfo();
        localPassInfo.setPassDataInfo(paramString);
        return localPassInfo;
    }
    
    /**
     * Returns the pass's fields object, or a new empty PassDataField when the string is empty,
     * does not parse to a PassDataInfo, or has no fields. Callers depend on never getting null
     * from it.
     */
    public static PassDataField parsePassDataField(String paramString)
    {
        PassDataField localPassDataField = new PassDataField();
        if (TextUtils.isEmpty(paramString))
        {
            LogC.warn("MembershipPassUtils", "getPassDataField passDataString isEmpty", false);
            return localPassDataField;
        }
        PassDataInfo localPassDataInfo = (PassDataInfo)StringUtil.fromJson(paramString, PassDataInfo.class);
        if ((localPassDataInfo != null) && (localPassDataInfo.getFields() != null)) {
            localPassDataField = localPassDataInfo.getFields();
        }
        return localPassDataField;
    }
    
    /**
     * Selects the common or append field list by a case-insensitive section name; a null name, a
     * null PassDataField or an unknown name gives a new empty list, while a known name returns
     * whatever the PassDataField getter holds.
     */
    public static List<PassDataFieldInfo> getFieldInfoList(String paramString, PassDataField paramPassDataField)
    {
        if (paramString == null) {
            return new ArrayList<PassDataFieldInfo>();
        }
        if ("commonField".equalsIgnoreCase(paramString)) {
            return paramPassDataField == null ? new ArrayList<PassDataFieldInfo>() : paramPassDataField.getCommonFields();
        }
        if ("appendField".equalsIgnoreCase(paramString)) {
            return paramPassDataField == null ? new ArrayList<PassDataFieldInfo>() : paramPassDataField.getAppendFields();
        }
        return new ArrayList<PassDataFieldInfo>();
    }
    
    /**
     * Converts each non-null pass to a coupon bean through buildCouponBean; null list, empty list
     * and null entries give the same empty or shortened result as the other list builders.
     */
    public static List<CardViewBean> changeBeanToCouponList(Activity paramActivity, List<IPassData> paramList)
    {
        ArrayList localArrayList = new ArrayList();
        if (paramList == null)
        {
            LogC.warn("MembershipPassUtils", "changeBeanToOverSeaCouponCardBean : list == null", false);
            return localArrayList;
        }
        int i = paramList.size();
        LogC.info("MembershipPassUtils", "changeBeanToOverSeaCouponCardBean : list size : " + i, false);
        if (i <= 0) {
            return localArrayList;
        }
        for (Iterator localIterator = paramList.iterator(); localIterator.hasNext();)
        {
            IPassData localIPassData = (IPassData)localIterator.next();
            if (localIPassData == null)
            {
                LogC.warn("MembershipPassUtils", "changeBeanToOverSeaCouponCardBean : passData == null", false);
            }
            else
            {
                CardViewBean localCardViewBean = buildCouponBean(paramActivity, localIPassData);
                localArrayList.add(localCardViewBean);
            }
        }
        return localArrayList;
    }
    
    /**
     * Builds a coupon bean on a new CardViewBean. It differs from the gift and loyalty fillers by
     * using coupon-specific append fields, a text list and buildCouponMessageList, and it sets no
     * drawables, currency or URL list.
     */
    public static CardViewBean buildCouponBean(Context paramContext, IPassData paramIPassData)
    {
        String str1 = paramIPassData.getPassType();
        String str2 = paramIPassData.getPassId();
        CardViewBean localCardViewBean = new CardViewBean();
        localCardViewBean.setCardType(1004);
        localCardViewBean.setCardPassType(str1);
        localCardViewBean.setCardPassId(str2);
        localCardViewBean.setPassState(getCardState(paramIPassData));
        String str3 = paramIPassData.getPassData();
        PassDataField localPassDataField = parsePassDataField(str3);
        Map<String, Object> map = buildLocalizedMap(localPassDataField.getLocalized());
        applyCouponFields(localCardViewBean, localPassDataField, map);
        localCardViewBean.setSrcPassIdentifier(localPassDataField.getSrcClassId());
        localCardViewBean.setOrgData(buildPassInfo(str3));
        localCardViewBean.setCardStatusInfo(buildCardStatusInfo(localCardViewBean, localPassDataField));
        localCardViewBean.setCardBarCodeInfo(buildBarCodeInfo(localPassDataField));
        localCardViewBean.setCardMessageInfoList(buildCouponMessageList(localPassDataField, map));
        localCardViewBean.setCardTextInfoList(buildTextInfoList(localPassDataField));
        localCardViewBean.setCardImageInfoList(buildImageInfoList(localPassDataField));
        return localCardViewBean;
    }
    
    /**
     * Applies every common field through applyCommonFieldInfo, then every append field through
     * applyAppendFieldInfo; within a section, a later field with the same key overwrites an
     * earlier one.
     */
    public static void applyCouponFields(CardViewBean paramCardViewBean, PassDataField paramPassDataField, Map<String, Object> paramMap)
    {
        if (null != paramPassDataField)
        {
            if (paramPassDataField.getCommonFields() != null)
            {
                Iterator localIterator2 = paramPassDataField.getCommonFields().iterator();
                while (localIterator2.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo2 = (PassDataFieldInfo)localIterator2.next();
                    applyCommonFieldInfo(paramCardViewBean, paramMap, localPassDataFieldInfo2);
                }
            }
            if (paramPassDataField.getAppendFields() != null)
            {
                Iterator localIterator1 = paramPassDataField.getAppendFields().iterator();
                while (localIterator1.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo1 = (PassDataFieldInfo)localIterator1.next();
                    applyAppendFieldInfo(paramCardViewBean, paramMap, localPassDataFieldInfo1);
                }
            }
        }
    }
    
    /**
     * Maps coupon append fields by case-insensitive key: backgroundColor to the background colour,
     * declaration to the use-range text and details to the details text. Empty values are skipped
     * so they never clear an earlier value. Declaration and details prefer localized text when the
     * localized key is in either lookup map.
     */
    public static void applyAppendFieldInfo(CardViewBean paramCardViewBean, Map<String, Object> paramMap, PassDataFieldInfo paramPassDataFieldInfo)
    {
        if (("backgroundColor".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue()))) {
            paramCardViewBean.setBackgroundColor(paramPassDataFieldInfo.getValue());
        }
        if (("declaration".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
        {
            paramCardViewBean.setGetUseRangeContent(paramPassDataFieldInfo.getValue());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                paramCardViewBean.setGetUseRangeContent(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
            }
        }
        if (("details".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
        {
            paramCardViewBean.setDetails(paramPassDataFieldInfo.getValue());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                paramCardViewBean.setDetails(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
            }
        }
    }
    
    /**
     * Converts each non-null pass to a transit bean; a null or empty list returns an empty list,
     * and both cases log the same message.
     */
    public static List<CardViewBean> changeBeanToTransitList(Activity paramActivity, List<IPassData> paramList)
    {
        ArrayList localArrayList = new ArrayList();
        if ((paramList == null) || (paramList.isEmpty()))
        {
            LogC.warn("MembershipPassUtils", "changeBeanToOverTransitPassBean : list == null", false);
            return localArrayList;
        }
        LogC.info("MembershipPassUtils", "changeBeanToOverTransitPassBean : list size : " + paramList.size(), false);
        for (IPassData localIPassData : paramList)
        {
            if (localIPassData == null)
            {
                LogC.warn("MembershipPassUtils", "changeBeanToOverTransitPassBean : passData == null", false);
            }
            else
            {
                CardViewBean localCardViewBean = buildTransitBean(paramActivity, localIPassData);
                localArrayList.add(localCardViewBean);
            }
        }
        return localArrayList;
    }
    
    /**
     * Builds a transit-pass bean: card type, ids, state and fixed logo, then common fields and
     * background, status, barcode, lists and original data. applyTicketParams runs last and writes
     * ticket details into the bean's params map.
     */
    public static CardViewBean buildTransitBean(Context paramContext, IPassData paramIPassData)
    {
        String str1 = paramIPassData.getPassId();
        String str2 = paramIPassData.getPassType();
        CardViewBean localCardViewBean = new CardViewBean();
        localCardViewBean.setCardType(1007);
        localCardViewBean.setCardPassId(str1);
        localCardViewBean.setCardPassType(str2);
        localCardViewBean.setPassState(getCardState(paramIPassData));
        localCardViewBean.setLogoImageId(R.drawable.oversea_transit_pass_logo);
        String str3 = paramIPassData.getPassData();
        PassDataField localPassDataField = parsePassDataField(str3);
        Map<String, Object> map = buildLocalizedMap(localPassDataField.getLocalized());
        applyTransitBaseFields(localCardViewBean, localPassDataField, map);
        localCardViewBean.setSrcPassIdentifier(localPassDataField.getSrcClassId());
        localCardViewBean.setCardStatusInfo(buildCardStatusInfo(localCardViewBean, localPassDataField));
        localCardViewBean.setCardBarCodeInfo(buildBarCodeInfo(localPassDataField));
        localCardViewBean.setCardMessageInfoList(buildMessageInfoList(localPassDataField, map));
        localCardViewBean.setCardTextInfoList(buildTextInfoList(localPassDataField));
        localCardViewBean.setCardImageInfoList(buildImageInfoList(localPassDataField));
        localCardViewBean.setOrgData(buildPassInfo(str3));
        applyTicketParams(localPassDataField, localCardViewBean, map);
        return localCardViewBean;
    }
    
    /**
     * Transit beans use the shared common-field and background handling unchanged.
     */
    public static void applyTransitBaseFields(CardViewBean paramCardViewBean, PassDataField paramPassDataField, Map<String, Object> paramMap)
    {
        applyCommonAndBackground(paramCardViewBean, paramPassDataField, paramMap);
    }
    
    /**
     * Same pattern as fillBoardingParams with transit whitelists: merchant name and ticket status
     * from common fields, face value and a validated backgroundColor from append fields, and
     * route, time and seat keys from the ticket info list.
     */
    public static void applyTicketParams(PassDataField paramPassDataField, CardViewBean paramCardViewBean, Map<String, Object> paramMap)
    {
        Map localMap = paramCardViewBean.getPassParamsMap();
        if (paramPassDataField != null)
        {
            if (paramPassDataField.getCommonFields() != null)
            {
                List localList1 = Arrays.asList(new String[] { "merchantName", "ticketStatus" });
                Iterator localIterator4 = paramPassDataField.getCommonFields().iterator();
                while (localIterator4.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo4 = (PassDataFieldInfo)localIterator4.next();
                    putLocalizedParam(paramMap, localMap, null, localList1, localPassDataFieldInfo4);
                }
            }
            if (paramPassDataField.getAppendFields() != null)
            {
                List localList2 = Arrays.asList(new String[] { "ticketFaceValue" });
                Iterator localIterator3 = paramPassDataField.getAppendFields().iterator();
                while (localIterator3.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo3 = (PassDataFieldInfo)localIterator3.next();
                    // The colour must pass PassUtils.isValidColor before it enters the params map;
                    // applyTransitBaseFields has already set any non-empty colour on the bean
                    // itself.
                    if (("backgroundColor".equalsIgnoreCase(localPassDataFieldInfo3.getKey())) && (PassUtils.isValidColor(localPassDataFieldInfo3.getValue()))) {
                        localMap.put("backgroundColor", localPassDataFieldInfo3.getValue());
                    }
                    putLocalizedParam(paramMap, localMap, null, localList2, localPassDataFieldInfo3);
                }
            }
            if (paramPassDataField.getTicketInfoList() != null)
            {
                // Ticket info keys go through the same exact-match whitelist, so a differently
                // cased key is not copied.
                List localList3 = Arrays.asList(new String[] { "transitNumber", "departureCityName", "departureStationName", "arrivalCityName", "arrivalStationName", "arrivalTime", "departureTime", "seatNumber" });
                Iterator localIterator2 = paramPassDataField.getTicketInfoList().iterator();
                while (localIterator2.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo2 = (PassDataFieldInfo)localIterator2.next();
                    putLocalizedParam(paramMap, localMap, null, localList3, localPassDataFieldInfo2);
                }
            }
        }
    }
    
    /**
     * Converts each non-null pass to a boarding-pass bean; a null or empty list returns an empty
     * list.
     */
    public static List<CardViewBean> changeBeanToBoardingPassList(Activity paramActivity, List<IPassData> paramList)
    {
        ArrayList localArrayList = new ArrayList<CardViewBean>();
        if ((paramList == null) || (paramList.isEmpty()))
        {
            LogC.warn("MembershipPassUtils", "changeBeanToOverBoardingPassBean : list == null", false);
            return localArrayList;
        }
        LogC.info("MembershipPassUtils", "changeBeanToOverBoardingPassBean : list size : " + paramList.size(), false);
        for (IPassData localIPassData : paramList)
        {
            if (localIPassData == null)
            {
                LogC.warn("MembershipPassUtils", "changeBeanToOverBoardingPassBean : passData == null", false);
            }
            else
            {
                CardViewBean localCardViewBean = buildBoardingPassBean(paramActivity, localIPassData);
                localArrayList.add(localCardViewBean);
            }
        }
        return localArrayList;
    }
    
    /**
     * Builds a boarding-pass bean: shared common fields and background, fixed default logo, an
     * optional icon URL, the usual status, barcode and lists, and finally the boarding params map.
     * The params step depends on the localized map built here.
     */
    public static CardViewBean buildBoardingPassBean(Context paramContext, IPassData paramIPassData)
    {
        String str1 = paramIPassData.getPassType();
        String str2 = paramIPassData.getPassId();
        CardViewBean localCardViewBean = new CardViewBean();
        localCardViewBean.setCardType(1005);
        localCardViewBean.setCardPassType(str1);
        localCardViewBean.setCardPassId(str2);
        localCardViewBean.setPassState(getCardState(paramIPassData));
        String str3 = paramIPassData.getPassData();
        PassDataField localPassDataField = parsePassDataField(str3);
        Map<String, Object> map = buildLocalizedMap(localPassDataField.getLocalized());
        applyCardFields(localCardViewBean, localPassDataField, map);
        localCardViewBean.setSrcPassIdentifier(localPassDataField.getSrcClassId());
        localCardViewBean.setOrgData(buildPassInfo(str3));
        localCardViewBean.setLogoImageId(R.drawable.ic_boarding_ticket_default);
        // getOptionalIcon reads the fields object directly; this is safe here because
        // parsePassDataField never returns null.
        localCardViewBean.setExtIconUrl(getOptionalIcon(localPassDataField));
        localCardViewBean.setCardStatusInfo(buildCardStatusInfo(localCardViewBean, localPassDataField));
        localCardViewBean.setCardBarCodeInfo(buildBarCodeInfo(localPassDataField));
        localCardViewBean.setCardMessageInfoList(buildMessageInfoList(localPassDataField, map));
        localCardViewBean.setCardTextInfoList(buildTextInfoList(localPassDataField));
        localCardViewBean.setCardImageInfoList(buildImageInfoList(localPassDataField));
        fillBoardingParams(localPassDataField, localCardViewBean, map);
        return localCardViewBean;
    }
    
    /**
     * Boarding beans use the shared common-field and background handling unchanged.
     */
    public static void applyCardFields(CardViewBean paramCardViewBean, PassDataField paramPassDataField, Map<String, Object> paramMap)
    {
        applyCommonAndBackground(paramCardViewBean, paramPassDataField, paramMap);
    }
    
    /**
     * Runs every common field through applyCommonFieldInfo, then scans append fields only for
     * backgroundColor, where the last non-empty value wins. A null PassDataField changes nothing.
     */
    public static void applyCommonAndBackground(CardViewBean paramCardViewBean, PassDataField paramPassDataField, Map<String, Object> paramMap)
    {
        if (null != paramPassDataField)
        {
            Iterator localIterator1;
            if (paramPassDataField.getCommonFields() != null)
            {
                localIterator1 = paramPassDataField.getCommonFields().iterator();
                while (localIterator1.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo2 = (PassDataFieldInfo)localIterator1.next();
                    applyCommonFieldInfo(paramCardViewBean, paramMap, localPassDataFieldInfo2);
                }
            }
            if (paramPassDataField.getAppendFields() != null)
            {
                localIterator1 = paramPassDataField.getAppendFields().iterator();
                while (localIterator1.hasNext())
                {
                    PassDataFieldInfo localPassDataFieldInfo1 = (PassDataFieldInfo)localIterator1.next();
                    if (("backgroundColor".equalsIgnoreCase(localPassDataFieldInfo1.getKey())) && (!TextUtils.isEmpty(localPassDataFieldInfo1.getValue()))) {
                        paramCardViewBean.setBackgroundColor(localPassDataFieldInfo1.getValue());
                    }
                }
            }
        }
    }
    
    /**
     * Maps common fields by case-insensitive key: merchantName to card name, logo and
     * backgroundImage to image URLs, name to sub name, providerName to provider name. Empty values
     * are skipped, and text fields prefer localized values when the localized key is in either
     * lookup map. Every field then also goes through applyTextFieldInfo and putPassParamFromInfo,
     * so one field can affect several bean properties.
     */
    public static void applyCommonFieldInfo(CardViewBean paramCardViewBean, Map<String, Object> paramMap, PassDataFieldInfo paramPassDataFieldInfo)
    {
        if (("merchantName".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
        {
            paramCardViewBean.setCardName(paramPassDataFieldInfo.getValue());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                paramCardViewBean.setCardName(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
            }
        }
        if (("logo".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue()))) {
            paramCardViewBean.setLogoImageUrl(paramPassDataFieldInfo.getValue());
        }
        if (("backgroundImage".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue()))) {
            paramCardViewBean.setCardImageUrl(paramPassDataFieldInfo.getValue());
        }
        if (("name".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
        {
            paramCardViewBean.setCardSubName(paramPassDataFieldInfo.getValue());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                paramCardViewBean.setCardSubName(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
            }
        }
        if (("providerName".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
        {
            paramCardViewBean.setProviderName(paramPassDataFieldInfo.getValue());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                paramCardViewBean.setProviderName(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
            }
        }
        // Runs for every field, not only those unmatched above; each handler checks its own key.
        applyTextFieldInfo(paramCardViewBean, paramMap, paramPassDataFieldInfo);
        putPassParamFromInfo(paramCardViewBean, paramPassDataFieldInfo);
    }
    
    public static void applyTextFieldInfo(CardViewBean paramCardViewBean, Map<String, Object> paramMap, PassDataFieldInfo paramPassDataFieldInfo)
    {
        // subName becomes the card debrief, localized when the localized key resolves.
        if (("subName".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!TextUtils.isEmpty(paramPassDataFieldInfo.getValue())))
        {
            paramCardViewBean.setCardDebrief(paramPassDataFieldInfo.getValue());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedValue())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedValue()))) {
                paramCardViewBean.setCardDebrief(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedValue()));
            }
        }
        // use_type and use_button use StringUtil.isEmpty with true as the second argument instead
        // of TextUtils.isEmpty.
        if (("use_type".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!StringUtil.isEmpty(paramPassDataFieldInfo.getValue(), true))) {
            paramCardViewBean.setUseType(paramPassDataFieldInfo.getValue());
        }
        // use_button becomes a CardCommonInfo keeping the raw key and value; only the label is
        // localized.
        if (("use_button".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) && (!StringUtil.isEmpty(paramPassDataFieldInfo.getValue(), true)))
        {
            CardCommonInfo localCardCommonInfo = new CardCommonInfo();
            localCardCommonInfo.setKey(paramPassDataFieldInfo.getKey());
            localCardCommonInfo.setValue(paramPassDataFieldInfo.getValue());
            localCardCommonInfo.setLabel(paramPassDataFieldInfo.getLabel());
            if ((paramMap.containsKey(paramPassDataFieldInfo.getLocalizedLabel())) || (((Map)paramMap.get("prefixLocalizedValue")).containsKey(paramPassDataFieldInfo.getLocalizedLabel()))) {
                localCardCommonInfo.setLabel(getLocalizedValue(paramMap, paramPassDataFieldInfo.getLocalizedLabel()));
            }
            paramCardViewBean.setUseButton(localCardCommonInfo);
        }
    }
    
    /**
     * Copies the two device and NFC flags into the pass params without checking for empty values,
     * so an empty value overwrites an earlier one; the key stored is the fixed spelling, whatever
     * the field key's case.
     */
    public static void putPassParamFromInfo(CardViewBean paramCardViewBean, PassDataFieldInfo paramPassDataFieldInfo)
    {
        if ("existDevicePass".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.putPassParamItem("existDevicePass", paramPassDataFieldInfo.getValue());
        }
        if ("isSupportNFCCard".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.putPassParamItem("isSupportNFCCard", paramPassDataFieldInfo.getValue());
        }
    }
    
    /**
     * Builds generic membership beans and appends them to paramList1. Expand passes are skipped,
     * and so are passes whose giveFlag common field is "1". For others, common fields fill name,
     * images, business type, card number and subtitle, and fillCardByPassType then applies
     * type-specific changes. A pass whose data or fields cannot be loaded is still added, carrying
     * only its original data and, when known, its pass type.
     */
    public static void fillCardViewList(Context paramContext, List<IPassData> paramList, List<CardViewBean> paramList1)
    {
        CardViewBean localCardViewBean = null;
        PassDataInfo localPassDataInfo = null;
        PassDataField localPassDataField = null;
        IPassData localIPassData = null;
        String str = null;
        Iterator localIterator = paramList.iterator();

        while (localIterator.hasNext()) {
            localIPassData = (IPassData)localIterator.next();
            // Expand passes get no bean at all.
            if (!WhiteCardUtils.isExpandPass(localIPassData)) {
                localCardViewBean = new CardViewBean();
                // The original data set here is later replaced for some types, for example the
                // discount category in fillCardByPassType.
                localCardViewBean.setOrgData(AirlinePassInfoUtil.buildPassInfo(localIPassData));
                localPassDataInfo = WhiteCardUtils.queryPassDataInfo(localIPassData.getPassType(), localIPassData.getPassId());
                if (localPassDataInfo != null) {
                    localCardViewBean.setCardPassType(localPassDataInfo.getPassTypeIdentifier());
                    localPassDataField = localPassDataInfo.getFields();
                    if (localPassDataField != null) {
                        if ("1".equals(WhiteCardUtils.getCommonFieldValue(localPassDataField, "giveFlag"))) {
                            // Cards that were given away are not shown.
                            continue;
                        } else {
                            localCardViewBean.setLogoImageUrl(WhiteCardUtils.getCommonFieldValue(localPassDataField, "logo"));
                            localCardViewBean.setCardImageUrl(WhiteCardUtils.getCommonFieldValue(localPassDataField, "picUrl[0]"));
                            localCardViewBean.setCardName(WhiteCardUtils.getCommonFieldValue(localPassDataField, "mainText[0]"));
                            localCardViewBean.setCardSubName(WhiteCardUtils.getCommonFieldValue(localPassDataField, "minorText[0]"));
                            str = WhiteCardUtils.getCommonFieldValue(localPassDataField, "isShowSilverHelp");
                            // Both display flags are set only when the field is present, and only
                            // the exact string "true" turns them on; any other non-empty value
                            // turns them off.
                            if (!TextUtils.isEmpty(str)) {
                                localCardViewBean.setIsShowSilverHelp(str.equals("true"));
                            }
                            str = WhiteCardUtils.getCommonFieldValue(localPassDataField, "isHideCardNumber");
                            if (!TextUtils.isEmpty(str)) {
                                localCardViewBean.setIsHideCardNumber(str.equals("true"));
                            }
                            localCardViewBean.setCardBusinessType(WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardBusinessType"));
                            localCardViewBean.setCardBusinessTypeChinese(WhiteCardUtils.getCommonFieldValue(localPassDataField, "cardBusinessTypeChinese"));
                            localCardViewBean.setLeftCenterInfo(WhiteCardUtils.getCommonFieldValue(localPassDataField, "left_center"));
                            localCardViewBean.setLeftBottomInfo(WhiteCardUtils.getCommonFieldValue(localPassDataField, "left_bottom"));
                            localCardViewBean.setCoryWriteTitle(WhiteCardUtils.getCommonFieldValue(localPassDataField, "coryWrite"));
                            localCardViewBean.setCoryWriteSubtitle(PassGlobalizationUtil.getLocalizedFieldValue(localPassDataField, "coryWrite", "commonField", "label"));
                            // The card number is taken from the organization pass id and left
                            // unset when that id is empty.
                            if (!TextUtils.isEmpty(localPassDataInfo.getOrganizationPassId())) {
                                localCardViewBean.setCardNumber(localPassDataInfo.getOrganizationPassId());
                            }
                            localCardViewBean.setAirlineCardNumber(WhiteCardUtils.getCommonFieldValue(localPassDataField, "airlineCardNumber"));
                            // Runs after the card pass type is set, because resolveFinalPassType
                            // reads it from the bean.
                            setMembershipCardSubTitle(paramContext, localPassDataField, localCardViewBean);
                        }
                    }
                }
                // The bean is added whatever the outcome of the loading above, except for the
                // skipped cases.
                paramList1.add(fillCardByPassType(paramContext, localCardViewBean , localIPassData));
            }
        }
    }

    /**
     * Sets a fixed logo and card type, then reads the organization pass id and two common fields
     * from the raw pass JSON. The "name" field fills the hotel date and "cardType" fills the hotel
     * level, each preferring the localized value from PassGlobalizationUtil and falling back to
     * the raw value when that is empty. Other keys are only logged, and when the JSON does not
     * parse only the fixed logo and type are set.
     */
    public static CardViewBean setKuaiyuanBean(CardViewBean cardViewBean, IPassData iPassData) {
        String str;
        List commonFields;
        cardViewBean.setLogoImageId(R.drawable.view_hotel_img);
        cardViewBean.setCardType(503);
        PassDataInfo passDataInfo = (PassDataInfo)StringUtil.fromJson(iPassData.getPassData(), PassDataInfo.class);
        if (passDataInfo != null) {
            cardViewBean.setCardHotelNo(passDataInfo.getOrganizationPassId());
            commonFields = passDataInfo.getFields().getCommonFields();
            if (commonFields != null) {
                for(int j = 0; j<commonFields.size();j++){
                    // Key matching here is exact and case-sensitive, unlike the equalsIgnoreCase
                    // used by the apply* methods.
                    if (((PassDataFieldInfo)commonFields.get((int)j)).getKey().equals("name")) {
                        str = PassGlobalizationUtil.getLocalizedFieldValue(passDataInfo.getFields(), ((PassDataFieldInfo)commonFields.get((int)j)).getKey(), "commonField", "value");
                        if (!TextUtils.isEmpty(str)) {
                            cardViewBean.setCardHotelDate(str);
                        } else {
                            cardViewBean.setCardHotelDate(((PassDataFieldInfo)commonFields.get((int)j)).getValue());
                        }
                    } else if (((PassDataFieldInfo)commonFields.get((int)j)).getKey().equals("cardType")) {
                        str = PassGlobalizationUtil.getLocalizedFieldValue(passDataInfo.getFields(), ((PassDataFieldInfo)commonFields.get((int)j)).getKey(), "commonField", "value");
                        if (!TextUtils.isEmpty(str)) {
                            cardViewBean.setCardHotelLevel(str);
                        } else {
                            cardViewBean.setCardHotelLevel(((PassDataFieldInfo)commonFields.get((int)j)).getValue());
                        }
                    } else {
                        LogC.warn("MembershipPassUtils", "setKuaiYuanBean other type", false);
                    }
                }
            }
        }
        return cardViewBean;
    }

    /**
     * Pass state held as text ("1" active, "3" disabled); text that is not a number counts as
     * active.
     */
    public static int parsePassState(String state) {
        try {
            // Surrounding spaces are trimmed and any parsed number is returned as is: " 3 " gives
            // 3 and "7" gives 7, while null becomes "" and so gives 1.
            return Integer.parseInt(state == null ? "" : state.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Returns a pass state code from the stored database record: 3 when the record's UTC expiry
     * time, pattern "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", is positive and already past; otherwise the
     * stored state unless it is 3. Everything else, including non-database passes and missing
     * records, gives 1. A stored 3 on a pass whose expiry has not passed by time therefore comes
     * back as 1.
     */
    public static int getCardState(IPassData iPassData) {
        MainSubTableInfo passDBInfo;
        if (iPassData instanceof IPassDataImpl) {
            passDBInfo = ((IPassDataImpl)iPassData).getPassDBInfo();
            if (passDBInfo != null) {
                PassDBInfo mainInfo = passDBInfo.getMainInfo();
                if (mainInfo != null) {
                    long expiredTime = TimeUtil.parseUtcTimeMillis(mainInfo.getExpiredTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    long currentTimeMillis = System.currentTimeMillis();
                    LogC.debug("MembershipPassUtils", "getCardState, expiredMs " + expiredTime + ", currentMillis " + currentTimeMillis);
                    // A non-positive parsed expiry skips the time check, so passes without a
                    // usable expiry are judged by their stored state only.
                    if (expiredTime > 0 && expiredTime - currentTimeMillis < 0) {
                        return 3;
                    }
                    if (mainInfo.getPassState() != 3) {
                        return mainInfo.getPassState();
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Returns 3 when MovieTimeUtil.isOverDue reports the time as past, otherwise 1, matching the
     * codes getCardState uses.
     */
    public static int getPassStateByTime(String paramString) {
        return MovieTimeUtil.isOverDue(paramString) ? 3 : 1;
    }

    /**
     * Applies gift-card fields. Each common field goes through applyCommonField, then balance,
     * balanceRefreshTime, pin and event become CardCommonInfo entries. Each append field goes
     * through applyAppendField, and eventNumber becomes its own entry. A null PassDataField
     * changes nothing.
     */
    public static void applyGiftFields(Context paramContext, CardViewBean cardViewBean, PassDataField passDataField, Map<String, Object> map) {
        if (null != passDataField) {
            String key;
            CardCommonInfo buildCardCommonInfo;
            CardCommonInfo buildCardCommonInfo2;
            if (passDataField.getCommonFields() != null) {
                Iterator it = passDataField.getCommonFields().iterator();
                while (it.hasNext()) {
                    PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) it.next();
                    applyCommonField(cardViewBean, map, passDataFieldInfo);
                    key = passDataFieldInfo.getKey();
                    if ("balance".equalsIgnoreCase(key)) {
                        buildCardCommonInfo = buildCardCommonInfo("balance", passDataFieldInfo, map);
                        // The balance label is replaced with a fixed string resource after
                        // buildCardCommonInfo, so any localized label from the pass is overridden;
                        // the balance refresh time is treated the same way.
                        buildCardCommonInfo.setLabel(paramContext.getString(R.string.ps_oversea_gift_balance));
                        cardViewBean.setCardBalanceInfo(buildCardCommonInfo);
                    }
                    if ("balanceRefreshTime".equalsIgnoreCase(key)) {
                        buildCardCommonInfo2 = buildCardCommonInfo("balanceRefreshTime", passDataFieldInfo, map);
                        buildCardCommonInfo2.setLabel(paramContext.getString(R.string.ps_oversea_gift_updated));
                        cardViewBean.setCardBalanceRefreshTime(buildCardCommonInfo2);
                    }
                    if ("pin".equalsIgnoreCase(key)) {
                        cardViewBean.setCardPinInfo(buildCardCommonInfo("pin", passDataFieldInfo, map));
                    }
                    if ("event".equalsIgnoreCase(key)) {
                        cardViewBean.setCardEventInfo(buildCardCommonInfo("event", passDataFieldInfo, map));
                    }
                }
            }
            if (passDataField.getAppendFields() != null) {
                for (PassDataFieldInfo passDataFieldInfo2 : passDataField.getAppendFields()) {
                    applyAppendField(cardViewBean, map, passDataFieldInfo2);
                    key = passDataFieldInfo2.getKey();
                    if ("eventNumber".equalsIgnoreCase(key)) {
                        cardViewBean.setCardEventNumberInfo(buildCardCommonInfo("eventNumber", passDataFieldInfo2, map));
                    }
                }
            }
        }
    }

    /**
     * Maps shared append fields by case-insensitive key to nearby locations, hotline, website,
     * background colour and email. Unlike the coupon and common handlers, no key here is skipped
     * for an empty value.
     */
    public static void applyAppendField(CardViewBean paramCardViewBean, Map<String, Object> paramMap, PassDataFieldInfo paramPassDataFieldInfo) {
        if ("nearbyLocations".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.setCardNearbyLocationsInfo(buildCardCommonInfo("nearbyLocations", paramPassDataFieldInfo, paramMap));
        }
        if ("hotline".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.setCardHotlineBeanInfo(buildCardCommonInfo("hotline", paramPassDataFieldInfo, paramMap));
        }
        if ("website".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.setCardWebsiteBeanInfo(buildCardCommonInfo("website", paramPassDataFieldInfo, paramMap));
        }
        // The colour is copied without emptiness or validity checks, so an empty value clears any
        // earlier colour on the bean.
        if ("backgroundColor".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.setBackgroundColor(paramPassDataFieldInfo.getValue());
        }
        if ("email".equalsIgnoreCase(paramPassDataFieldInfo.getKey())) {
            paramCardViewBean.setCardEmailInfo(buildCardCommonInfo("email", paramPassDataFieldInfo, paramMap));
        }
    }

    /**
     * Applies loyalty fields. Common fields go through applyCommonField plus memberName. Append
     * fields give points, balance and level, then run through applyAppendField for contact and
     * colour keys. Here the balance label comes from the pass, localized when possible, not from a
     * string resource as for gift cards.
     */
    public static void applyLoyaltyFields(CardViewBean paramCardViewBean, PassDataField paramPassDataField, Map<String, Object> paramMap) {
        String str;
        if (null != paramPassDataField) {
            if (paramPassDataField.getCommonFields() != null) {
                for (PassDataFieldInfo passDataFieldInfo : paramPassDataField.getCommonFields()) {
                    applyCommonField(paramCardViewBean, paramMap, passDataFieldInfo);
                    str = passDataFieldInfo.getKey();
                    if ("memberName".equalsIgnoreCase(str)) {
                        paramCardViewBean.setCardMemberNameInfo(buildCardCommonInfo("memberName", passDataFieldInfo, paramMap));
                    }
                }
            }
            if (paramPassDataField.getAppendFields() != null) {
                for (PassDataFieldInfo passDataFieldInfo2 : paramPassDataField.getAppendFields()) {
                    String key = passDataFieldInfo2.getKey();
                    if ("points".equalsIgnoreCase(key)) {
                        paramCardViewBean.setCardPointInfo(buildCardCommonInfo("points", passDataFieldInfo2, paramMap));
                    }
                    if ("balance".equalsIgnoreCase(key)) {
                        paramCardViewBean.setCardBalanceInfo(buildCardCommonInfo("balance", passDataFieldInfo2, paramMap));
                    }
                    if ("level".equalsIgnoreCase(key)) {
                        paramCardViewBean.setCardLevelInfo(buildCardCommonInfo("level", passDataFieldInfo2, paramMap));
                    }
                    applyAppendField(paramCardViewBean, paramMap, passDataFieldInfo2);
                }
            }
        }
    }

    /**
     * Runs the shared common-field mapping, then handles name and cardNumber for gift and loyalty
     * cards; cardNumber becomes a CardCommonInfo whose label and value are localized
     * independently.
     */
    public static void applyCommonField(CardViewBean paramCardViewBean, Map<String, Object> map, PassDataFieldInfo passDataFieldInfo) {
        applyCommonFieldInfo(paramCardViewBean, map, passDataFieldInfo);
        String key = passDataFieldInfo.getKey();
        if ("name".equalsIgnoreCase(key)
                && !TextUtils.isEmpty(passDataFieldInfo.getValue())) {
            paramCardViewBean.setCardSubName(passDataFieldInfo.getValue());
            if (map.containsKey(passDataFieldInfo.getLocalizedValue())
                    || ((Map) map.get("prefixLocalizedValue"))
                    .containsKey(passDataFieldInfo.getLocalizedValue())) {
                paramCardViewBean.setCardSubName(getLocalizedValue(map,
                        passDataFieldInfo.getLocalizedValue()));
            }
        }
        if ("cardNumber".equalsIgnoreCase(key)) {
            paramCardViewBean.setCardNumberInfo(buildCardCommonInfo(
                    "cardNumber", passDataFieldInfo, map));
        }
    }

    /**
     * Returns "" for a null PassDataField, otherwise whatever currency code the fields hold.
     */
    public static String getCardCurrencyCode(PassDataField paramPassDataField) {
        String str = "";
        if (paramPassDataField != null) {
            str = paramPassDataField.getCurrencyCode();
        }
        return str;
    }

    /**
     * Copies label, value, redirect URL and type from a field, stored under the caller's key
     * rather than the field's own key, so a field keyed "Balance" is still stored as "balance".
     * Label and value are each replaced by localized text independently when their localized key
     * is in either lookup map. The map must come from buildLocalizedMap.
     */
    public static CardCommonInfo buildCardCommonInfo(String str, PassDataFieldInfo passDataFieldInfo, Map<String, Object> map) {
        CardCommonInfo cardCommonInfo = new CardCommonInfo();
        cardCommonInfo.setKey(str);
        cardCommonInfo.setLabel(passDataFieldInfo.getLabel());
        cardCommonInfo.setValue(passDataFieldInfo.getValue());
        cardCommonInfo.setRedirectUrl(passDataFieldInfo.getRedirectUrl());
        cardCommonInfo.setType(passDataFieldInfo.getType());
        if (map.containsKey(passDataFieldInfo.getLocalizedLabel())
                || ((Map) map.get("prefixLocalizedValue")).containsKey(passDataFieldInfo.getLocalizedLabel())) {
            cardCommonInfo.setLabel(getLocalizedValue(map, passDataFieldInfo.getLocalizedLabel()));
        }
        if (map.containsKey(passDataFieldInfo.getLocalizedValue())
                || ((Map) map.get("prefixLocalizedValue")).containsKey(passDataFieldInfo.getLocalizedValue())) {
            cardCommonInfo.setValue(getLocalizedValue(map, passDataFieldInfo.getLocalizedValue()));
        }
        return cardCommonInfo;
    }

    /**
     * Returns a new message list; a null PassDataField yields an empty list, otherwise
     * fillMessageList appends one entry per message.
     */
    public static List<CardCommonInfo> buildMessageInfoList(PassDataField paramPassDataField, Map<String, Object> paramMap) {
        ArrayList arrayList = new ArrayList();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCardMessageInfoList global fields == null", false);
            return arrayList;
        }
        fillMessageList(paramPassDataField, paramMap, arrayList);
        return arrayList;
    }

    /**
     * Copies key, label and value for each text-list entry without localization. A null entry
     * still adds an empty CardCommonInfo, so positions match the source list.
     */
    public static List<CardCommonInfo> buildTextInfoList(PassDataField paramPassDataField) {
        ArrayList arrayList = new ArrayList();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCardTextInfoList fields == null", false);
            return arrayList;
        }
        List<PassDataFieldInfo> textList = paramPassDataField.getTextList();
        if (textList != null) {
            for (int i = 0; i < textList.size(); i++) {
                PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) textList.get(i);
                CardCommonInfo cardCommonInfo = new CardCommonInfo();
                if (passDataFieldInfo != null) {
                    cardCommonInfo.setKey(passDataFieldInfo.getKey());
                    cardCommonInfo.setLabel(passDataFieldInfo.getLabel());
                    cardCommonInfo.setValue(passDataFieldInfo.getValue());
                }
                arrayList.add(cardCommonInfo);
            }
        }
        return arrayList;
    }

    /**
     * Same as the text list but also copies type and redirect URL for each image entry; null
     * entries still add empty placeholders.
     */
    public static List<CardCommonInfo> buildImageInfoList(PassDataField paramPassDataField) {
        ArrayList arrayList = new ArrayList();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCardImageInfoList fields == null", false);
            return arrayList;
        }
        List<PassDataFieldInfo> imageList = paramPassDataField.getImageList();
        if (imageList != null) {
            for (int i = 0; i < imageList.size(); i++) {
                PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) imageList.get(i);
                CardCommonInfo cardCommonInfo = new CardCommonInfo();
                if (passDataFieldInfo != null) {
                    cardCommonInfo.setKey(passDataFieldInfo.getKey());
                    cardCommonInfo.setLabel(passDataFieldInfo.getLabel());
                    cardCommonInfo.setValue(passDataFieldInfo.getValue());
                    cardCommonInfo.setType(passDataFieldInfo.getType());
                    cardCommonInfo.setRedirectUrl(passDataFieldInfo.getRedirectUrl());
                }
                arrayList.add(cardCommonInfo);
            }
        }
        return arrayList;
    }

    /**
     * Builds one entry per URL returned by PassGlobalizationUtil.getUrlList. The label field is
     * filled from getLocalizedLabel() as returned, not resolved through a lookup map, and null
     * entries add empty placeholders.
     */
    public static List<CardCommonInfo> buildUrlListInfo(PassDataField paramPassDataField) {
        List<CardCommonInfo> arrayList = new ArrayList<>();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCardUrlListInfo fields == null", false);
            return arrayList;
        }
        for (PassDataFieldInfo passDataFieldInfo : PassGlobalizationUtil.getUrlList(paramPassDataField)) {
            CardCommonInfo cardCommonInfo = new CardCommonInfo();
            if (passDataFieldInfo != null) {
                cardCommonInfo.setKey(passDataFieldInfo.getKey());
                cardCommonInfo.setLabel(passDataFieldInfo.getLocalizedLabel());
                cardCommonInfo.setValue(passDataFieldInfo.getValue());
            }
            arrayList.add(cardCommonInfo);
        }
        return arrayList;
    }

    /**
     * Converts linked pass records into related-pass entries: the link's id becomes the related
     * pass id and its type id the card pass id. Null entries add empty placeholders.
     */
    public static List<CardRelatedPassIdsInfo> buildRelatedPassIds(PassDataField paramPassDataField) {
        List<CardRelatedPassIdsInfo> arrayList = new ArrayList();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCardRelatedPassIds fields == null", false);
            return arrayList;
        }
        List<LinkedPassInfo> relatedPassIds = paramPassDataField.getRelatedPassIds();
        if (relatedPassIds != null) {
            for (int i = 0; i < relatedPassIds.size(); i++) {
                LinkedPassInfo linkedPassInfo = relatedPassIds.get(i);
                CardRelatedPassIdsInfo cardRelatedPassIdsInfo = new CardRelatedPassIdsInfo();
                if (linkedPassInfo != null) {
                    cardRelatedPassIdsInfo.setRelatedPassId(linkedPassInfo.getId());
                    cardRelatedPassIdsInfo.setCardPassId(linkedPassInfo.getTypeId());
                }
                arrayList.add(cardRelatedPassIdsInfo);
            }
        }
        return arrayList;
    }

    /**
     * Copies value, text, encoding and type from the pass barcode; without a barcode, or for a
     * null PassDataField, an empty CardBarCodeInfo is returned rather than null.
     */
    public static CardBarCodeInfo buildBarCodeInfo(PassDataField paramPassDataField) {
        CardBarCodeInfo cardBarCodeInfo = new CardBarCodeInfo();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCardBarCodeInfo fields == null", false);
            return cardBarCodeInfo;
        }
        BarCodeInfo barCode = paramPassDataField.getBarCode();
        if (barCode != null) {
            cardBarCodeInfo.setValue(barCode.getValue());
            cardBarCodeInfo.setText(barCode.getText());
            cardBarCodeInfo.setEncoding(barCode.getEncoding());
            cardBarCodeInfo.setType(barCode.getType());
        }
        return cardBarCodeInfo;
    }

    /**
     * Copies effect time, expiry time, notification flag and state from the pass status block into
     * a new CardStatusInfo. When a status block exists, the info is also set on the given bean.
     * Without one, an empty info is returned and the bean is left as it is. setScanMemberCardBean
     * reads the expiry time from the result.
     */
    public static CardStatusInfo buildCardStatusInfo(CardViewBean cardViewBean, PassDataField passDataField) {
        CardStatusInfo cardStatusInfo = new CardStatusInfo();
        if (passDataField == null) {
            LogC.warn(LOG_TAG, "getCardStatusInfo fields == null", false);
            return cardStatusInfo;
        }
        PassStatusInfo status = passDataField.getStatus();
        if (status != null) {
            cardStatusInfo.setEffectTime(status.getEffectTime());
            cardStatusInfo.setExpireTime(status.getExpireTime());
            cardStatusInfo.setDisableExpirationNotification(status.getDisableExpirationNotification());
            cardStatusInfo.setState(status.getState());
            cardViewBean.setCardStatusInfo(cardStatusInfo);
        }
        return cardStatusInfo;
    }

    /**
     * Appends one CardCommonInfo per message, localizing value and label independently. Entries
     * are added even for null messages, keeping list positions, and a null message list appends
     * nothing. paramPassDataField must not be null; both callers check this first.
     */
    public static void fillMessageList(PassDataField paramPassDataField, Map<String, Object> paramMap, List<CardCommonInfo> paramList) {
        List<PassDataFieldInfo> messageList = paramPassDataField.getMessageList();
        if (messageList != null) {
            for (int i = 0; i < messageList.size(); i++) {
                CardCommonInfo cardCommonInfo = new CardCommonInfo();
                PassDataFieldInfo passDataFieldInfo = (PassDataFieldInfo) messageList.get(i);
                if (passDataFieldInfo != null) {
                    cardCommonInfo.setKey(passDataFieldInfo.getKey());
                    cardCommonInfo.setValue(passDataFieldInfo.getValue());
                    cardCommonInfo.setLabel(passDataFieldInfo.getLabel());
                    if (paramMap.containsKey(passDataFieldInfo.getLocalizedValue())
                            || ((Map) paramMap.get("prefixLocalizedValue"))
                            .containsKey(passDataFieldInfo.getLocalizedValue())) {
                        cardCommonInfo.setValue(getLocalizedValue(paramMap, passDataFieldInfo.getLocalizedValue()));
                    }
                    if (paramMap.containsKey(passDataFieldInfo.getLocalizedLabel())
                            || ((Map) paramMap.get("prefixLocalizedValue"))
                            .containsKey(passDataFieldInfo.getLocalizedLabel())) {
                        cardCommonInfo.setLabel(getLocalizedValue(paramMap, passDataFieldInfo.getLocalizedLabel()));
                    }
                }
                paramList.add(cardCommonInfo);
            }
        }
    }

    /**
     * Identical to buildMessageInfoList apart from the log text; coupons use this entry point.
     */
    public static List<CardCommonInfo> buildCouponMessageList(PassDataField paramPassDataField, Map<String, Object> paramMap) {
        ArrayList arrayList = new ArrayList();
        if (paramPassDataField == null) {
            LogC.warn(LOG_TAG, "getCouponMessageInfoList global fields == null", false);
            return arrayList;
        }
        fillMessageList(paramPassDataField, paramMap, arrayList);
        return arrayList;
    }

    /**
     * Sorts the list in place, newest first, through compareCardBeans. A
     * ConcurrentModificationException, raised when the list changes during the sort, is logged and
     * swallowed, so the caller continues with the list in whatever order it is left.
     */
    public static void sortCardViews(List<CardViewBean> paramList) {
        try {
            Collections.sort(paramList, new Comparator<CardViewBean>() {
                @Override
                public int compare(CardViewBean cardViewBean, CardViewBean cardViewBean2) {
                    return MembershipPassUtils.compareCardBeans(cardViewBean, cardViewBean2);
                }
            });
        } catch (ConcurrentModificationException e) {
            LogC.e(LOG_TAG, "sortList ConcurrentModificationException ");
        }
    }

    /**
     * Applies type-specific settings to a bean already filled by fillCardViewList. Four fixed
     * identifiers get their own card type codes, logos or filler methods. The public loyalty,
     * public gift and scanned membership types are filled again by their dedicated fillers. Any
     * other type is classified through passTypeCache or MembershipJumpUtils.getPassTypeGroup, and
     * only the discount and supermarket categories change the bean; the rest come back as they
     * were.
     */
    public static CardViewBean fillCardByPassType(Context context, CardViewBean cardViewBean, IPassData iPassData) {
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(iPassData.getPassType())) {
            return setKuaiyuanBean(cardViewBean, iPassData);
        }
        if ("hwpass.huawei.smkt.pass.walmart".equals(iPassData.getPassType())) {
            cardViewBean.setCardType(502);
            cardViewBean.setLogoImageId(R.drawable.ic_walmart_logo);
            return cardViewBean;
        } else if ("hwpass.fenvetix.wallet.pass.vipcard".equals(iPassData.getPassType())) {
            cardViewBean.setCardType(504);
            cardViewBean.setLogoImageId(R.drawable.icon_kaola);
            // For two of the fixed types the pass id is stored through setCardAirNewNoValue.
            cardViewBean.setCardAirNewNoValue(iPassData.getPassId());
            return cardViewBean;
        } else if ("hwpass.ihg.wallet.pass.membercard".equals(iPassData.getPassType())) {
            cardViewBean.setCardType(505);
            cardViewBean.setCardAirNewNoValue(iPassData.getPassId());
            return cardViewBean;
        } else if ("hwpass.type.loyalty.hmspublic".equals(iPassData.getPassType())) {
            return fillLoyaltyCardView(context, iPassData, cardViewBean);
        } else {
            if ("hwpass.type.giftcard.hmspublic".equals(iPassData.getPassType())) {
                return fillGiftCardView(context, iPassData, cardViewBean);
            }
            if ("hwpass.com.huawei.pass.scan.membership".equals(iPassData.getPassType())) {
                return setScanMemberCardBean(context, cardViewBean, iPassData);
            }
            String category = passTypeCache.get(iPassData.getPassType());
            if (TextUtils.isEmpty(category)) {
                String queriedCategory = MembershipJumpUtils.getPassTypeGroup(context, iPassData.getPassType());
                category = queriedCategory;
                // Only the discount category is cached; a supermarket or unknown category is
                // looked up again for every bean.
                if ("card_discountShoppingCard".equals(queriedCategory)) {
                    passTypeCache.put(iPassData.getPassType(), category);
                }
            }
            if ("card_discountShoppingCard".equals(category)) {
                cardViewBean.setCardType(506);
                // The discount category replaces the original data with a PassInfo built from the
                // raw pass JSON.
                cardViewBean.setOrgData(buildPassInfo(iPassData.getPassData()));
            }
            if ("card_supermktMember".equals(category)) {
                cardViewBean.setCardType(502);
            }
            return cardViewBean;
        }
    }

    /**
     * Fills a scanned membership card from its pass JSON: fixed type, business type and logo, then
     * card number, merchant name, a fixed subtitle string, a background drawable chosen by index,
     * expiry date and stored pass state. The original data is set even when the JSON does not
     * parse. The pass must carry a database record with main info, because the state is read from
     * it without a null check.
     */
    public static CardViewBean setScanMemberCardBean(Context paramContext, CardViewBean paramCardViewBean, IPassData paramIPassData) {
        LogC.debug("MembershipPassUtils", "setScanMemberCardBean enter ");
        paramCardViewBean.setCardType(507);
        paramCardViewBean.setCardBusinessType(String.valueOf(507));
        paramCardViewBean.setLogoImageId(R.drawable.scan_membership_card_logo);
        PassDataInfo localPassDataInfo = (PassDataInfo) StringUtil.fromJson(
                paramIPassData.getPassData(), PassDataInfo.class);
        if (null != localPassDataInfo) {
            paramCardViewBean.setScanCardNo(WhiteCardUtils.getFieldValue(localPassDataInfo,
                    "cardNumber"));
            paramCardViewBean.setCardName(WhiteCardUtils.getFieldValue(localPassDataInfo,
                    "merchantName"));
            String str = BaseCommonContext.getAppContext().getResources().getString(R.string.membership_card);
            paramCardViewBean.setCardSubName(str);
            String backgroundIndex = WhiteCardUtils.getFieldValue(localPassDataInfo,
                    "backgroundImgIndex");
            List<Integer> backgroundImageList = PassDataInfoUtil.getCardBgStyleResIds();
            // parseStyleIndex turns the stored index string into a position in the style list, and
            // that position is used directly to pick the drawable.
            int j = PassDataInfoUtil.parseStyleIndex(backgroundIndex, backgroundImageList);
            int resIndex = ((Integer) backgroundImageList.get(j)).intValue();
            paramCardViewBean.setLocalImageId(resIndex);

            CardStatusInfo localCardStatusInfo = buildCardStatusInfo(
                    paramCardViewBean, localPassDataInfo.getFields());
            String str2 = localCardStatusInfo.getExpireTime();
            // The scan date is set only when the status block has a non-empty expiry time.
            if (!TextUtils.isEmpty(str2)) {
                paramCardViewBean.setScanCardDate(str2);
            }
            // The stored state is used as is, without the expiry-time check that getCardState
            // applies to other card kinds.
            paramCardViewBean.setPassState(paramIPassData.getPassDBInfo().getMainInfo().getPassState());
        }
        PassInfo localPassInfo = buildPassInfo(paramIPassData.getPassData());
        paramCardViewBean.setOrgData(localPassInfo);
        LogC.debug("MembershipPassUtils", "setScanMemberCardBean exit ");
        return paramCardViewBean;
    }

    /**
     * Copies the gift-card detail fields from a pass and its fields into a new detail bean: ids
     * and service data from the pass, display, order, time, button and give fields from common
     * fields. Remaining amount, availability and status are left for changeBeanToGiftList to set.
     */
    public static GiftCardDetailFunBean buildGiftCardDetail(IPassData iPassData, PassDataInfo passDataInfo, PassDataField passDataField) {
        GiftCardDetailFunBean giftCardDetailFunBean = new GiftCardDetailFunBean();
        PassInfo buildPassInfo = AirlinePassInfoUtil.buildPassInfo(iPassData);
        giftCardDetailFunBean.setPassInfo(buildPassInfo);
        String passType = iPassData.getPassType();
        giftCardDetailFunBean.setPassType(passType);
        String passId = iPassData.getPassId();
        giftCardDetailFunBean.setPassId(passId);
        String serialNumber = passDataInfo.getSerialNumber();
        giftCardDetailFunBean.setSerialNumber(serialNumber);
        String webServiceURL = passDataInfo.getWebServiceURL();
        giftCardDetailFunBean.setWebServiceUrl(webServiceURL);
        String cardImage = WhiteCardUtils.getCommonFieldValue(passDataField, "cardImage");
        giftCardDetailFunBean.setCardImage(cardImage);
        String headImg = WhiteCardUtils.getCommonFieldValue(passDataField, "headImg");
        giftCardDetailFunBean.setHeadImg(headImg);
        String title = WhiteCardUtils.getCommonFieldValue(passDataField, "title");
        giftCardDetailFunBean.setTitle(title);
        String name = WhiteCardUtils.getCommonFieldValue(passDataField, "name");
        giftCardDetailFunBean.setName(name);
        String orderNo = WhiteCardUtils.getCommonFieldValue(passDataField, "orderNo");
        giftCardDetailFunBean.setOrderNo(orderNo);
        String cardNo = WhiteCardUtils.getCommonFieldValue(passDataField, "cardNo");
        giftCardDetailFunBean.setCardNo(cardNo);
        String cardBusinessType = WhiteCardUtils.getCommonFieldValue(passDataField, "cardBusinessType");
        giftCardDetailFunBean.setCardBusinessType(cardBusinessType);
        String startTime = WhiteCardUtils.getCommonFieldValue(passDataField, "startTime");
        giftCardDetailFunBean.setStartTime(startTime);
        String endTime = WhiteCardUtils.getCommonFieldValue(passDataField, "endTime");
        giftCardDetailFunBean.setEndTime(endTime);
        String attachPassId = WhiteCardUtils.getCommonFieldValue(passDataField, "attachPassID");
        giftCardDetailFunBean.setAttachPassId(attachPassId);
        String button1 = WhiteCardUtils.getCommonFieldValue(passDataField, "button1");
        giftCardDetailFunBean.setButton1(button1);
        String button1Img = WhiteCardUtils.getCommonFieldValue(passDataField, "button1Img");
        giftCardDetailFunBean.setButton1Img(button1Img);
        String button2 = WhiteCardUtils.getCommonFieldValue(passDataField, "button2");
        giftCardDetailFunBean.setButton2(button2);
        String button2Img = WhiteCardUtils.getCommonFieldValue(passDataField, "button2Img");
        giftCardDetailFunBean.setButton2Img(button2Img);
        String transactionUrl = WhiteCardUtils.getCommonFieldValue(passDataField, "transactionUrl");
        giftCardDetailFunBean.setTransactionUrl(transactionUrl);
        String giveStatus = WhiteCardUtils.getCommonFieldValue(passDataField, "giveStatus");
        giftCardDetailFunBean.setGiveStatus(giveStatus);
        String showGive = WhiteCardUtils.getCommonFieldValue(passDataField, "showGive");
        giftCardDetailFunBean.setShowGive(showGive);
        String giveTime = WhiteCardUtils.getCommonFieldValue(passDataField, "giveTime");
        giftCardDetailFunBean.setGiveTime(giveTime);

        return giftCardDetailFunBean;
    }

    /**
     * Copies payment-card fields from a main gift-card pass into a new bean. The pass id set here
     * is what buildSwipeGiftList later matches against a subsidiary's parentPassID; the remaining
     * amount is filled there.
     */
    public static SwipeMarketPaymentCardBean buildSwipeMarketPaymentCard(IPassData iPassData, PassDataInfo passDataInfo, PassDataField passDataField) {
        SwipeMarketPaymentCardBean swipeMarketPaymentCardBean = new SwipeMarketPaymentCardBean();
        String authorizationToken = passDataInfo.getAuthorizationToken();
        swipeMarketPaymentCardBean.setAuthorizationToken(authorizationToken);
        String serialNumber = passDataInfo.getSerialNumber();
        swipeMarketPaymentCardBean.setSerialNumber(serialNumber);
        String webServiceURL = passDataInfo.getWebServiceURL();
        swipeMarketPaymentCardBean.setWebServiceUrl(webServiceURL);
        String createPassTime = passDataInfo.getCreatePassTime();
        swipeMarketPaymentCardBean.setCreatePassTime(createPassTime);
        String passId = iPassData.getPassId();
        swipeMarketPaymentCardBean.setPassId(passId);
        String passType = iPassData.getPassType();
        swipeMarketPaymentCardBean.setPassType(passType);
        String cardNo = WhiteCardUtils.getCommonFieldValue(passDataField, "cardNo");
        swipeMarketPaymentCardBean.setCardNo(cardNo);
        String cardBusinessType = WhiteCardUtils.getCommonFieldValue(passDataField, "cardBusinessType");
        swipeMarketPaymentCardBean.setCardBusinessType(cardBusinessType);
        String headImg = WhiteCardUtils.getCommonFieldValue(passDataField, "headImg");
        swipeMarketPaymentCardBean.setHeadImg(headImg);
        String title = WhiteCardUtils.getCommonFieldValue(passDataField, "title");
        swipeMarketPaymentCardBean.setTitle(title);
        String transactionUrl = WhiteCardUtils.getCommonFieldValue(passDataField, "transactionUrl");
        swipeMarketPaymentCardBean.setTransactionUrl(transactionUrl);
        String endTime = WhiteCardUtils.getCommonFieldValue(passDataField, "endTime");
        swipeMarketPaymentCardBean.setEndTime(endTime);
        String orderNo = WhiteCardUtils.getCommonFieldValue(passDataField, "orderNo");
        swipeMarketPaymentCardBean.setOrderNo(orderNo);
        String attachPassId = WhiteCardUtils.getCommonFieldValue(passDataField, "attachPassID");
        swipeMarketPaymentCardBean.setAttachPassId(attachPassId);
        String giveStatus = WhiteCardUtils.getCommonFieldValue(passDataField, "giveStatus");
        swipeMarketPaymentCardBean.setGiveStatus(giveStatus);
        PassInfo buildPassInfo = AirlinePassInfoUtil.buildPassInfo(iPassData);
        swipeMarketPaymentCardBean.setPassInfo(buildPassInfo);

        return swipeMarketPaymentCardBean;
    }

    /**
     * Returns the value of the first common field keyed exactly "optionalIcon", case-sensitive, or
     * "" when there is none. The PassDataField must not be null.
     */
    public static String getOptionalIcon(PassDataField passDataField) {
        List commonFields;
        commonFields = passDataField.getCommonFields();
        if (commonFields != null) {
            for (int i = 0; i < commonFields.size(); i++) {
                if (TextUtils.equals(((PassDataFieldInfo) commonFields.get(i)).getKey(), "optionalIcon")) {
                    return ((PassDataFieldInfo) commonFields.get(i)).getValue();
                }
            }
        }
        return "";
    }

    /**
     * Sets the summary subtitle from the reserve info for the bean's final pass type. The template
     * can name a common field, name an append field, be a JSON dictionary of language to text, or
     * be literal text, checked in that order. An empty template or missing reserve info leaves the
     * subtitle unset.
     */
    public static void setMembershipCardSubTitle(Context context, PassDataField passDataField, CardViewBean cardViewBean) {
        String resolveFinalPassType = resolveFinalPassType(cardViewBean);
        LogC.debug(LOG_TAG, "setMemebershipCardSubTitle passType = " + cardViewBean.getCardPassType() + " ,finalPassType = " + resolveFinalPassType);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, resolveFinalPassType);
        if (reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getPassSummarySubTitle())) {
            String passSummarySubTitle = reserveInfo.getPassSummarySubTitle();
            boolean contains = passSummarySubTitle.contains(COMMON_FIELDS_PREFIX);
            if (contains) {
                // split takes a regular expression, and the prefix's dots match any character.
                // Example: "Pass.commonFields.level" splits into "" and "level", so the common
                // field "level" is read; text after a second prefix is ignored.
                String[] split = passSummarySubTitle.split(COMMON_FIELDS_PREFIX);
                if (split.length > 1) {
                    cardViewBean.setPassSummarySubTitle(WhiteCardUtils.getCommonFieldValue(passDataField, split[1]));
                }
            } else if (passSummarySubTitle.contains(APPEND_FIELDS_PREFIX)) {
                String[] split2 = passSummarySubTitle.split(APPEND_FIELDS_PREFIX);
                if (split2.length > 1) {
                    cardViewBean.setPassSummarySubTitle(WhiteCardUtils.getAppendFieldValue(passDataField, split2[1]));
                }
            } else if (GsonHelper.isJson(passSummarySubTitle)) {
                Map map = null;
                try {
                    map = (Map) new Gson().fromJson(passSummarySubTitle, Map.class);
                } catch (JsonSyntaxException unused) {
                    LogC.warn(LOG_TAG, "setMemebershipCardSubTitle, parse JsonSyntaxException", false);
                }
                if (map == null) {
                    LogC.warn(LOG_TAG, "setMemebershipCardSubTitle, dictionary is null", false);
                    return;
                }
                // The dictionary key is the LanguageUtil language lowercased with the default
                // locale, so dictionary keys must be lowercase to match.
                String lowerCase = LanguageUtil.getLanguage().toLowerCase(Locale.getDefault());
                if (map.get(lowerCase) instanceof String) {
                    cardViewBean.setPassSummarySubTitle((String) map.get(lowerCase));
                }
            } else {
                // Plain text with neither prefix and not recognised as JSON is shown unchanged.
                cardViewBean.setPassSummarySubTitle(reserveInfo.getPassSummarySubTitle());
            }
        }
    }

    /**
     * True only when the bean is in the "MembershipCard_NFC" pass group, the wallet TA has no card
     * under the bean's pass id or that card's status is not 2, and the view has no card status
     * click handler yet. The TA lookup runs on every call, even when the group check alone would
     * decide the result.
     */
    public static boolean needsCardStatusClick(Context context, CardViewBean paramCardViewBean, OverseaLoyaltyCardView paramOverseaLoyaltyCardView)
    {
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(context).getCardByName(paramCardViewBean.getCardPassId());
        LogC.debug("MembershipPassUtils", "setCardStatusClickEvent passGroup = " + paramCardViewBean.getPassGroup() + ". TA is null: " + (baseCardInfo == null));
        return TextUtils.equals(paramCardViewBean.getPassGroup(), "MembershipCard_NFC") && (baseCardInfo == null || baseCardInfo.getCardStatus() != 2) && paramOverseaLoyaltyCardView.getCardStatusClick() == null;
    }

    /**
     * Sets the add flag on each service-card bean by looking for a local public loyalty pass whose
     * srcClassId equals the bean's pass type identifier. A match sets FLAG_ON, and no local
     * loyalty passes at all sets FLAG_OFF. The same list is returned, and a null list is returned
     * as null.
     */
    public static List<BaseServiceCardBean> setOverseaAddStatusList(List<BaseServiceCardBean> paramList) {
        PassDataField localPassDataField;
        IPassManagerImpl localIPassManagerImpl = new IPassManagerImpl();
        if(paramList == null) {
            LogC.info("MembershipPassUtils", "setOverseaAddStatus dataFromJson is empty", false);
            return paramList;
        }
        for (int i = 0; i < paramList.size(); i++) {
            String str = paramList.get(i).getPassTypeIdentifier();
            // The local loyalty list is queried again for each bean, so the cost grows with the
            // list size times the number of stored passes.
            List<IPassData> localList = localIPassManagerImpl.listPassDataByType("hwpass.type.loyalty.hmspublic");
            if (localList != null && localList.size() > 0) {
                // Without a matching local pass the bean's add status is left unchanged.
                for (IPassData localIPassData : localList) {
                    localPassDataField = parsePassDataField(localIPassData.getPassData());
                    if (localPassDataField != null && !TextUtils.isEmpty(localPassDataField.getSrcClassId()) && str.equals(localPassDataField.getSrcClassId())) {
                        LogC.info("MembershipPassUtils", " setAddStatus : has " + str, false);
                        paramList.get(i).setIsAddByPassType(FLAG_ON);
                        break;
                    }
                }
            } else {
                paramList.get(i).setIsAddByPassType(FLAG_OFF);
            }
        }
        return paramList;
    }

    /**
     * Sets the add flag for one service-card bean: FLAG_ON when a local public loyalty pass's
     * srcClassId matches its pass type identifier, FLAG_OFF when no loyalty passes exist. A null
     * bean only logs.
     */
    public static void setOverseaAddStatus(BaseServiceCardBean cardBean) {
        PassDataField localPassDataField;
        String str;
        IPassManagerImpl localIPassManagerImpl  = new IPassManagerImpl();
        if(cardBean == null) {
            LogC.info("MembershipPassUtils", "setOverseaAddStatus dataFromJson is empty", false);
            return;
        }
        str = cardBean.getPassTypeIdentifier();
        List<IPassData> localList = localIPassManagerImpl.listPassDataByType("hwpass.type.loyalty.hmspublic");
        if (localList != null && localList.size() > 0) {
            for (IPassData localIPassData : localList) {
                localPassDataField = parsePassDataField(localIPassData.getPassData());
                if (localPassDataField != null && !TextUtils.isEmpty(localPassDataField.getSrcClassId()) && str.equals(localPassDataField.getSrcClassId())) {
                    LogC.info("MembershipPassUtils", " setAddStatus : has " + str, false);
                    cardBean.setIsAddByPassType(FLAG_ON);
                    return;
                }
            }
            // Local loyalty passes exist but none matches, so the bean's flag is left as it was.
            return;
        }
        cardBean.setIsAddByPassType(FLAG_OFF);
    }
}
