/*
 * Fetches service-card configs with the id "version_guide", filters them, and fills one
 * VersionGuideMessage that is posted to a Handler. getVersionGuide reads the last shown time and
 * runs the query. On success, dealData and dealDataSuccess parse each JSON string and drop configs
 * with no common fields. updateVersionGuide then applies configs whose configDate is later than
 * the last shown time and whose version equals the app's version code. Each applied config
 * overwrites message fields and saves its date, which becomes lastShowTime on the next call.
 */
package com.huawei.wallet.usercenter.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VersionGuidesManage {

    public static final String FLAG_TRUE = "1";

    public static final String FLAG_FALSE = "0";

    public static final String PREFERENCES_NAME = "version_guide";

    public static final String KEY_LAST_SHOW_VERSION = "last_show_version";

    public static final String KEY_LAST_SHOW_TIME = "last_show_time";

    public static final String TAG = "VersionGuidesManage";

    public static final String SERVICE_CARD_ID = "version_guide";

    public static final String FIELD_DELAY_TIME = "delayTime";

    public static final String FIELD_VERSION = "version";

    public static final String FIELD_SCREEN_STATUS = "screenStatus";

    public static final String FIELD_IS_HUAWEI_CARD = "isHuaweiCard";

    public static final String FIELD_CONFIG_DATE = "configDate";

    public VersionGuideMessage message = new VersionGuideMessage();

    // Only the first successful callback is handled.
    public boolean isFirstCallback = true;

    /**
     * Appends the value unless the key or value is empty, or the key is one of the five control
     * keys (delayTime, version, screenStatus, isHuaweiCard, configDate). For example,
     * "title"="Scan" is added, while "version"="12" is skipped; list order is kept.
     */
    public final void addGuideField(ServiceCardDataFieldInfo item, List<String> list2) {
        if (!TextUtils.isEmpty(item.getKey()) && !TextUtils.isEmpty(item.getValue()) && !"delayTime".equals(item.getKey()) && !FIELD_VERSION.equals(item.getKey()) && !FIELD_SCREEN_STATUS.equals(item.getKey()) && !FIELD_IS_HUAWEI_CARD.equals(item.getKey()) && !FIELD_CONFIG_DATE.equals(item.getKey())) {
            list2.add(item.getValue());
        }
    }

    /**
     * Clears the same list that setVersionGuideField rebuilds for this status. On a pad nothing is
     * rebuilt, so that list stays null.
     */
    public final void clearGuideFields(String str) {
        if (TextUtils.isEmpty(str) || !str.equals("open")) {
            this.message.clearDefaultGuideFields();
        } else {
            this.message.clearMateXGuideFields();
        }
    }

    public final void dealData(List<String> list, Context context, long lastShowTime) {
        if (list == null || list.isEmpty()) {
            LogC.log(TAG, "dealDataSuccess : Service card list is empty.", false);
        } else {
            dealDataSuccess(list, context, lastShowTime);
        }
    }

    /**
     * Malformed JSON yields null, which dealDataSuccess treats as a broken config and reports.
     */
    public final ServiceCardData parseServiceCardData(String str, Gson gson) {
        ServiceCardData serviceCardData2;
        try {
            serviceCardData2 = gson.fromJson(str, ServiceCardData.class);
        } catch (JsonSyntaxException e) {
            LogC.log(TAG, "setVersionGuideField catch JsonSyntaxException", false);
            serviceCardData2 = null;
        }
        return serviceCardData2;
    }

    /**
     * Returns the first entry whose key matches and whose value is non-empty. An entry with the
     * key but an empty value is skipped, so a later duplicate can still match. Returns null when
     * nothing matches; both arguments must be non-null.
     */
    public final String getFieldValue(List<ServiceCardDataFieldInfo> list, String str) {
        String value = null;
        for (ServiceCardDataFieldInfo serviceCardDataFieldInfo : list) {
            if (str.equals(serviceCardDataFieldInfo.getKey()) && !TextUtils.isEmpty(serviceCardDataFieldInfo.getValue())) {
                return serviceCardDataFieldInfo.getValue();
            }
        }
        return value;
    }

    public final void saveLastShowInfo(String str, String str2, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // The version falls back to -1 and the time to 0 when parsing fails; only
        // KEY_LAST_SHOW_TIME is read back, in getVersionGuide.
        edit.putInt(KEY_LAST_SHOW_VERSION, StringUtil.parseInt(str, -1));
        edit.putLong(KEY_LAST_SHOW_TIME, StringUtil.parseLong(str2, 0L));
        edit.apply();
    }

    public final void setVersionGuideField(String str, List<ServiceCardDataFieldInfo> list, Context context) {
        // On a pad neither guide list is filled.
        if (UiUtil.isPad(context)) {
            LogC.log(TAG, "setVersionGuideField : Phone is pad. ", false);
        } else if (TextUtils.isEmpty(str) || !str.equals("open")) {
            ArrayList<String> defaultFields = new ArrayList<>();
            for (ServiceCardDataFieldInfo serviceCardDataFieldInfo : list) {
                addGuideField(serviceCardDataFieldInfo, defaultFields);
            }
            this.message.setDefaultGuideFields(defaultFields);
        } else {
            ArrayList<String> fields = new ArrayList<>();
            for (ServiceCardDataFieldInfo serviceCardDataFieldInfo2 : list) {
                addGuideField(serviceCardDataFieldInfo2, fields);
            }
            LogC.info(TAG, "this config is for MateX.");
            this.message.setMateXGuideFields(fields);
        }
    }

    public final void dealDataSuccess(List<String> list, Context context, long lastShowTime) {
        // Collects only configs that have non-empty commonFields, and updateVersionGuide runs only
        // when at least one survives.
        List<ServiceCardData> arrayList = new ArrayList<>();
        for (String str : list) {
            ServiceCardData serviceCardData = parseServiceCardData(str, new Gson());
            if (serviceCardData == null || serviceCardData.getFields() == null) {
                LogC.log(TAG, "dealDataSuccess : serviceCardData is null.", false);
                BaseHianalyticsUtil.reportEventInfo("version_guide_config_error", 2, "serviceCardData is null");
            } else {
                List<ServiceCardDataFieldInfo> commonFields = serviceCardData.getFields().getCommonFields();
                if (commonFields == null || commonFields.size() == 0) {
                    LogC.log(TAG, "dealDataSuccess : serviceCardData commonFields is null.", false);
                    BaseHianalyticsUtil.reportEventInfo("version_guide_config_error", 2, "serviceCardData commonFields is null");
                } else {
                    arrayList.add(serviceCardData);
                }
            }
        }
        if (arrayList.size() != 0) {
            updateVersionGuide(context, arrayList, lastShowTime);
        }
    }

    public final void updateVersionGuide(Context context, List<ServiceCardData> list, long lastShowTime) {
        // Tracks the largest configDate applied so far. Configs are checked in list order, and one
        // is applied only if its date is at least that value, so ties go to the later entry. For
        // example, with lastShowTime 100 and dates 200, 300, 250, the configs dated 200 and 300
        // are applied and 250 is skipped.
        long tempConfigDate = 0;
        for (ServiceCardData serviceCardData : list) {
            List<ServiceCardDataFieldInfo> commonFields = serviceCardData.getFields().getCommonFields();
            String configDate = getFieldValue(commonFields, FIELD_CONFIG_DATE);
            String version = getFieldValue(commonFields, FIELD_VERSION);
            // Skips and reports a config whose date is not after lastShowTime, or whose version
            // string differs from the app's version code as text.
            if (StringUtil.toLong(configDate) <= lastShowTime || !String.valueOf(PackageUtil.getVersionCode(context)).equals(version)) {
                String message = "Config is not up to date or version is not match, serviceId " + serviceCardData.getServiceCardId() + ", config date " + configDate + ", last show time " + lastShowTime + ", config version " + version;
                LogC.info(TAG, message);
                BaseHianalyticsUtil.reportEventInfo("version_guide_config_not_show", 2, message);
            } else if (StringUtil.toLong(configDate) >= tempConfigDate) {
                tempConfigDate = StringUtil.toLong(configDate);
                String screenStatus = getFieldValue(commonFields, FIELD_SCREEN_STATUS);
                // Only this status's list is reset, so the other list may still hold values from
                // an earlier applied config.
                clearGuideFields(screenStatus);
                // Saving this date makes the same config fail the lastShowTime check on later
                // calls. Because applied dates only rise, the last save holds the largest date.
                saveLastShowInfo(version, configDate, context);
                String delayTime = getFieldValue(commonFields, "delayTime");
                this.message.setDelayTime(delayTime);
                this.message.setHuaweiCard(getFieldValue(commonFields, FIELD_IS_HUAWEI_CARD));
                LogC.info(TAG, "isHuaweiCard not null ? " + (!TextUtils.isEmpty(this.message.getHuaweiCard())));
                setVersionGuideField(screenStatus, commonFields, context);
            }
        }
    }

    public void getVersionGuide(final Context context, final Handler handler, final int successWhat, final int failWhat) {
        // Defaults to -1 when nothing is stored, so on a first run a configDate of 0 or more
        // passes the date check.
        final long lastShowTime = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_SHOW_TIME, -1);
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).syncQueryServiceCardList(context, SERVICE_CARD_ID, null, new IServiceCardCallBack() {

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
            public void callSuccess(Object data) {
                // Only the first success is handled. callError is not gated by this flag and does
                // not change it, so failWhat can still be sent after a success.
                if (VersionGuidesManage.this.isFirstCallback) {
                    LogC.log(VersionGuidesManage.TAG, "getVersionGuide : syncQueryServiceCardList result callSuccess", false);
                    // The callback data is cast unchecked to a list of JSON strings.
                    VersionGuidesManage.this.dealData((List) data, context, lastShowTime);
                    Message msg = Message.obtain();
                    // Sends this instance's message object itself, which has already been filled
                    // by dealData above.
                    msg.obj = VersionGuidesManage.this.message;
                    msg.what = successWhat;
                    handler.sendMessage(msg);
                    VersionGuidesManage.this.isFirstCallback = false;
                    LogC.log(VersionGuidesManage.TAG, "callSuccess : msg.what " + msg.what, false);
                }
            }

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
            public void callError(String data) {
                handler.sendEmptyMessage(failWhat);
                LogC.log(VersionGuidesManage.TAG, "getVersionGuide : syncQueryServiceCardList result " + data, false);
            }
        });
    }
}
