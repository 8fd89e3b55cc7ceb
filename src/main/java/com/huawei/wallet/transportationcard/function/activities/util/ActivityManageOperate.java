/*
 * Groups the static helpers behind transit-card promotional activities: querying activities and
 * location recommendations, distributing gift cards and changing their status, reporting beacon
 * encounters, and turning server return codes into dialogs or toasts. Most network calls are
 * wrapped in a runnable and handed to ThreadPoolFactory, and each runnable calls its ResultCall
 * from inside its own run method, so callers get the result off the calling thread. paramsResponse
 * and paramsMsgResponse move their UI work onto the main thread with runOnUiThread. A successful
 * status change starts a fresh card-list query that updates a stored flag and may post an
 * ActivateCardEvent on EventBus. The static activityIssuerId is set through setActivityIssuerId,
 * read by the 28000006 and 28000007 branches of paramsResponse, and cleared by
 * showHasLocalActivityCardDialog.
 */
package com.huawei.wallet.transportationcard.function.activities.util;

import com.huawei.wallet.transportationcard.function.base.callback.QueryTrafficCardListCallback;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.request.DistributeCardRequest;
import com.huawei.nfc.carrera.server.card.request.QueryActivitiesRequest;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransAmountActivityResponse;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.activities.constant.BeaconConfigSwitch;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.transportationcard.function.activities.request.ReportTransportationBeaconRequest;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.resopnse.TransportationBeaconResponse;
import com.huawei.wallet.transportationcard.function.activities.task.CheckOpenCardConditionTask;
import com.huawei.wallet.transportationcard.function.activities.task.DoDistributeCardTask;
import com.huawei.wallet.transportationcard.function.activities.task.QueryTransAmountActivityTask;
import com.huawei.wallet.transportationcard.function.activities.task.ReportTransportationBeaconInfoTask;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityManageOperate {
    /**
     * Used as the log tag and as the task tag passed to ThreadPoolFactory for every queued
     * runnable here.
     */
    public static final String TAG = "ActivityManageOperate";
    /**
     * Fully qualified class name that showToast compares against the activity's runtime class, so
     * that toasts over that screen go through SecureKeyboardUtil instead of ToastManager.
     */
    private static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    /**
     * Shared by every caller, with no locking. It must be set through setActivityIssuerId before
     * paramsResponse handles 28000006 or 28000007. showHasLocalActivityCardDialog resets it to an
     * empty string after use.
     */
    private static String activityIssuerId;

    /**
     * Runnable queued by queryActivities. It builds the request with createRequest, calls the
     * server synchronously on the pool thread, and passes the response on unchecked. A null
     * resultCall drops the result silently.
     */
    public static class QueryActivitiesTask implements WalletRunnable {
        public Context context;
        public ResultCall<QueryActivitiesResponse> resultCall;
        public String types;
        public String wseCode;

        public QueryActivitiesTask(Context context, String types, String wseCode, ResultCall<QueryActivitiesResponse> resultCall) {
            this.context = context;
            this.types = types;
            this.wseCode = wseCode;
            this.resultCall = resultCall;
        }

        @Override
        public void run() {
            // The server client is built with the "TransportationCard" module name. The request
            // holds only the non-empty values that createRequest chose to set.
            QueryActivitiesResponse response = new CommonCardServer(this.context, "TransportationCard").queryActivities(ActivityManageOperate.createRequest(this.types, this.wseCode));
            if (this.resultCall != null) {
                this.resultCall.onResult(response);
            }
        }
    }

    /**
     * Sets only the values that are non-empty, so server defaults apply to the rest. Example:
     * types "1|2" with an empty activityCode sets types, leaves the activity code unset, and sets
     * needRiskToken through setNeedRiskToken. Empty types skips both the types value and the
     * risk-token check.
     */
    public static QueryActivitiesRequest createRequest(String types, String activityCode) {
        QueryActivitiesRequest queryActivitiesRequest = new QueryActivitiesRequest();
        if (!TextUtils.isEmpty(activityCode)) {
            queryActivitiesRequest.setActivityCode(activityCode);
        }
        if (!TextUtils.isEmpty(types)) {
            queryActivitiesRequest.setTypes(types);
            setNeedRiskToken(types, queryActivitiesRequest);
        }
        LogC.debug(TAG, queryActivitiesRequest.toString(), false);
        return queryActivitiesRequest;
    }

    /**
     * Returns at once. The response arrives later through resultCall on a pool thread.
     */
    public static void queryActivities(Context context, String types, String activityCode, ResultCall<QueryActivitiesResponse> resultCall) {
        ThreadPoolFactory.execute(10010, TAG, "queryActivities", new QueryActivitiesTask(context, types, activityCode, resultCall));
    }

    /**
     * Queues DmpRunnable. The ResultCall always receives a non-null response, because
     * queryBaseLocationIdFromDMP substitutes one when the server returns null.
     */
    public static void checkUserDMPTag(Context context, ResultCall<DMPRecommendResponse> resultCall) {
        ThreadPoolFactory.execute(10010, TAG, "checkUserDMPTag", new DmpRunnable(context, resultCall));
    }

    /**
     * Implements plain Runnable rather than WalletRunnable. ThreadPoolFactory.execute still
     * accepts it in checkUserDMPTag.
     */
    public static class DmpRunnable implements Runnable {
        public Context context;
        public ResultCall<DMPRecommendResponse> resultCall;

        public DmpRunnable(Context context, ResultCall<DMPRecommendResponse> resultCall) {
            this.context = context;
            this.resultCall = resultCall;
        }

        @Override
        public void run() {
            DMPRecommendResponse response = ActivityManageOperate.queryBaseLocationIdFromDMP(this.context);
            if (this.resultCall != null) {
                this.resultCall.onResult(response);
            }
        }
    }

    /**
     * Synchronous, and it never returns null. A null server reply is replaced by an empty response
     * with return code -99, so callers can branch on the code alone.
     */
    public static DMPRecommendResponse queryBaseLocationIdFromDMP(Context context) {
        DMPRecommendResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").queryDmpRecommend();
        if (response == null) {
            response = new DMPRecommendResponse();
            response.setReturnCode(-99);
        }
        return response;
    }

    /**
     * String.split takes a regex, so the pipe is escaped to split on a literal "|". The method
     * stops at the first exact "2". Example: "1|2|3" sets the flag, while "12" or "1|22" leaves it
     * unset because no piece equals "2".
     */
    private static void setNeedRiskToken(String types, QueryActivitiesRequest queryActivitiesRequest) {
        for (String type : types.split("\\|")) {
            if ("2".equals(type)) {
                queryActivitiesRequest.setNeedRiskToken(true);
                return;
            }
        }
    }

    /**
     * Same as the six-argument overload, with a null typeCardMap.
     */
    public static void doDistributeCardTask(Context context, String issuerId, String cityCode, String activityCode, ResultCall<DistributeCardResponse> resultCall) {
        doDistributeCardTask(context, issuerId, cityCode, activityCode, null, resultCall);
    }

    /**
     * Queues DoDistributeCardTask with every argument unchanged, including the optional
     * typeCardMap.
     */
    public static void doDistributeCardTask(Context context, String issuerId, String cityCode, String activityCode, Map<String, Long> typeCardMap, ResultCall<DistributeCardResponse> resultCall) {
        ThreadPoolFactory.execute(10010, TAG, "doDistributeCardTask", new DoDistributeCardTask(context, issuerId, cityCode, activityCode, typeCardMap, resultCall));
    }

    /**
     * Uses the nested DistributeCardTask instead of DoDistributeCardTask. That task checks for
     * empty arguments before calling the server and takes no typeCardMap.
     */
    public static void distributeCard(Context context, String issuerId, String cityCode, String activityCode, ResultCall<DistributeCardResponse> resultCall) {
        ThreadPoolFactory.execute(10010, TAG, "distributeCard", new DistributeCardTask(context, issuerId, cityCode, activityCode, resultCall));
    }

    /**
     * Runs on the default pool under its own task id 10030 and re-queries the traffic card list.
     * It counts cards that still need activation, stores whether any exist, and posts an event
     * only when the count is positive. If the response is null or its code is non-zero, the stored
     * flag is left as it was.
     */
    public static void setActivityCardFlagAndNotify(final Context context, final String status) {
        ThreadPoolFactory.executeOn(ThreadPoolFactory.getDefaultPool(), 10030, TAG, "setActivityCardFlagAndNotify", new WalletRunnable() {
            @Override
            public void run() {
                new TransportDataQueryManager().queryTrafficCardList2(context, true, false, new QueryTrafficCardListCallback() {
                    @Override
                    public void onTrafficCardListQueried(QueryTrafficCardListResponse queryTrafficCardListResponse) {
                        if (queryTrafficCardListResponse != null && queryTrafficCardListResponse.getReturnCode() == 0) {
                            int count = 0;
                            // Holds issuer ids, each followed by ";". Appending ";" to the card's
                            // issuer id in the check below matches whole entries.
                            StringBuilder recordedIssuerIds = ActivitiesCardUtil.buildTaCardIds(context);
                            Iterator<ActivityCardInfo> it = queryTrafficCardListResponse.getActivityCards().iterator();
                            // count cards in status "11" that are not gift type "2" and whose issuer is not recorded yet
                            while (it.hasNext()) {
                                ActivityCardInfo next = it.next();
                                // Example: with recorded ids "A;B;", a card with status "11", gift
                                // type "1" and issuer "C" is counted, because "C;" is absent. The
                                // same card with issuer "B" is skipped. With nothing recorded,
                                // every status-"11" non-"2" card counts.
                                if (!"2".equals(next.getGiftType()) && "11".equals(next.getStatus()) && (TextUtils.isEmpty(recordedIssuerIds) || !recordedIssuerIds.toString().contains(next.getIssuerId() + ";"))) {
                                    count++;
                                }
                            }
                            LogC.info(ActivityManageOperate.TAG, "countNum is : " + count);
                            // Written on every successful query, so a count of zero clears a
                            // previously stored true.
                            ActivitiesCardUtil.setHasNeedActivityCard(context, count > 0);
                            if (count > 0) {
                                // The event carries the status the caller passed in. When no card
                                // qualifies, no event is posted, although the flag above is still
                                // updated.
                                EventBus.getDefault().post(new ActivateCardEvent(true, status));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies freeCardId, status, gift and cardNo out of the given request. run then builds a fresh
     * request holding only freeCardId, status and an optional cardNo. The gift value is kept only
     * for the success report, not sent to the server.
     */
    public static class ChangeActivityCardStatusTask implements Runnable {
        public Context context;
        public String freeCardId;
        public String fromView;
        public String giftType;
        public ResultCall<ChangeActivityCardStatusResponse> result;
        public String status;
        public String wseCode;
        public String cardNo;

        public ChangeActivityCardStatusTask(Context context, ChangeActivityCardStatusRequest changeActivityCardStatusRequest, String fromView, String wseCode, ResultCall<ChangeActivityCardStatusResponse> resultCall) {
            this.context = context;
            this.freeCardId = changeActivityCardStatusRequest.getFreeCardId();
            this.status = changeActivityCardStatusRequest.getStatus();
            this.giftType = changeActivityCardStatusRequest.getGift();
            this.cardNo = changeActivityCardStatusRequest.getCardNo();
            this.fromView = fromView;
            this.wseCode = wseCode;
            this.result = resultCall;
        }

        @Override
        public void run() {
            LogC.info(ActivityManageOperate.TAG, "fromView is " + this.fromView + " freeCardId : " + this.freeCardId + " activityCode : " + this.wseCode + " status : " + this.status);
            ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
            changeActivityCardStatusRequest.setFreeCardId(this.freeCardId);
            changeActivityCardStatusRequest.setStatus(this.status);
            if (!TextUtils.isEmpty(this.cardNo)) {
                changeActivityCardStatusRequest.setCardNo(this.cardNo);
            }
            // Checked after the request is built but before any network call. A missing card id or
            // status returns code 1, which paramsResponse shows as a parameter-error toast.
            if (TextUtils.isEmpty(this.freeCardId) || TextUtils.isEmpty(this.status)) {
                ChangeActivityCardStatusResponse changeActivityCardStatusResponse = new ChangeActivityCardStatusResponse();
                changeActivityCardStatusResponse.setReturnCode(1);
                this.result.onResult(changeActivityCardStatusResponse);
                return;
            }
            ChangeActivityCardStatusResponse response = new CommonCardServer(this.context).changeActivityCardStatus(changeActivityCardStatusRequest);
            // A null server reply becomes code -1. paramsResponse treats -1 as the no-network
            // case.
            if (response == null) {
                LogC.info(ActivityManageOperate.TAG, "ChangeActivityCardStatusResponse is null.");
                ChangeActivityCardStatusResponse changeActivityCardStatusResponse2 = new ChangeActivityCardStatusResponse();
                changeActivityCardStatusResponse2.setReturnCode(-1);
                this.result.onResult(changeActivityCardStatusResponse2);
                return;
            }
            // On success, the flag refresh is queued, which is asynchronous, and the status change
            // is reported with an ActivityCardInfo holding the gift type, activity code and card
            // id. The ActivateCardEvent can therefore arrive before or after the result callback
            // below.
            if (response.getReturnCode() == 0) {
                ActivityManageOperate.setActivityCardFlagAndNotify(this.context, this.status);
                ActivityCardInfo activityCardInfo = new ActivityCardInfo();
                activityCardInfo.setGiftType(this.giftType);
                activityCardInfo.setActivityCode(this.wseCode);
                activityCardInfo.setFreeCardId(this.freeCardId);
                ActivitiesCardUtil.reportActivityCardStatus(this.context, this.status, this.fromView, activityCardInfo);
            }
            // Non-zero codes from the server are forwarded unchanged, without refresh or report.
            if (this.result != null) {
                this.result.onResult(response);
            }
        }
    }

    /**
     * Builds a request from only the card id and status, so cardNo and gift stay unset. Use the
     * request overload below when those are needed.
     */
    public static void changeActivityCardStatus(Context context, String freeCardId, String status, String fromView, String activityCode, ResultCall<ChangeActivityCardStatusResponse> resultCall) {
        ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
        changeActivityCardStatusRequest.setFreeCardId(freeCardId);
        changeActivityCardStatusRequest.setStatus(status);
        ThreadPoolFactory.execute(10010, TAG, "changeActivityCardStatus", new ChangeActivityCardStatusTask(context, changeActivityCardStatusRequest, fromView, activityCode, resultCall));
    }

    /**
     * Passes the caller's request through, so its cardNo and gift reach the task.
     */
    public static void changeActivityCardStatus(Context context, ChangeActivityCardStatusRequest changeActivityCardStatusRequest, String fromView, String activityCode, ResultCall<ChangeActivityCardStatusResponse> resultCall) {
        ThreadPoolFactory.execute(10010, TAG, "changeActivityCardStatus", new ChangeActivityCardStatusTask(context, changeActivityCardStatusRequest, fromView, activityCode, resultCall));
    }

    /**
     * Runnable behind distributeCard. It sends issuer id, city code and activity code in one
     * request.
     */
    public static class DistributeCardTask implements Runnable {
        public Context context;
        public String issueId;
        public ResultCall<DistributeCardResponse> mResultCall;
        public String mWseCode;
        public String areaCode;

        public DistributeCardTask(Context context, String issueId, String areaCode, String wseCode, ResultCall<DistributeCardResponse> resultCall) {
            this.context = context;
            this.issueId = issueId;
            this.areaCode = areaCode;
            this.mWseCode = wseCode;
            this.mResultCall = resultCall;
        }

        @Override
        public void run() {
            // The request is filled before validation. If any of the three values is empty, the
            // call short-circuits with code 1 and never reaches the server.
            DistributeCardRequest distributeCardRequest = new DistributeCardRequest();
            distributeCardRequest.setIssuerId(this.issueId);
            distributeCardRequest.setCityCode(this.areaCode);
            distributeCardRequest.setActivityCode(this.mWseCode);
            if (TextUtils.isEmpty(this.issueId) || TextUtils.isEmpty(this.areaCode) || TextUtils.isEmpty(this.mWseCode)) {
                DistributeCardResponse distributeCardResponse = new DistributeCardResponse();
                distributeCardResponse.setReturnCode(1);
                this.mResultCall.onResult(distributeCardResponse);
                return;
            }
            LogC.info(ActivityManageOperate.TAG, "run start distributeCard");
            // The server's reply is passed on as returned. Unlike ChangeActivityCardStatusTask, no
            // null check or substitute code is applied here.
            DistributeCardResponse response = new CommonCardServer(this.context).distributeCard(distributeCardRequest);
            if (this.mResultCall != null) {
                this.mResultCall.onResult(response);
            }
        }
    }

    /**
     * Never returns null: a null context or a null map gives an empty list. Otherwise the map's
     * values are copied into a new list, in the map's iteration order.
     */
    public static List<SupportedTrafficCardListItem> getSupportList(Context context) {
        if (context == null) {
            return new ArrayList();
        }
        Map<String, SupportedTrafficCardListItem> supportedCardMap = new QuerySupportedTrafficCardListTask(context).getAllSupportedCards();
        if (supportedCardMap == null) {
            LogC.info(TAG, "getSupportList is null.");
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList(supportedCardMap.values());
        LogC.info(TAG, "getSupportList resultList size is " + arrayList.size());
        return arrayList;
    }

    /**
     * Runs synchronously on the calling thread, doing database, secure-element and network work.
     * It returns the server's sub-business string, or "" whenever a gate fails. The gates run in
     * this order: empty arguments or context, child account, user on the blocklist, issuer not
     * supported, no issuer record or AID, empty CPLC, and a local card whose status is neither
     * absent nor 2.
     */
    public static String handleTransportationBeaconInfo(String issuerId, String beaconId) {
        Context context = BaseCommonContext.getAppContext();
        if (TextUtils.isEmpty(beaconId) || TextUtils.isEmpty(issuerId) || context == null) {
            LogC.info(TAG, "handleTransportationBeaconInfo param is empty");
            return "";
        }
        if (AccountComonUtil.isChildAccount()) {
            LogC.info(TAG, "The beacon gift card processing is not triggered for the child account.");
            return "";
        }
        // The issuer record is fetched here but checked only after the blocklist and support
        // gates.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        BeaconConfigSwitch beaconConfigSwitch = ActivitiesCardUtil.querySwipeRechargeSwitch(context, issuerId);
        // The blocklist is a comma-separated list of exact user ids. Example: "u1,u2" blocks user
        // "u2" but not "u", because TextUtils.equals compares whole strings.
        if (beaconConfigSwitch != null && !TextUtils.isEmpty(beaconConfigSwitch.getBlocklist())) {
            String blockList = beaconConfigSwitch.getBlocklist();
            String userId = AccountManager.getInstance().getAccountInfo().getUserId();
            for (String blockedUserId : blockList.split(",")) {
                if (TextUtils.equals(blockedUserId, userId)) {
                    LogC.info(TAG, "handleTransportationBeaconInfo user is in blockList");
                    return "";
                }
            }
        }
        // See isSupportBeacon: an empty support list does not stop the report.
        if (!isSupportBeacon(context, issuerId)) {
            LogC.info(TAG, "The current device does not support beacon git：" + issuerId);
            return "";
        }
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getAid())) {
            return "";
        }
        // Looks up the locally stored card for the issuer's AID. The result decides the flag sent
        // below, or whether to send anything at all.
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(issuerInfoItem.getAid());
        ReportTransportationBeaconRequest reportTransportationBeaconRequest = new ReportTransportationBeaconRequest();
        // The CPLC from the secure element identifies the device in the report. Without it, the
        // method returns "" and nothing is sent.
        String cplc = ESEApiFactory.createEseApi(context).queryCplc();
        if (TextUtils.isEmpty(cplc)) {
            LogC.info(TAG, "handleTransportationBeaconInfo cplc is empty");
            return "";
        }
        reportTransportationBeaconRequest.setBeaconId(beaconId);
        reportTransportationBeaconRequest.setIssuerId(issuerId);
        reportTransportationBeaconRequest.setCplc(cplc);
        // The endpoint is resolved by the address name "submit.beacon.info" under the
        // TransportationCard module.
        HttpConnTask<TransportationBeaconResponse, ReportTransportationBeaconRequest> httpConnTask = new ReportTransportationBeaconInfoTask(context, AddressNameMgr.getInstance().getAddress("submit.beacon.info", "TransportationCard", null, context));
        // Defaults to true when the preference has never been stored.
        boolean recommendSwitch = UserCenterPreferences.getInstance(context).getBoolean("personalRecommendationSwitch", true);
        LogC.info(TAG, "initData userRecommendState " + recommendSwitch);
        reportTransportationBeaconRequest.setPersonalizedSwitch(recommendSwitch);
        // With no local card, the report is sent with flag false. With a card in status 2, it is
        // sent with flag true. Any other status returns "" without contacting the server.
        if (baseCardInfo == null) {
            reportTransportationBeaconRequest.setFlag(false);
            return httpConnTask.processTask(reportTransportationBeaconRequest).getSubBusiness();
        }
        if (baseCardInfo.getCardStatus() == 2) {
            reportTransportationBeaconRequest.setFlag(true);
            return httpConnTask.processTask(reportTransportationBeaconRequest).getSubBusiness();
        }
        return "";
    }

    /**
     * Queues CheckOpenCardConditionTask, which delivers its response through resultCall.
     */
    public static void checkOpendCardConditionTask(Context context, String issuerId, ResultCall<CheckOpenCardConditionResponse> resultCall) {
        ThreadPoolFactory.execute(10010, TAG, "checkOpendCardConditionTask", new CheckOpenCardConditionTask(context, issuerId, resultCall));
    }

    /**
     * Collects the issuer id of every supported card and checks membership. An empty or
     * unavailable list counts as supported. Example: list ids [A, B] with issuer C gives false,
     * and an empty list with issuer C gives true.
     */
    private static boolean isSupportBeacon(Context context, String issuerId) {
        List<SupportedTrafficCardListItem> supportList = getSupportList(context);
        if (!ListUtils.isEmpty(supportList)) {
            ArrayList arrayList = new ArrayList();
            Iterator<SupportedTrafficCardListItem> it = supportList.iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().getIssuerId());
            }
            if (!arrayList.contains(issuerId)) {
                LogC.info(TAG, "current model does not support the current issuer");
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a return code to user feedback on the main thread, and does nothing for a null
     * activity. Toast paths finish the activity at once when needFinish is true. Dialog paths wait
     * for the OK button, through ErrorDialogBtnClick.
     */
    public static void paramsResponse(final Activity activity, final int returnCode, final boolean needFinish) {
        if (activity == null) {
            return;
        }
        // The button label is read on the calling thread and captured for the posted runnable.
        final String okText = activity.getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code -1, which ChangeActivityCardStatusTask produces for a null reply, shows the
                // no-network toast.
                if (returnCode != -1) {
                    // Code 1, the empty-argument result of the tasks in this class, shows the
                    // parameter-error toast.
                    if (returnCode != 1) {
                        // Code 11113010 shows the deleting-or-transferring dialog instead of a
                        // toast.
                        if (returnCode != 11113010) {
                            // Codes not listed below, including 0 if a caller passes a success
                            // code here, fall to the generic server-error toast in the default
                            // branch.
                            switch (returnCode) {
                                case 28000001:
                                    LogC.e(ActivityManageOperate.TAG, "error for effective.");
                                    HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_error_for_effective), okText, new ErrorDialogBtnClick(activity, needFinish));
                                    break;
                                case 28000002:
                                    LogC.e(ActivityManageOperate.TAG, "error for incorrect configuration.");
                                    ActivityManageOperate.showToast(activity, activity.getString(R.string.transportation_toast_request_server_error));
                                    ActivityManageOperate.finishRequestActivity(activity, needFinish);
                                    break;
                                case 28000003:
                                    LogC.e(ActivityManageOperate.TAG, "error for city ismatch.");
                                    HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_error_for_city_mismatch), okText, new ErrorDialogBtnClick(activity, needFinish));
                                    break;
                                case 28000004:
                                    LogC.e(ActivityManageOperate.TAG, "error for critical value.");
                                    HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_error_for_critical_value), okText, new ErrorDialogBtnClick(activity, needFinish));
                                    break;
                                // Logs and finishes only, without showing the user any message.
                                case 28000005:
                                    LogC.e(ActivityManageOperate.TAG, "error for status not match.");
                                    ActivityManageOperate.finishRequestActivity(activity, needFinish);
                                    break;
                                // Reads the shared activityIssuerId. When support models can be
                                // viewed, a choice dialog offers two actions: one listener
                                // finishes through ErrorDialogBtnClick, and the other opens the
                                // support-models page without finishing. Otherwise a single
                                // confirm dialog is shown.
                                case 28000006:
                                    LogC.e(ActivityManageOperate.TAG, "error for device can not open.");
                                    if (IssuerInfoUtils.canViewSupportModels(activity, ActivityManageOperate.activityIssuerId)) {
                                        HwDialogUtil.showTitledChoiceDialog(activity, null, activity.getString(R.string.transportation_card_not_support), activity.getString(R.string.transportation_card_view_support_models), new ErrorDialogBtnClick(activity, needFinish), new DialogInterface.OnClickListener() {
                                            @Override
                                            @HAInstrumented
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                BusCardForceShowUtil.showSupportModels(activity, ActivityManageOperate.TAG, ActivityManageOperate.activityIssuerId);
                                                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                                            }
                                        });
                                        break;
                                    } else {
                                        HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_card_not_support), okText, new ErrorDialogBtnClick(activity, needFinish));
                                        break;
                                    }
                                case 28000007:
                                    // Runs on the main thread, including the issuer database
                                    // lookup inside showHasLocalActivityCardDialog.
                                    ActivityManageOperate.showHasLocalActivityCardDialog(activity, needFinish);
                                    break;
                                // Both codes share the user-mismatch dialog.
                                case 28000008:
                                case 28000009:
                                    HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_login_user_not_match), okText, new ErrorDialogBtnClick(activity, needFinish));
                                    break;
                                case 28000010:
                                    // Shows a toast only. The activity is never finished here,
                                    // whatever needFinish is.
                                    ActivityManageOperate.showToast(activity, activity.getString(R.string.transportation_error_user_card_exist));
                                    break;
                                default:
                                    ActivityManageOperate.showToast(activity, activity.getString(R.string.transportation_toast_request_server_error));
                                    ActivityManageOperate.finishRequestActivity(activity, needFinish);
                                    break;
                            }
                        } else {
                            HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint), okText, new ErrorDialogBtnClick(activity, needFinish));
                        }
                    } else {
                        ActivityManageOperate.showToast(activity, activity.getString(R.string.transportation_error_detail_params_error));
                        ActivityManageOperate.finishRequestActivity(activity, needFinish);
                    }
                } else {
                    ActivityManageOperate.showToast(activity, activity.getString(R.string.nfc_remove_card_error_no_network_failed));
                    ActivityManageOperate.finishRequestActivity(activity, needFinish);
                }
            }
        });
    }

    /**
     * Code 28000000 with a non-empty description is handled by matching exact description strings.
     * Any other code, or an empty description, is delegated to paramsResponse. A null activity or
     * null response only logs.
     */
    public static void paramsMsgResponse(final Activity activity, final String issuerId, final DistributeCardResponse distributeCardResponse, final boolean needFinish) {
        if (activity != null && distributeCardResponse != null) {
            final String okText = activity.getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
            if (distributeCardResponse.getReturnCode() == 28000000 && !TextUtils.isEmpty(distributeCardResponse.getResultDesc())) {
                // The issuer lookup runs on the calling thread before posting, and its result is
                // captured for the runnable.
                final IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(activity).queryIssuerInfo(issuerId);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Case-sensitive exact matches against the server's description text. Any
                        // other wording falls through to the generic toast at the end.
                        if (TextUtils.equals(distributeCardResponse.getResultDesc(), "this user already has this card in the past")) {
                            HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_had_join_this_activity), okText, new ErrorDialogBtnClick(activity, needFinish));
                            return;
                        }
                        if (TextUtils.equals(distributeCardResponse.getResultDesc(), "this user already has this card incloud")) {
                            // With a known issuer name, the name is formatted into the message
                            // using Locale.ROOT. Cancel finishes the activity, and the check
                            // button opens the user's traffic cards before finishing. Without a
                            // name, a single conflict dialog is shown.
                            if (issuerInfoItem != null && !TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
                                String cancelText = activity.getString(R.string.cancel);
                                String checkText = activity.getString(R.string.transportation_check);
                                HwDialogUtil.showTwoButtonDialog(activity, String.format(Locale.ROOT, activity.getString(R.string.transportation_activity_card_in_cloud_new), issuerInfoItem.getIssuerName()), cancelText, new ErrorDialogBtnClick(activity, needFinish), checkText, new CloudDialogBtnClick(activity, needFinish));
                                return;
                            } else {
                                HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.nfc_bind_bus_card_fail_conflict), okText, new ErrorDialogBtnClick(activity, needFinish));
                                return;
                            }
                        }
                        // Calls ToastManager directly instead of showToast, so the SwipeActivity
                        // routing does not apply on this path.
                        ToastManager.show(activity, activity.getString(R.string.transportation_toast_request_server_error));
                        ActivityManageOperate.finishRequestActivity(activity, needFinish);
                    }
                });
            } else {
                paramsResponse(activity, distributeCardResponse.getReturnCode(), needFinish);
            }
            return;
        }
        LogC.info(TAG, "paramsMsgResponse is null.");
    }

    /**
     * Finishes only when needFinish is true and the activity is non-null. Every error path in this
     * class goes through here.
     */
    private static void finishRequestActivity(Activity activity, boolean needFinish) {
        if (activity != null && needFinish) {
            activity.finish();
        }
    }

    /**
     * Listener for single-button and cancel choices: finishes according to finishAfterClick, then
     * records the click for analytics.
     */
    public static class ErrorDialogBtnClick implements DialogInterface.OnClickListener {
        public Activity activity;
        public boolean finishAfterClick;

        public ErrorDialogBtnClick(Activity activity, boolean finishAfterClick) {
            this.activity = activity;
            this.finishAfterClick = finishAfterClick;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            ActivityManageOperate.finishRequestActivity(this.activity, this.finishAfterClick);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    /**
     * Opens the traffic card list from the activity first and only then finishes it, so the
     * navigation starts while the activity is still alive.
     */
    public static class CloudDialogBtnClick implements DialogInterface.OnClickListener {
        public Activity activity;
        public boolean finishAfterClick;

        public CloudDialogBtnClick(Activity activity, boolean finishAfterClick) {
            this.activity = activity;
            this.finishAfterClick = finishAfterClick;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            ActivityManageOperate.jumpTrafficeMainForCloud(this.activity);
            ActivityManageOperate.finishRequestActivity(this.activity, this.finishAfterClick);
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }

    private static void jumpTrafficeMainForCloud(Activity activity) {
        TransportJumpUtil.openMyTrafficCard(activity);
    }

    /**
     * Does nothing for an empty issuer id or a null activity. Otherwise it starts
     * TrafficMainActivity with an explicit class and package, passing the issuer under
     * "traffic_card_issuerId".
     */
    private static void activityTrafficCardDetail(Activity activity, String issuerId) {
        if (TextUtils.isEmpty(issuerId)) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        if (activity != null) {
            intent.setClass(activity, TrafficMainActivity.class);
            intent.putExtras(bundle);
            ActivityUtil.setIntentPackage(intent, activity.getPackageName());
            SafeStartTransActivityUtil.startActivity(activity, intent);
        }
    }

    /**
     * If activityIssuerId resolves to an issuer with a name, this opens that card's detail screen
     * and finishes at once. Otherwise it shows the local-card-exists dialog. activityIssuerId is
     * always cleared afterward, so later codes see "" unless it is set again.
     */
    private static void showHasLocalActivityCardDialog(Activity activity, boolean needFinish) {
        String okText = activity.getString(com.huawei.base.R.string.nfc_cvv_code_introduction_ok);
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(activity).queryIssuerInfo(activityIssuerId);
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getIssuerName())) {
            HwDialogUtil.showConfirmDialog(activity, activity.getString(R.string.transportation_error_local_card_exist), okText, new ErrorDialogBtnClick(activity, needFinish));
        } else {
            activityTrafficCardDetail(activity, activityIssuerId);
            finishRequestActivity(activity, needFinish);
        }
        activityIssuerId = "";
    }

    /**
     * Must be called before paramsResponse or paramsMsgResponse if codes 28000006 or 28000007
     * should use the issuer.
     */
    public static void setActivityIssuerId(String issuerId) {
        activityIssuerId = issuerId;
    }

    /**
     * Ignores a null activity or empty message. The SwipeActivity check compares the exact runtime
     * class name, so subclasses take the ToastManager path.
     */
    private static void showToast(Activity activity, String message) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            if (SWIPE_ACTIVITY.equals(activity.getClass().getName())) {
                SecureKeyboardUtil.showToast(activity, message);
            } else {
                ToastManager.show(activity, message);
            }
        }
    }

    /**
     * The CPLC is read synchronously on the caller's thread before queueing, so the task receives
     * a fixed value, which may be empty or null.
     */
    public static void queryTransAmountActivityTask(Context context, String freeCardId, String cardNo, String activityCode, ResultCall<QueryTransAmountActivityResponse> resultCall) {
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        ThreadPoolFactory.execute(10010, TAG, "queryTransAmountActivityTask", new QueryTransAmountActivityTask(context, cplc, freeCardId, cardNo, activityCode, resultCall));
    }
}
