package com.huawei.wallet.business.huaweicard.function.equity.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

/**
 * 查询定制主题成员权益状态回调接口
 *
 */
public interface ThemeMemberView extends IBaseView {
    /**
     * 查询主题所在组成员数成功
     *
     * @param themCode 主题代码
     * @param groupMemberNum 组成员数
     */
    void onThemeMemberCountLoaded(String themCode, int groupMemberNum);

    /**
     * 更新主题成员状态结果回调
     *
     * @param errorCode 错误码
     * @param eventInfo 错误信息
     */
    void onThemeMemberUpdated(String errorCode, String eventInfo);

    /**
     * 查询主题所在组成员失败
     *
     * @param errorCode 错误码
     * @param eventInfo 错误信息
     */
    void onThemeMemberFailed(String errorCode, String eventInfo);

    /**
     * 组成员为空回调
     */
    void onThemeMemberEmpty();
}
