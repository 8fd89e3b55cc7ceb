/*
 * Computes a set of issuer ids for applets found in the eSE, leaving out those tied to TA backup
 * cards. Each entry method first initialises the eSE and asks the card server, using the CPLC and
 * the phone model, which applets are installed. It then drops applets whose aids the TA backup
 * cards hold, maps the rest to issuer ids through GetIssueIdFromAppletId, and removes any id that
 * shares a hard-coded issuer group with a TA card's issuer. TA aids and issuer ids travel between
 * these steps as comma-joined strings built by appendWithComma and read back by splitToSet. A
 * failed query, a null TA card list or an empty outcome makes the entry methods return null rather
 * than an empty set.
 */
package com.huawei.nfc.carrera.logic.cardoperate.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperator;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.Applet2SsdAndCapObject;
import com.huawei.nfc.carrera.server.card.request.QueryCardAppletRequest;
import com.huawei.nfc.carrera.server.card.response.QueryCardAppletResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CardOperateUtil
{
    public static final String TAG = "CardOperateUtil";
    
    /**
     * Builds a comma-separated list: the first value goes in bare and later ones get a leading
     * comma, so appending "a" and then "b" gives "a,b". A null value is appended as the text
     * "null", which splitToSet then returns as an ordinary element.
     */
    public static void appendWithComma(StringBuilder builder, String value)
    {
        if (StringUtil.isEmpty(builder.toString(), true))
        {
            builder.append(value);
            return;
        }
        builder.append(",");
        builder.append(value);
    }
    
    /**
     * Removes every issue id that belongs to the same issuer group as one of the given TA issue ids.
     */
    public static Set<String> filterConflictingIssueIds(Set<String> issueIds, Set<String> taIssueIds)
    {
        // No filtering happens when issueIds is null or either set is empty; in that case the
        // caller gets back its own issueIds set, not a copy.
        if ((issueIds == null) || (issueIds.size() <= 0) || (taIssueIds.size() <= 0))
        {
            return issueIds;
        }
        // Removals go to a copy, so iteration over issueIds is never disturbed by a removal.
        HashSet<String> result = new HashSet<String>();
        result.addAll(issueIds);
        // A single two-element set is reused: it is cleared and refilled for each
        // issueId/taIssueId pair. When both ids are equal, the pair holds only one element.
        Set<String> pair = new HashSet<String>();
        Iterator<String> issueIdIterator = issueIds.iterator();
        while (issueIdIterator.hasNext())
        {
            String issueId = issueIdIterator.next();
            Iterator<String> taIssueIdIterator = taIssueIds.iterator();
            while (taIssueIdIterator.hasNext())
            {
                String taIssueId = taIssueIdIterator.next();
                pair.clear();
                pair.add(issueId);
                pair.add(taIssueId);
                // Example: issueId "t_yt_lnt" against TA id "90000029" falls inside the first
                // hard-coded group, so "t_yt_lnt" is dropped. Against "t_yt_js_xzh" the two ids
                // span different groups, so it stays.
                if (containsKnownIssuerGroup(pair))
                {
                    result.remove(issueId);
                    // One match is enough to drop the issue id, so the remaining TA ids are not
                    // checked.
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Index 0 of the TA list holds comma-joined aids and index 1 holds issuer ids, so each is
     * split back into a set before use.
     */
    public static Set<String> getDeletableIssueIds(Context context)
    {
        List<String> appletIds = getEseAppletIds(context);
        if ((appletIds == null) || (appletIds.isEmpty())) {
            return null;
        }
        Set<String> eseAppletIds = new HashSet<String>(appletIds);
        List<String> taList = getTaList(context);
        if (taList == null)
        {
            LogC.info(TAG, "CardOperateUtil getTaList Erro ");
            return null;
        }
        // Applet aids already held by TA backup cards are removed before the issuer lookup; with
        // no TA cards the aid string is empty and nothing is removed.
        Set<String> taAids = splitToSet(taList.get(0));
        if (taAids.size() != 0) {
            eseAppletIds.removeAll(taAids);
        }
        // If every applet was removed above, getIssueIdsFromAppletIds returns null and
        // filterConflictingIssueIds passes that null through unchanged, so the check below also
        // covers this case.
        Set<String> issueIds = filterConflictingIssueIds(GetIssueIdFromAppletId.getIssueIdsFromAppletIds(context, eseAppletIds), splitToSet(taList.get(1)));
        if ((issueIds == null) || (issueIds.size() == 0))
        {
            LogC.info(TAG, "CardOperateUtil get2DelRstIssueId result empty");
            return null;
        }
        LogC.info(TAG, "CardOperateUtil get2DelRstIssueId = " + issueIds);
        return issueIds;
    }
    
    /**
     * Runs the same steps as getDeletableIssueIds, except that the applet query goes through
     * getEseAppletIdsByAid with the given aid.
     */
    public static Set<String> getDeletableIssueIdsByAid(Context context, String aid)
    {
        List<String> appletIds = getEseAppletIdsByAid(context, aid);
        if ((appletIds == null) || (appletIds.isEmpty())) {
            return null;
        }
        Set<String> eseAppletIds = new HashSet<String>(appletIds);
        List<String> taList = getTaList(context);
        if (taList == null)
        {
            LogC.info(TAG, "CardOperateUtil get2DelRstIssueId(),getTaList Error ");
            return null;
        }
        Set<String> taAids = splitToSet(taList.get(0));
        if (taAids.size() != 0) {
            eseAppletIds.removeAll(taAids);
        }
        Set<String> issueIds = filterConflictingIssueIds(GetIssueIdFromAppletId.getIssueIdsFromAppletIds(context, eseAppletIds), splitToSet(taList.get(1)));
        if ((issueIds == null) || (issueIds.size() == 0))
        {
            LogC.info(TAG, "CardOperateUtil get2DelRstIssueId(), result empty");
            return null;
        }
        LogC.info(TAG, "CardOperateUtil get2DelRstIssueId(),eSEIssueId= " + issueIds);
        return issueIds;
    }
    
    /**
     * The initEse result is only logged, and the server query runs whatever it returns. The
     * request carries the CPLC from ESEInfoManager and the default phone model.
     */
    public static List<String> getEseAppletIds(Context context)
    {
        int initResult = TSMOperator.getInstance(context).getEseOperator().initEse();
        LogC.info(TAG, "CardOperateUtil initEse result: " + initResult);
        QueryCardAppletRequest request = new QueryCardAppletRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplc());
        request.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        QueryCardAppletResponse response = new CommonCardServer(context).queryCardApplet(request);
        // A missing response or any nonzero returnCode counts as a failure and yields null.
        if ((response == null) || (response.returnCode != 0))
        {
            LogC.info(TAG, "CardOperateUtil queryCardApplet failed");
            return null;
        }
        List<Applet2SsdAndCapObject> applets = response.getApplet2SsdAndCapList();
        if ((applets == null) || (applets.size() == 0))
        {
            LogC.info(TAG, "CardOperateUtil getApplet2SsdAndCapList result empty");
            return null;
        }
        // Collects one aid per applet entry, in server order. Duplicates are kept here and only
        // merge once callers wrap the list in a HashSet.
        List<String> appletIds = new ArrayList<String>();
        Iterator<Applet2SsdAndCapObject> iterator = applets.iterator();
        while (iterator.hasNext()) {
            appletIds.add(iterator.next().getAppletAid());
        }
        LogC.info(TAG, "CardOperateUtil getEseAppletId = " + appletIds.toString());
        return appletIds;
    }
    
    /**
     * Differs from getEseAppletIds only in passing aid to the CommonCardServer constructor; the
     * eSE init, the request and the null returns are the same.
     */
    public static List<String> getEseAppletIdsByAid(Context context, String aid)
    {
        int initResult = TSMOperator.getInstance(context).getEseOperator().initEse();
        LogC.info(TAG, "CardOperateUtil getEseAppletId(), initEse result: " + initResult);
        QueryCardAppletRequest request = new QueryCardAppletRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplc());
        request.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        QueryCardAppletResponse response = new CommonCardServer(context, aid).queryCardApplet(request);
        if ((response == null) || (response.returnCode != 0))
        {
            LogC.info(TAG, "CardOperateUtil getEseAppletId(),queryCardApplet failed");
            return null;
        }
        List<Applet2SsdAndCapObject> applets = response.getApplet2SsdAndCapList();
        if ((applets == null) || (applets.size() == 0))
        {
            LogC.info(TAG, "CardOperateUtil getApplet2SsdAndCapList result empty");
            return null;
        }
        List<String> appletIds = new ArrayList<String>();
        Iterator<Applet2SsdAndCapObject> iterator = applets.iterator();
        while (iterator.hasNext()) {
            appletIds.add(iterator.next().getAppletAid());
        }
        LogC.info(TAG, "CardOperateUtil getEseAppletId(),appletId= " + appletIds.toString());
        return appletIds;
    }
    
    /**
     * Returns the comma separated aids of the TA cards at index 0 and their issuer ids at index 1.
     */
    public static List<String> getTaList(Context context)
    {
        List<String> result = new ArrayList<String>();
        // Reads the backup card list, whereas getTaIssueIds reads getCardList.
        ArrayList<TACardInfo> cards = WalletTaManager.getOrInitInstance(context).getBackupCards();
        if (cards == null)
        {
            LogC.info(TAG, "CardOperateUtil getCardList result empty");
            return null;
        }
        StringBuilder aidBuilder = new StringBuilder();
        StringBuilder issuerIdBuilder = new StringBuilder();
        // With zero cards both builders stay empty and the method returns two empty strings, not
        // null; only a null card list gives null.
        if (cards.size() != 0)
        {
            Iterator<TACardInfo> iterator = cards.iterator();
            while (iterator.hasNext())
            {
                TACardInfo card = iterator.next();
                // Each card appends to both builders, so the nth aid and the nth issuer id belong
                // to the same card.
                appendWithComma(aidBuilder, card.getAid());
                appendWithComma(issuerIdBuilder, card.getBankIssuerId());
                LogC.info(TAG, "from ta aid=" + card.getAid() + " from ta issueid = " + card.getBankIssuerId());
            }
        }
        LogC.info(TAG, "CardOperateUtil getTAIssueId = " + aidBuilder.toString());
        // The order is required: callers read aids with get(0) and issuer ids with get(1).
        result.add(aidBuilder.toString());
        result.add(issuerIdBuilder.toString());
        return result;
    }
    
    /**
     * Reads getCardList and returns the issuer ids directly as a set, so repeated ids merge. An
     * empty card list gives an empty set and a null list gives null.
     */
    public static Set<String> getTaIssueIds(Context context)
    {
        ArrayList<TACardInfo> cards = WalletTaManager.getOrInitInstance(context).getCardList();
        if (cards == null)
        {
            LogC.info(TAG, "CardOperateUtil getCardList result empty");
            return null;
        }
        Set<String> issueIds = new HashSet<String>();
        Iterator<TACardInfo> iterator = cards.iterator();
        while (iterator.hasNext()) {
            issueIds.add(iterator.next().getBankIssuerId());
        }
        LogC.info(TAG, "CardOperateUtil getTAIssueId = " + issueIds);
        return issueIds;
    }
    
    /**
     * Checks whether all given issuer ids belong to one of the issuer groups listed here.
     */
    public static boolean containsKnownIssuerGroup(Set<String> issuerIds)
    {
        // Each group is one comma-joined string expanded by splitToSet. A set passes only if all
        // its ids lie within a single group, so {t_yct_yct, 90000029} passes while {t_yct_yct,
        // t_yt_js_xzh} fails. An empty set always passes, because containsAll of an empty set is
        // true.
        Set<String> groups = new HashSet<String>();
        groups.add("t_yct_yct,90000029,t_yt_lnt,t_yt_lnt_mot,t_fdw_lingnantong");
        groups.add("t_yt_yach_un,t_yt_chzh_un,t_yt_js_xzh");
        Iterator<String> iterator = groups.iterator();
        while (iterator.hasNext()) {
            if (splitToSet(iterator.next()).containsAll(issuerIds)) {
                return true;
            }
        }
        return false;
    }
    
    public static Set<String> splitToSet(String value)
    {
        // Splits on commas into an unordered set, so repeats collapse, and a value that
        // StringUtil.isEmpty treats as empty gives an empty set. String.split drops trailing empty
        // strings, so "a,b," gives {a, b}, but "a,,b" gives {a, "", b}.
        Set<String> result = new HashSet<String>();
        if (!StringUtil.isEmpty(value, true)) {
            result.addAll(Arrays.asList(value.split(",")));
        }
        return result;
    }
}
