package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.TemplateRecord;

import java.util.List;

/**
 * 模板数据访问接口
 */
public interface TemplateDao {

    /**
     * 根据广告位 ID 查询模板
     *
     * @param slotId 广告位 ID
     * @return 模板记录
     */
    TemplateRecord queryById(String slotId);

    /**
     * 插入模板
     *
     * @param template 模板记录
     */
    void save(TemplateRecord template);

    /**
     * 保存模板和样式
     *
     * @param template 模板记录
     * @param styleIds 样式 ID 列表
     * @param versionCode 版本号
     */
    void updateExcluding(TemplateRecord template, List<String> styleIds, String versionCode);

    /**
     * 删除模板
     *
     * @param slotId 广告位 ID
     */
    void deleteById(String slotId);

    /**
     * 查询所有模板 ID
     *
     * @return 模板 ID 列表
     */
    List<String> listIds();
}
