package com.huawei.wallet.newmessage.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.newmessage.server.bean.PPSMarketingConfigBean;

import java.util.List;

/**
 * Reply of the marketing config query: how many configs there are and the configs themselves.
 */
public class QueryPPSMarketingConfigResponse extends CardServerBaseResponse {
    private int count;
    private List<PPSMarketingConfigBean> result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PPSMarketingConfigBean> getResult() {
        return result;
    }

    public void setResult(List<PPSMarketingConfigBean> result) {
        this.result = result;
    }
}
