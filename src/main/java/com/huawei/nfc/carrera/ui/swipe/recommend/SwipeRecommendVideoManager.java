/*
 * Makes sure the videos referenced by swipe-card banner beans are available locally. For each bean
 * whose video URL DownloadFileManager does not report as downloaded, it clears the URL on the bean
 * and starts a download of it, so a bean keeps its URL only once the file is present.
 */
package com.huawei.nfc.carrera.ui.swipe.recommend;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.swipe.manager.DownloadFileManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;

import java.util.List;

public class SwipeRecommendVideoManager {
    public static final String logTag = SwipeRecommendVideoManager.class.getSimpleName();

    public DownloadFileManager downloadFileManager = new DownloadFileManager();

    /**
     * The context argument is not used; the download manager comes from the field initializer.
     */
    public SwipeRecommendVideoManager(Context context) {
    }

    public void checkVideoDownloads(List<SwipeCardBannerBean> beanList) {
        for (SwipeCardBannerBean item : beanList) {
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                continue;
            }

            // The URL is held in a local before the bean's copy is cleared, so the download below
            // still receives it.
            String videoUrl = item.getVideoUrl();
            if (!downloadFileManager.isDownloaded(videoUrl)) {
                LogC.info(logTag, "[swipe_recommend] video not downloaded!!");
                item.setVideoUrl("");

                downloadFileManager.downloadFile(videoUrl);
            }
        }
    }
}
