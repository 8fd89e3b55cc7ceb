package com.huawei.wisesecurity.kfs.ha.message;

import java.util.LinkedHashMap;

/**
 * 监控消息构造接口。
 *
 * <p>用来构造上报消息内容。</p>
 *
 */
public interface ReportMsgBuilder {

    /**
     * 获取消息类型。
     *
     * @return 消息类型。
     */
    String getType();

    /**
     * 构造监控上报消息。
     *
     * @return 监控上报信息。
     */
    LinkedHashMap<String, String> build();
}
