/*
 * Exposes pass-data operations, obtained through ServiceCardManagerRoute. Only clearPassData must
 * be implemented; the other defaults do nothing, return empty or negative answers, or report
 * success.
 */
package com.huawei.wallet.servicecard;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoBean;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public interface ClearPassAndServiceCardManagerApi {

    void clearPassData();

    /**
     * Delegates to clearPassData.
     */
    default void clear() {
        clearPassData();
    }

    default String getPassInfo(String str, String str2){
        return "";
    }
    default boolean hasPassData(){return false;}

    default boolean isPassAvailable() {
        return false;
    }

    /**
     * The default starts nothing but still reports true to the callback, so callers proceed as if
     * the jump succeeded.
     */
    default void jumpThirdApp(Context context, Intent intent, SafeStartActivityUtil.JumpThirdAppNotifyCallback jumpThirdAppNotifyCallback) {
        if (jumpThirdAppNotifyCallback != null) {
            jumpThirdAppNotifyCallback.onResult(true);
        }
    }

    default void collectPersonalInfo(CollectedPersonalInfoBean collectedPersonalInfoBean) {}

    default void setPassFlag(boolean passFlag) {}
}
