/*
 * Lists the user's opened ride codes and lets them stop one of them. A tap on a card's stop button
 * checks the network and a busy flag, records the chosen item, then queries unfinished business.
 * The callback turns the answer into the stopType bitmask, which picks a dialog: a plain stop
 * confirmation, an unfinished-trip or unfinished-order prompt, or a notice. Confirming the stop
 * sends an unregister request; a successful result clears the card from local storage and the QR
 * cache, updates the list and the TA record, and keeps the card id so that leaving the screen can
 * return to swipe card. The fields stopping, selectedItem and cardId carry state between these
 * asynchronous steps.
 */
package com.huawei.wallet.transportationridecode.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationridecode.event.UpdateUnregisterEvent;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeStopServiceModel;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.transportationridecode.view.adapter.RideCodeStopAdapter;
import com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.UiViewUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RideCodeStopActivity extends BaseActivity {
    public static final String TAG = "RideCodeStopActivity";
    public View emptyView;
    public HwRecyclerView rideCodeList;
    public CommonLoadingView loadingView;
    public RideCodeStopAdapter stopAdapter;
    /**
     * Replaced by the query result, and the adapter cards are built from this same list in order,
     * so an adapter position is also an index into it.
     */
    public List<RideCodeInfoItem> rideCodeInfoItems = new ArrayList();
    /**
     * Set in onStopClicked and read later by the unfinished-business callback, onUnregisterSuccess
     * (to remove it) and updateRideCodeTaInfo.
     */
    public RideCodeInfoItem selectedItem;
    /**
     * Bitmask from RideCommonUtil.getStopRideCodeConfig; showStopDialog reads it to choose the
     * dialog.
     */
    public int stopType;
    public Activity activity;
    /**
     * Blocks a second stop request while the unfinished-business query runs; every early exit in
     * onStopClicked and the query callback reset it.
     */
    public boolean stopping;
    /**
     * Card id of the unregister request in progress, read by the unregister callback when the
     * result arrives.
     */
    public String cardId;
    public String dialogContent;
    public String dialogButtonText;
    /**
     * Set only after a successful unregister; handleSwipeBack uses it when the user leaves the
     * screen.
     */
    public String pendingCardId;
    public boolean fromSwipe;
    /**
     * Clears stopping before the finishing check, so the flag is released even when the activity
     * is closing; return code 2 is treated as a load failure and shows no dialog.
     */
    public QueryRideCodeUnfinishedBusinessCallback unfinishedBusinessCallback = (returnCode, consumeRecordList, tripInfoList) -> {
        LogC.info(TAG, "loadUnfinishedBusinessCallback: " + returnCode);
        stopping = false;
        if (isFinishing()) {
            return;
        }
        if (returnCode == 2) {
            loadingView.showLoadFailed();
            return;
        }
        // Any other non-zero code, for example 1, passes isNeedUpdateTrip = true into the stop
        // configuration; 0 passes false.
        boolean isNeedUpdateTrip = returnCode != 0;
        stopType = RideCommonUtil.getStopRideCodeConfig(isNeedUpdateTrip, consumeRecordList, tripInfoList);
        if (selectedItem == null) {
            LogC.info(TAG, "unfinishedCallback rideCodeInfoItem is null.");
            return;
        }
        showStopDialog(selectedItem);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.transportationridecode.R.layout.activity_ridecode_stop);
        activity = this;
        LogC.print(TAG, "onCreate", false);
        // initView must run first because initData attaches the layout manager and adapter to
        // rideCodeList.
        initView();
        initData();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Runs before super so the jump back to swipe card is issued before the activity finishes.
        handleSwipeBack();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        handleSwipeBack();
        super.onHomeRetrunArrowClick();
    }

    /**
     * Goes back to swipe card only when a ride code was stopped on this screen and the
     * is_from_swipe preference was true at creation.
     */
    public final void handleSwipeBack() {
        if (StringUtil.isEmpty(pendingCardId, true)) {
            return;
        }
        if (!fromSwipe) {
            return;
        }
        RideCodeUtil.backToSwipeCard(this, pendingCardId);
    }

    private void initData() {
        // Read once at creation; later changes to the preference have no effect on this screen.
        fromSwipe = NFCPreferences.getInstance(this).getBoolean("is_from_swipe", false);
        stopAdapter = new RideCodeStopAdapter(activity);
        rideCodeList.setLayoutManager(new LinearLayoutManager(activity));
        rideCodeList.setAdapter(stopAdapter);
        // The listener receives the adapter position, which onStopClicked uses as an index into
        // rideCodeInfoItems.
        stopAdapter.setOnBtnStopClickListener(this::onStopClicked);
        queryRideCodeData();
    }

    private void initView() {
        setTitle(R.string.transportation_ride_code_stop);
        emptyView = findViewById(com.huawei.wallet.transportationridecode.R.id.noRideCodeLayout);
        rideCodeList = findViewById(com.huawei.wallet.transportationridecode.R.id.rideCodeList);
        loadingView = findViewById(com.huawei.wallet.transportationridecode.R.id.loading_layout);
    }

    /**
     * Builds one bean per item in list order, keeping bean i in line with item i; an empty list
     * gives an empty result.
     */
    public final List<CardViewBean> buildCardViewBeans(List<RideCodeInfoItem> list) {
        int listSize = list.size();
        List<CardViewBean> cardViewBeans = new ArrayList<>(listSize);
        for (int i = 0; i < listSize; i++) {
            RideCodeInfoItem carInfo = list.get(i);
            RideCodeCardViewBean bean = new RideCodeCardViewBean();
            bean.setRideCodeNumber(carInfo.getCardId());
            bean.setCardName(carInfo.getCardName());
            bean.setRideCodeTitle(carInfo.getCardDesc());
            bean.setCardImageUrl(getCardImageUrl(carInfo));
            bean.setDefaultImageId(com.huawei.base.R.drawable.ride_code_default_pic);
            bean.setLogoImageId(com.huawei.wallet.customview.R.drawable.ic_empty_default_ridecode_logo);
            bean.setIssuerId(carInfo.getIssuerId());
            cardViewBeans.add(bean);
        }
        return cardViewBeans;
    }

    /**
     * Picks the card image from the service scope: "0300" and "0100" each have their own image,
     * while null items and any other scope use the default image.
     */
    public final String getCardImageUrl(RideCodeInfoItem carInfo) {
        String cartImage = TrafficCardCloudRes.DEFAULT_RIDE_CODE_CARD_IMAGE;
        if (carInfo == null) {
            return cartImage;
        }
        if ("0300".equals(carInfo.getServiceScope())) {
            cartImage = TrafficCardCloudRes.SCOPE_0300_CARD_IMAGE;
        } else if ("0100".equals(carInfo.getServiceScope())) {
            cartImage = TrafficCardCloudRes.SCOPE_0100_CARD_IMAGE;
        }
        return cartImage;
    }

    /**
     * stopping is set before the checks so a quick second tap is ignored; a position at or past
     * the list size, an empty list or a null item releases the flag and does nothing.
     */
    public final void onStopClicked(int position) {
        if (stopping) {
            LogC.warn(TAG, "has stopping rideCode");
            return;
        }
        stopping = true;
        if (!NetworkUtil.isNetworkConnected(activity)) {
            stopping = false;
            ToastManager.show(activity, activity.getString(com.huawei.base.R.string.nfc_bindcard_error_no_network_failed));
            return;
        }
        if (ListUtils.isEmpty(rideCodeInfoItems) || position >= rideCodeInfoItems.size()) {
            stopping = false;
            return;
        }
        selectedItem = rideCodeInfoItems.get(position);
        if (selectedItem == null) {
            stopping = false;
            LogC.info(TAG, "setOnBtnStopClickListener rideCodeInfoItem is null.");
            return;
        }
        // The result arrives in unfinishedBusinessCallback, which opens the dialog for
        // selectedItem.
        RideCodeOperateLogic.getInstance(activity).queryUnfinishedBusiness(unfinishedBusinessCallback);
    }

    public final void notifyAdapterChanged() {
        stopAdapter.notifyDataSetChanged();
    }

    /**
     * setCards runs on the calling thread, which is a pool thread when called from
     * onQueryRideCodeResult; the change notification is posted to the UI thread.
     */
    public final void updateAdapterData(List list) {
        stopAdapter.setCards(buildCardViewBeans(list));
        UIUtil.runOnUiThread(this::notifyAdapterChanged);
    }

    /**
     * Keeps a direct reference to the returned list; when it is empty only the empty view is shown
     * and the list view keeps its layout visibility.
     */
    public final void onQueryRideCodeResult(int returnCode, List rideCodeList) {
        if (isFinishing()) {
            return;
        }
        LogC.info(TAG, "queryRideCodeData size: " + rideCodeList.size());
        rideCodeInfoItems = rideCodeList;
        if (ListUtils.isEmpty(rideCodeList)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.rideCodeList.setVisibility(View.VISIBLE);
        // Bean building and setCards run on a pool thread; updateAdapterData then posts the
        // refresh to the UI thread.
        ThreadPoolFactory.execute(10010, TAG, "queryRideCodeData", () -> {
            updateAdapterData(rideCodeList);
        });
    }

    /**
     * Reports the cancel click with the card's issuer id, then dismisses the dialog.
     */
    public final void onStopDialogCancel(RideCodeInfoItem item, DialogInterface dialog, int which) {
        NfcHianalyticsUtil.reportEventWithCommonFields(activity, "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_CANCEL", item.getIssuerId(), null);
        dialog.dismiss();
    }

    public final void onStopDialogConfirm(String leftText, RideCodeInfoItem item, DialogInterface dialog, int which) {
        // The branch is chosen by the button label. The plain confirmation (stopType 0) uses the
        // stop-service label and goes on to unregister; the trip and order prompts use other
        // labels and open TrafficMainActivity instead.
        if (TextUtils.equals(getString(R.string.transportation_ridecode_stop_service_button), leftText)) {
            showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
            // The progress shown here is closed in RideCodeUnregisterCallbackImpl when the result
            // arrives.
            unregisterRideCode(item.getOpId(), item.getServiceId(), item.getCardId());
        } else {
            NfcHianalyticsUtil.reportEventWithCommonFields(activity, "TRANSPORTATION_CLICK_EVENT_SUPPLEMENTARY_PAYMENT_DIALOG_REGISTER", item.getIssuerId(), null);
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet", TrafficMainActivity.class.getName());
            // Asks TrafficMainActivity to open the ride code page; CLEAR_TOP removes activities
            // above it if it is already in the stack.
            intent.putExtra("jump_to_ridecode", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartRideActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * Handles the unregister result. On code 0 it posts the unregister event, deletes the card's
     * stored row, removes its cached QR code and notifies RideCommonUtil before updating the UI;
     * any other code goes to onUnregisterFailed.
     */
    public class RideCodeUnregisterCallbackImpl implements RideCodeUnregisterCallback {
        @Override
        public void onUnregisterResult(int returnCode) {
            cancelProgress();
            LogC.info(TAG, "unregisterRideCodeCallback, returnCode = " + returnCode);
            if (returnCode == 0) {
                // Copied from the cardId field, which unregisterRideCode set for this request.
                pendingCardId = cardId;
                EventBus.getDefault().post(new UpdateUnregisterEvent(cardId, true));
                RideQRCodeDataOperator rideQRCodeDataOperator = new RideQRCodeDataOperator(activity);
                rideQRCodeDataOperator.deleteByCardId(cardId);
                RideCodeOperateLogic rideCodeOperate = RideCodeOperateLogic.getInstance(activity);
                rideCodeOperate.removeQrCodeByCardId(cardId);
                RideCommonUtil.onRideCodeUnregistered(activity);
                onUnregisterSuccess(returnCode);
            } else {
                onUnregisterFailed(returnCode);
            }
        }
    }

    /**
     * When the last card is gone it removes the ride code TA info in the background and swaps the
     * list for the empty view; otherwise it only redraws the list.
     */
    public final void refreshEmptyState() {
        if (ListUtils.isEmpty(rideCodeInfoItems)) {
            RideCommonUtil.removeRideCodeTaInfoAsync(activity);
            emptyView.setVisibility(View.VISIBLE);
            rideCodeList.setVisibility(View.GONE);
        } else {
            stopAdapter.notifyDataSetChanged();
        }
    }

    public final void queryRideCodeData() {
        // Loads the opened ride codes; the result goes to onQueryRideCodeResult, which fills the
        // list.
        Router.getTransportationRideCodeManager(activity).getOpenedRideCodeInfo(activity, (returnCode, rideCodeList) -> {
            onQueryRideCodeResult(returnCode, rideCodeList);
        });
    }

    /**
     * With no network only a toast is shown and nothing is reported; otherwise a connection-failed
     * toast is shown and the failure is reported with result "-1" and operation type "2".
     */
    public void onUnregisterFailed(int returnCode) {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.show(activity, activity.getString(com.huawei.base.R.string.nfc_bindcard_error_no_network_failed));
            return;
        }
        ToastManager.show(activity, activity.getString(com.huawei.wallet.old.R.string.wallet_connection_failed));
        RideCommonUtil.reportUnregisterEvent("RideCode_007", "RideCode_007001", cardId, "" + returnCode, "RideCodeStopActivity unregisterRideCode rideCode returnCode" + returnCode, "-1");
        RideCodeUtil.reportOperateResult(activity, "2", cardId, String.valueOf(returnCode));
    }

    /**
     * The confirm label is also passed to onStopDialogConfirm, where it decides between
     * unregistering and opening the traffic screen.
     */
    public final void showStopConfirmDialog(String content, String buttonText, RideCodeInfoItem item) {
        String cancelText = activity.getString(com.huawei.nfc.R.string.nfc_cancel);
        HwDialogUtil.showTwoButtonDialog(this, content, cancelText, (dialog, which) ->
                        onStopDialogCancel(item, dialog, which),
                buttonText, (dialog, which) -> onStopDialogConfirm(buttonText, item, dialog, which));
    }

    /**
     * The adapter and TA record change only if selectedItem was still in the list.
     * refreshEmptyState always runs on the UI thread, and the "card_id" preference is cleared when
     * it holds the stopped card.
     */
    public final void onUnregisterSuccess(int returnCode) {
        ToastManager.show(activity, activity.getString(R.string.transportation_ride_code_stop_success));
        if (rideCodeInfoItems.remove(selectedItem)) {
            updateRideCodeTaInfo();
            stopAdapter.setCards(buildCardViewBeans(rideCodeInfoItems));
        }
        UIUtil.runOnUiThread(this::refreshEmptyState);
        if (TextUtils.equals(cardId, NFCPreferences.getInstance(activity).getString("card_id", ""))) {
            // Cleared so the stored card id no longer points at the stopped ride code.
            NFCPreferences.getInstance(activity).putString("card_id", "");
        }
        RideCommonUtil.reportUnregisterEvent("RideCode_007", "RideCode_007001", cardId, "" + returnCode, "RideCodeStopActivity unregisterRideCode rideCode success", "0");
        RideCodeUtil.reportOperateResult(activity, "2", cardId, String.valueOf(returnCode));
    }

    // stopType bit 4: unfinished trip, bit 2: unfinished order; any other non-zero value is abnormal
    public final void showStopDialog(RideCodeInfoItem item) {
        // The checks run in order, so when stopType is 6 both bits are set and (6 & 4) == 4 picks
        // the trip dialog; 2 gives the order dialog, and a value such as 1 or 8 gives the notice,
        // which offers no stop action.
        if (stopType == 0) {
            dialogContent = getString(R.string.transportation_ride_code_stop_tip, new Object[]{item.getCardName(), item.getCardDesc()});
            dialogButtonText = getString(R.string.transportation_ridecode_stop_service_button);
            showStopConfirmDialog(dialogContent, dialogButtonText, item);
        } else if ((stopType & 4) == 4) {
            dialogContent = activity.getString(R.string.transportation_ridecode_has_unfinished_trip_dialog_content);
            dialogButtonText = activity.getString(com.huawei.base.R.string.transportation_ridecode_has_unfinished_trip_dialog_positive_text);
            showStopConfirmDialog(dialogContent, dialogButtonText, item);
        } else if ((stopType & 2) == 2) {
            dialogContent = activity.getString(R.string.transportation_ridecode_has_unfinished_order_dialog_content);
            dialogButtonText = activity.getString(com.huawei.base.R.string.transportation_ridecode_has_unfinished_order_dialog_positive_text);
            showStopConfirmDialog(dialogContent, dialogButtonText, item);
        } else {
            HwDialogUtil.showNoticeDialog(this, activity.getString(R.string.transportation_ridecode_has_abnormal_order_dialog_content), getString(R.string.transportation_know_notice));
        }
    }

    /**
     * Stores the card id in the field before the request because the callback reads it from there,
     * not from its own arguments.
     */
    public final void unregisterRideCode(String opId, String serviceId, String cardId) {
        Map<String, String> bizData = new HashMap<>();
        bizData.put("opId", opId);
        bizData.put("serviceId", serviceId);
        bizData.put("cardId", cardId);
        this.cardId = cardId;
        RideCodeStopServiceModel.getInstance().stopService(activity, new RideCodeUnregisterCallbackImpl(), "1", bizData);
    }

    /**
     * Moves the TA ride code record away from a stopped card. It does nothing when TA is off,
     * removes the record when no cards remain, and changes it only when the stored record's card
     * description equals the stopped card's id.
     */
    public final void updateRideCodeTaInfo() {
        if (!CommonUtil.isTaEnabled()) {
            return;
        }
        if (ListUtils.isEmpty(rideCodeInfoItems)) {
            LogC.info(TAG, "updateRideCodeTaInfo remove ride code");
            RideCommonUtil.removeRideCodeTaInfo(activity);
            return;
        }
        WalletTaManager taManager;
        BaseCardInfo taCardInfo;
        taManager = WalletTaManager.getInstance(activity);
        taCardInfo = taManager.queryCardInfo("8210510010167111100101");
        if (null == taCardInfo) {
            LogC.info(TAG, "updateRideCodeTaInfo has no record");
            return;
        }
        // selectedItem is the card just removed; if the TA record names another card it stays as
        // it is.
        if (!TextUtils.equals(selectedItem.getCardId(), taCardInfo.getCardDesc())) {
            return;
        }

        // First choice is a remaining card whose location equals the current ride code city id;
        // the first match in list order wins.
        String callingFrom = RideCommonUtil.getRideCodeCityId();
        String cardId = "";
        for (RideCodeInfoItem rideCodeInfoItem : rideCodeInfoItems) {
            if (TextUtils.equals(callingFrom, rideCodeInfoItem.getLocation())) {
                cardId = rideCodeInfoItem.getCardId();
                break;
            }
        }
        LogC.info(TAG, "updateRideCodeTaInfo location cardId: " + cardId);
        if (!TextUtils.isEmpty(cardId)) {
            RideCommonUtil.updateRideCodeTa(activity, cardId);
            return;
        }
        // Fallback when no card matches the city: merge local and other QR codes and use the first
        // after sorting.
        List<RideQRCodeInfo> qrCodeInfos = new ArrayList<>();
        qrCodeInfos.addAll(RideCodeOperateLogic.getInstance(activity).getLocalQrCodes());
        qrCodeInfos.addAll(RideCodeOperateLogic.getInstance(activity).getOtherQrCodes());
        if (ListUtils.isEmpty(qrCodeInfos)) {
            LogC.info(TAG, "updateRideCodeTaInfo qrcode empty");
            return;
        }
        // Sorted by RideQRCodeInfo's natural order; index 0 is safe because the empty case
        // returned above.
        Collections.sort(qrCodeInfos);
        RideCommonUtil.updateRideCodeTa(activity, qrCodeInfos.get(0).getCardId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the multi-window layout to the root content view after each configuration
        // change.
        UiViewUtils.adaptMultiWindowMode(this, findViewById(android.R.id.content), newConfig);
    }
}
