/*
 * Static helpers for the card-management screens, which move, copy, store and delete NFC cards
 * across the current phone, other devices, wearables and a cloud pseudo-device whose id is
 * "CLOUD". Eligibility checks decide which targets are offered: canMoveBean calls canMoveCard, and
 * filterDevicesForMove and canOperateWithFlags filter further. sendMoveRequest funnels through
 * sendMoveRequestWithSource, which picks download, upload or move by which side is "CLOUD". Local
 * deletion runs deleteLocalCard, then deleteLocalCardTask, then deleteCardInternal on a worker
 * thread, racing a 90 s Timer through a shared boolean[1] so that finishOnce lets only one outcome
 * reach the UI. Other helpers build error texts, sort devices, open browsers or detail pages, and
 * gate actions on network, permissions and service switches.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.logic.task.WhiteCardRemoteTask;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.PushRemoteOperCardMsg;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskProcInfo;
import com.huawei.wallet.base.crossdevice.task.BaseCrossDeviceOperTask;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.other.constant.OtherEntityConstant;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.ui.OtherEntityShowActivity;
import com.huawei.wallet.pass.ticket.coupon.model.VmallCouponBean;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.usercenter.main.mine.WearDeviceObserver;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method here is static and the tables below are filled once in the static initializer, so
 * callers use the class without creating an instance.
 */
public class CardManageUtil {

    /**
     * Log tag for every log call here, also passed as the task tag to ThreadPoolFactory.
     */
    public static final String TAG = "CardManageUtil";

    /**
     * Group name passed together with WALLET_ONE_CARD_DOWNLOAD_URL to GetDicUtil.getDicData.
     * openOneCardDownloadPage and fetchDownloadUrlAndOpen both read this same pair.
     */
    public static final String WALLET_PASS_BACKUP_RECOVERY = "walletPass_BackupRecovery";

    public static final String WALLET_ONE_CARD_DOWNLOAD_URL = "walletOneCardDownLoadUrl";

    /**
     * Package that migrationOneCard checks for installation and targets with its deep-link intent;
     * when it is not installed, the download page is opened instead.
     */
    public static final String WORKS_PACK_NAME = "com.huawei.works";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds, one day. The product fits in int range before
     * it is widened to long.
     */
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Result code that finishDeleteWithCode treats as success: a nullify result of 0 reports
     * onSyncFinished(true), and any other value reports false.
     */
    public static final int INSERT_CARD_UNAVAILABLE = 0;

    public static final int DEL_LOCAL_SUCESS_AND_DEL_MARKET_FAIL = 2;

    /**
     * Maps each electronic pass type to the detail activity that jumpToElectronicDetailActivity
     * builds its explicit intent from. It is filled in the static block and is shared, mutable
     * global state.
     */
    public static Map<String, Class> electronicDetailActivityMap = new HashMap();

    /**
     * Holds the same seven pass types as the map keys; isElectronicPassType tests membership in it
     * with contains.
     */
    public static List<String> electronicPassTypeList = new ArrayList();

    /**
     * Per-thread formatter for the 14-character compact pattern. SimpleDateFormat keeps parse
     * state, so ThreadLocal gives each thread its own instance, created on its first get(). It
     * uses the default locale and time zone.
     */
    public static final ThreadLocal<DateFormat> DATE_FORMAT_COMPACT = new ThreadLocal<DateFormat>() {
        @Nullable
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMddHHmmss");
        }
    };

    /**
     * Per-thread formatter for the dash-and-colon pattern, built the same way as the compact one
     * so threads never share a SimpleDateFormat.
     */
    public static final ThreadLocal<DateFormat> DATE_FORMAT_STANDARD = new ThreadLocal<DateFormat>() {
        @Nullable
        @Override
        public DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Example: density 2.0 and dp 10.3
     * give 20.6 + 0.5 = 21.1, so 21; density 3.0 and 16 dp give exactly 48.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (0.5f + context.getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Alias of dpToPx with the same rounding.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Rounds the same way in reverse. Example: 45 px at density 3.0 gives 15 + 0.5, truncated to
     * 15.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (0.5f + px / (context.getResources().getDisplayMetrics().density));
    }

    /**
     * Closes the progress dialog before the browser launch so it does not stay over the screen. It
     * is called from the UI-thread runnable in fetchDownloadUrlAndOpen.
     */
    public static void dismissAndOpenUrl(HwProgressDialogInterface hwProgressDialogInterface, Activity activity,
        CardManageUICallBack cardManageUICallBack, String str) {
        hwProgressDialogInterface.dismiss();
        openUrlInBrowser(activity, cardManageUICallBack, str);
    }

    static {
        // Six certificate pass types share one detail activity, and only the other-entity type
        // goes to its own screen. The list below repeats the same seven keys.
        electronicDetailActivityMap.put("hwpass.com.huawei.pass.passport", CertificateAllDetailActivity.class);
        electronicDetailActivityMap.put("hwpass.com.huawei.pass.driving", CertificateAllDetailActivity.class);
        electronicDetailActivityMap.put("hwpass.com.huawei.pass.driver", CertificateAllDetailActivity.class);
        electronicDetailActivityMap.put("hwpass.license.hkandmacao", CertificateAllDetailActivity.class);
        electronicDetailActivityMap.put("hwpass.license.other", CertificateAllDetailActivity.class);
        electronicDetailActivityMap.put("hwpass.license.idcard", CertificateAllDetailActivity.class);
        electronicDetailActivityMap.put("hwpass.license.otherentity", OtherEntityShowActivity.class);

        electronicPassTypeList.add("hwpass.com.huawei.pass.passport");
        electronicPassTypeList.add("hwpass.com.huawei.pass.driver");
        electronicPassTypeList.add("hwpass.com.huawei.pass.driving");
        electronicPassTypeList.add("hwpass.license.hkandmacao");
        electronicPassTypeList.add("hwpass.license.other");
        electronicPassTypeList.add("hwpass.license.idcard");
        electronicPassTypeList.add("hwpass.license.otherentity");
    }

    /**
     * Parse the certModel list from a json string
     *
     * @param info The certModelList in string format
     * @return The certModelList
     */
    public static List<Map<String, String>> parseCertModelList(String info) {
        // Empty or null input gives an empty list, never null. A missing "data" array throws
        // JSONException and also yields the empty list. If parsing fails partway through, the
        // entries built before the failure are kept. optString turns absent keys into "", so every
        // map holds all three keys.
        List<Map<String, String>> data = new ArrayList<>();

        if (TextUtils.isEmpty(info)) {
            return data;
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Map<String, String> map;
            for (int i = 0; i < jsonArray.length(); ++i) {
                map = new HashMap<>();
                JSONObject myJSONObject = (JSONObject) jsonArray.get(i);
                String certModel = myJSONObject.optString("certModel");
                String version = myJSONObject.optString("version");
                String category = myJSONObject.optString("category");
                map.put("certModel", certModel);
                map.put("version", version);
                map.put("category", category);
                data.add(map);
            }
        } catch (JSONException e) {
            LogC.j(TAG, "getCertModelList JSONException ", false);
        }

        return data;
    }

    /**
     * Convert certModelList to certModelMap
     *
     * @param info The certModelList in string format
     * @return The certModelMap
     */
    public static Map<String, Map<String, String>> parseCertModelMap(String info) {
        // Parses the same way as parseCertModelList but keys the result by certModel. If two
        // entries share a certModel, only the later one remains, and entries without a certModel
        // are stored under "".
        Map<String, Map<String, String>> data = new HashMap<>();

        if (TextUtils.isEmpty(info)) {
            return data;
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Map<String, String> map;
            for (int i = 0; i < jsonArray.length(); ++i) {
                map = new HashMap<>();
                JSONObject myJSONObject = (JSONObject) jsonArray.get(i);
                String certModel = myJSONObject.optString("certModel");
                String version = myJSONObject.optString("version");
                String category = myJSONObject.optString("category");
                map.put("certModel", certModel);
                map.put("version", version);
                map.put("category", category);
                data.put(certModel, map);
            }
        } catch (JSONException e) {
            LogC.j(TAG, "getCertModelList JSONException ", false);
        }

        return data;
    }

    /**
     * Null or empty input is returned as given; otherwise a new list is returned and the caller's
     * list is not reordered. Each device falls into the first bucket it matches, tested in this
     * order: current device, connected wearable, cloud, non-wear phone, other wearable. The
     * current, connected-wear and cloud slots hold one device each, so if several match, the last
     * one seen replaces the earlier ones.
     */
    public static List<Device> sortDevices(List<Device> rdeviceList) {
        LogC.k(TAG, "sortDevice start");
        if (rdeviceList == null || rdeviceList.isEmpty()) {
            return rdeviceList;
        }
        List<Device> mobileDeviceList = new ArrayList<>();
        List<Device> wearableDeviceList = new ArrayList<>();
        Device currentDevice = null;
        Device cloudDevice = null;
        Device connecttedDevice = null;
        for (Device device : rdeviceList) {
            if (device.isCurrentDevice()) {
                currentDevice = device;
            } else if (device.isWearDevice() && device.isConnecting()) {
                connecttedDevice = device;
            } else if (device.isCloudDevice()) {
                cloudDevice = device;
            } else if (!device.isWearDevice()) {
                mobileDeviceList.add(device);
            } else {
                wearableDeviceList.add(device);
            }
        }
        // Phones and idle wearables are each sorted by compareDevices before they are appended;
        // the single-slot devices need no sort.
        sortDeviceList(mobileDeviceList);
        sortDeviceList(wearableDeviceList);

        // cloud, current device, other phones, connected wear device, other wear devices
        rdeviceList = new ArrayList<>();
        if (cloudDevice != null) {
            rdeviceList.add(cloudDevice);
        }
        if (currentDevice != null) {
            rdeviceList.add(currentDevice);
        }
        rdeviceList.addAll(mobileDeviceList);
        if (connecttedDevice != null) {
            rdeviceList.add(connecttedDevice);
        }
        rdeviceList.addAll(wearableDeviceList);
        LogC.k(TAG, "sortDevice end");
        return rdeviceList;
    }

    /**
     * Default button listener that showConfirmDialog uses when no listener is given: it closes the
     * dialog and reports the click to the analytics instrumentation.
     */
    public static class DialogDismiss implements DialogInterface.OnClickListener {
        /**
         * Called when a dialog button is clicked.<br>
         *
         * @param dialog The dialog box that calls the callback function is displayed.
         * @param which  The button used for calling the callback function.
         */
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Sorts in place with Collections.sort. That sort is stable, so devices that compare equal
     * keep their input order.
     */
    public static void sortDeviceList(List<Device> deviceList) {
        Collections.sort(deviceList, (device1, device2) -> {
            return compareDevices(device1, device2);
        });
    }

    // 先按状态升序，状态相同再按修改时间降序
    public static int compareDevices(Device device1, Device device2) {
        // Both comparisons are computed first, and the time result is used only when the statuses
        // tie. Example: statuses "0" and "1" put "0" first; with equal statuses, lastmodified "20"
        // comes before "10". An empty status sorts before a non-empty one, while an empty
        // lastmodified sorts after.
        int statusResult = compareNullableString(device1.getStatus(), device2.getStatus(), true);
        int modifiedResult = compareNullableString(device1.getLastmodified(), device2.getLastmodified(), false);
        if (statusResult == 0) {
            return modifiedResult;
        }
        return statusResult;
    }

    /**
     * The parameter is passed to getCardByAid as the aid. Returns true only when the TA holds a
     * card for it and WhiteCardUtils finds pass data for that card's pass type id and issuer id.
     */
    public static boolean isWhiteCardExists(Context context, String taCplc) {
        TACardInfo whiteCardInfo = WalletTaManager.getInstance(context).getCardByAid(taCplc);
        if (whiteCardInfo == null) {
            return false;
        }
        return WhiteCardUtils.getPassDataInfo(whiteCardInfo.getPassTypeId(), whiteCardInfo.getBankIssuerId()) != null;
    }

    public static String getCardManageErrorMessage(@NonNull Context context, Device targetDevice,
        @NonNull NFCCardsInfoEntity moveCard, @NonNull ProcDescDetail desc) {
        // A blank device name, which includes a null target device, is replaced with a placeholder
        // string so the messages below never embed an empty name.
        String deviceName = getDeviceName(targetDevice);
        if (StringUtil.isEmpty(deviceName, true)) {
            deviceName = context.getString(R.string.wb_cant_get_device_name);
        }
        // The codes handled in this switch produce texts that name the device, and for 2, 6 and 8
        // also the card display name. Any other code falls through to getProcessResultMessage with
        // the device name already resolved.
        switch (desc.getResult()) {
            case 2 :
                // 空间不足
                return context.getString(R.string.wb_card_manage_space_not_enogh, deviceName,
                    getCardDisplayName(moveCard));
            case 3 :
                // 对端已经存在同卡
                return context.getString(R.string.wb_card_manage_card_exsit_new, deviceName);
            case 8 :
                // 不支持该卡
                return context.getString(R.string.wb_card_manage_not_support, deviceName, getCardDisplayName(moveCard));
            case 6 :
                // 未开启NFC
                return context.getString(R.string.wb_card_manage_not_open_nfc, deviceName,
                    getCardDisplayName(moveCard));
            case 7 :
                // This string resource takes the device name twice, so it is passed for both
                // placeholders.
                return context.getString(R.string.wb_suspend_space_occupy, deviceName, deviceName);
            case 15 :
                // 超限
                return context.getString(R.string.wb_open_card_reach_limit, deviceName);
            case 4 :
                // 写卡失败
                return context.getString(R.string.wb_suspend_wirte_card_failed, deviceName);
            default :
                return getProcessResultMessage(context, deviceName, moveCard, desc.getResult());
        }
    }

    /**
     * Shortcut for a move with isFromMusicRemoteInput false and source "default".
     */
    public static void sendMoveRequest(CardManageBaseHandler handler, Device srcDevice, Device destDevice,
        NFCCardsInfoEntity nfcCardsInfoEntity) {
        sendMoveRequestWithFlag(handler, srcDevice, destDevice, nfcCardsInfoEntity, false);
    }

    /**
     * 发送转移请求，来源为默认值.
     *
     * @param srcDevice              被转让设备
     * @param destDevice             目标设备
     * @param nfcCardsInfoEntity     被转让卡信息
     * @param isFromMusicRemoteInput 传给请求与处理器的标志
     */
    public static void sendMoveRequestWithFlag(CardManageBaseHandler handler, Device srcDevice, Device destDevice,
        NFCCardsInfoEntity nfcCardsInfoEntity, boolean isFromMusicRemoteInput) {
        sendMoveRequestWithSource(handler, srcDevice, destDevice, nfcCardsInfoEntity, isFromMusicRemoteInput, "default");
    }

    /**
     * The RequestUtil is created and flagged before the null check, so a null device returns
     * without sending anything and without touching the handler. nfcCardsInfoEntity must be
     * non-null: it is read by the log, and its cplc fields are changed in place. If both devices
     * are "CLOUD", the source test comes first and a download is sent.
     */
    public static void sendMoveRequestWithSource(CardManageBaseHandler handler, Device srcDevice, Device destDevice,
        NFCCardsInfoEntity nfcCardsInfoEntity, boolean isFromMusicRemoteInput, String source) {
        RequestUtil requestUtil = new RequestUtil(handler);
        requestUtil.setAddCard(isFromMusicRemoteInput);
        if (srcDevice == null || destDevice == null) {
            LogC.k(TAG, "sendMoveRequest data empty");
            return;
        }
        LogC.k(TAG, "Start movecard source = " + source);
        logMoveCardStart(srcDevice, destDevice, nfcCardsInfoEntity, source);

        // Only card types 11 and 0 (isTrafficCardType) pass 20000 to requestUtil.setTimeout.
        if (isTrafficCardType(nfcCardsInfoEntity.getCardType())) {
            requestUtil.setTimeout(20000);
        }

        // These cplc values are written into the caller's entity before any request is built, so
        // both the request and the handler task carry them.
        nfcCardsInfoEntity.setSrcCplc(srcDevice.getCplc());
        nfcCardsInfoEntity.setDestCplc(destDevice.getCplc());
        // receiver is built from both devices whichever branch runs, and is passed as the last
        // argument of the request that is sent.
        String receiver = CrossDeviceUtil.buildWearExtInfo(srcDevice, destDevice);
        LogC.a(TAG, "wearDevice is :" + receiver);
        // Task info is set on the handler before each request so the result handling knows the
        // operation kind and devices. For a download the cloud source is passed as null and
        // destDevice fills the third argument. For an upload the cloud destination is dropped and
        // srcDevice fills the third argument.
        if ("CLOUD".equals(srcDevice.getDeviceId())) {
            // 发卡
            handler.setTaskInfo("DownloadCard", null, destDevice, nfcCardsInfoEntity);
            handler.setAddCard(isFromMusicRemoteInput);
            requestUtil.sendDownloadRequest(destDevice.getDeviceId(), nfcCardsInfoEntity, receiver);
        } else if ("CLOUD".equals(destDevice.getDeviceId())) {// 存卡
            handler.setTaskInfo("UploadCard", null, srcDevice, nfcCardsInfoEntity);
            handler.setAddCard(isFromMusicRemoteInput);
            requestUtil.sendUploadRequest(srcDevice.getDeviceId(), nfcCardsInfoEntity, receiver);
        } else {
            handler.setTaskInfo("MoveCard", srcDevice, destDevice, nfcCardsInfoEntity);
            handler.setAddCard(isFromMusicRemoteInput);
            requestUtil.sendMoveRequest(srcDevice.getDeviceId(), destDevice.getDeviceId(), nfcCardsInfoEntity, receiver);
        }
    }

    /**
     * 根据源设备、目标设备判断操作开关是否允许<br></>
     *
     * @param source              源设备
     * @param destinationDevice   目标设备
     * @param targetSwitchControl 操作开关
     */
    public static boolean canOperateWithFlags(Device source, Device destinationDevice, int targetSwitchControl) {
        if (source != null && source.isCloudDevice()) {
            return (targetSwitchControl & 8) != 0;
        } else if (destinationDevice != null && destinationDevice.isCloudDevice()) {
            return (4 & targetSwitchControl) != 0;
        } else {
            return (targetSwitchControl & 8) != 0
                || (targetSwitchControl & 4) != 0;
        }
    }

    /**
     * Non-traffic cards never count. A traffic card counts on any device except the cloud device
     * when the card's status is "0".
     */
    public static boolean isTrafficCardOnDevice(NFCCardsInfoEntity nfcCardsInfoEntity, Device selectedDevice) {
        if (nfcCardsInfoEntity == null || selectedDevice == null) {
            return false;
        }
        if (!nfcCardsInfoEntity.isTraffic()) {
            return false;
        }

        if (selectedDevice.isCloudDevice() && "0".equals(nfcCardsInfoEntity.getStatus())) {
            return false;
        }
        return true;
    }

    /**
     * 通过指定源设备以及目标设备来判断是否可以进行转移
     *
     * @param srcDevice          源设备
     * @param destinationDevice  目标设备
     * @param nfcCardsInfoEntity 被转卡信息
     */
    public static boolean canMoveCard(Device srcDevice, Device destinationDevice,
        NFCCardsInfoEntity nfcCardsInfoEntity) {
        // Any null argument refuses the move before any other rule is checked.
        if (nfcCardsInfoEntity == null || srcDevice == null || destinationDevice == null) {
            LogC.a(TAG, "can move is error");
            return false;
        }

        // 判断是否是本机切换
        if (!destinationDevice.isWearDevice()
            && TextUtils.equals(srcDevice.getDeviceId(), destinationDevice.getDeviceId())) {
            // Same id on both sides with a non-wear destination is allowed before any card-type
            // rule applies, so an ID card switching on one device also passes here.
            return true;
        }

        // if ID Card
        if (nfcCardsInfoEntity.isIDCard()) {
            // ID cards may only be pulled from another device onto the current one; every other
            // direction is refused, including moves away from the current device.
            if (!srcDevice.isCurrentDevice() && destinationDevice.isCurrentDevice()) {
                return true;
            }
            return false;
        }

        // From the current device: to the cloud only traffic cards may go. To a wearable that
        // supports wear bank, the bank-card support map from CrossDeviceWearManager decides. To
        // anything else, including a wearable without that support, the destination must not be a
        // no-pay device.
        if (srcDevice.isCurrentDevice()) {
            if (destinationDevice.isCloudDevice()) {// 本机到云卡
                return nfcCardsInfoEntity.isTraffic();// 交通卡可转
            } else if (destinationDevice.isWearDevice() && destinationDevice.isSupportWearBank()) {
                // 检测手表
                boolean isSatisfiedDevice = BankCardMigrateUtil.isWearCardSupported(nfcCardsInfoEntity,
                    CrossDeviceWearManager.getInstance(BaseCommonContext.getContext()).getSupportNFCBankInfoMap(), destinationDevice);
                LogC.k(TAG, "can move is isSatisfiedDevice = " + isSatisfiedDevice);
                return isSatisfiedDevice;
            } else {
                return !destinationDevice.isNoPayDevice();
            }
        } else {
            // From another device: a cloud source may issue to any pay-capable device or any
            // wearable, and any source may move onto the current device. A traffic card may also
            // be stored to the cloud. Every other pair is refused.
            if ("CLOUD".equals(srcDevice.getDeviceId())) {// 发卡
                return !destinationDevice.isNoPayDevice() || destinationDevice.isWearDevice();
            } else if (destinationDevice.isCurrentDevice()) {// 到本机
                return true;
            } else if (nfcCardsInfoEntity.isTraffic() && "CLOUD".equals(destinationDevice.getDeviceId())) {
                // 交通卡存卡
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * display card name.
     *
     * @param nfcCardsInfoEntity card
     * @return card name
     */
    public static String getCardDisplayName(NFCCardsInfoEntity nfcCardsInfoEntity) {
        // A null entity gives "". A card name that is non-null, even an empty one, is returned;
        // otherwise the commu name is returned, which may itself be null.
        if (nfcCardsInfoEntity == null) {
            return "";
        }
        if (nfcCardsInfoEntity.getCardName() != null) {
            return nfcCardsInfoEntity.getCardName();
        }
        return nfcCardsInfoEntity.getCommuName();
    }

    /**
     * get error message of card.
     *
     * @param result          result
     * @param nfcCardsInfoEntity nfcCardsInfoEntity
     * @return message
     */
    public static String getProcessResultMessage(Context context, String deviceName,
        NFCCardsInfoEntity nfcCardsInfoEntity, int result) {
        String message;
        // Codes 10, 16 and 23 share one message. Code 12 returns at once with the card's display
        // name; the other cases assign message and reach the single return. Unknown codes get the
        // default failure text naming the device.
        switch (result) {
            case 10 :
            case 16 :
            case 23 :
                message = context.getString(R.string.wb_card_manage_data_incomplete);
                break;
            case 11 :
                message = context.getString(R.string.pass_card_delete_failed);
                break;
            case 12 :
                return context.getString(R.string.wb_card_manage_delete_by_other, getCardDisplayName(nfcCardsInfoEntity));
            case 19 :
                message = context.getString(R.string.wb_suspend_task_interrupt, deviceName);
                break;
            case 20 :
                message = context.getString(R.string.wb_system_busy);
                break;
            case 21 :
                message = context.getString(R.string.wb_no_storage_permission_new, deviceName);
                break;
            case 22 :
                message = context.getString(R.string.wb_backup_recovery_close, deviceName);
                break;
            case 24 :
                message = context.getString(R.string.ac_checkaccess_m4_uptolimit);
                break;
            default :
                message = context.getString(R.string.wb_suspend_task_failed_defalut, deviceName);
                break;
        }
        return message;
    }

    /**
     * Two preinstalled browser packages are tried in order, each with an intent pinned to that
     * package and started as a new task. When neither is installed, nothing is launched and the
     * callback receives the install-and-retry text as a failure, with both trailing flags false.
     */
    public static void openUrlInBrowser(Activity activity, CardManageUICallBack cardManageUICallBack, @NonNull String url) {
        if (PackageUtil.o(activity, "com.huawei.browser")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityUtil.setIntentPackage(intent, "com.huawei.browser");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else if (PackageUtil.o(activity, "com.android.browser")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ActivityUtil.setIntentPackage(intent, "com.android.browser");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            LogC.k(TAG, "[WhiteCard]AccesscardManager downOrJumpToThirdApp no pre-browser installed");
            cardManageUICallBack.onCardOperationResult(activity.getString(R.string.install_app_and_retry, "WeLink"), false, false);
        }
    }

    public static void openOneCardDownloadPage(Activity activity, CardManageUICallBack cardManageUICallBack) {
        // The URL comes from the dictionary configuration under the group and key constants above.
        // The fetch path reads the same pair again on a worker thread.
        String url = GetDicUtil.getDicData(WALLET_PASS_BACKUP_RECOVERY, WALLET_ONE_CARD_DOWNLOAD_URL);
        if (TextUtils.isEmpty(url)) {
            // 如果配置中没有url，需要先请求一遍配置，并拉起浏览器
            showDownloadProgressAndFetch(activity, cardManageUICallBack);
        } else {
            openUrlInBrowser(activity, cardManageUICallBack, url);
        }
    }

    /**
     * Builds the pseudo-device for cloud storage. Its id "CLOUD" is the value that
     * sendMoveRequestWithSource, canMoveCard, filterDevicesForMove, addCurrentDeviceOption and
     * isTrafficTaskFailed compare against, so those checks depend on it.
     */
    public static Device createCloudDevice() {
        Device device = new Device();
        device.setTermiCommuName("CLOUD");
        device.setTerminal("CLOUD");
        device.setDeviceType("0");
        device.setStatus("0");
        device.setDeviceId("CLOUD");
        return device;
    }

    /**
     * Empty or null strings sort before non-empty ones when isDesc is true and after them when it
     * is false; two empties tie. With isDesc true the result is str1.compareTo(str2), which is
     * ascending, and with false it is reversed. Example: ("a","b",true) is negative,
     * ("a","b",false) is positive, ("","b",false) is 1.
     */
    public static int compareNullableString(String str1, String str2, boolean isDesc) {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
                return 0;
            }
            if (TextUtils.isEmpty(str1)) {
                return isDesc ? -1 : 1;
            } else {
                return isDesc ? 1 : -1;
            }
        }
        return isDesc ? str1.compareTo(str2) : str2.compareTo(str1);
    }

    /**
     * Returns a new list holding at most one device: the first whose id equals deviceId. A null or
     * empty list, or no match, gives an empty list. TextUtils.equals treats two nulls as equal, so
     * a null deviceId matches the first device whose id is null.
     */
    public static List<Device> filterDeviceById(List<Device> deviceList, String deviceId) {
        List<Device> filteredDeviceList = new ArrayList<>();
        if (deviceList != null && deviceList.size() > 0) {
            for (Device device : deviceList) {
                if (TextUtils.equals(device.getDeviceId(), deviceId)) {
                    filteredDeviceList.add(device);
                    break;
                }
            }
        }
        return filteredDeviceList;
    }

    /**
     * 打开添加卡页面，无网络时提示
     *
     * @param mActivity mActivity
     */
    public static void openNfcAddCard(Context mActivity) {
        // Without a network, a long toast is shown and no screen opens.
        if (!Util.isNetworkConnected(mActivity)) {
            Toast.makeText(mActivity, com.huawei.oto.R.string.oto_common_no_network_toast, Toast.LENGTH_LONG).show();
            return;
        }

        // The action intent is pinned to this app's own package so only its add-card screen
        // receives it; the extra key_nfc_add_card_type is set to 4.
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, mActivity.getPackageName());
        intent.putExtra("key_nfc_add_card_type", 4);
        SafeStartActivityUtil.startActivity(mActivity, intent);
    }

    public static void jumpToElectronicDetailActivity(Context context, String passType, OCRPassDataInfo passDataInfo) {
        LogC.k(TAG, "onClick jumpToElectronicDetailActivity passType : " + passType);
        if (!Util.isNetworkConnected(context)) {
            ToastManager.showToast(context, com.huawei.wallet.idcard.R.string.eid_no_network);
            return;
        }
        // CtidUtil.whetherResponseClick() rejects a repeated tap, and nothing is launched on that tap.
        if (!CtidUtil.whetherResponseClick()) {
            LogC.m(TAG, " preserveDriver : click twice", false);
            return;
        }
        // The target class comes from electronicDetailActivityMap. The intent carries only the
        // pass id, the pass type, flag 1 and a per-type status. The pass data object itself is
        // handed over through static setters on CertificateUtils and the type's holder, after any
        // previously set current card is cleared to null.
        Intent detailIntent = new Intent(context, electronicDetailActivityMap.get(passType));
        SafeIntent intent = new SafeIntent(detailIntent);
        intent.putExtra("flag", 1);
        intent.putExtra("intent_bring_pass_id", passDataInfo.getOrganizationPassId());
        intent.putExtra("intent_bring_pass_type", passDataInfo.getPassTypeIdentifier());
        CertificateUtils.setCurrentCard(null);
        CertificateUtils.setCurrentPassData(passDataInfo);
        // Each electronic type stores passDataInfo in its own holder and sets intent_bring_status
        // to 1, 4, 3, 5, 6 or 7; the other-entity type sets no status. An unlisted type only logs,
        // and the intent is still started after the chain.
        if ("hwpass.com.huawei.pass.passport".equals(passType)) {
            PassportPassContant.setPassDataInfo(passDataInfo);
            intent.putExtra("intent_bring_status", 1);
        } else if ("hwpass.com.huawei.pass.driving".equals(passType)) {
            DrivingContant.setOcrPassDataInfo(passDataInfo);
            intent.putExtra("intent_bring_status", 4);
        } else if ("hwpass.com.huawei.pass.driver".equals(passType)) {
            DriverContant.setDriverDataInfo(passDataInfo);
            intent.putExtra("intent_bring_status", 3);
        } else if ("hwpass.license.hkandmacao".equals(passType)) {
            HKAndMacaoPassConstant.setPassDataInfo(passDataInfo);
            intent.putExtra("intent_bring_status", 5);
        } else if ("hwpass.license.other".equals(passType)) {
            OtherLicenseContant.setPassDataInfo(passDataInfo);
            intent.putExtra("intent_bring_status", 6);
        } else if ("hwpass.license.idcard".equals(passType)) {
            IDCardLicenseContant.setPassDataInfo(passDataInfo);
            intent.putExtra("intent_bring_status", 7);
        } else if ("hwpass.license.otherentity".equals(passType)) {
            OtherEntityConstant.setPassDataInfo(passDataInfo);
        } else {
            LogC.k(TAG, "onClick jumpToElectronicDetailActivity passType not electronic card");
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static boolean checkCardInControl(NFCCardsInfoEntity nfcCardsInfoEntity, Activity activity) {
        // A null entity is treated as allowed, so the caller goes ahead.
        if (nfcCardsInfoEntity == null) {
            LogC.a(TAG, "cardInControl nfcCardsInfoEntity is null");
            return true;
        }
        // Returns true when use is allowed. The first matching card type decides; if its basic
        // service is off, showServiceDisabledDialog shows the prompt for that service and the method returns false.
        if (nfcCardsInfoEntity.isIDCard()) {
            if (BasicServiceEnableControlUtil.getInstance().isEidServiceEnabled()) {
                return true;
            }
            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_eid");
            return false;
        }
        if (nfcCardsInfoEntity.isTraffic()) {
            if (BasicServiceEnableControlUtil.getInstance().isTransportCardServiceEnabled()) {
                return true;
            }
            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_transportcard");
            return false;
        }
        if (nfcCardsInfoEntity.isAIPass()) {
            if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled()) {
                return true;
            }
            BasicServiceEnableControlUtil.getInstance().showServiceDisabledDialog(activity, "basic_service_keys");
            return false;
        }
        // Cards that are none of the three checked kinds are always allowed. A card matching
        // several kinds is judged only by the first check it matches.
        return true;
    }

    public static boolean migrationOneCard(Activity activity, String aid, @NonNull CardManageUICallBack cardManageUICallBack,
        @NonNull Device device) {
        // The guards run in order, and each one that fires stops the flow with false. A card
        // already present in the TA sends a callback message naming the device. No network shows a
        // toast. A missing target app opens the download page. Only a launched intent returns
        // true.
        LogC.k(TAG, "[WhiteCard]migrationOneCard start");
        if (isWhiteCardExists(activity, aid)) {
            cardManageUICallBack.onCardOperationResult(activity.getString(R.string.wb_card_manage_card_exsit_new, getDeviceName(device)),
                false, false);
            return false;
        }
        if (!Util.isNetworkConnected(activity)) {
            Toast.makeText(activity, com.huawei.oto.R.string.oto_common_no_network_toast, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!PackageUtil.o(activity, WORKS_PACK_NAME)) {
            openOneCardDownloadPage(activity, cardManageUICallBack);
            return false;
        }
        try {
            // URLEncoder.encode with a named charset throws UnsupportedEncodingException, a
            // subclass of IOException, which is why IOException is caught. The handler reports an
            // install-and-retry failure.
            String encodedUri = URLEncoder.encode("ui://welink.wallet/cardPhoto", "utf-8");
            SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("welink://app.example?uri=" + encodedUri)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("src", 203);
            intent.putExtra("target", 103);
            intent.setPackage(WORKS_PACK_NAME);
            SafeStartActivityUtil.startActivityWithTag(activity, intent, null, null);
            return true;
        } catch (IOException e) {
            LogC.k(TAG, "[WhiteCard]migrationOneCard failed");
            cardManageUICallBack.onCardOperationResult(activity.getString(R.string.install_app_and_retry, "WeLink"), false, false);
            return false;
        }
    }

    /**
     * onGranted is required: when it is null the method returns without asking for anything and
     * without calling onDenied. onDenied is optional and runs only when a permission request
     * fails. If storage is not needed or is already granted, onGranted runs synchronously on the
     * caller's thread; otherwise it runs later from the permission callback.
     */
    public static void checkStoragePermission(Context context, Runnable onGranted, Runnable onDenied,
        boolean isNeedStorage) {
        if (onGranted == null) {
            return;
        }
        if (!isNeedStorage) {
            LogC.k(TAG, "no need storage");
            onGranted.run();
        } else if (WalletPermissionsUtil.hasStoragePermission()) {
            LogC.m(TAG,
                "current mode is tourist, or have read and write storage permission, and loadData.", false);
            onGranted.run();
        } else {
            LogC.m(TAG, " permissionCheck write_storage go to get permission", false);
            PermissionsManager.PermissionsResultsCallbackEx resultsCallback =
                new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        onGranted.run();
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        if (onDenied != null) {
                            onDenied.run();
                        }
                    }
                };
            PermissionsManager.getInstance().requestPermissions(resultsCallback, WalletPermissionsUtil.getStoragePermissions());
        }
    }

    /**
     * A null device reports false synchronously. Otherwise the answer arrives later from the
     * connected-device query and is decided in checkWearDeviceOnline.
     */
    public static void checkWearDeviceStatus(final Context context, Device withDevice, WearDeviceObserver wearStateChanged) {
        if (withDevice == null) {
            wearStateChanged.onWearStateChanged(false);
            return;
        }
        CrossDeviceWearManager.queryConnectedDeviceWithCplc(context, (resultCode, connectedDevice)
            -> checkWearDeviceOnline(withDevice, wearStateChanged, resultCode, connectedDevice));
    }

    /**
     * True only for an AI pass that is not the "card_allpowerful" issuer and not card type 13, 14
     * or 17, and then only when the preference finger_print_verify_access_card_enable is set; that
     * preference defaults to false.
     */
    public static boolean isFingerprintVerifyEnabled(Context context, NFCCardsInfoEntity nfcCardsInfoEntity) {
        if (nfcCardsInfoEntity == null || !nfcCardsInfoEntity.isAIPass()) {
            return false;
        }

        if ("card_allpowerful".equals(nfcCardsInfoEntity.getIssuerId())) {
            return false;
        }

        if (nfcCardsInfoEntity.getCardType() == 14
            || nfcCardsInfoEntity.getCardType() == 13
            || nfcCardsInfoEntity.getCardType() == 17) {
            return false;
        }

        return UserCenterPreferences.getInstance(context)
            .getBoolean("finger_print_verify_access_card_enable", false);
    }

    /**
     * A null context, or no issuer row for the id, refuses deletion.
     */
    public static boolean canDeleteTrafficCard(Context context, String cplc) {
        LogC.m(TAG, "checkTrafficDelete begin", false);
        if (context == null) {
            return false;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(cplc);
        boolean isSupported = false;
        if (issuerInfoItem == null) {
            LogC.m(TAG, "checkTrafficDelete info is null", false);
            return isSupported;
        }
        // With a minimum version configured, it is compared with the app version. Without one, the
        // fallback is the issuer's support-delete flag "1".
        if (issuerInfoItem.getSupportDeleteWalletVersion() != null) {
            isSupported = isDeleteSupportedByVersion(issuerInfoItem, PackageUtil.i(context));
        } else {
            isSupported = "1".equals(issuerInfoItem.getIsSupportDelete());
            LogC.m(TAG, "checkTrafficDelete old" + isSupported, false);
        }

        // 上海异常处理
        String hwTerminal = PhoneDeviceUtil.getDeviceModel();
        // This override runs after the version-or-flag decision and can only turn support off. For
        // issuer id "t_sh_01", deletion stays allowed only when the device model is non-empty and
        // contains one of the two listed substrings.
        if ("t_sh_01".equals(cplc) && (TextUtils.isEmpty(hwTerminal)
            || (!hwTerminal.contains("KNT") && !hwTerminal.contains("FRD")))) {
            LogC.k(TAG, "HomeFragment delete, shanghai ");
            isSupported = false;
        }
        LogC.k("checkTrafficDelete", "isSupportDelete = " + isSupported);
        return isSupported;
    }

    /**
     * Returns the account's device id only when account info is loaded, its user id is non-empty
     * and its device type is "9". Every other case gives "".
     */
    public static String getAccountDeviceId() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())
            && "9".equals(accountInfo.getDeviceType())) {
            return accountInfo.getDeviceId();
        }
        return "";
    }

    /**
     * The input is read as a yyyyMMddHHmmss timestamp in UTC and shown in the device's default
     * time zone. The Chinese pattern is used when the configured language contains "zh", and the
     * slash-separated US pattern otherwise. Empty input and parse failures give "". The language
     * is read before the empty check, so context must be non-null even for empty input.
     */
    public static String formatDateString(Context context, String dateStr) {
        String locale = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(dateStr))
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat simpleDateFormatU = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE);
        simpleDateFormatU.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat simpleDateFormatE = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        simpleDateFormatE.setTimeZone(TimeZone.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateStr);
            if (date != null) {
                if (locale.contains("zh")) {
                    return simpleDateFormatU.format(date.getTime());
                }
                return simpleDateFormatE.format(date.getTime());
            } else {
                return "";
            }
        } catch (ParseException e) {
            LogC.e(TAG, "parseException occur");
        }
        return "";
    }

    /**
     * A null entity returns silently. Without a network, the callback, if any, gets a
     * network-failure message, and no timer or task is started. Otherwise the delete runs on pool
     * type 10010, off the caller's thread.
     */
    public static void deleteLocalCard(Context context, String type, NFCCardsInfoEntity nfcCardsInfoEntity,
        CardManageUICallBack cardManageUICallBack) {
        if (nfcCardsInfoEntity == null) {
            return;
        }
        if (!Util.isNetworkConnected(context)) {
            if (cardManageUICallBack != null) {
                cardManageUICallBack.onCardOperationResult(context.getString(R.string.ac_net_failed), false, false);
            }
            return;
        }

        // A one-element array lets the timer task, the worker lambda and the asynchronous delete
        // callbacks share one mutable flag. The same array is the lock they synchronize on.
        final boolean[] hasTimeout = new boolean[1];
        final Timer deleteTimer = new Timer();
        // The timeout task and the delete result race through hasTimeout. After 90000 ms (90 s)
        // the UI gets A0(false) and the flag is set, and finishCallback then drops any later
        // result. The timer sets the flag only when a callback exists, and a reported result also
        // sets it, so only the first of the two reaches the UI.
        deleteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (hasTimeout) {
                    if (cardManageUICallBack != null && !hasTimeout[0]) {
                        cardManageUICallBack.onSyncFinished(false);
                        hasTimeout[0] = true;
                    }
                }
            }
        }, 90000L);
        // The worker receives the same flag and timer, so whichever side finishes first can cancel
        // the timer or suppress the other side's result.
        ThreadPoolFactory.executeByType(10010, TAG, "delLocalCard", () -> {
            deleteLocalCardTask(nfcCardsInfoEntity, context, type, cardManageUICallBack, hasTimeout, deleteTimer);
        });
    }

    public static void deleteLocalCardTask(NFCCardsInfoEntity nfcCardsInfoEntity, Context context, String type,
        CardManageUICallBack cardManageUICallBack, boolean[] hasTimeout, Timer deleteTimer) {
        int cardType = nfcCardsInfoEntity.getCardType();

        // 判断跨设备是否还有任务，没有任务删除操作可继续
        RemoteTaskData taskData = CrossDeviceUtil.findRemoteTask(type, nfcCardsInfoEntity, CrossDeviceUtil.queryRemoteTasks(context, 0));
        // While a cross-device task for this card is pending, the callback gets an in-progress
        // text from getOperTypeDesc and the timer is cancelled. Both happen only if a callback
        // exists and the timeout has not fired, and hasTimeout is not set here.
        if (taskData != null) {
            if (cardManageUICallBack != null && !hasTimeout[0]) {
                cardManageUICallBack.onCardOperationResult(getOperTypeDesc(context, taskData.getOperType()), false, false);
                deleteTimer.cancel();
            }
            return;
        }

        // Types 13 and 17 go through the access-card nullify call, and 14 through
        // deleteCardInternal. Any other type only logs and reports nothing, so when a callback
        // exists the 90 s timer later sends onSyncFinished(false).
        if (13 == cardType
            || 17 == cardType) {
            // 门禁卡删除
            AccessCardOperateLogic.getInstance(context.getApplicationContext()).nullifyCard(nfcCardsInfoEntity.getIssuerId(),
                nfcCardsInfoEntity.getAid(), deleteResult -> {
                    finishDeleteWithCode(cardManageUICallBack, deleteTimer, hasTimeout, deleteResult);
                });
        } else if (14 == cardType) {
            deleteCardInternal(context, nfcCardsInfoEntity, cardManageUICallBack, deleteTimer, hasTimeout);
        } else {
            LogC.k(TAG, "delete card is not accessCard or whiteCard");
        }
    }

    /**
     * The nullify result is compared with INSERT_CARD_UNAVAILABLE: 0 becomes success and any other
     * code failure. finishOnce stops a late result from overriding a timeout that already
     * reported.
     */
    public static void finishDeleteWithCode(CardManageUICallBack cardManageUICallBack, Timer deleteTimer,
        boolean[] hasTimeout, int deleteResult) {
        finishOnce(cardManageUICallBack, deleteTimer, deleteResult == INSERT_CARD_UNAVAILABLE, hasTimeout);
    }

    /**
     * Entry point for the delayed check that scheduleCrossDeviceCheck queues; it runs
     * queryCrossDeviceTask.
     */
    public static void runCrossDeviceCheck(Context context) {
        queryCrossDeviceTask(context);
    }

    /**
     * Builds one line with the source, card name, issuer id, card cplc and card type, followed by
     * each device's name, id, terminal, cplc and type. The same text is reported under
     * "cross_device_move" and written to the log. Both devices and the entity must be non-null.
     */
    public static void logMoveCardStart(Device srcDevice, Device destDevice,
        NFCCardsInfoEntity nfcCardsInfoEntity, String source) {
        StringBuilder moveCardLog = new StringBuilder();
        moveCardLog.append("Start movecard source = ");
        moveCardLog.append(source);
        moveCardLog.append(" cardname = ");
        moveCardLog.append(nfcCardsInfoEntity.getCardName());
        moveCardLog.append(" issuerId = ");
        moveCardLog.append(nfcCardsInfoEntity.getIssuerId());
        moveCardLog.append(" cplc = ");
        moveCardLog.append(nfcCardsInfoEntity.getCplc());
        moveCardLog.append(" cardType = ");
        moveCardLog.append(nfcCardsInfoEntity.getCardType());
        moveCardLog.append(" SrcDevice = ");
        moveCardLog.append(srcDevice.getDeviceName());
        moveCardLog.append(" deviceId = ");
        moveCardLog.append(srcDevice.getDeviceId());
        moveCardLog.append(" terminal = ");
        moveCardLog.append(srcDevice.getTerminal());
        moveCardLog.append(" cplc = ");
        moveCardLog.append(srcDevice.getCplc());
        moveCardLog.append(" type = ");
        moveCardLog.append(srcDevice.getDeviceType());
        moveCardLog.append(" DestDevice = ");
        moveCardLog.append(destDevice.getDeviceName());
        moveCardLog.append(" deviceId = ");
        moveCardLog.append(destDevice.getDeviceId());
        moveCardLog.append(" terminal = ");
        moveCardLog.append(destDevice.getTerminal());
        moveCardLog.append(" cplc = ");
        moveCardLog.append(destDevice.getCplc());
        moveCardLog.append(" type = ");
        moveCardLog.append(destDevice.getDeviceType());
        CrossDeviceUtil.reportManageClick("cross_device_move", moveCardLog.toString());
        LogC.a(TAG, moveCardLog.toString());
    }

    /**
     * Card types 11 and 0 count as traffic cards. Callers use this for the longer move timeout and
     * for the rule that offers the cloud target.
     */
    public static boolean isTrafficCardType(int cardType) {
        return 11 == cardType || 0 == cardType;
    }

    /**
     * A null entity or view bean gives false; otherwise the view bean's pass type must be an
     * offer, boarding or ticket type. Transit passes are not included.
     */
    public static boolean isTicketCard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        if (nfcCardsInfoEntity == null || nfcCardsInfoEntity.getCardViewBean() == null) {
            LogC.k(TAG, "isTikect param is null");
            return false;
        }
        return isTicketLikePass(nfcCardsInfoEntity.getCardViewBean().getCardPassType());
    }

    /**
     * Asks before a card moves into or out of a wearable; the callback gets true on confirm, false
     * on cancel.
     */
    public static void showWearTransferConfirm(Context context, java.util.function.Consumer<Boolean> callback) {
        // Cancel passes false to the callback and the start button passes true. There is no title,
        // and touching outside does not close the dialog.
        showConfirmDialog(context, null, context.getString(R.string.wallet_wear_transfer_confirm_tip),
            context.getString(R.string.wb_cancel_move), (dialog, which) -> callback.accept(false),
            context.getString(R.string.nfc_transfer_start), (dialog, which) -> callback.accept(true));
    }

    /**
     * Alias of showWearTransferConfirm.
     */
    public static void confirmWearMigrate(Context context, java.util.function.Consumer<Boolean> callback) {
        showWearTransferConfirm(context, callback);
    }

    /**
     * Starts a card migration from srcDevice to destDevice through the given handler.
     */
    public static void startCardMigrate(CardManageBaseHandler handler, Device srcDevice, Device destDevice,
        NFCCardsInfoEntity nfcCardsInfoEntity) {
        // Delegates to sendMoveRequest, so the move uses source "default" and
        // isFromMusicRemoteInput false.
        sendMoveRequest(handler, srcDevice, destDevice, nfcCardsInfoEntity);
    }

    /**
     * Either listener may be null, in which case that button gets a DialogDismiss that only closes
     * the dialog. A non-null listener is used instead of DialogDismiss, not added to it. Touching
     * outside never closes the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String content, String cancelTips,
        DialogInterface.OnClickListener cancelListener, String confirmTips,
        DialogInterface.OnClickListener confirmListener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMessage(content);
        if (cancelListener == null) {
            dialog.setNegativeButton(cancelTips, new DialogDismiss());
        } else {
            dialog.setNegativeButton(cancelTips, cancelListener);
        }
        if (confirmListener == null) {
            dialog.setPositiveButton(confirmTips, new DialogDismiss());
        } else {
            dialog.setPositiveButton(confirmTips, confirmListener);
        }
        dialog.show();
    }

    public static boolean needPreCheckForAIPass(NFCCardsInfoEntity nfcCardsInfoEntity,
        RemoteTaskData taskData) {
        if (nfcCardsInfoEntity == null || !nfcCardsInfoEntity.isAIPass() || taskData == null
            || taskData.getLastProcInfo() == null) {
            return false;
        }

        if (!"SRC_DEV_PROC_FAILED".equals(taskData.getStatus())
            && !"DEST_DEV_PROC_FAILED".equals(taskData.getStatus())) {
            return false;
        }

        String lastProcInfo = taskData.getLastProcInfo();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        RemoteTaskProcInfo remoteTaskProcInfo = null;
        try {
            remoteTaskProcInfo = gson.fromJson(lastProcInfo, RemoteTaskProcInfo.class);
        } catch (JsonSyntaxException e) {
            remoteTaskProcInfo = null;
        }
        return remoteTaskProcInfo != null && remoteTaskProcInfo.isNeedPreCheck();
    }

    /**
     * Used when the source is neither the current device nor the cloud. The current device and any
     * connected wearable are always offered. The cloud device is offered only with
     * isFromMusicRemoteInput and a traffic type, 11 or 0. Every other device is left out.
     */
    public static void addOtherDevice(List<Device> displayDeviceList, Device otherDevice, int cardType,
        boolean isFromMusicRemoteInput) {
        if ((otherDevice.isCurrentDevice()) || (otherDevice.isWearDevice() && otherDevice.isConnecting())) {
            // 将本机和已连接的穿戴设备直接添加到目标设备列表中
            displayDeviceList.add(otherDevice);
        } else if (isFromMusicRemoteInput && isTrafficCardType(cardType)
            && "CLOUD".equals(otherDevice.getDeviceId())) {// 针对公交云卡进行特殊处理
            displayDeviceList.add(otherDevice);
        } else {
            LogC.k(TAG, "otherDevice other action cardType=" + cardType);
        }
    }

    /**
     * A null context, or no issuer row for the id, refuses the move.
     */
    public static boolean canMoveTrafficCard(Context context, String cplc) {
        if (context == null) {
            return false;
        }

        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(cplc);
        if (issuerInfoItem == null) {
            LogC.m(TAG, "checkTrafficMove issuerInfoItem is null", false);
            return false;
        }

        // An issuer of a special travel city is refused before FunctionUtil.isSupportTransfer is asked.
        if (CommonUtil.isTransferUnsupportedCard(cplc)) {
            return false;
        }

        return FunctionUtil.isSupportTransfer(issuerInfoItem, context);
    }

    /**
     * A null device gives ""; otherwise the device's own name is returned, which may be null or
     * blank.
     */
    public static String getDeviceName(Device device) {
        if (device == null) {
            return "";
        }
        return device.getDeviceName();
    }

    /**
     * Each of these four checks compares the exact pass-type string, so null or differently cased
     * input gives false.
     */
    public static boolean isOfferPassType(String passType) {
        return "hwpass.type.offer.hmspublic".equals(passType);
    }

    public static boolean isTransitPassType(String passType) {
        return "hwpass.type.transit.hmspublic".equals(passType);
    }

    public static boolean isBoardingPassType(String passType) {
        return "hwpass.type.boardingpass.hmspublic".equals(passType);
    }

    public static boolean isTicketPassType(String passType) {
        return "hwpass.type.ticket.hmspublic".equals(passType);
    }

    /**
     * Offer, boarding and ticket types count as ticket-like; transit does not.
     */
    public static boolean isTicketLikePass(String passType) {
        return isOfferPassType(passType) || isBoardingPassType(passType) || isTicketPassType(passType);
    }

    /**
     * Types 12, 13, 14 and 17 are white cards. deleteLocalCardTask handles only 13, 14 and 17
     * itself.
     */
    public static boolean isWhiteCardType(int cardType) {
        if (12 == cardType
            || 13 == cardType
            || 14 == cardType || 17 == cardType) {
            return true;
        }
        return false;
    }

    /**
     * A null task is not failed. A destination-success task is never failed, however old it is.
     * Otherwise either failure status, or DealTaskUtil's timeout check with 300000 ms (five
     * minutes), marks it failed.
     */
    public static boolean isFailedRemoteTask(RemoteTaskData taskData) {
        if (taskData == null) {
            return false;
        }
        String taskStatus = taskData.getStatus();
        if ("DEST_DEV_PROC_SUCCESS".equals(taskStatus)) {
            return false;
        }
        return "SRC_DEV_PROC_FAILED".equals(taskStatus)
            || "DEST_DEV_PROC_FAILED".equals(taskStatus)
            || DealTaskUtil.isTaskTimeout(taskData, 300000L);
    }

    /**
     * Empty and "Pretreatment" give "", so no in-progress text is shown. "DelCard" and "CopyCard"
     * have their own texts, and any other type, including unknown ones, reads as moving.
     */
    public static String getOperTypeDesc(Context context, String operType) {
        if (TextUtils.isEmpty(operType)) {
            return "";
        }
        if ("Pretreatment".equals(operType)) {
            return "";
        }
        if ("DelCard".equals(operType)) {
            return context.getString(R.string.wb_card_manage_is_deleting);
        }
        if ("CopyCard".equals(operType)) {
            return context.getString(R.string.wb_card_manage_is_copying);
        }
        return context.getString(R.string.wb_card_manage_is_moving);
    }

    /**
     * Both beans, their devices and the source card info must be non-null. With the same device
     * id, a wearable target for a card that is neither traffic nor mjk is refused, unless it is a
     * bank card, which goes through canMoveCard; any other same-device case is allowed. Different
     * devices need support data with move or copy enabled, and then canMoveCard decides.
     */
    public static boolean canMoveBean(CardManageBean srcCardManageBean,
        CardManageBean destCardManageBean) {
        if (TextUtils.equals(srcCardManageBean.getDevice().getDeviceId(),
            destCardManageBean.getDevice().getDeviceId())) {
            if (!srcCardManageBean.getCardInfo().isTraffic() && !isMjkCard(srcCardManageBean.getCardInfo())
                && destCardManageBean.getDevice().isWearDevice()) {
                LogC.k(TAG, "can move is false targetDeviceTerminal");
                if (srcCardManageBean.getCardInfo().isBankCard()) {
                    // 银行卡单独处理
                    return canMoveCard(srcCardManageBean.getDevice(),
                        destCardManageBean.getDevice(), srcCardManageBean.getCardInfo());
                } else {
                    return false;
                }
            }
            return true;
        } else {
            // 判断数据是否为空
            if (srcCardManageBean.getSupport() == null) {
                return false;
            }
            // 判断是否支持转移或复制
            if (!(srcCardManageBean.getSupport().isSupportMove() || srcCardManageBean.getSupport().isSupportCopy())) {
                return false;
            }
            return canMoveCard(srcCardManageBean.getDevice(),
                destCardManageBean.getDevice(), srcCardManageBean.getCardInfo());
        }
    }

    /**
     * A non-empty card cplc decides alone, matched against the device's cplc2 and then cplc1. The
     * imei is consulted only when the cplc is empty, and is compared with the device id. Neither
     * value present gives false. Both arguments must be non-null.
     */
    public static boolean isCardOnDevice(NFCCardsInfoEntity nfcCardsInfoEntity, Device targetDevice) {
        // check cplc
        if (!TextUtils.isEmpty(nfcCardsInfoEntity.getCplc())) {
            return TextUtils.equals(nfcCardsInfoEntity.getCplc(), targetDevice.getCplc2())
                || TextUtils.equals(nfcCardsInfoEntity.getCplc(),
                targetDevice.getCplc1());
        }

        // check imei
        if (!TextUtils.isEmpty(nfcCardsInfoEntity.getImei())) {
            return TextUtils.equals(targetDevice.getDeviceId(),
                nfcCardsInfoEntity.getImei());
        }
        return false;
    }

    /**
     * True for a bank card whose recorded migrate-target cplc is non-empty and equals either of
     * the device's two cplc values.
     */
    public static boolean isBankCardMigrateTarget(NFCCardsInfoEntity nfcCardsInfoEntity,
        Device targetDevice) {
        return nfcCardsInfoEntity.isBankCard()
            && !TextUtils.isEmpty(nfcCardsInfoEntity.getBankCardMigrateTargetDeviceCplc())
            && (TextUtils.equals(nfcCardsInfoEntity.getBankCardMigrateTargetDeviceCplc(),
            targetDevice.getCplc2())
            || TextUtils.equals(nfcCardsInfoEntity.getBankCardMigrateTargetDeviceCplc(),
            targetDevice.getCplc1()));
    }

    /**
     * A pass card with neither an image URL nor a local image shows the default card face.
     */
    public static boolean isDefaultImageCard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        CardViewBean viewBean = nfcCardsInfoEntity.getCardViewBean();
        // A null view bean gives false, so cards without view data never count as default-image.
        return viewBean != null && TextUtils.isEmpty(viewBean.getCardImageUrl()) && viewBean.getLocalImageId() == 0;
    }

    /**
     * A null list gives an empty list. Null beans, beans without card info and non-bank cards are
     * skipped, and the input order is kept.
     */
    public static List<NFCCardsInfoEntity> getBankCards(List<CardManageBean> beanList) {
        List<NFCCardsInfoEntity> bankCards = new ArrayList<>();
        if (beanList == null) {
            return bankCards;
        }
        for (CardManageBean bean : beanList) {
            if (bean != null && bean.getCardInfo() != null && bean.getCardInfo().isBankCard()) {
                bankCards.add(bean.getCardInfo());
            }
        }
        return bankCards;
    }

    /**
     * Relies on Device.equals. A null device on the first bean gives false even when the second
     * bean's device is also null.
     */
    public static boolean isSameDevice(CardManageBean first, CardManageBean second) {
        return first != null && second != null && first.getDevice() != null
            && first.getDevice().equals(second.getDevice());
    }

    /**
     * Tests membership in the static list of seven electronic pass types with equals, so null
     * gives false.
     */
    public static boolean isElectronicPassType(String passType) {
        return electronicPassTypeList.contains(passType);
    }

    /**
     * Does nothing unless the user is logged in and at least one access-task push is stored.
     * Storage permission is requested through the manager instance obtained with 2. On grant, each
     * push message becomes a WhiteCardRemoteTask, on which u(false) and then n() are called, in
     * list order. On denial the messages are only logged and left in place.
     */
    public static void queryCrossDeviceTask(Context context) {
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.k(TAG, "queryCrossDeviceTask no login");
            return;
        }
        final List<PushRemoteOperCardMsg> pushMsgList = CrossDeviceUtil.getAllAccessTaskPush(context);
        LogC.k(TAG, "queryCrossDeviceTask pushMsgList size is " + pushMsgList.size());
        if (pushMsgList.isEmpty()) {
            return;
        }

        PermissionsManager.getInstance(2).requestPermissions(
            new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    LogC.k(TAG, "queryCrossDeviceTask.onRequestPermissionsSucess");
                    for (PushRemoteOperCardMsg pushRemoteOperCardMsg : pushMsgList) {
                        BaseCrossDeviceOperTask task = new WhiteCardRemoteTask(context, pushRemoteOperCardMsg);
                        task.u(false);
                        task.n();
                    }
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.k(TAG, "queryCrossDeviceTask.onRequestPermissionsFail");
                }
            }, WalletPermissionsUtil.getStoragePermissions());
    }

    /**
     * The query result goes to notifyWearDeviceFound, which ignores the result code and reports
     * true whenever a wearable was returned.
     */
    public static void registerWearDeviceObserver(Context context, WearDeviceObserver callback) {
        CrossDeviceWearManager.queryConnectedDevice((resultCode, wearableDevice) -> {
            notifyWearDeviceFound(callback, resultCode, wearableDevice);
        });
    }

    /**
     * Runs runCrossDeviceCheck once, after ThreadPoolFactory.computeRandomDelay(), on pool type
     * 10020, so this call returns at once.
     */
    public static void scheduleCrossDeviceCheck(Context context) {
        WalletRunnable runCheckTask = () -> {
            runCrossDeviceCheck(context);
        };
        ThreadPoolFactory.executeDelayed(ThreadPoolFactory.computeRandomDelay(), 10020, TAG, "checkCrossDeviceTask", runCheckTask);
    }

    public static void notifyWearDeviceFound(WearDeviceObserver callback, int resultCode,
        com.huawei.wearengine.device.Device wearableDevice) {
        callback.onWearStateChanged(wearableDevice != null);
    }

    /**
     * resultCode is not consulted. Example: a device whose cplc1 equals the connected wearable's
     * uuid reports true; a different uuid, or no connected wearable, reports false. withDevice
     * must be non-null once a wearable is connected.
     */
    public static void checkWearDeviceOnline(Device withDevice, WearDeviceObserver wearStateChanged, int resultCode,
        com.huawei.wearengine.device.Device connectedDevice) {
        boolean isHaveDeviceOnline = connectedDevice != null;
        boolean isDeviceConnect = isHaveDeviceOnline
            ? TextUtils.equals(withDevice.getCplc1(), connectedDevice.getUuid())
            : false;
        LogC.k(TAG, "checkWearDeviceOnline withDevice isHaveDeviceOnline = " + isHaveDeviceOnline
            + " isDeviceConnect = " + isDeviceConnect);
        wearStateChanged.onWearStateChanged(isDeviceConnect);
    }

    /**
     * The configured minimum is parsed as a double and must be positive. Example: "1200" with
     * version 1300 gives true, and with version 1100 false. "0" always gives false, and a
     * non-numeric value is logged and gives false.
     */
    public static boolean isDeleteSupportedByVersion(IssuerInfoItem issuerInfoItem, int version) {
        try {
            double minOtaVersion = Double.parseDouble(issuerInfoItem.getSupportDeleteWalletVersion());
            return minOtaVersion > 0 && version >= minOtaVersion;
        } catch (NumberFormatException numberFormatException) {
            LogC.c(TAG, "isSupportDelete NumberFormatException" + issuerInfoItem.getSupportDeleteWalletVersion(), false);
        }
        return false;
    }

    /**
     * A HashSet removes duplicates by Device.equals and hashCode, so the output order does not
     * follow the input order. Beans must be non-null; null devices are skipped.
     */
    public static List<Device> getUniqueDevices(List<CardManageBean> beanList) {
        List<Device> deviceList = new ArrayList<>();
        if (beanList == null) {
            return deviceList;
        }
        Set<Device> devicesSet = new HashSet<>();
        Device detail;
        for (CardManageBean bean : beanList) {
            detail = bean.getDevice();
            if (detail != null) {
                devicesSet.add(detail);
            }
        }
        deviceList.addAll(devicesSet);
        return deviceList;
    }

    /**
     * Devices that are null, or whose name is blank or the literal "null", are skipped. Each kept
     * candidate has its check flag cleared, which changes the caller's objects. The source decides
     * the rule: the current device uses addCurrentDeviceOption, and any other non-cloud source
     * uses addOtherDevice. The cloud offers every device with a cplc1 or cplc2, putting the
     * current device first.
     */
    public static List<Device> filterDevicesForMove(List<Device> deviceList, Device devices, int cardType,
        boolean isFromMusicRemoteInput) {
        Device device;
        List<Device> displayDeviceList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            device = deviceList.get(i);
            if (device == null || StringUtil.isEmpty(device.getDeviceName(), true)
                || TextUtils.equals("null", device.getDeviceName())) {
                continue;
            }
            device.setCheck(false);
            if (devices.isCurrentDevice()) {
                addCurrentDeviceOption(displayDeviceList, devices.getDeviceId(), device, cardType,
                    isFromMusicRemoteInput);
            } else if ("CLOUD".equals(devices.getDeviceId())) {
                if (TextUtils.isEmpty(device.getCplc1()) && TextUtils.isEmpty(device.getCplc2())) {
                    continue;
                }
                LogC.m(TAG, "cloud device", false);
                if (device.isCurrentDevice()) {
                    displayDeviceList.add(0, device);
                } else {
                    displayDeviceList.add(device);
                }
            } else {
                addOtherDevice(displayDeviceList, device, cardType, isFromMusicRemoteInput);
            }
        }
        return displayDeviceList;
    }

    /**
     * No-pay devices are dropped unless they are the cloud. Other non-cloud devices besides the
     * current one are offered, and the current device itself never is. The cloud is offered only
     * with isFromMusicRemoteInput and a traffic type.
     */
    public static void addCurrentDeviceOption(List<Device> displayDeviceList, String deviceId, Device device,
        int cardType, boolean isFromMusicRemoteInput) {
        if (!"CLOUD".equals(device.getDeviceId()) && device.isNoPayDevice()) {
            return;
        }
        if (!device.isCurrentDevice() && !"CLOUD".equals(device.getDeviceId())) {
            displayDeviceList.add(device);
        } else if (isFromMusicRemoteInput && isTrafficCardType(cardType)
            && "CLOUD".equals(device.getDeviceId())) {// 针对公交云卡进行特殊处理
            displayDeviceList.add(device);
        } else {
            LogC.k(TAG, "currentDevice other action cardType=" + cardType);
        }
    }

    /**
     * The first two gates pass only a traffic card counted on the target and a failed task. After
     * that, a failed upload flags the task's destination device and a failed download flags the
     * cloud. A failed move flags its source device when the source failed, and the cloud when the
     * destination failed. Example: a move with DEST_DEV_PROC_FAILED, checked against its source
     * device, gives false.
     */
    public static boolean isTrafficTaskFailed(NFCCardsInfoEntity nfcCardsInfoEntity, Device targetDevice,
        RemoteTaskData remoteTaskData) {
        if (!isTrafficCardOnDevice(nfcCardsInfoEntity, targetDevice)) {
            LogC.k(TAG, "isTrafficFailed trafficCheckDeviceAndCard");
            return false;
        }
        if (!isFailedRemoteTask(remoteTaskData)) {
            LogC.k(TAG, "isTrafficFailed trafficCheckStatus");
            return false;
        }
        String taskStatus = remoteTaskData.getStatus();
        String operationType = remoteTaskData.getOperType();
        LogC.k(TAG, "isTrafficFailed operType is " + operationType + ", status is " + taskStatus
            + ", task id is " + remoteTaskData.getTaskId());
        if ("UploadCard".equals(operationType) && TextUtils.equals(targetDevice.getDeviceId(),
            remoteTaskData.getDestDevId())) {
            return true;
        }
        if ("DownloadCard".equals(operationType) && TextUtils.equals(targetDevice.getDeviceId(), "CLOUD")) {
            return true;
        }
        if ("MoveCard".equals(operationType)) {
            if ("SRC_DEV_PROC_FAILED".equals(taskStatus)
                && TextUtils.equals(targetDevice.getDeviceId(), remoteTaskData.getSrcDevId())) {
                return true;
            }
            if ("DEST_DEV_PROC_FAILED".equals(taskStatus)
                && TextUtils.equals(targetDevice.getDeviceId(), "CLOUD")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the card's view bean carries original data that is an instance of the coupon
     * bean class; a null anywhere along that path gives false.
     */
    public static boolean isVmallCoupon(NFCCardsInfoEntity isVmallCouponCard) {

        if (isVmallCouponCard == null || isVmallCouponCard.getCardViewBean() == null
            || isVmallCouponCard.getCardViewBean().getOrgData() == null) {
            return false;
        }

        return isVmallCouponCard.getCardViewBean()
            .getOrgData() instanceof VmallCouponBean;
    }

    /**
     * Matches three issuer ids exactly; the entity must be non-null.
     */
    public static boolean isMjkCard(NFCCardsInfoEntity nfcCardsInfoEntity) {
        return "t_huawei_mjk".equals(nfcCardsInfoEntity.getIssuerId())
            || "t_huawei_mjk_m1".equals(nfcCardsInfoEntity.getIssuerId())
            || "t_huawei_mjk_blank".equals(nfcCardsInfoEntity.getIssuerId());
    }

    /**
     * Runs on a worker thread started by showDownloadProgressAndFetch. The configuration is read
     * there, and the outcome is posted to the UI thread. The progress dialog is closed on both
     * paths, and an empty address is reported to the callback as a network failure.
     */
    public static void fetchDownloadUrlAndOpen(Activity activity, HwProgressDialogInterface pd,
        CardManageUICallBack callback) {
        final String http = GetDicUtil.getDicData(
            WALLET_PASS_BACKUP_RECOVERY, WALLET_ONE_CARD_DOWNLOAD_URL);
        activity.runOnUiThread(() -> {
            if (TextUtils.isEmpty(http)) {
                pd.dismiss();
                callback.onCardOperationResult(activity.getString(R.string.ac_net_failed), false, false);
                return;
            }
            dismissAndOpenUrl(pd, activity, callback, http);
        });
    }

    /**
     * The progress dialog cannot be cancelled by the user or by an outside touch, so it stays
     * until fetchDownloadUrlAndOpen closes it. The fetch runs on pool type 10010.
     */
    public static void showDownloadProgressAndFetch(Activity activity, CardManageUICallBack cardManageUICallBack) {
        HwProgressDialogInterface pd = WidgetBuilder.createProgressDialog(activity);
        pd.setMessage(activity.getString(R.string.eid_detail_delete_tip));
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        ThreadPoolFactory.executeByType(10010, TAG, "queryOneCardDownloadUrl", () -> {
            fetchDownloadUrlAndOpen(activity, pd, cardManageUICallBack);
        });
    }

    /**
     * Prefers the card view bean's pass type. Without a view bean, it maps the TA pass type id
     * through IPassManagerImpl; in that case cardInfo must be non-null.
     */
    public static String getPassTypeForCard(NFCCardsInfoEntity info, TACardInfo cardInfo) {
        CardViewBean cardViewBean = info.getCardViewBean();
        if (cardViewBean != null) {
            return cardViewBean.getCardPassType();
        }
        String passTypeId = cardInfo.getPassTypeId();
        return new IPassManagerImpl().getPassTypeBySrcPassType(passTypeId);
    }

    /**
     * Chooses a delete path from the TA card record. Every path ends through finishOnce, except an
     * empty pass type when no TA record exists; that case returns without a result and leaves the
     * report to the timer.
     */
    public static void deleteCardInternal(Context context, NFCCardsInfoEntity nfcCardsInfoEntity,
        CardManageUICallBack cardManageUICallBack, Timer deleteTimer, boolean[] hasTimeout) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(context)
            .getCardByAid(nfcCardsInfoEntity.getAid());
        // With no TA record, the pass type is looked up by aid. If one is found, the card is
        // deleted directly through the TA operator, synchronously on this worker thread.
        if (taCardInfo == null) {
            String passType = WhiteCardUtils.getPassTypeIdByAid(context, nfcCardsInfoEntity.getAid());
            if (StringUtil.isEmpty(passType, true)) {
                LogC.k(TAG, "delete white card for passType is empty");
                return;
            }
            DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(context, null);
            boolean result = deleteOperator.deleteWhiteCardByTa(nfcCardsInfoEntity.getAid(),
                new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD"));
            finishOnce(cardManageUICallBack, deleteTimer, result, hasTimeout);
            return;
        }
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(taCardInfo.getPassTypeId(),
            taCardInfo.getBankIssuerId());
        String cplcReason = "USER_OPERATION_DELETE_CARD";
        // Amber passes without a card description, and campus passes, use the legacy delete.
        // Campus passes resolve their pass type through getPassTypeForCard, and amber passes use
        // the park-card type. A result of 0 is success and any other value failure.
        if (isSpecialPassDeletable(taCardInfo)) {
            String passTypeId = "hwpass.type.parkcard.hmspublic";
            if (isCampusPass(taCardInfo)) {
                passTypeId = getPassTypeForCard(nfcCardsInfoEntity, taCardInfo);
            }
            IPassManagerImpl passManager = new IPassManagerImpl();
            int res = passManager.deleteWhiteCardLegacy(passTypeId, taCardInfo.getBankIssuerId(),
                new DeleteWhiteCardExtraParams(cplcReason).deleteSource(
                    PassCommonConstants.ReportSource.REMOTE_LOCAL));
            if (res == 0) {
                finishOnce(cardManageUICallBack, deleteTimer, true, hasTimeout);
            } else {
                finishOnce(cardManageUICallBack, deleteTimer, false, hasTimeout);
            }
            LogC.k(TAG, "delete amber card result = " + res
                + taCardInfo.getPassTypeId() + taCardInfo.getBankIssuerId());
            return;
        } else if (!HotelCardUtils.isHotelPass(passDataInfo)
            && TextUtils.equals("key_parkcard", nfcCardsInfoEntity.getIssuerId())) {
            // Park cards that are not hotel passes are removed remotely. The std car key type uses
            // its own type and the entity's pass id instead of the park type and the issuer id.
            String passId = taCardInfo.getBankIssuerId();
            String passTypeId = "hwpass.type.parkcard.hmspublic";
            if ("hwpass.stdcarkey.std".equals(taCardInfo.getPassTypeId())) {
                passTypeId = "hwpass.stdcarkey.std";
                passId = nfcCardsInfoEntity.getPassId();
            }
            LogC.k(TAG, "start deleteKitParkCard:passTypeId=" + passTypeId);
            KitParkCardDetailManager.removeRemoteKitParkCard(context, passId, passTypeId,
                deleteResult -> {
                    finishOnce(cardManageUICallBack, deleteTimer, deleteResult, hasTimeout);
                });
            return;
        } else {
            // For the remaining white cards, resolvePassId swaps in the entity's pass id for CCC
            // packages. Any onStateChanged call counts as success and onError as failure;
            // finishOnce drops whichever result arrives second.
            String passTypeNew = taCardInfo.getPassTypeId();
            String passId = resolvePassId(
                taCardInfo.getBankIssuerId(), passTypeNew, nfcCardsInfoEntity);
            WhiteCardOperateLogic instance = WhiteCardOperateLogic.getInstance(context);
            instance.deleteWhiteCard(passTypeNew, passId, nfcCardsInfoEntity.getAid(),
                new DeleteWhiteCardExtraParams(cplcReason).deleteSource(
                    PassCommonConstants.ReportSource.REMOTE_LOCAL), new BaseCallback() {
                    @Override
                    public void onStateChanged(int i) {
                        finishOnce(cardManageUICallBack, deleteTimer, true, hasTimeout);
                    }

                    @Override
                    public void onError(int errorCode, ErrorInfo errorInfo) {
                        finishOnce(cardManageUICallBack, deleteTimer, false, hasTimeout);
                    }
                });
            return;
        }
    }

    /**
     * Takes the flag by value, so it neither locks nor sets the shared flag. finishOnce is the
     * form that does both.
     */
    public static void finishDeleteCallback(CardManageUICallBack cardManageUICallBack, Timer deleteTimer,
        boolean result, boolean hasTimeout) {
        finishCallback(cardManageUICallBack, deleteTimer, result, hasTimeout);
    }

    /**
     * After a timeout this does nothing and leaves the timer as it is. Otherwise the callback, if
     * present, gets the result, and the timer is cancelled so its task will not fire.
     */
    public static void finishCallback(CardManageUICallBack cardManageUICallBack,
        @NonNull Timer deleteTimer, boolean result, boolean hasTimeout) {
        if (hasTimeout) {
            return;
        }
        if (cardManageUICallBack != null) {
            cardManageUICallBack.onSyncFinished(result);
        }
        deleteTimer.cancel();
    }

    /**
     * Locks the same array the timer task locks, so a delete result and the timeout cannot both
     * report. The flag is set after reporting, which also turns any later result for the same
     * delete into a no-op.
     */
    private static void finishOnce(CardManageUICallBack cardManageUICallBack, Timer deleteTimer,
        boolean result, boolean[] hasTimeout) {
        synchronized (hasTimeout) {
            finishCallback(cardManageUICallBack, deleteTimer, result, hasTimeout[0]);
            hasTimeout[0] = true;
        }
    }

    /**
     * 判断Pass是否是校园卡.
     *
     * @param taCardInfo card info
     * @return true if the pass type is a campus pass
     */
    public static boolean isCampusPass(TACardInfo taCardInfo) {
        // Delegates to CampusPassTypeUtil with the TA pass type id; taCardInfo must be non-null.
        return CampusPassTypeUtil.isCampusPackage(taCardInfo.getPassTypeId());
    }

    /**
     * && binds tighter than ||, so this is true for an amber organization pass with a null card
     * description, or for any campus pass.
     */
    public static boolean isSpecialPassDeletable(TACardInfo taCardInfo) {
        return TextUtils.equals(taCardInfo.getPassTypeId(), "hwpass.organization.amber") && taCardInfo.getCardDesc() == null
            || isCampusPass(taCardInfo);
    }

    /**
     * Returns the given passId unchanged unless CCCDigitalKeyUtil.isCccPackage(passType) holds, in which case
     * the entity's pass id replaces it.
     */
    public static String resolvePassId(String passId, String passType, NFCCardsInfoEntity tempEntity) {
        if (CCCDigitalKeyUtil.isCccPackage(passType)) {
            LogC.m(TAG, "find passId", false);
            passId = tempEntity.getPassId();
        }
        return passId;
    }
}
