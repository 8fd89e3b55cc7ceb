/*
 * Forwards a pushed message to a service class in the wallet package, but only when an account is
 * logged in, has a non-empty user id, and the agreement is accepted. Otherwise the message is
 * dropped after the log line.
 */
package com.huawei.wallet.base.crossdevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LicenseCommonUtil;

public class RemotePushManager {
    public static final String LOG_TAG = "[CrossDevice]RemotePushManager";

    public Context context;

    public RemotePushManager(Context context) {
        this.context = context;
    }

    public boolean isPushAllowed() {
        // The checks short-circuit left to right, so the account info is read only after login is
        // confirmed.
        return AccountManager.getInstance().isAccountLogin(this.context) && !TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId()) && LicenseCommonUtil.isAcceptAgreement();
    }

    public void processPush(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        LogC.infoWithFlag(LOG_TAG, "process push begin", false);
        if (isPushAllowed()) {
            startRemoteService(pushRemoteOperCardMsg);
        }
    }

    public final void startRemoteService(PushRemoteOperCardMsg pushRemoteOperCardMsg) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.mine.cardmanager.CrossDeviceService");
        intent.putExtra("pushMsg", pushRemoteOperCardMsg);
        this.context.startService(intent);
    }
}
