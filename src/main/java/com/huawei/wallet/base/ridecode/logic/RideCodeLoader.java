/*
 * Runs ride-code work as messages on the looper passed to the constructor, so the blocking server,
 * database and sync calls happen on that looper's thread rather than the caller's. Each public
 * request method packs its callback and arguments into a Message, and handleMessage or
 * handleMessage2 unpacks it by its code and calls the matching private worker. The workers read
 * the local ride-code table, sync records, call the card server or ask the ride-code SDK for a QR
 * code. They hand a result code and any data to UIHandler, which passes them to the callback.
 * Failed register, activate and repay calls also fetch the server's error description through
 * loadTransferErrorInfo, which keeps a timestamp in NFCPreferences between calls.
 */
package com.huawei.wallet.base.ridecode.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;
import com.torderix.sdk.qrcode.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.sdk.qrcode.entity.QrCodeResult;
import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.ApplyRideCodeRequest;
import com.huawei.nfc.carrera.server.card.request.GetAccountInfoRequest;
import com.huawei.nfc.carrera.server.card.request.GetRideQRCodeRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeStationListRequest;
import com.huawei.nfc.carrera.server.card.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransferErrorInfoRequest;
import com.huawei.nfc.carrera.server.card.request.RideCodeRePayRequest;
import com.huawei.nfc.carrera.server.card.request.RideCodeUpdateRequest;
import com.huawei.nfc.carrera.server.card.response.ApplyRideCodeResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.GetAccountInfoResponse;
import com.huawei.nfc.carrera.server.card.response.GetRideQRCodeResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeStationListResponse;
import com.huawei.nfc.carrera.server.card.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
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
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.LanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Being a Handler bound to the given Looper, every message sent by the request methods below is
 * handled in order on that looper's thread. The server calls here return their responses directly,
 * so each message occupies that thread until its request completes.
 */
public class RideCodeLoader extends Handler {
    /**
     * The only message code with a name; applyQRCode uses it with removeMessages so that at most
     * one QR-code request is waiting in the queue.
     */
    public static final int APPLY_QR_CODE = 8;

    /**
     * Set once in the constructor; if it is null, handleMessage drops every message it checks, and
     * those callbacks are never called.
     */
    private Context context;

    /**
     * Receives every result computed on this handler's thread and forwards it to the caller's
     * callback.
     */
    private UIHandler uiHandler;

    /**
     * Card server client created with the "TransportationCard" tag; all server requests in this
     * class go through this one instance.
     */
    private CommonCardServerApi cardServerApi;

    public RideCodeLoader(Context context, Looper looper, UIHandler uiHandler) {
        super(looper);
        this.context = context;
        this.uiHandler = uiHandler;
        this.cardServerApi = new CommonCardServer(context, "TransportationCard");
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // A dropped message gets no result at all, not even an error code, so callers waiting on a
        // callback would wait indefinitely.
        if (context == null) {
            LogC.i("RideCodeLoader", "handleMsg context error");
            return;
        }
        // Codes that carry several arguments use an Object[] whose index 0 is the callback,
        // matching the arrays built by the request methods; codes not listed here go to
        // handleMessage2.
        switch (msg.what) {
            case 1:
                loadDisplayCitys(
                        (QueryRideCodeCitysCallback) msg.obj);
                break;
            case 2:
                loadOpenedRideCodes((QueryOpenedRideCodeCallback) msg.obj);
                break;
            case 4:
                queryRideQRCodes((QueryRideQRCodeCallback) msg.obj);
                break;
            case 6:
                loadRideCodeCitys(
                        (QueryRideCodeCitysCallback) msg.obj);
                break;
            case APPLY_QR_CODE:
                // Array built by applyQRCode as {callback, cardId, cityCode}.
                Object[] applyCodeArgs = (Object[]) msg.obj;
                ApplyRideQRCodeCallback qrcodeCallback =
                        (ApplyRideQRCodeCallback) applyCodeArgs[0];
                fetchRideQRCode((String) applyCodeArgs[1], (String) applyCodeArgs[2],
                        qrcodeCallback);
                break;
            case 9:
                loadBankCards((QueryBankCardCallback) msg.obj);
                break;
            case 10:
                loadBankUserInfo((QueryBankUserInfoCallback) msg.obj);
                break;
            case 7:
                loadHotCitys((QueryHotCityCallback) msg.obj);
                break;
            case 14:
                loadUnfinishedBusiness(
                        (QueryRideCodeUnfinishedBusinessCallback) msg.obj);
                break;
            case 15:
                // Array built by rideCodeRepay as {callback, orderNo}.
                Object[] resignObj = (Object[]) msg.obj;
                RideCodeRepayCallback repayCallback = (RideCodeRepayCallback) resignObj[0];
                repayRideCode((String) resignObj[1], repayCallback);
                break;
            default:
                handleMessage2(msg);
        }
    }

    /**
     * Second half of the dispatch, reached from the default branch of handleMessage; being public,
     * a direct call would skip the null-context check there. Codes it does not know are only
     * logged.
     */
    public void handleMessage2(@NonNull Message msg) {
        switch (msg.what) {
            case 12:
                Object[] activateArgs = (Object[]) msg.obj;
                ApplyRideCodeCallback activateCallback =
                        (ApplyRideCodeCallback) activateArgs[0];
                doActivateRideCode((String) activateArgs[1], (String) activateArgs[2],
                        activateCallback);
                break;
            case 11:
                // Array built by registerRideCode as {callback, cardId, name, idNum, mobile,
                // cityCode}; the index reads here must stay in step with that order.
                Object[] registerArgs = (Object[]) msg.obj;
                ApplyRideCodeCallback regCallback =
                        (ApplyRideCodeCallback) registerArgs[0];

                doRegisterRideCode((String) registerArgs[1], (String) registerArgs[2],
                        (String) registerArgs[3], (String) registerArgs[4],
                        (String) registerArgs[5], regCallback);
                break;
            case 100:
                // For this code msg.obj is the listener list itself, not an argument array.
                dispatchOfflineListeners((List<RideCodePushOfflineListener>) (msg.obj));
                break;
            case 13:
                // Unlike the other arrays, the one from queryBackIssuerInfo holds cardNo at index
                // 0 and the callback at index 1.
                Object[] queryIssuerArgs = (Object[]) msg.obj;
                loadBankIssuerInfo((String) queryIssuerArgs[0],
                        (QueryBankIssuerInfoCallback) queryIssuerArgs[1]);
                break;
            case 17:
                // Array built by queryStationList as {callback, cityCode, lineNum}.
                Object[] queryStationArgs = (Object[]) msg.obj;
                QueryRideCodeStationListCallback queryStationCallback =
                        (QueryRideCodeStationListCallback) queryStationArgs[0];
                loadStationList((String) queryStationArgs[1],
                        (String) queryStationArgs[2], queryStationCallback);
                break;
            case 18:
                // Array built by updateBankCard as {callback, cityCode}.
                Object[] updateBankArgs = (Object[]) msg.obj;
                RideCodeUpdateCallback updateBankCardCallback =
                        (RideCodeUpdateCallback) updateBankArgs[0];
                doUpdateRideCode((String) updateBankArgs[1], updateBankCardCallback);
                break;
            default:
                LogC.i("RideCodeLoader", "handle default: " + msg.what);
        }
    }

    /**
     * Queued like any other request, so the listeners are dispatched only after the messages
     * already in the queue have been handled.
     */
    public void notifyOffline(List<RideCodePushOfflineListener> listeners) {
        Message msg = obtainMessage();
        msg.what = 100;
        msg.obj = listeners;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send RIDE_CODE_OFFLINE_PUSH");
    }

    public void queryDisplayCitys(QueryRideCodeCitysCallback callback) {
        Message msg = obtainMessage();
        msg.what = 1;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_DISPLAY_CITYS");
    }

    public void queryCitys(QueryRideCodeCitysCallback callback) {
        Message msg = obtainMessage();
        msg.what = 6;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_CITYS");
    }

    /**
     * Requests a QR code with no delay; through the overload it still cancels any refresh that was
     * waiting.
     */
    public void applyQRCode(String cardId, String cityCode,
                            ApplyRideQRCodeCallback callback) {
        applyQRCode(cardId, cityCode, 0, callback);
    }

    /**
     * Cancels any waiting APPLY_QR_CODE before queuing this one, so scheduled refreshes do not
     * pile up; a request already running is not affected. The delay is in seconds and multiplied
     * as a long, so 120 becomes 120000 ms; Handler treats a negative delay as zero.
     */
    public void applyQRCode(String cardId, String cityCode,
                            int refreshDelay, ApplyRideQRCodeCallback callback) {
        Message msg = obtainMessage();
        msg.what = APPLY_QR_CODE;
        msg.obj = new Object[] {callback, cardId, cityCode };
        removeMessages(APPLY_QR_CODE);
        sendMessageDelayed(msg, refreshDelay * 1000L);
        LogC.i("RideCodeLoader", "send APPLY_QR_CODE delayTime: " + refreshDelay);
    }

    public void queryBankCards(QueryBankCardCallback callback) {
        Message msg = obtainMessage();
        msg.what = 9;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_BANK_CARDS");
    }

    public void queryBackIssuerInfo(String cardNo, QueryBankIssuerInfoCallback callback) {
        Message msg = obtainMessage();
        msg.what = 13;
        msg.obj = new Object[] {cardNo, callback };
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_BANK_ISSUER_INFO");
    }

    public void queryBankCardUserInfo(QueryBankUserInfoCallback callback) {
        Message msg = obtainMessage();
        msg.what = 10;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_BANK_CARD_USER_INFO");
    }

    /**
     * The array order here is read back by fixed indexes in handleMessage2, so a change to either
     * side must be made to both.
     */
    public void registerRideCode(
            String cardId, String name, String idNum, String mobile, String cityCode,
            ApplyRideCodeCallback callback) {
        Message msg = obtainMessage();
        msg.what = 11;
        msg.obj = new Object[] {callback, cardId, name, idNum, mobile, cityCode };
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send REGISTER_RIDE_CODE");
    }

    public void activateRideCodes(
            String cardId, String cityCode,
            ApplyRideCodeCallback callback) {
        Message msg = obtainMessage();
        msg.what = 12;
        msg.obj = new Object[] {callback, cardId, cityCode };
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send ACTIVATE_RIDE_CODE");
    }

    public void queryHotCitys(QueryHotCityCallback callback) {
        Message msg = obtainMessage();
        msg.what = 7;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_HOT_CITYS");
    }

    public void queryStationList(String cityCode, String lineNum,
                                 QueryRideCodeStationListCallback callback) {
        Message msg = obtainMessage();
        msg.what = 17;
        msg.obj = new Object[] {callback, cityCode, lineNum };
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_STATION_LIST");
    }

    public void updateBankCard(String cityCode, RideCodeUpdateCallback callback) {
        Message msg = obtainMessage();
        msg.what = 18;
        msg.obj = new Object[] {callback, cityCode };
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send UPDATE_BANK_CARD");
    }

    public void queryRideCodeUnfinishedBusiness(
            QueryRideCodeUnfinishedBusinessCallback callback) {
        Message msg = obtainMessage();
        msg.what = 14;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send query unfinished business message");
    }

    public void rideCodeRepay(String orderNo, RideCodeRepayCallback callback) {
        Message msg = obtainMessage();
        msg.what = 15;
        msg.obj = new Object[] {callback, orderNo };
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send RIDE_CODE_REPAY");
    }

    public void queryOpenedRideCode(QueryOpenedRideCodeCallback callback) {
        Message msg = obtainMessage();
        msg.what = 2;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send QUERY_OPENED_RIDE_CODE");
    }

    public void queryRideQRCodeInfos(QueryRideQRCodeCallback callback) {
        Message msg = obtainMessage();
        msg.what = 4;
        msg.obj = callback;
        sendMessage(msg);
        LogC.i("RideCodeLoader", "send queryRideQRCodeInfos");
    }

    /**
     * Prefers the local table: the server sync runs only when the local query returns nothing, and
     * the table is then queried again. Result codes: 2 when still empty and offline, -1 when still
     * empty and online, 0 otherwise.
     */
    private void loadOpenedRideCodes(QueryOpenedRideCodeCallback callback) {
        LogC.i("RideCodeLoader", "handleLocalOpenedRideCode start");
        RideCodeDataOperator dataOperator = new RideCodeDataOperator(context);
        List<RideCodeInfoItem> localRideCodes = dataOperator.queryRideCodeInfos(true);
        if (localRideCodes.isEmpty()) {
            LogC.i("RideCodeLoader", "handleOpenedRideCode local empty");
            SyncRideCodeInfosTask task = new SyncRideCodeInfosTask(context);
            task.syncRideCodeRecords();
            localRideCodes = dataOperator.queryRideCodeInfos(true);
        }
        if (localRideCodes.isEmpty()) {
            if (!NetworkUtil.isNetworkConnected(context)) {
                LogC.i("RideCodeLoader", "handleLocalOpenedRideCode no network");
                uiHandler.handleOpenedRideCode(
                        2, localRideCodes, callback);
            } else {
                uiHandler.handleOpenedRideCode(-1, localRideCodes, callback);
            }
            return;
        }
        // Code 0 is reported even if this filtering leaves no items, so callers can get success
        // with an empty list.
        List<RideCodeInfoItem> activiteds = RideCommonUtil.getOpenedRideCodes(context, localRideCodes);
        LogC.i("RideCodeLoader", "local OpendRideCode: " + activiteds.size());
        uiHandler.handleOpenedRideCode(0,
                                       activiteds, callback);
    }

    /**
     * Both lists start empty, so when the server succeeds but returns neither list, the callback
     * and the cache receive empty lists rather than null.
     */
    private void queryRideQRCodes(QueryRideQRCodeCallback callback) {
        LogC.i("RideCodeLoader", "handleRideQRCodeInfos callback start");
        List<RideQRCodeInfo> qrCodeInfos = new ArrayList<RideQRCodeInfo>(0);
        List<RideQRCodeInfo> otherQrCodeInfos = new ArrayList<RideQRCodeInfo>(0);
        GetRideQRCodeRequest request = new GetRideQRCodeRequest();
        GetRideQRCodeResponse response = cardServerApi.getRemoteRideQRCode(request);
        if (response.returnCode == 0) {
            // When at least one list is present, both are taken from the response, so the other
            // one can be null in that case.
            if (response.getQrCodeInfos() != null || response.getOtherDeviceQRCodes() != null) {
                qrCodeInfos = response.getQrCodeInfos();
                otherQrCodeInfos = response.getOtherDeviceQRCodes();
            }
            RideCodeOperateLogic operateLogic = RideCodeOperateLogic.getInstance(context);
            // The QR codes are cached only after a successful server reply and before the UI is
            // told; failed queries leave the cache as it was.
            operateLogic.cacheQRCodes(qrCodeInfos, otherQrCodeInfos);
            uiHandler.handleRideQRCodes(0, qrCodeInfos,
                                        otherQrCodeInfos, callback);
        } else if (!NetworkUtil.isNetworkConnected(context)) {
            uiHandler.handleRideQRCodes(2,
                                        qrCodeInfos, otherQrCodeInfos, callback);
        } else {
            uiHandler.handleRideQRCodes(-1,
                                        otherQrCodeInfos, otherQrCodeInfos, callback);
        }
    }

    /**
     * Uses the local city list when there is one; only if it is empty does it use the list
     * returned by the sync directly, without querying the table again.
     */
    private void loadRideCodeCitys(QueryRideCodeCitysCallback callback) {
        LogC.i("RideCodeLoader", "handleRideCodeCitys start");
        RideCodeDataOperator dataOperator = new RideCodeDataOperator(context);
        List<RideCodeInfoItem> citys = dataOperator.queryRideCodeCitys();
        if (citys.isEmpty()) {
            SyncRideCodeInfosTask task = new SyncRideCodeInfosTask(context);
            citys = task.syncRideCodeRecords();
        }
        RideCommonUtil.filterCitys(context, citys);
        // Worked cases: a non-empty list gives 0; an empty list gives -1 online and 2 offline.
        int queryCode = 0;
        if (citys.isEmpty()) {
            LogC.i("RideCodeLoader", "handleRideCodeCitys empty");
            queryCode = -1;
            if (!NetworkUtil.isNetworkConnected(context)) {
                queryCode = 2;
            }
        }
        uiHandler.handleDisplayCitys(queryCode, citys, callback);
    }

    /**
     * The SDK is initialised and the device id taken from the operate logic before each request.
     * The QR result comes back through the SDK callback, and only exceptions thrown while this
     * method runs are caught below.
     */
    private void fetchRideQRCode(String cardId, String cityCode, ApplyRideQRCodeCallback callback) {
        try {
            RideCodeOperateLogic operateLogic = RideCodeOperateLogic.getInstance(context);
            operateLogic.initRideSdk();
            String nfcDeviceId = operateLogic.cacheUserId();
            BwtRideCodeSdk.getInstance().getQrCode(
                    nfcDeviceId, cardId, cityCode, "0", "0", RideCommonUtil.buildAuthCallback(context, nfcDeviceId),
                    new OnGetQrCodeCallBack() {
                        @Override
                        public void onSuccess(QrCodeResult qrCodeResult) {
                            LogC.i("RideCodeLoader", "RideSDK getQRCode success");
                            Bitmap localBitmap = null;
                            int refresh = 120; //如果返回值中刷新时间不存在，默认设备120秒刷新
                            if (qrCodeResult != null) {
                                // Only a positive expiry from the SDK is used: 60 gives 60, while
                                // 0 or a negative value falls back to 120 seconds.
                                refresh = qrCodeResult.getExpiresIn() > 0 ? qrCodeResult.getExpiresIn() : 120;
                                // The bitmap is square, with both sides taken from the
                                // ride_qr_code_width dimension.
                                int side = context.getResources().getDimensionPixelSize(
                                        R.dimen.ride_qr_code_width);
                                String qrcodeData = qrCodeResult.getQrcodeData();
                                // Generator type 1 gives data as hex text, which is turned into
                                // bytes before encoding; any other type encodes the string as it
                                // stands.
                                if (qrCodeResult.getGeneratorType() == 1) {
                                    localBitmap = QrCodeUtils.createQRCode(
                                            HEXUtils.hexToBytes(qrcodeData), side, side, true);
                                } else {
                                    localBitmap = QrCodeUtils.createQRCode(qrcodeData, side, side, true);
                                }
                            }
                            // A null SDK result is still reported as "0000", with a null bitmap
                            // and the 120-second default refresh.
                            uiHandler.handleApplyQrCode("0000", "", refresh, localBitmap, callback);
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            LogC.i("RideCodeLoader", "RideSDK getQRCode failed");
                            // Failures carry the SDK's own code and message, with refresh 0 and no
                            // bitmap.
                            uiHandler.handleApplyQrCode(errorCode, errorMessage, 0, null, callback);
                        }
                    });
        } catch (RuntimeException error) {
            LogC.e("RideCodeLoader", "RideSDK getQRCode RuntimeException");
            uiHandler.handleApplyQrCode("-1", "RuntimeException", 0, null, callback);
        } catch (Exception error) { // CHECKSTYLE IGNORE THIS LINE
            LogC.e("RideCodeLoader", "RideSDK getQRCode Exception");
            uiHandler.handleApplyQrCode("-1", "Exception", 0, null, callback);
        } // CHECKSTYLE IGNORE THIS LINE
    }
    private void doRegisterRideCode(String cardId,
                                    String name, String idNum,
                                    String mobile, String cityCode,
                                    ApplyRideCodeCallback callback) {
        // Registration needs a local record for the card: without one the result is code 1 with
        // empty texts and no server request is sent.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        RideCodeInfoItem rideCodeInfoItem = operator.queryRideCodeByCardId(cardId);
        if (rideCodeInfoItem == null) {
            LogC.i("RideCodeLoader", "registerRideCode param error");
            uiHandler.handleApplyRideCode(1, "", "", "", callback);
            return;
        }
        ApplyRideCodeRequest request =
                new ApplyRideCodeRequest(accountInfo.getUserId(), accountInfo.getDeviceId(),
                        cityCode, rideCodeInfoItem);
        // The need-register flag comes from the local record, while the personal fields come from
        // the caller.
        request.setNeedRegister(rideCodeInfoItem.getNeedRegister());
        request.setName(name);
        request.setIdNum(idNum);
        request.setMobile(mobile);
        ApplyRideCodeResponse response = cardServerApi.applyRideCode(request);
        // A non-zero code costs a second server call for the error description; on success the
        // three texts are empty.
        if (response.returnCode != 0) {
            QueryTransferErrorInfoResponse errorResponse = loadTransferErrorInfo(response.returnCode);
            uiHandler.handleApplyRideCode(response.returnCode, errorResponse.getErrorReason(),
                                          errorResponse.getReasonDetail(), errorResponse.getSuggest(), callback);
        } else {
            uiHandler.handleApplyRideCode(response.returnCode, "", "", "", callback);
        }
    }

    /**
     * Queries the server's description of an error code and caches it when the query succeeds.
     *
     * @param errorCode error code returned by the server
     * @return QueryTransferErrorInfoResponse
     */
    private QueryTransferErrorInfoResponse loadTransferErrorInfo(int errorCode) {
        // The stored timestamp is sent with the query, and the literal is used only while none has
        // been stored yet.
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        long cacheTimeStamp = preferences.getLong("error_info_timestamp", 11232L);

        QueryTransferErrorInfoRequest request = new QueryTransferErrorInfoRequest();
        request.setErrorCode(String.valueOf(errorCode));
        request.setTimeStamp(cacheTimeStamp);
        request.setLanguage(LanguageUtil.getSysLanguageAndCountry());
        QueryTransferErrorInfoResponse errorResponse =
                cardServerApi.queryTransferErrorInfo(request);
        // Timestamp and error info are saved only when the query succeeds; a failed query's
        // response is still returned, and its text fields go to the UI as they are.
        if (errorResponse.returnCode == 0) {
            preferences.putLong("error_info_timestamp", errorResponse.getTimeStamp());
            RideCommonUtil.saveErrorInfo(context, errorCode, errorResponse);
        }
        return errorResponse;
    }

    /**
     * Same flow as doRegisterRideCode but sends the request without the need-register flag and
     * personal fields.
     */
    private void doActivateRideCode(String cardId,
                                    String cityCode,
                                    ApplyRideCodeCallback callback) {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        RideCodeDataOperator operator = new RideCodeDataOperator(context);
        RideCodeInfoItem rideCodeInfoItem = operator.queryRideCodeByCardId(cardId);
        if (rideCodeInfoItem == null) {
            LogC.i("RideCodeLoader", "activateRideCode param error");
            uiHandler.handleApplyRideCode(1, "", "", "", callback);
            return;
        }
        ApplyRideCodeRequest request =
                new ApplyRideCodeRequest(accountInfo.getUserId(), accountInfo.getDeviceId(),
                        cityCode, rideCodeInfoItem);
        ApplyRideCodeResponse response = cardServerApi.applyRideCode(request);
        if (response.returnCode != 0) {
            QueryTransferErrorInfoResponse errorResponse = loadTransferErrorInfo(response.returnCode);
            uiHandler.handleApplyRideCode(response.returnCode, errorResponse.getErrorReason(),
                                          errorResponse.getReasonDetail(), errorResponse.getSuggest(), callback);
        } else {
            uiHandler.handleApplyRideCode(response.returnCode, "", "", "", callback);
        }
    }

    /**
     * Cards come straight from the bank-card passenger-code API; no result code is passed on.
     */
    private void loadBankCards(QueryBankCardCallback callback) {
        List<BaseCardInfo> bankCards =
                Router.getBankCardPassengerCodeManagerApi(context).getPassengerCodeCards(context);
        uiHandler.handleBankCards(bankCards, callback);
    }

    /**
     * The issuer query answers through a callback, so this wrapper forwards the result to
     * uiHandler from whichever thread that API uses.
     */
    private void loadBankIssuerInfo(String cardNo, QueryBankIssuerInfoCallback callback) {
        Router.getCardInfoManagerApi(context).queryBankIssuerInfo(
                cardNo, new QueryBankIssuerInfoCallback() {
                    @Override
                    public void onBankIssuerInfo(int resultCode,
                                                            BankIssuerInfo bankInfo) {
                        uiHandler.handleBankIssuerInfo(resultCode, bankInfo, callback);
                    }
                });
    }

    /**
     * The name and id number are passed on with the return code whether or not the request
     * succeeded.
     */
    private void loadBankUserInfo(QueryBankUserInfoCallback callback) {
        GetAccountInfoRequest request = new GetAccountInfoRequest();
        GetAccountInfoResponse response = cardServerApi.getAccountInfo(
                request);
        uiHandler.handleAccountInfo(response.returnCode, response.getName(),
                                    response.getIdNum(), callback);
    }

    /**
     * Reads hot city codes from the operate logic cache; no server request is made here.
     */
    private void loadHotCitys(QueryHotCityCallback callback) {
        LogC.i("RideCodeLoader", "handleHotCitys start");
        RideCodeOperateLogic operateLogic = RideCodeOperateLogic.getInstance(context);
        String[] cityCodes = operateLogic.cacheHotCitys();
        uiHandler.handleHotCitys(cityCodes, callback);
    }

    /**
     * Unlike loadRideCodeCitys, this always runs the sync and uses its result. Offline with no
     * cities gives 2, otherwise -1, and in both cases the list is empty.
     */
    private void loadDisplayCitys(QueryRideCodeCitysCallback callback) {
        LogC.i("RideCodeLoader", "handDisplayCitys start");
        List<RideCodeInfoItem> retCitys = new ArrayList<RideCodeInfoItem>(8);
        SyncRideCodeInfosTask task = new SyncRideCodeInfosTask(context);
        List<RideCodeInfoItem> citys = task.syncRideCodeRecords();
        if (citys.isEmpty()) {
            LogC.i("RideCodeLoader", "handDisplayCitys empty");
            int queryCode =
                    !NetworkUtil.isNetworkConnected(context) ? 2
                            : -1;
            uiHandler.handleDisplayCitys(queryCode, retCitys, callback);
            return;
        }
        RideCommonUtil.filterCitys(context, citys);
        RideCodeOperateLogic operateLogic = RideCodeOperateLogic.getInstance(context);
        String[] cityCodes = operateLogic.cacheHotCitys();
        List<RideCodeInfoItem> hotcitys = RideCommonUtil.buildDisplayHotCitys(context, cityCodes, citys);
        // Letter headers are assigned before sorting; Collections.sort uses the natural ordering
        // of RideCodeInfoItem.
        RideCommonUtil.buildDisplayCityLetters(citys);
        Collections.sort(citys);
        // The returned list puts the hot-city items first and the sorted city list after them.
        retCitys.addAll(hotcitys);
        retCitys.addAll(citys);
        uiHandler.handleDisplayCitys(0, retCitys, callback);
    }

    private void dispatchOfflineListeners(List<RideCodePushOfflineListener> listeners) {
        // A null or empty list is ignored, so uiHandler is not called at all.
        if (!ListUtils.isEmpty(listeners)) {
            uiHandler.handleOfflineLisntener(listeners);
        }
    }

    /**
     * One server request; the return code and both lists are forwarded without checking whether it
     * succeeded.
     */
    private void loadStationList(String lineNum, String cityCode,
                                 QueryRideCodeStationListCallback callback) {
        QueryRideCodeStationListRequest request =
                new QueryRideCodeStationListRequest(lineNum, cityCode);
        QueryRideCodeStationListResponse response =
                cardServerApi.queryRideCodeStationList(request);
        uiHandler.handleStationList(response.returnCode, response.getLineInfoList(),
                                    response.getStationInfoList(), callback);
    }

    /**
     * Only the server's return code reaches the callback.
     */
    private void doUpdateRideCode(String bankId, RideCodeUpdateCallback callback) {
        RideCodeUpdateRequest request = new RideCodeUpdateRequest(bankId);
        CardServerBaseResponse response = cardServerApi.updateRideCode(request);
        uiHandler.handleUpdateBankCard(response.returnCode, callback);
    }

    private void loadUnfinishedBusiness(QueryRideCodeUnfinishedBusinessCallback callback) {
        QueryRideCodeUnfinishedBusinessRequest request =
                new QueryRideCodeUnfinishedBusinessRequest();
        QueryRideCodeUnfinishedBusinessResponse response =
                cardServerApi.queryRideCodeUnfinishedBusiness(request);
        // On success both lists are passed on; on failure the lists are null and the code is 2
        // when offline, otherwise the server's code.
        if (response.getReturnCode() == 0) {
            uiHandler.handleRideCodeUnfinishedBusiness(response.getReturnCode(),
                    response.getUnfinishedOrderList(), response.getUnfinishedTripList(), callback);
        } else {
            if (!NetworkUtil.isNetworkConnected(context)) {
                uiHandler.handleRideCodeUnfinishedBusiness(2,
                        null, null, callback);
                return;
            }
            uiHandler.handleRideCodeUnfinishedBusiness(response.getReturnCode(),
                    null, null, callback);
        }
    }

    private void repayRideCode(String orderNo, RideCodeRepayCallback callback) {
        RideCodeRePayRequest request = new RideCodeRePayRequest();
        request.setOrderNo(orderNo);
        CardServerBaseResponse response = cardServerApi.rideCodeRepay(request);
        // A non-zero code triggers the error-description lookup before the UI is told; success
        // passes empty texts.
        if (response.getReturnCode() != 0) {
            QueryTransferErrorInfoResponse errorResponse = loadTransferErrorInfo(response.returnCode);
            uiHandler.handleRideCodeRepay(response.getReturnCode(), errorResponse.getErrorReason(),
                                          errorResponse.getReasonDetail(), errorResponse.getSuggest(), callback);
            return;
        }
        uiHandler.handleRideCodeRepay(response.getReturnCode(), "", "", "", callback);
    }
}
