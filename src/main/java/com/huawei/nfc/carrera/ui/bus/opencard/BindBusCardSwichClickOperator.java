/*
 * Routes a tap on a transit card in the card switch list to the right page or action, chosen
 * mainly by the card's status number: opening, transfer, cloud transfer-in, upgrade, removal,
 * recharge, card detail, a third-party app or web page, or a bind dialog. A click enters through
 * handleClick, onItemClick or autoOpenCard and reaches dispatchCardStatus and onCardClicked. For
 * an unopened card the flow then leaves the main thread for a cloud card query, a dictionary
 * lookup of device models and an account-card check, each posting its continuation back to the UI
 * thread. Order and issue-card results come back through the implemented callbacks, and
 * schedule-lock releases drive a retry through messageHandler. The public fields carry the
 * selected issuer, card and dialog state between these steps, and checkingAccount blocks a second
 * open while one is in progress.
 */
package com.huawei.nfc.carrera.ui.bus.opencard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.api.OpenCardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.BaseCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.model.LabelInfo;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.ui.bus.BindBusCardSwitchDialogFragment;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardCloudUpgradeActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.BusCardTransferActivity;
import com.huawei.nfc.carrera.ui.bus.transfer.CloudTransferInActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.LabelJsonUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.DigitalizeCardActivity;
import com.huawei.nfc.carrera.ui.runnable.CheckAccountCardRunnable;
import com.huawei.nfc.carrera.ui.webview.ThirdH5WebViewActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.cardmanager.present.TrafficCardManager;
import com.huawei.wallet.transportationcard.function.opencard.overseas.view.MustReadContractActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The same instance is passed as listener to the order-handling, issue-card, pay and schedule-lock
 * APIs, so every result of a click it started comes back to these fields; the mutable public
 * fields describe only the most recent click.
 */
public class BindBusCardSwichClickOperator implements QueryAndHandleUnfinishedOrderCallback, IssueTrafficCardCallback, IPayListener, ScheduleUtil.ReleaseLockCallback {
    /**
     * Same key as the literal under which jumpToH5 puts cardRequestId into the web page intent.
     */
    public static final String ISSUE_REQUEST_ID_KEY = "traffic_card_issue_request_id";
    /**
     * String codes compared with equals: STR_ZERO and STR_ONE against openCardMode in
     * tryHandleCardStatus, RETURN_CODE_OK and STR_SIX against a pay return code, STR_ONE to
     * STR_THREE against a card's UI mode in jumpTo3rdIfNeeded.
     */
    public static final String STR_ZERO = "0";
    public static final String STR_SIX = "6";
    public static final String RETURN_CODE_OK = "0";
    public static final String STR_ONE = "1";
    public static final String STR_TWO = "2";
    public static final String STR_THREE = "3";
    public static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";
    public static final String OPEN_CARD_PATH = "/openCard";
    public static final String RECOMMEND_CHANNEL = "recommend";
    public static final String NORMAL_LIST_CHANNEL = "normal_list";
    public static final String CHANNEL_KEY = "channel";
    public static final String PROVISION_ACTION = "com.huawei.wallet.transit.action.PROVISION";
    /**
     * INT_ONE to INT_FIVE double as the message codes of messageHandler; INT_ONE is also the order
     * count passed to the open-card notification when no count is known.
     */
    public static final int INT_THREE = 3;
    public static final int INT_SIX = 6;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final int INT_FOUR = 4;
    public static final int INT_FIVE = 5;
    public static final String ACTIVITY_CODE_KEY = "activityCode";
    public static final String SEARCH_CHANNEL = "searchChannel";
    public static final String H5_CHANNEL_KEY = "h5Channel";
    /**
     * Compared with equals against a card's recommend group type in setChannel, so a null group
     * type never matches and selects the normal list channel.
     */
    public static final Integer recommendGroupType = 21;
    public static final String TAG = BindBusCardSwichClickOperator.class.getSimpleName();
    /**
     * Bound to the main looper so its cases can touch dialogs and finish the activity whichever
     * thread posts. Case 1 shows the loading dialog and re-posts msg.obj as case 2 after 5000 ms;
     * case 2 closes the dialog, sets msg.obj as the activity result and finishes; case 3 retries
     * the open; case 4 shows the dialog; case 5 drops queued case 4 messages and closes it.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INT_ONE:
                    BindBusCardSwichClickOperator.this.showProgress(BindBusCardSwichClickOperator.this.progressDialog, BindBusCardSwichClickOperator.this.getActivity().getString(R.string.nfc_loading), false, null);
                    Message msg1 = new Message();
                    msg1.what = INT_TWO;
                    msg1.obj = msg.obj;
                    // The 5000 ms delay keeps the loading dialog up before the result is handed
                    // back; msg.obj carries the result code, 0 or 6 when posted by onPayEvent.
                    BindBusCardSwichClickOperator.this.messageHandler.sendMessageDelayed(msg1, 5000);
                    break;
                case INT_TWO:
                    BindBusCardSwichClickOperator.this.dismissProgress(BindBusCardSwichClickOperator.this.progressDialog);
                    // msg.obj must be an Integer here; onPayEvent posts a boxed 0 or 6, and any
                    // other type would throw ClassCastException on the main thread.
                    int resultCode = ((Integer) msg.obj).intValue();
                    LogC.info(BindBusCardSwichClickOperator.TAG, "return bus app result is : " + resultCode);
                    BindBusCardSwichClickOperator.this.getActivity().setResult(resultCode);
                    BindBusCardSwichClickOperator.this.getActivity().finish();
                    break;
                case INT_THREE:
                    BindBusCardSwichClickOperator.this.retryOpen();
                    break;
                case INT_FOUR:
                    // Drops further queued show requests so several posts of code 4 show the
                    // dialog once.
                    BindBusCardSwichClickOperator.this.messageHandler.removeMessages(INT_FOUR);
                    LogC.info(BindBusCardSwichClickOperator.TAG, "showProgress");
                    BindBusCardSwichClickOperator.this.showProgress(BindBusCardSwichClickOperator.this.progressDialog, BindBusCardSwichClickOperator.this.getActivity().getString(R.string.nfc_loading), false, null);
                    break;
                case INT_FIVE:
                    // Removing pending code 4 messages keeps a late show from reopening the dialog
                    // right after this dismissal.
                    BindBusCardSwichClickOperator.this.messageHandler.removeMessages(INT_FOUR);
                    LogC.info(BindBusCardSwichClickOperator.TAG, "dismissProgress");
                    BindBusCardSwichClickOperator.this.dismissProgress(BindBusCardSwichClickOperator.this.progressDialog);
                    break;
            }
        }
    };
    /**
     * Shared by every step of a click; the second constructor leaves it null, in which case
     * dismissProgress does nothing.
     */
    public final HwProgressDialogInterface progressDialog;
    public final TransStopServiceManager stopServiceManager = new TransStopServiceManager();
    /**
     * Held weakly so the operator does not keep a closed activity alive; getActivity substitutes a
     * fresh Activity once the reference is cleared.
     */
    public WeakReference<Activity> activityRef;
    public OpenCardOperateLogicApi openCardLogicApi;
    public CardOperateLogicApi cardOperateLogicApi;
    public String issuerId;
    public String cardAid;
    public String cardName;
    /**
     * Read from the intent extra key_enterance with default 0 and overridable by
     * setOperatorConfig; value 18 ends opened-card clicks early in onCardClicked and adds a
     * fromView extra in goToCardDetail.
     */
    public int keyEnterance;
    public SupportedTrafficCardListItem selectedItem;
    /**
     * Stamped from System.currentTimeMillis; handleQueryResult sets it when it is 0 and resets it
     * to 0 after its synchronous steps, and it is forwarded to the bind, transfer-in and web
     * pages.
     */
    public long cardRequestId;
    public SafeIntent activityIntent;
    /**
     * Card number of the queried order taken in onUnfinishedOrderHandled; onCardClicked clears it
     * for each click, and result pages receive it.
     */
    public String orderId;
    public String fromView;
    public String virtualIssueId;
    /**
     * Only "0" and "1" change behavior, and only while startFromMyCoupon is true, in
     * tryHandleCardStatus.
     */
    public String openCardMode;
    public boolean startFromMyCoupon = false;
    /**
     * Set when result 10003 arrives for the issuer ActivitiesCardUtil reports; a later click on
     * that issuer then forces status 0 instead of reading the status from the TA.
     */
    public boolean mergeFlag = false;
    /**
     * Copy-on-write, so LabelJsonUtil can iterate it while another thread replaces entries; read
     * only to build welfare labels in jumpToCloudTransferIn.
     */
    public List<ActivitiesItem> activitiesList = new CopyOnWriteArrayList();
    /**
     * Cloud card statuses from the account check; when it is empty and no virtual issuer is set,
     * continueOpen goes to the add page instead of the bind dialog.
     */
    public List<CardStatusItem> cardStatusList = new ArrayList(0);
    /**
     * Issuer ids of the clicked card's group, whose first entry becomes virtualIssueId. After
     * updateIssuerGroup this field holds the same list object as the map entry, so clear and the
     * reader-mode add act on the map's list too.
     */
    public List<String> issueIdList = new ArrayList(0);
    public ArrayList<SupportedTrafficCardListItem> cardList = new ArrayList(0);
    /**
     * Read by updateIssuerGroup only; a group name that is absent leaves issueIdList unchanged.
     */
    public Map<String, List<String>> issuerGroupMap = new HashMap(0);
    /**
     * Set when an open, transfer or account check starts and tested at the start of checkAccount,
     * openCardFromList, preOpenCard and openCardWithOpening, so a second click while it is true
     * returns at once; the steps that end a flow set it back to false.
     */
    public boolean checkingAccount = false;
    /**
     * Set when a callback reports requestId 29; the next onLockReleased then only closes the
     * dialog and resets the flags instead of posting a retry.
     */
    public boolean lockWaiting = false;
    /**
     * "recommend" or "normal_list" as chosen by setChannel, forwarded as the channel option of the
     * add page.
     */
    public String channelType = "";
    /**
     * Set when an unfinished-order result arrives; a retryOpen that runs afterwards clears it and
     * returns, so one lock release cannot start a second open after a result already came.
     */
    public boolean retryHandled = false;
    /**
     * Consumed once by jumpToIssuerPage when the launching intent has the provision action: the
     * jump is skipped and the flag cleared.
     */
    public boolean transferFlag = false;
    /**
     * Cleared by openVirtualCard and forwarded as isNeedFinish to the bind dialog and the add
     * page.
     */
    public boolean needFinish = true;
    /**
     * Reset per click in onCardClicked and set to "0" by isSameIssuer for a matching gift card;
     * forwarded to the add page only when not blank.
     */
    public String gift = "";
    public LinearLayout listLayout;
    public String activityCode;
    public String h5Channel;
    public String clickLocation;

    /**
     * Used by the list page: reads entrance, source view and activity code from the launching
     * intent and creates both logic APIs. The given channel becomes h5Channel, where "airTouch"
     * sends most status branches straight to card detail.
     */
    public BindBusCardSwichClickOperator(Activity activity, HwProgressDialogInterface dialog, String channel) {
        this.activityRef = new WeakReference(activity);
        this.openCardLogicApi = LogicApiFactory.createOpenCardOperateLogicApi(activity);
        this.cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(activity);
        this.activityIntent = new SafeIntent(activity.getIntent());
        this.keyEnterance = this.activityIntent.getIntExtra("key_enterance", 0);
        this.fromView = this.activityIntent.getStringExtra("plastic_card_read_result_banner");
        this.activityCode = this.activityIntent.getStringExtra("activityCode");
        this.progressDialog = dialog;
        this.h5Channel = channel;
    }

    /**
     * Builds no logic APIs and no dialog, so openCardLogicApi and cardOperateLogicApi stay null;
     * the paths that issue cards or handle orders need the first constructor. fromView is fixed to
     * the double-click swipe source and cardRequestId is stamped at once.
     */
    public BindBusCardSwichClickOperator(Activity context) {
        this.activityRef = new WeakReference(context);
        this.cardRequestId = System.currentTimeMillis();
        this.activityIntent = new SafeIntent(context.getIntent());
        this.fromView = "from_view_double_click_swipe";
        this.progressDialog = null;
    }

    private static String getTag() {
        return TAG;
    }

    /**
     * Returns early while the activity is finishing, and a null or hidden dialog is ignored, so
     * the many repeated calls along one path have no further effect after the first dismissal.
     */
    private void dismissProgress(HwProgressDialogInterface progressDialogHwProgressDialogInterface) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (progressDialogHwProgressDialogInterface != null && progressDialogHwProgressDialogInterface.isShowing()) {
            progressDialogHwProgressDialogInterface.dismiss();
            LogC.info(TAG, "dismissProgress...");
        }
    }

    /**
     * Never returns null: once the weak reference is cleared a new Activity attached to no window
     * is returned, so callers carry no null checks.
     */
    private Activity getActivity() {
        Activity activity = this.activityRef.get();
        if (null != activity) {
            return activity;
        } else {
            return new Activity();
        }
    }

    /**
     * Comparator used to order group members: status 2 sorts first, status 0 last, and every other
     * status between. Traced: (2,5) gives -1, (0,5) gives 1, (5,0) gives -1, (5,2) gives 1, and
     * (5,7) or two equal statuses give 0.
     */
    public static int compareCardStatus(SupportedTrafficCardListItem supportedItem, SupportedTrafficCardListItem targetItem) {
        if (2 == supportedItem.getStatus()) {
            if (2 == targetItem.getStatus()) {
                return 0;
            } else {
                return -1;
            }
        } else if (supportedItem.getStatus() == 0) {
            if (targetItem.getStatus() == 0) {
                return 0;
            } else {
                return 1;
            }
        } else if (targetItem.getStatus() == 0) {
            return -1;
        } else if (2 == targetItem.getStatus()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The three-checkbox dialog is used when AutoNfcOpenUtil reports it is supported; otherwise
     * the simple dialog, whose positive button turns NFC on and negative button only logs.
     */
    private void showOpenNfcDialog() {
        if (AutoNfcOpenUtil.isAutoOpenDialogSupported()) {
            showThreeOpenNfcDialog(getActivity());
        } else {
            OpenNFCDialogUtil.getInstance(getActivity()).showOpenNfcDialog(getActivity(), new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                @Override
                public void onPositive() {
                    NfcUtil.openNfc(BindBusCardSwichClickOperator.this.getActivity());
                }

                @Override
                public void onNegative() {
                    LogC.info(BindBusCardSwichClickOperator.getTag(), "BindBusCardSwitchActivity showOpenNFCDialog cancel to openNFC");
                }
            });
        }
    }

    public void setClickLocation(String clickLocation) {
        this.clickLocation = clickLocation;
    }

    /**
     * The click type names the area the click came from ("0" the recommended card), which the
     * click reports send as Click_Location.
     */
    public void setClickType(String clickType) {
        setClickLocation(clickType);
    }

    /**
     * A recommended card's click goes the item path of onItemClick. With isShowDialog the user
     * first confirms opening the card in the open-card dialog, and only the confirmation goes on.
     */
    public void handleClick(View view, boolean isFromCoupon, SupportedTrafficCardListItem trafficCardInfo,
            ArrayList<SupportedTrafficCardListItem> cardList, boolean isShowDialog) {
        // Without the confirmation, or with no card to confirm, the click runs at once;
        // onItemClick still refreshes the stored list and clears the search focus before returning
        // for a null card.
        if (!isShowDialog || trafficCardInfo == null) {
            onItemClick(view, isFromCoupon, trafficCardInfo, cardList);
            return;
        }
        HwDialogUtil.showTitledMessageDialog(this.getActivity(),
                BaseCommonContext.getContext().getString(R.string.transportation_open_bus_card),
                BaseCommonContext.getContext().getString(R.string.transportation_confirm_open_bus_card),
                BaseCommonContext.getContext().getString(R.string.huaweipay_sure), (dialog, which) -> {
                    dialog.dismiss();
                    onItemClick(view, isFromCoupon, trafficCardInfo, cardList);
                });
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity entity) {
        // Only event code 19 with a non-null report is handled; every other event and a null
        // report are ignored.
        switch (event.getEventCode()) {
            case 19:
                if (entity != null) {
                    // Return code "0" and "6" both go through message 1, which shows loading and
                    // after 5000 ms sets that code as the activity result and finishes; any other
                    // code finishes at once with RESULT_CANCELED.
                    if (BindBusCardSwichClickOperator.RETURN_CODE_OK.equals(entity.getReturnCode())) {
                        LogC.info(TAG, "payEvent  result is :" + BindBusCardSwichClickOperator.RETURN_CODE_OK);
                        Message msg = new Message();
                        msg.what = BindBusCardSwichClickOperator.INT_ONE;
                        msg.obj = 0;
                        this.messageHandler.sendMessage(msg);
                    } else if (BindBusCardSwichClickOperator.STR_SIX.equals(entity.getReturnCode())) {
                        LogC.info(TAG, "payEvent  result is :" + BindBusCardSwichClickOperator.STR_SIX);
                        Message msg = new Message();
                        msg.what = BindBusCardSwichClickOperator.INT_ONE;
                        // Parsing STR_SIX keeps the posted result equal to the return code it was
                        // matched from, here 6.
                        msg.obj = Integer.valueOf(Integer.parseInt(BindBusCardSwichClickOperator.STR_SIX));
                        this.messageHandler.sendMessage(msg);
                    } else {
                        LogC.info(TAG, "payEvent  result is fail");
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    private void showProgress(HwProgressDialogInterface progressDialogHwProgressDialogInterface, String titleContent, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        HwDialogUtil.showProgressDialog(getActivity(), progressDialogHwProgressDialogInterface, titleContent, cancelable, cancelListener);
    }

    /**
     * A blank group leaves issueIdList untouched; a group present in issuerGroupMap replaces the
     * field with that map entry, so a group mapped to [a, b] later makes handleVirtualCard and
     * handleAccountCardResult pick a as virtual issuer.
     */
    public final void updateIssuerGroup(SupportedTrafficCardListItem trafficCardInfo) {
        if (StringUtil.isEmpty(trafficCardInfo.getIssuerGroup(), true)) {
            return;
        }
        String issuerGroup = trafficCardInfo.getIssuerGroup();
        if (this.issuerGroupMap.get(issuerGroup) != null) {
            this.issueIdList = (List) this.issuerGroupMap.get(issuerGroup);
        }
    }

    /**
     * Opens recharge for the given issuer id, then lets the switch activity close itself if it was
     * asked to and closes the NFC entrance host.
     */
    private void jumpToRecharge(String recharge) {
        SafeIntent intent = new SafeIntent(new Intent(getActivity(), TransportationCardRechargeActivity.class));
        ActivityUtil.setIntentPackage(intent, getActivity().getPackageName());
        intent.putExtra("issuerId", recharge);
        intent.putExtra("start_from_my_coupon", this.startFromMyCoupon);
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
        if (getActivity() instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) getActivity()).finishIfRequested();
        }
        finishNfcEntrance();
    }

    /**
     * A package without a launch intent leads to nothing; the start goes through a helper that is
     * given a failure log message.
     */
    private void launchThirdApp(String pkgName) {
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            SafeStartTransActivityUtil.startActivityWithFailLog(getActivity(), intent, "starting 3rdApp failed");
        }
    }

    /**
     * Called from CheckAccountCardRunnable off the main thread, so the result handling is moved to
     * the UI thread where it shows dialogs.
     */
    public final void onAccountCardChecked(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, int result, List<CardStatusItem> cardStatusList) {
        UIUtil.runOnUiThread(() -> {
            handleAccountCardResult(result, cardItem, cardList, cardStatusList);
        });
    }

    public final void showNoNetworkDialog() {
        HwDialogUtil.showMessageDialog(getActivity(), getActivity().getString(R.string.nfc_traffic_no_network), getActivity().getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok));
    }

    /**
     * Runs on a pool thread and makes a blocking server call with query flag "0". A nonzero return
     * code ends the flow: the guard is cleared and the dialog closed, then 503 shows server busy,
     * -1 the no-network dialog on the UI thread, and any other code a toast. A cloud card of this
     * issuer opens card detail; otherwise the callback receives code 0 and the response.
     */
    public final void queryCloudActivityCard(SupportedTrafficCardListItem trafficCardInfo, QueryCloudActiviteCardDataCallBack callBack) {
        QueryTrafficCardListRequest req = new QueryTrafficCardListRequest();
        req.setQueryFlag("0");
        QueryTrafficCardListResponse queryCloudCardResp = (new TransportCommonCardServer(getActivity())).queryTrafficCardList(req);
        if (queryCloudCardResp.getReturnCode() != 0) {
            LogC.info(TAG, "queryCloudActiviteCardData failed.");
            this.checkingAccount = false;
            dismissProgress(this.progressDialog);
            if (queryCloudCardResp.getReturnCode() == 503) {
                CommonUtil.handleServerBusy(getActivity());
            } else if (queryCloudCardResp.getReturnCode() == -1) {
                UIUtil.runOnUiThread(() -> {
                    showNoNetworkDialog();
                });
            } else {
                ToastManager.showToastText(getActivity(), getActivity().getString(R.string.transportation_toast_request_server_error));
            }

            return;
        }
        // isSameIssuer may set gift to "0" and still return false, so the gift travels on through
        // the callback path to the add page.
        if (isSameIssuer(queryCloudCardResp.getActivityCards(), trafficCardInfo)) {
            this.checkingAccount = false;
            dismissProgress(this.progressDialog);
            goToCardDetail(this.issuerId, trafficCardInfo.getProductId(), trafficCardInfo.getStatus());
        } else {
            callBack.onQueryResult(0, queryCloudCardResp);
        }

    }

    /**
     * value is a list of device models separated by "|" from the read-card dictionary. A blank
     * value or an empty list continue without change; otherwise a device model found in the list
     * adds the reader-mode issuer to issueIdList first. Each branch ends in handleQueryResult on
     * the UI thread; for example "A|B" with device model B adds the issuer, with model C it does
     * not.
     */
    public final void checkYctReadModelList(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse result, String value) {
        if (StringUtil.isEmpty(value, true)) {
            LogC.info(TAG, "modellist_of_support_yct_readcard value is null");
            UIUtil.runOnUiThread(() -> {
                onEmptyReadModel(cardItem, cardList, result);
            });

        } else {
            // A value made only of separators, such as "||", splits into no elements because
            // trailing empty strings are dropped, which is the case the empty-list branch catches.
            List<String> list = Arrays.asList(value.split("\\|"));
            if (ListUtils.isEmpty(list)) {
                LogC.warn(TAG, "model list is empty", false);
                UIUtil.runOnUiThread(() -> {
                    onEmptyModelList(cardItem, cardList, result);
                });
            } else {
                String model = PhoneDeviceUtil.getDeviceModel();
                if (list.contains(model)) {
                    // The added issuer goes into issueIdList, which may be the shared group list,
                    // so the next virtual-card choice can pick it.
                    IssuerInfoItem issuerItem = Router.getCardInfoApi(getActivity()).queryIssuerInfo(this.issuerId);
                    PreOpenCardConditionCheckUtil.addReaderModeYctIssuer(getActivity(), issuerItem, this.issueIdList);
                    LogC.info(TAG, "addReaderModeCardOfYct");
                } else {
                    LogC.info(TAG, "this model is not support YCT read card.");
                }

                UIUtil.runOnUiThread(() -> {
                    onYctCheckDone(cardItem, cardList, result);
                });
            }
        }
    }

    /**
     * Each of the three outcome handlers of the model check continues identically into
     * handleQueryResult.
     */
    public final void onEmptyReadModel(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse result) {
        this.handleQueryResult(cardItem, cardList, result);
    }

    public final void onEmptyModelList(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse result) {
        this.handleQueryResult(cardItem, cardList, result);
    }

    public final void onYctCheckDone(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse result) {
        this.handleQueryResult(cardItem, cardList, result);
    }

    public final void showKnownNoticeDialog(String message) {
        HwDialogUtil.showMessageDialog(getActivity(), message, BaseCommonContext.getContext().getString(R.string.transportation_know_notice));
    }

    /**
     * Confirmation shown when a coupon flow in mode "1" taps an unopened card; confirming reaches
     * onOpenCardConfirm.
     */
    public final void showOpenCardDialog(final SupportedTrafficCardListItem itemInfo, final ArrayList<SupportedTrafficCardListItem> cardList) {
        HwDialogUtil.showTitledMessageDialog(this.getActivity(), BaseCommonContext.getContext().getString(R.string.transportation_open_bus_card), BaseCommonContext.getContext().getString(R.string.transportation_confirm_open_bus_card), BaseCommonContext.getContext().getString(R.string.huaweipay_sure), (dialog, which) -> onOpenCardConfirm(itemInfo, cardList, dialog, which));
    }

    /**
     * Re-enters onCardClicked directly with the card's own status and startFromMyCoupon as reopen
     * flag; because dispatchCardStatus is skipped, tryHandleCardStatus cannot show this dialog a
     * second time.
     */
    @HAInstrumented
    public final void onOpenCardConfirm(SupportedTrafficCardListItem itemInfo, ArrayList<SupportedTrafficCardListItem> cardList, DialogInterface dialog, int which) {
        dialog.dismiss();
        this.onCardClicked(this.startFromMyCoupon, itemInfo, itemInfo.getStatus(), cardList, com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.isCheckNxpSpace);
        // Reports the dialog click to the analytics instrumentation after the click has been
        // handled.
        ViewClickInstrumentation.clickOnDialog(dialog, which);

    }

    /**
     * Handles the account-bound statuses. When the TA card has no owner or belongs to the
     * signed-in account, the status chooses the page: 15, 16 and 22 transfer with type 4, 19 and
     * 30 cloud transfer-in with type 3, 115 and 122 upgrade with operation 1. A card of another
     * account instead shows a tip naming that account's stored nickname.
     */
    public final void checkAccount(int cardStatus, SupportedTrafficCardListItem itemInfo) {
        if (this.checkingAccount) {
            LogC.info(TAG, "BindBusCardSwitchActivity checkAccount, is on clicked 2");
            return;
        }

        this.checkingAccount = true;
        if (this.handleAirTouch(this.issuerId, itemInfo.getProductId(), cardStatus)) {
            return;
        }
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(getActivity());
        BaseCardInfo card = walletTaManager.queryCardByWalletId(itemInfo.getAid());
        // Passes for a card missing from the TA, a card with an empty user id or a card of the
        // current account; only a different, non-empty user id reaches the tip branch.
        if (card == null || TextUtils.isEmpty(card.getUserId()) || card.getUserId().equals(NFCAccountManager.getAccountName2())) {
            if ("plastic_card_read_result_banner".equals(this.fromView)) {
                this.openTrafficMainWithPlastic(itemInfo.getProductId(), cardStatus);
                this.checkingAccount = false;
            } else {
                switch (cardStatus) {
                    case 15:
                    case 16:
                    case 22:
                        this.goToTransfer(4);
                        break;
                    case 19:
                    case 30:
                        this.goToCloudTransfer(3, null, null, null);
                        break;
                    case 115:
                    case 122:
                        this.jumpToCardUpgrade(1);
                        break;
                    default:
                        LogC.error(TAG, "checkAccount, unknown card status!");
                        break;
                }

                this.checkingAccount = false;
            }
        } else {
            // The nickname is stored per user id in encrypted form; it is decrypted and, when not
            // empty, passed through FunctionUtil.wrapInParentheses before going into the message.
            String nickName = NFCPreferences.getInstance(this.getActivity()).getString(card.getUserId(), "");
            String nickNameParsed = CommonAegisAESManager.getInstance().decryptAegisPersistentString(nickName);
            if (!TextUtils.isEmpty(nickNameParsed)) {
                nickNameParsed = FunctionUtil.wrapInParentheses(nickNameParsed);
            }

            String msg = null;
            // Statuses 19 and 30 get the variant without a dialog; the other account statuses get
            // the no-transfer text.
            if (cardStatus != 19 && cardStatus != 30) {
                msg = this.getActivity().getString(R.string.transportation_account_not_transfer, new Object[]{nickNameParsed});
            } else {
                msg = this.getActivity().getString(R.string.transportation_account_not_showdialog, new Object[]{nickNameParsed});
            }

            HwDialogUtil.showTipDialog(this.getActivity(), msg);
            this.checkingAccount = false;
        }

    }

    public final void showOpenConfirm(final SupportedTrafficCardListItem itemInfo, final ArrayList<SupportedTrafficCardListItem> cardList) {
        // Callers may run off the main thread, so the dialog is posted to the UI thread.
        UIUtil.runOnUiThread(() -> {
            showOpenCardDialog(itemInfo, cardList);
        });
    }

    /**
     * Changes behavior only for coupon-started flows: mode "0" with status 2 shows the conflict
     * notice, mode "1" with status 0 or 10330 asks to confirm the open. True tells
     * dispatchCardStatus the click is consumed; any other mode, status or a null item returns
     * false and the normal route runs.
     */
    public final boolean tryHandleCardStatus(SupportedTrafficCardListItem itemInfo, int cardStatus,
                                        ArrayList<SupportedTrafficCardListItem> cardList) {
        if (startFromMyCoupon && itemInfo != null) {
            if (STR_ZERO.equals(openCardMode)) {
                if (cardStatus == INT_TWO) {
                    showConflictDialog(itemInfo);
                    return true;
                }
            } else if (STR_ONE.equals(openCardMode)) {
                if (cardStatus == 0 || cardStatus == 10330) {
                    showOpenConfirm(itemInfo, cardList);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Central router. It stores the card as current selection, clears orderId and gift of the last
     * click, then stops on force-show cards, non-owner users, a TA that returns no card list, or a
     * required update. Otherwise the status picks the next step; most branches close the dialog at
     * the end, while the unopened-card branch leaves it to the asynchronous preOpenCard chain.
     */
    public void onCardClicked(boolean isFromReopen, SupportedTrafficCardListItem itemInfo, int cardStatus, ArrayList<SupportedTrafficCardListItem> cardList, boolean isCheckNxpSpace) {
        String ms;
        this.issuerId = itemInfo.getIssuerId();
        this.cardName = itemInfo.getCardName();
        this.cardAid = itemInfo.getAid();
        this.selectedItem = itemInfo;
        this.orderId = "";
        this.gift = "";
        // Written into a static field shared across classes; showBindDialog and startBindAddPage
        // read it back and forward it.
        com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.isCheckNxpSpace = isCheckNxpSpace;
        // copyCardList only fills this.cardList when it is empty, so a list already stored by
        // onItemClick is kept.
        copyCardList(cardList);
        if (handleForceShow(itemInfo)) {
            dismissProgress(this.progressDialog);
            return;
        }
        if (!ProductConfigUtil.isOwner()) {
            CommonDialogManager cdm = new CommonDialogManager();
            cdm.showOnlyOwnerDialog(this.getActivity(), new NeedUpdateDialogInterfaceNegativeListener(this.getActivity()));
            LogC.warn(TAG, "onCardItemClick isOwner false", false);

            dismissProgress(this.progressDialog);
            return;
        }

        // A null card list from the TA is treated as a failed TA init and reported as check error
        // -1.
        if (WalletTaManager.getOrInitInstance(this.getActivity()).getAllCards() == null) {
            ms = this.getActivity().getString(R.string.transportation_traffic_ta_init_fail);
            HwDialogUtil.showTipDialog(this.getActivity(), ms);
            dismissProgress(this.progressDialog);
            this.reportCheckResult("ta init error", -1, "-1");
            return;
        }

        if (checkNeedUpdate(itemInfo, cardStatus, cardList)) {
            dismissProgress(this.progressDialog);
            return;
        }

        switch (cardStatus) {
            case 0:
            case 38:
                LogC.info(TAG, TAG + ": Click on NOT_OPENED_CARD");
                CardOperateLogic cardOperateLogic = CardOperateLogic.getInstance(this.getActivity());
                // Only one issue task may run: while one runs the user gets a notice and the check
                // is reported with code -2.
                boolean isOpenningCard = cardOperateLogic.isIssueTrafficCardTaskRunning();
                if (isOpenningCard) {
                    dismissProgress(this.progressDialog);
                    String tipText = getActivity().getResources().getQuantityString(com.huawei.nfc.R.plurals.nfc_bind_bus_card_tip_text, 1, 1);
                    HwDialogUtil.showMessageDialog(this.getActivity(), tipText, this.getActivity().getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
                    LogC.info(TAG, TAG + "IssueTrafficCard task is running");
                    this.reportCheckResult("IssueTrafficCard task is running", -2, "-2");
                    return;
                } else {
                    // The loading dialog stays up; preOpenCard and the steps after it dismiss it.
                    this.showProgress(this.progressDialog, this.getActivity().getString(R.string.nfc_loading), false, null);
                    this.preOpenCard(itemInfo, cardList);
                    return;
                }
            case 1:
            case 2:
                LogC.info(TAG, TAG + ": Click on OPENED_AVAILABLE_CARD");
                // Callers pass the coupon flag here, so coupon flows send an opened card to
                // recharge instead of detail.
                if (isFromReopen) {
                    this.jumpToRecharge(itemInfo.getIssuerId());
                    dismissProgress(this.progressDialog);
                    return;
                }

                // Entrance 18 ends here without opening a page for an opened card.
                if (18 == this.keyEnterance) {
                    dismissProgress(this.progressDialog);
                    return;
                }

                // Cards flagged isSearchForMot open the swipe card page instead of card detail.
                if (itemInfo.isSearchForMot()) {
                    this.jumpToSwipeCardPage(itemInfo);
                    dismissProgress(this.progressDialog);
                    return;
                } else {
                    this.goToCardDetail(this.issuerId, itemInfo.getProductId(), cardStatus);
                }
                break;
            case 15:
            case 16:
            case 19:
            case 22:
            case 30:
            case 115:
            case 122:
                // checkAccount decides from the TA card owner whether transfer, cloud transfer-in
                // or upgrade may start.
                this.checkAccount(cardStatus, itemInfo);
                break;
            case 21:
            case 28:
            case 29:
                this.openRemoveCard(itemInfo, cardStatus);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                this.goToCardDetail(this.issuerId, itemInfo.getProductId(), cardStatus);
                break;
            case 11:
            case 12:
                // Statuses 11 and 12 resume an existing order through unfinished-order handling.
                this.openCardFromList(cardStatus, itemInfo.getProductId());
                break;
            case 13:
                // Status 13 issues the card directly; the result comes back in
                // onIssueTrafficCardResult.
                this.openCardWithOpening(cardStatus, itemInfo.getProductId());
                break;
            default:
                LogC.error(TAG, "initCardList, error card status(" + cardStatus + ")!");
        }
        dismissProgress(this.progressDialog);
    }

    /**
     * Shows the update dialog when needUpdateCheck says this card's flag requires a newer system
     * or app for the given status.
     */
    public final boolean checkNeedUpdate(SupportedTrafficCardListItem itemInfo, int cardStatus, ArrayList<SupportedTrafficCardListItem> cardList) {
        if (needUpdateCheck(itemInfo.getIssuersAndFlag(), cardStatus)) {
            showUpdateDialog(itemInfo.getIssuersAndFlag(), this.cardName);
            return true;
        }
        return false;
    }

    @Override
    public void onIssueTrafficCardResult(int requestId, int errorCode, ErrorInfo errInfo) {
        // requestId 29 means the open waits for the schedule lock: the callback registers and
        // onLockReleased finishes the flow later.
        if (29 == requestId) {
            this.lockWaiting = true;
            ScheduleUtil.registerCallback(this);
            return;
        }

        this.checkingAccount = false;
        this.dismissProgress(this.progressDialog);
        // requestId 0 shows success and a notification for one card; any other id shows the
        // failure page with the text getErrorMessage picks for errorCode. A host that is not a
        // BusBaseActivity shows no result page.
        if (requestId == 0) {
            this.showOpenSuccess(requestId, errorCode, errInfo);
            BusCardNotificationUtil.showOpenCardNotification(this.getActivity(), this.issuerId, INT_ONE);
        } else if (this.getActivity() instanceof BusBaseActivity) {
            String content = this.getActivity().getResources().getString(R.string.nfc_traffic_bind_card_fail);
            ((BusBaseActivity) this.getActivity()).showBindBusResult(this.cardName, content, requestId, errorCode, this.getErrorMessage(errorCode), INT_ONE, this.issuerId, this.cardAid, this.keyEnterance, true, true, null, errInfo, this.orderId);
        }

    }

    public void onItemClick(View view, boolean isFromCoupon, SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList) {
        // Repeated taps on the same view id are dropped by WalletDoubleClickUtil.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(TAG, " onItemClick : click twice");
            return;
        }

        this.dismissSwitchList();
        // The stored list is replaced before the null check, so later steps see the newest list
        // even when no card was given.
        this.cardList.clear();
        this.cardList.addAll(cardList);
        if (trafficCardInfo == null) {
            return;
        }
        setChannel(trafficCardInfo);
        this.issuerId = trafficCardInfo.getIssuerId();
        this.cardName = trafficCardInfo.getCardName();
        this.cardAid = trafficCardInfo.getAid();
        // A cloud card with status 16 flagged isSearchForMot is handed to TrafficCardManager when
        // it wraps a TrafficCardListItem; otherwise it continues like any other card.
        if (trafficCardInfo.isSearchForMot() && trafficCardInfo.getStatus() == 16) {
            LogC.info(TAG, "BindBusCardSwichClickOperator busCard is mot cloud card");
            if (trafficCardInfo.getTrafficCardListItem() instanceof TrafficCardListItem) {
                TrafficCardListItem item = (TrafficCardListItem) trafficCardInfo.getTrafficCardListItem();
                TrafficCardManager trafficCardManager = new TrafficCardManager(this.getActivity(), item, "");
                trafficCardManager.handleCardClick();
                return;
            }
        }

        this.showProgress(this.progressDialog, this.getActivity().getString(R.string.huaweipay_isloading), false, null);
        int busCardStatus = 0;
        String badIssuerId = ActivitiesCardUtil.getActivityIssuerId(this.getActivity());
        // After a merge for the issuer ActivitiesCardUtil reports, that issuer is forced to status
        // 0 so it takes the opening branch; all other cards take their status from the TA.
        if (!TextUtils.isEmpty(badIssuerId) && TextUtils.equals(this.issuerId, badIssuerId) && this.mergeFlag) {
            trafficCardInfo.setStatus(0);
        } else {
            PreOpenCardConditionCheckUtil.syncCardStatusFromTa(this.getActivity(), trafficCardInfo);
        }
        busCardStatus = trafficCardInfo.getStatus();
        LogC.info(TAG, "BindBusCardSwichClickOperator busCard status : " + busCardStatus);
        dispatchCardStatus(isFromCoupon, trafficCardInfo, cardList, busCardStatus);
    }

    /**
     * The coupon special cases run first; only when they decline does the status router run, and
     * in that case it is the router that closes the dialog.
     */
    public void dispatchCardStatus(boolean isFromCoupon, SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList, int busCardStatus) {
        if (this.tryHandleCardStatus(trafficCardInfo, busCardStatus, cardList)) {
            this.dismissProgress(this.progressDialog);
        } else {
            this.onCardClicked(isFromCoupon, trafficCardInfo, busCardStatus, cardList, com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.isCheckNxpSpace);
        }

    }

    public final void setChannel(SupportedTrafficCardListItem trafficCardInfo) {
        if (recommendGroupType.equals(trafficCardInfo.getRecommandGroupType())) {
            this.channelType = "recommend";
        } else {
            this.channelType = "normal_list";
        }

    }

    /**
     * For statuses 11 and 12. After the guard and the airTouch check, the plastic banner source
     * goes to traffic main; otherwise the click is tracked as 1 for 11 and 2 for 12, and once NFC
     * auto-open has been checked the unfinished order is handled with the lock callback
     * registered.
     */
    public final void openCardFromList(int cardStatus, String productId) {
        if (this.checkingAccount) {
            LogC.notice(TAG, "BindBusCardSwitchActivity initCardList, is on clicked 1");
            return;
        }

        this.checkingAccount = true;
        if (this.handleAirTouch(this.issuerId, productId, cardStatus)) {
            return;
        }

        if ("plastic_card_read_result_banner".equals(this.fromView)) {
            this.openTrafficMainWithPlastic(productId, cardStatus);
        } else {
            if (11 == cardStatus) {
                this.trackClick("1", this.clickLocation, this.issuerId);
            } else {
                this.trackClick("2", this.clickLocation, this.issuerId);
            }

            // Cleared before starting so a retryOpen posted by a lock release of this attempt is
            // not skipped.
            this.retryHandled = false;
            Router.getNFCOpenApi(this.getActivity()).checkNfcAutoOpen(this.getActivity(), new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    BindBusCardSwichClickOperator.this.showProgress(BindBusCardSwichClickOperator.this.progressDialog, BindBusCardSwichClickOperator.this.getActivity().getString(R.string.nfc_bind_bus_opening_card), false, null);
                    // Registered before the order call so a lock release during it reaches
                    // onLockReleased; onUnfinishedOrderHandled unregisters it.
                    ScheduleUtil.registerCallback(BindBusCardSwichClickOperator.this);
                    String cause = "Use queryAndHandleUnfinfishedOrders, because CARD_STATUS_PAYED_NOT_OPENED_MOVE, cardStatus is " + cardStatus + ", card issue is " + BindBusCardSwichClickOperator.this.issuerId + ", from BindBusCardSwitchActivity";
                    BindBusCardSwichClickOperator.this.cardOperateLogicApi.handleUnfinishedOrderWithFlag(BindBusCardSwichClickOperator.this.issuerId, 0, true, BindBusCardSwichClickOperator.this, cause);
                }
            });
        }

    }

    /**
     * REORDER_TO_FRONT brings an existing traffic main page forward instead of stacking a new one;
     * the current host is then finished.
     */
    public final void openTrafficMainWithPlastic(String productId, int cardStatus) {
        this.trackClick("8", this.clickLocation, this.issuerId);
        SafeIntent trafficIntent = new SafeIntent(new Intent(this.getActivity(), TrafficMainActivity.class));
        ActivityUtil.setIntentPackage(trafficIntent, this.getActivity().getPackageName());
        trafficIntent.putExtra("cardStatus", cardStatus);
        trafficIntent.putExtra("traffic_card_issuerId", this.issuerId);
        trafficIntent.putExtra("traffic_card_productId", productId);
        trafficIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartTransActivityUtil.startActivity(this.getActivity(), trafficIntent);
        this.getActivity().finish();
    }

    /**
     * Reads the weak reference directly, so a cleared reference does nothing instead of acting on
     * a substitute activity.
     */
    public void dismissSwitchList() {
        Activity context = this.activityRef.get();
        if (context instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) context).clearSearchFocus();
        }

    }

    /**
     * Force-show cards from search are handed to BusCardForceShowUtil and end the click.
     */
    public boolean handleForceShow(@NonNull SupportedTrafficCardListItem item) {
        if (item.isForceShowInSearch()) {
            LogC.info(TAG, "Click on ForceShowInSearch card");
            BusCardForceShowUtil.handleForceShow(this.getActivity(), TAG, item.getIssuerId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entrance state 1 blocks opening and is reported as -1; the airTouch channel skips the cloud
     * query and goes to the issuer page; otherwise the cloud query runs on a pool thread and
     * continues in onCloudAccountResult.
     */
    public final void preOpenCard(SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList) {
        if (this.checkingAccount) {
            LogC.info(TAG, "BindBusCardSwitchActivity preOpenCard, is on clicked 2");
            this.dismissProgress(this.progressDialog);
            return;
        }

        this.checkingAccount = true;
        this.trackClick("1", this.clickLocation, this.issuerId);
        if (trafficCardInfo.getIssueEntranceState() == 1) {
            dismissProgress(this.progressDialog);
            this.checkingAccount = false;
            LogC.info(TAG, "BindBusCardSwitchActivity checkToOpenCard getIssueEntranceState is 1");
            reportCheckResult("BindBusCardSwitchActivity checkToOpenCard getIssueEntranceState is 1", -1, "-1");
            return;
        } else if ("airTouch".equals(this.h5Channel)) {
            this.checkingAccount = false;
            this.jumpToIssuerPage(11, this.cardRequestId, trafficCardInfo, cardList);
            this.dismissProgress(this.progressDialog);
            return;
        } else {
            this.queryCloudActivityCardData(trafficCardInfo, (code, response) -> {
                this.onCloudAccountResult(trafficCardInfo, cardList, code, response);
            });
        }

    }

    /**
     * A null card clears the guard and returns without posting, so nothing further happens for it;
     * otherwise the blocking query is handed to ThreadPoolFactory.
     */
    public final void queryCloudActivityCardData(SupportedTrafficCardListItem trafficCardInfo, QueryCloudActiviteCardDataCallBack callBack) {
        if (trafficCardInfo == null) {
            this.checkingAccount = false;
            LogC.info(TAG, "queryCloudActiviteCardData buscardInfo is null.");
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "queryCloudActiviteCardData", () -> {
            this.queryCloudActivityCard(trafficCardInfo, callBack);
        });
    }

    /**
     * Empties the group issuer list, reloads it for this card's group, then runs the model check;
     * code is not used here because queryCloudActivityCard only calls back on success.
     */
    public final void onCloudAccountResult(SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList, int code, QueryTrafficCardListResponse response) {
        this.issueIdList.clear();
        this.updateIssuerGroup(trafficCardInfo);
        this.checkYctReadModel(trafficCardInfo, cardList, response);
    }

    @Override
    public void onUnfinishedOrderHandled(int requestId, int resultCode, int errorCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errInfo) {
        // requestId 29 means the order waits for the schedule lock and onLockReleased finishes the
        // flow.
        if (requestId == 29) {
            this.lockWaiting = true;
            ScheduleUtil.registerCallback(this);
            return;
        }
        this.checkingAccount = false;
        // Marks the result as arrived so a retryOpen still queued from a lock release returns
        // without opening again.
        this.retryHandled = true;
        ScheduleUtil.unregisterCallback();
        QueryOrder queryOrder = null;
        // The card number of the queried order becomes orderId for the result pages.
        if (orderHandleResultInfo != null && orderHandleResultInfo.getQueryOrder() != null) {
            queryOrder = orderHandleResultInfo.getQueryOrder();
            if (queryOrder != null) {
                this.orderId = queryOrder.getCardNo();
            }
        }
        // Any nonzero requestId is a failure and shows the failure page; only 0 goes on to the
        // result code handling.
        if (requestId != 0) {
            dismissProgress(this.progressDialog);
            if (this.getActivity() instanceof BusBaseActivity) {
                String reOpenPrompt = this.getActivity().getResources().getString(R.string.nfc_traffic_bind_card_fail);
                ((BusBaseActivity) this.getActivity()).showBindBusResult(this.cardName, reOpenPrompt, requestId, errorCode, this.getErrorMessage(errorCode), INT_ONE, this.issuerId, this.cardAid, this.keyEnterance, true, true, orderHandleResultInfo, errInfo, this.orderId);
            }
            return;
        }

        if (orderHandleResultInfo != null) {
            LogC.info(TAG, "BindBusCardSwitchActivity queryAndHandleUnfinishedOrderCallback result info : ");
        }
        this.handleOpenResultCode(requestId, resultCode, errorCode, orderHandleResultInfo, errInfo);
    }

    /**
     * Dispatches a successful request by result code: 10002 unfinished order, 10003 refund and
     * card list refresh, 10007 moved to cloud, 10000 no unfinished order. Every branch closes the
     * dialog, and any other code only closes it.
     */
    public final void handleOpenResultCode(int requestId, int resultCode, int errorCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errInfo) {
        switch (resultCode) {
            case 10002:
                this.dismissProgress(this.progressDialog);
                // errorCode is handed over as the resultCode parameter of onHasUnfinishedOrder and
                // so reaches its result page.
                this.onHasUnfinishedOrder(requestId, errorCode, orderHandleResultInfo, errInfo);
                break;
            case 10003:
                LogicApiFactory.createCardInfoManagerApi(this.getActivity()).refreshCardList("transportationCard");
                this.dismissProgress(this.progressDialog);
                String badIssuerId = ActivitiesCardUtil.getActivityIssuerId(this.getActivity());
                // For the issuer ActivitiesCardUtil reports, the default error is shown and
                // mergeFlag set so the next click forces status 0.
                if (!TextUtils.isEmpty(badIssuerId) && TextUtils.equals(this.issuerId, badIssuerId)) {
                    ToastManager.showToastById(this.getActivity(), R.string.nfc_traffic_default_error, 1);
                    this.mergeFlag = true;
                } else {
                    ToastManager.showToastById(this.getActivity(), R.string.nfc_bus_card_refund_delete_card, 1);
                }
                break;
            case 10007:
                this.dismissProgress(this.progressDialog);
                ToastManager.showToastById(this.getActivity(), R.string.transportation_add_card_failed_and_remove_to_cloud, 1);
                break;
            case 10000:
                this.dismissProgress(this.progressDialog);
                WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.getActivity());
                BaseCardInfo card = walletTaManager.queryCardByWalletId(this.cardAid);
                // A card missing from the TA counts as status 0, which onNoUnfinishedOrder treats
                // as a failed open since only status 2 is success.
                int status = card == null ? 0 : card.getCardStatus();
                this.onNoUnfinishedOrder(requestId, errorCode, orderHandleResultInfo, errInfo, status);
                break;
            default:
                this.dismissProgress(this.progressDialog);
        }

    }

    public final void checkYctReadModel(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse result) {
        LogC.info(TAG, "queryYctReadModel.");
        // The dictionary answer arrives through the callback; checkYctReadModelList posts every
        // continuation to the UI thread.
        GetDicUtil.queryDicValue("transport_read_card_config", "modellist_of_support_yct_readcard", value -> {
            this.checkYctReadModelList(cardItem, cardList, result, value);
        });
    }

    /**
     * Click_Function codes used in this class: 0 swipe page, 1 open, 2 resume or transfer-in, 3
     * remove, 6 transfer, 7 upgrade, 8 detail; Card_Type is always "0". The LinkedHashMap keeps
     * the keys in insertion order.
     */
    public void trackClick(String type, String clickLocation, String logicId) {
        LinkedHashMap<String, String> maps = new LinkedHashMap();
        maps.put("issuerId", logicId);
        maps.put("Click_Location", clickLocation);
        maps.put("Card_Type", "0");
        maps.put("Click_Function", type);
        NfcHianalyticsUtil.reportBiEvent(this.getActivity(), "Transportation_Function_Bind_Card_Switch_ITEM", logicId, maps);
    }

    /**
     * Finishes the host only when its local class name equals the NFC entrance class name; other
     * hosts stay open.
     */
    public final void finishNfcEntrance() {
        if ("com.huawei.nfc.NFCEntranceActivity".equals(this.getActivity().getLocalClassName())) {
            this.getActivity().finish();
        }

    }

    /**
     * An unfinished order with at least one issue-card order counts as success, and the
     * notification carries that count, e.g. 2 orders give a notification for 2. No info or a count
     * of 0 shows the failure page with the retry-without-payment text.
     */
    public final void onHasUnfinishedOrder(int requestId, int resultCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errInfo) {
        if (orderHandleResultInfo != null && orderHandleResultInfo.getIssueCardOrderCount() > 0) {
            LogC.info(TAG, "BindBusCardSwitchActivity queryAndHandleUnfinishedOrderCallback, has unfinished order, open success ");
            this.showOpenSuccess(requestId, resultCode, errInfo);
            BusCardNotificationUtil.showOpenCardNotification(this.getActivity(), this.issuerId, orderHandleResultInfo.getIssueCardOrderCount());
        } else {
            LogC.info(TAG, "BindBusCardSwitchActivity queryAndHandleUnfinishedOrderCallback, has unfinished order, open failed ");
            if (this.getActivity() instanceof BusBaseActivity) {
                String reOpenPrompt = this.getActivity().getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                String content = this.getActivity().getResources().getString(R.string.nfc_traffic_bind_card_fail);
                ((BusBaseActivity) this.getActivity()).showBindBusResult(this.cardName, content, requestId, resultCode, reOpenPrompt, INT_ONE, this.issuerId, this.cardAid, this.keyEnterance, true, true, null, errInfo, this.orderId);
            }

        }

    }

    /**
     * Opens a check scene for the current issuer and reports one step with the given code, so
     * every early exit of an open is recorded under the same scene name.
     */
    public final void reportCheckResult(String ms, int errorCode, String error) {
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001_check", this.issuerId, 0);
        HianalyticsUtil.beginScene(sceneInfo);
        HianalyticsUtil.reportSceneStep(sceneInfo, "Wallet_001_check002", errorCode, error, ms, null);
    }

    /**
     * For the airTouch channel the status branches do not run their own flow but open card detail,
     * which then finishes the host.
     */
    public final boolean handleAirTouch(String issuerId, String productId, int cardStatus) {
        if ("airTouch".equals(this.h5Channel)) {
            LogC.info(TAG, "BindBusCardSwitchActivity fromAirTouch, is from air touch");
            this.goToCardDetail(issuerId, productId, cardStatus);
            return true;
        }

        return false;
    }

    /**
     * type is the TA card status; only 2 counts as success, with the notification count taken from
     * the order info or 1 without it. A failure page appears only when the host is
     * BindBusCardSwitchActivity.
     */
    public final void onNoUnfinishedOrder(int requestId, int resultCode, OrderHandleResultInfo orderHandleResultInfo, ErrorInfo errorInfo, int type) {
        if (2 == type) {
            LogC.info(TAG, "BindBusCardSwitchActivity queryAndHandleUnfinishedOrderCallback, no unfinished order, open success ");
            this.showOpenSuccess(requestId, resultCode, errorInfo);
            if (orderHandleResultInfo != null) {
                BusCardNotificationUtil.showOpenCardNotification(this.getActivity(), this.issuerId, orderHandleResultInfo.getIssueCardOrderCount());
            } else {
                BusCardNotificationUtil.showOpenCardNotification(this.getActivity(), this.issuerId, INT_ONE);
            }
        } else {
            LogC.warn(TAG, "BindBusCardSwitchActivity queryAndHandleUnfinishedOrderCallback, no unfinished order, open failed ", false);
            if (this.getActivity() instanceof BindBusCardSwitchActivity) {
                String content = this.getActivity().getString(R.string.nfc_invocate_card_fail_new);
                String reOpenPrompt = this.getActivity().getResources().getString(R.string.nfc_traffic_bind_card_fail);
                ((BindBusCardSwitchActivity) this.getActivity()).showBindBusResult(this.cardName, reOpenPrompt, requestId, resultCode, content, 1, this.issuerId, this.cardAid, this.keyEnterance, false, true, null, errorInfo, this.orderId);
            }
        }

    }

    /**
     * Runs from message 3 after a lock was not released. If a result already arrived it only
     * clears retryHandled; otherwise it reads the TA status, used only for the cause text, and
     * handles the unfinished order again once NFC auto-open has been checked.
     */
    public void retryOpen() {
        if (this.retryHandled) {
            LogC.info(TAG, "BindBusCardSwitchActivity retryOpen, has been handled");
            this.retryHandled = false;
            return;
        }
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.getActivity());
        BaseCardInfo cardInfo = walletTaManager.queryCardByWalletId(this.cardAid);
        String cardStatus = "";
        if (cardInfo != null) {
            cardStatus = String.valueOf(cardInfo.getCardStatus());
        }

        String finalCardStatus = cardStatus;
        Router.getNFCOpenApi(this.getActivity()).checkNfcAutoOpen(this.getActivity(), new CheckNFCAutoOpenCallback() {
            @Override
            public void onNfcAutoOpenChecked() {
                BindBusCardSwichClickOperator.this.showProgress(BindBusCardSwichClickOperator.this.progressDialog, BindBusCardSwichClickOperator.this.getActivity().getString(R.string.nfc_bind_bus_opening_card), false, null);
                String cause = "Use queryAndHandle UnfinfishedOrders, because lockHasReleased and retry open card, cardStatus is " + finalCardStatus + ", card issue is " + BindBusCardSwichClickOperator.this.issuerId + ", from BindBusCardSwitchActivity";
                BindBusCardSwichClickOperator.this.cardOperateLogicApi.handleUnfinishedOrderWithFlag(BindBusCardSwichClickOperator.this.issuerId, 0, true, BindBusCardSwichClickOperator.this, cause);
            }
        });
    }

    /**
     * While waiting after requestId 29 the wait ends here: dialog closed, callback removed, both
     * flags cleared. Otherwise a false release posts message 3 so retryOpen runs on the main
     * thread; a true release when not waiting does nothing.
     */
    @Override
    public void onLockReleased(boolean released) {
        if (this.lockWaiting) {
            this.dismissProgress(this.progressDialog);
            ScheduleUtil.unregisterCallback();
            this.lockWaiting = false;
            this.checkingAccount = false;
        } else if (!released) {
            this.messageHandler.sendEmptyMessage(INT_THREE);
        }

    }

    /**
     * Cancel button of the update and owner-only dialogs: when the host is the NFC entrance it
     * backs out of it before the dialog closes.
     */
    public static class NeedUpdateDialogInterfaceNegativeListener implements DialogInterface.OnClickListener {
        public final Activity activity;

        public NeedUpdateDialogInterfaceNegativeListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (this.activity instanceof Activity && "com.huawei.nfc.NFCEntranceActivity".equals(this.activity.getLocalClassName())) {
                this.activity.onBackPressed();
            }

            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Keeps an existing non-empty list; only an empty one is replaced by a copy of cardList, so
     * after onItemClick stored a list the argument here is ignored.
     */
    public final void copyCardList(ArrayList<SupportedTrafficCardListItem> cardList) {
        if (ListUtils.isEmpty(this.cardList)) {
            this.cardList = new ArrayList();
            this.cardList.addAll(cardList);
        }

    }

    /**
     * Asks stopServiceManager for stop-service content for the issuer; goToTransferOrDialog then
     * shows that content or opens the transfer page.
     */
    public final void goToTransfer(int type) {
        trackClick("6", clickLocation, issuerId);
        stopServiceManager.queryContentFor4(
                issuerId, content ->
                        goToTransferOrDialog(type, content));
    }

    /**
     * The notice is posted to the UI thread while the check scene is reported with code 0 on the
     * calling thread.
     */
    public final void showConflictDialog(SupportedTrafficCardListItem itemInfo) {
        final String ms1 = BaseCommonContext.getContext().getString(R.string.transportation_open_card_conflict_with_local_global, itemInfo.getCardName());
        UIUtil.runOnUiThread(() -> {
            showKnownNoticeDialog(ms1);
        });
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001_check", this.issuerId, 0);
        HianalyticsUtil.beginScene(sceneInfo);
        HianalyticsUtil.reportSceneStep(sceneInfo, "Wallet_001_check002", 0, "0", ms1, null);
    }

    /**
     * Non-empty content shows a notice instead of the transfer; empty content opens
     * BusCardTransferActivity. Both are posted to the UI thread because the content arrives
     * through a callback.
     */
    public final void goToTransferOrDialog(int type, SpannableString content) {
        if (!TextUtils.isEmpty(content)) {
            UIUtil.runOnUiThread(() -> {
                showSpannableDialog(content);
            });
        } else {
            SafeIntent msIntent = new SafeIntent(new Intent());
            ActivityUtil.setIntentPackage(msIntent, this.getActivity().getPackageName());
            msIntent.setClass(this.getActivity(), BusCardTransferActivity.class);
            msIntent.putExtra("issuerId", this.issuerId);
            msIntent.putExtra("card_name", this.cardName);
            msIntent.putExtra("card_aid", this.cardAid);
            msIntent.putExtra("operation", type);
            msIntent.putExtra("transfer_status", STR_ONE);
            UIUtil.runOnUiThread(() -> {
                this.startIntentAndHide(msIntent);
            });
        }

    }

    /**
     * Both the confirm and the auto-open choices turn NFC on; cancel only logs.
     */
    public final void showThreeOpenNfcDialog(Activity context) {
        LogC.info(TAG, "showThreeOpenNFCDialog");
        OpenNFCDialogUtil.getInstance(this.getActivity()).showThreeCheckBoxDialog(context, new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {
            @Override
            public void onSure() {
                NfcUtil.openNfc(BindBusCardSwichClickOperator.this.getActivity());
            }

            @Override
            public void onCancel(boolean autoOpen) {
                LogC.info(BindBusCardSwichClickOperator.getTag(), "BindBusCardAddClickOperator showOpenNFCDialog cancel to openNFC");
            }

            @Override
            public void onAutoOpenUsed() {
                NfcUtil.openNfc(BindBusCardSwichClickOperator.this.getActivity());
            }
        });
    }

    public final void showSpannableDialog(SpannableString content) {
        HwDialogUtil.showSpannableNoticeDialog(BindBusCardSwichClickOperator.this.getActivity(), content);
    }

    /**
     * A third-party app or web hand-off wins first. A card without group whose provision type is
     * not reader-mode goes to the issuer page; otherwise the first group issuer opens as a virtual
     * card, and an empty list falls back to the issuer page.
     */
    public final void handleVirtualCard(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList) {
        if (this.jumpTo3rdIfNeeded(cardItem)) {
            return;
        }

        if (StringUtil.isEmpty(cardItem.getIssuerGroup(), true) && !"reader-mode".equals(cardItem.getProvisionType())) {
            this.jumpToIssuerPage(11, this.cardRequestId, cardItem, cardList);
        } else if (!ListUtils.isEmpty(this.issueIdList)) {
            this.virtualIssueId = this.issueIdList.get(0);
            this.checkingAccount = false;
            this.openVirtualCard(this.virtualIssueId, cardItem, cardList);
            LogC.info(TAG, "has suction card  mVirtualIssueId " + this.virtualIssueId);
        } else {
            this.jumpToIssuerPage(11, this.cardRequestId, cardItem, cardList);
        }
    }

    /**
     * needFinish is cleared so the next pages are told not to close. Only the issuer id
     * "t_yct_yct" has a shortcut: if its card already exists in the TA, card detail opens with the
     * TA status; every other case goes to continueOpen.
     */
    public final void openVirtualCard(String mVirtualIssueId, SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList) {
        this.needFinish = false;
        IssuerInfoItem itemInfo;
        if (!StringUtil.isEmpty(mVirtualIssueId, true) && "t_yct_yct".equals(mVirtualIssueId)) {
            itemInfo = WalletCardInfoDBManager.getInstance(this.getActivity()).getIssuerInfo("t_yct_yct");
            BaseCardInfo taCard = null;
            if (itemInfo != null) {
                taCard = WalletTaManager.getOrInitInstance(this.getActivity()).queryCardByWalletId(itemInfo.getAid());
            }

            if (taCard != null) {
                this.goToCardDetail(itemInfo.getIssuerId(), itemInfo.getProductId(), taCard.getCardStatus());
                return;
            }
        }

        this.continueOpen(cardItem, cardList, mVirtualIssueId);
    }

    public void setOpenCardMode(String openCardMode) {
        this.openCardMode = openCardMode;
    }

    public void setStartFromCoupon(boolean startFromCoupon) {
        this.startFromMyCoupon = startFromCoupon;
    }

    public void setTransferFlag(boolean flag) {
        this.transferFlag = flag;
    }

    /**
     * Options from the switch page that override what the constructor read from the intent, with
     * the keys BindBusCardAddClickOperator reads; a key that is absent keeps its value.
     */
    public void setOperatorConfig(HashMap<String, String> config) {
        // A null map leaves every field as the constructor set it.
        if (config == null) {
            return;
        }
        if (config.containsKey("key_enterance")) {
            // TransportNumberUtil.parseIntSafely converts the text, so a non-numeric entry does
            // not throw here.
            this.keyEnterance = TransportNumberUtil.parseIntSafely(config.get("key_enterance"));
        }
        if (config.containsKey(ACTIVITY_CODE_KEY)) {
            this.activityCode = config.get(ACTIVITY_CODE_KEY);
        }
        if (config.containsKey(H5_CHANNEL_KEY)) {
            this.h5Channel = config.get(H5_CHANNEL_KEY);
        }
        if (config.containsKey("start_from_my_coupon")) {
            setStartFromCoupon(Boolean.parseBoolean(config.get("start_from_my_coupon")));
        }
    }

    /**
     * Opens cloud transfer-in for the current card with reopen set and the click state as extras;
     * afterwards the switch activity may close itself and the NFC entrance host is finished.
     */
    public final void jumpToCloudTransferIn(int opType, String number) {
        LogC.info(TAG, "jumpToCloudTransferIn retry transfer in");
        this.trackClick("2", this.clickLocation, this.issuerId);
        SafeIntent intent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(intent, this.getActivity().getPackageName());
        intent.setClass(this.getActivity(), CloudTransferInActivity.class);
        intent.putExtra("issuer_id", this.issuerId);
        intent.putExtra("card_aid", this.cardAid);
        intent.putExtra("start_from_my_coupon", this.startFromMyCoupon);
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            intent.putExtra("jumpFromSwitchActivity", true);
        }

        intent.putExtra("card_name", this.cardName);
        intent.putExtra("card_type", 11);
        intent.putExtra("card_number", number);
        intent.putExtra("card_request_id", this.cardRequestId);
        intent.putExtra("isReopen", true);
        intent.putExtra("operateType", opType);
        // Labels of type 0 always go; for issuers that support activity labels the type 11 list is
        // appended without its first entry, e.g. [A, B, C] adds B and C.
        List<LabelInfo> carrieraactivities = LabelJsonUtil.getLabelList(this.activitiesList, this.issuerId, 0);
        if (IssuerInfoUtils.supportActivityLabels(this.getActivity(), this.issuerId)) {
            List<LabelInfo> activities = LabelJsonUtil.getLabelList(this.activitiesList, this.issuerId, 11);
            if (!ListUtils.isEmpty(activities)) {
                activities.remove(0);
                carrieraactivities.addAll(activities);
            }
        }

        // The label list is only attached when its runtime type is Serializable; otherwise the
        // extra is left out.
        if (carrieraactivities instanceof Serializable) {
            intent.putExtra("welfareList_activities", (Serializable) carrieraactivities);
        }

        intent.putExtra("key_enterance", this.keyEnterance);
        intent.putExtra("cloudCardFlag", (Serializable) this.cardStatusList);
        SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) this.getActivity()).finishIfRequested();
        }

        this.finishNfcEntrance();
    }

    /**
     * The intent names no component; it carries the card aid as target_transaction_card_aid and
     * relies on SwipeCardProcessUtil.addOnStackTopKey and the package for the rest. The click is
     * tracked with function and location "0".
     */
    public void jumpToSwipeCardPage(SupportedTrafficCardListItem busCardInfo) {
        LogC.info(TAG, "jumpToSwipeCardPage enter");
        if (busCardInfo == null) {
            LogC.error(TAG, "jumpToSwipeCardPage busCardInfo is null");
            return;
        }
        LogC.info(TAG, "jumpToSwipeCardPage issuerid=" + busCardInfo.getIssuerId());
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.addOnStackTopKey(getActivity(), intent);
        intent.putExtra("target_transaction_card_aid", busCardInfo.getAid());
        ActivityUtil.setIntentPackage(intent, getActivity().getPackageName());
        SafeStartTransActivityUtil.startActivity(getActivity(), intent);
        trackClick("0", "0", busCardInfo.getIssuerId());
    }

    public final void jumpToIssuerPage(int opType, long requestId, SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList) {
        // With the provision action and transferFlag set, the flag is consumed and the jump
        // skipped once.
        if ("com.huawei.wallet.transit.action.PROVISION".equals(this.activityIntent.getAction()) && this.transferFlag) {
            this.checkingAccount = false;
            this.transferFlag = false;
        } else {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String cn;
                    // Issuer info is looked up for the stored issuerId, not for the passed card,
                    // so issuerId must already be set by the click.
                    IssuerInfoItem item = Router.getCardInfoApi(BindBusCardSwichClickOperator.this.getActivity()).queryIssuerInfo(BindBusCardSwichClickOperator.this.issuerId);
                    BindBusCardSwichClickOperator.this.checkingAccount = false;
                    SafeIntent intent = new SafeIntent(new Intent());
                    ActivityUtil.setIntentPackage(intent, BindBusCardSwichClickOperator.this.getActivity().getPackageName());
                    HashMap<String, String> maps = new HashMap();
                    // Issuer with H5 URL and app list goes to the third-party intro, a virtual
                    // card to openVirtualCard, a must-read contract to the contract page, and
                    // anything else to the add page. All but the virtual case go through
                    // BindBusCardAddClickOperator with activityPath naming the page.
                    if (item != null && item.getIssuerH5Info() != null && item.getIssuerH5Info().getUrl() != null && item.getAppInfoList() != null) {
                        cn = Jump3rdAppIntroActivity.class.getCanonicalName();
                        BindBusCardSwichClickOperator.this.startThirdAppIntro(maps, cn, BindBusCardSwichClickOperator.this.getActivity(), item);
                    } else if (IssuerInfoUtils.isVirtualCard(BindBusCardSwichClickOperator.this.getActivity(), item)) {
                        LogC.info(BindBusCardSwichClickOperator.TAG, "jump to CompositeEntranceActivity as virtual card");
                        BindBusCardSwichClickOperator.this.openVirtualCard(item.getIssuerId(), trafficCardInfo, cardList);
                    } else if (item != null && item.isMustReadContract()) {
                        LogC.info(BindBusCardSwichClickOperator.TAG, "jump to mustReadContractActivity");
                        cn = MustReadContractActivity.class.getCanonicalName();
                        BindBusCardSwichClickOperator.this.startBindAddPage(maps, cn, BindBusCardSwichClickOperator.this.getActivity());
                    } else {
                        cn = BindBusCardAddActivity.class.getCanonicalName();
                        BindBusCardSwichClickOperator.this.startBindAddPage(maps, cn, BindBusCardSwichClickOperator.this.getActivity());
                    }

                }
            });
        }

    }

    /**
     * Opens traffic main for the card. The plastic banner source and the airTouch channel finish
     * the host after the start, and airTouch also forwards its channel and activity code; other
     * sources finish only when activityCode is the search channel, else the dialog is closed.
     */
    public void goToCardDetail(String issuerId, String productId, int status) {
        NfcHianalyticsUtil.reportEvent(this.getActivity(), "click_to_card_detail");
        this.trackClick("8", this.clickLocation, issuerId);
        this.dismissProgress(this.progressDialog);
        SafeIntent intent = new SafeIntent(new Intent(this.getActivity(), TrafficMainActivity.class));
        ActivityUtil.setIntentPackage(intent, this.getActivity().getPackageName());
        intent.putExtra("cardStatus", status);
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("traffic_card_productId", productId);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if ("plastic_card_read_result_banner".equals(this.fromView)) {
            SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
            this.getActivity().finish();
        } else if ("airTouch".equals(this.h5Channel)) {
            intent.putExtra("h5Channel", this.h5Channel);
            intent.putExtra("activityCode", this.activityCode);
            SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
            this.getActivity().finish();
        } else {
            if (18 == this.keyEnterance) {
                intent.putExtra("fromView", "from_view_oobe");
            }

            SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
            if (TextUtils.equals(this.activityCode, "searchChannel")) {
                this.getActivity().finish();
            } else {
                this.dismissProgress(this.progressDialog);
            }
        }

    }

    /**
     * Codes above 10000000 are mapped by ServerAccessOpenCardErrorStringUtil with the default
     * error as fallback. Lower codes go to CommonErrorMessageDistinctUtil first; when it returns
     * null, 1102 gives the repeat-order text and every other code, 10 and 1199 included, the
     * retry-without-payment text. E.g. 10000001 takes the server path, 1102 the repeat text.
     */
    public String getErrorMessage(int resultCode) {
        if (resultCode > 10000000) {
            String dataErrorStr = this.getActivity().getString(R.string.nfc_traffic_default_error);
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this.getActivity(), this.issuerId, resultCode, dataErrorStr);
        } else {
            CommonErrorMessageDistinctUtil util = CommonErrorMessageDistinctUtil.getInstance();
            String msgString = util.getErrorMessage(this.getActivity(), resultCode);
            if (msgString != null) {
                return msgString;
            } else {
                String string;
                switch (resultCode) {
                    case 10:
                    case 1199:
                        msgString = this.getActivity().getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                        break;
                    case 1102:
                        string = this.getActivity().getString(R.string.nfc_open_bus_card_repeat_order_fmt_new);
                        msgString = string;
                        break;
                    default:
                        string = this.getActivity().getString(R.string.nfc_open_bus_card_issue_card_sp_return_failed_retry_no_need_pay);
                        msgString = string;
                }

                return msgString;
            }
        }
    }

    /**
     * Logs the transfer parameters at debug level and passes everything on unchanged.
     */
    public final void goToCloudTransfer(int opType, String number, SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList) {
        LogC.debug(TAG, "Method{goToCloudTransferActivity} issueId = " + this.issuerId + " mCardAid = " + this.cardAid + " CardName = " + this.cardName + " cardNum = " + number + " CardRequestId = " + this.cardRequestId + " keyEntrance = " + this.keyEnterance + "operateType = " + opType, true);
        this.toCloudTransfer(opType, number, trafficCardInfo, cardList);
    }

    /**
     * opType 3, as checkAccount passes with null card and list, opens transfer-in; any other type,
     * such as 1 from handleAccountCardResult, continues the open with no virtual issuer.
     */
    public final void toCloudTransfer(int opType, String number, SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList) {
        LogC.info(TAG, "Method{toCloudTransferActivity}");
        if (3 == opType) {
            this.jumpToCloudTransferIn(opType, number);
        } else {
            this.continueOpen(trafficCardInfo, cardList, "");
        }

    }

    /**
     * Opens the cloud upgrade page for the current card with the given operation, then lets the
     * switch activity close itself and finishes the NFC entrance host.
     */
    public final void jumpToCardUpgrade(int operation) {
        this.trackClick("7", this.clickLocation, this.issuerId);
        SafeIntent transferIntent = new SafeIntent(new Intent());
        ActivityUtil.setIntentPackage(transferIntent, this.getActivity().getPackageName());
        transferIntent.setClass(this.getActivity(), BusCardCloudUpgradeActivity.class);
        transferIntent.putExtra("issuerId", this.issuerId);
        transferIntent.putExtra("card_name", this.cardName);
        transferIntent.putExtra("card_aid", this.cardAid);
        transferIntent.putExtra("operation", operation);
        SafeStartTransActivityUtil.startActivity(this.getActivity(), transferIntent);
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) this.getActivity()).finishIfRequested();
        }

        this.finishNfcEntrance();
    }

    /**
     * Same as setGroupHead; a tap on a group head expands or collapses its members.
     */
    public void toggleGroup(SupportedTrafficCardListItem head, HashMap<String, Integer> entranceState,
            ArrayList<SupportedTrafficCardListItem> cardList, List<SupportedTrafficCardListItem> groupItems) {
        setGroupHead(head, entranceState, cardList, groupItems);
    }

    /**
     * Selectable group members are sorted by compareCardStatus. Entrance state -1 marks an
     * expanded head: collapsing sets 0 and removes the members, expanding sets -1 and inserts them
     * after the head. E.g. head at index 3 with members of status 0 and 2 puts the status 2 one at
     * 4 and the status 0 one at 5.
     */
    public void setGroupHead(SupportedTrafficCardListItem head, HashMap<String, Integer> entranceState, ArrayList<SupportedTrafficCardListItem> cardList, List<SupportedTrafficCardListItem> groupitems) {
        if (!ListUtils.isEmpty(groupitems) && !ListUtils.isEmpty(cardList) && head != null) {
            List<SupportedTrafficCardListItem> canOperatorCard = groupitems.stream().filter(CardControlUtil::isSelectableItem).sorted((trafficCardInfo, trafficCardInfo1) -> {
                return compareCardStatus(trafficCardInfo, trafficCardInfo1);
            }).collect(Collectors.toList());
            // A head missing from cardList gives -1, so an expansion inserts the members at the
            // front.
            int position = cardList.indexOf(head);
            if (-1 == head.getIssueEntranceState()) {
                head.setIssueEntranceState(0);
                cardList.removeAll(canOperatorCard);
            } else {
                head.setIssueEntranceState(-1);
                cardList.addAll(position + 1, canOperatorCard);
            }

            if (entranceState == null) {
                LogC.info(TAG, " setGroupHead map is null");
            } else {
                // The new state is stored per issuer id so the caller can restore the expansion.
                entranceState.put(head.getIssuerId(), head.getIssueEntranceState());
            }
        }

    }

    /**
     * With card and issuer info, an issuer that supports cloud transfer for this app version goes
     * to the account check on a pool thread and returns with the request id kept; otherwise
     * handleVirtualCard runs. The id is then reset to 0, after the synchronous steps of
     * handleVirtualCard already copied it into their extras, and the dialog closes.
     */
    public final void handleQueryResult(SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse result) {
        if (0L == this.cardRequestId) {
            this.cardRequestId = System.currentTimeMillis();
        }

        IssuerInfoItem itemInfo = Router.getCardInfoApi(this.getActivity()).queryIssuerInfo(this.issuerId);
        if (cardItem != null && itemInfo != null) {
            int versionCode = PackageUtil.getVersionCode(this.getActivity());
            boolean isSupportCloudTransfer = CheckVersionAndModelUtil.isSupportCloudTransfer(this.getActivity(), itemInfo, versionCode);
            if (isSupportCloudTransfer) {
                this.queryAndCheckCloudCard(cardItem, cardList, result);
                return;
            }
            LogC.info(TAG, "BindBusCardSwitchActivity  isSupportCloudTransfer : false ");
            this.handleVirtualCard(cardItem, cardList);
        }

        this.cardRequestId = 0L;
        this.dismissProgress(this.progressDialog);
    }

    /**
     * No virtual issuer and no cloud statuses mean the plain add page; otherwise the bind dialog
     * receives the statuses and the virtual issuer id.
     */
    public final void continueOpen(SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList, String mVirtualIssueId) {
        if (StringUtil.isEmpty(mVirtualIssueId, true) && ListUtils.isEmpty(this.cardStatusList)) {
            this.startBindAddPage(new HashMap(), BindBusCardAddActivity.class.getCanonicalName(), this.getActivity());
            this.dismissProgress(this.progressDialog);
        } else {
            this.dismissProgress(this.progressDialog);
            this.showBindDialog(trafficCardInfo, cardList, mVirtualIssueId);
        }

    }

    public final void startIntentAndHide(SafeIntent intent) {
        SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) this.getActivity()).finishIfRequested();
        }

        this.finishNfcEntrance();
    }

    /**
     * Statuses 21, 28 and 29 open the remove page in retry mode, unless airTouch or the plastic
     * banner source redirect first.
     */
    public final void openRemoveCard(SupportedTrafficCardListItem trafficCardInfo, int cardStatus) {
        if (this.handleAirTouch(this.issuerId, trafficCardInfo.getProductId(), cardStatus)) {
            return;
        }

        if ("plastic_card_read_result_banner".equals(this.fromView)) {
            this.openTrafficMainWithPlastic(trafficCardInfo.getProductId(), cardStatus);
        } else {
            this.trackClick("3", this.clickLocation, this.issuerId);
            SafeIntent intent = new SafeIntent(new Intent(this.getActivity(), RemoveBusCardActivity.class));
            intent.putExtra("traffic_card_issuerId", trafficCardInfo.getIssuerId());
            intent.putExtra("traffic_card_name", trafficCardInfo.getCardName());
            intent.putExtra("isRetry", true);
            intent.putExtra("traffic_card_status", cardStatus);
            ActivityUtil.setIntentPackage(intent, this.getActivity().getPackageName());
            SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
        }

    }

    /**
     * Status 13 issues the card directly after the guard and airTouch check; the result arrives in
     * onIssueTrafficCardResult.
     */
    public final void openCardWithOpening(int cardStatus, String productId) {
        if (this.checkingAccount) {
            LogC.notice(TAG, "BindBusCardSwitchActivity initCardList, is on clicked 2");
            return;
        }

        this.checkingAccount = true;
        if (this.handleAirTouch(this.issuerId, productId, cardStatus)) {
            return;
        }

        this.trackClick("1", this.clickLocation, this.issuerId);
        this.showProgress(this.progressDialog, this.getActivity().getString(R.string.nfc_bind_bus_opening_card), false, null);
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId, null, true, this);
    }

    /**
     * Arguments are collected on the calling thread so they hold the field values at this moment,
     * and only the fragment display is posted to the UI thread.
     */
    public final void showBindDialog(SupportedTrafficCardListItem itemInfo, ArrayList<SupportedTrafficCardListItem> cardList, String mVirtualIssueId) {
        final Bundle args = new Bundle();
        args.putString("issuer_id", this.issuerId);
        args.putString("card_aid", this.cardAid);
        args.putString("card_name", this.cardName);
        args.putString("plastic_card_read_result_banner", this.fromView);
        args.putInt("card_type", 11);
        args.putLong("card_request_id", this.cardRequestId);
        args.putBoolean("isReopen", true);
        args.putBoolean("start_from_my_coupon", this.startFromMyCoupon);
        args.putBoolean("isNeedFinish", this.needFinish);
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            args.putBoolean("jumpFromSwitchActivity", true);
        }

        args.putBoolean("isCheckNxpSpace", com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.isCheckNxpSpace);
        // Cloud statuses go in only when the list is an ArrayList, as putParcelableArrayList takes
        // no other type.
        if (this.cardStatusList instanceof ArrayList) {
            args.putParcelableArrayList("cloudCardFlag", (ArrayList) this.cardStatusList);
        }

        args.putParcelable("trafficCardInfo", itemInfo);
        args.putParcelableArrayList("cardOpenListInfo", cardList);
        args.putString("virtual_issueid", mVirtualIssueId);
        args.putString("activityCode", this.activityCode);
        args.putString("h5Channel", this.h5Channel);
        args.putInt("key_enterance", this.keyEnterance);
        this.getActivity().runOnUiThread(() -> {
            this.showBindFragment(args);
        });
    }

    /**
     * Only BindBusCardSwitchActivity or the NFC entrance as BaseReportFragmentActivity can show
     * the fragment; any other host shows nothing.
     */
    public final void showBindFragment(Bundle args) {
        BindBusCardSwitchDialogFragment dialogFragment = new BindBusCardSwitchDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.readArguments(this.getActivity());
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            ((BindBusCardSwitchActivity) this.getActivity()).showDialogFragment(dialogFragment, TAG);
        } else if (this.getActivity() instanceof BaseReportFragmentActivity && "com.huawei.nfc.NFCEntranceActivity".equals(this.getActivity().getLocalClassName())) {
            ((BaseReportFragmentActivity) this.getActivity()).showDialogFragment(dialogFragment, TAG);
        }

    }

    public final void queryAndCheckCloudCard(SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList, QueryTrafficCardListResponse data) {
        // CheckAccountCardRunnable checks the account cards off the main thread and calls back
        // with a code and cloud statuses.
        ThreadPoolFactory.executeByType(10010, TAG, "queryAndCheckCloudCard", new CheckAccountCardRunnable(this.getActivity(), trafficCardInfo, data, (code, cardStatusList) -> {
            this.onAccountCardChecked(trafficCardInfo, cardList, code, cardStatusList);
        }));
    }

    /**
     * -1 and -2 are failures: the stored statuses are cleared, handleVirtualCard continues, and
     * the dialog closes after 1000 ms via message 5. Other codes close it now, keep the statuses,
     * then 202, 200, 201 and 203 show conflict dialogs; any other code opens a virtual card or
     * starts cloud transfer with opType 1.
     */
    public final void handleAccountCardResult(int result, SupportedTrafficCardListItem cardItem, ArrayList<SupportedTrafficCardListItem> cardList, List<CardStatusItem> cardStatusList) {
        LogC.info(TAG, "query account card result is :" + result);
        if (-1 != result && -2 != result) {
            this.messageHandler.sendEmptyMessage(INT_FIVE);
            this.checkingAccount = false;
            this.cardStatusList = cardStatusList;
            if (202 == result) {
                HwDialogUtil.showMessageDialog(this.getActivity(), this.getActivity().getString(R.string.transportation_open_nol_card_conflict_tip), this.getActivity().getString(R.string.nfc_cvv_code_introduction_ok));
                this.reportCheckResult("Only one nol Card can be enabled per device", result, "" + result);
                return;
            }
            if (200 == result && cardStatusList.get(0) != null) {
                HwDialogUtil.showMessageDialog(this.getActivity(), this.getActivity().getString(R.string.transportation_open_nol_card_conflict_tip3_global, "nol Card", cardStatusList.get(0).getConflictInfo()), this.getActivity().getString(R.string.nfc_cvv_code_introduction_ok));
                this.reportCheckResult("Only one card can be activated per account", result, "" + result);
                return;
            }
            if (201 == result) {
                // 201 passes the card so the download button binds the first cloud status as
                // current card; 203 passes the statuses so the button opens the digitalize page.
                HwDialogUtil.showMessageDialogWithCancel(this.getActivity(), String.format(Locale.ROOT, this.getActivity().getString(R.string.transportation_open_nol_card_cloud_conflict_global), "nol Card"), this.getActivity().getString(R.string.transportation_download), new TransferInClick(cardItem, cardList), this.getActivity().getString(R.string.remove_traffic_card_cancel));
                this.reportCheckResult("has nol card in cloud", result, "" + result);
                return;
            }
            if (203 == result) {
                HwDialogUtil.showMessageDialogWithCancel(this.getActivity(), String.format(Locale.ROOT, this.getActivity().getString(R.string.transportation_open_nol_card_cloud_conflict_global), "nol Card"), this.getActivity().getString(R.string.transportation_download), new TransferInClick(cardStatusList), this.getActivity().getString(R.string.remove_traffic_card_cancel));
                this.reportCheckResult("has nol card digital in cloud", result, "" + result);
                return;
            }
            if (!ListUtils.isEmpty(this.issueIdList)) {
                this.virtualIssueId = this.issueIdList.get(0);
            }
            if (!StringUtil.isEmpty(cardItem.getIssuerGroup(), true)) {
                this.openVirtualCard(this.virtualIssueId, cardItem, cardList);
            } else if (IssuerInfoUtils.isVirtualIssuer(this.getActivity(), cardItem.getIssuerId())) {
                this.openVirtualCard(cardItem.getIssuerId(), cardItem, cardList);
            } else {
                this.goToCloudTransfer(1, null, cardItem, cardList);
            }
            return;
        }
        // clear empties the list object the field holds, which may be the list an earlier check
        // stored.
        List<CardStatusItem> statusList = this.cardStatusList;
        if (statusList != null) {
            statusList.clear();
        }
        this.handleVirtualCard(cardItem, cardList);
        this.messageHandler.sendEmptyMessageDelayed(INT_FIVE, 1000L);
    }

    /**
     * Flag "1" asks for a system update, "2" an app update, "3" both, each reported as check code
     * -2; a blank flag shows nothing. Cancel returns through
     * NeedUpdateDialogInterfaceNegativeListener.
     */
    public final void showUpdateDialog(String issuersAndFlag, String cardName) {
        LogC.info(TAG, "BindBusCardSwitchActivity showNeedUpadteDialog: " + issuersAndFlag);
        if (StringUtil.isEmpty(issuersAndFlag, true)) {
            return;
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(this.getActivity());
        if ("1".equals(issuersAndFlag)) {
            dialog.setMessage(this.getActivity().getString(com.huawei.nfc.R.string.nfc_bus_card_rom_update_tip, new Object[]{cardName}));
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip, new RomUpdateDialogInterfacePositiveListener(this.getActivity()));
            this.reportCheckResult("phone's operating system is out of date", -2, "-2");
        } else if ("2".equals(issuersAndFlag)) {
            dialog.setMessage(this.getActivity().getString(R.string.nfc_bus_card_wallet_update_tip, new Object[]{cardName}));
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_update_button_tip, new WalletUpdateDialogInterfacePositiveListener(this.getActivity()));
            this.reportCheckResult("app version is out of date", -2, "-2");
        } else if ("3".equals(issuersAndFlag)) {
            dialog.setMessage(this.getActivity().getString(R.string.nfc_bus_card_wallet_and_rom_update_tip, new Object[]{cardName}));
            dialog.setPositiveButton(com.huawei.nfc.R.string.nfc_bus_card_wallet_and_rom_update_button_tip, new RomUpdateDialogInterfacePositiveListener(this.getActivity()));
            this.reportCheckResult("phone's operating system and app version is out of date", -2, "-2");
        }

        dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel, new NeedUpdateDialogInterfaceNegativeListener(this.getActivity()));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * A blank or "0" flag never needs an update; any other flag needs one unless the status is 2
     * or 101. E.g. flag "2" with status 0 gives true, with status 2 false.
     */
    public final boolean needUpdateCheck(String issuersAndFlag, int cardStatus) {
        if (StringUtil.isEmpty(issuersAndFlag, true)) {
            return false;
        } else if ("0".equals(issuersAndFlag)) {
            return false;
        } else {
            return (2 != cardStatus && 101 != cardStatus);
        }
    }

    /**
     * Shows the success result page through BusBaseActivity; other hosts show none.
     */
    public final void showOpenSuccess(int requestId, int resultCode, ErrorInfo errInfo) {
        if (this.getActivity() instanceof BusBaseActivity) {
            String content = this.getActivity().getString(R.string.nfc_bind_bus_card_success);
            ((BusBaseActivity) this.getActivity()).showBindBusResult(this.cardName, content, requestId, resultCode, null, 0, this.issuerId, this.cardAid, this.keyEnterance, false, true, null, errInfo, this.orderId);
        }

    }

    /**
     * Copies the issuer's H5 URL and the fields of the first app in its list into the options and
     * lets BindBusCardAddClickOperator start the intro page.
     */
    public final void startThirdAppIntro(HashMap<String, String> maps, String cn, Activity activity, IssuerInfoItem itemInfo) {
        AppInfo app = itemInfo.getAppInfoList().get(0);
        maps.put("intent_bundle_url", itemInfo.getIssuerH5Info().getUrl());
        maps.put("title", this.getActivity().getString(R.string.transportation_open_card_title));
        maps.put("intent_bundle_issuer_app_pkg", app.getAppId());
        maps.put("intent_bundle_issuer_app_marketid", app.getTitle());
        maps.put("activityPath", cn);
        maps.put("intent_bundle_issuer_app_name", app.getUrl());
        maps.put("jump_url", app.getSubtitle());
        new BindBusCardAddClickOperator(activity, this.progressDialog, maps).checkToOpenCard(this.cardList, this.selectedItem, this.issuerId);
    }

    /**
     * Turns the click state into string options read by BindBusCardAddClickOperator; booleans and
     * ints go as String.valueOf, e.g. keyEnterance 18 as "18", and gift only when not blank.
     */
    public final void startBindAddPage(HashMap<String, String> maps, String cn, Activity activity) {
        // These placeholders are overwritten by the later puts with the field values, which may be
        // null.
        maps.put("h5Channel", "");
        maps.put("activityCode", "");
        maps.put("plastic_card_read_result_banner", this.fromView);
        maps.put("key_enterance", String.valueOf(this.keyEnterance));
        maps.put("activityPath", cn);
        maps.put("start_from_my_coupon", String.valueOf(this.startFromMyCoupon));
        maps.put("isNeedFinish", String.valueOf(this.needFinish));
        if (this.getActivity() instanceof BindBusCardSwitchActivity) {
            maps.put("jumpFromSwitchActivity", "true");
        }

        maps.put("channel", this.channelType);
        maps.put("isCheckNxpSpace", String.valueOf(com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil.isCheckNxpSpace));
        maps.put("activityCode", this.activityCode);
        if (!StringUtil.isEmpty(this.gift, true)) {
            maps.put("gift", this.gift);
        }

        maps.put("h5Channel", this.h5Channel);
        new BindBusCardAddClickOperator(activity, this.progressDialog, maps).checkToOpenCard(this.cardList, this.selectedItem, this.issuerId);
    }

    /**
     * A blank UI mode counts as "1", which never hands off. Mode "3" with an H5 URL opens the web
     * page if NFC is on, turns NFC on first when auto-open is set, or else asks to enable NFC,
     * returning true in each case. Mode "2" launches the app when installed; the guard is cleared
     * on either hand-off.
     */
    public boolean jumpTo3rdIfNeeded(SupportedTrafficCardListItem trafficCardInfo) {
        if (trafficCardInfo == null) {
            return false;
        } else {
            String uiMode;
            if (StringUtil.isEmpty(trafficCardInfo.getUIMode(), true)) {
                uiMode = STR_ONE;
            } else {
                uiMode = trafficCardInfo.getUIMode();
            }

            LogC.info(TAG, "BindBusCardSwitchActivity ifJumpTo3rd, uiMode: " + uiMode);
            if (STR_THREE.equals(uiMode) && !StringUtil.isEmpty(trafficCardInfo.getH5Url(), true)) {
                this.checkingAccount = false;
                if (NfcUtil.isNfcEnabled(this.getActivity())) {
                    this.jumpToH5(trafficCardInfo.getH5Url(), trafficCardInfo);
                } else if (AutoNfcOpenUtil.isAutoOpenNfc()) {
                    NfcUtil.openNfc(this.getActivity());
                    this.jumpToH5(trafficCardInfo.getH5Url(), trafficCardInfo);
                } else {
                    this.showOpenNfcDialog();
                }

                return true;
            } else if (STR_TWO.equals(uiMode) && !StringUtil.isEmpty(trafficCardInfo.getAppPkgName(), true) && PackageUtil.isAppInstalled(this.getActivity(), trafficCardInfo.getAppPkgName())) {
                this.checkingAccount = false;
                this.launchThirdApp(trafficCardInfo.getAppPkgName());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The card URL gets "/openCard" appended, so u becomes u + "/openCard". With the provision
     * action the channel, activity code and sub-channel are added; the host finishes after the
     * start.
     */
    public final void jumpToH5(String url, SupportedTrafficCardListItem busCardInfo) {
        String issuerLogicId = busCardInfo.getIssuerId();
        String cn = busCardInfo.getAid();
        String cardName = busCardInfo.getCardName();
        SafeIntent intent = new SafeIntent(new Intent(this.getActivity(), ThirdH5WebViewActivity.class));
        ActivityUtil.setIntentPackage(intent, this.getActivity().getPackageName());
        intent.putExtra("webview_url", url + "/openCard");
        intent.putExtra("webview_call_third", true);
        intent.putExtra("webview_title", this.getActivity().getResources().getString(R.string.nfc_bind_bus_card_title));
        intent.putExtra("issuerId", issuerLogicId);
        intent.putExtra("card_name", cardName);
        intent.putExtra("card_aid", cn);
        intent.putExtra("traffic_card_issue_request_id", this.cardRequestId);
        intent.putExtra("webview_third_action", STR_THREE);
        intent.putExtra("fromView", this.fromView);
        String action = this.activityIntent.getAction();
        if ("com.huawei.wallet.transit.action.PROVISION".equals(action)) {
            intent.putExtra("channel", this.h5Channel);
            intent.putExtra("activityCode", this.activityCode);
            intent.putExtra("subChannel", this.h5Channel);
        }

        SafeStartTransActivityUtil.startActivity(this.getActivity(), intent);
        this.getActivity().finish();
    }

    /**
     * Considers cloud cards with status "11" and a non-empty issuer id, skipping gift type "2".
     * The first with the clicked issuer ends the loop: gift type "0" of a gift issuer sets gift
     * "0" and returns false, any other match returns true. E.g. one card with status "11", the
     * clicked issuer and gift type "1" gives true.
     */
    public final boolean isSameIssuer(List<ActivityCardInfo> cloudCardList, SupportedTrafficCardListItem itemInfo) {
        if (ListUtils.isEmpty(cloudCardList)) {
            return false;
        } else {
            boolean isSameIssuerId = false;

            for (ActivityCardInfo cloudCardInfo : cloudCardList) {
                if ("11".equals(cloudCardInfo.getStatus())) {
                    if (!TextUtils.isEmpty(cloudCardInfo.getIssuerId())) {
                        if (!TextUtils.equals(STR_TWO, cloudCardInfo.getGiftType()) && TextUtils.equals(itemInfo.getIssuerId(), cloudCardInfo.getIssuerId())) {
                            if ("0".equals(cloudCardInfo.getGiftType()) && IssuerInfoUtils.isGiftIssuer(cloudCardInfo.getIssuerId())) {
                                this.gift = "0";
                                break;
                            }

                            isSameIssuerId = true;
                            break;
                        }
                    } else {
                        LogC.info(TAG, "queryCloudActiviteCardData issuerId is null.");
                    }
                }
            }

            LogC.info(TAG, "queryCloudActiviteCardData isSameIssuerId : " + isSameIssuerId + " openCard issuerId : " + this.issuerId);
            return isSameIssuerId;
        }
    }

    /**
     * Backs out of the NFC entrance host first, then opens the system update screen.
     */
    public static class RomUpdateDialogInterfacePositiveListener implements DialogInterface.OnClickListener {
        public final Context context;

        public RomUpdateDialogInterfacePositiveListener(Context context) {
            this.context = context;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (this.context instanceof Activity && "com.huawei.nfc.NFCEntranceActivity".equals(((Activity) this.context).getLocalClassName())) {
                ((Activity) this.context).onBackPressed();
            }

            BaseLibUtil.jumpToSystemUpdate(this.context);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Downloads the app package named by the string when AppDownManager allows downloads;
     * otherwise AppOpenOrDownHelper opens or downloads it.
     */
    public static class WalletUpdateDialogInterfacePositiveListener implements DialogInterface.OnClickListener {
        public final Context context;

        public WalletUpdateDialogInterfacePositiveListener(Context context) {
            this.context = context;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(BindBusCardSwichClickOperator.getTag(), BindBusCardSwichClickOperator.getTag() + ": Click on WalletUpdate");
            if (AppDownManager.getInstance(this.context).isDownloadEnabled()) {
                AppDownManager.getInstance(this.context).download("com.huawei.wallet");
            } else {
                AppOpenOrDownHelper helper = new AppOpenOrDownHelper(this.context);
                helper.openOrDownloadWallet();
            }

            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Called from the pool thread by queryCloudActivityCard, only on success and with code 0.
     */
    public interface QueryCloudActiviteCardDataCallBack extends BaseCallback {
        void onQueryResult(int code, QueryTrafficCardListResponse response);
    }

    /**
     * 云端已存在nol卡，进行下载
     */
    public class TransferInClick implements DialogInterface.OnClickListener {
        /**
         * The first constructor sets cardItem and cardList, the second only statusList; onClick
         * chooses its path by which of them is set.
         */
        public SupportedTrafficCardListItem cardItem;
        public ArrayList<SupportedTrafficCardListItem> cardList;
        public List<CardStatusItem> statusList;

        public TransferInClick(SupportedTrafficCardListItem item, ArrayList<SupportedTrafficCardListItem> cardList) {
            this.cardItem = item;
            this.cardList = cardList;
        }

        public TransferInClick(List<CardStatusItem> cardStatusItemList) {
            this.statusList = cardStatusItemList;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // A non-empty status list, from result 203, opens the digitalize page and ends the
            // click.
            if (!ListUtils.isEmpty(this.statusList)) {
                SafeIntent intent = new SafeIntent(new Intent(BindBusCardSwichClickOperator.this.getActivity(), DigitalizeCardActivity.class));
                SafeStartTransActivityUtil.startActivity(BindBusCardSwichClickOperator.this.getActivity(), intent);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
                return;
            }
            // The first stored cloud status replaces issuer, aid and name on the operator and on
            // the card item, so the bind dialog opens for the cloud card.
            if (BindBusCardSwichClickOperator.this.cardStatusList != null && BindBusCardSwichClickOperator.this.cardStatusList.size() != 0) {
                CardStatusItem item = BindBusCardSwichClickOperator.this.cardStatusList.get(0);
                BindBusCardSwichClickOperator.this.issuerId = item.getCardBrand();
                BindBusCardSwichClickOperator.this.cardAid = item.getCardNumber();
                BindBusCardSwichClickOperator.this.cardName = item.getCardAlias();
                cardItem.setIssuerId(item.getCardBrand());
                cardItem.setAid(item.getCardNumber());
                cardItem.setCardName(item.getCardAlias());
                LogC.info(BindBusCardSwichClickOperator.TAG, "TransferInClick issuerID:" + BindBusCardSwichClickOperator.this.issuerId + " Aid:" + BindBusCardSwichClickOperator.this.cardAid + " CardName:" + BindBusCardSwichClickOperator.this.cardName);
            }
            BindBusCardSwichClickOperator.this.showBindDialog(cardItem, cardList, "");
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Skips the double-click check, list refresh and TA status sync of the tap path; the caller
     * supplies the status.
     */
    public void autoOpenCard(boolean isFromCoupon, SupportedTrafficCardListItem trafficCardInfo, ArrayList<SupportedTrafficCardListItem> cardList, int busCardStatus) {
        dispatchCardStatus(isFromCoupon, trafficCardInfo, cardList, busCardStatus);
    }

    /**
     * Goes straight to onCardClicked, so the coupon special cases of tryHandleCardStatus do not
     * run.
     */
    public void onItemClick(boolean isFromCoupon, SupportedTrafficCardListItem itemInfo, int cardStatus, ArrayList<SupportedTrafficCardListItem> cardList, boolean isCheckNxpSpace) {
        onCardClicked(isFromCoupon, itemInfo, cardStatus, cardList, isCheckNxpSpace);
    }

    public void setFromCoupon(boolean fromCoupon) {
        setStartFromCoupon(fromCoupon);
    }
}
