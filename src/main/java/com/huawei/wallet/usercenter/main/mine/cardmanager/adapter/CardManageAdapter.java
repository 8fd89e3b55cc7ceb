/*
 * Drives the card management list: a RecyclerView adapter whose rows are device heads, card
 * content rows and per-device shrink rows, and which starts the copy, move, delete and retry flows
 * for a card. Rows reach the screen through an AsyncListDiffer. setMainItems and setBottomItems
 * fill two row sources that getMergedData joins. notifyOrSaveData moves work off the main thread,
 * and modifyAndSetData then either filters collapsed groups and submits, or, while the list shows
 * heads only, parks the list in savedData for expand to replay. Submissions, collapsing and shrink
 * toggles share LOCK, mData and the expanded flag. Action buttons record the row in currentBean
 * and open a CardManageDialog whose choice returns through onResult, keyed by dialog type 1 move,
 * 2 delete and 3 copy.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.AsyncListDiffer;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BusCardClickKnowCallBack;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardDeleteCardDialog;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.cardpackage.ui.BankCardRetentionActivity;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardDetailActivity;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.giftcard.view.detail.GiftCardMainDetailActivity;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.ui.qrcode.scankit.Util;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardDetailActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageDialog;
import com.huawei.wallet.usercenter.main.mine.cardmanager.DeviceDetailActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.RecyclerItemView;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.expand.DiffItemCallBack;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageBaseHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CardManageAdapter extends CommonAdapter<CardManageBean> implements CardManageDialog.DialogClick {
    public static final int FAILED_FLAG = 2;
    public static final String TAG = "CardManageAdapter";
    public static final String NORMAL_STATUS = "0";
    public static final String FROM_VIEW = "myCardManage";
    public static final String ZERO_BALANCE = "0";
    /**
     * Same 500 ms window as the literal 500L that both click listeners pass to
     * WalletDoubleClickUtil.isDoubleClick.
     */
    public static final long CLICK_INTERVAL = 500L;
    public static final String DEFAULT_STATUS = "0";
    /**
     * Device status codes that the binding methods compare as literals: "2" and "9" dim a head and
     * show the locked label, "01" and "4" show the repair label, and anything else shows no status
     * text.
     */
    public static final String REPAIR = "01";
    public static final String LOCKED = "2";
    public static final String REPAIR_STATUS = "4";
    public static final String LOCKED_STATUS = "9";
    /**
     * These match the literals 3 and 4 in setBottomItems: more than three bottom rows start
     * grouping, and four rows stay in front of the stored cards.
     */
    public static final int SHRINK_THRESHOLD = 3;
    public static final int SHOW_CARD_COUNT = 4;
    public static final String DEVICE_TYPE_WATCH = "watch";
    public static final String DEVICE_TYPE_BRACELET = "bracelet";
    /**
     * Zero-length array used only as a monitor. modifyAndSetData, collapseList and
     * toggleShrinkItem synchronize on it, so a list submission, the switch to heads only and a
     * shrink toggle never interleave. Because it is static, every adapter instance shares it.
     */
    public static final byte[] LOCK = new byte[0];
    public CardManageHandler handler;
    public VerifyPayPassForEidInterface verifyPayPassListener;
    public CardManageUICallBack uiCallBack;
    public AddCard addCard;
    public WearAddCard wearAddCard;
    /**
     * Full row list kept while the list shows heads only. collapse stores mData here,
     * modifyAndSetData replaces it with newer data during that time, and expand submits it again.
     */
    public List<CardManageBean> savedData;
    public OnCardLongClick onCardLongClick;
    /**
     * Row that was long-pressed. While collapsed, bindHeadStatus compares each head's device
     * against it to decide which head stays bright.
     */
    public CardManageBean selectedBean;
    public RecyclerItemView.OnSlidingButtonListener slidingButtonListener;
    public OnItemClick onItemClick;
    /**
     * Position passed to the latest onBindViewHolder call. bindContent uses it to tag the card
     * type image, so it can tell when a recycled view has moved to another position.
     */
    public int bindPosition;
    public CardManageDialog dialog;
    /**
     * Card row that copy, move and delete act on. MyItemClickListener sets it before its action
     * runs, and onResult, moveCard, copyCard, createDeleteDialog and dealCardDelete read it.
     */
    public CardManageBean currentBean;
    /**
     * Id of the device chosen in a dialog. updateSelectedDeviceId and findCheckedDevice rebuild it
     * before copyCard or a remote delete sends it.
     */
    public String selectedDeviceId;
    /**
     * Devices listed in the copy and move dialogs. onResult looks for the checked entry here for
     * dialog types 1 and 3, and in deleteDevices for type 2.
     */
    public List<Device> targetDevices = new ArrayList<>();
    public List<Device> deleteDevices = new ArrayList<>();
    public long lastClickTime = 0L;
    /**
     * -1 means no head is highlighted. setExpandedPosition rebinds both the old and the new
     * position with a "deviceExpand" payload.
     */
    public int expandedPosition = -1;
    /**
     * False while only heads are shown. It is volatile because collapseList clears it on a pool
     * thread, while click handlers and modifyAndSetData read it from other threads.
     */
    public volatile boolean expanded = true;
    /**
     * Set by onRefreshDone after each differ commit and never cleared in this adapter.
     */
    public volatile boolean refreshDone = false;
    public Runnable refreshDoneAction;
    /**
     * Holds the rows actually displayed. getItem and getItemCount read its current list, which can
     * lag behind mData while a diff is being computed.
     */
    public AsyncListDiffer<CardManageBean> differ;
    /**
     * Last list handed to the differ. Click handlers and toggleShrinkItem index into it by layout
     * position.
     */
    public List<CardManageBean> mData = new ArrayList<>();
    /**
     * Bottom rows from setBottomItems, possibly regrouped with a shrink row. The merged list
     * places them after mMainData.
     */
    public List<CardManageBean> mExtraData = new ArrayList<>();
    public List<CardManageBean> mMainData = new ArrayList<>();
    public CardManageControl control;
    public CardManageActivity activity;
    /**
     * Width in pixels that bindContent gives each card content row. It is the screen width minus
     * margin_l on both sides.
     */
    public int itemWidth;
    public CrossDevicesTransferManager transferManager;

    /**
     * Callback for the add icon on the current device head. The boolean is false when that device
     * is locked (status "2" or "9").
     */
    public interface AddCard {
        void onAddCard(View view, boolean z);
    }

    /**
     * Receives the layout position, the pressed bean and the pressed view. It is called just
     * before the list collapses to heads.
     */
    public interface OnCardLongClick {
        void onLongClick(int i, CardManageBean cardManageBean, View view);
    }

    /**
     * Receives the row position of an action button tap, or -1 when a head or card content row is
     * tapped.
     */
    public interface OnItemClick {
        void onItemClick(int i);
    }

    /**
     * Hooks supplied by the host. verifyPayPass runs the given action after payment-password
     * verification, and deleteIdCard takes over deletion of ID cards.
     */
    public interface VerifyPayPassForEidInterface {
        void verifyPayPass(Runnable runnable);

        void deleteIdCard(boolean z, CardManageBean cardManageBean);

        void verifyCardView(CardViewBean cardViewBean);
    }

    /**
     * Callback for the add icon on watch and bracelet heads. The boolean is false when that device
     * is locked.
     */
    public interface WearAddCard {
        void onAddCard(View view, boolean z);
    }

    /**
     * Gives the differ a copy of the list, or an empty list for null, so later changes to the
     * caller's list do not reach the displayed rows.
     */
    public CardManageAdapter(List<CardManageBean> list, int i) {
        super(list, i);
        this.differ = new AsyncListDiffer<>(this, new DiffItemCallBack());
        if (list != null) {
            this.differ.submitList(new ArrayList<>(list));
        } else {
            this.differ.submitList(new ArrayList<>());
        }
    }

    /**
     * Same copy-on-submit rule as the first constructor. This form sets neither the activity nor
     * the control, so the flows that use them cannot run.
     */
    public CardManageAdapter(MultipleSupport<CardManageBean> multipleSupport, List<CardManageBean> list) {
        super(multipleSupport, list);
        this.differ = new AsyncListDiffer<>(this, new DiffItemCallBack());
        if (list != null) {
            this.differ.submitList(new ArrayList<>(list));
        } else {
            this.differ.submitList(new ArrayList<>());
        }
    }

    /**
     * Needs a non-null activity: it measures the display for itemWidth and builds the transfer
     * manager. For example, a 1080 px wide display with margin_l of 48 px gives 1080 − 2 × 48 =
     * 984 px.
     */
    public CardManageAdapter(MultipleSupport<CardManageBean> multipleSupport, List<CardManageBean> list, CardManageActivity cardManageActivity, CardManageControl cardManageControl) {
        super(multipleSupport, list);
        this.differ = new AsyncListDiffer<>(this, new DiffItemCallBack());
        this.control = cardManageControl;
        this.activity = cardManageActivity;
        Rect rect = new Rect();
        this.activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        this.itemWidth = rect.width() - (this.activity.getResources().getDimensionPixelOffset(R.dimen.margin_l) * 2);
        this.transferManager = new CrossDevicesTransferManager(this.activity);
        if (list != null) {
            this.differ.submitList(new ArrayList<>(list));
        } else {
            this.differ.submitList(new ArrayList<>());
        }
    }

    /**
     * Names the wear side in the offline message: device when it is a wear device, otherwise
     * otherDevice, which must then be non-null. Any open card dialog is dismissed first.
     */
    private void showOfflineMessage(Device device, Device otherDevice) {
        CardManageDialog cardManageDialog = this.dialog;
        if (cardManageDialog != null) {
            cardManageDialog.dismiss();
        }
        String deviceName = device.isWearDevice() ? device.getDeviceName() : otherDevice.getDeviceName();
        CardManageActivity cardManageActivity = this.activity;
        cardManageActivity.showDialog(cardManageActivity.getString(R.string.wallet_wear_device_offline, deviceName), false, false);
    }

    /**
     * Runs the caller's action before counting down. This way submitList's await returns only
     * after that action has finished.
     */
    public static void onSubmitFinished(Runnable runnable, CountDownLatch countDownLatch) {
        if (runnable != null) {
            runnable.run();
        }
        countDownLatch.countDown();
    }

    /**
     * Moves currentBean's card to device. When either end is a wear device and checked is false,
     * the move goes to checkDeviceThenMove, which calls back with checked true once the wear
     * device reports connected. ID cards and the "card_allpowerful" issuer card held on another
     * device leave through their own flows and close the dialog. Any other move runs
     * moveCardWithHandler. That call waits for payment-password verification when fingerprint
     * verification is enabled and a listener is set; otherwise it runs at once.
     */
    private void moveCard(Device device, boolean checked) {
        if ((!this.currentBean.getDevice().isWearDevice() && !device.isWearDevice()) || checked) {
            if (this.currentBean.getCardInfo().isIDCard() && !this.currentBean.getDevice().isCurrentDevice()) {
                LogC.print(TAG, "migrationIDCard has support", false);
                this.dialog.dismiss();
                CardManageUtil.openNfcAddCard(this.activity);
                return;
            }
            if ("card_allpowerful".equals(this.currentBean.getCardInfo().getIssuerId()) && !this.currentBean.getDevice().isCurrentDevice()) {
                LogC.print(TAG, "migrationOneCard has support", false);
                this.dialog.dismiss();
                CardManageUtil.migrationOneCard(this.activity, this.currentBean.getCardInfo().getAid(), this.uiCallBack, device);
                return;
            }
            Runnable runnable = () -> moveCardWithHandler(device);
            if (CardManageUtil.isFingerprintVerifyEnabled(this.activity, this.currentBean.getCardInfo())) {
                VerifyPayPassForEidInterface listener = this.verifyPayPassListener;
                if (listener != null) {
                    listener.verifyPayPass(runnable);
                    return;
                }
            }
            runnable.run();
            return;
        }
        checkDeviceThenMove(this.currentBean.getDevice(), device);
    }

    /**
     * When fingerprint verification is enabled and a listener exists, the listener decides when
     * dealCardDelete runs. Otherwise dealCardDelete is queued on the worker pool instead of
     * running on the caller's thread.
     */
    private void deleteCardClick(Device device) {
        LogC.info(TAG, "deleteCardClick ");
        Runnable runnable = () -> dealCardDelete(device);
        if (CardManageUtil.isFingerprintVerifyEnabled(this.activity, this.currentBean.getCardInfo())) {
            VerifyPayPassForEidInterface listener = this.verifyPayPassListener;
            if (listener != null) {
                listener.verifyPayPass(runnable);
                return;
            }
        }
        ThreadPoolFactory.execute(10010, TAG, "deleteCardClick", runnable);
    }

    /**
     * Returns true, after showing a tip, only for AI passes whose trusteeship status is "1";
     * copyCardClick and moveCardClick stop there. When str is "CopyCard" the copy label is used,
     * and any other value uses the move label. The label is lowercased with Locale.ENGLISH and
     * inserted into the wear or the phone message, depending on the device.
     */
    public static boolean showTrusteeshipDialogIfNeeded(Context context, NFCCardsInfoEntity nFCCardsInfoEntity, Device device, String str) {
        if (device == null || nFCCardsInfoEntity == null || !nFCCardsInfoEntity.isAIPass()) {
            return false;
        }
        String passTrusteeshipStatus = nFCCardsInfoEntity.getPassTrusteeshipStatus();
        LogC.info(TAG, "passTrusteeshipStatus = " + passTrusteeshipStatus);
        if (!TextUtils.equals(passTrusteeshipStatus, "1")) {
            return false;
        }
        boolean isWearDevice = device.isWearDevice();
        String lowerCase = TextUtils.equals("CopyCard", str) ? context.getString(R.string.hw_card_manage_detail_button_copy).toLowerCase(Locale.ENGLISH) : context.getString(R.string.hw_card_manage_detail_button_move).toLowerCase(Locale.ENGLISH);
        String wearMessage = context.getString(R.string.card_management_wear_pass_trustship_delete, lowerCase);
        String phoneMessage = context.getString(R.string.card_management_phone_pass_trustship_delete, lowerCase);
        HwDialogUtil.showTipDialog(context, !isWearDevice ? phoneMessage : wearMessage, context.getString(R.string.hwpay_dialog_yes));
        return true;
    }

    /**
     * Called by the wear connection observer. When connected, the move runs again with checked
     * true so it passes moveCard's wear check; when not connected, the offline message is shown
     * instead.
     */
    private void onDeviceCheckedForMove(Device device, Device sourceDevice, boolean connected) {
        if (connected) {
            moveCard(device, true);
        } else {
            showDeviceOffline(sourceDevice, device);
        }
    }

    /**
     * Listener for the add icon on non-current heads that are neither watch nor bracelet, where
     * bindDeviceAdd hides the icon. It only logs and reports the click.
     */
    @HAInstrumented
    public static void onNonCurrentDeviceAddClick(View view) {
        LogC.info(TAG, "dealDeviceAdd isCurrentDevice false");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Builds the delete dialog for currentBean; deleteDevices must already be filled. Cards
     * matched by any of the special checks in the condition, and CCC digital keys, get a
     * confirmation text with the card name and the account nickname and no device list. All other
     * cards get the generic text plus a mode-0 adapter over deleteDevices to pick from.
     */
    private void createDeleteDialog() {
        if (!CardManageHandler.isAmberCardMissing(this.activity, this.currentBean.getCardInfo().getAid())
                && !CardManageHandler.isSuperAccessCard(this.currentBean.getCardInfo().getIssuerId())
                && !CampusPassTypeUtil.isCampusCard(this.currentBean.getCardInfo().getIssuerId())
                && !CarKeyUtil.isCarKey(this.currentBean.getCardInfo().getPassType())
                && !CardManageHandler.isParkCardNeedsWarning(this.activity, this.currentBean.getCardInfo())
                && !AccessCardUtil.isAccessCard(this.currentBean.getCardInfo().getIssuerId())
                && !TextUtils.equals("hwpass.type.loyalty.hotel.m1", CardManageCommonUtil.getPassTypeFromAdfInfo(this.currentBean.getCardInfo()))) {
            if (CCCDigitalKeyUtil.isDigitalKey(this.currentBean.getCardInfo().getPassType())) {
                String message = String.format(Locale.ROOT, this.activity.getResources().getString(R.string.wb_card_manager_delete_access_dialog_message), this.currentBean.getName(), AccountManager.getInstance().getAccountInfo().getNickName());
                // Dialog type 2 makes onResult take its delete branch.
                this.dialog = new CardManageDialog(this.activity, "", message, 2);
            } else {
                Context context = this.activity;
                this.dialog = new CardManageDialog(context, "", context.getString(R.string.hw_card_manage_card_delete_from_device), 2);
                CommonAdapter<Device> cardManageDialogAdapter = new CardManageDialogAdapter(0).createAdapter(this.deleteDevices);
                this.dialog.setAdapter(cardManageDialogAdapter);
            }
        } else {
            String message = String.format(Locale.ROOT, this.activity.getResources().getString(R.string.wb_card_manager_delete_access_dialog_message), this.currentBean.getName(), AccountManager.getInstance().getAccountInfo().getNickName());
            this.dialog = new CardManageDialog(this.activity, "", message, 2);
        }
    }

    /**
     * Posts to the UI thread, so the offline message can be shown from observer and pool
     * callbacks.
     */
    private void showDeviceOffline(Device device, Device otherDevice) {
        this.activity.runOnUiThread(() -> showOfflineMessage(device, otherDevice));
    }

    /**
     * The observer reports the connection state once, and onDeviceCheckedForMove decides between
     * moving and showing the offline message.
     */
    private void checkDeviceThenMove(Device sourceDevice, Device device) {
        CardManageUtil.registerWearDeviceObserver(this.activity, connected -> onDeviceCheckedForMove(device, sourceDevice, connected));
    }

    @HAInstrumented
    public static void onCloudHeadClick(View view) {
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Records the list in mData and hands it to the differ, then blocks for up to two seconds
     * until the commit callback has run the action and onRefreshDone. Callers hold LOCK here, so
     * the next submission waits for the previous one to land. If the wait times out, await is
     * false and the callback still runs later. The differ posts its commit to the main thread,
     * which is why every caller runs on a pool thread; waiting on the main thread would block
     * until the timeout.
     */
    private void submitList(List<CardManageBean> list, Runnable runnable) {
        this.mData = list;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        this.differ.submitList(this.mData, () -> {
            onSubmitFinished(runnable, countDownLatch);
            onRefreshDone();
        });
        try {
            boolean await = countDownLatch.await(2L, TimeUnit.SECONDS);
            LogC.print(TAG, "count reached zero is " + await, false);
        } catch (InterruptedException e) {
            LogC.error(TAG, "count down latch interrupt", false);
        }
    }

    /**
     * The copy goes from currentBean's device to the checked target. The task is recorded on the
     * handler before the request is sent, and the transfer type comes from
     * CrossDeviceUtil.buildWearExtInfo for the two devices.
     */
    private void copyCard(Device device) {
        updateSelectedDeviceId(this.targetDevices);
        this.handler.setTaskInfo("CopyCard", this.currentBean.getDevice(), device, this.currentBean.getCardInfo());
        String transferType = CrossDeviceUtil.buildWearExtInfo(this.currentBean.getDevice(), device);
        new RequestUtil(this.handler).copyCard(this.currentBean.getDevice().getDeviceId(), this.selectedDeviceId, this.currentBean.getCardInfo(), transferType);
    }

    /**
     * Cancel choice of the bus card delete dialog; nothing happens.
     */
    public static void onBusCardDeleteCancel() {
    }

    public static void onDialogCancel(DialogInterface dialogInterface) {
        LogC.info(TAG, "cancel");
    }

    /**
     * Applies to head rows only. Alpha is first reset to 1.0 because views are recycled. An
     * enabled head shows its device status. While collapsed, heads are disabled clones: one for
     * another device than selectedBean is dimmed to 0.3 without shadow, the selected device's head
     * at expandedPosition gets the shadow at full opacity, and the selected head anywhere else
     * falls back to its device status.
     */
    public final void bindHeadStatus(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        if ("content".equals(cardManageBean.getItemType())) {
            return;
        }
        if (commonViewHolder.getView(R.id.frame_card_head) == null) {
            LogC.info(TAG, "headView is null.");
            return;
        }
        commonViewHolder.getView(R.id.frame_card_head).setAlpha(1.0f);
        if (cardManageBean.isHeadEnabled()) {
            bindDeviceStatus(cardManageBean, (TextView) commonViewHolder.getView(R.id.tv_device_statue), commonViewHolder);
        } else if (!CardManageUtil.isSameDevice(this.selectedBean, cardManageBean)) {
            commonViewHolder.getView(R.id.shadow).setVisibility(View.GONE);
            commonViewHolder.getView(R.id.frame_card_head).setAlpha(0.3f);
        } else if (this.expandedPosition == commonViewHolder.getLayoutPosition()) {
            commonViewHolder.getView(R.id.shadow).setVisibility(View.VISIBLE);
            commonViewHolder.getView(R.id.frame_card_head).setAlpha(1.0f);
        } else {
            bindDeviceStatus(cardManageBean, (TextView) commonViewHolder.getView(R.id.tv_device_statue), commonViewHolder);
        }
    }

    /**
     * Runs on the worker pool. The remote task is deleted there, and the result is handed to the
     * UI thread for dismissAndNotify.
     */
    public final void deleteTask(RemoteTaskData remoteTaskData, HwProgressDialogInterface progressDialog, long taskId, CommonViewHolder commonViewHolder) {
        boolean deleted = CrossDeviceUtil.deleteRemoteTask(this.activity, remoteTaskData.getTaskId());
        this.activity.runOnUiThread(() -> dismissAndNotify(progressDialog, taskId, deleted, commonViewHolder));
    }

    /**
     * The cloud head and heads of locked devices (status "2" or "9") get a listener that only
     * reports the click. Every other head opens the device detail screen.
     */
    public final void bindHead(CardManageBean cardManageBean, LinearLayout linearLayout) {
        if (!TextUtils.equals(cardManageBean.getDevice().getDeviceId(), "CLOUD")
                && (cardManageBean.getDevice() == null || (!"2".equals(cardManageBean.getDevice().getStatus()) && !"9".equals(cardManageBean.getDevice().getStatus())))) {
            setHeadClick(linearLayout, cardManageBean);
        } else {
            LogC.info(TAG, "This is cloud device");
            setCloudHeadClick(linearLayout);
        }
    }

    /**
     * Positive button of the task failure dialog. It shows a progress dialog that cannot be
     * cancelled and deletes the remote task on the worker pool; dismissAndNotify closes the
     * progress afterwards.
     */
    @HAInstrumented
    public final void onRetryConfirmed(RemoteTaskData remoteTaskData, long taskId, CommonViewHolder commonViewHolder, DialogInterface dialogInterface, int i) {
        LogC.info(TAG, "ok");
        HwProgressDialogInterface createProgressDialog = WidgetBuilder.createProgressDialog(this.activity);
        createProgressDialog.setMessage(this.activity.getString(R.string.loading));
        createProgressDialog.setCancelable(false);
        createProgressDialog.show();
        ThreadPoolFactory.execute(10010, TAG, "notifyCardTaskDeleted", () -> deleteTask(remoteTaskData, createProgressDialog, taskId, commonViewHolder));
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    /**
     * Shows one icon for each supported action, where null support counts as none, and sizes the
     * control strip to i icons of 40 dp plus i + 1 gaps of 16 dp. With all three icons that is 3 ×
     * 40 + 4 × 16 = 184 dp; with none the width is 0. Each icon gets its own MyItemClickListener,
     * and the view id decides the action.
     */
    public final void bindContentButtons(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        ImageView imageView = (ImageView) commonViewHolder.getView(R.id.iv_card_copy);
        ImageView imageView2 = (ImageView) commonViewHolder.getView(R.id.iv_card_delete);
        ImageView imageView3 = (ImageView) commonViewHolder.getView(R.id.iv_card_move);
        LinearLayout linearLayout = (LinearLayout) commonViewHolder.getView(R.id.lin_card_control);
        CardSupportBean c = cardManageBean.getSupport();
        int i = 0;
        if (c == null) {
            c = new CardSupportBean();
        }
        if (c.isSupportDelete()) {
            imageView2.setVisibility(View.VISIBLE);
            i = 1;
        } else {
            imageView2.setVisibility(View.GONE);
        }
        if (c.isSupportMove()) {
            i++;
            imageView3.setVisibility(View.VISIBLE);
        } else {
            imageView3.setVisibility(View.GONE);
        }
        if (c.isSupportCopy()) {
            i++;
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        LogC.info(TAG, "dealItem count" + i);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        if (i == 0) {
            layoutParams.width = 0;
        } else {
            layoutParams.width = CardManageUtil.dpToPx(this.activity, (i * 40) + ((i + 1) * 16));
        }
        linearLayout.setLayoutParams(layoutParams);
        // isShowControl may just have been cleared by bindContentAlpha, which bindContent calls
        // before this method.
        if (cardManageBean.isShowControl()) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new MyItemClickListener(commonViewHolder, cardManageBean));
        imageView3.setOnClickListener(new MyItemClickListener(commonViewHolder, cardManageBean));
        imageView2.setOnClickListener(new MyItemClickListener(commonViewHolder, cardManageBean));
    }

    /**
     * Dims the card and turns off its controls and long press while a bank card is moving or its
     * device is locked. These flags are written to the bean itself, so they stay off until
     * resetCardState runs or new data replaces the bean.
     */
    public final void bindContentAlpha(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        boolean z2 = cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isBankCardMoving();
        boolean z3 = cardManageBean.getDevice() != null && ("2".equals(cardManageBean.getDevice().getStatus()) || "9".equals(cardManageBean.getDevice().getStatus()));
        commonViewHolder.getView(R.id.lin_card_rl).setAlpha(1.0f);
        if (z2 || z3) {
            commonViewHolder.getView(R.id.lin_card_rl).setAlpha(0.3f);
            cardManageBean.setShowControl(false);
            cardManageBean.setLongClickable(false);
            return;
        }
        commonViewHolder.getView(R.id.lin_card_rl).setAlpha(1.0f);
    }

    /**
     * Called after the clicked shrink row has been swapped for its flipped copy at i. Expanding
     * (the row was shrunk) inserts the stored cards at i, which pushes the new shrink row below
     * them. Collapsing removes the cards: phone groups by matching device id and type, wear groups
     * by removing the stored card list.
     */
    public final void toggleShrink(CardManageBean cardManageBean, List<CardManageBean> list, int i, CardShrinkBean phoneShrinkBean, CardShrinkBean wearShrinkBean) {
        if (cardManageBean.isShrunk()) {
            LogC.info(TAG, "shrink onClick expand");
            if (cardManageBean.getDevice().isWearDevice() && wearShrinkBean != null) {
                list.addAll(i, wearShrinkBean.getCards());
            }
            if (!cardManageBean.getDevice().isWearDevice() && phoneShrinkBean != null) {
                list.addAll(i, phoneShrinkBean.getCards());
            }
            return;
        }
        LogC.info(TAG, "shrink onClick shrink");
        collapseDeviceCards(cardManageBean, list, phoneShrinkBean);
        if (wearShrinkBean != null && cardManageBean.getDevice().isWearDevice()) {
            list.removeAll(wearShrinkBean.getCards());
        }
    }

    /**
     * While expanded, hidden rows of collapsed groups are filtered out and the list is submitted.
     * While collapsed, only savedData is replaced, so that expand later shows the newest list.
     * LOCK keeps this from interleaving with collapseList.
     */
    public final void modifyAndSetData(@NonNull List<CardManageBean> list, @Nullable Runnable runnable) {
        synchronized (LOCK) {
            LogC.info(TAG, "modifyAndSetData expand = " + this.expanded);
            if (this.expanded) {
                submitList(filterCollapsedContents(list), runnable);
            } else {
                this.savedData = list;
            }
        }
    }

    /**
     * Bank cards use the activity's copy flow, given the devices in the list. The copy dialog
     * opens only when full service is enabled; otherwise nothing is shown.
     */
    public final void copyCardClick(CardManageBean cardManageBean) {
        if (this.activity != null && cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isBankCard()) {
            this.activity.onCopyButtonClick(cardManageBean.getCardInfo(), CardManageUtil.getUniqueDevices(getItems()));
            return;
        }
        if (showTrusteeshipDialogIfNeeded(this.activity, cardManageBean.getCardInfo(), cardManageBean.getDevice(), "CopyCard")) {
            return;
        }
        // Targets come from filterDevicesForMove with the flag false (moveCardClick passes true),
        // and then a wear device may be added. Dialog type 3 sends onResult to copyCard.
        this.targetDevices = CardManageUtil.filterDevicesForMove(this.control.getDevices(), cardManageBean.getDevice(), cardManageBean.getCardInfo().getCardType(), false);
        addCrossDeviceToList(this.targetDevices, cardManageBean);
        if (BasicServiceEnableControlUtil.getInstance().isFullServiceEnabled()) {
            Context context = this.activity;
            if (context != null) {
                this.dialog = new CardManageDialog(context, "", context.getString(R.string.wb_card_manage_copy_to), 3);
                this.dialog.setModes(true, false);
                this.dialog.setCardInfo(cardManageBean.getName(), cardManageBean.getCardInfo(), this.control);
                this.dialog.setButtonText(this.activity.getString(R.string.cancel), this.activity.getString(R.string.wb_start_copy));
                CommonAdapter<Device> cardManageDialogAdapter = new CardManageDialogAdapter(1).createAdapter(this.targetDevices);
                this.dialog.setAdapter(cardManageDialogAdapter);
                this.dialog.setDialogClickListener(this);
                this.dialog.show();
            }
        }
    }

    /**
     * Walks the rows in order and relies on each device's rows following its head: head, then
     * content rows, then the shrink row. A head picks the group's shrink state, looked up by
     * device id, plus device type for wear devices. Content rows of a shrunk group are dropped only if hideable, and the shrink
     * row takes the group's current state. Rows before the first head are kept. Removal waits
     * until after the loop because removing inside a for-each would throw
     * ConcurrentModificationException. The passed list itself is modified and returned.
     */
    public final List<CardManageBean> filterCollapsedContents(@NonNull List<CardManageBean> list) {
        List<CardManageBean> removeList = new ArrayList<>();
        CardShrinkBean cardShrinkBean = null;
        for (CardManageBean cardManageBean : list) {
            if ("head".equals(cardManageBean.getItemType())) {
                // a head without a device ends the current device group
                if (cardManageBean.getDevice() != null && cardManageBean.getDevice().getDeviceId() != null) {
                    // Uses the same key scheme as toggleShrinkItem and setBottomItems: wear groups
                    // use the device id plus the device type, and other groups use the id alone.
                    cardShrinkBean = this.control.getShrinkBean(cardManageBean.getDevice().isWearDevice() ? cardManageBean.getDevice().getDeviceId() + cardManageBean.getDevice().getDeviceType() : cardManageBean.getDevice().getDeviceId());
                } else {
                    cardShrinkBean = null;
                }
                continue;
            }
            if ("content".equals(cardManageBean.getItemType())) {
                if (cardShrinkBean != null && !cardShrinkBean.isExpanded() && cardManageBean.isHideable()) {
                    removeList.add(cardManageBean);
                }
                continue;
            }
            if ("shrink".equals(cardManageBean.getItemType()) && cardShrinkBean != null) {
                cardManageBean.setShrunk(!cardShrinkBean.isExpanded());
            }
        }
        list.removeAll(removeList);
        return list;
    }

    /**
     * Chooses the delete path for a card row. Wear cards of type 13 get a one-device delete
     * dialog. Wear cards of type 11 send command 4099 with the issuer id as JSON through the
     * network-checking send, and other wear card types do nothing here. ID cards go to the
     * listener's deleteIdCard. Traffic cards use the bus card flow, and every other card goes to
     * dealWithCardDeleteContinue.
     */
    public void dealWithCardDelete(CardManageBean cardManageBean) {
        LogC.info(TAG, "dealWithCardDelete enter");
        if (cardManageBean.isWearCard()) {
            try {
                if (cardManageBean.getCardInfo().getCardType() == 13) {
                    // A fresh list holding only the card's own device, so findCheckedDevice and
                    // dealCardDelete can only target that device.
                    this.deleteDevices = new ArrayList<>();
                    this.deleteDevices.add(cardManageBean.getDevice());
                    Context context = this.activity;
                    this.dialog = new CardManageDialog(context, "", context.getString(R.string.hw_card_manage_card_delete_from_device), 2);
                    this.dialog.setModes(true, true);
                    this.dialog.setCardInfo(cardManageBean.getName(), cardManageBean.getCardInfo(), this.control);
                    this.dialog.setButtonText(this.activity.getString(R.string.cancel), this.activity.getString(R.string.hw_card_manage_del));
                    CommonAdapter<Device> cardManageDialogAdapter = new CardManageDialogAdapter(0).createAdapter(this.deleteDevices);
                    this.dialog.setAdapter(cardManageDialogAdapter);
                    this.dialog.setDialogClickListener(this);
                    this.dialog.show();
                } else if (cardManageBean.getCardInfo().getCardType() == 11) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("issuerid", cardManageBean.getCardInfo().getIssuerId());
                    String command = jSONObject.toString();
                    WearWalletBusinessApi.getInstance(this.activity).sendCommondWithNetCheck(this.activity, 4099, command, null, cardManageBean.getDevice().getDeviceName());
                }
            } catch (JSONException e) {
                LogC.error(TAG, "JSONException = dealWithCardDelete JSONException ", false);
            }
        } else if (cardManageBean.getCardInfo().isIDCard()) {
            LogC.print(TAG, "deleteIDCard has support", false);
            VerifyPayPassForEidInterface listener = this.verifyPayPassListener;
            if (listener != null) {
                listener.deleteIdCard(true, cardManageBean);
            }
        } else if (cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isTraffic()) {
            // Computed before the branch, so the bus card dialog and the direct delete both use
            // the same push decision.
            boolean isSendPushDel = isSendPushDel(cardManageBean);
            String issuerId = cardManageBean.getCardInfo().getIssuerId();
            if (CardManageUtil.canDeleteTrafficCard(this.activity, issuerId)) {
                showBusCardDeleteDialog(isSendPushDel, issuerId, cardManageBean);
            } else {
                crossDeviceDelete(cardManageBean, isSendPushDel);
            }
        } else {
            dealWithCardDeleteContinue(cardManageBean);
        }
    }

    /**
     * Bank cards use the retention screen when their host is the current device, and the
     * activity's delete flow otherwise. Cards with a card view are sent to the pass-specific
     * delete flows in the order of the checks below. Electronic OCR and trusteeship passes whose
     * type is not electronic end with no action.
     */
    public void dealWithCardDeleteContinue(CardManageBean cardManageBean) {
        if (this.activity != null && cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isBankCard()) {
            if (cardManageBean.getCardInfo().getHostDevice() != null && cardManageBean.getCardInfo().getHostDevice().isCurrentDevice()) {
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.putExtra("nfcCardsInfoEntity", cardManageBean.getCardInfo());
                safeIntent.putExtra("source", "CARD_MANAGER");
                safeIntent.setClass(this.activity, BankCardRetentionActivity.class);
                // Request code 101 returns the retention screen's result to the activity.
                SafeStartActivityUtil.startActivityForResult(this.activity, safeIntent, 101);
            } else {
                this.activity.onDeleteCardClick(cardManageBean.getCardInfo());
            }
            return;
        }
        if (cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().getCardViewBean() != null) {
            CardViewBean cardViewBean = cardManageBean.getCardInfo().getCardViewBean();
            if (CardManageUtil.isTicketLikePass(cardViewBean.getCardPassType())) {
                this.control.deleteTicketCard(cardViewBean);
                return;
            }
            if (cardViewBean.getOrgData() instanceof OCRPassDataInfo) {
                LogC.info(TAG, "dealWithCardDeleteContinue showDeleteElectronicCardDialog ->");
                String passTypeIdentifier = ((OCRPassDataInfo) cardViewBean.getOrgData()).getPassTypeIdentifier();
                if (CardManageUtil.isElectronicPassType(passTypeIdentifier)) {
                    this.control.showDeleteElectronicCardDialog(passTypeIdentifier, cardViewBean);
                }
                return;
            }
            if (cardViewBean.getOrgData() instanceof PassTrusteeshipInfo) {
                String passTypeIdentifier = ((PassTrusteeshipInfo) cardViewBean.getOrgData()).getPassTypeIdentifier();
                if (CardManageUtil.isElectronicPassType(passTypeIdentifier)) {
                    this.control.showDeleteElectronicCardDialog(passTypeIdentifier, cardViewBean);
                }
                return;
            }
            if (handleEpidemicCard(cardViewBean)) {
                return;
            }
            // Any card view left over after the ticket, OCR, trusteeship and epidemic checks uses
            // the control's generic delete.
            this.control.deleteSelectedCard(cardViewBean);
            return;
        }
        // Cards without a card view fall back to the device-list dialog. That dialog reads
        // currentBean, which MyItemClickListener has already set to this row.
        showDefaultDeleteDialog();
    }

    /**
     * Recomputes itemWidth after a size change and rebinds every row, so that bindContent applies
     * the new width.
     */
    public void updateItemWidth() {
        Rect rect = new Rect();
        this.activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        this.itemWidth = rect.width() - (this.activity.getResources().getDimensionPixelOffset(R.dimen.margin_l) * 2);
        notifyDataSetChanged();
    }

    /**
     * Bank cards use the activity's move flow, given the devices in the list, and the trusteeship
     * tip may stop the move. Target
     * devices are rebuilt for every dialog.
     */
    public final void moveCardClick(CardManageBean cardManageBean) {
        if (this.activity == null) {
            LogC.info(TAG, "context is empty");
            return;
        }
        if (cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isBankCard()) {
            this.activity.onMigrateButtonClick(cardManageBean.getCardInfo(), CardManageUtil.getUniqueDevices(getItems()));
            return;
        }
        if (showTrusteeshipDialogIfNeeded(this.activity, cardManageBean.getCardInfo(), cardManageBean.getDevice(), "MoveCard")) {
            return;
        }
        Context context = this.activity;
        // Dialog type 1 sends onResult to moveCard.
        this.dialog = new CardManageDialog(context, "", context.getString(R.string.wb_card_manage_move_to), 1);
        this.dialog.setModes(true, false);
        this.dialog.setCardInfo(cardManageBean.getName(), cardManageBean.getCardInfo(), this.control);
        this.dialog.setButtonText(this.activity.getString(R.string.cancel), this.activity.getString(R.string.nfc_transfer_start));
        // Target devices are rebuilt for each dialog with the move flag true, and then a wear
        // device may be added.
        this.targetDevices = CardManageUtil.filterDevicesForMove(this.control.getDevices(), cardManageBean.getDevice(), cardManageBean.getCardInfo().getCardType(), true);
        addCrossDeviceToList(this.targetDevices, cardManageBean);
        CommonAdapter<Device> cardManageDialogAdapter = new CardManageDialogAdapter(1).createAdapter(this.targetDevices);
        this.dialog.setAdapter(cardManageDialogAdapter);
        this.dialog.setDialogClickListener(this);
        this.dialog.show();
    }

    /**
     * On failure a network toast is shown and the row is left as it is. On success the task id is
     * marked, so clearDeletedTask resets the card on later binds. The bean is reset in both the
     * differ's list and mData, when i is in range for both, and that row is rebound. i is the
     * holder's layout position when the result arrived.
     */
    public final void notifyCardTaskDeleted(long taskId, boolean deleted, int i) {
        LogC.info(TAG, "notifyCardTaskDeleted result = " + deleted);
        if (!deleted) {
            LogC.info(TAG, "delete task failed");
            this.activity.showToast(R.string.ac_net_failed);
            return;
        }
        this.control.addMarkedId(taskId);
        if (i < getItemCount() && getItem(i) != null && i < this.mData.size() && this.mData.get(i) != null) {
            resetCardState(getItem(i));
            resetCardState(this.mData.get(i));
            notifyItemChanged(i);
        }
    }

    /**
     * Submits the list without a completion action.
     */
    public final void notifyData(@NonNull List<CardManageBean> list) {
        notifyOrSaveData(list, null);
    }

    /**
     * With sendPushDel true, the loading dialog is posted to the UI thread and a delete task is
     * sent through the handler. Otherwise the transfer manager deletes the card, with the cloud
     * flag taken from the row's device.
     */
    public final void crossDeviceDelete(CardManageBean cardManageBean, boolean sendPushDel) {
        NFCCardsInfoEntity entity = cardManageBean.getCardInfo();
        if (sendPushDel) {
            this.activity.runOnUiThread(() -> showLoading());
            LogC.print(TAG, "cross device delete start", false);
            deleteCardTask(cardManageBean, entity);
            return;
        }
        boolean isCloud = isCloudDeleteBusCard(cardManageBean);
        this.transferManager.setClickKnowCallBack(new BusCardClickKnowCallBackImp());
        this.transferManager.deleteCard(entity, isCloud);
    }

    /**
     * Calls made on the main thread are moved to the worker pool, because submitList blocks until
     * the differ's main-thread commit has run. Calls from other threads go straight to
     * modifyAndSetData.
     */
    public final void notifyOrSaveData(@NonNull List<CardManageBean> list, @Nullable Runnable runnable) {
        LogC.info(TAG, "notifyOrSaveData expand = " + this.expanded);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadPoolFactory.execute(10010, TAG, "notifyOrSaveData", () -> saveData(list, runnable));
        } else {
            modifyAndSetData(list, runnable);
        }
    }

    /**
     * Retries a failed task. The destination is first looked up by id among the control's devices.
     * If the task record names a wear destination, the currently connected wear device replaces
     * it. The loading dialog is posted to the UI thread before the move request is sent with the
     * retry flag true.
     */
    public final void retryTask(CardManageBean cardManageBean) {
        RemoteTaskData task = cardManageBean.getRemoteTask();
        String destDevId = task.getDestDevId();
        List<Device> devices = this.control.getDevices();
        Device device = null;
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getDeviceId(), destDevId)) {
                device = devices.get(i);
                break;
            }
        }
        Device destDeviceFromTask = getDestDeviceFromTask(task.getLastProcInfo());
        Device wearDevice = WearDeviceUtil.getWearDevice();
        if (destDeviceFromTask != null) {
            // A wear destination counts only if the connected wear device has the same cplc.
            // Otherwise the offline tip names the device built from the task record, and nothing
            // is sent.
            if (wearDevice == null || !wearDevice.getCplc().equals(destDeviceFromTask.getCplc())) {
                this.activity.runOnUiThread(() -> showDeviceOfflineTip(destDeviceFromTask));
                return;
            }
            device = wearDevice;
        }
        Device sourceDevice;
        // UploadCard tasks go from the device found by id to a new cloud device. All other tasks
        // start from the row's own device.
        if ("UploadCard".equals(task.getOperType())) {
            sourceDevice = device;
            device = CardManageUtil.createCloudDevice();
        } else {
            sourceDevice = cardManageBean.getDevice();
        }
        this.activity.runOnUiThread(() -> showLoadingProgress());
        CardManageHandler baseHandler = this.handler;
        if (baseHandler != null) {
            baseHandler.setFromView("myCardManage");
        }
        CardManageUtil.sendMoveRequestWithFlag(this.handler, sourceDevice, device, cardManageBean.getCardInfo(), true);
    }

    /**
     * Payloads from setExpandedPosition arrive as one List of strings, and each string is bound by
     * bindPayload. An empty payload list, or a payload that is not a List, leads to a full rebind.
     */
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder commonViewHolder, int i, @NonNull List<Object> list) {
        // Stored before any bind, so bindContent can compare it with the tag left on a recycled
        // image view.
        this.bindPosition = i;
        if (list.isEmpty()) {
            onBindViewHolder(commonViewHolder, i);
            return;
        }
        if (list.get(0) != null && list.get(0) instanceof List) {
            List payloads = (List) list.get(0);
            if (payloads.isEmpty()) {
                onBindViewHolder(commonViewHolder, i);
                return;
            }
            for (int i2 = 0; i2 < payloads.size(); i2++) {
                bindPayload(commonViewHolder, i, payloads.get(i2).toString());
            }
            return;
        }
        onBindViewHolder(commonViewHolder, i);
    }

    /**
     * Does nothing if already expanded. Otherwise it sets expanded first, so the replay through
     * setData reaches modifyAndSetData's submit branch and is not saved again. If savedData is
     * null, nothing is resubmitted.
     */
    public void expand(@NonNull Runnable runnable) {
        if (isExpanded()) {
            return;
        }
        LogC.info(TAG, "expand");
        this.expanded = true;
        List<CardManageBean> list = this.savedData;
        if (list != null) {
            setData(list, runnable, true);
        }
    }

    /**
     * Phone groups only. Every hideable row whose device id and type equal the shrink bean's is
     * removed, wherever it sits in the list. Wear groups are removed in toggleShrink instead.
     */
    public final void collapseDeviceCards(CardManageBean cardManageBean, List<CardManageBean> list, CardShrinkBean cardShrinkBean) {
        List<CardManageBean> removeList = new ArrayList<>();
        if (cardShrinkBean != null && !cardManageBean.getDevice().isWearDevice()) {
            for (int i = 0; i < list.size(); i++) {
                CardManageBean cardManageBean2 = list.get(i);
                if (cardManageBean2 != null && cardManageBean2.getDevice() != null && cardManageBean2.isHideable() && TextUtils.equals(cardManageBean2.getDevice().getDeviceId(), cardShrinkBean.getDeviceId()) && TextUtils.equals(cardManageBean2.getDevice().getDeviceType(), cardShrinkBean.getDeviceType())) {
                    removeList.add(cardManageBean2);
                }
            }
            list.removeAll(removeList);
        }
    }

    @Override
    /**
     * The last list handed to the differ.
     */
    public List<CardManageBean> getItems() {
        // This list can run ahead of what getItem returns while a diff is still being computed.
        return this.mData;
    }

    /**
     * Main rows first, then the rows kept for the last device in mExtraData.
     */
    public List<CardManageBean> getMergedData() {
        List<CardManageBean> merged = new ArrayList<>(this.mMainData);
        merged.addAll(this.mExtraData);
        return merged;
    }

    /**
     * Reads the displayed list, so i must be within getItemCount.
     */
    public CardManageBean getItem(int i) {
        return this.differ.getCurrentList().get(i);
    }

    public void clearSelected() {
        this.selectedBean = null;
    }

    /**
     * Returns the "querying" text for an empty balance. Otherwise the balance is formatted and
     * shown with the issuer's currency symbol in the balance template, so the issuer needs a
     * currency entry.
     */
    public String getBalanceText(String issuerId, String balance) {
        String string = this.activity.getString(com.huawei.wallet.transportationcard.R.string.transportation_querying_balance);
        if (!TextUtils.isEmpty(balance)) {
            String formatted = TransportMoneyUtil.getInstance().formatBalance(balance);
            CurrencyBean currency = IssuerInfoUtils.getCurrency(this.activity, issuerId);
            Locale locale = Locale.ROOT;
            String string2 = this.activity.getString(com.huawei.wallet.transportationcard.R.string.transportation_balance_txt);
            string = String.format(locale, string2, MoneyUtil.formatWithCurrency(MoneyUtils.parseMoney(formatted), currency.getSymbol()));
        }
        return string;
    }

    public void setAddCard(AddCard addCard) {
        this.addCard = addCard;
    }

    /**
     * Reads the "wearDevice" object from the task's last process info. A Device with that cplc and
     * name is returned only when isOperWear is true and operDirection is 4 or 1. An empty string,
     * a missing key or bad JSON gives null, because getJSONObject throws when the key is absent.
     */
    public final Device getDestDeviceFromTask(String str) {
        LogC.info(TAG, "getDestDeviceFromTask start");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str).getJSONObject("wearDevice");
            if (jSONObject != null) {
                boolean isOperWear = jSONObject.getBoolean("isOperWear");
                int operDirection = jSONObject.getInt("operDirection");
                if (isOperWear && (4 == operDirection || 1 == operDirection)) {
                    LogC.info(TAG, "isDestDeviceWearDevice true");
                    Device device = new Device();
                    device.setCplc1(jSONObject.getString("cplc"));
                    device.setTermiCommuName(jSONObject.getString("wearDeviceName"));
                    return device;
                }
            }
            return null;
        } catch (JSONException e) {
            LogC.warn(TAG, "isDestDeviceWearDevice JSONException");
            return null;
        }
    }

    /**
     * Cloud and locked heads only report the click and open nothing.
     */
    public final void setCloudHeadClick(LinearLayout linearLayout) {
        linearLayout.setOnClickListener(view -> onCloudHeadClick(view));
    }

    /**
     * Returns the first checked device. For campus cards, the first device in the list is returned
     * and its id stored, whether or not it is checked. An empty list, or no checked device, gives
     * null, and onResult then closes the dialog.
     */
    public final Device findCheckedDevice(List<Device> list) {
        for (Device device : list) {
            if (device.isCheck()) {
                return device;
            }
            if (CampusPassTypeUtil.isCampusCard(this.currentBean.getCardInfo().getIssuerId())) {
                this.selectedDeviceId = device.getDeviceId();
                return device;
            }
        }
        return null;
    }

    /**
     * Builds the card view for a campus card from the pass linked to its TA record and caches it
     * for CardDetailActivity. It returns silently when the TA record or the pass data is missing.
     * The font colour is applied only when the field holds a valid colour string, since
     * Color.parseColor throws on anything else.
     */
    public final void jumpWhiteCardDetail(CardManageBean cardManageBean) {
        String aid = cardManageBean.getCardInfo().getAid();
        TACardInfo taCardInfo = WalletTaManager.getInstance(this.activity).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            return;
        }
        String serialNumber = taCardInfo.getSerialNumber();
        String issuerId = taCardInfo.getIssuerId();
        String passType = new IPassManagerImpl().getPassTypeBySrcPassType(issuerId);
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(passType, serialNumber);
        if (passDataInfo == null) {
            return;
        }
        String linkSerialNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
        String srcClassId = passDataInfo.getFields().getSrcClassId();
        IPassData passData = new IPassManagerImpl().queryPassData(srcClassId, linkSerialNumber);
        PassDataField field = WhiteCardUtils.getPassDataField(passData);
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setOrgData(passData);
        cardViewBean.setCampusCustomType(WhiteCardUtils.getFieldValue(field, "customizationStyle"));
        String fontColor = WhiteCardUtils.getFieldValue(field, "cardFontColor");
        if (UiUtil.isColorString(fontColor)) {
            cardViewBean.setCardNameColor(Color.parseColor(fontColor));
        }
        cardViewBean.setStudentNumber(WhiteCardUtils.getFieldValue(field, "userNumber"));
        cardViewBean.setStudentName(WhiteCardUtils.getFieldValue(field, "userName"));
        cardViewBean.setStudentEducation(WhiteCardUtils.getFieldValue(field, "userGroup"));
        cardViewBean.setCardImageUrl(WhiteCardUtils.getFieldValue(field, "templateImage"));
        cardViewBean.setStudentPhoto(WhiteCardUtils.getFieldValue(field, "userImage"));
        cardViewBean.setCardName(WhiteCardUtils.getFieldValue(field, "merchantName"));
        cardViewBean.setCardPassType(passType);
        CardDetailActivity.setCachedCardViewBean(cardViewBean);
    }

    /**
     * Starts from an empty id, then takes the first checked device, or for campus cards the first
     * device in the list. If nothing matches, the id stays empty.
     */
    public final void updateSelectedDeviceId(List<Device> list) {
        this.selectedDeviceId = "";
        for (Device device : list) {
            if (device.isCheck()) {
                this.selectedDeviceId = device.getDeviceId();
                return;
            } else if (CampusPassTypeUtil.isCampusCard(this.currentBean.getCardInfo().getIssuerId())) {
                this.selectedDeviceId = device.getDeviceId();
                return;
            }
        }
    }

    public void setOnCardLongClick(OnCardLongClick onCardLongClick) {
        this.onCardLongClick = onCardLongClick;
    }

    /**
     * True only when the row's device exists and is the cloud device. A null bean or device gives
     * false.
     */
    public final boolean isCloudDeleteBusCard(CardManageBean cardManageBean) {
        return cardManageBean != null && cardManageBean.getDevice() != null && cardManageBean.getDevice().isCloudDevice();
    }

    public void setCurrentBean(CardManageBean cardManageBean) {
        this.currentBean = cardManageBean;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Views are recycled, so locked devices have their long press, tap and retry listeners removed
     * explicitly, not just left unset.
     */
    public final void bindContentListeners(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        LinearLayout linearLayout = (LinearLayout) commonViewHolder.getView(R.id.lin_card_content);
        if (cardManageBean.getDevice() != null && ("2".equals(cardManageBean.getDevice().getStatus()) || "9".equals(cardManageBean.getDevice().getStatus()))) {
            linearLayout.setOnLongClickListener(null);
            linearLayout.setOnClickListener(null);
            commonViewHolder.getView(R.id.tv_retry).setOnClickListener(null);
            return;
        }
        linearLayout.setOnLongClickListener(view -> onContentLongClick(cardManageBean, commonViewHolder, view));
        linearLayout.setOnClickListener(new HeadAndContentClickListener(cardManageBean, commonViewHolder));
        commonViewHolder.getView(R.id.tv_retry).setOnClickListener(view -> onRetryClick(cardManageBean, view));
    }

    /**
     * With z2 true the list is submitted as given; expand passes savedData, which already holds
     * both main and bottom rows. With z2 false, mMainData is replaced and merged with mExtraData
     * before submitting. A null list becomes an empty one in both cases.
     */
    public void setData(List<CardManageBean> list, @Nullable Runnable runnable, boolean z2) {
        if (z2) {
            if (list != null) {
                notifyOrSaveData(list, runnable);
            } else {
                notifyOrSaveData(new ArrayList<>(), runnable);
            }
        } else {
            if (list != null) {
                this.mMainData = new ArrayList<>(list);
            } else {
                this.mMainData = new ArrayList<>();
            }
            notifyOrSaveData(getMergedData(), runnable);
        }
    }

    /**
     * False for a null bean, and false when the card status is "0" on the current device.
     * Otherwise it is true unless the row's device is the cloud device. For example, a card on
     * another phone gives true, and a card on the cloud gives false.
     */
    public final boolean isSendPushDel(CardManageBean cardManageBean) {
        if (cardManageBean == null) {
            return false;
        }
        Device device = cardManageBean.getDevice();
        boolean isCurrentDevice = device != null && device.isCurrentDevice();
        if (cardManageBean.getCardInfo() != null && "0".equals(cardManageBean.getCardInfo().getStatus()) && isCurrentDevice) {
            return false;
        }
        if (cardManageBean.getCardInfo() != null) {
            LogC.info(TAG, "isSendPushDel, status is " + cardManageBean.getCardInfo().getStatus());
        }
        return !isCloudDeleteBusCard(cardManageBean);
    }

    public void setHandler(CardManageHandler cardManageHandler) {
        this.handler = cardManageHandler;
    }

    /**
     * i is the button pressed; only 1 continues, and any other value just returns. i2 is the
     * dialog type given when the dialog was built: 1 move, 2 delete, 3 copy. When no device is
     * found, or currentBean has no card, the dialog is closed instead.
     */
    @Override
    public void onResult(int i, int i2) {
        LogC.info(TAG, "dialogButtonClick = " + i2);
        if (i != 1) {
            return;
        }
        Device device;
        if (i2 == 2) {
            device = findCheckedDevice(this.deleteDevices);
            // For the special card kinds in this condition, the delete always targets the card's
            // own device, whatever is checked.
            if (CardManageHandler.isAmberCardMissing(this.activity, this.currentBean.getCardInfo().getAid()) || CardManageHandler.isParkCardNeedsWarning(this.activity, this.currentBean.getCardInfo())
                    || CardManageHandler.isSuperAccessCard(this.currentBean.getCardInfo().getIssuerId()) || CCCDigitalKeyUtil.isDigitalKey(this.currentBean.getCardInfo().getPassType())
                    || AccessCardUtil.isAccessCard(this.currentBean.getCardInfo().getIssuerId())) {
                device = this.currentBean.getDevice();
            }
        } else {
            device = findCheckedDevice(this.targetDevices);
        }
        if (device != null) {
            CardManageBean cardManageBean = this.currentBean;
            if (cardManageBean != null && cardManageBean.getCardInfo() != null) {
                // Marks the request as coming from the slide controls before any of the three
                // actions runs.
                DealTaskUtil.setReportExtra("slide");
                if (i2 == 1) {
                    moveCard(device, false);
                } else if (i2 == 2) {
                    deleteCardClick(device);
                } else if (i2 == 3) {
                    copyCard(device);
                } else {
                    LogC.print(TAG, "click is null", false);
                }
                return;
            }
        }
        LogC.info(TAG, "click item data is not card");
        CardManageDialog cardManageDialog = this.dialog;
        if (cardManageDialog != null) {
            cardManageDialog.dismiss();
        }
    }

    public final void notifyItemClick(int i) {
        OnItemClick listener = this.onItemClick;
        if (listener != null) {
            listener.onItemClick(i);
        }
    }

    /**
     * Head taps use the device-only constructor, so onClick's head branch has a device but no bean
     * or holder.
     */
    public final void setHeadClick(LinearLayout linearLayout, CardManageBean cardManageBean) {
        linearLayout.setOnClickListener(new HeadAndContentClickListener(cardManageBean.getDevice()));
    }

    /**
     * For wear devices that have not been checked yet, data updates to the activity are paused, a
     * progress is shown, and the connection observer calls back through onCardDetailDeviceChecked
     * with z2 true. Otherwise the card, device, support and task are passed as JSON, along with
     * the two delete flags.
     */
    public final void openCardDetail(CardManageBean cardManageBean, boolean z2) {
        if (cardManageBean.getDevice().isWearDevice() && !z2) {
            this.activity.setCanNotifyData(false);
            CardManageActivity cardManageActivity = this.activity;
            cardManageActivity.showProgress(cardManageActivity.getString(R.string.hwpay_is_loading));
            CardManageUtil.registerWearDeviceObserver(this.activity, connected -> onCardDetailDeviceChecked(cardManageBean, connected));
            return;
        }
        Intent intent = new Intent(this.activity, CardDetailActivity.class);
        // Only fields annotated with @Expose are serialized, so the JSON extras carry just those
        // fields of each object.
        Gson create = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        intent.putExtra("fromView", "myCardManage");
        intent.putExtra("device_id", cardManageBean.getDevice().getDeviceId());
        intent.putExtra("cardInfo", create.toJson(cardManageBean.getCardInfo()));
        intent.putExtra("device", create.toJson(cardManageBean.getDevice()));
        intent.putExtra("card_support", create.toJson(cardManageBean.getSupport()));
        intent.putExtra("isSendPushDel", isSendPushDel(cardManageBean));
        intent.putExtra("isDelCloudBusCard", isCloudDeleteBusCard(cardManageBean));
        if (cardManageBean.getRemoteTask() != null) {
            LogC.info(TAG, "get task not null");
            intent.putExtra("task", create.toJson(cardManageBean.getRemoteTask()));
        }
        // Campus cards cache a card view rebuilt from their pass data; other cards cache their own
        // card view, which may be null.
        if (cardManageBean.getCardInfo() != null) {
            if (CampusPassTypeUtil.isCampusCard(cardManageBean.getCardInfo().getIssuerId())) {
                jumpWhiteCardDetail(cardManageBean);
            } else {
                CardDetailActivity.setCachedCardViewBean(cardManageBean.getCardInfo().getCardViewBean());
            }
        }
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    public final void setAddIcon(ImageView imageView) {
        if (SystemUtil.isHarmonyOs()) {
            imageView.setImageResource(R.drawable.ic_common_add_harmony);
        } else {
            imageView.setImageResource(R.drawable.ic_add);
        }
    }

    /**
     * Same wear check as openCardDetail: wear devices first pass the connection observer, which
     * calls back here with z2 true.
     */
    public final void openDeviceDetail(Device device, boolean z2) {
        if (device.isWearDevice() && !z2) {
            this.activity.setCanNotifyData(false);
            CardManageActivity cardManageActivity = this.activity;
            cardManageActivity.showProgress(cardManageActivity.getString(R.string.hwpay_is_loading));
            CardManageUtil.registerWearDeviceObserver(this.activity, connected -> onDeviceDetailDeviceChecked(device, connected));
            return;
        }
        Intent intent = new Intent(this.activity, DeviceDetailActivity.class);
        intent.putExtra("device_name", device.getTermiCommuName());
        intent.putExtra("device_id", device.getDeviceId());
        intent.putExtra("device_model", device.getTerminal());
        intent.putExtra("device_time", device.getLastmodified());
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * If the pass data JSON is invalid, an empty PassDataInfo is used, so the intent then carries
     * its empty type and id. Passes in the "card_gift_oversea" group open the gift card screen,
     * and all others open the membership screen.
     */
    public final void jumpPassCard(PassInfo passInfo) {
        PassDataInfo passDataInfo;
        try {
            passDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            passDataInfo = new PassDataInfo();
            LogC.info(TAG, "jumpPassCard catch JsonSyntaxException");
        }
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        String organizationPassId = passDataInfo.getOrganizationPassId();
        String passGroup = PassUtil.getPassGroup(this.activity, passTypeIdentifier);
        Intent intent = new Intent();
        intent.putExtra("PassType", passTypeIdentifier);
        intent.putExtra("PassId", organizationPassId);
        if ("card_gift_oversea".equals(passGroup)) {
            intent.setClass(this.activity, GiftCardMainDetailActivity.class);
        } else {
            intent.setClass(this.activity, MembershipCardDetailActivity.class);
        }
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * A shrunk row shows the "more cards" text with a down arrow; an open row shows "pack up" with
     * an up arrow. Each tap goes to onShrinkClick with the holder, whose current position is read
     * later.
     */
    public final void bindShrink(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        TextView textView = (TextView) commonViewHolder.getView(R.id.text_shrink);
        ImageView imageView = (ImageView) commonViewHolder.getView(R.id.image_shrink);
        if (cardManageBean.isShrunk()) {
            textView.setText(R.string.wb_card_manage_more_cards);
            Resources resources = this.activity.getResources();
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_public_down), null);
            imageView.setImageResource(R.drawable.ic_public_down);
        } else {
            textView.setText(R.string.wb_card_manage_pack_up);
            Resources resources = this.activity.getResources();
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.ic_public_up), null);
            imageView.setImageResource(R.drawable.ic_public_up);
        }
        commonViewHolder.getView(R.id.lin_shrink).setOnClickListener(view -> onShrinkClick(commonViewHolder, view));
    }

    public void setUiCallBack(CardManageUICallBack cardManageUICallBack) {
        this.uiCallBack = cardManageUICallBack;
    }

    /**
     * Runs on the worker pool from collapse. expanded is cleared inside LOCK, so a later
     * modifyAndSetData saves to savedData instead of replacing the heads-only list. Once
     * collapsed, repeated calls do nothing.
     */
    public final void collapseList(List<CardManageBean> list) {
        synchronized (LOCK) {
            if (this.expanded) {
                this.expanded = false;
                submitList(list, null);
            }
        }
    }

    public void setVerifyPayPassListener(VerifyPayPassForEidInterface verifyPayPassForEidInterface) {
        this.verifyPayPassListener = verifyPayPassForEidInterface;
    }

    /**
     * The add icon on the current device's head. The callback is told whether the device is
     * usable, false for status "2" or "9".
     */
    @HAInstrumented
    public final void onAddCurrentDeviceClick(CardManageBean cardManageBean, View view) {
        LogC.info(TAG, "dealDeviceAdd isCurrentDevice true");
        boolean enable = true;
        if (cardManageBean.getDevice() != null && ("2".equals(cardManageBean.getDevice().getStatus()) || "9".equals(cardManageBean.getDevice().getStatus()))) {
            enable = false;
        }
        AddCard listener = this.addCard;
        if (listener != null) {
            listener.onAddCard(view, enable);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setWearAddCard(WearAddCard wearAddCard) {
        this.wearAddCard = wearAddCard;
    }

    /**
     * The add icon on watch and bracelet heads. It follows the same locked rule but uses the wear
     * callback.
     */
    @HAInstrumented
    public final void onAddWearDeviceClick(CardManageBean cardManageBean, View view) {
        LogC.info(TAG, "dealDeviceAdd isCurrentDevice true");
        boolean enable = true;
        if (cardManageBean.getDevice() != null && ("2".equals(cardManageBean.getDevice().getStatus()) || "9".equals(cardManageBean.getDevice().getStatus()))) {
            enable = false;
        }
        WearAddCard listener = this.wearAddCard;
        if (listener != null) {
            listener.onAddCard(view, enable);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * str is the issuer id for the dialog. Choosing move opens the move dialog, and choosing
     * delete runs crossDeviceDelete with the caller's push flag z2. The listeners are set after
     * show().
     */
    public final void showBusCardDeleteDialog(boolean z2, String str, CardManageBean cardManageBean) {
        BusCardDeleteCardDialog busCardDeleteCardDialog = new BusCardDeleteCardDialog(this.activity, str);
        busCardDeleteCardDialog.show();
        busCardDeleteCardDialog.setMoveListener(() -> moveCardFromDialog(cardManageBean));
        busCardDeleteCardDialog.setDeleteListener(() -> crossDeviceDeleteCallback(cardManageBean, z2));
        busCardDeleteCardDialog.setCancelListener(() -> onBusCardDeleteCancel());
    }

    /**
     * Offers deletion from the devices returned by filterDeviceById for currentBean's device id.
     * Nothing is shown when the activity is null.
     */
    public void showDefaultDeleteDialog() {
        this.deleteDevices = CardManageUtil.filterDeviceById(this.control.getDevices(), this.currentBean.getDevice().getDeviceId());
        if (this.activity != null) {
            createDeleteDialog();
            this.dialog.setModes(true, true);
            this.dialog.setCardInfo(this.currentBean.getName(), this.currentBean.getCardInfo(), this.control);
            this.dialog.setButtonText(this.activity.getString(R.string.cancel), this.activity.getString(R.string.hw_card_manage_del));
            this.dialog.setDialogClickListener(this);
            this.dialog.show();
        }
    }

    /**
     * When the control removes a wear device from the list, nothing is added. Otherwise, for
     * traffic or Mjk cards held on the current or cloud device, the connected wear device is added
     * unchecked, but only if it has a cplc and a name. For example, [phoneB, CLOUD] becomes
     * [phoneB, wear, CLOUD].
     */
    public final void addCrossDeviceToList(List<Device> list, CardManageBean cardManageBean) {
        CardManageControl cardManageControl = this.control;
        if (cardManageControl != null && cardManageControl.removeWearDeviceFromList(list)) {
            return;
        }
        Device device = cardManageBean.getDevice();
        NFCCardsInfoEntity entity = cardManageBean.getCardInfo();
        if (entity != null && (entity.isTraffic() || CardManageUtil.isMjkCard(entity))) {
            Device wearDevice = CrossDeviceWearManager.getInstance(this.activity).getWearDevice();
            if (!device.isWearDevice() && (device.isCurrentDevice() || device.isCloudDevice())
                    && !TextUtils.isEmpty(wearDevice.getCplc()) && !TextUtils.isEmpty(wearDevice.getDeviceName())) {
                wearDevice.setCheck(false);
                // the cloud device stays last in the list
                if (!list.isEmpty()) {
                    int size = list.size() - 1;
                    if (list.get(size).isCloudDevice()) {
                        list.add(size, wearDevice);
                        return;
                    }
                }
                list.add(wearDevice);
            }
        }
    }

    public final void showLoading() {
        CardManageActivity cardManageActivity = this.activity;
        cardManageActivity.showProgress(cardManageActivity.getString(R.string.loading));
    }

    /**
     * Counts the displayed list, not mData.
     */
    @Override
    public int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    /**
     * Card content rows only. Sets the row to itemWidth, binds either the static image or the
     * animated card view, the name and the status, then listeners, alpha and buttons in that
     * order. bindContentAlpha must run before bindContentButtons because it may clear
     * isShowControl, which the buttons read.
     */
    public final void bindContent(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        commonViewHolder.getView(R.id.lin_card_content).getLayoutParams().width = this.itemWidth;
        ImageView imageView = (ImageView) commonViewHolder.getView(R.id.iv_card_img);
        CardGlView cardGlView = (CardGlView) commonViewHolder.getView(R.id.iv_hcard_card_image);
        int i = R.id.iv_card_type_img;
        ImageView imageView2 = (ImageView) commonViewHolder.getView(i);
        TextView textView = (TextView) commonViewHolder.getView(R.id.tv_card_type_name);
        TextView textView2 = (TextView) commonViewHolder.getView(R.id.tv_card_name);
        imageView.setImageDrawable(null);
        imageView2.setImageDrawable(null);
        // The card type image keeps the position it was last bound at. When that differs from
        // bindPosition, the view was recycled: any pending Glide load is cleared and the image and
        // background are emptied. The clear is skipped once the activity is destroyed, because
        // Glide.with throws for a destroyed activity.
        Object tag = imageView2.getTag(i);
        if (tag != null && ((Integer) tag).intValue() != this.bindPosition) {
            if (!this.activity.isDestroyed()) {
                Glide.with(this.activity).clear(imageView2);
            }
            imageView2.setImageDrawable(null);
            imageView2.setBackgroundResource(0);
        }
        imageView2.setTag(i, Integer.valueOf(this.bindPosition));
        this.control.setCardSubNameView(textView);
        if (cardManageBean != null) {
            // Cards without info, or whose name and product id are not dynamic, use the static
            // image; dynamic cards render in the GL view with an 8-pixel corner radius.
            if (cardManageBean.getCardInfo() == null || (!CardGlUtil.isDynamicCardName(cardManageBean.getCardInfo().getCardName()) && !CardGlUtil.isDynamicProductId(cardManageBean.getCardInfo().getProductId()))) {
                imageView.setVisibility(View.VISIBLE);
                cardGlView.setVisibility(View.GONE);
                this.control.setCardImage(imageView, imageView2, cardManageBean.getCardInfo());
            } else {
                imageView.setVisibility(View.GONE);
                cardGlView.setVisibility(View.VISIBLE);
                NFCCardsInfoEntity entity = cardManageBean.getCardInfo();
                CardRounter cardRounter = new CardRounter<>();
                cardRounter.setProductId(entity.getProductId());
                cardRounter.setIssuerId(entity.getIssuerId());
                cardRounter.setCardNum(entity.getCardNumber());
                cardRounter.setRefresh(true);
                cardGlView.setCardRounter(cardRounter);
                cardGlView.setCornerRadius(8.0f);
                HuaweiCardUtil.queryHuaweiCardInfo(this.activity, cardGlView, null);
            }
            if (cardManageBean.getCardInfo() != null) {
                NFCCardsInfoEntity entity = cardManageBean.getCardInfo();
                String str = "";
                // Bank cards prefer the name from BankCommonUtil. An empty result, or any other
                // card type, falls back to the bean's name.
                if (entity != null && entity.isBankCard()) {
                    str = BankCommonUtil.getBankCardName(entity.getIssuerId(), entity.getProductId(), "", entity.getCardNumber(), 1);
                }
                if (TextUtils.isEmpty(str)) {
                    textView2.setText(cardManageBean.getName());
                } else {
                    textView2.setText(str);
                }
            } else {
                textView2.setText(cardManageBean.getName());
            }
            AccessibilityUtil.setContentDescription(textView2, cardManageBean.getName());
            // Resets a card whose task was already deleted before its status is bound, so the row
            // does not show the old failure state.
            clearDeletedTask(cardManageBean);
            bindCardStatus(commonViewHolder, cardManageBean);
            bindContentListeners(commonViewHolder, cardManageBean);
            bindContentAlpha(commonViewHolder, cardManageBean);
            bindContentButtons(commonViewHolder, cardManageBean);
        }
    }

    /**
     * Sets the destination cplc to the device's own cplc and records a "DelCard" task with no
     * source device before sending the delete request with a timeout of 20000.
     */
    public final void deleteCardTask(CardManageBean cardManageBean, NFCCardsInfoEntity entity) {
        RequestUtil requestUtil = new RequestUtil(this.handler);
        Device device = cardManageBean.getDevice();
        entity.setDestCplc(device.getCplc());
        this.handler.setTaskInfo("DelCard", null, device, entity);
        requestUtil.setTimeout(20000);
        requestUtil.deleteCard(device.getDeviceId(), entity);
    }

    /**
     * Shows why a task failed and offers deletion of the task record. Without a network only a
     * toast appears. The title follows the operation type, with move as the default. The positive
     * button reaches onRetryConfirmed with the task id and the holder.
     */
    public final void showSuspendTaskFail(CardManageBean cardManageBean, CommonViewHolder commonViewHolder) {
        LogC.info(TAG, "show suspend task fail message start");
        if (!Util.isNetworkAvailable(this.activity)) {
            LogC.info(TAG, "net work not available");
            Context context = this.activity;
            ToastManager.show(context, context.getString(R.string.ac_net_failed));
            return;
        }
        RemoteTaskData task = cardManageBean.getRemoteTask();
        Device sourceDevice;
        Device destDevice;
        // A task with a source id belongs to the source row, so the destination is looked up by
        // id. Otherwise the row's own device is the destination and there is no source.
        if (!TextUtils.isEmpty(task.getSrcDevId())) {
            sourceDevice = cardManageBean.getDevice();
            destDevice = this.control.getDeviceById(task.getDestDevId());
        } else {
            destDevice = cardManageBean.getDevice();
            sourceDevice = null;
        }
        String title = "DelCard".equals(task.getOperType()) ? this.activity.getString(R.string.wb_card_manage_delete_failed)
                : "CopyCard".equals(task.getOperType()) ? this.activity.getString(R.string.wb_card_manage_copy_failed)
                : this.activity.getString(R.string.wb_card_manage_move_failed);
        // "DEST_DEV_PROC_FAILED" blames the destination device; any other status blames the
        // source, which may be null.
        Device failedDevice = "DEST_DEV_PROC_FAILED".equals(task.getStatus()) ? destDevice : sourceDevice;
        NFCCardsInfoEntity entity = cardManageBean.getCardInfo();
        ProcDescDetail procDescDetail = DealTaskUtil.getTaskResultDetail(task);
        String message = CardManageUtil.getCardManageErrorMessage(this.activity, failedDevice, entity, procDescDetail);
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this.activity);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.setTitle(title);
        createDialog.setMessage(message);
        createDialog.setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        long taskId = task.getTaskId();
        createDialog.setPositiveButton(this.activity.getString(R.string.wb_ok), (dialogInterface, i) -> onRetryConfirmed(task, taskId, commonViewHolder, dialogInterface, i));
        createDialog.show();
    }

    /**
     * Dispatches on item type. Heads bind name, icon, add icon, click and status; content rows
     * also receive the sliding button listener; shrink rows bind their toggle.
     */
    @Override
    public void bindItem(CommonViewHolder commonViewHolder, int i, CardManageBean cardManageBean) {
        if ("head".equals(cardManageBean.getItemType())) {
            bindDeviceName(commonViewHolder, cardManageBean);
            bindDeviceIcon(commonViewHolder, cardManageBean);
            bindDeviceAdd(commonViewHolder, cardManageBean);
            bindHead(cardManageBean, (LinearLayout) commonViewHolder.getView(R.id.lin_card_head));
            bindHeadStatus(commonViewHolder, cardManageBean);
        }
        if ("content".equals(cardManageBean.getItemType())) {
            bindContent(commonViewHolder, cardManageBean);
            ((RecyclerItemView) commonViewHolder.getView(R.id.lin_card_root)).setSlidingButtonListener(this.slidingButtonListener);
        }
        if ("shrink".equals(cardManageBean.getItemType())) {
            bindShrink(commonViewHolder, cardManageBean);
        }
    }

    public final void showDeviceOfflineTip(Device device) {
        CardManageActivity cardManageActivity = this.activity;
        cardManageActivity.showDialog(cardManageActivity.getString(R.string.wallet_wear_device_offline, device.getDeviceName()), false, false);
    }

    @Override
    public void setMainItems(List<CardManageBean> list) {
        setData(list, null, false);
    }

    /**
     * Copies the clicked shrink row with its state flipped. For example, a shrunk row produces an
     * open row that shows "pack up".
     */
    public final CardManageBean createShrinkBean(CardManageBean cardManageBean) {
        CardManageBean shrinkBean = new CardManageBean();
        shrinkBean.setItemType("shrink");
        shrinkBean.setShrunk(!cardManageBean.isShrunk());
        shrinkBean.setContentItem(false);
        shrinkBean.setShowControl(false);
        shrinkBean.setLongClickable(false);
        shrinkBean.setDevice(cardManageBean.getDevice());
        return shrinkBean;
    }

    public final void showLoadingProgress() {
        CardManageActivity cardManageActivity = this.activity;
        cardManageActivity.showProgress(cardManageActivity.getString(R.string.loading));
    }

    /**
     * Runs on the worker pool from onShrinkClick. It works on a copy of mData and ignores
     * positions outside it, as well as rows without a device id. The clicked row is replaced by
     * its flipped copy, and the group's cards are added or removed. The shrink bean is updated
     * before the new list is submitted under LOCK.
     */
    public final void toggleShrinkItem(CommonViewHolder commonViewHolder) {
        synchronized (LOCK) {
            int layoutPosition = commonViewHolder.getLayoutPosition();
            List<CardManageBean> list = new ArrayList<>(this.mData);
            if (layoutPosition >= list.size() || layoutPosition < 0) {
                LogC.info(TAG, " layout position is too large or too small");
                return;
            }
            CardManageBean removed = list.remove(layoutPosition);
            if (removed == null || removed.getDevice() == null || removed.getDevice().getDeviceId() == null) {
                LogC.info(TAG, "remove item is null");
                return;
            }
            CardShrinkBean phoneShrinkBean;
            CardShrinkBean wearShrinkBean;
            if (removed.getDevice().isWearDevice()) {
                // The wear key is the id plus the device type, the same key that setBottomItems
                // stores the cards under.
                wearShrinkBean = this.control.getShrinkBean(removed.getDevice().getDeviceId() + removed.getDevice().getDeviceType());
                phoneShrinkBean = null;
            } else {
                phoneShrinkBean = this.control.getShrinkBean(removed.getDevice().getDeviceId());
                wearShrinkBean = null;
            }
            list.add(layoutPosition, createShrinkBean(removed));
            toggleShrink(removed, list, layoutPosition, phoneShrinkBean, wearShrinkBean);
            // The group becomes expanded exactly when the clicked row was shrunk, so the stored
            // state matches what was just built. Data updates to the activity are paused before
            // the submit.
            if (removed.getDevice().isWearDevice() && wearShrinkBean != null) {
                wearShrinkBean.setExpanded(removed.isShrunk());
                this.activity.setCanNotifyData(false);
            }
            if (!removed.getDevice().isWearDevice() && phoneShrinkBean != null) {
                phoneShrinkBean.setExpanded(removed.isShrunk());
                this.activity.setCanNotifyData(false);
            }
            submitList(list, null);
        }
    }

    /**
     * Shrink row for a group built from data; it starts shrunk when the stored group state is not
     * expanded.
     */
    public final CardManageBean createShrinkItem(Device device, CardShrinkBean cardShrinkBean) {
        CardManageBean cardManageBean = new CardManageBean();
        cardManageBean.setItemType("shrink");
        cardManageBean.setShrunk(!cardShrinkBean.isExpanded());
        cardManageBean.setContentItem(false);
        cardManageBean.setDevice(device);
        return cardManageBean;
    }

    public final void dismissCardProgress() {
        this.activity.cancelProgress();
    }

    /**
     * Opens the ticket pass screen for the given type and id, marked as coming from the
     * cross-device list, using a fixed set of intent flags.
     */
    public final void openTicketPassDetail(String str, String str2) {
        Intent intent = new Intent();
        intent.setFlags(805306368);
        intent.putExtra("PassType", str);
        intent.putExtra("PassId", str2);
        intent.putExtra("fromCrossDevice", true);
        String name = TicketPassDetailActivity.class.getName();
        intent.setClassName(this.activity, name);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Stores the bottom rows and sets the bottom index to the last of them. When there are more
     * than three rows, they are grouped under the shrink bean keyed by the last row's device id
     * plus type, and the merged list is then submitted.
     */
    @Override
    public void setBottomItems(Activity activity, List<CardManageBean> list) {
        if (list != null) {
            this.mExtraData = new ArrayList<>(list);
        } else {
            this.mExtraData = new ArrayList<>();
        }
        if (this.mExtraData.size() > 0) {
            setBottomIndex(this.mExtraData.size() - 1);
        }
        // Example with six rows: the first four stay in front, and rows 4 and 5 become the stored
        // cards. The list then holds the four rows, the two stored cards and one shrink row, seven
        // rows in total.
        if (list != null && list.size() > 3) {
            Device device = list.get(list.size() - 1).getDevice();
            List<CardManageBean> allCards = new ArrayList<>();
            allCards.addAll(this.mExtraData);
            this.mExtraData.clear();
            String key = device.getDeviceId() + device.getDeviceType();
            CardShrinkBean shrinkBean = this.control.getShrinkBean(key);
            shrinkBean.setDeviceType(device.getDeviceType());
            if (allCards.size() > 3) {
                this.mExtraData.addAll(allCards.subList(0, 4));
                shrinkBean.setCards(allCards.subList(4, allCards.size()));
            } else {
                this.mExtraData.addAll(allCards);
                shrinkBean.setCards(null);
            }
            // When the shrink bean has cards, the stored cards are appended and a shrink row follows
            // them. filterCollapsedContents then decides whether those cards stay visible.
            if (!shrinkBean.isCardsEmpty()) {
                this.mExtraData.addAll(shrinkBean.getCards());
                this.mExtraData.add(createShrinkItem(device, shrinkBean));
            }
        }
        notifyData(getMergedData());
    }

    /**
     * Only the payload strings below rebind part of a row; any other string leaves the row as it
     * is.
     */
    public final void bindPayload(@NonNull CommonViewHolder commonViewHolder, int i, String str) {
        switch (str) {
            case "deviceExpand":
            case "deviceStatus":
                bindHeadStatus(commonViewHolder, getItem(i));
                break;
            case "shrinkChange":
                bindShrink(commonViewHolder, getItem(i));
                break;
            case "cardChange":
                bindContent(commonViewHolder, getItem(i));
                break;
            case "deviceName":
                bindDeviceName(commonViewHolder, getItem(i));
                break;
            default:
                break;
        }
    }

    /**
     * Called by the connection observer. The progress is dismissed on the UI thread and data
     * updates resume. Then the detail screen opens with the check marked done, or the offline
     * message is shown.
     */
    public final void onCardDetailDeviceChecked(CardManageBean cardManageBean, boolean connected) {
        this.activity.runOnUiThread(() -> dismissCardProgress());
        this.activity.setCanNotifyData(true);
        if (connected) {
            openCardDetail(cardManageBean, true);
        } else {
            showDeviceOffline(cardManageBean.getDevice(), null);
        }
    }

    /**
     * Fires a VIEW intent for a fixed custom-scheme URI in a new task, but only while the coupon's
     * valid time is still in the future; expired coupons do nothing.
     */
    public final void jumpVmallCoupon(VmallCouponBean vmallCouponBean) {
        String expireTime = vmallCouponBean.getValidTime();
        long currentTimeMillis = System.currentTimeMillis();
        if (TimeUtil.getUTCTimeMillis(expireTime) > currentTimeMillis) {
            LogC.info(TAG, "onClick startTicketDetailActivity -> jumpVmallPage");
            Uri parse = Uri.parse("vmall://com.vmall.client/pullUpApp");
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        }
    }

    /**
     * Setting the same position again does nothing. Otherwise the old highlighted head, if any,
     * and the new one are rebound with the "deviceExpand" payload, so only their status part
     * changes. Passing -1 clears the highlight.
     */
    public void setExpandedPosition(int i) {
        if (this.expandedPosition == i) {
            return;
        }
        List<String> payloads = new ArrayList<>();
        payloads.add("deviceExpand");
        LogC.info(TAG, "lastPosition is " + this.expandedPosition + "targetPosition is " + i);
        int lastPosition = this.expandedPosition;
        this.expandedPosition = i;
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition, payloads);
        }
        if (this.expandedPosition != -1) {
            notifyItemChanged(i, payloads);
        }
    }

    /**
     * True once the first list has been shown.
     */
    public boolean isRefreshDone() {
        return this.refreshDone;
    }

    /**
     * The action runs once, after the next list has been shown.
     */
    public void setOnRefreshDoneAction(Runnable action) {
        this.refreshDoneAction = action;
    }

    /**
     * The action is cleared before it runs, so it fires only once even if it starts another
     * submission.
     */
    public final void onRefreshDone() {
        this.refreshDone = true;
        Runnable action = this.refreshDoneAction;
        this.refreshDoneAction = null;
        if (action != null) {
            action.run();
        }
    }

    public final void dismissDeviceProgress() {
        this.activity.cancelProgress();
    }

    /**
     * Resets the row when its remote task id was marked by notifyCardTaskDeleted, so a recycled or
     * resubmitted bean does not show the deleted task again.
     */
    public final void clearDeletedTask(CardManageBean cardManageBean) {
        if (cardManageBean.getRemoteTask() == null) {
            return;
        }
        if (this.control.containsMarkedId(cardManageBean.getRemoteTask().getTaskId())) {
            LogC.info(TAG, "task is deleted, clear it");
            resetCardState(cardManageBean);
        }
    }

    /**
     * Same flow as onCardDetailDeviceChecked, but for the device detail screen.
     */
    public final void onDeviceDetailDeviceChecked(Device device, boolean connected) {
        this.activity.runOnUiThread(() -> dismissDeviceProgress());
        this.activity.setCanNotifyData(true);
        if (connected) {
            openDeviceDetail(device, true);
        } else {
            showDeviceOffline(device, null);
        }
    }

    /**
     * AI passes are never treated as abnormal. Other cards are abnormal for card status 50, 49, 17
     * or 33, and a tap on such a card does nothing.
     */
    public final boolean isCardNotNormal(CardManageBean cardManageBean) {
        NFCCardsInfoEntity entity = cardManageBean.getCardInfo();
        if (entity != null && cardManageBean.getCardInfo().isAIPass()) {
            return false;
        }
        return cardManageBean.getCardStatus() == 50 || cardManageBean.getCardStatus() == 49 || cardManageBean.getCardStatus() == 17 || cardManageBean.getCardStatus() == 33;
    }

    /**
     * Marks the request as coming from this screen, when a handler is set, before sending the move
     * of currentBean's card to device.
     */
    public final void moveCardWithHandler(Device device) {
        CardManageHandler baseHandler = this.handler;
        if (baseHandler != null) {
            baseHandler.setFromView("myCardManage");
        }
        CardManageUtil.sendMoveRequest(this.handler, this.currentBean.getDevice(), device, this.currentBean.getCardInfo());
    }

    public final void saveData(List<CardManageBean> list, Runnable runnable) {
        modifyAndSetData(list, runnable);
    }

    /**
     * Clears the status and the task. When support data exists, long press and controls are
     * re-enabled if at least one of copy, delete or move is supported.
     */
    public final void resetCardState(CardManageBean cardManageBean) {
        boolean z2 = false;
        cardManageBean.setCardStatus(0);
        cardManageBean.setRemoteTask(null);
        CardSupportBean cardSupport = cardManageBean.getSupport();
        if (cardSupport != null) {
            if (cardSupport.isSupportCopy() || cardSupport.isSupportDelete() || cardSupport.isSupportMove()) {
                z2 = true;
            }
            cardManageBean.setLongClickable(z2);
            cardManageBean.setShowControl(z2);
        }
    }

    /**
     * Does nothing if already collapsed. Otherwise it builds disabled clones of every head, keeps
     * the full mData in savedData, and switches to the heads-only list on the worker pool.
     */
    public void collapse() {
        if (!isExpanded()) {
            return;
        }
        LogC.info(TAG, "collapse");
        List<CardManageBean> heads = new ArrayList<>();
        for (CardManageBean next : this.mData) {
            if ("head".equals(next.getItemType())) {
                CardManageBean cardManageBean = (CardManageBean) next.clone();
                cardManageBean.setHeadEnabled(false);
                heads.add(cardManageBean);
            }
        }
        this.savedData = this.mData;
        ThreadPoolFactory.execute(10010, TAG, "collapse", () -> collapseList(heads));
    }

    /**
     * Retry link on a failed traffic card row; retryTask is called on the click thread.
     */
    @HAInstrumented
    public final void onRetryClick(CardManageBean cardManageBean, View view) {
        retryTask(cardManageBean);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns true for any pass in the "license_ep_card" group whose data is an epidemic PassInfo,
     * which stops the generic delete. The delete dialog opens only for type
     * "hwpass.license.epcard".
     */
    public final boolean handleEpidemicCard(CardViewBean cardViewBean) {
        if (TextUtils.equals(PassUtil.getPassGroup(this.activity, cardViewBean.getCardPassType()), "license_ep_card")
                && cardViewBean.getOrgData() instanceof com.huawei.wallet.epidemicprevention.bean.PassInfo) {
            String cardPassType = cardViewBean.getCardPassType();
            String cardPassId = cardViewBean.getCardPassId();
            if (TextUtils.equals(cardPassType, "hwpass.license.epcard")) {
                this.control.showDeleteCardDialog(cardPassType, cardPassId);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false, so the press is not consumed, when the bean is not long-clickable or the
     * activity is in multi-window mode. Otherwise, when a listener is set and the list is
     * expanded, the row is selected, the listener is told, and the list collapses to heads.
     */
    public final boolean onContentLongClick(CardManageBean cardManageBean, CommonViewHolder commonViewHolder, View view) {
        if (!cardManageBean.isLongClickable()) {
            return false;
        }
        if (UIUtil.isInMultiWindowMode(this.activity)) {
            LogC.warn(TAG, "onCardLongClick isActivityInMultiWindowMode");
            return false;
        }
        if (this.onCardLongClick != null && isExpanded()) {
            clearSelected();
            this.selectedBean = cardManageBean;
            this.onCardLongClick.onLongClick(commonViewHolder.getLayoutPosition(), cardManageBean, view);
            collapse();
        }
        return true;
    }

    public void setSlideListener(RecyclerItemView.OnSlidingButtonListener onSlidingButtonListener) {
        this.slidingButtonListener = onSlidingButtonListener;
    }

    /**
     * Called on the worker pool by onShrinkClick.
     */
    public final void shrinkOrMoreItem(CommonViewHolder commonViewHolder) {
        toggleShrinkItem(commonViewHolder);
    }

    /**
     * Deletes currentBean's card from device. For the special card kinds in the condition, the
     * target id is the device's id. Non-wear cards are deleted locally on the current device, or
     * through a remote delete request otherwise. Wear cards send command 4102 with issuer id and
     * aid; on success the UI callback reports "DelCard", and on failure the dialog closes.
     */
    public final void dealCardDelete(Device device) {
        LogC.info(TAG, "dealCardDelete");
        updateSelectedDeviceId(this.deleteDevices);
        if (CardManageHandler.isAmberCardMissing(this.activity, this.currentBean.getCardInfo().getAid()) || CardManageHandler.isParkCardNeedsWarning(this.activity, this.currentBean.getCardInfo())
                || CardManageHandler.isSuperAccessCard(this.currentBean.getCardInfo().getIssuerId()) || AccessCardUtil.isAccessCard(this.currentBean.getCardInfo().getIssuerId())) {
            this.selectedDeviceId = device.getDeviceId();
        }
        if (!this.currentBean.isWearCard()) {
            NFCCardsInfoEntity entity = this.currentBean.getCardInfo();
            if (device.isCurrentDevice()) {
                CardManageUtil.deleteLocalCard(this.activity, device.getDeviceId(), entity, this.uiCallBack);
            } else {
                this.handler.setTaskInfo("DelCard", null, this.currentBean.getDevice(), entity);
                this.handler.setCurrentDevice(this.control.getCurrentDevice());
                if (entity != null) {
                    entity.setDestCplc(entity.getCplc());
                }
                new RequestUtil(this.handler).deleteCard(this.selectedDeviceId, entity);
            }
            return;
        }
        ISendCrossDeviceCallBack.Stub stub = new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onResult(String str) throws RemoteException {
                boolean success = false;
                try {
                    // Success requires a non-empty reply whose resultCode is 0. Empty or invalid
                    // JSON counts as failure.
                    if (!TextUtils.isEmpty(str) && new JSONObject(str).getInt("resultCode") == 0) {
                        success = true;
                    }
                } catch (JSONException e) {
                    LogC.error(TAG, "getPreDealDestPassCardData JSONException", false);
                }
                if (success) {
                    CardManageAdapter.this.uiCallBack.onCardStateChanged("DelCard", false);
                    return;
                }
                CardManageDialog cardManageDialog = CardManageAdapter.this.dialog;
                if (cardManageDialog != null) {
                    cardManageDialog.dismiss();
                }
            }
        };
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("issuerid", this.currentBean.getCardInfo().getIssuerId());
            jSONObject.put("aid", this.currentBean.getCardInfo().getAid());
            String command = jSONObject.toString();
            WearWalletBusinessApi.getInstance(this.activity).sendCommondWithDialog(this.activity, 4102, command, stub, this.currentBean.getDevice().getDeviceName(), this.dialog);
        } catch (JSONException e) {
            LogC.error(TAG, "JSONException = dealCardDelete JSONException ", false);
        }
    }

    /**
     * A fast second tap only reports the click. Otherwise the toggle runs on the worker pool,
     * because toggleShrinkItem waits for the differ's main-thread commit.
     */
    @HAInstrumented
    public final void onShrinkClick(CommonViewHolder commonViewHolder, View view) {
        if (WalletDoubleClickUtil.isFastClick("shrink")) {
            LogC.info(TAG, "shrink is doubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "shrinkOrMoreItem", () -> shrinkOrMoreItem(commonViewHolder));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Sets the status text and shows the retry link only for traffic cards with status 50.
     * Statuses with bit 2 set are drawn in red: 50 & 2 = 2 is red, while 49, 17 and 33 are not.
     * Traffic cards on the cloud device also show a balance, and an empty balance is shown as
     * ZERO_BALANCE.
     */
    public final void bindCardStatus(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        if ("head".equals(cardManageBean.getItemType())) {
            return;
        }
        int i = R.id.tv_card_statue;
        commonViewHolder.setText(i, this.control.getCardStatusText(cardManageBean));
        if (cardManageBean.getCardInfo().isTraffic() && cardManageBean.getCardStatus() == 50) {
            commonViewHolder.getView(R.id.tv_retry).setVisibility(View.VISIBLE);
        } else {
            commonViewHolder.getView(R.id.tv_retry).setVisibility(View.GONE);
        }
        TextView textView = (TextView) commonViewHolder.getView(i);
        if ((cardManageBean.getCardStatus() & 2) == 2) {
            textView.setTextColor(this.activity.getResources().getColor(R.color.card_item_status_red));
        } else {
            textView.setTextColor(this.activity.getResources().getColor(R.color.emui_color_text_secondary));
        }
        TextView textView2 = (TextView) commonViewHolder.getView(R.id.tv_card_cardBalance);
        if (cardManageBean.getCardInfo().isTraffic() && "CLOUD".equals(cardManageBean.getDevice().getDeviceId())) {
            textView2.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(cardManageBean.getCardInfo().getBalance(), true)) {
                textView2.setText(getBalanceText(cardManageBean.getCardInfo().getIssuerId(), ZERO_BALANCE));
            } else {
                textView2.setText(getBalanceText(cardManageBean.getCardInfo().getIssuerId(), cardManageBean.getCardInfo().getBalance()));
            }
        } else {
            textView2.setVisibility(View.GONE);
        }
    }

    public final void moveCardFromDialog(CardManageBean cardManageBean) {
        moveCardClick(cardManageBean);
    }

    /**
     * The current device gets the add icon and the addCard callback. Watch and bracelet heads get
     * the icon and the wear callback. Any other device hides the icon and gets a listener that
     * only logs.
     */
    public final void bindDeviceAdd(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        ImageView imageView = (ImageView) commonViewHolder.getView(R.id.iv_device_add);
        if (cardManageBean.getDevice().isCurrentDevice()) {
            imageView.setVisibility(View.VISIBLE);
            setAddIcon(imageView);
            imageView.setOnClickListener(view -> onAddCurrentDeviceClick(cardManageBean, view));
        } else if (!cardManageBean.getDevice().getDeviceType().equals("watch") && !cardManageBean.getDevice().getDeviceType().equals("bracelet")) {
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(view -> onNonCurrentDeviceAddClick(view));
        } else {
            imageView.setVisibility(View.VISIBLE);
            setAddIcon(imageView);
            imageView.setOnClickListener(view -> onAddWearDeviceClick(cardManageBean, view));
        }
    }

    public final void crossDeviceDeleteCallback(CardManageBean cardManageBean, boolean z2) {
        crossDeviceDelete(cardManageBean, z2);
    }

    /**
     * Picks the icon by cloud id first, then by device type, with the phone icon as the default.
     * The icon is tinted with the secondary text colour.
     */
    public final void bindDeviceIcon(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        ImageView imageView = (ImageView) commonViewHolder.getView(R.id.iv_card_device);
        if (cardManageBean.getDevice() != null && "CLOUD".equals(cardManageBean.getDevice().getDeviceId())) {
            imageView.setImageResource(R.drawable.card_manage_small_cloud);
        } else if (cardManageBean.getDevice() != null && "watch".equals(cardManageBean.getDevice().getDeviceType())) {
            imageView.setImageResource(R.drawable.card_manage_small_watch);
        } else if (cardManageBean.getDevice() != null && "bracelet".equals(cardManageBean.getDevice().getDeviceType())) {
            imageView.setImageResource(R.drawable.card_manage_small_bracelet);
        } else {
            imageView.setImageResource(R.drawable.card_manage_small_phone);
        }
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(this.activity.getResources().getColor(R.color.emui_color_text_secondary)));
        ImageViewCompat.setImageTintMode(imageView, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Locked statuses "2" and "9" dim the head and show the locked label; repair statuses "01" and
     * "4" show the repair label at full opacity. The shadow is hidden in every case.
     */
    public final void bindDeviceStatus(CardManageBean cardManageBean, TextView textView, CommonViewHolder commonViewHolder) {
        commonViewHolder.getView(R.id.shadow).setVisibility(View.GONE);
        if ("2".equals(cardManageBean.getDeviceStatus()) || "9".equals(cardManageBean.getDeviceStatus())) {
            commonViewHolder.getView(R.id.frame_card_head).setAlpha(0.3f);
            textView.setText(this.activity.getString(R.string.hw_card_manage_locked));
            textView.setVisibility(View.VISIBLE);
        } else if ("01".equals(cardManageBean.getDeviceStatus()) || "4".equals(cardManageBean.getDeviceStatus())) {
            commonViewHolder.getView(R.id.frame_card_head).setAlpha(1.0f);
            textView.setText(this.activity.getString(R.string.hw_card_manage_repair));
            textView.setVisibility(View.VISIBLE);
        } else {
            commonViewHolder.getView(R.id.frame_card_head).setAlpha(1.0f);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The current device's name is shown in the "current device" template, the cloud head uses the
     * cloud label, and other heads show the bean's name.
     */
    public final void bindDeviceName(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
        if ("content".equals(cardManageBean.getItemType())) {
            return;
        }
        if (cardManageBean.getDevice().isCurrentDevice()) {
            commonViewHolder.setText(R.id.tv_card_device_name, this.activity.getString(R.string.wb_card_manage_cur_device, cardManageBean.getName()));
        } else {
            commonViewHolder.setText(R.id.tv_card_device_name, "CLOUD".equals(cardManageBean.getDevice().getDeviceId()) ? this.activity.getString(R.string.transportation_nfc_cardmange_cloud) : cardManageBean.getName());
        }
    }

    /**
     * Uses the holder's layout position at the time the result arrives, which can differ from the
     * position when the dialog was opened.
     */
    public final void dismissAndNotify(HwProgressDialogInterface hwProgressDialogInterface, long taskId, boolean deleted, CommonViewHolder commonViewHolder) {
        hwProgressDialogInterface.dismiss();
        notifyCardTaskDeleted(taskId, deleted, commonViewHolder.getLayoutPosition());
    }

    /**
     * Handles taps on head and card content rows. Heads are built with a device, content rows with
     * a bean and holder; onClick uses the tapped view's id to decide which fields it reads.
     */
    public class HeadAndContentClickListener implements View.OnClickListener {
        public Device device;
        public CardManageBean bean;
        public CommonViewHolder holder;

        public HeadAndContentClickListener(Device device) {
            this.device = device;
        }

        public HeadAndContentClickListener(CardManageBean cardManageBean, CommonViewHolder commonViewHolder) {
            this.bean = cardManageBean;
            this.holder = commonViewHolder;
        }

        public final boolean isBankCard() {
            return CardManageAdapter.this.activity != null && this.bean.getCardInfo() != null && this.bean.getCardInfo().isBankCard();
        }

        public final boolean hasCardView() {
            return this.bean.getCardInfo() != null && this.bean.getCardInfo().getCardViewBean() != null;
        }

        /**
         * Routes a card view to its detail screen in this order: existing cards and car keys,
         * coupons, ticket-like passes, member and gift PassInfo, electronic OCR passes, and the
         * epidemic group. Anything else is only logged.
         */
        public final void jumpToDetail() {
            CardViewBean cardViewBean = this.bean.getCardInfo().getCardViewBean();
            if (cardViewBean == null) {
                return;
            }
            Object orgData = cardViewBean.getOrgData();
            String cardPassType = cardViewBean.getCardPassType();
            String cardPassId = cardViewBean.getCardPassId();
            String passGroup = PassUtil.getPassGroup(CardManageAdapter.this.activity, cardPassType);
            LogC.info(TAG, "onClick startTicketDetailActivity passType # passGroup :" + cardPassType + " # " + passGroup);
            if (CardManageAdapter.this.control.isCardExisting(cardViewBean) || CarKeyUtil.isCarKeyPassType(cardPassType)) {
                LogC.info(TAG, "jumpToCardDetailActivity");
                CardManageAdapter.this.openCardDetail(this.bean, false);
            } else if ("coupon_reduction".equals(passGroup) && orgData != null && (orgData instanceof VmallCouponBean)) {
                LogC.info(TAG, "onClick startTicketDetailActivity -> vmall");
                CardManageAdapter.this.jumpVmallCoupon((VmallCouponBean) orgData);
            } else if (CardManageUtil.isTicketLikePass(cardPassType)) {
                LogC.info(TAG, "onClick startTicketDetailActivity -> ticketPass");
                CardManageAdapter.this.openTicketPassDetail(cardPassType, cardPassId);
            } else if (orgData != null && (orgData instanceof PassInfo)) {
                LogC.info(TAG, "onClick startMemberDetailActivity -> member and gift");
                CardManageAdapter.this.jumpPassCard((PassInfo) orgData);
            } else if (orgData != null && (orgData instanceof OCRPassDataInfo)) {
                LogC.info(TAG, "onClick jumpToElectronicDetailActivity ->");
                OCRPassDataInfo oCRPassDataInfo = (OCRPassDataInfo) orgData;
                String passTypeIdentifier = oCRPassDataInfo.getPassTypeIdentifier();
                CardManageUtil.jumpToElectronicDetailActivity(CardManageAdapter.this.activity, passTypeIdentifier, oCRPassDataInfo);
            } else if (TextUtils.equals(passGroup, "license_ep_card")) {
                LogC.info(TAG, "onClick jumpToEpidemicDetailActivity ->");
                jumpToEpidemicDetail(cardViewBean);
            } else {
                LogC.info(TAG, "onClick startTicketDetailActivity other type");
            }
        }

        /**
         * Opens the epidemic card screen with the card view's pass id and type.
         */
        public final void jumpToEpidemicDetail(CardViewBean cardViewBean) {
            LogC.info(TAG, "onClick startToDetailActivity");
            String cardPassType = cardViewBean.getCardPassType();
            String cardPassId = cardViewBean.getCardPassId();
            LogC.debug(TAG, "onClick startToDetailActivity & normal p_type # p_id : " + cardPassType);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("PassId", cardPassId);
            safeIntent.putExtra("PassType", cardPassType);
            safeIntent.setFlags(805306368);
            safeIntent.setClass(CardManageAdapter.this.activity, EpidemicPreventionCardDetailActivity.class);
            SafeStartActivityUtil.startActivity(CardManageAdapter.this.activity, safeIntent);
        }

        /**
         * Ignores a second tap within 500 ms and reports the tap as -1. A head opens device
         * detail. A content row reads its bean from mData at the holder's current position, not
         * the bean stored at bind time. Out-of-range or null rows are skipped.
         */
        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
                LogC.print(TAG, "whetherResponseClick is false", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            CardManageAdapter.this.notifyItemClick(-1);
            int viewId = view.getId();
            if (viewId == R.id.lin_card_head) {
                CardManageAdapter.this.openDeviceDetail(this.device, false);
            } else if (viewId == R.id.lin_card_content) {
                List<CardManageBean> data = CardManageAdapter.this.mData;
                int position = this.holder.getLayoutPosition();
                if (data == null || position < 0 || position >= data.size()) {
                    LogC.info(TAG, "onClick: mData==null");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                CardManageBean cardManageBean = data.get(position);
                if (cardManageBean == null) {
                    LogC.info(TAG, "onClick: mCardManageBean==null");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // Checks run in order: an abnormal status stops the tap, a failed task shows the
                // failure dialog, a card view opens its pass detail, a bank card goes to the
                // activity, and anything else opens card detail.
                if (CardManageUtil.checkCardInControl(cardManageBean.getCardInfo(), CardManageAdapter.this.activity)) {
                    if (CardManageAdapter.this.isCardNotNormal(cardManageBean)) {
                        LogC.info(TAG, "click card not normal status");
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    if (cardManageBean.getRemoteTask() != null && (cardManageBean.getCardStatus() & 2) == 2) {
                        CardManageAdapter.this.showSuspendTaskFail(cardManageBean, this.holder);
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    if (hasCardView()) {
                        jumpToDetail();
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    if (isBankCard()) {
                        CardManageAdapter.this.activity.handleBankCardItemClick(cardManageBean.getCardInfo(), CardManageUtil.getUniqueDevices(CardManageAdapter.this.mData), 0);
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    CardManageAdapter.this.openCardDetail(cardManageBean, false);
                }
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Shared by the copy, move and delete icons of one row. The view id picks the action, and the
     * action reads currentBean, which onClick sets from this row first.
     */
    public class MyItemClickListener implements View.OnClickListener {
        public CommonViewHolder holder;
        public CardManageBean bean;

        public MyItemClickListener(CommonViewHolder commonViewHolder, CardManageBean cardManageBean) {
            this.holder = commonViewHolder;
            this.bean = cardManageBean;
        }

        public final void copy() {
            CardManageAdapter.this.copyCardClick(CardManageAdapter.this.currentBean);
        }

        public final void move() {
            CardManageAdapter.this.moveCardClick(CardManageAdapter.this.currentBean);
        }

        public final void delete() {
            CardManageAdapter.this.dealWithCardDelete(CardManageAdapter.this.currentBean);
        }

        /**
         * Ignores a second tap within 500 ms and rows without card info. For a card under control
         * it reports the row position and runs the chosen action through checkStoragePermission.
         */
        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            CardManageBean cardManageBean = this.bean;
            if (cardManageBean == null || cardManageBean.getCardInfo() == null) {
                LogC.info(TAG, "click item data is not card");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            CardManageAdapter.this.currentBean = this.bean;
            if (CardManageUtil.checkCardInControl(CardManageAdapter.this.currentBean.getCardInfo(), CardManageAdapter.this.activity)) {
                CardManageAdapter.this.notifyItemClick(this.holder.getLayoutPosition());
                int id = view.getId();
                NFCCardsInfoEntity entity = CardManageAdapter.this.currentBean.getCardInfo();
                // AI passes and cards with a card view are asked to verify. For delete this
                // applies only when the card is on the current device.
                boolean needVerify = entity != null && (CardManageAdapter.this.currentBean.getCardInfo().isAIPass() || CardManageAdapter.this.currentBean.getCardInfo().getCardViewBean() != null);
                Runnable runnable = null;
                if (id == R.id.iv_card_copy) {
                    LogC.info(TAG, "card copy");
                    runnable = () -> copy();
                }
                if (id == R.id.iv_card_move) {
                    LogC.info(TAG, "card move");
                    runnable = () -> move();
                }
                if (id == R.id.iv_card_delete) {
                    LogC.info(TAG, "card delete");
                    needVerify = needVerify && CardManageAdapter.this.currentBean.getDevice() != null && CardManageAdapter.this.currentBean.getDevice().isCurrentDevice();
                    runnable = () -> delete();
                }
                // runnable stays null when the view id matches none of the three icons.
                CardManageUtil.checkStoragePermission(CardManageAdapter.this.activity, runnable, null, needVerify);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Acknowledgement callback set on the transfer manager before a direct bus card delete.
     */
    public static class BusCardClickKnowCallBackImp implements BusCardClickKnowCallBack {
        private BusCardClickKnowCallBackImp() {
        }

        @Override
        public void onCardClickKnow() {
            // nothing to do once the user acknowledges the bus card notice
        }
    }

    /**
     * Maps item types to their row layouts. A null bean or an unknown type gives 0.
     */
    public static class CardManageMultipleSupport implements MultipleSupport<CardManageBean> {
        @Override
        public int getViewType(int i, CardManageBean cardManageBean) {
            if (cardManageBean == null) {
                return 0;
            }
            if ("head".equals(cardManageBean.getItemType())) {
                return R.layout.item_card_manage_type_head;
            }
            if ("content".equals(cardManageBean.getItemType())) {
                return R.layout.item_card_manage_type_content;
            }
            return "shrink".equals(cardManageBean.getItemType()) ? R.layout.item_card_manage_type_shrink : 0;
        }
    }
}
