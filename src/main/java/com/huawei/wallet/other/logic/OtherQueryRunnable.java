/*
 * Loads stored other-license passes asynchronously and delivers them to OCRCallBack as
 * OCRPassDataInfo entries. run calls queryOther, which asks for the license_other type through
 * queryByLicenseTypes; the anonymous callback converts each returned pass and drops those that do
 * not convert. The manager and callback live in fields so cancelQuery can use them once a query
 * has started.
 */
package com.huawei.wallet.other.logic;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class OtherQueryRunnable
        implements WalletRunnable {
    public static final String TAG = "IDCard:OtherQueryRunnable";

    public final OCRCallBack callback;

    public IPassDataCallback dataCallback;

    public IPassManagerImpl passManager;

    public OtherQueryRunnable(@NonNull OCRCallBack oCRCallBack) {
        this.callback = oCRCallBack;
    }

    /**
     * Each call replaces the stored manager and callback, so cancelQuery acts only on the most
     * recent query.
     */
    public final void queryByLicenseTypes(List<String> types) {
        this.passManager = new IPassManagerImpl();
        this.dataCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> passList) {
                // A null list means failure; an empty one is still delivered to querySuccess as an
                // empty result.
                if (passList != null) {
                    LogC.infoWithFlag("IDCard:OtherQueryRunnable", "getOtherFromPassSDK : getPassData success", false);
                    List<OCRPassDataInfo> dataList = new ArrayList<OCRPassDataInfo>();
                    for (IPassData data : passList) {
                        // Passes that do not convert for the other-license type come back null and
                        // are left out of the result.
                        OCRPassDataInfo info = DealPassUtil.getLicenseDataInfoFromPass(data, "hwpass.license.other");
                        if (info == null) continue;
                        dataList.add(info);
                    }
                    OtherQueryRunnable.this.callback.querySuccess(dataList);
                } else {
                    LogC.errorWithFlagRaw("IDCard:OtherQueryRunnable", "getOtherFromPassSDK get passList fail", false);
                    OtherQueryRunnable.this.callback.fail("getOtherFromPassSDK get passList fail");
                }
            }
        };
        this.passManager.loadPassDataByIds(types, this.dataCallback);
    }

    public final void queryOther() {
        LogC.infoWithFlag("IDCard:OtherQueryRunnable", "queryOther start", false);
        List<String> types = new ArrayList<String>();
        types.add("license_other");
        queryByLicenseTypes(types);
    }

    /**
     * Does nothing until a query has created passManager.
     */
    public void cancelQuery() {
        if (this.passManager != null) {
            this.passManager.loadPassList(this.dataCallback);
        }
    }

    @Override
    public void run() {
        queryOther();
    }
}
