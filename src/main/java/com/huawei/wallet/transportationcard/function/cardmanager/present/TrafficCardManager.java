/*
 * Runs the user actions on one transit card list item from a host Activity: activating a card that
 * carries activity info, downloading a card, moving a card between devices, and marking a card's
 * TA record available. Activation syncs issuer info on a pool thread. It then either downloads the
 * card directly or runs an open-card condition check whose result reaches
 * onOpenCardConditionChecked through openCardCallback, which opens the bind screen. The
 * constructor sets activity, cardItem and fromView, and the instance methods share them;
 * activateHandler and moveDevices are filled as side effects. Static helpers derive BI channel
 * strings from a launching intent and pick move targets from a device list.
 */
package com.huawei.wallet.transportationcard.function.cardmanager.present;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.OctopusRootDialogManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;
import com.huawei.wallet.transportationcard.function.activities.handler.ActivateCardManageHandler;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity;
import com.huawei.wallet.transportationcard.function.cardmanager.view.TransSecondCardPagActivity;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteAppManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TrafficCardManager {
    /**
     * Device id that stands for cloud storage; the filtering helpers compare against it so the
     * cloud can be offered as a move target.
     */
    public static final String cloudDeviceId = "CLOUD";
    public static final int defaultType = 0;

    public static final String logTag = "TrafficCardManager";

    /**
     * Host used as context, for toasts, resources and starting screens; the constructor does not
     * check it for null.
     */
    public Activity activity;

    /**
     * Rebuilt on each failure path (NFC off, or a non-zero condition-check code) before a message
     * is handed to it.
     */
    public ActivateCardManageHandler activateHandler;

    /**
     * Filled by onTransferClick from filterDevices; its first element becomes the move target.
     */
    public List<Device> moveDevices;

    public TrafficCardListItem cardItem;

    public String fromView;

    /**
     * Stores the arguments as given; fromView is later copied into the bind screen intent, and
     * "from_view_oobe" adds an extra flag there.
     */
    public TrafficCardManager(Activity mActivity, TrafficCardListItem item, String view) {
        this.activity = mActivity;
        this.cardItem = item;
        this.fromView = view;
    }

    /**
     * Checks run in this order, and each failure stops the flow: network (toast), NFC (handler
     * message), activity card info (silent return), then a running issue task (tip dialog).
     */
    public void activateCard() {
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            ToastManager.show(this.activity, this.activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }
        if (!NfcUtil.isNfcEnabled(this.activity)) {
            this.activateHandler = new ActivateCardManageHandler(this.activity);
            // Builds a synthetic condition response carrying a fixed return code, so the NFC-off
            // case reuses the handler's normal failure handling.
            CheckOpenCardConditionResponse response = new CheckOpenCardConditionResponse(11330007);
            // handleMessage is called directly, so the failure is handled synchronously on the
            // calling thread rather than queued.
            this.activateHandler.handleMessage(this.activateHandler.obtainMessage(0, response));
            return;
        }
        // A card without activity info is ignored with no feedback to the user.
        if (this.cardItem != null && this.cardItem.getActivityCardInfo() != null) {
            // Only one traffic card issue task may run at a time, so a second activation is
            // refused with a dialog.
            if (this.activity != null && CardOperateLogic.getInstance(this.activity).isIssueTrafficCardTaskRunning()) {
                HwDialogUtil.showTipDialog(this.activity, this.activity.getResources().getQuantityString(com.huawei.nfc.R.plurals.nfc_bind_bus_card_tip_text, 1, 1), this.activity.getString(com.huawei.nfc.R.string.nfc_cvv_code_introduction_ok));
                LogC.info(logTag, "doActivateCard, IssueTrafficCard task is running");
                return;
            }
            runActivateTask();
        }
    }

    /**
     * Captures the issue id before going to the pool thread, syncs infos from the server, and
     * continues only in onIssuerInfoSynced; the product-info callback does nothing.
     */
    public final void runActivateTask() {
        final String issuerId = this.cardItem.getIssueId();
        final CardInfoManagerApi api = LogicApiFactory.createCardInfoManagerApi(this.activity);
        ThreadPoolFactory.execute(10010, logTag, "doActivateCard", new WalletRunnable() {
            @Override
            public void run() {
                api.syncInfosFromServer(new SyncInfosFromServerCallback() {
                    @Override
                    public void onProductInfoSynced(List<CardProductInfoItem> list) {
                    }

                    @Override
                    public void onIssuerInfoSynced(List<IssuerInfoItem> list) {
                        // Both fields are read again after the asynchronous sync, so they are
                        // checked here rather than trusted from the start of the call.
                        if (TrafficCardManager.this.cardItem == null || TrafficCardManager.this.activity == null) {
                            LogC.info(TrafficCardManager.logTag, "doActivateCard item or activity is null.");
                            return;
                        }
                        // The local issuer record is looked up with the card's current issue id,
                        // while the condition check below uses the id captured when the task
                        // started.
                        IssuerInfoItem issuerItem = WalletCardInfoDBManager.getInstance(TrafficCardManager.this.activity).queryIssuerInfoItem(TrafficCardManager.this.cardItem.getIssueId());
                        // When the issuer supports zero open card, the card is downloaded directly
                        // and the open-card condition check is skipped.
                        if (CheckVersionAndModelUtil.isSupportZeroOpenCard(TrafficCardManager.this.activity, issuerItem)) {
                            LogC.info(TrafficCardManager.logTag, "isSupportZeroOpenCard is true.");
                            TrafficCardManager.this.cardItem.executeOperator(new DownloadCardOperator(TrafficCardManager.this.activity, TrafficCardManager.this.cardItem));
                            return;
                        }
                        Activity mActivity = TrafficCardManager.this.activity;
                        // The check's result arrives through openCardCallback and ends in
                        // onOpenCardConditionChecked.
                        ActivityManageOperate.checkOpendCardConditionTask(mActivity, issuerId, TrafficCardManager.this.openCardCallback);
                    }
                });
            }
        });
    }

    /**
     * Field initialisers run before the constructor body, so this callback exists before
     * runActivateTask can pass it on.
     */
    public ResultCall<CheckOpenCardConditionResponse> openCardCallback = response -> onOpenCardConditionChecked(response);

    /**
     * Guards are tried in order: a double-click on the same status text, then a root dialog the
     * Octopus manager may show for this issuer. Only if neither applies does it report the click
     * event and execute a DownloadCardOperator.
     */
    public void onDownloadClick() {
        String str = logTag;
        LogC.info(str, "downloadClick Start");
        TrafficCardListItem trafficCardListItem = this.cardItem;
        if (trafficCardListItem == null) {
            LogC.info(str, "downloadClick param error");
            return;
        }
        String status = trafficCardListItem.getStatusText();
        // The status text is the double-click key, so quick repeated taps on a card in the same
        // state are dropped.
        if (WalletDoubleClickUtil.isDoubleClick(status)) {
            LogC.info(str, "isDoubleClicked: true, downloadBtn");
        } else if (OctopusRootDialogManager.showRootDialogIfNeeded(this.activity, this.cardItem.getIssueId(), "1")) {
        } else {
            NfcHianalyticsUtil.reportClickEvent(this.activity, "CLICK_EVENT_INCLOUDCARD_DOWNLOAD", this.cardItem.getIssueId());
            this.cardItem.executeOperator(new DownloadCardOperator(this.activity, this.cardItem));
            LogC.info(str, "downloadClick End");
        }
    }

    /**
     * Opens the bind result screen in its success form: "fail_desc" carries the success text,
     * retry is turned off and open_card is set.
     */
    public final void startBindBusResultActivity(String cardAid, String issueId) {
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", this.activity.getResources().getString(R.string.nfc_bind_bus_card_success));
        bundle.putInt("opr_type", 0);
        bundle.putString("issuerId", issueId);
        bundle.putString("card_aid", cardAid);
        bundle.putBoolean("need_retry", false);
        bundle.putBoolean("open_card", true);
        Intent intent = new Intent(this.activity, ShowBindBusResultActivity.class);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Any non-zero return code goes to the handler as message 0. Code 0 opens the bind screen,
     * with a request id taken from the current time in milliseconds.
     */
    public final void onOpenCardConditionChecked(CheckOpenCardConditionResponse response) {
        this.activateHandler = new ActivateCardManageHandler(this.activity);
        if (response.getReturnCode() != 0) {
            this.activateHandler.handleMessage(this.activateHandler.obtainMessage(0, response));
            return;
        }
        long requestId = System.currentTimeMillis();
        String issueId = this.cardItem.getIssueId();
        String backgroundUrl = this.cardItem.getBackgroundUrl();
        SafeIntent intent = new SafeIntent(new Intent(this.activity, BindBusCardAddActivity.class));
        intent.putExtra("channel", "traffic_main_activity");
        intent.putExtra("traffic_card_issuerId", issueId);
        // The card's background URL is sent under the "traffic_card_name" key.
        intent.putExtra("traffic_card_name", backgroundUrl);
        intent.putExtra("traffic_card_request_id", requestId);
        // The free card id, activity code and gift type are added only when activity info exists;
        // getAddCardPage on the next screen changes its page names when activityCode is present.
        if (this.cardItem.getActivityCardInfo() != null) {
            intent.putExtra("freeCardId", this.cardItem.getActivityCardInfo().getFreeCardId());
            intent.putExtra("activityCode", this.cardItem.getActivityCardInfo().getActivityCode());
            intent.putExtra("gift", this.cardItem.getActivityCardInfo().getGiftType());
        }
        // from_type 8 is what getChannelInfo turns into the "oobeAddCard" channel.
        if (TextUtils.equals(this.fromView, "from_view_oobe")) {
            intent.putExtra("from_type", 8);
        }
        // An empty or null fromView is sent as "from_view_home".
        intent.putExtra("fromView", TextUtils.isEmpty(this.fromView) ? "from_view_home" : this.fromView);
        intent.putExtra("key_enterance", 12);
        intent.putExtra("start_from_wallet", true);
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Puts the card's remark into a new Device as its name, sets it as the entity's host device,
     * and shows the delete dialog with the "cannot_manager_card" reason. The dialog manager gets
     * only a weak reference to the activity.
     */
    public final void showSpecialDeleteDialog(NFCCardsInfoEntity nfcCardInfo) {
        LogC.info(logTag, "showSpecialDialog");
        Device device = new Device();
        device.setTermiCommuName(this.cardItem.getRemark());
        nfcCardInfo.setHostDevice(device);
        new SpecialDeleteAppManager(new WeakReference<>(this.activity)).showSpecialDeleteDialog(nfcCardInfo, "cannot_manager_card");
    }

    /**
     * Converts the card to an entity and picks the target device. It then sends a move request
     * whose replies go back to handleCardManageMessage with the same source, target and entity.
     */
    public void onTransferClick() {
        String str = logTag;
        LogC.info(str, "transferClick Start");
        TrafficCardListItem trafficCardListItem = this.cardItem;
        if (trafficCardListItem == null) {
            LogC.e(str, "transferClick currentCardItem is null ");
            return;
        }
        final NFCCardsInfoEntity entity = CrossBusCardUtil.toNfcCardsInfoEntity(trafficCardListItem);
        List<Device> deviceList = CrossDeviceUtil.getDeviceList();
        // Falls back to the local phone only when the cross-device list is null; an empty list is
        // used as it is.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
            deviceList.add(PhoneDeviceUtil.getLocalDevice(this.activity));
        }
        // A card with no known device cannot be moved, so the special delete dialog is shown
        // instead.
        if (this.cardItem.getDevice() == null) {
            LogC.e(str, "transferClick getDevice is null ");
            showSpecialDeleteDialog(entity);
            return;
        }
        // isSupportMove is passed as true, so the cloud can be a target for card types 0 and 11.
        this.moveDevices = filterDevices(deviceList, this.cardItem.getDevice(), entity.getCardType(), true);
        if (ListUtils.isEmpty(this.moveDevices)) {
            LogC.e(str, "moveDevices is empty");
            return;
        }
        // Only the first eligible device is used. For example, for the list [this phone, CLOUD, a
        // paying watch], filterDevices gives [CLOUD, watch], so the card moves to the cloud.
        final Device target = this.moveDevices.get(0);
        final Device source = this.cardItem.getDevice();
        final CardInfoManagerApi api = Router.getCardInfoManagerApi(this.activity);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the UI thread.
        api.sendMoveRequest(this.activity, new Handler() {
            // Hands each move result message back to the card manager API
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                api.handleCardManageMessage(TrafficCardManager.this.activity, msg, source, target, entity, false);
            }
        }, source, target, entity, false);
        LogC.info(str, "transferClick End");
    }

    /**
     * Prefers the card item's issue id and uses the parameter only when there is no card item.
     * After the network check, the pool thread resolves issuer, AID and TA card info, sets status
     * 2 and asks ServiceSecurityOperator to make the TA entry available.
     */
    public void updateCardTaStatus(String mIssueId) {
        String issuerId = this.cardItem != null ? this.cardItem.getIssueId() : mIssueId;
        if (TextUtils.isEmpty(issuerId)) {
            LogC.info(logTag, "traffic_service_security_919_issuerId is null");
        } else if (!NetworkUtil.isNetworkConnected(this.activity)) {
            ToastManager.show(this.activity, this.activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
        } else {
            final String issuerIdCopy = issuerId;
            ThreadPoolFactory.execute(10010, logTag, "updateActivityCardTaStatus", new WalletRunnable() {
                @Override
                public void run() {
                    IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(TrafficCardManager.this.activity).getIssuerInfo(issuerIdCopy);
                    if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getAid())) {
                        TACardInfo taCardInfo = WalletTaManager.getInstance(TrafficCardManager.this.activity).getCardInfoByAid(issuerInfoItem.getAid());
                        if (taCardInfo == null) {
                            LogC.info(TrafficCardManager.logTag, "traffic_service_security_919_taInfo is null");
                            return;
                        }
                        // The status is set on the TA object before the update, since the operator
                        // is built from this object.
                        taCardInfo.setCardStatus(2);
                        boolean isUpdateSuccess = new ServiceSecurityOperator(TrafficCardManager.this.activity, taCardInfo).updateTaToAvailableWithTaInfo();
                        String str = TrafficCardManager.logTag;
                        LogC.info(str, "traffic_service_security_919_updateActivityCardTaStatus, isUpdateSuccess is " + isUpdateSuccess);
                        // Only after a successful update does it remove the promo item, report the
                        // status and open the success screen; on failure it only logs.
                        if (isUpdateSuccess) {
                            PromoCardOperate.deletePromoItem(issuerIdCopy);
                            String qrcodeNum = BusCardNumUtil.getCardNum(TrafficCardManager.this.activity, issuerInfoItem.getAid(), 2);
                            // run() is called directly, so the report runs on this pool thread and
                            // finishes before the result screen is started.
                            new ReportCardStatusTask(TrafficCardManager.this.activity, issuerInfoItem.getAid(), "0", null, issuerInfoItem.getProductId(), qrcodeNum, issuerInfoItem.getIssuerId(), issuerInfoItem.getCardType(), null).run();
                            TrafficCardManager.this.startBindBusResultActivity(issuerInfoItem.getAid(), issuerIdCopy);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the pipe-separated page trail from the intent's BI info and maps the last known page
     * in it to a BI page name. It returns "" when there is no trail, and the map's result for an
     * unmapped last page.
     */
    public static String getAddCardPage(BusBaseActivity mactivity) {
        Intent intent = mactivity.getIntent();
        String jumpSrc = CardBiInfo.getCardBiInfo(intent).getJumpScr();
        if (TextUtils.isEmpty(jumpSrc)) {
            return "";
        }
        // An anonymous HashMap subclass built on each call that maps class simple names to "add"
        // page names.
        final HashMap<String, String> transMap = new HashMap<String, String>() {
            {
                put("MainActivity", "homePageAdd");
                put("SwipeActivity", "swipePage");
                put("CardPackageActivity", "cardPageAdd");
                put(TransSecondCardPagActivity.class.getSimpleName(), "cardSecondPageAdd");
                put(MyTrafficCardManagerActivity.class.getSimpleName(), "myCardListAdd");
                put(TrafficMainActivity.class.getSimpleName(), "cardDetailAdd");
            }
        };
        // When the intent carries an activityCode, three pages switch to their "Item" names.
        if (!TextUtils.isEmpty(new SafeIntent(mactivity.getIntent()).getStringExtra("activityCode"))) {
            transMap.put("CardPackageActivity", "cardPageItem");
            transMap.put(TransSecondCardPagActivity.class.getSimpleName(), "cardSecondPageItem");
            transMap.put(MyTrafficCardManagerActivity.class.getSimpleName(), "myCardListItem");
        }
        Set<String> pageKey = transMap.keySet();
        String[] jumpPages = jumpSrc.split("\\|");
        String oriPageName = "";
        int firstIndex = 0;
        int fIndex = jumpPages.length - 1;
        // Scans backwards, so the known page nearest the end wins. For example,
        // "MainActivity|SwipeActivity|Foo" picks SwipeActivity and gives "swipePage".
        while (true) {
            if (fIndex >= 0) {
                if (pageKey.contains(jumpPages[fIndex])) {
                    oriPageName = jumpPages[fIndex];
                    firstIndex = fIndex;
                    break;
                }
                fIndex--;
            } else {
                break;
            }
        }
        // If no known page is found, the last trail entry is used as the key.
        if (TextUtils.isEmpty(oriPageName)) {
            oriPageName = jumpPages[jumpPages.length - 1];
            firstIndex = jumpPages.length - 1;
        }
        if (!"CardPackageActivity".equals(oriPageName)) {
            return transMap.get(oriPageName);
        }
        // CardPackageActivity directly followed by AddCardActivity gives "cardPageAdd" even when
        // activityCode changed the map. For example, "CardPackageActivity|AddCardActivity" with an
        // activityCode gives "cardPageAdd", while "CardPackageActivity" alone gives
        // "cardPageItem".
        if (jumpPages.length <= firstIndex + 1 || !"AddCardActivity".equals(jumpPages[firstIndex + 1])) {
            return transMap.get(oriPageName);
        }
        return "cardPageAdd";
    }

    /**
     * Returns {channel, subChannel}. The channel defaults to "wallet", and an explicit subChannel
     * wins. Otherwise from_type 8, from_type 3 and key_enterance 78 each map to a fixed name,
     * checked in that order, and anything else falls back to getAddCardPage.
     */
    @NonNull
    public static String[] getChannelInfo(BusBaseActivity activity) {
        if (activity == null) {
            return new String[]{"wallet", ""};
        }
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        String channel = safeIntent.getStringExtra("mainChannel");
        String subChannel = safeIntent.getStringExtra("subChannel");
        if (TextUtils.isEmpty(channel)) {
            channel = "wallet";
        }
        if (!TextUtils.isEmpty(subChannel)) {
            return new String[]{channel, subChannel};
        }
        int fromType = safeIntent.getIntExtra("from_type", 0);
        return new String[]{channel, fromType == 8 ? "oobeAddCard" : fromType == 3 ? "homeGridView" : safeIntent.getIntExtra("key_enterance", -1) == 78 ? "homePageTransRide" : getAddCardPage(activity)};
    }

    /**
     * Clears the check flag on every input device, which changes the caller's objects, then picks
     * targets by source. If the source is this device, addEligibleDevice decides; if the source is
     * the cloud, any device with a CPLC is taken, with this device moved to the front. For any
     * other source, addOtherDevice decides. The list order follows the input, apart from that
     * front insert.
     */
    public static List<Device> filterDevices(List<Device> devices, Device currentDevice, int cardType, boolean isSupportMove) {
        List<Device> newDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            Device dev = devices.get(i);
            dev.setCheck(false);
            if (currentDevice.isCurrentDevice()) {
                addEligibleDevice(newDevices, currentDevice.getDeviceId(), dev, cardType, isSupportMove);
            } else if (cloudDeviceId.equals(currentDevice.getDeviceId())) {
                if (!TextUtils.isEmpty(dev.getCplc1()) || !TextUtils.isEmpty(dev.getCplc2())) {
                    LogC.debug(logTag, "cloud device", false);
                    if (dev.isCurrentDevice()) {
                        newDevices.add(0, dev);
                    } else {
                        newDevices.add(dev);
                    }
                }
            } else {
                addOtherDevice(newDevices, dev, cardType, isSupportMove);
            }
        }
        return newDevices;
    }

    /**
     * Only card types 11 and 0 may be moved into the cloud.
     */
    public static boolean isSupportedCardType(int cardType) {
        if (11 == cardType || cardType == 0) {
            return true;
        }
        return false;
    }

    /**
     * The currentDevice parameter here is the candidate being tested. Non-cloud no-pay devices are
     * dropped, and this device itself is never added. The cloud is added only when moves are
     * supported and the card type is allowed, and any other paying device is added whatever the
     * card type.
     */
    public static void addEligibleDevice(List<Device> newDevices, String currentId, Device currentDevice, int cardType, boolean isSupportMove) {
        if (cloudDeviceId.equals(currentDevice.getDeviceId()) || !currentDevice.isNoPayDevice()) {
            if (currentDevice.isCurrentDevice() || cloudDeviceId.equals(currentDevice.getDeviceId())) {
                if (isSupportMove && isSupportedCardType(cardType) && cloudDeviceId.equals(currentDevice.getDeviceId())) {
                    newDevices.add(currentDevice);
                } else {
                    LogC.info(logTag, "currentDevice other action cardType=" + cardType);
                }
            } else {
                newDevices.add(currentDevice);
            }
        }
    }

    /**
     * For a card on a remote device, this device is always a target, the cloud only when moves are
     * supported and the type is allowed, and other remote devices never.
     */
    public static void addOtherDevice(List<Device> newDevices, Device currentDevice, int cardType, boolean isSupportMove) {
        if (currentDevice.isCurrentDevice()) {
            newDevices.add(currentDevice);
        } else if (isSupportMove && isSupportedCardType(cardType) && cloudDeviceId.equals(currentDevice.getDeviceId())) {
            newDevices.add(currentDevice);
        } else {
            LogC.info(logTag, "otherDevice other action cardType=" + cardType);
        }
    }

    /** A card kept in the cloud comes back to this device by download. */
    public void transferIn() {
        onDownloadClick();
    }

    /**
     * Goes through the same double-click and root-dialog guards as the download button.
     */
    public void handleCardClick() {
        onDownloadClick();
    }

    /**
     * Starts the move request flow, which picks the first eligible target device.
     */
    public void transferFromOtherDevice() {
        onTransferClick();
    }

    /**
     * Goes through the full activation checks, including network, NFC and the running issue task.
     */
    public void receiveGiftCard() {
        activateCard();
    }
}
