package com.huawei.wallet.logic.marketing.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;

/**
 * Reports an opened card to the card server and hands the award the server returns for its
 * issuer to the registered callback: at once when it is already parked in
 * LogUploadResponseManager, else when it arrives.
 */
public class GetMarketingAwardsManager {
    private static final String TAG = "GetMarketingAwardsManager";

    private static GetMarketingAwardsCallBack callBack;

    private final Activity activity;

    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == LogUploadOpenCardSuccAwardsInfo.MSG_SET_AWARDS_INFO && msg.obj instanceof LogUploadOpenCardSuccAwardsInfo) {
            notifyAwards((LogUploadOpenCardSuccAwardsInfo) msg.obj);
        }
        return true;
    });

    public interface GetMarketingAwardsCallBack {
        void getMarketingAwards(LogUploadOpenCardSuccAwardsInfo awardsInfo);
    }

    public GetMarketingAwardsManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized void setGetMarketingCallBack(GetMarketingAwardsCallBack getMarketingAwardsCallBack) {
        callBack = getMarketingAwardsCallBack;
    }

    public static void setCallBack(GetMarketingAwardsCallBack getMarketingAwardsCallBack) {
        setGetMarketingCallBack(getMarketingAwardsCallBack);
    }

    /**
     * Reports a successful open of the issuer's card; the award comes back with the answer.
     */
    public void reportOpenCard(String issuerId, int cardType) {
        LogUploadOperator.getInstance(activity).uploadLog(issuerId, "0", "", cardType);
    }

    public void queryMarketingAwards(String issuerId, int cardType) {
        reportOpenCard(issuerId, cardType);
    }

    public void getAwardsInfo(String issuerId) {
        LogUploadOpenCardSuccAwardsInfo awardsInfo = LogUploadResponseManager.getOpenCardSuccAwardsInfo(issuerId);
        if (awardsInfo != null) {
            notifyAwards(awardsInfo);
        } else {
            LogUploadResponseManager.registerHandler(handler);
        }
    }

    public void getMarketingAwards(String issuerId) {
        getAwardsInfo(issuerId);
    }

    public void unregisterHandler() {
        LogUploadResponseManager.unRegisterHandler();
    }

    private static void notifyAwards(LogUploadOpenCardSuccAwardsInfo awardsInfo) {
        GetMarketingAwardsCallBack current;
        synchronized (GetMarketingAwardsManager.class) {
            current = callBack;
        }
        if (current == null) {
            LogC.info(TAG, "notifyAwards, no callback", false);
            return;
        }
        current.getMarketingAwards(awardsInfo);
    }
}
