/*
 * Declares a reporting contract of void methods in four verb groups: confirm, cancel, release and
 * close. Most members are keyed by a ContentRecord, and name suffixes mark the extra arguments.
 * Only confirmRequest takes a CompletionCallback, and no member returns anything to its caller.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.opendevice.open.OpenDeviceResult;
import com.huawei.openalliance.ad.ppskit.beans.client.ConfirmResultReq;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public abstract interface AdConfirmReporter
{
    /**
     * Takes two plain int values ahead of the record, so swapping them at a call site still
     * compiles and only position keeps them apart.
     */
    public abstract void confirmCode(int paramInt1, int paramInt2, ContentRecord paramContentRecord);

    public abstract void confirmRecord(ContentRecord paramContentRecord);

    public abstract void confirmRecordText(ContentRecord paramContentRecord, String paramString);

    public abstract void confirmRecordFlag(ContentRecord paramContentRecord, boolean paramBoolean);

    public abstract void confirmResult(OpenDeviceResult paramOpenDeviceResult);

    public abstract void confirmMessage(String paramString);

    public abstract void confirmMessageRecord(String paramString, ContentRecord paramContentRecord);

    /**
     * In the MessageRecordText forms the two Strings sit on either side of the record.
     * Implementations and callers must keep that order, since the compiler cannot tell the two
     * Strings apart.
     */
    public abstract void confirmMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void confirmMessageRecordCode(String paramString, ContentRecord paramContentRecord, int paramInt);

    /**
     * The one member taking a CompletionCallback, placed after a ConfirmResultReq and two leading
     * Strings that share a type and rely on position alone.
     */
    public abstract void confirmRequest(String paramString1, String paramString2, ConfirmResultReq paramConfirmResultReq, CompletionCallback paramCompletionCallback);

    public abstract void confirmPairRecord(String paramString1, String paramString2, ContentRecord paramContentRecord);

    public abstract void confirmQuad(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);

    public abstract void cancelRecord(ContentRecord paramContentRecord);

    public abstract void cancelRecordText(ContentRecord paramContentRecord, String paramString);

    public abstract void cancelMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void cancelMessageRecordCode(String paramString, ContentRecord paramContentRecord, int paramInt);

    public abstract void releaseRecord(ContentRecord paramContentRecord);

    public abstract void releaseRecordText(ContentRecord paramContentRecord, String paramString);

    public abstract void releaseMessageRecordText(String paramString1, ContentRecord paramContentRecord, String paramString2);

    public abstract void releaseMessageRecordCode(String paramString, ContentRecord paramContentRecord, int paramInt);

    public abstract void closeRecord(ContentRecord paramContentRecord);
}
