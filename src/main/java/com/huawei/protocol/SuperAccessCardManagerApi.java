package com.huawei.protocol;

import android.app.Activity;
import android.os.Handler;

import com.huawei.pay.model.ShareContentInfo;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 设备门禁服务接口定义
 *
 */
public interface SuperAccessCardManagerApi {
    // 门禁入口跳开卡协议
    String STEP_AGREEMENT = "super_access_step_agreement";
    // 门禁入口跳认证页面
    String STEP_CERTIFY = "super_access_step_certify";
    // 门禁入口跳复制页面
    String STEP_COPY = "super_access_step_copy";
    // 门禁入口跳激活页面
    String STEP_ACTIVATE = "super_access_step_activate";

    /**
     * 拉起门禁下一步页面
     */
    void startSuperAccess(Activity activity, String nextStep, Handler handler, String accountType);

    /**
     * 生成门禁开卡页面分享内容
     */
    ShareContentInfo buildShareContent(String model, String version);

    /**
     * 获取本地门禁进度
     */
    String getSuperAccessStep();

    /**
     * Whether the local access progress stands at the given step.
     */
    default boolean hasStep(String step) {
        return step != null && step.equals(getSuperAccessStep());
    }

    /**
     * 标记开卡进度（成功，重试等，该状态用于后续进入门禁页面时候的加载动画或加载菊花）
     *
     * @param nextStep nextStep
     */
    void setSuperAccessState(String nextStep);

    /**
     * 判断门禁是否激活
     *
     * @return true激活，false未激活
     */
    boolean isSuperAccessActive(String ccCardCategory);

    /**
     * 重置门禁开卡进度（删除门禁，或进度为重试时，重置门禁开卡之前确认数据）
     */
    void resetSuperAccess();

    /**
     * 获取门禁aid
     *
     * @return 门禁aid
     */
    String getAid();

    /**
     * 保存门禁，清楚之前状态
     *
     * @param aid  aid
     * @param url  url
     * @param step step
     */
    void saveSuperAccessData(String aid, String url, String step);

    /**
     * 门禁更新实例
     */
    default boolean updateSuperAccessInstance(String aid, boolean isRefreshCmsInfo, boolean needRefreshCardList) {
        // The default only logs and returns false. No instance is updated, and all three arguments
        // are ignored unless overridden.
        LogC.info("api", "updateInstance invoke api");
        // Callers cannot tell this default from a failed update.
        return false;
    }

    /**
     * Whether the access card opening has passed the given step (one of the STEP_ values).
     */
    default boolean isStepFinished(String step) {
        return false;
    }

    default void initParams(String param) {}

    default void finishActivate() {}

    default void activeCard(Activity activity, String aid, Handler handler, String source) {}

    default void recoverSuperAccessCard(String passType, String passId, String deviceId) {}
}
