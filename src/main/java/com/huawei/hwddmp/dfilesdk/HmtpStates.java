/*
 * Base server callbacks for failure, received files, tar completion, progress, period errors and
 * close, plus state and error codes.
 */
package com.huawei.hwddmp.dfilesdk;

public interface HmtpStates
{
    int STATE_FAILED = -1;

    int STATE_INIT = 0;

    int ERROR_START = 10;

    int ERROR_CONNECT = 11;

    int ERROR_CHANNEL = 20;

    int ERROR_STOP = 21;

    void onFailure(int errorCode, String msg);

    void onReceiveFile(String filePath);

    void onTarFinished(String tarPath);

    void onProgress(long value);

    void onPeriodError(int period, int errorCode);

    void onServerClose(int errorCode, String msg);
}
