/*
 * Keeps each card's auto-recharge entrust record as one JSON string in NFCPreferences, under
 * CommonUtil.getStorageKey(cardNo + "entrust_recharge_new"). Readers parse that string back to
 * answer questions on status, sign time, threshold and balance deposit. saveEntrustInfo,
 * resetEntrustInfo and refreshEntrustInfo are the writers, and getSignState, getSignTime,
 * getMinAmount, getBalanceDeposit and the hasEntrust checks are readers that return "", 0 or false
 * when the record is blank or unparsable. checkBalanceAndRecharge compares the balance with the
 * stored threshold on a pool thread and posts a message to a main-looper Handler, which starts
 * AutoRechargeTask. openAutoRecharge signs an entrust on a pool thread and reports through
 * OpenAutoRechargeCallBack, while the cutover helpers read per-issuer config through
 * BusCardCommonUtil.queryConfig. A separate int flag per card lives under the raw key
 * entrustCardNo + "recharge_new".
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.AutoRechargeSwitch;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.model.AutoRechargeCutoverSwitch;
import com.huawei.nfc.carrera.ui.bus.model.AutoRechargePreCutoverSwitch;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardNotificationUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.OpenAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.AutoRechargeTask;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoRechargeUtil {
    public static final String LOG_TAG = "AutoRechargeUtil";

    /**
     * Status value that hasEntrustedRecharge requires; hasEntrustRecharge also accepts "2".
     */
    public static final String ENTRUST_STATUS_SIGNED = "0";

    /**
     * Entrust type under which saveEntrustInfo also stores the threshold, in whole yuan, under
     * KEY_MIN_BALANCE.
     */
    public static final String ENTRUST_TYPE_MIN_BALANCE = "1";

    /**
     * These keys name the fields of the stored JSON record that saveEntrustInfo writes and the
     * getters read back, so renaming one makes records already saved unreadable for that field.
     */
    public static final String KEY_ENTRUST_TYPE = "entrustType";

    public static final String KEY_STATUS = "status";

    public static final String KEY_ENTRUST_TIME = "entrustTime";

    public static final String KEY_MIN_BALANCE = "minBalance";

    public static final String KEY_BALANCE_DEPOSIT = "balanceDeposit";

    public static final String KEY_ENTRUST_APP_ID = "entrustAppID";

    public static final String TRANSPORT_SERVICE_CODE = "31013005";
    public static final int MSG_START_AUTO_RECHARGE = 0x11011;
    /**
     * Prefix joined with an issuer ID to key the time that issuer's recharge entrance was opened.
     */
    public static final String KEY_NEW_LABEL_CLICK = "auto_recharge_new_label_click_";
    /**
     * Bound to the main looper, so startRecharge runs on the UI thread even when the message is
     * sent from a pool worker, as checkBalanceAndRecharge does. The message's obj must be the
     * issuer ID as a String; other what values are ignored.
     */
    public static Handler AUTO_RECHARGE_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_START_AUTO_RECHARGE) {
                String issuerId = (String) msg.obj;
                AutoRechargeTask.getInstance(BaseCommonContext.getContext()).startRecharge(issuerId);
            }
        }
    };

    /**
     * 保存委托签约信息
     */
    public static void saveEntrustInfo(Context mContext, String cardNo, AutoRecharge entrustRecharge) {
        // A blank card number writes nothing, so any record already stored for it stays.
        if (StringUtil.isEmpty(cardNo, true)) {
            LogC.info(LOG_TAG, "saveEntrustInfo, cardNum is null");
            return;
        }
        // Built field by field; if a put throws, the fields added before it are still written
        // below.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put(KEY_ENTRUST_TYPE, entrustRecharge.getEntrustType());
            jsObj.put(KEY_STATUS, entrustRecharge.getStatus());
            jsObj.put(KEY_ENTRUST_TIME, entrustRecharge.getEntrustTime());
            if (TextUtils.equals(ENTRUST_TYPE_MIN_BALANCE, entrustRecharge.getEntrustType())) {
                // 将最低金额信息转为元后储存
                long minBalance = entrustRecharge.getMinBalance();
                if (minBalance > 0) {
                    jsObj.put(KEY_MIN_BALANCE, convertFenToYuan(minBalance).longValue());
                }
            }
            // Type "2" records keep the balance deposit as the text
            // EntrustRechargeUtils.formatBalanceDeposit returns, which getBalanceDeposit hands
            // back unchanged.
            if (TextUtils.equals("2", entrustRecharge.getEntrustType())) {
                // 保存余量单位信息
                jsObj.put(KEY_BALANCE_DEPOSIT,
                    EntrustRechargeUtils.formatBalanceDeposit(mContext, entrustRecharge.getBalanceDeposit()));
            }
            if (!StringUtil.isEmpty(entrustRecharge.getEntrustAppId(), true)) {
                jsObj.put(KEY_ENTRUST_APP_ID, entrustRecharge.getEntrustAppId());
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "saveEntrustInfo JSONException");
        }
        // Replaces the whole record for this card, so fields absent from this entrust are dropped
        // rather than merged with the old ones.
        NFCPreferences.getInstance(mContext).putString(CommonUtil.getStorageKey(cardNo + "entrust_recharge_new"), jsObj.toString());
    }

    /**
     * 开启自动充值标志
     */
    public static void enableAutoRecharge(Context mContext, String entrustCardNo) {
        // Uses the raw key, not a CommonUtil.getStorageKey one; getAutoRechargeFlag and
        // saveAutoRechargeTime read and write the same raw key.
        NFCPreferences.getInstance(mContext).putInt(entrustCardNo + "recharge_new", 1);
    }

    /**
     * 重置卡委托信息
     */
    public static void resetEntrustInfo(String entrustCardNo) {
        Context mContext = BaseCommonContext.getContext();
        clearEntrustInfo(mContext, entrustCardNo);
        // Writes a placeholder with type and status "-1" instead of leaving the slot blank: the
        // hasEntrust checks then return false and getSignState returns "-1". Because the record is
        // no longer empty, checkEntrustedRecharge stops refreshing this card from the server.
        AutoRecharge item = new AutoRecharge();
        item.setCardNo(entrustCardNo);
        item.setEntrustType("-1");
        item.setStatus("-1");
        saveEntrustInfo(mContext, entrustCardNo, item);
    }

    /**
     * 获取主线程自动充值Handler
     */
    public static Handler getHandler() {
        return AUTO_RECHARGE_HANDLER;
    }

    /**
     * 检查余额并进行自动充值
     */
    public static void checkBalanceAndRecharge(Context mContext, String issuerId, String cardNum) {
        if (mContext == null || StringUtil.isEmpty(issuerId, true)
            || StringUtil.isEmpty(cardNum, true)) {
            LogC.info(LOG_TAG, "checkBanlanceAndRecharge illegal parameter error");
            return;
        }

        // The balance lookup, issuer query and preference reads all run on the pool worker; only
        // the recharge start is handed to the main-thread Handler.
        ThreadPoolFactory.submit(10010, LOG_TAG, "checkBanlanceAndRecharge", new WalletRunnable() {
            @Override
            public void run() {
                // 获取账户余额
                long balance = TransportMoneyUtil.getInstance().parseAmount(cardNum);

                // 获取最低充值金额
                IssuerInfoItem info = Router.getInstance(mContext).queryIssuerInfo(issuerId);
                // Without an issuer record there is no AID to derive the card number from, so
                // neither a recharge nor a balance notification happens.
                if (info == null) {
                    LogC.info(LOG_TAG, "AutoRecharge stop, info is null");
                    return;
                }

                // The threshold is looked up under the card number derived from the issuer's AID,
                // not under the cardNum argument.
                String busCardNum = BusCardNumUtil.getCardNum(mContext, info.getAid(), 2);
                // getMinAmount stores whole yuan, so multiplying by 100 gives fen: a threshold of
                // 10 yuan becomes 1000. A zero threshold, including when no record exists, never
                // triggers a recharge.
                long minAmount = AutoRechargeUtil.getMinAmount(mContext, busCardNum) * 100;
                // Recharge starts only when the balance is strictly below the threshold; a balance
                // equal to it goes to the balance notification instead.
                if (minAmount > 0 && balance < minAmount) {
                    // 触发自动充值
                    LogC.info(LOG_TAG, "AutoRecharge start");
                    Message message = AutoRechargeUtil.getHandler().obtainMessage();
                    message.what = MSG_START_AUTO_RECHARGE;
                    message.obj = issuerId;
                    AutoRechargeUtil.getHandler().sendMessage(message);
                } else {
                    LogC.info(LOG_TAG, "AutoRecharge should not start");
                    BusCardNotificationUtil.notifyBalance(mContext, issuerId, cardNum);
                }
            }
        });
    }

    /**
     * 清除签约信息
     */
    public static void clearEntrustInfo(Context mContext, String cardNum) {
        // Writes an empty string rather than removing the key; every reader treats blank text as
        // no record.
        NFCPreferences.getInstance(mContext).putString(CommonUtil.getStorageKey(cardNum + "entrust_recharge_new"), "");
    }

    /**
     * 将分转为元
     */
    public static BigDecimal convertFenToYuan(long val) {
        // new BigDecimal(long) is exact and dividing by 100 always terminates, so divide without a
        // scale does not throw; 1050 gives 10.5 and 100 gives 1.
        BigDecimal changeValue = new BigDecimal(val);
        BigDecimal two = new BigDecimal("100");
        return changeValue.divide(two);
    }

    /** A fen amount as whole yuan (1050 gives 10). */
    public static Integer parseAmount(int fen) {
        return convertFenToYuan(fen).intValue();
    }

    /**
     * 元转分
     */
    public static int convertYuanToFen(String values) {
        if (TextUtils.isEmpty(values)) {
            return 0;
        }

        // A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        // intValue truncates, so "12.345" gives 1234.5 and then 1234.
        BigDecimal yuan = new BigDecimal(values);
        BigDecimal two = new BigDecimal("100");
        return yuan.multiply(two).intValue();
    }

    /**
     * 获取自动充值切换配置信息，未配置则为空
     */
    public static AutoRechargeCutoverSwitch getAutoRechargeCutoverSwitch(String issuerId)
        throws JSONException {
        Context context = BaseCommonContext.getContext();
        String configInfo = BusCardCommonUtil.queryConfig(context, issuerId,
            "autoRechargeCutover");
        // Blank config means the issuer has no cutover setting and gives null; malformed JSON is
        // not caught here and reaches the caller as JSONException.
        if (StringUtil.isEmpty(configInfo, true)) {
            return null;
        }

        JSONObject configJsonObject = new JSONObject(configInfo);
        AutoRechargeCutoverSwitch autoRechargeCutoverConfig = new AutoRechargeCutoverSwitch(context,
            configJsonObject);
        return autoRechargeCutoverConfig;
    }

    /**
     * 获取上线前的配置信息，未配置则为空
     */
    public static AutoRechargePreCutoverSwitch getAutoRechargePreCutoverSwitch(String issuerId)
        throws JSONException {
        Context context = BaseCommonContext.getContext();
        // Same pattern as getAutoRechargeCutoverSwitch with the "autoRechargePreCutover" config;
        // the dialog, remind and needShowPreCutoverConfig callers below catch its JSONException
        // themselves.
        String configInfo = BusCardCommonUtil.queryConfig(context, issuerId, "autoRechargePreCutover");
        if (StringUtil.isEmpty(configInfo, true)) {
            return null;
        }

        JSONObject configJsonObject = new JSONObject(configInfo);
        AutoRechargePreCutoverSwitch autoRechargeCutoverConfig = new AutoRechargePreCutoverSwitch(
            context, configJsonObject);
        return autoRechargeCutoverConfig;
    }

    /**
     * 获取签约余量单位信息
     */
    public static String getBalanceDeposit(Context mContext, String entrustCardNo) {
        if (StringUtil.isEmpty(entrustCardNo, true)) {
            LogC.info(LOG_TAG, "getBalanceDeposit fail, cardNum is null");
            return "";
        }
        String entrustInfoStr = NFCPreferences.getInstance(mContext).getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfoStr, true)) {
            return "";
        }
        try {
            JSONObject jsObj = new JSONObject(entrustInfoStr);
            // saveEntrustInfo writes this field only for entrust type "2", so records of other
            // types give "".
            if (jsObj.has(KEY_BALANCE_DEPOSIT)) {
                return jsObj.optString(KEY_BALANCE_DEPOSIT);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getBalanceDeposit JSONException");
        }
        return "";
    }

    /**
     * 获取自动充值设置金额，单位：元
     */
    public static long getMinAmount(Context mContext, String entrustCardNo) {
        if (StringUtil.isEmpty(entrustCardNo, true)) {
            LogC.info(LOG_TAG, "autoRecharge getMinAmount cardNum is null");
            return 0;
        }
        String entrustInfoStr = NFCPreferences.getInstance(mContext).getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfoStr, true)) {
            return 0;
        }
        try {
            JSONObject jsObj = new JSONObject(entrustInfoStr);
            // The value is whole yuan as saveEntrustInfo truncated it; callers wanting fen
            // multiply by 100, as checkBalanceAndRecharge does.
            if (jsObj.has(KEY_MIN_BALANCE)) {
                return jsObj.optLong(KEY_MIN_BALANCE);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getMinAmount JSONException");
        }
        return 0;
    }

    /**
     * Writes the card's auto-recharge flag, the slot enableAutoRecharge sets to 1. A cancelled
     * entrust writes -1.
     */
    public static void saveAutoRechargeTime(Context mContext, String entrustCardNo, int flag) {
        NFCPreferences.getInstance(mContext).putInt(entrustCardNo + "recharge_new", flag);
    }

    /**
     * Records when the recharge entrance of the issuer's card was opened, which hides the
     * function list's red label (getNewLabelClick).
     */
    public static void handleRechargeEntrance(Context context, String issuerId) {
        if (context == null || TextUtils.isEmpty(issuerId)) {
            return;
        }
        // Keyed per issuer, so opening one issuer's entrance leaves the other issuers' labels
        // untouched.
        NFCPreferences.getInstance(context).putLong(KEY_NEW_LABEL_CLICK + issuerId, System.currentTimeMillis());
    }

    /**
     * The time the issuer's recharge entrance was last opened, or 0 when it never was.
     */
    public static long getNewLabelClick(Context context, String issuerId) {
        return NFCPreferences.getInstance(context).getLong(KEY_NEW_LABEL_CLICK + issuerId, 0L);
    }

    public static long getAutoRechargeFlag(Context mContext, String entrustCardNo) {
        // The stored int is widened to long; 0 when the flag was never written, 1 after
        // enableAutoRecharge.
        return NFCPreferences.getInstance(mContext).getInt(entrustCardNo + "recharge_new", 0);
    }

    /**
     * 获取余额弹窗类型
     */
    public static int getDialogType(String issuerId) {
        try {
            AutoRechargePreCutoverSwitch autoRechargeConfig = getAutoRechargePreCutoverSwitch(issuerId);
            if (autoRechargeConfig == null) {
                // A missing config gives type 1 while a malformed one gives 0, so the two cases
                // stay distinguishable to callers.
                return 1;
            }
            return autoRechargeConfig.getDialogType();
        } catch (JSONException e) {
            LogC.info(LOG_TAG,
                "getDialogType JSONException or not config, issuerId : " + issuerId);
            return 0;
        }
    }

    /**
     * 获取弹窗提示内容
     */
    public static String getDialogContent(String issuerId) {
        try {
            AutoRechargePreCutoverSwitch autoRechargeConfig = getAutoRechargePreCutoverSwitch(issuerId);
            if (autoRechargeConfig == null) {
                return null;
            }
            return autoRechargeConfig.getDialogContent();
        } catch (JSONException e) {
            LogC.info(LOG_TAG,
                "getDialogContent JSONException or not config, issuerId : " + issuerId);
            return null;
        }
    }

    /**
     * 获取提醒时间
     */
    public static int getRemindTime(String issuerId) {
        try {
            AutoRechargePreCutoverSwitch autoRechargeConfig = getAutoRechargePreCutoverSwitch(issuerId);
            if (autoRechargeConfig == null) {
                // Both a missing and a malformed config give 0.
                return 0;
            }
            return autoRechargeConfig.getRemindTime();
        } catch (JSONException e) {
            LogC.info(LOG_TAG,
                "getRemindTime JSONException or not config, issuerId : " + issuerId);
            return 0;
        }
    }

    /**
     * 获取自动充值签约状态
     */
    public static String getSignState(String entrustCardNo) {
        if (StringUtil.isEmpty(entrustCardNo, true)) {
            LogC.info(LOG_TAG, "getSignState fail, cardNum is null");
            return "";
        }
        Context mContext = BaseCommonContext.getContext();
        String entrustInfoStr = NFCPreferences.getInstance(mContext)
            .getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfoStr, true)) {
            return "";
        }
        try {
            JSONObject jsObj = new JSONObject(entrustInfoStr);
            // Returns the status text as stored, for example "-1" after resetEntrustInfo;
            // isAutoRechargeSuspended compares it with "12".
            if (jsObj.has(KEY_STATUS)) {
                return jsObj.optString(KEY_STATUS);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getSignState JSONException");
        }
        return "";
    }

    /**
     * 获取自动充值签约时间
     */
    public static String getSignTime(String entrustCardNo) {
        if (StringUtil.isEmpty(entrustCardNo, true)) {
            LogC.info(LOG_TAG, "getSignTime fail, cardNum is null");
            return "";
        }
        Context mContext = BaseCommonContext.getContext();
        String entrustInfoStr = NFCPreferences.getInstance(mContext)
            .getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfoStr, true)) {
            return "";
        }
        try {
            JSONObject jsObj = new JSONObject(entrustInfoStr);
            if (jsObj.has(KEY_ENTRUST_TIME)) {
                // Returned as stored; saveEntrustInfo copies getEntrustTime without reformatting.
                return jsObj.optString(KEY_ENTRUST_TIME);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getSignTime JSONException");
        }
        return "";
    }

    /**
     * 查询卡委托信息
     */
    public static boolean hasEntrustRecharge(Context mContext, String entrustType, String entrustCardNo) {
        String entrustInfoStr = NFCPreferences.getInstance(mContext)
            .getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfoStr, true)) {
            return false;
        }
        try {
            JSONObject jsObj = new JSONObject(entrustInfoStr);
            if (jsObj.has(KEY_ENTRUST_TYPE) && jsObj.has(KEY_STATUS)) {
                String optEntrustType = jsObj.optString(KEY_ENTRUST_TYPE);
                String optStatus = jsObj.optString(KEY_STATUS);
                // 委托类型一致且委托状态为"0"或"2"
                if (TextUtils.equals(entrustType, optEntrustType)) {
                    return TextUtils.equals(ENTRUST_STATUS_SIGNED, optStatus) || TextUtils.equals("2", optStatus);
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "hasEntrustRecharge JSONException");
        }
        return false;
    }

    /**
     * 本地记录的委托类型一致且状态为已委托
     */
    public static boolean hasEntrustedRecharge(Context mContext, String entrustType, String entrustCardNo) {
        String entrustInfoStr = NFCPreferences.getInstance(mContext).getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfoStr, true)) {
            return false;
        }
        try {
            JSONObject jsObj = new JSONObject(entrustInfoStr);
            if (jsObj.has(KEY_ENTRUST_TYPE) && jsObj.has(KEY_STATUS)) {
                String optEntrustType = jsObj.optString(KEY_ENTRUST_TYPE);
                String optStatus = jsObj.optString(KEY_STATUS);
                // 委托类型一致且委托状态是已经委托
                if (TextUtils.equals(entrustType, optEntrustType) && TextUtils.equals(ENTRUST_STATUS_SIGNED, optStatus)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "hasEntrustedRecharge JSONException");
        }
        return false;
    }

    public static boolean checkEntrustedRecharge(String entrustType, String entrustCardNo) {
        if (StringUtil.isEmpty(entrustCardNo, true)) {
            return false;
        }

        Context mContext = BaseCommonContext.getContext();
        String entrustInfo = NFCPreferences.getInstance(mContext)
            .getString(CommonUtil.getStorageKey(entrustCardNo + "entrust_recharge_new"), "");
        // 本地无记录时先从服务端刷新
        if (StringUtil.isEmpty(entrustInfo, true)) {
            // refreshEntrustInfo runs synchronously on the caller's thread, so this method waits
            // for the server reply. A reply with no data stores the "-1" placeholder, so later
            // calls skip the refresh.
            refreshEntrustInfo(mContext, entrustCardNo);
        }
        return hasEntrustedRecharge(mContext, entrustType, entrustCardNo);
    }

    /**
     * 判断起始时间是否晚于结束时间
     *
     * @return true 为空、解析失败或起始晚于结束 false 起始不晚于结束
     */
    public static boolean isPeriodExpired(String beginPeriod, String endPeriod) {
        // Missing or unparsable dates count as expired, so needShowPreCutoverConfig hides the
        // config in those cases. Equal begin and end times are not expired.
        if (TextUtils.isEmpty(beginPeriod) || TextUtils.isEmpty(endPeriod)) {
            return true;
        }

        Date beginDate = TransportDateUtil.parseDate(beginPeriod);

        Date endDate = TransportDateUtil.parseDate(endPeriod);

        if (beginDate == null || endDate == null || beginDate.getTime() > endDate.getTime()) {
            return true;
        }
        return false;
    }

    /**
     * 自动充值开关是否开启
     *
     * @return true 已开启 false 未开启
     */
    public static boolean isAutoRechargeEnabled(Context context, String issuerId) {
        BaseSwitch autoRechargeSwitch = queryAutoRechargeSwitch(context, issuerId);
        // A missing or malformed autoRecharge extra reads as disabled.
        return autoRechargeSwitch != null && autoRechargeSwitch.getSwitchValue(context);
    }

    /**
     * 是否展示自动充值上线前配置
     * return true 需要展示配置，否则需要隐藏.
     */
    public static boolean needShowPreCutoverConfig(String issuerId, String beginPeriod) {
        AutoRechargePreCutoverSwitch autoRechargeConfig;
        try {
            autoRechargeConfig = getAutoRechargePreCutoverSwitch(issuerId);
            if (autoRechargeConfig == null) {
                return false;
            }
        } catch (JSONException e) {
            LogC.info(LOG_TAG,
                "get AutoRechargePreCutoverConfig JSONException or not config, issuerId : "
                    + issuerId);
            return false;
        }
        Context context = BaseCommonContext.getContext();
        boolean isAutoRechargeConfigena = autoRechargeConfig.getSwitchValue(context);
        if (!isAutoRechargeConfigena) {
            LogC.info(LOG_TAG, "needShowPreCutoverConfig, AutoRechargeCutoverConfig Switch is false");
            return false;
        }
        // Shown only while beginPeriod is not after the configured cutover time; a blank or
        // unparsable time on either side hides it.
        boolean isPreCutoverTimeExpired = isPeriodExpired(beginPeriod, autoRechargeConfig.getCutoverTime());
        return !isPreCutoverTimeExpired;
    }

    /**
     * 自动充值是否挂失
     *
     * @return true 已挂失 false 未挂失
     */
    public static boolean isAutoRechargeSuspended(String entrustCardNo) {
        String autoRechargeState = getSignState(entrustCardNo);
        // A blank card number or no record gives "", which counts as not suspended.
        return TextUtils.equals(autoRechargeState, "12");
    }

    /**
     * 委托签约
     */
    public static void openAutoRecharge(Context mContext, SignEntrustRequest signEntrustRequest,
        OpenAutoRechargeCallBack OACallback) {
        final OpenAutoRechargeCallBack oaCallback = OACallback;
        final SignEntrustRequest request = signEntrustRequest;

        ThreadPoolFactory.submit(10010, LOG_TAG, "openAutoRecharge", new WalletRunnable() {
            @Override
            public void run() {
                // The CPLC is attached to every signing request, whatever the pay channel.
                String cplc = ESEInfoManager.getInstance(mContext).queryCplc();
                request.setCplc(cplc);
                // 微信渠道补充签名和账号信息
                if ("wechat".equals(request.getPayChannel())) {
                    request.setSignature(
                        PackageSignatureUtil.getSignature(mContext.getApplicationContext()));
                    request.setAccessToken(PayAccountManager.getInstance().getAccountInfo().getAccessToken());
                }

                TransportCommonCardServer transportServer = new TransportCommonCardServer(mContext,
                    "TransportationCard");
                // The callbacks below are invoked on this pool thread, not the main thread, so
                // implementations that touch views have to switch threads themselves.
                SignEntrustResponse response = transportServer.signEntrust(request);
                if (response == null) {
                    LogC.error(LOG_TAG, "openAutoRecharge run failed.  response is null  ", false);
                    // A null response is reported with code 10 and no error info.
                    oaCallback.onOpenAutoRechargeFailed(10, null);
                    return;
                }
                // A success that still carries payment data needs a payment step, so onOpenAutoRechargeSuccess
                // goes first. A plain success means signing is complete.
                if (response.returnCode == 0) {
                    if (hasSignData(response)) {
                        oaCallback.onOpenAutoRechargeSuccess(request.getPayChannel(), response);
                    } else {
                        oaCallback.onOpenAutoRechargeStart();
                    }
                } else {
                    // Any non-zero server code is passed through together with the response's
                    // error info.
                    oaCallback.onOpenAutoRechargeFailed(response.returnCode, response.getErrorInfo());
                }
            }

            // True when the reply carries entrustId together with mercId, or any one of tn,
            // extraInfo or mercWithHoldStr; an entrustId without mercId does not count on its own.
            private boolean hasSignData(SignEntrustResponse response) {
                return (!StringUtil.isEmpty(response.getEntrustId(), true)
                    && !StringUtil.isEmpty(response.getMercId(), true))
                    || !StringUtil.isEmpty(response.getTn(), true)
                    || !StringUtil.isEmpty(response.getExtraInfo(), true)
                    || !StringUtil.isEmpty(response.getMercWithHoldStr(), true);
            }
        });
    }

    /**
     * 从本地库查询自动充值开关配置
     */
    public static AutoRechargeSwitch queryAutoRechargeSwitch(Context context, String issuerId) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> list = WalletCardInfoDBManager
            .getInstance(context).queryIssuerExtras(issuerId, "autoRecharge");
        // Only the first extra is used; a null or empty list, a blank attachment or malformed JSON
        // each give null.
        if (list != null && !list.isEmpty() && !StringUtil.isEmpty(list.get(0).getAttachment(), true)) {
            try {
                JSONObject attachments = new JSONObject(list.get(0).getAttachment());
                return new AutoRechargeSwitch(attachments);
            } catch (JSONException e) {
                LogC.info(LOG_TAG, "queryAutoRechargeSwitch exception");
            }
        }
        return null;
    }

    /**
     * 从服务端刷新委托信息并保存
     */
    public static void refreshEntrustInfo(Context mContext, String iid) {
        // The request carries a single ID, and the same value serves as the card number key when
        // saving.
        QueryAutoRechargeRequest request = new QueryAutoRechargeRequest();
        ArrayList<String> iidList = new ArrayList<>();
        iidList.add(iid);
        request.setIidList(iidList);
        TransportCommonCardServer transportServer = new TransportCommonCardServer();
        QueryAutoRechargeResponse response = transportServer.queryAutoRecharge(request);
        // On a non-zero code the stored record is left unchanged.
        if (response.returnCode != 0) {
            return;
        }
        // An empty data list stores the "-1" placeholder through resetEntrustInfo.
        if (ListUtils.isEmpty(response.getData())) {
            resetEntrustInfo(iid);
            return;
        }
        // Every entry is saved under the same card key, so each overwrites the one before and only
        // the last remains.
        for (AutoRecharge data : response.getData()) {
            saveEntrustInfo(mContext, iid, data);
        }
    }

    /**
     * 返回字符串在列表中最后一次出现的位置，不存在返回-1
     */
    public static int indexOfString(List<String> arrayString, String s) {
        // Later matches overwrite re, so the last index wins: ["a","b","a"] searched for "a" gives
        // 2.
        int re = -1;
        for (int index = 0; index < arrayString.size(); index++) {
            if (arrayString.get(index).equals(s)) {
                re = index;
            }
        }
        return re;
    }

    /**
     * Alias of saveEntrustInfo, with the same blank-card-number rule.
     */
    public static void saveAutoRecharge(Context context, String cardNo, AutoRecharge entrustRecharge) {
        saveEntrustInfo(context, cardNo, entrustRecharge);
    }

    /**
     * Saves an entrust record handed over as the server's JSON form (AutoRecharge.buildFromJson).
     * Blank or malformed text saves nothing.
     */
    public static void saveAutoRecharge(Context context, String cardNo, String entrustJson) {
        if (StringUtil.isEmpty(entrustJson, true)) {
            LogC.info(LOG_TAG, "saveAutoRecharge, entrust info is empty");
            return;
        }
        AutoRecharge entrustRecharge;
        try {
            entrustRecharge = AutoRecharge.buildFromJson(new JSONObject(entrustJson));
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "saveAutoRecharge JSONException");
            return;
        }
        if (entrustRecharge != null) {
            saveEntrustInfo(context, cardNo, entrustRecharge);
        }
    }

    /**
     * Leaves the "-1" placeholder record rather than an empty one, exactly as resetEntrustInfo
     * does.
     */
    public static void clearAutoRecharge(String entrustCardNo) {
        resetEntrustInfo(entrustCardNo);
    }

    public static String getEntrustStatus(String entrustCardNo) {
        return getSignState(entrustCardNo);
    }

    /**
     * Truncates like parseAmount: 199 fen gives 1.
     */
    public static Integer getAmount(int fen) {
        return parseAmount(fen);
    }

    public static AutoRechargeSwitch getAutoRechargeSwitch(Context context, String issuerId) {
        return queryAutoRechargeSwitch(context, issuerId);
    }

    public static void openEntrust(Context context, SignEntrustRequest request, OpenAutoRechargeCallBack callBack) {
        openAutoRecharge(context, request, callBack);
    }

    /**
     * Accepts status "0" or "2" through hasEntrustRecharge.
     */
    public static boolean hasEntrust(Context context, String entrustType, String entrustCardNo) {
        return hasEntrustRecharge(context, entrustType, entrustCardNo);
    }

    /**
     * This and the four aliases after it delegate to hasEntrustedRecharge, which accepts status
     * "0" only.
     */
    public static boolean isEntrusted(Context context, String entrustType, String entrustCardNo) {
        return hasEntrustedRecharge(context, entrustType, entrustCardNo);
    }

    public static boolean isEntrustedRecharge(Context context, String entrustType, String entrustCardNo) {
        return hasEntrustedRecharge(context, entrustType, entrustCardNo);
    }

    public static boolean isEntrustedCard(Context context, String entrustType, String entrustCardNo) {
        return hasEntrustedRecharge(context, entrustType, entrustCardNo);
    }

    public static boolean isEntrustOpened(Context context, String entrustType, String entrustCardNo) {
        return hasEntrustedRecharge(context, entrustType, entrustCardNo);
    }

    public static boolean isAutoRechargeOpened(Context context, String entrustType, String entrustCardNo) {
        return hasEntrustedRecharge(context, entrustType, entrustCardNo);
    }
}
