/*
 * Loads stored entity-license passes asynchronously and hands the converted list to OCRCallBack.
 * run creates the pass manager and a callback, then requests data for the license_otherentity
 * type; when the data arrives, each pass is converted and those that fail conversion are dropped.
 * The manager and callback stay in fields so unregisterCallback can reach them after run.
 */
package com.huawei.wallet.other.logic;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OtherEntityQueryRunnable
implements WalletRunnable {
    public static final String TAG = "OtherEntityQueryRunnable";
    public OCRCallBack callback;
    public IPassDataCallback dataCallback;
    public IPassManager passManager;

    public OtherEntityQueryRunnable(OCRCallBack oCRCallBack) {
        this.callback = oCRCallBack;
    }

    /**
     * A null list is the only failure signal; an empty list still reaches querySuccess as an empty
     * result.
     */
    private void onPassListReceived(List<IPassData> passList) {
        if (passList == null) {
            LogC.errorWithFlagRaw(TAG, "get passList fail", false);
            this.callback.fail("get passList fail");
            return;
        }
        LogC.infoWithFlag(TAG, "getPassData success", false);
        List<OCRPassDataInfo> dataList = new ArrayList<OCRPassDataInfo>();
        for (IPassData data : passList) {
            // Entries whose conversion returns null are skipped, so the result can be shorter than
            // passList.
            OCRPassDataInfo info = DealPassUtil.getLicenseDataInfoFromPass(data, "hwpass.license.otherentity");
            if (info == null) continue;
            dataList.add(info);
        }
        this.callback.querySuccess(dataList);
    }

    /**
     * Before run it does nothing, since passManager is still null; afterwards it passes the stored
     * callback to loadPassList.
     */
    public void unregisterCallback() {
        if (this.passManager != null) {
            this.passManager.loadPassList(this.dataCallback);
        }
    }

    @Override
    public void run() {
        List<String> passTypeList = Collections.singletonList("license_otherentity");
        this.passManager = new IPassManagerImpl();
        this.dataCallback = passList -> this.onPassListReceived(passList);
        this.passManager.loadPassDataByIds(passTypeList, this.dataCallback);
    }
}
