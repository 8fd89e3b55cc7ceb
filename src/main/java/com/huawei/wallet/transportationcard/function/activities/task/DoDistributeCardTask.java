/*
 * Runs one card-distribution attempt: it checks device and account preconditions, loads the user's
 * location codes, queries activity cards from the server, narrows them by location, city, device
 * support and (for OOBE) zero-open-card ability, sorts them, then asks the server to distribute a
 * card. The call order is run, checkPreconditions, getDmpLocationIds, handleQueryResponse,
 * getActivitiesList, getAvailableActivities, filterActivitiesItems, prepareDistribute,
 * continueDistributeCard and handleDistributeResult. These steps share the instance fields:
 * mCityCode can be overwritten while filtering, mGiftType is set just before the request is built,
 * isRunning feeds every result report, and the three timestamps end up in timeCosts. Most
 * outcomes, failures included, end in exactly one resultCall.onResult call.
 */
package com.huawei.wallet.transportationcard.function.activities.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.request.DistributeCardRequest;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.transportationcard.function.activities.util.DateActivityCardComparator;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 发放卡
 */
public class DoDistributeCardTask implements WalletRunnable {

    public static final String TAG = "DoDistributeCardTask";

    /**
     * Static, so one monitor is shared by every task in the process; continueDistributeCard holds
     * it around the distributeCard server call, so only one such request runs at a time. The
     * zero-length array is only used as a lock object.
     */
    public static final byte[] DISTRIBUTE_LOCK = new byte[0];

    /**
     * Source view of the request; it is compared with "from_view_home" and "from_view_oobe" and
     * passed to the ActivitiesCardUtil checks that decide which filters run.
     */
    public String mFromView;

    public Context mContext;

    /**
     * Starts as the constructor value, but getActivitiesList replaces it with the location
     * manager's city code for each candidate item outside the "other" views; the last value is
     * what the distribute request carries.
     */
    public String mCityCode;

    /**
     * An empty code makes the query ask for all activity types (cardType ""), allows gift type
     * "2", and is rejected in run for views where isNotHomeOobeOrSwipe is true.
     */
    public String mActivityCode;

    /**
     * run sets this to true, but getDmpLocationIds sets it back to false straight away, so every
     * result report after that step passes false.
     */
    public boolean isRunning;

    public ResultCall<DistributeCardResponse> resultCall;

    /**
     * 发卡类型，默认给0
     */
    public String mGiftType;

    /**
     * Set in run once the preconditions pass; supportCardsTime is set after sorting and
     * distributeTime after the distribute response, and recordTimeCosts subtracts startTime from
     * both.
     */
    public long startTime;

    public long supportCardsTime;

    public long distributeTime;

    /**
     * Caller-owned map that receives the timing entries; it stays null with the first constructor,
     * and then recordTimeCosts writes nothing.
     */
    public Map<String, Long> timeCosts;

    public DoDistributeCardTask(Context context, String activityCode, String cityCode, String fromView,
                                ResultCall<DistributeCardResponse> resultCall) {
        this.mContext = context;
        this.mActivityCode = activityCode;
        this.mCityCode = cityCode;
        this.mFromView = fromView;
        this.resultCall = resultCall;
    }

    public DoDistributeCardTask(Context context, String activityCode, String cityCode, String fromView,
                                Map<String, Long> timeCosts, ResultCall<DistributeCardResponse> resultCall) {
        this.mContext = context;
        this.mActivityCode = activityCode;
        this.mCityCode = cityCode;
        this.mFromView = fromView;
        this.timeCosts = timeCosts;
        this.resultCall = resultCall;
    }

    /**
     * @param activitesList 所有活动卡
     * @return List<ActivityItem>集合
     */
    public static List<ActivitiesItem> getSupportActivitiesList(Context context, List<ActivitiesItem> activitesList) {
        // Keeps each activity whose "issuerId" attribute equals the issuer ID of some supported
        // traffic card; break stops after the first match, so an item is added at most once and
        // input order is kept. For an empty input the support list is never fetched and an empty
        // list comes back.
        List<ActivitiesItem> supportActivitiesList = new ArrayList<>();
        if (activitesList.size() > 0) {
            List<SupportedTrafficCardListItem> supportList = ActivityManageOperate.getSupportList(context);
            for (ActivitiesItem activitesItem : activitesList) {
                String issuerId = ActivitiesCardUtil.getActivityAttr(activitesItem, "issuerId");
                for (SupportedTrafficCardListItem item : supportList) {
                    if (TextUtils.equals(issuerId, item.getIssuerId())) {
                        supportActivitiesList.add(activitesItem);
                        LogC.debug(TAG,
                                "getSupportActivitiesList, " + issuerId + " supportList activitiesItem is:"
                                        + activitesItem.toString());
                        break;
                    }
                }
            }
        }
        return supportActivitiesList;
    }

    /**
     * 判断是否可以继续进行下一步
     *
     * @param activitiesItem 服务端返回的可用活动卡数据
     * @param response 发放卡数据
     * @param resultCall 回调
     * @return 是否可以
     */
    public static boolean canDoNextStep(ActivitiesItem activitiesItem, DistributeCardResponse response,
                                        ResultCall<DistributeCardResponse> resultCall, String fromView) {
        // Used only after a successful distribute, and only the first ActivityCardInfo counts.
        // Status "10" with a free card ID returns true so the caller moves the card to "11".
        // Status "11" with a free card ID on a no-prepay issuer is already final: it sets the
        // flag, reports and returns the result. Every false return has already called resultCall,
        // so the caller must not call it again.
        DistributeCardResponse distributeCardResponse;
        if (response.getReturnCode() != 0) {
            resultCall.onResult(response);
            return false;
        }
        List<ActivityCardInfo> resultList = response.getActivityCardInfos();
        if (resultList == null || resultList.size() <= 0) {
            LogC.info(TAG, "isCanDoNextStep resultList is null.");
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(1, ""));
            return false;
        }

        // Only the first card info is considered; any later entries are ignored here but are
        // copied into the response at 166.
        ActivityCardInfo bean = resultList.get(0);
        if (bean == null) {
            LogC.info(TAG, "isCanDoNextStep bean is null.");
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(1, ""));
            return false;
        }

        LogC.info(TAG, "isCanDoNextStep bean issuerId:" + bean.getIssuerId() + ", status:" + bean.getStatus()
                + ", freeCardId is empty:" + StringUtil.isEmpty(bean.getFreeCardId()));

        // Example: status "11", a non-empty free card ID and an issuer judged no-prepay lead here;
        // status "11" on a prepay issuer fails every condition and ends at 174 with code 1.
        if ("11".equals(bean.getStatus()) && !TextUtils.isEmpty(
                bean.getFreeCardId())
                && IssuerInfoUtils.isNoPrePayCard(Router.getCardAndIssuerInfoCache(BaseCommonContext.getContext())
                .getIssuerInfo(bean.getIssuerId()))) {
            ActivityManageOperate.setActivityCardFlagAndNotify(BaseCommonContext.getContext(), "11");
            ActivitiesCardUtil.reportActivityCardStatus(BaseCommonContext.getContext(), "11", fromView, bean);
            String desc = !TextUtils.isEmpty(response.getResultDesc()) ? response.getResultDesc() : "";
            // The original return code is kept; it is 0 on this path because of the check at 137.
            distributeCardResponse = ActivitiesCardUtil.buildDistributeResponse(response.getReturnCode(), desc);
            distributeCardResponse.setActivityCardInfos(response.getActivityCardInfos());
            distributeCardResponse.setActivitiesItem(activitiesItem);
            resultCall.onResult(distributeCardResponse);
            return false;
        } else if ("10".equals(bean.getStatus()) && !TextUtils.isEmpty(
                bean.getFreeCardId())) {
            return true;
        } else {
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(1, ""));
            return false;
        }
    }

    /**
     * 只有一张活动卡时，记录该卡的发卡机构ID
     *
     * @param fromView 模块
     * @param tmpActivitys 服务端返回的 可领卡列表
     */
    public static void updateActivityIssuerId(String fromView, List<ActivitiesItem> tmpActivitys) {
        // The issuer ID is stored only for the "other" views and only when exactly one activity
        // was returned; two or more items leave the stored value as it was.
        if (ActivitiesCardUtil.isOtherFromView(fromView) && tmpActivitys.size() == 1) {
            ActivityManageOperate.setActivityIssuerId(
                    ActivitiesCardUtil.getActivityAttr(tmpActivitys.get(0), "issuerId"));
        }
    }

    /**
     * Example: startTime 1000, supportCardsTime 1400 and distributeTime 2100 give
     * distribute_supportcards_time 400 and distribute_total_time 1100.
     */
    public final void recordTimeCosts() {
        if (timeCosts != null) {
            timeCosts.put("distribute_supportcards_time", supportCardsTime - startTime);
            timeCosts.put("distribute_total_time", distributeTime - startTime);
        }
    }

    /**
     * The issuer, activity code and chosen item are taken from the sorted list through
     * ActivitiesCardUtil, and the CPLC is read from the secure element. If any of the three
     * request values is null or empty, the failure is reported and code 1 is returned without
     * calling the server.
     */
    public final void continueDistributeCard(List<ActivitiesItem> supportActivitiesList, String fromView,
                                        ResultCall<DistributeCardResponse> resultCall) {
        ActivitiesItem activitiesItem = ActivitiesCardUtil.getActivitiesItem(supportActivitiesList);
        String requestIssuerId = ActivitiesCardUtil.getRequestIssuerId(supportActivitiesList);
        String requestActivityCode = ActivitiesCardUtil.getRequestActivityCode(supportActivitiesList);

        String cplc = ESEInfoManager.getInstance(mContext).queryCplc();
        if (isParamsEmpty(requestIssuerId, requestActivityCode, cplc)) {
            LogC.info(TAG, "continueDistributeCard params is null.");
            ActivitiesCardUtil.reportDistributeCardResult(mContext, 1,
                    "Distribute card params is error.", isRunning, fromView);
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(1, ""));
            return;
        }
        LogC.info(TAG, "continueDistributeCard, issuerId:" + requestIssuerId + ", mActivityCode:" + requestActivityCode);
        DistributeCardRequest request = new DistributeCardRequest();
        request.setIssuerId(requestIssuerId);
        request.setCityCode(mCityCode);
        // mGiftType has been set by prepareDistribute just before this method runs.
        request.setGiftType(mGiftType);
        request.setActivityCode(requestActivityCode);
        request.setCplc(cplc);
        // The "other" views send no city code and mark the request source as "H5", replacing the
        // city code set at 217.
        if (ActivitiesCardUtil.isOtherFromView(fromView)) {
            request.setCityCode("");
            request.setSource("H5");
        }

        DistributeCardResponse response;
        synchronized (DISTRIBUTE_LOCK) {
            LogC.info(TAG, "continueDistributeCard, start distributeCard");
            CommonCardServer server = new CommonCardServer(mContext);
            response = server.distributeCard(request);
        }

        // A null response returns -2 with the server-error text; this path skips the result report
        // and recordTimeCosts.
        if (response == null) {
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(-2,
                    mContext.getString(R.string.transportation_toast_request_server_error)));
            return;
        } else {
            LogC.info(TAG, "continueDistributeCard, distributeCard result code:" + response.getReturnCode());
        }
        // The total time is taken after the server call, so it includes any wait for
        // DISTRIBUTE_LOCK.
        distributeTime = System.currentTimeMillis();
        recordTimeCosts();
        if (response.getReturnCode() == 0) {
            if (!ListUtils.isEmpty(response.getActivityCardInfos())) {
                ActivityCardInfo activityCardInfo = response.getActivityCardInfos().get(0);
                // A status is reported only when the first card info has no createTimes; gift type
                // "2" reports it as "11", and every other gift type reports it as "10".
                if (TextUtils.isEmpty(activityCardInfo.getCreateTimes())) {
                    if ("2".equals(mGiftType)) {
                        ActivitiesCardUtil.reportActivityCardStatus(mContext, "11", fromView, activityCardInfo);
                    } else {
                        ActivitiesCardUtil.reportActivityCardStatus(mContext, "10", fromView, activityCardInfo);
                    }
                }
            }
            ActivitiesCardUtil.reportDistributeCardResultDetail(mContext, 0, "Distribute card success.",
                    isRunning, timeCosts, fromView);
        } else {
            String errMsg = "Distribute card failed.";
            if (!TextUtils.isEmpty(response.getResultDesc())) {
                errMsg = response.getResultDesc();
            }
            ActivitiesCardUtil.reportDistributeCardResultDetail(mContext, response.getReturnCode(), errMsg, isRunning,
                    timeCosts, fromView);
        }
        // Runs for both success and failure codes; handleDistributeResult decides whether to
        // return the raw response or continue.
        handleDistributeResult(activitiesItem, response);
    }

    /**
     * Returns the raw response, with the chosen activity attached, for the home view or any
     * non-zero code. Otherwise canDoNextStep decides. On true, the status is changed to "11" using
     * the free card ID, and the caller gets that call's return code and description together with
     * the card infos from the distribute response.
     */
    public final void handleDistributeResult(ActivitiesItem activitiesItem, DistributeCardResponse response) {
        DistributeCardResponse distributeCardResponse;
        if ("from_view_home".equals(mFromView) || response.getReturnCode() != 0) {
            response.setActivitiesItem(activitiesItem);
            resultCall.onResult(response);
        } else if (canDoNextStep(activitiesItem, response, resultCall, mFromView)) {
            ActivityCardInfo activityCardInfo = response.getActivityCardInfos().get(0);
            ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
            changeActivityCardStatusRequest.setFreeCardId(activityCardInfo.getFreeCardId());
            changeActivityCardStatusRequest.setStatus("11");
            CommonCardServer server = new CommonCardServer(mContext);
            CardServerBaseResponse distributeResponse = server.changeActivityCardStatus(changeActivityCardStatusRequest);
            // The local flag and status report change only when the status-change call succeeded;
            // the callback below is sent either way.
            if (distributeResponse.getReturnCode() == 0) {
                ActivityManageOperate.setActivityCardFlagAndNotify(mContext, "11");
                ActivitiesCardUtil.reportActivityCardStatus(mContext, "11", mFromView, activityCardInfo);
            }
            String resultDesc = "";
            if (!TextUtils.isEmpty(distributeResponse.getResultDesc())) {
                resultDesc += distributeResponse.getResultDesc();
            }
            distributeCardResponse = ActivitiesCardUtil.buildDistributeResponse(distributeResponse.getReturnCode(),
                    resultDesc);
            distributeCardResponse.setActivityCardInfos(response.getActivityCardInfos());
            distributeCardResponse.setActivitiesItem(activitiesItem);
            resultCall.onResult(distributeCardResponse);
        }
    }

    /**
     * 开始发卡
     *
     * @param supportActivitiesList 可领卡种
     */
    public void prepareDistribute(List<ActivitiesItem> supportActivitiesList) {
        // Network failure returns -1 and a missing CardInfoManagerApi returns 1, both before any
        // gift type is chosen.
        CardInfoManagerApi cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(mContext);
        String requestIssuerId = ActivitiesCardUtil.getRequestIssuerId(supportActivitiesList);
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(-1, "netWork failed"));
            return;
        } else if (cardInfoManagerApi == null) {
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(1, "cardInfoManagerApi empty"));
            return;
        }
        // Reset on each call. "1" replaces it when the issuer supports zero-open cards, and "2"
        // wins over both when the quiescent switch is on and there is no activity code. Example: a
        // zero-open issuer with the switch on and an empty code gives "2".
        mGiftType = "0";
        IssuerInfoItem issueritem = WalletCardInfoDBManager.getInstance(mContext).getIssuerInfo(requestIssuerId);
        if (issueritem != null && CheckVersionAndModelUtil.isSupportZeroOpenCard(mContext, issueritem)) {
            mGiftType = "1";
        }
        if (ActivitiesCardUtil.isQuiescentSwitchOn(supportActivitiesList) && TextUtils.isEmpty(mActivityCode)) {
            mGiftType = "2";
        }
        continueDistributeCard(supportActivitiesList, mFromView, resultCall);
    }

    /**
     * 筛选出当前设备支持的可领活动卡
     */
    public List<ActivitiesItem> getAvailableActivities(Context context, String fromView,
                                                       List<ActivitiesItem> tmpActivitys) throws TrafficCardOperateException {
        // A null tmpActivitys fails at this log call before the null check in
        // filterActivitiesItems is reached.
        LogC.info(TAG, "activitiesList tmpActivitys size is " + tmpActivitys.size());
        //可领卡种
        List<ActivitiesItem> supportActivitiesList = getSupportActivitiesList(context, tmpActivitys);
        LogC.info(TAG, "activitiesList supportActivitiesList size is " + supportActivitiesList.size());
        // The full list and the supported subset are both passed on, because filterActivitiesItems
        // needs the full list to tell "no activities" apart from "none supported".
        return filterActivitiesItems(context, fromView, tmpActivitys, supportActivitiesList);
    }

    public List<ActivitiesItem> filterActivitiesItems(Context context, String fromView,
                                                      List<ActivitiesItem> tmpActivitys, List<ActivitiesItem> supportActivitiesList)
            throws TrafficCardOperateException {
        // 无活动卡，或有活动卡但无可领卡
        if (tmpActivitys == null
                || (tmpActivitys.size() > 0 && ListUtils.isEmpty(supportActivitiesList))) {
            ActivitiesCardUtil.reportDistributeCardResult(context, 28000006,
                    "Card not compatible with this device.", isRunning, fromView);
            LogC.errorDefault(TAG, "filterActivitiesItems tmpActivitys is empty:" + ListUtils.isEmpty(tmpActivitys)
                    + ", supportActivitiesList is empty:" + ListUtils.isEmpty(supportActivitiesList));
            throw new TrafficCardOperateException(28000006,
                    context.getString(R.string.transportation_card_not_support));
        }
        // Outside OOBE this returns the same supported list; for OOBE it keeps only zero-open-card
        // issuers.
        List<ActivitiesItem> resultList = filterOobeActivities(context, supportActivitiesList, fromView);
        LogC.info(TAG, "filterActivitiesItems resultList size is " + resultList.size());
        //没有可开的卡，不调用发卡
        if (ListUtils.isEmpty(resultList)) {
            ActivitiesCardUtil.reportDistributeCardResult(context, 28000006,
                    "Distribute card has not zero mode card from oobe.", isRunning, fromView);
            throw new TrafficCardOperateException(28000006, "");
        }
        return resultList;
    }

    /**
     * 根据地域筛选获取可领取的活动卡
     *
     * @param mResultArrayList 服务端返回的所有活动卡
     * @param dmpLocationList   dmp 地址
     * @param fromView 模块
     * @return 可领取活动卡
     */
    public List<ActivitiesItem> getActivitiesList(Context context, List<ActivitiesItem> mResultArrayList,
                                                  List<String> dmpLocationList,
                                                  String fromView) throws TrafficCardOperateException {
        // Items without attributes are skipped. An item counts as a candidate when
        // isLocationHasCard is false. The "other" views take every candidate without checking
        // city. All other views need a base location or a current city code, a DMP match, and then
        // the city rules at 404. The exception thrown afterwards depends on whether any item was a
        // candidate.
        List<ActivitiesItem> mfilterResultArrayList = new ArrayList<>();
        if (ListUtils.isEmpty(mResultArrayList)) {
            ActivitiesCardUtil.reportDistributeCardResult(context, 28000001,
                    "Activity data is null.", isRunning, fromView);
            throw new TrafficCardOperateException(28000001,
                    context.getString(R.string.transportation_error_for_effective));
        }
        LogC.info(TAG, "getActivitiesList arrayListActivity size is : " + mResultArrayList.size());
        boolean isLocationNotExist = false;
        boolean isCityMatch = false;
        for (ActivitiesItem bean : mResultArrayList) {
            if (bean.getActivityAttr() == null || bean.getActivityAttr().size() == 0) {
                continue;
            }
            String issuerId = ActivitiesCardUtil.getActivityAttr(bean, "issuerId");
            String cityCodes = ActivitiesCardUtil.getActivityAttr(bean, "cityCodes");
            String userOpenIssuerIds = ActivitiesCardUtil.getActivityAttr(bean, "userOpenIssuerIds");
            String baseLocationIds = ActivitiesCardUtil.getActivityAttr(bean, "baseLocationIds");
            LogC.debug(TAG, "getActivitiesList item issuerId:" + issuerId + ", cityCodes:"
                    + (TextUtils.isEmpty(cityCodes) ? "null" : cityCodes) + ", userOpenIssuerIds:"
                    + (TextUtils.isEmpty(userOpenIssuerIds) ? "null" : userOpenIssuerIds)
                    + ", baseLocationIds:" + (TextUtils.isEmpty(baseLocationIds) ? "null" : baseLocationIds));
            if (!ActivitiesCardUtil.isLocationHasCard(context, issuerId, userOpenIssuerIds)) {
                isLocationNotExist = true;
                //该来源不做城市判断
                if (ActivitiesCardUtil.isOtherFromView(fromView)) {
                    isCityMatch = true;
                    mfilterResultArrayList.add(bean);
                    continue;
                }
                // Re-read for each candidate, so the field ends up holding the most recent
                // location city code, and that is what the later request sends.
                mCityCode = WalletHmsLocationManager.getInstance().getCityCode2();
                if (TextUtils.isEmpty(baseLocationIds) && TextUtils.isEmpty(mCityCode)) {
                    continue;
                }
                if (isMatchDmp(dmpLocationList, baseLocationIds)) {
                    // With no base locations, or with city codes set, the city list must contain
                    // "ALL" or the current city. Example: baseLocationIds "" and cityCodes "ALL"
                    // is accepted. When base locations exist and match DMP but cityCodes is empty,
                    // the item is accepted whatever the city.
                    if (TextUtils.isEmpty(baseLocationIds) || !TextUtils.isEmpty(cityCodes)) {
                        if (cityCodes.contains("ALL") || TransportCommonUtil.isValueInList(cityCodes,
                                mCityCode)) {
                            isCityMatch = true;
                            mfilterResultArrayList.add(bean);
                        }
                    } else {
                        isCityMatch = true;
                        mfilterResultArrayList.add(bean);
                    }
                }
            }
        }
        LogC.info(TAG, "activitiesList isLocationNotExist : " + isLocationNotExist + " isCityMatch : " + isCityMatch);
        // Also reached when every item lacked attributes, because then the flag is never set; the
        // result is reported as the 28000007 conflict, not as missing data.
        if (!isLocationNotExist) {
            LogC.info(TAG, "activitiesList issuer exist.");
            ActivitiesCardUtil.reportDistributeCardResult(context, 28000007,
                    "This card conflicts with an existing card.", isRunning, fromView);
            // Gets the unfiltered server list, so the single-item rule there counts every returned
            // activity.
            updateActivityIssuerId(fromView, mResultArrayList);
            throw new TrafficCardOperateException(28000007,
                    context.getString(R.string.transportation_error_local_card_exist));
        } else if (!isCityMatch) {
            LogC.info(TAG, "activitiesList city not Match.");
            ActivitiesCardUtil.reportDistributeCardResult(context,
                    28000003, "City mismatch.",
                    isRunning, fromView);
            throw new TrafficCardOperateException(28000003,
                    context.getString(R.string.transportation_error_for_city_mismatch));
        }
        return mfilterResultArrayList;
    }

    /**
     * OOBE 来源时，只保留支持零元开卡的卡
     */
    public final List<ActivitiesItem> filterOobeActivities(Context context,
                                                      List<ActivitiesItem> mfilterResultArrayList, String fromView) {
        // Outside OOBE the same list instance comes back unchanged; for OOBE a new list is built,
        // so the input is never modified.
        if (!TextUtils.equals(fromView, "from_view_oobe")) {
            return mfilterResultArrayList;
        }
        List<ActivitiesItem> resultList = new ArrayList<>();
        for (ActivitiesItem bean : mfilterResultArrayList) {
            String issuerId = ActivitiesCardUtil.getActivityAttr(bean, "issuerId");
            IssuerInfoItem issueritem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
            if (issueritem != null && CheckVersionAndModelUtil.isSupportZeroOpenCard(context, issueritem)) {
                resultList.add(bean);
            }
        }
        return resultList;
    }

    /**
     * 从Api获取DMPLcationID
     *
     * @return DMPLcationID
     */
    public List<String> getDmpLocationIds() {
        // Clears the flag that run set just before, so the reports that follow carry false.
        isRunning = false;

        List<String> mDMPBaseLocation = UserDrawUtil.getUserDrawCodes(mContext, false);
        // An empty result is only reported here and still returned; run decides whether to stop,
        // and the "other" views continue.
        if (ListUtils.isEmpty(mDMPBaseLocation)) {
            ActivitiesCardUtil.reportDistributeCardResult(mContext,
                    28000003, "City mismatch, get DMP data failed.",
                    isRunning, mFromView);
        }
        return mDMPBaseLocation;
    }

    public String getCityCode() {
        return mCityCode;
    }

    /**
     * 地址是否匹配DMP
     *
     * @param dmpBaseLocationIds dmp 返回的位置信息
     * @param baseLocationIds 活动卡 位置信息
     * @return 能否领取 true 可领
     */
    public boolean isMatchDmp(List<String> dmpBaseLocationIds, String baseLocationIds) {
        // Empty input or "ALL" matches. Otherwise each comma entry is split on "|", and entries
        // with two or more parts give their first part once. Example: "A|x,B|y,A|z" gives [A,B],
        // which matches DMP [A,B,C] but not [A]. An empty DMP list never matches, and entries that
        // have no "|" add nothing.
        if (TextUtils.isEmpty(baseLocationIds)) {
            return true;
        }
        if (baseLocationIds.contains("ALL")) {
            return true;
        }
        boolean isMatch = false;
        if (!ListUtils.isEmpty(dmpBaseLocationIds)) {
            String[] baseIds = baseLocationIds.split(",");
            List<String> bsList = new ArrayList<>();
            for (String baseLocation : baseIds) {
                String[] bs = baseLocation.split("\\|");
                if (bs.length >= 2) {
                    if (!bsList.contains(bs[0])) {
                        bsList.add(bs[0]);
                    }
                }
            }
            // If no entry had a "|", bsList is empty and containsAll returns true.
            isMatch = dmpBaseLocationIds.containsAll(bsList);
        }
        LogC.info(TAG, "isMatchDMP isMatch: " + isMatch);
        return isMatch;
    }

    //cplc,issuerid,activityCode是否有空
    public final boolean isParamsEmpty(String requestIssuerId, String requestActivityCode, String cplc) {
        return TextUtils.isEmpty(requestIssuerId) || TextUtils.isEmpty(
                requestActivityCode) || TextUtils.isEmpty(cplc);
    }

    /**
     * The checks run in order: device support (28000006), then login (1), then child account
     * (28000008). The first failure sends one callback and stops the checks.
     */
    public final boolean checkPreconditions() {
        // 设备不支持
        if (!CommonUtil.isDeviceSupported()) {
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(28000006,
                    mContext.getString(R.string.transportation_card_not_support)));
            return false;
        }

        // 用户未登录
        if (!AccountManager.getInstance().isLogin(mContext)) {
            LogC.info(TAG, "user is not login.");
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(1, "user is not login"));
            return false;
        }
        // 如果是子用户
        if (AccountComonUtil.isChildAccount()) {
            LogC.info(TAG, "user is child account.");
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(28000008,
                            "user is child account."));
            return false;
        }
        return true;
    }

    /**
     * A null response returns -10041 without a report. A non-zero code is reported with fallback
     * text, but the callback gets the server's description or an empty string. Any
     * TrafficCardOperateException from filtering becomes a callback with its code and message;
     * only a list that survives every filter goes on to prepareDistribute.
     */
    public final void handleQueryResponse(List<String> dmpLocationList, QueryActivitiesResponse mQueryActivitiesResponse) {
        if (mQueryActivitiesResponse == null) {
            LogC.info(TAG, "mQueryActivitiesResponse is null");
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(-10041, "response is null"));
            return;
        }
        if (mQueryActivitiesResponse.getReturnCode() != 0) {
            LogC.info(TAG, "queryActivities failed.");
            final String errDesc = TextUtils.isEmpty(
                    mQueryActivitiesResponse.getResultDesc()) ? "Get activity data failed."
                    : mQueryActivitiesResponse.getResultDesc();
            ActivitiesCardUtil.reportDistributeCardResult(mContext, mQueryActivitiesResponse.getReturnCode(),
                    errDesc, isRunning, mFromView);
            String desc = TextUtils.isEmpty(mQueryActivitiesResponse.getResultDesc()) ? ""
                    : mQueryActivitiesResponse.getResultDesc();
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(mQueryActivitiesResponse.getReturnCode(),
                    desc));
            return;
        }

        // 满足可领卡的activity
        List<ActivitiesItem> supportActivitiesList;
        List<ActivitiesItem> mResultArrayList = mQueryActivitiesResponse.getActivities();
        try {
            // 活动卡 找出 城市与dmp相交的support card (及城市是全城或者没有城市)
            List<ActivitiesItem> mfilterResultArrayList = getActivitiesList(mContext, mResultArrayList, dmpLocationList,
                    mFromView);

            // 是否有符合条件的activity
            supportActivitiesList = getAvailableActivities(mContext, mFromView, mfilterResultArrayList);
            // 对可领卡种进行排序
            DateActivityCardComparator comparator = new DateActivityCardComparator(ActivitiesItem.class);
            // The sorted order is the list that prepareDistribute and continueDistributeCard pass
            // to the ActivitiesCardUtil getters that choose the issuer and activity code.
            Collections.sort(supportActivitiesList, comparator);
            // Set only when filtering succeeds, before distribution starts.
            supportCardsTime = System.currentTimeMillis();
        } catch (TrafficCardOperateException exception) {
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(exception.getErrorCode(), exception.getMessage()));
            return;
        }

        // 开始 可领卡的 发放卡流程
        prepareDistribute(supportActivitiesList);

        // Logged after prepareDistribute returns, whatever result the callback received.
        LogC.info(TAG, "DoDistributeCardTask end.");
    }

    /**
     * 领卡-查询可用活动卡
     */
    @Override
    public void run() {
        LogC.info(TAG, "DoDistributeCardTask start. fromView : " + mFromView);
        isRunning = true;
        // A null callback or context ends the task with no callback at all, since there is no way
        // to report back.
        if (resultCall == null) {
            LogC.info(TAG, "resultCall is null.");
            return;
        }
        if (mContext == null) {
            LogC.info(TAG, "mContext is null.");
            return;
        }

        //前提校验
        if(!checkPreconditions()) {
        	return;
        }

        // Taken after the precondition checks, so the recorded costs leave them out.
        startTime = System.currentTimeMillis();

        List<String> dmpLocationIds = getDmpLocationIds();
        //其他来源时地域可以为空
        if (ListUtils.isEmpty(dmpLocationIds) && !ActivitiesCardUtil.isOtherFromView(mFromView)) {
            LogC.info(TAG, "queryBaseLocationIdFromDMP is success but data is null.");
            ActivitiesCardUtil.reportDistributeCardResult(mContext,
                    28000003,
                    "City mismatch, get DMP data is null.", isRunning, mFromView);
            resultCall.onResult(ActivitiesCardUtil.buildDistributeResponse(
                    28000003,
                    mContext.getString(R.string.transportation_error_for_city_mismatch)));
            return;
        }
        if (ActivitiesCardUtil.isNotHomeOobeOrSwipe(mFromView) && TextUtils.isEmpty(mActivityCode)) {
            LogC.info(TAG, "DoDistributeCardTask activityCode is null.");
            resultCall.onResult(
                    ActivitiesCardUtil.buildDistributeResponse(1, "activityCode is null"));
            return;
        }
        CommonCardServer cardServer = new CommonCardServer(mContext, "TransportationCard");
        // An empty activity code queries with "" so the server returns all activity types.
        String cardType = TextUtils.isEmpty(mActivityCode) ? "" : mActivityCode;
        QueryActivitiesResponse mQueryActivitiesResponse = cardServer.queryActivities(
                ActivityManageOperate.createRequest("0", cardType));
        // A fresh list that is never null, so later DMP matching gets an empty list rather than
        // null when no codes were loaded.
        List<String> dmpLocationList = new ArrayList<>();
        if (!ListUtils.isEmpty(dmpLocationIds)) {
            dmpLocationList.addAll(dmpLocationIds);
        }
        handleQueryResponse(dmpLocationList, mQueryActivitiesResponse);
    }
}
