package com.huawei.protocol;

/**
 * 提供华为卡spellName查询结果服务，该接口会在spellName查询成功/用户接口超时不处理后被调用
 *
 */
public interface HuaweiCardSpellNameCallBack {
    /**
     * 卡查询成功后的回调
     *
     * @param name
     * @param spellName 
     * @param spellFirst 首字母
     * @param spellAll 全拼
     * @param errorStatus 结果
     */
    void onSpellNameResult(final String name, final String spellName, final String spellFirst,
                                  final String spellAll, final int errorStatus);
}
