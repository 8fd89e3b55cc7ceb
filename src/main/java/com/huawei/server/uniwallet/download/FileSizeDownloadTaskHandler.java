/*
 * Computes a whole-number download percentage from the bytes a task has received and the file size
 * read from its content-length response header. The four library callbacks do nothing here.
 * Callers use getProgress, which caches the size in totalSize on first success and then stores the
 * percentage in progress.
 */
package com.huawei.server.uniwallet.download;

import android.text.TextUtils;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadResponse;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.Map;

/**
 * 根据响应头content-length计算下载进度的任务回调
 */
public class FileSizeDownloadTaskHandler implements DownloadTaskHandler {
    /**
     * Cached file size. A value of 0 means it is not yet known, so getTotalSize keeps re-parsing
     * until it finds a non-zero value.
     */
    public long totalSize;

    public int progress;

    @Override
    public void onProgress(DownloadTaskBean taskBean) {
    }

    @Override
    public void onCompleted(DownloadTaskBean taskBean) {
    }

    @Override
    public void onException(DownloadTaskBean taskBean, DownloadException exception) {
    }

    @Override
    public void updateTaskBean(DownloadTaskBean taskBean) {
    }

    /**
     * 更新下载内容的进度
     *
     * @param taskBean 下载任务
     */
    public final void updateProgress(DownloadTaskBean taskBean) {
        // Without a positive size the percentage cannot be computed, so progress keeps its last
        // value.
        if (totalSize <= 0L || null == taskBean) {
            return;
        }

        long alreadyDownloadSize = taskBean.getAlreadyDownloadSize();
        // Multiplying before dividing keeps the integer division from truncating to 0. For
        // example, 500 of 2000 bytes gives 50000 / 2000 = 25.
        progress = (int) (100L * alreadyDownloadSize / totalSize);
    }

    /**
     * 从响应头content-length解析文件大小
     *
     * @param taskBean 下载任务
     * @return long 下载文件大小，无法解析时为0
     */
    public final long parseContentLength(DownloadTaskBean taskBean) {
        long fileLengh = 0;

        if (null != taskBean) {
            DownloadResponse response = taskBean.getResponse();

            if (null == response) {
                return fileLengh;
            }

            Map<String, List<String>> headers = response.getHeaders();
            if (null == headers) {
                return fileLengh;
            }

            // The lookup uses the exact lower-case key, so only a header stored under that
            // spelling is found. Its first value is used.
            List<String> contentLengthList = headers.get("content-length");
            if (null == contentLengthList) {
                return fileLengh;
            }

            String content = contentLengthList.get(0);
            if (TextUtils.isEmpty(content)) {
                return fileLengh;
            }

            // Any value that does not parse as a long is logged and leaves 0, which callers treat
            // as unknown size.
            try {
                fileLengh = Long.parseLong(content);
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw("updateProgress", "NumberFormatException", false);
            }
        }

        return fileLengh;
    }

    /**
     * 获取下载进度百分比
     *
     * @param taskBean 下载任务
     * @return int
     */
    public int getProgress(DownloadTaskBean taskBean) {
        getTotalSize(taskBean);
        updateProgress(taskBean);
        return progress;
    }

    /**
     * 获取文件总大小
     *
     * @param taskBean 下载任务
     * @return long
     */
    public long getTotalSize(DownloadTaskBean taskBean) {
        // A negative parsed size is kept as it is, and updateProgress then leaves progress
        // unchanged.
        if (0 == totalSize) {
            totalSize = parseContentLength(taskBean);
        }

        return totalSize;
    }
}
