/*
 * Connects outside coin payment requests to the pay-change manager obtained from FinancialRouter
 * and passes its answers on to an IHwCallBackService. The two payment entry points wrap the
 * caller's callback in MyCoinPayResultCallBack, which forwards each result code and bundle
 * unchanged and reports event 7. The status query first checks the licence and the device, then
 * lets MyPaychangeCoinPayInfoCallback turn the manager's map into 0 or -1, reported as event 9.
 * Apart from the context, no state is kept between calls.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.openapi.impl.openservice.util.CoinPaySPUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PayChangeCoinPayInfoCallback;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

public class CoinPayOperator {
    public static final String TAG = CoinPayOperator.class.getSimpleName();
    /**
     * Kept as given, not as the application context, and passed to the manager and to the status
     * callback.
     */
    public final Context context;

    public CoinPayOperator(Context context) {
        this.context = context;
    }

    /**
     * Passes the request map to payWithCoinAsync; whatever the manager reports reaches the caller
     * through MyCoinPayResultCallBack.
     */
    public void getCoinPayCardNo(Map<String, Object> map, IHwCallBackService iHwCallBackService) {
        LogC.c(TAG, "CoinPayOperator getCoinPayCardNo", false);
        FinancialRouter.getPayChangeManager(this.context).payWithCoinAsync(map, new MyCoinPayResultCallBack(iHwCallBackService));
    }

    public void getCoinStatus(IHwCallBackService callBack) {
        // A null callback ends the call before any check or query, since there is no one to
        // answer.
        if (callBack == null) {
            return;
        }
        LogC.c(TAG, "getCoinStatus", false);
        // When LicenseCommonUtil.o() is false or PhoneDeviceUtil.isOtherPhone() is true, the caller gets -1
        // with an empty bundle. A RemoteException here is only logged.
        if (!LicenseCommonUtil.o() || PhoneDeviceUtil.isOtherPhone()) {
            try {
                callBack.onResult(-1, new Bundle());
            } catch (RemoteException e) {
                LogC.e(TAG, "getCoinStatus RemoteException");
            }
            LogC.q(TAG, "isAcceptAgreement: false, return ResultCode: -1");
            return;
        }
        FinancialRouter.getPayChangeManager(this.context).queryCoinPayInfo(this.context, false, new MyPaychangeCoinPayInfoCallback(this.context, callBack));
    }

    /**
     * Same wrapping as getCoinPayCardNo, but the request goes through payWithCoin.
     */
    public void startCoinPay(Map<String, Object> map, IHwCallBackService iHwCallBackService) {
        LogC.c(TAG, "startCoinPay", false);
        FinancialRouter.getPayChangeManager(this.context).payWithCoin(map, new MyCoinPayResultCallBack(iHwCallBackService));
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Both methods forward the manager's code and bundle unchanged to the held service and report
     * event 7 with that code; they differ only in their log and report text.
     */
    public static class MyCoinPayResultCallBack implements CoinPayResultCallBack {
        public IHwCallBackService icallBackService;

        public MyCoinPayResultCallBack(IHwCallBackService iHwCallBackService) {
            icallBackService = iHwCallBackService;
        }

        @Override
        public void onResult(int i, Bundle bundle) {
            Log.d(CoinPayOperator.getLogTag(), "---onResult---,resultCode = " + i);
            CupUtil.safeCallResult(icallBackService, i, bundle);
            HwBankOpenServiceUtils.reportBankOpenEvent(7, "0000", "START COIN PAY ONRESULT RESULTCODE=" + i);
        }

        @Override
        public void onPayStatus(int i, Bundle bundle) {
            Log.d(CoinPayOperator.getLogTag(), "---onCoinResult---,resultCode = " + i);
            CupUtil.safeCallResult(icallBackService, i, bundle);
            HwBankOpenServiceUtils.reportBankOpenEvent(7, "0000", "START COIN PAY ONCOINRESULT RESULTCODE=" + i);
        }
    }

    /**
     * Holds the context used by CoinPaySPUtil and the service to answer; a null service drops the
     * result without a report.
     */
    public static class MyPaychangeCoinPayInfoCallback implements PayChangeCoinPayInfoCallback {
        public Context context;
        public IHwCallBackService imService;

        public MyPaychangeCoinPayInfoCallback(Context context, IHwCallBackService iHwCallBackService) {
            this.imService = iHwCallBackService;
            this.context = context;
        }

        @Override
        public void onResult(Map<String, String> resultMap) {
            if (imService == null) {
                return;
            }
            boolean isSupportIap;
            // The contains check only logs; the read below passes false as its default, so a
            // missing key counts as not supported.
            if (!CoinPaySPUtil.getInstance(context).contains("is_support_iap")) {
                LogC.j(TAG, "getCoinStatus isSupportIap: null", false);
            }
            isSupportIap = CoinPaySPUtil.getInstance(context).getBooleanValue("is_support_iap", false);
            LogC.k(TAG, "getCoinStatus get isSupportIap from SP is " + isSupportIap);
            LogC.k(TAG, "getCoinStatus supportPayChange: " + resultMap.get("supportPayChange"));
            LogC.k(TAG, "getCoinStatus accountStatus: " + resultMap.get("accountStatus"));
            // Code 0 needs all three: is_support_iap true, supportPayChange equal to "true"
            // ignoring case, and accountStatus exactly "0". For example, "TRUE" and "0" with the
            // flag set give 0, while accountStatus "1" gives -1.
            int resultCode = (isSupportIap && "true".equalsIgnoreCase(resultMap.get("supportPayChange")) && TextUtils.equals("0", resultMap.get("accountStatus"))) ? 0 : -1;
            LogC.m(TAG, "getCoinStatus ResultCode: " + resultCode, false);
            // The answer carries only the code; the bundle is always empty.
            CupUtil.safeCallResult(imService, resultCode, new Bundle());
            HwBankOpenServiceUtils.reportBankOpenEvent(9, "0000", "GET COIN PAY STATUS ONRESULT RESULTCODE=" + resultCode);
        }
    }
}
