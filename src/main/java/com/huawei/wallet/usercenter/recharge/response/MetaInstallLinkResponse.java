package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class MetaInstallLinkResponse extends CardServerBaseResponse {
    private String link;

    public String getLink() {
        return link;
    }
}
