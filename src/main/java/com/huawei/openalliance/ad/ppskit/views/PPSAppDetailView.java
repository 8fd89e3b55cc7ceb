package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;
import com.huawei.openalliance.ad.ppskit.utils.DrawableCallback;
import com.huawei.openalliance.ad.ppskit.utils.ImageLoader;

/**
 * The app details shown with an ad (icon and download button). It holds the ad's record and
 * passes status changes on to its download button.
 */
public class PPSAppDetailView extends LinearLayout {
    private final AppDownloadButton appDownloadButton;
    private ContentRecord adLandingData;
    private boolean appRelated;

    public PPSAppDetailView(Context context) {
        this(context, null);
    }

    public PPSAppDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appDownloadButton = new AppDownloadButton(context);
        addView(appDownloadButton);
    }

    public AppDownloadButton getAppDownloadButton() {
        return appDownloadButton;
    }

    public void setAdLandingData(ContentRecord record) {
        this.adLandingData = record;
        appDownloadButton.setContentRecord(record);
    }

    public ContentRecord getAdLandingData() {
        return adLandingData;
    }

    public void setAppRelated(boolean appRelated) {
        this.appRelated = appRelated;
    }

    public boolean isAppRelated() {
        return appRelated;
    }

    public void setStatusChangedListener(AppDownloadButton.AppStatusListener listener) {
        if (listener != null) {
            listener.onStatusChanged(appDownloadButton.getStatus());
        }
    }

    /** Loads the app icon at the url into the image view and tells the callback. */
    public void loadIcon(final ImageView imageView, String url, final DrawableCallback callback) {
        SourceParam param = new SourceParam();
        param.setUrl(url);
        ImageLoader.loadDrawable(getContext(), param, new DrawableCallback() {
            @Override
            public void onDrawableLoaded(String loadedUrl, android.graphics.drawable.Drawable drawable) {
                imageView.setImageDrawable(drawable);
                if (callback != null) {
                    callback.onDrawableLoaded(loadedUrl, drawable);
                }
            }

            @Override
            public void onDrawableReset() {
                if (callback != null) {
                    callback.onDrawableReset();
                }
            }
        });
    }
}
