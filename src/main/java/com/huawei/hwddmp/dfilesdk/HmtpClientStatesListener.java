package com.huawei.hwddmp.dfilesdk;

/**
 * HmtpClientStatesListener
 *
 */

public interface HmtpClientStatesListener  extends HmtpStates  {

    /**
     * call back when upload started
     * @param localFile   local file name
     * @param remoteFile   remote file name
     */
    void onUploadStarted(String localFile, String remoteFile);

    /**
     * Callback for client,notify upload progress
     *
     * @param file the local file
     * @param transferedSize bytes uploaded so far
     * @param fileSize total bytes of the file
     */
    void onUploadProgress(String file, long transferedSize, long fileSize);

    /**
     * call back when upload finished
     * @param errCode the error code
     * @param errMessage the error message
     * @param localFile the local file
     */
    void onUploadFinished(int errCode, String errMessage, String localFile);
}
