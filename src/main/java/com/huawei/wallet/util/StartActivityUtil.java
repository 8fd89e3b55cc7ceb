/*
 * Starts common external activities from a wallet screen: opening a URL in a browser or inside the
 * app, picking an image through a chooser, and composing an email. Starts go through
 * SafeStartActivityUtil. hasActivityForIntent uses the base common context's package manager to
 * check first whether anything can handle an intent.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class StartActivityUtil {
    public static final String LOG_TAG;
    public static final String MAILTO_SCHEME = "mailto:";

    static {
        LOG_TAG = "StartActivityUtil";
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * True when the package manager lists at least one activity for the intent; an empty query
     * result gives false.
     */
    public static boolean hasActivityForIntent(Intent intent) {
        return getContext().getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }

    /**
     * An ActivityNotFoundException raised while starting is logged and not passed on; a null
     * activity or empty URL does nothing.
     */
    public static void openBrowser(Activity activity, String url) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try {
                SafeStartActivityUtil.startActivity(activity, intent);
            } catch (ActivityNotFoundException e) {
                LogC.info(LOG_TAG, "there is no Browser.", false);
            }
        }
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        // The chooser lets the user pick the source, and the result returns to the activity under
        // requestCode.
        SafeStartActivityUtil.startActivityForResult(activity, Intent.createChooser(intent, "Image Chooser"), requestCode);
    }

    /**
     * Returns false without starting anything for an empty URL, a null activity, or when no
     * activity resolves. It returns true only after the start call.
     */
    public static boolean tryOpenInsideApp(Activity activity, String url) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isInsideApp", 1);
        if (!hasActivityForIntent(intent)) {
            return false;
        }
        SafeStartActivityUtil.startActivity(activity, intent);
        return true;
    }

    public static void sendEmail(Activity activity, String receiver) {
        if (activity != null && !TextUtils.isEmpty(receiver)) {
            SafeIntent em_intent = new SafeIntent(new Intent("android.intent.action.SENDTO", Uri.parse(MAILTO_SCHEME)));
            // Every "mailto:" in the receiver is removed first, since the scheme is already in the
            // intent's URI: "mailto:" followed by an address becomes just the address.
            em_intent.putExtra("android.intent.extra.EMAIL", new String[]{receiver.replaceAll(MAILTO_SCHEME, "")});
            try {
                SafeStartActivityUtil.startActivity(activity, em_intent);
            } catch (ActivityNotFoundException e) {
                LogC.info(LOG_TAG, "there is no email.", false);
            }
        }
    }
}
