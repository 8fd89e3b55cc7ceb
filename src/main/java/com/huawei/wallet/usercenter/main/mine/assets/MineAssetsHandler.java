/*
 * Turns integer message codes from MineAssetsConstants into calls on a MineAssetsManager, running
 * on the Looper of the thread that constructs it. A sender posts a Message whose what field picks
 * the action: a title update with a status string, removal of the petal entry, the query-failure
 * path with msg.obj, an adapter refresh, or a reload of the list captured at construction. Unknown
 * codes are only logged.
 */
package com.huawei.wallet.usercenter.main.mine.assets;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.mine.MineListBean;

import java.util.List;

public class MineAssetsHandler extends Handler {

    public static final String TAG = "MineAssetsHandler";

    public MineAssetsManager mineAssetsManager;

    public List<MineListBean> listBeans;

    public MineAssetsHandler(MineAssetsManager manager, List<MineListBean> beans) {
        // The no-argument Handler constructor binds to the current thread's Looper, so
        // constructing this on a thread without one throws RuntimeException.
        super();
        LogC.infoWithFlag(TAG, "new begin ", false);
        this.mineAssetsManager = manager;
        // The list is kept by reference, so MSG_ASSETS_LIST_UPDATE loads whatever the caller's
        // list holds at the time the message is handled.
        this.listBeans = beans;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Without a manager every message is dropped after logging.
        if (mineAssetsManager == null) {
            LogC.infoWithFlag(TAG, "mineAssetsManager == null", false);
            return;
        }
        if (msg == null) {
            LogC.infoWithFlag(TAG, "msg == null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "msg.what == " + msg.what, false);
        switch (msg.what) {
            case MineAssetsConstants.MSG_PETAL_SUCCESS:
                mineAssetsManager.updateAssetsTitles(MineAssetsConstants.PETAL_SUCCESS);
                break;
            case MineAssetsConstants.MSG_PETAL_NOT_QUERY:
                mineAssetsManager.updateAssetsTitles(MineAssetsConstants.PETAL_NOT_QUERY);
                break;
            case MineAssetsConstants.MSG_COIN_SUCCESS:
                mineAssetsManager.updateAssetsTitles(MineAssetsConstants.COIN_SUCCESS);
                break;
            case MineAssetsConstants.MSG_BONUS_POINT_SUCCESS:
                mineAssetsManager.updateAssetsTitles(MineAssetsConstants.BONUS_POINT_SUCCESS);
                break;
            case MineAssetsConstants.MSG_BONUS_POINT_FAIL:
                mineAssetsManager.updateAssetsTitles(MineAssetsConstants.BONUS_POINT_FAIL);
                break;
            case MineAssetsConstants.MSG_PETAL_IS_SUPPORT:
                mineAssetsManager.removePetalAssets(MineAssetsConstants.PETAL_IS_SUPPORT);
                break;
            case MineAssetsConstants.MSG_ASSETS_QUERY_RESULT:
                // msg.obj is forwarded without a type check; the sender decides what it carries.
                mineAssetsManager.onWalletInfoQueryFail(msg.obj);
                break;
            case MineAssetsConstants.MSG_ASSETS_REFRESH:
                mineAssetsManager.refreshAdapter();
                break;
            case MineAssetsConstants.MSG_ASSETS_LIST_UPDATE:
                mineAssetsManager.loadAssetsData(listBeans);
                break;
            default:
                LogC.info(TAG, "assets other message state");
        }
    }
}
