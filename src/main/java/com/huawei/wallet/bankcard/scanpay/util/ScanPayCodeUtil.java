/*
 * Static helpers for a scan-to-pay code flow. They build risk-control parameters from device and
 * location data, turn order JSON and barcode URL queries into objects, join fields for signing,
 * format payee names and card titles for display, classify error and payment-type codes, fetch a
 * remote dictionary config asynchronously, and start the result or add-card screens. No state is
 * shared between methods, and no method depends on another being called first. Several methods
 * fetch the global context from BaseCommonContext instead of taking one as a parameter.
 * getUnionPayQrCodeConfig and queryUnionPayConfig report through a callback; every other method
 * returns its result directly.
 */
package com.huawei.wallet.bankcard.scanpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayOrderItem;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayResult;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayRiskInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.UAConfigData;
import com.huawei.wallet.bankcard.scanpay.ui.activity.ScanQrCodePayResultActivity;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.upseid.UPSeIdManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.util.ParseUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.nfc.bankcard.sfimplode.request.GetUserAuthInfoRequest;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪付出码工具类
 */
public class ScanPayCodeUtil {
    /**
     * Dictionary name sent with the configuration query; together with the item name below it, it
     * selects which config entry the dictionary service returns.
     */
    public static final String DIC_NAME_UNIONPAY = "apk.unionpay";

    public static final String DIC_ITEM_QR_CODE_PAY_CONF = "scan_qrCode_pay_conf";

    public static final String LOG_TAG = "ScanPayCodeUtil";

    /**
     * 创建风控相关参数
     *
     * @return 风控相关参数对象
     */
    public static ScanPayRiskInfo createRiskInfo() {
        // Built from the global context. The location and city code come from other utilities, and
        // the SE id serves as the risk device id.
        Context context = BaseCommonContext.getContext();
        String location = OnlinePaymentCodeUtil.getLocation(context);
        ScanPayRiskInfo riskInfo = new ScanPayRiskInfo(context, "", location);
        // Device type is chosen by form factor: tablets report "2", and every other device reports
        // "1".
        if (UiUtil.isTablet(context)) {
            riskInfo.setDeviceType("2");
        } else {
            riskInfo.setDeviceType("1");
        }
        riskInfo.setRiskInfoDeviceID(UPSeIdManager.getInstance(context).getSeId());
        riskInfo.setApplyChannel("01");
        String cityCode = BankCardCommonUtil.getCityCode(context, false);
        riskInfo.setCityCode(cityCode);
        return riskInfo;
    }

    /**
     * 转换对象
     *
     * @param object JSONObject对象
     * @return OrderItem对象
     */
    public static ScanPayOrderItem parseOrderItem(JSONObject object) {
        // A null input returns an empty item rather than null. If Gson throws, the assignment
        // never happens and the empty item created here is returned.
        ScanPayOrderItem orderItem = new ScanPayOrderItem();
        if (object == null) {
            return orderItem;
        }
        try {
            orderItem = new Gson().fromJson(object.toString(), ScanPayOrderItem.class);
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "createOrderItem from json error", false);
        }
        return orderItem;
    }

    /**
     * 对姓名的第一个字进行星号化处理
     *
     * @param name 姓名
     * @return 星号化处理过后的姓名
     */
    public static String maskFirstChar(String name) {
        // A name that already contains an asterisk is returned unchanged, so it is not masked
        // twice. Otherwise the first character is replaced: "Alice" becomes "*lice", and a
        // one-character name becomes "*". Null or empty input gives "".
        String result = "";
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        if (name.contains("*")) {
            result = name;
        } else {
            result = "*" + name.substring(1);
        }
        return result;
    }

    /**
     * 错误码过滤方法
     *
     * @param errorCode 错误码
     * @return 过滤过后的错误码
     */
    public static String filterErrorCode(String errorCode) {
        // Keeps only the text before the first "[". For example, "E1001[detail]" becomes "E1001",
        // and "[x]" becomes "". Null or empty codes, and codes without a bracket, are returned as
        // they are.
        try {
            if (!TextUtils.isEmpty(errorCode) && errorCode.contains("[")) {
                errorCode = errorCode.substring(0, errorCode.indexOf("["));
            }
        } catch (StringIndexOutOfBoundsException indexEx) {
            LogC.error(LOG_TAG, "filterErrorCode out of bounds", false);
        }
        return errorCode;
    }

    /**
     * url拆解成各个参数
     *
     * @param url 条码地址
     * @return JSONObject对象
     */
    public static JSONObject parseQueryToJson(String url) {
        // The still-encoded query is used so that encoded "&" or "=" inside a value cannot break
        // the split. For example, "a=1%262&b=x" gives {"a":"1&2","b":"x"}.
        Uri uri = Uri.parse(url);
        JSONObject json = new JSONObject();
        String decodeQuery = uri.getEncodedQuery();
        if (!TextUtils.isEmpty(decodeQuery)) {
            // The query is split on "&" first, then each key and value is decoded on its own.
            String[] pairs = decodeQuery.split("&");
            try {
                for (String kv : pairs) {
                    // A pair is skipped when it has no "=" or starts with one, which would mean an
                    // empty key. Only the first "=" separates key from value, so "k=a=b" stores
                    // "a=b". A repeated key keeps its last value.
                    if (!TextUtils.isEmpty(kv) && kv.indexOf("=") > 0) {
                        json.putOpt(decodeQueryPart(kv.substring(0, kv.indexOf("="))),
                                decodeQueryPart(kv.substring(kv.indexOf("=") + 1)));
                    }
                }
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "formatToJsonData error", false);
            }
        }
        return json;
    }

    /**
     * Decodes as UTF-8 with URLDecoder, which also turns "+" into a space. The Uri.decode fallback
     * leaves "+" as it is.
     */
    private static String decodeQueryPart(String part) {
        try {
            return URLDecoder.decode(part, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException x) {
            LogC.warn(LOG_TAG, "formatToJsonData decode ex");
            // Falls back to decoding by Uri.
            return Uri.decode(part);
        }
    }

    /**
     * 获取授权码
     *
     * @param operation 业务类型
     * @return 授权码
     */
    public static String getAuthCode2(String operation) {
        // The operation is fixed to "qrcode.scan" and the terminal is the device model; only the
        // business type comes from the caller. The auth code is read straight from the response
        // object that getUserAuthInfo2 returns.
        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        GetUserAuthInfoRequest request = new GetUserAuthInfoRequest();
        request.setOperation("qrcode.scan");
        request.setTerminal(Build.MODEL);
        request.setBusinessType(operation);
        return server.getUserAuthInfo2(request).getAuthCode();
    }

    /**
     * 获取收款方的名称
     *
     * @param paymentType 支付类型
     * @param paramObja   条码地址的部分url
     * @return 收款方的名称
     */
    public static String getPayToName(String paymentType, String paramObja) {
        // The param string is decoded with ParseUtil and parsed as JSON, and only its "name" field
        // is used. A missing field or a parse error leaves "". Of all payment types, only "31"
        // masks the first character of the name; every other type keeps it as it is.
        String payToName = "";
        if (!TextUtils.isEmpty(paramObja)) {
            try {
                JSONObject paramObj = new JSONObject(ParseUtil.decodeParam(paramObja));
                if (paramObj.has("name")) {
                    payToName = paramObj.optString("name");
                    switch (paymentType) {
                        case "10":
                        case "11":
                        case "12":
                        case "14":
                        case "15":
                        case "16":
                        case "40":
                        case "20":
                            break;
                        case "31":
                            payToName = maskFirstChar(payToName);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "getPayToName json error", false);
            }
        }
        return payToName;
    }

    /**
     * 获取卡标题：每种卡卡标题显示规则不同;
     *
     * @param context 应用程序上下文
     * @param card    卡片信息
     * @param issuer  发卡行信息
     * @return 卡标题
     */
    public static String getCardTitle(Context context, BaseCardInfo card, IssuerInfoItem issuer) {
        // Returns "" when card or context is null. When no issuer is passed, it is looked up in
        // the database by the card's issuer id.
        String back = "";
        if (card != null && context != null) {
            WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
            String cardTitle = "";
            if (issuer == null) {
                issuer = dbManager.queryIssuerInfo(card.getIssuerId());
            }
            if (issuer != null) {
                cardTitle = issuer.getName();
            }
            String bank = context.getResources().getString(R.string.bankcard_detail_bank);
            if (!TextUtils.isEmpty(cardTitle)) {
                // Trims the issuer name just after the localized bank word. For example, if that
                // word is "Bank", "Example Bank Credit Center" becomes "Example Bank". A name that
                // starts with the word gives index 0 and is kept whole.
                int bankIndex = cardTitle.indexOf(bank);
                if (bankIndex > 0) {
                    cardTitle = cardTitle.substring(0, bankIndex + bank.length());
                }
            }
            String debitOrCredit;
            // Card type 2 gets the debit label; any other type gets the credit label.
            if (card.getCardType() == 2) {
                debitOrCredit = context.getResources().getString(R.string.nfc_card_type_debit);
            } else {
                debitOrCredit = context.getResources().getString(R.string.nfc_card_type_credit);
            }

            // There are three title formats. Group 1 or a convergence card gives change-card
            // label, "-", issuer title, then last digits. Group 2 gives the card-title label plus
            // the product name from Router, then last digits. Any other card gives issuer title,
            // debit/credit label and last digits.
            if (card.getCardGroupType() == 1
                    || ConvergenceUtil.isConvergenceCard(String.valueOf(card.getCardGroupType()), card.getProductId(),
                    card.getCardType())) {
                back = ResourceUtil.getStringByName("paychange_bill_item_desc_change_card") + "-" + cardTitle + " ("
                        + card.getLastDigits() + ")";
            } else if (card.getCardGroupType() == 2) {
                back = ResourceUtil.getStringByName("huaweicard_title") + " " + Router.getInstance(context)
                    .getCardName(context, card.getProductId(), card.getCardGroupType()) + " ("
                    + card.getLastDigits() + ")";
            } else {
                back = cardTitle + debitOrCredit + " (" + card.getLastDigits() + ")";
            }
        }
        return back;
    }

    /**
     * 将签名验签使用的各个字段（去除signature字段）以key=value形式拼接
     *
     * @param data 要验签的数据
     * @return 以&符号拼接后的各个字段
     */
    public static String joinSignParams(JSONObject data) {
        // Removes "signature" from the caller's own JSONObject, so the object passed in is
        // changed. Pairs follow the object's key iteration order, and values come from optString.
        // For example, {"a":"1","signature":"s"} gives "a=1".
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            if (data.has("signature")) {
                data.remove("signature");
            }
            Iterator<String> iteratorData = data.keys();
            while (iteratorData.hasNext()) {
                String key = iteratorData.next();
                builder.append(key);
                builder.append("=");
                builder.append(data.optString(key));
                builder.append("&");
            }
        }
        // Drops the trailing "&" left by the loop. A null or empty object gives "".
        if (!TextUtils.isEmpty(builder.toString())) {
            return builder.substring(0, builder.length() - 1);
        } else {
            return builder.toString();
        }
    }

    /**
     * 查询银联扫码支付配置，失败时回调空配置
     *
     * @param callBack 配置结果回调
     */
    public static void getUnionPayQrCodeConfig(final CallBack<UAConfigData> callBack) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName(DIC_NAME_UNIONPAY);
        request.setItemName(DIC_ITEM_QR_CODE_PAY_CONF);
        // The query is asynchronous; the result arrives only through the callback, which may be
        // null, in which case nothing is delivered.
        PortDicsManager.getInstance(BaseCommonContext.getContext()).queryDics(request,
            new QueryDicsResponseCallback() {
                @Override
                public void onFail(int returnCode) {
                    LogC.info(LOG_TAG, "getUnionPayQrCodeConfig fail returnCode = " + returnCode, false);
                    if (callBack != null) {
                        callBack.onResult(new UAConfigData());
                    }
                }

                @Override
                public void onSuccess(Object result, int returnCode) {
                    LogC.info(LOG_TAG, "getUnionPayQrCodeConfig onSuccess", false);
                    UAConfigData configData;
                    try {
                        // The success result is cast to String and parsed by Gson. A syntax error,
                        // or a null result from Gson such as for empty input, falls back to an
                        // empty UAConfigData, so a non-null callback always gets a non-null
                        // config.
                        configData = (UAConfigData) new Gson().fromJson((String) result,
                            new TypeToken<UAConfigData>() {}.getType());
                    } catch (JsonSyntaxException e) {
                        LogC.error(LOG_TAG, "getUnionPayQrCodeConfig json error", false);
                        configData = null;
                    }
                    if (callBack != null) {
                        callBack.onResult(configData == null ? new UAConfigData() : configData);
                    }
                }
            });
    }

    /**
     * 判断反扫是否接续查询一次
     *
     * @param errorCode 错误码
     * @return true/false：要/不要
     */
    public static boolean isNeedContinueQueryAgain(String errorCode) {
        // Only "04", "06", "E90000001" and "-1" return true, and the match is exact. So "04[x]"
        // returns false unless it is first passed through filterErrorCode. Null or empty returns
        // false.
        LogC.info(LOG_TAG, "isNeedContinueQueryAgain originalCode = " + errorCode, false);
        boolean receixcodeAgain = false;
        if (TextUtils.isEmpty(errorCode)) {
            return receixcodeAgain;
        }
        switch (errorCode) {
            case "04":
            case "06":
            case "E90000001":
            case "-1":
                receixcodeAgain = true;
                break;
            default:
                receixcodeAgain = false;
        }
        return receixcodeAgain;
    }

    /**
     * 判断反扫支付失败是否为密码错误（银联应答码 55 密码错，75 密码错误次数超限）
     *
     * @param errorCode 错误码
     * @return true/false：是/不是
     */
    public static boolean isPasswordError(int errorCode) {
        // Takes the code as an int, so a caller with a string code must convert it first.
        LogC.info(LOG_TAG, "isPasswordError originalCode = " + errorCode, false);
        switch (errorCode) {
            case 55:
            case 75:
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断条码机构是否需要展示失败的兜底提示输
     *
     * @param errorCode 错误码
     * @return true/false：要/不要
     */
    public static boolean isNeedShowFailTipsDialog(String errorCode) {
        // Only the exact code "64" returns true; null, empty or any other code returns false.
        LogC.info(LOG_TAG, "isNeedShowFailTipsDialog originalCode = " + errorCode, false);
        boolean showFailTipsDialog = false;
        if (TextUtils.isEmpty(errorCode)) {
            return showFailTipsDialog;
        }
        switch (errorCode) {
            case "64":
                showFailTipsDialog = true;
                break;
            default:
                showFailTipsDialog = false;
        }
        return showFailTipsDialog;
    }

    /**
     * 判断条码机构是否只支持信用卡
     *
     * @param typeType 条码类型
     * @return true/false：只支持/不只支持
     */
    public static boolean isOnlySupportCredit(String typeType) {
        // True is the default, so every type not listed, including unknown ones, counts as
        // credit-only. Among the types isSupportedPayType accepts, "11", "15", "16" and "31"
        // return true.
        LogC.info(LOG_TAG, "isOnlySupportCredit orderType = " + typeType, false);
        boolean onlySupportCredit = true;
        switch (typeType) {
            case "10":
            case "12":
            case "14":
            case "20":
            case "40":
                onlySupportCredit = false;
                break;
            default:
                onlySupportCredit = true;
        }
        return onlySupportCredit;
    }

    /**
     * 判断是否是闪付出码支持的条码
     *
     * @param paymentType 条码类型
     * @return true/false：支持/不支持
     */
    public static boolean isSupportedPayType(String paymentType) {
        // Null or empty returns false. "20" is listed in getPayToName and isOnlySupportCredit, but
        // it returns false here.
        if (TextUtils.isEmpty(paymentType)) {
            return false;
        }
        switch (paymentType) {
            case "10":
            case "11":
            case "12":
            case "14":
            case "15":
            case "16":
            case "31":
            case "40":
                return true;
            default:
                return false;
        }
    }

    /**
     * 跳转到支付结果页
     *
     * @param context 上下文
     * @param scanPayResult 闪付出码结果bean类
     */
    public static void jumpToPayResult(Context context, ScanPayResult scanPayResult) {
        // Returns without doing anything when either argument is null. Otherwise the result is
        // attached under the key "payResult" and the result activity is started.
        if (context == null || scanPayResult == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, ScanQrCodePayResultActivity.class);
        intent.putExtra("payResult", scanPayResult);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 跳转到添加卡流程，
     *
     * @param context 上下文
     * @param intent 调用方传入的intent
     */
    public static void jumpToAddHuaWeiPayCard(Context context, Intent intent) {
        // The caller's intent is wrapped, so any extras it carries go on to the card-number
        // screen. The two extras added here mark the entry source and the pay-next flag.
        if (context == null || intent == null) {
            LogC.error(LOG_TAG, "jumpToAddHuaWeiPayCard", false);
            return;
        }
        LogC.debug(LOG_TAG, "jumpToAddHuaWeiPayCard");
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        safeIntent.putExtra("is_next_pay", true);
        safeIntent.setClass(context, InputCardNumActivity.class);
        String biFromIdentifier = "";
        // The BI source is the simple name of the calling Activity. For any other context, it is
        // the name of the activity that MyLifeCycleCallback reports as current.
        if (context instanceof Activity) {
            biFromIdentifier = context.getClass().getSimpleName();
        } else {
            biFromIdentifier = MyLifeCycleCallback.getInstance().getCurrentActivity().getClass().getSimpleName();
        }
        CardBiInfo biInfo = new CardBiInfo();
        // The filled CardBiInfo travels with the intent under "key_bi_info".
        OpenCUPCardReportUtil.recordEntranceTransfer(biInfo, 44,
            biFromIdentifier, "");
        safeIntent.putExtra("key_bi_info", biInfo);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * 转换网关地址
     *
     * @param url 原始地址
     * @return 转换后的地址
     */
    public static String toGatewayUrl(String url) {
        // String.replace swaps every occurrence of "v1", not only a path segment. For example,
        // "/v1/pay" becomes "/gateway/pay", and "/v1/v1x" becomes "/gateway/gatewayx". Null or
        // empty input gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("v1")) {
            return url.replace("v1", "gateway");
        }
        return url;
    }

    /**
     * Delegates straight to getUnionPayQrCodeConfig, so the callback behaves the same: any failure
     * yields an empty config.
     */
    public static void queryUnionPayConfig(final CallBack<UAConfigData> callBack) {
        getUnionPayQrCodeConfig(callBack);
    }
}
