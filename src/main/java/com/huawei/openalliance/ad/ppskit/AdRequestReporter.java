/*
 * Declares the reporting contract for requests, downloads and HTTP traffic, each member returning
 * void. HTTP members pair a ContentRecord with an HttpConnection or timing values, and response
 * members take a Response object. Several timing values are boxed Long, so they can be null where
 * the primitive long ones cannot.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.inner.HttpConnection;
import com.huawei.openalliance.ad.ppskit.beans.metadata.AdTimeStatistics;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentResource;
import com.huawei.openalliance.ad.ppskit.net.http.Response;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;

import java.util.List;

public abstract interface AdRequestReporter
{
    public abstract void reportRecordSource(ContentRecord paramContentRecord, String paramString);

    public abstract void reportResource(ReportableDownloadTask paramReportableDownloadTask, String paramString, long paramLong);

    public abstract void reportSourceFetch(SourceParam paramSourceParam, String paramString1, long paramLong1, long paramLong2, int paramInt, String paramString2);

    /**
     * The two Long values may be null, but the third time value is a primitive long and must be
     * given. reportHttpTiming and reportHttpFull mix them the same way.
     */
    public abstract void reportHttpRequest(String paramString1, int paramInt1, String paramString2, Long paramLong1, Long paramLong2, long paramLong3, ContentRecord paramContentRecord, String paramString3, HttpConnection paramHttpConnection);

    /**
     * Three ints and four Strings alternate here, so a shifted argument still compiles.
     */
    public abstract void reportHttpResponse(String paramString1, int paramInt1, String paramString2, String paramString3, int paramInt2, String paramString4, int paramInt3, ContentRecord paramContentRecord);

    public abstract void reportHttpTiming(String paramString1, Long paramLong1, Long paramLong2, long paramLong3, ContentRecord paramContentRecord, String paramString2);

    /**
     * Four boxed Long values in a row share one type, so nothing but position keeps them apart.
     */
    public abstract void reportHttpFull(String paramString1, Long paramLong1, Long paramLong2, Long paramLong3, Long paramLong4, boolean paramBoolean, ContentRecord paramContentRecord, String paramString2, long paramLong5, HttpConnection paramHttpConnection);

    public abstract void reportHttpFlag(String paramString1, Long paramLong1, Long paramLong2, boolean paramBoolean, ContentRecord paramContentRecord, String paramString2, HttpConnection paramHttpConnection);

    public abstract void reportDownloadStatus(String paramString1, String paramString2, int paramInt1, int paramInt2);

    public abstract void reportResponse(String paramString1, String paramString2, int paramInt1, int paramInt2, long paramLong, boolean paramBoolean1, Response paramResponse, String paramString3, boolean paramBoolean2);

    /**
     * The Integer before the boolean is boxed and may be null; the two ints before it may not.
     */
    public abstract void reportTimeStats(String paramString1, String paramString2, int paramInt1, int paramInt2, Integer paramInteger, boolean paramBoolean, AdTimeStatistics paramAdTimeStatistics);

    public abstract void reportResponseDetail(String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3, int paramInt3, long paramLong, boolean paramBoolean, Response paramResponse);

    public abstract void reportSlotResponse(String paramString1, String paramString2, int paramInt1, long paramLong, AdSlotParam paramAdSlotParam, Response paramResponse, String paramString3, boolean paramBoolean);

    public abstract void reportRecordTime(String paramString1, String paramString2, ContentRecord paramContentRecord, long paramLong);

    public abstract void reportListResponse(String paramString1, String paramString2, List<String> paramList, int paramInt, Response paramResponse);

    /**
     * Batch form taking a List<ContentResource>, where reportRecordSource handles a single
     * ContentRecord.
     */
    public abstract void reportResources(List<ContentResource> paramList);
}
