/*
 * Finds the redirect config entries whose androidMid equals a requested value.
 * requestRedirectConfig checks its arguments and takes PassOperateManager.LOCK. It then calls
 * fetchConfigJson, which returns the cached dictionary string or, if that is empty, queries the
 * dictionary service asynchronously. The resulting string goes through getConfigListFromSp (Gson)
 * and selectConfigList, is stored in the static configList, and is then scanned for matches. On
 * the cache path, parsing and matching run inline while the lock is held.
 */
package com.huawei.wallet.usercenter.ad.toutiaoredirectconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 头条跳转配置工具类
 *
 */
public class TouTiaoRedirectConfigUtil {
    public static final String TAG = "TouTiaoRedirectConfigUtil";

    public static final String DIC_NAME = "touTiaoRedirectConfig";

    /**
     * Shared across callers and replaced on every request, including by null when parsing fails or
     * nothing is found.
     */
    public static List<TouTiaoRedirectConfigItemEntity> configList;

    public static List getConfigList() {
        return configList;
    }

    /**
     * Returns the value it just stored so a caller can chain the call.
     */
    public static List setConfigList(List configList) {
        TouTiaoRedirectConfigUtil.configList = configList;
        return TouTiaoRedirectConfigUtil.configList;
    }

    /**
     * Only a dicName equal to DIC_NAME can produce a non-null list; any other name yields null
     * from selectConfigList.
     */
    public static List parseConfigList(String dicssString, String dicName) {
        return getConfigListFromSp(dicssString,dicName);
    }

    /**
     * 先读取缓存的字典字符串，没有则从网络查询字典，
     * 解析后找到与androidMid匹配的配置并回调
     */
    public static void requestRedirectConfig(Context context, String androidMid,
            String dicType, WalletResultCallBack<TouTiaoRedirectConfigItemEntity> resultCallback) {
        synchronized (PassOperateManager.LOCK) {
            LogC.info(TAG,"getRequestTouTiaoRedirectConfig");
            // An empty dicType or androidMid returns before any fetch, so the callback is never
            // called.
            if (TextUtils.isEmpty(dicType)) {
                LogC.errorWithFlagRaw(TAG,"TouTiaoRedirectConfigItemEntity params dicType is null", false);
                return;
            } else if (TextUtils.isEmpty(androidMid)) {
                LogC.errorWithFlagRaw(TAG,"TouTiaoRedirectConfigItemEntity params androidMid is null", false);
                return;
            }
            fetchConfigJson(context, dicType, new WalletResultCallBack<String>() {
                @Override
                public void onResult(String dicssString) {
                    // The failure path delivers an empty string. Gson parses that to no entity, so
                    // configList becomes null and the empty-list branch runs without calling the
                    // callback.
                    List configList = parseConfigList(dicssString, dicType);
                    setConfigList(configList);
                    if (ListUtils.isEmpty(getConfigList())) {
                        LogC.infoWithFlag(TAG,"getRequestTouTiaoRedirectConfig list is null", false);
                    } else {
                        // The callback runs once per matching entry: two entries with the same
                        // androidMid give two calls, and no match gives none.
                        for (TouTiaoRedirectConfigItemEntity item: (List<TouTiaoRedirectConfigItemEntity>) getConfigList()) {
                            if (androidMid.equals(item.getAndroidMid())) {
                                LogC.infoWithFlag(TAG,"getRequestTouTiaoRedirectConfig androidMid found", false);
                                resultCallback.onResult(item);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据不同的dicType，将dicData转化为ItemList
     *
     * @param dicType 字典类型
     * @param redirectConfigEntity 字典包装类
     * @return 配置列表
     */
    public static List<TouTiaoRedirectConfigItemEntity> selectConfigList(String dicType, TouTiaoRedirectConfigEntity redirectConfigEntity) {
        // Switching on a String throws NullPointerException for a null dicType. For example,
        // "touTiaoRedirectConfig" returns the entity's list, while any other value returns null.
        switch (dicType) {
            case DIC_NAME:
                return redirectConfigEntity.getTouTiaoRedirectConfig();
            default:
                return null;
        }
    }

    /**
     * 从NetDic获取字符串
     * @param dicType 字典类型
     */
    public static void fetchConfigJson(Context context, String dicType,
            WalletResultCallBack<String> resultCallback) {
        // dicType is only checked for emptiness here. The cache read and the network request both
        // always use DIC_NAME and the item name "touTiaoRedirectConfigDic".
        if (TextUtils.isEmpty(dicType)) {
            LogC.errorWithFlagRaw(TAG,"getTouTiaoRedirectConfigListFromSp params is null", false);
            return;
        }
        // The default "" means a missing cache entry counts as empty and triggers the network
        // query.
        String dicssString = GetDicUtil.getDicDataOrDefault(DIC_NAME, DIC_NAME + "Dic", "");
        if (StringUtil.isEmpty(dicssString)) {
            PortDicsManager portDicsManager = PortDicsManager.getInstance(context);
            DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
            queryDicsRequest.setDicName(DIC_NAME);
            queryDicsRequest.setItemName(DIC_NAME + "Dic");
            // onFail ignores its code and reports "". Callers therefore cannot tell a failed query
            // from an empty dictionary.
            portDicsManager.asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback<String>() {
                @Override
                public void onSuccess(String dicssString , int result) {
                    resultCallback.onResult(dicssString);
                }

                @Override
                public void onFail(int arg0) {
                    resultCallback.onResult("");
                }
            });
        } else {
            resultCallback.onResult(dicssString);
        }
    }

    /**
     * 解析字典字符串
     *
     * @param dicType 字典类型
     */
    public static List<TouTiaoRedirectConfigItemEntity> getConfigListFromSp(String dicssString, String dicType) {
        // Only JsonSyntaxException is caught. In that case, and when Gson yields no entity, the
        // method returns null rather than an empty list.
        Gson gson = new Gson();
        try {
            TouTiaoRedirectConfigEntity entity = gson.fromJson(dicssString, TouTiaoRedirectConfigEntity.class);
            if (null == entity) {
                LogC.errorWithFlagRaw(TAG,"getTouTiaoRedirectConfigListFromSp entity is null", false);
                return null;
            }
            return selectConfigList(dicType, entity);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG,"getTouTiaoRedirectConfigListFromSp catch JsonSyntaxException", false);
            return null;
        }
    }
}
