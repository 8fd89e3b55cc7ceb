package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.beans.metadata.SlotTemplate;
import com.huawei.openalliance.ad.ppskit.beans.metadata.SlotTemplateRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.TemplateStyleRecord;

import java.util.List;
import java.util.Map;

/**
 * 广告位模板存储接口
 */
public interface SlotTemplateStore {

    /**
     * 根据广告位 ID 和样式 ID 查询样式
     *
     * @param slotId 广告位 ID
     * @param styleId 样式 ID
     */
    String queryStyleId(String slotId, String styleId);

    /**
     * 根据广告位 ID 查询所有样式
     *
     * @param slotId 广告位 ID
     * @return 样式记录列表
     */
    List<TemplateStyleRecord> queryStyles(String slotId);

    /**
     * 查询缺失的样式 ID
     *
     * @param slotId 广告位 ID
     * @param howNetLocalResources 资源 ID 映射
     * @return 缺失的样式 ID 列表
     */
    List<String> queryMissingStyleIds(String slotId, Map<String, Integer> howNetLocalResources);

    /**
     * 保存广告位模板数据
     *
     * @param slotId 广告位 ID
     * @param templates 模板数据列表
     */
    void saveSlotTemplates(String slotId, List<SlotTemplateRsp> templates);

    /**
     * 保存广告位模板数据到指定类型
     *
     * @param type 广告位类型
     * @param templates 模板数据列表
     * @param slotIds 广告位 ID 列表
     */
    void saveSlotTemplates(String type, List<SlotTemplateRsp> templates, List<String> slotIds);

    /**
     * 检查样式是否有效
     *
     * @param slotId 广告位 ID
     * @param styleId 样式 ID
     * @param howNetLocalResources 资源 ID 映射
     * @return true 如果样式有效
     */
    boolean isStyleValid(String slotId, String styleId, Map<String, Integer> howNetLocalResources);

    /**
     * 查询未使用的样式 ID
     *
     * @param slotId 广告位 ID
     * @param howNetLocalResources 资源 ID 映射
     * @return 未使用的样式 ID 列表
     */
    List<String> queryUnusedStyleIds(String slotId, Map<String, Integer> howNetLocalResources);

    /**
     * 根据模板 ID 查询关联的样式
     *
     * @param templateId 模板 ID
     * @return 样式记录列表
     */
    List<TemplateStyleRecord> queryStylesByTemplate(String templateId);

    /**
     * 检查样式是否不匹配
     *
     * @param slotId 广告位 ID
     * @param expectedStyles 预期样式映射
     * @return true 如果样式不匹配
     */
    boolean hasStyleMismatch(String slotId, Map<String, Integer> expectedStyles);

    /**
     * 查询广告位模板数据
     *
     * @param slotId 广告位 ID
     * @return 广告位模板列表
     */
    List<SlotTemplate> querySlotTemplates(String slotId);

    /**
     * 查询当前有效的广告位模板
     *
     * @param slotId 广告位 ID
     * @return 广告位模板列表
     */
    List<SlotTemplate> queryActiveSlotTemplates(String slotId);

    /**
     * 查询缓存的广告位模板
     *
     * @param slotId 广告位 ID
     * @return 广告位模板列表
     */
    List<SlotTemplate> queryCachedSlotTemplates(String slotId);
}
