/*
 * Loads the driving-license passes stored on the device and hands them to the callback as
 * OCRPassDataInfo objects. run resolves a type group for the given data through DealPassUtil,
 * wraps it in a one-element list and queries IPassManagerImpl by type group. Each returned
 * IPassData is converted back with the driving pass type identifier, and entries whose conversion
 * returns null are dropped. The result is reported from inside onPassDataLoaded rather than
 * directly in run.
 */
package com.huawei.wallet.driving.logic;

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

/**
 * 查询驾驶证
 */
public class DrivingQueryRunnable implements WalletRunnable {
    /**
     * TAG
     */
    public static final String TAG = "IDCard:DrivingQueryRunnable";

    /**
     * 上下文
     */
    public Context context;

    /**
     * 驾驶证数据对象
     */
    public final OCRPassDataInfo drivingDataInfo;

    /**
     * 回调
     */
    public final OCRCallBack callback;

    /**
     * 构造方法
     *
     * @param context        上下文
     * @param drivingDataInfo 数据参数实体
     * @param callback       回调
     */
    public DrivingQueryRunnable(@NonNull Context context, @NonNull OCRPassDataInfo drivingDataInfo, @NonNull OCRCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.drivingDataInfo = drivingDataInfo;
    }

    /**
     * 查询驾驶证
     */
    private void queryDriving() {
        LogC.info(TAG, "queryDriving start ", false);
        // An empty group leaves nothing to query, so fail is reported and the pass manager is
        // never called.
        String drivingTypeGroup = DealPassUtil.getLicenseTypeGroup(context, drivingDataInfo);
        if (TextUtils.isEmpty(drivingTypeGroup)) {
            LogC.error(TAG, "queryDriving : drivingTypeGroup is null, callback fail ", false);
            callback.fail("queryDriving : passTypeGroup is null, callback fail");
            return;
        }
        // The pass manager takes a list, but only this one group is queried here.
        List<String> drivingTypeGroups = new ArrayList<>();
        drivingTypeGroups.add(drivingTypeGroup);
        getDrivingFromPassSdk(drivingTypeGroups);
    }

    /**
     * Can also be called directly with any list of type groups. The conversion below still always
     * uses the driving pass type identifier, whatever groups were passed.
     */
    public final void getDrivingFromPassSdk(List<String> passTypeGroup) {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        iPassManager.queryPassByTypeGroupList(passTypeGroup, new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> iPassDataList) {
                // A null list is reported as failure. An empty list counts as success, and
                // querySuccess receives an empty list.
                if (iPassDataList != null) {
                    LogC.info(TAG, "getDrivingFromPassSDK : getPassData success ", false);
                    List<OCRPassDataInfo> copyPassInfoList = new ArrayList<>();
                    for (IPassData pass : iPassDataList) {
                        // The literal matches DrivingContant.PASS_TYPE_IDENTIFIER. A null
                        // conversion result is skipped, so the list holds only converted entries.
                        OCRPassDataInfo copyDataInfo = DealPassUtil.getLicenseDataInfoFromPass(pass, "hwpass.com.huawei.pass.driving");
                        if (copyDataInfo != null) {
                            copyPassInfoList.add(copyDataInfo);
                        }
                    }
                    // Called once with the filtered list, even if every entry was dropped.
                    callback.querySuccess(copyPassInfoList);
                } else {
                    LogC.error(TAG, "getDrivingFromPassSDK get passList fail", false);
                    callback.fail("queryDrivingPass get passList fail");
                }
            }
        });
    }

    @Override
    public void run() {
        queryDriving();
    }
}
