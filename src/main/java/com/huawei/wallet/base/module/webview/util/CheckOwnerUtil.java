/*
 * Checks whether the current user is the device owner, optionally telling non-owners with a toast.
 */
package com.huawei.wallet.base.module.webview.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.base.R;
import com.huawei.wallet.utils.ProductConfigUtil;

public class CheckOwnerUtil {
    /**
     * Returns true when the user is not the owner. The toast is posted to the main looper, so this
     * method may be called from any thread.
     */
    public static boolean showToastIfNotOwner(final Context context) {
        if (!ProductConfigUtil.isOwnerUser()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(R.string.only_owner_use_tips), Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        return false;
    }

    public static boolean isOwner() {
        if (ProductConfigUtil.isOwnerUser()) {
            return true;
        }
        return false;
    }

    public static boolean isNotOwner(Context context) {
        return !isOwner();
    }
}
