/*
 * One process-wide pair of codes, guarded by the class lock. Each TrafficCardOperateException
 * constructor that takes an oriErrorCode overwrites the pair, and isLastError tests a given pair
 * against it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.exception;

// Keeps the error codes of the most recent traffic card operation failure.
public class SpErrorCodeManager
{
    public static int lastOriErrorCode = 0;
    public static int lastErrorCode = 0;

    public static synchronized int getLastOriErrorCode()
    {
        return lastOriErrorCode;
    }

    /**
     * Both codes must match. Before any failure is stored, the pair (0, 0) matches.
     */
    public static synchronized boolean isLastError(int oriErrorCode, int errorCode)
    {
        return (lastOriErrorCode == oriErrorCode) && (lastErrorCode == errorCode);
    }

    public static synchronized void setLastError(int oriErrorCode, int errorCode)
    {
        lastOriErrorCode = oriErrorCode;
    	lastErrorCode = errorCode;
    }
}
