/*
 * Decides which ride code and QR code a card display view shows, and drives that view through
 * status and error codes. The constructor reads both QR code lists, bank cards and a starting ride
 * code; initRideCode picks the city's ride codes and preloads, while loadUnfinishedBusiness stores
 * its result in queryOrderResult. Only after both does loadRideCode refresh the QR lists on the
 * thread pool, which can lead through refreshCurrentQRCode, showQRCodeView and showNormal to
 * refreshRideCode, whose QR request reports to applyCallback. The selection lives in
 * currentRideCode and currentQrCode; the last shown card id is kept in the card_id preference.
 */
package com.huawei.wallet.ridecode;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.swipe.baliview.IDisPlayCardView;
import com.huawei.nfc.util.Router;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.RideCodeUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 公共交通操作
 *
 */
public class RideCodeBaliOperate {
    public static final String TAG = "RideCodeBaliOperate";

    /**
     * QR code records for this device; loadRideCodeQRInfos replaces them with the query's list.
     */
    public List<RideQRCodeInfo> currentDeviceCodes = new ArrayList<>();

    /**
     * QR code records from other devices; a match taken from here is given status 2.
     */
    public List<RideQRCodeInfo> otherDeviceCodes = new ArrayList<>();;

    /**
     * Ride codes of the current ride code's city, set by initCurrentCityData; selectNextRideCode
     * may remove entries from this list in place.
     */
    public List<RideCodeInfoItem> rideCodes = new ArrayList<>();

    public RideQRCodeInfo currentQrCode;

    public RideCodeInfoItem currentRideCode;

    public Context context;

    public List<BaseCardInfo> bankCards;

    public int requestCode;

    public RideCodeDataOperator dataOperator;

    public IDisPlayCardView displayView;

    /**
     * Set once a QR bitmap has been shown; refreshCurrentQRCode redraws an unchanged code only
     * when this is true.
     */
    public boolean hasQrBitmap = false;

    /**
     * Result of the unfinished-business check: -1 until it runs, and loadRideCode proceeds only at
     * 0.
     */
    public int queryOrderResult = -1;

    /**
     * Set by initRideCode after preloading; it is the other gate of loadRideCode besides
     * queryOrderResult.
     */
    public boolean preLoadFinished = false;

    /**
     * Handles each apply result, both from refreshRideCode and from the auto-refresh started here.
     */
    public ApplyRideQRCodeCallback applyCallback = new ApplyRideQRCodeCallback() {
        @Override
        public void applyRideQRCodeCallback(String result, String msg, int requestCode, Bitmap bitmap) {
            LogC.info(TAG, "applyRideQRCodeCallback: " + result);
            if (context == null) {
                LogC.info(TAG, "applyRideQRCodeCallback finished");
                return;
            }
            // The manager receives every result before the view is updated.
            Router.getTransportationRideCodeManager(context).refreshQRCode(result, msg, requestCode, bitmap);
            // Only result "0000" with a bitmap shows the code. It then schedules auto-refresh for
            // the current ride code's city and scope with this same callback, so each refresh
            // returns here. Auto-refresh gets the callback's requestCode, while the view gets this
            // object's requestCode.
            if ("0000".equals(result) && bitmap != null) {
                LogC.info(TAG, "applyRideQRCodeCallback set bitmap");
                displayView.updateStatus(0, RideCodeBaliOperate.this.requestCode);
                displayView.showQrCode(bitmap, RideCodeBaliOperate.this.requestCode);
                hasQrBitmap = true;
                Router.getTransportationRideCodeManager(context).autoRefreshRideCode(
                        context, currentRideCode.getCityCode(), currentRideCode.getServiceScope(), requestCode, this);
            } else if (String.valueOf(-2).equals(result)
                    || String.valueOf(-11).equals(result)) {
                // Results -2 and -11 both lead to view status 3; any other result, including
                // "0000" without a bitmap, leads to status 8.
                LogC.info(TAG, "applyRideQRCodeCallback net error");
                displayView.updateStatus(3, RideCodeBaliOperate.this.requestCode);
            } else {
                displayView.updateStatus(8, RideCodeBaliOperate.this.requestCode);
            }
        }
    };

    public RideCodeBaliOperate(CardListItem item, Context context, int requestCode, IDisPlayCardView displayView) {
        this.context = context;
        this.displayView = displayView;
        this.requestCode = requestCode;
        // Both QR code lists and the bank cards are read once here; the item's issuer id serves as
        // the card id of the starting ride code.
        currentDeviceCodes = Router.getTransportationRideCodeManager(context).getLocalRideCodeData(context);
        otherDeviceCodes = Router.getTransportationRideCodeManager(context).getOtherDeviceRideCodeData(context);
        dataOperator = new RideCodeDataOperator(context);
        currentRideCode = dataOperator.queryRideCodeByCardId(item.getIssuerId());
        bankCards = Router.getBankCardPassengerCodeManager(context).getPassengerCodeCards(context);
    }

    /**
     * 显示UI
     */
    public void initRideCode() {
        // Order matters: city data must exist before preloading, and preLoadFinished must be true
        // before loadRideCode. Because that method also needs queryOrderResult to be 0, the load
        // is started by whichever of this method and the unfinished-business check completes last.
        initCurrentCityData(context, dataOperator, requestCode);
        preLoadRideCode(context);
        preLoadFinished = true;
        loadRideCode(context, requestCode);
    }

    /**
     * Offers the ride code after cardId as the next choice, wrapping to the first; for [A, B, C]
     * and cardId C, index 2 + 1 is not below 3, so A is offered. The list is first pruned in place
     * of codes that fail the version check, and the choice is hidden when fewer than two remain.
     * If cardId is not in the list, the view gets no call.
     */
    public final void selectNextRideCode(List<RideCodeInfoItem> rideCodes, String cardId, int requestCode) {
        if (ListUtils.isEmpty(rideCodes)) {
            displayView.showRideCode(false, requestCode, null);
            return;
        }
        Iterator<RideCodeInfoItem> iterator = rideCodes.iterator();
        // 删除当前版本不支持的乘车码
        while (iterator.hasNext()) {
            RideCodeInfoItem item = iterator.next();
            if (!Router.getTransportationRideCodeManager(context).checkRideCodeVersion(item, context)) {
                LogC.info(TAG, "getTypeSendToView remove, because not support: " + item.getCardId());
                iterator.remove();
            }
        }
        int sum = rideCodes.size();
        if (sum < 2) {
            displayView.showRideCode(false, requestCode, null);
            return;
        }
        for (int i = 0; i < sum; i++) {
            if (TextUtils.equals(rideCodes.get(i).getCardId(), cardId)) {
                RideCodeInfoItem item = (i + 1 < sum) ? rideCodes.get(i + 1) : rideCodes.get(0);
                displayView.showRideCode(true, requestCode, item);
            }
        }
    }

    /**
     * Picks the current ride code from the device lists, reports its alias and name to the view,
     * loads the ride codes of its city and matches a QR code, preferring this device's list over
     * other devices' lists.
     */
    public final void initCurrentCityData(Context context, RideCodeDataOperator dataOperator, int requestCode) {
        LogC.info(TAG, "initCurrentCityData start");
        // An empty local list triggers a sync and a re-read before the choice is made.
        if (ListUtils.isEmpty(currentDeviceCodes)) {
            LogC.info(TAG, "initCurrentCityData currentDeviceCodes is null");
            Router.getTransportationRideCodeManager(context).syncRideCodeData(context);
            currentDeviceCodes = Router.getTransportationRideCodeManager(context).getLocalRideCodeData(context);
        }
        currentRideCode = RideCodeUtil.initCurrentCityData(currentRideCode, dataOperator, currentDeviceCodes,
                otherDeviceCodes);
        // With no current ride code the dialog gets empty texts, and rideCodes and currentQrCode
        // keep their previous values.
        if (currentRideCode == null) {
            LogC.info(TAG, "initCurrentCityData error");
            displayView.showTransactionDialog("", "", requestCode);
            return;
        }
        String alias = RideCodeUtil.getRideCodeAlias(currentRideCode, context, true);
        displayView.showTransactionDialog(alias, currentRideCode.getCardName(), requestCode);
        rideCodes = dataOperator.queryRideCodesByCityCode(currentRideCode.getCityCode());
        Router.getTransportationRideCodeManager(context).chooseSupportRideCodes(
                context, rideCodes, currentDeviceCodes, otherDeviceCodes);
        currentQrCode = RideCodeUtil.getMatchQRCode(currentDeviceCodes, currentRideCode);
        getOtherDeviceQrCode();
        LogC.info(TAG, "initCurrentCityData end rideCode size: " + rideCodes.size());
    }

    /**
     * Checks run in order: ride codes and current ride code first (status 7), then bank cards
     * (status 5). A single ride code is shown directly; several go through the last-used
     * selection.
     */
    public final void showQRCodeView(Context context, int requestCode) {
        LogC.info(TAG, "showQRCodeView start");
        if (ListUtils.isEmpty(rideCodes) || currentRideCode == null) {
            LogC.info(TAG, "showQRCodeView not support");
            displayView.updateStatus(7, requestCode);
            return;
        }
        if (ListUtils.isEmpty(bankCards)) {
            LogC.info(TAG, "showQRCodeView no bank card");
            displayView.updateStatus(5, requestCode);
            return;
        }

        if (rideCodes.size() == 1) {
            showNormal(context, requestCode);
        } else {
            getMultiCodeScenario(false);
        }
    }

    /**
     * Switches the current ride code to the last-used card id when it differs from the current QR
     * code's id, then shows it. From the preload path a missing QR code stops it early, which
     * leaves the choice to the later load.
     */
    public final void getMultiCodeScenario(boolean callFromPrepare) {
        if (currentQrCode == null && callFromPrepare) {
            LogC.info(TAG, "getMultiCodeScenario currentQrCode is null");
            return;
        }
        if (ListUtils.isEmpty(rideCodes)) {
            LogC.info(TAG, "getMultiCodeScenario not support");
            displayView.updateStatus(7, requestCode);
            return;
        }
        // Also updates the next-code choice in the view as a side effect.
        String cardId = getLastCardId(rideCodes, requestCode);
        if (currentQrCode == null || !TextUtils.equals(cardId, currentQrCode.getCardId())) {
            LogC.info(TAG, "getMultiCodeScenario current not recent use");
            currentRideCode = dataOperator.queryRideCodeByCardId(cardId);
            currentQrCode = RideCodeUtil.getMatchQRCode(currentDeviceCodes, currentRideCode);
        }
        getOtherDeviceQrCode();
        showNormal(context, requestCode);
    }

    /**
     * Falls back to other devices' codes only when no local code matched; status 2 marks that
     * fallback, and showNormal and refreshCurrentQRCode rely on it.
     */
    public final void getOtherDeviceQrCode() {
        if (currentQrCode != null) {
            LogC.info(TAG, "getOtherDeviceQrCode has local code");
            return;
        }
        currentQrCode = RideCodeUtil.getMatchQRCode(otherDeviceCodes, currentRideCode);
        if (currentQrCode != null) {
            currentQrCode.setStatus(2);
        }
    }

    /**
     * Reads the stored card id and falls back to the first ride code's id when it is blank, so
     * rideCodes must not be empty; getMultiCodeScenario checks this.
     */
    public final String getLastCardId(List<RideCodeInfoItem> rideCodes, int requestCode) {
        String cardId = NFCPreferences.getInstance(context).getString("card_id", "");
        if (StringUtil.isEmpty(cardId, true)) {
            LogC.info(TAG, "getLastCardId preferences is empty");
            cardId = rideCodes.get(0).getCardId();
        }
        selectNextRideCode(rideCodes, cardId, requestCode);
        return cardId;
    }

    /**
     * 展示正常状态显示二维码
     */
    public final void showNormal(Context context, int requestCode) {
        // Stores the shown card id in preferences and in the manager, so later getLastCardId calls
        // return it. Then the first matching case sets the view: stop service gives status 10, no
        // QR code gives 4, an other-device code gives 6, missing bank cards give nothing yet, and
        // otherwise a QR code is requested.
        if (currentQrCode != null) {
            LogC.info(TAG, "showNormal put cardId: " + currentQrCode.getCardId());
            NFCPreferences.getInstance(context).putString(
                    "card_id", currentQrCode.getCardId());
            Router.getTransportationRideCodeManager(context).updateLastSelectRideCodeInfo(
                    context, currentQrCode.getCardId());
        }
        if (RideCodeUtil.isShowStopService(currentRideCode, currentQrCode)) {
            LogC.info(TAG, "showNormal HAS_STOP_SERVICE_RIDE_CODE");
            displayView.updateStatus(10, requestCode);
        } else if (currentQrCode == null) {
            LogC.info(TAG, "showNormal GER_RIDE_CODE_NOT_OPEN");
            displayView.updateStatus(4, requestCode);
        } else if (currentQrCode.getStatus() == 2) {
            LogC.info(TAG, "showNormal off line");
            displayView.updateStatus(6, requestCode);
        } else if (ListUtils.isEmpty(bankCards)) {
            LogC.info(TAG, "showNormal no bank card, result show later");
        } else {
            refreshRideCode(context, null);
        }
    }

    /**
     * 根据选择城市刷新二维码状态
     */
    public void refreshRideCode(Context context, RideCodeInfoItem item) {
        // A non-null item switches the current ride code and its local QR code, while null
        // refreshes the current selection. currentRideCode must be non-null past this point.
        if (context == null) {
            LogC.info(TAG, "refreshRideCode context is null");
            return;
        }
        if (item != null) {
            currentRideCode = dataOperator.queryRideCodeByCardId(item.getCardId());
            currentQrCode = RideCodeUtil.getMatchQRCode(currentDeviceCodes, currentRideCode);
        }
        String alias = RideCodeUtil.getRideCodeAlias(currentRideCode, context, true);
        displayView.showTransactionDialog(
                alias, currentRideCode.getCardName(), requestCode);
        // Without a local match, other devices' codes are tried.
        if (currentQrCode == null) {
            currentQrCode = RideCodeUtil.getMatchQRCode(currentDeviceCodes, currentRideCode);
            getOtherDeviceQrCode();
        }
        if (currentQrCode == null) {
            LogC.info(TAG, "refreshRideCode no qr code can get");
            displayView.updateStatus(4, requestCode);
            return;
        }
        // After an explicit choice, the new card id is stored and the next-code choice is
        // recomputed.
        if (item != null) {  // 重新选择默认卡
            String cardId = currentQrCode.getCardId();
            NFCPreferences.getInstance(context).putString("card_id", cardId);
            selectNextRideCode(rideCodes, cardId, requestCode);
        }
        // The QR code's city and scope go to applyRideCode, and applyCallback receives the result.
        Router.getTransportationRideCodeManager(context).applyRideCode(
                context, currentQrCode.getCityId(), currentQrCode.getServiceScope(), applyCallback);
    }

    /**
     * Starts the QR refresh only when preloading has finished, the unfinished-business check gave
     * 0 and bank cards exist; the missing-bank-card case reports status 5.
     */
    public final void loadRideCode(Context context, int requestCode) {
        if (!preLoadFinished) {
            LogC.info(TAG, "loadRideCode pre has not finish");
            return;
        }
        if (queryOrderResult != 0) {
            LogC.info(TAG, "loadRideCode no query order result");
            return;
        }
        if (ListUtils.isEmpty(bankCards)) {
            LogC.info(TAG, "loadRideCode no bank card");
            displayView.updateStatus(5, requestCode);
            return;
        }
        if (context == null) {
            LogC.info(TAG, "loadRideCode context is null");
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "loadRideCode", () -> loadRideCodeQRInfos(context, requestCode));
    }

    public final void loadRideCodeQRInfos(Context context, int requestCode) {
        Router.getTransportationRideCodeManager(context).getRideCodeQRInfos(context, new QueryRideQRCodeCallback() {
            @Override
            public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> currentLocalRideCodes,
                                             List<RideQRCodeInfo> otherDeviceRideCodes) {
                LogC.info(TAG, "loadRideCode loadQRCodeListCallback returnCode: " + returnCode);
                // Both lists are replaced with the query's results whatever returnCode is.
                currentDeviceCodes = currentLocalRideCodes;
                otherDeviceCodes = otherDeviceRideCodes;
                refreshCurrentQRCode(context, requestCode);
            }
        });
    }

    /**
     * Reconciles the current QR code with the fresh lists. When there is no current selection, or
     * the code is in neither list, the selection is rebuilt. A code found only in the other-device
     * list gets status 2. A changed status replaces the stored code and redraws; an unchanged one
     * redraws only if a bitmap was shown before.
     */
    public final void refreshCurrentQRCode(Context context, int requestCode) {
        if (currentRideCode == null || currentQrCode == null) {
            LogC.info(TAG, "refreshCurrentQRCode all empty");
            initCurrentCityData(context, dataOperator, requestCode);
            showQRCodeView(context, requestCode);
            return;
        }
        RideQRCodeInfo realQrCode = null;
        // The lookup uses the lists' equality on RideQRCodeInfo, so the record taken is the fresh
        // one from the list, not currentQrCode itself.
        if (currentDeviceCodes.contains(currentQrCode)) {
            realQrCode = currentDeviceCodes.get(currentDeviceCodes.indexOf(currentQrCode));
        } else if (otherDeviceCodes.contains(currentQrCode)) {
            realQrCode = otherDeviceCodes.get(otherDeviceCodes.indexOf(currentQrCode));
            realQrCode.setStatus(2);
        }
        LogC.info(TAG, "refreshCurrentQRCode real qrCode is null " + (realQrCode == null));
        if (realQrCode == null) {
            currentRideCode = null;
            currentQrCode = null;
            initCurrentCityData(context, dataOperator, requestCode);
            showQRCodeView(context, requestCode);
        } else if (realQrCode.getStatus() != currentQrCode.getStatus()) {
            LogC.info(TAG, "refreshCurrentQRCode status refresh");
            currentQrCode = realQrCode;
            showQRCodeView(context, requestCode);
        } else {
            if (hasQrBitmap) {
                showQRCodeView(context, requestCode);
            }
        }
    }

    /**
     * 查询未完成行程等相关信息
     */
    public void loadUnfinishedBusiness(CardListItem item, Context context, int requestCode) {
        // Only card group 9 is checked. Other cards return without touching queryOrderResult, so
        // loadRideCode stays gated.
        if (9 != item.getCardGroup()) {
            LogC.info(TAG, "loadUnfinishedBusiness current is not ride code");
            return;
        }
        // Offline, the flag stored by the last check decides: recorded unfinished business shows
        // error 3 and stops; otherwise error 0 is shown and loading is allowed.
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (NFCPreferences.getInstance(context).getBoolean("unfinish_business", false)) {
                LogC.info(TAG, "loadUnfinishedBusiness no net work, has unfinished local record");
                displayView.showCodeError(3, requestCode);
            } else {
                LogC.info(TAG, "loadUnfinishedBusiness no net work, no unfinished local record");
                displayView.showCodeError(0, requestCode);
                queryOrderResult = 0;
                loadRideCode(context, requestCode);
            }
            return;
        }
        Router.getTransportationRideCodeManager(context).queryRideCodeUnfinishedBusiness(
                context, new QueryRideCodeUnfinishedBusinessCallback() {
                    @Override
                    public void onUnfinishedBusinessQueried(int returnCode, List<RideCodeConsumeRecordItem> recordItem, List<RideCodeTripInfo> tripInfo) {
                        LogC.info(TAG, "loadUnfinishedBusiness returnCode: " + returnCode);
                        // A missing context or a failed query shows an error without setting
                        // queryOrderResult, so loadRideCode is not triggered from here.
                        if (context == null) {
                            LogC.info(TAG, "loadUnfinishedBusiness loadUnfinishedBusinessCallback context is null ");
                            displayView.showCodeError(0, requestCode);
                        } else if (returnCode != 0) {
                            displayView.showCodeError(3, requestCode);
                        } else {
                            showUnFinishBusinessView(returnCode, recordItem, tripInfo, requestCode);
                        }
                    }
                });
    }

    /**
     * Takes the first pending matter in priority order: unfinished trip gives 9, repayment 1,
     * unknown order 2; otherwise 0, which also starts loading. The outcome is stored as the
     * unfinish_business flag for the offline path and passed to showCodeError.
     */
    public final void showUnFinishBusinessView(int returnCode, List<RideCodeConsumeRecordItem> recordItem,
                                          List<RideCodeTripInfo> tripInfo,
                                          int requestCode) {
        // A query callback may have replaced the lists with null, so they are re-read before use.
        if (currentDeviceCodes == null) {
            currentDeviceCodes = Router.getTransportationRideCodeManager(context).getLocalRideCodeData(context);
        }
        if (otherDeviceCodes == null) {
            otherDeviceCodes = Router.getTransportationRideCodeManager(context).getOtherDeviceRideCodeData(context);
        }
        // 优先显示未结束行程
        if (RideCodeUtil.showUnfinishedTrip(
                context, tripInfo, dataOperator, currentDeviceCodes, otherDeviceCodes)) {
            queryOrderResult = 9;
        } else if (RideCodeUtil.showRepay(
                context, recordItem, dataOperator, currentDeviceCodes, otherDeviceCodes)) {
            queryOrderResult = 1;
        } else if (Router.getTransportationRideCodeManager(context).rideCodeCheckUnknowOrder(recordItem)){
            queryOrderResult = 2;
        } else if (returnCode == 0) {
            queryOrderResult = 0;
            loadRideCode(context, requestCode);
        }
        LogC.info(TAG, "showUnFinishBusinessView hasBusiness: " + (queryOrderResult != 0));
        NFCPreferences.getInstance(context).putBoolean("unfinish_business",
                queryOrderResult != 0);
        displayView.showCodeError(queryOrderResult, requestCode);
    }

    /**
     * Returns early without ride codes or a current ride code. Several ride codes, or no QR code,
     * go through the multi-code path, which stops early when there is no QR code; a single code
     * with a QR code hides the next-code choice and is shown directly.
     */
    public final void preLoadRideCode(Context context) {
        if (ListUtils.isEmpty(rideCodes) || currentRideCode == null) {
            LogC.info(TAG, "preLoadRideCode empty");
            return;
        }
        if (currentQrCode == null || rideCodes.size() > 1) {
            getMultiCodeScenario(true);
        } else {
            LogC.info(TAG, "preLoadRideCode currentQrCode has data, no multi code");
            displayView.showRideCode(false, requestCode, null);
            showNormal(context, requestCode);
        }
    }
}
