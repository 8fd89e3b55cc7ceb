/*
 * Looks up a stop-service notice for a pass. It queries the "ServiceCard" list synchronously,
 * parses each JSON string into ServiceCardData, and keeps entries that have common fields and
 * belong to the given pass type. The two entry points differ only in how the pass type is matched:
 * by the entry's pass type identifier, or by a "passType" common field for white cards. Kept
 * entries are tried in order. The first one whose begin time, end time and all appended condition
 * fields are satisfied becomes a StopServiceBean; if none qualifies, the result is null.
 */
package com.huawei.wallet.common.servicecard.business.stopservice;

import android.content.Context;

import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.common.servicecard.business.stopservice.constant.StopServiceConstant;
import com.huawei.wallet.common.servicecard.common.logic.condition.ServiceCardConditionUtil;
import com.huawei.wallet.common.servicecard.common.logic.querylist.QueryServiceCardListManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataField;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StopServiceManager {
    public static final String TAG = "StopServiceManager";
    /**
     * Used for the list query and for evaluating condition fields.
     */
    public Context context;

    public StopServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null in three cases: the query yields nothing, no entry matches passType by
     * identifier, or no matching entry meets its conditions.
     */
    public StopServiceBean getStopServiceCardData(String cardType, String strPromotionId, String passType) {
        LogC.info(TAG, "getStopServiceCardData begin", false);
        // Each call builds a new query manager from the stored context.
        List<String> stringList = new QueryServiceCardListManager(this.context).synQueryServiceCard("ServiceCard", cardType, strPromotionId);
        if (stringList == null || stringList.size() <= 0) {
            LogC.info(TAG, "ServiceCard.json is null", false);
            return null;
        }
        LogC.info(TAG, "ServiceCard.json is not null", false);
        return getStopServiceBean(passType, stringList);
    }

    /**
     * Uses the same query as getStopServiceCardData, but getWhiteCardStopBean matches on the
     * entry's passType common field instead.
     */
    public StopServiceBean getWhiteCardStopServiceCard(String cardType, String strPromotionId, String passType) {
        LogC.info(TAG, "getWhiteCardStopServiceCard begin", false);
        List<String> stringList = new QueryServiceCardListManager(this.context).synQueryServiceCard("ServiceCard", cardType, strPromotionId);
        if (stringList == null || stringList.size() <= 0) {
            LogC.info(TAG, "getWhiteCardStopServiceCard.json is null", false);
            return null;
        }
        LogC.info(TAG, "getWhiteCardStopServiceCard.json is not null", false);
        return getWhiteCardStopBean(passType, stringList);
    }

    public final StopServiceBean getWhiteCardStopBean(String passType, List<String> stringList) {
        LogC.debug(TAG, "dealWhiteCardStopBean,stringList is " + stringList, false);
        List<ServiceCardData> serviceCardDataList = new ArrayList<>();
        for (String string : stringList) {
            // Blank strings are skipped silently, and strings for which fromJson returns null are
            // logged and skipped.
            if (!StringUtil.isEmpty(string, true)) {
                ServiceCardData serviceCardData = StringUtil.fromJson(string, ServiceCardData.class);
                if (serviceCardData != null) {
                    // isStopServiceCard runs first, so common fields are present when the pass
                    // type is read from them.
                    if (isStopServiceCard(serviceCardData) && isPassTypeStopService(serviceCardData, passType)) {
                        LogC.info(TAG, "dealWhiteCardStopBean,isStopServiceCard and isPassTypeStopService,passType=" + passType, false);
                        serviceCardDataList.add(serviceCardData);
                    }
                } else {
                    LogC.info(TAG, "dealWhiteCardStopBean,ServiceCardData is null", false);
                }
            }
        }
        // The filtered list keeps the original query order.
        if (serviceCardDataList.size() > 0) {
            LogC.info(TAG, "dealWhiteCardStopBean,serviceCardDataList is not null", false);
            return getStopServiceData(serviceCardDataList);
        }
        LogC.info(TAG, "dealWhiteCardStopBean,serviceCardDataList is null", false);
        return null;
    }

    /**
     * True only when the value of the first common field keyed "passType" equals passType exactly.
     * A null passType or missing fields gives false.
     */
    public final boolean isPassTypeStopService(ServiceCardData serviceCard, String passType) {
        LogC.info(TAG, "isPassTypeStopService begin.", false);
        ServiceCardDataField serviceCardDataField = serviceCard.getFields();
        if (serviceCardDataField == null || passType == null) {
            LogC.info(TAG, "isPassTypeStopService,stopServiceDataField is null or passType is null.", false);
            return false;
        }
        String str = "";
        List<ServiceCardDataFieldInfo> commonFieldList = serviceCardDataField.getCommonFields();
        for (ServiceCardDataFieldInfo field : commonFieldList) {
            if (StopServiceConstant.PASS_TYPE.equals(field.getKey())) {
                str = field.getValue();
                LogC.info(TAG, "isPassTypeStopService,configurePassType=" + str, false);
                break;
            }
        }
        return passType.equals(str);
    }

    public final StopServiceBean getStopServiceBean(String passType, List<String> stringList) {
        List<ServiceCardData> serviceCardDataList = new ArrayList<>();
        for (String string : stringList) {
            if (!StringUtil.isEmpty(string, true)) {
                ServiceCardData servieData = StringUtil.fromJson(string, ServiceCardData.class);
                if (servieData != null) {
                    // Unlike the white-card path, this compares getPassTypeIdentifier with
                    // passType rather than reading a common field.
                    if (isStopServiceCard(servieData) && servieData.getPassTypeIdentifier().equals(passType)) {
                        LogC.info(TAG, "ServiceCard.json TypeIdentifier == passType", false);
                        serviceCardDataList.add(servieData);
                    }
                } else {
                    LogC.info(TAG, "ServiceCardData is null", false);
                }
            }
        }
        if (serviceCardDataList.size() > 0) {
            LogC.info(TAG, "serviceCardDataList is not null", false);
            return getStopServiceData(serviceCardDataList);
        }
        LogC.info(TAG, "serviceCardDataList is null", false);
        return null;
    }

    /**
     * The first entry in list order whose conditions hold wins, and later entries are not
     * evaluated. Null or empty input gives null.
     */
    public final StopServiceBean getStopServiceData(List<ServiceCardData> serviceCardDataList) {
        LogC.info(TAG, "getStopServiceData begin", false);
        if (serviceCardDataList != null && serviceCardDataList.size() > 0) {
            for (ServiceCardData serviceCard : serviceCardDataList) {
                StopServiceBean stopServiceBean = judgeIsStopService(serviceCard);
                if (stopServiceBean != null) {
                    return stopServiceBean;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * An entry counts as a stop-service card when it has fields and at least one common field.
     * This is also what lets judgeIsStopService iterate the common fields.
     */
    public final boolean isStopServiceCard(ServiceCardData serviceCard) {
        LogC.info(TAG, "isStopServiceCard begin", false);
        if (null != serviceCard && serviceCard.getFields() != null) {
            List<ServiceCardDataFieldInfo> commonFields = serviceCard.getFields().getCommonFields();
            if (commonFields != null && commonFields.size() > 0) {
                return true;
            }
            LogC.info(TAG, "commonFields is null and commonFields.size() = 0", false);
            return false;
        }
        LogC.info(TAG, "isShowServiceCard null == serviceCard || null == serviceCard.getFields()", false);
        return false;
    }

    /**
     * Copies known common keys into the bean under these setters: reason to merchantName,
     * begintime to stopTime, endtime to hotline, treatment to contactNumber, feature to
     * serviceName. checkStopServiceCondition reads stopTime and hotline back as the begin and end
     * times. Fields and common fields must be non-null, which both callers ensure through
     * isStopServiceCard.
     */
    public final StopServiceBean judgeIsStopService(ServiceCardData serviceCard) {
        LogC.print(TAG, "judgeIsStopService begin.");
        StopServiceBean serviceBean = new StopServiceBean();
        ServiceCardDataField stopServiceDataField = serviceCard.getFields();
        List<ServiceCardDataFieldInfo> commonFields = stopServiceDataField.getCommonFields();
        List<ServiceCardDataFieldInfo> appendFields = stopServiceDataField.getAppendFields();
        // If a key repeats, the later value overwrites the earlier one.
        for (ServiceCardDataFieldInfo commonField : commonFields) {
            if ("reason".equals(commonField.getKey())) {
                serviceBean.setMerchantName(commonField.getValue());
            }
            if ("begintime".equals(commonField.getKey())) {
                serviceBean.setStopTime(commonField.getValue());
            }
            if ("endtime".equals(commonField.getKey())) {
                serviceBean.setHotline(commonField.getValue());
            }
            if ("treatment".equals(commonField.getKey())) {
                serviceBean.setContactNumber(commonField.getValue());
            }
            if ("feature".equals(commonField.getKey())) {
                serviceBean.setServiceName(commonField.getValue());
            }
        }
        // appendFields may be null; the condition check treats that the same as an empty list.
        if (!checkStopServiceCondition(serviceBean, appendFields)) {
            return null;
        }
        LogC.info(TAG, "StopServiceCard condition is satisfy", false);
        return serviceBean;
    }

    /**
     * Both time checks use the pattern yyyy-MM-dd HH:mm:ss, and if either fails the appended
     * conditions are not examined. With no appended fields, the time window alone decides.
     */
    public final boolean checkStopServiceCondition(StopServiceBean stopServiceBean, List<ServiceCardDataFieldInfo> stopServiceCondition) {
        if (ServiceCardConditionUtil.isSatisfyBeginTime(stopServiceBean.getStopTime(), "yyyy-MM-dd HH:mm:ss") && ServiceCardConditionUtil.isSatisfyEndTime(stopServiceBean.getHotline(), "yyyy-MM-dd HH:mm:ss")) {
            if (stopServiceCondition != null && stopServiceCondition.size() > 0) {
                for (ServiceCardDataFieldInfo serviceCardDataFieldInfo : stopServiceCondition) {
                    // Every appended field must satisfy its condition. A normalFeature value is
                    // stored in the bean only when its field passes. The bean may already be
                    // partly filled when a later field fails, but the caller then returns null.
                    if (!ServiceCardConditionUtil.isConditionFieldSatisfied(this.context, serviceCardDataFieldInfo)) {
                        LogC.info(TAG, "StopServiceCard condition is not satisfy", false);
                        return false;
                    } else if ("normalFeature".equals(serviceCardDataFieldInfo.getKey())) {
                        stopServiceBean.setNormalFeature(serviceCardDataFieldInfo.getValue());
                    }
                }
                return true;
            }
            return true;
        }
        LogC.info(TAG, "StopServiceCard condition is not satisfy", false);
        return false;
    }
}
