/*
 * Drives the ride-code screen by choosing which transit QR code and city item to show, binding
 * passenger bank cards to it, and showing any unfinished trip or repayment first. The constructor
 * runs initQRCode on a worker thread, which rebuilds the current code and item from storage, and
 * then shows the cached view on the UI thread. loadData starts two async queries, one for the QR
 * code lists and one for unfinished business; each callback stores its result code and calls
 * showCodeOrBusinessView, which waits for the QR result and then combines it with the business
 * result. Pending business is saved under "unfinish_business" and, while set, keeps the QR code
 * from being shown. The view is held weakly, and each callback checks getView before touching it.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.router.BankCardPassengerCodeManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.ridecode.ui.IRideCodeView;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RideCodePresenter implements IRideCodeBasePresenter {
    /**
     * Opened by startAuthOrApply when the current item's getNeedRegister() returns 1.
     */
    public static final String AUTH_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeAuthActivity";

    public static final int DEFAULT_FLAG = 1;

    /**
     * Opened in two cases: by startActivateRideCode when no passenger card exists, and by
     * startPaymentActivity to repay a matched order (with "is_repay" set).
     */
    public static final String PAYMENT_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodePaymentActivity";

    /**
     * Opened when the activation callback returns a nonzero result, and that result is passed as
     * "error_code".
     */
    public static final String SHOW_RESULT_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeShowResultActivity";

    /**
     * Opened by startSupplementActivity with the matched trip info.
     */
    public static final String SUPPLEMENT_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeSupplementActivity";

    public static final String TAG = "RideCodePresenter";

    /**
     * Marks a query result that has not arrived yet. qrCodeResultCode and
     * unfinishBusinessResultCode start at this literal and are reset to it by loadData.
     */
    public static final int UNSET_RESULT_CODE = -1000;

    /**
     * Holds the last first argument of requestRideQRCode; showNormalCardView fills it and
     * applyCardRefId with the current item's city code and service scope.
     */
    public String applyCardId;

    public String applyCardRefId;

    /**
     * Default bank card found by showNormalCardView; bankIssuerCallback reads it to build the
     * displayed card name.
     */
    public BaseCardInfo currentCard;

    /**
     * Item on screen. Set by loadRideCodeData, replaced by applySelectedItem, or taken from
     * repayItem when still null.
     */
    public RideCodeInfoItem currentItem;

    /**
     * QR code paired with currentItem; it stays null when no code exists for that card on any
     * device.
     */
    public RideQRCodeInfo currentQRCode;

    public RideCodeDataOperator dataOperator;

    /**
     * True after a trip to finish, a repayment or an unknown order is found. It is also loaded
     * from preferences and stops QR display and auto refresh.
     */
    public boolean hasUnfinishBusiness;

    /**
     * Replaced as a whole by successful list queries or by loadRideCodeData, never merged.
     */
    public List<RideQRCodeInfo> localQRCodes = new ArrayList(4);

    public String locationCityCode;

    public String locationCityId;

    /**
     * Consume record that matches repayQRCode; its order number, stations and amount go to the
     * payment screen.
     */
    public RideCodeConsumeRecordItem matchOrder;

    /**
     * Item and code that need a trip finished or a repayment. When both tries run, the repay try
     * overwrites what the trip try set.
     */
    public RideCodeInfoItem repayItem;

    public RideQRCodeInfo repayQRCode;

    /**
     * Card id of the last chosen code. It is saved under "card_id" and read back by initQRCode, so
     * the choice survives restarts.
     */
    public String selectedCardId;

    /**
     * Item the user picked in selectRideCodeItem; it becomes current only when applySelectedItem
     * runs.
     */
    public RideCodeInfoItem selectedItem;

    /**
     * Reference ids built from the passenger cards; updateCallback applies them after the server
     * update succeeds.
     */
    public String sortedRefIds;

    public List<RideCodeTripInfo> tripInfos = null;

    public List<RideQRCodeInfo> otherDeviceQRCodes = new ArrayList(4);

    /**
     * Transit cards from BankCardPassengerCodeManager, fetched again before each binding decision
     * so stale lists are not used.
     */
    public List<BaseCardInfo> passengerCards = new ArrayList(4);

    /**
     * Set when addOrUpdateBankCard found no card and started the add-card flow;
     * refreshPassengerCards clears it once a card exists.
     */
    public boolean pendingBind;

    /**
     * Set once a QR list query succeeds; afterwards preLoadRideCode no longer shows the content
     * placeholder.
     */
    public boolean qrCodeLoaded;

    /**
     * True when the last successful code apply returned status "1".
     */
    public boolean qrCodeRefreshed;

    public int qrCodeResultCode = -1000;

    public List<RideCodeConsumeRecordItem> unfinishedRecords = null;

    public int unfinishBusinessResultCode = -1000;

    /**
     * Items for one city, filtered by chooseSupportRideCodes; positions passed to
     * selectRideCodeItem index into this list.
     */
    public List<RideCodeInfoItem> supportedItems = new ArrayList();

    /**
     * Weak, so the presenter does not keep a finished view alive; getView returns null after
     * detach or collection.
     */
    public WeakReference<IRideCodeView> viewRef;

    /**
     * On an offline push, removes message 8 and queries the QR lists again, so qrCodeCallback
     * rebuilds the screen.
     */
    public RideCodePushOfflineListener offlineListener = new RideCodePushOfflineListener() {
        @Override // com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener
        public void notifyOffline() {
            Router.getTransportationRideCodeManager(RideCodePresenter.this.getContext()).rideCodeRemoveMsg(RideCodePresenter.this.getContext(), 8);
            Router.getTransportationRideCodeManager(RideCodePresenter.this.getContext()).getRideCodeQRInfos(RideCodePresenter.this.getContext(), RideCodePresenter.this.qrCodeCallback);
        }
    };

    /**
     * Called after showNormalCardView asks for issuer info; the name built from currentCard and
     * the issuer is passed on even when the issuer info is null.
     */
    public QueryBankIssuerInfoCallback bankIssuerCallback = new QueryBankIssuerInfoCallback() {
        @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback
        public void onBankIssuerInfo(int returnCode, BankIssuerInfo bankIssuerInfo) {
            LogC.info(RideCodePresenter.TAG, "queryBankIssuerInfoCallback: " + returnCode + ", value: " + (bankIssuerInfo != null));
            if (RideCodePresenter.this.getView() != null && RideCodePresenter.this.currentCard != null) {
                RideCodePresenter.this.getView().showErrorMessage(Router.getTransportationRideCodeManager(RideCodePresenter.this.getContext()).getBankCardName(RideCodePresenter.this.getContext(), RideCodePresenter.this.currentCard, bankIssuerInfo));
            }
        }
    };

    /**
     * The result code is always stored, but records and trips only on 0, so a failed query keeps
     * the earlier lists.
     */
    public QueryRideCodeUnfinishedBusinessCallback unfinishedCallback = new QueryRideCodeUnfinishedBusinessCallback() {
        @Override // com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback
        public void onUnfinishedBusinessQueried(int resultCode, List<RideCodeConsumeRecordItem> consumeRecords, List<RideCodeTripInfo> tripInfo) {
            LogC.info(RideCodePresenter.TAG, "loadUnfinishedBusinessCallback: " + resultCode + ", qrCodeResult: " + RideCodePresenter.this.qrCodeResultCode);
            if (RideCodePresenter.this.getView() != null) {
                RideCodePresenter.this.unfinishBusinessResultCode = resultCode;
                if (resultCode == 0) {
                    RideCodePresenter.this.unfinishedRecords = consumeRecords;
                    RideCodePresenter.this.tripInfos = tripInfo;
                }
                RideCodePresenter.this.showCodeOrBusinessView();
            }
        }
    };

    /**
     * Used after a bind update started by refreshPassengerCards or addOrUpdateBankCard. On 0 it
     * writes sortedRefIds into every code and redraws; any other code hides the QR code.
     */
    public RideCodeUpdateCallback updateCallback = new RideCodeUpdateCallback() {
        @Override // com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback
        public void onUpdateResult(int resultCode) {
            LogC.info(RideCodePresenter.TAG, "updateBankCardCallback: " + resultCode + ", " + (RideCodePresenter.this.getView() == null));
            if (RideCodePresenter.this.getView() != null) {
                if (resultCode == 0) {
                    RideCodePresenter rideCodePresenter = RideCodePresenter.this;
                    rideCodePresenter.applyCardToQRCodes(rideCodePresenter.sortedRefIds, true);
                    return;
                }
                RideCodePresenter.this.getView().hideQRCode();
            }
        }
    };

    /**
     * Stores the lists only on success, then hands off to showCodeOrBusinessView, which decides
     * whether the unfinished-business result is also needed.
     */
    public QueryRideQRCodeCallback qrCodeCallback = new QueryRideQRCodeCallback() {
        @Override // com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback
        public void onRideQRCodesQueried(int resultCode, List<RideQRCodeInfo> localRideCodes, List<RideQRCodeInfo> otherRideCodes) {
            LogC.info(RideCodePresenter.TAG, "loadQRCodeListCallback: " + resultCode + ", localDevice: " + localRideCodes.size() + ", businessResult: " + RideCodePresenter.this.unfinishBusinessResultCode);
            if (RideCodePresenter.this.getView() != null) {
                RideCodePresenter.this.qrCodeResultCode = resultCode;
                if (resultCode == 0) {
                    RideCodePresenter.this.localQRCodes = localRideCodes;
                    RideCodePresenter.this.otherDeviceQRCodes = otherRideCodes;
                }
                RideCodePresenter.this.showCodeOrBusinessView();
            }
        }
    };

    /**
     * Each result goes to the manager's refreshQRCode first, even with no view attached. The
     * branches then run in priority order: pending business, success, hide codes, and a retry only
     * when no QR code is visible.
     */
    public ApplyRideQRCodeCallback applyQRCodeCallback = new ApplyRideQRCodeCallback() {
        @Override // com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback
        public void applyRideQRCodeCallback(String returnCode, String status, int refreshInterval, Bitmap bitmap) {
            LogC.info(RideCodePresenter.TAG, "applyRideQRCodeCallback: " + returnCode + ", " + (RideCodePresenter.this.getView() == null));
            Router.getTransportationRideCodeManager(RideCodePresenter.this.getContext()).refreshQRCode(returnCode, status, refreshInterval, bitmap);
            if (RideCodePresenter.this.getView() != null) {
                RideCodePresenter.this.getView().showLoading();
                if (RideCodePresenter.this.hasUnfinishBusiness) {
                    LogC.info(RideCodePresenter.TAG, "applyRideQRCodeCallback has unfinish business");
                } else if ("0000".equals(returnCode) && bitmap != null) {
                    RideCodePresenter.this.qrCodeRefreshed = String.valueOf(1).equals(status);
                    Router.getTransportationRideCodeManager(RideCodePresenter.this.getContext()).autoRefreshRideCode(RideCodePresenter.this.getContext(), RideCodePresenter.this.currentItem.getCityCode(), RideCodePresenter.this.currentItem.getServiceScope(), refreshInterval, this);
                    RideCodePresenter.this.getView().showQrBitmap(bitmap);
                } else if (String.valueOf(-2).equals(returnCode) || String.valueOf(-11).equals(returnCode)) {
                    RideCodePresenter.this.getView().hideQRCode();
                } else if (RideCodePresenter.this.getView().isQRCodeVisible()) {
                    LogC.info(RideCodePresenter.TAG, "applyRideQRCodeCallback has show failed");
                } else {
                    RideCodePresenter.this.getView().showRefresh();
                }
            }
        }
    };

    /**
     * The data operator is created first because loadRideCodeData queries it. Code loading starts
     * only when the business module reports installed, and detachView checks the same condition.
     */
    public RideCodePresenter() {
        initDataOperator();
        LogC.info(TAG, "lastSelectCardId : " + this.selectedCardId);
        if (BankCardCommonUtil.isDFBusinessInstalled()) {
            ThreadPoolFactory.executeByType(10010, TAG, "initQRCode", new Runnable() {
                public final void run() {
                    RideCodePresenter.this.initQRCodeAndLoad();
                }
            });
        }
    }

    /**
     * Storage and manager work runs on the worker thread; the view is touched only after hopping
     * to the UI thread.
     */
    public final void initQRCodeAndLoad() {
        initQRCode();
        UIUtil.runOnUiThread(new Runnable() {
            public final void run() {
                RideCodePresenter.this.loadCacheViewAsync();
            }
        });
    }

    public final void loadCacheViewAsync() {
        loadCacheView();
    }

    /**
     * Shows the main view straight from cache only when item, supported items, QR code and view
     * are all present and no business is pending; otherwise it falls back to preLoadRideCode.
     */
    public final void loadCacheView() {
        this.hasUnfinishBusiness = NFCPreferences.getInstance(getContext()).getBoolean("unfinish_business", false);
        if (this.currentItem == null || ListUtils.isEmpty(this.supportedItems)) {
            LogC.info(TAG, "showCacheView no cache");
            preLoadRideCode();
        } else if (this.currentQRCode == null || this.hasUnfinishBusiness || getView() == null) {
            preLoadRideCode();
        } else {
            showMainView();
        }
    }

    @Override // com.huawei.wallet.nfc.bankcard.ridecode.presenter.IRideCodeBasePresenter
    public void loadData() {
        // Both codes are reset before the queries start, so showCodeOrBusinessView waits for fresh
        // answers. The two callbacks may arrive in either order, and each one re-runs the combine
        // step.
        Router.getTransportationRideCodeManager(getContext()).registerRideCodeOfflineListener(getContext(), this.offlineListener);
        this.unfinishBusinessResultCode = -1000;
        this.qrCodeResultCode = -1000;
        Router.getTransportationRideCodeManager(getContext()).getRideCodeQRInfos(getContext(), this.qrCodeCallback);
        Router.getTransportationRideCodeManager(getContext()).queryRideCodeUnfinishedBusiness(getContext(), this.unfinishedCallback);
    }

    /**
     * Finishes a bind started by addOrUpdateBankCard after the user returns from adding a card.
     * The ids are built with an empty current-id string, and the step runs once because
     * pendingBind is cleared first.
     */
    public void refreshPassengerCards() {
        Router.getTransportationRideCodeManager(getContext()).registerRideCodeOfflineListener(getContext(), this.offlineListener);
        this.passengerCards = BankCardPassengerCodeManager.getInstance().getTransitCards(getContext());
        if (this.pendingBind && !this.passengerCards.isEmpty()) {
            this.pendingBind = false;
            if (getView() != null) {
                getView().showContent();
            }
            Router.getTransportationRideCodeManager(getContext()).updateRideCodeBankCard(getContext(), Router.getTransportationRideCodeManager(getContext()).getRideCodeBankCardRefIds(this.passengerCards, ""), this.updateCallback);
        }
    }

    /**
     * Re-matches the current code against fresh lists after a successful query. A tab switch is
     * handled by applySelectedItem alone. Missing state is rebuilt from storage. The code is found
     * by equals through contains and indexOf, and the object is swapped only when its status or
     * reference ids changed, so an unchanged code stays as is.
     */
    public final void reInitQRCode() {
        RideQRCodeInfo findQRCode;
        if (!applySelectedItem()) {
            if (this.currentItem == null || this.currentQRCode == null) {
                LogC.info(TAG, "reInitQRCode all empty");
                loadRideCodeData();
                return;
            }
            if (this.localQRCodes.contains(this.currentQRCode)) {
                findQRCode = this.localQRCodes.get(this.localQRCodes.indexOf(this.currentQRCode));
            } else if (this.otherDeviceQRCodes.contains(this.currentQRCode)) {
                findQRCode = this.otherDeviceQRCodes.get(this.otherDeviceQRCodes.indexOf(this.currentQRCode));
            } else {
                findQRCode = null;
            }
            LogC.info(TAG, "reInitQRCode real qrCode: " + (findQRCode != null));
            if (findQRCode == null) {
                this.currentItem = null;
                this.currentQRCode = null;
                loadRideCodeData();
            } else if (findQRCode.getStatus() != this.currentQRCode.getStatus() || !TextUtils.equals(findQRCode.getReferenceIds(), this.currentQRCode.getReferenceIds())) {
                LogC.info(TAG, "reInitQRCode status refresh");
                this.currentQRCode = findQRCode;
            }
        } else {
            LogC.info(TAG, "reInitQRCode update switch tab ridecode");
        }
    }

    /**
     * With no passenger card, it marks a pending bind and opens the add-card flow. Otherwise it
     * sorts the ids against currentQRCode, which must not be null here, and sends the update.
     */
    public void addOrUpdateBankCard(Activity activity) {
        this.passengerCards = BankCardPassengerCodeManager.getInstance().getTransitCards(getContext());
        if (this.passengerCards.isEmpty()) {
            this.pendingBind = true;
            Router.getTransportationRideCodeManager(getContext()).rideCodeAddBankCard(activity, false, "");
            return;
        }
        if (getView() != null) {
            getView().showContent();
        }
        this.sortedRefIds = Router.getTransportationRideCodeManager(getContext()).getRideCodeSortedRefIds(this.currentQRCode.getReferenceIds(), this.passengerCards);
        Router.getTransportationRideCodeManager(getContext()).updateRideCodeBankCard(getContext(), this.sortedRefIds, this.updateCallback);
    }

    /**
     * A stop-service notice takes priority. Activation is offered only when a code exists and its
     * status is not 0; status 0 does nothing.
     */
    public void onOperateClick(Activity activity) {
        if (BankCardCommonUtil.isShowStopService(this.currentItem, this.currentQRCode)) {
            LogC.info(TAG, "clickOperate show stop service");
            showStopServiceNotice();
        } else if (this.currentQRCode != null && this.currentQRCode.getStatus() != 0) {
            LogC.info(TAG, "clickOperate activate ride code");
            startActivateRideCode(activity);
        }
    }

    @Override // com.huawei.wallet.nfc.bankcard.ridecode.presenter.IRideCodeBasePresenter
    public void attachView(IRideCodeView view) {
        this.viewRef = new WeakReference<>(view);
        LogC.info(TAG, "attachView");
    }

    @Override // com.huawei.wallet.nfc.bankcard.ridecode.presenter.IRideCodeBasePresenter
    public void detachView() {
        // Only the reference is cleared; it mirrors the constructor's install check before
        // unregistering the offline listener and removing message 8.
        WeakReference<IRideCodeView> weakReference = this.viewRef;
        if (weakReference != null) {
            weakReference.clear();
            this.viewRef = null;
        }
        if (BankCardCommonUtil.isDFBusinessInstalled()) {
            Router.getTransportationRideCodeManager(getContext()).unregisterRideCodeOfflineListener(getContext(), this.offlineListener);
            Router.getTransportationRideCodeManager(getContext()).rideCodeRemoveMsg(getContext(), 8);
        }
        LogC.info(TAG, "detachView");
    }

    /**
     * Uses the application context, so calls that outlive an activity never hold one.
     */
    public Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    @Override // com.huawei.wallet.nfc.bankcard.ridecode.presenter.IRideCodeBasePresenter
    public IRideCodeView getView() {
        WeakReference<IRideCodeView> weakReference = this.viewRef;
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.viewRef.get();
    }

    public RideQRCodeInfo getCurrentQRCode() {
        return this.currentQRCode;
    }

    public RideCodeInfoItem getCurrentItem() {
        return this.currentItem;
    }

    public RideQRCodeInfo getRepayQRCode() {
        return this.repayQRCode;
    }

    public boolean isPendingBind() {
        return this.pendingBind;
    }

    public boolean isQRCodeRefreshed() {
        return this.qrCodeRefreshed;
    }

    /**
     * Shows loading and asks for a code; the answer comes to applyQRCodeCallback.
     */
    public void requestRideQRCode(String cardId, String cardRefId) {
        this.applyCardId = cardId;
        this.applyCardRefId = cardRefId;
        if (getView() != null) {
            getView().showLoading();
        }
        Router.getTransportationRideCodeManager(getContext()).applyRideCode(getContext(), cardId, cardRefId, this.applyQRCodeCallback);
    }

    /**
     * Without a current item or supported items, the location decides what to show: the tip and
     * operate button need both the city code and the city id, otherwise the balance is hidden.
     * getView must not be null here.
     */
    public void showAvailableView() {
        if (this.currentItem == null || ListUtils.isEmpty(this.supportedItems)) {
            if (TextUtils.isEmpty(this.locationCityCode) || TextUtils.isEmpty(this.locationCityId)) {
                getView().hideBalance();
                return;
            }
            getView().showTipText(this.locationCityId);
            getView().showOperateButton();
            return;
        }
        showMainView();
    }

    /**
     * An out-of-range position is ignored; for example, with 3 items, position 3 returns at once.
     * Otherwise the choice depends on view state: while loading, it combines the stored results
     * again; with a QR code visible, it reloads everything; otherwise it applies the item and
     * shows business or main view.
     */
    public void selectRideCodeItem(int position) {
        if (ListUtils.isEmpty(this.supportedItems) || this.supportedItems.size() <= position) {
            LogC.info(TAG, "refreshPageData localRideCodes empty");
            return;
        }
        this.selectedItem = this.supportedItems.get(position);
        if (getView().isLoadingVisible()) {
            LogC.info(TAG, "refreshPageData is loading queryQrCodeResultCode: " + this.qrCodeResultCode + ", unfinishBusinessResultCode: " + this.unfinishBusinessResultCode);
            showCodeOrBusinessView();
        } else if (getView().isQRCodeVisible()) {
            getView().showContent();
            loadData();
        } else {
            applySelectedItem();
            if (this.hasUnfinishBusiness) {
                showUnFinishBusinessView(this.unfinishBusinessResultCode);
            } else {
                showMainView();
            }
        }
    }

    /**
     * The selection order is: the saved card id first; otherwise the first code after sorting both
     * lists together. A code taken from another device is forced to status 2. The supported items
     * then come from the code's city, or from the location city when there is no code.
     */
    public final void loadRideCodeData() {
        this.localQRCodes = Router.getTransportationRideCodeManager(getContext()).getLocalRideCodeData(getContext());
        this.otherDeviceQRCodes = Router.getTransportationRideCodeManager(getContext()).getOtherDeviceRideCodeData(getContext());
        this.currentQRCode = BankCardCommonUtil.findRideQRCodeById(this.selectedCardId, this.localQRCodes, this.otherDeviceQRCodes);
        if (this.currentQRCode == null) {
            ArrayList arrayList = new ArrayList(this.localQRCodes);
            arrayList.addAll(this.otherDeviceQRCodes);
            Collections.sort(arrayList);
            if (!ListUtils.isEmpty(arrayList)) {
                this.currentQRCode = (RideQRCodeInfo) arrayList.get(0);
                if (!this.localQRCodes.contains(this.currentQRCode)) {
                    this.currentQRCode.setStatus(2);
                }
            }
        }
        if (this.currentQRCode == null) {
            this.locationCityCode = Router.getTransportationRideCodeManager(getContext()).getLocationCityCode();
            this.locationCityId = WalletHmsLocationManager.getInstance().getSubAdminArea2();
            this.supportedItems = this.dataOperator.queryRideCodesByCityCode(this.locationCityCode);
        } else {
            this.currentItem = this.dataOperator.queryRideCodeByCardId(this.currentQRCode.getCardId());
            this.supportedItems = this.dataOperator.queryRideCodesByCityCode(this.currentItem.getCityCode());
        }
        // The manager may adjust supportedItems against both code lists before the first-item
        // fallback below.
        Router.getTransportationRideCodeManager(getContext()).chooseSupportRideCodes(getContext(), this.supportedItems, this.localQRCodes, this.otherDeviceQRCodes);
        if (!ListUtils.isEmpty(this.supportedItems) && this.currentItem == null) {
            this.currentItem = this.supportedItems.get(0);
        }
        // The saved id is written only when non-empty, so the last good choice survives a load
        // that finds nothing.
        this.selectedCardId = this.currentQRCode != null ? this.currentQRCode.getCardId() : "";
        if (!TextUtils.isEmpty(this.selectedCardId)) {
            NFCPreferences.getInstance(getContext()).putString("card_id", this.selectedCardId);
        }
        LogC.info(TAG, "setCurrentQRCode currentQRCode:" + this.selectedCardId);
    }

    /**
     * An empty id string changes nothing and skips the redraw. Otherwise the same ids go into
     * every local, other-device, current and repay code.
     */
    public final void applyCardToQRCodes(String referenceIds, boolean showMainView) {
        if (!TextUtils.isEmpty(referenceIds)) {
            for (RideQRCodeInfo qrCode : this.localQRCodes) {
                qrCode.setReferenceIds(referenceIds);
            }
            for (RideQRCodeInfo qrCode2 : this.otherDeviceQRCodes) {
                qrCode2.setReferenceIds(referenceIds);
            }
            RideQRCodeInfo rideQRCodeInfo = this.currentQRCode;
            if (rideQRCodeInfo != null) {
                rideQRCodeInfo.setReferenceIds(referenceIds);
            }
            RideQRCodeInfo rideQRCodeInfo2 = this.repayQRCode;
            if (rideQRCodeInfo2 != null) {
                rideQRCodeInfo2.setReferenceIds(referenceIds);
            }
            if (showMainView) {
                showAvailableView();
            }
        }
    }

    /**
     * Returns true only when the picked item differs from the current one; the current code is
     * then looked up by that card id and may become null.
     */
    public final boolean applySelectedItem() {
        RideCodeInfoItem rideCodeInfoItem = this.selectedItem;
        if (rideCodeInfoItem == null || rideCodeInfoItem.equals(this.currentItem)) {
            return false;
        }
        this.currentItem = this.selectedItem;
        this.currentQRCode = BankCardCommonUtil.findRideQRCodeById(this.currentItem.getCardId(), this.localQRCodes, this.otherDeviceQRCodes);
        return true;
    }

    /**
     * With no passenger card, it opens the payment screen for the current card. Otherwise it
     * activates with sorted ids: success queries the lists again through qrCodeCallback, and
     * failure opens the result screen with the error code.
     */
    public final void startActivateRideCode(final Activity activity) {
        this.passengerCards = BankCardPassengerCodeManager.getInstance().getTransitCards(getContext());
        if (ListUtils.isEmpty(this.passengerCards)) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(activity.getPackageName(), PAYMENT_ACTIVITY);
            intent.putExtra("card_id", this.currentItem.getCardId());
            intent.putExtra("is_from_payment_code", activity.getClass().getName());
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        getView().showContent();
        String rideCodeRefIds = Router.getTransportationRideCodeManager(getContext()).getRideCodeSortedRefIds(this.currentQRCode.getReferenceIds(), this.passengerCards);
        Router.getTransportationRideCodeManager(getContext()).activateRideQRCode(getContext(), this.currentItem.getCardId(), rideCodeRefIds, new ApplyRideCodeCallback() {
            @Override // com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback
            public void onApplyResult(int resultCode, String cardStatus, String remark, String errorMsg) {
                LogC.info(RideCodePresenter.TAG, "activateRideCode callback: " + resultCode);
                if (RideCodePresenter.this.getView() != null) {
                    if (resultCode == 0) {
                        Router.getTransportationRideCodeManager(RideCodePresenter.this.getContext()).getRideCodeQRInfos(RideCodePresenter.this.getContext(), RideCodePresenter.this.qrCodeCallback);
                        return;
                    }
                    Intent intent = new SafeIntent(new Intent());
                    intent.setClassName("com.huawei.wallet", RideCodePresenter.SHOW_RESULT_ACTIVITY);
                    intent.putExtra("error_code", resultCode);
                    intent.putExtra("card_id", RideCodePresenter.this.currentQRCode.getCardId());
                    intent.putExtra("is_from_payment_code", activity.getClass().getName());
                    SafeStartActivityUtil.startActivityPlain(activity, intent);
                }
            }
        });
    }

    /**
     * Shows the content placeholder only before the first successful QR load and while no business
     * is pending.
     */
    public final void preLoadRideCode() {
        if (getView() != null) {
            if (this.qrCodeLoaded || this.hasUnfinishBusiness) {
                LogC.info(TAG, "preLoadRideCode has load refreshed");
            } else {
                getView().showContent();
            }
        }
    }

    /**
     * Does nothing until the QR query answers. For example, if the QR list arrives first with 0,
     * handleQRCodeLoaded runs with business still -1000; when the business answer later arrives
     * with 0, this runs again and handleQRCodeLoaded now shows the trip or repay view.
     */
    public final void showCodeOrBusinessView() {
        if (this.qrCodeResultCode != -1000) {
            LogC.info(TAG, "showCodeOrBusinessView queryQRCodeResult: " + this.qrCodeResultCode + ", queryBusinessResult: " + this.unfinishBusinessResultCode);
            if (this.qrCodeResultCode == 0) {
                handleQRCodeLoaded();
                return;
            }
            // On QR failure the user's pick is still applied, and the cached state decides what
            // happens.
            applySelectedItem();
            int i = this.unfinishBusinessResultCode;
            // Business not answered yet: the cached code is shown only if it was updated recently;
            // otherwise the QR code is hidden, either because data is missing, business is pending
            // or loading is still visible.
            if (i == -1000) {
                RideQRCodeInfo rideQRCodeInfo = this.currentQRCode;
                if (rideQRCodeInfo == null || this.currentItem == null || this.hasUnfinishBusiness) {
                    getView().hideQRCode();
                } else if (BankCardCommonUtil.isRideQrCodeRecentlyUpdated(getContext())) {
                    showMainView();
                } else if (getView().isLoadingVisible()) {
                    getView().hideQRCode();
                }
            } else if (i != 0) {
                if (this.hasUnfinishBusiness || this.currentItem == null || this.currentQRCode == null || getView().isLoadingVisible()) {
                    getView().hideQRCode();
                }
            } else if (this.currentItem == null || this.currentQRCode == null) {
                getView().hideQRCode();
            } else {
                // Business query succeeded: pending business is checked first, and the main view
                // shows only if none was found.
                showUnFinishBusinessView(i);
                if (!this.hasUnfinishBusiness) {
                    showMainView();
                }
            }
        }
    }

    /**
     * Marks the load done and re-matches the current code. The business step runs only when that
     * query has answered 0; otherwise a persisted pending flag hides the QR code, and a visible
     * failure view is replaced by the available view.
     */
    public final void handleQRCodeLoaded() {
        this.qrCodeLoaded = true;
        reInitQRCode();
        int i = this.unfinishBusinessResultCode;
        if (i == 0) {
            showUnFinishBusinessView(i);
            if (!this.hasUnfinishBusiness) {
                showAvailableView();
            }
        } else if (this.hasUnfinishBusiness) {
            getView().hideQRCode();
        } else if (getView().isFailedViewVisible()) {
            showAvailableView();
        }
    }

    /**
     * Fills the list and tip first. autoBindBankCard returns true only when it has shown the
     * supplement view, and then drawing stops. Otherwise the branches are: stop service, no code,
     * a code not in status 0 (named by its other device), and a normal code.
     */
    public final void showMainView() {
        getView().hideSupplement();
        getView().showCardListView(this, this.supportedItems, this.currentItem);
        getView().showTipText(this.currentItem.getCityName());
        if (autoBindBankCard(this.currentQRCode, true)) {
            return;
        }
        if (BankCardCommonUtil.isShowStopService(this.currentItem, this.currentQRCode)) {
            getView().showCardInfo(this.currentItem);
        } else if (this.currentQRCode == null) {
            getView().showCardNumberAndDate(this.currentItem.getCardName(), this.currentItem.getCardDesc());
        } else if (this.currentQRCode.getStatus() != 0) {
            String rideCodeName = Router.getTransportationRideCodeManager(getContext()).getRideCodeOtherDeviceName(getContext(), this.currentQRCode);
            getView().showBalance(rideCodeName);
        } else {
            showNormalCardView();
        }
    }

    /**
     * Needs a non-null currentQRCode. With no default bank card it shows the supplement view;
     * otherwise it requests a code for the item's city code and service scope and looks up issuer
     * info in parallel.
     */
    public final void showNormalCardView() {
        this.currentCard = Router.getTransportationRideCodeManager(getContext()).getRideCodeDefaultBankCard(this.currentQRCode.getReferenceIds(), this.passengerCards);
        if (this.currentCard == null) {
            LogC.info(TAG, "showNormal autoBind error");
            getView().showSupplement();
            return;
        }
        if (!TextUtils.equals(this.applyCardId, this.currentItem.getCityCode()) || !TextUtils.equals(this.applyCardRefId, this.currentItem.getServiceScope())) {
            this.applyCardId = this.currentItem.getCityCode();
            this.applyCardRefId = this.currentItem.getServiceScope();
        }
        if (!getView().isFailedViewVisible()) {
            getView().showChooseView();
        }
        requestRideQRCode(this.currentItem.getCityCode(), this.currentItem.getServiceScope());
        Router.getTransportationRideCodeManager(getContext()).getRideCodeBankCardIssueInfo(getContext(), this.currentCard.getBankIssuerId(), this.bankIssuerCallback);
    }

    /**
     * The manager initializes its codes before the saved card id is read and the data is loaded.
     */
    public final void initQRCode() {
        Router.getTransportationRideCodeManager(getContext()).initQRCodes(getContext());
        this.selectedCardId = NFCPreferences.getInstance(getContext()).getString("card_id", "");
        loadRideCodeData();
        LogC.info(TAG, "initQRCode end: " + (this.currentQRCode != null));
    }

    /**
     * Codes that are null or in status 2 are skipped. It returns true only when there is no
     * passenger card, showMainView is true and the item's out-service switch is 0, after showing
     * the supplement view. If the sorted ids already equal the code's ids, nothing is sent; any
     * other update runs async and always returns false.
     */
    public final boolean autoBindBankCard(RideQRCodeInfo qrCode, final boolean showMainView) {
        if (qrCode == null || qrCode.getStatus() == 2) {
            return false;
        }
        this.passengerCards = BankCardPassengerCodeManager.getInstance().getTransitCards(getContext());
        if (ListUtils.isEmpty(this.passengerCards)) {
            LogC.info(TAG, "autoBindBankCard need bind card");
            boolean isBelongChange = showMainView && this.currentItem != null && this.currentItem.getOutServiceSwitch() == 0;
            if (isBelongChange) {
                getView().showSupplement();
            }
            return isBelongChange;
        }
        this.sortedRefIds = Router.getTransportationRideCodeManager(getContext()).getRideCodeSortedRefIds(qrCode.getReferenceIds(), this.passengerCards);
        if (TextUtils.equals(this.sortedRefIds, qrCode.getReferenceIds())) {
            LogC.info(TAG, "autoBindBankCard matched card");
            return false;
        }
        LogC.info(TAG, "autoBindBankCard not matched update card");
        Router.getTransportationRideCodeManager(getContext()).updateRideCodeBankCard(getContext(), this.sortedRefIds, new RideCodeUpdateCallback() {
            @Override // com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback
            public void onUpdateResult(int returnCode) {
                if (RideCodePresenter.this.getView() != null) {
                    LogC.info(RideCodePresenter.TAG, "autoBindBankCard update returnCode: " + returnCode);
                    if (returnCode == 0) {
                        RideCodePresenter rideCodePresenter = RideCodePresenter.this;
                        rideCodePresenter.applyCardToQRCodes(rideCodePresenter.sortedRefIds, showMainView);
                    }
                }
            }
        });
        return false;
    }

    /**
     * A repay code is found, currentItem falls back to its item, and binding runs without a
     * redraw. The method returns true only when a matching order exists and has been shown.
     */
    public final boolean tryRepayQRCode() {
        this.repayQRCode = Router.getTransportationRideCodeManager(getContext()).showRideCodeNeedRePay(Router.getTransportationRideCodeManager(getContext()).getRideCodeCityId(), this.dataOperator, this.unfinishedRecords, this.localQRCodes, this.otherDeviceQRCodes);
        if (this.repayQRCode == null) {
            return false;
        }
        LogC.info(TAG, "initQRCodeView repay");
        this.repayItem = this.dataOperator.queryRideCodeByCardId(this.repayQRCode.getCardId());
        if (this.currentItem == null) {
            LogC.info(TAG, "initQRCodeView repay no current");
            this.currentItem = this.repayItem;
        }
        autoBindBankCard(this.repayQRCode, false);
        this.matchOrder = Router.getTransportationRideCodeManager(getContext()).getRideCodeMatchOrderInfo(this.repayQRCode, this.dataOperator, this.unfinishedRecords);
        if (this.matchOrder == null) {
            LogC.info(TAG, "initQRCodeView repay not matched order");
            return false;
        }
        getView().showConsumeRecord(this.currentItem, this.repayItem, this.matchOrder);
        return true;
    }

    /**
     * Returns true once a matching trip exists, even when the stop-service check skips showing the
     * trip info.
     */
    public final boolean tryTripQRCode() {
        this.repayQRCode = Router.getTransportationRideCodeManager(getContext()).rideCodeShowQRCodeNeedFinishTrip(Router.getTransportationRideCodeManager(getContext()).getRideCodeCityId(), this.dataOperator, this.tripInfos, this.localQRCodes, this.otherDeviceQRCodes);
        if (this.repayQRCode == null) {
            return false;
        }
        LogC.info(TAG, "initQRCodeView trip");
        this.repayItem = this.dataOperator.queryRideCodeByCardId(this.repayQRCode.getCardId());
        if (this.currentItem == null) {
            LogC.info(TAG, "initQRCodeView trip no current");
            this.currentItem = this.repayItem;
        }
        RideCodeTripInfo tripInfo = Router.getTransportationRideCodeManager(getContext()).getRideCodeMatchTripInfo(this.repayQRCode, this.dataOperator, this.tripInfos);
        if (tripInfo == null) {
            LogC.info(TAG, "initQRCodeView trip not match trip");
            return false;
        }
        if (!BankCardCommonUtil.isFixedShowStopService(this.repayItem, this.currentItem)) {
            getView().showTripInfo(tripInfo);
        }
        return true;
    }

    /**
     * The checks run in order: trip, then repay, then unknown order. An unknown order shows the
     * network error and returns before the preference write. A nonzero queryResult with nothing
     * found leaves the flag unchanged.
     */
    public final void showUnFinishBusinessView(int queryResult) {
        if (tryTripQRCode()) {
            this.hasUnfinishBusiness = true;
        } else if (tryRepayQRCode()) {
            this.hasUnfinishBusiness = true;
        } else if (Router.getTransportationRideCodeManager(getContext()).rideCodeCheckUnknowOrder(this.unfinishedRecords)) {
            getView().showNetErrorView();
            this.hasUnfinishBusiness = true;
            return;
        } else if (queryResult == 0) {
            this.hasUnfinishBusiness = false;
        }
        if (this.hasUnfinishBusiness) {
            // While business is pending, message 8 is removed, the same message the offline
            // listener and detachView clear.
            Router.getTransportationRideCodeManager(getContext()).rideCodeRemoveMsg(getContext(), 8);
        }
        LogC.info(TAG, "showUnFinishBusinessView hasBusiness: " + this.hasUnfinishBusiness);
        NFCPreferences.getInstance(getContext()).putBoolean("unfinish_business", this.hasUnfinishBusiness);
    }

    public final void initDataOperator() {
        this.dataOperator = new RideCodeDataOperator(getContext());
    }

    /**
     * The order is matched again from current records; with no match, nothing opens.
     */
    public void startPaymentActivity(Activity activity) {
        this.matchOrder = Router.getTransportationRideCodeManager(getContext()).getRideCodeMatchOrderInfo(this.repayQRCode, this.dataOperator, this.unfinishedRecords);
        if (this.matchOrder != null) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(activity.getPackageName(), PAYMENT_ACTIVITY);
            intent.putExtra("orderNo", this.matchOrder.getOrderNo());
            intent.putExtra("in_station", this.matchOrder.getInStationName());
            intent.putExtra("out_station", this.matchOrder.getOutStationName());
            intent.putExtra("consume_amount", this.matchOrder.getTransAmount());
            intent.putExtra("refId", this.repayQRCode.getReferenceIds());
            intent.putExtra("card_id", this.repayQRCode.getCardId());
            intent.putExtra("is_repay", true);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }

    /**
     * Opens the supplement screen only when a trip still matches repayQRCode.
     */
    public void startSupplementActivity(Activity activity) {
        RideCodeTripInfo tripInfo = Router.getTransportationRideCodeManager(getContext()).getRideCodeMatchTripInfo(this.repayQRCode, this.dataOperator, this.tripInfos);
        LogC.info(TAG, "click start supplement: " + (tripInfo != null));
        if (tripInfo != null) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(activity.getPackageName(), SUPPLEMENT_ACTIVITY);
            intent.putExtra("trip_info", tripInfo);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }

    /**
     * Items needing registration go to the auth screen with the card id; all others get the apply
     * dialog.
     */
    public void startAuthOrApply(Activity activity) {
        if (this.currentItem.getNeedRegister() == 1) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", AUTH_ACTIVITY);
            intent.putExtra("card_id", this.currentItem.getCardId());
            intent.putExtra("is_from_payment_code", activity.getClass().getName());
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        Router.getTransportationRideCodeManager(getContext()).showApplyDialog(activity, this.currentItem);
    }

    /**
     * Opens the web view only when the notice has a click URL; an empty title becomes "", sharing
     * is off and back navigation is allowed.
     */
    public final void showStopServiceNotice() {
        CardNotice notice = Router.getTransportationRideCodeManager(getContext()).getRideCodeNoticeInfo(getContext(), this.currentItem);
        if (notice == null || TextUtils.isEmpty(notice.getClickUrl())) {
            LogC.info(TAG, "click stop service url empty");
            return;
        }
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(notice.getClickUrl());
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setTitle(TextUtils.isEmpty(notice.getTitle()) ? "" : notice.getTitle());
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.launchWalletWebView(getContext(), webViewIntentData);
    }
}
