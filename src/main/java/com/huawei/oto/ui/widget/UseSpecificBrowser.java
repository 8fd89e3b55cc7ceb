package com.huawei.oto.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.HwLog;

import java.util.Locale;
import java.util.regex.Pattern;

public class UseSpecificBrowser extends ClickableSpan implements ParcelableSpan {
    private final Context mContext;
    private final Pattern urlPattern;
    private final String url;

    public UseSpecificBrowser(Context context, String url) {
        // Matched against a lower-cased copy, so scheme case does not matter; the empty
        // alternative also accepts a value that starts with "://".
        this.urlPattern = Pattern.compile("^(http|https|rtsp|):\\/\\/.*");
        this.mContext = context;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getSpanTypeId() {
        return 100;
    }

    @Override
    public void onClick(View widget) {
        HwLog.debug("HwOTO", "onClick.", false);
        String targetUrl;
        if (StringUtils2.isEmpty(this.url)) {
            targetUrl = "";
        } else if (!this.urlPattern.matcher(this.url.toLowerCase(Locale.US)).find()) {
            targetUrl = "http://" + this.url;
        } else {
            String supposedScheme = Uri.parse(this.url).getScheme();
            targetUrl = this.url.replaceFirst(supposedScheme, supposedScheme.toLowerCase(Locale.US));
        }
        if (StringUtils2.isEmpty(targetUrl)) {
            HwLog.debug("HwOTO", "The url is null,can not forward to web.", false);
            return;
        }
        Uri uri = Uri.parse(targetUrl);
        Context context = widget.getContext();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            // Without a stored context the widget's own context is used, with NEW_TASK set because
            // that context need not be an Activity.
            if (this.mContext == null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (this.mContext instanceof Activity) {
                // An Activity can start the viewer in its own task; overridePendingTransition(0,
                // 0) turns off the transition animation.
                this.mContext.startActivity(intent);
                ((Activity) this.mContext).overridePendingTransition(0, 0);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // A failed start, for example when no app handles the uri, is logged with the url and
            // the click is ignored.
            HwLog.warn("HwOTO", "open url failed: " + this.url, true);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * These wrappers call the overridden ParcelableSpan methods directly.
     */
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }
}
