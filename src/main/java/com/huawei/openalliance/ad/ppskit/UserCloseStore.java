package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.UserCloseRecord;

import java.util.List;

/**
 * 用户关闭记录存储接口
 */
public interface UserCloseStore extends CallbackStore {

    /**
     * 根据时间范围查询用户关闭记录
     *
     * @param slotId 广告位 ID
     * @param rangeStart 时间范围起始
     * @param rangeEnd 时间范围结束
     * @return 符合条件的记录列表
     */
    List<UserCloseRecord> queryByTime(String slotId, long rangeStart, long rangeEnd);

    /**
     * 插入用户关闭记录
     *
     * @param record 用户关闭记录
     */
    void save(UserCloseRecord record);

    /**
     * 删除指定截止时间之前的记录
     *
     * @param deadline 截止时间
     */
    void deleteExpired(long deadline);
}
