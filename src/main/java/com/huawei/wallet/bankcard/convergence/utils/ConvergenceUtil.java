/*
 * Static helpers for the bank-card bind flow. They check a masked phone number against the
 * account's phone, read bind-card switches from a dictionary, build and start the intents for the
 * Petal Pay, Huawei Pay and non-pay bind screens, and show or cancel progress on the two base
 * activity types. They also read the bind channels and bind extras that a combination card row
 * keeps as JSON, looking the row up by wallet card id. Results reach callers through
 * CommonCallBack.onResult3(code, value, extra) or CommOneCallback. Shared state lives in the
 * static cachedPhoneNum and in the ConvergenceManager singleton, which holds the scene source,
 * mode, selected channel and open-card source.
 */
package com.huawei.wallet.bankcard.convergence.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.base.activity.BaseTransparentActivity;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.combination.PetalBankInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nonpay.activity.LinkNonPayCardActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and cachedPhoneNum is the only field that can change.
 */
public final class ConvergenceUtil {

    public static final String TAG = "ConvergenceUtil";

    // Petal Pay 通用绑卡链接
    public static final String JUMT_CHANNEL_PAY = "petalpay://com.huawei.wallet/financeclient/petalpay?action=com.huawei.petalpay.intent.action.general.bind.card";

    // oper type of convergence
    public static final int OPER_TYPE_SUPPORT = 0;

    public static final int OPER_TYPE_BIND = 1;

    /**
     * Only getAccountPhoneFromCloud writes this field. It holds the full matched phone when the
     * last four digits agree and "" otherwise, and that same value goes to the callback.
     */
    public static String cachedPhoneNum = "";

    // 手机号校验结果
    public static final int CHECK_PHONE_RESULT_NULL = 0;

    /**
     * checkPhoneNum passes the literal 1, which equals this value, when the input is already a
     * full valid phone number.
     */
    public static final int CHECK_PHONE_RESULT_CHECK_SUCCESS = 1;

    // 用户缓存手机号的类型
    public static final int CACHE_INPUT_PHONE_NUM = 2;

    /**
     * getAccountPhoneFromCloud reports 2 when the phone came from the auth phone service and 3
     * when it came from the account's security phone. It reports CHECK_PHONE_RESULT_NULL when the
     * tails do not match.
     */
    public static final int CACHE_ACCOUNT_PHONE_NUM = 3;

    /**
     * Equals the literal 3 that bounds the logo list in sortRecommendMainChannel.
     */
    public static final int MAX_RECOMMEND_CHANNEL_COUNT = 3;

    public static final long DEFAULT_DELAY_MILLIS = 500L;

    // 绑卡H5页面来源
    public static final String FROM_SOURCE_GUIDE = "guide";

    public static final String FROM_SOURCE_LIST = "list";

    public static final String FROM_SOURCE_DETAIL = "detail";

    public static final int MAIN_CHANNEL_TYPE_UNKNOWN = -1;

    public static final int MAIN_CHANNEL_TYPE_TRANSFER_AND_FAST_PAY = 0;

    public static final int MAIN_CHANNEL_TYPE_TRANSFER = 1;

    /**
     * The callback gets onResult3(code, phone, result). Empty input gives (0, input, 0) and a full
     * valid phone gives (0, input, 1). A masked number is resolved asynchronously by
     * getAccountPhoneFromCloud.
     */
    public static void checkPhoneNum(final String str, final CommonCallBack commonCallBack) {
        LogC.info(TAG, "checkPhoneNum", false);
        if (TextUtils.isEmpty(str)) {
            LogC.error(TAG, "checkPhoneNum is null", false);
            commonCallBack.onResult3(0, str, Integer.valueOf(0));
            return;
        }
        if (AccountUtil.isPhoneNumber(str)) {
            commonCallBack.onResult3(0, str, 1);
            return;
        }
        // Only an 11-character masked form such as "138****5678" goes on to the cloud lookup. Any
        // other invalid input returns here without calling the callback at all.
        if (!str.contains("****") || 11 != str.length()) {
            return;
        }
        // The lookup runs on pool 10010, off the caller's thread, so the callback also arrives off
        // that thread.
        ThreadPoolFactory.execute(10010, TAG, "checkPhoneNum", () -> getAccountPhoneFromCloud(str, commonCallBack));
    }

    /**
     * The callback arrives from the pool thread, not from the caller's thread.
     */
    public static void getUnioncardDicAsync(final CommonCallBack commonCallBack) {
        ThreadPoolFactory.execute(10010, TAG, "getUnioncardDic", () -> getUnioncardDic(commonCallBack));
    }

    /**
     * The key str is looked up in the "cloudNet"/"bindcard" dictionary JSON, and the result is
     * true only when its value reads "true". For {"guide":"false"} and str "guide" it reports
     * false. An empty dictionary, unparsable JSON or a missing key (getString throws) all report
     * TRUE. A null callback makes this a no-op.
     */
    public static void getUnioncardDicByFromSource(final String str, final CommonCallBack commonCallBack) {
        String dicsData = GetDicUtil.getDicData("cloudNet", "bindcard");
        if (TextUtils.isEmpty(dicsData) && commonCallBack != null) {
            LogC.info(TAG, "GetDicDataUtil getUnioncardDicByFromSource dicsData is null");
            commonCallBack.onResult3(0, Boolean.TRUE, null);
            return;
        }
        if (commonCallBack != null) {
            try {
                JSONObject jSONObject = new JSONObject(dicsData);
                commonCallBack.onResult3(0,
                    TextUtils.equals(jSONObject.getString(str), "true"), null);
            } catch (JSONException e) {
                commonCallBack.onResult3(0, Boolean.TRUE, null);
                LogC.error(TAG, "getUnioncardDicByFromSource JSONException", false);
            }
        }

    }

    /**
     * Two different calling-package lookups are combined. The first part is true when the caller
     * is not the wallet or when str parses as true. The second part requires that
     * SafeStartActivityUtil's calling package is not the wallet either.
     */
    public static boolean isInBindCardWay(Activity activity, String str) {
        String callingPackage = WalletReportUtil.getCallingPackage(activity);
        return (!TextUtils.equals(callingPackage, "com.huawei.wallet") || StringUtil.toBoolean(str, false))
            && !TextUtils.equals("com.huawei.wallet", SafeStartActivityUtil.getCallingPackageName(activity));
    }

    /**
     * getCardLogoResId passes its three arguments straight through here. Its first argument plays
     * the card-category role noted below.
     */
    public static boolean accessApplicationAuth(String ver, String packageName,
        int mode) {
        return BankCommonUtil.isLiteCard(ver, packageName, mode); // card category "2" with a HuaweiCard_Lite product or type 2
    }

    /**
     * A null activity or any other activity type gives false, because instanceof fails. The result
     * matches isProgressShowing.
     */
    public static boolean needFinish(Activity context) {
        boolean flag = false;
        if (context instanceof BaseReportFragmentActivity) {
            flag = ((BaseReportFragmentActivity) context).isShowingProgress();
        } else if (context instanceof BaseTransparentActivity) {
            flag = ((BaseTransparentActivity) context).isShowingProgress();
        }
        return flag;
    }

    /**
     * The wallet card id is passed on to a combination-row lookup. The result is true as soon as
     * one bind extra entry has a non-empty QR token id, and false when there is no row or no
     * entries.
     */
    public static boolean isHcardSupportQRCode(String issuerId) {
        List<BindExtraCardInfo> bindExtraCardInfos = getBindExtraCardInfos(issuerId);
        if (ListUtils.isEmpty(bindExtraCardInfos)) {
            return false;
        }
        for (BindExtraCardInfo item : bindExtraCardInfos) {
            if (!TextUtils.isEmpty(item.getQrTokenId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is started here, so the caller must launch the intent. On a device with pay support,
     * InputCardNumActivityUtil prepares the intent using the entrance type taken from the intent's
     * own BI info. Without pay support, the intent is pointed at LinkNonPayCardActivity.
     */
    public static void jumpToPayCardOpen(Activity activity, Intent intent) {
        if (CommonUtil.isSupportPay()) {
            InputCardNumActivityUtil.prepareInputCardIntent(intent, activity,
                CardBiInfo.getCardBiInfo(intent).getEntranceType());
        } else {
            intent.setClass(activity, LinkNonPayCardActivity.class);
        }
    }

    /**
     * The card type becomes a query suffix: 2 adds "&cardType=DE", 3 adds "&cardType=CR", and any
     * other value adds none. For bank code "ABC" and type 3, the URL ends
     * "&bankCode=ABC&cardType=CR".
     */
    public static void jumpToOpenHuaweiPay(Activity activity, String bankCode, int cardType) {
        LogC.info(TAG, "jumpToOpenHuaweiWallet hasFullCardNumber is false");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "3");
        String jumpUrl = JUMT_CHANNEL_PAY + "&source=HUAWEI_PAY&supportBindRegister=true&bankCode=" + bankCode;
        if (2 == cardType) {
            jumpUrl = jumpUrl + "&cardType=DE";
        } else if (3 == cardType) {
            jumpUrl = jumpUrl + "&cardType=CR";
        }
        safeIntent.setData(Uri.parse(jumpUrl));
        // Limiting the VIEW intent to this app's package means the deep link resolves only inside
        // this app.
        safeIntent.setPackage(activity.getPackageName());
        safeIntent.setAction("android.intent.action.VIEW");
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * The incoming safeIntent is filled with fields from the identify result. With pay support it
     * gets the AID, enrollment id, CVM and QR flag, and keeps its current target. Without pay
     * support it is pointed at LinkNonPayCardActivity with the logo, terms URL and str as the
     * agreement info.
     */
    public static void jumpCupPayCardOpen(Context context, IdentifyCardResult identifyCardResult,
        SafeIntent safeIntent, String str, int entranceType, String originCardNumber) {
        LogC.info(TAG, "jumpToRetryCupBindCard", false);
        if (context == null) {
            LogC.info(TAG, "context is null");
            return;
        }
        if (CommonUtil.isSupportPay()) {
            safeIntent.putExtra("card_aid", identifyCardResult.getCardAid());
            safeIntent.putExtra("enrollmentId", identifyCardResult.getEnrollmentId());
            safeIntent.putExtra("cvm", identifyCardResult.getCvm());
            LogC.info(TAG, "isSupportQr=" + identifyCardResult.isSupportQr(), false);
            safeIntent.putExtra("isSupportQr", identifyCardResult.isSupportQr());
        } else {
            safeIntent.setClass(context, LinkNonPayCardActivity.class);
            safeIntent.putExtra("logo", identifyCardResult.getLogo());
            safeIntent.putExtra("tncUrl", identifyCardResult.getTncUrl());
            safeIntent.putExtra("agree_info", str);
        }
        safeIntent.putExtra("issuer_id", identifyCardResult.getIssuerId());
        safeIntent.putExtra("card_type", identifyCardResult.getCardType());
        safeIntent.putExtra("issuer_mode", 13);
        CardBiInfo cardBiInfo;
        // BI info read from the launching activity's intent keeps its existing fields. A
        // non-activity context starts from an empty CardBiInfo, and the entrance type is
        // overwritten in both cases.
        if (context instanceof Activity) {
            cardBiInfo = CardBiInfo.getCardBiInfo(((Activity) context).getIntent());
        } else {
            cardBiInfo = new CardBiInfo();
        }
        cardBiInfo.setEntranceType(entranceType);
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        // The card number travels encrypted through CommonAegisAESManager, not as plain text.
        safeIntent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(originCardNumber));
        // The animation flag copies the is_next_pay extra already on this intent, and is false
        // when that extra is absent.
        safeIntent.putExtra("isNeedAnimation", safeIntent.getBooleanExtra("is_next_pay", false));
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        SafeStartActivityUtil.startActivityFromContext(context, safeIntent);
    }

    /**
     * Cards of group type 2 whose product maps to issuerID are scanned, and the status of the last
     * match wins. When a match exists, a toast is shown and true is returned. When no card
     * matches, the method returns false silently.
     */
    public static boolean checkExistance(Activity activity, String issuerID) {
        boolean bFind = false;
        int cardStatus = 0;
        List<BaseCardInfo> cardInfos = null;
        // The card list is fetched twice and used only when it is an ArrayList. Any other list
        // type leaves cardInfos null, so the result is false.
        if (WalletCardInfoManagerUtil.getAllCardList(BaseCommonContext.getAppContext()) instanceof ArrayList) {
            cardInfos = (ArrayList<BaseCardInfo>) WalletCardInfoManagerUtil.getAllCardList(
                BaseCommonContext.getAppContext());
        }
        if (!Util.isEmpty(cardInfos)) {
            for (BaseCardInfo cardInfo : cardInfos) {
                if (cardInfo != null && cardInfo.getCardGroupType() == 2) {
                    if (TextUtils.equals(issuerID,
                        Router.getInstance(BaseCommonContext.getAppContext())
                            .getIssuerIdByProductId(cardInfo.getProductId()))) {
                        bFind = true;
                        cardStatus = cardInfo.getCardStatus();
                    }
                }
            }
        }
        if (!bFind) {
            return false;
        }
        LogC.info(TAG, "huaweiCardCheck card status is " + cardStatus, false);
        // Statuses 10200, 95 to 98 and 10220 get the "open card done" toast. Every other status
        // gets the "already applied" toast.
        switch (cardStatus) {
            // 以下状态，认为卡已在卡包里
            case 10200:
            case 95:
            case 96:
            case 97:
            case 98:
            case 10220:
                SecureKeyboardUtil.showToast(activity,
                    activity.getString(R.string.bankcard_opencard_done_tip));
                break;
            default:
                SecureKeyboardUtil.showToast(activity,
                    activity.getString(R.string.nfc_bank_card_has_been_applied));
        }

        return true;
    }

    /**
     * The full card number goes into the intent as given. The combination row is found by wallet
     * card id. When the row exists, it supplies the issuer id, and isGuideHuaweiPay is true for
     * Huawei Pay status 1.
     */
    public static void jumpOpenPetalCard(Activity activity, UniCardInfo uniCardInfo,
        String cardCategory, String cardProductId, String cardNumber) {
        LogC.info(TAG, "jumpToOpenHuaweiWallet hasFullCardNumber is true");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "3");
        safeIntent.putExtra("card_num", cardNumber);
        safeIntent.putExtra("issuer_mode", 13);
        safeIntent.putExtra("card_type", uniCardInfo.getCardType());
        DBCombinationBankCardInfo dbCombinationBankCardInfo = DBCombinationBankCardManager.getInstance(
            BaseCommonContext.getInstance().getContext()).queryCardByWalletCardId(uniCardInfo.getWalletCardId());
        if (dbCombinationBankCardInfo != null) {
            safeIntent.putExtra("issuer_id", dbCombinationBankCardInfo.getIssuerId());
            safeIntent.putExtra("isGuideHuaweiPay",
                uniCardInfo.getHuaweiPayStatus() == 1);
        } else {
            LogC.warn(TAG, "jumpToOpenHuaweiWallet dbCombinationBankCardInfo is null", false);
        }
        safeIntent.putExtra("CardCategory", cardCategory);
        safeIntent.putExtra("CardProductId", cardProductId);
        // The callback captures the same row, which may be null. jumpPetalCardOpen then skips the
        // Huawei Pay redirect for result 8.
        PetalCardOpenUtil.jumpPetalCardOpen(
            activity, safeIntent,
            (resultCode, errorCode, errorMessage) -> jumpPetalCardOpen(dbCombinationBankCardInfo, activity,
                uniCardInfo, resultCode, errorCode, errorMessage));
    }

    /**
     * This builds the same deep link as jumpToOpenHuaweiPay, without the cardType suffix, using
     * the given value as the bank code.
     */
    public static void jumpToOpenHuaweiWallet(Activity activity, String issuerIdPayNoPay) {
        LogC.info(TAG, "jumpToOpenHuaweiWallet hasFullCardNumber is false and not select cardType");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "3");

        String jumpUrl = JUMT_CHANNEL_PAY + "&source=HUAWEI_PAY&supportBindRegister=true&bankCode=" + issuerIdPayNoPay;
        safeIntent.setData(Uri.parse(jumpUrl));
        safeIntent.setPackage(activity.getPackageName());
        safeIntent.setAction("android.intent.action.VIEW");
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Continue resumes the bind with the
     * original issuer id and then finishes the activity. Cancel has a null listener, so it only
     * closes the dialog.
     */
    public static void showTips(Activity activity, final Intent intent,
        final String originIssuerId) {
        if (activity == null) {
            LogC.info(TAG, "showDialog activity is null");
            return;
        }
        HwDialogInterface createDialog = WidgetBuilder.createDialog(activity);
        // The message depends on whether the device supports pay.
        createDialog.setMessage(CommonUtil.isSupportPay() ? R.string.bankcard_pay_not_support_qrcode_tip
            : R.string.bankcard_nopay_not_support_qrcode_tip);
        createDialog.setPositiveButton(R.string.bankcard_bind_continue,
            (dialog, which) -> {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    createDialog.dismiss();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    InputCardNumActivityUtil.continueBindCard(intent, originIssuerId,
                        activity);
                    activity.finish();
                } else {
                    LogC.info(TAG, "onClick default", false);
                }
            });
        createDialog.setNegativeButton(R.string.nfc_cancel, null);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }

    /**
     * This overload uses a duration of TimeUnit.SECONDS.toMillis(1), which is 1000 ms.
     */
    public static void showProgress(final Activity activity, final String message) {
        showProgress(activity, message, TimeUnit.SECONDS.toMillis(1L));
    }

    /**
     * The work is posted to the UI thread, so this may be called from any thread. Only the two
     * base activity types show anything, and other activities are ignored.
     */
    public static void showProgress(final Activity activity, final String message, long duration) {
        LogC.info(TAG, "showProgress");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity instanceof BaseReportFragmentActivity) {
                ((BaseReportFragmentActivity) activity).showProgress(message, duration);
            } else if (activity instanceof BaseTransparentActivity) {
                ((BaseTransparentActivity) activity).showProgress(message, duration);
            }
        });
    }

    /**
     * The petal step is drawn first, then the pay step. Status 0 shows the in-progress image and 1
     * shows the success image. Any other value leaves that step's image and text unchanged. Both
     * views must exist in the activity's layout, because findViewById results are used without
     * checks.
     */
    public static void updatePayProcessView(@NonNull Activity activity, int petalStatus, int payStatus) {
        ImageView payProcessImage = activity.findViewById(R.id.pay_process_iv);
        HwTextView payProcessText = activity.findViewById(R.id.pay_process_tv);
        updatePetalProcessView(activity, petalStatus);
        if (payStatus == 0) {
            payProcessImage.setImageResource(R.drawable.flow_path_2b);
            setProcessTextColor(activity, payProcessText);
        } else if (payStatus == 1) {
            payProcessImage.setImageResource(R.drawable.flow_path_succ);
            setProcessTextColor(activity, payProcessText);
        }
    }

    /**
     * This delegates unchanged to updatePayProcessView, as do showFlowProcess and
     * updatePayProcessFlow.
     */
    public static void initFlowProcessView(@NonNull Activity activity, int petalStatus, int payStatus) {
        updatePayProcessView(activity, petalStatus, payStatus);
    }

    public static void showFlowProcess(@NonNull Activity activity, int petalStatus, int payStatus) {
        updatePayProcessView(activity, petalStatus, payStatus);
    }

    public static void updatePayProcessFlow(@NonNull Activity activity, int petalStatus, int payStatus) {
        updatePayProcessView(activity, petalStatus, payStatus);
    }

    /**
     * For the petal step, 0 maps to flow_path_1b and 1 to flow_path_succ. Other values change
     * nothing.
     */
    public static void updatePetalProcessView(@NonNull Activity activity, int petalStatus) {
        ImageView petalProcessImage = activity.findViewById(R.id.petal_process_iv);
        HwTextView petalProcessText = activity.findViewById(R.id.petal_process_tv);
        if (petalStatus == 0) {
            petalProcessImage.setImageResource(R.drawable.flow_path_1b);
            setProcessTextColor(activity, petalProcessText);
        } else if (petalStatus == 1) {
            petalProcessImage.setImageResource(R.drawable.flow_path_succ);
            setProcessTextColor(activity, petalProcessText);
        }
    }

    public static void setProcessTextColor(@NonNull Activity activity, @NonNull HwTextView textView) {
        // The color is resolved against the activity's current theme.
        textView.setTextColor(activity.getResources().getColor(com.huawei.pay.R.color.black, activity.getTheme()));
    }

    /**
     * Only the number, bank type and card type are set on a new BaseCardInfo before the card
     * detail screen opens with the same mode 13 as the bind intents.
     */
    public static void toActiveBankCard(Activity activity, String nfcPan,
        String originalCardNum,
        int cardBankType, int cardType) {
        LogC.info(TAG, "toActive begin", false);
        if (activity == null) {
            LogC.error(TAG, "toActiveBankCard activity is null", false);
            return;
        }
        BaseCardInfo baseCardInfo = new BaseCardInfo();
        baseCardInfo.setNfcPan(nfcPan);
        baseCardInfo.setOriginalCardNum(originalCardNum);
        baseCardInfo.setCardBankType(cardBankType);
        baseCardInfo.setCardType(cardType);
        CardDetailJumpUtil.jumpToCardDetail(activity, baseCardInfo, 13);
    }

    /**
     * A card bound with its activation skipped is verified for Huawei Pay on the card activation
     * (OTP) page, in issuer mode 13 like the bind intents here; the entrance goes with the bi info.
     */
    public static void jumpToHuaweiPayVerify(Activity activity, String refId, String issuerId, int cardType,
        int entranceType) {
        if (activity == null) {
            LogC.error(TAG, "jumpToHuaweiPayVerify activity is null", false);
            return;
        }
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        cardBiInfo.setEntranceType(entranceType);
        // The BI info is written back onto the current activity's intent. Later
        // CardBiInfo.getCardBiInfo reads of that intent then return this entrance type.
        activity.getIntent().putExtra("key_bi_info", cardBiInfo);
        BaseCardInfo cardInfo = new BaseCardInfo();
        cardInfo.setReferenceId(refId);
        cardInfo.setBankIssuerId(issuerId);
        cardInfo.setCardType(cardType);
        CardDetailJumpUtil.jumpToCardDetail(activity, cardInfo, 13);
    }

    /**
     * Back from a bind-card page: the progress is dropped and the local bank cards are loaded
     * again, so the page's list listener shows the new card.
     */
    public static void handleBindCardResult(Activity activity) {
        LogC.info(TAG, "handleBindCardResult");
        // A finishing activity skips both the progress cancel and the refresh.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelProgress(activity);
        ApiManager.getApi(FinancialApi.class).getLocalBankCard(BankCardRefreshConstant.getRefreshType());
    }

    /**
     * The work is posted to the UI thread, and only the two base activity types react.
     */
    public static void cancelProgress(final Activity activity) {
        LogC.info(TAG, "cancelProgress");
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity instanceof BaseReportFragmentActivity) {
                ((BaseReportFragmentActivity) activity).cancelProgress();
            } else if (activity instanceof BaseTransparentActivity) {
                ((BaseTransparentActivity) activity).cancelProgress();
            }
        });
    }

    /**
     * Here the delay argument becomes the duration argument of showProgress.
     */
    public static void showProgressOnUiThread(Activity activity, String message, long delay) {
        showProgress(activity, message, delay);
    }

    /**
     * A pay-change (change card) product is told by its "_paychange" product name, whatever its
     * category and type.
     */
    public static boolean isPayChangeCard(String cardCategory, String productId, int cardType) {
        return CardGlUtil.isPayChangeName(productId);
    }

    /**
     * isBankCardMatch, isConvergenceCard and isWalletCard all give the same answer as
     * isPayChangeCard.
     */
    public static boolean isBankCardMatch(String cardCategory, String productId, int cardType) {
        return isPayChangeCard(cardCategory, productId, cardType);
    }

    public static boolean isConvergenceCard(String cardCategory, String productId, int cardType) {
        return isPayChangeCard(cardCategory, productId, cardType);
    }

    public static boolean isWalletCard(String cardCategory, String productId, int cardType) {
        return isPayChangeCard(cardCategory, productId, cardType);
    }

    /**
     * showLoading and the cancel or dismiss aliases below are thin wrappers over showProgress and
     * cancelProgress.
     */
    public static void showLoading(Activity activity, String message) {
        showProgress(activity, message);
    }

    public static void showLoading(Activity activity, String message, long delay) {
        showProgress(activity, message, delay);
    }

    public static void cancelProgressOnUiThread(Activity activity) {
        cancelProgress(activity);
    }

    public static void dismissLoading(Activity activity) {
        cancelProgress(activity);
    }

    public static void dismissConvergenceLoading(Activity activity) {
        cancelProgress(activity);
    }

    /**
     * This gives the same result as needFinish.
     */
    public static boolean isProgressShowing(Activity activity) {
        if (activity instanceof BaseReportFragmentActivity) {
            return ((BaseReportFragmentActivity) activity).isShowingProgress();
        }
        return activity instanceof BaseTransparentActivity && ((BaseTransparentActivity) activity).isShowingProgress();
    }

    /**
     * A context that is not an activity is ignored. A caller with an Activity-typed argument
     * reaches the Activity overload directly.
     */
    public static void cancelProgress(Context context) {
        if (context instanceof Activity) {
            cancelProgress((Activity) context);
        }
    }

    /**
     * The auth phone from getAuthPhoneNo("1") is used when it is a valid phone string. Otherwise
     * the account's security phone is used when valid. For input "138****5678" and a phone
     * "13912345678", the tails "5678" match, so the full phone is cached and reported with type 2
     * or 3. A mismatch caches "" and reports 0. The service's resultCode is passed through
     * unchanged.
     */
    public static void getAccountPhoneFromCloud(final String inputPhoneNum,
        final CommonCallBack commonCallBack) {
        UnionAccountInfoUtil.getAuthPhoneNo("1", (resultCode, value, errMsg) -> {
            LogC.info(TAG, "get account phone from service : " + resultCode,
                false);
            String phoneNum = "";
            int phoneNumType = CHECK_PHONE_RESULT_NULL;
            int openResult = CHECK_PHONE_RESULT_NULL;
            // A value that is not a String, or that fails validation, falls back to the account
            // phone.
            if (value instanceof String && BindCardInputFragmentUtil.isPhoneNumValid((String) value)) {
                phoneNum = (String) value;
                phoneNumType = CACHE_INPUT_PHONE_NUM;
            } else {
                AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getSecurityPhone())
                    && BindCardInputFragmentUtil.isPhoneNumValid(accountInfo.getSecurityPhone())) {
                    phoneNum = accountInfo.getSecurityPhone();
                    phoneNumType = CACHE_ACCOUNT_PHONE_NUM;
                }
            }
            // Only the last four characters are compared, so the masked middle of the input never
            // matters.
            if (isPhoneNumTailSame(inputPhoneNum, phoneNum,
                4)) {
                cachedPhoneNum = phoneNum;
                openResult = phoneNumType;
                LogC.info(TAG, "phonenum same return account info phone num", false);
            } else {
                cachedPhoneNum = "";
                LogC.info(TAG, "phonenum diffrent return empty", false);
            }
            commonCallBack.onResult3(resultCode, cachedPhoneNum, openResult);
        });
    }

    /**
     * The logo URL is reported only for resultCode 1 with non-null info. Every other case reports
     * "".
     */
    public static void getPetalBankInfoResult(final CommOneCallback callback,
        int resultCode, PetalBankInfo petalBankInfo) {
        LogC.info(TAG, "getCardPictureUrl from petal resultCode " + resultCode, false);
        if (resultCode == 1 && petalBankInfo != null) {
            String logoUrl = petalBankInfo.getLogoUrl();
            callback.callback(logoUrl);
        } else {
            callback.callback("");
        }
    }

    /**
     * This comparator puts "loan" first, then "hcard", then "coin", and treats all other values as
     * equal. For ("coin", "loan"), o2 is loan, so it returns 1 and loan sorts ahead.
     */
    public static int compareTwoString(String o1, String o2) {
        if (TextUtils.equals("loan", o2)) {
            return 1;
        } else if (TextUtils.equals("loan", o1)) {
            return -1;
        }
        if (TextUtils.equals("hcard", o2)) {
            return 1;
        } else if (TextUtils.equals("hcard", o1)) {
            return -1;
        }
        if (TextUtils.equals("coin", o2)) {
            return 1;
        } else if (TextUtils.equals("coin", o1)) {
            return -1;
        }

        return 0;
    }

    /**
     * The dictionary value defaults to "true". An empty value reports TRUE, and otherwise the
     * result is true only for the exact string "true". A null callback makes this a no-op.
     */
    public static void getUnioncardDic(CommonCallBack commonCallBack) {
        String s = GetDicUtil.getDicValue(
            "cloudNet",
            "bindcard", "true");
        if (TextUtils.isEmpty(s) && commonCallBack != null) {
            LogC.info(TAG, "GetDicDataUtil getUnioncardDic dicsData is null");
            commonCallBack.onResult3(0, Boolean.TRUE, null);
            return;
        }
        if (commonCallBack != null) {
            commonCallBack.onResult3(0, TextUtils.equals(s, "true"),
                null);
        }
    }

    /**
     * Result 8 with a combination row redirects to the Huawei Pay bind link and returns. Result 8
     * without a row falls through to the error-code check, and error CST320009 shows the
     * unsupported-card toast.
     */
    public static void jumpPetalCardOpen(DBCombinationBankCardInfo
        dbCombinationBankCardInfo, Activity activity, UniCardInfo uniCardInfo, int resultCode,
        String errorCode, String errorMessage) {
        LogC.info(TAG, "jumpPetalCardOpen resultCode is " + resultCode + ",errorCode is " + errorCode);
        if (8 == resultCode) {
            if (dbCombinationBankCardInfo != null) {
                jumpToOpenHuaweiPay(activity,
                    dbCombinationBankCardInfo.getBankCode(),
                    uniCardInfo.getCardType());
                return;
            } else {
                LogC.info(TAG, "jumpPetalCardOpen DBCombinationBankCardInfo is null.");
            }
        }
        if ("CST320009".equals(errorCode)) {
            SecureKeyboardUtil.showToast(activity, R.string.nfc_identify_error_unsupported_card);
        }
    }

    // 比较两个手机号末尾指定位数是否一致
    public static boolean isPhoneNumTailSame(String phoneNum, String queryIdNum, int checkPhoneNum) {
        // Both numbers must have exactly 11 characters. For a tail length of 4, substring(7)
        // compares the last four digits. Empty or shorter numbers give false.
        if (11 == phoneNum.length() && 11 == queryIdNum.length()) {
            if (TextUtils.equals(
                phoneNum.substring(11 - checkPhoneNum),
                queryIdNum.substring(11 - checkPhoneNum))) {
                return true;
            }
        }
        return false;
    }

    // 获取绑定渠道
    public static List<BindChannel> getBindChannels(
        String issuerId) {
        DBCombinationBankCardInfo dbCombinationBankCardInfo =
            DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext())
                .queryCardByWalletCardId(issuerId);
        if (dbCombinationBankCardInfo == null) {
            LogC.info(TAG, "getBindChannels dbCombinationBankCardInfo is null", false);
            return null;
        }
        List<BindChannel> bindChannels = new ArrayList<>();
        try {
            bindChannels = new Gson().fromJson(dbCombinationBankCardInfo.getBindChannelsJson(),
                new TypeToken<List<BindChannel>>() {
                }.e());
        } catch (RuntimeException e) {
            LogC.info(TAG, "getBindChannels fromJson RuntimeException", false);
        } catch (Exception e) {
            LogC.info(TAG, "getBindChannels fromJson Exception ", false);
        }
        if (bindChannels == null) {
            bindChannels = new ArrayList<>();
        }
        return bindChannels;
    }

    /**
     * The bind channels held in a combination card's channel JSON, as getBindChannels reads them;
     * an empty list when the JSON is empty or cannot be read.
     */
    public static List<BindChannel> parseBindChannels(String bindChannelsJson) {
        if (TextUtils.isEmpty(bindChannelsJson)) {
            return new ArrayList<>();
        }
        List<BindChannel> bindChannels = null;
        try {
            bindChannels = new Gson().fromJson(bindChannelsJson, new TypeToken<List<BindChannel>>() {
            }.e());
        } catch (RuntimeException e) {
            LogC.info(TAG, "parseBindChannels fromJson RuntimeException", false);
        }
        return bindChannels == null ? new ArrayList<>() : bindChannels;
    }

    /**
     * The pay, nopay and petal channels are removed from a freshly parsed list, so the stored JSON
     * is not touched. A null result (no row) or an empty list is returned as is.
     */
    public static List<BindChannel> getSupportBindChannels(
        String issuerId) {
        List<BindChannel> bindChannels = getBindChannels(issuerId);
        if (ListUtils.isEmpty(bindChannels)) {
            return bindChannels;
        }
        Iterator<BindChannel> iterators = bindChannels.iterator();
        while (iterators.hasNext()) {
            BindChannel channel = iterators.next();
            if (TextUtils.equals(channel.getMainChannel(), "pay") ||
                TextUtils.equals(channel.getMainChannel(), "nopay") ||
                TextUtils.equals(channel.getMainChannel(), "petal")) {
                iterators.remove();
            }
        }
        return bindChannels;
    }

    /**
     * On top of what getSupportBindChannels removes, this also drops the coinAccount, coinLite and
     * hcardAccount channels.
     */
    public static List<BindChannel> getOtherBindChannels(
        String issuerId) {
        List<BindChannel> bindChannels = getBindChannels(issuerId);
        if (ListUtils.isEmpty(bindChannels)) {
            return bindChannels;
        }
        Iterator<BindChannel> iterators = bindChannels.iterator();
        while (iterators.hasNext()) {
            BindChannel channel = iterators.next();
            if (TextUtils.equals("pay", channel.getMainChannel()) ||
                TextUtils.equals("petal", channel.getMainChannel()) ||
                TextUtils.equals("nopay", channel.getMainChannel())) {
                iterators.remove();
            } else if (TextUtils.equals("coinAccount", channel.getMainChannel()) ||
                TextUtils.equals("coinLite", channel.getMainChannel()) ||
                TextUtils.equals("hcardAccount", channel.getMainChannel())) {
                iterators.remove();
            }
        }
        return bindChannels;
    }

    /**
     * The result is null when no row exists. Unlike getBindChannels, a null from Gson is returned
     * as is, and a parse failure returns the initial empty list.
     */
    public static List<BindExtraCardInfo> getBindExtraCardInfos(
        String issuerId) {
        DBCombinationBankCardInfo dbCombinationBankCardInfo =
            DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext())
                .queryCardByWalletCardId(issuerId);
        if (dbCombinationBankCardInfo == null) {
            LogC.info(TAG, "getBindExtraCardInfos dbCombinationBankCardInfo is null", false);
            return null;
        }
        List<BindExtraCardInfo> bindExtraCardInfos = new ArrayList<>();
        try {
            bindExtraCardInfos = new Gson().fromJson(dbCombinationBankCardInfo.getBindExtraCardInfosJson(),
                new TypeToken<List<BindExtraCardInfo>>() {
                }.e());
        } catch (RuntimeException e) {
            LogC.info(TAG, "getBindExtraCardInfos fromJson RuntimeException", false);
        } catch (Exception e) {
            LogC.info(TAG, "getBindExtraCardInfos fromJson Exception ", false);
        }
        return bindExtraCardInfos;
    }

    /**
     * Picture sources are tried in order. The first is the card's own picture URL. The second is
     * the product info found by bank product id, filled from the combination row when missing. For
     * Petal Pay status 2, the third is the asynchronous Petal bank logo. Otherwise, the third is
     * the product keyed by the row's issuer id joined with its card type code, and "" is reported
     * if that fails.
     */
    public static void initCardPicture(UniCardInfo uniCardInfo,
        final CommOneCallback<String> callback) {
        if (!TextUtils.isEmpty(uniCardInfo.getPictureUrl())) {
            callback.callback(uniCardInfo.getPictureUrl());
            return;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        DBCombinationBankCardInfo dbCombinationBankCardInfo =
            DBCombinationBankCardManager.getInstance(context).queryCardByWalletCardId(uniCardInfo.getWalletCardId());
        if (TextUtils.isEmpty(uniCardInfo.getBankProductID()) && dbCombinationBankCardInfo != null) {
            // A bank product id filled in here stays on uniCardInfo for later calls.
            uniCardInfo.setBankProductID(dbCombinationBankCardInfo.getProductId());
        }
        if (!TextUtils.isEmpty(uniCardInfo.getBankProductID())) {
            CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(context)
                .queryCardProductInfo(uniCardInfo.getBankProductID());
            if (productInfo != null) {
                LogC.info(TAG, "getCardPictureUrl by bankProductId", false);
                // The database results are stored on the card, so the next call returns at the
                // first check. The Petal logo path does not store its URL.
                uniCardInfo.setPictureUrl(productInfo.getPictureUrl());
                callback.callback(productInfo.getPictureUrl());
                return;
            }
        }
        int category = uniCardInfo.getPetalPayStatus();
        // With status 2, a failed product lookup goes straight to the Petal logo, and the
        // issuer-plus-type-code lookup is never tried.
        if (category == 2) {
            CombinationCardManager.getPetalBankInfo(uniCardInfo.getBankIssuerID(),
                (resultCode, petalBankInfo) -> {
                    getPetalBankInfoResult(callback, resultCode, petalBankInfo);
                });
        } else {
            if (dbCombinationBankCardInfo != null && !TextUtils.isEmpty(
                dbCombinationBankCardInfo.getIssuerId())) {
                // 无卡证卡
                CardProductInfoItem cardProductInfoItem =
                    WalletCardInfoDBManager.getInstance(
                        context).queryCardProductInfo(
                        dbCombinationBankCardInfo.getIssuerId()
                            + dbCombinationBankCardInfo.getCardTypeCode());
                if (cardProductInfoItem != null) {
                    LogC.info(TAG, "getCardPictureUrl from nonpay", false);
                    uniCardInfo.setPictureUrl(cardProductInfoItem.getPictureUrl());
                    callback.callback(cardProductInfoItem.getPictureUrl());
                    return;
                }
            }
            LogC.info(TAG, "initCardPicture is empty", false);
            callback.callback("");
        }
    }

    /**
     * The result is the first non-empty QR token id among the non-null entries, or "" when there
     * is none or the list is empty.
     */
    public static String getQrTokenId(List<BindExtraCardInfo> bindExtraCardInfos) {
        if (ListUtils.isEmpty(bindExtraCardInfos)) {
            return "";
        }
        for (BindExtraCardInfo bindExtraCardInfo : bindExtraCardInfos) {
            if (bindExtraCardInfo != null && !TextUtils.isEmpty(
                bindExtraCardInfo.getQrTokenId())) {
                return bindExtraCardInfo.getQrTokenId();
            }
        }
        return "";
    }

    /** Whether the card's bind extras hold a QR token binding. */
    public static boolean hasQrTokenBindCard(String walletCardId) {
        return !TextUtils.isEmpty(getQrTokenId(getBindExtraCardInfos(walletCardId)));
    }

    /**
     * A card can be added in a batch when its bind extras hold a bind type "1" or "2" entry, the
     * same entries GuideBindCardInfo turns into backup bind info.
     */
    public static boolean isSupportBatchAdd(String walletCardId) {
        List<BindExtraCardInfo> bindList = getBindExtraCardInfos(walletCardId);
        if (ListUtils.isEmpty(bindList)) {
            return false;
        }
        for (BindExtraCardInfo info : bindList) {
            if (info != null && (TextUtils.equals(info.getBindType(), "1") || TextUtils.equals(info.getBindType(), "2"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the batch-bind screen can add this card: see isSupportBatchAdd. */
    public static boolean isSupportCard(String walletCardId) {
        return isSupportBatchAdd(walletCardId);
    }

    /**
     * The lite-card check comes first. Otherwise "1" gives the pay-code icon, and "2" gives the
     * card logo in its dark-mode or light variant. Any other value gives -1, which is not a
     * resource id.
     */
    public static int getCardLogoResId(String countryCode, String qrCouponIssuerID,
        int isHuaweiCard) {
        if (accessApplicationAuth(countryCode, qrCouponIssuerID, isHuaweiCard)) {
            return R.drawable.ic_new_paycode_icon;
        } else if (TextUtils.equals(countryCode, "1")) {
            return R.drawable.ic_paycode_icon;
        } else if (TextUtils.equals(countryCode, "2")) {
            return BaseActionBarUtil.isDarkMode(BaseCommonContext.getAppContext())
                ? R.drawable.huawei_card_logo_dark
                : R.drawable.huawei_card_logo;
        }
        return -1;
    }

    /** The product's card name, followed by a space, goes before a prefixed card's own name. */
    public static String getCardNamePrefix(String productId) {
        return getHuaweiCard(productId) + " ";
    }

    /**
     * A null or empty id, or any id without the HuaweiCard_Lite prefix, gives "Huawei Card".
     */
    public static String getHuaweiCard(String issuerId) {
        if (!TextUtils.isEmpty(issuerId) && issuerId.startsWith("HuaweiCard_Lite")) {
            return "零钱卡";
        }
        return "Huawei Card";
    }

    /**
     * This works like the one-argument form, but main channel 2 alone is also enough for the lite
     * name.
     */
    public static String getHuaweiCard(String issuerId, int mainChannel) {
        if ((!TextUtils.isEmpty(issuerId) && issuerId.startsWith("HuaweiCard_Lite"))
            || 2 == mainChannel) {
            return "零钱卡";
        }
        return "Huawei Card";
    }

    /**
     * The time is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returned
     * as epoch milliseconds. An empty or unparsable string gives 0.
     */
    public static long getLastUpdateTime(String lastUpdateTime) {
        long lastModifyTime = 0;
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                lastModifyTime = format.parse(lastUpdateTime).getTime();
            } catch (ParseException e) {
                LogC.info(TAG, "getLastUpdateTime ParseException ", false);
                lastModifyTime = 0;
            }
        }
        return lastModifyTime;
    }

    // petal 渠道：-1 无，0 银联卡，1 非银联卡
    public static int getPetalChannelType(String issuerId) {
        // The first petal channel decides the type, and no row gives -1.
        List<BindChannel> bindChannels = getBindChannels(issuerId);
        if (bindChannels == null) {
            return -1;
        }
        for (BindChannel channel : bindChannels) {
            if (TextUtils.equals(channel.getMainChannel(), "petal")) {
                return !channel.isUnionPayCard() ? 1 : 0;
            }
        }
        return -1;
    }

    /**
     * The context is only checked for null. The value itself always comes from the
     * ConvergenceManager singleton.
     */
    public static String getSceneSource(Context context) {
        if (context == null) {
            LogC.info(TAG, "getSceneSource context is null");
            return "";
        }
        String sceneSource = ConvergenceManager.getInstance().getSceneSource();
        LogC.info(TAG, "getSceneSource: " + sceneSource);
        return sceneSource;
    }

    /**
     * Channels with an empty main channel are skipped. For repeated main channels, the first logo
     * is kept. The distinct keys are sorted with compareTwoString, and the logos of the first
     * three are returned. For loan, coin, pay and hcard, the result is the loan, hcard and coin
     * logos. Ties keep HashMap key order, because the sort is stable.
     */
    public static List<String> sortRecommendMainChannel(List<BindChannel>
        list) {
        Map<String, String> recommendMainChannel = new HashMap<>();
        for (BindChannel item : list) {
            if (TextUtils.isEmpty(item.getMainChannel()) ||
                recommendMainChannel.containsKey(
                    item.getMainChannel())) {
                continue;
            }
            recommendMainChannel.put(item.getMainChannel(), item.getLogo());
        }
        List<String> mainChannelList =
            new ArrayList<>(recommendMainChannel.keySet());
        // 按主渠道优先级排序，最多取前3个渠道的logo
        Collections.sort(mainChannelList, ConvergenceUtil::compareTwoString);
        List<String> supportTypes = new ArrayList<>();
        for (int i = 0; i < 3 && i < mainChannelList.size(); ++i) {
            supportTypes.add(recommendMainChannel.get(mainChannelList.get(i)));
        }
        return supportTypes;
    }

    /**
     * The convergence mode of the current bind flow, as ConvergenceManager holds it.
     */
    public static String getConvergenceMode(Context context) {
        return ConvergenceManager.getInstance().getConvergenceMode();
    }

    /**
     * Records the channel the user picked on a convergence guide page.
     */
    public static void recordSelection(String selectedConvergence, String tag) {
        LogC.info(tag, "recordSelection: " + selectedConvergence, false);
        ConvergenceManager.getInstance().setConvergenceSelect(selectedConvergence);
    }

    /**
     * Adds the open-card channel and channel page to the intent of the next bind-card screen.
     */
    public static void prepareIntent(Activity activity, Intent intent) {
        Bundle bundle = new Bundle();
        ConvergenceManager.getInstance().putChannelAndChannelPage(bundle);
        // An empty bundle means ConvergenceManager had nothing to add, and the intent's extras are
        // left untouched.
        if (!bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
    }

    /**
     * The BI entrance type of the screen (its "key_bi_info" extra); a context that is no screen
     * gives 0, the default entrance.
     */
    public static int getEntrance(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        return CardBiInfo.getCardBiInfo(((Activity) context).getIntent()).getEntranceType();
    }

    /**
     * The open-card source of the current bind flow ("1" when none was set).
     */
    public static String getOpenCardSource(Context context) {
        return ConvergenceManager.getInstance().getSourceOpenCardOrDefault();
    }

    /**
     * The channel picked on the convergence page when the card is opened from there (source "4"),
     * as the scene reports carry it; empty for any other flow.
     */
    public static String getConvergenceInfo(Activity activity) {
        ConvergenceManager manager = ConvergenceManager.getInstance();
        // A null selection under source "4" also gives "", so callers never receive null.
        if (!TextUtils.equals(manager.getSourceOpenCardOrDefault(), "4") || manager.getConvergenceSelect() == null) {
            return "";
        }
        return manager.getConvergenceSelect();
    }
}
