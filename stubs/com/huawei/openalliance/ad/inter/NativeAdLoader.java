/*
 * Stand-in for the ad SDK's native ad loader. The ad service is not rebuilt, so no ad is
 * fetched: every load tells the listener set at that time "no ad" (ErrorCode.ERROR_CODE_NO_AD).
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.RequestOptions;
import com.huawei.openalliance.ad.constant.ErrorCode;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.List;

public class NativeAdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
    }

    public NativeAdLoader(Context context, String[] adIds, int adType) {
    }

    public NativeAdLoader(Context context, String[] adIds, int adType, List<String> extras) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Request options only shape a request to the ad server, which is not rebuilt. */
    public void setRequestOptions(RequestOptions requestOptions) {
    }

    /** Only changes how loaded video ads are returned: none are loaded. */
    public void enableDirectReturnVideoAd(boolean enable) {
    }

    public void loadAds(int deviceType, boolean useCache) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdFailed(ErrorCode.ERROR_CODE_NO_AD);
            }
        });
    }
}
