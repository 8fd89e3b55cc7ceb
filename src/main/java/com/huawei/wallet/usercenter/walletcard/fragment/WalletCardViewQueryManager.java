/*
 * Decides which card businesses the wallet card screen may offer, and passes the support query on
 * to a fragment handler. An instance built with an activity and a handler starts
 * QuerySupportCondition's show-view query and turns each callback into one Message. The static
 * checks combine account state, SupportBusinessManager flags, the per-region business map and
 * CommonUtil device flags. Every method after isOverseasTrafficCardEnabled only forwards to one of
 * the checks above it.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Map;

public class WalletCardViewQueryManager {
    // What the fragment's handler reads: 41 carries {business map, Huawei Pay support, success}.
    private static final int MSG_QUERY_RESULT = 41;

    /**
     * Both fields stay null with the no-argument constructor, so queryForShowView returns without
     * querying; only the static checks work then.
     */
    private Activity activity;

    private Handler handler;

    public WalletCardViewQueryManager() {
    }

    public WalletCardViewQueryManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Asks which businesses the main view may show. The cached answer comes first, then the
     * server's; each is posted to the handler. No network ("-1") reads as a failed request, the
     * other codes as a region without the business.
     */
    public void queryForShowView() {
        if (activity == null || handler == null) {
            return;
        }
        QuerySupportCondition.getInstance(activity).queryForShowView(this::onQueryResult);
    }

    /**
     * A callback whose errCode is SHOW_PROGRESS_FLAG sends nothing; every other callback sends one
     * message. An empty errCode gives isSuccess true and "-1" gives false, both under
     * MSG_QUERY_RESULT. For example, "-1" with a non-empty supportBusiness still sends the parsed
     * map with isSuccess false. Any other code goes out as MSG_NOT_BUSINESS with the code string
     * as obj.
     */
    private void onQueryResult(String supportBusiness, boolean isSupportHuaweiPay, String errCode) {
        if (QuerySupportCondition.SHOW_PROGRESS_FLAG.equals(errCode)) {
            return;
        }
        Message msg = Message.obtain();
        if (TextUtils.isEmpty(errCode) || "-1".equals(errCode)) {
            boolean isSuccess = TextUtils.isEmpty(errCode);
            // An empty business string gives a null map, so the receiver must handle a null first
            // element.
            Map<String, String> businessMap = !TextUtils.isEmpty(supportBusiness)
                ? SupportBusinessManager.getInstance(getContext()).getSupportBusinessMap(supportBusiness) : null;
            msg.what = MSG_QUERY_RESULT;
            // The two booleans are autoboxed into Boolean objects, which the receiver must cast
            // back.
            msg.obj = new Object[] {businessMap, isSupportHuaweiPay, isSuccess};
        } else {
            msg.what = WalletCardFragmentHandler.MSG_NOT_BUSINESS;
            msg.obj = errCode;
        }
        handler.sendMessage(msg);
    }

    /**
     * App-wide context from BaseCommonContext. isBankCardSupported, isBusinessSupported and
     * isCardSupportedForUser use it even when a caller has a context of its own.
     */
    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Returns true at once when the entrance is supported, whatever the NFC flag. Otherwise it
     * needs NFC support and a non-empty stored bank-card list; for example, entrance off, NFC on
     * and an empty list give false.
     */
    public static boolean hasBankCards(Context context, boolean isUserCenterSupportNfc) {
        if (SupportBusinessManager.getInstance(context).isBancomatEntranceSupported()) {
            return true;
        }
        if (!isUserCenterSupportNfc) {
            return false;
        }
        return !ListUtils.isEmpty(
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getBankCardList());
    }

    /**
     * A non-empty handsetServiceCode always yields false, because hasAccessCard is looked up only
     * when the code is empty. Then both NFC support and the "Access_Card_New" business for
     * countryCode are required.
     */
    public static boolean isAccessCardAllowed(Context context, String countryCode,
                                              boolean isUserCenterSupportNfc, String handsetServiceCode) {
        boolean hasAccessCard = false;
        if (TextUtils.isEmpty(handsetServiceCode)) {
            hasAccessCard = SupportBusinessManager.getInstance(context).isSupportBusinessFor(
                    "Access_Card_New", countryCode);
        }
        if (isUserCenterSupportNfc && hasAccessCard) {
            return true;
        }
        return false;
    }

    /**
     * Runs checkCardAvailability with needBankCards false. In the isBancomatSupported case,
     * hasBankCards then receives false as its NFC flag, so only the entrance check can return
     * true.
     */
    public static boolean isCardEnabled(Context context, String countryCode,
                                        boolean isUserCenterSupportNfc, String handsetServiceCode) {
        return checkCardAvailability(context, countryCode, isUserCenterSupportNfc, handsetServiceCode, false);
    }

    /**
     * The checks run in order and the first match decides. A logged-in child account for which
     * isChina2 is false gets false before any business lookup. When isBancomatSupported holds, the
     * answer is hasBankCards with needBankCards passed as its NFC flag. Otherwise an empty
     * handsetServiceCode fetches the business map for the cardNumber argument and defers to
     * isBankCardSupported, while a non-empty code gives false.
     */
    public static boolean checkCardAvailability(Context context, String cardNumber,
                                                 boolean isUserCenterSupportNfc, String handsetServiceCode, boolean needBankCards) {
        if (AccountManager.getInstance().isAccountLogin(context) && !AccountComonUtil.isChina2()
                && AccountComonUtil.isChildAccount()) {
            return false;
        }
        if (SupportBusinessManager.getInstance(context).isBancomatSupported()) {
            return hasBankCards(context, needBankCards);
        }
        if (TextUtils.isEmpty(handsetServiceCode)) {
            Map<String, String> supportBean = SupportBusinessManager.getInstance(context).getSupportBusinessMap(
                    cardNumber);
            return isBankCardSupported(isUserCenterSupportNfc, supportBean);
        }
        return false;
    }

    /**
     * isZapperSupported is checked first and returns true. With NFC, either the Offline_Bank_Card
     * business or isBancomatSupported is enough. Without NFC, && binds tighter than ||, so the
     * test reads (device not unsupported and (Oversea_Pay_Code or non-pay view shown)) or NFC
     * fragment supported. A supported NFC fragment therefore returns true even on an unsupported
     * device.
     */
    public static boolean isBankCardSupported(boolean isUserCenterSupportNfc, Map<String, String> businessMap) {
        if (SupportBusinessManager.getInstance(getContext()).isZapperSupported()) {
            return true;
        }
        if (isUserCenterSupportNfc) {
            if (isBusinessSupported("Offline_Bank_Card", businessMap)
                || SupportBusinessManager.getInstance(getContext()).isBancomatSupported()) {
                return true;
            }
        }
        else {
            boolean isNfcFragmentSupported = CommonUtil.isNfcFragmentSupported();
            QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager
                    = new QuerySupportNonPayBankCardManager(getContext());
            if (!CommonUtil.isDeviceUnsupported() && (isBusinessSupported(
                    "Oversea_Pay_Code", businessMap)
                || querySupportNonPayBankCardManager.isNonPayViewShown()) || isNfcFragmentSupported) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以CommonUtil的设备判断结果判断是否显示银行卡
     *
     * @param businessMap 支持业务表
     * @return 是否显示银行卡
     */
    public static boolean isBankCardSupportedNow(Map<String, String> businessMap) {
        // The result of CommonUtil.isDeviceUnsupported() is passed as the NFC flag, so a true
        // value there takes the NFC branch of isBankCardSupported.
        boolean isUserCenterSupportNfc = CommonUtil.isDeviceUnsupported();
        return isBankCardSupported(isUserCenterSupportNfc, businessMap);
    }

    /**
     * 根据计算推算查询用户是否支持该项业务
     *
     * @param bussinessString 业务名称
     * @param businessMap     业务服务表
     * @return 是否支持等情况
     */
    public static boolean isBusinessSupported(String bussinessString, Map<String, String> businessMap) {
        // Hands the name and map to SupportBusinessManager.isSupported, using the app-wide
        // context.
        return SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isSupported(bussinessString, businessMap);
    }

    /**
     * 判断用户是否支持欧洲开户业务
     *
     * @param isUserCenterSupportNfc 判断是否支持NFC
     * @param businessMap            业务服务表
     * @return 是否支持欧洲开户
     */
    public static boolean isEuropeOpenBankAccountSupported(boolean isUserCenterSupportNfc,
                                                           Map<String, String> businessMap) {
        // The first branch needs NFC, isDeviceUnsupported and Offline_Bank_Card all at once. When
        // it is taken but Europe_OpenBank_Account is off, the method returns false without trying
        // the else branch. Example: NFC false, NFC fragment false, device not unsupported,
        // Oversea_Pay_Code on and Europe on give true.
        if ((isUserCenterSupportNfc && CommonUtil.isDeviceUnsupported()) &&
                isBusinessSupported("Offline_Bank_Card", businessMap)) {
            if (isBusinessSupported("Europe_OpenBank_Account",
                    businessMap)) {
                return true;
            }
        } else {
            boolean isNfcFragmentSupported = CommonUtil.isNfcFragmentSupportedExt();
            if (isNfcFragmentSupported) {
                return isBusinessSupported("Europe_OpenBank_Account",
                        businessMap);
            } else if (!(CommonUtil.isDeviceUnsupported() || !isBusinessSupported(
                    "Oversea_Pay_Code", businessMap))) {
                return isBusinessSupported("Europe_OpenBank_Account",
                        businessMap);
            }
        }

        return false;
    }

    /**
     * 判断剩余图片处是否支持了该业务
     *
     * @param context       传入的上下文
     * @param handServiceId 设备服务码
     * @param isUserCenterSupportNfc 判断是否支持NFC
     * @return 是否支持服务
     */
    public static boolean isCardConfigSupported(Context context, String handServiceId, boolean isUserCenterSupportNfc) {
        Map<String, String> businessMap = SupportBusinessManager.getInstance(context)
                .getSupportBusinessMap(handServiceId);
        return isCardSupportedForUser(isUserCenterSupportNfc, businessMap);
    }

    /**
     * 判断该图片位置是否展示：
     * 1.支持Zapper时不展示
     * 2.支持Bancomat时，需存在银行卡，且支持NFC或支持NFC页面
     * 3.其余情况按银行卡、PrivaTra、Curve业务判断
     *
     * @param isUserCenterSupportNfc 判断用户中心是否支持NFC
     * @param businessMap            支持业务表
     * @return 是否展示
     */
    public static boolean isCardSupportedForUser(boolean isUserCenterSupportNfc,
                                                  Map<String, String> businessMap) {
        // Zapper support hides the entry here, while isBankCardSupported returns true for it;
        // because this check comes first, that true is never reached from this method.
        if (SupportBusinessManager.getInstance(getContext()).isZapperSupported()) {
            return false;
        }
        if (SupportBusinessManager.getInstance(getContext()).isBancomatSupported()) {
            // hasBankCards gets true, so either the entrance check or a non-empty card list counts
            // as having cards.
            return hasBankCards(getContext(), true) && (isUserCenterSupportNfc
                    || CommonUtil.isNfcFragmentSupported());
        }
        // Evaluated left to right, so isPrivaTraSupported and isCurveSupported are read only when
        // the bank-card check fails.
        return isBankCardSupported(isUserCenterSupportNfc, businessMap)
                || SupportBusinessManager.getInstance(getContext()).isPrivaTraSupported()
                || SupportBusinessManager.getInstance(getContext()).isCurveSupported();
    }

    public static boolean isOverseasTrafficCardEnabled(Context context, String countryCode,
                                                       boolean isUserCenterSupportNfc) {
        // The business lookup runs even when NFC is off; the result needs both.
        boolean isSupported = SupportBusinessManager.getInstance(context)
                .isSupportBusinessFor("Overseas_Traffic_Card",
                        countryCode);
        return isUserCenterSupportNfc && isSupported;
    }

    // The names callers use for the checks above.
    public static boolean isSupportBusiness(String business, Map<String, String> businessMap) {
        return isBusinessSupported(business, businessMap);
    }

    public static boolean isSupportPayApp(String business, Map<String, String> businessMap) {
        return isBusinessSupported(business, businessMap);
    }

    public static boolean isSupportEuropeOpenBank(boolean isUserCenterSupportNfc, Map<String, String> businessMap) {
        return isEuropeOpenBankAccountSupported(isUserCenterSupportNfc, businessMap);
    }

    /**
     * These three access-card names share one rule and always give the same result.
     */
    public static boolean isSupportAccessCard(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isAccessCardAllowed(context, countryCode, nfc, serviceCode);
    }

    public static boolean isOverseaAccessCardShow(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isAccessCardAllowed(context, countryCode, nfc, serviceCode);
    }

    public static boolean canAddAccessCard(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isAccessCardAllowed(context, countryCode, nfc, serviceCode);
    }

    /**
     * These four all reach checkCardAvailability with needBankCards false.
     */
    public static boolean isSupportBankCard(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isCardEnabled(context, countryCode, nfc, serviceCode);
    }

    public static boolean canAddBankCard(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isCardEnabled(context, countryCode, nfc, serviceCode);
    }

    public static boolean querySupport(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isCardEnabled(context, countryCode, nfc, serviceCode);
    }

    public static boolean handleSupportResult(Context context, String countryCode, boolean nfc, String serviceCode) {
        return isCardEnabled(context, countryCode, nfc, serviceCode);
    }

    /**
     * Only these two let the caller choose needBankCards.
     */
    public static boolean isBankCardSupport(Context context, String countryCode, boolean nfc, String serviceCode,
                                            boolean needBankCards) {
        return checkCardAvailability(context, countryCode, nfc, serviceCode, needBankCards);
    }

    public static boolean querySupportWithDefault(Context context, String countryCode, boolean nfc, String serviceCode,
                                                  boolean needBankCards) {
        return checkCardAvailability(context, countryCode, nfc, serviceCode, needBankCards);
    }

    /**
     * Three names for the overseas traffic check.
     */
    public static boolean isSupportTransitCard(Context context, String countryCode, boolean nfc) {
        return isOverseasTrafficCardEnabled(context, countryCode, nfc);
    }

    public static boolean canAddBusCard(Context context, String countryCode, boolean nfc) {
        return isOverseasTrafficCardEnabled(context, countryCode, nfc);
    }

    public static boolean isShowOverseaCard(Context context, String countryCode, boolean nfc) {
        return isOverseasTrafficCardEnabled(context, countryCode, nfc);
    }

    /**
     * serviceCode becomes the handServiceId that the business map is built from.
     */
    public static boolean isSupportPayment(Context context, String serviceCode, boolean nfc) {
        return isCardConfigSupported(context, serviceCode, nfc);
    }
}
