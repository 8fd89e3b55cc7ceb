/*
 * Loads the car-control menu for one pass on a pool thread and reports the result on the UI thread
 * through LoadCarCtrMenuCallback. loadCarCtrMenu first reads the pass record. If the record is
 * missing, or the menu list built from the pass's reserve info is empty, the callback's
 * removeCarCtrMenu runs; otherwise addCarCtrMenu receives both the list and the record.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.UIUtil;

import java.util.Collections;
import java.util.List;

public class BleCarKeyController {
    private final Context mContext;
    private final static String TAG = "BleCarKeyController";
    private String mPassId;
    /**
     * Written by the worker in loadCarCtrMenu and read by getCtrCtrMenuInfo and by the UI-thread
     * callback; null until a load has found the pass.
     */
    private PassDBInfo mPassDBInfo;
    private String mPassTypeId;

    public BleCarKeyController(Context context, String passTypeId, String passId) {
        mContext = context;
        mPassId = passId;
        mPassTypeId = passTypeId;
    }

    /**
     * Returns an empty list until loadCarCtrMenu has stored the pass record. Otherwise the menu
     * list is built from the reserve info of the source pass type resolved for this pass.
     */
    public List<BleCarCtrMenuInfo> getCtrCtrMenuInfo() {
        if (mPassDBInfo == null) {
            LogC.info(TAG, "getCtrCtrMenuInfo PassDBInfo is null.");
            return Collections.emptyList();
        }
        String result = OverseaWhiteCardUtils.getCarKeyPassType(mContext, mPassTypeId, mPassId);
        LogC.info(TAG, "getCtrCtrMenuInfo srcPassType = " + result);
        return CarKeyUtil.getCarCtrlMenuList(WhiteCardUtils.getReserveInfo(mContext, result));
    }

    public void loadCarCtrMenu(LoadCarCtrMenuCallback loadCarCtrMenuCallback) {
        ThreadPoolFactory.executeByType(10010, "BleCarKeyController", "loadCardServiceData", () -> {
            mPassDBInfo = OverseaWhiteCardUtils.getPassDBInfo(mContext, mPassTypeId, mPassId);
            if (mPassDBInfo == null) {
                UIUtil.runOnUiThread(() -> loadCarCtrMenuCallback.removeCarCtrMenu());
                return;
            }
            List<BleCarCtrMenuInfo> ctrCtrMenuInfoList = getCtrCtrMenuInfo();
            // A null or empty list is handled the same way as a missing pass record.
            if (ctrCtrMenuInfoList != null && ctrCtrMenuInfoList.size() > 0) {
                UIUtil.runOnUiThread(() -> loadCarCtrMenuCallback.addCarCtrMenu(ctrCtrMenuInfoList, mPassDBInfo));
            } else {
                UIUtil.runOnUiThread(() -> loadCarCtrMenuCallback.removeCarCtrMenu());
            }
        });
    }

    // 加载车控布局回调
    public interface LoadCarCtrMenuCallback {

        // 加载车控布局成功
        default void addCarCtrMenu(List<BleCarCtrMenuInfo> list, PassDBInfo info) {
        }

        // 移除车控布局
        default void removeCarCtrMenu() {
        }
    }
}
