/*
 * Declares the operations on transit cards held in the wallet: buying and paying for orders,
 * issuing, recharging, transferring out, refunding, uninstalling and virtualising a physical card
 * read over NFC. Nearly every method returns void and delivers its result through the callback
 * object passed with it. computeSignature is the only method that returns a value directly. The
 * int and String constants are grouped by name prefix (CODE_, STATUS_, MODE_, FLAG_, OPERATION_,
 * STEP_). queryAndHandleUnfinishedOrders is the one default method, and it only forwards to
 * handleUnfinishedOrderWithFlag.
 */
package com.huawei.nfc.carrera.logic.api;

import android.content.ContentValues;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.AppletUpgradeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckCardVirtualizationEligibilityCallack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckRefundCardConditionCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckTransferOutConditionCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreIssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.PreTransferOperateCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryHwPayPaymentTypeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryJDOpenCardCouponCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNolCardTicketCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryNormalOrderCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRecordsListCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundDetailCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOrdersCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryRefundOverdueCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardIssueMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTrafficCardRechargeMoneyCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardExtraCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryTransCardMoveTimesCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadPlasticCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RechargeContactlessCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReportHciCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RollBackCardVirtualizationCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.SubmitCoinPayCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TranscardCancelRestoreCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.VirtualCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.order.QueryAndHandleUnfinishedOrder;
import com.huawei.nfc.carrera.logic.cardoperate.response.InitEseResultCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.server.card.callback.GetSystemTimeCallBack;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.request.ReportBalanceRequest;
import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CheckRefundCardConditionRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.reporthci.ReportHciDataRequest;

import java.util.List;
import java.util.Map;

public interface CardOperateLogicApi {

    /**
     * CODE_ ints sit beside CODE_STRING_ texts that reuse the same digits. An int code must be
     * compared with a CODE_ constant and a text code with a CODE_STRING_ one;
     * Integer.toString(CODE_13) equals CODE_STRING_13.
     */
    int CODE_11 = 11;

    int CODE_12 = 12;

    int CODE_13 = 13;

    int CODE_15 = 15;

    int CODE_16 = 16;

    int CODE_17 = 17;

    int CODE_18 = 18;

    int CODE_19 = 19;

    /**
     * STATUS_0 to STATUS_3 share the values 0 to 3 with MODE_ and STEP_, so a bare int cannot show
     * which group it came from. queryOrderByStatus takes a plain int, so its type does not tie the
     * argument to these values.
     */
    int STATUS_0 = 0;

    int STATUS_1 = 1;

    int STATUS_2 = 2;

    int STATUS_3 = 3;

    int MODE_0 = 0;

    int MODE_1 = 1;

    int MODE_2 = 2;

    int MODE_3 = 3;

    // Bit flags
    int FLAG_1 = 1;

    /**
     * Each FLAG_ value is a distinct power of two, so flags combine with | and are tested with &.
     * For example FLAG_1 | FLAG_8 is 9; then 9 & FLAG_8 is nonzero while 9 & FLAG_2 is 0.
     */
    int FLAG_2 = 2;

    int FLAG_4 = 4;

    int FLAG_8 = 8;

    int FLAG_16 = 16;

    int FLAG_32 = 32;

    int FLAG_64 = 64;

    /**
     * FLAG_512 is 2^9 and FLAG_8192 is 2^13. They occupy bits above FLAG_64 (2^6) and do not
     * overlap it, so any mix of flags still decodes unambiguously.
     */
    int FLAG_512 = 512;

    int FLAG_8192 = 8192;

    /**
     * This is a String, so it never equals an Integer code under equals. Compare it only with
     * text, such as a code read as a string.
     */
    String CODE_STRING_13 = "13";

    /**
     * OPERATION_ values overlap FLAG_ and CODE_ values, so an operation number is not a flag set.
     * OPERATION_3 is 3, which read as flags would look like FLAG_1 | FLAG_2.
     */
    int OPERATION_1 = 1;

    String CODE_STRING_14 = "14";

    int OPERATION_2 = 2;

    int OPERATION_3 = 3;

    int OPERATION_4 = 4;

    int OPERATION_5 = 5;

    int OPERATION_6 = 6;

    int OPERATION_7 = 7;

    int OPERATION_8 = 8;

    int OPERATION_9 = 9;

    int OPERATION_10 = 10;

    int OPERATION_11 = 11;

    int OPERATION_12 = 12;

    int OPERATION_13 = 13;

    int OPERATION_14 = 14;

    int OPERATION_17 = 17;

    /**
     * STEP_ constants run from 0 to 10 in steps of one, so STEP_n equals n for each of the eleven.
     */
    int STEP_0 = 0;

    int STEP_1 = 1;

    int STEP_2 = 2;

    int STEP_3 = 3;

    int STEP_4 = 4;

    int STEP_5 = 5;

    int STEP_6 = 6;

    int STEP_7 = 7;

    int STEP_8 = 8;

    int STEP_9 = 9;

    int STEP_10 = 10;

    /**
     * Both this and buyProduct take the card id first and the callback last. Here the input is an
     * ApplyOrderInfo; buyProduct takes a TrafficOrder.
     */
    void applyPayOrder(String cardId, ApplyOrderInfo applyOrderInfo, ApplyPayOrderCallback applyPayOrderCallback);

    void buyProduct(String cardId, TrafficOrder trafficOrder, BuyProductCallBack buyProductCallBack);

    /**
     * Keeps trafficOrder as the issuer's current order (null clears it); extraInfo, when given, is
     * added to the order's extra info.
     */
    void setCurrentOrder(String issuerId, TrafficOrder trafficOrder, Map<String, Object> extraInfo);

    /** Saves trafficOrder as the issuer's current order, as setCurrentOrder does. */
    void saveTrafficOrder(String issuerId, TrafficOrder trafficOrder, Map<String, Object> extraInfo);

    /**
     * Works on a TransferOrder, as downloadCard does. The int type selects the variant, and the
     * callback receives the outcome.
     */
    void cancelRestoreTranscard(String cardId, TransferOrder transferOrder, int type, TranscardCancelRestoreCallBack transcardCancelRestoreCallBack);

    /**
     * Takes an Android IsoDep, the ISO-DEP handle for an NFC tag. The caller must therefore have a
     * tag discovered and available for this method and the other IsoDep methods.
     */
    void checkCardVirtualizationEligibility(String cardId, IsoDep isoDep, CheckCardVirtualizationEligibilityCallack checkCardVirtualizationEligibilityCallack);

    /**
     * Same as checkCardVirtualizationEligibility plus an explicit card number, and it reports
     * through the same callback type.
     */
    void checkCardVirtualizationEligibilityWithId(String cardId, IsoDep isoDep, String cardNo, CheckCardVirtualizationEligibilityCallack checkCardVirtualizationEligibilityCallack);

    /**
     * This method and checkRefundCardConditionAsync share their request and callback types, so a
     * caller can switch between them without changing either object.
     */
    void checkRefundCardCondition(CheckRefundCardConditionRequest checkRefundCardConditionRequest, CheckRefundCardConditionCallBack checkRefundCardConditionCallBack);

    void checkRefundCardConditionAsync(CheckRefundCardConditionRequest checkRefundCardConditionRequest, CheckRefundCardConditionCallBack checkRefundCardConditionCallBack);

    /**
     * Unlike most methods here, the callback is the second argument, followed by a flag and an
     * extra string. The WithId variant replaces those two with a card number.
     */
    void checkTransferOutCondition(String cardId, CheckTransferOutConditionCallback checkTransferOutConditionCallback, boolean flag, String extra);

    void checkTransferOutConditionWithId(String cardId, CheckTransferOutConditionCallback checkTransferOutConditionCallback, String cardNo);

    /**
     * Returns its String directly rather than through a callback, so the result is ready when the
     * call returns. The five arguments are positional Strings of the same type, so swapping two of
     * them still compiles.
     */
    String computeSignature(String first, String second, String third, String fourth, String fifth);

    void downloadCard(String cardId, TransferOrder transferOrder, CardDownloadCallBack cardDownloadCallBack, boolean flag);

    void getSystemTime(GetSystemTimeCallBack getSystemTimeCallBack);

    /**
     * The three handleUnfinishedOrder methods reach the same callback type. This one takes a
     * prepared QueryAndHandleUnfinishedOrder; the others take a card id and an int type.
     */
    void handleUnfinishedOrder(QueryAndHandleUnfinishedOrder queryAndHandleUnfinishedOrder, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback);

    void handleUnfinishedOrderByType(String cardId, int type, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback, String extra);

    void handleUnfinishedOrderWithFlag(String cardId, int type, boolean flag, QueryAndHandleUnfinishedOrderCallback queryAndHandleUnfinishedOrderCallback, String extra);

    /**
     * An implementation that overrides handleUnfinishedOrderWithFlag changes this method's
     * behaviour too, since this default holds no logic of its own.
     */
    default void queryAndHandleUnfinishedOrders(String issuerId, int orderType, boolean handleFlag, QueryAndHandleUnfinishedOrderCallback callback, String useReason) {
        // Arguments map by position: issuerId becomes cardId, orderType becomes type, handleFlag
        // becomes flag, and useReason becomes extra. The callback moves ahead of the extra string.
        handleUnfinishedOrderWithFlag(issuerId, orderType, handleFlag, callback, useReason);
    }

    void initEse(InitEseResultCallback initEseResultCallback);

    void issueTrafficCard(String cardId, TrafficOrder trafficOrder, boolean flag, IssueTrafficCardCallback issueTrafficCardCallback);

    /**
     * Extends issueTrafficCard with an OpenCardParamInfo and a trailing extra string. Its callback
     * comes before that string, whereas issueTrafficCard ends with the callback.
     */
    void issueTrafficCardWithParams(String cardId, TrafficOrder trafficOrder, OpenCardParamInfo openCardParamInfo, boolean flag, IssueTrafficCardCallback issueTrafficCardCallback, String extra);

    /**
     * Takes the same card id and TrafficOrder as issueTrafficCard but no flag, and answers through
     * its own callback type.
     */
    void preIssueTrafficCard(String cardId, TrafficOrder trafficOrder, PreIssueTrafficCardCallback preIssueTrafficCardCallback);

    void preTransferOperate(String cardId, PreTransferOperateCallback preTransferOperateCallback);

    void queryHwPayPaymentType(QueryHwPayPaymentTypeRequest queryHwPayPaymentTypeRequest, QueryHwPayPaymentTypeCallback queryHwPayPaymentTypeCallback);

    void queryJdOpenCardCoupon(String cardId, QueryJDOpenCardCouponCallBack queryJDOpenCardCouponCallBack);

    void queryNolCardTicket(String cardId, QueryNolCardTicketCallback queryNolCardTicketCallback);

    void queryNormalOrder(String cardId, int type, QueryNormalOrderCallBack queryNormalOrderCallBack);

    void queryOfflineTrafficCardInfo(String cardId, int type, QueryOfflineTrafficCardInfoCallback queryOfflineTrafficCardInfoCallback);

    /**
     * queryOrder selects by an int type plus an extra string; queryOrderByStatus selects by an int
     * status. Both report through QueryOrderCallback.
     */
    void queryOrder(String cardId, int type, String extra, QueryOrderCallback queryOrderCallback);

    void queryOrderByStatus(String cardId, int status, QueryOrderCallback queryOrderCallback);

    void queryRecordsList(ContentValues contentValues, QueryRecordsListCallback queryRecordsListCallback);

    void queryRefundDetail(String cardId, String orderId, String extra, QueryRefundDetailCallBack queryRefundDetailCallBack);

    void queryRefundOrders(String cardId, int type, QueryRefundOrdersCallback queryRefundOrdersCallback);

    void queryRefundOverdue(String cardId, String orderId, QueryRefundOverdueCallBack queryRefundOverdueCallBack);

    void queryTransCardExtra(String cardId, QueryTransCardExtraCallback queryTransCardExtraCallback, QueryTransCardIssuerExtraRequest queryTransCardIssuerExtraRequest);

    /**
     * The callback precedes the request here, the reverse of queryHwPayPaymentType and
     * queryTransCardExtra's request position, so check the order when calling.
     */
    void queryTransCardMoveTimes(QueryTransCardMoveTimesCallback queryTransCardMoveTimesCallback, QueryTransCardMoveTimesRequest queryTransCardMoveTimesRequest);

    void queryTrafficCardIssueMoney(String cardId, QueryTrafficCardIssueMoneyCallback queryTrafficCardIssueMoneyCallback);

    void queryTrafficCardIssueMoneyByCard(String cardId, String cardNo, QueryTrafficCardIssueMoneyCallback queryTrafficCardIssueMoneyCallback);

    void queryTrafficCardRechargeMoney(String cardId, QueryTrafficCardRechargeMoneyCallback queryTrafficCardRechargeMoneyCallback);

    /**
     * Reads the card through the given IsoDep. The int type is passed through as given, and the
     * result arrives in ReadCardInfoCallback.
     */
    void readCardInfo(String cardId, IsoDep isoDep, int type, ReadCardInfoCallback readCardInfoCallback);

    void readPlasticCardInfo(String cardId, IsoDep isoDep, ReadPlasticCardInfoCallback readPlasticCardInfoCallback);

    void rechargeContactless(String cardId, String orderId, IsoDep isoDep, RechargeContactlessCallBack rechargeContactlessCallBack);

    /**
     * The flag and the extra string come before the callback. The card id and order come first, as
     * in issueTrafficCard.
     */
    void rechargeTrafficCard(String cardId, TrafficOrder trafficOrder, String extra, boolean flag, RechargeCallback rechargeCallback);

    void refund(RefundData refundData, RefundCallback refundCallback);

    void refundTrafficCard(Map<String, String> params, RefundTrafficCardCallback refundTrafficCardCallback);

    /**
     * Takes no arguments and has no callback, so a caller cannot learn here whether the release
     * finished.
     */
    void releaseResources();

    /**
     * Has no callback, and submitPhoneNumber has none either, so neither result nor failure
     * reaches the caller through this interface.
     */
    void reportBalanceToServer(ReportBalanceRequest reportBalanceRequest);

    void reportHciData(ReportHciDataRequest reportHciDataRequest, ReportHciCallBack reportHciCallBack);

    /**
     * Same inputs as issueTrafficCard, plus a trailing extra string after the callback.
     */
    void retryIssueTrafficCard(String cardId, TrafficOrder trafficOrder, boolean flag, IssueTrafficCardCallback issueTrafficCardCallback, String extra);

    void rollBackCardVirtualization(String cardId, String orderId, RollBackCardVirtualizationCallback rollBackCardVirtualizationCallback);

    void submitCoinPay(TrafficOrder trafficOrder, Bundle bundle, SubmitCoinPayCallBack submitCoinPayCallBack);

    void submitPhoneNumber(SubmitPhoneNumberRequest submitPhoneNumberRequest);

    void transferOutTrafficCard(String cardId, String orderId, TransferOutTrafficCardCallback transferOutTrafficCardCallback);

    void transferOutTrafficCardWithId(String cardId, String orderId, TransferOutTrafficCardCallback transferOutTrafficCardCallback, String extra);

    void transferOutWithParams(String cardId, Map<String, String> params, TransferOutTrafficCardCallback transferOutTrafficCardCallback, String extra);

    /**
     * The three uninstall methods all end with the refund order list and extraFlag. The two longer
     * ones pass several Strings in a row by position, where a swap still compiles.
     */
    void uninstallTrafficCard(Map<String, String> params, UninstallTrafficCardCallback uninstallTrafficCardCallback, boolean flag, UninstallTrafficCardReportCallback uninstallTrafficCardReportCallback, List<SAAutoRefundOrder> refundOrders, boolean extraFlag);

    void uninstallTrafficCardByNumber(String cardId, String cardNo, String orderId, UninstallTrafficCardCallback uninstallTrafficCardCallback, boolean flag, String reason, String source, String extra, String detail, String remark, List<SAAutoRefundOrder> refundOrders, boolean extraFlag);

    void uninstallTrafficCardWithNotice(String cardId, UninstallTrafficCardCallback uninstallTrafficCardCallback, boolean flag, UninstallTrafficCardReportCallback uninstallTrafficCardReportCallback, String reason, String source, String extra, String detail, String remark, List<SAAutoRefundOrder> refundOrders, boolean extraFlag);

    void upgradeApplet(String cardId, AppletUpgradeCallback appletUpgradeCallback);

    /**
     * virtualizeCardWithIso adds one more String, detail, before the IsoDep. Apart from that the
     * arguments are the same and the callback type is shared.
     */
    void virtualizeCard(String cardId, String cardNo, String orderId, String extra, IsoDep isoDep, VirtualCardCallback virtualCardCallback);

    void virtualizeCardWithIso(String cardId, String cardNo, String orderId, String extra, String detail, IsoDep isoDep, VirtualCardCallback virtualCardCallback);
}
