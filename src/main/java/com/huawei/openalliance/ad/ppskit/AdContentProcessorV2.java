package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Ad30;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles an ad response of API version 2: stores every content of every slot and hands the ads,
 * by slot, and the preloaded contents to the callback.
 */
public class AdContentProcessorV2 extends BaseAdProcessor {
    public AdContentProcessorV2(Context context, ContentDataCallback callback) {
        super(context, callback);
    }

    /** The API version the records made here carry. */
    protected int getApiVersion() {
        return 2;
    }

    @Override
    public void handleAdContent(String requestId, AdContentRsp response) {
        Map<String, List<AdContentData>> ads = new HashMap<>(4);
        List<Ad30> ad30List = response.getAd30List();
        if (ad30List != null) {
            byte[] key = AppUtils.getEncryptionKey(context);
            for (Ad30 ad30 : ad30List) {
                if (ad30 == null || ad30.getContents() == null) {
                    continue;
                }
                List<AdContentData> slotAds = new ArrayList<>(4);
                for (Content content : ad30.getContents()) {
                    if (content == null) {
                        continue;
                    }
                    content.applyCommonInfo(response.getCommonInfo(), content.getAdType());
                    ContentRecord record = ContentRecordFactory.create(requestId, slotId, ad30.getSlotId(), content,
                            content.getAdType(), ad30.getCacheKey());
                    record.setEncryptionKey(key);
                    record.setApiVer(getApiVersion());
                    contentDao.insert(record);
                    slotAds.add(convertRecord(record));
                }
                if (!slotAds.isEmpty()) {
                    ads.put(ad30.getSlotId(), slotAds);
                }
            }
        }
        errorReporter.onCacheUpdated(ads, loadPrecontents(requestId, response.getPrecontents()));
    }
}
