// Stand-in for the mobile-services SDK's download slice record (one byte range of a task), as the
// project's download database stores it.
package com.huawei.hms.framework.network.download.internal.core;

public class DownloadSlice {
    public long taskId;
    public long sliceId;
    public long start;
    public long end;
    public long finished;
    public String manager;
}
