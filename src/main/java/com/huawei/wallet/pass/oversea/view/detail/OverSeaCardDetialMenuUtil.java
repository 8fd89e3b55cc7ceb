/*
 * Adjusts the overflow menu item by EMUI SDK level. Up to 10 it blanks the item's title, from 11
 * to 13 it attaches a long-click listener to the overflow view once that view exists, and above 13
 * it only logs.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.app.Activity;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.utils.EMUIBuildUtil;

public class OverSeaCardDetialMenuUtil {


    public static void setIconTitleForLowVersion(final Activity activity, Menu menu) {
        int sdkInt = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
        LogC.i("OVS_LTC_TAG_OverSeaCardDetialMenuUtil", "setIconTitleForLowVersion : sdkInt : " + sdkInt, false);
        // For example, level 12 fails this test and takes the posted branch below, while level 14
        // reaches the final log-only branch.
        if (sdkInt <= 10) {
            // blank overflow menu title
            menu.findItem(R.id.overflow_menus).setTitle(" ");
        } else if (sdkInt <= 13){
            // Posting delays the lookup until the current message is done, which gives the
            // overflow view time to be created. The Handler binds to the calling thread's looper,
            // so this must be called on a thread that has one, such as the UI thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View view = activity.findViewById(R.id.overflow_menus);
                    if (view == null) {
                        LogC.e("OVS_LTC_TAG_OverSeaCardDetialMenuUtil", "setIconTitleForLowVersion : view == null", false);
                        return;
                    }
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogC.i("OVS_LTC_TAG_OverSeaCardDetialMenuUtil", "setIconTitleForLowVersion : onLongClick", false);
                            // Returning false leaves the long click unconsumed, so the view's
                            // other handling of it still runs.
                            return false;
                        }
                    });
                }

            });

        } else {
            LogC.i("OVS_LTC_TAG_OverSeaCardDetialMenuUtil", "setIconTitleForLowVersion : other version : " + sdkInt, false);
        }
    }

}
