/*
 * Backs the card-management list for one chosen device. Card beans come in through setBottomItems
 * or setMainItems. setBottomItems folds long per-device lists into CardShrinkBean entries. The
 * lists then pass through dispatchDataUpdate and submitWithShrinkItems into an AsyncListDiffer,
 * under a shared lock and a latch wait. Binding picks a layout and a bind method from each bean's
 * title string. Click listeners start copy, move, task-retry and detail flows. Copy and move first
 * store the clicked bean in currentBean, and handleCopyDevice, handleMoveCard and moveCardClick
 * read it later, so that field must be set before they run. Wear-device operations are first
 * routed through an online check that calls back into the same methods with a flag set.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cloneoobe.CloneOObeImMessageManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.WithIconTextView;
import com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardDetailActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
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
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.ui.qrcode.scankit.Util;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardDetailActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.DeviceCardManagerActivity;
import com.huawei.wallet.usercenter.main.mine.cardmanager.ICardManagerPresent;
import com.huawei.wallet.usercenter.main.mine.cardmanager.SingleDeviceCardFragment;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.expand.DiffItemCallBack;
import com.huawei.wallet.usercenter.main.mine.cardmanager.manager.DeviceCardManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.view.TitlePopupViewUtill;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCardAdapter extends CommonAdapter<CardManageBean> {

    /**
     * Event id passed to CrossDeviceUtil.reportEvent and WalletReportUtil.report by
     * reportClickEvent.
     */
    public static final String CROSS_DEVICE_CLICK_EVENT = "cross_device_manage_click";

    public static final String LOG_TAG = "DeviceCardAdapter";

    public static final String STATUS_IDLE = "0";

    /**
     * bindContentClick compares the device status against this value and STATUS_FROZEN; a card on
     * a device in either state gets no click listener.
     */
    public static final String STATUS_DISABLED = "2";

    public static final String STATUS_FROZEN = "9";

    public static final String STATUS_INACTIVE = "0";

    public static final String STATUS_DELETING = "4";

    /**
     * Operation codes carried through checkMoveTarget into onDeviceCheckResult, which picks the
     * copy path for OPERATION_COPY and the move path for OPERATION_MOVE.
     */
    public static final int OPERATION_MOVE = 2;

    /**
     * Number of cards left visible when setBottomItems folds a list; the remainder goes into the
     * device's CardShrinkBean.
     */
    public static final int SHRINK_VISIBLE_COUNT = 4;

    /**
     * isSendPushDelete compares the card status with this value to decide whether a current-device
     * card is in its normal state.
     */
    public static final String STATUS_NORMAL = "0";

    public static final int OPERATION_COPY = 1;

    /**
     * Interval passed with LOG_TAG to WalletDoubleClickUtil by both click listeners, so content
     * and add-button clicks share one debounce key.
     */
    public static final long DOUBLE_CLICK_INTERVAL_MS = 500L;

    /**
     * A list is folded only when its size is greater than this, so 3 items stay as they are and 4
     * or more go through the shrink logic.
     */
    public static final int SHRINK_THRESHOLD = 3;

    public static final int OPERATION_WEAR_DIRECTION = 2;

    /**
     * Tag passed to CardManageHandler.setFromView and sent as the "fromView" extra, marking
     * requests and detail pages that start from this screen.
     */
    public static final String FROM_MY_CARD_MANAGE = "myCardManage";

    /**
     * Static lock, so every adapter instance shares it; submitWithShrinkItems and
     * shrinkOrExpandItem take it so list rebuilds and fold toggles never overlap.
     */
    public static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Device whose cards are being managed; bind methods and click handlers compare each card's
     * device with it, and several read it without a null check.
     */
    public Device selectedDevice;

    /**
     * Set at the start of each payload bind and used as a tag on the card-type image, so
     * bindCardContent can tell whether the view last showed another position.
     */
    public int currentPosition;

    public RecyclerView recyclerView;

    /**
     * Card row width in pixels, worked out by calculateContentWidth and applied to content rows
     * and the add banner.
     */
    public int contentWidth;

    /**
     * One flag for every title row; onNotifyToggleClick flips it to alternate between showing and
     * dismissing the info bubble.
     */
    public boolean titleTipsShown = false;

    /**
     * Cached id of selectedDevice, compared with card device ids in bindCardStatus and
     * handleOtherDeviceCard.
     */
    public String selectedDeviceId;

    /**
     * Position that currently gets the "deviceExpand" payload; -1 means none.
     */
    public int expandedPosition = -1;

    /**
     * Holds the list the RecyclerView actually shows; getItemCount and getItem read from it, while
     * items is replaced as soon as a list is submitted.
     */
    public AsyncListDiffer<CardManageBean> listDiffer = new AsyncListDiffer<>(this, new DiffItemCallBack());

    public ICardManagerPresent presenter;

    public CardManageHandler cardManageHandler;

    public CardManageControl cardManageControl;

    public SingleDeviceCardFragment fragment;

    public TitlePopupViewUtill titlePopupView;

    /**
     * Bean of the card whose add button was last clicked; the copy and move flows read it rather
     * than take the bean as an argument.
     */
    public CardManageBean currentBean;

    /**
     * Device id from the last bound title row; handleCopyDevice sends it as the copy target id.
     */
    public String lastDeviceId;

    public CardManageUICallBack uiCallback;

    /**
     * When set and fingerprint verification applies to the card, handleMoveCard runs the move only
     * through this callback's executeAfterVerify.
     */
    public VerifyPayPassForEidInterface verifyPayPassCallback;

    public DeviceCardManagerActivity activity;

    /**
     * The fragment must already be attached to a DeviceCardManagerActivity: the cast and
     * calculateContentWidth both dereference the activity at once.
     */
    public DeviceCardAdapter(MultipleSupport<CardManageBean> multipleSupport, List<CardManageBean> data,
        SingleDeviceCardFragment fragment, ICardManagerPresent presenter) {
        super(multipleSupport, data);
        this.presenter = presenter;
        this.cardManageControl = presenter.getCardManageControl();
        this.fragment = fragment;
        this.activity = (DeviceCardManagerActivity) fragment.getActivity();
        this.titlePopupView = new TitlePopupViewUtill();
        calculateContentWidth();
        // The differ gets its own copy of the data, so later changes to the caller's list do not
        // reach the displayed list; a null list is shown as an empty one.
        if (data != null) {
            listDiffer.submitList(new ArrayList<>(data));
        } else {
            listDiffer.submitList(new ArrayList<>());
        }
    }

    /**
     * Static forwarders like this one give the inner listener classes one call path into the
     * adapter's private methods; each does nothing beyond passing its arguments on.
     */
    public static void openCardDetailFor(DeviceCardAdapter adapter, CardManageBean cardManageBean,
        boolean checkSupport) {
        adapter.openCardDetail(cardManageBean, checkSupport);
    }

    public static void handleMoveClick(DeviceCardAdapter adapter, CardManageBean cardManageBean) {
        adapter.handleMoveBean(cardManageBean);
    }

    public static void onTaskRetryClick(DeviceCardAdapter adapter, CardManageBean cardManageBean,
        CommonViewHolder holder) {
        adapter.showSuspendTaskFailDialog(cardManageBean, holder);
    }

    public static DeviceCardManagerActivity getActivityOf(DeviceCardAdapter adapter) {
        return adapter.activity;
    }

    public static CardManageControl getCardManageControlOf(DeviceCardAdapter adapter) {
        return adapter.cardManageControl;
    }

    public static void showVerifyTipsFor(DeviceCardAdapter adapter, String deviceName) {
        adapter.showVerifyTips(deviceName);
    }

    public static void jumpPassCard(DeviceCardAdapter adapter, PassInfo passInfo) {
        adapter.jumpToPassDetail(passInfo);
    }

    public static CardManageBean setCurrentBeanOf(DeviceCardAdapter adapter, CardManageBean bean) {
        adapter.currentBean = bean;
        return bean;
    }

    /**
     * Despite its name, this returns isTicketPassCard: true when the bean's sort index is 50, 49,
     * 17 or 33 and the card is not an AI pass.
     */
    public static boolean isCardStatusAbnormal(DeviceCardAdapter adapter, CardManageBean bean) {
        return adapter.isTicketPassCard(bean);
    }

    public static boolean checkPositionInvalid(DeviceCardAdapter adapter, List list, int position) {
        return adapter.isInvalidPosition(list, position);
    }

    public static boolean checkDeviceAvailable(DeviceCardAdapter adapter) {
        return adapter.isDeviceConnected();
    }

    public static Device getSelectedDeviceOf(DeviceCardAdapter adapter) {
        return adapter.selectedDevice;
    }

    public static ICardManagerPresent getPresenterOf(DeviceCardAdapter adapter) {
        return adapter.presenter;
    }

    public static CardManageBean getCurrentBeanOf(DeviceCardAdapter adapter) {
        return adapter.currentBean;
    }

    /**
     * Cancel listener for the task-failure dialog; it only logs.
     */
    public static void onCancelClick(DialogInterface dialog) {
        LogC.info(LOG_TAG, "cancel");
    }

    /**
     * The latch is released even when no callback was given, so submitList's waiter is not left
     * until its timeout; if the callback throws, the release is skipped and the wait runs to two
     * seconds.
     */
    public static void runAndCountDown(Runnable runnable, CountDownLatch countDownLatch) {
        if (runnable != null) {
            runnable.run();
        }
        countDownLatch.countDown();
    }

    public static void jumpTicketPassFor(DeviceCardAdapter adapter, String passType, String passId,
        int position) {
        adapter.jumpTicketPassDetail(passType, passId, position);
    }

    public static void onOneCardClick(DeviceCardAdapter adapter, CardManageBean cardManageBean) {
        adapter.handleCopyCard(cardManageBean);
    }

    public static void jumpVmallPageFor(DeviceCardAdapter adapter, VmallCouponBean vmallCouponBean) {
        adapter.jumpVmallPage(vmallCouponBean);
    }

    /**
     * isDeviceConnected shows its own toast when a wear device is not connecting, so this returns
     * quietly. The report name tells a move into the current phone from a move to any other
     * device.
     */
    public final void showTrafficMoveDialog(View view, CardManageBean bean) {
        if (!isDeviceConnected()) {
            LogC.info(LOG_TAG, "showTrafficMoveDialog wear not connect");
            return;
        }
        if (selectedDevice != null && selectedDevice.isCurrentDevice() && !selectedDevice.isWearDevice()) {
            reportClickEvent("MoveTrafficToCurrentDevice");
        } else {
            reportClickEvent("MoveTrafficToOtherDevice");
        }
        boolean isCurrentDevice = selectedDevice != null && selectedDevice.isCurrentDevice();
        String selectDeviceName = selectedDevice != null ? selectedDevice.getDeviceName() : "";
        // On confirm a fresh MyItemClickListener handles the original view. That repeats its
        // debounce, reporting and availability checks and sets currentBean before copy or move
        // starts.
        CardManagerUtils.showMoveDialog(activity,
            new CardManagerUtils.MoveDialogOnClickListener() {
                @Override
                public void onConfirm() {
                    new MyItemClickListener(bean).onClick(view);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onNoticeClick() {
                    // The notice link leaves the move flow and opens the add-card page.
                    AddCardOperationUtil.openAddCardPage(getActivityOf(DeviceCardAdapter.this));
                    LogC.info(LOG_TAG, "showMoveDialog jump to open new card");
                }
            }, isCurrentDevice, selectDeviceName);
    }

    /**
     * Reports the named wear device as offline through the activity's result display rather than a
     * dialog.
     */
    public final void showWearOfflineDialog(Device sourceDevice) {
        activity.showOperationResult(
            activity.getString(R.string.wallet_wear_device_offline, sourceDevice.getDeviceName()), false, false);

    }

    /**
     * Drawable, resource and bitmap are all cleared, so a recycled row does not briefly show the
     * previous card's image before the new one loads.
     */
    public final void clearImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
        imageView.setImageResource(0);
        imageView.setImageBitmap(null);
    }

    /**
     * Width is the display width minus margin_l and the horizontal padding on both sides. Example:
     * a 1080 px display, a 24 px margin and 12 px padding give 1080 - 48 - 24 = 1008.
     */
    public final void calculateContentWidth() {
        Rect point = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(point);
        contentWidth =
            point.width() - activity.getResources().getDimensionPixelOffset(R.dimen.margin_l) * 2
                - UiUtil.getHorizontalPadding() * 2;
    }

    /**
     * The text template comes from the server dictionary, one key for wear devices and one for
     * phones. An empty template yields "", which bindTitleItem takes as "no info icon".
     */
    public final String buildOtherDeviceNotify(Device selectDevice) {
        String string1;
        if (selectDevice.isWearDevice()) {
            string1 = GetDicUtil.getValue("device_manager", "wear_other_device_card_notify");
        } else {
            string1 = GetDicUtil.getValue("device_manager", "phone_other_device_card_notify");
        }
        if (TextUtils.isEmpty(string1)) {
            return "";
        }
        // The wear template takes the device name once; the phone template takes it twice.
        return selectDevice.isWearDevice() ? String.format(string1, selectDevice.getDeviceName()) : String.format(string1,
            selectDevice.getDeviceName(), selectDevice.getDeviceName());
    }

    /**
     * The button reads as a move into this device only when the selected device is the current
     * phone; otherwise it gets the generic move label.
     */
    public final void setMoveButtonText(HwButton button) {
        if (selectedDevice != null && selectedDevice.isCurrentDevice() && !selectedDevice.isWearDevice()) {
            button.setText(activity.getResources().getString(R.string.wallet_move_in_current_device));
        } else {
            button.setText(R.string.hw_card_manage_detail_button_move);
        }
    }

    /**
     * Only applied when the banner sits in a LinearLayout. It then gets contentWidth, a fixed 84
     * dp height and 16 dp side margins; any other parent layout is left untouched.
     */
    public final void adjustBannerLayout(RelativeLayout frameLayout) {
        ViewGroup.LayoutParams marginLayoutParams = frameLayout.getLayoutParams();
        if (marginLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) marginLayoutParams;
            layoutParams.width = contentWidth;
            layoutParams.height = UiUtil.dp2px(activity, 84.0f);
            int marginHorizontal = UiUtil.dp2px(activity, 16.0f);
            layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, 0);
            frameLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * AI passes are never treated as matching. Other cards match only on these four sort indexes,
     * which the content click handler uses to ignore taps.
     */
    private boolean isTicketPassCard(CardManageBean bean) {
        if (bean.getCardInfo() != null) {
            if (bean.getCardInfo().isAIPass()) {
                return false;
            }
        }
        return bean.getSortIndex() == 50
            || bean.getSortIndex() == 49
            || bean.getSortIndex() == 17
            || bean.getSortIndex() == 33;
    }

    /**
     * Under a special theme this always returns false, so bindCardContent keeps the regular image
     * view. Otherwise the card's AID is compared in lower case with a fixed AID string.
     */
    public final boolean isTransportAid(CardManageBean bean) {
        if (bean != null && bean.getCardInfo() != null && bean.getCardInfo().getAid() != null) {
            if (ThemeUtil.isSpecialTheme(activity)) {
                return false;
            }
            return TextUtils.equals(bean.getCardInfo().getAid().toLowerCase(Locale.ROOT),
                "a0000003330101020063485750415016");
        }
        return false;
    }

    /**
     * Accepts positions 0 to size - 1; a null list or any other index is logged as an error and
     * reported as invalid.
     */
    public final boolean isInvalidPosition(List<?> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            LogC.e(LOG_TAG, "isNoPosition: " + position);
            return true;
        } else {
            LogC.info(LOG_TAG, " isPosition: " + position);
            return false;
        }
    }

    public void setCardManageHandler(CardManageHandler cardManageHandler) {
        this.cardManageHandler = cardManageHandler;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * selectedDevice must not be null, since its id is read at once; the cached id is what the
     * card-status code compares device ids against.
     */
    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
        selectedDeviceId = selectedDevice.getDeviceId();
    }

    public CardManageBean getCurrentCardBean() {
        return currentBean;
    }

    public void setCurrentCardBean(CardManageBean bean) {
        this.currentBean = bean;
    }

    /**
     * Recomputes contentWidth, for example after the window size changes; rows bound afterwards
     * pick up the new width.
     */
    public void refreshDeviceMeasures() {
        calculateContentWidth();
    }

    /**
     * 检查穿戴设备是否可用
     *
     * @return 如果穿戴设备不可用则return false
     */
    public final boolean isDeviceConnected() {
        // Only a wear device that is not connecting fails this check, with a toast as a side
        // effect; a phone or a null selection always passes.
        if (selectedDevice != null && selectedDevice.isWearDevice() && !selectedDevice.isConnecting()) {
            ToastManager.show(activity, R.string.weardevice_not_connect_notify, 1);
            return false;
        }
        return true;
    }

    /**
     * Opens the ticket detail for a result with request code 104 and marks the fragment as
     * awaiting a fragment result; the row position travels along as "click_position".
     */
    public final void jumpTicketPassDetail(String passType, String passId, int clickPositon) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PassType", passType);
        intent.putExtra("PassId", passId);
        intent.putExtra("fromCrossDevice", true);
        intent.putExtra("click_position", clickPositon);
        String className = TicketPassDetailActivity.class.getName();
        intent.setClassName(activity, className);
        SafeStartActivityUtil.startActivityForResult(activity, intent, 104);
        fragment.setFragmentResultPending(true);
    }

    /**
     * The coupon's status string is parsed as a time. The deep link is launched only when that
     * time lies after the current time, with its package set and in a new task.
     */
    private void jumpVmallPage(VmallCouponBean vmallCouponBean) {
        String cardCode = vmallCouponBean.getStatus();
        long nowTime = System.currentTimeMillis();
        // An unparsable or past value leaves the click doing nothing.
        if (TimeUtil.parseTimeToMillis(cardCode) > nowTime) {
            LogC.info(LOG_TAG, "onClick startTicketDetailActivity -> jumpVmallPage");
            Uri uri = Uri.parse("vmall://com.vmall.client/pullUpApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ActivityUtil.setPackage(intent, "com.vmall.client");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * Click entry for the move button: opens the move confirmation dialog and records the click
     * for analytics.
     */
    @HAInstrumented
    public final void onMoveClick(CardManageBean cardManageBean, View view) {
        showTrafficMoveDialog(view, cardManageBean);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Click entry for the retry button on traffic cards with sort index 50.
     */
    @HAInstrumented
    public final void onRetryClick(CardManageBean cardManageBean, View view) {
        handleTaskRetry(cardManageBean);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Bank cards follow their own path. For another device there is only an informational dialog
     * whose OK button dismisses it; for the current device the activity's copy handler runs with
     * that device alone.
     */
    private void handleCopyCard(CardManageBean cardManageBean) {
        if (activity != null && cardManageBean.getCardInfo() != null
            && cardManageBean.getCardInfo().isBankCard()) {
            if (!selectedDevice.isCurrentDevice()) {
                String terminalName = activity.getResources()
                    .getString(R.string.bancard_card_manage_suggestion, selectedDevice.getTermiCommuName());
                HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage(terminalName);
                dialog.setPositiveButton(activity.getString(R.string.wb_ok),
                    (clickedButton, which) -> onCopyConfirmed(dialog, clickedButton, which));
                dialog.show();
            } else {
                activity.onCopyButtonClick(cardManageBean.getCardInfo(), Collections.singletonList(selectedDevice));
            }
        } else {
            // For other cards, a hosted AI pass is stopped with a tip dialog. Otherwise a loading
            // dialog appears and the copy goes to handleCopyDevice, which reads the card from
            // currentBean.
            if (checkPassTrusteeship(activity, cardManageBean.getCardInfo(), cardManageBean.getDevice(),
                "CopyCard")) {
                return;
            }
            activity.runOnUiThread(this::showLoadingForCopy);
            handleCopyDevice(selectedDevice, false);
        }
    }

    @HAInstrumented
    public static void onCopyConfirmed(HwDialogInterface dialog, DialogInterface clickedButton, int which) {
        LogC.info(LOG_TAG, "dealWithCardCopy ok");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(clickedButton, which);
    }

    public final void hideProgressForCopy() {
        activity.cancelProgress();
    }

    public final void showLoadingForCopy() {
        activity.showProgress(activity.getString(R.string.loading));
    }

    /**
     * Per operator precedence the test is (neither end is a wear device) or isPendingTask.
     * Phone-to-phone copies go straight out; any wear copy first passes checkMoveTarget, which
     * calls back with isPendingTask true, so the check does not repeat.
     */
    public final void handleCopyDevice(Device selectedDevice, boolean isPendingTask) {
        if (!currentBean.getDevice().isWearDevice() && !selectedDevice.isWearDevice() || isPendingTask) {
            // Without a handler nothing is sent. The request targets lastDeviceId and carries the
            // wear scene text built from both devices.
            if (cardManageHandler != null) {
                cardManageHandler.setTaskInfo("CopyCard", currentBean.getDevice(), selectedDevice,
                    currentBean.getCardInfo());
                String operationScene = CrossDeviceUtil.buildWearExtInfo(currentBean.getDevice(), selectedDevice);
                RequestUtil requestUtil = new RequestUtil(cardManageHandler);
                requestUtil.copyCard(currentBean.getDevice().getDeviceId(), lastDeviceId,
                    currentBean.getCardInfo(), operationScene);
            }
        } else {
            checkMoveTarget(currentBean.getDevice(), selectedDevice, OPERATION_COPY);
        }
    }

    /**
     * Chooses which device to check: the source when it is a wear device, else the target.
     * Example: phone to watch checks the watch; watch to phone checks the watch.
     */
    public final void checkMoveTarget(Device sourceDevice, Device targetDevice, int operation) {
        if (!sourceDevice.isWearDevice()) {
            sourceDevice = targetDevice;
        }
        Device checkDevice = sourceDevice;
        CardManageUtil.checkWearDeviceStatus(activity, checkDevice,
            isOnline -> onDeviceCheckResult(checkDevice, operation, targetDevice, isOnline));
    }

    /**
     * Offline shows the wear-offline alert. Online re-enters the copy or move path with the flag
     * that skips the wear check.
     */
    public final void onDeviceCheckResult(Device checkDevice, int operation, Device targetDevice,
        boolean isOnline) {
        if (!isOnline) {
            showWearOfflineTips(checkDevice);
            return;
        }
        if (operation == OPERATION_COPY) {
            handleCopyDevice(targetDevice, true);
        } else if (operation == OPERATION_MOVE) {
            handleMoveCard(targetDevice, true);
        }
    }

    /**
     * When either end is a wear device and no check has been done yet, the online check runs first
     * and re-enters here with checkWearDirection true.
     */
    private void handleMoveCard(Device selectedDevice, boolean checkWearDirection) {
        if (currentBean.getDevice().isWearDevice() || selectedDevice.isWearDevice()) {
            if (!checkWearDirection) {
                checkMoveTarget(currentBean.getDevice(), selectedDevice, OPERATION_MOVE);
                return;
            }
        }
        // An ID card held on another device is not moved directly; the progress dialog is closed
        // and the NFC add-card page opens instead.
        if (currentBean.getCardInfo().isIDCard() && !currentBean.getDevice().isCurrentDevice()) {
            LogC.info(LOG_TAG, "migrationIDCard has support", false);
            activity.runOnUiThread(this::hideProgressForMigrate);
            CardManageUtil.openNfcAddCard(activity);
        } else if ("card_allpowerful".equals(currentBean.getCardInfo().getIssuerId())
            && !currentBean.getDevice().isCurrentDevice()) {
            LogC.info(LOG_TAG, "migrationOneCard has support", false);
            activity.runOnUiThread(this::hideProgressForOneCard);
            OneCardClickListenerUtil.showMigrationDialog(activity, (clickedButton, which) -> {
                CardManageUtil.migrationOneCard(activity, currentBean.getCardInfo().getAid(), uiCallback,
                    selectedDevice);
                ViewClickInstrumentation.clickOnDialog(clickedButton, which);
            });
        } else {
            // Any other card is moved by moveCardClick. When fingerprint verification is on for it
            // and a verify callback exists, the move runs only after verification.
            Runnable runnable = () -> moveCardClick(selectedDevice);
            if (CardManageUtil.isFingerprintVerifyEnabled(activity, currentBean.getCardInfo())
                && verifyPayPassCallback != null) {
                verifyPayPassCallback.executeAfterVerify(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public final void hideProgressForMigrate() {
        activity.cancelProgress();
    }

    public final void hideProgressForOneCard() {
        activity.cancelProgress();
    }

    /**
     * Marks the handler as coming from this screen, then sends the move of currentBean's card from
     * its device to the given device; the handler may be null, and it is passed on as is.
     */
    public final void moveCardClick(Device selectedDevice) {
        if (cardManageHandler != null) {
            cardManageHandler.setFromView(FROM_MY_CARD_MANAGE);
        }
        LogC.info(LOG_TAG, "DeviceCardAdapter moveCardClick sendMoveRequest");
        CardManageUtil.sendMoveRequestWithSource(cardManageHandler, currentBean.getDevice(), selectedDevice,
            currentBean.getCardInfo(), false, "DeviceAndCardPage");
    }

    /**
     * Bank cards are handed to the activity's migrate flow with all presenter devices. Hosted AI
     * passes are stopped with a tip. Everything else shows loading and moves to the selected
     * device.
     */
    private void handleMoveBean(CardManageBean cardManageBean) {
        if (activity == null) {
            LogC.info(LOG_TAG, "context is empty");
            return;
        }
        if (cardManageBean.getCardInfo() != null && cardManageBean.getCardInfo().isBankCard()) {
            activity.onMigrateButtonClick(cardManageBean.getCardInfo(), presenter.getDevices());
            return;
        }
        if (checkPassTrusteeship(activity, cardManageBean.getCardInfo(), cardManageBean.getDevice(),
            "MoveCard")) {
            return;
        }
        activity.runOnUiThread(this::showLoadingForMove);
        handleMoveCard(selectedDevice, false);
    }

    public final void showLoadingForMove() {
        activity.showProgress(activity.getString(R.string.loading));
    }

    /**
     * Rebuilds the retry target from the remote task: the destination device is looked up by id in
     * the control's device list and stays null when it is not found.
     */
    private void handleTaskRetry(CardManageBean cardManageBean) {
        RemoteTaskData task = cardManageBean.getRemoteTask();
        String destDeviceId = task.getDestDevId();
        List<Device> deviceList = cardManageControl.getDeviceList();
        Device destDevice = null;
        for (int i = 0; i < deviceList.size(); i++) {
            if (TextUtils.equals(deviceList.get(i).getDeviceId(), destDeviceId)) {
                destDevice = deviceList.get(i);
                break;
            }
        }
        // 判断目标设备cplc为穿戴设备
        Device lastMovedtDevice = parseWearDeviceFromTask(task.getLastProcInfo());
        Device connectedWearDevice = WearDeviceUtil.getWearDevice();
        if (lastMovedtDevice != null) {
            if (connectedWearDevice != null
                && TextUtils.equals(connectedWearDevice.getCplc(), lastMovedtDevice.getCplc())) {
                destDevice = connectedWearDevice;
            } else {
                activity.runOnUiThread(() -> showWearOfflineDialog(lastMovedtDevice));
                return;
            }
        }
        Device sourceDevice = cardManageBean.getDevice();
        // An "UploadCard" task is retried with the destination device as the source and a new
        // cloud device as the destination.
        if ("UploadCard".equals(task.getOperType())) {
            sourceDevice = destDevice;
            destDevice = CardManageUtil.createCloudDevice();
        }
        activity.runOnUiThread(this::showLoadingForTask);
        if (cardManageHandler != null) {
            cardManageHandler.setFromView(FROM_MY_CARD_MANAGE);
        }
        CardManageUtil.sendMoveRequestWithFlag(cardManageHandler, sourceDevice, destDevice, cardManageBean.getCardInfo(),
            true);
    }

    /**
     * Returns a Device holding only the CPLC and terminal name, and only when the JSON marks a
     * wear operation with direction code 4 or 1. Empty input gives null, and so does a missing
     * key, because the org.json getters throw and the catch falls through to null.
     */
    private Device parseWearDeviceFromTask(String taskString) {
        LogC.info(LOG_TAG, "getDestDeviceFromTask start");
        if (TextUtils.isEmpty(taskString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(taskString);
            JSONObject wearDeviceObject = jsonObject.getJSONObject("wearDevice");
            if (wearDeviceObject != null) {
                boolean isOperWear = wearDeviceObject.getBoolean("isOperWear");
                int directionCode = wearDeviceObject.getInt("operDirection");
                // 支持任务目标设备为穿戴设备
                if (isOperWear && (4 == directionCode || 1 == directionCode)) {
                    LogC.info(LOG_TAG, "isDestDeviceWearDevice true");
                    Device device = new Device();
                    device.setCplc1(wearDeviceObject.getString("cplc"));
                    device.setTermiCommuName(wearDeviceObject.getString("wearDeviceName"));
                    return device;
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "isDestDeviceWearDevice JSONException");
        }
        return null;
    }

    public final void showLoadingForTask() {
        activity.showProgress(activity.getString(R.string.loading));
    }

    /**
     * Looks up the TA card by AID, then the pass type by token, the pass data by type and unique
     * number, and the linked pass data. It fills a CardViewBean for the campus detail page and
     * caches it on CardDetailActivity.
     */
    private void jumpToCampusCardDetail(CardManageBean cardManageBean) {
        String cardAid = cardManageBean.getCardInfo().getAid();
        TACardInfo info = WalletTaManager.getInstance(activity).getCardByAid(cardAid);
        // When the TA card or the pass data is missing, the method returns without touching the
        // cached view bean.
        if (info == null) {
            return;
        }
        // 查询pass卡详情
        String uniqueNumber = info.getUniqueNumber();
        String tokenId = info.getTokenId();
        String passTypeId = new IPassManagerImpl().getPassTypeIdByToken(tokenId);
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, uniqueNumber);
        if (passDataInfo == null) {
            return;
        }
        String snNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
        String srcClassId = passDataInfo.getFields().getSrcClassId();
        IPassData passData = new IPassManagerImpl().getPassData(srcClassId, snNumber);
        PassDataField dataField = WhiteCardUtils.getPassDataField(passData);
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setOrgData(passData);
        cardViewBean.setCampusCustomType(WhiteCardUtils.getFieldValue(dataField, "customizationStyle"));
        String cardFontColor = WhiteCardUtils.getFieldValue(dataField, "cardFontColor");
        // The font colour is applied only when UiUtil accepts the string as a colour, so
        // Color.parseColor is not given text it would reject.
        if (UiUtil.isColorString(cardFontColor)) {
            cardViewBean.setCardNameColor(Color.parseColor(cardFontColor));
        }
        cardViewBean.setStudentNumber(WhiteCardUtils.getFieldValue(dataField, "userNumber"));
        cardViewBean.setStudentName(WhiteCardUtils.getFieldValue(dataField, "userName"));
        cardViewBean.setStudentEducation(WhiteCardUtils.getFieldValue(dataField, "userGroup"));
        cardViewBean.setCardImageUrl(WhiteCardUtils.getFieldValue(dataField, "templateImage"));
        cardViewBean.setStudentPhoto(WhiteCardUtils.getFieldValue(dataField, "userImage"));
        cardViewBean.setCardName(WhiteCardUtils.getFieldValue(dataField, "merchantName"));
        cardViewBean.setCardPassType(passTypeId);
        CardDetailActivity.setCachedCardViewBean(cardViewBean);
    }

    /**
     * Decides the "isSendPushDel" extra. A null bean gives false, and so does a normal-status card
     * on the current device. Any other card gives true unless its device is the cloud device.
     * Example: a status "2" card on a watch gives true.
     */
    private boolean isSendPushDelete(CardManageBean bean) {
        if (bean == null) {
            return false;
        }
        boolean isCurrentDevice = false;
        if (bean.getDevice() != null) {
            isCurrentDevice = bean.getDevice().isCurrentDevice();
        }
        if (bean.getCardInfo() != null && STATUS_NORMAL.equals(bean.getCardInfo().getStatus())
            && isCurrentDevice) {
            return false;
        }
        if (bean.getCardInfo() != null) {
            LogC.info(LOG_TAG, "isSendPushDel, status is " + bean.getCardInfo().getStatus());
        }
        return !isCloudDeviceCard(bean);
    }

    /**
     * True only when the bean has a device and that device reports itself as the cloud device.
     */
    private boolean isCloudDeviceCard(CardManageBean bean) {
        if (bean == null) {
            return false;
        }
        return bean.getDevice() != null && bean.getDevice().isCloudDevice();
    }

    /**
     * Pass JSON that Gson cannot parse becomes an empty PassDataInfo, so the page opens with the
     * type and id that object returns. The "card_gift_oversea" group opens the gift-card page;
     * every other group opens the membership page.
     */
    private void jumpToPassDetail(PassInfo passInfo) {
        PassDataInfo dataInfo;
        String passData = passInfo.getPassDataInfo();
        try {
            dataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            dataInfo = new PassDataInfo();
            LogC.info(LOG_TAG, "jumpPassCard catch JsonSyntaxException");
        }
        String passTypeId = dataInfo.getPassTypeIdentifier();
        String passId = dataInfo.getOrganizationPassId();
        String passType = PassUtil.getPassGroup(activity, passTypeId);

        Intent intent = new Intent();
        intent.putExtra("PassType", passTypeId);
        intent.putExtra("PassId", passId);
        if ("card_gift_oversea".equals(passType)) {
            intent.setClass(activity, GiftCardMainDetailActivity.class);
        } else {
            intent.setClass(activity, MembershipCardDetailActivity.class);
        }
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * A wear card is not opened at once. Notifications are paused, progress shows, and a wear
     * observer is registered; its result returns through handleWearCheckResult, which calls here
     * again with checkWearDirection true.
     */
    private void openCardDetail(CardManageBean bean, boolean checkWearDirection) {
        // 穿戴设备处理
        if (bean.getDevice().isWearDevice() && !checkWearDirection) {
            activity.setCanNotify(false);
            activity.showProgress(activity.getString(R.string.hwpay_is_loading));
            CardManageUtil.registerWearDeviceObserver(activity, (isOnline) -> handleWearCheckResult(bean, isOnline));
        } else {
            Intent intent = new Intent(activity, CardDetailActivity.class);
            // The Gson instance writes only @Expose fields, so the card, device, support and task
            // extras contain only those fields.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            intent.putExtra("fromView", FROM_MY_CARD_MANAGE);
            intent.putExtra("device_id", bean.getDevice().getDeviceId());
            intent.putExtra("cardInfo", gson.toJson(bean.getCardInfo()));
            intent.putExtra("device", gson.toJson(bean.getDevice()));
            intent.putExtra("card_support", gson.toJson(bean.getSupport()));
            intent.putExtra("isSendPushDel", isSendPushDelete(bean));
            intent.putExtra("isDelCloudBusCard", isCloudDeviceCard(bean));
            if (bean.getRemoteTask() != null) {
                LogC.info(LOG_TAG, "get task not null");
                intent.putExtra("task", gson.toJson(bean.getRemoteTask()));
            }
            // Campus passes get their detail bean rebuilt from pass storage; other cards cache
            // their own view bean for CardDetailActivity before it starts.
            if (bean.getCardInfo() != null) {
                // 针对校园卡Aid 特殊处理卡详情
                if (CampusPassTypeUtil.isCampusPass(bean.getCardInfo().getIssuerId())) {
                    jumpToCampusCardDetail(bean);
                } else {
                    CardDetailActivity.setCachedCardViewBean(bean.getCardInfo().getCardViewBean());
                }
            }
            // Flags the manager to refresh, so the list reloads after returning from the detail
            // page.
            DeviceCardManager.getInstance().setNeedRefresh(true);
            SafeStartActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * Reverses what openCardDetail set before the wear check: progress is cancelled through the
     * same cancelProgress call and notifications are allowed again. Then it opens the detail page
     * or shows the offline alert.
     */
    public final void handleWearCheckResult(CardManageBean cardManageBean, boolean hasWear) {
        activity.runOnUiThread(this::hideProgressForCopy);
        activity.setCanNotify(true);
        if (hasWear) {
            openCardDetail(cardManageBean, true);
        } else {
            showWearOfflineTips(cardManageBean.getDevice());
        }
    }

    /**
     * Any thread may call this; the alert is posted to the UI thread.
     */
    public final void showWearOfflineTips(Device sourceDevice) {
        LogC.info(LOG_TAG, "showWearDeviceOfflineTips start");
        activity.runOnUiThread(() -> showWearOfflineAlert(sourceDevice));
    }

    /**
     * Plain dialog naming the device, with a single button that has no handler.
     */
    private void showVerifyTips(String deviceName) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(activity.getString(R.string.hw_card_manager_verify_tips, deviceName));
        dialog.setPositiveButton(R.string.hwpay_dialog_yes, null);
        dialog.show();
    }

    /**
     * Returns true, after showing a tip, only for an AI pass whose trusteeship status is "1";
     * callers then stop the copy or move. Null card or device, any non-AI card, or any other
     * status returns false.
     */
    public static boolean checkPassTrusteeship(Context context, NFCCardsInfoEntity cardInfo, Device device,
        String key) {
        if (device == null || cardInfo == null) {
            return false;
        }
        if (cardInfo.isAIPass()) {
            String trusteeshipStatus = cardInfo.getPassTrusteeshipStatus();
            LogC.info(LOG_TAG, "passTrusteeshipStatus = " + trusteeshipStatus);
            if (TextUtils.equals(trusteeshipStatus, "1")) {
                boolean isDeviceWear = device.isWearDevice();
                String operation;
                // The operation word inside the tip is the copy or move button label, lower-cased
                // with the English locale.
                if (TextUtils.equals("CopyCard", key)) {
                    operation =
                        context.getString(R.string.hw_card_manage_detail_button_copy).toLowerCase(Locale.ENGLISH);
                } else {
                    operation =
                        context.getString(R.string.hw_card_manage_detail_button_move).toLowerCase(Locale.ENGLISH);
                }
                String wearDeleteTip =
                    context.getString(R.string.card_management_wear_pass_trustship_delete, operation);
                String phoneDeleteTip =
                    context.getString(R.string.card_management_phone_pass_trustship_delete_new, operation);
                HwDialogUtil.showTipDialog(context, isDeviceWear ? wearDeleteTip : phoneDeleteTip,
                    context.getString(R.string.hwpay_dialog_yes));
                return true;
            }
        }
        return false;
    }

    /**
     * Status text is used for position-1 beans. Otherwise the balance is shown, with an empty or
     * whitespace balance shown as "0". Card types 3 and 2 then always overwrite it with the status
     * text.
     */
    public final void setBalanceText(CardManageBean cardManageBean, WithIconTextView tvCardStatus) {
        tvCardStatus.setNeedIcon(false);
        String balanceString;
        if (cardManageBean.getPosition() == 1) {
            balanceString = cardManageControl.getCardStatusText(cardManageBean);
            tvCardStatus.setText(balanceString);
        } else if (StringUtil.isEmpty(cardManageBean.getCardInfo().getBalance(), true)) {
            balanceString = getBalanceText(cardManageBean.getCardInfo().getIssuerId(), "0");
            tvCardStatus.setText(balanceString);
        } else {
            balanceString = getBalanceText(cardManageBean.getCardInfo().getIssuerId(),
                cardManageBean.getCardInfo().getBalance());
            tvCardStatus.setText(balanceString);
        }
        if (cardManageBean.getCardInfo().getCardType() == 3
            || cardManageBean.getCardInfo().getCardType() == 2) {
            balanceString = cardManageControl.getCardStatusText(cardManageBean);
            tvCardStatus.setText(balanceString);
        }
    }

    /**
     * An empty balance returns the "querying balance" text. Otherwise the balance goes through
     * formatBalance, is parsed as money and shown with the issuer's currency code inside the
     * balance template.
     */
    public String getBalanceText(String issuerId, String balance) {
        String balanceFormat = activity.getString(
            com.huawei.wallet.transportationcard.R.string.transportation_querying_balance);
        if (!TextUtils.isEmpty(balance)) {
            String balanceInFen = TransportMoneyUtil.getInstance().formatBalance(balance);
            CurrencyBean currencyBean = IssuerInfoUtils.getCurrencyBean(activity, issuerId);
            balanceFormat = String.format(Locale.ROOT,
                activity.getString(com.huawei.wallet.transportationcard.R.string.transportation_balance_txt),
                MoneyUtil.formatWithCurrency(MoneyUtils.parseMoney(balanceInFen), currencyBean.getCurrencyCode()));
        }
        return balanceFormat;
    }

    /**
     * Counts come from the differ's current list, which can lag behind items until a pending diff
     * is committed.
     */
    @Override
    public int getItemCount() {
        return listDiffer.getCurrentList().size();
    }

    @Override
    public CardManageBean getItem(int position) {
        return listDiffer.getCurrentList().get(position);
    }

    /**
     * The list must not be null, since its size is logged before dispatch.
     */
    @Override
    public void setMainItems(List<CardManageBean> list) {
        LogC.info(LOG_TAG, "setData size is " + list.size());
        dispatchDataUpdate(list, null);
    }

    private void notifyData(List<CardManageBean> items) {
        dispatchDataUpdate(items, null);
    }

    /**
     * On the main thread the update moves to the pool. submitList waits up to two seconds for the
     * differ's commit callback, which AsyncListDiffer posts to the main thread, so waiting there
     * would block it. Off the main thread the update runs in place.
     */
    private void dispatchDataUpdate(List<CardManageBean> items, Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "notifyOrSaveData",
                () -> applyDataUpdate(items, runnable));
        } else {
            submitWithShrinkItems(items, runnable);
        }
    }

    /**
     * Pool-side entry that submits the list with its folded cards put back.
     */
    private void applyDataUpdate(List<CardManageBean> items, Runnable runnable) {
        submitWithShrinkItems(items, runnable);
    }

    /**
     * The bottom list is copied and its last index recorded before any folding, so the index
     * matches the unfolded length.
     */
    @Override
    public void setBottomItems(Activity activity, List<CardManageBean> items) {
        if (items != null) {
            bottomItems = new ArrayList<>(items);
        } else {
            bottomItems = new ArrayList<>();
        }

        if (bottomItems.size() > 0) {
            setBottomIndex(bottomItems.size() - 1);
        }
        // Only lists longer than SHRINK_THRESHOLD are folded. The first SHRINK_VISIBLE_COUNT
        // entries stay visible, and the rest are stored in the shrink bean of the last item's
        // device, keyed by device id. Example: 6 items leave 4 visible and store
        // 2; with exactly 4 items the stored list is empty.
        if (items != null && items.size() > SHRINK_THRESHOLD) {
            Device currentDevice = items.get(items.size() - 1).getDevice();
            List<CardManageBean> toShrinkList = new ArrayList<>();
            toShrinkList.addAll(bottomItems);
            bottomItems.clear();
            String key = currentDevice.getDeviceId();
            CardShrinkBean shrinkBean = cardManageControl.getShrinkBean(key);
            shrinkBean.setGroupCode(currentDevice.getDeviceType());
            if (toShrinkList.size() > SHRINK_THRESHOLD) {
                bottomItems.addAll(toShrinkList.subList(0, SHRINK_VISIBLE_COUNT));
                shrinkBean.setCards(toShrinkList.subList(SHRINK_VISIBLE_COUNT, toShrinkList.size()));
            } else {
                bottomItems.addAll(toShrinkList);
                shrinkBean.setCards(null);
            }
            // When cards were stored, a shrink row follows whose pinned flag copies the bean's
            // expanded flag; submitWithShrinkItems inserts the cards before it when it is not pinned.
            if (!shrinkBean.isCardsEmpty()) {
                bottomItems.add(buildShrinkCardBean(currentDevice, shrinkBean));
            }
        }
        notifyData(buildItems());
    }

    /**
     * Builds the list to show. Null beans are dropped. Before each unpinned shrink row that has a
     * device, the stored cards of that device are inserted. Example: [title, c1..c4, shrink] with
     * stored [c5, c6] becomes [title, c1..c6, shrink]; a pinned row gets nothing inserted.
     */
    private void submitWithShrinkItems(List<CardManageBean> data, Runnable runnable) {
        synchronized (SYNC_LOCK) {
            ArrayList<CardManageBean> dataToSubmit = new ArrayList<>();
            for (CardManageBean bean : data) {
                if (bean != null) {
                    if ("shrink".equals(bean.getTitle()) && !bean.isPinned()
                        && bean.getDevice() != null) {
                        String shrinkKey = bean.getDevice().getDeviceId();
                        CardShrinkBean shrinkBean;
                        // Wear and phone devices read their shrink bean from the same control by
                        // device id.
                        if (bean.getDevice().isWearDevice()) {
                            shrinkBean = cardManageControl.getShrinkBean(shrinkKey);
                        } else {
                            shrinkBean = cardManageControl.getShrinkBean(shrinkKey);
                        }
                        if (shrinkBean != null && !ListUtils.isEmpty(shrinkBean.getCards())) {
                            dataToSubmit.addAll(shrinkBean.getCards());
                        }
                    }
                    dataToSubmit.add(bean);
                }
            }
            submitList(dataToSubmit, runnable);
        }
    }

    /**
     * items is replaced before the differ commits. The caller then blocks until the commit
     * callback releases the latch, or for two seconds; a timeout or interrupt is only logged, and
     * the method returns either way.
     */
    private void submitList(List<CardManageBean> list, Runnable runnable) {
        this.items = list;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Runnable submitRunnable = () -> {
            DeviceCardAdapter.runAndCountDown(runnable, countDownLatch);
        };
        listDiffer.submitList(this.items, submitRunnable);
        try {
            boolean zeroResult = countDownLatch.await(2, TimeUnit.SECONDS);
            LogC.info(LOG_TAG, "count reached zero is " + zeroResult, false);
        } catch (InterruptedException e) {
            LogC.warn(LOG_TAG, "count down latch interrupt", false);
        }
    }

    /**
     * Toggle row for a clicked shrink row: same device, opposite pinned flag.
     */
    private CardManageBean buildShrinkBean(CardManageBean bean) {
        CardManageBean shrinkTitle = new CardManageBean();
        shrinkTitle.setTitle("shrink");
        shrinkTitle.setPinned(!bean.isPinned());
        shrinkTitle.setDevice(bean.getDevice());
        return shrinkTitle;
    }

    /**
     * Builds the row placed after folded cards. Its pinned flag copies the shrink bean's expanded
     * flag, which decides whether submitWithShrinkItems re-inserts the stored cards.
     */
    private CardManageBean buildShrinkCardBean(Device device, CardShrinkBean shrinkBean) {
        CardManageBean shrinkTitle = new CardManageBean();
        shrinkTitle.setTitle("shrink");
        shrinkTitle.setPinned(shrinkBean.isExpanded());
        shrinkTitle.setShrunk(false);
        shrinkTitle.setDevice(device);
        return shrinkTitle;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, @SuppressLint("RecyclerView") int position,
        List<Object> payloads) {
        // Recorded before any branch, so bindCardContent's image-tag check sees the position of
        // this bind.
        currentPosition = position;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // The differ's payload is expected to be a list of change keys. Anything else, or an empty
        // list, falls back to a full bind.
        if (payloads.get(0) == null || !(payloads.get(0) instanceof List)) {
            onBindViewHolder(holder, position);
            return;
        }
        List<Object> tmpPayloads = (List<Object>) payloads.get(0);
        if (tmpPayloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        for (int i = 0; i < tmpPayloads.size(); i++) {
            bindPayload(holder, position, tmpPayloads.get(i).toString());
        }
    }

    /**
     * Rebinds only the part named by the key; unknown keys, such as "deviceExpand" from
     * setExpandedPosition, change nothing.
     */
    private void bindPayload(CommonViewHolder holder, int position, String payload) {
        switch (payload) {
            case "shrinkChange":
                bindShrinkItem(holder, getItem(position));
                break;
            case "cardChange":
                bindCardContent(holder, getItem(position));
                break;
            case "deviceName":
                bindTitleItem(holder, getItem(position));
                break;
            default:
                break;
        }
    }

    /**
     * Row kind comes from the bean's title string and matches the layouts chosen in
     * CardManageMultipleSupport; an unknown title is logged and the row is left as it is.
     */
    @Override
    public void bindItem(CommonViewHolder holder, int position, CardManageBean item) {
        if ("content".equals(item.getTitle())) {
            bindCardContent(holder, item);
        } else if ("shrink".equals(item.getTitle())) {
            bindShrinkItem(holder, item);
        } else if ("title".equals(item.getTitle())) {
            bindTitleItem(holder, item);
        } else if ("head".equals(item.getTitle())) {
            bindHeadItem(holder);
        } else if ("banner".equals(item.getTitle())) {
            bindBannerItem(holder);
        } else {
            LogC.e(LOG_TAG, "err type");
        }
    }

    /**
     * selectedDevice must not be null. The prefix says whether it is a connected wear device, an
     * unconnected one or a phone. Example: connected wear with "AddNewCard" reports
     * "ConnectWearClickAddNewCard".
     */
    public void reportClickEvent(String subEventName) {
        String selectedEvent = "";
        if (selectedDevice.isWearDevice() && selectedDevice.isConnecting()) {
            selectedEvent = "ConnectWearClick";
        } else if (selectedDevice.isWearDevice() && !selectedDevice.isConnecting()) {
            selectedEvent = "NotConnectWearClick";
        } else {
            selectedEvent = "PhoneClick";
        }
        CrossDeviceUtil.reportEvent(CROSS_DEVICE_CLICK_EVENT, selectedEvent, selectedEvent + subEventName);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(selectedEvent, subEventName);
        WalletReportUtil.report(CROSS_DEVICE_CLICK_EVENT, linkedHashMap);
    }

    /**
     * A title bean with the "not_support_add" tip shows only the plain title: the current phone
     * gets the can't-transfer text, any other device a text with its name, and the other title
     * views are hidden.
     */
    public final void bindTitleItem(CommonViewHolder holder, CardManageBean item) {
        if (selectedDevice == null) {
            LogC.e("TAG", "selectDevice == null");
            return;
        }
        if (item != null && TextUtils.equals("not_support_add", item.getTip())) {
            HwTextView mTitleTV = (HwTextView) holder.getView(R.id.tv_not_add_card_title);
            if (selectedDevice.isCurrentDevice() && !selectedDevice.isWearDevice()) {
                mTitleTV.setText(R.string.transportation_cant_transfer_title);
            } else {
                mTitleTV.setText(activity.getString(R.string.wallet_card_manager_not_support_add_title,
                    selectedDevice.getDeviceName()));
            }
            holder.getView(R.id.tv_batch_add).setVisibility(View.GONE);
            mTitleTV.setVisibility(View.VISIBLE);
            WithIconTextView mTitleWithNotifyTV = (WithIconTextView) holder.getView(
                R.id.tv_not_add_card_title_with_notify);
            mTitleWithNotifyTV.setVisibility(View.GONE);
            ((HwTextView) holder.getView(R.id.tv_not_add_card_notify)).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams titleTipsParams = (ConstraintLayout.LayoutParams) mTitleWithNotifyTV.getLayoutParams();
            titleTipsParams.setMarginEnd(UiUtil.dp2px(activity, 0.0f));
            return;
        }
        // A normal title records its device id in lastDeviceId, which later copies use as the
        // target.
        if (item != null && item.getDevice() != null) {
            lastDeviceId = item.getDevice().getDeviceId();
            WithIconTextView mTitleWithNotifyTV = (WithIconTextView) holder.getView(
                R.id.tv_not_add_card_title_with_notify);
            mTitleWithNotifyTV.setVisibility(View.VISIBLE);
            mTitleWithNotifyTV.getHwTextView().setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            TextView mTitleTV = (TextView) holder.getView(R.id.tv_not_add_card_title);
            mTitleTV.setVisibility(View.GONE);
            HwTextView batchAdd = (HwTextView) holder.getView(R.id.tv_batch_add);
            batchAdd.setText(R.string.wallet_batch_add);
            batchAdd.setOnClickListener(view -> onBatchAddClick(view));
            // For the current phone or a connected wear device, batch add stays available unless
            // the bean is pinned.
            if (selectedDevice.isCurrentDevice() || selectedDevice.isConnectWearDevice()) {
                mTitleWithNotifyTV.setText(activity.getResources().getString(R.string.wallet_cur_device_title));
                if (item.isPinned()) {
                    batchAdd.setVisibility(View.GONE);
                }
            } // 设备是非当前设备
            else {
                // For other devices, the info icon shows only when the dictionary has a notice
                // text. The title then gets a 48 dp end margin, so it does not run under the icon.
                String notify = buildOtherDeviceNotify(selectedDevice);
                if (!TextUtils.isEmpty(notify)) {
                    HwTextView notifyTV = (HwTextView) holder.getView(R.id.tv_not_add_card_notify);
                    notifyTV.setVisibility(View.VISIBLE);
                    notifyTV.setText(titlePopupView.buildInfoIconSpan(activity));
                    notifyTV.setOnClickListener(view -> onNotifyToggleClick(notifyTV, notify, view));
                    ConstraintLayout.LayoutParams titleTipsParams = (ConstraintLayout.LayoutParams) mTitleWithNotifyTV.getLayoutParams();
                    titleTipsParams.setMarginEnd(UiUtil.dp2px(activity, 48.0f));
                }
                mTitleWithNotifyTV.setText(activity.getResources()
                    .getString(R.string.wallet_other_device_title, selectedDevice.getDeviceName()));
                batchAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The same info bubble shows on one click and is dismissed on the next, with titleTipsShown
     * tracking its state.
     */
    @HAInstrumented
    public final void onNotifyToggleClick(HwTextView notifyView, String notify, View view) {
        if (!titleTipsShown) {
            titlePopupView.showBubble(notifyView, notify);
            titleTipsShown = true;
        } else {
            titlePopupView.dismissBubble();
            titleTipsShown = false;
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Head rows reuse the title layout. The title-with-notify and notify views are hidden and the
     * margin is reset, because a recycled holder may still carry a title row's settings.
     */
    public final void bindHeadItem(CommonViewHolder holder) {
        HwTextView headTV = (HwTextView) holder.getView(R.id.tv_not_add_card_title);
        headTV.setText(R.string.hw_card_package_add_more_cards);
        headTV.setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_batch_add).setVisibility(View.GONE);
        WithIconTextView mTitleWithNotifyTV = (WithIconTextView) holder.getView(R.id.tv_not_add_card_title_with_notify);
        mTitleWithNotifyTV.setVisibility(View.GONE);
        HwTextView mTitleTipsTV = (HwTextView) holder.getView(R.id.tv_not_add_card_notify);
        mTitleTipsTV.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams titleTipsParams = (ConstraintLayout.LayoutParams) mTitleWithNotifyTV.getLayoutParams();
        titleTipsParams.setMarginEnd(UiUtil.dp2px(activity, 0.0f));
    }

    /**
     * selectedDevice must not be null. The banner text differs for wear devices, and a tap starts
     * the add-card flow.
     */
    public final void bindBannerItem(CommonViewHolder holder) {
        RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.rl_content);
        adjustBannerLayout(rootView);
        TextView addCardDesc = (TextView) holder.getView(R.id.add_card_desc);
        TextView addCardSubDesc = (TextView) holder.getView(R.id.add_card_subdesc);
        if (selectedDevice.isWearDevice()) {
            addCardDesc.setText(R.string.wallet_card_manager_wear_add_title);
        } else {
            addCardDesc.setText(R.string.wallet_card_manager_add_title);
        }
        addCardSubDesc.setText(R.string.wallet_card_manager_add_des);
        rootView.setOnClickListener((view -> {
            onBannerAddClick(view);
        }));
    }

    /**
     * Banner tap: handleAddNewCard does the debounce, the report and the navigation.
     */
    @HAInstrumented
    public final void onBannerAddClick(View view) {
        handleAddNewCard();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Batch-add tap: opens the bulk add screen unless a batch add is already running.
     */
    @HAInstrumented
    public final void onBatchAddClick(View view) {
        jumpToAddCardsSync();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A pinned row shows the "more cards" label and a down arrow. An unpinned row shows "pack up"
     * and an up arrow.
     */
    private void bindShrinkItem(CommonViewHolder holder, CardManageBean item) {
        TextView text = (TextView) holder.getView(R.id.text_shrink);
        ImageView image = (ImageView) holder.getView(R.id.image_shrink);
        if (item.isPinned()) {
            text.setText(R.string.wb_card_manage_more_cards);
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.ic_public_down),
                null);
            image.setImageResource(R.drawable.ic_public_down);
        } else {
            text.setText(R.string.wb_card_manage_pack_up);
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources().getDrawable(R.drawable.ic_public_up), null);
            image.setImageResource(R.drawable.ic_public_up);
        }
        View shrinkView = holder.getView(R.id.lin_shrink);
        shrinkView.setOnClickListener((view -> onShrinkClick(holder, view)));
    }

    /**
     * Entry used by onShrinkClick from a pool thread.
     */
    public final void shrinkOrMoreItem(CommonViewHolder holder) {
        shrinkOrExpandItem(holder);
    }

    /**
     * recyclerView must have been set through setRecyclerView before the first list shrinks.
     */
    public final void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 折叠、展开操作
     *
     * @param holder ViewHolder
     */
    private void shrinkOrExpandItem(CommonViewHolder holder) {
        synchronized (SYNC_LOCK) {
            // The holder's layout position indexes items, not the differ's list, and the row found
            // there is replaced by its inverted copy at the same index.
            int removePosition = holder.getLayoutPosition();
            List<CardManageBean> updateList = new ArrayList<>(items);
            if (isInvalidPosition(updateList, removePosition)) {
                return;
            }
            CardManageBean removeItem = updateList.remove(removePosition);
            if (removeItem == null || removeItem.getDevice() == null
                || removeItem.getDevice().getDeviceId() == null) {
                LogC.info(LOG_TAG, "remove item is null");
                return;
            }
            CardManageBean shrinkItem = buildShrinkBean(removeItem);
            Device shrinkDevice = removeItem.getDevice();
            if (shrinkDevice == null) {
                LogC.info(LOG_TAG, "shrinkOrMoreItem return shrinkDevice null");
                return;
            }
            String key = shrinkDevice.getDeviceId();
            CardShrinkBean wearBean = null;
            CardShrinkBean shrinkBean = null;
            if (shrinkDevice.isWearDevice()) {
                wearBean = cardManageControl.getShrinkBean(key);
            } else {
                shrinkBean = cardManageControl.getShrinkBean(key);
            }
            LogC.info(LOG_TAG, "shrinkOrMoreItem wearShrink null " + (wearBean == null) + " shrink null "
                + (shrinkBean == null));
            // Example: [title, c1..c4, shrink(pinned)] with stored [c5, c6]. The click places the
            // unpinned copy at index 5 and inserts c5 and c6 before it, giving 8 rows.
            updateList.add(removePosition, shrinkItem);
            expandOrShrinkList(removeItem, updateList, removePosition, shrinkBean, wearBean);
            // The expanded flag becomes the opposite of the old pinned state; buildShrinkCardBean
            // later copies it into the pinned flag of newly built rows.
            if (removeItem.getDevice().isWearDevice() && wearBean != null){
                wearBean.setExpanded(!removeItem.isPinned());
            }
            if (!removeItem.getDevice().isWearDevice() && shrinkBean != null){
                shrinkBean.setExpanded(!removeItem.isPinned());
            }
            // When the list got shorter, as after a collapse, the view scrolls back to the top.
            int previousSize = items.size();
            submitList(updateList, null);
            if (updateList.size() < previousSize) {
                activity.runOnUiThread(this::scrollToTop);
            }
        }
    }

    /**
     * A pinned row inserts the device's stored cards at its old index. An unpinned one hands them
     * to CardManageBean.removeDuplicateCards with the working list. The wear or phone bean is
     * chosen from the row's device. The log text also becomes the sub-name of the click report.
     */
    private void expandOrShrinkList(CardManageBean removeItem, List<CardManageBean> updateList, int removePosition,
        CardShrinkBean shrinkBean, CardShrinkBean wearBean) {
        if (removeItem.isPinned()) {
            StringBuilder reportMsg = new StringBuilder(
                "shrink onClick expand start list" + updateList.size());
            if (removeItem.getDevice().isWearDevice() && wearBean != null) {
                List<CardManageBean> wearCardList = wearBean.getCards();
                updateList.addAll(removePosition, wearCardList);
                reportMsg.append(" wearShrinkList size ").append(wearCardList != null ? wearCardList.size() : 0);
            }
            if (!removeItem.getDevice().isWearDevice() && shrinkBean != null) {
                List<CardManageBean> shrinkCardList = shrinkBean.getCards();
                updateList.addAll(removePosition, shrinkCardList);
                reportMsg.append(" shrinkList size ").append(shrinkCardList != null ? shrinkCardList.size() : 0);
            }
            reportMsg.append(" finish list ").append(updateList.size());
            LogC.info(LOG_TAG, reportMsg.toString());
            reportClickEvent(reportMsg.toString());
        } else {
            LogC.info(LOG_TAG, "shrink onClick shrink");
            StringBuilder reportMsg = new StringBuilder(
                "shrink onClick shrink start list" + updateList.size());
            if (!removeItem.getDevice().isWearDevice() && shrinkBean != null) {
                List<CardManageBean> shrinkCardList = shrinkBean.getCards();
                CardManageBean.removeDuplicateCards(updateList, shrinkCardList);
                reportMsg.append(" shrinkList size ").append(shrinkCardList != null ? shrinkCardList.size() : 0);
            }
            if (wearBean != null && removeItem.getDevice().isWearDevice()) {
                List<CardManageBean> wearCardList = wearBean.getCards();
                CardManageBean.removeDuplicateCards(updateList, wearCardList);
                reportMsg.append(" wearShrinkList size ").append(wearCardList != null ? wearCardList.size() : 0);
            }
            reportMsg.append(" finish list ").append(updateList.size());
            LogC.info(LOG_TAG, reportMsg.toString());
            reportClickEvent(reportMsg.toString());
        }
    }

    /**
     * Clicks are debounced under the "shrink" key. The toggle runs on the pool because it submits
     * a list and waits on the commit latch.
     */
    @HAInstrumented
    public final void onShrinkClick(CommonViewHolder holder, View view) {
        if (WalletDoubleClickUtil.isDoubleClick("shrink")) {
            LogC.info(LOG_TAG, "shrink is doubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "shrinkOrMoreItem",
            () -> shrinkOrMoreItem(holder));
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Skips beans without a device and holders not inflated from the content layout, so a
     * mismatched holder is never cast to content views.
     */
    private void bindCardContent(CommonViewHolder holder, CardManageBean item) {
        if (item == null || item.getDevice() == null) {
            LogC.e(LOG_TAG, "item is null");
            return;
        }
        if (holder.getItemViewType() != R.layout.item_manager_type_content) {
            LogC.e(LOG_TAG, "holder is not content");
            return;
        }
        View frameLayout = holder.getView(R.id.lin_card_content);
        if (frameLayout != null) {
            frameLayout.getLayoutParams().width = contentWidth;
        }
        // Both image views are cleared first, since a recycled row may have used either one.
        clearImage((ImageView) holder.getView(R.id.iv_card_img));
        clearImage((ImageView) holder.getView(R.id.iv_ecard_img));
        ImageView cardBgImageView = (ImageView) holder.getView(R.id.iv_card_img);
        CardGlView cardGlView = (CardGlView) holder.getView(R.id.iv_hcard_card_image);
        ImageView cardTypeImg = (ImageView) holder.getView(R.id.iv_card_type_img);
        TextView cardTypeName = (TextView) holder.getView(R.id.tv_card_type_name);
        TextView cardName = (TextView) holder.getView(R.id.tv_card_name);
        WithIconTextView tvCardStatus = (WithIconTextView) holder.getView(R.id.tv_card_subDes);
        LinearLayout ecard = (LinearLayout) holder.getView(R.id.ecard);
        // Cards that isTransportAid accepts draw their face in the e-card image view instead of
        // the regular one.
        if (isTransportAid(item)) {
            ecard.setVisibility(View.VISIBLE);
            cardBgImageView = (ImageView) holder.getView(R.id.iv_ecard_img);
        } else {
            ecard.setVisibility(View.GONE);
        }
        if (tvCardStatus != null) {
            tvCardStatus.setNeedIcon(false);
            tvCardStatus.setTextColor(
                BaseCommonContext.getContext().getColor(R.color.emui_color_secondary));
        }
        HwTextView tvCloudType = (HwTextView) holder.getView(R.id.tv_cloud_type);
        if (tvCloudType != null) {
            tvCloudType.setText(R.string.transportation_on_cloud_card);
        }
        HwButton cardAdd = (HwButton) holder.getView(R.id.btn_manager_add);
        cardTypeImg.setImageDrawable(null);
        // The tag holds the position the image was last bound for. When it differs from
        // currentPosition, any pending Glide load is cleared, unless the activity is destroyed,
        // before the view is reused.
        Object obj = cardTypeImg.getTag(R.id.iv_card_type_img);
        if (obj != null && (int) (Integer) obj != currentPosition) {
            if (!activity.isDestroyed()) {
                Glide.with(activity).clear(cardTypeImg);
            }
            cardTypeImg.setImageDrawable(null);
            cardTypeImg.setBackgroundResource(0);
        }
        cardTypeImg.setTag(R.id.iv_card_type_img, currentPosition);
        cardManageControl.setCardSubNameView(cardTypeName);
        // Both flags are reset on every bind; clearDeletedTask may set them again below when the
        // card's task was deleted.
        item.setAddSupported(false);
        item.setHidden(false);
        NFCCardsInfoEntity cardInfo = item.getCardInfo();
        if (cardInfo != null) {
            // 华为卡使用动态卡面，其余卡加载卡面图片
            if (CardGlUtil.isHuaweiCardName(cardInfo.getCardName())
                || CardGlUtil.isHuaweiCardProduct(cardInfo.getProductId())) {
                cardBgImageView.setVisibility(View.GONE);
                cardGlView.setVisibility(View.VISIBLE);
                NFCCardsInfoEntity info = item.getCardInfo();
                CardRounter router = new CardRounter();
                router.setProductId(info.getProductId());
                router.setIssuerId(info.getIssuerId());
                router.setCardNum(info.getCardNumber());
                router.setRefresh(true);
                cardGlView.setCornerRadius(8f);
                cardGlView.setCardRounter(router);
                HuaweiCardUtil.queryHuaweiCardInfo(activity, cardGlView, null);
            } else {
                cardBgImageView.setVisibility(View.VISIBLE);
                cardGlView.setVisibility(View.GONE);
                cardManageControl.setCardImage(cardBgImageView, cardTypeImg, cardInfo);
            }

            cardName.setText(item.getName());
            if (item.getCardInfo().isBankCard()) {
                // Bank card names are rebuilt with card type 1 for position-1 beans and 2 for any
                // other, and the default name stays if the rebuilt one is empty.
                int cardType = item.getPosition() == 1 ? 1 : 2;
                String newCardName = BankCommonUtil.getBankCardName(item.getCardInfo().getIssuerId(),
                    item.getCardInfo().getProductId(), "", item.getCardInfo().getCardNumber(), cardType);
                if (!TextUtils.isEmpty(newCardName)) {
                    cardName.setText(newCardName);
                }
            } else if (!TextUtils.isEmpty(item.getSubtitle()) && cardInfo.getCardViewBean() != null && CardManageUtil.isTicketLikePass(cardInfo.getCardViewBean().getCardPassType())) {
                cardName.setText(item.getSubtitle());
            }
        }

        AccessibilityUtil.setContentDescription(cardName, item.getName());

        clearDeletedTask(item);

        bindCardActions(holder, item, tvCloudType);

        bindCardStatus(holder, item, tvCardStatus, tvCloudType, cardAdd);

        bindContentClick(holder, item);
    }

    /**
     * A card whose task id was marked deleted in cardManageControl is reset, so a stale task row
     * is not shown after the deletion.
     */
    private void clearDeletedTask(CardManageBean item) {
        if (item.getRemoteTask() == null) {
            return;
        }
        if (cardManageControl.containsMarkedId(item.getRemoteTask().getTaskId())) {
            LogC.info(LOG_TAG, "task is deleted, clear it");
            resetCardState(item);
        }
    }

    /**
     * Sort index 0 and no task remove both the retry button and the task-retry click path. Hidden
     * and add-supported become true when copy, delete or move is supported.
     */
    private void resetCardState(CardManageBean bean) {
        bean.setSortIndex(0);
        bean.setRemoteTask(null);
        CardSupportBean support = bean.getSupport();
        if (support != null) {
            boolean reset = support.isSupportCopy() || support.isSupportDelete() || support.isSupportMove();
            bean.setHidden(reset);
            bean.setAddSupported(reset);
        }
    }

    /**
     * Position-3 beans get zero-size status and add views, which hides them while keeping their
     * visibility settings. Every other bean gets wrap-content. Both views must sit in
     * LinearLayouts for the casts.
     */
    public final void updateLayoutParams(CardManageBean item, WithIconTextView tvControlStatus, HwButton cardAdd) {
        LinearLayout.LayoutParams tvControlStatusParams = (LinearLayout.LayoutParams) tvControlStatus.getLayoutParams();
        LinearLayout.LayoutParams cardAddParams = (LinearLayout.LayoutParams) cardAdd.getLayoutParams();
        if (item.getPosition() == 3) {
            tvControlStatusParams.width = 0;
            tvControlStatusParams.height = 0;
            tvControlStatus.setLayoutParams(tvControlStatusParams);

            cardAddParams.width = 0;
            cardAddParams.height = 0;
            cardAdd.setLayoutParams(cardAddParams);
        } else {
            tvControlStatusParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            tvControlStatusParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            tvControlStatus.setLayoutParams(tvControlStatusParams);

            cardAddParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            cardAddParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            cardAdd.setLayoutParams(cardAddParams);
        }
    }

    /**
     * A card that is not on the selected device is shown at 0.38 alpha with the cloud label and no
     * arrow. Its add button appears only when move or copy is supported or the card is a special
     * type. A missing support bean counts as neither.
     */
    public final void bindCardActions(CommonViewHolder holder, CardManageBean item, HwTextView tvCloudType) {
        FrameLayout mTvCardImgLayout = (FrameLayout) holder.getView(R.id.fl_img);
        HwImageView mIvRightArrow = (HwImageView) holder.getView(R.id.iv_arrow_right);
        HwButton cardAdd = (HwButton) holder.getView(R.id.btn_manager_add);
        if (selectedDevice == null || item.getDevice() == null || !selectedDevice.equals(item.getDevice())) {
            int count = 0;
            mTvCardImgLayout.setAlpha(0.38f);
            tvCloudType.setVisibility(View.VISIBLE);
            mIvRightArrow.setVisibility(View.GONE);
            CardSupportBean support = item.getSupport();
            if (support == null) {
                support = new CardSupportBean();
            }
            if (!support.isSupportMove() && !support.isSupportCopy() && !item.isSpecialCardType()) {
                cardAdd.setVisibility(View.GONE);
            } else {
                cardAdd.setVisibility(View.VISIBLE);
                count = 1;
            }
            LogC.info(LOG_TAG, "dealItem count" + count);
            // The button reads as "add" for the current phone and as the global add label for any
            // other device; either way the click goes to MyItemClickListener.
            if (selectedDevice != null && selectedDevice.isCurrentDevice() && !selectedDevice.isWearDevice()) {
                cardAdd.setText(activity.getResources().getString(R.string.wb_card_manager_add));
            } else {
                cardAdd.setText(R.string.hw_card_package_add_global);
            }
            cardAdd.setOnClickListener(new MyItemClickListener(item));
        } else {
            mTvCardImgLayout.setAlpha(1.0f);
            cardAdd.setVisibility(View.GONE);
            tvCloudType.setVisibility(View.GONE);
            mIvRightArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The card info must not be null here, since every branch reads it. Layout sizes are set
     * first, so later visibility changes act on correctly sized views.
     */
    public final void bindCardStatus(CommonViewHolder holder, CardManageBean item, WithIconTextView tvControlStatus,
        HwTextView tvTransMode, HwButton cardAdd) {
        LogC.info(LOG_TAG, "dealCardStatus", false);
        updateLayoutParams(item, tvControlStatus, cardAdd);
        // 交通卡状态为50时显示重试按钮
        HwButton mRetryButton = (HwButton) holder.getView(R.id.btn_retry);
        // A traffic card with sort index 50 shows the retry button and hides the arrow and add
        // button.
        if (item.getCardInfo().isTraffic() && item.getSortIndex() == 50) {
            mRetryButton.setVisibility(View.VISIBLE);
            mRetryButton.setOnClickListener(view -> onRetryClick(item, view));
            HwImageView mIvRightArrow = (HwImageView) holder.getView(R.id.iv_arrow_right);
            mIvRightArrow.setVisibility(View.GONE);
            ((HwButton) holder.getView(R.id.btn_manager_add)).setVisibility(View.GONE);
        } else {
            mRetryButton.setVisibility(View.GONE);
        }
        // Traffic cards split three ways: on the selected device, in the cloud (device id
        // "CLOUD"), or on another device. A "contractLockMark" reserved value replaces the text
        // with a rent-fee failure and turns the button into recharge-entrust.
        if (item.getCardInfo().isTraffic()) {
            if (selectedDevice != null && selectedDevice.equals(item.getDevice())) {
                setBalanceText(item, tvControlStatus);
                if (TextUtils.equals(item.getCardInfo().getReserved(), "contractLockMark")) {
                    cardAdd.setVisibility(View.VISIBLE);
                    HwImageView mIvRightArrow = (HwImageView) holder.getView(R.id.iv_arrow_right);
                    mIvRightArrow.setVisibility(View.GONE);
                    tvControlStatus.setTextColor(BaseCommonContext.getContext()
                        .getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
                    tvControlStatus.setText(
                        activity.getString(R.string.transportation_rent_fee_recharge_failed));
                    cardAdd.setText(
                        activity.getResources().getString(R.string.transportation_recharge_entrust));
                    cardAdd.setOnClickListener(view -> onRentEntrustRetry(item, view));
                }
            } else if (TextUtils.equals("CLOUD", item.getDevice().getDeviceId())) {
                setBalanceText(item, tvControlStatus);
                if (TextUtils.equals(item.getCardInfo().getReserved(), "contractLockMark")) {
                    tvControlStatus.setTextColor(BaseCommonContext.getContext()
                        .getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
                    tvControlStatus.setText(
                        activity.getString(R.string.transportation_rent_fee_recharge_failed));
                    cardAdd.setText(
                        activity.getResources().getString(R.string.transportation_recharge_entrust));
                    cardAdd.setOnClickListener(view -> onRentEntrustCloud(item, view));
                } else {
                    setMoveButtonText(cardAdd);
                }
            } else if (!handleOtherDeviceCard(item, tvControlStatus, tvTransMode)) {
                if (selectedDevice.isCurrentDevice()) {
                    tvControlStatus.setBubbleText(activity.getString(R.string.transportation_cross_move_notice_global));
                } else {
                    tvControlStatus.setBubbleText(activity.getString(
                        R.string.transportation_cross_move_other_device_notice_global, selectedDevice.getDeviceName()));
                }
                tvTransMode.setText(R.string.transportation_other_device_card);
                if (TextUtils.equals(item.getCardInfo().getReserved(), "contractLockMark")) {
                    tvControlStatus.setTextColor(BaseCommonContext.getContext()
                        .getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
                    tvControlStatus.setNeedIcon(false);
                    tvControlStatus.setText(activity.getString(R.string.transportation_rent_fee_recharge_failed));
                    cardAdd.setText(activity.getResources().getString(R.string.transportation_recharge_entrust));
                    cardAdd.setOnClickListener(view -> onRentEntrustOther(item, view));
                } else if (item.getDevice().isWearDevice() && item.getCardInfo().isTraffic()
                    && !WearableDeviceUtil.isSupportTransferOut(activity, item.getCardInfo().getIssuerId())) {
                    tvControlStatus.setNeedIcon(false);
                    cardAdd.setEnabled(false);
                    cardAdd.setAlpha(0.4f);
                    setMoveButtonText(cardAdd);
                    tvControlStatus.setText(activity.getString(
                        R.string.transportation_other_card_not_support_tranfer_out, item.getDevice().getDeviceName()));
                } else {
                    tvControlStatus.setNeedIcon(true);
                    tvControlStatus.setText(
                        activity.getString(R.string.wallet_one_card_restores_tip, item.getDevice().getDeviceName()));
                    setMoveButtonText(cardAdd);
                    cardAdd.setOnClickListener(view -> onMoveClick(item, view));
                }
            }
        } else if (item.getCardInfo().getCardType() == 14 && !TextUtils.equals(item.getDevice().getDeviceId(), selectedDeviceId)) {
            String passGroup = item.getCardInfo().getIssuerId();
            LogC.info(LOG_TAG, "dealCardStatus passGroup is " + passGroup);
            if (CampusPassTypeUtil.isCampusPass(passGroup) || TextUtils.equals("card_allpowerful", passGroup)) {
                tvControlStatus.setNeedIcon(true);
                if (selectedDevice.isCurrentDevice()) {
                    tvControlStatus.setBubbleText(activity.getResources()
                        .getString(R.string.wallet_nfc_card_device_requirement_new, 1));
                } else {
                    tvControlStatus.setBubbleText(activity.getResources()
                        .getString(R.string.wallet_card_manager_other_device_requirement, selectedDevice.getDeviceName()));
                }
                if (!handleOtherDeviceCard(item, tvControlStatus, tvTransMode)) {
                    tvControlStatus.setText(
                        activity.getString(R.string.wallet_one_card_restores_tip, item.getDevice().getDeviceName()));
                    tvTransMode.setText(R.string.transportation_other_device_card);
                }
                setMoveButtonText(cardAdd);
            } else {
                if (!handleOtherDeviceCard(item, tvControlStatus, tvTransMode)) {
                    tvControlStatus.setNeedIcon(false);
                    tvControlStatus.setText("");
                }
            }
        } else if (item.getCardInfo().getCardType() == 3 || item.getCardInfo().getCardType() == 2) {
            if (!handleOtherDeviceCard(item, tvControlStatus, tvTransMode)) {
                tvControlStatus.setText(cardManageControl.getCardStatusText(item));
            }
        } else if (item.getCardInfo().getCardType() == 12) {
            tvTransMode.setText(R.string.transportation_other_device_card);
            setMoveButtonText(cardAdd);
            if (item.getPosition() == 1) {
                tvControlStatus.setNeedIcon(false);
                tvControlStatus.setText(cardManageControl.getCardStatusText(item));
            } else {
                tvControlStatus.setNeedIcon(true);
                tvControlStatus.setBubbleText(activity.getString(
                    R.string.wallet_nfc_card_device_requirement_new, 1));
                tvControlStatus.setText(
                    activity.getString(R.string.wallet_one_card_restores_tip, item.getDevice().getDeviceName()));
            }
        } else if (item.getPosition() == 2) {
            tvControlStatus.setNeedIcon(false);
            tvControlStatus.setText("");
        } else {
            if (!handleOtherDeviceCard(item, tvControlStatus, tvTransMode)) {
                tvControlStatus.setNeedIcon(false);
                tvControlStatus.setText(cardManageControl.getCardStatusText(item));
            }
        }
    }

    @HAInstrumented
    public static void onRentEntrustRetry(CardManageBean item, View view) {
        RentEntrustUtils.startRentEntrust(item.getCardInfo());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onRentEntrustCloud(CardManageBean item, View view) {
        RentEntrustUtils.startRentEntrust(item.getCardInfo());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onRentEntrustOther(CardManageBean item, View view) {
        RentEntrustUtils.startRentEntrust(item.getCardInfo());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Returns true, after blanking the status and possibly labelling the card as from another
     * device, only when the card is on another device and its support bean allows neither move nor
     * copy. Otherwise callers fill the views themselves.
     */
    public final boolean handleOtherDeviceCard(CardManageBean item, WithIconTextView tvControlStatus,
        HwTextView tvTransMode) {
        CardSupportBean cardSupportBean = item.getSupport();
        Device device = item.getDevice();
        if (device != null && !device.equals(selectedDevice)) {
            if (cardSupportBean == null) {
                return false;
            }
            if (!cardSupportBean.isSupportMove() && !cardSupportBean.isSupportCopy()) {
                if (!TextUtils.equals(selectedDeviceId, device.getDeviceId())) {
                    tvTransMode.setText(R.string.transportation_other_device_card);
                }
                tvControlStatus.setNeedIcon(false);
                tvControlStatus.setText("");
                return true;
            }
        }
        return false;
    }

    /**
     * Content taps are turned off for cards on a device whose status matches STATUS_DISABLED or
     * STATUS_FROZEN, for rent-locked cards and for position-2 beans. Any other card gets a
     * ContentClickListener.
     */
    private void bindContentClick(CommonViewHolder holder, CardManageBean bean) {
        View cardContent = holder.getView(R.id.lin_card_content);
        if (bean.getDevice() != null && (STATUS_DISABLED.equals(bean.getDevice().getStatus()) || STATUS_FROZEN.equals(
            bean.getDevice().getStatus()))) {
            cardContent.setOnClickListener(null);
            return;
        }

        if (bean.getCardInfo() != null && TextUtils.equals(bean.getCardInfo().getReserved(),
            "contractLockMark")) {
            cardContent.setOnClickListener(null);
            return;
        }
        if (bean.getPosition() == 2) {
            cardContent.setOnClickListener(null);
        } else {
            cardContent.setOnClickListener(new ContentClickListener(bean, holder));
        }
    }

    /**
     * The boolean carries the deletion result from checkTaskDeleted. The position is read from the
     * holder when the deletion finishes, not when the dialog opened.
     */
    public final void onTaskDeleteFinished(HwProgressDialogInterface dialog, long taskId, boolean isWearDeivce,
        CommonViewHolder holder) {
        dialog.dismiss();
        onCardTaskDeleted(taskId, isWearDeivce, holder.getLayoutPosition());
    }

    /**
     * Shows a progress dialog the user cannot cancel, deletes the remote task on the pool, and
     * returns to the UI thread to close the dialog.
     */
    @HAInstrumented
    public final void onSuspendRetryOk(RemoteTaskData task, long taskId, CommonViewHolder holder,
        DialogInterface clickedButton, int which) {
        LogC.info(LOG_TAG, "ok");
        HwProgressDialogInterface dialog = WidgetBuilder.createProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "notifyCardTaskDeleted",
            () -> checkTaskDeleted(task, dialog, taskId, holder));
        ViewClickInstrumentation.clickOnDialog(clickedButton, which);
    }

    public final void checkTaskDeleted(RemoteTaskData task, HwProgressDialogInterface dialog, long taskId,
        CommonViewHolder holder) {
        boolean result = CrossDeviceUtil.deleteRemoteTask(activity, task.getTaskId());
        activity.runOnUiThread(() -> onTaskDeleteFinished(dialog, taskId, result, holder));
    }

    /**
     * Without a network only a toast shows. When the task has a source id, the row's device is the
     * source and the destination is looked up. When it has none, the row's device is the
     * destination and the source stays null.
     */
    private void showSuspendTaskFailDialog(CardManageBean cardManageBean, CommonViewHolder holder) {
        LogC.info(LOG_TAG, "show suspend task fail message start");
        if (!Util.isNetworkAvailable(activity)) {
            LogC.info(LOG_TAG, "net work not available");
            ToastManager.show(activity, activity.getString(R.string.ac_net_failed));
            return;
        }
        RemoteTaskData task = cardManageBean.getRemoteTask();
        Device sourceDevice = null;
        Device destDevice = null;
        if (!TextUtils.isEmpty(task.getSrcDevId())) {
            sourceDevice = cardManageBean.getDevice();
            destDevice = cardManageControl.getDeviceById(task.getDestDevId());
        } else {
            destDevice = cardManageBean.getDevice();
        }
        String title;
        // The title follows the operation type: delete, copy, or move for any other type.
        if ("DelCard".equals(task.getOperType())) {
            title = activity.getString(R.string.wb_card_manage_delete_failed);
        } else if ("CopyCard".equals(task.getOperType())) {
            title = activity.getString(R.string.wb_card_manage_copy_failed);
        } else {
            title = activity.getString(R.string.wb_card_manage_move_failed);
        }

        // The failing device is the destination when the status is "DEST_DEV_PROC_FAILED", else
        // the source, which can be null; it shapes the error message text.
        Device faildDevice = sourceDevice;
        if ("DEST_DEV_PROC_FAILED".equals(task.getStatus())) {
            faildDevice = destDevice;
        }
        NFCCardsInfoEntity cardInfo = cardManageBean.getCardInfo();
        ProcDescDetail procDescDetail = DealTaskUtil.getTaskResultDetail(task);
        String message = CardManageUtil.getCardManageErrorMessage(activity, faildDevice, cardInfo, procDescDetail);
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOnCancelListener(data -> onCancelClick(data));
        long taskId = task.getTaskId();
        // Confirming deletes the remote task, and afterwards the row is reset through
        // onCardTaskDeleted.
        dialog.setPositiveButton(activity.getString(R.string.wb_ok), (clickedButton, which) -> {
            onSuspendRetryOk(task, taskId, holder, clickedButton, which);
        });
        dialog.show();
    }

    @HAInstrumented
    public static void onOfflineDialogOk(DialogInterface clickedButton, int which) {
        clickedButton.dismiss();
        ViewClickInstrumentation.clickOnDialog(clickedButton, which);
    }

    /**
     * On failure a network toast shows and nothing is marked. On success the task id is marked
     * before the position check, so later binds clear the task even when this row cannot be
     * updated now.
     */
    private void onCardTaskDeleted(long taskId, boolean result, int position) {
        LogC.info(LOG_TAG, "notifyCardTaskDeleted result = " + result);
        if (!result) {
            LogC.info(LOG_TAG, "delete task failed");
            activity.showToast(R.string.ac_net_failed);
            return;
        }
        cardManageControl.addMarkedId(taskId);
        if (isInvalidPosition(items, position)) {
            return;
        }

        // Both the differ's bean and the items bean at that index are reset, since the two lists
        // may hold different objects, and then that row is redrawn.
        if (position < getItemCount() && getItem(position) != null && items.get(position) != null) {
            resetCardState(getItem(position));
            resetCardState(items.get(position));
            notifyItemChanged(position);
        }
    }

    /**
     * Progress is cancelled first, because this alert often ends a flow that showed a loading
     * dialog.
     */
    public final void showWearOfflineAlert(Device sourceDevice) {
        activity.cancelProgress();
        Object[] objects = new Object[] {
            sourceDevice.getDeviceName()
        };
        HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.wallet_wear_device_offline, objects),
            activity.getString(R.string.wb_ok),
            (dialog, which) -> {
                onOfflineDialogOk(dialog, which);
            });
    }

    public void setUiCallback(CardManageUICallBack callback) {
        this.uiCallback = callback;
    }

    public void setVerifyPayPassCallback(VerifyPayPassForEidInterface vppfei) {
        this.verifyPayPassCallback = vppfei;
    }

    /**
     * Redraws only the old and new positions with a "deviceExpand" payload. A repeated value does
     * nothing, and -1 on either side skips that notify.
     */
    public void setExpandedPosition(int positionNew) {
        if (expandedPosition == positionNew) {
            return;
        }
        List<String> payloadsMore = new ArrayList<>();
        payloadsMore.add("deviceExpand");

        int lastPosition = expandedPosition;
        LogC.info(LOG_TAG, "lastPosition is " + lastPosition + "targetPosition is " + positionNew);
        expandedPosition = positionNew;
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition, payloadsMore);
        }
        if (expandedPosition != -1) {
            notifyItemChanged(positionNew, payloadsMore);
        }
    }

    /**
     * No navigation while a batch add is already running; otherwise the bulk add screen opens with
     * flags for the card manager and third-party cards.
     */
    public void jumpToAddCardsSync() {
        if (CloneOObeImMessageManager.getInstance().isBatchAdding()) {
            ToastManager.show(activity, R.string.batch_add_card_toast);
            return;
        }
        LogC.info(LOG_TAG, "jumpToAddCardsSync", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, WalletCloneAddCardsSyncActivity.class);
        intent.putExtra("add_news_cards_flag", false);
        intent.putExtra("show_third_cards", true);
        intent.putExtra("from_card_pages_flag", false);
        intent.putExtra("from_flag", "CardManager");
        SafeStartActivityUtil.startActivity(activity, intent);
        CardManageCommonUtil.reportCardManagerClick("card manager click to WalletCloneAddCardsSyncActivity");
    }

    /**
     * Debounced under the "banner" key and reported. A wear device uses the wear add flow, but
     * only when the presenter is set; any other case opens AddCardActivity with the bi info and
     * flags a refresh.
     */
    public final void handleAddNewCard() {
        if (WalletDoubleClickUtil.isDoubleClick("banner")) {
            LogC.info(LOG_TAG, "dealBannerAddEvent is doubleClick");
            return;
        }
        LogC.info(LOG_TAG, "dealBannerAddEvent", false);
        CardManageCommonUtil.reportCardManagerClick("card manager click to add new card");
        this.reportClickEvent("AddNewCard");

        if (presenter != null && this.selectedDevice != null && this.selectedDevice.isWearDevice()) {
            WearDeviceUtil.startAddCardActivity(this.activity);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, AddCardActivity.class);
        intent.putExtra("key_bi_info",
            CardBiInfo.getCardBiInfo(intent).setJumpScr(activity.getClass().getSimpleName()));
        SafeStartActivityUtil.startActivity(activity, intent);
        DeviceCardManager.getInstance().setNeedRefresh(true);
    }

    /**
     * Maps a bean's title to its layout id, which doubles as the view type. "title" and "head"
     * share a layout, and a null bean or unknown title gives 0.
     */
    public static class CardManageMultipleSupport implements MultipleSupport<CardManageBean> {
        @Override
        public int getViewType(int position, CardManageBean item) {
            if (item == null) {
                return 0;
            }
            if ("content".equals(item.getTitle())) {
                return R.layout.item_manager_type_content;
            } else if ("shrink".equals(item.getTitle())) {
                return R.layout.item_card_manage_type_shrink;
            } else if ("title".equals(item.getTitle())
                || "head".equals(item.getTitle())) {
                return R.layout.item_card_manager_type_title;
            } else if ("banner".equals(item.getTitle())) {
                return R.layout.item_manager_type_addbanner;
            }
            return 0;
        }
    }

    /**
     * Holds the bean bound with the row. onClick still re-reads the bean from items at the
     * holder's current position for its checks, while the helper methods use the stored bean.
     */
    public class ContentClickListener implements View.OnClickListener {
        public CardManageBean cardManageBean;

        public CommonViewHolder viewHolder;

        public ContentClickListener(CardManageBean cardManageBean, CommonViewHolder viewHolder) {
            this.cardManageBean = cardManageBean;
            this.viewHolder = viewHolder;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Checks run in order: debounce, device availability, a non-empty list and a valid
            // position. Each early return still records the click.
            if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL_MS)) {
                LogC.info(LOG_TAG, "isDoubleClick is false", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!DeviceCardAdapter.checkDeviceAvailable(DeviceCardAdapter.this)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (DeviceCardAdapter.this.items == null || DeviceCardAdapter.this.items.size() == 0) {
                LogC.info(LOG_TAG, "onClick: mData==null");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            int position = viewHolder.getLayoutPosition();
            if (DeviceCardAdapter.checkPositionInvalid(DeviceCardAdapter.this, DeviceCardAdapter.this.items, position)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            CardManageBean item = DeviceCardAdapter.this.items.get(position);
            if (item == null) {
                LogC.info(LOG_TAG, "onClick: mCardManageBean==null");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (CardManageUtil.checkCardInControl(item.getCardInfo(),
                DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this))) {
                if (isCardStatusAbnormal(DeviceCardAdapter.this, item)) {
                    LogC.info(LOG_TAG, "click card not normal status");
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // A row with a task whose sort index has bit value 2 set opens the task-failure
                // dialog instead of details. Example: 34 (binary 100010) has it; 32 does not.
                if (item.getRemoteTask() != null
                    && (item.getSortIndex() & 2) == 2) {
                    DeviceCardAdapter.onTaskRetryClick(DeviceCardAdapter.this, item, viewHolder);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }

                reportClickEvent("JumpCardDetailPage");
                // Passes with a view bean route by pass type. Bank cards use the activity's detail
                // page with all devices, and everything else uses openCardDetail.
                if (hasCardViewBean()) {
                    openCardByPassType(position);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (canOpenBankCard()) {
                    DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this)
                        .openOldDeviceCardDetail(item.getCardInfo(),
                            DeviceCardAdapter.getPresenterOf(DeviceCardAdapter.this).getDevices(), 0);
                    DeviceCardManager.getInstance().setNeedRefresh(true);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                } else {
                    openCardDetailFor(DeviceCardAdapter.this, item, false);
                }
            }
            ViewClickInstrumentation.clickOnView(view);
        }

        /**
         * True when the stored bean has card info with a CardViewBean, which sends the click to
         * openCardByPassType.
         */
        public final boolean hasCardViewBean() {
            return cardManageBean.getCardInfo() != null
                && cardManageBean.getCardInfo().getCardViewBean() != null;
        }

        /**
         * True when the activity exists and the stored bean is a bank card, which sends the click
         * to the activity's detail page.
         */
        public final boolean canOpenBankCard() {
            return DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this) != null
                && cardManageBean.getCardInfo() != null
                && cardManageBean.getCardInfo().isBankCard();
        }

        /**
         * A card that cardManageControl already has opens the card detail page. Otherwise a
         * refresh is flagged and the pass group, pass type or original data type picks the detail
         * page; unmatched types are only logged.
         */
        public final void openCardByPassType(int position) {
            CardViewBean cardViewBean = cardManageBean.getCardInfo().getCardViewBean();
            if (cardViewBean == null) {
                return;
            }

            Object orgData = cardViewBean.getOrgData();
            String passType = cardViewBean.getCardPassType();
            String passId = cardViewBean.getCardPassId();
            String passGroup = PassUtil.getPassGroup(DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this),
                passType);
            LogC.info(LOG_TAG,
                "onClick startTicketDetailActivity passType # passGroup" + " :" + passType + " # "
                    + passGroup);

            if (DeviceCardAdapter.getCardManageControlOf(DeviceCardAdapter.this).isCardExisting(cardViewBean)) {
                LogC.info(LOG_TAG, "jumpToCardDetailActivity");
                DeviceCardAdapter.openCardDetailFor(DeviceCardAdapter.this, cardManageBean, false);
            } else {
                DeviceCardManager.getInstance().setNeedRefresh(true);
                if ("coupon_reduction".equals(passGroup)
                    && orgData != null
                    && orgData instanceof VmallCouponBean) {
                    LogC.info(LOG_TAG, "onClick startTicketDetailActivity -> vmall");
                    jumpVmallPageFor(DeviceCardAdapter.this, (VmallCouponBean) orgData);
                } else if (CardManageUtil.isTicketLikePass(passType)) {
                    LogC.info(LOG_TAG, "onClick startTicketDetailActivity -> ticketPass");
                    jumpTicketPassFor(DeviceCardAdapter.this, passType, passId, position);
                } else if (orgData != null && orgData instanceof PassInfo) {
                    LogC.info(LOG_TAG, "onClick startMemberDetailActivity -> member and gift");
                    jumpPassCard(DeviceCardAdapter.this, (PassInfo) orgData);
                } else if (orgData != null && orgData instanceof OCRPassDataInfo) {
                    LogC.info(LOG_TAG, "onClick jumpToElectronicDetailActivity ->");
                    OCRPassDataInfo ocrPassDataInfo = (OCRPassDataInfo) orgData;
                    passType = ocrPassDataInfo.getPassTypeIdentifier();
                    CardManageUtil.jumpToElectronicDetailActivity(DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this),
                        passType, ocrPassDataInfo);
                } else if (TextUtils.equals(passGroup, "license_ep_card")) {
                    LogC.info(LOG_TAG, "onClick jumpToEpidemicDetailActivity ->");
                    openEpidemicDetail(cardViewBean);
                } else {
                    LogC.info(LOG_TAG, "onClick startTicketDetailActivity other type");
                }
            }
        }

        /**
         * Opens the epidemic-prevention detail in a new task with single-top, passing the pass id
         * and type from the view bean.
         */
        public final void openEpidemicDetail(CardViewBean cardViewBean) {
            LogC.info(LOG_TAG, "onClick startToDetailActivity");
            String passId2 = cardViewBean.getCardPassId();
            String passType2 = cardViewBean.getCardPassType();
            LogC.debug(LOG_TAG,
                "onClick startToDetailActivity & normal p_type # p_id : " + passId2);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("PassId", passId2);
            safeIntent.putExtra("PassType", passType2);
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            safeIntent.setClass(DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this),
                EpidemicPreventionCardDetailActivity.class);
            SafeStartActivityUtil.startActivity(DeviceCardAdapter.getActivityOf(DeviceCardAdapter.this),
                safeIntent);
        }
    }

    /**
     * Add-button handler. It records the bean as currentBean and then starts a copy or move
     * through the storage permission check.
     */
    public class MyItemClickListener implements View.OnClickListener {
        public CardManageBean cardManageBean;

        public MyItemClickListener(CardManageBean cardManageBean) {
            this.cardManageBean = cardManageBean;
        }

        /**
         * Both actions read currentBean when they run, not when the listener was built.
         */
        public final void copyCardAction() {
            DeviceCardAdapter.onOneCardClick(DeviceCardAdapter.this,
                DeviceCardAdapter.getCurrentBeanOf(DeviceCardAdapter.this));
        }

        public final void moveCardAction() {
            DeviceCardAdapter.handleMoveClick(DeviceCardAdapter.this,
                DeviceCardAdapter.getCurrentBeanOf(DeviceCardAdapter.this));
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // The add-to-current or add-to-other report is sent before the availability check, so
            // taps on an unconnected wear device are still reported.
            if (WalletDoubleClickUtil.isDoubleClick(LOG_TAG, DOUBLE_CLICK_INTERVAL_MS)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (getSelectedDeviceOf(DeviceCardAdapter.this) != null
                && getSelectedDeviceOf(DeviceCardAdapter.this).isCurrentDevice()
                && !getSelectedDeviceOf(DeviceCardAdapter.this).isWearDevice()) {
                reportClickEvent("AddToCurrentDevice");
            } else {
                reportClickEvent("AddToOtherDevice");
            }
            if (!DeviceCardAdapter.checkDeviceAvailable(DeviceCardAdapter.this)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            if (this.cardManageBean == null || this.cardManageBean.getCardInfo() == null) {
                LogC.info(LOG_TAG, "click item data is not card");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            setCurrentBeanOf(DeviceCardAdapter.this, this.cardManageBean);
            // "card_allpowerful" cards on any device other than the current one only show the
            // verify tip.
            if (TextUtils.equals("card_allpowerful", this.cardManageBean.getCardInfo().getIssuerId())
                && !getSelectedDeviceOf(DeviceCardAdapter.this).isCurrentDevice()) {
                showVerifyTipsFor(DeviceCardAdapter.this, getSelectedDeviceOf(DeviceCardAdapter.this).getDeviceName());
                ViewClickInstrumentation.clickOnView(v);
                return;
            } else if (CardManageUtil.checkCardInControl(
                getCurrentBeanOf(DeviceCardAdapter.this).getCardInfo(),
                getActivityOf(DeviceCardAdapter.this))) {
                Runnable action = null;

                // inControl holds when the card is an AI pass or has a view bean, and is passed on
                // to the storage permission check.
                boolean inControl = getCurrentBeanOf(DeviceCardAdapter.this).getCardInfo() != null
                    && (getCurrentBeanOf(DeviceCardAdapter.this).getCardInfo().isAIPass()
                    || getCurrentBeanOf(DeviceCardAdapter.this).getCardInfo().getCardViewBean() != null);
                // The support bean must not be null here. Copy wins when it is supported or the
                // card is a special type, and move is used only otherwise. With neither, a null
                // action is passed.
                if (this.cardManageBean.getSupport().isSupportCopy() || this.cardManageBean.isSpecialCardType()) {
                    LogC.info(LOG_TAG, "card copy");
                    action = this::copyCardAction;
                } else if (this.cardManageBean.getSupport().isSupportMove()) {
                    LogC.info(LOG_TAG, "card move");
                    action = this::moveCardAction;
                }
                DeviceCardManager.getInstance().setNeedRefresh(true);
                CardManageUtil.checkStoragePermission(getActivityOf(DeviceCardAdapter.this), action, null, inControl);
            } else {
                LogC.info(LOG_TAG, "card not in control");
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * Lets the host run a given action only after the user passes payment-password or fingerprint
     * verification; handleMoveCard hands it the move.
     */
    public interface VerifyPayPassForEidInterface {
        // 密码支付后执行操作
        void executeAfterVerify(Runnable action);
    }
}
