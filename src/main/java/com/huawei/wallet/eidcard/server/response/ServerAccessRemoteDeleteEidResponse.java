/*
 * Empty subclass of CardServerBaseResponse that declares no fields or logic of its own.
 */
package com.huawei.wallet.eidcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class ServerAccessRemoteDeleteEidResponse extends CardServerBaseResponse {
    /**
     * 默认构造函数
     * */
    public ServerAccessRemoteDeleteEidResponse() {
    }
}
