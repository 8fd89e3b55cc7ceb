/*
 * Reports card-detail analytics events, decides how a card can be deleted from the card center,
 * and starts the other pages of card detail: OTP-guarded card activation, card information, quick
 * pay, transaction lists and details, the wallet web view, and the swipe page. The class keeps no
 * state of its own. Shared state lives in singletons it reads or changes:
 * DBCombinationBankCardManager for stored card records, ConvergenceManager for the card-opening
 * source, and BankCardRefresher for list-load callbacks. Every path that starts a page builds a
 * SafeIntent, fills its extras, and hands it to SafeStartActivityUtil, BankCardOtpUtil or a
 * platform API. refreshBankCardToSwipeCard registers its listener before calling
 * isFinancialSupported, and it navigates only inside that listener.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.nfc.carrera.ui.carddetail.BankCardBindChannelActivity;
import com.huawei.nfc.carrera.ui.carddetail.InformationActivity;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.presenter.FaqCallback;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.response.TransQueryResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.DialogUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.bankcard.report.DeleteCardReportUtil;
import com.huawei.wallet.bankcard.server.response.model.BankCardFuncIcon;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.ui.activity.QuickPayCardActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordDetailActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity.UnCardTransRecordFilterActivity;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransQueryManager;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder of static helpers only. Its sole fields are the public string constants, so no call
 * depends on an earlier one having set up state here.
 */
public class CardDetailJumpUtil {
    public static final String BIND_REPAYMENT_SERVICE = "bind_repayment_service";

    /**
     * The same text is the event name in reportFuncIconEvent and the prefix of both the per-icon
     * event_id and the service card id in jumpToFuncIconUrl, so the two stay matched for one icon.
     */
    public static final String CARD_INFO_FUNC_ICON_EVENT = "CardInfoDetailChinaFuncIcon";

    /**
     * Every repayment-service report goes under this single event name; the specific action
     * travels in the event_id entry chosen by the caller.
     */
    public static final String CARD_INFO_REPAYMENT_SERVICE_EVENT = "CardInfoDetailChinaRepaymentService";

    public static final String CLICK_REPAYMENT_RECORD = "click_repayment_record";

    public static final String CLICK_INSTALLMENT = "click_installment";

    public static final String CLICK_REPAY_IMMEDIATELY = "click_repay_immediately";

    public static final String CLICK_FUNCTION_BTN_DELETE = "click_function_btn_delete";

    /**
     * Prefix for every log line written by this class.
     */
    public static final String LOG_TAG = "CardInfoDetailChinaActivity|CardDetailJumpUtil|";

    /**
     * Reports one function-icon click. The issuer id defaults to the card's bank issuer id but is
     * replaced by reference id 3 of the stored combination record when one exists for the wallet
     * card id.
     */
    public static void reportFuncIconEvent(UniCardInfo uniCardInfo, BankCardFuncIcon bankCardFuncIcon) {
        DBCombinationBankCardInfo combinationBankCardInfo =
                DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext())
                        .queryCombinationByCardNo(uniCardInfo.getWalletCardId());
        String issuerId = uniCardInfo.getBankIssuerID();
        if (combinationBankCardInfo != null) {
            issuerId = combinationBankCardInfo.getReferenceId3();
        }
        // Insertion order is kept, so the reporter receives the keys in the order they are put
        // below.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        // Per-icon event id, for example a menu name "Repay" gives
        // "CardInfoDetailChinaFuncIcon_Repay".
        linkedHashMap.put("event_id", "CardInfoDetailChinaFuncIcon_" + bankCardFuncIcon.getMenuName());
        linkedHashMap.put("menuName", bankCardFuncIcon.getMenuName());
        linkedHashMap.put("issue_id", issuerId);
        linkedHashMap.put("issue_name", uniCardInfo.getName());
        linkedHashMap.put("issue_type", String.valueOf(uniCardInfo.getCardType()));
        WalletHiAnalytics.reportBiEvent(0, CARD_INFO_FUNC_ICON_EVENT, linkedHashMap);
    }

    /**
     * Unlike reportFuncIconEvent, the issuer id here comes from CardDetailActUtil rather than from
     * a lookup of the combination record, and the caller supplies both the event id and the
     * source.
     */
    public static void reportRepaymentServiceEvent(UniCardInfo cardInfo, String eventId, String source) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
        linkedHashMap.put("event_id", eventId);
        linkedHashMap.put("issue_id", CardDetailActUtil.getBankIssuerId(cardInfo));
        linkedHashMap.put("issue_name", cardInfo.getName());
        linkedHashMap.put("issue_type", String.valueOf(cardInfo.getCardType()));
        linkedHashMap.put("source", source);
        WalletHiAnalytics.reportBiEvent(0, CARD_INFO_REPAYMENT_SERVICE_EVENT,
                linkedHashMap);
    }

    /**
     * Chooses one of four outcomes for a delete request. It stops silently when no combination
     * record or no channel list is found. It shows a notice and deletes nothing when an
     * account-type channel is still bound. It deletes or asks for confirmation when no other
     * channel is bound. Otherwise it opens the bind-channel page so the other channels can be
     * handled there.
     */
    public static void deleteCardFromCardCenter(Activity activity, UniCardInfo uniCardInfo,
            CardDetailPresenterImp cardDetailPresenterImp) {
        DBCombinationBankCardInfo dbCombinationBankCardInfo =
                DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext())
                        .queryCombinationByCardNo(uniCardInfo.getWalletCardId());
        // A record not found by wallet card id is looked up again by the card's reference id as a
        // product key before giving up.
        if (dbCombinationBankCardInfo == null) {
            dbCombinationBankCardInfo = DBCombinationBankCardManager.getInstance(
                    BaseCommonContext.getInstance().getContext())
                    .queryCombinationByProduct(uniCardInfo.getReferenceId());
        }
        if (dbCombinationBankCardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "deleteCardFromCardCenter, dbCombinationBankCardInfo is null", false);
            return;
        }
        // Null and empty mean different things here: null aborts the delete, while an empty list
        // is the case where the card can be deleted directly.
        List<BindChannel> clearerBindChannel = ConvergenceUtil.getOtherBindChannels(uniCardInfo.getWalletCardId());
        if (clearerBindChannel == null) {
            LogC.e(LOG_TAG, "deleteCardFromCardCenter, bindChannel is null");
            return;
        }
        // One CardBiInfo, built from the launching intent, is shared by the click report and by
        // both confirm-dialog reports, so all of them carry the same info.
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent(), 66);
        // The click is reported before any branch, so blocked attempts and attempts that reach the
        // channel page are counted too.
        DeleteCardReportUtil.reportDeleteButtonClick(cardBiInfo);
        if (hasUnregisterChannel(clearerBindChannel)) {
            LogC.infoWithFlag(LOG_TAG, "deleteCardFromCardCenter, need unregist account", false);
            // The message names the first blocking channel found in list order. For example, a
            // list with "coinLite" formats the string with the coin-account label. The only button
            // closes the dialog and nothing is deleted.
            DialogUtil.showSimpleDialog(activity, "",
                    ResourceUtil.getFormattedStringOrDefault("bankcard_delete_card_need_deregist",
                            "", getDeregistMessageByChannel(
                                    getUnregisterMainChannel(clearerBindChannel))),
                    ResourceUtil.getStringByName("wb_ok"), (dialog, which) -> {
                        dialog.dismiss();
                        // Forwards the dialog click to the analytics click instrumentation after
                        // dismissing.
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    });
            return;
        }
        if (clearerBindChannel.isEmpty()) {
            LogC.infoWithFlag(LOG_TAG, "deleteCardFromCardCenter, bindChannels is empty, card could be delete", false);
            // Extra card infos bound to this wallet card are what make deletion need confirmation;
            // with none, the presenter deletes right away.
            if (ListUtils.isEmpty(ConvergenceUtil.getBindExtraCardInfos(uniCardInfo.getWalletCardId()))) {
                cardDetailPresenterImp.onDeleteBankCard();
            } else {
                HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity);
                hwDialogInterface.setMessage(ResourceUtil.getStringByName("bankcard_card_manager_delete_dialog"));
                hwDialogInterface.setPositiveButton(ResourceUtil.getStringByName("hwpay_exitpay_yes"),
                        (dialog, which) -> {
                            cardDetailPresenterImp.onDeleteBankCard();
                            DeleteCardReportUtil.reportDeleteConfirmDialog(cardBiInfo, true);
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        });
                hwDialogInterface.setNegativeButton(ResourceUtil.getStringByName("hwpay_dialog_no"),
                        (dialog, which) -> {
                            DeleteCardReportUtil.reportDeleteConfirmDialog(cardBiInfo, false);
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        });
                // Touching outside and back are both disabled, so the dialog is closed through one
                // of its two buttons, and each of them sends the confirm report with true or
                // false.
                hwDialogInterface.setCanceledOnTouchOutside(false);
                hwDialogInterface.setCancelable(false);
                hwDialogInterface.show();
            }
        } else {
            LogC.infoWithFlag(LOG_TAG, "deleteCardFromCardCenter, jump bind channel list page", false);
            SafeIntent safeIntent = new SafeIntent(null);
            safeIntent.setClass(activity, BankCardBindChannelActivity.class);
            safeIntent.putExtra("is_to_delete_card", true);
            safeIntent.putExtra("wallet_card_id", uniCardInfo.getWalletCardId());
            // The CPLC read from the embedded secure element and the device id are written into
            // the caller's own card object before it is put into the extras, so the channel page
            // receives them and the caller's instance is changed as well.
            uniCardInfo.setCplc(ESEApiFactory.createESEApi(activity.getApplicationContext()).queryCplc());
            uniCardInfo.setDeviceId(
                    PhoneDeviceUtil.getVudidOrDeviceId(activity.getApplicationContext()));
            safeIntent.putExtra("uniCardInfo", uniCardInfo);
            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        }
    }

    /**
     * Maps a main channel to the label shown in the deregister notice. "coinLite" and
     * "coinAccount" share one label. Any other value, including the "" that
     * getUnregisterMainChannel returns when it finds nothing, falls to the generic bank card
     * label.
     */
    public static String getDeregistMessageByChannel(String channel) {
        String str;
        switch (channel) {
            case "coinLite":
            case "coinAccount":
                str = ResourceUtil.getStringByName("bankcard_pay_change_coin_account");
                break;
            case "hcardAccount":
                str = ResourceUtil.getStringByName("huaweicard_title");
                break;
            default:
                str = ResourceUtil.getStringByName("hwpay_bank_card_text");
        }
        return str;
    }

    /**
     * True as soon as one channel's main channel is "hcardAccount", "coinAccount" or "coinLite";
     * an empty list gives false. These three values must stay the same as in
     * getUnregisterMainChannel, because the dialog text relies on that method finding the same
     * channel.
     */
    public static boolean hasUnregisterChannel(List<BindChannel> clearerBindChannel) {
        boolean isHaveAccountAndLite = false;
        if (ListUtils.isEmpty(clearerBindChannel)) {
            return isHaveAccountAndLite;
        }
        for (BindChannel bindchannel : clearerBindChannel) {
            // The flag is overwritten on each pass, but the break on the first match keeps a true
            // result from being lost to a later channel.
            isHaveAccountAndLite = TextUtils.equals(bindchannel.getMainChannel(), "hcardAccount")
                    || TextUtils.equals(bindchannel.getMainChannel(), "coinAccount")
                    || TextUtils.equals(bindchannel.getMainChannel(), "coinLite");
            if (isHaveAccountAndLite) {
                break;
            }
        }
        return isHaveAccountAndLite;
    }

    /**
     * Returns the first account-type main channel in list order, or "" when none matches. Its only
     * caller runs it after hasUnregisterChannel has returned true.
     */
    private static String getUnregisterMainChannel(List<BindChannel> bindChannels) {
        for (BindChannel bindChannel : bindChannels) {
            String mainChannel = bindChannel.getMainChannel();
            if (TextUtils.equals(mainChannel, "hcardAccount") || TextUtils.equals(mainChannel, "coinAccount")
                    || TextUtils.equals(mainChannel, "coinLite")) {
                return mainChannel;
            }
        }
        return "";
    }

    /**
     * Routes the icon's jump url through the service card click manager. The card id uses the same
     * format as the event_id in reportFuncIconEvent, for example
     * "CardInfoDetailChinaFuncIcon_Repay".
     */
    public static void jumpToFuncIconUrl(Activity activity, BankCardFuncIcon bankCardFuncIcon) {
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        baseServiceCardBean.setSubRedirectUrl(bankCardFuncIcon.getJumpUrl());
        baseServiceCardBean.setServiceCardId("CardInfoDetailChinaFuncIcon_" + bankCardFuncIcon.getMenuName());
        new ServicecardClickManager(activity).clickSubRedirectUrl(baseServiceCardBean);
    }

    /**
     * Activation with the fixed issuer mode 13; jumpToCardDetail reaches the same path with a
     * caller-chosen mode.
     */
    public static void jumpToActiveCard(final Activity activity, final BaseCardInfo cardInfo) {
        jumpToActiveCardWithMode(activity, cardInfo, 13);
    }

    public static void jumpToCardDetail(Activity activity, BaseCardInfo cardInfo, int mode) {
        jumpToActiveCardWithMode(activity, cardInfo, mode);
    }

    /**
     * Starts card activation behind OTP card-number input. Null arguments return without a log.
     * The intent is built from the calling activity's own intent, with its target class replaced
     * by ActiveCardActivity, instead of from an empty intent.
     */
    public static void jumpToActiveCardWithMode(final Activity activity, final BaseCardInfo cardInfo, int mode) {
        if (activity == null || cardInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("refId", cardInfo.getReferenceId());
        bundle.putInt("issuerMode", mode);
        bundle.putString("issuer_id", cardInfo.getBankIssuerId());
        bundle.putInt("card_type", cardInfo.getCardType());
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        safeIntent.setClass(activity, ActiveCardActivity.class);
        // Sets the card-opening source on the ConvergenceManager singleton before any OTP page
        // starts. jumpToActiveCardByCardInfo sets the same value.
        ConvergenceManager.getInstance().setSourceOpenCard("1");
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        LogC.info(LOG_TAG,
                "jumpToActiveCardActivity cardBiInfo: " + cardBiInfo.getEntranceType());
        // Records the calling screen by its simple class name, so an activity class named Foo
        // gives "Foo".
        cardBiInfo.setJumpScr(activity.getClass().getSimpleName());
        // The branches are tried in order. A card count of 102 gives a half screen for result
        // 2001, and a card count of 500015 gives a half screen for result 1011; in both, the
        // entrance type is first overwritten with that count. An existing entrance type of 74
        // gives a full screen for result 1011. Anything else gives a half screen with no result.
        // Because the card count is checked first, a card count of 102 wins even when the entrance
        // type is 74.
        if (cardInfo.getCardCount() == 102) {
            cardBiInfo.setEntranceType(cardInfo.getCardCount());
            bundle.putParcelable("key_bi_info", cardBiInfo);
            // Each branch adds the BI info to the bundle and merges it into the intent before
            // starting, so key_bi_info is always present on the activation intent.
            safeIntent.putExtras(bundle);
            BankCardOtpUtil.startVerifyOtpForResult(activity, BankCardOtpConstant.UiType.HALF_SCREEN,
                    BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM, safeIntent, 2001);
        } else if (500015 == cardInfo.getCardCount()) {
            cardBiInfo.setEntranceType(cardInfo.getCardCount());
            bundle.putParcelable("key_bi_info", cardBiInfo);
            safeIntent.putExtras(bundle);
            BankCardOtpUtil.startVerifyOtpForResult(activity, BankCardOtpConstant.UiType.HALF_SCREEN,
                    BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM, safeIntent, 1011);
        } else if (cardBiInfo.getEntranceType() == 74) {
            bundle.putParcelable("key_bi_info", cardBiInfo);
            safeIntent.putExtras(bundle);
            BankCardOtpUtil.startVerifyOtpForResult(activity, BankCardOtpConstant.UiType.FULL_SCREEN,
                    BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM, safeIntent, 1011);
        } else {
            bundle.putParcelable("key_bi_info", cardBiInfo);
            safeIntent.putExtras(bundle);
            BankCardOtpUtil.startVerifyOtp(activity, BankCardOtpConstant.UiType.HALF_SCREEN,
                    BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM, safeIntent);
        }
    }

    /**
     * A second activation entry that needs a non-empty reference id and bank issuer id and logs
     * when either is missing. Unlike jumpToActiveCardWithMode, it builds a fresh intent, so the
     * caller's extras are not carried over. It adds no BI info, takes the card type from getType,
     * and always uses the half screen without a result.
     */
    public static void jumpToActiveCardByCardInfo(Activity mContext, UniCardInfo cardInfo, int issueMode) {
        if (mContext == null || cardInfo == null || TextUtils.isEmpty(cardInfo.getReferenceId()) || TextUtils.isEmpty(
                cardInfo.getBankIssuerID())) {
            LogC.errorWithFlagRaw(LOG_TAG, " jumpToActiveCardActivity param illegal", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "jumpToActiveCardActivity", false);
        Bundle bundle = new Bundle();
        bundle.putString("refId", cardInfo.getReferenceId());
        bundle.putInt("issuerMode", issueMode);
        bundle.putString("issuer_id", cardInfo.getBankIssuerID());
        bundle.putInt("card_type", cardInfo.getType());
        ConvergenceManager.getInstance().setSourceOpenCard("1");
        SafeIntent safeIntent = new SafeIntent(new Intent(mContext, ActiveCardActivity.class));
        safeIntent.putExtras(bundle);
        BankCardOtpUtil.startVerifyOtp(mContext, BankCardOtpConstant.UiType.HALF_SCREEN,
                BankCardOtpConstant.HandlerType.HANDLER_TYPE_INPUT_CARDNUM, safeIntent);
    }

    /**
     * Adding a card is left to the card info manager returned by Router for this activity.
     */
    public static void jumpToAddBankCard(Activity activity) {
        LogC.infoWithFlag(LOG_TAG, "jumpToAddBankCard.", false);
        Router.getCardInfoManager(activity).addBankCard(activity);
    }

    /**
     * Opens help by signing in with a FAQ callback. A context that is not an Activity returns
     * before anything happens. The region check comes after the sign-in call, so it gates only the
     * feedback analytics report and not the sign-in itself.
     */
    public static void jumpToHelp(Context mContext, Map<String, String> cardServiceInfo) {
        if (!(mContext instanceof Activity)) {
            LogC.errorWithFlagRaw(LOG_TAG, "toHelp not instanceof", false);
            return;
        }
        Activity activity = (Activity) mContext;
        FaqCallback faqCallback = new FaqCallback(activity, null, new FaqSdkListener());
        HmsAccountManager.getInstance(activity).signIn(faqCallback);

        if (!AccountComonUtil.isChina2()) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToHelp !isChina", false);
            return;
        }

        WalletHeartReportBean bean = new WalletHeartReportBean();
        NfcHianalyticsUtil.reportBankCardUserEvent(BaseCommonContext.getAppContext(), bean,
                "click_to_feedback_h5_faq");
    }

    /**
     * Any null argument aborts before anything is reported. Otherwise the presenter's openUrl
     * receives the event key first, and then InformationActivity opens with the card under the
     * extra key "UniCardInfo".
     */
    public static void jumpToInformationActivity(Activity context, CardDetailPresenterImp cardDetailPresenter,
            UniCardInfo cardInfo) {
        if (context == null || cardDetailPresenter == null || cardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToInformationActivity param illegal", false);
            return;
        }
        cardDetailPresenter.openUrl("click_to_bankcard_info_more");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, InformationActivity.class);
        safeIntent.putExtra("UniCardInfo", cardInfo);
        SafeStartActivityUtil.startActivityPlain(context, safeIntent);
    }

    /**
     * The presenter is optional and only serves the report. The activity context is not checked
     * for null.
     */
    public static void jumpToQuickPayActivity(Activity context, CardDetailPresenterImp cardDetailPresenter,
            boolean bankcardListNoEmpty) {
        LogC.infoWithFlag(LOG_TAG, "jumpToQuickPayActivity.", false);
        if (cardDetailPresenter != null) {
            cardDetailPresenter.openUrl("click_to_bankcard_menu_quick_pay");
        }
        // WalletActivityManager is asked to finish activities with QuickPayCardActivity's class
        // name before a new one starts.
        WalletActivityManager.finishActivitiesByClassName(QuickPayCardActivity.class.getName());
        Intent intent = new SafeIntent(new Intent());
        // The caller decides through guide_bind_card whether the quick pay page should guide card
        // binding.
        intent.putExtra("guide_bind_card", bankcardListNoEmpty);
        intent.setClass(context, QuickPayCardActivity.class);
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * Only the card is required. A null transInfo is passed on as it is, and the card's name and
     * reference id go into separate extras next to the transaction.
     */
    public static void jumpToRecordDetailActivity(Activity context, UniCardInfo cardInfo, TransInfo transInfo) {
        LogC.infoWithFlag(LOG_TAG, "jumpToRecordDetailActivity", false);
        if (cardInfo == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToRecordDetailActivity params is illgal", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, UnCardTransRecordDetailActivity.class);
        safeIntent.putExtra("bank_card_tran_record", transInfo);
        safeIntent.putExtra("card_name", cardInfo.getName());
        safeIntent.putExtra("key_refId", cardInfo.getReferenceId());
        SafeStartActivityUtil.startActivityPlain(context, new SafeIntent(safeIntent));
    }

    /**
     * Looks up one transaction by number and opens its detail page from the result. An empty
     * number shows the server-error toast and returns without finishing the activity, unlike every
     * result branch of onTransQueryResult.
     */
    public static void jumpToRecordDetailByTransNo(Activity context, String transNo) {
        if (TextUtils.isEmpty(transNo)) {
            LogC.e(LOG_TAG, "jumpToRecordDetailActivity transNo is isEmpty");
            ToastManager.showToast(context, R.string.bankcard_pos_server_error);
            return;
        }

        // Marks the activity's own intent with deal_result_with_self before the asynchronous query
        // starts.
        if (context.getIntent() != null) {
            context.getIntent().putExtra("deal_result_with_self", true);
        }
        // The progress indicator is shown only when the context is a BaseActivity; the query runs
        // either way.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(context.getString(R.string.nfc_loading), 500L);
        }
        TransQueryManager transQueryManager = new TransQueryManager(false);
        transQueryManager.queryPetalTransByTransId(context, transNo, (int returnCode, Object result, Object extra) -> onTransQueryResult(context, returnCode, result, extra));
    }

    /**
     * Every branch ends by finishing the context activity, so the page that started the lookup
     * closes whatever the outcome. Code 0 with a TransQueryResponse holding records opens the
     * first record only, starting the new page before finishing. Code -1 shows the no-network
     * toast. Code -2 or -11 shows the connection-failed toast. Anything else shows the
     * server-error toast, for example code 0 with a null result.
     */
    public static void onTransQueryResult(Activity context, int returnCode, Object result, Object extra) {
        LogC.info(LOG_TAG, "getPetalTransByTransId returnCode: " + returnCode);
        if (returnCode == 0 && result instanceof TransQueryResponse) {
            List<TransInfo> tranInfos = ((TransQueryResponse) result).getTransInfos();
            if (!Util.isListEmpty(tranInfos)) {
                TransInfo transInfo = tranInfos.get(0);
                // A new, empty card object is passed. It satisfies the null check in
                // jumpToRecordDetailActivity, and card_name and key_refId then come from its unset
                // fields.
                UniCardInfo uniCardInfo = new UniCardInfo();
                jumpToRecordDetailActivity(context, uniCardInfo, transInfo);
                context.finish();
            } else {
                LogC.e(LOG_TAG, "getPetalTransByTransId transInfoList is empty");
                ToastManager.showToast(context, R.string.bankcard_trans_record_not_found_record);
                context.finish();
            }
        } else if (returnCode == -1) {
            ToastManager.showToast(context, R.string.nfc_bindcard_error_no_network_failed);
            context.finish();
        } else if (returnCode == -2 || returnCode == -11) {
            ToastManager.showToast(context, R.string.nfc_bindcard_error_connection_failed);
            context.finish();
        } else {
            ToastManager.showToast(context, R.string.bankcard_pos_server_error);
            context.finish();
        }
    }

    /**
     * Only DBBankCardInfo instances get through. For a card whose isHuaweiPay is true,
     * UmpsManagerApi.updateUmpsCard receives "1" and the card's reference id. For any other
     * DBBankCardInfo the method does nothing after the check.
     */
    public static void jumpToTransHistoryActivity(Context activity, BaseCardInfo cardInfo) {
        if (cardInfo == null || !(cardInfo instanceof DBBankCardInfo)) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "jumpToTransHistoryActivity cardInfo is null or not DBBankCardInfo", false);
            return;
        }
        DBBankCardInfo mCardInfo = (DBBankCardInfo) cardInfo;
        if (mCardInfo.isHuaweiPay()) {
            FinancialApiManager.getApi(UmpsManagerApi.class).updateUmpsCard(activity, "1", cardInfo.getReferenceId());
            LogC.infoWithFlag(LOG_TAG, "jumpToTransHistoryActivity umps", false);
        }
    }

    /**
     * With queryAll the card may be null. For a single card, at least one of the reference id and
     * the wallet card id must be non-empty; for example, a reference id "" with a wallet card id
     * "abc" passes. The presenter is used without a null check, so it must be supplied.
     */
    public static void jumpToTransListQuery(Activity context, UniCardInfo cardInfo, boolean queryAll,
            CardDetailPresenterImp cardDetailPresenter) {
        LogC.infoWithFlag(LOG_TAG, "jumpToTransListQuery  isQueryAll = " + queryAll, false);
        if (cardInfo == null && !queryAll) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToTransListQuery uniCardInfo is null", false);
            return;
        }
        if (!queryAll && TextUtils.isEmpty(cardInfo.getReferenceId())
                && TextUtils.isEmpty(cardInfo.getWalletCardId())) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToTransListQuery param error", false);
            return;
        }

        // The reported event key differs between the all-transactions list and the single-card
        // list.
        if (queryAll) {
            cardDetailPresenter.openUrl("click_to_bankcard_all_transaction");
        } else {
            cardDetailPresenter.openUrl("click_to_bankcard_transaction");
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, UnCardTransRecordFilterActivity.class);
        // "from" is 0 for all transactions and 1 for one card. The card id extras are added only
        // in single-card mode, while the card object is always added, even when null under
        // queryAll.
        safeIntent.putExtra("from", queryAll ? 0 : 1);
        if (!queryAll) {
            safeIntent.putExtra("key_refId", cardInfo.getReferenceId());
            safeIntent.putExtra("walletCardId", cardInfo.getWalletCardId());
            safeIntent.putExtra("sourceBindId", cardInfo.getSourceBindId());
        }
        safeIntent.putExtra("UniCardInfo", cardInfo);
        SafeStartActivityUtil.startActivityPlain(context, safeIntent);
    }

    /**
     * A null item is logged at info level and ignored. Otherwise showing the transaction is left
     * to UmpsManagerApi.
     */
    public static void jumpToTransactionDetailActivity(Context context, UMPSTransactionItem item) {
        if (item == null) {
            LogC.infoWithFlag(LOG_TAG, "jumpToTransactionDetailActivity umps item is null", false);
            return;
        }

        LogC.infoWithFlag(LOG_TAG, "jumpToTransactionDetailActivity umps", false);
        FinancialApiManager.getApi(UmpsManagerApi.class).showUmpsTransaction(context, item);
    }

    /**
     * Opens the url in the wallet web view with back navigation enabled, the user-authorisation JS
     * interfaces from UnionAccountInfoUtil, and the "BankCard_NfcTag" dictionary. Only the
     * activity is checked; the url is passed on unchecked.
     */
    public static void jumpToWebActivity(Activity mContext, String title, String url) {
        if (mContext == null) {
            LogC.errorWithFlagRaw(LOG_TAG, " jumpToWebActivity mContext is null ", false);
            return;
        }

        LogC.infoWithFlag(LOG_TAG, "jumpToWebActivity", false);
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(title);
        data.setCanGoBack(true);
        data.setJsObjList(UnionAccountInfoUtil.getUserAuthJsInterfaces());
        data.setDicName("BankCard_NfcTag");
        WalletWebViewActivity.launchWalletWebView(mContext, data);
    }

    /**
     * Opens the details of the bank card with this wallet card id, then runs onComplete. The
     * context need not be an Activity. Without a stored record the page opens without card extras.
     */
    public static void jumpToCardDetail(@NonNull Context context, String walletCardId,
            @NonNull Runnable onComplete) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(context, JumpCardDetailUtil.getCardDetailClass());
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity,
        // which is why the flag is always added here.
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DBCombinationBankCardInfo cardInfo =
                DBCombinationBankCardManager.getInstance(context).queryCombinationByCardNo(walletCardId);
        if (cardInfo != null) {
            safeIntent.putExtra("issuerId", cardInfo.getBankIssuerId());
            safeIntent.putExtra("referenceId", cardInfo.getReferenceId());
        }
        SafeStartActivityUtil.startContextActivity(context, safeIntent);
        // onComplete runs right after the start request has been handed over, not after the page
        // appears.
        onComplete.run();
    }

    /**
     * Closes any open swipe page, waits for the next bank card list load, and then opens the swipe
     * page aimed at this card. The listener is registered before isFinancialSupported is called,
     * so a list load that follows the call reaches it. If no load ever arrives, neither the swipe
     * page nor onComplete runs.
     */
    public static void refreshBankCardToSwipeCard(@NonNull final Context context,
            @NonNull String walletCardId, @NonNull final Runnable onComplete) {
        WalletActivityManager
                .finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        BankCardRefresher.getInstance().registerListener(new BankCardListInfoListener() {
            @Override
            public void onBankCardListLoaded(String tag, List<UniCardInfo> list) {
                LogC.info(LOG_TAG,
                        "refreshBankCardToSwipeCard callback:" + tag);
                // The listener removes itself on its first callback, whatever the tag, so it runs
                // at most once per call.
                BankCardRefresher.getInstance().unregisterListener(this,
                        "bankcard_combination");
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setClassName(context.getPackageName(),
                        "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safeIntent.putExtra("isFromPayButton", false);
                safeIntent.putExtra("jump_src", "card_detail");
                // The record is read inside the callback, after the list has loaded, so the
                // issuer, card group and target AID come from the refreshed data. Without a
                // record, the swipe page opens with no card extras.
                DBCombinationBankCardInfo dbCombinationBankCardInfo =
                        DBCombinationBankCardManager.getInstance(context)
                                .queryCombinationByCardNo(walletCardId);
                if (dbCombinationBankCardInfo != null) {
                    safeIntent.putExtra("issuer_id", dbCombinationBankCardInfo.getBankIssuerId());
                    safeIntent.putExtra("card_group", dbCombinationBankCardInfo.getCardGroup());
                    safeIntent.putExtra("target_transaction_card_aid",
                            dbCombinationBankCardInfo.getAid());
                }

                SafeStartActivityUtil.startContextActivity(context, safeIntent);
                onComplete.run();
            }
        }, "bankcard_combination");
        // The argument is 1 when the device is reported unsupported and 2 otherwise.
        boolean deviceUnsupported = CommonUtil.isDeviceUnsupported();
        ApiManager.getInstance(FinancialApi.class)
                .isFinancialSupported(deviceUnsupported ? 1 : 2);
    }

    /**
     * Alias of jumpToInformationActivity, with the same null checks and report.
     */
    public static void jumpToMoreInfo(Activity context, CardDetailPresenterImp presenter, UniCardInfo cardInfo) {
        jumpToInformationActivity(context, presenter, cardInfo);
    }

    /**
     * Second alias of jumpToInformationActivity, with identical behaviour.
     */
    public static void jumpToMoreInformation(Activity context, CardDetailPresenterImp presenter, UniCardInfo cardInfo) {
        jumpToInformationActivity(context, presenter, cardInfo);
    }

    /**
     * Alias of jumpToAddBankCard.
     */
    public static void jumpToAddCard(Activity activity) {
        jumpToAddBankCard(activity);
    }

    /**
     * Alias of jumpToWebActivity, with the title passed through.
     */
    public static void jumpToRedirect(Activity activity, String title, String url) {
        jumpToWebActivity(activity, title, url);
    }

    /**
     * Opens a card information item. A routed url ("#h5/", "#wallet/", "#app/", "#scheme/" or a
     * fast-app link) goes through the service card router, as the function icons do; any other
     * url opens in the wallet web view.
     */
    public static void jumpToInformation(Activity activity, String jumpType, String url) {
        // jumpType is only logged and does not affect the route.
        if (activity == null || TextUtils.isEmpty(url)) {
            LogC.errorWithFlagRaw(LOG_TAG, "jumpToInformation param illegal", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "jumpToInformation jumpType: " + jumpType, false);
        BaseServiceCardBean serviceCardBean = new BaseServiceCardBean();
        serviceCardBean.setSubRedirectUrl(url);
        // When processUrl returns false, the url opens in the wallet web view with an empty title.
        if (!new ServicecardClickManager(activity).processUrl(url, serviceCardBean)) {
            jumpToWebActivity(activity, "", url);
        }
    }
}
