package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.beans.metadata.MetaData;

import java.util.List;

/**
 * A native ad read from its content data.
 */
public class NativeAd extends AdBase implements INativeAd {
    private static final long serialVersionUID = 1L;

    public NativeAd(AdContentData adContentData) {
        super(adContentData);
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        MetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getImageInfos();
    }

    @Override
    public ImageInfo getIcon() {
        MetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getIcon();
    }

    @Override
    public String getAdSign() {
        return adContentData == null ? null : adContentData.getAdSign();
    }

    @Override
    public List<FeedbackInfo> getFeedbackInfoList() {
        return adContentData == null ? null : adContentData.getFeedbackInfoList();
    }

    /** The close is reported to the ad server, which is not rebuilt: nothing to send. */
    @Override
    public void onAdClose(Context context, List<String> reasons) {
    }
}
