/*
 * Looks up saved driver-license passes and hands them to OCRCallBack.querySuccess. run derives one
 * pass type group from the given data, wraps it in a single-element list and asks IPassManagerImpl
 * to load passes for it. The loader's callback converts each loaded pass and reports the list. It
 * reports fail when the group is empty or the loaded list is null.
 */
package com.huawei.wallet.driver.logic;

import android.content.Context;
import android.text.TextUtils;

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

public class DriverQueryRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:DriverQueryRunnable";
    public final OCRCallBack cb;
    public Context context;
    public final OCRPassDataInfo mDriverDataInfo;

    public DriverQueryRunnable(@NonNull Context context, @NonNull OCRPassDataInfo driverDataInfo, @NonNull OCRCallBack callback) {
        this.context = context;
        this.cb = callback;
        this.mDriverDataInfo = driverDataInfo;
    }

    @Override
    public void run() {
        queryDriver();
    }

    /**
     * An empty or null group stops the query before any load, with a single fail call.
     */
    private void queryDriver() {
        LogC.infoWithFlag(TAG, "queryDriver start", false);
        String passTypeGroup = DealPassUtil.getLicenseTypeGroup(this.context, this.mDriverDataInfo);
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.errorWithFlagRaw(TAG, "queryDriver : driverTypeGroup is null, callback fail", false);
            this.cb.fail("queryDriver : passTypeGroup is null, callback fail");
            return;
        }
        ArrayList<String> passTypeGroups = new ArrayList<>();
        passTypeGroups.add(passTypeGroup);
        queryDriverPasses(passTypeGroups);
    }

    /**
     * Also accepts several ids; the result arrives through onPassDataLoaded, not as a return
     * value.
     */
    public final void queryDriverPasses(List<String> list) {
        new IPassManagerImpl().loadPassDataByIds(list, new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> list) {
                if (list != null) {
                    LogC.infoWithFlag(DriverQueryRunnable.TAG, "getDriverFromPassSDK : getPassData success", false);
                    ArrayList<OCRPassDataInfo> driverInfos = new ArrayList<>();
                    for (IPassData passData : list) {
                        // A pass that does not convert yields null and is dropped, so querySuccess
                        // can receive an empty list when none of the loaded passes converts.
                        OCRPassDataInfo driverInfo = DealPassUtil.getLicenseDataInfoFromPass(passData, "hwpass.com.huawei.pass.driver");
                        if (driverInfo != null) {
                            driverInfos.add(driverInfo);
                        }
                    }
                    DriverQueryRunnable.this.cb.querySuccess(driverInfos);
                    return;
                }
                // Only a null list counts as failure; an empty list still goes to querySuccess.
                LogC.errorWithFlagRaw(DriverQueryRunnable.TAG, "getDriverFromPassSDK get passList fail", false);
                DriverQueryRunnable.this.cb.fail("queryDriverPass get passList fail");
            }
        });
    }
}
