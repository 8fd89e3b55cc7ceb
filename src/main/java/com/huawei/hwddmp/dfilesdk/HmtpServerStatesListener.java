/*
 * Extends HmtpStates with upload progress, directory and file lists and file-name conversion, the
 * events HmtpServer's adapter forwards.
 */
package com.huawei.hwddmp.dfilesdk;

public interface HmtpServerStatesListener extends HmtpStates
{

    void onUploadProgress(String filePath, long partUploadSize, long uploadSize);

    void onDirList(String[] dirList);

    void onFileList(String[] fileNameArr);

    String convertFileName(String name);

    @Override
    void onReceiveFile(String filePath);

    @Override
    void onTarFinished(String tarPath);

}
