/*
 * A process-wide singleton that implements TransportationRideCodeManagerApi as a thin facade for
 * the ride-code feature. Almost every method forwards its arguments to
 * RideCodeOperateLogic.getInstance(context), RideCommonUtil, RideCodeUtil or another helper, and
 * returns that helper's result unchanged. The only state it keeps is a list of QR-code callbacks:
 * addAppQRCodeListener and removeAppQRCodeListener manage the list, and refreshQRCode passes each
 * refreshed code to every callback in it. The class has two larger methods of its own:
 * clearRideCode resets cached, preference and database state, and showApplyDialog chooses between
 * opening an activity and showing a dialog.
 */
package com.huawei.wallet.transportationridecode.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.util.Router;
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
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeConsumeRecordModel;
import com.huawei.wallet.transportationridecode.util.RideCodePushUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeApplyActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.transportationridecode.view.RideCodeListFragment;
import com.huawei.wallet.transportationridecode.view.RideCodeManagerFragment;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeApplyDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransportationRideCodeManager implements TransportationRideCodeManagerApi {
    private static final String TAG = "TransportationRideCodeManager";

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object; without it another thread could see a non-null reference before the constructor has
     * finished.
     */
    private static volatile TransportationRideCodeManager instance;

    /**
     * An empty array whose only job is to serve as the monitor for getInstance's synchronized
     * block.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Listeners that receive every refreshed QR code through refreshQRCode, called in the order
     * they were added. The list is a plain ArrayList with no synchronization of its own.
     */
    private List<ApplyRideQRCodeCallback> appQRCodeCallbacks = new ArrayList<>(2);

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static TransportationRideCodeManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new TransportationRideCodeManager();
                }
            }
        }
        return instance;
    }

    @Override
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> filterEntranceExtraList(List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList) {
        return RideCommonUtil.filterIssuerExtras(issuerExtraList);
    }

    @Override
    public boolean checkRideCodeVersion(RideCodeInfoItem rideCodeInfoItem, Context context) {
        return RideCommonUtil.isVersionSupported(rideCodeInfoItem, context);
    }

    @Override
    public void activateRideQRCode(Context context, String aid, String cityCode, ApplyRideCodeCallback callback) {
        RideCodeOperateLogic.getInstance(context).activateRideCode(aid, cityCode, callback);
    }

    @Override
    public void chooseSupportRideCodes(Context context, List<RideCodeInfoItem> codeInfoItems, List<RideQRCodeInfo> localQrCodes, List<RideQRCodeInfo> otherQrCodes) {
        RideCommonUtil.mergeVisibleCodeItems(context, codeInfoItems, localQrCodes, otherQrCodes);
    }

    @Override
    public void applyRideCode(Context context, String aid, String cityCode, ApplyRideQRCodeCallback callback) {
        RideCodeOperateLogic.getInstance(context).applyQrCode(aid, cityCode, callback);
    }

    @Override
    public void autoRefreshRideCode(Context context, String aid, String cityCode, int pos, ApplyRideQRCodeCallback callback) {
        // Differs from applyRideCode only in passing pos on to RideCodeOperateLogic.applyQRCode.
        RideCodeOperateLogic.getInstance(context).applyQRCode(aid, cityCode, pos, callback);
    }

    @Override
    public void addAppQRCodeListener(ApplyRideQRCodeCallback callback) {
        // contains compares with equals, so adding the same callback twice leaves a single entry
        // and refreshQRCode calls it only once.
        if (!this.appQRCodeCallbacks.contains(callback)) {
            this.appQRCodeCallbacks.add(callback);
        }
    }

    @Override
    public void clearRideCode(Context context) {
        LogC.info(TAG, "clearRideCode start");
        // Clears the operate logic's in-memory cache first, then resets the persisted state below.
        // If a step were left out, stale data could survive the clear and be shown again after the
        // next load.
        RideCodeOperateLogic.getInstance(context).clearCache();
        // Resets four preference keys: the flag is set to false and both card ids are set to the
        // empty string.
        NFCPreferences.getInstance(context).putBoolean("unfinish_business", false);
        NFCPreferences.getInstance(context).putString("local_cardId", "");
        NFCPreferences.getInstance(context).putString("other_cardId", "");
        NFCPreferences.getInstance(context).putBoolean("is_qr_code_show", false);
        // Deletes every stored QR-code row, so getLocalRideCodeData and getOtherDeviceRideCodeData
        // depend on RideCodeOperateLogic for any later data.
        new RideQRCodeDataOperator(context).deleteAll();
        LogC.info(TAG, "clearRideCode end");
    }

    @Override
    public Fragment createRideCodeFragment(Bundle bundle) {
        Fragment fragment = new RideCodeHomeFragment();
        // With a null bundle the fragment is returned without arguments instead of being given a
        // null arguments bundle.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void clearRideCodes(Context context) {
        // An alias that does exactly what clearRideCode does.
        clearRideCode(context);
    }

    @Override
    public String getBankCardName(Context context, BaseCardInfo baseCardInfo, BankIssuerInfo bankIssuerInfo) {
        return RideCodeUtil.getBankCardDisplayName(context, baseCardInfo, bankIssuerInfo);
    }

    @Override
    public List<RideQRCodeInfo> getLocalRideCodeData(Context context) {
        return RideCodeOperateLogic.getInstance(context).getLocalQrCodes();
    }

    @Override
    public String getLocationCityCode() {
        return RideCommonUtil.getRideCodeCityId();
    }

    @Override
    public List<RideQRCodeInfo> getOtherDeviceRideCodeData(Context context) {
        return RideCodeOperateLogic.getInstance(context).getOtherQrCodes();
    }

    @Override
    public void getOpenedRideCodeInfo(Context context, QueryOpenedRideCodeCallback callback) {
        // Calls getRideQRCodeInfos with a null callback before passing the caller's callback to
        // getLocalOpenedRideCodes. The caller is notified only through the second call.
        RideCodeOperateLogic.getInstance(context).getRideQRCodeInfos(null);
        RideCodeOperateLogic.getInstance(context).getLocalOpenedRideCodes(callback);
    }

    @Override
    public void getRideCodeQRInfos(Context context, QueryRideQRCodeCallback callback) {
        RideCodeOperateLogic.getInstance(context).getRideQRCodeInfos(callback);
    }

    @Override
    public boolean isSupportRideCodeInCache(Context context) {
        return RideCodeSupportUtil.getCachedRideCodeSupport(context);
    }

    @Override
    public void loadRideCodeData(Fragment fragment) {
        // Any other fragment type, including null, is ignored without error.
        if (fragment instanceof RideCodeHomeFragment) {
            ((RideCodeHomeFragment)fragment).reloadData();
        }
    }

    @Override
    public boolean parseRideCodePush(String content, Context context) {
        return RideCodePushUtil.dispatchPushMessage(content, context);
    }

    @Override
    public void queryConsumeItemByOrderNo(Context context, QueryRideCodeOrderCallback queryRideCodeOrderCallback, String transOrdId) {
        RideCodeConsumeRecordModel.getInstance().queryConsumeItemByOrderNo(context, queryRideCodeOrderCallback, transOrdId);
    }

    @Override
    public void queryRideCodeUnfinishedBusiness(Context context, QueryRideCodeUnfinishedBusinessCallback callback) {
        RideCodeOperateLogic.getInstance(context).queryRideCodeUnfinishedBusiness(callback);
    }

    @Override
    public void refreshQRCode(String aid, String cardType, int status, Bitmap qrBitmap) {

        // Every registered callback receives the same four arguments. A callback must not add or
        // remove listeners while it is being called, because changing an ArrayList during a
        // for-each loop over it throws ConcurrentModificationException.
        for (ApplyRideQRCodeCallback callback : this.appQRCodeCallbacks) {
            callback.applyRideQRCodeCallback(aid, cardType, status, qrBitmap);
        }
    }

    @Override
    public void registerRideCodeOfflineListener(Context context, RideCodePushOfflineListener listener) {
        RideCodeOperateLogic.getInstance(context).addPushOfflineListener(listener);
    }

    @Override
    public void removeAppQRCodeListener(ApplyRideQRCodeCallback callback) {
        // Removing a callback that was never added leaves the list unchanged.
        this.appQRCodeCallbacks.remove(callback);
    }

    @Override
    public void removeRideCodeTaAndDbInfo() {
        LogC.info(TAG, "removeRideCodeTaAndDbInfo...");
        // Both steps use the application context from BaseCommonContext, which is why this method
        // takes no Context parameter.
        RideCommonUtil.removeRideCodeTaInfoAsync(BaseCommonContext.getInstance().getApplicationContext());
        CommonUtil.clearRideCodeCache(BaseCommonContext.getInstance().getApplicationContext());
    }

    @Override
    public void rideCodeAddBankCard(Activity activity, boolean isFromPayment, String rideCodeCardId) {
        RideCommonUtil.addBankCard(activity, isFromPayment, rideCodeCardId);
    }

    @Override
    public boolean rideCodeCheckUnknowOrder(List<RideCodeConsumeRecordItem> unknownOrderItemList) {
        return RideCommonUtil.hasTooManyUnknownOrders(unknownOrderItemList);
    }

    @Override
    public void rideCodeJump(Context context, boolean isFromPayment, String cardId, Map<String, String> extParams) {
        // The log runs before the empty check, so calls with an empty cardId are still logged. The
        // isFromPayment value appears in the log under the label "isApply".
        LogC.info(TAG, "rideCodeJump isApply: " + isFromPayment + ", cardId: " + cardId);
        // A null or empty cardId returns without starting anything, because the payment activity
        // needs a card id.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        RideCodeUtil.startRideCodePaymentActivity(context, isFromPayment, cardId);
    }

    @Override
    public void rideCodeRemoveMsg(Context context, int whichCard) {
        RideCodeOperateLogic.getInstance(context).cancelApplyMessages(whichCard);
    }

    @Override
    public void rideCodeRepay(Context context, String aid, RideCodeRepayCallback callback) {
        RideCodeOperateLogic.getInstance(context).rideCodeRepay(aid, callback);
    }

    @Override
    public RideQRCodeInfo rideCodeShowQRCodeNeedFinishTrip(String aid, RideCodeDataOperator rideCodeDataOperator, List<RideCodeTripInfo> tripInfoList, List<RideQRCodeInfo> localList, List<RideQRCodeInfo> otherList) {
        return RideCommonUtil.findQRCodeNeedFinishTrip(aid, rideCodeDataOperator, tripInfoList, localList, otherList);
    }

    @Override
    public RideQRCodeInfo showRideCodeNeedRePay(String aid, RideCodeDataOperator rideCodeDataOperator, List<RideCodeConsumeRecordItem> consumeRecordItemList, List<RideQRCodeInfo> localList, List<RideQRCodeInfo> otherList) {
        return RideCommonUtil.findQRCodeNeedRepay(aid, rideCodeDataOperator, consumeRecordItemList, localList, otherList);
    }

    @Override
    public void setContentViewToManageView(Fragment superFragment, LinearLayout contentView) {
    }

    @Override
    public void showApplyDialog(Context activityContext, RideCodeInfoItem codeItem) {

        // If the user already has passenger-code bank cards, the apply activity is opened
        // directly. Otherwise the apply dialog below is shown.
        List<BaseCardInfo> intelliRideCards = Router.getBankCardPassengerCodeManager(activityContext).getPassengerCodeCards(activityContext);
        if (!ListUtils.isEmpty(intelliRideCards)) {
            Intent intent = new SafeIntent(new Intent());
            // Targets the activity by explicit package and class name instead of by intent action.
            intent.setClassName("com.huawei.wallet", RideCodeApplyActivity.class.getName());
            // The extra holds the calling context's class name, not a boolean, so the apply screen
            // can tell where it was opened from.
            intent.putExtra("is_from_payment_code", activityContext.getClass().getName());
            // codeItem is dereferenced only on this path, so the dialog path below passes it on
            // without reading it here.
            intent.putExtra("card_id", codeItem.getCardId());
            SafeStartRideActivityUtil.startActivity(activityContext, intent);
            return;
        }
        // Reached only when there are no passenger-code cards. The title and description come from
        // string resources in the calling context.
        RideCodeApplyDialog dialog = new RideCodeApplyDialog(activityContext, codeItem);
        String title = activityContext.getString(R.string.transportation_ride_code_apply_dialog_titile_apply);
        String content = activityContext.getString(R.string.transportation_ride_code_apply_dialog_desc);
        dialog.show(title, content);
    }


    @Override
    public String getRideCodeBankCardRefIds(List<BaseCardInfo> cardInfoList, String selectCardId) {
        return RideCommonUtil.appendCardIds(cardInfoList, selectCardId);
    }

    @Override
    public BaseCardInfo getRideCodeDefaultBankCard(String aid, List<BaseCardInfo> cardInfoList) {
        return RideCommonUtil.findDefaultBankCard(aid, cardInfoList);
    }

    @Override
    public RideCodeConsumeRecordItem getRideCodeMatchOrderInfo(RideQRCodeInfo qrCodeInfo, RideCodeDataOperator rideCodeDataOperator, List<RideCodeConsumeRecordItem> consumeRecordItemList) {
        return RideCommonUtil.findMatchingConsumeRecordForQr(qrCodeInfo, rideCodeDataOperator, consumeRecordItemList);
    }

    @Override
    public RideCodeTripInfo getRideCodeMatchTripInfo(RideQRCodeInfo qrCodeInfo, RideCodeDataOperator rideCodeDataOperator, List<RideCodeTripInfo> tripInfos) {
        return RideCommonUtil.findMatchingTripInfo(qrCodeInfo, rideCodeDataOperator, tripInfos);
    }

    @Override
    public CardNotice getRideCodeNoticeInfo(Context context, RideCodeInfoItem infoItem) {
        // A null context or item returns null without calling the helper, so callers must handle a
        // null notice.
        if (context == null || infoItem == null) {
            return null;
        }
        return RideCommonUtil.getNoticeByType(context, infoItem.getCardId(), infoItem.getOutServiceSwitch());
    }

    @Override
    public String getRideCodeOtherDeviceName(Context context, RideQRCodeInfo qrCodeInfo) {
        return RideCommonUtil.getDisplayNameForInfo(context, qrCodeInfo);
    }

    @Override
    public String getRideCodeSortedRefIds(String selectCardId, List<BaseCardInfo> cardInfoList) {
        return RideCommonUtil.sortCardIdsByRef(selectCardId, cardInfoList);
    }

    @Override
    public void initQRCodes(Context context) {
        RideCodeOperateLogic.getInstance(context).initQRCode();
    }

    @Override
    public void getRideCodeBankCardIssueInfo(Context context, String cardId, QueryBankIssuerInfoCallback callback) {
        RideCodeOperateLogic.getInstance(context).getBankIssuer(cardId, callback);
    }

    @Override
    public void getRideCodeBankCardUserInfo(Context context, QueryBankUserInfoCallback callback) {
        RideCodeOperateLogic.getInstance(context).getBankUserInfo(callback);
    }

    @Override
    public String getRideCodeCityId() {
        // Returns the same value as getLocationCityCode; both methods call
        // RideCommonUtil.getRideCodeCityId.
        return RideCommonUtil.getRideCodeCityId();
    }

    @Override
    public Fragment createRideCodeListFragment() {
        return new RideCodeListFragment();
    }

    @Override
    public Fragment createRideCodeManagerFragment() {
        return new RideCodeManagerFragment();
    }

    @Override
    public void updateRideCodeBankCard(Context context, String aid, RideCodeUpdateCallback callback) {
        RideCodeOperateLogic.getInstance(context).updateRideCode(aid, callback);
    }

    @Override
    public void updateLastSelectRideCodeInfo(Context context, String aid) {
        RideCommonUtil.updateRideCodeTaInfoAsync(context, aid);
    }

    @Override
    public void syncRideCodeData(Context context) {
        RideCodeOperateLogic.getInstance(context).syncRideCodeInfos();
    }

    @Override
    public void unregisterRideCodeOfflineListener(Context context, RideCodePushOfflineListener listener) {
        RideCodeOperateLogic.getInstance(context).removePushOfflineListener(listener);
    }
}
