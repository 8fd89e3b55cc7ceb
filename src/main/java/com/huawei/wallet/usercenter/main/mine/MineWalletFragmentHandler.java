/*
 * Passes wallet head view messages to MineWalletHeadViewManager while the activity is alive. Code
 * 2 reports a balance query success and 3 a failure, 26 reports an Hcoin query success and 27 asks
 * for an Hcoin refresh; any other code is ignored.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.head.MineWalletHeadViewManager;

public class MineWalletFragmentHandler extends Handler {
    public static final String TAG = "MineWalletFragmentHandler";
    public Activity activity;
    public MineWalletHeadViewManager headViewManager;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so this must
     * be built on a thread that has one.
     */
    public MineWalletFragmentHandler(Activity activity, MineWalletHeadViewManager headViewManager) {
        LogC.infoWithFlag(TAG, "new begin ", false);
        this.activity = activity;
        this.headViewManager = headViewManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages arriving once the activity is null or finishing are dropped, so a closing
        // screen's head view is not updated.
        if (this.activity != null && !this.activity.isFinishing()) {
            String result = null;
            if (msg == null) {
                LogC.infoWithFlag(TAG, "msg == null", false);
                return;
            }
            switch (msg.what) {
                case 2:
                    LogC.infoWithFlag(TAG, "wallet fragment, QUERY_BALANCE_SUCCESS ", false);
                    this.headViewManager.onWalletInfoQuerySuccess();
                    break;
                case 3:
                    LogC.infoWithFlag(TAG, "wallet fragment, QUERY_BALANCE_FAIL", false);
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    // The failure text is msg.obj's toString, or null when no object was attached,
                    // and this handler is passed along with it.
                    this.headViewManager.onWalletInfoQueryFail(result, this);
                    break;
                case 26:
                    LogC.infoWithFlag(TAG, "wallet fragment, QUERY_HCOIN_SUCCESS ", false);
                    this.headViewManager.onWalletInfoQueryHcoinSuccess();
                    break;
                case 27:
                    this.headViewManager.refreshHcoin();
                    break;
            }
        } else {
            LogC.infoWithFlag(TAG, "isFinishing", false);
        }
    }
}
