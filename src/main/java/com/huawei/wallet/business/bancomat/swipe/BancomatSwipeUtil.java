/*
 * Opens the wallet's swipe screen when a reader field is detected, unless that screen is already
 * on top. The intent carries jump_src=field_on, and the stack-top key and wallet package are added
 * to the same intent before it is launched.
 */
package com.huawei.wallet.business.bancomat.swipe;

import android.content.Intent;

import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class BancomatSwipeUtil {

    public static final String TAG = "BancomatSwipeUtil";
    public static final String JUMP_SRC = "jump_src";
    public static final String FIELD_ON = "field_on";

    /**
     * Start transit activity
     */
    public static void startSwipeActivity() {
        // The early return keeps a second copy of the screen from being stacked.
        if (SwipeCardProcessUtil.classTypeAccessCardAllDetail(BaseCommonContext.getContext())) {
            LogC.info(TAG, "SwipeActivity is On Top");
            return;
        }
        Intent intent = new Intent();
        SwipeCardProcessUtil.addOnStackTopKey(BaseCommonContext.getContext(), intent);
        intent.putExtra(JUMP_SRC, FIELD_ON);
        SwipeCardProcessUtil.walletPackageName(BaseCommonContext.getContext(), intent);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }
}
