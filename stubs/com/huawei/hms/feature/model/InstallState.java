// Stand-in for the mobile-services SDK's feature-install session state, read from a session
// Bundle (see SessionStateUtils for its keys). Status 5 is INSTALLED.
package com.huawei.hms.feature.model;

import android.os.Bundle;

public class InstallState {
    public static final int INSTALLED = 5;

    private final int status;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public InstallState(int status, long bytesDownloaded, long totalBytesToDownload) {
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public static InstallState makeSessionState(Bundle b) {
        return new InstallState(b.getInt("status"), b.getLong("bytes_downloaded"), b.getLong("total_bytes_to_download"));
    }

    public int status() {
        return status;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }
}
