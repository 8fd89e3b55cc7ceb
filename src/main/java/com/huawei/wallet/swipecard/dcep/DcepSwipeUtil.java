/*
 * Turns the raw bytes and hex strings a digital currency card reports after a swipe into app
 * results: success or error callbacks, EventBus messages, amounts, balances, remaining counts,
 * error codes and failure tip texts. Hex data is routed by its first byte, where 01 marks value
 * data, 02 credit data and 0A an error, and the HCI parsers strip that byte before reading a TLV
 * tag. Two static maps, filled once in the static block, link error codes to string resources for
 * the normal and the bali tip wording. The class also reports pay results to analytics, sends a
 * payment-mode APDU to a card applet, and provides a Glide listener that plays a GIF once and then
 * posts an event.
 */
package com.huawei.wallet.swipecard.dcep;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeDoneCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.dcep.base.util.DcepHianalyticsUtil;
import com.huawei.wallet.dcep.base.util.DcepMoneyUtil;
import com.huawei.wallet.dcep.base.util.DcepReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.swipecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Provide util
 */
public class DcepSwipeUtil {
    /**
     * Prefix of value data.
     */
    public static final String VALUE_PREFIX = "01";

    /**
     * Prefix of credit data.
     */
    public static final String CREDIT_PREFIX = "02";

    /**
     * Error prefix of Dcep card.
     */
    public static final String ERROR_PREFIX = "0A";

    /**
     * Success 0A data.
     */
    public static final String ACCOUNT_SUCCESS_DATA = "0A029000";

    /**
     * Success status word.
     */
    public static final String SUCCESS_STATUS_WORD = "9000";

    /**
     * Power mode of account-type card
     */
    public static final String POWER_MODE_APDU = "80A7000004626F6F74";

    /**
     * Power off mode of account-type card
     */
    public static final String POWER_OFF_MODE_APDU = "80A700000873687574646F776E";

    public static final String TAG = DcepSwipeUtil.class.getSimpleName();

    /**
     * Error code to tip string resource for the normal swipe screen; it has the same nine keys as
     * the bali map and is public and mutable, so entries added elsewhere change what
     * getFailTipResId returns.
     */
    public static Map<String, Integer> FAIL_TIP_RES_MAP = new HashMap<>();

    /**
     * Error code to tip string resource for the bali wording; unlike the normal map it has no
     * fallback, so unknown codes get no tip.
     */
    public static Map<String, Integer> BALI_FAIL_TIP_RES_MAP = new HashMap<>();

    static {
        // Several codes share one tip: 9302 and 9304 share the sync tip, 9401 and 9403 the balance
        // tip, and 9402, 9404, 9405 and 9406 the limit tip.
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_SYNC_9302,
                R.string.dcep_swipe_fail_sync_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_SYNC_9304,
                R.string.dcep_swipe_fail_sync_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_INSUFFICIENT_BALANCE_9401,
                R.string.dcep_swipe_fail_insufficient_balance_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_INSUFFICIENT_BALANCE_9403,
                R.string.dcep_swipe_fail_insufficient_balance_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9402,
                R.string.dcep_swipe_fail_exceed_limit_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9404,
                R.string.dcep_swipe_fail_exceed_limit_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9405,
                R.string.dcep_swipe_fail_exceed_limit_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9406,
                R.string.dcep_swipe_fail_exceed_limit_tip);
        FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_CANCEL_LOSS_9313,
                R.string.dcep_swipe_fail_cancel_loss_tip);

        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_SYNC_9302,
                R.string.dcep_bali_swipe_fail_sync_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_SYNC_9304,
                R.string.dcep_bali_swipe_fail_sync_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_INSUFFICIENT_BALANCE_9401,
                R.string.dcep_bali_swipe_fail_insufficient_balance_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_INSUFFICIENT_BALANCE_9403,
                R.string.dcep_bali_swipe_fail_insufficient_balance_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9402,
                R.string.dcep_bali_swipe_fail_exceed_limit_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9404,
                R.string.dcep_bali_swipe_fail_exceed_limit_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9405,
                R.string.dcep_bali_swipe_fail_exceed_limit_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_EXCEED_LIMIT_9406,
                R.string.dcep_bali_swipe_fail_exceed_limit_tip);
        BALI_FAIL_TIP_RES_MAP.put(DcepSwipeConstant.ERROR_CODE_CANCEL_LOSS_9313,
                R.string.dcep_bali_swipe_fail_cancel_loss_tip);
    }

    /**
     * Each tip lookup below resolves its strings through this application-wide context, so they do
     * not need an Activity.
     */
    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * get bali fail Tip
     *
     * @param resultCode result code
     * @return String
     */
    public static String getBaliFailTip(final String resultCode) {
        // A missing code gives -1 here, which becomes an empty string rather than a resource
        // lookup with an invalid id.
        int failTipResId = getBaliFailTipResId(resultCode);
        return failTipResId <= 0 ? "" : getContext().getString(failTipResId);
    }

    /**
     * get bali fail Tip Res Id
     *
     * @param resultCode result code
     * @return int
     */
    public static int getBaliFailTipResId(final String resultCode) {
        // A null or empty code is checked first so the map lookup and unboxing only run for keys
        // known to be present.
        if (!TextUtils.isEmpty(resultCode) && BALI_FAIL_TIP_RES_MAP.containsKey(resultCode)) {
            return BALI_FAIL_TIP_RES_MAP.get(resultCode).intValue();
        }
        return -1;
    }

    /**
     * get Fail TipResId
     *
     * @param errorCode error code
     * @return failed tip resId
     */
    public static int getFailTipResId(final String errorCode) {
        if (!TextUtils.isEmpty(errorCode) && FAIL_TIP_RES_MAP.containsKey(errorCode)) {
            return FAIL_TIP_RES_MAP.get(errorCode).intValue();
        }
        // Unknown, null or empty codes fall back to the generic failure tip, so callers always get
        // a displayable resource.
        return R.string.dcep_swipe_fail_tip;
    }

    /**
     * get Fail Tip
     *
     * @param errorCode error code
     * @return failed tip
     */
    public static String getFailTip(final String errorCode) {
        // With the generic fallback above the id is positive for any input, so the empty-string
        // branch only matters if a map entry holds a non-positive id.
        int failTipResId = getFailTipResId(errorCode);
        return failTipResId <= 0 ? "" : getContext().getString(failTipResId);
    }

    public static String getFailTips(final String errorCode) {
        return getFailTip(errorCode);
    }

    /** The paid amount (yuan) carried in an HCI event's data. */
    public static String parsePayAmount(String originData) {
        // Same rules as parseHciAmount: 01 or 02 prefix, tag 51 read as hex fen, empty string on
        // any parse failure.
        return parseHciAmount(originData);
    }

    /** A swipe-done report of a digital currency card goes to its value or account parser. */
    public static void handleSwipeDone(BaseCardInfo baseCardInfo, byte[] apdu, byte[] originData,
                                       SwipeDoneCallback callback) {
        // Card type 0 goes to the value parser and 1 to the account parser; any other type is
        // dropped without a callback.
        parseDcep(baseCardInfo, apdu, originData, callback);
    }

    /**
     * parse account dcep data which come back to us
     *
     * @param callback callback for the parsed result
     */
    public static void parseAccountDcep(final byte[] apdu, final byte[] originData,
                                        SwipeDoneCallback callback) {
        LogC.info(TAG, "parseAccountDcep");
        // The bytes are compared as a hex string; empty or absent data returns without calling the
        // callback at all.
        String dataStr = TlvUtil.bytesToHex(originData);
        if (TextUtils.isEmpty(dataStr)) {
            LogC.info(TAG, "parseAccountDcep, dataStr isEmpty");
            return;
        }

        // Only the exact sequence 0A029000 counts as success; any other data, including other 0A
        // error data, is only logged and the callback is never told of a failure.
        if (TextUtils.equals(ACCOUNT_SUCCESS_DATA, dataStr)) {
            callback.onSwipeSuccess(apdu, originData);
        }
        else {
            LogC.info(TAG, "parseAccountDcep, dataStr illegal");
        }
    }

    /**
     * parse dcep data which come back to us
     *
     * @param apdu       the apdu itself
     * @param originData originData
     * @param callback   callback for the parsed result
     */
    public static void parseDcep(BaseCardInfo baseCardInfo, final byte[] apdu,
                                 final byte[] originData,
                                 SwipeDoneCallback callback) {
        LogC.info(TAG, "parseDcep");
        // The type is read twice but not cached; a card whose type is neither 0 nor 1 leaves the
        // callback uncalled.
        if (baseCardInfo.getCardType() == 0) {
            parseValueDcep(apdu, originData, callback);
        }
        else if (baseCardInfo.getCardType() == 1) {
            parseAccountDcep(apdu, originData, callback);
        }
    }

    /**
     * parse amount for HCI
     *
     * @param originData originData
     * @return amount (YUAN)
     */
    public static String parseHciAmount(String originData) {
        // Both value (01) and credit (02) data carry an amount, so either prefix is accepted here,
        // while balance and remaining times accept only 02.
        if (TextUtils.isEmpty(originData) || !(originData.startsWith(VALUE_PREFIX)
                || originData.startsWith(CREDIT_PREFIX))) {
            LogC.info(TAG, "parseHciAmount, dataStr illegal");
            return "";
        }

        // Drops the one-byte prefix so the TLV parser starts at the first tag.
        originData = originData.substring(2);

        String transactionValue;
        try {
            // Tag 51 holds the transaction value as hex; a malformed TLV makes the parser throw
            // IllegalStateException, which is turned into an empty result.
            transactionValue = TlvParserUtil.getValueByTag(originData, "51");
        }
        catch (IllegalStateException e) {
            LogC.error(TAG, "parseHciAmount, IllegalStateException");
            return "";
        }

        long transactionValueAsLong;
        try {
            // Radix 16 reads the tag value as a hex count of fen, e.g. 01 51 02 0064 becomes value
            // 0064, which is 100 fen.
            transactionValueAsLong = Long.parseLong(transactionValue, 16);
        }
        catch (NumberFormatException exception) {
            LogC.error(TAG, "parseHciAmount, NumberFormatException");
            return "";
        }

        // The fen count is passed as a decimal string, so 100 fen goes in as "100" and comes back
        // as the yuan amount of one yuan.
        return DcepMoneyUtil.fenStringToYuan(String.valueOf(transactionValueAsLong));
    }

    /**
     * parse balance for HCI
     *
     * @param originData originData
     * @return balance (YUAN)
     */
    public static String parseHciBalance(String originData) {
        // Balance exists only in credit data, so a 01 or 0A prefix yields an empty string.
        if (TextUtils.isEmpty(originData) || !originData.startsWith(CREDIT_PREFIX)) {
            LogC.info(TAG, "parseHciBalance, dataStr illegal");
            return "";
        }
        originData = originData.substring(2);

        String balance;
        try {
            // Tag 5F30 holds the balance in fen as hex and is converted exactly like the amount
            // above.
            balance = TlvParserUtil.getValueByTag(originData, "5F30");
        }
        catch (IllegalStateException e) {
            LogC.error(TAG, "parseHciBalance, IllegalStateException");
            return "";
        }

        long balanceAsLong;
        try {
            balanceAsLong = Long.parseLong(balance, 16);
        }
        catch (NumberFormatException exception) {
            LogC.error(TAG, "parseHciBalance, NumberFormatException");
            return "";
        }

        return DcepMoneyUtil.fenStringToYuan(String.valueOf(balanceAsLong));
    }

    /**
     * parse remaining times for HCI
     *
     * @param originData originData
     * @return remaining times
     */
    public static int parseHciRemainingTimes(String originData) {
        // 0xff, which is 255, is the value returned when the data is unusable, both here and when
        // the tag cannot be parsed.
        if (TextUtils.isEmpty(originData) || !originData.startsWith(CREDIT_PREFIX)) {
            LogC.info(TAG, "parseHciRemainingTimes, dataStr illegal");
            return 0xff;
        }
        originData = originData.substring(2);

        String remainingTimes;
        try {
            remainingTimes = TlvParserUtil.getValueByTag(originData, "5F34");
        }
        catch (IllegalStateException e) {
            LogC.error(TAG, "parseHciRemainingTimes, IllegalStateException");
            // Falls back to FF so the parse below gives 255, the same value as the bad-prefix
            // case.
            remainingTimes = "FF";
        }

        // Tag 5F34 is read as a hex count, e.g. 03 gives 3; only IllegalStateException from the
        // TLV lookup is caught.
        return Integer.valueOf(remainingTimes, 16);
    }

    /**
     * parse swipe fail error code
     *
     * @param originData originData
     * @return error code
     */
    public static String parseSwipeFailErrorCode(String originData) {
        // Only data starting with the 0A error prefix is searched; anything else gives an empty
        // code, which the tip lookups treat as unknown.
        if (TextUtils.isEmpty(originData) || !originData.startsWith(ERROR_PREFIX)) {
            LogC.info(TAG, "parseSwipeFailErrorCode, dataStr illegal");
            return "";
        }

        String errorCode = "";
        try {
            // The prefix is not stripped because 0A is itself the tag, so data 0A 02 9401 yields
            // 9401, a key both tip maps know; a parse failure leaves the empty default.
            errorCode = TlvParserUtil.getValueByTag(originData, "0A");
        }
        catch (IllegalStateException e) {
            LogC.error(TAG, "parseSwipeFailErrorCode, IllegalStateException");
        }
        return errorCode;
    }

    /**
     * parse value dcep data which come back to us
     *
     * @param apdu       the apdu itself
     * @param originData originData, NOT format
     * @param callback   callback for the parsed result
     */
    public static void parseValueDcep(final byte[] apdu, final byte[] originData,
                                      SwipeDoneCallback callback) {

        LogC.info(TAG, "parseValueDcep");
        // Same hex conversion as the account parser; empty data returns silently.
        String dataStr = TlvUtil.bytesToHex(originData);
        if (TextUtils.isEmpty(dataStr)) {
            LogC.info(TAG, "parseValueDcep, dataStr isEmpty");
            return;
        }

        // Value data is not given to the callback; it is posted on the default EventBus as a
        // type-2 MessageEvent carrying the whole hex string, prefix included.
        if (dataStr.startsWith(VALUE_PREFIX)) {
            EventBus.getDefault().post(new MessageEvent(2, dataStr));
        }
        else if (dataStr.startsWith(CREDIT_PREFIX)) {
            // Credit data is the success path and the callback gets the original bytes, from which
            // parseHciAmount or parseHciBalance can read values.
            callback.onSwipeSuccess(apdu, originData);
        }
        else if (dataStr.startsWith(ERROR_PREFIX)) {
            // Error data only passes the APDU; the caller must keep originData to extract the
            // error code with parseSwipeFailErrorCode.
            callback.onSwipeError(apdu);
        }
        else {
            // Any other prefix is dropped with a log and no callback.
            LogC.info(TAG, "parseValueDcep, dataStr illegal");
        }
    }

    /**
     * Remove other cards except DCEP card
     *
     * @param originCards origin Cards
     * @return remove Other Cards List
     */
    public static List<CardListItem> removeOtherCards(List<CardListItem> originCards) {
        LogC.info(TAG, "removeOtherCards");
        // A new list is built, so the caller's list is not modified and the kept items stay in
        // their original order.
        List<CardListItem> newCardList = new ArrayList<CardListItem>();
        for (CardListItem cardListItem : originCards) {
            // Only items whose card group is 20 are kept; an empty input gives an empty list.
            if (cardListItem.getCardGroup() == 20) {
                LogC.info(TAG, "removeOtherCards, add DCEP");
                newCardList.add(cardListItem);
            }
        }

        return newCardList;
    }

    /**
     * report pay result
     *
     * @param isPaySuccess Is pay success
     * @param view         scene view
     * @param cardType     card type
     * @param issuerId     issuerId
     * @param errorCode    errorCode
     */
    public static void reportPayResult(boolean isPaySuccess, String view, int cardType, String issuerId,
                                       String errorCode) {
        // The same text is logged locally, sent to the analytics log and reused below as the event
        // result description.
        String log = "reportPayResult, isPaySuccess: " + isPaySuccess + ", view is: " + view + ", cardType is: "
                + cardType + ", issuerId is: " + issuerId + ", errorCode is: " + errorCode;
        LogC.info(TAG, log);
        DcepHianalyticsUtil.logInfo("SWIPE", log);

        // Scene id shared by the immediate report; the event id under it is 004001 for success and
        // 004002 for failure.
        String reportSceneId = "Wallet_DCEP_004";

        // LinkedHashMap keeps the parameters in insertion order in the report.
        LinkedHashMap<String, String> reportMapLocal = new LinkedHashMap<>();
        reportMapLocal.put("view", view);
        reportMapLocal.put("cardType", cardType + "");
        reportMapLocal.put("issuerId", issuerId);
        // An error code is added only for failures with a non-empty code, and the same rule is
        // repeated for the second report.
        if (!isPaySuccess && !TextUtils.isEmpty(errorCode)) {
            reportMapLocal.put("errorCode", errorCode);
        }
        String reportEventKey;
        String reportEventId;
        if (isPaySuccess) {
            reportEventKey = DcepSwipeReportConstant.PAY_SUCCESS_KEY;
            reportEventId = "Wallet_DCEP_004001";
        }
        else {
            reportEventKey = DcepSwipeReportConstant.PAY_FAIL_KEY;
            reportEventId = "Wallet_DCEP_004002";
        }

        // First of two reports: a keyed event whose key tells success from failure.
        DcepReportUtil.reportEventWithParams(reportEventKey, reportMapLocal);

        // Second report uses different field names (issue_id, swipe_step, internal_errcode) and is
        // sent immediately under the scene id.
        LinkedHashMap<String, String> reportMapNew = new LinkedHashMap<>();
        reportMapNew.put("scene_id", reportSceneId);
        reportMapNew.put("event_id", reportEventId);
        reportMapNew.put("issue_id", issuerId);
        reportMapNew.put("swipe_step", view);
        reportMapNew.put("cardType", cardType + "");
        if (!isPaySuccess && !TextUtils.isEmpty(errorCode)) {
            reportMapNew.put("internal_errcode", errorCode);
        }
        reportMapNew.put("event_result_des", log);
        DcepReportUtil.reportParamsImmediately(reportSceneId, reportMapNew);
    }

    /**
     * set dcep Account Payment Mode
     *
     * @param paymentMode Payment mode which will be set
     * @param aid         AID of the swipe card which will be set
     * @return boolean
     */
    public static boolean setDcepAccountPaymentMode(String aid, String paymentMode) {
        LogC.info(TAG, "setDcepAccountPaymentMode");

        // Only the two predefined APDU strings are accepted as payment modes, and they must match
        // exactly, so no other command can be sent to the card through this method.
        if (TextUtils.isEmpty(aid) ||
                (!POWER_MODE_APDU.equals(paymentMode) && !POWER_OFF_MODE_APDU.equals(paymentMode))) {
            LogC.error(TAG, "setDcepAccountPaymentMode, input params invalid");
            return false;
        }

        List<ApduCommand> commands = new ArrayList<>();
        // A single command at index 0, expecting status word 9000 as its success response.
        commands.add(new ApduCommand(0, paymentMode, SUCCESS_STATUS_WORD));

        // The channel addresses the applet by its AID with channel type 0 and media type 0.
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(0);
        channelID.setMediaType(0);
        channelID.setAid(aid);

        OmaApduManager apduManager = OmaApduManager.getInstance(BaseCommonContext.getContext());
        TaskResult<ChannelID> taskResult = apduManager.excuteApduList(commands, channelID);
        // The channel is closed right after execution, whatever the result, so each call opens and
        // releases its own channel.
        apduManager.closeChannel(channelID);

        // The log names the mode in words instead of printing the raw APDU.
        String log = "setDcepAccountPaymentMode, aid: " + aid + ", paymentMode: "
                + (POWER_MODE_APDU.equals(paymentMode) ? "Power Mode" : "Power Off Mode") +
                ", result is: " + taskResult.getResultCode();
        LogC.info(TAG, log);
        DcepHianalyticsUtil.logInfo("SWIPE", log);

        // A result code of 0 is treated as success; any other code returns false.
        return taskResult.getResultCode() == 0;
    }

    /**
     * Glide request listener for the swipe GIF: it plays the animation once and posts an event
     * when it ends.
     */
    public static class GifListener implements RequestListener {
        @Override
        public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model,
                                    Target target, boolean isFirstResource) {
            // Returning false lets Glide continue its normal failure handling; nothing extra is
            // done.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
                                       DataSource dataSource,
                                       boolean isFirstResource) {
            // Non-GIF resources pass through untouched and no end event is ever posted for them.
            if (resource instanceof GifDrawable) {
                final GifDrawable gifDrawable = (GifDrawable) resource;
                gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);

                        // A type-3 MessageEvent on the default EventBus signals that the one-time
                        // animation has finished.
                        EventBus.getDefault()
                                .post(new MessageEvent(3));
                        // Unregistering inside the callback makes sure the end event is posted
                        // only once for this drawable.
                        gifDrawable.unregisterAnimationCallback(this);
                    }

                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        super.onAnimationStart(drawable);
                    }
                });
                // play the animation only once
                gifDrawable.setLoopCount(1);
            }
            // Returning false lets Glide still put the resource into the target, so the listener
            // only adds the callback.
            return false;
        }
    }
}
