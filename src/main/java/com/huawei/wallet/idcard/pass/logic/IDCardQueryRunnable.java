/*
 * Loads the user's ID card passes and hands them back as OCRPassDataInfo objects. run() resolves a
 * pass type group from the given data info, wraps it in a one-element list and passes it to
 * queryPassList. queryPassList stores a new IPassDataCallback and a new IPassManagerImpl in
 * fields, so that unregisterCallback can use them later. The callback converts each loaded pass
 * with DealPassUtil, keeps only the passes that convert to a non-null result, and reports them
 * through querySuccess.
 */
package com.huawei.wallet.idcard.pass.logic;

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

public class IDCardQueryRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:IDCardQueryRunnable";

    public Context mContext;

    public OCRPassDataInfo mIdCardDataInfo;

    public OCRCallBack mIdcardCallBack;

    public IPassManagerImpl mPassManager;

    public IPassDataCallback mPassDataCallback;

    public IDCardQueryRunnable(@NonNull Context context, @NonNull OCRPassDataInfo idCardDataInfo,
        @NonNull OCRCallBack callBack) {
        mContext = context;
        mIdcardCallBack = callBack;
        mIdCardDataInfo = idCardDataInfo;
    }

    /**
     * An empty type group means there is no identifier to load by, so the query ends here with
     * fail and the pass manager is never created.
     */
    private void queryIdCard() {
        LogC.info(TAG, "queryIdCard begin", false);
        String passTypeIdentifier = DealPassUtil.getLicenseTypeGroup(mContext, mIdCardDataInfo);
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.error(TAG, "queryIdCard : typeGroup is null, callback fail", false);
            mIdcardCallBack.fail("queryIdCard : passTypeGroup is null, callback fail");
            return;
        }
        List<String> passTypeList = new ArrayList<>();
        passTypeList.add(passTypeIdentifier);
        queryPassList(passTypeList);
    }

    /**
     * Each call replaces the stored callback and manager, so unregisterCallback acts only on the
     * most recent query.
     */
    public final void queryPassList(List<String> passTypeList) {
        mPassDataCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> passDataList) {
                // A null list is the only case reported as fail. An empty list, or one in which no
                // pass converts, still reaches querySuccess with an empty result.
                if (passDataList != null) {
                    LogC.info(TAG, "getIdCardFromPassSDK : getPassData success", false);
                    List<OCRPassDataInfo> dataInfos = new ArrayList<>();
                    for (IPassData passData : passDataList) {
                        // Each pass is converted as an "hwpass.license.idcard" license. A pass
                        // that yields null is left out of the result without any error.
                        OCRPassDataInfo dataInfo = DealPassUtil.getLicenseDataInfoFromPass(
                            passData, "hwpass.license.idcard");
                        if (dataInfo != null) {
                            dataInfos.add(dataInfo);
                        }
                    }
                    mIdcardCallBack.querySuccess(dataInfos);
                } else {
                    LogC.error(TAG, "getIdCardFromPassSDK get passList fail", false);
                    mIdcardCallBack.fail("getIdCardFromPassSDK get passList fail");
                }
            }
        };
        mPassManager = new IPassManagerImpl();
        mPassManager.loadPassDataByIds(passTypeList, mPassDataCallback);
    }

    /**
     * Before queryPassList has run, mPassManager is null and nothing happens. After it, the stored
     * callback is passed to loadPassList on that same manager.
     */
    public void unregisterCallback() {
        if (mPassManager != null) {
            mPassManager.loadPassList(mPassDataCallback);
        }
    }

    @Override
    public void run() {
        queryIdCard();
    }
}
