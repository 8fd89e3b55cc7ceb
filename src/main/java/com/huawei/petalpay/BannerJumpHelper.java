/*
 * Validates a banner's redirect URL and, when it passes, opens it with an implicit browsable VIEW
 * intent from the held activity. handleBannerJump parses the bean's URL, checks it with
 * isValidBannerUri, resolves a handler through the package manager, and only then starts the
 * activity. The activity and context fields point at the same Activity passed to the constructor:
 * context is used for resolving and activity for starting. Apart from an empty redirect URL, every
 * outcome returns true, including rejection, no handler or a thrown error.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.petalpay.checkout.pay.banner.entity.BaseServiceCardBean;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * BannerJumpHelper
 *
 */
public final class BannerJumpHelper {
    private static final String TAG = "kk";

    public Activity activity;

    public Activity context;

    public BannerJumpHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Rejects null, any URI whose text contains '@', text that java.net.URI cannot parse, and URIs
     * lacking a scheme or host. A relative path such as "home/a" fails here for having no scheme.
     */
    public final boolean isValidBannerUri(Uri uri) {
        if (uri == null) {
            LogUtil3.logError(TAG, "the contentUrl is null", false);
            return false;
        }
        if (uri.toString().contains("@")) {
            LogUtil3.logError(TAG, "the contentUrl is null", false);
            return false;
        }
        URI originUri = null;
        try {
            originUri = new URI(uri.toString());
        } catch (URISyntaxException e) {
            LogUtil3.logError(TAG, "format uri error", false);
            return false;
        }
        String scheme = originUri.getScheme();
        // The host is checked, not the authority, so an opaque URI such as "tel:123" has a null
        // host and is rejected.
        String authority = originUri.getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority)) {
            LogUtil3.logError(TAG, "isValidBannerUri scheme or host is empty", false);
            return false;
        }
        return true;
    }

    /**
     * handleBannerJump
     *
     * @param bean bean
     * @return boolean
     */
    public final boolean handleBannerJump(BaseServiceCardBean bean) {
        // Only an empty or null redirect URL yields false; callers see true for every later
        // outcome.
        if (TextUtils.isEmpty(bean.getRedirectUrl())) {
            LogUtil3.logError(TAG, " processRedirectUrl bean == null & return false", false);
            return false;
        }
        String schema = bean.getRedirectUrl();
        Activity activity = this.activity;
        try {
            Uri uri = Uri.parse(schema);
            if (!isValidBannerUri(uri)) {
                LogUtil3.logError(TAG, "HandleBannerJump isValidUri is false", false);
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector keeps the intent implicit, so resolveActivity
            // picks the handler from the URI and category alone.
            intent.setComponent(null);
            intent.setSelector(null);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            // A null result means no installed activity handles the URI; returning here avoids
            // calling startActivity with nothing to receive it.
            if (componentName == null) {
                LogUtil3.logError(TAG, "handleBannerJump componentName is null", false);
                return true;
            }
            activity.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            PetalPayLogger.logDebug("handleBannerClick,has throwable occur");
            return true;
        }
    }
}
