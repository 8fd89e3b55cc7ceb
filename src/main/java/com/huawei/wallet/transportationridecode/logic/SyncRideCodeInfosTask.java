/*
 * Brings the locally stored ride code list and ride QR codes up to date from the server when they
 * are not fresh, as a WalletRunnable whose run() is the entry point. run() first loads the notice
 * map into the shared RideCodeOperateLogic if that object has none yet. It then calls
 * syncRideCodes and syncRideQRCodes, each only when its freshness check fails. Each sync writes
 * its update time to NFCPreferences only after a return code of 0 and then stores the received
 * data through the data operators.
 */
package com.huawei.wallet.transportationridecode.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationridecode.constant.RideCodeNotice;
import com.huawei.wallet.transportationridecode.serviceaccess.RideCodeServer;
import com.huawei.wallet.transportationridecode.serviceaccess.request.GetRideCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideCodeResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideQRCodeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncRideCodeInfosTask implements WalletRunnable {
    public static final String TAG = "SyncRideCodeInfosTask";

    public Context context;

    public RideCodeDataOperator dataOperator;

    /**
     * Shared instance from RideCodeOperateLogic.getInstance; run() reads and fills its notice map,
     * and syncRideQRCodes hands it the received QR code lists.
     */
    public RideCodeOperateLogic operateLogic;

    public SyncRideCodeInfosTask(Context context) {
        this.context = context;
        this.dataOperator = new RideCodeDataOperator(context);
        this.operateLogic = RideCodeOperateLogic.getInstance(context);
    }

    // Returns null when the server call fails, otherwise whether any ride codes were received.
    public Boolean syncRideCodes() {
        Boolean b = null;
        GetRideCodeRequest request = new GetRideCodeRequest();
        // The stored timestamp is sent in the request, and this method only reads it.
        String timeStamp = this.dataOperator.getLastTimestamp();
        LogC.info(TAG, "syncRideCodes timestamp=" + timeStamp);
        request.setRideCode(timeStamp);
        GetRideCodeResponse response = new RideCodeServer(this.context).getRideCodeInfos(request);
        switch (response.returnCode) {
            case 0:
                // The sync time is saved on return code 0 even when the list comes back empty.
                NFCPreferences.getInstance(this.context).putLong("last_update_ride_code_info", System.currentTimeMillis());
                List<RideCodeInfoItem> itemList = response.getRideCodes();
                b = Boolean.valueOf(!ListUtils.isEmpty(itemList));
                if (b.booleanValue()) {
                    // The page token is kept in the first item's extra info so it is stored
                    // together with the list; an empty or null list leaves the stored ride codes
                    // untouched.
                    itemList.get(0).setExtraInfo(response.getPageToken());
                    this.dataOperator.updateRideCodeList(itemList);
                }
                LogC.info(TAG, "syncRideCodes success: " + (itemList == null ? 0 : itemList.size()));
                break;
            default:
                LogC.info(TAG, "syncRideCodes error: " + response.returnCode);
                break;
        }
        return b;
    }

    public void syncRideQRCodes() {
        // Empty defaults mean the calls below never receive a null list, even when the response
        // omits one of them.
        List<RideQRCodeInfo> qrCodes = new ArrayList<>(4);
        List<RideQRCodeInfo> expiredQRCodes = new ArrayList<>(4);
        GetRideQRCodeResponse response = RideCommonUtil.queryRideQRCode(this.context);
        switch (response.returnCode) {
            case 0:
                NFCPreferences.getInstance(this.context).putLong("last_update_ride_qr_code", System.currentTimeMillis());
                if (response.getQrCodes() != null) {
                    qrCodes = response.getQrCodes();
                }
                if (response.getExpiredQrCodes() != null) {
                    expiredQRCodes = response.getExpiredQrCodes();
                }
                // Only the list returned here is written to the QR code database, while setQrCodes
                // below gets the full received lists.
                List<RideQRCodeInfo> validCardQRCodes = RideCommonUtil.saveValidQRCodeCardIds(this.context, this.dataOperator, qrCodes, expiredQRCodes);
                this.operateLogic.setQrCodes(qrCodes, expiredQRCodes);
                RideQRCodeDataOperator qrDataOperator = new RideQRCodeDataOperator(this.context);
                qrDataOperator.saveRideQRCodes(validCardQRCodes);
                RideCommonUtil.initNonPayDb(this.context);
                return;
            default:
                // On any other return code nothing is stored, including the update time.
                return;
        }
    }

    @Override
    public void run() {
        // Stays null unless the map is fetched in this run.
        Map<String, RideCodeNotice> noticeMap = null;
        if (this.operateLogic.getNoticeMap() == null) {
            noticeMap = RideCommonUtil.queryNoticeMap(this.context);
            this.operateLogic.updateNoticeMap(noticeMap);
        }
        if (!RideCommonUtil.isRideCodeInfoFresh(this.context)) {
            Boolean result = syncRideCodes();
            // getNoticeInfo runs only after a non-empty ride code list arrived and no notice map
            // was set in this run, because one was cached already or the query gave null.
            if (result != null && result.booleanValue() && noticeMap == null) {
                this.operateLogic.getNoticeInfo();
            }
        }
        // Runs regardless of the ride code result, even when syncRideCodes returned null.
        if (!RideCommonUtil.isRideQRCodeFresh(this.context)) {
            syncRideQRCodes();
        }
    }
}
