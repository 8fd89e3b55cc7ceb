/*
 * Carries ride-code query and apply results from whichever thread produces them onto the thread of
 * a given Looper, and hands them to the caller's callback there. Each public handle method packs a
 * result into a pooled Message: a result code, when there is one, goes in arg1. In obj goes one of
 * three things: an Object[] with the callback at index 0 and the result values after it, a bare
 * callback, or a listener list. handleMessage switches on the message's what code, unpacks the
 * same slots in the same order and calls the matching callback method. Senders and the switch must
 * agree on each code and array layout, because the casts are unchecked at compile time. Some
 * senders first drop pending messages with the same code, so only the newest of those results is
 * delivered.
 */
package com.huawei.wallet.base.ridecode.logic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.LineInfo;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class UIHandler extends Handler {
    /**
     * Callbacks run on the thread that loops this Looper, not on the thread that calls a handle
     * method.
     */
    public UIHandler(Looper looper) {
        super(looper);
    }

    // Most messages carry an Object[] holding the callback first, followed by its result values.
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // These arrays are only reused local slots; which one a case picks has no bearing on the
        // layout it reads.
        Object[] objs;
        Object[] resultMsgArgs0;
        Object[] resultMsgArgs1;
        Object[] resultMsgArgs2;
        Object[] resultMsgArgs3;
        switch (msg.what) {
            case 99:
                LogC.i("UIHandler", "handle HANDLE_OFFLINE_PUSH");
                // Here obj is the listener list itself rather than an Object[], and the listeners
                // are notified in list order.
                for (RideCodePushOfflineListener offlineCallback : (List<RideCodePushOfflineListener>) msg.obj) {
                    offlineCallback.notifyOffline();
                }
                return;
            case 100:
                LogC.i("UIHandler", "handle HANDLE_DISPLAY_CITYS");
                resultMsgArgs0 = (Object[]) msg.obj;
                ((QueryRideCodeCitysCallback) resultMsgArgs0[0]).onCitiesQueried(msg.arg1, (List) resultMsgArgs0[1]);
                return;
            case 101:
                LogC.i("UIHandler", "handle HANDLE_OPENED_RIDECODE");
                resultMsgArgs0 = (Object[]) msg.obj;
                ((QueryOpenedRideCodeCallback) resultMsgArgs0[0]).onOpenedRideCodesQueried(msg.arg1, (List) resultMsgArgs0[1]);
                return;
            case 103:
                LogC.i("UIHandler", "handle HANDLE_RIDEQR_CODES");
                resultMsgArgs0 = (Object[]) msg.obj;
                ((QueryRideQRCodeCallback) resultMsgArgs0[0]).onRideQRCodesQueried(msg.arg1, (List) resultMsgArgs0[1], (List) resultMsgArgs0[2]);
                return;
            case 104:
                LogC.i("UIHandler", "handle HANDLE_HOT_CITYS");
                resultMsgArgs1 = (Object[]) msg.obj;
                ((QueryHotCityCallback) resultMsgArgs1[0]).onHotCitiesQueried((String[]) resultMsgArgs1[1]);
                return;
            case 105:
                LogC.i("UIHandler", "handle HANDLE_APPLY_QRCODE");
                resultMsgArgs1 = (Object[]) msg.obj;
                ((ApplyRideQRCodeCallback) resultMsgArgs1[0]).applyRideQRCodeCallback((String) resultMsgArgs1[1], (String) resultMsgArgs1[2], msg.arg1, (Bitmap) resultMsgArgs1[3]);
                return;
            case 106:
                LogC.i("UIHandler", "handle HANDLE_QUERY_BANK_CARDS");
                objs = (Object[]) msg.obj;
                ((QueryBankCardCallback) objs[0]).onBankCardsQueried((List) objs[1]);
                return;
            case 107:
                LogC.i("UIHandler", "handle HANDLE_APPLY_RIDECODE");
                resultMsgArgs2 = (Object[]) msg.obj;
                ((ApplyRideCodeCallback) resultMsgArgs2[0]).onApplyResult(msg.arg1, (String) resultMsgArgs2[1], (String) resultMsgArgs2[2], (String) resultMsgArgs2[3]);
                return;
            case 108:
                LogC.i("UIHandler", "handle HANDLE_QUERY_BANK_ISSUER_INFO");
                resultMsgArgs3 = (Object[]) msg.obj;
                ((QueryBankIssuerInfoCallback) resultMsgArgs3[0]).onBankIssuerInfo(msg.arg1, (BankIssuerInfo) resultMsgArgs3[1]);
                return;
            case 109:
                LogC.i("UIHandler", "handle HANDLE_QUERY_USER_INFO");
                resultMsgArgs2 = (Object[]) msg.obj;
                ((QueryBankUserInfoCallback) resultMsgArgs2[0]).onUserInfoQueried(msg.arg1, (String) resultMsgArgs2[1], (String) resultMsgArgs2[2]);
                return;
            case 110:
                LogC.i("UIHandler", "handle HANDLE_UNFINISHED_BUSINESS");
                objs = (Object[]) msg.obj;
                // This is the only case that checks the array before use; a null or wrongly sized
                // obj ends the case without calling the callback.
                if (objs != null && objs.length == 3) {
                    ((QueryRideCodeUnfinishedBusinessCallback) objs[0]).onUnfinishedBusinessQueried(msg.arg1, (List) objs[1], (List) objs[2]);
                    return;
                }
                return;
            case 111:
                LogC.i("UIHandler", "handle HANDLE_RIDE_CODE_REPAY");
                resultMsgArgs3 = (Object[]) msg.obj;
                ((RideCodeRepayCallback) resultMsgArgs3[0]).onRepayResult(msg.arg1, (String) resultMsgArgs3[1], (String) resultMsgArgs3[2], (String) resultMsgArgs3[3]);
                return;
            case 113:
                Object[] statioinObjs = (Object[]) msg.obj;
                ((QueryRideCodeStationListCallback) statioinObjs[0]).onStationListQueried(msg.arg1, (List) statioinObjs[1], (List) statioinObjs[2]);
                return;
            case 114:
                ((RideCodeUpdateCallback) msg.obj).onUpdateResult(msg.arg1);
                return;
            default:
                // Codes that no sender in this class uses, such as 102 or 112, reach this branch
                // and are only logged.
                LogC.i("UIHandler", "handle default: " + msg.what);
                return;
        }
    }

    public void handleOfflineLisntener(List<RideCodePushOfflineListener> callbacks) {
        // Message.obtain(this) returns a pooled message already targeted at this handler, so
        // sendToTarget queues it on this handler's Looper.
        Message msg = Message.obtain(this);
        msg.what = 99;
        msg.obj = callbacks;
        // Offline notices still queued are dropped, so a burst of calls yields one delivery with
        // the newest list. The new message is not queued yet, so it is not removed.
        removeMessages(msg.what);
        LogC.i("UIHandler", "send HANDLE_OFFLINE_PUSH");
        msg.sendToTarget();
    }

    /**
     * The city list and callback go in a two-slot array read by case 100. Earlier pending city
     * results are kept, unlike in the senders that call removeMessages.
     */
    public void handleDisplayCitys(int resultCode, List<RideCodeInfoItem> cityList, QueryRideCodeCitysCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 100;
        msg.arg1 = resultCode;
        Object[] queryRideCodeCitysResultMsg = new Object[2];
        queryRideCodeCitysResultMsg[0] = callback;
        queryRideCodeCitysResultMsg[1] = cityList;
        msg.obj = queryRideCodeCitysResultMsg;
        LogC.i("UIHandler", "send HANDLE_DISPLAY_CITYS: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * No result code is passed, so arg1 is left unset and case 104 ignores it.
     */
    public void handleHotCitys(String[] hotCitys, QueryHotCityCallback queryHotCityCallback) {
        Message msg = Message.obtain(this);
        msg.what = 104;
        Object[] hotCitysResultMsg = new Object[2];
        hotCitysResultMsg[0] = queryHotCityCallback;
        hotCitysResultMsg[1] = hotCitys;
        msg.obj = hotCitysResultMsg;
        LogC.i("UIHandler", "send HANDLE_HOT_CITYS");
        msg.sendToTarget();
    }

    /**
     * The layout [callback, username, balance] must match the two String casts in case 109.
     */
    public void handleAccountInfo(int resultCode, String username, String balance, QueryBankUserInfoCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 109;
        msg.arg1 = resultCode;
        Object[] accountInfoResultMsg = new Object[3];
        accountInfoResultMsg[0] = callback;
        accountInfoResultMsg[1] = username;
        accountInfoResultMsg[2] = balance;
        msg.obj = accountInfoResultMsg;
        LogC.i("UIHandler", "send HANDLE_QUERY_USER_INFO");
        msg.sendToTarget();
    }

    public void handleApplyRideCode(int resultCode, String tokenId, String funtionName, String expire, ApplyRideCodeCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 107;
        msg.arg1 = resultCode;
        // Four slots: the callback followed by token id, function name and expiry, all read back
        // as Strings in case 107.
        Object[] applyRideCodeResultMsg = new Object[4];
        applyRideCodeResultMsg[0] = callback;
        applyRideCodeResultMsg[1] = tokenId;
        applyRideCodeResultMsg[2] = funtionName;
        applyRideCodeResultMsg[3] = expire;
        msg.obj = applyRideCodeResultMsg;
        // Any apply result still queued is discarded, so a callback whose result was superseded
        // before handling is never called.
        removeMessages(msg.what);
        LogC.i("UIHandler", "send HANDLE_APPLY_RIDECODE");
        msg.sendToTarget();
    }

    /**
     * Bank cards carry no result code; case 106 reads only the list at index 1.
     */
    public void handleBankCards(List<BaseCardInfo> cards, QueryBankCardCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 106;
        Object[] bankCardsResultMsg = new Object[2];
        bankCardsResultMsg[0] = callback;
        bankCardsResultMsg[1] = cards;
        msg.obj = bankCardsResultMsg;
        LogC.i("UIHandler", "send HANDLE_QUERY_BANK_CARDS");
        msg.sendToTarget();
    }

    /**
     * The array order is [callback, bankCardNo, tokenId, bitmap], and case 105 passes resultCode
     * from arg1 as the callback's third argument.
     */
    public void handleApplyQrCode(String bankCardNo, String tokenId, int resultCode, Bitmap rcBmp, ApplyRideQRCodeCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 105;
        msg.arg1 = resultCode;
        Object[] applyRCodeResultMsg = new Object[4];
        applyRCodeResultMsg[0] = callback;
        applyRCodeResultMsg[1] = bankCardNo;
        applyRCodeResultMsg[2] = tokenId;
        applyRCodeResultMsg[3] = rcBmp;
        msg.obj = applyRCodeResultMsg;
        // Only the newest QR-code apply result reaches a callback; queued ones with code 105 are
        // removed first.
        removeMessages(msg.what);
        LogC.i("UIHandler", "send HANDLE_APPLY_QRCODE");
        msg.sendToTarget();
    }

    public void handleOpenedRideCode(int resultCode, List<RideCodeInfoItem> cityList, QueryOpenedRideCodeCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 101;
        msg.arg1 = resultCode;
        Object[] cityListResultMsg = new Object[2];
        cityListResultMsg[0] = callback;
        cityListResultMsg[1] = cityList;
        msg.obj = cityListResultMsg;
        LogC.i("UIHandler", "send HANDLE_OPENED_RIDECODE: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * The upload list must sit before the delete list, because case 103 passes them to the
     * callback in that order.
     */
    public void handleRideQRCodes(int resultCode, List<RideQRCodeInfo> qrCodeToUpload, List<RideQRCodeInfo> qrCodeToDelete, QueryRideQRCodeCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 103;
        msg.arg1 = resultCode;
        Object[] qrCodeListResultMsg = new Object[3];
        qrCodeListResultMsg[0] = callback;
        qrCodeListResultMsg[1] = qrCodeToUpload;
        qrCodeListResultMsg[2] = qrCodeToDelete;
        msg.obj = qrCodeListResultMsg;
        LogC.i("UIHandler", "send HANDLE_RIDEQR_CODES: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * Same layout as handleApplyRideCode but sent under code 111, so each kind of result replaces
     * only its own pending messages.
     */
    public void handleRideCodeRepay(int resultCode, String tokenId, String functionName, String expire, RideCodeRepayCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 111;
        msg.arg1 = resultCode;
        Object[] rideCodeRepayResultMsg = new Object[4];
        rideCodeRepayResultMsg[0] = callback;
        rideCodeRepayResultMsg[1] = tokenId;
        rideCodeRepayResultMsg[2] = functionName;
        rideCodeRepayResultMsg[3] = expire;
        msg.obj = rideCodeRepayResultMsg;
        // Removing queued repay results means a rapid second repay call delivers only its own
        // outcome.
        removeMessages(msg.what);
        LogC.i("UIHandler", "send HANDLE_RIDE_CODE_REPAY: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * Case 110 insists on exactly three slots, which this array provides.
     */
    public void handleRideCodeUnfinishedBusiness(int resultCode, List<RideCodeConsumeRecordItem> orderInfos, List<RideCodeTripInfo> tripInfos, QueryRideCodeUnfinishedBusinessCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 110;
        msg.arg1 = resultCode;
        Object[] rideCodeInfoResultMsg = new Object[3];
        rideCodeInfoResultMsg[0] = callback;
        rideCodeInfoResultMsg[1] = orderInfos;
        rideCodeInfoResultMsg[2] = tripInfos;
        msg.obj = rideCodeInfoResultMsg;
        LogC.i("UIHandler", "send HANDLE_UNFINISHED_BUSINESS: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * The issuer info is cast back to BankIssuerInfo in case 108, with the result code in arg1.
     */
    public void handleBankIssuerInfo(int resultCode, BankIssuerInfo queryBankIssuerInfo, QueryBankIssuerInfoCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 108;
        msg.arg1 = resultCode;
        Object[] bankIssuerInfoResultMsg = new Object[2];
        bankIssuerInfoResultMsg[0] = callback;
        bankIssuerInfoResultMsg[1] = queryBankIssuerInfo;
        msg.obj = bankIssuerInfoResultMsg;
        LogC.i("UIHandler", "send HANDLE_QUERY_BANK_ISSUER_INFO");
        msg.sendToTarget();
    }

    public void handleStationList(int resultCode, List<LineInfo> lineInfoList, List<StationInfo> stationInfoList, QueryRideCodeStationListCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 113;
        msg.arg1 = resultCode;
        // Three slots: callback, line list and station list, in the order case 113 expects.
        Object[] stationListResultMsg = new Object[3];
        stationListResultMsg[0] = callback;
        stationListResultMsg[1] = lineInfoList;
        stationListResultMsg[2] = stationInfoList;
        msg.obj = stationListResultMsg;
        // Pending station-list results are dropped so that only the latest query's lists are
        // shown.
        removeMessages(msg.what);
        LogC.i("UIHandler", "send HANDLE_STATION_LIST");
        msg.sendToTarget();
    }

    /**
     * Unlike the other senders, this one puts the callback itself in obj, with no array, and case
     * 114 reads it that way.
     */
    public void handleUpdateBankCard(int result, RideCodeUpdateCallback callback) {
        Message msg = Message.obtain(this);
        msg.what = 114;
        msg.arg1 = result;
        msg.obj = callback;
        // Earlier queued update results are discarded, leaving only this result to be delivered.
        removeMessages(msg.what);
        LogC.i("UIHandler", "send HANDLE_UPDATE_BANKCARD");
        msg.sendToTarget();
    }
}
