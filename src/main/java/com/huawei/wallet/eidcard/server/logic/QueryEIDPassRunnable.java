/*
 * Looks up the eID base pass in the pass service and returns it as an EidPassBean through
 * QueryEIDPassCallback. run() asks IPassManagerImpl to load the passes of the "eIDBaseGroup"
 * group. The load callback forwards null when no list arrives, and otherwise forwards whatever
 * findEidPass picks from the list.
 */
package com.huawei.wallet.eidcard.server.logic;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询eID在PASS服务结果
 */
public class QueryEIDPassRunnable implements Runnable {


    public static final String TAG = "IDCard:QueryEIDPassRunnable";
    public QueryEIDPassCallback mCallback;
    public QueryEIDPassRunnable(QueryEIDPassCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        queryEidPassData();
    }

    public final void queryEidPassData() {
        LogC.info(TAG, "queryEIDPassData begin", false);
        List<String> passGroup = new ArrayList<>();
        passGroup.add("eIDBaseGroup");
        IPassManagerImpl passManager = new IPassManagerImpl();
        // The result is delivered from the pass manager's callback, not returned from this method.
        passManager.loadPassDataByIds(passGroup, new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> passDataList) {
                if (passDataList == null) {
                    LogC.info(TAG, "queryEIDPassData passDataList is null", false);
                    // A null list and a list with no matching pass both reach the caller as null.
                    mCallback.onResult(null);
                } else {
                    LogC.info(TAG, "queryEIDPassData passDataList is not null", false);
                    mCallback.onResult(findEidPass(passDataList));
                }
            }
        });
    }

    /**
     * 查询eid pass数据
     * @param passDataList passDataList
     * @return EidPassBean
     */
    public final EidPassBean findEidPass(List<IPassData> passDataList) {
        LogC.info(TAG, "getEidPassData begin", false);
        // Returns the first entry whose OCR data has the identifier "hwpass.eid.cn.base"; entries
        // without OCR data are skipped, and an empty or unmatched list yields null.
        EidPassBean eidPassBean = null;
        for (IPassData passData : passDataList) {
            OCRPassDataInfo ocrPassDataInfo = PassDataExchangeUtil.getOcrPassDataInfo(passData);
            if (ocrPassDataInfo == null) {
                continue;
            }

            // Putting the constant on the left keeps a null identifier from throwing.
            if ("hwpass.eid.cn.base".equals(ocrPassDataInfo.getPassTypeIdentifier())) {
                eidPassBean = PassDataExchangeUtil.toEidPassBean(ocrPassDataInfo);
                break;
            }
        }
        return eidPassBean;
    }
}
