package com.huawei.wallet.nfc.bankcard.shield.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * 接触式，遮罩应用列表请求bean类
 *
 */
public class ShieldAppListRequest extends CardServerBaseRequest {
    /**
     * ShieldAppListTask.createDataJson sends time under "timestamp", and sends type and
     * clientVersion under their own names. A null String is left out of the JSON.
     */
    public String clientVersion;
    public long time;
    public String type;

    /**
     * 获取客户端版本
     *
     * @return 客户端版本号
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * 获取时间
     *
     * @return 时间
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取类型
     *
     * @return 类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置客户端版本信息
     *
     * @param clientVersion 客户端版本
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * 设置时间
     *
     * @param time 时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(String type) {
        this.type = type;
    }
}
