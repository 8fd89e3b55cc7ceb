/*
 * Shows the user's opened ride codes as a card grid and lets them open or activate one. retryLoad
 * asks the ride-code API for the opened codes, and the result is turned into card beans on a
 * thread pool and passed through RideCodeDefaultOperate. The beans are then copied into the list
 * the adapter shares and shown as the list, empty or failure state. Tapping a card opens the
 * traffic main screen at that code, while the activate button opens a confirm dialog whose
 * positive button runs activateRideCode, which first requires NFC and a passenger-code bank card.
 * A push-offline listener, registered in initData and removed in onDestroyView, reloads the list.
 */
package com.huawei.wallet.transportationridecode.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficInteractionContract;
import com.huawei.wallet.transportationcard.function.cardmanager.view.fragments.BaseMyTrafficCardListFragment;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeDefaultOperate;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.util.SafeStartRideActivityUtil;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.ui.cardpackage.view.SpaceItemDecoration;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RideCodeListFragment extends BaseMyTrafficCardListFragment {
    /** The activation progress dialog, made on first use. */
    public HwProgressDialogInterface progressDialog;

    /**
     * Fully qualified name of the screen goRideCodeActivity targets through setClassName, so
     * moving or renaming that activity breaks card taps without any compile error.
     */
    public static final String TRAFFIC_MAIN_ACTIVITY_CLASS = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";

    /**
     * 来自于卡片管理的点击类型
     */
    public static final int CARD_PACKAGE_CLICK_TYPE = 4;

    /**
     * Created in initData before setGridLayoutManager runs, which needs it because it passes the
     * screen status to the adapter and binds the spacing decoration to it.
     */
    public CardPackageAdapter adapter;
    /**
     * Created once in initData and handed to the adapter; showData reads it to choose between the
     * empty and list states, and applyRideCodes refills it on the UI thread.
     */
    public volatile List<CardViewBeanEx> cardViewBeans;
    /**
     * Kept so setGridLayoutManager can remove the previous decoration before adding a new one;
     * otherwise each configuration change would add another spacing decoration on top.
     */
    public SpaceItemDecoration spaceItemDecoration;
    public RideCodeOperateLogic operateLogic;
    /**
     * Id of the code being activated, set by onConfirmActivate and read by activateRideCode, its
     * callback and the retry from onActivityResult.
     */
    public String cardId;
    /**
     * Reloads the list when the operate logic reports codes pushed offline; the same instance has
     * to be passed to add and remove so onDestroyView can unregister it.
     */
    public RideCodePushOfflineListener offlineListener = () -> notifyOffline();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initData() {
        cardViewBeans = new ArrayList<>();
        adapter = new CardPackageAdapter(getActivity(), cardViewBeans);
        adapter.setOnItemClickListener((view, pos) -> onItemClick(view, pos));
        adapter.setOnItemButtonClickListener((view, pos) -> onItemButtonClick(view, pos));
        cardListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        int padding = UiUtil.dpToPx(getContext(), 8.0f);
        cardListView.setPadding(cardListView.getPaddingLeft(), padding, cardListView.getPaddingRight(),
                cardListView.getPaddingBottom());
        cardListView.setPaddingRelative(cardListView.getPaddingStart(), padding, cardListView.getPaddingEnd(),
                cardListView.getPaddingBottom());
        cardListView.setAdapter(adapter);
        // Must come after the adapter exists and is attached, since it passes the screen status to
        // the adapter and builds a decoration bound to it.
        setGridLayoutManager();
        operateLogic = RideCodeOperateLogic.getInstance(context);
        operateLogic.addPushOfflineListener(offlineListener);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the grid on rotation or window resize so the column count and side margins
        // follow the new screen status.
        super.onConfigurationChanged(newConfig);
        LogC.infoWithFlag(logTag, "onConfigurationChanged", false);
        setGridLayoutManager();
    }

    /**
     * Looks up the tapped card in the adapter's own list; a card whose bean is not a
     * RideCodeCardViewBean is skipped apart from the log lines.
     */
    public final void onItemClick(View view, int cardPosition) {
        LogC.info(logTag, "click one ride code start");
        CardViewBeanEx item = adapter.getCardList().get(cardPosition);
        CardViewBean viewBean = item.getViewBean();
        if (viewBean instanceof RideCodeCardViewBean) {
            RideCodeCardViewBean rideCodeBean = (RideCodeCardViewBean) viewBean;
            goRideCodeActivity(rideCodeBean);
            reportItemClick("itemClick", rideCodeBean);
        }
        LogC.info(logTag, "click one ride code end");
    }

    public final void onItemButtonClick(View view, int cardPosition) {
        // Only the activate button id reacts; clicks on any other child view of the card are
        // dropped.
        boolean isButton = view.getId() == com.huawei.wallet.customview.R.id.btn_active;
        if (isButton) {
            CardViewBeanEx item = adapter.getCardList().get(cardPosition);
            CardViewBean viewBean = item.getViewBean();
            if (!(viewBean instanceof RideCodeCardViewBean)) {
                LogC.error(logTag, "itemCard is not RideCodeCardViewBean");
                return;
            }
            showActiveDialog((RideCodeCardViewBean) viewBean);
        }
    }

    /**
     * getRideCodeTime holds the device name copied in buildCardViewBeans. With status 2 and a
     * non-empty name such as "Tablet", the hint gets the suffix "（Tablet）"; otherwise the suffix
     * is empty. Cancel only closes the dialog, and confirm goes to onConfirmActivate. The
     * analytics event is sent when the dialog opens, not on confirm.
     */
    public final void showActiveDialog(RideCodeCardViewBean bean) {
        LogC.info(logTag, "doActive, status :" + bean.getStatus() + " deviceName ：" + bean.getRideCodeTime());
        String suffix = "";
        boolean isInit = bean.getStatus() == 2;
        boolean hasDeviceName = !TextUtils.isEmpty(bean.getRideCodeTime());
        if (isInit && hasDeviceName) {
            suffix = "（" + bean.getRideCodeTime() + "）";
        }
        String content = String.format(
                getString(com.huawei.wallet.transportationcard.R.string.transportation_active_ride_code_hint), suffix);
        WidgetBuilder.createDialog(getContext()).setMessage(content)
                .setNegativeButton(getString(com.huawei.nfc.R.string.nfc_cancel),
                        (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton(getString(com.huawei.wallet.transportationcard.R.string.transportation_confirm),
                        (dialog, which) -> onConfirmActivate(bean, dialog, which)).show();
        reportItemClick("rideCodeActive", bean);
    }

    @HAInstrumented
    public final void onConfirmActivate(RideCodeCardViewBean bean, DialogInterface dialog, int which) {
        dialog.dismiss();
        cardId = bean.getRideCodeNumber();
        activateRideCode();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Opens the traffic main screen in the app package with the card id and the jump-to-ride-code
     * flag. REORDER_TO_FRONT brings an existing instance of that screen forward instead of
     * stacking another one. Afterwards it reports the tap with click type 4, the issuer id and the
     * pass id.
     */
    public final void goRideCodeActivity(RideCodeCardViewBean selectedBean) {
        if (selectedBean == null) {
            LogC.error(logTag, "goRideCodeActivity bean is null");
            return;
        }
        FragmentActivity activity = getActivity();
        SafeIntent intent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtra("card_id", selectedBean.getRideCodeNumber());
        intent.setClassName(activity, TRAFFIC_MAIN_ACTIVITY_CLASS);
        intent.putExtra("jump_to_ridecode", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartRideActivityUtil.startActivity(activity, intent);
        CardPackageReportUtils.reportCardClick(getActivity(), "action_card_package_card_nfc_card_click",
                String.valueOf(CARD_PACKAGE_CLICK_TYPE), selectedBean.getIssuerId(), selectedBean.getCardPassId(),
                logTag);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setGridLayoutManager() {
        Context context = BaseCommonContext.getAppContext();
        int screenStatus = UiUtil.getScreenStatusFitPad(context);
        LogC.infoWithFlag(logTag, "setGridLayoutManager", false);
        GridLayoutManager manager = new GridLayoutManager(context, getSpanCount3(screenStatus));
        updateMargins(screenStatus);
        cardListView.setLayoutManager(manager);
        adapter.setScreenStatus3(screenStatus);
        if (spaceItemDecoration != null) {
            cardListView.removeItemDecoration(spaceItemDecoration);
        }
        spaceItemDecoration = new SpaceItemDecoration(context, adapter);
        cardListView.addItemDecoration(spaceItemDecoration);
    }

    /**
     * Status 2, 1 and 0 give 3, 2 and 1 columns; any other status logs and returns 0. For example,
     * status 1 yields a two-column grid.
     */
    public final int getSpanCount3(int screenStatus) {
        if (screenStatus == 2) {
            return 3;
        } else if (screenStatus == 1) {
            return 2;
        } else if (screenStatus == 0) {
            return 1;
        } else {
            LogC.infoWithFlag(logTag, "initViewLayoutParams other devices", false);
            return 0;
        }
    }

    @Override
    public void showData() {
        if (ListUtils.isEmpty(cardViewBeans)) {
            LogC.info(logTag, "showData, no data");
            showState(1);
            return;
        }
        showState(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showQueryFailView() {
        // Uses state 2, separate from the 0 and 1 that showData chooses between.
        showState(2);
    }

    @Override
    public void retryLoad() {
        // No query starts while the activity is missing or finishing, so a page that is closing
        // sends no request.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            LogC.error(logTag, "requestData, activity is destroy");
            return;
        }
        LogC.info(logTag, "request rideCode data list");
        Router.getRideCodeApi(activity).getOpenedRideCodeInfo(getActivity(), (resultCode, list) -> {
            onQueryRideCodes(resultCode, list);
        });
    }

    /**
     * Logs the size and hands the list to applyRideCodes on a pool thread, so bean building and
     * default selection don't run on the thread that delivered the result.
     */
    public final void onQueryRideCodes(int resultCode, List<RideCodeInfoItem> list) {
        LogC.info(logTag, "queryRideCodeData size: " + list.size());
        ThreadPoolFactory.executeByType(10010, logTag, "queryRideCodeData",
                () -> applyRideCodes(list));
    }

    /**
     * Runs on the thread pool. The list given to the adapter in initData is refilled in place on
     * the UI thread rather than replaced. Once the activity is gone or finishing, neither the
     * list nor the UI is updated.
     */
    public final void applyRideCodes(List<RideCodeInfoItem> list) {
        // Building and default selection work only on the new beans, so the shared list is
        // untouched until the UI-thread step below.
        List<CardViewBeanEx> beans = buildCardViewBeans(list);
        new RideCodeDefaultOperate(beans).applyDefaultRideCode();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        UIUtil.runOnUiThread(() -> {
            // Clear and refill run together inside one UI-thread runnable, so the adapter never
            // draws a half-filled list.
            cardViewBeans.clear();
            cardViewBeans.addAll(beans);
            onDataRefreshed();
        });
    }

    /**
     * Runs on the UI thread from applyRideCodes; showData's empty check then picks the empty or
     * list state.
     */
    public final void onDataRefreshed() {
        LogC.info(logTag, "requestData success,refresh ui");
        showData();
    }

    /**
     * Wraps each item in a RideCodeCardViewBean inside a CardViewBeanEx with its index as
     * position, fixed order 12 and level 5, and the total count as height. For example, three
     * items give positions 0, 1 and 2, each with height 3. The device name goes into the ride code
     * time field, and isChecked goes into the validity flag that reportItemClick reads. An empty
     * input gives an empty list.
     */
    private List<CardViewBeanEx> buildCardViewBeans(List<RideCodeInfoItem> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList<>(0);
        }
        int length = list.size();
        List<CardViewBeanEx> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            RideCodeCardViewBean bean = new RideCodeCardViewBean();
            RideCodeInfoItem item = list.get(i);
            bean.setRideCodeNumber(item.getCardId());
            bean.setCardName(item.getCardName());
            bean.setRideCodeTitle(item.getCardDesc());
            bean.setCardImageUrl(getCardImageUrl(item));
            bean.setDefaultImageId(R.drawable.ride_code_default_pic);
            bean.setLogoImageId(com.huawei.wallet.customview.R.drawable.ic_empty_default_ridecode_logo);
            bean.setIssuerId(item.getIssuerId());
            bean.setRideCodeValid(item.isChecked());
            bean.setRideCodeTime(item.getDeviceName());
            bean.setStatus(item.getStatus());
            CardViewBeanEx beanEx = new CardViewBeanEx();
            beanEx.setPosition(i);
            beanEx.setViewBean(bean);
            beanEx.setOrder(12);
            beanEx.setLevel(5);
            beanEx.setHeight(length);
            result.add(beanEx);
        }
        return result;
    }

    private String getCardImageUrl(RideCodeInfoItem item) {
        // Starts from the default picture so a null item or an unknown scope still gets a URL;
        // scope "0300" selects the bus picture and "0100" the subway one.
        String url = TrafficCardCloudRes.DEFAULT_RIDE_CODE_PIC;
        if (item == null) {
            return url;
        }
        if ("0300".equals(item.getServiceScope())) {
            url = TrafficCardCloudRes.BUS_RIDE_CODE_PIC;
        } else if ("0100".equals(item.getServiceScope())) {
            url = TrafficCardCloudRes.SUBWAY_RIDE_CODE_PIC;
        } else {
            LogC.info(logTag, "not subway bus or subway");
        }
        return url;
    }

    public final void activateRideCode() {
        // Without NFC it asks to turn NFC on and stops; onActivityResult runs this method again
        // when request code 1001 returns RESULT_OK.
        if (!RideCommonUtil.checkNfcAvailable(getContext())) {
            RideCodeUtil.requestOpenNfc(getActivity(), this, logTag);
            return;
        }
        // At least one passenger-code bank card is required; with none, handleNoBankCard gets the
        // pending cardId and the flow stops before any progress dialog.
        List<BaseCardInfo> baseCardInfos = Router.getBankCardPassengerCodeManager(getContext()).getPassengerCodeCards(getContext());
        if (ListUtils.isEmpty(baseCardInfos)) {
            // 无可用卡片
            RideCodeUtil.handleNoBankCard(getContext(), false, cardId);
            return;
        }
        List<RideQRCodeInfo> rideQRCodeInfos = RideCodeOperateLogic.getInstance(getContext()).getLocalQrCodes();
        // The first local QR code's reference ids, or an empty string when there are no local
        // codes, are merged with the bank cards by mergeReferIds into the ids sent with the
        // request.
        String refId = "";
        if (!ListUtils.isEmpty(rideQRCodeInfos)) {
            refId = rideQRCodeInfos.get(0).getReferenceIds();
        }
        // Made once and reused for later activations; the callback and onDestroyView dismiss it.
        if (progressDialog == null) {
            progressDialog = WidgetBuilder.createProgressDialog(getActivity());
        }
        showProgressDialog(progressDialog,
                getString(com.huawei.wallet.transportationcard.R.string.transportation_active_ride_code_progress),
                false, null);
        String referIds = RideCommonUtil.mergeReferIds(refId, baseCardInfos);
        // The callback can arrive after the fragment is detached, so it returns early before
        // touching the dialog or activity. If startRideCodeResultActivity returns true, the error has been
        // handled and the success log and page jump are skipped.
        RideCodeOperateLogic.getInstance(getContext()).activateRideCode(cardId, referIds, new ApplyRideCodeCallback() {
            @Override
            public void onApplyResult(int responseCode, String amount, String refId, String status) {
                LogC.info(logTag, "activateRideCode callback: " + responseCode);
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog(progressDialog);
                if (RideCodeUtil.startRideCodeResultActivity(getActivity(), responseCode, cardId, true)) {
                    return;
                }
                RideCommonUtil.reportOperationLog("RideCode_005", "RideCode_005003", cardId,
                        responseCode + "", logTag + " activate ridecode success", "0");
                RideCodeUtil.openTrafficMainWithFlags(getActivity(), cardId, false, true);
            }
        });
    }

    /**
     * Called through offlineListener; retryLoad itself does nothing once the activity is missing
     * or finishing.
     */
    private void notifyOffline() {
        LogC.info(logTag, "notifyOffline");
        retryLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries activation with the cardId kept from the last confirm.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            activateRideCode();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes any open progress dialog and unregisters the offline listener before the view
        // goes, so a later push does not trigger retryLoad here; operateLogic is null if initData
        // never ran.
        dismissProgressDialog(progressDialog);
        if (operateLogic != null) {
            operateLogic.removePushOfflineListener(offlineListener);
        }
        super.onDestroyView();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void updateMargins(int screenStatus) {
        Context context = BaseCommonContext.getAppContext();
        int margin;
        if (screenStatus == 2) {
            margin = UiUtil.dpToPx(context, 24.0f);
        } else {
            margin = UiUtil.dpToPx(context, 16.0f);
        }
        ViewGroup.LayoutParams params = cardListView.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            lp.setMarginStart(margin);
            lp.setMarginEnd(margin);
            cardListView.setLayoutParams(lp);
        }
    }

    /**
     * Sends a click event with the issuer id, the action type passed in ("itemClick" or
     * "rideCodeActive") and the page name when the activity implements MainPageView. It also sends
     * card type 7 for a valid code and 8 otherwise. The LinkedHashMap keeps the keys in insertion
     * order.
     */
    public final void reportItemClick(String viewType, RideCodeCardViewBean item) {
        FragmentActivity activity = getActivity();
        //构建埋点报告项
        if (item == null) {
            LogC.info(logTag, "reportItemClickBi, item is null");
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        map.put("issuerId", item.getIssuerId());
        if (activity instanceof MyTrafficInteractionContract.MainPageView) {
            map.put("currentActivity", ((MyTrafficInteractionContract.MainPageView) activity).getPageActivityName());
        }
        map.put("actionType", viewType);
        map.put("cardType", String.valueOf(!item.isRideCodeValid() ? 8 : 7));
        NfcHianalyticsUtil.reportEventWithMap(activity, "TRAFFIC_MANAGER_ITEM_CLICK_EVENT", map);
    }
}
