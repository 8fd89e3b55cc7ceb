/*
 * Runs the community push check on a thread-pool thread. It queries the "community_push_dic"
 * service cards and parses each JSON card with Gson into the shared pushParamBean, then runs a
 * script engine check. After that it counts location checks in preferences and, when the user is
 * within an address range, passes the bean and both counters to ShowPushManager. Every step after
 * the query runs in order on that same pool thread, and the counters persist across runs.
 */
package com.huawei.wallet.usercenter.push.function;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.usercenter.push.script.chunk.EngineFactoryTemp;

import java.util.List;

/**
 * 社区推送业务相关参数
 *
 */
public class CommunityServicecardManager {
    private Context context;

    /**
     * One bean per manager, filled field by field. When several cards arrive, later cards
     * overwrite values set by earlier ones, and keys that are absent or empty keep the earlier
     * value.
     */
    private PushParamBean pushParamBean = new PushParamBean();

    public CommunityServicecardManager(Context context) {
        this.context = context;
    }

    public void loadCommunityServicecardData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogC.i("CommunityServicecardManager", "loadCommunityServicecardData begin ", false);
                IServiceCard queryServiceCard = ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class);
                List<String> servicecardJsonList = queryServiceCard.syncQueryServiceCardList(context,
                        "community_push_dic", null);
                LogC.i("CommunityServicecardManager", "loadCommunityServicecardData end, and request data success",
                        false);
                // A null or empty list is handled inside parseServicecardList, which then returns
                // before the script check.
                parseServicecardList(servicecardJsonList);
            }
        });
    }

    private void parseServicecardList(List<String> servicecardJsonList) {
        // Returning here skips executeScriptCheck, so no script run, location check or counter
        // update happens.
        if (context == null || servicecardJsonList == null || servicecardJsonList.isEmpty()) {
            LogC.e("CommunityServicecardManager", "servicecardJsonList is null.", false);
            return;
        }
        for (String servicecardJson : servicecardJsonList) {
            ServiceCardData serviceCardData = new Gson()
                    .fromJson(servicecardJson, ServiceCardData.class);
            // A card that fails to parse or has no fields is skipped, but the loop goes on, and
            // the script check still runs after the loop.
            if (serviceCardData == null || serviceCardData.getFields() == null) {
                LogC.e("CommunityServicecardManager", "serviceCardData is null.", false);
            } else {
                // Each valid card overwrites the id, so the last valid card's id is the one kept.
                pushParamBean.setServicecardId(serviceCardData.getServiceCardId());
                List<ServiceCardDataFieldInfo> fieldInfoList = serviceCardData.getFields().getCommonFields();
                if (fieldInfoList != null && fieldInfoList.size() > 0) {
                    for (ServiceCardDataFieldInfo fieldInfo : fieldInfoList) {
                        // minNum is handled here and every other key goes to applyFieldInfo. An
                        // empty minNum value also falls through, matches no key there, and is
                        // ignored.
                        if (TextUtils.equals(fieldInfo.getKey(), "minNum") && !TextUtils.isEmpty(fieldInfo.getValue())) {
                            pushParamBean.setMinNum(fieldInfo.getValue());
                        } else {
                            applyFieldInfo(fieldInfo);
                        }
                    }
                }
            }
        }
        executeScriptCheck();
    }

    /**
     * Maps one field key to its bean setter; unknown keys and empty values change nothing. The
     * addressList value is later split by LocationManager into ';'-separated entries.
     */
    private void applyFieldInfo(ServiceCardDataFieldInfo fieldInfo) {
        if (TextUtils.equals(fieldInfo.getKey(), "minRatio") && !TextUtils.isEmpty(fieldInfo.getValue())) {
            pushParamBean.setMinRatio(fieldInfo.getValue());
        } else if (TextUtils.equals(fieldInfo.getKey(), "pushBeginTime") && !TextUtils
                .isEmpty(fieldInfo.getValue())) {
            pushParamBean.setPushBeginTime(fieldInfo.getValue());
        } else if (TextUtils.equals(fieldInfo.getKey(), "pushEndTime") && !TextUtils.isEmpty(fieldInfo.getValue())) {
            pushParamBean.setPushEndTime(fieldInfo.getValue());
        } else if (TextUtils.equals(fieldInfo.getKey(), "pushTitle") && !TextUtils.isEmpty(fieldInfo.getValue())) {
            pushParamBean.setTitle(fieldInfo.getValue());
        } else if (TextUtils.equals(fieldInfo.getKey(), "pushContent") && !TextUtils.isEmpty(fieldInfo.getValue())) {
            pushParamBean.setContentText(fieldInfo.getValue());
        } else if (TextUtils.equals(fieldInfo.getKey(), "pushUrl") && !TextUtils.isEmpty(fieldInfo.getValue())) {
            pushParamBean.setUrl(fieldInfo.getValue());
        } else if (TextUtils.equals(fieldInfo.getKey(), "addressList") && !TextUtils.isEmpty(fieldInfo.getValue())) {
            pushParamBean.setAddressList(fieldInfo.getValue());
        }
    }

    private void executeScriptCheck() {
        // The engine receives three input names joined by '|', and only its boolean result decides
        // whether the location check runs.
        boolean isExecuteEngineSuccess = EngineFactoryTemp.executeEngine(context, "script",
                "version|phoneModel|currentLocation");
        if (isExecuteEngineSuccess) {
            checkUserLocation();
        } else {
            LogC.e("CommunityServicecardManager", "execute script fail, procedure is over.", false);
        }
    }

    private void checkUserLocation() {
        LogC.i("CommunityServicecardManager", "execute script success, begin to check user location.", false);
        LocationManager locationManager = new LocationManager(context);
        int checkLocationSum = 0;
        int inAddressListSum = 0;
        boolean isLocationOK = locationManager.checkCurrentLocation(this.pushParamBean);
        // Incremented and saved on every check, whatever the location result, so it counts all
        // attempts across runs; a stored 4 becomes 5.
        checkLocationSum = UserCenterPreferences.getInstance(context)
                .getValue("user_location_check_sum", 0) + 1;
        UserCenterPreferences.getInstance(context)
                .setValue("user_location_check_sum", checkLocationSum);
        LogC.i("CommunityServicecardManager", "check user location, checkLocationSum = " + checkLocationSum, false);
        if (isLocationOK) {
            // Incremented only when the location is in range; a stored 3 becomes 4, which with 5
            // checks gives ShowPushManager a ratio of 0.8.
            inAddressListSum = UserCenterPreferences.getInstance(context)
                    .getValue("user_location_in_addresslist_sum", 0) + 1;
            UserCenterPreferences.getInstance(context)
                    .setValue("user_location_in_addresslist_sum", inAddressListSum);
            LogC.i("CommunityServicecardManager",
                    "user current location is in the address list, and the inAddressListSum = ", false);
            // ShowPushManager is reached only after the script and location checks have both
            // passed.
            ShowPushManager pushManager = new ShowPushManager(context);
            pushManager.checkPushCondition(this.pushParamBean, checkLocationSum, inAddressListSum);
        } else {
            LogC.i("CommunityServicecardManager", "user current location is not in the address list.", false);
        }
    }
}
