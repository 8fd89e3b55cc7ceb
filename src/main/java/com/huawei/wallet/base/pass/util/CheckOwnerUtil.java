/*
 * Wraps ProductConfigUtil.isOwner for pass features limited to the device owner. isNotOwner also
 * shows the owner-only toast. The toast is posted to the main looper, so isNotOwner can be called
 * from a background thread.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.huawei.base.R;
import com.huawei.wallet.utils.ProductConfigUtil;

public class CheckOwnerUtil {
    public static boolean isNotOwner(final Context ctx) {
        if (!ProductConfigUtil.isOwner()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.only_owner_use_tips),
                            Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        return false;
    }

    public static boolean isOwner() {
        if (ProductConfigUtil.isOwner()) {
            return true;
        }
        return false;
    }
}
