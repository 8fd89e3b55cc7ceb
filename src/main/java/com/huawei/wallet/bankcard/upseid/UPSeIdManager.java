/*
 * Supplies a secure-element id, keeping it in NFCPreferences under SEID_SP_KEY and fetching it
 * from the server when absent. synQuerySeId reads the stored value. On an empty value, or on the
 * "-1" marker when forced, it runs querySeIdFromServer. That method builds a request from the CPLC
 * or from device id and type, and handleQueryResponse writes the returned id or the marker back to
 * preferences. Callers then reread preferences, so the server round trip reports its result only
 * through that stored value. Queries block on the network, and a call on the main thread is logged
 * as an error.
 */
package com.huawei.wallet.bankcard.upseid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.bankcard.upseid.model.UPSeIdServer;
import com.huawei.wallet.bankcard.upseid.model.request.UPSeIdQueryRequest;
import com.huawei.wallet.bankcard.upseid.model.response.UPSeIdQueryResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class UPSeIdManager {
    /**
     * Stored in place of an id after server error 1201. Only synQuerySeId(true) queries again on
     * it; a non-forced call returns "-1" as the id.
     */
    public static final String ERROR_SEID = "-1";
    public static final Object INSTANCE_LOCK = new Object();
    public static final String LOG_TAG = "UPSeIdManager";
    public static final String SEID_SP_KEY = "up_seid_new";
    public static volatile UPSeIdManager instance = null;
    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    public Context mContext;

    public UPSeIdManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is used, and later arguments are ignored.
     */
    public static UPSeIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new UPSeIdManager(context);
                }
            }
        }
        return instance;
    }

    public String getSeId() {
        return synQuerySeId(false);
    }

    public final void querySeIdFromServer() {
        LogC.info(LOG_TAG, "querySeIdFromServer start");
        UPSeIdQueryRequest upSeIdQueryRequest = new UPSeIdQueryRequest();
        // Devices flagged by isDeviceUnsupported send the CPLC read through the ESE API, and other
        // devices send device id and type. If either source is empty, the query ends with nothing
        // stored, and the event is logged and reported.
        if (CommonUtil.isDeviceUnsupported()) {
            String cplc = ESEApiFactory.createESEApi(this.mContext).getCplc();
            if (TextUtils.isEmpty(cplc)) {
                LogC.error(LOG_TAG, "querySeIdFromServer end cplc is null");
                BaseHianalyticsUtil.reportLogImmediately(LOG_TAG, "querySeIdFromServer end cplc is null");
                return;
            }
            upSeIdQueryRequest.setCplc(cplc);
        } else if (TextUtils.isEmpty(PhoneDeviceUtil.getUdidValue(this.mContext))) {
            BaseHianalyticsUtil.reportLogImmediately(LOG_TAG, "querySeIdFromServer end deviceId is null");
            LogC.error(LOG_TAG, "querySeIdFromServer end deviceId is null");
            return;
        } else {
            upSeIdQueryRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.mContext));
            upSeIdQueryRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.mContext));
        }
        handleQueryResponse(upSeIdQueryRequest);
    }

    public final void handleQueryResponse(UPSeIdQueryRequest request) {
        // Synchronous network call. A null response is handled the same way as a nonzero return
        // code.
        UPSeIdQueryResponse upSeIdQueryResponse = new UPSeIdServer(this.mContext).queryUpSeId(request);
        if (upSeIdQueryResponse == null || upSeIdQueryResponse.returnCode != 0) {
            // error code 1201 stores the "-1" marker so a forced query can retry later
            if (!(upSeIdQueryResponse == null || upSeIdQueryResponse.getErrorInfo() == null || !TextUtils.equals(upSeIdQueryResponse.getErrorInfo().getErrorCode(), "1201"))) {
                NFCPreferences.getInstance(this.mContext).putString(SEID_SP_KEY, ERROR_SEID);
            }
            String logTag = LOG_TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("queryUpSeId error returnCode ");
            // -99 in the log marks a null response.
            stringBuilder.append(upSeIdQueryResponse == null ? -99 : upSeIdQueryResponse.returnCode);
            LogC.info(logTag, stringBuilder.toString());
            return;
        }
        LogC.info(LOG_TAG, "queryUpSeId success seid empty is " + TextUtils.isEmpty(upSeIdQueryResponse.getSeid()));
        // An empty id on success leaves preferences untouched, so the next call queries again.
        if (!TextUtils.isEmpty(upSeIdQueryResponse.getSeid())) {
            NFCPreferences.getInstance(this.mContext).putString(SEID_SP_KEY, upSeIdQueryResponse.getSeid());
        }
    }

    public String synQuerySeId(boolean isForce) {
        LogC.info(LOG_TAG, "synQuerySeId start");
        // This check only logs; the query still runs on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogC.error(LOG_TAG, "UPSeIdManager.synQuerySeId can not be invoke in main Thread, it can cause anr");
        }
        String seIdValue = NFCPreferences.getInstance(this.mContext).getString(SEID_SP_KEY, "");
        // The forced retry runs without INSTANCE_LOCK and returns whatever the query stored, which
        // may still be "-1".
        if (isForce && "-1".equals(seIdValue)) {
            querySeIdFromServer();
            return NFCPreferences.getInstance(this.mContext).getString(SEID_SP_KEY, "");
        }
        if (TextUtils.isEmpty(seIdValue)) {
            // The second read inside the lock lets threads that waited pick up the value stored by
            // the first thread instead of querying again.
            synchronized (INSTANCE_LOCK) {
                seIdValue = NFCPreferences.getInstance(this.mContext).getString(SEID_SP_KEY, "");
                if (TextUtils.isEmpty(seIdValue)) {
                    querySeIdFromServer();
                    seIdValue = NFCPreferences.getInstance(this.mContext).getString(SEID_SP_KEY, "");
                }
            }
        } else {
            LogC.info(LOG_TAG, "synQuerySeId sp has value");
        }
        LogC.info(LOG_TAG, "synQuerySeId end");
        // The result may be empty if the query failed without storing anything, or "-1" after
        // error 1201.
        return seIdValue;
    }

    public void saveSeId(String seId) {
        LogC.info(LOG_TAG, "saveSeId");
        // Empty or null ids are ignored, so an existing stored id is never replaced by nothing.
        if (!TextUtils.isEmpty(seId)) {
            NFCPreferences.getInstance(this.mContext).putString(SEID_SP_KEY, seId);
        }
    }
}
