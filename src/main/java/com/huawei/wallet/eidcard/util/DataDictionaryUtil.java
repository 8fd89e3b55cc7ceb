/*
 * Fetches configuration dictionaries from the wallet server, stores selected fields in
 * CtidPreferences (and one item in UserCenterPreferences), and tells a QueryDataDictionary
 * listener to reload after each change. The query entry points first check a per-category
 * timestamp with a one-day lifetime. When that timestamp is stale, they fetch on a
 * ThreadPoolFactory task, take the first item's value and route it by category through
 * saveRecordInfo, or through clearCategory on failure. Save routines parse the JSON with helpers
 * that turn missing fields into 0 or "", convert layout values from dp to pixels, and encrypt the
 * link address and port. Clear routines write defaults and, for the timed categories, stamp the
 * query time. The category arguments must be non-null, because they go through String.equals or a
 * String switch.
 */
package com.huawei.wallet.eidcard.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.server.logic.EidCardKeyCallBack;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 字典项工具类
 */
public class DataDictionaryUtil {
    /**
     * 五折叠配置; 折叠屏设备名字常量key.
     */
    public static final String OTHER_DEV_NAME_KEY = "other_dev_name";

    /**
     * 新配置项 五折叠设备名称.
     */
    public static final String DEVICE_NAME_KEY = "device_name";

    /**
     * 读卡页面-读人像动画相关.
     */
    public static final String READ_FACE_ROTATE_IMAGE_KEY = "read_face_rotate_image";

    /**
     * 读卡页面-是否需要折叠屏标记.
     */
    public static final String OPEN_EID_NEED_FOLD_KEY = "open_eid_need_fold";

    /**
     * 读卡页面-折叠屏展开单屏显示.
     */
    public static final String OPEN_EID_FOLD_SINGLE_SCREEN_KEY = "open_eid_fold_single_screen";

    /**
     * Mtk平台标记.
     */
    public static final String IS_MTK_KEY = "is_mtk";

    /**
     * G_COM平台标记.
     */
    public static final String IS_GCOM_KEY = "is_gcom";

    /**
     * 读卡页面-动画终点位置X.
     */
    public static final String READ_CARD_LOGO_TRANSFORMX_KEY = "read_card_logo_transformx";

    /**
     * 电子ID远程删除配置key.
     */
    public static final String REMOTE_DELETE_EID_KEY = "remote_delete_eid";

    /**
     * 是否支持图片压缩key.
     */
    public static final String SUPPORT_IMAGE_COMPRESS_KEY = "support_image_compress";

    /**
     * 证书下载支持标识.
     */
    public static final String WALLET_CERTIFICATE_SUPPORT_KEY = "walletCertificateSupport";

    /**
     * 证书下载支持标识所在的字典名称.
     */
    public static final String WALLET_PASS_KEY = "walletPass";

    /**
     * 电子ID校验时间 key.
     */
    public static final String EID_CHECK_TIME_KEY = "eid_check_time";

    /**
     * 标签.
     */
    public static final String TAG = "IDCard:DataDictionaryUtil";

    /**
     * 电子ID link信息存入 sp 的时间 key.
     */
    public static final String QUERY_EID_LINK_INFO_TIME_KEY = "query_eid_link_info_time";

    /**
     * 查询手机配置信息的时间.
     */
    public static final String QUERY_PHONE_CONFIGURATION_TIME_KEY = "query_phone_configuration_time";

    /**
     * 24小时对应的毫秒数.
     */
    public static final long ONE_DAY_MS = 4 * 6 * 60 * 60 * 1000L;

    /**
     * cid2 key.
     */
    public static final String EID_LINK_CID2_KEY = "velteFen_cid2";

    /**
     * ip2服务器地址key.
     */
    public static final String EID_LINK_IP2_KEY = "velteFen_ip2";


    /**
     * 加密后的ip2 key.
     */
    public static final String EID_LINK_IP2_ENCRYPT_KEY = "velteFen_ip2_encypt";

    /**
     * 端口port2 key.
     */
    public static final String EID_LINK_PORT2_KEY = "velteFen_port2";


    /**
     * 加密后的port2 key.
     */
    public static final String EID_LINK_PORT2_ENCRYPT_KEY = "velteFen_port2_encypt";

    /**
     * 延迟端口key.
     */
    public static final String DELAY_PORT_KEY = "delay_port";

    /**
     * 引导页是否展示 key.
     */
    public static final String JUMP_TO_UMETRIP_GUIDE_PAGE_KEY = "jump_to_umetrip_guide_page";

    /**
     * 电子ID帮助页面EMUI10.x url key.
     */
    public static final String EID_HELP_URL_EMUI10_KEY = "eid_help_url_emui10";

    /**
     * 电子ID帮助页面EMUI11.x url key.
     */
    public static final String EID_HELP_URL_EMUI11_KEY = "eid_help_url_emui11";

    /**
     * 电子ID客服跳转地址 key.
     */
    public static final String EID_SUPPORT_SERVICE_URL_KEY = "eid_support_service_url";

    /**
     * 电子ID pass备份地址 key.
     */
    public static final String EID_PASS_BACKUP_URL_KEY = "eid_pass_backup_url";

    /**
     * 电子ID底部banner展示key.
     */
    public static final String EID_SHOW_BOTTOM_BANNER_KEY = "eid_show_bottom_banner";

    /**
     * 电子ID 活动落地页 key.
     */
    public static final String EID_COMPETITION_URL_KEY = "eid_competition_url";

    /**
     * 开电子证，sp存储的key值，字典项全部数据.
     */
    public static final String APPEND_EID_QR_CODE_ALL_DATA_KEY = "append_eid_qr_code_all_data";

    /**
     * sysinfor key.
     */
    public static final String SYS_INFOR_KEY = "sysinfor";

    /**
     * eid key.
     */
    public static final String EID_KEY = "eid";

    /**
     * 开电子证二维码 key.
     */
    public static final String APPEND_EID_QR_CODE_KEY = "append_eid_qr_code";

    /**
     * eid 名称.
     */
    public static final String EID_NAME = "eid";

    /**
     * key.
     */
    public static final String KEY_FIELD = "key";

    /**
     * face_Key.
     */
    public static final String FACE_KEY_FIELD = "face_key";

    /**
     * 读卡页动画起始位置X sp key.
     */
    public static final String READ_CARD_ANIM_VALUE_KEY = "read_card_anim_value";

    /**
     * 读卡页手机位置 sp key.
     */
    public static final String READ_CARD_PHONE_VALUE_KEY = "read_card_phone_value";

    /**
     * 读卡页Logo位置Y sp key.
     */
    public static final String READ_CARD_LOGO_VALUE_KEY = "read_card_logo_value";

    /**
     * 电子ID配置类别.
     */
    public static final String EID_CONFIGURATION_CATEGORY = "eid_configuration";

    /**
     * 开电子证二维码配置类别.
     */
    public static final String APPEND_EID_QR_CODE_CONFIGURATION_CATEGORY = "append_eid_qr_code_configuration";

    /**
     * 读卡页配置信息.
     */
    public static final String PHONE_CONFIGURATION_CATEGORY = "phone_configuration";

    /**
     * 更新sp 里面相应的字典项.
     *
     * @param context context
     * @param info 字典项
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void saveAppendEidQrCodeAllData(Context context, String info, QueryDataDictionary dictionaries) {
        // The whole payload is stored as one raw string without parsing, so even malformed JSON is
        // kept. This category has no stored query time, so isConfigTimeValid reports it stale on
        // every call and it is fetched each time.
        CtidPreferences.getInstance(context).saveString(APPEND_EID_QR_CODE_ALL_DATA_KEY, info);
        // The listener reloads only after the write, so it reads the new string.
        loadDictionary(dictionaries);
    }

    /**
     * 更新读卡页sp里面相应的字典项.
     *
     * @param context context
     * @param info 卡页配置字典项
  * @param dictionaries 全局queryDataDictionary接口
     */
    public static void savePhoneConfigurationToSp(Context context, String info, QueryDataDictionary dictionaries) {
        try {
            // Only this parse can throw JSONException, because each helper below catches its own.
            // On a malformed payload nothing is written and the query time is not refreshed, so
            // the next query for this category fetches again.
            JSONObject jsonObject = new JSONObject(info);
            // The four layout values arrive in dp and are stored as whole pixels. A zero or
            // missing value skips the write, so the earlier value, such as a resource default from
            // clearPhoneConfiguration, stays.
            saveDoubleAsPx(jsonObject, context, READ_CARD_ANIM_VALUE_KEY);
            saveDoubleAsPx(jsonObject, context, READ_CARD_PHONE_VALUE_KEY);
            saveDoubleAsPx(jsonObject, context, READ_CARD_LOGO_VALUE_KEY);
            saveDoubleAsPx(jsonObject, context, READ_CARD_LOGO_TRANSFORMX_KEY);
            // Unlike the layout values, the five flags are always written. A key absent from the
            // payload becomes 0 and overwrites whatever was stored before.
            int readFaceValue = getIntOrZero(jsonObject, READ_FACE_ROTATE_IMAGE_KEY);
            int foldFlag = getIntOrZero(jsonObject, OPEN_EID_NEED_FOLD_KEY);
            int singleScreenFlag = getIntOrZero(jsonObject, OPEN_EID_FOLD_SINGLE_SCREEN_KEY);
            int isMtk = getIntOrZero(jsonObject, IS_MTK_KEY);
            int isGcom = getIntOrZero(jsonObject, IS_GCOM_KEY);

            // This stamp starts the one-day window that isConfigTimeValid checks for
            // PHONE_CONFIGURATION_CATEGORY.
            CtidPreferences.getInstance(context).saveLong(QUERY_PHONE_CONFIGURATION_TIME_KEY, System.currentTimeMillis());
            CtidPreferences.getInstance(context).saveInt(READ_FACE_ROTATE_IMAGE_KEY, readFaceValue);
            CtidPreferences.getInstance(context).saveInt(OPEN_EID_NEED_FOLD_KEY, foldFlag);
            CtidPreferences.getInstance(context).saveInt(OPEN_EID_FOLD_SINGLE_SCREEN_KEY, singleScreenFlag);
            CtidPreferences.getInstance(context).saveInt(IS_MTK_KEY, isMtk);
            CtidPreferences.getInstance(context).saveInt(IS_GCOM_KEY, isGcom);
        } catch (JSONException jsonException) {
            LogC.error(TAG, "savePhoneConfigurationToSp failed，JSONException.", false);
        } finally {
            // The finally block notifies the listener on both the success path and the
            // parse-failure path.
            loadDictionary(dictionaries);
        }

    }

    /**
     * Loads a dictionary category: from the cache while it is less than a day old, else from the
     * server in the background, keeping the first item's value (or clearing the category when
     * there is none). dictionaries is told when the values are ready.
     */
    public static void queryDataDictionary(Context context, String dicName, String itemName, String category,
            QueryDataDictionary dictionaries) {
        // On a fresh cache the listener reloads from the stored values with no network call.
        if (isConfigTimeValid(context, category)) {
            loadDictionary(dictionaries);
            return;
        }
        // The server call runs on a pool task, so this method returns before anything is stored.
        // Saving or clearing, and the listener notification, then happen on the pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "queryDataDictionary", new WalletRunnable() {
            @Override
            public void run() {
                // firstValue folds every failure into null: no response, a non-zero code, no
                // items, or a null first value.
                String value = firstValue(queryDicsFromServer(context, dicName, itemName));
                // Any failure, including an unreachable server, clears the category to its
                // defaults. For the two timed categories the clear also stamps the time, so no new
                // fetch is made for a day.
                if (value == null) {
                    clearCategory(context, category, dictionaries);
                } else {
                    saveRecordInfo(context, value, category, dictionaries);
                }
            }
        });
    }

    private static String firstValue(QueryDicsResponse res) {
        // Only returnCode 0 counts as success. The checks short-circuit, so dicItems is never read
        // on a null response. Items after the first are ignored.
        if (res == null || res.returnCode != 0 || res.dicItems == null || res.dicItems.isEmpty()) {
            return null;
        }
        return res.dicItems.get(0).getValue();
    }

    public static String queryWalletSupport(Context context) {
        // Gives the same result as getWalletCertificateSupport, including its blocking server call
        // when nothing non-empty is cached.
        return getWalletCertificateSupport(context);
    }

    /**
     * 从服务器获取字典项.
     *
     * @param context context
     * @param category category
     * @param itemName itemName
     * @return QueryDicsResponse
     */
    public static QueryDicsResponse queryDicsResponse(Context context, String category, String itemName) {
        // Passes the server response through unchanged. Callers in this class check it for null
        // and for returnCode before use.
        return queryDicsFromServer(context, category, itemName);
    }

    /**
     * 通知全局字典重新加载.
     *
     * @param dictionaries dictionaries
     */
    public static void reloadDictionary(QueryDataDictionary dictionaries) {
        // Null-tolerant, like loadDictionary. It only asks the listener to reread stored values
        // and writes nothing itself.
        loadDictionary(dictionaries);
    }

    /**
     * 请求数据异常情况下，清空缓存.
     *
     * @param context
     * @param category
     * @param dictionaries
     */
    public static void clearInfo(Context context, String category, QueryDataDictionary dictionaries) {
        // Uses the same category dispatch as clearCategory. An unknown category clears nothing and
        // notifies no one.
        clearCategory(context, category, dictionaries);
    }

    /**
     * 保存请求的响应.
     *
     * @param context context
     * @param result result
     * @param category category
     * @param dictionaries dictionaries
     */
    public static void saveRecord(Context context, String result, String category, QueryDataDictionary dictionaries) {
        // Uses the same category dispatch as saveRecordInfo, so an unknown category saves nothing
        // and skips the listener.
        saveRecordInfo(context, result, category, dictionaries);
    }

    /**
     * 从json对象中获取String类型的值.
     *
     * @param jsonObject
     * @param key
     * @return 获取的String类型的值
     */
    public static String getStringFromJson(JSONObject jsonObject, String key) {
        // A missing key gives "" rather than an exception.
        return getStringOrEmpty(jsonObject, key);
    }

    /**
     * 直接向服务求取获取字典项.
     *
     * @param context context
     * @param category category
     * @param itemName itemName
     * @return QueryDicsResponse
     */
    public static QueryDicsResponse queryDicsFromServer(Context context, String category, String itemName) {
        // A new server object is built on every call. The response is returned directly, so the
        // calling thread waits for the network; the callers in this class run it on pool tasks.
        WiseCloudVirtualCardServer dictionaryServer = new WiseCloudVirtualCardServer(context, "VirtualCard");
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(category);
        requset.setItemName(itemName);
        return dictionaryServer.queryDics(requset);
    }

    /**
     * 判断对应类别的配置是否在有效期（一天）内.
     *
     * @param context context
     * @param category category
     * @return true:字段有效
     */
    public static boolean isConfigTimeValid(Context context, String category) {
        long currentTime = System.currentTimeMillis();
        long eidConfigurationTime = 0L;
        // Only EID_CONFIGURATION_CATEGORY and PHONE_CONFIGURATION_CATEGORY have stored query
        // times. A null category throws here.
        if (category.equals(EID_CONFIGURATION_CATEGORY)) {
            eidConfigurationTime = CtidPreferences.getInstance(context).getLong(QUERY_EID_LINK_INFO_TIME_KEY, 0L);
        } else if (category.equals(PHONE_CONFIGURATION_CATEGORY)) {
            eidConfigurationTime = CtidPreferences.getInstance(context).getLong(QUERY_PHONE_CONFIGURATION_TIME_KEY, 0L);
        } else {
            // Any other category leaves the time at 0, so the difference is the whole current
            // epoch time. The method then returns false, and such categories are fetched on every
            // query.
            LogC.error(TAG, "checkTimeValid error", false);
        }
        // Math.abs also treats a stamp up to a day in the future as fresh. Example: stamped at T
        // and checked at T + 23 h, the difference is 82,800,000 ms, below 86,400,000, so the cache
        // is valid; at T + 25 h it is not.
        long isValidTimeFlag = Math.abs(currentTime - eidConfigurationTime);
        if (isValidTimeFlag < ONE_DAY_MS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 异常时，清空sp.
     *
     * @param context
     * @param category
     * @param dictionaries
     */
    public static void clearCategory(Context context, String category, QueryDataDictionary dictionaries) {
        LogC.info(TAG, "clearInfo category is :" + category, false);
        // A String switch throws on a null category. An unknown category falls to default, which
        // clears nothing and does not notify the listener.
        switch (category) {
            // OTHER_DEV_NAME_KEY is both the category name here and the preference key that
            // clearOtherDevName empties.
            case OTHER_DEV_NAME_KEY:
                clearOtherDevName(context, dictionaries);
                break;
            case EID_CONFIGURATION_CATEGORY:
                clearVelteFenInfo(context, dictionaries);
                break;
            case PHONE_CONFIGURATION_CATEGORY:
                clearPhoneConfiguration(context, dictionaries);
                break;
            case APPEND_EID_QR_CODE_CONFIGURATION_CATEGORY:
                clearAppendEidQrCodeAllData(context, dictionaries);
                break;
            default:
                break;
        }
    }

    /**
     * 小数单位dp转像素px.
     *
     * @param context context
     * @param dpValue dp值
     * @return 像素px值
     */
    public static int dpToPx(Context context, double dpValue) {
        // Display density is the number of pixels per dp on this device.
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example:
        // 10.5 dp at density 2.75 is 28.875, plus 0.5 gives 29.375, stored as 29. The cast
        // truncates toward zero, so -10 dp at density 2 gives -19.5 and becomes -19.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 字典项中保存Double类型值并且转换为对应的像素px值.
     *
     * @param jsonObject json对象
     * @param context context
     * @param key string类型的val
     */
    public static void saveDoubleAsPx(JSONObject jsonObject, Context context, String key) {
        double readCardAnimationStartX = getDoubleOrZero(jsonObject, key);
        // Zero stands for "not sent", because getDoubleOrZero returns 0 for an absent or
        // non-numeric key. A real 0 from the server is therefore also skipped, and the previous
        // pixel value stays.
        if (readCardAnimationStartX != 0) {
            CtidPreferences.getInstance(context).saveInt(key, dpToPx(context, readCardAnimationStartX));
        }
    }

    //获取double值，异常时返回0
    public static double getDoubleOrZero(JSONObject jsonObject, String key) {
        double result = 0;
        try {
            // getDouble throws JSONException for a missing key or a value it cannot read as a
            // number. That exception is caught, and the default 0 is returned.
            result = jsonObject.getDouble(key);
        } catch (JSONException jsonexception) {
            LogC.warn(TAG, "getDouble JSONException");
        }
        return result;
    }

    /**
     * 从服务器查询字典项并缓存到sp.
     *
     * @param dicName 字典名称
     * @param itemName 项名称
     * @param context 上下文
     * @param changeItemTime    是否修改时间的标志
     * @param timeKey    修改项的Key
     * @return 字典项的值，查询失败时为null
     */
    public static String queryAndCacheDic(String dicName, String itemName,
                                        Context context, boolean changeItemTime, String timeKey) {
        // The result stays null on every failure path, and then neither the cache nor the time is
        // touched.
        String writeCardResult = null;
        WiseCloudVirtualCardServer dictionaryServer = new WiseCloudVirtualCardServer(context,
                "VirtualCard");
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName(dicName);
        requset.setItemName(itemName);
        // This network call runs on the caller's thread.
        QueryDicsResponse res = dictionaryServer.queryDics(requset);

        // This uses the same success rule as firstValue: a non-null response, code 0, and at least
        // one item, of which only the first is used.
        if (null != res && 0 == res.returnCode && null != res.dicItems
                && res.dicItems.size() > 0) {
            //只取第一个项目
            DicItem item = res.dicItems.get(0);
            String result = item.getValue();
            writeCardResult = result;
            // 缓存服务器配置值到sp
            UserCenterPreferences.getInstance(context).saveString(itemName, result);
            // The time is written only on request. getWalletCertificateSupport passes false and a
            // null key, so no time is recorded for it.
            if (changeItemTime) {
                long queryTime = System.currentTimeMillis();
                UserCenterPreferences.getInstance(context).saveLong(timeKey, queryTime);
            }
        }
        return writeCardResult;
    }

    //获取int值，异常时返回0
    public static int getIntOrZero(JSONObject jsonObject, String key) {
        int result = 0;
        try {
            // A missing or non-integer key gives 0, so callers cannot tell an absent flag from a
            // real 0.
            result = jsonObject.getInt(key);
        } catch (JSONException jsonexception) {
            LogC.warn(TAG, "getInt JSONException");
        }
        return result;
    }

    //获取字符串值，如果值为空（异常时），返回空串
    public static String getStringOrEmpty(JSONObject jsonObject, String key) {
        String result = "";
        try {
            // A missing key leaves the result at "", so callers get an empty string rather than an
            // exception.
            result = jsonObject.getString(key);
        } catch (JSONException jsonexception) {
            LogC.info(TAG, "not config " + key, false);
        }
        return result;
    }

    /**
     * 证书下载支持标识.
     *
     * @param context context
     * @return 支持标识的值
     */
    public static String getWalletCertificateSupport(Context context) {
        // The cached value is read first. A non-empty value is returned with no network call, and
        // because no time is stored, this method never refreshes it.
        String walletLogoListString = UserCenterPreferences.getInstance(context)
                .getString(WALLET_CERTIFICATE_SUPPORT_KEY, "");
        if (TextUtils.isEmpty(walletLogoListString)) {
            // An empty or absent cache triggers a blocking fetch from the walletPass dictionary.
            // The result is cached under the same key read above, so a non-empty value is served
            // from the cache next time. On failure null is returned, not "".
            return queryAndCacheDic(WALLET_PASS_KEY, WALLET_CERTIFICATE_SUPPORT_KEY, context, false,
                    null);
        } else {
            return walletLogoListString;
        }
    }

    /**
     * 请求数据异常情况下，清空缓存.
     *
     * @param dictionaries
     */
    public static void clearOtherDevName(Context context, QueryDataDictionary dictionaries) {
        // The key is emptied by writing "" rather than being removed. This category stores no
        // query time, so the next query fetches again.
        CtidPreferences.getInstance(context).saveString(OTHER_DEV_NAME_KEY, "");
        loadDictionary(dictionaries);
    }

    /**
     * 重置电子ID link相关sp内容.
     *
     * @param context context
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void clearVelteFenInfo(Context context, QueryDataDictionary dictionaries) {
        // Link fields are reset to empty strings and numeric settings to fixed defaults, then the
        // listener reloads.
        CtidPreferences.getInstance(context).saveString(EID_LINK_CID2_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_LINK_IP2_ENCRYPT_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_LINK_PORT2_ENCRYPT_KEY, "");
        // After a reset, saveEidDataDictionaryInfo keeps this 9999 whenever the payload has no
        // non-zero delay_port, because it writes only non-zero ports.
        CtidPreferences.getInstance(context).saveInt(DELAY_PORT_KEY, 9999);
        CtidPreferences.getInstance(context).saveString(EID_HELP_URL_EMUI11_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_HELP_URL_EMUI10_KEY, "");
        // Stamping the time on a reset keeps the defaults fresh for a day, so a failed fetch is
        // not retried on every query.
        CtidPreferences.getInstance(context).saveLong(QUERY_EID_LINK_INFO_TIME_KEY, System.currentTimeMillis());
        CtidPreferences.getInstance(context).saveString(SUPPORT_IMAGE_COMPRESS_KEY, "");
        CtidPreferences.getInstance(context).saveString(REMOTE_DELETE_EID_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_SUPPORT_SERVICE_URL_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_PASS_BACKUP_URL_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_SHOW_BOTTOM_BANNER_KEY, "");
        CtidPreferences.getInstance(context).saveString(EID_COMPETITION_URL_KEY, "");
        // 默认一年（秒）
        CtidPreferences.getInstance(context).saveLong(EID_CHECK_TIME_KEY, 31536000L);
        // The listener is notified last, after every default has been written.
        loadDictionary(dictionaries);
    }

    /**
     * 清空sp 里面相应的字典项.
     *
     * @param context       context
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void clearAppendEidQrCodeAllData(Context context, QueryDataDictionary dictionaries) {
        // Writing "" empties the raw payload. As in saveAppendEidQrCodeAllData, no query time is
        // involved.
        CtidPreferences.getInstance(context).saveString(APPEND_EID_QR_CODE_ALL_DATA_KEY, "");
        loadDictionary(dictionaries);
    }

    /**
     * 清空读卡页配置sp信息.
     *
     * @param context context
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void clearPhoneConfiguration(Context context, QueryDataDictionary dictionaries) {
        // getDimensionPixelSize returns whole pixels, the same unit that saveDoubleAsPx stores, so
        // readers treat defaults and fetched values alike.
        CtidPreferences.getInstance(context).saveInt(READ_CARD_ANIM_VALUE_KEY, context.getResources().
                getDimensionPixelSize(R.dimen.eid_phone_anim_start_xvalue));
        CtidPreferences.getInstance(context).saveInt(READ_CARD_PHONE_VALUE_KEY, context.getResources().
                getDimensionPixelSize(R.dimen.eid_phone_margin_bottom));

        CtidPreferences.getInstance(context).saveInt(READ_CARD_LOGO_VALUE_KEY, context.getResources().
                getDimensionPixelSize(R.dimen.ecard_read_success_logo_margin_bottom));
        CtidPreferences.getInstance(context).saveInt(READ_CARD_LOGO_TRANSFORMX_KEY, context.getResources().
                getDimensionPixelSize(R.dimen.ecard_fold_read_success_logo_transformX));

        // As in clearVelteFenInfo, the reset stamps the query time, so the defaults below are kept
        // for a day before the next fetch.
        CtidPreferences.getInstance(context).saveLong(QUERY_PHONE_CONFIGURATION_TIME_KEY, System.currentTimeMillis());
        // The face-rotate, fold and single-screen flags reset to 0, the same values a fetched
        // payload without those keys would store.
        CtidPreferences.getInstance(context).saveInt(READ_FACE_ROTATE_IMAGE_KEY, 0);
        CtidPreferences.getInstance(context).saveInt(OPEN_EID_NEED_FOLD_KEY, 0);
        CtidPreferences.getInstance(context).saveInt(OPEN_EID_FOLD_SINGLE_SCREEN_KEY, 0);
        // On a reset the MTK flag is -1, while a fetched payload without the key stores 0. Readers
        // can therefore tell the two cases apart. The GCOM flag is reset to 0.
        CtidPreferences.getInstance(context).saveInt(IS_MTK_KEY, -1);
        CtidPreferences.getInstance(context).saveInt(IS_GCOM_KEY, 0);
        // The listener reloads only after all defaults and the time stamp are written.
        loadDictionary(dictionaries);
    }

    /**
     * 根据category和itemName从服务器获取数据字典数据.
     *
     * @param context   上下文
     * @param category     相应的类型
     * @param itemName    确认唯一的主键
     * @param callBack 处理请求结果的接口
     */
    public static void queryEidCardKey(Context context, final String category,
                                       final String itemName, final EidCardKeyCallBack callBack) {
        // The key lookup runs on a pool task. callBack is called exactly once on every path, from
        // the pool thread, with either the face_key string or null.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryEidCardKeyFromDictionary", new WalletRunnable() {
                    @Override
                    public void run() {
                        // This goes through queryDicsResponse, which makes a blocking server call
                        // on this pool thread.
                        QueryDicsResponse queryDicsResponse = DataDictionaryUtil.queryDicsResponse(context, category, itemName);
                        if (null != queryDicsResponse && 0 == queryDicsResponse.returnCode) {
                            ArrayList<DicItem> dicItems = queryDicsResponse.dicItems;
                            if (null != dicItems && dicItems.size() > 0) {
                                DicItem item = queryDicsResponse.dicItems.get(0);
                                String result = item.getValue();
                                // A null item value is reported as null before any parse is tried.
                                if (result == null) {
                                    callBack.onKeyReceived(null);
                                    LogC.error(TAG, "queryEidCardKeyFromDictionary failed. The value of result's dictionary is null", false);
                                    return;
                                }
                                try {
                                    //把数据转换成JsonObject
                                    JSONObject eidCardKeyJson = new JSONObject(result);
                                    // A payload that parses but lacks face_key gives "" from
                                    // getStringFromJson, not null, so callers should treat both ""
                                    // and null as no key.
                                    String eidCardKey =  getStringFromJson(eidCardKeyJson, FACE_KEY_FIELD);
                                    callBack.onKeyReceived(eidCardKey);
                                } catch (JSONException exception) {
                                    // A value that is not valid JSON is reported as null.
                                    callBack.onKeyReceived(null);
                                    LogC.error(TAG, "queryEidCardKeyFromDictionary failed JSONException", false);
                                }
                            } else {
                                callBack.onKeyReceived(null);
                                LogC.error(TAG, "queryEidCardKeyFromDictionary, dicItems is null or dicItems.size() is 0", false);
                            }
                            // This return keeps the failure callback below from firing a second
                            // time after one of the branches above has already called back.
                            return;
                        }
                        // Reached only when the response is null or its code is non-zero. The log
                        // shows which of the two happened.
                        LogC.error(TAG, "queryEidCardKeyFromDictionary failed. query server failed. " + (null == queryDicsResponse ?
                                "response is null" : ("retCode = " + queryDicsResponse.returnCode)), false);
                        callBack.onKeyReceived(null);
                    }
                });
    }

    /**
     * 请求获取数据.
     *
     * @param context   上下文
     * @param category     相应的类型
     * @param itemName    确认唯一的主键
     * @param infoType    信息类别
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void queryEidRelativeInfo(Context context, final String category,
                                            final String itemName, final String infoType, final QueryDataDictionary dictionaries) {
        // This works like queryEidCardKey, but the value is stored through saveRecord instead of
        // being handed to a callback.
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryEidRelativeInfoFromDataDictionary", new WalletRunnable() {
                    @Override
                    public void run() {
                        // category and itemName select the server dictionary, while infoType picks
                        // which save or clear routine runs, so the two names can differ.
                        QueryDicsResponse queryDicsResponse = DataDictionaryUtil.queryDicsResponse(context, category, itemName);
                        if (null != queryDicsResponse && 0 == queryDicsResponse.returnCode) {
                            ArrayList<DicItem> dicItems = queryDicsResponse.dicItems;
                            if (null != dicItems && dicItems.size() > 0) {
                                DicItem item = queryDicsResponse.dicItems.get(0);
                                String result = item.getValue();
                                if (result != null) {
                                    saveRecord(context, result, infoType, dictionaries);
                                } else {
                                    LogC.error(TAG, "getEidDataDictionaryInfo failed. The value of result's dictionary is null", false);
                                    // A null value, like an empty item list, clears infoType. For
                                    // the timed types this stamps the time and stops refetching
                                    // for a day.
                                    DataDictionaryUtil.clearInfo(context, infoType, dictionaries);
                                }
                            } else {
                                DataDictionaryUtil.clearInfo(context, infoType, dictionaries);
                                LogC.error(TAG, "getEidDataDictionaryInfo failed. The size of result's dictionary is zero", false);
                            }
                            return;
                        }
                        LogC.error(TAG, "getEidDataDictionaryInfo failed. query server failed. " + (null == queryDicsResponse ?
                                "response is null" : ("retCode = " + queryDicsResponse.returnCode)), false);
                        // Unlike queryDataDictionary, a server failure here keeps the cached
                        // values and their old time, and only reloads. Because the time is not
                        // refreshed, the next queryEidInfoIfExpired fetches again.
                        DataDictionaryUtil.reloadDictionary(dictionaries);
                    }
                });
    }

    /**
     * sp库属性过期时重新请求.
     *
     * @param context   上下文
     * @param category     相应的类型
     * @param itemName    确认唯一的主键
     * @param infoType    信息类别
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void queryEidInfoIfExpired(Context context, String category,
                                             String itemName, String infoType, QueryDataDictionary dictionaries) {
        // Freshness is keyed on infoType, not on the server category. Only the two timed types can
        // be fresh; any other infoType is fetched on every call.
        boolean isTimeValidFlag = isConfigTimeValid(context, infoType);
        if (isTimeValidFlag) {
            reloadDictionary(dictionaries);
        } else {
            queryEidRelativeInfo(context, category, itemName, infoType, dictionaries);
        }
    }

    /**
     * 更新sp 里面相应的字典项.
     *
     * @param context context
     * @param info 字典项
     * @param category 信息类别
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void saveRecordInfo(Context context, String info, String category, QueryDataDictionary dictionaries) {
        LogC.info(TAG, "recordInfo category is :" + category, false);
        // A null category throws here. An unknown category saves nothing and does not notify the
        // listener.
        switch (category) {
            // For this category the payload is JSON, and its device_name field is stored under
            // other_dev_name.
            case OTHER_DEV_NAME_KEY:
                saveDeviceName(context, info, dictionaries);
                break;
            case EID_CONFIGURATION_CATEGORY:
                saveEidDataDictionaryInfo(context, info, dictionaries);
                break;
            case PHONE_CONFIGURATION_CATEGORY:
                savePhoneConfigurationToSp(context, info, dictionaries);
                break;
            case APPEND_EID_QR_CODE_CONFIGURATION_CATEGORY:
                saveAppendEidQrCodeAllData(context, info, dictionaries);
                break;
            default:
                break;
        }
    }

    /**
     * 更新全局字典SP.
     *
     * @param dictionaries 全局dic 管理类
     */
    public static void loadDictionary(QueryDataDictionary dictionaries) {
        // A null listener is allowed. The store is still updated, but no one is told.
        if (dictionaries != null) {
            dictionaries.loadDictionary();
        }
    }

    /**
     * 保存五折叠等设备名.
     *
     * @param context context
     * @param info info
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void saveDeviceName(Context context, String info, QueryDataDictionary dictionaries) {
        try {
            //获取设备名称字段, 存放到sp中供查询
            JSONObject jsonObject = new JSONObject(info);
            // A missing device_name stores "", the same value that clearOtherDevName writes.
            String devName = getStringOrEmpty(jsonObject, DEVICE_NAME_KEY);
            CtidPreferences.getInstance(context).saveString(OTHER_DEV_NAME_KEY, devName);
        } catch (JSONException jsonException) {
            // On malformed JSON the previously stored device name stays.
            LogC.error(TAG, "saveDeviceNameToSp failed，JSONException.", false);
        } finally {
            loadDictionary(dictionaries);
        }
    }

    /**
     * 更新SP里面的相应的字典项.
     *
     * @param context context
     * @param info 字典项
     * @param dictionaries 全局queryDataDictionary接口
     */
    public static void saveEidDataDictionaryInfo(Context context, String info, QueryDataDictionary dictionaries) {
        try {
            //把数据转换成JsonObject
            JSONObject jsonObject = new JSONObject(info);
            // Only the initial parse can throw JSONException. Malformed info therefore leaves
            // every stored field and the query time unchanged, and the next query fetches again.
            String cid2 = getStringOrEmpty(jsonObject, EID_LINK_CID2_KEY);
            String ip2 = getStringOrEmpty(jsonObject, EID_LINK_IP2_KEY);
            CommonAegisAESManager aegisKeyManager = CommonAegisAESManager.getInstance();
            // The same key encrypts both the address and the port, so readers must decrypt both
            // with it.
            String aegisKey = aegisKeyManager.getAegisKey();
            // Only the encrypted IP is stored, under the _encypt key. The plain velteFen_ip2 key is
            // read from the payload but never written. A missing IP is encrypted as "".
            String encryptedIP = AesGcm.encrypt(ip2, aegisKey);
            // A missing port reads as 0, so "0" is encrypted and stored, whereas a reset stores ""
            // under the same key.
            String port = String.valueOf(getIntOrZero(jsonObject, EID_LINK_PORT2_KEY));
            String encryptedPort = AesGcm.encrypt(port, aegisKey);
            // A missing delay_port reads as 0, which the guard below treats as "keep the stored
            // value".
            int port2 = getIntOrZero(jsonObject, DELAY_PORT_KEY);
            int jumpGuidePage = getIntOrZero(jsonObject, JUMP_TO_UMETRIP_GUIDE_PAGE_KEY);
            String emui10Url = getStringOrEmpty(jsonObject, EID_HELP_URL_EMUI10_KEY);
            String serviceUrl = getStringOrEmpty(jsonObject, EID_SUPPORT_SERVICE_URL_KEY);
            String passBackupUrl = getStringOrEmpty(jsonObject, EID_PASS_BACKUP_URL_KEY);
            String imageCompress = getStringOrEmpty(jsonObject, SUPPORT_IMAGE_COMPRESS_KEY);
            String remoteDeleteEid = getStringOrEmpty(jsonObject, REMOTE_DELETE_EID_KEY);
            // Trimming lets a value with spaces around it, such as " 3600 ", parse. A missing key
            // gives "", which fails to parse and falls to the default below.
            String eidCheckTime = getStringOrEmpty(jsonObject, EID_CHECK_TIME_KEY).trim();
            String showBottomBanner = getStringOrEmpty(jsonObject, EID_SHOW_BOTTOM_BANNER_KEY);
            String competitionUrl = getStringOrEmpty(jsonObject, EID_COMPETITION_URL_KEY);
            String emui11Url = getStringOrEmpty(jsonObject, EID_HELP_URL_EMUI11_KEY);
            CtidPreferences.getInstance(context).saveString(EID_LINK_CID2_KEY, cid2);
            // Only ciphertext is written for the address and port.
            CtidPreferences.getInstance(context).saveString(EID_LINK_IP2_ENCRYPT_KEY, encryptedIP);
            CtidPreferences.getInstance(context).saveString(EID_LINK_PORT2_ENCRYPT_KEY, encryptedPort);
            //没下发值作默认值
            if (port2 != 0) {
                CtidPreferences.getInstance(context).saveInt(DELAY_PORT_KEY, port2);
            }
            CtidPreferences.getInstance(context).saveString(EID_HELP_URL_EMUI11_KEY, emui11Url);
            CtidPreferences.getInstance(context).saveString(EID_HELP_URL_EMUI10_KEY, emui10Url);
            // The stamp is written only when the parse succeeded, and it starts the one-day window
            // for EID_CONFIGURATION_CATEGORY.
            CtidPreferences.getInstance(context).saveLong(QUERY_EID_LINK_INFO_TIME_KEY, System.currentTimeMillis());
            CtidPreferences.getInstance(context).saveString(SUPPORT_IMAGE_COMPRESS_KEY, imageCompress);
            CtidPreferences.getInstance(context).saveString(REMOTE_DELETE_EID_KEY, remoteDeleteEid);
            CtidPreferences.getInstance(context).saveString(EID_SUPPORT_SERVICE_URL_KEY, serviceUrl);
            CtidPreferences.getInstance(context).saveString(EID_PASS_BACKUP_URL_KEY, passBackupUrl);
            CtidPreferences.getInstance(context).saveString(EID_SHOW_BOTTOM_BANNER_KEY, showBottomBanner);
            CtidPreferences.getInstance(context).saveString(EID_COMPETITION_URL_KEY, competitionUrl);
            // The guide-page flag is always written, so an absent key stores 0.
            CtidPreferences.getInstance(context).saveInt(JUMP_TO_UMETRIP_GUIDE_PAGE_KEY, jumpGuidePage);
            try {
                // A numeric string is stored as a long, for example "3600" becomes 3600.
                long eidCheckTimeNum = Long.parseLong(eidCheckTime);
                CtidPreferences.getInstance(context).saveLong(EID_CHECK_TIME_KEY, eidCheckTimeNum);
            } catch (NumberFormatException exception) {
                LogC.info(TAG, "EID CHECK_EID_OVERTIME parseLong NumberFormatException.", false);
                // Same one-year default as clearVelteFenInfo, so a bad value behaves like a reset.
                CtidPreferences.getInstance(context).saveLong(EID_CHECK_TIME_KEY, 31536000L);
            } catch (Exception exception) {
                LogC.info(TAG, "EID CHECK_EID_OVERTIME parseLong unKnownExceion.", false);
                CtidPreferences.getInstance(context).saveLong(EID_CHECK_TIME_KEY, 31536000L);
            }
        } catch (JSONException jsonException) {
            LogC.error(TAG, "saveEidDataDictionaryInfoToSp failed，JSONException.", false);
        } finally {
            // The listener is notified whether the parse succeeded or failed.
            loadDictionary(dictionaries);
        }
    }
}
