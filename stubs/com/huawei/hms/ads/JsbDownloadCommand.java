package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AdContentInfo;

/**
 * A JS bridge command that acts on an ad's app download. The app store's downloader is not part
 * of the app: no ad is downloadable and every download call answers DOWNLOAD_NOT_AVAILABLE.
 */
public abstract class JsbDownloadCommand extends JsbCommand {
    /** Answer of a download call the downloader cannot serve. */
    public static final int DOWNLOAD_NOT_AVAILABLE = -1;

    private static final Downloader DOWNLOADER = new Downloader();

    protected JsbDownloadCommand(String methodName) {
        super(methodName);
    }

    protected boolean isDownloadable(AdContentData adContentData) {
        return false;
    }

    protected Downloader getDownloader(Context context, String param) {
        return DOWNLOADER;
    }

    /** Starts and resumes app downloads of ads. */
    public static class Downloader {
        public int startDownload(Context context, AdContentInfo adContent) {
            return DOWNLOAD_NOT_AVAILABLE;
        }

        public int resumeDownload(Context context, AdContentInfo adContent) {
            return DOWNLOAD_NOT_AVAILABLE;
        }
    }
}
