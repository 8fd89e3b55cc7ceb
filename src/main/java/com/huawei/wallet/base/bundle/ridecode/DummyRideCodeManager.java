/*
 * Fallback ride-code manager. Most methods log their own name at debug level, and a few skip even
 * that. Each returns a neutral value: null for fragments and some lookups, empty strings, empty
 * lists, false for checks, or a freshly constructed model object. One lazily created instance is
 * shared, and it carries the delegate slot that RideCodeManagerCreateAction fills with the real
 * manager from the DFBusiness bundle. Callers receive that delegate when it exists and this object
 * otherwise. No callback passed in is ever invoked, so asynchronous flows started against this
 * object receive no result.
 */
package com.huawei.wallet.base.bundle.ridecode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.protocol.TransportationRideCodeManagerApi;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeOrderCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DummyRideCodeManager implements TransportationRideCodeManagerApi {
    public static final String TAG = "DummyRideCodeManager";
    /**
     * Zero-length array used only as the monitor for creating the instance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Volatile so the unlocked read in getInstance never sees a partially built instance.
     */
    public static volatile DummyRideCodeManager INSTANCE = null;

    /**
     * Real manager, null until RideCodeManagerCreateAction sets it. No method here forwards calls
     * to it.
     */
    public TransportationRideCodeManagerApi delegate;

    public DummyRideCodeManager() {
    }

    /**
     * getInstance
     */
    public static DummyRideCodeManager getInstance() {
        // The unlocked check keeps the common path cheap; the repeat inside the lock stops two
        // first callers from both constructing an instance.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new DummyRideCodeManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Never calls callback, so the caller gets neither success nor failure. The other
     * callback-taking methods below behave the same way.
     */
    public void activateRideQRCode(Context context, String qrCode, String rideCodeName, ApplyRideCodeCallback callback) {
        LogC.debug(TAG, "activateRideQRCode");
    }

    public void addAppQRCodeListener(ApplyRideQRCodeCallback callback) {
        LogC.debug(TAG, "addAppQRCodeListener");
    }

    public void applyRideCode(Context context, String qrColorId, String cardColorId, ApplyRideQRCodeCallback callback) {
        LogC.debug(TAG, "applyRideCode");
    }

    public void autoRefreshRideCode(Context context, String qrCardColorId, String qrCodeId, int autoRefreshTimeInterval, ApplyRideQRCodeCallback callback) {
        LogC.debug(TAG, "autoRefreshRideCode");
    }

    /**
     * get ride code api delegate
     */
    public TransportationRideCodeManagerApi getDelegate() {
        return delegate;
    }

    public void setDelegate(TransportationRideCodeManagerApi delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns false whatever item is passed.
     */
    public boolean checkRideCodeVersion(RideCodeInfoItem qrCodeInfo, Context context) {
        LogC.debug(TAG, "checkRideCodeVersion");
        return false;
    }

    /**
     * Leaves validRideQRCodes untouched, so a caller expecting it to be filled keeps whatever it
     * passed in.
     */
    public void chooseSupportRideCodes(Context context, List<RideCodeInfoItem> qrCardInfos, List<RideQRCodeInfo> rideQRCodeInfos, List<RideQRCodeInfo> validRideQRCodes) {
        LogC.debug(TAG, "chooseSupportRideCodes");
    }

    public void clearRideCode(Context context) {
        LogC.debug(TAG, "clearRideCode");
    }

    public void clearRideCodes(Context context) {
        LogC.debug(TAG, "clearRideCodes");
    }

    /**
     * Returns null, as do the list and manager fragment factories below, so callers need a null
     * check before showing any of them.
     */
    public Fragment createRideCodeFragment(Bundle bundle) {
        LogC.debug(TAG, "createRideCodeFragment");
        return null;
    }

    public Fragment createRideCodeListFragment() {
        LogC.debug(TAG, "createRideCodeListFragment");
        return null;
    }

    public Fragment createRideCodeManagerFragment() {
        LogC.debug(TAG, "createRideCodeManagerFragment");
        return null;
    }

    /**
     * Returns null rather than the input or an empty list, so iterating the result without a check
     * throws NullPointerException.
     */
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> filterEntranceExtraList(List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList) {
        LogC.debug(TAG, "filterEntranceExtraList");
        return null;
    }

    /**
     * Returns an empty string for name lookups, unlike the null returned by the fragment
     * factories.
     */
    public String getBankCardName(Context context, BaseCardInfo baseInfo, BankIssuerInfo bankUserInfo) {
        LogC.debug(TAG, "getBankCardName");
        return "";
    }

    /**
     * Builds a new empty list on each call, so a caller adding to it does not affect later calls.
     */
    public List<RideQRCodeInfo> getLocalRideCodeData(Context context) {
        LogC.debug(TAG, "getLocalRideCodeData");
        return new ArrayList<>(0);
    }

    /**
     * Unlike most methods here, returns without logging.
     */
    public String getLocationCityCode() {
        return "";
    }

    public void getOpenedRideCodeInfo(Context context, QueryOpenedRideCodeCallback callback) {
        LogC.debug(TAG, "getOpenedRideCodeInfo");
    }

    public List<RideQRCodeInfo> getOtherDeviceRideCodeData(Context context) {
        LogC.debug(TAG, "getOtherDeviceRideCodeData");
        return new ArrayList<>(0);
    }

    public void getRideCodeBankCardIssueInfo(Context context, String issuerId, QueryBankIssuerInfoCallback callback) {
        LogC.debug(TAG, "getRideCodeBankCardIssueInfo");
    }

    public String getRideCodeBankCardRefIds(List<BaseCardInfo> bankCards, String defaultRefId) {
        LogC.debug(TAG, "getRideCodeBankCardRefIds");
        return "";
    }

    public void getRideCodeBankCardUserInfo(Context context, QueryBankUserInfoCallback callback) {
        LogC.debug(TAG, "getRideCodeBankCardUserInfo");
    }

    public String getRideCodeCityId() {
        LogC.debug(TAG, "getRideCodeCityId");
        return "";
    }

    /**
     * Returns null without logging, even when cardInfoList is non-empty.
     */
    public BaseCardInfo getRideCodeDefaultBankCard(String aid, List<BaseCardInfo> cardInfoList) {
        return null;
    }

    /**
     * Returns a new object rather than null, holding whatever the no-argument constructor sets, so
     * callers get a non-null record that matches no real order.
     */
    public RideCodeConsumeRecordItem getRideCodeMatchOrderInfo(RideQRCodeInfo calledQRCode, RideCodeDataOperator util, List<RideCodeConsumeRecordItem> rideCodeOrders) {
        LogC.debug(TAG, "getRideCodeMatchOrderInfo");
        return new RideCodeConsumeRecordItem();
    }

    /**
     * Also returns a fresh object, not one taken from rideCodeInfos.
     */
    public RideCodeTripInfo getRideCodeMatchTripInfo(RideQRCodeInfo selectRideCode, RideCodeDataOperator operator, List<RideCodeTripInfo> rideCodeInfos) {
        LogC.debug(TAG, "getRideCodeMatchTripInfo");
        return new RideCodeTripInfo();
    }

    /**
     * Returns null, so callers must handle a missing notice.
     */
    public CardNotice getRideCodeNoticeInfo(Context context, RideCodeInfoItem rideCodeInfo) {
        LogC.debug(TAG, "getRideCodeNoticeInfo");
        return null;
    }

    public String getRideCodeOtherDeviceName(Context context, RideQRCodeInfo reviewer) {
        LogC.debug(TAG, "getRideCodeOtherDeviceName");
        return "";
    }

    public void getRideCodeQRInfos(Context context, QueryRideQRCodeCallback callback) {
        LogC.debug(TAG, "getRideCodeQRInfos");
    }

    /**
     * Returns an empty string without logging, whatever cards are passed.
     */
    public String getRideCodeSortedRefIds(String defaultRefId, List<BaseCardInfo> cardInfoList) {
        return "";
    }

    public void initQRCodes(Context context) {
        LogC.debug(TAG, "initQRCodes");
    }

    public boolean isSupportRideCodeInCache(Context context) {
        LogC.debug(TAG, "isSupportRideCodeInCache");
        return false;
    }

    public void loadRideCodeData(Fragment rideCodeFragment) {
        LogC.debug(TAG, "loadRideCodeData");
    }

    /**
     * Returns false whatever params holds.
     */
    public boolean parseRideCodePush(String params, Context context) {
        LogC.debug(TAG, "parseRideCodePush");
        return false;
    }

    public void queryConsumeItemByOrderNo(Context context, QueryRideCodeOrderCallback callback, String orderNo) {
        LogC.debug(TAG, "queryConsumeItemByOrderNo");
    }

    public void queryRideCodeUnfinishedBusiness(Context context, QueryRideCodeUnfinishedBusinessCallback callback) {
        LogC.debug(TAG, "queryRideCodeUnfinishedBusiness");
    }

    /**
     * The Bitmap and ids are ignored; nothing is drawn.
     */
    public void refreshQRCode(String ride, String colorId, int colorId1, Bitmap model) {
        LogC.debug(TAG, "refreshQRCode");
    }

    /**
     * The listener is not stored, so the matching unregister call is also a no-op.
     */
    public void registerRideCodeOfflineListener(Context context, RideCodePushOfflineListener listener) {
        LogC.debug(TAG, "registerRideCodeOfflineListener");
    }

    public void removeAppQRCodeListener(ApplyRideQRCodeCallback callback) {
        LogC.debug(TAG, "removeAppQRCodeListener");
    }

    public void rideCodeAddBankCard(Activity activity, boolean choice, String defaultBankEghId) {
        LogC.debug(TAG, "rideCodeAddBankCard");
    }

    /**
     * Returns false even for a non-empty order list.
     */
    public boolean rideCodeCheckUnknowOrder(List<RideCodeConsumeRecordItem> rideCodeOrders) {
        LogC.debug(TAG, "rideCodeCheckUnknowOrder");
        return false;
    }

    public void rideCodeJump(Context context, boolean isJumpingOver, String colorId, Map<String, String> paramMap) {
        LogC.debug(TAG, "rideCodeJump");
    }

    public void rideCodeRemoveMsg(Context context, int colorId) {
        LogC.debug(TAG, "rideCodeRemoveMsg");
    }

    public void rideCodeRepay(Context context, String aid, RideCodeRepayCallback callback) {
        LogC.debug(TAG, "rideCodeRepay");
    }

    /**
     * Returns a new RideQRCodeInfo, never one of the passed-in codes; showRideCodeNeedRePay does
     * the same.
     */
    public RideQRCodeInfo rideCodeShowQRCodeNeedFinishTrip(String refId, RideCodeDataOperator operator, List<RideCodeTripInfo> rideCodeInfos, List<RideQRCodeInfo> rideCodeInfoItems, List<RideQRCodeInfo> validRideQRCode) {
        LogC.debug(TAG, "rideCodeShowQRCodeNeedFinishTrip");
        return new RideQRCodeInfo();
    }

    public void setContentViewToManageView(Fragment rideCodeFragment, LinearLayout manageRideQRCodeView) {
        LogC.debug(TAG, "setContentViewToManageView");
    }

    public void showApplyDialog(Context context, RideCodeInfoItem rideCodeInfo) {
        LogC.debug(TAG, "showApplyDialog");
    }

    public RideQRCodeInfo showRideCodeNeedRePay(String refId, RideCodeDataOperator operator, List<RideCodeConsumeRecordItem> rideCodeInfos, List<RideQRCodeInfo> rideCodeInfoItems, List<RideQRCodeInfo> validRideQRCode) {
        LogC.debug(TAG, "showRideCodeNeedRePay");
        return new RideQRCodeInfo();
    }

    public void syncRideCodeData(Context context) {
        LogC.debug(TAG, "syncRideCodeData");
    }

    public void unregisterRideCodeOfflineListener(Context context, RideCodePushOfflineListener listener) {
        LogC.debug(TAG, "unregisterRideCodeOfflineListener");
    }

    /**
     * Nothing is persisted, so the given id is not remembered.
     */
    public void updateLastSelectRideCodeInfo(Context context, String lastSelectRideCodeLinkId) {
        LogC.debug(TAG, "updateLastSelectRideCodeInfo");
    }

    public void updateRideCodeBankCard(Context context, String defaultBankEghId, RideCodeUpdateCallback callback) {
        LogC.debug(TAG, "updateRideCodeBankCard");
    }
}
