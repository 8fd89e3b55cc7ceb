// Stand-in for the mobile-services SDK's download task record, as the project's download
// database stores it.
package com.huawei.hms.framework.network.download.internal.core;

public class DownloadTask {
    public long id;
    public String name;
    public int progress;
    public long fileSize;
    public long bakFileSize;
    public long alreadyDownloadSize;
    public String filePath;
    public long downloadRate;
    public String comment;
    public int status;
    public boolean isInterrupt;
    public int interruptReason;
    public String fileSha256;
    public long startPosition;
    public String manager;
}
