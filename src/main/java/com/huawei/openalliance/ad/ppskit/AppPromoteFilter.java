/*
 * Discards an ad content when the app it promotes cannot be resolved, and reports each discarded
 * content with code 2, the same value its filter type returns. BaseContentFilter calls
 * shouldFilter and turns the result into the keep-or-discard answer.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.ApkInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.metadata.MetaData;
import com.huawei.openalliance.ad.ppskit.utils.AnalysisUtil;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;

public class AppPromoteFilter extends BaseContentFilter {
    @Override
    public String getFilterName() {
        return "AppPromoteAdFilter";
    }

    @Override
    public int getFilterType() {
        // Equals FilterType.TYPE_SECOND.
        return 2;
    }

    @Override
    public boolean shouldFilter(Content content, String appId, int adType) {
        MetaData metaData = content.getMetaData();
        // Content without metadata is kept, not discarded, after a warning.
        if (metaData == null) {
            AdLogger.warn(getFilterName(), "metaData is null");
            return false;
        }
        String intentUri = metaData.getIntentUri();
        // Without apk info, the package name passed to the resolver is null.
        ApkInfo apkInfo = metaData.getApkInfo();
        // The match parameters tie the resolution to this content's source and content ids, the ad
        // type and the calling app id.
        RedirectionMatchParam.Builder builder = new RedirectionMatchParam.Builder();
        builder.setSourceId(content.getSourceId());
        builder.setAdType(adType);
        builder.setContentId(content.getContentId());
        builder.setAppId(appId);
        RedirectionMatchParam matchParam = builder.build();
        // The content is discarded when the promoted app cannot be resolved.
        boolean discard = PackageUtil3.resolveIntent(this.context, intentUri, apkInfo == null ? null : apkInfo.getPackageName(), matchParam) == null;
        if (discard) {
            AnalysisUtil.reportContent(appId, this.context, content, 2, adType);
        }
        return discard;
    }

    public AppPromoteFilter(Context context) {
        super(context);
    }
}
