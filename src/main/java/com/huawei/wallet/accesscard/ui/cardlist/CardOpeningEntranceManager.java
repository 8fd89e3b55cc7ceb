/*
 * Gathers three inputs in parallel and, once all three report in, builds a filtered list of card
 * opening entrances and posts it to the given handler. The inputs are the support status of each
 * entrance type from the pass manager, the entrance list from a config dictionary, and a language
 * array from the same dictionary. startLoading must run first, because it creates the shared
 * MultiCondition that every loader checks and completes, with one bit flag per input. Each loader
 * completes its flag even when its data is empty or fails to parse, which leaves the matching
 * field at its prior value. The support fields start at STATUS_UNSET and decide which entrance
 * types buildEntranceList keeps.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.accesscard.ui.entity.CardOpenEntranceBean;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片开通入口界面管理类
 * 包含：异步数据加载、多前置条件等待、组装入口列表
 */
public class CardOpeningEntranceManager {

    public static final String TAG = CardOpeningEntranceManager.class.getSimpleName();

    /**
     * 开通入口资源配置键
     */
    public static final String KEY_ENTRANCE_DIC = "opening_entrance_dic";
    public static final String KEY_ENTRANCE_ITEM = "opening_entrance_item";
    public static final String KEY_LANGUAGE_ITEM_NAME = "entrance_language_item_name";
    public static final String KEY_SUPPORT_HW_HOUSEHOLD = "is_support_hw_house_hold";

    public static final int MESSAGE_WHAT_ENTRANCES = 1023;

    /**
     * One bit per input, so the three flags combine as 1 | 2 | 4 = 7 in startLoading and each
     * loader clears only its own bit.
     */
    public static final int FLAG_ENTRANCE_DATA_LOADED = 1;
    public static final int FLAG_LANGUAGE_DATA_LOADED = 1 << 1;
    public static final int FLAG_SUPPORT_LOADED = 1 << 2;

    // 尚未查询到支持状态时的默认值
    public static final int STATUS_UNSET = -999;
    /**
     * A type is kept only when its status equals 0, so STATUS_UNSET or any other value the pass
     * manager returns hides that entrance type.
     */
    public static final int STATUS_SUPPORTED = 0;

    /**
     * Written by queryEntranceSupport on a pool thread and read later by buildEntranceList.
     */
    public int organizationSupport = STATUS_UNSET;
    public int carSupport = STATUS_UNSET;
    public int deviceSupport = STATUS_UNSET;
    public int householdSupport = STATUS_UNSET;
    public int bikeSupport = STATUS_UNSET;

    public Context context;
    public Handler handler;
    public JSONArray languageArray;
    /**
     * Starts empty and is replaced by the Gson result, while an empty config or a parse failure
     * leaves the previous list in place.
     */
    public List<CardOpenEntranceBean> entranceBeans = new ArrayList<>();
    public MultiCondition pendingConditions;

    /**
     * Gives Gson the full generic type, so the JSON array is read as CardOpenEntranceBean objects.
     */
    public static TypeToken ENTRANCE_LIST_TYPE = new TypeToken<List<CardOpenEntranceBean>>() {
    };

    public CardOpeningEntranceManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void startLoading(int viewMode) {
        // The condition has to exist before the three loaders run, since each returns at once
        // while pendingConditions is null, and viewMode is captured here for the final build.
        pendingConditions = new MultiCondition(FLAG_ENTRANCE_DATA_LOADED | FLAG_LANGUAGE_DATA_LOADED | FLAG_SUPPORT_LOADED,
                () -> onConditionsDone(viewMode));
        loadEntranceSupportAsync();
        loadEntranceData();
        loadLanguageData();
    }

    /**
     * 异步查询开关支持状态
     */
    public final void loadEntranceSupportAsync() {
        if (context == null || pendingConditions == null) {
            return;
        }
        // Runs queryEntranceSupport on the pool, which completes FLAG_SUPPORT_LOADED only after
        // every status is stored.
        ThreadPoolFactory.executeByType(10010, TAG, "getAllEntriesSupport", () -> queryEntranceSupport());
    }

    /**
     * 异步查询开通入口资源配置
     */
    public final void loadEntranceData() {
        if (context == null || pendingConditions == null) {
            return;
        }
        // The same dictionary is read twice, once for the entrance item here and once for the
        // language item, and each callback passes on the raw string.
        AccessCardUtils.querySupportAccessDic(context, KEY_ENTRANCE_DIC, KEY_ENTRANCE_ITEM,
                data -> onEntranceDataLoaded(data));
    }

    /**
     * 加载多语言
     */
    public final void loadLanguageData() {
        if (context == null || pendingConditions == null) {
            return;
        }
        AccessCardUtils.querySupportAccessDic(context, KEY_ENTRANCE_DIC, KEY_LANGUAGE_ITEM_NAME,
                data -> onLanguageDataLoaded(data));
    }

    /**
     * 组装入口列表
     * 结合多语言配置和服务端的支持状态，组装成有效的卡片开通入口列表
     *
     * @throws JSONException 解析失败抛出异常
     */
    public final List<CardOpenEntranceBean> buildEntranceList(int viewType) throws JSONException {
        List<CardOpenEntranceBean> entrances = new ArrayList<>();

        // With no entrances the build returns a new empty list before any language or view type
        // work.
        if (ListUtils.isEmpty(entranceBeans)) {
            return entrances;
        }

        // A later language entry with the same passType replaces the earlier one on a bean. View
        // types are set in the loop below, so they apply even without language data.
        if (languageArray != null) {
            for (int i = 0; i < languageArray.length(); i++) {
                // getString throws JSONException when passType is missing, which aborts the whole
                // build and ends in the catch of onConditionsDone.
                JSONObject language = (JSONObject) languageArray.get(i);
                if (language == null) {
                    continue;
                }
                String passType = language.getString("passType");
                for (CardOpenEntranceBean entranceBean : entranceBeans) {
                    if (entranceBean == null) {
                        continue;
                    }
                    if (!TextUtils.equals(passType, entranceBean.getPassType())) {
                        continue;
                    }
                    entranceBean.setLanguageObj(language);
                }
            }
        }

        for (CardOpenEntranceBean entranceBean : entranceBeans) {
            if (entranceBean == null) {
                continue;
            }
            entranceBean.setViewType(viewType);
            // Access cards are always listed and household only when its status is 0, and both
            // checks come before the child account check, so child accounts still get them.
            // Example: with householdSupport 0, carSupport -999, an adult account and beans
            // key_accesscard, key_car and key_household, the result is key_accesscard and
            // key_household.
            if (TextUtils.equals(entranceBean.getPassType(), "key_accesscard")) {
                entrances.add(entranceBean);
            }
            if (householdSupport == STATUS_SUPPORTED && TextUtils.equals(entranceBean.getPassType(), "key_household")) {
                entrances.add(entranceBean);
            }
            // 儿童账号不添加以下入口
            if (AccountComonUtil.isChildAccount()) {
                continue;
            }

            // A single car status, queried under key_car_entrance, gates both key_car and
            // key_ccccar.
            if (carSupport == STATUS_SUPPORTED && TextUtils.equals(entranceBean.getPassType(), "key_car")) {
                entrances.add(entranceBean);
            }
            if (carSupport == STATUS_SUPPORTED && TextUtils.equals(entranceBean.getPassType(), "key_ccccar")) {
                entrances.add(entranceBean);
            }
            if (organizationSupport == STATUS_SUPPORTED && TextUtils.equals(entranceBean.getPassType(), "key_organization")) {
                entrances.add(entranceBean);
            }
            if (deviceSupport == STATUS_SUPPORTED && TextUtils.equals(entranceBean.getPassType(), "key_device")) {
                entrances.add(entranceBean);
            }
            if (bikeSupport == STATUS_SUPPORTED && TextUtils.equals(entranceBean.getPassType(), "key_bike")) {
                entrances.add(entranceBean);
            }
        }
        return entrances;
    }

    /**
     * 异步多条件都已经准备好后
     */
    public final void onConditionsDone(int viewMode) {
        LogC.info(TAG, "MultiCondition done");
        try {
            // Without a handler nothing is built or sent.
            if (handler == null) {
                return;
            }
            List<CardOpenEntranceBean> entranceList = buildEntranceList(viewMode);
            // The list travels as msg.obj under what 1023, and a JSONException from the build
            // means no message is sent at all.
            Message msg = handler.obtainMessage(MESSAGE_WHAT_ENTRANCES);
            msg.obj = entranceList;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            LogC.error(TAG, "json error");
        }
    }

    /**
     * 查询各类入口的支持状态
     */
    public final void queryEntranceSupport() {
        IPassManagerImpl passManager = new IPassManagerImpl();
        organizationSupport = passManager.getPassStatusLegacy(context, "key_organization");
        carSupport = passManager.getPassStatusLegacy(context, "key_car_entrance");
        deviceSupport = passManager.getPassStatusLegacy(context, "key_device");
        householdSupport = passManager.getPassStatusLegacy(context, "key_household");
        bikeSupport = passManager.getPassStatusLegacy(context, "key_bike");
        // Not used for filtering in this class; it is only stored as a boolean preference under
        // KEY_SUPPORT_HW_HOUSEHOLD.
        int supportHwHousehold = passManager.getPassStatusLegacy(context, "key_hwhousehold");
        UserCenterPreferences.getInstance(context).putBoolean(KEY_SUPPORT_HW_HOUSEHOLD, supportHwHousehold == STATUS_SUPPORTED);
        LogC.info(TAG, "getAllEntriesSupport success");
        // Completed last, so the flag is reported only after all five support fields are assigned.
        pendingConditions.completeTask(FLAG_SUPPORT_LOADED);
    }

    /**
     * 解析JSON
     */
    public final void parseEntranceJson(String data) {
        Gson gson = new Gson();
        try {
            entranceBeans = gson.fromJson(data, ENTRANCE_LIST_TYPE.getType());
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getOpeningEntranceData json error");
        }
        // Completed whether or not parsing succeeded, so a malformed config still lets the build
        // run with the previous entranceBeans.
        pendingConditions.completeTask(FLAG_ENTRANCE_DATA_LOADED);
    }

    /**
     * 入口数据配置加载成功后，再去解析json
     *
     * @param data 入口配置数据
     */
    public final void onEntranceDataLoaded(String data) {
        LogC.info(TAG, "getOpeningEntranceData success");
        // Empty data skips parsing but still completes the flag, so this input still reports in.
        if (TextUtils.isEmpty(data)) {
            LogC.error(TAG, "getOpeningEntranceData des is null");
            pendingConditions.completeTask(FLAG_ENTRANCE_DATA_LOADED);
            return;
        }
        // Parsing happens on the pool, and parseEntranceJson completes the flag once it is done.
        ThreadPoolFactory.executeByType(10060, TAG, "getOpeningEntranceData",
                () -> parseEntranceJson(data));
    }

    /**
     * 解析语言json
     */
    public final void parseLanguageJson(String data) {
        try {
            // On failure languageArray keeps its prior value, possibly null, and buildEntranceList
            // then only sets view types.
            languageArray = new JSONArray(data);
        } catch (JSONException e) {
            LogC.error(TAG, "getOpeningEntranceLanguageData json error");
        }
        pendingConditions.completeTask(FLAG_LANGUAGE_DATA_LOADED);
    }

    /**
     * 多语言配置加载成功后，再去解析json
     *
     * @param data 多语言配置数据
     */
    public final void onLanguageDataLoaded(String data) {
        LogC.info(TAG, "getOpeningEntranceLanguageData success");
        // As with entrance data, empty input completes the language flag right away and
        // languageArray is left unchanged.
        if (TextUtils.isEmpty(data)) {
            LogC.error(TAG, "getOpeningEntranceLanguageData des is null");
            pendingConditions.completeTask(FLAG_LANGUAGE_DATA_LOADED);
            return;
        }
        ThreadPoolFactory.executeByType(10060, TAG, "getOpeningEntranceData",
                () -> parseLanguageJson(data));
    }
}
