package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentResource;

import java.util.List;

/**
 * 内容资源存储接口
 */
public interface ResourceStore {

    /**
     * 根据contentId获取内容下的资源
     *
     * @param contentId 内容Id
     * @return 内容下的所有资源
     */
    List<ContentResource> queryContentResources(String contentId);

    /**
     * 更新资源下载状态
     *
     * @param contentId   内容Id
     * @param downloadSta 资源下载状态
     * @param reason      更新原因
     */
    void updateDownloadState(String contentId, boolean downloadSta, String reason);

    /**
     * 更新对应资源下载进度
     *
     * @param contentId 内容Id
     * @param size      已下载字节大小
     */
    void updateDownloadedSize(String contentId, long size);

    /**
     * 更新contentId文件下载状态
     *
     * @param contentId   内容Id
     * @param downloadSta 当前contentId文件状态
     */
    void updateContentDownloadStatus(String contentId, int downloadSta);

    /**
     * 更新单个资源文件下载状态
     *
     * @param resourceId  资源Id
     * @param downloadSta 当前资源下载状态
     */
    void updateResourceDownloadStatus(String resourceId, int downloadSta);

    /**
     * 更新单个资源信息
     *
     * @param resourceId      资源Id
     * @param contentResource 资源信息
     */
    void updateResource(String resourceId, ContentResource contentResource);

    /**
     * 获取单个资源文件下载状态
     *
     * @param resourceId 资源Id
     */
    int queryResourceDownloadStatus(String resourceId);
}
