package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.ads.adsrec.bean.RelationScore;
import com.huawei.openalliance.ad.ppskit.beans.metadata.App;

import java.util.List;

import org.json.JSONObject;

/**
 * 关联 App 信息查询服务基类
 */
public abstract class InsAppQueryBase {

    /**
     * 初始化
     */
    public abstract void onInit();

    /**
     * 启动
     */
    public abstract void onStart();

    /**
     * 事件结果回调
     *
     * @param errorCode 错误码
     * @param adId 广告 ID
     * @param entry 表项索引
     */
    public abstract void onEventResult(int errorCode, String adId, Integer entry);

    /**
     * Returns nothing, so any result of the lookup for this user agent has to reach callers by
     * another path.
     */
    public abstract void queryAudIdAsync(String ua);

    /**
     * Also void; takes the advertising ID rather than a user agent.
     */
    public abstract void queryUserTagAsync(String adId);

    /**
     * 查询已安装应用列表
     *
     * @param param 查询参数
     */
    public abstract void queryInstalledApps(String param);

    /**
     * 获取关联分数列表
     *
     * @param context 上下文
     * @param params 查询参数
     * @return 关联分数列表
     */
    public abstract List<RelationScore> queryRelationScores(Context context, JSONObject params);

    /**
     * Receives the advertising ID whose consent state changed; what to refresh is left to the
     * subclass.
     */
    public abstract void onConsentChanged(String adId);

    public abstract void skipIntentQuery(Context context, String intent);

    /**
     * 判断功能是否启用
     *
     * @param context 上下文
     * @param feature 功能名称
     * @return 是否启用
     */
    public abstract boolean isFeatureEnabled(Context context, String feature);

    /**
     * 获取广告 ID
     *
     * @return 广告 ID
     */
    public abstract String getAdId();

    /**
     * 获取已安装应用列表
     *
     * @return 应用列表
     */
    public abstract List<App> getInstalledApps();

    /**
     * Takes the ODID to sync; whether the sync is due is decided by the subclass.
     */
    public abstract void syncOdidIfDue(String odid);

    /**
     * 判断标签是否启用
     *
     * @param context 上下文
     * @param tagName 标签名称
     * @return 是否启用
     */
    public abstract boolean isTagEnabled(Context context, String tagName);

    /**
     * 获取恢复的应用名称
     *
     * @param appId 应用 ID
     * @return 应用名称
     */
    public abstract String getRestoredAppName(String appId);

    /**
     * 发送命令
     *
     * @param command 命令数据
     * @return 响应数据
     */
    public abstract String sendCommandToDcService(JSONObject command);

    /**
     * The tag configuration arrives as one string; parsing it is up to the subclass.
     */
    public abstract void syncTagConfig(String tagConfig);

    /**
     * 判断是否过期
     *
     * @param timestamp 时间戳
     * @return 是否过期
     */
    public abstract boolean isExpired(long timestamp);

    /**
     * key and value are passed through as given, together with the Context.
     */
    public abstract void syncCaLocation(Context context, String key, int value);
}
