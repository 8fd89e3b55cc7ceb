/*
 * Keeps the dot on bottom navigation item 2 in line with a remote query. checkHcoinInfo first
 * shows the flag cached under "isShouldShowHcoinRedDot", which is false when unset. It then calls
 * OTOHcoinGetInfoManager.queryUnGetHcoinInfo with LocalHandler and the codes 8 and 9. The reply
 * arrives as a Message on LocalHandler, which forwards it only while its weak reference still
 * resolves; only code 8 is handled, and its response list decides the dot.
 */
package com.huawei.wallet.usercenter.hcoin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.oto.manager.OTOHcoinGetInfoManager;
import com.huawei.oto.model.message.OTOHcoinGetInfo;
import com.huawei.oto.server.message.OTOHcoinGetInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;

import java.lang.ref.WeakReference;
import java.util.List;

public class HcoinRedDotManager {
    private Context context;
    private WalletBottomNavigationView bottomNavigationView;
    /**
     * Holds the manager only weakly, so a reply still queued here does not keep the manager and
     * its view reachable.
     */
    private LocalHandler localHandler;

    public HcoinRedDotManager(Context context, WalletBottomNavigationView bottomNavigationView) {
        this.context = context;
        this.bottomNavigationView = bottomNavigationView;
        this.localHandler = new LocalHandler(this);
    }

    public void checkHcoinInfo() {
        boolean isShouldShowHcoinRedDot = PaySettingPreferences.getInstance(context)
                .getValue("isShouldShowHcoinRedDot", false);
        bottomNavigationView.notifyDotMessage(2, isShouldShowHcoinRedDot);
        // Code 9 is passed along too, but onHcoinMessage acts only on 8, so a code 9 message
        // leaves the dot as the cached flag set it.
        OTOHcoinGetInfoManager.getInstance()
                .queryUnGetHcoinInfo(this.localHandler, 8, 9);
    }

    private void onHcoinMessage(Message msg) {
        if (msg.what == 8) {
            handleHcoinInfoResponse(msg);
        }
    }

    private void handleHcoinInfoResponse(Message msg) {
        if (msg == null || msg.obj == null || !(msg.obj instanceof OTOHcoinGetInfoResponse)) {
            return;
        }
        List<OTOHcoinGetInfo> hcoinGetInfoList = ((OTOHcoinGetInfoResponse) msg.obj).getHcoinGetInfoList();
        // One or more entries shows the dot, and a null or empty list hides it; neither result is
        // written back to the cached flag.
        if (hcoinGetInfoList == null || hcoinGetInfoList.isEmpty()) {
            bottomNavigationView.notifyDotMessage(2, false);
        } else {
            bottomNavigationView.notifyDotMessage(2, true);
        }
    }

    static class LocalHandler extends Handler {
        private WeakReference<HcoinRedDotManager> managerRef;

        public LocalHandler(HcoinRedDotManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HcoinRedDotManager manager = managerRef.get();
            // The manager has already been collected, so the message is logged and dropped.
            if (manager == null) {
                LogC.e("HcoinRedDotManager", "FragmentTableLayout handle  is null", false);
                return;
            }
            manager.onHcoinMessage(msg);
        }
    }
}
