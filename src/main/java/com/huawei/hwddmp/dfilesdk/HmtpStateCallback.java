/*
 * The callback handed to native through hmtpSetStateCallbackNative. HmtpServer's implementation
 * forwards most events to a HmtpServerStatesListener, ignores onFileMove and onFileFailed, and
 * returns the listener's convertFileName result to native.
 */
package com.huawei.hwddmp.dfilesdk;

public interface HmtpStateCallback
{
    void onProgress(long prog);

    void onTarFinished(String tarPath);

    void onFileList(String[] fileList);
    
    void onDirList(String[] dirList);

    void onPeriodError(int period, int errorCode);

    void onReceiveFile(String filePath);

    void onFailure(int errorCode, String errCode);

    void onFileMove(String srcFilePath, String destFilePath);

    void onUploadProgress(String localFilePath, long partUploadSize, long uploadSize);

    String convertFileName(String fileName);
    
    void onFileFailed(int period, String errCode,String fileName);

    void onServerClose(int errorCode, String errCode);
}
