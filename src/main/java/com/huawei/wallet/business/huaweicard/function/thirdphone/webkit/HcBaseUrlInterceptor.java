/*
 * Watches WebView navigation for a configured deeplink host. A URL whose host equals that
 * configured value is consumed, and after a short delay an HcardDeeplinkEvent with the URI is
 * posted and the hosting activity finishes. A missing context, empty config, non-matching host or
 * unparseable URL all return false, so the load is not taken over. The host value is read from
 * card config on every URL check.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.webkit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.huawei.wallet.base.module.webview.inter.IUrlIntercept;
import com.huawei.wallet.business.huaweicard.base.util.AssetsReadUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.event.HcardDeeplinkEvent;
import com.huawei.wallet.utils.UIUtil;

import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;

public class HcBaseUrlInterceptor implements IUrlIntercept {
    public static final String TAG = "HcBaseUrlInterceptor";

    public static final String UPDATE_STATUS_ACTION = "updateStatus";

    public static final String UPDATE_ACTIVE_STATUS_ACTION = "updateActiveStatus";

    public static final String DEEPLINK_HOST_KEY = "url_deeplink_host";

    /**
     * Delay, in milliseconds, before the deeplink is handled.
     */
    public static final int DELAY_MS = 50;

    private static final long serialVersionUID = -2191273750379244643L;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Context context = webView.getContext();
        if (context == null) {
            LogHuaweiCard.error(TAG, "context in the webView is null...", false);
            return false;
        }

        // An empty or missing config value disables interception entirely.
        String configDeeplinkHost = AssetsReadUtil.readHcConfigProp(context, DEEPLINK_HOST_KEY);
        if (TextUtils.isEmpty(configDeeplinkHost)) {
            LogHuaweiCard.error(TAG, "can't read whitelist config...", false);
            return false;
        }
        try {
            // Uri.parse does not throw and supplies the URI for the event. java.net.URI gives the
            // host and throws on malformed input.
            Uri uri = Uri.parse(url);
            String host = new URI(url).getHost();
            // TextUtils.equals is null-safe. A URL with no host, such as a tel: link, yields null
            // here and never matches the non-empty config value.
            if (TextUtils.equals(host, configDeeplinkHost)) {
                LogHuaweiCard.info(TAG, "receive deeplink of wallet...", false);
                delayHandleDeeplink(context, uri);
                return true;
            }
        } catch (URISyntaxException e) {
            // Only syntax errors are caught; the method then falls through and returns false.
            LogHuaweiCard.error(TAG, "getHostByJDK URISyntaxException", false);
        }
        return false;
    }

    private void delayHandleDeeplink(@NonNull Context context, @NonNull Uri uri) {
        // Deferring by 50 ms lets shouldOverrideUrlLoading return true before the event is posted
        // and the activity finishes.
        UIUtil.postDelayed(() -> handleDeeplink(uri, context), DELAY_MS);
    }

    public static void handleDeeplink(Uri uri, Context context) {
        LogHuaweiCard.info(TAG, "begin to handle deeplink of wallet...", false);
        // The event is posted before the finish, so subscribers receive it while the activity
        // still exists.
        EventBus.getDefault().post(new HcardDeeplinkEvent(uri));
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The delayed task may run after the activity is already closing, so it only calls
            // finish on a live activity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        } else {
            LogHuaweiCard.error(TAG, "context isn't activity...", false);
        }
    }
}
