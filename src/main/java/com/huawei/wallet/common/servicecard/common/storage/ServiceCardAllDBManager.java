/*
 * Stores service card data from the server in three local tables (project group rows, service card
 * rows and card condition rows) and reads it back out. Callers get one lazily created instance,
 * whose three table operators all receive the read and write locks of one shared
 * ReentrantReadWriteLock. The main entry is updateServiceCardProjects, which first deletes group
 * rows the server no longer lists and then, for each card with status 1, upserts the group row,
 * the card row and a condition row. The condition row is parsed from the "fields.appendFields"
 * array of the card's stored detail JSON. Queries either filter table columns or scan card rows
 * and match a key inside each stored JSON, and display counters are written in batch on a pool
 * thread.
 */
package com.huawei.wallet.common.servicecard.common.storage;

import android.text.TextUtils;

import com.huawei.wallet.common.servicecard.common.model.ServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardProject;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardDBInfo;
import com.huawei.wallet.common.servicecard.common.storage.servicecard.ServiceCardTableOperator;
import com.huawei.wallet.common.servicecard.common.storage.servicecardcondition.ServiceCardConditionDBInfo;
import com.huawei.wallet.common.servicecard.common.storage.servicecardcondition.ServiceCardConditionTableOperator;
import com.huawei.wallet.common.servicecard.common.storage.servicecardproject.ProjectGroupDBInfo;
import com.huawei.wallet.common.servicecard.common.storage.servicecardproject.ProjectGroupTableOperator;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理数据层ServiceCardData的操作
 */
public class ServiceCardAllDBManager {
    public static final String TAG = "ServiceCardAllDBManager";
    /**
     * Report event key, committed by updateServiceCard when detail data arrives for a card that
     * has no stored row.
     */
    public static final String REPORT_KEY_UPDATE_SERVICECARD = "report_key_update_servicecard";

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees either null or a
     * fully constructed manager.
     */
    public static volatile ServiceCardAllDBManager instance;
    /**
     * The three operators are created once by the constructor and share one lock pair, so they
     * must not be replaced with operators built on a different lock.
     */
    public ProjectGroupTableOperator projectGroupTableOperator;
    public ServiceCardTableOperator serviceCardTableOperator;
    public ServiceCardConditionTableOperator serviceCardConditionTableOperator;
    /**
     * 构造方法初始化读写锁
     */
    public ServiceCardAllDBManager() {
        // A single lock instance is split into its write and read halves, and every operator gets
        // the same pair, so locking inside any operator coordinates with the other two tables.
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        projectGroupTableOperator = new ProjectGroupTableOperator(reentrantReadWriteLock.writeLock(), reentrantReadWriteLock.readLock());
        serviceCardTableOperator = new ServiceCardTableOperator(reentrantReadWriteLock.writeLock(), reentrantReadWriteLock.readLock());
        serviceCardConditionTableOperator = new ServiceCardConditionTableOperator(reentrantReadWriteLock.writeLock(), reentrantReadWriteLock.readLock());
    }

    /**
     * getInstance
     *
     * @return ServiceCardAllDBManager instance
     */
    public static ServiceCardAllDBManager getInstance() {
        // Double-checked locking: the outer check avoids taking the class lock after creation, and
        // the inner check stops two racing threads from each building a manager.
        if (instance == null) {
            synchronized (ServiceCardAllDBManager.class) {
                if (instance == null) {
                    instance = new ServiceCardAllDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true if at least one appendFields entry set a field on conditionDBInfo. It returns
     * false when "fields" is absent or not an object, or when "appendFields" is absent, not an
     * array or empty. Example: entries [{"key":"foo","value":"x"},
     * {"key":"rankingNo","value":"3"}] give false and then true, so the result is true with
     * rankingNo set.
     */
    public final boolean assembleFields(JSONObject dataObject, ServiceCardConditionDBInfo conditionDBInfo) {
        boolean isAssembled = false;
        if (dataObject.has("fields")) {
            JSONObject fieldsObject = dataObject.optJSONObject("fields");
            if (fieldsObject == null) {
                return false;
            }
            if (fieldsObject.has("appendFields")) {
                JSONArray appendFieldsArr = fieldsObject.optJSONArray("appendFields");
                if (appendFieldsArr != null && appendFieldsArr.length() > 0) {
                    for (int j = 0; j < appendFieldsArr.length(); j++) {
                        JSONObject fieldItem = appendFieldsArr.optJSONObject(j);
                        // Entries that are not JSON objects are skipped and leave the running
                        // result unchanged.
                        if (fieldItem == null) {
                            continue;
                        }
                        boolean isAppendFieldAssembled = assembleAppendField(fieldItem, conditionDBInfo);
                        // Works as a running OR: once any entry has been assembled the result
                        // stays true, even when later entries fail.
                        if (isAssembled || isAppendFieldAssembled) {
                            isAssembled = true;
                        } else {
                            isAssembled = false;
                        }
                    }
                }
            }
        }
        return isAssembled;
    }

    /**
     * Copies one {key, value} pair onto conditionDBInfo and returns true when the key is
     * recognized. Both "key" and "value" must be present, or it returns false without touching the
     * object. The six scheduling keys are handled here, and any other key goes to
     * assembleFieldItem.
     */
    public final boolean assembleAppendField(JSONObject fieldItem, ServiceCardConditionDBInfo conditionDBInfo) {
        if (!fieldItem.has("key") || !fieldItem.has("value")) {
            return false;
        }
        String key = fieldItem.optString("key");
        String value = fieldItem.optString("value");
        int num;
        // A String switch throws on null, but optString returns a string rather than null, so key
        // is safe here.
        switch (key) {
            case "intervalDays":
                num = 0;
                break;
            case "scheduledWeekDay":
                num = 1;
                break;
            case "rankingNo":
                num = 2;
                break;
            case "scheduledPeriod":
                num = 3;
                break;
            case "displayCountLimit":
                num = 4;
                break;
            case "scheduledDate":
                num = 5;
                break;
            default:
                // The -1 index sends unmatched keys to the default branch below, where
                // assembleFieldItem gets a second chance at them.
                num = -1;
                break;
        }
        switch (num) {
            case 0:
                conditionDBInfo.setIntervalDays(value);
                break;
            case 1:
                conditionDBInfo.setScheduledWeekDay(value);
                break;
            case 2:
                conditionDBInfo.setRankingNo(value);
                break;
            case 3:
                conditionDBInfo.setScheduledPeriod(value);
                break;
            case 4:
                conditionDBInfo.setDisplayCountLimit(value);
                break;
            case 5:
                conditionDBInfo.setScheduledDate(value);
                break;
            default:
                return assembleFieldItem(key, value, conditionDBInfo);
        }
        return true;
    }

    /**
     * Handles the seven remaining condition keys. An unknown key is logged and returns false,
     * which only drops that entry because assembleFields keeps looping over the rest.
     */
    public final boolean assembleFieldItem(String key, String value, ServiceCardConditionDBInfo conditionDBInfo) {
        switch (key) {
            case "cardConditions":
                conditionDBInfo.setCardConditions(value);
                break;
            case "validDate":
                conditionDBInfo.setValidDate(value);
                break;
            case "invalidDate":
                conditionDBInfo.setInvalidDate(value);
                break;
            case "cardType":
                conditionDBInfo.setCardType(value);
                break;
            case "cityCode":
                conditionDBInfo.setCityCode(value);
                break;
            case "service":
                conditionDBInfo.setService(value);
                break;
            case "reserveConditions":
                conditionDBInfo.setReserveConditions(value);
                break;
            default:
                LogC.j(TAG, "assembleFieldItem error, key = " + key, false);
                return false;
        }
        return true;
    }

    /**
     * 将ServiceCard服务卡数据的serviceCardData 转为 ServiceCardConditionDBInfo
     *
     * @param serviceCard    服务卡数据
     * @param serviceCardDetailJSON 服务卡详情数据
     */
    public final ServiceCardConditionDBInfo changeToServiceCardConditionDBInfo(ServiceCard serviceCard, String serviceCardDetailJSON) {
        // An empty detail string returns null before anything is parsed, so no condition row is
        // built for cards whose detail has not been stored.
        ServiceCardConditionDBInfo conditionDBInfo = new ServiceCardConditionDBInfo();
        if (TextUtils.isEmpty(serviceCardDetailJSON)) {
            return null;
        }
        JSONObject serviceCardDetailObj;
        try {
            // The card number is set first so the condition row is keyed to the same serviceCardId
            // as the card row.
            conditionDBInfo.setServiceCardId(serviceCard.getCardNo());
            // 解析 ServiceCardDetail 中的数据字段dataObject
            serviceCardDetailObj = new JSONObject(serviceCardDetailJSON);
            // If no entry was recognized the partly filled object is discarded and null is
            // returned, and updateServiceCard then writes no condition row.
            boolean isAssembled = assembleFields(serviceCardDetailObj, conditionDBInfo);
            if (!isAssembled) {
                return null;
            }
        } catch (JSONException e) {
            LogC.j(TAG, "changeToServiceCardConditionDBInfo serviceCardData is not json", false);
            return null;
        }
        return conditionDBInfo;
    }

    /**
     * changeToServiceCardDBInfo
     *
     * @param serviceCard            服务卡信息
     * @param serviceCardDetailData 服务卡模板
     * @return ServiceCardDBInfo
     */
    public final ServiceCardDBInfo changeToServiceCardDBInfo(ServiceCard serviceCard, String serviceCardDetailData) {
        // Unlike changeToProjectGroupDBInfo, a null card gives an empty ServiceCardDBInfo rather
        // than null, so callers always get an object back.
        ServiceCardDBInfo info = new ServiceCardDBInfo();
        if (null == serviceCard) {
            LogC.m(TAG, "changeToServiceCardDBInfo ,null == serviceCard", false);
            return info;
        }
        info.setPassNumber(serviceCard.getPassNumber());
        info.setPassToken(serviceCard.getPassToken());
        info.setPassType(serviceCard.getPassType());
        info.setServiceCardId(serviceCard.getCardNo());
        info.setWebServiceURL(serviceCard.getWebServiceURL());
        info.setLastUpdateTime(serviceCard.getLastUpdateTime());
        // The detail JSON is stored as given, which may be null. The first-fetch bulk insert
        // passes null, and updateServiceCard replaces an empty value with the stored one.
        info.setServiceCard(serviceCardDetailData);
        info.setRuleResult(serviceCard.getRuleResult());
        return info;
    }

    /**
     * changeToProjectGroupDBInfo
     *
     * @param projectGroup 分组信息
     * @param project  服务卡项目组
     * @param serviceCard 服务卡
     * @return ProjectGroupDBInfo
     */
    public final ProjectGroupDBInfo changeToProjectGroupDBInfo(String projectGroup, ServiceCardProject project, ServiceCard serviceCard) {
        ProjectGroupDBInfo groupDBInfo = new ProjectGroupDBInfo();
        // Returns null when either source is missing; the group name itself may be null and is
        // copied unchanged.
        if (null == project || null == serviceCard) {
            LogC.j(TAG, "null == project || null == serviceCard", false);
            return null;
        }
        groupDBInfo.setProjectGroup(projectGroup);
        groupDBInfo.setProjectId(project.getProjectId());
        groupDBInfo.setServiceCardId(serviceCard.getCardNo());
        // The update time and status come from the project, while the ranking comes from the card,
        // so one project's rows can be ordered by card ranking.
        groupDBInfo.setLastUpdateTime(project.getLastUpdateTime());
        groupDBInfo.setStatus(project.getStatus());
        groupDBInfo.setRanking(serviceCard.getRanking());
        return groupDBInfo;
    }

    /**
     * clear tables
     */
    public void clearTables() {
        // Empties all three tables. The constructor sets every operator, so these null checks only
        // guard against fields that were reassigned later.
        if (null != projectGroupTableOperator) {
            LogC.m(TAG, "null != serviceCardProjectGroupTableOperator", false);
            projectGroupTableOperator.deleteAll();
        }
        if (null != serviceCardTableOperator) {
            LogC.m(TAG, "null != serviceCardTableOperator", false);
            serviceCardTableOperator.deleteAll();
        }
        if (null != serviceCardConditionTableOperator) {
            LogC.m(TAG, "null != serviceCardConditionTableOperator", false);
            serviceCardConditionTableOperator.deleteAll();
        }
    }

    /**
     * 对比sever返回的项目组，根据对比结果删除项目组中冗余的数据
     *
     * @param projectGroup                     分组信息
     * @param projectId                        项目id
     * @param serviceCards                     服务卡缓存
     * @param serviceCardProjectDBInfoLocalArr 本地ProjectGroupDBInfo项目信息
     */
    public final void deleteProjectServiceByCompare(String projectGroup, String projectId, List<ServiceCard> serviceCards,
                                               List<ProjectGroupDBInfo> serviceCardProjectDBInfoLocalArr) {
        // When the server sends no cards for the project, every group row of that project is
        // deleted at once. The loop below then finds no match for any local row and issues a
        // per-card delete for each as well.
        if (null == serviceCards || serviceCards.size() < 1) {
            LogC.m(TAG, "[" + projectGroup + "] deleteProjectServiceByCompare delete all items", false);
            projectGroupTableOperator.deleteByProjectGroupAndProjectId(projectGroup, projectId);
        }

        if (null != serviceCardProjectDBInfoLocalArr && serviceCardProjectDBInfoLocalArr.size() > 0) {
            for (ProjectGroupDBInfo itemLocal : serviceCardProjectDBInfoLocalArr) {
                // Deletes each local row whose card the server no longer lists. Example: local
                // rows for cards A, B and C with server cards A and C delete only the B row.
                boolean isExisted = isExistInServiceCard(itemLocal.getServiceCardId(), serviceCards);
                if (!isExisted) {
                    LogC.m(TAG, "[" + projectGroup + "] deleteProjectServiceByCompare" + " delete single item", false);
                    projectGroupTableOperator.deleteByGroupProjectAndCard(projectGroup, projectId, itemLocal.getServiceCardId());
                }
            }
        }
    }

    /**
     * 根据服务卡id删除服务卡
     * @param serviceCardId 服务卡id
     */
    public void deleteServiceCard(String serviceCardId) {
        // Only the card row is removed; the card's project group rows and condition row are left
        // in their tables.
        serviceCardTableOperator.deleteByServiceCardId(serviceCardId);
    }

    /**
     * 根据服务卡id删除服务卡下载条件
     * @param serviceCardId 服务卡id
     */
    public void deleteServiceCardCondition(String serviceCardId) {
        // Only the condition row is removed; the card row and any group rows are not touched.
        serviceCardConditionTableOperator.deleteByServiceCardId(serviceCardId);
    }

    /**
     * 查询项目组中的服务卡
     *
     * @param projectGroup 项目组
     * @param projectId    项目id
     * @return serviceCardProjectDBInfoLocalArr 本地ProjectGroupDBInfo项目信息
     */
    public final List<ProjectGroupDBInfo> queryProjectGroups(String projectGroup, String projectId) {
        // Filters on both the group and the project columns and orders the rows by lastUpdateTime.
        return projectGroupTableOperator.getAllItems2(new String[]{"projectGroup", "projectId"},
                new String[]{projectGroup, projectId}, "lastUpdateTime",false);
    }

    /**
     * queryProjectGroupByServiceCardId
     *
     * @param serviceCardId 服务卡id
     * @return serviceCardProjectDBInfoLocalArr 项目组数据
     */
    public ProjectGroupDBInfo queryProjectGroupByServiceCardId(String serviceCardId) {
        // A card can appear in several groups or projects, so only the first row in lastUpdateTime
        // order is returned, or null when none exist.
        List<ProjectGroupDBInfo> groupDBInfos = projectGroupTableOperator.getAllItems2(new String[]{"serviceCardId"},
                new String[]{serviceCardId}, "lastUpdateTime", false);
        if (groupDBInfos != null && groupDBInfos.size() > 0) {
            return groupDBInfos.get(0);
        }
        return null;
    }

    /**
     * 根据passType获取服务卡
     *
     * @param passType passType
     * @return ServiceCardDBInfo 服务卡数据
     */
    public ServiceCardDBInfo queryServiceCardByPassType(String passType) {
        // Reads every card row and parses each stored detail JSON in turn. The first row whose
        // "passTypeIdentifier" equals passType is returned, so cost grows with the table size.
        List<ServiceCardDBInfo> serviceCardProjectDBInfos = serviceCardTableOperator.getAllItems2(null, null,
                "lastUpdateTime", false);
        if (null != serviceCardProjectDBInfos && serviceCardProjectDBInfos.size() > 0) {
            for (ServiceCardDBInfo item : serviceCardProjectDBInfos) {
                String serviceCardDataJSON = item.getServiceCard();
                if (isDataMatched(serviceCardDataJSON, passType, "passTypeIdentifier")) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 根据serviceCardId获取服务卡
     *
     * @param serviceCardId serviceCardId
     * @return ServiceCardDBInfo 服务卡数据
     */
    public ServiceCardDBInfo queryServiceCardByServiceCardId(String serviceCardId) {
        // Matches "serviceCardId" inside the stored detail JSON rather than the table column, so
        // rows with no detail stored yet can never match.
        List<ServiceCardDBInfo> serviceCardProjectDBInfos = serviceCardTableOperator.getAllItems2(null, null,
                "lastUpdateTime", false);
        if (null != serviceCardProjectDBInfos && serviceCardProjectDBInfos.size() > 0) {
            for (ServiceCardDBInfo item : serviceCardProjectDBInfos) {
                String serviceCardDataJSON = item.getServiceCard();
                if (isServiceCardIdMatched(serviceCardDataJSON, serviceCardId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns false when any argument is empty, the key is absent or the JSON does not parse.
     * Otherwise it requires exact string equality, with a parse failure logged rather than thrown.
     */
    public final boolean isDataMatched(String jsonData, String data, String key) {
        if (!TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(data) && !TextUtils.isEmpty(key)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has(key)) {
                    String targetValue = jsonObject.getString(key);
                    if (data.equals(targetValue)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.j(TAG, "isDataMatched : parsing serviceCardDataJson error", false);
            }
        }
        return false;
    }

    /**
     * 判断该项目在当前的服务卡中是否存在
     *
     * @param serviceCardId 服务卡id
     * @param serviceCards  本次请求返回的服务卡
     * @return isExisted
     */
    public final boolean isExistInServiceCard(String serviceCardId, List<ServiceCard> serviceCards) {
        // A null or empty list gives false; serviceCardId is dereferenced on the first comparison,
        // so it must not be null when the list has items.
        boolean isExisted = false;
        if (null != serviceCards && serviceCards.size() > 0) {
            for (ServiceCard item : serviceCards) {
                if (serviceCardId.equals(item.getCardNo())) {
                    isExisted = true;
                    break;
                }
            }
        }
        LogC.c(TAG, "isExistInServiceCard isExisted is " + isExisted, false);
        return isExisted;
    }

    /**
     * Same rules as isDataMatched with the key fixed to "serviceCardId".
     */
    public final boolean isServiceCardIdMatched(String jsonData, String data) {
        if (!TextUtils.isEmpty(jsonData) && !TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("serviceCardId")) {
                    String targetValue = jsonObject.getString("serviceCardId");
                    if (data.equals(targetValue)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.j(TAG, "getServiceCardByServiceCardId : parsing serviceCardDataJson error", false);
            }
        }
        return false;
    }

    public List<ServiceCardDBInfo> queryDownloadedServiceCards(List<String> otherServiceCardIds) {
         // Delegates with no extra parameters, so only the id list shapes the query.
         return queryDownloadedServiceCardsByParams(otherServiceCardIds, null);
    }

    /**
     * 查找已经下载的服务卡
     *
     * @param otherServiceCardIds otherServiceCardIds
     * @return ServiceCardDBInfo
     */
    public List<ServiceCardDBInfo> queryDownloadedServiceCardsByParams(List<String> otherServiceCardIds,
                                                                       HashMap<String, Object> otherParams) {
        // Results are ordered by "ranking"; the size is logged before returning, so the list must
        // not be null.
        List<ServiceCardDBInfo> downloadedServiceCardDBInfos = serviceCardTableOperator.queryDownloadedCards
                (otherServiceCardIds, "ranking", true, otherParams);
        LogC.m(TAG, "queryDownloadedServiceCard ," + "downloadedServiceCardDBInfos size is " +
                downloadedServiceCardDBInfos.size(), false);
        return downloadedServiceCardDBInfos;
    }

    /**
     * 查找未下载的服务卡
     *
     * @param otherServiceCardIds otherServiceCardIds
     * @return ServiceCardDBInfo
     */
    public List<ServiceCardDBInfo> queryNoDownloadServiceCards(List<String> otherServiceCardIds) {
        // Same ranking order as the downloaded query, but through the operator's project-card
        // query; the size log likewise needs a non-null list.
        List<ServiceCardDBInfo> noDownloadServiceCardDBInfos = serviceCardTableOperator.queryProjectCards(otherServiceCardIds, "ranking", true);
        LogC.m(TAG, "queryNoDownloadServiceCard ," + "noDownloadServiceCardDBInfos size is " +
                noDownloadServiceCardDBInfos.size(), false);
        return noDownloadServiceCardDBInfos;
    }

    /**
     * 更新单独的服务卡
     *
     * @param projectGroup     分组信息
     * @param serviceCard      从服务器那边获取下来的serviceCard数据
     * @param serviceCardDetailData 服务卡详情数据；为空时沿用数据库中已有的详情数据
     */
    public void updateServiceCard(String projectGroup, ServiceCard serviceCard, String serviceCardDetailData) {
        // Upserts one card row, then its condition row. An existing row keeps its stored detail
        // when no new detail is given, and it always keeps its display count and last display
        // time. With no existing row, a card without detail is inserted, while a card with detail
        // is only logged and reported, not inserted. The condition step still runs whenever the
        // row object carries detail JSON.
        if (null == serviceCard) {
            return;
        }
        ServiceCardDBInfo cardDBInfo = null;
        ServiceCardConditionDBInfo conditionDBInfo = null;
        String serviceCardId = serviceCard.getCardNo();
        cardDBInfo = changeToServiceCardDBInfo(serviceCard, serviceCardDetailData);
        List<ServiceCardDBInfo> serviceCardDBInfos = serviceCardTableOperator.getAllItems2(new String[]{"serviceCardId"},
                new String[]{serviceCardId}, "lastUpdateTime", false);
        // Only the first matching row, in lastUpdateTime order, supplies the carried-over detail
        // and display counters.
        if (null != serviceCardDBInfos && serviceCardDBInfos.size() > 0) {
            if (TextUtils.isEmpty(serviceCardDetailData)) {
                cardDBInfo.setServiceCard(serviceCardDBInfos.get(0).getServiceCard());
            }
            // The display counters are copied so that a server refresh does not reset how often
            // the card has been shown.
            cardDBInfo.setDisplayCount(serviceCardDBInfos.get(0).getDisplayCount());
            cardDBInfo.setLastDisplayTime(serviceCardDBInfos.get(0).getLastDisplayTime());
            serviceCardTableOperator.updateItem(cardDBInfo, new String[]{"serviceCardId"},
                    new String[]{serviceCardId});
        } else {
            if (!TextUtils.isEmpty(serviceCardDetailData)) {
                String errLog =
                        "[" + projectGroup + "] updateServiceCard insert serviceCardData, do not happen" + ", serviceCardId : " + cardDBInfo.getServiceCardId();
                LogC.m(TAG, errLog, false);
                ReportUtil.newBuilder(REPORT_KEY_UPDATE_SERVICECARD).setLogDesc(errLog).commit();
            } else {
                serviceCardTableOperator.insertItem(cardDBInfo);
            }
        }
        // A card with no detail JSON, either new or still undownloaded, gets no condition row.
        if (TextUtils.isEmpty(cardDBInfo.getServiceCard())) {
            return;
        }
        // Conditions are parsed from the row's detail, which may be the stored detail rather than
        // the argument.
        conditionDBInfo = changeToServiceCardConditionDBInfo(serviceCard, cardDBInfo.getServiceCard());
        if (conditionDBInfo == null) {
            LogC.c(TAG, "changeToServiceCardConditionDBInfo conditionDBInfo is null", false);
            return;
        }
        List<ServiceCardConditionDBInfo> conditionDBInfos = serviceCardConditionTableOperator.getAllItems2(new String[]{"serviceCardId"},
                new String[]{serviceCardId}, null, false);
        // The existing condition row is found by serviceCardId and overwritten; otherwise a new
        // row is inserted.
        if (null != conditionDBInfos && conditionDBInfos.size() > 0) {
            serviceCardConditionTableOperator.updateItem(conditionDBInfo, new String[]{"serviceCardId"},
                    new String[]{serviceCardId});
        } else {
            serviceCardConditionTableOperator.insertItem(conditionDBInfo);
        }
    }

    /**
     * 更新服务卡展示数据
     *
     * @param serviceCardDBInfos 服务卡展示数据
     * @param from 从哪儿进来的，打印日志方便看
     */
    public void updateServiceCardDisplayData(List<ServiceCardDBInfo> serviceCardDBInfos, String from) {
        // A null or empty list is ignored. Otherwise the write runs on a pool thread and this
        // method returns before it finishes. The runnable keeps the caller's list reference, so
        // the list should not be changed afterwards.
        if (serviceCardDBInfos != null && serviceCardDBInfos.size() > 0) {
           ThreadPoolFactory.executeByType(
                    10020,
                    TAG,
                    "updateServiceCardDisplayData",
                    new UpdateDisplayDataRunnable(from, serviceCardDBInfos, serviceCardTableOperator));
        }
    }
    /**
     * 更新项目组的服务卡信息
     *
     * @param projectGroup         项目组
     * @param serviceCard          服务卡
     * @param serviceCardProject   服务卡项目组
     */
    public final void updateServiceCardProjectGroup(String projectGroup, ServiceCard serviceCard,
                                               ServiceCardProject serviceCardProject) {
        // Looks up the row by group, project and card together, then rebuilds it from the server
        // data. Both arguments are dereferenced here, so neither may be null.
        List<ProjectGroupDBInfo> serviceCardProjectDBInfos =
                projectGroupTableOperator.getAllItems2(new String[]{"projectGroup", "projectId", "serviceCardId"},
                        new String[]{projectGroup, serviceCardProject.getProjectId(), serviceCard.getCardNo()}, "lastUpdateTime", false);
        ProjectGroupDBInfo changedServiceCardProjectDBInfo = changeToProjectGroupDBInfo(projectGroup,
                serviceCardProject, serviceCard);

        if (null != serviceCardProjectDBInfos && serviceCardProjectDBInfos.size() > 0) {
            // When the first stored row equals the rebuilt one the write is skipped; otherwise the
            // row is updated in place by the same three keys.
            if (serviceCardProjectDBInfos.get(0).equals(changedServiceCardProjectDBInfo)) {
                return;
            }
            LogC.m(TAG, "[" + projectGroup + "] updateServiceCardProjectGroup, serviceCardProjectDBInfos size is " +
                    serviceCardProjectDBInfos.size(), false);
            projectGroupTableOperator.updateItem(changedServiceCardProjectDBInfo, new String[]{"projectGroup", "projectId", "serviceCardId"},
                    new String[]{projectGroup, serviceCardProject.getProjectId(), serviceCard.getCardNo()});
        } else {
            projectGroupTableOperator.insertItem(changedServiceCardProjectDBInfo);
        }
    }

    /**
     * 删除失效数据 并更新服务卡
     *
     * @param projectGroup        分组信息
     * @param serviceCardProjects 项目组服务卡数据
     * @param isAsync 是否是异步更新流程
     */
    public void updateServiceCardProjects(String projectGroup, List<ServiceCardProject> serviceCardProjects,
                                          boolean isAsync) {
        LogC.m(TAG, "[" + projectGroup + "] updateServiceCardProjects begin, isAsync = " + isAsync, false);
        // In this branch every project group row of the group is deleted, while card and condition
        // rows remain.
        if (ListUtils.b(serviceCardProjects)) {
            LogC.e(TAG, "[" + projectGroup + "] updateServiceCardProjects, null == projects " +
                    "&& projects.size() < 1");
            projectGroupTableOperator.deleteByProjectGroup(projectGroup);
        } else {
            // 获取数据库中所有的项目组ServiceCardProjectDBInfo
            List<ProjectGroupDBInfo> serviceCardProjectDBInfoLocalArr =
                    projectGroupTableOperator.getAllItems2(new String[]{"projectGroup"}, new String[]{projectGroup},
                            null, false);
            List<ProjectGroupDBInfo> serviceCardProjectDBInfos = null;

            List<ServiceCardDBInfo> serviceCardDBInfos = null;
            // The bulk first-time path runs only when the group query returned null and the call
            // is asynchronous. A synchronous call with the same result falls through to the
            // per-project path below.
            if (null == serviceCardProjectDBInfoLocalArr && isAsync) {
                // 首次拿数据 项目组serviceCardProjectDBInfoLocalArr和 serviceCardDBInfoLocalArr 两个表均为空，直接插入
                LogC.m(TAG, "[" + projectGroup + "] updateServiceCardProjects " +
                        "the first time to get data, Two Table are empty, need to insert", false);
                serviceCardProjectDBInfos = new ArrayList<>();
                serviceCardDBInfos = new ArrayList<>();
                for (int i = 0, size = serviceCardProjects.size(); i < size; i++) {
                    ServiceCardProject serviceCardProject = serviceCardProjects.get(i);
                    List<ServiceCard> serviceCards = serviceCardProject.getData();
                    if (null == serviceCards) {
                        continue;
                    }
                    // Every card is inserted whatever its status, and with null detail, so this
                    // path creates no condition rows.
                    for (ServiceCard serviceCard : serviceCards) {
                        ProjectGroupDBInfo changedProjectGroupInfo = changeToProjectGroupDBInfo(projectGroup, serviceCardProject, serviceCard);
                        ServiceCardDBInfo changedServiceCardDBInfo = changeToServiceCardDBInfo(serviceCard, null);
                        serviceCardProjectDBInfos.add(changedProjectGroupInfo);
                        serviceCardDBInfos.add(changedServiceCardDBInfo);
                    }
                }
                //此时先插入服务
                serviceCardTableOperator.insertItems(serviceCardDBInfos);
                // 插入项目组
                projectGroupTableOperator.insertItems(serviceCardProjectDBInfos);
                LogC.m(TAG, "[" + projectGroup + "] updateServiceCardProjects insert end, all finish", false);
                return;
            }
            // 非首次可以根据服务卡返回结果比较 然后再更新
            LogC.m(TAG, "[" + projectGroup + "] updateServiceCardProjects " +
                    "delete invalid data begin", false);
            // For each project from the server, stale group rows are removed first, and then each
            // card is deleted or upserted according to its status.
            for (ServiceCardProject itemServerProject : serviceCardProjects) {
                String projectId = itemServerProject.getProjectId();
                List<ServiceCard> serviceCards = itemServerProject.getData();
                // A project with no cards loses all its group rows and is skipped, so
                // deleteProjectServiceByCompare only ever sees a non-empty list from here.
                if (null == serviceCards || serviceCards.size() < 1) {
                    LogC.j(TAG, "[" + projectGroup + "] " +
                            "updateServiceCardProjects delete invalid data, serviceCards is null", false);
                    projectGroupTableOperator.deleteByProjectGroupAndProjectId(projectGroup, projectId);
                    continue;
                }
                // The group-wide list read above is replaced by this project's rows, so the
                // comparison only removes cards of the current project.
                serviceCardProjectDBInfoLocalArr = queryProjectGroups(projectGroup, projectId);
                // 删除项目组中的服务（冗余数据）
                deleteProjectServiceByCompare(projectGroup, projectId, serviceCards, serviceCardProjectDBInfoLocalArr);

                // 遍历所有的服务（本次和本地有冗余就进行判断）
                for (ServiceCard item : serviceCards) {
                    String cardNo = item.getCardNo();
                    int status = item.getStatus();
                    // Only statuses 0 and 1 are acted on; any other status leaves the card's rows
                    // as they are.
                    if (0 == status) {
                        // 若status为0 直接删除数据
                        LogC.j(TAG, "[" + projectGroup + "] " +
                                "updateServiceCardProjects delete invalid data, status = 0," +
                                " serviceCardId = " + cardNo, false);
                        projectGroupTableOperator.deleteByGroupProjectAndCard(projectGroup, projectId, cardNo);
                    } else if (1 == status) {
                        //  status为1走下载数据逻辑
                        updateServiceCardProjectGroup(projectGroup, item, itemServerProject);
                        // Null detail means an existing card keeps its stored detail, and a new
                        // card is inserted without detail.
                        updateServiceCard(projectGroup, item, null);
                    }
                }
            }
            LogC.m(TAG, "[" + projectGroup + "] updateServiceCardProjects " +
                    "delete invalid data end, all finish", false);
        }
    }

    /**
     * Static, so it holds no reference to the manager. It carries the log label, the rows and the
     * card table operator to the pool thread, and run writes them in one batch call and logs the
     * boolean result.
     */
    public static class UpdateDisplayDataRunnable implements WalletRunnable {
        public final String label;
        public final List<ServiceCardDBInfo> displayInfos;
        public final ServiceCardTableOperator tableOperator;

        public UpdateDisplayDataRunnable(String from, List<ServiceCardDBInfo> serviceCardDBInfos,
                                         ServiceCardTableOperator serviceCardTableOperator) {
            this.label = from;
            this.displayInfos = serviceCardDBInfos;
            this.tableOperator = serviceCardTableOperator;
        }

        @Override
        public void run() {
            LogC.m(TAG, "[" + label + "] updateServiceCardDisplayData in new thread", false);
            final boolean flag = tableOperator.batchUpdateDisplayInfo(displayInfos);
            LogC.m(TAG, "[" + label + "] updateServiceCardDisplayData end，result = " + flag, false);
        }
    }
}
