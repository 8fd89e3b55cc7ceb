/*
 * Carries query and apply results, together with the callback that must receive them, onto the
 * thread of the Looper this Handler is built with. Each public send method takes a Message from
 * the pool bound to this handler, puts the result code or transaction type in arg1 and usually an
 * Object[] in obj with the listener first, then enqueues it. handleMessage and the three final
 * handle methods form one dispatch chain: each handles its own what values and passes anything
 * else to the next, ending in a log line. Unpacking is positional, so a send method and its case
 * must agree on slot order.
 */
package com.huawei.wallet.transportationridecode.logic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationridecode.callback.QueryDisplayCityCallback;
import com.huawei.wallet.transportationridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.transportationridecode.callback.QueryRideCodeUserInfoCallback;
import com.huawei.wallet.transportationridecode.callback.UserPhoneJudgmentCallback;

import java.util.List;

public class UIHandler extends Handler {
    /**
     * Every constant has a matching literal in one send method and one case in the dispatch chain;
     * the chain routes only on these values, so they must stay distinct.
     */
    public static final int MSG_APPLY_QRCODE = 105;
    public static final int MSG_APPLY_RIDECODE = 107;
    public static final int MSG_CHECK_USER_INFO = 118;
    public static final int MSG_DISPLAY_CITYS = 100;
    public static final int MSG_GET_USER_INFO = 116;
    public static final int MSG_GET_USER_INFO_ACCOUNT = 117;
    public static final int MSG_HOT_CITYS = 104;
    public static final int MSG_OFFLINE_PUSH = 99;
    public static final int MSG_OPENED_RIDECODE = 101;
    public static final int MSG_QUERY_BANK_CARDS = 106;
    public static final int MSG_QUERY_BANK_ISSUER_INFO = 108;
    public static final int MSG_QUERY_FUNCTION_LIST = 115;
    public static final int MSG_QUERY_RECORD = 119;
    public static final int MSG_QUERY_USER_INFO = 109;
    public static final int MSG_RIDEQR_CODES = 103;
    public static final int MSG_RIDE_CODE_REPAY = 111;
    public static final int MSG_UNFINISHED_BUSINESS = 110;
    public static final int MSG_UPDATE_BANKCARD = 114;
    public static final String TAG = "UIHandler";

    /**
     * The looper decides which thread runs handleMessage and therefore every callback; the send
     * methods only enqueue and can be called from another thread.
     */
    public UIHandler(Looper looper) {
        super(looper);
    }

    /**
     * obj is the listener list itself, not an Object[], and handleMiscMessage casts it back to a
     * List.
     */
    public void sendOfflinePush(List<RideCodePushOfflineListener> listeners) {
        Message msg = Message.obtain(this);
        msg.what = 99;
        msg.obj = listeners;
        // A pending offline push that has not run yet is dropped, so pushes sent close together
        // reach the listeners once, with the latest list.
        removeMessages(99);
        LogC.info(TAG, "send HANDLE_OFFLINE_PUSH");
        msg.sendToTarget();
    }

    /**
     * handleBankMessage reads slots 1 to 3 in this order and passes them to onApplyResult in that
     * order, whatever names it gives them.
     */
    public void applyRideCode(int resultCode, String deviceId, String ridecodeId, String orderId, ApplyRideCodeCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 107;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, deviceId, ridecodeId, orderId};
        // Removing any pending apply result first means only the latest one reaches its listener.
        removeMessages(107);
        LogC.info(TAG, "send HANDLE_APPLY_RIDECODE");
        msg.sendToTarget();
    }

    /**
     * No pending message is removed here, so every call is delivered, each to its own listener.
     */
    public void sendDisplayCitys(int resultCode, List<RideCodeInfoItem> displayCities, List<RideCodeInfoItem> allCities, QueryDisplayCityCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 100;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, displayCities, allCities};
        LogC.info(TAG, "send HANDLE_DISPLAY_CITYS: " + resultCode);
        msg.sendToTarget();
    }

    public void sendOpenedRideCodes(int resultCode, List<RideCodeInfoItem> openedRideCodes, QueryOpenedRideCodeCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 101;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, openedRideCodes};
        LogC.info(TAG, "send HANDLE_OPENED_RIDECODE: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * Handled in handleUserMessage; the listener is called with no null check, so callers must
     * pass one.
     */
    public void queryRideCodeRecords(int resultCode, List<RideCodeConsumeRecordItem> rideRecordInfos, QueryRideCodeOrderCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 119;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, rideRecordInfos};
        msg.sendToTarget();
    }

    /**
     * The listener may be null: case 103 skips the callback in that case.
     */
    public void queryRideQRCodes(int resultCode, List<RideQRCodeInfo> qrCodes, List<RideQRCodeInfo> expiredQRCodes, QueryRideQRCodeCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 103;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, qrCodes, expiredQRCodes};
        LogC.info(TAG, "send HANDLE_RIDEQR_CODES: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * There is no result code, so arg1 stays 0; the handler reorders the slots so onHotCityResult
     * gets the display list, the full list, then the hot city names.
     */
    public void queryHotCitys(String[] hotCitys, List<RideCodeInfoItem> displayCities, List<RideCodeInfoItem> allCities, QueryHotCityCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 104;
        msg.obj = new Object[]{listener, hotCitys, displayCities, allCities};
        LogC.info(TAG, "send HANDLE_HOT_CITYS");
        msg.sendToTarget();
    }

    /**
     * Drops any queued apply QR code result so its callback never runs; a message already being
     * handled is not affected.
     */
    public void removeApplyQRCodeMessages() {
        removeMessages(105);
    }

    /**
     * arg1 holds the transaction type here rather than a result code, and a newer call replaces a
     * pending one with the same what.
     */
    public void applyRideQRCode(String cityCode, String cityName, int tranType, Bitmap qrCodeBitmap, ApplyRideQRCodeCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 105;
        msg.arg1 = tranType;
        msg.obj = new Object[]{listener, cityCode, cityName, qrCodeBitmap};
        removeMessages(105);
        LogC.info(TAG, "send HANDLE_APPLY_QRCODE");
        msg.sendToTarget();
    }

    /**
     * No arg1; the handler passes only the card list to onBankCardsQueried.
     */
    public void queryBankCards(List<BaseCardInfo> bankCards, QueryBankCardCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 106;
        msg.obj = new Object[]{listener, bankCards};
        LogC.info(TAG, "send HANDLE_QUERY_BANK_CARDS");
        msg.sendToTarget();
    }

    /**
     * arg1 carries the transaction type, passed on to onBankIssuerInfo as its first argument.
     */
    public void queryBankIssuerInfo(int tranType, BankIssuerInfo bankIssuerInfo, QueryBankIssuerInfoCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 108;
        msg.arg1 = tranType;
        msg.obj = new Object[]{listener, bankIssuerInfo};
        LogC.info(TAG, "send HANDLE_QUERY_BANK_ISSUER_INFO");
        msg.sendToTarget();
    }

    /**
     * The listener may be null; case 109 checks it before calling.
     */
    public void queryUserInfo(int tranType, String cityCode, String cityName, QueryBankUserInfoCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 109;
        msg.arg1 = tranType;
        msg.obj = new Object[]{listener, cityCode, cityName};
        LogC.info(TAG, "send HANDLE_QUERY_USER_INFO");
        msg.sendToTarget();
    }

    /**
     * handleBankMessage only calls back when obj is an array of exactly three slots, which this
     * method always builds.
     */
    public void queryUnfinishedBusiness(int resultCode, List<RideCodeConsumeRecordItem> repayInfos, List<RideCodeTripInfo> tripInfos, QueryRideCodeUnfinishedBusinessCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 110;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, repayInfos, tripInfos};
        LogC.info(TAG, "send HANDLE_UNFINISHED_BUSINESS: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * The three strings go to onRepayResult in this order, by position.
     */
    public void repayRideCode(int resultCode, String deviceId, String countyCode, String cityName, RideCodeRepayCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 111;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, deviceId, countyCode, cityName};
        // Only the latest pending repay result is kept.
        removeMessages(111);
        LogC.info(TAG, "send HANDLE_RIDE_CODE_REPAY: " + resultCode);
        msg.sendToTarget();
    }

    /**
     * obj is the listener itself, with no array around it, and arg1 is the only value passed on.
     */
    public void updateBankCard(int resultCode, RideCodeUpdateCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 114;
        msg.arg1 = resultCode;
        msg.obj = listener;
        removeMessages(114);
        LogC.info(TAG, "send HANDLE_UPDATE_BANKCARD");
        msg.sendToTarget();
    }

    /**
     * Unlike the other senders, the listener sits in slot 1 and the list in slot 0; case 115 reads
     * them that way.
     */
    public void queryFunctionList(List<UpdateFunctionBean> cardList, QueryFunctionListCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 115;
        msg.obj = new Object[]{cardList, listener};
        msg.sendToTarget();
    }

    /**
     * Packs exactly as getUserInfoAccount does and differs only in what, so both end in the same
     * onUserInfoResult call, with the three strings in packed order.
     */
    public void getUserInfo(int resultCode, String rideCodeInfo, String deviceId, String cityName, QueryRideCodeUserInfoCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 116;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, rideCodeInfo, deviceId, cityName};
        LogC.info(TAG, "send HANDLE_GET_USER_INFO");
        msg.sendToTarget();
    }

    public void getUserInfoAccount(int resultCode, String rideCodeInfo, String deviceId, String cityName, QueryRideCodeUserInfoCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 117;
        msg.arg1 = resultCode;
        msg.obj = new Object[]{listener, rideCodeInfo, deviceId, cityName};
        LogC.info(TAG, "send HANDLE_GET_USER_INFO_ACCOUNT");
        msg.sendToTarget();
    }

    /**
     * arg1 is the transaction type; the phone hash in slot 1 is passed on unchanged to
     * onPhoneJudgmentResult.
     */
    public void checkUserInfo(int tranType, String phoneHash, UserPhoneJudgmentCallback listener) {
        Message msg = Message.obtain(this);
        msg.what = 118;
        msg.arg1 = tranType;
        msg.obj = new Object[]{listener, phoneHash};
        LogC.info(TAG, "send HANDLE_CHECK_USER_INFO");
        msg.sendToTarget();
    }

    // Messages not handled here are passed on through handleBankMessage, handleMiscMessage and handleUserMessage.
    @Override // android.os.Handler
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Handles the city, opened ride code, QR code and apply QR code results; every other value
        // falls through to handleBankMessage.
        switch (msg.what) {
            case 100:
                LogC.info(TAG, "handle HANDLE_DISPLAY_CITYS");
                Object[] params = (Object[]) msg.obj;
                // Cases 100, 101 and 104 call the listener without a null check, so a null
                // listener would throw here.
                QueryDisplayCityCallback listener = (QueryDisplayCityCallback) params[0];
                List<RideCodeInfoItem> displayCities = (List) params[1];
                List<RideCodeInfoItem> allCities = (List) params[2];
                listener.onDisplayCityResult(msg.arg1, displayCities, allCities);
                return;
            case 101:
                LogC.info(TAG, "handle HANDLE_OPENED_RIDECODE");
                Object[] params2 = (Object[]) msg.obj;
                QueryOpenedRideCodeCallback listener2 = (QueryOpenedRideCodeCallback) params2[0];
                List<RideCodeInfoItem> openedRideCodes = (List) params2[1];
                listener2.onOpenedRideCodesQueried(msg.arg1, openedRideCodes);
                return;
            case 103:
                LogC.info(TAG, "handle HANDLE_RIDEQR_CODES");
                Object[] params3 = (Object[]) msg.obj;
                QueryRideQRCodeCallback listener3 = (QueryRideQRCodeCallback) params3[0];
                List<RideQRCodeInfo> qrCodes = (List) params3[1];
                List<RideQRCodeInfo> expiredQRCodes = (List) params3[2];
                // A null listener makes the message a no-op after logging.
                if (listener3 != null) {
                    listener3.onRideQRCodesQueried(msg.arg1, qrCodes, expiredQRCodes);
                    return;
                }
                return;
            case 104:
                LogC.info(TAG, "handle HANDLE_HOT_CITYS");
                Object[] params4 = (Object[]) msg.obj;
                QueryHotCityCallback listener4 = (QueryHotCityCallback) params4[0];
                String[] hotCitys = (String[]) params4[1];
                List<RideCodeInfoItem> displayCities2 = (List) params4[2];
                List<RideCodeInfoItem> allCities2 = (List) params4[3];
                // The call order differs from the packing order: slot 2 and 3 come first and the
                // hot city array last.
                listener4.onHotCityResult(displayCities2, allCities2, hotCitys);
                return;
            case 105:
                LogC.info(TAG, "handle HANDLE_APPLY_QRCODE");
                Object[] params5 = (Object[]) msg.obj;
                ApplyRideQRCodeCallback listener5 = (ApplyRideQRCodeCallback) params5[0];
                String cityCode = (String) params5[1];
                String cityName = (String) params5[2];
                Bitmap qrCodeBitmap = (Bitmap) params5[3];
                // Null-tolerant like case 103, so a caller may post a result without a listener.
                if (listener5 != null) {
                    listener5.applyRideQRCodeCallback(cityCode, cityName, msg.arg1, qrCodeBitmap);
                    return;
                }
                return;
            default:
                handleBankMessage(msg);
                return;
        }
    }

    /**
     * Second link of the chain, for bank cards, apply ride code, bank issuer, user info and
     * unfinished business; other values go to handleMiscMessage.
     */
    public final void handleBankMessage(Message msg) {
        switch (msg.what) {
            case 106:
                LogC.info(TAG, "handle HANDLE_QUERY_BANK_CARDS");
                Object[] params = (Object[]) msg.obj;
                QueryBankCardCallback listener = (QueryBankCardCallback) params[0];
                List<BaseCardInfo> cardInfoItems = (List) params[1];
                listener.onBankCardsQueried(cardInfoItems);
                return;
            case 107:
                LogC.info(TAG, "handle HANDLE_APPLY_RIDECODE");
                Object[] params2 = (Object[]) msg.obj;
                ApplyRideCodeCallback listener2 = (ApplyRideCodeCallback) params2[0];
                String deviceId = (String) params2[1];
                String cityCode = (String) params2[2];
                String cityName = (String) params2[3];
                // The three strings are passed in slot order, so swapping slots in applyRideCode
                // changes what the callback receives.
                listener2.onApplyResult(msg.arg1, deviceId, cityCode, cityName);
                return;
            case 108:
                LogC.info(TAG, "handle HANDLE_QUERY_BANK_ISSUER_INFO");
                Object[] params3 = (Object[]) msg.obj;
                QueryBankIssuerInfoCallback listener3 = (QueryBankIssuerInfoCallback) params3[0];
                BankIssuerInfo bankIssuerInfo = (BankIssuerInfo) params3[1];
                listener3.onBankIssuerInfo(msg.arg1, bankIssuerInfo);
                return;
            case MSG_QUERY_USER_INFO /* 109 */:
                LogC.info(TAG, "handle HANDLE_QUERY_USER_INFO");
                Object[] params4 = (Object[]) msg.obj;
                QueryBankUserInfoCallback listener4 = (QueryBankUserInfoCallback) params4[0];
                String cityCode2 = (String) params4[1];
                String cityName2 = (String) params4[2];
                if (listener4 != null) {
                    listener4.onUserInfoQueried(msg.arg1, cityCode2, cityName2);
                    return;
                }
                return;
            case 110:
                LogC.info(TAG, "handle HANDLE_UNFINISHED_BUSINESS");
                Object[] args = (Object[]) msg.obj;
                // A null obj or an array of another length skips the callback silently instead of
                // failing on a cast or index.
                if (args != null && args.length == 3) {
                    QueryRideCodeUnfinishedBusinessCallback listener5 = (QueryRideCodeUnfinishedBusinessCallback) args[0];
                    List<RideCodeConsumeRecordItem> repayInfos = (List) args[1];
                    List<RideCodeTripInfo> tripInfos = (List) args[2];
                    listener5.onUnfinishedBusinessQueried(msg.arg1, repayInfos, tripInfos);
                    return;
                }
                return;
            default:
                handleMiscMessage(msg);
                return;
        }
    }

    /**
     * Third link of the chain, for offline push, repay, bank card update, function list and the
     * two user info messages; others go to handleUserMessage.
     */
    public final void handleMiscMessage(Message msg) {
        switch (msg.what) {
            case 99:
                LogC.info(TAG, "handle HANDLE_OFFLINE_PUSH");
                List<RideCodePushOfflineListener> listeners = (List) msg.obj;
                // Each listener in the list is notified in list order; the list itself must not be
                // null.
                for (RideCodePushOfflineListener listener : listeners) {
                    listener.notifyOffline();
                }
                return;
            case 111:
                LogC.info(TAG, "handle HANDLE_RIDE_CODE_REPAY");
                Object[] params = (Object[]) msg.obj;
                RideCodeRepayCallback listener2 = (RideCodeRepayCallback) params[0];
                String rideCodeInfo = (String) params[1];
                String cityCode = (String) params[2];
                String cityName = (String) params[3];
                listener2.onRepayResult(msg.arg1, rideCodeInfo, cityCode, cityName);
                return;
            case 114:
                // obj holds the listener directly, as updateBankCard puts it there.
                RideCodeUpdateCallback listener3 = (RideCodeUpdateCallback) msg.obj;
                listener3.onUpdateResult(msg.arg1);
                return;
            case 115:
                Object[] params2 = (Object[]) msg.obj;
                // Slot order is reversed compared with the other messages: the list is in slot 0
                // and the listener in slot 1.
                List<UpdateFunctionBean> queryCards = (List) params2[0];
                QueryFunctionListCallback listener4 = (QueryFunctionListCallback) params2[1];
                listener4.onFunctionListResult(queryCards);
                return;
            case 116:
                LogC.info(TAG, "handle HANDLE_GET_USER_INFO");
                Object[] params3 = (Object[]) msg.obj;
                QueryRideCodeUserInfoCallback listener5 = (QueryRideCodeUserInfoCallback) params3[0];
                String rideCodeInfo2 = (String) params3[1];
                String rideStateDesc = (String) params3[2];
                String deviceId = (String) params3[3];
                // The three strings are passed by slot position, so they arrive in the order the
                // sender packed them.
                listener5.onUserInfoResult(msg.arg1, rideCodeInfo2, rideStateDesc, deviceId);
                return;
            case 117:
                LogC.info(TAG, "handle HANDLE_GET_USER_INFO_ACCOUNT");
                Object[] params4 = (Object[]) msg.obj;
                QueryRideCodeUserInfoCallback listener6 = (QueryRideCodeUserInfoCallback) params4[0];
                String rideCodeInfo3 = (String) params4[1];
                String rideStateDesc2 = (String) params4[2];
                String deviceId2 = (String) params4[3];
                // Same handling as case 116; only the what value and the log line differ.
                listener6.onUserInfoResult(msg.arg1, rideCodeInfo3, rideStateDesc2, deviceId2);
                return;
            default:
                handleUserMessage(msg);
                return;
        }
    }

    /**
     * Last link of the chain; a what value that no method handles is only logged.
     */
    public final void handleUserMessage(Message msg) {
        switch (msg.what) {
            case 118:
                LogC.info(TAG, "handle HANDLE_CHECK_USER_INFO");
                Object[] params = (Object[]) msg.obj;
                UserPhoneJudgmentCallback listener = (UserPhoneJudgmentCallback) params[0];
                String intelliInfo = (String) params[1];
                listener.onPhoneJudgmentResult(msg.arg1, intelliInfo);
                return;
            case 119:
                LogC.info(TAG, "handle HANDLE_QUERY_RECORD");
                Object[] params2 = (Object[]) msg.obj;
                QueryRideCodeOrderCallback listener2 = (QueryRideCodeOrderCallback) params2[0];
                List<RideCodeConsumeRecordItem> orders = (List) params2[1];
                listener2.onOrdersQueried(msg.arg1, orders);
                return;
            default:
                LogC.info(TAG, "handle default: " + msg.what);
                return;
        }
    }
}
