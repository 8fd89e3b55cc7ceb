/*
 * Result of the payment-entrance query, holding one flag entry per issuer on top of BaseResponse.
 */
package com.huawei.dcep.base.server.response;

import com.huawei.dcep.base.network.response.BaseResponse;
import com.huawei.dcep.base.server.bean.IssuerFlag;

import java.util.List;

/**
 * 支持支付入口查询Response
 *
 */
public class DcepEntranceControlQueryResponse extends BaseResponse {
    /**
     * 多个中心支持开关列表
     */
    private List<IssuerFlag> issuerFlags;

    /**
     * Stays null unless DcepEntranceControlQueryTask parsed a zero returnCode and found an
     * "issuerFlags" key.
     */
    public List<IssuerFlag> getIssuerFlags() {
        return issuerFlags;
    }

    public void setIssuerFlags(List<IssuerFlag> issuerFlags) {
        this.issuerFlags = issuerFlags;
    }
}
