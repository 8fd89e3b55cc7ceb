/*
 * Base for content filters: filterContents runs the subclass's shouldFilter check and returns true
 * when the content is to be discarded. Subclasses supply the name used in log lines and the filter
 * type.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;

public abstract class BaseContentFilter implements ContentFilter {
    /**
     * Holds the application context of the context passed in, not that context itself.
     */
    protected Context context;

    public abstract String getFilterName();

    @Override
    public abstract int getFilterType();

    public abstract boolean shouldFilter(Content content, String appId, int adType);

    @Override
    public boolean filterContents(String appId, String extraInfo, String extraData, int adType, int requestType, Content content) {
        boolean discard = true;
        // Null content is discarded without calling shouldFilter.
        if (content == null) {
            return true;
        }
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(getFilterName(), "filterContents adType: %d contentid: %s requestType: %d", Integer.valueOf(adType), content.getContentId(), Integer.valueOf(requestType));
        }
        // discard ends up equal to the shouldFilter result: true stays true, and false turns it
        // false.
        if (shouldFilter(content, appId, adType) != discard) {
            discard = false;
        }
        if (discard) {
            AdLogger.info(getFilterName(), "contentid %s is discarded", content.getContentId());
        }
        return discard;
    }

    public BaseContentFilter(Context context) {
        this.context = context.getApplicationContext();
    }
}
