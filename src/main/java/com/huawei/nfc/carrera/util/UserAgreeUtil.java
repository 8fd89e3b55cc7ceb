/*
 * Sends a user-agreement request off the calling thread. The task fills a UserAgreeRequest with
 * the app version code, the default phone model and the system version, then passes it to
 * WiseCloudVirtualCardServer.userAgree.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.UserAgreeRequest;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class UserAgreeUtil {

    public static final String TAG = "UserAgreeUtil ";

    public static void startUserAgree(final Context context) {
        // The method returns at once; the task runs later on the pool chosen by type 10030, and
        // any result of userAgree is dropped.
        ThreadPoolFactory.executeByType(10030, TAG, "userAgree", new WalletRunnable() {
            @Override
            public void run() {
                UserAgreeRequest userAgreeRequest = new UserAgreeRequest();
                // Concatenating with "" turns the numeric version code into the string the request
                // takes.
                userAgreeRequest.setClientVersion("" + PackageUtil.getVersionCode(context));
                userAgreeRequest.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
                userAgreeRequest.setRomVersion(PhoneDeviceUtil.getSystemVersion());
                new WiseCloudVirtualCardServer(context, "VirtualCard").userAgree(userAgreeRequest);
            }
        });
    }
}
