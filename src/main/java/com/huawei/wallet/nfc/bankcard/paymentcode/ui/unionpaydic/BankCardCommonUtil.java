/*
 * Static helpers behind the bank card payment code screens, whose main job is getting a payment
 * code for a card and matching the transaction pushes that follow. A code request is routed
 * through getUnipaymentCodeInfo, which tries a local seed code, then an offline code, then an
 * online request run on a thread pool, and reports the outcome to an OnPaymentRequestListener.
 * Offline and online codes that come with a transaction identifier register it under the card's
 * wallet card id through EventBusUtil. dealPushTransactionMessage later accepts a transaction push
 * only when isIdentifierMatch finds and consumes that identifier. Per-card bind and nullify error
 * codes live as one JSON object per preferences key, written by saveCardResult and read by the
 * isExist checks. Static flags and activity references set by the screens are shared here, for
 * example by isQRCodeFromScreenLock and dealPushTransactionMessage.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.lifecycle.push.data.PushMessageParser;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTransactionMessage;
import com.huawei.nfc.carrera.lifecycle.push.manager.PushTransactionMessageManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.QueryUnionPayPushRequest;
import com.huawei.nfc.carrera.server.card.response.QueryUnionPayPushResponse;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.QrCodeReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.common.event.EventAddBankCard;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.OffLinePaymentCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.OnPreApplyQrcodeListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.listener.SeedResultCode;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeResult;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.OffLinePaymentCodeCallback;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.listener.OnPaymentPreRequestListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.swipecardpayment.listener.OnPaymentRequestListener;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.GetDicDataUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.nfc.bankcard.qrcode.task.QrcodeOpenDataTask;
import com.huawei.wallet.nfc.bankcard.qrcode.task.callback.QrCodeApplyCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.utils.EventBusUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡付款码公共方法类
 *
 */
public final class BankCardCommonUtil {
    /**
     * 从刷卡页页面发起主动获取付款码
     */
    public static boolean fromSwing = false;

    /**
     * 从power键跳转
     */
    public static boolean fromPowerClick = false;

    /**
     * 从钱包进入后台
     */
    public static boolean fromBackground = false;

    public static final String KEY_APK_SIGNATURE = "apk.signature";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LOCATION_MODE = "locationMode";
    public static final String KEY_DOUBLE_CLICK_POWER_BTN = "double_click_power_btn";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; isShowDeleteDialog compares against three of these,
     * 259,200,000 ms.
     */
    public static final long ONE_DAY_MILLISECOND = 24 * 60 * 60 * 1000;
    /**
     * Prefix of a per-card preferences key: recordInstallTime, isShowDeleteDialog and
     * clearInstallTime each append the card id to it.
     */
    public static final String INSTALL_TIME_KEY = "bankcard_install_time_";
    /**
     * Preferences key holding one JSON object that maps card ref ids to their last stored nullify
     * error code; written through saveCardResult.
     */
    public static final String NULLIFY_CARD_RESULT_KEY = "bankcard_nullify_card_result";
    /**
     * Preferences key holding the same kind of JSON object as the nullify key, for bind errors;
     * checked by isExistBindCardError.
     */
    public static final String BIND_CARD_RESULT_KEY = "bankcard_bind_card_result";
    /**
     * The DEAL_STATUS_BTN values are what mapStatusToCode returns; isErrorStatus treats -1, -2 and
     * -3 as errors.
     */
    public static final int DEAL_STATUS_BTN_SUCCESS_0 = 0;
    public static final int DEAL_STATUS_BTN_FAIL_N1 = -1;
    public static final int DEAL_STATUS_BTN_INVALID_N2 = -2;
    public static final int DEAL_STATUS_BTN_RETRY_N3 = -3;
    public static final int DEAL_STATUS_BTN_NULLIFY_N4 = -4;
    public static final int DEAL_STATUS_BTN_DEFAULT_N5 = -5;
    public static final String UNION_PAY_TYPE_CODE = "12";
    public static final String DEFAULT_STATUS_CODE = "0";

    /**
     * 日志TAG
     */
    public static final String TAG = "BankCardCommonUtil";
    public static final String APPROVED_STATUS = "APPROVED";
    public static final String LAST_UPDATE_RIDE_QR_CODE = "last_update_ride_qr_code";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the age limit isRideQrCodeRecentlyUpdated allows for the last
     * ride QR code update.
     */
    public static final long RIDE_QR_CODE_VALID_INTERVAL = 30 * 60 * 1000L;
    /**
     * Seconds initLocation blocks its caller waiting for a location callback.
     */
    public static final int LOCATION_WAIT_TIME = 5;
    public static final int FLAG_SUCCESS = 1;
    /**
     * Number of leading characters truncateLocation keeps.
     */
    public static final int SEC_BYTE = 6;
    /**
     * Weak so the screen can be collected; set by setCurrentBaseActivity, read by
     * getCurrentBaseActivity, and finished by dealPushTransactionMessage after opening the result
     * screen.
     */
    public static WeakReference<BaseActivity> activityRef;
    /**
     * Held strongly, so the activity stays referenced until setCurrentActivity replaces it.
     */
    public static Activity currentActivity;

    /**
     * if delete card result success, clear it
     *
     * @param refId String cardRefId or distribution id
     * @return void
     */
    public static void clearNullifyResult(String refId) {
        // With the delete flag set, saveCardResult only removes this ref id's entry, so the error
        // code 0 passed here is never stored.
        saveCardResult(refId, 0, true, NULLIFY_CARD_RESULT_KEY);
    }

    /**
     * location update
     *
     * @param context
     */
    public static void startLocationUpdate(Context context) {
        // A null callback makes this fire and forget; the fix is read later from the location
        // manager's getters, as initLocation does with getAdminCode2.
        WalletHmsLocationManager.getInstance().requestLocation(context, TAG, true, null);
    }

    /**
     * 卡状态处理
     *
     * @param cardInfo
     * @return
     */
    public static int mapStatusToCode(@NonNull BaseCardInfo cardInfo) {
        // Collapses raw card statuses into the button codes; any status not listed, including 0,
        // falls to -5. Example: status 95 maps to -3, so isErrorStatus is true, while 92 maps to
        // -4 and is not an error.
        LogC.info(TAG, "status = " + cardInfo.getCardStatus(), false);
        int dealStatusBtn;
        switch (cardInfo.getCardStatus()) {
            case 1:
            case 10020:
                dealStatusBtn = DEAL_STATUS_BTN_INVALID_N2;
                break;
            case 2:
                dealStatusBtn = DEAL_STATUS_BTN_SUCCESS_0;
                break;
            case 3:
            case 93:
            case 94:
            case 10100:
            case 10120:
            case 10330:
                dealStatusBtn = DEAL_STATUS_BTN_FAIL_N1;
                break;
            case 92:
            case 99:
                dealStatusBtn = DEAL_STATUS_BTN_NULLIFY_N4;
                break;
            case 95:
            case 96:
            case 97:
                dealStatusBtn = DEAL_STATUS_BTN_RETRY_N3;
                break;
            default:
                LogC.info(TAG, "dealStatusBtn default.", false);
                dealStatusBtn = DEAL_STATUS_BTN_DEFAULT_N5;
                break;
        }
        LogC.info(TAG, "dealStatusBtn =" + dealStatusBtn, false);

        return dealStatusBtn;
    }

    /**
     * refresh ride file and memory
     */
    public static void refreshRideCodeCache(Context context) {
        Router.getTransportationCardManager(context).queryRideCodeSupport(context);
    }

    /**
     * 状态是否支持查询
     *
     * @param cardInfo
     * @return
     */
    public static boolean isErrorStatus(@NonNull BaseCardInfo cardInfo) {
        // Nullify (-4), success (0) and default (-5) results are not counted as errors.
        int dealStatusBtn = mapStatusToCode(cardInfo);

        boolean isErrorStatus = dealStatusBtn == DEAL_STATUS_BTN_FAIL_N1
                || dealStatusBtn == DEAL_STATUS_BTN_INVALID_N2
                || dealStatusBtn == DEAL_STATUS_BTN_RETRY_N3;
        LogC.info(TAG, "filterErrorStatus  = " + isErrorStatus, false);
        return isErrorStatus;
    }

    /**
     * 重新处理推送消息，不再重试
     */
    public static void retryPushTransaction(Context context, PushTransactionMessage pushMessage, String fromSource) {
        // Passing false for fromQueryPushReset means a mismatch in this second pass schedules no
        // further retry, so a pulled message is retried at most once.
        dealPushTransactionMessage(context, pushMessage.getRefId(), pushMessage, false, fromSource);
    }

    /**
     * 获取调用方包名
     *
     * @param context
     * @param binder
     * @return
     */
    public static String getCallingPkgName(Context context, Binder binder, String tag) {
        // The uid is read from the static Binder.getCallingUid, so the binder argument only takes
        // part in this null check; outside an incoming binder call that uid is this process's own.
        if (context == null || binder == null) {
            return "";
        }
        // Several packages can share a uid; only the first name returned by the package manager is
        // used.
        String[] pkgNames = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (pkgNames == null || pkgNames.length == 0) {
            LogC.e(TAG, tag + " getCallingPkgName is empty");
            return "";
        }
        LogC.i(TAG, tag + " getCallingPkgName is " + pkgNames[0]);
        return pkgNames[0];
    }

    /*
     * 首次申请二维码返回的回调
     */
    public static void onPreApplyPayCodeResult(BaseCardInfo cardInfo, OnPaymentRequestListener listener,
                                                Context context, SeedResultCode code, String paycode) {
        // Result code 0 hands the same string over as both the display code and the scan code; any
        // other code falls back to getOfflinePaymentCode with the same listener.
        if (code.getResultCode() == 0) {
            OnlinePaymentCodeUtil.dealRequestCodeSuccess(cardInfo, "offline");
            listener.onRequestSuccess(paycode, paycode);
        } else {
            LogC.info(TAG, "getPayCode failed with ret:" + code.getResultCode(), false);
            getOfflinePaymentCode(context, cardInfo, listener);
        }
    }

    /**
     * get fromSource
     *
     * @param pushMessage
     * @return
     */
    public static String getFromSource(PushTransactionMessage pushMessage) {
        // Returns "from UPTsm" when the source type is "01", or when it is "00" on the pay
        // version; every other non-null message gets "from Server".
        if (pushMessage == null) {
            LogC.e(TAG, "getFromSource transactionMessage is null");
            return "";
        }
        String fromSource = "from Server";
        if (CommonUtil.isPayVersion() && "00".equals(pushMessage.getSourceType())
                || "01".equals(pushMessage.getSourceType())) {
            fromSource = "from UPTsm";
        }
        return fromSource;
    }

    /*
     * 二维码返回的回调
     */
    public static void onPayCodeResult(BaseCardInfo cardInfo, OnPaymentRequestListener listener, Context context,
                                        SeedResultCode code, String paycode) {
        // Same handling as onPreApplyPayCodeResult; getPayCodeFromLocal picks between the two only
        // by the listener type it wraps.
        if (code.getResultCode() == 0) {
            OnlinePaymentCodeUtil.dealRequestCodeSuccess(cardInfo, "offline");
            listener.onRequestSuccess(paycode, paycode);
        } else {
            LogC.info(TAG, "getPayCode failed with ret:" + code.getResultCode(), false);
            getOfflinePaymentCode(context, cardInfo, listener);
        }
    }

    /**
     * @param refId Outcard incard id/Number
     * @return Issuie id
     * get card Issuie id
     */
    public static String getIssuerId(Context context, String refId) {
        // Every failure (empty ref id, unknown card, blank issuer id) returns "" rather than null.
        if (TextUtils.isEmpty(refId)) {
            LogC.i(TAG, "getIssuerId refId is empty");
            return "";
        }
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(context, refId);
        if (cardInfo == null) {
            LogC.i(TAG, "getIssuerId BaseCardInfo is null");
            return "";
        }
        if (TextUtils.isEmpty(cardInfo.getBankIssuerId())) {
            LogC.i(TAG, "getIssuerId cardInfo.getIssuerId() is empty");
            return "";
        }
        return cardInfo.getBankIssuerId();
    }

    /**
     * 绑卡成功 发送事件
     */
    public static void postBindCardEvent() {
        // Counts bank cards (group 1) in the active state, which is status 2 on the pay version
        // and 0 otherwise, among the payable cards.
        List<BaseCardInfo> cardInfoList =
            CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            LogC.i(TAG, "postBindCardEvent cardInfoList is null or empty");
            return;
        }
        int bankCardNum = 0;
        for (BaseCardInfo cardInfo : cardInfoList) {
            boolean ret = (1 == cardInfo.getCardGroup()) && (
                CommonUtil.isPayVersion() ? (2 == cardInfo.getCardStatus())
                    : (0 == cardInfo.getCardStatus()));
            if (ret) {
                bankCardNum++;
            }
        }
        LogC.i(TAG, "postBindCardEvent bankCardNum: " + bankCardNum);
        // The add event is posted only when exactly one such card exists; with two or more active
        // cards nothing is posted.
        if (1 == bankCardNum) {
            EventAddBankCard eventAddBankCard = new EventAddBankCard();
            eventAddBankCard.setAdded(true);
            EventBus.getDefault().post(eventAddBankCard);
        }
    }

    /**
     * 生成得到的地理位置信息
     *
     * @param context context
     * @return 得到的地理位置信息
     */
    public static Map<String, String> buildLocationParams(Context context) {
        // Latitude and longitude both exactly 0 are read as no fix, and the Android SDK location
        // is used instead.
        WalletHmsLocationManager walletHmsLocationManager = WalletHmsLocationManager.getInstance();
        double latitude = walletHmsLocationManager.getLatitude();
        double longitude = walletHmsLocationManager.getLongitude();
        String location;
        if (Double.compare(longitude, 0) == 0 && Double.compare(latitude, 0) == 0) {
            // 获取经纬度失败，降级使用android sdk获取位置
            LogC.info(TAG, " android SDK failed to get location within the set time.", false);
            location = AndroidCommonUtil.getLocationInfo(context);
        } else {
            // Non-negative values get an explicit "+", so with formatDouble giving 31.2 and -121.5
            // the location string is "+31.2/-121.5" (latitude first).
            String longitudeStr = MoneyUtil.formatDouble(longitude);
            if (!longitudeStr.startsWith("-")) {
                longitudeStr = "+" + longitudeStr;
            }
            String latitudeStr = MoneyUtil.formatDouble(latitude);
            if (!latitudeStr.startsWith("-")) {
                latitudeStr = "+" + latitudeStr;
            }
            location = latitudeStr + "/" + longitudeStr;
        }
        String locationMode = WalletLocationUtil.getLocationMode();
        Map<String, String> params = new HashMap<>();
        params.put(KEY_LOCATION, location);
        params.put(KEY_LOCATION_MODE, locationMode);
        return params;
    }

    /**
     * Only logs the result code; the error info is not looked at.
     */
    public static void onDeleteCardResult(int resultCode, ErrorInfo errorInfo) {
        LogC.info(TAG, "delete card = " + resultCode, false);
    }

    /**
     * @param refId            distribution id or Outcard id/number
     * @param currentItemList  local current cache
     * @param historyItemList  local last two cache
     * @return .
     * RideCodeInfoItem findRideCodeById
     */
    public static RideQRCodeInfo findRideQRCodeById(String refId, List<RideQRCodeInfo> currentItemList,
                                                    List<RideQRCodeInfo> historyItemList) {
        // Searches the current list first and falls back to the history list; returns null when
        // neither holds the ref id.
        RideQRCodeInfo matchItem = null;
        // find in current cache
        if (!ListUtils.isEmpty(currentItemList)) {
            for (int i = 0; i < currentItemList.size(); i++) {
                if (currentItemList.get(i) != null && TextUtils.equals(refId, currentItemList.get(i).getRefId())) {
                    matchItem = currentItemList.get(i);
                    break;
                }
            }
        }
        // find in last two cache
        if (matchItem == null && !ListUtils.isEmpty(historyItemList)) {
            // The loop walks a copy of the history list so it is unaffected by later changes to
            // the caller's list.
            List<RideQRCodeInfo> historyItem = new ArrayList<>(historyItemList);
            for (int i = 0; i < historyItem.size(); i++) {
                if (historyItem.get(i) != null && TextUtils.equals(refId, historyItem.get(i).getRefId())) {
                    matchItem = historyItem.get(i);
                    // The matched item is the same object held in the history list, so marking it
                    // with source type 2 also changes it there.
                    matchItem.setSourceType(2);
                    break;
                }
            }
        }
        return matchItem;
    }

    /**
     * Dismisses the dialog, reports the timeout event, then either deletes the token card with TA
     * clearing or nullifies through BankCardOperateLogic, passing 13 and "HandSet" as given; the
     * nullify result only reaches onDeleteCardResult's log.
     */
    public static void onDeleteDialogConfirmed(BaseCardInfo cardInfo, String cardRefId,
                                               Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        reportInstallTimeEvent("bankcard_install_time_002", "retry timeout, do delete card");
        if (Token2OneCardUtils.shouldClearCardTa(cardInfo)) {
            Token2OneCardUtils.deleteTokenCard(cardRefId, true,
                    "retry timeout, do delete card, need clear ta");
        } else {
            BankCardOperateLogic.getInstance(activity).nullifyCard(cardRefId,
                    13, null,
                    (resultCode, response) -> onDeleteCardResult(resultCode, response), "HandSet");
        }
    }

    /**
     * 查询最大支持银行卡芯片的数量
     *
     * @param context context
     */
    public static void queryMaxBankCardSize(Context context) {
        // Asks the server dictionary for one item, with request caching enabled, and stores its
        // value in preferences under "max_bankcard_chip_size".
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setCacheEnabled(true);
        queryDicsRequset.setDicName("bankcard.opencard");
        queryDicsRequset.setItemName("max_bank_card_chip_size");

        BankCardServer server = new BankCardServer(context);
        // queryDics returns its response directly, so this method waits on the server call in the
        // calling thread.
        QueryDicsResponse response = server.queryDics(queryDicsRequset);
        // Stays 0 when the response is missing, carries a nonzero return code, has no items, or
        // the value does not parse.
        int maxBankCardSize = 0;
        if (null != response && 0 == response.returnCode && response.dicItems.size() > 0) {
            maxBankCardSize = StringUtil.parseInt(response.dicItems.get(0).getValue(), 0);
        }

        LogC.info(TAG, "maxBankCardSize:" + maxBankCardSize, false);

        NFCPreferences.getInstance(context).
                putInt("max_bankcard_chip_size", maxBankCardSize);
    }

    /*
     * 注销前检查TA维修卡，若是则以aid注销
     * @param context context
     * @param request request
     * @return 是否为TA维修卡
     */
    public static boolean checkNullifyRepairCard(Context context, NullifyCUPCardRequest request) {
        // Rewrites the request in place before a nullify and returns true only for a repair card
        // found in the TA with a non-empty aid.
        if (request != null) {
            if (!TextUtils.isEmpty(request.getCardRefId())) {
                // A PayQrToken ref id moves, without its prefix, into hwMpanId and the ref id
                // becomes "". Example: "PayQrToken_123" gives hwMpanId "123" and ref id "", which
                // then goes to the aid check below.
                if (CardUtil.isPayQrToken(request.getCardRefId())) {
                    LogC.i(TAG, "nullifyTARepairCardCheck isPayOnlyQrToken");
                    request.setHwMpanId(removePayQrTokenPrefix(request.getCardRefId()));
                    request.setCardRefId("");
                }

                String aidOrCardRefId = request.getCardRefId();
                // A repair card is sent by aid: the aid is set and the ref id set to null.
                if (aidOrCardRefId.startsWith("repair_tag_")) {
                    BaseCardInfo cardInfo = WalletTaManager.getInstance(context)
                            .getCardInfoByRefId(aidOrCardRefId);
                    if (cardInfo != null && !TextUtils.isEmpty(cardInfo.getAid())) {
                        request.setAppletAid(cardInfo.getAid());
                        request.setCardRefId(null);
                        LogC.i(TAG, "nullifyTARepairCardCheck TA repair card");
                        return true;
                    }
                } else {
                    // For other cards an aid that CardUtil.isValidAid rejects is cleared to "".
                    if (!CardUtil.isValidAid(request.getAppletAid())) {
                        LogC.i(TAG, "nullifyTARepairCardCheck aid is temp aid");
                        request.setAppletAid("");
                    }
                }
            }
        }
        return false;
    }

    /*
     * 若种子未激活/无网，返回脱机付款码
     *
     * @param context
     * @param displayCardInfos
     * @param listener
     */
    public static void getOfflinePaymentCode(Context context, BaseCardInfo displayCardInfos,
                                             OnPaymentRequestListener listener) {
        // Offline attempt whose callback either delivers the code or escalates to the online
        // apply.
        OffLinePaymentCodeCallback offlineCallback = new OffLinePaymentCodeCallback() {
            @Override
            public void onPaymentCodeError(int resultCode, String payCode, BaseCardInfo mCard) {
                LogC.info(TAG, "getOffLinePaymentCode resultCode : " + resultCode, false);
                if (resultCode == 0) {
                    payCode = payCode == null ? "" : payCode;
                    // The offline code is an "&"-joined string of at least three parts: part 0 is
                    // shown and part 1 is registered as the transaction identifier. Example:
                    // "ABC&T1&X" shows "ABC" and registers "T1".
                    String[] tempCodes = payCode.split("&");
                    // With fewer than three parts, or an empty first or second part, neither
                    // listener method is called.
                    if (tempCodes.length >= 3) {
                        String showPayCode = tempCodes[0];
                        String validTime = tempCodes[1];
                        if (!TextUtils.isEmpty(showPayCode) && !TextUtils.isEmpty(validTime)) {
                            // Identifier owner: for a PayQrToken card it is the prefixed hwMPanId,
                            // otherwise the reference id; addQrCodeIdentifier then maps either to
                            // the wallet card id.
                            if (CardUtil.isPayQrToken(displayCardInfos.getAid())) {
                                addQrCodeIdentifier(
                                        addPayQrTokenPrefix(displayCardInfos.getHwMPanId()), validTime);
                            } else {
                                addQrCodeIdentifier(displayCardInfos.getReferenceId(), validTime);
                            }
                            OnlinePaymentCodeUtil.dealRequestCodeSuccess(displayCardInfos, "online");
                            listener.onRequestSuccess(showPayCode, showPayCode);
                        }
                    }
                } else {
                    // A nonzero offline result falls through to the online apply with queryEmv
                    // false.
                    applyPaymentCode(context, displayCardInfos, listener, false);
                }
            }

            @Override
            public void onCodeRefreshed(String failAid, BaseCardInfo item) {
                // This callback reports failure to the listener.
                LogC.info(TAG, "getOffLinePaymentCode applyPaymentCodeFailed failAid : " + failAid, false);
                listener.onRequestFailed();
            }
        };
        OffLinePaymentCodeManager offLinePaymentCodeManager = new OffLinePaymentCodeManager(context);
        offLinePaymentCodeManager.getOffLinePaymentCode(displayCardInfos, offlineCallback);
    }

    /**
     * 启动指定包名的应用
     *
     * @param context
     * @param appPkg
     * @return
     */
    public static boolean openAppLauncher(Context context, String appPkg) {
        // Returns false when there is no context or package, or when the package has no launch
        // intent.
        if (context == null || TextUtils.isEmpty(appPkg)) {
            LogC.e(TAG, "openAppLauncher error, appPkg is " + appPkg);
            return false;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPkg);
        if (launchIntent == null) {
            LogC.e(TAG, "openAppLauncher error, launchIntent is " + launchIntent);
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, launchIntent);
        return true;
    }

    /*
     * get paycode interface
     *
     * @param context
     * @param displayCardInfos
     * @param listener
     * @param seed
     * @param type
     */
    public static void getPayCodeFromLocal(Context context, BaseCardInfo displayCardInfos,
                                            OnPaymentRequestListener listener, byte[] seed, int type) {
        // The aid argument is "" on both paths; the seed code is requested by the card id from
        // getPaymentCardId with isPayQrToken false.
        String tempAid = "";
        // A pre-request listener gets the lambda cast to OnPreApplyQrcodeListener, routing the
        // result to onPreApplyPayCodeResult; any other listener goes to onPayCodeResult.
        if (listener instanceof OnPaymentPreRequestListener) {
            LocalOfflinePayCodeManager.getInstance(context)
                    .getPayCode(getPaymentCardId(displayCardInfos, false),
                            3, seed, type, tempAid,
                            (OnPreApplyQrcodeListener) (ret, paycode) ->
                                    onPreApplyPayCodeResult(displayCardInfos, listener, context, ret, paycode));
        } else {
            LocalOfflinePayCodeManager.getInstance(context)
                    .getPayCode(getPaymentCardId(displayCardInfos, false),
                            3, seed, type, tempAid,
                            (ret, paycode) -> onPayCodeResult(displayCardInfos, listener, context, ret, paycode));
        }
    }

    /**
     * 异步发送绑卡事件
     */
    public static void postBindCardEventAsync(Context context) {
        // Runs postBindCardEvent on a pool thread, so the event is posted from that thread.
        ThreadPoolFactory.executeByType(10010, TAG, "postBindCardEvent", (WalletRunnable) () -> postBindCardEvent());
    }

    /*
     * 移除交易id前缀
     * @param refId refId
     * @return refId
     */
    public static String removePayQrTokenPrefix(String refId) {
        // String.replace removes every occurrence of the prefix; ids that are not PayQrToken come
        // back unchanged. Example: "PayQrToken_123" becomes "123".
        if (CardUtil.isPayQrToken(refId)) {
            String temp = refId;
            refId = temp.replace("PayQrToken_", "");
        }
        return refId;
    }

    /**
     * 交易查询
     *
     * @param context context
     * @return
     */
    public static boolean queryUnionPayPush(Context context, String cardId, String cardRefId) {
        // Pulls the latest transaction push for a card from the server and feeds it to
        // dealPushTransactionMessage; returns that call's result, or false on any earlier stop.
        if (TextUtils.isEmpty(cardId)) {
            LogC.info(TAG, "queryUnionPayPush refId is empty", false);
            return false;
        }
        LogC.info(TAG, "query union pay push begin", false);
        QueryUnionPayPushRequest request = new QueryUnionPayPushRequest();
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfo(context, cardRefId);
        // Petal-only and abnormal Petal HP cards are never queried.
        if (isOnlyPetalOrAbnormalHPCard(cardInfo)) {
            LogC.info(TAG, "this card is OnlyPetalOrAbnormalHPCard", false);
            return false;
        } else if (CommonUtil.isPayVersion()) {
            // On the pay version a PayQrToken card is queried by its hwMPanId and the request
            // carries the CPLC from the SE; otherwise the CPLC is "".
            if (cardInfo != null && CardUtil.isPayQrToken(cardInfo.getAid())) {
                cardId = cardInfo.getHwMPanId();
            }
            request.cplc = ESEApiFactory.getInstance(context).queryCplc();
        } else {
            request.cplc = "";
        }
        request.setCardRefId(cardId);
        request.setQueryFlag("1");

        // Code standard cards stop here, after the request is built but before any server call.
        if (CodeStandardUtil.isCodeStandardCard(cardRefId, context)) {
            return false;
        }
        BankCardServer bankCardServer = new BankCardServer(context);
        QueryUnionPayPushResponse pushResponse = bankCardServer.queryUnionPayPush(request);
        LogC.info(TAG, "query union pay push end ", false);
        if (pushResponse != null && pushResponse.returnCode == 0) {
            String pushMessage = pushResponse.getPushMessage();
            PushMessageParser pushMessageParser = new PushMessageParser();
            // Only a parsed PushTransactionMessage is handled, marked as a pull so a mismatch can
            // get one delayed retry.
            Object pushObject = pushMessageParser.parse(pushMessage);
            if (pushObject == null) {
                LogC.info(TAG, "handlePushMessage, push msg is null.", false);
                return false;
            }
            if (pushObject instanceof PushTransactionMessage) {
                PushTransactionMessage pushMessageObject = (PushTransactionMessage) pushObject;
                return dealPushTransactionMessage(context, pushMessageObject.getRefId(), pushMessageObject,
                        true, "fromClientPull");
            } else {
                LogC.error(TAG, "queryUnionPayPush unknown push", false);
            }
        }
        LogC.info(TAG, "push query end.", false);
        return false;
    }

    /**
     * 获取乘车码方式名称
     *
     * @param context  context
     * @param ridecode ridecode
     * @return text
     */
    public static String getRideCodeTravelTypeText(Context context, RideCodeInfoItem ridecode) {
        // A non-empty travel type name from the item wins; otherwise the type code picks a
        // localized string, and unknown codes or a null item give "".
        String travelTypeText = "";
        if (ridecode == null) {
            return travelTypeText;
        }
        if (!TextUtils.isEmpty(ridecode.getTravelTypeName())) {
            travelTypeText = ridecode.getTravelTypeName();
        } else if ("0200".equals(ridecode.getTravelType())) {
            travelTypeText = context.getString(
                    ResourceUtil.getStringId(context,
                            "transportation_ridecode_travel_type_bus"));
        } else if ("0100".equals(ridecode.getTravelType())) {
            travelTypeText = context.getString(
                    ResourceUtil.getStringId(context,
                            "transportation_ridecode_travel_type_subway"));
        } else if ("0300".equals(ridecode.getTravelType())) {
            travelTypeText = context.getString(
                    ResourceUtil.getStringId(context,
                            "transportation_ride_code_bus_subway"));
        }
        return travelTypeText;
    }

    /**
     * Reports under the scene and event name "bankcard_install_time", with the given event id and
     * message as its parameters.
     */
    public static void reportInstallTimeEvent(String eventId, String msg) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("scene_id", "bankcard_install_time");
        params.put("event_id", eventId);
        params.put("event_result_des", msg);
        WalletHiAnalytics.reportEvent(0, "bankcard_install_time", params);
    }

    /**
     * 获取当前BaseActivity
     *
     * @return currentBaseActivity
     */
    public static BaseActivity getCurrentBaseActivity() {
        // Null before any screen is set and after the referenced activity is collected.
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /**
     * 保存绑卡错误结果
     *
     * @param refId String
     * @return void
     */
    public static void saveBindCardResult(String refId, int errorCode) {
        saveCardResult(refId, errorCode, false, BIND_CARD_RESULT_KEY);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 存储首次被添加时间
     *
     * @param cardId String
     */
    public static void recordInstallTime(String cardId) {
        // -1 marks no stored time; only the first call for a card stores the current time, so
        // later calls keep the original add time for isShowDeleteDialog.
        long installTime = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getLong(INSTALL_TIME_KEY + cardId, -1L);
        if (installTime == -1) {
            NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .putLong(INSTALL_TIME_KEY + cardId, System.currentTimeMillis());
        }
    }

    /**
     * 去除动态定位返回的详细位置信息，只取前6位行政区位
     *
     * @param locationValue String
     * @return locationValue
     */
    public static String truncateLocation(String locationValue) {
        // Longer values are cut to six characters, e.g. "123456789" to "123456"; shorter, empty or
        // null values come back as they are.
        if (!StringUtil.isEmpty(locationValue) && locationValue.length() >= SEC_BYTE) {
            locationValue = locationValue.substring(0, SEC_BYTE);
        }
        return locationValue;
    }

    /**
     * 存储注销错误结果，已存在相同错误码时不再存储
     *
     * @param refId String
     * @return void
     */
    public static void saveNullifyCardResultIfNeeded(String refId, int errorCode) {
        // An identical code already stored skips the write; a different code overwrites the card's
        // entry.
        if (isExistNullifyCardError(refId, errorCode)) {
            return;
        }
        saveCardResult(refId, errorCode, false, NULLIFY_CARD_RESULT_KEY);
    }

    /**
     * get unionpay ec info
     *
     * @param context
     * @param cardInfo
     * @param applyParam
     * @param applyExtra
     * @param payCodeType
     * @param listener
     */
    public static void getUnipaymentCodeInfo(Context context, BaseCardInfo cardInfo,
                                             String applyParam, String applyExtra, int payCodeType, OnPaymentRequestListener listener) {
        // The short overload passes queryEmv false.
        getUnipaymentCodeInfo(context, cardInfo, applyParam, applyExtra, payCodeType, listener, false);
    }

    /**
     * 保存从刷卡页进入
     * @param setFromSwing boolean
     */
    public static void setFromSwing(boolean setFromSwing) {
        fromSwing = setFromSwing;
    }

    /**
     *  get unionpay ec info
     * @param context
     * @param exhibitCardInfo
     * @param applyParam
     * @param applyExtra
     * @param verifyType
     * @param requestListener
     * @param queryEmv
     */
    public static void getUnipaymentCodeInfo(Context context, BaseCardInfo exhibitCardInfo,
                                             String applyParam, String applyExtra, int verifyType,
                                             OnPaymentRequestListener requestListener, boolean queryEmv) {
        // Chooses how to get a payment code; every branch ends in exactly one asynchronous request
        // whose result reaches the listener.
        LogC.info(TAG, "getUnipaymentCodeInfo verifyType " + verifyType, false);
        LogC.info(TAG, "getUnipaymentCodeInfo", false);
        // A null card fails at once through the listener.
        if (null == exhibitCardInfo) {
            LogC.info(TAG, "cardInfo is null", false);
            requestListener.onRequestFailed();
            return;
        }

        if (AccountComonUtil.isChinaAccount()) {
            // isShowEMV is only logged; it does not change the branch taken.
            boolean isShowEMV = BeSweptUtil.isShowEmv(context);
            boolean isBlack = BeSweptUtil.isBlackCard(exhibitCardInfo);

            LogC.info(TAG, "getUnipaymentCodeInfo. isShowEMV:" + isShowEMV
                    + ", isBlack:" + isBlack + ", queryEmv:" + queryEmv, false);
            // An EMV query for a card that is not on the black list goes straight to the online
            // apply.
            if (queryEmv && !isBlack) {
                applyUnionPayQrCode(context, exhibitCardInfo, requestListener, true);
                return;
            }

            // On the pay version only cards whose aid is a PayQrToken or a valid aid may get a
            // code.
            if (CommonUtil.isPayVersion()) {
                if (!(CardUtil.isPayQrToken(exhibitCardInfo.getAid())
                        || CardUtil.isValidAid(exhibitCardInfo.getAid()))) {
                    LogC.info(TAG, "cardInfo not support qr", false);
                    requestListener.onRequestFailed();
                    return;
                }
            }

            LocalOfflinePayCodeManager localOfflinePayCodeManager =
                    LocalOfflinePayCodeManager.getInstance(context);
            if (!localOfflinePayCodeManager.isSupportSeedForCard(exhibitCardInfo)) {
                getOfflinePaymentCode(context, exhibitCardInfo, requestListener);
                return;
            }

            // The seed may be empty; it is still passed on, and the local manager's result
            // decides. Type 4 is used when verifyType is not -1, otherwise -1.
            if (OnlinePaymentCodeUtil.isSupportOfflineFromDics(context, exhibitCardInfo)) {
                LogC.info(TAG, "begin to getPayCode", false);
                byte[] seed = WalletTaManager.getInstance(context).getSwipeToken();
                if (null == seed || seed.length == 0) {
                    LogC.info(TAG, "token is empty", false);
                }
                getPayCodeFromLocal(context, exhibitCardInfo, requestListener,
                        seed, verifyType != -1 ? 4 : -1);
            } else {
                getOfflinePaymentCode(context, exhibitCardInfo, requestListener);
            }
        } else {
            // Accounts outside China use the extras apply; its response must hold at least two
            // codes, element 0 shown and element 1 used as the scan code.
            QrCodeDataModel.applyWithExtras(exhibitCardInfo, "2", applyParam, applyExtra, null,
                new QrCodeDataModel.ApplyUnionPayCodeCallBack() {
                        @Override
                        public void onFailure(BaseCardInfo cardInfo) {
                            requestListener.onRequestFailed();
                        }

                        @Override
                        public void onSuccess(QrcodeOpenResponse response, BaseCardInfo cardInfo) {
                            if (null == response
                                    || null == response.getQrcodeList()
                                    || response.getQrcodeList().size() < 2) {
                                requestListener.onRequestFailed();
                                return;
                            }

                            String showQrCode = response.getQrcodeList().get(0);
                            String qrCode = response.getQrcodeList().get(1);
                            requestListener.onRequestSuccess(showQrCode, qrCode);
                        }
                    });
        }
    }

    /**
     * 保存从power键跳转
     *
     * @param setFromPowerClick boolean
     */
    public static void setFromPowerClick(boolean setFromPowerClick) {
        fromPowerClick = setFromPowerClick;
    }

    /**
     * get ec payment code
     * @param context
     * @param exhibitCardInfos
     * @param applyParam
     * @param applyExtra
     * @param requestListener
     */
    public static void requestPaymentCode(Context context, BaseCardInfo exhibitCardInfos,
                                          String applyParam, String applyExtra, OnPaymentRequestListener requestListener) {
        // Fixes verifyType at 4, so the local seed path requests type 4.
        getUnipaymentCodeInfo(context, exhibitCardInfos, applyParam, applyExtra,
                4, requestListener);
    }

    /**
     * 保存从钱包进入后台
     *
     * @param setFromBackground boolean
     */
    public static void setFromBackground(boolean setFromBackground) {
        fromBackground = setFromBackground;
    }

    /**
     * go main page
     *
     * @param context context
     */
    public static void goMainHome(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity forward and finishes the
        // activities above it in its task.
        if (context == null) {
            LogC.error(TAG, "goMainHome fail ,context is null", false);
            return;
        }

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(context.getPackageName(), "com.huawei.wallet.view.MainActivity");
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static void setCurrentBaseActivity(BaseActivity activity) {
        // Clearing the screen with null also clears the identifier map, so a push arriving
        // afterwards cannot match in isIdentifierMatch.
        activityRef = new WeakReference<>(activity);
        if (activity == null) {
            EventBusUtil.getInstance().setIdentifierMap(null);
        }
    }

    /**
     * 处理返回的银联码
     *
     * @param exhibitCardInfo card
     * @param resultCode      code
     * @param response        java code
     * @param requestListener listener
     */
    public static void handlePaymentCodeInfo(BaseCardInfo exhibitCardInfo, int resultCode,
                                             QrcodeOpenResponse response, OnPaymentRequestListener requestListener) {
        // Turns an online apply result into one listener call: failure on a nonzero code, a null
        // response or no code to show.
        LogC.info(TAG, "handlePaymentCodeInfo", false);
        if (0 == resultCode && response != null) {
            String showQrCode = "";
            String qrCode = "";
            boolean isEmv = false;
            if (response.getQrCount() > 0 && response.getQrcodeList() != null
                    && response.getQrcodeList().size() > 0
                    && !TextUtils.isEmpty(response.getQrcodeList().get(0))) {
                showQrCode = response.getQrcodeList().get(0).trim();
            }
            // A non-blank EMV code replaces the list code for display; the scan code then stays ""
            // and dealRequestCodeSuccess is skipped. Without EMV the scan code equals the trimmed
            // display code.
            if (!StringUtil.isBlank(response.getEmvQrCode(), true)) {
                LogC.info(TAG, "handlePaymentCodeInfo emv", false);
                isEmv = true;
                // Emv Qr Code
                showQrCode = response.getEmvQrCode();
            } else {
                if (!TextUtils.isEmpty(showQrCode)) {
                    qrCode = showQrCode;
                }
            }

            if (TextUtils.isEmpty(showQrCode)) {
                requestListener.onRequestFailed();
                return;
            }

            // The transaction identifier is registered only when present, keyed like the offline
            // path: prefixed hwMPanId for PayQrToken cards, reference id otherwise.
            String validTime = response.getTransactionIdentifier();
            if (!TextUtils.isEmpty(validTime)) {
                String cardId = exhibitCardInfo.getReferenceId();
                if (CardUtil.isPayQrToken(exhibitCardInfo.getAid())) {
                    cardId = addPayQrTokenPrefix(exhibitCardInfo.getHwMPanId());
                }
                addQrCodeIdentifier(cardId, validTime);
            }
            if (!isEmv) {
                OnlinePaymentCodeUtil.dealRequestCodeSuccess(exhibitCardInfo, "online");
            }
            requestListener.onRequestSuccess(showQrCode, qrCode);
        } else {
            requestListener.onRequestFailed();
        }
    }

    public static void setCurrentActivity(Activity activity) {
        BankCardCommonUtil.currentActivity = activity;
    }

    /**
     * 判断是否有特殊卡类型在付款码界面
     *
     * @param cardId card_id
     * @return 有特定类型卡返回true,否则返回false
     */
    public static boolean hasSpecialCardType(String cardId) {
        // True when any of the bank, transit or construction states for this id equals 2.
        boolean isBank = CardUtil.getBankCardState(cardId) == 2;
        boolean isTransit = CardUtil.getTransitCardState(cardId) == 2;
        boolean isConstruction = CardUtil.getConstructionCardState(cardId) == 2;
        return isBank || isTransit || isConstruction;
    }

    /**
     * 删除维修卡
     *
     * @param cardRefId   String
     * @param curActivity Activity
     * @return boolean
     */
    public static boolean showDeleteDialog(final String cardRefId, final Activity curActivity, String desp) {
        // Returns false without a screen or when the card is unknown; true once the dialog is
        // shown.
        if (curActivity == null) {
            return false;
        }
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
                curActivity.getApplicationContext()).getCardInfoByRefId(cardRefId);
        if (null == cardInfo) {
            LogC.i(TAG, "showDeleteDialog error");
            return false;
        }

        HwDialogInterface hwDialog = WidgetBuilder.createDialog(curActivity);
        hwDialog.setTitle(R.string.nfc_card_list_dialog_title);
        hwDialog.setMessage(desp);
        // Only a positive button is set and outside touches do not cancel, so the dialog leads to
        // onDeleteDialogConfirmed.
        hwDialog.setPositiveButton(R.string.nfc_ok, (dialog, which) ->
                onDeleteDialogConfirmed(cardInfo, cardRefId, curActivity, dialog, which));
        hwDialog.setCanceledOnTouchOutside(false);
        hwDialog.show();
        return true;

    }

    /**
     * 获取绑卡错误结果
     *
     * @param cardRefId String
     * @return boolean
     */
    public static boolean isExistBindCardError(String cardRefId, List<Integer> errorCodes) {
        // True when the code stored for this card equals any code in the list. Example: stored
        // {"A":1001311323} with list [1001311323] gives true for "A".
        if (Util.isEmpty(errorCodes)) {
            return false;
        }
        boolean result = false;
        String bindCardResult = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getString(BIND_CARD_RESULT_KEY, "");
        if (!TextUtils.isEmpty(bindCardResult)) {
            try {
                JSONObject mResultObject = new JSONObject(bindCardResult);
                for (int i = 0; i < errorCodes.size(); i++) {
                    if (mResultObject.has(cardRefId) && errorCodes.get(i) == mResultObject.getInt(cardRefId)) {
                        result = true;
                        break;
                    }
                }
            } catch (JSONException e) {
                LogC.i(TAG, "isExistBindCardError JSONException");
                // A stored value that does not parse as JSON is removed entirely, dropping every
                // card's bind error.
                NFCPreferences.getInstance(BaseCommonContext.getContext()).remove(BIND_CARD_RESULT_KEY);
            }
        }

        LogC.i(TAG, "isExistBindCardError result is " + result);
        return result;
    }

    /**
     * 对付款码界面银行卡号脱敏。
     *
     * @param cardNumber 银行卡号。
     * @return 脱敏后的银行卡号。
     */
    public static String getMaskedCardNum(String cardNumber) {
        return CardNumUtil.maskCardNum(cardNumber);
    }

    /**
     * 获取注销错误结果， 1001311102错误
     *
     * @param cardRefId String
     * @return boolean
     */
    public static boolean hasNullifyError1(String cardRefId) {
        return isExistNullifyCardError(cardRefId, 1001311102);

    }

    /**
     * 获取注销错误结果， 1001311350错误
     *
     * @param cardRefId String
     * @return boolean
     */
    public static boolean hasNullifyError2(String cardRefId) {
        return isExistNullifyCardError(cardRefId, 1001311350);

    }

    /**
     * 获取注销错误结果
     *
     * @param cardRefId String
     * @return boolean
     */
    public static boolean isExistNullifyCardError(String cardRefId, int nullifyErrorCode) {
        // Same lookup as isExistBindCardError for one code; unparseable stored JSON is removed.
        boolean result = false;
        String nullifyCardResult = NFCPreferences.getInstance(BaseCommonContext.getContext()).
                getString(NULLIFY_CARD_RESULT_KEY, "");
        if (!TextUtils.isEmpty(nullifyCardResult)) {
            try {
                JSONObject mResultObject = new JSONObject(nullifyCardResult);
                if (mResultObject.has(cardRefId) && nullifyErrorCode == mResultObject.getInt(cardRefId)) {
                    result = true;
                }
            } catch (JSONException e) {
                LogC.i(TAG, "isExistNullifyCardError JSONException");
                NFCPreferences.getInstance(BaseCommonContext.getContext()).remove(NULLIFY_CARD_RESULT_KEY);
            }
        }
        LogC.i(TAG, "isExistNullifyCardError result is " + result);
        return result;
    }

    /**
     * should stop serv
     *
     * @param fixedRidecode
     * @param dynamicRidecode
     * @return
     */
    public static boolean isFixedShowStopService(RideCodeInfoItem fixedRidecode, RideCodeInfoItem dynamicRidecode) {
        // True only when the fixed code is non-null, equals the dynamic one, and has a nonzero
        // stop service status.
        if (fixedRidecode == null) {
            LogC.i(TAG, "isFixedShowStopService fixedRidecode empty");
            return false;
        }
        if (!(fixedRidecode.equals(dynamicRidecode))) {
            LogC.i(TAG, "isFixedShowStopService not current fixedRidecode");
            return false;
        }
        if (fixedRidecode.getStopServiceStatus() == 0) {
            LogC.i(TAG, "isFixedShowStopService fixedRidecode normal status");
            return false;
        }
        LogC.i(TAG, "isFixedShowStopService fixedRidecode is stop service");
        return true;
    }

    /**
     * Determine whether the identifier matches.
     */
    public static boolean isIdentifierMatch(String walletCardId, String transactionIdentifier, String messageTime) {
        // The map is keyed by wallet card id, filled by addQrCodeIdentifier; empty card id or
        // identifier, or a null map, never match.
        Map<String, List<String>> identifierMap = EventBusUtil.getInstance().getIdentifierMap();
        boolean isMatch = false;
        if (!TextUtils.isEmpty(walletCardId) && !TextUtils.isEmpty(transactionIdentifier)
                && identifierMap != null) {
            // A card whose list is present but empty matches if this identifier was not removed
            // before and isTimeDiffOk accepts the message time.
            if (identifierMap.containsKey(walletCardId)) {
                List<String> mIdentifierList = identifierMap.get(walletCardId);
                if (mIdentifierList == null || mIdentifierList.isEmpty()) {
                    if (mIdentifierList != null
                            && !EventBusUtil.getInstance().isIdentifierRemoved(walletCardId, transactionIdentifier)
                            && isTimeDiffOk(messageTime)) {
                        LogC.info(TAG, "walletCardId exists and isTimeDiffOk is true", false);
                        isMatch = true;
                    } else {
                        LogC.info(TAG, "mIdentifierList is null", false);
                    }
                } else {
                    // The identifiers are scanned in a CopyOnWriteArrayList snapshot so other
                    // threads adding identifiers do not disturb the loop.
                    List<String> identifierList = new CopyOnWriteArrayList<>(mIdentifierList);
                    for (int i = 0; i < identifierList.size(); i++) {
                        if (transactionIdentifier.equals(identifierList.get(i))) {
                            LogC.info(TAG, "isIdentifierMatch is true", false);
                            isMatch = true;
                            break;
                        }
                    }
                }
            } else {
                LogC.info(TAG, "isIdentifierMatch unknown case", false);
            }
        }

        // remove identify
        if (isMatch) {
            // A matched identifier is removed so the same transaction cannot match a second time.
            EventBusUtil.getInstance().removeIdentifier(walletCardId, transactionIdentifier);
        }
        return isMatch;
    }

    public static boolean isDFBusinessInstalled() {
        return BundleDFManager.getInstance().isInstalled("DFBusiness");
    }

    public static boolean isAnyNullifyError(String cardRefId) {
        return BankCardCommonUtil.hasNullifyError1(cardRefId) || BankCardCommonUtil.hasNullifyError2(cardRefId);
    }

    public static boolean isCardAvailable(BaseCardInfo cardInfo) {
        // An invalid card is unavailable, as is a Petal-only or abnormal Petal HP card.
        if (cardInfo.isInvalid()) {
            return false;
        }
        return !isOnlyPetalOrAbnormalHPCard(cardInfo);
    }

    /**
     * is only petal card
     *
     * @param cardInfo
     * @return
     */
    public static boolean isOnlyPetalCard(DBCombinationBankCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        // HP status 2 with pay card type "1"; isPetalAndAbnormalHP uses the same status with pay
        // card type "2".
        return cardInfo.getHpStatus() == 2 && "1".equals(cardInfo.getPayCardType());
    }

    /**
     * is OnlyPetalOrAbnormalHPCard
     *
     * @param info
     * @return
     */
    public static boolean isOnlyPetalOrAbnormalHPCard(BaseCardInfo info) {
        return (info instanceof DBCombinationBankCardInfo && isOnlyPetalCard((DBCombinationBankCardInfo) info))
                || isPetalAndAbnormalHP(info);
    }

    public static boolean isShowDeleteDialog(String cardId) {
        // True when the first add time is more than three days old; a missing time (-1) or 0 gives
        // false. Example: a card recorded four days ago gives true, and each such call reports the
        // install time event again.
        long installTime = NFCPreferences.getInstance(BaseCommonContext.getContext()).
                getLong(INSTALL_TIME_KEY + cardId, -1L);
        LogC.i(TAG, "isShowDeleteDialog time is " + installTime);
        boolean result = false;
        if (installTime > 0) {
            long lastTime = System.currentTimeMillis() - installTime;
            if (lastTime > 3 * ONE_DAY_MILLISECOND) {
                reportInstallTimeEvent("bankcard_install_time_001",
                        "retry timeout is " + installTime);
                result = true;
            }
        }

        LogC.i(TAG, "isShowDeleteDialog result is " + result);
        return result;
    }

    /**
     * 申请银联付款码
     *
     * @param context
     * @param exhibitCardInfo
     * @param requestListener
     * @param queryEmv
     */
    public static void applyPaymentCode(Context context, BaseCardInfo exhibitCardInfo,
                                        OnPaymentRequestListener requestListener, boolean queryEmv) {
        // Always goes straight to the online QR code apply.
        applyUnionPayQrCode(context, exhibitCardInfo, requestListener, queryEmv);
    }

    /**
     * 付款卡列表对比判断是否为PayPetal卡
     *
     * @param cardInfo CardListItem
     * @return boolean
     */
    public static boolean isPayPetalCard(CardListItem cardInfo) {
        // True for a bank group card whose aid carries the PayPetal prefix, or one
        // isPayPetalAndAbnormalItem accepts.
        if (cardInfo == null) {
            return false;
        }
        if (cardInfo.getCardGroup() != 1) {
            return false;
        }
        if (CardUtil.isPayPetal(cardInfo.getAid())) {
            return true;
        }
        if (isPayPetalAndAbnormalItem(cardInfo)) {
            return true;
        }
        return false;
    }

    /**
     * forwardPaymentCodeInfo
     *
     * @param exhibitCardInfo
     * @param resultCode
     * @param response
     * @param requestListener
     */
    public static void forwardPaymentCodeInfo(BaseCardInfo exhibitCardInfo, int resultCode,
                                              QrcodeOpenResponse response, OnPaymentRequestListener requestListener) {
        // Passes the online result through to handlePaymentCodeInfo.
        handlePaymentCodeInfo(exhibitCardInfo, resultCode, response, requestListener);
    }

    /**
     * 付款卡列表对比判断是否为PayPetal卡
     *
     * @param cardInfo UniCardInfo
     * @return boolean
     */
    public static boolean isPayPetalUniCard(UniCardInfo cardInfo) {
        // Same test as isPayPetalCard, for UniCardInfo.
        if (cardInfo == null) {
            return false;
        }
        if (cardInfo.getCardGroup() != 1) {
            return false;
        }
        if (CardUtil.isPayPetal(cardInfo.getAid())) {
            return true;
        }
        if (isPayPetalAndAbnormalUni(cardInfo)) {
            return true;
        }
        return false;
    }

    /**
     * to save qr code transactionIdentifier
     *
     * @param walletCardId        String
     * @param transactionIdentify String
     * @return
     */
    public static synchronized void addQrCodeIdentifier(String walletCardId, String transactionIdentify) {
        // Synchronized on the class; resolves any ref id to the card's wallet card id, the key
        // isIdentifierMatch reads, and drops the identifier when the card is not in the
        // combination database.
        BaseCardInfo cardInfo = DBCombinationBankCardManager.getInstance(
                BaseCommonContext.getContext()).queryCardInfo(walletCardId);
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getWalletCardId())) {
            LogC.i(TAG, "addQrCodeIdentifier, cardInfo or walletCardId is null");
            return;
        }
        EventBusUtil.getInstance().addIdentifier(cardInfo.getWalletCardId(), transactionIdentify);
    }

    /**
     * 付款卡列表对比判断是否为异常PayPetal卡
     *
     * @param cardGroup
     * @param aid
     * @return boolean
     */
    public static boolean isPayPetalAndAbnormal(int cardGroup, String aid) {
        // Requires a bank group card on the pay version; the aid is looked up as a wallet card id
        // in the combination database and judged by isPetalAndAbnormalHP.
        if (cardGroup != 1) {
            LogC.info(TAG, "isPayPetalAndAbnormal is false, not CARD_GROUP_TYPE_BANK", false);
            return false;
        }
        if (!CommonUtil.isPayVersion()) {
            LogC.info(TAG, "isPayPetalAndAbnormal, nopay", false);
            return false;
        }
        BaseCardInfo dbCombinationBankCardInfo = DBCombinationBankCardManager.
                getInstance(BaseCommonContext.getContext()).queryCombinationByWalletId(aid);
        if (isPetalAndAbnormalHP(dbCombinationBankCardInfo)) {
            LogC.info(TAG, "isPayPetalAndAbnormal is true", false);
            return true;
        }
        LogC.info(TAG, "isPayPetalAndAbnormal is false", false);
        return false;
    }

    /**
     * get ec payment code
     * @param context
     * @param exhibitCardInfo
     * @param requestListener
     * @param queryEmv
     */
    public static void applyUnionPayQrCode(Context context, BaseCardInfo exhibitCardInfo,
        OnPaymentRequestListener requestListener, boolean queryEmv) {
        LogC.info(TAG, "applyUnionPayQrCode", false);
        // Builds the task bean with business and QR code type "2" and the queryEmv flag, then runs
        // QrcodeOpenDataTask on the pool.
        QrcodeOpenDataTaskBean finalOneBtBean = new QrcodeOpenDataTaskBean();
        finalOneBtBean.setCardInfo(exhibitCardInfo);
        finalOneBtBean.setBusinessType("2");
        finalOneBtBean.setQrCodeType("2");
        finalOneBtBean.setFlag(FLAG_SUCCESS);
        finalOneBtBean.setQueryEmv(queryEmv);
        // A null listener marks the request "background", otherwise "user".
        ThreadPoolFactory.executeByType(10010, TAG,
                "applyUnionPayQrCode", new QrcodeOpenDataTask(context, finalOneBtBean,
                        null == requestListener ? "background" : "user",
                    new QrCodeApplyCallBack() {
                        @Override
                        public void onResult(int resultCode, QrcodeOpenResponse response) {
                            // Results go through handlePaymentCodeInfo; task errors are reported
                            // as a plain failure.
                            forwardPaymentCodeInfo(exhibitCardInfo, resultCode,
                                    response, requestListener);
                        }

                        @Override
                        public void onError(int resultCode, String resultMsg, String ecPaymentCode) {
                            requestListener.onRequestFailed();
                        }
                    }));
    }

    /**
     * 付款卡列表对比判断是否为异常PayPetal卡
     *
     * @param cardListItem CardListItem
     * @return boolean
     */
    public static boolean isPayPetalAndAbnormalItem(CardListItem cardListItem) {
        if (cardListItem == null) {
            LogC.info(TAG, "isPayPetalAndAbnormal is false, cardListItem == null", false);
            return false;
        }
        return isPayPetalAndAbnormal(cardListItem.getCardGroup(), cardListItem.getAid());
    }

    /**
     * 初始化位置信息
     *
     * @param context context
     * @return 前6位有效位置信息
     */
    public static String initLocation(final Context context, boolean forceCache) {
        // Returns "" for accounts outside China; otherwise the cached area code cut by
        // truncateLocation.
        if (!AccountComonUtil.isChinaAccount()) {
            LogC.warn(TAG, "initLocation, oversea is not need", false);
            return "";
        }
        LogC.info(TAG, "initLocation start, isForceCache:" + forceCache, false);

        String location = WalletHmsLocationManager.getInstance().getAdminCode2();
        // With a cached code, or when the cache is forced even if empty, the cached value is
        // returned and a location refresh runs in the background.
        if (forceCache || !StringUtil.isBlank(location, true)) {
            LogC.info(TAG, "initLocation end, is empty:" + StringUtil.isBlank(location, true), false);
            ThreadPoolFactory.executeByType(10020,
                    TAG, "buildLocationInfo", () -> startLocationUpdate(context));
        } else {
            // Without a cached code the calling thread blocks until either callback counts down or
            // LOCATION_WAIT_TIME seconds pass, then reads the cache again; it may still be empty.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            WalletHmsLocationManager.getInstance().requestLocation(
                    context, TAG, true, new WalletLocationCallBack() {
                @Override
                public void onFail(int errorCode) {
                    countDownLatch.countDown();
                }

                @Override
                public void onSuccess() {
                    countDownLatch.countDown();
                }
            });
            try {
                countDownLatch.await(LOCATION_WAIT_TIME, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the code is then read from whatever is cached.
                LogC.error(TAG, "initLocation, InterruptedException", false);
            }
            location = WalletHmsLocationManager.getInstance().getAdminCode2();
            LogC.info(TAG, "initLocation end, is empty:" + StringUtil.isBlank(location, true), false);
        }

        return truncateLocation(location);
    }

    /**
     * 付款卡列表对比判断是否为异常PayPetal卡
     *
     * @param uniCardInfo UniCardInfo
     * @return boolean
     */
    public static boolean isPayPetalAndAbnormalUni(UniCardInfo uniCardInfo) {
        // Same test as isPayPetalAndAbnormalItem, for UniCardInfo.
        if (uniCardInfo == null) {
            LogC.info(TAG, "isPayPetalAndAbnormal is false, uniCardInfo == null", false);
            return false;
        }
        return isPayPetalAndAbnormal(uniCardInfo.getCardGroup(), uniCardInfo.getAid());
    }

    /**
     * is activity reference alive
     *
     * @param activityRef
     * @param <T>
     * @return
     */
    public static <T extends Activity> boolean isActivityAlive(WeakReference<T> activityRef) {
        // False when the reference is null, cleared, or its activity is finishing or destroyed.
        if (activityRef == null || activityRef.get() == null) {
            LogC.i(TAG, "activity is released");
            return false;
        } else if (activityRef.get().isFinishing() || activityRef.get().isDestroyed()) {
            LogC.i(TAG, "activity is finishing");
            return false;
        }
        return true;
    }

    /**
     * 付款卡列表对比判断是否为异常的Petal HP卡
     *
     * @param cardInfo BaseCardInfo
     * @return boolean
     */
    public static boolean isPetalAndAbnormalHP(BaseCardInfo cardInfo) {
        // All four must hold: a combination card with HP status 2, no hwMPanId, pay card type "2",
        // and a status that isErrorStatus accepts.
        boolean isPetalHP = false;
        if (cardInfo instanceof DBCombinationBankCardInfo) {
            DBCombinationBankCardInfo bankCardInfo = (DBCombinationBankCardInfo) cardInfo;
            if (bankCardInfo.getHpStatus() == 2 && TextUtils.isEmpty(bankCardInfo.getHwMPanId())
                && "2".equals(bankCardInfo.getPayCardType()) && isErrorStatus(bankCardInfo)) {
                isPetalHP = true;
            }
        }
        LogC.info(TAG, "isPetalAndAbnormalHP  = " + isPetalHP, false);
        return isPetalHP;
    }

    /**
     * is recent ridecode data
     *
     * @param context
     * @return
     */
    public static boolean isRideQrCodeRecentlyUpdated(Context context) {
        // Never-written time reads as 0, so the interval is large and the result false. Example:
        // an update 20 minutes ago gives 1,200,000 ms, within 1,800,000, so true.
        long rideQrCodeLastUpdateTime = NFCPreferences.getInstance(context).getLong(LAST_UPDATE_RIDE_QR_CODE, 0L);
        long interval = System.currentTimeMillis() - rideQrCodeLastUpdateTime;
        return interval <= RIDE_QR_CODE_VALID_INTERVAL;
    }

    public static boolean isSpecialEntranceCode(int entranceCode) {
        // True only for entrance codes 74 and 75.
        return entranceCode == 74 || entranceCode == 75;
    }

    /**
     * 获得待跳转的payqrtoken卡Id
     *
     * @param card
     * @param isPayQrToken
     * @return
     */
    public static String getPaymentCardId(BaseCardInfo card, boolean isPayQrToken) {
        // Picks the id a card is addressed by: token lookups use the PayQrToken id for combination
        // cards outside the pay version and the aid otherwise; plain lookups use the reference id
        // outside the pay version and the aid on it.
        String cardId = "";

        if (isPayQrToken) {
            if (!CommonUtil.isPayVersion() && card instanceof DBCombinationBankCardInfo) {
                DBCombinationBankCardInfo tempCard = (DBCombinationBankCardInfo) card;
                cardId = tempCard.getPayQrTokenId();
            } else {
                cardId = card.getAid();
            }
        } else {
            if (!CommonUtil.isPayVersion()) {
                cardId = card.getReferenceId();
            } else {
                cardId = card.getAid();
            }
        }

        return cardId;
    }

    /**
     * fromPowerClick
     *
     * @return
     */
    public static boolean isFromPowerClick() {
        return fromPowerClick;
    }

    /**
     * 检查乘车码缓存，缓存不可用时异步刷新
     *
     * @param context context
     * @return boolean
     */
    public static boolean checkRideCodeCache(Context context) {
        // A null context reports the cache as usable.
        if (context == null) {
            return true;
        }
        boolean isCacheValid = Router.getTransportationCardManager(context).hasRideCodeSupportCache(context);
        // After a power key launch the real cache state is returned and no refresh starts;
        // otherwise a missing cache triggers a background refresh while true is returned.
        if (fromPowerClick) {
            return isCacheValid;
        }
        if (!isCacheValid) {
            ThreadPoolFactory.executeByType(10010, TAG, "checkRideCodeCache", () -> refreshRideCodeCache(context));
        }
        return true;
    }

    /**
     * 是否由刷卡或者双击侧边键唤起付款码
     *
     * @return
     */
    public static boolean isQRCodeFromScreenLock() {
        // True only when the code screen was opened by swipe or power key and the screen is still
        // locked.
        boolean isSwipeOrPowerBtnLaunch = false;
        boolean isFromSwing = BankCardCommonUtil.isFromSwing();
        boolean isFromPowerClick = BankCardCommonUtil.isFromPowerClick();
        boolean isLocked = KeyguardUtil.isScreenLocked(BaseCommonContext.getContext());
        LogC.info(TAG, "isQRCodeFromScreenLock isFromSwing is " + isFromSwing
                + " isFromPowerClick is " + isFromPowerClick
                + " isScreenLocked is " + isLocked, false);

        isSwipeOrPowerBtnLaunch = isFromSwing || isFromPowerClick;
        return isSwipeOrPowerBtnLaunch && isLocked;
    }

    /**
     * 检测TA卡是否可用
     *
     * @param info
     * @return
     */
    public static boolean isValidTaCard(TACardInfo info) {
        if (info == null) {
            return false;
        }

        // A bank group card with a token id of exactly 64 characters.
        if (info.getCardGroup() == 1 && !TextUtils.isEmpty(info.getTokenId())
            && info.getTokenId().length() == 64) {
            return true;
        }

        return false;
    }

    /**
     * 清除安装时间
     * @param cardId
     */
    public static void clearInstallTime(String cardId) {
        NFCPreferences.getInstance(BaseCommonContext.getContext()).remove(INSTALL_TIME_KEY + cardId);
    }

    /**
     * 清除离线付款码种子
     *
     * @param request NullifyCardRequest
     */
    public static void clearOffPayCodeSeed(@NonNull NullifyCUPCardRequest request) {
        // The card is found by its prefixed hwMpanId when the request has one, otherwise by its
        // ref id; an unknown card clears nothing.
        String cardId = TextUtils.isEmpty(request.getHwMpanId()) ? request.getCardRefId()
            : addPayQrTokenPrefix(request.getHwMpanId());
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(BaseCommonContext.getContext(), cardId);
        if (cardInfo == null) {
            return;
        }
        try {
            // The seed key is "PayQrToken_" plus issuer id, card description and card type, the
            // same id resolvePayQrTokenId builds. Only the TA system error is caught here.
            WalletTaManager.getInstance(BaseCommonContext.getContext())
                .clearOffPayCodeSeed(AccountManager.getInstance().getUserId2(), "PayQrToken_" +
                        cardInfo.getBankIssuerId() + cardInfo.getCardDesc() + cardInfo.getCardType());
            LogC.info(TAG, "WalletTaManager clearOffPayCodeSeed successfully when remove card.", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "WalletTaManager clearOffPayCodeSeed failed when remove card.", false);
            BaseHianalyticsUtil.reportErrorEvent(TAG, 2,
                    "WalletTaManager clearOffPayCodeSeed failed when remove card");
        }
    }

    /**
     * 是否主动获取付款码
     * @return
     */
    public static boolean isFromSwing() {
        return fromSwing;
    }

    /**
     * get payCode id
     *
     * @param aidOrCardId
     * @return
     */
    public static String resolvePayQrTokenId(String aidOrCardId) {
        // Non-PayQrToken ids and unknown cards come back unchanged; a known token card yields
        // "PayQrToken_" plus issuer id, card description and card type.
        String cardId = aidOrCardId;
        if (CardUtil.isPayQrToken(aidOrCardId)) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfo(
                BaseCommonContext.getContext(), aidOrCardId);
            if (cardInfo == null) {
                return aidOrCardId;
            }
            cardId = "PayQrToken_" +
                cardInfo.getBankIssuerId() + cardInfo.getCardDesc() + cardInfo.getCardType();

        }

        return cardId;
    }

    public static boolean showDeleteDialogIfNeeded(String cardRefId, Activity curActivity) {
        // Two triggers: a first add time over three days old, or a stored bind error 1001311323;
        // each shows its own message.
        boolean isShowDeleteDialog = isShowDeleteDialog(cardRefId);
        Context context = BaseCommonContext.getContext();
        if (isShowDeleteDialog) {
            return showDeleteDialog(cardRefId, curActivity,
                    context.getResources().getString(R.string.
                            nfc_detail_active_card_entrance_delete));
        } else {
            List<Integer> errorCodes = new ArrayList<>();
            errorCodes.add(1001311323);
            if (isExistBindCardError(cardRefId, errorCodes)) {
                return showDeleteDialog(cardRefId, curActivity, context.getResources().getString(
                        R.string.bankcard_exception_card_retry_tips));
            } else {
                LogC.i(TAG, "isShowDeleteDialog false");
                return false;
            }
        }
    }

    /**
     * create intent For QrcodePay Result
     *
     * @param transactionMessage PushTransactionMessage
     * @param cardId             String
     * @param fromSource         String
     * @return intent
     */
    public static Intent createIntentForQrcodePayResult(PushTransactionMessage transactionMessage,
            String cardId, String fromSource) {
        // A null message gives an empty intent; otherwise the message fields are copied as extras
        // with "mark" false, and the caller sets the target class.
        if (transactionMessage == null) {
            LogC.e(TAG, "createIntentForQrcodePayResult transactionMessage is null.");
            return new Intent();
        }
        Intent intent = new Intent();
        intent.putExtra("mark", false);
        intent.putExtra("refId", cardId);
        intent.putExtra("transResultDesc", transactionMessage.getTransResultDesc());
        intent.putExtra("transStatus", transactionMessage.getTransStatus());
        intent.putExtra("pushTime", transactionMessage.getPushTime());
        intent.putExtra("notifyTime", transactionMessage.getNotifyTime());
        intent.putExtra("messageTime", transactionMessage.getMessageTime());
        // get fromSource
        if (!TextUtils.isEmpty(fromSource)) {
            intent.putExtra("fromSource", fromSource);
        }
        intent.putExtra("transactionIdentifier", transactionMessage.getTransactionIdentifier());

        intent.putExtra("notifyType", transactionMessage.getNotifyType());
        intent.putExtra("qr_jump_source", transactionMessage.getQrJumpSource());
        return intent;
    }

    /**
     * should stop service or not
     *
     * @param tmpBankCardCode current card tmp code
     * @param currentCode     current respon code
     * @return
     */
    public static boolean isShowStopService(RideCodeInfoItem tmpBankCardCode,
            RideQRCodeInfo currentCode) {
        // Status 3 shows the stop notice, 1 only when there is no current code, 2 only when there
        // is one; any other status or a null item does not.
        if (tmpBankCardCode == null) {
            return false;
        }

        LogC.i(TAG, "isShowStopService stopService status: " + tmpBankCardCode.getStopServiceStatus());
        if (tmpBankCardCode.getStopServiceStatus() == 3) {
            return true;
        } else if (currentCode == null && tmpBankCardCode.getStopServiceStatus() == 1) {
            return true;
        } else {
            return currentCode != null
                    && tmpBankCardCode.getStopServiceStatus() == 2;
        }
    }

    /**
     * 设置pay petal prefix
     *
     * @param aidOrCardRefId
     * @return
     */
    public static String addPayPetalPrefix(String aidOrCardRefId) {
        // Idempotent: blank input and ids already carrying the PayPetal prefix come back
        // unchanged. Example: "123" becomes "PayPetal_123".
        if (StringUtil.isBlank(aidOrCardRefId, true)) {
            return aidOrCardRefId;
        }

        String payPetalAid = aidOrCardRefId;
        if (CardUtil.isPayPetal(aidOrCardRefId)) {
            return payPetalAid;
        } else {
            payPetalAid = "PayPetal_" + aidOrCardRefId;
        }
        return payPetalAid;
    }

    /**
     * 设置payqrtoken prefix
     *
     * @param aidOrCardRefId
     * @return
     */
    public static String addPayQrTokenPrefix(String aidOrCardRefId) {
        // Idempotent like addPayPetalPrefix. Example: "123" becomes "PayQrToken_123", and that
        // result passed again is unchanged; removePayQrTokenPrefix reverses it.
        if (StringUtil.isBlank(aidOrCardRefId, true)) {
            return aidOrCardRefId;
        }

        String payPetalAid = aidOrCardRefId;
        if (CardUtil.isPayQrToken(aidOrCardRefId)) {
            return payPetalAid;
        } else {
            payPetalAid = "PayQrToken_" + aidOrCardRefId;
        }
        return payPetalAid;
    }

    /**
     * 是否从后台进入
     *
     * @return boolean
     */
    public static boolean isFromBackground() {
        return fromBackground;
    }

    /**
     * 付款卡列表对比判断是否为PayQrToken
     *
     * @param cardInfo CardListItem
     * @return boolean
     */
    public static boolean isPayQrTokenCard(CardListItem cardInfo) {
        // PayPetal cards also count as PayQrToken cards here.
        if (cardInfo == null) {
            return false;
        }
        if (cardInfo.getCardGroup() != 1) {
            return false;
        }
        if (CardUtil.isPayQrToken(cardInfo.getAid())) {
            return true;
        }
        if (isPayPetalCard(cardInfo)) {
            return true;
        }
        return false;
    }

    /**
     * 保存卡结果
     *
     * @param refId       String cardRefId or distribution id
     * @param errorCode   int  default value 0
     * @param isDelete    boolean
     * @param storageFlag String isDelete save or clear result
     * @return void
     */
    public static void saveCardResult(String refId, int errorCode, boolean isDelete, String storageFlag) {
        // Read-modify-write of one JSON object: a save puts or overwrites the card's code, a
        // delete removes its key. Example: stored {"A":5}, saving "B" with 7 gives {"A":5,"B":7};
        // deleting "A" then leaves {"B":7}.
        LogC.i(TAG, "nullifyCardResult isDelete is " + isDelete);
        if (TextUtils.isEmpty(refId)) {
            LogC.w(TAG, "nullifyCardResult refId is null");
            return;
        }
        String cardResult = NFCPreferences.getInstance(BaseCommonContext.getContext()).
                getString(storageFlag, "");
        JSONObject mResultObject = null;
        if (TextUtils.isEmpty(cardResult)) {
            // Deleting from an empty store has nothing to do.
            if (isDelete) {
                return;
            }
            mResultObject = new JSONObject();
        }

        try {
            if (mResultObject == null) {
                mResultObject = new JSONObject(cardResult);
            }
            if (isDelete) {
                if (mResultObject.has(refId)) {
                    mResultObject.remove(refId);
                }
            } else {
                mResultObject.put(refId, errorCode);
            }
            // An emptied object is stored as "", so the readers' isEmpty checks skip parsing.
            NFCPreferences.getInstance(BaseCommonContext.getContext()).
                    putString(storageFlag, mResultObject.length() != 0 ? mResultObject.toString() : "");
        } catch (JSONException e) {
            LogC.e(TAG, "nullifyCardResult JSONException");
            // A JSON error drops the whole key, so every card's stored result under it is lost.
            NFCPreferences.getInstance(BaseCommonContext.getContext()).remove(storageFlag);
        }
    }

    public static boolean isRouterReady(Context context) {
        return Router.getTransportationCardManager(context).isReady(context);
    }

    /**
     * 处理推送消息
     *
     * @param context            context
     * @param cardIssuerRefId    消息里的引用卡id
     * @param pushMessage        消息本身
     * @param fromQueryPushReset 是否交易查询推送消息
     * @param fromSource         消息来源
     * @return 消息是否被处理
     */
    public static boolean dealPushTransactionMessage(Context context, String cardIssuerRefId,
                                                     PushTransactionMessage pushMessage, final boolean fromQueryPushReset, final String fromSource) {
        // Returns true when the push was accepted (its identifier matched); display may still not
        // happen.
        String cardRefId = cardIssuerRefId;
        BaseCardInfo cardInfo = DBCombinationBankCardManager.getInstance(context)
                .queryCardInfo(cardRefId);
        // 如果没有找到，当PayQrToken卡处理
        if (cardInfo == null) {
            // A card not found by its plain id is tried as a PayQrToken card; on a hit the
            // message's ref id is rewritten to the prefixed form so later consumers see the same
            // id.
            cardInfo = DBCombinationBankCardManager.getInstance(context)
                    .queryCardInfo(addPayQrTokenPrefix(cardRefId));
            if (cardInfo != null) {
                cardRefId = addPayQrTokenPrefix(cardRefId);
                pushMessage.setRefId(cardRefId);
            }
        }

        String identifier = pushMessage.getMessageType();
        String paytype = getFromSource(pushMessage);
        String transactionStatus = pushMessage.getTransStatus();

        // Server pushes are saved before any check, so each rejection path below removes them
        // again.
        if (TextUtils.equals("fromServerPush", fromSource)) {
            PushTransactionMessageManager.getInstance().saveMessage(identifier, cardRefId, transactionStatus, pushMessage);
            PushTransactionMessageManager.getInstance().clearCache(cardRefId);
        }

        // Accepted when the message type is "03" or the card is known by this ref id.
        if (!("03".equals(identifier)
                || WalletCardInfoManagerUtil.getCardInfoByRefId(context, cardRefId) != null)) {
            LogC.info(TAG, "push message error", false);
            if (TextUtils.equals("fromServerPush", fromSource)) {
                PushTransactionMessageManager.getInstance().removeMessage(pushMessage);
            }
            return false;
        }

        // Matching uses the wallet card id; an unknown card passes "", which cannot match.
        if (!isIdentifierMatch(cardInfo == null ? "" : cardInfo.getWalletCardId(),
                pushMessage.getTransactionIdentifier(), pushMessage.getMessageTime())) {
            // 不匹配时,等待2秒再重试一次
            if (fromQueryPushReset && AndroidCommonUtil.isPaymentCodeTopStack(context)) {
                LogC.info(TAG, "push message not find in IdentifierList, try again", false);
                WalletHandlerManager.getInstance().getMainHandler().postDelayed(
                        () -> retryPushTransaction(context, pushMessage, fromSource), 2000);
                return false;
            }

            LogC.info(TAG, "push message not find in IdentifierList", false);
            String msg = "push message not find in IdentifierList,"
                    + "isPaymentCodeTopStack " + AndroidCommonUtil.isPaymentCodeTopStack(BaseCommonContext.getContext());
            if (TextUtils.equals("fromServerPush", fromSource)) {
                // A server push with status "0" that failed to match is reported with result "-1"
                // before removal.
                if ("0".equals(transactionStatus)) {
                    if (!CommonUtil.isPayVersion()) {
                        msg = "NonPay " + msg;
                    }
                    BaseHianalyticsUtil.reportEvent("PaymentCode_Notification", msg);
                    PushTransactionMessageManager.getInstance().reportResult(pushMessage, "-1");
                }
                PushTransactionMessageManager.getInstance().removeMessage(pushMessage);
            }
            return false;
        }

        pushMessage.setFromSource(fromSource);
        // 获取埋点的visitCount
        pushMessage.setVisitCount(QrCodeReportUtil.getVisitCount(cardRefId));
        // Empty or "0" status is closed without showing anything: removed, reported as "0", and
        // counted as handled.
        if (TextUtils.isEmpty(pushMessage.getTransStatus()) || "0"
                .equals(pushMessage.getTransStatus())) {
            PushTransactionMessageManager.getInstance().removeMessage(pushMessage);
            PushTransactionMessageManager.getInstance().reportResult(pushMessage, "0");
            return true;
        }

        QrCodeResult codeResult = new QrCodeResult();
        codeResult.setResultCode(QrCodeResult.RESULT_PENDING);

        Intent intent = createIntentForQrcodePayResult(
                pushMessage, cardRefId, paytype);
        codeResult.setIntent(intent);

        // With the payment code page on top the result screen opens and the current base activity
        // is finished; otherwise the pending result goes to dealBaliPayCodeResult, and if that
        // declines the saved message is removed.
        if (AndroidCommonUtil.isPaymentCodeTopStack(context)) {
            intent.setClass(context, QrcodePayResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);

            if (getCurrentBaseActivity() != null) {
                getCurrentBaseActivity().finish();
            }

            LogC.info(TAG, "FinishDelayTask SwipeActivity  TransStatus:"
                    + pushMessage.getTransStatus(), false);
        } else if (AndroidCommonUtil.dealBaliPayCodeResult(context, codeResult)) {
            LogC.info(TAG, "dealBaliPayCodeResult", false);
        } else {
            PushTransactionMessageManager.getInstance().removeMessage(pushMessage);
        }

        return true;
    }

    /**
     * 判断是否刷卡入口
     *
     * @param cardBiInfo
     * @return
     */
    public static boolean isSwipeEntrance(CardBiInfo cardBiInfo) {
        // A swipe entrance is code 21 or 74, or a third-party channel containing "SWIPE".
        if (cardBiInfo == null) {
            return false;
        }
        int entranceCode = cardBiInfo.getEntranceType();
        String entranceThirdChannel = cardBiInfo.getThirdInvokeChannel();
        return entranceCode == 21
                || entranceCode == 74
                || (!TextUtils.isEmpty(entranceThirdChannel)
                && entranceThirdChannel.contains("SWIPE"));
    }

    /**
     * 清除绑卡错误结果
     *
     * @param cardRefId String
     * @return void
     */
    public static void clearBindCardResult(String cardRefId) {
        // Removes only this card's entry from the bind error store.
        saveCardResult(cardRefId, 0, true, BIND_CARD_RESULT_KEY);
    }

    /**
     * 判断时间是否有效
     *
     * @param messageTime messageTime format "yyyy-MM-dd'T'HH:mm:ssZ
     * @return true
     */
    public static boolean isTimeDiffOk(String messageTime) {
        // True when the message is younger than the dictionary limit in seconds (default "15").
        // Example: a message 10 s old gives 10,000 < 15,000 ms, so true; a message time in the
        // future also passes.
        boolean isTimeDiffOk = false;

        try {
            if (!TextUtils.isEmpty(messageTime)) {
                // A new formatter on each call avoids sharing SimpleDateFormat, which is not
                // thread-safe.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                // Removes the last colon, which takes the colon out of a zone offset so the Z
                // pattern can read it. For example,
                // "2015-07-13T11:24:18+08:00" becomes "2015-07-13T11:24:18+0800". The input is
                // therefore expected to carry a colon inside its offset.
                messageTime = messageTime.replaceAll(":([^:]*)$", "$1");
                // 格式类似于2015-07-13T11:24:18+0800
                long timestamp = System.currentTimeMillis();
                Date date = formatter.parse(messageTime);
                timestamp = timestamp - date.getTime();
                String dicTimeDiff = GetDicDataUtil.getDicValue(
                        "identifier_time_diff", "15");
                if (timestamp < StringUtil.parseLong(dicTimeDiff) * 1000L) {
                    isTimeDiffOk = true;
                }
            }

        } catch (ParseException | NumberFormatException e) {
            // Parse or number errors, like an empty or null time, give false.
            LogC.error(TAG, "parse messageTime failed", false);
            isTimeDiffOk = false;
        }

        LogC.info(TAG, "isTimeDiffOk " + isTimeDiffOk, false);
        return isTimeDiffOk;
    }

    public static <T extends Activity> boolean isActivityValid(WeakReference<T> activityRef) {
        // Same result as isActivityAlive.
        return isActivityAlive(activityRef);
    }

    public static void setPowerDoubleClick(boolean fromPowerDoubleClick) {
        // Shares the single power click flag with setFromPowerClick.
        setFromPowerClick(fromPowerDoubleClick);
    }

    public static boolean isPowerDoubleClick() {
        // The power key getters here all read fromPowerClick.
        return isFromPowerClick();
    }

    public static boolean isFromDoubleClick() {
        return isFromPowerClick();
    }

    public static boolean isPetalCard(CardListItem cardInfo) {
        // Both Petal names give the isPayPetalCard result.
        return isPayPetalCard(cardInfo);
    }

    public static boolean isPetalPayCard(CardListItem cardInfo) {
        return isPayPetalCard(cardInfo);
    }

    public static String maskCardNum(String cardNumber) {
        // Masking is done by CardNumUtil.maskCardNum.
        return getMaskedCardNum(cardNumber);
    }

    public static void goToMain(Context context) {
        // Same as goMainHome.
        goMainHome(context);
    }

    public static void queryPaymentCode(Context context, BaseCardInfo cardInfo, String applyParam, String applyExtra,
                                        int verifyType, OnPaymentRequestListener listener, boolean queryEmv) {
        // Same as the seven-argument getUnipaymentCodeInfo.
        getUnipaymentCodeInfo(context, cardInfo, applyParam, applyExtra, verifyType, listener, queryEmv);
    }

    public static boolean isCardDisabled(BaseCardInfo cardInfo) {
        // Null cards count as disabled; otherwise the negation of isCardAvailable.
        return cardInfo == null || !isCardAvailable(cardInfo);
    }

    /** The area code of the current location; see initLocation. */
    public static String getCityCode(Context context, boolean forceCache) {
        // forceCache is passed through, so this can block for up to LOCATION_WAIT_TIME seconds
        // like initLocation.
        return initLocation(context, forceCache);
    }

    public static Map<String, String> getGisInfo(Context context) {
        // Same map as buildLocationParams.
        return buildLocationParams(context);
    }

    /** The last four characters of a card number (all of a shorter one); "" for none. */
    public static String getCardNumTail(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        }
        // Example: "6222021234" gives "1234"; "12" gives "12".
        return cardNum.length() <= 4 ? cardNum : cardNum.substring(cardNum.length() - 4);
    }

    public static String getCardNumberTail(String cardNum) {
        // The tail helpers below all return getCardNumTail's result.
        return getCardNumTail(cardNum);
    }

    public static String getLastFourDigits(String cardNum) {
        return getCardNumTail(cardNum);
    }

    public static String subEndFourStr(String cardNum) {
        return getCardNumTail(cardNum);
    }

    public static String getCardNumSuffix(String cardNum) {
        return getCardNumTail(cardNum);
    }

    /** Bank cards are the cards of group 1. */
    public static boolean isBankCard(CardListItem item) {
        // A null item is not a bank card.
        return item != null && item.getCardGroup() == 1;
    }

    /** A UnionPay QR token card: it lives on the UnionPay server (PayQrToken id), not in the SE. */
    public static boolean isUnionPayCard(BaseCardInfo cardInfo) {
        return cardInfo != null && CardUtil.isPayQrTokenCard(cardInfo.getAid());
    }

    /** The aid of the bank card (TA or database) with this wallet card id; "" when there is none. */
    public static String getAidByWalletCardId(String walletCardId) {
        if (TextUtils.isEmpty(walletCardId)) {
            return "";
        }
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
            BaseCommonContext.getAppContext()).queryCardByWalletId(walletCardId);
        // A missing card or null aid both give "".
        return cardInfo == null || cardInfo.getAid() == null ? "" : cardInfo.getAid();
    }

    /** True when the card's bind channels (channel info JSON) hold one marked as a UnionPay card. */
    public static boolean hasUnionPayChannel(String channelInfo) {
        for (BindChannel channel : ConvergenceUtil.parseBindChannels(channelInfo)) {
            // Null entries in the parsed channels are skipped.
            if (channel != null && channel.isUnionPayCard()) {
                return true;
            }
        }
        return false;
    }

    /** Set while a union pay loading page is up, so a second launch closes itself. */
    public static volatile boolean showUnionPayLoading = false;

    public static boolean isShowUnionPayLoading() {
        // Volatile so a flag set on one thread is seen by a launch on another.
        return showUnionPayLoading;
    }

    public static void setShowUnionPayLoading(boolean isShowing) {
        showUnionPayLoading = isShowing;
    }

    /** A bind flow started by a third-party app carries that app's invoke channel. */
    public static boolean isThirdPartyInvoke(CardBiInfo cardBiInfo) {
        return cardBiInfo != null && !TextUtils.isEmpty(cardBiInfo.getThirdInvokeChannel());
    }

    /** The card a swipe screen is paying with; null once its result is in or the screen is gone. */
    public static volatile BaseCardInfo currentPayCard;

    public static void setCurrentPayCard(BaseCardInfo cardInfo) {
        // Volatile like the other screen flags; cleared by passing null.
        currentPayCard = cardInfo;
    }

    /** Set while a payment code screen shows its code. */
    public static volatile boolean paymentCodeActive = false;

    public static void setPaymentCodeActive(boolean isActive) {
        // Written and read without other locking.
        paymentCodeActive = isActive;
    }

    /** Cache key of a PayQrToken card, taken from its card number. */
    public static String getCardKey(String cardNum) {
        // Example: "123" gives "PayQrToken_123"; a number already prefixed is unchanged.
        return addPayQrTokenPrefix(cardNum);
    }

    /** QR token cards (PayQrToken, PayPetal included) pay by payment code only. */
    public static boolean isSupportPaymentCode(CardListItem item) {
        // Same result as isPayQrTokenCard, so PayPetal cards are included.
        return isPayQrTokenCard(item);
    }

    /** An abnormal PayPetal card cannot pay, so the payable card list leaves it out. */
    public static boolean isUnsupportedCard(CardListItem item) {
        // Same result as isPayPetalAndAbnormalItem.
        return isPayPetalAndAbnormalItem(item);
    }

    /** PayPetal cards are the limited cards: their swipe menu drops the verify, pause and EMV items. */
    public static boolean isLimitedCard(CardListItem item) {
        // Same result as isPayPetalCard.
        return isPayPetalCard(item);
    }

    /** Binding again over an abnormal PayPetal card: the old card is inactivated first. */
    public static boolean needInactivateCard(UniCardInfo cardInfo) {
        // Same result as isPayPetalAndAbnormalUni.
        return isPayPetalAndAbnormalUni(cardInfo);
    }

    /**
     * A batch bind (entrance 69 or 71) does not ask for READ_SMS on its OTP pages: the code is read
     * only where the permission is granted or was asked for before (BankCardSmsUtils).
     */
    public static boolean isNoNeedSmsPermission(CardBiInfo cardBiInfo) {
        // False for a null info; otherwise BatchCardUtil decides from the entrance type.
        return cardBiInfo != null && BatchCardUtil.isBatchEntrance(cardBiInfo.getEntranceType());
    }

    /**
     * Leaving the card package list of a batch flow: the flow started it as a new task with the
     * screens behind it finished, so back goes to the wallet main page.
     */
    public static void jumpBack(Activity activity) {
        // Uses goMainHome, so the main page comes forward with CLEAR_TOP.
        goMainHome(activity);
    }

    /** On a pad the page keeps the display's initial density, as the coupon and financial pages do. */
    public static void adaptActivity(Activity activity) {
        // DisplayUtil.applyDefaultDensity does the density change.
        DisplayUtil.applyDefaultDensity(activity);
    }
}
