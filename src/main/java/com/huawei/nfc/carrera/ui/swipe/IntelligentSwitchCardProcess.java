/*
 * Chooses which card applet AID the wallet should switch to after a contactless reader selects or
 * suggests AIDs, and reports when no choice can be made. A blank uploaded AID sends the
 * suggested-AID list through obtainTargetAidBySuggestedAidList and its fallback decisionTargetAid.
 * A non-blank one goes through obtainTargetAidFromSelectAid, obtainTargetAidWhenDefaultActive and
 * obtainTargetAidWhenTrafficAidOrUnknownAid, which may fall back to the default card or a forecast
 * traffic AID. Each path fills one ObtainSwitchAidResult whose flags later steps read to decide
 * whether to go on, whether to switch, and how to change the selected state of the default and
 * target cards. A cached intent held by SwipeTransactionManager is rebroadcast and cleared when a
 * path decides not to show its own result.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.IntelligentSwitchLocationUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntelligentSwitchCardProcess
{
    /**
     * Tag for the log calls; the methods below pass the same literal instead of this field.
     */
    public static final String LOG_TAG = "IntelligentSwitchCard";

    // Fallback decision when no suggested applet AID matched a card in the item list
    public static String decisionTargetAid(Context paramContext, ArrayList<String> paramArrayList, ObtainSwitchAidResult paramObtainSwitchAidResult, List<CardListItem> paramList)
    {
        // locked is set only by a suggestion not starting with "file_", and conflict only by one
        // that does, so this branch runs when the suggestions seen were all file_ entries; it
        // returns the default card's AID when there is one and otherwise falls through to the
        // checks below.
        if ((!paramObtainSwitchAidResult.locked) && (paramObtainSwitchAidResult.conflict))
        {
            LogC.info("IntelligentSwitchCard", "decisionTargetAid, exist aid start with file_, try to return default card aid");
            BaseCardInfo localBaseCardInfo = DefaultCardUtil.getDefaultCard(paramContext);
            if (localBaseCardInfo != null)
            {
                LogC.info("IntelligentSwitchCard", "decisionTargetAid, only has fileAid, set target aid to default card aid. target aid = " + localBaseCardInfo.getAid());
                return localBaseCardInfo.getAid();
            }
        }
        // Runs only for exactly two suggestions that set both foreground and needRetry, and only
        // when the default card's AID matches the fixed AID below case-sensitively; simSwitch is
        // then set so shouldSwitchToForecastTrafficCard returns true.
        if ((paramArrayList.size() == 2) && (paramObtainSwitchAidResult.foreground) && (paramObtainSwitchAidResult.needRetry))
        {
            BaseCardInfo defaultCardInfo = DefaultCardUtil.getDefaultCard(paramContext);
            if ((defaultCardInfo != null) && ("D1560001360103727089758401000001".equals(defaultCardInfo.getAid())))
            {
                LogC.info("IntelligentSwitchCard", "decisionTargetAid, only ppse and traffic union short aid, and default card is hefei");
                paramObtainSwitchAidResult.simSwitch = true;
                return "D1560001360103727089758401000001";
            }
        }
        // With needRetry set, the state is reported to analytics whatever the outcome; a default
        // card is returned only when its AID equals the fixed AID below ignoring case, again with
        // simSwitch set.
        if (paramObtainSwitchAidResult.needRetry)
        {
            BaseCardInfo defaultCardInfo = DefaultCardUtil.getDefaultCard(paramContext);
            String showResult = "decisionTargetAid hasTrafficUnionShortAid, suggestedAids size: " + paramArrayList.size() + ", hasPpse: " + paramObtainSwitchAidResult.foreground + ", defaultCard: " + (defaultCardInfo == null ? "null" : defaultCardInfo.getAid() + ", isActivated: " + defaultCardInfo.isActivated());
            LogC.info("IntelligentSwitchCard", showResult);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, showResult);
            if ((defaultCardInfo != null) && ("A0000053425748544B".equalsIgnoreCase(defaultCardInfo.getAid())))
            {
                LogC.info("IntelligentSwitchCard", "decisionTargetAid, hasTrafficUnionShortAid and default card is wuhantong moc");
                paramObtainSwitchAidResult.simSwitch = true;
                return "A0000053425748544B";
            }
        }
        // A null return makes obtainTargetAidByAidUpload return null too, so the whole result is
        // dropped.
        LogC.info("IntelligentSwitchCard", "decisionTargetAid, obtain failed, return null. hasAppletAid = " + paramObtainSwitchAidResult.locked + ", hasFileAid = " + paramObtainSwitchAidResult.conflict + "isEspecialTrafficPos" + paramObtainSwitchAidResult.simSwitch);
        return null;
    }

    /**
     * Counts list entries whose AID starts with "SUB"; null entries and blank AIDs are skipped,
     * and a null list throws NullPointerException from the for-each. Example: AIDs "SUB1", "" and
     * "X" give 1.
     */
    public static int getCccCardNum(List<CardListItem> paramList)
    {
        int i = 0;
        for (CardListItem localCardListItem : paramList)
        {
            if (localCardListItem == null);
            else if (StringUtil.isEmpty(localCardListItem.getAid(), true))
            {
                LogC.infoWithFlag("IntelligentSwitchCard", "getAid is empty", false);
            } else
            {
                String str = localCardListItem.getAid();
                if (str.startsWith("SUB"))
                    i++;
            }
        }
        return i;
    }

    /**
     * Reads the forecast map from IntelligentSwitchLocationUtil and returns the value under key
     * "100", but only when the map holds at least two entries; a map of size zero or one yields
     * null, which leads the caller to keep the default card.
     */
    public static String getForecastTrafficAid(Context paramContext)
    {
        Map<String, String> localMap = IntelligentSwitchLocationUtil.getForecastTrafficAidMap(paramContext);
        int i = localMap.size();
        if (i < 2)
        {
            LogC.info("IntelligentSwitchCard", "isAidMismatchForecastTrafficAid, forecastTrafficMap size is:" + i);
            return null;
        }
        // The caller checks this with StringUtil.isEmpty before use, so an absent key is treated
        // like no forecast.
        return localMap.get("100");
    }

    /**
     * Returns true when an intent was cached during the swipe: it is broadcast locally and the
     * cache cleared, and the caller then skips showing its own result. showUploadSuccess only
     * picks the log wording, and paramString appears only in the success wording.
     */
    public static boolean handleAidSavedInCache(Context paramContext, boolean showUploadSuccess, String paramString)
    {
        SafeIntent safeIntent = SwipeTransactionManager.getInstance(paramContext).getCachedIntent();
        if (safeIntent != null)
        {
            String showResult = showUploadSuccess ? "intelligentSwitchCard, aid again saved in cache,do not show this first aid upload success result. aid=" + paramString : "intelligentSwitchCard, aid again saved in cache,do not show this first aid upload failed result.";
            LogC.error("IntelligentSwitchCard", showResult);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, showResult);
            IntelligentSwitchCardUtil.transmitLocalBroadcast(paramContext, safeIntent);
            // Clearing after the broadcast keeps the same cached intent from being sent again by a
            // later call.
            SwipeTransactionManager.getInstance(paramContext).setCachedIntent(null);
            return true;
        }
        return false;
    }

    /**
     * True only for a non-blank AID whose TA card record exists and has card group 4.
     */
    public static boolean isAccessCard(Context paramContext, String paramString)
    {
        if (StringUtil.isEmpty(paramString, true))
            return false;
        BaseCardInfo localBaseCardInfo = WalletTaManager.getOrInitInstance(paramContext).getCardInfoByAid(paramString);
        return (localBaseCardInfo != null) && (localBaseCardInfo.getCardGroup() == 4);
    }

    /**
     * Exact, case-sensitive match against each non-null item's AID; a blank AID, null list or
     * empty list gives false. The suggested-list path passes an upper-cased AID, so only items
     * whose AID is stored in upper case match there.
     */
    public static boolean isAidInItemList(String targetAidByPos, List<CardListItem> itemList)
    {
        if (StringUtil.isEmpty(targetAidByPos, true))
            return false;
        if ((itemList != null) && (itemList.size() != 0))
            for (CardListItem listItem : itemList)
                if ((listItem != null) && (targetAidByPos.equals(listItem.getAid())))
                    return true;
                else
                    continue;
        return false;

    }

    /**
     * Returns true when the caller should stop: for a null result, and for a blank aid after
     * either flushing a cached intent or recording the auto-select failure; returns false only
     * when an aid is present.
     */
    public static boolean handleEmptyTargetAid(Context paramContext, ObtainSwitchAidResult paramObtainSwitchAidResult, String paramString)
    {
        if (paramObtainSwitchAidResult == null)
            return true;
        if (StringUtil.isEmpty(paramObtainSwitchAidResult.aid, true))
        {
            // The aid is blank here, so only the failure wording is logged.
            if (handleAidSavedInCache(paramContext, false, paramObtainSwitchAidResult.aid))
                return true;
            String showResult = paramString + " intelligentSwitchCard, targetAidByPos is empty, " + "auto select card failed, please select card manually.";
            LogC.error("IntelligentSwitchCard", showResult);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, showResult);
            // Records the auto-select failure on the swipe event report singleton; skipped when a
            // cached intent was flushed instead.
            SwipeEventReportUtil.getInstance(paramContext).setShowAutoSelectCardFailed(true);
            return true;
        }
        return false;
    }

    /**
     * Resolves the AID to its TA card and the card to its issuer record in the wallet database,
     * then returns that issuer's isSwipeInOtherCityAllowed flag; a blank AID or either lookup
     * failing gives false.
     */
    public static boolean isNoHciAndCanSwipeInOtherCity(Context paramContext, String paramString)
    {
        if (StringUtil.isEmpty(paramString, true))
            return false;
        BaseCardInfo localBaseCardInfo = WalletTaManager.getOrInitInstance(paramContext).getCardInfoByAid(paramString);
        if (localBaseCardInfo == null)
        {
            LogC.info("IntelligentSwitchCard", "isNoHciAndCanSwipeInOtherCity, getCardInfoByAid failed.aid=" + paramString);
            return false;
        }
        IssuerInfoItem localIssuerInfoItem = WalletCardInfoDBManager.getInstance(paramContext).getIssuerInfo(localBaseCardInfo.getBankIssuerId());
        if (localIssuerInfoItem == null)
        {
            LogC.info("IntelligentSwitchCard", "isNoHciAndCanSwipeInOtherCity, queryIssuerInfoById failed.issuerId=" + localBaseCardInfo.getBankIssuerId());
            return false;
        }
        return localIssuerInfoItem.isSwipeInOtherCityAllowed();
    }

    /**
     * switchSuccess is set only by obtainTargetAidFromSelectAid when the switch result is neither
     * 10 nor 11, so true here marks that case; the call only logs and reports, with paramInt as
     * the switch result in the message.
     */
    public static boolean handleSwipeFailure(String invokeMethod, ObtainSwitchAidResult paramObtainSwitchAidResult, int paramInt)
    {
        if ((paramObtainSwitchAidResult != null) && (paramObtainSwitchAidResult.switchSuccess))
        {
            String showResult = invokeMethod + " intelligentSwitchCard, targetAidByPosResult is not success, not swipe success, targetAidByPosResult=" + paramInt;
            LogC.error("IntelligentSwitchCard", showResult);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, showResult);
            return true;
        }
        return false;
    }

    /**
     * True only for a non-blank AID whose TA card record has card group 2;
     * obtainTargetAidWhenDefaultActive uses it to send such whitelisted cards to the default and
     * forecast logic.
     */
    public static boolean isTrafficCard(Context paramContext, String paramString)
    {
        if (StringUtil.isEmpty(paramString, true))
            return false;
        BaseCardInfo localBaseCardInfo = WalletTaManager.getOrInitInstance(paramContext).getCardInfoByAid(paramString);
        if (localBaseCardInfo == null)
        {
            LogC.info("IntelligentSwitchCard", "isTrafficCard, getCardInfoByAid failed.aid=" + paramString);
            return false;
        }
        return localBaseCardInfo.getCardGroup() == 2;
    }

    /**
     * Calls onEnterFenceSwitch first in every case. A null result means selection failed: it is
     * logged, reported and recorded as an auto-select failure, and false is returned. A non-null
     * result is only logged, and a blank aid is left for handleEmptyTargetAid to catch.
     */
    public static boolean judgeResultValid(Context paramContext, ObtainSwitchAidResult paramObtainSwitchAidResult, int paramInt)
    {
        IntelligentSwitchCardUtil.onEnterFenceSwitch(paramContext);
        if (paramObtainSwitchAidResult == null)
        {
            String showResult = "intelligentSwitchCard judgeResultValid, all aid is empty. targetAidByPosResult=" + paramInt;
            LogC.error("IntelligentSwitchCard", showResult);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, showResult);
            SwipeEventReportUtil.getInstance(paramContext).setShowAutoSelectCardFailed(true);
            return false;
        }
        String showResult = "intelligentSwitchCard judgeResultValid, obtain success, targetAidByPos: " + paramObtainSwitchAidResult.aid + ", targetAidByPosResult = " + paramInt + ", isNeedActivateCardByWalletWhenIntelligentSwitch = " + paramObtainSwitchAidResult.preferred;
        LogC.info("IntelligentSwitchCard", showResult);
        return true;
    }

    /**
     * A blank paramString selects from paramArrayList; on success preferred is set and the chosen
     * AID stored. A non-blank one selects by the switch result paramInt, and its result is
     * returned only when aid was set, so a result that only carries switchSuccess is dropped. Both
     * failures return null, so a returned result never has a null aid.
     */
    public static ObtainSwitchAidResult obtainTargetAidByAidUpload(String paramString, int paramInt, ArrayList<String> paramArrayList, List<CardListItem> paramList, Context paramContext)
    {
        LogC.info("IntelligentSwitchCard", "obtainTargetAidByAidUpload. aid = " + paramString + ", switchResult = " + paramInt);
        if (StringUtil.isEmpty(paramString, true))
        {
            ObtainSwitchAidResult result = new ObtainSwitchAidResult();
            String targetAid = obtainTargetAidBySuggestedAidList(paramContext, paramList, paramArrayList, result);
            if (targetAid != null)
            {
                // preferred makes updateTaActiveStatusAndSetNoNeedActivateAid skip all card-state
                // changes.
                result.preferred = true;
                LogC.info("IntelligentSwitchCard", "obtainTargetAidByAidUpload. obtainTargetAidBySuggestedAidList success. aid = " + paramString + ", switchResult = " + paramInt + ", suggestedAid = " + targetAid + ", isNeedActivateCardByWalletWhenIntelligentSwitch = " + result.preferred);
                result.aid = targetAid;
                return result;
            }
        }
        else
        {
            ObtainSwitchAidResult localObtainSwitchAidResult = obtainTargetAidFromSelectAid(paramString, paramInt, paramList, paramContext);
            if (localObtainSwitchAidResult.aid != null)
            {
                LogC.info("IntelligentSwitchCard", "obtainTargetAidByAidUpload. obtainTargetAidFromSelectAid success. aid = " + paramString + ", switchResult = " + paramInt + ", targetAid = " + localObtainSwitchAidResult.aid);
                return localObtainSwitchAidResult;
            }
        }
        LogC.info("IntelligentSwitchCard", "obtainTargetAidByAidUpload. obtain failed. aid = " + paramString + ", switchResult = " + paramInt);
        return null;
    }

    /**
     * Walks the suggestions in order and returns the first that resolves to a usable card, setting
     * flags on the passed result as it goes; flags only reflect entries before the returned one.
     * If none returns, decisionTargetAid decides from the accumulated flags, while a null or empty
     * list returns null without calling it.
     */
    public static String obtainTargetAidBySuggestedAidList(Context paramContext, List<CardListItem> paramList, ArrayList<String> paramArrayList, ObtainSwitchAidResult paramObtainSwitchAidResult)
    {
        if (paramArrayList == null)
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, suggestedAids is null");
            return null;
        }
        if (paramArrayList.isEmpty())
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, suggestedAids is empty");
            return null;
        }
        // Per entry: null is logged and skipped, a "file_" prefix only sets conflict, and anything
        // else sets locked and is compared in upper case against fixed AIDs; Locale.US keeps the
        // upper-casing independent of the device locale.
        for (String suggestedAid : paramArrayList)
            if (suggestedAid == null)
            {
                LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, suggestedAid is null");
            } else if (suggestedAid.startsWith("file_"))
            {
                paramObtainSwitchAidResult.conflict = true;
            } else
            {
                paramObtainSwitchAidResult.locked = true;
                String upperAid = suggestedAid.toUpperCase(Locale.US);
                if ("325041592E5359532E4444463031".equals(upperAid))
                    paramObtainSwitchAidResult.foreground = true;
                if ("A000000632010105".equals(upperAid))
                    paramObtainSwitchAidResult.needRetry = true;
                // A match is replaced by a different fixed AID and the checks below go on with the
                // replacement, so it is the replacement that must be found in the TA or the item
                // list.
                if (upperAid.equals("A000000003454944"))
                {
                    LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, exist id card mf aid, replace by applet aid instead");
                    upperAid = "534E4E3A0065004900445E947528";
                }
                // A match returns a different fixed AID at once, skipping the TA and item-list
                // checks.
                if (upperAid.equals("A0000005500011"))
                {
                    LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, exist octopus aid, replace by applet aid instead");
                    return "A000000550000501";
                }
                // For this AID switchStatus holds the count of "SUB" items; with at least one such
                // item the AID is returned, with none it falls through to the ordinary checks.
                if (upperAid.equals("A000000809434343444B417631"))
                {
                    paramObtainSwitchAidResult.switchStatus = getCccCardNum(paramList);
                    LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, has ccc aid. obtainSwitchAidResult.cccCardNum" + paramObtainSwitchAidResult.switchStatus);
                    if (paramObtainSwitchAidResult.switchStatus > 0)
                        return upperAid;
                }
                // A TA card whose product id equals the fixed id below is returned even when it is
                // not in the item list.
                TACardInfo cardInfo = WalletTaManager.getOrInitInstance(paramContext).getCardInfoByAid(upperAid);
                if ((cardInfo != null) && ("hwpass.eid.passwordfree".equals(cardInfo.getProductId())))
                {
                    LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList current default card is eid append card");
                    return upperAid;
                }
                // An AID found in the item list is returned unless its TA card is in group 4; such
                // cards are skipped and the loop moves on to the next suggestion.
                if (isAidInItemList(upperAid, paramList))
                {
                    if (isAccessCard(paramContext, upperAid))
                    {
                        LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, aid in ItemList, but access card, continue, suggestedAid=" + upperAid);
                    } else
                    {
                        LogC.info("IntelligentSwitchCard", "obtainTargetAidBySuggestedAidList, exist applet aid, and this aid in ItemList, return his aid");
                        return upperAid;
                    }
                }
            }
        // Reached when no entry returned early; decisionTargetAid works only from the list size
        // and the flags set above.
        return decisionTargetAid(paramContext, paramArrayList, paramObtainSwitchAidResult, paramList);
    }

    /**
     * Expects a non-null paramString, since equals is called on it. Example: switch result 11
     * returns the AID unchanged; 10 returns two fixed AIDs unchanged and sends others to
     * obtainTargetAidWhenDefaultActive; any other value, say 12, returns a null aid with
     * switchSuccess set, which obtainTargetAidByAidUpload turns into null.
     */
    public static ObtainSwitchAidResult obtainTargetAidFromSelectAid(String paramString, int paramInt, List<CardListItem> paramList, Context paramContext)
    {
        LogC.info("IntelligentSwitchCard", "obtainTargetAidFromSelectAid, aid = " + paramString + ", switchResult = " + paramInt);
        ObtainSwitchAidResult localObtainSwitchAidResult = new ObtainSwitchAidResult();
        // switchStatus is counted before the switch-result checks so every returned result carries
        // it.
        if (paramString.equals("A000000809434343444B417631"))
        {
            localObtainSwitchAidResult.switchStatus = getCccCardNum(paramList);
            LogC.info("IntelligentSwitchCard", "obtainTargetAidFromSelectAid, has ccc aid. obtainSwitchAidResult.cccCardNum" + localObtainSwitchAidResult.switchStatus);
        }
        if (paramInt == 11)
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidFromSelectAid, hit white list. aid = " + paramString + ", switchResult = " + paramInt);
            localObtainSwitchAidResult.aid = paramString;
            return localObtainSwitchAidResult;
        }
        if (paramInt == 10)
        {
            if ((paramString.equals("A000000809434343444B417631")) || (paramString.equals("F00000000065494446534B")))
            {
                localObtainSwitchAidResult.aid = paramString;
                return localObtainSwitchAidResult;
            }
            return obtainTargetAidWhenDefaultActive(paramContext, paramString, paramInt, localObtainSwitchAidResult, paramList);
        }
        LogC.info("IntelligentSwitchCard", "obtainTargetAidFromSelectAid, switchResult is not success, swipe fail. aid = " + paramString + ", switchResult = " + paramInt);
        localObtainSwitchAidResult.switchSuccess = true;
        return localObtainSwitchAidResult;
    }

    /**
     * The whitelist check comes first, so a whitelisted card in group 2 goes to the default and
     * forecast logic even when it is in the item list. An AID not on the whitelist is kept only if
     * it is in the item list.
     */
    public static ObtainSwitchAidResult obtainTargetAidWhenDefaultActive(Context paramContext, String paramString, int paramInt, ObtainSwitchAidResult paramObtainSwitchAidResult, List<CardListItem> paramList)
    {
        if (IntelligentSwitchCardUtil.isAidInAidWhiteList(paramContext, paramString))
        {
            if (!isTrafficCard(paramContext, paramString))
            {
                LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenDefaultActive, not traffic card hit white list, show it. aid = " + paramString + ", switchResult = " + paramInt);
                paramObtainSwitchAidResult.aid = paramString;
                return paramObtainSwitchAidResult;
            }
            LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenDefaultActive, traffic card hit white list, aid = " + paramString + ", switchResult = " + paramInt);
            return obtainTargetAidWhenTrafficAidOrUnknownAid(paramContext, paramString, paramInt, paramObtainSwitchAidResult);
        }
        if (isAidInItemList(paramString, paramList))
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidFromSelectAid, hit item list. aid = " + paramString + ", switchResult = " + paramInt);
            paramObtainSwitchAidResult.aid = paramString;
            return paramObtainSwitchAidResult;
        }
        // An AID on neither list is treated like a traffic card, so the default or forecast card
        // may be chosen instead.
        LogC.info("IntelligentSwitchCard", "obtainTargetAidFromSelectAid, unknownAid.aid = " + paramString + ", switchResult = " + paramInt);
        return obtainTargetAidWhenTrafficAidOrUnknownAid(paramContext, paramString, paramInt, paramObtainSwitchAidResult);
    }


    /**
     * Leaves aid null only when there is no default card. Otherwise it picks the default card's
     * AID when location or fence switching is off, when the default card's issuer allows swiping
     * in other cities, or when no forecast AID exists. Only with a forecast AID does it pick that
     * AID and set preferred and switchable, so shouldSwitchToForecastTrafficCard returns true and
     * no card-state update runs.
     */
    public static ObtainSwitchAidResult obtainTargetAidWhenTrafficAidOrUnknownAid(Context paramContext, String paramString, int paramInt, ObtainSwitchAidResult paramObtainSwitchAidResult)
    {
        BaseCardInfo baseCardInfo = DefaultCardUtil.getDefaultCard(paramContext);
        if (baseCardInfo == null)
        {

            LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenTrafficAidOrUnknownAid, not hit white list maybe default card, but get default card failed. aid = " + paramString + ", switchResult = " + paramInt);
            return paramObtainSwitchAidResult;
        }
        if (!IntelligentSwitchCardUtil.isLocationOrFenceSwitchOn(paramContext))
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenTrafficAidOrUnknownAid, isLocationBasedSwitchOn is off, set target aid to default card aid. target aid=" + baseCardInfo.getAid());
            paramObtainSwitchAidResult.aid = baseCardInfo.getAid();
            return paramObtainSwitchAidResult;
        }
        if (isNoHciAndCanSwipeInOtherCity(paramContext, baseCardInfo.getAid()))
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenTrafficAidOrUnknownAid, default card has no hci and can swipe in other city, set target aid to default card. target aid=" + baseCardInfo.getAid());
            paramObtainSwitchAidResult.aid = baseCardInfo.getAid();
            return paramObtainSwitchAidResult;
        }
        String forecastTrafficAid = getForecastTrafficAid(paramContext);
        if (StringUtil.isEmpty(forecastTrafficAid, true))
        {
            LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenTrafficAidOrUnknownAid, no new forecastTrafficAid," + "set target aid to default card aid. target aid=" + baseCardInfo.getAid());
            paramObtainSwitchAidResult.aid = baseCardInfo.getAid();
            return paramObtainSwitchAidResult;
        }
        LogC.info("IntelligentSwitchCard", "obtainTargetAidWhenTrafficAidOrUnknownAid, has new forecastTrafficAid," + "maybe default card. aid = " + paramString + ", forecastTrafficAid=" + forecastTrafficAid + ", switchResult = " + paramInt);
        paramObtainSwitchAidResult.preferred = true;
        paramObtainSwitchAidResult.switchable = true;
        paramObtainSwitchAidResult.aid = forecastTrafficAid;
        return paramObtainSwitchAidResult;
    }

    /**
     * Returns true when switchable or simSwitch is set, that is when the target came from the
     * forecast map or from a special case in decisionTargetAid. Otherwise any cached intent is
     * flushed and false returned; a null result returns false without a flush.
     */
    public static boolean shouldSwitchToForecastTrafficCard(Context paramContext, ObtainSwitchAidResult paramObtainSwitchAidResult)
    {
        if (paramObtainSwitchAidResult == null)
            return false;
        LogC.info("IntelligentSwitchCard", "intelligentSwitchCard, shouldSwitchToForecastTrafficCard = " + paramObtainSwitchAidResult.switchable + ", isEspecialTrafficPos = " + paramObtainSwitchAidResult.simSwitch);
        if ((!paramObtainSwitchAidResult.switchable) && (!paramObtainSwitchAidResult.simSwitch))
        {
            // Uses the success wording and passes the chosen aid into the log text.
            handleAidSavedInCache(paramContext, true, paramObtainSwitchAidResult.aid);
            return false;
        }
        return true;
    }

    /**
     * Acts only when preferred is false and aid is non-blank. If the target is the TA default
     * card, that card is marked selected only if not yet activated. Otherwise an activated default
     * card is unselected, both AIDs go to setNoNeedAids, and the target card is marked selected if
     * not activated. Without a TA default card only the target step runs.
     */
    public static void updateTaActiveStatusAndSetNoNeedActivateAid(Context paramContext, ObtainSwitchAidResult paramObtainSwitchAidResult)
    {
        if (paramObtainSwitchAidResult == null)
            return;
        if (!paramObtainSwitchAidResult.preferred)
        {
            String targetAid = paramObtainSwitchAidResult.aid;
            if (StringUtil.isEmpty(targetAid, true))
            {
                LogC.info("IntelligentSwitchCard", "updateTaActiveStatusAndSetNoNeedActivateAid. targetAidByPos is empty.");
                return;
            }
            BaseCardInfo defaultCardInfo = WalletTaManager.getOrInitInstance(paramContext).getDefaultCard();
            if (defaultCardInfo != null)
            {
                if (targetAid.equals(defaultCardInfo.getAid()))
                {
                    LogC.info("IntelligentSwitchCard", "updateTaActiveStatusAndSetNoNeedActivateAid. target card is default card, no need to update active status. targetAidByPos = " + targetAid);
                    if (!DefaultCardUtil.isCardActivated(defaultCardInfo))
                        defaultCardInfo.setSelected(true);
                    return;
                }
                // The default card is unselected before the target card is selected further down.
                if (DefaultCardUtil.isCardActivated(defaultCardInfo))
                    defaultCardInfo.setSelected(false);
                IntelligentSwitchCardUtil.setNoNeedAids(defaultCardInfo.getAid(), targetAid);
            }
            BaseCardInfo targetCardInfo = WalletTaManager.getOrInitInstance(paramContext).getCardInfoByAid(targetAid);
            if ((targetCardInfo != null) && (!DefaultCardUtil.isCardActivated(targetCardInfo)))
                targetCardInfo.setSelected(true);
        }
    }
}
