/*
 * Declares the main event-reporting contract as a flat set of void methods in verb groups: record,
 * report, remove, clear, finish, skip, pause and resume. Most take a ContentRecord plus extra
 * values, and name parts follow a pattern across groups. A Record part after the verb means a
 * ContentRecord or list of them, Text one or more Strings, Code an int or Integer, Time or Timing
 * a long, and Flag or Toggle a boolean. A leading Message puts a String before the record. A
 * concrete implementing class must supply every member, and so must any concrete implementer of
 * ExtendedAdEventReporter, which extends this interface.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.ads.adsrec.bean.EventContent;
import com.huawei.openalliance.ad.ppskit.analysis.AnalysisInfo;
import com.huawei.openalliance.ad.ppskit.beans.client.ApiStatisticsReq;
import com.huawei.openalliance.ad.ppskit.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.LocalChannelInfo;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;

import java.util.List;
import java.util.Map;

public abstract interface AdEventReporter
{
    /**
     * Despite the record verb, every member of this group other than recordEvent takes no
     * ContentRecord. They carry only numbers, plus Strings in recordTiming and recordStatus.
     */
    public abstract void recordSpan(int paramInt, long paramLong1, long paramLong2);

    public abstract void recordEvent(int paramInt1, String paramString1, ContentRecord paramContentRecord, boolean paramBoolean, String paramString2);

    /**
     * Has the same parameter types in the same order as reportTimingDetail (long, three ints,
     * String), so a call naming the wrong one of the two still compiles.
     */
    public abstract void recordTiming(long paramLong, int paramInt1, int paramInt2, int paramInt3, String paramString);

    public abstract void recordStatus(long paramLong, int paramInt1, String paramString1, int paramInt2, String paramString2, int paramInt3);

    public abstract void recordCount(long paramLong1, long paramLong2, int paramInt);

    public abstract void reportContent(EventContent paramEventContent);

    public abstract void reportRecord(ContentRecord paramContentRecord);

    public abstract void reportRecordCode(ContentRecord paramContentRecord, int paramInt);

    public abstract void reportRecordDetail(ContentRecord paramContentRecord, int paramInt1, int paramInt2, String paramString, boolean paramBoolean);

    public abstract void reportRecordTiming(ContentRecord paramContentRecord, long paramLong, int paramInt);

    /**
     * The two long values share a type, so the compiler cannot catch them given in reverse order.
     * reportMessageRecordRange carries the same pair after its String and record.
     */
    public abstract void reportRecordRange(ContentRecord paramContentRecord, long paramLong1, long paramLong2, int paramInt);

    public abstract void reportRecordMessage(ContentRecord paramContentRecord, String paramString);

    public abstract void reportDownload(ContentRecord paramContentRecord, String paramString, AppDownloadTask paramAppDownloadTask);

    public abstract void reportSource(SourceParam paramSourceParam);

    public abstract void reportWithRecord(ClickEventInfo paramClickEventInfo, ContentRecord paramContentRecord);

    /**
     * Takes a boxed Integer rather than an int, so null is a legal argument here, unlike in
     * int-coded members such as reportRecordCode.
     */
    public abstract void reportCode(Integer paramInteger);

    public abstract void reportMessage(String paramString);

    public abstract void reportMessageCode(String paramString, int paramInt);

    public abstract void reportMessageDetail(String paramString1, int paramInt1, int paramInt2, int paramInt3, String paramString2);

    /**
     * The last two values are boxed Integers, so either may be null, while the int before them may
     * not.
     */
    public abstract void reportMessageRange(String paramString, int paramInt, Integer paramInteger1, Integer paramInteger2);

    /**
     * Has the same parameter types as reportMessageRecordFlag but in another order, with the
     * record last instead of second, so arguments cannot be moved between the two calls unchanged.
     */
    public abstract void reportMessageFlag(String paramString, int paramInt, boolean paramBoolean, ContentRecord paramContentRecord);

    public abstract void reportMessageTime(String paramString, long paramLong);

    public abstract void reportMessageTimeRecord(String paramString, long paramLong, int paramInt, ContentRecord paramContentRecord);

    public abstract void reportContext(String paramString1, Context paramContext, ContentRecord paramContentRecord, String paramString2);

    public abstract void reportRedirectionMatch(String paramString1, RedirectionMatchParam paramRedirectionMatchParam, String paramString2);

    public abstract void reportTagEntry(String paramString1, TagEntry paramTagEntry, int paramInt, boolean paramBoolean, String paramString2, String paramString3);

    public abstract void reportAnalysis(String paramString, AnalysisInfo paramAnalysisInfo);

    public abstract void reportMessageRecord(String paramString, ContentRecord paramContentRecord);

    public abstract void reportMessageRecordCode(String paramString, ContentRecord paramContentRecord, int paramInt);

    public abstract void reportMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void reportMessageRecordTagEntry(String paramString1, ContentRecord paramContentRecord, String paramString2, TagEntry paramTagEntry);

    public abstract void reportMessageRecordToggle(String paramString, ContentRecord paramContentRecord, boolean paramBoolean);

    public abstract void reportMessageRecordFlag(String paramString, ContentRecord paramContentRecord, int paramInt, boolean paramBoolean);

    public abstract void reportMessageRecordRange(String paramString, ContentRecord paramContentRecord, long paramLong1, long paramLong2);

    /**
     * Places a boxed Integer, which admits null, between two Strings ahead of the record.
     */
    public abstract void reportMessageRecordFull(String paramString1, Integer paramInteger, String paramString2, ContentRecord paramContentRecord, boolean paramBoolean);

    /**
     * The two List<String> parameters share a type, so only the caller keeps their order right.
     */
    public abstract void reportLists(String paramString1, List<String> paramList1, List<String> paramList2, Map<String, String> paramMap, String paramString2);

    public abstract void reportPair(String paramString1, String paramString2);

    public abstract void reportApiStats(String paramString1, String paramString2, ApiStatisticsReq paramApiStatisticsReq);

    public abstract void reportFullText(String paramString1, String paramString2, ContentRecord paramContentRecord, String paramString3, String paramString4, String paramString5);

    /**
     * Six of its eight parameters are Strings, in groups of two, one and three around the record
     * and the int. Argument order is the only guard against mixing them up.
     */
    public abstract void reportFull(String paramString1, String paramString2, ContentRecord paramContentRecord, String paramString3, int paramInt, String paramString4, String paramString5, String paramString6);

    public abstract void reportChannel(String paramString1, String paramString2, LocalChannelInfo paramLocalChannelInfo);

    public abstract void reportTriple(String paramString1, String paramString2, String paramString3);

    public abstract void reportTripleRecord(String paramString1, String paramString2, String paramString3, ContentRecord paramContentRecord);

    public abstract void reportQuad(String paramString1, String paramString2, String paramString3, String paramString4);

    public abstract void reportQuadDelay(String paramString1, String paramString2, String paramString3, String paramString4, DelayInfo paramDelayInfo, int paramInt1, int paramInt2);

    public abstract void reportQuadTime(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong, ContentRecord paramContentRecord);

    public abstract void reportTripleTime(String paramString1, String paramString2, String paramString3, long paramLong, ContentRecord paramContentRecord);

    public abstract void reportTripleTimeText(String paramString1, String paramString2, String paramString3, long paramLong, ContentRecord paramContentRecord, String paramString4);

    public abstract void reportPairCode(String paramString1, String paramString2, int paramInt);

    /**
     * Despite the Texts suffix the last parameter is a boolean; the three Strings come after the
     * int.
     */
    public abstract void reportPairTexts(String paramString1, String paramString2, int paramInt, String paramString3, String paramString4, String paramString5, boolean paramBoolean);

    /**
     * The two booleans sit side by side at the end, and the two ints are split by a String, so
     * positions rather than types keep each value in its slot.
     */
    public abstract void reportPairFlags(String paramString1, String paramString2, int paramInt1, String paramString3, int paramInt2, boolean paramBoolean1, boolean paramBoolean2);

    public abstract void reportPairRecord(String paramString1, String paramString2, int paramInt1, int paramInt2, ContentRecord paramContentRecord);

    public abstract void reportPairDetail(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3);

    public abstract void reportPairTiming(String paramString1, String paramString2, long paramLong, String paramString3, String paramString4, int paramInt);

    /**
     * The only member taking a Throwable, with no record or message String alongside it.
     */
    public abstract void reportError(Throwable paramThrowable);

    /**
     * Takes a whole List<ContentRecord>, where the other members take one record at a time.
     */
    public abstract void reportRecords(List<ContentRecord> paramList);

    /**
     * Puts the boolean first, unlike the other Flag members, where it comes after the String and
     * int.
     */
    public abstract void reportFlag(boolean paramBoolean, String paramString, int paramInt);

    public abstract void reportTimingDetail(long paramLong, int paramInt1, int paramInt2, int paramInt3, String paramString);

    /**
     * The remove, clear, finish, skip, pause and resume members reuse the naming of the report
     * group, with any message String first and any extra String last.
     */
    public abstract void removeRecord(ContentRecord paramContentRecord);

    public abstract void removeRecordText(ContentRecord paramContentRecord, String paramString);

    public abstract void removeMessage(String paramString);

    public abstract void removeMessageCode(String paramString, int paramInt);

    public abstract void removeMessageRecord(String paramString, ContentRecord paramContentRecord);

    public abstract void removeMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    /**
     * Like reportTripleRecord, takes three Strings and then the record.
     */
    public abstract void removeTriple(String paramString1, String paramString2, String paramString3, ContentRecord paramContentRecord);

    public abstract void clearRecord(ContentRecord paramContentRecord);

    public abstract void clearRecordText(ContentRecord paramContentRecord, String paramString);

    public abstract void clearMessageRecord(String paramString, ContentRecord paramContentRecord);

    public abstract void clearMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void finishRecord(ContentRecord paramContentRecord);

    public abstract void finishMessageRecord(String paramString, ContentRecord paramContentRecord);

    public abstract void finishMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void skipRecord(ContentRecord paramContentRecord);

    /**
     * Pause and resume exist only in the MessageRecordText form, so each call comes with a leading
     * String, a record and a trailing String.
     */
    public abstract void skipMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void pauseMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void resumeMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);
}
