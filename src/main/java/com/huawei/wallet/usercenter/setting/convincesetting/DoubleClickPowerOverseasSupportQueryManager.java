/*
 * Works out whether the user can use any card business by running two asynchronous checks,
 * supported-business data and pay support, and combining them only after both finish.
 * queryForShowView stores the callback, builds a MultiCondition and then starts both queries. Each
 * query's callback records its result in a field and completes its own step. The condition's
 * completion callback parses the business data, evaluates isSupportBusiness and passes the boolean
 * on.
 */
package com.huawei.wallet.usercenter.setting.convincesetting;

import android.content.Context;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.Map;

public class DoubleClickPowerOverseasSupportQueryManager
{
    private static final String TAG = "DoubleClickPowerOverseasSupportQueryManager";
    
    private Context context;
    
    private boolean supportHuaweiPay = false;
    
    private static final int STEP_HUAWEI_PAY = 1;
    
    private static final int STEP_SUPPORT_BUSINESS = 2;
    
    private MultiCondition multiCondition;
    
    private CallBack<Boolean> callback;
    
    /**
     * Holds the last successful business query result; a failed query leaves it unchanged, so it
     * may still be null or hold an earlier value.
     */
    private String businessInfo;
    
    private static final int REQUEST_CODE = 17;
    
    public DoubleClickPowerOverseasSupportQueryManager(Context context)
    {
        this.context = context;
    }
    
    /**
     * Transit and access cards count only when supportHuaweiPay is true, while the flag is merely
     * passed to the other-card check. Example: with supportHuaweiPay false, only
     * isCardSupportedForUser can make this true.
     */
    private static boolean isSupportBusiness(Map<String, String> supportInfo, boolean supportHuaweiPay)
    {
        boolean isSupportTransitCard = supportHuaweiPay
            && SupportBusinessUtil.isBusinessSupported("Traffic_Card", supportInfo);
        boolean isSupportAccessCard = supportHuaweiPay
            && SupportBusinessUtil.isBusinessSupported("Access_Card_New", supportInfo);
        boolean isSupportOtherCard = WalletCardViewQueryManager.isCardSupportedForUser(supportHuaweiPay, supportInfo);
        return isSupportTransitCard || isSupportAccessCard || isSupportOtherCard;
    }
    
    private void querySupportBusiness()
    {
        LogC.infoWithFlag(TAG, "getSupportBusiness begin", false);
        SupportBusinessManager.getInstance(context.getApplicationContext()).getSupportBusinessData(new IOverSeasCallBack()
        {
            @Override
            public void success(String businessData)
            {
                businessInfo = businessData;
                multiCondition.completeTask(STEP_SUPPORT_BUSINESS);
            }
            
            @Override
            public void onFailure(String errCode)
            {
                // Failure still completes the step so the combined callback is not left waiting;
                // parsing then uses whatever businessInfo holds.
                LogC.infoWithFlag(TAG, "getSupportBusiness  failed, errCode " + errCode, false);
                multiCondition.completeTask(STEP_SUPPORT_BUSINESS);
            }
        });
    }
    
    private void querySupportHuaweiPay()
    {
        // When isDeviceUnsupported returns false, the pay check is skipped: the flag is forced
        // false and the step completes at once without the NFC query.
        if (!CommonUtil.isDeviceUnsupported())
        {
            supportHuaweiPay = false;
            if (multiCondition != null)
            {
                multiCondition.completeTask(STEP_HUAWEI_PAY);
            }
            return;
        }
        NFCOpenApiImpl.checkHuaweiPaySupport(context, new SupportHuaweiPayCallback()
        {
            @Override
            public void onQueryResult(boolean isSupport)
            {
                LogC.infoWithFlag(TAG, "isSupportHuaweiPay isSupport = " + isSupport, false);
                supportHuaweiPay = isSupport;
                if (multiCondition != null)
                {
                    multiCondition.completeTask(STEP_HUAWEI_PAY);
                }
            }
        });
    }
    
    private void initMultiCondition()
    {
        LogC.infoWithFlag(TAG, "multiCondition begin", false);
        // 3 is the bitwise OR of STEP_HUAWEI_PAY (1) and STEP_SUPPORT_BUSINESS (2), the two task
        // ids this class completes.
        multiCondition = new MultiCondition(3, new MultiCondition.Callback()
        {
            @Override
            public void onComplete()
            {
                LogC.infoWithFlag(TAG, "multiCondition done", false);
                Map<String, String> supportInfo =
                    SupportBusinessUtil.getInstance(BaseCommonContext.getContext()).parseSupportData(businessInfo);
                
                boolean isSupportBusiess = isSupportBusiness(supportInfo, supportHuaweiPay);
                
                if (callback != null)
                {
                    callback.onResult(isSupportBusiess);
                }
            }
        });
    }
    
    public void queryForShowView(CallBack<Boolean> callback)
    {
        // Without a context no query can run, so this returns and the callback is never called.
        if (context == null)
        {
            LogC.errorWithFlagRaw(TAG, "queryForShowView mContext is null.", false);
            return;
        }
        this.callback = callback;
        // Built before the queries start because their callbacks complete steps on it.
        initMultiCondition();
        querySupportBusiness();
        querySupportHuaweiPay();
    }
}
