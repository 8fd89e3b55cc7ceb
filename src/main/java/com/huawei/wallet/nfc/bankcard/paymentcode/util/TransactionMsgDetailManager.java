/*
 * Turns bank-card transaction push messages into on-screen results and bookkeeping.
 * getTransactionDetail picks a path by push channel. On the be-swept QR path, the push is parsed
 * into a BankCardTransRecord, its fields are packed into a string map, and the map is wrapped in
 * an EventQueryTransation intent for handlePayResult, which opens either QrcodePayResultActivity
 * or the swipe result screen. The other channels only update the latest trading time, raise the
 * new-transaction flag or report the record, or else hand the push to the transaction detail
 * service, and every push ends with refreshFinancialRouter. State lives in a lazily created
 * singleton whose log prefix, main-thread handler and newSwipeEnabled switch are shared across
 * calls.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.operate.BankCardOperateServiceManager;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTransactionMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.logic.model.BankCardDiscount;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.TransReportUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.TransactionRecordParser;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.common.event.EventQueryTransation;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeResult;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.FinishDelayTask;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.redpoint.MineTransRecordRedPointManger;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionMsgDetailManager {
    public static final String TAG = "TransactionMsgDetailManager|";

    /**
     * Empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so that the double-checked read in getInstance sees a fully built instance when it
     * is published from another thread.
     */
    public static volatile TransactionMsgDetailManager instance;
    /**
     * Bound to the main looper, so FinishDelayTask posts run on the UI thread whichever thread
     * calls in.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String logPrefix;
    /**
     * When true, a record missing its card AID, transaction fee or currency is shown on the swipe
     * result screen instead of QrcodePayResultActivity; see handlePayResult.
     */
    public boolean newSwipeEnabled = true;

    public static TransactionMsgDetailManager getInstance() {
        LogC.info(TAG, "getInstance", false);
        if (instance == null) {
            synchronized (LOCK) {
                // The second null check inside the lock keeps two racing callers from each
                // creating an instance.
                if (instance == null) {
                    instance = new TransactionMsgDetailManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the six emv* entries from the map into the intent under the same keys and returns
     * that same intent; a key absent from the map yields a null extra.
     */
    public final Intent putEmvExtras(Map<String, String> data, Intent intent) {
        intent.putExtra("emvAmount", data.get("emvAmount"));
        intent.putExtra("emvCurrency", data.get("emvCurrency"));
        intent.putExtra("emvRate", data.get("emvRate"));
        intent.putExtra("emvQrCode", data.get("emvQrCode"));
        intent.putExtra("emvTransAmount", data.get("emvTransAmount"));
        intent.putExtra("emvTransCurrency", data.get("emvTransCurrency"));
        return intent;
    }

    /**
     * logPrefix is null until setLogPrefix runs, and string concatenation then renders the tag as
     * "null|TransactionMsgDetailManager|".
     */
    public String getLogTag() {
        return this.logPrefix + "|TransactionMsgDetailManager|";
    }

    /**
     * Dispatches by channel: "02" goes to the be-swept QR flow, "07" to
     * handleWithHoldingOrNonPayOnlinePay and "03" to the sweep flow, each only when the
     * transaction status is non-empty and not the literal "null". Anything else is packed into a
     * map for the transaction detail service; for example, channel "02" with status "null" falls
     * through to the service. isShow is forwarded as showPayResult.
     */
    public void getTransactionDetail(Context context, PushTransactionMessage pushTransactionMessage, String isShow) {
        LogC.info(getLogTag(),
                "getTransactionDetail isShow = " + isShow + " pushChannel = " + pushTransactionMessage.getPushChannel() + " detail = " + TextUtils.isEmpty(pushTransactionMessage.getTransStatus()), false);
        String pushChannel = pushTransactionMessage.getPushChannel();
        String detail = pushTransactionMessage.getTransStatus();
        if (TextUtils.equals("02", pushChannel) && !TextUtils.isEmpty(detail) && !isNullDetail(detail)) {
            jumpQrCodePayResultActivity(context, pushTransactionMessage, isShow, false);
        } else if (TextUtils.equals("07", pushChannel) && !TextUtils.isEmpty(detail) && !isNullDetail(detail)) {
            handleWithHoldingOrNonPayOnlinePay(context, pushTransactionMessage);
        } else if (TextUtils.equals("03", pushChannel) && !TextUtils.isEmpty(detail) && !isNullDetail(detail)) {
            handleQrCodeSweepTransactionDetails(context, pushTransactionMessage);
        } else {
            // Initial capacity 16 covers the ten entries put below.
            Map<String, String> dataItems = new HashMap<>(16);
            dataItems.put("refId", pushTransactionMessage.getTokenId());
            dataItems.put("tokenId", pushTransactionMessage.getCdhdConvRt());
            dataItems.put("pushTime", pushTransactionMessage.getMessageTime());
            dataItems.put("tokenType", pushTransactionMessage.getCdhdAmt());
            dataItems.put("identifier", pushTransactionMessage.getContent());
            dataItems.put("amount", pushTransactionMessage.getNotifyType());
            dataItems.put("currency", pushTransactionMessage.getCardRefId());
            dataItems.put("preferentialMessage", pushTransactionMessage.getDetail());
            dataItems.put("memberUrl", pushTransactionMessage.getMemberUrl());
            dataItems.put("showPayResult", isShow);
            BankCardOperateServiceManager.startTransactionDetailService(context, dataItems);
        }
        // Runs for every channel, including the fallback branch, after the detail handling above.
        refreshFinancialRouter(pushTransactionMessage.getTokenId(), pushTransactionMessage.getCdhdConvRt());
    }

    /**
     * Acts only when the event carries an intent whose isJump extra is true; the callers shown set
     * it true only when the payment code page is on top and showPayResult permits. Under the lock
     * screen it further requires a current activity and a double-click launch. In both cases the
     * screen is chosen by whether the record lacks its card AID, transaction fee or currency.
     */
    public final void handlePayResult(Context mContext, EventQueryTransation event, final Map<String, String> data, BankCardTransRecord transRecord) {
        if (!(event == null || event.getIntent() == null || !event.getIntent().getBooleanExtra("isJump", false))) {
            // "keyguard" is the platform's keyguard service name; the instanceof check also covers
            // a null return.
            Object keyguardObj = mContext.getSystemService("keyguard");
            if (keyguardObj instanceof KeyguardManager) {
                boolean flag = ((KeyguardManager) keyguardObj).inKeyguardRestrictedInputMode();
                LogC.info(getLogTag(), "Jump to handlePayResult with eventbus notification. is showingLocked:  " + flag, false);
                Intent intent;
                // Locked path example: a double-click launch with newSwipeEnabled true and a
                // record whose currency is empty goes to jumpToNewSwipeResult. With all three
                // fields present, it reuses the event intent for QrcodePayResultActivity with
                // isFromDoubleClick forced true. Without a current activity or a double click
                // nothing is started, yet the delayed finish task below is still posted.
                if (flag) {
                    if (!(BankCardCommonUtil.getCurrentActivity() == null || !BankCardCommonUtil.isFromDoubleClick())) {
                        if (transRecord != null && this.newSwipeEnabled && (StringUtil.isEmpty(transRecord.getCardAid(), true) || StringUtil.isEmpty(transRecord.getTransactionFee(), true) || StringUtil.isEmpty(transRecord.getCurrency(), true))) {
                            jumpToNewSwipeResult(mContext, transRecord, data);
                            return;
                        }
                        intent = event.getIntent();
                        intent.putExtra("isFromDoubleClick", true);
                        intent.setClass(mContext, QrcodePayResultActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context
                        // such as the application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SafeStartActivityUtil.startActivity(mContext, intent);
                    }
                } else if (transRecord == null || !this.newSwipeEnabled || !(StringUtil.isEmpty(transRecord.getCardAid(), true) || StringUtil.isEmpty(transRecord.getTransactionFee(), true) || StringUtil.isEmpty(transRecord.getCurrency(), true))) {
                    intent = event.getIntent();
                    intent.setClass(mContext, QrcodePayResultActivity.class);
                    intent.putExtra("isFromDoubleClick", BankCardCommonUtil.isFromDoubleClick());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SafeStartActivityUtil.startActivity(mContext, intent);
                } else {
                    // return skips the post below because jumpToNewSwipeResult posts its own
                    // FinishDelayTask.
                    jumpToNewSwipeResult(mContext, transRecord, data);
                    return;
                }
                // Posted 700 ms later on the main thread after either QrcodePayResultActivity
                // start, and also on the locked path when nothing was started.
                this.handler.postDelayed(new FinishDelayTask(), 700);
            } else {
                LogC.info(getLogTag(), this.logPrefix + "handlePayResult obj is null", false);
            }
        }
    }

    /**
     * Channel "03" handling only updates state: a record that parses and whose identifier is new
     * updates the latest trading time and raises the new-transaction flag, and nothing is shown on
     * screen.
     */
    public final void handleQrCodeSweepTransactionDetails(Context context, PushTransactionMessage push) {
        if (context == null || push == null) {
            LogC.error(TAG, "handleQrCodeSweepTransactionDetails", false);
            return;
        }

        TransactionRecordParser parseTransactionRecord = new TransactionRecordParser();
        parseTransactionRecord.setTagPrefix(TAG);
        BankCardTransRecord transactionRecord = parseTransactionRecord.parseTransRecord(push);
        if (transactionRecord != null) {
            // A push whose content isSameTransByIdentifier reports as already seen changes
            // nothing.
            if (!LocalSPTransUtil.getInstance().isSameTransByIdentifier(push.getContent())) {
                MineTransRecordRedPointManger.getInstance().setLatestTradingTime(push.getAmount(), push.getTokenId());
                TransReportUtil.getInstance().setNewTransFlag(true);
            }
        }
    }

    /**
     * Reached when the push could not be parsed into a record; it acts only for tokenType "03" and
     * builds a result intent with result code 1 and no amounts. isJump becomes true only when
     * showPayResult is exactly "0" and the payment code page is on top. Otherwise
     * dealBaliPayCodeResult receives the QrCodeResult and isJump stays false, so handlePayResult
     * then does nothing.
     */
    public final void handleQrCodeBeSweptFailed(Context mContext, Map<String, String> data) {
        LogC.info(getLogTag(), "handleQrCodeBeSweptFailed", false);

        if ("03".equals(data.get("tokenType"))) {
            EventQueryTransation event = new EventQueryTransation();
            event.setQueryFlag(true);
            Intent intent = new Intent();
            intent.putExtra("mark", true);
            intent.putExtra("tokenId", data.get("tokenId"));
            intent.putExtra("match", "success");
            intent.putExtra("ref_id", data.get("ref_id"));
            intent.putExtra("identifier", data.get("identifier"));
            intent.putExtra("isJump", false);
            intent.putExtra("refId", data.get("ref_id"));
            QrCodeResult qrCodeResult = new QrCodeResult();
            qrCodeResult.setResultCode(1);
            qrCodeResult.setIntent(intent);
            boolean top = AndroidCommonUtil.isPaymentCodeTopStack(mContext);
            LogC.info(getLogTag(), "handleQrCodeBeSweptFailed isPaymentCodeTopStack = " + top + " showPayResult = " + data.get("showPayResult"), false);
            if ("0".equals(data.get("showPayResult")) && top) {
                intent.putExtra("isJump", true);
            } else if (AndroidCommonUtil.dealBaliPayCodeResult(mContext, qrCodeResult)) {
                LogC.info(TAG, "dealBaliPayCodeResult", false);
            }

            intent.putExtra("qr_jump_source", data.get("qr_jump_source"));
            event.setIntent(intent);
            // A null record makes handlePayResult choose QrcodePayResultActivity rather than the
            // swipe result screen.
            handlePayResult(mContext, event, data, null);
        } else {
            LogC.info(getLogTag(), "handleQrCodeBeSweptFailed not equals", false);
        }
    }

    /**
     * Success counterpart of the failed path: it stores the push time, copies the amounts, EMV
     * fields, cash reward and detail string into the intent, and wraps the intent and record in a
     * QrCodeResult with result code 0.
     */
    public final void handleQrCodeBeSweptSuccess(Context context, Map<String, String> data, BankCardTransRecord transRecord) {
        LogC.info(getLogTag(), "handleQrCodeBeSweptSuccess", false);

        NFCPreferences.getInstance(context).putString("CUPTransactionLastPushTime", data.get("pushTime"));
        EventQueryTransation event = new EventQueryTransation();
        event.setQueryFlag(true);
        Intent intent = new Intent();
        intent.putExtra("transDetail", data.get("transDetail"));
        intent.putExtra("mark", true);
        intent.putExtra("tokenId", data.get("tokenId"));
        intent.putExtra("totalAmount", data.get("totalAmount"));
        intent.putExtra("ref_id", data.get("ref_id"));
        intent.putExtra("identifier", data.get("identifier"));
        intent.putExtra("transDetail", data.get("transDetail"));
        intent.putExtra("isJump", false);
        intent.putExtra("fenvetixAmount", data.get("fenvetixAmount"));
        intent.putExtra("fenvetixCurrency", data.get("fenvetixCurrency"));
        intent.putExtra("fenvetixPreferentialMessage", data.get("fenvetixPreferentialMessage"));
        intent.putExtra("fenvetixMemberUrl", data.get("fenvetixMemberUrl"));
        intent = putEmvExtras(data, intent);

        intent.putExtra("cashReward", data.get("cashReward"));
        intent.putExtra("cashRewardSwitch", data.get("cashRewardSwitch"));
        intent.putExtra("refId", data.get("ref_id"));
        QrCodeResult qrCodeResult = new QrCodeResult();
        qrCodeResult.setResultCode(0);
        qrCodeResult.setTransRecord(transRecord);
        qrCodeResult.setIntent(intent);
        // Unlike the failed path, any showPayResult other than "-1", null included, opens the
        // result when the payment code page is on top. For example, "0" with the page on top sets
        // isJump true, while "-1" hands the result to dealBaliPayCodeResult and leaves isJump
        // false.
        if (!"-1".equals(data.get("showPayResult"))
                && AndroidCommonUtil.isPaymentCodeTopStack(context)) {
            intent.putExtra("isJump", true);
        } else if (AndroidCommonUtil.dealBaliPayCodeResult(context, qrCodeResult)) {
            LogC.info(TAG, "dealBaliPayCodeResult", false);
        } else {
            LogC.info(getLogTag(), "other", false);
        }

        intent.putExtra("qr_jump_source", data.get("qr_jump_source"));
        event.setIntent(intent);
        // The record is passed on so handlePayResult can test its card AID, fee and currency.
        handlePayResult(context, event, data, transRecord);
    }

    /**
     * Builds the data map from the push, parses the record, and branches to the failed or success
     * handler. Record fields are stored under emv* and other keys, which
     * handleQrCodeBeSweptSuccess and putEmvExtras later move into the intent.
     */
    public final void handleQrCodeBeSweptTransactionDetails(Context mContext, PushTransactionMessage push, String isShow) {
        LogC.info(getLogTag(), "handleQrCodeBeSweptTransactionDetails isShowPayResult = " + isShow, false);
        BankCardTransRecord transactionRecord = null;
        Map<String, String> data = new HashMap<>(16);
        data.put("tokenId", push.getCdhdConvRt());
        data.put("tokenType", push.getCdhdAmt());
        data.put("pushTime", push.getMessageTime());
        data.put("ref_id", push.getTokenId());
        data.put("identifier", push.getContent());
        data.put("showPayResult", isShow);
        data.put("refId", push.getTokenId());
        data.put("fenvetixAmount", push.getNotifyType());
        data.put("fenvetixCurrency", push.getCardRefId());
        data.put("fenvetixPreferentialMessage", push.getDetail());
        data.put("fenvetixMemberUrl", push.getMemberUrl());
        data.put("qr_jump_source", push.getQrJumpSource());
        TransactionRecordParser parseTransactionRecord = new TransactionRecordParser();
        parseTransactionRecord.setTagPrefix(TAG);
        transactionRecord = parseTransactionRecord.parseTransRecord(push);
        if (transactionRecord == null) {
            LogC.info(getLogTag(), "handleQrCodeBeSweptTransactionDetails record is null", false);
            handleQrCodeBeSweptFailed(mContext, data);
            return;
        }
        MineTransRecordRedPointManger.getInstance().setLatestTradingTime(push.getAmount(), push.getTokenId());
        transactionRecord.setMerchantName(push.getNotifyType());
        // transDetail joins merchant id, card alias and transaction time with '&', with the alias
        // passed through escapeAmpersand first. For example, merchant id "M1", an alias
        // escapeAmpersand leaves as "Cafe" and time "T1" give "M1&Cafe&T1".
        StringBuilder sbDetail = new StringBuilder(transactionRecord.getMerchantId()).append('&').append(LocalSPTransUtil.escapeAmpersand(transactionRecord.getCardAlias())).append('&').append(transactionRecord.getTransactionTime());
        data.put("totalAmount", transactionRecord.getAmount());
        data.put("transDetail", sbDetail.toString());
        data.put("emvAmount", transactionRecord.getReceiptId());
        data.put("emvCurrency", transactionRecord.getTransactionFee());
        data.put("emvRate", transactionRecord.getOrderId());
        data.put("emvQrCode", transactionRecord.getCardAid());
        data.put("emvTransAmount", transactionRecord.getMerchantId());
        data.put("emvTransCurrency", transactionRecord.getCurrency());
        // cashReward is put only when the remark is non-empty; otherwise the intent extra is null.
        if (!TextUtils.isEmpty(transactionRecord.getRemark())) {
            LogC.info(getLogTag(), "record cashReward is not null", false);
            data.put("cashReward", transactionRecord.getRemark());
        }
        // cashRewardSwitch is set to "1" only for a successful record and is left absent
        // otherwise.
        if (transactionRecord.isSuccess()) {
            LogC.info(getLogTag(), "map put cashRewardSwitch is 1", false);
            data.put("cashRewardSwitch", "1");
        }
        handleQrCodeBeSweptSuccess(mContext, data, transactionRecord);
    }

    /**
     * Handles channel "07" like the sweep path, except that a new record is reported through
     * TransReportUtil instead of only raising the new-transaction flag.
     */
    public final void handleWithHoldingOrNonPayOnlinePay(Context context, PushTransactionMessage push) {
        if (context == null || push == null) {
            LogC.error(TAG, "handleWithHoldingOrNonPayOnlinePay", false);
            return;
        }

        TransactionRecordParser parseTransactionRecord = new TransactionRecordParser();
        parseTransactionRecord.setTagPrefix(TAG);
        BankCardTransRecord transactionRecord = parseTransactionRecord.parseTransRecord(push);
        if (transactionRecord != null && !LocalSPTransUtil.getInstance().isSameTransByIdentifier(push.getContent())) {
            MineTransRecordRedPointManger.getInstance().setLatestTradingTime(push.getAmount(), push.getTokenId());
            TransReportUtil.getInstance().reportNewTransRecord(transactionRecord);
        }
    }

    /**
     * True only for the literal text "null"; a null detail returns false, and callers check for
     * empty first.
     */
    public final boolean isNullDetail(String detail) {
        if (TextUtils.equals(detail, "null")) {
            return true;
        }
        return false;
    }

    /**
     * Acts only for tokenType (cdhdAmt) "03" and an identifier not already seen, then raises the
     * new-transaction flag after the details are handled; isFromPush is only logged.
     */
    public final void jumpQrCodePayResultActivity(Context context, PushTransactionMessage push, String isShow, boolean isFromPush) {
        LogC.info(getLogTag(), "jumpQrCodePayResultActivity showPayResult = " + isShow + " isPush = " + isFromPush, false);
        if (!"03".equals(push.getCdhdAmt()) ||
                LocalSPTransUtil.getInstance().isSameTransByIdentifier(push.getContent())) {
            LogC.info(getLogTag(), "jumpQrCodePayResultActivity no match valid tokenType.", false);
        } else {
            LogC.info(getLogTag(), "jumpQrCodePayResultActivity match valid tokenType.", false);
            handleQrCodeBeSweptTransactionDetails(context, push, isShow);
            TransReportUtil.getInstance().setNewTransFlag(true);
        }
    }

    /**
     * Looks up the card by the record's refId, converts it to a UniCardInfo and sets it as the
     * current card, or sets null when no card is found. Merchant id, amount and remark are passed
     * through CommonAegisAESManager.encrypt, while alias, currency and the transDetail from data
     * go in unencrypted.
     */
    public final void jumpToNewSwipeResult(Context mContext, BankCardTransRecord transRecord, Map<String, String> data) {
        LogC.debug(TAG, "jumpToNewSwipeResult...");
        CardDetailCardManager cardDetailCardManager = new CardDetailCardManager(mContext);
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(mContext, transRecord.getRefId());
        List<BaseCardInfo> baseCardInfoList = new ArrayList<>();
        if (baseCardInfo != null) {
            baseCardInfoList.add(baseCardInfo);
        }
        List<UniCardInfo> uniCards = cardDetailCardManager.convertToUniCardInfoList(baseCardInfoList);
        UniCardInfo cardInfo = null;
        if (!Util.isEmpty(uniCards)) {
            cardInfo = uniCards.get(0);
        }

        ExtendServiceUtil.setCurrentCardInfo(cardInfo);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity");
        intent.putExtra("withAnim", true);
        intent.putExtra("bankPaid", CommonAegisAESManager.getInstance().encrypt(transRecord.getMerchantId()));
        intent.putExtra("bankMerchantName", transRecord.getCardAlias());
        intent.putExtra("totalAmount", CommonAegisAESManager.getInstance().encrypt(transRecord.getAmount()));
        intent.putExtra("cashReward", CommonAegisAESManager.getInstance().encrypt(transRecord.getRemark()));
        if (transRecord.getInvoiceInfo() != null) {
            intent.putExtra("bankInvoiceInfo", transRecord.getInvoiceInfo());
        }
        // Only the first discount's activity name is sent, and only when the list is non-empty and
        // that entry is non-null.
        if (!(ListUtils.isEmpty(transRecord.getDiscounts()) || transRecord.getDiscounts().get(0) == null)) {
            intent.putExtra("bankDiscountName", transRecord.getDiscounts().get(0).getActivityNm());
        }
        if (BankCardCommonUtil.isFromDoubleClick()) {
            LogC.info(TAG, "Jump from double-clicking the power button", false);
            intent.putExtra("jump_src", "double_click_power_btn");
        }
        if (transRecord.isSuccess()) {
            LogC.info(getLogTag(), "new swipe put cashRewardSwitch is 1", false);
            intent.putExtra("cashRewardSwitch", "1");
        }
        intent.putExtra("transDetail", data.get("transDetail"));
        intent.putExtra("emvTransCurrency", transRecord.getCurrency());
        intent.putExtra("mark", true);
        intent.putExtra("qr_jump_source", data.get("qr_jump_source"));
        intent.setFlags(335544320);
        SafeStartActivityUtil.startActivity(mContext, intent);
        // overridePendingTransition(0, 0) on the current activity turns off the transition
        // animation for this launch.
        if (BankCardCommonUtil.getCurrentActivity() != null) {
            BankCardCommonUtil.getCurrentActivity().overridePendingTransition(0, 0);
        }
        // Same 700 ms finish task as in handlePayResult, posted on the main thread.
        this.handler.postDelayed(new FinishDelayTask(), 700);
    }

    public void setLogPrefix(String log) {
        this.logPrefix = log;
    }

    /**
     * Uses tokenId when in China or when tokenId is non-empty, otherwise cdhdConvRt; for example,
     * outside China with an empty tokenId the lookup uses cdhdConvRt. The router refresh runs only
     * for a found card with a non-empty refId and card status 1.
     */
    public final void refreshFinancialRouter(String tokenId, String cdhdConvRt) {
        String refId1 = (CommonUtil.isInChina() || !TextUtils.isEmpty(tokenId)) ? tokenId : cdhdConvRt;
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(BaseCommonContext.getAppContext(), refId1);
        if (baseCardInfo != null
                && !TextUtils.isEmpty(baseCardInfo.getRefId())
                && baseCardInfo.getCardStatus() == 1) {
            FinancialRouter.getInstance(BaseCommonContext.getAppContext()).refreshCard(baseCardInfo.getRefId());
        }
    }
}
