/*
 * Tracks resources tied to ad content. They are queried by content id, resource id or URL, updated
 * per URL for type and timestamp, and deleted by URL, resource or content id.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentResource;

import java.util.List;

public interface ContentResourceDao {
    List<ContentResource> queryByContentId(String contentId);

    /**
     * Takes two URL strings and a resource id alongside the content id.
     */
    List<ContentResource> queryByUrl(String contentId, String url, String resId, String url2);

    /**
     * Stores a resource together with a local path string.
     */
    void saveResource(ContentResource res, String localPath);
    void updateType(String url, int type, String resourceId);
    void updateTimestamp(String url, long updateTime, String resourceId);
    void deleteByUrl(String url, String resourceId);

    /**
     * Deletes using a resource id plus a second string argument.
     */
    void deleteResource(String resourceId, String nonce);
    void deleteByContentId(String resourceId);
    List<ContentResource> queryByResourceId(String resourceId);

    void saveAll(List<ContentResource> resources);

    List<ContentResource> queryByContentAndResource(String contentId, String resourceId);

    List<ContentResource> queryCachedByContentId(String contentId);
}
