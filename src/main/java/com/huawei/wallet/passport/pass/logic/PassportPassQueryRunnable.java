/*
 * Loads the user's stored passport passes. queryPassportPass asks DealPassUtil for the license
 * type group matching the given pass data. getPassportPassFromPassSdk then queries
 * IPassManagerImpl for that single group and converts each result with PassportPassDataAdapter.
 * The outcome reaches the callback once, as querySuccess or fail.
 */
package com.huawei.wallet.passport.pass.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class PassportPassQueryRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:PassportPassQueryRunnable";

    public Context context;

    public OCRCallBack callBack;

    /**
     * Used only to work out which type group to query; the query does not change it.
     */
    public OCRPassDataInfo passDataInfo;

    public PassportPassQueryRunnable(@NonNull Context context, @NonNull OCRPassDataInfo passDataInfo,
                                     @NonNull OCRCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.passDataInfo = passDataInfo;
    }

    public final void queryPassportPass() {
        LogC.infoWithFlag(TAG, "queryPassportPass start", false);
        String passTypeGroup = DealPassUtil.getLicenseTypeGroup(context, passDataInfo);
        // Without a group there is nothing to query, so the pass manager is never called.
        if (TextUtils.isEmpty(passTypeGroup)) {
            LogC.errorWithFlagRaw(TAG, "queryPassportPass : passTypeGroup is null, callback fail ", false);
            callBack.fail("queryPassportPass : passTypeGroup is null, callback fail");
            return;
        }
        List<String> passTypeGroupList = new ArrayList<>();
        passTypeGroupList.add(passTypeGroup);
        getPassportPassFromPassSdk(passTypeGroupList);
    }

    public final void getPassportPassFromPassSdk(List<String> passTypeGroupList) {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // Results arrive through IPassDataCallback, and the pass manager decides which thread runs
        // onPassDataLoaded.
        iPassManager.queryPassByTypeGroupList(passTypeGroupList, new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> passDataList) {
                if (passDataList != null) {
                    LogC.infoWithFlag(TAG, "getPassportPassFromPassSDK : getPassData success ", false);
                    List<OCRPassDataInfo> ocrPassDataList = new ArrayList<>();
                    for (IPassData iPassData : passDataList) {
                        OCRPassDataInfo ocrPassDataInfo = PassportPassDataAdapter.getPassportDataInfoFromPass(iPassData);
                        // Entries that cannot be read as passport data are dropped, so
                        // querySuccess may get fewer items than were loaded, or an empty list.
                        if (ocrPassDataInfo != null) {
                            ocrPassDataList.add(ocrPassDataInfo);
                        }
                    }
                    callBack.querySuccess(ocrPassDataList);
                } else {
                    LogC.errorWithFlagRaw(TAG, "getPassportPassFromPassSDK get passList fail", false);
                    callBack.fail("queryPassportPass get passList fail");
                }
            }
        });
    }

    @Override
    public void run() {
        queryPassportPass();
    }


}
