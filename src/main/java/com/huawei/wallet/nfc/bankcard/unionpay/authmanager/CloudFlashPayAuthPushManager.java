/*
 * Sends a server push request about cloud flash pay authorization at most until one send succeeds,
 * remembered through a preference flag. checkAndSendPush stops early when the flag is already
 * STATE_SENT, the user is not the owner, or the auth status is "1". Otherwise it hands
 * onPushResponse to UnionPayQuickPassAuthUtil.sendPushRequest as the callback. The class is a
 * lazily built singleton guarded by LOCK.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ProductConfigUtil;

public class CloudFlashPayAuthPushManager {
    public static final String TAG = "[CloudFlashPayAuthPush]";

    public static final String REQUEST_STATE_KEY = "CLOUD_FLASH_PAY_PUSH_REQUEST_STATE_KEY";

    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile CloudFlashPayAuthPushManager instance = null;

    public static final int STATE_DEFAULT = 1;

    public static final int STATE_SENT = 3;

    public static final int STATE_UNKNOWN = -1;

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    public static CloudFlashPayAuthPushManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CloudFlashPayAuthPushManager();
                }
            }
        }
        return instance;
    }

    public void checkAndSendPush() {
        Context context = BaseCommonContext.getAppContext();
        // A device that has never stored the key reads STATE_DEFAULT, so the checks below run.
        int localSendStatue = UserCenterPreferences.getInstance(context).getInt(REQUEST_STATE_KEY, STATE_DEFAULT);
        LogC.info(TAG, "localSendStatue:" + localSendStatue);
        if (localSendStatue == STATE_SENT) {
            return;
        }
        if (!ProductConfigUtil.isOwnerUser()) {
            LogC.info(TAG, "current user is not the owner");
            return;
        }
        String isAuth = UnionPayQuickPassAuthUtil.getAuthStatus();
        LogC.info(TAG, "checkSendCondition authStatus:" + isAuth);
        // Status "1" ends the check without a request; any other value, including null, goes on to
        // send.
        if (TextUtils.equals(isAuth, "1")) {
            return;
        }
        UnionPayQuickPassAuthUtil
            .sendPushRequest(cardServerBaseResponse -> CloudFlashPayAuthPushManager.onPushResponse(context, cardServerBaseResponse));
    }

    public static void onPushResponse(Context context, CardServerBaseResponse response) {
        LogC.info(TAG, "CloudFlashPayPushRequest send returnCode:" + response.getReturnCode());
        // Only return code 0 stores STATE_SENT; any other code leaves the flag unchanged, so the
        // next checkAndSendPush call tries again.
        if (response.getReturnCode() == 0) {
            UserCenterPreferences.getInstance(context).saveInt(REQUEST_STATE_KEY, STATE_SENT);
        }
    }
}
