package com.huawei.wallet.bankcard.onlinepay.util;

import com.huawei.wallet.applog.bean.MetadataBundle;
import com.huawei.wallet.commonbase.log.LogUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Static logging facade under the OnlinePay tag. Two-part messages are joined as "first|second"
 * using SEPARATOR, and the boolean flag is passed to LogUtil unchanged.
 */
public final class LogOnlinePay {
    public static final String SEPARATOR = "|";
    public static final String TAG = "OnlinePay";

    public static void logDebug(String paramString1, String paramString2) {
        LogUtil.debug(TAG, paramString1 + SEPARATOR + paramString2, false);
    }

    public static void logDebugWithThrowable(String paramString1, String paramString2, Throwable paramThrowable, boolean paramBoolean)
    {
        LogUtil.debugWithThrowable(TAG, paramString1 + SEPARATOR + paramString2, paramThrowable, paramBoolean);
    }

    public static void logDebugWithFlag(String paramString1, String paramString2, boolean paramBoolean)
    {
        LogUtil.debug(TAG, paramString1 + SEPARATOR + paramString2, paramBoolean);
    }

    /**
     * Despite the name, this writes through LogUtil.error, so the message appears at error level.
     */
    public static void logDebugMessage(String paramString, boolean paramBoolean)
    {
        LogUtil.error(TAG, paramString, null, paramBoolean);
    }

    /**
     * The verbose variants all map to LogUtil.info.
     */
    public static void logVerbose(String paramString1, String paramString2) {
        LogUtil.info(TAG, paramString1 + SEPARATOR + paramString2, false);
    }

    public static void logVerboseWithThrowable(String paramString1, String paramString2, Throwable paramThrowable, boolean paramBoolean)
    {
        LogUtil.infoWithThrowable(TAG, paramString1 + SEPARATOR + paramString2, paramThrowable, paramBoolean);
    }

    public static void logVerboseWithFlag(String paramString1, String paramString2, boolean paramBoolean)
    {
        LogUtil.info(TAG, paramString1 + SEPARATOR + paramString2, paramBoolean);
    }

    public static void logVerboseMessage(String paramString, boolean paramBoolean)
    {
        LogUtil.info(TAG, paramString, paramBoolean);
    }

    public static void logError(String paramString1, String paramString2) {
        LogUtil.error(TAG, paramString1 + SEPARATOR + paramString2, null, false);
    }

    public static void logErrorWithThrowable(String paramString1, String paramString2, Throwable paramThrowable, boolean paramBoolean)
    {
        LogUtil.error(TAG, paramString1 + SEPARATOR + paramString2, paramThrowable, paramBoolean);
    }

    public static void logErrorWithFlag(String paramString1, String paramString2, boolean paramBoolean)
    {
        LogUtil.error(TAG, paramString1 + SEPARATOR + paramString2, null, paramBoolean);
    }

    /**
     * Notice messages are written at error level, the same as logError.
     */
    public static void logNotice(String paramString1, String paramString2) {
        LogUtil.error(TAG, paramString1 + SEPARATOR + paramString2, null, false);
    }

    /**
     * The message is logged at error level only when it is non-null. A metadata record under
     * paramInt is always sent afterwards and carries every map entry; a null map gives an empty
     * bundle.
     */
    public static void logWithMetadata(String paramString, Throwable paramThrowable, int paramInt, Map<String, String> paramMap, boolean paramBoolean) { if (paramString != null) {
            LogUtil.error(TAG, paramString, paramThrowable, paramBoolean);
        }
        MetadataBundle localMetadataBundle = LogUtil.createMetadata(paramInt);
        if (paramMap != null) {
            Iterator localIterator = paramMap.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry localEntry = (Map.Entry) localIterator.next();
                localMetadataBundle.put((String) localEntry.getKey(), (String) localEntry.getValue());
            }
        }
        LogUtil.logWithMetadata(TAG, paramString, paramThrowable, paramInt, localMetadataBundle, paramBoolean, false);
    }

    /**
     * Same output as logErrorWithThrowable.
     */
    public static void logFault(String paramString1, String paramString2, Throwable paramThrowable, boolean paramBoolean)
    {
        LogUtil.error(TAG, paramString1 + SEPARATOR + paramString2, paramThrowable, paramBoolean);
    }

    public static void logFaultWithFlag(String paramString1, String paramString2, boolean paramBoolean)
    {
        LogUtil.error(TAG, paramString1 + SEPARATOR + paramString2, null, paramBoolean);
    }
}
