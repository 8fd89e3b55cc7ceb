/*
 * Helpers for membership and gift-card screens. checkCardShell grants a fixed shell pass. It stops
 * if the feature is unsupported or a market card already exists. Otherwise it looks up the pass in
 * the trusteeship list and either downloads an already-granted entry or asks the server to add the
 * pass. Its failures go through showFailDialog, which posts a non-cancelable single-button dialog
 * whose button finishes the activity. The remaining helpers handle yyyyMMdd dates, digit
 * extraction, the "normal gift card" test, and sortCardList, which rewrites a card list in place
 * so that at most one type-502 card comes first.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.model.GiftCardDetailFunBean;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.PassServerTrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class MembershipCommonUtils {
    public static final String logTag = "MembershipCommonUtils";

    /**
     * 根据是否存在壳卡，去下载对应类型的壳卡
     *
     * @param context Activity
     */
    public static void checkCardShell(Activity context) {
        LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell start", false);
        // When the feature is unsupported, the user sees the owner-only message and nothing is
        // queried.
        if (!ProductConfigUtil.isFeatureSupported()) {
            showFailDialog(context, context.getResources().getString(R.string.only_owner_use_tips));
            LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell is not owner", false);
            reportMembershipInfo("checkIsExistOrGetCardShell is not owner");
            return;
        }
        boolean existMarketCard = MembershipDataManager.isExistMarketCard(context, false);
        LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell existMarketCard : " + existMarketCard, false);
        reportMembershipInfo("checkIsExistOrGetCardShell existMarketCard : " + existMarketCard);
        // An existing market card ends the flow silently, with no dialog and no server call.
        if (existMarketCard) {
            return;
        }
        // 壳卡的卡券ID
        String passId = "hwpass.huawei.smkt.pass.walmart";
        try {
            TrusteeshipOperator operator = new TrusteeshipOperator(context);
            String passType = "sp-card";
            List<PassTrusteeshipInfo> datas = operator.queryTrusteeshipList(passId, passType);
            // Only a null list counts as failure. An empty list falls through to the server add
            // after the try block.
            if (datas == null) {
                LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell datas == null", false);
                reportMembershipInfo("checkIsExistOrGetCardShell datas == null");
                String message = context.getResources().getString(R.string.ps_membership_card_received_failure);
                showFailDialog(context, message);
                return;
            }
            LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell datas size : " + datas.size(), false);
            int datasSize = datas.size();
            for (int i = 0; i < datasSize; i++) {
                PassTrusteeshipInfo info = datas.get(i);
                // The first entry with status "0" stops the flow. It shows the "already have"
                // prompt and starts a download of that entry instead of adding a new pass. Since
                // the dialog button finishes the activity, the user leaves this screen either way.
                if (info != null && "0".equals(info.getStatus())) {
                    LogC.errorWithFlagRaw(logTag, "checkIsExistOrGetCardShell failure:: card has got of in server", false);
                    reportMembershipInfo("checkIsExistOrGetCardShell failure:: card has got of in server");
                    String hasShell = context.getResources().getString(R.string.ps_member_hw_membership_has_prompt);
                    showFailDialog(context, hasShell);
                    downloadShellCard(info, context);
                    return;
                }
            }
        } catch (RuntimeException runtimeException) {
            LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell RuntimeException", false);
            reportMembershipInfo("checkIsExistOrGetCardShell RuntimeException");
            String message = context.getResources().getString(R.string.ps_membership_card_received_failure);
            showFailDialog(context, message);
            return;
        } catch (Exception exception) {
            LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell Exception", false);
            reportMembershipInfo("checkIsExistOrGetCardShell Exception");
            String message = context.getResources().getString(R.string.ps_membership_card_received_failure);
            showFailDialog(context, message);
            return;
        }
        // Reached only when the list is non-null and no entry has status "0", which includes an
        // empty list.
        PassServerTrusteeshipOperator passServer = new PassServerTrusteeshipOperator(context);
        boolean isSuccess = passServer.addServerTrusteeshipPass(passId, "");
        // Success only logs; the user sees a dialog only on failure.
        if (isSuccess) {
            LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell isSuccess - true", false);
        } else {
            LogC.infoWithFlag(logTag, "checkIsExistOrGetCardShell isSuccess - fail", false);
            String message = context.getResources().getString(R.string.ps_membership_card_received_failure);
            showFailDialog(context, message);
        }
    }

    public static String normalizeDate(String date) {
        if (date == null || date.length() <= 0) {
            return "";
        }
        try {
            // Text containing "/" is parsed as yyyy/MM/dd; anything else is parsed as yyyyMMdd.
            // Both are written back as yyyyMMdd. SimpleDateFormat is lenient by default and
            // parse(String) may ignore trailing text, so out-of-range fields roll over and are
            // rewritten in canonical form rather than rejected.
            if (date.contains("/")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                Date normalizeDate = sdf.parse(date);
                SimpleDateFormat normalizeSdf = new SimpleDateFormat("yyyyMMdd");
                return normalizeSdf.format(normalizeDate);
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date normalizeDate = sdf.parse(date);
                SimpleDateFormat normalizeSdf = new SimpleDateFormat("yyyyMMdd");
                return normalizeSdf.format(normalizeDate);
            }
        } catch (ParseException exp) {
            LogC.errorWithFlagRaw(logTag, "dateToString ParseException ", false);
            return "";
        }
    }

    /**
     * 下载壳卡数据
     *
     * @param trusteeshipInfo PassTrusteeshipInfo
     * @param context         context
     */
    public static void downloadShellCard(PassTrusteeshipInfo trusteeshipInfo, Activity context) {
        QueryTrusteeshipPassManager queryManager = new QueryTrusteeshipPassManager();
        LogC.infoWithFlag(logTag, "downLoadWalmartShell start ", false);
        // The callback only logs the result code; callers get no success or failure signal.
        queryManager.downloadPassData(trusteeshipInfo, context, new PassServerDealOperator.PassServerKitCallback() {
            @Override
            public void onResult(int resultCode, String message) {
                LogC.infoWithFlag(logTag, "downLoadWalmartShell code : " + resultCode, false);
            }
        });
    }

    /**
     * 去除字符串中非数字的部分
     *
     * @param str The original string
     * @return The string without any non-digit chars.
     */
    public static String getDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.errorWithFlagRaw(logTag, "getDigits str is empty ", false);
            return "";
        }
        // Removes every character other than ASCII 0-9, so "a1-2b3" becomes "123". Null or empty
        // input gives "".
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
    }

    public static long dateToMillis(String date) {
        if (date == null || date.length() <= 0) {
            return (long) 0;
        }
        // Parses in the default time zone and locale, so the result is midnight local time of that
        // day. Null, empty or unparseable input gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date0 = sdf.parse(date);
            return date0.getTime();
        } catch (ParseException exp) {
            LogC.errorWithFlagRaw(logTag, "dateToString ParseException ", false);
            return (long) 0;
        }
    }

    /**
     * 判断Tag是否赠送标识
     *
     * @param tag 标识
     * @return 是否赠送标识
     */
    public static boolean isGivingFlag(String tag) {
        //"1":赠送标识
        if (!TextUtils.isEmpty(tag) && "1".equals(tag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据卡的时间、金额和赠送标识判断是否为正常卡
     *
     * @param index index
     * @param bean  bean
     * @return boolean
     */
    public static boolean isNormalCard(int index, GiftCardDetailFunBean bean) {
        boolean isTimeNormal = bean.isEnabled();
        // The bean's background URL value is what gets passed to the zero-amount check.
        boolean amountZero = MarketPaymentInfoUtil.isAmountZero(bean.getBackgroundUrl());
        // 判断是否为赠送卡 ：true ：赠送标识 false : 非赠送标识
        boolean isGiving = isGivingFlag(bean.getTag());
        LogC.debug(logTag, "isNormalCard index=" + index + ", isTimeNormal=" + isTimeNormal + ", amountZero=" + amountZero + ", isGiving=" + isGiving);
        // A card is normal only if it is enabled, its amount is not zero, and it is not a giving
        // card. index is used only in the log.
        return isTimeNormal && (!amountZero) && (!isGiving);
    }

    public static void showSingleButtonDialog(Activity activity, String dialogContent) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setTitle(activity.getString(R.string.wb_hicloud_show_dialog_prompt));
        dialog.setMessage(dialogContent);
        // Cancel-on-outside-touch and back-cancel are both disabled, so this button is the only
        // way out, and it finishes the activity. Must run on the UI thread; showFailDialog takes
        // care of that.
        dialog.setPositiveButton(activity.getString(R.string.wb_hicloud_show_dialog_know), (dialogInterface, which) -> finishOnDialogClick(activity, dialog, dialogInterface, which));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @HAInstrumented
    public static void finishOnDialogClick(Activity activity, HwDialogInterface mProgressDialog, DialogInterface dialogInterface, int which) {
        // The activity is finished before the dialog is dismissed, and the click is then forwarded
        // to the analytics instrumentation.
        activity.finish();
        mProgressDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    public static void reportMembershipInfo(String message) {
        BaseHianalyticsUtil.reportEvent("key_report_membership_info", logTag + " : " + message);
    }

    public static void showFailDialog(Activity activity, String content) {
        LogC.infoWithFlag(logTag, "showSingleBtnFailDiaLog start content : " + content, false);
        // Posting to the UI thread lets checkCardShell call this from any thread.
        activity.runOnUiThread(() -> showSingleButtonDialog(activity, content));
    }

    /**
     * 对会员卡列表排序，把类型为502的卡放至第一位，其余卡按原顺序排在后面
     *
     * @param context
     * @param cardViews
     */
    public static void sortCardList(
            final Context context, final List<CardViewBean> cardViews) {
        List<CardViewBean> resultBeans = new CopyOnWriteArrayList<>();
        List<CardViewBean> otherBeans = new CopyOnWriteArrayList<>();
        // Null beans are dropped from the output. Non-502 cards keep their relative order.
        for (int i = 0; i < cardViews.size(); i++) {
            CardViewBean bean = cardViews.get(i);
            if (bean == null) {
                LogC.warn(logTag, "sortCardList [loadMembership] bean == null, continue");
                continue;
            }
            LogC.debug(logTag, "sortCardList [loadMembership] cardType=" + bean.getCardType());
            if (502 == bean.getCardType()) {
                // Once one type-502 card has been accepted, later ones are dropped. A rejected 502
                // card leaves the result empty, so the next 502 card runs both gift-card checks
                // again.
                if (resultBeans.size() > 0) {
                    LogC.info(logTag, "sortCardList [loadMembership] exist walmartCard, continue");
                    continue;
                }
                boolean existGiftCard = MembershipDataManager.isExistGiftCard(context, false);
                boolean existGiftCardMain = MembershipDataManager.isExistGiftCardMain();
                LogC.info(logTag, "sortCardList [loadMembership] existGiftCard=" + existGiftCard + ", existGiftCardMain=" + existGiftCardMain);
                // A type-502 card is kept only when both gift-card checks pass; otherwise it is
                // dropped entirely. Example: [A, W(502), B, W2(502)] with both checks true becomes
                // [W, A, B]; with a check false it becomes [A, B].
                if (existGiftCard && existGiftCardMain) {
                    LogC.info(logTag, "sortCardList [loadMembership] resultBeans add walmartCard");
                    resultBeans.add(bean);
                }
            } else {
                otherBeans.add(bean);
                LogC.info(logTag, "sortCardList [loadMembership] otherBeans add normalCard");
            }

        }
        LogC.info(logTag, "sortCardList [loadMembership] result resultSize = " + resultBeans.size() + ", otherSize = " + otherBeans.size());
        resultBeans.addAll(otherBeans);

        // The caller's list is rewritten in place, so it must support clear and addAll.
        cardViews.clear();
        cardViews.addAll(resultBeans);
    }

}
