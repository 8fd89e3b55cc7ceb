package com.huawei.wallet.eidcard.server.response;

import com.huawei.wallet.idcard.server.response.ServerAccessBaseResponse;

/**
 * ServerAccessActiveResultReportResponse.
 *
 */
public class ServerAccessActiveResultReportResponse extends ServerAccessBaseResponse {
    /**
     * 默认构造函数
     * */
    public ServerAccessActiveResultReportResponse() {
    }
}
